/*
 * Panel framed by a lowered bevel border with a white highlight and a gray shadow, plus inner
 * padding. It is transparent unless the caller asks for an opaque one.
 */
package com.hp.clustermonitor.applet.configuration;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/** Cluster Monitor group box.
 */
public class CMGroupBox extends JPanel {

    // -------------------------------------------------------------------
    /** Constructor.
     */
    public CMGroupBox() {
        // The no-argument form yields a transparent panel, so the parent's background shows
        // through.
        this( false );
    }

    // -------------------------------------------------------------------
    /** Constructor.
     * @param isOpaque sets the isOpaque property on the panel.
     */
    public CMGroupBox( boolean isOpaque ) {
        super();
        setOpaque( isOpaque );
        // The empty inner border keeps children 10 pixels from the top and bottom and 5 from each
        // side, inside the bevel.
        setBorder( BorderFactory.createCompoundBorder
        (
          BorderFactory.createBevelBorder(BevelBorder.LOWERED,
                                          Color.white, Color.gray,
                                          Color.white, Color.gray),
          BorderFactory.createEmptyBorder(10,5,10,5))
        );
    }

} // class CMGroupBox
