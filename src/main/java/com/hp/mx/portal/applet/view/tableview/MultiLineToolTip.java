/*
 * Tool tip that shows its text as a column of labels, one per line, wrapping long lines at 64
 * characters and computing its preferred size from those labels.
 */
package com.hp.mx.portal.applet.view.tableview;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JToolTip;

// class used for multi-Line tooltips
class MultiLineToolTip extends JToolTip
{
  Dimension prefSize = new Dimension();


  public MultiLineToolTip()
  {
  }

  public void setTipText(String tipText)
  {
    Vector lines = new Vector();

    // Empty lines vanish, since StringTokenizer skips the empty tokens between consecutive
    // newlines.
    StringTokenizer sToken = new StringTokenizer(tipText, "\n");
    int size = 0;
    while (sToken.hasMoreTokens()) {
      String str = " " + sToken.nextToken();
      size = str.length();
      // Example: a 150-character line becomes 151 characters with the leading space, then pieces
      // of 64, 64 and 23.
      while(size > 64) {
        String pstr = str.substring(0, 64);
        str = str.substring(64, size);
        size = str.length();
        lines.addElement(pstr);
      }
      lines.addElement(str);
    }

    int num = lines.size();
    // Text with no lines leaves the tip unchanged.
    if (num == 0)
      return;

    setLayout(new GridLayout(num, 1));

    int totalHeight = 0;
    int totalWidth = 0;
    Dimension d = new Dimension();

    for (int i = 0; i < num; i++) {
      JLabel tip = new JLabel((String) lines.elementAt(i));
      this.add(tip, i);
      d = tip.getPreferredSize();
      totalHeight += d.height;
      totalWidth = Math.max(d.width, totalWidth);
    }
    prefSize.height = totalHeight;
    // Five pixels of horizontal margin past the widest label.
    prefSize.width = totalWidth + 5;
    this.doLayout();
  }

  public String getTipText()
  {
    return "";
  }

  public Dimension getPreferredSize()
  {
    return prefSize;
  }
}
