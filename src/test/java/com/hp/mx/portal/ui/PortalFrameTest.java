/*
 * Checks the portal's frame pages over HTTP on the domain manager started by PortalPagesTest,
 * matching strings in the HTML and following redirects through the Location header of
 * PortalPagesTest.last. Where a display is present, WbemViewLoaderTest.Browser loads the view
 * applet into a Swing frame and the tests poll its table. The tests share the session cookie held
 * in PortalPagesTest. Tests that add nodes, authorizations or an operating-system user remove them
 * again in a finally block.
 */
package com.hp.mx.portal.ui;

import static com.hp.mx.portal.ui.PortalPagesTest.get;
import static com.hp.mx.portal.ui.PortalPagesTest.mx;
import static com.hp.mx.portal.ui.PortalPagesTest.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.hp.mx.portal.applet.view.WbemViewLoaderTest.Browser;

import java.applet.Applet;
import java.awt.GraphicsEnvironment;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarInputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The portal's frame as a user meets it, on the domain manager that PortalPagesTest starts and
 * signs in to: the frame and its menus, the home overview, the views of the systems and events
 * tree (their applet page and archives), a view's columns customized, the system search, and a
 * user without a page's privilege.
 */
public class PortalFrameTest
{
   @BeforeClass
   public static void start() throws Exception
   {
      PortalPagesTest.startDomainManager();
   }

   @AfterClass
   public static void stop() throws Exception
   {
      PortalPagesTest.stopDomainManager();
   }

   @Test
   public void signInGivesTheFrameWithItsMenus() throws Exception
   {
      // The frame page offers a sign-out link that replaces the whole window, and it embeds the
      // inner frameset.
      String page = get("/mxportal/MxPortalFrames.jsp", 200);
      assertTrue(page, page.indexOf("href='/mxportal/home/MxLogout.jsp' target='_top'>Sign Out</a>") > 0
                 && page.indexOf("src='MxPortalFrames.jsp?inner'") > 0);
      page = get("/mxportal/MxPortalFrames.jsp?inner", 200);
      assertTrue(page, page.indexOf("src='MxPortalInner.jsp?panel=0'") > 0 && page.indexOf("src='MxPortalInner.jsp?panel=1'") > 0);
      page = get("/mxportal/MxPortalInner.jsp?panel=0", 200);
      // Panel 0 carries the signed-in name, the Users menu item that the default user's privilege
      // allows, and the systems tree frame.
      assertTrue(page, page.indexOf("Signed in as " + PortalPagesTest.USER) > 0
                 && page.indexOf("new MxMenuItem('Users...',null,\"javascript:MxToolLaunch('OPTIONS_USERS')\"") > 0
                 && page.indexOf("src=\"/mxportal/monitor/MxMonitorTree.jsp\"") > 0);
      assertTrue(get(PortalPagesTest.open("SEARCH_SYSTEMS"), 200).indexOf("<h3>Systems Search</h3>") > 0);
   }

   @Test
   public void homeOverviewCountsTheSystemsAndOpensTheirList() throws Exception
   {
      // Opening the start page sets the workspace that workspace() then reports.
      PortalPagesTest.open("STARTUP_PAGE");
      assertEquals("/mxportal/monitor/overview.jsp", PortalPagesTest.workspace());
      String page = get("/mxportal/monitor/overview.jsp", 200);
      // The link for All Systems carries the count of systems, and one system is expected.
      Matcher total = Pattern.compile("href=\"javascript:loadList\\('DeviceViews', 56, '-1', 'All Systems'\\);\" TITLE='[^']*'>([0-9]+)</a>").matcher(page);
      assertTrue(page, total.find());
      assertEquals("1", total.group(1));
      get("/mxportal/monitor/overview.jsp?listType=DeviceViews&code=56&status=-1", 302);
      String view = new URL(PortalPagesTest.last.getHeaderField("Location")).getFile();
      assertTrue(view, view.startsWith("/ui/jsp/XeHdr.jsp?PageName=viewContentsDevices&viewid="));
      page = get(view, 200);
      assertTrue(page.indexOf("com.hp.mx.portal.applet.view.WbemViewLoader") > 0);
      // the view's result frame, named relative to the page
      Matcher frame = Pattern.compile("SRC='([^']+)' WIDTH=100% HEIGHT=0").matcher(page);
      assertTrue(page, frame.find());
      get(new URL(new URL(PortalPagesTest.BASE + view), frame.group(1)).getPath(), 200);
   }

