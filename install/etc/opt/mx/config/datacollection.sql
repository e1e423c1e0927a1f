# Data collection repository schema: the tables that the persistence layer writes, one per data bean
# (table = bean class name, column = public field). Same form as mxcore.sql; MxSchemaFile creates it
# when it is named in SchemaFiles after mxcore.sql. CIM_SoftwareElement stands in mxcore.sql.

create table CIM_Chassis (
    Chassis_LUID bigint,
    nodeID bigint,
    snapshotID bigint,
    creationClassName varchar(1024),
    tag varchar(1024),
    dc_SystemCreationClassName varchar(1024),
    dc_SystemName varchar(1024),
    name varchar(1024),
    model varchar(1024),
    serialNumber varchar(1024),
    chassisTypes smallint,
    typeDescriptions varchar(1024)
);

create table CIM_ComputerSystem (
    nodeID bigint,
    snapshotID bigint,
    computerSystem_LUID bigint,
    name varchar(1024),
    creationClassName varchar(1024),
    description varchar(1024),
    caption varchar(1024),
    dc_PrimaryOwnerPager varchar(1024),
    dc_SystemLocation varchar(1024),
    dc_HardwareCapability varchar(1024),
    status varchar(1024),
    primaryOwnerContact varchar(1024),
    primaryOwnerName varchar(1024),
    r_OverallStatus varchar(1024),
    r_ProductType varchar(1024)
);

create table CIM_FileSystem (
    fileSystem_LUID bigint,
    nodeID bigint,
    snapshotID bigint,
    name varchar(1024),
    creationClassName varchar(1024),
    fileSystemSize bigint,
    availableSpace bigint,
    r_SizeMB varchar(1024),
    r_UsedMB varchar(1024),
    r_UsedPercent varchar(1024),
    CSCreationClassName varchar(1024),
    CSName varchar(1024),
    description varchar(1024),
    dc_PercentSpaceUsed integer,
    dc_SpaceUsed bigint
);

create table CIM_IPRoute (
    IPRoute_LUID bigint,
    nodeID bigint,
    snapshotID bigint,
    creationClassName varchar(1024),
    serviceCreationClassName varchar(1024),
    serviceName varchar(1024),
    systemCreationClassName varchar(1024),
    systemName varchar(1024),
    addressType smallint,
    isStatic boolean,
    nextHop varchar(1024),
    IPDestinationAddress varchar(1024),
    IPDestinationMask varchar(1024),
    dc_RouteCount varchar(1024),
    dc_RouteArgument varchar(1024)
);

create table CIM_LogicalDevice (
    logicalDevice_LUID bigint,
    nodeID bigint,
    snapshotID bigint,
    deviceID varchar(1024),
    creationClassName varchar(1024),
    systemCreationClassName varchar(1024),
    systemName varchar(1024),
    name varchar(1024),
    caption varchar(1024),
    description varchar(1024),
    availability smallint,
    otherIdentifyingInfo varchar(1024),
    dc_AssociatedDriver varchar(1024),
    dc_HardwareType varchar(1024),
    lastErrorCode integer
);

create table CIM_LogicalDisk (
    logicalDisk_LUID bigint,
    win32_FreeSpace bigint,
    win32_Size bigint,
    deviceID varchar(1024),
    creationClassName varchar(1024),
    systemCreationClassName varchar(1024),
    systemName varchar(1024),
    description varchar(1024),
    r_SizeMB varchar(1024),
    r_UsedMB varchar(1024),
    r_UsedPercent varchar(1024),
    dc_PercentSpaceUsed integer,
    nodeID bigint,
    snapshotID bigint,
    dc_SpaceUsed bigint
);

