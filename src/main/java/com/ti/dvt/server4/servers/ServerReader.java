package com.ti.dvt.server4.servers;

import com.ti.dvt.server4.ControllerMap;

import java.beans.PropertyChangeListener;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;

public class ServerReader implements IServerReader, Runnable 
{
    private boolean working = false;
    private ServerRequest curReq = null;
    
    /**
     * Capacity 1 holds at most one pending request. putRequest replaces a pending view or
     * module-list request instead of queueing behind it.
     */
    public ArrayBlockingQueue<ServerRequest> msgs = 
        new ArrayBlockingQueue<ServerRequest>(1);
    
    /* Change listeners will be notified of requests to refresh the GUI */
    Vector <PropertyChangeListener> listeners = new Vector();
    
    
	/* Place a request in the queue for this server reader */
	public void putRequest(ServerRequest req)
	{
	    ServerRequest r = msgs.peek();
	    if (r != null)
	    {
	        if (!r.clearCache && !r.shutDown )
	        {
	            ControllerMap.debugPrint("Overwriting request " + r.print() +
                                         " with new request " + req.print());
	            // Only the newest view or module-list request is kept. The older one is dropped
	            // without its client being told.
	            msgs.clear();
	            msgs.add(req);
	        }
	        else
	        {
                /* Don't overwrite the present request if it is non-module
                 * view request like a clear cache or a shutdown request.
                 */
                ControllerMap.debugPrint("ServerReader.putRequest - Waiting for request " + r.print() +
                                         " to be taken before placing " + req.print());
                try
                {
                    // put() blocks the caller until the reader takes the pending clear-cache or
                    // shutdown request, so those are never overwritten.
                    msgs.put(req);
                }
                catch (Exception e) { e.printStackTrace(); }
            }
	    }
	    else
	        msgs.add(req);
	}
	
    /**
     * Add a change listener in order to receive
     * refresh request from the server.
     */
    public boolean addPropertyChangeListener(PropertyChangeListener listener)
    {
        listeners.add(listener);
        return true;
    }
    
    /**
     * Remove a change listener.
     * @param listener - The listener to remove.
     * @return True if the listener was registered.
     */
    public boolean removePropertyChangeListener(PropertyChangeListener listener)
    {
        return listeners.remove(listener);
    }
    
    /**
     * Returns the workFlag, true if the server is
     * working.
     * @return The current workFlag.
     */
    public synchronized boolean getWorkFlag()
    {
        return working;
    }
    
    /**
     * Sets the workFlag to a true or false
     * condition.
     * @param flag - The new workFlag.
     */
    protected synchronized void setWorkFlag( boolean flag )
    {
        working = flag;
    }
    
    /**
     * Gets the current request the server is working on.
     * @return Returns the current request.
     */
    protected synchronized ServerRequest getCurrentRequest()
    {
        return curReq;
    }
    
    /**
     * Sets the server reader's current request
     * to req.
     * @param req - THe new request the server reader is working on.
     */
    protected synchronized void setCurrentRequest( ServerRequest req )
    {
        curReq = req;
    }
    
    /**
     * Compares a request to the current request to determine
     * if the current request is a duplicate.
     * @param req - The request to compare.
     * @return - True if req is a duplicate, false if not.
     */
    public synchronized boolean duplicateRequest( ServerRequest req )
    {
        ServerRequest cReq = getCurrentRequest();
        // A duplicate must match both flags, the same client instance and equal names; shutDown is
        // not compared. Names use equals, which is why requests hold "" instead of null.
        if ((req.clearCache == cReq.clearCache)
             && (req.listModules == cReq.listModules)
             && (req.client == cReq.client)
             && (req.moduleName.equals(cReq.moduleName))
             && (req.tabName.equals(cReq.tabName)))
        {
            return true;
        }
        
        return false;
    }
    
    /**
     * The base reader does no work; subclasses supply the request loop.
     */
    public void run() {}

}
