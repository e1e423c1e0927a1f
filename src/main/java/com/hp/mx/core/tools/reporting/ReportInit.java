package com.hp.mx.core.tools.reporting;

import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.xml.MxXMLFileHandler;
import com.hp.mx.utilities.xml.MxXMLFilenameFilter;
import com.hp.mx.utilities.xml.MxXMLObjectBinder;
import com.hp.mx.utilities.xml.MxXMLReportBinder;
import com.hp.mx.utilities.xml.MxXMLReportInitCategoryBinder;
import com.hp.mx.utilities.xml.MxXMLReportInitItemBinder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * This class retrieves the report init XML file and populates the database with all default reports.
 */
public class ReportInit
{
	ReportAPIs rAPI;
	ReportUtil rUtil;
	public static DebugSubsystem Reports = DebugOutput.getDebugSubsystem ("Reports");
	int reportViewPriv = 0;
	ReportConfigObj rObj;
	ReportCategoryObj cObj;
	ReportItemObj iObj;
	/**
	 * Each read replaces this shared stream, and none of the methods here closes it.
	 */
	InputStream in;
	File reportFile;
	List rList;

	
	/**
	 * Constructor.
	 * @param locale the locale to use when looking up the proper string to display
	 */
	public ReportInit(Locale locale)
	{
		rAPI = new ReportAPIs();
		rUtil = ReportUtil.instance();
		reportViewPriv = MxSubjectPrivilege.REPORT_VIEW_SECURED_DATA_PRIVILEGE.getPrivilegeCode();
		// Categories are loaded first because doReportItems looks up each item's category id by
		// name, so a category must already exist in the database when its items are added.
		doReportCategories(locale, "reportinitcategories.xml"); // initialize DB
		doReportItems (locale, "reportinititems.xml"); // initialize DB
		// Reports are loaded last, after the categories and items they refer to have been added.
		doReports ("reportlist.xml"); // initialize DB
	}

	/**
	 * Constructor.
	 */
	public ReportInit()
	{
		rAPI = new ReportAPIs();
		rUtil = ReportUtil.instance();
		reportViewPriv = MxSubjectPrivilege.REPORT_VIEW_SECURED_DATA_PRIVILEGE.getPrivilegeCode();
	}

	/*
	 * This method will read the passed in xml file and load all the default reports.
	 * @param xmlfilename the name of the xml file that contains the report information
	 */
	public void doReports(String xmlfilename)
	{
		int index = 0;
		File tempFile = null;
		
		tempFile = MxPathProperty.getExpandedFilePath("REPORTS_XML", xmlfilename);
		DebugOutput.log(Reports, 15, " Reporttestinit: the path = " + tempFile.getAbsolutePath());

		try
		{
			in = new FileInputStream(tempFile.getAbsolutePath());
			
			MxXMLObjectBinder binder = new MxXMLReportBinder();
			MxXMLFileHandler handler = new MxXMLFileHandler(binder);
			// If read returns null, the size call in the log line below throws before the null
			// check is reached, and the outer catch logs it.
			List objectList = handler.read(in);
			
			DebugOutput.log(Reports, 15, "Read XML test, after binder read size = " +  objectList.size());
			if (objectList != null && objectList.size() > 0)
			{
				for (int i = 0; i < objectList.size(); i++)
				{
					rObj = (ReportConfigObj) objectList.get(i);
					rList = rObj.getItemList();
					// The query name is turned into a query id before the report is stored; it is
					// cleared just before addReport, so only the id is passed on.
					rObj.setQueryId(rUtil.FindQuery(rObj.getQueryName()));
					DebugOutput.log(Reports, 15, "ReportInit name = " + rObj.getReportName() + "," + rObj.getQueryId() +
						"," + rObj.getViewOption() + "," + rUtil.listToString(rList));
					
					rObj.setQueryName(null);
					index = rAPI.addReport(rObj);

					DebugOutput.log(Reports, 15, "report Id = "  + index);
				}
			}
		}
		catch (MxReportException e)
		{
			DebugOutput.log(Reports, 15, "Reportinit/doReports MxReportException error =" + e.getMessage());
		}
		catch (Exception ex)
		{
			DebugOutput.log(Reports, 15, "Reportinit/doReports Exception error =" + ex.getMessage());
		}
	}

