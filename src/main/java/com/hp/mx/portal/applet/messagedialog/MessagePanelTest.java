/*
 * Runs a standalone demo: a frame with one button, and a message dialog built from a sample data
 * model that the button shows.
 */
package com.hp.mx.portal.applet.messagedialog;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class MessagePanelTest {
	
	MessageDialog md;
	Frame f;
	
	public MessagePanelTest() {
		
		// Entries follow the order MessageDialog.getData reads: button label, title, message, then
		// width.
		Vector dataModel = new Vector(4);
		dataModel.addElement("OK");
		dataModel.addElement("Duplicate Filter Name Error");
		dataModel.addElement("The filter name is already in use.  Duplicate filter names are not allowed.  Please choose another filter name.");
		dataModel.addElement(new Integer(250));

		f = new Frame();
		f.setBackground(Color.red);
		f.setSize(250,200);
		f.setLayout(new BorderLayout());
		Button b = new Button("Press me");
		b.addActionListener(new Opener());
		f.setLayout(new FlowLayout());
		f.add(b);
		f.show();
		md = new MessageDialog(f, dataModel);
	}
	
	public static void main(String[] args) {
		new MessagePanelTest();
	}
	
  class Opener implements ActionListener {
    public void actionPerformed(ActionEvent ae) {
    	// Places the dialog 10 pixels right of and 100 below the frame's top-left corner on
    	// screen; the frame must already be showing for this call to work.
    	Point place = f.getLocationOnScreen();
    	md.setLocation(place.x+10,place.y+100);
    	md.setVisible(true);
    }
  }
}
