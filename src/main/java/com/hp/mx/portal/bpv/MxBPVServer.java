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

/**
 * Represents a Blade in the topology's object hierarchy
 * of a selected rack for Blade PC View.
 *
 */
public class MxBPVServer extends MxBPVElement {

    private int slotNumber;
    private int numSlotsUsed;
    private int numSlotsUsedXDir;
    private int numSlotsUsedYDir;

    public MxBPVServer(MxNode node, MxBPVElement parent, MxLoginBean loginBean,
                       MxObjSelections selectionsBean) throws Exception {
        super(node, parent, loginBean, selectionsBean);

        getLoginBean().getNodeCtlr();
        NodeAssociationsManager nodeAssociationsManager =
                NodeAssociationsManager.getDefaultManager();
        NodeAssociations nodeAssociations =
                nodeAssociationsManager.getNodeAssociations(getKey());

        // Slot and size data come from the node associations for this server's own key, not from
        // the enclosure that creates it.
        slotNumber = nodeAssociations.getSlotNumber();
        numSlotsUsed = nodeAssociations.getNumBladeSlotsUsed();
        numSlotsUsedXDir = nodeAssociations.getNumBladeSlotsUsedXDir();
        numSlotsUsedYDir = nodeAssociations.getNumBladeSlotsUsedYDir();
        // When the x and y counts disagree with the total, the layout falls back to all slots side
        // by side in two rows; for example, a total of 2 with x=1 and y=1 becomes x=2, y=2.
        if ((numSlotsUsedXDir * numSlotsUsedYDir) != numSlotsUsed) {
            numSlotsUsedXDir = numSlotsUsed;
            numSlotsUsedYDir = 2;
        }
    }

    /**
     * Returns the slot number (or first of multiple slots)
     * that contains this server.
     * @return the slot number
     */
    public int getSlotNumber() {
        return slotNumber;
    }

    /**
     * Returns the number of slots that this server is using.
     * @return the number of slots
     */
    public int getNumSlotsUsed() {
        return numSlotsUsed;
    }

    /**
     * Returns the number of slots in the x-dir that this server is using.
     * @return the number of slots in the x-dir
     */
    public int getNumSlotsUsedXDir() {
        return numSlotsUsedXDir;
    }

    /**
     * Returns the number of slots in the y-dir that this server is using.
     * @return the number of slots in the y-dir
     */
    public int getNumSlotsUsedYDir() {
        return numSlotsUsedYDir;
    }

    /**
     * Returns the URL of this server (which is a drill down link).
     * @return the url of this server
     */
    private String getDrillDownURL() {
        String referrer = "/mxportal/drilldown/MxDrillDown.jsp";
        String params =
                "?drillDownType=" + MxDrillDown.DEVICE_NAME_DRILL_DOWN
                + "&deviceId=" + getKey();
        return referrer + params;
    }

    /**
     * Returns the blade image file name string to use for the background of the TD element.
     */
    private String getBladeImage() {
        String bladeImage;
        if (getHeight() == 30) {
            bladeImage = "../images/IceBladeButtonT1.gif";
        }
        else if (getHeight() == 80) {
            // The image name includes the x slot count, for example IceBladeButtonT2x2.gif for a
            // two-slot blade at height 80, so an image must exist for every count.
            bladeImage = "../images/IceBladeButtonT2x" + numSlotsUsedXDir + ".gif";
        }
        else {
            bladeImage = "../images/IceBladeButton" + numSlotsUsedXDir + ".gif";
        }
        return bladeImage;
    }

    /**
     * Returns the blade image file name string to use for the onmouseover background of the TD element.
     */
    private String getBladeOverImage() {
        String bladeOverImage;
        if (getHeight() == 30) {
            bladeOverImage = "../images/IceBladeButtonOverT1.gif";
        }
        else if (getHeight() == 80) {
            bladeOverImage = "../images/IceBladeButtonOverT2x" + numSlotsUsedXDir + ".gif";
        }
        else {
            bladeOverImage = "../images/IceBladeButtonOver" + numSlotsUsedXDir + ".gif";
        }
        return bladeOverImage;
    }

    /**
     * Render this Blade.
     */
    public void render(JspWriter jspWriter) throws Exception {

        // Each slot is 22 pixels wide, so a two-slot blade is 44 pixels, matching the line the
        // enclosure draws beneath it.
        String width = Integer.toString(22 * numSlotsUsedXDir);
            
        ResourceBundle rb = ResourceBundle.getBundle("com.hp.mx.portal.res.MxBPV",
                                                     getLoginBean().getLocale());
        String tooltip;
        if (numSlotsUsedXDir == 1) {
            tooltip = MessageFormat.format(rb.getString("tooltip.OneSlot"),
                                        escapeHtml(getName()), escapeHtml(getParent().getName()), new Integer(slotNumber));
        }
        else {
            // The tooltip shows the range of slots used; for example, a blade starting at slot 3
            // using 2 slots reads 3 to 4.
            tooltip = MessageFormat.format(rb.getString("tooltip.MultipleSlots"),
                                        escapeHtml(getName()), escapeHtml(getParent().getName()),
                                        new Integer(slotNumber), new Integer((slotNumber + numSlotsUsedXDir) - 1));
        }

        String checkedState = "";
        // The checkbox is pre-checked when this node is already in the user's selection set, so
        // selections persist across page reloads.
        if (getSelectionsBean().getNodes().contains(new MxObj(getNode()))) {
            checkedState = " CHECKED";
        }

        jspWriter.println("<td>");
        jspWriter.println("    <table borderColor=\"#999999\" cellSpacing=\"0\" cellPadding=\"0\" width=\"" + width + "\" align=\"center\" border=\"0\">");
        jspWriter.println("        <tr>");
        jspWriter.println("            <td class=\"blade\" width=\"" + width + "\" height=\"" + Integer.toString(getHeight()) + "\" title=\"" + tooltip + "\" onclick=\"document.location.href='" + getDrillDownURL() + "'\" background=\"" + getBladeImage() + "\" onmouseover=\"this.setAttribute('background','" + getBladeOverImage() + "');\" onmouseout=\"this.setAttribute('background','" + getBladeImage() + "');\">");
        jspWriter.println("                <span><img class=\"statusIcon\" src='" + getStatusIcon() + "' alt='" + tooltip + "' width='15' height='15' align='middle'></span>");
        jspWriter.println("            </td>");
        jspWriter.println("        </tr>");
        jspWriter.println("        <tr>");
        // The blade's GUID and the root container's GUID are passed to toggleNodeSelection so the
        // selection can be updated on the page.
        jspWriter.println("            <td style=\"text-align:center\" background=\"../images/spg.gif\" width=\"" + width + "\" height=\"20\"><input name=\"ServerSelectionCheckBox\" type=\"checkbox\" onclick=\"toggleNodeSelection(this,'" + getGUID() + "','" + getRootContainer().getGUID() + "');\"" + checkedState + "></td>");
        jspWriter.println("        </tr>");
        jspWriter.println("    </table>");
        jspWriter.println("</td>");
    }

    /**
     * Encodes text for inclusion in an HTML attribute value.
     */
    private static String escapeHtml(String text) {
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
