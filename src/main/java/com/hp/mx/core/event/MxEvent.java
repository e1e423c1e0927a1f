package com.hp.mx.core.event;

import com.hp.mx.utilities.debug.MxTracer;

import java.text.SimpleDateFormat;
import java.util.EventObject;

/**
 * Base event class.
 */
public class MxEvent extends EventObject implements Comparable {
  
  /**
   * The tracer is static, so every event instance shares one tracer.
   */
  private static final String TRACER_NAME = "MxEvent";
  private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
  
  // Date/time format used for pretty printing the event creation time 
  // associated with this event.
  protected static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy.MMMMM.dd hh:mm:ssz");

  // Type field of this event.
  protected MxEventType_t myEventType;
  
  // Time field of this event -- set up on creation of this instance.
  protected long myCreationTime;
  
  // Payload data field of this event -- may be any object or
  // arbitrary complexity.
  private Object myPayload;

  /** 
   * Create an instance of the MxEvent with the argumnts provided.
   * Timestamps the event creation time internally.
   * @param source Specifies the source object triggering this event.
   * @param eventType May contain a unique identifier used to classify this event.
   * @param payload May contain arbitrary data belonging to this event.
   */
  public MxEvent(Object source, MxEventType_t eventType, Object payload)
  {
    // EventObject rejects a null source with IllegalArgumentException, so a placeholder source
    // must be passed here even when setSource will replace it later.
    super(source);
    
    final String METHOD_NAME = "MxEvent(Object,MxEventType_t,Object)";
    DEBUG.enter(METHOD_NAME);
    
    // set the creation time for this event
    this.myCreationTime = System.currentTimeMillis();
    this.myEventType = eventType;
    this.myPayload = payload;
    
    // eventType must be non-null while level 15 tracing is on, because toString is called on it
    // here.
    if(DEBUG.check(15)) {
      DEBUG.fine("Created event type of " + this.myEventType.toString());
    }
    
    DEBUG.exit(METHOD_NAME);
  }
  
  /** 
   * Return the event type associated with this event.
   * @return MxEventType_t the event type.
   */
  public MxEventType_t getEventType()
  {
    final String METHOD_NAME = "getEventType()";
    DEBUG.enter(METHOD_NAME);
    DEBUG.exit(METHOD_NAME);
    return myEventType;
  }
  
  /** 
   * Return the event creation time associated with this event.
   * @return long the event creation time in ms.
   */
  public long getCreationTime()
  {
    final String METHOD_NAME = "getCreationTime()";
    DEBUG.enter(METHOD_NAME);
    DEBUG.exit(METHOD_NAME);
    return(myCreationTime);
  }
  
  /** 
   * Set the source of an event.  Needed in case the source is not available
   * at construction time.
   * @param  source the object to set as the event source.
   */
  public void setSource(Object source)
  {
    // The inherited source field is transient, so it is null after the event is serialized to a
    // remote listener. setSource can restore it, and it also accepts null, which toString prints
    // as "null".
    final String METHOD_NAME = "setSource()";
    DEBUG.enter(METHOD_NAME);
    // Set the source field of the parent class EventObject.
    this.source = source;
    DEBUG.exit(METHOD_NAME);
  }

  /** 
   * Return the a human readable message associated with this event.
   * The base class returns the string representation of the event.
   * @return String the message.
   */
  public String getMessage()
  {
    final String METHOD_NAME = "getMessage()";
    DEBUG.log("Visiting: " + METHOD_NAME);
    return toString();
  }
  
  /** 
   * Check for equality of this event object with an arbitrary object.
   *  Equality is determined by the event creation time.
   * @param arbObj the object to check for equality with this event.
   * @return boolean true if the event has the same creation time as the arbObj.
   */
  public boolean equals(Object arbObj)
  {
    final String METHOD_NAME = "equals(Object)";
    DEBUG.enter(METHOD_NAME);
    boolean retval = false;

    // Two distinct events created in the same millisecond are equal. A non-MxEvent argument throws
    // ClassCastException and null throws NullPointerException, rather than returning false.
    if (0 == compareTo(arbObj)) {
      retval = true;
    }
    
    DEBUG.exit(METHOD_NAME);
    return(retval);
  }
  
  /** 
   * Compare this object with an arbitrary object to determine if the
   * arbitrary object is older.
   * @param arbObj the object to compare with this object
   * @return int -1, 0 or 1 for arbObj younger, same or older than this object.
   */
  public int compareTo(Object arbObj)
  {
    final String METHOD_NAME = "compareTo( Object )";
    DEBUG.enter(METHOD_NAME);
    int retval = 0;
    
    // Do the comparison downcasting the object to MxEvent. 
    // A ClassCastException is propagated to the caller.
    MxEvent tmp = (MxEvent)arbObj;
    
    // Ascending order by event creation time.
    if (myCreationTime < tmp.getCreationTime()) {
      // Example: this event created at 1000 ms and the other at 1005 ms gives -1, so an ascending
      // sort puts older events first.
      retval = -1;	
    } else if (myCreationTime > tmp.getCreationTime()) {
      retval = 1;
    } else {
      retval = 0;
    }
    
    DEBUG.exit(METHOD_NAME);
    return(retval);
  }
  
  /** 
   * Return the payload field of this event.
   * @return Object the payload
   */
  public Object getPayload()
  {
    final String METHOD_NAME = "getPayload()";
    DEBUG.log("Visiting: " + METHOD_NAME);
    return(myPayload);
  }

  /** 
   * Provide a human readable formatted string representing this
   * event's state.
   * @return String full event state.
   */
  public String toString()
  {
    final String METHOD_NAME = "toString()";
    DEBUG.log("Visiting: " + METHOD_NAME);

    final String nullValue = "null";
    final String fieldSep = ":";

    // The result has the form class:source:type:payload, and each null part is printed as "null".
    StringBuffer returnValue = new StringBuffer(getClass().getName());

    // Add the class.
    returnValue.append(fieldSep);

    // Add the source content.
    if (null == source) {
      returnValue.append(nullValue);
    }
    else {
      returnValue.append(source.toString());
    }

    returnValue.append(fieldSep);

    // Add the eventype.
    if (null == myEventType) {
      returnValue.append(nullValue);
    }
    else {
      returnValue.append(myEventType.toString());
    }

    returnValue.append(fieldSep);

    // Add the payload.
    if (null == myPayload) {
      returnValue.append(nullValue);
    }
    else {
      returnValue.append(myPayload.toString());
    }

    return returnValue.toString();
  }
}
