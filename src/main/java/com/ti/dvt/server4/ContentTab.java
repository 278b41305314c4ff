package com.ti.dvt.server4;

import com.ti.dvt.gridview.api.Tab;

/**
 * Displayable sub-tab data structure
 * @see Tab
 */
public class ContentTab extends Tab {
    /**
     * Stays "" until setViewType is called.
     */
    String type = ""; // tab view type

    /**
     * Set the type of this tab view
     * @param type
     */
    public void setViewType(String type) {
        this.type = type;
    }

    /**
     * Return the type of this tab view
     * @return
     */
    public String getViewType() {
        return type;
    }
}
