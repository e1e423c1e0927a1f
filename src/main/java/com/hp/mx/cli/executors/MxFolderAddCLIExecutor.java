/*
 * Implements the folder add command: an -f option names an XML file, validate insists it was
 * given, and execute parses that file into FolderValue objects and adds them one at a time through
 * the folder client that the parent execute obtains from the session. Folder-level failures are
 * reported per folder on the error writer, so the rest of the list is still processed.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedArgumentException;
import com.hp.mx.core.foldermanager.FolderException;
import com.hp.mx.core.foldermanager.FolderValue;
import com.hp.mx.core.querymanager.UndefinedQueryException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLFolderBinder;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
* This class provides provides the implementation of the CLI for the 
* folder add command
* is responsible for adding one or more folders in a list to MX.  
*/

public class MxFolderAddCLIExecutor extends MxFolderCLIExecutor {
    
    private static final MxTracer DEBUG =
                (MxTracer) new MxTracer(MxFolderAddCLIExecutor.class);
    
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
            
        // The binder is kept in the inherited myBinder field and maps the XML in the -f file to
        // FolderValue objects.
        myBinder = new MxXMLFolderBinder();
	List<FolderValue> folderList = getObjectListFromXMLFile( myBinder );
            
        // One locale, the JVM default, is used for every folder in the list.
        Locale locale = Locale.getDefault();

        Iterator folderIter = folderList.iterator();
        while(folderIter.hasNext())   {
           FolderValue fval = (FolderValue) folderIter.next();
	   // UndefinedQueryException and FolderException are caught per folder and only printed, so
	   // the loop moves on to the next folder; any other MxException from addFolder propagates and
	   // leaves later folders unadded.
	   try {
              myClient.addFolder( fval, locale );
       	    }
            catch( UndefinedQueryException use )  {
                 myErrPrintWriter.println( use.getLocalizedMessage() );
            }
            catch( FolderException fe )  {
                 myErrPrintWriter.println( fe.getLocalizedMessage() );
            }
        }
 
	DEBUG.exit(METHOD_NAME);
    }

/*
 *  Validation of command line argument requirements.
 */
 
    public void validate() throws MxException {
        String METHOD_NAME = "validate()";
	DEBUG.enter(METHOD_NAME);

        // Fails with a missing-option error for f when no XML file stream was assigned.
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
                    // Only the first -f is accepted; once myXMLFileStream is non-null, a further
                    // -f value is rejected as an unexpected argument.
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
                // Any option other than -f is invalid for this command.
                default :
                    MxInvalidOptionException eioe = new MxInvalidOptionException((char) option);
                    DEBUG.exception(eioe);
                    DEBUG.exit(METHOD_NAME);
                    throw eioe;              
	}
        
    }

}
