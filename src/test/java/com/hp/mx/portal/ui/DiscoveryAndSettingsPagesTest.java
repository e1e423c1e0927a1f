/*
 * Checks the discovery, settings, certificate, licence and audit log pages over HTTP, reading both
 * the returned HTML and the rows the domain manager writes to its database. The class setup starts
 * the domain manager, an agent daemon and two snmpd instances, and signs in once. Every test
 * shares that session through the cookie held in PortalPagesTest. Helpers send form-encoded or
 * multipart bodies, tick a table row the way a click does, and poll the database until discovery
 * has stored a row. Later posts act on the row that select ticked.
 */
package com.hp.mx.portal.ui;

import static com.hp.mx.portal.ui.PortalPagesTest.cms;
import static com.hp.mx.portal.ui.PortalPagesTest.get;
import static com.hp.mx.portal.ui.PortalPagesTest.mx;
import static com.hp.mx.portal.ui.PortalPagesTest.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.hp.clustermonitor.applet.monitor.RedwoodUIMonitorAppletTest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.registry.LocateRegistry;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The discovery, settings, certificate, licence and audit log pages as a signed-in user meets them,
 * on the domain manager and sign-in of PortalPagesTest. Debian's snmpd answers on 127.0.0.1 (community
 * public) and on 127.0.0.3 (community qsecret, known only once the protocol settings name it).
 */
public class DiscoveryAndSettingsPagesTest
{
   /**
    * Kept so stop can kill it. It stays null when start ends before launching it, which is why
    * stop checks it.
    */
   private static Process agent;

   @BeforeClass
   public static void start() throws Exception
   {
      // A failed assumption marks the tests as skipped rather than failed when snmpd is not
      // installed.
      assumeTrue(new File("/usr/sbin/snmpd").canExecute());
      PortalPagesTest.startDomainManager();
      // the agent daemon takes the log entries (logRMI), as bin/mxdtf starts it; then a sign-in it logs
      agent = PortalPagesTest.java("com.hp.mx.dtf.sshClient.MxAgentDaemon").redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
      // Polls the registry on port 2367 every 500 ms, up to 120 times (about a minute), until
      // logRMI is bound. If it never appears, the loop simply ends and setup goes on.
      for (int i = 0; i < 120 && !Arrays.asList(LocateRegistry.getRegistry("localhost", 2367).list()).contains("logRMI"); i++)
         Thread.sleep(500);
      PortalPagesTest.signIn(PortalPagesTest.USER, PortalPagesTest.PASSWORD);
      // Each snmpd gets its own fresh temporary directory, so the two daemons differ only in
      // community and listening address.
      RedwoodUIMonitorAppletTest.snmpd(Files.createTempDirectory("snmpd").toFile(), "rocommunity public\n", "udp:127.0.0.1:161");
      RedwoodUIMonitorAppletTest.snmpd(Files.createTempDirectory("snmpd").toFile(), "rocommunity qsecret\n", "udp:127.0.0.3:161");
   }

   @AfterClass
   public static void stop() throws Exception
   {
      // Waiting for the killed process makes sure it has exited before the domain manager it talks
      // to is stopped.
      if (agent != null)
         agent.destroyForcibly().waitFor();
      PortalPagesTest.stopDomainManager();
   }

   /**
    * The form is given as alternating names and values. Only values are URL-encoded (UTF-8), so
    * post(p, "a", "x y", "b", "1") sends "a=x+y&b=1". An odd count throws
    * ArrayIndexOutOfBoundsException, and any status other than 200 fails inside request.
    */
   private static String post(String path, String... form) throws Exception
   {
      StringBuilder body = new StringBuilder();
      for (int i = 0; i < form.length; i += 2)
         body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
      return request(path, body.toString(), 200);
   }

