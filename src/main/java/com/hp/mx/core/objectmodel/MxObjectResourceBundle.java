/*
 * Loads one ResourceBundle per Locale when an instance is built for that locale and stores it in a
 * static map shared by all instances and by the static getRB(). The getString overloads read from
 * that map: the two-argument forms return a default when the key or bundle is missing, and the
 * one-argument forms return the key itself. An instance must have been built for a locale before
 * getString(key, locale) is used with it. stringToKey turns an object name into the key used to
 * look up its localized name.
 */
package com.hp.mx.core.objectmodel;

import com.hp.mx.utilities.debug.MxTracer;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MxObjectResourceBundle implements Serializable {
  
  private static final String TRACER_NAME = "MxObjectResourceBundle";
  
  /**
   * Brackets getString(String,Locale) and stringToKey with enter and exit calls.
   */
  private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

  /**
   * Base name passed to ResourceBundle.getBundle for every locale.
   */
  static final String OUR_BUNDLE_FILE = "com.hp.mx.core.objectmodel.resources.messages";

  /**
   * Suffix to add to an object name when converting a key to it to lookup
   * its localized name.
   */
  private static final String KEY_SUFFIX = "_NAME";
  
  /**
   * Static, so a bundle loaded by one instance is seen by all; a value is null when no bundle was
   * found for that locale.
   */
  private static Map ourLocaleToRBMap = null;
  
  public MxObjectResourceBundle() {
    this(Locale.getDefault());
  }

  public MxObjectResourceBundle(Locale locale) {
    if (null == ourLocaleToRBMap)
      ourLocaleToRBMap = new HashMap();
    // containsKey rather than get, so a locale stored with a null bundle is not loaded again.
    if (!ourLocaleToRBMap.containsKey(locale)) {
      ResourceBundle rb = getRB(OUR_BUNDLE_FILE, locale);
      // May store null, because getRB returns null when no bundle exists.
      ourLocaleToRBMap.put(locale, rb);
    }
  }

  public String getString(String key, Locale locale) {
    final String METHOD_NAME = "getString(String,Locale)";

    DEBUG.enter(METHOD_NAME);
    // Null here if no instance was built for this locale or its bundle was missing.
    ResourceBundle rb = (ResourceBundle)ourLocaleToRBMap.get(locale);
    assert(rb != null);

    String retMsg;
    try {
      retMsg = rb.getString(key);
    } catch (MissingResourceException e) {
      // A missing key returns the key itself as the message.
      retMsg = key;
    }
    DEBUG.exit(METHOD_NAME);
    return retMsg;
  }

  public String getString(String key) {
    return getString(key, Locale.getDefault());
  }

  public String getString(final String stringKey,
                          final String defaultString,
                          Locale locale) {
    ResourceBundle rb = (ResourceBundle)ourLocaleToRBMap.get(locale);

    // Reached when the locale was never loaded or its bundle was not found.
    if (rb == null) {
      // No bundle for this locale; fall back to the English one
      DEBUG.error("Null resource bundle for " + locale);
      // This only helps if an instance was built for exactly Locale.ENGLISH.
      rb =(ResourceBundle) ourLocaleToRBMap.get(Locale.ENGLISH);
    }

    String retMsg;
    if (rb == null)
      retMsg = defaultString;
    else
      try {
        // A missing key in an existing bundle also gives defaultString.
        retMsg = rb.getString(stringKey);
      } catch (MissingResourceException e) {
        retMsg = defaultString;
      }

    return retMsg;
  }

  public String getString(final String stringKey,
                          final String defaultString) {
    return getString(stringKey, defaultString, Locale.getDefault());
  }

  // convert an object name to a key for use with the localized resource bundle
  public static String stringToKey(String objectName) {
    final String METHOD_NAME = "stringToKey(String)";

    DEBUG.enter(METHOD_NAME);

    String retString;
    if (objectName != null) {
      // The buffer is sized to hold the name plus the suffix, so it need not grow.
      final int nameLength = objectName.length();
      StringBuffer buf = new StringBuffer(nameLength + KEY_SUFFIX.length());
      // Example: "Cpu-load avg" becomes "CPU_LOAD_AVG_NAME".
      for (int i = 0; i < nameLength; i++) {
        char c = objectName.charAt(i);
        // Replace space and hyphen with an underscore,
        // and make all letters upper case.
        if (c == ' ' || c == '-') {
          c = '_';
        }
        else {
          c = Character.toUpperCase(c);
        }
        buf.append(c);
      }
      buf.append(KEY_SUFFIX);
      retString = buf.toString();
    }
    else {
      // A null name gives the empty string, with no suffix.
      retString = "";
    }

    DEBUG.exit(METHOD_NAME);
    return retString;
  }


  /**
   * Looks up the default locale in the shared map, so it returns null if no instance loaded a
   * bundle for that locale.
   */
  public static ResourceBundle getRB() {
    return (ResourceBundle) ourLocaleToRBMap.get(Locale.getDefault());
  }



  public ResourceBundle getRB(String rbname) {
    return getRB(rbname, Locale.getDefault());
  }

  public ResourceBundle getRB(String rbname, Locale locale) {
    ResourceBundle rb = null;
    try {
      // getBundle may fall back to a less specific locale's file; a missing bundle yields null
      // rather than an exception.
      rb = ResourceBundle.getBundle(rbname, locale);
    } catch (MissingResourceException e) {
      // NOP
    }
    return rb;
  }

  /* Looks up a class by name. */
  static java.lang.Class classForName(java.lang.String className) {
      try {
         return java.lang.Class.forName(className);
      } catch (java.lang.ClassNotFoundException e) {
         // Unlike the stub's helper, the ClassNotFoundException is kept as the cause rather than
         // only its message.
         throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(e);
      }
   }

  static java.lang.Class mxObjectResourceBundleClass;
  
}
