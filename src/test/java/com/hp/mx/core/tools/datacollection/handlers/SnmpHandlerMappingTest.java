/*
 * Checks how the SNMP data-collection handlers turn one varbind and its polled item into a
 * PolledDataResponse. Each test builds the item with item and the varbind with vb, calls
 * parseRetrievedSNMPData on one handler, and compares the response's index, parsed value, original
 * value or protocol. The installed tree's settings must be in place before any DCPolledItems is
 * made, which the class-level setup sees to.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import static org.junit.Assert.assertEquals;

import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules by which the SNMP handlers map a collected varbind onto the response that
 * they write: the row index, the parsed value and the protocol.
 */
public class SnmpHandlerMappingTest {

	/** DCPolledItems reads the repository's polled items when it loads: the installed tree's settings. */
	@BeforeClass
	public static void base() {
		// A base directory given on the command line is kept; "install" is only the fallback.
		if (System.getProperty("MX_BASE_DIR") == null)
			System.setProperty("MX_BASE_DIR", "install");
	}

	/** A polled item as DC_polledData gives it: its OID and index type. */
	private static DCPolledItems item(final String oid, final int indexInfo) {
		// Double-brace initialisation: an anonymous subclass whose instance initialiser sets the
		// OID and index type.
		return new DCPolledItems() {{
			setSNMPOid(oid);
			setIndexInfo(indexInfo);
		}};
	}

	/**
	 * Every test varbind passes "0" as the fourth constructor argument; only the OID, type, length
	 * and value vary.
	 */
	private static SnmpResponseVarBind vb(String oid, String type, String length, String value) {
		return new SnmpResponseVarBind(oid, type, length, "0", value);
	}

	@Test
	public void tableItemTakesTheRowIndexAndScalarItemNone() {
		GenericStringHandler h = new GenericStringHandler();
		// The table item's OID is the varbind's OID without its last arc, so the row index comes
		// out as "3".
		PolledDataResponse row = h.parseRetrievedSNMPData(
			vb("1.3.6.1.2.1.2.2.1.2.3", "OCTETSTRING", "4", "eth0"),
			item("1.3.6.1.2.1.2.2.1.2", DCPolledItems.DC_INDEX_ONEINT));
		assertEquals("3", row.getIndexString());
		assertEquals("eth0", row.getParsedResponseString());
		assertEquals("eth0", row.getOrigResponseString());
		assertEquals(DCPolledItems.DC_PROTO_SNMP, row.getProtocolType());

		// This OID ends in .0, yet a DC_INDEX_NONE item gets an empty index string.
		PolledDataResponse scalar = h.parseRetrievedSNMPData(
			vb("1.3.6.1.2.1.1.5.0", "OCTETSTRING", "4", "node"),
			item("1.3.6.1.2.1.1.5", DCPolledItems.DC_INDEX_NONE));
		assertEquals("", scalar.getIndexString());
	}

	@Test
	public void binaryStringIsDecodedAndRawValueKept() {
		// The hex value is decoded for the parsed string, while the original string keeps the hex
		// digits unchanged.
		PolledDataResponse r = new GenericStringHandler().parseRetrievedSNMPData(
			vb("1.3.6.1.2.1.1.1.0", "OCTETSTRING", "5B", "48656C6C6F"),
			item("1.3.6.1.2.1.1.1", DCPolledItems.DC_INDEX_NONE));
		assertEquals("Hello", r.getParsedResponseString());
		assertEquals("48656C6C6F", r.getOrigResponseString());
	}

	@Test
	public void macAddressIsWrittenWithColons() {
		PolledDataResponse r = new GenericMacAddrHandler().parseRetrievedSNMPData(
			vb("1.3.6.1.2.1.2.2.1.6.2", "OCTETSTRING", "6B", "001122AABBCC"),
			item("1.3.6.1.2.1.2.2.1.6", DCPolledItems.DC_INDEX_ONEINT));
		assertEquals("00:11:22:AA:BB:CC", r.getParsedResponseString());
		assertEquals("2", r.getIndexString());
	}

