/*
 * Backs a cluster search page for one user. init loads the available cluster criteria, their
 * comparators and their selectable values from the query client, sorts the criteria by input type,
 * and caches HTML fragments for hierarchical criteria. The dump methods and loadScriptFunctions
 * then write select boxes and JavaScript built from those cached lists, so init must run before
 * any of them. On submit, loadSearchCriteria turns numbered request parameters into criteria
 * objects in m_LoadedCriteriaList, which runSearch, saveSearch and saveEditSearch turn into a new
 * or modified cluster query. loadSearch goes the other way and writes script calls that rebuild
 * the rows of a stored query.
 */
package com.hp.mx.portal.search;

import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.QueryAccess;
import com.hp.mx.core.querymanager.QueryType;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectFactory;
import com.hp.mx.core.querymanager.criteria.CriteriaInputType;
import com.hp.mx.core.querymanager.criteria.CriteriaTag;
import com.hp.mx.core.querymanager.criteria.CriteriaValue;
import com.hp.mx.core.querymanager.criteria.OperationMode;
import com.hp.mx.core.querymanager.criteria.SWComponentDataObject;
import com.hp.mx.core.querymanager.criteria.SWComponentObject;
import com.hp.mx.core.querymanager.datamodel.CriteriaLevelLabelModel;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.portal.applet.utilities.IndexedCheckDataObject;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

/**
 * Holds per-user state. Almost every field is filled by init and its helpers and then read by the
 * page-writing methods. Nearly every method catches Throwable, prints it to standard output and
 * returns a default, so a failed lookup shows up as empty lists, empty HTML or a -1/false result
 * rather than an exception.
 */
public class MxClusterSearchUI {

    // The list of search criteria
    protected List m_InitCriteriaDBNameList;
    // The list of criteria names
    protected List m_InitCriteriaNameList;
    // The list of comparators for the initial criteria
    protected List m_InitCompNameList;
    // The list of values for the initial criteria and comparator
    protected List m_InitValueNameList;
    // The list of string comparators
    protected List m_StringComparatorList;
    // The list of string criteria
    protected List m_TextCriteriaList;
    // The list of numeric criteria
    protected List m_NumericCriteriaList;
    // The list of "days" comparators
    protected List m_DaysComparatorList;
    // Specific comparators for the various comparator types
    protected String m_betweenMode;
    /**
     * Localized label of the comparator with ID 2, set while the comparator map is loaded.
     */
    protected String m_containsMode;
    /**
     * Localized label of the comparator with ID 1. It is a plain label string, whereas the ID 0
     * comparator is kept as a whole OperationMode object in m_isMode.
     */
    protected String m_isNotMode;

    protected String m_IPRangeComparator = "";
    // The criteria for the IP textboxes
    protected String m_IPCriteria = "";
    // The criteria for the time dependant extra textbox
    protected String m_TimeCriteria = "";

    // The error message generated from the last invalid save
    protected String m_InvalidValueMsg;    

    // Maps to hold the selection criteria data
    protected Map m_CritCoalObjForDBNameMap;
    /**
     * Non-coalesced criteria objects keyed by database name, with their value selection trees set.
     * getValuesForCriteria reads only this map. The coalesced map above is used for comparators,
     * hierarchy HTML and as the template that loadSearchCriteria clones.
     */
    protected Map m_CritObjForDBNameMap;
    /**
     * Reverse of m_CritDBNameForNameMap: database name to localized display title, used when
     * writing criteria options and when rebuilding rows of a saved query.
     */
    protected Map m_CritNameForDBNameMap;
    /**
     * Localized display title to database name, as returned by getCriteriaTitleTable. Its key
     * order sets the order, and so the option indices, of every criteria list built from it.
     */
    protected Map m_CritDBNameForNameMap;
    /**
     * Every OperationMode from OperationMode.getAll, keyed by the label the page submits.
     * loadSearchCriteria uses it to turn the posted comparator and include text back into mode
     * objects.
     */
    protected Map m_CompObjForName;
    /**
     * Public cluster query categories: display name to the full category name that saveSearch
     * stores on a query. Reloaded by loadCategoryMaps.
     */
    protected Map m_PubCatDBNameForName;
    /**
     * Personal cluster query categories, same shape as the public map and filled by the same call
     * with the public flag false.
     */
    protected Map m_PersCatDBNameForName;

    // Map with the level labels for each hier criteria name
    protected Map m_LevelLabelForHierCritName = new HashMap();
    // Map with the select HTML for each selection for all hier criteria
    protected Map m_OptHTMLForHierCritName = new HashMap();
    // Map with the list of active comparators for each hierarchical criteria
    protected Map m_ActiveCompForHierCritName = new HashMap();
    // Map with the comp select HTML for SW Components for each tag ID
    protected Map m_SWFWCompHTMLForTagId = new HashMap();
    // Flag indicating whether we are connected to the VC repository
    protected boolean m_isVCRepositoryConnected = true;

    // The operation mode object for "Is" selections
    protected OperationMode m_isMode;

    // The locale of the user and locale-specific resource bundle
    protected Locale m_locale;
    /**
     * Search page resource bundle. This class reads the keys "any", "chooseOne", "selectVC",
     * "and", "is" and "invalid", and a missing key throws inside whichever method asks for it.
     */
    protected ResourceBundle m_rbsearch;
    // Used to get to the portal query controller
    protected MxLoginBean m_loginBean;

    // The number of criteria in the search
    protected int m_NoOfCriteria;
    // The criteria objects in the search
    protected List m_LoadedCriteriaList;

    // The default date and time values
    protected String m_todaysDate = "";
    /**
     * Tomorrow's date, formatted by the same MxDateAndTime object that produced today's date.
     */
    protected String m_tomorrowsDate = "";
    /**
     * Current time string. m_ampmHTML stays empty when the user's locale does not use AM/PM.
     */
    protected String m_currentTime = "";
    protected String m_ampmHTML = "";
    protected String m_timeZoneString = "";
    /**
     * User's time zone from the login bean. Every MxDateAndTime this class creates takes it, so
     * parsing and formatting of time criteria follow the user's zone.
     */
    protected TimeZone m_timeZone;
    /**
     * Marker written into row scripts by loadSearch when a loaded time value falls in the morning.
     */
    public static final String AM_ID = "am";
    public static final String PM_ID = "pm";
    /**
     * Include value meaning the time criterion is given as a number of days. loadSearchCriteria
     * then passes the value through without converting it to milliseconds.
     */
    public static final String DAYS_ID = "days";

    // Accessor methods
    /** Method to return the current number of criteria loaded from a saved
        search */
    public int getNoOfCriteria()
    {
        // Set once at the end of init to the size of the criteria title list. The generated switch
        // statements emit exactly this many cases, indices 0 to n-1.
        return m_NoOfCriteria;
    }

    /** Method to return today's date*/
    public String getTodaysDate()
    {
        return m_todaysDate;
    }

    /** Method to return tomorrow's date*/
    public String getTomorrowsDate()
    {
        return m_tomorrowsDate;
    }

    /** Method to return the current time*/
    public String getCurrentTime()
    {
        return m_currentTime;
    }

    /** Method to return the am/pm HTML*/
    public String getAmPmHTML()
    {
        return m_ampmHTML;
    }

    /** Method to return the time zone*/
    public String getTimeZone()
    {
        return m_timeZoneString;
    }

    /** Method to return the last invalid value error message*/
    public String getInvalidValueErrMsg()
    {
        return m_InvalidValueMsg;
    }

    /** Method to indicate whether the VC Repository is connected*/
    public boolean getIsVCConnected()
    {
        // Becomes false when the software-component criterion had no selectable entries the last
        // time its comparators were computed. It starts true, so it stays true when no such
        // criterion exists.
        return m_isVCRepositoryConnected;
    }

    // initialize the UI class
    public void init(MxLoginBean loginBean, ResourceBundle rbsearch, int filtered)
    {
        // Get the locale of the user
        m_locale = loginBean.getLocale();
        // Get the time zone of the user
        m_timeZone = loginBean.getTimeZone();
        // Store the login bean
        m_loginBean = loginBean;
        // Store the locale-specific resource bundle
        m_rbsearch = rbsearch;
        // Set the default dates and times
        setDateAndTimes();
        // Load the list of criteria
        loadCriteriaLists(filtered);

        // Must follow loadCriteriaLists, because it reads the criteria object maps that step
        // fills. Both steps use m_locale and m_rbsearch, so those are stored first.
        loadInitCompAndValueLists();
        // Fills the public and personal category maps used by the category list boxes,
        // isFolderNameUnique and saveSearch.
        loadCategoryMaps();

        // Set the number of criteria
        m_NoOfCriteria = m_InitCriteriaNameList.size();
    }

    /**
     * Reports whether the logged-in user may modify public lists. Any failure in reaching the user
     * or privilege objects is printed and reported as no privilege.
     */
    public boolean hasPublicPrivilege()
    {
        boolean hasPriv = false;

        try {
            hasPriv = m_loginBean.getMxUser().getPrivilege().hasPrivilege(MxSubjectPrivilege.PUBLIC_LIST_MODIFICATION_PRIVILEGE);

        } catch (Throwable e) {
            System.out.println("privilege error: " + e);
        }

        return hasPriv;
    }

    /** Method to clear the last invalid value error message*/
    public void clearExceptionMsg()
    {
        m_InvalidValueMsg = null;
    }

    /**
     * Precomputes the default date, time, time zone and AM/PM selector strings that the page shows
     * in empty time fields.
     */
    private void setDateAndTimes()
    {
        // Create a date and time object in the current user's locale and timezone
        MxDateAndTime dateTime = new MxDateAndTime(m_locale, m_timeZone);

        // Check whether we need am/pm selectors
        if (dateTime.getUseAMPM())
        {
            // Initiate the code for searching time and ampm fields
            if (dateTime.getIsTimeAM())
                m_ampmHTML = "&nbsp;<select name='ampm' id='ampm' onChange='clearWorkSpace()'><option SELECTED>AM</option><option>PM</option></select>";
            else
                m_ampmHTML = "&nbsp;<select name='ampm' id='ampm' onChange='clearWorkSpace()'><option>AM</option><option SELECTED>PM</option></select>";
        }

        // Set the date and time strings for the current date and time
        m_todaysDate = dateTime.getDateString();
        m_currentTime = dateTime.getTimeString();
        m_timeZoneString = dateTime.getTimeZoneString();

        // Get a calendar object based on the current local
        Calendar cal = Calendar.getInstance(m_locale);
        // Add one more day to get tomorrow
        cal.add(Calendar.DATE, 1);
        // Now get a date object for tomorrow
        Date date = cal.getTime();
        // Reuses the same formatter, so tomorrow's text has the same locale format. This must come
        // after today's values are read, because setDate changes what getDateString returns.
        dateTime.setDate(date);
        // Now set the date portion according to tomorrow
        m_tomorrowsDate = dateTime.getDateString();
    }

    /** Method to determine if a search name is unique*/
    public boolean isListNameUnique(String listName)
    {
        // Treats a name as unique exactly when getQuery throws. Any failure, including a lookup
        // error that is not about the name, therefore counts as unique, and a successful lookup
        // means the name is taken.
        try {
            // Get a reference to the query controller
            MxQueryClient queryCtrlr = m_loginBean.getQueryClient();
            queryCtrlr.getQuery(listName);
            return false;

        } catch (Throwable e) {
            // Exception occurs if unique
            return true;
        }
    }

