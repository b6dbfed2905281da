/*
 * Unit tests that drive E over a model of five names. They check how choosing, removing, moving,
 * selecting all, clearing, adjusting, mode changes, freezing and listener handling behave, reading
 * the results through toIntArray, getSelectedIndices, getFrozenIndices and the recorded events.
 * Each test starts from an empty choice, with the events list filled by the listener set up in the
 * constructor.
 */
package com.jidesoft.list;

import static org.junit.jupiter.api.Assertions.*;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

import org.junit.jupiter.api.Test;

class ETest {

    /** The least DualListModel E needs: five names, no bound properties. */
    static class Names extends DefaultListModel implements DualListModel {
        Names() {
            for (String name : new String[] { "ann", "bob", "cy", "dee", "eve" })
                addElement(name);
        }

        public void addPropertyChangeListener(PropertyChangeListener listener) {
        }

        public void removePropertyChangeListener(PropertyChangeListener listener) {
        }
    }

    /**
     * By default JUnit creates a new test instance for each test method, so each test gets a fresh
     * model, E and events list.
     */
    private final Names model = new Names();
    private final E e = new E(model);
    private final List<String> events = new ArrayList<String>();

    ETest() {
        // Records each event as first..last, plus " adjusting" when the flag is set, and checks
        // that the event's source is the model rather than e.
        e.addListSelectionListener(ev -> {
            assertSame(model, ev.getSource());
            events.add(ev.getFirstIndex() + ".." + ev.getLastIndex() + (ev.getValueIsAdjusting() ? " adjusting" : ""));
        });
    }

    /**
     * Chooses rows 0..count-1 in one call, then clears the events so that a test's assertions see
     * only what follows.
     */
    private void choose(int count) {
        e.addSelectionInterval(0, count - 1);
        events.clear();
    }

    @Test
    void chooseKeepsOrderAndRepeatsAndDropsOutOfRangeOnRead() {
        assertTrue(e.isSelectionEmpty());
        e.addSelectionInterval(2, 2);
        e.addSelectionInterval(7, 7);
        e.addSelectionInterval(4, 4);
        e.addSelectionInterval(1, 2);
        assertFalse(e.isSelectionEmpty());
        assertTrue(e.isSelectedIndex(7));
        assertFalse(e.isSelectedIndex(3));
        // The expected order is call order with repeats kept, and 7 stays even though the model
        // has only five rows.
        assertArrayEquals(new int[] { 2, 7, 4, 1, 2 }, e.toIntArray());
        assertEquals(Arrays.asList("2..2", "7..7", "4..4", "1..2"), events);

        // Reading through getSelectedIndices drops 7, and, as the next line asserts, the stored
        // order loses it too.
        assertArrayEquals(new int[] { 2, 4, 1, 2 }, e.getSelectedIndices());
        assertArrayEquals(new int[] { 2, 4, 1, 2 }, e.toIntArray());
    }

    @Test
    void removeTakesPositionsInEitherOrderAndThrowsPastTheSelection() {
        choose(5);
        // The arguments are positions in the chosen list, not model indices: from [0,1,2,3,4],
        // positions 1..3 go, leaving [0,4], and the event reports 1..3.
        e.removeSelectionInterval(3, 1);
        assertArrayEquals(new int[] { 0, 4 }, e.toIntArray());
        assertEquals(Arrays.asList("1..3"), events);

        // Position 4 is past the two remaining entries, so the test expects an exception with no
        // change and no new event.
        assertThrows(IndexOutOfBoundsException.class, () -> e.removeSelectionInterval(4, 4));
        assertArrayEquals(new int[] { 0, 4 }, e.toIntArray());
        assertEquals(Arrays.asList("1..3"), events);
    }

    @Test
    void moveSelectionDownUpAndIntoItself() {
        model.addElement("fay");
        choose(6);
        // Positions 1..2 (values 1,2) go before position 4 (value 4), so [0,1,2,3,4,5] becomes
        // [0,3,1,2,4,5].
        e.moveSelection(1, 2, 4, true);
        assertArrayEquals(new int[] { 0, 3, 1, 2, 4, 5 }, e.toIntArray());
        // Positions 3..4 (values 2,4) go after position 0, giving [0,2,4,3,1,5].
        e.moveSelection(3, 4, 0, false);
        assertArrayEquals(new int[] { 0, 2, 4, 3, 1, 5 }, e.toIntArray());
        // Target 2 lies inside 1..3, so nothing changes and no event is recorded, which is why
        // only three events appear below.
        e.moveSelection(1, 3, 2, true);
        assertArrayEquals(new int[] { 0, 2, 4, 3, 1, 5 }, e.toIntArray());
        e.moveSelection(1, 3, 4, false);
        assertArrayEquals(new int[] { 0, 1, 2, 4, 3, 5 }, e.toIntArray());
        assertEquals(Arrays.asList("1..4", "0..4", "1..4"), events);
    }

