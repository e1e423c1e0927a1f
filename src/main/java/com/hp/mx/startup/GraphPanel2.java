/*
 * A heap-monitor panel that plots total, free and in-use JVM memory over time in a LineGraph2,
 * with checkboxes that show or hide the free and in-use lines. Registration with IntervalTimer
 * makes timerTriggered run every getInterval seconds, and it passes the panel to
 * Runnable2.runThis. run samples Runtime once and feeds the same figures to the graph and to the
 * three labels, so the graph and labels always agree. destroy removes the timer listener and the
 * child components.
 */
package com.hp.mx.startup;

import com.hp.mx.core.utilities.Runnable2;
import com.hp.mx.core.utilities.TimerEvent;
import com.hp.mx.core.utilities.TimerListener;
import com.hp.mx.utilities.IntervalTimer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class GraphPanel2 extends JPanel implements Runnable, TimerListener {

	private Thread		graphingThread;

	private LineGraph2	usageLineGraph;

	private JLabel		totalLabel;
	private JLabel		freeLabel;
	private JLabel		inUseLabel;
	private JLabel		usageLabel;
	private JLabel		changeLabel;
	

	public GraphPanel2() {
		super();
		setLayout(new BorderLayout());
		setBackground(Color.lightGray);
		JPanel bottomPanel = new JPanel();
		JPanel total = new JPanel();
		JPanel free = new JPanel();
		JPanel inUse = new JPanel();
		free.setLayout( new FlowLayout() );
		total.setLayout( new FlowLayout() );
		bottomPanel.setLayout( new FlowLayout() );
		inUse.setLayout( new FlowLayout() );
		
	    totalLabel = new JLabel("getting values", JLabel.LEFT);
	    total.add( new JLabel("Total Allocated",JLabel.RIGHT) );
	    total.add( totalLabel );
	    freeLabel = new JLabel("getting values", JLabel.LEFT);
	    
	    JLabel freeTxt = new JLabel("Free JVM Memory",JLabel.RIGHT);
	    freeTxt.setForeground(Color.CYAN);
	    // doClick runs before the listener is attached, so the box starts checked without calling
	    // into usageLineGraph, which is only assigned further down; attaching the listener first
	    // would call a method on a null field.
	    final JCheckBox cb1 = new JCheckBox();
	    cb1.doClick();
	    cb1.addChangeListener( new ChangeListener() {
			public void stateChanged(ChangeEvent ce) {
			    // Checked means the line is shown. ChangeListener also fires for rollover and
			    // press changes, not only for selection, so this can run with an unchanged state.
			    if ( cb1.isSelected() ) {
			        usageLineGraph.setHideFree(false);
			    } else {
			        usageLineGraph.setHideFree(true);
			    }
			}});
	    free.add(cb1);
	    free.add( freeTxt );
	    free.add( freeLabel );
	    inUseLabel = new JLabel("getting values", JLabel.LEFT);
	    JLabel inUseTxt = new JLabel("In Use JVM Memory",JLabel.RIGHT);
	    inUseTxt.setForeground(Color.RED);
	    final JCheckBox cb = new JCheckBox();
	    // Same ordering as for the free-memory box: the box is selected before its listener
	    // exists.
	    cb.doClick();
	    cb.addChangeListener( new ChangeListener() {
			public void stateChanged(ChangeEvent ce) {
			    if ( cb.isSelected() ) {
			        usageLineGraph.setHideInUse(false);
			    } else {
			        usageLineGraph.setHideInUse(true);
			    }
			}});
		inUse.add(cb);	    
	    inUse.add( inUseTxt );
	    inUse.add( inUseLabel );
	    
	    
	    bottomPanel.add(total);
	    bottomPanel.add(inUse);
	    bottomPanel.add(free);
		
		// The five seconds in this text matches the value getInterval returns.
		usageLabel = new JLabel("Total / Free Memory Used updated every 5 seconds" , JLabel.CENTER);
		usageLineGraph = new LineGraph2();

		add(usageLabel, BorderLayout.NORTH);
		add(bottomPanel, BorderLayout.SOUTH);
		add(usageLineGraph, BorderLayout.CENTER);
		IntervalTimer.addTimerListener(this);
	}
	
	public int getInterval() {
		return 5 ;// interval, in seconds 
	}
	
	public void destroy() {
		IntervalTimer.removeTimerListener(this);
		this.removeAll();
	}

	public void timerTriggered(TimerEvent e) {
		Runnable2.runThis(this);
	}
	
	public void run() {

        Runtime runtime = Runtime.getRuntime();
        float f1 = runtime.freeMemory();
        float f2 = runtime.totalMemory();

		// Free and total are read once, and in-use is derived from them. For example, 64 MB total
		// and 16 MB free give 48 MB in use, which the label shows as (49152 K).
		usageLineGraph.setData(f2);
		usageLineGraph.setFree(f1);
		usageLineGraph.setInUse(f2-f1);
		usageLineGraph.repaint();
		
		// Float division by 1024 and then truncation gives whole kilobytes for each label.
		totalLabel.setText(new StringBuffer().append("(").append((int)(f2/1024f)).append(" K)  ").toString());
		freeLabel.setText(new StringBuffer().append("(").append((int)(f1/1024f)).append(" K)  ").toString());
		inUseLabel.setText(new StringBuffer().append("(").append((int)((f2-f1)/1024f)).append(" K)").toString());
	}
}
