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
import java.io.File;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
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
 * The view applet as a browser ran it: the portal's applet page for the All Systems view, opened
 * from the frame's tree (signed in as PortalPagesTest signs in), the applet loaded from the
 * archives its tag names, given the page's parameters, init and start, and its table filled from
 * the running daemon over PostSerializedData.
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
      public URL codeBase;
      public URL getDocumentBase() { return getCodeBase(); }
      public URL getCodeBase()
      {
         try { return codeBase != null ? codeBase : new URL(PortalPagesTest.BASE + "/ui/"); } catch (Exception e) { throw new RuntimeException(e); }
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

      /** The plug-in's class loaders: one for the applets of one code base and archives, whatever their page. */
      static final Map loaders = new HashMap();

      /**
       * The applet of a portal applet page (its APPLET tag, taken with load; or the code given, from
       * the tag's archives), loaded as the plug-in loaded it: its code from the archives that the tag
       * names, downloaded from the web server (the libraries the plug-in's JRE held come from the class
       * path, the project's classes not), by the class loader of the applets of its code base and archives.
       */
      public Applet applet(String page, String... code) throws Exception
      {
         Matcher tag = Pattern.compile("<APPLET CODE=\"([^\"]+)\" CODEBASE=\"([^\"]+)\"").matcher(page);
         Matcher archives = Pattern.compile("NAME *= *\"ARCHIVE\" +VALUE *= *\"([^\"]+)\"").matcher(page);
         assertTrue(page, tag.find() && archives.find());
         codeBase = new URL(new URL(PortalPagesTest.BASE), tag.group(2) + "/");
         Vector urls = new Vector();
         for (String archive : archives.group(1).split(","))
            urls.add(new URL(codeBase, archive.trim()));
         ClassLoader plugin = (ClassLoader)loaders.get(codeBase + " " + urls);
         if (plugin == null)
         {
            Vector libraries = new Vector();
            for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
               if (!entry.endsWith("classes"))
                  libraries.add(new File(entry).toURI().toURL());
            ClassLoader jre = new URLClassLoader((URL[])libraries.toArray(new URL[0]), ClassLoader.getPlatformClassLoader());
            loaders.put(codeBase + " " + urls, plugin = new URLClassLoader((URL[])urls.toArray(new URL[0]), jre));
         }
         return (Applet)plugin.loadClass(code.length > 0 ? code[0] : tag.group(1)).getDeclaredConstructor().newInstance();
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

      /** The view applet's table (WbemViewLoader.getQueryResultsTable), its rows once they came. */
      public static JTable table(Applet applet) throws Exception
      {
         return (JTable)applet.getClass().getMethod("getQueryResultsTable").invoke(applet);
      }

      /** The page of a view that the frame's systems and events tree opens (its link by the view's name). */
      public static String view(String name) throws Exception
      {
         String tree = PortalPagesTest.get("/mxportal/monitor/MxMonitorTree.jsp", 200);
         Matcher link = Pattern.compile("MxPortalWorkspaceCreateUrl\\(\"" + Pattern.quote(name) + "\", \"([^\"]+)\"\\)").matcher(tree);
         assertTrue(tree, link.find());
         Matcher escape = Pattern.compile("\\\\u([0-9a-f]{4})").matcher(link.group(1));
         StringBuffer url = new StringBuffer();
         while (escape.find())
            escape.appendReplacement(url, Matcher.quoteReplacement(String.valueOf((char)Integer.parseInt(escape.group(1), 16))));
         escape.appendTail(url);
         return url.toString();
      }

      /**
       * Hosts the view applet of a running daemon's portal in a window, as a browser with the Java
       * plug-in did: signs in (user, password), opens the view (default All Systems) from the
       * frame's tree and runs the applet loaded from the served archives until the window closes.
       */
      public static void main(String[] args) throws Exception
      {
         String name = args.length > 2 ? args[2] : "All Systems";
         PortalPagesTest.signIn(args[0], args[1]);
         Browser browser = new Browser();
         String page = browser.load(view(name));
         browser.run(browser.applet(page), name, 900, 500).setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      }

      /** Closes the applet's window as the browser did on leaving its page. */
      public static void close(Applet applet, JFrame frame)
      {
         applet.stop();
         applet.destroy();
         frame.dispose();
      }
   }

   @Test
   public void showsTheSystemsOfItsView() throws Exception
   {
      Browser browser = new Browser();
      String page = browser.load(Browser.view("All Systems"));
      assertTrue(page, browser.params.containsKey("SessionId"));
      Applet applet = browser.applet(page);
      JFrame frame = browser.run(applet, "All Systems", 800, 300);

      boolean shown = false;
      for (long end = System.currentTimeMillis() + 60000; !(shown && browser.calls.contains("appletIsInitialized"))
            && System.currentTimeMillis() < end; Thread.sleep(500))
      {
         JTable table = Browser.table(applet);
         for (int row = 0; table != null && row < table.getRowCount(); row++)
            for (int col = 0; col < table.getColumnCount(); col++)
               shown |= String.valueOf(table.getValueAt(row, col)).contains(PortalPagesTest.cms);
      }
      assertTrue(browser.calls.toString(), shown && browser.calls.contains("appletIsInitialized"));
      Browser.close(applet, frame);
   }
}
