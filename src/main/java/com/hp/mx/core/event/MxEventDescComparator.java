package com.hp.mx.core.event;

import com.hp.mx.utilities.debug.MxTracer;

import java.util.Comparator;

/**
 * Comparator that orders events in descending order.
 */
public class MxEventDescComparator implements Comparator {
 
  private final String TRACER_NAME = "MxEventDescComparator";
  private final MxTracer DEBUG = new MxTracer(TRACER_NAME);

  /**
   * Creates a new descending event comparator.
   */
  public MxEventDescComparator()
  {
    final String METHOD_NAME = "MxEventDescComparator()";
    DEBUG.enter(METHOD_NAME);
    DEBUG.exit(METHOD_NAME);
  }
  
  /**
   * Compare two objects in descending order. MxEvents are compared by
   * creation time, other objects by their string representation. The use of
   * negation is needed to sort in descending order.
   * @param object1, Event object to be compared. 
   * @param object2, Event object to be compared. 
   * @return int total ordering of values
   */
  public int compare(Object object1, Object object2)
  {
    final String METHOD_NAME = "compare( Object, Object )";
    DEBUG.enter(METHOD_NAME);
    
    int retval = 0;

    // Do the comparison downcasting the object to MxEvent, otherwise do a string comparison.
    if (object1 instanceof MxEvent) {
      // Negating -1, 0 or 1 cannot overflow. If object1 is an MxEvent, object2 must be one too or
      // ClassCastException is thrown. Mixed pairs are ordered by whichever argument comes first.
      retval = - ((MxEvent)object1).compareTo(object2);
    } else {
      retval = - object1.toString().compareTo(object2.toString());
    }
      
    DEBUG.exit(METHOD_NAME);
    return(retval);
  } 
  
  /**
   * Compares this  comparator to another object and returns true if the 
   * objects' loose equality for this application, which means the class 
   * names are identical.
   * @param object The object to compare with this comparator.
   * @return boolean true if the obj is a comparator whose ordering is 
   * loosely equal to this comparator.
   */
  public boolean equals(Object object) 
  {
    final String METHOD_NAME = "equals( Object )";
    DEBUG.enter(METHOD_NAME);

    boolean equivalent = false;

    // This comparator holds no ordering state, so any two instances are equal. A null argument
    // throws NullPointerException.
    if (this.getClass().getName().equals(object.getClass().getName())) {
      equivalent = true;
    }

    DEBUG.exit(METHOD_NAME);
    return(equivalent);
  }

}
