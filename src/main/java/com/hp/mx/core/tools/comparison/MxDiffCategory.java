package com.hp.mx.core.tools.comparison;

import com.hp.mx.utilities.debug.MxTracer;

import java.util.List;
import java.util.Vector;

/**
 * <p>
 * The type defines what categories can be used in Model Comparison. The purpose is highlight which categories are supported and the fields of those categories.
 * </p>
 */

public class MxDiffCategory {

    // The tracer we are using
    private static final MxTracer DEBUG = new MxTracer(MxDiffCategory.class);

    /**
     * "All" is never put in any category list; getCompareFields treats it as a wildcard that
     * switches on every category the current OS type allows.
     */
    private static final String ALL_CATEGORY = "All";
    private static final String INVENTORY_CATEGORY = "Inventory";
    private static final String COMPUTER_HARDWARE = "ComputerHardware";
    private static final String POWER_SUPPLY = "PowerSupply";
    private static final String OPERATING_SYSTEM = "OperatingSystem";
    private static final String SOFTWARE_CATEGORY = "Software";
    private static final String STORAGE_CATEGORY = "Storage";
    private static final String CONTROLLERS_CATEGORY = "Controllers";
    private static final String NETWORK_CATEGORY = "Network";
    private static final String UNIX_PROCESS = "Unix_Process";
    private static final String UNIX_IODEVICES = "Unix_IODevices";
    private static final String HPUX_FILESYS = "HP-UX_FileSystem";
    private static final String HPUX_BUNDLE_CATEGORY = "HP-UX_Bundle";
    private static final String HPUX_PRODUCT_CATEGORY = "HP-UX_Product";
    private static final String HPUX_LOGICAL_VOLUME = "HP-UX_LogicalVolume";
    private static final String HPUX_VOLUME_GROUP = "HP-UX_VolumeGroup";
    private static final String HPUX_PHYSICAL_VOLUME = "HP-UX_PhysicalVolume";

    /**
     * The three lists nest: Unix holds every basic name plus the Unix ones, and HP-UX holds every
     * Unix name plus the HP-UX ones, so basic is 8, Unix 10 and HP-UX 16 entries.
     */
    private static Vector ourBasicCategories;
    private static Vector ourUnixCategories;
    private static Vector ourHPUXCategories;
    /**
     * Shared static state written by getKnownCategories and getCompareFields and read by isHPUX
     * and isLinux; concurrent calls with different OS types can see each other's value.
     */
    private static String ourOsType;

    /**
     * <p>
     * Initialize the Categories
     * </p>
     */
    static {
        // Insertion order is the order callers see in the returned lists; changing it changes what
        // getKnownCategories hands out.
        ourBasicCategories = new Vector();
        ourBasicCategories.addElement(INVENTORY_CATEGORY);
        ourBasicCategories.addElement(COMPUTER_HARDWARE);
        ourBasicCategories.addElement(POWER_SUPPLY);
        ourBasicCategories.addElement(SOFTWARE_CATEGORY);
        ourBasicCategories.addElement(STORAGE_CATEGORY);
        ourBasicCategories.addElement(CONTROLLERS_CATEGORY);
        ourBasicCategories.addElement(NETWORK_CATEGORY);
        ourBasicCategories.addElement(OPERATING_SYSTEM);

        ourUnixCategories = new Vector();
        // The basic list must be fully built before this copy, or the Unix list would miss the
        // later basic names.
        ourUnixCategories.addAll(ourBasicCategories);
        ourUnixCategories.addElement(UNIX_PROCESS);
        ourUnixCategories.addElement(UNIX_IODEVICES);

        ourHPUXCategories = new Vector();
        // Built from the finished Unix list, so it must come after the Unix additions above.
        ourHPUXCategories.addAll(ourUnixCategories);
        ourHPUXCategories.addElement(HPUX_FILESYS);
        ourHPUXCategories.addElement(HPUX_BUNDLE_CATEGORY);
        ourHPUXCategories.addElement(HPUX_PRODUCT_CATEGORY);
        ourHPUXCategories.addElement(HPUX_LOGICAL_VOLUME);
        ourHPUXCategories.addElement(HPUX_PHYSICAL_VOLUME);
        ourHPUXCategories.addElement(HPUX_VOLUME_GROUP);

        ourOsType = null;
    }

