# Repository schema: one "create table NAME (" per table, one column per line, closed by ");".
# MxSetupRepository runs it through MxSchemaFile when the repository is set up (mxconfigrepo -s / -a).

# The report view R_Inventory (datacollection.sql) reads the devices and data collection tables, which a
# setup drops and creates again: it goes first, or PostgreSQL keeps the tables it depends on.
drop view if exists R_Inventory;

create table associated_device_data (
    associatedDeviceKey integer,
    associatedDeviceName varchar(1024),
    associatedDeviceStatus integer,
    associatedDeviceType integer,
    AssociationTypeNumber varchar(1024),
    deviceKey integer
);

create table cim_softwareelement (
    softwareElement_LUID bigint,
    nodeID bigint,
    snapshotID bigint,
    softwareElementID varchar(1024),
    softwareElementState smallint,
    version varchar(1024),
    name varchar(1024),
    targetOperatingSystem smallint,
    installDate bigint,
    r_Status varchar(1024),
    r_Date varchar(1024),
    description varchar(1024),
    swd_VersionWeight integer,
    deviceSW_PurposeDescription varchar(1024),
    deviceSW_Purpose smallint,
    dc_OtherVersionInfo varchar(1024),
    r_Type varchar(1024)
);

create table clusteralgorithm (
    ClusterAlgorithmClassName varchar(1024),
    Sequence integer
);

create table clusterdevicecmx (
    CMX_TYPE integer,
    DeviceKey integer
);

create table clusterinfo (
    Applications text,
    ClusterDeviceKey integer,
    ClusterLocation text,
    ClusterType integer,
    Comments text,
    ContactEmail varchar(1024),
    ContactPager varchar(1024),
    ContactPerson varchar(1024),
    ContactPhone varchar(1024),
    DialInModem varchar(1024),
    DialOutModem varchar(1024),
    UpdateTime bigint
);

create table clusternodeinfo (
    Applications text,
    ClusterDeviceKey integer,
    Comments text,
    ContactEmail varchar(1024),
    ContactPager varchar(1024),
    ContactPerson varchar(1024),
    ContactPhone varchar(1024),
    DialInModem varchar(1024),
    DialOutModem varchar(1024),
    NodeDeviceKey integer,
    UpdateTime bigint
);

create table clustertype (
    ClusterDvUrlType varchar(1024),
    ClusterProdId varchar(1024),
    ClusterProdName varchar(1024),
    ClusterType integer,
    ClusterVendor varchar(1024),
    Description varchar(1024),
    NodeDvUrlType varchar(1024)
);

create table cmEventText (
    NoticeId integer,
    TextIndex integer,
    PropertyLabel text,
    NumOfParams integer,
    Param1 text,
    Param2 text,
    Param3 text,
    Param4 text,
    Param5 text
);

create table cmxtype (
    AggregationURL varchar(1024),
    Alias varchar(1024),
    ClusterType integer,
    CMX_Name varchar(1024),
    CMX_Type integer,
    DataViewerURL varchar(1024),
    Description varchar(1024),
    DeviceSupportClass varchar(1024),
    DeviceType integer,
    HasGlobalProperties integer,
    HasNodalProperties integer,
    PropertyURL varchar(1024),
    StatusProp integer
);

create table collectionMembers (
    CollectionLUID bigint,
    MemberObjectID varchar(1024),
    ObjectType varchar(1024),
    Position integer,
    IsHidden integer,
    DisplayStatusFlag integer,
    EditFlags integer
);

create table collections (
    LUID bigint,
    Name varchar(1024),
    DefaultView varchar(1024),
    IsHidden integer,
    EditFlags integer,
    associationType varchar(1024),
    collectionId varchar(1024),
    objectId varchar(1024)
);

create table consolidatedNodeAuths (
    NodeId varchar(1024),
    userId varchar(1024)
);

create table db_devicecpu (
    CpuIndex integer,
    CpuName varchar(1024),
    CpuSpeed varchar(1024),
    DeviceKey integer,
    UpdateTime timestamp
);

