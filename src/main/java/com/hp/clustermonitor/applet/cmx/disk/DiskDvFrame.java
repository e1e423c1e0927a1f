/*
 * Builds and updates the fixed-size Swing panel that shows one node's disk status bars, a
 * timestamp line and the problem description text. The constructor calls jbInit once to create and
 * nest the panels and labels. AddElements is then called with each new set of disk elements and
 * rebuilds the scrolling list of bars, the title and the problem text, leaving the rest of the
 * layout in place. isInitted and refresh let a holder check construction and trigger a new layout
 * and redraw.
 */
package com.hp.clustermonitor.applet.cmx.disk;

import com.hp.clustermonitor.applet.GlobalGUISymbols;
import com.hp.clustermonitor.applet.cmx.CmxStatusBar;
import com.hp.clustermonitor.applet.cmx.PanelScroll;
import com.hp.clustermonitor.cmx.InternalStatus;
import com.hp.clustermonitor.cmx.diskcmx.DiskElem;
import com.hp.clustermonitor.cmx.properties.NodeThresholds;

import java.awt.Color;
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
import javax.swing.border.Border;

/**
 * The DiskDvFrame arranges all the elements of an individual
 * Disk panel.
 * When new Disk data arrives, the frame is given the new data and
 * does the hard work of placing them in position.
 */
public class DiskDvFrame extends JPanel {

  /**
   * Colors and fonts come from shared GUI constants; the Nimbus color goes on this panel, pan, bot
   * and the timestamp, and the Redwood color on left, right and time.
   */
  Color bkColor = GlobalGUISymbols.NimbusBkColor;
  Color RedwoodBkColor = GlobalGUISymbols.RedwoodBkColor;
  Font fontLabel = GlobalGUISymbols.fontLabel;
  Font fontGroupBoxHeader = GlobalGUISymbols.fontGroupBoxHeader;
  
