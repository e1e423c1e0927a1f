/*
 * Seeds the cluster monitor's lookup rows and URL types during installation. init_40 runs
 * addTableInits, which writes cluster algorithm, cmx type and cluster type rows through the
 * database entity classes. It then registers six URL types with the node URL type manager and
 * calls an empty association step. initialize_41 writes only algorithm 3 and cluster type 1101,
 * and registerNotices loads notices from a data file. clearDB deletes every row from seven tables
 * over a connection the caller supplies, and the row helpers discard insert exceptions so one
 * failed row does not stop the rest.
 */
package com.hp.clustermonitor.install;

import com.hp.clustermonitor.database.ClusterAlgorithm;
import com.hp.clustermonitor.database.ClusterType;
import com.hp.clustermonitor.database.CmxType;
import com.hp.mx.core.nodemanager.DeviceUrlType;
import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.core.nodemanager.NodeUrlTypeManager;
import com.hp.mx.devtool.dbinit.RegisterDatNotices;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * <p>This class encompasses ClusterMonitor's initialization information.
 * Currently, this involves both the managed table objects and URL type
 * registrations. Each table's setup information is contained in a
 * distinct initXxxxx() method.
 */
public class AddClusterMonitor {

    /**
     * The caller owns the connection: this method neither commits nor closes it. Each delete has
     * no WHERE clause, so every row in each table is removed.
     */
    public static void clearDB(Connection pdbconn) throws SQLException {

        // One statement is reused for all seven deletes.
        Statement stmt = pdbconn.createStatement();

        // Deletes run top to bottom. If any one throws SQLException, the tables after it keep
        // their rows and the exception reaches the caller.
        stmt.executeUpdate("delete from clusterDeviceCmx");
        stmt.executeUpdate("delete from clusterInfo");
        stmt.executeUpdate("delete from clusterNodeInfo");
        stmt.executeUpdate("delete from cmEventText");
        stmt.executeUpdate("delete from clusterAlgorithm");
        stmt.executeUpdate("delete from clusterType");
        stmt.executeUpdate("delete from cmxType");

        stmt.close();
    }

    /**
     * <p>Add installation information specific to ClusterMonitor's initial
     * release to "REDWOOD."
     */
    public static void init_40() {
        // The console line is the only progress report, since the steps below return nothing and
        // report no per-row failure.
        System.out.println("AddClusterMonitor : initializing for 4.0");

        // Rows go in first. Cmx type rows name data-viewer keys such as compaq.hmma.cpuCmxDv that
        // registerRedwoodURLs registers next, though nothing here checks that link.
        addTableInits();
        registerRedwoodURLs();
        // Last step of the 4.0 sequence; it currently does nothing.
        registerAssociationInfo();
    }

    /**
     * Items that need to be initialised for Serviceguard support.
     */
    public static void initialize_41() {

        // initializing the ClusterAlgorithm for Serviceguard
        initAlgorithm(
                3, // id
                "com.hp.clustermonitor.identification.ServiceguardIdentification");

        // These are the same values as the 1101 row in addTableInits, and algorithm 3 above also
        // repeats that method. Running this after init_40 therefore repeats both inserts, any
        // exception from them is dropped by the helpers, and addPersistedMap is called again with
        // the same product id.
        initClusterType(1101, // clusterType     id
                "", // clusterDvUrlType
                "HP Serviceguard", // clusterProdId
                "HP Serviceguard", // Default Name
                "Hewlett-Packard", // clusterVendor
                "HP Serviceguard Cluster", // description
                "");

    }


