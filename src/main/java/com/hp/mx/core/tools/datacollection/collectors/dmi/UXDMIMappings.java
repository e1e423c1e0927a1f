/*
 * Maps relational database (RDB) group and attribute names back to the DMI mapping, group and
 * attribute number they came from, and gives the attribute count of each DMI group. Two static
 * Hashtables are built from the constant arrays by init, which getInstance runs on its first call.
 * Both tables use keys made by generateHashCode, which joins two names with a colon. lookupDmiAttr
 * answers RDB-to-DMI lookups, initializeAttrList sizes an int array for one DMI group, and the
 * logging methods write the data through the shared debug subsystem. Get the object from
 * getInstance before any lookup, because the tables stay empty until init has run.
 */
package com.hp.mx.core.tools.datacollection.collectors.dmi;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Hashtable;

/**
 * The private constructor leaves getInstance as the only way to create an object. The lookup
 * tables are static, so the object's main role is to ensure that init has run before its instance
 * methods read them.
 */
public class UXDMIMappings implements UXDMIConstants {
  //Singleton class
  private UXDMIMappings(){}

  /**
   * Stays null until the first getInstance call. getInstance tests it to decide whether the object
   * must be created and the tables filled.
   */
  private static UXDMIMappings instance = null;

  private final static String TRACER_NAME = "DMICollectorParser";
  /**
   * Public and not final. It is read from DcGlobals.roDebug when the class is initialized, and any
   * code may replace it for every method here. All output in this class goes through it at level
   * 10.
   */
  public static DebugSubsystem dbg = DcGlobals.roDebug;

  /**
   * Creates the single object and fills both lookup tables on the first call. Later calls return
   * the same object without touching the tables. The null check and the assignment are not
   * synchronized, so two threads making the first call together could each create an object and
   * each run init. init only puts the same keys and values again.
   */
  public static UXDMIMappings getInstance() {
    if (instance == null) {
      instance = new UXDMIMappings();
      // Filling the tables happens only here. Without this call the static tables stay empty, and
      // lookupDmiAttr and initializeAttrList return null for every key.
      instance.init();
    }
    return instance;
  }

  /**
   * dataTable is keyed on the RDB side (columns 3 and 4) and maps to the whole row, so a lookup
   * goes from RDB group and attribute back to DMI mapping, group and attribute number.
   * numberOfKeysTable is keyed on the DMI side (mapping and group name) and maps to the attribute
   * count, stored as a string. Running init again re-puts the same pairs and leaves the tables
   * unchanged.
   */
  private void init() {
    for (int i=0; i<staticMappings.length; i++) {
      // Example: the row {"HP-UX Standard Groups Definition", "Operating System", "3",
      // "OperatingSystem", "Version"} gets the key "OperatingSystem:Version". Names that contain
      // the ":" separator could make two different pairs produce the same key; no name shown
      // contains one.
      String hashKey = generateHashCode(staticMappings[i][3], staticMappings[i][4]);
      // Hashtable.put replaces any earlier value for the same key, so when two rows share an RDB
      // group and attribute, the later row wins. "Process:ProcessVirtualText" is listed for
      // attributes 16 and 19, so the table keeps the row with "19". The stored value is the
      // staticMappings row itself, not a copy, so later writes to that public array show up in
      // lookups.
      dataTable.put(hashKey, staticMappings[i]);
    }

    // The counts come from their own array. Nothing here checks that its groups or numbers agree
    // with staticMappings.
    for (int i=0; i<staticNumberOfAttributes.length; i++) {
      // The key order here is mapping then group name, e.g. "HP-UX Installed Software
      // Definition:Filesets". This matches the component and group arguments of
      // initializeAttrList.
      String hashKey = generateHashCode(staticNumberOfAttributes[i][0], staticNumberOfAttributes[i][1]);
      // The count is stored as a String and parsed only when initializeAttrList asks for it. A
      // malformed entry therefore shows up as a logged error at lookup time, not here.
      numberOfKeysTable.put(hashKey, staticNumberOfAttributes[i][2]);
    }
  }