    /** Method to determine if a folder name is unique*/
    public boolean isFolderNameUnique(String folderName)
    {
        // Reloads both category maps first, so folders added since init are seen. A name in either
        // the public or the personal map is taken. If anything fails, the answer is not unique.
        try {
            // Make sure we have the latest list of categories
            loadCategoryMaps();

            // Check if name already exists in either public list or personal list
            if (m_PubCatDBNameForName.containsKey(folderName) || m_PersCatDBNameForName.containsKey(folderName))
                return false;
            else
                return true;

        } catch (Throwable e) {
            System.out.println("check folder name error: " + e);
            return false;
        }
    }

    // This method writes out all the javascript functions used by the UI
    public void loadScriptFunctions(JspWriter out)
    {
        // Writes the client-side script that drives the criteria rows. Each function is generated
        // from state cached by init: hierarchical criterion names, their option HTML and active
        // comparators, software-component comparator HTML, per-criterion comparator and value
        // lists, and the IP, time, text, numeric and days classifications.
        try {
            out.println("function isExclusion(sComp)");
            out.println("{");

            // Comparators that exclude matches
            out.println("    if (sComp == \"" + "is not" + "\"");
            out.println("        || sComp == \"" + "does not contain" + "\"");
            out.println("        || sComp == \"" + "does not end with" + "\"");
            out.println("        || sComp == \"" + "not equals" + "\"");
            out.println("        || sComp == \"" + "is not equal to" + "\"");
            out.println("        || sComp == \"" + "does not start with" + "\"");
            out.println("        )");
            out.println("        return true;");
            out.println("    else");
            out.println("        return false;");
            out.println("}");
            out.println("");

            // Emits one if block per hierarchical criterion, each returning the whole sub-table
            // HTML for that name. Other names get an empty string.
            out.println("function getHierCritHTML(sCriteriaName)");
            out.println("{");
                Iterator hierIter = m_LevelLabelForHierCritName.keySet().iterator();
                String sNextHierCrit = "";
                out.println("    var returnHTML = \"\";");
                while (hierIter.hasNext())
                {
                    sNextHierCrit = hierIter.next().toString();
                    out.println("    if (sCriteriaName == \"" + sNextHierCrit + "\")");
                    out.println("    {");
                    // The fragment is placed inside a double-quoted JavaScript string.
                    // getSubHierCritHTML therefore quotes attributes with single quotes and writes
                    // nested string arguments as backslash-escaped double quotes.
                    out.println("        returnHTML =  \"" + getSubHierCritHTML(sNextHierCrit) + "\";");
                    out.println("    }");
                }
                out.println("    return returnHTML;");
            out.println("}");
            out.println("");

            // Returns a top-level value select for a hierarchical criterion, filled with the
            // option HTML cached in m_OptHTMLForHierCritName.
            out.println("function getHierCritValHTML(sCriteriaName, oValSpan)");
            out.println("{");
                hierIter = m_LevelLabelForHierCritName.keySet().iterator();
                sNextHierCrit = "";
                out.println("    var returnHTML = \"\";");
                while (hierIter.hasNext())
                {
                    sNextHierCrit = hierIter.next().toString();
                    out.println("    if (sCriteriaName == \"" + sNextHierCrit + "\")");
                    out.println("    {");
                    out.print("        returnHTML =  \"");
                    // In the Java source each backslash-backslash-quote becomes a backslash-quote
                    // in the emitted script, which is a literal double quote inside the
                    // surrounding JavaScript string.
                    out.print("<select style='width:200px' onChange='getNextSubSelect(this.parentNode.parentNode.parentNode.parentNode.parentNode.parentNode.previousSibling, this.options[this.selectedIndex].id, this.parentNode.parentNode.parentNode.nextSibling.lastChild.firstChild, \\\"true\\\", \\\"clusters\\\", \\\"\\\")' onMouseOver='autoSizeBox(this)' onBlur='fixSizeBox(this)'>");
                    out.println(m_OptHTMLForHierCritName.get(sNextHierCrit) + "</select>\";");
                    out.println("    }");
                }
                out.println("    return returnHTML;");
            out.println("}");
            out.println("");

            // Called when the comparator of a hierarchical row changes. It switches the row
            // between hierarchical and flat layout depending on whether the chosen criterion and
            // comparator pair is one of the active hierarchical pairs.
            out.println("function updateSubCritValBox(oCritBox, oCompBox)");
            out.println("{");

            out.println("    clearWorkSpace();");
            out.println("");

            out.println("    var oRow = oCritBox.parentNode.parentNode;");
            out.println("    var oNewRow;");
            out.println("    var sCritSelection = oCritBox.options[oCritBox.selectedIndex].id;");
            out.println("    var sCriteria = oCritBox.options[oCritBox.selectedIndex].text;");
            out.println("    var sCompSelection = oCompBox.options[oCompBox.selectedIndex].text;");
            out.println("    var oValSpan = oCompBox.nextSibling;");
            out.println("    var oValBox;");
            out.println("    if (oValSpan != null)");
            out.println("        oValBox = getFirstChildOfType(oCompBox.nextSibling, 'SELECT');");
            out.println("    else");
            out.println("        oValBox = oCompBox.parentNode.nextSibling.firstChild;");
            out.println("");


            // Builds one condition from the active comparators of each hierarchical criterion that
            // has a list. Only non-software-component criteria get one. For a criterion A with
            // active comparators X and Y the output is if ((sCritSelection == "A" &&
            // sCompSelection == "X") || (sCritSelection == "A" && sCompSelection == "Y")).
            // Criteria without a list add nothing.
            hierIter = m_LevelLabelForHierCritName.keySet().iterator();
            boolean bFirst = true;
            String sCurrHierCrit = "";
            while (hierIter.hasNext())
            {
                sCurrHierCrit = hierIter.next().toString();
                List activeModeList = (List)(m_ActiveCompForHierCritName.get(sCurrHierCrit));
                if (activeModeList != null)
                {

                    if (!bFirst)
                        out.print(" || ");
                    else
                    {
                        bFirst = false;
                        out.print("    if (");
                    }

                    Iterator compIter = activeModeList.iterator();
                    boolean anotherFirst = true;
                    while (compIter.hasNext())
                    {
                        if (!anotherFirst)
                            out.print(" || ");
                        else
                            anotherFirst = false;
                        out.print("(sCritSelection == \"" + sCurrHierCrit + "\" && ");
                        out.print("sCompSelection == \"" + compIter.next() + "\")");
                    }
                }
            }

            // With no active pairs the script gets if (false), so it stays syntactically valid and
            // the hierarchical branch can never run.
            if (!bFirst)
                out.println(")");
            else
                out.println("if (false)");
            out.println("    {");
            out.println("        if (oRow.id != \"hierCritRow\")");
            out.println("        {");
            out.println("            oNewRow = convertToHierarchicalDisplay(oRow, sCritSelection, sCriteria, \"false\");");
            out.println("        }");
            out.println("        checkJoins()");
            out.println("        return;");
            out.println("    }");
            out.println("    else if (oValBox != null && oRow.id == \"hierCritRow\")");
            out.println("    {");
            out.println("        oNewRow = convertToNonHierarchicalDisplay(oRow, sCritSelection, sCriteria, \"true\");");
            out.println("    }");
            out.println("    checkJoins();");
            out.println("    return oNewRow;");
            out.println("}");
            out.println("");


            // Swaps the comparator select of a software-component row to match the chosen
            // deliverable tag, then loads the next level. With no tag comparator HTML cached, the
            // emitted function has an empty body.
            out.println("function updateSWFWCompBox(oCritBox, sTagId, oNextSpan, isSimple, sType, sSetTag)");
            out.println("{");
            if (!m_SWFWCompHTMLForTagId.isEmpty())
            {
                out.println("    var oHierTableBody = oCritBox.nextSibling.firstChild.firstChild;");
                out.println("    var oCompRow = oHierTableBody.firstChild.nextSibling.nextSibling.nextSibling.nextSibling;");
                out.println("    var oCompSpan = oCompRow.firstChild.nextSibling.firstChild;");

                // The map is known to be non-empty, so the first key is read without a check and
                // starts the if. Every further key becomes an else if. Each stored value already
                // carries its own surrounding double quotes, so it is emitted directly as a
                // JavaScript string literal.
                Iterator compIter = m_SWFWCompHTMLForTagId.keySet().iterator();
                Object oComp = compIter.next();
                out.println("    if (sTagId == \"" + oComp + "\")");
                out.println("        oCompSpan.innerHTML = " + m_SWFWCompHTMLForTagId.get(oComp) + ";");
                while (compIter.hasNext()){
                    oComp = compIter.next();
                    out.println("    else if (sTagId == \"" + oComp + "\")");
                    out.println("        oCompSpan.innerHTML = " + m_SWFWCompHTMLForTagId.get(oComp) + ";");
                }

                out.println("    getNextSubSelect(oCritBox, sTagId, oNextSpan, isSimple, sType, sSetTag);");
            }
            out.println("}");
            out.println("");

            // Main handler for a change of criterion. It converts rows between hierarchical and
            // flat layout, or rebuilds the comparator select from a per-criterion switch and then
            // refreshes the value cell.
            out.println("function updateCompBox(oCritBox)");
            out.println("{");

            out.println("    checkJoins();");
            out.println("    clearWorkSpace();");
            out.println("");

            out.println("    var selectedCriteria = oCritBox.value;");
            out.println("    var sCriteria = oCritBox.options[oCritBox.selectedIndex].text;");
            out.println("    var sCritSelection = oCritBox.options[oCritBox.selectedIndex].id;");
            out.println("    var oRow = oCritBox.parentNode.parentNode;");
            out.println("    var isSWFW = \"\";");
            out.println("");

            out.println("    if (sCritSelection == \"CriteriaBySWComponent\")");
            out.println("    {");
            out.println("        checkVCStatus();");
            out.println("        isSWFW = \"true\";");
            out.println("    }");
            out.println("    else isSWFW = \"false\";");
            out.println("");


            // Builds a list of equality tests. Each name is printed after an opening quote, the
            // separator closes the previous quote, and the final print closes the last one. For
            // names A and B this gives (sCritSelection == "A" || sCritSelection == "B")). With no
            // names the lone quote gives sCritSelection == "", so the script still parses.
            hierIter = m_LevelLabelForHierCritName.keySet().iterator();
            bFirst = true;
            out.print("    if ((oRow.id != \"hierCritRow\") && (sCritSelection == ");
            while (hierIter.hasNext())
            {
                if (!bFirst)
                    out.print("\" || sCritSelection == ");
                else
                    bFirst = false;

                out.print("\"" + hierIter.next().toString());
            }
            if (bFirst)
                out.print("\"");

            
            out.println("\"))");
            out.println("    {");
            out.println("        return convertToHierarchicalDisplay(oRow, sCritSelection, sCriteria, isSWFW);");
            out.println("    }");

            // Same name list as the first branch. A row already in hierarchical or
            // software-component layout that picks another hierarchical criterion keeps its layout
            // and only gets fresh sub-table HTML.
            hierIter = m_LevelLabelForHierCritName.keySet().iterator();
            bFirst = true;
            out.print("    else if (((oRow.id == \"hierCritRow\") || (oRow.id == \"SWFWCritRow\")) && (sCritSelection == ");
            while (hierIter.hasNext())
            {
                if (!bFirst)
                    out.print("\" || sCritSelection == ");
                else
                    bFirst = false;

                out.print("\"" + hierIter.next().toString());
            }
            if (bFirst)
                out.print("\"");

            out.println("\"))");
            out.println("    {");
            out.println("        if (sCritSelection == \"CriteriaBySWComponent\") oRow.id = \"SWFWCritRow\";");
            out.println("        else oRow.id = \"hierCritRow\";");
            out.println("        oCritBox.nextSibling.innerHTML = getHierCritHTML(sCritSelection);");
            out.println("        resizeFrame(50);");
            out.println("        return oRow;");
            out.println("    }");

            // Negated form of the same list. A row in hierarchical layout whose new criterion is
            // not hierarchical goes back to flat layout and returns before the comparator rebuild
            // below.
            hierIter = m_LevelLabelForHierCritName.keySet().iterator();
            bFirst = true;
            out.print("    else if (((oRow.id == \"hierCritRow\") || (oRow.id == \"SWFWCritRow\")) && !(sCritSelection == ");
            while (hierIter.hasNext())
            {
                if (!bFirst)
                    out.print("\" || sCritSelection == ");
                else
                    bFirst = false;

                out.print("\"" + hierIter.next().toString());
            }
            if (bFirst)
                out.print("\"");

            out.println("\"))");
            out.println("    {");
            out.println("        return convertToNonHierarchicalDisplay(oRow, sCritSelection, sCriteria, \"false\");");
            out.println("    }");


            out.println("    // Get the comparison selection box cell for this criteria selection box");
            out.println("    oCompCell = oCritBox.parentNode.nextSibling;");
            out.println("    oCompCell.innerHTML = \"<select name='comparator' id='comparator' onChange='updateValueBox(this, false)'></select>\";");
            out.println("");
            out.println("    // Create a new selection box");
            out.println("    oCompBox = oCompCell.firstChild;");

            out.println("");
            out.println("    switch(selectedCriteria)");
            out.println("    {");
			
            // One case per criterion index. The criteria select writes option values 0 to n-1 in
            // the same order as m_InitCriteriaDBNameList, so case i matches option i. Each
            // comparator option's value is its position in the weight-sorted list.
            for (int i = 0; i < m_NoOfCriteria; i++)
            {
                out.println("        case \"" + i + "\":");
                out.println("        {");

                String currCrit = m_InitCriteriaDBNameList.get(i).toString();

                // Called again here for its result, which also repeats its side effects. The text
                // and numeric lists skip names already present, and the hierarchical maps are
                // simply overwritten with the same keys.
                List compList = getComparatorsForCriteria(currCrit);
                Iterator valIter = compList.iterator();
                out.println("         // Add options for the comparison selection box");
                int j = 0;

                while (valIter.hasNext())
                {
                    out.println("         oOption = document.createElement(\"OPTION\");");
                    out.println("         oOption.text = \"" + valIter.next() + "\";");
                    out.println("         oOption.value = \"" + j + "\";");
                    out.println("         oCompBox.options.add(oOption);");
                    out.println("");
                    ++j;
                }

                out.println("          break;");
                out.println("        }");
            }
            out.println("        default: ");
            out.println("            ;");
            out.println("    }");
            out.println("");

            out.println("");
            out.println("    updateCurrentWidth();");
            out.println("    updateValueBox(oCompBox, true);");
            out.println("    return oRow;");
            out.println("}");



            // Picks the value input for the selected criterion and comparator. The emitted chain
            // tests, in order: the IP criterion, the time criterion, text criteria, numeric
            // criteria, then any text comparator. Only when none of these match is a select of
            // allowed values built.
            out.println("function updateValueBox(oCompSelect, bRefresh)");
            out.println("{");

            out.println("    checkJoins();");
            out.println("");

            out.println("    // Get the comparison selection box cell for this criteria selection box");
            out.println("    var oValCell = oCompSelect.parentNode.nextSibling;");
            out.println("    // Get the criteria selection box for this comparator box");
            out.println("    var oCritBox = oCompSelect.parentNode.previousSibling.firstChild;");
            out.println("");
            out.println("    // Set the value input box to the correct html based on the criteria or comparison");
            out.println("    var sCritSelection = oCritBox.options[oCritBox.selectedIndex].id;");
            out.println("    var sCompSelection = oCompSelect.options[oCompSelect.selectedIndex].text;");
            // m_IPCriteria and m_TimeCriteria each hold a single name: the last criterion found
            // with that input type. The between label chooses the two-box range HTML, and any
            // other comparator gets the single-box HTML.
            out.println("    if (sCritSelection == \"" + m_IPCriteria + "\" )");
            out.println("    {");
            out.println("         if (sCompSelection == \"" + m_betweenMode + "\")");
            out.println("             oValCell.innerHTML = IPRangeValHTML;");
            out.println("         else");
            out.println("             oValCell.innerHTML = IPValHTML;");
            out.println("    }");
            out.println("    else if (sCritSelection == \"" + m_TimeCriteria + "\")");
            out.println("    {");
            out.println("         if (sCompSelection == \"" + m_betweenMode + "\")");
            out.println("             oValCell.innerHTML = TimeRangeValHTML;");
            out.println("         else");
            out.println("             oValCell.innerHTML = TimeValHTML;");
            // This if follows the if/else above rather than joining it. When a days comparator is
            // chosen on the time criterion, DaysValHTML replaces the time HTML that was just set.
            // The name list is built with the same quote-closing pattern as the criteria lists.
            out.print("        if (sCompSelection == ");
            Iterator textIter = m_DaysComparatorList.iterator();
            bFirst = true;
            while (textIter.hasNext())
            {
                if (!bFirst)
                    out.print("\" || sCompSelection == ");
                else
                    bFirst = false;

                out.print("\"" + textIter.next().toString());
            }
            if (bFirst)
                out.print("\"");
            
            out.println("\")");
            out.println("             oValCell.innerHTML = DaysValHTML;");
            out.println("    }");
            out.print("    else if (sCritSelection == ");

            // Criteria with text input always get a free-text box, whatever comparator is chosen.
            textIter = m_TextCriteriaList.iterator();
            bFirst = true;
            while (textIter.hasNext())
            {
                if (!bFirst)
                    out.print("\" || sCritSelection == ");
                else
                    bFirst = false;

                out.print("\"" + textIter.next().toString());
            }
            if (bFirst)
                out.print("\"");
            
            out.println("\")");
            out.println("         oValCell.innerHTML = StringValHTML;");


            out.print("    else if (sCritSelection == ");

            textIter = m_NumericCriteriaList.iterator();
            bFirst = true;
            while (textIter.hasNext())
            {
                if (!bFirst)
                    out.print("\" || sCritSelection == ");
                else
                    bFirst = false;

                out.print("\"" + textIter.next().toString());
            }
            if (bFirst)
                out.print("\"");
            
            out.println("\")");
            out.println("    {");
            out.println("         if (sCompSelection == \"" + m_betweenMode + "\")");
            out.println("             oValCell.innerHTML = NumericRangeValHTML;");
            out.println("         else");
            out.println("             oValCell.innerHTML = NumericValHTML;");
            out.println("    }");

            // Reached only for criteria not caught earlier. Any comparator with the text flag
            // still gets a free-text box, for example a contains-style comparator on a criterion
            // that otherwise offers a value list.
            out.print("    else if (sCompSelection == ");

            textIter = m_StringComparatorList.iterator();
            bFirst = true;
            while (textIter.hasNext())
            {
                if (!bFirst)
                    out.print("\" || sCompSelection == ");
                else
                    bFirst = false;

                out.print("\"" + textIter.next().toString());
            }
            if (bFirst)
                out.print("\"");
            
            out.println("\")");
            out.println("         oValCell.innerHTML = StringValHTML;");

            // The value select is rebuilt only when the cell has none or bRefresh is true. Moving
            // between two list comparators on the same criterion therefore keeps the user's
            // current value choice.
            out.println("    else if (getFirstChildOfType(oValCell, \"SELECT\") == null || bRefresh == true)");
            out.println("    {");
            out.println("        oValCell.innerHTML = SelectHTML;");
            out.println("");
            out.println("        // Create a new selection box");
            out.println("        oValBox = oValCell.firstChild;");
            out.println("");
            out.println("        // Add options for the comparison selection box");
            out.println("        var selectedCriteria = oCritBox.value;");
            out.println("        switch(selectedCriteria)");
            out.println("        {");
			
            for (int i = 0; i < m_NoOfCriteria; i++)
            {
                out.println("        case \"" + i + "\":");
                out.println("        {");

                String currCrit = m_InitCriteriaDBNameList.get(i).toString();

                List valueList = getValuesForCriteria(currCrit);
                Iterator valIter = valueList.iterator();
                out.println("         // Add options for the value selection box");
                int j = 0;

		// Add "any" to the selections of Cluster Name criteria
                if (currCrit.equals("CriteriaByClusterName"))
                {
                    out.println("         oOption = document.createElement(\"OPTION\");");
                    out.println("         oOption.text = \"" + m_rbsearch.getString("any") + "\";");
                    out.println("         oOption.value = \"" + j + "\";");
                    out.println("         oValBox.options.add(oOption);");
                    ++j;
                }
                out.println("");

                while (valIter.hasNext())
                {
                    // Values go into a JavaScript string literal, so they are encoded with the
                    // script-safe encoder rather than the HTML one.
                    String encodedValue = MxHtmlUtil.encodeJScriptSafeEntities(valIter.next().toString());
                    out.println("         oOption = document.createElement(\"OPTION\");");
                    out.println("         oOption.text = \"" + encodedValue + "\";");
                    out.println("         oOption.value = \"" + j + "\";");
                    out.println("         oValBox.options.add(oOption);");
                    out.println("");
                    ++j;
                }

                out.println("              break;");
                out.println("        }");
            }
            out.println("        default: ");
            out.println("            ;");
            out.println("    }");
            out.println("  } ");
            out.println("  checkIsNotAll(oCritBox, oCompSelect, oValCell, \"true\");");
            out.println("  updateCurrentWidth();");

            out.println("}");
            out.println("");

            // Keeps the cluster name value consistent with its comparator. Under the "is not"
            // label, a selected "any" at index 0 is moved to the first real value. Under "is", the
            // value resets to "any" only when the call comes from a comparator change, signalled
            // by fromComp "true".
            out.println("function checkIsNotAll(oCritBox, oCompBox, oValCell, fromComp)");
            out.println("{");
            out.println("    var sCrit = oCritBox.options[oCritBox.selectedIndex].id;");
            out.println("    var sComp = oCompBox.options[oCompBox.selectedIndex].text;");
            out.println("    var oValBox = getFirstChildOfType(oValCell, \"SELECT\");");
            out.println("");

            out.println("    clearWorkSpace();");
            out.println("");

            out.println("    if (sCrit == \"CriteriaByClusterName\" && sComp == \"" + m_isNotMode + "\" && oValBox != null)");
            out.println("    {");
            out.println("        if (oValBox.options[0].selected == true)");
            out.println("            oValBox.options[1].selected = true;");
            out.println("    }");
            // Unlike m_isNotMode, this concatenates the OperationMode object itself, so the
            // emitted text is whatever that object's toString returns.
            out.println("    else if (sCrit == \"CriteriaByClusterName\" && sComp == \"" + m_isMode + "\" && oValBox != null)");
            out.println("    {");
            out.println("        if (fromComp == \"true\")");
            out.println("            oValBox.options[0].selected = true;");
            out.println("    }");
            out.println("}");

        } catch (Throwable e) {
            // An error here leaves the script cut off wherever writing stopped, and it is only
            // printed.
            System.out.println("Output error: " + e);
        }
    }

