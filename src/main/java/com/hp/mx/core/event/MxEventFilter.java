package com.hp.mx.core.event;

/**
 * Filter interface that specifies concrete methods for objects 
 * that will be used by dispatchers filterEvent() events.
 * Provides a filtering mechanism for managed objects that may
 * provide intelligence in making decitions for event dissemination.
 */
public interface MxEventFilter {

	/**
	 * Specifies the method that will be invoked by a caller to invoke the 
	 * filtering logic on an event.  Provides the opportunity for a 
	 * devloper to examine the event content and argument field
	 * prior to notification of listeners.
	 * @param event The event to be filtered.
	 * @return MxEvent The event to be used in dispatching or null.
	 */
  public MxEvent filterEvent(MxEvent event);
}
