/*
 * Sets up the web server part of the product. configure() first runs a certificate-creating
 * command executor; then, on any platform but Windows, it runs the mxtomcatconfig script with -a
 * and starts Tomcat through tomcat4ctl. unconfigure() runs the same script with -r, and update()
 * repeats only the Tomcat step without making a new certificate. configure() and update() report
 * success only when the script step succeeded and the xeKey keystore file exists, so a good script
 * run still yields false without the keystore.
 */
package com.hp.mx.config;

import com.hp.mx.cli.executors.MxPasswordNewCertCLIExecutor;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.MxKeystore;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;

/**
 * The configuration task that configures (or reconfigures)
 * X-Engine web server
 * <code>Tomcat</code>
 *
*/
public class MxConfigTask_WebServerConfig extends MxConfigurableTask
{
    private final static MxTracer DEBUG = new MxTracer(MxConfigTask_WebServerConfig.class);

    public static final String DESCRIPTION = "Web Server";
   
    public MxConfigTask_WebServerConfig()
    {
    }
 
    public boolean checkConfig() throws MxConfigException
    {
        // anything to check?
        return true;
    }


    /**
     * Any exception from certificate creation or the Tomcat step is traced, the method exit is
     * logged, and the exception is rethrown wrapped in MxConfigException, so callers never see a
     * raw exception.
     */
    public boolean configure() throws MxConfigException
    {
        final String METHOD_NAME = "configure()";
        DEBUG.enter(METHOD_NAME);

        boolean retval = true;

        try
        {
            // Make cert.
            MxPasswordNewCertCLIExecutor myExec = new MxPasswordNewCertCLIExecutor();
            myExec.execute();
        
            // On Windows no script runs and retval stays true, so the result rests only on
            // isConfigured().
            if ( !MxCMS.isWindows() )
                retval = configureTomcat();
        }
        catch(Exception e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxConfigException(e);
        }
        DEBUG.exit(METHOD_NAME);
        return ( isConfigured() && retval );
    }

    /**
     * Unlike configure(), the result ignores isConfigured(), and the keystore file is left in
     * place.
     */
    public boolean unconfigure() throws MxConfigException
    {
        boolean retval = true;
        
        try
        {
            if ( !MxCMS.isWindows() )
                retval = unconfigureTomcat();
            else
                retval = true;
        }
        catch(Exception e)
        {
            throw new MxConfigException(e);
        }
        
        return retval; 
    }
    
    /**
     * Same path as configure() minus the certificate step, so an existing keystore is reused.
     */
    public boolean update() throws MxConfigException
    {
        boolean retval = true;

        try
        {
            if ( !MxCMS.isWindows() )
                retval = configureTomcat();
        }
        catch(Exception e)
        {
            DEBUG.exception(e);
        
            throw new MxConfigException(e);
        }
        return ( isConfigured() && retval );
    }
    
    public String getDescription()
    {
        return DESCRIPTION;
    }

    public boolean isConfigured()
    {
        // Being configured means only that the keystore file exists on disk.
        return ( MxKeystore.xeKey.existsFile() );
    }
    
    private boolean unconfigureTomcat() throws Exception
    {
        boolean retval = true;
        
	    // If the script is absent under WEBADMIN/bin, nothing runs and the method returns true.
	    File webadBasePath = MxPathProperty.getExpandedPath("WEBADMIN");

	    /**
	     * Construct the path to mxtomcatconfig file
	     */
	    File webadBinPath = new File(webadBasePath, "bin");
	    File configFile = new File(webadBinPath, "mxtomcatconfig");

	    /**
	     * Check if mxtomcatconfig exists
	     */
	    if ( configFile.exists() )
	    {
	        Runtime rt = Runtime.getRuntime();

         	/**
         	 * Prepare the command to run
         	 */
	        String command = configFile.getAbsolutePath() + " -r";

	        DEBUG.log("Executing : " + command);
	        Process process = rt.exec(command);
	        // waitFor() blocks until the script ends, which is needed before exitValue() can be
	        // read without an exception.
	        process.waitFor();

	        int exit = process.exitValue();
	        // Only a positive exit code counts as failure: exit 0 keeps true, exit 1 gives false.
	        if ( exit > 0 )
	            retval = false;
	    }

        return retval;
    }
    
    private boolean configureTomcat() throws Exception
    {
        boolean retval = true;
        
	    File webadBasePath = MxPathProperty.getExpandedPath("WEBADMIN");

	    /**
	     * Construct the path to mxtomcatconfig file
	     */
	    File webadBinPath = new File(webadBasePath, "bin");
	    File configFile = new File(webadBinPath, "mxtomcatconfig");

	    /**
	     * Check if mxtomcatconfig exists
	     */
	    if ( configFile.exists() )
	    {
	        Runtime rt = Runtime.getRuntime();

         	/**
         	 * Prepare the command to run
         	 */
	        String command = configFile.getAbsolutePath() + " -a";

	        DEBUG.log("Executing : " + command);
	        Process process = rt.exec(command);
	        process.waitFor();

	        int exit = process.exitValue();
	        if ( exit > 0 )
	            retval = false;
	    }

        // Start tomcat.
	    File tomcatFile = new File(webadBinPath, "tomcat4ctl");

	    // Tomcat is started even when the -a step failed, and its exit code is never read, so
	    // retval reflects only mxtomcatconfig.
	    if ( tomcatFile.exists() )
	    {
         	/**
         	 * Prepare the command to run
         	 */
	        String command = tomcatFile.getAbsolutePath() + " start";

	        DEBUG.log("Executing : " + command);
	        Runtime rt = Runtime.getRuntime();
	        Process process = rt.exec(command);
	        process.waitFor();
	    }
        return retval;
    }

}
