package com.hp.mx.core.nodemanager;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.querymanager.TableModelHandler;
import com.hp.mx.core.tools.identification.DeviceIdentificationData;
import com.hp.mx.core.tools.identification.associations.AssociationDataHandlerIfc;
import com.hp.mx.core.tools.identification.associations.RelationshipsPlugInParser;
import com.hp.mx.core.utilities.Semaphore;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxServerProperty;

import java.lang.reflect.Constructor;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Process-wide manager for device association data. It keeps one cache of NodeAssociations keyed
 * by device key, plus the relationship types and data handlers loaded from
 * RelationshipsPlugInParser. Most other methods pass straight through to the repository manager.
 */
public class NodeAssociationsManager {
    /**
     * Created lazily by getDefaultManager and never replaced after that.
     */
    private static NodeAssociationsManager ourNodeAssociationsManager = null;

    private static boolean ourDebugRepositoryDisabled = false;

    /**
     * Log levels used below: 5 for the main steps, 15 for cleanup decisions, 35 and 55 for
     * per-handler detail while checking remote endpoints.
     */
    private static DebugSubsystem myDebugLevel = DebugOutput.getDebugSubsystem("ContainerDevice","Turn this on to 20 to see simple container information - level 40 or more to see more detailed container information");

    //  here would be nice to just define this as deviceId, Object
    private static HashMap ourObjectCache = new HashMap();

    // this will be filled in with the relationship data handlers (handler name, association type, ...)
    private static Hashtable nodeRelationshipDataHandlers;
    /**
     * Declared but never read or written in this class.
     */
    private static Hashtable relationshipHandlersForDeviceTypes;
    private static Hashtable nodeRelationshipTypes;

    private NodeAssociationsRepositoryManager myRepositoryManager = null;

    private static boolean ourDemoMode = false; // used for demo only


    // The intent here is that we have a write lock.  If we want to change the topology, we will want to make
    // sure that we get exclusive ownership of updating the repository and we don't want 2 threads to be updating
    // the topology at the same time.
    private static Semaphore writeLockForAssociations;


    // Read the debug repository flag once when the class is loaded.
    static {
        // Runs once when the class loads, so a change to the property needs a restart to take
        // effect.
        initializeRepositoryFlag();
    }

    /**
     * Synchronized so two threads racing on first use cannot build two instances. The constructor
     * overwrites the static handler tables and the static write lock, so a second instance would
     * reset them.
     */
    static public synchronized NodeAssociationsManager getDefaultManager()
            throws NodeAssociationsPersistenceException {

        // Create the instance, if not created yet.
        if (null == ourNodeAssociationsManager) {
            // Only "enabled" turns demo mode on, in any letter case; a missing setting defaults to
            // "disabled". It is read once, on first creation.
            ourDemoMode = GlobalSettings.getProperty("Demo_Mode", "disabled").equalsIgnoreCase("enabled");
            ourNodeAssociationsManager = new NodeAssociationsManager();
        }
        return ourNodeAssociationsManager;
    }


    private NodeAssociationsManager() throws NodeAssociationsPersistenceException {
        // The semaphore starts at a count of 0 with a maximum of 1. This class never releases it
        // before its first acquire, so the first holder depends on some caller of
        // releaseWriteLock.
        writeLockForAssociations = new Semaphore(0, 1);
        myRepositoryManager = new NodeAssociationsRepositoryManager();
        // Relationship types are loaded before handlers, and both come from the same parser
        // instance. If either throws, construction fails and getDefaultManager leaves the
        // singleton null, so the next call tries again.
        initializeAssociationTypes();
        initializeAssociationDataHandlers();
    }

    // get the relationship types... Comp Iface,  Server --- Rack
    // for all devices..
    // get the relationhsip data handlers for the order of things to fill things up
    // (MMS = Physical Server, Enclosure) -> (ServerBlade(handler Scout), Enclosure)
    protected void initializeAssociationTypes() throws NodeAssociationsPersistenceException
    {
        RelationshipsPlugInParser rpiu = RelationshipsPlugInParser.getDefaultManager();
        nodeRelationshipTypes = rpiu.getRelationshipTypes();
    }

