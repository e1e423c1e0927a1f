/*
 * Provides a lazily created shared helper for the reporting code. It converts between
 * comma-separated strings and Locale or List values, looks up a query's id in the groups table by
 * name, localizes names through the report resource bundle, and fetches the default report names
 * from ReportInit. The instance holds no fields of its own, so its methods can be called in any
 * order.
 */
package com.hp.mx.core.tools.reporting;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * This class holds the reporting utilities
 * 
 */


public class ReportUtil {


	public static   DebugSubsystem Reports = DebugOutput.getDebugSubsystem("Reports");

	/**
	 * Resource bundle base name that getDisplayName passes to MxResourceBean.
	 */
	public static final String REPORT_API_RES_FILE = "com.hp.mx.core.res.MxReportData"; //$NON-NLS-1$	



	private static ReportUtil _instance=null;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static ReportUtil instance(){
		DebugOutput.log(Reports, 15,"ReportUtil instance starting point");        
		if (_instance == null) {
			_instance = new ReportUtil();
		}
		return _instance;
	}


//	API for locale support: "language,country" <-> Locale
	public Locale stringToLocale(String rString){
		Locale rLocale=Locale.US;
		StringTokenizer st=new StringTokenizer(rString, ",");
		if (st !=null)
		{
			// With two or more tokens, tokens are read in language/country pairs and each pair
			// replaces the previous one, so "en,GB" gives en_GB and "en,US,de,DE" gives de_DE.
			if (st.countTokens()>1){
				while(st.hasMoreTokens()){
					String lString=st.nextElement().toString();
					String cString=st.nextElement().toString();
					rLocale= new Locale(lString,cString);
				}
			}else{
				// A single token means the whole input is used as the language, so "fr" gives
				// Locale("fr","") and "en," (one token) gives the language "en,".
				rLocale= new Locale(rString,"");
			}
		}
		return rLocale;
	}	

	/**
	 * Inverse of stringToLocale: Locale.US gives "en,US", while a locale with an empty country
	 * such as Locale.FRENCH gives just "fr".
	 */
	public String localeToString(Locale rLocale){
		String rString=new String();
		rString=rLocale.getLanguage();
		if (rLocale.getCountry()!=null && rLocale.getCountry().length()>0)
			rString=rString+","+rLocale.getCountry();
		return rString;
	}
	
	/**
	 * Appends each element's string form followed by a comma, then drops the final comma, so [a,
	 * b] gives "a,b"; an empty list leaves tString empty and substring(0,-1) throws
	 * StringIndexOutOfBoundsException.
	 */
	public String listToString(List rList){
	    String rString=new String();
	    String tString= new String();
	    for (int i=0; i<rList.size();i++){
		tString=tString+rList.get(i);
		tString=tString+",";
	    }
	    
	    int rLen=tString.length();
	    rString=tString.substring(0,rLen-1);
	    
	    return rString;
	}
	
	/**
	 * Empty tokens are skipped, so "a,,b" gives [a, b]; elements are added as the String tokens
	 * the tokenizer returns.
	 */
	public List stringToList(String rString){
	    List rList= new ArrayList();
	    StringTokenizer st=new StringTokenizer(rString, ",");
	    while (st.hasMoreTokens()){
		rList.add(st.nextElement());
	    }
	    
	    return rList;
	    
	} 
	
	/**
	 * Returns the int in the first column of the first groups row whose Name matches, or 0 when no
	 * row matches or any exception is caught.
	 */
	public int FindQuery(String queryName){
	    int nRet=0;
	    // get Query Id from groups table
	    Connection con=null;
	    PreparedStatement stmt=null;
	    ResultSet rs=null;
	    int errorCode=0;
	    String command="";
	    
	    try
	    {
		DebugOutput.log(Reports, 15, "Report Util: findquery str="+queryName);
		con = DatabaseManager.getDefaultDatabase().getConnection("ReportUtil.FindQuerydmGetReportId:200");
		command="select * from groups where Name=?";
		stmt=con.prepareStatement(command);
		stmt.setString(1, queryName);
		DebugOutput.log(Reports, 15, " Report Util: findquery command = " +command);
		rs=stmt.executeQuery();
		
		DebugOutput.log(Reports, 15, " Report Util: findquery ");
		
		// Only the first matching row is read; further rows with the same name are ignored.
		if (rs.next()){
		    nRet=rs.getInt(1);
		    DebugOutput.log(Reports, 15, " Report Util: findquery rs.next= "+nRet);
		}else{
		    DebugOutput.log(Reports, 15,  " Report Util: findquery rs no next");
		}
		
		// The result set and statement are closed and nulled here, so the finally block does not
		// close the statement a second time on the normal path.
		if(rs != null)
		{
		    rs.close();
		    rs = null;
		}
		
		stmt.close();
		stmt = null;
		
	    }catch(SQLException se){
		    DebugOutput.log(Reports, 15, "Report Util: findquery Error SQL Error = " +se.getMessage());
		    errorCode=0;
	    }catch (Exception e)
	    {
		    DebugOutput.log(Reports, 15, "Report Util: findquery Error = " +e.getMessage());
		    errorCode=2;
	    }
	    finally
	    {
		    // Closes the statement only if an exception left it open, and always hands the
		    // connection back to the default database; errors during cleanup are discarded.
		    try {
			    if(stmt != null)
			    {
				    stmt.close();
			    }
			    if(con != null)
			    {
				    DatabaseManager.getDefaultDatabase().releaseConnection(con);
				   
			    }
		    } catch(Exception fe) {}
	    }
	    
	    DebugOutput.log(Reports, 15,"Report Util: findquery id = " +nRet);
	    
	    return nRet;
	    
	}    


	/**
	 * Get the display name of a given name
	 * Use for default report template name and descriptions
	 * 
	 * @param name the name string to be localized to display name
	 * @param locale the locale to use in the locallizaion
	 * @return the display string
	 */
	public String getDisplayName(String name, Locale locale)
	{
		MxResourceBean theResourceBean = new MxResourceBean(locale, REPORT_API_RES_FILE);
		String retString = name;
		// A null or empty name is returned unchanged without a bundle lookup.
		if (name != null && name.length() > 0)			
			retString = theResourceBean.getDisplayName(name);
		
		return retString;
	}    


	/**
	 * Get ALL the default report name list
	 * 
	 * @return the list of default report names
	 */
	
	public List getDefaultReportNameList(){
	    ReportInit rInit= new ReportInit();
	    List rList=rInit.getDefaultReportNameList();
	    // Logs the list size, so a null list from ReportInit would throw here.
	    DebugOutput.log(Reports, 15, "ReportUtil/getDefaultReportNameList: list ="+rList.size());
	    return rList;
	    
	}
}
