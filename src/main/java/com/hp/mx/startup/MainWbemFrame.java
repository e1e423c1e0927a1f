/*
 * Builds the top-level window with a button row for launching the construction editor or exiting,
 * and records the open frame in static fields read by getIsShowing and getMainFrame. init sizes
 * the window and adds the PerfmonPanel; it must run before the window is closed, because the close
 * handler destroys that panel.
 */
package com.hp.mx.startup;

import com.hp.mx.devtool.automation.developmentenvironment.DevEnvironment;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class MainWbemFrame extends JFrame {
private static boolean isShowing = false;
private static MainWbemFrame curDisplay = null;
PerfmonPanel pm;

public MainWbemFrame(String title) {
  super(title);
    curDisplay=this;
    isShowing=true;
    JPanel top = new JPanel();
    top.setLayout(new FlowLayout());
    JButton b1 = new JButton("Launch Construction Editor");
    b1.addActionListener(new ActionListener(){

      public void actionPerformed(ActionEvent ae){

        new DevEnvironment(false);

      }
    });
    top.add(b1);
    b1.setMaximumSize(new Dimension(80,40));
    // Shutdown disposes the window and ends the whole JVM without the panel cleanup done by
    // windowClosing.
    b1 = new JButton("Shutdown");
    b1.addActionListener(new ActionListener(){

      public void actionPerformed(ActionEvent ae){
        MainWbemFrame.this.dispose();
        System.exit(0); 

      }
    });
    top.add(b1);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(top,BorderLayout.NORTH);
  addWindowListener(new WindowAdapter() {
    public void windowClosing(WindowEvent e) {
        MainWbemFrame.this.dispose();
        pm.destroy();
        // Clears the static handle so getMainFrame returns null and getIsShowing false after
        // closing.
        curDisplay = null;
        isShowing = false;
    }
  });

}
/**
 * Tells whether a main frame is currently displayed.
 *
**/
public static boolean getIsShowing(){
	return isShowing;
}
public static MainWbemFrame getMainFrame(){
	return curDisplay;
}

public void init() {
    Dimension d = new Dimension(500, 400);
    this.setSize(d);

    JPanel myPanel=new JPanel();
    this.getContentPane().add(myPanel);
    myPanel.setLayout(new BorderLayout());
    myPanel.add(pm = new PerfmonPanel());
}
}
