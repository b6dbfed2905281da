/*
 * Keeps a selection as an ordered list of integers for a wrapped DualListModel and notifies
 * ListSelectionListeners whenever that list changes. Each mutator edits `selected`, widens the
 * pending change range held in `minChanged`/`maxChanged`, and fires an event at once through
 * `fireValueChanged`. The pending range is fired again and reset only when `setValueIsAdjusting`
 * flips the adjusting flag. Frozen indices are a separate list that the selection methods do not
 * touch. Size, elements and the event source all come from the wrapped model.
 */
package com.jidesoft.list;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class E implements DualListModel {

    /**
     * Supplies `getSize` and `getElementAt`, and is the source object of every ListSelectionEvent
     * fired here.
     */
    protected DualListModel model;

    protected EventListenerList listenerList = new EventListenerList();

    /**
     * Insertion order matters: `removeSelectionInterval` and `moveSelection` address this list by
     * position, not by index value.
     */
    protected List<Integer> selected = new ArrayList<Integer>();
    protected List<Integer> frozen = new ArrayList<Integer>();
    /**
     * Only checked by `selectAll`; `setSelectionMode` accepts just the three ListSelectionModel
     * constants.
     */
    protected int selectionMode = ListSelectionModel.SINGLE_SELECTION;
    /**
     * Together with `maxChanged`, holds the union of ranges changed since the last accumulated
     * fire; `maxChanged == -1` means nothing is pending.
     */
    private int minChanged = Integer.MAX_VALUE;
    private int maxChanged = -1;
    protected boolean valueIsAdjusting = false;

    public E(DualListModel model) {
        this.model = model;
    }

    // @see javax.swing.DefaultListSelectionModel#addSelectionInterval(int,int)
    public void addSelectionInterval(int index0, int index1) {
        // Indices are appended in ascending order without a duplicate check. If index1 < index0
        // the loop adds nothing, but the range and event still cover both values.
        for (int i = index0; i <= index1; i++) {
            selected.add(i);
        }
        // Widens the pending range to cover both ends; MAX_VALUE and -1 act as neutral starts for
        // min and max.
        minChanged = Collections.min(Arrays.asList(index0, index1, minChanged));
        maxChanged = Collections.max(Arrays.asList(index0, index1, maxChanged));
        fireValueChanged(index0, index1);
    }

    /**
     * The two bounds are positions within `selected`, swapped if reversed, so (4, 2) acts like (2,
     * 4).
     */
    public void removeSelectionInterval(int index0, int index1) {
        if (index1 < index0) {
            int tmp = index1;
            index1 = index0;
            index0 = tmp;
        }
        removeIndexRange(index0, index1);
        minChanged = Collections.min(Arrays.asList(index0, index1, minChanged));
        maxChanged = Collections.max(Arrays.asList(index0, index1, maxChanged));
        fireValueChanged(index0, index1);
    }

    /**
     * Rebuilds `selected` without the entries at positions i1..i2 inclusive; a new list is needed
     * because `head` and `tail` are views of the old one.
     */
    private void removeIndexRange(int i1, int i2) {
        List head = selected.subList(0, i1);
        List tail = selected.subList(i2 + 1, selected.size());

        selected = new ArrayList<Integer>();
        selected.addAll(head);
        selected.addAll(tail);
    }

    /**
     * Moves the block of entries at positions min..max to sit before or after the entry at
     * position `to`. For example, with [a,b,c,d,e], min 1, max 2, to 4 and before false, the
     * result is [a,d,e,b,c] and the event covers 1..4.
     */
    public void moveSelection(int min, int max, int to, boolean before) {
        if (max < min) {
            int tmp = max;
            max = min;
            min = tmp;
        }

        // A target inside the moved block leaves the order unchanged, so nothing is fired.
        if ((min <= to) && (to <= max)) {
            return;
        }

        // The block is copied before removal because `subList` is only a view of `selected`.
        List removed = new ArrayList<Integer>(selected.subList(min, max + 1));
        removeIndexRange(min, max);

        // Once the block is gone, later positions shift down by its length. In the example above,
        // to 4 becomes 2 and the insert goes at 3.
        if (max < to) {
            to = to - ((max - min) + 1);
        }

        int insert_pos = before ? to : to + 1;
        selected.addAll(insert_pos, removed);

        int mc, Mc;
        // The event covers every position whose entry changed: from the target to the old max when
        // moving up, and from the old min to the block's new end when moving down.
        if (to < min) {
            mc = to;
            Mc = max;
        }
        else {
            assert min <= to;
            mc = min;
            Mc = to + ((max - min) + 1);
        }

        minChanged = Math.min(minChanged, mc);
        maxChanged = Math.max(maxChanged, Mc);

        fireValueChanged(mc, Mc);
    }

    /**
     * Change the selection to be the empty set.
     *
     * @see javax.swing.ListSelectionModel#clearSelection
     */
    public void clearSelection() {
        // The range fired is 0..size-1 of the old list. When it was already empty this gives
        // 0..-1, and `maxChanged` of -1 leaves nothing pending.
        int num_sel = selected.size();

        selected.clear();
        minChanged = 0;
        maxChanged = num_sel - 1;
        fireValueChanged(minChanged, maxChanged);
    }

    public boolean isSelectionEmpty() {
        return selected.isEmpty();
    }

    /**
     * Visits every index of the wrapped model, 0 to getSize()-1.
     */
    public void selectAll() {
        int size = getSize();
        for (int i = 0; i < size; i++) {
            // In MULTIPLE_INTERVAL_SELECTION every index is appended even if already present; in
            // the other modes an index already in `selected` is skipped.
            if (selectionMode == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION || !selected.contains(i))
                selected.add(i);
        }
        minChanged = 0;
        maxChanged = size - 1;
        fireValueChanged(minChanged, maxChanged);
    }

    /**
     * Only a real change of the flag fires the pending range, with the new flag value.
     */
    public void setValueIsAdjusting(boolean isAdjusting) {
        if (isAdjusting != this.valueIsAdjusting) {
            this.valueIsAdjusting = isAdjusting;
            fireAccumulatedValueChanged(isAdjusting);
        }
    }

    public boolean getValueIsAdjusting() {
        return this.valueIsAdjusting;
    }

    public void setSelectionMode(int selectionMode) {
        switch (selectionMode) {
        case ListSelectionModel.SINGLE_SELECTION:
        case ListSelectionModel.SINGLE_INTERVAL_SELECTION:
        case ListSelectionModel.MULTIPLE_INTERVAL_SELECTION:
            this.selectionMode = selectionMode;
            break;
        default:
            throw new IllegalArgumentException("invalid selectionMode");
        }
    }

    public int getSelectionMode() {
        return this.selectionMode;
    }

    /**
     * Ignores indices outside 0..getSize()-1 and ones already frozen, so `frozen` holds distinct
     * in-range values in the order they were added.
     */
    public void addFreezeIndex(int idx) {
        if (idx >= 0 && idx < getSize() && !isFreezeIndex(idx))
            frozen.add(idx);
    }

    /**
     * Removes only the first match; `==` here compares an Integer with an int, so it compares by
     * value.
     */
    public void removeFreezeIndex(int idx) {
        for (int i = 0; i < frozen.size(); i++)
            if (frozen.get(i) == idx) {
                frozen.remove(i);
                break;
            }

    }

    /**
     * Returns a new array each call, in the order the indices were frozen.
     */
    public int[] getFrozenIndices() {
        Integer[] bins = frozen.toArray(new Integer[frozen.size()]);
        int[] c = new int[frozen.size()];
        for (int i = 0; i < bins.length; i++) {
            c[i] = bins[i];
        }
        return c;
    }

    public boolean isFreezeIndex(int idx) {
        for (Integer fi : frozen)
            if (fi == idx)
                return true;
        return false;
    }

    /**
     * Add a listener to the list that's notified each time a change to the selection occurs.
     *
     * @param l the ListSelectionListener
     * @see javax.swing.ListSelectionModel#addListSelectionListener
     */
    public void addListSelectionListener(ListSelectionListener l) {
        listenerList.add(ListSelectionListener.class, l);
    }

    /**
     * Remove a listener from the list that's notified each time a change to the selection occurs.
     *
     * @param l the ListSelectionListener
     * @see javax.swing.ListSelectionModel#removeListSelectionListener
     */
    public void removeListSelectionListener(ListSelectionListener l) {
        listenerList.remove(ListSelectionListener.class, l);
    }

    /**
     * Returns an array of all the ListSelectionListeners added to this model with addListSelectionListener().
     *
     * @return all of the ListSelectionListeners added or an empty array if no listeners have been added
     * @see javax.swing.DefaultListSelectionModel#getListSelectionListeners()
     */
    public ListSelectionListener[] getListSelectionListeners() {
        return listenerList.getListeners(ListSelectionListener.class);
    }

    /**
     * Fires the accumulated changed range, if any, and resets it.
     *
     * @see javax.swing.DefaultListSelectionModel#fireValueChanged(boolean)
     */
    protected void fireAccumulatedValueChanged(boolean isAdjusting) {
        // Nothing pending means no event; otherwise the range is reset before firing, so a
        // listener that changes the selection starts a fresh range.
        if (maxChanged == -1)
            return;
        int minC = minChanged;
        int maxC = maxChanged;
        minChanged = Integer.MAX_VALUE;
        maxChanged = -1;
        fireValueChanged(minC, maxC, isAdjusting);
    }

    /**
     * Notifies <code>ListSelectionListeners</code> that the value of the selection, in the closed interval
     * <code>firstIndex</code> - <code>lastIndex</code>, has changed.
     *
     * @see EventListenerList
     */
    protected void fireValueChanged(int firstIndex, int lastIndex) {
        fireValueChanged(firstIndex, lastIndex, getValueIsAdjusting());
    }

    /**
     * @see javax.swing.DefaultListSelectionModel#fireValueChanged(int, int, boolean)
     */
    protected void fireValueChanged(int firstIndex, int lastIndex, boolean isAdjusting) {
        // The listener array alternates class and listener. It is walked from the end, and one
        // event object is shared by all listeners and created only if one exists.
        Object[] listeners = listenerList.getListenerList();
        ListSelectionEvent e = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ListSelectionListener.class) {
                if (e == null) {
                    e = new ListSelectionEvent(model, firstIndex, lastIndex,
                        isAdjusting);
                }
                ((ListSelectionListener) listeners[i + 1]).valueChanged(e);
            }
        }
    }

    /**
     * @see javax.swing.DefaultListSelectionModel#isSelectedIndex(int)
     */
    public boolean isSelectedIndex(int index) {
        return selected.contains(index);
    }

    /**
     * Returns the entries in list order, with duplicates and out-of-range values kept, unlike
     * `getSelectedIndices`.
     */
    public int[] toIntArray() {
        int[] c = new int[selected.size()];
        for (int i = 0; i < c.length; i++) {
            c[i] = selected.get(i);
        }
        return c;
    }

    /**
     * @return int[]
     */
    public int[] getSelectedIndices() {
        // The loop runs over a snapshot array, so removing from `selected` inside it does not
        // disturb the iteration.
        Integer[] bins = selected.toArray(new Integer[selected.size()]);
        int i = 0;
        int[] c = new int[selected.size()];
        for (Integer bin : bins) {
            // `bin` is an Integer, so `remove` takes the object overload and drops the first equal
            // value, not the entry at that position.
            if (bin < 0 || bin >= getSize())
                // something wrong that removed selected element in other model, but not in this model
                selected.remove(bin);
            else
                c[i++] = bin;
        }
        // Trims the array to the `i` valid entries. For example, selected [3, 9] with size 5
        // returns [3] and leaves [3] in `selected`.
        return copyRange(c, 0, i);
    }

    /**
     * Copies original[from..to) into a new array; to < from throws, and a range running past the
     * end is padded with zeros.
     */
    private static int[] copyRange(int[] original, int from, int to) {
        int newLength = to - from;
        if (newLength < 0)
            throw new IllegalArgumentException(from + " > " + to);
        int[] copy = new int[newLength];
        System.arraycopy(original, from, copy, 0, Math.min(original.length - from, newLength));
        return copy;
    }

    @Override
    public int getSize() {
        return model.getSize();
    }

    @Override
    public Object getElementAt(int index) {
        return model.getElementAt(index);
    }

    /**
     * This class fires only selection events; data and property listener registration are
     * rejected.
     */
    @Override
    public void addListDataListener(ListDataListener l) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void removeListDataListener(ListDataListener l) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
