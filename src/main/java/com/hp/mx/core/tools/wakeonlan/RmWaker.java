package com.hp.mx.core.tools.wakeonlan;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.protocol.reachable.Reachable;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Vector;

public class RmWaker 
{
  private String strMod = "RmWaker.RmWaker.";
   
  private int avgSysBootUpTime      = 120;  // secs
  // get the system status bootPreviewTime secs after the wakeup,
  // before the avg bootup time has passed
  private int bootPreviewTime       = 60;  
  private int shortPingRetries      = 1; 
  private int shortPingTimeout      = 1;
  /**
   * Worst-case seconds one quick ping can take, which is charged against timeLeft up front. With
   * the defaults this is 2.
   */
  private int shortPingLatency      = (1+shortPingRetries)*shortPingTimeout;
  private int longPingRetries       = 2; 
  private int longPingTimeout       = 4;
  private int longPingLatency       = (1+longPingRetries)*longPingTimeout;
  private int safetyMargin          = 10;
  /**
   * Worked total with the defaults: short latency (1+1)*1 = 2, long latency (1+2)*4 = 12, so 120 +
   * 3*2 + 2*12 + 10 = 160 seconds.
   */
  private int RmWkrTimeLim          = avgSysBootUpTime + 
                                      3*shortPingLatency + 
                                      2*longPingLatency +
                                      safetyMargin;  // secs
  private int RmWkrServiceStartWait = 45; // default value in case GlobalSettings missing.
  /**
   * This is shared by every method on the instance. Each public entry point resets it, so calls on
   * one instance must not overlap.
   */
  private int timeLeft              = 0;
    
  /**
   * This is built from the computed limit before the constructor runs, so the settings default is
   * 160 unless RmWkrTimeLim changes.
   */
  private String defaultTimeLimStr  = "" + RmWkrTimeLim; 
  private String RiGrFailStr  		= ""; 
  
  private static final String RibRiloeGromit                    = "RIMP";
  private static final String RIMP_DBTABLE                      = "management_processor_associations";
  private static final String RIMP_DB_DEVKEY                    = "DeviceKey"; 
  private static final String RIMP_ON                           = "on";
  private static final String RIMP_OFF                          = "off";
  private static final String RIMP_STBY                         = "standby";

  // return codes
  private  static final int TIMESUP   = 100;
  private  static final int TIMEDOUT  = 101;
  private  static final int PINGBAD   = 201;
        
  public static DebugSubsystem RmWkr = DebugOutput.getDebugSubsystem( "RmWaker" );
  
  
  public RmWaker() 
  {                
    //try Getting info from GlobalSettings file to allow easy runtime changes 
    Integer temp;
    
    // A non-numeric setting throws NumberFormatException out of the constructor. A negative value
    // is clamped to 0, which makes a wake give up after the first quick ping.
    temp           = new Integer( GlobalSettings.getProperty( "remoteWakeup_timeout", defaultTimeLimStr ));
    RmWkrTimeLim   = Math.max( temp.intValue(), 0 );
    
    temp = new Integer( GlobalSettings.getProperty( "remoteWakeup_servicestartsec", "45" ));
    RmWkrServiceStartWait = Math.max( temp.intValue(), 0 );
  }

  /* Wake a system via magic packet.  Default timeout. */
  public int wakeSys( int devKey ) 
  {
    return wakeSys( devKey, RmWkrTimeLim );
  }
  
  /* Wake a system via magic packet.  Specific timeout. */
  public int wakeSys( int devKey, int timeLim ) 
  {
   String strMeth = strMod + "wakeSys(" + devKey + ", " + timeLim + ") -- ";

   Integer deviceKey = new Integer( devKey );
   
   MxNode dev  = MxNodeController.getDefaultControllerNoEx().getNodeByKey( deviceKey );
  
    if( null == dev )
    {
	    DebugOutput.log( RmWkr, 5, strMeth + "null dev based on devkey=" + devKey );  
	    return -4;
    }
    else
       return wakeViaMp( dev, timeLim );
  }

  /* Use Mp method only to wake a system.  Default timeout. */
  public int wakeMpSys(int devKey) {
      
            String strMeth = strMod + "wakeMpSys(" + devKey + ") -- ";
            
            Integer deviceKey = new Integer( devKey );
            
            MxNode device  = MxNodeController.getDefaultControllerNoEx().getNodeByKey( deviceKey );
           
             if( null == device )
             {
                    DebugOutput.log( RmWkr, 5, strMeth + "null device!" );
                    return -4;
             }
            return wakeViaMp( device, RmWkrTimeLim );

   }   
  
