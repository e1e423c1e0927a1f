package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.core.tools.reporting.ReportAPIs;
import com.hp.mx.core.tools.reporting.ReportConfigObj;
import com.hp.mx.core.tools.reporting.ReportUtil;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLReportBinder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Executor for adding reports, either one report described by command-line options or every report
 * read from an XML file.
 */
public class MxReportAddCLIExecutor extends MxReportCLIExecutor {


  private static final MxTracer DEBUG =
  new MxTracer(MxReportAddCLIExecutor.class);
  
  ReportAPIs rAPI = ReportAPIs.instance();
  ReportUtil rUtil = ReportUtil.instance();
  /**
   * This one config object is filled in for a command-line add and is replaced by each object read
   * during an XML-file add.
   */
  ReportConfigObj rObj  = new ReportConfigObj(); 
  
  /**
 * Adds a single report given on the command line, or all reports
 * read from the XML file when no report name was given.
 * @throws MxException 
 */
  public void execute() throws MxException {
    final String METHOD_NAME = "execute()";
    DEBUG.enter(METHOD_NAME);
    // The superclass call sets myQueryClient, which both add paths use to look up the query ID, so
    // it has to run before them.
    super.execute(); 
    // without a report name the reports come from the XML file
    if(myReportName!=null){
      // single report described by the command line options
    	addReportFromCommandLine();
    }else{
    	addReportFromXMLFile();
    }    
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Any exception thrown while the report is being built or added is caught and discarded here, so
   * rId keeps its initial value of 0.
   */
  private void addReportFromCommandLine() throws MxException{
	  int rId = 0;
	  DEBUG.log("mxReportAddCLIExecutor:addReportFromCommandLine name="+myReportName
			  				+" query="+myReportQueryName
			  				+" vOption="+myReportViewOption
			  				+" iList="+myReportItemList);

	  try{
		  rObj.setReportName(myReportName);
		  rObj.setQueryName(myReportQueryName);
		  // The query is looked up by the name given with the q option, and its ID is stored
		  // alongside the name.
		  rObj.setQueryId(myQueryClient.getQuery(myReportQueryName).getID());
		  // The view option is parsed from the v option string. If the string is not an integer,
		  // nothing after this line in the try block runs.
		  rObj.setViewOption(Integer.parseInt(myReportViewOption));
		  List rList = rUtil.stringToList(myReportItemList);
		  rObj.setItemList(rList);
		  rId = rAPI.addReport(rObj);
	  } catch (Exception e) {}
	  System.out.println("MxReportAddCliExecutor test add report is = "+rId);        
  }
  
  private void addReportFromXMLFile() throws MxException {
	    final String METHOD_NAME = "addReportFromXMLFile()";
	    DEBUG.enter(METHOD_NAME);
	    int rId = 0;
	    MxXMLReportBinder binder = new MxXMLReportBinder();
	    Collection reportObjects = getObjectListFromXMLFile(binder);
	    Iterator iter = reportObjects.iterator();
	    while (iter.hasNext()) {
	      // Each element from the XML binder is cast to ReportConfigObj, so an element of any
	      // other type throws ClassCastException here.
	      rObj = (ReportConfigObj)iter.next();
	      // Only the query name comes from the file; the query ID is resolved against the server
	      // before the report is added.
	      rObj.setQueryId(myQueryClient.getQuery(rObj.getQueryName()).getID());	   
		  rId = rAPI.addReport(rObj);
		  DEBUG.log("MxReportAddCliExecutor addReportFromXMLFile rid = "+rId+" reportName = "+rObj.getReportName());  
	      // This exit trace runs once per report inside the loop and never runs when the file
	      // yields no reports.
	      DEBUG.exit(METHOD_NAME);
	    }
	  } 
  
	  /**
	   * With a report name, no XML file may be given.
	   * Without a report name, an XML file is required and the view option,
	   * item list and query name may not be given.
	   *
	   * @throws MxException
	   */
	  public void validate() throws MxException {
	    final String METHOD_NAME = "validate()";
	    DEBUG.enter(METHOD_NAME);
	    if(myReportName!=null){
	    	// A report name given together with an XML file fails this check.
	    	checkVariableSet(myXMLFileStream,false, 'f');
	    }else{
	    	if(myXMLFileStream!=null){
	    		// the file supplies the report data, so these options must be absent
	    		checkVariableSet(myReportViewOption,false, 'v'); 
	    		checkVariableSet(myReportItemList,false, 'i');
	    		checkVariableSet(myReportQueryName,false, 'q');
	    	}else{
	    	// neither a report name nor a file was given
	    		MxMissingOptionException ex = new MxMissingOptionException("u | f");
	    		DEBUG.exception(ex);
	    		DEBUG.exit(METHOD_NAME);
	    		throw ex;	      
	    	}	      
	    }
	    DEBUG.exit(METHOD_NAME);
	  }  

/**
 * Stores the value of the given option in the corresponding field.
 */

  public void assignArgumentValue(int option, String value) throws MxException {
    final String METHOD_NAME = "assignArgumentValue(int,String)";
    DEBUG.enter(METHOD_NAME);
    // Logs each option character as an int, for example 97 for 'a'.
    DEBUG.log("MxReportCLIParse:parseNonOption option="+option+"  value = "+ value);
    DEBUG.log("MxReportCLIParse:parseNonOption ADD =a  FILE=f MODIFY=m  DESCRIPTION=d PRIVILEGE=p");

    // The option characters accepted here are a, q, v, i and f. Any other character throws
    // MxInvalidOptionException.
    switch(option)
    {
      case 'a':
   	  setReportName(value);
    	  break;
      case 'q':
    	  setReportQueryName(value);
    	  break; 
     case 'v':
    	  setReportViewOption(value);
	  break;
    case 'i':
	  setReportItemList(value);
	  break;
      case 'f':
	  setXMLFileReader(value);
	  break;
      default:
    	  DEBUG.log("MxReportCLIParse:parseNonOption default option");
    	  MxInvalidOptionException ex =
        new MxInvalidOptionException((char)option); 
        DEBUG.exception(ex);
        DEBUG.exit(METHOD_NAME);
        throw ex;
    }
    DEBUG.exit(METHOD_NAME);

  }
}
