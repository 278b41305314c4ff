/*
 * Swaps a started controller's server for one that throws on every list and view call, and checks
 * how those failures are turned into results. An abort message while the abort flag is set clears
 * the flag and sends the view only a refresh event, so the next read asks again. Other view
 * failures reach the view with a fixed prefix followed by the exception's message, or its class
 * name when there is no message. A failed module list reaches the controller with the exception's
 * full text.
 */
package com.ti.dvt.server4.servers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ti.dvt.gridview.api.IPropertySupport;
import com.ti.dvt.gridview.api.IPropertySupport.ReadingErrorException;
import com.ti.dvt.server4.ContentNode;
import com.ti.dvt.server4.HostSession;
import com.ti.dvt.server4.NodeFactory;

import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

public class ROVServerReaderTest {

    /** A server whose every answer is the given exception. */
    static class FailingServer implements IServer {
        /**
         * One instance is thrown on every call, so each failure carries the same message.
         */
        RuntimeException failure;

        FailingServer(String message) {
            failure = new RuntimeException(message);
        }

        public ContentNode[] listModules() {
            throw failure;
        }

        public ContentNode[] retrieveView(String moduleName, String viewName) {
            throw failure;
        }

        public void clearCache() {
        }
    }

    @Test
    void abortFromTheServerClearsTheAbortFlagAndReachesNoView() throws Exception {
        HostSession s = HostSession.started("TaskTest1.xml");
        // The server is swapped only after the tree is read, so the startup read used the real
        // one.
        s.controller.setServer(new FailingServer("abort: target running"));
        s.controller.setAbortFlag();

        IPropertySupport view = s.controller.getViewManager().getView(NodeFactory.createModule("Task", "ti.sysbios.knl.Task"),
                                                                       NodeFactory.createTab("Basic", "xdc.rov.ViewInfo.INSTANCE"));
        s.events.clear();
        // The first read queues a request and throws; the abort answer then arrives as a
        // right-hand refresh instead of an error.
        assertThrows(ReadingErrorException.class, () -> view.getParentNodes());
        assertEquals("grid_RHS_refresh", s.events.poll(10, TimeUnit.SECONDS));
        assertFalse(s.controller.getAbortFlag());
        // With the flag cleared the view holds no error, so a new read asks again and waits.
        assertEquals("Acquiring data...", assertThrows(ReadingErrorException.class, () -> view.getParentNodes()).getMessage());
        s.controller.shutdown();
    }

    @Test
    void viewErrorWithoutAPlaceOrAMessageReachesTheView() throws Exception {
        HostSession s = HostSession.started("TaskTest1.xml");
        // A null message leaves the view showing the exception's class name instead.
        String[] messages = {"bad", null};
        String[] shown = {"bad", "java.lang.RuntimeException"};
        for (int i = 0; i < messages.length; i++) {
            s.controller.setServer(new FailingServer(messages[i]));
            IPropertySupport view = s.controller.getViewManager().getView(NodeFactory.createModule("Task", "ti.sysbios.knl.Task"),
                                                                           NodeFactory.createTab("Tab" + i, "xdc.rov.ViewInfo.INSTANCE"));
            ReadingErrorException e = assertThrows(ReadingErrorException.class, () -> s.nodes(view));
            assertEquals("Received exception from ROV server:\n" + shown[i], e.getMessage());
        }
        s.controller.shutdown();
    }

    @Test
    void failedModuleListReachesTheController() throws Exception {
        HostSession s = new HostSession(System.getenv("XDCROOT"));
        s.cpu.loadProgram("TaskTest1.xml");
        // Waits up to about ten seconds for the real server to come up before replacing it, so the
        // module list read goes to the failing one.
        for (int i = 0; i < 1000 && !s.controller.serverInitialized; i++) {
            Thread.sleep(10);
        }
        s.controller.setServer(new FailingServer("no modules (Model.xs#10)"));
        ReadingErrorException e = assertThrows(ReadingErrorException.class, () -> s.nodes(s.controller));
        // Unlike view errors, the controller's text is the exception's toString, class name and
        // message together.
        assertEquals("Received exception from ROV server:\njava.lang.RuntimeException: no modules (Model.xs#10)", e.getMessage());
        s.controller.shutdown();
    }
}
