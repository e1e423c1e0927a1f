/*
 * Forms the track of a scroll bar and holds the HBar thumb as a child placed by hand under a null
 * layout. Orientation 0 of the owning ScrlBar selects horizontal drawing and hit tests, and any
 * other value selects vertical. Pressing on either side of the thumb blackens that side and stores
 * a page-up or page-down event in sB.rep. Releasing restores the look and posts one page event if
 * the press began here and repeated is false, then calls completeLoop and clears both flags.
 * Dragging while bar.drag is set turns pointer movement into SCROLL_ABSOLUTE events.
 */
package com.hp.mx.devtool.automation.developmentenvironment;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Point;

class HmidBar extends Panel {

	private int width, height;
	private ScrlBar sB;
	/**
	 * Set by mouseDown so that mouseUp posts a page event only for presses that started in this
	 * track.
	 */
	boolean fromHere = false;
    /**
     * While true, mouseUp skips posting its page event; every release resets it to false.
     */
    protected boolean repeated = false;
    /**
     * Page event built by the latest press and handed to sB.rep.
     */
    Event ev;

	protected HBar bar;

	public HmidBar(ScrlBar tempSB) {
		this.height = 15;
		this.width = 15;
		// A null layout leaves HBar wherever move puts it; the mouse handlers compare clicks
		// against its location and size.
		this.setLayout(null);
    	this.sB = tempSB;
		bar = new HBar(this.sB);
		this.add(bar);
		bar.move(0, 0);
	}

	public void paint(Graphics gr) {
		// orientation 0 is horizontal
		if (sB.orientation == 0) {
    		int width = size().width-1;
			gr.setColor(Color.gray);
			gr.drawLine(0,0,width,0);
			gr.drawLine(0,14,width,14);

			gr.setColor(Color.lightGray);
			gr.drawLine(0,1,width,1);
			gr.drawLine(0,13,width,13);
		}
		else {
   			int width = size().width;
   			int height = size().height;
			
			gr.setColor(Color.gray);
			gr.drawLine(0,0,0,height-1);
			gr.drawLine(width-1,0,width-1,height-1);

			gr.setColor(Color.lightGray);
			gr.drawLine(1,0,1,height-1);
			gr.drawLine(width-2,0,width-2,height-1);
		}
	}

	public boolean mouseDown(Event e, int x, int y) {
    	Dimension itemSize = size();
		Graphics gr = getGraphics();
		Point barLoc = bar.location();
		Dimension barSize = bar.size();
		fromHere = true;
		if (sB.orientation == 0) {
			// A click beyond the thumb's left edge counts as past the thumb, and the fill starts
			// at the thumb's right edge: a thumb at x=40 that is 20 wide is filled from x=60 to
			// the end.
			if (x > barLoc.x) {
				int relPos =  barLoc.x + barSize.width;
				gr.setColor(Color.black);
				gr.fillRect(relPos,1,itemSize.width, itemSize.height-1);
				gr.setColor(Color.lightGray);
				gr.drawLine(relPos,0,itemSize.width,0);
				gr.drawLine(relPos,itemSize.height,itemSize.width,itemSize.height);

				ev = new Event(sB, Event.SCROLL_PAGE_DOWN, this);
				this.sB.rep.setEvent(ev);
				this.sB.rep.setFirst();
			}
			else {
				gr.setColor(Color.black);
				gr.fillRect(0,0,barLoc.x,itemSize.height);
				gr.setColor(Color.lightGray);
				gr.drawLine(0,0,barLoc.x,0);
				gr.drawLine(0,itemSize.height,barLoc.x,itemSize.height);

				ev = new Event(sB, Event.SCROLL_PAGE_UP, this);
				this.sB.rep.setEvent(ev);
				this.sB.rep.setFirst();
			}
		}
		else {
			if (y > barLoc.y) {
				int relPos =  barLoc.y + barSize.height;
				gr.setColor(Color.black);
				gr.fillRect(1,relPos,itemSize.width-1, itemSize.height);
				gr.setColor(Color.gray);
				gr.drawLine(0,0,0,itemSize.height-1);
				// Here width is the 15-pixel field, not the current size, so these lines fall at
				// x=14 and x=13.
				gr.drawLine(width-1,0,width-1,itemSize.height-1);

				gr.setColor(Color.lightGray);
				gr.drawLine(1,0,1,itemSize.height-1);
				gr.drawLine(width-2,0,width-2,itemSize.height-1);

				ev = new Event(sB, Event.SCROLL_PAGE_DOWN, this);
				this.sB.rep.setEvent(ev);
				this.sB.rep.setFirst();
			}
			else {
				gr.setColor(Color.black);
				gr.fillRect(0,0,itemSize.width,barLoc.y);
				gr.setColor(Color.gray);
				gr.drawLine(0,0,0,itemSize.height-1);
				gr.drawLine(width-1,0,width-1,itemSize.height-1);

				gr.setColor(Color.lightGray);
				gr.drawLine(1,0,1,itemSize.height-1);
				gr.drawLine(width-2,0,width-2,itemSize.height-1);
				ev = new Event(sB, Event.SCROLL_PAGE_UP, this);
				this.sB.rep.setEvent(ev);
				this.sB.rep.setFirst();
			}
		}

		return true;
	}

