/*
 * Runs two repository loaders, each in its own JVM with the test's class path and MX_BASE_DIR set
 * to the daemon test's runtime folder, on data files the tests write. It then counts the rows they
 * added over a direct JDBC connection built from that folder's database.props. Class setup and
 * teardown borrow MxCommandLineDaemonTest's start and stop of the daemons, so the runtime folder
 * and the repository exist before any loader runs.
 */
package com.hp.mx.devtool.dbinit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.mx.cli.MxCommandLineDaemonTest;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The repository loaders, each from its own main in its own JVM, on files made
 * here, against the repository that MxCommandLineDaemonTest sets up (runtime
 * folder target/cli-daemon-test, database mxrepo_clitest).  Skipped without
 * PostgreSQL.
 */
public class RegisterMainsTest {

    private static final Path BASE = Paths.get("target", "cli-daemon-test").toAbsolutePath();

    @BeforeClass
    public static void startDaemons() throws Exception {
        MxCommandLineDaemonTest.startDaemons();
    }

    @AfterClass
    public static void stopDaemons() throws Exception {
        MxCommandLineDaemonTest.stopDaemons();
    }

    /**
     * Standard error is merged into standard output and both go to a file named after the main
     * class under the folder's temp directory, so the child never blocks on a full pipe and its
     * log stays for reading.
     */
    private static Process run(String main, String arg) throws Exception {
        return new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", System.getProperty("java.class.path"), "-DMX_BASE_DIR=" + BASE,
            "-Djava.library.path=" + System.getProperty("java.library.path"), main, arg)
            .redirectErrorStream(true).redirectOutput(BASE.resolve("temp/" + main + ".out").toFile()).start();
    }

    private static int count(String sql, String value) throws Exception {
        Properties db = new Properties();
        try (FileInputStream in = new FileInputStream(BASE.resolve("etc/opt/mx/config/database.props").toFile())) {
            db.load(in);
        }
        try (Connection c = DriverManager.getConnection(db.getProperty("JDBCUrl") + "://" + db.getProperty("DbHost")
                + ":" + db.getProperty("DbPort") + "/" + db.getProperty("DbName"), db.getProperty("DbUser"),
                db.getProperty("DbPassword"));
             PreparedStatement s = c.prepareStatement(sql)) {
            s.setString(1, value);
            try (ResultSet r = s.executeQuery()) {
                // Every query passed in is a count(*), which returns exactly one row, so the
                // result of next() is not checked.
                r.next();
                return r.getInt(1);
            }
        }
    }

    @Test
    public void registerDatNoticesAddsTheEventTypesOfAFile() throws Exception {
        Files.write(BASE.resolve("etc/opt/mx/config/dbinittest.dat"), ("dbinittest.Sample en \"Sample\" "
            + "\"A sample event type.\" Minor \"com.hp.mx.portal.alerts.handlers.SecurityLoggingNoticeHandler\" "
            + "\"Security\" 0\n").getBytes(StandardCharsets.ISO_8859_1));
        // Its main returns but does not end the JVM: the log and session threads it starts stay.
        Process p = run("com.hp.mx.devtool.dbinit.RegisterDatNotices", "dbinittest.dat");
        String sql = "select count(*) from noticetype where TypeIdStr = ?";
        // Polls once a second, at most 120 times, and stops early when the row shows up or the
        // process has ended; the kill after the loop is needed in both cases.
        for (int i = 0; i < 120 && p.isAlive() && count(sql, "dbinittest.Sample") == 0; i++)
            Thread.sleep(1000);
        p.destroyForcibly().waitFor();
        assertEquals(1, count(sql, "dbinittest.Sample"));
    }

    @Test
    public void registerDataCollectionIdsAddsTheCategoriesAndItemsOfAFile() throws Exception {
        Path dat = BASE.resolve("temp/dcdata-test.dat");
        Files.write(dat, ("\"DbInit Test\" \"\" 0 0\nENDCAT\n"
            + "901 \"DbInit Test\" \"Uptime\" 67 \"1.3.6.1.2.1.1.3\" \"\" 1 "
            + "\"com.hp.mx.core.tools.datacollection.handlers.GenericStringHandler\" \"\" SNMP 0 0 0\n0 ENDMIB\n")
            .getBytes(StandardCharsets.ISO_8859_1));
        Process p = run("com.hp.mx.devtool.dbinit.RegisterDataCollectionIds", dat.toString());
        // Unlike the notice loader, this one is expected to end by itself with exit code 0 within
        // two minutes.
        assertTrue(p.waitFor(2, TimeUnit.MINUTES));
        assertEquals(0, p.exitValue());
        assertEquals(1, count("select count(*) from dc_polleddatacategory where Name = ?", "DbInit Test"));
        assertEquals(1, count("select count(*) from dc_polleddata where Description = ?", "Uptime"));
    }
}
