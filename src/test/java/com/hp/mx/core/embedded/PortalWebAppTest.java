package com.hp.mx.core.embedded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.Principal;
import java.util.Iterator;
import java.util.stream.Stream;

import org.apache.catalina.Connector;
import org.apache.catalina.Context;
import org.apache.catalina.core.StandardEngine;
import org.apache.catalina.core.StandardHost;
import org.apache.catalina.logger.SystemOutLogger;
import org.apache.catalina.realm.GenericPrincipal;
import org.apache.catalina.realm.RealmBase;
import org.apache.catalina.startup.Embedded;
import org.apache.coyote.tomcat4.CoyoteConnector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hp.mx.html.core.MxHtmlUtil;

/**
 * The portal web application of install/ deployed the way MxEmbeddedWebServer deploys it (engine,
 * host on the webapps folder, ROOT context, Coyote connector) on a free port of this machine.
 */
public class PortalWebAppTest
{
   private static Embedded embedded;
   private static String base;

   @BeforeClass
   public static void startServer() throws Exception
   {
      // A copy, since the server writes its compiled pages under its home.
      Path home = new File("target/portal-test/hpwebadmin").getAbsoluteFile().toPath();
      copy(new File("install/opt/hpwebadmin").toPath(), home);
      System.setProperty("catalina.home", home.toString());

      int port;
      try (ServerSocket probe = new ServerSocket(0))
      {
         port = probe.getLocalPort();
      }
      base = "http://127.0.0.1:" + port;

      embedded = new Embedded();
      embedded.setLogger(new SystemOutLogger());
      StandardEngine engine = (StandardEngine)embedded.createEngine();
      engine.setDefaultHost("localhost");
      // The daemon signs in against the system's accounts (MxOsAuthenticate); here one user will do.
      engine.setRealm(new RealmBase() {
         protected String getName() { return "test"; }
         protected String getPassword(String user) { return user.equals("tester") ? "right" : null; }
         protected Principal getPrincipal(String user) { return new GenericPrincipal(this, user, getPassword(user), null); }
      });
      StandardHost host = (StandardHost)embedded.createHost("localhost", home + "/webapps");
      engine.addChild(host);
      Context context = embedded.createContext("", home + "/webapps/ROOT");
      host.addChild(context);
      embedded.addEngine(engine);
      Connector connector = embedded.createConnector((InetAddress)null, port, false);
      ((CoyoteConnector)connector).setAddress("127.0.0.1");
      embedded.addConnector(connector);
      embedded.start();
   }

   @AfterClass
   public static void stopServer() throws Exception
   {
      if (embedded != null)
         embedded.stop();
   }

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

   private static String get(String path, int status) throws Exception
   {
      return request(path, null, null, status);
   }

   private static HttpURLConnection last;

   private static String request(String path, String cookie, String form, int status) throws Exception
   {
      HttpURLConnection c = (HttpURLConnection)new URL(base + path).openConnection();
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
      try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream())
      {
         in.transferTo(body);
      }
      return body.toString("ISO-8859-1");
   }

   /** Asks for a portal page, is sent to the sign-in form and returns the session cookie. */
   private static String signInPage() throws Exception
   {
      get("/mxportal/list/MxSystemList.jsp", 302);
      String cookie = last.getHeaderField("Set-Cookie").split(";")[0];
      String signIn = new URL(last.getHeaderField("Location")).getPath();
      assertTrue(signIn, signIn.startsWith("/mxportal/home/MxSignIn.jsp"));
      String page = request(signIn, cookie, null, 200);
      assertTrue(page, page.indexOf("j_security_check") > 0 && page.indexOf("j_password") > 0);
      return cookie;
   }

   @Test
   public void portalPagesAskForSignIn() throws Exception
   {
      String cookie = signInPage();
      request("/mxportal/home/j_security_check", cookie, "j_username=tester&j_password=wrong", 302);
      String page = request(new URL(last.getHeaderField("Location")).getPath(), cookie, null, 200);
      assertTrue(page, page.indexOf("Not Authorized") > 0);

      cookie = signInPage();
      request("/mxportal/home/j_security_check", cookie, "j_username=tester&j_password=right", 302);
      assertTrue(last.getHeaderField("Location").endsWith("/mxportal/list/MxSystemList.jsp"));
   }

   @Test
   public void tableScriptsStylesAndImagesAreServed() throws Exception
   {
      assertTrue(get(MxHtmlUtil.JS_MxTable, 200).indexOf("function p_MxTableOnClickSingle") >= 0);
      assertTrue(get(MxHtmlUtil.JS_MxIframes, 200).indexOf("\"MxIframeId=\"") > 0);
      assertTrue(get(MxHtmlUtil.JS_MxBrowser, 200).indexOf("function MxBrowserCssAdd") >= 0);
      assertTrue(get(MxHtmlUtil.URL_BASE + "/css/MxTable.css", 200).indexOf(".mxtable-sel-1") >= 0);
      assertTrue(get(MxHtmlUtil.URL_BASE + "/images/table_up.gif", 200).startsWith("GIF89a"));
      get("/mxhtml/images/nothere.gif", 404);
   }
}
