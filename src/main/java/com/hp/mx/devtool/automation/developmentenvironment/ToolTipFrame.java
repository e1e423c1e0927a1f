/*
 * Shows tips in a single window created on first use and owned by this frame. showTip fills its
 * label, sizes it and places it through updateTip. tipOwner records whose tip is up, so updates
 * and hides from other components are ignored.
 */
package com.hp.mx.devtool.automation.developmentenvironment;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Point;
import java.awt.Window;

/**
 * Frame that shows the tips of the components inside it, for components not
 * held in a ToolTipPanel; the point is given in the frame's coordinates.
 */
public class ToolTipFrame extends Frame {
    Window tipWindow;
    Label tipLabel;
    Component tipOwner;

    public ToolTipFrame(String title) {
        super(title);
    }

    public void showTip(Component owner, int x, int y, String tip) {
        // getLocationOnScreen below needs the frame on screen, so nothing is shown before then.
        if (!isShowing())
            return;
        if (tipWindow == null) {
            tipWindow = new Window(this);
            tipLabel = new Label();
            tipLabel.setBackground(new Color(255, 255, 225));
            tipWindow.add(tipLabel);
        }
        // The owner must be set before updateTip, which ignores any other owner.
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
        // The point is an offset from the frame's screen corner: with the frame at (100, 50), the
        // point (10, 20) puts the tip at (110, 70).
        tipWindow.setLocation(p.x + x, p.y + y);
    }

    public void hideTip(Component owner) {
        if (tipWindow != null && owner == tipOwner) {
            tipWindow.setVisible(false);
            tipOwner = null;
        }
    }
}
