/*
 * Checks that the queue hands items out first in, first out, that a get with false on an empty
 * queue returns null, and that a get with true blocks until another thread puts an item.
 */
package com.hp.mx.core.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SynchedQueueTest {

    @Test
    public void eventsAreHandedOnInTheOrderTheyArrived() {
        SynchedQueue events = new SynchedQueue();
        events.putItem("first");
        events.putItem("second");
        events.putItem("third");
        assertEquals("first", events.getItem(true));
        assertEquals("second", events.getItem(false));
        assertEquals("third", events.getItem(false));
        assertNull(events.getItem(false));
    }

    @Test(timeout = 10000)
    public void waitingReaderGetsTheItemPutByAnotherThread() throws Exception {
        final SynchedQueue events = new SynchedQueue();
        final Object[] got = new Object[1];
        Thread reader = new Thread() {
            public void run() {
                got[0] = events.getItem(true);
            }
        };
        reader.start();
        // The pause lets the reader block in getItem(true) first; without it the put could come
        // earlier and no waiting would be tested.
        Thread.sleep(200);
        events.putItem("wake");
        reader.join();
        assertEquals("wake", got[0]);
    }
}
