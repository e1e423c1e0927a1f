package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLFolderBinder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
* This class provides the MX CLI implementation of the command folder list-xml
*/

public class MxFolderListXMLCLIExecutor extends MxFolderListCLIExecutor {

/*
 *  Member data.
 */
    private static final MxTracer DEBUG =
                (MxTracer) new MxTracer(MxFolderListXMLCLIExecutor.class);
    
 
/*
 *  Execution.
 */

    protected void formatAndOutputList( Collection folderList ) throws MxException {
        String METHOD_NAME = "formatAndOutputList(Collection)";
        DEBUG.enter(METHOD_NAME);
        
        // A new binder is created on each call because this path uses neither execute nor an input
        // file.
        myBinder = new MxXMLFolderBinder(); 

        // The collection is copied into a List because the XML writer takes a List, while the
        // client returns a Collection.
        List outputList = new ArrayList();
       
        outputList.addAll(folderList);

        convertAndWriteObjectListToXMLFile(outputList,myOutPrintStream,myBinder);
        
        DEBUG.exit(METHOD_NAME);

    }
/*
 *  Assignment.
 */

    /**
    * Assign the particular argument value.
    *
    * @param option A single character representing the particular
    *               option or argument to store.
    * @param value  The actual value associated with the option
    *               or argument.
    */
     
    public void assignArgumentValue( int option, String value ) throws MxException {
        String METHOD_NAME = "assignArgumentValue(int,String)";
        DEBUG.enter(METHOD_NAME);

        switch((char)option) {
            case 'u' :
                myUserName = value;
                break;
            case 'b' :            
                // The -b value is kept in myCharEncoding. As in the parent, a repeated -u or -b
                // keeps the last value.
                myCharEncoding = value;
                break;
            default :
                MxInvalidOptionException eioe = new MxInvalidOptionException((char) option);
                DEBUG.exception(eioe);
                DEBUG.exit(METHOD_NAME);
                throw eioe;            
        }
        
        DEBUG.exit(METHOD_NAME);
    }

}
