package com.hp.mx.cli.utilities;

import com.hp.mx.cli.exceptions.MxCollectorsCircularDependencyException;
import com.hp.mx.cli.exceptions.MxMissingCollectorException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This class manages the collection of collectors. The primary
 * function to know is sort() which sorts the collectors based on
 * the "sort after" list field.
 *
 */

public class MxCollectors {

    private static final String TRACER_NAME = "MxCollectors";
    private static final MxTracer DEBUG = new MxTracer( TRACER_NAME );

    /**
     * After sort(), this holds the collectors in dependency order.
     */
    protected List myList = new LinkedList();
  
    public boolean add( MxCollector collector ) {
		return myList.add( collector );
    }
  
  public MxCollectorsIterator iterator() {
	  return new MxCollectorsIterator(myList.iterator());
  }

  /**
   * A topological sort. Each collector is placed after every collector named in its sort-after
   * list. With dependencies A to B to C, the order is C, B, A.
   */
  public void sort()
  	throws MxCollectorsCircularDependencyException, MxMissingCollectorException {
  	  final String METHOD_NAME = "sort()";
	  DEBUG.enter( METHOD_NAME );

  	  List sl = new LinkedList();
  	  // This aliases myList, so removals below empty the original list. If an exception is thrown,
  	  // the collectors that were already moved are lost from myList.
  	  List nl = myList;
	  MxCollectorsIterator mci = 
		  new MxCollectorsIterator( nl.iterator() );
	
	// move all the collectors with no sort after values
	// to the sorted list.
	while(mci.hasNext()) {
		MxCollector mc = mci.next();
		if(mc.getSortAfter().size() == 0) {
			sl.add(mc);
			mci.remove();
		}
	}

  	// Each pass moves at most one collector and then restarts the scan, so the worst case is
  	// quadratic in the number of collectors.
  	nextPass:
  	while(nl.size() > 0 ) {
  		mci = new MxCollectorsIterator(nl.iterator());
  		nextCollector:
  		while(mci.hasNext()) {
			MxCollector mc = mci.next();

			for (Iterator i = mc.getSortAfter().iterator();
				i.hasNext();) {
				// Names are compared with equals, so a null collector name throws
				// NullPointerException.
				String dependentName = (String) i.next();

				// a dependency still in the unsorted list means
				// we move on to the next collector.
				MxCollectorsIterator mci2 =
					new MxCollectorsIterator( nl.iterator() );
				while ( mci2.hasNext() ) {
					if ( mci2.next().getName().equals(dependentName) ) {
						// The dependency is still unsorted, so this collector waits for a later
						// pass.
						continue nextCollector;
					}
				}

				// otherwise the dependency must already be in the
				// sorted list or an exception is thrown
				boolean dependencyFound = false;
				MxCollectorsIterator mci3 =
					new MxCollectorsIterator( sl.iterator() );
				while (mci3.hasNext()) {
					if ( mci3.next().getName().equals(dependentName) ) {
						dependencyFound = true;
						break;
					}
				}
				// The dependency is neither unsorted nor sorted, so no collector has that name.
				if ( !dependencyFound ) {
				    MxMissingCollectorException mce = 
				    	new MxMissingCollectorException( dependentName );
				    DEBUG.exception( mce );
		    	    DEBUG.exit( METHOD_NAME );
			   		throw mce;
				}
			}

			// If here then all its dependencies are sorted, so move it
			// to the sorted list and rescan the unsorted list from the start.
			sl.add(mc);
			mci.remove();
			continue nextPass;
  		}
  		// no collector could be moved: circular dependency.
		MxCollectorsCircularDependencyException cse =
			new MxCollectorsCircularDependencyException();
	    DEBUG.exception( cse );
    	    DEBUG.exit( METHOD_NAME );
		throw cse;
  	}

	// Keep track of the sorted list of collectors.
    myList = sl;
 	
    DEBUG.exit( METHOD_NAME );
  }

}
