/*
 * A Swing panel that gathers debug text lines, sent through a static method, into one shared text
 * area, with a clear button and a checkbox that suspends collection. The text area and the pause
 * flag are static, so the most recently constructed panel receives every line. After destroy,
 * later addDbgLine calls do nothing.
 */
package com.hp.mx.startup;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public final class DisplayDebugOutput extends JPanel {

	private static JTextArea dbgList = null;
	/**
	 * Starts true to match the checkbox, which is created selected, so nothing is recorded until
	 * the user unchecks it.
	 */
	private static boolean pause = true;
	
	public DisplayDebugOutput() {
		super();
		dbgList = new JTextArea();
		this.setLayout( new BorderLayout() );
		this.add(new JScrollPane(dbgList),BorderLayout.CENTER);
		JPanel bot = new JPanel( new FlowLayout() );
		JButton b = new JButton("clear");
		b.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				dbgList.setText("");
			}});
		bot.add(b);
		final JCheckBox cb = new JCheckBox("Stop Monitoring",true);
		cb.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				pause = cb.isSelected();
			}});
		bot.add(cb);
		

		this.add(bot,BorderLayout.SOUTH);
	}
	
	public static void addDbgLine(String str) {
		// Lines are dropped silently when no panel exists or monitoring is paused; there is no
		// buffering for later display.
		if ( dbgList == null || (pause == true) ) return;
		dbgList.append( str+"\n");
	}

	public void destroy() {
		this.removeAll();
		dbgList = null;
	}
}
