package com.hp.mx.portal.applet.messagedialog;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.GraphicsEnvironment;

import org.junit.Test;

/**
 * The message panel check opens its frame and, on its button, the message
 * dialog.  Needs a display (run the tests under xvfb-run); skipped without one.
 */
public class MessagePanelTestTest {

    @Test
    public void buttonOpensTheMessageDialog() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        final MessagePanelTest t = new MessagePanelTest();
        try {
            assertTrue(t.f.isShowing());
            java.awt.EventQueue.invokeLater(new Runnable() {
                public void run() {
                    t.new Opener().actionPerformed(null);
                }
            });
            for (int i = 0; i < 50 && !t.md.isShowing(); i++)
                Thread.sleep(100);
            assertTrue(t.md.isShowing());
        } finally {
            t.md.dispose();
            t.f.dispose();
        }
    }
}
