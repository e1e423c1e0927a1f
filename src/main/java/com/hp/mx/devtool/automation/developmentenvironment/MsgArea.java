/*
 * Shows two read-only text fields side by side in a BorderLayout: a wide one in the center and a
 * 3-column one at the east edge. printString fills them and clear empties them.
 */
package com.hp.mx.devtool.automation.developmentenvironment;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.TextField;

public class MsgArea extends Panel {

	// textFields for the message box
	private TextField box1 = new TextField(300); 
	private TextField box2 = new TextField(3); 
    private Panel p1 = new Panel();
    private Panel p2 = new Panel();
    private Panel p3 = new Panel();
	
	// constructor
	public MsgArea() {
   		this.setBackground(Color.lightGray);
		this.setLayout(new BorderLayout());
		p1.setLayout(new BorderLayout());
		p3.setLayout(new BorderLayout());
		p2.setLayout(new BorderLayout());

		this.box1.setEditable(false);
		this.box2.setEditable(false);

		this.add("Center", this.box1);
		this.add("East", this.box2);
	}

	// set the text within a certain textfield
	public void printString(int box, String text) {
    	// Box number 1 selects the center field; any other number, such as 0 or 3, writes to the
    	// east field.
    	if (box == 1)
			this.box1.setText(text);
		else
			this.box2.setText(text);
	}

	// clear the textfields
	public void clear() {
		this.box1.setText("");
		this.box2.setText("");
	}

	// get preferred size
	public Dimension preferredSize() {
   		// Only the 24-pixel height carries meaning; the width requested is a nominal 1 pixel.
   		Dimension p = new Dimension();
   		p.height = 24;
		p.width = 1;
    	return p;
	}

	// paint the textfields
	public void paint(Graphics g){
 		Dimension d = size();
  		int h = d.height;
  		int w = d.width;
		super.paint(g);
	}
}
