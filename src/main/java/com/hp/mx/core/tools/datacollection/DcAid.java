/*
 * Turns parsed plugin results into stored responses and object updates. appendUserStg filters
 * ParsedDetachedData entries by error code and poll id, matches each to a polled item among the
 * residual entries, and appends a PolledDataResponse to the caller's collection. updateObjs walks
 * attribute-update entries. Those whose object name contains SELF go through updateDevSysCpuSvr,
 * which picks the device, system, CPU or server-role handler. The rest are invoked by reflection
 * on the device or on a new instance. Both public methods wrap the residual collection in
 * DcResidualPolledEntries, and exceptions are swallowed, with a stack trace printed only when tr20
 * is set.
 */
package com.hp.mx.core.tools.datacollection;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.tools.datacollection.dataMapper.ParsedDetachedData;
import com.hp.mx.core.tools.datacollection.detached.DcAllAttribCats;
import com.hp.mx.core.tools.datacollection.detached.DcAttrUpdateObjEntry;
import com.hp.mx.core.tools.datacollection.handlers.CpuTypeSizeDCHandler;
import com.hp.mx.core.tools.datacollection.handlers.DevInfoExDCHandler;
import com.hp.mx.core.tools.datacollection.handlers.ServerRoleDCHandler;
import com.hp.mx.core.tools.datacollection.handlers.SysInfoDCHandler;
import com.hp.mx.utilities.DebugSubsystem;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;

/**
 * Utility functions for data collection.
 */
public class DcAid
{
    /**
     * Shared with DcGlobals, so every class using dcDebug logs to the same subsystem.
     */
    public static DebugSubsystem  dbg = DcGlobals.dcDebug;
    /**
     * Read once when the class initializes; every trace call in this class is gated on this cached
     * flag.
     */
    public static boolean tr20 = dbg.check(20);

    // Lets user plugin new objects/methods for updating from the parsed data:
    private static final String DEVICE = "com.hp.mx.core.nodemanager.Device";
    /**
     * Matched as a substring of the entry's object name, so any name containing it, such as a
     * fully qualified DcAid, takes the built-in handler path.
     */
    private static final String SELF = "DcAid";
    
    // Cached Class object for java.lang.String.
    static Class stringClass;

    /**
    * Appends the user data sought thru DC to the incoming collection.
    *
    * @param   userStg  The collection to be appended to.
    * @param   tmpUsrStg  The collection having the user data sought thru DC, just returned from a DC plugin.
    * @param   residPolledEntries  Collection of the remaining entries to be polled.
    */
    public static void appendUserStg(MxNode device, Collection userStg, Collection tmpUsrStg, Collection residPolledEntries)
    {
        // Replaced on each pass; each response added to userStg is a separate object.
        PolledDataResponse dataResp = null;
        // Gives lookup by poll-id string for both the polled item and its category.
        DcResidualPolledEntries resPolledEntries = new DcResidualPolledEntries(residPolledEntries);
    
        // One try wraps the whole loop, so an exception ends processing of the remaining entries,
        // while responses already added stay in userStg.
        try {
            Iterator itr = tmpUsrStg.iterator();

            while (itr.hasNext())
            {
                ParsedDetachedData detData = (ParsedDetachedData)itr.next();
                // Only these two error codes drop an entry; data carrying other codes, such as
                // SNMP_DATA_ERROR, is still appended.
                int ec = detData.getErrorCode();

                // Exclude data that came with an SNMP-specific or general error:
                if ((DcGlobals.DEVICE_NO_SNMP == ec) || (DcGlobals.ERROR_GENERAL == ec))
                    continue;

                int pid = detData.getPollid();
                // A poll id of -1 cannot be matched to a polled item, so the entry is skipped.
                if (-1 == pid)
                {
                    if (tr20)
                    {
                        dbg.log(20, "  DcAid.appendUserStg() -- pid=-1 for attr=" + detData.getAttrName());
                    }
                    continue;
                }

                // Residual entries are keyed by the decimal text of the poll id, so 42 is looked
                // up as "42".
                String pidStr = Integer.toString(pid);
                
                DCPolledItems dcItem = resPolledEntries.getPolledItem(pidStr);
                if (null == dcItem)
                {
                    // Skip entries that have no matching polled item:
                    if (tr20) 
                        dbg.log(20, "  DcAid.appendUserStg() -- can't find matching DCPolledItems for pidStr=" + pidStr + ", attr=" + detData.getAttrName());
                    continue;
                }

                String rawVal = detData.getRawValue();
                String parsedIndex = detData.getIndexString();
                String parsedVal = detData.getParsedValue();

                // A null parsed value passes through unchanged; only non-empty text is trimmed.
                if ((null != parsedVal) && (!parsedVal.equalsIgnoreCase("")))
                    parsedVal = parsedVal.trim(); 

                dataResp = new PolledDataResponse(rawVal, parsedVal, parsedIndex, dcItem);
                // The category comes from the same poll-id key used to find dcItem.
                dataResp.setCategory( resPolledEntries.getCat(pidStr) );
                dataResp.setProtocolType(detData.getProtocolType());
                userStg.add(dataResp);

                if (tr20)
                    dbg.log(20, "  DcAid.appendUserStg() -- added dataResp for pid=" + pidStr
                          + ", attr=" + detData.getAttrName()
                          + ", parsedVal=" + parsedVal + ", index=" + parsedIndex);
            }
        }
        catch( Exception e)
        {
            // The failure is not rethrown, so callers get whatever was appended before it.
            if (tr20) e.printStackTrace();
        }
    }

