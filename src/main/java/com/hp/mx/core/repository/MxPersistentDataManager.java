/*
 * Reflection helpers that read and write the attributes of persistent objects, plus a lazily
 * created shared repository manager. Attribute names come from getPersistentAttrs and map to
 * public bean methods: "get" plus the name, or "is" plus the name when no getter exists, for
 * reading, and "set" plus the name for writing. getObjectAttrs turns every listed attribute into
 * an MxAttribute of name, declared type and a Vector of values. getAttrValue turns one attribute
 * into a String, and getKeyValue applies it to the attribute named by the object's getKeyName.
 * setAttrValue first asks getAttrType for the getter's return type and then looks for a setter
 * taking exactly that type.
 */
package com.hp.mx.core.repository;

import com.hp.mx.core.nodemanager.MxIPAddress;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.utilities.debug.MxTracer;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Vector;

public
abstract class MxPersistentDataManager implements MxPersistentDataManagerIfc
{

    /**
     * Set only inside getInstance; it stays null until the first call succeeds.
     */
    private static MxPersistentDataManagerIfc ourPersistentDataManager = null;

    private final static String ACCESSOR_PREFIX = "get";
    private final static String BOOLEAN_PREFIX = "is";
    private final static String MUTATOR_PREFIX  = "set";

    private static final MxTracer DEBUG = new MxTracer(MxPersistentDataManager.class);

    /**
     * The synchronized lock on the class keeps concurrent first calls from each building a
     * manager. If the MxSQLPersistentDataManager constructor throws, the field stays null and the
     * next call tries again.
     */
    public static synchronized MxPersistentDataManagerIfc getInstance()
        throws MxConnectionException, MxDBOperationFailedException
    {
        final String METHOD_NAME= "getInstance()";
        DEBUG.enter( METHOD_NAME );

        if ( null == ourPersistentDataManager ) {
            DEBUG.log("Initializing the repository manager");
            ourPersistentDataManager = new MxSQLPersistentDataManager();
        }

        DEBUG.exit( METHOD_NAME );

        return ourPersistentDataManager;
    }

