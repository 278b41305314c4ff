package com.ti.dvt.server4.views;

import com.ti.dvt.gridview.api.IPropertySupport;
import com.ti.dvt.gridview.api.Node;
import com.ti.dvt.gridview.api.Property;
import com.ti.dvt.gridview.api.Tab;
import com.ti.dvt.gridview.api.ViewDisplaySetting;
import com.ti.dvt.server4.ContentNode;
import com.ti.dvt.server4.ContentProperty;
import com.ti.dvt.server4.ControllerMap;
import com.ti.dvt.server4.ROVController;
import com.ti.dvt.server4.ViewManager;
import com.ti.dvt.server4.servers.IServerReader;
import com.ti.dvt.server4.servers.ServerRequest;

import java.beans.PropertyChangeListener;
import java.text.Format;

import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.swt.graphics.RGB;

/**
 * The View is a base implementation of IPropertySupport.  It allows subclasses 
 * to format the retrieved data according to it's own display style.
 *
 */
public class View implements IPropertySupport, IServerReader.IServerClient {

    /**
     * Name of module that is associated with this View
     */
    String modName;

    /**
     * Name of the Tab for which this View is associated
     */
    String tabName;

    /**
     * Type of Tab as defined by ROV Server
     */
    String tabType;

    /**
     * The previous View that existed for this Module/Tab (can be null)
     */
    View prevView;

    /**
     * The Server Reader that will be used to retrieve data referenced in this View<br>
     * Usually use placeRequest() if Server Reader is required
     */
    IServerReader reader;

    /**
     * The Controller for this ROV session
     */
    ROVController controller;

    /**
     * Handle to the ViewManager that manages this View
     */
    ViewManager viewManager;

    /**
     * The root level nodes of this View
     */
    public ContentNode[] rootNodes = null;

    /**
     * Result received from the ROV Server, stored here until needed
     */
    public ContentNode[] result = null;

    /**
     * Captures exceptions from ROV servers
     */
    private String exception = null;

    /**
     * Pre-defined colors
     */
    RGB red = new RGB(255, 0, 0);
    /**
     * Brown marks a changed value whose background is already red, so the change stays visible.
     */
    RGB brown = new RGB(128, 0, 0);
    /**
     * Background for data shown while the target runs or ROV is paused.
     */
    RGB grey = new RGB(211,211,211);
    
    /**
     * Constructor for View
     * @param modName        Name of Module associated with this Tab
     * @param tabName        Name of this Tab
     * @param tabType        Type of Tab as reported by ROV Server
     * @param prevView       ViewManager handle to the View generated previous
     * to this one
     * @param reader         ROV Server Reader that can be used to retrieve data
     * from ROV Servers
     * @param controller     ROV Controller for this ROV Session
     */
    View (String modName, String tabName, String tabType, View prevView, IServerReader reader, ROVController controller) {
        this.modName = modName;
        this.tabName = tabName;
        this.tabType = tabType;
        this.prevView = prevView;
        this.reader = reader;
        this.controller = controller;
        // controller must be non-null; the ViewManager is fetched once, here.
        this.viewManager = controller.getViewManager();
    }


    /**
     * Return the child node at the given index of the passed-in Node
     *
     * @param node the parent node
     * @param index the index of the child node within the parent
     * @return the child node of the given parent node 
     */
    public Node getChildNode(Node node, int index) throws DataNotAvailableException {
        ContentNode cn = (ContentNode) node;
        // index should stay below getNumOfChildNodes(node).
        return cn.getChildren()[index];
    }


    /**
     * Return the child nodes of the passed-in Node
     *
     * @param node the parent node
     * @return the child nodes of the given parent node 
     */
    public Node[] getChildNodes(Node node) throws DataNotAvailableException {
        ContentNode cn = (ContentNode) node;
        return cn.getChildren();
    }


    /**
     * Return the properties for the passed-in node.
     *
     * @param node the node of interest
     * @return the properties of the given node
     */ 
    public Property[] getNodeProperties(Node node) throws DataNotAvailableException {
        return ((ContentNode) node).getProperties();
    }


    /**
     * Return the property at the given index.
     *
     * @param node the node of interest
     * @param index the index of the property of interest within the node
     * @return the property of the given node
     */ 
    public Property getNodeProperty(Node node, int index) throws DataNotAvailableException {
        return getNodeProperties(node)[index];
    }


    /**
     * Return the value of the given property on the passed-in node.
     * 
     * @param node the node to query
     * @param property the property of the node
     * @return the value of the property
     */
    public Object getPropertyValue(Node node, Property property) throws DataNotAvailableException, ReadingErrorException {
        // A ContentNode passed as a property has no value of its own, so null is returned.
        if(property instanceof ContentNode) {
            return null;
        } else {
            return ((ContentProperty) property).getValue();
        }
    }


