/*
 * A container whose 6-pixel insets keep laid-out children clear of an etched frame. paint draws
 * that frame around the edge after the children.
 */
package com.hp.mx.devtool.automation.developmentenvironment;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

public class EtchedContainer extends Container {

   public Insets insets(){
      // Matches the frame: every line paint draws lies within 6 pixels of an edge, so children
      // placed inside these insets are not drawn over.
      return new Insets(6, 6, 6, 6);
   }
   public void paint(Graphics og){
      // Children are painted first, leaving the frame as the last thing drawn.
      super.paint(og);
      Dimension d = size();
      int h = d.height;
      int w = d.width;

      //***** These are the dark lines     *****
      //***** left, top, right, bottom     *****
      og.drawLine(0, 0, 0, h-2);
      og.drawLine(2, 2, 2, h-4);
      og.drawLine(3, 3, 3, h-5);

      og.drawLine(1, 0, w-2, 0);
      og.drawLine(3, 2, w-4, 2);
      og.drawLine(4, 3, w-5, 3);

      og.drawLine(w-6, 5, w-6, h-7);
      og.drawLine(w-4, 3, w-4, h-5);
      og.drawLine(w-3, 2, w-3, h-4);

      og.drawLine(5, h-6, w-6, h-6);
      og.drawLine(3, h-4, w-4, h-4);
      og.drawLine(2, h-3, w-3, h-3);
      //*****************************************

      //***** These are the light lines     *****
      //***** left, top, right, bottom     *****
      og.setColor(Color.white);
      og.drawLine(1, 1, 1, h-3);
      og.drawLine(2, 1, w-3, 1);

      og.drawLine(w-5,   4, w-5, h-6);
      og.drawLine(    4, h-5, w-5, h-5);
      //*****************************************

      //***** These are the black lines    *****
      //***** left, top, right, bottom     *****
      og.setColor(Color.black);
      og.drawLine(5, 5, 5,   h-7);
      og.drawLine(6, 5, w-7, 5);

      og.drawLine(w-1,   0, w-1, h-2);
      og.drawLine(0, h-1, w-1, h-1);
      //*****************************************

      //***** These are the gray lines     *****
      //***** left, top, right, bottom     *****
      og.setColor(Color.gray);
      og.drawLine(4, 4, 4,   h-6);
      og.drawLine(5, 4, w-6, 4);

      og.drawLine(w-2,   1, w-2, h-3);
      og.drawLine(    1, h-2, w-2, h-2);
      //*****************************************
   }
}
