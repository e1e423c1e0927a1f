package com.hp.mx.dtf.sshClient;

import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.MxServerProperty;
import com.hp.mx.utilities.authenticate.MxKey_t;
import com.hp.mx.utilities.debug.MxTracer;
import com.sshtools.j2ssh.SftpClient;
import com.sshtools.j2ssh.SshClient;
import com.sshtools.j2ssh.authentication.AuthenticationProtocolState;
import com.sshtools.j2ssh.authentication.PasswordAuthenticationClient;
import com.sshtools.j2ssh.authentication.PublicKeyAuthenticationClient;
import com.sshtools.j2ssh.connection.ChannelState;
import com.sshtools.j2ssh.session.SessionChannelClient;
import com.sshtools.j2ssh.sftp.SftpFile;
import com.sshtools.j2ssh.sftp.SftpFileOutputStream;
import com.sshtools.j2ssh.sftp.SftpSubsystemClient;
import com.sshtools.j2ssh.transport.InvalidHostFileException;
import com.sshtools.j2ssh.transport.publickey.OpenSSHPublicKeyFormat;
import com.sshtools.j2ssh.transport.publickey.SshKeyPair;
import com.sshtools.j2ssh.transport.publickey.SshKeyPairFactory;
import com.sshtools.j2ssh.transport.publickey.SshPrivateKey;
import com.sshtools.j2ssh.transport.publickey.SshPrivateKeyFile;
import com.sshtools.j2ssh.transport.publickey.SshPublicKeyFile;
import com.sshtools.j2ssh.transport.publickey.SshtoolsPrivateKeyFormat;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * The SSH work of the client: connections to managed systems checked
 * against the known hosts file, authentication with the DTF key pair,
 * registration of that key on a managed system, file copies and the
 * discovery of the managed system's OS.
 */
public class MxSshClientUtils implements MxSshClient_t
{
    private static final MxTracer DEBUG = new MxTracer(MxSshClientUtils.class);

    /** The port of the SSH servers. */
    private static int ourSshPort;

    /** The time in ms to wait for a command run by these utilities. */
    private static int ourSshTimeout;

    /** The private key of the DTF key pair, loaded by init(). */
    private static SshPrivateKey ourPrivateKey;

    static {
        MxServerProperty props = new MxServerProperty();
        ourSshPort = props.getIntProperty("MX_SSH_PORT");
        ourSshTimeout = props.getIntProperty("MX_SSH_TIMEOUT");
    }

    /**
     * Creates the DTF key pair when its files are missing and loads the
     * private key.
     */
    public static synchronized void init() {
        if (null != ourPrivateKey) {
            return;
        }
        try {
            File prvFile = new File(MxKey_t.SSH_PRIVATE_KEY.getFilename());
            if (!prvFile.exists()) {
                DEBUG.log("Generating the DTF key pair " + prvFile);
                prvFile.getParentFile().mkdirs();
                SshKeyPair pair = SshKeyPairFactory.newInstance(MxKey_t.SSH_KEY_ALGORITHM);
                pair.generate(MxKey_t.SSH_KEY_BITS);
                writeFile(new File(MxKey_t.SSH_PUBLIC_KEY.getFilename()),
                    SshPublicKeyFile.create(pair.getPublicKey(),
                        new OpenSSHPublicKeyFormat("mxdtf")).toString().getBytes());
                writeFile(prvFile, SshPrivateKeyFile.create(pair.getPrivateKey(), null,
                    new SshtoolsPrivateKeyFormat()).getBytes());
            }
            ourPrivateKey = SshPrivateKeyFile.parse(prvFile).toPrivateKey(null);
        } catch (IOException e) {
            DEBUG.exception(e);
        }
    }

    private static void writeFile(File file, byte[] content) throws IOException {
        OutputStream out = new FileOutputStream(file);
        out.write(content);
        out.close();
        file.setReadable(false, false);
        file.setReadable(true, true);
    }

    /**
     * Connects to the SSH server of a managed system. Its host key must pass
     * the known hosts verification.
     *
     * @param hostname the managed system.
     * @return the connected client.
     * @exception MxSshFailedConnectionException if the connection fails or the host key is refused.
     */
    public static SshClient openSshConnection(String hostname)
        throws MxSshFailedConnectionException {
        DEBUG.log("Connecting to " + hostname + ":" + ourSshPort);
        SshClient client = new SshClient();
        try {
            client.connect(hostname, ourSshPort, MxSshKnownHostsKeyVerification.getInstance());
        } catch (IOException e) {
            DEBUG.exception(e);
            throw new MxSshFailedConnectionException(hostname, e.getMessage());
        }
        return client;
    }

