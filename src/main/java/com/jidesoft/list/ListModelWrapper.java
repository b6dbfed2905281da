package com.jidesoft.list;

import javax.swing.ListModel;

/**
 * A ListModel that shows the rows of an actual model through a mapping of its own, row to actual
 * index.
 */
public interface ListModelWrapper extends ListModel {

    ListModel getActualModel();

    void setActualModel(ListModel model);

    /**
     * @return the actual model's index shown at row index
     */
    int getActualIndexAt(int index);

    /**
     * @return the row that shows actualIndex
     */
    int getIndexAt(int actualIndex);

    int[] getIndexes();

    void setIndexes(int[] indexes);
}
