package com.hp.mx.core.objectmodel;

import com.hp.mx.core.repository.MxPersistentDataException;

/**
 * An exception thrown while reading from or writing to the repository of an MX
 * node.
 *
 */
public abstract class MxObjectPersistenceException
    extends MxObjectException {

    /**
     * Code to indicate an error occurred when initializing a new connection to the
     * repository.
     *
     */
    public static final int OPERATION_TYPE_INITIALIZATION = 0;

    /**
     * Code to indicate an error occurred when attempting to list objects.
     * 
     */
    public static final int OPERATION_TYPE_LIST = 1;

    /**
     * Code to indicate an error occurred when attempting to read an object from
     * the repository.
     * 
     */
    public static final int OPERATION_TYPE_READ = 2;

    /**
     * Code to indicate an error occurred when attempting to add an object to the
     * repository.
     * 
     */
    public static final int OPERATION_TYPE_ADD = 3;

    /**
     * Code to indicate an error occurred when attempting to modify an object in
     * the repository.
     * 
     */
    public static final int OPERATION_TYPE_MODIFY = 4;

    /**
     * Code to indicate an error occurred when attempting to delete an object from
     * the repository.
     * 
     */
    public static final int OPERATION_TYPE_DELETE = 5;

    /**
     * Code to indicate an error occurred when attempting to rename an object in
     * the repository.
     * 
     */
    public static final int OPERATION_TYPE_RENAME = 6;

    /**
     * Table mapping the operation codes to their corresponding default
     * (English) message keys
     */
    private static final String[] ourMessageKeys = {
        "OPERATION_TYPE_INITIALIZATION_MESSAGE",
        "OPERATION_TYPE_LIST_MESSAGE",
        "OPERATION_TYPE_READ_MESSAGE",
        "OPERATION_TYPE_ADD_MESSAGE",
        "OPERATION_TYPE_MODIFY_MESSAGE",
        "OPERATION_TYPE_DELETE_MESSAGE",
        "OPERATION_TYPE_RENAME_MESSAGE" };

    /**
     * Construct an exception with a cause.
     *
     * @param persistentDataException
     *            The exception that caused this exception to be thrown.
     * @param opType
     *            The code signifying what operation was attempted.
     * @param objectType
     *            The type of the object being acted upon.
     * @param objectName
     *            The name of the object being acted upon.
     */
    public MxObjectPersistenceException( MxPersistentDataException persistentDataException,
                                         int                       opType,
                                         final String              objectType,
                                         String                    objectName )
    {
        // opType indexes ourMessageKeys, so it must be 0 to 6; any other value throws
        // ArrayIndexOutOfBoundsException before the default message branch is reached.
        super( getDefaultMessage( opType, objectName ),
               ourMessageKeys[ opType ],
               objectType,
               objectName,
               persistentDataException,
               102 );

        // A list error concerns many objects, so the type is reported in plural form.
        if ( opType == OPERATION_TYPE_LIST )
        {
            setObjectTypePlural( true );
        }
    }

    /**
     * Construct an exception with a cause.
     * 
     * @param persistentDataException
     *            The exception that caused this exception to be thrown.
     * @param opType
     *            The code signifying what operation was attempted.
     * @param objectType
     *            The type of the objects being acted upon.
     */
    public MxObjectPersistenceException( MxPersistentDataException persistentDataException,
                                         int                       opType,
                                         final String              objectType )
    {
        // The four-argument constructor already sets the plural flag for lists; repeating it has
        // no further effect.
        this( persistentDataException, opType, objectType, null );

        if ( opType == OPERATION_TYPE_LIST )
        {
            setObjectTypePlural( true );
        }
    }

    /**
     * Function to construct the default English error message for a given
     * repository operation.
     *
     * @param opType
     *            The code signifying what operation was attempted.
     * @param objectName
     *            The name of the object being acted upon.
     * @return A default English error message for the given operation.
     */
    private static String getDefaultMessage( int    opType,
                                             String objectName )
    {
        // The English text is used when no localized message is found; single-object cases quote
        // objectName, which prints as "null" when absent.
        String retMsg = "A repository error occurred while attempting to ";

        switch ( opType )
        {
            case OPERATION_TYPE_INITIALIZATION:
            {
                retMsg += "establish a connection to the repository. " +
                        "(default)";

                break;
            }
            case OPERATION_TYPE_LIST:
            {
                retMsg += "list objects. (default)";

                break;
            }
            case OPERATION_TYPE_READ:
            {
                retMsg += "read object \"" + objectName + "\". (default)";

                break;
            }
            case OPERATION_TYPE_ADD:
            {
                retMsg += "add object \"" + objectName + "\". (default)";

                break;
            }
            case OPERATION_TYPE_MODIFY:
            {
                retMsg += "modify object \"" + objectName + "\". (default)";

                break;
            }
            case OPERATION_TYPE_DELETE:
            {
                retMsg += "delete object \"" + objectName + "\". (default)";

                break;
            }
            case OPERATION_TYPE_RENAME:
            {
                retMsg += "rename object \"" + objectName + "\". (default)";

                break;
            }
            // Reachable only when called directly, since the constructors index ourMessageKeys
            // first.
            default:
            {
                retMsg += "perform a repository operation on object \"" + objectName +
                          "\". (default)";
            }
        }

        return retMsg;
    }
}
