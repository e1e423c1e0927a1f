/*
 * A raised 15-pixel bar panel holding a ScrlBar reference. Its mouse handlers record the press
 * point, flag drags and reset that state on release.
 */
package com.hp.mx.devtool.automation.developmentenvironment;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Panel;

class HBar extends Panel{

    private ScrlBar c;
    private int counter = 0;
    protected boolean drag = false;
    protected int height = 15;
    protected int width  = 15;
    protected int startX;
    protected int startY;


    public HBar(ScrlBar tempSB) {
	    setBackground(Color.lightGray);
	    c = tempSB;
    }
    public Dimension preferredSize() {
        return new Dimension(width, height);
    }
   
    public boolean mouseDown(Event e, int x, int y){
	    startX = x;
	    startY = y;	  
	    return true;
    }

    public boolean mouseDrag(Event e, int x, int y){
        drag = true;
        // Returning false leaves drag events unhandled, so under the AWT 1.0 model they also go on
        // to the parent.
        return false;
    }

    public boolean mouseUp(Event e, int x, int y){
        counter = 0;
        drag = false;
        return true;
    }

    public void paint(Graphics g) {
	    // Width follows the current size, but the vertical extent uses the height field. The bevel
	    // is therefore 15 pixels high however tall the panel is.
	    int width = size().width -1;
	    g.setColor(Color.lightGray);
	    g.drawLine(0, 0, 0, height-2);
	    g.drawLine(1, 0, width-1, 0);
	    g.setColor(Color.white);
	    g.drawLine(1, 1, 1, height-3);
	    g.drawLine(2, 1, width-2, 1);
	    g.setColor(Color.black);
	    g.drawLine(0, height-1, width, height-1);
	    g.drawLine(width, 0, width, height-2);
	    g.setColor(Color.gray);
	    g.drawLine(1, height-2, width-1, height-2);
	    g.drawLine(width-1, 1, width-1, height-3);
    }
}
