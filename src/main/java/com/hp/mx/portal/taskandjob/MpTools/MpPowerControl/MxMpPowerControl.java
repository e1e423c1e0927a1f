package com.hp.mx.portal.taskandjob.MpTools.MpPowerControl;

import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxLoginBean;

/**
 * Wraps a MxMpPowerControlCommandToolParameters bean for the dialog; every accessor delegates to
 * it, so initialize must run first.
 */
public class MxMpPowerControl {
    private MxResourceBean myResourceBean = new MxResourceBean ();
    private MxLoginBean    myLoginBean    = null;
    private MxMpPowerControlCommandToolParameters myParameters = null;
    private boolean        myFirstTime    = true;

    /**
     * Initialize this class
     */
    public void initialize (final MxLoginBean loginBean , 
                            final MxMpPowerControlCommandToolParameters params)

    {
        myLoginBean = loginBean;
        myResourceBean.init (myLoginBean, 
                             "MpToolsProps");

        // A null params gives a fresh bean whose power control value is "" and so fails
        // isPowerControlInfoValid.
        if (params == null)
        {
            myParameters = new MxMpPowerControlCommandToolParameters ();
        }
        else
        {
            myParameters = params;
        }

        // Indicate that we have been called and initialized.
        myFirstTime = false;
    }

    /**
     * Return an indication if we have been initialized before.
     *
     * @return True if [first time] we have not been initialized.  False if we
     * have been already.
     */
    public boolean isFirstTime ()
    {
       return myFirstTime;
    }


    /**
     * Get ResourceBean for dialog
     */
    public MxResourceBean getRB()      { return myResourceBean; }

    /**
     * Get Parameters Bean
     *
     */
    public MxMpPowerControlCommandToolParameters getToolParameters()
    {
        return myParameters;
    }

    /**
     * Get the power control setting
     */
     public String getPowerCtrl() { return myParameters.getPowerControl(); }
    /**
     * Set the power control setting
     */
    public void setPowerCtrl(String powerCtrl) { myParameters.setPowerControl(powerCtrl); }

    /**
     * Unlike the LDAP check, an empty string is rejected as well as null.
     */
    public boolean isPowerControlInfoValid()
    {
        boolean retval = false;
        //If we have a powerCtrl and its not empty, then we're OK
        if ((myParameters.getPowerControl() != null) &&
            !myParameters.getPowerControl().equals(""))
        {
            retval = true;
        }
        
        return retval;
    }

    /**
     * Refreshes the cached argument list from the current value; the returned XML string is
     * ignored.
     */
    public void setArgumentValues()
    {
        myParameters.writeXeXmlDataString();
    }
}
