/*
 * Client-side RMI proxy for the inventory controller: each interface method packs its arguments
 * into an Object array, boxing primitives, and passes them to the RemoteRef it was built with,
 * together with a cached reflective Method and a fixed hash. The Method objects are looked up once
 * during class initialization from the Class fields, so those fields must be initialized first.
 * Replies are cast or unboxed to the declared return type. Failures are sorted so that checked
 * exceptions reach callers only as RemoteException.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.tools.comparison.MxNodeSnapshot;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Locale;

/**
 * RMI stub for the inventory controller.
 */
public final class MxInventoryControllerImpl_Stub
    extends RemoteStub
    implements MxInventoryControllerIfc, Remote
{
    /**
     * A stub instance is serialized when it is handed to a client, so this value must match the
     * class that the receiving side loads.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * There is one Method per remote operation, and the static block below fills each in. Each is
     * passed to RemoteRef.invoke along with its own hash, and the numeric suffix keeps the two
     * getNodeSnapshots overloads apart.
     */
    private static Method $method_addListener_0;
    private static Method $method_compareSnapshots_1;
    private static Method $method_getComparableCategory_2;
    private static Method $method_getDiffReportStatus_3;
    private static Method $method_getDiffReportTime_4;
    private static Method $method_getNodeSnapshot_5;
    private static Method $method_getNodeSnapshots_6;
    private static Method $method_getNodeSnapshots_7;
    private static Method $method_getNodesOsType_8;
    private static Method $method_isDiffReportDone_9;
    private static Method $method_removeListener_10;
    private static Method $method_removeReports_11;

/**
 * These Class fields are initialized in textual order before the static block after them runs. If
 * any of them were moved below that block, it would still be null when getMethod is called there.
 */
static Class mxControllerIfcClass = class$("com.hp.mx.core.controllers.MxControllerIfc");

static Class mxRemoteEventListenerClass = class$("com.hp.mx.core.event.MxRemoteEventListener");

static Class mxInventoryControllerIfcClass = class$("com.hp.mx.core.controllers.MxInventoryControllerIfc");

static Class mxTransactionClass = class$("com.hp.mx.core.daemon.MxTransaction");

static Class listClass = class$("java.util.List");

static Class stringClass = class$("java.lang.String");

static Class localeClass = class$("java.util.Locale");

static Class mxObjectIDClass = class$("com.hp.mx.core.objectmodel.MxObjectID");

    /**
     * Resolves every Method once per class load: addListener and removeListener are looked up on
     * MxControllerIfc, and the rest on MxInventoryControllerIfc. A missing method becomes
     * NoSuchMethodError, an Error, so class initialization fails and the stub cannot be used.
     */
    static
    {
        try {
                $method_addListener_0 = mxControllerIfcClass.getMethod("addListener", new Class[] {mxRemoteEventListenerClass});
                    // The Class array order (transaction, two lists, String, int, Locale, int)
                    // must equal the argument order that compareSnapshots puts into its Object
                    // array.
                    $method_compareSnapshots_1 = mxInventoryControllerIfcClass.getMethod("compareSnapshots",
								     new Class[] {mxTransactionClass, listClass, listClass, stringClass, int.class, localeClass, int.class });
                $method_getComparableCategory_2 = mxInventoryControllerIfcClass.getMethod("getComparableCategory", 
							new Class[] {mxTransactionClass, stringClass});
                $method_getDiffReportStatus_3 = mxInventoryControllerIfcClass.getMethod("getDiffReportStatus", new Class[] {mxTransactionClass, int.class});
                $method_getDiffReportTime_4 = mxInventoryControllerIfcClass.getMethod("getDiffReportTime", new Class[] {mxTransactionClass, int.class});
                $method_getNodeSnapshot_5 = mxInventoryControllerIfcClass.getMethod("getNodeSnapshot", new Class[] {mxTransactionClass,
                                                                                                                    long.class, 
                                                                                                                    stringClass,
                                                                                                                    long.class});
                $method_getNodeSnapshots_6 = mxInventoryControllerIfcClass.getMethod("getNodeSnapshots", new Class[] {mxTransactionClass,
                                                                                                                    long.class, 
                                                                                                                    stringClass});
                $method_getNodeSnapshots_7 = mxInventoryControllerIfcClass.getMethod("getNodeSnapshots", new Class[] {mxTransactionClass,
                                                                                                                    mxObjectIDClass}
                                                                                                                    );
                $method_getNodesOsType_8 = mxInventoryControllerIfcClass.getMethod("getNodesOsType", new Class[] {mxTransactionClass, listClass});
                $method_isDiffReportDone_9 = mxInventoryControllerIfcClass.getMethod("isDiffReportDone", new Class[] {mxTransactionClass, int.class});
                $method_removeListener_10 = mxControllerIfcClass.getMethod("removeListener", new Class[] {mxRemoteEventListenerClass});

		// Resolved with a single int parameter and no transaction, matching the one-element array
		// that removeReports sends.
		$method_removeReports_11 = mxInventoryControllerIfcClass.getMethod("removeReports", new Class[] {int.class});

        } catch (NoSuchMethodException e) {
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }
    
    /**
     * Creates the stub.
     * @param ref remote reference
     */
    public MxInventoryControllerImpl_Stub(RemoteRef ref) {
        // RemoteStub keeps ref in the inherited field that every method below invokes through.
        super(ref);
    }

    /**
     * Every call follows this pattern: invoke sends the arguments with the cached Method and its
     * hash, and RuntimeException and RemoteException are rethrown unchanged. Any other checked
     * exception that invoke declares is wrapped in UnexpectedException, which is itself a
     * RemoteException. The RemoteException catch must stay before the Exception catch, or the
     * compiler rejects it as unreachable.
     */
    public void addListener(MxRemoteEventListener listener ) throws java.rmi.RemoteException
    {
        try {
            ref.invoke(this, 
                       $method_addListener_0, 
                       new Object[] { listener }, 
                       -3990389701516753315L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Loads a class by name for the static fields above and turns ClassNotFoundException into
     * NoClassDefFoundError, an unchecked Error, because a static field initializer cannot throw a
     * checked exception.
     */
    static Class class$(String clsName) {
        try {
            return Class.forName(clsName);
        } catch (ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Boxes baseLine and sessionID as Integer because invoke takes Object values. With baseLine 3
     * and sessionID 42, the array holds transaction, both lists, expectedOsType, Integer 3, locale
     * and Integer 42. The reply arrives as a Boolean and is unboxed.
     */
    public boolean compareSnapshots(MxTransaction transaction,
                                    List comparableCategoryList, List nodeList,
                                    String expectedOsType, int baseLine, Locale locale,
								    int sessionID)
     throws java.rmi.RemoteException
    {
        try {
            Object $result =  ref.invoke(this, 
                                         $method_compareSnapshots_1, 
                                         new Object[] { transaction,
                                                        comparableCategoryList, nodeList, 
														expectedOsType, new Integer(baseLine), locale,
														new Integer(sessionID)
                                                      },
                                                        4838064332740538367L);
            return ((Boolean)$result).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
       } 
    }


    public List getComparableCategory(MxTransaction transaction, String inOsType)
	throws java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this,
					$method_getComparableCategory_2,
					new Object[] {transaction, inOsType},
					 -7742675874371482032L);
			return (List)$result;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }


    public String getDiffReportStatus(MxTransaction transaction, int sessionID)
	throws java.rmi.RemoteException
	{
		try {
			// The reply is cast to String. A reply of another type would raise ClassCastException,
			// which the RuntimeException branch passes through unchanged.
			Object $result = ref.invoke(this,
										$method_getDiffReportStatus_3,
                                        new Object[] {transaction, new Integer(sessionID)},
										 -6584779727572593216L);
			return (String)$result;
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
            throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}
    

    public long getDiffReportTime(MxTransaction transaction, int sessionID)
	throws java.rmi.RemoteException
	{
		try {
			Object $result = ref.invoke(this,
										$method_getDiffReportTime_4,
                                        new Object[] {transaction, new Integer(sessionID)},
										 7801962905980683529L);
			// The server's long comes back boxed, so it is cast to Long and unboxed here.
			return ((Long)$result).longValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
            throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}


    public MxNodeSnapshot getNodeSnapshot(MxTransaction transaction,
                                          long nodeId, String userName, long snapshotTime)
        throws java.rmi.RemoteException
    {

        try {
            Object      $result;
            // nodeId and snapshotTime are boxed as Long to match the two long.class entries in
            // this method's lookup.
            $result = ref.invoke(this, 
                                 $method_getNodeSnapshot_5, 
                                 new Object[] {transaction, new Long(nodeId), userName,
                                               new Long(snapshotTime) }, 
                                                  1127074160568110979L);
            return (MxNodeSnapshot)$result;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * This overload takes a long and a user name, and uses the Method looked up with long.class
     * and String rather than the one for the MxObjectID overload below.
     */
    public List getNodeSnapshots(MxTransaction transaction, long nodeId, String userName)
     throws java.rmi.RemoteException
    {
        try {
            Object $result = ref.invoke(this, 
                                        $method_getNodeSnapshots_6, 
                                        new Object[] { transaction, new Long(nodeId), userName }, 
                                                          3209644079880422667L);
            return (List)$result;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * Chosen by its MxObjectID parameter type, and its Method was looked up with that class, so
     * each overload reaches the server with its own hash.
     */
    public List getNodeSnapshots(MxTransaction transaction,
                                 MxObjectID        nodeID)
        throws java.rmi.RemoteException
        {
        try {
            Object $result = ref.invoke(this, 
                                        $method_getNodeSnapshots_7, 
                                        new Object[] { transaction, nodeID}, 
                                        -2260374969979370136L);

            return (List)$result;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    public String getNodesOsType(MxTransaction transaction, List nodeList)
        throws java.rmi.RemoteException
        {
        try {
            Object $result = ref.invoke(this, 
                                        $method_getNodesOsType_8, 
                                        new Object[] { transaction, nodeList},
                                                       6502691375449651250L);

            return (String)$result;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    public boolean isDiffReportDone(MxTransaction transaction, int sessionID)
     throws java.rmi.RemoteException
    {   
        try {   
            Object $result = ref.invoke(this, 
                                        $method_isDiffReportDone_9, 
                                        new Object[] { transaction, new Integer(sessionID)}, 
                                        2408133545493225369L);

            // The Boolean reply is unboxed, the same as in compareSnapshots.
            return ((Boolean)$result).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }   


    /**
     * Works like addListener, using the Method resolved from MxControllerIfc.
     */
    public void removeListener(MxRemoteEventListener listener) throws java.rmi.RemoteException
    {
        try {
            ref.invoke(this, 
                       $method_removeListener_10, 
                       new Object[] { listener }, 
                       2909321251539056444L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
	/**
	 * The only call sent without a transaction: its argument array holds just the boxed session
	 * ID.
	 */
	public void removeReports(int sessionID)
        throws java.rmi.RemoteException
        {
		try {
            ref.invoke(this, 
                       $method_removeReports_11,
                       new Object[] { new Integer(sessionID) }, 
                       4814187522312070160L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
        // Reaching this line means invoke completed without an exception.
        return;
	}


}
