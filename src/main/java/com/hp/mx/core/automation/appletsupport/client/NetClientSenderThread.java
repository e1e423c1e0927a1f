/*
 * Runs the applet side of a polling HTTP link. One background thread waits for queued events or a
 * timeout, POSTs a serialized Vector of NetSupportPacket objects to the server URL, and reads a
 * Vector of packets back on the same connection. Outgoing batches and incoming packets both pass
 * through the shared GuaranteeSender.sender, which numbers packets, keeps them for resend and
 * produces ACK, NACK or resent packets; those are queued with setWaitingToGo and go out with the
 * next POST. The wait between rounds is short after traffic and stretches back to POLL_WAIT when
 * idle. Repeated connection or read failures call notifyDisconnect, which ends the loop and
 * informs registered ActionListeners.
 */
package com.hp.mx.core.automation.appletsupport.client;

import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.appletsupport.GuaranteeSender;
import com.hp.mx.core.automation.appletsupport.NetSupportPacket;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Sends and receives packets between applet and server.
 */
public class NetClientSenderThread implements Runnable {
    
    public static final DebugSubsystem myDebug =
          DebugOutput.getDebugSubsystem("Netsupport", "For the server to applet communications ");
          
    /**
     * Used by putItem, shutdown and readPackets to wake the polling thread; the constructor does
     * not set it.
     */
    public static NetClientSenderThread sender;
    /**
     * ActionListeners told by notifyDisconnect; shared by all instances.
     */
    static Vector listeners = new Vector();
    /**
     * Zero-length request list for a plain poll; sendPacket then builds a numbered EMPTY_RESPONSE
     * packet with buildEmpty.
     */
    static Vector empty = new Vector(0);
    /**
     * Events queued by putItem; swapped for a fresh Vector under eventSynObj before sending, so
     * adders never touch a Vector being serialized.
     */
    Vector events=new Vector(10);
    
    String urlHost;
    /**
     * Set by wakeup and cleared by sendRequests, so repeated wakeups before the next send cause a
     * single notifyAll.
     */
    boolean wokenup=false;
    /**
     * Counts down once per wait: MAX_RETRY_COUNT after events are sent, 1 after incoming events or
     * replies, and 0 selects the POLL_WAIT poll.
     */
    int retryCount=0;
    boolean areShutdown=false;
    URL serverURL=null;
    /**
     * Guards only adding to and swapping events, not the instance monitor the polling thread waits
     * on.
     */
    Object eventSynObj=new Integer(1);
    String cookie=null;
    
    /**
     * Idle poll interval once the short waits are used up.
     */
    public static int POLL_WAIT=5000;     // milisecs
    public static int DEFAULT_WAIT=250;
    /**
     * While retryCount counts down from this, the default wait is 250 + (5 - retryCount) * 200 ms.
     */
    public static int MAX_RETRY_COUNT=5; // waits grow by 200ms per retry
    /**
     * Shared by sendPacket and readPackets: each failure decrements it, a successful write refills
     * it, and reaching zero disconnects.
     */
    private int connectionLostRetry=5;
    /**
     * Static, so setPreferredWaitTime affects the next wait; it is used once, then reset to
     * DEFAULT_WAIT.
     */
    private static long preferredWaitTime=DEFAULT_WAIT;
    private boolean shuttingDown=false;
    /**
     * Counts corrupt-stream failures on read; a good read resets it to 5.
     */
    private int readRetryCount=5;
    
    /**
     * A malformed URL leaves the object without a running thread; otherwise polling starts at
     * once.
     */
    public NetClientSenderThread(String urlHost) {
        this.urlHost = urlHost;
        try {
                serverURL = new URL(urlHost);
        } catch (Exception e) {System.out.println("NetClientSenderThread: Bad URL"+e); return;}
        new Thread(this,"NetClientSenderThread").start();
    }
    /**
     * Queued events are flushed in the caller's thread before areShutdown is set, because after
     * that putItem drops events and run exits.
     */
    public void shutdown() { 
        // Makes readPackets stop handling reply packets, including the reply to this final flush.
        shuttingDown=true;
        myDebug.log(10,"Shutdown ncs ");
        if (events.size()>0) {
            Vector requests = null;
            synchronized(eventSynObj) {
                requests = events;
                events = new Vector(10);
            }
            System.out.println("Flushing events in ncs "+requests.size()); 
            sendRequests(requests);
            sender.wakeup();
        }        
        areShutdown=true;
	    // Releases the polling thread from its wait so run sees areShutdown and exits.
	    wakeup();
    }    
    