    /**
     * <p>Add init rows to individual tables.
     */
    private static void addTableInits() {
        // table: clusterAlgorithm 

        initAlgorithm(
                1, // id
                "com.hp.clustermonitor.identification.CommonClusterIdentification");

        // Sequences 1, 2 and 3 are distinct. Besides the identification class name, the sequence
        // is the only value set on each algorithm row.
        initAlgorithm(
                2, // id
                "com.hp.clustermonitor.identification.CpqClusterIdentification");

        // Same row that initialize_41 inserts.
        initAlgorithm(
                3, // id
                "com.hp.clustermonitor.identification.ServiceguardIdentification");

        // table:cmxType

        initCmxType(
                1,                         // cmxType
                "MSCS",                     // cmxName
                "MSCS",                     // alias
                "MSCS",                     // description
                6,                             // deviceType
                23200,                         // clusterType
                2,                             // statusProp
                "ui/jsp/XeHdr.jsp?PageName=MscsCmxPropertySheet",                                 // Property applet URL.
                "compaq.hmma.mscsCmxDv",    // DataViewer Applet URL
                "",                         // Aggregation Applet URL
                "com.hp.clustermonitor.cmx.mscscmx.MSCScmx",
                1,
                0);

        // Cmx types 2 to 4 use device type 1 and cluster type 0. Types 1, 5 and 6 instead use
        // device type 6 with cluster type ids 23200, 23201 and 4, which are seeded further down.
        // The last two arguments are hasGlobalProperties and hasNodalProperties: 1 and 1 here,
        // while types 1, 4, 5 and 6 pass 1 and 0.
        initCmxType(
                2,                        // cmxType
                "Disk",                     // cmxName
                "Disk",                     // alias
                "Disk",                     // description
                1,                             // deviceType
                0,                             // clusterType
                2,                             // statusProp
                "ui/jsp/XeHdr.jsp?PageName=DiskCmxPropertySheet",
                "compaq.hmma.diskCmxDv",
                "ui/AggrDiskCmxDataViewer",
                "com.hp.clustermonitor.cmx.diskcmx.DiskCmx",
                1,
                1);

        // Mirrors type 2 except for the names, property page, data-viewer key, aggregation viewer
        // and support class.
        initCmxType(
                3,                        // cmxType
                "CPU",                     // cmxName
                "CPU",                     // alias
                "CPU",                     // description
                1,                             // deviceType
                0,                             // clusterType
                2,                             // statusProp
                "ui/jsp/XeHdr.jsp?PageName=CpuCmxPropertySheet",
                "compaq.hmma.cpuCmxDv",
                "ui/AggrCpuCmxDataViewer",
                "com.hp.clustermonitor.cmx.cpucmx.CpuCmx",
                1,
                1);

        // Its data-viewer key compaq.hmmo.WEBAGENT is not one of the URL types registered in this
        // class. Its aggregation URL is empty, as for types 1, 5 and 6.
        initCmxType(
                4,                        // cmxType
                "System",                 // cmxName
                "System",                 // alias
                "System",                 // description
                1,                         // deviceType
                0,                         // clusterType
                2,                         // statusProp
                "ui/jsp/XeHdr.jsp?PageName=EnvCmxPropertySheet",                                 // Property applet URL.
                "compaq.hmmo.WEBAGENT",    // DataViewer Applet URL
                "",                        // Aggregation Applet URL
                "com.hp.clustermonitor.cmx.envcmx.EnvCmx",
                1,
                0);


        // Cmx types 1, 5 and 6 are identical except for the id and the cluster type. This gives
        // one cmx row for each of the cluster type ids 23200, 23201 and 4, which share a product
        // id below.
        initCmxType(
                5,                         // cmxType
                "MSCS",                     // cmxName
                "MSCS",                     // alias
                "MSCS",                     // description
                6,                             // deviceType
                23201,                         // clusterType
                2,                             // statusProp
                "ui/jsp/XeHdr.jsp?PageName=MscsCmxPropertySheet",                                 // Property applet URL.
                "compaq.hmma.mscsCmxDv",    // DataViewer Applet URL
                "",                         // Aggregation Applet URL
                "com.hp.clustermonitor.cmx.mscscmx.MSCScmx",
                1,
                0);

        // Pairs with the cluster type 4 row inserted further down in this method.
        initCmxType(
                6,                         // cmxType
                "MSCS",                     // cmxName
                "MSCS",                     // alias
                "MSCS",                     // description
                6,                             // deviceType
                4,                             // clusterType
                2,                             // statusProp
                "ui/jsp/XeHdr.jsp?PageName=MscsCmxPropertySheet",                                 // Property applet URL.
                "compaq.hmma.mscsCmxDv",    // DataViewer Applet URL
                "",                         // Aggregation Applet URL
                "com.hp.clustermonitor.cmx.mscscmx.MSCScmx",
                1,
                0);

        // table:clusterType

        initClusterType(                23200,        // clusterType     id
                                        "",            // clusterDvUrlType
                                        "MSCS",        // clusterProdId
                                        "Microsoft Cluster Service",        // Default Name
                                        "Microsoft",            // clusterVendor
                                        "Microsoft Cluster Service",        // description
                                        "");

        // Ids 23200, 4 and 23201 carry identical text. The same product id therefore reaches
        // addPersistedMap three times.
        initClusterType(                4,        // clusterType    type
                                        "",            // clusterDvUrlType
                                        "MSCS",        // clusterProdId
                                        "Microsoft Cluster Service",        // Default Name
                                        "Microsoft",            // clusterVendor
                                        "Microsoft Cluster Service",        // description
                                        "");

        initClusterType(                23201,        // clusterType    type
                                        "",            // clusterDvUrlType
                                        "MSCS",        // clusterProdId
                                        "Microsoft Cluster Service",        // Default Name
                                        "Microsoft",            // clusterVendor
                                        "Microsoft Cluster Service",        // description
                                        "");

        // Ids 7 and 3604 form another pair with identical text and product id.
        initClusterType(                7,            // clusterType     type
                                        "",            // clusterDvUrlType
                                        "OVMS",        // clusterProdId
                                        "OpenVMS",        // Default Name
                                        "Hewlett-Packard",            // clusterVendor
                                        "OpenVMS Cluster system",        // description
                                        "");

        initClusterType(                3604,        // clusterType    type
                                        "",            // clusterDvUrlType
                                        "OVMS",        // clusterProdId
                                        "OpenVMS",        // Default Name
                                        "Hewlett-Packard",            // clusterVendor
                                        "OpenVMS Cluster system",        // description
                                        "");

        initClusterType(                16909,        // clusterType     type
                                        "",            // clusterDvUrlType
                                        "NSCUW7",        // clusterProdId
                                        "SCO UnixWare7 NonStop Clusters",        // Default Name
                                        "Hewlett-Packard",            // clusterVendor
                                        "HP SCO UnixWare7 NonStop Clusters",        // description
                                        "");

        // Ids 6 and 3602 share product id TCR_PS. Id 3603, just below, uses a different product id
        // and different text.
        initClusterType(                6,            // clusterType     type
                                        "",            // clusterDvUrlType
                                        "TCR_PS",        // clusterProdId
                                        "TruCluster Production Server",        // Default Name
                                        "Hewlett-Packard",            // clusterVendor
                                        "HP TruCluster Production Server",        // description
                                        "");

        initClusterType(                3602,        // clusterType    type
                                        "",            // clusterDvUrlType
                                        "TCR_PS",        // clusterProdId
                                        "TruCluster Production Server",        // Default Name
                                        "Hewlett-Packard",            // clusterVendor
                                        "HP TruCluster Production Server",        // description
                                        "");

        initClusterType(                3603,        // clusterType    type
                                        "",            // clusterDvUrlType
                                        "TruCluster",        // clusterProdId
                                        "TruCluster Server",        // Default Name
                                        "Hewlett-Packard",            // clusterVendor
                                        "HP TruCluster Server",        // description
                                        "");

        initClusterType(                23299,        // clusterType     type
                                        "",            // clusterDvUrlType
                                        "RAC",        // clusterProdId
                                        "Oracle RAC Cluster",        // Default Name
                                        "Hewlett-Packard",            // clusterVendor
                                        "Oracle RAC Cluster",        // description
                                        "");

        // Same row that initialize_41 writes. Of the 11 cluster type rows in this method, only 7
        // product ids are distinct.
        initClusterType(                1101,        // clusterType     type
                                        "",            // clusterDvUrlType
                                        "HP Serviceguard",  // clusterProdId
                                        "HP Serviceguard",        // Default Name
                                        "Hewlett-Packard",    // clusterVendor
                                        "HP Serviceguard Cluster",        // description
                                        "");

    }


