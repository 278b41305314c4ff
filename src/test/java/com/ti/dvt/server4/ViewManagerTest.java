/*
 * Checks that the view manager picks a view class from the tab type and keeps one view per tab
 * until a halt. A halt drops the current views, so the next request builds a new one. Views that
 * held rows stay reachable as layouts under their module and tab name, while views without data
 * leave no layout.
 */
package com.ti.dvt.server4;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ti.dvt.gridview.api.IPropertySupport;
import com.ti.dvt.server4.servers.ServerReader;
import com.ti.dvt.server4.views.View;

import org.junit.jupiter.api.Test;

public class ViewManagerTest {
    ViewManager manager = new ViewManager(new ROVController(null, null, null), new ServerReader());
    ContentNode task = NodeFactory.createModule("Task", "ti.sysbios.knl.Task");

    @Test
    void tabTypeChoosesTheView() {
        // Each pair maps a tab type to the expected simple class name: RAW and TREE give a Tree,
        // INSTANCE and MODULE_DATA give a Table, and the other two give a TreeTable.
        String[][] types = {
            {"xdc.rov.ViewInfo.RAW", "Tree"},
            {"xdc.rov.ViewInfo.INSTANCE_DATA", "TreeTable"},
            {"xdc.rov.ViewInfo.MODULE_DATA", "Table"},
            {"xdc.rov.ViewInfo.TREE_TABLE", "TreeTable"},
            {"xdc.rov.ViewInfo.TREE", "Tree"},
            {"xdc.rov.ViewInfo.INSTANCE", "Table"},
        };
        for (String[] type : types) {
            IPropertySupport view = manager.getView(task, NodeFactory.createTab(type[0], type[0]));
            assertEquals(type[1], view.getClass().getSimpleName(), type[0]);
        }
    }

    @Test
    void oneViewPerTabUntilAHaltWhichKeepsTheLayoutsWithData() {
        ContentTab basic = NodeFactory.createTab("Basic", "xdc.rov.ViewInfo.INSTANCE");
        ContentTab raw = NodeFactory.createTab("Raw", "xdc.rov.ViewInfo.RAW");
        View shown = (View) manager.getView(task, basic);
        assertSame(shown, manager.getView(task, basic));
        // Giving the Basic view rows makes it count as having data; the Raw view is created but
        // gets none.
        shown.rootNodes = new ContentNode[] {NodeFactory.createNode("task0")};
        manager.getView(task, raw);

        manager.onHalt();
        assertNotSame(shown, manager.getView(task, basic));
        assertSame(shown, manager.getLayout("ti.sysbios.knl.Task", "Basic"));
        assertNull(manager.getLayout("ti.sysbios.knl.Task", "Raw"));
    }
}
