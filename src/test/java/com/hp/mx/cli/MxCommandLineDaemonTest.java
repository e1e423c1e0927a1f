/*
 * Starts a full runtime tree once for the class and then drives the command line against it.
 * startDaemons copies install into base and points database.props and mx.properties at a test
 * repository and a free RMI port. It then runs the setup programs, starts the domain manager, DTF
 * and agent JVMs, and records the management server's node name in cms. Each test calls mx to
 * spawn a dispatcher JVM, then checks its exit code and output with ok or fails. The tests share
 * one repository, so every test uses names of its own. stopDaemons kills every process in daemons.
 */
package com.hp.mx.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNoException;
import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.io.FileInputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.rmi.registry.LocateRegistry;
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

import com.hp.mx.core.client.MxSessionClientImpl;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.dtf.sshClient.LocalSshd;

import org.junit.AfterClass;
import org.junit.AssumptionViolatedException;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the commands of the command line, each in its own JVM through MxCommandDispatcher as
 * bin/mx does, against one domain manager started for this class on its own RMI port and its own
 * repository database (mxrepo_clitest, made with bin/mxrepodb), together with the DTF and agent
 * daemons (MxDTFImpl, MxAgentDaemon) that run tools and take log entries. Each command is run once
 * the right way and once with a harmless mistake. Skipped when the daemon is not part of the build
 * or the local PostgreSQL can not be reached.
 */
public class MxCommandLineDaemonTest {

    /**
     * Runtime tree under target/cli-daemon-test. Every child JVM gets it as MX_BASE_DIR and as its
     * working directory, and the tests resolve files, temp output and listings against it.
     */
    private static Path base;
    /**
     * Index 0 is always the domain manager, which the startup loop checks with isAlive; the DTF
     * and agent follow it.
     */
    private static final List<Process> daemons = new ArrayList<>();
    /**
     * Output of mxnode -ln once the daemons are bound, trimmed. Tests pass it wherever a node name
     * is needed and look for it in listings.
     */
    private static String cms;

    /**
     * Exit code and output of one child JVM. The output holds stdout and stderr merged by java(),
     * decoded as UTF-8.
     */
    static final class Result {
        final int rc;
        final String out;
        Result(int rc, String out) { this.rc = rc; this.out = out; }
        /**
         * Used as the assertion message, so a failed check prints the exit code and the whole
         * output.
         */
        public String toString() { return "rc=" + rc + "\n" + out; }
    }