    /** 
     * Return the tabs defined for the given node. The default implementation will
     * return a null value indicating that the node does not support tabs.
     *
     * @param node the node for which the tab list should be returned
     * @return tab list for the given node, null if node does not support tabs
     */
    public Tab[] getNodeTabs(Node node) {
        return null;
    }


    /**
     * Return the number of child nodes of the passed-in Node.
     *
     * @param node the parent node  
     * @return the number of child nodes of the given parent node
     */
    public int getNumOfChildNodes(Node node) throws DataNotAvailableException {
        // A node with null children is a leaf and reports zero.
        if(((ContentNode) node).getChildren() != null) {
            return((ContentNode) node).getChildren().length;
        } else {
            return 0;
        }
    }

        
    /**
     * Return the number of properties on the passed-in Node.
     *
     * @param node the node of interest
     * @return the number of properties of the given node
     */ 
    public int getNumOfNodeProperties(Node node) throws DataNotAvailableException {
        // Only ContentNode carries properties; any other node type reports zero.
        if(node instanceof ContentNode) {
            if(((ContentNode) node).getProperties() != null) {
                return((ContentNode) node).getProperties().length;
            } else {
                return 0;
            }
        } else if (node instanceof Property) {
            return 0;
        }

        return 0;
    }


    /**
     * Provide the top-level nodes of the View.<br>
     * Since this is the first call the ViewManager will issue, any errors should
     * be handled here.<br>
     * Uses a call to retrieveData() to format data for display
     *
     * @return an array of top-level nodes
     */
    public Node[] getParentNodes() throws ReadingErrorException {

        String result;

        try {

            ControllerMap.debugPrint("View.getParentNodes - "+modName+" - "+tabName);

            ControllerMap.timestamp("View: Retrieving data.");
            result = retrieveData();
            ControllerMap.timestamp("View: Done retrieving data.");

            // Any non-empty status, including waiting states such as "Acquiring data..." or
            // "Target Running", reaches the caller as a ReadingErrorException.
            if(result != ""){
                ControllerMap.debugPrint("Throwing exception: "+result);
                throw new ReadingErrorException(result);
            }

            // Recorded only after retrieveData has built nodes, so the getFirstTime check inside
            // retrieveData sees the state from before this build.
            viewManager.setFirstTime(modName+" "+tabName);
            if(controller.getTargetRunning() || controller.getRovFrozen()) {
                ControllerMap.debugPrint("View.getParentNodes - Target running, or ROV frozen, calling greyOutData.");
                // Grey-out sets backgrounds and dataDifference sets foregrounds.
                // setPropertyChanged chooses its color only by whether the background is red, so
                // grey does not change that choice.
                greyOutData();
            }
            ControllerMap.debugPrint("View.getParentNodes - Calling dataDifference.");
            // Runs on every successful call, also when rootNodes was already built, so change
            // marks are reapplied each time.
            dataDifference();
            ControllerMap.timestamp("View: getParentNodes returning nodes.");
            return rootNodes;

        } catch (Exception e) {

            // Exact class match: subclasses of ReadingErrorException are wrapped like any other
            // exception.
            if(e.getClass() == ReadingErrorException.class){
                // just pass along this exception
                throw (ReadingErrorException) e;
            }

            /* Print the stack trace as evidence of the exception, and throw a new ReadingErrorException
             * with details
             */ 
            e.printStackTrace();
            throw new ReadingErrorException("ROV Controller caught exception while retrieving view: "+e.toString());

        }
    }


