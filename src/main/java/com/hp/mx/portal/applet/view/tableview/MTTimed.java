package com.hp.mx.portal.applet.view.tableview;

/**
 * <p>Callback interface for classes driven by an MTTimer.
 */
interface MTTimed {
    /**
     * Called from the timer thread, not the Swing event thread.
     */
    public void tickExpired();
}
