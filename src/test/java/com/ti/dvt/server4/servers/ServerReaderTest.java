/*
 * Checks the reader's request queue without running its thread, so requests stay in msgs until the
 * test takes them. A queued view request is replaced by a newer one, while a queued cache clear or
 * shutdown is kept and the new request waits behind it. duplicateRequest matches the current
 * request only on the same client, module and tab.
 */
package com.ti.dvt.server4.servers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.dvt.server4.ContentNode;
import com.ti.dvt.server4.servers.IServerReader.IServerClient;

import java.util.concurrent.ArrayBlockingQueue;

import org.junit.jupiter.api.Test;

public class ServerReaderTest {
    /**
     * A client that ignores answers; only its identity matters to the duplicate check.
     */
    IServerClient client = new IServerClient() {
        public void putResult(ContentNode[] result) {
        }

        public void putException(String msg) {
        }
    };

    @Test
    void pendingViewRequestIsReplaced() throws Exception {
        ServerReader reader = new ServerReader();
        reader.putRequest(new ServerRequest.ModuleRequest(client, "Task", "Basic"));
        reader.putRequest(new ServerRequest.ModuleRequest(client, "Task", "Raw"));
        // Basic was replaced, so only the Raw request remains.
        assertEquals(1, reader.msgs.size());
        assertEquals("Retrieve Task Raw", reader.msgs.take().print());
    }

    @Test
    void pendingClearCacheOrShutdownIsNotReplaced() throws Exception {
        ServerRequest[] pending = {new ServerRequest.ClearCacheRequest(), new ServerRequest.ShutDownRequest()};
        for (ServerRequest first : pending) {
            ServerReader reader = new ServerReader();
            reader.putRequest(first);
            // The put has to block because the pending request may not be dropped; the loop spins
            // until the putter thread is parked.
            Thread putter = new Thread(() -> reader.putRequest(new ServerRequest.ModuleRequest(client, "Task", "Raw")));
            putter.start();
            while (putter.getState() != Thread.State.WAITING) {
                Thread.yield();
            }
            // Taking the first request frees the slot and lets the blocked put finish.
            assertSame(first, reader.msgs.take());
            putter.join();
            assertEquals("Retrieve Task Raw", reader.msgs.take().print());
        }
    }

    @Test
    void requestTakenWhilePlacingAnotherIsNoFault() throws Exception {
        ServerReader reader = new ServerReader();
        // the reader thread takes the pending request right after its size is read
        reader.msgs = new ArrayBlockingQueue<ServerRequest>(1) {
            public int size() {
                int size = super.size();
                poll();
                return size;
            }
        };
        reader.msgs.add(new ServerRequest.ModuleRequest(client, "Task", "Basic"));
        reader.putRequest(new ServerRequest.ModuleRequest(client, "Task", "Raw"));
        // The new request ends up queued even though the one it was meant to replace was already
        // gone.
        assertEquals("Retrieve Task Raw", reader.msgs.peek().print());
    }

    @Test
    void duplicateIsTheSameClientModuleAndTab() {
        ServerReader reader = new ServerReader();
        reader.setCurrentRequest(new ServerRequest.ModuleRequest(client, "Task", "Basic"));
        assertTrue(reader.duplicateRequest(new ServerRequest.ModuleRequest(client, "Task", "Basic")));
        assertFalse(reader.duplicateRequest(new ServerRequest.ModuleRequest(client, "Task", "Raw")));
        // A null client differs from this client, so the request is no duplicate.
        assertFalse(reader.duplicateRequest(new ServerRequest.ModuleRequest(null, "Task", "Basic")));
        assertFalse(reader.duplicateRequest(new ServerRequest.ModuleListRequest(client)));
    }
}