create table CIM_MediaAccessDevice (
    mediaAccessDevice_LUID bigint,
    nodeID bigint,
    snapshotID bigint,
    deviceID varchar(1024),
    creationClassName varchar(1024),
    systemCreationClassName varchar(1024),
    systemName varchar(1024),
    name varchar(1024),
    description varchar(1024),
    maxMediaSize bigint,
    unitsUsed bigint,
    defaultBlockSize bigint,
    otherIdentifyingInfo varchar(1024),
    unitsDescription varchar(1024),
    needsCleaning boolean,
    status varchar(1024),
    dc_Type varchar(1024),
    dc_TransferMode varchar(1024),
    totalPowerOnHours bigint,
    MAStatInf_UnrecoverableReadOp integer,
    MAStatInf_UnrecoverableWriteOp integer,
    r_DrivePort varchar(1024),
    r_Type varchar(1024),
    dc_RaidLevel varchar(1024)
);

create table CIM_NetworkAdapter (
    networkAdapter_LUID bigint,
    nodeID bigint,
    snapshotID bigint,
    creationClassName varchar(1024),
    deviceID varchar(1024),
    systemCreationClassName varchar(1024),
    systemName varchar(1024),
    name varchar(1024),
    networkAddresses varchar(1024),
    statusInfo smallint,
    permanentAddress varchar(1024),
    caption varchar(1024),
    fullDuplex boolean,
    r_InputErrors varchar(1024),
    r_OutputErrors varchar(1024),
    dc_BroadcastAddress varchar(1024),
    IPProtocolEndpoint_SubnetMask varchar(1024),
    maxSpeed bigint,
    octetsReceived bigint,
    octetsTransmitted bigint,
    dc_DHCPEnabled varchar(1024),
    ethernetAdp_InternalMACTranErr integer,
    ethernetAdp_InternalMACRcvErr integer,
    r_Duplex varchar(1024),
    r_MacAddress varchar(1024),
    dc_OperStatus varchar(1024),
    dc_AdminStatus varchar(1024)
);

create table CIM_OperatingSystem (
    operatingSystem_LUID bigint,
    nodeID bigint,
    name varchar(1024),
    version varchar(1024),
    description varchar(1024),
    OSType smallint,
    currentTimeZone smallint,
    totalVisibleMemorySize bigint,
    totalSwapSpaceSize bigint,
    CSCreationClassName varchar(1024),
    CSName varchar(1024),
    creationClassName varchar(1024),
    localDateTime bigint,
    dc_OSType varchar(1024),
    dc_PrimaryOS boolean,
    otherTypeDescription varchar(1024),
    caption varchar(1024),
    snapshotID bigint,
    dc_OperatingSystemCapability varchar(1024),
    numberOfProcesses integer,
    numberOfUsers integer,
    lastBootUpTime bigint,
    win32_CSDVersion varchar(1024),
    dc_SwapSpaceName varchar(1024),
    dc_SwapType varchar(1024),
    dc_SwapSpaceMinimumSize bigint,
    dc_SwapSpaceMaximumSize bigint,
    dc_SwapSpaceReservedSize bigint,
    maxNumberOfProcesses bigint
);

create table CIM_PhysicalElement (
    physicalElement_LUID bigint,
    nodeID bigint,
    snapshotID bigint,
    creationClassName varchar(1024),
    tag varchar(1024),
    caption varchar(1024),
    description varchar(1024),
    name varchar(1024),
    status varchar(1024),
    manufacturer varchar(1024),
    model varchar(1024),
    otherIdentifyingInfo varchar(1024),
    partNumber varchar(1024),
    poweredOn boolean,
    serialNumber varchar(1024),
    SKU varchar(1024),
    version varchar(1024),
    dc_Location varchar(1024),
    dc_Condition varchar(1024),
    dc_FirmwareRevision varchar(1024),
    installDateTime bigint,
    manufactureDate bigint,
    slot_Number smallint,
    dc_HWLocation varchar(1024),
    dc_ProductId varchar(1024)
);

create table CIM_PhysicalMedia (
    PhysicalMedia_LUID bigint,
    nodeID bigint,
    snapshotID bigint
);

