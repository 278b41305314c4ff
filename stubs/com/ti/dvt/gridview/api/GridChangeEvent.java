package com.ti.dvt.gridview.api;

import java.beans.PropertyChangeEvent;

/**
 * Stand-in for the grid view's change event: a PropertyChangeEvent whose property
 * name is the event name ("grid_lhs_refresh", "grid_RHS_refresh", "grid_auto_fit").
 */
public class GridChangeEvent extends PropertyChangeEvent {
    public static final long serialVersionUID = 1;

    public GridChangeEvent(Object source, Object node, Object property, Object value, String eventName) {
        super(source, eventName, null, value);
    }
}
