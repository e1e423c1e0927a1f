/*
 * Collects Remote WakeUp data for one managed node and stores the MAC and IP details needed to
 * wake it. determineOutputState sets up a DcCoordinator to poll SNMP and DMI items into a local
 * vector, then sorts the returned responses into per-interface entries held in parallel arrays.
 * Depending on what was grouped, it saves one MAC-only record or one record per complete interface
 * through saveMagPacData on the default MxNodeController. It returns false only for a null or
 * deleted node.
 */
package com.hp.mx.core.tools.wakeonlan;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.tools.datacollection.DCCategories;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.DcCoordinator;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;
import java.util.Vector;

/*****************************************************************************/
/*                                                                           */
/* This file contains the definitions and objects relating to the            */
/* Remote Wake-Up data collection component class.                           */
/*                                                                           */
/*****************************************************************************/

public class RmWakerDcComp
{
    // Debug logging for RmWaker
    public static DebugSubsystem RmWkr =
        DebugOutput.getDebugSubsystem ("RmWaker");

    // Size of user storage (maximum number of responses examined)
    private final int STG_SIZE = 30;

    // Maximum number of distinct interface entries collected
    private final int BREAKER = 10;

/*****************************************************************************/
/*                            PUBLIC METHODS                                 */
/*****************************************************************************/