  //Columns: [0]Mapping (e.g. HP-UX Standard Groups Definition)
  //         [1]GroupName (e.g. Operating System)
  //         [2]Attribute number within the group
  //         [3]RDBGroup
  //         [4]RDBAttributeName
  public static final String[][] staticMappings = {
    // HP-UX Standard Groups Definition mappings
    {"HP-UX Standard Groups Definition", "General Information",    "1", "ComputerSystem", "Name"},
    {"HP-UX Standard Groups Definition", "General Information",    "2", "ComputerSystem", "Location"},
    {"HP-UX Standard Groups Definition", "General Information",    "3", "ComputerSystem", "PrimaryOwnerName"},
    {"HP-UX Standard Groups Definition", "General Information",    "4", "ComputerSystem", "PrimaryOwnerContact"},
    {"HP-UX Standard Groups Definition", "General Information",    "5", "OperatingSystem", "LastBootUpTime"},
    {"HP-UX Standard Groups Definition", "General Information",    "6", "OperatingSystem", "LocalDateTime"},
    {"HP-UX Standard Groups Definition", "General Information",    "7", "ComputerSystem", "SecondaryOwnerName"},
    {"HP-UX Standard Groups Definition", "General Information",    "8", "ComputerSystem", "SecondaryOwnerContact"},
    {"HP-UX Standard Groups Definition", "General Information",    "9", "ComputerSystem", "PrimaryOwnerPager"},
    {"HP-UX Standard Groups Definition", "General Information",   "10", "ComputerSystem", "SecondaryOwnerPager"},
    {"HP-UX Standard Groups Definition", "General Information",   "12", "ComputerSystem", "OtherIdentifyingInfo"},
    {"HP-UX Standard Groups Definition", "General Information",   "13", "ComputerSystem", "SerialNumber"},
    {"HP-UX Standard Groups Definition", "General Information",   "14", "ComputerSystem", "IdentificationNumber"},

    {"HP-UX Standard Groups Definition", "Operating System",      "1", "OperatingSystem", "OperatingSystemID"},
    {"HP-UX Standard Groups Definition", "Operating System",      "2", "OperatingSystem", "Name"},
    {"HP-UX Standard Groups Definition", "Operating System",      "3", "OperatingSystem", "Version"},
    {"HP-UX Standard Groups Definition", "Operating System",      "5", "OperatingSystem", "Description"},
    {"HP-UX Standard Groups Definition", "Operating System",      "6", "OperatingSystem", "OperatingSystemCapability"},

    {"HP-UX Standard Groups Definition", "Host System",           "4", "OperatingSystem", "NumberOfUsers"},
    {"HP-UX Standard Groups Definition", "Host System",           "5", "OperatingSystem", "NumberOfProcesses"},
    {"HP-UX Standard Groups Definition", "Host System",           "6", "OperatingSystem", "MaxNumberOfProcesses"},

    {"HP-UX Standard Groups Definition", "Host Physical Memory",  "1", "OperatingSystem", "TotalVisibleMemorySize"},

    {"HP-UX Standard Groups Definition", "Host Logical Memory",   "5", "OperatingSystem", "TotalSwapSpaceSize"},

    {"HP-UX Standard Groups Definition", "Host Logical Memory",   "1", "LogicalMemory", "LogicalMemoryID"},
    {"HP-UX Standard Groups Definition", "Host Logical Memory",   "2", "LogicalMemory", "SwapSpaceName"},
    {"HP-UX Standard Groups Definition", "Host Logical Memory",   "3", "LogicalMemory", "SwapType"},
    {"HP-UX Standard Groups Definition", "Host Logical Memory",   "4", "LogicalMemory", "SwapPriority"},
    {"HP-UX Standard Groups Definition", "Host Logical Memory",   "6", "LogicalMemory", "SwapSpaceMinimumSize"},
    {"HP-UX Standard Groups Definition", "Host Logical Memory",   "7", "LogicalMemory", "SwapSpaceMaximumSize"},
    {"HP-UX Standard Groups Definition", "Host Logical Memory",   "8", "LogicalMemory", "SwapSpaceReservedSize"},

    {"HP-UX Standard Groups Definition", "Host Processor",        "1", "Processor", "ProcessorID"},
    {"HP-UX Standard Groups Definition", "Host Processor",        "2", "Processor", "FirmwareID"},
    {"HP-UX Standard Groups Definition", "Host Processor",        "3", "Processor", "LoadPercentage"},
    {"HP-UX Standard Groups Definition", "Host Processor",        "4", "Processor", "CPUStatus"},

    {"HP-UX Standard Groups Definition", "Host File System",      "1", "FileSystem", "FileSystemID"},
    {"HP-UX Standard Groups Definition", "Host File System",      "2", "FileSystem", "Name"},
    {"HP-UX Standard Groups Definition", "Host File System",      "3", "FileSystem", "Root"},
    {"HP-UX Standard Groups Definition", "Host File System",      "4", "FileSystem", "RemoteMountPointName"},
    {"HP-UX Standard Groups Definition", "Host File System",      "5", "FileSystem", "FileSystemType"},
    {"HP-UX Standard Groups Definition", "Host File System",      "6", "FileSystem", "ReadOnly"},
    {"HP-UX Standard Groups Definition", "Host File System",      "7", "FileSystem", "Bootable"},
    {"HP-UX Standard Groups Definition", "Host File System",     "12", "FileSystem", "TotalINodes"},
    {"HP-UX Standard Groups Definition", "Host File System",     "13", "FileSystem", "FreeINodes"},
    {"HP-UX Standard Groups Definition", "Host File System",     "14", "FileSystem", "FileSystemSize"},
    {"HP-UX Standard Groups Definition", "Host File System",     "15", "FileSystem", "AvailableSpace"},
    {"HP-UX Standard Groups Definition", "Host File System",     "16", "FileSystem", "ReservedCapacity"},

    {"HP-UX Standard Groups Definition", "Process Information",   "1", "Process", "Handle"},
    {"HP-UX Standard Groups Definition", "Process Information",   "2", "Process", "ParentProcessID"},
    {"HP-UX Standard Groups Definition", "Process Information",   "3", "Process", "ProcessGroupID"},
    {"HP-UX Standard Groups Definition", "Process Information",   "4", "Process", "RealUserID"},
    {"HP-UX Standard Groups Definition", "Process Information",   "5", "Process", "ProcessTTY"},
    {"HP-UX Standard Groups Definition", "Process Information",   "6", "Process", "Name"},
    {"HP-UX Standard Groups Definition", "Process Information",   "7", "Process", "ModulePath"},
    {"HP-UX Standard Groups Definition", "Process Information",   "8", "Process", "Parameters"},
    {"HP-UX Standard Groups Definition", "Process Information",   "9", "Process", "ExecutionState"},
    {"HP-UX Standard Groups Definition", "Process Information",  "10", "Process", "Priority"},
    {"HP-UX Standard Groups Definition", "Process Information",  "11", "Process", "ProcessNiceValue"},
    {"HP-UX Standard Groups Definition", "Process Information",  "12", "Process", "ProcessCPUTime"},
    {"HP-UX Standard Groups Definition", "Process Information",  "13", "Process", "KernelModeTime"},
    {"HP-UX Standard Groups Definition", "Process Information",  "14", "Process", "UserModeTime"},
    {"HP-UX Standard Groups Definition", "Process Information",  "15", "Process", "ProcessRealTotal"},
    {"HP-UX Standard Groups Definition", "Process Information",  "16", "Process", "ProcessVirtualText"},
    {"HP-UX Standard Groups Definition", "Process Information",  "17", "Process", "ProcessRealData"},
    {"HP-UX Standard Groups Definition", "Process Information",  "18", "Process", "ProcessRealStack"},
    {"HP-UX Standard Groups Definition", "Process Information",  "19", "Process", "ProcessVirtualText"},
    {"HP-UX Standard Groups Definition", "Process Information",  "20", "Process", "ProcessVirtualData"},
    {"HP-UX Standard Groups Definition", "Process Information",  "21", "Process", "ProcessVirtualStack"},
    {"HP-UX Standard Groups Definition", "Process Information",  "22", "Process", "ProcessVirtualSharedMemory"},
    {"HP-UX Standard Groups Definition", "Process Information",  "23", "Process", "ProcessVirtualMemoryMappedFileSize"},

    {"HP-UX Standard Groups Definition", "Host Volume Group",     "1", "LVMVolumeGroup", "LVMVolumeGroupID"},
    {"HP-UX Standard Groups Definition", "Host Volume Group",     "2", "LVMVolumeGroup", "Name"},
    {"HP-UX Standard Groups Definition", "Host Volume Group",     "3", "LVMVolumeGroup", "AccessPermission"},
    {"HP-UX Standard Groups Definition", "Host Volume Group",     "4", "LVMVolumeGroup", "Status"},
    {"HP-UX Standard Groups Definition", "Host Volume Group",     "5", "LVMVolumeGroup", "PhysicalExtentSize"},
    {"HP-UX Standard Groups Definition", "Host Volume Group",     "6", "LVMVolumeGroup", "Capacity"},
    {"HP-UX Standard Groups Definition", "Host Volume Group",     "7", "LVMVolumeGroup", "Allocated"},
    {"HP-UX Standard Groups Definition", "Host Volume Group",     "8", "LVMVolumeGroup", "FreeSpace"},
    {"HP-UX Standard Groups Definition", "Host Volume Group",     "9", "LVMVolumeGroup", "MaxNumberOfPVs"},
    {"HP-UX Standard Groups Definition", "Host Volume Group",    "10", "LVMVolumeGroup", "MaxPEsPerPV"},
    {"HP-UX Standard Groups Definition", "Host Volume Group",    "11", "LVMVolumeGroup", "NumberOfDefinedPVs"},
    {"HP-UX Standard Groups Definition", "Host Volume Group",    "12", "LVMVolumeGroup", "NumberOfActivePVs"},
    {"HP-UX Standard Groups Definition", "Host Volume Group",    "13", "LVMVolumeGroup", "MaxNumberOfLVs"},
    {"HP-UX Standard Groups Definition", "Host Volume Group",    "14", "LVMVolumeGroup", "NumberOfDefinedLVs"},
    {"HP-UX Standard Groups Definition", "Host Volume Group",    "15", "LVMVolumeGroup", "NumberOfActiveLVs"},
    {"HP-UX Standard Groups Definition", "Host Volume Group",    "16", "LVMVolumeGroup", "NumberOfPVGroups"},

    {"HP-UX Standard Groups Definition", "Host Logical Volume",   "1", "LVMLogicalVolume", "LVMLogicalVolumeID"},
    {"HP-UX Standard Groups Definition", "Host Logical Volume",   "2", "LVMLogicalVolume", "Name"},
    {"HP-UX Standard Groups Definition", "Host Logical Volume",   "3", "LVMLogicalVolume", "AccessPermission"},
    {"HP-UX Standard Groups Definition", "Host Logical Volume",   "4", "LVMLogicalVolume", "Status"},
    {"HP-UX Standard Groups Definition", "Host Logical Volume",   "5", "LVMLogicalVolume", "LogicalExtentSize"},
    {"HP-UX Standard Groups Definition", "Host Logical Volume",   "6", "LVMLogicalVolume", "Capacity"},
    {"HP-UX Standard Groups Definition", "Host Logical Volume",   "7", "LVMLogicalVolume", "MirrorCopyNumber"},
    {"HP-UX Standard Groups Definition", "Host Logical Volume",   "8", "LVMLogicalVolume", "LVMVolumeGroupID"},
    {"HP-UX Standard Groups Definition", "Host Logical Volume",   "9", "LVMLogicalVolume", "ConsistencyRecovery"},
    {"HP-UX Standard Groups Definition", "Host Logical Volume",  "10", "LVMLogicalVolume", "SchedulePolicy"},
    {"HP-UX Standard Groups Definition", "Host Logical Volume",  "11", "LVMLogicalVolume", "NumberOfStripes"},
    {"HP-UX Standard Groups Definition", "Host Logical Volume",  "12", "LVMLogicalVolume", "StripeSize"},
    {"HP-UX Standard Groups Definition", "Host Logical Volume",  "13", "LVMLogicalVolume", "BadBlockRelocation"},
    {"HP-UX Standard Groups Definition", "Host Logical Volume",  "14", "LVMLogicalVolume", "AllocationPolicy"},
    {"HP-UX Standard Groups Definition", "Host Logical Volume",  "15", "LVMLogicalVolume", "StaledLogicalExtents"},
    {"HP-UX Standard Groups Definition", "Host Logical Volume",  "16", "LVMLogicalVolume", "NumberReadAccesses"},
    {"HP-UX Standard Groups Definition", "Host Logical Volume",  "17", "LVMLogicalVolume", "NumberWriteAccesses"},

    {"HP-UX Standard Groups Definition", "Host Physical Volume",  "1", "LVMPhysicalVolume", "LVMPhysicalVolumeID"},
    {"HP-UX Standard Groups Definition", "Host Physical Volume",  "2", "LVMPhysicalVolume", "Name"},
    {"HP-UX Standard Groups Definition", "Host Physical Volume",  "3", "LVMPhysicalVolume", "AlternatePVName"},
    {"HP-UX Standard Groups Definition", "Host Physical Volume",  "5", "LVMPhysicalVolume", "LVMVolumeGroupID"},
    {"HP-UX Standard Groups Definition", "Host Physical Volume",  "6", "LVMPhysicalVolume", "LVMPhysicalVolumeGroupID"},
    {"HP-UX Standard Groups Definition", "Host Physical Volume",  "7", "LVMPhysicalVolume", "Status"},
    {"HP-UX Standard Groups Definition", "Host Physical Volume",  "8", "LVMPhysicalVolume", "PhysicalExtentSize"},
    {"HP-UX Standard Groups Definition", "Host Physical Volume",  "9", "LVMPhysicalVolume", "Capacity"},
    {"HP-UX Standard Groups Definition", "Host Physical Volume", "10", "LVMPhysicalVolume", "Allocated"},
    {"HP-UX Standard Groups Definition", "Host Physical Volume", "11", "LVMPhysicalVolume", "Free"},
    {"HP-UX Standard Groups Definition", "Host Physical Volume", "12", "LVMPhysicalVolume", "NumberStaledPEs"},

    {"HP-UX Standard Groups Definition", "Host Physical Volume Group",  "1", "LVMPhysicalVolumeGroup", "LVMPhysicalVolumeGroupID"},
    {"HP-UX Standard Groups Definition", "Host Physical Volume Group",  "2", "LVMPhysicalVolumeGroup", "Name"},
    {"HP-UX Standard Groups Definition", "Host Physical Volume Group",  "3", "LVMPhysicalVolumeGroup", "LVMVolumeGroupID"},

    {"HP-UX Standard Groups Definition", "Network Interface",     "1", "NetworkAdapter", "NetworkAdapterID"},
    {"HP-UX Standard Groups Definition", "Network Interface",     "2", "NetworkAdapter", "Name"},
    {"HP-UX Standard Groups Definition", "Network Interface",     "3", "NetworkAdapter", "NetworkAddresses"},
    {"HP-UX Standard Groups Definition", "Network Interface",     "4", "NetworkAdapter", "SubnetMask"},
    {"HP-UX Standard Groups Definition", "Network Interface",     "5", "NetworkAdapter", "BroadcastAddress"},
    {"HP-UX Standard Groups Definition", "Network Interface",     "6", "NetworkAdapter", "StatusInfo"},
    {"HP-UX Standard Groups Definition", "Network Interface",     "7", "NetworkAdapter", "DHCPEnabled"},
    {"HP-UX Standard Groups Definition", "Network Interface",     "8", "NetworkAdapter", "StationAddress"},
    {"HP-UX Standard Groups Definition", "Network Interface",     "9", "NetworkAdapter", "DeviceID"},
    {"HP-UX Standard Groups Definition", "Network Interface",    "10", "NetworkAdapter", "Hostname"},

    {"HP-UX Standard Groups Definition", "Static Routing Definition",    "1", "IPRoute", "IPRouteID"},
    {"HP-UX Standard Groups Definition", "Static Routing Definition",    "2", "IPRoute", "IPDestinationAddress"},
    {"HP-UX Standard Groups Definition", "Static Routing Definition",    "3", "IPRoute", "IPDestinationMask"},
    {"HP-UX Standard Groups Definition", "Static Routing Definition",    "4", "IPRoute", "NextHop"},
    {"HP-UX Standard Groups Definition", "Static Routing Definition",    "5", "IPRoute", "RouteCount"},
    {"HP-UX Standard Groups Definition", "Static Routing Definition",    "6", "IPRoute", "RouteArgument"},

    {"HP-UX Standard Groups Definition", "DNS Configuration",     "1", "DNSAdminDomain", "Name"},
    {"HP-UX Standard Groups Definition", "DNS Configuration",     "2", "DNSAdminDomain", "SearchList"},
    {"HP-UX Standard Groups Definition", "DNS Configuration",     "3", "DNSAdminDomain", "Addresses"},

    {"HP-UX Standard Groups Definition", "NIS Configuration",     "1", "NISAdminDomain", "Name"},
    {"HP-UX Standard Groups Definition", "NIS Configuration",     "2", "NISAdminDomain", "IsMasterServer"},
    {"HP-UX Standard Groups Definition", "NIS Configuration",     "3", "NISAdminDomain", "IsSlaveServer"},
    {"HP-UX Standard Groups Definition", "NIS Configuration",     "4", "NISAdminDomain", "ServerWaitFlag"},

    {"HP-UX Standard Groups Definition", "NTP Configuration",     "1", "NTPAdminDomain", "ServerAddress"},

    {"HP-UX Standard Groups Definition", "Kernel Configure Group",  "1", "BaseKernelParameter", "BaseKernelParameterID"},
    {"HP-UX Standard Groups Definition", "Kernel Configure Group",  "2", "BaseKernelParameter", "SettingID"},
    {"HP-UX Standard Groups Definition", "Kernel Configure Group",  "3", "BaseKernelParameter", "CurrentValue"},

    {"HP-UX Standard Groups Definition", "Host Device",               "1", "Device", "DeviceID"},
    {"HP-UX Standard Groups Definition", "Host Device",               "2", "Device", "Type"},
    {"HP-UX Standard Groups Definition", "Host Device",               "3", "Device", "Description"},
    {"HP-UX Standard Groups Definition", "Host Device",               "4", "Device", "DeviceIdentifier"},
    {"HP-UX Standard Groups Definition", "Host Device",               "5", "Device", "Availability"},
    {"HP-UX Standard Groups Definition", "Host Device",               "6", "Device", "Errors"},
    {"HP-UX Standard Groups Definition", "Host Device",               "7", "Device", "HardwarePath"},
    {"HP-UX Standard Groups Definition", "Host Device",               "8", "Device", "HardwareType"},
    {"HP-UX Standard Groups Definition", "Host Device",               "9", "Device", "DeviceClass"},
    {"HP-UX Standard Groups Definition", "Host Device",              "10", "Device", "Driver"},

    {"HP-UX Standard Groups Definition", "Host Storage",              "1", "Storage", "StorageID"},
    {"HP-UX Standard Groups Definition", "Host Storage",              "2", "Storage", "Type"},
    {"HP-UX Standard Groups Definition", "Host Storage",              "3", "Storage", "Description"},
    {"HP-UX Standard Groups Definition", "Host Storage",              "4", "Storage", "MaxMediaSize"},
    {"HP-UX Standard Groups Definition", "Host Storage",              "5", "Storage", "DefaultBlockSize"},

    // HP-UX installed software Definition mappings
    {"HP-UX Installed Software Definition", "Bundles",               "1", "Bundle","IdentifyingNumber"},
    {"HP-UX Installed Software Definition", "Bundles",               "2", "Bundle","Name"},
    {"HP-UX Installed Software Definition", "Bundles",               "3", "Bundle","Architecture"},
    {"HP-UX Installed Software Definition", "Bundles",               "4", "Bundle","Location"},
    {"HP-UX Installed Software Definition", "Bundles",               "5", "Bundle","QualifierID"},
    {"HP-UX Installed Software Definition", "Bundles",               "6", "Bundle","Version"},
    {"HP-UX Installed Software Definition", "Bundles",               "7", "Bundle","Vendor"},
    {"HP-UX Installed Software Definition", "Bundles",               "8", "Bundle","CreateTime"},
    {"HP-UX Installed Software Definition", "Bundles",               "9", "Bundle","Description"},
    {"HP-UX Installed Software Definition", "Bundles",              "10", "Bundle","ModificationTime"},
    {"HP-UX Installed Software Definition", "Bundles",              "11", "Bundle","Size"},
    {"HP-UX Installed Software Definition", "Bundles",              "12", "Bundle","Caption"},
    {"HP-UX Installed Software Definition", "Bundles",              "13", "Bundle","Copyright"},
    {"HP-UX Installed Software Definition", "Bundles",              "14", "Bundle","Directory"},
    {"HP-UX Installed Software Definition", "Bundles",              "15", "Bundle","InstanceIdentifier"},
    {"HP-UX Installed Software Definition", "Bundles",              "16", "Bundle","IsLocatable"},
    {"HP-UX Installed Software Definition", "Bundles",              "17", "Bundle","LayoutVersion"},
    {"HP-UX Installed Software Definition", "Bundles",              "18", "Bundle","MachineType"},
    {"HP-UX Installed Software Definition", "Bundles",              "19", "Bundle","SKUNumber"},
    {"HP-UX Installed Software Definition", "Bundles",              "20", "Bundle","OperatingSystemName"},
    {"HP-UX Installed Software Definition", "Bundles",              "21", "Bundle","OperatingSystemRelease"},
    {"HP-UX Installed Software Definition", "Bundles",              "22", "Bundle","OperatingSystemVersion"},
    {"HP-UX Installed Software Definition", "Bundles",              "23", "Bundle","IsPatch"},
    {"HP-UX Installed Software Definition", "Bundles",              "24", "Bundle","InstallSource"},
    {"HP-UX Installed Software Definition", "Bundles",              "25", "Bundle","DataModelRevision"},
    {"HP-UX Installed Software Definition", "Bundles",              "26", "Bundle","InstallDate"},

    {"HP-UX Installed Software Definition", "Bundle Contents",       "1", "BundleContents","Bundle"},
    {"HP-UX Installed Software Definition", "Bundle Contents",       "2", "BundleContents","BundleContentsID"},
    {"HP-UX Installed Software Definition", "Bundle Contents",       "3", "BundleContents","Content"},

    {"HP-UX Installed Software Definition", "Products",              "1", "Product", "IdentifyingNumber"},
    {"HP-UX Installed Software Definition", "Products",              "2", "Product", "Name"},
    {"HP-UX Installed Software Definition", "Products",              "3", "Product", "Architecture"},
    {"HP-UX Installed Software Definition", "Products",              "4", "Product", "Location"},
    {"HP-UX Installed Software Definition", "Products",              "5", "Product", "QualifierID"},
    {"HP-UX Installed Software Definition", "Products",              "6", "Product", "Version"},
    {"HP-UX Installed Software Definition", "Products",              "7", "Product", "Vendor"},
    {"HP-UX Installed Software Definition", "Products",              "8", "Product", "CreateTime"},
    {"HP-UX Installed Software Definition", "Products",              "9", "Product", "Description"},
    {"HP-UX Installed Software Definition", "Products",             "10", "Product", "ModificationTime"},
    {"HP-UX Installed Software Definition", "Products",             "11", "Product", "Size"},
    {"HP-UX Installed Software Definition", "Products",             "12", "Product", "Caption"},
    {"HP-UX Installed Software Definition", "Products",             "13", "Product", "AllFilesets"},
    {"HP-UX Installed Software Definition", "Products",             "14", "Product", "ControlDirectory"},
    {"HP-UX Installed Software Definition", "Products",             "15", "Product", "Copyright"},
    {"HP-UX Installed Software Definition", "Products",             "16", "Product", "Directory"},
    {"HP-UX Installed Software Definition", "Products",             "17", "Product", "InstanceIdentifier"},
    {"HP-UX Installed Software Definition", "Products",             "18", "Product", "IsLocatable"},
    {"HP-UX Installed Software Definition", "Products",             "19", "Product", "PostKernelPath"},
    {"HP-UX Installed Software Definition", "Products",             "20", "Product", "LayoutVersion"},
    {"HP-UX Installed Software Definition", "Products",             "21", "Product", "MachineType"},
    {"HP-UX Installed Software Definition", "Products",             "22", "Product", "SKUNumber"},
    {"HP-UX Installed Software Definition", "Products",             "23", "Product", "OperatingSystemName"},
    {"HP-UX Installed Software Definition", "Products",             "24", "Product", "OperatingSystemRelease"},
    {"HP-UX Installed Software Definition", "Products",             "25", "Product", "OperatingSystemVersion"},
    {"HP-UX Installed Software Definition", "Products",             "26", "Product", "IsPatch"},
    {"HP-UX Installed Software Definition", "Products",             "27", "Product", "InstallSource"},
    {"HP-UX Installed Software Definition", "Products",             "28", "Product", "DataModelRevision"},
    {"HP-UX Installed Software Definition", "Products",             "29", "Product", "InstallDate"},

    {"HP-UX Installed Software Definition", "Filesets",               "1", "Fileset", "SoftwareElementID"},
    {"HP-UX Installed Software Definition", "Filesets",               "2", "Fileset", "Name"},
    {"HP-UX Installed Software Definition", "Filesets",               "3", "Fileset", "CreateTime"},
    {"HP-UX Installed Software Definition", "Filesets",               "4", "Fileset", "Description"},
    {"HP-UX Installed Software Definition", "Filesets",               "5", "Fileset", "ModificationTime"},
    {"HP-UX Installed Software Definition", "Filesets",               "6", "Fileset", "Size"},
    {"HP-UX Installed Software Definition", "Filesets",               "7", "Fileset", "Caption"},
    {"HP-UX Installed Software Definition", "Filesets",               "8", "Fileset", "ControlDirectory"},
    {"HP-UX Installed Software Definition", "Filesets",               "9", "Fileset", "IsKernel"},
    {"HP-UX Installed Software Definition", "Filesets",              "10", "Fileset", "IsLocatable"},
    {"HP-UX Installed Software Definition", "Filesets",              "11", "Fileset", "IsReboot"},
    {"HP-UX Installed Software Definition", "Filesets",              "12", "Fileset", "Location"},
    {"HP-UX Installed Software Definition", "Filesets",              "13", "Fileset", "MediaSequenceList"},
    {"HP-UX Installed Software Definition", "Filesets",              "14", "Fileset", "Version"},
    {"HP-UX Installed Software Definition", "Filesets",              "15", "Fileset", "SoftwareElementState"},
    {"HP-UX Installed Software Definition", "Filesets",              "16", "Fileset", "DataModelRevision"},
    {"HP-UX Installed Software Definition", "Filesets",              "17", "Fileset", "InstanceIdentifier"},
    {"HP-UX Installed Software Definition", "Filesets",              "18", "Fileset", "InstallDate"},
    {"HP-UX Installed Software Definition", "Filesets",              "19", "Fileset", "Architecture"},
    {"HP-UX Installed Software Definition", "Filesets",              "20", "Fileset", "MachineType"},
    {"HP-UX Installed Software Definition", "Filesets",              "21", "Fileset", "OperatingSystemName"},
    {"HP-UX Installed Software Definition", "Filesets",              "22", "Fileset", "OperatingSystemRelease"},
    {"HP-UX Installed Software Definition", "Filesets",              "23", "Fileset", "OperatingSystemVersion"},
    {"HP-UX Installed Software Definition", "Filesets",              "24", "Fileset", "InstallSource"},
    {"HP-UX Installed Software Definition", "Filesets",              "25", "Fileset", "IsPatch"},
    {"HP-UX Installed Software Definition", "Filesets",              "26", "Fileset", "IsSparse"},
    {"HP-UX Installed Software Definition", "Filesets",              "27", "Fileset", "PatchState"},
    {"HP-UX Installed Software Definition", "Filesets",              "28", "Fileset", "AppliedTo"},
    {"HP-UX Installed Software Definition", "Filesets",              "29", "Fileset", "SupercededBy"},
    {"HP-UX Installed Software Definition", "Filesets",              "30", "Fileset", "SavedFilesDirectory"}
  };