    protected void initializeAssociationDataHandlers() throws NodeAssociationsPersistenceException {
        RelationshipsPlugInParser rpiu = RelationshipsPlugInParser.getDefaultManager();
        nodeRelationshipDataHandlers = rpiu.getRelationshipTypeDataHandlers();
    }


    protected static boolean isDebugRepositoryDisabled() {
        return ourDebugRepositoryDisabled;
    }

    /**
     * Any exception while reading server properties is swallowed, and the flag stays false. Only
     * the exact value "1" disables the repository; "true" or " 1" do not.
     */
    private static void initializeRepositoryFlag() {
        ourDebugRepositoryDisabled = false;
        try {
            MxServerProperty properties = new MxServerProperty();
            String value = properties.getProperty(
                    "MX_DEBUG_REPOSITORY_DISABLED");
            if ((value != null) && (value.equals("1"))) {
                ourDebugRepositoryDisabled = true;
            }
        }
        catch (java.lang.Exception e) {
        }
    }

    /**
     *
     * @param deviceKey
     * @return returns the associations for a device if we have any.. otherwise returns null
     */
    public NodeAssociations getNodeAssociations(int deviceKey)
    {
        // Returns the cached associations, or builds them through the matching plugin handlers on
        // a cache miss. The whole lookup, including the reflection and handler calls, holds the
        // cache monitor, so every other cache user waits until it finishes. Returns null for an
        // unknown device, when no handler matches, or on any exception.
        NodeAssociations foundNodeAssociations = null;
        NodeAssociations curNodeAssociations = null;
        synchronized(ourObjectCache)
        {
            try
            {
                // A cache miss and a cached null look the same here. This method does not put its
                // result into the cache; only update() fills it.
                curNodeAssociations = (NodeAssociations)ourObjectCache.get(new Integer(deviceKey));

                if(curNodeAssociations == null )
                {
                    MxNode nodeObject = null;
                    try {
                        // An unknown device key yields null and the method returns null. It does
                        // not throw.
                        nodeObject = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(deviceKey);
                    }
                    catch(MxUndefinedNodeException ex){
                        nodeObject = null;
                    }

                    if (nodeObject != null)
                    {
                        //  (MMS = Physical Server, Enclosure) -> (ServerBlade(handler Scout), Enclosure)
                        // determine the order to proceess these values..
                        String productType = nodeObject.getDeviceType();
                        // The subtype and model may be null. The type is used unguarded at line
                        // 150, so a null device type raises an exception there, which is caught at
                        // line 213.
                        String productSubType = nodeObject.getDeviceSubType();
                        String productName = nodeObject.getModel();

                        // find all the entries for this product types and subtypes
                        Set v = new HashSet();
                        // Handler rules: the product type must match, ignoring case. If the rule
                        // gives a subtype (not null, "None" or empty), it must equal the device
                        // subtype, ignoring case. Otherwise, if the rule gives a model, the device
                        // model must contain it, ignoring case. A rule with neither matches every
                        // device of that type. For example, a rule model "bl460" matches a device
                        // model "ProLiant BL460c G7".
                        Enumeration e = nodeRelationshipDataHandlers.elements();
                        while(e.hasMoreElements()){
                            DeviceAssociationObject dao = (DeviceAssociationObject)e.nextElement();

                            // Here the rule's type is compared against the device's; the cleanup
                            // check at line 652 reverses this.
                            if(productType.equalsIgnoreCase(dao.getProductType())){
                                // parse the product subtype to distinguish devices..
                                if((dao.getProductSubType() != null) && !dao.getProductSubType().equalsIgnoreCase("None") && !dao.getProductSubType().equalsIgnoreCase(""))
                                {
                                    //check for subtype match
                                    // parse by subtype same type
                                    if(productSubType != null) {
                                        if (productSubType.equalsIgnoreCase(dao.getProductSubType())) {
                                            // A HashSet removes duplicate handler names, but the
                                            // order handlers run in is not defined.
                                            v.add(dao.getHandlerName());
                                        }
                                    }
                                }
                                else  // check for product model - or the case where we have no handler specific check
                                {
                                    // Reached only when the rule has no usable subtype, so subtype
                                    // and model are never both required.
                                    if((dao.getProductModel() != null) && !dao.getProductModel().equalsIgnoreCase("None") && !dao.getProductModel().equalsIgnoreCase(""))
                                    {
                                        //check for product model match
                                        // do we have to parse product model as well???
                                        if((productName != null) && (productName.toLowerCase().indexOf(dao.getProductModel().toLowerCase()) != -1))
                                        {
                                            v.add(dao.getHandlerName());
                                        }
                                    }
                                    else {
                                        v.add(dao.getHandlerName());
                                    }
                                }
                            }
                          }

                        // then, create the dataHandlers and get those associations..
                        DebugOutput.log(myDebugLevel, 5, "In Start Device Associations for " +nodeObject);
                        Class[] paramTypes = new Class[1];
                        // The MxNode class is loaded lazily and cached in a static field. Handler
                        // classes must declare a constructor that takes exactly one MxNode.
                        paramTypes[0] =(mxNodeClass == null ? (mxNodeClass = classForName("com.hp.mx.core.nodemanager.MxNode")) : mxNodeClass);
                        Object[] initArgs = new Object[1];
                        initArgs[0] = nodeObject;
                        Constructor constr;  // the handler class to reflect if hp plugs in..
                        AssociationDataHandlerIfc adh;  // we need a data handler..

                        // at this point we have filtered out the Association handlers that are not relevant for this
                        // device - now, we need to parse the list given the filter and
                        Class t;
                        Iterator iter = v.iterator();
                        while (iter.hasNext())
                        {
                            try {
                                // Handler names are fully qualified class names, loaded through
                                // Class.forName.
                                t = Class.forName((String)iter.next());
                                //intializerss require the node object type of call..

                                    DebugOutput.log(myDebugLevel,5,"ASSOCIATION Data Handler Name : " + t.toString());
                                    constr = t.getDeclaredConstructor(paramTypes);
                                    adh = (AssociationDataHandlerIfc)constr.newInstance(initArgs);
                                    // Each handler's result replaces the previous one, so with
                                    // several handlers the last one that succeeds wins, and
                                    // HashSet order decides which that is.
                                    curNodeAssociations = adh.getNodeAssociations();
                            } catch (Exception e1) {
                                 // A handler that fails to load, construct or run is skipped
                                 // silently, and the previous result is kept.
                                 continue;
                            }
                        }
                     }

                }
                foundNodeAssociations = curNodeAssociations;
            }
            catch (Exception e) {
                // The exception is logged and null is returned; whatever was already found is
                // dropped.
                myDebugLevel.exception(e);
            }
        }
        return foundNodeAssociations;
    }


