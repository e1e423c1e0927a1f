/*
 * Exception for a rejected toolbox description; the message key chooses the English fallback text
 * and is passed to the parent together with the toolbox type key and an optional maximum length.
 */
package com.hp.mx.core.toolboxmanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectDescriptionException;

public class MxInvalidToolBoxDescriptionException extends
            MxInvalidObjectDescriptionException {
    public MxInvalidToolBoxDescriptionException(String messageKey) {
        super(getDefaultMessage(messageKey), messageKey,
                "TOOLBOX_OBJECT_TYPE");
    }

    public MxInvalidToolBoxDescriptionException(String messageKey,
                String maxLength) {
        super(getDefaultMessage(messageKey), messageKey,
                "TOOLBOX_OBJECT_TYPE", maxLength);
    }

    /**
     * Unknown keys get a generic text; a null key throws NullPointerException because equals is
     * called on it.
     */
    private static String getDefaultMessage(String messageKey) {
        if (messageKey.equals("DESCRIPTION_NULL_MESSAGE"))
            return "The specified toolbox description was null. (default)";
        else if (messageKey.equals("DESCRIPTION_TOO_LONG_MESSAGE"))
            return "The specified toolbox description exceeded the " +
                    "maximum allowed length of 1024 characters. (default)";
        else
            return "The description was invalid.";
    }
}