    public void finalize() throws Throwable {
        super.finalize();
        myDebug.log(10,"NCS has been finilazed");
    }

    /**
     * wakeup cuts the current wait short, so the event is sent right away rather than after the
     * timeout.
     */
    public void putItem(NetAutomationEvent ae) {
        myDebug.log(15,"Item being added to send queue "+System.currentTimeMillis());
        if ( areShutdown ) { System.out.println("Shutdown prevented event "); return; }
        try {
            synchronized(eventSynObj) { events.addElement(ae); } 
            sender.wakeup(); // forces output even if not requested                
        }
        catch(Exception ex) { System.out.println("NetClientSenderThread.putItem. ERROR Wakeup interconnect engine "+ex);}
    }
    /**
     * Runs with the monitor held by waitAndProcessEvent, so wait releases it for wakeup to notify;
     * no wait happens if events are queued. Example after a send: retryCount 5 waits
     * preferredWaitTime (250), then 4, 3, 2, 1 wait 450, 650, 850, 1050 ms, then 0 waits
     * POLL_WAIT.
     */
    private void mywaiter() {
        try { 
            if ( events.size() <=0 ) {
                if ( retryCount > 0 ) {
                    long tw=0;
                    if ( retryCount == MAX_RETRY_COUNT ) {
                        // events were just delivered: use the preferred wait once
                        tw=preferredWaitTime;
                        preferredWaitTime=DEFAULT_WAIT;
                    } else if ( preferredWaitTime!=DEFAULT_WAIT ) {
                        tw=preferredWaitTime;
                        preferredWaitTime=DEFAULT_WAIT;
                    } else tw=DEFAULT_WAIT+(MAX_RETRY_COUNT-retryCount)*200;
                    
                    if (myDebug.check(50)) myDebug.log(50,"Going to wait "+tw+" ms at "+System.currentTimeMillis());
                    wait(tw);
                } else {
                    if (myDebug.check(50)) myDebug.log(50,"Going to wait 5000 ms at "+System.currentTimeMillis());
                    wait(POLL_WAIT);
                    }
            }
        }catch(Exception e) {e.printStackTrace();}
        if (myDebug.check(50)) myDebug.log(50,"done waiting "+System.currentTimeMillis());
        // Decremented even when queued events skipped the wait, and clamped at 0, which selects
        // the long poll.
        retryCount--; if ( retryCount<0 ) retryCount=0;
    }
    /**
     * Synchronized so mywaiter can wait on the instance monitor. Every round sends either the
     * queued events or an empty poll, giving the server a chance to return output at each timeout.
     */
    private synchronized void waitAndProcessEvent() {
        myDebug.log(10,"waiting on process events ");

        mywaiter();
        
        if ( areShutdown ) return;  // already shutdown dont bother doing any work
        
        // Ok at this point either we timed out or this thread was notified
        if ( events.size()==0 ) sendRequests(empty); // time to ask the server if it has any output 
        else { // take events we have and ask for Server output
            Vector requests = null;
            synchronized(eventSynObj) {
                requests = events;
                events = new Vector(10);
            }
            sendRequests(requests);
            // Restarts the sequence of short waits after events are delivered.
            retryCount = MAX_RETRY_COUNT;
        }
    }
    public void start() { }
    public void stop() { }
    /**
     * While NetEventHandlerClient reports no applets the thread sleeps a second instead of
     * polling. Throwables are printed and the loop continues, so only areShutdown ends it.
     */
    public void run() {
        while (!areShutdown ) {
            try {
                if ( ( NetEventHandlerClient.getAppletCount() ) == 0  ) {
                    try { Thread.sleep(1000); } catch (InterruptedException ex) {}
                } else waitAndProcessEvent();
            } catch (Throwable te ) { System.out.println("Exception in NCS "+te); }
        }
        myDebug.log(2,"NetClientSenderThread: must have been shutdown, user logged off or browsed away");
    }
    public void setMaxRetry(){ retryCount = MAX_RETRY_COUNT; }
    /**
     * Calls made while wokenup is already true do nothing until sendRequests clears the flag.
     */
    public synchronized void wakeup() {  // force retry if new data
		if (!wokenup) {
	        wokenup=true;
			notifyAll();
		}
    }
    /**
     * Clears wokenup before the round trip so wakeups during it can notify again. A round is one
     * POST plus reading its reply; failures are printed and the next round tries again.
     */
    private void sendRequests(Vector requests) {
        wokenup = false; // allow further requests
        try {
            HttpURLConnection connection = sendPacket(requests,10,serverURL);
            readPackets(connection);
        } catch (Throwable e) {
            System.out.println("Error NCS sendRequest "+e);
            e.printStackTrace();
        }
    }
    /**
     * Drains GuaranteeSender's pending queue (ACK, NACK or resent packets, or the initial STARTUP
     * packet) and appends this round's packet, numbered and stored for resend, so one POST carries
     * them all.
     */
    private HttpURLConnection sendPacket(Vector requests,int retryCount,URL url) throws java.lang.SecurityException,java.io.IOException,Throwable {
        myDebug.log(20,"Going to send..."+requests.size());

        // getWaitingToGo hands over the queue and leaves GuaranteeSender a new empty one.
        Vector waitingToGo = GuaranteeSender.sender.getWaitingToGo();
        NetSupportPacket packet;
        // EMPTY_RESPONSE packets are numbered and kept for resend like event packets, and
        // determineMissed checks both types for gaps.
        if ( requests!=null && requests.size()>0 ) packet = GuaranteeSender.sender.sendingPacket(requests);
        else packet = GuaranteeSender.sender.buildEmpty();
        waitingToGo.addElement(packet);
 

        BufferedInputStream bis = null;    
        OutputStream bout = null;
        ObjectOutputStream objOut = null;
        HttpURLConnection connection = null;
            
        // A successful write refills the counter and breaks out. On IOException or
        // SecurityException it is decremented and, unless shut down, the exception goes up to
        // sendRequests, so the next attempt comes in the next polling round.
        while (connectionLostRetry > 0) {
            try {
       	    connection = (HttpURLConnection)serverURL.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-type","application/octet-stream");
	        connection.setDoOutput(true);
	        connection.setDoInput(true);
            connection.setUseCaches(false);
            bout = connection.getOutputStream();
            objOut = new ObjectOutputStream(bout);
            // The whole Vector is serialized as one object; readPackets expects the reply in the
            // same form.
            objOut.writeObject(waitingToGo);
            objOut.flush();
            connectionLostRetry = MAX_RETRY_COUNT;
            break;
            }
            catch (SecurityException e) {
                System.out.println("Security exception: "+e);
	        connectionLostRetry--;
                System.out.println("NetClientSenderThread, lost connection :"+e+" retrying "+(MAX_RETRY_COUNT-connectionLostRetry));
                if (connectionLostRetry<=0) notifyDisconnect();
                if ( !areShutdown) throw e;
            }
            catch(java.io.NotSerializableException nse) {
                System.out.println("The object being written is not serializable "+nse);
                nse.printStackTrace();
            }
            catch(java.io.IOException e) {
                connectionLostRetry--;
                System.out.println("NetClientSenderThread, lost connection :"+e+" retrying "+(MAX_RETRY_COUNT-connectionLostRetry));
                if (connectionLostRetry<=0) notifyDisconnect();
                if (!areShutdown) throw e;
            }
            catch(Throwable e) {
                System.out.println("NCRT:"+e);
                e.printStackTrace();
                throw e;
            }
            finally {
		        // Only the output streams are closed here; the connection stays open for
		        // readPackets.
		        try {
                    if ( objOut!=null ) objOut.close();
                    objOut = null;
        		    if ( bout!=null ) bout.close();
       	            bout = null;
		        } catch (Throwable ex) {System.out.println("Could not close output "+ex);}
            }
        } // End while

        return connection;
    }
    /**
     * Each packet in the reply Vector goes to GuaranteeSender.receivedPacket, which acts on it and
     * returns ACK, NACK or resent packets; these are gathered, queued with setWaitingToGo for the
     * next POST, and the thread is woken to send them.
     */
    private void readPackets(HttpURLConnection connection) throws java.lang.SecurityException,java.io.IOException,ClassNotFoundException,Throwable {
        myDebug.log(20,"Going to read ");
        InputStream inStream = null;
        BufferedInputStream bis = null;
        ObjectInputStream objIn = null;
        try {
            inStream = connection.getInputStream();
            // Read from server
            bis = new BufferedInputStream(inStream,16*1024);
            objIn = new ObjectInputStream(bis);
            
            
            long st = System.currentTimeMillis();
            Object object = objIn.readObject();
            long et = System.currentTimeMillis();
            myDebug.log(15,"It took "+(et-st)+" ms to read object stream ");
            
            // Vector of NetSupportPackets
            Vector packets = (Vector)object;
            Vector waiting = new Vector(1);
            Enumeration e = packets.elements();
            while (e.hasMoreElements() ) {
              // Once shutdown starts, the remaining packets are left unprocessed.
              if ( shuttingDown ) {
                System.out.println("Note: got read during shutdown ");
                break;
              }  
              NetSupportPacket o = (NetSupportPacket)e.nextElement();
              // The server had events, so the next wait becomes a single 50 ms to fetch more
              // quickly.
              if ( o.getPacketType()==NetSupportPacket.EVENTS_AVAIL) {
                  retryCount=1;
                  // next time we will return quickly to get more events
                  preferredWaitTime=50;
                }
              // A null session leaves each event's session and location untouched, since
              // processEvents only sets them when a session is given.
              Vector toSend = GuaranteeSender.sender.receivedPacket(o,0,null,true);
              // Any packet to send back also shortens the next wait to 50 ms so it goes out
              // promptly.
              for (int i = 0; i<toSend.size(); i++ ) {
                    waiting.addElement(toSend.elementAt(i));
                    retryCount=1;
                    preferredWaitTime=50;
              }
            }
            if ( waiting.size()>0 ) {
                GuaranteeSender.sender.setWaitingToGo(waiting);
                sender.wakeup();
            }

            myDebug.log(20,"after sending packets:"+waiting.size());

            // this was a succesful read
            readRetryCount=5;
        } catch (java.io.NotSerializableException nse) {
            System.out.println("The object being read is not serializable "+nse);
            nse.printStackTrace(); 
        }
        catch(java.io.StreamCorruptedException sce) {
            System.out.println("ERROR: Not getting a Serialized object     from the stream.\n"+ sce );
            System.out.println(sce.getLocalizedMessage());
            sce.printStackTrace();
            // A successful write refills connectionLostRetry every round, so readRetryCount is
            // what turns five corrupt replies in a row into a disconnect.
            connectionLostRetry--;
            readRetryCount--;
            if ( connectionLostRetry<=0 || readRetryCount <=0 ) {
                notifyDisconnect();
                System.out.println("Unrecoverable Error: Error Reading Serialized Object.  Disconnecting from Server.");
            }
	    if ( !areShutdown) throw sce;

        } catch (java.io.IOException e) {
            System.out.println("ERROR reading packet "+e);
           if (myDebug.check(5)) myDebug.log(5,"NCS: Can not access URL "+e);
           connectionLostRetry--;
           if (connectionLostRetry<=0) notifyDisconnect();
           if (!areShutdown) throw e;
        }
        catch(SecurityException e) {
            if (myDebug.check(5)) myDebug.log(5,"Security exception "+e);
            throw e;
        }
        catch(Throwable e) {
            System.out.println("NCRT:"+e);
            throw e;
        } finally {
            // Runs on success and failure alike; each round opens a fresh connection, so this one
            // is disconnected here.
            if ( objIn != null ) objIn.close();
            objIn=null;
            if ( bis!=null ) bis.close();
            bis=null;
            if ( inStream!=null ) inStream.close();
            inStream = null;
            if ( connection!=null ) {
                connection.disconnect();
                connection = null;
            }
         }
    }
    /**
     * Sets areShutdown so run exits and later putItem calls are dropped, clears GuaranteeSender's
     * resend table, then sends each listener an ActionEvent with command Insightdisconnect.
     */
    private void notifyDisconnect() {
        // stop and tell the disconnect listeners
        areShutdown=true;
        GuaranteeSender.sender.shutdown();
        ActionEvent action = new ActionEvent(this,1,"Insightdisconnect");
        Enumeration en = listeners.elements();
        while ( en.hasMoreElements() ) {
            ActionListener o = (ActionListener)en.nextElement();
            o.actionPerformed(action);
        }
    }
    public static void addDisconnectListener(ActionListener listener) { listeners.addElement(listener); }
    public static void removeDisconnectListener(ActionListener listener) { listeners.removeElement(listener); }
    /**
     * Clamps to 50..1500 ms: 3000 becomes 1500 and 10 becomes 50. The value is used for one wait
     * only.
     */
    public static void setPreferredWaitTime(long tMsec) { 
        NetClientSenderThread.preferredWaitTime=tMsec; 
        if (preferredWaitTime>1500) preferredWaitTime = 1500;
        if (preferredWaitTime<50) preferredWaitTime = 50;
    }
}