    public String getAssociatedSerialNumberDevicePropertyString()
    {
        return "compaq.devices.associatedserialnumber";
    }



    /**
     * Clears cached associations for the device, everything in its outermost container, and every
     * device associated with it in either direction, then removes the device from the container's
     * topology tree and notifies views. A null device does nothing. All errors are logged, not
     * thrown.
     */
    public void deleteDeviceAssociations(MxNode device)
    {
        try
        {
            synchronized(ourObjectCache)
            {
                MxNode rootContainer = null;
                NodeAssociations tmpNode = null;

                MxNode curParent = null;

                if(device != null) {

                    // This nests getNodeAssociations calls inside the cache monitor. That works
                    // because Java monitors are re-entrant on the same thread.
                    tmpNode = getNodeAssociations(device.getDeviceKey());
                    if(tmpNode != null)
                        curParent = tmpNode.getParent();
                    // Walks parent links up to the outermost container. If the parent links form a
                    // cycle, this loop never ends.
                    while(curParent != null)
                    {
                        rootContainer = curParent;
                        tmpNode = getNodeAssociations(curParent.getDeviceKey());
                        if(tmpNode != null)
                            curParent = tmpNode.getParent();
                        else
                            curParent = null;
                    }

                    // step 1
                    // we need to remove all devices in the enclosure
                    // also, in the case where we just have the one blade, but then we have clustered
                    // this device, then we can't just blow away all the devices in the enclosure as they
                    // probably belong to other management blades..
                    // so then, lets have a function that either returns a clear set or the set of all
                    // of the devices in the enclosure and loop that way...

                    // determine if this device is an "island" spec.
                    if(rootContainer == null) {
                        // For a device with no parent link that still reports being in a
                        // container, the controller is asked for its container, trying "Rack"
                        // before "Enclosure".
                        tmpNode = getNodeAssociations(device.getDeviceKey());
                        boolean inContainer = false;
                        if(tmpNode != null)
                            inContainer = tmpNode.inContainer();
                        if(inContainer) {
                            rootContainer = MxNodeController.getDefaultControllerNoEx().getContainerDev(device,"Rack" );
                            if(rootContainer == null){
                                rootContainer = MxNodeController.getDefaultControllerNoEx().getContainerDev(device,"Enclosure");
                            }
                        }

                    }
                    if(rootContainer != null) {
                        Vector listofDevKeys = myRepositoryManager.getAllDevsInContainer(rootContainer.getDeviceKey());
                        if(listofDevKeys != null){
                            Enumeration dke = listofDevKeys.elements();
                            while (dke.hasMoreElements()) {
                                Integer relatedDevKey = (Integer) dke.nextElement();
                                //we won't remove the one we are working with.. before we are done with it.
                                if(relatedDevKey.intValue() == device.getDeviceKey())
                                    continue;
                                resetDeviceAssociations(relatedDevKey.intValue());
                             }
                        }

                        // This reloads the root's associations from the handlers on a miss,
                        // because sibling entries were just reset; the root itself is reset only
                        // if it was in its own device list.
                        NodeAssociations na = getNodeAssociations(rootContainer.getDeviceKey());
                        if(na != null)
                            na.removeDeviceFromTopologyTree(new Integer(device.getDeviceKey()));
                    }




                    // Used without a null check. A null result raises an exception here, which is
                    // logged, and the later steps and the view notification are skipped.
                    Vector assocDevices = myRepositoryManager.getAssociatedDevices(device.getDeviceKey());


                    for(int i = 0; i < assocDevices.size(); i++) {
                        DeviceAssociationObject dao = (DeviceAssociationObject) assocDevices.elementAt(i);

                        int myDeviceKey = dao.getDeviceKey();

                        resetDeviceAssociations(myDeviceKey);

                        // step 2... this needs to be smarter
                        // (potentially multiple blades (Management controllers) are running on the same Physical Server)
                        // if in a c7000 we need to remove just the scout applicable to that scout - but not all of them for all the different network
                        // managers who are runing on this system...
                        // In an NSS Architecture it is even more furry as the M/CFS's might be installed on groups of systems
                        // ( a set ) and there can be multiples of them.
                        // in these cases we don't need to null them out.. they are just going to be one single thing for the blade system
                        // in this case.
                        // also it might be nice to know if this is one of those, so we could delete out of further processing...

                        DebugOutput.log(myDebugLevel,5,"Remove association for device " +myDeviceKey );

                    }


                    // Second pass: devices whose associations point at this device, including
                    // management-server association objects.
                    assocDevices = getDevicesThatHaveAssociations(device.getDeviceKey(), true);

                    for(int i = 0; i < assocDevices.size(); i++) {
                        DeviceAssociationObject dao = (DeviceAssociationObject) assocDevices.elementAt(i);
                        int myDeviceKey = dao.getDeviceKey();

                        resetDeviceAssociations(myDeviceKey);
                        DebugOutput.log(myDebugLevel,5,"Remove association for device " +myDeviceKey );

                    }


                    // Views are notified only when the whole sequence succeeds.
                    TableModelHandler.notifyViewTopoHasChanged();


                }
            }
        }
        catch (Exception ex) {
            myDebugLevel.log(5, "Error clearing device associations");
            myDebugLevel.exception(ex);
        }

    }


