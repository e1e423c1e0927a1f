package com.hp.mx.core.toolmanager;

import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * MxWebLaunchTool provides a simple mechanism for launching Web Page tools.
 */
public class MxWebLaunchTool extends MxTool
{
    private static final String TRACER_NAME = "MxWebLaunchTool";
    public static final String TOOL_TYPE = "WEB";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
    /**
     * These names are returned by getPersistentAttrs as the attributes stored for this tool type;
     * each must match a getter/setter pair on this class.
     */
    private static final String PERSISTENT_ATTRIBUTES[] = {"MainURL", "SmallURL", "CurrentURL", "StatusURL", "TargetFormat"};

    static final long serialVersionUID = -6187947614893373144L;

    private final static String CATEGORY_NAME = "hpmxWebLaunchTool";

    /**
     * Target format may be up to 32767 characters, far more than the 256 allowed for each URL.
     */
    public final static int MAX_TARGET_FORMAT_LENGTH = Short.MAX_VALUE;

    public final static int MAX_MAIN_URL_LENGTH    = 256;
    public final static int MAX_SMALL_URL_LENGTH   = 256;
    public final static int MAX_CURRENT_URL_LENGTH = 256;
    public final static int MAX_STATUS_URL_LENGTH  = 256;

    private String myMainURL;   // Main URL for display
    private String mySmallURL;   // Small URL for display
    private String myCurrentURL;  // Current URL
    private String myStatusURL;   // Status URL

    private String myTargetFormat;  // Where to put the URL (optional)

    /**
     * No-argument form leaves name and owner null; the tool type is still forced to WEB so
     * validate's type check can pass once the other fields are filled in.
     */
    public MxWebLaunchTool()
    {
        super(null, null);
        setToolType(TOOL_TYPE);
    }

    /**
     * Create a new MxWebLaunchTool
     * @param toolName - the tool's name
     * @param ownerID  - the ID of the node who owns the tool
     */
    public MxWebLaunchTool(MxToolName toolName, MxObjectID ownerID)
    {
        super(toolName, ownerID);

        setToolType(TOOL_TYPE);
    }

    /**
     * Sets the Main URL.
     * @param mainURL the main URL
     */
    public void setMainURL(String mainURL)
    {
        myMainURL = mainURL;
    }

    /**
     * Gets the Main URL.
     * @return the main URL or null if not set
     */
    public String getMainURL()
    {
        return myMainURL;
    }

    /**
     * Sets the Small URL.
     * @param smallURL the small URL
     */
    public void setSmallURL(String smallURL)
    {
        mySmallURL = smallURL;
    }

    /**
     * Gets the Small URL.
     * @return the Small URL or null if not set
     */
    public String getSmallURL()
    {
        return mySmallURL;
    }

    /**
     * Sets the Current URL.
     *
     * @param currentURL the current URL
     */
    public void setCurrentURL(String currentURL)
    {
        myCurrentURL = currentURL;
    }

    /**
     * Gets the Current URL.
     * @return the current URL or null if not set
     */
    public String getCurrentURL()
    {
        return myCurrentURL;
    }

    /**
     * Sets the Status URL.
     * @param statusURL the status URL
     */
    public void setStatusURL(String statusURL)
    {
        myStatusURL = statusURL;
    }

    /**
     * Gets the Status URL.
     * @return the status URL or null if not set
     */
    public String getStatusURL()
    {
        return myStatusURL;
    }

    /**
     * setTargetFormat; used to set target format (frame, window or Data Field ID)
     * @param targetFormat String indicating the location to place the URL
     */
    public void setTargetFormat(String targetFormat)
    {
        myTargetFormat = targetFormat;
    }

    /**
     * getTargetFormat; used to get target format (frame, window or Data Field ID)
     * @return String indicating the location to place the URL, if set
     */
    public String getTargetFormat()
    {
        return myTargetFormat;
    }


    /**
     * Method isEquivalent
     *
     * Decides if two objects are semantically identical.
     *
     * @param obj an MxObject
     *
     * @return true if the two objects match
     *
     */
    public boolean isEquivalent(MxObject obj)
    {
        // TargetFormat is not compared, so two tools differing only in target format are
        // equivalent.
        final String METHOD_NAME = "isEquivalent(MxObject)";
        DEBUG.enter(METHOD_NAME);

        boolean results = false;

        if  (this == obj)
            return true;

        // The cast throws ClassCastException if obj is another kind of MxObject; a null obj passes
        // the cast and then fails inside the comparisons.
        MxWebLaunchTool tool = (MxWebLaunchTool)obj;

        // Each URL pair matches when both are null or both are equal strings; a null against an
        // empty string does not match.
        if (super.isEquivalent(tool)                                    &&
                ((null == myMainURL     && null == tool.myMainURL) ||
                 (null != myMainURL     && null != tool.myMainURL && myMainURL.equals(tool.myMainURL)))         &&

                ((null == myCurrentURL  && null == tool.myCurrentURL) ||
                 (null != myCurrentURL  && null != tool.myCurrentURL && myCurrentURL.equals(tool.myCurrentURL)))  &&

                ((null == mySmallURL    && null == tool.mySmallURL) ||
                 (null != mySmallURL    && null != tool.mySmallURL && mySmallURL.equals(tool.mySmallURL)))      &&

                ((null == myStatusURL   && null == tool.myStatusURL) ||
                 (null != myStatusURL   && null != tool.myStatusURL && myStatusURL.equals(tool.myStatusURL))))
        {
            results = true;
        }

        DEBUG.exit(METHOD_NAME);

        return results;
    }



