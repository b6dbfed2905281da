/*
 * Presents a GroupableListModel as a flat list in which each group is preceded by a header row,
 * grouping the elements beneath it. `rebuildGroups` computes a row-to-actual-index array (-1 for
 * headers) and gives it to a DefaultListModelWrapper, which resolves element rows. The same pass
 * records which group owns each header row. A private listener on the wrapped model rebuilds this
 * mapping on every data or group change and re-fires the change in row terms. Any code that reads
 * rows relies on that rebuild having run first.
 */
package com.jidesoft.list;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

class F extends AbstractGroupListModel implements ListModelWrapper {
    private static final String INDEX_ERROR_FORMAT = "index must be between 0(inclusive) && size(%d, exclusive), but it is %d";
    /**
     * Holds the wrapped model and the row-to-actual-index array built by `rebuildGroups`.
     */
    protected DefaultListModelWrapper wrapper;
    protected Map<Object, List> groupElements; // map of group to model elements per group
    /**
     * Filled in ascending row order, so iterating its keys visits header rows top to bottom.
     */
    protected Map<Integer, Object> groupRows; // row index of each group row to its group
    /**
     * A single instance is registered as both group and data listener, so swapping models can
     * detach it from the old one.
     */
    private ModelListener listener;

    public F(GroupableListModel glm) {
        listener = new ModelListener();
        wrapper = new DefaultListModelWrapper();
        setActualModel(glm);
    }

    @Override
    public void setActualModel(ListModel model) {
        // Detaches from the old model before storing the new one, so the old model's events stop
        // triggering rebuilds.
        ListModel oldModel = wrapper.getActualModel();
        if (oldModel != null) {
            if (oldModel instanceof GroupableListModel) {
                ((GroupableListModel) oldModel).removeListGroupChangeListener(listener);
            }
            oldModel.removeListDataListener(listener);
        }
        wrapper.setActualModel(model);
        if (model != null) {
            if (model instanceof GroupableListModel) {
                ((GroupableListModel) model).addListGroupChangeListener(listener);
            }
            model.addListDataListener(listener);
        }
        // Groups must be rebuilt for the new model before any row query is answered.
        rebuildGroups();
    }

    @Override
    public ListModel getActualModel() {
        return wrapper.getActualModel();
    }

    /**
     * Groups declared by `getGroups` come first in their declared order, each with a header even
     * if it has no elements. Groups found only on elements follow in order of first appearance.
     */
    private void rebuildGroups() {
        if (groupElements == null)
            groupElements = new LinkedHashMap<>();
        else
            groupElements.clear();
        if (groupRows == null)
            groupRows = new LinkedHashMap<>();
        else
            groupRows.clear();
        ListModel model = wrapper.getActualModel();
        // With a non-groupable model, both maps stay empty and no indexes are set here.
        if (!(model instanceof GroupableListModel)) {
            return;
        }
        GroupableListModel glm = (GroupableListModel) model;
        Object groups[] = glm.getGroups();
        // Keeps the same keys in the same order as `groupElements`, so its size matches the header
        // count used for the array length.
        Map<Object, List<Integer>> rowMap = new LinkedHashMap<>();
        if (groups != null) {
            for (Object group : groups) {
                groupElements.put(group, new ArrayList());
                rowMap.put(group, new ArrayList<Integer>());
            }
        }
        // Example: declared groups [A, B] and element groups [B, A, B] give A:[1] and B:[0, 2].
        // The index array becomes [-1, 1, -1, 0, 2], with headers at rows 0 and 2.
        for (int i = 0; i < glm.getSize(); i++) {
            Object group = glm.getGroupAt(i);
            List elementsInGroup = groupElements.get(group);
            if (elementsInGroup == null) {
                elementsInGroup = new ArrayList();
                groupElements.put(group, elementsInGroup);
            }
            elementsInGroup.add(glm.getElementAt(i));
            List<Integer> rowIndices = rowMap.get(group);
            if (rowIndices == null) {
                rowIndices = new ArrayList<>();
                rowMap.put(group, rowIndices);
            }
            rowIndices.add(i);
        }
        // each group gets a header row (-1) followed by the actual indices of its elements
        int indices[] = new int[glm.getSize() + groupElements.size()];
        int index = 0;
        for (Map.Entry<Object, List<Integer>> gEntry : rowMap.entrySet()) {
            // Header rows map to the group itself, which `getElementAt` returns for those rows.
            groupRows.put(index, gEntry.getKey());
            indices[index] = -1;
            index++;
            for (int rIndex : gEntry.getValue()) {
                indices[index] = rIndex;
                index++;
            }
        }
        wrapper.setIndexes(indices);
    }

    public Object getElementAt(int index) {
        // Header rows yield the group object; all other rows are resolved by the wrapper.
        if (isGroupRow(index)) {
            return groupRows.get(index);
        } else {
            return wrapper.getElementAt(index);
        }
    }

    public int getSize() {
        return wrapper.getSize();
    }

    @Override
    public int getGroupRowIndex(int row) {
        if (isGroupRow(row)) {
            return row;
        } else {
            int index = -1;

            // Returns the last header at or before `row`; with headers {0, 2}, row 4 gives 2. It
            // gives -1 when there are no headers, and `row` is not range-checked.
            for (int groupRow : groupRows.keySet()) {
                if (groupRow > row) {
                    break;
                }
                index = groupRow;
            }
            return index;
        }
    }

