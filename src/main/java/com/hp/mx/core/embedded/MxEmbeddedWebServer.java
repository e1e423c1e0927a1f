/*
 * Starts and stops the main embedded web server. Unlike the SOAP server, it builds its whole
 * Catalina tree inside start(), so each start reads the current settings. That tree is one engine
 * with an OS-based realm, a "localhost" host with a single-sign-on valve, a root context with a
 * form sign-in valve, a plain HTTP connector and a TLS connector. Then super.start() runs it. The
 * built components are kept in static fields, and stop() uses them to remove each one from the
 * embedded server before super.stop() stops it.
 */
package com.hp.mx.core.embedded;

import com.hp.mx.database.GlobalSettings;
import com.hp.mx.security.MxFormAuthenticator;
import com.hp.mx.security.MxOsAuthenticate;
import com.hp.mx.utilities.MxKeystore;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;

import org.apache.catalina.Context;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.authenticator.SingleSignOn;
import org.apache.catalina.core.StandardContext;
import org.apache.catalina.core.StandardEngine;
import org.apache.catalina.core.StandardHost;
import org.apache.catalina.logger.SystemOutLogger;
import org.apache.catalina.net.ServerSocketFactory;
import org.apache.catalina.startup.HostConfig;
import org.apache.coyote.tomcat4.CoyoteConnector;
import org.apache.coyote.tomcat4.CoyoteServerSocketFactory;

/**
 * <code>MxEmbeddedWebServer</code> is a class that is used to launch an embedded tomcat server instance.
 */
