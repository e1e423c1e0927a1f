/*
 * Client-side RMI stub that forwards each runTool call through its remote reference to the
 * exported handler and rethrows the outcome as the declared exceptions. The reflected Method is
 * resolved once at class load.
 */
package com.hp.mx.core.taskmanager;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class MxRemoteWebLaunchHandlerProxy_Stub extends RemoteStub implements com.hp.mx.core.taskmanager.MxRemoteWebLaunchHandler, Remote {
    private static final long serialVersionUID = 2;
    
    private static java.lang.reflect.Method $method_runTool_0;
    
    static {
	try {
	    // Looked up on the MxWebLaunchHandler interface rather than on the stub; if it is missing,
	    // class loading fails.
	    $method_runTool_0 = com.hp.mx.core.taskmanager.MxWebLaunchHandler.class.getMethod("runTool", new java.lang.Class[] {com.hp.mx.core.taskmanager.MxRunnableWebLaunchTask.class});
	} catch (java.lang.NoSuchMethodException e) {
	    throw new java.lang.NoSuchMethodError(
		"stub class initialization failed");
	}
    }
    
    // constructors
    public MxRemoteWebLaunchHandlerProxy_Stub(java.rmi.server.RemoteRef ref) {
	super(ref);
    }

    // methods from remote interfaces
    
    // implementation of runTool(MxRunnableWebLaunchTask)
	public void runTool(com.hp.mx.core.taskmanager.MxRunnableWebLaunchTask $param_MxRunnableWebLaunchTask_1)
	throws com.hp.mx.core.taskmanager.MxFailedWebLaunchException, java.rmi.RemoteException 
    {
	try {
	    // The single argument travels in an Object array, which the remote reference serializes.
	    ref.invoke(this, $method_runTool_0, new java.lang.Object[] {$param_MxRunnableWebLaunchTask_1}, -2720792485327398738L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.taskmanager.MxFailedWebLaunchException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    // Any other checked exception is wrapped, because runTool may throw only those it
	    // declares.
	    throw new java.rmi.UnexpectedException(
		"undeclared checked exception", e);
	}
    }
}
