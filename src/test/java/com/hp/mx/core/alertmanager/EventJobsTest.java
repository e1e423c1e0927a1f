/*
 * Exercises event intake and handling end to end against one domain manager, which the DAEMON
 * class rule starts once for the whole class along with a mail daemon on port 25 and the managed
 * node 127.0.0.1. Each test feeds events in by a real path (a CIM indication export, snmptrap, an
 * HTTP POST to /cpqevent, the events-view applet) and then reads the notices tables through query.
 * Because the daemon, database and mailbox are shared by every test, a test that counts an event
 * type first takes the number already stored. events, select and waitFor poll with sleeps until
 * the expected state appears or a timeout passes.
 */
package com.hp.mx.core.alertmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;
import static org.junit.Assume.assumeNoException;
import static org.junit.Assume.assumeTrue;

import com.hp.mx.portal.applet.view.WbemViewLoader;
import com.hp.mx.portal.applet.view.WbemViewLoaderTest;
import com.hp.mx.portal.applet.view.tableview.MapleTableSorter;
import com.hp.mx.portal.ui.PortalPagesTest;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.snia.wbem.cim.CIMDataType;
import org.snia.wbem.cim.CIMInstance;
import org.snia.wbem.cim.CIMValue;

import standin.wbem.StandInCIMServer;

/**
 * The event jobs from the domain manager's start (PortalPagesTest's daemon, signed in; its settings
 * take WBEM indications over HTTP), with the managed system 127.0.0.1
 * (mxnode -a) and a mail server on this machine (exim, port 25, delivering to one mailbox file):
 * WBEM indications of the stand-in CIM server (subscribed by mxwbemsub -a), traps to the machine's
 * addresses, an unknown trap, an agent's HTTP events, an Action on Events task's e-mails, and the
 * events view's clear, assign, comment and delete.
 */
public class EventJobsTest
{
   /**
    * Started in before and destroyed in after; stays null when before ends early on a failed
    * assumption.
    */
   private static Process exim;
   private static File mailbox;

   /**
    * As a class rule it sets up the daemon, mail daemon and node once, and tears them down after
    * the last test of the class.
    */
   @ClassRule
   public static final ExternalResource DAEMON = new ExternalResource()
   {
      protected void before() throws Throwable
      {
         // These assumptions skip the whole class instead of failing it when there is no display
         // (the events-view test opens a JFrame), no mail daemon binary, or when port 25 cannot be
         // bound.
         assumeFalse(GraphicsEnvironment.isHeadless());
         assumeTrue(new File("/usr/sbin/exim4").canExecute());
         // Binding port 25 and closing it at once only probes that the port is free and bindable
         // by this process before the mail daemon needs it.
         try (ServerSocket smtp = new ServerSocket(25))
         {
         }
         catch (Exception e)
         {
            assumeNoException(e);
         }
         // The extra setting makes the daemon take WBEM indications over plain HTTP, which the
         // indication test relies on with its server on port 5988.
         PortalPagesTest.startDomainManager("WBEMnonSSLEnabled=true\n");
         Path dir = Paths.get("target", "exim").toAbsolutePath();
         Files.createDirectories(dir.resolve("spool"));
         // exim delivers as an ordinary user (never as root) into a folder open to it
         Files.createDirectories(dir.resolve("mail"));
         Files.setPosixFilePermissions(dir.resolve("mail"), java.nio.file.attribute.PosixFilePermissions.fromString("rwxrwxrwx"));
         mailbox = dir.resolve("mail/mailbox").toFile();
         mailbox.delete();
         Files.write(dir.resolve("exim.conf"), ("primary_hostname = localhost\ndaemon_smtp_ports = 25\nlocal_interfaces = 127.0.0.1\n"
            + "spool_directory = " + dir.resolve("spool") + "\nlog_file_path = " + dir + "/%slog\nexim_user = root\nexim_group = root\n"
            + "never_users =\nacl_smtp_rcpt = accept_all\nbegin acl\naccept_all:\n  accept\nbegin routers\nall:\n  driver = accept\n"
            + "  transport = mailbox\nbegin transports\nmailbox:\n  driver = appendfile\n  file = " + mailbox + "\n  user = nobody\n").getBytes("UTF-8"));
         exim = new ProcessBuilder("/usr/sbin/exim4", "-C", dir.resolve("exim.conf").toString(), "-bdf", "-odi")
            .redirectErrorStream(true).redirectOutput(dir.resolve("exim.out").toFile()).start();
         // The node's row may appear only later, so the loop polls the ipaddress table once a
         // second for up to 60 seconds until deviceKey turns non-zero.
         PortalPagesTest.mx("mxnode", "-a", "127.0.0.1");
         for (long end = System.currentTimeMillis() + 60000; deviceKey() == 0 && System.currentTimeMillis() < end; Thread.sleep(1000))
         {
         }
         assertTrue("no node 127.0.0.1", deviceKey() != 0);
         PortalPagesTest.mx("mxauth", "-a", "-u", PortalPagesTest.USER, "-R", "All Tools", "-n", "localhost");
      }

      protected void after()
      {
         if (exim != null)
            exim.destroy();
         // after cannot throw a checked exception, so a failure to stop the daemon is rethrown
         // unchecked.
         try { PortalPagesTest.stopDomainManager(); } catch (Exception e) { throw new RuntimeException(e); }
      }
   };

