package com.hp.mx.core.tools.swmaintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;
import com.hp.mx.dtf.sshClient.LocalSshd;
import com.hp.mx.portal.device.SystemAndEventPagesTest;
import com.hp.mx.portal.taskandjob.TaskWizardPagesTest;
import com.hp.mx.portal.reporting.ReportsPagesTest;
import com.hp.mx.portal.ui.PortalPagesTest;
import com.hp.mx.utilities.MxKeystore;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermissions;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.switchfw.StandInSwitch;
import standin.vcagent.StandInWebAgent;

/**
 * Software maintenance as a user meets it: the domain manager started (PortalPagesTest), a managed
 * system at 127.0.0.2 whose web agent and version control agent are the stand-in (its repository
 * holds two components, one of them newer than the installed one), added with mxnode; an Update
 * System Software task made with mxtask from a parameters file and run; the same for a switch, whose
 * tool runs on the CMS through the DTF and a local sshd (LocalSshd). Needs root and PostgreSQL.
 */
public class SoftwareMaintenanceTest
{
   private static final String SYSTEM = "127.0.0.2";
   private static StandInWebAgent agent;
   private static KeyStore keys;
   private static final char[] pw = "standin".toCharArray();
   /** the DTF and agent daemons, the switch's repository and the switch */
   private static final List dtf = new ArrayList();
   private static StandInWebAgent repository;
   private static StandInSwitch aSwitch;

   @BeforeClass
   public static void start() throws Exception
   {
      LocalSshd.start();
      PortalPagesTest.startDomainManager();
      Path base = Paths.get("target", "portal-pages").toAbsolutePath();
      // the system is this machine: its agents serve the CMS's own key and certificate
      System.setProperty("MX_BASE_DIR", base.toString());
      MxKeystore cms = MxKeystore.getDefaultKeyStore();
      keys = KeyStore.getInstance("JKS");
      keys.load(null, null);
      keys.setKeyEntry("agent", (PrivateKey)cms.getPrivateKey(), pw, new Certificate[] {cms.getServerCertificate()});
      Map installed = new HashMap();
      installed.put("cp001234.exe", "1.0");
      Map repository = new HashMap();
      repository.put("cp001234.exe", "2.0");
      repository.put("cp005678.exe", "1.5");
      agent = new StandInWebAgent(SYSTEM, keys, pw, installed, repository, false, 2000);
      PortalPagesTest.mx("mxtool", "-a", "-f", base.resolve("var/opt/mx/tools/swmaintenance.xml").toString());
      // its SNMP agent (Debian's snmpd), which the version status polling collects from
      ReportsPagesTest.snmpd("lab-one");
      PortalPagesTest.mx("mxnode", "-a", "-w", SYSTEM);
   }

   @AfterClass
   public static void stop() throws Exception
   {
      if (agent != null)
         agent.stop();
      if (aSwitch != null)
      {
         aSwitch.stop();
         repository.stop();
      }
      for (Object p : dtf)
         ((Process)p).destroyForcibly().waitFor();
      if (ReportsPagesTest.snmpd != null)
         ReportsPagesTest.snmpd.destroy();
      PortalPagesTest.stopDomainManager();
   }

   private static Connection db() throws Exception
   {
      Properties p = new Properties();
      try (FileInputStream in = new FileInputStream("install/etc/opt/mx/config/database.props"))
      {
         p.load(in);
      }
      return DriverManager.getConnection(p.getProperty("JDBCUrl") + "://" + p.getProperty("DbHost") + ":"
         + p.getProperty("DbPort") + "/" + p.getProperty("DbName"), p.getProperty("DbUser"), p.getProperty("DbPassword"));
   }

   private static String[] update(String task, String... components) throws Exception
   {
      return update(SYSTEM, "All Systems", SYSTEM, 101, task, components);
   }

