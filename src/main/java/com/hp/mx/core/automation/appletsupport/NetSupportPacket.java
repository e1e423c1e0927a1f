/*
 * Serializable unit exchanged between server and applet, holding an id, one of five type codes and
 * an optional Vector payload: events for EVENTS_AVAIL, Long packet ids for ACK and NACK. Its
 * fields are final.
 */
package com.hp.mx.core.automation.appletsupport;

import java.io.Serializable;
import java.util.Vector;

public class NetSupportPacket implements Serializable{
    
    public static final int EMPTY_RESPONSE=1;
    public static final int EVENTS_AVAIL=2;
    public static final int NACK=3;
    public static final int ACK=4;
    public static final int STARTUP=5;
    
    /**
     * Shared id -1 packet that sendingPacket returns for an empty contents Vector; it is not
     * stored for resend.
     */
    public static final NetSupportPacket empty = new NetSupportPacket(-1,EMPTY_RESPONSE,null);
    
 
    final long packetId;
    final int packetType;
    final Vector contents;
            
    public NetSupportPacket(long packetId, int packetType, Vector contents) {
        this.packetId=packetId;
        this.packetType=packetType;
        this.contents=contents;
    }
    public long getPacketId() { return packetId;}
    public int getPacketType() { return packetType; }
    public Vector getContents() { return contents;}
    
}
