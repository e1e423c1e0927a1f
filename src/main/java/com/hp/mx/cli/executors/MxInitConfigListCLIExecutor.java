package com.hp.mx.cli.executors;

import com.hp.mx.config.MxInitConfig;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
* This class provides provides the implementation of the CLI for the 
* configuration change list command
*  
*/

public class MxInitConfigListCLIExecutor extends MxInitConfigCLIExecutor {
    
    private static final MxTracer DEBUG =
                (MxTracer) new MxTracer(MxInitConfigListCLIExecutor.class);
    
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
            
        // This hands the parsed options to the builder before MxInitConfig reads them. Because the
        // super.execute() call comes first, the root check runs before anything is listed.
        myBuilder.setTaskList(myTaskList);
        
        /*
         *  List the productInitConfigs.
         */

        myConfig = new MxInitConfig(myBuilder);
	// list is called only after the root check, the same as configure and unconfigure.
	myConfig.list();

	
	DEBUG.exit(METHOD_NAME);
    }

}
