package com.hp.mx.core.tools.datacollection.rmi;

import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.Serializable;

/**
 *  This class contains information about a session object.
 * 
 */
public abstract class DcSession implements Serializable
{
    /**
     * These are the two fields equals and hashCode read: the ID from the session server and the
     * user.
     */
    private long     mySessionID      = 0;

    /** This variable holds the currently logged on user's ID. **/
    private MxObjectID myUserID           = null;

    /**
     *  This constructor is called by the server side for initiation of a session
     *  and creation of the client session object on the client side.
     *
     *  @param  user  The current valid user's name.
     *  @param  sesID The session's ID as given by the session server.
     */
    protected DcSession(MxObjectID user, long sesID)
    {
        final String METHOD_NAME = "DcSession(MxUserName, long)"; 
        dbg.enter(METHOD_NAME);

        myUserID = user;
        mySessionID = sesID;

        dbg.exit(METHOD_NAME);
    }

    /**
     *  This gets the session ID.
     *
     *  @return  The session's ID as given by the session server.
     */
    public long getSessionID()
    {
        final String METHOD_NAME = "getSessionID()"; 
        dbg.enter(METHOD_NAME);
        dbg.exit(METHOD_NAME);

        return mySessionID;
    }

    /**
     *  Returns the user's MxObjectID.
     *
     *  @return  The user's MxObjectID.
     */
    public MxObjectID getUserID()
    {
        final String METHOD_NAME = "getUserID()"; 

            dbg.log(30,
                    "Visiting: " +
                    METHOD_NAME);
        return myUserID;
    }

    /**
     *  This determines if this session is equal to another.
     *  A session is equal to another if and only if all the fields
     *  in this class are equal.
     *
     *  @param obj the DcSession to compare with
     *
     *  @return true if and only if all fields in this class are equal
     */
    public boolean equals(Object obj)
    {
        /*  In case we're comparing ourselves.  */

        final String METHOD_NAME = "equals(Object)"; 
        dbg.enter(METHOD_NAME);

        if (this == obj)
        {
            dbg.exit(METHOD_NAME);

            return true;
        }

        // The class must match exactly, so a client session and a server session with the same ID
        // and user are not equal.
        boolean result = false;

        /*  Check for a null and class type mismatch.   */
        if ((null != obj) && (getClass() == obj.getClass()))
        {
            DcSession otherSession = (DcSession) obj;

            /*
              Check each field in this class for equality
             */

            if (mySessionID == otherSession.mySessionID)
            {
            // myUserID must not be null, here or in hashCode, since both call methods on it.
            if (myUserID.equals(otherSession.myUserID))
            {
                result = true;
            }
            }
        }

        dbg.exit(METHOD_NAME);

        return result;
    }

    /**
     *  Returns the hash code value for this session.
     *
     *  Note that this is not quite a pure int hash code function
     *  since the session ID is a long but it will do
     *
     *  @return  The hash code value.
     *
     * 
     */
    public int hashCode()
    {
        final String METHOD_NAME = "hashCode()"; 
        dbg.enter(METHOD_NAME);

        /* folds the long session ID into an int */
        int hashcode = ((int)mySessionID) ^ ((int) (mySessionID >> 32)) ;
        // For example, ID 0x0000000100000002 folds to 2 XOR 1 = 3 before the user's hash is mixed
        // in. equals compares the same two fields, so equal sessions hash alike.
        hashcode = hashcode ^ myUserID.hashCode();

        dbg.log(10, "Hash code value: " + hashcode);

        dbg.exit(METHOD_NAME);

        return hashcode;
    }

    private static final String TRACER_NAME = "DcSession"; 

    private static final String DBG = "DcROManager";
            public static DebugSubsystem dbg = DcGlobals.roDebug;

}
