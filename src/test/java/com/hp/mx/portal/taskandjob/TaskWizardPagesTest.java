/*
 * Drives the portal's task wizard, task and job lists and job results over HTTP in the signed-in
 * session that PortalPagesTest keeps. startDaemons brings up a local sshd, the domain manager and
 * the DTF and agent daemons, then adds two nodes, four tools and the user's rights. A test opens a
 * tool's wizard from the frame menu (wizard), posts targets and a schedule (scheduleTask), and
 * polls the job list until every target has ended (jobResults). The wizard's timeStamp ties its
 * pages together, so each later post carries it. Redirect targets are read from
 * PortalPagesTest.last, so they must be read right after the request.
 */
package com.hp.mx.portal.taskandjob;

import static com.hp.mx.portal.ui.PortalPagesTest.get;
import static com.hp.mx.portal.ui.PortalPagesTest.mx;
import static com.hp.mx.portal.ui.PortalPagesTest.request;
import static org.junit.Assert.assertTrue;

import com.hp.mx.dtf.sshClient.LocalSshd;
import com.hp.mx.portal.ui.PortalPagesTest;

import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The task wizard, the task and job lists and the job results as a portal user meets them: the
 * domain manager started as PortalPagesTest starts it, the DTF and agent daemons (as bin/mxdtf
 * starts them) and a local sshd (LocalSshd) as the managed systems sshnode1 and sshnode2. Needs
 * root and the local PostgreSQL; skipped otherwise.
 */
public class TaskWizardPagesTest
{
   /**
    * Processes started by startDtf, held as raw Process objects and killed in stopDaemons.
    */
   private static final List daemons = new ArrayList();

   @BeforeClass
   public static void startDaemons() throws Exception
   {
      LocalSshd.start();
      PortalPagesTest.startDomainManager();
      startDtf(daemons);
      // Both nodes point at this machine's sshd; the pages show them by host name, sshnode1 as
      // localhost and sshnode2 as 127.0.0.1.
      mx("mxnode", "-a", "-f", file("nodes.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<node-list>\n"
         + "<node name=\"sshnode1\" host-name=\"localhost\"/>\n<node name=\"sshnode2\" host-name=\"127.0.0.1\"/>\n</node-list>\n"));
      // Wizard Echo exits 3, so the results show exit code 3. Wizard Sleep runs 30 s, long enough
      // to be stopped while running. Launch Echo is not schedulable, so its wizard goes to
      // executeTask.jsp rather than scheduleTask.jsp.
      mx("mxtool", "-af", file("tools.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tool-list>\n"
         + tool("Wizard Echo", "", "echo wizard ran $MX_TOOL; exit 3")
         + tool("Wizard Sleep", "", "sleep 30")
         + tool("Launch Echo", " schedulable=\"false\"", "echo launched $MX_TOOL") + "</tool-list>\n"));
      // The web-launch System Page tool that the last test opens from the frame menu.
      mx("mxtool", "-af", PortalPagesTest.base.resolve("var/opt/mx/tools/systempage.xml").toString());
      // the user sees the two systems (and the tools there), not the CMS: All Systems lists the two
      mx("mxauth", "-a", "-u", PortalPagesTest.USER, "-R", "All Tools", "-n", "sshnode1");
      mx("mxauth", "-a", "-u", PortalPagesTest.USER, "-R", "All Tools", "-n", "sshnode2");
      mx("mxauth", "-r", "-u", PortalPagesTest.USER, "-R", "All Tools", "-n", PortalPagesTest.cms);
   }

   /** Starts the DTF and agent daemons (as bin/mxdtf starts them) into the list; the DTF's key goes on the sshd's user. */
   public static void startDtf(List daemons) throws Exception
   {
      // Each daemon runs as its own JVM and writes its output to a log named after its main class
      // under the base directory.
      for (String main : new String[] {"com.hp.mx.dtf.MxDTFImpl", "com.hp.mx.dtf.sshClient.MxAgentDaemon"})
         daemons.add(PortalPagesTest.java(main).redirectOutput(PortalPagesTest.base.resolve(main + ".log").toFile()).start());
      // Polls the RMI registry on port 2367 until both names are bound, at most 240 tries half a
      // second apart, about two minutes.
      for (int i = 0; i < 240 && !Arrays.asList(LocateRegistry.getRegistry("localhost", 2367).list()).containsAll(
              Arrays.asList("MX_DTFServer", "logRMI")); i++)
         Thread.sleep(500);
      // Registers the sshd's user and password for localhost with the agent.
      mx("mxagentconfig", "-a", "-n", "localhost", "-u", LocalSshd.USER, "-p", LocalSshd.PASSWORD);
   }

