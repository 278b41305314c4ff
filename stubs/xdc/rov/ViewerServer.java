package xdc.rov;

import com.ti.dvt.server4.ContentNode;
import com.ti.dvt.server4.ContentProperty;
import com.ti.dvt.server4.ContentTab;
import com.ti.dvt.server4.ControllerMap;
import com.ti.dvt.server4.NodeFactory;
import com.ti.dvt.server4.ROVController;
import com.ti.dvt.server4.servers.IServer;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the object viewer server ("xdc.rov.server"). The program it reads
 * is an XML file: a ModuleList of Modules with their Tabs, and Views holding,
 * under each tab and module name, the view's Nodes and their Properties (see
 * stubs/programs). It answers the commands "lm", "m module tab" and "q" as text;
 * started for a controller (-i), it hands that controller this IServer.
 */
public class ViewerServer implements IServer {
    private String programFile;
    private int controllerIndex = -1;
    private Element program;     // the program file's root element
    private String loadFailure;  // why the program could not be read, or null

    /**
     * @param args -v<version> -e<program> -i<controller index>, as ROVServerReader
     * passes them, or <version> <program> [<dump>]
     */
    public ViewerServer(String[] args) {
        if (args.length > 1 && !args[1].startsWith("-")) {
            programFile = args[1];
        }
        for (int i = 0; i < args.length; i++) {
            if (args[i].startsWith("-e")) {
                programFile = args[i].substring(2);
            }
            else if (args[i].startsWith("-i")) {
                controllerIndex = Integer.parseInt(args[i].substring(2));
            }
        }
    }

    /**
     * Read the program and attach to the controller, if any.
     * @return the reply to the controller ("started" or why the program could not
     * be read), or null when there is no controller to reply to
     */
    public String start() throws InterruptedException {
        loadFailure = load();
        if (controllerIndex == -1) {
            return null;
        }
        if (loadFailure != null) {
            return loadFailure;
        }
        ROVController controller = ControllerMap.getController(controllerIndex);
        // The controller assigns its reader, then its ViewManager, only after this
        // server has started: setServer needs that reader.
        while (controller.getViewManager() == null) {
            Thread.sleep(10);
        }
        controller.setServer(this);
        controller.serverInitialized = true;
        return "started";
    }

    /** @return null, or why the program file could not be read */
    private String load() {
        try {
            program = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                          .parse(new File(programFile)).getDocumentElement();
            return null;
        } catch (Exception e) {
            return "Can't read the program " + programFile + ": " + e.getMessage();
        }
    }

    public String execute(String command) {
        String[] words = command.trim().split("\\s+");
        if (words[0].equals("q")) {
            return "quit";
        }
        if (loadFailure != null) {
            return loadFailure;
        }
        try {
            if (words[0].equals("lm") && words.length == 1) {
                StringBuilder names = new StringBuilder();
                for (Element module : children(child(program, "ModuleList"), "Module")) {
                    names.append(module.getAttribute("name") + "\n");
                }
                return names.toString();
            }
            if (words[0].equals("m") && words.length == 3) {
                return text(retrieveView(words[1], words[2]), "");
            }
        } catch (IllegalArgumentException e) {
            return e.getMessage();
        }
        return "Unknown command: " + command;
    }

    private String text(ContentNode[] rows, String pad) {
        StringBuilder text = new StringBuilder();
        for (ContentNode row : rows) {
            text.append(pad + row.getDisplayName());
            for (ContentProperty prop : row.getProperties()) {
                text.append(" " + prop.getDisplayName() + "=" + prop.getValue());
            }
            text.append("\n");
            if (row.getChildren() != null) {
                text.append(text(row.getChildren(), pad + "  "));
            }
        }
        return text.toString();
    }

    public ContentNode[] listModules() {
        return packageContents("");
    }

