/*
 * Buffers TrapForwarding tasks and runs them on a pool of 10 threads. Producers push onto the
 * instance from getDefaultQueue. A thread running run loops forever, waiting on this object's
 * monitor until push notifies it, then pops one task and hands it to the pool.
 */
package com.hp.mx.core.protocol.snmp.trap.components;

import com.hp.mx.core.utilities.ThreadCache;
import com.objectspace.jgl.Queue;

public class TrapForwardingQueue implements Runnable {

    private Queue           trapFwdQueue           = null;

	//
	// Thread Pool used to forward traps with.
	//
	private static ThreadCache threadPool = new ThreadCache("Trap Forwarding Thread Pool");

	static {
		//
		// Keep Trap Forwarding from using the system resources more than needed.
		//
		threadPool.setCachesize(10);
		threadPool.setGrowAsNeeded(false);
		threadPool.initialize();
	}

	private static TrapForwardingQueue theDefaultTrapForwardingQueue = null;

    protected TrapForwardingQueue() {
		trapFwdQueue = new Queue();
	}

	public static TrapForwardingQueue getDefaultQueue() {
		// The queue is created on the first call, and later calls return that same instance.
		if ( null == theDefaultTrapForwardingQueue ){
			theDefaultTrapForwardingQueue = new TrapForwardingQueue();
		}
		return theDefaultTrapForwardingQueue;
	}

	public synchronized void push( Object item )  {
		trapFwdQueue.push(item);
        notifyAll();
	}

/*
 * Performs Object.wait() if queue is empty
 */
	public synchronized void waitForData () {
		// Waits at most once. run checks isEmpty again afterwards, so a wakeup with nothing queued
		// just loops back here.
		if (trapFwdQueue.isEmpty() ) {
			try  {
				this.wait();
			}  catch (Exception e)  {
                System.out.println("\nTrapForwardingQueue Exception Processing Queue- " + e + "\n\n");
			}
		}
	}

   public void run () {
      try  {
         while (true) {
            waitForData ();
            if (!trapFwdQueue.isEmpty()) {
               // Because of this cast, pushing anything other than a TrapForwarding ends the loop
               // through the catch below.
               TrapForwarding tfObj = (TrapForwarding) trapFwdQueue.pop();
               threadPool.getThread(tfObj,true);
            } //if not empty
            
        } //while(true)
      } //try
      catch(Exception e) {
         System.out.println("\nTrapForwardingQueue Exception - " + e + "\n\n");
         return;
      } //catch
   } //run()

} //TrapForwardingQueue
