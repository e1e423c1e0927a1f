package com.hp.mx.gui.debug_gui;

import com.hp.mx.utilities.MxManagerInitialization;
import com.hp.mx.utilities.debug.MxTracer;

import gnu.getopt.Getopt;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * GUI program used to display and toggle the debug tracer states
 * of the daemons.
 *
 */
public class MxDebugMain
{
	/**
	 * Constructor calls must stay on the frame-building path: debugPane, getTitle and the option
	 * helpers all log through this tracer.
	 */
	private static MxTracer DEBUG = new MxTracer(
		com.hp.mx.gui.debug_gui.MxDebugMain.class);

	// names of the daemons.
	public static final String DAEMON_DTF = "DTF";
	public static final String DAEMON_DOMAIN = "DOMAIN";
	public static final String DAEMON_AGENT = "AGENT";

	//Runtime Attributes
	private static final String TITLE_WINDOW = "MX Daemon Debug Utility";
	private static final String TITLE_DTF = "DTF Tracers";
	private static final String TITLE_AGENT = "Agent and Log Manager Tracers";
	private static final String TITLE_DOMAIN = "Domain Manager Tracers";
	private static String ourLookAndFeel = null;

	// constants relating to lookAndFeel
	private static final String LF_MOTIF = "m";
	private static final String LF_WINDOWS = "w";
	private static final String LF_JAVA_METAL = "j";

	// string describing the usage of MxDebugMain
	private static final String[] USAGE = {
		"usage: mxdbgui -l lookAndFeel",
		"",
		"where lookAndFeel is: ",
		" m - Motif",
		" w - Windows",
		" j - Java Metal",
		""
	};

	/**
	 * One tab per daemon is added to this pane in the constructor.
	 */
	private JTabbedPane myTabbedPane = new JTabbedPane(JTabbedPane.TOP);
	private JFrame myFrame = new JFrame(TITLE_WINDOW);

	/*************************************************************************
	 * Public methods
	 *************************************************************************/

	/**
	 * The MxDebugMain default constructor initializes the frame through
	 * using {@link #debugPane(String)}
	 *
	 */
	public MxDebugMain()
	{
		// exit application when we close window
		myFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// exit application when we close window 2
		myFrame.addWindowListener(new WindowAdapter() {
			// Exits with status 0 on window close, matching the Close button.
			public void windowClosing(WindowEvent e) {System.exit(0);}});

		// Set all the attributes of the main frame, then show it to the user.
		Container contentPane = myFrame.getContentPane();
		contentPane.add(myTabbedPane, BorderLayout.CENTER);
		// Add a tab for each daemon or 'program'
		myTabbedPane.add(debugPane(DAEMON_AGENT),getTitle(DAEMON_AGENT));
		myTabbedPane.add(debugPane(DAEMON_DOMAIN),getTitle(DAEMON_DOMAIN));
		myTabbedPane.add(debugPane(DAEMON_DTF),getTitle(DAEMON_DTF));
		myFrame.pack();
		myFrame.show();
	}

	/*************************************************************************
	 * Private methods and variables
	 *************************************************************************/

	/**
	 * Creates a comprehensive Panel describing the tracer information about the
	 * daemon passed as a string containing the daemon name.
	 */
	private JPanel debugPane(String daemonName)
	{
		JPanel jp     = new JPanel();
		jp.setLayout(new BorderLayout());

		// initialize components Table model and table
		JLabel msgLabel = new JLabel("Status messages appear here.",SwingConstants.LEFT);
		// The model writes its status text into msgLabel, so the label must exist before the model
		// is built.
		MxDebugTableModel debugTableModel = new MxDebugTableModel(daemonName,msgLabel);
		JTable table  = new JTable(debugTableModel);

		// size of table
		table.setPreferredScrollableViewportSize(new Dimension(500,200));

		// column sizing
		TableColumn column = table.getColumnModel().getColumn(0);
		column.setPreferredWidth(150);
		column = table.getColumnModel().getColumn(1);
		column.setPreferredWidth(10);

		// make headers bigger by resetting the header font size.
		JTableHeader tHdr = table.getTableHeader();
		Font fnt = tHdr.getFont();
		// Keeps the header's font family and enlarges it by 4 points, e.g. 12 becomes 16.
		tHdr.setFont(new Font(fnt.getName(), Font.BOLD, fnt.getSize()+4));

		// add the table inside a scroll pane
		JScrollPane scrollPane = new JScrollPane(table);
		jp.add(scrollPane,BorderLayout.CENTER);

		// Cluster buttons in bottom panel.
		JPanel bottomPanel = new JPanel(new GridLayout(2,0));
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		bottomPanel.add(buttonPanel);

		// add the label to display status messages.
		msgLabel.setBorder(
			BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(5,5,5,5),
				BorderFactory.createLoweredBevelBorder()));
		bottomPanel.add(msgLabel);

		// create the buttons
		JButton closeButton       = new JButton("Close");
		JButton refreshButton     = new JButton("Refresh");
		JButton shutdownButton    = new JButton("Shutdown");
		JButton clearAllButton    = new JButton("Clear All");
		JButton enableAllButton   = new JButton("Enable All");

		// set mnemonics for each button.
		closeButton.setMnemonic('C');
		refreshButton.setMnemonic('R');
		shutdownButton.setMnemonic('S');
		// 'L' is used because 'C' is already taken by Close.
		clearAllButton.setMnemonic('L');
		enableAllButton.setMnemonic('E');

