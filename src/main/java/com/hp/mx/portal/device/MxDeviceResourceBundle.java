package com.hp.mx.portal.device;

import java.util.ResourceBundle;

/**
 * A class to load, access and manage a ResourceBundle.
 */
public class MxDeviceResourceBundle {

	/** The name of the resource bundle to store the current system's strings */
	private static final String OUR_BUNDLE_FILE = "com/hp/mx/portal/device/res/MxDeviceBundle";

	/** The static instance of our resource bundle */
	private static ResourceBundle ourRB = null;


	/**
	 * Initialize this class for use.  WARNING: Always call this method before
	 * any others.
	 */
	public void initialize() {
		// The bundle is static and shared by all instances, so it is loaded once by whichever
		// instance calls this first; later calls keep the already loaded bundle.
		if( ourRB == null )
			ourRB = ResourceBundle.getBundle( OUR_BUNDLE_FILE );
	}


	/**
	 * Get the specific key's string from this resource bundle. If the string
	 * cannot be read, return a message saying the bundle is not initialized.
	 * @param ID The key for the string asked for
	 * @return The string's value
	 */
	public synchronized String getString( String ID ) {
		String theString = null;
		try {
			// Any failure, including ourRB still being null because initialize() was never called,
			// falls into the catch below rather than reaching the caller.
			theString = ourRB.getString( ID );
		} catch( Throwable e ) {
			// This text is returned in place of the value, so callers always get a non-null string
			// even for a missing key.
			theString = "Resource Bundle not initialized";
		} // end catch

		return( theString );
	}

}
