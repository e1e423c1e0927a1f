/*
 * Answers a request for the distinct assignee values stored in the notices table by building a
 * one-level tree of them and firing that tree back as a reply event. The request must be supplied
 * through setEvent before determineOutputState runs. determineOutputState reads the session
 * language, queries the default database, adds one child node per non-null value under a fixed
 * root, and fires the reply through the shared engine. Failures are printed rather than thrown,
 * and the connection is released afterwards in every case.
 */
package com.hp.mx.core.querymanager.components;

import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventReply;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.ApiUtility;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class AssignedToGenerator extends ManagementAutomatableAdapter{

    /**
     * Request being answered; determineOutputState reads its session and attaches it to the reply,
     * so it must be set first.
     */
    transient NetAutomationEventRequest event;

    static final long serialVersionUID = 5284915395250018438L;

    public AssignedToGenerator(){
        super();
    }

    public String ComponentName(){return new String("AssignedToGenerator");}

    public void setEvent(NetAutomationEventRequest nae) {
        event = (NetAutomationEventRequest)nae;
    }

    public void destroy() {
    }

    public boolean determineOutputState(boolean comingFromPath) {
        String userLang;

        try {
            // If the request or its session cannot be read, the language falls back to "en".
            UserSession userSession = event.getSession();
            userLang = userSession.getLanguage();

        } catch (Exception e) {
            userLang = "en";
        }
        ApiUtility.getResourceClassBundle("FilterStr.AssignedTo", userLang);
        Connection myConnection = null;
        Vector assignedToVector = new Vector();
        try {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection ("ui.FilterDisplayer.criteria.components.AssignedToGenerator:116");
	        Statement stmt = myConnection.createStatement();
            ResultSet rs = stmt.executeQuery("SELECT DISTINCT AssignedTo FROM notices");
	        String AssignedTo = null;
            DefaultMutableTreeNode AssignedToNode = null;
            DefaultMutableTreeNode root = new DefaultMutableTreeNode("AsignedTo");
            	while ( rs.next() ) {
		            AssignedTo = rs.getString("AssignedTo");
		            // Rows with a null AssignedTo are skipped, so the tree holds only real names
		            // and may have no children at all.
		            if (AssignedTo != null) {
    			        AssignedToNode = new DefaultMutableTreeNode(AssignedTo);
    			        root.add(AssignedToNode);
			        }
		        }
            rs.close();
    	    // The reply carries the tree as its data and the original request, so the engine can
    	    // route the answer back to the asker.
    	    NetAutomationEvent nae = new NetAutomationEventReply(this, "compaq.Filter.criteria.AssignedToResponse", root, event, null);
            InterconnectEngine.maEngine.fireEvent(nae);
            stmt.close();
        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
            System.out.println("messed up my SQL query inside of AssignedToGenerator");
        } finally {
    			// Runs on success and failure alike; an SQLException from releasing the connection
    			// is swallowed.
    			try { DatabaseManager.getDefaultDatabase().releaseConnection(myConnection); } catch (SQLException s) {}
	    }
        // Always true, even when the query failed and no reply was fired.
        return true;
    }

}
