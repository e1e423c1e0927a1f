/*
 * Starts a detached collector process: main takes the RO name and the collect time string from its
 * arguments, sets the default locale and the authentication keys, then builds the service. The
 * constructor parses the time, creates and starts an RMI server object for that RO and records the
 * collect time in DcController; any failure is logged rather than thrown.
 */
package com.hp.mx.core.tools.datacollection.detached;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.rmi.DcController;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.authenticate.MxAuthenticate;

import java.util.Locale;

public class DetachedCollectorService {

	private long collTime = 0;
       public static DebugSubsystem dbg = DcGlobals.roDebug;
       DcWatchDogThread watchThread;

	public DetachedCollectorService(String roName, String collTimeS) {
    // Set up the debug print statements
    DebugOutput.initializeServerSideDebugs("mxinventory");
    String METHOD_NAME = "DetachedCollectorService()";
        
    dbg.log(10, "Starting DetachedCollectorService() for " + roName + " Time " + collTime);
    dbg.enter("DetachedCollectorService()");
    try { 
      // If the text is not a number, collTime stays 0 and 0 is what reaches setCollectTime.
      collTime = Long.parseLong(collTimeS.trim());
    } catch (NumberFormatException e) {
      dbg.log(10, "Error");
    }
    dbg.log(10, "RoName " + roName + "collTime " + collTime);
    
     try { 
       // For roName "r1" and collTimeS "123" the name is "DetachedROr1123"; the unparsed text is
       // used.
       String serverName = "DetachedRO" + roName + collTimeS;
       DetachedDataCollectionProcessIfc detach = new DetachedDataCollectionProcessImpl(serverName);
       detach.startRMI(roName, collTimeS);
      
       dbg.log(10, "New Watch Dog thread " + roName + " " + collTime);
       DcController.setCollectTime(collTime);
     
     } catch (Exception e) {
       dbg.log(10, "Trouble: " + e);
     }

     dbg.exit("DetachedCollectorService()");
  }
       
  public static void main(String[] args) {
    String name = args[0];
    String collTimeS = args[1];
    Locale cmsLocale = MxCMS.getCMSLocale();
    Locale.setDefault(cmsLocale);

    try {
      MxAuthenticate.setKeys();
    } catch (Exception e) {}

    new DetachedCollectorService(name, collTimeS);
  }

}
