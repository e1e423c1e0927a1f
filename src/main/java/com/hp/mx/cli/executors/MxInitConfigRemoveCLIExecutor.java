package com.hp.mx.cli.executors;

import com.hp.mx.config.MxInitConfig;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
* This class provides provides the implementation of the CLI for 
* removing the initialisation configuration for the products managed by this server.  
*/

public class MxInitConfigRemoveCLIExecutor extends MxInitConfigCLIExecutor {
    
    private static final MxTracer DEBUG =
                (MxTracer) new MxTracer(MxInitConfigRemoveCLIExecutor.class);
    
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

        // The task list, with its -F, -L and logging options, must be set before MxInitConfig is
        // built from the builder.
        myBuilder.setTaskList(myTaskList);
        
        /*
         *  Execute the list of productInitConfigs.
         */

        myConfig = new MxInitConfig ( myBuilder );
        // unconfigure runs after the root check. Errors from it reach the caller without a trace
        // exit.
        myConfig.unconfigure();
        
	DEBUG.exit(METHOD_NAME);
    }


}
