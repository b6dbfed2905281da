package com.jidesoft.list;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;

/**
 * Holds an actual model and the indexes of its rows, row to actual index, -1 for a row that shows
 * no element. While no indexes are set the rows map one to one.
 */
public class DefaultListModelWrapper extends AbstractListModel implements ListModelWrapper {

    protected ListModel actualModel;
    protected int[] indexes;

    public ListModel getActualModel() {
        return actualModel;
    }

    /**
     * Drops the indexes kept for the old model.
     */
    public void setActualModel(ListModel model) {
        actualModel = model;
        indexes = null;
    }

    public int getSize() {
        if (indexes != null)
            return indexes.length;
        return actualModel == null ? 0 : actualModel.getSize();
    }

    public Object getElementAt(int index) {
        return actualModel.getElementAt(getActualIndexAt(index));
    }

    public int getActualIndexAt(int index) {
        return indexes == null ? index : indexes[index];
    }

    /**
     * Reads the indexes alone, not the actual model, so it still answers for elements that the
     * model has already removed.
     */
    public int getIndexAt(int actualIndex) {
        if (indexes == null)
            return actualIndex;
        for (int i = 0; i < indexes.length; i++) {
            if (indexes[i] == actualIndex)
                return i;
        }
        return -1;
    }

    public int[] getIndexes() {
        return indexes;
    }

    public void setIndexes(int[] indexes) {
        this.indexes = indexes;
    }
}