  /**
   * Placed between the two names of every key. Both tables are built and queried through
   * generateHashCode, so changing the separator changes all keys consistently.
   */
  private final static String hashSeparator = ":";

  /**
   * Maps "RDBGroup:RDBAttributeName" to a full five-column staticMappings row. This is a raw
   * Hashtable, so values are cast to String[] when read. It is empty until init runs.
   */
  private static Hashtable dataTable = new Hashtable();


  /**
   * Maps "Mapping:GroupName" to that DMI group's attribute count as a decimal string. Only
   * initializeAttrList reads it.
   */
  private static Hashtable numberOfKeysTable = new Hashtable();

  /**
   * The columns are mapping, group name and number of attributes. For most groups the count equals
   * the highest attribute number listed in staticMappings (Process Information: 23 and 23). Some
   * counts are larger: Host System is 16 although its mapped attributes run only from 4 to 6, and
   * Host Logical Memory is 11 against a highest mapped number of 8. Host Logical Memory is one DMI
   * group whose rows feed two RDB groups (OperatingSystem for attribute 5, LogicalMemory for the
   * rest), yet it has a single count here.
   */
  private final static String[][] staticNumberOfAttributes = {
    {"HP-UX Standard Groups Definition", "General Information",   "14"},
    {"HP-UX Standard Groups Definition", "Operating System",       "6"},

    {"HP-UX Standard Groups Definition", "Host System",           "16"},
    {"HP-UX Standard Groups Definition", "Host Logical Memory",   "11"},
    {"HP-UX Standard Groups Definition", "Host Physical Memory",   "1"},
    {"HP-UX Standard Groups Definition", "Host Device",           "10"},
    {"HP-UX Standard Groups Definition", "Host Storage",           "7"},
    {"HP-UX Standard Groups Definition", "Host Processor",         "4"},
    {"HP-UX Standard Groups Definition", "Host File System",      "16"},
    {"HP-UX Standard Groups Definition", "Process Information",   "23"},
    {"HP-UX Standard Groups Definition", "Host Volume Group",     "16"},
    {"HP-UX Standard Groups Definition", "Host Logical Volume",   "17"},
    {"HP-UX Standard Groups Definition", "Host Physical Volume",  "12"},
    {"HP-UX Standard Groups Definition", "Host Physical Volume Group",  "3"},
    {"HP-UX Standard Groups Definition", "Network Interface",     "10"},
    {"HP-UX Standard Groups Definition", "Static Routing Definition",     "6"},
    {"HP-UX Standard Groups Definition", "DNS Configuration",     "3"},
    {"HP-UX Standard Groups Definition", "NIS Configuration",     "4"},
    {"HP-UX Standard Groups Definition", "NTP Configuration",     "1"},
    {"HP-UX Standard Groups Definition", "Kernel Configure Group",  "3"},

    {"HP-UX Installed Software Definition", "Bundles",             "26"},
    {"HP-UX Installed Software Definition", "Bundle Contents",      "3"},
    {"HP-UX Installed Software Definition", "Products",            "29"},
    {"HP-UX Installed Software Definition", "Filesets",            "30"},
  };

