package com.hp.mx.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.hp.mx.utilities.MxPassword;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The password window adds a password under a key name to the password file
 * of the runtime folder (a copy of install/).  Needs a display (run the tests
 * under xvfb-run); skipped without one.
 */
public class MxPasswordGuiTest {

    @Test
    public void addsAPassword() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        Path from = new File("install").toPath();
        Path to = new File("target/password-gui-test").toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Iterator<Path> i = files.iterator(); i.hasNext();) {
                Path p = i.next();
                Path q = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p))
                    Files.createDirectories(q);
                else
                    Files.copy(p, q, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        System.setProperty("MX_BASE_DIR", to.toAbsolutePath().toString());

        // The runtime folder is the one the process resolved first; a password file made here is
        // removed again.
        File file = new MxPassword().getFile();
        boolean existed = file.exists();
        final MxPasswordGui gui = new MxPasswordGui();
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    gui.setVisible(true);
                    gui.myKeyNameTextAdd.setText("guitestkey");
                    gui.myPasswordTextAdd.setText("secret12");
                    gui.myPassword2TextAdd.setText("secret12");
                    gui.myAddButton.doClick();
                }
            });
            MxPassword passwords = new MxPassword();
            assertTrue(passwords.hasProperty("guitestkey"));
            assertEquals("secret12", passwords.getProperty("guitestkey"));
        } finally {
            gui.dispose();
            if (existed) {
                new MxPassword().removeProperty("guitestkey");
            } else {
                file.delete();
                new File(file.getPath() + ".k").delete();
            }
        }
    }
}
