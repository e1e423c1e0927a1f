/*
 * Assigns numbers to automation message ids and keeps them in the registeredMessages table. The
 * first instance loads the whole table into Message, tracks the highest number, and registers as
 * event sink 30 on InterconnectEngine. Each request after that is answered with a reply event 31.
 * A known id is answered from the in-memory table. An unknown id gets the next number under a
 * lock, is inserted into the table and answered, and only then is added to Message.
 */
package com.hp.mx.core.automation;

import com.hp.mx.core.utilities.ErrorLogger;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

/** The automation subsystem sends around messages, so we need a
 *  register for message ids.  This class is the sync station for
 *  that.
 */

public class RegisterMessageHandler implements AutomationListener {

    /**
     * The flag is static, so only the first constructor call loads messages and registers the
     * sink. Later instances return early and are never registered.
     */
    private static boolean initted=false;
    /**
     * Numbers never go below this floor. With an empty table the first new id gets 301. If the
     * stored maximum is 305, the next id gets 306.
     */
    private static int ourMaxMsgId=300;
    /**
     * Shared by all instances so that concurrent requests never receive the same number.
     */
    private static Object ourLockObj = new Object();

    public RegisterMessageHandler() {
        if (initted) {
            System.out.println("messages were already loaded...");
            return;
        }
        // The flag is set before the query, so a failed load is not retried by later instances.
        initted=true;

        Hashtable allmessages = new Hashtable();
        Connection myConnection = null;
        Statement stmt = null;
        ResultSet rs = null;

        try {

            myConnection =
                DatabaseManager.getDefaultDatabase().getConnection("Automation.RegisterMessageHandler:73");
            stmt = myConnection.createStatement();
            rs = stmt.executeQuery( "select * from registeredMessages");
            int msgId=0;
            String messageId=null;
            while (rs.next()) {
                // Ids are trimmed here and again on request, so padded values still match as keys.
                messageId = rs.getString(1).trim();
                msgId = rs.getInt(2);
                allmessages.put(messageId,new Integer(msgId));
                if (msgId > ourMaxMsgId) {
                    ourMaxMsgId=msgId;
                }
            }

            // Reached only if the query succeeds. On SQLException the list is left unset, yet the
            // handler still registers below.
            Message.setMessageList(allmessages);


        } catch (SQLException sqle) {

        } finally {
            try {
                if (rs != null) rs.close();
                if (stmt != null) stmt.close();
            } catch (Exception e) {}
            try {
                if (myConnection != null) DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            } catch (Exception e) {}
        }

        InterconnectEngine.maEngine.addEventSink(this, 30);
    }

    public void eventOccurred(AutomationEvent e) {
        // Assumes every event on sink 30 is a request whose data is a String. Anything else throws
        // ClassCastException.
        NetAutomationEventRequest rm = (NetAutomationEventRequest) e;
        String messageId = ((String) rm.getData()).trim();
        if (DebugOutput.debugEnabled) {
            DebugOutput.log(Message.debug, 5, new StringBuffer().append("Message being requested ").append(messageId).toString());
        }

        Object o = Message.getAllMessages().get(messageId);

        if (o != null) { // we already have this message
            Integer i = (Integer) o;
            // Element 0 holds the id's number and element 1 holds the whole id table.
            Vector response = new Vector(2);
            response.addElement(i);
            response.addElement(Message.getAllMessages());

            NetAutomationEventReply reply = new
            NetAutomationEventReply(this, 31,
                response, rm, null);
            InterconnectEngine.maEngine.fireEvent(reply);
            if (DebugOutput.debugEnabled) {
                DebugOutput.log(Message.debug, 5, new StringBuffer().append("We have message  ").append(messageId).append(" ").append(i).toString());
            }

            return;
        }

        Connection myConnection = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            int msgId=300;
            myConnection =
                DatabaseManager.getDefaultDatabase().getConnection("Automation.RegisterMessageHandler:145");
            stmt = myConnection.prepareStatement("insert into registeredMessages values (?,?)");

            synchronized(ourLockObj) {
                // Incremented before the insert, so a failed insert still uses up the number.
                ourMaxMsgId++;
                msgId=ourMaxMsgId;
            }
            stmt.setString(1, messageId);
            stmt.setInt(2, msgId);
            stmt.executeUpdate();


            Vector response = new Vector(2);
            response.addElement(new Integer(msgId));
            response.addElement(Message.getAllMessages());

            NetAutomationEventReply reply =
            new NetAutomationEventReply(this, 31,
                                        response, rm, null);
            if (DebugOutput.debugEnabled) {
                DebugOutput.log(Message.debug, 5, new StringBuffer().append("We don't have message  ").append(messageId).
                                append(" ").append(msgId).toString());
            }
            InterconnectEngine.maEngine.fireEvent(reply);
            // Runs only after the insert and the reply both succeed.
            Message.addMessage(messageId, msgId);
        } catch (SQLException sqle) {
            // A failed insert is only logged, and no reply is fired.
            ErrorLogger.logError("AUTOMATION","REGISTERING_MESSAGE",sqle.toString());
        } finally {
            try {
                if (rs != null) rs.close();
                if (stmt != null) stmt.close();
            } catch (Exception excp) {}
            try {
                if (myConnection != null) DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            } catch (Exception excp) {}
        }
    }
}