create table db_deviceinfo (
    Contact varchar(1024),
    Description varchar(1024),
    DeviceKey integer,
    Location varchar(1024),
    UpdateTime timestamp
);

create table db_deviceinfoex (
    AssetTag varchar(1024),
    ClusterName varchar(1024),
    DeviceKey integer,
    OSDescription varchar(1024),
    OSName varchar(1024),
    OSType varchar(1024),
    OSVendor varchar(1024),
    OSVersion varchar(1024),
    ProductID varchar(1024),
    ProductName varchar(1024),
    ROMVersion varchar(1024),
    SerialNumber varchar(1024),
    TotalMemory integer,
    TrustStatus integer,
    UpdateTime timestamp
);

create table db_ThirdPartyLink (
    category varchar(1024),
    linkName varchar(1024),
    url varchar(1024)
);

create table dc_categorychildren (
    ClassId integer,
    PollId integer
);

create table dc_devicedcstate (
    collectionState integer,
    DCFlags integer,
    DeviceKey integer,
    LastDCTimeCompleted bigint,
    LastDCTimeStarted bigint,
    LastHDCTimeStarted varchar(1024)
);

create table dc_dmivars (
    AttributeId integer,
    AttributeStr varchar(1024),
    AttributeVal varchar(1024),
    DefiningBody varchar(1024),
    GroupName varchar(1024),
    IndexInfo integer,
    MifId integer,
    PrefMifName varchar(1024),
    SameGroupName varchar(1024),
    Version varchar(1024)
);

create table dc_historicaloutput (
    ClassId integer,
    CollectionId integer,
    DataValue varchar(1024),
    DeviceKey integer,
    IndexInstance varchar(1024),
    PollId integer,
    TimeStamp timestamp
);

create table dc_output (
    ClassId integer,
    DataValue varchar(1024),
    DeletedFlag integer,
    DeviceKey integer,
    IndexInstance varchar(1024),
    PollId integer,
    PrevValue varchar(1024),
    TimeStamp timestamp
);

create table dc_polleddata (
    DataType integer,
    Description varchar(1024),
    HandlerClass varchar(1024),
    HandlerInfo varchar(1024),
    HistoricalFlag integer,
    IndexInfo integer,
    KeyData integer,
    KeyDataId integer,
    MIFFIDs varchar(1024),
    PollId integer,
    PollOID varchar(1024),
    preferredProto integer
);

create table dc_polleddatacategory (
    ClassId integer,
    hiddenFlag integer,
    HistoricalFlag integer,
    Name varchar(1024),
    ParentClassId integer
);

create table devcontainerandrole (
    ContainerChain varchar(1024),
    DeviceKey integer,
    EnclosureName varchar(1024),
    RackName varchar(1024),
    ServerRole varchar(1024)
);

create table devcustattributemap (
    internalAttributeId varchar(1024),
    pluginAttributeId varchar(1024)
);

create table device_associations (
    DeviceKey1 integer,
    DeviceKey2 integer,
    AssociationTypeNumber varchar(1024),
    DeviceKey integer,
    EnclosureName varchar(1024),
    n varchar(1024),
    RackName varchar(1024)
);

create table devicecustomattributes (
    custField1 varchar(1024),
    custField10 varchar(1024),
    custField11 varchar(1024),
    custField12 varchar(1024),
    custField13 varchar(1024),
    custField14 varchar(1024),
    custField15 varchar(1024),
    custField16 varchar(1024),
    custField17 varchar(1024),
    custField18 varchar(1024),
    custField19 varchar(1024),
    custField2 varchar(1024),
    custField20 varchar(1024),
    custField3 varchar(1024),
    custField4 varchar(1024),
    custField5 varchar(1024),
    custField6 varchar(1024),
    custField7 varchar(1024),
    custField8 varchar(1024),
    custField9 varchar(1024),
    DeviceKey integer
);