    /**
     * Anything thrown inside the try turns into an assumption failure, so the whole class is
     * skipped. Failures after the try are real test failures.
     */
    @BeforeClass
    public static void startDaemons() throws Exception {
        Properties db = new Properties();
        int port = 0;
        base = Paths.get("target", "cli-daemon-test").toAbsolutePath();
        try {
            // Loading without initialising only proves the daemon class is on the class path.
            // ClassNotFoundException reaches the catch and skips the class.
            Class.forName("com.hp.mx.core.daemon.MxSecureRMIImpl", false, MxCommandLineDaemonTest.class.getClassLoader());
            // Clears a tree left by an earlier run.
            if (Files.exists(base)) {
                try (Stream<Path> s = Files.walk(base)) {
                    // Reverse order puts deeper paths before their parents, so each directory is
                    // already empty when File.delete reaches it.
                    s.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
                }
            }
            // Files.walk yields a directory before its contents, so createDirectories always runs
            // before any copy into it.
            Path install = Paths.get("install");
            try (Stream<Path> s = Files.walk(install)) {
                for (Path p : (Iterable<Path>) s::iterator) {
                    Path to = base.resolve(install.relativize(p).toString());
                    if (Files.isDirectory(p)) Files.createDirectories(to);
                    else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
            Path config = base.resolve("etc/opt/mx/config");
            Path props = config.resolve("database.props");
            // The loaded properties are kept in db to build the JDBC URL for the reachability
            // check below.
            try (FileInputStream in = new FileInputStream(props.toFile())) {
                db.load(in);
            }
            // Set both in memory and in the file, so mxrepodb and the check below both use the
            // test database.
            db.setProperty("DbName", "mxrepo_clitest");
            set(props, "DbName", "mxrepo_clitest");
            // A socket bound to port 0 gets a port that is free at that moment. It is written to
            // MX_PORT and later used to look up the RMI registry.
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            set(config.resolve("mx.properties"), "MX_PORT", String.valueOf(port));
            // Creates the repository from the edited properties. Its output overwrites setup.log,
            // and the later setup steps append to it.
            Process make = new ProcessBuilder("bin/mxrepodb", props.toString()).redirectErrorStream(true)
                .redirectOutput(base.resolve("setup.log").toFile()).start();
            // If waitFor times out it returns false, so exitValue is never called on a running
            // process, which would throw IllegalThreadStateException. Either failure skips the
            // class.
            assumeTrue(make.waitFor(2, TimeUnit.MINUTES) && make.exitValue() == 0);
            DriverManager.getConnection(db.getProperty("JDBCUrl") + "://" + db.getProperty("DbHost") + ":"
                + db.getProperty("DbPort") + "/" + db.getProperty("DbName"), db.getProperty("DbUser"),
                db.getProperty("DbPassword")).close();
        } catch (Exception e) {
            // Turns any setup exception above into a skip rather than an error.
            assumeNoException(e);
        }
        // Runtime directories made under base; createDirectories does nothing for ones that
        // already exist.
        for (String dir : new String[] {"var/opt/mx/logs", "var/opt/mx/data", "var/opt/mx/config", "var/opt/mx/setup",
                                        "var/opt/mx/remove", "var/opt/mx/output", "temp", "opt/mx/mibs",
                                        "etc/opt/mx/config/debugsettings"}) {
            Files.createDirectories(base.resolve(dir));
        }
        // The managed system of the SSH jobs: a local sshd on MX_SSH_PORT where one can run (as
        // root); discovery asks over TCP whether a system answers.
        try {
            // An AssumptionViolatedException here skips both appends below. The SSH tests then
            // skip on their own when MX_SSH_PORT is unset.
            LocalSshd.start();
            // Appended after the copied settings; the daemons read this file when they start
            // below.
            Files.write(base.resolve("etc/opt/mx/config/mx.properties"), ("MX_SSH_PORT="
                + System.getProperty("MX_SSH_PORT") + "\n").getBytes(), StandardOpenOption.APPEND);
            Files.write(base.resolve("etc/opt/mx/config/globalsettings.props"),
                "NodeReachableCheckType=tcp\n".getBytes(), StandardOpenOption.APPEND);
        } catch (AssumptionViolatedException e) {
            // the SSH tests skip
        }
        // Setup programs run in this order in separate JVMs. Each must end within five minutes
        // with exit code 0 before the next one starts.
        for (String[] step : new String[][] {{"com.hp.mx.core.repository.MxConfigRepositoryCLI", "-s"},
                                             {"com.hp.mx.utilities.authenticate.MxKeyPairGen", "server"},
                                             {"com.hp.mx.cli.MxCommandDispatcher", "mxpassword", "-n"}}) {
            // appendTo adds each step's merged output to setup.log behind mxrepodb's output.
            Process p = java(step).redirectOutput(ProcessBuilder.Redirect.appendTo(base.resolve("setup.log").toFile())).start();
            // On a timeout the process is left running and the assertion fails the class setup.
            assertTrue(step[0] + " did not end", p.waitFor(5, TimeUnit.MINUTES));
            assertEquals(step[0], 0, p.exitValue());
        }

        // The domain manager's output file is the only sign of readiness this loop has.
        Path log = base.resolve("mxdomainmgr.log");
        daemons.add(java("com.hp.mx.core.daemon.MxSecureRMIImpl").redirectOutput(log.toFile()).start());
        // One five-minute deadline covers both this wait and the later wait for the registry
        // bindings.
        long end = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(5);
        boolean started = false;
        // Polls once a second and stops early if the domain manager exits, since then no started
        // line can appear.
        while (!started && daemons.get(0).isAlive() && System.currentTimeMillis() < end) {
            Thread.sleep(1000);
            // ISO-8859-1 maps every byte to a character, so a partly written or non-UTF-8 log
            // never throws MalformedInputException.
            for (String line : Files.readAllLines(log, StandardCharsets.ISO_8859_1)) {
                // Rereads the whole log on each pass; |= keeps started true once any line matches.
                started |= line.endsWith(" started.");
            }
        }
        assertTrue("no started line", started);
        // The DTF and agent start only after the domain manager is up.
        daemons.add(java("com.hp.mx.dtf.MxDTFImpl").redirectOutput(base.resolve("mxdtf.log").toFile()).start());
        daemons.add(java("com.hp.mx.dtf.sshClient.MxAgentDaemon").redirectOutput(base.resolve("mxagent.log").toFile()).start());
        List<String> bound = new ArrayList<>();
        // Lists the registry on the domain manager's port every half second until both names are
        // bound or the shared deadline passes.
        while (!bound.containsAll(Arrays.asList("MX_DTFServer", "logRMI")) && System.currentTimeMillis() < end) {
            Thread.sleep(500);
            bound = Arrays.asList(LocateRegistry.getRegistry("localhost", port).list());
        }
        assertTrue("DTF and agent not bound: " + bound, bound.containsAll(Arrays.asList("MX_DTFServer", "logRMI")));
        // Needs the DTF and agent bound, so it comes last.
        cms = mx("mxnode", "-ln").out.trim();
    }

    /** Sets one key of a settings file in the runtime tree, keeping the other lines. */
    private static void set(Path file, String key, String value) throws Exception {
        // Rewrites every line that starts with key=, e.g. DbName=mxrepo becomes
        // DbName=mxrepo_clitest. If no line has the key, the file is written back unchanged and
        // nothing is added.
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(file, StandardCharsets.ISO_8859_1)) {
            lines.add(line.startsWith(key + "=") ? key + "=" + value : line);
        }
        // Same charset as the read, so every other byte of the file is kept.
        Files.write(file, lines, StandardCharsets.ISO_8859_1);
    }

    /**
     * Runs even when startDaemons was skipped; daemons is then empty.
     */
    @AfterClass
    public static void stopDaemons() throws Exception {
        for (Process p : daemons) {
            // Children are killed first, while the parent is still alive and its descendants can
            // still be found.
            p.descendants().forEach(ProcessHandle::destroyForcibly);
            // waitFor makes each process end before the next one is handled.
            p.destroyForcibly().waitFor();
        }
    }

    /**
     * Child JVMs use the test's own java binary and class path. They get the runtime tree as
     * MX_BASE_DIR, RMI on localhost, a security manager allowed at runtime with the copied policy,
     * and sun.net exported to unnamed modules.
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
        // Main class and arguments go after the JVM options, so only they reach the program.
        cmd.addAll(Arrays.asList(mainAndArgs));
        // Merged stderr and base as working directory hold for every child, including the daemons
        // and setup steps.
        return new ProcessBuilder(cmd).redirectErrorStream(true).directory(base.toFile());
    }

    /** Runs one command as bin/mx does: MxCommandDispatcher with the command's name first. */
    private static Result mx(String... args) throws Exception {
        List<String> main = new ArrayList<>(Arrays.asList("com.hp.mx.cli.MxCommandDispatcher"));
        main.addAll(Arrays.asList(args));
        // A fresh file in base/temp named after the command, e.g. mxnode…out. Every command name
        // is long enough for createTempFile's three-character prefix minimum.
        File out = Files.createTempFile(base.resolve("temp"), args[0], ".out").toFile();
        Process p = java(main.toArray(new String[0])).redirectOutput(out).start();
        // Two minutes per command. A hung command is killed and fails the test, so it cannot block
        // the ones that follow.
        if (!p.waitFor(2, TimeUnit.MINUTES)) {
            p.destroyForcibly();
            throw new AssertionError(Arrays.toString(args) + " did not end");
        }
        // Read only after the process has ended, so the output is complete.
        return new Result(p.exitValue(), new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));
    }

