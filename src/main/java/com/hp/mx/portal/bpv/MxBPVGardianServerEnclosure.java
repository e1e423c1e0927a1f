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
 * Represents a GARDIAN Server Enclosure (with 20 total slots)
 * in the topology's object hierarchy of a selected rack for Blade PC View.
 *
 */
public class MxBPVGardianServerEnclosure extends MxBPVServerEnclosure {

    /**
     * Slots are numbered 1 to 20, so populateAll() sizes the list to 21 and leaves index 0 unset;
     * render skips that null entry.
     */
    private final int numSlots = 20;
    private final int firstSlotNumber = 1;

    public MxBPVGardianServerEnclosure(MxNode node, MxBPVElement parent,
                                       MxLoginBean loginBean, MxObjSelections selectionsBean)
                                       throws Exception { 

        super(node, parent, loginBean, selectionsBean);
    }

    /**
     * Returns the number of slots in this enclosure.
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
     * Renders this GARDIAN Server Enclosure (and its children).
     */
    public void render(JspWriter jspWriter) throws Exception {

        // Render the enclosure definition start
        renderStart(jspWriter);
        
        // Render the top row (blade images)
        jspWriter.println("            <tr bgColor=\"#cccccc\">");
        // Iteration follows slot index order, so blades appear left to right by slot number;
        // entries left null, such as index 0 and slots covered by a multi-slot server, emit no
        // cell.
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
                // Each slot is 22 pixels wide, so a two-slot server gets a 44-pixel line, matching
                // the blade cell width MxBPVServer computes.
                int width = 22 * element.getNumSlotsUsed();
                jspWriter.println("                <td background=\"../images/spg_black.gif\" height=\"5\" width=\"" + width + "\"><IMG height=\"5\" width=\"" + width + "\" src=\"../images/spg_black.gif\" border=\"0\"></td>");
            }
        }
        jspWriter.println("            </tr>");

        // Render the enclosure definition end
        renderEnd(jspWriter);
    }

    /**
     * Populates all of the slots in this GARDIAN Server Enclosure.
     */
    public void populateAll() throws Exception {

        MxNodeClient nodeClient =
                getLoginBean().getNodeCtlr();
        NodeAssociationsManager nodeAssociationsManager =
                NodeAssociationsManager.getDefaultManager();
        NodeAssociations nodeAssociations =
                nodeAssociationsManager.getNodeAssociations(getKey());

        MxBPVElement element;
        boolean foundSomethingInSlot;

        // The size is firstSlotNumber + numSlots (1 + 20 = 21) so that set() can address slot 20
        // directly by its number.
        setSize(getFirstSlotNumber() + getNumSlots());
        for (int slotNumber=getFirstSlotNumber();
             (slotNumber < (getFirstSlotNumber() + getNumSlots()));
             slotNumber++) {

            foundSomethingInSlot = false;
            // A device is shown only if the current user has at least one authorized tool for it;
            // otherwise the slot is rendered as empty, hiding the device.
            MxNode device = nodeAssociations.getDeviceBySlotNumber(slotNumber);
            if (device != null) {
                MxNode childNode = nodeClient.getNodeByKey(
                                    device.getDeviceKey(), false);
                // determine if the user has access to this node,
                //  based on the results of the following 'getTools...' call
                ArrayList nodeIDs = new ArrayList();
                nodeIDs.add(childNode.getObjectID());
                List authorizedTools = getLoginBean().getMxSessionManager().
                                        getToolClient().getToolsForSessionUserAndNodes(nodeIDs);
                if (authorizedTools.size() > 0) {
                    // Device types other than Server and Desktop fall through and the slot is
                    // drawn as empty.
                    if (childNode.getDeviceType().equals("Server")) {
                        // Create a server and add it to the current slot.
                        MxBPVServer serverElement =
                            new MxBPVServer(childNode, this, getLoginBean(), getSelectionsBean());
                        set(slotNumber, serverElement);
                        // bump to the next un-touched slot
                        slotNumber += (serverElement.getNumSlotsUsed() - 1);
                        // A server using several slots advances the loop past the slots it covers,
                        // leaving those indexes null. A server spanning beyond slot 20 ends the
                        // loop early.
                        foundSomethingInSlot = true;
                    }
                    else if (childNode.getDeviceType().equals("Desktop")) {
                        // Create a desktop and add it to the current slot.
                        MxBPVDesktop desktopElement =
                            new MxBPVDesktop(childNode, this, getLoginBean(), getSelectionsBean());
                        set(slotNumber, desktopElement);
                        foundSomethingInSlot = true;
                    }
                }
            }

            // If we found nothing for this slot, put an MxBPVEmptySlot there.
            if (foundSomethingInSlot == false) {
                // Add new empty slot.
                element = new MxBPVEmptySlot(false);
                set(slotNumber, element);
            }
        }
    }
}
