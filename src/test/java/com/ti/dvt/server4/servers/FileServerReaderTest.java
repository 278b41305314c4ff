/*
 * Runs a file-based reader on a daemon thread, so the reader, never stopped here, cannot keep the
 * test JVM alive. The test checks the event each request produces: a module list request fires the
 * left-hand refresh, a module request fires the right-hand one, and a cache clear fires nothing,
 * as the final short poll shows.
 */
package com.ti.dvt.server4.servers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

public class FileServerReaderTest {

    @Test
    void answersEachRequestWithItsRefreshEvent() throws Exception {
        FileServerReader reader = new FileServerReader("TaskTest1.xml");
        LinkedBlockingQueue<String> events = new LinkedBlockingQueue<String>();
        reader.addPropertyChangeListener(e -> events.add(e.getPropertyName()));
        Thread t = new Thread(reader);
        t.setDaemon(true);
        t.start();

        reader.putRequest(new ServerRequest.ModuleListRequest(null));
        assertEquals("grid_lhs_refresh", events.poll(10, TimeUnit.SECONDS));

        reader.putRequest(new ServerRequest.ClearCacheRequest());
        reader.putRequest(new ServerRequest.ModuleRequest(null, "ti.sysbios.knl.Task", "Basic"));
        assertEquals("grid_RHS_refresh", events.poll(10, TimeUnit.SECONDS));
        assertEquals(null, events.poll(200, TimeUnit.MILLISECONDS));
    }
}
