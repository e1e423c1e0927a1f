/*
 * Signals an invalid object; every constructor passes code 4 to MxObjectException. The public
 * no-argument form uses the generic type key DEFAULT_OBJECT_TYPE, while protected forms let
 * subclasses pass their own type key, object name and offending attribute.
 */
package com.hp.mx.core.objectmodel;

/**
 * This exception indicates that when trying to create or modify an object the
 * object is not valid.
 */
public class MxInvalidObjectException extends MxObjectException {
    /**
     * Only the two shortest constructors use this text; the longer ones take their own default
     * message.
     */
    private static final String DEFAULT_MESSAGE = "The object does not contain a name or a GUID. (default)";
    
    public MxInvalidObjectException() {
        super(DEFAULT_MESSAGE, "OBJECT_INVALID_MESSAGE", "DEFAULT_OBJECT_TYPE", 4); 
    }
    
    protected MxInvalidObjectException(String objectTypeKey) {
        super(DEFAULT_MESSAGE, "OBJECT_INVALID_MESSAGE", objectTypeKey, 4); 
    }
    
    protected MxInvalidObjectException(String defaultMessage, String messageKey, String objectTypeKey, String objectName) {
        super(defaultMessage, messageKey, objectTypeKey, objectName, 4); 
    }

    protected MxInvalidObjectException(String defaultMessage, String messageKey, String objectTypeKey, 
    		                           String objectName, String attributeNameKey, String attributeValue) {
        super(defaultMessage, messageKey, objectTypeKey, objectName, attributeNameKey, attributeValue, 4); 
    }
    
}
