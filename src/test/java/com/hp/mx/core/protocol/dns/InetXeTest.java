package com.hp.mx.core.protocol.dns;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * InetXe.isValidIp tells a literal IPv4 address from a system name: discovery resolves names but
 * takes addresses as they are, and manual discovery refuses an address that is not one.
 */
public class InetXeTest {

    @Test
    public void dottedQuadsAreAddresses() {
        assertTrue(InetXe.isValidIp("127.0.0.1"));
        assertTrue(InetXe.isValidIp("0.0.0.0"));
        assertTrue(InetXe.isValidIp("255.255.255.255"));
    }

    @Test
    public void namesAndMalformedAddressesAreNot() {
        String[] notAddresses = { null, "", "localhost", "127.0.0", "127.0.0.1.5", "127.0.0.256",
                                  "127..0.1", "127.0.0.", "127.0.0.-1", "127.0.0.a", "1277.0.0.1" };
        for (int i = 0; i < notAddresses.length; i++) {
            assertFalse(notAddresses[i], InetXe.isValidIp(notAddresses[i]));
        }
    }
}