    /**
     * <p>
     * Return the known categories
     * </p>
     * 
     * @param osType
     *            The operating system this query is being run for
     * @return A vector of known category names
     */
    public static Vector getKnownCategories(String osType)
    {
        final String METHOD_NAME = "getKnowCategories(String)";
        DEBUG.enter("getKnowCategories(String)");

        // Overwrites the shared OS type that the later isHPUX and isLinux checks read; a null or
        // unknown value falls through to the basic list.
        ourOsType = osType;
        if (isHPUX()) {
            DEBUG.log("get HP-UX categories");
            DEBUG.exit("getKnowCategories(String)");
            // The shared static Vector itself is returned, so a caller that edits it changes the
            // list for every later caller.
            return ourHPUXCategories;
        }
        else if (isLinux()) {
            DEBUG.log("get Linux categories");
            DEBUG.exit("getKnowCategories(String)");
            return ourUnixCategories;
        }

        // Return basic categories
        DEBUG.exit("getKnowCategories(String)");
        // Reached for null, empty or any OS type other than HP-UX or Linux, for example "Windows".
        return ourBasicCategories;
    }

    /**
     * <p>
     * Return the custom fields for Model Comparision Reports. For the moment these are declared rather statically.
     * </p>
     * 
     * @param catNames
     *            A List of categories to use
     * @return A Vector of fields for the categories
     */
    static Vector getCompareFields(List catNames)
    {
        // Passing null as the OS type makes both isHPUX and isLinux false, so only basic
        // categories and their basic fields are produced, even if the list holds Unix or HP-UX
        // names.
        return getCompareFields(null, catNames);
    }

