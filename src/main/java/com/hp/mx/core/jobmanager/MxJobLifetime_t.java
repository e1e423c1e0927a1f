/*
 * Defines a fixed set of job lifetime values on the MxBasicEnum base, each with a label and a flag
 * saying whether jobs with that lifetime are persisted. The first static block passes the class to
 * createOrdinalMap before the constants are built. getByValue and getByLabel map numbers and
 * labels back to the shared instances and fall back to INVALID. readResolve keeps deserialized
 * copies pointing at those same instances.
 */
package com.hp.mx.core.jobmanager;

import com.hp.mx.utilities.enum_.MxBasicEnum;

import java.io.InvalidObjectException;

/**
 * Job lifetimes - how long a job can hang around before it becomes an 
 * unlisted job
 * This is a enumerated type with behavior with the addition that each value can be persisted
 * independently via the isPersisted method.
 */
public class MxJobLifetime_t extends MxBasicEnum 
{

    static
    {
        try
        {
            ourClass = Class.forName
                ("com.hp.mx.core.jobmanager.MxJobLifetime_t");
            MxBasicEnum.createOrdinalMap(MxJobLifetime_t.ourClass);
        }
        catch (ClassNotFoundException cnf)
        {
            assert false;
        }
    }

    public static final MxJobLifetime_t UNCACHE_UNLISTED;

    public static final MxJobLifetime_t NEXT_JOB_COMPLETION;

    public static final MxJobLifetime_t UNCACHE_OR_NTH_JOB_COMPLETION;

    public static final MxJobLifetime_t AGED_OUT_OR_NTH_JOB_COMPLETION;

    public static final MxJobLifetime_t INVALID;

    static
    {
        UNCACHE_UNLISTED =
            new MxJobLifetime_t ("unlisted",false);
    
        NEXT_JOB_COMPLETION =
            new MxJobLifetime_t ("next job completion",false);
    
        UNCACHE_OR_NTH_JOB_COMPLETION =
            new MxJobLifetime_t ("uncache or Nth job completion", false);
    
        // Only this lifetime reports isPersisted as true.
        AGED_OUT_OR_NTH_JOB_COMPLETION =
            new MxJobLifetime_t ("aged out or Nth job completion", true);
    
        INVALID = new MxJobLifetime_t ("invalid",false);
    }

    

    public int asInt ()
    {
            return getOrdinal ();
    }

    public static MxJobLifetime_t getByValue (int value)
    {
        MxJobLifetime_t result = INVALID;

        try
        {
            // Any runtime failure in this lookup leaves INVALID as the result.
            result = (MxJobLifetime_t) MxBasicEnum.getByClassAndOrdinal
                (ourClass, value);
        }
        catch (RuntimeException re)
        {
            //  On any lookup failure just return the default value.
        }

        return result;
    }

    protected Object readResolve () throws InvalidObjectException
    {
        // Swaps a deserialized copy for the shared constant with the same ordinal, so identity
        // comparisons against the constants keep holding.
        return getByValue (asInt ());
    }

    public static MxJobLifetime_t getByLabel (String label)
    {
    MxJobLifetime_t filterType;
    // Labels are compared by identity. This relies on toString returning the interned label that
    // the constructor passed to the superclass.
    String internedLabel = label.intern ();
    
    if (internedLabel == UNCACHE_UNLISTED.toString ())
    {
        filterType = UNCACHE_UNLISTED;
    }
    
    else if (internedLabel == NEXT_JOB_COMPLETION.toString ())
    {
        filterType = NEXT_JOB_COMPLETION;
    }
    
    else if (internedLabel == UNCACHE_OR_NTH_JOB_COMPLETION.
        toString ())
    {
        filterType = UNCACHE_OR_NTH_JOB_COMPLETION;
    }
    
    else if (internedLabel == AGED_OUT_OR_NTH_JOB_COMPLETION.
        toString ())
    {
        filterType = AGED_OUT_OR_NTH_JOB_COMPLETION;
    }
    
    else
    {
        // An unmatched label, including "invalid" itself, yields INVALID.
        filterType = INVALID;
    }
    
    return filterType;
}

public boolean isPersisted()
{
    return myPersisted;
}


private MxJobLifetime_t(String label, boolean isPersisted) 
{
    super (label.intern ());
    myPersisted = isPersisted;
}

private boolean myPersisted;

/**
 * Assigned by the first static block before the constants are created, and used for ordinal
 * lookups.
 */
private static Class ourClass;

}
