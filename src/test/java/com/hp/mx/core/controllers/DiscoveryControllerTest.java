/*
 * Runs the domain manager and an SNMP agent as child processes and drives discovery against them.
 * startDaemon copies the install tree under target/discovery-test, patches its settings, starts
 * snmpd, runs the setup steps and the daemon through java(), and opens the client session that
 * discovery() hands to the portal beans. The tests then read the repository over JDBC through
 * count and countWithin, and run CLI commands through mx. All of this shares the static fields, so
 * base must be set before java() runs and the session must exist before any test.
 */
package com.hp.mx.core.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNoException;
import static org.junit.Assume.assumeTrue;

import com.hp.mx.core.client.MxSessionClientImpl;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.portal.discovery.ManualDiscoveryBean;
import com.hp.mx.portal.ui.MxLoginBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Discovery through the running domain manager: starts Debian's snmpd on 127.0.0.1 (the SNMP port
 * that identification asks; needs root and a free port, else skipped) with a configuration written
 * here, sets up the repository and starts the daemon as bin/mxdomainmgr does, then discovers
 * systems through the portal's manual discovery bean and through automatic discovery of a range.
 * Skipped when the repository (install/etc/opt/mx/config/database.props) can not be reached.
 * The automatic discovery test runs first (name order), before manual discovery adds its addresses.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DiscoveryControllerTest {

    /**
     * Repository connection settings read from database.props; connect() builds the JDBC URL from
     * the JDBCUrl, DbHost, DbPort and DbName keys.
     */
    private static Properties db = new Properties();
    /**
     * Absolute root of the copied install tree; java() passes it to every child JVM as
     * MX_BASE_DIR, so it stays null until the copy is set up.
     */
    private static Path base;
    /**
     * Child processes kept so that stop() can end them after the last test.
     */
    private static Process snmpd;
    private static Process daemon;
    /**
     * Session of the current OS user, shared by every portal bean that discovery() builds.
     */
    private static MxSessionClientImpl session;

    @BeforeClass
    public static void startDaemon() throws Exception {
        // Without an snmpd binary the whole class is skipped, not failed.
        assumeTrue(new File("/usr/sbin/snmpd").canExecute());
        try {
            try (FileInputStream in = new FileInputStream("install/etc/opt/mx/config/database.props")) {
                db.load(in);
            }
            connect().close();
            // Binding UDP 161 and releasing it at once checks that the port is free and may be
            // bound (a port below 1024); any failure here becomes a skip through
            // assumeNoException.
            new DatagramSocket(161, InetAddress.getByName("127.0.0.1")).close();
        } catch (Exception e) {
            assumeNoException(e);
        }
        base = Paths.get("target", "discovery-test").toAbsolutePath();
        // Removes a previous run deepest-first: reverse path order puts each child before its
        // parent, as File.delete only removes empty directories.
        if (Files.exists(base)) {
            try (Stream<Path> s = Files.walk(base)) {
                s.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        Path install = Paths.get("install");
        // Files.walk yields a directory before its contents, so createDirectories always runs
        // before files are copied into it; relative paths are kept under base.
        try (Stream<Path> s = Files.walk(install)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                Path to = base.resolve(install.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(to);
                else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // Runtime directories the install tree does not carry; snmpd holds the agent's
        // configuration, log and persistent state.
        for (String dir : new String[] {"var/opt/mx/logs", "var/opt/mx/data", "var/opt/mx/config",
                                        "var/opt/mx/setup", "var/opt/mx/remove", "var/opt/mx/output", "temp",
                                        "etc/opt/mx/config/debugsettings", "snmpd"}) {
            Files.createDirectories(base.resolve(dir));
        }

        // A registry port of its own, so that no other domain manager running here answers the client.
        Path mxProps = base.resolve("etc/opt/mx/config/mx.properties");
        // Port 0 makes the system pick a free port, whose number replaces the literal MX_PORT=2367
        // in the copied mx.properties; the socket closes at the end of the try, before the daemon
        // binds that port.
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            Files.write(mxProps, new String(Files.readAllBytes(mxProps), "UTF-8")
                .replace("MX_PORT=2367", "MX_PORT=" + free.getLocalPort()).getBytes("UTF-8"));
        }

        // Reachability by its default setting, an ICMP echo (libMxPing).
        // Automatic discovery pings the range given on the portal's automatic discovery page.
        Files.write(base.resolve("etc/opt/mx/config/globalsettings.props"),
            "inclusion_range_string=127.0.0.1-127.0.0.2\n".getBytes("UTF-8"), java.nio.file.StandardOpenOption.CREATE,
            java.nio.file.StandardOpenOption.APPEND);

        File conf = base.resolve("snmpd/snmpd.conf").toFile();
        try (FileWriter w = new FileWriter(conf)) {
            w.write("rocommunity public 127.0.0.1\nsysName discovery-test\nsysLocation test-lab\n");
        }
        ProcessBuilder pb = new ProcessBuilder("/usr/sbin/snmpd", "-f", "-Lf", base.resolve("snmpd/log").toString(),
            "-C", "-c", conf.getPath(), "udp:127.0.0.1:161");
        // Keeps the agent's persistent state inside the test tree.
        pb.environment().put("SNMP_PERSISTENT_DIR", base.resolve("snmpd").toString());
        pb.environment().put("MIBS", "");
        snmpd = pb.start();

        // The schema must exist before the key pair and the mxpassword -n step, and all of them
        // before the daemon starts; each must exit 0 in time, and appendTo keeps the earlier setup
        // output in setup.log.
        Process setup = java("com.hp.mx.core.repository.MxConfigRepositoryCLI", "-s")
            .redirectOutput(base.resolve("setup.log").toFile()).start();
        assertTrue("schema setup did not end", setup.waitFor(5, TimeUnit.MINUTES));
        assertEquals(0, setup.exitValue());
        for (String[] step : new String[][] {{"com.hp.mx.utilities.authenticate.MxKeyPairGen", "server"},
                                             {"com.hp.mx.cli.MxCommandDispatcher", "mxpassword", "-n"}}) {
            Process p = java(step).redirectOutput(ProcessBuilder.Redirect.appendTo(base.resolve("setup.log").toFile())).start();
            assertTrue(step[0] + " did not end", p.waitFor(2, TimeUnit.MINUTES));
            assertEquals(step[0], 0, p.exitValue());
        }

        // Stderr is merged into stdout, and lines are copied to daemon.log until one ends with "
        // started."; readLine returns null if the daemon exits, which ends the loop with started
        // still false.
        daemon = java("com.hp.mx.core.daemon.MxSecureRMIImpl").redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(daemon.getInputStream()));
        java.io.PrintStream log = new java.io.PrintStream(base.resolve("daemon.log").toFile());
        long end = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(5);
        boolean started = false;
        String line;
        while (!started && System.currentTimeMillis() < end && (line = out.readLine()) != null) {
            log.println(line);
            started = line.endsWith(" started.");
        }
        assertTrue("no started line", started);
        // Keeps reading the daemon's output after startup so that it cannot block on a full pipe;
        // as a daemon thread it does not hold the JVM open, and it closes the log at end of
        // stream.
        Thread drain = new Thread(() -> { try { String l; while ((l = out.readLine()) != null) { log.println(l); } } catch (Exception e) { } log.close(); });
        drain.setDaemon(true);
        drain.start();

        // Set in this JVM so that the client session uses the copied configuration, including the
        // patched MX_PORT.
        System.setProperty("MX_BASE_DIR", base.toString());
        session = new MxSessionClientImpl();
        session.startSession(new MxUserName(System.getProperty("user.name")), Locale.getDefault());
    }

    @AfterClass
    public static void stop() throws Exception {
        // The daemon is killed forcibly and awaited; snmpd only gets the normal destroy signal.
        if (daemon != null) daemon.destroyForcibly().waitFor();
        if (snmpd != null) snmpd.destroy();
    }

    /**
     * Starts the named main class in a new JVM with this JVM's java binary, class path and library
     * path, the copied base directory and the domain manager's security policy; the trailing
     * arguments are the class name and its arguments.
     */
    private static ProcessBuilder java(String... mainAndArgs) {
        List<String> cmd = new ArrayList<>(Arrays.asList(
            Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", System.getProperty("java.class.path"),
            "-DMX_BASE_DIR=" + base, "-Djava.rmi.server.hostname=localhost",
            "-Djava.library.path=" + System.getProperty("java.library.path"),
            "-Djava.security.manager=allow",
            "-Djava.security.policy=" + base.resolve("etc/opt/mx/config/mxdomainmgr.policy"),
            "--add-exports", "java.base/sun.net=ALL-UNNAMED"));
        cmd.addAll(Arrays.asList(mainAndArgs));
        return new ProcessBuilder(cmd);
    }

    private static Connection connect() throws Exception {
        String url = db.getProperty("JDBCUrl") + "://" + db.getProperty("DbHost") + ":" + db.getProperty("DbPort")
            + "/" + db.getProperty("DbName");
        return DriverManager.getConnection(url, db.getProperty("DbUser"), db.getProperty("DbPassword"));
    }

    /**
     * Runs a query that returns one count and returns the first column of its first row; address
     * is bound as the first parameter only when it is non-null.
     */
    private static int count(String sql, String address) throws Exception {
        try (Connection c = connect(); PreparedStatement st = c.prepareStatement(sql)) {
            if (address != null) st.setString(1, address);
            try (ResultSet rs = st.executeQuery()) {
                rs.next();
                return rs.getInt(1);
            }
        }
    }

    /** Identification goes on in the daemon after the request returns: waits up to the given seconds for rows. */
    private static int countWithin(int seconds, String sql, String address) throws Exception {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(seconds);
        int n;
        while ((n = count(sql, address)) == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(1000);
        }
        return n;
    }

    /**
     * The anonymous subclass's initializer fills MxLoginBean's session and user fields directly;
     * "ip" makes the bean treat sysIp as an address rather than a name.
     */
    private static ManualDiscoveryBean discovery(String address) {
        // The portal's manual discovery page: its bean, on the session of the logged-in user.
        MxLoginBean login = new MxLoginBean() { { m_mxSessionManager = session; m_szUser = System.getProperty("user.name"); } };
        ManualDiscoveryBean bean = new ManualDiscoveryBean();
        bean.initialize(login);
        bean.setIpOrName("ip");
        bean.setSysIp(address);
        return bean;
    }

    /**
     * Fails with the bean's error messages as the text when addSystem refuses the address.
     */
    private static void discover(String address) throws Exception {
        ManualDiscoveryBean bean = discovery(address);
        boolean added = bean.addSystem();
        assertTrue(bean.getErrorMessageList().toString(), added);
    }

    /**
     * Runs one CLI command through MxCommandDispatcher, appending its merged output to cli.log;
     * the caller checks the exit value, and args must hold at least the command name.
     */
    private static Process mx(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList("com.hp.mx.cli.MxCommandDispatcher"));
        cmd.addAll(Arrays.asList(args));
        Process p = java(cmd.toArray(new String[0])).redirectErrorStream(true)
            .redirectOutput(ProcessBuilder.Redirect.appendTo(base.resolve("cli.log").toFile())).start();
        assertTrue(args[0] + " did not end", p.waitFor(2, TimeUnit.MINUTES));
        return p;
    }

    /**
     * The System Automatic Discovery tool, added from its shipped definition, pings the configured
     * range with the default reachability check (ICMP echo): 127.0.0.1 is identified through SNMP.
     * On 127.0.0.2 nothing listens, yet it answers the echo, as any loopback address does, so it
     * is kept as unmanaged. The nodes are removed afterwards, as
     * manual discovery refuses an address already known.
     */
    @Test
    public void aRangeIsDiscoveredAutomatically() throws Exception {
        // mxtool -af registers the tool from its XML definition; only then can mxexec -t run it by
        // name.
        assertEquals(0, mx("mxtool", "-af", base.resolve("var/opt/mx/tools/discovery.xml").toString()).exitValue());
        assertEquals(0, mx("mxexec", "-t", "System Automatic Discovery").exitValue());
        // At least one matching row, since the join returns one row for each protocol record of
        // the device that has the address.
        assertTrue(countWithin(90, "select count(*) from ipaddress i join deviceprotocolinfo p on p.DeviceKey = i.DeviceKey"
            + " where i.IPAddress = ? and p.SNMP <> 0", "127.0.0.1") >= 1);
        assertEquals(1, countWithin(60, "select count(*) from deviceprotocolinfo p join devices d on d.DeviceKey = p.DeviceKey"
            + " where p.PrimaryAddress = ? and d.ProductTypeStr = 'Unmanaged'", "127.0.0.2"));
        // Distinct device names on either address, so that each node is removed only once.
        List<String> names = new ArrayList<>();
        try (Connection c = connect(); PreparedStatement st = c.prepareStatement("select distinct d.Name from devices d"
                 + " join ipaddress i on i.DeviceKey = d.DeviceKey where i.IPAddress in (?, ?)")) {
            st.setString(1, "127.0.0.1");
            st.setString(2, "127.0.0.2");
            try (ResultSet rs = st.executeQuery()) {
                while (rs.next()) names.add(rs.getString(1));
            }
        }
        for (String name : names) assertEquals(0, mx("mxnode", "-r", name).exitValue());
    }

    @Test
    public void theCmsIsFoundAtTheStart() throws Exception {
        // Short host name, e.g. "node7.example.org" gives "node7"; the query matches it
        // case-insensitively as a prefix of a device name.
        String host = InetAddress.getLocalHost().getHostName().split("\\.")[0];
        assertEquals(1, count("select count(*) from devices where lower(Name) like lower(?) || '%'", host));
    }

    @Test
    public void discoveringTheLoopbackIdentifiesItThroughSnmp() throws Exception {
        discover("127.0.0.1");
        assertTrue(countWithin(60, "select count(*) from ipaddress i join deviceprotocolinfo p on p.DeviceKey = i.DeviceKey"
            + " where i.IPAddress = ? and p.SNMP <> 0", "127.0.0.1") >= 1);
        // The address is now known, so a second request must be refused with exactly this message.
        ManualDiscoveryBean again = discovery("127.0.0.1");
        assertFalse(again.addSystem());
        assertEquals("[A system with this IP address already exists.]", again.getErrorMessageList().toString());
    }

    /**
     * A manually asked system is kept even when no protocol answers (the portal adds it as
     * unmanaged); on 127.0.0.2 snmpd does not listen, so it is not identified through SNMP.
     */
    @Test
    public void anAddressWhereNothingAnswersIsKeptUnmanaged() throws Exception {
        discover("127.0.0.2");
        assertEquals(1, countWithin(60, "select count(*) from deviceprotocolinfo p join devices d on d.DeviceKey = p.DeviceKey"
            + " where p.PrimaryAddress = ? and d.ProductTypeStr = 'Unmanaged'", "127.0.0.2"));
        // No wait is needed here: countWithin has already seen the device's protocol row, so an
        // SNMP flag would be visible by now.
        assertEquals(0, count("select count(*) from deviceprotocolinfo where PrimaryAddress = ? and SNMP <> 0", "127.0.0.2"));
    }
}