    /**
     * Exit code 0 and each expected text somewhere in the output. With no texts given, only the
     * exit code is checked.
     */
    private static void ok(Result r, String... expected) {
        assertEquals(r.toString(), 0, r.rc);
        for (String e : expected) {
            assertTrue(r.toString(), r.out.contains(e));
        }
    }

    /**
     * Checks the exact exit code, which differs by mistake: 1 for usage, 2 for a missing file, 3
     * for an unknown object.
     */
    private static void fails(Result r, int rc, String message) {
        assertEquals(r.toString(), rc, r.rc);
        assertTrue(r.toString(), r.out.contains(message));
    }

    /**
     * Writes under base/temp and returns the absolute path the command reads. The same name
     * overwrites the earlier file.
     */
    private static String file(String name, String text) throws Exception {
        Path p = base.resolve("temp").resolve(name);
        Files.write(p, text.getBytes(StandardCharsets.UTF_8));
        return p.toString();
    }

    /**
     * One SSA tool per name, each running /bin/date as root and shown in the toolbox. The file is
     * named after the first name, e.g. tools("CLI Exec Date") writes CLI Exec Date.xml holding one
     * tool.
     */
    private static String tools(String... names) throws Exception {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tool-list>\n");
        for (String name : names) {
            xml.append("<ssa-command-tool name=\"").append(name).append("\" revision=\"1.0\">")
               .append("<description>").append(name).append(" shows the date</description>")
               .append("<execute-as-user>root</execute-as-user><toolbox-enabled value=\"true\"/>")
               .append("<ssa-block><command>/bin/date</command></ssa-block></ssa-command-tool>\n");
        }
        return file(names[0] + ".xml", xml.append("</tool-list>\n").toString());
    }

