/*
 * Starts the portal web server in a child JVM and checks, over HTTP on port 280, that it signs
 * users in against system passwords and hands out its server certificate. startServer skips the
 * class unless it runs as root with useradd present, port 280 is free, MX_MAC_ADDRESS is set and
 * the repository is reachable. It then rebuilds a copy of install/ under target, sets up the
 * repository schema when it is missing, creates the test account and launches main of this class
 * with MX_BASE_DIR on that copy. The child prints its certificate as one stdout line and serves
 * until stopServer closes its stdin.
 */
package com.hp.mx.core.embedded;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNoException;
import static org.junit.Assume.assumeTrue;

import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.subjects.usermanager.MxDuplicateUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.utilities.MxKeystore;
import com.sun.security.auth.module.UnixSystem;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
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
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The portal's web server started the way ServerInitialization starts it (MxEmbeddedWebServer under
 * MX_BASE_DIR, a copy of install/, with the server certificate made by MxKeystore) signing users in
 * against the system's accounts (MxOsAuthenticate) and handing out its certificate. Needs root (the
 * port 280 connector and a test account) and the repository on the local PostgreSQL; skipped
 * otherwise.
 */
public class MxEmbeddedWebServerTest
{
   /**
    * System account made with useradd and chpasswd before the server starts and deleted in
    * stopServer; main also adds it as a portal user.
    */
   private static final String USER = "mxportaltest";
   private static final String PASSWORD = "Mx-portal.test1";
   /**
    * Child JVM running main: its stdin is the stop signal and its stdout carries the certificate
    * line.
    */
   private static Process server;
   /**
    * DER encoding of the server certificate as printed by the child, compared later with what
    * /GetCertificate returns.
    */
   private static byte[] certificate;

   /**
    * Runs a command, writes input to its stdin when given, and returns its exit code. Output is
    * discarded so the command never blocks on a full pipe, and stdin is closed even without input
    * so a command that reads it sees end of stream.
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
    * The server's side, in a JVM of its own (the paths of MX_BASE_DIR are fixed once per JVM): makes
    * the server certificate and the portal user, starts the web server, prints the certificate's
    * encoding and serves until its input ends.
    */
   public static void main(String[] args) throws Exception
   {
      // A failed assertion here ends the child before the certificate line, so the parent's wait
      // finds none and fails with the child's output.
      assertEquals(MxKeystore.NO_ERROR, MxKeystore.xeKey.createServerCert());
      try
      {
         // A user left in the repository by an earlier run is ignored, so reruns against the same
         // repository work.
         MxUserController.getDefaultController().addUser(new MxUser(new MxUserName(USER)));
      }
      catch (MxDuplicateUserException e)
      {
      }
      MxEmbeddedWebServer server = new MxEmbeddedWebServer();
      server.start();
      // One Base64 line, so the parent can find it with readLine by its prefix.
      System.out.println("certificate " + Base64.getEncoder().encodeToString(MxKeystore.xeKey.getServerCertificate().getEncoded()));
      // Blocks until a byte arrives or stdin ends; stopServer closes it.
      System.in.read();
      server.stop();
      // Ends the JVM even if threads started by the server are still running.
      System.exit(0);
   }