   private static Connection db() throws Exception
   {
      Properties db = new Properties();
      try (FileInputStream in = new FileInputStream("install/etc/opt/mx/config/database.props"))
      {
         db.load(in);
      }
      return DriverManager.getConnection(db.getProperty("JDBCUrl") + "://" + db.getProperty("DbHost") + ":"
         + db.getProperty("DbPort") + "/" + db.getProperty("DbName"), db.getProperty("DbUser"), db.getProperty("DbPassword"));
   }

   /** The rows of a query, each its columns as strings. */
   private static List query(String sql, Object... params) throws Exception
   {
      List rows = new ArrayList();
      // The connection and statement close on return, so the rows are copied out as strings first.
      // Parameters bind to the ? marks in order, 1-based as JDBC requires.
      try (Connection c = db(); PreparedStatement s = c.prepareStatement(sql))
      {
         for (int i = 0; i < params.length; i++)
            s.setObject(i + 1, params[i]);
         ResultSet rs = s.executeQuery();
         while (rs.next())
         {
            String[] row = new String[rs.getMetaData().getColumnCount()];
            for (int i = 0; i < row.length; i++)
               row[i] = rs.getString(i + 1);
            rows.add(row);
         }
      }
      return rows;
   }

   private static int deviceKey() throws Exception
   {
      List rows = query("select DeviceKey from ipaddress where IPAddress = '127.0.0.1'");
      // Zero stands for no row yet, which callers poll on; otherwise the first row's key is parsed
      // from its string.
      return rows.isEmpty() ? 0 : Integer.parseInt(((String[])rows.get(0))[0]);
   }

   /** The ids of the stored events of an event type, oldest first, waiting up to a minute for count of them. */
   private static List events(String type, int count) throws Exception
   {
      List ids = new ArrayList();
      // With count 0 the first pass already meets the check, so the present ids come back at once.
      // When fewer than count exist, the loop retries each second and after 60 seconds returns
      // what it has, so a caller asserting an unchanged count waits the full minute.
      for (long end = System.currentTimeMillis() + 60000; ; Thread.sleep(1000))
      {
         ids.clear();
         for (Object row : query("select n.NoticeId from notices n join noticetype t on t.NoticeType = n.NoticeType"
                                 + " where t.TypeIdStr = ? order by n.NoticeId", type))
            ids.add(Integer.valueOf(((String[])row)[0]));
         if (ids.size() >= count || System.currentTimeMillis() >= end)
            return ids;
      }
   }

   /** Posts an agent's HTTP event to /cpqevent as the agent on 127.0.0.1 does. */
   private static void postHttpEvent(String category, String content) throws Exception
   {
      // The category travels in the CPQEventCategory header and the XML event in the body.
      HttpURLConnection c = (HttpURLConnection)new URL("http://127.0.0.1:280/cpqevent").openConnection();
      c.setDoOutput(true);
      c.setRequestProperty("CPQEventCategory", category);
      c.setRequestProperty("Content-Type", "text/xml");
      try (OutputStream out = c.getOutputStream())
      {
         out.write(content.getBytes("UTF-8"));
      }
      // Any status but 200 fails the test; otherwise the response body is read in full before
      // returning.
      assertEquals(200, c.getResponseCode());
      c.getInputStream().readAllBytes();
   }

   private static String event(String category, int severity)
   {
      // The description is the category plus " on the system"; e.g. event("Mailed event", 99)
      // gives "Mailed event on the system", which the mail test looks for.
      return "<event><category>" + category + "</category><category_description>" + category
         + " on the system</category_description><severity>" + severity + "</severity></event>";
   }