	@Test
	public void pciClassCodeNamesTheDeviceClass() {
		NetServerPCIClassCodeHandler h = new NetServerPCIClassCodeHandler();
		DCPolledItems pci = item("1.3.6.1.4.1.232.1.2.13.1.1.4", DCPolledItems.DC_INDEX_OTHER);
		// One item serves all three varbinds; only the value decides the class name.
		assertEquals("Network Controller", h.parseRetrievedSNMPData(
			vb("1.3.6.1.4.1.232.1.2.13.1.1.4.1.2", "OCTETSTRING", "6", "020000"), pci).getParsedResponseString());
		assertEquals("VGA compatible device", h.parseRetrievedSNMPData(
			vb("1.3.6.1.4.1.232.1.2.13.1.1.4.1.3", "OCTETSTRING", "6", "000100"), pci).getParsedResponseString());
		assertEquals("Controller", h.parseRetrievedSNMPData(
			vb("1.3.6.1.4.1.232.1.2.13.1.1.4.1.4", "OCTETSTRING", "6", "0C0300"), pci).getParsedResponseString());
		// With DC_INDEX_OTHER the index is everything after the item's OID, here the two arcs
		// "1.2".
		assertEquals("1.2", h.parseRetrievedSNMPData(
			vb("1.3.6.1.4.1.232.1.2.13.1.1.4.1.2", "OCTETSTRING", "6", "020000"), pci).getIndexString());
	}

	@Test
	public void ipAddressAsTheStackGivesItIsWrittenDotted() {
		// JavaSnmp gives 127.0.0.1 as IPADDRESS[8] 0100007F
		PolledDataResponse r = new GenericIPAddrHandler().parseRetrievedSNMPData(
			vb("1.3.6.1.2.1.4.20.1.1.127.0.0.1", "IPADDRESS", "8", "0100007F"),
			item("1.3.6.1.2.1.4.20.1.1", DCPolledItems.DC_INDEX_OTHER));
		assertEquals("127.0.0.1", r.getParsedResponseString());
		// The index is the four arcs after the item's OID, which read the same as the dotted
		// address.
		assertEquals("127.0.0.1", r.getIndexString());
	}

	@Test
	public void integersAndCountersAreWrittenInDecimal() {
		DCPolledItems ifType = item("1.3.6.1.2.1.2.2.1.3", DCPolledItems.DC_INDEX_ONEINT);
		assertEquals("24", new GenericIntegerHandler().parseRetrievedSNMPData(
			vb("1.3.6.1.2.1.2.2.1.3.1", "INTEGER", "8", "00000018"), ifType).getParsedResponseString());
		// FFFFFFFF is read as unsigned, giving 2^32 - 1 = 4294967295 rather than -1.
		assertEquals("4294967295", new GenericCounterHandler().parseRetrievedSNMPData(
			vb("1.3.6.1.2.1.2.2.1.10.1", "COUNTER", "8", "FFFFFFFF"), ifType).getParsedResponseString());
	}

	@Test
	public void hexDateIsWrittenAsADateAndANullDateKeptRaw() {
		Locale locale = Locale.getDefault();
		// The expected month name and AM/PM text depend on the default locale, so it is pinned to
		// US here.
		Locale.setDefault(Locale.US);
		try {
			GenericCpqTimeHandler h = new GenericCpqTimeHandler();
			DCPolledItems date = item("1.3.6.1.4.1.232.11.2.14.1.1.5", DCPolledItems.DC_INDEX_ONEINT);
			assertEquals("Dec 12, 2026 02:05:09 PM", h.parseRetrievedSNMPData(
				vb("1.3.6.1.4.1.232.11.2.14.1.1.5.1", "OCTETSTRING", "7", "07EA0C0C0E0509"), date).getParsedResponseString());
			// An all-zero value is returned unchanged instead of being formatted as a date.
			assertEquals("00000000000000", h.parseRetrievedSNMPData(
				vb("1.3.6.1.4.1.232.11.2.14.1.1.5.1", "OCTETSTRING", "7", "00000000000000"), date).getParsedResponseString());
		} finally {
			// Restores the caller's locale so that later tests in the same JVM are unaffected.
			Locale.setDefault(locale);
		}
	}
}
