/*
 * Builds, in its constructor, a full Catalina object tree for a SOAP service: one engine with an
 * OS-based realm, one "localhost" host rooted at the soapapps folder under the SOAP admin
 * directory, a root context, and two TLS connectors that share one keystore, one with and one
 * without client certificates, plus an optional plain HTTP connector. Nothing is started here. The
 * base class later sets catalina.home from getPath() and starts or stops the embedded server.
 * Tuning values come from GlobalSettings with built-in defaults, and the three ports come from
 * MxServerProperty.
 */
package com.hp.mx.core.embedded;

import com.hp.mx.database.GlobalSettings;
import com.hp.mx.security.MxOsAuthenticate;
import com.hp.mx.utilities.MxKeystore;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.MxServerProperty;

import org.apache.axis.configuration.EngineConfigurationFactoryFinder;
import org.apache.catalina.Context;
import org.apache.catalina.core.StandardEngine;
import org.apache.catalina.core.StandardHost;
import org.apache.catalina.logger.SystemOutLogger;
import org.apache.catalina.net.ServerSocketFactory;
import org.apache.catalina.startup.HostConfig;
import org.apache.coyote.tomcat4.CoyoteConnector;
import org.apache.coyote.tomcat4.CoyoteServerSocketFactory;

class MxEmbeddedSoapServer extends MxEmbeddedServer
   {
   private final String  name = "SOAP server";
   private       String  path;


   /**
    * Returns the path associated with this server
    *
    * @return the path associated with this server
    */
   protected String getPath()
      {
      // Fixed once by the constructor; the base class sets catalina.home to this value before each
      // start and stop.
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
    * Constructor for the MxEmbeddedSoapServer class
    */
   public MxEmbeddedSoapServer()
      {
      super();

      // Must be assigned before catalina.home is set below and before getPath() is ever called.
      path = MxPathProperty.getExpandedPath("MX_BASE_SOAPADMIN_DIR").toString();

      // Holds the CONFIG directory, then "/certstor/", then the keystore name; both TLS connectors
      // and the JVM trust store use this one file.
      StringBuffer keyPath = new StringBuffer(255);
      keyPath.append(MxPathProperty.getExpandedPath("CONFIG").toString());
      keyPath.append("/certstor/");
      keyPath.append(MxKeystore.getKeystoreName());

      // Set here, before the engine, host and contexts are created, and set again by the base
      // class on each start and stop.
      System.setProperty("catalina.home", path);

      // A setting that is not a number makes the helper throw NumberFormatException, which aborts
      // construction.
      int debugLevel      = getGlobalSettingsIntProperty("Embedded.debug", 0);
      int sslDebugLevel   = getGlobalSettingsIntProperty("TomcatSSL.debug", 0);
      int httpDebugLevel  = getGlobalSettingsIntProperty("Tomcat.debug", 0);
      // Both buffer sizes default to 17408 bytes (17 KiB); the SSL and plain connectors read
      // separate keys.
      int bufferSize      = getGlobalSettingsIntProperty("Tomcat.buffersize", 17408);
      int sslBufferSize   = getGlobalSettingsIntProperty("TomcatSSL.bufferSize", 17408);

      int maxProcessors      = getGlobalSettingsIntProperty("Tomcat.maxProcessors", 150);
      int minProcessors      = getGlobalSettingsIntProperty("Tomcat.minProcessors", 25);
      int sslMaxProcessors   = getGlobalSettingsIntProperty("TomcatSSL.maxProcessors", 150);
      int sslMinProcessors   = getGlobalSettingsIntProperty("TomcatSSL.minProcessors", 25);

      MxServerProperty properties = new MxServerProperty();
      // Integer.parseInt throws if a property is missing or not numeric. The HTTP port is parsed
      // even when the HTTP connector stays disabled, so it must still be present.
      int sslPort                 = Integer.parseInt(properties.getProperty("MX_SOAP_PORT"));
      int sslPortWithClientAuth   = Integer.parseInt(properties.getProperty("MX_SOAP_SSO_PORT"));
      int httpPort                = Integer.parseInt(properties.getProperty("MX_SOAP_HTTP_PORT"));

      embedded.setDebug(debugLevel);

      embedded.setLogger(new SystemOutLogger());

      // The realm set on the engine covers every host and context added beneath it.
      StandardEngine engine = (StandardEngine)embedded.createEngine();
      engine.setRealm(new MxOsAuthenticate());
      engine.setDefaultHost("localhost");

      String soapappsPath = path+"/soapapps";

      // Web archives placed in soapapps are unpacked and deployed automatically, through the
      // HostConfig listener added to the host below.
      StandardHost host = (StandardHost)embedded.createHost("localhost", soapappsPath);
      host.setDebug(debugLevel);
      host.setUnpackWARs(true);
      host.setAutoDeploy(true);

      HostConfig hConfig = new HostConfig();
      hConfig.setDebug(debugLevel);
      hConfig.setUnpackWARs(true);
      hConfig.setLiveDeploy(true);

      // The empty context path makes this folder serve requests for "/".
      Context rootContext = embedded.createContext("", soapappsPath+"/ROOT");
      // Axis keeps the class loaders of its first look-up for good: taken here, the daemon's own,
      // rather than on the first call, the context's, which a stop of the server discards
      EngineConfigurationFactoryFinder.newFactory();

      // The tree is assembled from the bottom up (context into host, host into engine, engine into
      // embedded) before any connector is added.
      host.addChild(rootContext);
      host.addLifecycleListener(hConfig);

      engine.addChild(host);

      embedded.addEngine(engine);

      // create the WebService servlet connector

      CoyoteConnector sslConnector = (CoyoteConnector)embedded.createConnector(null, sslPort, true);
      // Both TLS connectors use the SSL-prefixed tuning values, not the plain HTTP ones.
      sslConnector.setBufferSize(sslBufferSize);
      sslConnector.setDebug(sslDebugLevel);
      sslConnector.setMaxProcessors(sslMaxProcessors);
      sslConnector.setMinProcessors(sslMinProcessors);

      // no client authentication required on port sslPort

      ServerSocketFactory sFac = sslConnector.getFactory();
      // Passing true for secure in createConnector makes this factory an SSL-capable Coyote
      // factory, so the cast holds.
      CoyoteServerSocketFactory sslFac = (CoyoteServerSocketFactory)sFac;

      sslFac.setKeystoreFile(keyPath.toString());
      sslFac.setKeystorePass(MxKeystore.xeKey.getStringKSPassword());
      sslFac.setClientAuth(false);
      sslFac.setProtocol("TLS");
      sslConnector.setFactory(sslFac);

      embedded.addConnector(sslConnector);

      // create the WebService servlet connector for SSO

      CoyoteConnector sslConnectorWithClientAuth = (CoyoteConnector)embedded.createConnector(null, sslPortWithClientAuth, true);
      sslConnectorWithClientAuth.setBufferSize(sslBufferSize);
      sslConnectorWithClientAuth.setDebug(sslDebugLevel);
      sslConnectorWithClientAuth.setMaxProcessors(sslMaxProcessors);
      sslConnectorWithClientAuth.setMinProcessors(sslMinProcessors);

      // client authentication required on port sslPortWithClientAuth

      ServerSocketFactory sFacWithClientAuth = sslConnectorWithClientAuth.getFactory();
      CoyoteServerSocketFactory sslFacWithClientAuth = (CoyoteServerSocketFactory)sFacWithClientAuth;

      sslFacWithClientAuth.setKeystoreFile(keyPath.toString());
      sslFacWithClientAuth.setKeystorePass(MxKeystore.xeKey.getStringKSPassword());
      // Here the TLS handshake requires a client certificate, checked against the trust store set
      // below.
      sslFacWithClientAuth.setClientAuth(true);

      sslFacWithClientAuth.setProtocol("TLS");
      sslConnectorWithClientAuth.setFactory(sslFacWithClientAuth);

      embedded.addConnector(sslConnectorWithClientAuth);

      // This is a JVM-wide system property, so it also changes the default trust store for other
      // SSL code in the process.
      System.setProperty("javax.net.ssl.trustStore", keyPath.toString());

     // The property must equal "true", ignoring case; it defaults to "false", which means no plain
     // HTTP listener.
     if (GlobalSettings.getProperty("HTTP_SOAP_PORT_ENABLE", "false").equalsIgnoreCase("true"))
        {
        // create the HTTP servlet connector

        CoyoteConnector httpConnector = (CoyoteConnector)embedded.createConnector(null, httpPort, false);
        httpConnector.setBufferSize(bufferSize);
        httpConnector.setDebug(httpDebugLevel);
        httpConnector.setMaxProcessors(maxProcessors);
        httpConnector.setMinProcessors(minProcessors);

        embedded.addConnector(httpConnector);
        }
      }

   private static int getGlobalSettingsIntProperty(String propName, int defaultValue)
      {
      // The default is turned into a string so that a missing setting parses back to the default;
      // for example, "Tomcat.minProcessors" unset gives "25" and then 25.
      return Integer.valueOf(GlobalSettings.getProperty(propName, Integer.toString(defaultValue)));
      }
   }
