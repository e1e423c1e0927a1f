package com.hp.mx.portal.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.hp.mx.portal.applet.view.WbemViewLoaderTest;
import com.hp.mx.portal.ui.PortalPagesTest;

import java.applet.Applet;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

/**
 * The pages that the views link a system or an event to, as a new user opens them: the view
 * applet of a view (as WbemViewLoaderTest runs it), a click on a system's name or status or an
 * event's type, and the page the browser is sent to, over HTTP as PortalPagesTest signs in.
 */
public class SystemAndEventPagesTest
{
   @ClassRule
   public static final ExternalResource DAEMON = WbemViewLoaderTest.DAEMON;

   /** The browser's side of a view applet: the pages it opens (its documents and the portal's workspace links). */
   static class Browser extends WbemViewLoaderTest.Browser
   {
      final Vector opened = new Vector();

      public void showDocument(URL url, String target) { opened.add(url.getFile()); }

      public Object call(String method, Object... args)
      {
         if (method.equals("my_MxPortalWorkspaceCreateUrl"))
            opened.add(args[2]);
         return super.call(method, args);
      }
   }

   @BeforeClass
   public static void addSystems() throws Exception
   {
      // the system page's tool, as a user adds a tool definition, and three systems
      PortalPagesTest.mx("mxtool", "-af", Paths.get("target/portal-pages/var/opt/mx/tools/systempage.xml")
                                                    .toAbsolutePath().toString());
      PortalPagesTest.mx("mxnode", "-a", "127.0.0.2", "127.0.0.3", "127.0.0.4");
      PortalPagesTest.mx("mxauth", "-a", "-u", PortalPagesTest.USER, "-R", "All Tools", "-g", "All Managed Systems");
      // identified: each has its discovery event (until then the daemon keeps no change of it)
      Properties db = new Properties();
      try (FileInputStream in = new FileInputStream("install/etc/opt/mx/config/database.props"))
      {
         db.load(in);
      }
      try (Connection c = DriverManager.getConnection(db.getProperty("JDBCUrl") + "://" + db.getProperty("DbHost") + ":"
              + db.getProperty("DbPort") + "/" + db.getProperty("DbName"), db.getProperty("DbUser"), db.getProperty("DbPassword"));
           PreparedStatement events = c.prepareStatement("select count(*) from notices, devices where notices.deviceKey ="
              + " devices.deviceKey and noticeType = 1 and devices.name like '127.0.0._'"))
      {
         for (long end = System.currentTimeMillis() + 300000; ; Thread.sleep(1000))
         {
            ResultSet count = events.executeQuery();
            if (count.next() && count.getInt(1) == 3)
               break;
            assertTrue("not identified", System.currentTimeMillis() < end);
         }
      }
   }

   /** Opens the view's page from the frame's tree, runs its applet and waits until its table shows a row holding the texts. */
   static JTable view(Browser browser, String name, String... text) throws Exception
   {
      applet = browser.applet(browser.load(Browser.view(name)));
      frame = browser.run(applet, name, 1000, 400);
      JTable table = null;
      for (long end = System.currentTimeMillis() + 90000; System.currentTimeMillis() < end; Thread.sleep(500))
      {
         table = Browser.table(applet);
         if (table != null && row(table, text) >= 0)
            return table;
      }
      String shown = "";
      for (int row = 0; table != null && row < table.getRowCount(); row++)
         for (int col = 0; col < table.getColumnCount(); col++)
            shown += (col == 0 ? "\n" : "|") + table.getValueAt(row, col);
      throw new AssertionError(name + " does not show " + text[0] + ":" + shown);
   }

   static Applet applet;
   static JFrame frame;

   /** Leaves the view's page, as the browser closes its applet. */
   @After
   public void closeView()
   {
      if (applet != null)
         WbemViewLoaderTest.Browser.close(applet, frame);
      applet = null;
   }

   /** The first row of the table holding cells of all the texts. */
   static int row(JTable table, String... texts)
   {
      for (int row = 0; row < table.getRowCount(); row++)
      {
         Vector cells = new Vector();
         for (int col = 0; col < table.getColumnCount(); col++)
            cells.add(String.valueOf(table.getValueAt(row, col)));
         if (cells.containsAll(java.util.Arrays.asList(texts)))
            return row;
      }
      return -1;
   }