    public void resetDeviceAssociations(int deviceKey)
    {
        synchronized(ourObjectCache)
        {
            ourObjectCache.remove(new Integer(deviceKey));
        }
    }

    /**
     * The reloaded result is not cached, since getNodeAssociations never stores what it builds.
     */
    public void reLoadDeviceAssociations(int deviceKey) {
        resetDeviceAssociations(deviceKey);
        getNodeAssociations(deviceKey);
    }

    // need to remove this. the remove should be handled
    // by the devices plug from the association model, the need
    // to remove the old Devices view association should be removed
    public void removeBladeFromTopology(int deviceKey)
    {
        // just leverage the ref to the rep object for now..
        myRepositoryManager.removeBladeFromTopology(deviceKey, "ServerToEnclosure", "MgmtProcToServer_Ilo", "MgmtProcToEnclosure");
    }

    /**
     * Blocks until the semaphore can be taken, unless waitForSingleObject returns otherwise. A
     * return of 0 means the lock is now held, and the caller must pair it with releaseWriteLock.
     */
    public static boolean isWriteLockForAssociationsAvailable()
    {
        if(writeLockForAssociations.waitForSingleObject() == 0)
            return true;

        return false;
    }

    /**
     * Adds one permit whether or not this thread holds the lock.
     */
    public static void releaseWriteLock()
    {
        writeLockForAssociations.releaseSemaphore(1);
    }

