package com.hp.mx.devtool.automation.developmentenvironment;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.ScrollPane;

/**
 * Scroll pane around the work panel of the development environment.  The
 * scroll bars follow the work panel's preferred size, which grows as beans are
 * added.
 */
public class MyScrollPane extends ScrollPane {
    Component child;
    Frame frame;

    public MyScrollPane(Component child, Frame frame) {
        super(ScrollPane.SCROLLBARS_AS_NEEDED);
        this.child = child;
        this.frame = frame;
        add(child);
    }

    /** Sizes the child to its preferred size so the scroll bars match it. */
    public void manageScrollBars() {
        Dimension d = child.getPreferredSize();
        Dimension v = getViewportSize();
        child.setSize(Math.max(d.width, v.width), Math.max(d.height, v.height));
        doLayout();
    }

    public void dispose() {
        removeAll();
        child = null;
        frame = null;
    }
}
