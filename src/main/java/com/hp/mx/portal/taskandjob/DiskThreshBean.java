package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.tools.diskthresh.DiskThresholdDataModel;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.Serializable;

/**
 * This class is the main bean backend for the Disk Threshold Config tool
 */
public class DiskThreshBean extends MxBean implements Serializable
{
    /**
     * These bounds are inclusive, so each threshold and reset value must lie in 0..100.
     */
    public final int THRESH_MIN = 0;
    public final int THRESH_MAX = 100;

    private String myCriticalVal = "";
    private String myCriticalResVal = "";
    private String myWarnVal = "";
    private String myWarnResVal = "";
    private String myInterval = "";

	/**
	 * Set once any non-null post marker arrives and never reset, so a bean reused across requests
	 * keeps reporting a post.
	 */
	boolean postCalled = false;

    /**
    * data object that is being sent to the server
    */
	DiskThresholdDataModel myConfigObj = null;
	private static final DebugSubsystem dbg = DebugOutput.getDebugSubsystem( "DiskThreshBeanUI", "This debug level is for the Disk threshold tool UI" );

    /**
    * default constructor
    */
	public DiskThreshBean()
	{
	}

    /**
    * initializer needs to be called after constructor
    */
	public void initialize( MxLoginBean loginBean, MxResourceBean resourceBean )
	{
		final String METHOD_NAME = "DiskThreshBean.initialize()";
		dbg.enter( METHOD_NAME );

		// pass beans to superclass initialize
		super.initialize(  loginBean, resourceBean );

		dbg.exit( METHOD_NAME );
	}

	public boolean wasPost()
	{
		return( postCalled );
	}

	public void setPostSent( String postSent )
	{
		if ( null != postSent )
			postCalled = true;
	}

	public boolean isValid()
	{
		return( true );
	}

    /**
    * Config object to be sent to server
    */
	public void setConfigObj( DiskThresholdDataModel configObj )
	{
		myConfigObj = configObj;
	}

    /**
    * config object to be read from server.
    */
	public DiskThresholdDataModel getConfigObj()
	{
		return( myConfigObj );
	}

    /**
    * utility method returning a status script for the form.  If the dataModel is not available
    * and a valid post was received, the page goes back in history
    */
	public String getPropertyStatusMsg()
	{
		final String M = "DiskThreshBean.getPropertyStatusMsg()";
		dbg.enter( M );

		if ( null != myConfigObj ) 
		{
			return( "" );
		}
		else
		{
			if ( wasPost() && isValid())	
				return "<script language='javascript'>history.go( -1 );</script>";
		}

		dbg.exit( M );
		return( "" );
	}