create table devicedimensioninfo (
    Depth integer,
    DeviceKey integer,
    Height integer,
    MaxNumItems integer,
    MaxNumItemsXDir integer,
    MaxNumItemsYDir integer,
    NumBladeSlotsUsed integer,
    Slot integer,
    SlotsUsedXDir integer,
    SlotsUsedYDir integer,
    Source varchar(1024),
    SwitchesPresent integer,
    Width integer
);

create table deviceextendedattributes (
    applications text,
    assetClass varchar(1024),
    assetType varchar(1024),
    comments text,
    DeviceKey integer,
    hwPollFailCount integer,
    purchaseDate varchar(1024),
    purchasePrice varchar(1024),
    serviceContact varchar(1024),
    serviceContract varchar(1024),
    serviceDate varchar(1024),
    snoozeStartTimeMs bigint,
    snoozeTimeMin bigint,
    sysAdmin varchar(1024),
    sysDepartment varchar(1024),
    sysSupplier varchar(1024),
    warrantyText varchar(1024)
);

create table devicelicenseinfo (
    collectDate bigint,
    deviceKey integer,
    expirationDate varchar(1024),
    keyVer varchar(1024),
    licDate varchar(1024),
    licKey varchar(1024),
    licSRC varchar(1024),
    licStatus varchar(1024),
    licType varchar(1024),
    numberLicPurchased varchar(1024),
    numberLicUsed varchar(1024),
    productName varchar(1024),
    productVer varchar(1024)
);

create table devicemxobjvalues (
    createdBy varchar(1024),
    createdTime bigint,
    DeviceKey integer,
    modifiedBy varchar(1024),
    modifiedTime bigint
);

create table devicenames (
    DeviceKey integer,
    nameActiveDisc varchar(1024),
    nameDMI varchar(1024),
    nameFullDNS varchar(1024),
    nameIPX varchar(1024),
    nameSNMP varchar(1024)
);

create table deviceproperties (
    DeviceKey integer,
    PropertyName varchar(1024),
    PropertyValue varchar(1024)
);

create table deviceprotocolinfo (
    DeviceKey integer,
    DMI integer,
    DMIverStr varchar(1024),
    HTTP integer,
    IPAddressable integer,
    IPXAddressable integer,
    PrimaryAddress varchar(1024),
    SMH integer,
    SMHVerStr varchar(1024),
    SNMP integer,
    SNMPverStr varchar(1024),
    SSH integer,
    SSHVerStr varchar(1024),
    WBEM integer,
    WBEMVerStr varchar(1024),
    WMIProxyID integer
);

create table devices (
    DeviceKey integer,
    Discovered bigint,
    discoveredName varchar(1024),
    fullDNSName varchar(1024),
    GUID varchar(1024),
    LockFlags integer,
    MxGUID varchar(1024),
    Name varchar(1024),
    noticeId integer,
    OverallStatus integer,
    ProductName varchar(1024),
    ProductSubType varchar(1024),
    ProductType integer,
    ProductTypeStr varchar(1024),
    RackEnclTagObjID integer,
    timeStamp bigint
);

create table devicesnmpsettings (
    defaultProtoMask integer,
    DeviceKey integer,
    icmpRetries integer,
    icmpTimeout bigint,
    networkRetries integer,
    networkTimeout bigint
);

create table devicestatusresults (
    DeviceKey integer,
    noticeid integer
);

create table devicestatussources (
    StatusInterfaceClass varchar(1024),
    StatusSourceId integer,
    StatusSourceName varchar(1024)
);

create table devicestatusvalue (
    DeviceKey integer,
    StatusSourceId integer,
    StatusValue integer
);

create table deviceUrls (
    DeviceKey integer,
    urlName varchar(1024),
    Url varchar(1024),
    UrlDescription varchar(1024)
);

create table deviceUrlTypes (
    UrlName varchar(1024),
    UrlType integer,
    UserClass integer,
    UrlInfo varchar(1024),
    UrlBuilder varchar(1024),
    UrlStatusSource varchar(1024)
);

