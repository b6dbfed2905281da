package com.jidesoft.list;

import java.util.EventObject;

/**
 * Tells that the grouping of a GroupableListModel changed; the source is that model.
 */
public class ListGroupChangeEvent extends EventObject {

    public ListGroupChangeEvent(Object source) {
        super(source);
    }
}
