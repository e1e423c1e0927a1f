/*
 * Validates arguments and forwards report, category and item operations to three repositories:
 * report configurations, report categories and report items. Most public methods follow one shape:
 * reject names that are empty, longer than 150 characters or rejected by InvalidCharCheck; wrap
 * the arguments in a fresh probe object; call the matching repository method; log the outcome on
 * the Reports debug subsystem at level 15; and rethrow any MxReportException unchanged. Removals
 * cascade across the repositories. Removing a report can delete its hidden query, removing a
 * category deletes its items, and removing an item can delete its emptied category and strips the
 * item id from every report that lists it. Callers normally share one object obtained through
 * instance(), and some methods call other public methods here to resolve missing ids.
 */
package com.hp.mx.core.tools.reporting;

import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.core.daemon.MxClientSession;
import com.hp.mx.core.daemon.MxSessionManagerIfc;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.daemon.MxUtility;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.devtool.dbinit.InitUsers;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JOptionPane;

public class ReportAPIs {

    Connection con;

    Statement stmt;

    ResultSet rs;

    String command;

    private int errCode;

    /**
     * Debug channel used by every log call in this class, always at level 15; being public and
     * static, it can also be used by code outside this class.
     */
    public static DebugSubsystem Reports = DebugOutput.getDebugSubsystem("Reports");

    /**
     * These three repositories are created once per ReportAPIs object, and every method that
     * touches the store goes through them. The shared instance() object therefore also shares
     * these repositories.
     */
    ReportConfigRepository rReport = new ReportConfigRepository();

    ReportCategoryRepository rCategory = new ReportCategoryRepository();

    ReportItemRepository rItem = new ReportItemRepository();

    /**
     * Holds the shared object, created lazily by instance(); stays null until the first call.
     */
    private static ReportAPIs _instance = null;

    /**
     * Creates the object on the first call and returns that same object on every later call. Code
     * that uses new ReportAPIs() directly gets separate repository objects.
     */
    public static ReportAPIs instance() {
        if (_instance == null) {
            _instance = new ReportAPIs();
        }
        return _instance;
    }

    /**
     * Builds a one-line summary of the report's name, item list, view option, access privilege and
     * id, and shows it in a modal Swing confirm dialog with no parent window. This requires a
     * display, and the call blocks until the user closes the dialog.
     */
    public void displayOutput(ReportConfigObj rObj) {

        StringBuffer sb = new StringBuffer();

        sb.append("Template Name = ");
        sb.append(rObj.getReportName());
        sb.append(", Item list = ");
        sb.append(rObj.getItemList());
        sb.append(", view option = ");
        sb.append(rObj.getViewOption());
        sb.append(", userRole = ");
        sb.append(rObj.getAccessPrivilege());
        sb.append(", Template Id  =");
        sb.append(rObj.getReportId());

        JOptionPane.showConfirmDialog(null, sb.toString(),
                "Display output information", JOptionPane.CANCEL_OPTION);

    }

    /**
     * Checks a new report before storing it, then returns the id that dmAddReport produces. None
     * of the checks touch the store, so bad input is rejected before any write happens.
     */
    public int addReport(ReportConfigObj rObj) throws MxReportException {

        boolean bRet = false;
        int reportId = 0;

        DebugOutput.log(Reports, 15, "ReportAPI: addReport. Name ="
                + rObj.getReportName() + " \n");

        // The name must be 1 to 150 characters long; a null name fails here with
        // NullPointerException before any other check runs. The same range is enforced for every
        // name and display name in this class.
        if (rObj.getReportName().length() == 0
                || rObj.getReportName().length() > 150) {
            throw new MxReportException(6);
        }

        DebugOutput.log(Reports, 15,
                "ReportAPI: addReport. check invalid char");
        if (!InvalidCharCheck.checkString(rObj.getReportName())) {
            throw new MxReportException(5);
        }

        DebugOutput.log(Reports, 15,
                "ReportAPI: addReport. check other parameters");
        // An empty item list is rejected. Later checks require the editable flag and the view
        // option to be exactly 0 or 1, and the query id to be non-zero.
        if (rObj.getItemList().size() == 0) {
            throw new MxReportException(27);
        }

        if ((rObj.getEditableFlag() > 1) || (rObj.getEditableFlag() < 0)) {
            throw new MxReportException(22);
        }

        if ((rObj.getViewOption() > 1) || (rObj.getViewOption() < 0)) {
            throw new MxReportException(21);
        }

        if (rObj.getQueryId() == 0) {
            throw new MxReportException(16);
        }

        DebugOutput.log(Reports, 15,
                "ReportAPI: addReport. ready to call dmAddReport");
        try {
            // Clears any caller-set id so the repository is asked to store a new record rather
            // than reuse an existing id; the caller's object is modified by this call.
            rObj.setReportId(0);
            DebugOutput.log(Reports, 15,
                    "ReportAPI: addReport. before call dmAddReport \n");
            reportId = rReport.dmAddReport(rObj);
            DebugOutput.log(Reports, 15,
                    "ReportAPI: addReport. before call dmAddReport ret= "
                            + reportId + "\n");

            return reportId;

        } catch (MxReportException er) {
            DebugOutput.log(Reports, 15,
                    " ReportAPI: addreport Error " + er.getErrorCode());
            throw er;
        }
    }

