/*
 * Renders one interconnect (switch) as a clickable table cell inside an enclosure. The cell shows
 * a status icon, a tooltip naming the switch and its parent, and a background that swaps on hover,
 * with a selection checkbox below it. The constructor reads the slot number once from the node
 * associations. The height the parent assigns decides which image pair is used, and a Typhoon
 * parent makes the switch span both rows. render needs a non-null parent, because the tooltip uses
 * the parent's name.
 */
package com.hp.mx.portal.bpv;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.portal.core.MxDrillDown;
import com.hp.mx.portal.core.MxObj;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.ui.MxLoginBean;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.servlet.jsp.JspWriter;

public class MxBPVSwitch extends MxBPVElement {

    /**
     * Slot this switch is associated with in its enclosure, captured at construction.
     */
    private int slotNumber;

    public MxBPVSwitch(MxNode getNode, MxBPVElement Parent, MxLoginBean loginBean, MxObjSelections selections) throws Exception {
        super(getNode, Parent, loginBean, selections);
        getLoginBean().getNodeCtlr();
        NodeAssociationsManager nodeAssociationsManager = NodeAssociationsManager.getDefaultManager();
        NodeAssociations nodeAssociations = nodeAssociationsManager.getNodeAssociations(getKey());
        slotNumber = nodeAssociations.getSlotNumber();
    }

    public int getSlotNumber() {
        return slotNumber;
    }

    /**
     * MxBPVTyphoonServerEnclosure.populateAll reads this value: an element reporting 2 is placed
     * alone in its column at height 80 instead of being paired with a bottom element.
     */
    public int getNumSlotsUsedYDir() {
        // a switch in a Typhoon enclosure spans both rows
        MxBPVElement EnclosureParent = getParent();
        if (EnclosureParent != null && EnclosureParent instanceof MxBPVTyphoonServerEnclosure) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Drill-down page for this device, selected by its key.
     */
    private String getDrillDownURL() {
        return "/mxportal/drilldown/MxDrillDown.jsp?drillDownType=" + MxDrillDown.DEVICE_NAME_DRILL_DOWN + "&deviceId=" + getKey();
    }

    private String getSwitchImage() {
        String img;

        // Height 80 is what a Typhoon enclosure assigns to an element that fills a whole column,
        // so that case gets the taller image; any other height uses the standard image.
        if (getHeight() == 80) {
            img = "../images/switchT2.gif";
        } else {
            img = "../images/switch.gif";
        }
        return img;
    }

    /**
     * Must use the same height test as getSwitchImage, because onmouseout restores the image that
     * method returns.
     */
    private String getSwitchOverImage() {
        String img;

        if (getHeight() == 80) {
            img = "../images/switchOverT2.gif";
        } else {
            img = "../images/switchOver.gif";
        }
        return img;
    }

    /**
     * Replaces the five HTML-special characters with entities so the text can sit inside either a
     * double- or single-quoted attribute, turning a<b into a&lt;b. Null becomes an empty string.
     */
    private static String escapeHtmlAttribute(String s) {
        if (s == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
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

    public void render(JspWriter writer) throws Exception {
        // The tooltip is a localized pattern filled with the switch name and the parent
        // enclosure's name. It is escaped because it is written into both a title and an alt
        // attribute.
        ResourceBundle b = ResourceBundle.getBundle("com.hp.mx.portal.res.MxBPV", getLoginBean().getLocale());
        String toolTip = escapeHtmlAttribute(MessageFormat.format(b.getString("tooltip.Interconnect"), new Object[]{getName(), getParent().getName()}));
        MxObj deviceProxy = new MxObj(getNode());
        String chkd;

        // The checkbox starts checked when the current selection already holds an MxObj for this
        // node; the match depends on how MxObj compares for equality.
        if (getSelectionsBean().getNodes().contains(deviceProxy)) {
            chkd = " CHECKED";
        } else {
            chkd = "";
        }

        writer.println("<td>");
        writer.println("    <table borderColor=\"#999999\" cellSpacing=\"0\" cellPadding=\"0\" width=\"" + 22 + "\" align=\"center\" border=\"0\">");
        writer.println("        <tr>");

        // The upper cell is the switch body: a click navigates to the drill-down page, and
        // hovering swaps the background between the normal image and the over image.
        writer.println("            <td class=\"blade\" width=\"" + 22 + "\" height=\"" + getHeight() + "\" title=\"" + toolTip + "\" " + "onclick=\"document.location.href='" + getDrillDownURL() + "'\" " + "background=\"" + getSwitchImage() + "\" " + "onmouseover=\"this.setAttribute('background','" + getSwitchOverImage() + "');\" " + "onmouseout=\"this.setAttribute('background','" + getSwitchImage() + "');\">");
        writer.println("                <span><img class=\"statusIcon\" src='" + getStatusIcon() + "' alt='" + toolTip + "' width='15' height='15' align='middle'></span>");
        writer.println("            </td>");

        writer.println("        </tr>");
        writer.println("        <tr>");
        // The lower 20-pixel cell holds the selection checkbox, which passes this element's GUID
        // and the root container's GUID to toggleNodeSelection.
        writer.println("            <td background=\"../images/spg_black.gif\" width=\"" + 22 + "\" height=\"" + 20 + "\">" + "<input name=\"ServerSelectionCheckBox\" type=\"checkbox\" onclick=\"toggleNodeSelection(this,'" + this.getGUID() + "','" + this.getRootContainer().getGUID() + "');\"" + chkd + "></td>");
        writer.println("        </tr>");
        writer.println("    </table>");
        writer.println("</td>");
    }
}