create table filtercriteria (
    criteria_id integer,
    criteria_name varchar(1024),
    hot_dialog_class_name varchar(1024),
    criteria_data_object_name varchar(1024),
    criteria_type integer
);

create table filterinstancedefinition (
    "binary" varchar(1024),
    criteria_id integer,
    data_model varchar(1024),
    group_id integer,
    inclusion integer,
    view_id varchar(1024)
);

create table firstrunconfig (
    Configured integer,
    HelpURL varchar(1024),
    Title varchar(1024),
    URLName varchar(1024),
    Variables varchar(1024)
);

create view folderquerystatuspolicy as
    select 'com.hp.mx.core.foldermanager.QueryStatusBySeverityPolicy' as className, 1 as type
    union all select 'com.hp.mx.core.foldermanager.QueryStatusByEventSeverityPolicy', 2
    union all select 'com.hp.mx.core.foldermanager.QueryStatusByClusterSeverityPolicy', 3;

create table gc_taskresults (
    DeviceKey integer,
    HmmoId varchar(1024),
    JobID varchar(1024),
    noticeid integer,
    OtherText varchar(1024),
    Severity integer,
    statusStringId varchar(1024),
    TimeStamp timestamp
);

create table groups (
    GroupId integer,
    Name varchar(1024),
    Static integer,
    GroupEstablished integer,
    Created timestamp,
    LastModified timestamp,
    aclId integer,
    creatorUserId integer,
    filterId integer,
    command integer,
    findquery varchar(1024)
);

create table hpmxAppLaunchTool (
    LUID bigint,
    AppParameters varchar(1024),
    AlertDriven integer
);

create table hpmxAuthorization (
    LUID bigint,
    UserID varchar(1024),
    ToolBoxID varchar(1024)
);

create table hpmxautomationtaskresults (
    details varchar(1024),
    exitCode integer,
    jobID varchar(1024),
    noticeID integer,
    resourceID varchar(1024),
    status integer,
    subTypeID integer,
    systemName varchar(1024),
    timeStamp timestamp
);

create table hpmxAutomationTool (
    LUID bigint,
    MessageID varchar(1024)
);

create table hpmxClientAttributes (
    ObjectLUID bigint,
    Name varchar(1024),
    Value varchar(1024),
    hpmxIndex integer
);

create table hpmxCommandTool (
    LUID bigint,
    CommandLine varchar(1024),
    ExecutedShell varchar(1024),
    SaveOutputToLog integer,
    CommandType varchar(1024)
);

create table hpmxEnvironmentVariable (
    ObjectLUID bigint,
    Name varchar(1024),
    Value varchar(1024),
    hpmxIndex integer
);

create table hpmxFileCopyPair (
    ToolLUID bigint,
    SourcePath varchar(1024),
    DestinationPath varchar(1024),
    hpmxIndex integer
);

create table hpmxGroup (
    LUID bigint,
    PersistedDescription varchar(1024),
    AdditionalData varchar(1024)
);

create table hpmxJob (
    JobID varchar(1024),
    TaskID varchar(1024),
    ExecuteAsUser varchar(1024),
    TaskRunBy varchar(1024),
    ToolName varchar(1024),
    ToolType varchar(1024),
    StateValue integer,
    RunNow integer,
    StartTime bigint,
    EndTime bigint,
    ExceptionText varchar(1024),
    ExceptionClass varchar(1024),
    TargetCount integer,
    CommandLine varchar(1024),
    FileCopySources text,
    FileCopyDestinations text
);

create table hpmxMSACommandTool (
    LUID bigint,
    MsaManagerNode varchar(1024)
);

create table hpmxNameValueOperator (
    ToolLUID bigint,
    Name varchar(1024),
    OperatorValue integer,
    FilterTypeValue integer,
    Value varchar(1024),
    OrIndex integer,
    AndIndex integer
);

create table hpmxNodeAuthorization (
    LUID bigint,
    NodeID varchar(1024)
);

