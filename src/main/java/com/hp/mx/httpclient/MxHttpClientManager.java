/*
 * Creates Apache Commons HttpClient instances and GET/POST method objects for the application. The
 * static block builds one pooled connection manager, capped per host by a global setting.
 * getHttpClient shares that pool only when the "http_conn_mgr_multi" debug switch is on; otherwise
 * each client gets its own connection manager. The request timeout is stored in seconds and
 * applied in milliseconds. setup() should run once at startup to configure log4j and SSL.
 */
package com.hp.mx.httpclient;

import com.hp.mx.database.GlobalSettings;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;
import com.sun.net.ssl.internal.ssl.Provider;

import java.io.IOException;
import java.security.Security;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpConnectionManager;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.log4j.PropertyConfigurator;

public class MxHttpClientManager
{
    /** HTTP Connection Manager for connection pooling. */
    private static MultiThreadedHttpConnectionManager connectionMgr = null;
    private static DebugSubsystem use_multi     = null;
    private static DebugSubsystem httpClientDbg = null;

    static
    {
        // 5 is passed as the default per-host connection limit.
        int max_conn = GlobalSettings.getPropertyAsInt("http_client_max_conn_per_host", 5);

        // initialize HTTP connection manager for connection pooling.
        connectionMgr = new MultiThreadedHttpConnectionManager();
        connectionMgr.setMaxConnectionsPerHost(max_conn);
        
        httpClientDbg = DebugOutput.getDebugSubsystem("SSL(Client)");
            
        use_multi = DebugOutput.getDebugSubsystem(
            "http_conn_mgr_multi",
            "Enable to use multi threaded connection mgr in http client");
    }
    
    public static HttpClient getHttpClient()
    {
        // With the default of 15 seconds, the client receives 15000 ms.
        int timeoutSetting = GlobalSettings.getPropertyAsInt("http_request_timeout", 15);
        // We're storing this in seconds but HttpClient expects milliseconds.
        return getHttpClient(timeoutSetting*1000);
    }
    
    public static HttpClient getHttpClient(int timeout)
    {
        HttpClient client = null;

        // Without the switch, each client uses the library's own default connection manager, so
        // nothing is pooled between calls.
        if (use_multi.check(1))
            client = new HttpClient(connectionMgr);
        else
            client = new HttpClient();
        
        client.setConnectionTimeout(timeout);
        // The same value bounds both establishing the connection and waiting for data on it.
        client.setTimeout(timeout);
        
        return client;
    }
    
    public static HttpMethodBase getMethod(String method, String url)
    {
        // Matching is exact and case-sensitive, so "get" or "PUT" leaves this null, and the caller
        // must check. A null method name throws NullPointerException.
        HttpMethodBase o = null;

        // create method object
        if (method.equals("GET"))
            o = (HttpMethodBase)(new GetMethod(url));
        else if (method.equals("POST"))
            o = (HttpMethodBase)(new PostMethod(url));

        if (o != null)
        {
            // Redirect responses are returned to the caller rather than followed.
            o.setFollowRedirects(false);

            // allow bad headers.
            o.setStrictMode(false);
        }
        
        return o;
    }
    
    public static void executeMethod(HttpMethodBase meth)
        throws HttpException, IOException
    {
        // Each call builds a new client with the configured default timeout.
        getHttpClient().executeMethod(meth);
    }

    static HttpConnectionManager getDefaultConnectionManager()
    {
        return (HttpConnectionManager)connectionMgr;
    }

    /**
     * Performs some one-time setup, adding providers, etc.  Call this as
     * your application starts up.
     */
    public static void setup()
    {
        // Setup log4j
        String logProp = (MxPathProperty.getExpandedFilePath("CONFIG", "log4j.props")).getAbsolutePath();
        PropertyConfigurator.configure(logProp);

        Security.addProvider(new Provider());

    // protocol handlers using com.sun.net.ssl
    System.setProperty("java.protocol.handler.pkgs", 
                       "com.sun.net.ssl.internal.www.protocol" +
                       "|org.apache.naming.resources");
    
    String sslDebug = GlobalSettings.getProperty("ssldebug", "");
    // An empty setting leaves javax.net.debug untouched.
    if( sslDebug != null && sslDebug.length() > 0 ) {
        System.setProperty("javax.net.debug", sslDebug );
    }
    }
    
}