    /*  determineOutputState
     *         - returns true upon success 
     *         - returns false upon failure
     */
    public boolean determineOutputState(MxNode device)
    {
        // Built before the null check so that every log message, including the one for a null
        // device, can name the device.
        String devId = (device == null) ? "device null" :
                "device "+device.getDeviceName()+" (devKey="+device.getDeviceKey()+")";

        if (device == null || device.isDeviceDeleted())
        {
            DebugOutput.log (RmWkr, 5, "RmWakerDC cancelled for "+devId+" due to null or deleted device ..");
            return false;
        }

        /* Data collection setup */
        Vector RmWkrStg = new Vector(STG_SIZE);

        // The category's class id becomes the only element of the category list, so collection is
        // limited to Remote WakeUp items.
        DCCategories dcCat = DCCategories.findCategoryByName("Remote WakeUp");

        // The id is wrapped in an Integer because a Vector holds objects, not ints.
        Integer dcCatId = new Integer(dcCat.getClassId());
        Vector dcCatList = new Vector(1);
        dcCatList.addElement(dcCatId);

        DebugOutput.log (RmWkr, 60,"\nRmWakerDC -- setup for category "+dcCat.getClassName()+
                        " (classId="+dcCatId+") for "+devId);

        /* Do the data collection on SNMP/DMI items associated with this device.
         * Responses are returned in the user storage vector.
         */
        DcCoordinator theDc = new DcCoordinator();
        theDc.clear();

        theDc.setDevice(device);
        theDc.setCollectSNMPDataState(true);
        theDc.setCollectDMIDataState(true);
        theDc.setCollectHistoricalDataState(false);
        theDc.setCategoryList(dcCatList);
        theDc.setUserStorage(RmWkrStg);
        theDc.setTellReportingToRefresh(false);

        theDc.setUpdateCimTables(false);

        // run is called directly rather than on a new thread, so collection finishes on this
        // thread before RmWkrStg is read below.
        theDc.run();

DebugOutput.log (RmWkr, 20,"RmWakerDC --  process data after returning from DcCoordinator.run() for "+devId);


        // Group the returned SNMP/DMI responses into per-interface entries
        // -- Don't trust correlation between NIC index and Ip index
        // -- Items handled: IFIndex, IFType, IFMacAddr, DmiMacAddr, IPAddr, IPSubnetMask, IPAddrIndex
        int idIFIndex = DCPolledItems.findPolledItemByDesc("IFIndex").getPollId();
        int idIFType = DCPolledItems.findPolledItemByDesc("IFType").getPollId();
        int idIFMacAddr = DCPolledItems.findPolledItemByDesc("IFMacAddr").getPollId();
        int idIPAddr = DCPolledItems.findPolledItemByDesc("IPAddr").getPollId();
        int idIPSubnetMask = DCPolledItems.findPolledItemByDesc("IPSubnetMask").getPollId();
        int idIPIndex = DCPolledItems.findPolledItemByDesc("IPAddrIndex").getPollId();
        int idDmiMacAddr = DCPolledItems.findPolledItemByDesc("DmiMacAddr").getPollId();

        // Slot j of every array describes the same interface entry, and count is the number of
        // entries opened. index1 holds the index string seen on the interface side, index2 the one
        // seen on the IP side, and proto the protocol that supplied the MAC address.
        String[] IfIndex = new String[BREAKER];
        String[] IfType = new String[BREAKER];
        String[] MacAddr = new String[BREAKER];
        String[] IpAddr = new String[BREAKER];
        String[] IpMask = new String[BREAKER]; 
        String[] IpIndex = new String[BREAKER];
        int[] proto = new int[BREAKER];
        String[] index1 = new String[BREAKER];
        String[] index2 = new String[BREAKER];

        String tmpStr, x;
        int idPR, j, count = 0, ecount = 0;
        PolledDataResponse parsedResp;

        Enumeration e = RmWkrStg.elements();
        // ecount is incremented before the comparison, so the loop stops when it reaches STG_SIZE.
        // At most 29 responses are examined, even if more were stored.
        while(e.hasMoreElements() && STG_SIZE != ++ecount)
        {
            parsedResp = (PolledDataResponse)e.nextElement();
            
            idPR = parsedResp.getPolledItem().getPollId();
            x = parsedResp.getIndexString();
            tmpStr = parsedResp.getParsedResponseString();

            // Find the entry this response belongs to (matching index or IF/IP index pairing)
            j = 0;
            while (  j < count && j < BREAKER && !(x.equals(index1[j])) && !(x.equals(index2[j]))
                && !((idPR == idIFIndex) ?  (null != IpIndex[j] && tmpStr.equals(IpIndex[j])) :
                      (idPR == idIPIndex ? (null != IfIndex[j] && tmpStr.equals(IfIndex[j])) : false)))
               j++;

            // When no entry matches, j equals count and a new entry is opened there. If that
            // raises count to BREAKER, the loop stops before filling the slot, leaving count at 10
            // with only slots 0 to 8 filled.
            if (count == j)
                if (BREAKER <=  ++count)
                {
                    DebugOutput.log(RmWkr, 5, "RmWakerDC -**-  parsedResp PolledItem count (" +
                                count + ") reached or exceeded BREAKER value of " + BREAKER +" for "+devId);
                    break;
                }

            // Only IFIndex and IPAddrIndex responses record an entry's index strings. Any other
            // item therefore joins an existing entry only if one of those two arrived earlier with
            // the same index; otherwise it opens an entry of its own.
            if (idPR == idIFIndex)
            {
                IfIndex[j] = tmpStr;
                index1[j] = x;
            }
            else if (idPR == idIFType)
                IfType[j] = tmpStr;        
            else if (idPR == idIFMacAddr  ||  idPR == idDmiMacAddr)
            {
                MacAddr[j] = tmpStr;
                proto[j] = parsedResp.getProtocolType();

                // A DMI-collected MAC address is not paired with IP and IF items
                if (DCPolledItems.DC_PROTO_DMI == proto[j])
                {
                    // Overwriting both stored indexes means later responses that carry this
                    // interface's real index no longer match the entry. The entry keeps only the
                    // DMI MAC.
                    index1[j] = "skip";
                    index2[j] = "skip";
                }
                DebugOutput.log(RmWkr, 55, "RmWakerDC -**-  got MacAddr="+tmpStr+ ", proto=" +
                                proto[j] +", for "+devId);
            }
            else if (idPR == idIPIndex)
            {
                IpIndex[j] = tmpStr;
                index2[j] = x;
            }
            else if (idPR == idIPAddr)
                IpAddr[j]  = tmpStr;
            else if (idPR == idIPSubnetMask)
                IpMask[j]  = tmpStr;
        }
        // Return output state condition if there were no DC responses
        if (0 == count)
        {
            // A zero count means no response was examined at all; this still counts as success.
            DebugOutput.log(RmWkr, 20, "RmWakerDC --  RmWkrStg empty for "+devId);
            return true;
        }
        // With a single entry holding only a MAC, for example one DMI-collected address, the MAC
        // is saved with single-space placeholders for the IP address, mask and interface type.
        if (1 == count  &&  null != MacAddr[0]  &&  null == IpAddr[0]  &&
                  null == IpMask[0]  &&  null == IfType[0])
        {   // Only a MAC address was collected
            DebugOutput.log(RmWkr, 20, "\nRmWakerDC --    calling device.saveMagPacData(\" \", "+
                            MacAddr[0]+", \" \", \" \"), for "+devId+" -- (protocal="+    
                            proto[0] +")\n");
            
            MxNodeController.getDefaultControllerNoEx().saveMagPacData(device,
                                                  " ", MacAddr[0], " ", " ");
            return true;
        }
        // This branch is reached only when the entry limit stopped the grouping loop.
        if ( count >= BREAKER)
        {
            DebugOutput.log (RmWkr, 5, "RmWakerDC -**-       MacAddr[0]=" +
                             MacAddr[0] + ", IpAddr[0]="+
                             IpAddr[0]+", IpMask[0]="+IpMask[0]+", proto[0]="+
                             proto[0]+", for "+devId);

           // Save the first MAC address only if the other entries repeat it with no address data
           if (null != MacAddr[0]  &&  null == IpAddr[0]  &&  null == IpMask[0])
           {
                boolean bSaveMacAddr = true;
                // The check covers slots 1 to count-2, which is 1 to 8 when count is 10. Those are
                // the slots the loop filled; slot 9 is never filled.
                for (int i=1; i < count-1; i++)
                {
                    if (  !( MacAddr[i].equals(MacAddr[0]) && null == IpAddr[i] && null == IpMask[i]))
                    {
                        DebugOutput.log (RmWkr, 5, "RmWakerDC -**-  i="+i+": MacAddr[i]=" +
                                 MacAddr[i] + ", IpAddr[i]="+
                                 IpAddr[i]+", IpMask[i]="+IpMask[i]+", proto[i]="+
                                 proto[i]+", for "+devId);
                        bSaveMacAddr = false;
                        break;
                    }
                }
                // If every checked slot repeats the first MAC with no address data, one record is
                // saved for the whole device using IfType[0], and the method returns without
                // saving per-entry records.
                if (bSaveMacAddr)
                {
                    DebugOutput.log (RmWkr, 20, "\nRmWakerDC --    calling device.saveMagPacData(\" \", "+
                             MacAddr[0]+", \" \", "+IfType[0]+"), for "+devId+", proto[0]="+    
                             proto[0]+"\n");
                    MxNodeController.getDefaultControllerNoEx().saveMagPacData(device,
                                                         " ", MacAddr[0], " ", IfType[0]);
                    return true;
                }
           }
        }
        
        // This loop runs only when no earlier branch saved a record. Each entry is saved on its
        // own only when it has a MAC, an interface type and an IP address; the mask may still be
        // null.
        for (int i=0; i < count; i++)
        {
            DebugOutput.log (RmWkr, 50, "RmWakerDC --   " +
                             i+": IFType="+IfType[i]+", MacAddr="+MacAddr[i]+", IpAddr="+
                             IpAddr[i]+", IpMask="+IpMask[i]+", IpIndex="+IpIndex[i]+", IFIndex="+IfIndex[i]+
                             ", proto="+proto[i]+", index1="+index1[i]+", index2="+index2[i]);

            // Entries without a MAC or an interface type are only logged. This includes the
            // unfilled slot left when the entry limit stops the loop.
            if (null != MacAddr[i] && IfType[i] != null)
                if (null == IpAddr[i])
                    // NIC with no IP address
                    DebugOutput.log (RmWkr, 20, "RmWakerDC --    IpAddr="+
                                 IpAddr[i]+" discarded for "+devId);
                else
                {
                     DebugOutput.log (RmWkr, 20, "RmWakerDC --    calling device.saveMagPacData("+
                                      IpAddr[i]+", "+MacAddr[i]+", "+IpMask[i]+", "+IfType[i]+"), for "+devId);
                     MxNodeController.getDefaultControllerNoEx().saveMagPacData(device,
                                                                   IpAddr[i], MacAddr[i], IpMask[i], IfType[i]);
                }
            else        
                DebugOutput.log (RmWkr, 20, "RmWakerDC --    " +
                                 IpAddr[i]+" discarded due to null MacAddr for "+devId);
        }
        DebugOutput.log(RmWkr, 30, "RmWakerDC --    completed for "+devId+"\n\n");

        // Returns true after any completed collection, whether or not a record was saved.
        return true;
    }

} // end class definition for: RmWakerDcComp
