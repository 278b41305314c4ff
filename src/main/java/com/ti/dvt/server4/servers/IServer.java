/*
 * Server contract: list modules, fetch a module's view, clear cache.
 */
package com.ti.dvt.server4.servers;

import com.ti.dvt.server4.ContentNode;

public interface IServer 
{
    ContentNode[] listModules();
    
    ContentNode[] retrieveView( String moduleName, String ViewName );
    
    void clearCache();
}
