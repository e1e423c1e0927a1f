/*
 * Draws a custom scroll bar as a Panel, with two arrow buttons at the ends of a BorderLayout and
 * an HmidBar track whose inner bar is the thumb. The value, the range and the increments live
 * here. setValues sizes the thumb and sets the pixels-per-unit scale, and setValue clamps the
 * value and moves the thumb by that scale. Scroll events arriving in handleEvent change the value
 * and are passed on to the parent. The Repeater thread started at construction posts events back
 * to this bar while its loop is active.
 */
package com.hp.mx.devtool.automation.developmentenvironment;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Event;
import java.awt.Panel;
import java.awt.Point;

public class ScrlBar extends Panel
{
	private int height = 15, width = 15;
	private double remaining;
	private HDBut right;
	private HDBut left;
	private HDBut up;
	private HDBut down;
	
	/**
	 * Pixels of thumb travel per unit of value. It is 1 when the track is long enough for one
	 * pixel per unit; otherwise setValues scales it to fit.
	 */
	protected double perPixel;
	protected HmidBar mid;
	/**
	 * Started by each constructor and stopped by dispose. Its doPage reads orientation and mid
	 * from this bar.
	 */
	protected Repeater rep;

	public static final int HORIZONTAL = 0     ;
	public static final int VERTICAL   = 1     ;

	int value    ;
	int maximum  ;
	int minimum  ;
	/**
	 * Visible amount as passed to setValues. Only getVisible reads it; it plays no part in sizing
	 * the thumb.
	 */
	int sVisible ;
	int orientation;
	int lineIncrement = 1;
	int pageIncrement = 10;

	public ScrlBar()
	{
		this( VERTICAL);
	}

	public ScrlBar(int orientation)
	{
		// Only HORIZONTAL and VERTICAL are accepted. Any other value throws before any child is
		// created.
		switch (orientation)
		{
			case HORIZONTAL:
			case VERTICAL:
				this.orientation = orientation;

				if( orientation == HORIZONTAL)
				{
					// HDBut receives 1 and 0 here and 2 and 3 in the vertical branch. The button
					// fields not filled for this orientation stay null.
					right = new HDBut(1, this);
					left = new HDBut(0, this);
					
					setLayout( new BorderLayout());
					add( "East", right );
					add( "West", left );
				}
				else
				{
					up = new HDBut(2, this);
					down = new HDBut(3, this);
					
					setLayout( new BorderLayout());
					add( "North", up );
					add( "South", down );
				}

				mid = new HmidBar( this );
				add( "Center",mid );

				rep = new Repeater (this);
				rep.start();

				break;
			default:
				throw new IllegalArgumentException("illegal scrollbar orientation");
		}
	}

	public ScrlBar(int orientation, int value, int visible, int minimum, int maximum)
	{
		this(orientation);
		// Applies the range after the delegated constructor has built mid, because setValues reads
		// mid's size.
		setValues( value, visible, minimum, maximum);

		if( orientation == HORIZONTAL)
		{
			right = new HDBut(1, this);
			left = new HDBut(0, this);
			
			setLayout( new BorderLayout());
			add( "East", right );
			add( "West", left );
		}
		else
		{
			up = new HDBut(2, this);
			down = new HDBut(3, this);
			
			setLayout( new BorderLayout());
			add( "North", up );
			add( "South", down );
		}
		mid = new HmidBar( this );
		add( "Center",mid );

		rep = new Repeater (this);
		rep.start();
	}

	public void dispose()
	{
		rep.stop();
	}

	public int getOrientation()
	{
		return orientation;
	}

	public int getValue()
	{
		return value;
	}

	public void setValue(int value)
	{
		int num ;

		if (value < minimum)
		{
			this.value = minimum;
		}
		else if (value > maximum)
		{
			this.value = maximum;
		}
		else
		{
			this.value = value;
		}
		
		// The thumb is pinned at the ends. At minimum its offset equals minimum, and at maximum
		// its far edge sits flush with the track end. In between, the offset is value * perPixel,
		// for example 100 * 0.425 gives 42 pixels.
		if( orientation == HORIZONTAL)
		{
			Point location = mid.bar.location();
			
			if (this.value == minimum)
			{
				mid.bar.move(this.value, location.y);
			}
			else if (this.value == maximum)
			{
				mid.bar.move(mid.size().width - mid.bar.size().width, location.y);
			}
			else
			{
				num = (int) (value * perPixel);
				mid.bar.move(num, location.y);
			}
		}
		else
		{
			Point location = mid.bar.location();
			
			if (this.value == minimum)
			{
				mid.bar.move(location.x, this.value);
			}
			else if (this.value == maximum)
			{
				mid.bar.move(location.x, 
					mid.size().height - mid.bar.size().height);
			}
			else
			{
				num = (int) (value * perPixel);
				mid.bar.move(location.x, num);
			}
		}
	}

