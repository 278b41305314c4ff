package com.ti.dvt.server4;

import com.ti.dvt.gridview.api.Property;

import java.util.HashMap;

/**
 * Displayable Property (cell contents) data structure
 * @see Property
 */
public class ContentProperty extends Property {
    String value; // current cell contents
    String key;   // used to remember column width change(s)

    // keep track of column width changes
    public static HashMap<String, Integer> columnWidths = new HashMap<String, Integer>();

    public ContentProperty(String viewName) {
        key = viewName;
    }

    /**
     * Set our property name and add it to our key 
     */
    public void setPropertyName(String name) {
        // first, add the property name to our view-name based tracking key
        key += "."+name;

        // next, allow superclass to finish our handling
        super.setPropertyName(name);
    }

    /**
     * Return the current cell contents
     * @return
     */
    public String getValue() {
        return value;
    }

    /**
     * Set the current cell contents
     * @param value
     */
    public void setValue(String value) {
        this.value = value;
    }


    /**
     * track actual column width changes with our key
     */
    public void setWidth(int width) {
        columnWidths.put(key, width);

        super.setWidth(width);
    }

    /**
     * return the overriden column width if available
     */
    public int getWidth() {
        Integer width = columnWidths.get(key);
        // A stored width takes precedence over the superclass value.
        if (width == null) {
            return (super.getWidth());
        }

        return (width);
    }
}