    /**
     * <p>
     * Return the custom fields for Model Comparision Reports. For the moment these are declared rather statically.
     * </p>
     * 
     * @param osType
     *            The OS Type that is running the report
     * @param catNames
     *            A List of categories to use
     * @return A Vector of fields for the categories
     */
    static Vector getCompareFields(String osType, List catNames)
    {
        final String METHOD_NAME = "getCompareFields(String,List)";
        DEBUG.enter("getCompareFields(String,List)");

        // Set the OS Type
        ourOsType = osType;
        DEBUG.log(new StringBuffer().append("Set OS type to : ").append(ourOsType).toString());

        // Create fields objects for the categories
        Vector categoryV = new Vector();

        // First check with the input list
        if (catNames.contains(INVENTORY_CATEGORY) || catNames.contains(ALL_CATEGORY)) {
            DEBUG.log("Add Inventory Cateogry");
            addInventory(categoryV);
        }

        if (catNames.contains(COMPUTER_HARDWARE) || catNames.contains(ALL_CATEGORY)) {
            DEBUG.log("Add Computer System Hardware Cateogry");
            addComputerHardware(categoryV);
        }

        // The Power Supply category adds two field groups: R_PowerSupply followed by R_Batteries.
        if (catNames.contains(POWER_SUPPLY) || catNames.contains(ALL_CATEGORY)) {
            DEBUG.log("Add Power Supply Cateogry");
            addPowerSupply(categoryV);
            addBatteries(categoryV);
        }

        if (catNames.contains(SOFTWARE_CATEGORY) || catNames.contains(ALL_CATEGORY)) {
            DEBUG.log("Add Software Cateogry");
            addSoftware(categoryV);
        }

        if (catNames.contains(STORAGE_CATEGORY) || catNames.contains(ALL_CATEGORY)) {
            DEBUG.log("Add Storage Cateogry");
            addStorage(categoryV);
        }

        if (catNames.contains(NETWORK_CATEGORY) || catNames.contains(ALL_CATEGORY)) {
            DEBUG.log("Add Network Cateogry");
            addNetwork(categoryV);
        }

        if (catNames.contains(CONTROLLERS_CATEGORY) || catNames.contains(ALL_CATEGORY)) {
            DEBUG.log("Add Controllers Cateogry");
            addControllers(categoryV);
        }

        if (catNames.contains(OPERATING_SYSTEM) || catNames.contains(ALL_CATEGORY)) {
            DEBUG.log("Add OS category");
            // On HP-UX or Linux the Unix OS details replace R_OperatingSystem; the two never
            // appear together.
            if (isHPUX() || isLinux()) {
                addUnixOSDetails(categoryV);
            }
            else {
                addOperatingSystem(categoryV);
            }
        }

        // OS specific categories
        if (isHPUX() || isLinux()) {
            if (catNames.contains(UNIX_PROCESS) || catNames.contains(ALL_CATEGORY)) {
                DEBUG.log("Add Process Cateogry");
                addUnixProcess(categoryV);
            }

            if (catNames.contains(UNIX_IODEVICES) || catNames.contains(ALL_CATEGORY)) {
                DEBUG.log("Add Unix IO Devices Category");
                addUnixIODevices(categoryV);
            }

            // Linux reaches the Unix process and IO device groups above but never these HP-UX
            // groups.
            if (isHPUX()) {
                DEBUG.log("This is HP-UX system");
                if (catNames.contains(HPUX_FILESYS) || catNames.contains(ALL_CATEGORY)) {
                    DEBUG.log("Add File System Cateogry");
                    addHPUXFileSystem(categoryV);
                }

                if (catNames.contains(HPUX_BUNDLE_CATEGORY) || catNames.contains(ALL_CATEGORY)) {
                    DEBUG.log("Add HP-UX SD Bundle Cateogry");
                    addHPUXBundle(categoryV);
                }

                if (catNames.contains(HPUX_PRODUCT_CATEGORY) || catNames.contains(ALL_CATEGORY)) {
                    DEBUG.log("Add HP-UX SD Product Cateogry");
                    addHPUXProduct(categoryV);
                }

                if (catNames.contains(HPUX_LOGICAL_VOLUME) || catNames.contains(ALL_CATEGORY)) {
                    DEBUG.log("Add HP-UX Logical Volume");
                    addHPUXLogicalVolume(categoryV);
                }

                if (catNames.contains(HPUX_PHYSICAL_VOLUME) || catNames.contains(ALL_CATEGORY)) {
                    DEBUG.log("Add HP-UX Physical Volume");
                    addHPUXPhysicalVolume(categoryV);
                }

                if (catNames.contains(HPUX_VOLUME_GROUP) || catNames.contains(ALL_CATEGORY)) {
                    DEBUG.log("Add HP-UX Volume Group");
                    addHPUXVolumeGroup(categoryV);
                }
            }
        }

        DEBUG.exit("getCompareFields(String,List)");
        // Groups appear in the fixed order of the checks above, not in the order of catNames.
        return categoryV;
    }

    /**
     * <p>
     * Helper method to add the Computer Hardware Category
     * </p>
     * 
     * @param categoryV
     *            Vector of categories to add to
     */
    private static void addComputerHardware(Vector categoryV)
    {
        // Computer Hardware is four field groups, added in this order.
        addCPU(categoryV);
        addDIMMSlots(categoryV);
        addPCIBoards(categoryV);
        addRacks(categoryV);
    }

    /**
     * <p>
     * Helper method to add Operating System Category
     * </p>
     * 
     * @param categoryV
     *            Category to add the field vector to
     */
    private static void addOperatingSystem(Vector categoryV)
    {
        // Used only when the OS type is not HP-UX or Linux; those use R_UnixOSDetails instead.
        MxDataField dataFld = new MxDataField("R_OperatingSystem");
        dataFld.addField("DeviceName");
        dataFld.addField("Description");
        dataFld.addField("OSType");
        dataFld.addField("Version");
        dataFld.addField("SubDesc");
        dataFld.addField("OSVendor");
        categoryV.add(dataFld);
    }