create table CIM_PhysicalMemory (
    physicalMemory_LUID bigint,
    nodeID bigint,
    snapshotID bigint,
    creationClassName varchar(1024),
    tag varchar(1024),
    memoryType smallint,
    capacity bigint,
    r_MemoryType varchar(1024),
    r_MemoryTech varchar(1024),
    formFactor smallint,
    partNumber varchar(1024),
    serialNumber varchar(1024),
    dc_ErrorMethodology varchar(1024),
    dc_HWLocation varchar(1024),
    r_Slot smallint
);

create table CIM_PowerSupply (
    powerSupply_LUID bigint,
    nodeID bigint,
    snapshotID bigint,
    deviceID varchar(1024),
    systemCreationClassName varchar(1024),
    systemName varchar(1024),
    name varchar(1024),
    r_Status varchar(1024),
    r_Condition varchar(1024),
    r_MaxCapacity varchar(1024),
    creationClassName varchar(1024),
    availability smallint,
    additionalAvailability smallint,
    dc_PowerSupplyPresent varchar(1024),
    dc_PowerSupplyStatus varchar(1024),
    dc_RedundancyState varchar(1024),
    dc_CurrentOutputPower integer,
    totalOutputPower integer
);

create table CIM_Process (
    process_LUID bigint,
    nodeID bigint,
    snapshotID bigint,
    CSCreationClassName varchar(1024),
    CSName varchar(1024),
    OSCreationClassName varchar(1024),
    OSName varchar(1024),
    handle varchar(1024),
    creationClassName varchar(1024),
    name varchar(1024),
    executionState varchar(1024),
    unixProcess_ParentProcessID varchar(1024),
    unixProcess_ProcessGroupID bigint,
    unixProcess_ProcessTTY varchar(1024),
    unixProcess_ModulePath varchar(1024),
    unixProcess_RealUserID bigint,
    priority integer,
    otherExecutionDescription varchar(1024),
    unixProcess_Parameters varchar(1024),
    unixProcess_ProcessNiceValue integer,
    uxPrStatInf_RealStack bigint,
    uxPrStatInf_VirText bigint,
    uxPrStatInf_VirData bigint,
    uxPrStatInf_VirStack bigint,
    uxPrStatInf_VirSharedMem bigint,
    uxPrStatInf_VirMemMapFileSize bigint
);

create table CIM_Processor (
    processor_LUID bigint,
    nodeID bigint,
    snapshotID bigint,
    creationClassName varchar(1024),
    deviceID varchar(1024),
    name varchar(1024),
    systemCreationClassName varchar(1024),
    systemName varchar(1024),
    family smallint,
    uniqueID varchar(1024),
    loadPercentage smallint,
    CPUStatus smallint,
    otherIdentifyingInfo varchar(1024),
    r_CPUType varchar(1024),
    r_CPUSpeed varchar(1024),
    currentClockSpeed integer,
    r_CPUStatus varchar(1024),
    dc_HWLocation varchar(1024)
);

create table CIM_Rack (
    rack_LUID bigint,
    nodeID bigint,
    snapshotID bigint,
    tag varchar(1024),
    serialNumber varchar(1024),
    name varchar(1024),
    creationClassName varchar(1024)
);

create table CIM_Sensor (
    sensor_LUID bigint,
    nodeID bigint,
    snapshotID bigint,
    creationClassName varchar(1024),
    systemCreationClassName varchar(1024),
    systemName varchar(1024),
    name varchar(1024),
    status varchar(1024),
    currentState varchar(1024),
    possibleStates varchar(1024),
    deviceID varchar(1024),
    currentReading integer,
    dc_OtherCurrentReading integer,
    baseUnit integer
);

create table DC_Enclosure (
    Enclosure_LUID bigint,
    nodeID bigint,
    snapshotID bigint,
    tag varchar(1024),
    dc_EnclosureMaxNumBladesX integer,
    dc_EnclosureMaxNumBladesY integer,
    dc_Address integer,
    dc_FuseCondition varchar(1024),
    dc_FusePresent varchar(1024)
);

