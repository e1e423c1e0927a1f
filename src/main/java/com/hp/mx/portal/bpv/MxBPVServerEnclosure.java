/*
 * Chooses and builds the concrete view for a server enclosure, based on the maximum item count
 * that the node associations report for that enclosure. It also supplies the HTML table that
 * subclasses place their slot cells inside. Subclasses report their slot count and first slot
 * number, and the table width is 22 pixels per slot. When the enclosure has no parent element, the
 * table is also wrapped in rack markup. That is why renderStart and renderEnd must be called as a
 * pair around the subclass's rows.
 */
package com.hp.mx.portal.bpv;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.ui.MxLoginBean;

import javax.servlet.jsp.JspWriter;

public abstract class MxBPVServerEnclosure extends MxBPVContainer {

    /**
     * Maps the association's maximum item count to a subclass: 16 gives Typhoon, 20 gives Gardian,
     * and 8, 0 or any other value gives Ice. This count is the enclosure's reported capacity,
     * which need not equal the column count a subclass returns from getNumSlots; Typhoon, for
     * example, returns 10.
     */
    public static MxBPVServerEnclosure create(MxNode getNode, MxBPVElement Parent, MxLoginBean loginBean, MxObjSelections selections) throws Exception {

        MxBPVServerEnclosure serverEnclosure = null;
        NodeAssociationsManager nodeAssociationsManager = NodeAssociationsManager.getDefaultManager();
        NodeAssociations nodeAssociations = nodeAssociationsManager.getNodeAssociations(getNode.getKey());
        int numSlots = nodeAssociations.getMaxNumItems();
        switch (numSlots) {

            case 16:
                serverEnclosure = new MxBPVTyphoonServerEnclosure(getNode,Parent, loginBean, selections);
                break;
            case 8:
            case 0:  /* default to Ice */
                serverEnclosure = new MxBPVIceServerEnclosure(getNode,Parent, loginBean, selections);
                break;
            case 20:
                serverEnclosure = new MxBPVGardianServerEnclosure(getNode,Parent, loginBean, selections);
                break;
            default: // unknown slot count, fall back to Ice
                serverEnclosure = new MxBPVIceServerEnclosure(getNode,Parent, loginBean, selections);
                break;
        }

        return serverEnclosure;
    }

    protected MxBPVServerEnclosure(MxNode getNode, MxBPVElement Parent, MxLoginBean loginBean, MxObjSelections selections) throws Exception {
        super(getNode,Parent, loginBean, selections);
    }

    public abstract int getNumSlots();

    public abstract int getFirstSlotNumber();

    /**
     * Returns the width in pixels as a string, 22 per slot, so 10 slots give "220". If getNumSlots
     * throws, the table falls back to "100%".
     */
    public String getWidth() {
        String width;
        try {
            width = Integer.toString(getNumSlots() * 22);
        } catch (Exception ex) {
            width = "100%";
        }
        return width;
    }

    /**
     * Opens a row, a cell and a nested table for the enclosure. A top-level enclosure (no parent)
     * first writes the rack's opening markup so that it still displays inside a rack.
     */
    protected void renderStart(JspWriter writer) throws Exception {
        if (getParent() == null) {
            MxBPVRack.renderRackStart(writer);
        }
        writer.println("<tr>");
        writer.println("    <td>");
        writer.println("        <table name=\"ServerEnclosure\" borderColor=\"#999999\" cellSpacing=\"0\" cellPadding=\"0\" width=\"" + getWidth() + "\" align=\"center\" border=\"0\">");
    }

    /**
     * Closes, in reverse order, everything renderStart opened, including the rack wrapper for a
     * top-level enclosure.
     */
    protected void renderEnd(JspWriter writer) throws Exception {
        writer.println("        </table>");
        writer.println("    </td>");
        writer.println("</tr>");

        if (getParent() == null) {
            MxBPVRack.renderRackEnd(writer);
        }
    }

}