   /**
    * Makes and runs an Update System Software task of the repository's components on the query's systems; returns the
    * job's row of the system with a status of the type.
    */
   private static String[] update(String repository, String query, String system, int type, String task, String... components)
      throws Exception
   {
      SWDeploymentDataModel model = new SWDeploymentDataModel();
      model.repository = repository;
      for (String c : components)
      {
         model.componentList.add(c);
         model.bundleList.add("");
      }
      Path params = Files.write(Paths.get("target", "portal-pages", task + ".xml"),
         XeXmlHelper.javaObjectToXml(model).getBytes("UTF-8"));
      String made = PortalPagesTest.mx("mxtask", "-c", task, "-t", "Update System Software", "-q", query, "-w", "Tmanual",
         "-f", params.toString());
      String rows = "select e.statusvalue, e.jobid from swcomponentevents e, devices d where e.devicekey = d.devicekey"
         + " and d.name = '" + system + "' and e.statustype = " + type + " and e.jobid not in ('";
      try (Connection c = db(); ResultSet r = c.createStatement().executeQuery(rows + "')"))
      {
         while (r.next())
            rows += r.getString(2) + "', '";
      }
      made += PortalPagesTest.mx("mxtask", "-e", task);
      long end = System.currentTimeMillis() + 120000;
      while (System.currentTimeMillis() < end)
      {
         try (Connection c = db(); ResultSet r = c.createStatement().executeQuery(rows + "')"))
         {
            if (r.next())
               return new String[] {r.getString(1), r.getString(2)};
         }
         Thread.sleep(1000);
      }
      throw new AssertionError("no status of " + task + ": " + made);
   }

   private static final String SWITCH = "127.0.0.3";
   private static final String REPOSITORY = "127.0.0.4";

   /**
    * The switch (the stand-in at 127.0.0.3, made a Switch on its system page) and the repository at 127.0.0.4 whose
    * catalogue holds a switch firmware component (category 44); the Switch Firmware Upgrade tool, run on the CMS through the
    * DTF as the sshd's user.
    */
   private static void switchAndRepository() throws Exception
   {
      if (aSwitch != null)
         return;
      Map firmware = new HashMap();
      firmware.put("sw0101.bin", "1.1");
      firmware.put("sw0102.bin", "1.2");
      repository = new StandInWebAgent(REPOSITORY, keys, pw, new HashMap(), firmware, true, 0);
      repository.categories.put("sw0101.bin", "44");
      aSwitch = new StandInSwitch(SWITCH);
      TaskWizardPagesTest.startDtf(dtf);
      Path base = PortalPagesTest.base;
      PortalPagesTest.mx("mxnode", "-a", "-w", REPOSITORY, SWITCH);
      PortalPagesTest.mx("mxtool", "-af", base.resolve("var/opt/mx/tools/systempage.xml").toString());
      PortalPagesTest.mx("mxauth", "-a", "-u", PortalPagesTest.USER, "-R", "All Tools", "-n", SWITCH);
      String path = "/mxportal/DevicePage/devicepage.jsp?nodeId=" + SystemAndEventPagesTest.guid(SWITCH) + "&selection=IDENTITY";
      path = SystemAndEventPagesTest.post(path, PortalPagesTest.get(path, 200), "systemType", "Switch", "attributeLock", "true");
      assertTrue(path, path.contains("The changes were saved."));
      String tool = new String(Files.readAllBytes(base.resolve("var/opt/mx/tools/switchfw.xml")), "UTF-8");
      PortalPagesTest.mx("mxtool", "-af", Files.write(base.resolve("switchfw.xml"), tool.replace(">root<", ">" + LocalSshd.USER + "<")
         .replace("/opt/mx/lbin", base + "/opt/mx/lbin").getBytes("UTF-8")).toString());
      Files.setPosixFilePermissions(Files.createDirectories(base.resolve("var/opt/mx/logs/hpsim_switchfw_logs")),
         PosixFilePermissions.fromString("rwxrwxrwx"));
   }