    /**
     * The attribute list comes from a fresh instance of clsType, not from obj, so clsType needs a
     * public no-argument constructor and obj's class must have a getter for every name that
     * instance lists. Every failure is logged and rethrown unchanged.
     */
    static Vector getObjectAttrs( MxPersistentObjectIfc obj, Class clsType )
        throws Exception
    {

        final String METHOD_NAME = "getObjectAttrs(MxPersistentObjectIfc, Class)";
        DEBUG.enter( METHOD_NAME );
        String[] attrList = null;

        try {
            MxPersistentObjectIfc clsObj =
                (MxPersistentObjectIfc) clsType.newInstance();

            attrList = clsObj.getPersistentAttrs();
        } catch (Exception ex) {
            DEBUG.log("Get persistent attribute list from Class Exception.");
            DEBUG.exit( METHOD_NAME );
            throw ex;
        }

        Vector vec = new Vector();

        try {
            final Class objClass = obj.getClass();

            for (int i=0; i<attrList.length; i++) {
                Vector attrValue = new Vector();
                final String attrName = attrList[i];
                final String methName = ACCESSOR_PREFIX + attrName;
                DEBUG.log ( "Persistent Attribute: " + attrName );

                Method theMeth = null;
                try {
                     // A null parameter-type array asks for a public method with no parameters,
                     // inherited methods included.
                     theMeth = objClass.getMethod( methName, null );
                } catch (NoSuchMethodException ex) {
                    // try IS method
                    DEBUG.log ("Try to get IS method for boolean type.");
                    // If neither the get nor the is method exists, this call's
                    // NoSuchMethodException reaches the outer catch and is rethrown.
                    final String booleanMeth = BOOLEAN_PREFIX + attrName;
                    theMeth = objClass.getMethod( booleanMeth, null );
                }

                final Class attrType = theMeth.getReturnType();

                // if array type, need to check if it is also MxPersistentObjectIfc Object
                // as well
                DEBUG.log( "Invoking the accessor" );
                // The getter is called for every attribute, so an exception thrown inside it comes
                // back wrapped in InvocationTargetException through the outer catch.
                Object valObj = theMeth.invoke( obj, null );

                // An array value is flattened into the Vector one element at a time. A null array
                // makes Array.getLength throw, and that exception propagates.
                if (attrType.isArray()) {
                    final Class componentType = attrType.getComponentType();
                    final String componentTypeName = componentType.getName();

                    for (int j=0; j < Array.getLength( valObj ); j++ ) {
                        // The test depends only on the component type, so it picks the same branch
                        // for every element. Primitive elements come back boxed from Array.get,
                        // for example an int[] {3, 5} yields Integer 3 and Integer 5.
                        if (    componentTypeName.equals( "int" ) ||
                                componentTypeName.equals( "long" ) ||
                                componentTypeName.equals( "boolean" ) ||
                                componentTypeName.equals( "java.lang.String" ) ||
                                MxObjectName.class.isAssignableFrom(
                                    componentType )  ||
                                MxIPAddress.class.isAssignableFrom(
                                    componentType ) ||
                                MxGUID.class.isAssignableFrom(
                                    componentType ) ||
                                MxObjectID.class.isAssignableFrom(
                                    componentType ) ) {

                            final Object elem = Array.get(valObj, j);
                            attrValue.addElement( elem );
                        } else {
                            // Any other component type must implement MxPersistentObjectIfc, or
                            // this cast throws ClassCastException.
                            final MxPersistentObjectIfc elem =
                                (MxPersistentObjectIfc) Array.get(valObj, j);
                            attrValue.addElement( elem );
                        }
                    }
                } else {
                    // A non-array value, null included, becomes a one-element Vector.
                    attrValue.addElement( valObj );
                }
                // For arrays the stored type is the array class itself, such as String[], not its
                // component type.
                final MxAttribute item = new MxAttribute( attrName, attrType, attrValue );
                vec.addElement( item );
            }
        } catch ( Exception e ) {
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );
            throw e;
        }

        DEBUG.exit( METHOD_NAME );

