/*
 * Runs the cluster monitor's configuration applets and property sheets in frames, against one
 * daemon shared by the whole class. Each test polls the Swing component tree until the daemon's
 * answers appear. It then checks either a shown text or the URL of the page the applet asks the
 * browser to show. Tests that depend on a cluster call RedwoodUIMonitorAppletTest.cluster() first
 * and build the expected choice from its name.
 */
package com.hp.clustermonitor.applet.configuration;

import static org.junit.Assert.assertTrue;

import com.hp.clustermonitor.applet.configuration.cluster.ClusterApplet;
import com.hp.clustermonitor.applet.configuration.clustercmx.ClusterCmxApplet;
import com.hp.clustermonitor.applet.configuration.node.NodeApplet;
import com.hp.clustermonitor.applet.configuration.nodecmx.NodeCmxApplet;
import com.hp.clustermonitor.applet.monitor.RedwoodUIMonitorAppletTest;
import com.hp.mx.portal.applet.baseapplet.WbemApplet;
import com.hp.mx.portal.applet.view.WbemViewLoaderTest;

import java.awt.Component;
import java.awt.Container;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

/**
 * The cluster monitor's configuration applets and resource property sheets as a browser ran
 * them: in the session of a portal applet page, init and start, their requests answered by the
 * running daemon's cluster monitor constructions about the cluster that discovery identified.
 */
public class ConfigurationAppletsTest
{
   /**
    * The rule is the one WbemViewLoaderTest declares, applied around this class so that all its
    * tests share one running daemon.
    */
   @ClassRule
   public static final ExternalResource DAEMON = WbemViewLoaderTest.DAEMON;

   /**
    * Written by showDocument and read by waitForPage's polling; a Vector's methods are
    * synchronized.
    */
   private final Vector shown = new Vector();
   /**
    * Records each URL the applet asks to show instead of opening it, so waitForPage can check it.
    */
   private final WbemViewLoaderTest.Browser browser = new WbemViewLoaderTest.Browser()
   {
      public void showDocument(URL url, String target) { shown.add(url.toString()); }
   };

   @Before
   public void openAppletPage() throws Exception
   {
      // Loading the page before each test opens the session the applets run in.
      browser.load("/mxportal/list/ViewsLoader.jsp?viewid=1");
   }

   /**
    * Depth first, in component order, so a component's index in the result is its position on the
    * page, as pick's box argument counts it.
    */
   private static List find(Container c, Class type, List found)
   {
      for (Component child : c.getComponents())
      {
         if (type.isInstance(child))
            found.add(child);
         if (child instanceof Container)
            find((Container)child, type, found);
      }
      return found;
   }

