package com.ti.dvt.gridview.api;

/**
 * Stand-in for the grid view's Tab (one view tab of a module node).
 * A plain holder: what is set is what is read back.
 */
public class Tab {
    private String displayName;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
