package com.hp.mx.cli.executors;

import com.hp.mx.core.client.FolderClient;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLFolderBinder;

/**
* This is the base for a series of classes that
* provide the client side implementation of the folder
* commands of the MX command line interface (CLI).
*/

public abstract class MxFolderCLIExecutor extends MxCoreCLIExecutor {

/*
 *  Member data.
 */

    private static final MxTracer DEBUG =
                (MxTracer) new MxTracer(MxFolderCLIExecutor.class);
    
    FolderClient myClient;
    MxXMLFolderBinder myBinder;

    public void execute() throws MxException {
        String METHOD_NAME="execute()";
        DEBUG.enter(METHOD_NAME);
        
/*
 *      Primarily to ensure the MX session is prepared.
 */
        super.execute();    

        try {
        	// execute fills the client field, so subclasses must call super.execute() before they
        	// use myClient.
        	myClient = getSessionClient().getFolderClient();
        } catch ( MxException mxe ) {
            DEBUG.exception( mxe);
            DEBUG.exit(METHOD_NAME);
            throw mxe;
        }        
        
        DEBUG.exit(METHOD_NAME);
    }    
    
}