   @BeforeClass
   public static void startServer() throws Exception
   {
      assumeTrue(new UnixSystem().getUid() == 0 && new File("/usr/sbin/useradd").exists());
      // Binding port 280 checks both that this process may use a privileged port and that nothing
      // else holds it; the socket closes at once so the child can bind it.
      try (ServerSocket http = new ServerSocket(280))
      {
      }
      catch (Exception e)
      {
         assumeNoException(e);
      }
      Path base = new File("target/portal-server/mx").getAbsoluteFile().toPath();
      if (Files.exists(base))
      {
         try (Stream s = Files.walk(base))
         {
            // Reverse order puts each directory's contents before the directory itself, so every
            // directory is empty by the time it is deleted.
            s.sorted(Comparator.reverseOrder()).map(p -> ((Path)p).toFile()).forEach(f -> ((File)f).delete());
         }
      }
      copy(new File("install").toPath(), base);
      Files.createDirectories(base.resolve("var/opt/mx/logs"));
      Files.createDirectories(base.resolve("opt/mx"));
      // keytool of the running Java, where MxKeystore looks for it (the JRE directory)
      Files.createSymbolicLink(base.resolve("opt/mx/j2re"), Paths.get(System.getProperty("java.home")));

      Properties mx = new Properties();
      try (FileInputStream in = new FileInputStream(base.resolve("etc/opt/mx/config/mx.properties").toFile()))
      {
         mx.load(in);
      }
      // the host part of new repository ids (the portal user's)
      assumeTrue(mx.getProperty("MX_MAC_ADDRESS") != null);

      Properties db = new Properties();
      boolean schema = false;
      try (FileInputStream in = new FileInputStream(base.resolve("etc/opt/mx/config/database.props").toFile()))
      {
         db.load(in);
         try (Connection c = DriverManager.getConnection(db.getProperty("JDBCUrl") + "://" + db.getProperty("DbHost")
                 + ":" + db.getProperty("DbPort") + "/" + db.getProperty("DbName"), db.getProperty("DbUser"), db.getProperty("DbPassword"));
              ResultSet rs = c.createStatement().executeQuery("select to_regclass('hpmxschemaversion') is not null"))
         {
            // to_regclass yields null when no such table exists, so the one row is true only on a
            // repository already set up.
            rs.next();
            schema = rs.getBoolean(1);
         }
      }
      catch (Exception e)
      {
         assumeNoException(e);
      }
      if (!schema)
      {
         // as bin/mxdomainmgr does on a new repository: mxconfigrepo -s
         Process setup = java(base, "com.hp.mx.core.repository.MxConfigRepositoryCLI", "-s")
            .redirectOutput(base.resolve("setup.log").toFile()).start();
         // A non-zero exit fails the class; the tool's output stays in setup.log under the base.
         assertEquals(0, setup.waitFor());
      }

      // Exit code ignored, since the account may not exist; removing a leftover from an aborted
      // run lets useradd succeed.
      run(null, "/usr/sbin/userdel", USER);
      // -M creates the account without a home directory.
      assertEquals(0, run(null, "/usr/sbin/useradd", "-M", USER));
      // chpasswd reads user:password lines from stdin.
      assertEquals(0, run(USER + ":" + PASSWORD + "\n", "/usr/sbin/chpasswd"));

      // A port free now, released before the child binds it, and passed to the server as
      // Login.secure-port.
      int securePort;
      try (ServerSocket probe = new ServerSocket(0))
      {
         securePort = probe.getLocalPort();
      }
      // The -D options come before the class name, so they become system properties of the child
      // rather than arguments to main; both connectors listen on loopback only.
      server = java(base, "-DTomcat.address=127.0.0.1", "-DTomcatSSL.address=127.0.0.1",
         "-DLogin.secure-port=" + securePort, MxEmbeddedWebServerTest.class.getName()).start();
      BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
      String line;
      StringBuffer log = new StringBuffer();
      // Lines before the certificate are kept so a failure shows what the child printed.
      while ((line = out.readLine()) != null && !line.startsWith("certificate "))
         log.append(line).append('\n');
      // A null line means the child's output ended with no certificate line.
      assertTrue(log.toString(), line != null);
      certificate = Base64.getDecoder().decode(line.substring("certificate ".length()));
      // Keeps draining the child's output for the rest of the run so the child never blocks
      // writing to a full pipe.
      new Thread(() -> { try { while (out.readLine() != null) { } } catch (Exception e) { } }).start();
   }

   /**
    * Command for a child JVM using this JVM's java binary, class path and native library path,
    * with MX_BASE_DIR set to base. args follow, so JVM options must precede the main class; stderr
    * is merged into stdout.
    */
   private static ProcessBuilder java(Path base, String... args)
   {
      List cmd = new ArrayList(Arrays.asList(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
         "-cp", System.getProperty("java.class.path"), "-DMX_BASE_DIR=" + base,
         "-Djava.library.path=" + System.getProperty("java.library.path")));
      cmd.addAll(Arrays.asList(args));
      return new ProcessBuilder(cmd).redirectErrorStream(true);
   }

