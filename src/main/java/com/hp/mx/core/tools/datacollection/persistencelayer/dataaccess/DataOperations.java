package com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess;

import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_Chassis;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_ComputerSystem;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_IPRoute;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_LogicalDevice;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_LogicalDisk;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_MediaAccessDevice;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_NetworkAdapter;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_OperatingSystem;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_PhysicalElement;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_PhysicalMedia;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_PhysicalMemory;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_PowerSupply;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_Process;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_Processor;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_Rack;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_Sensor;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_SoftwareElement;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.DC_Enclosure;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.DC_ProliantHost;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.DataBean;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.HPUX_BaseKernelParameter;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.HPUX_Bundle;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.HPUX_DNSService;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.HPUX_Fileset;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.HPUX_HFS;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.HPUX_LogicalVolume;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.HPUX_NISServerService;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.HPUX_NTPService;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.HPUX_PhysicalVolume;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.HPUX_Product;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.HPUX_VolumeGroup;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.HP_NParCell;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.HP_NParComplex;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.HP_NParIOChassisSlot;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.HP_NParPartition;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.NodeSnapshot;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.Snapshot;

import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Each method makes a new SQLExecutor per call; the code holds no state between calls.
 */
public class DataOperations implements SQLConstants
{

    /**
     * inserts a newly created bean into the database
	 * 
	 * @param cimObject The Object to be inserted
	 * @param fieldWithEmptyLUID
     * @return Long Database Reference to Last uniqueId inserted
	 * @throws Exception 
     */
	public Long insert(Object cimObject,String fieldWithEmptyLUID) throws Exception
	{
		SQLExecutor sqlExec=new SQLExecutor();
        Long retVal=sqlExec.writeRequest(cimObject, fieldWithEmptyLUID); 
		return retVal;		
	}



    /**
     * updates the oldBean with the newBean
	 * 
	 * @param cimObject The New Object
	 * @return Long the Database Reference
	 * @throws Exception 
     */
    public Long update(Object cimObject) throws Exception
    {
        SQLExecutor sqlExec=new SQLExecutor();
		// Mode 4 is used for update, 3 for delete and 1 for read; the first returned Long is taken
		// as the result.
		Collection retVal=sqlExec.processRequest(cimObject, 4);
        Long[] arr=convertObjectArrayToLong(retVal.toArray());
        // An empty result throws ArrayIndexOutOfBoundsException here, because update has no null
        // or empty check.
        return arr[0];		
    }


    /**
	 * Execute a SQL statement and return the results. Note: it is the
	 * responsibility of the invoking method to close the connection when it has
	 * finished manipulating the results.
	 * 
	 * @param sQLString
	 *            the string query to execute
	 * @return returns a ResultSet containing the results of the SQL query
	 * @throws Exception
	 *             in the unlikely event of no result set being available.
	 * @see SQLExecutor
	 */
	public ResultSet read(String sQLString) throws Exception
	{
		SQLExecutor sqlExec = new SQLExecutor();
		return sqlExec.executeDirectSQL(sQLString);
	}

    /**
     * deletes the row(s) corresponding to the supplied bean
	 * 
	 * @param cimObject The Object to be deleted
	 * @return Long the last deleted row
	 * @throws Exception 
     */
	public Long delete(Object cimObject) throws Exception
	{
		SQLExecutor sqlExec=new SQLExecutor();
		Collection retVal=sqlExec.processRequest(cimObject, 3);
        // A null result gives 0, but an empty collection still fails at arr[0].
        if(retVal!=null)
        {
            Long[] arr=convertObjectArrayToLong(retVal.toArray());
            return arr[0];
        }
        return new Long(0);
	}


    /**
     * deletes all the references of a node and the node itself from
     * all the snapshot related tables(excluding the base tables)
     *
     * @param nodeID
     */
    public void purgeNode(Long nodeID)
    throws Exception
    {

        NodeSnapshot nodeSnapshot=new NodeSnapshot();
        Snapshot snapshot=new Snapshot();

        //the Vector containing all the data tables (excluding base tables)
        Vector allTables = getAllTables(nodeID);
        Iterator it = allTables.iterator();

        while(it.hasNext()){

            // Only beans that accept setNodeID are deleted here; other data tables are skipped.
            delete(it.next());
        }

        //now that we've deleted all the references in the data tables
        nodeSnapshot.setNodeID(nodeID);
        // Must run before the node snapshot rows are deleted below, since it reads them to find
        // the snapshot IDs.
        Object [] snapshotReferences=read(nodeSnapshot);
        int numberOfReferences=snapshotReferences.length;

        //delete references to snapshot table
        for(int i=0;i<numberOfReferences;i++)
        {
            nodeSnapshot=(NodeSnapshot)snapshotReferences[i];
            snapshot.setSnapshotID(nodeSnapshot.getSnapshotID());
            // The same Snapshot bean is reused, each pass overwriting only snapshotID.
            delete(snapshot);

        }

        // now delete all references in this table
        nodeSnapshot = new NodeSnapshot();
        nodeSnapshot.setNodeID(nodeID);
        delete(nodeSnapshot);
    }



    /**
     * reads the rows matching the supplied bean
     * @param cimObject
     * @return Object[] of resultset
     */
    public Object[] read(Object cimObject) throws Exception
    {
        SQLExecutor sqlExec=new SQLExecutor();
        Collection retVal=sqlExec.processRequest(cimObject, 1);
        return retVal.toArray();

    }

    /**
	 * @param objArray
	 * @return Long[]
	 */
	private Long[] convertObjectArrayToLong(Object[] objArray)
	{
		Long[] longArray=new Long[objArray.length];
		for(int i=0;i<objArray.length;i++)
			longArray[i]=(Long)objArray[i];
		return longArray;		
	}

