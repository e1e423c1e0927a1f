package com.hp.mx.core.automation;

/**
 * Interface defining the methods needed for general events
 * 
 */

public interface AutomationListener extends java.util.EventListener
{

	/**
	 * There's only one method. The whole class revolves around this.
	 */
	public void eventOccurred( AutomationEvent e );

}
