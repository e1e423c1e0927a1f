package com.hp.mx.core.daemon;

/**
 *	Retrieves the session manager that will receive all requests following
 *	this call.  Since it actually returns MxSessionManagerImpl_stub, to check
 *  if a call to the session manager has actually completed successfully it must 
 *  still be wrapped in a try/catch block for  RemoteException and FailedAuthenticationException
 *  if no try/catch block is used, any one of these remote exceptions could be
 *	thrown (since the stub has not actually tried to call into the server yet.)
 *	It is only through the method calls that the stub actually will connect to
 *  the real session manager and execute the method on the server.
 *
 */
public interface MxSecureRMIIfc extends com.hp.mx.utilities.rmi.MxRemotableServiceIfc
{
   public static final String SERVICE_NAME = "secureRMI";
   public com.hp.mx.core.daemon.MxSessionManagerIfc getSessionMgrIfc(java.lang.String userName, long dateTime, byte[] sig, java.util.Locale sessionLocale) throws java.rmi.RemoteException, com.hp.mx.exceptions.MxFailedAuthenticationException, com.hp.mx.core.objectmodel.MxObjectPersistenceException, com.hp.mx.core.objectmodel.MxInvalidObjectNameException, com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
   public int getInitStatusPercentComplete() throws java.rmi.RemoteException;  
}
