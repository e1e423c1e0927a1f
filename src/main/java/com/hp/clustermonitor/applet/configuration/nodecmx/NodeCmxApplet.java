/*
 * An applet that hosts one NodeCmxPanel. init colours the content pane, gives it a BorderLayout
 * and places the panel in the centre. initialize starts the panel, refresh reaches it only once it
 * reports itself initialised, and stop stops it after the base applet stops.
 */
package com.hp.clustermonitor.applet.configuration.nodecmx;

import com.hp.clustermonitor.applet.GlobalGUISymbols;
import com.hp.mx.portal.applet.baseapplet.WbemApplet;

import java.awt.BorderLayout;

public class NodeCmxApplet extends WbemApplet
{
    NodeCmxPanel nodeCMX;

    public void init()
    {
        super.init();

        getContentPane().setBackground(GlobalGUISymbols.NimbusBkColor);
        // The BorderLayout is set before the add call, so BorderLayout.CENTER has a layout that
        // honours it.
        getContentPane().setLayout(new java.awt.BorderLayout());
        nodeCMX = new NodeCmxPanel(this);

        getContentPane().add(nodeCMX, BorderLayout.CENTER);
    }

    public void start()
    {
        super.start();
    }

    public void stop()
    {
        super.stop();
        // Requires init to have run, since nodeCMX is assigned only there.
        nodeCMX.stop();
    }

    public void destroy()
    {
        super.destroy();
    }

    public void initialize()
    {
        nodeCMX.start();
    }

    public void refresh()
    {
        // The null check covers a refresh that arrives before init has created the panel.
        if (nodeCMX != null && nodeCMX.isInitted())
        {
            nodeCMX.refresh();
        }
    }

}
