package com.hp.mx.portal.bpv;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.ui.MxLoginBean;

import javax.servlet.jsp.JspWriter;

/**
 * Represents a Power Supply Enclosure in the topology's object hierarchy
 * of a selected rack for Blade PC View.
 *
 */
public class MxBPVPowerSupplyEnclosure extends MxBPVContainer {

    public MxBPVPowerSupplyEnclosure(MxNode node, MxBPVElement parent, MxLoginBean loginBean,
                                     MxObjSelections selectionsBean) throws Exception {
        super(node, parent, loginBean, selectionsBean);
    }

    /**
     * Currently we have no children to populate.
     */
    public void populateAll() throws Exception {
    }

    /**
     * Render the start of this MxBPVPowerSupplyEnclosure.
     * @param jspWriter the writer which writes the HTML of this JSP
     */
    protected void renderStart(JspWriter jspWriter) throws Exception {
        // With no parent, the enclosure is drawn alone and must supply the rack frame itself;
        // inside a rack, MxBPVRack draws the frame once.
        if (getParent() == null) {
            MxBPVRack.renderRackStart(jspWriter);
        }
        jspWriter.println("<tr>");
        jspWriter.println("    <td>");
        // The table width comes from getWidth(), which MxBPVRack.getWidth() may pick up as the
        // rack width.
        jspWriter.println("        <table borderColor=\"#999999\" cellSpacing=\"0\" cellPadding=\"0\" width=\"" + getWidth() + "\" align=\"center\" border=\"0\">");
    }

    /**
     * Render the end of this MxBPVPowerSupplyEnclosure.
     * @param jspWriter the writer which writes the HTML of this JSP
     */
    protected void renderEnd(JspWriter jspWriter) throws Exception {
        jspWriter.println("        </table>");
        jspWriter.println("    </td>");
        jspWriter.println("</tr>");
        if (getParent() == null) {
            MxBPVRack.renderRackEnd(jspWriter);
        }
    }

    /**
     * Render this MxBPVPowerSupplyEnclosure.
     */
    public void render(JspWriter jspWriter) throws Exception {

        renderStart(jspWriter);

        // The enclosure name is escaped because it is placed inside a double-quoted title
        // attribute.
        String title = "Power Supply Enclosure: " + escapeHtml(getName());
        jspWriter.println("            <tr>");
        jspWriter.println("                <td class=\"powerSupply\" title=\"" + title + "\" align=\"middle\" background=\"../images/spg_dkGray.gif\" height=\"40\" width=\"200\"><IMG src=\"../images/Lbolt.gif\" align=\"absMiddle\" border=\"0\"></td>");
        jspWriter.println("            </tr>");

        renderEnd(jspWriter);
    }

    /**
     * Encodes text for inclusion in an HTML attribute value.
     */
    private static String escapeHtml(String text) {
        // Null stays null, so callers concatenating the result produce the text "null".
        if (text == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
