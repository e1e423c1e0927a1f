/*
 * Integration tests that start a domain manager from a copy of install/ under target/portal-pages
 * and drive its portal over plain HTTP on port 280. Class setup first checks for root and a
 * reachable repository database. It then prepares the directory tree and settings and runs three
 * setup steps as child JVMs. Next it starts the daemon, waits for its web server line, makes an
 * operating system account a portal user authorized on the CMS, and signs in. The session cookie,
 * the CMS name and the last connection are static state that every test shares; request stores
 * each connection in last so that signIn can read redirect headers. Tests reach a page through
 * open, which starts a menu action and returns the source of the workspace iframe.
 */
package com.hp.mx.portal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNoException;
import static org.junit.Assume.assumeTrue;

import com.sun.security.auth.module.UnixSystem;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The portal pages as a new user meets them: the domain manager started the way bin/mxdomainmgr
 * starts it, an operating system account made a portal user (mxuser) with an authorization on the
 * CMS (mxauth), signed in through the sign-in form that the portal's frame leads to; then, opened
 * from the frame's menus, the system list, the task and job lists and the user, authorization and
 * toolbox settings. Needs root (port 280, the test account) and
 * the repository on the local PostgreSQL; skipped otherwise.
 */
public class PortalPagesTest
{
   /**
    * Account name created with useradd, added with mxuser and authorized with mxauth;
    * stopDomainManager deletes it again.
    */
   public static final String USER = "mxpagestest";
   /**
    * Piped to chpasswd as "user:password" and posted through the sign-in form.
    */
   public static final String PASSWORD = "Mx-pages.test1";
   /**
    * Absolute path of target/portal-pages, set by startDomainManager and passed as MX_BASE_DIR to
    * every child JVM; while it is null, stopDomainManager leaves the account alone.
    */
   public static Path base;
   private static Process daemon;
   /**
    * Only the name=value part of the session's Set-Cookie header; while it is null, request sends
    * no Cookie header.
    */
   public static String cookie;
   /**
    * Name of the CMS node, read from the mxnode -lt output during setup and expected as a cell in
    * the system list.
    */
   public static String cms;

   /**
    * Discards the command's output and always closes stdin, even with no input, so a command
    * reading to end of input, such as chpasswd, finishes; returns the exit code.
    */
   private static int run(String input, String... command) throws Exception
   {
      Process p = new ProcessBuilder(command).redirectErrorStream(true)
         .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
      OutputStream in = p.getOutputStream();
      if (input != null)
         in.write(input.getBytes("UTF-8"));
      in.close();
      return p.waitFor();
   }

   /**
    * The child JVM gets this test's class path and library path, MX_BASE_DIR, and the security
    * manager allowed with the copied mxdomainmgr.policy; the main class and its arguments come
    * after these options, and stderr is merged into stdout.
    */
   public static ProcessBuilder java(String... mainAndArgs)
   {
      List cmd = new ArrayList(Arrays.asList(
         Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
         "-cp", System.getProperty("java.class.path"),
         "-DMX_BASE_DIR=" + base, "-Djava.rmi.server.hostname=localhost",
         "-Djava.library.path=" + System.getProperty("java.library.path"),
         "-Djava.security.manager=allow",
         "-Djava.security.policy=" + base.resolve("etc/opt/mx/config/mxdomainmgr.policy"),
         "--add-exports", "java.base/sun.net=ALL-UNNAMED"));
      cmd.addAll(Arrays.asList(mainAndArgs));
      return new ProcessBuilder(cmd).redirectErrorStream(true);
   }

   /** Runs a command of the command line and returns its output. */
   public static String mx(String... args) throws Exception
   {
      List cmd = new ArrayList(Arrays.asList(args));
      // The dispatcher becomes the main class, so args[0] such as "mxuser" is its first argument.
      cmd.add(0, "com.hp.mx.cli.MxCommandDispatcher");
      Process p = java((String[])cmd.toArray(new String[0])).start();
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      // Draining all output before waitFor keeps the child from blocking on a full pipe.
      p.getInputStream().transferTo(out);
      // The output serves as the failure message, so a command that exits nonzero shows what it
      // printed.
      assertEquals(out.toString(), 0, p.waitFor());
      return out.toString();
   }

   @BeforeClass
   public static void startDomainManager() throws Exception
   {
      // Runs setup with no extra global settings.
      startDomainManager("");
   }

