/*
 * Tests views with a manager whose reader thread is not run here, so each request stays queued in
 * msgs where the test can read it, and with a controller over a debug session. view links the view
 * to this manager by hand, row builds a node whose properties carry the given values with column 1
 * flagged as an error, and BusyReader makes the reader look busy on a request. The tests cover the
 * message retrieveData returns in each blocked state, auto-fit and reuse of display settings after
 * a halt, dropping or aborting requests for a busy reader, change marking by row position, and
 * copying expanded state between trees.
 */
package com.ti.dvt.server4.views;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.dvt.gridview.api.ViewDisplaySetting;
import com.ti.dvt.ideadapter.DebugSession;
import com.ti.dvt.server4.ContentNode;
import com.ti.dvt.server4.ContentProperty;
import com.ti.dvt.server4.NodeFactory;
import com.ti.dvt.server4.ROVController;
import com.ti.dvt.server4.ViewManager;
import com.ti.dvt.server4.servers.ServerReader;
import com.ti.dvt.server4.servers.ServerRequest;

import java.util.Vector;

import org.eclipse.swt.graphics.RGB;
import org.junit.jupiter.api.Test;

public class ViewTest {
    ROVController controller = new ROVController(new DebugSession(), ".", null); // no program loaded
    BusyReader reader = new BusyReader();
    ViewManager manager = new ViewManager(controller, reader);
    ContentNode task = NodeFactory.createModule("Task", "ti.sysbios.knl.Task");

    /** A reader whose requests stay queued, and that can be made busy. */
    static class BusyReader extends ServerReader {
        /**
         * Marks the request as the one in progress and sets the work flag without taking it from
         * the queue.
         */
        void workOn(ServerRequest req) {
            setCurrentRequest(req);
            setWorkFlag(true);
        }
    }

    View view(String tab, String type) {
        View view = (View) manager.getView(task, NodeFactory.createTab(tab, type));
        // Linked by hand so the view uses this test's manager.
        view.viewManager = manager;
        return view;
    }

    static ContentNode row(String name, String... values) {
        ContentNode row = NodeFactory.createNode(name);
        ContentProperty[] props = new ContentProperty[values.length];
        for (int i = 0; i < values.length; i++) {
            // Column 1 carries an error string, so its cell is marked; the others carry none.
            props[i] = NodeFactory.createProperty("Task.Basic", "p" + i, values[i], i == 1 ? "error" : "");
        }
        row.setProperties(props);
        return row;
    }

    @Test
    void retrieveDataSaysWhatStopsTheData() throws Exception {
        View view = view("Basic", "xdc.rov.ViewInfo.INSTANCE");
        // With no data yet, the call queues a request for the module and tab and returns the
        // waiting message.
        assertEquals("Acquiring data...", view.retrieveData());
        assertEquals("Retrieve ti.sysbios.knl.Task Basic", reader.msgs.poll().print());

        view.putException("No view");
        assertEquals("Received exception from ROV server:\nNo view", view.retrieveData());
        // Running and then frozen each override the stored error in turn, and frozen wins while
        // the target is still marked running.
        controller.setTargetRunning(true);
        assertEquals("Target Running", view.retrieveData());
        controller.freeze(true);
        assertEquals("ROV paused", view.retrieveData());

        View empty = view("Raw", "xdc.rov.ViewInfo.RAW");
        controller.freeze(false);
        controller.setTargetRunning(false);
        // Both an empty array and a single row with no values give the no-data message.
        empty.putResult(new ContentNode[0]);
        assertEquals("No data to display.", empty.retrieveData());
        empty.putResult(new ContentNode[] {row("task0")});
        assertEquals("No data to display.", empty.retrieveData());
    }

    @Test
    void firstBuildFitsColumnsOnceAndTakesTheLayout() throws Exception {
        Vector<String> events = new Vector<String>();
        controller.addPropertyChangeListener(e -> events.add(e.getPropertyName()));
        Table first = (Table) view("Basic", "xdc.rov.ViewInfo.INSTANCE");
        ViewDisplaySetting shown = first.getDisplaySettings();
        first.putResult(new ContentNode[] {row("task0", "1")});
        assertEquals("task0", first.getParentNodes()[0].getDisplayName());
        // The first build fires exactly one auto-fit event.
        assertEquals("[grid_auto_fit]", events.toString());

        // After a halt the new view takes the old view's display settings, so no second auto-fit
        // fires and the same settings object is kept, its property setting reporting invisible.
        manager.onHalt();
        Table next = (Table) view("Basic", "xdc.rov.ViewInfo.INSTANCE");
        next.putResult(new ContentNode[] {row("task0", "1")});
        next.getParentNodes();
        assertEquals("[grid_auto_fit]", events.toString());
        assertSame(shown, next.getDisplaySettings());
        assertTrue(shown.getProperty().getInvisibile());
    }

