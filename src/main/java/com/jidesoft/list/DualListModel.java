package com.jidesoft.list;

import java.beans.PropertyChangeListener;

import javax.swing.ListModel;

/**
 * The model of a dual list: a ListModel whose items are chosen into a second list, with listeners
 * for its bound properties.
 */
public interface DualListModel extends ListModel {

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);
}
