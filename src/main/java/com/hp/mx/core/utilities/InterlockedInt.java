package com.hp.mx.core.utilities;

// this class provides support for waiting for a count to reach zero.  It
// counts a number of objects and reports when they've finished - waitForZero
// blocks the calling thread until the count is zero.

public class InterlockedInt  {
	int counter;

	public InterlockedInt(int startVal) {
		counter = startVal;
	}
	
	synchronized 
	public boolean increment() {
		counter++;
		return testZero();			
	}
	
	
	
	synchronized 
	public boolean decrement()  {
		counter--;
		return testZero();			
	}
	
	// wakes up waiting threads when the count has reached zero
	synchronized
	public boolean testZero() {
		if(counter == 0) {
			notifyAll();
			return true;
		}
		return false;
	}

	synchronized
	public void waitForZero() {
		while(counter != 0) {
			try {
				wait();			
			}
			catch(Exception ex)  {}
		}
	}
	
	
	
}
