/*
 * Checks the factory's rules for cells and nodes: newlines are dropped from property values, a
 * nonempty error string paints the cell red and becomes its tooltip, drop-downs show a summary of
 * their value list, sorting ignores case, column widths are remembered by view and column name,
 * and a node's full name falls back to its display name.
 */
package com.ti.dvt.server4;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ti.dvt.ui.internal.ComboCellEditor;

import org.junit.jupiter.api.Test;

public class NodeFactoryTest {

    @Test
    void propertyValueLosesNewlinesAndAnErrorMarksTheCell() {
        ContentProperty plain = NodeFactory.createProperty("Task.Basic", "mode", "Blocked\non\nsem", "");
        // The three lines are joined with nothing between them, not with spaces.
        assertEquals("Blockedonsem", plain.getValue());
        assertNull(plain.getBackgroundColor());

        ContentProperty error = NodeFactory.createProperty("Task.Basic", "stack", "0", "stack overflow");
        assertEquals(NodeFactory.red, error.getBackgroundColor());
        assertEquals("stack overflow", error.getToolTip());
    }

    @Test
    void dropDownShowsNothingTheOneValueOrDots() {
        // Zero values show an empty cell, one value shows itself, and two or more show three dots
        // with the full list kept as combo items.
        assertEquals("", NodeFactory.createDropDown("v", "q", new String[0], "").getValue());
        assertEquals("task0", NodeFactory.createDropDown("v", "q", new String[] {"task0"}, "").getValue());
        String[] values = {"task0", "task1"};
        ContentProperty many = NodeFactory.createDropDown("v", "q", values, "");
        assertEquals("...", many.getValue());
        assertArrayEquals(values, many.getItems());
        assertSame(ComboCellEditor.class, many.getEditorType());
    }

    @Test
    void sortingIgnoresCase() {
        ContentNode[] nodes = NodeFactory.sortNodes(new ContentNode[] {
            NodeFactory.createNode("task"), NodeFactory.createNode("Clock"), NodeFactory.createNode("alarm")});
        assertEquals("alarm Clock task", nodes[0].getDisplayName() + " " + nodes[1].getDisplayName()
                                         + " " + nodes[2].getDisplayName());

        ContentProperty[] props = NodeFactory.sortProperties(new ContentProperty[] {
            NodeFactory.createProperty("v", "b", "", ""), NodeFactory.createProperty("v", "A", "", "")});
        assertEquals("A", props[0].getDisplayName());
    }

    @Test
    void columnWidthIsRememberedPerViewAndColumn() {
        // A width set on one property is read back by a new property of the same view and column,
        // so the store is shared across instances; a different column or a different view still
        // starts at 0.
        NodeFactory.createProperty("Clock.Module", "ticks", "1", "").setWidth(120);
        assertEquals(120, NodeFactory.createProperty("Clock.Module", "ticks", "2", "").getWidth());
        assertEquals(0, NodeFactory.createProperty("Clock.Module", "period", "2", "").getWidth());
        assertEquals(0, NodeFactory.createProperty("Clock.Other", "ticks", "2", "").getWidth());
    }

    @Test
    void fullNameFallsBackToTheDisplayName() {
        ContentNode node = NodeFactory.createNode("sem0");
        assertEquals("sem0", node.getFullName());
        node.setFullName("ti.sysbios.ipc.Semaphore");
        assertEquals("ti.sysbios.ipc.Semaphore", node.getFullName());
    }
}
