package com.hp.mx.cli.utilities;

import com.hp.mx.core.taskmanager.MxFailedWebLaunchException;
import com.hp.mx.core.taskmanager.MxInvalidRunnableTaskException;
import com.hp.mx.core.taskmanager.MxRunnableWebLaunchTask;
import com.hp.mx.core.taskmanager.MxWebLaunchHandler;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.utilities.MxGetHostName;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.rmi.RemoteException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class opens web launch tools in a browser from the command line. Relative tool URLs are
 * turned into absolute https URLs on the local host.
 */
public class MxCLIWebLaunchHandler implements MxWebLaunchHandler {

    // private data
    private static final String TRACER_NAME = "MxCLIWebLaunchHandler";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
    
    public MxCLIWebLaunchHandler() {
        super();
    }        
            
    /**
        Run the Web Launch tool. 

        @param runnableTool the runnable web launch task. 
        @throws MxFailedWebLaunchException if the Web Launch task cannot be run
        @throws RemoteException in rpc errors
     */
    public void runTool(MxRunnableWebLaunchTask runnableTool) 
    throws MxFailedWebLaunchException, RemoteException {
            
        // operation initialization
        final String METHOD_NAME = "runTool(MxRunnableWebLaunchTask)";
        DEBUG.enter( METHOD_NAME );
        
        String url;
        try {
            // Both task and tool errors are wrapped as MxFailedWebLaunchException, keeping only
            // the message.
            url = runnableTool.getMainURL();
            
        } catch (MxInvalidRunnableTaskException e) {
            throw new MxFailedWebLaunchException(e.getMessage());
            
        } catch (MxInvalidToolException e) {
            throw new MxFailedWebLaunchException(e.getMessage());
        }
       
        MxCLIBrowserController.displayURL(processURL(url));

        // return result
        DEBUG.exit( METHOD_NAME );
        return;        
        
    }

    private String processURL(String url) {
        
        // the url may be relative. In the case of CLI, the url must
        // be full, not relative to the document base.
        if (url.indexOf("://") > 0) { 
            // The check is > 0 rather than >= 0, so a URL that starts with "://" is treated as
            // relative.
            return url;
        }
       
        // get my hostname
        String localHost = MxGetHostName.getHostname();
        
        // if null or empty, return the relative url
        if (null == localHost || localHost.length() <= 0) {
            // With no hostname there is no way to build an absolute URL, so the relative URL is
            // returned unchanged.
            return url;
        }

        // my default is https port 50000, but try to fetch port from
        // the hpwebadmin settings.
        String https_port = "50000"; //my default, overridden by properties
        // A missing bundle or key leaves the 50000 default in place. Only MissingResourceException
        // is caught, so any other error from the path lookup propagates.
        try {
           // attempt to set port number from property file settings
           // get the hpwebadmin folder
           File hpwebadmin = MxPathProperty.getExpandedPath("MX_BASE_WEBADMIN_DIR");           
           
           // get the hpwebadmin lib folder
           File hpwebadminlib = new File(hpwebadmin, "lib");
           
           // find the hpwebadmin mxglobal.properties file
           String mxglobal = "/opt/hpwebadmin/lib/mxglobal";
           // If the lib folder does not exist, the fixed path is used as the bundle base name.
           if (hpwebadminlib.exists()) {
               mxglobal = new StringBuffer().append(hpwebadminlib.getAbsolutePath()).append(File.separator).append("mxglobal").toString();
           }
           

           // this will go looking for mxglobal.properties on the 
           // property file search path 
           ResourceBundle mxglobalProps = ResourceBundle.getBundle(mxglobal);
           // getString throws MissingResourceException for a missing key rather than returning
           // null. That exception is caught below.
           String port = mxglobalProps.getString("login.secure-port");
           if (null != port) {
               https_port = port;
           }
        } catch (MissingResourceException e) {
        }
    
        // create the url
        StringBuffer urlBuf = new StringBuffer(url.length() + 
            localHost.length() + https_port.length() + 10);
        urlBuf.append("https://");
        urlBuf.append(localHost);
        urlBuf.append(":");
        urlBuf.append(https_port);
        // Adds the separator only when the path lacks one, so the result never has a double slash.
        if (! url.startsWith("/")) {
            urlBuf.append("/");
        }
        urlBuf.append(url);

        return urlBuf.toString();
        
    }
    
}