   @AfterClass
   public static void stopDaemons() throws Exception
   {
      // Each process is waited for after the forced kill, so all have exited before the domain
      // manager stops.
      for (Object p : daemons)
         ((Process)p).destroyForcibly().waitFor();
      PortalPagesTest.stopDomainManager();
   }

   private static String tool(String name, String attributes, String command)
   {
      // attributes go raw into the opening tag, so a non-empty value must start with a space, as "
      // schedulable=\"false\"" does.
      return "<ssa-command-tool name=\"" + name + "\" revision=\"1.0\" accepts-targets=\"true\"" + attributes + "><description>" + name
         + "</description><execute-as-user>" + LocalSshd.USER + "</execute-as-user><toolbox-enabled value=\"true\"/>"
         + "<ssa-block><command>" + command + "</command></ssa-block></ssa-command-tool>\n";
   }

   private static String file(String name, String text) throws Exception
   {
      // Returns the written path as a string, ready for an mx -f option.
      return Files.write(PortalPagesTest.base.resolve(name), text.getBytes("UTF-8")).toString();
   }

   private static String find(String regex, String page)
   {
      // Gives group 1 of the first match; with no match the assertion fails and shows both the
      // regex and the page.
      Matcher m = Pattern.compile(regex).matcher(page);
      assertTrue(regex + " in " + page, m.find());
      return m.group(1);
   }

   private static String enc(String s) throws Exception
   {
      return URLEncoder.encode(s, "UTF-8");
   }

   /** Opens the wizard of a tool from the frame's menu (the TASK_WIZARD page in the workspace); returns its time stamp. */
   private static String wizard(String tool) throws Exception
   {
      String menu = get("/mxportal/MxPortalInner.jsp?panel=0", 200);
      // The tool's name goes into the regex unescaped; the names used here hold only letters and
      // spaces. Group 1 is the action id that the menu entry passes to MxToolLaunch.
      String action = find("'" + tool + "\\.\\.\\.',null,\"javascript:MxToolLaunch\\('([^']+)'\\)", menu);
      // The workspace page that the action opens; it must list targetSelection.jsp as the wizard's
      // first page.
      String page = get(PortalPagesTest.open(action), 200);
      assertTrue(page, page.contains("taskWizardPages[0] = '/mxportal/taskandjob/targetSelection.jsp';"));
      return find("timeStamp=([0-9]+)", page);
   }

   /** Posts a form of a page and returns where it redirects to. */
   private static String post(String page, String form) throws Exception
   {
      // Only a 302 is accepted.
      request("/mxportal/taskandjob/" + page, form, 302);
      return PortalPagesTest.last.getHeaderField("Location");
   }

   /** Runs the wizard of the tool on the targets (a form of the target page) to its schedule. */
   private static String scheduleTask(String tool, String task, String targets) throws Exception
   {
      String ts = wizard(tool);
      // The first post only stores the targets, and the page comes back with 200; the Next post
      // then redirects to the schedule page with the same stamp.
      request("/mxportal/taskandjob/targetSelection.jsp", "timeStamp=" + ts + "&" + targets, 200);
      assertTrue(post("targetSelection.jsp", "timeStamp=" + ts + "&next=Next").endsWith("/scheduleTask.jsp?timeStamp=" + ts));
      // A periodical schedule with runNow=on, so the job starts at once; the redirect opens the
      // job list on that job.
      return post("scheduleTask.jsp", "timeStamp=" + ts + "&taskName=" + enc(task) + "&scheduleType=periodical"
         + "&interval=1&intervalType=1&intervalTime=&intervalAM=AM&runNow=on&save=Schedule");
   }