  /* Use Mp method only to wake a system.  Specific timeout. */
  public int wakeMpSys(int devKey, int timeLim) {
      
            String strMeth = strMod + "wakeMpSys(" + devKey + ", " + timeLim + ") -- ";
            
            Integer deviceKey = new Integer( devKey );
            
            MxNode device  = MxNodeController.getDefaultControllerNoEx().getNodeByKey( deviceKey );
           
             if( null == device )
             {
                    DebugOutput.log( RmWkr, 5, strMeth + "null device!" );
                    return -4;
             }
            return wakeViaMp( device, timeLim );

   }
   
  /* RiGr wakeup is not supported.  Default timeout. */
  public int wakeRiGrSys(int devKey ) {
      return wakeRiGrSys( devKey, RmWkrTimeLim );
   }

  /* RiGr wakeup is not supported.  Specific timeout. */
  public int wakeRiGrSys(int devKey, int timeLim ) {

            String strMeth = strMod + "wakeRiGrSys(" + devKey + ", " + timeLim + ") -- ";
            // always returns RC_WAKE_FAILED_RIGR_NOT_SUPPORTED for XE 3.0 due to RIMP dev couldn't support Remote Wakeup!
            DebugOutput.log( RmWkr, 5, strMeth + "always returns RC_WAKE_FAILED_RIGR_NOT_SUPPORTED for XE 3.0 due to RIMP dev couldn't support Remote Wakeup!");  
            // This always fails with -100 without contacting the device, regardless of timeLim.
            return -100; 

   }
 
  /* Query default timeout value. */
  public int getDefaultTimeLimit()
  {
         return RmWkrTimeLim;
  }

  /* Get the RiGrFailStr Details. */
  public String getRiGrFailStr()
  {
         return RiGrFailStr;
  }


// private methods  
    
    
  /////////////////////////////
  // wakeViaMp
  // tries to wake a device via magic packet
  /////////////////////////////
  private int wakeViaMp( MxNode device, int timeLim )
  {
	  String strMeth = strMod + "wakeViaMp(" + ", " + timeLim + ") -- ";
      // Every ping and sleep below subtracts from this budget. Failures are detected by checking
      // whether it has dropped to zero or below.
      timeLeft = timeLim;  // init the timeout variable
  
      // first check for a working Mag Pac path to the device
      // get magpac list from a device
     boolean badMacAddr = false;
     Vector MPdat = new Vector();
     DebugOutput.log( RmWkr, 20, strMeth + "calling device.getMagPacData() for device " + 
    		 device.getDeviceName()); 
     MxNodeController.getDefaultControllerNoEx().getMagPacData(device, MPdat); 
     DebugOutput.log( RmWkr, 20, strMeth + "returned from device.getMagPacData() for device " + 
    		 device.getDeviceName()); 
    			 
     MagicPacket magPac = new MagicPacket();
     // process magpacdata records to find a working path to the device 
     
     int nicCount = 0;
     int rc = 0;
     for ( Enumeration mpEnum = MPdat.elements(); mpEnum.hasMoreElements();)
     {
       
            nicCount++;
            String[] mpd = (String[]) mpEnum.nextElement();
            
            DebugOutput.log( RmWkr, 25, strMeth + "  IpAddr=" + mpd[0] + 
            		", MacAddr=" + mpd[1] + ", IpMask=" + mpd[2] + ", IfType=" + mpd[3] );
            	
            
            // A device that already answers is reported awake without sending anything. Each probe
            // still costs shortPingLatency, even on the later NICs.
            rc = quickPing( mpd[0] );
            if( 0 == rc ) {
                DebugOutput.log( RmWkr, 15, strMeth + "  received quick ping response from " + mpd[0] + " OK" );
                return 0;  // return here: device is up and running
            }  // end if
            
            // The out-of-time check comes after the ping, so a zero budget still gets one quick
            // ping before returning -10.
            if( 0 >= timeLeft ) {  // out of time: give up!
                return -10;
            }
            
            // Only a 12-character MAC string is passed to sendIt. Any other value skips this NIC
            // but keeps it counted in nicCount.
            if(  mpd[1].equals( " " )          ||
                 mpd[1].equals( ""  )          ||
                 12 != mpd[1].length()       ) {
                
                 badMacAddr = true;
                 continue;   // invalid data: don't use, test next in list
            }  // end else if this is not a valid mac address
             
            // This is reset on each usable record, so the -5 result below reflects only the last
            // record processed.
            badMacAddr = false;
            
            rc = magPac.sendIt( mpd[0], mpd[1], mpd[2] );
            
            // A send failure ends the whole attempt, and the remaining NICs are not tried.
            if( 0 != rc ) {   // failed to send WOL packet: give up!
                 DebugOutput.log( RmWkr, 5, strMeth + "  magPac.sendIt() failed, returning rc=" + rc );
                 return rc;
            }
            
            rc = waitAndPing( mpd[0] );
            if( 0 == rc ) {
                 DebugOutput.log( RmWkr, 15, strMeth + "  received long ping response from " 
                                     + mpd[0] + " OK will wait for services start " 
                                     + RmWkrServiceStartWait + " secs" );
                try {
                     // A ping reply only shows the network stack is up. The extra sleep gives
                     // services time to start and is not charged to timeLeft.
                     Thread.sleep(RmWkrServiceStartWait*1000);      
                } catch ( InterruptedException ex ) { } // unlikely but expected behavior 
                return 0;  // return here: device is up and running
            } else {
                if( 0 >= timeLeft ) {
                    return -10;  // todo: separate, meaningful timeout code here
                }
            }
                      
            
      }  // end process all NIC's for the device
       
       // No magic packet records at all gives -4, the same code the public methods use for an
       // unknown device key.
       if( 0 == nicCount ) {
       
            DebugOutput.log(RmWkr, 5, strMeth + "did not wake device " +
                                    device.getDeviceName() + 
                                    " due to no valid IP Addr; " +
                                    "timeLeft=" + timeLeft);
           return -4;
       
       } else if( badMacAddr ) {
       
            DebugOutput.log(RmWkr, 5, strMeth + "did not wake device " +
                                    device.getDeviceName() + 
                                    " due to its bad MacAddr; " +
                                    "timeLeft=" + timeLeft);
           return -5;
       
       } else {  // this could be as if just one NIC which timed out!!
       
            DebugOutput.log(RmWkr, 15, strMeth + " " + "processed " +
                                    nicCount + " set(s) of MagPacDat " +
                                    "for device " 
                                    + device.getDeviceName() + 
                                    ", but did not wake it; " +
                                    "timeLeft=" + timeLeft);
           return -10;
       }
       
   }

