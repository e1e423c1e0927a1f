package com.hp.mx.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assume.assumeFalse;

import com.hp.mx.dtf.MxDTFImplTest;
import com.hp.mx.dtf.sshClient.LocalSshd;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The agent configuration window, started from its main, connects a managed
 * system: the agent daemon (MX_SshClient, started as MxDTFImplTest starts it,
 * on its runtime folder target/dtf-test, whose CMS key this JVM signs with)
 * registers with the local sshd (LocalSshd) as the user and password typed.
 * Needs a display, sshd and root; skipped without them.
 */
public class MxAgentConfigGuiTest {

    @BeforeClass
    public static void startDaemons() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        System.setProperty("MX_BASE_DIR", new File("target/dtf-test").getAbsolutePath());
        MxDTFImplTest.startDaemons();
    }

    @AfterClass
    public static void stopDaemons() throws Exception {
        MxDTFImplTest.stopDaemons();
    }

    @Test
    public void connectsASystem() throws Exception {
        Thread main = new Thread() {
            public void run() {
                MxAgentConfigGui.main(new String[0]);
            }
        };
        main.setDaemon(true);
        main.start();
        MxAgentConfigGui gui = null;
        for (int i = 0; i < 100 && gui == null; i++) {
            Thread.sleep(100);
            for (Frame f : Frame.getFrames())
                if (f instanceof MxAgentConfigGui && f.isShowing())
                    gui = (MxAgentConfigGui) f;
        }
        assertNotNull(gui);
        final MxAgentConfigGui g = gui;
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    g.myHostnameTextAdd.setText("localhost");
                    g.myUsernameTextAdd.setText(LocalSshd.USER);
                    g.myPasswordTextAdd.setText(LocalSshd.PASSWORD);
                    g.myConnectButton.doClick();
                }
            });
            assertEquals("Connected to \"localhost\".", g.myStatusText.getText());
        } finally {
            g.dispose();
        }
    }
}
