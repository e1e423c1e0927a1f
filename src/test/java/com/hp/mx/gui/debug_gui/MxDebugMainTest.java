package com.hp.mx.gui.debug_gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.hp.mx.cli.MxCommandLineDaemonTest;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The debug window, started from its main against the domain manager, DTF and
 * agent daemons that MxCommandLineDaemonTest starts (runtime folder
 * target/cli-daemon-test, its own RMI port), lists each daemon's tracers and
 * switches one of the domain manager's: Refresh reads the new state back from
 * the daemon.  Needs a display and PostgreSQL; skipped without them.
 */
public class MxDebugMainTest {

    @BeforeClass
    public static void startDaemons() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        System.setProperty("MX_BASE_DIR", new File("target/cli-daemon-test").getAbsolutePath());
        MxCommandLineDaemonTest.startDaemons();
    }

    @AfterClass
    public static void stopDaemons() throws Exception {
        MxCommandLineDaemonTest.stopDaemons();
    }

    @Test
    public void switchesATracerOfTheDomainManager() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                MxDebugMain.main(new String[0]);
            }
        });
        Frame frame = null;
        for (Frame f : Frame.getFrames())
            if (f.isShowing() && f.getTitle().equals("MX Daemon Debug Utility"))
                frame = f;
        assertNotNull(frame);
        try {
            final JTabbedPane tabs = find(frame, JTabbedPane.class, null);
            assertEquals(3, tabs.getTabCount());
            Container domain = (Container) tabs.getComponentAt(1);
            final JTable table = find(domain, JTable.class, null);
            final AbstractButton refresh = find(domain, AbstractButton.class, "Refresh");
            assertTrue(table.getRowCount() > 0);
            final Boolean on = Boolean.valueOf(!((Boolean) table.getValueAt(0, 1)).booleanValue());
            final String name = (String) table.getValueAt(0, 0);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    table.setValueAt(on, 0, 1);
                    refresh.doClick();
                }
            });
            Object now = null;
            for (int row = 0; row < table.getRowCount(); row++)
                if (name.equals(table.getValueAt(row, 0)))
                    now = table.getValueAt(row, 1);
            assertEquals(name, on, now);
        } finally {
            frame.dispose();
        }
    }

    /** The first component of a kind (and text, for buttons) under a container, depth first. */
    static <T> T find(Container c, Class<T> kind, String text) {
        for (Component x : c.getComponents()) {
            if (kind.isInstance(x) && (text == null || text.equals(((AbstractButton) x).getText())))
                return kind.cast(x);
            if (x instanceof Container) {
                T t = find((Container) x, kind, text);
                if (t != null)
                    return t;
            }
        }
        return null;
    }
}
