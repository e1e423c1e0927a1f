/*
 * Fills a UrlObject with the lockdown column link for a device, using the device's lockdown state
 * read from the lockdownStatus table.
 */
package com.hp.mx.core.nodemanager.components;

import com.hp.mx.core.alertmanager.receivers.SWComponentEventHandler;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.portal.applet.view.tableview.UrlObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class LockdownStatusURLGenerator
{
	
	

	   protected static void getLockdownStatusURL(MxNode device, UrlObject uo,
	                                           MxUser user)
	   {


		int IsPVMLicensed=-1;
		int pvmState = 0;

		GlobalSettings.getProperty("LockdownModuleURL", "/mxportal/VPM/column/vpmColMain.jsp");

		device.getDeviceLinkName();

		String ErrorURL = null;
		ErrorURL = new String("/mxportal/VPM/column/vpmColMain.jsp?Error=1");
		   MxCoreTransaction myTransaction = null;
		   MxNode MyNode = null;
		   Connection myConnection=null;
		  	Statement myStatement = null;
		    ResultSet myResultSet=null;

      try
      {

         // Set to the error link first, so any failure before the final URL is built leaves that
         // link in place.
         uo.url = ErrorURL;
         myTransaction = new MxCoreTransaction(user.getObjectID());
         MyNode = MxNodeController.getDefaultController().getNode(myTransaction, device.getObjectID(), false);
	     int count=0;
					try{

						myConnection = DatabaseManager.getDefaultDatabase().getConnection("PVM clicks");
						myStatement = myConnection.createStatement();
						myResultSet=myStatement.executeQuery("select COUNT(*) as PVMCHK from lockdownStatus where DeviceKey="+device.getDeviceKey());

						    		while(myResultSet.next()){

								count = myResultSet.getInt("PVMCHK") ;

							}

						// A device with no row gets state 100. For example, device key 42 named
						// web1 with no row gives
						// /mxportal/VPM/column/vpmColMain.jsp?devID=42&pvmState=100&devName=web1.
						if ( 0 < count)
							{

							 myResultSet=myStatement.executeQuery("select ldstatus from lockdownStatus where deviceKey="+device.getDeviceKey());
		                					if(myResultSet.next()){
								pvmState=myResultSet.getInt("ldstatus");
							}
						}
		    			else
					{
			    			pvmState=100; // no lockdown status row for this device

					}

					uo.url= new StringBuffer().append(new String("/mxportal/VPM/column/vpmColMain.jsp?devID=" + device.getDeviceKey())).append("&pvmState=").append(pvmState).append("&devName=").append(device.getDeviceName()).toString();
					uo.displayMode = 1;

		    		}
					catch (Exception e)
					{
				System.out.println("in LockdownStatusURLGenerator.getLockdownStatusUrl - error getting db connection: " + e);
					}
		       		finally
					{
				        // Runs whether or not the queries succeed, closing the connection,
				        // statement and result set together.
				        SWComponentEventHandler.closeConnection(myConnection,myStatement,myResultSet);
					}



      }
      catch (Exception e)
      {
        System.out.println("in LockdownStatusURLGenerator.getLockdownStatusUrl - error retrieving node: " + e);
      }
      // Runs after both try blocks on every path, so displayMode always ends as 2, replacing the 1
      // set after the URL is built.
      uo.displayMode = 2;
      return;
   }
}