class MxEmbeddedWebServer extends MxEmbeddedServer
   {
   /**
    * Used only in the base class's log lines.
    */
   private final String        name = "Tomcat web server";
   private       String        path;

   /**
    * These are static, so all instances share them; they always hold the components built by the
    * most recent start(), which stop() removes.
    */
   private static StandardHost         thost       = null;
   private static HostConfig           thConfig     = null;
   private static Context              tcontext2   = null;
   private static StandardEngine            tengine     = null;
   private static CoyoteConnector      tconnector  = null;
   private static CoyoteConnector      tconnector2 = null;
   private static boolean              runOnce     = true;


   /**
    * Returns the path associated with this server
    *
    * @return the path associated with this server
    */
   protected String getPath()
      {
      // Null until start() runs; the base class sets catalina.home from it.
      return path;
      }


   /**
    * Returns this server's name
    *
    * @return this server's name
    */
   protected String getName()
      {
      return name;
      }


   /**
    * Only the base embedded server is created here; all configuration waits until start().
    */
   public MxEmbeddedWebServer()
      {
      super();
      }


   /**
    * Initializes and starts an embedded web server
    *
    * @exception LifecycleException is thrown if the tomcat start attempt fails
    */
   public void start()
                    throws LifecycleException
      {
      // Read again on each start, so a changed WEBADMIN setting takes effect on the next start.
      path = MxPathProperty.getExpandedPath("WEBADMIN").toString();

      System.setProperty("catalina.home", path);

      tconnector     = null;
      tconnector2    = null;

      int debugLevel          = getGlobalSettingsIntProperty("Embedded.debug", 0);
      int sslDebugLevel       = getGlobalSettingsIntProperty("TomcatSSL.debug", 0);
      int httpDebugLevel      = getGlobalSettingsIntProperty("Tomcat.debug", 0);
      // The TLS port comes from Login.secure-port and defaults to 50000.
      int port                = getGlobalSettingsIntProperty("Login.secure-port", 50000);
      int bufferSize          = getGlobalSettingsIntProperty("Tomcat.buffersize", 17408);
      int sslBufferSize       = getGlobalSettingsIntProperty("TomcatSSL.bufferSize", 17408);
      
      int maxProcessors       = getGlobalSettingsIntProperty("Tomcat.maxProcessors", 150);
      int minProcessors       = getGlobalSettingsIntProperty("Tomcat.minProcessors", 25);
      int sslMaxProcessors    = getGlobalSettingsIntProperty("TomcatSSL.maxProcessors", 150);
      int sslMinProcessors    = getGlobalSettingsIntProperty("TomcatSSL.minProcessors", 25);

      // Keeping the address as string 
      String address          = GlobalSettings.getProperty("Tomcat.address", "null");
      // The literal text "null" marks an unset address, so any other value, even an empty one, is
      // passed to setAddress.
      String sslAddress       = GlobalSettings.getProperty("TomcatSSL.address", "null");

      embedded.setDebug(debugLevel);
      embedded.setLogger(new SystemOutLogger());
      tengine = (StandardEngine)embedded.createEngine();
      tengine.setDefaultHost("localhost");

      // The host's app base is the WEBAPP directory, while the root context below lives under
      // WEBADMIN/webapps.
      File webappDirectory = MxPathProperty.getExpandedPath("WEBAPP");

    tengine.setRealm(new MxOsAuthenticate());
    thost = (StandardHost)embedded.createHost("localhost", webappDirectory.toString());

    // With this valve on the host, one sign-in is shared across every context of the host.
    SingleSignOn ssoValve = new SingleSignOn();
    thost.addValve(ssoValve);
    thost.setLiveDeploy(true);

      thost.setUnpackWARs(true);
      thost.setAutoDeploy(true);

      thConfig = new HostConfig();
      thConfig.setUnpackWARs(true);
      thConfig.setLiveDeploy(true);
      thConfig.setDebug(debugLevel);
      thost.addLifecycleListener(thConfig);

      tengine.addChild(thost);

      StringBuffer tempPath = new StringBuffer(255);
      tempPath.append(path);
      tempPath.append("/webapps");
      tempPath.append("/ROOT");
      // The empty context path makes WEBADMIN/webapps/ROOT serve requests for "/".
      tcontext2 = embedded.createContext("", tempPath.toString());
      // the form sign-in hands the client's address on to the realm
      ((StandardContext)tcontext2).addValve(new MxFormAuthenticator());
      thost.addChild(tcontext2);
      thost.setDebug(debugLevel);

      // The engine is added before the connectors, so each connector is attached to it.
      embedded.addEngine(tengine);
      // The plain HTTP port is fixed at 280 and does not come from a setting.
      tconnector2 = (CoyoteConnector)embedded.createConnector(null, 280, false);
      tconnector2.setBufferSize(bufferSize);
      tconnector2.setDebug(httpDebugLevel);
      tconnector2.setMaxProcessors(maxProcessors);
      tconnector2.setMinProcessors(minProcessors);
      
      // by default the address will be null (this was the earlier behavior)
      // in case user has provided the hostname/ip address we should bind the engine using that address
      if(!address.equals("null"))
      {
			tconnector2.setAddress(address);
      }

	  embedded.addConnector(tconnector2);

    // Passing true for secure makes the factory fetched below an SSL-capable Coyote factory. This
    // connector takes its keystore path from MxKeystore.getKeystorePath() and does not set client
    // authentication.
    tconnector = (CoyoteConnector)embedded.createConnector(null, port, true);
    tconnector.setBufferSize(sslBufferSize);
    tconnector.setMaxProcessors(sslMaxProcessors);
    tconnector.setMinProcessors(sslMinProcessors);

    // The TLS address is checked on its own, so each connector can bind to a different address.
    if(!sslAddress.equals("null"))
      {
			tconnector.setAddress(sslAddress);
      }

    ServerSocketFactory sFac = tconnector.getFactory();

    CoyoteServerSocketFactory sslFac = (CoyoteServerSocketFactory)sFac;
    MxKeystore xeKey = MxKeystore.xeKey;
    sslFac.setKeystoreFile(MxKeystore.getKeystorePath());
    sslFac.setKeystorePass(MxKeystore.xeKey.getStringKSPassword());
    tconnector.setFactory(sslFac);
    tconnector.setDebug(sslDebugLevel);

    embedded.addConnector(tconnector);
    // This runs only after every component is in place; the base class skips the start if this
    // instance is already started.
    super.start();
    }


   /**
    * Stops the embedded web server
    *
    * @exception LifecycleException is thrown if the tomcat stop attempt fails
    */
   public void stop()
                  throws LifecycleException
      {
      embedded.removeLifecycleListener(thConfig);
      // The components are removed before the embedded server is stopped, using the static
      // references from the last start().
      embedded.removeConnector(tconnector);
      embedded.removeConnector(tconnector2);
      embedded.removeHost(thost);
      embedded.removeEngine(tengine);
      // The base class stops only if started is true, then clears it.
      super.stop();
      }

   private static int getGlobalSettingsIntProperty(String propName, int defaultValue)
      {
      // The same helper as in the SOAP server: a missing setting yields the default, and a
      // non-numeric one throws NumberFormatException.
      return Integer.valueOf(GlobalSettings.getProperty(propName, Integer.toString(defaultValue)));
      }
   }
