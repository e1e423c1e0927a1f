package com.hp.mx.core.tools.wakeonlan;

/*****************************************************************************/
/*                                                                           */
/* This file contains the definitions and objects relating to the            */
/* Remote Wake-Up function/feature                                           */
/*                                                                           */
/*****************************************************************************/

public class RmWkRtnCode
{

    // Return and Status Constants for Core Remote Wake-Up component
    
    // Success codes
    public static final int RC_WAKE_OK = 0;           // WOL magic packet sent successfully
    /**
     * The success codes are 0, 20 and 30. WakeDeviceThread treats exactly these three as a
     * successful wake.
     */
    public static final int RC_WAKE_OK_RIGR = 20;
    public static final int RC_WAKE_OK_VIA_RIGR = 30; // WOL magic packet sent successfully via RIGR

    // Invalid argument(s) 
    public static final int RC_WAKE_INVALID_ARG1 = -1;
    public static final int RC_WAKE_INVALID_ARG2 = -2;

    // Failed WOL packet attempt codes
    public static final int RC_WAKE_FAILED_BAD_IPADDR  =  -4;  // Bad IP Address data
    public static final int RC_WAKE_FAILED_BAD_MACADDR =  -5;  // Bad MAC address data
    /**
     * This value is private and used only as an offset in the combined RIGR codes below.
     */
    private static final int RC_WAKE_FAILED_CHECK_DETAILS = -8; // Exception details / check trace file
    public static final int RC_WAKE_FAILED             =  -10; 

    // RIGR agent error codes
    public static final int RC_WAKE_FAILED_RIGR_NOT_SUPPORTED = -100;
    public static final int RC_WAKE_FAILED_RIGR                =  -20;
    public static final int RC_WAKE_FAILED_VIA_RIGR            =  -30;
    public static final int RC_WAKE_FAILED_RIGR_BAD_IPADDR     =  -24;  
    public static final int RC_WAKE_FAILED_VIA_RIGR_BAD_IPADDR =  -34;
    /**
     * -20 + -8 gives -28.
     */
    public static final int RC_WAKE_FAILED_RIGR_CHECK_DETAILS    = (RC_WAKE_FAILED_RIGR + RC_WAKE_FAILED_CHECK_DETAILS); // Exception details / check trace file
    /**
     * -30 + -8 gives -38.
     */
    public static final int RC_WAKE_FAILED_VIA_RIGR_CHECK_DETAILS= (RC_WAKE_FAILED_VIA_RIGR + RC_WAKE_FAILED_CHECK_DETAILS); // Exception details / check trace file

}// end class definition RmWkRtnCode
