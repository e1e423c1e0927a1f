/*
 * Hosts a ClusterCmxPanel in a BorderLayout content pane with the panel background colour and
 * forwards lifecycle calls: stop stops its network support, initialize starts it so it requests
 * the cluster list, and refresh repaints it once it reports it is initialized.
 */
package com.hp.clustermonitor.applet.configuration.clustercmx;

import com.hp.clustermonitor.applet.GlobalGUISymbols;
import com.hp.mx.portal.applet.baseapplet.WbemApplet;

import java.awt.BorderLayout;

public class ClusterCmxApplet extends WbemApplet
{

  ClusterCmxPanel	clusterCMX;

  public ClusterCmxApplet()
  {
  }
  public void init()
  {
    super.init();
      this.getContentPane().setBackground(GlobalGUISymbols.NimbusBkColor);
      this.getContentPane().setLayout(new BorderLayout());
      clusterCMX = new ClusterCmxPanel(this);
      this.getContentPane().add(clusterCMX, BorderLayout.CENTER);
  }

  public void start()
  {
    super.start();
  }

  public void stop()
  {
    super.stop();
    clusterCMX.stop();
  }

  public void destroy()
  {
    super.destroy();
  }

  public void initialize()
  {
    clusterCMX.start();
  }

  public void refresh()
  {
      // The null check covers a refresh arriving before init has built the panel.
      if (clusterCMX != null &&  clusterCMX.isInitted())
      {
        clusterCMX.refresh();
      }
  }


}
