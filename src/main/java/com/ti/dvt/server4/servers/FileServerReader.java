/*
 * Loads an XML file into DOM nodes, then answers queued requests only by telling listeners to
 * refresh, without returning any data. The constructor reads and parses the file and keeps the
 * child nodes of the first parsed node. run takes one request at a time from the inherited
 * single-slot queue msgs. It skips clear-cache requests and, after a 100 ms pause, fires a
 * left-hand or right-hand grid refresh. The private lookup helpers search those stored nodes by
 * element name.
 */
package com.ti.dvt.server4.servers;

import com.ti.dvt.gridview.api.GridChangeEvent;
import com.ti.dvt.server4.ControllerMap;
import com.ti.dvt.server4.XmlParser;

import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileServerReader extends ServerReader implements Runnable
{
    /**
     * Children of the first node returned by parseXML; stays null until a file has been parsed.
     */
    NodeList nodes = null;
    
    public FileServerReader( String filename )
    {
        setFileSource(filename);
    }
    
    public void setFileSource(String filename)
    {
        // Reads the whole file line by line and appends "\n" after each line, so the parser sees
        // newline-separated text whatever the file's own line endings.
        File f = new File(filename);
        FileInputStream fis = null;
        try
        {
            fis = new FileInputStream(f);
        } catch (Exception e)
        {
            e.printStackTrace();
            // If the file cannot be opened, nodes keeps whatever value it had before.
            return;
        }
        BufferedReader br = new BufferedReader(new InputStreamReader(fis));
        StringBuilder sb = new StringBuilder();
        String line = "";
        try
        {
            while ((line = br.readLine()) != null)
            {
                sb.append(line + "\n");
            }
            br.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        
        NodeList root = XmlParser.parseXML(sb.toString());
        nodes = root.item(0).getChildNodes();
    }
    
    public void run()
    {
        ServerRequest req = null;
        
        while (true)
        {
            try
            {
                // Blocks until putRequest fills the queue, which holds at most one request.
                req = msgs.take();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            
            // A clear-cache request fires no event.
            if (req.clearCache)
            {
                /* Do not actually clear any cache for File Server */
                continue;
            }
            
            GridChangeEvent e = null;
            
            // Any request that doesn't list modules, a shutdown request included, takes the
            // right-hand refresh branch.
            if (req.listModules)
            {
                System.out.println("FileServer retrieiving module list.");
                try
                {
                    Thread.sleep(100);
                } catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                // The event carries no values, only the name "grid_lhs_refresh".
                e = new GridChangeEvent(this, null, null, null, "grid_lhs_refresh");
                firePropertyChange(e);
            }
            else
            {
                System.out.println("FileServer retrieving " + req.tabName + " "
                                   + req.moduleName);
                try
                {
                    Thread.sleep(100);
                } catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                e = new GridChangeEvent(this, null, null, null, "grid_RHS_refresh");
                firePropertyChange(e);
            }
        }
    }
    
    /**
     * Returns the children of the first element named ModuleList, or null if there is none.
     */
    private NodeList getModuleList()
    {
        for (int i=0; i<nodes.getLength(); i++)
        {
            if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE
                && nodes.item(i).getNodeName().equals("ModuleList"))
                return nodes.item(i).getChildNodes();
        }

        return null;
    }
    
    /**
     * Descends three levels, each time taking the first matching element: the Views element, then
     * the element named tabName, then the one named modName. Returns that element's children, or
     * null if no module matches.
     */
    private NodeList getModule(String tabName, String modName)
    {
        NodeList tabs = null;
        NodeList modViews = null;
        for (int i=0; i<nodes.getLength(); i++)
        {
            if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE
                    && nodes.item(i).getNodeName().equals("Views"))
            {
                tabs = nodes.item(i).getChildNodes(); 
                break;
            }
        }
        
        for (int i=0; i<tabs.getLength(); i++)
        {
            if (tabs.item(i).getNodeType() == Node.ELEMENT_NODE
                    && tabs.item(i).getNodeName().equals(tabName))
            {
                modViews = tabs.item(i).getChildNodes();
                break;
            }
        }
        
        for (int i=0; i<modViews.getLength(); i++)
        {
            if (modViews.item(i).getNodeType() == Node.ELEMENT_NODE
                    && modViews.item(i).getNodeName().equals(modName))
            { 
                return modViews.item(i).getChildNodes(); 
            }
        }
        
        return null;
    }
    
    protected void firePropertyChange(GridChangeEvent e)
    {
        ControllerMap.debugPrint("ServerReader.firePropertyChange");
        // Calls each listener in the order it was added, on the calling thread, which is the run
        // thread here.
        for (int i=0; i<listeners.size(); i++)
        {
            PropertyChangeListener listener = listeners.get(i);
            listener.propertyChange(e);
        }
    }
}