    @Test
    void busyReaderDropsTheSameRequestAndIsAbortedForAnother() throws Exception {
        View basic = view("Basic", "xdc.rov.ViewInfo.INSTANCE");
        // The reader is busy on exactly this view's request, so asking again queues nothing and
        // leaves the abort flag alone.
        reader.workOn(new ServerRequest.ModuleRequest(basic, "ti.sysbios.knl.Task", "Basic"));
        basic.retrieveData();
        assertNull(reader.msgs.poll());
        assertFalse(controller.getAbortFlag());

        // A different request while the reader is busy is queued and raises the abort flag.
        view("Raw", "xdc.rov.ViewInfo.RAW").retrieveData();
        assertEquals("Retrieve ti.sysbios.knl.Task Raw", reader.msgs.poll().print());
        assertTrue(controller.getAbortFlag());
    }

    @Test
    void changedValuesAreMarkedByRowPosition() {
        RGB red = new RGB(255, 0, 0);
        RGB brown = new RGB(128, 0, 0);
        Table before = (Table) view("Basic", "xdc.rov.ViewInfo.INSTANCE");
        // Rows before the halt: task0 holds 1 and a, task1 holds 2 and b.
        before.rootNodes = new ContentNode[] {row("task0", "1", "a"), row("task1", "2", "b")};
        manager.onHalt();

        Table after = (Table) view("Basic", "xdc.rov.ViewInfo.INSTANCE");
        // Names are swapped, but the comparison goes by position: row 0 holds 1 and a like old row
        // 0, so nothing is marked; row 1 holds 3 and c against 2 and b, so column 0 turns red and
        // column 1, the error column, turns brown.
        after.rootNodes = new ContentNode[] {row("task1", "1", "a"), row("task0", "3", "c")};
        after.dataDifference();
        assertNull(after.rootNodes[0].getProperties()[0].getForegroundColor());
        assertNull(after.rootNodes[0].getProperties()[1].getForegroundColor());
        assertEquals(red, after.rootNodes[1].getProperties()[0].getForegroundColor());
        assertEquals(brown, after.rootNodes[1].getProperties()[1].getForegroundColor());

        after.rootNodes = new ContentNode[] {row("task0", "1", "a")};
        after.dataDifference();
        assertEquals(red, after.rootNodes[0].getProperties()[0].getForegroundColor());
    }

    @Test
    void layoutCopiesExpandedStateWhereTheTreesMatch() {
        // The first tree has no layout; the second is built with the first as its layout.
        Tree before = new Tree("ti.sysbios.knl.Task", "Raw", "xdc.rov.ViewInfo.RAW", null, reader, controller);
        ContentNode[] shown = {NodeFactory.createNode("a"), NodeFactory.createNode("b")};
        shown[0].setChildren(new ContentNode[] {NodeFactory.createNode("a1"), NodeFactory.createNode("a2")});
        shown[1].setChildren(new ContentNode[] {NodeFactory.createNode("b1")});
        shown[0].setExpandAll(true);
        shown[0].getChildren()[1].setExpandAll(true);
        shown[1].getChildren()[0].setExpandAll(true);
        before.rootNodes = shown;

        Tree after = new Tree("ti.sysbios.knl.Task", "Raw", "xdc.rov.ViewInfo.RAW", before, reader, controller);
        ContentNode[] now = {NodeFactory.createNode("a"), NodeFactory.createNode("b")};
        now[0].setChildren(new ContentNode[] {NodeFactory.createNode("a1"), NodeFactory.createNode("a2")});
        now[1].setChildren(new ContentNode[] {NodeFactory.createNode("b1"), NodeFactory.createNode("b2")});
        after.rootNodes = now;
        // Expanded flags are copied from the node at the same position: a and a2 stay expanded and
        // a1 stays collapsed, while b1 comes back collapsed because b now has two children and its
        // subtree no longer matches.
        after.applyLayout(before);
        assertTrue(now[0].getExpandAll());
        assertFalse(now[0].getChildren()[0].getExpandAll());
        assertTrue(now[0].getChildren()[1].getExpandAll());
        assertFalse(now[1].getChildren()[0].getExpandAll());
    }
}