   @Test
   public void wbemIndicationOfTheStandInCimServerIsStored() throws Exception
   {
      // the system's CIM server on its non-SSL port, as the settings take indications over HTTP
      StandInCIMServer cimom = new StandInCIMServer(5988, false, null);
      cimom.load(getClass().getResourceAsStream("/standin/wbem/managed-node.xml"));
      cimom.start();
      try
      {
         // the CMS's subscription to the system's device indications, with the default WBEM credentials
         PortalPagesTest.mx("mxnodesecurity", "-a", "-p", "wbem", "-c", "u:p");
         PortalPagesTest.mx("mxwbemsub", "-a", "-n", "localhost");
         CIMInstance indication = new CIMInstance("HP_DeviceIndication");
         indication.setProperty("ProviderName", new CIMValue("StorageProvider"));
         indication.setProperty("PerceivedSeverity", new CIMValue(Integer.valueOf(6), new CIMDataType(3)));
         Vector addresses = new Vector();
         addresses.add("127.0.0.1");
         indication.setProperty("NetworkAddresses", new CIMValue(addresses));
         // The same indication is exported twice and each export must report 1; both must be
         // stored, so identical indications are not merged.
         assertEquals(1, cimom.exportIndication(indication));
         assertEquals(1, cimom.exportIndication(indication));
      }
      finally
      {
         cimom.stop();
      }
      // no hp.wbem.storageprovider type: the generic WBEM event, critical, on the system
      List ids = events("hp.wbem.generic", 2);
      assertEquals(2, ids.size());
      // ids.get(1) is the later of the two notices, as events orders them by NoticeId.
      String[] row = (String[])query("select DeviceKey, NoticeSeverity from notices where NoticeId = ?", ids.get(1)).get(0);
      assertEquals(String.valueOf(deviceKey()), row[0]);
      assertEquals(String.valueOf(AlertSeverity.CRITICAL.getNoticeSeverity()), row[1]);
      String shown = PortalPagesTest.mx("mxquery", "-e", "All Events");
      // The trailing newline keeps the match exact, so an id that is only a prefix of another,
      // such as 12 of 123, cannot pass.
      assertTrue(shown, shown.contains("NoticeID: " + ids.get(0) + "\n"));
   }

   /** Sends an enterprise trap from a system (agent address) to the trap port of an address of this machine. */
   private static void sendTrap(String to, String from, String enterprise, String specific) throws Exception
   {
      // Sends an SNMPv1 trap with the public community: generic type 6 (enterprise-specific), the
      // given specific code, uptime 0 and one string varbind named after the enterprise. snmptrap
      // must exit 0.
      Process p = new ProcessBuilder("snmptrap", "-v", "1", "-c", "public", to + ":162", enterprise,
                                     from, "6", specific, "0", enterprise + ".1", "s", "unknown").inheritIO().start();
      assertEquals(0, p.waitFor());
   }

   @Test
   public void trapsToTheTrapPortOfTheMachinesAddressesAreStoredOnTheirSenders() throws Exception
   {
      // a second managed system: an address of this machine other than loopback, where its trap goes
      String second = null;
      // Keeps the last non-loopback IPv4 address found; with none, the test is skipped.
      for (NetworkInterface i : Collections.list(NetworkInterface.getNetworkInterfaces()))
         for (InetAddress a : Collections.list(i.getInetAddresses()))
            if (a instanceof Inet4Address && !a.isLoopbackAddress())
               second = a.getHostAddress();
      assumeTrue(second != null);
      PortalPagesTest.mx("mxnode", "-a", second);
      String system = null;
      // Looks up the new node's DeviceKey by its primary address, polling each second for up to a
      // minute.
      for (long end = System.currentTimeMillis() + 60000; system == null && System.currentTimeMillis() < end; Thread.sleep(1000))
         for (Object row : query("select DeviceKey from deviceprotocolinfo where PrimaryAddress = ?", second))
            system = ((String[])row)[0];
      // With count 0 this returns at once, giving the number already stored by earlier tests.
      int known = events("Trap.cpqGenericUnregistered", 0).size();
      sendTrap(second, second, "1.3.6.1.4.1.232.151", "1");
      // the CMS (a loopback sender) to 127.0.0.2
      sendTrap("127.0.0.2", "127.0.0.1", "1.3.6.1.4.1.232.151", "1");
      List ids = events("Trap.cpqGenericUnregistered", known + 2);
      assertEquals(known + 2, ids.size());
      String cms = ((String[])query("select DeviceKey from devices where Name = ?", PortalPagesTest.cms).get(0))[0];
      // Compared as sets because the two traps may be stored in either order; one notice must
      // belong to the second system and the other to the CMS device.
      assertEquals(new HashSet(Arrays.asList(system, cms)), new HashSet(Arrays.asList(
         ((String[])query("select DeviceKey from notices where NoticeId = ?", ids.get(known)).get(0))[0],
         ((String[])query("select DeviceKey from notices where NoticeId = ?", ids.get(known + 1)).get(0))[0])));
   }

