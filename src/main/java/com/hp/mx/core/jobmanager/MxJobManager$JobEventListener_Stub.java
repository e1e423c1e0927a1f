/*
 * RMI client stub for MxRemoteEventListener. It looks up processEvent once by reflection and sends
 * each call through the remote reference. If the method is missing, a NoSuchMethodError is thrown
 * when the class loads.
 */
package com.hp.mx.core.jobmanager;

import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxRemoteEventListener;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class MxJobManager$JobEventListener_Stub extends RemoteStub
  implements MxRemoteEventListener
{
  private static final long serialVersionUID = 2L;
  private static Method $method_processEvent_0;

  static {
    try {
      $method_processEvent_0 = MxEventListener.class.getMethod("processEvent", (new Class[] {
        MxEvent.class
      }));

    } catch (NoSuchMethodException e) {
      throw new NoSuchMethodError(
        "stub class initialization failed");
    }
  }

  // constructors
  public MxJobManager$JobEventListener_Stub(RemoteRef ref) {
    super(ref);
  }

  // methods from remote interfaces

  /**
     * Forwards the event to the remote listener.
     */
  public void processEvent(MxEvent event) throws RemoteException {
    try {
      // Runtime and remote exceptions pass through unchanged. Any other checked exception is
      // wrapped in UnexpectedException, because processEvent declares only RemoteException. The
      // long argument identifies the method to the remote side.
      ref.invoke(this, $method_processEvent_0, new Object[] {event}, -9090865652952364401L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
}
