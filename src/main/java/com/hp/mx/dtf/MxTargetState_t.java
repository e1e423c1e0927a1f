/*
 * Type-safe set of states a job target moves through. Each state carries a display name, a
 * sequential int value, and flags for whether the state is final and whether it ended abnormally.
 * Identity rests on the int value alone: equals and fromValue compare values, so a deserialized
 * copy equals the matching constant.
 */
package com.hp.mx.dtf;

import java.io.Serializable;

public class MxTargetState_t implements Serializable
{
    static final long serialVersionUID = 5806426686582722600L;
    /**
     * Counter that hands out values in construction order; the static block below makes PENDING 0,
     * COPYING 1, RUNNING 2, COMPLETE 3, FAILED 4, CANCELLED 5 and KILLED 6.
     */
    private static int ourNextValue;
    private String myName;
    private int myValue;
    private boolean myTerminal;
    private boolean myAbnormalEnd;
    public static final MxTargetState_t PENDING;
    public static final MxTargetState_t COPYING;
    public static final MxTargetState_t RUNNING;
    public static final MxTargetState_t COMPLETE;
    public static final MxTargetState_t FAILED;
    public static final MxTargetState_t CANCELLED;
    public static final MxTargetState_t KILLED;
    
    /**
     * The value -1 is equal to none of the constants.
     */
    private MxTargetState_t() {
        this.myName = "bogus";
        this.myValue = -1;
    }
    
    private MxTargetState_t(final String name, final boolean terminal, final boolean abnormalEnd) {
        this.myName = name;
        this.myValue = MxTargetState_t.ourNextValue;
        this.myTerminal = terminal;
        this.myAbnormalEnd = abnormalEnd;
        ++MxTargetState_t.ourNextValue;
    }
    
    @Override
    public boolean equals(final Object obj) {
        boolean result;
        if (obj instanceof MxTargetState_t) {
            result = (this.myValue == ((MxTargetState_t)obj).myValue);
        }
        else {
            result = false;
        }
        return result;
    }
    
    @Override
    public String toString() {
        return this.myName;
    }
    
    public int getValue() {
        return this.myValue;
    }
    
    /**
     * Returns the constant with the matching value, or null for any value outside 0 to 6.
     */
    public static MxTargetState_t fromValue(final int value) {
        MxTargetState_t result = null;
        if (MxTargetState_t.PENDING.getValue() == value) {
            result = MxTargetState_t.PENDING;
        }
        else if (MxTargetState_t.COMPLETE.getValue() == value) {
            result = MxTargetState_t.COMPLETE;
        }
        else if (MxTargetState_t.FAILED.getValue() == value) {
            result = MxTargetState_t.FAILED;
        }
        else if (MxTargetState_t.COPYING.getValue() == value) {
            result = MxTargetState_t.COPYING;
        }
        else if (MxTargetState_t.RUNNING.getValue() == value) {
            result = MxTargetState_t.RUNNING;
        }
        else if (MxTargetState_t.KILLED.getValue() == value) {
            result = MxTargetState_t.KILLED;
        }
        else if (MxTargetState_t.CANCELLED.getValue() == value) {
            result = MxTargetState_t.CANCELLED;
        }
        return result;
    }
    
    public boolean isTerminal() {
        return this.myTerminal;
    }
    
    public boolean isAbnormalEnd() {
        return this.myAbnormalEnd;
    }
    
    static {
        // Reordering these constructions renumbers the states and changes what serialized values
        // and fromValue inputs mean. The terminal flag is set only for the last four states, and
        // the abnormal flag only for the last three.
        MxTargetState_t.ourNextValue = 0;
        PENDING = new MxTargetState_t("Pending", false, false);
        COPYING = new MxTargetState_t("Copying", false, false);
        RUNNING = new MxTargetState_t("Running", false, false);
        COMPLETE = new MxTargetState_t("Complete", true, false);
        FAILED = new MxTargetState_t("Failed", true, true);
        CANCELLED = new MxTargetState_t("Cancelled", true, true);
        KILLED = new MxTargetState_t("Killed", true, true);
    }
}
