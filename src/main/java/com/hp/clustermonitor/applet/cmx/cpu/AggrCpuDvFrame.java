/*
 * Draws the aggregated CPU view: a title, a scrolling pane of per-CPU status bars, a timestamp
 * strip and a problem text area. The constructor runs jbInit once to build the fixed component
 * tree, after which update is called with the node lists and table on each reply. update makes two
 * passes: the first sorts each node's CPUs, counts display lines and rewrites the problem text,
 * and the second builds a fresh bar pane sized from that count and swaps a new scroll pane into
 * the left panel. update and jbInit share the formatter, message arguments and border fields.
 */
package com.hp.clustermonitor.applet.cmx.cpu;

import com.hp.clustermonitor.applet.GlobalGUISymbols;
import com.hp.clustermonitor.applet.cmx.CmxStatusBar;
import com.hp.clustermonitor.applet.cmx.NodeCmxData;
import com.hp.clustermonitor.applet.cmx.PanelScroll;
import com.hp.clustermonitor.cmx.InternalStatus;
import com.hp.clustermonitor.cmx.cpucmx.CpuData;
import com.hp.clustermonitor.cmx.cpucmx.CpuElem;
import com.hp.clustermonitor.cmx.properties.NodeThresholds;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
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
import javax.swing.border.Border;

public class AggrCpuDvFrame extends JPanel {

   public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUICpuCmxDv");
   /**
    * Static, so it is shared by every instance: false while jbInit runs and true only if it
    * finished without throwing.
    */
   static boolean init = false;
   Color bkColor = GlobalGUISymbols.NimbusBkColor;
   Font fontLabel = GlobalGUISymbols.fontLabel;
   Font fontGroupBoxHeader = GlobalGUISymbols.fontGroupBoxHeader;

