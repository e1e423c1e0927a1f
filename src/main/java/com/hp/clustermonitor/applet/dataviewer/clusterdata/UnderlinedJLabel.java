package com.hp.clustermonitor.applet.dataviewer.clusterdata;

import com.hp.clustermonitor.applet.GlobalGUISymbols;

import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JLabel;

/**
 * JLabel that draws an approximate underline below its text
 * in the hyperlink color.
 * 
 */
class UnderlinedJLabel extends JLabel {
    int width;
    FontMetrics fm;
    String text;
    
    public UnderlinedJLabel() {
    }
    
    public void setText(String str) {
        // The text is kept so that paint can measure it.
        text = str;
        super.setText(str);
    }
    
    public void paint(Graphics g) {
        super.paint(g);
        
        fm = g.getFontMetrics(GlobalGUISymbols.RedwoodFont);
        // The width is measured with RedwoodFont, not with the label's own font, so the line
        // length only matches when the label uses that font.
        width = fm.stringWidth(text);
        // The line is drawn at 12 pixels from the top whatever the label's height.
        int y = 12; // fixed vertical position of the underline
        // Text is assumed to start 16 pixels right when there is an icon, which takes in the icon
        // width and gap.
        int x = (getIcon()==null)? 0 : 16;
        g.setColor(GlobalGUISymbols.fgHyperlink);
        g.drawLine(x, y, x+width, y);
    }
} // end of UnderlinedJLabel
