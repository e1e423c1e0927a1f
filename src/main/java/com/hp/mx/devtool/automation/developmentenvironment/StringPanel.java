package com.hp.mx.devtool.automation.developmentenvironment;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * Specialized panel for drawing property strings (name, or value).
 */
class StringPanel  extends Container {
    String string = null;
    int width = 200;
    int height = 20;
    Font propertyTextFont = new Font("TimesRoman", Font.BOLD, 12);
    Font propertyPrintFont = new Font("TimesRoman", Font.PLAIN, 8);
    /**
     * Is this property selected or not.
     */
    boolean select = false;
    /**
     * Does this property have focus.
     */
    boolean gotFocus = false;
    /**
     * Is this property actually on the screen or is it clipped off
     */
    boolean onScreen = true;

   /**
    * Simple Constructor.
    * Default initial values are used all the time.
    */
    public StringPanel() {
        super();
        // Only the no-argument constructor enables mouse, motion, focus and key events, so panels
        // built with a string receive none of these.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
        enableEvents(AWTEvent.FOCUS_EVENT_MASK);
        enableEvents(AWTEvent.KEY_EVENT_MASK);
        setFont(propertyTextFont);
    }

   /**
    * Constructor.
    * Default initial values are used.
    * @param st (String) The name of the actual property.
    */
    public StringPanel(String st) {
        super();
        this.string = st;
        setFont(propertyTextFont);
    }

   /**
    * Constructor.
    * Initial width is a specified value, and the height is 20.
    * @param st (String) The name of the actual property.
    * @param w (int) Initial width of panel.
    */
    public StringPanel(String st, int w) {
        super();
        string = st;
        width = w;
        setFont(propertyTextFont);
    }

   /**
    * Set the string of the panel.
    * @param st (String) The name of the property.
    */
    public void setString(String st) {
        string = st;
    }

   /**
    * Is this property actually on the screen or is it clipped off?
    */
    public boolean isOnScreen() {
        return onScreen;
    }

   /**
    * Set if the property is actually on the screen.
    */
    public void setOnScreen(boolean os) {
        onScreen = os;
    }

   /**
    * Gets the insets of this panel.
    * @return Insets of the panel.
    */
    public Insets insets(){
        return new Insets(1,1,1,1);
    }

   /**
    * Gets the prefered size of this panel.
    * @return A Dimension object.
    */
    public Dimension preferredSize(){
        return new Dimension (width, height);
    }

   /**
    * Gets the string of the property.
    * @return String of panel.
    */
    public String getString() {
        return string;
    }

   /**
    * Paints the fields.
    */
    public void update(Graphics g) {
        // Paints directly without clearing first. Each branch fills the background itself, so no
        // stale pixels remain.
        paint(g);
    }

   /**
    * Paints the fields.
    */
    public void paint (Graphics g){
        Dimension size = size();

        System.out.println("Painting a prop string");
        // The width follows the shared grid width, 20 pixels narrower, and is recomputed on every
        // paint, so a width passed to the constructor holds only until the first paint.
        width = WorkPanel.gridWidth - 20;

        // The print height and font apply from the next layout. This paint still uses the current
        // size, and the text baseline sits 4 pixels above the bottom edge.
        if(WorkPanel.getIsPrinting()){
            height = 15;
            this.setFont(propertyPrintFont);
        }else{
            height = 20;
            this.setFont(propertyTextFont);
        }

        // Focus takes precedence over selection, so a focused, selected panel is drawn yellow, not
        // blue.
        if(gotFocus){
            g.setColor(Color.yellow);
            g.fillRect(0,0, size.width-1, size.height-1);
            if(string != null){
                g.setColor(Color.black);
                g.drawString(string, 10, size.height - 4);
            }
        }else if(!select) {
            g.setColor(Color.white);
            g.fillRect(0,0, size.width-1, size.height-1);
            if(string != null){
                g.setColor(Color.black);
                g.drawString(string, 10, size.height - 4);
            }
        }else{
            g.setColor(Color.blue);
            // The selected fill starts at 1,1, inside the 1-pixel insets, and the border drawn
            // afterwards covers its edge.
            g.fillRect(1,1, size.width-1, size.height-1);
            if(string != null){
                g.setColor(Color.white);
                g.drawString(getString(), 10, size.height - 4);
            }
        }

        //draw border
        g.setColor(Color.black);
        g.drawRect(0,0, size.width-1, size.height-1);
    }
}
