/*
 * Checks the slot rules of the static controller map: adding a controller that is already present
 * returns its old index instead of taking a new slot, a different controller gets a different
 * index, and removing one index empties only that slot while the other keeps its controller.
 */
package com.ti.dvt.server4;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

public class ControllerMapTest {

    @Test
    void sameControllerKeepsItsIndexAndARemovedSlotIsNull() {
        ROVController a = new ROVController(null, null, null);
        ROVController b = new ROVController(null, null, null);
        int ia = ControllerMap.addController(a);
        assertEquals(ia, ControllerMap.addController(a));
        int ib = ControllerMap.addController(b);
        assertNotEquals(ia, ib);

        ControllerMap.removeController(ia);
        assertNull(ControllerMap.getController(ia));
        assertSame(b, ControllerMap.getController(ib));
    }
}
