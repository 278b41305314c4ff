package com.ti.dvt.gridview.api;

/**
 * Stand-in for the grid view's display setting of a view.
 * A plain holder: what is set is what is read back.
 */
public class ViewDisplaySetting {
    public enum DisplayCharacteristics {
        VIEW_TABS_ON_SELECT_MODE,
        VIEW_ALL_MULTI_COLUMN_MODE,
        VIEW_ALL_SINGLE_COLUMN_MODE,
        VIEW_PROPERTIES_ON_SELECT_MODE
    }

    private DisplayCharacteristics characteristics;
    private Property property = new Property(); // the node name column
    private boolean displayChildren = false;

    public ViewDisplaySetting(DisplayCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    public DisplayCharacteristics getDisplayCharacteristics() {
        return characteristics;
    }

    public Property getProperty() {
        return property;
    }

    public void setDisplayChildren(boolean displayChildren) {
        this.displayChildren = displayChildren;
    }
}
