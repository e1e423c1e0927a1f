/*
 * A Swing panel that shows a node's CPU status: a titled, scrolling list of status bars, a
 * timestamp strip and a wrapped, read-only problems text area, all stacked in one fixed-size
 * column. The constructor runs jbInit once to build the nested BoxLayout panels with fixed
 * 401-pixel widths. After that, each call to AddElements rebuilds only the list: it formats the
 * title, sizes a fresh PanelScroll at 40 pixels per line, fills it with CmxStatusBar rows and
 * swaps it into the left panel in place of the old scroll pane. The timestamp label is not written
 * here; CpuDV sets its text after AddElements returns.
 */
package com.hp.clustermonitor.applet.cmx.cpu;

import com.hp.clustermonitor.applet.GlobalGUISymbols;
import com.hp.clustermonitor.applet.cmx.CmxStatusBar;
import com.hp.clustermonitor.applet.cmx.PanelScroll;
import com.hp.clustermonitor.cmx.InternalStatus;
import com.hp.clustermonitor.cmx.cpucmx.CpuElem;
import com.hp.clustermonitor.cmx.properties.NodeThresholds;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;

/**
 * Users display for CPU data display for aggregate data viewer. Shows information from all cpus.
 *
 * @see				com.hp.clustermonitor.applet.cmx.cpu.CpuDV
 */

public class CpuDataFrame extends JPanel

{

   /**
    *  debugging
    *  @see com.hp.mx.utilities.DebugOutput
    */

   public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUICpuCmxDv");


   /**
    * Static, so one flag is shared by every instance; it turns true after the first jbInit that
    * finishes without throwing.
    */
   static boolean init = false;
   
   /**
    * Backgroung color. Initialized from Gui labels variable. 
    *
    */
   
   Color bkColor = GlobalGUISymbols.RedwoodBkColor;
   Color RedwoodBkColor = GlobalGUISymbols.RedwoodBkColor;
   Color bgColorGroupBoxHeader = GlobalGUISymbols.bgColorGroupBoxHeader;
   
   /**
    * Fonts. Initialized from Gui labels variable. 
    *
    */
   
   Font fontLabel = GlobalGUISymbols.fontLabel;
   Font fontGroupBoxHeader = GlobalGUISymbols.fontGroupBoxHeader;

   /**
    * Main panels for the graphical interface. 
    *
    */
   
   JPanel right = new JPanel();
   JPanel left = new JPanel();
   JPanel bot = new JPanel();
   JPanel time = new JPanel();
   JPanel pan = new JPanel();
   
   /**
    *  Text labels for the main panels.
	*
    */
   
   JLabel labelTitle = new JLabel();
   JLabel labelTimestamp = new JLabel();
   JLabel labelScrollpane = new JLabel();
   JLabel labelProbinf = new JLabel();
   
   /**
    *  Scroll pane holding the Cpus status bars.
	*
	*/
   
   JScrollPane scrollPane1 = new JScrollPane();
  
   /**
    *  Text area for displaying Problems.
	*
	*/
   
