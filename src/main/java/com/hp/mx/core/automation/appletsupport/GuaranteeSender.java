package com.hp.mx.core.automation.appletsupport;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Has two kinds of responsibilities:
 *   1 - Sending side: keeps record of each packet sent so it can be resent on a NACK
 *       and dropped on an ACK.
 *   2 - Receiving side: acknowledges received packets and reports missed ones.
 */
public class GuaranteeSender {
        
        public static final DebugSubsystem myDebug =
          DebugOutput.getDebugSubsystem("Netsupport", "For the server to applet communications ");
          
          int counter=0;
          long sendPacketId=0;
          long rcvdPacketId=-1; // -1 means first packet
          long lastAckedPacketId=0;
          Hashtable packetsSent = new Hashtable();
          Object waitingToGoObject=new Object();
          Vector waitingToGo=new Vector(1); // stuff to be sent when talk to the client
          public static GuaranteeSender sender = null;
          
        public GuaranteeSender() {
            NetSupportPacket p = new NetSupportPacket(-1,NetSupportPacket.STARTUP,null);
            waitingToGo.addElement(p);
        }
        
          /* packets waiting to be delivered */
          public void setWaitingToGo(Vector v) {
            synchronized(waitingToGoObject) {
                if ( waitingToGo.size()==0 ) waitingToGo = v;
                else {
                    for (int i = 0; i<v.size(); i++ )
                        waitingToGo.addElement(v.elementAt(i));
                }    
            }        
          }
          public Vector getWaitingToGo() {
                Vector ret;
                synchronized(waitingToGoObject) {
                    ret = waitingToGo;
                    waitingToGo = new Vector(1);
                }
                return ret;
          }
          /* Put in queue input packet at point of sending but after 
             content of packet was constructed 
             Returns the packet that needs to be send
          */
          public synchronized NetSupportPacket sendingPacket(Vector contents) {
                long snd = sendPacketId++;
                if (contents.size()==0) return NetSupportPacket.empty;
                if (GuaranteeSender.myDebug.check(5)) {
                    Enumeration e = contents.elements();
                    while ( e.hasMoreElements() ) {
                        Object o = e.nextElement();
                        if (GuaranteeSender.myDebug.check(5)) {
                            GuaranteeSender.myDebug.log(5,"GuaranteeSender: Sending packet# "+snd+" " + o);
                            GuaranteeSender.myDebug.log(5,"GuaranteeSender: " + o.getClass().getName());
                            if (o instanceof AutomationEvent) {
                                AutomationEvent ev = (AutomationEvent)o;
                                if (ev.getData()!=null) GuaranteeSender.myDebug.log(5,"GuaranteeSender: " + ev.getData().getClass().getName());
                            }
                        }
                    }
                }
                NetSupportPacket packet = new NetSupportPacket(snd,NetSupportPacket.EVENTS_AVAIL,contents);
                packetsSent.put(new Long(snd),packet);        
                return packet;
          }
          public NetSupportPacket buildEmpty() {
                long snd = sendPacketId++;
                NetSupportPacket packet = new NetSupportPacket(snd,NetSupportPacket.EMPTY_RESPONSE,null);
                packetsSent.put(new Long(snd),packet);        
                return packet;
          }
        
          /*
           Returns the response packet if any as a vector
          */
          public synchronized Vector receivedPacket(NetSupportPacket packet,int location, Object session, boolean setLocation) {
                Vector response = new Vector(1);
                if (myDebug.check(20)) myDebug.log(20,"GuaranteeSender: Received pkt "+packet.getPacketId());
                switch (packet.getPacketType() ) {
                    case NetSupportPacket.STARTUP:  // Got start, reconnecting
                        packetsSent.clear();
                        sendPacketId=0;
                        lastAckedPacketId = 0;
                        rcvdPacketId=-1; // -1 means first packet          
                        synchronized(waitingToGoObject) {
                            waitingToGo = new Vector(1);
                        }
                        counter=0;
                        return response;
                    case NetSupportPacket.ACK:   
                        Vector contents = packet.getContents();
                        Enumeration e = contents.elements();
                        while (e.hasMoreElements() ) {
                            Long o = (Long)e.nextElement();
                            ack( o.longValue());
                        }
                        break;
                    case NetSupportPacket.NACK: 
                        contents = packet.getContents();
                        e = contents.elements();
                        while (e.hasMoreElements() ) {
                            Long o = (Long)e.nextElement();
                            NetSupportPacket resent = nack( o.longValue() );
                            if (resent != null) response.addElement(resent);
                        }
                        break;
                    case NetSupportPacket.EMPTY_RESPONSE: 
                        break;
                    case NetSupportPacket.EVENTS_AVAIL: 
                        // received events that need to be processed
                        processEvents(packet,location,session);
                        break;
                }
                
                
                switch (packet.getPacketType() ) {
                    case NetSupportPacket.EMPTY_RESPONSE: 
                    case NetSupportPacket.EVENTS_AVAIL: 
                        determineMissed(response,packet);
                        break;
                }
                
                // acknowledge periodically
                if (counter++ >= 5) acknowledge(packet.getPacketId(),response);

                return response;
          }
          