	public boolean mouseUp(Event e, int x, int y) {
    	Dimension itemSize = size();
		Graphics gr = getGraphics();
		Point barLoc = bar.location();
		Dimension barSize = bar.size();
		// Only a press that began here and is not marked repeated produces an event on release;
		// the flags are cleared below in either case.
		if ((fromHere == true) && (repeated == false)){
			if (sB.orientation == 0) {
     			if (x > barLoc.x) {
     				gr.setColor(getBackground());
     				int relPos =  barLoc.x + barSize.width;
     				gr.fillRect(relPos,1,itemSize.width, itemSize.height-1);

     				// The event is posted only now, although the press already stored an event of
     				// the same type in sB.rep.
     				Event ev = new Event(sB, Event.SCROLL_PAGE_DOWN, this);
     				this.sB.postEvent(ev);

		     		gr.setColor(Color.gray);
			     	gr.drawLine(0,0,itemSize.width,0);
	    	 		gr.drawLine(0,14,itemSize.width,14);

	     			gr.setColor(Color.lightGray);
		     		gr.drawLine(0,1,itemSize.width,1);
	    	 		gr.drawLine(0,13,itemSize.width,13);
				}
	    		else {
	     			gr.setColor(getBackground());
			     	gr.fillRect(0,0,barLoc.x,itemSize.height);
	     			
					Event ev = new Event(sB, Event.SCROLL_PAGE_UP, this);
					this.sB.postEvent(ev);
					
		     		gr.setColor(Color.gray);
			     	gr.drawLine(0,0,itemSize.width,0);
	    	 		gr.drawLine(0,itemSize.height-1,itemSize.width,itemSize.height-1);

	     			gr.setColor(Color.lightGray);
		     		gr.drawLine(0,1,itemSize.width,1);
	    	 		gr.drawLine(0,itemSize.height-2,itemSize.width,itemSize.height-2);
	    		}
			}
		
			else {
     			if (y > barLoc.y) {
     				gr.setColor(getBackground());
     				int relPos =  barLoc.y + barSize.height;
     				gr.fillRect(1,relPos,itemSize.width-1, itemSize.height);
					
		     		Event ev = new Event(sB, Event.SCROLL_PAGE_DOWN, this);
	     			this.sB.postEvent(ev);

					gr.setColor(Color.gray);
					gr.drawLine(0,0,0,itemSize.height-1);
					gr.drawLine(width-1,0,width-1,itemSize.height-1);

					gr.setColor(Color.lightGray);
					gr.drawLine(1,0,1,itemSize.height-1);
					gr.drawLine(width-2,0,width-2,itemSize.height-1);
	 			}
	    		else {
	     			gr.setColor(getBackground());
			     	gr.fillRect(0,0,itemSize.width,barLoc.y);

					Event ev = new Event(sB, Event.SCROLL_PAGE_UP, this);
					this.sB.postEvent(ev);
					gr.setColor(Color.gray);
					gr.drawLine(0,0,0,itemSize.height-1);
					gr.drawLine(width-1,0,width-1,itemSize.height-1);

					gr.setColor(Color.lightGray);
					gr.drawLine(1,0,1,itemSize.height-1);
					gr.drawLine(width-2,0,width-2,itemSize.height-1);
	    		} 
			}
		}
		// completeLoop runs on every release, including those that posted nothing, and the flags
		// are then reset so the next press starts fresh.
		sB.rep.completeLoop();
		repeated = false;
		fromHere = false;
		repaint();
		return true;
	}

	public boolean mouseDrag(Event e, int x, int y) {
		if (bar.drag) { // if you started on the bar and are moving the bar
			if (sB.orientation == 0) {
				// The pointer offset from where the thumb drag started is divided by sB.perPixel
				// and truncated toward zero: x=50, startX=20 and perPixel=3 give 10.
				int sPP = (int)((x - bar.startX) / sB.perPixel);
				Event ev2 = new Event(this.sB, Event.SCROLL_ABSOLUTE, this);
				// For a horizontal bar the scroll value travels in ev2.x and y passes through
				// unchanged; the vertical branch swaps the two.
				ev2.x = sPP;
				ev2.y = y;
				this.sB.postEvent(ev2);
			}
			else {
				int sPP = (int)((y - bar.startY) / sB.perPixel);
				Event ev2 = new Event(this.sB, Event.SCROLL_ABSOLUTE, this);
				ev2.x = x;
				ev2.y = sPP;
				this.sB.postEvent(ev2);
			}
		}
		return true;
	}	

	public Dimension preferredSize(){
		return new Dimension(this.width, this.height);
	}
}
