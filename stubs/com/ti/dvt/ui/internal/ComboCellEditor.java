package com.ti.dvt.ui.internal;

/**
 * Stand-in for the grid view's drop-down cell editor; only its class is named
 * (as a property's editor type).
 */
public class ComboCellEditor {
}