        return vec;
    }

    /**
     * For example, attribute "Name" calls getName() or else isName() and returns the result's
     * toString(). Reflection failures are wrapped in MxObjectOperationFailedException.
     */
    static String getAttrValue( String attrName, MxPersistentObjectIfc obj )
        throws MxObjectOperationFailedException
    {
        final String METHOD_NAME = "getAttrValue";

        DEBUG.enter( METHOD_NAME );

        String value = null;

        try {
            final String methodName = ACCESSOR_PREFIX + attrName;
            final Class objClass = obj.getClass();
            Method theMethod = null;

            try {
                theMethod = objClass.getMethod( methodName, null );
            } catch (NoSuchMethodException ex) {
                // try IS method
                DEBUG.log ("Try to get IS method for boolean type.");
                final String booleanMeth = BOOLEAN_PREFIX + attrName;
                theMethod = objClass.getMethod( booleanMeth, null );
            }

            final Object valObj = theMethod.invoke( obj, null );
            // With assertions enabled, a null value raises AssertionError, which is an Error, so
            // the Exception catch does not wrap it. Without them, toString on null throws
            // NullPointerException, which is wrapped.
            assert ( valObj != null );
            value = valObj.toString();

        } catch ( Exception e ) {
            DEBUG.log ( "getAttr Name failed: " + attrName );
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );
            throw new MxObjectOperationFailedException( e );
        }

        DEBUG.exit( METHOD_NAME );

        return value;
    }

    /**
     * Only looks up the getter's declared return type and never calls it.
     */
    static Class getAttrType( String attrName, MxPersistentObjectIfc obj )
        throws MxObjectOperationFailedException
    {
        final String METHOD_NAME = "getAttrType";

        DEBUG.enter( METHOD_NAME );

        final String getMethName = ACCESSOR_PREFIX + attrName;

        final Class objClass = obj.getClass();
        Class returnType = null;

        try {
            Method theMethod = null;
            try {
                theMethod = objClass.getMethod( getMethName, null );
            } catch (NoSuchMethodException ex) {
                // try IS method
                DEBUG.log ("Try to get IS method for boolean type.");
                final String booleanMeth = BOOLEAN_PREFIX + attrName;
                theMethod = objClass.getMethod( booleanMeth, null );
            }

            returnType = theMethod.getReturnType();

         } catch ( Exception e ) {
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );
            throw new MxObjectOperationFailedException( e );
        }

        DEBUG.exit( METHOD_NAME );

        return returnType;
    }

    static void setAttrValue( String attrName,
                              Object attrValue,
                              MxPersistentObjectIfc obj )
        throws MxObjectOperationFailedException
    {
        final String METHOD_NAME = "setAttrValue";

        DEBUG.enter( METHOD_NAME );

        try {
            final Class returnType = getAttrType( attrName, obj );

            // setMethod
            final Class[] paramType = { returnType };
            final String setMethName = MUTATOR_PREFIX + attrName;

            final Class objClass = obj.getClass();
            // The setter must take exactly the getter's return type. A boolean isActive() requires
            // setActive(boolean), and Method.invoke unboxes a Boolean argument for it.
            final Method setMeth = objClass.getMethod( setMethName,
                                                       paramType);
            final Object[] argList = { attrValue };
            setMeth.invoke( obj, argList );

         } catch ( Exception e ) {
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );
            throw new MxObjectOperationFailedException( e );
        }

        DEBUG.exit( METHOD_NAME );
    }

    /**
     * Any failure to create a clsType instance is logged and answered with false instead of an
     * exception.
     */
    static boolean isPersistentAttr( String attrName, Class clsType )
    {
        final String METHOD_NAME = "isPersistentAttr";
        DEBUG.enter( METHOD_NAME );

        String[] persistList = null;
        boolean persistFlag = false;

        try {
            final MxPersistentObjectIfc clsObj =
                (MxPersistentObjectIfc) clsType.newInstance();

            return isPersistentAttr( attrName, clsObj );
        } catch ( Exception ex ) {
            DEBUG.exception( ex );
            DEBUG.log("Get persistent attributes failed.");
            DEBUG.exit( METHOD_NAME );
            return persistFlag;
        }
    }

    /**
     * Matching is exact and case-sensitive. An exception from getPersistentAttrs gives false.
     */
    static boolean isPersistentAttr( String attrName, MxPersistentObjectIfc obj )
    {
        final String METHOD_NAME = "isPersistentAttr(obj)";
        DEBUG.enter( METHOD_NAME );

        String[] persistList = null;
        boolean persistFlag = false;

        try {
            persistList = obj.getPersistentAttrs();
        } catch ( Exception ex ) {
            DEBUG.exception( ex );
            DEBUG.log("Get persistent attributes failed.");
            DEBUG.exit( METHOD_NAME );
            return persistFlag;
        }

        for (int i=0; i<persistList.length; i++) {
            final String value = persistList[i];
            if ( attrName.equals( value ) ) {
                attrName = value;
                persistFlag = true;
                break;
            }
        }

        DEBUG.exit( METHOD_NAME );
        return persistFlag;
    }

    String getKeyName( MxPersistentObjectIfc obj ) {
        return obj.getKeyName();
    }

    /**
     * For example, if getKeyName returns "Name", the key value is getName().toString() or
     * isName().toString().
     */
    String getKeyValue( MxPersistentObjectIfc obj )
        throws MxObjectOperationFailedException
    {
        final String METHOD_NAME = "getKeyValue";
        DEBUG.enter( METHOD_NAME );
        String keyValue = null;
        try {
            final String keyName = getKeyName( obj );
            keyValue = getAttrValue( keyName, obj );
        } catch ( MxObjectOperationFailedException ex ) {
            DEBUG.exception( ex );
            DEBUG.log( "Get key value failed: " + ex.toString() );
            DEBUG.exit( METHOD_NAME );
            throw ex;
        }

        DEBUG.exit( METHOD_NAME );
        return keyValue;
    }
}