create table DC_ProliantHost (
    proliantHost_LUID bigint,
    nodeID bigint,
    snapshotID bigint,
    overallCondition varchar(1024),
    MIBStatusArray varchar(1024),
    GUID varchar(1024),
    webManagementPort integer,
    ASRStatus varchar(1024),
    systemID integer,
    serverRole varchar(1024),
    serverRoleDetail varchar(1024),
    configChangeDate bigint,
    systemUptime bigint,
    dc_SystemCreationClassName varchar(1024),
    dc_SystemName varchar(1024)
);

create table HPUX_BaseKernelParameter (
    baseKernelParameter_LUID bigint,
    nodeID bigint,
    snapshotID bigint,
    baseKernelParameterID integer,
    settingID varchar(1024),
    currentValue varchar(1024)
);

create table HPUX_Bundle (
    Bundle_LUID bigint,
    nodeID bigint,
    snapshotID bigint
);

create table HPUX_DNSService (
    DNSService_LUID bigint,
    nodeID bigint,
    snapshotID bigint,
    systemCreationClassName varchar(1024),
    systemName varchar(1024),
    name varchar(1024),
    searchList varchar(1024),
    addresses varchar(1024)
);

create table HPUX_Fileset (
    fileset_LUID bigint,
    nodeID bigint,
    snapshotID bigint,
    softwareElementID varchar(1024),
    name varchar(1024),
    createTime bigint,
    description varchar(1024),
    modificationTime bigint,
    size varchar(1024),
    caption varchar(1024),
    controlDirectory varchar(1024),
    isKernel boolean,
    isLocatable boolean,
    isReboot boolean,
    location varchar(1024),
    mediaSequenceNumber varchar(1024),
    version varchar(1024),
    softwareElementState smallint,
    dataModelRevision varchar(1024),
    instanceIdentifier varchar(1024),
    installDate bigint,
    architecture varchar(1024),
    machineType varchar(1024),
    operatingSystemName varchar(1024),
    operatingSystemRelease varchar(1024),
    operatingSystemVersion varchar(1024),
    installSource varchar(1024),
    isPatch boolean,
    isSparse boolean,
    patchState varchar(1024),
    appliedPatches varchar(1024),
    supercededBy varchar(1024),
    savedFilesDirectory varchar(1024),
    targetOperatingSystemName smallint
);

create table HPUX_HFS (
    HFS_LUID bigint,
    nodeID bigint,
    snapshotID bigint,
    name varchar(1024),
    creationClassName varchar(1024),
    CSCreationClassName varchar(1024),
    CSName varchar(1024),
    root varchar(1024),
    readOnly boolean,
    fileSystemType varchar(1024),
    fileSystemSize bigint,
    blockSize bigint,
    availableSpace bigint,
    remoteFileSystem_Name varchar(1024),
    freeInodes bigint,
    totalInodes bigint,
    FSReservedCapacity bigint,
    bootable boolean,
    largeFilesSupported boolean,
    minimumFreeSpace smallint,
    fragmentSize integer,
    inodeSize integer,
    sectorsPerTrack integer,
    tracksPerCylinder integer,
    diskCylindersPerCylinderGroup integer,
    diskRevolutionsPerSecond integer,
    rotationalDelay integer,
    dc_MountedFileSystems integer
);

create table HPUX_LogicalVolume (
    LogicalVolume_LUID bigint,
    nodeID bigint,
    snapshotID bigint
);

create table HPUX_NISServerService (
    NISServerService_LUID bigint,
    nodeID bigint,
    snapshotID bigint
);

create table HPUX_NTPService (
    NTPService_LUID bigint,
    nodeID bigint,
    snapshotID bigint
);

create table HPUX_PhysicalVolume (
    PhysicalVolume_LUID bigint,
    nodeID bigint,
    snapshotID bigint
);

