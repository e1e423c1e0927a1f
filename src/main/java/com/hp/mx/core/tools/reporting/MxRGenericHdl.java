/*
 * Base report handler holding per-device state and the reflection helpers that subclasses use to
 * convert collected beans. setup binds the device, its key and the snapshot. One initialize
 * overload records single from/to mapping strings; the other records an MxRGroup whose attribute
 * list drives ObjectMapping. Bean properties are read and written by name through get and set
 * methods found by reflection, codes become text through MxREnumMapper, and beans are read and
 * stored through DataOperations. The ConvertData methods here do no work and return true.
 */
package com.hp.mx.core.tools.reporting;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.DataBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MxRGenericHdl implements MxRGrpHandler 
{
	public static DebugSubsystem Reports = DebugOutput.getDebugSubsystem("Reports");

	/**
	 * Fragments that selectStmt joins into a query string.
	 */
	final static String SPACE = " ";
	final static String FROM = " from ";
	final static String WHERE = " where ";
	final static String SELECT = "select ";
	final static String DEVKEY = "deviceKey=";

	
	/**
	 * Attribute names that ObjectMapping and DependenceMapping compare with a mapping's from or
	 * dependent attribute to choose a conversion.
	 */
	final String OVERALLSTATUS = "OverallStatus";
	final String PRODUCTTYPE = "ProductType";
	final static String MEMORYTYPE = "MemoryType";
	final static String FORMFACTOR = "FormFactor";
	final static String FULLDUPLEX = "FullDuplex";
	final static String NONFULLDUPLEX = "HalfDuplex or Unknown";
	final static String RMACADDRESS = "R_MacAddress";
	final static String PERMANENTADDRESS = "PermanentAddress";
	final static String CONDITION = "Availability";
	final static String PSPRESENT = "dc_PowerSupplyPresent";
	final static String SOFTWARESTATE = "SoftwareElementState";
	final static String INSTALLDATE = "InstallDate";
	final static String SWPURPOSE = "DeviceSW_Purpose";
	final static String CPUSTATUS = "CPUStatus";
	
	/**
	 * Set by setup and read to select beans and label log messages, so setup must run before any
	 * conversion.
	 */
	protected int deviceKey;
	protected MxNode device;
	protected long snapshotID;
	
    /**
     * Set by the five-argument initialize.
     */
    protected String fromClass; 
	protected String toClass; 
	protected String fromAttrib;
	protected String toAttrib;
    protected String mapTable;
	protected String depAttrib;
    protected String depMap;
    /**
     * Set by initialize(MxRGroup); ObjectMapping reads its attribute list, so it must be set
     * before any mapping.
     */
    protected MxRGroup groupObj;
    protected List attribList;
    protected List mapList;
    
    public MxRGenericHdl()
    {
    	
    }
    
    /**
     * No-op defaults that report success; subclasses such as MxRDimmHdl supply the real
     * conversion.
     */
    public boolean ConvertData(String fc, String tc, String fa, String ta, String map)
    {
    	return true;
    }
 
    public boolean ConvertData(MxRGroup group)
    {
    	return true;
    }
    
    public void initialize(String fc, String tc, String fa, String ta, String map)
    {
    	fromClass = fc;
    	toClass = tc;
    	fromAttrib = fa;
    	toAttrib = ta;
    	mapTable = map;
    }
    
    public void initialize(MxRGroup group)
    {
    	groupObj = group;
    }
    
    /**
     * dev must be non-null, since its key is read at once.
     */
    public void setup(MxNode dev, long snapshot)
    {
    	device = dev;
    	
    	snapshotID = snapshot;
    	
    	deviceKey = device.getDeviceKey();
    }
    
    public String getFromClass()
    {
    	return fromClass;
    }
    
    public String getToClass()
    {
    	return toClass;
    }
    
    public String getFromAttrib()
    {
    	return fromAttrib;
    }
    
    public String getToAttrib()
    {
    	return toAttrib;
    }
    
    public String getMapTable()
    {
    	return mapTable;
    }
    
    public String getDepAttrib()
    {
    	return depAttrib;
    }
  
    public String getDepMap()
    {
    	return depMap;
    }

    /**
     * Returns the first row matching bean; when nothing matches or the read fails, the probe bean
     * itself is returned.
     */
    public DataBean checkDataBean(DataBean bean, DataOperations dop)
    {
        try 
        {
        	Object[] beanArray = dop.read(bean);
        	
        	if (beanArray.length <= 0)
        	{
	    		return bean;
        	}
        	return (DataBean)beanArray[0];
        	
        }
        catch (Exception e) 
        {
            DebugOutput.log(Reports, 1, "MxRGenericHdl: checkDataBean DataOperations.read() failure: " + e);
        }
    	return bean;
    }
    
    /**
     * Calls the no-argument getter "get" + name; for example, "InstallDate" calls
     * getInstallDate(). A missing getter, or one that throws, surfaces as an exception.
     */
    public Object getBeanValue(Object obj, String name) throws Exception
    {
        Class objClass = obj.getClass();
        Class[] params = null;
        Method method = objClass.getMethod("get" + name, params);
        Object[] args = null;
        Object o = method.invoke(obj, args);
        return o;           		
    }
    
    /**
     * Unlike checkDataBean, returns null both for an empty result and for a read failure.
     */
    public Object[] getDataBeanList(DataBean bean, DataOperations dop)
    {
        try 
        {
        	Object[] beanArray = dop.read(bean);
        	
        	if (beanArray.length <= 0)
        	{
	    		return null;
        	}
        	return beanArray;
        	
        }
        catch (Exception e) 
        {
            DebugOutput.log(Reports, 1, "MxRGenericHdl: checkDataBean DataOperations.read() failure: " + e);
        }
    	return null;
    }
    
    /**
     * The parameter type is fixed to String even when value is null, so a null lookup result still
     * finds the String setter. The String class is loaded once and kept in stringClass.
     */
    public void setBeanValue(Object obj, String name, String value) throws Exception
    {
        setBeanValueGeneral(obj, name, value, stringClass==null ? (stringClass=loadClass("java.lang.String")) : stringClass);
    }
    
    /**
     * Matches the setter by the value's runtime class, so a Short value needs a setter declared
     * with Short, not short, and a null value throws.
     */
    public void setBeanValue(Object obj, String name, Object value) throws Exception
    {
        setBeanValueGeneral(obj, name, value, value.getClass());
    }
    
    /**
     * Matches only a setter declared with primitive long.
     */
    public void setBeanValue(Object obj, String name, long value) throws Exception
    {
        setBeanValueGeneral(obj, name, new Long(value), Long.TYPE);
    }
    
    /**
     * getMethod needs a public method with an exact parameter type match; any reflection failure
     * or exception from the setter is passed to the caller.
     */
    private void setBeanValueGeneral(Object obj, String name, Object vValue, Class vClass) throws Exception
    {
        
        Class objClass = obj.getClass();
        Class[] params = new Class[1];
        params[0] = vClass; 
        Method method = objClass.getMethod("set" + name, params);
        Object[] args = new Object[1];
        args[0] = vValue;
        method.invoke(obj, args);
    }

 
    /**
     * updateFlag chooses update over insert, and an insert also receives the LUID column name. A
     * non-negative result counts as success; any exception, including a null result failing to
     * unbox in the comparison, yields false.
     */
    public boolean writeDataBean(DataBean bean, DataOperations dop, boolean updateFlag, String LUIDName)
    {
    	boolean retVal = true;
    
        try 
        {
           	if (updateFlag)
        	{
                Long ret = dop.update(bean);
                retVal = ret >= 0 ? true : false;
        	}
        	else
        	{
                Long ret = dop.insert(bean, LUIDName);
                retVal = ret >= 0 ? true : false;
        	}

        }
        catch (Exception e) 
        {
            DebugOutput.log(Reports, 1, "MxRGenericHdl:writeDataBean DataOperations failure: " + e);
            retVal = false;
        }

    	return retVal;
        
    }
    

    /**
     * Each call replaces attribList and mapList with new empty lists; every element must be an
     * MxRAttrib or the cast throws.
     */
    public void AttribDataList(List list)
    {
        int nRet = -1;
        
        Iterator itr = list.iterator();
        
        attribList = new ArrayList();
        mapList = new ArrayList();
       
        int count = 0;
     
        while (itr.hasNext())
        {   	
    		MxRAttrib attribObj = (MxRAttrib)itr.next();

    		@SuppressWarnings("unused")
    		String from_ClassName = attribObj.getFromClass();
    		@SuppressWarnings("unused")
    		String toTableName = attribObj.getToClass();
    		@SuppressWarnings("unused")
    		String from_Attrib = attribObj.getFromAttrib();
    		@SuppressWarnings("unused")
    		String to_Attrib = attribObj.getToAttrib();
    		@SuppressWarnings("unused")
    		String map_Table = attribObj.getMapTbl();
    		@SuppressWarnings("unused")
    		String dep_Attrib = attribObj.getDepAttrib();
    		@SuppressWarnings("unused")
    		String dep_Map = attribObj.getDepMap();
        }
    }

    /**
     * For each attribute of groupObj, reads a value, converts it according to the from-attribute
     * name and writes the text to the to-attribute. An exception in one attribute is dropped
     * silently and the next attribute is tried; the result is always true.
     */
    public boolean ObjectMapping(DataBean myBean)
    {
    	boolean bRet = true;
    	
    	String fa = null;
    	String ta = null;
    	String da = null;
    	
    	String mapTbl = null;
        String depMap = null;

		// Local list taken from groupObj, separate from the attribList field that AttribDataList
		// sets.
		List attribList = groupObj.getAttribList(); 
    	
    	
    	if (attribList.size() > 0)
    	{
    		Iterator itr = attribList.iterator();
        		
    		while (itr.hasNext())
    		{
    			try 
    			{    			
	        		MxRAttrib attribObj = (MxRAttrib)itr.next();
	        	
	        		fa = attribObj.getFromAttrib();        		
	        		ta = attribObj.getToAttrib();
	        		da = attribObj.getDepAttrib();

	        		mapTbl = attribObj.getMapTbl();
	            	DebugOutput.log(Reports,25,"MxRGenericHdl:ObjectMapping fa=" + fa + "; ta=" + ta + "; maptbl=" + mapTbl + " for=" + device.getDeviceName());

	        		Object depobj = null;
	        		String depStr = null;
	        		Object obj = null;
	        		
	        		depMap = attribObj.getDepMap();
	        		// Dependent mapping applies only when both name and map are non-empty; its
	        		// text, when non-null, is used instead of the from-attribute value.
	        		if ((da != null) && (da.length() > 0) && (depMap != null) && (depMap.length() > 0))
	        		{
	        			depobj = getBeanValue(myBean, da);
	        			depStr = DependenceMapping(depobj, da, depMap);
	        			if (depStr != null)
	        				obj = depStr;
	                	DebugOutput.log(Reports,25,"MxRGenericHdl:ObjectMapping da=" + da + "; depval=" + depStr + "; depmap=" + depMap + " for=" + device.getDeviceName());
	        		}
	        		
	        		if (obj == null)
	        			obj = getBeanValue(myBean, fa);
	        		
	        		String str = "";
	        		if (obj != null)
	        		{
	        			// FullDuplex is a Boolean: true gives "FullDuplex" and false gives the
	        			// half-duplex label.
	        			if (fa.equals(FULLDUPLEX))
	        			{
	        				Boolean strVal = (Boolean)obj;
	        				if (strVal != null)
	        				{
	        					if (strVal.equals(Boolean.TRUE))
	        						str = "FullDuplex";
	        						else
	        	        			str = "HalfDuplex or Unknown";        					
	        				}
	        			}
	        			else if (fa.equals(PERMANENTADDRESS))
	        			{
	        				String strVal = ((String)obj).trim();
	        				if (strVal != null)
		        				str = MxRNetworkIfcHdl.replaceString(strVal, ":", "");
	        			}
	        			else if (fa.equals(CONDITION))
	        			{
	        				// Short codes become decimal strings before lookup, so 3 becomes "3";
	        				// a missing table or key gives null, which the String setter still
	        				// accepts.
	        				String strVal = ((Short)obj).toString();
	        				if (strVal != null)
	        					str = MxREnumMapper.lookup(mapTbl, strVal);
	        			}
	        			else if (fa.equals(SOFTWARESTATE))
	        			{
	        				String strVal = ((Short)obj).toString();	        			
	        				if (strVal != null)
	        					str = MxREnumMapper.lookup(mapTbl, strVal);
	        			}
	        			else if (fa.equals(SWPURPOSE))
	        			{
	        				String strVal = ((Short)obj).toString();	        			
	        				if (strVal != null)
	        					str = MxREnumMapper.lookup(mapTbl, strVal);
	        			}	        			
	        			else if (fa.equals(INSTALLDATE))
	        			{
	        				// InstallDate holds milliseconds since the epoch, and Date.toString
	        				// renders it in the default time zone, so 0 shows as the start of 1970
	        				// in UTC.
	        				Long strVal = (Long)obj;
	        				if (strVal != null)
	        				{
	        					Date d = new Date(strVal.longValue());
	        					str = d.toString();
	        				}
	        			}
	        			else if (fa.equals(CPUSTATUS))
	        			{
	        				String strVal = ((Short)obj).toString();	        			
	        				if (strVal != null)
	        					str = MxREnumMapper.lookup(mapTbl, strVal);
	        			}
	                	DebugOutput.log(Reports,25,"MxRGenericHdl:ObjectMapping fa=" + fa + "; value=" + str + 
	                					"da =" + da + "depval=" + depStr + " for=" + device.getDeviceName());
	
	        			// A non-null value whose from-attribute matches no branch is written as an
	        			// empty string, as is a null value below.
	        			setBeanValue(myBean, ta, str);
	        		}
	        		else
	        		{
	        			setBeanValue(myBean, ta, str);
	        		}
    			}
    			catch (Exception e) 
    			{
    				
    			}
    		}
    	}
    	
		return bRet;
    }
    
    /**
     * Translates only the power-supply-present attribute, from its Short code through the map
     * table. Any other attribute, a null value or a failed cast returns null, so the caller falls
     * back to the plain value.
     */
    public String DependenceMapping(Object obj, String da, String map)
    {
    	String str = null;
    	
    	try 
    	{
	    	if (obj != null)
    		{
	    		if (da.equals(PSPRESENT))
    			{
    				String strVal = ((Short)obj).toString();	        			
    				if (strVal != null)
    					str = MxREnumMapper.lookup(map, strVal);
    			}
	    	}
    	}
    	catch (Exception e) 
    	{
			
    	}
    	return str;
    }
    
    /**
     * For example, selectStmt("T", "A", 7) gives "select A from T where deviceKey=7"; names are
     * appended unquoted.
     */
    public String selectStmt(String tc, String ta, int devkey) 
    {
        StringBuffer str = new StringBuffer(SELECT);
    	str.append(ta);
    	str.append(FROM);
    	str.append(tc);
    	str.append(WHERE);
    	str.append(DEVKEY);
    	str.append(devkey);
    	
        return str.toString();
    }
    
    /**
     * Lazy cache of the String class, used by the String setBeanValue overload.
     */
    static Class stringClass;
    
    /**
     * Turns a missing class into a NoClassDefFoundError whose cause is the original
     * ClassNotFoundException.
     */
    static Class loadClass(String className)
    {   try 
    	{
            return Class.forName(className);
        } 
        catch (ClassNotFoundException e) 
        {           
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
        }
    }
    
}
