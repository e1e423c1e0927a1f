package com.hp.mx.core.objectmodel;

/**
 * Object exception that indicates a specfied object duplicates that of another
 * object already defined to the system.
 */
public class MxDuplicateObjectException extends MxObjectException {

    // The default message for this exception.
    public static final String DEFAULT_MESSAGE = "The specified object already exists.";

    /**
     * This constructor creates a new instance of this class with a default
     * message and unknown object type.
     */
    public MxDuplicateObjectException() {
        // Uses the message key "OBJECT_DUPLICATE_MESSAGE" with the type key "DEFAULT_OBJECT_TYPE"
        // when the object type is not known.
        super(DEFAULT_MESSAGE, "OBJECT_DUPLICATE_MESSAGE",
                "DEFAULT_OBJECT_TYPE", 5);

    }

    /**
     * This constructor creates a new instance of this class with the specified
     * object's name and object type.
     * 
     * @param pDefaultMessage
     *            This argument is the default exception message.
     * @param pObjectTypeKey
     *            This argument is the type name of the object.
     * @param pName
     *            This argument is the object's name.
     */
    public MxDuplicateObjectException(String pDefaultMessage, String pObjectTypeKey, String pName) {
        super(pDefaultMessage, "OBJECT_DUPLICATE_MESSAGE", pObjectTypeKey, pName, 5);

    }

    /**
     * This constructor supports subclasses that show duplicate attribute violations.
     * 
     * @param pDefaultMessage
     *            This argument is the default exception message.
     * @param pObjectTypeKey
     *            This argument is the type name of the object.
     * @param pName
     *            This argument is the object's name.
     * @param pAttributeName
     *            This argument is the attribute name.
     * @param pValue
     *            This argument is the attribute value.
     */
    protected MxDuplicateObjectException(String pDefaultMessage, String pObjectTypeKey, String pName,
            String pAttributeName, String pValue) {
        // The attribute form uses its own message key and also carries the attribute name and
        // value.
        super(pDefaultMessage, "OBJECT_DUPLICATE_ATTRIBUTE_MESSAGE",
                pObjectTypeKey, pName, pAttributeName, pValue, 5);
    }
}
