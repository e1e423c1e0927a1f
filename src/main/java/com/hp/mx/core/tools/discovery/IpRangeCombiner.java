package com.hp.mx.core.tools.discovery;

/**
 * Combines two ranges: include mode merges a higher range into the lower one, exclude mode removes
 * a delete range from the lower one. combine leaves up to two results plus flags that tell the
 * caller how to continue.
 */
public class IpRangeCombiner 
{
    boolean bIncludeExcludeFlag;
    IpRangeObj ipLoRange;
    IpRangeObj ipHiRange;
    IpRangeObj ipResultLoRange;
    IpRangeObj ipResultHiRange;
    IpRangeObj ipDeleteRange;
    /**
     * Set only in exclude mode when the delete range is missing or lies wholly above the low
     * range.
     */
    boolean bDeleteNoIntersectAndAbove;
    boolean bDeleteIntersectAndAbove;
    boolean bIpRangeInDeleteRange;
    
    /**
     * Leaves every range null; the ranges must be set before combine is called or it fails on
     * ipLoRange.
     */
    public IpRangeCombiner(boolean bFlag)
        {
        bIncludeExcludeFlag = bFlag;
        bDeleteIntersectAndAbove = false;
        bDeleteNoIntersectAndAbove = false;
        bIpRangeInDeleteRange = false;
        ipLoRange = null;
        ipHiRange = null;
        ipResultLoRange = null;
        ipResultHiRange = null;
        ipDeleteRange = null;
        }
    
    public IpRangeCombiner(IpRangeObj ipLo, IpRangeObj ipHi, boolean bFlag)
        {
        bIncludeExcludeFlag = bFlag;
        
        // init everything so we only have to reset those we use
        bIncludeExcludeFlag = bFlag;
        bDeleteIntersectAndAbove = false;
        bIpRangeInDeleteRange = false;
        if (bIncludeExcludeFlag)
            {
            // Include IP
            ipLoRange = ipLo;
            ipHiRange = ipHi;
            ipResultLoRange = null;
            ipResultHiRange = null;
            ipDeleteRange = null;
            }
        else
            {
            // Exclude IP
            ipLoRange = ipLo;     // Use loIP for range, Hi param is really Delete IP range
            ipHiRange = null;
            ipResultLoRange = null;
            ipResultHiRange = null;
            ipDeleteRange = ipHi;
            }
        }

    public void setIpLoRange(IpRangeObj ipLo)
        { ipLoRange = ipLo; }
    public IpRangeObj getIpLoRange()
        { return ipLoRange; }

    public void setIpHiRange(IpRangeObj ipHi)
        { ipHiRange = ipHi; }
    public IpRangeObj getIpHiRange()
        { return ipHiRange; }


