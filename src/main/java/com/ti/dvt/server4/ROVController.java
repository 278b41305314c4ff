package com.ti.dvt.server4;

import com.ti.dvt.gridview.api.GridChangeEvent;
import com.ti.dvt.gridview.api.IPropertySupport;
import com.ti.dvt.gridview.api.Node;
import com.ti.dvt.gridview.api.Property;
import com.ti.dvt.gridview.api.Tab;
import com.ti.dvt.gridview.api.ViewDisplaySetting;
import com.ti.dvt.ideadapter.IDECPU;
import com.ti.dvt.server4.servers.IServer;
import com.ti.dvt.server4.servers.IServerReader;
import com.ti.dvt.server4.servers.ROVServerReader;
import com.ti.dvt.server4.servers.ServerReader;
import com.ti.dvt.server4.servers.ServerRequest;
import com.ti.dvt.symbolmanager.SymbolManager;
import com.ti.rta.support.ideadapter.MemoryImage;
import com.ti.rta.support.ideadapter.SymbolTable;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.Format;
import java.util.Vector;

import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.swt.graphics.Image;

import xdc.rov.IMemoryImage;
import xdc.rov.ISymbolTable;

/**
 * Implementation of {@link IPropertySupport} used by the Grid View to
 * populate module and instance nodes.  Along with {@link ContentNode},
 * it comprises the "model" of the MVC (Model-View-Controller) design pattern.
 *
 */
public class ROVController implements IPropertySupport, IServerReader.IServerClient, IDECPU.IIDECPUEventListener {

    public static final long serialVersionUID = 2;
    private boolean targetRunning = false;
    private boolean rovFrozen = false;
    public  boolean serverInitialized = false;

    /**
     * A null reader means no program is loaded or the server was shut down. getParentNodes uses
     * this to choose its error.
     */
    ServerReader reader = null;

    /**
     * Raised whenever the target runs, on reset and on shutdown. Cleared on halt and after
     * initialize.
     */
    private Boolean abortFlag = false;
    private Node[] moduleTree = null;


    /**
     * Written by the server reader thread and read under the same lock through getResult.
     */
    private ContentNode[] result = null;

    private String exception = null;

    private boolean parentsRequested = false;

    private IDECPU device;

    private String execName;

    private int startupPercent;
    private String startupMessage;
    /**
     * This stays -1 until initialize() registers the controller with ControllerMap.
     */
    private int controllerIndex = -1;

    /** The text of any startup failure that has occurred. */
    public String startupFail = null;

    public boolean programLoading = false;
    public boolean targetConnected = false;

    Vector<PropertyChangeListener> listeners = new Vector<PropertyChangeListener>();

    /**
     * Shared by all controllers and created once, when the class loads.
     */
    private static Image execIcon = Activator.getImageDescriptor("icons/views/program_obj.gif").createImage();

    /** The XDCROOT path */
    private String xdcRoot;
    /** The XDCPATH */
    private String xdcPath;
    /** If either the XDCROOT is non-existent or not set,
     *  then this will contain a description of the problem. */
    private String badXdcRoot = "";


    private ViewDisplaySetting setting;

    private SymbolTable symTab;
    private MemoryImage memReader;

    private ViewManager viewManager;

    /**
     * Constructor taking the xdcroot and xdcpath paths, which are verified.
     *
     * @param input Incoming variable, should be of type <code>IDECPU</code>.
     */
    public ROVController(Object input, String xdcRoot, String xdcPath) {

        ControllerMap.timestamp("Beginning of ROVController constructor.");

        if (input == null) {
            badXdcRoot = "ROV was passed a null debug session.";
        }
        else {
            device = (IDECPU)input;
            device.addEventListener(this);
        }

        this.xdcRoot = xdcRoot;
        this.xdcPath = xdcPath;
        // This runs after both paths are stored. A path problem replaces the null-session message
        // set above.
        verifyPaths();

        ControllerMap.debugPrint("XDCROOT = " + xdcRoot);
        ControllerMap.debugPrint("XDCPATH = " + xdcPath);

        setting = new ViewDisplaySetting(
                      ViewDisplaySetting.DisplayCharacteristics.VIEW_TABS_ON_SELECT_MODE);

        ControllerMap.timestamp("End of ROVController constructor.");
    }


