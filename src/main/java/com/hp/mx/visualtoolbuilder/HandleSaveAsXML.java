/*
 * Saves the tool described by a ToolPanel to an XML file the user picks. Each action first
 * converts the panel through SIMDataInterface, then opens a save dialog that shows directories and
 * .xml files and forces an .xml suffix. It writes a one-element tool list through MxXMLFileHandler
 * in UTF-8 with the platform line separator. Each checked failure ends in an error dialog instead
 * of being passed on. The chosen file is kept in fileObj so a subclass can act on it afterwards.
 */
package com.hp.mx.visualtoolbuilder;

import com.hp.mx.core.group.MxInvalidGroupNameException;
import com.hp.mx.core.toolmanager.MxDuplicateFilePairException;
import com.hp.mx.core.toolmanager.MxInvalidFileCopyPairException;
import com.hp.mx.core.toolmanager.MxInvalidToolNameException;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.filter.MxInvalidFilterException;
import com.hp.mx.utilities.xml.MxXMLFileHandler;
import com.hp.mx.utilities.xml.MxXMLFileProcessingException;
import com.hp.mx.utilities.xml.MxXMLToolBinder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

public class HandleSaveAsXML implements ActionListener {

    private ToolPanel myToolPanel;

    private JFileChooser chooser;

    private File fileObj;

    /**
     * @param theToolPanel
     *            the tool panel to work with.
     */
    public HandleSaveAsXML(ToolPanel theToolPanel) {
	myToolPanel = theToolPanel;
	// One chooser serves every invocation, so the directory the user last browsed to is kept
	// between saves.
	chooser = new JFileChooser("/var/opt/mx/tools");
	chooser.setFileFilter(new FileFilter() {
	    public boolean accept(File F) {
		// Directories stay visible so the user can navigate; the suffix test is case-sensitive, so
		// TOOL.XML is hidden.
		return (F.isDirectory() || F.getName().endsWith(".xml"));
	    }

	    public String getDescription() {
		return "xml files";
	    }
	});
    }

    public void actionPerformed(ActionEvent e) {
	// no file until one is chosen in this run
	fileObj = null;
	try {
	    // The tool is built before the dialog opens, so name, category, file pair and filter
	    // errors are reported before any file is asked for.
	    MxTool theTool = SIMDataInterface.createToolObject(myToolPanel);
	    // Popup a save file dialog to get the file to be written
	    int returnVal = chooser.showSaveDialog(null);
	    if (returnVal == JFileChooser.APPROVE_OPTION) {
		fileObj = chooser.getSelectedFile();
		String fileName = fileObj.getName();
		// The check is case-sensitive: "mytool" becomes "mytool.xml", and "a.XML" becomes
		// "a.XML.xml".
		if (!fileName.endsWith(".xml")) {
		    fileObj = new File(fileObj.getPath() + ".xml");
		}
		// This creates or truncates the target file; the finally block closes it even when write
		// throws.
		FileOutputStream fWrt = new FileOutputStream(fileObj);
		MxXMLToolBinder binder = new MxXMLToolBinder();
		ArrayList toolList = new ArrayList();
		toolList.add(theTool);
		MxXMLFileHandler handler = new MxXMLFileHandler(binder);
		String lineSeparator = System.getProperty("line.separator");
		try {
		    handler.write(fWrt, toolList, lineSeparator, "UTF-8"); // throws
                                                            // MxXMLFileProcessingException
		} finally {
		    fWrt.close();
		}
		// Only reached once both write and close have succeeded.
		JOptionPane.showMessageDialog(null, "File:"
			+ fileObj.getPath(), "Done!",
			JOptionPane.INFORMATION_MESSAGE);
	    }
	} catch (MxInvalidGroupNameException eigne) {
	    JOptionPane.showMessageDialog(null, "Invalid Tool Category Name",
		    "Error", JOptionPane.ERROR_MESSAGE);
	} catch (MxInvalidToolNameException eitne) {
	    JOptionPane.showMessageDialog(null, "Invalid Tool Name", "Error",
		    JOptionPane.ERROR_MESSAGE);
	} catch (IOException ioe) {
	    // Failures to open, truncate or close the output file land here and are shown with the
	    // exception's own message.
	    JOptionPane.showMessageDialog(null, ioe.getMessage(), "I/O Error",
		    JOptionPane.ERROR_MESSAGE);
	} catch (MxXMLFileProcessingException mxfpe) {
	    JOptionPane.showMessageDialog(null, mxfpe.getMessage(), "I/O Error",
		    JOptionPane.ERROR_MESSAGE);
	} catch (MxInvalidFileCopyPairException mifcpe) {
	    JOptionPane.showMessageDialog(null, mifcpe.getMessage(),
		    "File Copy Pair Error", JOptionPane.ERROR_MESSAGE);
	} catch (MxDuplicateFilePairException mdfpe) {
	    JOptionPane.showMessageDialog(null, mdfpe.getMessage(),
		    "File Copy Pair Error", JOptionPane.ERROR_MESSAGE);
	} catch (MxInvalidFilterException mife) {
	    JOptionPane.showMessageDialog(null, mife.getMessage(),
		    "Tool Filter Error", JOptionPane.ERROR_MESSAGE);
	}
    }

    /**
     * Null when the dialog was cancelled or the panel could not be converted; otherwise the
     * approved file, including any added .xml suffix.
     */
    protected File getFile() {
	return fileObj;
    }
}