   @Test
   public void unknownTrapIsDroppedUntilUnknownEventsAreAcceptedThenStored() throws Exception
   {
      // by default unknown traps are not accepted
      int known = events("Trap.cpqGenericUnregistered", 0).size();
      sendTrap("127.0.0.1", "127.0.0.1", "1.3.6.1.4.1.99999.7", "17");
      // Waits the full minute for a notice that must not come; the count must still equal known.
      assertEquals(known, events("Trap.cpqGenericUnregistered", known + 1).size());
      String page = PortalPagesTest.get(PortalPagesTest.open("OPTIONS_EVENT_SETTINGS"), 200);
      // A checked box ends in "checked>" and an unchecked one in " >", so this finds the box
      // unchecked.
      assertTrue(page, page.contains("name=\"acceptUnknownEvents\" >"));
      // posted as it is shown, the page changes nothing: a known trap (the MIB's own cpqGenericUnregistered) is still stored
      String form = "";
      // Rebuilds the form as a browser would post it: each checked box gives "&name=on" and each
      // 4x60 textarea gives "&name=" plus its URL-encoded text, while unchecked boxes are left
      // out. For example, a textarea named x holding "a b" gives "&x=a+b".
      for (Matcher m = Pattern.compile("name=\"(\\w+)\" (checked>|rows=\"4\" cols=\"60\">([^<]*))").matcher(page); m.find(); )
         form += "&" + m.group(1) + "=" + (m.group(3) == null ? "on" : URLEncoder.encode(m.group(3), "UTF-8"));
      assertTrue(form, PortalPagesTest.request("/mxportal/settings/ConfigNotificationSettings.jsp", form, 200).contains("The settings are saved."));
      sendTrap("127.0.0.1", "127.0.0.1", "1.3.6.1.4.1.232.151", "1");
      assertEquals(known + 1, events("Trap.cpqGenericUnregistered", known + 1).size());
      // the shown settings (known traps of every severity stay accepted) and unknown events
      page = PortalPagesTest.request("/mxportal/settings/ConfigNotificationSettings.jsp", form + "&acceptUnknownEvents=on", 200);
      assertTrue(page, page.contains("The settings are saved.") && page.contains("name=\"acceptUnknownEvents\" checked>"));
      sendTrap("127.0.0.1", "127.0.0.1", "1.3.6.1.4.1.99999.7", "18");
      List ids = events("Trap.cpqGenericUnregistered", known + 2);
      assertEquals(known + 2, ids.size());
      // Fetches the varbinds of the second new notice, joined through its trap record to the
      // cpqGenericUnregistered trap item.
      List varbinds = query("select v.varbind_number, v.value from trapVarbindData v join trapData d on d.rec_id = v.trap_rec_id"
                            + " join trapItems i on i.trap_id = d.trap_id where d.notice_id = ? and i.trap_name = 'cpqGenericUnregistered'"
                            + " order by v.varbind_number", ids.get(known + 1));
      // Expects three values: the first is the unknown trap's enterprise and the third its
      // specific code 18; the second is not checked.
      assertEquals(3, varbinds.size());
      assertEquals("1.3.6.1.4.1.99999.7", ((String[])varbinds.get(0))[1]);
      assertEquals("18", ((String[])varbinds.get(2))[1]);
   }

