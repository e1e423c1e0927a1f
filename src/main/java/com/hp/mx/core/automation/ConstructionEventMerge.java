package com.hp.mx.core.automation;

/**
 * Interface that a component must implement in order for its events
 * to be merged
 */
public interface ConstructionEventMerge 
{

    /**
     * Gets another event's data to fold into this one; the boolean reports whether the merge took
     * place.
     */
    public boolean mergeData(Object o);

}