    public int getAssociatedDeviceKey(String associatedDeviceSerialNumber) {
        return myRepositoryManager.getAssociatedDeviceKey(associatedDeviceSerialNumber);
    }

    public int getAssociatedDeviceKey(String associatedDeviceSerialNumber, int productType) {
        return myRepositoryManager.getAssociatedDeviceKey(associatedDeviceSerialNumber, productType);
    }

    public int getAssociatedDeviceKey(int deviceKey, String associationType) {
        return myRepositoryManager.getAssociatedDeviceKey(deviceKey, associationType);
    }

    public Vector getDevicesThatHaveAssociations(int deviceKey2, boolean includeMgmtServerAssocObjects) {
        return myRepositoryManager.getDevicesThatHaveAssociations(deviceKey2, includeMgmtServerAssocObjects);
    }

    /**
     *
     * @param devKey
     * @return only use this with logical containers.... enclosures
     * in the future there will be support for this to return all devices
     * which are not other logical containers such as faces or NETpages
     * for now, it might include netpages  if there is a problem with this
     * than you can trim this down more
     */
    public Vector getAllDevsInContainer(int devKey) {
        return myRepositoryManager.getAllDevsInContainer(devKey);
    }

    // note: temporary code to return enclosure node
    public MxNode getTopMostContainerDevice(MxNode sourceNode, String deviceType) {
        // the logic for this is that we will start with the source node passed in and will recurse
        // recall that the container are hierarchical in nature.  So, depending on the model we have
        // that being like host --> hypervisor --> vm, or container --> blade ---> system, or variations
        // thereof, what we have to do is search for the top most node..

        //first, find out who is the host container for this device (device id)
        // if the parent container is null we should have come to the top-most container.
        MxNode containerDevice = null;
        NodeAssociations currentDevNA = null;

        // Throws NullPointerException when the source node has no associations. The recursive
        // result at line 429 is discarded, so this returns the immediate parent, not the topmost
        // container.
        currentDevNA = this.getNodeAssociations(sourceNode.getKey());
        containerDevice = currentDevNA.getParent();

        if(containerDevice != null) {
            //then, recruse if applicable
            if(!containerDevice.getDeviceType().equals(deviceType))    {
                getTopMostContainerDevice(containerDevice, deviceType);
            }
        }
        return containerDevice;
    }

    // a bit of a kludge, but this allows other apps to take care of closing database connection that they are sitting on..
    public void releaseConnections(Connection myConnection, Statement myStatement, ResultSet myResultSet)
    {
        myRepositoryManager.releaseConnections(myConnection, myStatement, myResultSet);
    }

