/*
 * Builds an abstract Swing panel for entering range criteria and collecting them into a list. The
 * top area shows one row per selection mode, each pairing a radio button and label with an input
 * panel that the subclass supplies. The bottom area holds the list of added entries and the Add,
 * Remove, OK and Cancel buttons. The field tpSelection holds the active mode code and is the
 * shared state: radio clicks update it, clicking or focusing an input field clicks the matching
 * radio, and Add passes it to getDMInstance. Double-clicking a list entry hands that entry to
 * setDMSelection and switches back to its mode.
 */
package com.hp.mx.portal.applet.querywizard.criteria;

import com.hp.mx.portal.applet.baseapplet.WbemPanel;
import com.hp.mx.portal.applet.utilities.MapleFonts;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.border.TitledBorder;

/* ---------------------------------------------------------------
 * This panel is used to select range for different selection modes.
 * The selection modes currently supported are:
 * Greater Than (GT)
 * Less Than (LT)
 * Range (RG)
 * Greater Than - Extension (GT2)
 * Less Than - Extension (LT2)
 * ---------------------------------------------------------------
 */
public abstract class SelectRange
	extends WbemPanel

{

	final protected static String START_TEXT = "From:";
	final protected static String END_TEXT = "To:";
	final protected static String GREATER_TEXT = "Selection     >";
	final protected static String LESS_TEXT = "Selection     <";
	final protected static String RL_TEXT = "Range List: (entries are logically OR'ed)";
	final protected static String ADD_TEXT = "Add";
	final protected static String MODIFY_TEXT = "Modify";
	final protected static String REMOVE_TEXT = "Remove";
	final protected static String OK_TEXT = "OK";
	final protected static String CANCEL_TEXT = "Cancel";
	final protected static String HELP_TEXT = "Help";


	/**
	 * Action commands of the bottom buttons, matched by string in SRListener.actionPerformed.
	 */
	final protected static String CMD_ADD = "ADD";
	final protected static String CMD_REMOVE = "REMOVE";
	final protected static String CMD_OK = "OK";
	final protected static String CMD_CANCEL = "CANCEL";
	final protected static String CMD_HELP = "HELP";

	/**
	 * Radio button commands, handled in TopPanelJRListener, which maps them to tpSelection codes:
	 * GT to 12, RG to 16, LT to 13, LT2 to 17 and GT2 to 18.
	 */
	final protected static String CMD_GT = "GT";
	final protected static String CMD_RG = "RG";
	final protected static String CMD_LT = "LT";
	final protected static String CMD_GT2 = "GT2";
	final protected static String CMD_LT2 = "LT2";


	// Internal variables
	protected Color bColor = Color.lightGray;
	/**
	 * Backs rList and is null until getRLPanel runs; setListModel can later replace it with
	 * another DefaultListModel.
	 */
	protected DefaultListModel rdm = null;
	protected JList rList;
	/**
	 * Input panels returned by the subclass getters; gt2Panel and lt2Panel may be null, and their
	 * rows and radios exist only when they are not.
	 */
	private WbemPanel gtPanel;
	private WbemPanel rgPanel;
	private WbemPanel ltPanel;
	private WbemPanel gt2Panel;
	private WbemPanel lt2Panel;

	/**
	 * Radios by mode: sjr1 GT, sjr2 RG, sjr3 LT, sjr4 LT2, sjr5 GT2; sjr4 and sjr5 stay null when
	 * their panels are absent.
	 */
	private JRadioButton sjr1;
	private JRadioButton sjr2;
	private JRadioButton sjr3;
	private JRadioButton sjr4;
	private JRadioButton sjr5;

	/**
	 * The OK button, kept enabled only while the list has entries; setOKButton needs it to be
	 * created by getCBPanel first.
	 */
	private JButton OKPanel = null;

	/**
	 * Makes the mode radios mutually exclusive.
	 */
	private ButtonGroup ChoicePanel_tp;
	// Selection modes: 12 = GT, 13 = LT, 16 = RG, 17 = LT2, 18 = GT2
	private int tpSelection = 16;


	/**
	 * init runs before setDefaultUI, so whatever the subclass sets up there is ready when the
	 * panel and label getters are called; subclass field initializers have not run yet at this
	 * point, as Java runs them only after the super constructor returns.
	 */
	public SelectRange()
	{
		init();
		String title = new String("Range ");
		setDefaultUI(title);

	} // SelectRange(...)

	/**
	 * The title is "Range" plus two spaces followed by titleExt, and it also goes to getSEPanel.
	 */
	public SelectRange(String titleExt)
	{

		init();
		String title = new String("Range  " + titleExt);
		setDefaultUI(title);
	} // SelectRange(...)

	abstract protected void init();
	abstract protected void setSRModel(SRModel mm);
	abstract protected SRModel getSRModel();

	abstract protected WbemPanel getSEPanel(String label);
	abstract protected String getSELabel();
	abstract protected WbemPanel getGTPanel();
	abstract protected String getGTLabel();
	abstract protected WbemPanel getLTPanel();
	abstract protected String getLTLabel();
	abstract protected WbemPanel getGT2Panel();
	abstract protected String getGT2Label();
	abstract protected WbemPanel getLT2Panel();
	abstract protected String getLT2Label();

	/**
	 * The subclass loads a double-clicked list entry back into its inputs here, and builds a new
	 * entry for a mode code from them; entries must be BaseSRDataModel, because addAction and
	 * listSelectAction cast to it.
	 */
	abstract protected void setDMSelection(Object selection);
	abstract protected Object getDMInstance(int selection);

	abstract protected void performOKAction();
	abstract protected void performCancelAction();
	abstract protected void performHelpAction();

	protected void setDefaultUI(String title)
	{
		// The top panel is built before getSelPanel, so rdm does not yet exist while the rows are
		// laid out.
		setLayout(new BorderLayout());
		add(getTopPanel(title), BorderLayout.NORTH);
		add(getSelPanel(), BorderLayout.CENTER);
	} // setDefaultUI()

	protected WbemPanel getTopPanel(String title)
	{
		// Fetches the four optional panels first; when all of them are null the layout falls back
		// to getSpeicalTopPanel, which has no radios.
		gtPanel = getGTPanel();
		ltPanel = getLTPanel();
		gt2Panel = getGT2Panel();
		lt2Panel = getLT2Panel();
		if ((gtPanel == null) & (ltPanel == null) & (gt2Panel == null) & (lt2Panel == null))
			return getSpeicalTopPanel(title);

		WbemPanel topPanel = new WbemPanel()
		{
			public Dimension getPreferredSize()
			{
				Dimension d;
				// Three rows fit in 120 pixels; an LT2 or GT2 row raises the height to 200.
				if ((gt2Panel == null) && (lt2Panel == null))
					d = new Dimension(550, 120);
				else
					d = new Dimension(550, 200);

				return d;
			}
		};

		topPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), title));
		GridBagLayout gridBag = new GridBagLayout();

		topPanel.setLayout(gridBag);
		GridBagConstraints labelGrid = new GridBagConstraints();
		GridBagConstraints textGrid = new GridBagConstraints();

		// Setup the costraints for the label components
		labelGrid.gridx = 0;
		// Labels sit in column 0 with a small weight, so the input panels in column 1 (weight 1.0)
		// take most of the extra width.
		labelGrid.gridy = 0;
		labelGrid.weightx = 0.05;
		labelGrid.anchor = GridBagConstraints.WEST;

		// Setup the constraints for the textfield components
		textGrid.weightx = 1.0;
		textGrid.gridwidth = 1;
		textGrid.anchor = GridBagConstraints.WEST;

		// One listener serves every radio and tells them apart by action command.
		TopPanelJRListener jHandle = new TopPanelJRListener();

		// Add the GT Label and text field
		sjr1 =  new JRadioButton()
		{
			public Dimension getPreferredSize()
			{
				return new Dimension(14, 20);
			}
		};
		// Label cell for row 0; each radio keeps a fixed 14x20 size so that all rows line up.
		WbemPanel labelPanel = getRadioPanel(sjr1, getGTLabel());
		gridBag.setConstraints(labelPanel, labelGrid);
		topPanel.add(labelPanel);

		// Clicks on the GT panel's labels and text fields, or focus on its text fields, select
		// mode 12 through selectComponent.
		setupSCListener(gtPanel, 12);

		sjr1.setActionCommand(CMD_GT);
		sjr1.addActionListener(jHandle);
		textGrid.gridx = 1;
		textGrid.gridy = 0;
		gridBag.setConstraints(gtPanel, textGrid);
		topPanel.add(gtPanel);

		// Add the RG Label and text field
		rgPanel = getSEPanel(title);
		// rgPanel comes from getSEPanel with the title, unlike the other panels fetched at the
		// start; it fills row 1.
		labelGrid.gridx = 0;
		labelGrid.gridy = 1;
		sjr2 = new JRadioButton()
		{
			public Dimension getPreferredSize()
			{
				return new Dimension(14, 20);
			}
		};
		labelPanel = getRadioPanel(sjr2, getSELabel());
		gridBag.setConstraints(labelPanel, labelGrid);
		topPanel.add(labelPanel);

		// Clicks or focus in the range panel select mode 16.
		setupSCListener(rgPanel, 16);

		sjr2.setActionCommand(CMD_RG);
		sjr2.addActionListener(jHandle);
		textGrid.gridx = 1;
		textGrid.gridy = 1;
		gridBag.setConstraints(rgPanel, textGrid);
		topPanel.add(rgPanel);

		// Add the LT Label and text field
		labelGrid.gridx = 0;
		labelGrid.gridy = 2;
		sjr3 = new JRadioButton()
		{
			public Dimension getPreferredSize()
			{
				return new Dimension(14, 20);
			}
		};
		labelPanel = getRadioPanel(sjr3, getLTLabel());
		gridBag.setConstraints(labelPanel, labelGrid);
		topPanel.add(labelPanel);

		// Clicks or focus in the LT panel select mode 13.
		setupSCListener(ltPanel, 13);

		sjr3.setActionCommand(CMD_LT);
		sjr3.addActionListener(jHandle);
		textGrid.gridx = 1;
		textGrid.gridy = 2;
		gridBag.setConstraints(ltPanel, textGrid);
		topPanel.add(ltPanel);

		// Add the LT2 Label and text field
		if (lt2Panel != null)
		{
			// Row 3 goes to LT2 only when lt2Panel exists.
			labelGrid.gridx = 0;
			labelGrid.gridy = 3;
			sjr4 = new JRadioButton()
			{
				public Dimension getPreferredSize()
				{
					return new Dimension(14, 20);
				}
			};
			labelPanel = getRadioPanel(sjr4, getLT2Label());
			gridBag.setConstraints(labelPanel, labelGrid);
			topPanel.add(labelPanel);

			// Clicks or focus in the LT2 panel select mode 17.
			setupSCListener(lt2Panel, 17);

			sjr4.setActionCommand(CMD_LT2);
			sjr4.addActionListener(jHandle);
			textGrid.gridx = 1;
			textGrid.gridy = 3;
			gridBag.setConstraints(lt2Panel, textGrid);
			topPanel.add(lt2Panel);
		}

		// Add the GT2 Label and text field
		if (gt2Panel != null)
		{
			// GT2 moves down a row when LT2 exists: row 4 with LT2, otherwise row 3.
			labelGrid.gridx = 0;
			if (lt2Panel != null)
				labelGrid.gridy = 4;
			else
				labelGrid.gridy = 3;
			sjr5 = new JRadioButton()
			{
				public Dimension getPreferredSize()
				{
					return new Dimension(14, 20);
				}
			};
			labelPanel = getRadioPanel(sjr5, getGT2Label());
			gridBag.setConstraints(labelPanel, labelGrid);
			topPanel.add(labelPanel);

			// Clicks or focus in the GT2 panel select mode 18.
			setupSCListener(gt2Panel, 18);

			sjr5.setActionCommand(CMD_GT2);
			sjr5.addActionListener(jHandle);
			textGrid.gridx = 1;
			if (lt2Panel != null)
				textGrid.gridy = 4;
			else
				textGrid.gridy = 3;
			gridBag.setConstraints(gt2Panel, textGrid);
			topPanel.add(gt2Panel);
		}

		ChoicePanel_tp = new ButtonGroup();
		ChoicePanel_tp.add(sjr1);
		ChoicePanel_tp.add(sjr2);
		ChoicePanel_tp.add(sjr3);
		if (lt2Panel != null)
			ChoicePanel_tp.add(sjr4);
		if (gt2Panel != null)
			ChoicePanel_tp.add(sjr5);

		// Setting the group selection fires no action event, so the starting state is applied by
		// hand: RG is selected, its panel enabled, the rest disabled, and tpSelection is 16.
		ButtonModel tb = sjr2.getModel();
		ChoicePanel_tp.setSelected(tb, true);
		disableTPPortion(gtPanel);
		disableTPPortion(ltPanel);
		if (lt2Panel != null)
			disableTPPortion(lt2Panel);
		if (gt2Panel != null)
			disableTPPortion(gt2Panel);

		enableTPPortion(rgPanel);
		tpSelection = 16;

		return topPanel;

	} // getTopPanel()

	/**
	 * With no radio buttons and no SCListener wiring, only the range label and rgPanel are shown
	 * in a single 70-pixel row, and the mode is fixed at 16.
	 */
	protected WbemPanel getSpeicalTopPanel(String title)
	{
		WbemPanel topPanel = new WbemPanel()
		{
			public Dimension getPreferredSize()
			{
				Dimension d = new Dimension(550, 70);
				return d;
			}
		};

		topPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), title));
		GridBagLayout gridBag = new GridBagLayout();

		topPanel.setLayout(gridBag);
		GridBagConstraints labelGrid = new GridBagConstraints();
		GridBagConstraints textGrid = new GridBagConstraints();

		// Setup the costraints for the label components
		labelGrid.gridx = 0;
		labelGrid.gridy = 0;
		labelGrid.weightx = 0.05;
		labelGrid.anchor = GridBagConstraints.WEST;

		// Setup the constraints for the textfield components
		textGrid.weightx = 1.0;
		textGrid.gridwidth = 1;
		textGrid.gridx = 1;
		textGrid.gridy = 0;
		textGrid.anchor = GridBagConstraints.WEST;


		// Add the RG Label and text field
		WbemPanel labelPanel = getLabelPanel(getSELabel());
		gridBag.setConstraints(labelPanel, labelGrid);
		topPanel.add(labelPanel);

		rgPanel = getSEPanel(title);
		gridBag.setConstraints(rgPanel, textGrid);
		topPanel.add(rgPanel);

		tpSelection = 16;

		return topPanel;

	} // getSpeicalTopPanel()

	/**
	 * Lays out a radio followed by its label, flowing left in a fixed 160x25 cell; the FlowLayout
	 * replaces the GridLayout set just before it.
	 */
	private WbemPanel getRadioPanel(JRadioButton jr, String textLabel)
	{
		WbemPanel tPanel = new WbemPanel()
		{
			public Dimension getPreferredSize()
			{
				return new Dimension(160, 25);
			}
		};
		tPanel.setLayout(new GridLayout(1, 1));
		tPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		tPanel.add(jr);
		JLabel tl = getFWLabel(textLabel);
		tPanel.add(tl);

		return tPanel;
	} // getRadioPanel

	/**
	 * Same as getRadioPanel but with only a label in a 120-pixel cell, for the radio-less layout.
	 */
	private WbemPanel getLabelPanel(String textLabel)
	{
		WbemPanel tPanel = new WbemPanel()
		{
			public Dimension getPreferredSize()
			{
				return new Dimension(120, 25);
			}
		};
		tPanel.setLayout(new GridLayout(1, 1));
		tPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		JLabel tl = getFWLabel(textLabel);
		tPanel.add(tl);

		return tPanel;
	} // getLabelPanel

	/**
	 * Returns the toString of each list entry in list order; the result is an empty Vector when
	 * rdm is null or has no entries.
	 */
	public Vector getSelectionStringList()
	{

		Vector svl = new Vector(1);
		if (rdm != null)
		{
			int count = rdm.getSize();
			Object o = null;
			for (int i=0; i<count; i++)
			{
				o = rdm.getElementAt(i);
				svl.addElement(o.toString());
			}
		}
		return svl;

	} // getSelectionStringList()

	public Insets getInsets()
	{
		// A 5-pixel margin on every side.
		Insets pInsets = new Insets(5, 5, 5, 5);

		return pInsets;
	} // getInsets()

	/**
	 * Labels use the control font in black, so disableTPPortion and enableTPPortion can recolour
	 * them later.
	 */
	protected JLabel getFWLabel(String text)
	{
		Font f = MapleFonts.controlFont();
		FontMetrics fm = getFontMetrics(f);
		fm.stringWidth(text);
		JLabel jl = new JLabel(text);
		jl.setFont(f);
		jl.setForeground(Color.black);
		return jl;

	} // gerFWLalbel(...)

	protected WbemPanel getSelPanel()
	{
		// List title at the top, the list in the centre, the buttons to its right.
		WbemPanel selPanel = new WbemPanel();
		selPanel.setLayout(new BorderLayout());
		JLabel rsText = new JLabel(RL_TEXT);
		selPanel.add(rsText, BorderLayout.NORTH);
		selPanel.add(getRLPanel(), BorderLayout.CENTER);
		selPanel.add(getCBPanel(), BorderLayout.EAST);

		return selPanel;
	} // getSelPanel()

	protected WbemPanel getCBPanel()
	{
		// This panel holds the Add, Remove, OK and Cancel buttons.
		WbemPanel cb = new WbemPanel()
		{
			public Dimension getPreferredSize()
			{
				Dimension d = new Dimension(120, 200);
				return d;
			}
		};

		// Setup layout with 1 column with unequal sizes rows
		cb.setLayout(new GridBagLayout());

		// A single column of buttons at rows 0 to 3, stretched horizontally with 2-pixel gaps.
		GridBagConstraints gb = new GridBagConstraints();
		gb.insets = new Insets(2,2,2,2);
		gb.fill = GridBagConstraints.HORIZONTAL;
		gb.gridwidth = 1;

		// Create a listener for the currentbuttons that will be used
		// in this panel
		SRListener cbl = new SRListener();

		// Set up constraints for First JButton
		gb.gridx = 0;
		gb.gridy = 0;
		cb.add(getCBElement(ADD_TEXT, CMD_ADD, cbl), gb);

		gb.gridy = 1;
		cb.add(getCBElement(REMOVE_TEXT, CMD_REMOVE, cbl), gb);

		gb.gridy = 2;
		OKPanel = getCBElement(OK_TEXT, CMD_OK, cbl);
		cb.add(OKPanel, gb);
		// getSelPanel creates rdm through getRLPanel just before this call, so on the first build
		// the list is empty and OK starts disabled.
		if ((rdm != null) &&(rdm.getSize() > 0))
			OKPanel.setEnabled(true);
		else
			OKPanel.setEnabled(false);

		gb.gridy = 3;
		cb.add(getCBElement(CANCEL_TEXT, CMD_CANCEL, cbl), gb);

		return cb;

	} // getCBPanel()

	protected void setOKButton(boolean val)
	{
		// Changes the button only when the state actually differs.
		if (OKPanel.isEnabled() != val)
			OKPanel.setEnabled(val);

	} // setOKButton()

	protected JButton getCBElement(String text, String cmdToken, SRListener sl)
	{

		// Every button gets a fixed 100x25 preferred size.
		JButton cbButton = new JButton(text)
		{
			public Dimension getPreferredSize()
			{
				Dimension d = new Dimension(100, 25);
				return d;
			}
		};
		cbButton.setActionCommand(cmdToken);
		cbButton.addActionListener(sl);
		return cbButton;

	} // getCBElement()

	protected JScrollPane getRLPanel()
	{

		// Each call makes a new list and model and replaces rList and rdm; the mouse listener acts
		// on double-clicks.
		rList = new JList();
		rdm = new DefaultListModel();
		rList.setModel(rdm);
		rList.addMouseListener(new SRListListener());
		JScrollPane rPanel = new JScrollPane(rList);
		return rPanel;
	} // getRLPanel()

	protected void setListModel(ListModel lm)
	{
		// The model must be a DefaultListModel because of the cast; when rList is not built yet,
		// nothing changes, rdm included.
		if (rList != null)
		{
			rList.setModel(lm);
			rdm = (DefaultListModel)lm;
		}
	} // setListModel(ListModel lm)

	protected ListModel getListModel()
	{
		return rdm;
	}

	private void listSelectAction(MouseEvent e)
	{

		// locationToIndex returns the nearest entry to the point, and -1 only when the list is
		// empty.
		int index = rList.locationToIndex(e.getPoint());
		Object d = null;
		BaseSRDataModel bdm = null;
		if (index != -1)
		{
			d = rdm.getElementAt(index);

			if (d != null)
			{
				// The entry's values are loaded first, then the radio for its stored mode is
				// clicked; codes other than the five known ones leave the mode unchanged.
				setDMSelection(d);
				bdm = (BaseSRDataModel)d;
				if (bdm.getSelectedDataMode() == 16)
					makeRGPanelAlive();
				else
				if (bdm.getSelectedDataMode() == 12)
					makeGTPanelAlive();
				else
				if (bdm.getSelectedDataMode() == 13)
					makeLTPanelAlive();
				else if (bdm.getSelectedDataMode() == 17)
					makeLT2PanelAlive();
				else if (bdm.getSelectedDataMode() == 18)
					makeGT2PanelAlive();

			}
		}
	} // listSelectAction()

	public int getChoiceSelected()
	{
		return tpSelection;
	} // getChoiceSelected()

	public void makeRGPanelAlive()
	{
			// doClick fires the radio's action event, so TopPanelJRListener switches panels and
			// tpSelection just as a user click would.
			sjr2.grabFocus();
			sjr2.doClick();
	} // makeRGPanelAlive()

	public void makeGTPanelAlive()
	{
		sjr1.doClick();
		sjr1.grabFocus();


	} // makeGTPanelAlive()

	public void makeLTPanelAlive()
	{
		sjr3.grabFocus();
		sjr3.doClick();

	} // makeLTPanelAlive()

	public void makeLT2PanelAlive()
	{
		sjr4.doClick();
		sjr4.grabFocus();

	} // makeLT2PanelAlive()

	public void makeGT2PanelAlive()
	{
		sjr5.doClick();
		sjr5.grabFocus();


	} // makeGT2PanelAlive()

	// Action handling



	private void addAction()
	{

		// Builds an entry for the current mode and checks it: 0 passes, -1 to -4 show a message
		// and stop, and any other code carries on to the duplicate check.
		Object d = getDMInstance(tpSelection);
		BaseSRDataModel bdm = (BaseSRDataModel)d;
		int inputCheck = bdm.isInputValid();
		if (inputCheck == 0)
			;
		else
		if (inputCheck == -1)
		{
			messageBox("Input value is invalid.");
			return;
		}
		else
		if (inputCheck == -2)
		{
			messageBox("Input range is invalid.");
			return;
		}
		else
		if (inputCheck == -3)
		{
			messageBox("The \"From\" field is invalid.");
			return;
		}
		else
		if (inputCheck == -4)
		{
			messageBox("The \"To\" field is invalid.");
			return;
		}

		// Duplicates are detected by comparing toString values with existing entries.
		int count = rdm.getSize();
		Object o = null;
		boolean matchedFlag = false;
		for (int i=0; i<count; i++)
		{
			o = rdm.getElementAt(i);
			if (o != null)
			{
				if (o.toString().equals(d.toString()))
				{
					matchedFlag = true;
					break;
				}
			}

		}

		if (matchedFlag == false)
			rdm.addElement(d);
		else
			messageBox("Duplicate entry.");
		// Enabling OK is correct even after a rejected duplicate, because a duplicate means the
		// list already had an entry.
		setOKButton(true);
	} // addAction

	public void messageBox(String message)
	{
		// An empty message shows no dialog.
		if (message.length() > 0)
			JOptionPane.showConfirmDialog(this, message, "Error", JOptionPane.DEFAULT_OPTION,
				JOptionPane.ERROR_MESSAGE);

	} // messageBox(String)

	private void removeAction()
	{

		// Removing an entry shifts the later indexes, so the lowest selected index is fetched
		// again after each removal until no selection is left.
		int index = -1;
		index = rList.getSelectedIndex();
		while (index != -1)
		{
			rdm.removeElementAt(index);
			index = rList.getSelectedIndex();
		}
		// OK stays enabled only while entries remain.
		setOKButton((rdm.getSize() != 0));


	}

	private void disableTPPortion(Container wp)
	{
		// Walks the panel tree recursively; every Swing component is a Container, so each one is
		// visited.
		wp.setEnabled(false);
		if (wp == null)
			return;

		JLabel tl = null;
		String tx = null;

		Component[] comps = wp.getComponents();
		for (int i=0; i<comps.length; i++)
		{

			if (comps[i] instanceof Container)
			{
				if (comps[i] instanceof JLabel)
				{
					// Labels are grayed but kept enabled; resetting the same text makes the label
					// repaint.
					tl = (JLabel)comps[i];
					tx = tl.getText();
					tl.setForeground(Color.gray);
					tl.setText(tx);
					tl.setEnabled(true);
				}
				if (comps[i] instanceof JTextField)
				{
					// Text fields scroll back to their start before being disabled.
					JTextField jtf = (JTextField)comps[i];
					jtf.setCaretPosition(0);
					jtf.setEnabled(false);
					jtf.updateUI();
				}
				else
				{
					comps[i].setEnabled(false);
				}

				disableTPPortion((Container)comps[i]);
			}
		}

	} // disableTPPortion()

	private void enableTPPortion(Container wp)
	{
		// Mirror of disableTPPortion: labels go black, and text fields and other components are
		// enabled.
		wp.setEnabled(true);
		if (wp == null)
			return;

		JLabel tl = null;
		String tx = null;

		Component[] comps = wp.getComponents();
		for (int i=0; i<comps.length; i++)
		{
			if (comps[i] instanceof Container)
			{
				if (comps[i] instanceof JLabel)
				{
					tl = (JLabel)comps[i];
					tx = tl.getText();
					tl.setForeground(Color.black);
					tl.setText(tx);
					tl.setEnabled(true);
				}

				if (comps[i] instanceof JTextField)
				{
					JTextField jtf = (JTextField)comps[i];
					jtf.setEnabled(true);
					jtf.setCaretPosition(0);
					jtf.updateUI();

				}
				else
				{
					comps[i].setEnabled(true);
				}

				enableTPPortion((Container)comps[i]);
			}
		}

	} // enableTPPortion()

	private void setupSCListener(Container wp, int selId)
	{
		// Walks the tree recursively; labels and text fields get the mouse listener, and text
		// fields also get the focus listener, so either action selects mode selId.
		if (wp == null)
			return;

		SCListener scl = new SCListener(selId);
		SCFocusListener scf = new SCFocusListener(selId);

		Component[] comps = wp.getComponents();
		for (int i=0; i<comps.length; i++)
		{
			if (comps[i] instanceof Container)
			{
				if ((comps[i] instanceof JLabel)||(comps[i] instanceof JTextField))
					comps[i].addMouseListener(scl);
				if (comps[i] instanceof JTextField)
					comps[i].addFocusListener(scf);

				setupSCListener((Container)comps[i], selId);
			}
		}

	} // setupSCListener()

	private void selectComponent(int selId)
	{
		// Returns early when the mode is already active, so clicks and focus changes inside the
		// active panel do not click its radio again.
		if (tpSelection == selId)
			return;

		switch (selId)
		{
			case 12:
				makeGTPanelAlive();
				break;

			case 13:
				makeLTPanelAlive();
				break;

			case 16:
				makeRGPanelAlive();
				break;

			case 17:
				makeLT2PanelAlive();
				break;

			case 18:
				makeGT2PanelAlive();
				break;

			default:
				// Unknown codes fall back to the range mode.
				makeRGPanelAlive();
				break;
		}

	} // selectComponent()

	/**
	 * Sends each bottom-button command to its action; OK, Cancel and Help go to the subclass.
	 */
	class SRListener
		implements ActionListener
	{

		public void actionPerformed(ActionEvent e)
		{
			// Event Handling here..add treatment of all buttons
			if (e.getActionCommand().equals(CMD_ADD))
				addAction();
			else
			if (e.getActionCommand().equals(CMD_REMOVE))
				removeAction();
			else
			if (e.getActionCommand().equals(CMD_OK))
				performOKAction();
			else
			if (e.getActionCommand().equals(CMD_CANCEL))
				performCancelAction();
			else
			if (e.getActionCommand().equals(CMD_HELP))
				performHelpAction();

		} // actionPerformed(...)

	} // SRListener

	class SRListListener
		extends MouseAdapter
	{

		public void mouseClicked(MouseEvent e)
		{
			// Any click count of 2 or more counts as a double-click.
			if (e.getClickCount() >= 2)
				listSelectAction(e);
		} // mouseClicked

	} // SRListListener()

	class TopPanelJRListener
		implements ActionListener
	{

		/**
		 * Each branch disables the other panels, enables the chosen one and records its code in
		 * tpSelection, the code that addAction later uses.
		 */
		public void actionPerformed(ActionEvent e)
		{
			// Event Handling here..add treatment of all buttons
			if (e.getActionCommand().equals(CMD_GT))
			{
				disableTPPortion(rgPanel);
				disableTPPortion(ltPanel);
				enableTPPortion(gtPanel);
				if (lt2Panel != null)
					disableTPPortion(lt2Panel);
				if (gt2Panel != null)
					disableTPPortion(gt2Panel);

				tpSelection = 12;

			}
			else
			if (e.getActionCommand().equals(CMD_RG))
			{
				disableTPPortion(gtPanel);
				disableTPPortion(ltPanel);
				enableTPPortion(rgPanel);
				if (lt2Panel != null)
					disableTPPortion(lt2Panel);
				if (gt2Panel != null)
					disableTPPortion(gt2Panel);

				tpSelection = 16;
			}
			else
			if (e.getActionCommand().equals(CMD_LT))
			{
				disableTPPortion(gtPanel);
				disableTPPortion(rgPanel);
				enableTPPortion(ltPanel);
				if (lt2Panel != null)
					disableTPPortion(lt2Panel);
				if (gt2Panel != null)
					disableTPPortion(gt2Panel);

				tpSelection = 13;
			}
			else
			if (e.getActionCommand().equals(CMD_LT2))
			{
				disableTPPortion(ltPanel);
				disableTPPortion(gtPanel);
				disableTPPortion(rgPanel);
				if (gt2Panel != null)
					disableTPPortion(gt2Panel);
				enableTPPortion(lt2Panel);

				tpSelection = 17;
			}
			else
			if (e.getActionCommand().equals(CMD_GT2))
			{
				disableTPPortion(ltPanel);
				disableTPPortion(gtPanel);
				disableTPPortion(rgPanel);
				if (lt2Panel != null)
					disableTPPortion(lt2Panel);
				enableTPPortion(gt2Panel);

				tpSelection = 18;
			}

		} // actionPerformed(...)

	} // TopPanelJRListener

	/**
	 * Carries the mode code of the panel it is attached to.
	 */
	class SCListener
		extends MouseAdapter
	{

		private int selId = 0;

		public SCListener(int selId)
		{
			this.selId = selId;
		} // SCListener()

		/**
		 * Acts on release, so the mode switches after the click on the field completes.
		 */
		public void mouseReleased(MouseEvent e)
		{
			selectComponent(selId);
		} // mouseReleased(MouseEvent)

	} // SCListener

	class SCFocusListener
		extends FocusAdapter
	{

		private int selId = 0;

		public SCFocusListener(int selId)
		{
			this.selId = selId;
		} // SCFocusListener()

		/**
		 * Tabbing into a field also switches to its mode.
		 */
		public void focusGained(FocusEvent e)
		{
			selectComponent(selId);
		} // focusGained(FocusEvent)

	} // SCFocusListener

} // class SelectRange
