/*
 * Copies the physical-memory records of one device snapshot into report form. A caller runs setup
 * first, then ConvertData, which stores the group or attribute settings and calls getSetCimData.
 * That method reads the CIM_PhysicalMemory beans that match the node, snapshot and class name. It
 * skips beans without a LUID, rewrites each remaining bean's mapped attributes in place through
 * ObjectMapping, and writes the bean back. ObjectMapping walks the group's attribute list, turning
 * memory type and form factor codes into text through MxREnumMapper and turning tag strings into
 * slot numbers.
 */
package com.hp.mx.core.tools.reporting;

import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_PhysicalMemory;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.DataBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Iterator;
import java.util.List;

public class MxRDimmHdl extends MxRGenericHdl 
{
	/**
	 * Debug channel for this handler's failure and trace messages.
	 */
	public static DebugSubsystem Reports = DebugOutput.getDebugSubsystem("Reports");

    /**
     * Creation class name set on the probe bean that getSetCimData reads with.
     */
    public static final String CIM_CLASS_NAME = "CIM_PhysicalMemory";
    /**
     * LUID column name handed to writeDataBean, which uses it only for an insert.
     */
    public static final String CIM_CLASS_LUID_NAME =  "physicalMemory_LUID";
	
    public MxRDimmHdl()
    {
    	
    }
    
    /**
     * The five mapping strings are stored, but the mapping itself reads groupObj, so no attribute
     * is mapped unless a group was set earlier.
     */
    public boolean ConvertData(String fc, String tc, String fa, String ta, String map)
    {
    	boolean bRet = false;
    	initialize(fc, tc, fa, ta, map);
		bRet = getSetCimData();	
		return bRet;
    }
    
    public boolean ConvertData(MxRGroup group)
    {
    	boolean bRet = false;
    	
    	initialize(group);
    	bRet = getSetCimData();	
    	return bRet;
    }
    