    public NodeAssociations loadDeviceDimensionInfo(int deviceKey, NodeAssociations na)
    {
        return myRepositoryManager.loadDeviceDimensionInfo(deviceKey, na);
    }


    public void setNewRack(int deviceKey, int rackId)
    {
        myRepositoryManager.setNewRack(deviceKey, rackId);
    }

    /**
     * Writes to the repository first, then caches the result. If the repository call throws, the
     * cache is left unchanged. A null argument is ignored.
     */
    public void update(NodeAssociations na) {
        if(na == null)
            return;

        DebugOutput.log(myDebugLevel, 5, "In NodeAssociationsManager update, about to update in repository");
        myRepositoryManager.update(na);

        DebugOutput.log(myDebugLevel, 5, "After NodeAssociationsManager update, finished updating in repository");
        synchronized(ourObjectCache)
        {
            ourObjectCache.put(new Integer(na.getDeviceKey()), na);
        }
    }


    /**
     *
     * @param deviceKey
     * @param associationType this will be the property value without the compaq.association... prfix
     * so i.e. if this was a v-server, it would be ServertoVServerToDsaRelationship
     * this should just come from the existing code i.e.
     *
     * public static final String ASSOCATION_CLIENT_PROXY = "ClientToProxyRelationship";
     *
     * i.e. SERVER_TO_SERVER etc..
     */
    public void deleteBothEntriesForThisDeviceAndAssocType(int deviceKey, String associationType) {
        myRepositoryManager.deleteBothEntriesForThisDeviceAndAssocType(deviceKey, associationType);
    }


    public Vector getAssociatedDevicesUsingATNs(String associationType) {
        return myRepositoryManager.getAssociatedDevicesUsingATNs(associationType);

    }

    public Vector getAssociatedDevicesUsingATNs(int deviceKey, String associationType) {
        return myRepositoryManager.getAssociatedDevicesUsingATNs(deviceKey, associationType);
    }

    public void deleteDimensionInformation(int deviceKey, String objId) {
        myRepositoryManager.deleteDimensionInformation(deviceKey, objId);
    }


    public void removeEnclosureFromTopology(int enclosureDeviceKey) {
        myRepositoryManager.removeEnclosureFromTopology(enclosureDeviceKey);
    }