 private int wakeViaRimp( MxNode device, int timeLim ) {

    String strMeth = strMod + "wakeViaRimp(" + ", " + timeLim + ") -- ";
    String rimpIpAddr[] = new String[1];
    
    if ( device.getIPAddressCount() == 0 )
    {
       DebugOutput.log( RmWkr, 5, strMeth +  
      			"invalid RIMP IPaddr=\"" + rimpIpAddr[0] + "\"" );
       return -24;
    }
    
    rimpIpAddr[0] = device.getIPAddress( 0 );
    
    timeLeft = timeLim;

    // The quick ping consumes budget before the wake attempt, and wakeViaMp then receives only
    // what is left.
    if( 0 == quickPing( rimpIpAddr[0] ) ) {
        DebugOutput.log( RmWkr, 15, strMeth + "  received quick ping response from RIMP " +
        						rimpIpAddr[0] + " OK" );
    } else if( 0 >= timeLeft ){
        return -10;
    } else {
        DebugOutput.log( RmWkr, 15, strMeth + " try to wake RIMP (" + rimpIpAddr[0] + ") with Magic Packet..");
            int rc = wakeViaMp( device, timeLeft );
            if( 0 != rc ) {
                DebugOutput.log( RmWkr, 10, strMeth + " unable to wake RIMP (" + rimpIpAddr[0] + ") with Magic Packet.."); 
                switch( rc )
                {
                // wakeViaMp's "no records" code -4 is remapped to -24. Every other failure becomes
                // -20.
                case -4:
                	//This means no MagicPacket data for the device
                	return -24;
                default:
                	return -20;
           		}
           	}
            else{
            	DebugOutput.log( RmWkr, 15, strMeth + "  RIMP " + rimpIpAddr[0] + " is finally awaken via magic packet!"); 
     			if( 0 >= timeLeft )
    			{
        			return -20;
    			}
           	} 
    }
    // get rig info about the RIMP and wake it
    RibRiloeGromit rimp = new RibRiloeGromit();
    RiGrFailStr = rimp.wakeHost(rimpIpAddr[0]);
    // Both "ok" and an empty string count as success. Any other text is kept in RiGrFailStr for
    // getRiGrFailStr().
    if (!RiGrFailStr.equals("ok") && !RiGrFailStr.equals("")){  
           	DebugOutput.log( RmWkr, 10, strMeth +  "  received RC_WAKE_FAILED_RIGR_CHECK_DETAILS from RibRiloeGromit.wakeHost(" +
    							rimpIpAddr[0] + ") => RiGrFailStr=\"" + RiGrFailStr + "\"");
           return -28;          	   
    }
                
    // The first power-state check happens after at most bootPreviewTime seconds, 60 by default, so
    // a fast boot returns early.
    int waitSecs = Math.min( timeLeft, bootPreviewTime );
    timeLeft -= waitSecs;
    try {
        Thread.sleep( waitSecs * 1000 );      
    } catch ( Exception ex ) {   }

    RiGrFailStr = rimp.getHostPowerState(rimpIpAddr[0]);
    DebugOutput.log( RmWkr, 10, strMeth +  "  received RiGrFailStr=\"" + RiGrFailStr + 
    			"\" from RibRiloeGromit.getHostPowerState(" + rimpIpAddr[0] + ")");     
    // based on the power state determine whether the host is up
    
            if( RiGrFailStr.equals( RIMP_ON ) ) {   // host is powered on
                return 30;
            }
            
            else if (RiGrFailStr.equals( RIMP_OFF ) || RiGrFailStr.equals( RIMP_STBY )  ) { // not on yet: check back later

                if( 0 >= timeLeft )
                {
                    return -30;
                }
                // The second wait fills out the remainder of the average boot time: 120 - 60 = 60
                // seconds, capped by the budget.
                waitSecs = Math.min( timeLeft, avgSysBootUpTime - bootPreviewTime );
                timeLeft -= waitSecs;

               try {
                  Thread.sleep( waitSecs * 1000 );      
               } catch ( Exception ex ) {   }

                RiGrFailStr = rimp.getHostPowerState(rimpIpAddr[0]);
                DebugOutput.log( RmWkr, 10, strMeth +  "  received RiGrFailStr=\"" + RiGrFailStr + 
    							"\" from RibRiloeGromit.getHostPowerState(" + rimpIpAddr[0] + ")"); 
               
                // After the second check, off or standby gives -30, and any unrecognised state
                // gives -38.
                if( RiGrFailStr.equals( RIMP_ON ) ) 
                    return 30;                
                else if (RiGrFailStr.equals( RIMP_OFF ) || 
                         RiGrFailStr.equals( RIMP_STBY ) )
                    return -30;
                else
                    return -38;
            } else
                {
                    return -38;
                }
      
  }  // end wakeViaRimp
  
