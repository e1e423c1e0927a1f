package com.hp.mx.cli.executors;

import com.hp.mx.config.MxInitConfig;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
* This class provides provides the implementation of the CLI for the 
* initialization configuration add command
* is responsible for adding the initialization configuration for
* the products managed by this server.  
*/

public class MxInitConfigAddCLIExecutor extends MxInitConfigCLIExecutor {
    
    private static final MxTracer DEBUG =
                (MxTracer) new MxTracer(MxInitConfigAddCLIExecutor.class);
    
/*
 *  Execution.
 */
 
    public void execute() throws MxException {
        String METHOD_NAME = "execute()";
        DEBUG.enter(METHOD_NAME);

        /*
         *  Ensure the current user may run this command.
         */
        super.execute();
            
        // Options given on the command line have already been applied to myTaskList. Setting it on
        // the builder here makes the configuration use those options.
        myBuilder.setTaskList(myTaskList);
        DEBUG.log(myTaskList.toString());
        
        /*
         *  Execute the list of productInitConfigs.
         */

        myConfig = new MxInitConfig(myBuilder);
        
        // configure runs the task list. Any MxException it throws reaches the caller without being
        // traced here.
        myConfig.configure();
	
	DEBUG.exit(METHOD_NAME);
    }


}
