/*
 * Validates toolbox name strings before they reach the MxObjectName base. validate trims the
 * input, then requires 1 to 16 characters and a Unicode identifier start character. After that, it
 * allows only identifier-part, space or dash characters. The literal "undefined" is accepted
 * early, and getUndefinedName builds a name from it.
 */
package com.hp.mx.core.toolboxmanager;

import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.utilities.debug.MxTracer;

public class MxToolBoxName extends MxObjectName
{
    public static final int MINIMUM_LENGTH = 1;
    public static final int MAXIMUM_LENGTH = 16;
    private static final String TRACER_NAME  = "MxToolBoxName";
    private static final MxTracer DEBUG  = new MxTracer(TRACER_NAME);
    static final String UNDEFINED_NAME = "undefined";
    
    // MxToolBoxName extends MxObjectName
    static final long serialVersionUID = 5684447163079536981L;


    /**
     Construct a MxToolBoxName from a String
     */
    public MxToolBoxName(String toolBoxNameStr)
        throws MxInvalidToolBoxNameException
    {
        // validate runs as a static call inside the super argument, so the base constructor only
        // ever receives the trimmed, validated string.
        super(MxToolBoxName.validate(toolBoxNameStr));
    }
    

    /**
     Validate a String
     */
    private static String validate(String toolBoxNameStr)
        throws MxInvalidToolBoxNameException
    {
        final String METHOD_NAME= "validate(String)";
        DEBUG.enter(METHOD_NAME);
        
        if (null == toolBoxNameStr) {
            MxInvalidToolBoxNameException e= new MxInvalidToolBoxNameException(0, toolBoxNameStr);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        // tailing and leading whitespace must be trimmed
        toolBoxNameStr= toolBoxNameStr.trim();

        
        // check for illegal length
        int rnLen= toolBoxNameStr.length();
        // Length is measured after trimming: "   " becomes empty and fails with code 1, while "
        // Tools  " counts as 5.
        if (rnLen < MxToolBoxName.MINIMUM_LENGTH) {
            MxInvalidToolBoxNameException e= new MxInvalidToolBoxNameException(1, null, MxToolBoxName.MINIMUM_LENGTH);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        else if (rnLen > MxToolBoxName.MAXIMUM_LENGTH) {
            // A 17-character name fails here with code 2; the message carries the trimmed string
            // and the limit.
            MxInvalidToolBoxNameException e= new MxInvalidToolBoxNameException(2, toolBoxNameStr, MxToolBoxName.MAXIMUM_LENGTH);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        // start character: a Unicode identifier start
        if (!Character.isUnicodeIdentifierStart(toolBoxNameStr.charAt(0))) {
            // charAt(0) is reachable only once the length is at least 1. "1Tools" fails here with
            // code 3.
            MxInvalidToolBoxNameException e= new MxInvalidToolBoxNameException(3, toolBoxNameStr);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        
        // check the "undefined" name if necessary
        if( toolBoxNameStr.equals(UNDEFINED_NAME) ) {
            // The exact, case-sensitive "undefined" returns here without the character loop.
            DEBUG.exit(METHOD_NAME); //nothing further to check
            return toolBoxNameStr;
        }

        // character [1, len-1]: unicode or space or - (dash)
        for(int i= 1; i < rnLen; i++) {

            // "Net-Tools 2" passes, since '-' is dash punctuation and ' ' is a space character.
            // "Tools!" fails at '!' with code 4.
            char c = toolBoxNameStr.charAt(i);
            boolean isUnicode = Character.isUnicodeIdentifierPart(c);
            boolean isSpace = Character.isSpaceChar(c);
            boolean isDash = Character.getType(c) == Character.DASH_PUNCTUATION;
            
            if(!isUnicode && !isSpace && !isDash) {
                MxInvalidToolBoxNameException e= new MxInvalidToolBoxNameException(4, toolBoxNameStr);
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
            }
        }

        DEBUG.exit(METHOD_NAME);
        return toolBoxNameStr;
    }


    /**
     Gets one of the special toolbox names used to represent
     an undefined toolbox.
     */
    public static MxToolBoxName getUndefinedName()
    {
        MxToolBoxName undefinedName = null;
        try {
            // "undefined" takes the early return in validate, so this construction is not expected
            // to throw.
            undefinedName = new MxToolBoxName(UNDEFINED_NAME);
        } catch(MxInvalidToolBoxNameException e) {
            assert false;
        }
        return undefinedName;
    }
    


}
