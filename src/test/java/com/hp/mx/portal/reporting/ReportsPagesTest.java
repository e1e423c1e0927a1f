package com.hp.mx.portal.reporting;

import static com.hp.mx.portal.ui.PortalPagesTest.USER;
import static com.hp.mx.portal.ui.PortalPagesTest.get;
import static com.hp.mx.portal.ui.PortalPagesTest.last;
import static com.hp.mx.portal.ui.PortalPagesTest.mx;
import static com.hp.mx.portal.ui.PortalPagesTest.open;
import static com.hp.mx.portal.ui.PortalPagesTest.request;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNoException;
import static org.junit.Assume.assumeTrue;

import com.hp.mx.core.tools.datacollection.DCTaskModel;
import com.hp.mx.portal.ui.PortalPagesTest;

import java.io.File;
import java.io.FileWriter;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.wbem.StandInCIMServer;

/**
 * Reports and the data collection task from the daemon's start (PortalPagesTest's daemon and
 * signed-in user): two systems discovered with mxnode, 127.0.0.2 answered by Debian's snmpd
 * (started here), typed a server by a system type rule on its sysObjectID, and 127.0.0.1 answered
 * by the stand-in CIM server on 5988 (WBEM over HTTP allowed), which WBEM identification types a
 * server (skipped when either port is taken); the reports run from the portal's Reports
 * pages as HTML and CSV, the Data Collection tool run as a task (the
 * systems search finds the collected location), and a report added on a query that does not exist.
 */
public class ReportsPagesTest
{
   public static Process snmpd;
   private static StandInCIMServer cimom;

   @BeforeClass
   public static void start() throws Exception
   {
      assumeTrue(new File("/usr/sbin/snmpd").canExecute());
      try
      {
         new DatagramSocket(161, InetAddress.getByName("127.0.0.2")).close();
         cimom = new StandInCIMServer(5988, false, "wbemuser:secret");
      }
      catch (Exception e)
      {
         assumeNoException(e);
      }
      snmpd("lab-one");
      cimom.load(ReportsPagesTest.class.getResourceAsStream("/standin/wbem/managed-node.xml"));
      cimom.start();
      PortalPagesTest.startDomainManager("WBEMnonSSLEnabled=true\n");
      mx("mxnodesecurity", "-a", "-p", "wbem", "-c", "wbemuser:secret");
      mx("mxstm", "-a", "-n", "Net-SNMP agent", "-p", "snmp", "-x", "sysoid=1.3.6.1.4.1.8072.3.2.10", "-x", "type=Server");
      for (String node : new String[] {"127.0.0.2", "127.0.0.1"})
      {
         mx("mxnode", "-a", node, "-w");
         mx("mxauth", "-a", "-u", USER, "-R", "All Tools", "-n", node.equals("127.0.0.1") ? "localhost" : node);
      }
      mx("mxreport", "-a", "Systems and Owners", "-q", "All Systems", "-v", "1", "-i", "1,6");
   }

   /** Starts snmpd on 127.0.0.2 with the given system location. */
   public static void snmpd(String location) throws Exception
   {
      Path dir = Files.createDirectories(Paths.get("target", "reports-snmpd").toAbsolutePath());
      File conf = dir.resolve("snmpd.conf").toFile();
      try (FileWriter w = new FileWriter(conf))
      {
         w.write("rocommunity public default\nsysName reports-snmp\nsysLocation " + location + "\nsysContact admin-one\n");
      }
      ProcessBuilder pb = new ProcessBuilder("/usr/sbin/snmpd", "-f", "-Lf", dir.resolve("log").toString(), "-C", "-c",
         conf.getPath(), "udp:127.0.0.2:161");
      pb.environment().put("SNMP_PERSISTENT_DIR", dir.toString());
      pb.environment().put("MIBS", "");
      snmpd = pb.start();
   }

   @AfterClass
   public static void stop() throws Exception
   {
      PortalPagesTest.stopDomainManager();
      if (snmpd != null)
         snmpd.destroy();
      if (cimom != null)
         cimom.stop();
   }

   /** Creates a task of the Data Collection tool on All Systems, inventory or historical (a snapshot). */
   private static void collectionTask(String name, boolean historical) throws Exception
   {
      mx("mxtool", "-a", "-f", "install/var/opt/mx/tools/datacollection.xml");
      DCTaskModel model = new DCTaskModel();
      Vector categories = new Vector();
      categories.add(Integer.valueOf(1));   // System Information, the first category of dcdata.dat
      model.setCategoryList(categories);
      model.setCollectHistoricalDataState(historical);
      mx("mxtask", "-c", name, "-t", "Data Collection", "-q", "All Systems", "-w", "Tmanual", "-A", model.writeXeXmlDataString());
   }

   /** Runs a task and waits until the page shows the text and its job has ended. */
   private static String runUntil(String task, String page, String text) throws Exception
   {
      String run = mx("mxtask", "-e", task);
      assertTrue(run, run.indexOf("Task has run") > 0);
      String html = "";
      for (int i = 0; i < 60 && html.indexOf(text) < 0; i++)
      {
         Thread.sleep(2000);
         html = get(page, 200);
      }
      assertTrue(html, html.indexOf(text) >= 0);
      String jobs = mx("mxexec", "-l", "t");
      for (int i = 0; i < 60 && jobs.indexOf(" Running") > 0; i++)
      {
         Thread.sleep(2000);
         jobs = mx("mxexec", "-l", "t");
      }
      assertTrue(jobs, jobs.indexOf(" Running") < 0);
      return html;
   }

