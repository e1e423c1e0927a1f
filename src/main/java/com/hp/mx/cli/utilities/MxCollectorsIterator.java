package com.hp.mx.cli.utilities;

import java.util.Iterator;

/**
 * This class is a wrapper of Java Collections iterator for the MxCollectors.
 *
 */

public class MxCollectorsIterator {
    /**
     * Wraps a raw iterator so it returns MxCollector without casts. next() throws
     * ClassCastException for any other element type.
     */
    protected Iterator myIterator;
  
    public MxCollectorsIterator( Iterator iterator ) {
    	myIterator = iterator;
    }
    
    public boolean hasNext() {
    	return myIterator.hasNext();
    }
    
    public MxCollector next() {
    	return (MxCollector) myIterator.next();
    }

  	/**
  	 * Delegates to the underlying iterator, so it removes from the backing list.
  	 */
  	public void remove() {
  		myIterator.remove();
  	}
}
