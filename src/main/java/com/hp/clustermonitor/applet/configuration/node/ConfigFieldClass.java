/*
 * A one-line Swing text field for a node setting. It starts with a default value and uses the
 * shared background colour. It attaches a key listener that enables the owning NodePanel's Apply
 * button when the user edits the text.
 */
package com.hp.clustermonitor.applet.configuration.node;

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
    NodePanel parent;

    public ConfigFieldClass(NodePanel parent, String defval, int size)
    {

        // Concatenating with "" turns a null default into the literal text "null", so the field
        // never starts with null text.
        super("" + defval, size);
        this.parent = parent;
        // limit takes the same value as the column width passed to JTextField.
        limit = size;
        setBackground(GlobalGUISymbols.NimbusBkColor);
        addKeyListener(new ConfigFieldKeyAdapter(parent, this));

        // Holds the starting text in the same converted form as the field, so a null default is
        // stored as "null".
        lastvalue = "" + defval;

    }

}
