/*
 * Each test runs once per row of versions, with its service name and bean package, against one
 * daemon started for the whole class. Class setup waits for the daemon's fixed ports and builds a
 * fresh repository database and a copied install tree. It then runs the setup steps, creates the
 * operating system account, starts the daemon with the SOAP HTTP connector on a free port and
 * waits until that port is taken. Last, it adds the portal user and writes a description row for
 * each repository device. Every call builds a new Axis Call with the version's bean classes
 * mapped, and result beans are read through their public fields by reflection.
 */
package com.hp.mx.soap.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeNoException;
import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.rmi.registry.LocateRegistry;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.utils.JavaUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

import com.hp.mx.dtf.sshClient.LocalSshd;
import com.hp.mx.portal.lm.Certificate;
import com.sun.security.auth.module.UnixSystem;

/**
 * The SOAP API jobs for each API version, through a SOAP client of its own, against a domain
 * manager started the way bin/mxdomainmgr starts it: a copy of install/ under target/ as
 * MX_BASE_DIR, the repository in a database of its own on the local PostgreSQL (bin/mxrepodb,
 * mxconfigrepo -s), the CMS key pair and server certificate, then the daemon, whose start brings
 * up the SOAP server (plain HTTP connector on a free port). An operating system user made with
 * useradd/chpasswd and added with mxuser signs in. Skipped without root, PostgreSQL, or when the
 * daemon's fixed ports (RMI 2367, web 280 and 50000, indications 50004) are taken by another daemon;
 * the job's test also without sshd.
 */
@RunWith(Parameterized.class)
public class MxpiSoapClientTest {

	private static final String USER = "mxsoaptest";
	private static final String PASSWORD = "Soap-Pw1";
	private static final String DB_NAME = "mxrepo_soaptest";
	/**
	 * Written for every device during setup and expected back by extendedAttributeIsRead.
	 */
	private static final String DESCRIPTION = "SOAP test system";
	/**
	 * Simple class names resolved in each version's bean package and registered under the
	 * urn:service namespace.
	 */
	private static final String[] BEANS = { "MxpiGetNodesResults", "MxpiEZNode", "MxpiAttribute",
		"MxpiJobResults", "MxpiTargetResults" };

	private static Path base;
	private static Properties db = new Properties();
	private static Process daemon;
	private static int httpPort;
	/**
	 * Device names read from the repository during setup; several tests use the first one as their
	 * target node.
	 */
	private static List<String> repositoryNodes = new ArrayList<String>();
	/**
	 * Processes started by jobResultsComeBack; once the list is non-empty, its setup has run. The
	 * list also serves as that setup's lock.
	 */
	private static List<Process> dtf = new ArrayList<Process>();

	/**
	 * The name pattern shows the service name in test names; the third value selects
	 * extendedAttributes.
	 */
	@Parameters(name = "{0}")
	public static Collection versions() {
		return Arrays.asList(new Object[][] {
			{ "MxpiMain", "com.hp.mx.soap.server", Boolean.FALSE },
			{ "MxpiMain4_1", "com.hp.mx.soap.v4_1.server", Boolean.TRUE },
			{ "MxpiMain4_2", "com.hp.mx.soap.v4_2.server", Boolean.TRUE } });
	}

	private final String service;
	private final String beanPackage;
	/**
	 * True for 4_1 and 4_2; it enables extendedAttributeIsRead and picks standardOutput over
	 * stdout in the job results.
	 */
	private final boolean extendedAttributes;

	public MxpiSoapClientTest(String service, String beanPackage, Boolean extendedAttributes) {
		this.service = service;
		this.beanPackage = beanPackage;
		this.extendedAttributes = extendedAttributes.booleanValue();
	}

	private static int run(String input, String... command) throws Exception {
		Process p = new ProcessBuilder(command).redirectErrorStream(true)
			.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		OutputStream in = p.getOutputStream();
		if (input != null) {
			in.write(input.getBytes("UTF-8"));
		}
		in.close();
		return p.waitFor();
	}

