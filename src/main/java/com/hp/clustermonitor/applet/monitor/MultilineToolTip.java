package com.hp.clustermonitor.applet.monitor;

import com.hp.clustermonitor.applet.GlobalGUISymbols;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JToolTip;

/**
 * 
 * This one is to replace the original JToolTip in order to handle multiline capability if needed  
 *
 */

class MultilineToolTip extends JToolTip
{
    
    Dimension prefSize;
    
    public MultilineToolTip() 
    {
        super();
        setFont(GlobalGUISymbols.RedwoodFont);
        prefSize  = new Dimension();
    }    
    
    /**
     * Shows one label per non-empty line, each with a leading space, for example "a\nb" gives " a"
     * and " b". Text with no lines leaves the tooltip as it was.
     */
    public void setTipText(String tipText)
    {
           // break this chunk of text to single lines using "\n" as delimiter, then insert leading spacing
       Vector lines = new Vector();
       String str;
       // A null tipText makes the StringTokenizer throw NullPointerException.
       StringTokenizer sToken = new StringTokenizer(tipText, "\n");
       while(sToken.hasMoreTokens())
       {
         str = " ";
         str += sToken.nextToken();
         lines.addElement(str);
       }
       int num = lines.size();

       if(num == 0) 
       {
           return;        
       }

       setLayout(new GridLayout(num, 1));
       int totalHeight = 0;
       int totalWidth  = 0;
       Dimension d1 = new Dimension();

       for(int i = 0; i < num; i++) 
       {
           JLabel tip = new JLabel((String)lines.elementAt(i));
           tip.setFont(GlobalGUISymbols.RedwoodFont);
           tip.setForeground(Color.black);
          
           add(tip,  i);
           d1  =  tip.getPreferredSize();
           totalHeight += d1.height;         
	       totalWidth = Math.max(d1.width, totalWidth);
       }

       // The preferred size is the summed label heights and the widest label plus 5 pixels of
       // padding.
       prefSize.height = totalHeight;
       prefSize.width  = totalWidth + 5;

       setBackground(GlobalGUISymbols.CMToolTipBackground); 


       doLayout();
    }

    // the text is shown by the added labels, so no tip text is reported
    public String getTipText() 
    { 
        return "";    
    }
     
     /**
      * Returns the shared prefSize object itself, so callers that change it change the tooltip's
      * size.
      */
     public Dimension getPreferredSize()
     {
    	 return prefSize;
     }

    
}