   /**
    * right holds the problem header and text; left holds the title, sub-header and bar scroll
    * pane; time holds the timestamp; bot stacks left, time and right vertically; pan wraps bot.
    */
   JPanel right = new JPanel();
   JPanel left = new JPanel();
   JPanel bot = new JPanel();
   JPanel time = new JPanel();
   JPanel pan = new JPanel();
   JLabel labelTitle = new JLabel();
   JLabel labelTimestamp = new JLabel();
   JLabel labelScrollpane = new JLabel();
   JLabel labelProbinf = new JLabel();
   JScrollPane scrollPane1 = new JScrollPane();
   /**
    * Cleared and refilled by each update with one block of problem text per filled node.
    */
   JTextArea textArea1 = new JTextArea();
   JScrollPane textAreaScroll = new JScrollPane(textArea1,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
   /**
    * Replaced by a new instance on every update.
    */
   PanelScroll paneScroll;
   Border border1, border2;
   
   // used for formatting MessageLabel..
   MessageFormat formatter = new MessageFormat("");
   /**
    * Only index 0 is set before each format call.
    */
   Object[] messageArguments = { null, null };
   Date current = new Date();
   Locale currentLocale = Locale.getDefault();
   ResourceBundle formLabels = ResourceBundle.getBundle("com.hp.clustermonitor.applet.cmx.cpu.AggrCpuLabels",currentLocale);

   	/**
   	 * A failure in jbInit is printed, and the shared init flag then stays false.
   	 */
   	public AggrCpuDvFrame() {
   	
   	try {
	  	init = false;
    	jbInit();
	 	init = true;
    }
    catch(Exception e) {
		e.printStackTrace();
    }
    return;
   
   }
   	
   
   
   /**
    * Synchronized so overlapping calls cannot interleave on the shared formatter, text area and
    * pane.
    */
   public synchronized void update(Vector nodeNames, Vector nodeAddresses,Hashtable nodeTable,String sClusterName) {
	String probString = null;
    String sNodeName = null;
  	Vector vCpus = new Vector();
  	Vector vNodes = new Vector();
  	// The title is the "templateTitle" pattern with the cluster name at index 0.
  	messageArguments[0] = sClusterName;
  	formatter.setLocale(currentLocale);
  	formatter.applyPattern(formLabels.getString("templateTitle"));
  	labelTitle.setText(formatter.format(messageArguments));
  	
  	border1 = BorderFactory.createLineBorder(SystemColor.controlText,2);
    // The text is rebuilt in full, so the old content is dropped first.
    textArea1.setText("");  //clean up the textarea
    int size = nodeNames.size();
    // Each line is later given 40 pixels. Example: a filled node with CPUs 0 and 1 plus one
    // unfilled node counts 2 node lines and 2 CPU lines, 4 in total, for a 160-pixel pane.
    int totalLines = 0; // total number of status lines for all nodes
    for (int count=0;count<size;count++) {
		sNodeName = (String) nodeNames.elementAt(count);
		String sNodeAddress = (String) nodeAddresses.elementAt(count);
		String key = new String(sNodeName+sNodeAddress);
		// An entry must exist for each listed node; AggrCpuDV puts in placeholders for that.
		AggrCpuNodeData dummyData = (AggrCpuNodeData) nodeTable.get(key);
		totalLines++; //for node description
		// An unfilled node still adds its description line but gives no bars and no problem text.
		if (dummyData.isFilled()) {
			CpuData cpuData = dummyData.getCpuData();
			InternalStatus internalStatus = dummyData.getResourceStatus();
			probString = dummyData.getProbString();
			NodeThresholds nThresholds = dummyData.getThresholds();
			DebugOutput.log(deviceDebug,20,"AggrCpuDvFrame.update : the data is : " + cpuData.toString());
			Enumeration enResources = cpuData.getCpuElements();
			while (enResources.hasMoreElements()) {
				CpuElem resourceObj = (CpuElem) enResources.nextElement();
				vCpus.addElement(resourceObj);
				totalLines++;
				String cpuName = String.valueOf(resourceObj.getCpuIndex());
				// Example: CPU index 100 gives "100", length 3, so it reserves a second 40-pixel
				// line.
				if (cpuName.length() > 2) {
					totalLines++; // allow one more line for CPU with 3 digit number
				}
			}
			// Sorted through the JGL adapter with CpuSortPredicate, then copied back out as a
			// Vector.
			VectorArray array = new VectorArray(vCpus);
    		Sorting.sort(array,new CpuSortPredicate());
    		vCpus = array.get();  // sorted by CPU ID
			
			NodeCmxData ndData = new NodeCmxData(vCpus, sNodeName, internalStatus, nThresholds);
			vNodes.addElement(ndData);
			// A new vector keeps the next node's CPUs apart from those already stored in ndData.
			vCpus = new Vector();
			// A single space means no problem: the node header line is skipped, but the text and a
			// blank line are still appended.
			if (!probString.equals(" ")) {
				messageArguments[0] = sNodeName;
				formatter.applyPattern(formLabels.getString("templateProbLine"));
				textArea1.append(formatter.format(messageArguments));
			}
			textArea1.append(probString+"\n\n");
			// Moving the caret to 0 keeps the text area scrolled to its start.
			textArea1.setCaretPosition(0);
		}
	}
	// The previous pane is emptied before a new one takes its place.
	if (paneScroll != null) {
		paneScroll.removeAll();
		paneScroll.invalidate();
	}
	// Height follows the line count from the first pass; the width of 401 matches the fixed panel
	// widths.
	paneScroll = new PanelScroll(totalLines*40);
	paneScroll.setSize(401,totalLines*40);
	paneScroll.setBackground(Color.white);
	// Second pass: each filled node gets a header label from "templateActLine" followed by its CPU
	// bars.
	for (int j=0;j<vNodes.size();j++) {
  		NodeCmxData ndData = (NodeCmxData) vNodes.elementAt(j);
 		messageArguments[0] = ndData.getNodeName();
 		formatter.applyPattern(formLabels.getString("templateActLine"));
		paneScroll.add(new JLabel(formatter.format(messageArguments)));
		vCpus = ndData.getCmx();
		NodeThresholds nThresholds = ndData.getNodeThresholds();
		InternalStatus internalStatus = ndData.getInternalStatus();
		for (int k=0;k<vCpus.size();k++) {
			// whichLine starts at 1; each bar reports the next line number through
			// getstatusLineNumber, and a value of 0 or less ends the loop, so one CPU may add
			// several bars.
			int whichLine = 1;  //cutting strategy indicator
			while (whichLine > 0) {
				CmxStatusBar oneBar = null;
				oneBar = new CmxStatusBar((CpuElem)vCpus.elementAt(k), nThresholds, internalStatus, whichLine);
				paneScroll.add(oneBar);
				whichLine = oneBar.getstatusLineNumber();
			}
		}
	}
	paneScroll.fillPane();		
	// The new scroll pane is added at the end of left, below the title and sub-header labels.
	left.remove(scrollPane1);
	scrollPane1 = new JScrollPane(paneScroll,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	scrollPane1.setSize(401,200);
	scrollPane1.setAlignmentX(javax.swing.JComponent.LEFT_ALIGNMENT);
	scrollPane1.setBorder(border1);
	left.add(scrollPane1,null);
	javax.swing.JScrollBar sb = scrollPane1.getVerticalScrollBar();
	// A scroll step of 40 matches the line height; setting the value to 0 shows the top of the new
	// pane.
	sb.setUnitIncrement(40);
	if (sb != null) {
		sb.setValue(0);
	}
	// Validating and laying out left makes the swapped scroll pane appear.
	left.validate();
	left.doLayout();
  }

/**
 * Reads the shared static flag, so it reports the last build by any instance.
 */
public boolean  isInitted() {
	return init;
}

public void refresh() {
	revalidate();
	repaint();
}
/**
 * Sets colours, fonts and fixed sizes, mostly 401 pixels wide, then nests the panels: left, time
 * and right inside bot, bot inside pan, and pan inside this panel.
 */
public void jbInit() throws Exception {

  	border1 = BorderFactory.createLineBorder(SystemColor.controlText,2);
	border2 = BorderFactory.createLineBorder(Color.black);
    this.setBackground(bkColor);
    right.setBackground(GlobalGUISymbols.RedwoodBkColor);
	left.setBackground(GlobalGUISymbols.RedwoodBkColor);
 	bot.setBackground(bkColor);
 	time.setBackground(GlobalGUISymbols.RedwoodBkColor);
 	pan.setBackground(bkColor);
  	labelProbinf.setBackground(GlobalGUISymbols.bgColorGroupBoxHeader);
  	labelProbinf.setFont(fontGroupBoxHeader);
  	labelProbinf.setForeground(GlobalGUISymbols.fgColorGroupBoxHeader);
  	labelProbinf.setBorder(border1);
  	labelProbinf.setOpaque(true);
  	labelProbinf.setText(formLabels.getString("labelProbinf"));
 	labelProbinf.setPreferredSize(new Dimension(401,25));
    labelProbinf.setMinimumSize(new Dimension(401,25));
	labelProbinf.setMaximumSize(new Dimension(401,25));
	labelProbinf.setAlignmentX(javax.swing.JComponent.LEFT_ALIGNMENT);
	time.setAlignmentX(javax.swing.JComponent.LEFT_ALIGNMENT);
	pan.setPreferredSize(new Dimension(750,480));
	pan.setMinimumSize(new Dimension(750,480));
	pan.setMaximumSize(new Dimension(750,480));
	right.setPreferredSize(new Dimension(401,100));
	right.setMinimumSize(new Dimension(401,100));
	right.setMaximumSize(new Dimension(401,100));
	left.setPreferredSize(new Dimension(401,300));
	left.setMinimumSize(new Dimension(401,300));
	left.setMaximumSize(new Dimension(401,300));
	bot.setPreferredSize(new Dimension(401,450));
	bot.setMinimumSize(new Dimension(401,450));
	bot.setMaximumSize(new Dimension(401,450));
	bot.setAlignmentY(javax.swing.JComponent.TOP_ALIGNMENT);
	time.setPreferredSize(new Dimension(401,20));
	time.setMinimumSize(new Dimension(401,20));
	time.setMaximumSize(new Dimension(401,20));
	labelScrollpane.setOpaque(true);
	labelScrollpane.setBackground(GlobalGUISymbols.bgColorGroupBoxSubHeader);
	labelScrollpane.setForeground(GlobalGUISymbols.fgColorGroupBoxSubHeader);
	labelScrollpane.setFont(fontLabel);
	labelScrollpane.setBorder(border1);
	labelScrollpane.setText(formLabels.getString("labelScrollpane"));
	labelScrollpane.setPreferredSize(new Dimension(401,25));
	labelScrollpane.setMinimumSize(new Dimension(401,25));
	labelScrollpane.setMaximumSize(new Dimension(401,25));
	labelScrollpane.setAlignmentX(javax.swing.JComponent.LEFT_ALIGNMENT);
	labelTimestamp.setBackground(bkColor);
	labelTimestamp.setFont(GlobalGUISymbols.RedwoodFont);
	labelTimestamp.setForeground(Color.black);
	labelTimestamp.setAlignmentX(javax.swing.JComponent.LEFT_ALIGNMENT);
	labelTitle.setBackground(GlobalGUISymbols.bgColorGroupBoxHeader);
	labelTitle.setFont(fontGroupBoxHeader);
	labelTitle.setForeground(GlobalGUISymbols.fgColorGroupBoxHeader);
	labelTitle.setBorder(border1);
	labelTitle.setOpaque(true);
	labelTitle.setText(formLabels.getString("labelTitle"));
	labelTitle.setPreferredSize(new Dimension(401,25));
	labelTitle.setMaximumSize(new Dimension(401,25));
	labelTitle.setMinimumSize(new Dimension(401,25));
	labelTitle.setAlignmentX(javax.swing.JComponent.LEFT_ALIGNMENT);
	scrollPane1.setForeground(Color.white);
	scrollPane1.setBorder(BorderFactory.createLineBorder(Color.black));
	scrollPane1.setAlignmentX(javax.swing.JComponent.LEFT_ALIGNMENT);
	scrollPane1.setBorder(border1);
	textArea1.setWrapStyleWord(true);
	textArea1.setLineWrap(true);
	textArea1.setEditable(false);
	textAreaScroll.setBorder(border1);
	textAreaScroll.setAlignmentX(javax.swing.JComponent.LEFT_ALIGNMENT);

	// The Box layouts below depend on each panel's fixed preferred, minimum and maximum sizes set
	// above.
	this.setLayout(new GridBagLayout());
	right.setLayout(new BoxLayout(right,BoxLayout.Y_AXIS));
	left.setLayout(new BoxLayout(left,BoxLayout.Y_AXIS));
	bot.setLayout(new BoxLayout(bot,BoxLayout.Y_AXIS));
	time.setLayout(new BoxLayout(time,BoxLayout.Y_AXIS));
	pan.setLayout(new BoxLayout(pan,BoxLayout.X_AXIS));

	time.setBorder(border1);
	time.add(Box.createRigidArea(new Dimension(10,0)), null);
	time.add(labelTimestamp,null);
	left.add(labelTitle,null);
	left.add(Box.createRigidArea(new Dimension(0,-2)), null);
	left.add(labelScrollpane,null);
	left.add(Box.createRigidArea(new Dimension(0,-1)), null);
	left.add(scrollPane1,null);
	bot.add(left,null);
	bot.add(Box.createRigidArea(new Dimension(0,-2)), null);
	bot.add(time,null);
	bot.add(Box.createRigidArea(new Dimension(0,15)), null);
	right.add(labelProbinf,null);
	right.add(Box.createRigidArea(new Dimension(0,-2)), null);
	right.add(textAreaScroll,null);
	bot.add(right,null);
	pan.add(bot,null);
	// pan sits in the single grid cell anchored north-west with a top inset of 3 and a left inset
	// of 33, and it is never stretched.
	add(pan, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, 33, 0, 0), 0, 0));
	
	
}

}