    /**
     * Constructor without paths.
     *
     * @param input  Incoming variable, should be of type <code>IDECPU</code>.
     */
    public ROVController(Object input) {

        // This form skips path checking and display settings. xdcRoot and xdcPath stay null,
        // badXdcRoot stays empty, and getDisplaySettings returns null.
        ControllerMap.timestamp("Beginning of ROVController constructor.");

        device = (IDECPU)input;
        device.addEventListener(this);

        ControllerMap.timestamp("End of ROVController constructor.");
    }

    /** Verify the paths passed in by the user, and fill in any paths left blank. */
    private void verifyPaths() {

        //Initialize null paths
        if (xdcPath == null) {
            // An unset XDCPATH is allowed and becomes empty, so ROVServerReader receives an empty
            // string rather than null.
            xdcPath = "";
        }

        //Verify XDCROOT
        if (xdcRoot == null || xdcRoot.equals("")) {
            badXdcRoot = "The path to the XDC tools has not been set.";
        }
        else if (!new File(xdcRoot).exists()) {
            badXdcRoot = "The specified path to the XDC tools \"" + xdcRoot
                       + "\" does not exist.";
        }
    }

    /**
     * This can only be called after initialize() has created the reader. The cast requires a
     * ROVServerReader.
     */
    public void setServer(IServer server) {
        ((ROVServerReader) reader).setServer(server);
    }

    public void initialize() {

        ControllerMap.timestamp("Beginning of ROVController.initialize");

        ControllerMap.debugPrint("===== Initialize has been called ========");

        // Path errors stop startup here without a message. getParentNodes throws badXdcRoot as the
        // visible error.
        if (!badXdcRoot.equals("")) {
            return;
        }

        // No symbol package or no symbol files means no program is loaded. reader stays null, so
        // getParentNodes reports that nothing is loaded.
        if (  (SymbolManager.get().getSymbolPackage(null, device) == null) ||
              (SymbolManager.get().getSymbolPackage(null, device).getSymbolFiles().length == 0)) {
            ControllerMap.debugPrint("No program loaded (no symbol package / symbol files), returning from initialize.");
            return;
        }

        // The connection state is re-read from the device because initialize is also reached from
        // events where the cached flag may be stale.
        targetConnected = device.isTargetConnected();
        if (!targetConnected) {
            return;
        }

        //Get filename of current application
        String filename = SymbolManager.get().getSymbolPackage(null, device).getSymbolFiles()[0].getSymbolFileName();
        ControllerMap.debugPrint("Filename = " + filename);

        // Only backslash is treated as a separator. "C:\\proj\\app.out" gives "app.out". A name
        // with no backslash has lastIndexOf of -1, so the whole string is kept.
        execName = filename.substring(filename.lastIndexOf('\\') + 1);

        // The index identifies this controller to the server reader. shutdown() removes it from
        // ControllerMap.
        controllerIndex = ControllerMap.addController(this);
        symTab = new SymbolTable(device);
        memReader = new MemoryImage(device);

        // Create ROV request handler
        ControllerMap.timestamp("ROVController.initialize creating new ROVServerReader instance.");
        ControllerMap.debugPrint("CPU = " + device.getCPUSubFamily());
        reader = new ROVServerReader(controllerIndex, filename, xdcRoot, xdcPath, device.getCPUSubFamily());

        viewManager = new ViewManager(this, reader);

        ControllerMap.timestamp("ROVController.initialize calling start on ROVServerReader thread.");
        // The reader runs on its own thread. Requests go in through putRequest, and answers come
        // back through putResult and putException from that thread, which is why those accessors
        // are synchronized.
        Thread t = new Thread(reader);
        t.setName("ROV Server Reader Thread");
        t.start();

        // The module list request is placed on the queue from getParentNodes()

        ControllerMap.debugPrint("Server Reader started.");
        // reset() leaves the abort flag set, so it is cleared once a new server is running.
        clearAbortFlag();
        return;
    }

