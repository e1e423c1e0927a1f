/*
 * Holds a toolbox: a name, a description of at most 1024 characters after trimming, and an enabled
 * flag. The description is kept as an MxLocalizedString; the persisted accessors read and write
 * its non-localized text without checks, while setDescription validates and throws the toolbox
 * exceptions. getLocalizedCopy relies on clone giving the copy its own description object, so
 * localizing the copy leaves this object's text unchanged.
 */
package com.hp.mx.core.toolboxmanager;

import com.hp.mx.core.objectmodel.MxLocalizedString;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Locale;

public class MxToolBox extends MxObject {
    private static final String TRACER_NAME = "MxToolBox";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
    private static final String CATEGORY_NAME = "hpmxToolBox";



    /**
     * Returned by getPersistentAttrs; two of them match accessors here, getPersistedDescription
     * and getIsEnabled.
     */
    private static final String[] PERSISTENT_ATTRIBUTES = {
         "PersistedName", "PersistedDescription",
         "IsEnabled"};

    static final long serialVersionUID = 5020570751449667078L;

    /**
     * Starts empty so the description getters work before any description is set, for example
     * after the no-argument constructor.
     */
    private MxLocalizedString myDescription =
            new MxLocalizedString("");
    private boolean myIsEnabled = false;

    /**
     * Also appears in the addition message of MxInvalidToolBoxOperationException.
     */
    public static final int MAXIMUM_TOOLBOX_ID = 32;
    public static final String DEFAULT_MASTER_TOOLBOX_NAME = "All Tools";
    public static final String DEFAULT_MONITOR_TOOLBOX_NAME = "Monitor Tools";

    // Invalid toolbox constructor
    public MxToolBox() {
        // The undefined name marks the toolbox as not yet valid, but it is enabled by default.
        setName(MxToolBoxName.getUndefinedName());
        setIsEnabled(true);
    }

    public MxToolBox(MxToolBoxName name, String description,
            boolean enablement) throws MxInvalidToolBoxDescriptionException {
        final String METHOD_NAME = "MxToolBox( " +
                "MxToolBoxName, String, boolean )";
        DEBUG.enter(METHOD_NAME);

        setName(name);
        setDescription(description);
        setIsEnabled(enablement);

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Wraps the text in an MxToolBoxName, whose constructor is where the declared name exception
     * can come from.
     */
    public void setName(String name)
            throws MxInvalidToolBoxNameException {
        MxToolBoxName toolBoxName = new MxToolBoxName(name);
        setName(toolBoxName);
    }

    public void setName(MxToolBoxName name) {
        super.setObjectName(name);
    }

    /**
     * Null is rejected, and trimming happens before the length check, so "  abc  " is stored as
     * "abc" and trailing spaces never count toward the limit.
     */
    public void setDescription(String theDescription)
            throws MxInvalidToolBoxDescriptionException {
        if (null == theDescription) {
            MxInvalidToolBoxDescriptionException e =
                    new MxInvalidToolBoxDescriptionException(
                    "DESCRIPTION_NULL_MESSAGE");
            DEBUG.exception(e);
            throw e;
        }
        theDescription = theDescription.trim();
        // Maximum allowed description length
        if (theDescription.length() > 1024) {
            MxInvalidToolBoxDescriptionException e =
                    new MxInvalidToolBoxDescriptionException(
                    "DESCRIPTION_TOO_LONG_MESSAGE");
            DEBUG.exception(e);
            throw e;
        }

        myDescription = new MxLocalizedString(theDescription);
    }


    public void setIsEnabled(boolean theEnablement) {
        myIsEnabled = theEnablement;
    }

    public MxToolBoxName getName() {
        return (MxToolBoxName) super.getObjectName();
    }

    public String getNameString() {
        // Return the string version of the MxObjectName.
        return super.getObjectName().toString();
    }

    public String getDescription() {
        return myDescription.getLocalizedString();
    }

    /**
     * Sets the text without the null and length checks done by setDescription.
     */
    public void setPersistedDescription(String description) {
        myDescription = new MxLocalizedString(description);
        DEBUG.log("Visiting setPersistedDescription");
    }

    public String getPersistedDescription() {
        return myDescription.getNonLocalizedString();
    }

    public boolean getIsEnabled() {
        return myIsEnabled;
    }

    /**
     * When the description cannot be localized for the locale, this object itself is returned, not
     * a copy.
     */
    public MxToolBox getLocalizedCopy(Locale locale) {
        if (myDescription.isLocalizable(locale)) {
            MxToolBox copy = (MxToolBox) clone();
            copy.myDescription.localize(locale);
            return copy;
        } else {
            return this;
        }
    }

    /**
     * Compares the name, GUID and enabled flag, not the description; obj is cast, so a non-toolbox
     * argument throws ClassCastException.
     */
    public boolean isEquivalent(MxObject obj) {
        final String METHOD_NAME = "isEquivalent(MxObject)";
        DEBUG.enter(METHOD_NAME);

        boolean results = false;
        if (this == obj) {
            results = true;
        } else {
            // To be equivalent we need to compare and make sure that
            // the name is the same along with the guids and
            // the enablement.
            MxToolBox toolBox = (MxToolBox) obj;
            MxToolBoxName toolBoxName = toolBox.getName();
            if (super.getObjectName().equals(toolBoxName) &&
                getGUID().equals(obj.getGUID()) &&
                    myIsEnabled == toolBox.myIsEnabled) {
                results = true;
            }
        }
        DEBUG.exit(METHOD_NAME);
        return results;
    }

    public Object clone() {
        final String METHOD_NAME = "clone()";
        DEBUG.enter(METHOD_NAME);
        // Use the MxObject clone()
        MxToolBox copy = (MxToolBox) super.clone();
        // Gives the copy a new description object built from the non-localized text, so it does
        // not share the original's.
        copy.setPersistedDescription(getPersistedDescription());
        DEBUG.exit(METHOD_NAME);
        return copy;
    }

    public String toString() {
        // Print the toolbox name, enablement, description and modification info
        StringBuffer sb = new StringBuffer();
        sb.append(super.getObjectName().toString());
        sb.append(":");
        sb.append(myIsEnabled);
        sb.append(":");
        // Appended through the description object's toString, not getDescription.
        sb.append(myDescription);
        sb.append(":");
        sb.append(getModifiedBy());
        sb.append(":");
        sb.append(getModifiedTime());

        return sb.toString();
    }

    // Class identifier of toolbox objects
    public int getClassID() {
        // Fixed class id for toolbox objects.
        return 1;
    }

    public String getClassIndexId() {
        return "MxToolBox";
    }

    public String[] getPersistentAttrs() {
      return PERSISTENT_ATTRIBUTES;
    }

    public String getCategoryName() {
        return CATEGORY_NAME;
    }

}