    // This method loads the criteria list
    private void loadCriteriaLists(int filtered)
    {
        // A filtered value of 0 takes the full cluster criteria name list, and any other value
        // takes the filtered list from the coalesced set. Either list is then mapped to localized
        // titles, whose key order becomes the order of every list below.
        try {
            // Get a reference to the query controller
            MxQueryClient queryCtrlr = m_loginBean.getQueryClient();
            // Get a handle to the criteria datafactory
            CriteriaDataObjectFactory criteriaFactory = queryCtrlr.getCriteriaFactory();
            // Criteria name and number vars
            List criteriaList = null;

            // Get only cluster related criteria
            if (filtered == 0)
                criteriaList = criteriaFactory.getCriteriaNameListByType(QueryType.CLUSTER.getOrdinal());
            else
                criteriaList = criteriaFactory.getFilteredNameListByTypeFromCoalesced(QueryType.CLUSTER.getOrdinal());

            m_CritDBNameForNameMap = queryCtrlr.getCriteriaTitleTable(criteriaList, m_locale);

            int i = 0;
            Iterator criteriaIter = m_CritDBNameForNameMap.keySet().iterator();
            m_InitCriteriaDBNameList = new ArrayList();
            m_InitCriteriaNameList = new ArrayList();

            m_CritNameForDBNameMap = new HashMap();
            m_CritCoalObjForDBNameMap = new HashMap();
            m_CritObjForDBNameMap = new HashMap();

            m_TextCriteriaList = new ArrayList();
            m_NumericCriteriaList = new ArrayList();

            CriteriaDataObject oCriteria = null;

            // For each criterion: record its title and database name at the same index, then load
            // two objects with selection trees. The coalesced one drives comparators, hierarchy
            // and cloning, and the plain one supplies selectable values.
            while (criteriaIter.hasNext())
            {
                Object oCrit = criteriaIter.next();
                Object oCritDB = m_CritDBNameForNameMap.get(oCrit);
                m_InitCriteriaNameList.add(oCrit);

                m_InitCriteriaDBNameList.add(oCritDB);
                
                m_CritNameForDBNameMap.put(oCritDB, oCrit);
                oCriteria = criteriaFactory.getObjectFromCoalesced(oCritDB.toString());
                oCriteria = queryCtrlr.setCriteriaValueSelectionTree(oCriteria, m_locale);
                m_CritCoalObjForDBNameMap.put(oCritDB, oCriteria);
                oCriteria = criteriaFactory.getObject(oCritDB.toString());
                oCriteria = queryCtrlr.setCriteriaValueSelectionTree(oCriteria, m_locale);
                m_CritObjForDBNameMap.put(oCritDB, oCriteria);
                // The comparator list is discarded. The call is made for its side effects: sorting
                // the criterion into the IP, time, text or numeric slots and caching hierarchy
                // HTML. It has to come after the coalesced map entry is stored, because it reads
                // that entry.
                getComparatorsForCriteria(oCritDB.toString());

            }

        } catch (Throwable e) {
            // A failure part way through leaves the lists holding the criteria loaded so far, and
            // m_NoOfCriteria in init then counts only those.
            System.out.println("load criteria error: " + e);
        }
    }