    @Test
    public void mxnode() throws Exception {
        // An empty cms would make every later check for it pass trivially.
        assertFalse(cms.isEmpty());
        ok(mx("mxnode", "-lt"), "HOST NAME", cms);
        // clinode1 has no host name; clinode2 is given 127.0.0.1.
        ok(mx("mxnode", "-a", "-w", "-f", file("nodes.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<node-list>\n"
            + "<node name=\"clinode1\"/>\n<node name=\"clinode2\" host-name=\"127.0.0.1\"/>\n</node-list>\n")));
        ok(mx("mxnode", "-ln"), "clinode1", "clinode2", cms);
        ok(mx("mxnode", "-lf", cms), "<node-list>", "name=\"" + cms + "\"");
        ok(mx("mxnode", "-r", "clinode1", "clinode2"));
        // Both nodes must be gone after removal; only the name prefix is checked.
        assertFalse(mx("mxnode", "-ln").out.contains("clinode"));
        fails(mx("mxnode", "-r", "nosuchnode"), 3, "\"nosuchnode\" does not represent a node");
    }

    /** A node added by host name takes that name and its address; an unknown host is refused. */
    @Test
    public void mxnodeAddsByHostName() throws Exception {
        ok(mx("mxnode", "-a", "-w", "localhost"));
        // The leading newline and the spaces anchor a listing row whose first two columns are both
        // localhost.
        ok(mx("mxnode", "-lt", "localhost"), "\nlocalhost localhost ", "127.0.0.1");
        // An unresolvable name gets its own exit code, 31.
        fails(mx("mxnode", "-a", "nosuchhost.invalid"), 31, "Unknown host: nosuchhost.invalid");
    }

    @Test
    public void mxngroup() throws Exception {
        // The group holds the management server, which the member listing below must show.
        ok(mx("mxngroup", "-a", "-g", "cligroup", "-d", "command line test", "-n", cms));
        ok(mx("mxngroup", "-l", "m", "-g", "cligroup"), cms);
        ok(mx("mxngroup", "-l", "n"), "cligroup", "All Managed Systems");
        fails(mx("mxngroup", "-r", "-g", "nosuchgroup"), 3, "\"nosuchgroup\" does not represent a node group");
    }

    @Test
    public void mxuser() throws Exception {
        ok(mx("mxuser", "-a", "cliuser", "-p", "full"));
        ok(mx("mxuser", "-a", "cliuser2", "-p", "limited", "-d", "second user"));
        ok(mx("mxuser", "-lt"), "cliuser", "root", "cliuser2", "limited", "second user");
        // cliuser2 is removed before the unknown-user check and cliuser after it, so neither user
        // remains.
        ok(mx("mxuser", "-r", "cliuser2"));
        fails(mx("mxuser", "-r", "nosuchuser"), 3, "\"nosuchuser\" does not represent a user");
        ok(mx("mxuser", "-r", "cliuser"));
    }

    @Test
    public void mxauth() throws Exception {
        ok(mx("mxauth", "-a", "-u", "root", "-R", "Monitor Tools", "-n", cms));
        ok(mx("mxauth", "-lt"), "Monitor Tools", "g:All Managed Systems");
        // The same grant without a role is a usage error, exit code 1.
        fails(mx("mxauth", "-a", "-u", "root", "-n", cms), 1, "Usage:");
    }