		// hook up listeners to buttons...
		closeButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					System.exit(0);
				}
			});

		refreshButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Refresh rereads tracer states for this tab's daemon only.
					debugTableModel.updateTracers();
				}
			});

		shutdownButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JOptionPane.showMessageDialog(msgLabel,
						"Shutdown is currently an unimplemented feature","Sorry!",
						JOptionPane.INFORMATION_MESSAGE);
				}
			});

		clearAllButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Clear All and Enable All apply to every tracer in this tab's daemon only.
					debugTableModel.setAllTracers(new Boolean(false));
				}
			});

		enableAllButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					debugTableModel.setAllTracers(new Boolean(true));
				}
			});

		// add close button
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(closeButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(10,10)));

		// add refresh button
		buttonPanel.add(refreshButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(10,10)));

		// add shutdown
		buttonPanel.add(shutdownButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(10,10)));

		// add clear all button.
		buttonPanel.add(clearAllButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(10,10)));

		// add enable all button.
		buttonPanel.add(enableAllButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(10,10)));

		// finish up: add bottom panel to jp (main panel)
		jp.add(bottomPanel, BorderLayout.SOUTH);
		return jp;
	}

	/**
	 * Method prints USAGE to standard error
	 */
	private static void printUsage()
	{
		for (int k=0; k < USAGE.length; k++)
			System.err.println(USAGE[k]);
	}

	/**
	 * Processes command line arguments places them into globals
	 */
	private static void setCmdLineOptions(String[] args)
	{
		DEBUG.enter("setCmdLineOptions");

		//init vars used by getopt method
		Getopt	getOptsParser = null;
		// Getopt returns -1 when no options remain.
		int 	c = 0;

		// Get Command-Line Parser and initialize it
		String optionString = "l:";

		// "l:" means -l requires an argument; other switches are ignored by the switch below.
		getOptsParser = new Getopt("mxdbgui", args, optionString);
		getOptsParser.setOpterr(false); //suppress terminal error messages

		// Loop thru the arguments - handling any switches found in arg.
		while ((c = getOptsParser.getopt()) != -1) {
			DEBUG.log("c: '"+(char)c+"'");
			switch (c) {
				case 'l':
					ourLookAndFeel = getOptsParser.getOptarg();
					break;
			}
		}

		// Validate ourLookAndFeel
		if (  null != ourLookAndFeel &&
			0 != ourLookAndFeel.compareTo(LF_MOTIF) &&
			0 != ourLookAndFeel.compareTo(LF_WINDOWS) &&
			0 != ourLookAndFeel.compareTo(LF_JAVA_METAL))
		{
			printUsage();
			System.exit(1);
		}

		DEBUG.exit("setCmdLineOptions");
	}

	/**
	 *  Set the Look & Feel to that requested by the user or, if there's
	 * no user supplied LF, set it to the system default.
	 *
	 **/
	private static void setGUILookAndFeel()
	{
		DEBUG.enter("setGUILookAndFeel");
		String lookAndFeel;

		// With -l missing, the platform's own look and feel is used.
		lookAndFeel = UIManager.getSystemLookAndFeelClassName();
		if (null == ourLookAndFeel)
			lookAndFeel = UIManager.getSystemLookAndFeelClassName();
		else if (0 == ourLookAndFeel.compareTo(LF_MOTIF))
            lookAndFeel = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
		else if (0 == ourLookAndFeel.compareTo(LF_WINDOWS))
            lookAndFeel = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
		else if (0 == ourLookAndFeel.compareTo(LF_JAVA_METAL))
			lookAndFeel = "javax.swing.plaf.metal.MetalLookAndFeel";
		else
			assert false;
		try {
			DEBUG.log("lookAndFeel: "+lookAndFeel);
			UIManager.setLookAndFeel(lookAndFeel);
		}
		catch ( Exception e ) {
			e.getMessage();
		}

		DEBUG.exit("setGUILookAndFeel");
	}

	/**
	 *  Returns the tab title for the given daemon name.
	 */
	private static String getTitle(String daemonName)
	{
		DEBUG.enter("getFrameTitle");
		// Returned for any name that is not one of the three daemon constants.
		String retTitle="Unknown Daemon";

		if      (daemonName.equals(DAEMON_DTF))
			retTitle = TITLE_DTF;
		else if (daemonName.equals(DAEMON_AGENT))
			retTitle = TITLE_AGENT;
		else if (daemonName.equals(DAEMON_DOMAIN))
			retTitle = TITLE_DOMAIN;

		DEBUG.exit("getFrameTitle");
		return retTitle;
	}

	/**
	 * Main function that makes this into a completely independent exec. Creates a new
	 * instance of MxDebugMain with NO parameters.
	 */
	public static void main (String[] args)
	{
		// Tracing must be initialised before options are parsed, since setCmdLineOptions already
		// logs.
		MxManagerInitialization.initDebug("mxdbgui");
		setCmdLineOptions(args);
		// Look and feel must be set before the frame is built, or the components keep the earlier
		// one.
		setGUILookAndFeel();
		new MxDebugMain();
		// no loop is needed here; the window keeps the application running
		// until it is closed.
	}
}
