package com.hp.mx.portal.taskandjob;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The class which looks up the text strings from the resource bundle file.
 *
 * @see java.util.ResourceBundle
 */
public class MxTaskAndJobResourceBundle
	{
	   // Members

	   // The text strings resource bundle file to load
	   private static final String OUR_BUNDLE_FILE =
           "com.hp.mx.portal.taskandjob.res.MxTaskAndJobBundle";

	   private ResourceBundle ourRB = null;
   
	   /**
	    * Constructor
	    * @param locale the locale
	    */
	   public MxTaskAndJobResourceBundle(Locale locale)
	      {
	      // A missing bundle throws MissingResourceException out of the constructor.
	      ourRB = ResourceBundle.getBundle(OUR_BUNDLE_FILE,locale);
			}

      /**
       * Looks up a text string in the resource bundle file.
       * @param ID which is the key used to lookup the resource in the
       * resource bundle file
       * @return the resource string associated with the key.
       */
      public synchronized String getString(String ID)
         {
      	 String theString = null;
      
	     try
            {
	        // A missing key, or a null ourRB, gives a placeholder text in place of an exception.
	        theString = ourRB.getString(ID);
            }
         catch (Throwable e)
            {
	        theString = "Resource Bundle not initialized";
            }
	
         return theString;        
         }  

	} // MxTaskAndJobResourceBundle