	public int getMinimum()
	{
		return minimum;
	}

	public int getMaximum()
	{
		return maximum;
	}

	public int getVisible()
	{
		return sVisible;
	}
    public void setLineIncrement(int l)
    {
        lineIncrement = l;
    }
    public int getLineIncrement()
    {
        return( lineIncrement );
    }
	public void setPageIncrement (int l)
	{
		pageIncrement = l;
	}

    public int getPageIncrement()
    {
        return( pageIncrement );
    }
	
	public void setValues(int value, int visible, int minimum, int maximum)
	{
		// A reversed range collapses to an empty one, and value is clamped into it before being
		// stored.
		if( maximum < minimum) maximum = minimum;
		
		if( value < minimum) value = minimum;
		else if( value > maximum) value = maximum;
		
		this.value = value;
		this.sVisible = visible;
		this.minimum = minimum;
		this.maximum = maximum;
		
		if( orientation == HORIZONTAL)
		{
			// The track length left over after one pixel per unit becomes the thumb length. With a
			// 100-pixel track and maximum 40, the thumb is 60 pixels and perPixel is 1. With
			// maximum 200, leftover is -100, so the thumb is held at 15 pixels and perPixel
			// becomes 85 / 200 = 0.425.
			int leftover = mid.size().width - maximum;
			
			if( leftover < 15)
			{
				leftover = 15;
				remaining = mid.size().width - 15;
				perPixel = remaining/(double)maximum;
			}
			else
			{
				perPixel = 1;
			}
			mid.bar.width = leftover;
			mid.bar.resize(mid.bar.preferredSize());
			mid.bar.repaint();
			setValue(value);
		}
		else
		{
			int leftover = mid.size().height - maximum;
			
			if( leftover < 15)
			{
				leftover = 15;
				remaining = mid.size().height - 15;
				perPixel = remaining/(double)maximum;
			}
			else
			{
				perPixel = 1;
			}
			mid.bar.height = leftover;
			mid.bar.resize(mid.bar.preferredSize());
			mid.bar.repaint();
			setValue(value);
		}
	}

	public boolean handleEvent(Event event )
	{
		Component c = getParent();
		
		// Each scroll event first updates this bar's value, then goes to the parent so a
		// containing scroller can read the new value. SCROLL_ABSOLUTE takes the position from
		// event x or y by orientation. Every event, scroll or not, returns true.
		switch (event.id)
		{
			case Event.SCROLL_LINE_UP:
					setValue(getValue() - lineIncrement);
					c.postEvent(event);
				break;

			case Event.SCROLL_LINE_DOWN:
					setValue(getValue() + lineIncrement);
					c.postEvent(event);
				break;

			case Event.SCROLL_PAGE_UP:
				    setValue(getValue() - pageIncrement);
					c.postEvent(event);
				break;

			case Event.SCROLL_PAGE_DOWN:
					setValue(getValue() + pageIncrement);
					c.postEvent(event);
				break;

			case Event.SCROLL_ABSOLUTE:
				if( orientation == HORIZONTAL)
				{
					setValue(event.x);
				}
				else
				{
					setValue(event.y);
				}
	
				c.postEvent(event);
				break;
		}
		
		return true;
	}

	/**
	 * Maps 1 to 4 to the right, left, up and down buttons, 5 to the track, and any other number to
	 * the thumb. Buttons not built for this orientation come back null.
	 */
	public Component getComp(int x)
	{
		if (x == 1)
		{
			return right;
		}
		else if (x == 2)
		{
			return left;
		}
		else if (x == 3)
		{
			return up;
		}
		else if (x == 4)
		{
			return down;
		}
		else if (x == 5)
		{
			return mid;
		}
		else
		{
			return mid.bar;
		}
	}
}