    /**
     * Create a clone of this object. This method is primarily for internal use.
     *
     * @return the clone
     */
    public Object clone()
    {
        final String METHOD_NAME           = "clone()";
        DEBUG.enter(METHOD_NAME);

        MxWebLaunchTool copy;

        // The URL and target format fields are Strings, so sharing them between original and copy
        // leaves neither able to change the other's values.
        copy = (MxWebLaunchTool)super.clone();
        DEBUG.exit(METHOD_NAME);

        return copy;
    }

    /**
     * Method toString
     *
     * Converts the MxWebLaunchTool object to a String value.
     *
     * @return String representing the object
     */
    public String toString()
    {
        final String METHOD_NAME           = "toString()";
        DEBUG.enter(METHOD_NAME);

        // Null and empty values get distinct markers so the two cases can be told apart in the
        // output.
        final String nullString  = "<null>";
        final String emptyString = "<empty>";
        StringBuffer toolBuffer = new StringBuffer(super.toString());
        String temp;

        toolBuffer.append("Main URL:\t");
        temp = getMainURL();

        if (null == temp)
            toolBuffer.append(nullString);
        else if (0 == temp.length())
            toolBuffer.append(emptyString);
        else
            toolBuffer.append(temp);

        // The tracer exit is logged here and again before the return, so one call records two
        // exits.
        DEBUG.exit(METHOD_NAME);

        // No separator is appended between fields, so each label follows the previous value
        // directly.
        toolBuffer.append("Small URL:\t");
        temp = getSmallURL();

        if (null == temp)
            toolBuffer.append(nullString);
        else if (0 == temp.length())
            toolBuffer.append(emptyString);
        else
            toolBuffer.append(temp);

        toolBuffer.append("Current URL:\t");
        temp = getCurrentURL();

        if (null == temp)
            toolBuffer.append(nullString);
        else if (0 == temp.length())
            toolBuffer.append(emptyString);
        else
            toolBuffer.append(temp);

        toolBuffer.append("Status URL:\t");
        temp = getStatusURL();

        if (null == temp)
            toolBuffer.append(nullString);
        else if (0 == temp.length())
            toolBuffer.append(emptyString);
        else
            toolBuffer.append(temp);

        DEBUG.exit(METHOD_NAME);

        return toolBuffer.toString();

    }

    /**
     * Method validate
     *
     * Checks that the contents of the class are valid.
     *
     * The method looks at the ToolType and the Main URL.
     * If the tool type is not WEB, or the main URL is null or empty, an error is thrown.
     * An error is also thrown if any field exceeds its maximum length.
     *
     * @throws MxInvalidToolException is thrown for an object that fails validation.
     *
     */
    public void validate() throws MxInvalidToolException
    {
        final String METHOD_NAME = "validate()";
        DEBUG.enter(METHOD_NAME);

        MxInvalidToolException e;

        // Base checks run first, so their failures take precedence over the WEB-specific ones.
        super.validate();

        // Check the tool type.

        if (null == getToolType() || !getToolType().equals(TOOL_TYPE))
        {
            e = new MxInvalidToolException(0);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        // Check the URL.  Fail if the URL is null or the length is 0.

        if  (null == myMainURL || 0 == myMainURL.length())
        {
            e = new MxInvalidToolException(0);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        // Check field max sizes.
        final String toolName = getNameString();

        if  (null != myMainURL && myMainURL.length() > MAX_MAIN_URL_LENGTH)
        {
            // The third argument differs per field: main 0, current 1, small 2, status 3, target
            // format 4; keep these pairings if fields are added.
            throw new MxInvalidToolException(
                13,
                toolName,
                0,
                MAX_MAIN_URL_LENGTH);
        }

        if  (null != mySmallURL && mySmallURL.length() > MAX_SMALL_URL_LENGTH)
        {
            throw new MxInvalidToolException(
                13,
                toolName,
                2,
                MAX_SMALL_URL_LENGTH);
        }

        if  (null != myStatusURL && myStatusURL.length() > MAX_STATUS_URL_LENGTH)
        {
            throw new MxInvalidToolException(
                13,
                toolName,
                3,
                MAX_STATUS_URL_LENGTH);
        }

        if  (null != myCurrentURL && myCurrentURL.length() > MAX_CURRENT_URL_LENGTH)
        {
            throw new MxInvalidToolException(
                13,
                toolName,
                1,
                MAX_CURRENT_URL_LENGTH);
        }

        // A null target format is accepted, since the field is optional.
        if  (null != myTargetFormat && myTargetFormat.length() > MAX_TARGET_FORMAT_LENGTH)
        {
            throw new MxInvalidToolException(
                13,
                toolName,
                4,
                MAX_TARGET_FORMAT_LENGTH);
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Return all attributes that are stored in the Launchpad repository.
     *
     * @return String array of attributes
     */
    public String [] getPersistentAttrs()
    {
        // The shared static array is returned, so a caller that writes into it changes the list
        // for every instance.
        return (PERSISTENT_ATTRIBUTES);
    }

    /**
     * Return the value of the CATEGORY_NAME.
     * This value is used to retrieve and store tool objects of this type in the
     * the repository channel.
     *
     * @return value of the attribute CATEGORY_NAME
     */
    public String getCategoryName()
    {
        return CATEGORY_NAME;
    }
}