   /** Posts a form as multipart/form-data, the way a browser sends a form with a file field. */
   private static String upload(String path, String fileField, String fileText, String... fields) throws Exception
   {
      // Uses the fixed portal port and the shared session cookie, so the upload runs as the
      // signed-in user.
      HttpURLConnection c = (HttpURLConnection)new URL("http://127.0.0.1:280" + path).openConnection();
      c.setRequestProperty("Cookie", PortalPagesTest.cookie);
      c.setRequestProperty("Content-Type", "multipart/form-data; boundary=QBOUNDARY");
      c.setDoOutput(true);
      StringBuilder b = new StringBuilder();
      // Plain fields come as alternating name and value pairs and are written raw, without any
      // encoding.
      for (int i = 0; i < fields.length; i += 2)
         b.append("--QBOUNDARY\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1] + "\r\n");
      // With a null fileField only the plain fields are sent. The file part always carries the
      // filename "upload".
      if (fileField != null)
         b.append("--QBOUNDARY\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\"upload\"\r\n"
            + "Content-Type: application/octet-stream\r\n\r\n" + fileText + "\r\n");
      // The closing boundary ends the body. Encoding as ISO-8859-1 turns each character above 255
      // into '?'.
      c.getOutputStream().write(b.append("--QBOUNDARY--\r\n").toString().getBytes("ISO-8859-1"));
      // Reading the status sends the request. A non-200 status fails here, before getInputStream
      // could throw on an error response.
      assertEquals(200, c.getResponseCode());
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      try (InputStream in = c.getInputStream())
      {
         in.transferTo(out);
      }
      // ISO-8859-1 maps each byte to one character, so the body comes back byte for byte.
      return out.toString("ISO-8859-1");
   }

   /** Ticks the row of the page's table that shows the text, as a click on it does. */
   private static void select(String path, String page, String text) throws Exception
   {
      // Takes the id of the first table the page links to.
      Matcher table = Pattern.compile("table=(ID_MXTABLE_[0-9]+)").matcher(page);
      assertTrue(page, table.find());
      // The text must occur in the page, otherwise indexOf gives -1 and substring throws.
      String rows = page.substring(0, page.indexOf(text));
      // Splitting with limit -1 keeps trailing empty parts, so the count of parts is one more than
      // the number of row handlers before the text. Subtracting 2 gives the zero-based index of
      // the last row opened before it. With two handlers before the text, split gives 3 parts and
      // row is 1, the second row.
      int row = rows.split("onclick='selectionShim", -1).length - 2;
      get(path + "?table=" + table.group(1) + "&MxTableSelection=true&row=" + row + "&selected=true", 200);
   }

   /** Waits up to the seconds given for the query on the address to count a row. */
   private static int count(int seconds, String sql, String address) throws Exception
   {
      // The connection settings are read from the install's database.props, relative to the
      // working directory, on every call.
      Properties db = new Properties();
      try (FileInputStream in = new FileInputStream("install/etc/opt/mx/config/database.props"))
      {
         db.load(in);
      }
      // With seconds = 0 the query runs once and its count is returned at once. Otherwise the
      // count is returned as soon as it is positive, or after the deadline with the last count,
      // which may be 0. Each attempt opens a new connection.
      long end = System.currentTimeMillis() + seconds * 1000L;
      while (true)
      {
         try (Connection c = DriverManager.getConnection(db.getProperty("JDBCUrl") + "://" + db.getProperty("DbHost") + ":"
                 + db.getProperty("DbPort") + "/" + db.getProperty("DbName"), db.getProperty("DbUser"), db.getProperty("DbPassword"));
              PreparedStatement st = c.prepareStatement(sql))
         {
            st.setString(1, address);
            try (ResultSet rs = st.executeQuery())
            {
               // A count(*) query always yields exactly one row, so the result of next() is not
               // checked.
               rs.next();
               if (rs.getInt(1) > 0 || System.currentTimeMillis() > end)
                  return rs.getInt(1);
            }
         }
         Thread.sleep(1000);
      }
   }

   /**
    * Counts the addresses whose device is marked as answering SNMP. KNOWN counts any stored
    * address, whether or not SNMP answered.
    */
   private static final String SNMP = "select count(*) from ipaddress i join deviceprotocolinfo p on p.DeviceKey = i.DeviceKey"
      + " where i.IPAddress = ? and p.SNMP <> 0";
   private static final String KNOWN = "select count(*) from ipaddress where IPAddress = ?";

   @Test
   public void manualDiscoveryAddsBySystemNameAndAddressAndRefusesAKnownAddress() throws Exception
   {
      String page = get(PortalPagesTest.open("OPTIONS_DISCOVERY_MANUAL"), 200);
      assertTrue(page, page.indexOf("value=\"Unmanaged\">") > 0);
      // ipOrName chooses which field the page reads: "name" reads sysName and "ip" reads sysIp. A
      // name under .invalid never resolves, which gives the refusal.
      page = post("/mxportal/discovery/manualDiscovery.jsp", "ipOrName", "name", "sysName", "localhost");
      assertTrue(page, page.indexOf("The system is being discovered.") > 0);
      page = post("/mxportal/discovery/manualDiscovery.jsp", "ipOrName", "name", "sysName", "qnosuchname.invalid");
      assertTrue(page, page.indexOf("The system could not be added.") > 0);
      page = post("/mxportal/discovery/manualDiscovery.jsp", "ipOrName", "ip", "sysIp", "127.0.0.2");
      assertTrue(page, page.indexOf("The system is being discovered.") > 0);
      // Discovery finishes after the page has answered, so the rows are polled for.
      assertEquals(1, count(60, "select count(*) from devices where Name = ?", "localhost"));
      // the system by name is identified at the address its name resolves to
      assertEquals(1, count(90, SNMP, "127.0.0.1"));
      assertEquals(1, count(60, KNOWN, "127.0.0.2"));
      assertEquals(0, count(0, SNMP, "127.0.0.2"));
      // the bean looks for the address among the systems the user is authorized for
      mx("mxauth", "-a", "-u", PortalPagesTest.USER, "-R", "All Tools", "-g", "All Managed Systems");
      page = post("/mxportal/discovery/manualDiscovery.jsp", "ipOrName", "ip", "sysIp", "127.0.0.2");
      assertTrue(page, page.indexOf("A system with this IP address already exists.") > 0);
   }

   @Test
   public void theSystemsOfAHostsFileAreDiscovered() throws Exception
   {
      String page = get("/mxportal/discovery/manualDiscoveryHost.jsp?newTemplate=true", 200);
      assertTrue(page, page.indexOf("##$IMXE_DEFAULT: Type = server") > 0);
      // No file part is sent: the hosts file's name and contents go as plain fields and create the
      // file qhosts.
      upload("/mxportal/discovery/manualDiscoveryHost.jsp?newOrEdit=new", null, null,
         "fileName", "qhosts", "fileContents", "127.0.0.4 qhost4\n127.0.0.5 qhost5\n");
      page = get(PortalPagesTest.open("OPTIONS_DISCOVERY_HOSTS"), 200);
      select("/mxportal/discovery/manualDiscoveryHost.jsp", page, ">qhosts<");
      // Discover acts on the row that select ticked just before.
      page = post("/mxportal/discovery/manualDiscoveryHost.jsp", "discover", "Discover Systems");
      // Fails if the word Error occurs anywhere in the page.
      assertTrue(page, page.indexOf("Error") < 0);
      assertEquals(1, count(60, KNOWN, "127.0.0.4"));
      assertEquals(1, count(60, KNOWN, "127.0.0.5"));
      assertEquals(2, count(0, "select count(distinct DeviceKey) from ipaddress where IPAddress in (?, '127.0.0.5')", "127.0.0.4"));
   }

   @Test
   public void aTemplateAndAHostsFileAreEditedAfterTheirSelection() throws Exception
   {
      // The same steps run on the templates page and on the hosts page. The second element names
      // the directory under config/discovery where each page stores its files.
      for (String[] page : new String[][] {{"/mxportal/discovery/DiscoveryTemplates.jsp", "templates"},
                                            {"/mxportal/discovery/manualDiscoveryHost.jsp", "hosts"}})
      {
         get(page[0], 200);
         for (String name : new String[] {"qedit1", "qedit2"})
            upload(page[0] + "?newOrEdit=new", null, null, "fileName", name, "fileContents", "# " + name + "\n");
         select(page[0], get(page[0], 200), ">qedit2<");
         // edit=true fills the form with the name and contents of the ticked file.
         String edit = get(page[0] + "?edit=true", 200);
         assertTrue(edit, edit.indexOf("value=\"qedit2\"") > 0 && edit.indexOf("# qedit2") > 0);
         upload(page[0] + "?newOrEdit=edit", null, null, "fileName", "qedit2", "fileContents", "# qedit2 edited\n");
         // The files on disk show the edit changed qedit2 only and left qedit1 as written.
         Path dir = PortalPagesTest.base.resolve("etc/opt/mx/config/discovery/" + page[1]);
         assertEquals("# qedit2 edited\n", new String(Files.readAllBytes(dir.resolve("qedit2")), "UTF-8"));
         assertEquals("# qedit1\n", new String(Files.readAllBytes(dir.resolve("qedit1")), "UTF-8"));
      }
   }

   @Test
   public void aWmiProxysPortIsEdited() throws Exception
   {
      get(PortalPagesTest.open("OPTIONS_WMI_PROXIES"), 200);
      // A second row, for localhost, lets the last check show that the edit left the other row
      // alone. That row displays localhost's resolved address, 127.0.0.1.
      post("/mxportal/wmiproxyconfig/WmiProxyConfig.jsp", "add", "Add", "wmiName", "localhost", "wmiPort", "5989");
      String page = post("/mxportal/wmiproxyconfig/WmiProxyConfig.jsp", "add", "Add", "wmiName", "127.0.0.2", "wmiPort", "5989");
      Matcher row = Pattern.compile("value=\"([0-9]+)\"></td>\\s*<td>127.0.0.2</td>").matcher(page);
      assertTrue(page, row.find());
      page = post("/mxportal/wmiproxyconfig/WmiProxyConfig.jsp", "edit", "Change", "row", row.group(1), "wmiName", "127.0.0.2", "wmiPort", "6000");
      assertTrue(page, page.indexOf("failed") < 0 && page.indexOf("<td>127.0.0.2</td><td>127.0.0.2</td><td>6000</td>") > 0
         && page.indexOf("<td>localhost</td><td>127.0.0.1</td><td>5989</td>") > 0);
   }

   @Test
   public void automaticDiscoveryRunsTheSavedRange() throws Exception
   {
      // The discovery tool and a task for it are created first. The page must not report "No task
      // runs".
      mx("mxtool", "-af", "install/var/opt/mx/tools/discovery.xml");
      mx("mxtask", "-c", "Automatic Discovery", "-t", "System Automatic Discovery", "-q", "All Systems", "-w", "Tmanual");
      String page = get(PortalPagesTest.open("OPTIONS_DISCOVERY_AUTOMATIC"), 200);
      assertTrue(page, page.indexOf("No task runs") < 0);
      // A single address as the inclusion range, so the page counts one address to ping.
      page = post("/mxportal/discovery/AutoDiscovery.jsp", "save", "Save", "ipPing", "on", "discFilter", "on",
         "interval", "1", "intervalTime", "11:00", "ampm", "PM", "ipInclusionRangeStr", "127.0.0.6", "ipExclusionRangeStr", "");
      assertTrue(page, page.indexOf(">127.0.0.6</textarea>") > 0 && page.indexOf("Addresses to ping: 1 ") > 0);
      page = post("/mxportal/discovery/AutoDiscovery.jsp", "runNow", "Run Now");
      assertTrue(page, page.indexOf("Automatic discovery is running.") > 0);
      // The run starts in the background, so the stored address is polled for up to 90 seconds.
      assertEquals(1, count(90, KNOWN, "127.0.0.6"));
   }

   @Test
   public void aUserIsAddedEditedAndAuthorized() throws Exception
   {
      // Adds root2 with full privilege. The GUID is taken from root2's option in the user list
      // that the response shows.
      String page = post("/mxportal/settings/UserStart.jsp", "add", "Add", "name", "root2", "fullname", "Second Root",
         "privilege", "full", "copy_auth_src", "none", "phone", "", "email", "", "iplogininclusion", "", "iploginexclusion", "");
      Matcher guid = Pattern.compile("<option value='([^']+)' [^>]*>root2 </option>").matcher(page);
      assertTrue(page, guid.find() && page.indexOf(">Second Root</td>") > 0);
      page = get("/mxportal/settings/UserStart.jsp?edit=" + guid.group(1), 200);
      assertTrue(page, page.indexOf("value=\"Second Root\"") > 0);
      // Saving by GUID changes the full name and lowers the privilege to limited.
      page = post("/mxportal/settings/UserStart.jsp", "modify", "Save", "UserGUID", guid.group(1), "name", "root2",
         "fullname", "Edited Root", "privilege", "limited", "phone", "", "email", "", "iplogininclusion", "", "iploginexclusion", "");
      assertTrue(page, page.indexOf(">Edited Root</td>") > 0 && page.indexOf(">Limited</td>") > 0);

      page = get(PortalPagesTest.open("OPTIONS_AUTHORIZATIONS"), 200);
      // The ids of the Monitor Tools toolbox and of the node named cms are taken from the
      // authorization page's options.
      Matcher box = Pattern.compile("<option value='([^']+)' [^>]*>Monitor Tools").matcher(page);
      Matcher node = Pattern.compile("<option value='([^']+)' >" + cms + "</option>").matcher(page);
      assertTrue(page, box.find() && node.find());
      page = post("/mxportal/settings/AuthStart.jsp", "add", "Add", "available_users", guid.group(1),
         "available_toolboxes", box.group(1), "authAddNodeOrGroup", "node", "availableNodesOrGroups", node.group(1));
      // DOTALL with a lazy match accepts a root2 cell followed anywhere later by a Monitor Tools
      // cell.
      assertTrue(page, Pattern.compile(">root2</td>.*?>Monitor Tools</td>", Pattern.DOTALL).matcher(page).find());
   }

   @Test
   public void aSystemGroupIsAddedWithTwoMembersAndRemoved() throws Exception
   {
      // One node, qmember, is added from an XML list so the group can hold two systems.
      Path nodes = Files.createTempFile("qmember", ".xml");
      Files.write(nodes, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<node-list><node name=\"qmember\"/></node-list>\n".getBytes("UTF-8"));
      mx("mxnode", "-a", "-w", "-f", nodes.toString());
      // nodeAddList joins the member names with '|'.
      String page = post("/mxportal/settings/GroupStart.jsp", "add", "Add", "name", "qgroup", "description", "two systems",
         "copy_group_opt", "none", "nodeAddList", cms + "|qmember");
      // The members may be listed in either order, so both orders are accepted.
      assertTrue(page, Pattern.compile(">qgroup<.*?" + cms + "<br>qmember|>qgroup<.*?qmember<br>" + cms, Pattern.DOTALL).matcher(page).find());
      select("/mxportal/settings/GroupStart.jsp", page, ">qgroup<");
      // Delete acts on the group ticked just before, and the built-in group must still be listed.
      page = post("/mxportal/settings/GroupStart.jsp", "delete", "Delete");
      assertTrue(page, page.indexOf(">qgroup<") < 0 && page.indexOf("All Managed Systems") > 0);
   }

   @Test
   public void theProtocolSettingsCommunityIsUsedByTheNextIdentification() throws Exception
   {
      String page = get(PortalPagesTest.open("OPTIONS_PROTOCOL_SETTINGS"), 200);
      // The first read community starts as public.
      assertTrue(page, page.indexOf("name=\"snmpReadCommString1\" value=\"public\"") > 0);
      // The whole form is posted. Every field is sent because the page saves what it receives, and
      // qsecret is added as the second read community.
      page = post("/mxportal/settings/ProtocolSettings.jsp", "postSent", "true", "reachableState", "tcp",
         "icmpTimeOut", "5", "icmpRetries", "2", "snmpEnabledState", "on", "snmpTimeOut", "3", "snmpRetries", "1",
         "snmpReadCommString1", "public", "snmpReadCommString2", "qsecret", "snmpWriteCommString", "private",
         "dmiEnabledState", "on", "httpEnabledState", "on", "wbemEnabledState", "on");
      assertTrue(page, page.indexOf("name=\"snmpReadCommString2\" value=\"qsecret\"") > 0
         && page.indexOf("name=\"snmpTimeOut\" value=\"3\"") > 0);
      post("/mxportal/discovery/manualDiscovery.jsp", "ipOrName", "ip", "sysIp", "127.0.0.3");
      assertEquals(1, count(90, SNMP, "127.0.0.3"));
   }

   @Test
   public void aTrustedCertificateIsImported() throws Exception
   {
      Path dir = Files.createTempDirectory("qcert");
      String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
      // Options shared by both keytool runs, passed element by element.
      String[] common = {"-keystore", dir.resolve("ks").toString(), "-storepass", "changeit", "-alias", "q"};
      // Creates a self-signed RSA pair with subject CN=qtrusted, then exports its certificate as
      // PEM (-rfc) for the upload.
      Process p = new ProcessBuilder(keytool, "-genkeypair", "-keyalg", "RSA", "-dname", "CN=qtrusted", common[0], common[1],
         common[2], common[3], common[4], common[5]).inheritIO().start();
      assertEquals(0, p.waitFor());
      p = new ProcessBuilder(keytool, "-exportcert", "-rfc", "-file", dir.resolve("q.pem").toString(), common[0], common[1],
         common[2], common[3], common[4], common[5]).inheritIO().start();
      assertEquals(0, p.waitFor());
      // The PEM text is sent as the file part named certificate, with no other fields.
      String page = upload("/mxportal/security/TrustedCertificate.jsp", "certificate",
         new String(Files.readAllBytes(dir.resolve("q.pem")), "ISO-8859-1"));
      // The page must list the certificate's common name and show no error.
      assertTrue(page, page.indexOf(">qtrusted</td>") > 0 && page.indexOf("class=\"error\"") < 0);
   }

   @Test
   public void theLicencePageShowsNoLicenceAndRefusesAKey() throws Exception
   {
      assertTrue(get(PortalPagesTest.open("OPTIONS_LICENSES"), 200).indexOf("0 licence keys:") > 0);
      String page = get("/mxportal/lm/licenses.jsp?pcode=1&pver=1&node=" + cms, 200);
      assertTrue(page, page.indexOf("0 licence keys:") > 0 && page.indexOf(cms + ": no licence") > 0);
      // A key of the wrong form is refused with status 5 and the key count stays at 0.
      page = post("/mxportal/lm/licenses.jsp?pcode=1&pver=1", "key", "QQQQ-QQQQ-QQQQ");
      assertTrue(page, page.indexOf("The key is refused (status 5).") > 0 && page.indexOf("0 licence keys:") > 0);
   }

   @Test
   public void theAuditLogShowsTheSignInsOfTheSession() throws Exception
   {
      // a sign-in with a wrong password, on a session of its own
      String signedIn = PortalPagesTest.cookie;
      // With no cookie the sign-in runs on a session of its own, and the wrong password answers
      // with a 302 redirect. Restoring the cookie keeps the other tests on the signed-in session.
      PortalPagesTest.cookie = null;
      request("/mxportal/home/j_security_check", "j_username=" + PortalPagesTest.USER + "&j_password=wrong", 302);
      PortalPagesTest.cookie = signedIn;
      // the agent daemon writes its queue to the log file every few seconds
      String page = get(PortalPagesTest.open("REPORTS_AUDIT_LOG"), 200);
      // Reloads the log once a second, up to 30 times, until the failed sign-in appears. The
      // assertion below then checks both entries.
      for (int i = 0; i < 30 && page.indexOf(",Sign in,User,Failed sign-in") < 0; i++)
      {
         Thread.sleep(1000);
         page = get("/mxportal/log/auditLog.jsp", 200);
      }
      // each with the client's address
      assertTrue(page, page.indexOf(",Sign in,User,Sign-in (127.0.0.1),Note," + PortalPagesTest.USER + ",") > 0
         && page.indexOf(",Sign in,User,Failed sign-in (127.0.0.1),Warning," + PortalPagesTest.USER + ",") > 0);
   }
}
