/*
 * Runs a fixed series of sample attribute values through a DataMapper and writes every parse
 * result to the debug log at level 30, so a person can compare them with the expected results that
 * are also logged. sanityCheck picks one protocol from the DcParameters flags and builds a single
 * mapper from the collector controls' device key, user storage and update object list. It then
 * calls parseValue for single attributes, and parseTmpSetIngrValue followed by parseMergeSetValues
 * for attributes built from several ingredients. log prints each ParsedDetachedData in a result;
 * mergelog prints them too and appends each parsed value to a caller-owned collection that later
 * feeds the merge. Nothing is returned or asserted, so outcomes show only in the log.
 */
package com.hp.mx.core.tools.datacollection.detached;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.collectors.CollectorControls;
import com.hp.mx.core.tools.datacollection.dataMapper.DataMapper;
import com.hp.mx.core.tools.datacollection.dataMapper.ParsedDetachedData;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Holds only static members and no state of its own; all output goes through the shared
 * DcGlobals.roDebug subsystem.
 */
public class DcTestDataMapper
{

    /**
     * Debugging facilities
     */
    public static DebugSubsystem dbg = DcGlobals.roDebug;


    /**
     * Both arguments are read inside the try block, so a null argument raises a
     * NullPointerException that is logged by the catch below rather than reaching the caller.
     */
    public static void sanityCheck(DcParameters dcParams,
    CollectorControls dcCtls)
    {

        // One try block covers the whole sequence, so the first exception skips every later check.
        try
        {

            DataMapper mapper;
            /**
             * Pick the protocol from the requested collections, in order of
             * priority.
             */
            int devKey = dcCtls.getDevKey();
            // The first requested collection in the if chain wins; for example, if both WMI and
            // Linux WBEM are requested, the WMI protocol is used and the Linux WBEM flag is
            // ignored.
            int protocol;
            if (dcParams.getCollectHpuxDmi())
            {
                protocol = DcGlobals.DC_PROTOCOL_HPUXDMI;
            }
            else if (dcParams.getCollectWmi())
            {
                protocol = DcGlobals.DC_PROTOCOL_WMI;
            }
            else if (dcParams.getCollectWbemOnHpux())
            {
                protocol = DcGlobals.DC_PROTOCOL_HPUXWBEM;
            }
            else if (dcParams.getCollectWbemOnLinux())
            {
                protocol = DcGlobals.DC_PROTOCOL_LINUXWBEM;
            }
            else
            {
                // With no collection requested, the method returns before any mapper is built, and
                // this line is the only output.
                dbg.log(30, "  EXIT DcTestDataMapper.sanityCheck() -- no protocol set!");
                return ;
            }
            // The same mapper serves every call below, so state set on it, such as the device
            // name, carries over to all later parses.
            mapper = new DataMapper(devKey, protocol,
            dcCtls.getUserStorage(), dcCtls.getUpdateObjList());


            log(mapper.parseValue("CIM_OperatingSystem",
            "CIM_OperatingSystem.Name#11", "HP-UX"));
            log(mapper.parseValue("CIM_OperatingSystem",
            "CIM_OperatingSystem.Name#580",
            "Microsoft Windows 2000 Professional|C:\\WINNT|\\Device\\Harddisk0\\Partition2"));
            log(mapper.parseValue("CIM_OperatingSystem",
            "CIM_OperatingSystem.MaxNumberOfProcesses", "4294967295"));
            log(mapper.parseValue("CIM_NetworkAdapter",
            "CIM_NetworkAdapter.CreationClassName", "Win32_NetworkAdapter"));


            dbg.log(30,"** DcTestDataMapper.sanityCheck() -- about to call CIM_NetworkAdapter.PermanentAddresses#7 with 12:34:46:78:90:AB, 11AA22BB33CC, 0x123456789ABC & 1");

            // The same attribute is fed four address formats in a row (colon-separated,
            // 0x-prefixed, plain hex and a single digit) so their log lines can be compared side
            // by side.
            log(mapper.parseValue("CIM_NetworkAdapter",
            "CIM_NetworkAdapter.PermanentAddress#7", "12:34:46:78:90:AB"));
            log(mapper.parseValue("CIM_NetworkAdapter",
            "CIM_NetworkAdapter.PermanentAddress#7", "0x123456789ABC"));
            log(mapper.parseValue("CIM_NetworkAdapter",
            "CIM_NetworkAdapter.PermanentAddress#7", "11AA22BB33CC"));
            log(mapper.parseValue("CIM_NetworkAdapter",
            "CIM_NetworkAdapter.PermanentAddress#7", "1"));

            dbg.log(30,"** DcTestDataMapper.sanityCheck() -- about to call CIM_Chassis.dc_SystemName to test OVERWRITE_WITH_DEVNAME");

            // Parsed before setDevName, so this line shows the system name result without a device
            // name, for comparison with the bogus1 line that follows.
            log(mapper.parseValue("CIM_Chassis", "CIM_Chassis.dc_SystemName", "bogus:-)"));
            // Nothing later resets the device name, so every remaining parse in this method runs
            // with it set.
            mapper.setDevName("bogus.bogussite.boguscorp.net");

            /**
             * With a device name set, the system name attributes below are
             * parsed to check the OVERWRITE_WITH_DEVNAME behaviour.
             */

            log(mapper.parseValue("CIM_Chassis", "CIM_Chassis.dc_SystemName",
            "bogus1"));
            log(mapper.parseValue("CIM_LogicalDisk", "CIM_LogicalDisk.SystemName", "bogus2"));
            log(mapper.parseValue("CIM_IPRoute", "CIM_IPRoute.SystemName", "bogus3"));
            log(mapper.parseValue("CIM_MediaAccessDevice", "CIM_MediaAccessDevice.SystemName", "bogus4"));
            log(mapper.parseValue("CIM_NetworkAdapter", "CIM_NetworkAdapter.SystemName", "bogus5"));
            log(mapper.parseValue("CIM_OperatingSystem", "CIM_OperatingSystem.CSName", "bogus6"));
            log(mapper.parseValue("CIM_PowerSupply", "CIM_PowerSupply.SystemName", "bogus7"));
            log(mapper.parseValue("CIM_Process", "CIM_Process.CSName", "bogus8"));
            log(mapper.parseValue("CIM_Processor", "CIM_Processor.SystemName", "bogus9"));
            log(mapper.parseValue("CIM_Sensor","CIM_Sensor.SystemName.PG_SMARTStateSensor","bogus10"));
            log(mapper.parseValue("CIM_Sensor","CIM_Sensor.SystemName.CIM_Tachometer","bogus11"));
            log(mapper.parseValue("CIM_Sensor","CIM_Sensor.SystemName.CIM_TemperatureSensor","bogus12"));
            log(mapper.parseValue("CIM_Sensor","CIM_Sensor.SystemName.CIM_VoltageSensor","bogus13"));
            log(mapper.parseValue("CIM_Sensor","CIM_Sensor.SystemName.PG_DiskUsageSensor","bogus14"));
            log(mapper.parseValue("HPUX_DNSService", "HPUX_DNSService.SystemName", "bogus15"));
            log(mapper.parseValue("HPUX_NISServerService", "HPUX_NISServerService.SystemName", "bogus16"));
            log(mapper.parseValue("HPUX_NTPService", "HPUX_NTPService.SystemName", "bogus17"));


            log(mapper.parseValue("CIM_Chassis", "CIM_Chassis.SerialNumber#58", "0123456789ABCDEF"));
            log(mapper.parseValue("CIM_Chassis", "CIM_Chassis.OtherIdentifyingInfo#60", ":-)"));


            log(mapper.parseValue("CIM_ComputerSystem", "CIM_ComputerSystem.Name#3", ":-)"));
            log(mapper.parseValue("CIM_ComputerSystem", "CIM_ComputerSystem.Description#1", ":-)"));

            log(mapper.parseValue("CIM_ComputerSystem", "CIM_ComputerSystem.dc_SystemLocation#4.HPUXDMI", ":-)"));
            log(mapper.parseValue("CIM_ComputerSystem", "CIM_ComputerSystem.PrimaryOwnerContact#2", ":-)"));

            log(mapper.parseValue("CIM_OperatingSystem", "CIM_OperatingSystem.TotalVisibleMemorySize#162", "1000"));

            log(mapper.parseValue("CIM_Processor", "CIM_Processor.CurrentClockSpeed#161", "111"));
            log(mapper.parseValue("CIM_Processor", "CIM_Processor.OtherIdentifyingInfo#2160", ":-("));
            log(mapper.parseValue("CIM_Processor", "CIM_Processor.Name#2160", ":-O"));

            log(mapper.parseValue("CIM_Rack", "CIM_Rack.Name#437", "labhost"));
            log(mapper.parseValue("CIM_SoftwareElement", "CIM_SoftwareElement.Version#164", ":-)"));

            // This call only logs; its result is not added to v, so the merge below receives just
            // the two values collected by the mergelog calls.
            log(mapper.parseTmpSetIngrValue("CIM_ComputerSystem",
            "CIM_ComputerSystem.dc_SystemLocation#4[1/2].LINUXWBEM", ":-O"));
            // v is reused for every merge group; removeAllElements after each merge stops one
            // group's ingredients from leaking into the next. Without that clear, the
            // LogicalExtentSize merge would receive four values instead of two.
            Vector v = new Vector();
            mergelog(v, mapper.parseTmpSetIngrValue("CIM_ComputerSystem",
            "CIM_ComputerSystem.dc_SystemLocation#4[1/2].LINUXWBEM", ":-O"));
            mergelog(v, mapper.parseTmpSetIngrValue("CIM_ComputerSystem",
            "CIM_ComputerSystem.dc_SystemLocation#4[2/2].LINUXWBEM", ":-|"));
            // The merge gets v in the order the ingredients were added, [1/2] then [2/2]; the
            // expected result is logged right after for manual comparison.
            log(mapper.parseMergeSetValues("CIM_ComputerSystem",
            "CIM_ComputerSystem.dc_SystemLocation#4.LINUXWBEM",v));
            dbg.log(30, "  DcTestDataMapper.sanityCheck() -- expected result = \":-O, :-|\", when DC_attribute.xml is intentionally added with the \"#wmi:,,; \" operation\n");
            v.removeAllElements();

            mergelog(v, mapper.parseTmpSetIngrValue("HPUX_LogicalVolume",
            "HPUX_LogicalVolume.LogicalExtentSize[1/2].HPUXWBEM", "12345"));
            mergelog(v, mapper.parseTmpSetIngrValue("HPUX_LogicalVolume",
            "HPUX_LogicalVolume.LogicalExtentSize[2/2].HPUXWBEM", "54321"));
            log(mapper.parseMergeSetValues("HPUX_LogicalVolume",
            "HPUX_LogicalVolume.LogicalExtentSize.HPUXWBEM",v));
            dbg.log(30, "  DcTestDataMapper.sanityCheck() -- expected result = 670592745, when DC_attribute.xml is intentionally added with the \"#wmi:*1; \" operation\n");
            v.removeAllElements();

            // This group and the next differ only in the first ingredient, "O" here and "0" there,
            // so any difference in their merged results comes from that value alone.
            dbg.log(30, "  DcTestDataMapper.sanityCheck() -- next entry is intentional error, with cap 'o' rawValue instead of zero ('0'), to activate eroor handling --");
            mergelog(v, mapper.parseTmpSetIngrValue("HPUX_NISServerService",
            "HPUX_NISServerService.ServerType[1/2].HPUXDMI", "O"));
            mergelog(v, mapper.parseTmpSetIngrValue("HPUX_NISServerService",
            "HPUX_NISServerService.ServerType[2/2].HPUXDMI", "0"));
            log(mapper.parseMergeSetValues("HPUX_NISServerService",
            "HPUX_NISServerService.ServerType.HPUXDMI",v));
            dbg.log(30, "  DcTestDataMapper.sanityCheck() -- expected result = 0, when DC_attribute.xml & dcEnumMappings.xml are intentionally added with the \"#wmi\" operation in the set as well as the ingredientAttrib's, the result is actually from CimMergeParser.sanityCheck()catching lookup failure for \"-12335\"\n");
            v.removeAllElements();

            mergelog(v, mapper.parseTmpSetIngrValue("HPUX_NISServerService",
            "HPUX_NISServerService.ServerType[1/2].HPUXDMI", "0"));
            mergelog(v, mapper.parseTmpSetIngrValue("HPUX_NISServerService",
            "HPUX_NISServerService.ServerType[2/2].HPUXDMI", "0"));
            log(mapper.parseMergeSetValues("HPUX_NISServerService",
            "HPUX_NISServerService.ServerType.HPUXDMI",v));
            dbg.log(30, "  DcTestDataMapper.sanityCheck() -- expected result = 0, when DC_attribute.xml & dcEnumMappings.xml are intentionally added with the \"#wmi\" operations in the set as well as the ingredientAttrib's, the result is actually from CimMergeParser.sanityCheck(), which looks up \"10\" for \"0\"\n");
            v.removeAllElements();

            // A third ServerType group with two other ingredient values, checked against the same
            // expected result of 0.
            mergelog(v, mapper.parseTmpSetIngrValue("HPUX_NISServerService",
            "HPUX_NISServerService.ServerType[1/2].HPUXDMI", "2"));
            mergelog(v, mapper.parseTmpSetIngrValue("HPUX_NISServerService",
            "HPUX_NISServerService.ServerType[2/2].HPUXDMI", "4"));
            log(mapper.parseMergeSetValues("HPUX_NISServerService",
            "HPUX_NISServerService.ServerType.HPUXDMI",v));
            dbg.log(30, "  DcTestDataMapper.sanityCheck() -- expected result = 0, when DC_attribute.xml & dcEnumMappings.xml are intentionally added with the \"#wmi\" operations in the set as well as the ingredientAttrib's, however, the result is actually from CimMergeParser.sanityCheck() catching lookup failure for \"7\"\n");
            v.removeAllElements();

            mergelog(v, mapper.parseTmpSetIngrValue("HPUX_PhysicalVolume",
            "HPUX_PhysicalVolume.PhysicalExtentSize[1/2].HPUXWBEM", "6789"));
            mergelog(v, mapper.parseTmpSetIngrValue("HPUX_PhysicalVolume",
            "HPUX_PhysicalVolume.PhysicalExtentSize[2/2].HPUXWBEM", "3210"));
            log(mapper.parseMergeSetValues("HPUX_PhysicalVolume",
            "HPUX_PhysicalVolume.PhysicalExtentSize.HPUXWBEM",v));
            dbg.log(30, "  DcTestDataMapper.sanityCheck() -- expected result = 9999, when DC_attribute.xml is intentionally added with the \"#wmi:+1; \" operation\n");
            v.removeAllElements();

            // Same two numbers as the PhysicalExtentSize group but for a WMI attribute with a
            // different expected result.
            mergelog(v, mapper.parseTmpSetIngrValue("CIM_LogicalDisk",
            "CIM_LogicalDisk.dc_SpaceUsed#20[1/2].WMI", "6789"));
            mergelog(v, mapper.parseTmpSetIngrValue("CIM_LogicalDisk",
            "CIM_LogicalDisk.dc_SpaceUsed#20[2/2].WMI", "3210"));
            log(mapper.parseMergeSetValues("CIM_LogicalDisk",
            "CIM_LogicalDisk.dc_SpaceUsed#20.WMI",v));
            dbg.log(30, "  DcTestDataMapper.sanityCheck() -- expected result = 3579\n");
            v.removeAllElements();

            // Reuses 6789 and 3210 in reverse order compared with the dc_SpaceUsed group.
            mergelog(v, mapper.parseTmpSetIngrValue("CIM_LogicalDisk",
            "CIM_LogicalDisk.dc_PercentSpaceUsed#21[1/2].WMI", "3210"));
            mergelog(v, mapper.parseTmpSetIngrValue("CIM_LogicalDisk",
            "CIM_LogicalDisk.dc_PercentSpaceUsed#21[2/2].WMI", "6789"));
            log(mapper.parseMergeSetValues("CIM_LogicalDisk",
            "CIM_LogicalDisk.dc_PercentSpaceUsed#21.WMI",v));
            // v is not cleared after this last group because nothing follows.
            dbg.log(30, "  DcTestDataMapper.sanityCheck() -- expected result = 52.72%\n");

        }
        catch (Exception e)
        {

            // Any Exception from the sequence ends up here; it is logged and its stack trace
            // printed but not rethrown, so callers never learn that the check failed.
            dbg.log(30, "  DcTestDataMapper.sanityCheck() -- EXCEPTION in DC DataMapper -- " + e);
            e.printStackTrace();
        }

    }

