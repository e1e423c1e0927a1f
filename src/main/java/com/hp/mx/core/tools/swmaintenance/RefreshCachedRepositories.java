/*
 * Each time this automation component is asked for its output state, it builds a core transaction
 * for the fixed user name "mxadmin" and asks the default repository controller to refresh its
 * cached repositories. Any exception from that work is logged only when debugging is enabled, and
 * the method returns true whether or not the refresh succeeded.
 */
package com.hp.mx.core.tools.swmaintenance;

import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.controllers.VCRepositoryController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * Automation component that refreshes the cached repositories.
 * 
 *
 */
public class RefreshCachedRepositories extends ManagementAutomatableAdapter
{

	private static DebugSubsystem	myDebug = DebugOutput.getDebugSubsystem(	"SoftwareDeployment");

	
	
	public String ComponentName()	{	return "RefreshCachedRepositories";	}
	public void	  destroy()	{	}
	

	/**
	 * Refreshes the cached repositories as the admin user.
	 * 
	 * @param comingFromPath
	 * @return always true
	 */

	public boolean determineOutputState(boolean comingFromPath)
	{

		// The catch covers building the user ID and the transaction as well as the refresh, so
		// none of their failures reach the automation engine.
		try
		{
			MxObjectID adminID = new MxObjectID( new MxUserName( "mxadmin") );
			MxCoreTransaction coreTrans = new MxCoreTransaction( adminID );
			
		VCRepositoryController.getDefaultController().refreshCachedRepositories(coreTrans );
		}
		catch (Exception e)
		{
			if (DebugOutput.debugEnabled) myDebug.log(30,"in RefreshCachedRepositories.determineOutputState - exception: " + e);
		}
		
		return true;
	}
}