    /**
     * Removes a report by name and then tries to delete the query it used, if no remaining report
     * refers to that query and the query is hidden. The locale is used only for that query
     * deletion.
     */
    public void removeReport(String reportName, Locale locale)
            throws MxReportException {

        int nRet = 0;

        DebugOutput.log(Reports, 15, "ReportAPI: removeReport. Name ="
                + reportName + " \n");

        if (reportName.length() == 0 || reportName.length() > 150) {
            throw new MxReportException(6);
        }

        if (!InvalidCharCheck.checkString(reportName)) {
            throw new MxReportException(5);
        }

        ReportConfigObj rObj = new ReportConfigObj();
        rObj.setReportName(reportName);

        try {
            // The name is first turned into an id, and the full record is read before removal.
            // This keeps the report's query id available for the cleanup step after the record is
            // gone.
            int ReportId = rReport.dmGetReportId(rObj);
            DebugOutput.log(Reports, 15, " ReportAPI: Removereport id = "
                    + ReportId);
            rObj.setReportId(ReportId);
            ReportConfigObj newObj = rReport.dmGetReportInfo(rObj);

            DebugOutput.log(Reports, 15,
                    "ReportAPI: removeReport. before call dmRemoveReport \n");
            rReport.dmRemoveReport(rObj);
            DebugOutput.log(Reports, 15, "ReportAPI removeReport success");

            //if the query is no longer used by a report, remove a hidden query also
            if (!IsQueryinReport(newObj.getQueryId(), reportName)) {
                try{
                    // Query removal runs in a transaction from a session opened for the admin user
                    // with the default locale, regardless of who called removeReport.
                    MxUser adu =  InitUsers.getAdminUser();
                    MxSessionManagerIfc mySessionManager = MxUtility
                            .getSessionMgrIfc(adu
                                    .getNameString(), Locale
                                    .getDefault());
                    MxClientSession mySession = mySessionManager
                            .getSession();
                    MxTransaction trans = mySession
                            .getNextTransaction();
                    MxQueryController myQueryController = MxQueryController
                            .getDefaultController();

                    // Only hidden queries are deleted here; a query that is not hidden, or that is
                    // not found (null), is left alone.
                    Query qObj = myQueryController.getQuery(trans, newObj.getQueryId());
                    if (qObj!= null && qObj.isHidden()){
                        myQueryController.removeQuery(trans, newObj.getQueryId(), locale);
                    }
                }
                catch (Exception e){
                    // query cleanup failures are ignored
                }
            }
            return;

        } catch (MxReportException er) {
            DebugOutput.log(Reports, 15,
                    " ReportAPI: RemoveReport Error " + er.getErrorCode());
            throw er;
        }

    }

    /**
     * Looks the report up by name only; the probe's id is left at its default, and the record the
     * repository returns is passed straight back to the caller.
     */
    public ReportConfigObj getReportInfo(String reportName)
            throws MxReportException {
        int nRet = 0;

        DebugOutput.log(Reports, 15, "ReportAPI: getReportInfo. name = "
                + reportName + "\n");

        if (reportName.length() == 0 || reportName.length() > 150) {
            throw new MxReportException(6);
        }

        if (!InvalidCharCheck.checkString(reportName)) {
            throw new MxReportException(5);
        }

        ReportConfigObj rObj = new ReportConfigObj();
        rObj.setReportName(reportName);

        ReportConfigObj objInfo = new ReportConfigObj();
        try {
            objInfo = rReport.dmGetReportInfo(rObj);

            DebugOutput.log(Reports, 15, "ReportAPI getReportInfo success");

            return objInfo;

        } catch (MxReportException er) {
            DebugOutput.log(Reports, 15,
                    " ReportAPI: getReportInfo Error " + er.getErrorCode());
            throw er;
        }

    }

    /**
     * Updates an existing report identified by its non-zero id. The name check prevents a report
     * from being renamed onto a name that another report already uses.
     */
    public void setReportInfo(ReportConfigObj rObj) throws MxReportException {

        boolean bRet = false;
        int reportId = 0;

        DebugOutput.log(Reports, 15, "ReportAPI: setReportInfo. \n");

        if (rObj.getReportName().length() == 0
                || rObj.getReportName().length() > 150) {
            throw new MxReportException(6);
        }

        if (!InvalidCharCheck.checkString(rObj.getReportName())) {
            throw new MxReportException(5);
        }

        if (rObj.getReportId() == 0) {
            throw new MxReportException(10);
        }

        // If the name already exists, it must belong to this same id. Example: updating id 7 with
        // the name "Weekly", when "Weekly" is stored under id 3, makes dmGetReportId return 3,
        // which is not 7, so error 18 is thrown. These checks sit outside the try, so their
        // exceptions skip the error log below.
        if (rReport.dmIsReportExists(rObj)) {
            reportId = rObj.getReportId();
            if (rReport.dmGetReportId(rObj) != reportId) {
                throw new MxReportException(18);
            }
        }

        try {

            rReport.dmSetReportInfo(rObj);

            DebugOutput.log(Reports, 15, "ReportAPI setReportInfo success");

            return;

        } catch (MxReportException er) {
            DebugOutput.log(Reports, 15,
                    " ReportAPI: RemoveReport Error " + er.getErrorCode());
            throw er;
        }

    }