  /**
   * Looks up the DMI origin of an RDB group and attribute name. It returns a new three-element
   * array holding mapping, group name and attribute number (as a string), or null when the pair is
   * not mapped or init has not run. Example: ("LVMPhysicalVolume", "Free") returns {"HP-UX
   * Standard Groups Definition", "Host Physical Volume", "11"}, while ("LVMPhysicalVolume",
   * "Unknown") returns null, so callers must check for null.
   */
  public String[] lookupDmiAttr(String tableName, String attrName) {

    // null remains the result for any pair not found in dataTable.
    String[] lookupResult = null;
	// Argument order matters: table name first, attribute second, matching how init built the keys
	// from columns 3 and 4. Swapped arguments produce a different key and a null result.
	String key = generateHashCode(tableName, attrName);
    if (dataTable.containsKey(key)) {
      // The cast is needed because the table is a raw Hashtable. Every value init puts in is a
      // five-element String[] row, so indices 0 to 2 always exist.
      String[] data = (String[]) dataTable.get(key);
      // Copying into a new array keeps the RDB columns out of the result and keeps callers from
      // writing into the row that the table shares with staticMappings.
      lookupResult = new String[3];
      lookupResult[0] = data[0];
      lookupResult[1] = data[1];
      lookupResult[2] = data[2];
    }
    return lookupResult;
  }