   @Test
   public void agentHttpEventsAreStoredOrHandedToTheirHandler() throws Exception
   {
      postHttpEvent("PPA", event("Fan failure", 1));
      List ids = events("compaq.httpEvents.PPA", 1);
      assertEquals(1, ids.size());
      String[] row = (String[])query("select n.DeviceKey, t.dispHandler from notices n join noticetype t on t.NoticeType = n.NoticeType"
                                     + " where n.NoticeId = ?", ids.get(0)).get(0);
      assertEquals(String.valueOf(deviceKey()), row[0]);
      assertEquals("com.hp.mx.portal.alerts.handlers.HTTPEventDisplayHandler", row[1]);
      assertEquals(1, query("select noticeId from noticeXMLData where noticeId = ?", ids.get(0)).size());

      // a software component's status event goes to SWComponentEventHandler (registered by
      // LoadHTTPEventHandlers), which raises the severity of the event of its failed task
      String job = ((String[])query("select JobId from notices where NoticeId = ?", ids.get(0)).get(0))[0];
      // Inserted by hand so the handler finds a software component record tying this device, job
      // and notice together.
      try (Connection c = db(); PreparedStatement s = c.prepareStatement(
              "insert into SWComponentEvents (DeviceKey, jobId, noticeId, statusType, statusValue) values (?, ?, ?, 101, 98)"))
      {
         s.setInt(1, deviceKey());
         s.setString(2, String.valueOf(job));
         s.setInt(3, (Integer)ids.get(0));
         s.executeUpdate();
      }
      postHttpEvent("VCAGENT", "<event><id>GetTaskStatus</id><taskid>" + ids.get(0)
                    + "</taskid><taskStatus result=\"0\" loghref=\"\"/></event>");
      String severity = "";
      // Polls every 500 ms for up to 30 seconds until the notice's severity turns MAJOR.
      for (long end = System.currentTimeMillis() + 30000; !severity.equals(String.valueOf(AlertSeverity.MAJOR.getNoticeSeverity()))
              && System.currentTimeMillis() < end; Thread.sleep(500))
         severity = ((String[])query("select NoticeSeverity from notices where NoticeId = ?", ids.get(0)).get(0))[0];
      assertEquals(String.valueOf(AlertSeverity.MAJOR.getNoticeSeverity()), severity);
      // No compaq.httpEvents.VCAGENT notice may be stored for the status event itself.
      assertEquals(0, events("compaq.httpEvents.VCAGENT", 0).size());
   }

   @Test
   public void actionOnEventsTaskMailsEachNewEvent() throws Exception
   {
      PortalPagesTest.mx("mxtool", "-af", new File("install/var/opt/mx/tools/actiononevents.xml").getAbsolutePath());
      String informational = ((String[])query("select ViewID from views where ViewName = 'Informational Events'").get(0))[0];
      String page = PortalPagesTest.get(PortalPagesTest.open("TOOLS_ACTION_ON_EVENTS_NEW"), 200);
      assertTrue(page, page.contains("name=\"mailTo\""));
      // queryId names the Informational Events view. mailTo comes last so each request can append
      // a different address.
      String form = "reqType=new&taskName=Mail+new+events&queryId=" + informational + "&timeFilter=&sendMail=on&mailFormat=Standard"
         + "&mailEncoding=UTF-8&mailSubject=" + URLEncoder.encode("new event", "UTF-8") + "&save=Save&mailTo=";
      // no address: the page says so and saves nothing
      page = PortalPagesTest.request("/mxportal/actiononevents/ActionOnEventsUI.jsp", form, 200);
      assertTrue(page, page.contains("alert(") && !page.contains("Saved task"));
      page = PortalPagesTest.request("/mxportal/actiononevents/ActionOnEventsUI.jsp", form + "operator%40localhost", 200);
      assertTrue(page, page.contains("Saved task"));
      page = PortalPagesTest.get(PortalPagesTest.open("TOOLS_ACTION_ON_EVENTS"), 200);
      assertTrue(page, page.contains("Mail new events"));

      // the task scheduler's first pass takes the query's present events as the baseline
      for (long end = System.currentTimeMillis() + 150000; query("select TaskId from taskQueryContents").isEmpty()
              && System.currentTimeMillis() < end; Thread.sleep(1000))
      {
      }
      // a critical event, not of the query; then an informational agent event (no agent severity: 99) and trap of the CMS
      postHttpEvent("NOMAIL", event("Unmailed event", 4));
      // 99 is sent as the agent severity, and the mail must report it as Informational.
      postHttpEvent("MAILTEST", event("Mailed event", 99));
      sendTrap("127.0.0.1", "127.0.0.1", "1.3.6.1.4.1.232.151", "1");
      String mail = "";
      // Rereads the whole mailbox each second for up to three minutes until both expected subjects
      // are present; a missing file reads as empty.
      for (long end = System.currentTimeMillis() + 180000; !(mail.contains("Mailed event: new event") && mail.contains("Unregistered trap: new event"))
              && System.currentTimeMillis() < end; Thread.sleep(1000))
         mail = mailbox.exists() ? new String(Files.readAllBytes(mailbox.toPath()), "UTF-8") : "";
      // The critical NOMAIL event must not appear, as it is outside the informational query.
      assertTrue(mail, mail.contains("To: operator@localhost") && mail.contains("From: mx@localhost") && !mail.contains("Unmailed"));
      // the body: the event's name, severity, system, time received and description
      assertTrue(mail, mail.contains("Event name: compaq.httpEvents.MAILTEST\nSeverity: Informational\nSystem: localhost\nReceived: ")
                 && mail.contains("Description: Mailed event on the system\n"));
      assertTrue(mail, mail.contains("Event name: Trap.cpqGenericUnregistered\nSeverity: Informational\nSystem: " + PortalPagesTest.cms
                 + "\nReceived: ") && mail.contains("Description: A trap that no compiled MIB defines was received."));
   }

