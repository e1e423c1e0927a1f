package com.hp.mx.portal.applet.querywizard.criteria;

import java.awt.Component;
import java.util.EventListener;

/**
 * Provides the visual component of a list object.
 *
 */

public interface ListObject
{	
	/**
	 * Builds the component for this list entry, wired to the given listener.
	 */
	public  Component getVisualComponent(EventListener event_listener);
}