    /** The packages and modules directly in the package named by prefix ("" for all). */
    private ContentNode[] packageContents(String prefix) {
        Vector<ContentNode> nodes = new Vector<ContentNode>();
        Vector<String> packages = new Vector<String>();
        for (Element module : children(child(program, "ModuleList"), "Module")) {
            String name = module.getAttribute("name");
            if (!name.startsWith(prefix)) {
                continue;
            }
            String rest = name.substring(prefix.length());
            int dot = rest.indexOf('.');
            if (dot == -1) {
                ContentNode mod = NodeFactory.createModule(rest, name);
                Vector<Element> tabElements = children(module, "Tab");
                ContentTab[] modTabs = new ContentTab[tabElements.size()];
                for (int i = 0; i < modTabs.length; i++) {
                    modTabs[i] = NodeFactory.createTab(tabElements.get(i).getAttribute("name"),
                                                       tabElements.get(i).getAttribute("type"));
                }
                mod.setTabs(modTabs);
                nodes.add(mod);
            }
            else if (!packages.contains(rest.substring(0, dot))) {
                packages.add(rest.substring(0, dot));
            }
        }
        for (String pkgName : packages) {
            ContentNode[] contents = packageContents(prefix + pkgName + ".");
            boolean hasSubpackages = false;
            for (ContentNode node : contents) {
                hasSubpackages |= node.getTabs() == null; // modules have tabs
            }
            ContentNode pkg = NodeFactory.createPackage(pkgName, prefix + pkgName, hasSubpackages);
            pkg.setChildren(contents);
            nodes.add(pkg);
        }
        return NodeFactory.sortNodes(nodes.toArray(new ContentNode[0]));
    }

    public ContentNode[] retrieveView(String moduleName, String viewName) {
        Element module = child(child(child(program, "Views"), viewName), moduleName);
        if (module == null) {
            // the part in parentheses says where the error was raised
            throw new IllegalArgumentException("No view " + viewName + " of module "
                                               + moduleName + " (xdc.rov.server)");
        }
        return rows(module, moduleName + "." + viewName);
    }

    /** The Nodes under parent, with their properties and child rows. */
    private ContentNode[] rows(Element parent, String viewName) {
        Vector<ContentNode> rows = new Vector<ContentNode>();
        for (Element node : children(parent, "Node")) {
            ContentNode row = NodeFactory.createNode(node.getAttribute("name"));
            Vector<Element> propElements = children(node, "Property");
            ContentProperty[] props = new ContentProperty[propElements.size()];
            for (int i = 0; i < props.length; i++) {
                Element prop = propElements.get(i);
                Vector<Element> items = children(prop, "Item");
                if (items.size() == 0) {
                    props[i] = NodeFactory.createProperty(viewName, prop.getAttribute("name"),
                                   prop.getAttribute("value"), prop.getAttribute("error"));
                }
                else {
                    String[] values = new String[items.size()];
                    for (int j = 0; j < values.length; j++) {
                        values[j] = items.get(j).getAttribute("value");
                    }
                    props[i] = NodeFactory.createDropDown(viewName, prop.getAttribute("name"),
                                   values, prop.getAttribute("error"));
                }
            }
            row.setProperties(props);
            ContentNode[] children = rows(node, viewName);
            if (children.length != 0) {
                row.setChildren(children);
            }
            rows.add(row);
        }
        return rows.toArray(new ContentNode[0]);
    }

    /** Read the program file again; on failure the data read before stays. */
    public void clearCache() {
        String failure = load();
        if (failure != null) {
            System.out.println(failure);
        }
    }

    private static Element child(Element parent, String name) {
        Vector<Element> found = children(parent, name);
        return found.size() == 0 ? null : found.get(0);
    }

    private static Vector<Element> children(Element parent, String name) {
        Vector<Element> found = new Vector<Element>();
        if (parent == null) {
            return found;
        }
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(name)) {
                found.add((Element) n);
            }
        }
        return found;
    }
}