   /** The job list opened on the job (as the wizard leaves it), once each target has ended. */
   private static String jobResults(String location, String... expected) throws Exception
   {
      // Drops the scheme and host so that get receives a portal path.
      String path = location.substring(location.indexOf("/mxportal"));
      String targets = null;
      // Up to 60 polls; the sleep is in the update part, so the first check is immediate and the
      // wait lasts at most about two minutes.
      for (int i = 0; i < 60; i++, Thread.sleep(2000))
      {
         String page = get(path, 200);
         String ts = find("taskAndJobTimeStamp=([0-9]+)", page);
         // The targets table loads from its own src URL, so it is fetched separately from the job
         // page.
         targets = get(find("src='(/mxportal/taskandjob/jobTargetsTable.jsp[^']*)'", page), 200);
         // Done only when every expected text is present and no target shows Running or Pending.
         if (Arrays.stream(expected).allMatch(targets::contains) && !targets.contains("&nbsp;Running</td>")
             && !targets.contains("&nbsp;Pending</td>"))
            return ts;
      }
      throw new AssertionError(targets);
   }

   @Test
   public void taskOnTwoSystemsOfAListRunsNowAndShowsEachResult() throws Exception
   {
      // The list is given as the target page's list field sends it.
      String list = "queryID=11;queryName=All Systems;queryType=DeviceViews";
      String job = scheduleTask("Wizard Echo", "wizard list task", "list=" + enc(list));
      // the targets are shown by their host names: sshnode1 is localhost, sshnode2 127.0.0.1
      String ts = jobResults(job, ">localhost<", ">127.0.0.1<");
      for (String host : new String[] {"localhost", "127.0.0.1"})
      {
         // Each target's results page is chosen by host name, not node name.
         String results = get("/mxportal/taskandjob/targetResults.jsp?taskAndJobTimeStamp=" + ts + "&target=" + host, 200);
         assertTrue(results, results.contains(">" + host + "<") && results.contains("wizard ran Wizard Echo")
            && results.contains("<td id=\"exitCode\">3</td>"));
      }
      String tasks = get(PortalPagesTest.open("TASKS_ALL_TASKS"), 200);
      String jobs = get(PortalPagesTest.open("TASKS_ALL_JOBS"), 200);
      assertTrue(tasks + jobs, tasks.contains(">wizard list task<") && jobs.contains(">wizard list task<"));
   }

   @Test
   public void taskOnASystemByNameRunsNow() throws Exception
   {
      // A target picked by node name; its result still appears under localhost.
      String ts = jobResults(scheduleTask("Wizard Echo", "wizard name task", "systems=sshnode1"), ">localhost<");
      String results = get("/mxportal/taskandjob/targetResults.jsp?taskAndJobTimeStamp=" + ts + "&target=localhost", 200);
      assertTrue(results, results.contains("wizard ran Wizard Echo") && results.contains("<td id=\"exitCode\">3</td>"));
   }

   @Test
   public void jobIsStoppedAndDeleted() throws Exception
   {
      // sshnode2 with the sleeping tool, so the job is still running when Stop is posted.
      String job = scheduleTask("Wizard Sleep", "wizard sleep task", "systems=sshnode2");
      String page = get(job.substring(job.indexOf("/mxportal")), 200);
      String ts = find("taskAndJobTimeStamp=([0-9]+)", page);
      // The job id comes from the redirect's jobToSelect parameter.
      String id = find("jobToSelect=([0-9]+)", job);
      // the job id counter is kept in the runtime tree, so ids go on after a restart
      try (java.io.DataInputStream in = new java.io.DataInputStream(Files.newInputStream(PortalPagesTest.base.resolve("var/opt/mx/.taskID"))))
      {
         // The file's first UTF string is the counter, which must not be below the id just given
         // out.
         assertTrue(Long.parseLong(in.readUTF()) >= Long.parseLong(id));
      }
      page = request("/mxportal/taskandjob/allJobs.jsp", "taskAndJobTimeStamp=" + ts + "&stop=Stop", 200);
      // Up to 30 polls two seconds apart; selectRow=true redraws the page with the job still
      // selected.
      for (int i = 0; i < 30 && page.contains("Running"); i++, Thread.sleep(2000))
         page = get("/mxportal/taskandjob/allJobs.jsp?taskAndJobTimeStamp=" + ts + "&selectRow=true", 200);
      assertTrue(page, page.contains("&nbsp;Cancelled") && page.contains("value=\"Stop\" disabled"));
      page = request("/mxportal/taskandjob/allJobs.jsp", "taskAndJobTimeStamp=" + ts + "&delete=Delete", 200);
      // The deleted job's id no longer appears in the id column.
      assertTrue(page, !page.contains("style='text-align:right'>" + id + "</td>"));
   }

