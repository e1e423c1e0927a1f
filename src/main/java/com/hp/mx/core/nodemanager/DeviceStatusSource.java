package com.hp.mx.core.nodemanager;

import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.io.Serializable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A class for storing information about an associated node
 * that has status rollup associated with it.
 */
public class DeviceStatusSource implements StatusSourcesIfc, Serializable, MxIdentifiable {

    /**
     * Status source identified by name; equality and hash use only the name.
     */
    static final long serialVersionUID = 4245211084957939948L;

   private static final int THE_STATUS_SOURCE_ID_FOR_GUID = 314;
   public static final String THE_STATUS_SOURCE_ID_STRING_FOR_GUID = "NodeStatusSources";


    private String Name = null;
    private Integer SourceId = null;
    private String ClassName = null;
    private boolean isInOverall = false;
    private String eventTypeToSend = null;

    private MxGUID statusSrcGuid = null;

    /** Creates new DeviceStatusSource */
   public DeviceStatusSource(Integer sourceid, String name, String handlerClassName) {

       Name = name;
       SourceId = sourceid;
       setHandlerClassName(handlerClassName);

       // Only the handler "compaq.devStatus.overall" (any case) counts toward overall status and
       // sends an event; other handlers leave both unset. A null handler name throws here.
       if ( handlerClassName.equalsIgnoreCase("compaq.devStatus.overall") ) {
          isInOverall = true;
          eventTypeToSend = "compaq.devstatus.overall";
       }
   }

    public int getClassID() {
       return THE_STATUS_SOURCE_ID_FOR_GUID;
    }

    public String getClassIndexId() {
       return THE_STATUS_SOURCE_ID_STRING_FOR_GUID;
    }

    /**
     * Looks the name up in the StatusSources bundle for the locale, falling back to the raw name
     * if the bundle or key is missing.
     */
    public String getDisplayName(Locale locale) {

     ResourceBundle rbTranslatedText = null;
      try {
           rbTranslatedText = ResourceBundle.getBundle("www.ui.jsp.resources.StatusSources", locale);
      }
      catch ( MissingResourceException mre ) {
         // A missing bundle is only printed, not rethrown, so the name fallback below still runs.
         System.out.println ("\nERROR IN DeviceStatusSource  - Could not get ResourceBundle containing translated text! \n" + mre);
      }

      String descr = null;
      // fall back to the plain name when there is no translation
      if (rbTranslatedText != null) {
         try {
            descr = rbTranslatedText.getString(Name);
         }
         catch ( MissingResourceException mre ) {
            descr = null;
         }
      }
      if (descr == null) {
         descr = Name;
      }
      return descr;
    }


   /**
    * This method retrieves the name of the status source.
    *
    * @return Name of the status source.
    */

    public String getName() {
         return Name;
    }

    /**
     * This method sets the status source name for the associated node object
     * @param statusSourceName The name of the status source.
     */
    public void setName(String statusSourceName) {
        Name = statusSourceName;
    }


    /**
     * This method returns the source id.
     * @return statusSourceId The integer source id.
     */
    public int getStatusSourceId() {
        // Unboxes SourceId, so this throws if the constructor was given a null id and no setter
        // ran since.
        return SourceId;
    }

    /**
     * This sets the source id.
     */

    public void setStatusSourceId(int statusSourceId) {
        SourceId = new Integer(statusSourceId);
    }

    /**
     * Hash and equals both use getName, so a null name throws in either.
     */
    public int hashCode() {
        return getName().hashCode();
    }


    /**
     * Two status sources are equal when their names are equal.
     */

    public boolean equals(Object o) {

        // Name-only equality, so two sources with different ids or handlers but the same name are
        // equal.
        if (!(o instanceof DeviceStatusSource))
            return false;

        DeviceStatusSource d = (DeviceStatusSource) o;
        if ( d.getName().equals(getName()) ) {
            return true;
        }

        return false;
    }


    /**
     * Returns true if the status source is to be included in the
     * device's overall status.
     */
    public boolean includedInOverallStatus() {
        return isInOverall;
    }

    /**
     * returns the status to send if this creates an event
     */
    public String eventTypeToSend() {
        return eventTypeToSend;
    }



   /**
    * This method returns the status source name as a String object.
    * @return String object containing the status source name.
    */

    public String toString() {
      return getName();
    }

    public String getHandlerClassName() {
      return ClassName;
    }

    public void setHandlerClassName(String theHandlerClass) {
      ClassName = theHandlerClass;
    }


    /**
     * This will support the MxIdentifiable interface
     */

    public MxGUID getGUID() {
        return statusSrcGuid;
    }

    /**
     * Sets the GUID and takes the source id from its key.
     */

    public void setGUID(MxGUID guid) {

      // The GUID key becomes the source id, so the two stay in step only when set through this
      // method.
      this.statusSrcGuid = guid;
      this.setStatusSourceId(guid.getKey());
    }
}
