/*
 * Holds the state of one report being set up in the portal pages and moves it to and from the
 * reporting back end through ReportAPIs, using one shared instance returned by instance(). init
 * must run before the other methods because it creates rAPI, rObj, rUtil and the item tree, and
 * setLoginBean must run before any method that reads the locale, query client or user. Page
 * setters fill in the name, query, view option and comma-separated item list. reportAdd and
 * reportSave copy those fields into the shared ReportConfigObj and send it, and a failure is shown
 * as a localized script alert. getReportObj loads a stored report back into the fields and removes
 * secured items for users below the secured-data privilege.
 */
package com.hp.mx.portal.reporting;

import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.tools.reporting.MxReportException;
import com.hp.mx.core.tools.reporting.ReportAPIs;
import com.hp.mx.core.tools.reporting.ReportConfigObj;
import com.hp.mx.core.tools.reporting.ReportItemTreeBuilder;
import com.hp.mx.core.tools.reporting.ReportUtil;
import com.hp.mx.portal.core.MxObjList;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.taskandjob.MxSystemListCreator;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.StringTokenizer;

import javax.servlet.jsp.JspWriter;

public class ReportsConfigBean 
{
    // Resource file for reports Configuration
    private final static String REPORTING_RES_FILE = "com.hp.mx.portal.res.ReportsConfig";
    /**
     * Bundle of localized default report names; isReportExists compares a proposed name against
     * every entry so a user report cannot take a built-in name.
     */
    private final static String REPORTSDEFAULTNAMES_RES_FILE = "com.hp.mx.portal.res.ReportsDefaultNames";
       

    /**
     * Only code that alert maps to a success message; every other code it handles is written as a
     * literal in its switch.
     */
    public final static int REPORT_SAVE_SUCCESS             = 101;

    private MxLoginBean     loginBean;
    private String          reportName;     // name of report
    private String          function;
    /**
     * Comma-separated item names, converted to and from a List by ReportUtil when the report is
     * saved or loaded.
     */
    private String          itemList;       // report item list
    private String          queryName;      // name of query
    private String          newReportName;
    private int             queryId;        // id of query
    private int             viewOption;
    private int             reportId;       // id of report
    private ReportAPIs      rAPI;
    /**
     * One config object reused by reportAdd and reportSave, which overwrite its fields on each
     * call before sending it.
     */
    private ReportConfigObj rObj; 
    private ReportUtil      rUtil;
    private List            rList;
    private boolean         modReportPriv; // has modify report priv
    private boolean         viewDataPriv; // has view secured data priv
    /**
     * Set true by setFunction("edit") or setEdit, and cleared only by init, resetReportObj or
     * setEdit(false).
     */
    private boolean         bEdit;
    private boolean         bReportMenu;
    /**
     * Number of comma-separated tokens in itemList, recomputed by setItemList and getReportObj.
     */
    private int itemCount;

    public static DebugSubsystem Reports = DebugOutput.getDebugSubsystem("Reports");
    private boolean targetSelected;
    private boolean newQuery;
    private ReportItemTreeBuilder reportTree;
    private JspWriter out;
    /**
     * Starts true when the object is built; init does not reset it, so only setFirstTime changes
     * it.
     */
    private boolean firstTime = true;
    private int saveButtonStatus;
    private int runFlag;
    /**
     * Chooses in reportSaveSystemsToList between a dynamic list and a named list, and is cleared
     * again after a successful dynamic save.
     */
    private boolean dynamic;
    /**
     * Second query name/id pair, separate from queryName/queryId; setQueryName writes its
     * looked-up ID into currentQueryId and leaves queryId as it was.
     */
    private String currentQueryName;
    private int currentQueryId;
    /**
     * Created lazily by instance() and then handed to every caller, so all callers read and write
     * the same fields.
     */
    private static ReportsConfigBean _instance = null;
    /**
     * Stored name of the report that isReportExists found for the proposed name.
     */
    private String dupName;

    /**
     * Creates the shared bean on the first call; that new bean still needs init and setLoginBean
     * before its other methods work.
     */
    public static ReportsConfigBean instance()
    {
        if (_instance == null)
            _instance = new ReportsConfigBean();

        return _instance;
    }