    /**
     * Builds one ClusterAlgorithm entity from the sequence number and identification class name,
     * then inserts it.
     */
    private static void initAlgorithm(int sequence,
                                      String className) {

        ClusterAlgorithm insAlg = new ClusterAlgorithm();
        insAlg.setSequence(new Integer(sequence));
        insAlg.setClusterAlgorithmClassName(className);
        // Any exception from insert, checked or not, is discarded, so addTableInits continues with
        // the next row. The caller gets no sign that a row was not written.
        try {
            insAlg.insert();
        } catch (Exception e) {}

    }


    /**
     * Fills a ClusterType entity from the seven arguments in order and inserts it, then records
     * the product id with the default node sub-type mapper. Every caller passes empty strings for
     * both URL-type arguments.
     */
    private static void initClusterType
            (int cType, String clusterDvURLType, String prodId,
             String prodName, String vendor, String desc,
             String nodeDvURLType) {

        ClusterType insClTyp = new ClusterType();

        insClTyp.setClusterType(new Integer(cType));
        insClTyp.setClusterDvUrlType(clusterDvURLType);
        insClTyp.setClusterProdId(prodId);
        insClTyp.setClusterProdName(prodName);
        insClTyp.setClusterVendor(vendor);
        insClTyp.setDescription(desc);
        insClTyp.setNodeDvUrlType(nodeDvURLType);

        // Insert errors are ignored and the mapper step still runs, so the product id is passed on
        // even when no row was written.
        try {
            insClTyp.insert();
        } catch (Exception e) {}

        NodeSubTypeMapper subMapper = NodeSubTypeMapper.getDefaultMapper();
        subMapper.addPersistedMap(prodId);

    }