  /**
   * jbInit nests these panels: pan holds bot, bot stacks left, time and right from top to bottom,
   * and left holds the title, the subheader and scrollPane1.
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
  /**
   * Replaced with a new scroll pane on every AddElements call, so the settings jbInit gives this
   * one apply only until the first data arrives.
   */
  JScrollPane scrollPane1 = new JScrollPane();
  /**
   * Static, so one flag is shared by every frame; it reports the state of the most recently
   * constructed frame, not necessarily this one.
   */
  static boolean init=false;
  JTextArea textArea1 = new JTextArea();
  /**
   * Line wrapping is turned on in jbInit, so long problem text grows downward and no horizontal
   * bar is needed.
   */
  JScrollPane textAreaScroll = new JScrollPane(textArea1,
											  JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
											  JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

  //Use this raw panel for scrolling the status bars
  PanelScroll paneScroll;
  
  Border border1;
  Border border2;
  // for string conversion
  MessageFormat formatter = new MessageFormat("");
  /**
   * Slot 0 takes the node name and slot 1 the cluster name for the title pattern.
   */
  Object[] messageArguments = {null, null};
  Date current = new Date();
  Locale currentLocale = Locale.getDefault();
  ResourceBundle formLabels = ResourceBundle.getBundle("com.hp.clustermonitor.applet.cmx.disk.AggrDiskLabels",currentLocale); 
              
  
  //Construct the frame
  public DiskDvFrame(){
	try {
	    // If jbInit throws, init stays false and the stack trace is printed; the constructor still
	    // returns a partly built frame.
	    init = false;  
	  	jbInit();
	    init = true;
  	}
  	catch (Exception e) {
	  	e.printStackTrace();
	  	}
  }
  public boolean isInitted () {
	  return init;
  }
  
  /**
   * revalidate queues a new layout of this panel and its children; repaint then schedules a
   * redraw.
   */
  public void refresh() { 
	  this.revalidate();
	  this.repaint();
  }
  
  protected void AddElements(Vector vDisks,
                               		NodeThresholds thresholds, 
									InternalStatus ResourceStatus,
									String sProblems,
									String sNodeName,
									String sClusterName){
      // Declared outside the loops because the inner loop's update step reads the bar it has just
      // created.
      CmxStatusBar oneBar;
	  // Create the border used to line the boxes holding text:
	  border1 = BorderFactory.createLineBorder(Color.black, 2);
	  // Set when any disk's drive name is longer than two characters: names like "C:" keep single
	  // lines, but one "DATA" makes every disk use two lines, so all rows share one height.
	  boolean forceTwoLines = false;
	  

	  //set the node name: this will be the title shown on each panel:
	  messageArguments[0] = sNodeName;
	  messageArguments[1] = sClusterName;
	  formatter.setLocale(currentLocale);
	  formatter.applyPattern (formLabels.getString("templateDiskTitle"));
	  this.labelTitle.setText(formatter.format(messageArguments));
	  // The tooltip repeats the title only for long names: node "nodeA1" (6) plus cluster
	  // "clusterA1b2c" (12) gives 18 > 17, so a tooltip is set; otherwise any earlier tooltip is
	  // cleared.
	  if (sNodeName.length() + sClusterName.length() > 17)
	  	this.labelTitle.setToolTipText(formatter.format(messageArguments));
	  else
	  	this.labelTitle.setToolTipText(null);
	  // paneScroll is null on the first call; later calls empty the previous bar panel before a
	  // new one replaces it.
	  if (paneScroll!=null) { 
		  paneScroll.removeAll();
		  paneScroll.invalidate();
		  }
	  
	  /** Determine whether we will need to force double-spacing between lines */
	  for (int k = 0; k < vDisks.size(); k++) {
		  DiskElem disk = (DiskElem) vDisks.elementAt(k);
		  String diskName = disk.getDriveLetter();
		  if (diskName.length() > 2) {
			  forceTwoLines = true;
		  }
	  }
	  
	  /**
	   * Calculate the correct number of lines 
	   * (one or two per element)
	   */
	  int totalLines = 0;
	  // Each line is 40 px: disks "C:", "D:", "E:" give 3 lines (120 px), but if one is named
	  // "DATA", forceTwoLines counts two per disk, giving 6 lines (240 px).
	  for (int k = 0; k < vDisks.size(); k++) {
		  totalLines++;
		  DiskElem disk = (DiskElem) vDisks.elementAt(k);
		  String diskName = disk.getDriveLetter();
		  if (forceTwoLines || (diskName.length() > 2)) {
			  totalLines++;
		  }
	  }
	  // Height is the line count times 40; the width of 401 matches the fixed width of the
	  // surrounding panels.
	  paneScroll = new PanelScroll(totalLines * 40);
	  
	  //Add each resourceBar to the scrollpane
	  paneScroll.setSize(401,totalLines * 40);
	  paneScroll.setBackground(Color.white);
	  
	  for(int i=0;i<vDisks.size();i++) {
	  	/** CODE FOR DOUBLE-SPACING BETWEEN LINES ***/
        for (int whichLine = 1; whichLine > 0; whichLine = oneBar.getstatusLineNumber()) {
		  oneBar=new CmxStatusBar((DiskElem)(vDisks.elementAt(i)),
        											thresholds, 
													ResourceStatus, 
													whichLine, forceTwoLines);
		  
		  paneScroll.add(oneBar);
        }
	  }
	  paneScroll.fillPane();
	  
	  //The old scroll pane is removed before the new one is added
	  
	  left.remove(scrollPane1);

	  //Add the scroll pane
	  scrollPane1 = new JScrollPane(paneScroll,
												  JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
												  JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      // Width 401, the 2-px border and left alignment match the title and subheader stacked above
      // it.
      scrollPane1.setSize(401,200);
      scrollPane1.setAlignmentX(0);
      scrollPane1.setBorder(border1);
      
      // The old pane was removed just above, so left holds exactly one scroll pane, placed after
      // the title and subheader.
      left.add(scrollPane1,null);
      
      //	set this scrollbar to give a good increment when the arrows are pressed:
	  JScrollBar sb = scrollPane1.getVerticalScrollBar();
	  // One arrow click scrolls 40 px, the line height used for the panel size above.
	  sb.setUnitIncrement(40);
	  
	  
	  this.textArea1.setText(sProblems);
	  // Moves the caret to the start, so the view shows the beginning of the new problem text
	  // rather than its end.
	  this.textArea1.setCaretPosition(0);
	  
	  // Lays out left with the new scroll pane; this method requests no repaint itself.
	  left.validate();
	  left.doLayout();
	  
  }

  protected void jbInit() throws Exception{
	// border1 is the 2-px black line used for the headings, the time panel and the scroll panes;
	// border2 is a 1-px line.
	border1 = BorderFactory.createLineBorder(Color.black, 2);
	border2 = BorderFactory.createLineBorder(Color.black);
	    
	//Set backgrounds
	this.setBackground(bkColor);  
	this.pan.setBackground(bkColor);
	this.right.setBackground(RedwoodBkColor);
	this.left.setBackground(RedwoodBkColor);
	this.bot.setBackground(bkColor);
	this.time.setBackground(RedwoodBkColor);
	//Problem information label
	this.labelProbinf.setBackground(GlobalGUISymbols.bgColorGroupBoxHeader);
	this.labelProbinf.setFont(fontGroupBoxHeader);
	this.labelProbinf.setForeground(GlobalGUISymbols.fgColorGroupBoxHeader);
	this.labelProbinf.setBorder(border1);
	this.labelProbinf.setOpaque(true);	
	this.labelProbinf.setText(formLabels.getString("labelProbinf"));
	// Equal preferred, minimum and maximum sizes pin a component, because BoxLayout honours
	// maximum sizes; the panels and labels below use the same pattern.
	this.labelProbinf.setPreferredSize(new Dimension(401,25));
	this.labelProbinf.setMinimumSize(new Dimension(401,25));
	this.labelProbinf.setMaximumSize(new Dimension(401,25));
    // X alignment 0 lines up left edges in a vertical BoxLayout; children of one box need the same
    // value or they shift sideways.
    this.labelProbinf.setAlignmentX(0);

    this.time.setAlignmentX(0);
	//Panels
	this.pan.setPreferredSize(new Dimension(750, 480));
	this.pan.setMinimumSize(new Dimension(750, 480));
	this.pan.setMaximumSize(new Dimension(750, 480));
	this.right.setPreferredSize(new Dimension(401,100));
	this.right.setMinimumSize(new Dimension(401,100));
	this.right.setMaximumSize(new Dimension(401,100));
	this.left.setPreferredSize(new Dimension(401,300));
	this.left.setMinimumSize(new Dimension(401,300));
	this.left.setMaximumSize(new Dimension(401,300));
	// The 450 px fit bot's children: left 300, spacer −2, time 20, spacer 15, right 100, a total
	// of 433.
	this.bot.setPreferredSize(new Dimension(401,450));
	this.bot.setMinimumSize(new Dimension(401,450));
	this.bot.setMaximumSize(new Dimension(401,450));
	// pan lays out horizontally, so its children's Y alignment decides vertical placement; 0 puts
	// bot at the top.
	bot.setAlignmentY(0);
	this.time.setPreferredSize(new Dimension(401,20));
	this.time.setMinimumSize(new Dimension(401,20));
	this.time.setMaximumSize(new Dimension(401,20));
	//Storage panel titles
	labelScrollpane.setOpaque(true);
	labelScrollpane.setBackground(GlobalGUISymbols.bgColorGroupBoxSubHeader);
	labelScrollpane.setForeground(GlobalGUISymbols.fgColorGroupBoxSubHeader);
	labelScrollpane.setFont(fontLabel);
	labelScrollpane.setBorder(border1);
	labelScrollpane.setOpaque(true);
	labelScrollpane.setText(formLabels.getString("labelScrollpane"));
	labelScrollpane.setPreferredSize(new Dimension(401,25));
	labelScrollpane.setMinimumSize(new Dimension(401,25));
	labelScrollpane.setMaximumSize(new Dimension(401,25));
    labelScrollpane.setAlignmentX(0);
    this.labelTitle.setBackground(GlobalGUISymbols.bgColorGroupBoxHeader);
    this.labelTitle.setFont(fontGroupBoxHeader);
    this.labelTitle.setForeground(GlobalGUISymbols.fgColorGroupBoxHeader);
    this.labelTitle.setBorder(border1);
    this.labelTitle.setOpaque(true);
    this.labelTitle.setText(formLabels.getString("labelTitle"));
    this.labelTitle.setPreferredSize(new Dimension(401,25));
	this.labelTitle.setMaximumSize(new Dimension(401,25));
	this.labelTitle.setMinimumSize(new Dimension(401,25));
    this.labelTitle.setAlignmentX(0);

    //timestamp label
	this.labelTimestamp.setBackground(bkColor);
	this.labelTimestamp.setFont(GlobalGUISymbols.RedwoodFont);
	this.labelTimestamp.setForeground(Color.black);
    this.labelTimestamp.setAlignmentX(0);

    //for the scrollpane
	this.scrollPane1.setForeground(Color.white);
	this.scrollPane1.setBorder(BorderFactory.createLineBorder(Color.black));
    this.scrollPane1.setAlignmentX(0);

	//for the problem info text area
  	this.textArea1.setWrapStyleWord(true);
	this.textArea1.setLineWrap(true);
	// Read-only; the area only shows the problem description that AddElements sets.
	this.textArea1.setEditable(false);
	this.textAreaScroll.setBorder(border1);
    this.textAreaScroll.setAlignmentX(0);

	// GridBagLayout places only pan in this frame; the inner panels use BoxLayout, vertical for
	// all except pan.
	this.setLayout(new GridBagLayout());
	this.right.setLayout(new BoxLayout(right,BoxLayout.Y_AXIS));
	this.left.setLayout(new BoxLayout(left,BoxLayout.Y_AXIS));
	this.bot.setLayout(new BoxLayout(bot,BoxLayout.Y_AXIS));
	this.time.setLayout(new BoxLayout(time,BoxLayout.Y_AXIS));
    this.pan.setLayout(new BoxLayout(pan,BoxLayout.X_AXIS));
	time.setBorder(border1);
	//add all widgets	
	//timestamp
    time.add(Box.createRigidArea(new Dimension(10,0)),null);
	time.add(labelTimestamp,null);
	//left panel
	left.add(labelTitle,null);
    // A negative rigid area pulls the next component up by 2 px, so the adjoining 2-px borders
    // overlap instead of forming a 4-px line; the −1 below overlaps by one pixel.
    left.add(Box.createRigidArea(new Dimension(0,-2)),null);
	left.add(labelScrollpane,null);
	left.add(Box.createRigidArea(new Dimension(0,-1)),null);
	left.add(scrollPane1,null);

	//bottom panel
	bot.add(left,null);
    bot.add(Box.createRigidArea(new Dimension(0,-2)),null);
    bot.add(time,null);
    // Leaves a 15-px gap between the time panel and the problem-text panel.
    bot.add(Box.createRigidArea(new Dimension(0,15)),null);
	
	//right panel
	right.add(labelProbinf,null);
    right.add(Box.createRigidArea(new Dimension(0,-2)),null);
	right.add(textAreaScroll,null);
	// right goes into bot as well, so the problem panel sits below the time panel rather than
	// beside the left column.
	bot.add(right,null);
	pan.add(bot, null);

	// pan sits in cell 0,0 with weight 1 but fill NONE, so it keeps its fixed 750×480 size,
	// anchored top-left with 3 px above and 33 px to its left; extra space stays empty.
	this.add(pan, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, 33, 0, 0), 0, 0));
}//jbInit


}//DiskDvFrame
