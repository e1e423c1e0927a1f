/*
 * A wrapping three-row, ten-column Swing text area for longer node settings. It starts with a
 * default value and uses the shared background colour. A key listener enables the owning
 * NodePanel's Apply button when the user types into it while it is editable.
 */
package com.hp.clustermonitor.applet.configuration.node;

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
    NodePanel parent;

    public ConfigTextArea(NodePanel parent, String defval, int charlimit)
    {

        // A null default becomes the text "null" through string concatenation, and the area opens
        // three rows tall and ten columns wide.
        super("" + defval, 3, 10);
        this.parent = parent;
        setBackground(GlobalGUISymbols.NimbusBkColor);
        setLineWrap(true);
        // Long text wraps at word boundaries instead of mid-word.
        setWrapStyleWord(true);
        // Unlike ConfigFieldClass, limit comes from a separate character-limit argument, not from
        // the column width.
        limit = charlimit;

        addKeyListener(new ConfigTextKeyAdapter(parent, this));
        lastvalue = "" + defval;
    }

}