    /**
     * Requires setup to have run, since deviceKey and snapshotID form the query. Returns false
     * when nothing was read or written; otherwise it returns the result of the last write, so an
     * earlier failed write is hidden by a later success.
     */
    public boolean getSetCimData()
    {
    	boolean bRet = false;
    	
        try 
        {    
        	// Probe bean: only node, snapshot and creation class are filled in, and these select
        	// the rows to convert.
        	CIM_PhysicalMemory myBean = new CIM_PhysicalMemory();
        	   		
            myBean.setNodeID(new Long(deviceKey));
            myBean.setSnapshotID(new Long(snapshotID));
           	myBean.setCreationClassName(CIM_CLASS_NAME);
           	
           	DataOperations dop = new DataOperations();

        	Object[] myList = getDataBeanList((DataBean)myBean, dop);
        	
        	// getDataBeanList returns null both for no rows and for a read failure, so either case
        	// ends with false.
        	if (myList != null)
        	{
        		int count = myList.length;
        		
        		for (int i=0; i<count; i++)
        		{
        			CIM_PhysicalMemory tmpBean = (CIM_PhysicalMemory)myList[i];
        			
        			// Beans lacking a LUID are neither mapped nor written.
        			if (tmpBean.getPhysicalMemory_LUID() != null)
        			{
	    	        	try
	    	        	{
	    	        		boolean bMapOk = ObjectMapping(tmpBean);
	    	        		// ObjectMapping returns true in every case, so every bean with a LUID
	    	        		// reaches the write.
	    	        		if (bMapOk)
	    	        		{
	    	        			// The LUID was checked just above, so the flag is true here and
	    	        			// the bean is updated rather than inserted.
	    	        			bRet = writeDataBean(tmpBean, dop, tmpBean.getPhysicalMemory_LUID() == null ? false: true, CIM_CLASS_LUID_NAME);
	    	        		} 
	    	        	}
	    	        	catch (Exception e) 
	    	        	{
	    	        		DebugOutput.log(Reports, 1, "MxRDimmHdl:getSetCimData setBeanValue failure: " + e);
	    	        	}
        			}
        		}
        	}
        }
        catch (Exception e) 
        {
            DebugOutput.log(Reports, 1, "MxRDimmHdl:getSetCimDatasetBeanValue failure: " + e);
        }
    	return bRet;
    }
    
    
    /**
     * Rewrites myBean in place, one attribute of groupObj at a time; an error in one attribute is
     * logged and the loop moves on. Always returns true.
     */
    public boolean ObjectMapping(DataBean myBean)
    {
    	boolean bRet = true;
    	String fa = null;
    	String ta = null;
    	String da = null;
    	
    	String mapTbl = null;
        String depMap = null;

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
	            	DebugOutput.log(Reports,25,"MxRDimmHdl:ObjectMapping fa=" + fa + "; ta=" + ta + "; maptbl=" + mapTbl + " for=" + device.getDeviceName());

	        		Object depobj = null;
	        		String depStr = null;
	        		Object obj = null;
	        		
	        		depMap = attribObj.getDepMap();
	        		// A dependent attribute is tried only when both its name and its map are
	        		// non-empty; a non-null mapped result replaces the plain from-attribute value.
	        		if ((da != null) && (da.length() > 0) && (depMap != null) && (depMap.length() > 0))
	        		{
	        			depobj = getBeanValue(myBean, da);
	        			depStr = DependenceMapping(depobj, da, depMap);
	        			if (depStr != null)
	        				obj = depStr;
	                	DebugOutput.log(Reports,25,"MxRDimmHdl:ObjectMapping da=" + da + "; depval=" + depStr + "; depmap=" + depMap + " for=" + device.getDeviceName());
	        		}
	        		
	        		// Falls back to the from-attribute getter; for example, fa "FormFactor" calls
	        		// getFormFactor().
	        		if (obj == null)
	        			obj = getBeanValue(myBean, fa);
	        	
	        		String str = "";
	        			        		
	        		
	           		if (obj != null)
	        		{
	        			// Memory type and form factor are held as Short codes: code 2 becomes "2"
	        			// and is looked up in mapTbl. A missing table or key gives null, which is
	        			// still written because str is typed String.
	        			if (fa.equals(MEMORYTYPE))
	        			{
	        				String strVal = ((Short)obj).toString();	        			
	        				if (strVal != null)
	        					str = MxREnumMapper.lookup(mapTbl, strVal);

	        				setBeanValue(myBean, ta, str);
		                	DebugOutput.log(Reports,25,"MxRDimmHdl:ObjectMapping fa=" + fa + "; value=" + str + " for=" + device.getDeviceName());
	        			}
	        			else if (fa.equals(FORMFACTOR))
	        			{
	        				String strVal = ((Short)obj).toString();	        			
	        				if (strVal != null)
	        					str = MxREnumMapper.lookup(mapTbl, strVal);
	        				setBeanValue(myBean, ta, str);
	        				DebugOutput.log(Reports,25,"MxRDimmHdl:ObjectMapping fa=" + fa + "; value=" + str + " for=" + device.getDeviceName());
	        			}
	        			else if (fa.equals("Tag"))
	        			{
	        				String strVal = ((String)obj).trim();
	        				Short sVal = null;
	        				if (strVal != null)
	        					sVal = findSlotNumber(strVal);
	
	        	            if (sVal == null)
	        	            {
	        	                setBeanValue(myBean, ta, "");
	        	            }
	        	            else
	        	            {
	        	            	setBeanValue(myBean, ta, sVal);
			                	DebugOutput.log(Reports,25,"MxRDimmHdl:ObjectMapping fa=" + fa + "; value=" + str + "; da =" + da + "sVal=" + sVal.toString()  + " for=" + device.getDeviceName());
	        	            }
	        			}
	        		}
	        		else
	        		{
	        			setBeanValue(myBean, ta, str);
	        		}    
    			}
    			catch (Exception e) 
    			{
	            	DebugOutput.log(Reports,5,"MxRDimmHdl:ObjectMapping for=" + device.getDeviceName() + "; Error=" + e.getMessage());
    			}
    		}
    	}
    	
		return bRet;
    }
    
    // slot number is the numeric part after the last dot of the tag
    public Short findSlotNumber(String val)
    {
        String bStr = "";
        final String DOT = ".";
        int index = 0;
        Short sRet = null;

        try
        {
            if ((index = val.lastIndexOf('.')) != -1)
            {
                bStr = val.substring(index+1);
                sRet = new Short(bStr);
            }
        }
        catch (Exception e) {
        	
        }
    	return sRet;
    }

}