    /**
     * Public method invoked from the IPropertySupport interface by the Grid viewer
     * when it is time to build the grid.
     * 
     * @return Root of module tree, top level node shows the top level package
     *         containing all modules
     */
    @Override
    public Node[] getParentNodes() throws DataNotAvailableException, ReadingErrorException {

        ControllerMap.debugPrint("ROVController - Inside getParentNodes...");

        //ROV did not start due to incorrect path parameters
        if (!badXdcRoot.equals("")) {
            throw new ReadingErrorException(badXdcRoot);
        }

        //No program or symbols loaded - got here via program unload
        if (reader == null) {
            targetConnected = device.isTargetConnected();
            if (programLoading) {
                throw new ReadingErrorException("Waiting for program to finish loading...");
            }
            if (!targetConnected) {
                throw new ReadingErrorException("Target is not connected.");
            }
            throw new ReadingErrorException("No program or symbols loaded.");
        }

        //See if there was a start up failure
        if (startupFail != null) {
            throw new ReadingErrorException("ROV failed to start.\n\n"
                                            + startupFail + "\n\n"
                                            + "To correct path issues:\n"
                                            + "For CCS projects, go to the project properties, look "
                                            + "under CCS Build->RTSC->Products and Repositories, and "
                                            + "ensure that all required products and repositories are "
                                            + "checked. "
                                            + "Or, to set the default path settings for all applications "
                                            + "built outside of CCS, go to "
                                            + "Window->Preferences...->CCS->"
                                            + "RTSC->Products and Respositories. "
                                            + "Finally, close and "
                                            + "re-open ROV (make sure ROV is closed in "
                                            + "all perspectives). In older versions of CCS, you will have "
                                            + "to terminate and relaunch the debug session for the changes "
                                            + "to take effect.");
        }

        // The tree is cached after the first complete module list. Only reset() clears it, and the
        // next call then starts a new request.
        if (moduleTree != null) {
            // We already have the module tree
            ControllerMap.debugPrint("Module Tree complete, returning tree");
            return moduleTree;
        }

        // This is the first poll of a session. Exactly one ModuleListRequest is queued. The grid
        // gets a DataNotAvailableException carrying a message and percentage (20) instead of nodes
        // until the result arrives.
        if (parentsRequested == false) {
            // Place the module list request
            ControllerMap.debugPrint("Placing new module list request");
            parentsRequested = true;
            ServerRequest req = new ServerRequest.ModuleListRequest(this);
            reader.putRequest(req);

            startupMessage = "Creating XDC Shell ...";
            startupPercent  = 20;
            DataNotAvailableException startupE = new DataNotAvailableException(startupMessage);
            startupE.setPercentage(startupPercent);
            ControllerMap.debugPrint("===== Setting percentage to 10% =======");
            throw startupE;
        }


        // Check for exceptions
        if (getException() != null) {
            ControllerMap.debugPrint("Controller received exception from server.");
            throw new ReadingErrorException("Received exception from ROV server:\n"
                                            + getException());
        }

        if (getResult() != null) {
            // We have received result, so build node list starting with app name
            ControllerMap.debugPrint("Module list received, parsing...");

            // A single root, named after the executable, holds all module nodes and is fully
            // expanded.
            ContentNode root = new ContentNode();
            root.setDisplayName(execName);
            root.setIcon(execIcon);
            root.setNIcon(execIcon);
            root.setChildren(getResult());
            root.setExpandAll(true);

            moduleTree = new Node[1];
            moduleTree[0] = root;

            ControllerMap.debugPrint("======== Printing nodes... ========");
            for (int i = 0; i < moduleTree.length; i++) {
                printNodes(moduleTree[i],"");
            }

            ControllerMap.debugPrint("Returning module tree in ROVController.getParentNodes: "
                                     + System.currentTimeMillis());

            // Trigger a RHS refresh now that we have the module tree
            fireRHSRefresh();

            return moduleTree;
        } else {
            // Nothing to do but wait
            ControllerMap.debugPrint("ROVController - Updating startup exception.");
            // While waiting, this repeats the message and percentage last stored by
            // updateStartupProgress.
            DataNotAvailableException startupE = new DataNotAvailableException(startupMessage);
            startupE.setPercentage(startupPercent);
            throw startupE;
        }
    }