	/**
	 * This method will read the xml files and return the list of report names.
	 * @return list of report names
	 */
	public List getDefaultReportNameList()
	{
		// This local list hides the rList field, so the report-name lookup does not disturb the
		// item list kept from doReports.
		List rList = new ArrayList();
		List xmlList = getReportXMLFileList();
		File tempFile = null;
		
 		if (xmlList.size() > 0)
		{
			for (int i = 0; i < xmlList.size(); i++)
			{
				tempFile = (File) xmlList.get(i);
				DebugOutput.log(Reports, 15, " Reporttestinit: the path = " + tempFile.getAbsolutePath());

				try
				{
					in = new FileInputStream(tempFile.getAbsolutePath());
					
					MxXMLObjectBinder binder = new MxXMLReportBinder();
					MxXMLFileHandler handler = new MxXMLFileHandler(binder);
					List objectList = handler.read(in);
					
					DebugOutput.log(Reports, 15, "Read XML test, after binder read size = " +  objectList.size());
					if (objectList != null && objectList.size() > 0)
					{
						for (int j = 0; j < objectList.size(); j++)
						{
							rObj = (ReportConfigObj) objectList.get(j);
							rList.add(rObj.getReportName());
						}
					}
				}
				catch (Exception e)
				{
					DebugOutput.log(Reports, 15, "Reportinit getDefaultReportNameList Exception error =" + e.getMessage());
				}
			}
		}
 		DebugOutput.log(Reports, 15, "ReportInit: getDefaulReportNameList size = " + rList.size());
 		return rList;
	}
	
	/*
	 * This method will read the passed in xml file and load all the report categories.
	 * @param locale the locale to use when looking up the proper string to display
	 * @param xmlfilename the name of the xml file that contains the report category information
	 */
	public void doReportCategories(Locale locale, String xmlfilename)
	{
		int index = 0;
		File tempFile = null;
		String dispName = null;
		
		// The return value is ignored here.
		rUtil.localeToString(locale);
		tempFile = MxPathProperty.getExpandedFilePath("REPORTS_XML", xmlfilename);
		DebugOutput.log(Reports, 15, " Reporttestinit: the path = " + tempFile.getAbsolutePath());

		try
		{
			in = new FileInputStream(tempFile.getAbsolutePath());
			
			MxXMLObjectBinder binder = new MxXMLReportInitCategoryBinder();
			MxXMLFileHandler handler = new MxXMLFileHandler(binder);
			List objectList = handler.read(in);
			
			DebugOutput.log(Reports, 15, "ReportInit doReportCategories: Read XML size = " +  objectList.size());
			if (objectList != null && objectList.size() > 0)
			{
				for (int i = 0; i < objectList.size(); i++)
				{
					cObj = (ReportCategoryObj) objectList.get(i);
					// The inner catch lets one bad category be skipped while the rest of the file
					// still loads.
					try
					{
						cObj.setCategoryDisplayNameLocale(locale);
						dispName = rUtil.getDisplayName(cObj.getCategoryName(), locale);
						DebugOutput.log(Reports, 15, "ReportInit doReportCategories: catName = " + cObj.getCategoryName() +
								"  dispName = " + dispName);
						cObj.setCategoryDisplayName(dispName);
						// getCategoryName must not be null here, or length() throws and the outer
						// catch ends the loop for all the remaining categories.
						DebugOutput.log(Reports, 15, "ReportInit doReportCategories:cat= " + cObj.getCategoryName() +
								"  len=" + cObj.getCategoryName().length() +
							",  dbView name =" + cObj.getDbViewName());
						index = rAPI.addReportCategory(cObj);
						DebugOutput.log(Reports, 15, "ReportInit doReportCategories: category Id = "  + index);
					}
					catch (MxReportException er)
					{
						DebugOutput.log(Reports, 15, "ReportInit doReportItems: MxReportException error =" + er.getMessage());
					} 
				}
			}
		}
		catch (Exception ex)
		{
			DebugOutput.log(Reports, 15, "ReportInit doReportCategories: Exception error =" + ex.getMessage());
		}
	}

