/*
 * Runs MxSshClientUtils against the sshd that LocalSshd starts on a free localhost port, so every
 * test here is skipped unless sshd exists and the JVM runs as root. The tests cover password
 * registration followed by key authentication and OS discovery, refusal of a wrong password,
 * refusal of a host key that differs from the stored one until that entry is removed, and reading
 * the server's identification string. They share the one sshd process and the known-hosts
 * instance, so an entry one test leaves behind is seen by the next.
 */
package com.hp.mx.dtf.sshClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.sshtools.j2ssh.SshClient;
import com.sshtools.j2ssh.authentication.AuthenticationProtocolState;
import com.sshtools.j2ssh.transport.publickey.SshKeyPair;
import com.sshtools.j2ssh.transport.publickey.SshKeyPairFactory;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The SSH work behind mxagentconfig, tool runs and SSH identification, against a local sshd.
 */
public class MxSshClientUtilsTest {

    @BeforeClass
    public static void startSshd() throws Exception {
        // Starts sshd once per JVM and points MX_SSH_PORT and SSHTOOLS at it; later calls return
        // at once.
        LocalSshd.start();
    }

    @Test
    public void registrationInstallsTheKeyALaterConnectionUses() throws Exception {
        // Before serverRegister the user has no key the server accepts, so the key check fails;
        // registering with the password makes the same check pass.
        assertFalse(MxSshClientUtils.isSshAuthenticated("localhost", LocalSshd.USER));
        assertTrue(MxSshClientUtils.serverRegister("localhost", LocalSshd.USER, LocalSshd.PASSWORD));
        assertTrue(MxSshClientUtils.isSshAuthenticated("localhost", LocalSshd.USER));

        SshClient client = MxSshClientUtils.openSshConnection("localhost");
        assertEquals(AuthenticationProtocolState.COMPLETE,
            MxSshClientUtils.authenticateUser(LocalSshd.USER, client));
        assertTrue(MxSshClientUtils.discoverOSName("localhost", client).startsWith("LINUX"));
        client.disconnect();
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        try {
            MxSshClientUtils.serverRegister("localhost", LocalSshd.USER, "not-" + LocalSshd.PASSWORD);
            fail("registered with a wrong password");
        } catch (MxFailedAuthenticationException e) {
            // The refusal is reported through this message key.
            assertEquals("FAILED_AUTHENTICATION_TO_TARGET_MESSAGE", e.getMessageKey());
        }
    }

    @Test
    public void aHostKeyOtherThanTheKnownOneIsRefusedUntilRemoved() throws Exception {
        // A freshly generated RSA key stored for both names of the host differs from the key sshd
        // actually presents, so the next connection sees a mismatch.
        SshKeyPair other = SshKeyPairFactory.newInstance("ssh-rsa");
        other.generate(1024);
        MxSshKnownHostsKeyVerification.getInstance()
            .allowHost("localhost,127.0.0.1", other.getPublicKey(), false);
        try {
            MxSshClientUtils.openSshConnection("localhost");
            fail("connected despite a changed host key");
        } catch (MxSshFailedConnectionException e) {
            // While the mismatching entry is stored, the availability check also reports false.
            assertFalse(MxSshClientUtils.isSshEnabled("localhost"));
        }
        // The entry is removed under the same combined name it was stored with, so the server's
        // real key is accepted again.
        MxSshClientUtils.removeHostKey("localhost,127.0.0.1");
        assertTrue(MxSshClientUtils.isSshEnabled("localhost"));
    }

    @Test
    public void identificationReadsTheServerId() throws Exception {
        assertTrue(MxSshClientUtils.getServerIdString("localhost").startsWith("SSH-2.0-OpenSSH"));
        // A host under the reserved .invalid domain cannot resolve, and the lookup yields null
        // rather than throwing.
        assertEquals(null, MxSshClientUtils.getServerIdString("localhost.invalid"));
    }
}