    public IPropertySupport getTabInterface(Node nIn, Tab tIn) {
        ControllerMap.debugPrint("ROVController.getTabInterface "
                                 + nIn.getDisplayName() + " - "
                                 + tIn.getDisplayName());

        // viewManager exists only between initialize() and reset(). The node and tab must be the
        // ContentNode and ContentTab built by this controller.
        return viewManager.getView((ContentNode)nIn, (ContentTab)tIn);
    }

    /**
     * Method invoked by the CCS IDE Adaptor when CCS app lifecycle events occur
     * during application execution.
     *
     * @param event CCS lifecylce event.  @see com.ti.dvt.ideadapter.IDECPU
     */
    @Override
    public void onIDECPUEvent(int event) {

        printEvent(event);

        switch (event) {
            // SYMBOLS_LOADED is a full restart: any running server is shut down by reset(), then a
            // new one is started. If the target is not connected, only the LHS is refreshed, so
            // getParentNodes reports the disconnected state.
            case 0: // SYMBOLS_LOADED
                if (!device.isTargetConnected()) {
                    ControllerMap.debugPrint("Received SYMBOLS_LOADED, but target is not connected.");
                    targetConnected = false;
                    fireLHSRefresh();
                    return;
                }
                reset();
                initialize();
                fireLHSRefresh();
                return;

            // Nothing is torn down on unload. The server is shut down by the loading,
            // disconnecting and symbol-loaded events.
            case 1: // SYMBOLS_UNLOADED
                return;

            // reset() clears programLoading, so the flag has to be set after the reset, not before
            // it.
            case 10: // CPU_START_PROGRAM_LOADING
                reset();
                programLoading = true;
                fireLHSRefresh();
                return;

            case 11: // CPU_DISCONNECTING
                ControllerMap.debugPrint("CPU Disconnecting, shutting down ROV.");
                targetConnected = false;
                reset();
                fireLHSRefresh();
                return;
           // A server that is already running is kept. initialize() re-checks the connection and
           // the loaded symbols itself.
           case 5: // CPU_CONNECTED
              targetConnected = true;
              if ( reader != null ) {
                  ControllerMap.debugPrint("Server is non-null, ignoring CPU_CONNECTED\n");
                  return;
              }
              initialize();
              fireLHSRefresh();
              break;
           // programLoading is cleared before the early returns, so getParentNodes stops reporting
           // "Waiting for program to finish loading" even when this event starts nothing.
           case 8: // CPU_PROGRAM_LOADED
              programLoading = false;
              if ( reader != null ) {
                  ControllerMap.debugPrint("Server is non-null, ignoring PROGRAM_LOADED\n");
                  return;
              }
              if (!device.isTargetConnected()) {
                  ControllerMap.debugPrint("Device is not connected, ignoring PROGRAM_LOADED\n");
                  return;
              }
              initialize();
              fireLHSRefresh();
              break;

            default:
                // serverInitialized is public and this class only ever clears it. Halt and run
                // events are ignored until it is set true, because viewManager and reader may not
                // exist yet.
                if (!serverInitialized) {
                    ControllerMap.debugPrint("Server not yet initialized...");
                    return;
                }
                switch (event) {
                    case 2: { // CPU_HALTED
                        ControllerMap.debugPrint("Received CPU Halted event.");

                        // While frozen, the running state and abort flag still follow the target.
                        // The view maps and the server cache are left alone, so the display keeps
                        // the values from the time of the freeze.
                        if ( rovFrozen ) {
                            setTargetRunning(false);
                            clearAbortFlag();
                            return;
                        }
                        setTargetRunning(false);
                        clearAbortFlag();

                        // The views are rotated before the server cache is cleared, so each view
                        // created after this halt gets the previous view for its key and reads
                        // fresh data.
                        viewManager.onHalt();

                        // Send ClearCacheRequest to server
                        ServerRequest req = new ServerRequest.ClearCacheRequest();
                        reader.putRequest(req);

                        //Fire RHS Update
                        ControllerMap.debugPrint("Firing GUI refresh");

                        fireRHSRefresh();
                        break;
                    }

                    case 3: // CPU_RUNNING
                        ControllerMap.debugPrint("Received CPU Running event.");

                        if ( rovFrozen ) {
                            setTargetRunning(true);
                            setAbortFlag();
                            return;
                        }
                        setTargetRunning(true);
                        setAbortFlag();
                        fireRHSRefresh();
                        break;

                    default:
                        break;
                }
                return;
        }
    }