    /**
     * <p>
     * Helper method to add the Storage Category
     * </p>
     * 
     * @param categoryV
     *            Vector of categories to add to
     */
    private static void addStorage(Vector categoryV)
    {
        addPhysicalDisks(categoryV);
        addLogicalDisks(categoryV);
    }

    /**
     * <p>
     * Helper method to add the Controllers Category
     * </p>
     * 
     * @param categoryV
     *            Vector of categories to add to
     */
    private static void addControllers(Vector categoryV)
    {
        addInstalledControllers(categoryV);
        addArrayControllers(categoryV);
    }

    /**
     * <p>
     * Helper method to add the Network Category
     * </p>
     * 
     * @param categoryV
     *            Vector of categories to add to
     */
    private static void addNetwork(Vector categoryV)
    {
        addNetworkInterface(categoryV);

        // Linux gets the IP route group; HP-UX gets the route group and then its network details;
        // any other OS gets only the interface group.
        if (isLinux()) {
            addUnixIPRoute(categoryV);
        }
        else if (isHPUX()) {
            addUnixIPRoute(categoryV);
            addHPUXNetworkDetails(categoryV);
        }
    }

    /**
     * <p>
     * Helper method to add the Inventory Category
     * </p>
     * 
     * @param categoryV
     *            Vector of categories to add to
     */
    private static void addInventory(Vector categoryV)
    {
        MxDataField dataFld = new MxDataField("R_Inventory");
        dataFld.addField("DeviceName");
        dataFld.addField("IPAddress");
        dataFld.addField("ProductName");
        dataFld.addField("SerialNumber");
        dataFld.addField("AssetTag");
        dataFld.addField("MemorySize");
        dataFld.addField("ROMVersion");
        dataFld.addField("OSName");
        dataFld.addField("OSVendor");
        dataFld.addField("Location");
        dataFld.addField("DeviceOwner");
        dataFld.addField("ProductType");
        dataFld.addField("DeviceStatus");
        // The boot time field is added only for HP-UX and Linux, so the Inventory group has 13
        // fields elsewhere and 14 there.
        if (isHPUX() || isLinux()) {
            dataFld.addField("DeviceBootTime");
        }
        categoryV.add(dataFld);
    }

    /**
     * <p>
     * Helper method to add the CPU Category
     * </p>
     * 
     * @param categoryV
     *            Vector of categories to add to
     */
    private static void addCPU(Vector categoryV)
    {
        MxDataField dataFld = new MxDataField("R_CPU");
        dataFld.addField("DeviceName");
        dataFld.addField("CPUType");
        dataFld.addField("CPUSpeed");
        dataFld.addField("SlotNumber");
        // HP-UX and Linux get three extra fields, 7 in all, against 4 for other OS types.
        if (isHPUX() || isLinux()) {
            dataFld.addField("FirmwareID");
            dataFld.addField("ProcessorLoad");
            dataFld.addField("ProcessorAllocated");
        }
        categoryV.add(dataFld);
    }

    /**
     * <p>
     * Helper method to add the DIMM Slots Category
     * </p>
     * 
     * @param categoryV
     *            Vector of categories to add to
     */
    private static void addDIMMSlots(Vector categoryV)
    {
        MxDataField dataFld = new MxDataField("R_DIMMSlots");
        dataFld.addField("DeviceName");
        dataFld.addField("SlotNumber");
        dataFld.addField("MemoryType");
        dataFld.addField("MemoryTech");
        dataFld.addField("PartNumber");
        dataFld.addField("SerialNumber");
        categoryV.add(dataFld);
    }

    /**
     * <p>
     * Helper method to add the Power Supply Batteries
     * </p>
     * 
     * @param categoryV
     *            Vector of categories to add to
     */
    private static void addBatteries(Vector categoryV)
    {
        MxDataField dataFld = new MxDataField("R_Batteries");
        dataFld.addField("DeviceName");
        dataFld.addField("SerialNumber");
        dataFld.addField("AssetNumber");
        categoryV.add(dataFld);
    }

