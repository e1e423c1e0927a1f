/*
 * Converts the collected data of one device snapshot into report data, driven by a category file
 * held in shared static state. The static block reads ReportCategories.xml from the DATACOL path
 * into a parser whose category, group and attribute tree every instance shares. Start walks the
 * categories and then their groups, loading each group's named handler class by reflection and
 * handing it the device and snapshot ID.
 */
package com.hp.mx.core.tools.reporting;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class MxRDataConversion
{

	/** DebugOutput subsystem for this module */
	public static DebugSubsystem Reports = DebugOutput.getDebugSubsystem( "Reports" );
	final static String REPORT_CATEGORIES = "ReportCategories.xml";
	private static boolean isFirstTime = true;
	private static MxRDataConvParser m_rpParser = null;

	static{
		if (isFirstTime)
		{
			isFirstTime = false;
			LoadDataConversionFile();
		}
	}

	// this stores a pointer to the node for which we are collecting data
	private MxNode device;
	//this stores the ID of the snapshot we are collecting
	private long snapshotID = -1;
	public MxRDataConversion(MxNode dev, long ssID){
		device = dev;
		snapshotID = ssID;
	}

	/** Initializes the component */
	public MxRDataConversion()
	{

	}

	/** Initializes the component */
	public void Initialize()
	{
	}

	/**
	 * Needs the two-argument constructor, since it reads device, which the no-argument one leaves
	 * null. Returns -1 when no parser exists, otherwise the result of categoryDataConversion.
	 */
	public int Start()
	{
		int nRet = -1;
		DebugOutput.log(Reports, 20, "MxRDataConversion:Start on device="+device.getHostName());
		if(m_rpParser!=null)
		{
			List catList = m_rpParser.getCategories();
			nRet = categoryDataConversion(catList);
		}
	  
		return nRet;
	}
  
	/**
	 * The result is overwritten for each category, so only the last one counts. For example, a -2
	 * from a deleted device becomes -1 if the next category has an empty group list. Any exception
	 * ends the walk and is printed.
	 */
	public int categoryDataConversion(List catlist)
	{
		int nRet = -1;
	  	try
		{
			Iterator itr =catlist.iterator();
			while (itr.hasNext()) {
				MxRCategory catObj = (MxRCategory) itr.next();
				List grplist = catObj.getGroupList();
				if(grplist!=null)
					nRet = GroupDataConversion(grplist);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return nRet;
	}

	/**
	 * Returns -2 once the device is found deleted before a group, else -1. Groups without
	 * attributes are skipped, a handler class that fails to load skips only its group, and each
	 * group gets a fresh handler instance.
	 */
	public int GroupDataConversion(List list)
	{
		int nRet = -1;
		Iterator itr =list.iterator();
		while (itr.hasNext()) {
			
			MxRGroup grpObj = (MxRGroup) itr.next();
			// stop when the node has been deleted meanwhile
			if(device.isDeviceDeleted()){
				nRet = -2;
				break;
			}
			List attribList = grpObj.getAttribList();
			String  grpHandler = grpObj.getHandler();
			String grpName = grpObj.getGrpName();
			DebugOutput.log(Reports, 25, "MxRDataConversion:GroupDataConversion: Group name="+grpName+"; handler="+grpHandler);
			if(attribList!=null && attribList.size()>0)
			{
				Class c = null;

				try{
					c = Class.forName(grpHandler);	
				} catch(Exception ex){
					DebugOutput.log(Reports, 5, "MxRDataConversion:AttribDataConversion class load error on "+grpHandler+" "+ex);
					continue;
				}
				try{		   	 
					// A class not implementing MxRGrpHandler, or an exception from setup or
					// ConvertData, lands in the general catch and is only logged.
					MxRGrpHandler curHdl = (MxRGrpHandler) c.newInstance();
					curHdl.setup(this.device, this.snapshotID);
					curHdl.ConvertData(grpObj);
					DebugOutput.log(Reports, 30, "MxRDataConversion:AttribDataConversion"+grpHandler);
				}catch(InstantiationException ex)
				{
					DebugOutput.log(Reports, 5, 
					"MxRDataConversion:AttribDataConversion class creates error on "+grpHandler+" "+ex);
				}catch(Exception ex)
				{
					DebugOutput.log(Reports, 5, "MxRDataConversion:AttribDataConversion class create error on "+grpHandler+" "+ex);
				}   
			}
		}
		return nRet;
	}
  
	/**
	 * Works per attribute rather than per group, creating a handler for every attribute and
	 * passing null as the map argument. It always returns -1.
	 */
	public int AttribDataConversion(List list, String grpHandler)
	{
		int nRet = -1;
		Iterator itr =list.iterator();
		while (itr.hasNext()) {
			MxRAttrib attribObj = (MxRAttrib) itr.next();
			String  fc = attribObj.getFromClass();
			String  tc = attribObj.getToClass();
			String fa = attribObj.getFromAttrib();
			String ta = attribObj.getToAttrib();
			String mapTbl = attribObj.getMapTbl();
			String da = attribObj.getDepAttrib();
			String dm = attribObj.getDepMap();
			DebugOutput.log(Reports, 30, "MxRDataConversion:AttribDataConversion: fc="+fc+"; tocl="
                                                            +tc+"fa="+fa+"; toa="+ta+"map="+mapTbl);
			Class c = null;

			try
			{
				c = Class.forName(grpHandler);	
			}catch(Exception ex){
				DebugOutput.log(Reports, 5, "MxRDataConversion:AttribDataConversion class load error on "+grpHandler+" "+ex);
				continue;
	  		}
	  		try{		   	 
				MxRGrpHandler curHdl = (MxRGrpHandler) c.newInstance();
				curHdl.setup(this.device, this.snapshotID);
				curHdl.ConvertData(fc, tc, fa, ta, null);
				DebugOutput.log(Reports, 30, "MxRDataConversion:AttribDataConversion"+grpHandler);
	  		}catch(InstantiationException ex)
	  		{
	  			DebugOutput.log(Reports, 5, 
	  			"MxRDataConversion:AttribDataConversion class creates error on "+grpHandler+" "+ex);
	  		}catch(Exception ex)
	  		{
	  			DebugOutput.log(Reports, 5, "MxRDataConversion:AttribDataConversion class create error on "+grpHandler+" "+ex);

	  		}   
      	}
		return nRet;
	}
	
   /**
    * Failures are swallowed. If the file cannot be parsed, the parser exists but has no root
    * element, so parseAndBuild throws and Start later converts nothing. Calling this again
    * replaces the parser shared by all instances.
    */
   public static void LoadDataConversionFile()
   {
   	 try{
		 	File myPath = MxPathProperty.getExpandedPath("DATACOL");
		 	File myFile = new File(myPath, REPORT_CATEGORIES);
		 	DebugOutput.log(Reports, 5, "MxRDataConversion:LoadDataConversionFile ReportCategories.xml="+myFile);
   	 	m_rpParser=  new MxRDataConvParser(myFile);
   	 	m_rpParser.parseAndBuild(m_rpParser.getRootElement(), MxRDataConvParser.CATEGORY, m_rpParser.getCategories());
		}catch(Exception e)
		{
		}
   }
  /**
    Clean up any resources used by the component. 
  */
  public void destroy()
  {
  }
  
  /** Gets the name of the component
      @return the name of the component 
  */
  public String ComponentName()
  {
    return("MxRDataConversion" );
  }  
}
