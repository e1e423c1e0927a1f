/*
 * Client-side RMI proxy for MxTargetLiaisonIfc: each interface method packs its arguments into an
 * Object array and forwards them through the inherited RemoteRef. The RemoteRef sends the call to
 * the remote liaison object and returns its unmarshalled result. The call names its target with a
 * reflected Method, looked up once in the static initializer, together with a per-method long
 * hash. Every method applies the same exception policy: runtime failures, RMI failures and the
 * interface's declared checked exceptions pass through unchanged. Any other checked exception is
 * wrapped in UnexpectedException, so callers only see what the interface declares.
 */
package com.hp.mx.dtf;

import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.exceptions.MxFileIOException;

import java.io.File;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Locale;

public final class MxTargetLiaisonImpl_Stub extends RemoteStub implements MxTargetLiaisonIfc, Remote
{
    private static final long serialVersionUID = 2L;
    
    /**
     * Reflected interface methods, shared by all stub instances and filled once at class
     * initialization; each is passed to RemoteRef.invoke to name the remote operation.
     */
    private static Method $method_getFilenamePrefix_0;
    private static Method $method_getHostName_1;
    private static Method $method_getLocale_2;
    private static Method $method_getNextFile_3;
    private static Method $method_getOSName_4;
    private static Method $method_getOSNameStr_5;
    private static Method $method_getOutputDir_6;
    private static Method $method_isCancelled_7;
    private static Method $method_reportFailure_8;
    private static Method $method_reportState_9;
    private static Method $method_returnResults_10;
    
