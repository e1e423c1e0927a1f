/*
 * Tests PropertyStore: constructing one makes it the static PropertyStore.properties, addProperty
 * hands out one shared PropertyFlyweight per bean class and property whatever name it is filed
 * under, and that flyweight writes a value into a bean and reads the same value back. A class name
 * that cannot be loaded yields null, and ids given to addProperties never pull the id counter
 * down.
 */
package com.hp.mx.core.automation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PropertyStoreTest {

    /**
     * Smallest bean with an isOn/setOn pair, giving the store a readable and writable property
     * named "on".
     */
    public static class Lamp {
        private boolean on;
        public boolean isOn() { return on; }
        public void setOn(boolean on) { this.on = on; }
    }

    @Test
    public void constructionsShareOneFlyweightPerBeanProperty() throws Exception {
        PropertyStore store = new PropertyStore();
        assertSame(store, PropertyStore.properties);
        PropertyFlyweight first = store.addProperty("hall", Lamp.class.getName(), "on");
        PropertyFlyweight second = store.addProperty("porch", Lamp.class.getName(), "on");
        assertSame(first, second);
        assertEquals(1, store.getAllProperties().size());
        assertTrue(store.getAllProperties("porch").containsValue(first));

        Lamp lamp = new Lamp();
        first.write(lamp, new Object[] {Boolean.TRUE});
        assertEquals(Boolean.TRUE, first.read(lamp, null));
    }

    @Test
    public void unknownClassGivesNoPropertyAndIdsOnlyRise() throws Exception {
        PropertyStore store = new PropertyStore();
        assertNull(store.addProperty("hall", "no.such.Bean", "on"));
        assertTrue(store.getAllProperties("nowhere").isEmpty());
        // Ids 9 and then 4 are registered; the lower, later id must not lower the counter, so
        // after one more property getId is expected to be 10.
        store.addProperties(9, new java.util.Hashtable());
        store.addProperties(4, new java.util.Hashtable());
        assertNotNull(store.addProperty("hall", Lamp.class.getName(), "on"));
        assertEquals(10, store.getId());
    }
}
