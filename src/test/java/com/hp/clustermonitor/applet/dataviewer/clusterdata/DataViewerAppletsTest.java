package com.hp.clustermonitor.applet.dataviewer.clusterdata;

import static com.hp.clustermonitor.applet.monitor.RedwoodUIMonitorAppletTest.field;
import static org.junit.Assert.assertTrue;

import com.hp.clustermonitor.applet.cmx.CmxStatusBar;
import com.hp.clustermonitor.applet.monitor.RedwoodUIMonitorAppletTest;
import com.hp.mx.portal.applet.view.WbemViewLoaderTest;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;

/**
 * The cluster monitor's data viewer applets as a browser ran them: the monitor applet of the
 * discovered cluster shows it; selecting its cluster, node and CMX rows (or the cluster viewer's
 * CPUs and Disks links) opens their data viewer pages, whose applets, loaded from the served
 * archives by the monitor's class loader (the plug-in's, shared by the applets of one code base and
 * archives: the viewers read the monitor's StaticDataHolder and open pages through the first applet
 * loaded), get the page's parameters, init and start, and show the running daemon's data.
 */
public class DataViewerAppletsTest
{
   @ClassRule
   public static final TestRule DAEMON = RedwoodUIMonitorAppletTest.DAEMON;

   static final Vector<String> opened = new Vector<String>();
   static WbemViewLoaderTest.Browser monitorPage;
   static Applet monitor;
   static JFrame monitorFrame;
   static JTree tree;
   static WbemViewLoaderTest.Browser page;
   static Applet applet;
   static JFrame frame;

   @BeforeClass
   public static void startClusterMonitor() throws Exception
   {
      String cluster = RedwoodUIMonitorAppletTest.cluster();
      monitorPage = new WbemViewLoaderTest.Browser()
      {
         public void showDocument(URL url, String target) { opened.add(url.toString()); }
      };
      monitor = monitorPage.applet(monitorPage.load(RedwoodUIMonitorAppletTest.MONITOR + cluster));
      monitorFrame = monitorPage.run(monitor, "Cluster Monitor", 800, 450);
      // the cluster with its CMX and its node with the node's CMXs
      for (long end = System.currentTimeMillis() + 90000; (tree == null || tree.getRowCount() < 4) && System.currentTimeMillis() < end; Thread.sleep(500))
      {
         tree = (JTree)find(monitor, JTree.class, null);
         for (int row = 0; tree != null && row < tree.getRowCount(); row++)
            tree.expandRow(row);
      }
   }

   @AfterClass
   public static void stopClusterMonitor()
   {
      if (monitor != null)
         WbemViewLoaderTest.Browser.close(monitor, monitorFrame);
   }

   /** The first component of the type under the container whose text (a table's cells) holds the text, if given. */
   static Component find(Container c, Class type, String text)
   {
      for (Component child : c.getComponents())
      {
         String shown = child instanceof JTextComponent ? ((JTextComponent)child).getText()
                        : child instanceof JLabel ? ((JLabel)child).getText() : "";
         for (int row = 0; child instanceof JTable && row < ((JTable)child).getRowCount(); row++)
            for (int col = 0; col < ((JTable)child).getColumnCount(); col++)
               shown += "|" + ((JTable)child).getValueAt(row, col);
         if (type.isInstance(child) && (text == null || shown != null && shown.contains(text)))
            return child;
         Component found = child instanceof Container ? find((Container)child, type, text) : null;
         if (found != null)
            return found;
      }
      return null;
   }

   static void waitFor(Class type, String text) throws Exception
   {
      for (long end = System.currentTimeMillis() + 150000; find(applet, type, text) == null && System.currentTimeMillis() < end; )
         Thread.sleep(500);
      assertTrue(type + " " + text, find(applet, type, text) != null);
   }

   /** Selects the monitor's row whose data viewer page is the page, as the user did, and opens it. */
   static void select(String pageName) throws Exception
   {
      String url = null;
      SwingUtilities.invokeAndWait(() -> tree.setSelectionRow(0));
      for (int row = 1; url == null && tree != null && row < tree.getRowCount(); row++)
      {
         final int r = row;
         opened.clear();
         SwingUtilities.invokeAndWait(() -> tree.setSelectionRow(r));
         if (!opened.isEmpty() && opened.lastElement().contains("PageName=" + pageName + "&"))
            url = opened.lastElement();
      }
      assertTrue(pageName, url != null);
      open(url);
   }

   /** The data viewer page that the browser opens: its applet, from the served archives, and its parameters (the session, the URL's par/value pairs). */
   static void open(String url) throws Exception
   {
      page = new WbemViewLoaderTest.Browser();
      applet = page.applet(page.load(new URL(url).getFile()));
      frame = page.run(applet, url, 800, 500);
   }

   /** The cluster viewer's CPUs (or Disks) link opens the aggregate viewer of all the cluster's nodes. */
   static void openAggregate(boolean cpu) throws Exception
   {
      select("CmClusterDV");
      JApplet cluster = (JApplet)applet;
      JFrame clusterFrame = frame;
      Component link = (Component)field(field(cluster, "clusterdataviewer"), cpu ? "cPUsLabel" : "diskLabel");
      // the links send the cluster that the viewer takes from its page in its start (its loading
      // page covers it till then): clicked before, they ask for a cluster of no name
      for (long end = System.currentTimeMillis() + 60000; !(link.isShowing() && !cluster.getGlassPane().isVisible())
            && System.currentTimeMillis() < end; )
         Thread.sleep(500);
      opened.clear();
      SwingUtilities.invokeAndWait(() -> link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
      assertTrue(opened.toString(), opened.size() == 1);
      WbemViewLoaderTest.Browser.close(cluster, clusterFrame);
      open(opened.firstElement());
   }

   /** The viewer, opened from its page, shows a component of the type (as its archives hold it) holding the text (of the page's parameter). */
   static void shows(Class type, String text, String param) throws Exception
   {
      waitFor(Class.forName(type.getName(), false, applet.getClass().getClassLoader()), param == null ? text : (String)page.params.get(param));
      WbemViewLoaderTest.Browser.close(applet, frame);
   }

   @Test
   public void clusterDataViewerShowsTheClustersProfile() throws Exception
   {
      // the name field shows the profile that the daemon answers for the page's cluster
      select("CmClusterDV");
      shows(JTextComponent.class, null, "clusterName");
   }

   @Test
   public void nodeDataViewerShowsTheNodesProfile() throws Exception
   {
      select("CmNodeDV");
      shows(JTextComponent.class, null, "nodeName");
   }

   @Test
   public void cpuDataViewerShowsTheNodesProcessors() throws Exception
   {
      select("CmNodeCpuDV");
      shows(CmxStatusBar.class, null, null);
   }

   @Test
   public void diskDataViewerShowsTheNodesDisks() throws Exception
   {
      select("CmNodeDiskDV");
      shows(CmxStatusBar.class, null, null);
   }

   @Test
   public void mscsDataViewerShowsTheClustersResources() throws Exception
   {
      select("CmMscsDV");
      shows(JTable.class, "mxtestdisk", null);
   }

   @Test
   public void aggregateCpuDataViewerShowsTheClustersProcessors() throws Exception
   {
      openAggregate(true);
      shows(CmxStatusBar.class, null, null);
   }

   @Test
   public void aggregateDiskDataViewerShowsTheClustersDisks() throws Exception
   {
      openAggregate(false);
      shows(CmxStatusBar.class, null, null);
   }
}
