package com.hp.mx.config;

import com.hp.mx.core.automation.ConstructionStorage;
import com.hp.mx.core.automation.InitializationEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.controllers.MxToolController;
import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.controllers.VCRepositoryController;
import com.hp.mx.core.nodegroupmanager.MxNodeGroupManager;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.querymanager.View;
import com.hp.mx.core.tools.datacollection.rmi.DcUtility;
import com.hp.mx.core.tools.discovery.DiscoverTheCMSLocalHost;
import com.hp.mx.core.tools.reporting.SQLBase;
import com.hp.mx.core.wmiproxymanager.checkWMIProxy;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.devtool.dbinit.InitServiceQuery;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Class for initializing the MxEngine at startup.
 *
 * <p>Provides the method "setup" which runs when the application is
 * started.</p>
 *
 */
public class MxInit
{
    /** Name of the Tracer used by this utility.  */
    public static String TRACER_NAME = "MxInit";
    
    /** The tracer used for debugging */
    private static MxTracer DEBUG = new MxTracer(TRACER_NAME);

    /**
     * Shared lock object for setup.
     */
    public static Object ourSetupLock = new Object();

    /**
     * The setup routine
     * @param args - passed on to checkServicesDbState
     */
    public static void setup(String[] args)
    {
      final String METHOD_NAME = "setup()";

      DEBUG.enter(METHOD_NAME);

      // Cause the xengine node(s) to be in the persistent store to begin with.

      long st = System.currentTimeMillis();
      System.out.print("loading all nodes into cache");
      try 
      {
          // Called for its side effect of loading the node cache; the result is not kept.
          MxNodeController.getDefaultController();// refresh cache
      } catch (MxObjectPersistenceException ex) { 
          System.out.print("Error loading all nodes into cache" + ex);
          ex.printStackTrace();
      }
      // Prints the time in milliseconds that cache loading took.
      System.out.println(" in " + (System.currentTimeMillis() - st));
      
    // This will cause the default user controller to be initialized
    // and loaded with all of the users in the database.
    try
    {
      MxUserController.getDefaultController();
    }
    catch (MxObjectPersistenceException ex)
    {
      System.out.print("Error loading user controller" + ex);
      ex.printStackTrace();
    }
    
    
    // This will cause the default authority controller to be initialized
    // and loaded with all of the authorities in the database.
    try
    {
      MxToolController.getDefaultController();
    }
    catch (MxObjectPersistenceException ex)
    {
      System.out.print("Error loading auth controller" + ex);
      ex.printStackTrace();
    }

    // This will cause the default alert controller to load all of the
    // Event Types defined in the database into local cache.
    System.out.println("Caching event types... ");
    try
    {
        AlertController.getDefaultController();
    }
    catch (MxObjectPersistenceException ex)
    {
      System.out.println("Error loading alert types ");
    }

    // Picks the strategy for this database state and populates it before the CMS node is ensured.
    MxDBPopulationStrategy strategy = MxDBPopulationStrategy.determineStrategy();
    strategy.populate();

    System.out.println("Ensuring the CMS exists in repository ");
    // Node groups below need the CMS device, so it must exist in the repository first.
    DiscoverTheCMSLocalHost.ensureTheXeHostExists(true);
    MxNode cmsDevice = DiscoverTheCMSLocalHost.getTheXeDevice();

    try {
      MxNodeGroupManager.getDefaultManager().initializeBuiltinNodeGroups(cmsDevice.getObjectID());
    } catch (MxObjectPersistenceException ex) {
		System.out.println("Error initializing node groups");
    }
    View.initializeCache();
    ConstructionStorage.getDefaultAutomationEngine();

    cleanDeviceAndNoticeTables();

    // Order kept as written: 2 before 0.
    MxDBPopulationStrategy.setupXmlFiles(2);
    MxDBPopulationStrategy.setupXmlFiles(0);
   
    checkServicesDbState(args);

    /* Start the data collection JVMs */
    DcUtility.startAllDcJVMs();

    try {
    	VCRepositoryController.getDefaultController();
    }catch (Throwable e) {
    	System.out.println("in HP SIM startup - error retrieving VC Repository controller");
    }

    //add CMS wmi proxy automatically
	try {
	   String os = System.getProperty("os.name");
	   // WMI proxy is added only when the OS name starts with WINDOWS, case-insensitive.
	   if (os.toUpperCase().startsWith("WINDOWS")) {
	   	checkWMIProxy.forceToAddWMIProxy();
	   }
	}catch (Exception e) {
	   System.out.println("in HP SIM startup - error add CMS's WMI Proxy");
	}
	checkWMIProxy.getWBEMnonSSLfromProp();
	SQLBase.init();
   
    //fire off an MAEngine event
    InterconnectEngine.maEngine.fireEvent(new InitializationEvent(new Object()));
 
    DEBUG.exit(METHOD_NAME);
  }
  
	/**
	 * Does nothing unless ServiceComponentExist is yes. The one-time init runs only when enabled
	 * and first-time are both yes; ServiceFirstTime becomes no only after initialize() succeeds,
	 * so it is retried on the next startup. argv is not used.
	 */
	public static void checkServicesDbState(String[] argv)
	{
		// retrieve global setting
		String ServiceFirstTimeStr = "true";
		// The "true" initial value is always overwritten; a missing setting reads as no.
		ServiceFirstTimeStr = GlobalSettings.getProperty("ServiceFirstTime", "no");
		String ServiceComponentExistStr = GlobalSettings.getProperty("ServiceComponentExist", "no");
		String ServiceEnableStr = GlobalSettings.getProperty("ServiceEnable", "no");
		String ServiceLinkStr = GlobalSettings.getProperty("ServiceMainPage", "");

		if (ServiceComponentExistStr.equalsIgnoreCase("yes")) {
			if (ServiceEnableStr.equalsIgnoreCase("yes") && ServiceFirstTimeStr.equalsIgnoreCase("yes")) {
				InitServiceQuery InitService = new InitServiceQuery();
				
				if (InitService.initialize()) {
					ServiceFirstTimeStr = "no";
					GlobalSettings.setProperty("ServiceFirstTime", ServiceFirstTimeStr);
				}
			}

			if (ServiceEnableStr.equalsIgnoreCase("yes")) {
				InitServiceQuery.addExternalLink(ServiceLinkStr);
			}else {
				InitServiceQuery.removeExternalLink();
			}
		}
	}

	/**
	 * Cleans the device and notice tables from entries to devices that no 
	 * longer exist.
	 */
	private static void cleanDeviceAndNoticeTables()
	{
		// Uses the no-exception controller getter, so no persistence exception is caught here.
		MxNodeController.getDefaultControllerNoEx().verifyNodeDbIntegrity();
	}
}