    // This method loads the lists of comparators and values based on the initial criteria
    private void loadInitCompAndValueLists()
    {
        // Loads the comparator and value lists for the initially selected criterion, and picks out
        // the mode objects and labels that the generated script and request parsing compare
        // against.
        try {
            // The initially selected criteria
            String sInitCriteria = "CriteriaByClusterName";

            // Get all comparators and store them and the comparison map
            m_CompObjForName = OperationMode.getAll(m_locale);

            m_InitValueNameList = getValuesForCriteria(sInitCriteria);
            m_InitCompNameList = getComparatorsForCriteria(sInitCriteria);

            m_DaysComparatorList = new ArrayList();
            m_StringComparatorList = new ArrayList();

            // Each mode is checked twice: once for the text flag, and once against the fixed IDs
            // in the comment below. A text-flagged mode can also be stored as one of the special
            // modes.
            Iterator compIter = m_CompObjForName.keySet().iterator();
            String sMode = "";
            OperationMode oMode = null;
            while (compIter.hasNext())
            {
                sMode = compIter.next().toString();
                oMode = (OperationMode)(m_CompObjForName.get(sMode));

                // Store all text related comparators
                if (oMode.isTextFlag())
                    m_StringComparatorList.add(sMode);

                // 16 is "between", 17 and 18 are the days comparators,
                // 0 is "is", 1 is "is not" and 2 is "contains"
                if (oMode.getID() == 16)
                {
                    // The ID 16 mode is kept only as its label, which the script compares with the
                    // selected comparator text.
                    m_betweenMode = oMode.getLabel();
                } else if (oMode.getID() == 17
                           || oMode.getID() == 18) {

                    m_DaysComparatorList.add(oMode.getLabel());
                } else if (oMode.getID() == 0) {
                    // The ID 0 mode is kept as an object because loadSearchCriteria uses it as the
                    // comparator for "none" rows, and several methods read its label.
                    m_isMode = oMode;
                } else if (oMode.getID() == 1) {
                    m_isNotMode = oMode.getLabel();
                } else if (oMode.getID() == 2) {
                   m_containsMode = oMode.getLabel();
                }
            }
        } catch (Throwable e) {
            System.out.println("load comp and val Output error: " + e);
        }
    }

    // This method loads the category map criteria
    public void loadCategoryMaps()
    {
        // Public categories load first and personal ones second. If either call throws, the
        // earlier maps are left as they were.
        try {
            // Get a reference to the query controller
            MxQueryClient queryCtrlr = m_loginBean.getQueryClient();

            // Get the Public category map
            m_PubCatDBNameForName = queryCtrlr.getQueryCategoryMapByType(QueryType.CLUSTER.toString(), m_locale, true);
            // Now get the personal category map
            m_PersCatDBNameForName = queryCtrlr.getQueryCategoryMapByType(QueryType.CLUSTER.toString(), m_locale, false);

        } catch (Throwable e) {
            System.out.println("load category map error: " + e);
        }
    }

    // This method loads the list of associated values for selection 
    // into a list
    private List getValuesForCriteria(String criteriaName)
    {
        // Returns the display values of a criterion's selection map, in the map's iteration order,
        // taken from the non-coalesced object. The list is empty when the criterion is unknown or
        // has no selection map. loadSearch checks saved values against this list, and some values
        // may be IndexedCheckDataObject entries.
        List valueList = new ArrayList();

        try {
            // Get a reference to the current value selection tree
            CriteriaDataObject oCriteria = (CriteriaDataObject)m_CritObjForDBNameMap.get(criteriaName);
            // Get the list of values associated with this criteria
            Map valueMap = oCriteria.getSelectionMap();

            if (valueMap != null)
            {
                Iterator valueIter = valueMap.keySet().iterator();
                while (valueIter.hasNext())
                {
                    Object oValue = valueIter.next();
                    valueList.add(valueMap.get(oValue));
                }
            }

        } catch (Throwable e) {
            System.out.println("get value error: " + e);
        }
        return valueList;
    }

    // This method loads the list of associated comparators for a given criteria
    private List getComparatorsForCriteria(String criteriaName)
    {
        // Returns the criterion's comparator labels sorted by weight, taken from the coalesced
        // object. It also records the input type, and for hierarchical criteria caches the level
        // labels, option HTML and active comparators used by the page script. The list is empty
        // when the criterion is unknown.
        List weightedCompList = new ArrayList();
        try {
            // Get a reference to the current value selection tree
            CriteriaDataObject oCriteria = (CriteriaDataObject)m_CritCoalObjForDBNameMap.get(criteriaName);
            // Get the comparison list for that criteria
            Map modeMap = oCriteria.getOperationModeMap();

            // Sort the comparators so they are in ascending weight order
            weightedCompList = OperationMode.sortNamesByWeight(modeMap);

            Iterator compIter = weightedCompList.iterator();

            // If there are comparators for the selected criterion...
            if (!weightedCompList.isEmpty())
            {
                // ...get the input type of the criterion...
                CriteriaInputType critInputType = oCriteria.getInputType(null);

                // ...and check for IP input to see if IP text boxes are needed
                if (critInputType != null && critInputType.equals(CriteriaInputType.IP_ADDRESS))
                {
                    // A plain field rather than a list, so only one IP criterion and one time
                    // criterion can be tracked. A later one replaces the earlier.
                    m_IPCriteria = criteriaName;
                } else if (critInputType != null && critInputType.equals(CriteriaInputType.TIME)) {
                    m_TimeCriteria = criteriaName;
                } else if (critInputType != null && critInputType.equals(CriteriaInputType.TEXT)) {
                    // Otherwise check for text input to place the criteria name
                    // in a string criteria list
                    if (!m_TextCriteriaList.contains(criteriaName))
                        m_TextCriteriaList.add(criteriaName);
                } else if (critInputType != null && critInputType.equals(CriteriaInputType.NUMERIC)) {
                    // Otherwise check for numeric input to place the criteria name
                    // in a numeric criteria list
                    if (!m_NumericCriteriaList.contains(criteriaName))
                        m_NumericCriteriaList.add(criteriaName);
                }
            }

            // If this is a hierarchical criterion load stored values for later HTML output
            if (oCriteria.isHierarchical())
            {

                if (oCriteria.getName().equals("CriteriaBySWComponent"))
                {

                    // The software-component level labels come from its data object in the user's
                    // locale, not from walking the tree as the generic branch below does.
                    CriteriaLevelLabelModel oLabels = ((SWComponentDataObject)oCriteria).getLevelLabelInfo(m_locale);
                    List levelLabels = oLabels.getLevelLabelList();
                    
                    List temp = new ArrayList();
                    
                    m_LevelLabelForHierCritName.put(criteriaName, levelLabels);

                    Map selectMap = oCriteria.getSelectionMap();
                    Iterator selectIter = selectMap.keySet().iterator();

                    StringBuffer critOptHTML = new StringBuffer();

                    // The first option is a prompt. Its text also tells the user whether any
                    // deliverable entries were found, and the same test sets
                    // m_isVCRepositoryConnected.
                    if (selectIter.hasNext())
                    {
                        m_isVCRepositoryConnected = true;
                        critOptHTML.append("<option name='choose' id='choose'>" +
                            m_rbsearch.getString("chooseOne") + "</option>");
                    }
                    else
                    {
                        m_isVCRepositoryConnected = false;
                        critOptHTML.append("<option name='choose' id='choose'>" +
                            m_rbsearch.getString("selectVC") + "</option>");
                    }

                    SWComponentDataObject oSWObject = (SWComponentDataObject)oCriteria;

                    // For each top-level tag: an option with encoded ID and label, plus a
                    // comparator select built for that deliverable type, stored under the raw tag
                    // ID.
                    while (selectIter.hasNext())
                    {
                        Object tagId = selectIter.next();
                        String encodedTagId = MxHtmlUtil.encodeHtmlEntities(tagId.toString());
                        MxDefaultTag oDefault = (MxDefaultTag)selectMap.get(tagId);
                        String label = MxHtmlUtil.encodeHtmlEntities(oDefault.getAttr("label"));

                        critOptHTML.append("<option name='" + encodedTagId + "' id='" + encodedTagId + "'>" +
                                        label + "</option>");
                        // This changes the shared coalesced object, so after the loop its
                        // operation mode map reflects the last tag processed.
                        oSWObject.setDeliverableType(tagId.toString());
                        Map deliverableMap = oSWObject.getOperationModeMap();
                        List sortedModeList = OperationMode.sortNamesByWeight(deliverableMap);
                        Iterator modeIter = sortedModeList.iterator();
                        // The fragment opens and closes with a double quote so updateSWFWCompBox
                        // can emit it as a JavaScript string literal. Its option values are the
                        // indices of the weight-sorted comparators.
                        StringBuffer modeOptHTML = new StringBuffer("\"<select name='comp' id='comp' onChange='clearWorkSpace()'>");
                        int i = 0;

                        while (modeIter.hasNext())
                        {
                            modeOptHTML.append("<option value='" + (i++) + "'>" + modeIter.next() + "</option>");
                        }
                        modeOptHTML.append("</select>\"");
                        m_SWFWCompHTMLForTagId.put(tagId, modeOptHTML.toString());
                    }
                    m_OptHTMLForHierCritName.put(criteriaName, critOptHTML.toString());
                } else {

                    Map selectMap = oCriteria.getSelectionMap();
                    // An empty selection map caches nothing for this criterion. It then has no
                    // level labels, so the generated script never treats it as hierarchical.
                    if (!selectMap.isEmpty())
                    {

                        Iterator selectIter = selectMap.keySet().iterator();
                        StringBuffer critOptHTML = new StringBuffer();
                        String currLevelLabel = "";
                        Object tagId = null;

                        critOptHTML.append("<option name='choose' id='choose'>" + m_rbsearch.getString("chooseOne") + "</option>");

                        while (selectIter.hasNext())
                        {
                            tagId = selectIter.next();
                            String encodedTagId = MxHtmlUtil.encodeHtmlEntities(tagId.toString());
                            CriteriaTag oDefault = (CriteriaTag)selectMap.get(tagId);
                            String label = MxHtmlUtil.encodeHtmlEntities(oDefault.getLabel());
                            // Only the last top-level tag's level label and ID survive the loop.
                            // They seed the walk below.
                            currLevelLabel = oDefault.getLevelLabel();

                            critOptHTML.append("<option name='" + encodedTagId + "' id='" + encodedTagId + "'>" +
                                label + "</option>");
                        }
                        m_OptHTMLForHierCritName.put(criteriaName, critOptHTML.toString());

                        List levelLabels = new ArrayList() ;
                        List temp = new ArrayList();
                        Object nextTag = null;
                        levelLabels.add(currLevelLabel);
                        int i = 0;

                        CriteriaTag oCritTag = (CriteriaTag)(selectMap.get(tagId));
                        Map oCritTagMap = null;

                        // Walk down the first branch of the tree to collect the level labels
                        while (!oCritTag.hasValueObject() ||
                            ((CriteriaValue)(oCritTag.getValueObject())).getIsParent() )
                        {
                            oCritTagMap = oCriteria.getSelectionMap(tagId);
                            oCritTag = (CriteriaTag)oCritTagMap.values().iterator().next();
                            tagId  = oCritTag.getID();
                            levelLabels.add(oCritTag.getLevelLabel());

                        }

                        m_LevelLabelForHierCritName.put(criteriaName, levelLabels);

                        // A comparator counts as active here when making it the active object
                        // leaves the criterion hierarchical. These pairs feed the condition in
                        // updateSubCritValBox.
                        compIter = weightedCompList.iterator();
                        List hierActiveModeList = new ArrayList();

                        while (compIter.hasNext())
                        {
                            String sComp = compIter.next().toString();
                            oCriteria.setActiveObject(sComp);
                            if (oCriteria.isHierarchical())
                            {
                                hierActiveModeList.add(sComp);
                            }
                        }
                        m_ActiveCompForHierCritName.put(criteriaName, hierActiveModeList);
                        // Restores the lowest-weight comparator as active. With an empty
                        // comparator list this get throws, which is caught below after the cached
                        // entries have already been stored.
                        oCriteria.setActiveObject(weightedCompList.get(0).toString());
                    }
                }
            }
        } catch (Throwable e) {
            System.out.println("get value Output error: " + e);
        }
        return weightedCompList;
    }