   private static String report(String name, boolean csv) throws Exception
   {
      String page = get("/mxportal/reporting/ReportsResult.jsp?templateName=" + URLEncoder.encode(name, "UTF-8")
         + (csv ? "&format=csv" : ""), csv ? 302 : 200);
      return csv ? get(new URL(last.getHeaderField("Location")).getPath(), 200) : page;
   }

   @Test
   public void defaultAndAddedReportsRunAsHtmlAndCsv() throws Exception
   {
      assertTrue(open("REPORTS_MANAGE").endsWith("/mxportal/reporting/ReportsManage.jsp"));
      String list = get("/mxportal/reporting/ReportsManage.jsp", 200);
      assertTrue(list, list.indexOf(">Inventory - Servers</td>") > 0 && list.indexOf(">Systems and Owners</td>") > 0);

      String html = report("Inventory - Servers", false);
      // the product name of the system type rule that made 127.0.0.2 a server
      assertTrue(html, html.indexOf(">127.0.0.2<") > 0 && html.indexOf(">localhost<") > 0 && html.indexOf(">Net-SNMP agent<") > 0);
      String csv = report("Inventory - Servers", true);
      // with the Product ID column that the repository's first fill appends
      assertTrue(csv, csv.startsWith("devicename,ipaddress,") && csv.indexOf(",productid") > 0 && csv.indexOf("127.0.0.2") > 0
         && csv.indexOf("localhost") > 0);
      // one table per system
      html = report("Systems and Owners", false);
      assertTrue(html, html.indexOf("127.0.0.2 -- Inventory") > 0 && html.indexOf("localhost -- Inventory") > 0);
      // the second CSV of the session holds its own rows
      csv = report("Systems and Owners", true);
      assertTrue(csv, csv.startsWith("devicename,deviceowner") && csv.indexOf("127.0.0.2") > 0 && csv.indexOf("localhost") > 0);
   }

   @Test
   public void dataCollectionTaskCollectsTheSystemsData() throws Exception
   {
      collectionTask("Collect", false);
      // the CIM server's system owner, which only the detached WBEM collector brings
      runUntil("Collect", "/mxportal/reporting/ReportsResult.jsp?templateName=Systems+and+Owners", ">owner-cim<");
      String html = report("Inventory - Servers", false);
      assertTrue(html, html.indexOf(">lab-one<") > 0);
      // the collected location, which the systems search finds
      request("/mxportal/search/MxSystemSearch.jsp", "crit0=Location&comp0=contains&incl0=none&val0=lab-", 302);
      String id = last.getHeaderField("Location").replaceAll(".*viewid=([0-9]+).*", "$1");
      String names = get("/mxportal/taskandjob/queryListSystemNames.jsp?queryID=" + id, 200);
      assertTrue(names, names.indexOf("127.0.0.2") > 0 && names.indexOf("localhost") < 0);
   }

   @Test
   public void twoSnapshotsOfASystemCompareWithTheirDifference() throws Exception
   {
      collectionTask("Snapshot", true);
      runUntil("Snapshot", "/mxportal/reporting/ReportsResult.jsp?templateName=Inventory+-+Servers", ">lab-one<");
      snmpd.destroy();
      snmpd.waitFor();
      snmpd("lab-two");
      runUntil("Snapshot", "/mxportal/reporting/ReportsResult.jsp?templateName=Inventory+-+Servers", ">lab-two<");
      // the two snapshots and the current data (snapshot -1), in the order of the table
      String page = request("/mxportal/reporting/SnapshotComparison.jsp", "system=127.0.0.2", 200);
      assertTrue(page, page.indexOf("value=\"2\"") > 0 && page.indexOf("<td>Current data</td>") > 0 && page.indexOf(">null<") < 0);
      page = request("/mxportal/reporting/SnapshotComparison.jsp",
         "snapshot=0&snapshot=1&snapshot=2&category=Inventory&compare=Compare", 200);
      for (int i = 0; i < 60 && page.indexOf("report.txt") < 0; i++)
      {
         Thread.sleep(1000);
         page = get("/mxportal/reporting/SnapshotComparison.jsp", 200);
      }
      assertTrue(page, page.indexOf("Status: The comparison is complete.") > 0);
      String report = get(page.replaceAll("(?s).*href=\"([^\"]*report.txt)\".*", "$1"), 200);
      assertTrue(report, report.matches("(?s).*location +lab-(one|two).*location +lab-(one|two).*") && report.indexOf("lab-one") > 0
         && report.indexOf("lab-two") > 0);
      snmpd.destroy();
      snmpd.waitFor();
      snmpd("lab-one");
   }

   @Test
   public void reportOnAQueryThatDoesNotExistIsRefused() throws Exception
   {
      String page = request("/mxportal/reporting/ReportsConfig.jsp",
         "function=add&newReportName=Nowhere&queryName=No+Such+Query&viewOption=0&itemList=1", 200);
      assertTrue(page, page.indexOf("alert('The report could not be saved") >= 0 && page.indexOf("Report Nowhere added") < 0);
      assertTrue(get("/mxportal/reporting/ReportsManage.jsp", 200).indexOf(">Nowhere</td>") < 0);
   }
}
