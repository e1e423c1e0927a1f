package com.hp.mx.core.objectmodel;

import com.hp.mx.exceptions.MxException;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Abstract base class for exceptions about MX objects. The localized message
 * is built from the object type, the object name and an optional attribute.
 *
 */
public abstract class MxObjectException
    extends MxException
{
    /** the resource bundle key for the object type */
    private String myObjectTypeKey;

    /** the object name when the object has a name */
    private String myObjectName;


    /**
     * the size of the object (e.g. array size), or -1 if not given.
     */
    private int myObjectSize = -1;

    /**
     * the key for the attribute name. e.g.  <code>DO_NOT_CHANGE_IDS</code> etc.
     */
    private String myAttributeNameKey;

    /**
     * the value for the attribute. e.g.  <code>LUID=10</code> or <code>OBJECT_TYPE=FILE_SYSTEM</code> etc.
     */
    private String myAttributeValue;

    /** Is a plural object class name appropriate for this exception */
    private boolean isObjectTypePlural;


    /**
     * constructor for regular object with no name.
     *
     * @param defaultMessage     the default error message
     * @param objectTypeKey      the object type for this object, aka resource bundle key
     * @param messageKey         the key to the resource bundle
     * @param exitCode           the exit code for the exception
     * @see ResourceBundle
     */
    public MxObjectException(String defaultMessage,
                             String messageKey,
                             String objectTypeKey,
                             int exitCode)
    {
        // Chains with a null object name, so the message takes only the object type as a
        // parameter.
        this(defaultMessage, messageKey, objectTypeKey, null, exitCode);
    }

    /**
     * constructor for regular object with a name.
     *
     * @param defaultMessage     the default error message
     * @param objectTypeKey      the object type for this object, aka resource bundle key
     * @param messageKey         the key to the resource bundle
     * @param objectName         the name of the object
     * @param exitCode           the exit code for the exception
     * @see ResourceBundle
     */
    public MxObjectException(String defaultMessage,
                             String messageKey,
                             String objectTypeKey,
                             String objectName,
                             int exitCode)
    {
        super(defaultMessage, messageKey, exitCode);
        myObjectTypeKey = objectTypeKey;
        myObjectName = objectName;
    }


    /**
     * constructor for regular objects with a size parameter.
     *
     * @param defaultMessage     the default error message
     * @param objectTypeKey      the object type for this object, aka resource bundle key
     * @param messageKey         the key to the resource bundle
     * @param objectName         the name of the object
     * @param objectSize         the size of the object (e.g. array size)
     * @param exitCode           the exit code for the exception
     * @see ResourceBundle
     */
    public MxObjectException(String defaultMessage,
                             String messageKey,
                             String objectTypeKey,
                             String objectName,
                             int objectSize,
                             int exitCode)
    {
        super(defaultMessage, messageKey, exitCode);
        myObjectTypeKey = objectTypeKey;
        myObjectName = objectName;
        myObjectSize = objectSize;
    }


    /**
     * constructor for simple object w/value pairs.
     *
     * @param defaultMessage     the default error message
     * @param objectTypeKey      the object type for this object, aka resource bundle key
     * @param objectName         the name of the object
     * @param attributeNameKey   the attribute name for this object
     * @param attributeValue     the attribute name's value
     * @param messageKey         the key to the resource bundle
     * @param exitCode           the exit code for the exception
     * @see ResourceBundle
     */
    public MxObjectException(String defaultMessage,
                             String messageKey,
                             String objectTypeKey,
                             String objectName,
                             String attributeNameKey,
                             String attributeValue,
                             int exitCode)
    {
        super(defaultMessage, messageKey, exitCode);
        myObjectTypeKey = objectTypeKey;
        myObjectName = objectName;
        myAttributeNameKey = attributeNameKey;
        myAttributeValue = attributeValue;
    }


    /***************************************************************************
     * constructor for regular object exceptions with the exception to wrap.
     *
     * @param defaultMessage     the default error message
     * @param objectTypeKey      the object type for this object, aka resource bundle key
     * @param messageKey         the key to the resource bundle
     * @param objectName         the name of the object
     * @param throwable          an exception that is wrapped by this MxObjectException
     * @param exitCode           the exit code for the exception
     * @see ResourceBundle
     */
    public MxObjectException(String defaultMessage,
                             String messageKey,
                             String objectTypeKey,
                             String objectName,
                             Throwable throwable,
                             int exitCode)
    {
        super(defaultMessage, messageKey, throwable, exitCode);
        myObjectTypeKey = objectTypeKey;
        myObjectName = objectName;
    }

    /**
     * Creates a localized version of this exception in the locale of this VM.
     *
     * @return  A localized version of this exception instance.
     */
    public String getLocalizedMessage()
    {
        // get the resource bundle
        ResourceBundle resourceBundle = getResourceBundle();

        // do we have to find the key for the object type and attribute name?
        String objectType;
        String attributeName;

        try {
            // get the localized object type, falling back to the default key
            if (null == myObjectTypeKey || 0 == myObjectTypeKey.length()) {
                // Sets the field itself, so the fallback key stays for later calls as well.
                myObjectTypeKey = "DEFAULT_OBJECT_TYPE";
            }

            // The object-type text is a MessageFormat choice pattern; it is formatted with 2 for a
            // plural type and 1 for a singular one.
            String objectChoice = (String) resourceBundle.getObject(myObjectTypeKey);
            Integer[] value;
            if (isObjectTypePlural) {
                value = new Integer[] { new Integer(2) };
            }
            else {
                value = new Integer[] { new Integer(1) };
            }
            objectType = java.text.MessageFormat.format(objectChoice, value);
            
            // if we have an attribute name key
            // get the localized attribute name
            if (null != myAttributeNameKey && myAttributeNameKey.length() > 0) {
                // Attribute name lookups that fail fall through to the catch below, the same way
                // as a missing object-type key.
                attributeName = (String) resourceBundle.getObject(myAttributeNameKey);
            }
            else {
                attributeName = "";
            }

        }
        catch (MissingResourceException e) {
            // If this default key is missing too, MissingResourceException escapes from this
            // method.
            String objectChoice = (String) resourceBundle.getObject("DEFAULT_OBJECT_TYPE");
            Integer[] value;
            if (isObjectTypePlural) {
                value = new Integer[] { new Integer(2) };
            }
            else {
                value = new Integer[] { new Integer(1) };
            }
            objectType = java.text.MessageFormat.format(objectChoice, value);
            // In the fallback the attribute name is always "attribute", even when no attribute key
            // was given.
            attributeName = "attribute";
        }

        String[] parameterList;
        // Parameter order is type, name, attribute, value; with a value set, the name slot may be
        // null.
        if (myAttributeValue != null) {
            parameterList =
                new String[] { objectType, myObjectName, attributeName, myAttributeValue };
        }
        else if(myObjectName != null) {
            parameterList = new String[] { objectType, myObjectName };
        }
        else {
            parameterList = new String[] { objectType };
        }
        // When a size is given (0 or more) it is always added as the last parameter. For example,
        // type and name with size 3 give {type, name, "3"}.
        if (myObjectSize >= 0) {
            String[] newParameterList = new String[parameterList.length + 1];
            System.arraycopy(parameterList, 0, newParameterList, 0,
                             parameterList.length);
            newParameterList[newParameterList.length - 1] = String.valueOf(myObjectSize);

            parameterList = newParameterList;
        }
        // The parameters are rebuilt on every call, so changes such as making the type plural show
        // up the next time.
        setMessageParameterList(parameterList);

        return super.getLocalizedMessage();
    }

    /**
     * Setup the value of isObjectTypePlural
     *
     * @param objectTypePlural True to use a plural object type name
     */
    protected void setObjectTypePlural(boolean objectTypePlural)
    {
        isObjectTypePlural = objectTypePlural;
    }
}