    /**
     * Public method invoked from the IPropertySupport interface by the Grid viewer
     * when the "refresh" button is pressed.  Fakes running and halted events so
     * that data is read again and the GUI is updated.
     */
    public void refresh() {

        ControllerMap.debugPrint("ROVController - Received refresh command.");

        //Fake running and halted events to cause data to be read and GUI to be updated

        ControllerMap.debugPrint("ROVController.refresh: Firing CPU_RUNNING.");
        // Order matters: CPU_RUNNING raises the abort flag and marks the target running, then
        // CPU_HALTED clears both, rotates the views and clears the server cache. In reverse order
        // the controller would end up marked running with the abort flag set. Both events are
        // dropped until serverInitialized is true.
        onIDECPUEvent(3);

        ControllerMap.debugPrint("ROVController.refresh: Firing CPU_HALTED.");
        onIDECPUEvent(2);
    }

    public void beginRefresh() {
    }

    public void endRefresh() {
    }

    public void refreshTab(String modName, String tabName) {
    }

    /**
     * Public method invoked from the IPropertySupport interface by the Grid viewer
     * at startup time.
     *
     * @return Display settings for ROV.
     */
    public ViewDisplaySetting getDisplaySettings() {
        return setting;
    }

    /**
     * Public method invoked from the IPropertySupport interface by the Grid viewer
     * method for setting a freeze value.  Does nothing.
     *
     */
    public void setPropertyFreeze(Node n, boolean enable) throws DataNotAvailableException {
    }

    /**
     * Public method invoked from the IPropertySupport interface by the Grid viewer
     * for setting a property value.  Does nothing.
     *
     */
    public void setPropertyValue(Node n, Property prop, Object value) throws DataNotAvailableException {
    }

    public boolean addPropertyChangeListener(PropertyChangeListener listener) {
        ControllerMap.debugPrint("ROVController - Adding controller listener");
        listeners.add(listener);
        return true;
    }
    
    public Node getChildNode(Node node, int index) throws DataNotAvailableException {
        ContentNode cn = (ContentNode) node;
        // There is no bounds check. An index outside the children array throws
        // ArrayIndexOutOfBoundsException.
        return cn.getChildren()[index];
    }

    public Node[] getChildNodes(Node node) throws DataNotAvailableException {
        ContentNode cn = (ContentNode) node;
        return cn.getChildren();
    }

    public Property[] getNodeProperties(Node node) throws DataNotAvailableException {
        return null;
    }

    public Property getNodeProperty(Node node, int index) throws DataNotAvailableException {
        return null;
    }

    public Tab[] getNodeTabs(Node node) {

        ContentNode cn = (ContentNode) node;

        return cn.getTabs();

    }

