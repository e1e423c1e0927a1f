/*
 * Base for the initialization configuration commands. The constructor builds one task-list builder
 * and holds its task list. assignArgumentValue tunes that list, its logger, the builder's input
 * file and the upgrade index from command-line options. execute enforces that, outside Windows,
 * only the root user may proceed. Subclasses call super.execute first, then hand the same task
 * list back to the builder and run an MxInitConfig over it.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.config.MxConfigFileToTaskList;
import com.hp.mx.config.MxConfigTaskList;
import com.hp.mx.config.MxInitConfig;
import com.hp.mx.config.MxLogger;
import com.hp.mx.config.MxUpgradeIndex;
import com.hp.mx.core.subjects.usermanager.MxUnauthorizedUserException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;

/**
* This is the base class for the initialization configuration
* commands of the MX command line interface (CLI).
* Outside Windows only root may run these commands.
*/

public abstract class MxInitConfigCLIExecutor extends MxCLIExecutor {

/*
 *  Member data.
 */

    private static final MxTracer DEBUG =
                (MxTracer) new MxTracer(MxInitConfigCLIExecutor.class);
    
    protected MxInitConfig myConfig;
    protected MxConfigFileToTaskList myBuilder;
    protected MxConfigTaskList myTaskList;
    
    
    /**
     * The task list is taken from the builder here, so options assigned before execute land on the
     * same list the subclasses later pass back through setTaskList.
     */
    public MxInitConfigCLIExecutor() {
        myBuilder = new MxConfigFileToTaskList ();
        myTaskList = myBuilder.getTaskList();
    }
    
    public void execute() throws MxException {
        String METHOD_NAME="execute()";
        DEBUG.enter(METHOD_NAME);
        
        // Example: an os.name of "Linux" lowercased does not match .*window.*, so the user "admin"
        // gets MxUnauthorizedUserException, while "ROOT" passes because the comparison ignores
        // case; any os.name containing "Windows" skips the check.
        String user = System.getProperty("user.name");
        String os = (System.getProperty("os.name")).toLowerCase();
        if( (!os.matches(".*window.*")) && (! user.equalsIgnoreCase("root"))){
        	DEBUG.log("User is not root: " + user);                
        	DEBUG.exit(METHOD_NAME);
        	throw new MxUnauthorizedUserException( user );                
        }

        DEBUG.exit(METHOD_NAME);
    }
    
    public void assignArgumentValue( int option, String value ) throws MxException {
        String METHOD_NAME = "assignArgumentValue(int,String)";
        DEBUG.enter(METHOD_NAME);

        DEBUG.log("value  = " + value );
		// The logger is fetched before the switch so the -v, -q and -O cases share it; -v and -q
		// each overwrite the stdout level, so whichever comes last wins.
		MxLogger logger = myTaskList.getLog();
               
        switch((char)option) {
            // -F ignores its value and only turns force on.
            case 'F' :
                myTaskList.setForce (true);
                break;
            case 'L' :
                try {
                    // -L 3 sets level 3; a non-numeric value such as -L x becomes an
                    // MxInvalidArgumentException carrying that value.
                    int level = Integer.parseInt(value);
                    myTaskList.setLevel(level);
                }
                catch (NumberFormatException nfe){
                	throw new MxInvalidArgumentException( value );
                }
                break;
            case 'v' :
                logger.setStdOutLevel(MxLogger.MxLevel.INFO);
                break;
            case 'q' :
                logger.setStdOutLevel(MxLogger.MxLevel.OFF);
                break;
            case 'O' :
                File logFile = new File (value);
                logger.setFile(logFile);
                break;
            case 'f' :
                myBuilder.setFile(value);
                break;
            case 'a' :
            	// -a records the configured version on the shared MxUpgradeIndex instance rather
            	// than on this executor.
            	MxUpgradeIndex upgidx = MxUpgradeIndex.getInstance();
            	upgidx.setConfiguredVersion(value);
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
