package com.hp.mx.portal.applet.layoutmanagers;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Leaves every component where it was placed, like pins on a bulletin board: a
 * component keeps its location and its size, or takes its preferred size while
 * it has none.
 */
public class BulletinLayout implements LayoutManager {

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    /** The area that holds all visible components, plus the insets. */
    public Dimension preferredLayoutSize(Container target) {
        Insets insets = target.getInsets();
        Rectangle all = new Rectangle(0, 0, 0, 0);
        Component[] comps = target.getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (comps[i].isVisible()) {
                Point p = comps[i].getLocation();
                Dimension d = sizeOf(comps[i]);
                all = all.union(new Rectangle(p.x, p.y, d.width, d.height));
            }
        }
        return new Dimension(all.x + all.width + insets.left + insets.right,
                             all.y + all.height + insets.top + insets.bottom);
    }

    public Dimension minimumLayoutSize(Container target) {
        return preferredLayoutSize(target);
    }

    public void layoutContainer(Container target) {
        Component[] comps = target.getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (comps[i].isVisible()) {
                Point p = comps[i].getLocation();
                Dimension d = sizeOf(comps[i]);
                comps[i].setBounds(p.x, p.y, d.width, d.height);
            }
        }
    }

    Dimension sizeOf(Component comp) {
        Dimension d = comp.getSize();
        if (d.width == 0 && d.height == 0)
            d = comp.getPreferredSize();
        return d;
    }
}
