package com.hp.mx.dtf.sshClient;

import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

/**
 * Test fixture: Debian's sshd (openssh-server) on a free localhost port with a config that enables
 * the old algorithms J2SSH 0.2.9 speaks, and a local user with a password. Started once per JVM;
 * tests using it are skipped where sshd is missing or the JVM does not run as root (needed to add
 * the user and to check passwords). Points MX_SSH_PORT at it and SSHTOOLS at a fresh directory.
 */
public class LocalSshd {
    public static final String USER = "mxsshtest";
    public static final String PASSWORD = "Mx-ssh-test-1";

    private static Process ourSshd;

    public static synchronized void start() throws Exception {
        assumeTrue(new File("/usr/sbin/sshd").canExecute()
            && "root".equals(System.getProperty("user.name")));
        if (null != ourSshd) {
            return;
        }
        File dir = Files.createTempDirectory("mxsshd").toFile();
        run("id " + USER + " >/dev/null 2>&1 || useradd -m -s /bin/sh " + USER);
        run("echo '" + USER + ":" + PASSWORD + "' | chpasswd");
        run("ssh-keygen -q -t rsa -b 2048 -N '' -f " + dir + "/hostkey");
        int port;
        ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        port = free.getLocalPort();
        free.close();
        File config = new File(dir, "sshd_config");
        FileWriter out = new FileWriter(config);
        out.write("Port " + port + "\nListenAddress 127.0.0.1\nHostKey " + dir + "/hostkey\n"
            + "PidFile " + dir + "/sshd.pid\n"
            + "HostKeyAlgorithms +ssh-rsa\nPubkeyAcceptedAlgorithms +ssh-rsa,ssh-dss\n"
            + "KexAlgorithms +diffie-hellman-group1-sha1\nCiphers +3des-cbc\nMACs +hmac-sha1\n"
            + "PasswordAuthentication yes\nKbdInteractiveAuthentication no\nUsePAM yes\n"
            + "Subsystem sftp internal-sftp\n");
        out.close();
        new File("/run/sshd").mkdirs();
        ourSshd = new ProcessBuilder("/usr/sbin/sshd", "-D", "-e", "-f", config.getPath())
            .redirectErrorStream(true).redirectOutput(new File(dir, "sshd.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                ourSshd.destroy();
            }
        });
        for (int i = 0; ; i++) {
            try {
                new Socket("127.0.0.1", port).close();
                break;
            } catch (java.io.IOException e) {
                if (i > 100) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
        System.setProperty("MX_SSH_PORT", String.valueOf(port));
        System.setProperty("SSHTOOLS", new File(dir, "sshtools").getPath());
    }

    private static void run(String command) throws Exception {
        if (0 != new ProcessBuilder("sh", "-c", command).inheritIO().start().waitFor()) {
            throw new IllegalStateException("Failed: " + command);
        }
    }
}