   @Test
   public void treeOpensAllSystemsAndAllEventsWithTheirAppletArchives() throws Exception
   {
      for (String name : new String[] {"All Systems", "All Events"})
      {
         // The title is sent with spaces as '+', and the actionId is the view URL from
         // Browser.view, URL-encoded. The reply asks the frame to refresh its right side, which is
         // what the workspace then shows.
         String cmd = get("/mxportal/MxPortalInner.jsp?cmd=startUrl&title=" + name.replace(' ', '+') + "&actionId="
                          + java.net.URLEncoder.encode(Browser.view(name), "UTF-8"), 200);
         assertTrue(cmd, cmd.indexOf("MxPortalRefreshRightSide()") > 0);
         String page = get(PortalPagesTest.workspace(), 200);
         assertTrue(page, page.indexOf("<PARAM NAME=\"QueryName\" VALUE=\"" + name + "\">") > 0);
         // Captures the CODEBASE (/ui) and the comma-separated archive list, so each archive's URL
         // is BASE + /ui/ + name.
         Matcher archives = Pattern.compile("CODEBASE=\"(/ui)\"[^>]*>\\s*<PARAM NAME = \"ARCHIVE\" +VALUE = \"([^\"]+)\"").matcher(page);
         assertTrue(page, archives.find());
         boolean applet = false;
         // Every archive is downloaded and scanned, and at least one of them must hold the
         // applet's class. A download failure ends the test with an exception.
         for (String archive : archives.group(2).split(","))
            try (JarInputStream jar = new JarInputStream(new URL(PortalPagesTest.BASE + archives.group(1) + "/" + archive).openStream()))
            {
               for (java.util.jar.JarEntry e; (e = jar.getNextJarEntry()) != null; )
                  applet |= e.getName().equals("com/hp/mx/portal/applet/view/WbemViewLoader.class");
            }
         assertTrue(applet);
      }
   }

   @Test
   public void customizeHidesAViewsColumnsAndSortsDown() throws Exception
   {
      String view = Browser.view("All Systems");
      // Takes the view id from the URL. If there is no viewid, the whole string is left unchanged.
      String id = view.replaceAll(".*viewid=([0-9]+).*", "$1");
      String page = get("/mxportal/home/customColumn.jsp?queryID=" + id, 200);
      assertTrue(page, page.indexOf("<option value=devices.ProductType>") > 0);
      // Shows two columns sorted descending by name. The save redirects to the view with the same
      // id.
      request("/mxportal/home/customColumn.jsp", "queryID=" + id + "&colsToShow=devices.Name&colsToShow=ipAddress.ipAddress"
              + "&sortColumn=devices.Name&sortOrder=descending", 302);
      assertTrue(PortalPagesTest.last.getHeaderField("Location").indexOf("/ui/jsp/XeHdr.jsp?PageName=viewContentsDevices&viewid=" + id) > 0);
      page = get("/mxportal/home/customColumn.jsp?queryID=" + id, 200);
      // The text before "Sort by:" holds the column lists. The shown list must now start with
      // devices.Name, and the next list with the option of value 0.
      String shown = page.substring(0, page.indexOf("Sort by:"));
      assertTrue(page, shown.indexOf("<select name=\"colsToShow\" multiple size=\"10\"><option value=devices.Name>") > 0
                 && shown.indexOf("</select></td>\n<td><select name=\"colsToShow\" multiple size=\"10\"><option value=0>") > 0
                 && page.indexOf("value=\"descending\" checked") > 0);
   }