   @Test
   public void switchFirmwareUpgradeSendsTheImageAndShowsItsLog() throws Exception
   {
      switchAndRepository();
      String[] row = update(REPOSITORY, "All Networking Devices", SWITCH, 103, "swswitch", "sw0101.bin");
      assertEquals("1", row[0]);
      Matcher log = Pattern.compile("href=\"(/mxportal/taskandjob/switchFWInstallStatus.jsp[^\"]+)\"")
         .matcher(PortalPagesTest.get("/mxportal/taskandjob/allJobs.jsp?jobToSelect=" + row[1], 200));
      assertTrue(log.find());
      String page = "";
      for (int i = 0; i < 60 && page.indexOf(SWITCH + ": sw0101.bin installed") < 0; i++, Thread.sleep(1000))
         page = PortalPagesTest.get(log.group(1).replace("&amp;", "&"), 200);
      assertTrue(page, page.indexOf(SWITCH + ": sw0101.bin installed") > 0);
      assertEquals("firmware sw0101.bin 1.1\n", new String((byte[])aSwitch.firmware.get("sw0101.bin"), "UTF-8"));
   }

   @Test
   public void switchFirmwareOfTwoComponentsIsRefused() throws Exception
   {
      switchAndRepository();
      assertEquals("200", update(REPOSITORY, "All Networking Devices", SWITCH, 103, "swswitch2", "sw0101.bin", "sw0102.bin")[0]);
   }

   @Test
   public void updateSystemSoftwareInstallsTwoComponentsAndShowsTheJob() throws Exception
   {
      String[] row = update("swupdate", "cp001234.exe", "cp005678.exe");
      assertEquals("1", row[0]);
      assertEquals("2.0", agent.installed.get("cp001234.exe"));
      assertEquals("1.5", agent.installed.get("cp005678.exe"));
      // on the install's end the CMS polls the agent's inventory: the system's software status becomes normal (1)
      assertEquals(1, softwareStatus(1));
      String page = PortalPagesTest.get("/mxportal/taskandjob/allJobs.jsp?jobToSelect=" + row[1], 200);
      assertTrue(page, page.indexOf("Succeeded") > 0 && page.indexOf(SYSTEM) > 0);
      // the system's link signs on through the portal's SSO servlet, which sends the browser on to its version control agent
      Matcher sso = Pattern.compile("(/SSO\\?DID=[^\"'>]+URL=https://" + Pattern.quote(SYSTEM) + "[^\"'>]*vcagent)").matcher(page);
      assertTrue(page, sso.find());
      PortalPagesTest.get(sso.group(1).replace("&amp;", "&"), 302);
      assertEquals("https://" + SYSTEM + ":2381/vcagent", PortalPagesTest.last.getHeaderField("Location"));
   }

   @Test
   public void aComponentTheRepositoryLacksFailsTheSystem() throws Exception
   {
      String[] row = update("swmissing", "cp009999.exe");
      assertEquals("0", row[0]);
      assertTrue(agent.installed.get("cp009999.exe") == null);
   }

   /** The system's software status (compaq.hmma.swStatus), once it is the one awaited or after 30 seconds. */
   private static int softwareStatus(int awaited) throws Exception
   {
      int status = 0;
      for (int i = 0; i < 30 && status != awaited; i++, Thread.sleep(1000))
         try (Connection c = db(); ResultSet r = c.createStatement().executeQuery("select v.statusvalue from devicestatusvalue v,"
            + " devicestatussources s, devices d where v.statussourceid = s.statussourceid and d.name = '" + SYSTEM + "'"
            + " and s.statussourcename = 'compaq.hmma.swStatus' and v.devicekey = d.devicekey"))
         {
            status = r.next() ? r.getInt(1) : 0;
         }
      return status;
   }

   private static boolean pollingTool;

