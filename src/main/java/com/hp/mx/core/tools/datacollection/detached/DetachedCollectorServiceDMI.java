package com.hp.mx.core.tools.datacollection.detached;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.rmi.DcController;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.authenticate.MxAuthenticate;

/**
 * Variant of DetachedCollectorService for the HP-UX DMI collector; its constructor does the same
 * RMI startup.
 */
public class DetachedCollectorServiceDMI {

	private static final String TRACER_NAME = "DetachedCollectorServiceDMI";
       public static DebugSubsystem dbg = DcGlobals.roDebug;

	private long collTime = 0;

       DcWatchDogThread watchThread;

    private static String serverURL = null;
    
	public DetachedCollectorServiceDMI(String roName, String collTimeS) {
        String METHOD_NAME = "DetachedCollectorService()";
        
        // Logs collTime before parsing, so the value shown is always 0.
        dbg.log(10, "Starting DetachedCollectorService() for " + roName + " Time " + 
                        collTime);
      dbg.enter("DetachedCollectorService()");
        try { 
               // On a parse failure collTime stays 0, which disables the watchdog's collect-time
               // exit.
               collTime = Long.parseLong(collTimeS.trim());
        } catch (NumberFormatException e) {
            dbg.log(10, "Error");
        }
        dbg.log(10, "RoName " + roName + "collTime " + collTime);
        try { 
          // The untrimmed collTimeS is used in the name, so surrounding whitespace yields a
          // different server name.
          String serverName = "DetachedRO" + roName + collTimeS;

          // Create the RMI server object for this collector and start it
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
       // The RO name is always "-DMI"; as for DetachedCollectorService, the launcher passes the
       // RO name and then the collect time (args[1]).
       String name = "-DMI";
 
       try {
         MxAuthenticate.setKeys();
        } catch (Exception e) {}

       new DetachedCollectorServiceDMI(name, args[1]);
    }

}