create table HPUX_Product (
    Product_LUID bigint,
    nodeID bigint,
    snapshotID bigint
);

create table HPUX_VolumeGroup (
    VolumeGroup_LUID bigint,
    nodeID bigint,
    snapshotID bigint
);

create table HP_NParCell (
    NParCell_LUID bigint,
    nodeID bigint,
    snapshotID bigint,
    slotID integer
);

create table HP_NParComplex (
    NParComplex_LUID bigint,
    nodeID bigint,
    snapshotID bigint,
    profileID integer
);

create table HP_NParIOChassisSlot (
    NParIOChassisSlot_LUID bigint,
    nodeID bigint,
    snapshotID bigint,
    ID integer,
    cabinetID integer,
    IOBayNumber integer,
    number_ integer
);

create table HP_NParPartition (
    NParPartition_LUID bigint,
    nodeID bigint,
    snapshotID bigint,
    partitionID integer,
    dc_TotalCPU integer,
    dc_InstalledCells integer,
    dc_PoweredOnCells integer,
    partitionName varchar(1024),
    dc_CoreCell integer,
    dc_CoreCellCabinet integer,
    dc_HasInterleaveMem integer,
    r_dc_HasInterleaveMem varchar(1024)
);

create table NodeSnapshot (
    snapshotID bigint,
    nodeID bigint,
    tag varchar(1024),
    description varchar(1024),
    collectionDateTime bigint,
    detailedInformation varchar(1024),
    returnCode smallint,
    status varchar(1024),
    dataAvailable integer,
    filterID bigint
);

create table Snapshot (
    snapshotID bigint,
    overallStatus varchar(1024),
    snapshotTag varchar(1024),
    collectionDateTime bigint
);

# The inventory report view that reports (category Inventory, ReportSQLStatement) and snapshot
# comparison (MxDiffCategory, MxDiffReport) read: one row per system and snapshot, keyed by DeviceKey
# and SnapShotID (-1 the current data, NULL a system never collected), from the node's own rows and
# the data collection tables.
create view R_Inventory as
select d.DeviceKey as DeviceKey, c.snapshotID as SnapShotID, d.Name as DeviceName,
(select i.IPAddress from ipaddress i where i.DeviceKey = d.DeviceKey order by i.ipindex limit 1) as IPAddress,
(select i.IPAddressNumber from ipaddress i where i.DeviceKey = d.DeviceKey order by i.ipindex limit 1) as IPLongValue,
d.ProductName as ProductName,
(select h.serialNumber from CIM_Chassis h where h.nodeID = c.nodeID and h.snapshotID = c.snapshotID limit 1) as SerialNumber,
(select h.tag from CIM_Chassis h where h.nodeID = c.nodeID and h.snapshotID = c.snapshotID limit 1) as AssetTag,
(select o.totalVisibleMemorySize from CIM_OperatingSystem o where o.nodeID = c.nodeID and o.snapshotID = c.snapshotID limit 1) as MemorySize,
cast(null as varchar(1024)) as ROMVersion,
(select o.caption from CIM_OperatingSystem o where o.nodeID = c.nodeID and o.snapshotID = c.snapshotID limit 1) as OSName,
(select o.dc_OSType from CIM_OperatingSystem o where o.nodeID = c.nodeID and o.snapshotID = c.snapshotID limit 1) as OSVendor,
c.dc_SystemLocation as Location, c.primaryOwnerContact as DeviceOwner, coalesce(c.r_ProductType, d.ProductTypeStr) as ProductType,
c.r_OverallStatus as DeviceStatus,
(select o.lastBootUpTime from CIM_OperatingSystem o where o.nodeID = c.nodeID and o.snapshotID = c.snapshotID limit 1) as DeviceBootTime,
(select p.dc_ProductId from CIM_PhysicalElement p where p.nodeID = c.nodeID and p.snapshotID = c.snapshotID limit 1) as ProductId
from devices d left join CIM_ComputerSystem c on c.nodeID = d.DeviceKey;
