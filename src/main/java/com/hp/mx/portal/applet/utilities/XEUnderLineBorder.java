package com.hp.mx.portal.applet.utilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * Border that draws only a line under the component, so a label looks like a
 * link.
 */
public class XEUnderLineBorder extends AbstractBorder {
    Color lineColor;
    int thickness;

    public XEUnderLineBorder(Color color, int thickness) {
        lineColor = color;
        this.thickness = thickness;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color oldColor = g.getColor();
        g.setColor(lineColor);
        g.fillRect(x, y + height - thickness, width, thickness);
        g.setColor(oldColor);
    }

    public Insets getBorderInsets(Component c) {
        return new Insets(0, 0, thickness, 0);
    }
}