    /**
     * <p>
     * Helper method to add the Racks
     * </p>
     * 
     * @param categoryV
     *            Vector of categories to add to
     */
    private static void addRacks(Vector categoryV)
    {
        MxDataField dataFld = new MxDataField("R_Racks");
        dataFld.addField("DeviceName");
        dataFld.addField("RackName");
        categoryV.add(dataFld);
    }

    /**
     * <p>
     * Helper method to add the PCI Boards that are installed
     * </p>
     * 
     * @param categoryV
     *            Vector of categories to add to
     */
    private static void addPCIBoards(Vector categoryV)
    {
        MxDataField dataFld = new MxDataField("R_PCIBoards");
        dataFld.addField("DeviceName");
        dataFld.addField("BoardName");
        dataFld.addField("SlotNumber");
        dataFld.addField("Tag");
        categoryV.add(dataFld);
    }

    /**
     * <p>
     * Helper method to add the Power Supply Category
     * </p>
     * 
     * @param categoryV
     *            Vector of categories to add to
     */
    private static void addPowerSupply(Vector categoryV)
    {
        MxDataField dataFld = new MxDataField("R_PowerSupply");
        dataFld.addField("DeviceName");
        dataFld.addField("ModelName");
        dataFld.addField("SerialNumber");
        dataFld.addField("FirmwareRev");
        dataFld.addField("Status");
        dataFld.addField("Condition");
        dataFld.addField("MaxCapacity");
        dataFld.addField("UsedCapacity");
        dataFld.addField("RedundancyState");
        categoryV.add(dataFld);
    }

    /**
     * <p>
     * Helper method to add the Install Software Category
     * </p>
     * 
     * @param categoryV
     *            Vector of categories to add to
     */
    private static void addSoftware(Vector categoryV)
    {
        MxDataField dataFld = new MxDataField("R_Software");
        dataFld.addField("DeviceName");
        dataFld.addField("Description");
        dataFld.addField("Version");
        dataFld.addField("Executable");
        dataFld.addField("Type");
        dataFld.addField("Status");
        categoryV.add(dataFld);
    }

    /**
     * <p>
     * Helper method to add the Logical Disk Category
     * </p>
     * 
     * @param categoryV
     *            Vector of categories to add to
     */
    private static void addLogicalDisks(Vector categoryV)
    {
        MxDataField dataFld = new MxDataField("R_LogicalDisks");
        dataFld.addField("DeviceName");
        dataFld.addField("Description");
        dataFld.addField("SizeMb");
        dataFld.addField("UsedMb");
        dataFld.addField("UsedPercent");
        categoryV.add(dataFld);
    }

    /**
     * <p>
     * Helper method to add the Physical Disk Category
     * </p>
     * 
     * @param categoryV
     *            Vector of categories to add to
     */
    private static void addPhysicalDisks(Vector categoryV)
    {
        MxDataField dataFld = new MxDataField("R_PhysicalDisks");
        dataFld.addField("DeviceName");
        dataFld.addField("Slot");
        dataFld.addField("DeviceType");
        dataFld.addField("DriveModel");
        dataFld.addField("DriveFirmware");
        dataFld.addField("DriveSize");
        dataFld.addField("DriveSerial");
        dataFld.addField("DriveVendor");
        dataFld.addField("DriveServiceTime");
        dataFld.addField("TransferMode");
        dataFld.addField("DriveChassis");
        dataFld.addField("DrivePort");
        dataFld.addField("DriveLoc");
        dataFld.addField("HardReadErrors");
        dataFld.addField("HardWriteErrors");
        categoryV.add(dataFld);
    }

