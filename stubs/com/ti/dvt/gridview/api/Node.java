package com.ti.dvt.gridview.api;

import org.eclipse.swt.graphics.Image;

/**
 * Stand-in for the grid view's Node (one row of the grid; a Node is a Property too).
 * A plain holder: what is set is what is read back.
 */
public class Node extends Property {
    private Image icon;
    private Image nIcon;
    private boolean expandAll = false;

    public void setIcon(Image icon) {
        this.icon = icon;
    }

    public void setNIcon(Image nIcon) {
        this.nIcon = nIcon;
    }

    public boolean getExpandAll() {
        return expandAll;
    }

    public void setExpandAll(boolean expandAll) {
        this.expandAll = expandAll;
    }
}
