package com.hp.mx.core.event;

import com.hp.mx.utilities.debug.MxTracer;

/**
 * Base event that contains an error changing event type and argument
 * initialized with a throwable field. Another constructor is provided that 
 *   accepts an explicit event type argument.
 */
public class MxExceptionEvent extends MxEvent implements MxEventType_t.Values
{
  private static final String TRACER_NAME = "MxExceptionEvent";
  private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
  
  //Message prefix specifying fatal exception event.
  public static final String FATAL_PREFIX = "Fatal Exception Event: ";
  //Message prefix specifying non-fatal exception event.
  public static final String NONFATAL_PREFIX = "Non-Fatal Exception Event: ";
  
  /** 
   * Construct an instance with the argumnts provided.
   * Timestamps the event creation time internally.
   * @param sourceCaller Specifies the source object triggering this event.
   * @param throwable at the event occurrnce location. 
   */
  public MxExceptionEvent(Object sourceCaller, Throwable throwable)
  {
    // The super call must come first, so tracing starts after it. This constructor always uses
    // NONFATAL_EXCEPTION_EVENT.
    super(sourceCaller, NONFATAL_EXCEPTION_EVENT, throwable);

    final String METHOD_NAME = "MxExceptionEvent(Object,Throwable)";
    DEBUG.enter(METHOD_NAME);
    // Assertions run only with -ea. Without it a null throwable is accepted, and getMessage and
    // toString later throw NullPointerException.
    assert(null != throwable);
    DEBUG.exit(METHOD_NAME);
  }
  
  /** 
   * Construct an instance with the arguments provided.
   * Timestamps the event creation time internally.
   * @param sourceCaller Specifies the source object triggering this event.
   * @param throwable Argument field for specific information on event occurrnce. 
   * @param type One of the enumerated error names. 
   */
  public MxExceptionEvent(Object sourceCaller, Throwable throwable, MxEventType_t type)
  {
    super(sourceCaller, type, throwable);
    
    final String METHOD_NAME = "MxExceptionEvent(Object,Throwable,MxEventType_t)";
    DEBUG.enter(METHOD_NAME);
    // Without -ea any type is accepted, and toString then labels every type other than
    // FATAL_EXCEPTION_EVENT as non-fatal.
    assert((type.equals(FATAL_EXCEPTION_EVENT)||type.equals(NONFATAL_EXCEPTION_EVENT)));
    assert(null != throwable);
    DEBUG.exit(METHOD_NAME);    
  }
  
  /* 
   * @see com.hp.mx.core.event.MxEvent#getMessage()
   */
  public String getMessage()
  {
    final String METHOD_NAME = "getMessage()";
    DEBUG.enter(METHOD_NAME);
    Throwable throwable = getThrowable();
    // This uses the localized message, while toString uses getMessage. Either may be null, which
    // toString prints as "null".
    String message = throwable.getLocalizedMessage();
    DEBUG.exit(METHOD_NAME);
    return(message);
  }
  
  /** 
   * Return an instance to the an encapsulated exception contained in this event.
   * @return Throwable instance instance perviously set or updated.
   */
  public Throwable getThrowable()
  {
    final String METHOD_NAME = "getThrowable()";
    DEBUG.enter(METHOD_NAME);
    DEBUG.exit(METHOD_NAME);
    // The cast holds because both constructors store a Throwable as the payload.
    return((Throwable)getPayload());
  }
  
  /* 
   * @see com.hp.mx.core.event.MxEvent#toString()
   * 
   */
  public String toString()
  {
    final String METHOD_NAME = "toString()";
    DEBUG.enter(METHOD_NAME);
    
    String strval = null;
    Throwable throwable = getThrowable();
    if (myEventType.equals(FATAL_EXCEPTION_EVENT)) {
      strval = FATAL_PREFIX + throwable.getMessage();
    }
    else {
      strval = NONFATAL_PREFIX + throwable.getMessage();
    }
    
    DEBUG.exit(METHOD_NAME);

    return(strval);
  }
}