   @Test
   public void customizedColumnsShowInTheViewApplet() throws Exception
   {
      // The applet needs a display, so the test is skipped when none is available.
      assumeFalse(GraphicsEnvironment.isHeadless());
      String view = Browser.view("All Systems");
      request("/mxportal/home/customColumn.jsp", "queryID=" + view.replaceAll(".*viewid=([0-9]+).*", "$1") + "&colsToShow=devices.Name"
              + "&colsToShow=ipAddress.ipAddress&colsToShow=devices.overallStatus&sortColumn=devices.Name&sortOrder=descending", 302);
      Browser browser = new Browser();
      Applet applet = browser.applet(browser.load(view));
      JFrame frame = browser.run(applet, "All Systems", 800, 300);
      String columns = "";
      // Polls every 500 ms for up to 60 seconds until the applet's table shows exactly the three
      // columns. The table may be null until the applet has built it.
      for (long end = System.currentTimeMillis() + 60000; !columns.equals("devices.Name,ipAddress.ipAddress,devices.overallStatus,")
            && System.currentTimeMillis() < end; Thread.sleep(500))
      {
         JTable table = Browser.table(applet);
         columns = "";
         for (int col = 0; table != null && col < table.getColumnCount(); col++)
            columns += table.getColumnName(col) + ",";
      }
      // The applet and frame are closed before asserting, so a failed check leaves no window open.
      Browser.close(applet, frame);
      assertEquals("devices.Name,ipAddress.ipAddress,devices.overallStatus,", columns);
      // browser.params holds the parameters that the applet was given.
      assertEquals("descending", browser.params.get("sortOrder"));
   }

   @Test
   public void favoritesOfTheUserShowInTheTreeAndOpenTheirViews() throws Exception
   {
      // Appended to every favourites request. It names the default user's favourites branch, and
      // "/Mine" is added for the new folder.
      String root = "&hideStatusFlag=false&selectedFavParent=MyFavorites." + PortalPagesTest.USER;
      request("/mxportal/monitor/MxCustomize.jsp", "selBranchType=favbranch&command=newfavfolder&newFavName=Mine" + root, 200);
      for (String name : new String[] {"All Systems", "All Servers"})
         request("/mxportal/monitor/MxCustomize.jsp", "selBranchType=sysbranch&command=addtofav&selectedQueryName=" + name.replace(' ', '+')
                 + "&selectedQueryId=" + Browser.view(name).replaceAll(".*viewid=([0-9]+).*", "$1") + root + "/Mine", 200);
      String tree = get("/mxportal/monitor/MxMonitorTree.jsp", 200);
      tree = tree.substring(tree.indexOf("id='MyFavorites'"), tree.indexOf("Systems by Type"));
      // The tree text, cut between the favourites branch and "Systems by Type", must list Mine,
      // then All Systems, then All Servers.
      assertTrue(tree, tree.matches("(?s).*\\nMine\\n.*>\\nAll Systems</a>.*>\\nAll Servers</a>.*"));
      assertTrue(get(Browser.view("All Servers"), 200).indexOf("<PARAM NAME=\"QueryName\" VALUE=\"All Servers\">") > 0);
   }

   @Test
   public void searchesForAValueThatNothingHasTellTheValue() throws Exception
   {
      // A value that no system, event or cluster has gives a 200 page that names the value, rather
      // than a redirect to a view.
      String page = request("/mxportal/search/MxSystemSearch.jsp", "crit0=CriteriaByName&comp0=is&incl0=none&val0=nosuchsystem", 200);
      assertTrue(page, page.indexOf("<p>Not valid nosuchsystem</p>") > 0);
      page = request("/mxportal/search/MxEventSearch.jsp", "crit0=CriteriaByEventSeverity&comp0=is&incl0=none&val0=nosuchtype", 200);
      assertTrue(page, page.indexOf("<p>Not valid nosuchtype</p>") > 0);
      page = request("/mxportal/search/MxClusterSearch.jsp", "crit0=CriteriaByClusterType&comp0=is&incl0=none&val0=nosuchtype", 200);
      assertTrue(page, page.indexOf("<p>Not valid nosuchtype</p>") > 0);
   }

