package com.ti.dvt.server4;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.ti.dvt.gridview.api.IPropertySupport;
import com.ti.dvt.gridview.api.Node;
import com.ti.dvt.ideadapter.DebugSession;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A debug session and its controller, joined as the host joins them, with the
 * grid view's part: listening for events and polling until data comes.
 */
public class HostSession {
    public DebugSession cpu = new DebugSession();
    public ROVController controller;
    public LinkedBlockingQueue<String> events = new LinkedBlockingQueue<String>();

    public HostSession(String xdcRoot) {
        controller = new ROVController(cpu, xdcRoot, null);
        controller.addPropertyChangeListener(e -> events.add(e.getPropertyName()));
    }

    /** A session with the program loaded and its module tree read. */
    public static HostSession started(String program) throws Exception {
        HostSession s = new HostSession(System.getenv("XDCROOT"));
        s.cpu.loadProgram(program);
        s.nodes(s.controller);
        return s;
    }

    /** Poll the view, as the grid view does on each event, until it no longer waits. */
    public Node[] nodes(IPropertySupport view) throws Exception {
        while (true) {
            events.clear();
            try {
                return view.getParentNodes();
            } catch (IPropertySupport.DataNotAvailableException e) {
                // still reading
            } catch (IPropertySupport.ReadingErrorException e) {
                if (!e.getMessage().equals("Acquiring data...")) {
                    throw e;
                }
            }
            assertNotNull(events.poll(10, TimeUnit.SECONDS), "no event came");
        }
    }

    /** The module node at the given path of names below the root. */
    public ContentNode module(String... path) throws Exception {
        ContentNode node = (ContentNode) controller.getParentNodes()[0];
        for (String name : path) {
            for (ContentNode child : node.getChildren()) {
                if (child.getDisplayName().equals(name)) {
                    node = child;
                }
            }
        }
        return node;
    }

    /** The module's tab of that name. */
    public static ContentTab tab(ContentNode module, String name) {
        for (int i = 0; i < module.getTabs().length; i++) {
            if (module.getTabs()[i].getDisplayName().equals(name)) {
                return (ContentTab) module.getTabs()[i];
            }
        }
        return null;
    }
}
