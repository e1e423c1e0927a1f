package com.hp.mx.devtool.automation.developmentenvironment;

import com.hp.mx.portal.applet.layoutmanagers.BulletinLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Point;

/**
 * Scrolls a bottom component and keeps a top header aligned with it horizontally only, by moving
 * the children inside two BulletinLayout viewports.
 */
public class Scrller extends Container {
	/* USAGE NOTES:
	 
		The following is a list of things that need to be done and are not done for you
		via the Scrller.
		
		1) If you add more than one component to the scrolled component then they MUST all
		   be wrapped in an AContainer object.
		    Scrller g = new Scrller(new AContainer());
		    
		    or if you have already set a plain container or other subclass of Container:
		    
		    Scrller g = new Scrller();
		    g.setComponent(new AContainer());
		2) After adding components to the AContainer, you MUST validate() the AContainer.
		
			So after adding components to the AContainer, do something like
			aContainer.validate(); to ensure that the dimension information is computed
		    for the AContainer. Otherwise, the sizing computations are broken.
		    
		3) When you reshape the AContainer, keep in mind that the Scrller scrolls by
		   actually moving the contained component. So, if you reshape the AContainer in the
		   ScrollPane, you need to move() the AContainer back to coordinates 0,0 by doing
		   aContainer.move(0, 0) after you validate the AContainer (see next item).

		4) After you manipulate the AContainer, you MUST validate() the Scrller, passing
       	   through validate() to the scroller will not work (for now).
	      
	      So after manipulating the contents of the AContainer, invoke validate() on
	      the scroller like this: scroller.validate();
	      
	      Or, if you reshape the AContainer, do this:
	      
	      aContainer.reshape(0,0,50,50);
	      aContainer.move(0,0);
	      aContainer.validate();
	      scroller.validate();
	      
	      Confusing, eh?
	      
	 */

	AContainer topViewport = new AContainer();
	AContainer bottomViewport = new AContainer();
	/**
	 * Both bars start their repeater threads on construction; call dispose() to stop them.
	 */
	ScrlBar hScrollBar = new ScrlBar(0);
	ScrlBar vScrollBar = new ScrlBar(1);

	Container scrollMeTop;
	Component scrollMeBottom;
	AContainer p3 = new AContainer();
	int hLineInc, hPageInc, vLineInc, vPageInc;
	int oldHValue = 0;
	int oldVValue = 0;
    int i = 0;
	
	// Constructor with a top component and the component to be scrolled below it.
	public Scrller(Container top, Container bottom)
	{
		scrollMeTop = top;
		scrollMeBottom = bottom;
		setLayout(new BorderLayout());
		topViewport.setLayout(new BulletinLayout());
		topViewport.add(scrollMeTop);
		bottomViewport.setLayout(new BulletinLayout());
		bottomViewport.add(scrollMeBottom);
		p3.setLayout(new BorderLayout());
		p3.add("North", topViewport);
		p3.add("Center", bottomViewport);
		add("South", hScrollBar);
		add("East", vScrollBar);
		add("Center", p3);
		hScrollBar.hide();
		vScrollBar.hide();
		manageScrollBars();
	}

	// Constructor with just the component to be scrolled.
	public Scrller(Component bottom)
	{
		// An empty zero-size top keeps the header row from taking any height.
		scrollMeTop = new AContainer();
		scrollMeTop.resize(0,0);
		scrollMeTop.invalidate();
		scrollMeTop.validate();
		scrollMeBottom = bottom;
		setLayout(new BorderLayout());
		topViewport.setLayout(new BulletinLayout());
		topViewport.add(scrollMeTop);
		bottomViewport.setLayout(new BulletinLayout());
		bottomViewport.add(scrollMeBottom);
		p3.setLayout(new BorderLayout());
		p3.add("North", topViewport);
		p3.add("Center", bottomViewport);
		add("South", hScrollBar);
		add("East", vScrollBar);
		add("Center", p3);
		hScrollBar.hide();
		vScrollBar.hide();
		manageScrollBars();
	}

