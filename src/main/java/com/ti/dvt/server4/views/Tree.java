package com.ti.dvt.server4.views;

import com.ti.dvt.gridview.api.ViewDisplaySetting;
import com.ti.dvt.server4.ContentNode;
import com.ti.dvt.server4.ROVController;
import com.ti.dvt.server4.servers.IServerReader;

/**
 * Single-column view whose content nodes already carry children and properties; grey-out walks the
 * whole tree.
 */
public class Tree extends View {

    ViewDisplaySetting setting = null;

    public Tree(String modName, String tabName, String tabType, View prevView, IServerReader reader, ROVController controller) {
        super(modName, tabName, tabType, prevView, reader, controller);
    }

    public ViewDisplaySetting getDisplaySettings(){
        if(setting == null){
            setting = new ViewDisplaySetting(ViewDisplaySetting.DisplayCharacteristics.VIEW_ALL_SINGLE_COLUMN_MODE);
        }
        return setting;
    }

    /*
     * Tree nodes already have children and properties set up, just return result
     */
    ContentNode[] createNodeTree(){
        return getResult();
    }

    /*
     * Copy the settings of the Tree node into this one.
     * The expanded state is copied recursively by copyExpandedState
     */
    @Override
    public void applyLayout(View src) {
        Tree srcView = (Tree) src;
        // The setting is copied even when data has not arrived yet, so display settings carry over
        // before nodes exist.
        this.setting = srcView.setting;
        if(src.rootNodes == null || this.rootNodes == null){
            // still waiting on data
            return;
        }
        // ensure same number of rootnodes
        if(src.rootNodes.length == this.rootNodes.length) {
            for(int i = 0; i < this.rootNodes.length; i++){
                copyExpandedState(src.rootNodes[i], this.rootNodes[i]); 
            }
        }
    }

    void greyOutData(){
        recursiveGreyOut();
    }

}
