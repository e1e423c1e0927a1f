/*
 * Lays out plain text and clickable links in rows on a panel, like a line printer. A cursor
 * (currX, currY) moves right by each item's width, and println returns it to the left edge one
 * 15-pixel row lower. Strings are kept as StringObj entries and drawn directly in paint, while
 * each link becomes a HotLinkComponent child placed at the cursor. Widths come from getGraphics,
 * so printing strings needs the panel to be displayable. When paint finds doOnce set, it shortens
 * links that run past the right edge, and clicking a link shows its window near the link's
 * container.
 */
package com.hp.mx.portal.applet.hottextcontrol;

import com.hp.mx.portal.applet.baseapplet.WbemPanel;
import com.hp.mx.portal.applet.layoutmanagers.BulletinLayout;
import com.hp.mx.portal.applet.utilities.MapleFonts;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JComponent;

public class Displayer extends WbemPanel {

    /**
     * Row height; a string's baseline is its row top plus 10 (see StringObj.getPrintStart).
     */
    public final static int LINEHEIGHT = 15;
    public final static int STARTY = 3;
    public final static int STARTX = 3;
    
    /**
     * Position of the next item; x grows by each item's width and is reset by println and
     * removeAll.
     */
    private int currX = STARTX, currY = STARTY;
    /**
     * StringObj entries drawn in insertion order on every paint.
     */
    private Vector stringVector = new Vector(100);
    private Font font;
    private int Cycles = 0;
    /**
     * Set by validate and cleared in paint after link labels have been checked against the panel
     * width.
     */
    private boolean doOnce = true;

    public Displayer() {
        super();
        font = MapleFonts.systemFont();
        setLayout(new BulletinLayout());
    }
    /**
     * Prints a hotlink on the current line.
     */
    public void print(HotLink hotLink) {
       // The width comes from the link's preferred size, which is 0 until the component has
       // graphics, and in that case the cursor does not move.
       JComponent c = addHotLink(hotLink);
       currX += c.getPreferredSize().width;
       // The relayout also sets doOnce, so the next paint checks this link's width.
       invalidate();
       validate();       
    }

    /**
     * Prints a hotlink on the current line and then forces a new line.
     */
    public void println(HotLink hotLink) {
      addHotLink(hotLink);
      currX = STARTX;
      currY += LINEHEIGHT;
      invalidate();
      validate();
    }
    
    /**
     * Prints a hotlink after a tab.
     */
    public void printTab(HotLink hotLink) {
      printTab();
      print(hotLink);
    }
    
    /**
     * Prints according to typical syntax.
     */
    public void print(String text) {
        // getGraphics is null when the panel is not displayable, so this must be called after the
        // panel is shown.
        Graphics g = getGraphics();
        String printString = text;
        StringObj strObj = new StringObj();
        strObj.setString(printString);
        strObj.setStartLocation(currX, currY);
        // Every plain string uses the system font.
        strObj.setFont(MapleFonts.systemFont());
        stringVector.addElement(strObj);
        
    FontMetrics fm = g.getFontMetrics(strObj.getFont());
    // Measured so the next item starts right after this one; a 40-pixel word printed at x=3 moves
    // the cursor to 43.
    int w = fm.stringWidth(text);
    currX+=w;
    g.dispose();
    }

    /**
     * Prints according to typical syntax.
     */
    public void println(String text) {
        print(text);
        println();
    }

    /**
     * Sends a carriage return on the printer.
     */
    public void println() {
        // Only moves the cursor and repaints nothing; the new row appears on the next paint.
        currY += LINEHEIGHT;
        currX = STARTX;
    }

    /**
     * Prints a tab on the printer.
     */
    public void printTab() {
        // A tab is five spaces wide in the system font, so its pixel width depends on that font.
        print("     ");
    }
    
    /**
     * Prints text after a tab.
     */
     public void printTab( String text ) {
        printTab();
        print( text );
     }
    
    /**
     * Prints according to typical syntax and places output on current line
     */
    public void print(StringObj strOb) {
        // The caller's object is changed: its location is overwritten and a missing font is set to
        // the system font.
        Graphics g = getGraphics();
        strOb.setStartLocation( currX, currY );
        stringVector.addElement( strOb );
        if( strOb.getFont() == null ) strOb.setFont( MapleFonts.systemFont() );
        FontMetrics fm = g.getFontMetrics(strOb.getFont());
        int w = fm.stringWidth(strOb.getString());
        currX+=w;
        g.dispose();
    }

    /**
     * Prints according to typical syntax and places output on current line and then forces a carriage return.
     */
    public void println(StringObj strOb) {
        print(strOb);
        println();
    }

