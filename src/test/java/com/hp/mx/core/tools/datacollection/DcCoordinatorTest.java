package com.hp.mx.core.tools.datacollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNoException;
import static org.junit.Assume.assumeTrue;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.devtool.dbinit.InitPhaseTwo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Comparator;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.Test;

/**
 * A data collection worker (DcCoordinator, as DataCollectorComponent hands it a node) on a node at
 * 127.0.0.1 served by Debian's snmpd, started here on 127.0.0.1's SNMP port (the port the collector
 * asks; needs root and a free port, else skipped) with a configuration written here. The node's
 * system group lands in CIM_ComputerSystem through its handler. The repository is a database of
 * its own (mxrepo_dctest, made by bin/mxrepodb) with the schema files set up by mxconfigrepo -s;
 * skipped when PostgreSQL can not be reached. The collection runs in a JVM of its own (main
 * below) on a copy of install/ under target/, as the program's settings are read once a JVM.
 */
public class DcCoordinatorTest {

	private static final String DB = "mxrepo_dctest";

	@Test
	public void snmpDataOfTheNodeLandsInItsCimTable() throws Exception {
		assumeTrue(new File("/usr/sbin/snmpd").canExecute());
		Properties db = new Properties();
		try (FileInputStream in = new FileInputStream("install/etc/opt/mx/config/database.props")) {
			db.load(in);
		}
		Path root = Paths.get("target", "dc-snmp-test").toAbsolutePath();
		Path base = root.resolve("mx");
		if (Files.exists(root)) {
			try (Stream<Path> s = Files.walk(root)) {
				s.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
		Path install = Paths.get("install");
		try (Stream<Path> s = Files.walk(install)) {
			for (Path p : (Iterable<Path>) s::iterator) {
				Path to = base.resolve(install.relativize(p).toString());
				if (Files.isDirectory(p)) Files.createDirectories(to);
				else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		for (String d : new String[] {"var/opt/mx/logs", "var/opt/mx/data", "temp", "etc/opt/mx/config/debugsettings", "snmpd"})
			Files.createDirectories(base.resolve(d));
		Path config = base.resolve("etc/opt/mx/config");
		Path props = config.resolve("database.props");
		Files.write(props, new String(Files.readAllBytes(props), StandardCharsets.UTF_8)
			.replaceAll("(?m)^DbName=.*$", "DbName=" + DB)
			.replaceAll("(?m)^SchemaFiles=.*$", "SchemaFiles=mxcore.sql,datacollection.sql").getBytes(StandardCharsets.UTF_8));
		// the node answers ping on the repository's TCP port (there is no ICMP library here)
		try (FileWriter w = new FileWriter(config.resolve("globalsettings.props").toFile(), true)) {
			w.write("\nNodeReachableCheckType=tcp\nNodeReachableTcpPort=" + db.getProperty("DbPort") + "\n");
		}
		try (FileWriter w = new FileWriter(config.resolve("mx.properties").toFile(), true)) {
			w.write("\nMX_MAC_ADDRESS=020000000002\n");
		}

		Process repodb = new ProcessBuilder("bin/mxrepodb", props.toString()).redirectErrorStream(true)
			.redirectOutput(root.resolve("mxrepodb.log").toFile()).start();
		assumeTrue(repodb.waitFor(1, TimeUnit.MINUTES) && repodb.exitValue() == 0);
		try (Connection c = connect(db); Statement st = c.createStatement()) {
			st.execute("drop schema public cascade");
			st.execute("create schema public");
		} catch (Exception e) {
			assumeNoException(e);
		}
		try {
			new DatagramSocket(161, InetAddress.getByName("127.0.0.1")).close();
		} catch (Exception e) {
			assumeNoException(e);
		}

		File conf = base.resolve("snmpd/snmpd.conf").toFile();
		try (FileWriter w = new FileWriter(conf)) {
			w.write("rocommunity public 127.0.0.1\nsysName dc-test\nsysLocation dc-lab\nsysContact dc-admin\n");
		}
		ProcessBuilder pb = new ProcessBuilder("/usr/sbin/snmpd", "-f", "-Lf", base.resolve("snmpd/log").toString(),
			"-C", "-c", conf.getPath(), "udp:127.0.0.1:161");
		pb.environment().put("SNMP_PERSISTENT_DIR", base.resolve("snmpd").toString());
		pb.environment().put("MIBS", "");
		Process snmpd = pb.start();
		try {
			assertEquals(0, java(base, root.resolve("setup.log"), "com.hp.mx.core.repository.MxConfigRepositoryCLI", "-s"));
			assertEquals("see " + root.resolve("collect.log"), 0, java(base, root.resolve("collect.log"), getClass().getName()));
		} finally {
			snmpd.destroy();
		}

		try (Connection c = connect(db); Statement st = c.createStatement();
			 ResultSet rs = st.executeQuery("select s.caption, s.dc_SystemLocation, s.primaryOwnerContact, s.description"
				+ " from CIM_ComputerSystem s join ipaddress i on i.DeviceKey = s.nodeID where s.snapshotID = -1")) {
			assertTrue(rs.next());
			assertEquals("dc-test", rs.getString(1));
			assertEquals("dc-lab", rs.getString(2));
			assertEquals("dc-admin", rs.getString(3));
			assertTrue(rs.getString(4).length() > 0);
		}
	}

	private static Connection connect(Properties db) throws Exception {
		return DriverManager.getConnection(db.getProperty("JDBCUrl") + "://" + db.getProperty("DbHost") + ":"
			+ db.getProperty("DbPort") + "/" + DB, db.getProperty("DbUser"), db.getProperty("DbPassword"));
	}

	private static int java(Path base, Path log, String... mainAndArgs) throws Exception {
		Vector cmd = new Vector();
		cmd.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add("-DMX_BASE_DIR=" + base);
		cmd.add("-Djava.library.path=" + Paths.get("target", "native").toAbsolutePath());
		for (String a : mainAndArgs)
			cmd.add(a);
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log.toFile()).start();
		if (!p.waitFor(3, TimeUnit.MINUTES))
			p.destroyForcibly();
		return p.waitFor();
	}

	/**
	 * The collection: loads the data collection definitions as the first start does, adds the node
	 * at 127.0.0.1 with SNMP, and runs a worker on its "System Information" category.
	 */
	public static void main(String[] args) throws Exception {
		new InitPhaseTwo().PhaseTwoRunOnce();
		MxNode node = new MxNode();
		node.setDeviceName("dctest");
		node.addIPAddress("127.0.0.1");
		node.addProtocolSupport(MgmtProtoType_t.SNMP_PROTO, "1");
		MxNodeController.getDefaultController().addNode(new MxCoreTransaction(), node);

		Vector cats = new Vector();
		cats.add(new Integer(DCCategories.findCategoryByName("System Information").getClassId()));
		DcCoordinator dc = new DcCoordinator();
		dc.clear();
		dc.setDevice(node);
		dc.setCollectSNMPDataState(true);
		dc.setCategoryList(cats);
		dc.run();
		System.out.println("DcCoordinator error " + dc.getErrorCode());
		System.exit(dc.getErrorCode());
	}
}