   JTextArea textArea1 = new JTextArea();
   JScrollPane textAreaScroll =
						   new JScrollPane (textArea1,
											ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
											ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
   
   /**
    *  Panel holding the status bars for each CPU in the Scroll  pane.
	*
	*/
   
   PanelScroll paneScroll;
   
   /**
    *  Big lines borders around some of the panels.
	*
	*/
   
   Border border1;
   
   /**
    *  Thin lines borders around some of the panels.
	*
	*/
   
   Border border2;
   
   /**
	*		Message Format to specify the labels.
	*/
	
   MessageFormat formatter = new MessageFormat ("");
   /**
    * Two slots for the title pattern: the node name, then the cluster name.
    */
   Object[] messageArguments = {null, null} ;
   Date current = new Date ();
   Locale currentLocale = Locale.getDefault();


   /**
    * Supplies the keys templateCPUTitle, labelProbinf, labelScrollpane and labelTitle; a missing
    * key makes getString throw.
    */
   ResourceBundle formLabels = ResourceBundle.getBundle("com.hp.clustermonitor.applet.cmx.cpu.AggrCpuLabels",
																 currentLocale);

   /**
	* 	Initialize Cpu data frame.
	*/
   
   public CpuDataFrame()
   {
	// If jbInit throws, the trace is printed, the panel may be only partly built, and init stays
	// false.
	try
	{
	  init = false;
      jbInit ();
	  init = true;
	}
    catch (Exception e)
	  {
        e.printStackTrace ();
	  }

   }
   
   /**
	* 	AddElements
	*
	*	@param vCpus - vector containing the Cpus struct to be displayed.
	*	@param thresholds - thresholds for the property of the cpus statistics. 
	*	@param ResourceStatus - flag showing CMX status.
	*	@param sProblems - description of the problems for the specified node if any.
	*	@param sNodeName - Name of the node for which the statistics are displayed.
	*	@param sClusterName - Name of the cluster for which the statistics are displayed.
	*/
   
   public void AddElements(Vector vCpus,
						   NodeThresholds thresholds,
						   InternalStatus ResourceStatus,
						   String sProblems,
						   String sNodeName,
						   String sClusterName)
   {
   
	int whichLine;

    CmxStatusBar oneBar;


	border1 = BorderFactory.createLineBorder(Color.black, 2);
	

	/* Title string calculation.	*/
	
	messageArguments[0] = sNodeName;
	messageArguments[1] = sClusterName;
	formatter.setLocale (currentLocale);
	formatter.applyPattern (formLabels.getString("templateCPUTitle"));
	labelTitle.setText (formatter.format(messageArguments));
	
	// Only long names get a tooltip repeating the formatted title; for example "node01" (6) plus
	// "clusterA12345" (13) gives 19, above 17, so the tooltip is set, while shorter pairs clear
	// it.
	if (sNodeName.length() + sClusterName.length() > 17)
		labelTitle.setToolTipText (formatter.format(messageArguments));
	else
		labelTitle.setToolTipText(null);

	// Empties the previous list panel before a new one replaces it, so old bars are dropped; it is
	// null on the first call.
	if (paneScroll != null)
	{
		paneScroll.removeAll();
		paneScroll.invalidate();
	}

	
	/* For every cpu strings for 2 possible lines */

	int totalLines = 0;
	// Counts display lines: one per CPU, plus one more when the index printed as text is longer
	// than two characters. For example, indices 0, 1 and 100 give 1 + 1 + 2 = 4 lines.
	for (int k = 0; k < vCpus.size(); k++) 
	{
		totalLines ++;
		CpuElem cpu = (CpuElem) vCpus.elementAt(k);

        String cpuName = String.valueOf(cpu.getCpuIndex());

		if (cpuName.length() > 2)
			totalLines ++;
	}
	
	// Height is 40 pixels per counted line, so the four lines above give 160 pixels; width 401
	// matches the other columns.
	paneScroll = new PanelScroll(totalLines * 40);
	paneScroll.setSize(401, totalLines * 40);
	paneScroll.setBackground(Color.white);

	DebugOutput.log(deviceDebug, 20, "CpuDataFrame.AddElements : adding the CPU information");


    for (int i=0; i < vCpus.size(); i++) 
	{
		whichLine = 1;
        while (whichLine > 0)
		{
		   oneBar = new CmxStatusBar((CpuElem)vCpus.elementAt(i),
														thresholds, ResourceStatus, whichLine);
		   paneScroll.add(oneBar);
		   whichLine = oneBar.getstatusLineNumber();
		}
	}

    paneScroll.fillPane();
	// The scroll pane was the last child placed in left by jbInit, so removing it and adding the
	// new one at the end keeps it below the title and subtitle labels.
	left.remove(scrollPane1);
	scrollPane1 = new JScrollPane(paneScroll, 
										ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
										ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	 
	scrollPane1.setSize(401,200);
	scrollPane1.setAlignmentX(Component.LEFT_ALIGNMENT);
	scrollPane1.setBorder(border1);
	left.add(scrollPane1, null);

	JScrollBar sb = scrollPane1.getVerticalScrollBar();
	// One arrow click scrolls by 40 pixels, the same height used per line at 553.
	sb.setUnitIncrement(40);

	textArea1.setText(sProblems);
	// Moves the caret to the start so the problems view opens at the top of the text rather than
	// at its end.
	textArea1.setCaretPosition(0);

	// Lays out left again now that its scroll pane has been replaced.
	left.validate();
	left.doLayout();

   }
   
   
   /**
    * Reports the shared static flag, so it is true once any instance has finished jbInit.
    */
   public boolean isInitted() { return init; }
   
	public void refresh()
	{
		revalidate();
		repaint();	
	}

   /**
    * Builds the fixed layout: bot (401x450) stacks left (title, subtitle, scroll list; 401x300),
    * the time strip (401x20), a 15-pixel gap and right (problems header and text area; 401x100).
    * Bot sits inside pan (750x480).
    */
   public void jbInit() throws Exception
   {
	  
	  border1 = BorderFactory.createLineBorder(Color.black, 2);
	  border2 = BorderFactory.createLineBorder(Color.black);
	
   	  setBackground(bkColor);
	  right.setBackground(RedwoodBkColor);
	  left.setBackground(RedwoodBkColor);
	  bot.setBackground(bkColor);
	  time.setBackground(RedwoodBkColor);
	  pan.setBackground(bkColor);   
  
	  labelProbinf.setBackground(GlobalGUISymbols.bgColorGroupBoxHeader);
	  labelProbinf.setFont(fontGroupBoxHeader);
	  labelProbinf.setForeground(GlobalGUISymbols.fgColorGroupBoxHeader);
	  labelProbinf.setBorder(border1); 
	  labelProbinf.setOpaque(true);
	  labelProbinf.setText (formLabels.getString("labelProbinf"));
	  labelProbinf.setPreferredSize(new Dimension(401, 25));
	  labelProbinf.setMinimumSize(new Dimension(401, 25));
	  labelProbinf.setMaximumSize(new Dimension(401, 25));
	  labelProbinf.setAlignmentX(Component.LEFT_ALIGNMENT);

	  time.setAlignmentX(Component.LEFT_ALIGNMENT);
   	  
	  pan.setPreferredSize(new Dimension(750, 480));
	  pan.setMinimumSize(new Dimension(750, 480));
	  pan.setMaximumSize(new Dimension(750, 480));
   	  
	  right.setPreferredSize(new Dimension(401, 100));
	  right.setMinimumSize(new Dimension(401, 100));
	  right.setMaximumSize(new Dimension(401, 100));
   	  
	  left.setPreferredSize(new Dimension(401, 300));
	  left.setMinimumSize(new Dimension(401, 300));
	  left.setMaximumSize(new Dimension(401, 300));
   	  
	  bot.setPreferredSize(new Dimension(401, 450));
	  bot.setMinimumSize(new Dimension(401, 450));
	  bot.setMaximumSize(new Dimension(401, 450));
	  bot.setAlignmentY(Component.TOP_ALIGNMENT);

	  time.setPreferredSize(new Dimension(401, 20));
	  time.setMinimumSize(new Dimension(401, 20));
	  time.setMaximumSize(new Dimension(401, 20));
	  
	  labelScrollpane.setOpaque(true);
	  labelScrollpane.setBackground(GlobalGUISymbols.bgColorGroupBoxSubHeader);
	  labelScrollpane.setForeground(GlobalGUISymbols.fgColorGroupBoxSubHeader);
	  labelScrollpane.setFont(fontLabel);
	  labelScrollpane.setBorder(border1); 
	  labelScrollpane.setOpaque(true);
	  labelScrollpane.setText (formLabels.getString("labelScrollpane"));
	  labelScrollpane.setPreferredSize(new Dimension(401, 25));
	  labelScrollpane.setMinimumSize(new Dimension(401, 25));
	  labelScrollpane.setMaximumSize(new Dimension(401, 25));   	  
	  labelScrollpane.setAlignmentX(Component.LEFT_ALIGNMENT);

	  labelTimestamp.setBackground(bkColor);
	  labelTimestamp.setFont(GlobalGUISymbols.RedwoodFont);
	  labelTimestamp.setForeground(Color.black); 
	  labelTimestamp.setAlignmentX(Component.LEFT_ALIGNMENT);

	  labelTitle.setPreferredSize(new Dimension(401, 25));
	  labelTitle.setMaximumSize(new Dimension(401, 25));
	  labelTitle.setMinimumSize(new Dimension(401, 25));

	  labelTitle.setAlignmentX(Component.LEFT_ALIGNMENT);
	  labelTitle.setBackground(GlobalGUISymbols.bgColorGroupBoxHeader);
	  labelTitle.setFont(fontGroupBoxHeader);
	  labelTitle.setForeground(GlobalGUISymbols.fgColorGroupBoxHeader);
	  labelTitle.setBorder(border1); 
	  labelTitle.setOpaque(true);
	  labelTitle.setText (formLabels.getString("labelTitle"));
   	  
	  scrollPane1.setForeground(Color.white); 
	  scrollPane1.setBorder(border1); 
	  scrollPane1.setAlignmentX(Component.LEFT_ALIGNMENT);

	  // Word wrapping plus the no-horizontal-scrollbar policy of textAreaScroll means long problem
	  // text grows downward only.
	  textArea1.setWrapStyleWord(true);
	  textArea1.setLineWrap(true);
	  textArea1.setEditable(false);
	  
	  textAreaScroll.setBorder(border1);
	  textAreaScroll.setAlignmentX(Component.LEFT_ALIGNMENT);

	  setLayout(new GridBagLayout());
	  right.setLayout(new BoxLayout(right, BoxLayout.Y_AXIS));
	  left.setLayout(new BoxLayout(left, BoxLayout.Y_AXIS));
	  bot.setLayout(new BoxLayout(bot, BoxLayout.Y_AXIS));
	  time.setLayout(new BoxLayout(time, BoxLayout.Y_AXIS));
	  pan.setLayout(new BoxLayout(pan, BoxLayout.X_AXIS));

      time.setBorder(border1);
      time.add(Box.createRigidArea(new Dimension(10, 0)), null);
	  time.add(labelTimestamp, null);

	  left.add(labelTitle, null);
	  left.add(Box.createRigidArea(new Dimension(0, -2)), null);
	  left.add(labelScrollpane, null);
	  left.add(Box.createRigidArea(new Dimension(0, -1)), null);
	  left.add(scrollPane1, null);

	  bot.add(left, null);
 	  bot.add(Box.createRigidArea(new Dimension(0, -2)), null);
	  bot.add(time, null);
	  bot.add(Box.createRigidArea(new Dimension(0, 15)), null);
	  
	  right.add(labelProbinf, null);
	  right.add(Box.createRigidArea(new Dimension(0, -2)), null);
	  right.add(textAreaScroll, null);
	  bot.add(right, null);
	  pan.add(bot, null);
	  
	  // With fill NONE and NORTHWEST anchor, pan keeps its fixed 750x480 size and is pinned to the
	  // top left, 3 pixels down and 33 pixels in.
	  add(pan, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
									  GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
									  new Insets(3, 33, 0, 0), 0, 0));

   }		
   
};