    /**
    * utility method for validation and update to send to server when post is received
    * this method does all of the validation regarding ranges and other string issues
    */
	public boolean updateConfigObj()
	{
	    final String M = "DiskThreshBean.updateConfigObj()";
	    dbg.enter( M );

        //initialize numerics
        int critVal = 0;
		int critResVal = 0;
		int warnVal = 0;
		int warnResVal = 0;
		int interval = 0;

        //make sure the error messages are clear
		clearAllErrorMessages();

        //try to parse everything as an int and check range.
		try
        {
            // A value that fails to parse stays 0, and that 0 still takes part in the cross checks
            // below.
            critVal = Integer.parseInt( myCriticalVal );
            if ( critVal < THRESH_MIN || critVal > THRESH_MAX )
                this.addErrorMessage( this.getResourceString( "error.critmustbenumb" ));
	    }
        catch ( NumberFormatException e )
        {
            dbg.log( 20 , "DiskThreshBean.updateConfigObj() -- NumberFormatException for myCriticalVal=" + myCriticalVal);
            this.addErrorMessage( this.getResourceString( "error.critmustbenumb" ));
        }

  		try
        {
            critResVal = Integer.parseInt( myCriticalResVal );
            if ( critResVal < THRESH_MIN || critResVal > THRESH_MAX )
                this.addErrorMessage( this.getResourceString( "error.critresetmustbenumb" ));
        }
        catch (NumberFormatException e)
        {
            dbg.log( 20, "DiskThreshBean.updateConfigObj() -- NumberFormatException for myCriticalVal=" + myCriticalResVal);
            this.addErrorMessage( this.getResourceString("error.critresetmustbenumb"));
        }

        //cross position check
        //either reset == 0 where 0 means it will never reset, or it has to be < the notify value
        if ( critResVal >= critVal && critVal != 0)
    	    this.addErrorMessage( this.getResourceString( "error.critgtres" ));

  		try
        {
            warnVal = Integer.parseInt( myWarnVal );
            if ( warnVal < THRESH_MIN || warnVal > THRESH_MAX )
                this.addErrorMessage( this.getResourceString( "error.warnmustbenumb" ));
	    }
        catch (NumberFormatException e)
        {
            dbg.log( 20, "DiskThreshBean.updateConfigObj() -- NumberFormatException for myWarnVal=" + myWarnVal);
            this.addErrorMessage( this.getResourceString( "error.warnmustbenumb" ));
        }

  		try
        {
            warnResVal = Integer.parseInt( myWarnResVal );
            if ( warnResVal < THRESH_MIN || warnResVal > THRESH_MAX )
                this.addErrorMessage( this.getResourceString( "error.warnresetmustbenumb" ));
        }
        catch ( NumberFormatException e )
        {
            dbg.log( 20, "DiskThreshBean.updateConfigObj() -- NumberFormatException for myWarnResVal=" + myWarnResVal );
            this.addErrorMessage( this.getResourceString( "error.warnresetmustbenumb" ));
        }

        //cross position checks
        //either reset == 0 where 0 means it will never reset, or it has to be < the notify value
        if ( warnResVal >= warnVal && (warnVal != 0) )
    	    this.addErrorMessage( this.getResourceString( "error.warntres" ));
    	// Warning must not exceed critical; equal values are allowed. For example, warning 80 with
    	// critical 90 passes, and warning 95 fails.
    	if ( warnVal > critVal )
     	    this.addErrorMessage( getResourceString( "error.critgtwarn" ));

  		try
        {
            interval = Integer.parseInt( myInterval );
            // The interval range is inclusive, 5..86400. Out-of-range and unparsable values
            // produce different messages.
            if ( interval < 5 || interval > 86400)
                this.addErrorMessage( this.getResourceString( "error.intervalrange" ));
        }
        catch ( NumberFormatException e )
        {
            dbg.log( 20, "DiskThreshBean.updateConfigObj() -- NumberFormatException for myInterval=" + myInterval );
            this.addErrorMessage( this.getResourceString( "error.intervalmustbenumb" ));
        }

        //with no errors update the config object and return true
        //otherwise return false, leaving the validation errors in the error messages for custom printouts
        if ( !this.hasErrorMessages() )
        {
            myConfigObj.setCritical( critVal );
            myConfigObj.setCriticalReset( critResVal );
            myConfigObj.setWarning( warnVal );
            myConfigObj.setWarningReset( warnResVal );
            myConfigObj.setInterval( interval );

            return( true );
        }

        //if we made it this far something has failed validation.
        return( false );
	}

	public void setCritical( String value )
	{
		myCriticalVal = value;
	}

	public String getCritical()
	{
        // After a failed validation, the raw submitted text is echoed back so the form redisplays
        // what was typed. Otherwise the stored config value is shown. The same rule applies to
        // each getter below.
        if ( this.hasErrorMessages() )
		  return( myCriticalVal );

		return( String.valueOf( myConfigObj.getCritical() ) );
	}

	public void setWarning( String value )
	{
		myWarnVal = value;
	}

	public String getWarning()
	{
        if ( this.hasErrorMessages() )
            return( myWarnVal );

		return( String.valueOf( myConfigObj.getWarning() ) );
	}

	public void setCriticalReset( String value )
	{
		myCriticalResVal = value;
	}

	public String getCriticalReset()
	{
        if ( this.hasErrorMessages() )
		  return( myCriticalResVal );

		return( String.valueOf( myConfigObj.getCriticalReset() ) );
	}

	public void setWarningReset( String value )
	{
		myWarnResVal = value;
	}

	public String getWarningReset()
	{
        if ( this.hasErrorMessages() )
		  return( myWarnResVal );

		return( String.valueOf( myConfigObj.getWarningReset() ) );
	}

	public void setAgentPollInterval( String value )
	{
		myInterval = value;
	}

	public String getAgentPollInterval()
	{
        if ( this.hasErrorMessages() )
		  return( myInterval );

		return( String.valueOf( myConfigObj.getInterval() ) );
	}
}
