package com.hp.mx.startup;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;

/**
 * Panel container for the four main tabs
 * 1.  Memory utilization
 * 2.  Total memory
 * 3.  Threads
 * 4.  Debug output
 */

public class PerfmonPanel  extends  JPanel {
 /**
  * Kept as fields so destroy() can reach each tab panel after the constructor.
  */
 GraphPanel gp;
 GraphPanel2 gp2;
 DisplayThreads tp;
 DisplayDebugOutput dp;


public PerfmonPanel(){
JTabbedPane tab = new JTabbedPane(JTabbedPane.BOTTOM);
tab.setBorder(new CompoundBorder(new EmptyBorder(10,10,10,10), new SoftBevelBorder(SoftBevelBorder.RAISED)));
this.setBackground(Color.lightGray);
this.setLayout(new BorderLayout());
this.add(tab);
tab.addTab("Memory % in use",gp = new GraphPanel());
tab.addTab("Total Memory",gp2 = new GraphPanel2());
tab.addTab("Threads",tp = new DisplayThreads());
tab.addTab("Debug output",dp = new DisplayDebugOutput());

} // end of constructor
/**
 *  Destroys all tab panels as we end
 *
**/
public void destroy() {
    gp.destroy();
    gp2.destroy();
    tp.destroy();
    dp.destroy();
    this.removeAll();

}  // end of destroy

}
