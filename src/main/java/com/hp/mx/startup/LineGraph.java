package com.hp.mx.startup;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Draws the last 360 percent values, each from 0 to 100, as a green line over a grid.
 */
class LineGraph extends JPanel {

    private final int DATAPOINTS = 360;

    private final int widthGraphInt = 1280;

    private final Color backgroundColor = Color.lightGray;

    private final Color graphColor = Color.black;

    private final Color gridColor = new Color(0, 120, 0);

    private final Color lineColor = Color.green;

    private IntListModel dataPoints = new IntListModel(DATAPOINTS);

    public LineGraph() {
        Runtime runtime = Runtime.getRuntime();
    }

    public void paint(Graphics g) {
        super.paint(g);

        int height = this.getSize().height;
        int width = this.getSize().width;

        // clear the graph
        g.setColor(backgroundColor);
        g.fillRect(0, 0, width, height + 2);
        g.setColor(graphColor);
        g.fillRect(1, 1, width, height);
        g.setColor(backgroundColor);
        g.draw3DRect(0, 0, width, height + 2, false);

        g.setColor(gridColor);
        // Pixels per percent. For example, a height of 200 gives a factor of 2 and a grid line
        // every 20 pixels.
        float factor = (height / 100f);
        int intervalH = (int) (10.0 * factor);
        // Below 360 pixels of width this rounds to 0, so it is forced to at least 1.
        int intervalW = width / DATAPOINTS;
        if ( intervalW <1) 
            intervalW=1;
        if ( intervalH <1) 
            intervalH=1;

        int i = 0;
        //draw vertical grid lines
        for ( i = 0; i < width; i += intervalW * 5) {
            g.drawLine(i, 1, i, height);
        }
        //draw horizontal grid lines
        for ( i = height - intervalH; i > 0; i -= intervalH) {
            g.drawLine(1, i, width, i);
        }

        // get all the usage points (in % from 0-100)
        int[] data = dataPoints.getData();

        //now draw the data. -- IMPORTANT NOTE, all Y attributes are
        // y offsets such that a value of 0 means the maximum height,
        // and thus this is subtracted to invert the drawing for us.
        g.setColor(lineColor);

        // Reads data[0] even when no value has been added yet, which is safe because the array is
        // preallocated with zeros.
        int pt0 = (int) ( data[0] * factor);
        int pt = 0;
        int xpos = 0;

        for ( i=1; i<dataPoints.getSize(); i++ ) {
            pt = (int) ( data[i] * factor);
            // Y is measured downward, so subtracting from the height puts 100% at the top.
            g.drawLine( xpos, height-pt0, xpos+intervalW, height - pt );
            pt0 = pt;
            xpos += intervalW;
        }
    }

    public void setData(int i) {
        dataPoints.add(i);
    }

}
