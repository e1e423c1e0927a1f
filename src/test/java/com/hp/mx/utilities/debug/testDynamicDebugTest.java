package com.hp.mx.utilities.debug;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

/**
 * testDynamicDebug, run from its main on a runtime folder whose debugsettings switch its tracer
 * on at level 20: the tracer keeps that level when it registers, so its enter and exit lines are
 * written.
 */
public class testDynamicDebugTest
{
	@Test
	public void tracerSwitchedOnInDebugsettingsWritesItsLines() throws Exception
	{
		File base = Files.createTempDirectory("mx").toFile();
		File config = new File(base, "etc/opt/mx/config/debugsettings");
		config.mkdirs();
		Files.copy(new File("install/etc/opt/mx/config/path.properties").toPath(),
			new File(config.getParentFile(), "path.properties").toPath(), StandardCopyOption.REPLACE_EXISTING);
		Files.write(new File(config, "testDebug.props").toPath(), "testTracer=true,20\n".getBytes());
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
			System.getProperty("java.class.path"), "-DMX_BASE_DIR=" + base, testDynamicDebug.class.getName())
			.redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		p.waitFor();
		assertTrue(out.length() > 200 ? out.substring(0, 200) : out, out.startsWith("ENTERING: main\nLEAVING: main\n"));
	}
}
