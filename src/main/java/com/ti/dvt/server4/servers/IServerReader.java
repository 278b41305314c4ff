package com.ti.dvt.server4.servers;

import com.ti.dvt.server4.ContentNode;

import java.beans.PropertyChangeListener;
import java.util.Vector;

/**
 * IServerReader is the interface ROVController
 * expects from a server reading thread. It merely
 * asserts that the thread can take requests, that
 * the controller may subscribe to Property Change
 * events of the thread, and that the thread is
 * not currently working on a command.
 *
 */
public interface IServerReader 
{
    /* Change listeners will be notified of requests to refresh the GUI */
    static Vector <PropertyChangeListener> listeners = new Vector();
    
    
    /* Place either a retrieve or list modules request to the server */
    void putRequest( ServerRequest req );
    
    /* Add a change listener to receive refresh request from the server. */
    boolean addPropertyChangeListener(PropertyChangeListener listener);
    
    /* Remove a change listener. */
    boolean removePropertyChangeListener(PropertyChangeListener listener);
    
    /* Returns the workFlag, true if the server is working. */
    boolean getWorkFlag();
    
    /**
     * Compares a request to the current request to determine
     * if the current request is a duplicate.
     * @param req - The request to compare.
     * @return - True if req is a duplicate, false if not.
     */
    boolean duplicateRequest( ServerRequest req );
    
    /* Clients of the server will have these functions,
     * the server doesn't care about anything but the result
     * or an error message.
     */
    interface IServerClient 
    {
        /**
         * Receives the view or module list for a request. It is called on the server reader thread
         * before the matching refresh event fires.
         */
        void putResult( ContentNode[] result );
        
        /**
         * Receives the server's error text for a failed request. Module view errors arrive with
         * their trailing parenthesised part removed.
         */
        void putException( String msg );  
    }
}
