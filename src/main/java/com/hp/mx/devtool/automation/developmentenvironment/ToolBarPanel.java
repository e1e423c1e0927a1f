package com.hp.mx.devtool.automation.developmentenvironment;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Panel;

/**
 * Tool bar: a row of buttons, left to right, with optional gaps between
 * groups of them.
 */
public class ToolBarPanel extends Panel {
    static final int SPACE = 8;

    public ToolBarPanel() {
        setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
    }

    public void addComponent(Component component) {
        add(component);
    }

    /**
     * Adds a component at the given size; the vertical offset pushes it down
     * from the top of the bar.
     */
    public void addComponent(Component component, int verticalOffset, int width, int height) {
        Panel holder = new Panel(null);
        holder.add(component);
        component.setBounds(0, verticalOffset, width, height);
        holder.setSize(width, height + verticalOffset);
        holder.setPreferredSize(holder.getSize());
        add(holder);
    }

    /** Adds an empty gap between groups of buttons. */
    public void addSpace() {
        Panel gap = new Panel();
        gap.setPreferredSize(new java.awt.Dimension(SPACE, 1));
        add(gap);
    }
}
