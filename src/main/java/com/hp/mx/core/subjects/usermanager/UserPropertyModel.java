/*
 * Serializable carrier for one preference request and its reply. The requester sets a mode and a
 * name, plus a value for a set. UserPropertiesComponent answers with a new instance that holds the
 * name, the value and an error code.
 */
package com.hp.mx.core.subjects.usermanager;

import java.io.Serializable;

/**
 *  UserPropertyModel - This is the data model that gets sent to the UserPropertyComp
 * to allow an application to get a user property
 *
 */

public class UserPropertyModel implements Serializable  
{

    public static final int GET_PROPERTY = 1;
    public static final int SET_PROPERTY = 2;
    
    public static final int NO_ERROR     = 0;
    public static final int NOT_FOUND    = 1;
    public static final int SAVE_ERROR   = 2;
  

    String propName;
    String propVal;
    int    errorCode   = NO_ERROR;
    /**
     * The default of 0 matches neither GET_PROPERTY nor SET_PROPERTY; the component treats any
     * non-SET mode as a get.
     */
    int    requestMode = 0;

   

    public String getPropName()
    {
	return(propName);
    }
    public void setPropName(String propName)
    {
	this.propName = propName;
    }
    /**
     * Pairs with setPropVal; both use the propVal field.
     */
    public String getPropValue()
    {
	return(propVal);
    }
    public void setPropVal(String propVal)
    {
	this.propVal = propVal;
    }
   
    public int getErrorCode()
    {
	return(errorCode);
    }
    public  void setErrorCode(int errCode)
    {
	errorCode = errCode;
    }

    public int getRequestMode()
    {
	return(requestMode);
    }
    public void setRequestMode(int reqMode)
    {
	requestMode = reqMode;
    }
}
