/*
 * Caches one View per module and tab so the Grid View gets the same view back until the CPU halts
 * again. ROVController creates this manager in initialize(), asks it for views in
 * getTabInterface(), and calls onHalt() on each CPU halt. Each halt saves views that have root
 * nodes as layouts and demotes the live views to the previous set. The next getView() call for
 * each key then builds a fresh view, which receives the view from before the halt.
 */
package com.ti.dvt.server4;

import com.ti.dvt.gridview.api.IPropertySupport;
import com.ti.dvt.server4.servers.IServerReader;
import com.ti.dvt.server4.views.Table;
import com.ti.dvt.server4.views.Tree;
import com.ti.dvt.server4.views.TreeTable;
import com.ti.dvt.server4.views.View;

import java.util.HashMap;
import java.util.Set;

public class ViewManager {
    public HashMap<String,View> tabMap = new HashMap<String,View>();
    public HashMap<String,View> prevTabMap = new HashMap<String,View>();
    public HashMap<String,View> layoutMap = new HashMap<String, View>();
    /**
     * Holds only true values, so a key counts as seen once it is present; nothing here ever
     * removes one.
     */
    public HashMap<String,Boolean> firstTime = new HashMap<String, Boolean>();

    private ROVController controller;
    private IServerReader  reader;

    public ViewManager(ROVController controller, IServerReader reader) {
        this.controller = controller;
        this.reader = reader;
    }

    public IPropertySupport getView(ContentNode node, ContentTab tab) {
        View view;
        String modName = node.getFullName();
        // For example, full name "m" and tab "Detailed" give the key "m Detailed".
        String key = modName + " " + tab.getDisplayName();

        View prevView;

        view = tabMap.get(key);

        if (view != null) {
            return view;
        }
        // This is null for a key not viewed before the last halt, or before any halt has happened.
        prevView = prevTabMap.get(key);

        // Create the correct view type based on tab info
        if (tab.getViewType().equals("xdc.rov.ViewInfo.RAW")) {
            // Create a raw data tree
            view = new Tree(modName, tab.getDisplayName(), tab.getViewType(), prevView, reader, controller);
        }
        else if (tab.getViewType().equals("xdc.rov.ViewInfo.INSTANCE_DATA")) {
            // Create an instance data treeTable
            view = new TreeTable(modName, tab.getDisplayName(), tab.getViewType(), prevView, reader, controller);
        }
        else if (tab.getViewType().equals("xdc.rov.ViewInfo.MODULE_DATA")) {
            // Create a module data table
            view = new Table(modName, tab.getDisplayName(), tab.getViewType(), prevView, reader, controller);
        }
        else if (tab.getViewType().equals("xdc.rov.ViewInfo.TREE_TABLE")) {
            // Create a raw data tree table
            view = new TreeTable(modName, tab.getDisplayName(), tab.getViewType(), prevView, reader, controller);
        }
        else if (tab.getViewType().equals("xdc.rov.ViewInfo.TREE")) {
            // Create a raw data tree with no table
            view = new Tree(modName, tab.getDisplayName(), tab.getViewType(), prevView, reader, controller);
        } else{
            // Assume mod data for now
            view = new Table(modName, tab.getDisplayName(), tab.getViewType(), prevView, reader, controller);
        }

        tabMap.put(key, view);
        return view;
    }

    public void onHalt() {
        storeLayout();
        // The old map is handed over, not copied, so the views from two halts back are no longer
        // reachable here.
        prevTabMap = tabMap;
        tabMap = new HashMap<String,View>();
    }

    private void storeLayout() {
        Set<String> keys = tabMap.keySet();

        for(String key : keys) {
            View curView = tabMap.get(key);
            // A view without root nodes leaves any earlier layout for its key in place.
            if(curView.rootNodes != null && curView.rootNodes.length != 0) {
                layoutMap.put(key, tabMap.get(key));
            }
        }
    }

    public void setFirstTime(String view) {
        firstTime.put(view, true);
    }

    public Boolean getFirstTime(String view) {
        // Uses containsKey, so the stored value is ignored.
        return firstTime.containsKey(view);
    }

    public View getLayout(String modName, String tabName) {
        String key = modName + " " + tabName;
        return layoutMap.get(key);
    }
}
