/*
 * Applet whose public flag goes from 0 to 1 when the browser starts it, so callers can poll
 * isAppletLoaded to learn that it is running. stop never resets the flag.
 */
package com.hp.mx.portal.applet.baseapplet;

import java.applet.Applet;

public class BrowserNavigationApplet extends Applet {
    public int isAppletLoaded = 0;

    public BrowserNavigationApplet () {
    }

    public int isAppletLoaded() {
        return this.isAppletLoaded;
    }

    public void setAppletLoaded() {
        this.isAppletLoaded = 1;
    }

    public void start() {
        super.start();
        setAppletLoaded();
    }

    public void stop() {
        super.stop();
    }

    public void init() {
        super.init();
    }
}
