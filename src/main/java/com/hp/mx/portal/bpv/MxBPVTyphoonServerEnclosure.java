/*
 * Lays out a Typhoon enclosure as 10 columns of 22 pixels, filled from the enclosure's node
 * associations. The first and last columns take interconnects. Each middle column either pairs a
 * top and a bottom device in an MxBPVTyphoonSlot or holds one element that spans both rows. render
 * walks only the elements that populateAll stored, so populating must come first. A device becomes
 * an element only if the session user has at least one tool for it, and any failure while building
 * an element leaves its slot empty. The heights set here (30, 50, 80, 100) decide how the children
 * draw themselves.
 */
package com.hp.mx.portal.bpv;

import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspWriter;

public class MxBPVTyphoonServerEnclosure extends MxBPVServerEnclosure {

    /**
     * This is the column count, not the enclosure's capacity: 8 middle columns hold two devices
     * each, giving the 16 that the factory tests for, plus two interconnect columns.
     */
    private final int numSlots = 10;
    private final int firstSlotNumber = 0;

    public MxBPVTyphoonServerEnclosure(MxNode getNode, MxBPVElement Parent, MxLoginBean loginBean, MxObjSelections selections) throws Exception {
        super(getNode, Parent, loginBean, selections);
    }

    public int getNumSlots() {
        return numSlots;
    }

    public int getFirstSlotNumber() {
        return firstSlotNumber;
    }

    /**
     * Same rule as the superclass, so the 10 columns give "220".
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

    public void render(JspWriter writer) throws Exception {
        renderStart(writer);

        // First row: each stored element draws its own cell or nested table, and null entries are
        // skipped.
        writer.println("            <tr bgColor=\"#cccccc\">");
        Iterator it = this.iterator();
        while (it.hasNext()) {
            MxBPVElement BPVElement = (MxBPVElement) it.next();
            if (BPVElement != null) {
                BPVElement.render(writer);
            }
        }
        writer.println("            </tr>");

        // Second row is a 5-pixel black strip under each element, as wide as the columns it spans;
        // an element using 2 columns gets 44 pixels.
        writer.println("            <tr bgColor=\"#cccccc\">");
        it = this.iterator();
        while (it.hasNext()) {
            MxBPVElement BPVElement = (MxBPVElement) it.next();
            if (BPVElement != null) {
                int spacing = BPVElement.getNumSlotsUsedXDir() * 22;
                writer.println("                <td background=\"../images/spg_black.gif\" height=\"5\" width=\"" + spacing + "\"><IMG height=\"5\" width=\"" + spacing + "\" src=\"../images/spg_black.gif\" border=\"0\"></td>");
            }
        }
        writer.println("            </tr>");

        renderEnd(writer);
    }

    public void populateAll() throws Exception {
        MxNodeClient nodeController = getLoginBean().getNodeCtlr();
        NodeAssociationsManager nodeAssociationsManager = NodeAssociationsManager.getDefaultManager();
        NodeAssociations nodeAssociations = nodeAssociationsManager.getNodeAssociations(getKey());

        // Sizes the container to indexes 0 through 9 so that set(i, ...) can place each column by
        // its index.
        setSize(getFirstSlotNumber() + getNumSlots());

        // the first and last columns hold interconnects; the others pair slot i (top) with slot i + 8 (bottom)
        int i = getFirstSlotNumber();
        while (i < (getFirstSlotNumber() + getNumSlots())) {
            // Middle columns 1 through 8 take slots 1 to 8 on the top row and slots 9 to 16 on the
            // bottom row.
            if ((i != getFirstSlotNumber()) && (i != (getFirstSlotNumber() + getNumSlots() - 1))) {

                MxBPVElement el1;
                MxBPVElement el2;

                el1 = this.getElementForSlot(nodeController, nodeAssociations, i);
                el2 = this.getElementForSlot(nodeController, nodeAssociations, i + 8);

                // When both devices are present, each gets height 30 in a paired column.
                if (el1 != null && el2 != null) {
                    el1.setHeight(30);
                    el2.setHeight(30);
                    this.set(i, new MxBPVTyphoonSlot(el1, el2, this, getLoginBean(), getSelectionsBean()));
                    i++;
                } else if (el1 != null && el2 == null) {
                    if (el1.getNumSlotsUsedYDir() == 1) {
                        el2 = new MxBPVEmptySlot(false);
                        el1.setHeight(30);
                        el2.setHeight(50);
                        this.set(i, new MxBPVTyphoonSlot(el1, el2, this, getLoginBean(), getSelectionsBean()));
                    } else {
                        el1.setHeight(80);
                        this.set(i, el1);
                    }
                    i = i + el1.getNumSlotsUsedXDir();
                } else if (el1 == null && el2 != null) {
                    el1 = new MxBPVEmptySlot(false);
                    el1.setHeight(50);
                    el2.setHeight(30);
                    this.set(i, new MxBPVTyphoonSlot(el1, el2, this, getLoginBean(), getSelectionsBean()));
                    i++;
                } else {
                    el1 = new MxBPVEmptySlot(false);
                    el1.setHeight(100);
                    this.set(i, el1);
                    i++;
                }

            } else {
                int switchSlotNum;
                MxBPVElement el;

                // interconnects are associated with pseudo slots 0 and 9999
                switchSlotNum = (i == 0) ? 0 : 9999;

                el = this.getElementForSlot(nodeController, nodeAssociations, switchSlotNum);
                // Only a switch is placed here. If the pseudo slot holds anything else or nothing,
                // the column gets an empty slot built with true, at height 100.
                if (el instanceof MxBPVSwitch) {
                    el.setHeight(80);
                    this.set(i, el);
                } else {
                    el = new MxBPVEmptySlot(true);
                    el.setHeight(100);
                    this.set(i, el);
                }
                i++;
            }
        }
    }

    /**
     * Returns null when no device is associated with the slot, when the session user has no tools
     * for the device, or when any lookup throws. The device type picks the element class, and any
     * type not listed is shown as a server.
     */
    private MxBPVElement getElementForSlot(MxNodeClient nodeController, NodeAssociations nodeAssociations, int slotNum) {
        MxBPVElement element = null;
        MxNode deviceNode = nodeAssociations.getDeviceBySlotNumber(slotNum);

        if (deviceNode == null) {
            return element;
        }

        try {
            MxNode getNode = nodeController.getNodeByKey(deviceNode.getDeviceKey(), false);
            List nodes = new ArrayList();
            nodes.add(getNode.getObjectID());
            List listOfTools = getLoginBean().getMxSessionManager().getToolClient().getToolsForSessionUserAndNodes(nodes);
            if (listOfTools.size() <= 0) {
                return element;
            }

            if (getNode.getDeviceType().equals("Server")) {
                element = new MxBPVServer(getNode, this, getLoginBean(), getSelectionsBean());
            } else if (getNode.getDeviceType().equals("Switch")) {
                element = new MxBPVSwitch(getNode, this, getLoginBean(), getSelectionsBean());
            } else if (getNode.getDeviceType().equals("Desktop")) {
                element = new MxBPVDesktop(getNode, this, getLoginBean(), getSelectionsBean());
            } else {
                element = new MxBPVServer(getNode, this, getLoginBean(), getSelectionsBean());
            }

            return element;
        } catch (Exception ex) {
            return element;
        }
    }
}
