/*
 * Starts the distributed task daemons as separate JVMs on a fresh copy of the install tree and
 * drives them over RMI. Class setup skips the tests when a registry already answers on the
 * configured port. Otherwise it rebuilds target/dtf-test, appends the RMI and SSH ports to
 * mx.properties, runs the key generator and loads the private key it writes, then starts the agent
 * daemon and then the DTF daemon, waiting for each to bind. The tests reach the services through
 * MxRMIUtil, sign each call with the loaded key, and check ping, the node's SSH identification,
 * registration and a tool run whose job events come back to an exported listener.
 */
package com.hp.mx.dtf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeTrue;

import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.taskmanager.MxDTFJobIfc;
import com.hp.mx.core.taskmanager.MxParamStringFacade;
import com.hp.mx.core.taskmanager.MxRunnableMSACommandTask;
import com.hp.mx.core.taskmanager.ScheduleObject;
import com.hp.mx.core.toolmanager.MxMSACommandTool;
import com.hp.mx.dtf.sshClient.LocalSshd;
import com.hp.mx.dtf.sshClient.MxSshClientIfc;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.rmi.MxRMIUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.ObjectInputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The distributed task facility as bin/mxdtf starts it: the agent daemon (MX_SshClient) and the DTF
 * daemon (MX_DTFServer) on a runtime tree under target/dtf-test, with the RMI registry on this JVM's
 * MX_PORT and a local sshd (LocalSshd) as the managed system. Calls are signed with the CMS key that
 * MxKeyPairGen writes there. Skipped without sshd or root, or when a registry already answers on
 * the port.
 */
public class MxDTFImplTest {

    /**
     * The DTF's callback. Java's dynamic RMI stubs only call methods declared in a Remote
     * interface, and processEvent is declared in MxEventListener (the job's own MxDTFJobImpl_Stub
     * has it), so the test's listener declares it again.
     */
    public interface JobListener extends MxDTFJobIfc {
        void processEvent(MxEvent event) throws RemoteException;
    }

    /**
     * Shared by setup, helpers and tests: the runtime root, every daemon started so that teardown
     * can kill it, and the key that signs calls.
     */
    private static Path base;
    private static List<Process> daemons = new ArrayList<>();
    private static PrivateKey cmsKey;

