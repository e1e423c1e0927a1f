package com.hp.mx.portal.bpv;

import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.Enumeration;
import java.util.Iterator;

import javax.servlet.jsp.JspWriter;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Represents the topology's object hierarchy of a selected rack
 * for Blade PC View.
 *
 */
public class MxBPVRack extends MxBPVContainer {

    /**
     * "100%" means no fixed width is known yet; getWidth() replaces it with the first fixed child
     * width and then keeps it.
     */
    private String width = "100%";

    public MxBPVRack(MxNode node, MxLoginBean loginBean,
                     MxObjSelections selectionsBean) throws Exception {
        // A rack has no parent, so enclosures that check getParent() leave the rack frame to the
        // rack.
        super(node, null, loginBean, selectionsBean);
    }

    /**
     * Render the start of this MxBPVRack.
     * @param jspWriter the writer which writes the HTML of this JSP
     */
    protected void renderStart(JspWriter jspWriter) throws Exception {
        renderRackStart(jspWriter);
    }

    /**
     * Render the end of this MxBPVRack.
     * @param jspWriter the writer which writes the HTML of this JSP
     */
    protected void renderEnd(JspWriter jspWriter) throws Exception {
        renderRackEnd(jspWriter);
    }

    /**
     * Render the start of a rack.
     * @param jspWriter the writer which writes the HTML of this JSP
     */
    public static void renderRackStart(JspWriter jspWriter) throws Exception {
        // renderRackStart leaves a table and cell open; renderRackEnd must always follow to close
        // them, including when an enclosure frames itself.
        jspWriter.println("<p>");
        jspWriter.println("<table height=\"20\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\" border=\"0\">");
        jspWriter.println("    <tr height=\"15\">");
        jspWriter.println("        <td bgColor=\"#999999\" colSpan=\"3\">");
        jspWriter.println("            <table cellSpacing=\"0\" cellPadding=\"0\" width=\"100%\" border=\"0\">");
        jspWriter.println("                <tr>");
        jspWriter.println("                    <td width=\"17\"><IMG height=\"15\" src=\"../images/rack_corner_tl.gif\" width=\"17\" border=\"0\"></td>");
        jspWriter.println("                    <td width=\"100%\"><IMG height=\"15\" src=\"../images/rack_top.gif\" width=\"100%\"></td>");
        jspWriter.println("                    <td width=\"17\"><IMG height=\"15\" src=\"../images/rack_corner_tr.gif\" width=\"17\"></td>");
        jspWriter.println("                </tr>");
        jspWriter.println("            </table>");
        jspWriter.println("        </td>");
        jspWriter.println("    </tr>");
        jspWriter.println("    <tr>");
        jspWriter.println("        <td bgColor=\"#999999\" style=\"border-left: solid Black 1px;\">");
        jspWriter.println("            &nbsp;&nbsp;");
        jspWriter.println("        </td>");
        jspWriter.println("        <td>");
        jspWriter.println("            <table class=\"rackOutsideBorder\" cellSpacing=\"0\" cellPadding=\"0\" align=\"center\" border=\"0\">");
    }

    /**
     * Render the end of a rack.
     * @param jspWriter the writer which writes the HTML of this JSP
     */
    public static void renderRackEnd(JspWriter jspWriter) throws Exception {
        jspWriter.println("            </table>");
        jspWriter.println("        </td>");
        jspWriter.println("        <td bgColor=\"#999999\"  style=\"border-right: solid Black 1px;\">");
        jspWriter.println("            &nbsp;&nbsp;");
        jspWriter.println("        </td>");
        jspWriter.println("    </tr>");
        jspWriter.println("    <tr height=\"22\">");
        jspWriter.println("        <td bgColor=\"#ffffff\" colSpan=\"3\">");
        jspWriter.println("            <table cellSpacing=\"0\" cellPadding=\"0\" width=\"100%\" border=\"0\">");
        jspWriter.println("                <tr>");
        jspWriter.println("                    <td align=\"left\" width=\"17\"><IMG height=\"22\" src=\"../images/rack_corner_bl.gif\"></td>");
        jspWriter.println("                    <td align=\"middle\" width=\"100%\"><IMG height=\"22\" src=\"../images/rack_bottom.gif\" width=\"100%\"></td>");
        jspWriter.println("                    <td align=\"right\" width=\"17\"><IMG height=\"22\" src=\"../images/rack_corner_br.gif\"></td>");
        jspWriter.println("                </tr>");
        jspWriter.println("            </table>");
        jspWriter.println("        </td>");
        jspWriter.println("    </tr>");
        jspWriter.println("</table>");
    }

    /**
     * Render this MxBPVRack (and its enclosures).
     */
    public void render(JspWriter jspWriter) throws Exception {

        renderStart(jspWriter);

        // Render each child enclosure
        Iterator iter = iterator();
        while (iter.hasNext()) {
            MxBPVElement childElement = (MxBPVElement) iter.next();
            // Unlike the enclosures, no null check is made, since populateAll() only add()s
            // non-null children.
            childElement.render(jspWriter);
        }

        renderEnd(jspWriter);
    }

    /**
     * Populates all of the enclosures in this MxBPVRack
     */
    public void populateAll() throws Exception {

        MxNodeClient nodeClient =
                getLoginBean().getNodeCtlr();
        NodeAssociationsManager nodeAssociationsManager =
                NodeAssociationsManager.getDefaultManager();
        NodeAssociations nodeAssociations =
                nodeAssociationsManager.getNodeAssociations(getKey());
        DefaultMutableTreeNode rack =
                nodeAssociations.getContainerDeviceTree();

        for (Enumeration enumeration = rack.children();
             enumeration.hasMoreElements();) {

            DefaultMutableTreeNode enclosureNode =
                    (DefaultMutableTreeNode) enumeration.nextElement();
            // Each child tree node carries an Integer device key as its user object; any other
            // object type causes a ClassCastException.
            Integer devKey = (Integer) enclosureNode.getUserObject();
            MxNode childNode = nodeClient.getNodeByKey(devKey, false);
            // Children that are not Server or Power enclosures are skipped and do not appear in
            // the rack.
            if (childNode.getDeviceType().equals("Enclosure")) {
                if (childNode.getDeviceSubType().equals("ServerEnc")) {
                    // Create the server enclosure and add it to the rack.
                    MxBPVServerEnclosure enclosureElement =
                            MxBPVServerEnclosure.create(childNode, this, getLoginBean(), getSelectionsBean());
                    add(enclosureElement);
                }
                else if (childNode.getDeviceSubType().equals("PowerEnc")) {
                    // Create the power supply enclosure and add it to the rack.
                    MxBPVPowerSupplyEnclosure enclosureElement =
                            new MxBPVPowerSupplyEnclosure(childNode, this, getLoginBean(), getSelectionsBean());
                    add(enclosureElement);
                }
            }
        }
    }

    /**
     * In the case of a rack, we consider the rack's overall
     * width to be equal to the width of the first enclosure
     * in the rack that has a fixed width.
     * @return the horizontal width of this rack
     */
    public String getWidth() {
        // The width is cached after the first fixed value is found. If every child reports "100%",
        // the search repeats on each call.
        if (width.equals("100%")) {
            Iterator iter = iterator();
            while (iter.hasNext()) {
                MxBPVElement childElement = (MxBPVElement) iter.next();
                String childWidth = childElement.getWidth();
                if (!childWidth.equals("100%")) {
                    width = childWidth;
                    break;
                }
            }
        }
        return width;
    }
}
