package com.hp.mx.cli.executors;

import com.hp.mx.core.client.MxServerClient;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * This is the abstract class extended by the specialized executors that
 * perform the actions specified in the user command with the server.
 *
 * @see MxCoreCLIExecutor 
 */
public abstract class MxServerCLIExecutor extends MxCoreCLIExecutor {

  private static final String TRACER_NAME = "MxServerCLIExecutor";
  private static final MxTracer DEBUG =
      new MxTracer(TRACER_NAME);
  
  /**
   * Set only by subclasses that accept a port option. It stays null when no port was given.
   */
  protected String myPort;

  /**
   * Reference to MxServerClient object used to perform this cli command's
   * backend operation.
   */
  protected MxServerClient myServerClient;

  /**
   * Configures the common client (MxServerClient) for this cli command.
   *
   * @exception MxException
   */
  public void execute() throws MxException {
    final String METHOD_NAME = "execute()";
    DEBUG.enter(METHOD_NAME);
    // The superclass execute() runs first, before the server client is obtained from the session
    // client.
    super.execute();

    try {
      // Any MxException raised while getting the client is traced and rethrown unchanged.
      myServerClient = getSessionClient().getServerClient();
    } catch (MxException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw e;
    }

    DEBUG.exit(METHOD_NAME);
  }

}
