/*
 * Shows a module tab as an expandable tree whose node properties appear on selection, using the
 * server result directly as the node tree. Greying is recursive, and applyLayout carries the
 * display setting and per-node expanded state over from an earlier TreeTable.
 */
package com.ti.dvt.server4.views;

import com.ti.dvt.gridview.api.ViewDisplaySetting;
import com.ti.dvt.server4.ContentNode;
import com.ti.dvt.server4.ROVController;
import com.ti.dvt.server4.servers.IServerReader;

public class TreeTable extends View{

    /**
     * Created lazily by getDisplaySettings, or replaced by applyLayout with the source view's own
     * setting object.
     */
    ViewDisplaySetting setting = null;

    public TreeTable(String modName, String tabName, String tabType, View prevView, IServerReader reader, ROVController controller) {
        super(modName, tabName, tabType, prevView, reader, controller);
    }

    public ViewDisplaySetting getDisplaySettings(){
        if(setting == null){
            setting = new ViewDisplaySetting(ViewDisplaySetting.DisplayCharacteristics.VIEW_PROPERTIES_ON_SELECT_MODE);
            setting.setDisplayChildren(true);
        }
        return setting;
    }

    /*
     * Just return the stored result
     */
    ContentNode[] createNodeTree(){
        return result;
    }


    /*
     * Recursively set the Node and property backgrounds to grey
     */
    void greyOutData(){
        recursiveGreyOut();
    }

    /*
     * Copy the settings of the TreeTable node into this one.
     * Copies expanded state
     */
    @Override
    public void applyLayout(View src) {
        TreeTable srcView = (TreeTable) src;
        this.setting = srcView.setting;

        // Nodes are paired by index, so expanded state is copied only when both views have the
        // same number of roots; otherwise only the setting carries over.
        if(src.rootNodes.length == this.rootNodes.length) {
            for(int i = 0; i < this.rootNodes.length; i++){
                copyExpandedState(src.rootNodes[i], this.rootNodes[i]); 
            }
        }
    }


}
