package com.hp.mx.core.tools.datacollection.collectors.wbem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNoException;
import static org.junit.Assume.assumeTrue;

import com.hp.mx.core.tools.datacollection.collectors.CollectorControls;
import com.hp.mx.core.tools.datacollection.detached.DcAllAttribCats;
import com.hp.mx.database.DatabaseManagerInfo;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.snia.wbem.cim.CIMInstance;
import org.snia.wbem.cim.CIMNameSpace;
import org.snia.wbem.client.CIMClient;

import standin.wbem.StandInCIMServer;

/**
 * WBEM data collection from the stand-in CIM server on localhost: the collector's class check and
 * instance gathering, the values its target node hands on for storing, and a Linux WBEM collection
 * storing them in the repository (install/etc/opt/mx/config/database.props; skipped when the
 * repository can not be reached, mx.properties sets no MX_MAC_ADDRESS or the WBEM port 5988 is taken).
 */
public class WbemGatherDataTest {

	private StandInCIMServer server;

	@Before
	public void startServer() throws Exception {
		server = new StandInCIMServer(0, false, null);
		server.load(getClass().getResourceAsStream("/standin/wbem/managed-node.xml"));
		server.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void gathersTheInstancesOfAClassAndItsSubclasses() throws Exception {
		CIMClient cc = new CIMClient(new CIMNameSpace("http://localhost:" + server.getPort(), "root/cimv2"), "u", "p", 2);
		WbemGatherData gather = new WbemGatherData();
		assertTrue(gather.doesClassExist(cc, "root/cimv2", "CIM_OperatingSystem"));
		assertFalse(gather.doesClassExist(cc, "root/cimv2", "CIM_LogicalDisk"));

		Vector instances = gather.getPropertyMultiValue(cc, "root/cimv2", "CIM_OperatingSystem");
		assertEquals(1, instances.size());
		CIMInstance os = (CIMInstance) instances.elementAt(0);
		assertEquals("Linux_OperatingSystem", os.getClassName());

		WbemTargetNode node = new WbemTargetNode();
		node.setInstance(os, "CIM_OperatingSystem");
		assertEquals("16384000", node.getPropertyValues("TotalVisibleMemorySize", "CIM_OperatingSystem").elementAt(0));
		// datetime values are handed on as mm/dd/yyyy hh:mm:ss
		assertEquals("12/12/2026 08:30:00", node.getPropertyValues("LastBootUpTime", "CIM_OperatingSystem").elementAt(0));
		assertEquals("", node.getPropertyValues("NoSuchProperty", "CIM_OperatingSystem").elementAt(0));
	}

	@Test
	public void linuxCollectionStoresTheCollectedValuesInTheRepository() throws Exception {
		System.setProperty("MX_BASE_DIR", "install");
		// new rows take object ids whose host part the installation sets
		assumeTrue(new String(Files.readAllBytes(Paths.get("install/etc/opt/mx/config/mx.properties")), "UTF-8")
				.contains("MX_MAC_ADDRESS="));
		StandInCIMServer wbem = null;
		Connection db = null;
		try {
			DatabaseManagerInfo info = new DatabaseManagerInfo("database.props", true, false);
			db = DriverManager.getConnection(info.getDbUrl(), info.getDbUser(), info.getDbPwd());
			wbem = new StandInCIMServer(5988, false, "wbemuser:secret");
		} catch (Exception e) {
			if (db != null) db.close();
			assumeNoException(e);
		}
		try {
			ResultSet rs = db.createStatement().executeQuery("select to_regclass('cim_computersystem')");
			rs.next();
			if (rs.getString(1) == null) {
				// the data collection schema as shipped, until the repository setup creates it
				Matcher m = Pattern.compile("(?s)create table CIM_ComputerSystem \\(.*?\\);").matcher(
						new String(Files.readAllBytes(Paths.get("install/etc/opt/mx/config/datacollection.sql")), "UTF-8"));
				assertTrue(m.find());
				db.createStatement().executeUpdate(m.group());
			}
			wbem.load(getClass().getResourceAsStream("/standin/wbem/managed-node.xml"));
			wbem.start();
			// the SSL port is tried first; this setting lets the collector fall back to 5988
			System.setProperty("WBEMnonSSLEnabled", "true");

			CollectorControls controls = new CollectorControls();
			controls.setDevKey(987654);
			controls.setDevName("localhost");
			controls.setWbemUser("wbemuser");
			controls.setWbemPw("secret");
			Vector items = new Vector();
			items.add(DcAllAttribCats.getAttribute("CIM_ComputerSystem.Caption"));
			controls.setDcItemList(items);

			LinWBEMCollector collector = new LinWBEMCollector();
			collector.determinePlatform();
			assertEquals(0, collector.performCollection(controls));
			assertTrue(collector.getUncollectedList().toString(), collector.getUncollectedList().isEmpty());

			PreparedStatement st = db.prepareStatement("select caption from CIM_ComputerSystem where nodeID = ? and snapshotID = -1");
			st.setLong(1, 987654);
			rs = st.executeQuery();
			assertTrue(rs.next());
			assertEquals("Test node", rs.getString(1));
			assertFalse(rs.next());
		} finally {
			PreparedStatement del = db.prepareStatement("delete from CIM_ComputerSystem where nodeID = ?");
			del.setLong(1, 987654);
			del.executeUpdate();
			db.close();
			wbem.stop();
		}
	}
}
