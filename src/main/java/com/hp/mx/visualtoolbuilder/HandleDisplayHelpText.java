package com.hp.mx.visualtoolbuilder;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/**
 * Menu action that shows a help page from the class path in a non-modal dialog, built on first use
 * and reused after.
 */
public class HandleDisplayHelpText extends AbstractAction implements
	ActionListener {

    private Frame myParent = null; // passed in on constructor

    private String myHelpPath = null; // the path to the demo description file

    private JDialog myDialog = null; // created on first actionPerformed()

    /**
     * Constructs a descriptions object and associates it with a specific demo
     * help file. There is no time penalty incurred for the size of the actual
     * demo introduction file as the dialog window is only constructed if the
     * actionPerformed() method is called
     * 
     * @param theParent
     *            the parent frame for the dialog window
     * @param thePath
     *            the path to the file containing the description text
     */
    public HandleDisplayHelpText(Frame theParent, String thePath) {
	myParent = theParent;
	myHelpPath = thePath;
    }

    /*****************************************************************************
     *  INTERFACE METHODS    
     * ===================                                                                
     *                                                                            
     ***************************************************************************/

    /**
     * Handles the ActionListener Interface by popping up the description
     */
    public void actionPerformed(ActionEvent e) {
	// The dialog and its contents are built once; later clicks only show it again.
	if (myDialog == null) {
	    myDialog = new JDialog();
	    populateDialog();
	}
	myDialog.show();
    }

    /**
     * Takes care of all the housekeeping details for setting up the dialog
     * appearance
     */
    private void populateDialog() {
	// create a nice JTextPane & dump the contents of the file into it
	JTextPane txtPane = new JTextPane();
	try {
	    // The path is looked up as a system class path resource, so it must be a resource name
	    // such as the one TBGuiDriver passes.
	    txtPane.setPage(ClassLoader.getSystemResource(myHelpPath));
	} catch (IOException ioe) {
	    // A load failure is reported, but the dialog is still built and shown with an empty pane.
	    JOptionPane.showMessageDialog(myParent, ioe.getMessage(), "oops",
		    JOptionPane.ERROR_MESSAGE);
	}
	// add some features to the dialog
	myDialog.setTitle("Tool Introduction");
	myDialog.setModal(false);
	JScrollPane sPane = new JScrollPane(txtPane);
	// The option pane supplies the OK button; the scroll pane is its message.
	JOptionPane optionPane = new JOptionPane(sPane, JOptionPane.DEFAULT_OPTION);
	optionPane.setVisible(true);
	myDialog.getContentPane().add(optionPane);
	// Reaches into the option pane's layout: child 1 is taken as the button area and its first
	// child as OK, so a different pane layout breaks this cast.
	JButton OKButton = (JButton) ((Container) optionPane.getComponent(1))
		.getComponent(0);
	OKButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		// OK disposes the dialog; the next show() displays the same instance again.
		myDialog.dispose();
	    }
	});
	myDialog.setSize(600, 450);
	Utility.positionWindowOnScreen(myDialog);
    } // end method populateDialog
} // end class
