package com.ti.dvt.server4.servers;

import com.ti.dvt.server4.ContentNode;
import com.ti.dvt.server4.ContentProperty;
import com.ti.dvt.server4.ContentTab;
import com.ti.dvt.server4.ControllerMap;
import com.ti.dvt.server4.NodeFactory;
import com.ti.dvt.server4.ROVController;
import com.ti.rta.support.file.FileLookup;
import com.ti.rta.support.ideadapter.MemoryImage;
import com.ti.rta.support.ideadapter.SymbolTable;

import java.util.Properties;

import xdc.rov.IMemoryImage;
import xdc.rov.Sections;
import xdc.tools.Server;
import xdc.tools.ServerSocket;

/**
 * ROVServerReader receives requests from the 
 * ROVController for some ModuleView and passes
 * them on to the server, reporting the results
 * back to the requesting client.
 *
 */
public class ROVServerReader extends ServerReader implements Runnable 
{
    public Server rovServer;
    private ROVController controller;
    private IServer server;

    /**
     * Creates new Server reading thread and starts a new
     * xdc.tools.Server.
     * @param index - The index of this server reader.
     * @param execPath - The path of the executable passed to the server.
     * @param xdcRoot - The XDC root directory.
     * @param xdcPath - The XDC package path.
     * @param cpuSubFamily - The CPU subfamily.
     */
    public ROVServerReader(int index, String execPath, String xdcRoot, 
            String xdcPath, int cpuSubFamily)
    {
        /* Look up the controller for this server reader */
        controller = ControllerMap.getController(index);
        // Marks the controller as not yet initialized before the server is created.
        controller.serverInitialized = false;
        /* Prepare the argument list for creating the xdc.tools.Server */
        String[] cmdArgs = new String[3];
        // Each option letter is joined directly to its value, e.g. index 2 gives "-i2".
        cmdArgs[0] = "-v3.4";
        cmdArgs[1] = "-e" + execPath;
        cmdArgs[2] = "-i" + index;
        
        /* Create a new xdc.tools.Server */
        try
        {
            ControllerMap.timestamp("Creating new xdc.tools.Server.");
            ControllerMap.debugPrint("ROVServerReader XDCPATH = " + xdcPath);
            ControllerMap.debugPrint("ROVServerReader XDCROOT = " + xdcRoot);
            // The new set uses the JVM system properties as defaults, so only the four XDC keys
            // are overridden and all other lookups fall through.
            Properties xdcProps = new Properties(System.getProperties());
            xdcProps.setProperty("XDCPATH", xdcPath);
            // Joins the package path and XDCROOT/packages with ';', e.g. "C:/a" and "C:/xdc" give
            // "C:/a;C:/xdc/packages".
            xdcProps.setProperty("xdc.path", xdcPath + ";" + xdcRoot + "/packages");
            xdcProps.setProperty("XDCROOT", xdcRoot);
            xdcProps.setProperty("xdc.root", xdcRoot);
            Class[] classes = {Sections.class,
                               IMemoryImage.class,
                               ControllerMap.class,
                               NodeFactory.class,
                               IServer.class,
                               ContentNode.class,
                               ContentProperty.class,
                               ContentTab.class,
                               MemoryImage.class,
                               SymbolTable.class,
                               FileLookup.class
                               };
            rovServer = new Server("xdc.rov.server", cmdArgs, new ServerSocket(), xdcProps, classes);
        } 
        catch (Exception e)
        {
            ControllerMap.debugPrint("Caught an exception creating server:");
            e.printStackTrace();
            // The failure text goes into startupFail and a left panel refresh is fired so the UI
            // can show it. rovServer stays unset after this return.
            controller.startupFail = "Problem creating the ROV server: " + e;
            controller.fireLHSRefresh();
            return;
        }
        
        ControllerMap.timestamp("Calling xdc.tools.Server start.");
        rovServer.start();
    }
    
    /**
     * Must be set before any request is taken; clearCache, listModules and requestModuleView all
     * call this server.
     */
    public void setServer( IServer server )
    {
        this.server = server;
    }