    /**
     * Returns the repository's full list of report configurations; the empty ArrayList created
     * first is replaced by the repository result and is never returned.
     */
    public List getReportList() throws MxReportException {

        List rList = new ArrayList();

        DebugOutput.log(Reports, 15, "ReportAPI: getReportList. \n");

        try {

            rList = rReport.dmGetReportList();
            DebugOutput.log(Reports, 15, "ReportAPI getreportlist count = "
                    + rList.size());

            return rList;
        } catch (MxReportException er) {
            DebugOutput.log(Reports, 15,
                    " ReportAPI: getReportList Error " + er.getErrorCode());
            throw er;
        }

    }

    /**
     * Same pattern as getReportList, but the repository returns only the report names.
     */
    public List getReportNameList() throws MxReportException {

        List rList = new ArrayList();

        DebugOutput.log(Reports, 15, "ReportAPI: getReportNameList. \n");

        try {

            rList = rReport.dmGetReportNameList();

            DebugOutput.log(Reports, 15, "ReportAPI getReportNamelist count = "
                    + rList.size());

            return rList;
        } catch (MxReportException er) {
            DebugOutput.log(Reports, 15, " ReportAPI: getReportNameList Error "
                    + er.getErrorCode());
            throw er;
        }
    }

    /**
     * Resolves a report name to its id after the usual name checks; the value returned is whatever
     * dmGetReportId yields for that name.
     */
    public int getReportId(String reportName) throws MxReportException {

        int reportId = 0;

        DebugOutput.log(Reports, 15, "ReportAPI: getReportId. name = "
                + reportName + "\n");

        if (reportName.length() == 0 || reportName.length() > 150) {
            throw new MxReportException(6);
        }

        if (!InvalidCharCheck.checkString(reportName)) {
            throw new MxReportException(5);
        }

        ReportConfigObj rObj = new ReportConfigObj();

        try {
            rObj.setReportName(reportName);
            reportId = rReport.dmGetReportId(rObj);

            DebugOutput.log(Reports, 15, "ReportApi getReportId reportId = "
                    + reportId);

            return reportId;

        } catch (MxReportException er) {
            DebugOutput.log(Reports, 15,
                    " ReportAPI: getReportId Error " + er.getErrorCode());
            throw er;
        }
    }

    /**
     * An id of 0 is rejected with error 10 before the repository is asked; any other id, negative
     * ones included, is passed through.
     */
    public String getReportName(int reportId) throws MxReportException {

        String rName = new String();

        DebugOutput.log(Reports, 15, "ReportAPI: getReportName. Id = "
                + reportId + " \n");

        if (reportId == 0) {
            throw new MxReportException(10);
        }

        try {
            ReportConfigObj rObj = new ReportConfigObj();
            rObj.setReportId(reportId);
            rName = rReport.dmGetReportName(rObj);

            DebugOutput.log(Reports, 15,
                    "ReportApi getReportName reportName = " + rName);

            return rName;

        } catch (MxReportException er) {
            DebugOutput.log(Reports, 15,
                    " ReportAPI: getReportName Error " + er.getErrorCode());
            throw er;
        }
    }

    /**
     * Creates a category. Both its name and its display name must be 1 to 150 characters, but only
     * the name goes through InvalidCharCheck. The id is reset to 0 before the insert, and the
     * repository's new id is returned.
     */
    public int addReportCategory(ReportCategoryObj cObj)
            throws MxReportException {
        int CategoryId = 0;

        DebugOutput.log(Reports, 15, "ReportAPI: addReportCategory. \n");

        if (cObj.getCategoryName().length() == 0
                || cObj.getCategoryDisplayName().length() == 0
                || cObj.getCategoryName().length() > 150
                || cObj.getCategoryDisplayName().length() > 150) {
            throw new MxReportException(6);
        }

        if (!InvalidCharCheck.checkString(cObj.getCategoryName())) {
            throw new MxReportException(5);
        }

        try {
            cObj.setCategoryId(0);
            CategoryId = rCategory.dmAddReportCategory(cObj);

            DebugOutput.log(Reports, 15,
                    " ReportAPI: addReportCategory: No Error. Return CategoryId = "
                            + CategoryId);

            return CategoryId;

        } catch (MxReportException er) {
            DebugOutput.log(Reports, 15,
                    " ReportAPI: addReportCategory Error " + er.getErrorCode());
            throw er;
        }

    }