	/**
	 * This method will get the xml file and load the data information to the report item database table.
	 * @param locale the locale to use when looking up the proper string to display
	 * @param xmlfilename the name of the xml file that contains the report item information
	 */
	public void doReportItems(Locale locale, String xmlfilename)
	{
		int index = 0;
		File tempFile = null;
		
		rUtil.localeToString(locale);
		tempFile = MxPathProperty.getExpandedFilePath("REPORTS_XML", xmlfilename);
		DebugOutput.log(Reports, 15, " Reportinit: the path = " + tempFile.getAbsolutePath());

		try
		{
			in = new FileInputStream(tempFile.getAbsolutePath());
			
			MxXMLObjectBinder binder = new MxXMLReportInitItemBinder();
			MxXMLFileHandler handler = new MxXMLFileHandler(binder);
			List objectList = handler.read(in);
			int catId = 0;
			
			DebugOutput.log(Reports, 15, "ReportInit doReportItems:Read XML test, after binder read size = " +  objectList.size());
			if (objectList != null && objectList.size() > 0)
			{
				for (int i = 0; i < objectList.size(); i++)
				{
					iObj = (ReportItemObj) objectList.get(i);
					String itemName = iObj.getItemName();
					// The display name is resolved before the try block, so a failure here reaches
					// the outer catch and stops all the remaining items.
					String itemDispName = rUtil.getDisplayName(itemName, locale);
					iObj.setItemDisplayName(itemDispName);
					DebugOutput.log(Reports, 15, "item=" + iObj.getCategoryName() + "," + iObj.getItemName()+ ", len=" + iObj.getItemName().length() +
							iObj.getDbViewName() + "," + iObj.getDbViewColumnName() +
							"," + iObj.getItemDisplayName() + "," + iObj.getAccessPrivilege());
					try
					{
						// This needs the category row added by doReportCategories. An unknown name
						// raises MxReportException, and only this item is skipped.
						catId = rAPI.getReportCategoryId(iObj.getCategoryName());
						iObj.setCategoryId(catId);
						iObj.setItemDisplayNameLocale(locale);
						index = rAPI.addReportItem(iObj);
						DebugOutput.log(Reports, 15, "ReportInit doReportItems: Item Id = " + index);
					}
					catch (MxReportException er)
					{
						DebugOutput.log(Reports, 15, "ReportInit doReportItems: MxReportException error =" + er.getMessage());
					}

				}
			}
		}
		catch (Exception ex)
		{
			DebugOutput.log(Reports, 15, "ReportInit doReportItems: error =" + ex.getMessage());
		}
	}

	/**
	 * This method will get the list of xml files under the REPORTS_XML path.
	 * @return the list of xml files under REPORTS_XML path
	 */
	public List getReportXMLFileList()
	{
		File exportDir = MxPathProperty.getExpandedPath("REPORTS_XML");
		List xmlArray = new ArrayList();
		
		FilenameFilter filter = new MxXMLFilenameFilter();
		// listFiles returns null if the directory does not exist or cannot be read, and the length
		// access below would then throw.
		File[] xmlFiles = exportDir.listFiles(filter);
		
		DebugOutput.log(Reports, 15, "ReportInit getReportXMLFileList xml file count = " + xmlFiles.length);
		for (int i=0; i < xmlFiles.length; i++)
		{
			String rName = xmlFiles[i].toString();
			// The test uses > 0, not >= 0, so a path that starts with "reportlist" at index 0 is
			// not matched. toString gives the full path, so the match usually falls after the
			// directory part, for example ".../reportlist.xml".
			if (rName.indexOf("reportlist") > 0)
			{
				xmlArray.add(xmlFiles[i]);
				DebugOutput.log(Reports, 15, "ReportInit getReportXMLFileList --file filter name=" + rName + 
						"  count =" + xmlArray.size());
			}
		}
		return xmlArray;
	}
}