    // This method gets the HTML for an hierarchy criteria input
    public String getNextHierBoxHTML(String tagId, String criteriaName, String isLeaf)
    {
        // Builds the select for the children of tagId in the coalesced criterion. It is written
        // into script strings by loadSearch and is also public for other callers.
        StringBuffer newHierBoxHTML = new StringBuffer();

        try {
            // Get a reference to the current value selection tree
            CriteriaDataObject oCriteria = (CriteriaDataObject)m_CritCoalObjForDBNameMap.get(criteriaName);
            // Get the list of hierarchy options
            Map selectMap = oCriteria.getSelectionMap(tagId);

            Iterator selectIter = selectMap.keySet().iterator();

            newHierBoxHTML.append("<select style='width:200px' name='subCrit' id='subCrit'");
            // A non-leaf box loads the next level when it changes, and a leaf box only clears the
            // workspace. isLeaf is compared with the string "true", so any other value means
            // non-leaf.
            if (!isLeaf.equals("true"))
            {
                newHierBoxHTML.append(" onChange='getNextSubSelect(this.parentNode.parentNode.parentNode.parentNode.parentNode.parentNode.previousSibling, " +
                    "this.options[this.selectedIndex].id, this.parentNode.parentNode.parentNode.nextSibling.lastChild.lastChild, " +
                    "\\\"false\\\", \\\"clusters\\\", \\\"\\\")'");
            }
            else
                newHierBoxHTML.append(" onChange='clearWorkSpace()'");

            newHierBoxHTML.append(" onMouseOver='autoSizeBox(this)' onBlur='fixSizeBox(this)'>");

            // Option 0 is a prompt: "choose one" for a non-leaf with children, "any" for a leaf. A
            // non-leaf with no children gets no options at all. Child options start at value 1
            // either way.
            if (!isLeaf.equals("true") && selectIter.hasNext())
            {
                newHierBoxHTML.append("<option name='choose' id='choose' value='0'>" +
                                m_rbsearch.getString("chooseOne") + "</option>");
            } else if (isLeaf.equals("true")) {
                newHierBoxHTML.append("<option name='any' id='any' value='0'>" +
                                m_rbsearch.getString("any") + "</option>");
            }

            int iOptIndex = 1;

            while (selectIter.hasNext())
            {
                String childTagId = selectIter.next().toString();
                String encodedChildTagId = MxHtmlUtil.encodeHtmlEntities(childTagId);
                MxDefaultTag oDefault = (MxDefaultTag)selectMap.get(childTagId); 
                String label = MxHtmlUtil.encodeHtmlEntities(oDefault.getAttr("label"));

                newHierBoxHTML.append("<option name='" + encodedChildTagId + "' id='" + encodedChildTagId + "' " +
                                    "value='" + iOptIndex + "'>"  + label + "</option>");
                ++iOptIndex;
            }

            newHierBoxHTML.append("</select>");

        } catch (Throwable e) {
            // On failure the HTML built so far is returned, possibly without a closing select tag.
            System.out.println("get next hier box html error: " + e);
        }

        return newHierBoxHTML.toString();
    }

    // This method gets the HTML for a sub hierarchy criteria input
    private String getSubHierCritHTML(String hierCritName)
    {
        // Builds the sub-table shown in a hierarchical row. The software-component layout has one
        // row per level label. Other hierarchical criteria get a fixed two-row layout. Returns an
        // empty string on any failure.
        StringBuffer sSubHierCritHTML;

        try {
            Iterator hierIter = m_LevelLabelForHierCritName.keySet().iterator();
            sSubHierCritHTML = new StringBuffer();
            StringBuffer hierOptHTML = new StringBuffer();
            List levelLabelList = null;

            levelLabelList = (List)m_LevelLabelForHierCritName.get(hierCritName);

            // With four level labels: row 0 gets the top options and a change handler that swaps
            // the comparator box, rows 1 and 2 load the next level, row 2 also gets the is/is-not
            // include select, and row 3 gets the comparator select and a handler that copies its
            // text upward. Each row is indented three spaces per depth and, after the first,
            // prefixed with "and".
            if (hierCritName.equals("CriteriaBySWComponent"))
            {


                sSubHierCritHTML.append("<table name='hierTable' id='hierTable'>");
                for (int i = 0; i < levelLabelList.size(); i++)
                {
                    hierOptHTML.append("<tr>");
                    hierOptHTML.append("<td valign='BOTTOM' NOWRAP>");

                    for (int j = 0; j < i; j++)
                        hierOptHTML.append("&nbsp;&nbsp;&nbsp;");

                    if (i != 0)
                        hierOptHTML.append(m_rbsearch.getString("and") + " ");

                    hierOptHTML.append(levelLabelList.get(i) + " " + m_rbsearch.getString("is"));

                    hierOptHTML.append("</td>");
                    hierOptHTML.append("<td valign='bottom' NOWRAP>");

                    // Next-to-last row. With a single label this index is -1 and never matches, so
                    // that lone row is both first and last.
                    if (i == levelLabelList.size() - 2)
                    {
                        hierOptHTML.append("<select id='include' name='include' onChange='clearWorkSpace();checkJoins()'>");
                        hierOptHTML.append("<option value='0'>" + m_isMode.getLabel() + "</option>");
                        hierOptHTML.append("<option value='1'>" + m_isNotMode + "</option></select>");

                    }
                    else if (i == levelLabelList.size() - 1)
                    {
                        hierOptHTML.append("<span id='compSpan' name='compSpan'><select id='comp' name='comp' onChange='clearWorkSpace()'>");

                        List compList = getComparatorsForCriteria(hierCritName);
                        Iterator compIter = compList.iterator();
                        int k = 0;

                        while (compIter.hasNext())
                        {
                            hierOptHTML.append("<option value='" + (k++) + "'>" +
                                    compIter.next().toString() + "</option>");
                        }

                        hierOptHTML.append("</select></span>");
                    }

                    hierOptHTML.append(" <span id='subCrit' name='subCrit'><select style='width:200px'");

                    if (i == levelLabelList.size() - 1)
                    {
                        hierOptHTML.append(" onChange='javascript:this.parentNode.parentNode.parentNode.parentNode." +
                                                "parentNode.previousSibling.value=this.innerText;clearWorkSpace();'>");
                    }
                    else if (i == 0)
                    {
                        hierOptHTML.append(" onChange=\'updateSWFWCompBox(this.parentNode.parentNode.parentNode.parentNode." +
                        "parentNode.parentNode.previousSibling, this.options[this.selectedIndex].id, this.parentNode.parentNode.parentNode." +
                        "nextSibling.lastChild.lastChild, \\\"false\\\", \\\"clusters\\\", \\\"\\\")\' onMouseOver='autoSizeBox(this)' " +
                        "onBlur='fixSizeBox(this)'>");
                    }
                    else
                    {
                        hierOptHTML.append(" onChange='getNextSubSelect(this.parentNode.parentNode.parentNode." +
                                                "parentNode.parentNode.parentNode.previousSibling, this.options[this.selectedIndex].id, " +
                                                "this.parentNode.parentNode.parentNode.nextSibling.lastChild.lastChild, " +
                                                "\\\"false\\\", \\\"clusters\\\", \\\"\\\")'>");
                    }

                    // Only the first level is filled now. Deeper selects start empty and are
                    // filled by getNextSubSelect as the user picks parents.
                    if (i == 0)
                    {
                        hierOptHTML.append(m_OptHTMLForHierCritName.get(hierCritName));
                    }
                    hierOptHTML.append("</select></span>");

                    hierOptHTML.append("</td>");

                    hierOptHTML.append("</tr>");
                }

                sSubHierCritHTML.append(hierOptHTML + "</table>");
                return sSubHierCritHTML.toString();
            }

            // The generic layout reads level labels 0 and 1. A criterion with only one label
            // throws here, and the method returns an empty string.
            hierOptHTML.append("<table name='hierTable' id='hierTable'><tr><td NOWRAP>");
            hierOptHTML.append(levelLabelList.get(0) + "</td><td NOWRAP>");


            // Changing this comparator calls updateSubCritValBox, which may switch the row out of
            // hierarchical layout when the new pair is not active.
            hierOptHTML.append("<select id='comp' name='comp' onChange='updateSubCritValBox(this.parentNode.parentNode.parentNode.parentNode." +
                                "parentNode.previousSibling, this)'>");
            

            List compList = getComparatorsForCriteria(hierCritName);
            Iterator compIter = compList.iterator();
            int k = 0;

            while (compIter.hasNext())
            {
                hierOptHTML.append("<option value='" + (k++) + "'>" +
                        compIter.next().toString() + "</option>");
            }
            
            
            hierOptHTML.append("</select>");
            hierOptHTML.append("<span name='hierVal' id='hierVal'><select style='width:200px' onChange='getNextSubSelect(this.parentNode.parentNode.parentNode.parentNode." +
                                "parentNode.parentNode.previousSibling, this.options[this.selectedIndex].id, this.parentNode.parentNode.parentNode." +
                                "nextSibling.lastChild.firstChild, \\\"true\\\", \\\"clusters\\\", \\\"\\\")' onMouseOver='autoSizeBox(this)' " +
                                "onBlur='fixSizeBox(this)'>");
            hierOptHTML.append(m_OptHTMLForHierCritName.get(hierCritName));
            hierOptHTML.append("</select></span>");
            hierOptHTML.append("</td></tr>");

            hierOptHTML.append("<tr><td NOWRAP>&nbsp;&nbsp;&nbsp;" + m_rbsearch.getString("and") + " ");
            hierOptHTML.append(" " + levelLabelList.get(1) + " " + m_rbsearch.getString("is") + " " + "</td>");

            // The second-level select starts empty and is filled by the first-level select's
            // getNextSubSelect call.
            hierOptHTML.append("<td NOWRAP><span id='subCrit' name='subCrit'><select style='width:200px' onChange='clearWorkSpace()'></select></span></td></tr>");
            hierOptHTML.append("</table>");


            return hierOptHTML.toString();

        } catch (Throwable e) {
            System.out.println("dump subcriteria display error: " + e);
        }
        return "";
    }

