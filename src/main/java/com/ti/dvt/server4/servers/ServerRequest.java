package com.ti.dvt.server4.servers;

import com.ti.dvt.server4.servers.IServerReader.IServerClient;

/**
 * ServerRequest aids classes utilizing ServerReaders to
 * place commands into the Reader's messages queue.
 *
 */
public class ServerRequest 
{
    IServerClient client = null;
    /**
     * Non-view requests keep empty names rather than null, so duplicateRequest() can call equals
     * on them.
     */
    String moduleName = "";
    String tabName = "";
    boolean listModules = false;
    boolean clearCache = false;
    boolean shutDown = false;

    /**
     * Creates a new ServerRequest object.
     * @param client - IServerClient of the sender of this request.
     * @param moduleName - The name of the module the request pertains to.
     * @param tabName - The view the request pertains to.
     * @param listModules - True if requesting to list modules, false if not.
     * @param clearCache - True if requesting to clear the cache, false if not.
     * @param shutDown - True if request to shutDown the processing of requests.
     */
    public ServerRequest( IServerClient client, 
                          String moduleName, 
                          String tabName,
                          boolean listModules,
                          boolean clearCache,
                          boolean shutDown)
    {
        // Nothing checks that only one flag is set. The ROV reader acts on clearCache first, then
        // shutDown, then listModules, and otherwise treats the request as a view request.
        this.client = client;
        this.moduleName = moduleName;
        this.tabName = tabName;
        this.listModules = listModules;
        this.clearCache = clearCache;
        this.shutDown = shutDown;
    }
    
    /**
     * Intended for clients to request the list of
     * available modules.
     */
    public static class ModuleListRequest extends ServerRequest 
    {
        public ModuleListRequest(IServerClient client)
        {
            // A list request carries empty names and sets only listModules.
            super( client, "", "", true, false, false );
        }
    }
    
    /**
     * Intended for clients to request views of specific
     * modules.
     *
     */
    public static class ModuleRequest extends ServerRequest
    {
        public ModuleRequest(IServerClient client,
                             String moduleName,
                             String tabName)
        {
            super( client, moduleName, tabName, false, false, false );
        }
    }
    
    /**
     * Intended for clients to request that the server reader
     * to clear its server image cache.
     *
     */
    public static class ClearCacheRequest extends ServerRequest
    {
        public ClearCacheRequest()
        {
            // No client is attached, so the outcome of a clear-cache or shutdown is never reported
            // back.
            super( null, "", "", false, true, false);
        }
    }
    
    /**
     * Intended for clients to request that the server reader
     * shutdown all its operations along with the server it
     * is in contact with.
     *
     */
    public static class ShutDownRequest extends ServerRequest
    {
        public ShutDownRequest()
        {
            super( null, "", "", false, false, true);
        }
    }
    
    /**
     * print()
     * Returns a string representation of this request.
     * @return A String representing this request.
     */
    public String print()
    {
        // Each subclass sets at most one flag, so the check order only matters for requests built
        // directly. A view request prints as e.g. "Retrieve Mod Tab".
        if (listModules)
            return "List Modules";
        
        if (clearCache)
            return "Clear Cache";
        
        if (shutDown)
            return "Shutdown";
        
        return "Retrieve " + moduleName + " " + tabName;
    }
}
