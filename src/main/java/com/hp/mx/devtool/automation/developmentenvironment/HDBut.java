/*
 * Draws and handles one arrow button of a scroll bar. It paints a raised bevel with a small black
 * triangle pointing in its direction, and on a press it repaints itself sunken with the arrow
 * moved. A press builds a line-scroll event for the owning ScrlBar, posts it once, and hands it to
 * sB.rep followed by setFirst. The release calls sB.rep.completeLoop and repaints, so each
 * mouseDown is paired with a later mouseUp.
 */
package com.hp.mx.devtool.automation.developmentenvironment;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Panel;

class HDBut extends Panel {

	private ScrlBar sB;
	private int height, width, direction;
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int UP = 2;
	public static final int DOWN = 3;

	public HDBut(int direction, ScrlBar tempSB) {
		setBackground(Color.lightGray);
		// Size depends on direction: LEFT and RIGHT are 16 wide by 15 high, and UP and DOWN are 15
		// wide by 16 high.
		if ((direction == LEFT) || (direction == RIGHT)){
			height = 15;
			width = 16;
		}
		else {
			height = 16;
			width = 15;
		}
		this.sB = tempSB; 
		this.direction = direction;
	}

	public Dimension preferredSize(){
		return new Dimension(width, height);
	}

	public boolean mouseDown(Event e, int x, int y){
		// The sunken look is drawn straight onto the component's graphics rather than through
		// paint, so it lasts only until the repaint that mouseUp requests.
		Graphics g = getGraphics();
		this.setBackground(Color.lightGray);
		g.setColor(Color.lightGray);
		g.fillRect(0, 0, width, height);
		g.setColor(Color.gray);
		g.drawLine(0,0, width-1, 0);
		g.drawLine(0,1, 0, height-2);
		g.drawLine(0,height-1, 15, height-1);
		g.drawLine(width-1,0, width-1, 13);

		g.setColor(Color.lightGray);
		g.drawLine(1,1, width-3, 1);
		g.drawLine(width - 2,1, width - 2, height - 2);
		g.drawLine(1,2, 1, height - 3);
		g.drawLine(1,height-2, width - 3, height-2);

		downArrow(g);
        Event ev;
        if ((direction == LEFT) || (direction == UP)) 
			ev = new Event(this.sB, Event.SCROLL_LINE_UP, this);
        else
			ev = new Event(this.sB, Event.SCROLL_LINE_DOWN, this);
		// The event is posted right away for the first step and is also stored in sB.rep and
		// started with setFirst; mouseUp's completeLoop call is its counterpart.
		this.sB.postEvent(ev);
		this.sB.rep.setEvent(ev);
		this.sB.rep.setFirst();

		return true;
	}

	public boolean mouseUp(Event e, int x, int y) {
		sB.rep.completeLoop();
		repaint();
		return true; 
	}

	// draws the arrow shifted by one pixel for the pressed look
	public void downArrow(Graphics g) {
		switch (direction) {
   	 		case LEFT:
				
				g.setColor(Color.black);
				g.drawLine(9,6,9,10); 
				g.drawLine(8,7,8,9); 
				g.drawLine(7,8,7,8); 
				break;

			case RIGHT:
				g.setColor(Color.black);
				g.drawLine(8,6,8,10);
				g.drawLine(9,7,9,9); 
				g.drawLine(10,8,10,8); 
				break;

			case UP:
				g.setColor(Color.black);
				g.drawLine(6,9,10,9);
				g.drawLine(7,8,9,8); 
				g.drawLine(8,7,8,7); 
				break;

			case DOWN:
				g.setColor(Color.black);
				g.drawLine(6,7,10,7);
				g.drawLine(7,8,9,8); 
				g.drawLine(8,9,8,9); 
				break;
		}
	}

	/**
	 * Each arrow is three black lines of 5, 3 and 1 pixels forming a triangle; for LEFT the
	 * 5-pixel line is at x=8 and the single tip pixel is at (6,7), so it points left.
	 */
	public void paintArrow(Graphics g) {
		switch (direction) {
   	 		case LEFT:
				
				g.setColor(Color.black);
				g.drawLine(8,5,8,9); 
				g.drawLine(7,6,7,8); 
				g.drawLine(6,7,6,7); 
				break;

			case RIGHT:
				g.setColor(Color.black);
				g.drawLine(7,5,7,9);
				g.drawLine(8,6,8,8); 
				g.drawLine(9,7,9,7); 
				break;

			case UP:
				g.setColor(Color.black);
				g.drawLine(5,8,9,8);
				g.drawLine(6,7,8,7); 
				g.drawLine(7,6,7,6); 
				break;

			case DOWN:
				g.setColor(Color.black);
				g.drawLine(5,6,9,6);
				g.drawLine(6,7,8,7); 
				g.drawLine(7,8,7,8); 
				break;
		}
	}

	public void paint(Graphics g) {
		// Raised bevel: a white highlight on the inner top and left, with a gray inner shade and a
		// black outer edge on the bottom and right.
		this.setBackground(Color.lightGray);
		g.setColor(Color.white);
		g.drawLine(1,1,width-3,1);
		g.drawLine(1,2,1,height-3);

		g.setColor(Color.gray);
		g.drawLine(width-2,1,width-2,height-2);
		g.drawLine(1,height-2,width-3,height-2);

		g.setColor(Color.black);
		g.drawLine(width-1,0,width-1,height-2);
		g.drawLine(0,height-1,width-1,height-1);

 		paintArrow(g);
	}
}
