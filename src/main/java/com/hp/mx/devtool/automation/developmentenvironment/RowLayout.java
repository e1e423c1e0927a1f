/*
 * Places the visible children of a container left to right at their preferred sizes.
 * preferredLayoutSize takes the tallest child and sums the widths plus gaps, and layoutContainer
 * calls it again to centre the row. No state is kept per child, so the add and remove hooks do
 * nothing and each layout reads the current children.
 */
package com.hp.mx.devtool.automation.developmentenvironment;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays components out left to right at their preferred sizes with a gap
 * between them.  The horizontal alignment places the whole row left or
 * centred; the vertical alignment places each one at the top or centred.
 */
public class RowLayout implements LayoutManager {
    Orientation horizontal;
    Orientation vertical;
    int gap;

    public RowLayout(Orientation horizontal, Orientation vertical, int gap) {
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.gap = gap;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container target) {
        Insets insets = target.getInsets();
        int w = 0, h = 0, n = 0;
        Component[] comps = target.getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (comps[i].isVisible()) {
                Dimension d = comps[i].getPreferredSize();
                h = Math.max(h, d.height);
                w += d.width;
                n++;
            }
        }
        // Gaps go only between neighbours: widths 40, 60 and 30 with gap 4 give 130 + 2*4 = 138,
        // and zero or one child adds no gap.
        if (n > 1)
            w += gap * (n - 1);
        return new Dimension(w + insets.left + insets.right, h + insets.top + insets.bottom);
    }

    public Dimension minimumLayoutSize(Container target) {
        // Minimum equals preferred, so the container never asks for less room than the full row.
        return preferredLayoutSize(target);
    }

    public void layoutContainer(Container target) {
        Insets insets = target.getInsets();
        Dimension size = target.getSize();
        int height = size.height - insets.top - insets.bottom;
        int x = insets.left;
        if (horizontal == Orientation.CENTER) {
            int width = preferredLayoutSize(target).width - insets.left - insets.right;
            // Centring example: inner width 300 and row width 138 start the row at x = 81 past the
            // left inset; a narrower container gives a negative offset.
            x += (size.width - insets.left - insets.right - width) / 2;
        }
        Component[] comps = target.getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (comps[i].isVisible()) {
                Dimension d = comps[i].getPreferredSize();
                int y = insets.top;
                if (vertical == Orientation.CENTER)
                    y += (height - d.height) / 2;
                comps[i].setBounds(x, y, d.width, d.height);
                // The gap is added after every child, including the last, where it is never used.
                x += d.width + gap;
            }
        }
    }
}
