/*
 * Registers a fixed set of device URL types with the default NodeUrlTypeManager and gives each one
 * an English link label. Every entry follows the same two steps. First, registerUrlType returns a
 * DeviceUrlType. Then setUrlLinkDisplay is called on that returned object, so each label call
 * depends on registerUrlType returning a non-null value. The class holds no state of its own; all
 * registrations go to whatever manager getDefaultManager returns. Of the three versioned methods,
 * two do nothing and one repeats a single registration from the base list.
 */
package com.hp.mx.devtool.dbinit;

import com.hp.mx.core.nodemanager.DeviceUrlType;
import com.hp.mx.core.nodemanager.NodeUrlTypeManager;

/**
 * Static class that initializes manual url types.
 */
public class InitUrlTypes
{
    /**
     * Register the URL types
     */
    public static void registerUrlTypes()
    {
        // One local is reused for every registration; it only holds the latest result long enough
        // to set that type's display label.
        DeviceUrlType u;

        // The builder class is given here as a string literal, while later calls use
        // Class.getName(). The compiler does not check a literal, so renaming or moving the
        // builder class would not break the build but would leave this name stale. The fourth
        // argument is empty for both hmmd types.
        u = NodeUrlTypeManager.getDefaultManager().registerUrlType("compaq.hmmd.MANAGEMENTPROCESSOR",2,null ,"","com.hp.mx.core.nodemanager.DeviceUrlBuilderRemote",null);
        // Because u is overwritten by the next registration, each label call must stay directly
        // after its own registerUrlType, or the label would land on the wrong type.
        u.setUrlLinkDisplay("en","Remote Insight");

        // Uses a different builder class from every hmmo entry. registerUrlTypes_41 registers this
        // key again with identical arguments and the same label.
        u = NodeUrlTypeManager.getDefaultManager().registerUrlType("compaq.hmmd.REMOTECONSOLE",2,null ,"",com.hp.mx.core.nodemanager.DeviceUrlBuilderFromCompleteUrl.class.getName(),null);
        u.setUrlLinkDisplay("en","Remote Console");

        // From here on, each hmmo entry passes the remote builder class and a path string starting
        // with ":2301/". Between entries only the key, the path, the label and sometimes the last
        // argument change.
        u = NodeUrlTypeManager.getDefaultManager().registerUrlType("compaq.hmmo.SURVEY",2,null ,":2301/SURVEY",com.hp.mx.core.nodemanager.DeviceUrlBuilderRemote.class.getName(),null);
        u.setUrlLinkDisplay("en","Configuration History Reports (Survey Utility)");

	// This is one of only three registrations here that pass a non-null last argument; the others
	// are DMIAGENT and vcagent.
	u = NodeUrlTypeManager.getDefaultManager().registerUrlType("compaq.hmmo.WEBAGENT",2,null ,":2301/WEBAGENT/index.tpl",com.hp.mx.core.nodemanager.DeviceUrlBuilderRemote.class.getName(),"compaq.hmma.InsightAgentStatus");
        u.setUrlLinkDisplay("en","Insight Management Agents");

	u = NodeUrlTypeManager.getDefaultManager().registerUrlType("compaq.hmmo.DMIAGENT",2,null ,":2301/DMIAGENT/index.tpl",com.hp.mx.core.nodemanager.DeviceUrlBuilderRemote.class.getName(),"compaq.hmma.DMIStatus");
        // Shares its English label with WEBAGENT, so both link types show the same text.
        u.setUrlLinkDisplay("en","Insight Management Agents");

	u = NodeUrlTypeManager.getDefaultManager().registerUrlType("compaq.hmmo.cica",2,null ,":2301/CICA/clindex.htm",com.hp.mx.core.nodemanager.DeviceUrlBuilderRemote.class.getName(),null);
        u.setUrlLinkDisplay("en","Intelligent Cluster Administrator");

	u = NodeUrlTypeManager.getDefaultManager().registerUrlType("compaq.hmmo.WEBDMIAG",2,null ,":2301/WEBDMIAG/index.tpl",com.hp.mx.core.nodemanager.DeviceUrlBuilderRemote.class.getName(),null);
        u.setUrlLinkDisplay("en","Insight Manager LC");

	u = NodeUrlTypeManager.getDefaultManager().registerUrlType("compaq.hmmo.WEBDFWAG",2,null ,":2301/WEBDFWAG",com.hp.mx.core.nodemanager.DeviceUrlBuilderRemote.class.getName(),null);
        u.setUrlLinkDisplay("en","Diagnostics");

	u = NodeUrlTypeManager.getDefaultManager().registerUrlType("compaq.hmmo.CPMAGENT",2,null ,":2301/CPMAGENT/FIndex.TPL",com.hp.mx.core.nodemanager.DeviceUrlBuilderRemote.class.getName(),null);
        u.setUrlLinkDisplay("en","Power Management Agents");

	u = NodeUrlTypeManager.getDefaultManager().registerUrlType("compaq.hmmo.DFW",2,null ,":2301/DFW",com.hp.mx.core.nodemanager.DeviceUrlBuilderRemote.class.getName(),null);
        u.setUrlLinkDisplay("en","Remote Diagnostics");

	// The key and path here are lowercase, while most neighbours use uppercase, so any lookup that
	// compares keys exactly must use this same casing.
	u = NodeUrlTypeManager.getDefaultManager().registerUrlType("compaq.hmmo.avag",2,null ,":2301/avag",com.hp.mx.core.nodemanager.DeviceUrlBuilderRemote.class.getName(),null);
        u.setUrlLinkDisplay("en","Availability Agents");

	u = NodeUrlTypeManager.getDefaultManager().registerUrlType("compaq.hmmo.SECUREPATH",2,null ,":2301/SECUREPATH/index.tpl",com.hp.mx.core.nodemanager.DeviceUrlBuilderRemote.class.getName(),null);
        u.setUrlLinkDisplay("en","SANworks Secure Path Management");

	u = NodeUrlTypeManager.getDefaultManager().registerUrlType("compaq.hmmo.TSMC",2,null ,":2301/TSMC",com.hp.mx.core.nodemanager.DeviceUrlBuilderRemote.class.getName(),null);
        u.setUrlLinkDisplay("en","Tape Storage Management Console");

	u = NodeUrlTypeManager.getDefaultManager().registerUrlType("compaq.hmmo.swvr",2,null ,":2301/swvr",com.hp.mx.core.nodemanager.DeviceUrlBuilderRemote.class.getName(),null);
        u.setUrlLinkDisplay("en","SANworks Virtual Replicator");

	u = NodeUrlTypeManager.getDefaultManager().registerUrlType("compaq.hmmo.ConfigReport",2,null ,":2301/ConfigReport",com.hp.mx.core.nodemanager.DeviceUrlBuilderRemote.class.getName(),null);
        u.setUrlLinkDisplay("en","Tru64 UNIX Configuration Report");

	u = NodeUrlTypeManager.getDefaultManager().registerUrlType("compaq.hmmo.SysMan_Home_Page",2,null ,":2301/SysMan_Home_Page",com.hp.mx.core.nodemanager.DeviceUrlBuilderRemote.class.getName(),null);
        u.setUrlLinkDisplay("en","Tru64 UNIX SysMan");

	u = NodeUrlTypeManager.getDefaultManager().registerUrlType("compaq.hmmo.GSview",2,null ,":2301/GSview/default.htm",com.hp.mx.core.nodemanager.DeviceUrlBuilderRemote.class.getName(),null);
        u.setUrlLinkDisplay("en","GS Platform Discovery");

	// DCLShow is registered here with a bare path, and again at the end of this method under the
	// same key with a longer page path.
	u = NodeUrlTypeManager.getDefaultManager().registerUrlType("compaq.hmmo.DCLShow",2,null ,":2301/DCLShow",com.hp.mx.core.nodemanager.DeviceUrlBuilderRemote.class.getName(),null);
        u.setUrlLinkDisplay("en","OpenVMS DCL Show Commands");

	u = NodeUrlTypeManager.getDefaultManager().registerUrlType("compaq.hmmo.DCLSet",2,null ,":2301/DCLSet",com.hp.mx.core.nodemanager.DeviceUrlBuilderRemote.class.getName(),null);
        u.setUrlLinkDisplay("en","OpenVMS DCL Set Commands");

	u = NodeUrlTypeManager.getDefaultManager().registerUrlType("compaq.hmmo.XFC",2,null ,":2301/XFC",com.hp.mx.core.nodemanager.DeviceUrlBuilderRemote.class.getName(),null);
        u.setUrlLinkDisplay("en","OpenVMS Extended File Cache");

	u = NodeUrlTypeManager.getDefaultManager().registerUrlType("compaq.hmmo.USB",2,null ,":2301/USB",com.hp.mx.core.nodemanager.DeviceUrlBuilderRemote.class.getName(),null);
        u.setUrlLinkDisplay("en","OpenVMS Universal System Bus");

	u = NodeUrlTypeManager.getDefaultManager().registerUrlType("compaq.hmmo.AM",2,null ,":2301/AM",com.hp.mx.core.nodemanager.DeviceUrlBuilderRemote.class.getName(),null);
        u.setUrlLinkDisplay("en","OpenVMS Availability Manager");

	// Like GSview, Sid and the agent entries, this path ends in a file name rather than a bare
	// segment.
	u = NodeUrlTypeManager.getDefaultManager().registerUrlType("compaq.hmmo.cmdscriptwin",2,null ,":2301/cmdscriptwin/cswdefault.htm",com.hp.mx.core.nodemanager.DeviceUrlBuilderRemote.class.getName(),null);
        u.setUrlLinkDisplay("en","SANworks Command Scripter");

	u = NodeUrlTypeManager.getDefaultManager().registerUrlType("compaq.hmmo.RTR",2,null ,":2301/RTR",com.hp.mx.core.nodemanager.DeviceUrlBuilderRemote.class.getName(),null);
        u.setUrlLinkDisplay("en","OpenVMS Reliable Transaction Router");

	u = NodeUrlTypeManager.getDefaultManager().registerUrlType("compaq.hmmo.Sid",2,null ,":2301/Sid/Partitions.html",com.hp.mx.core.nodemanager.DeviceUrlBuilderRemote.class.getName(),null);
        u.setUrlLinkDisplay("en","Server Instance Data");

	u = NodeUrlTypeManager.getDefaultManager().registerUrlType("compaq.hmmo.Fibre",2,null ,":2301/Fibre",com.hp.mx.core.nodemanager.DeviceUrlBuilderRemote.class.getName(),null);
        u.setUrlLinkDisplay("en","StorageWorks SAN Interconnect Management");

	u = NodeUrlTypeManager.getDefaultManager().registerUrlType("compaq.hmmo.EBS",2,null ,":2301/EBS",com.hp.mx.core.nodemanager.DeviceUrlBuilderRemote.class.getName(),null);
        u.setUrlLinkDisplay("en","StorageWorks Tape Controller Management");

	// Each new entry only needs a unique key, a path and a label in this same two-line pattern;
	// the order of entries does not matter, except for repeated keys such as DCLShow.
	u = NodeUrlTypeManager.getDefaultManager().registerUrlType("compaq.hmmo.CIPRaM",2,null ,":2301/CIPRaM",com.hp.mx.core.nodemanager.DeviceUrlBuilderRemote.class.getName(),null);
        u.setUrlLinkDisplay("en","Intelligent Power and Rack Manager");

	u = NodeUrlTypeManager.getDefaultManager().registerUrlType("compaq.hmmo.AXL300",2,null ,":2301/AXL300",com.hp.mx.core.nodemanager.DeviceUrlBuilderRemote.class.getName(),null);
        u.setUrlLinkDisplay("en","AXL300 Accelerator PCI Card");

//      SHC: System Healthcheck
	u = NodeUrlTypeManager.getDefaultManager().registerUrlType("compaq.hmmo.shc",2,null ,":2301/shc",com.hp.mx.core.nodemanager.DeviceUrlBuilderRemote.class.getName(),null);
        // The label is set only for the "en" locale, as in every other entry in this file.
        u.setUrlLinkDisplay("en","System Healthcheck");

//      VCAGENT: Version Control Agent
	u = NodeUrlTypeManager.getDefaultManager().registerUrlType("compaq.hmmo.vcagent",2,null ,":2301/vcagent",com.hp.mx.core.nodemanager.DeviceUrlBuilderRemote.class.getName(),"compaq.hmma.swStatus");
        // vcagent passes a last argument, as WEBAGENT and DMIAGENT do; every other entry passes
        // null there.
        u.setUrlLinkDisplay("en","Version Control Agent");

//      DCLShow re-registered with its full page path
        u = NodeUrlTypeManager.getDefaultManager().registerUrlType("compaq.hmmo.DCLShow",2,null ,":2301/DCLShow/eng/dclshow.html",com.hp.mx.core.nodemanager.DeviceUrlBuilderRemote.class.getName(),null);
        u.setUrlLinkDisplay("en","OpenVMS DCL Show Commands");

        // Nothing in this method catches exceptions, so an exception from the manager propagates
        // to the caller and skips every registration after it.
        return;
    } // end of registerUrlTypes

    /**
     * For version 3.2 URL's
     */
    public static void registerUrlTypes_32()
    {
        // Registers nothing; calling this has no effect.
        return;
    }
        
    /**
     * For version 4.0 URL's
     */
    public static void registerUrlTypes_40()
    {
        // Registers nothing; calling this has no effect.
        return;
    }
        
    /**
     * For version 4.1 URL's
     */
    public static void registerUrlTypes_41()
    {
        // Same reusable-local pattern as the base method, for a single entry.
        DeviceUrlType u;

        // Repeats the REMOTECONSOLE registration from registerUrlTypes with the same key, builder
        // class and arguments, then sets the same label.
        u = NodeUrlTypeManager.getDefaultManager().registerUrlType("compaq.hmmd.REMOTECONSOLE",2,null ,"",com.hp.mx.core.nodemanager.DeviceUrlBuilderFromCompleteUrl.class.getName(),null);
        u.setUrlLinkDisplay("en","Remote Console");

        return;
    }
}
