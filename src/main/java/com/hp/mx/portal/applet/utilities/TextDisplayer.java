/*
 * A panel that paints a string word-wrapped to the width of its root pane minus 45 pixels, or to
 * its own reported size when it has no root pane. figureOutLines splits the text into linesVector
 * and sets height to lines times lineHeight plus 3. Every paint recomputes the lines and draws
 * them. After a height change, the paint revalidates this panel and each ancestor up to the Frame
 * so the layout takes up the new height. Text must be set before the panel paints, since wrapping
 * reads its length.
 */
package com.hp.mx.portal.applet.utilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JPanel;

public class TextDisplayer extends JPanel {
    String text;
    /**
     * Replaced by the font's height whenever setFont runs.
     */
    int lineHeight = 15;
    Vector linesVector = new Vector(10);
    int numLines = 0;
    Font font;
    int width = 100;
    int height = 25;
    boolean needResize = false;
    /**
     * One-shot flag: set when the wrapped height changes, cleared by redrawTheText once it has
     * revalidated the ancestors.
     */
    boolean doOnce = false;
    FontMetrics fm;
    Color col;
    /**
     * Each pad adds one lineHeight to the preferred height.
     */
    boolean padBottom = false;
    boolean padTop = false;
    public TextDisplayer() {
        col = Color.black;
        // Goes through the override below, which also sets fm and lineHeight; wrapping needs all
        // three.
        setFont( MapleFonts.systemFont() );
    }
    public void setText( String str ) {
        this.text = str;
        figureOutLines();
    }
    /**
     * Width is the unwrapped text width, first capped to the available width and then raised to at
     * least 100. Example: text 400 px wide in a 300 px root pane gives 255; an available width of
     * 80 still gives 100. Height comes from the last figureOutLines.
     */
    public Dimension getPreferredSize() {
        if( text == null) {  
            width =100;
        } else {
            fm = getFontMetrics(font);
            width = fm.stringWidth(text);
            Dimension d;
            if (this.getRootPane() != null) {
                d = this.getRootPane().getSize();
                d.width -=45;
            } else {
                // getSize is overridden below, so without a root pane the cap is the last computed
                // width (100 at first).
                d = this.getSize();
            }
            if( width > d.width ) {
                width = d.width;
            }
            if ( width < 100 ) width = 100;
        }
        int addOn = 0;
        if( padBottom ) addOn +=lineHeight;
        if( padTop ) addOn +=lineHeight;
        return new Dimension( width,height + addOn );
    }
    public void setPadBottom( boolean b ) {
        padBottom = b;
    }
    public void setPadTop( boolean b) {
        padTop = b;
    }
    /**
     * Reports the computed width and height rather than the laid-out bounds. Only padBottom adds a
     * line here, while getPreferredSize counts both pads.
     */
    public Dimension getSize() {
        if( padBottom )
            return new Dimension( width, height + lineHeight );
        else
            return new Dimension( width, height );
    }
    public Font getFont() {
        return font;
    }
    public void setFont( Font f ) {
        this.font = f;
        fm = getFontMetrics(font);
        lineHeight = fm.getHeight();
    }
    public FontMetrics getFontMetrics() {
        return fm;
    }
    public void setEnabled( boolean b) {
        // Changes only the text colour; super.setEnabled is not called, so the enabled property
        // itself stays as it was.
        if( b )
            col = Color.black;
        else
            col = Color.gray;
        this.repaint();
    }
    public void figureOutLines()
    {
        fm = getFontMetrics(font);
        linesVector = new Vector(10);
        StringBuffer strBuf = new StringBuffer();
        Dimension d;
        if (this.getRootPane() != null) {
            d = this.getRootPane().getSize();
            d.width -=45;
        } else {
            d = this.getSize();
        }
        // Builds each line one character at a time until its pixel width reaches the limit minus
        // 10. If the next character is a space, the line ends here. Otherwise the loop walks back,
        // blanking each trailing character and stepping i back so it is read again for the next
        // line. It stops at a space, or at the buffer's start to break mid-word. Example: at
        // "hello wor" with 'l' next, "wor" is blanked, i falls by 3, the line is "hello" and the
        // next line starts at 'w'.
        for( int i = 0; i < text.length(); i++ ) {
            strBuf.append( text.charAt(i) );
            int strWidth = fm.stringWidth(strBuf.toString());
            if(  strWidth >= d.width - 10 )
             {
                 if( i+1 < text.length() && text.charAt(i+1) == ' ' )
                 {
                   linesVector.addElement( strBuf.toString().trim() );
                   strBuf = new StringBuffer();             
                 }
                 else
                 {
                   int bufSize = strBuf.length();
                   int bufPointer = bufSize - 1;
                   boolean done = false;
                   while( ! done )
                   {
                     char c = strBuf.charAt(bufPointer);
                     if( bufPointer < 2 )
                     {
                       done = true;
                       linesVector.addElement( strBuf.toString().trim() );
                       strBuf = new StringBuffer();
                     }
                     else
                     {
                       if( c == ' ' )
                       {
                         done = true;
                         linesVector.addElement( strBuf.toString().trim() );
                         strBuf = new StringBuffer();
                       }
                       else
                       {
                         strBuf.setCharAt( bufPointer, ' ' );
                         i--;
                         bufPointer--;
                       }
                     }
                   }
                 }
             }
             // The last character flushes whatever remains as the final line. Empty text adds no
             // lines, so height becomes 3.
             if( i == text.length() - 1 )
             {
               linesVector.addElement( strBuf.toString().trim() );        
             }
            
        }
        numLines = linesVector.size();
        // Example: 3 lines at lineHeight 15 give 48.
        int newHeight = numLines * lineHeight + 3; // space @ bottom
        if( height != newHeight ) {
            height = newHeight;
            needResize = true;
            doOnce = true;
        }
    }
    public void repaintString()
    {
        // Draws outside the paint cycle, so the panel must be displayable for getGraphics to
        // return a Graphics. Without padTop the first baseline is y=0.
        Graphics g = this.getGraphics();
        g.setColor( col );
        g.setFont(font);
        int y = 0;
        if( padTop ) y = lineHeight; // shift one space down for display
        for( int i = 0; i < numLines; i++ )
        {
            g.drawString( (String)linesVector.elementAt(i), 0, y);     
            y += lineHeight;      
        }
    }
    public void paintComponent(Graphics g){
        super.paintComponent(g);
        redrawTheText(g);
    }
    /**
     * Goes straight to redrawTheText without super.paint, so Swing's usual chain through
     * paintComponent is not run from here.
     */
    public void paint(Graphics g) {
        redrawTheText(g);
    }
    public void redrawTheText( Graphics g) {
        figureOutLines();
        // y is always positive, so each line adds lineHeight before drawing. With lineHeight 15
        // the baselines are 16, 31, 46. padTop is not applied here.
        int y = 1; // shift one space down for display
        g.setFont(font);
        g.setColor( col );

        for( int i = 0; i < numLines; i++ ) {
            if( y > 0 ) y+=lineHeight;
            g.drawString( (String)linesVector.elementAt(i), 0, y);           
        }
        if( doOnce ) {
            // Cleared before revalidating so this runs once per height change. The loop needs a
            // Frame ancestor to stop, and it validates that Frame last.
            doOnce = false;
            invalidate();
            validate();
            Component c =this.getParent();
            while (!(c instanceof Frame)) {
                c.invalidate();
                c.validate();
                c = c.getParent();
            }
            c.invalidate();
            c.validate();
        }	    
    }
}