   /** Starts the domain manager with these lines added to its global settings. */
   public static void startDomainManager(String settings) throws Exception
   {
      // Skips the whole class unless running as uid 0 with useradd present.
      assumeTrue(new UnixSystem().getUid() == 0 && new File("/usr/sbin/useradd").exists());
      // Binding 280 checks that the port is free and bindable; the socket closes at the end of the
      // try, before the daemon starts. Any failure here, including the database check, skips the
      // class through assumeNoException.
      try (ServerSocket http = new ServerSocket(280))
      {
         Properties db = new Properties();
         try (FileInputStream in = new FileInputStream("install/etc/opt/mx/config/database.props"))
         {
            db.load(in);
         }
         DriverManager.getConnection(db.getProperty("JDBCUrl") + "://" + db.getProperty("DbHost") + ":"
            + db.getProperty("DbPort") + "/" + db.getProperty("DbName"), db.getProperty("DbUser"),
            db.getProperty("DbPassword")).close();
      }
      catch (Exception e)
      {
         assumeNoException(e);
      }
      base = Paths.get("target", "portal-pages").toAbsolutePath();
      if (Files.exists(base))
      {
         try (Stream s = Files.walk(base))
         {
            // Reverse order puts each path after its children, so files and subdirectories are
            // deleted before their parent directories.
            s.sorted(Comparator.reverseOrder()).map(p -> ((Path)p).toFile()).forEach(f -> ((File)f).delete());
         }
      }
      Path install = Paths.get("install");
      try (Stream s = Files.walk(install))
      {
         // A plain loop over the stream's iterator lets the checked IOException from copy
         // propagate, which a forEach lambda could not do; walk visits each directory before its
         // contents, so the target directory exists before files are copied into it.
         for (Object o : (Iterable)s::iterator)
         {
            Path p = (Path)o;
            Path to = base.resolve(install.relativize(p).toString());
            if (Files.isDirectory(p))
               Files.createDirectories(to);
            else
               Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
         }
      }
      // Created if absent; createDirectories does nothing for a directory that already exists.
      for (String dir : new String[] {"var/opt/mx/logs", "var/opt/mx/data", "var/opt/mx/config",
                                      "var/opt/mx/setup", "var/opt/mx/remove", "var/opt/mx/output", "temp",
                                      "etc/opt/mx/config/debugsettings"})
         Files.createDirectories(base.resolve(dir));
      // reachability through a TCP connect
      Files.write(base.resolve("etc/opt/mx/config/globalsettings.props"), ("NodeReachableCheckType=tcp\n" + settings).getBytes("UTF-8"),
         StandardOpenOption.CREATE, StandardOpenOption.APPEND);
      // the managed system of tool runs, where the test class started one (LocalSshd)
      if (System.getProperty("MX_SSH_PORT") != null)
         Files.write(base.resolve("etc/opt/mx/config/mx.properties"), ("MX_SSH_PORT=" + System.getProperty("MX_SSH_PORT")
            + "\n").getBytes("UTF-8"), StandardOpenOption.APPEND);
      // Run one after another in this order: repository setup, the server key pair, then
      // mxpassword -n. Each step's output is appended to setup.log.
      for (String[] step : new String[][] {{"com.hp.mx.core.repository.MxConfigRepositoryCLI", "-s"},
                                           {"com.hp.mx.utilities.authenticate.MxKeyPairGen", "server"},
                                           {"com.hp.mx.cli.MxCommandDispatcher", "mxpassword", "-n"}})
      {
         Process p = java(step).redirectOutput(ProcessBuilder.Redirect.appendTo(base.resolve("setup.log").toFile())).start();
         // waitFor with a timeout returns false while the process still runs, so a hung step fails
         // here before exitValue is read.
         assertTrue(step[0] + " did not end", p.waitFor(5, TimeUnit.MINUTES));
         assertEquals(step[0], 0, p.exitValue());
      }

      // Output stays a pipe so the loop below can watch for the start message.
      daemon = java("com.hp.mx.core.daemon.MxSecureRMIImpl").start();
      BufferedReader out = new BufferedReader(new InputStreamReader(daemon.getInputStream()));
      long end = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(5);
      boolean started = false;
      String line;
      // Stops at the exact start line, at end of stream (the daemon exited), or after five
      // minutes; readLine blocks, so the deadline is checked only between lines.
      while (!started && System.currentTimeMillis() < end && (line = out.readLine()) != null)
         started = line.equals("Tomcat web server started.");
      assertTrue("no web server", started);
      // Keeps reading the daemon's output for the rest of the run so the daemon never blocks on a
      // full pipe; the read error when the process is destroyed is swallowed.
      new Thread(() -> { try { while (out.readLine() != null) { } } catch (Exception e) { } }).start();

      // Removes an account left by an earlier run; the exit code is ignored because the account
      // may not exist.
      run(null, "/usr/sbin/userdel", USER);
      // -M creates the account without a home directory.
      assertEquals(0, run(null, "/usr/sbin/useradd", "-M", USER));
      assertEquals(0, run(USER + ":" + PASSWORD + "\n", "/usr/sbin/chpasswd"));
      mx("mxuser", "-a", USER, "-p", "full");
      String[] nodes = mx("mxnode", "-lt").trim().split("\n");
      cms = nodes[1].split(" ")[0];
      // Grants "All Tools" on the CMS node only; systemListPagesBeyondItsThreshold adds a grant on
      // a group.
      mx("mxauth", "-a", "-u", USER, "-R", "All Tools", "-n", cms);
      signIn(USER, PASSWORD);
   }