    /**
     * Deletes the category by name and then deletes every item in that group. If the item deletion
     * throws, the category is already gone when the exception reaches the caller.
     */
    public void removeReportCategory(String categoryName)
            throws MxReportException {

        DebugOutput.log(Reports, 15,
                "ReportAPI: removeReportCategory. name = " + categoryName
                        + "\n");

        if (categoryName.length() == 0 || categoryName.length() > 150) {
            throw new MxReportException(6);
        }

        if (!InvalidCharCheck.checkString(categoryName)) {
            throw new MxReportException(5);
        }

        try {
            ReportCategoryObj cObj = new ReportCategoryObj();
            cObj.setCategoryName(categoryName);

            rCategory.dmRemoveReportCategory(cObj);

            DebugOutput.log(Reports, 15,
                    " ReportAPI: removeReportCategory: No Error.");

            //remove its items also
            ReportItemObj iObj = new ReportItemObj();
            iObj.setCategoryName(categoryName);

            rItem.dmRemoveReportItembyGroup(iObj);

            return;

        } catch (MxReportException er) {
            DebugOutput.log(Reports, 15,
                    " ReportAPI: removeReportCategory Error "
                            + er.getErrorCode());
            throw er;
        }

    }

    /**
     * Changes a category's display name. If the caller did not supply an id (0), it is resolved
     * from the name through getReportCategoryId, which repeats the name checks and logs its own
     * errors.
     */
    public void setReportCategoryDisplayName(ReportCategoryObj cObj)
            throws MxReportException {

        DebugOutput.log(Reports, 15,
                "ReportAPI: setReportCategoryDisplayName. \n");

        if (cObj.getCategoryName().length() == 0
                || cObj.getCategoryDisplayName().length() == 0
                || cObj.getCategoryName().length() > 150
                || cObj.getCategoryDisplayName().length() > 150) {
            throw new MxReportException(6);
        }

        if (!InvalidCharCheck.checkString(cObj.getCategoryName())) {
            throw new MxReportException(5);
        }

        try {

            if (cObj.getCategoryId() == 0) {
                int CatId = getReportCategoryId(cObj.getCategoryName());
                cObj.setCategoryId(CatId);
            }
            rCategory.dmSetReportCategoryDisplayName(cObj);

            DebugOutput.log(Reports, 15,
                    " ReportAPI: setReportCategoryDisplayName: No Error. ");
            return;

        } catch (MxReportException er) {
            DebugOutput.log(Reports, 15, " ReportAPI: "
                    + "setReportCategoryDisplayname Error " + er.getErrorCode());
            throw er;
        }

    }

    /**
     * The locale travels to the repository inside a probe category object; only that field is set
     * on the probe.
     */
    public List getReportCategoryDisplayNameList(Locale rLocale)
            throws MxReportException {

        List rList = new ArrayList();
        ReportCategoryObj cObj = new ReportCategoryObj();

        DebugOutput.log(Reports, 15,
                "ReportAPI: getReportCategoryDisplayNameList. \n");

        try {

            cObj.setCategoryDisplayNameLocale(rLocale);
            rList = rCategory.dmGetReportCategoryDisplayNameList(cObj);
            DebugOutput.log(Reports, 15, "ReportAPI getReportCategorydisplayNamelist count = "
                    + rList.size());

            return rList;
        } catch (MxReportException er) {
            DebugOutput.log(Reports, 15, " ReportAPI: "
                    + "getReportCategorydisplayNameList Error "
                    + er.getErrorCode());
            throw er;
        }

    }

    /**
     * Returns all categories. For the debug log, the names of the first five categories at most
     * are joined, each followed by a comma; for example, categories A, B and C log as "A,B,C,".
     */
    public List getReportCategoryList() throws MxReportException {

        List rList = new ArrayList();

        DebugOutput.log(Reports, 15, "ReportAPI: getReportCategoryList. \n");

        try {

            rList = rCategory.dmGetReportCategoryList();
            DebugOutput.log(Reports, 15,
                    "ReportAPI getreportCategorylist count = " + rList.size());
            String tString = new String();
            for (int i = 0; i < 5 && i < rList.size(); i++) {
                ReportCategoryObj cObj = (ReportCategoryObj) (rList.get(i));
                tString = tString + cObj.getCategoryName();
                tString = tString + ",";
            }

            DebugOutput.log(Reports, 15, "ReportAPI getreportlist =" + tString);

            return rList;
        } catch (MxReportException er) {
            DebugOutput.log(Reports, 15,
                    " ReportAPI: getReportCategoryList Error "
                            + er.getErrorCode());
            throw er;
        }

    }

