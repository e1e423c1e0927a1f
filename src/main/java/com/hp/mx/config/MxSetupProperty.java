package com.hp.mx.config;

import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.MxPropertyFile;
import com.hp.mx.utilities.MxUndefinedPropertyException;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;

/**
 * Used to maintain setup state information<br>
 */
public class MxSetupProperty extends MxPropertyFile
{
	/**
	 * String used to signify this class in output.
	 */
	public static final String TRACER_NAME = "MxSetupProperty";
	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
	private static final String PROPERTY_FILE =	"setup.properties";
	private static final String PROPERTY_PATH = "CONFIG";
	private static final String PROPERTY_HEADER = "--- Do NOT edit ---";
	
	/**
	 * Used as a value for Server or Agent setup setting.
	 */
	public static final String TRUE = "1";
	/**
	 * Used as a value for Server or Agent setup setting.
	 */
	public static final String FALSE = "0";

	/**
	 * Default value to set for agent setup if not in properties file.
	 */
	public static final String DEFAULT_MX_CONFIGURED_AGENT	= FALSE;
	/**
	 * Default value to set for mxserver setup if not in properties file.
	 */
	public static final String DEFAULT_MX_CONFIGURED_SERVER	= FALSE;
	/**
	 * Default value to set for Agent daemon to be started.
	 */
	public static final String DEFAULT_MX_START_AGENT			= FALSE;
	/**
	 * Default value to set for Server daemon to be started.
	 */
    public static final String DEFAULT_MX_START_SERVER			= FALSE;
    /**
    * Default value to set for MxSetup started with reboot option.
    */
   public static final String DEFAULT_MX_INSTALLED_WITH_REBOOT			= FALSE;
    
    
    /**
	 * Default value to set for mysql setup if not in properties file.
	 */
	public static final String DEFAULT_MX_CONFIGURED_MYSQL = FALSE;
	/**
	 * Default value to set for Tomcat setup if not in properties file.
	 */
	public static final String DEFAULT_MX_CONFIGURED_TOMCAT = FALSE;


	/**
	 * Setup string used in property file.
	 */
    public static final String SERVER_START		= "MX_START_SERVER";
	/**
	 * Setup string used in property file.
	 */
	public static final String AGENT_START		= "MX_START_AGENT";
	/**
	 * Setup string used in property file.
	 */
	public static final String SERVER_SETUP		= "MX_CONFIGURED_SERVER";
	/**
	 * Setup string used in property file.
	 */
	public static final String AGENT_SETUP		= "MX_CONFIGURED_AGENT";
	/**
	 * This is used to store the previous version running on the target machine
	 */
	public static final String PREVIOUS_VERSION = "MX_PREVIOUS_VERSION";
	/**
	 * This is used to store the version we are installing to the target machine
	 */
	public static final String INSTALL_VERSION = "MX_INSTALL_VERSION";  
	
	/**
	 * This is used to store if the install was done with reboot.
	 */
	public static final String INSTALL_REBOOT = "MX_INSTALLED_WITH_REBOOT";  
	
	/**
	 * This is used to represent the flag that states mysql being configured
	 */
	public static final String MYSQL_SETUP = "MX_CONFIGURED_MYSQL";
	/**
	 * This is used to represent the flag that states Tomcat being configured
	 */
	public static final String TOMCAT_SETUP = "MX_CONFIGURED_TOMCAT"; 
	
	/**
	 * Constructor
	 *
	 */
	public MxSetupProperty()
	{
		super();
		DEBUG.enter("<init>MxSetupProperty()");

		File path = MxPathProperty.getExpandedPath(PROPERTY_PATH);
		File file = new File( path, PROPERTY_FILE );

		setFile(file);
		DEBUG.exit("<init>MxSetupProperty()");
	}
	
	/**
	 * This is a wrapper for readProperty to return true or false.
	 * @param property - property key that states if true or false (1 or 0)
	 * @return Return true or false depending on contents of property file
	 */
	public boolean isTrue(String property)
	{
		String retval = FALSE;
		try
		{
			retval = this.getProperty( property );
		}
		catch (MxUndefinedPropertyException e)
		{
			// don't do anything
		}
		return retval.equals(TRUE);
	}
}