    @BeforeClass
    public static void startDaemons() throws Exception {
        LocalSshd.start();
        int port = MxRMIUtil.getPort();
        try {
            // An answer from list() means another registry owns the port, so the class is skipped;
            // a RemoteException lands in the catch and means the port is free.
            LocateRegistry.getRegistry(port).list();
            assumeTrue("a registry already answers on port " + port, false);
        } catch (java.rmi.RemoteException e) {
            // free
        }
        base = Paths.get("target", "dtf-test").toAbsolutePath();
        if (Files.exists(base)) {
            try (Stream<Path> s = Files.walk(base)) {
                // Reverse order puts children before their parents, so each entry is deleted
                // before its folder; File.delete does nothing to a folder that is not empty.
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
        for (String dir : new String[] {"var/opt/mx/logs", "var/opt/mx/output", "var/opt/mx/data", "temp"}) {
            Files.createDirectories(base.resolve(dir));
        }
        // Opened in append mode, so the copied settings stay and the two lines are added at the
        // end; an unset MX_SSH_PORT property is written as null.
        FileWriter props = new FileWriter(base.resolve("etc/opt/mx/config/mx.properties").toFile(), true);
        props.write("MX_PORT=" + port + "\nMX_SSH_PORT=" + System.getProperty("MX_SSH_PORT") + "\n");
        props.close();

        // Only the end of the key generator within two minutes is checked, not its exit code; the
        // test then reads back the private key it serialized to .rconfig.server.
        Process keys = java("com.hp.mx.utilities.authenticate.MxKeyPairGen", "server").start();
        assertTrue(keys.waitFor(2, TimeUnit.MINUTES));
        ObjectInputStream in = new ObjectInputStream(
            new FileInputStream(base.resolve("etc/opt/mx/config/.rconfig.server").toFile()));
        cmsKey = (PrivateKey) in.readObject();
        in.close();

        // Each start blocks until its service is listed in the registry, so the agent is bound
        // before the DTF daemon is launched.
        startDaemon("com.hp.mx.dtf.sshClient.MxAgentDaemon", MxSshClientIfc.SERVICE_NAME, port);
        startDaemon("com.hp.mx.dtf.MxDTFImpl", MxDTFIfc.SERVICE_NAME, port);
    }

    @AfterClass
    public static void stopDaemons() throws Exception {
        for (Process p : daemons) {
            p.destroyForcibly().waitFor();
        }
    }

    /**
     * Builds a child JVM command with the same java binary and class path, the runtime folder as
     * base, and localhost as the host name written into exported stubs. The security manager is
     * allowed, with the copied policy file. Output and errors go to a log under the base, named
     * after the main class.
     */
    private static ProcessBuilder java(String... mainAndArgs) {
        List<String> cmd = new ArrayList<>(Arrays.asList(
            Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", System.getProperty("java.class.path"),
            "-DMX_BASE_DIR=" + base, "-Djava.rmi.server.hostname=localhost",
            "-Djava.library.path=" + System.getProperty("java.library.path"),
            "-Djava.security.manager=allow",
            "-Djava.security.policy=" + base.resolve("etc/opt/mx/config/mxdomainmgr.policy")));
        cmd.addAll(Arrays.asList(mainAndArgs));
        return new ProcessBuilder(cmd).redirectErrorStream(true)
            .redirectOutput(base.resolve(mainAndArgs[0] + ".log").toFile());
    }

    private static void startDaemon(String main, String service, int port) throws Exception {
        Process p = java(main).start();
        daemons.add(p);
        // Polls the registry every 100 ms and fails if the child dies, or after 600 tries (about a
        // minute) without the service appearing.
        for (int i = 0; !bound(service, port); i++) {
            assertTrue(main + " ended", p.isAlive());
            assertTrue(main + " bound no " + service, i < 600);
            Thread.sleep(100);
        }
    }

    private static boolean bound(String service, int port) {
        try {
            return Arrays.asList(LocateRegistry.getRegistry(port).list()).contains(service);
        } catch (java.rmi.RemoteException e) {
            return false;
        }
    }

    /**
     * Signs the parts in order with DSA, each as bytes in the platform's default charset, so the
     * receiver must feed the same strings in the same order; callers pass a host or task string
     * followed by the timestamp sent with the call.
     */
    private static byte[] sign(String... parts) throws Exception {
        Signature signer = Signature.getInstance("DSA");
        signer.initSign(cmsKey);
        for (String part : parts) {
            signer.update(part.getBytes());
        }
        return signer.sign();
    }

    @Test
    public void theDaemonBindsItsRmiService() throws Exception {
        MxDTFIfc dtf = (MxDTFIfc) MxRMIUtil.getIfc(MxDTFIfc.SERVICE_NAME);
        assertEquals(MxDTFIfc.SERVICE_NAME, dtf.ping());
        assertTrue(dtf.hasPermission());
    }

    @Test
    public void theAgentReadsTheSshIdentificationOfTheNode() throws Exception {
        // What SSHProtocolIdentifier asks MX_SshClient for, before storing it with the node.
        MxSshClientIfc agent = (MxSshClientIfc) MxRMIUtil.getIfc(MxSshClientIfc.SERVICE_NAME);
        assertTrue(agent.isSshEnabled("localhost"));
        assertTrue(agent.getServerIdString("localhost").startsWith("SSH-2.0-OpenSSH"));
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheRegisteredKeyRunsATool() throws Exception {
        MxSshClientIfc agent = (MxSshClientIfc) MxRMIUtil.getIfc(MxSshClientIfc.SERVICE_NAME);
        long now = System.currentTimeMillis();
        try {
            agent.serverRegister("localhost", LocalSshd.USER, "not-" + LocalSshd.PASSWORD, now,
                sign("localhost", String.valueOf(now)));
            fail("registered with a wrong password");
        } catch (MxFailedAuthenticationException e) {
            // The refusal is recognized by its message key rather than by its text.
            assertEquals("FAILED_AUTHENTICATION_TO_TARGET_MESSAGE", e.getMessageKey());
        }
        now = System.currentTimeMillis();
        assertTrue(agent.serverRegister("localhost", LocalSshd.USER, LocalSshd.PASSWORD, now,
            sign("localhost", String.valueOf(now))));

        MxMSACommandTool tool = new MxMSACommandTool();
        tool.setName("dtftest");
        // The command prints a line built from $MX_TOOL and exits with 3, so the test can check
        // both the expanded output and that a non-zero exit still ends as COMPLETE with its code
        // kept.
        tool.setCommandLine("echo hello from $MX_TOOL; exit 3");
        tool.setCommandType("stdout");
        tool.setExecutedBy(LocalSshd.USER);
        MxRunnableMSACommandTask task = new MxRunnableMSACommandTask(tool);
        task.setName("dtftest run");
        task.setTaskOwner("root");
        task.setCreatedBy("root");
        task.setTaskLocale(Locale.ENGLISH);
        task.setSourceTask(task);
        ScheduleObject runNow = new ScheduleObject();
        runNow.setScheduleType(3);
        task.setSchedule(runNow);
        MxNode node = new MxNode(new MxNodeName("localhost"));
        node.setHostName("localhost");
        node.setGUID(new MxGUID("00000000000000070000000000000001"));
        task.setExecutionNode(node);
        task.setJobID("7");
        task.expandStrings(new MxParamStringFacade(task, "localhost"));

        final List<MxJob> jobs = new ArrayList<>();
        // A dynamic proxy stands in for the listener and every call returns null. Only
        // processEvent calls whose payload is a job are kept, each appended and the waiters woken
        // under the list's lock.
        MxDTFJobIfc listener = (MxDTFJobIfc) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {JobListener.class}, new InvocationHandler() {
                public Object invoke(Object proxy, Method m, Object[] args) {
                    if (m.getName().equals("processEvent")
                        && ((MxEvent) args[0]).getPayload() instanceof MxJob) {
                        synchronized (jobs) {
                            jobs.add((MxJob) ((MxEvent) args[0]).getPayload());
                            jobs.notifyAll();
                        }
                    }
                    return null;
                }
            });
        // Exporting on an anonymous port lets the DTF daemon call back into this JVM; finally
        // unexports it so no exported object is left behind.
        UnicastRemoteObject.exportObject(listener, 0);
        try {
            MxDTFIfc dtf = (MxDTFIfc) MxRMIUtil.getIfc(MxDTFIfc.SERVICE_NAME);
            now = System.currentTimeMillis();
            dtf.runATool(task, listener, now, sign(task.toString(), String.valueOf(now)));
            MxJob job = null;
            // Waits up to 60 seconds, waking at least once a second, and looks only at the latest
            // job snapshot; the loop ends as soon as that snapshot is in a terminal state.
            long end = System.currentTimeMillis() + 60000;
            synchronized (jobs) {
                while ((null == job || !job.getState().isTerminal()) && System.currentTimeMillis() < end) {
                    jobs.wait(1000);
                    job = jobs.isEmpty() ? null : jobs.get(jobs.size() - 1);
                }
            }
            assertTrue("the job did not end", null != job && job.getState().isTerminal());
            MxTargetStatus status = job.getTargetStatus("localhost");
            assertEquals(status.getExceptionText(), MxTargetState_t.COMPLETE, status.getState());
            MxTargetOutput out = status.getOutput();
            assertEquals(3, out.getExitCode());
            // The standard output is checked only after fileInFrom loads it from the job's folder
            // under the copied output directory.
            out.fileInFrom(base.resolve("var/opt/mx/output").resolve(job.getDirName()).toFile());
            assertEquals(Arrays.asList("hello from dtftest"), Arrays.asList(out.getStdOut()));
        } finally {
            UnicastRemoteObject.unexportObject(listener, true);
        }
    }
}
