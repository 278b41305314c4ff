package com.ti.dvt.server4.views;

import com.ti.dvt.gridview.api.Node;
import com.ti.dvt.gridview.api.Property;
import com.ti.dvt.gridview.api.ViewDisplaySetting;
import com.ti.dvt.server4.ContentNode;
import com.ti.dvt.server4.ContentProperty;
import com.ti.dvt.server4.ROVController;
import com.ti.dvt.server4.servers.IServerReader;

/**
 * Root rows only, shown in multi-column mode with the display setting's property hidden. Rows
 * never expand, so grey-out and difference marking visit root nodes alone.
 */
public class Table extends View {

    /**
     * Created lazily by getDisplaySettings; applyLayout may replace it with the source Table's
     * instance, so both views then share one setting object.
     */
    ViewDisplaySetting setting = null;

    public Table(String modName, String tabName, String tabType, View prevView, IServerReader reader, ROVController controller) {
        super(modName, tabName, tabType, prevView, reader, controller);
    }

    public ViewDisplaySetting getDisplaySettings(){
        if(setting == null){
            setting = new ViewDisplaySetting(ViewDisplaySetting.DisplayCharacteristics.VIEW_ALL_MULTI_COLUMN_MODE);
            // Runs only when the setting is first created here; a setting taken over by
            // applyLayout keeps whatever it already holds.
            setting.getProperty().setInvisibile(true);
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
     * Set the property backgrounds of the root nodes to grey
     */
    void greyOutData(){
        /*
         * Table nodes don't expand, so there are no children to visit
         */
        ContentNode[] instances;
        // Only properties turn grey; the root nodes' own backgrounds are left unchanged, unlike
        // recursiveGreyOut.
        instances = rootNodes;
        for(int i = 0; i < instances.length; i++){
            ContentProperty[] props;
            props = instances[i].getProperties();
            for(int j = 0; j < props.length; j++){
               props[j].setBackgroundColor(grey); 
            }
        }
    }


    /*
     * Compare existing rootnodes with previous rootnodes
     * Mark properties that have changed
     */
    void dataDifference(){

        Node[] prevNodes;

        if(prevView == null) return;
        prevNodes = prevView.rootNodes;

        // Rows are paired by position with the previous view, so a different row count means no
        // pairing is possible and every property is marked changed.
        if(prevNodes==null || prevNodes.length != rootNodes.length) {
            /*
             * If no previous nodes, or they are different from current nodes,
             * mark all properties as changed
             */
            for(int i = 0; i < rootNodes.length; i++){
                Property[] props = null;
                try {
                    props = this.getNodeProperties(rootNodes[i]);
                } catch (Exception e) { e.printStackTrace(); }
                for(int j = 0; j < props.length; j++){
                    setPropertyChanged(props[j]);
                }
            }
            return;
        }


        for(int i = 0; i < rootNodes.length; i++){
            Node newNode, prevNode;
            Property[] newProps = null;
            Property[] prevProps = null;
            newNode = rootNodes[i];
            prevNode = prevNodes[i];

            try {
                newProps = this.getNodeProperties(newNode);
                prevProps = prevView.getNodeProperties(prevNode);
            } catch (Exception e) { e.printStackTrace(); }

            // Properties are also paired by index within a row; values are compared as strings.
            for(int j = 0; j < newProps.length; j++){
                /*
                 * Compare values of new nodes and previous nodes.
                 * If changed, mark the property as changed.
                 */
                String newVal = null;
                String oldVal = null;
                try {
                    newVal = (String) this.getPropertyValue(newNode, newProps[j]);
                    oldVal = (String) prevView.getPropertyValue(prevNode, prevProps[j]);
                } catch (Exception e) { e.printStackTrace(); }
                // A null old value with a non-null new value counts as a change.
                if(!newVal.equals(oldVal)) {
                    setPropertyChanged(newProps[j]);
                }
            }
        }
    }

    @Override
    public void applyLayout(View src) {
        // The layout source must also be a Table, otherwise this cast throws ClassCastException.
        Table srcView = (Table) src;
        setting = srcView.setting;
    }



}