    /**
     * Copies thirteen positional arguments onto a CmxType entity and inserts it. Several
     * neighbouring parameters share a type, so a call with two swapped values still compiles and
     * simply stores them in the wrong fields.
     */
    private static void initCmxType
            (int cmxType, String cmxName, String alias,
             String desc, int deviceType, int cType,
             int statusProp, String propertyAppletUrl,
             String dataViewerAppletUrl, String aggAppletUrl,
             String supportClass, int hasGlobalProperties,
             int hasNodalProperties) {

        CmxType insCmx = new CmxType();

        insCmx.setCMXType(new Integer(cmxType));
        insCmx.setCMXName(cmxName);
        insCmx.setAlias(alias);
        insCmx.setDescription(desc);
        insCmx.setDeviceType(new Integer(deviceType));
        insCmx.setClusterType(new Integer(cType));
        insCmx.setStatusProp(new Integer(statusProp));
        insCmx.setPropertyApplet(propertyAppletUrl);
        insCmx.setDataViewerApplet(dataViewerAppletUrl);
        insCmx.setAggregationApplet(aggAppletUrl);
        insCmx.setDeviceSupportClass(supportClass);
        insCmx.setHasGlobalProperties(new Integer(hasGlobalProperties));
        insCmx.setHasNodalProperties(new Integer(hasNodalProperties));

        // As in the other helpers, a failed insert is swallowed and the method returns normally.
        try {
            insCmx.insert();
        } catch (Exception e) {}
    }


    /**
     * Cache for the local URL builder class. The first use in registerRedwoodURLs loads it, later
     * calls reuse it, and only its name is ever passed on.
     */
    static Class deviceUrlBuilderLocalClass;
    /**
     * Cache shared by the five data-viewer registrations: the first one loads the class and the
     * other four reuse it.
     */
    static Class deviceUrlBuilderCmDvClass;