    /**
     * <p>
     * Helper method to add the Physically Installed Controllers Category
     * </p>
     * 
     * @param categoryV
     *            Vector of categories to add to
     */
    private static void addInstalledControllers(Vector categoryV)
    {
        MxDataField dataFld = new MxDataField("R_InstalledBoards");
        dataFld.addField("DeviceName");
        dataFld.addField("Slot");
        dataFld.addField("BoardName");
        dataFld.addField("BoardRevision");
        dataFld.addField("BoardModel");
        dataFld.addField("BoardFirmware");
        dataFld.addField("BoardSerial");
        dataFld.addField("Tag");
        categoryV.add(dataFld);
    }

    /**
     * <p>
     * Helper method to add the Array Controllers that are installed
     * </p>
     * 
     * @param categoryV
     *            Vector of categories to add to
     */
    private static void addArrayControllers(Vector categoryV)
    {
        MxDataField dataFld = new MxDataField("R_ArrayControllers");
        dataFld.addField("DeviceName");
        dataFld.addField("Model");
        dataFld.addField("Version");
        dataFld.addField("SerialNumber");
        dataFld.addField("FirmwareRev");
        dataFld.addField("SlotNumber");
        dataFld.addField("BoardName");
        categoryV.add(dataFld);
    }

    /**
     * <p>
     * Helper method to add the Network Interface Category
     * </p>
     * 
     * @param categoryV
     *            Vector of categories to add to
     */
    private static void addNetworkInterface(Vector categoryV)
    {
        MxDataField dataFld = new MxDataField("R_NetworkInterface");
        dataFld.addField("DeviceName");
        dataFld.addField("Description");
        dataFld.addField("MacAddress");
        dataFld.addField("InputErrors");
        dataFld.addField("OutputErrors");
        dataFld.addField("Speed");
        dataFld.addField("Duplex");
        // Add advanced fields
        if (isHPUX() || isLinux()) {
            dataFld.addField("InterfaceName");
            dataFld.addField("SubnetMask");
            dataFld.addField("BroadcastAddress");
            dataFld.addField("InterfaceState");
            dataFld.addField("DHCPEnabled");
        }
        categoryV.add(dataFld);
    }

    /**
     * <p>
     * Helper method to add the Unix OS Details Category
     * </p>
     * 
     * @param categoryV
     *            Vector of categories to add to
     */
    private static void addUnixOSDetails(Vector categoryV)
    {
        // If this is HP-UX add HP-UX specific categories too
        if (isHPUX()) {
            addHPUXBaseKernelParameter(categoryV);
        }

        // Add the UnixOSDetails WBEM Class
        MxDataField dataFld = new MxDataField("R_UnixOSDetails");
        dataFld.addField("DeviceName");
        dataFld.addField("OSName");
        dataFld.addField("OSVersion");
        dataFld.addField("Capability");
        dataFld.addField("SystemUptime");
        dataFld.addField("NumUsers");
        dataFld.addField("NumProcesses");
        dataFld.addField("MaxProcesses");
        dataFld.addField("TimeZone");
        categoryV.add(dataFld);
    }

    /**
     * <p>
     * Helper method to add the Unix IO Devices Category
     * </p>
     * 
     * @param categoryV
     *            Vector of categories to add to
     */
    private static void addUnixIODevices(Vector categoryV)
    {
        MxDataField dataFld = new MxDataField("R_UnixIODevices");
        dataFld.addField("DeviceName");
        dataFld.addField("DeviceType");
        dataFld.addField("DeviceDescription");
        dataFld.addField("DeviceIdentifier");
        dataFld.addField("DeviceStatus");
        dataFld.addField("DeviceErrors");
        dataFld.addField("HardwarePath");
        dataFld.addField("HardwareType");
        dataFld.addField("DeviceClass");
        dataFld.addField("AssociatedDriver");
        categoryV.add(dataFld);
    }

    /**
     * <p>
     * Helper method to add the Unix Process Category
     * </p>
     * 
     * @param categoryV
     *            Vector of categories to add to
     */
    private static void addUnixProcess(Vector categoryV)
    {
        MxDataField dataFld = new MxDataField("R_Process");
        dataFld.addField("DeviceName");
        dataFld.addField("ID");
        dataFld.addField("Name");
        dataFld.addField("State");
        dataFld.addField("Priority");
        categoryV.add(dataFld);
    }