    public int getNumOfChildNodes(Node node) throws DataNotAvailableException {
        return getChildNodes(node).length;
    }

    public int getNumOfNodeProperties(Node node) throws DataNotAvailableException {
        return 0;
    }

    public boolean removePropertyChangeListener(PropertyChangeListener listener) {
        return listeners.remove(listener);
    }

    public synchronized void putResult(ContentNode[] result) {
        this.result = result;
    }

    private synchronized ContentNode[] getResult() {
        return result;
    }

    public synchronized void putException(String exception) {
        this.exception = exception;
    }

    private synchronized String getException() {
        return exception;
    }

    /**
     * Set or clear the target running flag.  Invoked from {@link #onIDECPUEvent(int)}
     * when CPU running and halted events are received.
     *
     * @param running True == target is running, False == target is halted.
     */
    public synchronized void setTargetRunning(Boolean running) {
        this.targetRunning = running;
    }

    /**
     * Get the target running state.  Returns false only if the running flag
     * is clear and the target is suspended.
     *
     * @return True == target is running, False == target is halted.
     */
    public synchronized Boolean getTargetRunning() {
        // It is reported halted only when the flag is clear and the device also reports suspended.
        // Any other combination counts as running.
        if ((targetRunning == false) && (device.isTargetSuspended())) {
            return false;
        }
        return true;
    }

    /**
     * Freeze or unfreeze the ROV display.
     *
     * @param freeze True == freeze the GUI, display values as of time of
     *        freeze request.  False == refresh actual data values.
     */
    public void freeze(boolean freeze) {
        ControllerMap.debugPrint("ROVController - freeze called: " + freeze);
        // Unfreezing re-reads the data through refresh(). Freezing only redraws.
        rovFrozen = freeze;
        if ( !freeze ) {
        	refresh();
        } else {
        	fireRHSRefresh();
        }
    }

    public Boolean getRovFrozen() {
        return rovFrozen;
    }

    /** Fire an update to the controller listeners to perform a LHS refresh */
    public void fireLHSRefresh() {
        ControllerMap.debugPrint("Firing LHS Refresh");
        GridChangeEvent e = new GridChangeEvent(this, null, null, null, "grid_lhs_refresh");
        // The listener list is a Vector indexed by position, and its size is re-read on each pass.
        for (int i=0;i<listeners.size();i++) {
            listeners.get(i).propertyChange(e);
        }
    }

    /** Fire an update to the controller listeners to performa RHS refresh */
    public void fireRHSRefresh() {
        ControllerMap.debugPrint("Firing RHS Refresh");
        GridChangeEvent e = new GridChangeEvent(this, null, null, null, "grid_RHS_refresh");
        for (int i=0;i<listeners.size();i++) {
            listeners.get(i).propertyChange(e);
        }
    }


    public void fireAutoFit() {
        GridChangeEvent e = new GridChangeEvent(this, null, null, null, "grid_auto_fit");
        for (int i=0;i<listeners.size();i++) {
            listeners.get(i).propertyChange(e);
        }
    }

    public synchronized boolean getAbortFlag() {
        return abortFlag;
    }

    public synchronized void setAbortFlag() {
        ControllerMap.debugPrint("Setting abort flag true.");
        abortFlag = true;
    }

    public synchronized void clearAbortFlag() {
        abortFlag = false;
    }


