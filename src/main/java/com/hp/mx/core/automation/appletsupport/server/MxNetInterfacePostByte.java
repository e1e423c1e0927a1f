/*
 * Handles the applet's HTTP exchange on the server. The request body is read as a serialized
 * Vector of NetSupportPacket objects, each handed to the session's GuaranteeSender, and every
 * packet it returns is collected. Queued reply events for the UserSession are then taken from
 * NetEventHandlerServer and wrapped in one more packet, or in an empty confirmation packet when
 * none are waiting. The whole collection is serialized in memory and written as
 * application/octet-stream. doPost and doGet are synchronized, so one servlet instance handles one
 * request at a time.
 */
package com.hp.mx.core.automation.appletsupport.server;

import com.hp.mx.core.automation.appletsupport.GuaranteeSender;
import com.hp.mx.core.automation.appletsupport.NetSupportPacket;
import com.hp.mx.portal.applet.utilities.XeJspUtil;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Receives a serialized Vector of NetSupportPackets posted by the applet,
 * and answers with a serialized Vector of packets holding the queued
 * responses for the user session.
 */
public class MxNetInterfacePostByte extends HttpServlet {

  /**
   * Shared zero-length Vector used as the initial value of Events before the session's real queue
   * is fetched.
   */
  protected static Vector empty = new Vector(0); 

  public static final DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("Netsupport",
      "For the server to applet communications "); 


  /**
   * When the XEUtil attribute or its user session is missing, the method only logs and writes no
   * body.
   */
  public synchronized void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {

  /**
  Converts a Post data stream into a Vector of packets.
  It uses the Java Serializable interface to create all the Java Objects.
  **/
      myDebug.fine("Got post serialized request "); 

      Vector Events = empty;
      Vector Packets = new Vector(1);
      Object inputObj = null;
      UserSession session = null;
      OutputStream out = null;

      // touch the listener to be sure its hot
      NetEventHandlerServer.touch();

      HttpSession curHttpSession = request.getSession();
      GuaranteeSender gs = null;
      if(curHttpSession != null) {

    // The attribute dump runs only when debug level 10 is enabled.
    if (myDebug.check(10)) {
        Enumeration allAttribs = curHttpSession.getAttributeNames();
        while (allAttribs.hasMoreElements()) {
        String atrName = (String)allAttribs.nextElement();
            myDebug.log( 10,"session attrib name is "+atrName+" val "+curHttpSession.getAttribute(atrName));
        }
    }

        XeJspUtil jspUtil = null;
        jspUtil = (XeJspUtil)curHttpSession.getAttribute("XEUtil");
        
        if (jspUtil != null) {

        session = jspUtil.getUserSession();
        if (session == null) {
            myDebug.severe("ERROR no xe util has no session for post serialized data request ");
            return;
        }
        session.touched();
        // lock and unlock bracket the lookup and creation of the session's GuaranteeSender, which
        // then stays on the session for later requests.
        session.lock();
        gs = (GuaranteeSender) session.getNetsupport();

        if(gs == null) {
            myDebug.severe("Created new guarentee sender for this session ");
            gs = new GuaranteeSender();
            session.setNetsupport(gs);
        }
        session.unlock();

            try {
              ObjectInputStream objIn = new ObjectInputStream(request.getInputStream());
              inputObj = objIn.readObject();
              Vector packets = (Vector) inputObj;

              Enumeration e = packets.elements();
                  while(e.hasMoreElements()) {
                    NetSupportPacket packet = (NetSupportPacket) e.nextElement();

                    // One incoming packet may yield zero or more packets to return, and they are
                    // appended in the order received.
                    Vector packetstosend = gs.receivedPacket(packet, session.getId(), session, false);
                    for (int i=0; i < packetstosend.size(); i++)
                        Packets.addElement(packetstosend.elementAt(i));
                  }
                  objIn.close();
                } catch (Exception e) {
              // A failure while reading or processing packets is only logged; the response still
              // carries the packets gathered so far plus the queued events.
              myDebug.severe("Exception occured processing packets. "+e);
            }

          // Get all the DCN events from the EventListener
          Events = NetEventHandlerServer.NetHandler.getQueuedItems( session );

          // Events is the session's response queue. When it is non-empty, all of it goes into a
          // single packet from gs.sendingPacket.
          if (Events.size() != 0) {
            NetSupportPacket packet = gs.sendingPacket(Events);
            Packets.addElement(packet);
          } 
          else {
              //send back an empty packet to confirm
            Packets.addElement(gs.buildEmpty());
            myDebug.log(15, "packets = 0");
          }

            // The stream is fetched outside the try, so a failure here leaves doPost as an
            // IOException instead of being logged.
            out = response.getOutputStream();
        try {   

                response.setContentType("application/octet-stream");

                // Serialize into a byte array first, then write the bytes out.
                ByteArrayOutputStream byteOut = new ByteArrayOutputStream(8096);
                // Serializing into memory first means a serialization failure is caught before any
                // bytes reach the client.
                ObjectOutputStream objOut = new ObjectOutputStream(byteOut);
                objOut.writeObject(Packets);
                objOut.flush();

                byte [] dataToWrite = byteOut.toByteArray();
                // Send back all the data 
                out.write( dataToWrite );
                // Logs the packet count and the byte length at debug level 15.
                if (myDebug.check( 15 ) ) { myDebug.log(15, "Wrote serialized data back. packet size "+Packets.size()+ " data size is "+dataToWrite.length); }
            } catch (Throwable t) {
                myDebug.exception( t );
            }
        } else {
            myDebug.severe("ERROR no xe util bean for post serialized data request ");
        }
      } else {
        myDebug.severe("ERROR no session for post serialized data request ");
      }
    }

    /**
     * A GET on this url is handled like a post.
     */
    public synchronized void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
          // A GET takes exactly the same path, so the applet can use either method.
          doPost(request, response);
    }
    
}
