package com.hp.mx.core.event;

import com.hp.mx.utilities.debug.MxTracer;

import java.io.Serializable;

/**
 * Event Typing class that is implemented as an enum.
 * Can be interrogated of its type ID's.  These must 
 * be added manually into this enum.
 * Note: the equals and compareTo and hashCode methods
 * are consistent.
 */
public final class MxEventType_t implements Serializable, Comparable {
  
  private static final String TRACER_NAME = "MxEventType_t";
  private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
  
  // Place new declarations after the last event type and then add the
  // type name to the list of values.  Make sure a Java Comment describes
  // the type's semantics when it's added to the list.
  
  /**
   * The Interface Values - Event Type definitions
   */
  public interface Values {
    /**
     * IDs are assigned in declaration order, one bit each. OBJECT_ADDED_EVENT gets 1,
     * OBJECT_MODIFIED_EVENT 2, TASK_STATUS_EVENT 512 and OBJECT_RENAMED_EVENT 16384. Reordering or
     * inserting entries changes the ID of every later type, and a deserialized type equals a local
     * constant only if both sides use the same order.
     */
    final static MxEventType_t OBJECT_ADDED_EVENT = 
      new MxEventType_t("OBJECT_ADDED_EVENT");
    final static MxEventType_t OBJECT_MODIFIED_EVENT = 
      new MxEventType_t("OBJECT_MODIFIED_EVENT");
    final static MxEventType_t OBJECT_REMOVED_EVENT =
      new MxEventType_t("OBJECT_REMOVED_EVENT");
    final static MxEventType_t DATA_CHANGED_EVENT =
      new MxEventType_t("DATA_CHANGED_EVENT");
    final static MxEventType_t NONFATAL_EXCEPTION_EVENT = 
      new MxEventType_t("NONFATAL_EXCEPTION_EVENT");
    final static MxEventType_t FATAL_EXCEPTION_EVENT = 
      new MxEventType_t("FATAL_EXCEPTION_EVENT");
    final static MxEventType_t LEASE_EXTENDED_EVENT = 
      new MxEventType_t("LEASE_EXTENDED_EVENT");
    final static MxEventType_t LEASE_EXPIRED_EVENT = 
      new MxEventType_t("LEASE_EXPIRED_EVENT");
    final static MxEventType_t SESSION_ENDED_EVENT = 
      new MxEventType_t("SESSION_ENDED_EVENT");
    final static MxEventType_t TASK_STATUS_EVENT = 
      new MxEventType_t("TASK_STATUS_EVENT");
    final static MxEventType_t GENERIC_MESSAGE_EVENT = 
      new MxEventType_t("GENERIC_MESSAGE_EVENT");
    final static MxEventType_t TARGET_STATUS_EVENT = 
      new MxEventType_t("TARGET_STATUS_EVENT"); 
    final static MxEventType_t DATA_COLLECTION_EVENT =
      new MxEventType_t("DATA_COLLECTION_EVENT");
    final static MxEventType_t INIT_STATUS_EVENT =
      new MxEventType_t("INIT_STATUS_EVENT");
    final static MxEventType_t OBJECT_RENAMED_EVENT =
      new MxEventType_t("OBJECT_RENAMED_EVENT"); 
}
  
  // Maximum number of event types supported by this implementation.
  private static final int MAX_EVENT_TYPES = 64;
  
  // Count of defined event types.
  private static int ourDefinedEventTypeCount = 0;

  // Provides a unique ID (a single bit) for each event type in this process instance.
  private static long ourNextEventTypeID = 1;

  // Name of this event type.
  private String myName;
  
  // Wrapped Long object that stores the typeID
  private Long myTypeID;
  
  // The string pretty print of this object
  // caches the string rep of the event type
  private String myToString = null;

  /** 
   * Provide read access to the internally maintained event type ID.
   * @return long unique identifier that distinguishes this instance from other event types.
   */
  public long getTypeID()
  {
    final String METHOD_NAME = "getTypeID()";
    DEBUG.log("Visiting: " + METHOD_NAME);
    return(myTypeID.longValue());
  }

  /** 
   * Provide read access to the name of this event type.
   * @return String the event type name.
   */
  public String getName()
  {
    final String METHOD_NAME = "getName()";
    DEBUG.log("Visiting: " + METHOD_NAME);
    return(myName);
  }

  /** 
   * Return a human readable string containing the event type ID and event type name.
   * @return String refer description
   */
  public String toString()
  {
    final String METHOD_NAME = "toString()";
    DEBUG.log("Visiting: " + METHOD_NAME);
    if (this.myToString == null) {
      // The string is built once and cached, e.g.
      // "com.hp.mx.core.event.MxEventType_t[TASK_STATUS_EVENT:512]". The cached string is
      // serialized along with the instance.
      this.myToString = getClass().getName() + "[" + myName + ":" + myTypeID + "]";
    }
    return(this.myToString);
  }

  /** 
   * Return a True value if an object is equal to this instance.
   * This method fullfills the requirements in the API for the
   * equals method as it is related to the hashCode method.
   * @param eventType Object to compare with this instance.
   * @return boolean true if the event types are equal.
   */
  public boolean equals(Object eventType)
  {
    final String METHOD_NAME = "equals(Object)";
    DEBUG.log("Visiting: " + METHOD_NAME);
    // Equality goes by type ID alone, so names are ignored. A non-MxEventType_t argument throws
    // ClassCastException and null throws NullPointerException.
    return (0 == compareTo(eventType));
  }

  /** 
   * Compare the type ID of this instance with that of another event type.
   * @param eventType Object to compare with this instance.
   * @return int negative, zero or positive as this type ID is less than,
   * equal to or greater than the other one. 
   */
  public int compareTo(Object eventType)
  {
    final String METHOD_NAME = "compareTo(Object)";
    DEBUG.log("Visiting: " + METHOD_NAME);
    return(myTypeID.compareTo(((MxEventType_t)eventType).myTypeID));
  }

  /** 
   * Return a hash value representing this instance.
   * This method fullfills the requirements in the API for the 
   * equals method as it is related to the hashCode method.
   * @return int hash value for this instance.
   */
  public int hashCode()
  {
    final String METHOD_NAME = "hashCode()";
    DEBUG.log("Visiting: " + METHOD_NAME);
    // Hashing the same Long that compareTo uses keeps hashCode consistent with equals.
    return(myTypeID.hashCode());
  }

  /** 
   * Construct an instance of MxEventType_t with a human readable name
   * and unique ID value. Once the maximum number of types is reached,
   * the ID is 0.
   * @param name String representing the string equivalent of this event 
   * type instance.
   */
  private MxEventType_t(String name)
  {
    final String METHOD_NAME = "MxEventType_t(String)";
    DEBUG.enter(METHOD_NAME);

    // The static counters are updated without locking. The constructor is private and runs only
    // from the Values initializer, which the JVM runs once.
    this.myName = name;
    
    // The count guard keeps IDs within the 64 bits of a long: the 64th type gets 1<<63, and one
    // more shift would give 0. Every type past the limit gets ID 0 and equals every other such
    // type.
    if (ourDefinedEventTypeCount < MAX_EVENT_TYPES) {
      this.myTypeID = new Long(ourNextEventTypeID);
      ourNextEventTypeID <<= 1;    
      ourDefinedEventTypeCount++;
    } 
    else {
      this.myTypeID = new Long(0);
    }
    
    DEBUG.log("Created event name: " + this.myName + " type ID: " + this.myTypeID);
    DEBUG.exit(METHOD_NAME);
  }
  
}
