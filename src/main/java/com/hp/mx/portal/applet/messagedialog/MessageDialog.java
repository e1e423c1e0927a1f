/*
 * Shows a modal dialog holding a wrapped message above a single button, with all text and the
 * width taken from a four-element vector that getData reads before buildUI lays out the window.
 */
package com.hp.mx.portal.applet.messagedialog;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

public class MessageDialog extends Dialog {
	
	Button b;
	
	// Strings and stuff
	String titleString;
	String okString;
	String messageString;
	int width;
	
	MessagePanel mp;

  public MessageDialog(Frame f, Vector dataModel) {

	super(f, true);	// modal
	
	this.setResizable(false);
	
 	this.addWindowListener(new WindowAdapter() {
 		public void windowClosing(WindowEvent e) {
			setVisible(false);
			dispose();
 		}
 	});
 	
	getData(dataModel);
	buildUI();
  }
  
  /**
   * Element 0 is the button label, 1 the title, 2 the message and 3 an Integer width; a shorter
   * vector or another type at any index throws.
   */
  public void getData(Vector dataModel) {
  	
  	// These assume the data came in the right order
  	okString = (String)dataModel.elementAt(0);
  	titleString = (String)dataModel.elementAt(1);
  	messageString = (String)dataModel.elementAt(2);
  	width = ((Integer)dataModel.elementAt(3));
  }
  
  public void buildUI() {
  	
  	this.setLayout(new BorderLayout());
  	this.setTitle(titleString);
  	
  	// Message panel
  	mp = new MessagePanel(messageString, width);
  	this.add(mp, BorderLayout.CENTER);
  	
  	// Button
  	Panel p = new Panel();
  	p.setBackground(Color.lightGray);
  	p.setLayout(new FlowLayout());
  	Button b = new Button(okString);
  	b.addActionListener(new Closer());
  	p.add(b);
  	this.add(p, BorderLayout.SOUTH);
  	
  	// Enforce size
  	Dimension d = this.getPreferredSize();
  	// getPreferredSize is overridden to return only the message panel's size, so the dialog gets
  	// 100 pixels of height beyond the wrapped text for the rest of the window.
  	this.setSize(width, d.height + 100);
  	
  	this.invalidate();
  	this.validate();
  }
  
  public Dimension getPreferredSize() {
  	return mp.getPreferredSize();
  }
  
  class Closer implements ActionListener {
    public void actionPerformed(ActionEvent ae) {
    	// Only hides the dialog, so it can be shown again; closing through the window frame also
    	// disposes it.
    	MessageDialog.this.setVisible(false);
    }
  }  
}