    static {
        // Each method is looked up by name and exact parameter types, so a signature change in
        // MxTargetLiaisonIfc that is not mirrored here makes getMethod throw.
        try {
            $method_getFilenamePrefix_0 = MxTargetLiaisonIfc.class.getMethod("getFilenamePrefix");
            $method_getHostName_1 = MxTargetLiaisonIfc.class.getMethod("getHostName");
            $method_getLocale_2 = MxTargetLiaisonIfc.class.getMethod("getLocale");
            // Methods with parameters list their types explicitly, using Integer.TYPE for the
            // primitive int, so the lookup selects exactly the interface signature.
            $method_getNextFile_3 = MxTargetLiaisonIfc.class.getMethod("getNextFile", new Class[] { Integer.TYPE, byte[].class });
            $method_getOSName_4 = MxTargetLiaisonIfc.class.getMethod("getOSName");
            $method_getOSNameStr_5 = MxTargetLiaisonIfc.class.getMethod("getOSNameStr");
            $method_getOutputDir_6 = MxTargetLiaisonIfc.class.getMethod("getOutputDir");
            $method_isCancelled_7 = MxTargetLiaisonIfc.class.getMethod("isCancelled");
            $method_reportFailure_8 = MxTargetLiaisonIfc.class.getMethod("reportFailure", new Class[] { Exception.class, byte[].class });
            $method_reportState_9 = MxTargetLiaisonIfc.class.getMethod("reportState", new Class[] { MxTargetState_t.class, byte[].class });
            $method_returnResults_10 = MxTargetLiaisonIfc.class.getMethod("returnResults", new Class[] { Integer.TYPE, byte[].class });
        } catch (NoSuchMethodException e) {
            // The lookup failure becomes an Error, so the class fails to initialize instead of
            // leaving null Method fields behind for later calls.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }
    
    /**
     * The RemoteRef identifies the exported remote object; every method below reaches it through
     * super.ref.
     */
    public MxTargetLiaisonImpl_Stub(final RemoteRef ref) {
        super(ref);
    }
    
    /**
     * The long argument is the RMI method hash that the receiving side uses to pick the method,
     * and it has to agree with the hash for the same signature there. A null argument array is
     * passed because the method takes no parameters.
     */
    @Override
    public String getFilenamePrefix() throws RemoteException {
        try {
            return (String)super.ref.invoke(this, MxTargetLiaisonImpl_Stub.$method_getFilenamePrefix_0, null, -685033264435174637L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e2) {
            throw e2;
        }
        catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }
    
    @Override
    public String getHostName() throws RemoteException {
        try {
            return (String)super.ref.invoke(this, MxTargetLiaisonImpl_Stub.$method_getHostName_1, null, -8858142821358724604L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e2) {
            throw e2;
        }
        catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }
    
    @Override
    public Locale getLocale() throws RemoteException {
        try {
            return (Locale)super.ref.invoke(this, MxTargetLiaisonImpl_Stub.$method_getLocale_2, null, 4773309611129888469L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e2) {
            throw e2;
        }
        catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }
    
    /**
     * The int is boxed into an Integer because invoke takes an Object array. The result is cast to
     * MxFileInfo, so a result of another type ends in ClassCastException, which the
     * RuntimeException clause rethrows.
     */
    @Override
    public MxFileInfo getNextFile(final int log, final byte[] fileInfoBytes) throws MxFileBlockException, MxTaskCancelledException, MxFailedAuthenticationException, MxFileIOException, RemoteException {
        try {
            final Object result = super.ref.invoke(this, MxTargetLiaisonImpl_Stub.$method_getNextFile_3, new Object[] { new Integer(log), fileInfoBytes }, 7110880023221156985L);
            return (MxFileInfo)result;
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e2) {
            throw e2;
        }
        catch (MxFileBlockException e3) {
            throw e3;
        }
        catch (MxTaskCancelledException e4) {
            throw e4;
        }
        catch (MxFailedAuthenticationException e5) {
            throw e5;
        }
        catch (MxFileIOException e6) {
            throw e6;
        }
        catch (Exception e7) {
            throw new UnexpectedException("undeclared checked exception", e7);
        }
    }
    
    @Override
    public String getOSName() throws RemoteException {
        try {
            return (String)super.ref.invoke(this, MxTargetLiaisonImpl_Stub.$method_getOSName_4, null, -1550874789656580672L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e2) {
            throw e2;
        }
        catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }
    
    @Override
    public String getOSNameStr() throws RemoteException {
        try {
            return (String)super.ref.invoke(this, MxTargetLiaisonImpl_Stub.$method_getOSNameStr_5, null, -8459839593619111968L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e2) {
            throw e2;
        }
        catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }
    
    @Override
    public File getOutputDir() throws RemoteException {
        try {
            return (File)super.ref.invoke(this, MxTargetLiaisonImpl_Stub.$method_getOutputDir_6, null, -5122284212749870751L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e2) {
            throw e2;
        }
        catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }
    
    /**
     * The primitive result travels back as a Boolean, which the cast unboxes to boolean.
     */
    @Override
    public boolean isCancelled() throws RemoteException {
        try {
            return (Boolean)super.ref.invoke(this, MxTargetLiaisonImpl_Stub.$method_isCancelled_7, null, 5962975182039312109L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e2) {
            throw e2;
        }
        catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }
    
    /**
     * For void calls the value returned by invoke is ignored. MxFailedAuthenticationException is
     * the only checked application exception passed through unchanged here.
     */
    @Override
    public void reportFailure(final Exception cause, final byte[] context) throws MxFailedAuthenticationException, RemoteException {
        try {
            super.ref.invoke(this, MxTargetLiaisonImpl_Stub.$method_reportFailure_8, new Object[] { cause, context }, 4332000775933802415L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e2) {
            throw e2;
        }
        catch (MxFailedAuthenticationException e3) {
            throw e3;
        }
        catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }
    
    @Override
    public void reportState(final MxTargetState_t state, final byte[] context) throws MxFailedAuthenticationException, RemoteException {
        try {
            super.ref.invoke(this, MxTargetLiaisonImpl_Stub.$method_reportState_9, new Object[] { state, context }, 6334196181828818476L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e2) {
            throw e2;
        }
        catch (MxFailedAuthenticationException e3) {
            throw e3;
        }
        catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }
    
    @Override
    public void returnResults(final int filesFinished, final byte[] fileInfoBytes) throws MxFailedAuthenticationException, RemoteException {
        try {
            // filesFinished is boxed as in getNextFile; the byte array is handed to RMI as is and
            // marshalled with the call.
            super.ref.invoke(this, MxTargetLiaisonImpl_Stub.$method_returnResults_10, new Object[] { new Integer(filesFinished), fileInfoBytes }, -8528341394124495559L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e2) {
            throw e2;
        }
        catch (MxFailedAuthenticationException e3) {
            throw e3;
        }
        catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }
}
