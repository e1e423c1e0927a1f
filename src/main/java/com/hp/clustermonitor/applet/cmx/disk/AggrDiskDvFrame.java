/*
 * Builds a fixed-size Swing panel showing disk status for a set of cluster nodes: a left column
 * with a title, a sub-header and a scroll pane of per-disk status bars, a timestamp strip, and a
 * right column with a problem-description text area. The constructor lays the panel out once
 * through jbInit. After that, each update call rebuilds the dynamic parts from a table of per-node
 * data, keyed by node name joined to node address and walked in the order of the name vector. For
 * each node that has data, its disks are sorted and wrapped with the node's status and thresholds
 * in a NodeCmxData. These are then drawn as CmxStatusBar rows in a fresh PanelScroll, which
 * replaces the previous scroll pane.
 */
package com.hp.clustermonitor.applet.cmx.disk;

import com.hp.clustermonitor.applet.GlobalGUISymbols;
import com.hp.clustermonitor.applet.cmx.CmxStatusBar;
import com.hp.clustermonitor.applet.cmx.NodeCmxData;
import com.hp.clustermonitor.applet.cmx.PanelScroll;
import com.hp.clustermonitor.cmx.InternalStatus;
import com.hp.clustermonitor.cmx.diskcmx.DiskData;
import com.hp.clustermonitor.cmx.diskcmx.DiskElem;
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

public class AggrDiskDvFrame extends JPanel
{
	
	/* Debug for all subsystems */
    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUIDiskCmxDv");

    /**
     * Static, so it is shared by every instance. It is cleared before jbInit and set only after
     * jbInit returns, so if layout throws it stays false and isInitted reports false.
     */
    static boolean init = false;
   
     // Various fonts and background colors
     Color bkColor = GlobalGUISymbols.NimbusBkColor;
     Font fontLabel = GlobalGUISymbols.fontLabel;
     Font fontGroupBoxHeader = GlobalGUISymbols.fontGroupBoxHeader;

     JPanel  right      = new JPanel();
     JPanel  left       = new JPanel();
     JPanel  bot        = new JPanel();
     JPanel  time       = new JPanel();
     JPanel  pan        = new JPanel();

     JLabel     labelTitle      = new JLabel();
     JLabel     labelTimestamp  = new JLabel();

     JLabel     labelScrollpane = new JLabel();
     JLabel     labelProbinf    = new JLabel();
    
     JScrollPane    scrollPane1 = new JScrollPane();