	// Constructor with empty top and scrolled components.
	public Scrller()
	{
		scrollMeTop = new AContainer();
		scrollMeTop.resize(0,0);
		scrollMeTop.invalidate();
		scrollMeTop.validate();
		scrollMeBottom = new AContainer();
		scrollMeBottom.resize(0,0);
		scrollMeBottom.invalidate();
		scrollMeBottom.validate();
		setLayout(new BorderLayout());
		topViewport.setLayout(new BulletinLayout());
		topViewport.add(scrollMeTop);
		bottomViewport.setLayout(new BulletinLayout());
		bottomViewport.add(scrollMeBottom);
		p3.setLayout(new BorderLayout());
		p3.add("North", topViewport);
		p3.add("Center", bottomViewport);
		add("South", hScrollBar);
		add("East", vScrollBar);
		add("Center", p3);
		hScrollBar.hide();
		vScrollBar.hide();
		manageScrollBars();
	}
	
	// You can replace any Component in the Scroller.
	public void setComponent(Container bottom)
	{
		bottomViewport.remove(scrollMeBottom);
		scrollMeBottom = bottom;
		bottomViewport.add(scrollMeBottom);
		scrollMeBottom.invalidate();
		scrollMeBottom.validate();
	}
	
	// Stops the scroll bars' repeater threads; call this only when the Scrller
	// is no longer needed.
	public void dispose() {
		hScrollBar.dispose();
		vScrollBar.dispose();
	}

	public void manageScrollBars() // Invoked outside of event handling, so
	// assume there's no lock on the Scroller.
	{
		int hBarWidth = 0;
		int vBarWidth = 0;
		int hWidth = 0;
		int vHeight = 0;
		
		scrollMeBottom.invalidate();
		scrollMeBottom.validate();
		
	// Because the scroll component could set it's size to match the viewport but not
	// compute the scroll bars visibility correctly, I have to re-validate two times
	// and recompute 4 times:
	//   1st check for horiz scroll visible.
	//   1st check for vert scroll visible.
	//   2nd check for horiz scroll visible.
	//   2nd check for vert scroll visible.

		for( int i=0; i<2; i++)
		{

			hBarWidth = 0;
			vBarWidth = 0;
			
			if (vScrollBar.isVisible())
			{
				vBarWidth = vScrollBar.size().width;
			}
			
			// hWidth and vHeight are computed each pass but never read.
			hWidth = size().width - vBarWidth;
			
			if (scrollMeBottom.preferredSize().width > bottomViewport.size().width)
			{
				if (!hScrollBar.isVisible())
				{
					hScrollBar.show();
					hScrollBar.invalidate();
					hScrollBar.validate();
					invalidate();
					validate();
				}
			}
			else if (hScrollBar.isVisible())
			{
				hScrollBar.hide();
				// Hiding a bar resets it to 0 so the content is not left scrolled off with no bar
				// to bring it back.
				hScrollBar.setValue(0);
				invalidate();
				validate();
				repaint();
			}

			if (hScrollBar.isVisible())
			{
				hBarWidth = hScrollBar.size().height;
			}

			vHeight = bottomViewport.size().height - hBarWidth;

			if (scrollMeBottom.preferredSize().height > bottomViewport.size().height)
			{
				if (!vScrollBar.isVisible())
				{
					vScrollBar.show();
					vScrollBar.invalidate();
					vScrollBar.validate();
					invalidate();
					validate();
				}
			}
			else if (vScrollBar.isVisible())
			{
				vScrollBar.hide();
				vScrollBar.setValue(0);
				invalidate();
				validate();
				repaint();
			}

			setScrollBars();
		
		}
		
		bottomViewport.invalidate();
		bottomViewport.validate();

	}

	/**
	 * Range is content size minus viewport size. Example: content 600 wide in a 400 viewport gives
	 * 0..200. The value is clamped again into the new range.
	 */
	public void setScrollBars()
	{
		int height = bottomViewport.size().height;
		int width = bottomViewport.size().width;
		int actualHeight = scrollMeBottom.preferredSize().height;
		int actualWidth = scrollMeBottom.preferredSize().width;
		int maxHeight = actualHeight - height;
		int maxWidth = actualWidth - width;
		if (hScrollBar.isVisible())
		{
			hScrollBar.setValues(hScrollBar.getValue(), width, 0, maxWidth);
		}
		if (vScrollBar.isVisible())
		{
			vScrollBar.setValues(vScrollBar.getValue(), height, 0, maxHeight);
		}
		setLinePageIncrements();
	}