   /** Waits until the applet's choice box (in page order) offers the item, then picks it as the user does. */
   private static void pick(WbemApplet applet, int box, final String item) throws Exception
   {
      // With box 2, for example, the third combo box found is used.
      final JComboBox choice = (JComboBox)find(applet.getContentPane(), JComboBox.class, new ArrayList()).get(box);
      String items = "";
      // Polls every 500 ms for up to 60 seconds. The items are rebuilt on each pass, so the error
      // reports the last ones seen.
      for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(500))
      {
         items = "";
         for (int i = 0; i < choice.getItemCount(); i++)
            items += "[" + choice.getItemAt(i) + "]";
         // Each item is matched whole between brackets, so "All" is not found inside "[All
         // (MSCS)]". The box must also be enabled, as it must be for a user.
         if (choice.isEnabled() && items.contains("[" + item + "]"))
         {
            // Sets the selection on the event dispatch thread, as a user's click would, and waits
            // until it is done.
            SwingUtilities.invokeAndWait(() -> choice.setSelectedItem(item));
            return;
         }
      }
      throw new AssertionError(item + " not offered: " + items);
   }

   private static void waitForText(JApplet applet, String text) throws Exception
   {
      String texts = "";
      for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(500))
      {
         texts = "";
         for (Object t : find(applet.getContentPane(), JTextComponent.class, new ArrayList()))
            texts += "[" + ((JTextComponent)t).getText() + "]";
         // A field must equal the text as a whole, so "5" does not match a field showing "85".
         if (texts.contains("[" + text + "]"))
            return;
      }
      throw new AssertionError(text + " not shown: " + texts);
   }

   private void waitForPage(String url) throws Exception
   {
      // The condition is checked before each sleep, and the assertion after the loop puts every
      // recorded URL in its message.
      for (long end = System.currentTimeMillis() + 60000; !shown.contains(url) && System.currentTimeMillis() < end; )
         Thread.sleep(500);
      assertTrue(shown.toString(), shown.contains(url));
   }

   @Test
   public void clusterSettingsShowTheDiscoveredClustersAddress() throws Exception
   {
      String cluster = RedwoodUIMonitorAppletTest.cluster();
      ClusterApplet applet = new ClusterApplet();
      JFrame frame = browser.run(applet, "Cluster Settings", 800, 600);
      // The first choice box labels a cluster with its name followed by " (MSCS)".
      pick(applet, 0, cluster + " (MSCS)");
      waitForText(applet, "127.0.0.1");
      WbemViewLoaderTest.Browser.close(applet, frame);
   }

   @Test
   public void nodeSettingsShowTheClustersNodeAndItsAddress() throws Exception
   {
      // the test cluster's only member is the cluster device itself
      String cluster = RedwoodUIMonitorAppletTest.cluster();
      NodeApplet applet = new NodeApplet();
      JFrame frame = browser.run(applet, "Node Settings", 800, 600);
      pick(applet, 0, cluster + " (MSCS)");
      pick(applet, 1, cluster);
      waitForText(applet, "127.0.0.1");
      WbemViewLoaderTest.Browser.close(applet, frame);
   }

   @Test
   public void clusterResourceSettingsOpenTheMscsPropertySheet() throws Exception
   {
      RedwoodUIMonitorAppletTest.cluster();
      ClusterCmxApplet applet = new ClusterCmxApplet();
      JFrame frame = browser.run(applet, "Cluster Resource Settings", 800, 600);
      pick(applet, 0, "All (MSCS)");
      pick(applet, 1, "MSCS");
      // With "All" chosen, the expected URL carries the literal clusterAddress value null and the
      // unencoded space of "All (MSCS)".
      waitForPage("http://127.0.0.1:280/ui/jsp/XeHdr.jsp?PageName=MscsCmxPropertySheet&par=clusterName&value=All (MSCS)"
                  + "&par=clusterAddress&value=null&par=UseDefault&value=true&suppressHeader=true");
      WbemViewLoaderTest.Browser.close(applet, frame);
   }

   @Test
   public void nodeResourceSettingsOpenTheCpuPropertySheetOfAllClusters() throws Exception
   {
      NodeCmxApplet applet = new NodeCmxApplet();
      JFrame frame = browser.run(applet, "Node Resource Settings", 800, 600);
      pick(applet, 0, "All");
      // Box 2 is the third choice box; the one between is left as it is.
      pick(applet, 2, "CPU");
      waitForPage("http://127.0.0.1:280/ui/jsp/XeHdr.jsp?PageName=CpuCmxPropertySheet&par=clusterName&value=All"
                  + "&par=clusterAddress&value=null&par=nodeName&value=All&par=nodeAddress&value=null"
                  + "&par=UseDefault&value=true&suppressHeader=true");
      WbemViewLoaderTest.Browser.close(applet, frame);
   }

   /** A property sheet on its page of all clusters and nodes, as the resource settings open it (its applet from the archives). */
   private void showsTheDaemonsSettings(String sheet, String value) throws Exception
   {
      // browser.applet makes the applet the loaded sheet page embeds. The cast to JApplet lets
      // waitForText search its content pane.
      JApplet applet = (JApplet)browser.applet(browser.load("/ui/jsp/XeHdr.jsp?PageName=" + sheet
         + "&par=clusterName&value=All&par=nodeName&value=All&par=UseDefault&value=true&suppressHeader=true"));
      JFrame frame = browser.run(applet, "Resource Settings", 800, 600);
      waitForText(applet, value);
      WbemViewLoaderTest.Browser.close(applet, frame);
   }

   /**
    * The CPU and disk sheets must show 85 in some field, and the env and mscs sheets must show 5.
    */
   @Test
   public void cpuPropertySheetShowsTheDaemonsThresholds() throws Exception
   {
      showsTheDaemonsSettings("CpuCmxPropertySheet", "85");
   }

   @Test
   public void diskPropertySheetShowsTheDaemonsThresholds() throws Exception
   {
      showsTheDaemonsSettings("DiskCmxPropertySheet", "85");
   }

   @Test
   public void envPropertySheetShowsTheDaemonsPollingInterval() throws Exception
   {
      showsTheDaemonsSettings("EnvCmxPropertySheet", "5");
   }

   @Test
   public void mscsPropertySheetShowsTheDaemonsPollingInterval() throws Exception
   {
      showsTheDaemonsSettings("MscsCmxPropertySheet", "5");
   }
}
