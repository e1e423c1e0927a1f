/*
 * Holds the identity shared by sessions: a session ID, the owning user's MxObjectID and a locale
 * that can be changed. Equality and hashing use only the session ID and the user ID. Changing the
 * locale therefore does not move a session within a hash set or map.
 */
package com.hp.mx.core.daemon;

import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Locale;

public abstract class MxSession implements java.io.Serializable
{
    private static final String TRACER_NAME = "MxSession";
    private static final MxTracer DEBUG  = new MxTracer(TRACER_NAME);
    private long mySessionID;
    private MxObjectID myUserID;
    private java.util.Locale mySessionLocale;

    protected MxSession(MxObjectID userID, long sessionID, Locale sessionLocale)
    {
        String METHOD_NAME = "MxSession(MxUserName, long)";
        DEBUG.enter(METHOD_NAME);

        myUserID = userID;
        mySessionID = sessionID;
        mySessionLocale = sessionLocale;
        
        DEBUG.exit(METHOD_NAME);
    }

    public long getSessionID()
    {
        String METHOD_NAME = "getSessionID()";
        DEBUG.log("Visiting: getSessionID()");

        return mySessionID;
    }

    public MxObjectID getUserID()
    {
        String METHOD_NAME = "getUserID()";
        DEBUG.log("Visiting: getUserID()");

        return myUserID;
    }

    public java.util.Locale getLocale()
    {
        return mySessionLocale;
    }
    
    public void setLocale(java.util.Locale sessionLocale)
    {
      mySessionLocale = sessionLocale;
    }

    public boolean equals(Object obj)
    {
        String METHOD_NAME = "equals(Object)";
        DEBUG.enter(METHOD_NAME);

        if (this == obj)
        {
            DEBUG.exit(METHOD_NAME);

            return true;
        }
        
        boolean result = false;
        
        // Requires the exact same runtime class, so sessions of different subclasses are never
        // equal even with the same ID and user. myUserID must be non-null, or the comparison
        // throws.
        if ((obj != null) && (getClass() == obj.getClass()))
        {
            MxSession otherSession = (MxSession)obj;
            
            if (mySessionID == otherSession.mySessionID &&
                myUserID.equals(otherSession.myUserID))
            {
                result = true;
            }
        }

        DEBUG.exit(METHOD_NAME);

        return result;
    }
    
    public int hashCode()
    {
        String METHOD_NAME = "hashCode()";
        DEBUG.enter(METHOD_NAME);
        
        // Folds the 64-bit ID into 32 bits by XOR of its low and high halves, then XORs in the
        // user ID's hash. For example, ID 0x100000002 gives 2 ^ 1 = 3 before the user hash is
        // mixed in.
        int hashcode = (int) mySessionID;
        long upperBits = mySessionID >> 32;
        int tmp = (int) upperBits;

        hashcode = hashcode ^ tmp;
        int userHashCode = myUserID.hashCode();
        hashcode = hashcode ^ userHashCode;

        DEBUG.log("Hash code value: " + hashcode);
        DEBUG.exit(METHOD_NAME);
        
        return hashcode;
    }
}