    /**
     * Prints according to typical syntax after a tab.
     */
     public void printTab(StringObj strOb) {
        printTab();
        print(strOb);
     }
    
    public void paint(Graphics g) {
        Dimension size = this.getSize();
        g.setColor(this.getBackground());
        // The background is cleared by hand because the strings are drawn directly onto this
        // graphics context.
        g.fillRect(0,0,size.width, size.height);
        
        // Resolve component so that it stays within canvas
        if( doOnce ) {
            Component[] componentArray = getComponents();
            checkSizeOfComponents( componentArray );
            doOnce = false;
            invalidate();
            validate();
        }
        
        // Draws the link children first, so the plain strings are painted over them.
        super.paint(g);
        
        int s= stringVector.size();
        g.setColor( Color.black );
        for( int i = 0; i < s; i++ ) {
            StringObj strObj = (StringObj)stringVector.elementAt( i );
            Point startLoc = strObj.getPrintStart();
            g.setFont( strObj.getFont() );
            g.drawString( strObj.getString(), startLoc.x, startLoc.y );
        }

    }
    
    /**
     * Any relayout sets doOnce, so the next paint checks link widths against the new size.
     */
    public void validate() {
        super.validate();
        doOnce = true;
    }
    
    /**
     * Clears both the stored strings and the link children and returns the cursor to the top-left
     * start.
     */
    public void removeAll() {
        stringVector.removeAllElements();
        super.removeAll();
        currX = STARTX;
        currY = STARTY;
        repaint();
    }
    
    private JComponent addHotLink( HotLink hLink ) {
        // The container is used by the click handler to position the window; a link keeps the
        // first container it was added to.
        if( hLink.getParentContainer() == null ) hLink.setParentContainer( this );
        HotLinkComponent hotLinkComponent = new HotLinkComponent( hLink );
        super.add( hotLinkComponent );
        // Placing the link 2 pixels up and drawing it at y 12 puts its baseline at currY+10, the
        // same as a plain string.
        hotLinkComponent.setLocation(currX, currY - 2);
        return hotLinkComponent;
    }
    
    /**
     * Works out the space from each link's x to the panel's right edge; with a 200-pixel panel, a
     * link at x=150 that is 80 wide leaves 50, diff is -30, and it is trimmed to 50.
     */
    private void checkSizeOfComponents( Component[] componentArray ) {
        Dimension d = getSize();
        for( int i = 0; i < componentArray.length; i++ ) {
            Component comp = componentArray[i];
            if( comp instanceof HotLinkComponent ) {
                HotLinkComponent hotLinkComp = (HotLinkComponent)comp;
                
                // Need to reset to orginial str.
                hotLinkComp.setStr( hotLinkComp.getOriginalString() );
                int startingX = hotLinkComp.getLocation().x;
                Dimension compDimension = hotLinkComp.getPreferredSize();
                
                int leftOverWidth = d.width - startingX;
                int diff = leftOverWidth - compDimension.width;
                if( diff < 0 ) {
                    hotLinkComp.trimToSize( leftOverWidth );
                }
            }
        }
    }
    
    /**
     * Draws one link as blue underlined text; its label lives in the shared HotLink, so trimming
     * rewrites HotLink.str.
     */
    class HotLinkComponent extends JComponent {

        HotLink theHotLink;
        private HotAdapter hotListener = new HotAdapter();
        private Font font;
        private String originalString;
        private FontMetrics fm;
        /**
         * Mirrors setEnabled and is checked by every mouse handler before it acts.
         */
        private boolean componentEnabled = true;

        public HotLinkComponent(HotLink hLink) {
            super();
            theHotLink = hLink;
            originalString = hLink.getStr();
            font = MapleFonts.systemFont();
            enableEvents(AWTEvent.MOUSE_EVENT_MASK);
            addMouseListener(hotListener);
            addMouseMotionListener(hotListener);
        }

        public void setStr(String text) {
            theHotLink.setStr(text);
        }
        
        public String getOriginalString() {
            return originalString;
        }
        
        /**
         * First tries the label without its last four characters plus "...", which needs a label
         * of at least four characters; only when that is at least x minus STARTX wide does it call
         * snip to search lengths 0 to end-1.
         */
        public void trimToSize( int x ) {
            fm = getFontMetrics(font);
            int end = originalString.length()-1;
            String subStr = originalString.substring(0,end-3) + "...";
            if( fm.stringWidth(subStr) >= x-STARTX ){
               snip(0,end-1,x);
            }
            invalidate();
            validate();
            }
        