    public int getReportCategoryId(String categoryName)
            throws MxReportException {

        int categoryId = 0;

        DebugOutput.log(Reports, 15, "ReportAPI: getReportCategoryId.  "
                + categoryName + "\n");

        if (categoryName.length() == 0 || categoryName.length() > 150) {
            throw new MxReportException(6);
        }

        if (!InvalidCharCheck.checkString(categoryName)) {
            throw new MxReportException(5);
        }

        try {
            ReportCategoryObj cObj = new ReportCategoryObj();
            cObj.setCategoryName(categoryName);

            categoryId = rCategory.dmGetReportCategoryId(cObj);

            DebugOutput.log(Reports, 15,
                    "ReportApi getReportCategoryId CategoryId = " + categoryId);

            return categoryId;

        } catch (MxReportException er) {
            DebugOutput.log(Reports, 15, " ReportAPI: getReportCategoryId Error "
                    + er.getErrorCode());
            throw er;
        }

    }

    public String getReportCategoryName(int categoryId)
            throws MxReportException {

        String rName = new String();

        DebugOutput.log(Reports, 15, "ReportAPI: getReportCategoryName. Id="
                + categoryId + "\n");

        if (categoryId == 0) {
            throw new MxReportException(16);
        }

        try {
            ReportCategoryObj cObj = new ReportCategoryObj();
            cObj.setCategoryId(categoryId);
            rName = rCategory.dmGetReportCategoryName(cObj);

            DebugOutput.log(Reports, 15,
                    "ReportApi getReportCategoryName CategoryName = " + rName);

            return rName;

        } catch (MxReportException er) {
            DebugOutput.log(Reports, 15, " ReportAPI: getReportCategoryName Error "
                    + er.getErrorCode());
            throw er;
        }
    }
    
    /**
     * Returns the database view name recorded for a category. There is no argument validation
     * here, because the caller, addReportItem, has already checked the name.
     */
    private String getReportCategoryViewName(String categoryName)
            throws MxReportException {

        ReportCategoryObj cObj = new ReportCategoryObj();
        String rName = null;
        try {
            cObj.setCategoryName(categoryName);
            rName = rCategory.dmGetReportCategoryViewName(cObj);
            return rName;

        } catch (MxReportException er) {
            DebugOutput.log(Reports, 15, " ReportAPI: getReportCategoryViewName Error "
                    + er.getErrorCode());
            throw er;
        }

    }

    /**
     * Passes a database view name to the repository and returns the integer it produces, with no
     * validation of the argument.
     */
    public int getReportCategoryDevInfo(String viewName)
            throws MxReportException {

        ReportCategoryObj cObj = new ReportCategoryObj();
        String rName = null;
        int nRet = 0;
        try {
            cObj.setDbViewName(viewName);
            nRet = rCategory.dmGetReportCategoryDevInfo(cObj);
            return nRet;

        } catch (MxReportException er) {
            DebugOutput.log(Reports, 15, " ReportAPI: getReportCategoryDevInfo Error "
                    + er.getErrorCode());
            throw er;
        }

    }

    /**
     * Adds an item to a category. The category name, item name and display name are each checked
     * for length and characters, the category id is filled in when missing, and the category's
     * view name is copied onto the item before it is stored.
     */
    public int addReportItem(ReportItemObj iObj) throws MxReportException {
        int ItemId = 0;
        String viewName = null;

        DebugOutput.log(Reports, 15, "ReportAPI: addReportItem. \n");

        if (iObj.getCategoryName().length() == 0 ||
            iObj.getItemName().length() == 0 ||
            iObj.getItemDisplayName().length() == 0 ||
            iObj.getCategoryName().length() > 150 ||
            iObj.getItemName().length() > 150 ||
            iObj.getItemDisplayName().length() > 150) {
            throw new MxReportException(6);
        }

        if (!InvalidCharCheck.checkString(iObj.getItemName()))
            throw new MxReportException(5);

        if (!InvalidCharCheck.checkString(iObj.getCategoryName()))
            throw new MxReportException(5);
        if (!InvalidCharCheck.checkString(iObj.getItemDisplayName()))
            throw new MxReportException(5);

        try {
            // A caller-supplied non-zero category id is trusted as given. Otherwise it is looked
            // up by name, and a result of 0 is treated as an unknown category and rejected with
            // error 12.
            if (iObj.getCategoryId() == 0) {

                int categoryId = getReportCategoryId(iObj.getCategoryName());
                if (categoryId == 0) {
                    throw new MxReportException(12);
                }
                iObj.setCategoryId(categoryId);
            }
            
            viewName = getReportCategoryViewName(iObj.getCategoryName());
            iObj.setDbViewName(viewName);
            // Clears the id so a new item record is created; the repository's returned id becomes
            // the result.
            iObj.setItemId(0);
            ItemId = rItem.dmAddReportItem(iObj);

            DebugOutput.log(Reports, 15,
                    " Report API: addReportItem: No Error. Return ItemId = "
                            + ItemId);

            return ItemId;
        } catch (MxReportException er) {
            DebugOutput.log(Reports, 15,
                    " ReportAPI: addReportItem Error " + er.getErrorCode());
            throw er;
        }

    }

