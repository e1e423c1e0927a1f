/*
 * Single-line text field for a configuration value, filled with the given default and drawn in the
 * panel background colour. A ConfigFieldKeyAdapter enables the owning panel's apply button on
 * typing; the size argument sets both the column count and the stored limit.
 */
package com.hp.clustermonitor.applet.configuration.cluster;

import com.hp.clustermonitor.applet.GlobalGUISymbols;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import javax.swing.JTextField;

public class ConfigFieldClass extends JTextField
{
    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUIClusterPanel");
    int keycount = 0;
    int lastcaretposition;
    private String lastvalue;
    boolean firsttime = true;
    boolean backflag = false;
    boolean mouseflag = false;

    String temp;
    int templength;
    int limit;
    ClusterPanel parent;
    public ConfigFieldClass(ClusterPanel parent, final String defval,int size)
    {
	// call base constructor
	super("" + defval, size);
        this.parent = parent;
	// constant limit specifies how many characters are allowed in field
	    limit = size;
	    setBackground(GlobalGUISymbols.NimbusBkColor);

            addKeyListener(new ConfigFieldKeyAdapter(parent, this));

	    // Concatenation turns a null default into the text "null", here and in the super call.
	    lastvalue = "" + defval;
    }

}
