/*
 * Stacks the visible children of a container top to bottom at their preferred sizes.
 * preferredLayoutSize takes the widest child and sums the heights plus gaps, and layoutContainer
 * calls it again to centre the column. No state is kept per child, so the add and remove hooks do
 * nothing and each layout reads the container's current children.
 */
package com.hp.mx.devtool.automation.developmentenvironment;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays components out top to bottom at their preferred sizes with a gap
 * between them.  The horizontal alignment places each one left or centred;
 * the vertical alignment places the whole column at the top or centred.
 */
public class ColumnLayout implements LayoutManager {
    Orientation horizontal;
    Orientation vertical;
    int gap;

    public ColumnLayout(Orientation horizontal, Orientation vertical, int gap) {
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
                w = Math.max(w, d.width);
                h += d.height;
                n++;
            }
        }
        // Gaps go only between neighbours: three visible children 20, 30 and 10 high with gap 5
        // give 60 + 2*5 = 70, and zero or one child adds no gap.
        if (n > 1)
            h += gap * (n - 1);
        return new Dimension(w + insets.left + insets.right, h + insets.top + insets.bottom);
    }

    public Dimension minimumLayoutSize(Container target) {
        // Minimum equals preferred, so the container never asks for less room than the full
        // column.
        return preferredLayoutSize(target);
    }

    public void layoutContainer(Container target) {
        Insets insets = target.getInsets();
        Dimension size = target.getSize();
        int width = size.width - insets.left - insets.right;
        int y = insets.top;
        if (vertical == Orientation.CENTER) {
            int height = preferredLayoutSize(target).height - insets.top - insets.bottom;
            // Centring example: inner height 200 and column height 70 start the column at y = 65
            // below the top inset; a container shorter than the column gives a negative offset.
            y += (size.height - insets.top - insets.bottom - height) / 2;
        }
        Component[] comps = target.getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (comps[i].isVisible()) {
                Dimension d = comps[i].getPreferredSize();
                int x = insets.left;
                if (horizontal == Orientation.CENTER)
                    x += (width - d.width) / 2;
                comps[i].setBounds(x, y, d.width, d.height);
                // The gap is added after every child, including the last, where it is never used.
                y += d.height + gap;
            }
        }
    }
}
