/*
 * Keeps node status in line with whether each node can be polled. On its first call it sets the
 * snooze time of Enclosure and Rack nodes to -2. On every call it then scans all nodes and
 * remembers the GUIDs of nodes that cannot be polled. For nodes that can be polled again, it
 * removes the node-disabled status and any software status equal to DISABLED. The state carried
 * between calls is the map of disabled GUIDs plus the two flags, so one instance must be reused
 * across calls for the comparison to work.
 */
package com.hp.mx.core.nodemanager.components;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MxDuplicateNodeException;
import com.hp.mx.core.nodemanager.MxInvalidNodeOperationException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeIsNotLockedException;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeStatus;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusPersistenceException;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CheckDisabledNodeStates extends ManagementAutomatableAdapter {

    private AutomationEvent event;
    private MxNodeController theNodeController;
    private NodeStatusManager myNodeStatusManager;
    private NodeStatusSourceManager myNodeStatusSourceManager;
    /**
     * Looked up with the key hp.nodedisabled; its status is removed for nodes that are pollable
     * again.
     */
    private DeviceStatusSource disabledStatusSource;
    private DeviceStatusSource swStatusSource;
    /**
     * Guards the one-time snooze migration. It is set after the attempt even if that attempt
     * threw, so this instance never retries it.
     */
    private boolean ranStartupUpgradeCheck = false;

    private static final DebugSubsystem ourDebugLogger =
            new DebugSubsystem(CheckDisabledNodeStates.class);
    /**
     * While true, every pollable node counts as formerly disabled, so status left over from before
     * this instance existed gets cleared.
     */
    boolean isFirstRun = true;
    /**
     * GUIDs of nodes seen as not pollable, each mapped to itself. remove then returns the GUID
     * when the node had been disabled, and null otherwise.
     */
    HashMap mapOfDisabledNodes  = new HashMap();

    public CheckDisabledNodeStates() {

        // All lookups use default singletons. If one throws MxObjectPersistenceException, the
        // exception is swallowed and the fields not yet assigned stay null.
        try {
            theNodeController = MxNodeController.getDefaultController();
            myNodeStatusManager = NodeStatusManager.getDefaultManager();
            myNodeStatusSourceManager = NodeStatusSourceManager.getDefaultManager();
            disabledStatusSource = myNodeStatusSourceManager.getDeviceStatusSource("hp.nodedisabled");
            swStatusSource = myNodeStatusSourceManager.getDeviceStatusSource("compaq.hmma.swStatus");

        } catch(MxObjectPersistenceException fnhe) {
        }
    }

    public String ComponentName() {
        return new String("CheckDisabledNodeStates");
    }

    public void destroy() {
        // release any resources before being shutdown
    }

    public void setEvent(AutomationEvent nae) {
        event = nae;
    }

    public boolean determineOutputState(boolean comingFromPath) {

        if (ranStartupUpgradeCheck == false) {
            // upgrade from old state, reset enclosure and rack snooze times....

            try {
                // fix up the snooze states....
                List nodeList  = theNodeController.getNodes();
                // The try wraps the whole loop, so the first exception stops the migration for
                // every remaining node.
                Iterator iter = nodeList.iterator();
                while (iter.hasNext()) {
                    MxNode node = (MxNode) iter.next();

                    if ((node.getDeviceType().equals("Enclosure")) || (node.getDeviceType().equals("Rack"))) {
                        // Only nodes not already at -2 are written, so a later startup with a new
                        // instance makes no further changes.
                        if (node.getSnoozeTimeLeft() != -2) {
                            ourDebugLogger.fine("Have enclosures and racks in old snooze state, reset (upgrade?)");
                            node.setSnoozeTime(-2);
                            // Each changed node is saved in its own new transaction.
                            theNodeController.modifyNode(new MxCoreTransaction(), node, false);
                        }
                    }
                }
            }
            catch (MxNodeIsNotLockedException e) {
                ourDebugLogger.exception(e);
            }
            catch (MxObjectPersistenceException e) {
                ourDebugLogger.exception(e);
            }
            catch (MxUndefinedNodeException e) {
                ourDebugLogger.exception(e);
            }
            catch (MxInvalidNodeOperationException e) {
                ourDebugLogger.exception(e);
            }
            catch (MxDuplicateNodeException e) {
                ourDebugLogger.exception(e);
            }
            catch (MxInvalidTransactionException e) {
                ourDebugLogger.exception(e);
            }

            ranStartupUpgradeCheck = true;
        }
        // check for disabled nodes that have been removed from Managed....
        // get what we thought were disabled nodes......
        List allNodes = theNodeController.getNodes();
        List nodesNoLongerDisabled = new ArrayList();
        Iterator iter = allNodes.iterator();

        while (iter.hasNext()) {
            MxNode curNode = (MxNode) iter.next();

            // Disabled nodes are put again on every call; putting an existing key still leaves one
            // entry.
            if (!curNode.canDeviceBePolled()) { // is disabled, 
                mapOfDisabledNodes.put(curNode.getGUID(), curNode.getGUID());
            } else { // not disabled, see if it was before....
                MxGUID oldNodeGuid = null;
                // Example: a node disabled before startup and pollable now has no map entry, so
                // only this first-run branch lets its leftover status be cleared.
                if (isFirstRun == true) {
                    oldNodeGuid = curNode.getGUID();
                } else {
                    // Removing the entry means a node is reported as re-enabled only once, on the
                    // first call after it becomes pollable.
                    oldNodeGuid = (MxGUID) mapOfDisabledNodes.remove(curNode.getGUID());
                }
                if (oldNodeGuid != null) {
                    nodesNoLongerDisabled.add(oldNodeGuid);
                }
            }
        }

        iter = nodesNoLongerDisabled.iterator();
        while (iter.hasNext()) {
            MxGUID curGuid = (MxGUID) iter.next();
            NodeStatus curStatus;
            // Exceptions are caught per node and dropped, so one failing node does not stop the
            // rest of the list.
            try {
                curStatus = myNodeStatusManager.getNodeStatus(curGuid, disabledStatusSource);
                // remove these nodes from our disabled status...
                if ((curStatus != null) && (curStatus.getStatusValue(disabledStatusSource) != null)) {
                    myNodeStatusManager.removeDeviceStatus(curStatus);
                }
                curStatus = myNodeStatusManager.getNodeStatus(curGuid, swStatusSource);
                // Software status is removed only when its value is DISABLED; any other software
                // value is kept.
                if ((curStatus != null) && (curStatus.getStatusValue(swStatusSource)!= null)
                         && (curStatus.getStatusValue(swStatusSource).equals(DeviceStatusType.DISABLED))) {
                    myNodeStatusManager.removeDeviceStatus(curStatus);
                }
            } catch (MxInvalidNodeOperationException e) {
            } catch (NodeStatusPersistenceException e) {
            }
        }

        // Cleared only after the full pass, so the next call compares against the map filled here.
        isFirstRun = false;

        return (true);
    }
}
