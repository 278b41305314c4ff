package com.ti.dvt.server4;

import com.ti.dvt.gridview.api.Node;
import com.ti.dvt.gridview.api.Tab;

/**
 * Displayable Node data structure
 * @see Node
 */
public class ContentNode extends Node {

    ContentNode[] children = null; // null means no children possible
    Tab[] tabs = null;             // null means no default view able to display
    ContentProperty[] properties = null;
    /**
     * An empty string means unset, and getFullName then falls back to the display name.
     */
    String fullName = "";

    /**
     * Return the children of this node
     * @return
     */
    public ContentNode[] getChildren() {
        // Returns the stored array itself, so changes made through it are seen by the node.
        return children;
    }

    /**
     * Set the children of this node
     * @param children
     */
    public void setChildren(ContentNode[] children) {
        this.children = children;
    }

    /**
     * Return the sub-tabs relevant to this node
     * @return
     */
    public Tab[] getTabs() {
        return tabs;
    }

    /**
     * Set the sub-tabs relevant to this node
     * @param tabs
     */
    public void setTabs(Tab[] tabs) {
        this.tabs = tabs;
    }

    /**
     * Return the properties of this node
     * @return
     */
    public ContentProperty[] getProperties() {
        return properties;
    }

    /**
     * Set the properties of this node
     * @param properties
     */
    public void setProperties(ContentProperty[] properties) {
        this.properties = properties;
    }

    /**
     * Return the full name of this node, or the display name if no
     * full name is set
     * @return
     */
    public String getFullName() {
        // Only "" counts as unset. A null fullName is returned as null, not replaced by
        // displayName.
        if ("".equals(fullName)) {
            return (displayName);
        }

        return fullName;
    }

    /**
     * Set the full name of this node
     * @param fullName
     */
    public void setFullName(String fullName) {
        this.fullName = fullName;
    }
}
