package com.hp.mx.portal.applet.view;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.hp.mx.portal.ui.PortalPagesTest;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.URI;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JTable;

import netscape.javascript.JSObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

/**
 * The view applet as a browser ran it: the portal's applet page for the All Systems view (signed
 * in as PortalPagesTest signs in), its parameters handed to the applet, init and start, and the
 * applet's table filled from the running daemon over PostSerializedData.
 */
public class WbemViewLoaderTest
{
   /** The domain manager of PortalPagesTest, signed in, for the applet tests (they need a display). */
   @ClassRule
   public static final ExternalResource DAEMON = new ExternalResource()
   {
      protected void before() throws Throwable
      {
         assumeFalse(GraphicsEnvironment.isHeadless());
         PortalPagesTest.startDomainManager();
      }

      protected void after()
      {
         try { PortalPagesTest.stopDomainManager(); } catch (Exception e) { throw new RuntimeException(e); }
      }
   };

   /** The browser's side: the page's parameters, its window object and the applet context. */
   public static class Browser extends JSObject implements AppletStub, AppletContext
   {
      public final Map params = new HashMap();
      public final Vector calls = new Vector();

      public boolean isActive() { return true; }
      public URL getDocumentBase() { return getCodeBase(); }
      public URL getCodeBase()
      {
         try { return new URL("http://127.0.0.1:280/ui/"); } catch (Exception e) { throw new RuntimeException(e); }
      }
      public String getParameter(String name) { return (String)params.get(name); }
      public AppletContext getAppletContext() { return this; }
      public void appletResize(int width, int height) { }

      public AudioClip getAudioClip(URL url) { return null; }
      public Image getImage(URL url) { return null; }
      public Applet getApplet(String name) { return null; }
      public Enumeration getApplets() { return new Vector().elements(); }
      public void showDocument(URL url) { }
      public void showDocument(URL url, String target) { }
      public void showStatus(String status) { }
      public void setStream(String key, InputStream stream) { }
      public InputStream getStream(String key) { return null; }
      public Iterator getStreamKeys() { return Collections.emptyIterator(); }

      public Object call(String method, Object... args) { calls.add(method); return null; }
      public Object eval(String s) { return null; }
      public Object getMember(String name) { return null; }
      public void setMember(String name, Object value) { }
      public void removeMember(String name) { }
      public Object getSlot(int index) { return null; }
      public void setSlot(int index, Object value) { }

      /** Takes the parameters of a portal applet page; the plug-in hands the page's cookies to the applet's connections. */
      public String load(String path) throws Exception
      {
         String page = PortalPagesTest.get(path, 200);
         Matcher param = Pattern.compile("<PARAM NAME=\"([^\"]+)\" +VALUE=\"([^\"]*)\">").matcher(page);
         while (param.find())
            params.put(param.group(1), param.group(2));
         CookieHandler.setDefault(new CookieHandler()
         {
            public Map get(URI uri, Map headers)
            {
               return Collections.singletonMap("Cookie", Collections.singletonList(PortalPagesTest.cookie));
            }

            public void put(URI uri, Map headers) { }
         });
         return page;
      }

      /** Runs the applet in a window as the browser did: its stub, init and start. */
      public JFrame run(Applet applet, String title, int width, int height)
      {
         applet.setStub(this);
         JFrame frame = new JFrame(title);
         frame.getContentPane().add(applet);
         frame.setSize(width, height);
         frame.setVisible(true);
         applet.init();
         applet.start();
         return frame;
      }

      /** Closes the applet's window as the browser did on leaving its page. */
      public static void close(Applet applet, JFrame frame)
      {
         applet.stop();
         applet.destroy();
         frame.dispose();
      }
   }

   /** The first column of the query's first row (the query given one text), from the repository of database.props. */
   public static int repository(String sql, String text) throws Exception
   {
      Properties db = new Properties();
      try (FileInputStream in = new FileInputStream("install/etc/opt/mx/config/database.props"))
      {
         db.load(in);
      }
      try (Connection c = DriverManager.getConnection(db.getProperty("JDBCUrl") + "://" + db.getProperty("DbHost") + ":"
              + db.getProperty("DbPort") + "/" + db.getProperty("DbName"), db.getProperty("DbUser"), db.getProperty("DbPassword"));
           PreparedStatement s = c.prepareStatement(sql))
      {
         s.setString(1, text);
         ResultSet rs = s.executeQuery();
         assertTrue(sql + " " + text, rs.next());
         return rs.getInt(1);
      }
   }

   @Test
   public void showsTheSystemsOfItsView() throws Exception
   {
      int viewId = repository("select ViewId from views where ViewName = ?", "All Systems");
      Browser browser = new Browser();
      String page = browser.load("/mxportal/list/ViewsLoader.jsp?viewid=" + viewId);
      assertTrue(page, browser.params.containsKey("SessionId"));
      WbemViewLoader applet = new WbemViewLoader();
      JFrame frame = browser.run(applet, "All Systems", 800, 300);

      boolean shown = false;
      for (long end = System.currentTimeMillis() + 60000; !(shown && browser.calls.contains("appletIsInitialized"))
            && System.currentTimeMillis() < end; Thread.sleep(500))
      {
         JTable table = applet.getQueryResultsTable();
         for (int row = 0; table != null && row < table.getRowCount(); row++)
            for (int col = 0; col < table.getColumnCount(); col++)
               shown |= String.valueOf(table.getValueAt(row, col)).contains(PortalPagesTest.cms);
      }
      assertTrue(browser.calls.toString(), shown && browser.calls.contains("appletIsInitialized"));
      Browser.close(applet, frame);
   }
}
