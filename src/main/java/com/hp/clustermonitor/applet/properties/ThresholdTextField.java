/*
 * A three-column text field for one threshold value. Its key listener tells the owning row to
 * enable the Apply button on edits.
 */
package com.hp.clustermonitor.applet.properties;

import com.hp.clustermonitor.applet.GlobalGUISymbols;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import javax.swing.JTextField;

public class ThresholdTextField extends JTextField{

   public static DebugSubsystem deviceDebug
        = DebugOutput.getDebugSubsystem( "CmUIClusterPanel" );
   PropertyElementPanel parent ;


   public ThresholdTextField(PropertyElementPanel parent, String defval) {

        // Concatenating with "" turns a null default into the text "null".
        super("" + defval, 3 ) ;
        this.parent = parent ;
        this.setBackground(GlobalGUISymbols.NimbusBkColor);
        this.addKeyListener(new ThresholdTextKeyAdapter(parent)) ;


   }




}
