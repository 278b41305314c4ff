import com.ti.dvt.gridview.api.IPropertySupport;
import com.ti.dvt.gridview.api.Node;
import com.ti.dvt.gridview.api.Property;
import com.ti.dvt.gridview.api.Tab;
import com.ti.dvt.ideadapter.DebugSession;
import com.ti.dvt.server4.ROVController;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

/**
 * Console driver that prints the module tree, then every tab of every module. It listens for
 * property changes only to learn when asynchronous controller data has arrived.
 */
public class ControllerTest implements PropertyChangeListener {
    ROVController controller;  // the ROV server controller
    volatile boolean dataReady = false; // will be set by propertyChange listener on
                                        // asynchronous data returns

    static Vector<Node> modules; // all root-level modules

    /**
     * Controller test program
     */
    public static void main(String[] args) {
        String p = System.getenv("XDCPATH");
        System.out.println(p);


        // create the controller
        ControllerTest cc = new ControllerTest();
        DebugSession session = new DebugSession();
        cc.controller = new ROVController(session, System.getenv("XDCROOT"), p);
        // Must exist before displayTree runs, because displayTree appends each node that has tabs.
        modules = new Vector<Node>();

        // register a listener so we know when our asynchronous data is ready
        cc.controller.addPropertyChangeListener(cc);

        // loading the program (the first argument) starts the controller
        session.loadProgram(args[0]);

        // Blocks until the controller signals that the root nodes are ready, then fetches them a
        // second time.
        Node[] parentNodes = getParentNodes(cc, cc.controller);

        // display the module tree (null when it could not be read)
        if (parentNodes != null) {
            cc.displayTree(parentNodes, "");
        }

        // display each module (two passes)
        System.out.println("");
        System.out.println("First Pass...");
        for (int i = 0; i < modules.size(); i++) {
            cc.displayModule(modules.get(i));
        }

        // second pass
        System.out.println("\n\n\n\nSecond Pass...");
        // Repeats the same walk over the same list of modules.
        for (int i = 0; i < modules.size(); i++) {
            cc.displayModule(modules.get(i));
        }

        // tell the server to quit, so that the program ends
        cc.controller.shutdown();
    }

    /**
     * Recursively display the module tree starting at the given root
     * @param nodes
     */
    public void displayTree(Node[] nodes, String pad) {
        Tab[] tabs;
        String tabStr;

        // Only nodes whose getNodeTabs is non-null are added to modules. Nodes without tabs are
        // printed by name but never displayed later.
        for (int i = 0; i < nodes.length; i++) {
            tabs = controller.getNodeTabs(nodes[i]);
            tabStr = "";
            if (tabs != null) {
                modules.add(nodes[i]);
                for (int j = 0; j < tabs.length; j++) {
                    tabStr += " " + tabs[j].getDisplayName();
                }
            }
            System.out.println(pad + nodes[i].getDisplayName() + tabStr);

            // A failure fetching children is printed and the loop moves on to the next sibling, so
            // one subtree does not end the walk.
            try {
                displayTree(controller.getChildNodes(nodes[i]), pad + "  ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Display all the tabs in the module rooted at modNode
     * @param modNode
     */
    public void displayModule(Node modNode)
    {
        System.out.println("======== " + modNode.getDisplayName() + " ========");

        // No null check is made here: modules only holds nodes whose tabs were non-null when
        // displayTree ran.
        Tab[] tabs = controller.getNodeTabs(modNode);
        for (int j = 0; j < tabs.length; j++) {
            displayTab(modNode, tabs[j]);
        }
    }

    /**
     * Display the ROV module data for the given tab in the given module node
     * @param modNode
     * @param tab
     */
    public void  displayTab(Node modNode, Tab tab)
    {
        System.out.println("  " + tab.getDisplayName());
        IPropertySupport tabView = controller.getTabInterface(modNode, tab);

        Node[] nodes = null;
        // Null means the second fetch inside getParentNodes still failed.
        nodes = getParentNodes(this, tabView);

        if (nodes == null) {
            System.out.println("    Data Not Available");
            return;
        }

        displayNodeProperties(tabView, nodes, "    ");
    }

    /**
     * Display the properties of the given Nodes from the
     * given model view.  Recurse on any child nodes.
     * @param tabView
     * @param nodes
     * @param pad
     */
    public static void displayNodeProperties(IPropertySupport tabView, 
                                             Node[] nodes, String pad)
    {
        Property[] props;
        String value;
        for (int i = 0; i < nodes.length; i++) {
            System.out.println(pad + "Node: " + nodes[i].getDisplayName());
 
            props = null;
            try {
                // On failure this returns, which skips the remaining sibling nodes at this level
                // as well as this one.
                props = tabView.getNodeProperties(nodes[i]);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // display all properties for this node
            for (int j = 0; j < props.length; j++) {
                value = "";
                try {
                    // A failure on any one property also ends the whole level.
                    value = tabView.getPropertyValue(nodes[i], props[j]).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                System.out.println("  " + pad + props[j].getDisplayName() + "    " + value);
            }

            // recurse on all children
            Node[] children = null;

            try {
                // A failure here only prints. children stays null and recursion is skipped for
                // this node.
                children = tabView.getChildNodes(nodes[i]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (children != null) {
                displayNodeProperties(tabView, children, pad + "  ");
            }
        }
    }

    /**
     * Get the top-level nodes in the controller
     * @param cc
     * @return
     */
    public static Node[] getParentNodes(ControllerTest cc, IPropertySupport view)
    {
        // Two-phase fetch. The first call starts the request and may throw
        // DataNotAvailableException. The method then polls dataReady and asks again.
        Node[] nodes = null;
        boolean requested = false;
        cc.dataReady = false;

        // invoking getParentNodes will fire off a request to the ROV Server
        // and an asynchronous event will be sent back to the 
        // listener when the request is completed.
        try {
            nodes = view.getParentNodes();
        } catch (IPropertySupport.DataNotAvailableException e) {
            // ok, we'll get it again later
            requested = true;
        } catch (IPropertySupport.ReadingErrorException e) {
            // a view says so when it has placed its request
            requested = e.getMessage().equals("Acquiring data...");
            if (!requested) {
                e.printStackTrace();
            }
        }
        if (!requested) {
            return (nodes);
        }

        // wait for the asyncronous data to arrive
        while (!cc.dataReady) {
            try {
                Thread.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reset so the next call waits for its own event rather than reusing this one.
        cc.dataReady = false;

        // invoke getParentNodes again: the data should be there now
        try {
            nodes = view.getParentNodes();
        } catch (IPropertySupport.DataNotAvailableException e) {
            // should not happen!
            System.out.println("Error! Data should be ready now!");
            e.printStackTrace();
        } catch (IPropertySupport.ReadingErrorException e) {
            e.printStackTrace();
        }

        return (nodes);
    }

    /**
     * Listens for property changes in the controller.  Specifically,
     * this allows our program to be notified when asynchronous data
     * is finally available.
     */
    @Override
    public void propertyChange(PropertyChangeEvent arg0) {
        // Any property change counts as ready. The event itself is not inspected.
        dataReady = true;
    }
}
