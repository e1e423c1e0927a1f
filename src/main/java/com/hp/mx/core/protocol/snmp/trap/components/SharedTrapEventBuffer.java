/*
 * Passes trap events from producer threads to consumers through a stack guarded by this object's
 * monitor, so the most recently pushed event is taken first. setTrapEventObject pushes and wakes
 * every waiting thread. getTrapEventObject waits once while the stack is empty, and returns null
 * if it is still empty after waking or after an interrupt.
 */
package com.hp.mx.core.protocol.snmp.trap.components;

import com.netaphor.snmp.TrapEvent;

import java.util.EmptyStackException;
import java.util.Stack;

/*
 * Monitor object.  Contains a stack of trap events which is a shared buffer
 *
 */
 
public class SharedTrapEventBuffer {
	private Stack sharedStack;

	public SharedTrapEventBuffer() {
		sharedStack = new Stack();
	}

	public synchronized void setTrapEventObject(TrapEvent eventObject) {
		sharedStack.push(eventObject);
      	notifyAll();
	}

	public synchronized TrapEvent getTrapEventObject() {
		TrapEvent trp;
		if (sharedStack.empty()) {
			try {
				wait();
			} catch (InterruptedException e) {
				System.out.println("Synchronized thread exception");
				e.printStackTrace();
				trp = null;
			}
		}

		// The pop is tried even after an interrupt, and an empty stack then gives null instead of
		// an exception escaping.
		try {
			trp = (TrapEvent)sharedStack.pop();
		} catch (EmptyStackException empty) {
			System.out.println("Empty stack exception");
			trp = null;
		}
		return trp;
	}


	public synchronized boolean isEmpty() {
		return sharedStack.empty();
	}
}
