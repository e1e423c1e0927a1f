/*
 * Swing table model that lists the tracers of one daemon with their on/off state and switches a
 * tracer on that daemon when its value cell is edited. The constructor reads the current user's
 * name, then queryDaemaonForTracerList connects on demand through setCorrectDebugIfc and fills
 * myRowData with one MxTracerInfo per tracer. setValueAt updates a row, calls enableTracer
 * remotely and fires a cell update. setAllTracers repeats that for every row, and updateTracers
 * clears and reloads the list. Errors are shown in dialogs attached to the message label, and a
 * failed connection ends the process.
 */
package com.hp.mx.gui.debug_gui;

import com.hp.mx.cli.utilities.MxCLIServiceFacade;
import com.hp.mx.core.daemon.MxDaemonDebugIfc;
import com.hp.mx.core.daemon.MxSessionManagerIfc;
import com.hp.mx.core.daemon.MxUtility;
import com.hp.mx.core.logmanager.MxLogManagerIfc;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.dtf.MxDTFIfc;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.exceptions.MxInvalidTracerNameException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.table.AbstractTableModel;

/**
 * Implements MxDebug table model. Sub class of AbstractTableModel
 *
 */
public class MxDebugTableModel extends AbstractTableModel {
   private static final String TRACER_NAME = "MxDebugTableModel";
   /**
    * One tracer named after this class serves every instance, and the methods call enter and exit
    * on it around their bodies.
    */
   private static MxTracer DEBUG = new MxTracer(TRACER_NAME);
   /**
    * Column 0 holds the tracer name and column 1 its Boolean value; getColumnCount reads this
    * array's length.
    */
   private String[] columnNames = {"Tracer Name", "Tracer Value"};
   /**
    * Holds one MxTracerInfo per tracer, in the order listTracers returned them, so a table row
    * index is an index into this vector.
    */
   private Vector myRowData = new Vector(64);

   // label used to show messages to the user
   private JLabel myMsgLabel;
   /**
    * Selects the connection branch in setCorrectDebugIfc, which matches it exactly against DOMAIN,
    * DTF or AGENT.
    */
   private String myDaemonName = null;
   /**
    * Stays null if the current user cannot be read in the constructor, and is still passed on when
    * connecting.
    */
   private String myCurrentUserName = null;

   // need to keep the MxSessionManager alive to hold connection to the 
   // MxDaemonDebugImpl
   private MxSessionManagerIfc mySessionMgrRemoteIfc = null;
   /**
    * Set only in the DTF branch of setCorrectDebugIfc.
    */
   private MxDTFIfc myDTFIfc = null;
   /**
    * Set only in the AGENT branch of setCorrectDebugIfc.
    */
   private MxLogManagerIfc myLogMgrIfc = null;
   // Interface to query the daemon for debug stuff
   private MxDaemonDebugIfc myDBGIfc = null;
   private JTabbedPane jTabbedPane1 = new JTabbedPane();

