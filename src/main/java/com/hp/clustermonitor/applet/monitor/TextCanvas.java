/*
 * Draws a text message in black in the shared font, breaking at newlines and wrapping at spaces,
 * and reports a size that fits the wrapped text. The constructors set width and height limits and
 * call initVars to load the font metrics. paintComponent and getCalcHeight walk the same tokens
 * with the same wrap rule, so the measured height matches the drawn lines. getCalcWidth gives both
 * of them the wrap width.
 */
package com.hp.clustermonitor.applet.monitor;

import com.hp.clustermonitor.applet.GlobalGUISymbols;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.util.StringTokenizer;

import javax.swing.JComponent;

/**
 *
 * A specialized component to display basic text strings.<p>
 *
 * The text is broken at the line breaks of the input text and wrapped
 * at word boundaries when a line exceeds the available width.<p>
 */
public final class TextCanvas extends JComponent
{
	private String  message;
	private int     maxWidth;
	private int     maxHeight;

	private FontMetrics fm;
	private int     fontheight;
	private int     constOffset;

	private static final int DEFAULT_MAX_WIDTH = 350;
	public  static final int DEFAULT_MAX_HEIGHT = 80;

        private boolean initAlready = false;

	static final Font font = GlobalGUISymbols.RedwoodFont;

	public TextCanvas( String message )
	{
		this( message, DEFAULT_MAX_WIDTH, DEFAULT_MAX_HEIGHT );
	}

	public TextCanvas( String message, int maxHeight )
	{
		this.message = message;
		this.maxHeight = maxHeight;
		initVars();

		// If a newline follows at least one character, the wrap limit becomes the pixel width of
		// the first line; with no newline, or with a leading one, it falls back to 350.
		int endFirstLine = message.indexOf('\n');
		if (endFirstLine > 0)
		{
			maxWidth = fm.stringWidth(message.substring(0, endFirstLine));
		}
		else
		{
			maxWidth = DEFAULT_MAX_WIDTH;
		}
	}

	public TextCanvas( String message, int maxWidth, int maxHeight )
	{
		this.message = message;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		initVars();
	}

	private void initVars()
	{
		fm = Toolkit.getDefaultToolkit().getFontMetrics( font );
		// This is the height of one line. constOffset is the baseline's drop from the top of a
		// line: the max ascent plus half the leading.
		fontheight = fm.getMaxAscent() + fm.getMaxDescent() + fm.getLeading();
		constOffset = fm.getMaxAscent() + (fm.getLeading() >> 1);
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		g.setColor(Color.black);
		g.setFont(font);

		// Delimiters come back as tokens, so each newline forces a break and each space keeps its
		// pixel width.
		StringTokenizer st = new StringTokenizer(message, "\n ", true);
		int actualWidth = getCalcWidth();
		int x = 0;
		int y = 0;
		while (st.hasMoreTokens())
		{
			String s = st.nextToken();
			if (s.equals("\n"))
			{
				y += fontheight;
				x = 0;
				continue;
			}

			int width = fm.stringWidth(s);
			if (x + width > actualWidth)
			{
				// An overflowing space only advances x, so a wrapped line never starts with a
				// blank. A word wider than the whole width is still drawn at x zero.
				if (s.equals(" "))
				{
					x += width;
					continue;
				}
				y += fontheight;
				x = 0;

				g.drawString(s, x, y + constOffset);
				x += width;
			}
			else
			{
				g.drawString(s, x, y + constOffset);
				x += width;
			}
		}
	}


	private int getCalcHeight()
	{
		if (message == null) return 0;

		// The count starts at one line even for a message with no text, and each newline or wrap
		// adds fontheight. With fontheight 15, "a\nb" gives 30, which is then capped at maxHeight.
		int height = fontheight;

		int x = 0;
		int actualWidth = getCalcWidth();
		StringTokenizer st = new StringTokenizer(message, "\n ", true);
		while (st.hasMoreTokens())
		{
			String s = st.nextToken();
			if (s.equals("\n"))
			{
				height += fontheight;
				x = 0;
				continue;
			}

			int width = fm.stringWidth(s);
			if (x + width > actualWidth)
			{
				if (s.equals(" "))
				{
					x += width;
					continue;
				}
				height += fontheight;
				// This matches paint, which resets x to zero and then adds the word's width.
				x = width;

			}
			else
			{
				x += width;
			}
		}

		if (height > maxHeight)
		{
			return maxHeight;
		}
		return height;
	}

	private int getCalcWidth()
	{
		if (message == null) return 0;
		// Width of the widest line, capped at maxWidth.
		int max = 0;
		StringTokenizer st = new StringTokenizer(message, "\n", false);
		while (st.hasMoreTokens())
		{
			String token = st.nextToken();
			int width = fm.stringWidth(token);
			// For lines of 120 and 400 pixels with maxWidth 350, the result is 350.
			if (width >= max)
			{
				max = width;
			}
		}
		if (max > maxWidth)
		{
			return maxWidth;
		}
		return max;

	}

	public Dimension getPreferredSize()
	{
		return new Dimension(getCalcWidth(), getCalcHeight());
	}

    public Dimension getMinimumSize() {
        // Returning the preferred size as the minimum keeps layouts from squeezing the text below
        // its measured size.
        return getPreferredSize();
    }
}