   /** Clicks, as the user does, the link of the column of the renderer (its class's name) in the row holding the texts, and returns the page the browser opens. */
   static String click(Browser browser, JTable table, String renderer, boolean centre, String... texts) throws Exception
   {
      int row = row(table, texts), col = 0;
      assertTrue(texts[0], row >= 0);
      while (!table.getColumnModel().getColumn(col).getCellRenderer().getClass().getSimpleName().equals(renderer))
         col++;
      final Rectangle cell = table.getCellRect(row, col, false);
      // a status icon's link is its icon, around the cell's centre
      final int x = centre ? (int)Math.ceil(cell.getCenterX()) : cell.x + 2;
      browser.opened.clear();
      SwingUtilities.invokeAndWait(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED,
         System.currentTimeMillis(), 0, x, (int)Math.ceil(cell.getCenterY()), 1, false)));
      for (long end = System.currentTimeMillis() + 60000; browser.opened.isEmpty() && System.currentTimeMillis() < end; )
         Thread.sleep(200);
      assertEquals(1, browser.opened.size());
      return (String)browser.opened.get(0);
   }

   /** The page's form posted back as the browser posts it (its fields and selections), with the changes. */
   public static String post(String path, String page, String... changes) throws Exception
   {
      Map form = new LinkedHashMap();
      Matcher field = Pattern.compile("<input name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(page);
      while (field.find())
         form.put(field.group(1), field.group(2));
      Matcher select = Pattern.compile("<select name=\"(\\w+)\">(.*?)</select>", Pattern.DOTALL).matcher(page);
      while (select.find())
      {
         Matcher selected = Pattern.compile("<option value=\"([^\"]*)\" *selected").matcher(select.group(2));
         if (selected.find())
            form.put(select.group(1), selected.group(1));
      }
      for (int i = 0; i < changes.length; i += 2)
         form.put(changes[i], changes[i + 1]);
      String body = "";
      for (Object e : form.entrySet())
         body += "&" + ((Map.Entry)e).getKey() + "=" + URLEncoder.encode((String)((Map.Entry)e).getValue(), "UTF-8");
      return PortalPagesTest.request(path, body.substring(1), 200);
   }

   /** The GUID of the system, as mxnode lists it. */
   public static String guid(String system) throws Exception
   {
      Matcher guid = Pattern.compile("guid=\"([^\"]+)\"").matcher(PortalPagesTest.mx("mxnode", "-lf", system));
      assertTrue(guid.find());
      return guid.group(1);
   }

   @Test
   public void devicePagesOfTwoSystemsFromTheSystemList() throws Exception
   {
      Browser browser = new Browser();
      JTable table = view(browser, "All Systems", "127.0.0.3");
      // the first system's name drills down to its system page
      String page = PortalPagesTest.get(click(browser, table, "DeviceStringRenderer", false, "127.0.0.2"), 200);
      assertTrue(page, page.contains("<h3>127.0.0.2</h3>"));
      // the second system's status links to its system page; a changed contact is saved
      String url = click(browser, table, "DeviceStatusRenderer", true, "127.0.0.3");
      page = PortalPagesTest.get(url, 200);
      assertTrue(page, page.contains("<h3>127.0.0.3</h3>"));
      page = post(url, page, "contact", "Mx Pages Contact");
      assertTrue(page, page.contains("The changes were saved.") && page.contains("<td>Mx Pages Contact</td>"));
   }

   @Test
   public void devicePageOfASystemThatDoesNotExist() throws Exception
   {
      String guid = guid("127.0.0.2");
      guid = guid.substring(0, guid.length() - 1) + (guid.endsWith("0") ? "1" : "0");
      String page = PortalPagesTest.get("/mxportal/DevicePage/devicepage.jsp?nodeId=" + guid + "&selection=IDENTITY", 200);
      assertTrue(page, page.contains("The system does not exist."));
   }

   @Test
   public void rackPictureViewFromTheSystemList() throws Exception
   {
      // a system that the user makes a rack on its system page (its attributes locked against identification)
      String path = "/mxportal/DevicePage/devicepage.jsp?nodeId=" + guid("127.0.0.4") + "&selection=IDENTITY";
      String page = post(path, PortalPagesTest.get(path, 200), "systemType", "Rack", "attributeLock", "true");
      assertTrue(page, page.contains("The changes were saved."));
      Browser browser = new Browser();
      JTable table = view(browser, "All Systems", "127.0.0.4");
      String url = click(browser, table, "DeviceStatusRenderer", true, "127.0.0.4");
      assertTrue(url, url.contains("/mxportal/home/MxBPV.jsp?target="));
      page = PortalPagesTest.get(url, 200);
      assertTrue(page, page.contains("rack_top.gif") && page.contains("List View"));
   }

   @Test
   public void eventDetailsOfADiscoveryAndATrapEvent() throws Exception
   {
      // a trap of a compiled MIB, sent from this machine (the CMS's address)
      assumeTrue(new File("/usr/bin/snmptrap").canExecute());
      Files.createDirectories(Paths.get("target/portal-pages/opt/mx/mibs"));
      Files.copy(Paths.get("src/test/resources/advent/Snmp/TEST-UCD-MIB.cfg"), Paths.get("target/portal-pages/opt/mx/mibs/TEST-UCD-MIB.cfg"),
                 java.nio.file.StandardCopyOption.REPLACE_EXISTING);
      PortalPagesTest.mx("mxmib", "-a", "TEST-UCD-MIB.cfg");
      ProcessBuilder trap = new ProcessBuilder("/usr/bin/snmptrap", "-v1", "-c", "public", "127.0.0.1:162", "1.3.6.1.4.1.2021",
                                               "127.0.0.2", "6", "2", "1234", "1.3.6.1.4.1.2021.4.5", "i", "42");
      trap.environment().put("MIBS", "");
      assertEquals(0, trap.inheritIO().start().waitFor());

      Browser browser = new Browser();
      // the trap's event: major, of the CMS
      JTable table = view(browser, "All Events", "4", PortalPagesTest.cms);
      String page = PortalPagesTest.get(click(browser, table, "NoticeTypeRenderer", false, "4", PortalPagesTest.cms), 200);
      assertTrue(page, page.contains("Trap Details") && page.contains("Swap space ran low."));
      page = PortalPagesTest.get(click(browser, table, "NoticeTypeRenderer", false, "127.0.0.3"), 200);
      assertTrue(page, page.contains("Discovered System Details") && page.contains("127.0.0.3"));
   }
}