    /**
     * Option values are positions in the map's key order, and the text is the encoded display
     * name. saveSearch looks the category up by display name from the selectedCategory parameter,
     * not by this index.
     */
    public void dumpPersonalCategoryListBox(JspWriter out)
    {
        try {
            Iterator catIter = m_PersCatDBNameForName.keySet().iterator();
            int i = 0;
            String catName = "";
            out.print("<select id='persCategory' name='persCategory' onClick='setCatOpt(0)'>");

            while (catIter.hasNext())
            {
                catName = MxHtmlUtil.encodeHtmlEntities(catIter.next().toString());
                out.print("<option value='" + i + "'>" + catName + "</option>");
                ++i;
            }
            out.print("</select>");

        } catch (Throwable e) {
            // On failure the exception detail is not printed, and the select may be left unclosed.
            System.out.println("dumpCategoryList error");
        }
    }

    public void dumpPublicCategoryListBox(JspWriter out)
    {
        try {
            Iterator catIter = m_PubCatDBNameForName.keySet().iterator();
            int i = 0;
            String catName = "";
            out.print("<select id='pubCategory' name='pubCategory' onClick='setCatOpt(1)'>");

            while (catIter.hasNext())
            {
                catName = MxHtmlUtil.encodeHtmlEntities(catIter.next().toString());
                out.print("<option value='" + i + "'>" + catName + "</option>");
                ++i;
            }
            out.print("</select>");

        } catch (Throwable e) {
            System.out.println("dumpCategoryList error");
        }
    }

    /**
     * Option values are the indices the generated updateCompBox switch expects, ids carry the
     * database name the script reads as sCritSelection, and the text is the display title. The
     * cluster name criterion is preselected.
     */
    public void dumpInitCriteriaListBox(JspWriter out)
    {
        try {
            Iterator criteriaIter = m_InitCriteriaDBNameList.iterator();
            int i = 0;
            Object oCritDBName = null;
            Object oCritName = null;
            out.print("<select id='criteria' onChange='updateCompBox(this, false)'>");

            while (criteriaIter.hasNext())
            {
                oCritDBName = criteriaIter.next();
                oCritName = m_CritNameForDBNameMap.get(oCritDBName);
                out.print("<option value='" + i + "' name='" + oCritDBName + "' id='" + oCritDBName + "'");
                if (oCritDBName.equals("CriteriaByClusterName"))
                    out.print(" SELECTED");
                out.print(">" + oCritName + "</option>");
                ++i;
            }
            out.print("</select>");

        } catch (Throwable e) {
            System.out.println("dump criteria list error: " + e);
        }
    }

    public void dumpInitCompListBox(JspWriter out)
    {
        try {
            Iterator compIter = m_InitCompNameList.iterator();
            int i = 0;
            Object oComp = null;
            // The initial comparators are those of the cluster name criterion. The handler passes
            // no bRefresh, so the script rebuilds the value select only when none is present.
            out.print("<select id='comparator' onChange='updateValueBox(this)'>");

            while (compIter.hasNext())
            {
                oComp = compIter.next();
                out.print("<option value='" + i + "'>" + oComp + "</option>");
                ++i;
            }
            out.print("</select>");

        } catch (Throwable e) {
            System.out.println("dump comparator list error: " + e);
        }
    }

    /**
     * Writes "any" as option 0 and the initial criterion's values from 1 upward, the same
     * numbering the generated script uses for cluster name values.
     */
    public void dumpInitValueListBox(JspWriter out)
    {
        try {
            Iterator valueIter = m_InitValueNameList.iterator();
            int i = 0;
            out.print("<select id='value' name='value' style='width:200px' ");
            out.print("onMouseOver='autoSizeBox(this)' onBlur='fixSizeBox(this)' ");
            // Passes the criteria select, the comparator select, this cell and "false". A direct
            // value change therefore never resets to "any" under "is", but is still moved off
            // "any" under "is not".
            out.print("onChange='checkIsNotAll(getFirstChildOfType(this.parentNode.previousSibling.previousSibling, ");
            out.print("\\\"SELECT\\\"), getFirstChildOfType(this.parentNode.previousSibling, \\\"SELECT\\\") ,");
            out.print("this.parentNode, \\\"false\\\")'>");

            out.print("<option value='" + i + "'>" + m_rbsearch.getString("any") + "</option>");

            while (valueIter.hasNext())
            {
                ++i;
                String encodedValue = MxHtmlUtil.encodeHtmlEntities(valueIter.next().toString());
                out.print("<option value='" + i + "'>" + encodedValue + "</option>");
            }
            out.print("</select>");

        } catch (Throwable e) {
            System.out.println("dump value list error: " + e);
        }
    }
    // This method loads the search criteria from the request.
    public void loadSearchCriteria(HttpServletRequest request)
    {
        // Reads rows crit0/comp0/val0/incl0, crit1/comp1/val1/incl1 and so on until the first
        // missing critN. Consecutive rows are merged into one criteria object while they share a
        // primitive criterion, include direction and, for software components, include value. Each
        // change starts a new object. An isAll parameter replaces all rows with the all-clusters
        // criterion.
        int queryId = -1;
        int iCritNo = 0;

        try {
            m_LoadedCriteriaList = new ArrayList();

            // Get a reference to the query controller
            MxQueryClient queryCtrlr = m_loginBean.getQueryClient();
            // Get a handle to the criteria datafactory
            CriteriaDataObjectFactory criteriaFactory = queryCtrlr.getCriteriaFactory();

            CriteriaDataObject oCriteria = null;
            String sCriteria = "";
            String sComparator = "";
            String sValue = "";
            String sInclude = "";
            String sLastCriteriaPrimitiveName = "";
            String sLastInclude = "";
            OperationMode oComparator = null;
            OperationMode oLastComparator = null;
            CriteriaDataObject oDummyCriteria = null;
            Map modeMap = null;
            boolean bFirst = true;

            // If we need to match all clusters use the all clusters criteria
            if (request.getParameter("isAll") == null)
            {
                // Row numbers must run from 0 without gaps. Rows after a gap are ignored.
                while (request.getParameter("crit" + iCritNo) != null)
                {
                    // Get the criteria, comparator, value and include selection for this row
                    sCriteria = request.getParameter("crit" + (iCritNo));
                    sComparator = request.getParameter("comp" + (iCritNo));
                    sValue = request.getParameter("val" + (iCritNo));
                    sInclude = request.getParameter("incl" + (iCritNo));

                    if (sCriteria.equals(m_TimeCriteria))
                    {
                        // A dash after the first character marks a range. Each side is parsed in
                        // the user's locale and zone and replaced by epoch milliseconds, so "a-b"
                        // becomes "minMillis-maxMillis". Only the first two parts of the split are
                        // read. A single value is converted the same way unless the include is the
                        // days marker.
                        if (sValue.indexOf("-") > 0)
                        {

                            String[] sTimeRange = sValue.split("-");
                            MxDateAndTime minDateTime = new MxDateAndTime(m_locale, m_timeZone);
                            MxDateAndTime maxDateTime = new MxDateAndTime(m_locale, m_timeZone);

                            minDateTime.checkDateTime(sTimeRange[0]);
                            maxDateTime.checkDateTime(sTimeRange[1]);
                            long lMinDateTime = minDateTime.getTimeInMillis();
                            long lMaxDateTime  = maxDateTime.getTimeInMillis();


                            StringBuffer sNewRange = new StringBuffer(Long.toString(lMinDateTime));
                            sNewRange.append("-" + Long.toString(lMaxDateTime));
                            sValue = sNewRange.toString();
                            
                        }
                        else if (!sInclude.equals(DAYS_ID))
                        {
                            MxDateAndTime dateTime = new MxDateAndTime(m_locale, m_timeZone);
                            dateTime.checkDateTime(sValue);
                            long lDateTime = dateTime.getTimeInMillis();
                            sValue = Long.toString(lDateTime);
                        }
                    }

                    // Clone the coalesced criteria object
                    oDummyCriteria = (CriteriaDataObject)((CriteriaDataObject)m_CritCoalObjForDBNameMap.get(sCriteria)).clone();
                    oDummyCriteria.clearCriteriaDataValueList();
                    // If this is not a none comparator add the value with the comparator
                    if (!sComparator.equals("none"))
                    {
                        oComparator = (OperationMode)m_CompObjForName.get(sComparator);
                        oDummyCriteria.addCriteriaValue(sValue, oComparator);
                    }
                    else
                    {
                        // A "none" comparator adds the value without a mode, and the ID 0 mode
                        // stands in as the comparator for grouping and include decisions.
                        oDummyCriteria.addCriteriaValue(sValue);
                        oComparator = m_isMode;
                    }

                    // Seeds the last comparator on the first row so the include comparison below
                    // never reads an unset value.
                    if (bFirst)
                        oLastComparator = oComparator;

                    oDummyCriteria.addCriteriaValue(sValue, oComparator);

                    String sCriteriaPrimitiveName = oDummyCriteria.getPrimitiveObject().getName();

                    // If the primitive name for this criteria is NOT the same as the last one,
                    // the SW component include changed or the include/exclude changed,
                    // add the previous criteria object to the list and start a new one
                    if (!sCriteriaPrimitiveName.equals(sLastCriteriaPrimitiveName)
                        || (sCriteriaPrimitiveName.equals("CriteriaBySWComponent")
                            && sLastCriteriaPrimitiveName.equals("CriteriaBySWComponent")
                            && !sInclude.equals(sLastInclude))
                        || (sCriteriaPrimitiveName.equals(sLastCriteriaPrimitiveName)
                            && oComparator.isInclude() != oLastComparator.isInclude()))
                    {
                        // The previous object is stored only when a new group starts. The last
                        // group is stored after the loop.
                        if (!bFirst)
                            m_LoadedCriteriaList.add(oCriteria);
                        else
                            bFirst = false;
                        // Clone the coalesced criteria object
                        oCriteria = (CriteriaDataObject)((CriteriaDataObject)m_CritCoalObjForDBNameMap.get(sCriteria)).clone();
                        oCriteria.clearCriteriaDataValueList();
                    }

                    // If this is not a none comparator add the value with the comparator
                    if (!sComparator.equals("none"))
                    {
                        oCriteria.addCriteriaValue(sValue, oComparator);
                    }
                    else
                    {
                        oCriteria.addCriteriaValue(sValue);
                    }

                    OperationMode oCurrIncl = null;
                    String sCurrIncl = "";

                    // If we have an include selection other than none or days...
                    if (!sInclude.equals("none") && !sInclude.equals("") && !sInclude.equals(DAYS_ID))

                        {
                        oCurrIncl = (OperationMode)m_CompObjForName.get(sInclude);
                        if (oCurrIncl == null)
                            sCurrIncl = sInclude;
                        else if (oCurrIncl.isInclude())
                            sCurrIncl = "is";
                        else
                            sCurrIncl = "is not";
                    }
                    // If we have an exclusion in the comparator or inclusion ...
                    // (mode 1 is "is not", mode 0 is "is")
                    if (oComparator.getID() == 1
						|| sCurrIncl.equals("is not"))
                    {
                        // Set this criteria to exclude
                        oCriteria.setExcludeCriteriaFlag();
                    }
                    else if (oComparator.getID() == 0
							|| sCurrIncl.equals("is"))
                    {
                        // Set this criteria to include
                        oCriteria.setIncludeCriteriaFlag();
                    }
                    iCritNo++;
                    sLastCriteriaPrimitiveName = sCriteriaPrimitiveName;
                    oLastComparator = oComparator;
                    sLastInclude = sInclude;
                }
                // When no crit0 parameter exists the loop never runs and oCriteria is still null
                // when it is added here.
                m_LoadedCriteriaList.add(oCriteria);
            } else {
                // The all-clusters criterion comes from the non-coalesced factory call with its
                // full selection tree, and it carries no row values.
                sCriteria = "CriteriaAllClusters";
                // Get the primitive object for a given criteria
                oCriteria = criteriaFactory.getObject(sCriteria);
                // Get the list of all values associated with this criteria
                oCriteria = queryCtrlr.setCriteriaValueSelectionTree(oCriteria, m_locale);
                m_LoadedCriteriaList.add(oCriteria);
            }

        } catch (Throwable e) {
            // A failure leaves m_LoadedCriteriaList holding whatever groups were stored before it.
            System.out.println("load search error: " + e);
        }
    }

