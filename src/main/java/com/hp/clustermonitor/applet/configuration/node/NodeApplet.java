/*
 * An applet that hosts one NodePanel. init builds the panel and places it in the centre of the
 * content pane. initialize starts the panel, and refresh reaches it only once it reports itself
 * initialised. stop stops the panel after the base applet stops.
 */
package com.hp.clustermonitor.applet.configuration.node;

import com.hp.mx.portal.applet.baseapplet.WbemApplet;

import java.awt.BorderLayout;
import java.awt.ScrollPane;

public class NodeApplet extends WbemApplet
{
    NodePanel nodePanel;
    private ScrollPane scrollP = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);

    public void init()
    {
        super.init();
        nodePanel = new NodePanel(this);
        getContentPane().add(nodePanel, BorderLayout.CENTER);
    }

    public void refresh()
    {
        // The null check covers a refresh that arrives before init has created the panel.
        if (nodePanel != null && nodePanel.isInitted())
        {
            nodePanel.refresh();
        }
    }

    public void start()
    {
        super.start();
    }

    public void stop()
    {
        super.stop();
        // Requires init to have run, since nodePanel is assigned only there.
        nodePanel.stop();
    }

    public void destroy()
    {
        super.destroy();
    }

    public void initialize()
    {
        nodePanel.start();
    }

}
