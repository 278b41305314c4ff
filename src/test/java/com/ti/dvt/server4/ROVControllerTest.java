/*
 * Drives a controller through HostSession with the XML program description TaskTest1.xml and the
 * tools path from the XDCROOT variable. The tests check how it starts when a program loads, which
 * error text it gives when it cannot read, which view class serves each tab type, and how a halt
 * brings a fresh read with changed values marked. They also check how a running or frozen target
 * blocks reads and that shutdown stops its two threads. Tests that start a server end with
 * shutdown so its threads do not outlive the test.
 */
package com.ti.dvt.server4;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.dvt.gridview.api.IPropertySupport;
import com.ti.dvt.gridview.api.IPropertySupport.DataNotAvailableException;
import com.ti.dvt.gridview.api.IPropertySupport.ReadingErrorException;
import com.ti.dvt.gridview.api.Node;
import com.ti.dvt.gridview.api.ViewDisplaySetting.DisplayCharacteristics;
import com.ti.dvt.server4.views.Table;
import com.ti.dvt.server4.views.Tree;
import com.ti.dvt.server4.views.TreeTable;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.eclipse.swt.graphics.RGB;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ROVControllerTest {
    /**
     * Expected colors: red marks an error cell or a changed value, and grey fills cells while the
     * target runs.
     */
    static final RGB RED = new RGB(255, 0, 0);
    static final RGB GREY = new RGB(211, 211, 211);

    /**
     * JUnit gives each test a fresh directory, used here for a path that must not exist and for an
     * editable copy of the program.
     */
    @TempDir
    Path dir;

    @Test
    void startsOnProgramLoadAndShowsTheModuleTree() throws Exception {
        HostSession s = new HostSession(System.getenv("XDCROOT"));
        s.cpu.loadProgram("TaskTest1.xml");

        // Right after loading the tree is still being read, so the first call throws with a
        // progress value instead of returning nodes.
        DataNotAvailableException first = assertThrows(DataNotAvailableException.class,
                                                       () -> s.controller.getParentNodes());
        assertEquals(20, first.getPercentage());

        Node[] tree = s.nodes(s.controller);
        assertEquals(1, tree.length);
        // A single root named after the program, with modules nested by package name; text shows
        // each module's tabs in brackets and each level's children in parentheses.
        assertEquals("TaskTest1.xml(ti(sysbios(ipc(Semaphore[Basic]) knl(Clock[Module] Task[Basic Detailed Raw])))"
                     + " xdc(runtime(Memory[Heaps Summary])))", text(tree[0]));
        assertEquals("ti.sysbios.knl.Task", s.module("ti", "sysbios", "knl", "Task").getFullName());
        s.controller.shutdown();
    }

    /**
     * Renders a node recursively as name[tabs](children): brackets are left out when the tab array
     * is null and parentheses when there are no children, so a module Clock with one tab Module
     * and no children gives Clock[Module].
     */
    private static String text(Node node) {
        ContentNode cn = (ContentNode) node;
        String text = cn.getDisplayName();
        if (cn.getTabs() != null) {
            String tabs = "";
            for (int i = 0; i < cn.getTabs().length; i++) {
                tabs += (i == 0 ? "" : " ") + cn.getTabs()[i].getDisplayName();
            }
            text += "[" + tabs + "]";
        }
        if (cn.getChildren() != null && cn.getChildren().length != 0) {
            String children = "";
            for (int i = 0; i < cn.getChildren().length; i++) {
                children += (i == 0 ? "" : " ") + text(cn.getChildren()[i]);
            }
            text += "(" + children + ")";
        }
        return text;
    }

    @Test
    void reportsWhyThereIsNoData() throws Exception {
        // A missing tools path is reported the same way whether or not a program has been loaded.
        HostSession unset = new HostSession(null);
        assertEquals("The path to the XDC tools has not been set.", error(unset));
        unset.cpu.loadProgram("TaskTest1.xml");
        assertEquals("The path to the XDC tools has not been set.", error(unset));
        // A tools path that does not exist gets its own message.
        assertTrue(error(new HostSession(dir.resolve("none").toString())).contains("does not exist."));

        HostSession s = new HostSession(System.getenv("XDCROOT"));
        assertEquals("No program or symbols loaded.", error(s));
        // Once loading has begun, the message changes from no program to waiting.
        s.controller.onIDECPUEvent(10); // CPU_START_PROGRAM_LOADING
        assertEquals("Waiting for program to finish loading...", error(s));
        // A disconnected target is reported ahead of the loading message.
        s.cpu.disconnect();
        assertEquals("Target is not connected.", error(s));

        HostSession failed = new HostSession(System.getenv("XDCROOT"));
        failed.cpu.loadProgram("missing.xml");
        // nodes rethrows the first error other than the waiting ones; here it carries the server's
        // start failure after a fixed prefix.
        ReadingErrorException e = assertThrows(ReadingErrorException.class, () -> failed.nodes(failed.controller));
        assertTrue(e.getMessage().startsWith("ROV failed to start.\n\nCan't read the program missing.xml"),
                   e.getMessage());
    }

    @Test
    void removedListenerGetsNoMoreEvents() throws Exception {
        HostSession s = new HostSession(System.getenv("XDCROOT"));
        Vector<String> heard = new Vector<String>();
        PropertyChangeListener listener = e -> heard.add(e.getPropertyName());
        s.controller.addPropertyChangeListener(listener);
        // removePropertyChangeListener returns true for a registered listener, and afterwards a
        // full tree read must deliver nothing to it.
        assertTrue(s.controller.removePropertyChangeListener(listener));
        s.cpu.loadProgram("TaskTest1.xml");
        s.nodes(s.controller);
        assertEquals(0, heard.size());
        s.controller.shutdown();
    }

    private static String error(HostSession s) {
        return assertThrows(ReadingErrorException.class, () -> s.controller.getParentNodes()).getMessage();
    }

    @Test
    void showsEachTabInItsViewType() throws Exception {
        HostSession s = HostSession.started("TaskTest1.xml");
        ContentNode task = s.module("ti", "sysbios", "knl", "Task");

        IPropertySupport basic = s.controller.getTabInterface(task, HostSession.tab(task, "Basic"));
        assertEquals(DisplayCharacteristics.VIEW_ALL_MULTI_COLUMN_MODE, basic.getDisplaySettings().getDisplayCharacteristics());
        // The first read of a tab only queues a request, so it throws the waiting message instead
        // of returning rows.
        assertEquals("Acquiring data...",
                     assertThrows(ReadingErrorException.class, () -> basic.getParentNodes()).getMessage());
        Node[] rows = s.nodes(basic);
        assertInstanceOf(Table.class, basic);
        assertEquals("task0", rows[0].getDisplayName());
        // Column 0 of task0 holds its priority; column 2 holds a value flagged with an error, so
        // it is red with the error text as its tooltip.
        assertEquals("1", basic.getPropertyValue(rows[0], basic.getNodeProperty(rows[0], 0)));
        ContentProperty stackPeak = (ContentProperty) basic.getNodeProperty(rows[0], 2);
        assertEquals("1024", stackPeak.getValue());
        assertEquals(RED, stackPeak.getBackgroundColor());
        assertEquals("stack overflow", stackPeak.getToolTip());

        IPropertySupport detailed = s.controller.getTabInterface(task, HostSession.tab(task, "Detailed"));
        assertInstanceOf(TreeTable.class, detailed);
        assertEquals(DisplayCharacteristics.VIEW_PROPERTIES_ON_SELECT_MODE, detailed.getDisplaySettings().getDisplayCharacteristics());
        assertEquals("stack", detailed.getChildNodes(s.nodes(detailed)[0])[0].getDisplayName());

        IPropertySupport raw = s.controller.getTabInterface(task, HostSession.tab(task, "Raw"));
        assertInstanceOf(Tree.class, raw);
        assertEquals(DisplayCharacteristics.VIEW_ALL_SINGLE_COLUMN_MODE, raw.getDisplaySettings().getDisplayCharacteristics());

        // A tab the module does not have still gets a view, and the server's refusal comes back as
        // a ReadingErrorException with the server prefix.
        IPropertySupport missing = s.controller.getTabInterface(task, NodeFactory.createTab("Missing", "xdc.rov.ViewInfo.INSTANCE"));
        ReadingErrorException e = assertThrows(ReadingErrorException.class, () -> s.nodes(missing));
        assertEquals("Received exception from ROV server:\nNo view Missing of module ti.sysbios.knl.Task", e.getMessage());
        s.controller.shutdown();
    }

    @Test
    void readsAgainAfterAHaltAndGreysWhileRunning() throws Exception {
        // Works on a copy so the priority can be edited without touching the shared description
        // file.
        File program = dir.resolve("program.xml").toFile();
        Files.copy(new File("TaskTest1.xml").toPath(), program.toPath());
        HostSession s = HostSession.started(program.getPath());
        ContentNode task = s.module("ti", "sysbios", "knl", "Task");
        s.nodes(s.controller.getTabInterface(task, HostSession.tab(task, "Basic")));

        // task0's priority changes from 1 to 5 in the copy before the halt event, so the next read
        // sees a new value.
        Files.writeString(program.toPath(), Files.readString(program.toPath())
                              .replace("<Property name=\"priority\" value=\"1\"/>", "<Property name=\"priority\" value=\"5\"/>"));
        // After a halt the controller hands out a new view for the same tab, which reads again and
        // compares with the old rows.
        s.controller.onIDECPUEvent(2); // CPU_HALTED
        IPropertySupport basic = s.controller.getTabInterface(task, HostSession.tab(task, "Basic"));
        Node[] rows = s.nodes(basic);
        assertEquals("5", basic.getPropertyValue(rows[0], basic.getNodeProperty(rows[0], 0)));
        // Only the changed cell turns red; the unchanged column keeps no foreground color.
        assertEquals(RED, basic.getNodeProperty(rows[0], 0).getForegroundColor());
        assertNull(basic.getNodeProperty(rows[0], 1).getForegroundColor());

        s.controller.onIDECPUEvent(3); // CPU_RUNNING
        // While running, rows already read stay visible with greyed cells, but the Raw tab, not
        // read since the halt, reports Target Running instead.
        rows = basic.getParentNodes();
        assertEquals(GREY, basic.getNodeProperty(rows[1], 0).getBackgroundColor());
        IPropertySupport raw = s.controller.getTabInterface(task, HostSession.tab(task, "Raw"));
        assertEquals("Target Running", assertThrows(ReadingErrorException.class, () -> raw.getParentNodes()).getMessage());

        s.controller.onIDECPUEvent(2);
        // Freezing after a halt blocks reads with its own message; unfreezing lets the Raw tab
        // read normally, its first row being the instance states group.
        s.controller.freeze(true);
        IPropertySupport frozen = s.controller.getTabInterface(task, HostSession.tab(task, "Raw"));
        assertEquals("ROV paused", assertThrows(ReadingErrorException.class, () -> frozen.getParentNodes()).getMessage());
        s.controller.freeze(false);
        IPropertySupport unfrozen = s.controller.getTabInterface(task, HostSession.tab(task, "Raw"));
        assertEquals("Instance States", s.nodes(unfrozen)[0].getDisplayName());
        s.controller.shutdown();
    }

    @Test
    void shutdownQuitsTheServerAndFreesTheSlot() throws Exception {
        // Threads alive before the session are subtracted, so only those started for this session,
        // filtered to the reader and server names, are counted.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        HostSession s = HostSession.started("TaskTest1.xml");
        // Registering in the map lets the test check that shutdown also frees the slot.
        int index = ControllerMap.addController(s.controller);
        Set<Thread> started = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
        started.removeAll(before);
        started.removeIf(t -> !t.getName().equals("ROV Server Reader Thread") && !t.getName().equals("xdc.rov.server"));
        assertEquals(2, started.size());

        s.controller.shutdown();
        for (Thread t : started) {
            // Waits up to ten seconds for each thread to end before asserting it has stopped.
            t.join(10000);
            assertTrue(!t.isAlive(), t.getName() + " still runs");
        }
        assertNull(ControllerMap.getController(index));
    }
}
