/*
 * Three-row, ten-column text area for longer configuration values, wrapped at word boundaries and
 * drawn in the panel background colour. A ConfigTextKeyAdapter enables the owning panel's apply
 * button on typing; the character limit is passed separately from the fixed display size and is
 * only stored.
 */
package com.hp.clustermonitor.applet.configuration.cluster;

import com.hp.clustermonitor.applet.GlobalGUISymbols;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import javax.swing.JTextArea;

public class ConfigTextArea extends JTextArea
{
    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUIClusterPanel");
    int keycount = 0;
    int lastcaretposition;
    private String lastvalue;
    int limit;

    boolean firsttime = true;
    boolean backflag = false;
    boolean mouseflag = false;
    String temp;
    int templength;
    ClusterPanel parent;

    public ConfigTextArea(ClusterPanel parent, String defval, int charlimit)
    {
	// call base constructor
	super("" + defval, 3, 10);
        this.parent = parent;
	    setBackground(GlobalGUISymbols.NimbusBkColor);
	    setLineWrap(true);
	    setWrapStyleWord(true);
	    // constant limit specifies how many characters are allowed in field
	    limit = charlimit;
            addKeyListener(new ConfigTextKeyAdapter(parent, this));

	    // A null default becomes the text "null", here and in the super call.
	    lastvalue = "" + defval;
    }

}