   /** Runs a Software Version Status Polling task (the tool added with mxtool once) on All Systems; returns the system's status once its job ends. */
   private static int poll(String task, int awaited) throws Exception
   {
      if (!pollingTool)
         PortalPagesTest.mx("mxtool", "-a", "-f", PortalPagesTest.base.resolve("var/opt/mx/tools/swstatuspolling.xml").toString());
      pollingTool = true;
      PortalPagesTest.mx("mxtask", "-c", task, "-t", "Software Version Status Polling", "-q", "All Systems", "-w", "Tmanual");
      String ended = "select count(*) from hpmxjob where toolname = 'Software Version Status Polling' and endtime > 0";
      int before;
      try (Connection c = db(); ResultSet r = c.createStatement().executeQuery(ended))
      {
         before = r.next() ? r.getInt(1) : 0;
      }
      PortalPagesTest.mx("mxtask", "-e", task);
      for (int i = 0; i < 120; i++, Thread.sleep(1000))
         try (Connection c = db(); ResultSet r = c.createStatement().executeQuery(ended))
         {
            if (r.next() && r.getInt(1) > before)
               return softwareStatus(awaited);
         }
      throw new AssertionError("the job of " + task + " did not end");
   }

   @Test
   public void versionStatusPollingCollectsTheSoftwareAndAsksTheAgentForItsStatus() throws Exception
   {
      // everything at the repository's version: normal (1)
      agent.installed.put("cp001234.exe", "2.0");
      agent.installed.put("cp005678.exe", "1.5");
      assertEquals(1, poll("swpoll", 1));
      // the system's installed software (snmpd's HOST-RESOURCES-MIB) kept as its current software elements
      try (Connection c = db(); ResultSet r = c.createStatement().executeQuery("select count(*) from cim_softwareelement e,"
         + " devices d where e.nodeid = d.devicekey and d.name = '" + SYSTEM + "' and e.snapshotid = -1 and e.name like 'bash%'"))
      {
         assertTrue(r.next() && r.getInt(1) > 0);
      }
   }

