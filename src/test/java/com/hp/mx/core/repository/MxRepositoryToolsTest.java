package com.hp.mx.core.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNoException;
import static org.junit.Assume.assumeTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The repository tools run from their mains, as the README names them, on a repository of their
 * own (mxrepo_tooltest, made with bin/mxrepodb, which also sets up the administrator's password, and
 * mxconfigrepo -s) in the runtime tree target/repo-tools-test: save and restore
 * (MxRepositorySave/MxRepositoryRestore), back up and restore (MxPgSQLBackup/MxPgSQLRestore, whose
 * restore waits its fixed minutes), and mxconfigrepo -c finding a fault made in the repository and -f
 * fixing it; the help index (MxMasterIndex), which reads the tools from the repository; and the
 * difference report of MxDiffReport's main (snapshots 1 and 3 of node -1, read through R_Inventory).
 * Skipped without PostgreSQL or the postgres account.
 */
public class MxRepositoryToolsTest
{
	private static Path base;
	private static Properties db = new Properties();

	@BeforeClass
	public static void makeRepository() throws Exception
	{
		base = Paths.get("target", "repo-tools-test").toAbsolutePath();
		new ProcessBuilder("rm", "-rf", base.toString()).start().waitFor();
		Files.createDirectories(base);
		new ProcessBuilder("cp", "-r", "install/.", base.toString()).start().waitFor();
		new ProcessBuilder("sh", "-c", "rm -f etc/opt/mx/config/mxpassword.props*").directory(base.toFile()).start().waitFor();
		Files.createDirectories(base.resolve("var/opt/mx/logs"));
		Path config = base.resolve("etc/opt/mx/config");
		for (String f : new String[] { "database.props", "database.admin", "db.properties" }) {
			Path file = config.resolve(f);
			Files.write(file, new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1)
				.replaceAll("(?m)^(DbName|MX_REPO_DB)=.*$", "$1=mxrepo_tooltest").getBytes(StandardCharsets.ISO_8859_1));
		}
		try (java.io.FileInputStream in = new java.io.FileInputStream(config.resolve("database.props").toFile())) {
			db.load(in);
		}
		try {
			Process make = new ProcessBuilder("bin/mxrepodb", config.resolve("database.props").toString())
				.redirectErrorStream(true).redirectOutput(base.resolve("setup.log").toFile()).start();
			assumeTrue(make.waitFor(2, TimeUnit.MINUTES) && make.exitValue() == 0);
			connect().close();
		} catch (Exception e) {
			assumeNoException(e);
		}
		assertTrue(run(null, "MxConfigRepositoryCLI", "-s").contains("Completed setup of the repository."));
	}

	private static Connection connect() throws Exception
	{
		return DriverManager.getConnection(db.getProperty("JDBCUrl") + "://" + db.getProperty("DbHost") + ":"
			+ db.getProperty("DbPort") + "/" + db.getProperty("DbName"), db.getProperty("DbUser"), db.getProperty("DbPassword"));
	}

	private static String query(String sql) throws Exception
	{
		try (Connection c = connect()) {
			if (!sql.startsWith("select")) {
				c.createStatement().executeUpdate(sql);
				return null;
			}
			ResultSet rs = c.createStatement().executeQuery(sql);
			String rows = "";
			while (rs.next())
				rows += rs.getString(1) + ";";
			return rows;
		}
	}

	/** Runs a main (of this package, unless named in full) on the runtime tree, with the given standard input; its output. */
	private static String run(String input, String main, String... args) throws Exception
	{
		List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
			System.getProperty("java.class.path"), "-DMX_BASE_DIR=" + base, main.contains(".") ? main : "com.hp.mx.core.repository." + main));
		cmd.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		if (input != null)
			p.getOutputStream().write(input.getBytes());
		p.getOutputStream().close();
		String out = new String(p.getInputStream().readAllBytes());
		p.waitFor();
		return out;
	}

	/** A row saved with one main is back after it is deleted and the other main restores the file. */
	private static void roundTrip(int luid, String save, String restore, String input, String restored) throws Exception
	{
		query("insert into WMIProxy (LUID, Name) values (" + luid + ", '" + save + "')");
		String file = base.resolve(save.startsWith("MxPg") ? "backup.gz" : "saved.sql").toString();
		String out = run(null, save, "-f", file);
		assertTrue(out, out.contains("The repository has been saved in: " + file));
		query("delete from WMIProxy");
		out = run(input, restore, "-f", file);
		assertTrue(out, out.contains(restored));
		assertEquals(save + ";", query("select Name from WMIProxy where LUID = " + luid));
	}

	@Test
	public void savesAndRestoresTheRepository() throws Exception
	{
		roundTrip(71, "MxRepositorySave", "MxRepositoryRestore", null, "The repository has been restored from: ");
	}

	@Test
	public void backsUpAndRestoresTheRepository() throws Exception
	{
		roundTrip(72, "MxPgSQLBackup", "MxPgSQLRestore", "y\n", "Repository restoration completed.");
	}

	@Test
	public void checkFindsAFaultAndFixRemovesIt() throws Exception
	{
		query("insert into hpmxSubject (LUID) values (73)");
		String out = run(null, "MxConfigRepositoryCLI", "-c");
		assertTrue(out, out.contains("ERROR: TABLE hpmxSubject KEY LUID may contains 1 entries not in table hpmxObject KEY LUID"));
		assertTrue(out, !out.contains("EXCEPTION"));
		run(null, "MxConfigRepositoryCLI", "-f");
		assertEquals("", query("select LUID from hpmxSubject where LUID = 73"));
		out = run(null, "MxConfigRepositoryCLI", "-c");
		assertTrue(out, out.contains("Completed database checking with no errors."));
	}

	@Test
	public void buildsTheHelpIndex() throws Exception
	{
		run(null, "com.hp.mx.portal.help.MxMasterIndex");
		Path help = base.resolve("opt/hpwebadmin/webapps/mxhelp/index/en");
		String html = new String(Files.readAllBytes(help.resolve("index.html")), StandardCharsets.UTF_8);
		assertTrue(html, html.contains("<li><a href=\"../../mxportal/en/\">help</a></li>"));
		assertTrue(Files.notExists(help.resolve("systems.xml")));
	}

	@Test
	public void comparesTwoSnapshots() throws Exception
	{
		query("insert into devices (DeviceKey, Name, ProductName) values (-1, 'hosta', 'server')");
		query("insert into CIM_ComputerSystem (nodeID, snapshotID, dc_SystemLocation) values (-1, 1, 'lab A'), (-1, 3, 'lab B')");
		run(null, "com.hp.mx.core.tools.comparison.MxDiffReport");
		String report = new String(Files.readAllBytes(base.resolve("opt/hpwebadmin/webapps/ROOT/mxportal/reports/8983931/report.txt")),
			StandardCharsets.UTF_8).replaceAll(" +", " ");
		assertTrue(report, report.contains("Category: Inventory\n ID: Inventory\n BASELINE location lab A\n S1 location lab B\n"));
		assertTrue(report, report.contains("Category: Processors\n No Difference\n"));
	}
}