    public IpRangeObj getIpResultLoRange()
        { return ipResultLoRange; }
    public IpRangeObj getIpResultHiRange()
        { return ipResultHiRange; }

    
    public boolean getDeleteIntersectAndAbove()
        { return bDeleteIntersectAndAbove; }
    public boolean getDeleteNoIntersectAndAbove()
        { return bDeleteNoIntersectAndAbove; }
    public boolean getIpRangeInDeleteRange()
        { return bIpRangeInDeleteRange; }
    
    
    public void combine()
    {
    long lHiStartAddress = 0L;
    long lHiRange = 0L;
    long lHiEndAddress = 0L;
    long addressCount = 0L;
    long lDeleteStartAddress = 0L;
    long lDeleteRange = 0L;
    long lDeleteEndAddress = 0L;
    long deleteAddressCount = 0L;
    long lIntersectLo = 0;
    long lIntersectHi = 0;

    // Ranges are inclusive, so end is start + count - 1; for example 10 addresses from 100 end at
    // 109.
    long lLoStartAddress = ipLoRange.getLoIp();
    long lLoRange = ipLoRange.getAddressCount();
    long lLoEndAddress = lLoStartAddress + lLoRange - 1;

    if (bIncludeExcludeFlag)
        {
        // Include IP
        lHiStartAddress = ipHiRange.getLoIp();
        lHiRange = ipHiRange.getAddressCount();
        lHiEndAddress = lHiStartAddress + lHiRange - 1;
        }
    else
        {
        // Exclude IP
        // Use DeleteRange for the Hi Range Info, does not overwrite the input ipHiRange.
        // ipHiRange should not have to be set to null here.

        if (ipDeleteRange == null)
            {
            // If input ipdeleteRange is null, then set range High all for
            //  lLoStartAddress and lLoEndAddress so that
            //  no portion of the lo range is deleted.
            bDeleteNoIntersectAndAbove = true;
            ipResultLoRange = ipLoRange;
            ipResultHiRange = ipHiRange;
            // Without a delete range the low range is returned unchanged; ipHiRange is null unless
            // it was set with setIpHiRange.
            return;
            }
        else
            {
            lDeleteStartAddress = ipDeleteRange.getLoIp();
            lDeleteRange = ipDeleteRange.getAddressCount();
            lDeleteEndAddress = lDeleteStartAddress + lDeleteRange - 1;

            // Deleting a single address equal to a single-address low range leaves both results
            // null, which drops the whole range.
            if ((lDeleteRange == 1) && (lLoRange == 1))
                {
                // If the deleteRange range is exactly the same as
                // the low range or both the low and deleteRange are 1 then
                if ((lLoStartAddress == lDeleteStartAddress) && (lLoEndAddress == lDeleteEndAddress))
                    {
                    // If both ranges are a single address and they are the same,
                    //  just return without setting anything anything ranges are null
                    // This handles the hi all low all case.
                    return;
                    }
                }
            }
        }


    if (bIncludeExcludeFlag)       // Include IP check
        {
        // Does the Hi range intersect with the Lo range
        // if Hi range  intersects with the Lo range, it necessarily overlaps
        //   the Low range with the smallest first address
        if (lHiStartAddress <= lLoEndAddress)
            {
            // The ranges overlap/intersect, now merge the ranges

            // If overlap then set start to lo range and end to merged end
            ipResultLoRange = new IpRangeObj();
            ipResultLoRange.setLoIp(lLoStartAddress);
            if (lHiEndAddress > lLoEndAddress)
                ipResultLoRange.setHiIp(lHiEndAddress);
            else
                ipResultLoRange.setHiIp(lLoEndAddress);
            // Merging 1-10 with 5-20 gives 1-20 with 20 addresses; ipResultHiRange stays null
            // because one range remains.
            addressCount   = ipResultLoRange.getHiIp() - ipResultLoRange.getLoIp() + 1;
            ipResultLoRange.setAddressCount(addressCount);
            ipResultLoRange.generateStringData();
            }
        else
            {
            // No intersection, so the ipLoRange and ipHiRange do not merge
            ipResultLoRange = ipLoRange;
            ipResultHiRange = ipHiRange;
            }
        } 
    else    // Exclude IP
        {
        // ExcludeIP processing

        // Check if there is an intersection of the delete range with the Low
        //  range and split it apart if there is an intersection.
        //  If only the Hi portion of the deleteRange intersects with the Low then
        //   set a flag to recommend subsequent merging of ipResultHiRange with
        //    the current loRange after taking out the intersection.
        // Otherwise if there is no intersection, bIpRangeInDeleteRange stays
        //  false and the IpRangeHandler can decide what to do with it.

        // Get range that interesects the Delete range, if any.
        if (lDeleteStartAddress > lLoStartAddress)
            lIntersectLo = lDeleteStartAddress;
        else 
            lIntersectLo = lLoStartAddress;
            
        if (lDeleteEndAddress < lLoEndAddress)
            lIntersectHi = lDeleteEndAddress;
        else 
            lIntersectHi = lLoEndAddress;

        // Overlap is max(starts) to min(ends); for example low 1-10 and delete 4-6 overlap at 4-6.
        if (lIntersectHi >= lIntersectLo)
            {
            // there is an intersection, which coudl mean that the range being deleted is contained within ipLoRange or matches in
            bIpRangeInDeleteRange = true;

            // if the deleteRange merged with the ipRanges is bigger than the present delete range.
            //  then set bDeleteIntersectAndAbove.
            if (lDeleteEndAddress > lLoEndAddress)
                {
                // There is the potential for this Loadrange to be merged with another to
                //  the right in the IpHandler
                bDeleteIntersectAndAbove = true;
                }
            }
        else if (lDeleteStartAddress > lLoEndAddress)
            {
            // There is no intersection and a non-intersecting delete range is higher than the low
            //   range, set bDeleteNoIntersectAndAbove to true
            bDeleteNoIntersectAndAbove = true;
            }

        if (bIpRangeInDeleteRange)
            {
            // The four cases below are checked one after another, and later cases overwrite
            // ipResultLoRange.
            if ((lIntersectLo == lLoStartAddress) && (lIntersectHi == lLoStartAddress))
                {
                // intersection is exactly the first address of the Lo range,
                // remove the first address of the current low range (the intersection)

                ipResultLoRange = new IpRangeObj();
                ipResultLoRange.setLoIp(lLoStartAddress + 1);
                ipResultLoRange.setHiIp(lLoEndAddress);
                addressCount   = ipResultLoRange.getHiIp() - ipResultLoRange.getLoIp() + 1;

                // if addressCount or any other fields are 0 or null after creating
                //  then remove the entire range
                if (addressCount == 0)
                    {
                    ipResultLoRange = null;
                    }
                else
                    {
                    ipResultLoRange.setAddressCount(addressCount);
                    ipResultLoRange.generateStringData();
                    }
                }

            if ((lIntersectLo == lLoEndAddress) && (lIntersectHi == lLoEndAddress))
                {
                // intersection is exactly the last address of the Lo range,
                // remove the last address of the current low range (the intersection)

                ipResultLoRange = new IpRangeObj();
                ipResultLoRange.setLoIp(lLoStartAddress);
                ipResultLoRange.setHiIp(lLoEndAddress - 1);
                addressCount   = ipResultLoRange.getHiIp() - ipResultLoRange.getLoIp() + 1;

                // if addressCount or any other fields are 0 or null after creating
                //  then remove the entire range
                if (addressCount == 0)
                    {
                    ipResultLoRange = null;
                    }
                else
                    {
                    ipResultLoRange.setAddressCount(addressCount);
                    ipResultLoRange.generateStringData();
                    }
                }

            // For low 1-10 and delete 4-6 this keeps 1-3.
            if ((lIntersectLo > lLoStartAddress) && (lIntersectLo < lLoEndAddress))
                {
                // Chop Off the high end of the loRange
                // we defined a new ipResultLoRange for the chopped off portion
                // the start is defined and the end is 1 less than the intersection of the delete
                ipResultLoRange = new IpRangeObj();
                ipResultLoRange.setLoIp(lLoStartAddress);
                ipResultLoRange.setHiIp(lIntersectLo - 1);
                addressCount   = ipResultLoRange.getHiIp() - ipResultLoRange.getLoIp() + 1;
                ipResultLoRange.setAddressCount(addressCount);
                ipResultLoRange.generateStringData();
                }


            // For the same example this keeps 7-10 as ipResultHiRange. A delete range covering the
            // whole low range matches no case and leaves both results null.
            if ((lIntersectHi > lLoStartAddress) && (lIntersectHi < lLoEndAddress))
                {
                // Chop off the low end of the loRange
                // A new range has to be defined for the Hi portion of the new range
                //  which is 1 greater than  the intersectHi up to lLoEndAddress
                //  copy the highrange into resultHi without saving any of the old data

                IpRangeObj ipResultTmp = new IpRangeObj();
                ipResultTmp.setLoIp(lIntersectHi + 1);
                ipResultTmp.setHiIp(lLoEndAddress);
                addressCount   = ipResultTmp.getHiIp() - ipResultTmp.getLoIp() + 1;
                ipResultTmp.setAddressCount(addressCount);
                ipResultTmp.generateStringData();

                // if this is called, then there must be 2 new ranges created.
                // so first see if ipResultLoRange is null and set to the tmp
                // if ipResultLoRange is not null - see if ipResultHiRange is null if so then use tmp
                //    otherwise we are to have 3 ranges - not handled at this time.
                if (ipResultLoRange == null)
                    {
                    ipResultLoRange = ipResultTmp;
                    }
                else if (ipResultHiRange == null)
                    {
                    ipResultHiRange = ipResultTmp;
                    }
                else
                    {
                    System.out.println("Warning on ip range combine too many ranges??");
                    }
                }
            }
        else
            {
            // The Delete range is not contained in the LoRange and does not intersect.
            //   keep the Lo and Hi ranges as their original values.
            ipResultLoRange = ipLoRange;
            ipResultHiRange = ipHiRange;
            }
        }
    }
}