    // This method loads the passed in search.
    public void loadSearch(String queryId, JspWriter out)
    {
        // Writes JavaScript statements, not a function, that add and fill one row per criterion of
        // the stored query. A null id writes an empty line. A non-numeric id throws in parseInt
        // and is only printed.
        try {
            if (queryId == null)
            {
                out.println("");
                return;
            }

            int iQueryId = Integer.parseInt(queryId);

            // Get a reference to the query controller
            MxQueryClient queryCtrlr = m_loginBean.getQueryClient();
            // Get the query with the given ID
            Query queryToLoad = queryCtrlr.getExpandedQuery(iQueryId);
            // Get the list of selected criteria from the query
            List criteriaList = queryToLoad.getCriteriaList();
            // Get an iterater on this list
            Iterator critIter = criteriaList.iterator();
            CriteriaDataObject oCurrCrit = null;
            String sCrit = "";
            String sLastCrit = "";
            String sComp = "";
            String sValue = "";
            String sEncodedValue = "";
            String sAmpmMin = "";
            String sAmpmMax = "";
            String sInclude = "";
            boolean bOr = false;
            boolean isSelect = false;

            // For each criteria in the loaded query
            while (critIter.hasNext())
            {
                // Add a new row
                out.println("        var oEditRow = addRow();");
                // Get the current criteria
                oCurrCrit = (CriteriaDataObject)critIter.next();
                // Check whether the criteria has a known name
                Object oCritName = m_CritNameForDBNameMap.get(oCurrCrit.getName());
                // A criterion missing from the current criteria maps still gets the addRow call
                // above, but its row is left unfilled and it does not become the last criterion
                // for OR detection.
                if (oCritName != null)
                    sCrit = oCritName.toString();
                else 
                    sCrit = "";

                // If the criteria has a name proceed further
                if (!sCrit.equals(""))
                {
                    // Set the OR flag if we have the same criteria as the last one
                    if (sCrit.equals(sLastCrit))
                        bOr = true;
                    else
                        bOr = false;

                    // Set the comparison mode to blank
                    sComp = "";
                    // If the criteria is hierarchical get the hierarchical values for HTML
                    if (oCurrCrit.isHierarchical())
                    {
                        // Get the list of values
                        List values = oCurrCrit.getCriteriaDataValueList();
                        Object oValue = values.get(0);
                        List tagList;

                        // If this is a standard ViewClusters criteria get the comparison mode
                        // and the tagId list.
                        if (oValue instanceof CriteriaValue)
                        {
                            // Get the comparison mode string for this criteria
                            sComp = ((CriteriaValue)(values.get(0))).getModeString(); // The comparator
                            // Get the tagId list for the given value
                            tagList = oCurrCrit.getTagIDListForValue(oValue);
                        }
                        else if (oValue instanceof SWComponentObject)
                        {
                            SWComponentObject oCurrSWCrit = (SWComponentObject)oValue;
                            int iCompID = oCurrSWCrit.getSelectedComparison();
                            Collection cValues = (Collection)m_CompObjForName.values();
                            Iterator valIter = cValues.iterator();
                            // Search the values for the component id we are interested in
                            while (valIter.hasNext())
                            {
                                OperationMode oMode = (OperationMode)valIter.next();
                                if (oMode.getID() == iCompID)
                                    sComp = oMode.getLabel();
                            }
                            // Make sure we get the tag ID's for all the selected choices and not just one
                            oCurrCrit = queryCtrlr.setCriteriaValueSelectionTree(oCurrCrit, m_locale);
                            tagList = oCurrCrit.getTagIDListForValue(oCurrSWCrit);
                        }
                        else
                        {
                            // Get the value string for this criteria
                            sValue = oValue.toString();
                            sEncodedValue = MxHtmlUtil.encodeJScriptSafeEntities(sValue);
                            tagList = oCurrCrit.getTagIDListForValue(sValue);
                        }

                        // Get the comparison for the include/exclude criteria
                        if (oCurrCrit.getIsIncludeCriteria())
                        {
                            if (sComp == null || sComp.equals(""))
                                sComp = "is";

                            sInclude = "is";
                            isSelect = true;
                        }
                        else
                        {
                            if (sComp == null || sComp.equals(""))
                                sComp = "is not";

                            sInclude = "is not";
                            isSelect = true;
                        }

						// English "is" and "is not" become the localized labels only now, after
						// the fallbacks above that produce them.
						if (sComp.equals("is"))
						    sComp = m_isMode.getLabel();

						if (sComp.equals("is not"))
							 sComp = m_isNotMode;

                        
						if (sInclude.equals("is"))
						    sInclude = m_isMode.getLabel();

						if (sInclude.equals("is not"))
							 sInclude = m_isNotMode;

                        List levelLabelList = (List)m_LevelLabelForHierCritName.get(oCurrCrit.getName());
                        int numTags = tagList.size();
                        Iterator tagIter = tagList.iterator();

                        if (oCurrCrit.getName().equals("CriteriaBySWComponent"))
                        {
                            out.print("       setSWFWHierarchicalValues(oEditRow, ");
                            out.print("\"" + oCurrCrit.getName() + "\", \"" + sCrit + "\", \"" + sComp + "\", \"" + sInclude + "\"");
                            String sLeaf = "false";

                            // With exactly four tags, an empty tag and the localized "any" text
                            // are written before the tag pairs. sLeaf is "true" only for the tag
                            // at index numTags minus 4, so only that tag's child box gets the
                            // "any" option.
                            if (numTags == 4)
                                out.println(", \"\", \"" + m_rbsearch.getString("any") + "\"");

                            for (int i = 0; i < numTags; ++i)
                            {
                                out.print(", \"" + tagList.get(i) + "\"");

                                if (numTags - i == 4)
                                    sLeaf = "true";
                                else
                                    sLeaf = "false";

                                out.print(", \"" + getNextHierBoxHTML(tagList.get(i).toString(), oCurrCrit.getName(), sLeaf) + "\"");
                            }
                            out.println(");");
                        } else {
                            // The simple form passes name, title and comparator, then every tag
                            // ID, padded with an empty one when there are fewer than two. After
                            // that come the leaf child box of the first tag and the select flag.
                            out.print("       setSimpleHierarchicalValues(oEditRow, ");
                            out.print("\"" + oCurrCrit.getName() + "\", \"" + sCrit + "\", \"" + sComp + "\"");

                            while (tagIter.hasNext())
                            {
                                out.print(", \"" + tagIter.next() + "\"");
                            }

                            if (tagList.size() < 2)
                                out.print(", \"\"");

                            out.print(", \"" + getNextHierBoxHTML(tagList.get(0).toString(), oCurrCrit.getName(), "true") + "\"");

                            if (isSelect)
                                out.print(", \"true\"");
                            else
                                out.print(", \"false\"");

                            out.println(");");
                        }
                    }
                    else
                    {
                        // Get the list of values
                        List values = oCurrCrit.getCriteriaDataValueList();
                        // Get the first value
                        Object oValue = values.get(0);

                        // If this is a standard ViewClusters criteria get the comparison mode
                        // and the value. Indexed values are stored by their index string.
                        if (oValue instanceof CriteriaValue)
                        {
                            // Get the value and comparison mode strings for this criteria
                            sValue = ((CriteriaValue)values.get(0)).getValueString();
                            sEncodedValue = MxHtmlUtil.encodeJScriptSafeEntities(sValue);
                            sComp = ((CriteriaValue)values.get(0)).getModeString(); // The comparator
                        }
                        else if (oValue instanceof IndexedCheckDataObject)
                        {
                            sValue = ((IndexedCheckDataObject)values.get(0)).getIndexStr();
                            sEncodedValue = MxHtmlUtil.encodeJScriptSafeEntities(sValue);
                            if (oCurrCrit.getIsIncludeCriteria())
                                sComp = "is";
                            else
                                sComp = "is not";
                        } else {
                            // Get the value string for this criteria
                            sValue = oValue.toString();
                            sEncodedValue = MxHtmlUtil.encodeJScriptSafeEntities(sValue);
                            if (oCurrCrit.getIsIncludeCriteria())
                                sComp = "is";
                            else
                                sComp = "is not";
                        }

                        // Get the incl/excl criteria
                        if (oCurrCrit.getIsIncludeCriteria())
                        {
                            sInclude = "is";
                        }    
                        else    
                        {
                            sInclude = "is not";
                        }    
                        
                        // Time values are stored as epoch milliseconds and turned back into locale
                        // date and time text. A range "min-max" becomes two "date time" parts
                        // joined by a dash. sAmpmMin and sAmpmMax record AM or PM for each end
                        // when the locale uses AM/PM.
                        if (oCurrCrit.getName().equals(m_TimeCriteria))
                        {
                            if (sValue.indexOf("-") > 0)
                            {
                                String[] sTimeRange = sValue.split("-");
                                long lDateTime = Long.parseLong(sTimeRange[0]);

                                MxDateAndTime dateTime = new MxDateAndTime(m_locale, m_timeZone);
                                dateTime.setDate(lDateTime);
                        
                                StringBuffer sNewTimeRange = new StringBuffer(dateTime.getDateString());

                                sNewTimeRange.append(" " + dateTime.getTimeString());
                                if (dateTime.getUseAMPM())
                                {
                                    if (dateTime.getIsTimeAM())
                                        sAmpmMin = AM_ID;
                                    else
                                        sAmpmMin = PM_ID;
                                }
                                lDateTime = Long.parseLong(sTimeRange[1]);

                                dateTime.setDate(lDateTime);

                                sNewTimeRange.append("-" + dateTime.getDateString());
                                sNewTimeRange.append(" " + dateTime.getTimeString());
                                if (dateTime.getUseAMPM())
                                {
                                    if (dateTime.getIsTimeAM())
                                        sAmpmMax = AM_ID;
                                    else
                                        sAmpmMax = PM_ID;
                                }
                                
                                sValue = sNewTimeRange.toString();
                                sEncodedValue = MxHtmlUtil.encodeJScriptSafeEntities(sValue);
                                
                                
                            }
                            else
                            {

                                long lDateTime = Long.parseLong(sValue);

                                MxDateAndTime dateTime = new MxDateAndTime(m_locale, m_timeZone);

                                dateTime.setDate(lDateTime);
                        
                                sValue = dateTime.getDateString() + " " + dateTime.getTimeString();
                                sEncodedValue = MxHtmlUtil.encodeJScriptSafeEntities(sValue);
                                if (dateTime.getUseAMPM())
                                {
                                    if (dateTime.getIsTimeAM())
                                        sAmpmMin = AM_ID;
                                    else
                                        sAmpmMin = PM_ID;
                                }
                            }
                        }

                        // Only "is" and "is not" values are checked against the current selectable
                        // values, and this must run before those comparators are localized below.
                        // Every other comparator counts as resolvable.
                        boolean isValueResolvable = false;

                        // Verify that the value is still one of the valid values
                        if (sComp.equals("is") || sComp.equals("is not"))
                        {
                            List validCritValues = getValuesForCriteria(oCurrCrit.getName());
                            Iterator valueIter = validCritValues.iterator();
                            Object obj = null;
                            while (valueIter.hasNext() && isValueResolvable == false)
                            {
                                obj = valueIter.next();
                                // Indexed values match by index string and then display as the
                                // matching object's text. Others match by plain text.
                                if (obj instanceof IndexedCheckDataObject && sValue.equals(((IndexedCheckDataObject)obj).getIndexStr()) )
                                {
                                    isValueResolvable = true;
                                    sEncodedValue = obj.toString();
                                    break;
                                }
                                else
                                {
                                    if (sValue.equals(obj.toString()))
                                    {
                                            isValueResolvable = true;
                                    }
                                }
                            }
                        }
                        else 
                        {
                            isValueResolvable = true;
                        }

                        
						if (sComp.equals("is"))
						    sComp = m_isMode.getLabel();

						if (sComp.equals("is not"))
							 sComp = m_isNotMode;


                        // A criterion with active hierarchical comparators, when saved with a flat
                        // comparator, is first switched to its criterion, then converted to flat
                        // layout and filled directly instead of through setRowValues.
                        if (m_ActiveCompForHierCritName.containsKey(oCurrCrit.getName()))
                        {
                            out.println("        var oCritBox = oEditRow.firstChild.nextSibling.firstChild;");
                            out.println("        setSelectOption(oCritBox, \"" + sCrit + "\");");
                            out.println("        oEditRow = updateCompBox(oCritBox);");
                            out.println("        oEditRow = convertToNonHierarchicalDisplay(oEditRow, \"" + oCurrCrit.getName() + "\", \"" + sCrit + "\", \"true\");");
                            out.println("        setSelectOption(oEditRow.firstChild.nextSibling.nextSibling.firstChild, \"" + sComp + "\");");
                            out.println("        oEditRow.firstChild.nextSibling.nextSibling.nextSibling.firstChild.value = \"" + sEncodedValue + "\";");
                        } else {
                            // Set the values on the row
                            out.println("        setRowValues(oEditRow, \"" + sCrit + "\", \"" + sComp + "\", \"" + sEncodedValue + "\", \"" + bOr +
                                                "\", \"" + sAmpmMin + "\", \"" + sAmpmMax + "\");");
                        }

                        // A saved value that is no longer offered raises the page's invalid-value
                        // message and is added to the value box with the localized "invalid"
                        // prefix.
                        if (!isValueResolvable)
                        {
                            out.println("throwInvalidValueMessage(\"" + sEncodedValue + "\");");
                            // value doesn't exist - add to value boxes
                            out.println("addInvalidValueToValueBox(oEditRow, \"" + m_rbsearch.getString("invalid") + " " +
                                            sEncodedValue + "\");");
                        }

                    }

                    sLastCrit = sCrit;
                    // AM/PM markers are cleared per criterion so a range's markers do not carry
                    // into the next row.
                    sAmpmMin = "";
                    sAmpmMax = "";
                }
            }
            // Runs once after every row has been written, so join display reflects the whole
            // rebuilt search.
            out.println("        checkJoins();");

        } catch (Throwable e) {
            System.out.println("load Search error: " + e);
        }
    }