    /**
     * Run method completes the initialization process
     * with the target by waiting for a ready message
     * from the server. Exits on failure. Accepts requests
     * to list Modules and get views of target data for
     * UI display. Handles cleanup upon shutdown of the
     * target connection.
     */
    public void run()
    {
        /* Wait for ROV Server to successfully start */
        ControllerMap.debugPrint("Waiting for response from server...");
        // Blocks until the server's first message. Only "started" lets the request loop begin.
        // null means the server hit a Java exception, and any other text becomes the shown failure
        // reason.
        String result = rovServer.read();
        if (result == null)
        {
            ControllerMap.debugPrint("Server failed to start. Received null, the " +
                    "xdc.tools.Server must have caught a Java Exception.");
            controller.startupFail = "ROV failed to initialize for an unknown reason. "
                                   + "Issues with the package path are the most common cause.";
            controller.fireLHSRefresh();
            return;
        }
        if (!result.equals("started"))
        {
            ControllerMap.debugPrint("Server failed to start. Received message: " + result); 
            controller.startupFail = result;
            controller.fireLHSRefresh();
            return;
        }
        ServerRequest req = null;

        while (true)
        {
            // The flag is false only while waiting on the queue, so getWorkFlag() tells the
            // controller whether a request is in progress.
            setWorkFlag(false);
            ControllerMap.debugPrint("ROVServerReader - Waiting for request.");

            try
            {
                req = msgs.take();  
            } 
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // The request is recorded before the flag is raised, so duplicateRequest() compares
            // against the request now running.
            setCurrentRequest(req);
            setWorkFlag(true);

            ControllerMap.debugPrint("ROVServerReader received request: " + req.print());

            // Clear-cache is checked before shutdown. Neither one fires a refresh or reaches a
            // client, since both carry a null client.
            if (req.clearCache)
            {
                clearCache();
                continue;
            }

            if (req.shutDown)
            {
                shutDown();
                ControllerMap.debugPrint("ROVServerReader quiting.");
                // Leaves the loop for good; any request queued after this is never taken.
                break;
            }

            if (req.listModules)
            {
                listModules(req);
            }
            else
            {
                requestModuleView(req);
            }
        }
    }
    
    private void clearCache()
    {
        server.clearCache();
    }

    /**
     * Shutdown procedures for ending this connection.
     * Sends the quit command to the xdc.tools.Server,
     * waits for its reply and stops it.
     */
    private void shutDown()
    {
        // Sends the quit command and waits for the server's reply before stopping it. The read
        // blocks until the server answers.
        rovServer.write("q");
        rovServer.read();
        rovServer.stop();
    }
    
    /**
     * Asks the server for the list of all 
     * available modules.
     * @param req - The request for a list of modules.
     */
    private void listModules(ServerRequest req)
    {
    	ContentNode[] rootNodes;
    	
        try {
        	rootNodes = server.listModules();
        } catch( Exception e ) {
            System.out.println("ROV plugin caught exception from server:");
            e.printStackTrace();
            req.client.putException(e.toString());
            controller.fireLHSRefresh();
            return;
        }
       
        // The result is delivered to the client before the left panel refresh fires.
        req.client.putResult(rootNodes);
        controller.fireLHSRefresh();
    }
    
    /**
     * Asks the server for some Module View.
     * @param req - The request for some Module View.
     */
    private void requestModuleView(ServerRequest req)
    {
        ControllerMap.debugPrint("Writing Request: m " + req.moduleName 
                + " " + req.tabName);
        ContentNode[] result = null;
        try
        {
            result = server.retrieveView( req.moduleName, req.tabName );
        }
        catch (Exception e)
        {
            // A message starting with "abort" means the view was aborted. The controller's abort
            // flag is cleared and the client gets neither a result nor an error.
            if (e.getMessage() != null && e.getMessage().startsWith("abort"))
            {
                ControllerMap.debugPrint("Caught abort from server.");
                controller.clearAbortFlag();
            }
            else
                {
                    String message = (e.getMessage() != null) ? e.getMessage() : e.toString();
                    // Drops the last parenthesised part and the character before it, e.g. "Bad
                    // view (x.js#12)" becomes "Bad view". A message with no such part is kept whole.
                    int place = message.lastIndexOf("(");
                    if (place > 0)
                        message = message.substring(0,place - 1);
                    req.client.putException(message);
                }
            // The right panel refresh fires on abort and on error alike, so the UI updates either
            // way.
            controller.fireRHSRefresh(); 
            return;
        }
        
        req.client.putResult(result);
        controller.fireRHSRefresh();
    }
    
    /**
     * Reports an error to the requesting client and
     * the controller.
     * @param req - The request that resulted in error.
     * @param errorMsg - The error message.
     */
    private void reportError(ServerRequest req, String errorMsg)
    {
        ControllerMap.debugPrint( errorMsg );
        req.client.putException(errorMsg);
        controller.fireRHSRefresh();
    }
}