   @AfterClass
   public static void stopServer() throws Exception
   {
      if (server != null)
      {
         // Closing stdin ends main's read; a child that has not exited within a minute is killed.
         server.getOutputStream().close();
         if (!server.waitFor(1, TimeUnit.MINUTES))
            server.destroyForcibly().waitFor();
      }
      // Same check as startServer's skip; userdel's exit code is ignored, since the account may
      // never have been made.
      if (new UnixSystem().getUid() == 0)
         run(null, "/usr/sbin/userdel", USER);
   }

   /**
    * Recursive copy: Files.walk yields each directory before its contents, so every target
    * directory exists before its files are copied; existing files are overwritten.
    */
   private static void copy(Path from, Path to) throws Exception
   {
      try (Stream files = Files.walk(from))
      {
         for (Iterator i = files.iterator(); i.hasNext();)
         {
            Path source = (Path)i.next();
            Path target = to.resolve(from.relativize(source).toString());
            if (Files.isDirectory(source))
               Files.createDirectories(target);
            else
               Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
         }
      }
   }

   /**
    * Connection of the most recent request, left for callers to read its headers, such as
    * Set-Cookie and Location.
    */
   private static HttpURLConnection last;

   /**
    * Sends a GET, or a POST of form when given, without following redirects, asserts the status
    * and returns the body. The assertion message holds the path and any Location header, so an
    * unexpected redirect shows where it pointed.
    */
   private static String request(String path, String cookie, String form, int status) throws Exception
   {
      HttpURLConnection c = (HttpURLConnection)new URL("http://127.0.0.1:280" + path).openConnection();
      last = c;
      c.setInstanceFollowRedirects(false);
      if (cookie != null)
         c.setRequestProperty("Cookie", cookie);
      if (form != null)
      {
         c.setDoOutput(true);
         c.getOutputStream().write(form.getBytes("ISO-8859-1"));
      }
      assertEquals(path + " " + c.getHeaderField("Location"), status, c.getResponseCode());
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      // For statuses of 400 and above, HttpURLConnection's getInputStream throws, so the body
      // comes from the error stream.
      try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream())
      {
         in.transferTo(body);
      }
      // ISO-8859-1 maps each byte to one character, so any body comes back unchanged.
      return body.toString("ISO-8859-1");
   }

   /** Asks for a portal page, fills in the sign-in form it is sent to and returns the session cookie. */
   private static String signIn(String password) throws Exception
   {
      // An unauthenticated request for a protected page is redirected to the sign-in form and
      // starts a session.
      request("/mxportal/list/MxSystemList.jsp", null, null, 302);
      // Keeps only name=value, dropping attributes such as Path.
      String cookie = last.getHeaderField("Set-Cookie").split(";")[0];
      // Location is absolute; only its path is used because request adds host and port itself.
      String page = request(new URL(last.getHeaderField("Location")).getPath(), cookie, null, 200);
      assertTrue(page, page.indexOf("j_security_check") > 0);
      // The post is answered with 302 whether or not the password is right; the target of Location
      // tells the two apart.
      request("/mxportal/home/j_security_check", cookie, "j_username=" + USER + "&j_password=" + password, 302);
      return cookie;
   }

   @Test
   public void signInChecksTheSystemPassword() throws Exception
   {
      // With a wrong password, the redirect leads to a page saying Not Authorized.
      String cookie = signIn(PASSWORD + "x");
      String page = request(new URL(last.getHeaderField("Location")).getPath(), cookie, null, 200);
      assertTrue(page, page.indexOf("Not Authorized") > 0);

      cookie = signIn(PASSWORD);
      // With the right password, the redirect goes back to the page first asked for.
      assertTrue(last.getHeaderField("Location").endsWith("/mxportal/list/MxSystemList.jsp"));
      // the page itself, no longer the sign-in form nor a refusal of the container
      page = request("/mxportal/list/MxSystemList.jsp", cookie, null, 200);
      assertTrue(page, page.indexOf("j_security_check") < 0);
   }

   @Test
   public void serverCertificateIsDownloaded() throws Exception
   {
      String pem = request("/GetCertificate", null, null, 200);
      // CertificateFactory accepts the PEM text as well as DER; the parsed certificate's encoding
      // must equal the child's.
      X509Certificate cert = (X509Certificate)CertificateFactory.getInstance("X.509")
         .generateCertificate(new ByteArrayInputStream(pem.getBytes("ISO-8859-1")));
      assertArrayEquals(certificate, cert.getEncoded());
   }
}
