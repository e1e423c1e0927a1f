/*
 * Drives the new-install database population by overriding the hooks of MxDBPopulationStrategy.
 * Each hook runs a step only when that step's stage constant is at least dbInitStage, and then
 * records the stage constant as the status percentage; lastThing marks initialization done and
 * ends the log.
 */
package com.hp.mx.config;

import com.hp.mx.core.automation.ConstructionStorage;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Strategy pattern implementation of the new install population strategy
 *
 */
public class MxNewInstallStrategy extends MxDBPopulationStrategy {

  //  Constants  =======================================================
  /**
   * The name of the tracer.  This is used for debugging purposes.
   */
  public static String TRACER_NAME = "MxNewInstallStrategy";

  /**
   * The debugging mechanism for the MxNewInstallStrategy class.
   */
  private static MxTracer DEBUG = new MxTracer(TRACER_NAME);


  //  Overridden Methods  ==============================================
  void preSynchronize() {
    if (MxDBPopulationStrategy.INIT_STAGE_1 >= dbInitStage) {
      beginLog();
      ourStatus.setPercentComplete(MxDBPopulationStrategy.INIT_STAGE_1);
    }
  }

  void postIndependantObjects() {
    if (MxDBPopulationStrategy.INIT_STAGE_2 >= dbInitStage) {
      ourStatus.setPercentComplete(MxDBPopulationStrategy.INIT_STAGE_2);
      runInitPhase1(0);
    }

    // Runs for any dbInitStage below INIT_STAGE_4, yet reports INIT_STAGE_3 as progress.
    if (MxDBPopulationStrategy.INIT_STAGE_4 > dbInitStage) {
      ourStatus.setPercentComplete(MxDBPopulationStrategy.INIT_STAGE_3);
      runInitMib(0);
    }

    if (MxDBPopulationStrategy.INIT_STAGE_4 >= dbInitStage) {
      // Inside the outer check this reduces to INIT_STAGE_3 <= dbInitStage, so the default
      // automation engine is fetched here only when dbInitStage lies from stage 3 through stage 4.
      if ((MxDBPopulationStrategy.INIT_STAGE_3 <= dbInitStage &&
      MxDBPopulationStrategy.INIT_STAGE_4 > dbInitStage) ||
      MxDBPopulationStrategy.INIT_STAGE_4 == dbInitStage) {
        ConstructionStorage.getDefaultAutomationEngine();
      }
      ourStatus.setPercentComplete(MxDBPopulationStrategy.INIT_STAGE_4);
      runInitPhase2(0);
    }
  }

  void postSynchronize() {
    if (MxDBPopulationStrategy.INIT_STAGE_5 >= dbInitStage) {
      // The engine is fetched here only when dbInitStage is exactly INIT_STAGE_5.
      if (MxDBPopulationStrategy.INIT_STAGE_5 == dbInitStage) {
        ConstructionStorage.getDefaultAutomationEngine();
      }
      ourStatus.setPercentComplete(MxDBPopulationStrategy.INIT_STAGE_5);
    }
  }

  void lastThing() {
    ourStatus.setInitDone();

    endLog();
  }

}
