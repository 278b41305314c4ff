/*
 * Settings of one grid cell or column; width starts at 0 and invisible at false, while alignment,
 * type and property name can be set here but have no getter to read them back.
 */
package com.ti.dvt.gridview.api;

import org.eclipse.swt.graphics.RGB;

/**
 * Stand-in for the grid view's Property (one cell or column of the grid).
 * A plain holder: what is set is what is read back.
 */
public class Property {
    protected String displayName;
    protected String propertyName;
    private int width = 0;
    private int alignment;
    private Class<?> type;
    private RGB backgroundColor;
    private RGB foregroundColor;
    private String toolTip;
    private Class<?> editorType;
    private String[] items;
    private boolean invisible = false;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setType(Class<?> type) {
        this.type = type;
    }

    public RGB getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(RGB backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public RGB getForegroundColor() {
        return foregroundColor;
    }

    public void setForegroundColor(RGB foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    public String getToolTip() {
        return toolTip;
    }

    public void setToolTip(String toolTip) {
        this.toolTip = toolTip;
    }

    public Class<?> getEditorType() {
        return editorType;
    }

    public void setEditorType(Class<?> editorType) {
        this.editorType = editorType;
    }

    public String[] getItems() {
        return items;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public boolean getInvisibile() {
        return invisible;
    }

    public void setInvisibile(boolean invisible) {
        this.invisible = invisible;
    }
}
