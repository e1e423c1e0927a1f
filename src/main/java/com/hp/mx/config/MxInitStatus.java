package com.hp.mx.config;

import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.osinterfaces.MxOS;
import com.hp.mx.utilities.version.MxVersion;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Maintains the percent complete library to assist other programs is need to get status.
 */


public class MxInitStatus  
{

    /**
     * DEBUG defines for DBI tracing
     **/
    private static final MxTracer DEBUG = new MxTracer(MxInitStatus.class);


    /**
     * Define range for percent completed
     */
    public static final int MAX_VALUE = 100;
    public static final int MIN_VALUE = 0;
    public static final int INIT_ERR = 999;


    /**
     * Property library that can be queried/updated
     */
    private static MxInitStatusProperty ourProp  = new MxInitStatusProperty();

    /**
     * Cached  percent complete of initialization
     */
    private static int ourPercentComplete = 0;
    
    /**
     * Cached timestamp of current initialization
     */
    private static String initTimeStamp;

    /**
     * This is the format for the date used in the report.
     */
    private static final SimpleDateFormat DATEFORMAT = new SimpleDateFormat (
        "EEE, dd MMMMM yyyy hh:mm:ss aaa z" );

   

    /**
     * Singleton instance for MxInitStatus class
     */
    private static MxInitStatus singleton;
    

    
    /** Private constructor for MxInitStatus class since
     * class is implemented as a Singleton.<br>
     * @see <b>com.hp.mx.config.MxInitStatus</b> 
     */
    private MxInitStatus()
    {
        return;
    }


    /**
     *  Get the instance of MxInitStatus object.
     */
    public static MxInitStatus getInstance()
    {
        // Not synchronized: two threads calling this at once on first use can each create an
        // instance, though all state is static and shared either way.
        if ( null == singleton )
        {
            singleton = new MxInitStatus();
        }

        return singleton;
    }

    /**
     * Set percent complete of initialization
     *
     * @param percentComplete - negative values are stored as 0.
     */
    public void setPercentComplete(int percentComplete)
    {
		// Only the lower bound is enforced; values above MAX_VALUE, such as INIT_ERR of 999, are
		// stored and published as given.
		if ( percentComplete < MIN_VALUE )
		{
		    ourPercentComplete =  MIN_VALUE;
		}
        else
        {
            ourPercentComplete = percentComplete;
        }
		
        Date date = new Date (new Date().getTime ());
        DEBUG.log("STATUS: Percent Complete = "+
            ourPercentComplete+" @ " +DATEFORMAT.format(date));
        
        // The property file is written before the OS is told, so a reader of the file never sees a
        // value the OS has not yet been sent.
        updatePropertyFile();
        
        MxOS.updateStatus(ourPercentComplete);
    }
    
    /** Sets the MxInitStatusProperty "MX_INIT_TIMESTAMP"
     * to the current time.
     */
    public void setInitHeartbeat()
    {
        Date date = new Date (new Date().getTime ());
        
        initTimeStamp = DATEFORMAT.format(date);
       
        ourProp.setProperty(MxInitStatusProperty.MX_INIT_TIMESTAMP,initTimeStamp);

        return;

    }
    
    /** Updates the MxInitStatusProperty file
     * with Percent Complete of initialization.<br>
     * Sets the "MX_INIT_PERCENT_COMPLETE"
     * key with the cached percent complete
     * of initialization.
     */
    private void updatePropertyFile()
    {
    	String complete = Integer.toString(ourPercentComplete);
    	ourProp.setProperty(MxInitStatusProperty.MX_INIT_PERCENT_COMPLETE,complete);
    	
    	return;		
    }
    
    /** Gets Percent Complete of initialization.<br>
     * Reads the "MX_INIT_PERCENT_COMPLETE"
     * key and returns the value stored as
     * an int.  If any Exception occurs,
     * returns the cached value.
     * 
     * @return 	int percent complete
     */
    public int getPercentComplete()
    {
    	int percentComplete = 0;
		try
		{		
			// A successful read also refreshes the cache, so a later failed read returns the last
			// value seen in the file or set here.
			percentComplete = ourProp.getIntProperty(MxInitStatusProperty.MX_INIT_PERCENT_COMPLETE);
            ourPercentComplete = percentComplete;
		} 
		catch (Exception e) 
        {
			DEBUG.log ( "Ignoring this exception:" );
			DEBUG.exception(e);
            percentComplete = ourPercentComplete;
		}
    	
    	return percentComplete;   	
    }
    
    /** Resets Percent Complete of initialization to
     * value of '0'.
     */
    public void resetPercentComplete()
    {
        setPercentComplete(0);
    	return;
    }
    

    /** Sets whether the last initialization successfully completed.
     *  Will set the "MX_IS_INIT_COMPLETED" key.
     */
    public void setInitCompleted(boolean isCompleted)
    {
        ourProp.setProperty(MxInitStatusProperty.MX_IS_INIT_COMPLETED,Boolean.toString(isCompleted));
    	return;
    }
    
    
    /**
     * Get whether the last initialization of MX successfully completed or not.
     *
     * Reads the "MX_IS_INIT_COMPLETED" key inside of "init.status".
     *
     * @return boolean. False if an error occurred.
     */
    public boolean isInitCompleted()
    {
        boolean isCompleted = false;
    
        try
        {
            String isCompleteStr = ourProp.getProperty(MxInitStatusProperty.MX_IS_INIT_COMPLETED);
            
            // A missing key gives null, and Boolean.valueOf(null) is false, so an absent entry
            // reads as not completed.
            isCompleted = Boolean.valueOf(isCompleteStr).booleanValue();
            
        }
        catch ( Exception exc )
        {
            DEBUG.log ( "Can't get here:" );
            DEBUG.exception(exc);
            // Reached only if reading the property throws; with assertions enabled this fails,
            // otherwise false is returned.
            assert false;
        }
      
        return isCompleted;
    }

    
    /**
     * Set the successfully configured version property in the property file.
     * @param version - version the service messenger configured
     */
    public void setConfiguredVersion( String version )
    {
        ourProp.setProperty(MxInitStatusProperty.MX_CONFIGURED_VERSION, version );
        return;
    }



    /**
     * Get configured version from the property file.
     */
    public String getConfiguredVersion( )
    {
        String version = ourProp.getProperty(MxInitStatusProperty.MX_CONFIGURED_VERSION );
        return version;
    }

    


  /**
   *  This method sets the init status to an incomplete state (false), resets
   *  the percent complete to zero, and sets the configured version to
   *  the default value of "Unknown".
   */
  public void resetInitStatus()
  {
    // The completed flag is cleared first, so a reader never sees completed true alongside the
    // reset progress.
    setInitCompleted( false );
    setPercentComplete( MIN_VALUE );
    setConfiguredVersion( MxInitStatusProperty.DEFAULT_MX_CONFIGURED_VERSION );
  }


    /** MxInitConfig must call this at the end of init to complete the handshake
     *  with the OS.  This will set the percent completed to 100%, and
     *  the init completed to be true
     *
     */
    public void setInitDone()
    {
        setPercentComplete(100); 
        setInitCompleted(true);

        // The literal is the fallback returned when the version properties have no
        // SimInternalRevision entry.
        setConfiguredVersion( MxVersion.getProperty("SimInternalRevision", "C.04.02.00.02%20050425"));
    }


}
