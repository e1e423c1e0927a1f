/*
 * Builds the start-up monitor frame on a fresh copy of install/, waits up to about ten seconds for
 * its memory label to show a reading, then clicks its first button and checks that a frame with
 * the construction editor's title is showing. The copy goes to target/startup-monitor-test, and
 * MX_BASE_DIR is pointed at it before the frame exists. init and setVisible run on the Swing event
 * thread. Every frame is disposed in the finally block, pass or fail.
 */
package com.hp.mx.startup;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The start-up monitor opens with its performance panels, whose memory graph
 * takes its first reading from the interval timer, and its first button opens
 * the construction editor on the constructions of the runtime folder (a copy
 * of install/).  Needs a display (run the tests under xvfb-run); skipped
 * without one.
 */
public class MainWbemFrameTest {

    @Test
    public void showsMemoryAndLaunchesTheConstructionEditor() throws Exception {
        // An assumption failure marks the test as skipped, not failed.
        assumeFalse(GraphicsEnvironment.isHeadless());
        Path from = new File("install").toPath();
        Path to = new File("target/startup-monitor-test").toPath();
        // Files.walk yields each directory before its contents, so createDirectories has made the
        // parent before a file is copied into it; REPLACE_EXISTING lets a rerun overwrite the copy
        // an earlier run left.
        try (Stream<Path> files = Files.walk(from)) {
            for (Iterator<Path> i = files.iterator(); i.hasNext();) {
                Path p = i.next();
                // The walk's root relativizes to an empty path and so maps onto the target itself;
                // install/etc/x becomes target/startup-monitor-test/etc/x.
                Path q = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p))
                    Files.createDirectories(q);
                else
                    Files.copy(p, q, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // The absolute path keeps the setting independent of the working directory of whatever
        // reads it.
        System.setProperty("MX_BASE_DIR", to.toAbsolutePath().toString());

        final MainWbemFrame frame = new MainWbemFrame("Start-up monitor");
        try {
            // invokeAndWait blocks until init and setVisible have run, so the assertion below sees
            // the shown frame.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    frame.init();
                    frame.setVisible(true);
                }
            });
            assertTrue(MainWbemFrame.getIsShowing());
            String label = "";
            // Polls at most 100 times, 100 ms apart, which is about ten seconds, and stops as soon
            // as the label text starts with the reading's prefix.
            for (int i = 0; i < 100 && !label.startsWith("Percent in use "); i++) {
                Thread.sleep(100);
                // The casts assume that pm.gp is a JPanel whose first child is the JLabel; a
                // layout change shows up here as a ClassCastException.
                label = ((javax.swing.JLabel) ((JPanel) frame.pm.gp).getComponent(0)).getText();
            }
            assertTrue(label, label.startsWith("Percent in use "));

            // The launch button is taken to be the first child of the first panel in the content
            // pane.
            final JButton launch = (JButton) ((JPanel) frame.getContentPane().getComponent(0)).getComponent(0);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    launch.doClick();
                }
            });
            // There is no polling here, so the editor frame must already be showing when the
            // click's listeners return; |= lets any one matching frame satisfy the check.
            boolean editor = false;
            for (Frame f : Frame.getFrames())
                editor |= f.isShowing() && f.getTitle().equals("Management Automation Development Environment");
            assertTrue(editor);
        } finally {
            // Also disposes the editor frame, so later tests in the same JVM do not find leftover
            // frames through Frame.getFrames.
            for (Frame f : Frame.getFrames())
                f.dispose();
        }
    }
}