   @Test
   public void taskIsDeleted() throws Exception
   {
      scheduleTask("Wizard Echo", "wizard task to delete", "systems=sshnode1");
      String page = get("/mxportal/taskandjob/allTasks.jsp", 200);
      // With two rows' onclick markers before the task's name, for example, the split yields three
      // pieces, so row is 1, the second row counted from 0.
      String ts = find("taskAndJobTimeStamp=([0-9]+)", page);
      // the task's row, as the table counts them, picked as a click on it sends it
      int row = page.substring(0, page.indexOf("wizard task to delete")).split("onclick='selectionShim").length - 2;
      get("/mxportal/taskandjob/allTasks.jsp?taskAndJobTimeStamp=" + ts + "&MxTableSelection=true&table=ID_MY_TABLE&row="
         + row + "&selected=true", 200);
      // Redrawing with the selection is what enables the Delete button.
      page = get("/mxportal/taskandjob/allTasks.jsp?taskAndJobTimeStamp=" + ts + "&selectRow=true", 200);
      assertTrue(page, page.contains("value=\"Delete\">"));
      page = request("/mxportal/taskandjob/allTasks.jsp", "taskAndJobTimeStamp=" + ts + "&delete=Delete", 200);
      assertTrue(page, !page.contains("wizard task to delete"));
   }

   @Test
   public void wizardWithoutTargetsStaysOnTargetSelection() throws Exception
   {
      String ts = wizard("Wizard Echo");
      // A name that matches no system is accepted here, but Next then leaves no target.
      request("/mxportal/taskandjob/targetSelection.jsp", "timeStamp=" + ts + "&systems=nosuchsystem", 200);
      // Next answers 200 with the message instead of redirecting.
      String page = request("/mxportal/taskandjob/targetSelection.jsp", "timeStamp=" + ts + "&next=Next", 200);
      assertTrue(page, page.contains("No target systems are selected."));
   }

   @Test
   public void toolOfTheFrameMenuRunsOnTheSelectedSystem() throws Exception
   {
      String ts = wizard("Launch Echo");
      request("/mxportal/taskandjob/targetSelection.jsp", "timeStamp=" + ts + "&systems=sshnode2", 200);
      String run = post("targetSelection.jsp", "timeStamp=" + ts + "&next=Next");
      // A non-schedulable tool skips scheduling and goes straight to executeTask.jsp.
      assertTrue(run, run.endsWith("/executeTask.jsp?timeStamp=" + ts));
      get(run.substring(run.indexOf("/mxportal")), 302);
      // executeTask.jsp answers 302 to the job list; its Location is read from the last response.
      ts = jobResults(PortalPagesTest.last.getHeaderField("Location"), ">127.0.0.1<");
      String results = get("/mxportal/taskandjob/targetResults.jsp?taskAndJobTimeStamp=" + ts + "&target=127.0.0.1", 200);
      assertTrue(results, results.contains("launched Launch Echo"));
   }

   @Test
   public void webLaunchToolOfTheFrameMenuOpensItsPageForTheSelectedSystem() throws Exception
   {
      // The web-launch tool also opens through the wizard's target page.
      String ts = wizard("System Page");
      request("/mxportal/taskandjob/targetSelection.jsp", "timeStamp=" + ts + "&systems=sshnode1", 200);
      String run = post("targetSelection.jsp", "timeStamp=" + ts + "&next=Next");
      String page = get(run.substring(run.indexOf("/mxportal")), 200);
      // the page loads the portal's script API, whose transfer opens the tool's action (by its GUID)
      String guid = find("<script type=\"text/javascript\" src=\"/mxportal/js/MxPortalApi.js\"></script></head>\n"
         + "<body><script type=\"text/javascript\">MxPortalWorkspaceTransfer\\('([0-9a-f]+)'\\);", page);
      // The script API's transfer starts the action with empty parameters, which the next request
      // does by hand.
      assertTrue(get("/mxportal/js/MxPortalApi.js", 200).contains(
         "function MxPortalWorkspaceTransfer(szGuid) { MxPortalActionStart(szGuid, ''); }"));
      get("/mxportal/MxPortalInner.jsp?cmd=start&winAction=open&params=&actionId=" + guid, 200);
      page = get(PortalPagesTest.workspace(), 200);
      // The workspace now shows the tool's page for the chosen system.
      assertTrue(page, page.contains("<title>System Page: sshnode1</title>"));
   }
}
