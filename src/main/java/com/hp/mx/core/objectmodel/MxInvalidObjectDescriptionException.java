package com.hp.mx.core.objectmodel;

/**
 * This exception indicates that when trying to create or modify an object the
 * description field set for that object is not valid.
 * If the message key is DESCRIPTION_TOO_LONG_MESSAGE, the message parameter
 * is set to the maximum length supported.
 */
public class MxInvalidObjectDescriptionException extends MxObjectException {
  
  public MxInvalidObjectDescriptionException(String defaultMessage, String messageKey, String objectTypeKey) {
    super(defaultMessage, messageKey, objectTypeKey, 22);
    // Throws NullPointerException if messageKey is null. For the too-long key, the limit 1024 is
    // passed as the message parameter, so the text reads for example "maximum 1024".
    if (messageKey.equals("DESCRIPTION_TOO_LONG_MESSAGE")) {
      Integer maxLength = new Integer(1024);
      setMessageParameterList(new String[] { maxLength.toString() });
    }
  }
  
  public MxInvalidObjectDescriptionException(String defaultMessage, String messageKey, String objectTypeKey,
                                             String maxDescriptionSize) {
    // Use this form when the limit is not 1024; the size is passed through as given.
    super(defaultMessage, messageKey, objectTypeKey, maxDescriptionSize, 22);
  }
}