    /**
     * Creates fresh API and tree helpers and sets every report field to empty, zero or false;
     * loginBean and firstTime are left untouched, so they survive a re-init.
     */
    public void init( Locale locale )
    {
        this.rAPI = new ReportAPIs();    
        rObj = new ReportConfigObj();
        rUtil = ReportUtil.instance();
        this.rList = new ArrayList();
        this.modReportPriv = false;
        this.viewDataPriv = false;
        this.bEdit = false;
        this.bReportMenu = false;
        String rName = "";
        this.itemCount = 0;

        this.reportName = "";
        this.function = "";
        this.itemList = "";
        this.queryName = "";
        this.newReportName = "";
        this.queryId = 0;
        this.viewOption = 0;
        this.reportId = 0;
        this.targetSelected = false;
        this.newQuery = false;

        this.reportTree = new ReportItemTreeBuilder();
        this.saveButtonStatus = 0;
        this.runFlag = 0;
        this.dynamic = false;
        this.currentQueryName = "";
        this.currentQueryId = 0;
        dupName = "";
    }

    /**
     * Returns a string from the resource file given a name that corresponds to
     * the key in the resource bundle.
     *
     * @param iString a key for a string in the resource bundle.
     * @return This will return either the resource string from the resource
     * bundle, or "string not found: " followed by the key if the key name is
     * not found in the bundle.
     */
    public String getResString(String iString)
    {
        String str = null;
        // A new resource bean is built on each call from the login bean's locale, so loginBean
        // must already be set or this throws NullPointerException.
        MxResourceBean theResourceBean = new MxResourceBean(loginBean.getLocale(),
                                 REPORTING_RES_FILE);

        try
        {
                str = theResourceBean.getString(iString);
        }
        catch (MissingResourceException e)
        {
                // For example, a missing key "ERR_X" returns "string not found: ERR_X" and not
                // null.
                str = "string not found: " + iString;
        }
        return str;
    }

    public String getReportName()
    {
        return this.reportName;
    }

    public void setReportName(String reportName)
    {
        this.reportName = reportName;
    }

    public String getFunction()
    {
        return this.function;
    }

    public void setFunction( String function)
    {
        this.function = function;
        // The match ignores case, so "Edit" or "EDIT" also turn edit mode on; any other value
        // leaves bEdit as it was, and a null argument throws NullPointerException.
        if (function.compareToIgnoreCase("edit") == 0)
            bEdit = true;
    }

    public String getItemList()
    {
        return this.itemList;
    }

    public MxLoginBean getLoginBean()
    {
        return this.loginBean;
    }

    public int getQueryId()
    {
        return this.queryId;
    }

    public String getQueryName()
    {
        return this.queryName;
    }
    
    public int getReportId()
    {
        return this.reportId;
    }

    public int getViewOption()
    {
        return this.viewOption;
    }

    public void setViewOption(int viewOption)
    {
        this.viewOption = viewOption;
    }
    
    public void setReportId(int reportId)
    {
        this.reportId = reportId;
    }

    public void setQueryName(String newQueryName)
    {
        // An empty name clears both queryName and queryId; a null name throws NullPointerException
        // here.
        if (newQueryName.length() > 0)
        {
            this.queryName = newQueryName;
            // Any failure during the lookup, such as an unknown query name, is ignored, so
            // queryName is still updated while currentQueryId keeps its old value.
            try
            {
                MxQueryClient myQueryClient = loginBean.getQueryClient();
                Query myQuery = myQueryClient.getQuery( newQueryName);
                setCurrentQueryId(myQuery.getID());
            } catch (Exception e) {}
        }
        else
        {
            this.queryName = "";
            this.queryId = 0;
        }
        DebugOutput.log(this.Reports, 15, "ReportsConfigBean QueryName =" + this.queryName + "  id="
               + this.queryId);
    }

    public void setQueryId(int queryId)
    {
        this.queryId = queryId;
    }

    public void setLoginBean(MxLoginBean loginBean)
    {
        this.loginBean = loginBean;
    }

    public void setItemList(String itemList)
    {
        this.itemList = itemList;
        // StringTokenizer skips empty tokens, so "cpu,memory,disk" counts 3 and "a,,b" counts 2.
        this.itemCount  = doCount( this.itemList);
        DebugOutput.log(this.Reports, 15, "ReportsConfigBean: setItemList count=" + this.itemCount);
    }

    private int doCount(String str)
    {
        int i = 0;
        if ((str == null) || (str.length() == 0))
            return 0;
        StringTokenizer st = new StringTokenizer(str,",");
        i = st.countTokens();
        return( i);
    }

    public String getNewReportName()
    {
        return this.newReportName;
    }

    public void setNewReportName(String newReportName)
    {
        this.newReportName = newReportName;
    }

