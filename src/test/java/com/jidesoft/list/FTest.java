/*
 * Unit tests that wrap a Words model of "apple", "bean" and "avocado" in F. They check the rows F
 * shows, its group-row queries and its row-to-model index mapping. They also check what happens
 * when a plain model is swapped in, and which data events F fires as the wrapped model changes.
 * The listener set up in the constructor records each event as its kind and index range.
 */
package com.jidesoft.list;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.jupiter.api.Test;

class FTest {

    /** The least GroupableListModel F needs: words grouped by their first letter. */
    static class Words extends DefaultListModel implements GroupableListModel {
        /**
         * C is given first although no word starts with C, so it yields a header with no elements;
         * groups that are not listed, such as B, follow.
         */
        Object[] groups = { "C", "A" };

        Words(String... words) {
            for (String word : words)
                addElement(word);
        }

        public Object[] getGroups() {
            return groups;
        }

        public Object getGroupAt(int index) {
            // Upper-casing puts "apple" in group "A", matching the given groups.
            return getElementAt(index).toString().substring(0, 1).toUpperCase();
        }

        public void addListGroupChangeListener(ListGroupChangeListener l) {
            listenerList.add(ListGroupChangeListener.class, l);
        }

        public void removeListGroupChangeListener(ListGroupChangeListener l) {
            listenerList.remove(ListGroupChangeListener.class, l);
        }

        void regroup(Object... newGroups) {
            groups = newGroups;
            // The groups are assigned before any listener is told, so a listener reading getGroups
            // sees the new groups.
            for (ListGroupChangeListener l : listenerList.getListeners(ListGroupChangeListener.class))
                l.groupChanged(new ListGroupChangeEvent(this));
        }
    }

    private final Words words = new Words("apple", "bean", "avocado");
    private final F f = new F(words);
    private final List<String> events = new ArrayList<String>();

    FTest() {
        f.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {
                record("added", e);
            }

            public void intervalRemoved(ListDataEvent e) {
                record("removed", e);
            }

            public void contentsChanged(ListDataEvent e) {
                record("changed", e);
            }
        });
    }

    private void record(String kind, ListDataEvent e) {
        // Events must come from f, not from words, so the recorded ranges are in F's rows.
        assertSame(f, e.getSource());
        events.add(kind + " " + e.getIndex0() + ".." + e.getIndex1());
    }

    private static List<Object> rows(ListModel model) {
        List<Object> rows = new ArrayList<Object>();
        for (int i = 0; i < model.getSize(); i++)
            rows.add(model.getElementAt(i));
        return rows;
    }

    @Test
    void headerRowPrecedesEachGroupGivenGroupsFirst() {
        // The given groups C and A come first, then B. Each header is followed by its words in
        // model order, so avocado follows apple.
        assertEquals(Arrays.asList("C", "A", "apple", "avocado", "B", "bean"), rows(f));
        assertEquals(6, f.getSize());
    }

    @Test
    void groupQueriesAndNextGroupRowOutOfRange() {
        assertTrue(f.isGroupRow(4));
        assertFalse(f.isGroupRow(3));
        assertFalse(f.isGroupRow(-1));
        assertFalse(f.isGroupRow(6));
        assertEquals(1, f.getGroupRowIndex(1));
        assertEquals(1, f.getGroupRowIndex(3));
        assertEquals(4, f.getGroupRowIndex(5));
        assertEquals(-1, f.getGroupRowIndex(-1));
        // From row 2 the next header is row 4. From the last row, 5, the answer is 6, the size,
        // while 6 itself is refused with the message below.
        assertEquals(4, f.getNextGroupRowIndex(2));
        assertEquals(6, f.getNextGroupRowIndex(5));
        assertArrayEquals(new int[] { 0, 1, 4 }, f.getGroupCellIndices());
        IllegalArgumentException thrown = assertThrows(IllegalArgumentException.class, () -> f.getNextGroupRowIndex(6));
        assertEquals("index must be between 0(inclusive) && size(6, exclusive), but it is 6", thrown.getMessage());
    }

    @Test
    void rowsMapToActualIndexesAndBack() {
        assertEquals(-1, f.getActualIndexAt(1));
        assertEquals(2, f.getActualIndexAt(3));
        assertEquals(3, f.getIndexAt(2));
        // One entry per row: -1 for each header row, otherwise the model index, so avocado at row
        // 3 maps to 2.
        assertArrayEquals(new int[] { -1, -1, 0, 2, -1, 1 }, f.getIndexes());
        assertThrows(UnsupportedOperationException.class, () -> f.setIndexes(new int[0]));
    }

    @Test
    void swappedInPlainModelShowsRowsOneToOneAndOldModelIsIgnored() {
        DefaultListModel plain = new DefaultListModel();
        plain.addElement("x");
        plain.addElement("y");
        f.setActualModel(plain);
        assertSame(plain, f.getActualModel());
        assertEquals(Arrays.asList("x", "y"), rows(f));
        assertArrayEquals(new int[0], f.getGroupCellIndices());

        // After the swap, the changes to words and its regrouping alter no rows and fire no
        // events; only adding z to plain is reported, as added 2..2.
        words.addElement("cherry");
        words.regroup("B");
        plain.addElement("z");
        assertEquals(Arrays.asList("x", "y", "z"), rows(f));
        assertEquals(Arrays.asList("added 2..2"), events);
    }

    @Test
    void modelChangesRebuildRowsAndFireOnF() {
        // banana joins the end of group B at row 6, reported as added 6..6.
        words.addElement("banana");
        assertEquals(Arrays.asList("C", "A", "apple", "avocado", "B", "bean", "banana"), rows(f));
        words.setElementAt("apricot", 0);
        assertEquals("apricot", f.getElementAt(2));
        // model indexes 0..2 sat at rows 2, 5 and 3: runs 5..5 then 2..3
        words.removeRange(0, 2);
        assertEquals(Arrays.asList("C", "A", "B", "banana"), rows(f));
        words.regroup("B");
        // With only B given, the headers C and A disappear, since no remaining word starts with
        // either letter.
        assertEquals(Arrays.asList("B", "banana"), rows(f));
        assertEquals(Arrays.asList("added 6..6", "changed 2..2", "removed 5..5", "removed 2..3", "changed 0..2"), events);
    }
}
