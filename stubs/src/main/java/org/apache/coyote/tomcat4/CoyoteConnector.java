// Stand-in for Tomcat 4.1's Coyote HTTP/1.1 connector (no served tomcat-coyote 4.1.x jar holds it).
// Catalina's Embedded.createConnector loads this class by name; it hands the work on to Catalina 4.1's
// own HTTP/1.1 connector, which is final and so is held rather than extended.
package org.apache.coyote.tomcat4;

import org.apache.catalina.Connector;
import org.apache.catalina.Container;
import org.apache.catalina.Lifecycle;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.LifecycleListener;
import org.apache.catalina.Request;
import org.apache.catalina.Response;
import org.apache.catalina.Service;
import org.apache.catalina.connector.http.HttpConnector;
import org.apache.catalina.net.ServerSocketFactory;

/**
 * Every call, lifecycle ones included, goes to the one HttpConnector in the field, so settings,
 * listeners and the initialize-then-start order all rest with it; Tomcat's own CoyoteConnector
 * instead serves requests through a Coyote protocol handler and has more setters than this class.
 */
public class CoyoteConnector implements Connector, Lifecycle {

    private final HttpConnector http = new HttpConnector();

    public void setAddress(String address) { http.setAddress(address); }
    public void setPort(int port) { http.setPort(port); }
    public int getPort() { return http.getPort(); }
    public void setBufferSize(int size) { http.setBufferSize(size); }
    public void setDebug(int debug) { http.setDebug(debug); }
    public void setMaxProcessors(int max) { http.setMaxProcessors(max); }
    public void setMinProcessors(int min) { http.setMinProcessors(min); }

    public Container getContainer() { return http.getContainer(); }
    public void setContainer(Container container) { http.setContainer(container); }
    public boolean getEnableLookups() { return http.getEnableLookups(); }
    public void setEnableLookups(boolean enable) { http.setEnableLookups(enable); }
    public ServerSocketFactory getFactory() { return http.getFactory(); }
    public void setFactory(ServerSocketFactory factory) { http.setFactory(factory); }
    public String getInfo() { return http.getInfo(); }
    public int getRedirectPort() { return http.getRedirectPort(); }
    public void setRedirectPort(int port) { http.setRedirectPort(port); }
    public String getScheme() { return http.getScheme(); }
    public void setScheme(String scheme) { http.setScheme(scheme); }
    public boolean getSecure() { return http.getSecure(); }
    public void setSecure(boolean secure) { http.setSecure(secure); }
    public Service getService() { return http.getService(); }
    public void setService(Service service) { http.setService(service); }
    public Request createRequest() { return http.createRequest(); }
    public Response createResponse() { return http.createResponse(); }
    public void initialize() throws LifecycleException { http.initialize(); }

    public void addLifecycleListener(LifecycleListener listener) { http.addLifecycleListener(listener); }
    public LifecycleListener[] findLifecycleListeners() { return http.findLifecycleListeners(); }
    public void removeLifecycleListener(LifecycleListener listener) { http.removeLifecycleListener(listener); }
    public void start() throws LifecycleException { http.start(); }
    public void stop() throws LifecycleException { http.stop(); }
}