    public int reportAdd(JspWriter out)
    {
        int rId = 0;
        DebugOutput.log(this.Reports, 15, "ReportsConfigBean: reportadd New Name=" + this.newReportName + "\n");
        // Built only for the debug log.
        String str  = getUpdatedAttributes();
        DebugOutput.log(this.Reports, 15, "ReportsConfigBean: reportadd " + str);
        try {
            // A new report takes its name from newReportName, not reportName, and keeps the
            // current query, view option and items.
            rObj.setReportName(this.newReportName);
            rObj.setQueryName(this.queryName);
            rObj.setQueryId(this.queryId);
            rObj.setViewOption(this.viewOption);
            rList = rUtil.stringToList(itemList);
            rObj.setItemList(rList);
            // rId stays 0 when addReport throws, so a return of 0 tells the caller that the add
            // failed after the alert was written.
            rId = rAPI.addReport(rObj);
            DebugOutput.log(this.Reports, 15, "ReportsConfigBean: reportadd Success id =" + rId + "\n");
        }
        catch (MxReportException ex)
        {
            alert(out, ex.getErrorCode());
            DebugOutput.log(this.Reports, 15, "ReportsConfigBean: reportadd failed \n");
        }
        return( rId);
    }

    public void reportSave(JspWriter out)
    {
        DebugOutput.log(this.Reports, 15, "ReportsConfigBean: reportSave \n");
        try {
            // Sends the current fields under the existing reportId as an update to a stored
            // report.
            rObj.setReportName(this.reportName);
            rObj.setReportId(this.reportId);
            rObj.setQueryName(this.queryName);
            rObj.setQueryId(this.queryId);
            rObj.setViewOption(this.viewOption);
            rList = rUtil.stringToList(itemList);
            rObj.setItemList(rList);
            rAPI.setReportInfo(rObj);
            DebugOutput.log(this.Reports, 15, "ReportsConfigBean: reportSave Success \n");
        }
        catch (MxReportException ex)
        {
            DebugOutput.log(this.Reports, 15, "ReportsConfigBean: reportSave failed \n");
            // Code 10, which alert shows with the ERR_FOUND_REPORTID string, makes the method
            // retry the same object as a new report through addReport; any other code is shown to
            // the user directly.
            if (ex.getErrorCode() == 10)
            {
                DebugOutput.log(this.Reports, 15, "ReportsConfigBean: reportSave again");
                try {
                    rAPI.addReport(rObj);
                }
                catch (MxReportException e)
                {
                    alert(out, e.getErrorCode());
                    DebugOutput.log(this.Reports, 15, "ReportsConfigBean: reportSave failed \n");
                }
            }
            else
                alert(out, ex.getErrorCode());
        }
    }

    // get report information
    public ReportConfigObj getReportObj(String rName, int uPrivilege)
    {
        // This local rObj hides the field, so a loaded report never replaces the shared object
        // that reportAdd and reportSave send; the local rList also hides the field.
        ReportConfigObj rObj = null;
        // reportName is set even when the lookup later fails or finds nothing.
        this.reportName = rName;
        List rList = null;
        DebugOutput.log(this.Reports, 15, "ReportsConfigBean: getReportObj \n");
        try {
            rObj = rAPI.getReportInfo(rName);
            if (rObj != null)
            {
                this.reportId =  rObj.getReportId();
                this.queryId = rObj.getQueryId();
                rList = rObj.getItemList();
                this.itemList = rUtil.listToString( rList);
                this.itemCount  = doCount( this.itemList);
                this.viewOption = rObj.getViewOption();
                // queryName is not read from the loaded object, so the current pair takes the
                // queryName value held before this call together with the loaded queryId.
                this.currentQueryName = this.queryName;
                this.currentQueryId = this.queryId;
            }
        }
        catch (Exception ex){}
        // Privilege codes are compared as numbers; a user whose code is below the secured-data
        // code has matching secured items removed from itemList.
        if ((rObj != null) && (uPrivilege < MxSubjectPrivilege.REPORT_VIEW_SECURED_DATA_PRIVILEGE.getPrivilegeCode()))
        {
            try {
                List sList = rAPI.getSecuredDataList();
                this.itemList = checkSecuredDataList(rList, sList);
            }
            catch( Exception e){}
        }
        return( rObj);
    }

