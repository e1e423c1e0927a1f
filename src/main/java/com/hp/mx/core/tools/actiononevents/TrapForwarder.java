/*
 * Forwards SNMP traps on one background daemon thread. enqueue copies the caller's trap while
 * holding that trap's monitor, appends the copy to a static FIFO queue and wakes the worker. run
 * takes traps off the front one at a time and sends each through a new SnmpRequest. Callers get
 * the instance through getForwarder, which creates and starts the thread on first use.
 */
package com.hp.mx.core.tools.actiononevents;

import com.hp.mx.core.protocol.snmp.SnmpRequest;
import com.hp.mx.core.protocol.snmp.trap.TrapInfo;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.LinkedList;
import java.util.Vector;

@SuppressWarnings({"unchecked"})
public class TrapForwarder extends Thread
{
        protected static final DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("ActionOnEvents");

        // The queue is shared by enqueue callers and the worker thread. Every access holds its
        // monitor, which also carries the wait/notify signal.
        static LinkedList   pending   = new LinkedList();
        static TrapForwarder forwarder = null;

        private TrapForwarder()
        {
            setName("Trap Forwarder");
            // As a daemon, a worker blocked on an empty queue does not keep the JVM running.
            setDaemon(true);
        }

        public static TrapForwarder getForwarder()
        {
            // The first call both creates and starts the thread; later calls return the same
            // instance.
            if ( forwarder == null )
            {
                forwarder = new TrapForwarder();
                forwarder.start();
            }    
            return forwarder;
        }

        public boolean enqueue(TrapInfo t)
        {
            boolean status = true;
            // The copy is queued instead of t, so the caller may change or reuse its trap after
            // enqueue returns.
            TrapInfo tInfo = new TrapInfo();
            
            // Copy the source trap so the queued one is independent of the caller's object
            synchronized (t)
            {
                try 
                {
                    tInfo.setIsResend(t.getIsResend());
                    tInfo.setTrapAddress(t.getTrapAddress());
                    tInfo.setTrapCommunity(t.getTrapCommunity());
                    tInfo.setTrapEnterprise(t.getTrapEnterprise());
                    tInfo.setTrapGenericId(t.getTrapGenericId());
                    tInfo.setTrapSpecificId(t.getTrapSpecificId());
                    tInfo.setTrapStackAddress(t.getTrapStackAddress());
                    tInfo.setTrapTime(t.getTrapTime());
                    
                    // The count comes from the size of the varbind name vector rather than from
                    // getTrapVarbindCount, so the copy holds exactly as many varbinds as there are
                    // names.
                    Vector v = t.getTrapVarbindName ();
                    int count = v.size();
                    tInfo.setTrapVarbindCount (count);
                    
                    for ( int i = 0; i < count; i++ )
                    {
                          tInfo.setTrapVarbindName ( t.getTrapVarbindName(i), i );
                          tInfo.setTrapVarbindType ( t.getTrapVarbindType(i), i );
                          tInfo.setTrapVarbindValue( t.getTrapVarbindValue(i), i);
                    }
                    
                    // A mismatch is only logged at level 20; the copy keeps the corrected count.
                    if ( count != t.getTrapVarbindCount() )
                       DebugOutput.log (myDebug, 20, "Corrected bad varbind count in source trap: " + t.getTrapEnterprise() + 
                                      ":" + t.getTrapSpecificId() + ": actual count=" + count + " value from getTrapVarbindCount() = " + 
                                      t.getTrapVarbindCount());
                                     
                }                                                                                              
                catch (Exception ex)
                {
                     // Any failure while copying drops this trap: nothing is queued and false is
                     // returned.
                     DebugOutput.log (myDebug, 20, "Dropped trap: " + t.getTrapEnterprise() + ":" + t.getTrapSpecificId() + ": " + ex);
                     myDebug.exception(ex);
                     tInfo = null;
                     status = false;
                }
                  
                // Wakes one thread, if any, waiting on the source trap's monitor, whether or not
                // the copy succeeded.
                t.notify();     
                  
            }
            
            if ( tInfo != null )
            {  
                synchronized (pending)
                {
                    pending.add(tInfo);
                    pending.notify();
                }
            }
            return status;
        }

        public void run()
        {
            try
            {
                while (true)
                {
                    TrapInfo t = null;
                    
                    synchronized (pending)
                    {
                        // Waiting in a loop rechecks the queue after every wakeup, so a spurious
                        // wakeup cannot reach removeFirst on an empty list.
                        while (pending.size() == 0)
                            pending.wait();

                        t = (TrapInfo) pending.removeFirst();
                    }

                    // Sending happens outside the queue lock, so enqueue is not blocked while a
                    // trap goes out.
                    SnmpRequest s = new SnmpRequest();

                    s.SnmpSendTrap(t);
                    t = null;
                }
            }
            catch (Exception e)
            {
                // Any exception, from the wait or from the send, ends the loop and this thread, so
                // traps queued afterwards are not sent by it.
                DebugOutput.log (myDebug, 20, "TrapForwarder: " + e);
                myDebug.exception (e);
            }
        }
    }