    /**
     * Logs one line per element of a parse result, or a single line if the result is null or
     * empty. Elements must be ParsedDetachedData; any other element type throws a
     * ClassCastException, which is caught below, so earlier elements are logged and the rest
     * skipped.
     */
    public static void log(Collection c)
    {
        try
        {

            if (null != c && !c.isEmpty())
            {
                Iterator i = c.iterator();
                while (i.hasNext())
                {
                    ParsedDetachedData parsedData = (ParsedDetachedData) i.next();
                    dbg.log(30, "  DcTestDataMapper.sanityCheck() -- AttrName=" + parsedData.getAttrName() + ", rawVal=\"" + parsedData.getRawValue() + "\", parsedVal=\"" + parsedData.getParsedValue() + "\", parsedIndex=" + parsedData.getIndexString() + ", errorCode=" + parsedData.getErrorCode() + "\n");
                }
            }
            else
            {
                dbg.log(30, "  DcTestDataMapper.sanityCheck() -- parsedVals is null or empty");
            }
        }
        catch (Exception e)
        {
            dbg.log(30, "  DcTestDataMapper.sanityCheck() -- EXCEPTION in DC DataMapper -- " + e);
            e.printStackTrace();
        }

    }

    /**
     * Like log, but also appends each parsed value to v, which the caller later passes to
     * parseMergeSetValues. v must be non-null and modifiable; if it is null, the
     * NullPointerException is caught and nothing is collected.
     */
    public static void mergelog(Collection v,Collection c)
    {
        try
        {

            if (null != c && !c.isEmpty())
            {
                Iterator i = c.iterator();
                while (i.hasNext())
                {
                    ParsedDetachedData parsedData = (ParsedDetachedData) i.next();
                    String parsedVal = parsedData.getParsedValue();
                    // Values are added as returned, null included, in c's iteration order; since
                    // callers pass the [1/2] result before the [2/2] result, v lists the
                    // ingredients in that order.
                    v.add(parsedVal);
                    dbg.log(30, "  DcTestDataMapper.sanityCheck() -- AttrName=" + parsedData.getAttrName() + ", rawVal=\"" + parsedData.getRawValue() + "\", parsedVal=\"" + parsedVal + "\", parsedIndex=" + parsedData.getIndexString() + ", errorCode=" + parsedData.getErrorCode() + "\n");
                }
            }
            else
            {
                // Nothing is added in this case, so the merge receives fewer values than there are
                // ingredients; for example, an empty [2/2] result leaves v with one value.
                dbg.log(30, "  DcTestDataMapper.sanityCheck() -- parsedVals is null or empty");
            }
        }
        catch (Exception e)
        {
            dbg.log(30, "  DcTestDataMapper.sanityCheck() -- EXCEPTION in DC DataMapper -- " + e);
            e.printStackTrace();
        }

    }


}