    public String getUpdatedAttributes()
    {
            // String.valueOf writes "null" for a null field instead of throwing.
            String str = "Name=" + String.valueOf(this.reportName);
            str += ", Id=" + String.valueOf(this.reportId);
            str += ", ItemList=" + String.valueOf(this.itemList);
            str += ", queryId =" + String.valueOf(this.queryId);
            str += ", function =" + String.valueOf(this.function);
            str += ", viewOption =" + String.valueOf(this.viewOption);
            str += ", modReportPriv =" + String.valueOf(this.modReportPriv);
            str += ", viewDataPriv =" + String.valueOf(this.viewDataPriv);
            str += ", bReportMenu = " + String.valueOf(this.bReportMenu);
            return str;
    }

    public boolean getModReportPriv()
    {
        return this.modReportPriv;
    }

    public void setModReportPriv(boolean bFlag)
    {
        this.modReportPriv = bFlag;
    }

    public boolean getViewDataPriv()
    {
        return this.viewDataPriv;
    }

    public void setViewDataPriv(boolean bFlag)
    {
        this.viewDataPriv = bFlag;
    }

    public boolean getEdit()
    {
        return bEdit;
    }

    public void setEdit(boolean bEdit)
    {
        this.bEdit = bEdit;
    }

    public boolean getReportMenu()
    {
        return bReportMenu;
    }

    public void setReportMenu(boolean bFlag)
    {
        this.bReportMenu = bFlag;
    }

    public void setItemCount(int newItemCount)
    {
        this.itemCount = newItemCount;
    }

    public int getItemCount()
    {
        return( this.itemCount);
    }

    public boolean isReportExists(String repName)
    {
        boolean bRet = false;
        try {
            // The back-end check uses repName, but the ID lookup on the next line uses the
            // reportName field; an exception is ignored and bRet keeps the value it had reached.
            bRet = this.rAPI.IsReportExists(repName);
            if (bRet)
            {
                this.reportId = this.rAPI.getReportId(this.reportName);
                this.dupName = this.rAPI.getReportName(this.reportId);
                DebugOutput.log(this.Reports, 15, "ReportsConfigBean dupname= " + this.dupName + " id=" + this.reportId + 
                    " inputname=" + repName);
            }
        } catch( Exception e) {}

        // When no stored report matches, the reportName field is also compared, ignoring case,
        // with each localized default name.
        if( bRet == false) // check against default names
        {
            // get localized default name list
            List rList = this.rUtil.getDefaultReportNameList();
            String rName = null;  
            String displayStr = null;
            MxResourceBean myResourceBean = new MxResourceBean(loginBean.getLocale(),
                                                    REPORTSDEFAULTNAMES_RES_FILE);
            for( int i = 0; i < rList.size(); i++)
            {
                rName = (String)rList.get(i); // default name
                displayStr = myResourceBean.getDisplayName(rName); // localized name
                // Empty localized names are skipped; for example, a display name "Inventory
                // Report" matches a reportName of "inventory report".
                if ( (displayStr.length() > 0) && ( displayStr.compareToIgnoreCase(this.reportName) == 0))
                {
                    bRet = true;
                    break;
                }
            }
        }
        DebugOutput.log(this.Reports, 15, "ReportsConfigBean isReportExists = " + bRet);
        return( bRet);
    }

    public boolean InvalidChar( String str)
    {
        boolean bRet = false;
        // Returns the checker's result unchanged.
        bRet = InvalidCharCheck.checkString( str);
        return( bRet);
    }


    public String reportSaveSystemsToList(String qString, MxObjList nodes)
    {
        int listID = 0;
        DebugOutput.log(this.Reports, 15,"ReportsConfigBean reportSaveSystemsToList query name=" + qString);
        MxObjList myNodes = nodes;
        // keep only the system nodes
        myNodes = myNodes.getFiltered(1);
        // A null result from the filter skips the save, and the method then returns null.
        if (myNodes != null)
        {
            List mxNodes = new ArrayList();
            for ( int i = 0; i < myNodes.size(); i++)
            {
                // The list creator takes the underlying MxNode of each filtered entry, not the
                // list entries themselves.
                mxNodes.add( myNodes.get(i).getMxNode());
            }
            MxSystemListCreator listCreator = new MxSystemListCreator();
            // A dynamic save ignores qString; a named save passes qString as the list name.
            if (this.dynamic)
                listID = listCreator.saveSystemsToDynamicList(loginBean, mxNodes);
            else
                listID =  listCreator.saveSystemsToList(loginBean, qString, mxNodes, true, false,null);
        }
        // A positive listID marks success; 0, from a failed save or a null filter result, falls
        // through and returns null.
        if (listID > 0)
        {
            DebugOutput.log(this.Reports, 15,"ReportsConfigBean reportSaveSystemsToList id = " + listID + " name=" + qString);
            this.currentQueryId = listID;
            this.currentQueryName = "";
            // After a dynamic save only currentQueryId is set, currentQueryName becomes empty, and
            // queryName keeps its old value, which is the value returned.
            if (this.dynamic)
                this.dynamic = false;
            else
            {
                // For example, qString "web servers" saved as list 42 sets queryName and
                // currentQueryName to "web servers" and both ids to 42.
                this.queryName = qString;
                this.currentQueryName = qString;
                this.queryId = listID;
            }
            return( this.queryName);
        }
        else
            DebugOutput.log(this.Reports, 15,"ReportsConfigBean reportSaveSystemsToList failed");

        return null;
    }    