  /**
   * Logs a round trip for every staticMappings row: it looks up the row's own RDB pair and logs
   * the result at level 10. This shows which DMI attribute each RDB name resolves to. Where two
   * rows share an RDB pair, both log lines show the later row's attribute number. If init has not
   * run, only the names are logged, since every lookup returns null.
   */
  public void lookupAllMappings() {

    int innerLoopLength = staticMappings[0].length;

    for (int i=0; i<staticMappings.length; i++) {
      String tableName = staticMappings[i][3];
      String attrName = staticMappings[i][4];
      String[] result = lookupDmiAttr(tableName, attrName);

      // The name part is logged even when the lookup fails, so an unmapped pair appears as its
      // name followed by " = " with nothing after it.
      dbg.log(10,tableName + ":" + attrName + " = ");
      if (result!=null) {
        dbg.log(10,result[0] + ", " + result[1] + ", " + result[2]);
      }
    }
  }

  /**
   * Returns a zero-filled int array whose length is the attribute count listed for the given
   * mapping (component) and DMI group. It returns null when the pair is unknown or its count is
   * not a number. Example: ("HP-UX Standard Groups Definition", "NIS Configuration") gives new
   * int[4], and ("HP-UX Installed Software Definition", "Bundles") gives new int[26]. Each call
   * returns a new array.
   */
  public int[] initializeAttrList(String component, String group) {
    int returnList[] = null;
    // The key is component then group, matching columns 0 and 1 of staticNumberOfAttributes. It is
    // not the RDB-side key that lookupDmiAttr uses.
    String key = generateHashCode(component, group);
    if (numberOfKeysTable.containsKey(key)) {
      // The cast holds because init stores only String counts in this table.
      String attrListSize = (String)numberOfKeysTable.get(key);
      try {
        // Only NumberFormatException is caught. A negative count would parse, and the array
        // creation would then throw NegativeArraySizeException to the caller. A count of zero
        // would give an empty array, not null. All counts shown are positive.
        int size = Integer.parseInt(attrListSize);
        returnList = new int[size];
      } catch (NumberFormatException e) {
        // The failure is logged and swallowed, leaving returnList null. The caller therefore sees
        // the same result as for an unknown group.
        dbg.log(10,"Internal Error: invalid number of  attributes for: "+key + ", "+ attrListSize+". "+e);
      }
    }

    return returnList;
  }

