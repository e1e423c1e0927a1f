/*
 * Scrolls one component inside a viewport by moving it to negative offsets, with standard AWT
 * scroll bars on the south and east edges. The component sits in a MyContainer with
 * BulletinLayout, so move sets its position instead of a layout. Each reshape, resize and validate
 * re-derives the bars' ranges from the viewport size and the component's preferred size. Each
 * scroll event or paint reads the bars' current values and moves the component to match.
 */
package com.hp.mx.devtool.automation.developmentenvironment;

import com.hp.mx.portal.applet.layoutmanagers.BulletinLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Scrollbar;

public class ScrollCont extends Container
{
	Scrollbar hScrollBar = new Scrollbar(0);
	Scrollbar vScrollBar = new Scrollbar(1);
	
	MyContainer port;
	Component scrollThing;
	
	public ScrollCont( Component thing)
	{
	    port = new MyContainer();
		port.setLayout( new BulletinLayout());

		scrollThing = thing;
		port.add( scrollThing);
		port.move( 0, 0);
	
		setLayout( new BorderLayout());
		add( "South", hScrollBar);
		add( "East", vScrollBar);
		add( "Center", port);
	}

	/**
	 * The range is the part of the component that does not fit. A 200-pixel-wide port and a
	 * 500-pixel preferred width give maximum 300 with 200 visible. Hidden bars are left unchanged.
	 */
	public void setScrollBars()
	{
		int height = port.size().height;
		int width = port.size().width;
		int actualHeight = scrollThing.preferredSize().height;
		int actualWidth = scrollThing.preferredSize().width;

		int maxHeight = actualHeight - height;
		int maxWidth = actualWidth - width;

		if( hScrollBar.isVisible() )
			hScrollBar.setValues( hScrollBar.getValue(), width, 0, maxWidth);
		if( vScrollBar.isVisible() )
			vScrollBar.setValues( vScrollBar.getValue(), height, 0, maxHeight);

		setLinePageIncrements();
	}
	
	/**
	 * Line steps are a fixed 20 pixels. A page step is the viewport length less 10, so 190 for a
	 * 200-pixel port, leaving a 10-pixel overlap between pages.
	 */
	public void setLinePageIncrements()
	{
		int width = port.size().width;
		int height = port.size().height;
		
		hScrollBar.setLineIncrement( 20);
		hScrollBar.setPageIncrement( width - 10);

		vScrollBar.setLineIncrement( 20);
		vScrollBar.setPageIncrement( height - 10);
	}
	
	public void reshape(int x, int y, int width, int height)
	{
		super.reshape( x, y, width, height);
		invalidate();
		validate();
		setScrollBars();
	}

	public void resize(int x, int y)
	{
		super.resize( x, y);
		invalidate();
		validate();
		setScrollBars();
	}

	public void resize(Dimension d)
	{
		super.resize( d);
		invalidate();
		validate();
		setScrollBars();
	}

	/**
	 * Layout runs first so the port has its new size before the ranges are recomputed. reshape and
	 * resize also reach this through their own validate call.
	 */
	public void validate()
	  {
	    super.validate();
	    setScrollBars();
	  }
	/**
	 * Reapplies the scroll position on every paint so the component stays at the offset the bars
	 * hold.
	 */
	public void paint(Graphics g)
	{	
		scrollTo( hScrollBar.getValue(), vScrollBar.getValue());
		super.paint( g);
	}

	/**
	 * Skips the default background clear and paints directly.
	 */
	public void update(Graphics g)
	{
		paint(g);

	}

	/**
	 * Scroll events are consumed here and not passed up. Every handler reads the value the AWT bar
	 * already holds, so each one ends in the same scrollTo call.
	 */
	public boolean handleEvent( Event event)
	{
		switch( event.id)
		{
		case Event.SCROLL_LINE_UP:
			scrollLineUp( event);
			break;
		case Event.SCROLL_LINE_DOWN:
			scrollLineDown( event);
			break;
		case Event.SCROLL_PAGE_UP:
			scrollPageUp( event);
			break;
		case Event.SCROLL_PAGE_DOWN:
			scrollPageDown( event);
			break;
		case Event.SCROLL_ABSOLUTE:
			scrollAbsolute( event);
			break;
		default:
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
		else
		{
			return super.handleEvent( event);
		}
	}

	public void scrollLineUp( Event event)
	{
		scrollTo( hScrollBar.getValue(), vScrollBar.getValue());
	}
	
	public void scrollLineDown( Event event)
	{
		scrollTo( hScrollBar.getValue(), vScrollBar.getValue());
	}
	
	public void scrollPageUp( Event event)
	{
		scrollTo( hScrollBar.getValue(), vScrollBar.getValue());
	}
	
	public void scrollPageDown( Event event)
	{
		scrollTo( hScrollBar.getValue(), vScrollBar.getValue());
	}
	
	public void scrollAbsolute( Event event)
	{
		scrollTo( hScrollBar.getValue(), vScrollBar.getValue());
	}


	/**
	 * The component's origin goes to minus the scroll offset. Scrolling to (30, 50) therefore
	 * shows the component's point (30, 50) at the port's top-left corner.
	 */
	public void scrollTo( int x, int y)
	{
		hScrollBar.setValue( x);
		vScrollBar.setValue( y);

		scrollThing.move( -x, -y);
	}

	public Scrollbar getScrollBar( int orientation)
	{
		if( orientation == 0)
			return hScrollBar;
		else
			return vScrollBar;
	}
}
