/*
 * Serializable job states, each with a display name, a terminal flag and an integer code. The
 * constants live in the nested Values interface and get their codes from a static counter in
 * declaration order. fromValue turns a stored code back into a constant. equals compares names, so
 * deserialized copies match the constants.
 */
package com.hp.mx.core.jobmanager;

import java.io.Serializable;

public class MxJobState_t implements Serializable
{
    private String myName;
    private boolean myTerminal;
    private int myValue;

    public interface Values
    {

        /**
         * Codes follow this order: PENDING 0, RUNNING 1, LAUNCHED 2, COMPLETE 3, FAILED 4,
         * CANCELLED 5, SOME_FAILURES 6, INVALID 7. Reordering or inserting constants changes the
         * codes. Only PENDING and RUNNING are non-terminal.
         */
        public static final MxJobState_t PENDING =
            new MxJobState_t("Pending", false);

        public static final MxJobState_t RUNNING =
            new MxJobState_t("Running", false);

        public static final MxJobState_t LAUNCHED =
            new MxJobState_t("Launched", true);

        public static final MxJobState_t COMPLETE =
            new MxJobState_t("Complete", true);

        public static final MxJobState_t FAILED =
            new MxJobState_t("Failed", true);

        public static final MxJobState_t CANCELLED =
            new MxJobState_t("Cancelled", true);

        public static final MxJobState_t SOME_FAILURES =
            new MxJobState_t("Some Failures", true);

        public static final MxJobState_t INVALID =
            new MxJobState_t("Invalid", true);
    }

    /**
     * Starts at the default 0 and is bumped once for each constructed state.
     */
    private static int ourNextValue;

    private MxJobState_t(String name, boolean terminal)
    {
        myName = name;
        myTerminal = terminal;
        myValue = ourNextValue;
        ourNextValue++;
    }
    
    public boolean isTerminal()
    {
        return myTerminal;
    }
    
    public boolean equals(Object obj)
    {
        boolean eq = myName.equals(((MxJobState_t)obj).toString());
        return eq;
    }
    
    public String toString()
    {
        return myName;
    }
    
    public int getValue()
    {
        return myValue;
    }
    
    public static MxJobState_t fromValue(int value)
    {
        MxJobState_t result = Values.INVALID;
        
        if (Values.PENDING.getValue() == value) 
        {
            result = Values.PENDING;
        }
        else if (Values.COMPLETE.getValue() == value) 
        {
            result = Values.COMPLETE;
        }
        else if (Values.FAILED.getValue() == value) 
        {
            result = Values.FAILED;
        }
        else if (Values.LAUNCHED.getValue() == value) 
        {
            result = Values.LAUNCHED;
        }
        else if (Values.RUNNING.getValue() == value) 
        {
            result = Values.RUNNING;
        }
        else if (Values.SOME_FAILURES.getValue() == value) 
        {
            result = Values.SOME_FAILURES;
        }
        else if (Values.CANCELLED.getValue() == value) 
        {
            result = Values.CANCELLED;
        }
        
        // Unknown codes, and INVALID's own code 7, come back as INVALID.
        return result;
    }
}