  /**
   * Static, so it works without getInstance; it reads only the constant staticMappings array, not
   * the lookup tables. Each cell of each row is logged as its own level-10 message, and ", " is
   * logged as a separate message between cells of a row but not between rows. How the output lines
   * up depends on how dbg.log separates messages.
   */
  public static void printAllMappings() {

    // Taken from the first row. Every row has five columns, so this width applies to all rows. An
    // empty staticMappings would make this line throw.
    int innerLoopLength = staticMappings[0].length;

    for (int i=0; i<staticMappings.length; i++) {

      for (int j=0; j<innerLoopLength; j++) {

        dbg.log(10,staticMappings[i][j]);

        // The check skips the separator after the last column, so a row does not end with ", ".
        if (j<innerLoopLength-1) {dbg.log(10,", ");}
      }
    }
  }
  /**
   * Builds a lookup key by joining the two names with hashSeparator. It returns the joined string,
   * not a hash value; Hashtable hashes the string later. Both tables use it: with RDB names for
   * dataTable and with DMI mapping and group names for numberOfKeysTable. Example: ("Product",
   * "Vendor") gives "Product:Vendor". A null argument is appended as the text "null" rather than
   * throwing.
   */
  private static String generateHashCode(String tableName, String attrName) {
    return (tableName + hashSeparator + attrName);
  }

}