    /**
     * Registers six URL types with the default NodeUrlTypeManager. Each gets the same numeric
     * argument 2, null as the third and sixth arguments, a page path and a builder class name, and
     * each returned type is then given an English link label.
     */
    private static void registerRedwoodURLs() {

        DeviceUrlType du = null;

        // The conditional loads the builder class only while the cache is null, and stores it. If
        // the class is missing, classForName throws an Error and none of the later registrations
        // run.
        du = NodeUrlTypeManager.getDefaultManager().registerUrlType(
                "compaq.hmma.CLUSTER_MONITOR",
                2,
                null,
                "/ui/jsp/CMLdrAplt.jsp?PageName=CMLdrAplt&viewid=0&clusterName=",
                (deviceUrlBuilderLocalClass == null ? deviceUrlBuilderLocalClass = classForName("com.hp.mx.core.nodemanager.DeviceUrlBuilderLocal") : deviceUrlBuilderLocalClass).getName(),
                null);
        // The DeviceUrlType returned by registration is labelled straight away under the en locale
        // key.
        du.setUrlLinkDisplay("en", "Cluster Monitor");

        // This registration and the four below share the CmDV builder class and the XeHdr.jsp
        // page; they differ only in key, PageName and label.
        du = NodeUrlTypeManager.getDefaultManager().registerUrlType(
                "compaq.hmma.clusterDv",
                2,
                null,
                "/ui/jsp/XeHdr.jsp?PageName=CmClusterDV&",
                (deviceUrlBuilderCmDvClass == null ? deviceUrlBuilderCmDvClass = classForName("com.hp.mx.core.nodemanager.DeviceUrlBuilderCmDV") : deviceUrlBuilderCmDvClass).getName(),
                null);
        du.setUrlLinkDisplay("en", "Cluster");

        du = NodeUrlTypeManager.getDefaultManager().registerUrlType(
                "compaq.hmma.clusterNodeDv",
                2,
                null,
                "/ui/jsp/XeHdr.jsp?PageName=CmNodeDV&",
                (deviceUrlBuilderCmDvClass == null ? deviceUrlBuilderCmDvClass = classForName("com.hp.mx.core.nodemanager.DeviceUrlBuilderCmDV") : deviceUrlBuilderCmDvClass).getName(),
                null);
        du.setUrlLinkDisplay("en", "Cluster Node");

        // This key matches the data-viewer value of cmx types 1, 5 and 6.
        du = NodeUrlTypeManager.getDefaultManager().registerUrlType(
                "compaq.hmma.mscsCmxDv",
                2,
                null,
                "/ui/jsp/XeHdr.jsp?PageName=CmMscsDV&",
                (deviceUrlBuilderCmDvClass == null ? deviceUrlBuilderCmDvClass = classForName("com.hp.mx.core.nodemanager.DeviceUrlBuilderCmDV") : deviceUrlBuilderCmDvClass).getName(),
                null);
        du.setUrlLinkDisplay("en", "MSCS");

        // Matches the data-viewer key of cmx type 3.
        du = NodeUrlTypeManager.getDefaultManager().registerUrlType(
                "compaq.hmma.cpuCmxDv",
                2,
                null,
                "/ui/jsp/XeHdr.jsp?PageName=CmNodeCpuDV&",
                (deviceUrlBuilderCmDvClass == null ? deviceUrlBuilderCmDvClass = classForName("com.hp.mx.core.nodemanager.DeviceUrlBuilderCmDV") : deviceUrlBuilderCmDvClass).getName(),
                null);
        du.setUrlLinkDisplay("en", "CPU");

        // Matches the data-viewer key of cmx type 2.
        du = NodeUrlTypeManager.getDefaultManager().registerUrlType(
                "compaq.hmma.diskCmxDv",
                2,
                null,
                "/ui/jsp/XeHdr.jsp?PageName=CmNodeDiskDV&",
                (deviceUrlBuilderCmDvClass == null ? deviceUrlBuilderCmDvClass = classForName("com.hp.mx.core.nodemanager.DeviceUrlBuilderCmDV") : deviceUrlBuilderCmDvClass).getName(),
                null);
        du.setUrlLinkDisplay("en", "Disk");
    }

    /**
     *   Registers the Notices against the cmxinit.dat
     **/
    public static void registerNotices() {

        // Neither init_40 nor initialize_41 calls this, so it runs only when invoked on its own.
        System.out.println("REDWOOD : Registering ClusterMonitor notices");

        RegisterDatNotices objRegisterNotices = new RegisterDatNotices();

        // The data file is named only by this relative string; locating it is left to
        // RegisterDatNotices.
        objRegisterNotices.buildNotices("cmxinit.dat");

    }


    /**
     * Called last by init_40; its body is empty.
     */
    private static void registerAssociationInfo() {
        // Nothing to register.
    }

    /* Loads a class by name; a missing class is reported as a linkage error. */
    static Class classForName(final String className) {
        // Class.forName with a single argument also initializes the class it loads.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // The original ClassNotFoundException becomes the cause, and the unchecked error means
            // callers need no checked handler. initCause returns Throwable, hence the cast.
            throw (NoClassDefFoundError)
                    new NoClassDefFoundError().initCause(ex);
        }
    }
}