     JTextArea      textArea1   = new JTextArea();
     JScrollPane    textAreaScroll = new JScrollPane(textArea1,
    		                                          JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
    		                                          JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

     /**
      * Null until the first update; each update builds a new one and discards the old.
      */
     PanelScroll paneScroll;
     Border border1;
     Border border2;


    //
    // For internationalization
    MessageFormat formatter       = new MessageFormat("");
    /**
     * Only index 0 is filled in this class; each formatted label reads the cluster or node name
     * from it.
     */
    Object[]      messageArguments     = { null, null };
    Date current = new Date();
    Locale currentLocale = Locale.getDefault();
    ResourceBundle formLabels = ResourceBundle.getBundle
                    ("com.hp.clustermonitor.applet.cmx.disk.AggrDiskLabels",
                                  currentLocale);
    //


    public AggrDiskDvFrame()
    {
        // An exception from jbInit is printed and swallowed, leaving init false and the panel
        // possibly half built.
        try     {
            init = false;
            jbInit();
            init = true;
        }
        catch(Exception e) {e.printStackTrace();}
    }

    public boolean isInitted(){
        return(init);
    }
    /**
     * Sets colours and fixed sizes, then nests the panels: left and time go into bot, then right
     * is added below them, bot goes into pan, and pan is placed in this panel. Built once from the
     * constructor; update later swaps only the scroll pane inside left.
     */
    public void jbInit() throws Exception
    {
        /* Fill in Labels and set up the colors */
        border1 = BorderFactory.createLineBorder(SystemColor.controlText,2);
        border2 = BorderFactory.createLineBorder(Color.black);
        setBackground(bkColor);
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
        // The 401-pixel width is shared by left, right, bot, time and the header labels, so the
        // vertical BoxLayout columns line up. With minimum, preferred and maximum all equal,
        // BoxLayout cannot stretch or shrink them.
        labelProbinf.setPreferredSize(new Dimension(401, 25));
        labelProbinf.setMinimumSize(new Dimension(401, 25));
        labelProbinf.setMaximumSize(new Dimension(401, 25));
        labelProbinf.setAlignmentX((float)0.0);

        time.setAlignmentX ((float) 0.0);
        // pan is fixed at 750x480 and holds bot, which is fixed at 401x450.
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
        bot.setAlignmentY((float)0.0);

        time.setPreferredSize(new Dimension(401, 20));
        time.setMinimumSize(new Dimension(401, 20));
        time.setMaximumSize(new Dimension(401, 20));

        labelScrollpane.setOpaque(true);
        labelScrollpane.setBackground(GlobalGUISymbols.bgColorGroupBoxSubHeader);
        labelScrollpane.setForeground(GlobalGUISymbols.fgColorGroupBoxSubHeader);
        labelScrollpane.setFont(fontLabel);
        labelScrollpane.setBorder(border1);
        labelScrollpane.setText(formLabels.getString("labelScrollpane"));
        labelScrollpane.setPreferredSize(new Dimension(401, 25));
        labelScrollpane.setMinimumSize(new Dimension(401, 25));
        labelScrollpane.setMaximumSize(new Dimension(401, 25));
        labelScrollpane.setAlignmentX((float)0.0);
//    	~~ TIME ~~
        labelTimestamp.setBackground(bkColor);
        labelTimestamp.setFont(GlobalGUISymbols.RedwoodFont);
        labelTimestamp.setForeground(Color.black);

        labelTimestamp.setAlignmentX((float)0.0);
        labelTitle.setBackground(GlobalGUISymbols.bgColorGroupBoxHeader);
        labelTitle.setFont(fontGroupBoxHeader);
        labelTitle.setForeground(GlobalGUISymbols.fgColorGroupBoxHeader);
        labelTitle.setBorder(border1);
        labelTitle.setOpaque(true);
        labelTitle.setText(formLabels.getString("labelTitle"));
        labelTitle.setPreferredSize(new Dimension(401, 25));
        labelTitle.setMaximumSize(new Dimension(401, 25));
        labelTitle.setMinimumSize(new Dimension(401, 25));
        labelTitle.setAlignmentX((float)0.0);
        scrollPane1.setForeground(Color.white);
        scrollPane1.setBorder(border1);
        scrollPane1.setAlignmentX((float)0.0);
        textArea1.setWrapStyleWord(true);
        textArea1.setLineWrap(true);
        textArea1.setEditable(false);

        textAreaScroll.setBorder(border1);
        textAreaScroll.setAlignmentX((float)0.0);

       this.setLayout(new GridBagLayout());
        right.setLayout(new BoxLayout(right, BoxLayout.Y_AXIS));

        left.setLayout(new BoxLayout(left, BoxLayout.Y_AXIS));

        bot.setLayout(new BoxLayout(bot, BoxLayout.Y_AXIS));

        time.setLayout(new BoxLayout(time, BoxLayout.Y_AXIS));

        pan.setLayout(new BoxLayout(pan, BoxLayout.X_AXIS));
        time.setBorder(border1);
        time.add(Box.createRigidArea(new Dimension(10,0)), null);
        time.add(labelTimestamp, null);

        left.add(labelTitle, null);
        left.add(Box.createRigidArea(new Dimension(0,-2)), null);
        left.add(labelScrollpane, null);
        left.add(Box.createRigidArea(new Dimension(0,-1)), null);
        left.add(scrollPane1, null);

        bot.add(left, null);
  
  		bot.add(Box.createRigidArea(new Dimension(5,-2)), null);
        bot.add(time, null);
        bot.add(Box.createRigidArea(new Dimension(0,15)), null);

        right.add(labelProbinf, null);
        right.add(Box.createRigidArea(new Dimension(0,-2)), null);
        right.add(textAreaScroll, null);
        bot.add(right, null);
        
        pan.add(bot, null);
        
        // Places pan in grid cell 0,0 with weights 1 and NONE fill, so pan keeps its fixed size.
        // It is anchored to the north-west corner with a 3-pixel top inset and a 33-pixel left
        // inset.
        add(pan, new GridBagConstraints(0,0,1,1,1,1
            ,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, new Insets(3,33,0,0), 0,0));
    }

    /**
     * revalidate queues a new layout and repaint queues a redraw; neither runs immediately on the
     * calling thread.
     */
    public void refresh(){
            this.revalidate();
            this.repaint();
    }

    // rebuilds the frame contents from the data of all nodes
    
    public synchronized void update(Vector nodeNames, Vector nodeAddresses,
    		                        Hashtable nodeTable, String sClusterName)
    {

        String probString     = null;
        String sNodeName = null;
        InternalStatus internalStatus       = null;
        NodeThresholds nThresholds   = null;
        Vector vDisks = new Vector();
        Vector vNodes = new Vector();
        // Never reset inside a call: once any disk name longer than two characters is seen, the
        // flag stays true for the rest of the line counting and for every bar drawn afterwards.
        boolean forceTwoLines = false;
        // Rebuilt here so the replacement scroll pane created further down gets a border.
        border1 = BorderFactory.createLineBorder(SystemColor.controlText,2);

    // get all of the pertinent request/response data
   
   messageArguments [0] = sClusterName;
   formatter.setLocale(currentLocale);
   formatter.applyPattern (formLabels.getString("templateTitle"));
   // The title comes from the templateTitle pattern with the cluster name as argument 0.
   labelTitle.setText(formatter.format(messageArguments));

   // Cleared so the problem text is rebuilt from scratch on each update and does not pile up.
   textArea1.setText("");
   
   AggrDiskNodeData dummyData;
   int size = nodeNames.size();
   // Counts one line per node, plus one per disk, plus one more per disk when two lines are forced
   // or that disk's name is longer than two characters. Example: nodes A (disks "C:" and "D:") and
   // B (disk "C:") with no long names give 2 + 3 = 5 lines.
   int totalLines = 0;
   for (int count = 0; count < size; count++){

   	sNodeName = (String)nodeNames.elementAt(count);
   	
   	String sNodeAddress = (String)nodeAddresses.elementAt(count);
	String key = new String (sNodeName+sNodeAddress);
	 		
    dummyData = (AggrDiskNodeData)nodeTable.get(key);
    // Counted before the isFilled check, so a node still waiting for data adds a line even though
    // nothing is drawn for it.
    totalLines++;
     	// A node whose data has not arrived yet gets no status bars and no problem text.
     	if (dummyData.isFilled()){

   		// this returns a DiskData Object for the CURRENT node
        DiskData diskData = dummyData.getDiskData();

		// pull out the thresholds and all that jazz
         
        Enumeration enResources;
        DiskElem resourceObj;
            
            // find out the internal system status of the current node

        internalStatus = dummyData.getResourceStatus();

            // get the probString for the current node

        probString = dummyData.getProbString();
    
        // get the threshold info for the current node

        nThresholds = dummyData.getThresholds();
        
        DebugOutput.log(deviceDebug, 20,
        "AggrdiskDvFrame.update : the data object is "+
        diskData.toString());

      
        // go through the list of disks for the current node and find out
        // if any of the disk names are longer than 2 characters. If so, every
        // disk is displayed on 2 lines.
        enResources = diskData.getDiskElements();
    
        // This first pass only decides forceTwoLines; the disks themselves are collected in the
        // second pass.
        while (enResources.hasMoreElements()){
                resourceObj = (DiskElem)enResources.nextElement();
                String diskName = resourceObj.getDriveLetter();
                // A two-character name such as "C:" does not force two lines; any name of three or
                // more characters does.
                if (diskName.length() >2){
                    forceTwoLines = true;
                }
            }
    
        // collect and sort the disks in a vector
        
        enResources = diskData.getDiskElements();
            // The enumeration is fetched again because the first pass used up the previous one.
            while (enResources.hasMoreElements())
            {
                
                resourceObj = (DiskElem)enResources.nextElement();
                vDisks.addElement (resourceObj);
                // add a line to the total lines count
                totalLines++;  
                
                // add another line, possibly
                String diskName = resourceObj.getDriveLetter();
                // conditional could be written as !(!forceTwo && <threechars)
                if ( (forceTwoLines) || (diskName.length() > 2))
                    totalLines++;
               }
                
                // Wraps the Vector in a JGL VectorArray so Sorting.sort can reorder it with
                // DiskSortPredicate; get then hands back the sorted Vector.
                VectorArray array = new VectorArray(vDisks);
                Sorting.sort(array, new DiskSortPredicate());
                vDisks = array.get();
                
               
               //create a NodeCmxData object
               
               NodeCmxData ndData = new NodeCmxData ( vDisks, sNodeName,
                                                       internalStatus, nThresholds );
        
               // ndData keeps the current vector, so a new one is started for the next node rather
               // than clearing this one.
               vNodes.addElement (ndData);
               vDisks = new Vector ();

        // update description of problems
   
   
   		if (!(probString.equals(" "))){
   			// The per-node header line is written only when probString is not a single space.
   			// probString itself is appended either way, followed by a blank line, so it must not
   			// be null.
   			messageArguments [0] = sNodeName;
            formatter.applyPattern (formLabels.getString("templateProbLine"));
            textArea1.append (formatter.format (messageArguments));
        }
        textArea1.append (probString + "\n\n");
        // Moves the caret back to the start so the text area shows the top after the appends.
        textArea1.setCaretPosition(0);
        }
    }
     
        	// remove all leftover
        if (paneScroll != null)
		{
			// The old pane is emptied and invalidated. It still sits inside the old scrollPane1
			// until that is removed from left below.
			paneScroll.removeAll();
			paneScroll.invalidate();
		}

        paneScroll = new PanelScroll(totalLines*40);
        paneScroll.setSize(401, totalLines * 40);
        paneScroll.setBackground(Color.white);

        // Draws each node in turn: a header label from the templateActLine pattern with the node
        // name, then the status bars for each of its sorted disks.
        for (int j = 0; j < vNodes.size(); j++)
			{
				NodeCmxData ndData = (NodeCmxData) vNodes.elementAt (j);
				messageArguments [0] = ndData.getNodeName();
   		        formatter.applyPattern (formLabels.getString("templateActLine"));
                paneScroll.add (new JLabel(formatter.format (messageArguments)));
                vDisks = ndData.getCmx();
                nThresholds = ndData.getNodeThresholds();
                internalStatus = ndData.getInternalStatus();
                
                CmxStatusBar oneBar;
                for (int k = 0; k < vDisks.size(); k++)
                {
                	int whichLine = 1;
                    // Bars are added for the same disk while getstatusLineNumber returns a value
                    // above zero, and that value becomes the next whichLine. CmxStatusBar, which
                    // also receives forceTwoLines, therefore decides how many bars each disk gets.
                    while (whichLine > 0)
                    {
                    	oneBar = new CmxStatusBar((DiskElem)vDisks.elementAt (k),
                                                  nThresholds, internalStatus,
                                                  whichLine, forceTwoLines );
                        paneScroll.add (oneBar);
                        whichLine = oneBar.getstatusLineNumber();
                    }
                }
            }
                // Called only after every label and bar has been added.
                paneScroll.fillPane();
				// The scroll pane is replaced rather than reused. Its view cannot be swapped while
				// it still holds the old pane, and adding the new one at the end keeps it as the
				// last child of left, where the old one sat.
				left.remove(scrollPane1);
				// In ScrollPaneConstants, 20 is VERTICAL_SCROLLBAR_AS_NEEDED and 31 is
				// HORIZONTAL_SCROLLBAR_NEVER.
				scrollPane1 = new JScrollPane(paneScroll, 20, 31);
	        	scrollPane1.setSize(401, 200);     
    	    	scrollPane1.setBorder(border1);
        		scrollPane1.setAlignmentX((float)0.0);
        		left.add(scrollPane1, null);
				JScrollBar sb = scrollPane1.getVerticalScrollBar();
				// Matches the 40-pixel line height, so one arrow click scrolls one line.
				sb.setUnitIncrement(40);
				if(sb != null){
					// Starts the new view at the top.
					sb.setValue(0);
				}
				// Lays left out again right away so the new scroll pane gets its size and
				// position.
				left.validate();
				left.doLayout();
            }
}