   /** Signs in through the sign-in form that the portal's frame leads to, and is back on the frame. */
   public static void signIn(String user, String password) throws Exception
   {
      // Clears the session so the redirect chain below starts as a new visitor.
      cookie = null;
      // Follows the Location headers by hand from "/", and each hop must answer 302; the condition
      // is checked before each get, so the frame page itself is not requested inside the loop.
      for (String to = "/"; !to.endsWith("/mxportal/MxPortalFrames.jsp"); to = new URL(last.getHeaderField("Location")).getPath())
         get(to, 302);
      get("/mxportal/MxPortalFrames.jsp", 302);
      cookie = last.getHeaderField("Set-Cookie").split(";")[0];
      // Posts the container's form-login fields; the values are joined in without URL encoding, so
      // they go out as they stand.
      request("/mxportal/home/j_security_check", "j_username=" + user + "&j_password=" + password, 302);
      // A successful sign-in answers 302 back to the frame page.
      assertTrue(last.getHeaderField("Location").endsWith("/mxportal/MxPortalFrames.jsp"));
      get("/mxportal/MxPortalFrames.jsp", 200);
   }

   /** Starts an action of the frame's menus in its workspace and returns the page it shows there. */
   public static String open(String actionId) throws Exception
   {
      // The command page must call MxPortalRefreshRightSide(); indexOf > 0 finds it anywhere after
      // the first character.
      String cmd = get("/mxportal/MxPortalInner.jsp?cmd=start&winAction=reset&actionId=" + actionId, 200);
      assertTrue(cmd, cmd.indexOf("MxPortalRefreshRightSide()") > 0);
      return workspace();
   }

   /** The page in the frame's workspace (the right panel's window). */
   public static String workspace() throws Exception
   {
      // The right panel holds the workspace iframe; its src is returned as it stands, and tests
      // pass it to get, which prefixes BASE.
      String panel = get("/mxportal/MxPortalInner.jsp?panel=1", 200);
      // For example, <iframe name='FRAME_ID_3' ... src="/mxportal/list/MxSystemList.jsp?...">
      // yields the src value; only the first matching iframe counts.
      Matcher frame = Pattern.compile("<iframe name='FRAME_ID_[0-9]+'[^>]* src=\"([^\"]+)\"").matcher(panel);
      assertTrue(panel, frame.find());
      return frame.group(1);
   }

   @AfterClass
   public static void stopDomainManager() throws Exception
   {
      // The daemon is killed and waited for, so its ports are released before the JVM ends.
      if (daemon != null)
         daemon.destroyForcibly().waitFor();
      // A non-null base means setup got past its skip checks, so the test account may exist.
      if (base != null)
         run(null, "/usr/sbin/userdel", USER);
   }

   /**
    * The connection most recently made by request; signIn reads its Location and Set-Cookie
    * headers.
    */
   public static HttpURLConnection last;
   /** The portal's web server. */
   public static final String BASE = "http://127.0.0.1:280";

   public static String get(String path, int status) throws Exception
   {
      return request(path, null, status);
   }

   /**
    * Redirects are not followed, so a 302 and its headers can be checked. When there is a form,
    * writing to the output stream makes the request a POST.
    */
   public static String request(String path, String form, int status) throws Exception
   {
      HttpURLConnection c = (HttpURLConnection)new URL(BASE + path).openConnection();
      last = c;
      c.setInstanceFollowRedirects(false);
      if (cookie != null)
         c.setRequestProperty("Cookie", cookie);
      if (form != null)
      {
         c.setDoOutput(true);
         c.getOutputStream().write(form.getBytes("ISO-8859-1"));
      }
      // Reading the header or the response code sends the request; the message names the path and
      // any redirect target.
      assertEquals(path + " " + c.getHeaderField("Location"), status, c.getResponseCode());
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      // getInputStream throws for statuses of 400 and above, so only success and redirect answers
      // return a body.
      try (InputStream in = c.getInputStream())
      {
         in.transferTo(body);
      }
      // ISO-8859-1 maps each byte to one character, so any body decodes without errors.
      return body.toString("ISO-8859-1");
   }

