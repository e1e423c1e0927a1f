/*
 * A panel that samples JVM heap usage on a five-second timer and shows it as a percentage line
 * graph with total and free memory labels. IntervalTimer calls timerTriggered, which passes the
 * panel to Runnable2.runThis to execute run. run reads the Runtime memory figures, pushes the
 * percentage into the LineGraph history and updates the labels. destroy unregisters the panel from
 * the timer and removes its components.
 */
package com.hp.mx.startup;

import com.hp.mx.core.utilities.Runnable2;
import com.hp.mx.core.utilities.TimerEvent;
import com.hp.mx.core.utilities.TimerListener;
import com.hp.mx.utilities.IntervalTimer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

class GraphPanel extends JPanel implements Runnable, TimerListener {

	private Thread		graphingThread;

	private LineGraph	usageLineGraph;

	private JLabel		totalLabel;
	private JLabel		freeLabel;
	private JLabel		usageLabel;
	private JLabel		changeLabel;

	public GraphPanel() {
		super();
		setLayout(new BorderLayout());
		setBackground(Color.lightGray);
		JPanel bottomPanel = new JPanel();
		JPanel total = new JPanel();
		JPanel free = new JPanel();
		free.setLayout( new FlowLayout() );
		total.setLayout( new FlowLayout() );
		bottomPanel.setLayout( new BorderLayout() );
		
	    totalLabel = new JLabel("getting values", JLabel.LEFT);
	    total.add( new JLabel("Total",JLabel.RIGHT) );
	    total.add( totalLabel );
	    freeLabel = new JLabel("getting values", JLabel.LEFT);
	    free.add( new JLabel("Free",JLabel.RIGHT) );
	    free.add( freeLabel );
		bottomPanel.add(total,BorderLayout.NORTH);
		bottomPanel.add(free,BorderLayout.SOUTH);

		usageLabel = new JLabel("Percent Usage ", JLabel.CENTER);
		usageLineGraph = new LineGraph();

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

        // In-use share is (total - free) / total, truncated. For example, 25 MB free of 100 MB
        // total gives 75. Float arithmetic keeps the ratio from collapsing to 0 as integer
        // division would.
        int value = (int) ((((f2 - f1) / f2) * 100.0));

		usageLineGraph.setData(value);
		usageLineGraph.repaint();
		
		usageLabel.setText(new StringBuffer().append("Percent in use ").append(value).append("%" ).toString());
		// Memory is read again here, so these labels can differ slightly from the sample used for
		// the percentage. Integer division by 1024 gives whole kilobytes.
		totalLabel.setText(new StringBuffer().append(runtime.totalMemory()/1024).append("K").toString());
		freeLabel.setText(new StringBuffer().append(runtime.freeMemory()/1024).append("K").toString());
	}
}