    @Test
    public void mxtoolAndMxtoolbox() throws Exception {
        // tools() writes both names into one file, so a single add reports two tools.
        ok(mx("mxtool", "-af", tools("CLI Date", "CLI Date Again")), "Successfully added 2 tools.");
        ok(mx("mxtool", "-lt"), "CLI Date", "CLI Date Again", "SSA");
        ok(mx("mxtoolbox", "-lt"), "All Tools", "Monitor Tools");
        // A tool that accepts targets, written by -lf and added back renamed, still accepts them.
        ok(mx("mxtool", "-af", base.resolve("var/opt/mx/tools/switchfw.xml").toString()));
        // The guid attributes are stripped and every occurrence of the name is replaced, so the
        // added tool carries no guid from the listed one.
        String copy = mx("mxtool", "-lf", "-t", "Switch Firmware Upgrade").out.replaceAll(" guid=\"\\w+\"", "")
            .replace("Switch Firmware Upgrade", "CLI Firmware Copy");
        ok(mx("mxtool", "-af", file("copy.xml", copy)));
        // The copy must still accept targets after the round trip.
        ok(mx("mxtool", "-lf", "-t", "CLI Firmware Copy"), "name=\"CLI Firmware Copy\"", "accepts-targets=\"true\"");
        fails(mx("mxtool", "-af", "nosuchtools.xml"), 2, "The following file does not exist: nosuchtools.xml");
        fails(mx("mxtoolbox", "-r", "nosuchbox"), 3, "\"nosuchbox\" does not represent a toolbox");
    }

    @Test
    public void mxquery() throws Exception {
        ok(mx("mxquery", "-l", "cat"), "DevicesByStatus", "EventsBySeverity");
        ok(mx("mxquery", "-l", "crit"), "CriteriaByEventSeverity");
        fails(mx("mxquery", "-l", "nosuchlist"), 1, "Usage:");
        ok(mx("mxquery", "-lt"), "All Systems", "All Servers", "Systems by Type", "EventViews");
        // Each name followed by a newline shows it on a line of its own.
        ok(mx("mxquery", "-ln", "All Systems", "All Servers"), "All Systems\n", "All Servers\n");
        fails(mx("mxquery", "-e", "nosuchquery"), 3, "\"nosuchquery\" does not represent a query");
        // A query written by -l f, renamed and given a name criterion, is added back from its file.
        String query = mx("mxquery", "-l", "f", "-x", "query", "All Systems").out.replaceAll(" id=\"\\d+\"", "")
            .replace("All Systems", "CLI System").replaceAll("<criteria .*/>", "<criteria name=\"CriteriaByNameComparison\">"
            + "<value operator=\"equal-to\">" + cms + "</value></criteria>");
        ok(mx("mxquery", "-a", "-f", file("query.xml", query)));
        ok(mx("mxquery", "-lt"), "CLI System");
        Result found = mx("mxquery", "-e", "CLI System");
        ok(found, "DeviceName: " + cms + "\n");
        // split leaves one more part than there are matches, e.g. "DeviceName: x\n" gives two
        // parts, so exactly one system matched.
        assertEquals(found.toString(), 1, found.out.split("DeviceName:").length - 1);
        // A system and an event query of a user in the shared categories: added, written by -l f,
        // removed and added back from that file; a query of an unknown category is refused.
        String two = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<query-list>\n<query name=\"CLI Critical\" type=\"DeviceViews\""
            + " category-name=\"DevicesByStatus\" access=\"public\" owner=\"root\"><criteria name=\"CriteriaByStatusType\">"
            + "<value>CRITICAL</value></criteria></query>\n<query name=\"CLI Major\" type=\"EventViews\" category-name=\"EventsBySeverity\""
            + " access=\"public\" owner=\"root\"><criteria name=\"CriteriaByEventSeverity\"><value>Major</value></criteria></query>\n</query-list>\n";
        ok(mx("mxquery", "-a", "-f", file("two.xml", two)));
        // Both queries are written to one file, removed, then added back from that export.
        String exported = mx("mxquery", "-l", "f", "-x", "query", "CLI Critical", "CLI Major").out;
        ok(mx("mxquery", "-r", "CLI Critical", "CLI Major"));
        ok(mx("mxquery", "-a", "-f", file("exported.xml", exported)));
        ok(mx("mxquery", "-lt"), "CLI Critical", "CLI Major");
        // The names become CLI New, so they do not clash with the queries just added back and only
        // the category can be refused.
        fails(mx("mxquery", "-a", "-f", file("unknown.xml", two.replace("EventsBySeverity", "NoSuchCategory").replace("CLI ", "CLI New "))),
              3, "\"NoSuchCategory\" does not represent a query category");
    }

