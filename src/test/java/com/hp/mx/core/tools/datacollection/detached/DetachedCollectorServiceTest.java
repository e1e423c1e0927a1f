package com.hp.mx.core.tools.datacollection.detached;

import static org.junit.Assert.assertEquals;

import com.hp.mx.core.tools.datacollection.RoManager;
import com.hp.mx.core.tools.datacollection.rmi.DcUtility;
import com.hp.mx.utilities.authenticate.MxKeyPairGen;
import com.hp.mx.utilities.rmi.MxRMIUtil;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Comparator;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.Test;

/**
 * The detached collector JVMs as the domain manager runs them: DcUtility starts LBIN/mxinventory
 * (DetachedCollectorService for -WBEM, DetachedCollectorServiceDMI for -DMI), each binds itself in
 * the RMI registry, and RoManager opens a session with the WBEM one and hands it a collection
 * request. The manager's side runs in a JVM of its own (main below) on a copy of install/ under
 * target/ with its own registry port, as the program's path and port settings are read once a JVM.
 */
public class DetachedCollectorServiceTest {

	@Test
	public void collectorJvmsStartAndTakeACollectionRequest() throws Exception {
		Path root = Paths.get("target", "dc-detached-test").toAbsolutePath();
		Path base = root.resolve("mx");
		if (Files.exists(base)) {
			try (Stream<Path> s = Files.walk(base)) {
				s.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
		Path install = Paths.get("install");
		try (Stream<Path> s = Files.walk(install)) {
			for (Path p : (Iterable<Path>) s::iterator) {
				Path to = base.resolve(install.relativize(p).toString());
				if (Files.isDirectory(p)) Files.createDirectories(to);
				else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		for (String d : new String[] {"var/opt/mx/logs", "var/opt/mx/data", "temp", "etc/opt/mx/config/debugsettings"})
			Files.createDirectories(base.resolve(d));
		base.resolve("opt/mx/lbin/mxinventory").toFile().setExecutable(true);
		// mxinventory finds the classes beside the runtime tree, as bin/mxdomainmgr lays them out
		try (FileWriter w = new FileWriter(root.resolve("classpath.txt").toFile())) {
			w.write(System.getProperty("java.class.path"));
		}
		for (String d : new String[] {"classes", "native"})
			if (!Files.exists(root.resolve(d), LinkOption.NOFOLLOW_LINKS))
				Files.createSymbolicLink(root.resolve(d), Paths.get("target", d).toAbsolutePath());
		try (ServerSocket s = new ServerSocket(0); FileWriter w = new FileWriter(base.resolve("etc/opt/mx/config/mx.properties").toFile(), true)) {
			w.write("\nMX_PORT=" + s.getLocalPort() + "\n");
		}

		Process manager = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
			"-cp", System.getProperty("java.class.path"), "-DMX_BASE_DIR=" + base,
			"-Djava.library.path=" + root.resolve("native"), "-Djava.rmi.server.hostname=localhost",
			getClass().getName()).redirectErrorStream(true).redirectOutput(root.resolve("manager.log").toFile()).start();
		if (!manager.waitFor(2, TimeUnit.MINUTES))
			manager.destroyForcibly();
		assertEquals("see " + root.resolve("manager.log"), 0, manager.waitFor());
	}

	/** The domain manager's side: exits 0 once the WBEM collector took the request. */
	public static void main(String[] args) throws Exception {
		int rc = 1;
		// the domain manager's key pair, which the session with a collector is signed with
		MxKeyPairGen.main(new String[] {"server"});
		Registry registry = LocateRegistry.createRegistry(MxRMIUtil.getPort());
		try {
			if (DcUtility.startDcJVMs(null, "-WBEM") && DcUtility.startDcJVMs(null, "-DMI")
				&& bound(registry, "DetachedRO-WBEM") && bound(registry, "DetachedRO-DMI")) {
				DcParameters p = new DcParameters();
				p.setDevName("localhost");
				p.setDevIpAddr("127.0.0.1");
				p.setDcItemList(new Vector());
				RoManager ro = new RoManager();
				rc = ro.startDetachedDc(1, null, "localhost", p);
				System.out.println("startDetachedDc: " + rc);
				ro.cleanUp();
			}
		} finally {
			DcUtility.shutdown();
		}
		System.exit(rc);
	}

	private static boolean bound(Registry registry, String prefix) throws Exception {
		for (int i = 0; i < 600; i++) {
			for (String name : registry.list())
				if (name.startsWith(prefix))
					return true;
			Thread.sleep(100);
		}
		System.out.println(prefix + " was not bound");
		return false;
	}
}