    /**
     * Deletes an item, deletes its category if that category now has no items left, then removes
     * the item's id from every report's item list and saves each changed report.
     */
    public void removeReportItem(String itemName, String catName)
            throws MxReportException {

        DebugOutput.log(Reports, 15, "ReportAPI: removeReportItem. \n");

        if (catName.length() == 0 || itemName.length() == 0 ||
            catName.length() > 150 || itemName.length() > 150) {
            throw new MxReportException(6);
        }

        if (!InvalidCharCheck.checkString(itemName))
            throw new MxReportException(5);
        if (!InvalidCharCheck.checkString(catName))
            throw new MxReportException(5);

        try {
            ReportItemObj iObj = new ReportItemObj();
            iObj.setItemName(itemName);
            iObj.setCategoryName(catName);

            // The id is read before the item is deleted, because the report cleanup below needs it
            // and it cannot be looked up by name afterwards.
            int itemId = rItem.dmGetReportItemId(iObj);
            rItem.dmRemoveReportItem(iObj);

            DebugOutput.log(Reports, 15,
                    " Report API: removeReportItem success ");

            //if there is no item in this category, remove the category also
            List iList = rItem.dmGetGroupReportItemList(iObj);

            if (iList.size() == 0) {
                ReportCategoryObj cObj = new ReportCategoryObj();

                cObj.setCategoryName(catName);
                rCategory.dmRemoveReportCategory(cObj);
            }

            //remove the item from report
            List rList = rReport.dmGetReportList();
            List tList = null;
            ReportConfigObj rObj = null;
            // Report item lists are compared by the string form of the id. For example, item id 42
            // matches the entry "42", which is removed, and only reports that actually held it are
            // written back through dmSetReportInfo.
            Object itemObj = new Integer(itemId);
            
            for (int i = 0; i < rList.size(); i++) {
                  rObj = (ReportConfigObj) rList.get(i);
                  tList = rObj.getItemList();
                  if (tList.contains(itemObj.toString())){
                      if (tList.remove(itemObj.toString())){
                           rObj.setItemList(tList);
                           rReport.dmSetReportInfo(rObj);
                      }
                  }
            }

            return;

        } catch (MxReportException er) {
            DebugOutput.log(Reports, 15,
                    " ReportAPI: removeReportItem Error " + er.getErrorCode());
            throw er;
        }

    }

    /**
     * Sets an item's display name. The item id is first resolved from the item name and category
     * name; getReportItemId checks the category name, so an empty one still fails with error 6
     * inside this try.
     */
    public void setReportItemDisplayName(ReportItemObj iObj)
            throws MxReportException {

        DebugOutput.log(Reports, 15,
                "ReportAPI: setReportItemDisplayName. \n");

        if (iObj.getItemName().length() == 0
                || iObj.getItemDisplayName().length() == 0
                || iObj.getItemName().length() > 150
                || iObj.getItemDisplayName().length() > 150) {
            throw new MxReportException(6);
        }

        if (!InvalidCharCheck.checkString(iObj.getItemName()))
            throw new MxReportException(5);
        if (!InvalidCharCheck.checkString(iObj.getItemDisplayName()))
            throw new MxReportException(5);

        try {
            int ItemId = getReportItemId(iObj.getItemName(), iObj
                    .getCategoryName());
            iObj.setItemId(ItemId);

            rItem.dmSetReportItemDisplayName(iObj);

            return;

        } catch (MxReportException er) {
            DebugOutput.log(Reports, 15, " ReportAPI: "
                    + "setReportItemdisplayname Error " + er.getErrorCode());
            throw er;
        }

    }
    
    /**
     * Passes the privilege value straight to the repository and returns the items it lists for
     * that value.
     */
    public List getAllReportItemList(int uPrivilege) throws MxReportException {

        List rList = new ArrayList();
        DebugOutput.log(Reports, 15, "ReportAPI: getReportItemList. \n");
        try {
            rList = rItem.dmGetAllReportItemList(uPrivilege);
            return rList;

        } catch (MxReportException er) {
            DebugOutput.log(Reports, 15,
                    " ReportAPI: getAllReportItemList Error "
                            + er.getErrorCode());
            throw er;
        }

    }

    /**
     * Lists item display names in the given locale, filtered by the given privilege, both carried
     * on a probe item.
     */
    public List getReportItemDisplayNameList(int uPrivilege, Locale rLocale)
            throws MxReportException {

        List rList = new ArrayList();

        ReportItemObj iObj = new ReportItemObj();
        iObj.setAccessPrivilege(uPrivilege);
        iObj.setItemDisplayNameLocale(rLocale);

        DebugOutput.log(Reports, 15, "ReportAPI: getReportItemList. \n");

        try {

            rList = rItem.dmGetReportItemDisplayNameList(iObj);

            return rList;
        } catch (MxReportException er) {
            DebugOutput.log(Reports, 15,
                    " ReportAPI: getAllReportItemList Error "
                            + er.getErrorCode());
            throw er;
        }

    }
    