    public static void updateObjs(MxNode dev, Collection objList, Collection residPolledEntries)
    {
        DcResidualPolledEntries resPolledEntries = new DcResidualPolledEntries(residPolledEntries);
        Iterator objs = objList.iterator();
        while (objs.hasNext())
        {
            DcAttrUpdateObjEntry obj = (DcAttrUpdateObjEntry)objs.next();
            String objMeth = obj.getObjMethod();
            // An entry needs both a method name and an attribute name; if either is null or empty
            // it is ignored.
            if ((null == objMeth) || (objMeth.equalsIgnoreCase("")))
                continue;

            String objAttr = obj.getObjAttrib();
            if ((null == objAttr) || (objAttr.equalsIgnoreCase("")))
                continue;

            ParsedDetachedData data = obj.getObjAttrData();
            String dataValue = data.getParsedValue();
            if ((null != dataValue) && (!dataValue.equalsIgnoreCase(""))) dataValue = dataValue.trim();
            String dataIndex = data.getIndexString();

            String objName = obj.getObjName();
            // indexOf is case-sensitive here, unlike the equalsIgnoreCase check against DEVICE
            // below.
            if (-1 < objName.indexOf(DcAid.SELF))
            {
                int devKey = dev.getDeviceKey();

                // Find a category for the attr:
                String dataAttrName = data.getAttrName();
                // Look up the attribute's poll id:
                int dataAttrPid = DcAllAttribCats.getAttributePollid(dataAttrName);
                // When both lookups return -1, that -1 is what reaches getCatClassId.
                if (-1 == dataAttrPid) // if there's no match above, fall back to the ingress attribute set:
                    dataAttrPid = DcAllAttribCats.getIngrAttrSetPollId(dataAttrName);

                int dataCatClassId = resPolledEntries.getCatClassId(dataAttrPid);
                int dataProto = data.getProtocolType();
        
                // The method name is forwarded only for routing; updateDevSysCpuSvr chooses a
                // handler by substrings of it.
                updateDevSysCpuSvr(devKey, dataCatClassId, dataProto, dataValue, dataIndex, objAttr, objMeth); 
            }
            else
            {
                try
                {
                    Class[] paramTypes = null;
                    Object[] args = null;

                    paramTypes = new Class[1];
                    // The String class is loaded on first use and then reused from the static
                    // cache.
                    paramTypes[0] = (stringClass == null) ? 
                        (stringClass = loadClass("java.lang.String")) : 
                        stringClass;

                    args = new Object[1];
                    // Parameters the method will be invoked with.
                    args[0] = objAttr;
                    args[1] = dataValue;
                    args[2] = dataIndex;

                    Class objClass = null;
                    java.lang.Object objInstance = null;
                    Method m = null;

                    // The device entry is matched case-insensitively and invoked on dev itself
                    // rather than on a new object.
                    if (objName.equalsIgnoreCase(DEVICE))
                    {
                        objClass = dev.getClass();
                        m = objClass.getMethod(objMeth, paramTypes);
                        m.invoke(dev, args); 
                    }
                    else
                    {
                        // Any other name is loaded by class name, and a fresh instance is made for
                        // each entry. A null from instantiateObj makes the invoke throw, and the
                        // catch below absorbs that.
                        objClass = Class.forName(objName);
                        objInstance = instantiateObj(objClass);
                        m = objClass.getMethod(objMeth, paramTypes);
                        m.invoke(objInstance, args);
                    }
                }
                catch( Exception e)
                {
                    // The try sits inside the loop, so a failure skips only the current entry.
                    if (tr20) e.printStackTrace();
                }
            }
        }
    }

    // Instantiates an object of type <objClass>:
    public static java.lang.Object instantiateObj(Class objClass)
    {
        java.lang.Object obj = null;

        try
        {
            // This needs an accessible no-argument constructor; any failure is caught and yields
            // null.
            obj = objClass.newInstance();
        }
        catch (Exception e)
        {
            if (tr20) e.printStackTrace();
        }

        return obj;
    }

    // Update device, system, CPU and server-role objects of a device:
    public static void updateDevSysCpuSvr(
        int devKey,
        int catId, 
        int dataProto,
        String dataVal,
        String dataIndex,
        String objAttr,
        String objMeth)
    {
        if (tr20)
            dbg.log(20, " DcAid.updateDevSysCpuSvr(" + devKey + ", " + catId + ", "
                + dataProto + ", " + 
                dataVal + ", " + dataIndex + ", " + objAttr + ", " + objMeth + "");

        // Checks run in this order and stop at the first match, so "updateDevSys" goes to the
        // device handler, not the system one. A name with none of the four substrings changes
        // nothing.
        if (-1 < objMeth.indexOf("Dev"))
        {
            // Always false on this path.
            boolean needSnmpWinDmiTypeHack = false;
            DevInfoExDCHandler.updateDevInfoEx(devKey, catId, dataVal, objAttr, needSnmpWinDmiTypeHack);
        }
        else if (-1 < objMeth.indexOf("Sys"))
            SysInfoDCHandler.updateSysInfo(devKey, catId, dataVal, dataProto, objAttr);
        else if (-1 < objMeth.indexOf("Cpu"))
            CpuTypeSizeDCHandler.updateCpuInfo(devKey, catId, dataVal, dataIndex, objAttr); 
        else if (-1 < objMeth.indexOf("Server"))
            ServerRoleDCHandler.updateServerRoleInfo(devKey, dataVal, objAttr);
    }

	// This wacky hack mimics a compiler feature:
	static Class loadClass(String className) {        
		try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Converts the checked exception into an unchecked error and keeps the original as its
            // cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
	}
}
