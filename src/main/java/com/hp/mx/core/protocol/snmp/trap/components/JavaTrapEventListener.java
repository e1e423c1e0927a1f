package com.hp.mx.core.protocol.snmp.trap.components;

import com.netaphor.snmp.TrapEvent;
import com.netaphor.snmp.TrapListener;

/**
 * Trap listener that hands each received trap event to a shared buffer.
 * 
 */
public class JavaTrapEventListener implements TrapListener {
	/**
	 * Every trap event this listener receives is written into this one buffer.
	 */
	private SharedTrapEventBuffer sBuff = null;
	

	public JavaTrapEventListener(SharedTrapEventBuffer sharedBuffer) {
		this.sBuff = sharedBuffer;
	}
	

	//Method for implementing the TrapListener interface
	public void onTrap(TrapEvent e) {
		// The returned PDU is discarded; only the event object reaches the buffer.
		e.getPDU();

		// Delivery happens on the SNMP library's callback thread.
		sBuff.setTrapEventObject(e);
	}
}
