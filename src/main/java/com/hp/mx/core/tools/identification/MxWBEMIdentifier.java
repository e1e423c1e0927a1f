package com.hp.mx.core.tools.identification;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.controllers.MxWMIProxyController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.wmiproxymanager.MxUndefinedWMIProxyException;
import com.hp.mx.core.wmiproxymanager.MxWMIProxy;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.nodesecurity.MxCredential;
import com.hp.mx.nodesecurity.MxDefaultCredential;
import com.hp.mx.nodesecurity.MxNodeAccessController;
import com.hp.mx.nodesecurity.MxNodeAccessControllerFactory;
import com.hp.mx.nodesecurity.MxNodeSecurityHandler;
import com.hp.mx.nodesecurity.MxProtocolException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxKeystore;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import org.snia.wbem.client.CIMClient;

/**
 * Class to support identification of devices using WBEM protocol.
 */
public class MxWBEMIdentifier
    extends BaseIdentifier
{
    static ResourceBundle res = ResourceBundle
            .getBundle("com.hp.mx.core.tools.identification.wbem");

    // WBEM Debug settings
    public static DebugSubsystem wbemDebug = DebugOutput
            .getDebugSubsystem("WBEMIdentification", "WBEM/WMI debugs " //$NON-NLS-1$ //$NON-NLS-2$
            );

    public static final String PROTOCOL_SUPPORT_ATTR = "ProtocolSupport"; //$NON-NLS-1$

    final String TRUST_STORE_NAME = "hp.keystore";

    final String CIM_PROPERTIES_NAME = "cimclient.properties";

    final String WBEM_COLLECTOR_CONFIG_NAME = "mxwbemcollector.xml";

    final String HW_SERIALNUMBER_ATTR = "SerialNumber"; //$NON-NLS-1$

    public static final String CHASSISTYPES = "ChassisTypes"; //$NON-NLS-1$

    public static final String IDENTIFYINGNUMBER = "IdentifyingNumber"; //$NON-NLS-1$

    final String WBEMVERSION = "1.0";

    public static final String OS_DESCRIPTION_ATTR = "OSDescription"; //$NON-NLS-1$

    private static final String WBEMQUERY = "wbemquery";

    private static MxWBEMCollectorParser m_collectParser = null;

    private static Boolean m_isInitialized = Boolean.FALSE; // only initialized once.

    private MxWBEMConnect m_connect = null;

    private List m_credList = null; // list of user:password pairs to try

    private String m_hostOrIP = null; // it is the node IP

    private String m_proxy = null; // it is the proxy IP associated with this node IP

    private String myName = null;

    private String myClassName = null;

    protected String myThreadIdentifier = "";

    private String curUser = null;

    private String curPassWd = null;

//  vars for hw info only, for now ..
    private String m_devType = null;
    private String m_devSubType = null;
    private String m_devModel = null;
    private String m_devSN = null;
    private String m_WBEMVersion = null;
    private MxNode zm_device = null;
    private String m_devChassis = null;
    public static int wbemTimeout = 2 * 60; // 2 mins, in seconds ...

    boolean bQueryEnd = false;

    //To only set defvalue or attr from device
    private DeviceIdentificationData m_myDevState = null;

    /**
     * Constructor.
     */
    public MxWBEMIdentifier()
    {
        super();
        m_connect = null;
        // Only the first instance reads the collector configuration, sets the SSL system
        // properties and reads the timeout. Later instances reuse the static parser and timeout.
        synchronized (m_isInitialized)
        {
            if (m_isInitialized.equals(Boolean.FALSE))
            {
                initializeConfigFile();
                m_isInitialized = Boolean.TRUE;
                try
                {
                    String str = GlobalSettings.getProperty("WBEMTimeOut", "120"); 
                    // A value that is not a number keeps the previous wbemTimeout (120 s by
                    // default), and the failure is only logged.
                    wbemTimeout = Integer.parseInt(str);
                } catch(Exception e)
                {
                    DebugOutput.log(wbemDebug,5,"MxWBEMIdentifier: globalsettings.WBEMTimeOut error");
                }
                DebugOutput.log(wbemDebug,10,"MxWBEMIdentifier:"+m_isInitialized + "; WBEMTimeOut=" + wbemTimeout +"(sec)");                
            }
        }
    }

    /**
     * Does the WBEM identification of a device and stores the device data in the state object.
     * @param deviceObject MxNode holding existing or default data.
     * @param stateObject receives the identification data
     */
    public void identifyNode(MxNode deviceObject, DeviceIdentificationData stateObject)
    {
        long proxyId = 0; // from node, default is zero.
        int wbem = 0;
        boolean bGoFindOne = false;
        MxWMIProxy wmiProxy = null; // it is the proxy assigned to this node.
        String proxyIP = null;
        long startTime = 0;
        long endTime = 0;
        //check if WBEM enabled ...
        String snmpEnabled = GlobalSettings.getProperty("wbemEnableState", "enabled");
        // Only the exact value "enabled" lets identification run. A missing setting counts as
        // enabled.
        if(!(snmpEnabled.equals("enabled")))
        {
           wbemDebug.log(20, "WBEM Protocol Detection skipped (WBEM DISABLED GLOBALLY)  " + dbgIdStr); 
           return;         
        }
        m_myDevState = stateObject;
        m_hostOrIP = deviceObject.getWorkingAddress();

        // A null or empty working address falls back to the standard device name.
        if (m_hostOrIP == null || m_hostOrIP.length() <= 0)
        {
            m_hostOrIP = deviceObject.getDeviceNameStandard();
        }
        
        proxyId = deviceObject.getWmiProxyID();
        startTime = System.currentTimeMillis(); 

        DebugOutput.log(wbemDebug,10,"MxWBEMIdentifier:identifyNode device="+ m_hostOrIP + "; proxyId="+proxyId+": starttime="+startTime);
        m_connect = new MxWBEMConnect();
        m_connect.setManagedSystem(m_hostOrIP);
        
        if (proxyId > 0) 
        {
            // An id that no longer resolves to a proxy is treated as no proxy (id 0).
            wmiProxy = getWmiProxy(proxyId);
            if (wmiProxy != null)
            {
                proxyIP = wmiProxy.getWmiProxyIP();
            }else{
                proxyId = 0;
            }
        }

        MxCredential nodeCred = MxNodeSecurityHandler.getWBEMCredential(deviceObject);
        String nodeWbemUser = null;
        String nodeWbemPass = null;
        if((null != nodeCred)) 
        {
            nodeWbemUser = nodeCred.getUsername();
            nodeWbemPass = nodeCred.getPassword();
        }

        // First try the stored WBEM user/password of this device through its
        // previously attached wmiproxy
        MxDefaultCredential cred = null;
        // The stored credential is tried only when both user and password are non-empty. It goes
        // through the stored proxy, or direct if there is none.
        if(nodeWbemUser != null && nodeWbemUser.length() > 0 &&
                nodeWbemPass != null && nodeWbemPass.length()>0)
        {
             cred = new MxDefaultCredential("wbem", nodeWbemUser,nodeWbemPass);             
             wbem = wbemPing(m_hostOrIP,wmiProxy,cred);
        }
        
        // Next step is try all known WBEM credentials and see if any work.
        if(wbem != 1)
        {
            // If failed, then we have to assume the previous proxy may no longer be reachable and perform another viable proxy search
            if(wmiProxy != null)
            {
                // The stored proxy is dropped before the default credentials are retried. This
                // makes the retry go directly to the device, and the proxy search below then
                // chooses afresh.
                wmiProxy = null;  // invalidate the nodes WMI proxy as it may no longer work with this device 
            }

            if(proxyIP != null)
            {
                proxyIP = null;
            }

            proxyId = 0;  // invalidate the nodes WMI proxy as it may no longer work with this device
            m_credList = getDefaultCredential("wbem"); // get the default credentials
            if(cred!= null && m_credList != null)
            {
                // The device's own stored credential is appended to the defaults and retried last.
                // It joins only when a default list exists, so a null default list means it is not
                // retried.
                m_credList.add(cred);
            }
            
            if (m_credList != null && m_credList.size() > 0)
            {
                // This ping is direct (null proxy). Only if it fails are the proxies tried, one by
                // one, each with the whole credential list.
                wbem = wbemPing(m_hostOrIP,null, m_credList);
                if(wbem !=1)
                {
                    //wbem safe failure, need to try wmiproxy one by one
                    wmiProxy = findWMIProxy();
                    if(wmiProxy != null)
                    {
                        proxyId = wmiProxy.getGUID().getLUID();
                        proxyIP = wmiProxy.getWmiProxyIP();
                        // findWMIProxy returns a proxy only after wbemPing succeeded through it.
                        // That success leaves the working user, password and proxy in m_connect,
                        // so the ping result counts as already passed here.
                        wbem = 1;
                        DebugOutput.log(wbemDebug,20,"MxWBEMIdentifier:identifyNode FOUND proxy="+proxyIP+" for device="+m_hostOrIP);
                    }else
                    {
                        DebugOutput.log(wbemDebug,20,"MxWBEMIdentifier:identifyNode NO proxy FOUND for device="+m_hostOrIP);
                        wbem = 0;
                    }
                }
           }else
           {
                DebugOutput.log(wbemDebug,10,"MxWBEMIdentifier:Identification USER:PASSWORD list EMPTY for device="+m_hostOrIP);
           }
        }
        
        // Manipulate all the settings based on the findings of the WBEM ping tests.
        // Store the working user name/password; when it differs from the default
        // WBEM user name/password, turn off the node's WBEM defaults mask.
        if ( wbem == 1)
        {
            DebugOutput.log(wbemDebug,10,"MxWBEMIdentifier:identifyNode WBEM enabled device="+ m_hostOrIP +"; proxyIP="+proxyIP+": Disc= "+(System.currentTimeMillis()-startTime));
            MxNodeSecurityHandler.setWbemUserName(deviceObject, m_connect.getUser());
            MxNodeSecurityHandler.setWbemPassword(deviceObject, m_connect.getPasswd());

            // The user and password that worked are read back from m_connect. Whichever ping
            // succeeded last set them there. If either differs from the global WBEM defaults, both
            // WBEM bits of the node's defaults mask are cleared.
            if (!MxNodeSecurityHandler.getDefaultWbemUserName().equals(m_connect.getUser())|| 
                    !MxNodeSecurityHandler.getDefaultWbemPassword().equals(m_connect.getPasswd())) 
            {
                deviceObject.setDefaultsMask(false, 128); //turn off defaultMask for WBEM
                deviceObject.setDefaultsMask(false, 64); //turn off defaultMask for WBEM
            }
            
            if ( !deviceObject.getIsProtocolSupported(MgmtProtoType_t.WBEM_PROTO) )
            {
                deviceObject.addProtocolSupport(MgmtProtoType_t.WBEM_PROTO, WBEMVERSION);
            }
            //Since node is reachable, we can attach the proxy, or set proxy invalid => 0                 
            if(proxyId > 0)
            {
                deviceObject.setWmiProxyID(proxyId); // assigned wmiproxy to this node!
                m_proxy = proxyIP;
                m_connect.setProxy(proxyIP);
            }else{
                deviceObject.setWmiProxyID(0);
                m_proxy = null;
            }
            try
            {
                // The node is saved before the queries run. A save failure is only logged, and
                // identification continues.
                MxNodeController.getDefaultControllerNoEx().modifyNode(
                        new MxCoreTransaction(), deviceObject, false);
            } 
            catch (MxException ex1)
            {
                wbemDebug.exception(ex1);
            }
            
            // Identification uses m_connect as left by the successful ping, including its user,
            // password and proxy. It must run before the disconnect below.
            Identification(deviceObject);
            DebugOutput.log(wbemDebug,10,"MxWBEMIdentifier:identifyNode WBEM enabled device="+ m_hostOrIP +"; proxyIP="+proxyIP+": Disc+ID = "+(System.currentTimeMillis()- startTime));
        }else{
            DebugOutput.log(wbemDebug,10,"MxWBEMIdentifier:identifyNode NOT WBEM enabled device="+m_hostOrIP+": Disc= "+(System.currentTimeMillis()-startTime));                                                                
            proxyId=0;
            //this node does not support WBEM protocol.
            deviceObject.removeProtocolSupport(MgmtProtoType_t.WBEM_PROTO);
            deviceObject.setWmiProxyID(proxyId);
            try
            {
                MxNodeController.getDefaultControllerNoEx().modifyNode(
                        new MxCoreTransaction(), deviceObject, false);
            } 
            catch (MxException ex1)
            {
                wbemDebug.exception(ex1);
            }
        }

        // close connection
        if(m_connect != null)
        {
            // The connection and state object are cleared, so any later call to
            // setDeviceParameters or setSWAttribute from outside identifyNode would find
            // m_myDevState null.
            m_connect.disconnect();
        }
        m_connect = null;
        m_myDevState = null;
        return;
    }
    
    //return the first working proxy to m_connect
    //Algo: try each proxy with all credentials until one is successful
    // (1) if return null, device is wbem not enabled
    // (2) if return not null, the working connection settings are kept in m_connect
    public MxWMIProxy findWMIProxy()
    {
         MxWMIProxy wmiproxy = null;
         long start = System.currentTimeMillis();

         int i = 0;

         List list = getWmiProxyList();
         // A null or empty proxy list returns null, so the device is treated as not WBEM enabled.
         if((list!=null)&&(list.size()>0))
         {
             Iterator itr = list.iterator();
             while(itr.hasNext())
             {
                 i++;
                 wmiproxy = (MxWMIProxy)itr.next();
                 DebugOutput.log(wbemDebug,25,"MxWBEMIdentifier:findWMIProxy wmiproxy=" + wmiproxy.getWmiProxyIP());
                 if(wbemPing(m_hostOrIP,wmiproxy,m_credList)==1)
                 {
                     break;
                 }
                 // The variable is reset after each failure, so running out of proxies returns
                 // null rather than the last proxy tried.
                 wmiproxy=null;
             }
         }

         DebugOutput.log(wbemDebug,10,"MxWBEMIdentifier:findWMIProxy for device="+m_hostOrIP+
                 ": try= "+i+" times: totaltime= "+(System.currentTimeMillis()- start));
         return wmiproxy;         
    }
    /**
     * Runs the configured WBEM queries against the device and stores the results.
     * @param curNode, device
     */
    public void Identification(MxNode curNode) 
    { 
        long start = System.currentTimeMillis();

        try
        {
            initDeviceParameters();
            bQueryEnd = false;
            searchAndQuery(curNode,m_collectParser.getWbemQueries());             
            // set device parameters here after all query done one by one
            setDeviceParameters();
            DebugOutput.log(wbemDebug,10,"MxWBEMIdentifier:Identification DONE on device="+m_hostOrIP+" with user="+m_connect.getUser()+
                    ";totaltime="+(System.currentTimeMillis() - start)+"(msec)");
            
        } catch (Exception e)
        {
            DebugOutput.log(wbemDebug,5,"MxWBEMIdentifier:Identification FAILED on device="+m_hostOrIP+ " err=" +e.getMessage());
        }
    }
    
    /**
     * initializes CIM properties and truststore  
     * also initializes by reading the collector config file
     * This should be done only once.
     */
    private void initializeConfigFile()
    {
        // default to the current directory
        String collectorFN = "." + File.separator + WBEM_COLLECTOR_CONFIG_NAME;
        String cimpropertyFN = "." + File.separator + CIM_PROPERTIES_NAME;
        String truststoreFN = "." + File.separator + TRUST_STORE_NAME;
        try
        {
            File collectorconfFile;
            collectorconfFile = MxPathProperty.getExpandedFilePath("IDENTIFICATION",WBEM_COLLECTOR_CONFIG_NAME);
            // A missing configured file falls back to the name in the current directory. An
            // IOException resets all three names to that fallback.
            if (!(collectorconfFile.exists()))
            {
                collectorFN = "." + File.separator + WBEM_COLLECTOR_CONFIG_NAME;
            } else
            {
                collectorFN = collectorconfFile.getCanonicalPath();
            }

            File cimpropertyFile;
            cimpropertyFile = MxPathProperty.getExpandedFilePath("IDENTIFICATION",CIM_PROPERTIES_NAME);
            if (!(cimpropertyFile.exists()))
            {
                cimpropertyFN = "." + File.separator + CIM_PROPERTIES_NAME;
            } else
            {
            	cimpropertyFN = cimpropertyFile.getCanonicalPath();
            }

            File truststorefile = MxPathProperty.getExpandedFilePath("CERTSTOR",TRUST_STORE_NAME);
            try
            {
                truststoreFN = truststorefile.getCanonicalPath();
            } catch (IOException ex)
            {
                // If the canonical path cannot be resolved, the absolute path is used. The trust
                // store is not checked for existence, unlike the two files above.
                truststoreFN = truststorefile.getAbsolutePath();
            }
            
        } catch (IOException io)
        {
            collectorFN = "." + File.separator + WBEM_COLLECTOR_CONFIG_NAME;
            cimpropertyFN = "." + File.separator + CIM_PROPERTIES_NAME;
            truststoreFN = "." + File.separator + TRUST_STORE_NAME;
            DebugOutput.log(wbemDebug, 5,"MxWBEMIdentifier:initializeConfigFile() io=" + io.getMessage()); //$NON-NLS-1$
        }

        // These are JVM-wide system properties, so every SSL and CIM client in the process sees
        // them. The same file serves as both trust store and key store.
        System.setProperty( "org.snia.wbem.cimom.properties",cimpropertyFN);
        System.setProperty("javax.net.ssl.trustStore", truststoreFN);
        System.setProperty("javax.net.ssl.keyStore", truststoreFN);
        String ksPass = new String(MxKeystore.getDefaultKeyStore().getKeystorePassword());
        System.setProperty("javax.net.ssl.keyStorePassword",ksPass);

        DebugOutput.log(wbemDebug, 25,"MxWBEMIdentifier:initializeConfigFile() truststore file name =" + truststoreFN);
        DebugOutput.log(wbemDebug, 25,"MxWBEMIdentifier:initializeConfigFile() cimclient file name =" + cimpropertyFN);
        DebugOutput.log(wbemDebug, 25,"MxWBEMIdentifier:initializeConfigFile() collector config file name =" + collectorFN);
 
        m_collectParser = new MxWBEMCollectorParser(collectorFN);
        // The queries are parsed once into the static parser. Every identification walks this same
        // list and stores its results into these shared elements.
        m_collectParser.parseAndBuild(m_collectParser.getRootElement(), WBEMQUERY, m_collectParser.getWbemQueries());
    }

    /**
     * initializes and resets the state of the device, clears attribute values 
     */
    public void initDeviceParameters()
    {
        // The serial number and WBEM version are not reset here, so values from an earlier device
        // stay.
        m_devType = null;
        m_devSubType = null;
        m_devModel = null;
        m_devChassis = null;
    }

    // If parameters of device type, subtype, model continue to be undefined then set them to empty strings, otherwise leave them untouched
    // Also, transcribe them to DeviceIdentificationData as needed.
    public void setDeviceParameters()
    {
        if (m_devType != null)
        {
            DebugOutput.log(wbemDebug,25,"MxWBEMIdentifier:type="+ m_devType +" for "+ m_hostOrIP);
        }else if ( m_devChassis != null )
        {
            DebugOutput.log(wbemDebug,25,"MxWBEMIdentifier:ChassisType="+m_devChassis+" overwrite devicetype for device="+ m_hostOrIP);
            m_devType = m_devChassis;
        }else
        {
            m_devType = "";
            DebugOutput.log(wbemDebug,25,"MxWBEMIdentifier:type = NULL for "+ m_hostOrIP);            
        }

        if (m_devSubType != null)
        {
            DebugOutput.log(wbemDebug,25,"MxWBEMIdentifier:subtype="+ m_devSubType +" for "+ m_hostOrIP);
        }else{
            m_devSubType = "";
            DebugOutput.log(wbemDebug,25,"MxWBEMIdentifier:subtype = NULL for "+ m_hostOrIP);            
        }

        if (m_devModel != null)
        {
            DebugOutput.log(wbemDebug,25,"MxWBEMIdentifier:model="+ m_devModel +" for "+ m_hostOrIP);
        }else{
            m_devModel = "";
            DebugOutput.log(wbemDebug,25,"MxWBEMIdentifier:model = NULL for "+ m_hostOrIP);                        
        }
        
        // The weight passed reflects how much was found: 50 for type and model, 25 for type only,
        // and 5 for model only. Nothing is added when both are empty.
        if(m_devType.length() > 0 && m_devModel.length()>0)
        {
            m_myDevState.addIdStateInfo(m_devType, m_devSubType, m_devModel,50);
        }else if(m_devType.length() > 0)
        {
            m_myDevState.addIdStateInfo(m_devType, m_devSubType, m_devModel,25);
        }else if(m_devModel.length()>0)
        {
            m_myDevState.addIdStateInfo(m_devType, m_devSubType, m_devModel,5);            
        }
    }
    /**
     * <p>
     * Traverses the set of WBEM trees, switching namespaces, querying, retrieving results 
     * and assigning the results to attributes.
     * </p><p>
     * This method only retrieves information given a node's IP address.
     * @param curNode
     * @param wbemElmts
     * 
     *</p>  
     */
    
    private void searchAndQuery(MxNode curNode,Vector wbemElmts)
    {
        String wbemvalue = null; // the wbem query result to be passed to set node attr
        String namespace = null;
        String classname = null;
        String propertyname = null;
        Vector propvalues = null;
        String nobracketstr = null;
        int indx = 0;
        CIMClient cimclient = null;            
        Iterator itr = wbemElmts.iterator();
        
        // bQueryEnd is an instance field shared with the recursive calls below. Once any query
        // flagged as the end sets it, every enclosing loop stops too, not just the current one.
        while (itr.hasNext() && !bQueryEnd)
        {
            indx++;
            boolean isClassExist = false;
            boolean isConnected = false;
            Vector relatedElmts = null;
            
            MxWBEMCollectorValue val = new MxWBEMCollectorValue();
            MxWBEMQuery wbemquery = null; //for every path through the tree
            MxWBEMCollectorElement wbemElmt = (MxWBEMCollectorElement)itr.next();
            if(wbemDebug.check(20))
            {
                wbemElmt.dump();
            }
            
            wbemquery = wbemElmt.getWBEMQuery();
            namespace = wbemquery.getNameSpace();
            wbemvalue = null;

            // Switch the namespace of the existing connection instead of opening a new one.
            isConnected = m_connect.changeNamespace(namespace);  

            // A namespace that cannot be reached skips only this element. Its end flag is not
            // honoured in this case.
            if (!isConnected)
            {
                DebugOutput.log(wbemDebug,5, "MxWBEMIdentifier:searchAndQuery namespace="+namespace+" connect="+isConnected+" device="+m_connect.getManagedSystem());
                continue;
            }

            classname = wbemquery.getClassName();
            propertyname = wbemquery.getPropertyName();
            int propatindx = wbemquery.getPropertyAtIndex();
            int queryend = wbemquery.getM_end();            

            cimclient = m_connect.getConnectHandle();
            String realNS = cimclient.getNameSpace().getNameSpace();
            
            isClassExist = val.isClassExist(cimclient,realNS,classname);

            DebugOutput.log(wbemDebug,25,"MxWBEMIdentifier:searchAndQuery namespace="+realNS+
                    " class "+classname+" propertyname= "+propertyname+" exist = "+isClassExist+" device="+m_connect.getManagedSystem());

            if (!isClassExist)
            {
                // if classname not exist, try next query
                if(queryend == 1)
                {
                    bQueryEnd = true; // all done, to go the next device
                    DebugOutput.log(wbemDebug,10,"MxWBEMIdentifier:searchAndQuery bQueryEnd= "+ bQueryEnd+ " device="+m_connect.getManagedSystem());
                }
                continue;
            }

            if(propatindx != -1)
            {
                propvalues = val.getPropertyValues(m_connect.getConnectHandle(), realNS, 
                        classname, propertyname);
                if (propvalues.size() > 0)
                {
                    // propatindx picks one element of the multi-valued property. It is not checked
                    // against propvalues.size(), so an index past the end throws. That exception
                    // ends the whole identification in the catch of Identification().
                    wbemvalue = (String)propvalues.elementAt(propatindx);

                    if(wbemvalue.indexOf("[") != -1)
                    {
                        // Values wrapped in brackets lose their first and last characters. For
                        // example "[abc]" becomes "abc". Any "[" anywhere in the value triggers
                        // this, and both end characters are dropped even if only one bracket is
                        // present.
                        nobracketstr = wbemvalue.substring(1, wbemvalue.length()-1);
                        wbemvalue = nobracketstr;
                    }
                }
            }else{
                // get the first one, default
                wbemvalue = val.getPropertyValue(m_connect.getConnectHandle(),realNS, 
                        classname, propertyname);        
            }
            if (wbemvalue != null)
            {
                DebugOutput.log(wbemDebug,25,"MxWBEMIdentifier:searchAndQuery  wbem value = "+wbemvalue+" device="+m_connect.getManagedSystem());
                wbemElmt.setQueryResult(wbemvalue); //store the query result for the matching
                getAndSetNodeAttrs(curNode,wbemElmt);
            }
            relatedElmts = wbemElmt.getRelatedElements();
            if(relatedElmts.size()>0)
            {
                // Related elements are queried only after this element's result has been stored
                // and mapped. The nested call also changes m_connect's namespace, so each
                // iteration must switch namespace again before querying.
                searchAndQuery(curNode,relatedElmts);
            }
            if(queryend == 1)
            {
                bQueryEnd = true;     // all done, to go the next devc.
                DebugOutput.log(wbemDebug,10,"MxWBEMIdentifier:searchAndQuery bQueryEnd= "+ bQueryEnd+ " device="+m_connect.getManagedSystem());
            }
        } 
    }
    private void getAndSetNodeAttrs(MxNode curNode,MxWBEMCollectorElement wbemElmt)
    {
        // types of data: one to one,one to many,many to one,many to many
        // assume one to one, wbemquery out, only one attrname/attrvalue pair associated to it
        String attrvalue = null;
        String matchedvalue = null;
        String queryresult = wbemElmt.getQueryResult();
        MxWBEMQuery wbemquery = wbemElmt.getWBEMQuery();
        String ppname = wbemquery.getPostProcessClassName();
        String postdata = null;
        
        Iterator it = wbemElmt.getMappedAttrs().iterator();
        while(it.hasNext())
        {
            MxCollectorMappedAttr mat = (MxCollectorMappedAttr)it.next();
            matchedvalue = mat.getMatchedValue();

            if(wbemDebug.check(25))
            {
               DebugOutput.log(wbemDebug,25,"MxWBEMIdentifier:getAndSetNodeAttrs qresult="+queryresult+" mvalue= "+matchedvalue+" device="+m_connect.getManagedSystem());
            }            
            // A null or empty configured value means no constraint: the query result, or its
            // post-processed form, is used as is.
            if (matchedvalue == null || matchedvalue.equals(""))
            {
                // no match value constraint, postprocess own data
                if(ppname != null)
                {
                    postdata = wbemquery.postProcessQueryResult(queryresult,m_hostOrIP);
                    if(postdata != null)
                    {
                        setNodeAttr(curNode,postdata,wbemElmt,mat);
                    }
                    // With a post-processor, this mapping is skipped silently when post-processing
                    // yields null. The loop still goes on to the remaining mappings, unlike a
                    // match below, which stops the loop.
                    continue; // to cover those match value is null/empty scenario
                }else
                {
                    setNodeAttr(curNode,queryresult,wbemElmt,mat);
                }
            }else
            {
                Integer matchedInt = null;
                Integer queryInt = null;
                boolean bMatchedInt = false;
                // if both are integer use integer compare
                if((matchedInt = IsInteger(matchedvalue)) != null)
                {
                    if((queryInt = IsInteger(queryresult)) != null)
                    {
                        bMatchedInt = true;
                    }
                }
                if(bMatchedInt)
                {
                    // Integer comparison applies only when both the configured value and the
                    // result parse as integers. For example "3" and "03" match here. In the text
                    // branch below, "03" would still match because it contains "3".
                    if(matchedInt.compareTo(queryInt) != 0)
                    {
                        continue;
                    }
                    else
                    {
                        setNodeAttr(curNode,matchedvalue, wbemElmt,mat);
                        break;
                    }                
                }
                else
                {                
                    final String qrytmp = queryresult.toLowerCase().trim();
                    final String tmp = matchedvalue.toLowerCase().trim();

                    // This is a substring match, not equality. It ignores case and surrounding
                    // blanks, so a configured "server" matches a result of "Windows Server". The
                    // first mapped value that matches wins because of the break.
                    if (qrytmp.indexOf(tmp)  == -1)
                    {
                        //NOT found continue to next matched value
                        DebugOutput.log(wbemDebug,25,"MxWBEMIdentifier:getAndSetNodeAttrs no match for qresult="+queryresult+" mvalue= "+matchedvalue+" device="+m_connect.getManagedSystem());                        
                        continue;
                    }
                    else
                    {
                        //otherwise count queryresult as matched and set
                        setNodeAttr(curNode,matchedvalue, wbemElmt, mat);
                        break;
                    }
                }
            }                
        }            
    }
    private void setNodeAttr(MxNode curNode, String attrvalue, MxWBEMCollectorElement wbemElmt,MxCollectorMappedAttr mat)
    {
        String attrname = null;
        String mappedattrvalue = null;
        int attrtype = 0;
        
        Iterator it = mat.getNodeAttrs().iterator();
        while(it.hasNext())
        {
            MxCollectorNodeAttr nattr = (MxCollectorNodeAttr)it.next();
            attrname = nattr.getAttrName();
            attrtype = nattr.getAttrType();
            // firstElement() throws if a node attribute has no values configured. That exception
            // is not caught in this method.
            mappedattrvalue = (String)nattr.getAttrValues().firstElement();

            DebugOutput.log(wbemDebug,25,"MxWBEMIdentifier: attrib =" + attrname+"type="+attrtype+" Map="+mappedattrvalue+
                   " for "+curNode.getDeviceName());
            // over ride with new data if not null, non empty
            if ((mappedattrvalue != null) && !(mappedattrvalue.equals("")))
            {
                // A non-empty configured value replaces the queried value. The replacement is kept
                // in attrvalue, so later node attributes of the same mapping also get it unless
                // they have their own value.
                attrvalue = mappedattrvalue;
            }

            // 1 = software attribute, 2 = hardware attribute
            if (1 == attrtype)
            {
                try {
                    setSWAttribute(curNode,attrname, attrvalue);
                    DebugOutput.log(wbemDebug,25,"MxWBEMIdentifier:setNodeAttr sw name="+attrname+" value="+attrvalue+" for "+curNode.getDeviceName());
                } catch (Exception ex)
                {
                    DebugOutput.log(wbemDebug, 5,"MxWBEMIdentifier:setNodeAttr "+ex.getMessage());
                }
            }
            else if (2 == attrtype)
            {
                try {
                    setHWAttribute(attrname, attrvalue);
                    DebugOutput.log(wbemDebug,25,"MxWBEMIdentifier:setNodeAttr hw name ="+attrname+" value="+attrvalue+" device="+curNode.getDeviceName());
                } catch (Exception ex)
                {
                    DebugOutput.log(wbemDebug, 5,"MxWBEMIdentifier:setNodeAttr Set HW attrname ="+attrname+" attrvalue="+attrvalue+" failed");
                }
            }
      }
    }

	/** 
	 * Sets software attributes extracted from the WBEM query
	 * @param curNode
	 * @param name
	 * @param value
	 * @throws MxInvalidNodeNameException 
	 */

	public void setSWAttribute(MxNode curNode, String name, String value) throws MxInvalidNodeNameException 
	{
		if (null != name)
		{
          DebugOutput.log(wbemDebug,30,"MxWBEMIdentifier:setSWAttribute SWname="+name +"; value="+ value);
		  if (PROTOCOL_SUPPORT_ATTR.equals(name)) 
		  {
			  // The value is split on ":" and the first token is discarded. For example "WBEM:1.0"
			  // gives revision "1.0". A value without a colon gives an empty revision. A null or
			  // empty value makes nextToken() throw.
			  StringTokenizer tokenizer = new StringTokenizer(value,":");
			  tokenizer.nextToken();
			  String revision = "";
			  if ( tokenizer.hasMoreTokens()) 
			  {
				  // we have revision string
				  revision = (String) tokenizer.nextToken();
				  if (null != revision ) 
				  {
					  if (revision.length() <= 0) 
					  {
						  revision = "";
					  }
				  }
			  }
			  m_WBEMVersion = revision;
			  // The protocol is re-added with the parsed revision and the node is saved again. A
			  // save failure is only logged.
			  curNode.addProtocolSupport(MgmtProtoType_t.WBEM_PROTO, revision);
              try
              {
                  MxNodeController.getDefaultControllerNoEx().modifyNode(
                          new MxCoreTransaction(), curNode, false);
              } 
              catch (MxException ex1)
              {
                  wbemDebug.exception(ex1);
              }
		  }
		  // This is a separate if, so the ProtocolSupport name also reaches the OS name checks. It
		  // matches none of them.
		  if ("OSName".equals(name)) 
          { 
            m_myDevState.setOSType(value);
          }else if("OSNameStr".equals(name))
          {
              m_myDevState.setOSName(value);              
          }
          else if("OSVendor".equals(name))
          {
                m_myDevState.setOSVendor(value);
           }
           else if("OSRevision".equals(name))
           {
                    m_myDevState.setOSVersion(value);              
           }
           else if (OS_DESCRIPTION_ATTR.equals(name))
           {
              m_myDevState.setOSDescription(value);              
           }
		}
	}
	
	/** 
	 * Sets hardware attributes extracted from the WBEM query
	 * @param name
	 * @param value
	 * @throws MxInvalidNodeNameException 
	 */

	public void setHWAttribute(String name, String value) throws MxInvalidNodeNameException 
	{
		if (null != name) 
		{
            DebugOutput.log(wbemDebug,30,"MxWBEMIdentifier:setHWAttribute HWname="+name +"; value="+ value);
			// update device parameters
			if ("DeviceType".equals(name)) 
			{
				// For each of these fields, the first non-empty value wins. Later queries for the
				// same name do not overwrite it.
				if (m_devType == null || m_devType.length() < 1) {
					m_devType = value;     
				}
			}
			else if ("DeviceSubType".equals(name)) 
			{
				if (m_devSubType == null || m_devSubType.length() < 1) {
					m_devSubType = value;     
				}
			}            
	        else if ("Model".equals(name)) 
			{
	        	if (m_devModel == null || m_devModel.length() < 1) {
					m_devModel = value;     
				}
			}			
	        else if ("OverallStatus".equals(name)) 
			{
	        	// OverallStatus is stored in m_devSN.
	        	if (m_devSN == null || m_devSN.length() < 1) {
					m_devSN = value;     
				}
			}			
	        else if (CHASSISTYPES.equals(name)) 
			{
	        	if (m_devChassis == null || m_devChassis.length() < 1) {
	        		m_devChassis = value;
				}
			}			
	        else if (IDENTIFYINGNUMBER.equals(name)) {
	        	// Both IDENTIFYINGNUMBER and SerialNumber write the serial number. The last
	        	// non-empty one wins, unlike the fields above.
	        	if ( value != null && value.length() > 0) 
	        	{
	        		m_myDevState.setSerialNumber(value);
	        	}
			}
	        else if (HW_SERIALNUMBER_ATTR.equals(name)) 
			{
	        	if ( value != null && value.length() > 0) 
	        	{
	        		m_myDevState.setSerialNumber(value);
	        	}
			}
		}			
	}
	
    /** 
     * Pings each of the WBEM user and password combinations to determine which pair the target WBEM device will respond to.
     * Once a pair works, then use that pair going forward for all future WBEM communication and attribute scraping.
     * @param devIP
     * @param wmiproxy
     * @param list credentials to be tested
     * @return 1 if a credential worked, otherwise 0
     */
    
    public int wbemPing(String devIP, MxWMIProxy wmiproxy,List list)
    {
        int nRet = 0;
        long start = System.currentTimeMillis();
        int i = 0;
        if(list != null )
        {
            int size = list.size();
            for ( i=0; i<size; i++ )
            {
                MxDefaultCredential cred = (MxDefaultCredential) list.get(i);
                if ((nRet = wbemPing(devIP,wmiproxy, cred)) == 1 )
                {
                    break;
                }else if ( nRet == -1)
                {
                    /* Method not valid */
                    nRet = 0;
                    break;
                }
            }
        }
        DebugOutput.log(wbemDebug,5,"MxWBEMIdentifier:wbemPing on device"+ devIP +" try="+ i +" times, totaltime="+
                (System.currentTimeMillis() - start)+"(msec)");
                
        return nRet;
    }
    /**
     *  Tries to connect to the device with one credential, directly or through the given wmiproxy.
     * 
     * @param devIP, destination device IP address
     * @param wmiproxy
     * @param cred
     * @return nRet, 1 on success, -1 if the connection method is not valid, otherwise 0
     */
    public int wbemPing(String devIP, MxWMIProxy wmiproxy, MxDefaultCredential cred)
    {
        int nRet = 0;

        try
        {
//          Try WBEM stuff
            
            System.setProperty("java.net.connectiontimeout", "5000");
            m_connect.setUser(cred.getUsername());
            m_connect.setPasswd(cred.getPassword());
            // without a proxy connect to the device directly
            if ( wmiproxy == null  )
            {
                m_connect.determineConnectionPort();				            
            }else{
                // wmiproxy version only for WMI IP formatting
                // Step 1 proxy IP
                m_connect.setProxy(wmiproxy.getWmiProxyIP());

                // Step 2 proxy cimom port
                m_connect.setPort(wmiproxy.getPort(), true);
                
                // Step 3 destination device WMI IP
                String wmiIP = MxWMIIP.getWMIIPFormat(devIP);                
                // The proxy path always targets the root/cimv2 namespace, appended right after the
                // formatted device address.
                wmiIP = wmiIP + "root/cimv2"; //all tcpip over wbem goes over root/cimv2


                // Step 4  
                m_connect.determineConnectionPort(wmiIP,wmiproxy.getPort());
            }
            // Success means no exception was thrown while determining the connection port. The
            // credentials and proxy stay set in m_connect for later queries.
            nRet = 1;
        }catch (MxCollectorConnectionFailedException e)
        {
            // Error code -3 is the only case reported as -1 ("method not valid"). All other
            // failures return 0, so the caller moves on to the next credential.
            if(e.getErrCode() == -3)
            {
                nRet = -1; /* method not valid */
            }
            // The proxy is cleared on failure, so the next direct attempt does not reuse a proxy
            // from an earlier try.
            if (m_connect.getProxy() != null)
            {                
                m_connect.setProxy(null);
            }
            DebugOutput.log(wbemDebug,5,"MxWBEMIdentifier:wbemPing MxCollectorConnectionFailedException errcode="+e.getErrCode()+";msg="+e.getMessage());
        }catch (Exception e)
        {
            if (m_connect.getProxy() != null)
            {                
                m_connect.setProxy(null);
            }
            DebugOutput.log(wbemDebug,5,"MxWBEMIdentifier:wbemPing"+e.getMessage());
        }
        return nRet;
    }
    /**
	 * @return List of all known WMI proxies, or null if they cannot be read
	 */

    public List getWmiProxyList()
    {
        List list = null;
        try
        {
            MxWMIProxyController wmproxyCtlr = MxWMIProxyController.getDefaultController();
            list = wmproxyCtlr.getWMIProxyList();
        } catch (MxObjectPersistenceException e)
        {
        }
        return list;
    }
    
    public MxWMIProxy getWmiProxy(long id)
    {
        MxWMIProxy proxy = null;
        try
        {
            MxWMIProxyController wmproxyCtlr = MxWMIProxyController.getDefaultController();
            proxy = wmproxyCtlr.getWMIProxy(id);
        } catch (MxObjectPersistenceException e)
        {
        }catch (MxUndefinedWMIProxyException e)
        {
        }
        return proxy;
    }


    /**
          * Retrieves the default Username and Password credentials for a protocol
          * from the node access controller.
          *
          * @return List of Username, Password credentials.
          * @param String protocol .. node protocol (https,wbem,winrm)
          */
     private List getDefaultCredential(String protocol)
     {
         final String METHOD_NAME = "MxWBEMCollector:getWBEMCredential()";
         MxNodeAccessControllerFactory nacf = null;
         MxNodeAccessController nac = null;
         List defCredList = null;
         
         try {
             nac = MxNodeAccessControllerFactory .getNodeAccessController(); 
             // Returns null if the controller throws. Callers must check for null before adding to
             // the list.
             defCredList = nac.getDefaultNodeCredentialList(protocol);
         } catch (MxProtocolException e) 
         {
             DebugOutput.log(wbemDebug, 5,"MxWBEMIdentifier:MxDefaultCredential  error=" +e.getMessage());
         }catch (Exception e) {
           DebugOutput.log(wbemDebug, 5,"MxWBEMIdentifier:MxDefaultCredential error " +e.getMessage());

         }
         return defCredList;
     }
    private void setCurUser(String user)
    {
        curUser = user;
    }
    private void setCurPassWd(String pw)
    {
        curPassWd = pw;
    }
    
    public Integer IsInteger(String value)
    {
        Integer iRet = null;
        try
        {
            // Returns null for text that is not a number, including null input. Surrounding blanks
            // are not trimmed, so " 3" is not an integer.
            iRet = Integer.valueOf(value);
        }catch(NumberFormatException e)
        {
        }
        return iRet;
    }

    public String getUniqueIdentifierFromSystem(MxNode deviceObject)
    {
        //Not Applicable for Wbem
        return null;
    }

    public void setThreadIdentifier(String id)
    {
        myThreadIdentifier = id;
    }

    public void gatherBasicDataFromSystem(MxNode deviceObject)
    {
        // Nothing to gather for Wbem
    }
}
