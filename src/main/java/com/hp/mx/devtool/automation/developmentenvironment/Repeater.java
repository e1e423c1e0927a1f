package com.hp.mx.devtool.automation.developmentenvironment;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Point;

/**
 * Background thread that re-fires a scroll event every 200 ms while a scroll bar button or track
 * stays pressed, after a 500 ms delay before the first repeat.
 */
class Repeater extends Thread
{
	private Event ev = null;
	private boolean first = false;
	private ScrlBar sb;
	private boolean done = false;
	private boolean finish = true;
	
	public Repeater(ScrlBar tempSB)
	{
		sb = tempSB;
	}

	/**
	 * Arms the next pass: the first loop iteration only sleeps 500 ms so a single click does not
	 * auto-repeat at once.
	 */
	public void setFirst()
	{
		first = true;
		finish = false;
	}

	/**
	 * Wakes the thread parked in wait() inside test(); set the event before or with setFirst so ev
	 * is not null when the loop reads it.
	 */
	public synchronized void setEvent(Event e)
	{
		ev = e;
		notify();
	}

	/**
	 * Ends the repeat loop after its current 200 ms sleep; the thread then waits for the next
	 * setEvent.
	 */
	public void completeLoop()
	{
		finish = true;
	}

	/**
	 * Clears the track area between the thumb and the end being paged toward, posts the page
	 * event, then redraws the track border lines the fill covered.
	 */
	private void doPage(Event ev)
	{
		Dimension dim = sb.mid.size();
		Graphics g = sb.mid.getGraphics();
		Point pos = sb.mid.bar.location();
		Dimension barSize = sb.mid.bar.size();
		
		// Refresh the previous scroll bar state by overdrawing with the default
		// background color.
		
		if (sb.orientation == ScrlBar.HORIZONTAL)
		{
			if (ev.id == Event.SCROLL_PAGE_DOWN)
			{
				int endPos = pos.x + barSize.width;
				g.setColor(sb.mid.getBackground());
				// Fill starts at y 1 so the gray top border line at y 0 survives; the border lines
				// are redrawn after the post anyway.
				g.fillRect(endPos, 1, dim.width, dim.height-1);
				
				// Fire off the scroll event since the mouse is still down.
				sb.postEvent(ev);
				
				// Redraw the scroll bar begin restored to normal.
				g.setColor(Color.gray);
				g.drawLine (0, 0, dim.width, 0);
				// Bottom border lines sit at fixed y 14 and 13, which fits the 15 pixel bar height
				// ScrlBar uses.
				g.drawLine (0, 14, dim.width, 14);
				
				g.setColor (Color.lightGray);
				g.drawLine (0, 1, dim.width, 1);
				g.drawLine (0, 13, dim.width, 13);
			}
			else
			{
				g.setColor(sb.mid.getBackground());
				g.fillRect(0, 0, pos.x, dim.height);
				
				// Fire off the scroll event since the mouse is still down.
				sb.postEvent(ev);
				
				// Redraw the scroll bar begin restored to normal.
				g.setColor(Color.gray);
				g.drawLine (0, 0, dim.width, 0);
				g.drawLine (0, dim.height-1, dim.width, dim.height-1);
				
				g.setColor (Color.lightGray);
				g.drawLine (0, 1, dim.width, 1);
				g.drawLine (0, dim.height-2, dim.width, dim.height-2);
			}
		}
		else
		{
			if (ev.id == Event.SCROLL_PAGE_DOWN)
			{
				int endPos = pos.y + barSize.height;
				g.setColor(sb.mid.getBackground());
				g.fillRect(1, endPos, dim.width-1, dim.height);
	
				// Fire off the scroll event since the mouse is still down.
				sb.postEvent(ev);
				
				// Redraw the scroll bar begin restored to normal.
				g.setColor(Color.gray);
				g.drawLine (0, 0, 0, dim.height-1);
				g.drawLine (dim.width-1, 0, dim.width-1, dim.height-1);
				
				g.setColor (Color.lightGray);
				g.drawLine (1, 0, 1, dim.height-1);
				g.drawLine (dim.width-2, 0, dim.width-2, dim.height-1);
			}
			else
			{
				g.setColor(sb.mid.getBackground());
				g.fillRect(0, 0, dim.width, pos.y);
				
				// Fire off the scroll event since the mouse is still down.
				sb.postEvent(ev);
				
				// Redraw the scroll bar begin restored to normal.
				g.setColor(Color.gray);
				g.drawLine (0, 0, 0, dim.height-1);
				g.drawLine (dim.width-1, 0, dim.width-1, dim.height-1);
				
				g.setColor (Color.lightGray);
				g.drawLine (1, 0, 1, dim.height-1);
				g.drawLine (dim.width-2, 0, dim.width-2, dim.height-1);
			}
		}
	}

	public void run()
	{
		while (!done)
			test();
	}

	/**
	 * Holds this object's lock for the whole loop, including the sleeps, so setEvent blocks until
	 * the loop ends and the thread reaches wait().
	 */
	public synchronized void test()
	{
		while (!finish)
		{
			if (first)
			{
				try{ sleep(500); }
				catch(InterruptedException e){ }
				first = false;
			}
			else
			{
				// Line and absolute events are reposted as they are; only page events need the
				// track cleared and redrawn.
				if ((ev.id != Event.SCROLL_PAGE_UP) &&
					(ev.id != Event.SCROLL_PAGE_DOWN))
				{
					sb.postEvent(ev);
				}
				else
				{
					doPage(ev);
				
					// Okay, don't forget to turn on the flag
					sb.mid.repeated = true;
				}
			}
			try{ sleep(200); }
			catch(InterruptedException e){ }
		}
		// Parks here after each burst; run() calls test() again once notify arrives.
		try{ wait(); }
		catch(InterruptedException ie)
		{ }
	}
}
