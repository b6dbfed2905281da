package com.jidesoft.list;

import java.util.EventListener;

/**
 * Told when the grouping of a GroupableListModel changes.
 */
public interface ListGroupChangeListener extends EventListener {

    void groupChanged(ListGroupChangeEvent e);
}
