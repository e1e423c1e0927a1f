package com.hp.mx.config;

import com.hp.mx.core.automation.ConstructionStorage;
import com.hp.mx.core.querymanager.View;
import com.hp.mx.utilities.debug.MxTracer;

/** Database population strategy used for an upgrade.  Runs the remaining
 *  init stages, starting from the stage the database was left at, and
 *  upgrades the job output files when done.
 */
public class MxUpgradeStrategy extends MxDBPopulationStrategy
{
	
	public static String TRACER_NAME = "MxUpgradeStrategy";
    private static MxTracer DEBUG = new MxTracer(TRACER_NAME);

    
    /**
     * Each hook runs only while the stored stage has not passed its own stage, so a resumed
     * upgrade skips stages that are already done.
     */
    void preSynchronize() {
        if (INIT_STAGE_1 >= dbInitStage) {   
            beginLog();
            ourStatus.setPercentComplete(INIT_STAGE_1);
        }
    }
    
    void postSynchronize() {
		if (INIT_STAGE_5 >= dbInitStage) {
			if (INIT_STAGE_5 == dbInitStage) {       // resuming at the last stage
                ConstructionStorage.getDefaultAutomationEngine();                    // reset engines from stored config management data
			}
            ourStatus.setPercentComplete(INIT_STAGE_5);
		}
    }
    
    
    void postIndependantObjects() {
        if (INIT_STAGE_2 >= dbInitStage) {
            ourStatus.setPercentComplete(INIT_STAGE_2);
        	View.initializeCache();             // creates the view cache, now can make views
            runInitPhase1(initState);
		}
        // The MIB step runs for stages below 4, and stage 3 resumes here.
        if (INIT_STAGE_4 > dbInitStage) {
            ourStatus.setPercentComplete(INIT_STAGE_3);
            runInitMib(initState);
		}
        if (INIT_STAGE_4 >= dbInitStage) {
			// Engines are reset only after a MIB run that started at stage 3, or when resuming at
			// stage 4 with no MIB run. From stages 1 and 2 the MIB runs but this reset is skipped.
			if (INIT_STAGE_3 <= dbInitStage && INIT_STAGE_4 > dbInitStage || INIT_STAGE_4 == dbInitStage) { 	// we've finished updating the MIB
                ConstructionStorage.getDefaultAutomationEngine();                    // reset engines from stored config management data
			}
            ourStatus.setPercentComplete(INIT_STAGE_4);
            runInitPhase2(initState);
		}
    }
    
    /**
     * Job output is upgraded before init is marked done.
     */
    void lastThing() {
        MxUpgradeJobOutput.upgradeJobOutput();
        ourStatus.setInitDone();
        endLog();
    }
}
