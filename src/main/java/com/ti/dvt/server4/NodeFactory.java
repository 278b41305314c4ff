package com.ti.dvt.server4;

import com.ti.dvt.ui.internal.ComboCellEditor;

import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;

/**
 * Factory class used to create nodes, tabs and properties
 * for the RTOS Object Viewer
 *
 */
public class NodeFactory {

    // Node Compare
    public class NodeCompare implements Comparator<ContentNode> {
        /**
         * Case-insensitive, so "abc" and "ABC" compare equal. A null display name on either side
         * throws NullPointerException.
         */
        public int compare(ContentNode arg0, ContentNode arg1) {
            String val0 = arg0.getDisplayName();
            String val1 = arg1.getDisplayName();
            return (val0.compareToIgnoreCase(val1));
        }
    }

    // Property Compare
    public class PropertyCompare implements Comparator<ContentProperty> {
        /**
         * Same ordering rule as NodeCompare, applied to property display names.
         */
        public int compare(ContentProperty arg0, ContentProperty arg1) {
            String val0 = arg0.getDisplayName();
            String val1 = arg1.getDisplayName();
            return (val0.compareToIgnoreCase(val1));
        }
    }

    // Module, package and package of packages icons
    private static Image pkgIcon = Activator.getImageDescriptor("icons/views/package.gif").createImage();
    /**
     * Icons are created once, when the class loads, and the same Image objects are given to every
     * node.
     */
    private static Image pkgsIcon = Activator.getImageDescriptor("icons/views/packages.gif").createImage();
    private static Image modIcon = Activator.getImageDescriptor("icons/views/mod-blue.gif").createImage();

    /**
     * folderColor marks packages with subpackages, unitColor marks modules and leaf packages, and
     * red is the background of error cells.
     */
    public static RGB folderColor = new RGB (0x80, 0x40, 0x00);
    public static RGB unitColor   = new RGB (0x00, 0x7F, 0x66);
    public static RGB red         = new RGB (0xFF, 0x00, 0x00);

    /**
     * Create a Module Node (a ContentNode)
     *
     * A Module Node is used to display the name of each diagnostic module 
     * layered below package nodes.
     *
     * @param modName
     * @param fullName
     * @return
     */
    public static ContentNode createModule(String modName, String fullName)
    {
        ContentNode cn = new ContentNode();

        cn.setDisplayName(modName);
        cn.setFullName(fullName);

        cn.setIcon(modIcon);
        cn.setNIcon(modIcon);
        cn.setForegroundColor(unitColor);

        // An empty array, not null: in ContentNode, null means no children are possible.
        cn.setChildren(new ContentNode[0]);

        return (cn);
    }

    /**
     * Create a Tab over a module
     *
     * @param name
     * @param type
     * @return
     */
    public static ContentTab createTab(String name, String type)
    {
        ContentTab t = new ContentTab();
        t.setDisplayName(name);
        t.setViewType(type);
        return (t);
    }

    /**
     * Create a Package Node (an instance of subclass of Node)
     *
     * A Package Node is used to display the name of each package in a given
     * configuration.  The icon differs depending
     * on whether more packages are nested under this unit or not.
     *
     * @param name
     * @param fullName
     * @param hasSubpackages
     * @return
     */
    public static ContentNode createPackage(String name, String fullName, boolean hasSubpackages)
    {
        // children is left null here, which ContentNode treats as no children possible until
        // setChildren is called.
        ContentNode cn = new ContentNode();

        cn.setDisplayName(name);
        cn.setFullName(fullName);

        // set proper label-icons
        if (hasSubpackages) { // folder
            cn.setIcon(pkgsIcon);
            cn.setNIcon(pkgsIcon);
            cn.setForegroundColor(folderColor);
        }
        else { // unit
            cn.setIcon(pkgIcon);
            cn.setNIcon(pkgIcon);
            cn.setForegroundColor(unitColor);
        }

        return (cn);
    }

    /**
     * Create a basic content Node
     * @param name
     * @return
     */
    public static ContentNode createNode(String name)
    {
        ContentNode cn = new ContentNode();

        cn.setDisplayName(name);
        // The same name serves as both display name and property name.
        cn.setPropertyName(name);
        return (cn);
    }

    /**
     * Create a basic content Property
     *
     * @param viewName
     * @param name
     * @param value
     * @param error
     * @return
     */
    public static ContentProperty createProperty(String viewName, String name,
                                                 String value, String error)

    {
        // viewName starts the key used to remember this column's width.
        ContentProperty cprop = new ContentProperty(viewName);

        cprop.setDisplayName(name);
        cprop.setPropertyName(name);

        cprop.setAlignment(SWT.LEFT);
        cprop.setType(String.class);
        // Newlines are removed so the value fits in one cell, e.g. "a\nb" becomes "ab". A null
        // value throws NullPointerException.
        cprop.setValue(value.replaceAll("\n", ""));

        // mark error values as red with a reason
        if (!error.equals("")) {
            cprop.setBackgroundColor(red);
            cprop.setToolTip(error);
        }
        return (cprop);
    }

    /**
     * Create a dropdown content property
     * @param viewName
     * @param name
     * @param values
     * @param error
     * @return
     */
    public static ContentProperty createDropDown(String viewName, String name,
                                                 String[] values, String error)
    {
        // Built through createProperty, so the width key and error marking match a plain property.
        // The "" value is replaced below.
        ContentProperty cprop = createProperty(viewName, name, "", error);

        // set up the dropdown
        cprop.setEditorType(ComboCellEditor.class);

        // The cell shows "" for no values, the only value when there is one, and "..." when there
        // are several. The full array still becomes the dropdown items.
        if (values.length == 0) {
            cprop.setValue("");
        }
        else if (values.length == 1) {
            cprop.setValue(values[0]);
        }
        else {
            cprop.setValue("...");
        }

        cprop.setItems(values);

        return (cprop);
    }

    /**
     * Sort the given array of properties alphabetically
     * @param props
     * @return
     */
    public static ContentProperty[] sortProperties(ContentProperty[] props)
    {
        // An outer instance is needed only because the comparators are inner, non-static classes.
        NodeFactory nf = new NodeFactory();
        // Sorts in place and returns the same array. Object sorting is stable, so names equal
        // apart from case keep their input order.
        Arrays.sort(props, nf.new PropertyCompare());
        return(props);
    }

    /**
     * Sort the given array of Nodes alphabetically
     * @param nodes
     * @return
     */
    public static ContentNode[] sortNodes(ContentNode[] nodes)
    {
        NodeFactory nf = new NodeFactory();
        Arrays.sort(nodes, nf.new NodeCompare());
        return(nodes);
    }
}
