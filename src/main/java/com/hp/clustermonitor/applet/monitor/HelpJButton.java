/*
 * A borderless help button in the shared background colour that fires the action command help and
 * shows a hand cursor while the mouse is over it.
 */
package com.hp.clustermonitor.applet.monitor;

import com.hp.clustermonitor.applet.GlobalGUISymbols;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
 * A borderless "help" button that shows a hand cursor while hovered
 * 
 */
public class HelpJButton extends JButton {
	
	
	/**
	 * Both cursors are created once per button and swapped by the mouse listener on enter and
	 * exit.
	 */
	Cursor hand = new Cursor(Cursor.HAND_CURSOR);
	Cursor def = new Cursor(Cursor.DEFAULT_CURSOR);
	Color bkColor= GlobalGUISymbols.RedwoodBkColor;
	
	
	public HelpJButton()
	{		
		setPreferredSize(new Dimension(45, 41));
        setBorderPainted(false);
        setActionCommand("help");
        setBackground(bkColor);
        addMouseListener( new MouseAdapter()
        {	
          	  public void mouseEntered(MouseEvent e)
          	  {
          		  setCursor(hand);
          	  }
          	  
          	  public void mouseExited(MouseEvent e)
          	  {
          		  setCursor(def);
          	  }
        	
        }
        );
	}
	
	
	

}
