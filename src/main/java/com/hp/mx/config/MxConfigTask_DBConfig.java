/*
 * Hands database configuration work to the repository classes. Check, configure, update and
 * unconfigure each delegate to MxConfigRepository, passing the matching operator constant, and
 * every failure is rethrown as MxConfigException.
 */
package com.hp.mx.config;

import com.hp.mx.core.repository.MxConfigOperator_t;
import com.hp.mx.core.repository.MxConfigRepository;
import com.hp.mx.core.repository.MxSQLPersistentDataManager;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * 
 * MxConfigTask_DBConfig.java This class provide the abstraction task of
 * Postgresql database configure work it should not work directly with
 * database config files
 * 
 */
public class MxConfigTask_DBConfig extends MxConfigurableTask {

  private static final MxTracer DEBUG = new MxTracer(MxConfigTask_DBConfig.class);

  public static final String DESCRIPTION = rb.getString("dataConfig");

  public boolean checkConfig() throws MxConfigException {

    return MxConfigRepository.checkconfigure();

  }

  public boolean configure() throws MxConfigException {
    try {
      System.out.println(rb.getString("connectingDB"));

      MxConfigRepository.configRepository(MxConfigOperator_t.OPERATOR_CONFIG);

      return true;
    } catch (Exception e) {
      throw new MxConfigException(e);
    }

  }

  public boolean unconfigure() throws MxConfigException {
    try {
      // Catches Throwable, unlike configure and update, so errors raised here are wrapped as well
      // as exceptions.
      MxConfigRepository.unconfigRepository(MxConfigOperator_t.OPERATOR_UNCONFIG);
      return true;
    } catch (Throwable e) {
      throw new MxConfigException(e);
    }

  }

  public boolean update() throws MxConfigException {
    try {
      MxConfigRepository.configRepository(MxConfigOperator_t.OPERATOR_UPDATE);
      return true;
    } catch (Exception e) {
      throw new MxConfigException(e);
    }
  }

  public String getDescription() {
    return DESCRIPTION;
  }

  /**
   * Starts the database first, because the configured test reads the repository. If that test
   * fails, the post-configuration step runs once and the test is repeated, so calling this query
   * can change the database.
   */
  public boolean isConfigured() {
    DEBUG.enter("isConfigured");

    MxConfigRepository.database_start();
 
    boolean isconfigured = MxSQLPersistentDataManager.isRepoConfigured();

    if (isconfigured) {
      DEBUG.log("DB is configured.");
    } else {
      MxConfigRepository.postgreSQLPostconfig();
      isconfigured = MxSQLPersistentDataManager.isRepoConfigured();
    }

    DEBUG.exit("isConfigued");

    return isconfigured;
  }

}
