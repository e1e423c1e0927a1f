/*
 * Panel class holding a private border that draws a one-pixel frame: white along the top and left
 * edges, gray along the right and bottom.
 */
package com.hp.clustermonitor.applet.configuration;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.border.AbstractBorder;

public class CMPanel extends JPanel {

    // -------------------------------------------------------------------
    /** Special border class.
     */
    private class SpecialBorder extends AbstractBorder {

        public void paintBorder( Component c, Graphics g,
                                 int x, int y, int width, int height  ) {

            // With insets of 1 on every side, the gray lines fall at x + width - 1 and y + height
            // - 1, the last pixel column and row of the area.
            Insets insets = getBorderInsets( c );

            g.setColor( Color.white );
            g.fillRect( x, y, 1, height );
            g.fillRect( x, y, width, 1 );
            
            g.setColor( Color.gray );
            g.fillRect( x + width - insets.right, y, 1, height );
            g.fillRect( x, y + height - insets.bottom, width, 1 );
        }

        /**
         * Reports non-opaque because only the edge lines are painted, leaving the interior to
         * whatever lies beneath.
         */
        public boolean isBorderOpaque() {
            return false;
        }
        
        public Insets getBorderInsets( Component c ) {
            return new Insets( 1, 1, 1, 1 );
        }
    } // class SpecialBorder

} // class CMPanel