   @Test
   public void eventsViewClearsAssignsCommentsAndDeletesTwoEvents() throws Exception
   {
      postHttpEvent("VIEWTEST", event("Viewed event", 3));
      postHttpEvent("VIEWTEST", event("Viewed event", 3));
      List viewed = events("compaq.httpEvents.VIEWTEST", 2);
      assertEquals(2, viewed.size());

      // the browser's confirm of the delete is answered with OK
      WbemViewLoaderTest.Browser browser = new WbemViewLoaderTest.Browser()
      {
         // Answers every confirm( call with true, so the delete goes ahead; any other evaluated
         // script returns null.
         public Object eval(String s) { return s.startsWith("confirm(") ? Boolean.TRUE : null; }
      };
      browser.load(WbemViewLoaderTest.Browser.view("All Events"));
      final WbemViewLoader applet = new WbemViewLoader();
      JFrame frame = browser.run(applet, "All Events", 800, 300);
      try
      {
         // Rows are selected again before each action so each action applies to exactly these two
         // notices; waitFor then checks the database, not the table.
         select(applet, viewed);
         applet.clearEvents();
         waitFor("select count(*) from notices where NoticeId in (?, ?) and State = " + AlertState.CLEARED.getEventStateId(), viewed, "2");
         select(applet, viewed);
         applet.assignEventTo("operator1");
         waitFor("select count(*) from notices where NoticeId in (?, ?) and AssignedTo = 'operator1'", viewed, "2");
         select(applet, viewed);
         applet.enterComments("disk replaced");
         waitFor("select count(*) from notices where NoticeId in (?, ?) and Comments like '%disk replaced%'", viewed, "2");
         select(applet, viewed);
         applet.deleteEvents();
         waitFor("select count(*) from notices where NoticeId in (?, ?)", viewed, "0");
      }
      finally
      {
         // Closed in finally so a failed step does not leave the frame and applet open.
         WbemViewLoaderTest.Browser.close(applet, frame);
      }
   }

   /** Selects the rows of these events in the applet's table, once the view shows both. */
   private static void select(final WbemViewLoader applet, final List ids) throws Exception
   {
      // A one-element array, because the lambda can only change state held outside it through a
      // final reference.
      final int[] found = {0};
      for (long end = System.currentTimeMillis() + 60000; found[0] < ids.size() && System.currentTimeMillis() < end; Thread.sleep(500))
      {
         // Swing components are touched only on the event dispatch thread, and invokeAndWait
         // returns after the pass, so found can be read here.
         SwingUtilities.invokeAndWait(() ->
         {
            JTable table = applet.getQueryResultsTable();
            // Each pass starts over: the count and selection are reset, then every row whose first
            // column is one of the ids joins the selection. Before the view loads there is no
            // table, and the pass counts nothing.
            found[0] = 0;
            if (table == null)
               return;
            table.clearSelection();
            MapleTableSorter model = (MapleTableSorter)table.getModel();
            for (int row = 0; row < table.getRowCount(); row++)
               if (ids.contains(model.getRow(row).elementAt(0)))
               {
                  table.addRowSelectionInterval(row, row);
                  found[0]++;
               }
         });
      }
      // After 60 seconds without all rows, the count falls short and the test fails here.
      assertEquals(ids.size(), found[0]);
   }

   private static void waitFor(String sql, List ids, String expected) throws Exception
   {
      String got = null;
      // got starts as null, so the first query always runs. The first column of the first row is
      // compared as a string, e.g. "2" once both notices are cleared.
      for (long end = System.currentTimeMillis() + 60000; !expected.equals(got) && System.currentTimeMillis() < end; Thread.sleep(500))
         got = ((String[])query(sql, ids.toArray()).get(0))[0];
      assertEquals(sql, expected, got);
   }
}