    /**
     * returns the data beans that have a nodeID field, with nodeID set
     */
    private Vector getAllTables(Long nodeID)
    {
        // Each call builds new bean instances, so setting nodeID here cannot leak into other
        // callers.
        Vector allTables= getDataBeansList();
		
        //removing tables that do not have a nodeID field
        Vector badTables = new Vector();

        //this is what we use to search/callback for the method.
        Class [] params = new Class[] {
                 longClass != null ? longClass : (longClass = classForName("java.lang.Long"))};
        Object [] args = new Object [] {
            nodeID};

        String methName = "setNodeID";

        //for each class a method call using reflection to setNodeID
		Iterator it=allTables.iterator();
		while(it.hasNext())
		{

			Object cimObj = it.next();

            try {
                //create a class from the object
                Class objClass = cimObj.getClass();

                //look for the method to callback
                Method method = objClass.getMethod(methName,params);

                //calback on the method
                method.invoke(cimObj,args);

            }

            catch (Exception e) {
                // A bean without the method lands here as an expected case; its stack trace is
                // printed and the bean is dropped.
                e.printStackTrace();
                badTables.add(cimObj);
            }
        }

        // now, some of the methods will not exist.  remove them from the list
		if(!badTables.isEmpty())
			allTables.removeAll(badTables);

        return allTables;
    }



    /**
    * the deleteSnapshot method
    * deletes all items (others than the base) with this particular snapshotID
     * 
     * @param ssID 
     * @throws java.lang.Exception 
     */
    public void deleteSnapshot(Long ssID)
    throws Exception
    {

        //the Vector containing all the data tables (excluding base tables)
        Vector allBeans = getDataBeansList();
        Iterator it=allBeans.iterator();

        while(it.hasNext())
        {

            DataBean bean=(DataBean)it.next();
            // Assumes every bean in the list accepts snapshotID and is a DataBean; otherwise the
            // cast or populate fails and the rest are not deleted.
            bean.populateBean("snapshotID",ssID.toString());
            delete(bean);

        }


        NodeSnapshot nodeSnapshot=new NodeSnapshot();
        nodeSnapshot.populateBean("snapshotID",ssID.toString());
        delete(nodeSnapshot);


        //delete references in snapshot table
        Snapshot snapshot=new Snapshot();
        snapshot.populateBean("snapshotID",ssID.toString());
        delete(snapshot);

    }

    /**
     * the deleteNodeSnapshot method
     * deletes all items from the data tables and nodesnapshot with this
     * particular snapshotID and given nodeID
     * @param nodeID
     * @param ssID
     */
    public void deleteNodeSnapshot(Long nodeID,Long ssID)
    throws Exception
    {

        //the Vector containing all the data tables (excluding base tables)
        Vector allBeans = getDataBeansList();
        Iterator it=allBeans.iterator();

        while(it.hasNext())
        {

            DataBean bean=(DataBean)it.next();
            bean.populateBean("nodeID",nodeID.toString());
            bean.populateBean("snapshotID",ssID.toString());
            delete(bean);

        }


        NodeSnapshot nodeSnapshot=new NodeSnapshot();
        nodeSnapshot.populateBean("nodeID",nodeID.toString());
        nodeSnapshot.populateBean("snapshotID",ssID.toString());
        delete(nodeSnapshot);



    }



    /**
     * return a list of cimObjects of only the data tables
     * @return Vector of Cim objects
     */
    private Vector getDataBeansList(){

        // Starts with room for 35 beans and grows by 10; the list holds 33.
        Vector allTables=new Vector(35,10);

        allTables.addElement(new CIM_Chassis());
        allTables.addElement(new CIM_ComputerSystem());
        allTables.addElement(new CIM_IPRoute());
        allTables.addElement(new CIM_LogicalDevice());
        allTables.addElement(new CIM_LogicalDisk());
        allTables.addElement(new CIM_MediaAccessDevice());
        allTables.addElement(new CIM_NetworkAdapter());
        allTables.addElement(new CIM_OperatingSystem());
        allTables.addElement(new CIM_PhysicalElement());
        allTables.addElement(new CIM_PhysicalMedia());
        allTables.addElement(new CIM_PhysicalMemory());
        allTables.addElement(new CIM_PowerSupply());
        allTables.addElement(new CIM_Process());
        allTables.addElement(new CIM_Processor());
        allTables.addElement(new CIM_Rack());
        allTables.addElement(new CIM_Sensor());


        allTables.addElement(new CIM_SoftwareElement());

        allTables.addElement(new DC_Enclosure());
        allTables.addElement(new DC_ProliantHost());

        allTables.addElement(new HP_NParCell());
        allTables.addElement(new HP_NParComplex());
        allTables.addElement(new HP_NParIOChassisSlot());
        allTables.addElement(new HP_NParPartition());

        allTables.addElement(new HPUX_BaseKernelParameter());
        allTables.addElement(new HPUX_Bundle());
        allTables.addElement(new HPUX_DNSService());
        allTables.addElement(new HPUX_Fileset());
        allTables.addElement(new HPUX_HFS());

		allTables.addElement(new HPUX_LogicalVolume());
		
        allTables.addElement(new HPUX_NISServerService());
        allTables.addElement(new HPUX_NTPService());
        allTables.addElement(new HPUX_PhysicalVolume());
        allTables.addElement(new HPUX_Product());
        allTables.addElement(new HPUX_VolumeGroup());

		

        return allTables;

    }
	/**
	 * Lazily cached Class for java.lang.Long, used by getAllTables.
	 */
	static Class longClass;
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Turns the checked exception into an error, keeping the cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		} 
	}
}
