package com.hp.mx.portal.applet.baseapplet;

import javax.swing.SwingUtilities;

/**
 * Runs construct() on a thread of its own, then finished() on the event dispatch thread.
 */
public abstract class SwingWorker {

    private Thread thread;

    /**
     * The work done off the event thread; what it returns is the worker's value.
     */
    public abstract Object construct();

    /**
     * Called on the event dispatch thread once construct() has returned.
     */
    public void finished() {
    }

    public void start() {
        thread = new Thread(new Runnable() {
            public void run() {
                try {
                    construct();
                } finally {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            finished();
                        }
                    });
                }
            }
        });
        thread.start();
    }

    public void interrupt() {
        if (thread != null) {
            thread.interrupt();
        }
    }
}