    // get device info for the given report category view
   public int getReportCategoryDevInfo(String viewName)
    {
        // Returns 0 when the back end throws.
        int nRet = 0;
        DebugOutput.log(this.Reports, 15,"ReportsConfigBean getReportCategoryDevInfo viewName = " + viewName);
        try {
            nRet = rAPI.getReportCategoryDevInfo(viewName);
        } catch (Exception e) {
            DebugOutput.log(this.Reports, 15,"ReportsConfigBean  getReportCategoryDevInfo failed");
        }
        return(nRet);
    }
    
    public boolean isTargetSelected()
    {
        return targetSelected;
    }

    public void setTargetSelected(boolean targetSelected)
    {
        this.targetSelected = targetSelected;
    }

    public boolean isNewQuery()
    {
        return newQuery;
    }

    public void setNewQuery(boolean newQuery)
    {
        this.newQuery = newQuery;
    }

    public ReportItemTreeBuilder getReportTree()
    {
        return reportTree;
    }

    public void buildTree(int uPrivilege)
    {
        // Rebuilds the shared item tree for the given privilege; getReportTree returns the same
        // builder afterwards.
        reportTree.buildTree(uPrivilege);
        DebugOutput.log(this.Reports, 15,"ReportsConfigBean buildTree");
    }

    public boolean alert(JspWriter out, int eCode)
    {
        String message = "";
        // Maps a back-end error code to a resource key; any code not listed gets the ERR_MISC
        // string.
        switch( eCode)
        {
            case REPORT_SAVE_SUCCESS:
                message = getResString("STRING_REPORT_SAVE_SUCCESS");
                break;
            case 10:
                message = getResString("ERR_FOUND_REPORTID");
                break;
            case 0:
                message = getResString("ERR_SQL");
                break;
            case 5:
                message = getResString("ERR_INVALID_CHAR");
                break;
            case 18:
                message = getResString("ERR_DUPLICATE_REPORT");
                break;
            case 11:
                message = getResString("ERR_FOUND_REPORTNAME");
                break;
            default:
                message = getResString("ERR_MISC");
                break;
        }
        DebugOutput.log(this.Reports, 15,"ReportsConfigBean  alert errCode = " 
                + eCode + "  message=" + message);
        try
        {
            // clear() discards the page's buffered output so the alert script is what remains;
            // JspWriter.clear throws IOException once the buffer has been flushed, and the method
            // then returns false.
            out.clear();
            // The message is placed as it is between single quotes inside the script.
            out.print("<script>alert('"+ message + "');</script>");
        } 
        catch (Exception e)
        {
            DebugOutput.log(this.Reports, 15,"ReportsConfigBean alert exception = " + e.getMessage());
            return false;
        }
        DebugOutput.log(this.Reports, 15,"ReportsConfigBean alert end ");
        return true;
    }

