package com.hp.clustermonitor.applet.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeFalse;

import com.hp.mx.portal.applet.view.WbemViewLoaderTest;
import com.hp.mx.portal.ui.PortalPagesTest;

import java.awt.GraphicsEnvironment;
import java.net.CookieHandler;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The cluster monitor applet as a browser ran it: signed in as PortalPagesTest signs in, given the
 * session of a portal applet page, init and start, and its requests answered by the running
 * daemon's cluster monitor construction.
 */
public class RedwoodUIMonitorAppletTest
{
   @BeforeClass
   public static void startDomainManager() throws Exception
   {
      assumeFalse(GraphicsEnvironment.isHeadless());
      PortalPagesTest.startDomainManager();
   }

   @AfterClass
   public static void stopDomainManager() throws Exception
   {
      PortalPagesTest.stopDomainManager();
   }

   @Test
   public void showsTheDaemonsAnswerForItsView() throws Exception
   {
      final Vector shown = new Vector();
      WbemViewLoaderTest.Browser browser = new WbemViewLoaderTest.Browser()
      {
         public void showDocument(URL url, String target) { shown.add(url.toString()); }
      };
      // the portal's applet page for the cluster monitor's view gives the session and view
      String page = PortalPagesTest.get("/mxportal/list/ViewsLoader.jsp?viewid=1", 200);
      Matcher param = Pattern.compile("<PARAM NAME=\"([^\"]+)\" +VALUE=\"([^\"]*)\">").matcher(page);
      while (param.find())
         browser.params.put(param.group(1), param.group(2));
      assertEquals(page, "All Clusters", browser.params.get("QueryName"));
      CookieHandler.setDefault(new CookieHandler()
      {
         public Map get(URI uri, Map headers)
         {
            return Collections.singletonMap("Cookie", Collections.singletonList(PortalPagesTest.cookie));
         }

         public void put(URI uri, Map headers) { }
      });

      RedwoodUIMonitorApplet applet = new RedwoodUIMonitorApplet();
      applet.setStub(browser);
      JFrame frame = new JFrame("Cluster Monitor");
      frame.getContentPane().add(applet);
      frame.setSize(800, 450);
      frame.setVisible(true);
      applet.init();
      applet.start();

      // the daemon answers the user's profile and then the view's clusters: none discovered, so
      // the applet opens the page that tells there are no clusters to monitor
      for (long end = System.currentTimeMillis() + 60000; shown.isEmpty() && System.currentTimeMillis() < end; )
         Thread.sleep(500);
      assertEquals(Collections.singletonList("http://127.0.0.1:280/ui/jsp/XeHdr.jsp?PageName=International"
                                             + "&IncludeBody=cmErrorPage2.jsp&suppressHeader=yes"), shown);
      applet.stop();
      applet.destroy();
      frame.dispose();
   }
}