    /**
     * Runs every handler that matches the device to collect associations, and triggers cleanup for
     * every rule that does not match. Unlike getNodeAssociations, an unknown device leaves
     * nodeObject null and line 514 throws NullPointerException.
     */
    public void startDeviceAssociations(int deviceKey, DeviceIdentificationData theIdInfoData)
     {
         MxNode nodeObject = null;
         try
         {
             nodeObject = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(deviceKey);
         }
         catch(MxUndefinedNodeException ex){
             nodeObject = null;
         }

         String productType = nodeObject.getDeviceType();
         String productSubType = nodeObject.getDeviceSubType();
         String productName = nodeObject.getModel();

         // find all the entries for this product types and subtypes
         Set v = new HashSet();
         // The association types are kept in a separate HashSet from the handler names. Line 592
         // pairs the two iterators by position, but the two sets' iteration orders are unrelated,
         // and duplicate types collapse, so iter2 can run out first. The resulting exception is
         // caught and that handler is skipped.
         Set associationType = new HashSet();
         Enumeration e = nodeRelationshipDataHandlers.elements();
         while(e.hasMoreElements()){
             DeviceAssociationObject dao = (DeviceAssociationObject)e.nextElement();

             if(productType.equalsIgnoreCase(dao.getProductType())){
                 // parse the product subtype to distinguish devices..
                 if((dao.getProductSubType() != null) && !dao.getProductSubType().equalsIgnoreCase("None") && !dao.getProductSubType().equalsIgnoreCase(""))
                 {
                    //check for subtype match
                    // parse by subtype same type
                     if((productSubType != null) && productSubType.equalsIgnoreCase(dao.getProductSubType()))
                     {
                          v.add(dao.getHandlerName());
                          associationType.add(dao.getAssociationType());
                      } else {
                          // we don't apply these so we should check this...
                          // lets clean this only...
                          checkRemoteEndpointForcleanUpAssociations(dao.getHandlerName(), nodeObject);
                      }
                 }
                 else {
                     if((dao.getProductModel() != null) && !dao.getProductModel().equalsIgnoreCase("None") && !dao.getProductModel().equalsIgnoreCase(""))
                     {
                        //check for product model match
                        if((productName != null) && (productName.toLowerCase().indexOf(dao.getProductModel().toLowerCase()) != -1))
                        {
                            v.add(dao.getHandlerName());
                            associationType.add(dao.getAssociationType());
                        }  else {
                            // we don't apply these so we should check this...
                            // lets clean this only...
                            checkRemoteEndpointForcleanUpAssociations(dao.getHandlerName(), nodeObject);
                        }
                     }
                     else {
                         v.add(dao.getHandlerName());
                         associationType.add(dao.getAssociationType());
                     }
                    }
             } else {
                  // we don't apply these so we should check this...
                  // lets clean this only...
                  checkRemoteEndpointForcleanUpAssociations(dao.getHandlerName(), nodeObject);

              }
         }

         // then, create the dataHandlers and get those associations..
         DebugOutput.log(myDebugLevel, 5, "In Start Device Associations for " +nodeObject);
         Class[] paramTypes = new Class[1];
         paramTypes[0] =(mxNodeClass == null ? (mxNodeClass = classForName("com.hp.mx.core.nodemanager.MxNode")) : mxNodeClass);
         Object[] initArgs = new Object[1];
         initArgs[0] = nodeObject;
         Constructor constr;  // the handler class to reflect if hp plugs in..
         AssociationDataHandlerIfc adh;  // we need a data handler..

         // at this point we have filtered out the Association handlers that are not relevant for this
         // device - now, we need to parse the list given the filter and
         Class t;
         Iterator iter = v.iterator();
         Iterator iter2 = associationType.iterator();
         while (iter.hasNext())
         {
             try {
                 t = Class.forName((String)iter.next());
                 //intializerss require the node object type of call..

                     DebugOutput.log(myDebugLevel,5,"ASSOCIATION Data Handler Name : " + t.toString());
                     constr = t.getDeclaredConstructor(paramTypes);

                     adh = (AssociationDataHandlerIfc)constr.newInstance(initArgs);
                     adh.setAssociationType((String)iter2.next());
                     adh.getAssociationData(nodeObject, theIdInfoData);


             } catch (Exception e1) {
                 // Failures of any one handler are ignored, and the topology notification still
                 // fires.
                 continue;
             }
         }

          TableModelHandler.notifyViewTopoHasChanged();
     }


