/*
 * Hosts a ClusterPanel in the center of the content pane, created in init, and passes lifecycle
 * calls to it: stop stops it, initialize starts it, and refresh reaches it only once the panel
 * reports it is initialized.
 */
package com.hp.clustermonitor.applet.configuration.cluster;

import com.hp.mx.portal.applet.baseapplet.WbemApplet;

import java.awt.BorderLayout;
import java.awt.ScrollPane;

public class ClusterApplet extends WbemApplet
{

    ClusterPanel clusterPanel = null;
  private ScrollPane scrollP = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);

  public void init()
  {
    super.init();

      clusterPanel = new ClusterPanel(this);
      getContentPane().add(clusterPanel, BorderLayout.CENTER);
  }

  public void start()
  {
    super.start();
  }

  public void stop()
  {
    super.stop();
    clusterPanel.stop();
  }

  public void destroy()
  {
    super.destroy();
  }
  /**
   * Uses the panel built in init, so init must run first.
   */
  public void initialize()
  {
      clusterPanel.start();
  }
  public void refresh()
  {

      if (clusterPanel != null &&  clusterPanel.isInitted())
      {
        clusterPanel.refresh();
      }
  }


}