   /** The systems that the view of a system search shows, in the view applet loaded from its archives. */
   private static int searchSystems(String name, int expected) throws Exception
   {
      // The "contains" criterion answers with a redirect to a view of the matching systems.
      request("/mxportal/search/MxSystemSearch.jsp", "crit0=CriteriaByName&comp0=contains&incl0=none&val0=" + name, 302);
      String view = new URL(PortalPagesTest.last.getHeaderField("Location")).getFile();
      Browser browser = new Browser();
      Applet applet = browser.applet(browser.load(view));
      JFrame frame = browser.run(applet, name, 800, 300);
      int rows = -1;
      // Polls every 500 ms for up to 60 seconds until the table has the expected rows and the
      // applet has reported appletIsInitialized. It returns the last count, or -1 if no table
      // appeared, so the caller's assertion shows the real number.
      for (long end = System.currentTimeMillis() + 60000; !(rows == expected && browser.calls.contains("appletIsInitialized"))
            && System.currentTimeMillis() < end; Thread.sleep(500))
      {
         JTable table = Browser.table(applet);
         rows = table == null ? -1 : table.getRowCount();
      }
      Browser.close(applet, frame);
      return rows;
   }

   @Test
   public void systemSearchByNameFindsTwoAndThenNone() throws Exception
   {
      assumeFalse(GraphicsEnvironment.isHeadless());
      Path nodes = Files.createTempFile("searchnodes", ".xml");
      // Two of the three names contain searchnode, so the search must find exactly two.
      Files.write(nodes, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<node-list>\n<node name=\"searchnode1\"/>\n"
         + "<node name=\"searchnode2\"/>\n<node name=\"othernode3\"/>\n</node-list>\n").getBytes("UTF-8"));
      mx("mxnode", "-a", "-w", "-f", nodes.toString());
      try
      {
         // The user is authorized for all managed systems so the search can see the new nodes. The
         // finally block removes the nodes and this authorization even when an assertion fails.
         mx("mxauth", "-a", "-u", PortalPagesTest.USER, "-R", "All Tools", "-g", "All Managed Systems");
         assertEquals(2, searchSystems("searchnode", 2));
         assertEquals(0, searchSystems("nosuchsystem", 0));
      }
      finally
      {
         mx("mxnode", "-r", "searchnode1", "searchnode2", "othernode3");
         mx("mxauth", "-r", "-u", PortalPagesTest.USER, "-R", "All Tools", "-g", "All Managed Systems");
      }
   }

   @Test
   public void userWithoutThePrivilegeGetsNotPrivileged() throws Exception
   {
      String user = "mxframetest";
      // The result of useradd (-M, so no home directory) is not checked, so an existing account
      // does not fail the test.
      Process p = new ProcessBuilder("/usr/sbin/useradd", "-M", user).start();
      p.waitFor();
      p = new ProcessBuilder("/usr/sbin/chpasswd").start();
      // chpasswd reads user:password from its input, and closing the stream lets it finish before
      // its exit code is checked.
      try (OutputStream in = p.getOutputStream())
      {
         in.write((user + ":Mx-frame.test1\n").getBytes("UTF-8"));
      }
      assertEquals(0, p.waitFor());
      // Signing in as the new user replaces the shared cookie, so it is restored in finally for
      // the other tests.
      String cookie = PortalPagesTest.cookie;
      try
      {
         // The user gets limited privilege and all tools on the cms node only.
         mx("mxuser", "-a", user, "-p", "limited");
         mx("mxauth", "-a", "-u", user, "-R", "All Tools", "-n", PortalPagesTest.cms);
         PortalPagesTest.signIn(user, "Mx-frame.test1");
         String menu = get("/mxportal/MxPortalInner.jsp?panel=0", 200);
         // The menu must lack the Users tool, and opening that page directly must answer Not
         // Privileged.
         assertTrue(menu, menu.indexOf("Signed in as " + user) > 0 && menu.indexOf("OPTIONS_USERS") < 0);
         String page = get("/mxportal/settings/UserStart.jsp", 200);
         assertTrue(page, page.indexOf("<h3>Not Privileged</h3>") > 0);
      }
      finally
      {
         PortalPagesTest.cookie = cookie;
         new ProcessBuilder("/usr/sbin/userdel", user).start().waitFor();
      }
   }
}