    @Test
    public void mxtask() throws Exception {
        ok(mx("mxtask", "-lt"), "TASK NAME");
        // An unknown query still gives exit code 0, with a warning in the output.
        ok(mx("mxtask", "-c", "clitask", "-t", "CLI Date", "-q", "nosuchquery", "-w", "Tmanual"),
           "Query name may be invalid - \"nosuchquery\"");
        // An unknown task also ends with exit code 0 and a message.
        ok(mx("mxtask", "-e", "nosuchtask"), "Task not found");
        fails(mx("mxtask", "-c", "clitask"), 1, "Usage:");
        // The task tests add their own tools, so this test does not depend on the tools test
        // having run.
        ok(mx("mxtool", "-af", tools("CLI Task Date", "CLI Task Date Again")));
        ok(mx("mxtask", "-c", "clitask1", "-t", "CLI Task Date", "-q", "All Systems", "-w", "Tmanual"),
           "Task has been created - \"clitask1\"");
        ok(mx("mxtask", "-c", "clitask2", "-t", "CLI Task Date Again", "-q", "All Servers", "-w", "Tmanual"),
           "Task has been created - \"clitask2\"");
        ok(mx("mxtask", "-lt"), "clitask1", "clitask2", "CLI Task Date Again");
        ok(mx("mxtask", "-e", "clitask1"), "Task has run");
        ok(mx("mxtask", "-r", "clitask2"), "Task has been removed");
        // clitask2 must no longer be listed.
        assertFalse(mx("mxtask", "-lt").out.contains("clitask2"));
    }

    @Test
    public void mxexec() throws Exception {
        ok(mx("mxtool", "-af", tools("CLI Exec Date")));
        // The labels are padded to a fixed width in the output, so the spaces are part of the
        // match.
        ok(mx("mxexec", "-t", "CLI Exec Date", "-n", cms), "with job id", "Tool Name        : CLI Exec Date", "Node             : " + cms);
        fails(mx("mxexec", "-t", "CLI Exec Date", "-n", "nosuchnode"), 3, "\"nosuchnode\" does not represent a node");
    }

    @Test
    public void mxfolder() throws Exception {
        ok(mx("mxfolder", "-a", "-f", file("folders.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<folder-list>\n"
            + "<folder name=\"clifolder1\"><query-name>All Systems</query-name></folder>\n"
            + "<folder name=\"clifolder2\"><query-name>All Servers</query-name></folder>\n</folder-list>\n")));
        ok(mx("mxfolder", "-ln"), "clifolder1", "clifolder2");
        // -l without a value is a usage error.
        fails(mx("mxfolder", "-l"), 1, "requires an argument value: -l");
    }

    @Test
    public void mxlog() throws Exception {
        ok(mx("mxlog", "-p", "-m", "entry from the command line test"), "entry from the command line test");
        fails(mx("mxlog", "-p", "-a", "nosuchaction"), 1, "invalid argument value: nosuchaction");
    }

    @Test
    public void mxreport() throws Exception {
        fails(mx("mxreport", "-a", "-f", "nosuchreport.xml"), 2, "The following file does not exist: nosuchreport.xml");
        fails(mx("mxreport", "-l"), 1, "Usage: mxreport");
        Result one = mx("mxreport", "-a", "CLI Report", "-q", "All Systems", "-v", "1", "-i", "Name,OS");
        Result two = mx("mxreport", "-a", "CLI Report Two", "-q", "All Servers", "-v", "0", "-i", "Name");
        // (?s) lets .* cross lines. The id must be a positive integer with no leading zero,
        // followed only by whitespace.
        assertTrue(one.toString(), one.out.matches("(?s).*add report is = [1-9][0-9]*\\s*"));
        assertTrue(two.toString(), two.out.matches("(?s).*add report is = [1-9][0-9]*\\s*"));
        // An unknown query gives exit code 0 and report id 0.
        ok(mx("mxreport", "-a", "CLI Report Bad", "-q", "nosuchquery", "-v", "0", "-i", "Name"), "add report is = 0");
    }

