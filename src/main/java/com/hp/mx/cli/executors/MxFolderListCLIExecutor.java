package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.utilities.MxCLIMsgBundle;
import com.hp.mx.cli.utilities.MxCLIMsgBundleKeys;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Collection;
import java.util.Iterator;

/**
* This class provides the MX CLI implementation of the command folder list
*/

public class MxFolderListCLIExecutor extends MxFolderCLIExecutor 
    implements MxCLIMsgBundleKeys {

/*
 *  Member data.
 */
    private static final MxTracer DEBUG =
                (MxTracer) new MxTracer(MxFolderListCLIExecutor.class);
    

/** Reference to the resource bundle for messages. */
    protected static final MxCLIMsgBundle myBundle = new MxCLIMsgBundle();

/** The name of the target user of the current command. */
    protected String myUserName;
    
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
            Collection folderList = null;
            
            // The choice is made in this order: a user named with -u wins, then full rights list
            // the folders of every user, and otherwise only the current user's own folders are
            // listed.
            if ( myUserName != null ) {
                DEBUG.log("List the folders for the user named: " + myUserName + ".");
                folderList = myClient.getFolderList(myUserName);
            
            }
            else if ( myCurrentUser.getPrivilege().equals(MxSubjectPrivilege.FULL_RIGHTS) ) {
                // No user name was given on the command line, so a user
                // with full rights gets the folders of all users.
                DEBUG.log("List all of the folders.");
                folderList = myClient.getFolderListForAll();
            }
            else {
                folderList = myClient.getFolderList();
            }
            // This assumes the client never returns null. A null list would fail here before
            // anything is printed.
            DEBUG.log("The folder list contains " + folderList.size() + " objects.");
            // Output is sent to formatAndOutputList so that the XML subclass can change the format
            // while the folder selection stays the same.
            formatAndOutputList(folderList);
        } catch ( MxException mxe ) {
            DEBUG.exception( mxe );
            DEBUG.exit(METHOD_NAME);
            throw mxe;
        }
        
        DEBUG.exit(METHOD_NAME);
    }


/*
 * Iterate the collection and print each folder on its own line.
 */
    protected void formatAndOutputList( Collection folderList ) throws MxException {
        String METHOD_NAME = "formatAndOutputList(Collection)";
        DEBUG.enter(METHOD_NAME);
        
        // Each element is printed with toString(), one per line. An empty collection prints
        // nothing.
        Iterator iter = folderList.iterator();
        
        while (iter.hasNext()) {
            myOutPrintWriter.println(iter.next().toString());
        }
        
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
                // If -u is given more than once, the last value wins. No duplicate check is made
                // here.
                myUserName = value;
                DEBUG.exit(METHOD_NAME);
                return;
            default :
                MxInvalidOptionException eioe = new MxInvalidOptionException((char) option);
                DEBUG.exception(eioe);
                DEBUG.exit(METHOD_NAME);
                throw eioe;                            
        }
        
    }

}