    /**
     * <p>
     * Helper method to add the Unix IP Route Category
     * </p>
     * 
     * @param categoryV
     *            Vector of categories to add to
     */
    private static void addUnixIPRoute(Vector categoryV)
    {
        MxDataField dataFld = new MxDataField("R_UnixIPRoute");
        dataFld.addField("DeviceName");
        dataFld.addField("RouteDestination");
        dataFld.addField("RouteMask");
        dataFld.addField("RouteGateway");
        categoryV.add(dataFld);
    }

    /**
     * <p>
     * Helper method to add the HP-UX Base Kernel Parameter Category.
     * </p>
     * 
     * @param categoryV
     *            Vector of categories to add to
     */
    private static void addHPUXBaseKernelParameter(Vector categoryV)
    {
        MxDataField dataFld = new MxDataField("R_HPUXKernelParam");
        dataFld.addField("DeviceName");
        dataFld.addField("ParameterName");
        dataFld.addField("ParameterValue");
        categoryV.add(dataFld);
    }

    /**
     * <p>
     * Helper method to add the HP-UX Network Details Category
     * </p>
     * 
     * @param categoryV
     *            Vector of categories to add to
     */
    private static void addHPUXNetworkDetails(Vector categoryV)
    {
        MxDataField dataFld = new MxDataField("R_HPUXNetworkDetails");
        dataFld.addField("DeviceName");
        dataFld.addField("DomainName");
        dataFld.addField("Search");
        dataFld.addField("ServerIPAddress");
        dataFld.addField("ServerType");
        dataFld.addField("ServerWaitFlag");
        dataFld.addField("ServerAddress");
        categoryV.add(dataFld);
    }

    /**
     * <p>
     * Helper method to add the HP-UX Logical Volume Category
     * </p>
     * 
     * @param categoryV
     *            Vector of categories to add to
     */
    private static void addHPUXLogicalVolume(Vector categoryV)
    {
        MxDataField dataFld = new MxDataField("R_HPUXLogicalVolume");
        dataFld.addField("DeviceName");
        dataFld.addField("LogicalVolName");
        dataFld.addField("AccessPermission");
        dataFld.addField("Status");
        dataFld.addField("ExtentSize");
        dataFld.addField("Capacity");
        dataFld.addField("SchedulePolicy");
        dataFld.addField("AllocationPolicy");
        categoryV.add(dataFld);
    }

    /**
     * <p>
     * Helper method to add the HP-UX Physical Volume Category
     * </p>
     * 
     * @param categoryV
     *            Vector of categories to add to
     */
    private static void addHPUXPhysicalVolume(Vector categoryV)
    {
        MxDataField dataFld = new MxDataField("R_HPUXPhysicalVolume");
        dataFld.addField("DeviceName");
        dataFld.addField("PhysicalVolName");
        dataFld.addField("Status");
        dataFld.addField("ExtentSize");
        dataFld.addField("Capacity");
        dataFld.addField("AllocatedPhysicalExtent");
        dataFld.addField("FreePhysicalExtent");
        categoryV.add(dataFld);
    }

    /**
     * <p>
     * Helper method to add the HP-UX Volume Group Category
     * </p>
     * 
     * @param categoryV
     *            Vector of categories to add to
     */
    private static void addHPUXVolumeGroup(Vector categoryV)
    {
        MxDataField dataFld = new MxDataField("R_HPUXVolumeGroup");
        dataFld.addField("DeviceName");
        dataFld.addField("VolumeGroupName");
        dataFld.addField("AccessPermission");
        dataFld.addField("Status");
        dataFld.addField("ExtentSize");
        dataFld.addField("Capacity");
        dataFld.addField("Allocation");
        dataFld.addField("FreeSpace");
        dataFld.addField("MaxNumPhysicalVol");
        dataFld.addField("MaxNumPhysicalExtent");
        dataFld.addField("NumDefinedPhysicalVol");
        dataFld.addField("NumActivePhysicalVol");
        dataFld.addField("MaxNumLogicalVol");
        categoryV.add(dataFld);
    }

