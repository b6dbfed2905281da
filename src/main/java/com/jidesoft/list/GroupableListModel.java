package com.jidesoft.list;

import javax.swing.ListModel;

/**
 * A ListModel whose elements each belong to a group, and which tells its ListGroupChangeListeners
 * when its grouping changes.
 */
public interface GroupableListModel extends ListModel {

    /**
     * @return the groups known ahead of the elements, in the order they are shown; may be null
     */
    Object[] getGroups();

    /**
     * @return the group of the element at index
     */
    Object getGroupAt(int index);

    void addListGroupChangeListener(ListGroupChangeListener l);

    void removeListGroupChangeListener(ListGroupChangeListener l);
}