   /**
    *  Private default constructor - not used
    */
   private MxDebugTableModel() {
      try {
         jbInit();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    *  Single Constructor to use in all the other modules.
    *
    * @param daemonName name of the daemon to get tracers from
    * @param msgLabel GUI object for messages to the user
    */
   public MxDebugTableModel(String daemonName, JLabel msgLabel) {
      super();
      myMsgLabel = msgLabel;
      myDaemonName = daemonName;
      MxCLIServiceFacade serviceFacade = new MxCLIServiceFacade();
      // A failed user lookup only shows a dialog; construction goes on and the daemon is then
      // queried with a null user name.
      try {
         MxUser currentUser = serviceFacade.getCurrentUser();
         myCurrentUserName = currentUser.getName().toString();
      } catch (MxException e) {
         JOptionPane.showMessageDialog(myMsgLabel, "Can not get name of current user: " + e.getLocalizedMessage(), "Communication Error", JOptionPane.INFORMATION_MESSAGE);
      }
      // Fills myRowData right away, so the model already has its rows when construction returns.
      queryDaemaonForTracerList();
   }

   public String getColumnName(int col) {
      return columnNames[col];
   }

   public int getRowCount() {
      return myRowData.size();
   }

   public int getColumnCount() {
      return columnNames.length;
   }

   public Object getValueAt(int row, int col) {
      final String METHOD_NAME = "getValueAt";
      DEBUG.enter(METHOD_NAME);
      MxTracerInfo tracerInfo = (MxTracerInfo) myRowData.elementAt(row);
      Object retObject;
      // Column 0 gives the name, and every other column index gives the Boolean value.
      if (col == 0) {
         retObject = tracerInfo.getTracerName();
      } else {
         retObject = tracerInfo.getTracerValue();
      }
      DEBUG.exit(METHOD_NAME);
      return retObject;
   }

   public Class getColumnClass(int c) {
      // Takes the class from row 0, so it needs at least one row; a Boolean class lets a JTable
      // show column 1 as check boxes.
      return getValueAt(0, c).getClass();
   }

   public boolean isCellEditable(int row, int col) {
      boolean ans = true;
      // Only the name column is locked, which with two columns leaves just the value column
      // editable.
      if (0 == col) {
         ans = false;
      }
      return ans;
   }

   public void setValueAt(Object value, int row, int col) {
      final String METHOD_NAME = "setValueAt";
      DEBUG.enter(METHOD_NAME);
      DEBUG.log("New Value row: " + row + " col: " + col);
      // Edits to any column other than 1 change nothing apart from the trace lines.
      if (1 == col) {
         MxTracerInfo tracerInfo = (MxTracerInfo) myRowData.elementAt(row);
         // The cast needs value to be a Boolean, as setAllTracers passes it.
         Boolean boolObject = (Boolean) value;
         DEBUG.log("Value: " + boolObject.toString());
         StringBuffer msg = new StringBuffer("Changing Tracer '" + tracerInfo.getTracerName() + "' to: " + boolObject.toString());
         myMsgLabel.setText(msg.toString());
         // update the table data
         tracerInfo.setTracerValue(boolObject);
         //Contact the daemon and update the data there.
         try {
            myDBGIfc.enableTracer(tracerInfo.getTracerName(), boolObject);
         } catch (java.rmi.RemoteException e) {
            JOptionPane.showMessageDialog(myMsgLabel, "Can not communicate with daemon: " + myDaemonName, "Communication Error", JOptionPane.INFORMATION_MESSAGE);
         } catch (MxInvalidTracerNameException e) {
            assert false;
         }
         // Stores the same object back at its index, then notifies listeners so that single cell
         // is repainted.
         myRowData.setElementAt(tracerInfo, row);
         fireTableCellUpdated(row, col);
      }
      DEBUG.exit(METHOD_NAME);
   }

   /**
    * Repull tracers and update table
    */
   public synchronized void updateTracers() {
      final String METHOD_NAME = "updateTracers";
      DEBUG.enter(METHOD_NAME);
      // Clearing first keeps the reload from appending a second copy of every tracer.
      myRowData.removeAllElements();
      queryDaemaonForTracerList();
      fireTableRowsInserted(myRowData.size(), myRowData.size());
      DEBUG.exit(METHOD_NAME);
   }

   /**
    * Move through each row and set the value to value
    *
    * @param value boolean object to set the tracers to
    */
   public synchronized void setAllTracers(Boolean value) {
      final String METHOD_NAME = "setAllTracers";
      DEBUG.enter(METHOD_NAME);
      int rowCount = getRowCount();
      // Each row goes through setValueAt, so each is its own remote enableTracer call and cell
      // update, and an unreachable daemon shows one dialog per row.
      for (int i = 0; i < rowCount; i++) {
         setValueAt(value, i, 1);
      }
      DEBUG.exit(METHOD_NAME);
   }

   /**
    * Contact the selected daemon and get the list of tracers.
    */
   private void queryDaemaonForTracerList() {
      final String METHOD_NAME = "queryDaemaonForTracerList";
      DEBUG.enter(METHOD_NAME);
      // Connects on first use, or again after a RemoteException has cleared the interface.
      if (null == myDBGIfc) {
         setCorrectDebugIfc();
      }
      try {
         // Each name costs one more remote isTracerOn call to read its state, so 3 names make 4
         // remote calls in all.
         String[] tracerNames = myDBGIfc.listTracers();
         DEBUG.log("Retrieved: " + tracerNames.length + " tracers.");
         for (int k = 0; k < tracerNames.length; k++) {
            MxTracerInfo tracerInfo = new MxTracerInfo(tracerNames[k]);
            tracerInfo.setTracerValue(myDBGIfc.isTracerOn(tracerNames[k]));
            myRowData.addElement(tracerInfo);
         }
      } catch (java.rmi.RemoteException e) {
         // Rows added before the failure stay in the table; clearing myDBGIfc makes the next query
         // connect again.
         JOptionPane.showMessageDialog(myMsgLabel, "Can not communicate with daemon: " + myDaemonName, "Communication Error", JOptionPane.WARNING_MESSAGE);
         myDBGIfc = null;
      } catch (MxInvalidTracerNameException e) {
         // names come from the daemon's own list, so this is ignored
      }
      DEBUG.exit(METHOD_NAME);
      return;
   }

   private void setCorrectDebugIfc() {
      final String METHOD_NAME = "setCorrectDebugIfc";
      DEBUG.enter(METHOD_NAME);
      assert myDaemonName != null;
      try {
         // The match is exact and case-sensitive, and each branch takes the debug interface from a
         // different service.
         if (0 == myDaemonName.compareTo("DOMAIN")) {
            mySessionMgrRemoteIfc =
                    MxUtility.getSessionMgrIfc(myCurrentUserName, Locale.getDefault());
            myDBGIfc =
                    mySessionMgrRemoteIfc.getDebugIfc();
            DEBUG.log("myDBGIfc: " + myDBGIfc);
         } else if (0 == myDaemonName.compareTo("DTF")) {
            myDTFIfc =
                    MxUtility.getDTFIfc(myCurrentUserName);
            myDBGIfc = myDTFIfc.getDebugIfc();
            DEBUG.log("myDBGIfc: " + myDBGIfc);
         } else if (0 == myDaemonName.compareTo("AGENT")) {
            myLogMgrIfc = com.hp.mx.core.daemon.MxUtility.getLogMgrIfc();
            myDBGIfc = myLogMgrIfc.getDebugIfc();
         } else {
            assert false;
         }
      } catch (Exception e) {
         // Any failure while connecting shows a dialog and then ends the whole JVM with status 2,
         // not just this table.
         JOptionPane.showMessageDialog(myMsgLabel, "Can not communicate with daemon: " + myDaemonName + "\n It might be down.", "Communication Error", JOptionPane.WARNING_MESSAGE);
         System.exit(2);
      }
      DEBUG.exit(METHOD_NAME);
      return;
   }

   private void jbInit() throws Exception {
   }
}