  ///////////////////////////////////////
  // quickPing
  // attempt a ping prior to waking device
  ///////////////////////////////////////
  public int quickPing( String IpAddr )
  {
      		String strMeth = strMod + "quickPing(" + IpAddr + ") -- ";
            boolean bPingOk = false;
            // The cost is deducted before pinging, whatever the outcome, so the budget falls by 2
            // seconds per call.
            timeLeft -= shortPingLatency;
            try {   
                    // A reachability exception is reported as PINGBAD (201) rather than TIMEDOUT
                    // (101). Callers here only compare against 0.
                    bPingOk = Reachable.isAddressReachable( IpAddr, shortPingTimeout, shortPingRetries);
                    if ( !bPingOk ){
                         DebugOutput.log( RmWkr, 10, strMeth + "  quick ICMP Ping timed out, timeLeft=" + timeLeft);
                         return TIMEDOUT;
                    }
                    DebugOutput.log( RmWkr, 10, strMeth + "  quick ICMP Ping OK, timeLeft=" + timeLeft );
                    return 0;
            }
            catch ( Exception ex ) {
                    DebugOutput.log( RmWkr, 5, strMeth + "  ICMP Ping exception " + ex);
                    return PINGBAD;
            }
  } // end quickPing
  
  ////////////////////////////////////////
  // waitAndPing
  // isAwake calls this to wait for device
  ////////////////////////////////////////
  public int waitAndPing( String IpAddr )
  {
      String strMeth = strMod + "waitAndPing(" + IpAddr + ") -- ";

            // The first sleep is the boot preview, 60 seconds or whatever budget is left if that
            // is smaller.
            int waitSecs = Math.min( timeLeft, bootPreviewTime );
            // Later polls are spaced at long plus short latency, 12 + 2 = 14 seconds with the
            // defaults.
            int shortWait = longPingLatency + shortPingLatency;
            
            // The loop runs only while more budget remains than the next sleep. Example: starting
            // at 158, it sleeps 60 and pings, leaving 96, then sleeps in 14-second steps.
            while( timeLeft > waitSecs ) {  // first wait 'bootPreviewTime' seconds, then 'shortWait' seconds each loop
                 //try to ping with a shorter timeout until system is expected to come up, or timeout 
               timeLeft -= waitSecs;
               try {
                  Thread.sleep( waitSecs * 1000 );      
               } catch ( Exception ex ) {  }
               
               if( 0 == quickPing( IpAddr ) ) {
                  return 0;       // return here: device is up and running
               }  
               waitSecs = Math.min( timeLeft, shortWait );  // don't wait more than shortWait each loop.
            } 
           
            // When the loop ends with an exact or exhausted budget, no final ping is made.
            if( 0 >= timeLeft ) {  // out of time: give up!
               return TIMEDOUT;
            }
            // The final sleep uses the last computed waitSecs, which can equal the whole remaining
            // budget.
            timeLeft -= waitSecs;
            try {
                  Thread.sleep( waitSecs * 1000 );      
            } catch ( Exception ex ) {    }
            boolean bPingOk = false;
            // The final attempt is charged longPingLatency (12) before the ping runs.
            timeLeft -= longPingLatency;
            try {
                    bPingOk = Reachable.isAddressReachable( IpAddr, shortPingTimeout, shortPingRetries);
                    if( !bPingOk ){
                         DebugOutput.log( RmWkr, 10, strMeth + "  long ICMP Ping timed out");
                         return TIMEDOUT;
                    }
                    DebugOutput.log( RmWkr, 10, strMeth + "  long ICMP Ping OK");
                    return 0;
            }
            catch( Exception ex ) {
                    DebugOutput.log(RmWkr, 5, strMeth + "  ICMP Ping exception " + ex);
                    return PINGBAD;
            }
       

  } // end waitAndPing
  