   @Test
   public void devicePageShowsTheSoftwareStatus() throws Exception
   {
      // the installed component is older than the repository's: updates are available, minor (3), on the system's page
      agent.installed.put("cp001234.exe", "1.0");
      assertEquals(3, poll("swpollpage", 3));
      PortalPagesTest.mx("mxtool", "-af", PortalPagesTest.base.resolve("var/opt/mx/tools/systempage.xml").toString());
      PortalPagesTest.mx("mxauth", "-a", "-u", PortalPagesTest.USER, "-R", "All Tools", "-n", SYSTEM);
      Matcher guid = Pattern.compile("guid=\"([^\"]+)\"").matcher(PortalPagesTest.mx("mxnode", "-lf", SYSTEM));
      assertTrue(guid.find());
      String page = PortalPagesTest.get("/mxportal/DevicePage/devicepage.jsp?nodeId=" + guid.group(1), 200);
      assertTrue(page, page.contains("Software Status") && page.contains("minor_11.gif") && page.contains("/vcagent"));
   }
   /**
    * Replicate Agent Settings from the frame's menu: three systems whose agent "snmpagent" serves
    * its settings (stand-ins at 127.0.0.31 to .33, added with mxnode, the user authorized on them);
    * the wizard reads the source's settings (after a name that no system has), one of them is
    * chosen, and the task on the other two changes that setting there and no other.
    */
   @Test
   public void replicateAgentSettingsChangesTheTargetsChosenSetting() throws Exception
   {
      Path base = PortalPagesTest.base;
      PortalPagesTest.mx("mxtool", "-a", "-f", base.resolve("var/opt/mx/tools/groupconfiguration.xml").toString());
      StandInWebAgent[] agents = new StandInWebAgent[3];
      try
      {
         for (int i = 0; i < 3; i++)
         {
            agents[i] = new StandInWebAgent("127.0.0.3" + (i + 1), keys, pw, new HashMap(), new HashMap(), false, 0);
            agents[i].settingsAgent = "snmpagent";
            agents[i].settings.put("Cpq_SnmpCfg.snmp.Community", i == 0 ? "private" : "public");
            agents[i].settings.put("Cpq_SnmpCfg.snmp.Contact", i == 0 ? "ops" : "nobody");
            PortalPagesTest.mx("mxnode", "-a", "-w", "127.0.0.3" + (i + 1));
            PortalPagesTest.mx("mxauth", "-a", "-u", PortalPagesTest.USER, "-R", "All Tools", "-n", "127.0.0.3" + (i + 1));
         }
         String menu = PortalPagesTest.get("/mxportal/MxPortalInner.jsp?panel=0", 200);
         Matcher m = Pattern.compile("'Replicate Agent Settings\\.\\.\\.',null,\"javascript:MxToolLaunch\\('([^']+)'\\)").matcher(menu);
         assertTrue(menu, m.find());
         String page = PortalPagesTest.get(PortalPagesTest.open(m.group(1)), 200);
         assertTrue(page, page.contains("taskWizardPages[0] = '/mxportal/taskandjob/replicateAgentSettings.jsp';"));
         m = Pattern.compile("timeStamp=([0-9]+)").matcher(page);
         assertTrue(m.find());
         String ts = "timeStamp=" + m.group(1), wizard = "/mxportal/taskandjob/";
         page = PortalPagesTest.get(wizard + "replicateAgentSettings.jsp?" + ts, 200);
         assertTrue(page, page.contains("<option>127.0.0.31</option>") && page.contains("<option>127.0.0.33</option>"));
         page = PortalPagesTest.request(wizard + "replicateAgentSettings.jsp", ts + "&sourceSystemName=127.0.0.31&enteredName=nosuchsystem", 200);
         assertTrue(page, page.contains("No system has the name: nosuchsystem") && !page.contains("name=\"setting\""));
         page = PortalPagesTest.request(wizard + "replicateAgentSettings.jsp", ts + "&sourceSystemName=127.0.0.31&enteredName=", 200);
         assertTrue(page, page.contains("Contact (value is ops)"));
         PortalPagesTest.request(wizard + "replicateAgentSettings.jsp", ts + "&next=Next&setting=snmpagent.Cpq_SnmpCfg.snmp.Community", 302);
         assertTrue(PortalPagesTest.last.getHeaderField("Location").endsWith("/targetSelection.jsp?" + ts));
         PortalPagesTest.request(wizard + "targetSelection.jsp", ts + "&systems=127.0.0.32,127.0.0.33", 200);
         PortalPagesTest.request(wizard + "targetSelection.jsp", ts + "&next=Next", 302);
         PortalPagesTest.request(wizard + "scheduleTask.jsp", ts + "&taskName=replicate&scheduleType=manual&runNow=on&save=Schedule", 302);
         String job = PortalPagesTest.last.getHeaderField("Location");
         for (int i = 0; i < 60 && !"private".equals(agents[2].settings.get("Cpq_SnmpCfg.snmp.Community")); i++)
            Thread.sleep(1000);
         for (int i = 1; i < 3; i++)
         {
            assertEquals("private", agents[i].settings.get("Cpq_SnmpCfg.snmp.Community"));
            assertEquals("nobody", agents[i].settings.get("Cpq_SnmpCfg.snmp.Contact"));
         }
         page = "";
         for (int i = 0; i < 30 && page.split("The settings were applied").length < 3; i++, Thread.sleep(1000))
            page = PortalPagesTest.get(job.substring(job.indexOf("/mxportal")), 200);
         assertTrue(page, page.contains("127.0.0.32") && page.contains("127.0.0.33"));
      }
      finally
      {
         for (StandInWebAgent a : agents)
            if (a != null)
               a.stop();
      }
   }
}