create table hpmxNodeGroup (
    LUID bigint,
    PersistedName varchar(1024)
);

create table hpmxNodeGroupAuthorization (
    LUID bigint,
    NodeGroupID varchar(1024),
    NodeGroupLUID bigint
);

create table hpmxNodeGroupObjects (
    NodeGroupLUID bigint,
    NodeID varchar(1024)
);

create table hpmxNodeGroupSubGroups (
    NodeGroupLUID bigint,
    ObjectID varchar(1024),
    ObjectName varchar(1024)
);

create table hpmxObject (
    LUID bigint,
    GUID varchar(1024),
    CreatedBy varchar(1024),
    CreatedTime bigint,
    ModifiedBy varchar(1024),
    ModifiedTime bigint,
    ClassType varchar(1024)
);

create table hpmxPagerInfo (
    UserLUID bigint,
    PhoneNumber varchar(1024),
    PinNumber varchar(1024),
    MsgLength varchar(1024),
    BaudRate varchar(1024),
    DataBit varchar(1024),
    ParityBit varchar(1024),
    StopBit varchar(1024)
);

create table hpmxParameter (
    ToolLUID bigint,
    hpmxIndex integer,
    Prefix varchar(1024),
    Prompt varchar(1024),
    Required integer
);

create table hpmxSchemaVersion (
    schemaVersion integer,
    SIMVersion varchar(64)
);

create table hpmxSSACommandTool (
    LUID bigint
);

create table hpmxSubject (
    LUID bigint,
    PersistedDescription varchar(1024),
    PrivilegeCode integer
);

create table hpmxTargetStatus (
    JobID varchar(1024),
    Hostname varchar(1024),
    NodeID varchar(1024),
    FileCount integer,
    StateValue integer,
    ExitCode integer,
    BlockCount integer,
    ExceptionText varchar(1024),
    ExceptionClass varchar(1024)
);

create table hpmxTool (
    LUID bigint,
    Name varchar(1024),
    OwnedByID varchar(1024),
    Description varchar(1024),
    Comment varchar(1024),
    ExecutedBy varchar(1024),
    DisplayHandler varchar(1024),
    ToolGroup varchar(1024),
    Revision varchar(1024),
    ToolBoxEnabled integer,
    DefaultTarget varchar(1024),
    ToolType varchar(1024),
    MaxTargets integer,
    Visible integer,
    JobLogEnabled integer,
    Schedulable integer,
    AcceptsTargets integer
);

create table hpmxToolAssignedToolBoxes (
    ToolLUID bigint,
    ToolBoxID varchar(1024)
);

create table hpmxToolBox (
    LUID bigint,
    PersistedName varchar(1024),
    PersistedDescription varchar(1024),
    IsEnabled integer
);

create table hpmxUser (
    LUID bigint,
    PersistedName varchar(1024),
    FullName varchar(1024),
    TelephoneNumber varchar(1024),
    EmailAddress varchar(1024),
    IPLoginInclusionRanges varchar(1024),
    IPLoginExclusionRanges varchar(1024),
    Hidden integer
);

create table hpmxWebLaunchTool (
    LUID bigint,
    MainURL varchar(1024),
    SmallURL varchar(1024),
    CurrentURL varchar(1024),
    StatusURL varchar(1024),
    TargetFormat varchar(1024)
);

create table ipaddress (
    DeviceKey integer,
    IFType integer,
    IPAddress varchar(1024),
    IPAddressNumber integer,
    ipindex integer,
    IPsubnetMask integer,
    MACaddr varchar(1024)
);

create table ipxaddress (
    DeviceKey integer,
    IPXAddress varchar(1024),
    ipxIndex integer
);

create table licensereportingalgorithmclasses (
    AlgorithmName varchar(1024)
);