    /**
     * Same repository call as the overload above, but the probe carries only the locale and leaves
     * the privilege at its default.
     */
    public List getReportItemDisplayNameList(Locale locale)
            throws MxReportException {

        List rList = new ArrayList();

        DebugOutput.log(Reports, 15, "ReportAPI: getReportItemDisplayNameList. \n");
        try {

            ReportItemObj iObj = new ReportItemObj();
            iObj.setItemDisplayNameLocale(locale);
            rList = rItem.dmGetReportItemDisplayNameList(iObj);

            return rList;

        } catch (MxReportException er) {
            DebugOutput.log(Reports, 15, " ReportAPI: "
                    + "getreportItemDisplayNamelist Error " + er.getErrorCode());
            throw er;
        }
    }

    /**
     * Lists the items of one category for a given privilege. A category that does not exist yields
     * an empty list instead of an exception.
     */
    public List getGroupReportItemList(String catName, int uPrivilege)
            throws MxReportException {

        List rList = new ArrayList();

        DebugOutput.log(Reports, 15, "ReportAPI: getReportItemList. " + catName
                + " \n");

        if (catName.length() == 0 || catName.length() > 150) {
            throw new MxReportException(6);
        }

        if (!InvalidCharCheck.checkString(catName)) {
            throw new MxReportException(5);
        }

        try {
            ReportItemObj iObj = new ReportItemObj();
            iObj.setCategoryName(catName);
            iObj.setAccessPrivilege(uPrivilege);

            ReportCategoryObj cObj = new ReportCategoryObj();
            cObj.setCategoryName(catName);

            if (!rCategory.dmIsReportCategoryExists(cObj)) {

                DebugOutput.log(Reports, 15,
                        " ReportAPI: getGroupReportitemList category not exist");

                return rList;
            }

            rList = rItem.dmGetGroupReportItemList(iObj);

            DebugOutput.log(Reports, 15,
                    "ReportAPI getGroupreportItemlist count = " + rList.size());

            return rList;
        } catch (MxReportException er) {
            DebugOutput.log(Reports, 15, " ReportAPI: getGroupReportItemList Error "
                            + er.getErrorCode());
            throw er;
        }

    }

    /**
     * Resolves an item id from its name and category name, because item names are looked up
     * together with their category. Both strings must pass the length and character checks.
     */
    public int getReportItemId(String itemName, String catName)
            throws MxReportException {

        int itemId = 0;

        DebugOutput.log(Reports, 15,
                "ReportAPI: getReportItemId. itemName= " + itemName
                        + ",  CatName=" + catName + " \n");

        if (catName.length() == 0 || itemName.length() == 0 ||
            catName.length() > 150 || itemName.length() > 150) {
            throw new MxReportException(6);
        }

        if (!InvalidCharCheck.checkString(itemName))
            throw new MxReportException(5);
        if (!InvalidCharCheck.checkString(catName))
            throw new MxReportException(5);

        ReportItemObj iObj = new ReportItemObj();

        try {
            iObj.setItemName(itemName);
            iObj.setCategoryName(catName);
            itemId = rItem.dmGetReportItemId(iObj);

            return itemId;

        } catch (MxReportException er) {
            DebugOutput.log(Reports, 15, " ReportAPI: getReportItemId Error "
                    + er.getErrorCode());
            throw er;
        }

    }

    /**
     * Item id 0 is rejected with error 14; the name comes from the repository's lookup by id.
     */
    public String getReportItemName(int itemId) throws MxReportException {

        String rName = new String();

        DebugOutput.log(Reports, 15, "ReportAPI: getReportItemName. id="
                + itemId + " \n");

        if (itemId == 0) {
            throw new MxReportException(14);
        }
        try {
            ReportItemObj iObj = new ReportItemObj();
            iObj.setItemId(itemId);
            rName = rItem.dmGetReportItemName(iObj);

            DebugOutput.log(Reports, 15,
                    "ReportApi getReportitemName ItemName = " + rName);
            return rName;

        } catch (MxReportException er) {
            DebugOutput.log(Reports, 15,
                    " ReportAPI: getReportItemName Error " + er.getErrorCode());
            throw er;
        }
    }

    /**
     * The argument is stored as the probe's category name and passed on with no length or
     * character checks; the result is whatever id the repository finds.
     */
    public int GetReportItemIdbyDBViewCol(String catName)
            throws MxReportException {

        int itemId = 0;
        try {
            ReportItemObj iObj = new ReportItemObj();
            iObj.setCategoryName(catName);
            itemId = rItem.dmGetReportItemIdbyDBViewCol(iObj);

            return itemId;

        } catch (MxReportException er) {
            DebugOutput.log(Reports, 15,
                    " ReportAPI: GetReportItemIdbyDBViewCol Error "
                            + er.getErrorCode());
            throw er;
        }

    }

    /**
     * Asks whether any report uses the query, using only the query id.
     */
    public boolean IsQueryinReport(int queryId) throws MxReportException {
        boolean bRet = false;

        try {
            ReportConfigObj rObj = new ReportConfigObj();
            rObj.setQueryId(queryId);
            bRet = rReport.dmIsQueryinReport(rObj);
            return bRet;
        } catch (MxReportException er) {
            DebugOutput.log(Reports, 15, " ReportAPI: IsQueryinReportr "
                    + er.getErrorCode());
            throw er;
        }
    }

