package com.hp.mx.cli.utilities;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
***********************************************************************
 *
 * Interface class for bundled resource messages.
 *
***********************************************************************
*/

public class MxCLIMsgBundle implements java.io.Serializable
{
//==========================================================================
// Member data
//==========================================================================
/** The name of the resource bundle. */
private static final String OUR_BUNDLE_FILE
	= "com/hp/mx/cli/MxCLIMsgBundle";

/** The resource bundle itself. */
private static ResourceBundle ourRB;

//==========================================================================
// Member methods
//==========================================================================

/**
 * Construct.
 */
public MxCLIMsgBundle() {

	// The bundle is shared by all instances and loaded once.
	if (null == ourRB)
		ourRB = getRB(OUR_BUNDLE_FILE);

}  /* end constructor */

/***********************************************************************
 *  main getString( String )
 *
 *   <p> This value is the main method to access the resource bundle.
 *
 *     @return the effective value or the key itself if it does not exist.
 *
***********************************************************************/
public String getString(String key) {

  String retMsg = null;

  /* No bundle was loaded, so the key is all we have. */
  if (null == ourRB) {
    // If the bundle could not be loaded, every lookup returns its key unchanged instead of
    // failing.
    return key;
  }

	try {

		// ResourceBundle.getString throws MissingResourceException for an unknown key; it is
		// caught below and the key is used as the message.
		retMsg = ourRB.getString(key);
		
	}
  catch(MissingResourceException e) {
		retMsg = key;  /* the key is all we have */
	}

  return retMsg;

} /* end getString with ourRB built */

/***********************************************************************
 *  main getString( String, String )
 *
 *   <p> This value is the main method to access the resource bundle.
 *
 *     @return the effective value or defaultString if it does not exist.
 *
***********************************************************************/
public String getString(String stringKey, String defaultString) {

  String returnString = null;

  /* No bundle was loaded, so use the default. */
  if (null == ourRB) {
    // Unlike getString(key), this returns the caller's default when there is no bundle, which may
    // be null.
    return defaultString;
  }

  try {

    returnString = ourRB.getString(stringKey);

  }
  catch(MissingResourceException e) {
    returnString = defaultString;
  }

  return returnString;

} /* end getString with caller built RB */

/**
 *
 *  getRB()
 *
 *   This static method returns the shared resource bundle.
 *
 * @return ResourceBundle  The bundle, or null if NOT FOUND.
 *
 */
public static ResourceBundle getRB() {

  // This is null until the first instance is constructed, or if loading the bundle failed.
  return ourRB;

}

/**
 *
 *  getRB(...)
 *
 *   This method provides a way to get a resource bundle.
 *
 *
 * @param  rbname  The name of the bundle.
 * @return ResourceBundle  The bundle found, or null if NOT FOUND.
 *
 */
public ResourceBundle getRB(String rbname) {

  ResourceBundle rb = null;

  try {

    // getBundle searches the classpath for the default locale; a missing bundle gives null here,
    // so the constructor retries the load the next time an instance is created.
    rb = ResourceBundle.getBundle(rbname);

  }
  catch(MissingResourceException e) {
    rb = null;
  }

  return rb;

}  /* end getRB */

}  /* end MxCLIMsgBundle */
