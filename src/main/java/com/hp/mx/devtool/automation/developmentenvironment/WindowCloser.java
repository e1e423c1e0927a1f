package com.hp.mx.devtool.automation.developmentenvironment;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes a window when the user closes it, and ends the program too when told
 * so.
 */
public class WindowCloser extends WindowAdapter {
    Window window;
    boolean exitOnClose;

    public WindowCloser(Window window) {
        this(window, false);
    }

    public WindowCloser(Window window, boolean exitOnClose) {
        this.window = window;
        this.exitOnClose = exitOnClose;
        window.addWindowListener(this);
    }

    public void windowClosing(WindowEvent e) {
        window.setVisible(false);
        window.dispose();
        if (exitOnClose)
            System.exit(0);
    }
}