	/**
	 * A port counts as free when it can be bound; the socket is closed at once.
	 */
	private static boolean portFree(int port) {
		try (ServerSocket s = new ServerSocket(port)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * True when something accepts a connection on localhost at this port.
	 */
	private static boolean answers(int port) {
		try (Socket s = new Socket("localhost", port)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Port 0 lets the system choose an unused port; the socket is closed before the number is
	 * handed on.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/**
	 * Unlike the daemon starts, this base command line carries no security manager options;
	 * callers that need them pass them ahead of the main class. The native library path is
	 * target/native.
	 */
	private static ProcessBuilder java(String... mainAndArgs) {
		List<String> cmd = new ArrayList<String>(Arrays.asList(
			Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
			"-cp", System.getProperty("java.class.path"),
			"-DMX_BASE_DIR=" + base, "-Djava.rmi.server.hostname=localhost",
			"-Djava.library.path=" + new File("target/native").getAbsolutePath(),
			"--add-exports", "java.base/sun.net=ALL-UNNAMED"));
		cmd.addAll(Arrays.asList(mainAndArgs));
		return new ProcessBuilder(cmd).redirectErrorStream(true);
	}

	private static void runJava(String log, String... mainAndArgs) throws Exception {
		// Redirecting to a file truncates it, so a log name used twice, as mxserver.log is, keeps
		// only the last run.
		Process p = java(mainAndArgs).redirectOutput(base.resolve(log).toFile()).start();
		assertTrue(log, p.waitFor(5, TimeUnit.MINUTES));
		assertEquals(log, 0, p.exitValue());
	}

	/**
	 * Uses the connection settings in db, whose DbName is DB_NAME once setup has changed it.
	 */
	private static Connection connect() throws Exception {
		return DriverManager.getConnection(db.getProperty("JDBCUrl") + "://" + db.getProperty("DbHost") + ":"
			+ db.getProperty("DbPort") + "/" + db.getProperty("DbName"), db.getProperty("DbUser"), db.getProperty("DbPassword"));
	}

	@BeforeClass
	public static void startDaemon() throws Exception {
		assumeTrue(new UnixSystem().getUid() == 0 && new File("/usr/sbin/useradd").exists());
		// a daemon that an earlier test stopped may still hold its ports for a while
		long portsFreeBy = System.currentTimeMillis() + 60000;
		while (!(portFree(2367) && portFree(280) && portFree(50000) && portFree(50004)) && System.currentTimeMillis() < portsFreeBy) {
			Thread.sleep(1000);
		}
		assumeTrue(portFree(2367) && portFree(280) && portFree(50000) && portFree(50004));
		try (FileInputStream in = new FileInputStream("install/etc/opt/mx/config/database.props")) {
			db.load(in);
		}
		try {
			// Only proves the database is reachable; a failure skips the class.
			connect().close();
		} catch (Exception e) {
			assumeNoException(e);
		}
		base = Paths.get("target", "soap-test").toAbsolutePath();
		if (Files.exists(base)) {
			try (Stream<Path> s = Files.walk(base)) {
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
		for (String dir : new String[] { "var/opt/mx/logs", "var/opt/mx/data", "var/opt/mx/config",
			"var/opt/mx/setup", "var/opt/mx/remove", "var/opt/mx/output", "temp", "etc/opt/mx/config/debugsettings" }) {
			Files.createDirectories(base.resolve(dir));
		}
		// A repository of its own, made afresh, so that it holds only what this start puts in it.
		db.setProperty("DbName", DB_NAME);
		// The copy's database.props is rewritten with the new DbName, so mxrepodb and every child
		// JVM use the test database.
		File props = base.resolve("etc/opt/mx/config/database.props").toFile();
		try (FileOutputStream out = new FileOutputStream(props)) {
			db.store(out, null);
		}
		// Dropped as the postgres account; --if-exists makes a missing database harmless, and the
		// exit code is ignored.
		run(null, "runuser", "-u", "postgres", "--", "dropdb", "--if-exists", DB_NAME);
		// Creates the repository database described by the rewritten props file, which must
		// succeed before the setup steps run.
		assertEquals(0, run(null, new File("bin/mxrepodb").getAbsolutePath(), props.getPath()));
		runJava("setup.log", "com.hp.mx.core.repository.MxConfigRepositoryCLI", "-s");
		runJava("keypair.log", "com.hp.mx.utilities.authenticate.MxKeyPairGen", "server");
		runJava("certificate.log", "com.hp.mx.cli.MxCommandDispatcher", "mxpassword", "-n");

		run(null, "/usr/sbin/userdel", USER);
		assertEquals(0, run(null, "/usr/sbin/useradd", "-M", USER));
		assertEquals(0, run(USER + ":" + PASSWORD + "\n", "/usr/sbin/chpasswd"));

		// All three SOAP ports are chosen free, but only the HTTP one is watched to see that the
		// server is up.
		httpPort = freePort();
		daemon = java("-DHTTP_SOAP_PORT_ENABLE=true", "-DMX_SOAP_HTTP_PORT=" + httpPort,
			"-DMX_SOAP_PORT=" + freePort(), "-DMX_SOAP_SSO_PORT=" + freePort(),
			"-Djava.security.manager=allow",
			"-Djava.security.policy=" + base.resolve("etc/opt/mx/config/mxdomainmgr.policy"),
			"com.hp.mx.core.daemon.MxSecureRMIImpl").redirectOutput(base.resolve("daemon.log").toFile()).start();
		long end = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(4);
		// Polls every half second until the port is taken, the daemon exits, or four minutes pass;
		// an early exit leaves the port free, so the assertion fails and names the log.
		while (portFree(httpPort) && daemon.isAlive() && System.currentTimeMillis() < end) {
			Thread.sleep(500);
		}
		assertTrue("the SOAP server did not start, see " + base.resolve("daemon.log"), !portFree(httpPort));
		// The portal user is added only once the SOAP server answers.
		runJava("mxuser.log", "com.hp.mx.cli.MxCommandDispatcher", "mxuser", "-a", USER, "-p", "full");

		try (Connection c = connect()) {
			ResultSet rs = c.createStatement().executeQuery("select devicekey, name from devices");
			// Each device row adds its name to repositoryNodes and inserts a CIM_ComputerSystem
			// row keyed by its devicekey, with snapshotid -1 and DESCRIPTION.
			while (rs.next()) {
				repositoryNodes.add(rs.getString(2));
				PreparedStatement insert = c.prepareStatement(
					"insert into CIM_ComputerSystem (nodeid, snapshotid, description) values (?, -1, ?)");
				insert.setLong(1, rs.getLong(1));
				insert.setString(2, DESCRIPTION);
				insert.executeUpdate();
			}
		}
	}

	@AfterClass
	public static void stopDaemon() throws Exception {
		// DTF and agent daemons are killed and waited for before the main daemon.
		for (Process p : dtf) {
			p.destroyForcibly().waitFor();
		}
		if (daemon != null) {
			daemon.destroyForcibly().waitFor();
		}
		// A non-null base means setup got past its skip checks, so the account may exist.
		if (base != null) {
			run(null, "/usr/sbin/userdel", USER);
		}
	}

	private Object call(String method, Object... args) throws Exception {
		Call call = (Call) new Service().createCall();
		// For example, MxpiMain4_2 gives the endpoint /services/MxpiMain4_2, the operation
		// namespace urn:MxpiMain4_2 and bean classes such as
		// com.hp.mx.soap.v4_2.server.MxpiJobResults.
		call.setTargetEndpointAddress(new URL("http://localhost:" + httpPort + "/services/" + service));
		call.setOperationName(new QName("urn:" + service, method));
		for (int i = 0; i < BEANS.length; i++) {
			Class type = Class.forName(beanPackage + "." + BEANS[i]);
			QName qname = new QName("urn:" + service, BEANS[i]);
			call.registerTypeMapping(type, qname, new BeanSerializerFactory(type, qname),
				new BeanDeserializerFactory(type, qname));
		}
		// The arguments are sent positionally in the order given.
		return call.invoke(args);
	}

	private String logon() throws Exception {
		// The returned string is the session token that the other operations take as their first
		// argument.
		return (String) call("logon", USER, PASSWORD);
	}

	private static Object field(Object bean, String name) throws Exception {
		// The result classes differ per version, so public fields are read by name through
		// reflection.
		return bean.getClass().getField(name).get(bean);
	}

	private Object[] nodes(Object results) throws Exception {
		// A result with faults fails here before its nodes are used.
		assertEquals(null, field(results, "faults"));
		return (Object[]) field(results, "nodes");
	}

	@Test
	public void serverListensOnItsPort() throws Exception {
		// Fails with an exception if nothing accepts the connection.
		new Socket("localhost", httpPort).close();
	}

	@Test
	public void logonTakesTheRightPasswordOnly() throws Exception {
		assertTrue(logon().length() > 0);
		try {
			// Only an AxisFault counts as refusal; any other exception fails the test.
			call("logon", USER, PASSWORD + "x");
			fail("logon with a wrong password");
		} catch (AxisFault expected) {
		}
	}

	/** mxserver -x stops the web and SOAP servers, mxserver -s starts both again. */
	@Test
	public void logonAnswersAfterTheServersRestart() throws Exception {
		// Limited to one parameter row, so the shared daemon's servers restart only once per class
		// run.
		assumeTrue(service.equals("MxpiMain4_2"));
		runJava("mxserver.log", "com.hp.mx.cli.MxCommandDispatcher", "mxserver", "-x");
		// Polls until the port stops answering, failing once 60 seconds have passed.
		for (long end = System.currentTimeMillis() + 60000; answers(httpPort); Thread.sleep(500)) {
			assertTrue("the SOAP server did not stop", System.currentTimeMillis() < end);
		}
		runJava("mxserver.log", "com.hp.mx.cli.MxCommandDispatcher", "mxserver", "-s");
		for (long end = System.currentTimeMillis() + 60000; !answers(httpPort); Thread.sleep(500)) {
			assertTrue("the SOAP server did not start again", System.currentTimeMillis() < end);
		}
		// The web port must answer again too, after mxserver -s.
		assertTrue(answers(280));
		assertTrue(logon().length() > 0);
	}

	@Test
	public void getNodesReturnsTheRepositoryNodes() throws Exception {
		// A single empty filter string is passed, and every repository node is expected back.
		Object[] nodes = nodes(call("getNodes", logon(), new String[] { "" }));
		TreeSet<String> names = new TreeSet<String>();
		for (int i = 0; i < nodes.length; i++) {
			names.add((String) field(nodes[i], "name"));
		}
		// Compared as sorted sets, so order and duplicates in either list are ignored.
		assertEquals(new TreeSet<String>(repositoryNodes), names);
	}

	@Test
	public void extendedAttributeIsRead() throws Exception {
		assumeTrue(extendedAttributes);
		String node = repositoryNodes.get(0);
		// Asks only for the first node, with the extended flag and one attribute name; the loop
		// then searches that node's attributes for the name.
		Object[] nodes = nodes(call("getNodes", logon(), new String[] { node }, Boolean.TRUE,
			new String[] { "CIM_ComputerSystem.Description" }));
		Object[] attributes = (Object[]) field(nodes[0], "attributes");
		for (int i = 0; i < attributes.length; i++) {
			if ("CIM_ComputerSystem.Description".equals(field(attributes[i], "name"))) {
				assertEquals(DESCRIPTION, field(attributes[i], "value"));
				return;
			}
		}
		fail("no extended attribute among " + attributes.length);
	}

	@Test
	public void licenceQueryAnswersUnlicensed() throws Exception {
		// JavaUtils.convert turns the returned array into String[]; its first element is the
		// status code as text.
		String[] ret = (String[]) JavaUtils.convert(call("lmIsLicensed", logon(), repositoryNodes.get(0), "14", "1"), String[].class);
		assertEquals(Integer.toString(Certificate.STATUS_NO_LICENSE), ret[0]);
	}

	/**
	 * A tool added with mxtool -af runs over SSH (the DTF and agent daemons as bin/mxdtf starts
	 * them, LocalSshd as the managed system's sshd, its user registered with mxagentconfig -a) on
	 * the CMS node, and its output comes back through getJobResults.
	 */
	@Test
	public void jobResultsComeBack() throws Exception {
		// Whichever parameter row runs first starts the daemons, adds the tool and registers the
		// credentials; later rows find dtf non-empty and reuse them.
		synchronized (dtf) {
			if (dtf.isEmpty()) {
				LocalSshd.start();
				for (String main : new String[] { "com.hp.mx.dtf.sshClient.MxAgentDaemon", "com.hp.mx.dtf.MxDTFImpl" }) {
					// Both daemons get the MX_SSH_PORT system property of this JVM and the
					// security manager with the copied policy.
					dtf.add(java("-DMX_SSH_PORT=" + System.getProperty("MX_SSH_PORT"), "-Djava.security.manager=allow",
						"-Djava.security.policy=" + base.resolve("etc/opt/mx/config/mxdomainmgr.policy"), main)
						.redirectOutput(base.resolve(main + ".log").toFile()).start());
				}
				Path tools = base.resolve("temp/soaptools.xml");
				// The tool runs "echo hello from soap" as LocalSshd's user.
				Files.write(tools, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tool-list><ssa-command-tool name=\"SOAP Echo\" revision=\"1.0\">"
					+ "<description>echoes</description><execute-as-user>" + LocalSshd.USER + "</execute-as-user><toolbox-enabled value=\"true\"/>"
					+ "<ssa-block><command>echo hello from soap</command></ssa-block></ssa-command-tool></tool-list>\n").getBytes("UTF-8"));
				runJava("mxtool.log", "com.hp.mx.cli.MxCommandDispatcher", "mxtool", "-af", tools.toString());
				// Grants the test user "All Tools" on the first repository node, the node the job
				// targets.
				runJava("mxauth.log", "com.hp.mx.cli.MxCommandDispatcher", "mxauth", "-a", "-u", USER, "-R", "All Tools",
					"-n", repositoryNodes.get(0));
				// Polls the RMI registry on port 2367 until both names are bound, failing after 60
				// seconds.
				for (long end = System.currentTimeMillis() + 60000; !Arrays.asList(LocateRegistry.getRegistry("localhost", 2367).list())
					.containsAll(Arrays.asList("MX_DTFServer", "MX_SshClient")); Thread.sleep(500)) {
					assertTrue("the DTF and agent daemons did not bind", System.currentTimeMillis() < end);
				}
				// Registers LocalSshd's credentials for localhost once both daemons are bound.
				runJava("mxagentconfig.log", "com.hp.mx.cli.MxCommandDispatcher", "mxagentconfig", "-a", "-n", "localhost",
					"-u", LocalSshd.USER, "-p", LocalSshd.PASSWORD);
			}
		}
		String token = logon();
		// The last argument is sent as null; the result is the job id that getJobResults polls.
		String job = (String) call("runTool", token, "SOAP Echo", new String[] { repositoryNodes.get(0) }, null);
		Object results = null;
		// Polls each second for up to 60 seconds until the state is neither Pending nor Running;
		// at the deadline, results holds the last answer, and the assertion below reports it.
		for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(1000)) {
			results = call("getJobResults", token, job);
			if (!Arrays.asList("Pending", "Running").contains(field(results, "jobState"))) break;
		}
		assertEquals("Complete", field(results, "jobState"));
		// The job has one target, so the first target result is the CMS node's.
		Object target = ((Object[]) field(results, "targetResults"))[0];
		assertEquals(repositoryNodes.get(0), field(target, "targetName"));
		// The output is an array of lines, expected to hold exactly the echoed line, under a field
		// name that depends on the version.
		assertEquals(Arrays.asList("hello from soap"), Arrays.asList((Object[]) field(target, extendedAttributes ? "standardOutput" : "stdout")));
	}
}
