/*
 * Lists the visible authorizations as XML instead of text lines, using an authorization binder to
 * convert the list. Its only option, 'b', sets the character encoding.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLAuthorizationBinder;

import java.util.List;

public class MxAuthListXMLCLIExecutor extends MxAuthListCLIExecutor
    {
    private static final String TRACER_NAME = "MxAuthListXMLCLIExecutor";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
    
    protected void formatAndOutputList(List authList) throws MxException
        {
        final String METHOD_NAME = "formatAndOutputList(List)";
        DEBUG.enter(METHOD_NAME);

        // The assert is checked only when assertions are enabled. The parent execute calls this
        // method only with a non-empty list.
        assert (authList != null);

        MxXMLAuthorizationBinder binder = new MxXMLAuthorizationBinder();
        // Output goes to the print stream, not to the print writer that the text formatters use.
        convertAndWriteObjectListToXMLFile(authList, myOutPrintStream, binder);

        DEBUG.exit(METHOD_NAME);
        }

    /**
     * Assigns argument values based on option.
     * @param option - the option.
     * @param value - the argument value.
     */
    public void assignArgumentValue(int option, String value)
        throws MxInvalidOptionException
        {
        final String METHOD_NAME = "assignArgumentValue(int,String)";
        DEBUG.enter(METHOD_NAME);
        
        // Only 'b' is accepted, and its value goes into the inherited myCharEncoding. Any other
        // letter is rejected.
        switch(option)
            {
            case 'b':
                {
                myCharEncoding = value;
                break;
                }
            default:
                {
                MxInvalidOptionException e = new MxInvalidOptionException(
                    (char)option);
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
                }
            }
        
        DEBUG.exit(METHOD_NAME);
        } 
    }