   // this is to be run on each device who requests association data with the specified parameters.
   // step one, is to find out if there is an association of the right type on the remote end
   // for this device of the appropriate type... i.e. j6000 - enclosure to j500 ilo adaptor
   // if the association exists, we dont need to do anything, the association is happening remotely,
   // but if we do not have this type of association outgong to the base node we are checking, then
   // we need to clean the association non desired associations.
   public void checkRemoteEndpointForcleanUpAssociations(String handlerName, MxNode d){
       // first get the remote endpoints..
       // all device associations, which == an alogrhythmic way of enumerating
       // all the potential remote devices...
       Vector remoteDevs = myRepositoryManager.getAssociatedDevices(d.getDeviceKey());
       // A null list, or one with no match, falls through to cleanup.
       if(remoteDevs != null) {

           Enumeration e = remoteDevs.elements();
           while(e.hasMoreElements()) {
                 DeviceAssociationObject da = (DeviceAssociationObject) e.nextElement();
                 MxNode assocDev = null;
                 try {
                     assocDev = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(da.getDeviceKey());
                 }
                catch(MxUndefinedNodeException ex){
                    assocDev = null;
                    continue;
                }

                if (assocDev == null)
                   continue;

                String productType = assocDev.getDeviceType();
                String productSubType = assocDev.getDeviceSubType();
                String productName = assocDev.getModel();

         // find all the entries for this product types and subtypes
                   Enumeration handlersEnum = nodeRelationshipDataHandlers.elements();
                   while(handlersEnum.hasMoreElements())  {
                      DeviceAssociationObject curHandler = (DeviceAssociationObject)handlersEnum.nextElement();

                      DebugOutput.log(myDebugLevel, 35, "Check remote dev " + da.getDeviceKey() + " cur handler " + curHandler.getHandlerName());
                      DebugOutput.log(myDebugLevel, 55, "clean check : Product Name : >" + productName +
                                "< prd type : " + productType + " prd subtype : " + productSubType);

                      DebugOutput.log(myDebugLevel, 55, "clean check : Handler Prod Name : >" + curHandler.getProductModel() +
                                "<  type : " + curHandler.getProductType() + " prd subtype : " + curHandler.getProductSubType());

                       // we need to loop through each one of these and see if we applicaturs..
                       // see if we have a match.. // check types, then product names
                       if(curHandler.getHandlerName().equals(handlerName)) {
                            // if we have a type match, then lets compare the product names
                          if((productType != null) && productType.equalsIgnoreCase(curHandler.getProductType())) {
                               // a handler without a product model, or a device without a name, also counts as a match
                               if((curHandler.getProductModel() == null) || (curHandler.getProductModel().length() == 0)
                                       || (productName == null)
                                       || productName.toLowerCase().startsWith(curHandler.getProductModel().toLowerCase()))
                               {
                                   // we have a situation where we have a remote endpoint who caused this association
                                   DebugOutput.log(myDebugLevel,15, "won't clean for " +handlerName +" since it has a remote enpoint "
                                           +"on this node " +da.getDeviceKey());
                                   // One matching remote endpoint is enough to skip cleanup
                                   // entirely.
                                   return;
                               }
                           }
                      }
                  }
           }
       }


       // if we have just fallen through, then we have to cleanup from the orginal device's perspective
       cleanUpAssociations(handlerName, d);
     }



   /**
    * Builds the named handler through reflection, with the same one-MxNode constructor rule, and
    * asks it to clean up d's data. Failures are only logged.
    */
   public void cleanUpAssociations(String handlerName, MxNode d) {
            Class[] paramTypes = new Class[1];
            paramTypes[0] =(mxNodeClass == null ? (mxNodeClass = classForName("com.hp.mx.core.nodemanager.MxNode")) : mxNodeClass);
            Object[] initArgs = new Object[1];
            initArgs[0] = d;
            Class t;
            Constructor constr;  // the handler class to reflect if hp plugs in..
            AssociationDataHandlerIfc adh;  // we need a data handler..

            try {
               DebugOutput.log(myDebugLevel,15,"Cleaning old association data for handler " +handlerName
               + " on " +d.getDeviceName());
               t = Class.forName(handlerName);
               constr = t.getDeclaredConstructor(paramTypes);
               adh = (AssociationDataHandlerIfc)constr.newInstance(initArgs);
               adh.cleanUpAssociationData(d);
            } catch(Exception e) {
                 myDebugLevel.exception(e);
            }
        }

    static Class mxNodeClass;

    /**
     * ClassNotFoundException is turned into NoClassDefFoundError. rethrow then throws any
     * Throwable unchecked, so callers see the error without declaring it.
     */
    static Class classForName(String className) {
        try {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException e) {
                throw (NoClassDefFoundError)
                        (new NoClassDefFoundError()).initCause(e);
            }
        } catch (Throwable t1) {
            throw rethrow(t1);
        }
    }

    /**
     * An unchecked cast through a generic type lets a checked Throwable be thrown without a throws
     * clause. The return type exists only so callers can write "throw rethrow(t)".
     */
    static private <T extends Throwable> RuntimeException rethrow(Throwable t)
            throws T {
        throw (T)t;
    }

}