   @Test
   public void systemListShowsTheCmsAndSortsByName() throws Exception
   {
      // The fresh repository holds only the CMS, so the list must show "All Systems (1)" with the
      // CMS name in a cell and table_up.gif in its first rendering.
      String page = get(open("TOOLS_SYSTEM_LIST"), 200);
      assertTrue(page, page.indexOf("All Systems (1)") > 0 && page.indexOf(">" + cms + "</td>") > 0);
      assertTrue(page, page.indexOf("table_up.gif") > 0);
      // The table id on the page is needed to ask the same table to re-sort.
      Matcher table = Pattern.compile("table=(ID_MXTABLE_[0-9]+)").matcher(page);
      assertTrue(table.find());
      // sortCol=0 with sortUp=false asks for descending order on the first column; the page must
      // then show table_down.gif and still list the CMS.
      page = get("/mxportal/list/MxSystemList.jsp?MxTableSort=true&table=" + table.group(1) + "&sortCol=0&sortUp=false", 200);
      assertTrue(page, page.indexOf("table_down.gif") > 0 && page.indexOf(">" + cms + "</td>") > 0);
   }

   @Test
   public void systemListPagesBeyondItsThreshold() throws Exception
   {
      // 750 nodes besides the CMS reach the paging threshold: 500 systems a page, 251 on page 2
      List remove = new ArrayList(Arrays.asList("mxnode", "-r"));
      StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<node-list>\n");
      // Names run from pagenode1000 to pagenode1749, 750 in all, and each name also goes on the
      // removal command.
      for (int i = 1000; i < 1750; i++)
      {
         remove.add("pagenode" + i);
         xml.append("<node name=\"pagenode" + i + "\"/>\n");
      }
      Path nodes = Files.write(base.resolve("pagenodes.xml"), xml.append("</node-list>\n").toString().getBytes("UTF-8"));
      // Adds all the nodes from the XML file in one command.
      mx("mxnode", "-a", "-w", "-f", nodes.toString());
      try
      {
         // The user's earlier grant covers only the CMS, so a grant on the "All Managed Systems"
         // group is added to make the new nodes visible.
         mx("mxauth", "-a", "-u", USER, "-R", "All Tools", "-g", "All Managed Systems");
         String page = get(open("TOOLS_SYSTEM_LIST"), 200);
         // 750 nodes plus the CMS make 751, and the first page shows items 1 to 500.
         assertTrue(page, page.indexOf("All Systems (751)") > 0 && page.indexOf("Items 1 - 500 of 751") > 0);
         assertTrue(page, page.indexOf(">pagenode1000</td>") > 0 && page.indexOf(">pagenode1749</td>") < 0);
         Matcher table = Pattern.compile("table=(ID_MXTABLE_[0-9]+)").matcher(page);
         assertTrue(table.find());
         // MxTablePage=next on the same table id shows items 501 to 751, which is 251 rows;
         // pagenode1749 appears only there and pagenode1000 only on page 1.
         page = get("/mxportal/list/MxSystemList.jsp?MxTablePage=next&table=" + table.group(1), 200);
         assertTrue(page, page.indexOf("Items 501 - 751 of 751") > 0);
         assertTrue(page, page.indexOf(">pagenode1749</td>") > 0 && page.indexOf(">pagenode1000</td>") < 0);
      }
      finally
      {
         // Runs in finally, so the 750 nodes are removed even when an assertion fails.
         mx((String[])remove.toArray(new String[0]));
      }
   }

   @Test
   public void taskAndJobListsAreShown() throws Exception
   {
      // The new repository has no tasks or jobs, so both lists show a count of 0 with their column
      // headings.
      String page = get(open("TASKS_ALL_TASKS"), 200);
      assertTrue(page, page.indexOf("All Tasks (0)") > 0 && page.indexOf(">Schedule<") > 0);
      page = get(open("TASKS_ALL_JOBS"), 200);
      assertTrue(page, page.indexOf("All Jobs (0)") > 0 && page.indexOf(">Launching Task<") > 0);
   }

   @Test
   public void settingsListUsersAuthorizationsAndToolboxes() throws Exception
   {
      // The user list must show the test account and root; the authorization list must show the
      // test account's "All Tools" grant.
      String page = get(open("OPTIONS_USERS"), 200);
      assertTrue(page, page.indexOf(">" + USER + "</td>") > 0 && page.indexOf(">root</td>") > 0);
      page = get(open("OPTIONS_AUTHORIZATIONS"), 200);
      assertTrue(page, page.indexOf(">" + USER + "</td>") > 0 && page.indexOf(">All Tools</td>") > 0);
      page = get(open("OPTIONS_TOOLBOXES"), 200);
      assertTrue(page, page.indexOf("<span>Monitor Tools</span>") > 0);
   }
}