          /* Fire a list of AutomationEvents from a contents/Vector */
          private void processEvents(NetSupportPacket packet, int location, Object session) {
                try {
                Vector contents = packet.getContents();
                Enumeration e = contents.elements();
                while (e.hasMoreElements() ) {
                    NetAutomationEvent event = (NetAutomationEvent)e.nextElement();
                   if ( session!=null) {
                    event.setSession(session);
                    event.setLocation(location);
                    }  
                    if (myDebug.check(20)) myDebug.log(20,"GuaranteeSender: Received " + packet.getPacketId() + " " + event);                            
                    InterconnectEngine.maEngine.fireEvent(event);
                }
                }
                catch(Exception ex ) {
                myDebug.log(1,"GuaranteeSender:processEvents " + ex);
                myDebug.exception(ex);
                }
          }
          
          /* Find out what missed based on packet just received 
             This is applicable on the receiving side.
          */
          private void determineMissed(Vector response, NetSupportPacket packet) {
                // Look for any missed
                if ( (packet.getPacketId()) > (rcvdPacketId+1) ) {
                    acknowledge(packet.getPacketId(),response);
                    // walk thru all missing packets and mark them
                    Vector missedList = new Vector(1);
                    for ( long i = packet.getPacketId()+1; i<rcvdPacketId;i++ ) {
                        if (myDebug.check(2)) myDebug.log(2,"GuaranteeSender: MISSED "+i);
                        missedList.addElement( new Long(i));
                    }
                    response.addElement( new NetSupportPacket(-1,NetSupportPacket.NACK,missedList));
                }
                rcvdPacketId = packet.getPacketId();
          }
          private void acknowledge(long currentPacketId, Vector response) {
                if ( currentPacketId<=lastAckedPacketId) return;
                counter=0;
                Vector ackList = new Vector(1);
                while (lastAckedPacketId<=currentPacketId) {
                    if ( myDebug.check(50) )
                        myDebug.log(50,"GuaranteeSender: ACKING "+lastAckedPacketId);
                    ackList.addElement(new Long(lastAckedPacketId));
                    lastAckedPacketId ++;
                }
                NetSupportPacket packet = new NetSupportPacket(-1,NetSupportPacket.ACK,ackList);
                response.addElement(packet);
          }
          /* ACK happens on the SENDING side. Went though and drop this packet */
          public synchronized void ack( long packetId) {
                if ( GuaranteeSender.myDebug.check(50) )
                        GuaranteeSender.myDebug.log(50,"GuaranteeSender: Received ACK="+packetId);
                // Sending side: forget this packet
                packetsSent.remove(new Long(packetId));
                return;
          }
          /* NACK happens on the SENDING side. Return the packet if found 
             There is the possibility that we would get a Nack where we have no packet.
             In this case we dont put anything on the queue to be sent.
          */
          public synchronized NetSupportPacket nack(long packetId) {
                if ( GuaranteeSender.myDebug.check(9) )
                        GuaranteeSender.myDebug.log(9,"GuaranteeSender: Received NACK="+packetId);
                NetSupportPacket ret = (NetSupportPacket)packetsSent.get(new Long(packetId));
                return ret;
          }
          public void shutdown(){ packetsSent.clear();}    
        
}