    /**
     * <p>
     * Helper method to add the HP-UX Software Bundle Category
     * </p>
     * 
     * @param categoryV
     *            Vector of categories to add to
     */
    private static void addHPUXBundle(Vector categoryV)
    {
        MxDataField dataFld = new MxDataField("R_HPUXSoftwareBundle");
        dataFld.addField("DeviceName");
        dataFld.addField("BundleName");
        dataFld.addField("Architecture");
        dataFld.addField("Revision");
        dataFld.addField("VendorTag");
        dataFld.addField("Caption");
        dataFld.addField("ModificationTime");
        dataFld.addField("Size");
        dataFld.addField("LayoutVersion");
        dataFld.addField("OSName");
        dataFld.addField("OSRelease");
        dataFld.addField("IsPatch");
        dataFld.addField("InstallSource");
        dataFld.addField("InstallDate");
        categoryV.add(dataFld);
    }

    /**
     * <p>
     * Helper method to add the HP-UX Software Product Category
     * </p>
     * 
     * @param categoryV
     *            Vector of categories to add to
     */
    private static void addHPUXProduct(Vector categoryV)
    {
        MxDataField dataFld = new MxDataField("R_HPUXSoftwareProduct");
        dataFld.addField("DeviceName");
        dataFld.addField("Specification");
        dataFld.addField("ProductName");
        dataFld.addField("Architecture");
        dataFld.addField("Revision");
        dataFld.addField("VendorTag");
        dataFld.addField("Caption");
        dataFld.addField("ModificationTime");
        dataFld.addField("Size");
        dataFld.addField("OSName");
        dataFld.addField("OSRelease");
        dataFld.addField("IsPatch");
        dataFld.addField("InstallSource");
        dataFld.addField("InstallDate");
        categoryV.add(dataFld);
    }

    /**
     * <p>
     * Helper method to add the HP-UX File System Category
     * </p>
     * 
     * @param categoryV
     *            Vector of categories to add to
     */
    private static void addHPUXFileSystem(Vector categoryV)
    {
        MxDataField dataFld = new MxDataField("R_HPUXFileSystem");
        dataFld.addField("DeviceName");
        dataFld.addField("MountPointName");
        dataFld.addField("MountSpecialDeviceName");
        dataFld.addField("RemoteMountPointName");
        dataFld.addField("FileSystemType");
        dataFld.addField("FileSystemAccess");
        dataFld.addField("FileSystemBootable");
        dataFld.addField("TotalInodes");
        dataFld.addField("FreeInodes");
        dataFld.addField("DataCapacity");
        dataFld.addField("FreeCapacity");
        dataFld.addField("MinFreeSpace");
        categoryV.add(dataFld);
    }

    /**
     * <p>
     * Utility method thgat examines the OS Type and if it is HP-UX return true otherwise false.
     * </p>
     * 
     * @return true if this is a HP-UX system
     */
    private static boolean isHPUX()
    {
        boolean isHPUX = false;
        // Both the "HPUX" and "HP-UX" spellings are accepted, ignoring case; null always gives
        // false.
        if (ourOsType != null && (ourOsType.equalsIgnoreCase("HPUX") || ourOsType.equalsIgnoreCase("HP-UX"))) {
            isHPUX = true;
        }

        return isHPUX;
    }

    /**
     * <p>
     * Utility method that examines the OS Type and if it is Linux return true otherwise false.
     * </p>
     * 
     * @return true if this is a Linux system
     */
    private static boolean isLinux()
    {
        boolean isLinux = false;
        // Only the exact word "Linux" matches, ignoring case; a name such as "Red Hat Linux" does
        // not.
        if (ourOsType != null && ourOsType.equalsIgnoreCase("Linux")) {
            isLinux = true;
        }

        return isLinux;
    }

}