        /**
         * Binary search on label length: mid-3 characters plus "..." are measured, too wide
         * searches head..mid, and more than "WW" of room left over searches mid..tail; for a
         * 40-character label the first try keeps 16 characters.
         */
        public void snip( int head, int tail, int x ) {
           // When the range has narrowed to 2 or less, the head position decides the final prefix.
           if( (tail - head) <= 2 ) {
              System.out.println("*** Here 2 snip ");
              String subStr =  originalString.substring(0, head-3) + "...";
              theHotLink.setStr( subStr );
              return;
              }
           int mid = (head + tail)/2;
           // For very short ranges or no room, the label becomes just the ellipsis.
           if( (mid <= 3) || (x<=0) ) {
              theHotLink.setStr( "..." );
              return;
              }
           String subStr = originalString.substring(0, mid-3) + "...";
           int w = fm.stringWidth( subStr );
           // The width of "WW" is the slack allowed, so the search stops once the label fits
           // within about two wide characters of the space.
           int minw = fm.stringWidth( "WW" );
           if( w > x ) {
              snip( head, mid, x  );
              } 
           else if( (w < x) && ((x-w)>minw) ) {
                 snip( mid, tail, x );
                 }
           else {
              theHotLink.setStr( subStr );  
              }
           }

        /**
         * Same as getPreferredSize().
         */
        public Dimension preferredSize() {
            return getPreferredSize();
        }

        /**
         * Width of the current label, which may be trimmed; without graphics it returns 0 by 0,
         * and callers then see a zero width.
         */
        public Dimension getPreferredSize() {
            Graphics g = getGraphics();
            int w = 0;
            int h = 0;
            if (g != null) {
                FontMetrics fm = g.getFontMetrics(font);
                w = fm.stringWidth(theHotLink.getStr());
                h = fm.getHeight();
                g.dispose();
            }
            return new Dimension(w, h);
        }
        public void paint(Graphics g) {
            super.paint(g);
            Dimension s = getPreferredSize();
            g.setFont(font);
            g.setColor(Color.blue);
            // Baseline at 12 and underline at 13 across the label's width, to match the offset
            // used in addHotLink.
            g.drawString(theHotLink.getStr(), 0, 12);
            g.drawLine(0, 13, (s.width), 13 );
        }
        public void setEnabled(boolean enabled) {
            super.setEnabled(enabled);
            componentEnabled = enabled;
        }

     /**
      * A click counts only when the press and release land on the same component while engaged;
      * dragging outside the component cancels it.
      */
     class HotAdapter extends MouseAdapter implements MouseMotionListener {
        Cursor hand = new Cursor(Cursor.HAND_CURSOR);
        Cursor def = new Cursor(Cursor.DEFAULT_CURSOR);
        Cursor wait = new Cursor(Cursor.WAIT_CURSOR);
        boolean engage = false;
        Component comp;
            Dimension dim;

            public void mousePressed(MouseEvent mE) {
                if (componentEnabled) {
                    comp = (Component) mE.getComponent();
                    dim = comp.getSize();
                    engage = true;
                }
            }
            public void mouseReleased(MouseEvent mE) {
                if(componentEnabled) {
                    Component comp2 = (Component) mE.getComponent();
                    if (comp != null && engage && comp == comp2) {
                        setCursor(wait);
                        // The window is placed 40 pixels right of the container's screen position,
                        // and any y above 246 is replaced by 206; this needs a container on screen
                        // and a window set.
                        Point p = theHotLink.getParentContainer().getLocationOnScreen();
                        if(p.y > 246) {
                            p.y = 206;
                        }
                        theHotLink.getHotFrame().setLocation(p.x+40, p.y);
                        theHotLink.getHotFrame().setVisible(true);
                        setCursor(def);
                    }
                    // Cleared so that a later release with no matching press does nothing.
                    comp = null;
                    engage = false;
                }
            }
            public void mouseEntered(MouseEvent mE) {
                if (componentEnabled) {
                    setCursor(hand);
                }
            }
            public void mouseExited(MouseEvent mE) {
                if (componentEnabled) {
                    setCursor(def);
                }
            }

            public void mouseMoved(MouseEvent mE) {}
            public void mouseDragged(MouseEvent mE) {

                if (componentEnabled) {
                    int x = mE.getX();
                    int y = mE.getY();

                        // Uses the size saved at the press; leaving the bounds disengages, and
                        // coming back inside engages again.
                        if (!(x > 0 && y > 0 && x < dim.width && y < dim.height)) {
                            engage = false;
                            comp.setCursor(def);
                        }
                        else {
                            engage = true;
                            comp.setCursor(hand);
                        }
                }
            }
        }
    }
}