    /**
     * Authenticates a user on a connected client with the DTF key.
     *
     * @return the AuthenticationProtocolState reached.
     * @exception MxSshFailedConnectionException if the connection fails meanwhile.
     */
    public static int authenticateUser(String userName, SshClient client)
        throws MxSshFailedConnectionException {
        init();
        if (null == ourPrivateKey) {
            return AuthenticationProtocolState.FAILED;
        }
        PublicKeyAuthenticationClient auth = new PublicKeyAuthenticationClient();
        auth.setUsername(userName);
        auth.setKey(ourPrivateKey);
        try {
            return client.authenticate(auth);
        } catch (IOException e) {
            DEBUG.exception(e);
            throw new MxSshFailedConnectionException(
                client.getConnectionProperties().getHost(), e.getMessage());
        }
    }

    /**
     * Signs on to a managed system with a password and adds the DTF public key
     * to the user's authorized keys there, then records the system's host key
     * in the known hosts file.
     *
     * @return true if the key was added.
     * @exception MxFailedAuthenticationException if the password is refused.
     */
    public static boolean serverRegister(String nodeName, String userName, String password)
        throws MxSshFailedConnectionException, MxFailedAuthenticationException, IOException {
        init();
        SshClient client = openSshConnection(nodeName);
        try {
            PasswordAuthenticationClient auth = new PasswordAuthenticationClient();
            auth.setUsername(userName);
            auth.setPassword(password);
            if (AuthenticationProtocolState.COMPLETE != client.authenticate(auth)) {
                throw new MxFailedAuthenticationException("FAILED_AUTHENTICATION_TO_TARGET_MESSAGE",
                    new String[] {nodeName});
            }
            String key = getPublicKeyLine();
            String cmd = "umask 077; mkdir -p .ssh && touch .ssh/authorized_keys && "
                + "(grep -q -x -F '" + key + "' .ssh/authorized_keys || "
                + "echo '" + key + "' >> .ssh/authorized_keys)";
            if (0 != executeCommand(client, cmd, null)) {
                return false;
            }
            MxSshKnownHostsKeyVerification.getInstance().saveHostFile();
            return true;
        } finally {
            client.disconnect();
        }
    }

    /**
     * Adds the DTF public key to the authorized keys of a user of this
     * system, then checks the key on the SSH server of the target and records
     * its host key.
     *
     * @return true if the user can now be authenticated with the key.
     */
    public static boolean serverRegisterLocal(String targetName, String userName) {
        init();
        try {
            File sshDir = new File(getHomeDirectory(userName), ".ssh");
            sshDir.mkdirs();
            File authKeys = new File(sshDir, "authorized_keys");
            String key = getPublicKeyLine();
            boolean found = false;
            if (authKeys.exists()) {
                BufferedReader in = new BufferedReader(new FileReader(authKeys));
                String line;
                while (!found && null != (line = in.readLine())) {
                    found = line.trim().equals(key);
                }
                in.close();
            }
            if (!found) {
                OutputStream out = new FileOutputStream(authKeys, true);
                out.write((key + "\n").getBytes());
                out.close();
            }
            SshClient client = openSshConnection(targetName);
            int state = authenticateUser(userName, client);
            client.disconnect();
            if (AuthenticationProtocolState.COMPLETE != state) {
                return false;
            }
            MxSshKnownHostsKeyVerification.getInstance().saveHostFile();
            return true;
        } catch (Exception e) {
            DEBUG.exception(e);
            return false;
        }
    }

    /**
     * The home directory of a user of this system.
     */
    private static File getHomeDirectory(String userName) throws IOException {
        if (userName.equals(System.getProperty("user.name"))) {
            return new File(System.getProperty("user.home"));
        }
        BufferedReader in = new BufferedReader(new FileReader("/etc/passwd"));
        try {
            String line;
            while (null != (line = in.readLine())) {
                String[] fields = line.split(":");
                if (fields.length > 5 && fields[0].equals(userName)) {
                    return new File(fields[5]);
                }
            }
        } finally {
            in.close();
        }
        throw new IOException("Unknown user " + userName);
    }

    /**
     * The DTF public key as a line of an authorized keys file.
     */
    private static String getPublicKeyLine() throws IOException {
        BufferedReader in = new BufferedReader(
            new FileReader(MxKey_t.SSH_PUBLIC_KEY.getFilename()));
        String line = in.readLine();
        in.close();
        return line.trim();
    }

    /**
     * Is an SSH server reachable on the node, with a host key that is accepted?
     */
    public static boolean isSshEnabled(String nodeName) {
        try {
            SshClient client = openSshConnection(nodeName);
            boolean retval = client.isConnected();
            client.disconnect();
            return retval;
        } catch (MxSshFailedConnectionException e) {
            return false;
        }
    }

