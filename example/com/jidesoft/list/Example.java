/*
 * Builds a Words model of four words, wraps it in F, and prints F's rows and the data events F
 * fires as words are added, removed and regrouped. Then it builds a Names model, wraps it in E,
 * and prints the names that E reports as chosen and frozen after choosing, moving and freezing.
 * Both parts run in sequence in one main method. The models are changed directly, and F and E are
 * read back only through printRows, printNames and the listeners.
 */
package com.jidesoft.list;

import java.beans.PropertyChangeListener;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Does a caller's part for F and E: it supplies the models they wrap, changes them, and prints the
 * rows, the selection and the events.
 */
public class Example {

    /**
     * Indexed by ListDataEvent.getType(), whose Swing constants CONTENTS_CHANGED, INTERVAL_ADDED
     * and INTERVAL_REMOVED are 0, 1 and 2, so the order here must match them.
     */
    private static final String[] KINDS = { "contentsChanged", "intervalAdded", "intervalRemoved" };

    /**
     * Words grouped by their first letter; the groups given to setGroups are shown first.
     */
    static class Words extends DefaultListModel implements GroupableListModel {
        /**
         * Stays null until setGroups is called, and getGroups returns it as is.
         */
        private Object[] groups;

        public Object[] getGroups() {
            return groups;
        }

        public Object getGroupAt(int index) {
            // The group is the first character of the element's string with its case kept, so
            // "apple" and "avocado" share group "a"; an empty string here would throw
            // StringIndexOutOfBoundsException.
            return getElementAt(index).toString().substring(0, 1);
        }

        public void addListGroupChangeListener(ListGroupChangeListener l) {
            listenerList.add(ListGroupChangeListener.class, l);
        }

        public void removeListGroupChangeListener(ListGroupChangeListener l) {
            listenerList.remove(ListGroupChangeListener.class, l);
        }

        void setGroups(Object... groups) {
            this.groups = groups;
            // The groups are stored before any listener is told, so a listener that calls
            // getGroups inside groupChanged sees the new array.
            for (ListGroupChangeListener l : listenerList.getListeners(ListGroupChangeListener.class))
                l.groupChanged(new ListGroupChangeEvent(this));
        }
    }

    /**
     * Names to choose from; this model has no bound properties to tell of.
     */
    static class Names extends DefaultListModel implements DualListModel {
        /**
         * Left empty because Names has no bound properties.
         */
        public void addPropertyChangeListener(PropertyChangeListener listener) {
        }

        public void removePropertyChangeListener(PropertyChangeListener listener) {
        }
    }

    public static void main(String[] args) {
        Words words = new Words();
        for (String word : new String[] { "apple", "bean", "avocado", "carrot" })
            words.addElement(word);
        F f = new F(words);
        f.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {
                printEvent(e);
            }

            public void intervalRemoved(ListDataEvent e) {
                printEvent(e);
            }

            public void contentsChanged(ListDataEvent e) {
                printEvent(e);
            }
        });
        printRows(f);
        System.out.println("add banana");
        words.addElement("banana");
        printRows(f);
        System.out.println("remove apple");
        words.removeElement("apple");
        printRows(f);
        System.out.println("show group c first");
        words.setGroups("c");
        printRows(f);

        Names names = new Names();
        for (String name : new String[] { "ann", "bob", "cy", "dee" })
            names.addElement(name);
        E e = new E(names);
        // Prints the first and last index of each selection event.
        e.addListSelectionListener(ev -> System.out.println("  E fired valueChanged " + ev.getFirstIndex()
            + ".." + ev.getLastIndex()));
        System.out.println("choose cy, dee, then ann");
        e.addSelectionInterval(2, 3);
        e.addSelectionInterval(0, 0);
        printNames("chosen:", names, e.toIntArray());
        System.out.println("move ann before cy");
        e.moveSelection(2, 2, 0, true);
        printNames("chosen:", names, e.toIntArray());
        System.out.println("freeze bob");
        e.addFreezeIndex(1);
        printNames("frozen:", names, e.getFrozenIndices());
    }

    private static void printEvent(ListDataEvent e) {
        // An event type outside 0..2 would throw ArrayIndexOutOfBoundsException here.
        System.out.println("  F fired " + KINDS[e.getType()] + " " + e.getIndex0() + ".." + e.getIndex1());
    }

    private static void printRows(F f) {
        StringBuilder rows = new StringBuilder("rows:");
        for (int i = 0; i < f.getSize(); i++)
            rows.append(f.isGroupRow(i) ? " [" + f.getElementAt(i) + "]" : " " + f.getElementAt(i));
        System.out.println(rows);
    }

    private static void printNames(String label, ListModel names, int[] indices) {
        StringBuilder line = new StringBuilder(label);
        // Each index is read from the names model itself, so it must lie in 0..size-1 of that
        // model.
        for (int index : indices)
            line.append(" ").append(names.getElementAt(index));
        System.out.println(line);
    }
}