    @Override
    public int getNextGroupRowIndex(int row) {
        int size = getSize();
        // Returns the first header after `row`, or the size when none follows. With headers {0, 2}
        // and size 5, row 0 gives 2 and row 3 gives 5; a row outside 0..size-1 throws.
        if (0 <= row && row < size) {
            for (int groupRow : groupRows.keySet()) {
                if (groupRow > row) {
                    return groupRow;
                }
            }
            return size;
        }
        else
          throw new IllegalArgumentException(indexErrorMessage(row));
    }

    @Override
    public boolean isGroupRow(int row) {
        // Rows outside 0..size-1 are never headers, rather than causing an error.
        if (0 <= row && row < getSize()) {
            return groupRows.containsKey(row);
        }
        else
          return false;
    }
    
    /**
     * Returns indices of group rows
     */
    @Override
    public int[] getGroupCellIndices() {
        // Header rows in ascending order.
        int[] indices = new int[groupRows.size()];
        int index = 0;
        for (int row : groupRows.keySet()) {
            indices[index] = row;
            index++;
        }
        return indices;
    }
    
    /**
     * Generates error message.
     *
     * @param index index
     * @return error message.
     */
    private String indexErrorMessage(int index) {
      return String.format(INDEX_ERROR_FORMAT, getSize(), index);
    }

    @Override
    public int getActualIndexAt(int index) {
        return wrapper.getActualIndexAt(index);
    }

    @Override
    public int getIndexAt(int actualIndex) {
        return wrapper.getIndexAt(actualIndex);
    }

    @Override
    public int[] getIndexes() {
        return wrapper.getIndexes();
    }

    @Override
    public void setIndexes(int[] newIndexes) {
        // Indexes here are derived from the groups, so outside callers may not replace them.
        throw new UnsupportedOperationException("setIndexes(int[]) is not supported");
    }

    /**
     * Rebuilds the grouping on every change of the wrapped model, then translates its actual
     * indices into rows of this model for the re-fired event.
     */
    private class ModelListener implements ListGroupChangeListener, ListDataListener {
        @Override
        public void groupChanged(ListGroupChangeEvent e) {
            rebuildGroups();
            // Any group change can move every row, so the whole list is reported as changed.
            fireContentsChanged(F.this, 0, getSize());
        }

        @Override
        public void contentsChanged(ListDataEvent e) {
            rebuildGroups();
            // Rows are looked up after the rebuild, so they reflect the new layout.
            int f = firstAffectedIndex(e);
            int l = lastAffectedIndex(e);
            fireContentsChanged(F.this, f, l);
        }

        @Override
        public void intervalAdded(ListDataEvent e) {
            rebuildGroups();
            int f = firstAffectedIndex(e);
            int l = lastAffectedIndex(e);
            fireIntervalAdded(F.this, f, l);
        }

        @Override
        public void intervalRemoved(ListDataEvent e) {
            // Rows of the removed elements must be read before `rebuildGroups`, because afterwards
            // those elements no longer have rows.
            List<Integer> removedIndices = new ArrayList<Integer>();
            for (int i = e.getIndex0(); i <= e.getIndex1(); i++) {
                removedIndices.add(wrapper.getIndexAt(i));
            }
            rebuildGroups();
            int f = -1;
            int l = -1;
            Integer[] removedIndexArray = removedIndices.toArray(new Integer[removedIndices.size()]);
            Arrays.sort(removedIndexArray);
            // fire one event per contiguous run of removed rows, from the highest run down
            for (int i = removedIndexArray.length - 1; i >= 0; i--) {
                // Walks the sorted rows from highest to lowest and fires one event per contiguous
                // run. For rows [3, 4, 7] it fires 7..7, then 3..4, and firing higher runs first
                // keeps the lower rows' positions unchanged for listeners.
                if (f != -1) {
                    if (removedIndexArray[i] != f - 1) {
                        fireIntervalRemoved(F.this, f, l);
                        l = removedIndexArray[i];
                    }
                    f = removedIndexArray[i];
                } else {
                    l = removedIndexArray[removedIndexArray.length - 1];
                    f = l;
                }
            }
            // Fires the last run still open; it stays -1 only when no rows were removed.
            if (l != -1) {
                fireIntervalRemoved(F.this, f, l);
            }
        }

        private int firstAffectedIndex(ListDataEvent e) {
            int min0 = Math.min(e.getIndex0(), e.getIndex1());
            int max0 = Math.max(e.getIndex0(), e.getIndex1());
            // Starts from the last row (0 when empty) and takes the smallest mapped row; rows of 0
            // or below are ignored, so with none found the last row is returned.
            int affected = (getSize() > 0) ? getSize() - 1 : 0;
            for (int i = min0; i <= max0; i++) {
                int row = wrapper.getIndexAt(i);
                if (row > 0) {
                    affected = Math.min(affected, row);
                }
            }
            return affected;
        }

        private int lastAffectedIndex(ListDataEvent e) {
            int min0 = Math.min(e.getIndex0(), e.getIndex1());
            int max0 = Math.max(e.getIndex0(), e.getIndex1());
            // Starts from 0 and keeps the largest mapped row above 0, so 0 is returned when none
            // is found.
            int affected = 0;
            for (int i = min0; i <= max0; i++) {
                int row = wrapper.getIndexAt(i);
                if (row > 0) {
                    affected = Math.max(affected, row);
                }
            }
            return affected;
        }
    }
}