    // This method runs the search
    public int runSearch()
    {
        // Builds a dynamic cluster query from the primitive objects in m_LoadedCriteriaList, so
        // loadSearchCriteria must run first. Returns the new query ID. Returns 0 when the query is
        // rejected, after storing the rejection text for getInvalidValueErrMsg, and -1 on any
        // other failure.
        int queryId = -1;
        int iCritNo = 0;

        try {
            // Get a reference to the query controller
            MxQueryClient queryCtrlr = m_loginBean.getQueryClient();

            // Get a new query
            Query newQuery = new Query(); 
            // Set the query to the correct type
            newQuery.setQueryType(QueryType.CLUSTER.toString());
            // Set the query to dynamic
            newQuery.setDynamic(true);

            // Add each criteria from the loaded list
            Iterator critIter = m_LoadedCriteriaList.iterator();
            while (critIter.hasNext())
                newQuery.addCriteriaObject(((CriteriaDataObject)(critIter.next())).getPrimitiveObject());


            // Add the new Query, and get the query ID
            try {
                queryId = queryCtrlr.addQuery(newQuery, m_locale);

            } catch (InvalidQueryException e) {
                System.out.println("save search error: " + e);
                m_InvalidValueMsg = e.getValue();
                return 0;
            }

        } catch (Throwable e) {
            System.out.println("Run now error: " + e);
        }

        return queryId;
    }

    // This method saves the passed in search.
    public int saveSearch(HttpServletRequest request)
    {
        // Saves the loaded criteria as a named cluster query owned by the current user. An
        // existing public category gives public access and an existing personal one
        // public-private. A new category takes its access from the public checkbox. Returns the
        // query ID, 0 when the query is rejected, or -1 on other failures.
        int queryId = -1;

        try {
            // Get a reference to the query controller
            MxQueryClient queryCtrlr = m_loginBean.getQueryClient();
            // Get a new query
            Query newQuery = new Query(); 
            boolean bPublic = false;

            String sName = request.getParameter("name");
            String sCatOpt = request.getParameter("catOpt");
            String sCategory = request.getParameter("selectedCategory");
            String sPublic = request.getParameter("public");
            String sFullCategory = "";
            String sNewCatName = "";
            String sTemplate = "";

            if (sPublic != null && sPublic.equals("on"))
                bPublic = true;

            // If we want to use the existing public category get the full existing
            // public category name
            if (sCatOpt.equals("existingPublic"))
            {
                sFullCategory = m_PubCatDBNameForName.get(sCategory).toString();
                newQuery.setQueryAccess(QueryAccess.PUBLIC);
            } else if (sCatOpt.equals("existingPersonal"))
            {
                // If we want to use the existing personal category get the full 
                // existing personal category name
                sFullCategory = m_PersCatDBNameForName.get(sCategory).toString();
                newQuery.setQueryAccess(QueryAccess.PUBLIC_PRIVATE);
            } else if (sCatOpt.equals("new"))
            {
                // If we want a new category get the full new
                // category name from the queryController

                // Get the category map collection
                Collection pubList = m_PubCatDBNameForName.values();
                Iterator pubListIter = pubList.iterator();
                // The template for a new category is the first full public category name in the
                // map's iteration order. An empty public map throws here and yields -1.
                sTemplate = pubListIter.next().toString();
                // Get the name of the new category
                sNewCatName = request.getParameter("newCategory");
                // Get the new category name
                sFullCategory = queryCtrlr.addCategory(sTemplate, sNewCatName, m_locale, bPublic);
                if (bPublic)
                    newQuery.setQueryAccess(QueryAccess.PUBLIC);
                else
                    newQuery.setQueryAccess(QueryAccess.PUBLIC_PRIVATE);
            }

            // Category and access are set above. Name, type and owner are set for every save, and
            // the criteria come from the last loadSearchCriteria call.
            newQuery.setName(sName);
            newQuery.setCategory(sFullCategory);
            newQuery.setQueryType(QueryType.CLUSTER.toString());
            newQuery.setOwner(m_loginBean.getMxUser().getObjectID());

            Iterator critIter = m_LoadedCriteriaList.iterator();

            while (critIter.hasNext())
             {
                newQuery.addCriteriaObject(((CriteriaDataObject)(critIter.next())).getPrimitiveObject());
             }

           
            // Add the new Query, and get the query ID.
            try {
                queryId = queryCtrlr.addQuery(newQuery, m_locale);

            } catch (InvalidQueryException e) {
                System.out.println("save search error: " + e);
                m_InvalidValueMsg = e.getValue();
                return 0;
            }

        } catch (Throwable e) {
            System.out.println("save search error: " + e);
        }

        return queryId;
    }

    /**
     * Renames a stored query and replaces its criteria with m_LoadedCriteriaList, keeping the
     * other properties it was loaded with. Returns the parsed ID on success, 0 when the change is
     * rejected with its message stored, and -1 for a null ID or any other failure.
     */
    public int saveEditSearch(String newName, String queryId)
    {
        try {
            if (queryId == null)
                return -1;

            int iQueryId = Integer.parseInt(queryId);
            // Get a reference to the query controller
            MxQueryClient queryCtrlr = m_loginBean.getQueryClient();
            // Get the query to edit
            Query queryToEdit = queryCtrlr.getExpandedQuery(iQueryId);
            queryToEdit.setName(newName);

            List newCriteriaList = new ArrayList();

            Iterator critIter = m_LoadedCriteriaList.iterator();
            while (critIter.hasNext())
                newCriteriaList.add(((CriteriaDataObject)(critIter.next())).getPrimitiveObject());


            queryToEdit.setCriteriaList(newCriteriaList);

            // Add the modified Query.
            try {
                queryCtrlr.modifyQuery(queryToEdit, m_locale);

            } catch (InvalidQueryException e) {
                System.out.println("save search error: " + e);
                m_InvalidValueMsg = e.getValue();
                return 0;
            }

        } catch (Throwable e) {
            System.out.println("save edit search error: " + e);
            return -1;
        }

        // The ID is parsed again here. The earlier parse inside the try has already confirmed it
        // is numeric.
        return Integer.parseInt(queryId);
    }
}
