package com.hp.mx.devtool.automation.developmentenvironment;

import java.awt.Color;
import java.awt.Component;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Panel that shows the tips of the components inside it.  A component finds
 * its nearest ToolTipPanel or ToolTipFrame and asks it to show its tip at a
 * point given in the host's coordinates.
 */
public class ToolTipPanel extends Panel {
    Window tipWindow;
    Label tipLabel;
    Component tipOwner;

    public void showTip(Component owner, int x, int y, String tip) {
        Window top = SwingUtilities.getWindowAncestor(this);
        if (top == null || !isShowing())
            return;
        if (tipWindow == null) {
            tipWindow = new Window(top);
            tipLabel = new Label();
            tipLabel.setBackground(new Color(255, 255, 225));
            tipWindow.add(tipLabel);
        }
        tipOwner = owner;
        tipLabel.setText(tip);
        tipWindow.pack();
        updateTip(owner, x, y, tip);
        tipWindow.setVisible(true);
    }

    public void updateTip(Component owner, int x, int y, String tip) {
        if (tipWindow == null || owner != tipOwner || !isShowing())
            return;
        Point p = getLocationOnScreen();
        tipWindow.setLocation(p.x + x, p.y + y);
    }

    public void hideTip(Component owner) {
        if (tipWindow != null && owner == tipOwner) {
            tipWindow.setVisible(false);
            tipOwner = null;
        }
    }
}
