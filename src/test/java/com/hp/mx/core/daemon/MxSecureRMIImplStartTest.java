/*
 * Starts the domain manager once in a fresh copy of the install tree and checks the repository
 * before and after startup. setUp skips the test unless the daemon class and the database are
 * available, and rebuilds target/daemon-start-test from install; the test then runs the setup
 * steps in order through java(), launches the daemon and waits for its start line. count() reads
 * the repository over JDBC using the settings kept in db, so the devices table can be compared
 * before and after the daemon starts.
 */
package com.hp.mx.core.daemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNoException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;

/**
 * Starts the domain manager the way bin/mxdomainmgr does, against the local PostgreSQL named in
 * install/etc/opt/mx/config/database.props: sets up the repository schema (mxconfigrepo -s),
 * makes the CMS key pair and the web server's certificate (MxKeyPairGen, mxpassword -n), starts
 * the daemon, waits for its started line and checks that the repository holds the CMS node.
 * Skipped when the daemon is not part of the build or the repository can not be reached.
 */
public class MxSecureRMIImplStartTest {

    /**
     * Repository connection settings read from database.props in setUp, used by connect().
     */
    private Properties db = new Properties();
    /**
     * Root of the copied tree; java() gives it to each child JVM as MX_BASE_DIR.
     */
    private Path base;

    @Before
    public void setUp() throws Exception {
        try {
            // Loading without initializing only checks that the daemon class is on the class path;
            // a missing class, like an unreachable database, becomes a skip.
            Class.forName("com.hp.mx.core.daemon.MxSecureRMIImpl", false, getClass().getClassLoader());
            try (FileInputStream in = new FileInputStream("install/etc/opt/mx/config/database.props")) {
                db.load(in);
            }
            connect().close();
        } catch (Exception e) {
            assumeNoException(e);
        }
        base = Paths.get("target", "daemon-start-test").toAbsolutePath();
        // Deletes the previous run deepest-first, since File.delete only removes empty
        // directories.
        if (Files.exists(base)) {
            try (Stream<Path> s = Files.walk(base)) {
                s.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        Path install = Paths.get("install");
        try (Stream<Path> s = Files.walk(install)) {
            // Directories come before their contents in the walk, so each target directory exists
            // before files are copied into it.
            for (Path p : (Iterable<Path>) s::iterator) {
                Path to = base.resolve(install.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(to);
                else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // Runtime directories the install tree does not carry but the daemon and the setup steps
        // expect.
        for (String dir : new String[] {"var/opt/mx/logs", "var/opt/mx/data", "var/opt/mx/config",
                                        "var/opt/mx/setup", "var/opt/mx/remove", "var/opt/mx/output", "temp",
                                        "etc/opt/mx/config/debugsettings"}) {
            Files.createDirectories(base.resolve(dir));
        }
    }

    private Connection connect() throws Exception {
        String url = db.getProperty("JDBCUrl") + "://" + db.getProperty("DbHost") + ":" + db.getProperty("DbPort")
            + "/" + db.getProperty("DbName");
        return DriverManager.getConnection(url, db.getProperty("DbUser"), db.getProperty("DbPassword"));
    }

    /**
     * Runs a fixed query returning one count and reads the first column of its first row.
     */
    private int count(String sql) throws Exception {
        try (Connection c = connect(); ResultSet rs = c.createStatement().executeQuery(sql)) {
            rs.next();
            return rs.getInt(1);
        }
    }

    private ProcessBuilder java(String... mainAndArgs) {
        List<String> cmd = new ArrayList<>(Arrays.asList(
            Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", System.getProperty("java.class.path"),
            "-DMX_BASE_DIR=" + base, "-Djava.rmi.server.hostname=localhost",
            "-Djava.library.path=" + System.getProperty("java.library.path"),
            "-Djava.security.manager=allow",
            "-Djava.security.policy=" + base.resolve("etc/opt/mx/config/mxdomainmgr.policy"),
            "--add-exports", "java.base/sun.net=ALL-UNNAMED"));
        cmd.addAll(Arrays.asList(mainAndArgs));
        // Stderr is merged into stdout, so setup.log gets both streams and the start line is found
        // on whichever stream it is printed.
        return new ProcessBuilder(cmd).redirectErrorStream(true);
    }

    @Test
    public void daemonStartsAndTheRepositoryHoldsTheCmsNode() throws Exception {
        Process setup = java("com.hp.mx.core.repository.MxConfigRepositoryCLI", "-s")
            .redirectOutput(base.resolve("setup.log").toFile()).start();
        assertTrue("schema setup did not end", setup.waitFor(5, TimeUnit.MINUTES));
        assertEquals(0, setup.exitValue());
        // Just after schema setup there is exactly one schema version row and no device; the CMS
        // node appears only once the daemon has started.
        assertEquals(1, count("select count(*) from hpmxSchemaVersion"));
        assertEquals(0, count("select count(*) from devices"));
        for (String[] step : new String[][] {{"com.hp.mx.utilities.authenticate.MxKeyPairGen", "server"},
                                             {"com.hp.mx.cli.MxCommandDispatcher", "mxpassword", "-n"}}) {
            Process p = java(step).redirectOutput(ProcessBuilder.Redirect.appendTo(base.resolve("setup.log").toFile())).start();
            assertTrue(step[0] + " did not end", p.waitFor(2, TimeUnit.MINUTES));
            assertEquals(step[0], 0, p.exitValue());
        }

        Process daemon = java("com.hp.mx.core.daemon.MxSecureRMIImpl").start();
        try {
            BufferedReader out = new BufferedReader(new InputStreamReader(daemon.getInputStream()));
            long end = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(5);
            boolean started = false;
            String line;
            // Stops at the start line, at the five-minute deadline, or when the output ends
            // because the daemon exited.
            while (!started && System.currentTimeMillis() < end && (line = out.readLine()) != null) {
                started = line.endsWith(" started.");
            }
            assertTrue("no started line", started);
            // The daemon must still be running after printing its start line, and by then the
            // repository holds exactly one device.
            assertTrue("daemon ended", daemon.isAlive());
            assertEquals(1, count("select count(*) from devices"));
        } finally {
            // Runs even when an assertion fails, so no daemon outlives the test; waitFor blocks
            // until the process is gone.
            daemon.destroyForcibly().waitFor();
        }
    }
}
