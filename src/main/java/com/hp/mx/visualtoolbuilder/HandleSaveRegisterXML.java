/*
 * Saves the tool as XML through the base handler, then registers the written file by running the
 * mxtool executable with -a, -f and the file path. It reports success or failure from the exit
 * code, where only 0 counts as success.
 */
package com.hp.mx.visualtoolbuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

public class HandleSaveRegisterXML extends HandleSaveAsXML implements
	ActionListener {

    private static final String MXTOOLUNIX = "/opt/mx/bin/mxtool";

    private static final String MXTOOLWINDOWS = "\\program files\\hewlett-packard\\systems insight manager\\bin\\mxtool.exe";

    /**
     * @param theToolPanel
     *            the tool panel to work with.
     */
    public HandleSaveRegisterXML(ToolPanel theToolPanel) {
	super(theToolPanel);
    }

    public void actionPerformed(ActionEvent e) {
	try {
	    super.actionPerformed(e);
	    if (getFile() == null) {
		// nothing was saved, so there is nothing to register
		return;
	    }
	    // Passing an argument array keeps a path that contains spaces as one argument.
	    String[] command = new String[4];
	    File mxtoolUnix = new File(MXTOOLUNIX);
	    File mxtoolWindows = new File(MXTOOLWINDOWS);
	    // The Unix path is tried first and the Windows path only if the Unix one is absent; with
	    // neither present, the IOException ends in the I/O error dialog.
	    if (mxtoolUnix.exists()) {
		command[0] = MXTOOLUNIX;
	    } else if (mxtoolWindows.exists()) {
		command[0] = MXTOOLWINDOWS;
	    } else {
		throw new IOException("mxtool not found");
	    }
	    command[1] = "-a";
	    command[2] = "-f";
	    command[3] = getFile().getPath();
	    Process p = Runtime.getRuntime().exec(command);
	    p.waitFor();
	    if (p.exitValue() != 0) {
		JOptionPane.showMessageDialog(null,
			"Mxtool failed to register the tool.",
			"Tool Registration Failed", JOptionPane.ERROR_MESSAGE);
	    } else {
		JOptionPane.showMessageDialog(null,
			"Tool Registration Succeeded", "Note:",
			JOptionPane.INFORMATION_MESSAGE);
	    }
	} catch (IOException ioe) {
	    JOptionPane.showMessageDialog(null, ioe.getMessage(), "I/O Error",
		    JOptionPane.ERROR_MESSAGE);
	} catch (InterruptedException ex) {
	    // do nothing
	}
    }
}
