/*
 * Dialog holding a QueryReturn shared with the code that opened it, so that code can learn whether
 * the query was canceled. The constructor runs jbInit, prints the stack trace of any exception
 * instead of failing, then adds an empty panel and packs. Each listener class closes the dialog,
 * and the second one first calls cancel on the shared QueryReturn.
 */
package com.hp.mx.devtool.automation.developmentenvironment.devinfo;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Title:       QueryRequest
 */
public class QueryRequest extends Dialog {
   Panel panel1 = new Panel();
   QueryReturn qr;

   public QueryRequest(Frame frame, String title, boolean modal, QueryReturn qrr) {
      super(frame, title, modal);
      qr=qrr;

      try  {
         jbInit();
      }
      catch(Exception e) {
         e.printStackTrace();
      }
      this.add(panel1);
      this.pack();
   }

   public void jbInit() throws Exception{

   }

   /**
    * Button1 action listener
    */
   class QueryRequest_button1_actionAdapter implements ActionListener {
      QueryRequest_button1_actionAdapter(QueryRequest adaptee)  {
      }

      public void actionPerformed(ActionEvent e) {
         dispose();
      }
   }

   /**
    * Button2 action listener
    */
   class QueryRequest_button2_actionAdapter implements ActionListener {
      QueryRequest_button2_actionAdapter(QueryRequest adaptee) {
      }

      public void actionPerformed(ActionEvent e) {
         // Cancel is recorded before dispose, so the flag is already set when the caller regains
         // control after the dialog closes.
         qr.cancel();
         dispose();
      }
   }

   /**
    * Window listener that closes the dialog
    */
   class QueryRequest_this_windowAdapter extends WindowAdapter {
      QueryRequest_this_windowAdapter(QueryRequest adaptee) {
      }

      public void windowClosing(WindowEvent e) {
         dispose();
      }
   }

}
