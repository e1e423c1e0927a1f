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

/**
 * Represents an ICE Server Enclosure (with 10 total slots)
 * in the topology's object hierarchy of a selected rack for Blade PC View.
 *
 */
public class MxBPVIceServerEnclosure extends MxBPVServerEnclosure {

    /**
     * Slots are numbered 0 to 9; slots 0 and 9 hold switches (or an empty switch placeholder) and
     * slots 1 to 8 hold blades.
     */
    private final int numSlots = 10;
    private final int firstSlotNumber = 0;

    public MxBPVIceServerEnclosure(MxNode node, MxBPVElement parent,
                                   MxLoginBean loginBean, MxObjSelections selectionsBean)
                                   throws Exception { 

        super(node, parent, loginBean, selectionsBean);
    }

    /**
     * Returns the number of slots in this enclosure.
     * NOTE: The first slot (slot 0) and the last slot (slot 9) are *switch* slots.
     * @return the total slots in this enclosure
     */
    public int getNumSlots() {
        return numSlots;
    }

    /**
     * Returns the number that represents the initial slot in this enclosure.
     * @return the number that represents the initial slot
     */
    public int getFirstSlotNumber() {
        return firstSlotNumber;
    }

    /**
     * Renders this ICE Server Enclosure (and its children).
     */
    public void render(JspWriter jspWriter) throws Exception {

        // Render the enclosure definition start
        renderStart(jspWriter);
        
        // Render the top row (blade images)
        jspWriter.println("            <tr bgColor=\"#cccccc\">");
        Iterator iter = iterator();
        while (iter.hasNext()) {
            MxBPVElement element = (MxBPVElement) iter.next();
            if (element != null) {
                element.render(jspWriter);
            }
        }
        jspWriter.println("            </tr>");
        
        // Render the tallest element row (horizontal line under slot(s))
        jspWriter.println("            <tr bgColor=\"#cccccc\">");
        iter = iterator();
        while (iter.hasNext()) {
            MxBPVElement element = (MxBPVElement) iter.next();
            if (element != null) {
                int width = 22 * element.getNumSlotsUsed();
                jspWriter.println("                <td background=\"../images/spg_black.gif\" height=\"5\" width=\"" + width + "\"><IMG height=\"5\" width=\"" + width + "\" src=\"../images/spg_black.gif\" border=\"0\"></td>");
            }
        }
        jspWriter.println("            </tr>");

        // Render the enclosure definition end
        renderEnd(jspWriter);
    }

    /**
     * Populates all of the slots in this ICE Server Enclosure.
     */
    public void populateAll() throws Exception {

        MxNodeClient nodeClient =
                getLoginBean().getNodeCtlr();
        NodeAssociationsManager nodeAssociationsManager =
                NodeAssociationsManager.getDefaultManager();
        NodeAssociations nodeAssociations =
                nodeAssociationsManager.getNodeAssociations(getKey());

        // Set the size (the number of slots, including the two switch slots)
        setSize(getFirstSlotNumber() + getNumSlots());

        // Loop through all of the available slots, placing appropriate
        //   BPV objects in the slots.  In the case of ICE servers, add the
        //   switch objects at the specified slots, and do not add the
        //   BPV objects at those slots.
        for (int slotNumber=getFirstSlotNumber();
             (slotNumber < (getFirstSlotNumber() + getNumSlots()));
             slotNumber++) {

            // check if we should add a switch or blade
            if ((slotNumber == getFirstSlotNumber())
                 || (slotNumber == (getFirstSlotNumber() + getNumSlots() - 1))) {

                // check to verify that there *is* a switch to add
                int pseudoSlot;
                // This compares against the literal 0, not firstSlotNumber, so it relies on
                // firstSlotNumber staying 0. The last switch is looked up under slot 9999 rather
                // than 9.
                if (slotNumber == 0) {
                    pseudoSlot = 0;
                }
                else {
                    pseudoSlot = 9999;
                }
                MxBPVElement element = getElementForSlot(nodeClient, nodeAssociations, pseudoSlot);
                // if the element for this slot is a switch, then use the switch as a 'place holder'.
                // else, use an empty slot.
                if (element instanceof MxBPVSwitch) {
                    // Switches and blades are drawn 80 high and empty slots 100 high; MxBPVServer
                    // picks its blade image from this height, so changing 80 changes which image
                    // file is requested.
                    element.setHeight(80);
                    set(slotNumber, element);
                }
                else {
                    // The true argument marks this empty slot as a switch-slot placeholder, unlike
                    // the blade-slot empties below.
                    element = new MxBPVEmptySlot(true);
                    element.setHeight(100);
                    set(slotNumber, element);
                }
            }
            else {
                MxBPVElement element = getElementForSlot(nodeClient, nodeAssociations, slotNumber);
                if (element != null) {
                                element.setHeight(80);
                    // Add new blade and adjust the position offset.
                    set(slotNumber, element);
                    // A multi-slot element skips the slots it covers, which stay null. A blade
                    // wider than the remaining blade slots can make the loop skip or overshoot
                    // slot 9, so no switch is placed there.
                    slotNumber += (element.getNumSlotsUsed() - 1);
                }
                else {
                    // Add new empty slot.
                    element = new MxBPVEmptySlot(false);
                                element.setHeight(100);
                    set(slotNumber, element);
                }
            }
        }
    }

    /**
     * Retrieve the BPV object at the specified slot.
     */
    private MxBPVElement getElementForSlot(MxNodeClient nodeClient,
                                           NodeAssociations nodeAssociations,
                                           int slotNumber) {

        // Null means nothing should be shown; populateAll() then puts an empty slot there.
        MxBPVElement retElement = null;    // return null will be handled; empty slot will be used

        MxNode device = nodeAssociations.getDeviceBySlotNumber(slotNumber);
        if (device == null) {
            return null;
        }

        try {
            MxNode childNode = nodeClient.getNodeByKey(
                                device.getDeviceKey(), false);
            // determine if the user has access to this node,
            //  based on the results of the following 'getTools...' call
            ArrayList nodeIDs = new ArrayList();
            nodeIDs.add(childNode.getObjectID());
            List authorizedTools = getLoginBean().getMxSessionManager().
                                    getToolClient().getToolsForSessionUserAndNodes(nodeIDs);
            if (authorizedTools.size() > 0) {
                if (childNode.getDeviceType().equals("Server")) {
                    // Create a server for this slot.
                    retElement = new MxBPVServer(childNode, this, getLoginBean(), getSelectionsBean());
                }
                else if (childNode.getDeviceType().equals("Switch")) {
                    // Create a switch for this slot.
                    retElement = new MxBPVSwitch(childNode, this, getLoginBean(), getSelectionsBean());
                }
                else if (childNode.getDeviceType().equals("Desktop")) {
                    // Create a desktop for this slot.
                    retElement = new MxBPVDesktop(childNode, this, getLoginBean(), getSelectionsBean());
                }
                else {
                    // Unrecognised device types are drawn as servers. A recognised type the user
                    // has no tools for still yields null.
                    retElement = new MxBPVServer(childNode, this, getLoginBean(), getSelectionsBean());
                }
            }
        } catch (Exception ex) {
            // Any failure in looking up the node or its tools is shown as an empty slot instead of
            // breaking the whole enclosure render.
            return null;
        }

        return retElement;
    }
}