    @Test
    public void mxpassword() throws Exception {
        // The keystore must exist before the password store is used.
        assertTrue(Files.exists(base.resolve("etc/opt/mx/config/certstor/hp.keystore")));
        ok(mx("mxpassword", "-l"));
        ok(mx("mxpassword", "-a", "-x", "clikey1=one", "-x", "clikey2=two"));
        ok(mx("mxpassword", "-l"), "clikey1 = one", "clikey2 = two");
        // -x without -a prints usage text that includes the mxpassword -n form.
        fails(mx("mxpassword", "-x"), 1, "mxpassword -n");
    }

    @Test
    public void mxinitconfig() throws Exception {
        ok(mx("mxinitconfig", "-l"), "All tasks completed");
        fails(mx("mxinitconfig", "-x"), 1, "mxinitconfig   -a");
    }

    @Test
    public void mxagentconfig() throws Exception {
        // Without a password the command prints its usage and ends with exit code 1.
        fails(mx("mxagentconfig", "-a", "-n", "localhost", "-u", "root"), 1, "mxagentconfig  -g");
    }

    @Test
    public void mxmib() throws Exception {
        // The cfg file goes into opt/mx/mibs, made during setup, where mxmib finds it by bare
        // name.
        Files.copy(Paths.get("src/test/resources/advent/Snmp/TEST-UCD-MIB.cfg"), base.resolve("opt/mx/mibs/TEST-UCD-MIB.cfg"),
                   StandardCopyOption.REPLACE_EXISTING);
        ok(mx("mxmib", "-a", "TEST-UCD-MIB.cfg"), "IMPORTING  TEST-UCD-MIB.cfg", "SUCCESS");
        // A missing cfg file still gives exit code 0; the output reports the error.
        ok(mx("mxmib", "-a", "NOSUCH.cfg"), "Cannot find the cfg file NOSUCH.cfg", "ERROR");
    }

    @Test
    public void mxwbemsub() throws Exception {
        // Only the heading is checked; the exit code is not.
        Result r = mx("mxwbemsub", "-l", "-n", cms);
        assertTrue(r.toString(), r.out.contains("Subscriptions for:"));
        fails(mx("mxwbemsub", "-l"), 1, "mxwbemsub -a");
    }

    @Test
    public void mxnodesecurity() throws Exception {
        ok(mx("mxnodesecurity", "-a", "-p", "snmp", "-c", "clitest:secret", "-n", cms));
        // The listing for the node shows the user and password just given.
        ok(mx("mxnodesecurity", "-l", "-n", cms), "clitest", "secret");
        ok(mx("mxnodesecurity", "-l"), "@default1");
        fails(mx("mxnodesecurity", "-a", "-p", "snmp", "-n", cms), 1, "mxnodesecurity -a -p <protocol>");
    }

    @Test
    public void mxstm() throws Exception {
        ok(mx("mxstm", "-l"), "SNMP:");
        fails(mx("mxstm", "-x"), 1, "SNMP required keys: sysoid");
    }

    @Test
    public void mxserver() throws Exception {
        // Stop comes first, so the web server is running again when the test ends.
        ok(mx("mxserver", "-x"), "Stopping Tomcat Web Server");
        ok(mx("mxserver", "-s"), "Starting Tomcat Web Server");
        fails(mx("mxserver", "-l"), 1, "mxserver -s");
    }

    @Test
    public void mxdebug() throws Exception {
        ok(mx("mxdebug", "-l", "-d", "DOMAIN"));
        // An unknown daemon name gives exit code 103.
        fails(mx("mxdebug", "-l", "-d", "NOSUCH"), 103, "The specified daemon is unknown.");
    }

    /**
     * mxagentconfig puts the DTF key on the sshd's user; a node served by the sshd and a tool run as
     * that user are added.
     */
    private static void sshNodeAndTool(String node, String tool, String command) throws Exception {
        // The key must be in place before a tool runs as LocalSshd.USER on the node.
        ok(mx("mxagentconfig", "-a", "-n", "localhost", "-u", LocalSshd.USER, "-p", LocalSshd.PASSWORD), "Agent configured");
        ok(mx("mxnode", "-a", "-f", file(node + ".xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<node-list>\n"
            + "<node name=\"" + node + "\" host-name=\"localhost\"/>\n</node-list>\n")));
        ok(mx("mxtool", "-af", file(node + "tool.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tool-list>\n"
            + "<ssa-command-tool name=\"" + tool + "\" revision=\"1.0\"><description>echoes</description>"
            + "<execute-as-user>" + LocalSshd.USER + "</execute-as-user><toolbox-enabled value=\"true\"/>"
            + "<ssa-block><command>" + command + "</command></ssa-block></ssa-command-tool>\n</tool-list>\n")));
    }