    private String checkSecuredDataList( List itemList, List sList)
    {
        // An empty sList throws here, outside the try; getReportObj catches that and then leaves
        // itemList unfiltered.
        DebugOutput.log(this.Reports, 15,"ReportsConfigBean checkSecureDataList Entry = " + sList.get(0).toString());
        try {
            // With one secured entry, a single pass compares each item with it; otherwise every
            // secured entry is compared with every item, ignoring case in both cases.
            if ( sList.size() == 1)
            {
                for( int i = 0; i < itemList.size(); i ++ )
                {
                    if ( itemList.get(i).toString().compareToIgnoreCase(sList.get(0).toString()) == 0)
                    {
                        // Matches are removed from the passed list in place, so the caller's list
                        // shrinks as well.
                        itemList.remove(i);
                        DebugOutput.log(this.Reports, 15,"ReportsConfigBean checkSecureDataList remove =" + sList.get(0).toString());
                    }
                }
            }
            else
            {
                for( int i = 0; i < sList.size(); i ++)
                {
                    for( int j = 0; j < itemList.size(); j++)
                    {
                        if ( itemList.get(j).toString().compareToIgnoreCase(sList.get(i).toString()) == 0)
                        {
                            itemList.remove(j);
                            DebugOutput.log(this.Reports, 15,"ReportsConfigBean checkSecureDataList remove =" + sList.get(i).toString());
                        }
                    }
                }
            }
        }
        catch( Exception e){}
        // Any exception in the loops is ignored, and the string is built from whatever items
        // remain.
        String iString = rUtil.listToString(itemList);
        DebugOutput.log(this.Reports, 15,"ReportsConfigBean checkSecureDataList = " + iString);
        return( iString);
    }

    public boolean isFirstTime()
    {
        return firstTime;
    }

    public void setFirstTime(boolean firstTime)
    {
        this.firstTime = firstTime;
    }

    public void resetReportObj()
    {
            // Clears the report definition and edit state but leaves function, newReportName, the
            // current query pair, dynamic, runFlag, dupName and the privilege flags unchanged.
            this.reportName = "";
            this.itemList = "";
            this.queryName = "";
            this.queryId = 0;
            this.viewOption = 0;
            this.reportId = 0;
            this.itemCount = 0;
            this.targetSelected = false;
            this.bEdit = false;
            this.saveButtonStatus = 0;
    }

    public int getSaveButtonStatus()
    {
        return saveButtonStatus;
    }

    public void setSaveButtonStatus(int saveButtonStatus)
    {
        this.saveButtonStatus = saveButtonStatus;
    }

    public int getRunFlag()
    {
        return runFlag;
    }

    public void setRunFlag(int runFlag)
    {
        this.runFlag = runFlag;
    }

    public boolean isDynamic()
    {
        return dynamic;
    }

    public void setDynamic(boolean dynamic)
    {
        this.dynamic = dynamic;
    }

    public boolean IsQueryinReport(int queryId, String reportName)
    {
        boolean bRet = false;
        try {
            // An exception from the back end is ignored, so the method then returns false.
            bRet = rAPI.IsQueryinReport(queryId, reportName);
        }
        catch (Exception e) {}
        DebugOutput.log(this.Reports, 15, "ReportsConfigBean isQueryinReport name=" +
            reportName + " qId = " + queryId + "   ret=" + bRet );
        return( bRet);
    }

    public String getCurrentQueryName()
    {
        return currentQueryName;
    }

    public void setCurrentQueryName( String curQueryName)
    {
        // Does the same for the current pair as setQueryName does for queryName: it looks up the
        // ID, ignores failures, and clears both fields on an empty name.
        if (curQueryName.length() > 0)
        {
            this.currentQueryName = curQueryName;
            try
            {
                MxQueryClient myQueryClient = loginBean.getQueryClient();
                Query myQuery = myQueryClient.getQuery( curQueryName);
                setCurrentQueryId( myQuery.getID());
            } catch (Exception e) {}
        }
        else
        {
            this.currentQueryName = "";
            this.currentQueryId = 0;
        }

        DebugOutput.log(this.Reports, 15,
            "ReportsConfigBean currentQueryName =" + this.currentQueryName + "  id=" + this.currentQueryId);
    }

    public int getCurrentQueryId()
    {
        return currentQueryId;
    }

    public void setCurrentQueryId(int currentQueryId)
    {
        this.currentQueryId = currentQueryId;
    }

    public String getDupName()
    {
        return dupName;
    }

    public void setDupName( String dupName)
    {
        this.dupName = dupName;
    }

    // assumes the login bean is set
    public void setupPrivilege()
    {
        // Needs loginBean and its user; both flags are recomputed on each call from the user's
        // privileges, so a privilege taken away is also reflected.
        if( loginBean.getMxUser().hasPrivilege(MxSubjectPrivilege.REPORT_MODIFICATION_PRIVILEGE))
            setModReportPriv( true);
        else
            setModReportPriv( false);
        if (loginBean.getMxUser().hasPrivilege(MxSubjectPrivilege.REPORT_VIEW_SECURED_DATA_PRIVILEGE))
            setViewDataPriv( true);
        else
            setViewDataPriv( false);
    }

}