create table lmcertificatelist (
    certificateDate varchar(1024),
    certificateVersion varchar(1024),
    collectDate bigint,
    daysMax varchar(1024),
    daysUsed varchar(1024),
    deviceIP varchar(1024),
    deviceKey integer,
    deviceSN varchar(1024),
    deviceType varchar(1024),
    licenseKey varchar(1024),
    licenseKeyVer varchar(1024),
    licenseTypeCode integer,
    nodeName varchar(1024),
    productCode integer,
    productName varchar(1024),
    productVcode integer,
    productVersion varchar(1024),
    seatsMax varchar(1024),
    seatsUsed varchar(1024),
    source varchar(1024),
    status varchar(1024)
);

create table lmlicensetypelist (
    licenseType varchar(1024),
    lictypIndex integer
);

create table lmproductnamelist (
    keyDispose integer,
    nameIndex integer,
    productName varchar(1024)
);

create table lockdownstatus (
    DeviceKey integer,
    ldstatus integer,
    NextScanName varchar(1024),
    NextScanDate varchar(1024),
    NextVulChk varchar(1024),
    LastScanName varchar(1024),
    LastScanDate varchar(1024),
    LastVulChk varchar(1024),
    Critical varchar(1024),
    Major varchar(1024),
    Minor varchar(1024),
    executive varchar(1024),
    detailed varchar(1024),
    simple varchar(1024),
    summary varchar(1024),
    ports varchar(1024),
    LPatchDate varchar(1024),
    LPatchApplied varchar(1024),
    LPatchRqd varchar(1024),
    LPatchMiss varchar(1024)
);

create table menuelements (
    aclId integer,
    MenuId varchar(1024),
    showStatus integer,
    Type integer,
    UserClass integer,
    userId integer,
    viewId integer
);

create table menuTree (
    location integer,
    Parent varchar(1024),
    Child varchar(1024)
);

create table mibenumxrefs (
    enum_index integer,
    enum_text varchar(1024),
    enum_value integer,
    mib_id integer,
    primary key (mib_id, enum_index)
);

create table mibfiles (
    mib_file varchar(1024),
    mib_file_Id integer
);

create table mibfilesex (
    flags integer,
    mib_file_id integer,
    module varchar(1024)
);

create table mibindexes (
    index_mib_id integer,
    index_number integer,
    mib_id integer,
    primary key (mib_id, index_number)
);

create table mibitems (
    access_id integer,
    enum_count integer,
    instance_count integer,
    mib_file_id integer,
    mib_id integer,
    mib_name varchar(1024),
    mib_oid varchar(1024),
    oid_group integer,
    status_id integer,
    subid bigint,
    syntax_data_flag integer,
    syntax_id integer,
    primary key (mib_id)
);

create table mibostovcos (
    cimOS smallint,
    mibOS varchar(1024),
    packageOS varchar(1024)
);

create table NodeTypesEnum (
    enumOrd integer,
    enumLabel varchar(1024)
);

create table NodeSubTypesEnum (
    enumOrd integer,
    enumLabel varchar(1024)
);

create table noticedetails (
    details varchar(1024),
    DeviceKey integer,
    jobNoticeId integer,
    NoticeId integer,
    resourceId integer,
    status integer,
    timeStamp bigint
);

create table notices (
    AssignedTo varchar(1024),
    Cleared varchar(1024),
    Comments text,
    DeviceKey integer,
    Generated varchar(1024),
    JobId varchar(1024),
    LastModified bigint,
    NoticeId integer,
    NoticeSeverity integer,
    NoticeType integer,
    State integer,
    timestamp bigint
);

create table noticetype (
    category varchar(1024),
    defaultSeverity integer,
    dispHandler varchar(1024),
    GUID varchar(1024),
    NoticeType integer,
    privilige varchar(1024),
    ProviderID integer,
    rxHandler varchar(1024),
    ServiceEnable integer,
    TypeIdStr varchar(1024)
);

create table noticexmldata (
    noticeId integer,
    XMLData bytea
);

create table rackTopology (
    Encl_DeviceKey integer,
    Left_Neighbor_DeviceKey integer,
    Right_Neighbor_DeviceKey integer
);

