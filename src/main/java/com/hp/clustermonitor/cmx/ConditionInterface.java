package com.hp.clustermonitor.cmx;

/**
 * This interface has to be implemented by classes that performs comparison
 * for property values.
 */
public interface ConditionInterface {
    // gives an integer value of the comparison. value can be <0, 0 or > 0
    public int getIntCondition();
}
