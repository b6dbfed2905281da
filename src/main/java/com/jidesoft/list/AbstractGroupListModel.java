package com.jidesoft.list;

import javax.swing.AbstractListModel;

/**
 * A list model whose rows are either group rows or element rows.
 */
public abstract class AbstractGroupListModel extends AbstractListModel {

    public abstract boolean isGroupRow(int row);

    /**
     * @return the group row of row: row itself when it is one, else the group row above it
     */
    public abstract int getGroupRowIndex(int row);

    /**
     * @return the first group row after row
     */
    public abstract int getNextGroupRowIndex(int row);

    /**
     * @return the indices of the group rows
     */
    public abstract int[] getGroupCellIndices();
}