    /**
     * Returns a String describing the current status of the requested data.
     * 
     * @return "" if requested data is available and ready, otherwise returns a
     * String describing the reason the data isn't available or ready
     */
    public String retrieveData() throws ReadingErrorException {

        // Once built, rootNodes is reused and no further request is placed from this View; an
        // empty tree reports "No data to display." on every call.
        if(rootNodes != null) { // rootNodes already created

            if(rootNodes.length == 0){
                return "No data to display.";
            }
            return ""; // ready to return to Management Center

        } else { // No rootNodes to return, need to create them
            

            // These checks come before the stored exception or result, so nothing is built while
            // the target runs or ROV is paused.
            if(controller.getRovFrozen()) {
                return "ROV paused";
            }

            if(controller.getTargetRunning()){
                return "Target Running";
            }

            // A stored exception takes precedence over a result, and no new request is placed, so
            // the server is not queried again.
            if(getException() != null){

                return "Received exception from ROV server:\n"+getException();

            } else if(getResult() != null){

                /*
                 * When data has been returned, build the node tree from it,
                 * put this tree into rootNodes, and apply any stored layout
                 */

                ControllerMap.debugPrint("Creating node tree");
                // Subclasses must return a non-null array here because its length is read next.
                rootNodes = createNodeTree();

                if(rootNodes.length == 0){
                    return "No data to display.";
                }

                // Auto-fit fires while no first-time mark exists for this module and tab key.
                if(!viewManager.getFirstTime(modName+" "+tabName)){
                    controller.fireAutoFit();
                }

                View layout = viewManager.getLayout(modName, tabName);
                if(layout != null) {
                    // Layout is applied after the tree exists, so expanded state can be copied
                    // onto real nodes.
                    applyLayout(layout);
                }

                return "";

            } else {

                /*
                 * Nothing known about the data request - need to request it
                 */
                ControllerMap.debugPrint("View.retrieveData - Placing request");
                try {
                    placeRequest();
                    // Data arrives later through putResult or putException; the next call then
                    // builds the tree.
                    return "Acquiring data...";
                } catch (Exception e2) {
                    ControllerMap.debugPrint("View.retrieveData - Caught exception while trying to place request.");
                    e2.printStackTrace();
                    throw new ReadingErrorException(e2.toString());
                }
            }
        } // else : no rootNodes to be returned, need to create them

    }

    /**
     * PlaceRequest - generates and sends a ServerRequest to the ServerReader
     */
    private synchronized void placeRequest() {
        // Synchronized on this View, so concurrent calls from it place requests one at a time.
        ServerRequest req = new ServerRequest.ModuleRequest(this, modName, tabName);
        // While the reader is busy, an identical request is dropped; a different one aborts the
        // current work before being queued.
        if(reader.getWorkFlag()){
            if(reader.duplicateRequest(req)) {
                ControllerMap.debugPrint("Duplicate request - server already working on request.");
                return;
            } else {
                ControllerMap.debugPrint("Setting abort flag due to overriding request.");
                controller.setAbortFlag();
            }
        }

        ControllerMap.debugPrint("View - Placing request...");
        try {
            reader.putRequest(req);
        } catch (Exception e)   {
            e.printStackTrace();
            // retrieveData turns this into the view's error
            throw e;
        }
    }


    /**
     * Associates a specified listener with this IPropertySupport implementation.
     * Not supported here; always returns false.
     * 
     * @param listener a PropertyChangeListener
     */
    public boolean addPropertyChangeListener(PropertyChangeListener listener) { return false; }

    
    /**
     * For the given property of the given node, return the Format which is used to format the property value.<br>
     * When null is returned, there will be no formatting applied.
     * 
     * @param node the node of the property of interest
     * @param prop the property for which the format is requested
     * @return the Format for the property value, or null
     */
    public Format getPropertyFormat(Node node, Property prop) throws DataNotAvailableException { return null; }

    
    /**
     * Return a validator for editing the given property of the given node.
     *
     * @param node the node which the property belongs to
     * @param property the property of interest
     * @return the ICellEditValidator or null if there is none
     */
    public ICellEditorValidator getPropertyValidator(Node node, Property property) throws DataNotAvailableException { return null; }

    
    /**
     * For some specified tab type that is belonged to the node, return a interface that implements the 
     * IPropertySupport and used by this tab.
     * <p>NOTE: This is not currently used or implemented by ti.rov
     * 
     * @param node the node of interest
     * @param tab the tab of interest
     * @return the tab interface
     */
    public IPropertySupport getTabInterface(Node node, Tab tab) { return null; }
 

    /**
     * Do additional data initialization here. This method will be called after the properties
     * of top-level nodes are set and before those top-level nodes are expanded.
     */ 
    public void initialize() {}

    
    /**
     * Refresh the views. Does nothing here.
     */
    public void refresh() {}

 
    /**
     * Removes the specified PropertyChangeListener from the listener list.
     * Not supported here; always returns false.
     * 
     * @param listener a PropertyChangeListener
     */
    public boolean removePropertyChangeListener(PropertyChangeListener listener) { return false; }

 
    /**
     * Set the property freeze status of the given node.
     * <p>NOTE: This is not currently used or implemented by ti.rov
     * 
     * @param node the node to freeze
     * @param freeze value to set
     */
    public void setPropertyFreeze(Node node, boolean freeze) throws DataNotAvailableException { }
 

    /**
     * Set the given value as the property value of the property defined by the given node.
     * <p>NOTE: This is not currently used or implemented by ti.rov
     *
     * @param node the node which the property belongs to
     * @param property the property of interest
     * @param newValue the new value to set
     */
    public void setPropertyValue(Node node, Property property, Object newValue) throws DataNotAvailableException { }

   
    /**
     * Called when the view is closed or the program terminates.
     * Subclasses may use this method to do cleanup work.
     */ 
    public void shutdown() {}