  //////////////////////////////
  // isAwake
  // get status of IP address
  //////////////////////////////
  public int isAwake( String IpAddr, int timLim )
  {
      // This resets the shared budget, so it overrides any value left by an earlier wake on this
      // instance.
      timeLeft = timLim;  // init the timeout variable
      return waitAndPing(IpAddr);
  } // end isAwake

	//////////////////////////////////////
	// isRimp 
	// Is this mxh an RIMP RibRiloeGromit?
	//////////////////////////////////////
	// devKey is of a MxHost
	public boolean isRimp( int devKey ) {
	   	String strMeth = strMod + "isRimp(" + devKey + ") -- ";
	
	   	boolean bRimp = false;
      	Connection conn = null;
      	Statement stmt = null;
      	ResultSet rSet = null;
      
       	try {
           	conn = DatabaseManager.getDefaultDatabase().getConnection( strMeth );
	       	stmt = conn.createStatement();
           	// devKey is an int, so concatenating it into the SQL yields only a numeric literal.
           	// Any matching row marks the device as associated.
           	rSet = stmt.executeQuery("select * from " + RIMP_DBTABLE  + " where " + RIMP_DB_DEVKEY + " = " + devKey);
			if (rSet.next()) {
				DebugOutput.log( RmWkr, 25, strMeth + "returns true!" );
				bRimp = true;
	       	} 
		   
       } catch ( SQLException sqle ) {
          DebugOutput.log(RmWkr, 5, strMeth + "SQLException=" + sqle);
       } finally {
          
          // The cursor and statement are closed before the connection is returned to the pool.
          try { if ( rSet != null ) rSet.close(); // release the cursor resources
                if ( stmt != null ) stmt.close();
          }
          catch (SQLException sqle) {}
          try { if ( conn != null )DatabaseManager.getDefaultDatabase().releaseConnection( conn ); }
          catch (SQLException sqle) {}
          DebugOutput.log( RmWkr, 25, strMeth + "returns false!" );
          // Returning from finally discards any unchecked exception thrown in the try block.
          return bRimp;
       }
	} // end of mxh isRimp
	
	//////////////////////////////////////
	// getAssociatees
	// Get a list of devices associated with the device with the specified ID
	//////////////////////////////////////
	public Vector getAssociatees( String RibRiloeGromit){
		Vector AssociateeDevKeys = new Vector();
        Integer DevKey = new Integer(199); //Test value
        AssociateeDevKeys.addElement( DevKey );
		return AssociateeDevKeys;
	}
    
} // end RmWaker Class
