/*
 * Paints a main series of float samples plus two optional memory series as line plots over a green
 * grid on a black field. setData, setFree and setInUse each append to their own FloatListModel and
 * widen one shared high/low range, so paint can scale every line by the same factor. The memory
 * lines appear only while their flags are true, and each flag setter repaints.
 */
package com.hp.mx.startup;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Line graph of the most recent data points, with optional free and in-use memory lines.
 */
class LineGraph2 extends JPanel {
  /**
   * Capacity of each FloatListModel and divisor for the per-sample x step.
   */
  private final int DATAPOINTS = 360;
  private final Color backgroundColor = Color.lightGray;
  private final Color graphColor = Color.black;
  private final Color gridColor =new Color(0, 120, 0);
  private final Color lineColor =Color.green;
  private FloatListModel dataPoints;
  private FloatListModel freeMemory;
  private FloatListModel inUseMemory;
  private boolean hideInUse = false;
  private boolean hideFree = false;
  /**
   * Range over all three series; low starts at infinity so the first finite sample replaces it.
   */
  private float high=0;
  private float low=Float.POSITIVE_INFINITY;
  
  
  
  
  public LineGraph2() {
    super();
    dataPoints = new FloatListModel(DATAPOINTS);
    freeMemory = new FloatListModel(DATAPOINTS);
    inUseMemory = new FloatListModel(DATAPOINTS);
  }

  public void paint(Graphics g) {
      //implicitly clear the current display(you do not need to clear)

      super.paint(g);
      int height = this.getSize().height;
      int width = this.getSize().width;
      g.setColor(backgroundColor);
      g.fillRect(0, 0, width, height+2);    
      g.setColor(graphColor);
      g.fillRect(1, 1, width, height);
      g.setColor(backgroundColor);
      g.draw3DRect(0, 0, width, height+2, false);
      
      // create the grid
      int i;
      g.setColor(gridColor);
      // Pixels per unit, keeping 10 pixels of headroom: height 300, high 80, low 0 gives 290/80 =
      // 3.625.
      float factor = (height-10)/(high-low);
      
      int intervalH = (int) (height / 10);
      // Panels narrower than 360 give 0 here, clamped to 1, so vertical grid lines then fall every
      // 5 pixels.
      int intervalW = (int) (width / DATAPOINTS);
      if (intervalW < 1) {
        intervalW = 1;
      }
      if (intervalH < 1) {
        intervalH = 1;
      }
      for (i = 0; i<width; i+=(intervalW*5)) {
        g.drawLine(i, 1, i, height);
      }
      for (i = (height-intervalH); i>0; i-=(intervalH)) {
        g.drawLine(1, i, width, i);
      }

      // create the line
      float[] data = dataPoints.getData();
      int pt, pt0, xpos;
      g.setColor(lineColor);
      pt0 = (int) (data[0] * factor);
      xpos = 0;
      // Stops at the last sample or the panel's right edge; y is height minus the scaled value, so
      // at factor 3.625 a 40 becomes 145 and is drawn at y 155.
      for (i = 1; i < dataPoints.getSize() && xpos < width; i++) {
        xpos = xpos + intervalW;
        pt = (int) (data[i] * factor);
        g.drawLine(xpos-intervalW, height-pt0, xpos, height-pt);
        pt0 = pt;
      }
      
      // Drawn in cyan only while hideFree is true.
      if ( hideFree ) {
        data = freeMemory.getData();
        g.setColor(Color.cyan);
        pt0 = (int) (data[0] * factor);
        xpos = 0;
        for (i = 1; i < dataPoints.getSize() && xpos < width; i++) {
          xpos = xpos + intervalW;
          pt = (int) (data[i] * factor);
          g.drawLine(xpos-intervalW, height-pt0, xpos, height-pt);
          pt0 = pt;
        }
      }
      
      if ( hideInUse ) {
        data = inUseMemory.getData();
        g.setColor(Color.red);
        pt0 = (int) (data[0] * factor);
        xpos = 0;
        for (i = 1; i < dataPoints.getSize() && xpos < width; i++) {
          xpos = xpos + intervalW;
          pt = (int) (data[i] * factor);
          g.drawLine(xpos-intervalW, height-pt0, xpos, height-pt);
          pt0 = pt;
        }
      
      }
  }

  protected void setHideInUse(boolean bv) {
    hideInUse = bv;
    repaint();
  }

  protected void setHideFree(boolean bv) {
    hideFree = bv;
    repaint();
  }

  public void setData(float value) {
    dataPoints.add(value);
    if ( value > this.high )
      this.high = value;
    if ( value < this.low )
      this.low = value;
    // Keeps the range nonzero after one sample: a first value 50 sets high and low to 50, then low
    // becomes 0.
    if ( high == low )
      low = 0;
  }

  public void setFree(float value) {
    freeMemory.add(value);
    if ( value > this.high )
      this.high = value;
    if ( value < this.low )
      this.low = value;
    if ( high == low )
      low = 0;
  }

  public void setInUse(float value) {
    inUseMemory.add(value);
    if ( value > this.high )
      this.high = value;
    if ( value < this.low )
      this.low = value;
    if ( high == low )
      low = 0;
  }
}