    /**
     * Variant that also passes a report name. removeReport uses it, after deleting that report, to
     * decide whether the query can be cleaned up.
     */
    public boolean IsQueryinReport(int queryId, String reportName)
            throws MxReportException {
        boolean bRet = false;

        try {
            ReportConfigObj rObj = new ReportConfigObj();
            rObj.setQueryId(queryId);
            rObj.setReportName(reportName);
            bRet = rReport.dmIsQueryinReport(rObj);
            return bRet;
        } catch (MxReportException er) {
            DebugOutput.log(Reports, 15, " ReportAPI: IsQueryinReportr "
                    + er.getErrorCode());
            throw er;
        }
    }

    /**
     * Existence check by name with no validation of the name; the repository's answer is returned
     * directly.
     */
    public boolean IsReportExists(String reportName) throws MxReportException {
        boolean bRet = false;

        try {
            ReportConfigObj rObj = new ReportConfigObj();
            rObj.setReportName(reportName);
            bRet = rReport.dmIsReportExists(rObj);
            return bRet;
        } catch (MxReportException er) {
            DebugOutput.log(Reports, 15, " ReportAPI: IsReporExist "
                    + er.getErrorCode());
            throw er;
        }
    }

    /**
     * Builds a comma-separated list of item ids drawn from each category whose view holds data for
     * the device. The view named R_ComStrings is always skipped, whatever its letter case. If no
     * category qualifies, the result is an empty string.
     */
    public String getDataCollectionReportItemsList(int deviceId)
            throws MxReportException {

        String str = "";
        String rViewName = null;

        DebugOutput.log(Reports, 15,
                " ReportAPI:getDataCollectionReportItemsList deviceId = "
                        + deviceId);
        try {
            List cList = rCategory.dmGetReportCategoryList();

            for (int i = 0; i < cList.size(); i++) {
                //loop for each category
                ReportCategoryObj cObj = (ReportCategoryObj) (cList.get(i));
                rViewName = cObj.getDbViewName();
                // equalsIgnoreCase is called on the view name, so a category with a null view name
                // would throw NullPointerException here.
                if (!rViewName.equalsIgnoreCase("R_ComStrings")) {
                    if (rCategory.dmAnyDataForDevice(rViewName, deviceId)) {
                        // A comma is added only between non-empty parts. For example, views with
                        // items 1,2 and 5 that both have data give "1,2,5".
                        if (str.length() > 0)
                            str = str + ","; //append ","
                        str = str + getItemsListForTable(rViewName);
                    }
                }
            }

        } catch (MxReportException er) {
            DebugOutput.log(Reports, 15, " ReportAPI: IsReporExist "
                    + er.getErrorCode());
            throw er;
        }
        DebugOutput.log(Reports, 15,
                " ReportAPI:getDataCollectionReportItemsList str = " + str);
        return str;

    }

    /**
     * Maps a database view name to its category and joins that category's item ids with commas,
     * for example "3,4,9". An empty group gives an empty string.
     */
    public String getItemsListForTable(String rViewName)
            throws MxReportException {
        String str = "";
        String cName = null;
        List iList = null;
        DebugOutput.log(Reports, 15,
                " ReportAPI:getItemsListForTable viewName=" + rViewName);
        ReportCategoryObj cObj = new ReportCategoryObj();
        ReportItemObj iObj = new ReportItemObj();
        try {
            cObj.setDbViewName(rViewName);
            cName = rCategory.dmGetReportCategoryNamebyView(cObj);
            iObj.setCategoryName(cName);
            iList = rItem.dmGetGroupReportItemList(iObj);
            for (int i = 0; i < iList.size(); i++) {
                // The probe variable is reused to hold each returned item; the probe is no longer
                // needed once the group list has been fetched.
                iObj = (ReportItemObj) iList.get(i);
                if (str.length() > 0)
                    str = str + ","; //if exists append ","
                str = str + iObj.getItemId();
            }

        } catch (MxReportException er) {
            DebugOutput.log(Reports, 15, " ReportAPI: IsReporExist "
                    + er.getErrorCode());
            throw er;
        }
        DebugOutput.log(Reports, 15, " ReportAPI:getItemsListForTable str="
                + str);
        return str;

    }

    /**
     * Returns the repository's secured-data list unchanged, logging its size.
     */
    public List getSecuredDataList() throws MxReportException {

        List sList = new ArrayList();

        DebugOutput.log(Reports, 15, "ReportAPI: getSecuredDataList. \n");

        try {
            sList = rItem.dmGetSecuredDataList();

            DebugOutput.log(Reports, 15, "ReportAPI getSecuredDataList size ="
                    + sList.size());
            return sList;
        } catch (MxReportException er) {
            DebugOutput.log(Reports, 15, " ReportAPI: getSecuredDataList Error "
                            + er.getErrorCode());
            throw er;
        }
    }
}