    private void printEvent(int event) {
        switch (event) {
            case 0:
                ControllerMap.debugPrint("------ Received event: SYMBOLS_LOADED");
                break;
            case 1:
                ControllerMap.debugPrint("------ Received event: SYMBOLS_UNLOADED");
                break;
            case 2:
                ControllerMap.debugPrint("------ Received event: CPU_HALTED");
                break;
            case 3:
                ControllerMap.debugPrint("------ Received event: CPU_RUNNING");
                break;
            case 4:
                ControllerMap.debugPrint("------ Received event: CPU_BREAKPOINT_HIT");
                break;
            case 5:
                ControllerMap.debugPrint("------ Received event: CPU_CONNECTED");
                break;
            case 6:
                ControllerMap.debugPrint("------ Received event: CPU_DISCONNECTED");
                break;
            case 7:
                ControllerMap.debugPrint("------ Received event: CPU_RESET");
                break;
            case 8:
                ControllerMap.debugPrint("------ Received event: CPU_PROGRAM_LOADED");
                break;
            case 9:
                ControllerMap.debugPrint("------ Received event: CPU_RESTART");
                break;
            case 10:
                ControllerMap.debugPrint("------ Received event: CPU_START_PROGRAM_LOADING");
                break;
            case 11:
                ControllerMap.debugPrint("------ Received event: CPU_DISCONNECTING");
                break;
            case 12:
                ControllerMap.debugPrint("------ Received event: CPU_ON_MEMORY_UPDATE");
                break;
            case 13:
                ControllerMap.debugPrint("------ Received event: CPU_EXT_MEMORY_CHANGE");
                break;
            case 14:
                ControllerMap.debugPrint("------ Received event: CPU_ON_FATAL");
                break;
            default:
                ControllerMap.debugPrint("------ Received unkown event: " + event);
                break;

        }
    }

    /**
     * The stored values are what getParentNodes reports while the module list is still pending.
     */
    public void updateStartupProgress(int percent, String message) {
        startupPercent = percent;
        startupMessage = message;
        fireLHSRefresh();
    }

    public void shutdown() {
        ControllerMap.debugPrint("====== Shutdown has been called =========");

        // The listener is removed first, so no event can start a new server during shutdown.
        device.removeEventListener(this);
        setAbortFlag();

        if (reader != null) {
            ServerRequest req = new ServerRequest.ShutDownRequest();
            reader.putRequest(req);
            // The reader is dropped right after the shutdown request is queued. The reader thread
            // handles that request from its own queue.
            reader = null;
        }
        ControllerMap.removeController(controllerIndex);
    }

    /**
     * This returns to the state before initialize(). The device registration, targetConnected,
     * controllerIndex, the XDC paths and any problem with them are kept.
     */
    public void reset() {

        ControllerMap.debugPrint("====== Reset has been called =========");

        rovFrozen  = false;
        targetRunning = false;
        programLoading = false;

        serverInitialized = false;

        // The abort flag is raised before the shutdown request is queued.
        setAbortFlag();
        // Clearing this lets the next getParentNodes queue a new module list request.
        parentsRequested = false;

        if (reader != null) {
            ServerRequest req = new ServerRequest.ShutDownRequest();
            reader.putRequest(req);
        }

        viewManager = null;

        moduleTree = null;
        result     = null;
        symTab     = null;
        memReader  = null;
        reader     = null;
        exception  = null;

        execName = "";

        startupPercent = 0;
        startupMessage = "";

        startupFail = null;
    }

    //--------------  Debug Methods
    public void printNodes(Node node, String pad) {

        ControllerMap.debugPrint(pad+"'"+node.getDisplayName()+"'");

        // Failures while counting or visiting children are printed and skipped, so one bad node
        // does not stop the dump.
        int numChildren = 0;

        try {
            numChildren = getNumOfChildNodes(node);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < numChildren; i++) {
            try {
                printNodes(getChildNode(node, i), pad+"  ");
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Object getPropertyValue(Node node, Property property) throws DataNotAvailableException, ReadingErrorException {
        return null;
    }

    public Format getPropertyFormat(Node node, Property prop) throws DataNotAvailableException {
        return null;
    }

    @Override
    public ICellEditorValidator getPropertyValidator(Node node,
                                                     Property property) throws DataNotAvailableException {
        return null;
    }

    public ViewManager getViewManager() {
        return viewManager;
    }

    public IDECPU getIDECPU() {
        return device;
    }

    public IMemoryImage getMemoryReader() {
        return memReader;
    }

    public ISymbolTable getSymbolTable() {
        return symTab;
    }
}