	/**
	 * A page is the viewport size less 10 pixels, so some content stays in view across a page
	 * step; a line is 20 pixels.
	 */
	public void setLinePageIncrements()
	{
		int width = bottomViewport.size().width;
		int height = bottomViewport.size().height;
		hScrollBar.setLineIncrement(20);
		hScrollBar.setPageIncrement(width - 10);
		hLineInc = 20;
		hPageInc = width - 10;
		vScrollBar.setLineIncrement(20);
		vScrollBar.setPageIncrement(height - 10);
		vLineInc = 20;
		vPageInc = height - 10;
	}

	/**
	 * Every size change recomputes bar visibility and ranges, because the viewport size follows
	 * the outer size.
	 */
	public void reshape(int x, int y, int width, int height)
	{
		super.reshape(x, y, width, height);
		invalidate();
		validate();
		manageScrollBars();
	}

	public void resize(int x, int y)
	{
		super.resize(x, y);
		invalidate();
		validate();
		manageScrollBars();
	}

	public void resize(Dimension d)
	{
		super.resize(d);
		invalidate();
		validate();
		manageScrollBars();
	}

	/**
	 * Reapplies the bar positions on each paint, since layout may have moved the children back to
	 * the origin.
	 */
	public void paint(Graphics g)
	{
		scrollTo(hScrollBar.getValue(), vScrollBar.getValue());
		super.paint(g);
	}
	
	/**
	 * Skips the default background clear to avoid flicker.
	 */
	public void update(Graphics g)
	{
		paint(g);

	}

	/**
	 * The child ScrlBar has already changed its value before forwarding, so each handler only
	 * syncs positions from the bars.
	 */
	public boolean handleEvent(Event event)
	{
		switch (event.id)
		{

			case Event.SCROLL_LINE_UP:
				scrollLineUp(event);
				break;

			case Event.SCROLL_LINE_DOWN:
				scrollLineDown(event);
				break;

			case Event.SCROLL_PAGE_UP:
				scrollPageUp(event);
				break;

			case Event.SCROLL_PAGE_DOWN:
				scrollPageDown(event);
				break;

			case Event.SCROLL_ABSOLUTE:
				scrollAbsolute(event);
				break;
			default :
			 break;

		}

		if( (event.id == Event.SCROLL_LINE_UP) ||
			(event.id == Event.SCROLL_LINE_DOWN) ||
			(event.id == Event.SCROLL_PAGE_UP) ||
			(event.id == Event.SCROLL_PAGE_DOWN) ||
			(event.id == Event.SCROLL_ABSOLUTE) )
		{
			return true;
		}

      	return super.handleEvent(event);
	}

	public void scrollLineUp(Event event)
	{
		scrollTo(hScrollBar.getValue(), vScrollBar.getValue());
	}

	public void scrollLineDown(Event event)
	{
		scrollTo(hScrollBar.getValue(), vScrollBar.getValue());
	}

	public void scrollPageUp(Event event)
	{
		scrollTo(hScrollBar.getValue(), vScrollBar.getValue());
	}

	public void scrollPageDown(Event event)
	{
		scrollTo(hScrollBar.getValue(), vScrollBar.getValue());
	}

	public void scrollAbsolute(Event event)
	{
		scrollTo(hScrollBar.getValue(), vScrollBar.getValue());
	}
	
	public Point getScrollPosition()
	{
		int x = hScrollBar.getValue();
		int y = vScrollBar.getValue();
		
		return new Point( x, y );
	}

	public void setScrollPosition( Point p )
	{
		scrollTo( p.x, p.y );
	}
	
	public Dimension getViewportSize()
	{
		Dimension s = bottomViewport.getSize();
		return s;
	}
	
	public int getHScrollbarHeight()
	{
		return hScrollBar.size().height;
	}

	public int getVScrollbarWidth()
	{
		return vScrollBar.size().width;
	}
	
	public void scrollTo(int x, int y)
	{
		hScrollBar.setValue(x);
		vScrollBar.setValue(y);
		// The top moves only sideways so a header stays fixed vertically while tracking the
		// horizontal scroll.
		scrollMeTop.move(-x, 0);
		scrollMeBottom.move(-x, -y);
		scrollMeTop.invalidate();
		scrollMeTop.validate();
		scrollMeBottom.invalidate();
		scrollMeBottom.validate();
	}

	public ScrlBar getScrollBar(int orientation)
	{
		if (orientation == 0)
		{
			return hScrollBar;
		}
		else
		{
			return vScrollBar;
		}
	}
}
