/*
 * Draws a lightweight push button by hand, using the AWT 1.0 mouse methods. paint gives it a
 * raised bevel with the label near the left edge. mouseDown paints a sunken bevel straight onto
 * the screen, with the label shifted one pixel down and right. mouseUp clears the face and
 * repaints to restore the raised look. The insets are stored only in paint, so mouseDown relies on
 * at least one paint having run.
 */
package com.hp.mx.devtool.automation.developmentenvironment;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;

class CustBut extends Container {

   private int width  = 100;
   private int height = 20;
   private Dimension dim = new Dimension();
   private Dimension dimSmall = new Dimension();
   private Insets in;
   private int orig;
   /**
    * Label text; when null, only the bevel is drawn.
    */
   private String s = null;

   public CustBut() {
      setBackground(Color.lightGray);
   }
   public CustBut(String tS) {
        setBackground(Color.lightGray);
        s = tS;
   }
   public void setLabel(String tS){
      s = tS;
      repaint();
   }
   public String getLabel(){
      return s;
   }
   public boolean mouseDown(Event e, int x, int y){
// Draws through getGraphics instead of waiting for paint, so the pressed look appears at once and
// stays until mouseUp repaints.
Graphics g = getGraphics();
      dim.width  = size().width  - in.left - in.right;
      dim.height = size().height - in.top - in.bottom;
      dimSmall = new Dimension(dim.width-1 , dim.height-1);

      g.setColor(Color.lightGray);
      g.fillRect(2, 2, dim.width-3, dim.height-3);

      if (s != null){
          g.setColor(Color.black);
          Point startPoint = startString(s);
          g.drawString(s, startPoint.x+1, startPoint.y+1);
      }

      g.setColor(Color.black);
      // Dark edges top and left with light edges bottom and right, the reverse of paint, make the
      // face look pressed in.
      g.drawLine(0, 0, 0, dim.height-1);
      g.drawLine(0, 0, dim.width, 0);
      g.setColor(Color.gray);
      g.drawLine(1, 1, 1, dim.height-2);
      g.drawLine(1, 1, dim.width-1, 1);
      g.setColor(Color.white);
      g.drawLine(0, dim.height-1, dim.width-1, dim.height-1);
      g.drawLine(dim.width-1, 0, dim.width-1, dim.height-1);
      g.setColor(Color.lightGray);
      g.drawLine(1, dim.height-2, dim.width-2, dim.height-2);
      g.drawLine(dim.width-2, 1, dim.width-2, dim.height-2);

	return true;
   }
   public boolean mouseUp(Event e, int x, int y){
      Graphics g = getGraphics();
      g.setColor(Color.lightGray);
      g.fillRect(2, 2, size().width-3, size().height-3);
	repaint();
      // Returns the superclass result rather than true, so under the AWT 1.0 model the release can
      // still reach the containers above.
      return super.mouseUp(e, x, y);

   }
   public Point startString(String s){
      Dimension size = size();
      Graphics g = getGraphics();
      FontMetrics fm = g.getFontMetrics();
      int x = 3;
      // Centres the baseline vertically. For a 20-pixel-high button with a 12-pixel ascent, y = 10
      // + 6 - 2 = 14. x stays a fixed 3 pixels in.
      int y = (size.height/2)+(fm.getAscent()/2)- 2;
      return new Point(x,y);
   }
   public void paint(Graphics g) {
      setBackground(Color.lightGray);
      in = insets();
      dim.width  = size().width  - in.left - in.right;
      dim.height = size().height - in.top - in.bottom;
      dimSmall = new Dimension(dim.width-1 , dim.height-1);

      //*****************Off Press *****************
      g.setColor(Color.lightGray);
      g.fillRect(2, 2, dim.width-3, dim.height-3);
      // White top and left, black and gray bottom and right: the raised, unpressed look.
      g.setColor(Color.white);
      g.drawLine(0, 0, 0, dim.height-1);
      g.drawLine(0, 0, dim.width, 0);
      g.setColor(Color.black);
      g.drawLine(0, dim.height-1, dim.width-1, dim.height-1);
      g.drawLine(dim.width-1, 0, dim.width-1, dim.height-1);
      g.setColor(Color.gray);
      g.drawLine(1, dim.height-2, dim.width-2, dim.height-2);
      g.drawLine(dim.width-2, 1, dim.width-2, dim.height-2);
      if (s != null){
          g.setColor(Color.black);
          Point startPoint = startString(s);
          g.drawString(s, startPoint.x, startPoint.y);
      }
   }
   public Dimension preferredSize(){
      // A fixed 100 by 20, whatever the label length.
      return new Dimension(width, height);
   }
}