    /**
     * Can the user be authenticated on the node with the DTF key?
     */
    public static boolean isSshAuthenticated(String nodeName, String userName) {
        try {
            SshClient client = openSshConnection(nodeName);
            int state = authenticateUser(userName, client);
            client.disconnect();
            return AuthenticationProtocolState.COMPLETE == state;
        } catch (MxSshFailedConnectionException e) {
            return false;
        }
    }

    /**
     * The identification string the SSH server of the node sends, or null if
     * no connection can be made.
     */
    public static String getServerIdString(String nodeName) {
        try {
            SshClient client = openSshConnection(nodeName);
            String serverId = client.getServerId();
            client.disconnect();
            return serverId;
        } catch (MxSshFailedConnectionException e) {
            return null;
        }
    }

    /**
     * Removes the host key of a managed system from the known hosts file.
     */
    public static void removeHostKey(String nodeHostname) throws MxSshInvalidKnownHostsfile {
        try {
            MxSshKnownHostsKeyVerification.getInstance().removeHost(nodeHostname, true);
        } catch (InvalidHostFileException e) {
            DEBUG.exception(e);
            throw new MxSshInvalidKnownHostsfile(e.getMessage());
        }
    }

    /**
     * Copies a file to the managed system and gives it the mode.
     */
    public static void copyFileEx(String source, String dest, int mode, SftpClient sftp)
        throws IOException {
        sftp.put(source, dest);
        sftp.chmod(mode, dest);
    }

    /**
     * Copies a text file to the managed system with Unix (LF) or Windows
     * (CRLF) line ends, creating its directory if needed, and makes it
     * executable by its owner.
     */
    public static void copyTextFile(String source, String destDir, String dest,
        boolean unixLineEnds, SftpSubsystemClient sftp) throws IOException {
        try {
            sftp.getAttributes(destDir);
        } catch (IOException e) {
            sftp.recurseMakeDirectory(destDir);
        }
        String lineEnd = unixLineEnds ? "\n" : "\r\n";
        BufferedReader in = new BufferedReader(
            new InputStreamReader(new FileInputStream(source), "ISO-8859-1"));
        SftpFile file = sftp.openFile(dest, SftpSubsystemClient.OPEN_CREATE
            | SftpSubsystemClient.OPEN_WRITE | SftpSubsystemClient.OPEN_TRUNCATE);
        OutputStream out = new SftpFileOutputStream(file);
        String line;
        while (null != (line = in.readLine())) {
            out.write((line + lineEnd).getBytes("ISO-8859-1"));
        }
        in.close();
        out.close();
        sftp.changePermissions(dest, 0700);
    }

    /**
     * Names the OS of the managed system: HPUX, LINUX followed by the first
     * line of /etc/issue, WINNT, or else what uname reports.
     */
    public static String discoverOSName(String nodeHostname, SshClient client)
        throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int exitCode = executeCommand(client, "uname -s; head -1 /etc/issue", out);
        String[] lines = out.toString().split("\n");
        String uname = lines[0].trim();
        DEBUG.log(nodeHostname + " runs " + uname);
        if (uname.equals("Linux")) {
            return "LINUX" + (lines.length > 1 ? lines[1].trim() : "");
        }
        if (uname.equals("HP-UX")) {
            return "HPUX";
        }
        if (0 != exitCode || uname.startsWith("CYGWIN")) {
            return "WINNT";
        }
        return uname.toUpperCase();
    }

    /**
     * Runs a command in a new session of the client, copying the lines of its
     * standard output to out (if not null), and waits at most MX_SSH_TIMEOUT
     * for it. The copy starts before the command, as in the tool runner:
     * J2SSH hands out no data once the channel has closed.
     *
     * @return the command's exit code, or -1 if none came.
     */
    private static int executeCommand(SshClient client, String cmd, OutputStream out)
        throws IOException {
        SessionChannelClient session = client.openSessionChannel();
        MxReaderWriterConnector copy = (null == out) ? null : new MxReaderWriterConnector(
            new BufferedReader(new InputStreamReader(session.getInputStream())), new PrintStream(out));
        if (!session.executeCommand(cmd)) {
            session.close();
            return -1;
        }
        try {
            session.getState().waitForState(ChannelState.CHANNEL_CLOSED, ourSshTimeout);
            if (null != copy) {
                copy.getState().waitForState(MxReaderWriterConnectorState.CLOSED, ourSshTimeout);
            }
        } catch (InterruptedException e) {
            DEBUG.exception(e);
        }
        Integer exitCode = session.getExitCode();
        return (null == exitCode) ? -1 : exitCode.intValue();
    }
}
