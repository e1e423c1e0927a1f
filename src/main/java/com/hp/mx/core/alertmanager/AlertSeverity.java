package com.hp.mx.core.alertmanager;

import com.hp.mx.portal.res.MxResourceBean;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;

/**
 * Provides MXNG Severity Objects together with an ID string and a
 * resource bundle.
 *
 */
public final class AlertSeverity
    implements Serializable, Comparable
{
  /**
   * A textual ID of this severity object. Maps to the resource bundle.
   */
  private String myAlertSeverityIDStr;

  /**
   * An integer ID of this severity object.
   */
  private final int myAlertSeverityID;

  /**
   * The modifiable list of all enabled severity objects. Maps from the integer
   * ID to the actual severity object.
   */
  private static HashMap outSeveritiesById = new HashMap();

  /**
   * The modifiable list of all enabled severity objects. Maps from the textual
   * ID to the actual severity object.
   */
  private static HashMap ourSeveritiesByName = new HashMap();

  /**
   * The list of resource bundles for the various locales.
   */
  private static HashMap ourResourceBeans = new HashMap();

/**
 * Constructor
 */
  private AlertSeverity(String anID, int location, boolean isEnabled) {
    myAlertSeverityIDStr = anID;
    myAlertSeverityID = location;

    if (isEnabled) {
      // Only enabled severities go into the lookup maps, so getSeverity and getAllEntries never
      // return UNKNOWN or WARNING.
      outSeveritiesById.put(new Integer(location), this);
      // Names are stored upper-cased so that the lookup by name ignores case.
      ourSeveritiesByName.put(anID.toUpperCase(),this);
    }
  }

/**
 * Returns all entries in the modifiable list of severity objects.
 */
  public static Collection
  getAllEntries()
  {
    // This is the live map view, not a copy, and its order is not fixed.
    return outSeveritiesById.values();
  }

/**
 * @return  the severty value mapping for the given integer ID.
 *          Returns null if the integer ID is unknown
 *
 * @param   value the severity integer ID.
 */
  public static AlertSeverity
  getSeverity(int value) {
    // Returns null for disabled or unknown ids, for example 0, 2 or 7.
    return (AlertSeverity)outSeveritiesById.get(new Integer(value));
  }

/**
 * @return  the severity mapping for the given textual severity ID.
 *          Returns null if the severity ID is unknown.
 *
 * @param   value the severity textual ID.
 */
  public static AlertSeverity
  getSeverity(String value) {
    assert ( value != null );
    // Case-insensitive: "critical" and "CRITICAL" both find CRITICAL.
    return (AlertSeverity)ourSeveritiesByName.get(value.toUpperCase());
  }

/**
 * Returns the this->severity > comparison->severity
 *
 * @param cmpSev  The severity used in comparison to the this->severity.
 *
 */
  public boolean
  isGreaterThan(AlertSeverity cmpSev) {

    // Only values from 1 (OK) to 5 (CRITICAL) can be greater; Informational (100) and values
    // outside that range always return false.
    if (getNoticeSeverity() >= OK.getNoticeSeverity() && getNoticeSeverity() <= CRITICAL.getNoticeSeverity()) {
      // This is a base notice state see if this is higher than cmp
      if ((getNoticeSeverity() > cmpSev.getNoticeSeverity()) || (cmpSev.getNoticeSeverity() == INFORMATIONAL.getNoticeSeverity())) {
        // this is higher
        return true;
      } else {
        return false;
      }
    } else {
      if (getNoticeSeverity() == INFORMATIONAL.getNoticeSeverity()) {
        return false;
      } else {
        return false;
      }
    }
  }

/**
 * Returns the image filename prefix of this severity.
 */
  public String
  getImageFileId() {
    // For example, CRITICAL gives "st5".
    return "st" + getNoticeSeverity();
  }

/**
 * Returns the comparison result: Which of the two severities
 * is more severe?
 *
 * @param cmpSev  the comparable severity object.
 *
 * @return        0 if equal, 1 if this> cmp, or -1 if cmp > this.
 */
  public int
  compare(AlertSeverity cmpSev)  {
     int retVal;
     if (getNoticeSeverity() == cmpSev.getNoticeSeverity()) {
       retVal = 0;
     }
     else if (isGreaterThan(cmpSev)) {
          retVal = 1;
     }
     else {
          retVal = -1;
     }
     return retVal;
  }

/**
 * Returns the comparison result: Which of the two severities
 * is more severe?
 *
 * @param o  the comparable severity object.
 *
 * @return        0 if equal, 1 if this> cmp, or -1 if cmp > this.
 */
  public int
  compareTo(Object o) {
    // Objects that are not severities compare as equal
    int retVal = 0;
    // Non-severity objects and null compare as 0, so a sort treats them as equal to every
    // severity.
    if (o != null && (o instanceof AlertSeverity)) {
      AlertSeverity rightSide = (AlertSeverity)o;
      retVal = compare(rightSide);
    }
    return retVal;
  }

/**
 * Returns the severity ID string.
 */
  public String
    toString() {
    return myAlertSeverityIDStr;
  }

  /**
 * Returns the severity ID string.
 */
  public String
  getNoticeSeverityId() {
    return myAlertSeverityIDStr;
  }

/**
 * Returns the severity ID string. The string is taken from
 * the resource bundle that matches the default locale.
 */
  public String
  getNoticeSeverityStr() {
    return getNoticeSeverityStr(Locale.getDefault());
  }

/**
 * Returns the severity ID string. The string is taken from
 * the resource bundle that matches the given locale.
 *
 * @param locale  The Locale object of the resource bundle.
 */
  public String
  getNoticeSeverityStr(Locale locale) {

    // One resource bean is built per locale and cached in a shared static map that has no
    // synchronization.
    MxResourceBean theResourceBean = (MxResourceBean)ourResourceBeans.get(locale);
    if (theResourceBean == null) {
      theResourceBean = new MxResourceBean(locale, "AlertSeverity");
      ourResourceBeans.put(locale, theResourceBean);
    }
    // If the bundle has no entry, the ID string itself is returned.
    return theResourceBean.getString(myAlertSeverityIDStr, myAlertSeverityIDStr);
  }

/**
 * Returns the severity integer ID.
 */
  public int
  getNoticeSeverity() {
    return myAlertSeverityID;
  }

  /**
   * UNKNOWN and WARNING are not enabled: they exist as constants but no id or name lookup finds
   * them.
   */
  public static final AlertSeverity UNKNOWN       = new AlertSeverity("Unknown", 0, false);
  /**
   * Defines the constant for the normal severity.
   */
  public static final AlertSeverity OK	           = new AlertSeverity("Normal", 1, true );
  public static final AlertSeverity WARNING	     = new AlertSeverity("Warning", 2, false);
  public static final AlertSeverity MINOR         = new AlertSeverity("Minor", 3, true );
  public static final AlertSeverity MAJOR 	       = new AlertSeverity("Major", 4, true );

  /**
   * Defines the constant for the critical severity.
   */
  public static final AlertSeverity CRITICAL	     = new AlertSeverity("Critical", 5, true );

  /**
   * The id 100 is kept outside the 1 to 5 range on purpose so that isGreaterThan treats it as the
   * lowest severity.
   */
  public static final AlertSeverity INFORMATIONAL = new AlertSeverity("Informational", 100, true );

   // Serial Version
   static final long serialVersionUID  = 2904329948100749004L;
}