    /**
     * mxagentconfig puts the DTF key on the sshd's user with the user's password; mxexec then runs
     * a tool as that user on a node served by the sshd, which only the key signs on to, and prints
     * the command's output and exit status.
     */
    @Test
    public void mxagentconfigSetsUpTheKeyThatMxexecRunsWith() throws Exception {
        assumeTrue(System.getProperty("MX_SSH_PORT") != null);
        // exit 3 checks that mxexec reports the tool's own exit status.
        sshNodeAndTool("sshnode", "CLI SSH Echo", "echo hello from $MX_TOOL; exit 3");
        ok(mx("mxexec", "-t", "CLI SSH Echo", "-n", "sshnode"), "hello from CLI SSH Echo", "Exit Code        : 3");
    }

    /**
     * mxtask makes a task that runs a tool on the All Systems list and runs it now (-e): the task
     * scheduler starts its job, and mxexec lists the job of the task with the tool's output.
     */
    @Test
    public void mxtaskRunsATaskNow() throws Exception {
        assumeTrue(System.getProperty("MX_SSH_PORT") != null);
        sshNodeAndTool("tasknode", "CLI Task Echo", "echo task ran $MX_TOOL");
        ok(mx("mxtask", "-c", "clirunnow", "-t", "CLI Task Echo", "-q", "All Systems", "-w", "Tmanual"), "Task has been created");
        ok(mx("mxtask", "-e", "clirunnow"), "clirunnow");
        Result r = null;
        // Polls every two seconds for up to a minute. The first pass always runs, so r is never
        // null at the final check.
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(2000)) {
            r = mx("mxexec", "-l", "d", "-i", "clirunnow");
            if (r.out.contains("task ran CLI Task Echo")) break;
        }
        ok(r, "CLI Task Echo", "task ran CLI Task Echo");
    }

    /** Discovery of the loopback address, as the portal's manual discovery asks it, finds the sshd. */
    @Test
    public void discoveryIdentifiesTheSshServer() throws Exception {
        assumeTrue(System.getProperty("MX_SSH_PORT") != null);
        // The session client in this JVM reads the runtime tree's configuration through
        // MX_BASE_DIR.
        System.setProperty("MX_BASE_DIR", base.toString());
        MxSessionClientImpl session = new MxSessionClientImpl();
        session.startSession(new MxUserName(System.getProperty("user.name")), Locale.getDefault());
        MxNode node = new MxNode();
        node.setName(new MxNodeName("127.0.0.1"));
        node.addIPAddress("127.0.0.1");
        node.setPrimaryIPAddress("127.0.0.1");
        // The result is read from the database below; this test does not use the call's return
        // value.
        session.getDiscoveryClient().discoverASystem(node, true, "Manual", false);
        Properties db = new Properties();
        try (FileInputStream in = new FileInputStream(base.resolve("etc/opt/mx/config/database.props").toFile())) {
            db.load(in);
        }
        String id = null;
        for (long end = System.currentTimeMillis() + 60000; id == null && System.currentTimeMillis() < end; Thread.sleep(1000)) {
            // A new connection on each pass sees rows committed by the daemon since the last one.
            try (Connection c = DriverManager.getConnection(db.getProperty("JDBCUrl") + "://" + db.getProperty("DbHost") + ":"
                     + db.getProperty("DbPort") + "/" + db.getProperty("DbName"), db.getProperty("DbUser"), db.getProperty("DbPassword"));
                 PreparedStatement st = c.prepareStatement("select p.SSHVerStr from ipaddress i join deviceprotocolinfo p"
                     + " on p.DeviceKey = i.DeviceKey where i.IPAddress = ? and p.SSH <> 0")) {
                st.setString(1, "127.0.0.1");
                try (ResultSet rs = st.executeQuery()) {
                    id = rs.next() ? rs.getString(1) : null;
                }
            }
        }
        // The message is id itself, so a timeout shows null.
        assertTrue(id, id != null && id.startsWith("SSH-2.0-OpenSSH"));
    }
}
