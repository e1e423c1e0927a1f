/*
 * Reacts to two SSH transport events. A socket timeout sends a disconnect message, closes the
 * transport and sets its state to the same value the disconnect handler sets; a plain disconnect
 * only sets that state. Both methods log entry and exit through one shared tracer.
 */
package com.hp.mx.dtf.sshClient;

import com.hp.mx.utilities.debug.MxTracer;
import com.sshtools.j2ssh.SshEventAdapter;
import com.sshtools.j2ssh.transport.SshMsgDisconnect;
import com.sshtools.j2ssh.transport.TransportProtocol;

import java.io.IOException;

public class MxTransportProtocolEventAdapter extends SshEventAdapter {


    // ****************************************************************************
    // Private Constants

    private static final MxTracer DEBUG = new MxTracer (MxTransportProtocolEventAdapter.class);

    // ****************************************************************************
    // SshEventAdapter Implementation

    public void onSocketTimeout(TransportProtocol tp) {
        DEBUG.enter ("onSocketTimeout");
        try {
            // If this send fails, the error is only logged, so the local disconnect below still
            // runs.
            tp.sendMessage (new SshMsgDisconnect (), this);
        } catch (IOException e) {
            DEBUG.exception (e);
        }
        tp.disconnect ("socket timeout");
        // mark the transport as disconnected
        tp.getState ().setValue (5);
        DEBUG.exit ("onSocketTimeout");
    }
    
    public void onDisconnect(TransportProtocol tp) {
        DEBUG.enter ("onDisconnect");
        // mark the transport as disconnected
        tp.getState ().setValue (5);
        DEBUG.log (10, "socket used by ssh is disconnected");
        DEBUG.exit ("onDisconnect");
    }
}
