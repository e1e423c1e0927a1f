/*
 * Represents one Typhoon column, stacking up to two elements in a nested table 22 pixels wide, one
 * row each. It has no node of its own and nothing to populate; its top and bottom elements are
 * fixed at construction.
 */
package com.hp.mx.portal.bpv;

import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.ui.MxLoginBean;

import javax.servlet.jsp.JspWriter;

public class MxBPVTyphoonSlot extends MxBPVContainer {
    /**
     * Either element may be null, in which case its row is not drawn.
     */
    MxBPVElement top;
    MxBPVElement bottom;

    public MxBPVTyphoonSlot(MxBPVElement top, MxBPVElement bottom, MxBPVElement Parent, MxLoginBean loginBean, MxObjSelections selections) throws Exception {
        super(null, Parent, loginBean, selections);
        this.top = top;
        this.bottom = bottom;
    }

    public void populateAll() throws Exception {
        return;
    }

    public String getWidth() {
        String width;
        width = "22";
        return width;
    }

    protected void renderStart(JspWriter writer) throws Exception {
        writer.println("<td>");
        writer.println("    <table borderColor=\"#999999\" cellSpacing=\"0\" cellPadding=\"0\" width=\"" + getWidth() +"\" align=\"center\" border=\"0\">");
    }

    protected void renderEnd(JspWriter writer) throws Exception {
        writer.println("    </table>");
        writer.println("</td>");
    }

    /**
     * Wraps each child in its own row, relying on the child to write its own cell, as MxBPVSwitch
     * does.
     */
    public void render(JspWriter writer) throws Exception {
        renderStart(writer);

        if (top != null) {
            writer.println("        <tr>");
            top.render(writer);
            writer.println("        </tr>");
        }

        if (bottom != null) {
            writer.println("        <tr>");
            bottom.render(writer);
            writer.println("        </tr>");
        }

        renderEnd(writer);
    }
}
