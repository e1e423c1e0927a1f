/*
 * Client-side proxy for MxSecureRMIIfc. Each method sends its arguments through the inherited
 * RemoteRef, which identifies the target by a reflective Method and a fixed method hash, then
 * casts and unboxes the result. The Method objects are resolved once in the static initializer,
 * which fills the cached Class fields through classForName. Runtime exceptions, RemoteException
 * and the interface method's declared exceptions pass through unchanged; any other checked
 * exception is wrapped in UnexpectedException.
 */
package com.hp.mx.core.daemon;

import java.rmi.Remote;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class MxSecureRMIImpl_Stub extends RemoteStub implements com.hp.mx.core.daemon.MxSecureRMIIfc, Remote
{
  private static final long serialVersionUID = 2;
  
  private static java.lang.reflect.Method getInitStatusPercentCompleteMethod;
  private static java.lang.reflect.Method getSessionMgrIfcMethod;
  private static java.lang.reflect.Method pingMethod;
  static Class mxSecureRMIIfcClass;
  static Class stringClass;
  static Class byteArrayClass;
  static Class localeClass;
  static Class remotableServiceIfcClass;
  
  /**
   * A missing method becomes NoSuchMethodError and a missing class becomes NoClassDefFoundError. A
   * mismatch with the interface therefore fails class initialization rather than the first call.
   */
  static
  {
    try
    {
      getInitStatusPercentCompleteMethod = (mxSecureRMIIfcClass != null ? mxSecureRMIIfcClass : (mxSecureRMIIfcClass = classForName("com.hp.mx.core.daemon.MxSecureRMIIfc"))).getMethod("getInitStatusPercentComplete", new Class[] {});
      // The parameter types must match the interface signature exactly: "[B" is the JVM name for
      // byte[], and Long.TYPE is the primitive long.
      getSessionMgrIfcMethod = (mxSecureRMIIfcClass != null ? mxSecureRMIIfcClass : (mxSecureRMIIfcClass = classForName("com.hp.mx.core.daemon.MxSecureRMIIfc"))).getMethod("getSessionMgrIfc", new Class[] {stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), Long.TYPE, byteArrayClass != null ? byteArrayClass : (byteArrayClass = classForName("[B")), localeClass != null ? localeClass : (localeClass = classForName("java.util.Locale"))});
            // ping is looked up on MxRemotableServiceIfc, not on MxSecureRMIIfc.
            pingMethod = (remotableServiceIfcClass != null ? remotableServiceIfcClass : (remotableServiceIfcClass = classForName("com.hp.mx.utilities.rmi.MxRemotableServiceIfc"))).getMethod("ping", new Class[] {});
    }
    catch (NoSuchMethodException e)
    {
      throw new NoSuchMethodError("stub class initialization failed");
    }
  }
  
  // constructors
  public MxSecureRMIImpl_Stub(RemoteRef ref)
  {
    // This is the reference that all three forwarding methods below call invoke on.
    super(ref);
  }
  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  // implementation of getInitStatusPercentComplete()
  public int getInitStatusPercentComplete() throws java.rmi.RemoteException
  {
    try
    {
      // The server's int result arrives boxed as an Integer. A null argument array is passed
      // because the method takes no parameters.
      return ((java.lang.Integer)ref.invoke(this, getInitStatusPercentCompleteMethod, null, -4986450173704988779L)).intValue();
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (java.rmi.RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }
  
  // implementation of getSessionMgrIfc(String, long, byte[], Locale)
  public com.hp.mx.core.daemon.MxSessionManagerIfc getSessionMgrIfc(java.lang.String userName, long dateTime, byte[] sig, java.util.Locale sessionLocale) throws com.hp.mx.core.objectmodel.MxInvalidObjectNameException, com.hp.mx.core.objectmodel.MxObjectPersistenceException, com.hp.mx.core.subjects.usermanager.MxUndefinedUserException, com.hp.mx.exceptions.MxFailedAuthenticationException, java.rmi.RemoteException
  {
    try
    {
      // The primitive dateTime is boxed into a Long because invoke takes an Object array. The
      // argument order must match getSessionMgrIfcMethod's parameter list.
      return (com.hp.mx.core.daemon.MxSessionManagerIfc)ref.invoke(this, getSessionMgrIfcMethod, new java.lang.Object[] {userName, new java.lang.Long(dateTime), sig, sessionLocale}, -4948690477561380419L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (java.rmi.RemoteException e)
    {
      throw e;
    }
    catch (com.hp.mx.core.objectmodel.MxInvalidObjectNameException e)
    {
      throw e;
    }
    catch (com.hp.mx.core.objectmodel.MxObjectPersistenceException e)
    {
      throw e;
    }
    catch (com.hp.mx.core.subjects.usermanager.MxUndefinedUserException e)
    {
      throw e;
    }
    catch (com.hp.mx.exceptions.MxFailedAuthenticationException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      // Reached only for a checked exception not named in the catch clauses above.
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }
  
  // implementation of ping()
  public java.lang.String ping() throws java.rmi.RemoteException
  {
    try
    {
      return (java.lang.String)ref.invoke(this, pingMethod, null, -5977121354941433790L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (java.rmi.RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }
}
