/*
 * Implements the folder remove command: -f names an XML file of folders, validate requires it, and
 * execute reads the folder list with the folder binder and hands the whole list to the folder
 * client for removal in a single call. Unlike folder add, any MxException from reading or removing
 * is traced and rethrown rather than reported per folder.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedArgumentException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLFolderBinder;

import java.util.List;
import java.util.Locale;

/**
* This class provides provides the implementation of the CLI for the 
* folder remove command
* is responsible for deleting one or more folders in a list from MX.  
*/

public class MxFolderRemoveCLIExecutor extends MxFolderCLIExecutor {
    
    private static final MxTracer DEBUG =
                (MxTracer) new MxTracer(MxFolderRemoveCLIExecutor.class);
    
/*
 *  Execution.
 */
 
    public void execute() throws MxException {
        String METHOD_NAME = "execute()";
        DEBUG.enter(METHOD_NAME);

        /*
         *  Primarily to ensure the MX session is prepared.
         */
        super.execute();
            
        try {          
            myBinder = new MxXMLFolderBinder();
            List folderList = getObjectListFromXMLFile( myBinder );
            
            // The JVM default locale is passed together with the whole list in one call, so there
            // is no per-folder loop here.
            myClient.removeFolder( folderList, Locale.getDefault() );

	} catch ( MxException mxe ) {
		// The failure and the method exit are traced before rethrowing, so the debug log records
		// both.
		DEBUG.exception( mxe );
		DEBUG.exit(METHOD_NAME);
		throw mxe;
	}            
	
	DEBUG.exit(METHOD_NAME);
    }

/*
 *  Validation of command line argument requirements.
 */
 
    public void validate() throws MxException {
        String METHOD_NAME = "validate()";
        DEBUG.enter(METHOD_NAME);

        // Without -f there is nothing to remove, so validation fails, naming the f option.
        if( null == myXMLFileStream) {
            MxMissingOptionException mcoe = 
                    new MxMissingOptionException( 'f' );
            DEBUG.exception(mcoe);
            DEBUG.exit(METHOD_NAME);
            throw mcoe;
        }
        DEBUG.exit(METHOD_NAME);
    }

    public void assignArgumentValue( int option, String value ) throws MxException {
        String METHOD_NAME = "assignArgumentValue(int,String)";        
        DEBUG.enter(METHOD_NAME);

        switch((char)option) {
            case 'f' :
                // A repeated -f is rejected once a stream is already set, so only the first file
                // is used.
                if (null == myXMLFileStream) {
                    setXMLFileReader(value);
                    DEBUG.exit(METHOD_NAME);                    
                    return;
                }
                else {
                    MxUnexpectedArgumentException euae = new MxUnexpectedArgumentException( value );
                    DEBUG.exception(euae);
                    DEBUG.exit(METHOD_NAME);
                    throw euae;                    
                }
            // Options other than -f are invalid for this command.
            default :
                MxInvalidOptionException eioe = new MxInvalidOptionException((char) option);
                DEBUG.exception(eioe);
                DEBUG.exit(METHOD_NAME);
                throw eioe;
        }
        
    }

}
