/*
 * Runs the tool builder's main in this JVM against a copy of install/, types a tool name into the
 * first text field, and clicks the first item of the first menu. It answers the file chooser that
 * opens with the target path minus ".xml", then waits for guitesttool.xml and checks that it holds
 * a tool element of that name. find locates components depth first, and polling loops cover the
 * steps that complete asynchronously on the Swing event thread.
 */
package com.hp.mx.visualtoolbuilder;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;
import java.util.stream.Stream;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The tool builder, started from its main on the runtime folder (a copy of
 * install/), saves the tool named on its main tab as a tool definition file
 * through its Save As XML item.  Needs a display (run the tests under
 * xvfb-run); skipped without one.
 */
public class TBGuiDriverTest {

    @Test
    public void savesAToolDefinition() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        Path from = new File("install").toPath();
        Path to = new File("target/tbgui-test").toPath();
        // Same copy as in the start-up monitor test: directories come before their contents, and
        // existing files are replaced.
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
        final File saved = to.resolve("guitesttool.xml").toFile();
        // Removing a file left by an earlier run makes the existence poll below wait for this
        // run's save instead of passing at once.
        saved.delete();

        TBGuiDriver.main(new String[0]);
        JFrame frame = null;
        // Keeps the last showing frame; the cast assumes it is a JFrame.
        for (Frame f : Frame.getFrames())
            if (f.isShowing())
                frame = (JFrame) f;
        assertNotNull(frame);
        final JFrame gd = frame;
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The first JTextField found depth first is taken to be the tool name field.
                find(gd.getContentPane(), JTextField.class).setText("guitesttool");
            }
        });
        // invokeLater rather than invokeAndWait, because the item opens a modal dialog whose
        // display blocks the event thread's task until the dialog closes, which would hang this
        // thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                gd.getJMenuBar().getMenu(0).getItem(0).doClick();
            }
        });
        JFileChooser chooser = null;
        // Polls for up to about ten seconds for a showing JDialog that contains a JFileChooser.
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing())
                    chooser = find(w, JFileChooser.class);
        }
        assertNotNull(chooser);
        final JFileChooser c = chooser;
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The name is given without ".xml" (target/tbgui-test/guitesttool), and the test
                // expects the save to append the extension.
                c.setSelectedFile(new File(saved.getPath().replace(".xml", "")));
                // Approving closes the modal dialog, so the blocked menu action can go on to write
                // the file.
                c.approveSelection();
            }
        });
        // Waits up to about ten seconds; if no file appears, readAllBytes below throws
        // NoSuchFileException.
        for (int i = 0; i < 100 && !saved.exists(); i++)
            Thread.sleep(100);
        // Windows are disposed before the content check, so a failing check leaves none behind.
        for (Window w : Window.getWindows())
            w.dispose();
        String xml = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
        assertTrue(xml, xml.contains("<ssa-command-tool name=\"guitesttool\""));
    }

    /** The first component of a kind under a container, depth first. */
    static <T> T find(java.awt.Container c, Class<T> kind) {
        for (java.awt.Component x : c.getComponents()) {
            // Each child is tested before its own children are searched, so a match at a shallower
            // level in an earlier branch wins.
            if (kind.isInstance(x))
                return kind.cast(x);
            if (x instanceof java.awt.Container) {
                // A null from a subtree means no match there, and the search moves on to the next
                // sibling.
                T t = find((java.awt.Container) x, kind);
                if (t != null)
                    return t;
            }
        }
        return null;
    }
}