    /**
     * Allow View to accept result from Server Reader
     * @param result Result received from ROV Server
     */
    public synchronized void putResult(ContentNode[] result) { 
        // Called by the server reader. Once rootNodes is built, a newer result here is never
        // turned into nodes.
        this.result = result;
    }

    public synchronized ContentNode[] getResult() { 
        return result;
    }

    /**
     * Allow View to store and recall exceptions from Server Reader, and avoid re-calling
     * the Server Reader repeatedly after an exception is recognized
     * @param msg Exception from ROV Server
     */
    public synchronized void putException(String msg) {
        exception = msg;
    }

    private synchronized String getException() {
        return exception;
    }

    /**
     * Allows programmer to easily view contents of Node tree
     * @param node Root node
     * @param pad Padding to use for formatting depth of node
     */
    public void printNodes(Node node, String pad) {
        int numChildren = 0;
        // Indent grows by two spaces per level, e.g. a grandchild is printed after four spaces.
        ControllerMap.debugPrint(pad+node.getDisplayName());
        try {
            numChildren = getNumOfChildNodes(node);
        } catch (Exception e) {
            e.printStackTrace();
        }
        for(int i = 0; i < numChildren; i++){
            try {
                printNodes(getChildNode(node, i), pad+"  ");
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /*
     * Copy ContentNode expandAll settings from src to dest. 
     * For use in applyLayout functions of child classes.
     */
    void copyExpandedState(ContentNode srcNode, ContentNode destNode) {
        // The expand flag is copied before the child check, so a node gets it even when its
        // children cannot be paired.
        destNode.setExpandAll(srcNode.getExpandAll());
        ContentNode[] srcChildren = srcNode.getChildren();
        ContentNode[] destChildren = destNode.getChildren();
        if(srcChildren == null || destChildren == null){
            return;
        }
        // Mismatched child counts stop descent below this node only; other branches are still
        // copied.
        if(srcChildren.length != destChildren.length) { 
            return;
        }
        for(int i = 0; i < srcChildren.length; i++){
            copyExpandedState(srcChildren[i], destChildren[i]);
        }
    }
    /*
     * Recursively set the Node and property backgrounds to grey
     */
    public void recursiveGreyOut(){
        // Needs rootNodes built; getParentNodes calls greyOutData only after retrieveData
        // succeeded.
        for(int i = 0; i < rootNodes.length; i++){
            greyOutNode(rootNodes[i]);
        }
    }
    void greyOutNode(ContentNode n){
        n.setBackgroundColor(grey);
        ContentProperty[] props;
        props = n.getProperties();
        if(props != null){
            for(int j = 0; j < props.length; j++){
               props[j].setBackgroundColor(grey); 
            }
        }
        ContentNode[] children;
        children = n.getChildren();
        if(children != null) {
            for(int k = 0; k < children.length; k++){
                greyOutNode(children[k]);
            }
        }
    }

    /*
     * Mark a property as changed by setting its foreground color
     */
    protected void setPropertyChanged(Property p){
        // Colors are compared by value, so any background equal to RGB(255, 0, 0) gets brown.
        if(p.getBackgroundColor() != null && p.getBackgroundColor().equals(red)){
            // red background: use brown so the change stays visible
            p.setForegroundColor(brown);
        } else {
            p.setForegroundColor(red);
        }
    }

    // Functions for subclasses to override

    /**
     * applyLayout loads a View from Controller client-specific settings.<br>
     * Note applyLayout is called AFTER node tree is created
     *
     * @param layout A View that captured client-specific settings
     */
    public void applyLayout(View layout){}

    /*
     * Subclasses build their node tree here.
     * This function is only called if the Data is ready to be displayed.
     */
    ContentNode[] createNodeTree(){return null;}

    /**
     * Subclasses create their setting lazily and return the same instance afterwards.
     */
    public ViewDisplaySetting getDisplaySettings(){ return null; }

    /**
     * Every view type has different ways to 'grey out' data, so each view implementation will overload
     * this method as appropriate.  Default behavior is no greyout
     */
    void greyOutData(){}

    /**
     * Every view type can implement difference engine as needed. Default is no difference engine
     */
    void dataDifference(){}

    /**
     * Begin Refresh
     */ 
    public void beginRefresh(){}

    /** 
     * End Refresh
     */
    public void endRefresh(){}

    /**
     * Freeze or unfreeze the GUI
     */
    public void freeze(boolean freeze){}



}