create table registeredMessages (
    messageId varchar(1024),
    msgId integer
);

create table ReportCategories (
    cId integer,
    cName varchar(1024),
    DBViewName varchar(1024),
    DispName varchar(1024),
    DispLocale varchar(1024),
    DisplayFlag integer,
    DeviceFlag integer,
    SystemFlag integer,
    Description varchar(1024),
    EditFlag integer
);

create table ReportItems (
    iId integer,
    iName varchar(1024),
    CatId integer,
    CatName varchar(1024),
    DBViewName varchar(1024),
    DBViewColName varchar(1024),
    Position integer,
    DispName varchar(1024),
    DispLocale varchar(1024),
    Privilege integer
);

create table Reports (
    rId integer,
    rName varchar(1024),
    ItemList text,
    QName varchar(1024),
    QId integer,
    ViewOption integer,
    Privilege integer,
    SystemFlag integer,
    Editable integer,
    EditFlag integer
);

create table securitynoticesdata (
    deviceName varchar(1024),
    ipAddress varchar(1024),
    noticeId integer,
    userName varchar(1024)
);

create table servicenotices (
    NoticeID integer,
    ProviderID integer,
    ServiceID varchar(1024),
    SequenceNumber varchar(1024),
    EventStatus integer,
    EventURL varchar(1024),
    Status integer
);

create table serviceprovider (
    DefaultEventURL varchar(1024),
    ProviderID integer,
    ProviderName varchar(1024),
    ProviderURL varchar(1024)
);

create table stm_rules_dmi (
    Attrib1 varchar(1024),
    Attrib2 varchar(1024),
    Attrib3 varchar(1024),
    Comp1 varchar(1024),
    Comp2 varchar(1024),
    Comp3 varchar(1024),
    Group1 varchar(1024),
    Group2 varchar(1024),
    Group3 varchar(1024),
    Index1 varchar(1024),
    Index2 varchar(1024),
    Index3 varchar(1024),
    management_url varchar(1024),
    management_url_desc varchar(1024),
    model varchar(1024),
    modified_by_user_flag varchar(1024),
    override_flag varchar(1024),
    priority integer,
    productModel varchar(1024),
    productSubType varchar(1024),
    productType integer,
    Rule1 integer,
    Rule2 integer,
    Rule3 integer,
    SGroup1 varchar(1024),
    SGroup2 varchar(1024),
    SGroup3 varchar(1024),
    t varchar(1024),
    tComp1 varchar(1024),
    tComp2 varchar(1024),
    tComp3 varchar(1024),
    Val1 varchar(1024),
    Val2 varchar(1024),
    Val3 varchar(1024)
);

create table stm_rules_snmp (
    management_url varchar(1024),
    management_url_desc varchar(1024),
    MIB_OID varchar(1024),
    modified_by_user_flag varchar(1024),
    OIDDataType integer,
    OIDRule integer,
    OIDValue varchar(1024),
    OSName varchar(1024),
    OSRevision varchar(1024),
    OSVendor varchar(1024),
    override_flag varchar(1024),
    priority integer,
    productModel varchar(1024),
    productSubType varchar(1024),
    productType integer,
    SysObjectId varchar(1024),
    sysOIDRule integer
);

create table stringresource (
    id integer,
    resourceClassName varchar(1024),
    resourceName varchar(1024),
    subClass varchar(1024)
);

create table stringTableLarge (
    id integer,
    Language varchar(1024),
    LargeValue text
);

create table swcomponentevents (
    DeviceKey integer,
    jobId varchar(1024),
    logURL varchar(1024),
    minute varchar(1024),
    noticeId integer,
    statusType integer,
    statusValue integer,
    UpdateTime timestamp,
    xmlContent bytea
);

create table TableIndexes (
    indexKey varchar(1024),
    indexValue integer
);

create table taskQueryContents (
    NoticeId integer,
    DeviceKey integer,
    TaskId integer,
    OldFlag integer
);

