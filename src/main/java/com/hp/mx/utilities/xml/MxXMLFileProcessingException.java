/*
 * Reports a failure met while processing an XML file, either by wrapping another exception or as a
 * coded missing-attribute or invalid-element error. Each constructor builds an untranslated
 * default message and hands it, a message key and 2 to MxException. The coded form also records
 * context as the message parameter.
 */
package com.hp.mx.utilities.xml;

import com.hp.mx.exceptions.MxException;

import java.text.MessageFormat;

public class MxXMLFileProcessingException extends MxException {

    private static final String DEFAULT_MESSAGE =
        "While processing an XML file, the following error occurred (default):";

    static final int MISSING_ATTRIBUTE = 0;
    static final int INVALID_ELEMENT = 1;

    private static final String[] MESSAGE_KEY_LIST = {
        "XML_MISSING_ATTRIBUTE_MESSAGE",
        "XML_INVALID_ELEMENT_MESSAGE"   
    };

    private static final String[] NONLOCAL_MESSAGE_LIST = {
        "The \"{0}\" attribute is required. (default)",
        "The \"{0}\" element is invalid in this context. (default)"
    };
    
    public MxXMLFileProcessingException(Exception e)
    {
        super (getDefaultMessage(e), "XML_FILE_ERROR_MESSAGE", e, 2);
    }
    
    public MxXMLFileProcessingException (int errorCode, String context)
    {
        // Codes index MESSAGE_KEY_LIST and NONLOCAL_MESSAGE_LIST in parallel, so only 0 and 1 are
        // valid.
        super (getDefaultMessage (errorCode, context), MESSAGE_KEY_LIST [ errorCode ], 2);
        setMessageParameterList(new String [] { context });
    }

    private static String getDefaultMessage(Exception e)
    {
      return DEFAULT_MESSAGE+LINE_SEPARATOR+e.getMessage();
    }
    
    private static String getDefaultMessage(int errorCode, String context) {
        String msgText = NONLOCAL_MESSAGE_LIST[errorCode];
        
        // A null context leaves the {0} placeholder unformatted; MISSING_ATTRIBUTE with
        // "toolbox-name" gives: The "toolbox-name" attribute is required. (default)
        if (context != null) {
            MessageFormat msgFormat = new MessageFormat(msgText);
            msgText = msgFormat.format(new String[] { context });  
          }
          
          return msgText;
    }
}