    @Test
    void selectAllSkipsChosenUnlessMultipleIntervalAndClearEmpties() {
        e.addSelectionInterval(1, 1);
        e.selectAll();
        // In the default mode selectAll adds only the unchosen rows 0,2,3,4 after the chosen 1.
        assertArrayEquals(new int[] { 1, 0, 2, 3, 4 }, e.toIntArray());
        e.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        e.selectAll();
        // In MULTIPLE_INTERVAL_SELECTION all five rows are added again, giving ten entries, and
        // clearing them reports 0..9.
        assertEquals(10, e.toIntArray().length);
        e.clearSelection();
        assertTrue(e.isSelectionEmpty());
        assertEquals(Arrays.asList("1..1", "0..4", "0..4", "0..9"), events);
    }

    @Test
    void adjustingFlipFiresThePendingRangeOnce() {
        e.addSelectionInterval(3, 4);
        e.addSelectionInterval(1, 1);
        e.setValueIsAdjusting(true);
        e.setValueIsAdjusting(true);
        assertTrue(e.getValueIsAdjusting());
        e.setValueIsAdjusting(false);
        // The two intervals fire at once. Setting true twice and then false yields one event
        // spanning 1..4 with the adjusting flag set.
        assertEquals(Arrays.asList("3..4", "1..1", "1..4 adjusting"), events);
    }

    @Test
    void selectionModeTakesTheThreeModesOnly() {
        assertEquals(ListSelectionModel.SINGLE_SELECTION, e.getSelectionMode());
        e.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        assertEquals(ListSelectionModel.SINGLE_INTERVAL_SELECTION, e.getSelectionMode());
        IllegalArgumentException thrown = assertThrows(IllegalArgumentException.class, () -> e.setSelectionMode(7));
        assertEquals("invalid selectionMode", thrown.getMessage());
        assertEquals(ListSelectionModel.SINGLE_INTERVAL_SELECTION, e.getSelectionMode());
    }

    @Test
    void freezeIgnoresOutOfRangeAndRepeats() {
        e.addFreezeIndex(3);
        e.addFreezeIndex(1);
        e.addFreezeIndex(3);
        e.addFreezeIndex(5);
        e.addFreezeIndex(-1);
        // 5 and -1 lie outside the five rows and the second 3 is a repeat, so only 3 and 1 remain,
        // in the order they were added.
        assertArrayEquals(new int[] { 3, 1 }, e.getFrozenIndices());
        e.removeFreezeIndex(3);
        assertFalse(e.isFreezeIndex(3));
        assertTrue(e.isFreezeIndex(1));
        assertArrayEquals(new int[] { 1 }, e.getFrozenIndices());
    }

    @Test
    void newestListenerIsToldFirstAndRemovedOneNothing() {
        List<String> told = new ArrayList<String>();
        ListSelectionListener a = ev -> told.add("a");
        ListSelectionListener b = ev -> told.add("b");
        e.addListSelectionListener(a);
        e.addListSelectionListener(b);
        // The count of three includes the listener added in the constructor.
        assertEquals(3, e.getListSelectionListeners().length);
        e.addSelectionInterval(0, 0);
        e.removeListSelectionListener(b);
        e.addSelectionInterval(1, 1);
        // b, added last, is told before a; after b is removed, only a hears the second choice.
        assertEquals(Arrays.asList("b", "a", "a"), told);
    }

    @Test
    void listViewReadsTheModelAndRefusesListeners() {
        assertEquals(5, e.getSize());
        assertEquals("cy", e.getElementAt(2));
        assertThrows(UnsupportedOperationException.class, () -> e.addListDataListener(null));
        assertThrows(UnsupportedOperationException.class, () -> e.removeListDataListener(null));
        assertThrows(UnsupportedOperationException.class, () -> e.addPropertyChangeListener(null));
        assertThrows(UnsupportedOperationException.class, () -> e.removePropertyChangeListener(null));
    }
}