create table tasks (
    Configuration text,
    createdByUser varchar(1024),
    createTime bigint,
    GUID varchar(1024),
    languageStr varchar(1024),
    lastEditTime bigint,
    lastExecutedTime bigint,
    modifiedByUser varchar(1024),
    Name varchar(1024),
    ownedByUser varchar(1024),
    queryId integer,
    runCount integer,
    SecureDataKeys varchar(1024),
    sysDefined integer,
    TaskId integer,
    taskKey integer,
    toolKey integer
);

create table taskschedule (
    BaseExecutionTime bigint,
    DisabledFlag integer,
    ExecutionDay integer,
    ExecutionTime bigint,
    HasRunFlag integer,
    IntervalPeriod integer,
    IntervalType integer,
    MaxRunCount integer,
    RunOnStartup varchar(1024),
    RunUntilTime bigint,
    ScheduleType integer,
    TaskId integer,
    TimeFilterChecked varchar(1024),
    TimeFilterEnabled integer,
    TimeFilterName varchar(1024)
);

create table timefilter (
    Fri integer,
    IsDeletable integer,
    Mon integer,
    Name varchar(1024),
    Sat integer,
    Sun integer,
    Thu integer,
    Tue integer,
    Wed integer
);

create table trapaccesstypes (
    access_id integer,
    access_type varchar(1024)
);

create table trapcategorytypes (
    cat_id integer,
    category_type varchar(1024)
);

create table trapdata (
    DeviceKey integer,
    notice_id integer,
    origTrapInfo text,
    rec_id integer,
    trap_id integer,
    varbind_rec_count integer
);

create table trapitems (
    cat_id integer,
    trap_enterprise varchar(1024),
    trap_generic_id integer,
    trap_id integer,
    trap_name varchar(1024),
    trap_severity_id integer,
    trap_specific_id integer,
    trap_varbind_count integer,
    primary key (trap_id)
);

create table trapitemsex (
    enabled_flag varchar(1024),
    flags integer,
    mib_file_id integer,
    trap_id integer,
    primary key (trap_id)
);

create table trapseveritytypes (
    severity_id integer,
    severity_type varchar(1024)
);

create table trapstatustypes (
    status_id integer,
    status_type varchar(1024)
);

create table trapsyntaxranges (
    mib_id integer,
    range_high bigint,
    range_low bigint,
    primary key (mib_id)
);

create table trapsyntaxtypes (
    syntax_id integer,
    syntax_type varchar(1024)
);

create table trapvarbinddata (
    DeviceKey integer,
    notice_id integer,
    trap_rec_id integer,
    value text,
    value_in_hex integer,
    varbind_number integer,
    varbind_oid varchar(1024)
);

create table trapvarbinds (
    trap_id integer,
    varbind_mib_id integer,
    varbind_number integer,
    primary key (trap_id, varbind_number)
);

create table view_deviceassociations (
    associatedDeviceKey integer,
    associatedDeviceName varchar(1024),
    associatedDeviceStatus integer,
    associatedDeviceType integer,
    AssociationTypeNumber varchar(1024),
    deviceKey integer
);

create table viewCategories (
    Category varchar(1024),
    Type integer,
    creatorUserid integer,
    isPublic integer
);

create table viewcategoriestree (
    CountKey integer,
    ParentId varchar(1024),
    ChildId varchar(1024),
    OwnerId integer
);

create table views (
    ViewID integer,
    ViewName varchar(1024),
    GroupId integer,
    creatorUserId integer,
    ViewType integer,
    isPublic integer,
    aclId integer
);

create table WMIProxy (
    LUID bigint,
    Name varchar(1024),
    WmiProxyIP varchar(1024),
    Port integer,
    Modify integer
);


# rtrim of a bigint key (LUID), which the repository checks of mxconfigrepo -c and -f compare as text.
create or replace function rtrim(bigint) returns text as 'select rtrim($1::text)' language sql immutable;
