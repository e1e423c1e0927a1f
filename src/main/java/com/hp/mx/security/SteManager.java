package com.hp.mx.security;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.httpclient.MxHttpClientManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.IOException;
import java.net.URL;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.HttpMethodBaseSetters;
import org.apache.commons.httpclient.HttpsException;

public class SteManager
{

    // Debugging subsystem
    public static DebugSubsystem steDebug = DebugOutput.getDebugSubsystem("STE");


    /**
     * Processes STE requests. It substitutes the STE proxy in the requested
     * URL, carrying the user name and access level of the originator of the
     * request.
     *
     * @param theMethod The HttpMethodBase object that contains the request.
     * @param user The user attempting to run STE on the requested URL.
     * @param accessLevel The originator's device access level.
     */
    static public void executeMethod(   final HttpMethodBase    theMethod, 
                                        final MxUser            user, 
                                        final int               accessLevel)
        throws IOException, HttpsException
    {
        // The user name is guarded here because this is the only place that tolerates a null user;
        // the later paths call user.getNameString() unconditionally.
        DebugOutput.log(steDebug, 30, "[STE] executeMethod( " + theMethod.getURI() + ", " +
                                          ((user!=null) ? user.getNameString() : "null") + ", " +
                                          accessLevel + ")");

        // Only allow STE requests if the access level is greater than zero
        if (accessLevel <= 0)
        {
            // Reached for any access level of zero or below, so the request is answered with 401
            // and never leaves this process.
            DebugOutput.log(steDebug, 10, "[STE] 401: " + user.getNameString() + 
                                          " does not have STE rights. Not running " + theMethod.getURI());
            HttpMethodBaseSetters.setStatusCode(theMethod, HttpServletResponse.SC_UNAUTHORIZED);
            DebugOutput.log(steDebug, 25, "[STE] Response = " + theMethod.getStatusCode());
            return;
        } // if


        // The full original URI is kept so that the converted URL can be compared against it
        // below.
        String originalUrl = theMethod.getURI().toString();


        String method = theMethod.getName();

        // Only allow GET and POST through the proxy. 
        if ((!method.equalsIgnoreCase("get")) &&
            (!method.equalsIgnoreCase("post"))) {
            DebugOutput.log(steDebug, 10, "[STE] executeMethod: invalid method " + originalUrl);
            HttpMethodBaseSetters.setStatusCode(theMethod, HttpServletResponse.SC_METHOD_NOT_ALLOWED);
            DebugOutput.log(steDebug, 25, "[STE] Response = " + theMethod.getStatusCode());
            return;
        }

        // Convert the URL to substitute our proxy server, and change the
        // target username and access level.
        URL steUrl = SsoSteSupport.convertUrl(originalUrl, "/Proxy/STE", 
                                              user.getNameString(), accessLevel, null);

        // convertUrl returning an unchanged URL means no proxy substitution happened; sending it
        // on would hit the target directly, so this is treated as a server error instead.
        if (originalUrl.equals(steUrl.toString())) {
            DebugOutput.log(steDebug, 1, "[STE] executeMethod: did not convert URL " + originalUrl);
            HttpMethodBaseSetters.setStatusCode(theMethod, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            DebugOutput.log(steDebug, 25, "[STE] Response = " + theMethod.getStatusCode());
            return;
        }

        // Change the URL to be that of the proxy server, and execute the 
        // http method. 
        HttpMethodBaseSetters.setURI(theMethod, steUrl.toString());

        // The method object carries the response, so callers read the outcome from theMethod's
        // status code rather than from a return value.
        MxHttpClientManager.executeMethod(theMethod);
        DebugOutput.log(steDebug, 25, "[STE] Response = " + theMethod.getStatusCode());
    }
    

    /**
     * This overloaded method calls the other executeMethod if the node
     * supports STE. Otherwise, it returns a 404. 
     *
     * @param theMethod The HttpMethodBase object that contains the request.
     * @param user The user attempting to run STE on the requested URL.
     * @param target The MxNode object that represents the target of the STE.
     * @param accessLevel The originator's device access level.
     */
    static public void executeMethod(   final HttpMethodBase    theMethod, 
                                        final MxUser            user, 
                                        final MxNode            target,
                                        final int               accessLevel)
        throws IOException, HttpsException
    {
        // Unlike the three-argument form, both user and target must be non-null here.
        DebugOutput.log(steDebug, 30, "[STE] executeMethod( " + theMethod.getURI() + ", " +
                                          user.getNameString() + ", " +
                                          target.getNameString() + ", " +
                                          accessLevel + ")");


        // check for support of STE on the target
        int steSupport = target.getSteSupport();

        // if the target supports STE, then call the other form of the executeMethod
        if (steSupport >= 1) {

            // Any value of 1 or more counts as STE support; zero or negative falls through to 404.
            DebugOutput.log(steDebug, 30, "[SSO] STE attribute on target " + 
                                          target.getNameString() + ": " + steSupport);

            // The access-level and HTTP-method checks still run in the delegated call.
            executeMethod(theMethod, user, accessLevel);

        } else {

            // the target has no STE support
            DebugOutput.log(steDebug, 10, "[STE] 404: No STE on device. Not running " + theMethod.getURI());
            // No request is sent; the caller sees 404 as the status on theMethod.
            HttpMethodBaseSetters.setStatusCode(theMethod, HttpServletResponse.SC_NOT_FOUND);
        }
    }


    /**
     * This method handles requests to test STE with the CMS. It converts
     * the root URL to an STE proxy URL for a system test request.
     *
     * @param theMethod The HttpMethodBase object that contains the request.
     */
    static public void executeTestMethod(final HttpMethodBase theMethod)
        throws IOException, HttpsException
    {
        DebugOutput.log(steDebug, 30, "[STE] executeTestMethod()");


        String method = theMethod.getName();

        // Test requests accept GET only, narrower than the two methods allowed for normal STE.
        if (!method.equalsIgnoreCase("get")) {

            DebugOutput.log(steDebug, 10, "[STE] executeTestMethod: invalid method: " + method);
            HttpMethodBaseSetters.setStatusCode(theMethod, HttpServletResponse.SC_METHOD_NOT_ALLOWED);
            DebugOutput.log(steDebug, 25, "[STE] Response = " + theMethod.getStatusCode());
            return;
        }

        String originalUrl = theMethod.getURI().toString();

        // The only URL we want to allow through is the root. 
        if (!theMethod.getPath().equals("/")) {
            DebugOutput.log(steDebug, 10, "[STE] executeTestMethod: invalid URL " + originalUrl);
            // A non-root path is also answered with 405, the same code as a wrong HTTP method.
            HttpMethodBaseSetters.setStatusCode(theMethod, HttpServletResponse.SC_METHOD_NOT_ALLOWED);
            DebugOutput.log(steDebug, 25, "[STE] Response = " + theMethod.getStatusCode());
            return;
        }

        // Test requests run under a fixed user name and access level 2 instead of a real
        // originator.
        URL steUrl = SsoSteSupport.convertUrl(originalUrl, "/Proxy/STE",
                                              "IM7_SYSTEM_TEST_REQUEST",
                                              2, null);

        // This compares against getFile() (path and query) rather than the whole URL, unlike the
        // check in executeMethod.
        if (originalUrl.equals(steUrl.getFile())) {
            DebugOutput.log(steDebug, 1, "[STE] executeTestMethod: did not convert URL " + originalUrl);
            HttpMethodBaseSetters.setStatusCode(theMethod, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            DebugOutput.log(steDebug, 25, "[STE] Response = " + theMethod.getStatusCode());
            return;
        }

        HttpMethodBaseSetters.setURI(theMethod, steUrl.toString());
        MxHttpClientManager.executeMethod(theMethod);
        DebugOutput.log(steDebug, 25, "[STE] Response = " + theMethod.getStatusCode());
    }
}
