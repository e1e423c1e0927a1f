/*
 * Builds the server side of a JSP event-search page from criteria metadata supplied by the login
 * bean's query client. init must run first: it loads event and device criteria into parallel lists
 * and lookup maps, classifies each criterion by input type, and precomputes HTML for hierarchical
 * criteria. The dump methods and loadScriptFunctions then write select boxes and JavaScript built
 * from those maps. loadSearchCriteria turns numbered request parameters into criteria objects kept
 * in one of three lists, which the save and run methods hand to the query client. loadSearch and
 * loadCurrentActionOnEvents go the other way, writing JavaScript calls that rebuild editable rows
 * from a saved query or a stored list.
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
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

public class MxEventSearchUI
{
    /**
     * Internal criterion names, kept index-aligned with m_InitCriteriaNameList: entry i is the
     * internal name of the title at entry i. The generated switch statements in
     * loadScriptFunctions use i as the case label and look up this list to pick comparators and
     * values.
     */
    protected List m_InitCriteriaDBNameList;
    /**
     * Display titles of all criteria: the event titles first, then the device titles, each in the
     * iteration order of its title map.
     */
    protected List m_InitCriteriaNameList;
    /**
     * Comparator labels for CriteriaByEventSeverity, the criterion that dumpInitCriteriaListBox
     * preselects, so the first row starts consistent.
     */
    protected List m_InitCompNameList;
    /**
     * Selectable values for CriteriaByEventSeverity, written by dumpInitValueListBox after a
     * leading "any" option.
     */
    protected List m_InitValueNameList;
    /**
     * Labels of every operation mode whose text flag is set; updateValueBox switches to the string
     * input when one of them is chosen.
     */
    protected List m_StringComparatorList;
    /**
     * Internal names of criteria with TEXT input type, added without duplicates by
     * getComparatorsForCriteria.
     */
    protected List m_TextCriteriaList;
    /**
     * Internal names of criteria with NUMERIC input type, added without duplicates by
     * getComparatorsForCriteria.
     */
    protected List m_NumericCriteriaList;
    /**
     * Labels of the modes with ID 17 or 18; under the time criterion these switch the value cell
     * to DaysValHTML.
     */
    protected List m_DaysComparatorList;
    /**
     * Internal names allowed in action-on-events searches; filled only when init runs with inframe
     * "alerts", and loadSearch reads it whenever critType is not "all".
     */
    protected List m_ActOnEvtCritList;
    /**
     * Label of the mode with ID 16; choosing it under IP, time or numeric criteria selects the
     * range input HTML.
     */
    protected String m_betweenMode;
    protected String m_containsMode;
    /**
     * Label of the mode with ID 1; loadSearch and loadCurrentActionOnEvents map the stored "is
     * not" onto it.
     */
    protected String m_isNotMode;
	protected String m_IPRangeComparator = "";
	// This is only set to something if there is IP criteria in your infrastructure
	protected String m_IPCriteria = "";
	// This is only set to something if there is time criteria in your infrastructure
	protected String m_TimeCriteria = "";
    /**
     * Error text from the last InvalidQueryException thrown by addQuery or modifyQuery; cleared by
     * clearExceptionMsg.
     */
    protected String m_InvalidValueMsg;
    /**
     * Coalesced criterion objects by internal name; comparator lists, hierarchical HTML and the
     * clones made in loadSearchCriteria all come from these.
     */
    protected Map m_CritCoalObjForDBNameMap;
    /**
     * Non-coalesced criterion objects by internal name; getValuesForCriteria reads its value lists
     * from these.
     */
    protected Map m_CritObjForDBNameMap;
    /**
     * Reverse lookup, internal name to display title, covering event and device criteria alike;
     * loadSearch uses it to find the title to select.
     */
    protected Map m_CritNameForDBNameMap;
    /**
     * Event criteria only: display title to internal name, as returned by getCriteriaTitleTable.
     */
    protected Map m_CritDBNameForNameMap;
    /**
     * Device criteria: display title to internal name; dumpInitCriteriaListBox falls back to it
     * only for some inframe values.
     */
    protected Map m_CritDBNameForSysNameMap;
    /**
     * Localized mode label to OperationMode object, from OperationMode.getAll for the user's
     * locale.
     */
    protected Map m_CompObjForName;
    /**
     * Public query categories: display name to full category string stored on a query.
     */
    protected Map m_PubCatDBNameForName;
    /**
     * Personal query categories: display name to full category string stored on a query.
     */
    protected Map m_PersCatDBNameForName;
    /**
     * Hierarchical criterion internal name to its list of level labels, one per tree level;
     * getSubHierCritHTML builds one table row per label.
     */
    protected Map m_LevelLabelForHierCritName=new HashMap();
    /**
     * Hierarchical criterion internal name to the option HTML for its top-level select box.
     */
    protected Map m_OptHTMLForHierCritName=new HashMap();
    /**
     * For generic hierarchical criteria, the comparator labels under which the criterion stays
     * hierarchical; having a key here also makes loadSearch rebuild rows through
     * convertToNonHierarchicalDisplay.
     */
    protected Map m_ActiveCompForHierCritName=new HashMap();
    /**
     * Software-component tag id to a comparator select box already wrapped in double quotes, so
     * the generated updateSWFWCompBox can assign it straight to innerHTML.
     */
    protected Map m_SWFWCompHTMLForTagId=new HashMap();
    /**
     * Set to false by getComparatorsForCriteria when CriteriaBySWComponent has no top-level
     * selections.
     */
    protected boolean m_isVCRepositoryConnected=true;
    /**
     * Unlike the sibling mode fields this holds the OperationMode object (ID 0); callers use its
     * getLabel.
     */
    protected OperationMode m_isMode;
    protected Locale m_locale;
    protected ResourceBundle m_rbsearch;
    protected MxLoginBean m_loginBean;
    /**
     * Total number of event plus device criteria; bounds the case labels emitted in
     * loadScriptFunctions.
     */
    protected int m_NoOfCriteria;
    /**
     * Criteria built by loadSearchCriteria for a normal or "customize" search; saveSearch,
     * saveEditSearch and runSearch read it.
     */
    protected List m_LoadedCriteriaList;
    /**
     * Criteria built by loadSearchCriteria for the "events" frame of an action-on-events search.
     */
    protected List m_ActOnEvtEventCriteriaList;
    /**
     * Criteria built by loadSearchCriteria for the "systems" frame of an action-on-events search.
     */
    protected List m_ActOnEvtSystemCriteriaList;
    protected String m_queryId;
    /**
     * Date and time strings formatted by MxDateAndTime for the user's locale and time zone when
     * init runs.
     */
    protected String m_todaysDate="";
    protected String m_tomorrowsDate="";
    protected String m_currentTime="";
    /**
     * An AM/PM select box whose selection matches the current time, or empty when the locale does
     * not use AM/PM.
     */
    protected String m_ampmHTML="";
    protected String m_timeZoneString="";
    protected TimeZone m_timeZone;

    public static final String AM_ID="am";
	public static final String PM_ID="pm";    
    public static final String DAYS_ID="days";
    /**
     * loadSearch refuses to rebuild rows for a saved query with more criteria than this and shows
     * an error instead.
     */
    public static final int MAX_NO_OF_CRITERIA=100;

    public int getNoOfCriteria()
    {
	return m_NoOfCriteria;
    }
    
    /**
     * Stores the id and returns 0 whatever the input.
     */
    public int setQueryId(String queryId)
    {
	m_queryId=queryId;
	return 0;
    }

    public String getQueryId()
    {
	return m_queryId;
    }

    public String getTodaysDate()
    {
	return m_todaysDate;
    }

    public String getTomorrowsDate()
    {
	return m_tomorrowsDate;
    }

    public String getCurrentTime()
    {
	return m_currentTime;
    }

    public String getAmPmHTML()
    {
	return m_ampmHTML;
    }

	public String getTimeZone()
	{
	return this.m_timeZoneString;
	}

    public String getInvalidValueErrMsg()
    {
	return m_InvalidValueMsg;
    }

	public boolean getIsVCConnected()
	{
	return this.m_isVCRepositoryConnected;
	}

    /**
     * The order matters: locale and time zone must be set before setDateAndTimes, and
     * loadCriteriaLists must fill the criterion maps before loadInitCompAndValueLists looks up
     * CriteriaByEventSeverity in them. A null inframe becomes an empty string so the equals checks
     * in loadCriteriaLists can run. The criterion count is taken last, after both event and device
     * titles are in the list.
     */
    public void init(MxLoginBean loginBean, ResourceBundle rbsearch, int filtered, String inframe)
    {
	m_locale=loginBean.getLocale();
	m_timeZone=loginBean.getTimeZone();
	m_loginBean=loginBean;
	m_rbsearch=rbsearch;
	setDateAndTimes();
    if (inframe==null)
        inframe = "";
	loadCriteriaLists(filtered, inframe);
	loadInitCompAndValueLists();
	loadCategoryMaps();
    m_NoOfCriteria=m_InitCriteriaNameList.size();
	
    }
    
    /**
     * Any exception while reading the user's privileges is printed and the method answers false.
     */
    public boolean hasPublicPrivilege()
    {
    boolean hasPriv = false;

    try {
        hasPriv=m_loginBean.getMxUser().getPrivilege().hasPrivilege(MxSubjectPrivilege.PUBLIC_LIST_MODIFICATION_PRIVILEGE);
    }
    catch (Throwable e)
    {
        System.out.println("privilege error: " + e);
    }
        
    return hasPriv;        
    }

    public void clearExceptionMsg()
    {
	m_InvalidValueMsg=null;
    }

    /**
     * Clearing both lists makes the next loadCurrentActionOnEvents call either reload the saved
     * query (edit) or write a single empty row.
     */
    public void resetActOnEvtCriteria()
    {
	m_ActOnEvtEventCriteriaList=null;
	m_ActOnEvtSystemCriteriaList=null;
    }

    /**
     * The AM/PM box is only built when the locale uses a 12-hour clock. Tomorrow's date comes from
     * a Calendar for the locale with the JVM default time zone, moved one day forward and then
     * formatted through the same MxDateAndTime object.
     */
    private void setDateAndTimes()
    {
	MxDateAndTime dateTime = new MxDateAndTime(m_locale, m_timeZone);
	if (dateTime.getUseAMPM())
	{	
		if (dateTime.getIsTimeAM())
		{
		    m_ampmHTML = "&nbsp;<select name='ampm' id='ampm' onChange='clearWorkSpace()'><option SELECTED>AM</option><option>PM</option></select>";
		}
		else
		{
		    m_ampmHTML = "&nbsp;<select name='ampm' id='ampm' onChange='clearWorkSpace()'><option>AM</option><option SELECTED>PM</option></select>";
		}
	}
	m_todaysDate = dateTime.getDateString();
	m_currentTime = dateTime.getTimeString();
	m_timeZoneString = dateTime.getTimeZoneString();

	Calendar cal = Calendar.getInstance(m_locale);
	cal.add(Calendar.DATE,1);
	Date date = cal.getTime();
	dateTime.setDate(date);
	m_tomorrowsDate = dateTime.getDateString();
    }

    /**
     * Returns whatever MxDateAndTime.checkDateTime reports for the string under the user's locale
     * and time zone.
     */
    public boolean checkDateTimeString(String sDateTime)
    {
	boolean bOK=true;
	MxDateAndTime dateTimeCheck = new MxDateAndTime(m_locale, m_timeZone);

	if (!dateTimeCheck.checkDateTime(sDateTime))
	{
	    bOK=false;
	}
	return bOK;
    }

    /**
     * Any exception thrown by getQuery for the name is taken to mean no such query exists, so the
     * name counts as unique; a normal return means the name is taken.
     */
    public boolean isListNameUnique(String listName)
    {
        boolean isUnique=false;

        try {
            MxQueryClient queryCtrlr = m_loginBean.getQueryClient();

            queryCtrlr.getQuery(listName);	
        }
        catch (Throwable e)
        {
            isUnique=true;
        }
        
        return isUnique;
    }

    /**
     * Category maps are reloaded first so categories created since init are seen. The name must be
     * absent from both the public and personal maps; any exception makes the answer false.
     */
    public boolean isFolderNameUnique(String folderName)
    {
        boolean isUnique=false;
        try {
            loadCategoryMaps();
            if (!m_PubCatDBNameForName.containsKey(folderName) && !m_PersCatDBNameForName.containsKey(folderName))
            {
                isUnique=true;
            }
        }
        catch (Throwable e)
        {
            System.out.println("check folder name error: " + e);
            isUnique=false;
        }
        
        return isUnique;        
    }

    /**
     * Writes the client-side functions that keep each criteria row's criterion, comparator and
     * value boxes consistent. Their bodies are generated from the maps filled by init, so this
     * must run after init. The functions call other page functions by name (clearWorkSpace,
     * checkJoins, getNextSubSelect and so on). Any exception is printed and output stops where it
     * failed.
     */
    public void loadScriptFunctions(JspWriter out)
    {
	try {

        // The generated test compares the comparator text with fixed English strings.
        out.println("function isExclusion(sComp)");
        out.println("{");
        out.println("    if (sComp == \"is not\"");
        out.println("        || sComp == \"does not contain\"");
        out.println("        || sComp == \"does not end with\"");
        out.println("        || sComp == \"not equals\"");
        out.println("        || sComp == \"is not equal to\"");
        out.println("        || sComp == \"does not start with\"");
        out.println("        )");
        out.println("        return true;");
        out.println("    else");
        out.println("        return false;");
        out.println("}");

        out.println("");
        // One if block per hierarchical criterion, each returning the table built by
        // getSubHierCritHTML inside a double-quoted JavaScript string; that HTML uses single
        // quotes and escaped double quotes so it fits inside.
        out.println("function getHierCritHTML(sCriteriaName)");
        out.println("{");
		Iterator hierIter = m_LevelLabelForHierCritName.keySet().iterator();
		Object sNextHierCrit = "";
		out.println("    var returnHTML = \"\";");
		while (hierIter.hasNext())
	        {
			sNextHierCrit = hierIter.next();
			out.println("    if (sCriteriaName == \"" + sNextHierCrit + "\")");
			out.println("    {");
			out.println("        returnHTML =  \""+getSubHierCritHTML(sNextHierCrit.toString())+"\";");
			out.println("    }");
	        }
		out.println("    return returnHTML;");
		out.println("}");

        out.println("");
        // Same pattern as getHierCritHTML, but each branch returns only a top-level value select;
        // the Java literal \\\" writes \" so the handler's string arguments survive inside the
        // outer JavaScript string.
        out.println("function getHierCritValHTML(sCriteriaName, oValSpan)");
        out.println("{");
		hierIter = m_LevelLabelForHierCritName.keySet().iterator();
		sNextHierCrit = "";
		out.println("    var returnHTML = \"\";");
		while (hierIter.hasNext())
	        {
			sNextHierCrit = hierIter.next();
			out.println("    if (sCriteriaName == \"" + sNextHierCrit + "\")");
			out.println("    {");
			out.print("        returnHTML =  \"");
			out.print("<select style='width:200px' onChange='getNextSubSelect(this.parentNode.parentNode.parentNode.parentNode.parentNode.parentNode.previousSibling, this.options[this.selectedIndex].id, this.parentNode.parentNode.parentNode.nextSibling.lastChild.firstChild, \\\"true\\\", \\\"events\\\", \\\"\\\")' onMouseOver='autoSizeBox(this)' onBlur='fixSizeBox(this)'>");
			out.println(m_OptHTMLForHierCritName.get(sNextHierCrit) + "</select>\";");
			out.println("    }");
	        }
		out.println("    return returnHTML;");
		out.println("}");
 
        out.println("");            
        // Generated for rows whose comparator changes: a hierarchical criterion moves to
        // hierarchical display when the chosen comparator is one under which it stays
        // hierarchical, and a row already shown hierarchically moves back otherwise.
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
        
		// The condition ORs one (sCritSelection == X && sCompSelection == Y) term per criterion
		// and active comparator. For criterion A with active modes is and is not it prints if
		// ((sCritSelection == "A" && sCompSelection == "is") || (sCritSelection == "A" &&
		// sCompSelection == "is not")).
		hierIter = m_LevelLabelForHierCritName.keySet().iterator();
		boolean bFirst = true;
		String sCurrHierCrit="";

		// Construct if statement based on hierarchical criteria that can be converted to non-hierarchical
		// display mode.
		while (hierIter.hasNext())
	        {
		sCurrHierCrit = hierIter.next().toString();
		List activeModeList = (List)m_ActiveCompForHierCritName.get(sCurrHierCrit);
		if (activeModeList != null)
		{	
			if (!bFirst)
			{
				out.print(" || ");
			}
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
				{
					out.print(" || ");
				}
				else
		        {
					anotherFirst = false;
       			}
				out.print("(sCritSelection == \"" + sCurrHierCrit + "\" && ");
				out.print("sCompSelection == \"" + compIter.next() + "\")");
			}
		}
	        }
		// bFirst still true means no criterion had an active-mode list, so no condition was opened
		// and a never-true if keeps the generated else if valid.
		if (!bFirst)
		{
			out.println(")");
		}
		else
		{
			// If there are no criteria to query on an active-mode, construct a false if statement
			out.println("if (false)");
		}
        out.println("    {");
        out.println("        if (oRow.id != \"hierCritRow\")");
        out.println("        {");
        out.println("            oNewRow = convertToHierarchicalDisplay(oRow, sCritSelection, sCriteria, \"false\");");
        out.println("        }");
		out.println("        checkJoins()");        
        out.println("        return;");
        out.println("    }");

		// The value box must be converted to a simple select box with the proper options
		// populated based on the chosen local mode.
        out.println("    else if (oValBox != null && oRow.id == \"hierCritRow\")");
        out.println("    {");
        out.println("        oNewRow = convertToNonHierarchicalDisplay(oRow, sCritSelection, sCriteria, \"true\");");
        out.println("    }");
	out.println("    checkJoins();");
        out.println("    return oNewRow;");
	out.println("}");
 
        out.println("");
        out.println("function updateSWFWCompBox(oCritBox, sTagId, oNextSpan, isSimple, sType, sSetTag)");
        out.println("{");
	// With no software-component tags the generated function has an empty body.
	if (!m_SWFWCompHTMLForTagId.isEmpty())
	{
    	out.println("    var oHierTableBody = oCritBox.nextSibling.firstChild.firstChild;");
		out.println("    var oCompRow = oHierTableBody.firstChild.nextSibling.nextSibling.nextSibling.nextSibling;");
	    out.println("    var oCompSpan = oCompRow.firstChild.nextSibling.firstChild;");

		// The first tag writes an if, every later one an else if; the map values already carry
		// their own quotes, so none are added here.
		Iterator compIter = m_SWFWCompHTMLForTagId.keySet().iterator();
		Object oComp = compIter.next();
		out.println("    if (sTagId == \"" + oComp + "\")");
		out.println("        oCompSpan.innerHTML = "+m_SWFWCompHTMLForTagId.get(oComp)+";");
        while (compIter.hasNext())    
	        {
		oComp = compIter.next();
		out.println("    else if (sTagId == \"" + oComp + "\")");
		out.println("        oCompSpan.innerHTML = " + m_SWFWCompHTMLForTagId.get(oComp) + ";");
		}
		out.println("    getNextSubSelect(oCritBox, sTagId, oNextSpan, isSimple, sType, sSetTag);");
	}
     	out.println("}");
 
        out.println("");            
        // Generated handler for a changed criterion: it decides between hierarchical and flat
        // display, and for flat rows rebuilds the comparator box from a switch on the criterion
        // option value.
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
        
		hierIter = m_LevelLabelForHierCritName.keySet().iterator();
		bFirst = true;

		// Construct if statement based on hierarchical criteria that can be converted to hierarchical
		// display mode.
        out.print("    if ((oRow.id != \"hierCritRow\") && (sCritSelection == ");
		while (hierIter.hasNext())
	        {
			if (!bFirst)
			{
				out.print("\" || sCritSelection == ");
			}
			else
			{
				bFirst = false;
			}
			out.print("\"" + hierIter.next().toString());
		}
		if (bFirst)
		{
			out.print("\"");
		}
		out.println("\"))");
		
        out.println("    {");
        out.println("        return convertToHierarchicalDisplay(oRow, sCritSelection, sCriteria, isSWFW);");
        out.println("    }");

		hierIter = m_LevelLabelForHierCritName.keySet().iterator();
		bFirst = true;
 
		// Construct if statement based on hierarchical criteria that cannot be converted to non-hierarchical
		// display mode if it is already selected. We do not want to write over a criteria row that was already
		// converted to a hierarchical display.
        out.print("    else if (((oRow.id == \"hierCritRow\") || (oRow.id == \"SWFWCritRow\")) && (sCritSelection == ");
		while (hierIter.hasNext())
	        {
			if (!bFirst)
			{
				out.print("\" || sCritSelection == ");
			}
			else
			{
				bFirst = false;
			}
			out.print("\"" + hierIter.next().toString());
		}
		if (bFirst)
		{
			out.print("\"");
		}
		out.println("\"))");
		
        out.println("    {");
	out.println("        if (sCritSelection == \"CriteriaBySWComponent\") oRow.id = \"SWFWCritRow\";");
	out.println("        else oRow.id = \"hierCritRow\";");
        out.println("        oCritBox.nextSibling.innerHTML = getHierCritHTML(sCritSelection);");
        out.println("        resizeFrame(50);");
        out.println("        return oRow;");
        out.println("    }");

		hierIter = m_LevelLabelForHierCritName.keySet().iterator();
		bFirst = true;
 
		// Construct if statement based on hierarchical criteria that can be converted to non hierarchical
		// display mode if it is already displayed in hierarchical mode.
        out.print("    else if (((oRow.id == \"hierCritRow\") || (oRow.id == \"SWFWCritRow\")) && !(sCritSelection == ");
		while (hierIter.hasNext())
	        {
			if (!bFirst)
			{
				out.print("\" || sCritSelection == ");
			}
			else
			{
				bFirst = false;
			}
			out.print("\"" + hierIter.next().toString());
		}
		if (bFirst)
		{
			out.print("\"");
		}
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

		// Case i matches the option value written for the i-th criterion; each comparator option
		// gets its index j as value, in the weight order from getComparatorsForCriteria.
		int i=0;
        for (i=0; i<m_NoOfCriteria; i++)
        {    
            out.println("        case \""+i+"\":");
            out.println("        {");
            String currCrit = m_InitCriteriaDBNameList.get(i).toString();
            List compList = getComparatorsForCriteria(currCrit);
            Iterator valIter = compList.iterator();
            out.println("         // Add options for the comparison selection box");
            int j=0;
            while (valIter.hasNext())
            {
                out.println("         oOption = document.createElement(\"OPTION\");");
                out.println("         oOption.text = \""+valIter.next()+"\";");
                out.println("         oOption.value = \""+j+"\";");
                out.println("         oCompBox.options.add(oOption);");
                out.println("");
                j++;
            }
            out.println("          break;");
            out.println("        }");
        }  
        out.println("        default: ");
        out.println("            ;");
        out.println("    }");
	out.println("");
	out.println("    updateCurrentWidth();");
        out.println("    updateValueBox(oCompBox, true);");
        out.println("    return oRow;");
        out.println("}");

		out.println("");
		// Generated handler that picks the value input for the chosen criterion and comparator: IP
		// and time criteria get single or range inputs, text criteria and text comparators a
		// string box, numeric criteria single or range numbers, and anything else a select filled
		// from the criterion's values.
		out.println("function updateValueBox(oCompSelect, bRefresh)");
		out.println("{");
		out.println("    checkJoins();");
		out.println("    clearWorkSpace();");
		out.println("");
		out.println("    // Get the comparison selection box cell for this criteria selection box");
		out.println("    var oValCell = oCompSelect.parentNode.nextSibling;");
		out.println("    // Get the criteria selection box for this comparator box");
		out.println("    var oCritBox = oCompSelect.parentNode.previousSibling.firstChild;");
		out.println("");
		out.println("    // Set the value input box to the correct html based on the criteria or comparison");
		out.println("    var sCritSelection = oCritBox.options[oCritBox.selectedIndex].id;");
		out.println("    var sCompSelection = oCompSelect.options[oCompSelect.selectedIndex].text;");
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
	    // Inside the time branch a day-count comparator overrides the time input with DaysValHTML;
	    // the condition is built like the criterion lists above.
	    out.print("        if (sCompSelection == ");
        Iterator textIter = m_DaysComparatorList.iterator();
        bFirst = true;
        while (textIter.hasNext())
        {
            if (!bFirst)
            {
                out.print("\" || sCompSelection == ");
            }
            else
            {
                bFirst = false;
            }
            out.print("\"" + textIter.next().toString());
        }
        if (bFirst)
        {
            out.print("\"");
        }
	    out.println("\")");
		out.println("             oValCell.innerHTML = DaysValHTML;");
		out.println("    }");
	    out.print("    else if (sCritSelection == ");
        textIter = m_TextCriteriaList.iterator();
        bFirst = true;
        while (textIter.hasNext())
        {
            if (!bFirst)
            {
                out.print("\" || sCritSelection == ");
            }
            else
            {
                bFirst = false;
            }
            out.print("\"" + textIter.next().toString());
        }
        if (bFirst)
        {
            out.print("\"");
        }
	    out.println("\")");
        out.println("         oValCell.innerHTML = StringValHTML;");
	    out.print("    else if (sCritSelection == ");
        textIter = m_NumericCriteriaList.iterator();
        bFirst = true;
        while (textIter.hasNext())
        {
            if (!bFirst)
            {
                out.print("\" || sCritSelection == ");
            }
            else
            {
                bFirst = false;
            }
            out.print("\"" + textIter.next().toString());
        }
        if (bFirst)
        {
            out.print("\"");
        }
	    out.println("\")");
		out.println("    {");
		out.println("         if (sCompSelection == \"" + m_betweenMode + "\")");
		out.println("             oValCell.innerHTML = NumericRangeValHTML;");
		out.println("         else");
		out.println("             oValCell.innerHTML = NumericValHTML;");
		out.println("    }");
        // Text-flag comparators force a string input whatever the criterion is.
        out.print("    else if (sCompSelection == ");
        textIter = m_StringComparatorList.iterator();
        bFirst = true;
        while (textIter.hasNext())
        {
            if (!bFirst)
            {
                out.print("\" || sCompSelection == ");
            }
            else
            {
                bFirst = false;
            }
            out.print("\"" + textIter.next().toString());
        }
        if (bFirst)
        {
            out.print("\"");
        }
	    out.println("\")");
        out.println("         oValCell.innerHTML = StringValHTML;");
	// An existing value select is left alone unless bRefresh is true, so changing only the
	// comparator keeps the user's chosen value; updateCompBox passes true and the comparator box's
	// onChange passes false.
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
        for (i=0; i<m_NoOfCriteria; i++)
        {    
            out.println("        case \""+i+"\":");
            out.println("        {");
            String currCrit = m_InitCriteriaDBNameList.get(i).toString();
            List valueList = getValuesForCriteria(currCrit);
            Iterator valIter = valueList.iterator();
            out.println("         // Add options for the comparison selection box");
            int j=0;
			// Severity gets a leading "any" option at value 0, so its real values start at 1,
			// matching dumpInitValueListBox.
			if (currCrit.equals("CriteriaByEventSeverity"))
			{
				out.println("         oOption = document.createElement(\"OPTION\");");
				out.println("         oOption.text = \""+m_rbsearch.getString("any")+"\";");
				out.println("         oOption.value = \""+j+"\";");
				out.println("         oValBox.options.add(oOption);");
				out.println("");
				j++;
			}
            while (valIter.hasNext())
            {
            	// Values are escaped for a double-quoted JavaScript string because they become
            	// option text in generated code.
            	String encodedValue=MxHtmlUtil.encodeJScriptSafeEntities(valIter.next().toString());
                out.println("         oOption = document.createElement(\"OPTION\");");
                out.println("         oOption.text = \""+encodedValue+"\";");
                out.println("         oOption.value = \""+j+"\";");
                out.println("         oValBox.options.add(oOption);");
                out.println("");
                j++;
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
		// Generated so severity never combines the is-not mode with "any": if option 0 is selected
		// it moves to option 1. With the is mode, a call coming from a comparator change resets
		// the value to "any".
		out.println("function checkIsNotAll(oCritBox, oCompBox, oValCell, fromComp)");
		out.println("{");
		out.println("    clearWorkSpace();");
		out.println("");
		out.println("    var sCrit = oCritBox.options[oCritBox.selectedIndex].id;");
		out.println("    var sComp = oCompBox.options[oCompBox.selectedIndex].text;");
		out.println("    var oValBox = getFirstChildOfType(oValCell, \"SELECT\");");
		out.println("    if (sCrit == \"CriteriaByEventSeverity\" && sComp == \"" + m_isNotMode + "\" && oValBox != null)");
		out.println("    {");
		out.println("        if (oValBox.options[0].selected == true)");
		out.println("            oValBox.options[1].selected = true;");
		out.println("    }");
		out.println("    else if (sCrit == \"CriteriaByEventSeverity\" && sComp == \"" + m_isMode + "\" && oValBox != null)");
		out.println("    {");
		out.println("        if (fromComp == \"true\")");
		out.println("            oValBox.options[0].selected = true;");
		out.println("    }");
		out.println("}");

	    }
	    catch (Throwable e)
	    {
	    	System.out.println("load scripts error: "+e);
	    }
    }

    /**
     * Fills the title and object maps for event criteria and then device criteria, appending both
     * to the same index-aligned lists. The event list comes from the action-on-events names for
     * inframe "alerts", otherwise from the full or filtered event list depending on filtered being
     * 0 or 1. Any exception is printed and the lists keep whatever was added.
     */
    private void loadCriteriaLists(int filtered, String inframe)
    {
	try {
	    MxQueryClient queryCtrlr = m_loginBean.getQueryClient();

	    CriteriaDataObjectFactory criteriaFactory = queryCtrlr.getCriteriaFactory();
	    List criteriaList=null;
	    if (inframe.equals("alerts"))
	    {
	    	criteriaList=criteriaFactory.getActionOnEventsCriteriaNameList();
	    	m_ActOnEvtCritList=criteriaList;
	    }
	    else if (filtered==0)
	    {
	    	criteriaList = criteriaFactory.getCriteriaNameListByType(QueryType.EVENT.getOrdinal());
	    }
	    else if (filtered==1)
	    {
	    	criteriaList = criteriaFactory.getFilteredNameListByTypeFromCoalesced(QueryType.EVENT.getOrdinal());
	    }
	    // The title table maps display title to internal name; its key order decides the order of
	    // the criteria options.
	    m_CritDBNameForNameMap=queryCtrlr.getCriteriaTitleTable(criteriaList, m_locale);
	    int i=0;

	    Iterator criteriaIter = m_CritDBNameForNameMap.keySet().iterator();
	    m_InitCriteriaDBNameList = new ArrayList();
	    m_InitCriteriaNameList = new ArrayList();
	    m_CritNameForDBNameMap = new HashMap();
	    m_CritCoalObjForDBNameMap = new HashMap();
	    m_CritObjForDBNameMap = new HashMap();
	    m_TextCriteriaList = new ArrayList();
	    m_NumericCriteriaList = new ArrayList();

	    while (criteriaIter.hasNext())
	    {
		Object oCrit = criteriaIter.next();
		Object oCritDB = m_CritDBNameForNameMap.get(oCrit);
		m_InitCriteriaNameList.add(oCrit);
		m_InitCriteriaDBNameList.add(oCritDB);
		m_CritNameForDBNameMap.put(oCritDB, oCrit);
		// Each criterion is loaded twice with its value selection tree set for the locale: the
		// coalesced object drives comparators and hierarchical HTML, the plain object supplies the
		// value lists.
		CriteriaDataObject oCriteria = criteriaFactory.getObjectFromCoalesced(oCritDB.toString());
		oCriteria=queryCtrlr.setCriteriaValueSelectionTree(oCriteria, m_locale);
		m_CritCoalObjForDBNameMap.put(oCritDB, oCriteria);

		// Separate coalesced and non-coalesced criteria objects
		oCriteria = criteriaFactory.getObject(oCritDB.toString());
		oCriteria=queryCtrlr.setCriteriaValueSelectionTree(oCriteria, m_locale);
		m_CritObjForDBNameMap.put(oCritDB, oCriteria);

		// Called for its side effects: it records the input-type classification and, for
		// hierarchical criteria, the level labels and option HTML; the returned list is not kept.
		getComparatorsForCriteria(oCritDB.toString());
	    }
	    // Device criteria use the full list only when filtered is 0; any other value, including
	    // the "alerts" case, takes the filtered coalesced list.
	    if (filtered==0)
	    {
	    	criteriaList = criteriaFactory.getCriteriaNameListByType(QueryType.DEVICE.getOrdinal());
	    }
	    else
	    {
	    	criteriaList = criteriaFactory.getFilteredNameListByTypeFromCoalesced(QueryType.DEVICE.getOrdinal());
	    }
	    m_CritDBNameForSysNameMap=queryCtrlr.getCriteriaTitleTable(criteriaList, m_locale);
	    i=0;
	    criteriaIter = m_CritDBNameForSysNameMap.keySet().iterator();
	    while (criteriaIter.hasNext())
	    {
		Object oCrit = criteriaIter.next();
		Object oCritDB = m_CritDBNameForSysNameMap.get(oCrit);
		m_InitCriteriaNameList.add(oCrit);
		m_InitCriteriaDBNameList.add(oCritDB);
		m_CritNameForDBNameMap.put(oCritDB, oCrit);
		CriteriaDataObject oCriteria = criteriaFactory.getObjectFromCoalesced(oCritDB.toString());
		oCriteria=queryCtrlr.setCriteriaValueSelectionTree(oCriteria, m_locale);
		m_CritCoalObjForDBNameMap.put(oCritDB, oCriteria);
		
		// Separate coalesced and non-coalesced criteria objects
		oCriteria = criteriaFactory.getObject(oCritDB.toString());
		oCriteria=queryCtrlr.setCriteriaValueSelectionTree(oCriteria, m_locale);
		m_CritObjForDBNameMap.put(oCritDB, oCriteria);

		getComparatorsForCriteria(oCritDB.toString());
	    }
	}
	catch (Throwable e)
	{
		System.out.println("load criteria error: "+e);
	}
    }

    /**
     * Sets up the first row for CriteriaByEventSeverity and sorts every localized operation mode
     * into the comparator fields that the generated JavaScript compares against.
     */
    private void loadInitCompAndValueLists()
    {
	try {
	    String sInitCriteria="CriteriaByEventSeverity";

	    m_CompObjForName = OperationMode.getAll(m_locale);
	    m_InitValueNameList = getValuesForCriteria(sInitCriteria);
	    m_InitCompNameList = getComparatorsForCriteria(sInitCriteria);
	    m_DaysComparatorList = new ArrayList();
	    m_StringComparatorList = new ArrayList();

	    Iterator compIter = m_CompObjForName.keySet().iterator();
	    while (compIter.hasNext())
	    {
		String sMode = compIter.next().toString();
		OperationMode oMode = (OperationMode)m_CompObjForName.get(sMode);
		// The text flag is checked on its own, so a mode can be both a string comparator and one
		// of the ID cases below.
		if (oMode.isTextFlag())
	    {
			m_StringComparatorList.add(sMode);
	    }
		// Only the IDs 0, 1, 2, 16, 17 and 18 are picked out here; every other mode is only in
		// m_CompObjForName and possibly m_StringComparatorList.
		if (oMode.getID() == 16)
		{
			m_betweenMode = oMode.getLabel();
		}
		else if (oMode.getID() == 17 || oMode.getID() == 18)
		{
		m_DaysComparatorList.add(oMode.getLabel());	
				}
		else if (oMode.getID() == 0)
		{
		m_isMode = oMode;
	    	}
		else if (oMode.getID() == 1)
		{
		m_isNotMode = oMode.getLabel();
	    	}
		else if (oMode.getID() == 2)
		{
		m_containsMode = oMode.getLabel();
		}
	    }
	}
	catch (Throwable e)
	{
		System.out.println("load comp and val Output error: "+e);
	}
    }

    /**
     * The third argument true fills the public map and false the personal one; isFolderNameUnique
     * calls this again to refresh both.
     */
    public void loadCategoryMaps()
    {
	try {
	    MxQueryClient queryCtrlr = m_loginBean.getQueryClient();

	    m_PubCatDBNameForName=queryCtrlr.getQueryCategoryMapByType(QueryType.EVENT.toString(), m_locale, true);
	    m_PersCatDBNameForName=queryCtrlr.getQueryCategoryMapByType(QueryType.EVENT.toString(), m_locale, false);
	}
	catch (Throwable e)
	{
		System.out.println("load category map error: "+e);
	}
    }

    /**
     * Returns the values of the plain criterion object's selection map in the map's iteration
     * order. An unknown name or any other failure is printed and yields an empty list.
     */
    private List getValuesForCriteria(String criteriaName)
    {
	List valueList = new ArrayList();
        try {
            CriteriaDataObject oCriteria = (CriteriaDataObject)m_CritObjForDBNameMap.get(criteriaName);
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
        }
        catch (Throwable e)
	{
                System.out.println("get value error: "+e);
        }
        return valueList;
    }

    /**
     * Returns the criterion's comparator labels sorted by weight and, as side effects, records its
     * input-type classification and, for hierarchical criteria, its level labels, top-level option
     * HTML and active comparators. Repeated calls rebuild and overwrite the same map entries.
     * Unknown names or failures are printed and return an empty list.
     */
    private List getComparatorsForCriteria(String criteriaName)
    {
	List weightedCompList = new ArrayList();
        try {
            CriteriaDataObject oCriteria = (CriteriaDataObject)m_CritCoalObjForDBNameMap.get(criteriaName);
            Map modeMap = oCriteria.getOperationModeMap();
            weightedCompList = OperationMode.sortNamesByWeight(modeMap);
            Iterator compIter = weightedCompList.iterator();
	    CriteriaInputType critInputType = oCriteria.getInputType(null);
	    // Classification only happens when the criterion has comparators. IP and time criteria are
	    // single fields, so the last one seen wins; text and numeric names are kept in lists
	    // without duplicates.
	    if (!weightedCompList.isEmpty() && critInputType != null)
	    {	
			if (critInputType.equals(CriteriaInputType.IP_ADDRESS))
		{
				m_IPCriteria = criteriaName;
	    }
			else if (critInputType.equals(CriteriaInputType.TIME))
		{
				m_TimeCriteria = criteriaName;
	    }
			else if (critInputType.equals(CriteriaInputType.TEXT))
		{
				if (!m_TextCriteriaList.contains(criteriaName))
		{
					m_TextCriteriaList.add(criteriaName);
		}
	    }
			else if (critInputType.equals(CriteriaInputType.NUMERIC))
	    {
				if (!m_NumericCriteriaList.contains(criteriaName))
		{
					m_NumericCriteriaList.add(criteriaName);
		}
	    }
	    }
	    // CriteriaBySWComponent takes its level labels from the object itself; other hierarchical
	    // criteria derive them by walking the selection tree below.
	    if (oCriteria.isHierarchical())
	    {
		    if (oCriteria.getName().equals("CriteriaBySWComponent"))
		    {
		List levelLabels;
			CriteriaLevelLabelModel oLabels = ((SWComponentDataObject)oCriteria).getLevelLabelInfo(m_locale);
			List labelList = oLabels.getLevelLabelList();
			levelLabels = new ArrayList();
			m_LevelLabelForHierCritName.put(criteriaName, labelList);

			Map selectMap=oCriteria.getSelectionMap();
			    Iterator selectIter = selectMap.keySet().iterator();
			    Object oValue = null;
			    StringBuffer critOptHTML = new StringBuffer();

			// An empty top-level selection map marks the repository as disconnected and shows the
			// selectVC prompt instead of chooseOne.
			if (selectIter.hasNext())
				{
				this.m_isVCRepositoryConnected = true;
				critOptHTML.append("<option name='choose' id='choose'>" + m_rbsearch.getString("chooseOne") + "</option>");
			}
			else
			{
				this.m_isVCRepositoryConnected = false;
				critOptHTML.append("<option name='choose' id='choose'>" + m_rbsearch.getString("selectVC") + "</option>");
			}

			SWComponentDataObject oSWObject = (SWComponentDataObject)oCriteria;
			while (selectIter.hasNext())
			    {
				oValue = selectIter.next();
				String encodedTagId=MxHtmlUtil.encodeHtmlEntities(oValue.toString());
				MxDefaultTag oDefault = (MxDefaultTag)selectMap.get(oValue);
				String label=MxHtmlUtil.encodeHtmlEntities(oDefault.getAttr("label"));
				critOptHTML.append("<option name='" + encodedTagId + "' id='" + encodedTagId + "'>" + label + "</option>");

				// For each tag the deliverable type is set on the coalesced object before its mode
				// map is read, so each tag gets its own comparator select. The select is wrapped
				// in double quotes so it can be emitted as a JavaScript string literal.
				oSWObject.setDeliverableType(oValue.toString());
				Map deliverableMap = (Map)oSWObject.getOperationModeMap();
				List sortedModeList = OperationMode.sortNamesByWeight(deliverableMap);
				Iterator modeIter = sortedModeList.iterator();
				StringBuffer modeOptHTML = new StringBuffer("\"<select name='comp' id=comp' onChange='clearWorkSpace()'>");
				int i = 0;
				while (modeIter.hasNext())
				{
					modeOptHTML.append("<option value='" + i + "'>" + modeIter.next() + "</option>");
				        i++;
				}
				modeOptHTML.append("</select>\"");
				m_SWFWCompHTMLForTagId.put(oValue, modeOptHTML.toString());			
			}
			m_OptHTMLForHierCritName.put(criteriaName, critOptHTML.toString());
        	    }
		    else
		    {
			List levelLabels;
			Map selectMap=oCriteria.getSelectionMap();

			// Generic hierarchical criteria with an empty selection map get no entries in the
			// hierarchical maps and fall through to the plain return.
			if (!selectMap.isEmpty())
			{
			    Iterator selectIter = selectMap.keySet().iterator();
			    Object oValue = null;
			    StringBuffer critOptHTML = new StringBuffer();
			    String currLevelLabel="";
				
			    critOptHTML.append("<option name='choose' id='choose'>"+m_rbsearch.getString("chooseOne")+"</option>");
			    while (selectIter.hasNext())
			    {
				oValue = selectIter.next();
				String encodedTagId=MxHtmlUtil.encodeHtmlEntities(oValue.toString());
				CriteriaTag oDefault = (CriteriaTag)selectMap.get(oValue);
			    	String label=MxHtmlUtil.encodeHtmlEntities(oDefault.getLabel());
				currLevelLabel=oDefault.getLevelLabel();
				critOptHTML.append("<option name='" + encodedTagId + "' id='" + encodedTagId + "'>" + label + "</option>");
			    }
			    m_OptHTMLForHierCritName.put(criteriaName, critOptHTML.toString());

			    // Level labels start with the top-level label and then descend from the last
			    // top-level tag, taking the first child at each level until reaching a tag whose
			    // value object exists and is not a parent. A tree two levels deep below the top
			    // gives three labels.
			    levelLabels = new ArrayList();
			    Object nextTag = null;		    
			    levelLabels.add(currLevelLabel);
			    int i=0;
			    CriteriaTag oCritTag=(CriteriaTag)selectMap.get(oValue);
			    Map oCritTagMap=null;
			    while (!oCritTag.hasValueObject() || ((CriteriaValue)oCritTag.getValueObject()).getIsParent())
			    {
				oCritTagMap=oCriteria.getSelectionMap(oValue);
				oCritTag = (CriteriaTag)oCritTagMap.values().iterator().next();
				oValue=oCritTag.getID();
				
				levelLabels.add(oCritTag.getLevelLabel());
			    }
			    m_LevelLabelForHierCritName.put(criteriaName, levelLabels);			    

			    // Each comparator is made active in turn and kept if the criterion is still
			    // hierarchical under it; this list drives the condition in updateSubCritValBox and
			    // the conversion path in loadSearch.
			    compIter = weightedCompList.iterator();
			    List hierActiveModeList = new ArrayList();
			    while (compIter.hasNext())
			    {
				String sComp=compIter.next().toString();
				oCriteria.setActiveObject(sComp);
				// If criteria is still hierarchical when changing mode to sComp
				if (oCriteria.isHierarchical())
				{
				    hierActiveModeList.add(sComp);
				}
			    }
			    m_ActiveCompForHierCritName.put(criteriaName, hierActiveModeList);
			    // Set the active object back to the first in the list
			    oCriteria.setActiveObject(weightedCompList.get(0).toString());	
			    return weightedCompList;
			}
		    }
	    }
	}
	catch (Throwable e)
	{
                System.out.println("get comparator error: "+e);
        }
	return weightedCompList;
    }

    /**
     * Builds the select box for the children of tagId, sorted by label through a TreeMap, so two
     * children with the same label keep only the later id. A non-leaf box chains to
     * getNextSubSelect; a leaf box only clears the workspace. The onChange text uses escaped
     * quotes because loadSearch embeds the result in a JavaScript string. isLeaf must not be null.
     * On failure the HTML built so far is returned.
     */
    public String getNextHierBoxHTML(String tagId, String criteriaName, String isLeaf)
    {
	StringBuffer newHierBoxHTML = new StringBuffer();
        try {
            CriteriaDataObject oCriteria = (CriteriaDataObject)m_CritCoalObjForDBNameMap.get(criteriaName);
    		Map selectMap=oCriteria.getSelectionMap(tagId);
    		TreeMap sortedMap = new TreeMap();
    		Iterator selectValues = selectMap.values().iterator();
    		while (selectValues.hasNext())
    		{
    			MxDefaultTag valueObject = (MxDefaultTag)selectValues.next();
    			Object label = valueObject.getAttr("label");
    			Object tagID = valueObject.getAttr("id");
    			sortedMap.put(label, tagID);
    		}
    		
    		newHierBoxHTML.append("<select style='width:200px' name='subCrit' id='subCrit'");
    		if (!isLeaf.equals("true"))
    		{
    			newHierBoxHTML.append(" onChange='getNextSubSelect(this.parentNode.parentNode.parentNode.parentNode.parentNode.parentNode.previousSibling, this.options[this.selectedIndex].id, this.parentNode.parentNode.parentNode.nextSibling.lastChild.lastChild, \\\"false\\\", \\\"events\\\", \\\"\\\")'");
    		}
    		else
    		{
    			newHierBoxHTML.append(" onChange='clearWorkSpace()'");
    		}
    		newHierBoxHTML.append(" onMouseOver='autoSizeBox(this)' onBlur='fixSizeBox(this)'>");

    		// A non-leaf box with children starts with chooseOne, a leaf box with any; a non-leaf
    		// box without children gets no leading option. Child options are then numbered from 1.
    		if ((!isLeaf.equals("true")) && (!sortedMap.isEmpty()))
    		{
    			newHierBoxHTML.append("<option name='choose' id='choose' value='0'>" + m_rbsearch.getString("chooseOne") + "</option>");
    		}
    		else if (isLeaf.equals("true"))
    		{
    			newHierBoxHTML.append("<option name='any' id='any' value='0'>" + m_rbsearch.getString("any") + "</option>");
    		}

    		int iOptIndex=1;
    		Iterator labelIter = sortedMap.keySet().iterator();
    		while (labelIter.hasNext())
    		{
    			String label = labelIter.next().toString();
    			String childTagId = sortedMap.get(label).toString();
    			String encodedChildTagId=MxHtmlUtil.encodeHtmlEntities(childTagId);
    			String encodedLabel=MxHtmlUtil.encodeHtmlEntities(label);
    			newHierBoxHTML.append("<option name='" + encodedChildTagId + "' id='" + encodedChildTagId + "' value='"+iOptIndex+"'>" + encodedLabel + "</option>");
    			iOptIndex++;
    		}
    		newHierBoxHTML.append("</select>");
    	}
    	catch (Throwable e)
    	{
    		System.out.println("get next hier box html error: " + e);
    	}
    	return newHierBoxHTML.toString();
    	}

    /**
     * Returns the table shown in place of the flat comparator and value boxes for a hierarchical
     * criterion, with one row per level. Any failure is printed and an empty string is returned.
     */
    private String getSubHierCritHTML(String hierCritName)
    {
	try {
		Iterator hierIter = m_LevelLabelForHierCritName.keySet().iterator();
		StringBuffer sSubHierCritHTML=new StringBuffer();
	StringBuffer hierOptHTML = new StringBuffer();
	List levelLabelList = null;
	levelLabelList = (List)m_LevelLabelForHierCritName.get(hierCritName);
		// For the software-component criterion each level row is indented by three spaces per
		// level and, after the first, prefixed with "and". With four labels, row 2 gets the is/is
		// not include select and row 3 the comparator select; row 0's box holds the top-level
		// options and calls updateSWFWCompBox, rows in between call getNextSubSelect, and the last
		// row copies its text into the element before the table.
		if (hierCritName.equals("CriteriaBySWComponent"))
		{
	hierOptHTML = new StringBuffer();

	    sSubHierCritHTML.append("<table name='hierTable' id='hierTable'>");
	    for (int i=0; i<levelLabelList.size(); i++)
	    {
	    hierOptHTML.append("<tr>");
	    hierOptHTML.append("<td valign='BOTTOM' NOWRAP>");
		    for (int j=0; j<i; j++)
		    {
		    hierOptHTML.append("&nbsp;&nbsp;&nbsp;");
		    }
		   	if (i!=0)
		   	{
	    	hierOptHTML.append(m_rbsearch.getString("and")+" ");
	    	}

			hierOptHTML.append(levelLabelList.get(i) + " " + m_rbsearch.getString("is"));			
	    hierOptHTML.append("</td>");
	    hierOptHTML.append("<td valign='bottom' NOWRAP>");

		if (i == levelLabelList.size() - 2)
		{
			hierOptHTML.append("<select id='include' name='include' onChange='clearWorkSpace();checkJoins()'>");
		hierOptHTML.append("<option value='0'>"+this.m_isMode.getLabel() + "</option>");
		hierOptHTML.append("<option value='1'>"+this.m_isNotMode + "</option></select>");
		}
			else if (i == levelLabelList.size()-1)
		{
		hierOptHTML.append("<span id='compSpan' name='compSpan'><select id='comp' name='comp' onChange='clearWorkSpace()'>");
		List compList = getComparatorsForCriteria(hierCritName);
		Iterator compIter = compList.iterator();
		int k=0;
		while (compIter.hasNext())
		{
		    hierOptHTML.append("<option value='" + k + "'>" + compIter.next().toString() + "</option>");
		    k++;
		}
		hierOptHTML.append("</select></span>");
	    }
		    hierOptHTML.append(" <span id='subCrit' name='subCrit'><select style='width:200px'");			
			if (i == levelLabelList.size() - 1)
		{
		    hierOptHTML.append(" onChange='javascript:this.parentNode.parentNode.parentNode.parentNode.parentNode.previousSibling.value=this.innerText;clearWorkSpace();'>");
		}
			else if (i == 0)
		{
		hierOptHTML.append(" onChange='updateSWFWCompBox(this.parentNode.parentNode.parentNode.parentNode.parentNode.parentNode.previousSibling, this.options[this.selectedIndex].id, this.parentNode.parentNode.parentNode.nextSibling.lastChild.lastChild, \\\"false\\\", \\\"events\\\", \\\"\\\")'>");
		}
		else
		{
		    hierOptHTML.append(" onChange='getNextSubSelect(this.parentNode.parentNode.parentNode.parentNode.parentNode.parentNode.previousSibling, this.options[this.selectedIndex].id, this.parentNode.parentNode.parentNode.nextSibling.lastChild.lastChild, \\\"false\\\", \\\"events\\\", \\\"\\\")' onMouseOver='autoSizeBox(this)' onBlur='fixSizeBox(this)'>");
		    }
			if (i == 0)
		{
		    hierOptHTML.append(this.m_OptHTMLForHierCritName.get(hierCritName));
		}
		hierOptHTML.append("</select></span>");
	    
	    hierOptHTML.append("</td>");
	    hierOptHTML.append("</tr>");
	    }
	    	sSubHierCritHTML.append(hierOptHTML + "</table>");


		    return sSubHierCritHTML.toString();	
		}
		// Other hierarchical criteria get a two-row table: comparator and top-level value select
		// on the first, an empty child select on the second for getNextSubSelect to fill. It reads
		// level labels 0 and 1, so a list with fewer than two labels fails and the catch returns
		// an empty string.
		hierOptHTML.append("<table name='hierTable' id='hierTable'><tr><td NOWRAP>");
			hierOptHTML.append(levelLabelList.get(0)+"</td><td NOWRAP>");
		hierOptHTML.append("<select id='comp' name='comp' onChange='updateSubCritValBox(this.parentNode.parentNode.parentNode.parentNode.parentNode.previousSibling, this)'>");
		List compList = getComparatorsForCriteria(hierCritName);
		Iterator compIter = compList.iterator();
		int k=0;
		while (compIter.hasNext())
		{		
		    hierOptHTML.append("<option value='" + k + "'>" + compIter.next().toString() + "</option>");
		    k++;
		}
		hierOptHTML.append("</select>");
		hierOptHTML.append("<span name='hierVal' id='hierVal'><select style='width:200px' onChange='getNextSubSelect(this.parentNode.parentNode.parentNode.parentNode.parentNode.parentNode.previousSibling, this.options[this.selectedIndex].id, this.parentNode.parentNode.parentNode.nextSibling.lastChild.firstChild, \\\"true\\\", \\\"events\\\", \\\"\\\")' onMouseOver='autoSizeBox(this)' onBlur='fixSizeBox(this)'>");
		hierOptHTML.append(this.m_OptHTMLForHierCritName.get(hierCritName));
		hierOptHTML.append("</select></span>");
			hierOptHTML.append("</td></tr>");

			hierOptHTML.append("<tr><td NOWRAP>&nbsp;&nbsp;&nbsp;"+m_rbsearch.getString("and")+" ");
			hierOptHTML.append(" " + levelLabelList.get(1) + " " + m_rbsearch.getString("is") + " " + "</td>");

	    hierOptHTML.append("<td NOWRAP><span id='subCrit' name='subCrit'><select style='width:200px' onChange='clearWorkSpace()'></select></span></td></tr>");
		hierOptHTML.append("</table>");
		return hierOptHTML.toString();
	}
	catch (Throwable e)
	{
		System.out.println("dump subcriteria display error: "+e);
	}
	return "";
    }

    /**
     * Option values are a running index in the personal map's key order; category names are
     * HTML-encoded before being written.
     */
    public void dumpPersonalCategoryListBox(JspWriter out)
    {
	try {
            Iterator catIter = m_PersCatDBNameForName.keySet().iterator();
            int i=0;
	    String catName="";
	    out.print("<select id='persCategory' name='persCategory' onClick='setCatOpt(0)'>");
	    while (catIter.hasNext())
            {
		catName=MxHtmlUtil.encodeHtmlEntities(catIter.next().toString());
		out.print("<option value='"+i+"'>"+catName+"</option>");
		i++;
	    }
	    out.print("</select>");
        }
        catch (Throwable e)
	{
                System.out.println("dumpCategoryList error");
        }
    }

    /**
     * Same as the personal box but over the public category map, with setCatOpt(1) instead of
     * setCatOpt(0).
     */
    public void dumpPublicCategoryListBox(JspWriter out)
    {
	try {
            Iterator catIter = m_PubCatDBNameForName.keySet().iterator();
            int i=0;
	    String catName="";
	    out.print("<select id='pubCategory' name='pubCategory' onClick='setCatOpt(1)'>");
	    while (catIter.hasNext())
            {
		catName=MxHtmlUtil.encodeHtmlEntities(catIter.next().toString());
		out.print("<option value='"+i+"'>"+catName+"</option>");
		i++;
	    }
	    out.print("</select>");
        }
        catch (Throwable e)
	{
                System.out.println("dumpCategoryList error");
        }
    }

    /**
     * Writes one option per criterion title, with the internal name as id so the generated
     * functions can read it as sCritSelection. Device titles are only kept when inframe is null or
     * "customize"; otherwise they are skipped and the option value counter does not advance.
     * CriteriaByEventSeverity is preselected.
     */
    public void dumpInitCriteriaListBox(JspWriter out, String inframe)
    {
	try {
	    Iterator criteriaIter = m_InitCriteriaNameList.iterator();
	    int i=0;
            out.print("<select id='criteria' onChange='updateCompBox(this)'>");
	    while (criteriaIter.hasNext())
            {
		Object oCritName = criteriaIter.next();
		Object oCritDBName = m_CritDBNameForNameMap.get(oCritName);
		if (oCritDBName == null && inframe == null)
		{	
			oCritDBName = m_CritDBNameForSysNameMap.get(oCritName);
		}
		else if (oCritDBName == null && inframe.equals("customize"))
		{
			oCritDBName = m_CritDBNameForSysNameMap.get(oCritName);
		}
		if (oCritDBName != null)
		{
	            	out.print("<option value='"+i+"' name='"+oCritDBName+"' id='"+oCritDBName+"'");
			if (oCritDBName.equals("CriteriaByEventSeverity"))
			{
			out.print(" SELECTED");
			}
	            	out.print(">"+oCritName+"</option>");
		i++;
               }    
	    }
	    out.print("</select>");
        }
        catch (Throwable e)
	{
                System.out.println("dump criteria list error: "+e);
        }
    }

    /**
     * Option values are the comparator's position in the weight-sorted severity list, matching the
     * values the generated updateCompBox writes.
     */
    public void dumpInitCompListBox(JspWriter out)
    {
	try {
	    Iterator compIter = m_InitCompNameList.iterator();
            int i=0;
	    out.print("<select id='comparator' onChange='updateValueBox(this, false)'>");
	    while (compIter.hasNext())
            {
                Object oComp = compIter.next();
                out.print("<option value='"+i+"'>"+oComp+"</option>");
	        i++;
            }
	    out.print("</select>");
        }
        catch (Throwable e)
	{
                System.out.println("dump comparator list error: "+e);
        }
    }

    /**
     * Value 0 is "any" and severity values follow from 1. The onChange passes the criterion and
     * comparator selects found two and one cells before this one, so the box must sit in that row
     * layout.
     */
    public void dumpInitValueListBox(JspWriter out)
    {
	try {
            Iterator valueIter = m_InitValueNameList.iterator();
	    int i=0;
	    out.print("<select id='value' name='value' style='width:200px' ");
	    out.print("onMouseOver='autoSizeBox(this)' onBlur='fixSizeBox(this)' ");
	    out.print("onChange='checkIsNotAll(getFirstChildOfType(this.parentNode.previousSibling.previousSibling, \\\"SELECT\\\"), ");
	    out.print("getFirstChildOfType(this.parentNode.previousSibling, \\\"SELECT\\\") ,this.parentNode, \\\"false\\\")'>");
	    out.print("<option value='"+i+"'>"+m_rbsearch.getString("any")+"</option>");
            while (valueIter.hasNext())
            {
            	i++;
            	String encodedValue=MxHtmlUtil.encodeHtmlEntities(valueIter.next().toString());
            	out.print("<option value='"+i+"'>"+encodedValue+"</option>");
	    }
	    out.print("</select>");
	}
        catch (Throwable e)
	{
                System.out.println("dump value list error: "+e);
        }
    }

    /**
     * Reads parameters crit0, comp0, val0, incl0, crit1 and so on until a crit parameter is
     * missing, and merges consecutive rows into shared criterion objects. When isAll is present a
     * single all-events or all-devices criterion is used instead. The result replaces the list
     * picked by the inframe parameter. Any failure is printed and leaves the stored lists
     * unchanged.
     */
    public void loadSearchCriteria(HttpServletRequest request)
    {
	int queryId=-1;
	int iCritNo=0;
        try {
	    List criteriaListToLoad = new ArrayList();
	    
	MxQueryClient queryCtrlr = m_loginBean.getQueryClient();

	CriteriaDataObjectFactory criteriaFactory = queryCtrlr.getCriteriaFactory();
		CriteriaDataObject oCriteria = null;
	String sCriteria="";
	String sComparator="";
	String sValue="";
		String sInclude="";
		String sLastCriteriaPrimitiveName="";
		String sLastInclude="";
		OperationMode oComparator=null;
		OperationMode oLastComparator=null;
	        Map modeMap = null;
		boolean bFirst=true;

		if (request.getParameter("isAll")==null)
		{
		while (request.getParameter("crit"+iCritNo) != null)
			{
		    sCriteria = request.getParameter("crit"+iCritNo);
		    sComparator = request.getParameter("comp"+iCritNo);
		    sValue = request.getParameter("val"+iCritNo);
				sInclude = request.getParameter("incl"+iCritNo);

			// Time values are turned into epoch milliseconds for the stored query: "A-B" becomes
			// "msA-msB", a single date-time becomes one number, and a days value (include "days")
			// stays raw. A hyphen at position 0 is not read as a range.
			if (sCriteria.equals(m_TimeCriteria))
			    {
			    if (sValue.indexOf("-") > 0)
			    {
				    String[] sTimeRange = sValue.split("-");
				    MxDateAndTime minDateTime  = new MxDateAndTime(m_locale, m_timeZone);
				    MxDateAndTime maxDateTime  = new MxDateAndTime(m_locale, m_timeZone);
				    minDateTime.checkDateTime(sTimeRange[0]);
				    maxDateTime.checkDateTime(sTimeRange[1]);
				    long lMinDateTime = minDateTime.getTimeInMillis();
				    long lMaxDateTime = maxDateTime.getTimeInMillis();
				    StringBuffer sNewRange = new StringBuffer(Long.toString(lMinDateTime));
				    sNewRange.append("-"+Long.toString(lMaxDateTime));
				    sValue = sNewRange.toString();
				}
			    else if (!sInclude.equals(DAYS_ID))
			    {
				    MxDateAndTime dateTime  = new MxDateAndTime(m_locale, m_timeZone);
			    dateTime.checkDateTime(sValue);
			    long lDateTime = dateTime .getTimeInMillis();
			    sValue = Long.toString(lDateTime);
				}
			    }

			    // A throwaway clone with this row's value and comparator is used only to learn the
			    // primitive criterion name for the grouping test below.
			    CriteriaDataObject oDummyCriteria = 
			    (CriteriaDataObject)((CriteriaDataObject)m_CritCoalObjForDBNameMap.get(sCriteria)).clone();
			    oDummyCriteria.clearCriteriaDataValueList();

				// Comparator "none" adds the value without a mode and treats the row as using the
				// is mode for grouping and flag setting.
				if (!sComparator.equals("none"))
			{
				oComparator = (OperationMode)m_CompObjForName.get(sComparator);
				oDummyCriteria.addCriteriaValue(sValue, oComparator);
			    }
				else
			    {			
				oDummyCriteria.addCriteriaValue(sValue);
				oComparator = m_isMode;
			    }

			// Seeding the last comparator on the first row keeps the isInclude comparison below
			// from reading a null.
			if (bFirst)
			    {
				oLastComparator = oComparator;
			    }

				String sCriteriaPrimitiveName = oDummyCriteria.getPrimitiveObject().getName();

			// A new criterion object starts when the primitive name changes, when two
			// software-component rows have different include values, or when the include polarity
			// of the comparator flips. Rows (severity is Major) and (severity is Minor) share one
			// object with two values; (severity is Major) then (severity is not Minor) give two
			// objects.
			if (!sCriteriaPrimitiveName.equals(sLastCriteriaPrimitiveName) || (sCriteriaPrimitiveName.equals("CriteriaBySWComponent") && (sLastCriteriaPrimitiveName.equals("CriteriaBySWComponent") && !sInclude.equals(sLastInclude))) || (sCriteriaPrimitiveName.equals(sLastCriteriaPrimitiveName) && oComparator.isInclude() != oLastComparator.isInclude()))
			    {
				if (!bFirst)
				{
				    criteriaListToLoad.add(oCriteria);
				}
				else
				{
					bFirst=false;
				    }
				// The previous group is stored before a fresh clone of the coalesced template,
				// with its values cleared, takes its place.
				oCriteria = (CriteriaDataObject)((CriteriaDataObject)m_CritCoalObjForDBNameMap.get(sCriteria)).clone();
				oCriteria.clearCriteriaDataValueList();
					}

				if (!sComparator.equals("none"))
					{
				oCriteria.addCriteriaValue(sValue, oComparator);
			    }
				else
			    {			
				oCriteria.addCriteriaValue(sValue);
					}

				OperationMode oCurrIncl=null;
				String sCurrIncl="";
				// The include parameter, when set to a mode label, becomes "is" or "is not" by the
				// mode's isInclude; an unknown label is used as given, and "none", empty or "days"
				// leave it empty.
				if (!sInclude.equals("none") && !sInclude.equals("") && !sInclude.equals(DAYS_ID))
				   {
					oCurrIncl = (OperationMode)m_CompObjForName.get(sInclude);
					if (oCurrIncl == null)
					   {
					sCurrIncl = sInclude;
					   }
				    else if (oCurrIncl.isInclude())
					    {
					sCurrIncl = "is";
				    }
				    else
					{
					sCurrIncl = "is not";
				}
				}

			// A comparator with ID 1 or an "is not" include marks the group as exclusion; ID 0 or
			// an "is" include marks it as inclusion; other cases leave the flag as cloned.
			if ((oComparator.getID() == 1) || sCurrIncl.equals("is not"))
				    {
				oCriteria.setExcludeCriteriaFlag();
				    }
			else if ((oComparator.getID() == 0) || sCurrIncl.equals("is"))
				    {
				oCriteria.setIncludeCriteriaFlag();
					}

			    iCritNo++;
				sLastCriteriaPrimitiveName=sCriteriaPrimitiveName;
				oLastComparator=oComparator;
				sLastInclude = sInclude;
				
			    }
			// The last open group is stored here because the loop only stores a group when the
			// next one begins.
			criteriaListToLoad.add(oCriteria);
		}
		else
		    {
			sCriteria = "CriteriaByAllEventTypes";
			if ((request.getParameter("inframe") != null) && request.getParameter("inframe").equals("systems"))
		    {
				sCriteria = "CriteriaAllDevice";
		    }
		    oCriteria = criteriaFactory.getObject(sCriteria);
		    oCriteria = queryCtrlr.setCriteriaValueSelectionTree(oCriteria, m_locale);
		    criteriaListToLoad.add(oCriteria);
		    }

	    // "events" and "systems" fill the action-on-events lists; "customize" or no inframe fills
	    // m_LoadedCriteriaList; any other inframe value stores nothing.
	    if (request.getParameter("inframe") != null)
		    {
	    	if (request.getParameter("inframe").equals("events"))
		    {
		    m_ActOnEvtEventCriteriaList = criteriaListToLoad;
			}
		else if (request.getParameter("inframe").equals("systems"))
		    {
		    m_ActOnEvtSystemCriteriaList = criteriaListToLoad;
			}
		else if (request.getParameter("inframe").equals("customize"))
			{		    
		    m_LoadedCriteriaList = criteriaListToLoad;
			}
		}
		else
		{
		m_LoadedCriteriaList = criteriaListToLoad;
	}   
	}
    	catch (Throwable e)
	{
                System.out.println("load Search error: "+e);
        }
    }

    /**
     * Writes JavaScript statements, not a function, that add and fill one row per criterion of the
     * saved query. A null id writes a blank line; more than MAX_NO_OF_CRITERIA criteria writes one
     * empty row and the limit message. Only the first value of each criterion is shown.
     */
    public void loadSearch(String critType, String queryId, JspWriter out)
    {
        try {
		if (queryId==null)
		{
			out.println("");
	    	return;
		}
		int iQueryId=Integer.parseInt(queryId);
	    
	MxQueryClient queryCtrlr = m_loginBean.getQueryClient();

		Query queryToLoad = queryCtrlr.getExpandedQuery(iQueryId);
		List criteriaList = queryToLoad.getCriteriaList();

		if (criteriaList.size()>MAX_NO_OF_CRITERIA)
		{
			String sMsgType="";
			if (critType.equals("events"))
			{
				sMsgType="AOE";
			}
			else
			{
				sMsgType="list";
			}
			out.println("        var oEditRow = addRow();");
			out.println("        updateCompBox(oEditRow.firstChild.nextSibling.firstChild);");
			out.println("        throwMaxCriteriaErrMsg(\"" + sMsgType + "\");");
			return;
			
		}
		Iterator critIter = criteriaList.iterator();
		Object oCritName=null;
		String sCrit="";
		String sLastCrit="";
		String sComp="";
		String sValue="";
		String sEncodedValue="";
		String sAmpmMin="";
		String sAmpmMax="";
		String sInclude="";
		String sCurrCritType="";
		boolean bCriteriaOutput=false;
		boolean bOr=false;
		boolean isSelect=false;
		boolean bAOECritErr=false;

		if (critType.equals("events") || critType.equals("all"))
		{
		sCurrCritType=QueryType.EVENT.toString();
		}
		else if (critType.equals("systems"))
	    	{
		sCurrCritType=QueryType.DEVICE.toString();
		}
		    
		while (critIter.hasNext())
	    	{
			CriteriaDataObject oCurrCrit = (CriteriaDataObject)critIter.next();					
			oCritName = m_CritNameForDBNameMap.get(oCurrCrit.getName());
			if (oCritName != null)
		{
				sCrit = oCritName.toString();
		}
		else
		{
				sCrit = "";
		}
	
		// Action on events criteria limitations
		if (!critType.equals("all"))
		{
			if (!m_ActOnEvtCritList.contains(oCurrCrit.getName()) && critType.equals("events"))
		    {
				sCrit="";
				if (oCurrCrit.getQueryTypeName().equals(QueryType.EVENT.toString()) && !oCurrCrit.getName().toString().equals("CriteriaByAllEventTypes"))
				{
					bAOECritErr=true;
		    	}
			}
			else if (m_ActOnEvtCritList.contains(oCurrCrit.getName()) && critType.equals("systems"))
		    {
				sCrit = "";
		    }
		}
			
			if (!sCrit.equals(""))
		{		
					out.println("        var oEditRow = addRow();");			    		
					bCriteriaOutput=true;
	
		    // A criterion with the same title as the previous output row is passed to setRowValues
		    // as an OR of that row.
		    if (sCrit.equals(sLastCrit))
		    {
					bOr=true;
		    }
		    else
		    {
					bOr=false;			    
		    }
	
					sComp="";
		    if (oCurrCrit.isHierarchical())
		    {
						List tagList;
						Object oValue;
						List values;
						values = oCurrCrit.getCriteriaDataValueList();
						// The first value decides the path: a CriteriaValue gives its mode string
						// and tag path; a software-component value gives the label of the mode
						// whose ID equals its selected comparison, after the selection tree is
						// reloaded; anything else is used as a string to find its tags.
						oValue = values.get(0);
						if (oValue instanceof CriteriaValue)
						{
							sComp = ((CriteriaValue)values.get(0)).getModeString();
							tagList = oCurrCrit.getTagIDListForValue(oValue);
						}
							else if (oValue instanceof SWComponentObject)
						{
							SWComponentObject oCurrSWCrit = (SWComponentObject)oValue;
							int iCompID = oCurrSWCrit.getSelectedComparison();
							
							Collection cValues = m_CompObjForName.values();		
							Iterator valIter = cValues.iterator();
							while (valIter.hasNext())
							{
								OperationMode oMode=(OperationMode)valIter.next();
								if (oMode.getID() == iCompID)
								{
									sComp = oMode.getLabel();
								}
							}

							oCurrCrit = queryCtrlr.setCriteriaValueSelectionTree(oCurrCrit, m_locale);
							tagList = oCurrCrit.getTagIDListForValue(oCurrSWCrit);
						}
						else
						{	
							sValue = oValue.toString();
							sEncodedValue=MxHtmlUtil.encodeJScriptSafeEntities(sValue);
							tagList = oCurrCrit.getTagIDListForValue(sValue);				
				    	}				
	
					// Missing comparators default from the include flag, and both comparator and
					// include are then mapped from "is"/"is not" to the localized labels that the
					// page options carry. Both branches set isSelect to true.
					if (oCurrCrit.getIsIncludeCriteria())
			    {
								if (sComp==null || sComp.equals(""))
								{
									sComp = "is";
								}
								sInclude = "is";
								isSelect=true;
						}
						else
		        {
								if (sComp==null || sComp.equals(""))
								{
									sComp = "is not";
								}
								sInclude = "is not";
								isSelect=true;
					}

							if (sComp.equals("is"))
							{								
								sComp = m_isMode.getLabel();
							}

							if (sComp.equals("is not"))
							{
								sComp = this.m_isNotMode;
							}
							
							if (sInclude.equals("is"))
							{								
								sInclude = m_isMode.getLabel();
							}

							if (sInclude.equals("is not"))
							{
								sInclude = this.m_isNotMode;
							}							
							
					List levelLabelList = (List)m_LevelLabelForHierCritName.get(oCurrCrit.getName());
					int numTags = tagList.size();
					Iterator tagIter = tagList.iterator();

		    // Arguments are name, title, comparator, include, then for each tag its id and the
		    // child box from getNextHierBoxHTML. Four tags add an empty slot and an "any" label
		    // first. A box is built as a leaf only when numTags minus its index is 4, so with four
		    // tags only the first one is.
		    if (oCurrCrit.getName().equals("CriteriaBySWComponent"))
		        {				
								out.print("       setSWFWHierarchicalValues(oEditRow, ");
						   out.print("\"" + oCurrCrit.getName() + "\", \"" + sCrit + "\", \""+sComp+"\", \"" + sInclude + "\"");	

							String sLeaf = "false";
							if (numTags == 4)
							{
								out.println(", \"\", \"" + m_rbsearch.getString("any")+"\"");
	    		}
							for (int i=0; i<numTags; i++)
	        	{
								out.print(", \"" + MxHtmlUtil.encodeJScriptSafeEntities(tagList.get(i).toString()) + "\"");	
						if ((numTags - i) == 4)
				    {
									sLeaf = "true";
								}
								else
								{
									sLeaf = "false";
				    }
								out.print(", \"" + getNextHierBoxHTML(tagList.get(i).toString(), oCurrCrit.getName(), sLeaf) + "\"");	
				}
							out.println(");");
			        }
					else if (levelLabelList.size() <= 2)
			        {
						    out.print("       setSimpleHierarchicalValues(oEditRow, ");
						    out.print("\"" + oCurrCrit.getName() + "\", \"" + sCrit + "\", \""+sComp+"\"");
	        while (tagIter.hasNext())
	        {
								out.print(", \"" + MxHtmlUtil.encodeJScriptSafeEntities(tagIter.next().toString()) + "\"");							
					}							
							// If not tags, need to fill next to valCell(TD)
							if (tagList.size() < 2)
					{
							    out.print(", \"\"");
							}									
								out.print(", \"" + getNextHierBoxHTML(tagList.get(0).toString(), oCurrCrit.getName(), "true") + "\"");												
					if (isSelect)
					{
					    out.print(", \"true\"");
					}
					else
					{
					    out.print(", \"false\"");
					}
	        			out.println(");");
					}
			    	}
				else
	    	{
						// Flat criteria: a CriteriaValue carries value and mode; an
						// IndexedCheckDataObject carries an index string with the comparator taken
						// from the include flag; any other value is used as text the same way.
						List values;
						Object oValue;
						values = oCurrCrit.getCriteriaDataValueList();
						oValue = values.get(0);
						if (oValue instanceof CriteriaValue)
						{
					sValue = ((CriteriaValue)values.get(0)).getValueString();
							sEncodedValue=MxHtmlUtil.encodeJScriptSafeEntities(sValue);
					sComp = ((CriteriaValue)values.get(0)).getModeString();
				}
						else if (oValue instanceof IndexedCheckDataObject)
						{
							sValue = ((IndexedCheckDataObject)values.get(0)).getIndexStr();
							sEncodedValue=MxHtmlUtil.encodeJScriptSafeEntities(sValue);
							if (oCurrCrit.getIsIncludeCriteria())
			    {
								sComp = "is";
							}
							else
							{
								sComp = "is not";
							}
							
				}
						else
				{
							sValue = oValue.toString();
							sEncodedValue=MxHtmlUtil.encodeJScriptSafeEntities(sValue);
							if (oCurrCrit.getIsIncludeCriteria())
					{
								sComp = "is";
					}
					else
			{
								sComp = "is not";
			}
					}
			
			if (oCurrCrit.getIsIncludeCriteria())
			    {
							sInclude = "is";
					}
					else
			{
							sInclude = "is not";
			}
			
			// Stored milliseconds go back to localized date and time text, with am/pm markers
			// recorded for setRowValues when the locale uses them: "ms1-ms2" becomes "date
			// time-date time".
			if (oCurrCrit.getName().equals(m_TimeCriteria))
			    {
							if (sValue.indexOf("-") > 0) 
							    {
								String[] sTimeRange = sValue.split("-");
								long lDateTime = Long.parseLong(sTimeRange[0]);

								MxDateAndTime dateTime  = new MxDateAndTime(m_locale, m_timeZone);
								dateTime.setDate(lDateTime);
								StringBuffer sNewTimeRange = new StringBuffer(dateTime.getDateString());
								sNewTimeRange.append(" "+dateTime.getTimeString());
								if (dateTime.getUseAMPM())
								{
			                	if (dateTime.getIsTimeAM())
		                	{
				                    sAmpmMin="am";
				                }
									else
				{
					        sAmpmMin="pm";
				}			
				
			}

								lDateTime = Long.parseLong(sTimeRange[1]);
								dateTime.setDate(lDateTime);
								sNewTimeRange.append("-"+dateTime.getDateString());
								sNewTimeRange.append(" "+dateTime.getTimeString());
								if (dateTime.getUseAMPM())
								{
			                	if (dateTime.getIsTimeAM())
		                	{
				                    sAmpmMax="am";
				                }
									else
				{
					        sAmpmMax="pm";
				}			
				
			}
								sValue = sNewTimeRange.toString();
								sEncodedValue=MxHtmlUtil.encodeJScriptSafeEntities(sValue);
	}        
							else
			{
								CriteriaValue timeObject = (CriteriaValue)oValue;
								// Day-offset modes keep their raw value
								if ((17 != timeObject.getMode()) && (18 != timeObject.getMode()))
				{
									long lDateTime = Long.parseLong(sValue);
									MxDateAndTime dateTime  = new MxDateAndTime(m_locale, m_timeZone);
									dateTime.setDate(lDateTime);
									sValue = new StringBuffer(dateTime.getDateString()).append(" ").append(dateTime.getTimeString()).toString();
									sEncodedValue=MxHtmlUtil.encodeJScriptSafeEntities(sValue);
								if (dateTime.getUseAMPM())
				{
				                    if (dateTime.getIsTimeAM())
				        {
				                        sAmpmMin="am";
		                }
					else
				{
					        sAmpmMin="pm";
				}			
				}
			}
		}
						}
			
			    			// If the comparator is "is" or "is not", the value for the value should be a string value
						boolean isValueResolvable=false;
			    // With is or is not the stored value must match one of the criterion's known
			    // values, or the index of an IndexedCheckDataObject whose display text then
			    // replaces the encoded value; other comparators accept any value.
			    if (sComp.equals("is") || sComp.equals("is not"))
			    {
				List validCritValues = getValuesForCriteria(oCurrCrit.getName());
								Iterator valueIter = validCritValues.iterator();
				Object obj = null;
	        	while (valueIter.hasNext())
			{
				    obj=valueIter.next();
				    if (obj instanceof IndexedCheckDataObject)
				    		{
					if (sValue.equals((((IndexedCheckDataObject)obj).getIndexStr())))
				    {
									sEncodedValue=MxHtmlUtil.encodeJScriptSafeEntities(obj.toString());
									isValueResolvable=true;
									break;
				}
			}
				    if (sValue.equals(obj.toString()))
			{
								isValueResolvable=true;
								break;
			}			
		}
			    }
					else
					{
						isValueResolvable=true;
					}

					if (sComp.equals("is"))
					{
						sComp = m_isMode.getLabel();
					}

					if (sComp.equals("is not"))
					{
						sComp = this.m_isNotMode;
					}
					
					// Generic hierarchical criteria are rebuilt through the flat conversion, with
					// the comparator and value set directly; all other criteria go through
					// setRowValues with the OR flag and am/pm markers.
					if (this.m_ActiveCompForHierCritName.containsKey(oCurrCrit.getName()))
					{
				    out.println("        var oCritBox = oEditRow.firstChild.nextSibling.firstChild;");
					out.println("        setSelectOption(oCritBox, \""+sCrit+"\");");
					out.println("        oEditRow = updateCompBox(oCritBox);");
					out.println("        oEditRow = convertToNonHierarchicalDisplay(oEditRow, \""+oCurrCrit.getName()+"\", \""+sCrit+"\", \"true\");");
					out.println("        setSelectOption(oEditRow.firstChild.nextSibling.nextSibling.firstChild, \""+sComp+"\");");
					out.println("        oEditRow.firstChild.nextSibling.nextSibling.nextSibling.firstChild.value = \"" + sEncodedValue +"\";");
				}
					else
					{
					out.println("        setRowValues(oEditRow, \"" + sCrit + "\", \"" + sComp + "\", \"" + sEncodedValue + "\", \"" + bOr + "\", \"" + sAmpmMin + "\", \"" + sAmpmMax + "\");");
					}					
					
					// An unmatched value is reported and added to the value box marked with the
					// localized "invalid" text.
					if (!isValueResolvable)
					{

						out.println("throwInvalidValueMessage(\"" + sEncodedValue + "\");");
						out.println("addInvalidValueToValueBox(oEditRow, \"" + m_rbsearch.getString("invalid") + " " + sEncodedValue + "\");");						
					}	
			    }
			    
					// Only output rows update the last title; am/pm markers are cleared so the
					// next row does not inherit them.
					sLastCrit=sCrit;
					sAmpmMin="";
					sAmpmMax="";
			}
			}
		// A query whose criteria were all skipped still gets one empty row so the page has
		// something to edit.
		if (!bCriteriaOutput)
		{
			out.println("        var oEditRow = addRow();");
			out.println("        updateCompBox(oEditRow.firstChild.nextSibling.firstChild);");			
		}
			out.println("        checkJoins();");
		if (bAOECritErr)
		{
			out.println("        throwBadAOECriteriaMessage();");
		}
	}
        catch (Throwable e)
	{
		System.out.println("load Search error: " + e);
        }
    }

    /**
     * Writes the statements that rebuild rows from the stored action-on-events list for critType.
     * With no stored list, "edit" reloads the saved query through loadSearch and anything else
     * writes one empty row. Unlike loadSearch, every value of a criterion gets its own row,
     * unresolved values are used when the criterion is not resolved, and a criterion without a
     * title becomes an empty row. Returns 0 in every case.
     */
    public int loadCurrentActionOnEvents(String critType, String queryId, String editOrNew, JspWriter out)
    {
        try {
		MxQueryClient queryCtrlr = m_loginBean.getQueryClient(); 
        Iterator critIter = null;

	    if (critType.equals("events"))
	    {
	    	if (m_ActOnEvtEventCriteriaList == null)
	    	{
				if (m_ActOnEvtEventCriteriaList == null && editOrNew.equals("edit"))
				{
					loadSearch("events", queryId, out);
					return 0;
				}
				
				out.println("        var oEditRow = addRow();");
				out.println("        updateCompBox(oEditRow.firstChild.nextSibling.firstChild);");
				return 0;
		    }
		    critIter = m_ActOnEvtEventCriteriaList.iterator();
		}
	    else
	    {
	    	if (m_ActOnEvtSystemCriteriaList == null)
	    	{
				if (m_ActOnEvtSystemCriteriaList == null && editOrNew.equals("edit"))
				{
					loadSearch("systems", queryId, out);
					return 0;
				}
				
				out.println("        var oEditRow = addRow();");
				out.println("        updateCompBox(oEditRow.firstChild.nextSibling.firstChild);");
				return 0;
		    }		    
		    critIter = m_ActOnEvtSystemCriteriaList.iterator();	    
	    }
        Object oCritName=null;
		String sCrit="";
		String sLastCrit="";
		String sComp="";
		String sValue="";
		String sEncodedValue="";
		String sAmpmMin="";
		String sAmpmMax="";
		String sInclude="";
		boolean bOr=false;
		boolean isSelect=false;
		while (critIter.hasNext())
	    {
		sCrit = "";
		CriteriaDataObject oCurrCrit = (CriteriaDataObject)critIter.next();			
		if (!critType.equals("events") && !critType.equals("systems"))
		{
					sCrit = "";
		}
		else
		{
			if (oCurrCrit != null)
			{
				oCritName = m_CritNameForDBNameMap.get(oCurrCrit.getName());
				if (oCritName != null)
			{
					sCrit=oCritName.toString();
			}
			else
			{
					sCrit="";
			}
		}
		}
				
		if (sCrit != "")
		{
			if (sCrit.equals(sLastCrit))
			{
				bOr=true;
			}
			else
			{
				bOr=false;			    
				}
				
			sComp="";
			if (oCurrCrit.isHierarchical())
			    {
				List values;
				if (!oCurrCrit.isResolved())
				{
					values = oCurrCrit.getUnresolvedCriteriaValueList();
						}
				else
						{
					values = oCurrCrit.getCriteriaDataValueList();
				}												

				// Each value of a hierarchical criterion gets its own row, built as in loadSearch;
				// non-software criteria all go through setSimpleHierarchicalValues regardless of
				// level count.
				for (int j=0; j<values.size(); j++)
					{
					Object oValue = values.get(j);
					out.println("        var oEditRow = addRow();");

					List tagList;
					if (oValue instanceof CriteriaValue)
					{
					    sComp = ((CriteriaValue)values.get(j)).getModeString();
					    tagList = oCurrCrit.getTagIDListForValue(oValue);
					}
					else if (oValue instanceof SWComponentObject)
					{
						SWComponentObject oCurrSWCrit = (SWComponentObject)oValue;
						int iCompID = oCurrSWCrit.getSelectedComparison();
						
						Collection cValues = m_CompObjForName.values();		
						Iterator valIter = cValues.iterator();
						while (valIter.hasNext())
					{
							OperationMode oMode=(OperationMode)valIter.next();
							if (oMode.getID() == iCompID)
					{
					    sComp = oMode.getLabel();
					}
						}
					    
						oCurrCrit = queryCtrlr.setCriteriaValueSelectionTree(oCurrCrit, m_locale);
					    
						tagList = oCurrCrit.getTagIDListForValue(oCurrSWCrit);
						}
					else
					{	
						sValue = oValue.toString();
						sEncodedValue=MxHtmlUtil.encodeJScriptSafeEntities(sValue);
						tagList = oCurrCrit.getTagIDListForValue(sValue);				
					}				

					if (oCurrCrit.getIsIncludeCriteria())
					{
						    if (sComp==null || sComp.equals(""))
						{
							sComp = "is";
						}
						sInclude = "is";
						isSelect=true;
				}
				else
				{
						    if (sComp==null || sComp.equals(""))
						{
							sComp = "is not";
						}
						sInclude = "is not";
						isSelect=true;
						}

						if (sComp.equals("is"))
						{									
						    sComp = m_isMode.getLabel();
						}
	
						if (sComp.equals("is not"))
						{
						    sComp = this.m_isNotMode;
						}				        				    
					    
						if (sInclude.equals("is"))
						{									
						    sInclude = m_isMode.getLabel();
						}
	
					if (sInclude.equals("is not"))
	        {
							sInclude = this.m_isNotMode;
					}

					List levelLabelList = (List)m_LevelLabelForHierCritName.get(oCurrCrit.getName());
					int numTags = tagList.size();
					Iterator tagIter = tagList.iterator();

					if (oCurrCrit.getName().equals("CriteriaBySWComponent"))
	        {
							out.print("       setSWFWHierarchicalValues(oEditRow, ");
						    out.print("\"" + oCurrCrit.getName() + "\", \"" + sCrit + "\", \""+sComp+"\", \"" + sInclude + "\"");

							String sLeaf = "false";
							if (numTags == 4)
							{
								out.println(", \"\", \"" + m_rbsearch.getString("any")+"\"");
						}
							for (int i=0; i<numTags; i++)
							{
								out.print(", \"" + MxHtmlUtil.encodeJScriptSafeEntities(tagList.get(i).toString()) + "\"");	
							if ((numTags - i) == 4)
							{
									sLeaf = "true";
								}
								else
							{
									sLeaf = "false";
						}
								out.print(", \"" + getNextHierBoxHTML(tagList.get(i).toString(), oCurrCrit.getName(), sLeaf) + "\"");	
					}
							out.println(");");
						}
					else
							{
						    out.print("       setSimpleHierarchicalValues(oEditRow, ");
						    out.print("\"" + oCurrCrit.getName() + "\", \"" + sCrit + "\", \""+sComp+"\"");
	        while (tagIter.hasNext())
	        {
								out.print(", \"" + MxHtmlUtil.encodeJScriptSafeEntities(tagIter.next().toString()) + "\"");							
						}							
							// If not tags, need to fill next to valCell(TD)
							if (tagList.size() < 2)
							{
							    out.print(", \"\"");
							}									
								out.print(", \"" + getNextHierBoxHTML(tagList.get(0).toString(), oCurrCrit.getName(), "true") + "\"");												
	
					if (isSelect)
					{
					    out.print(", \"true\"");
					}
					else
					{
					    out.print(", \"false\"");
					}
						
	        			out.println(");");
							}
						}
					}
			else
					{
				List values;
				if (!oCurrCrit.isResolved())
				{
					values = oCurrCrit.getUnresolvedCriteriaValueList();
								}
								else
								{
					values = oCurrCrit.getCriteriaDataValueList();
				}												

				// Each value of a flat criterion gets its own row, with comparator, include and
				// the resolvability check worked out as in loadSearch.
				for (int i=0; i<values.size(); i++)
				{
	    			Object oValue = values.get(i);
				out.println("        var oEditRow = addRow();");				    			

						if (oValue instanceof CriteriaValue)
	    		{
					    sValue = ((CriteriaValue)values.get(i)).getValueString();
					    sEncodedValue=MxHtmlUtil.encodeJScriptSafeEntities(sValue);
					    sComp = ((CriteriaValue)values.get(i)).getModeString();
			    }
						else if (oValue instanceof IndexedCheckDataObject)
			    {
							sValue = ((IndexedCheckDataObject)values.get(i)).getIndexStr();
							sEncodedValue=MxHtmlUtil.encodeJScriptSafeEntities(sValue);
					    if (oCurrCrit.getIsIncludeCriteria())
					    {
								sComp = "is";
					    }
					    else
					    {
								sComp = "is not";
					    }					    
					}
						else
					{
							sValue = oValue.toString();
							sEncodedValue=MxHtmlUtil.encodeJScriptSafeEntities(sValue);
					    if (oCurrCrit.getIsIncludeCriteria())
					    {
								sComp = "is";
					    }
					    else
					    {
								sComp = "is not";
					    }					    
					}
			    
					if (oCurrCrit.getIsIncludeCriteria())
					{
					    sInclude = "is";
					}
					else
					{
					    sInclude = "is not";
					}
	    			
					// Stored milliseconds are turned back into localized date and time text; here
					// every non-range time value is parsed as milliseconds.
					if (oCurrCrit.getName().equals(m_TimeCriteria))
					{
					    if (sValue.indexOf("-") > 0)
						{
					    String[] sTimeRange = sValue.split("-");
					    long lDateTime = Long.parseLong(sTimeRange[0]);
	
					    MxDateAndTime dateTime = new MxDateAndTime(m_locale, m_timeZone);
					    dateTime.setDate(lDateTime);
					    StringBuffer sNewTimeRange = new StringBuffer(dateTime.getDateString());
					    sNewTimeRange.append(" "+dateTime.getTimeString());
					    if (dateTime.getUseAMPM())
						{
						    if (dateTime.getIsTimeAM())
							{
								sAmpmMin="am";
							}
						    else
							{
								sAmpmMin="pm";
							}
						}
			
					    lDateTime = Long.parseLong(sTimeRange[1]);
					    dateTime.setDate(lDateTime);
					    sNewTimeRange.append("-"+dateTime.getDateString());
					    sNewTimeRange.append(" "+dateTime.getTimeString());
					    if (dateTime.getUseAMPM())
						{
						    if (dateTime.getIsTimeAM())
							{
								sAmpmMax="am";
						    }
						    else
							{
								sAmpmMax="pm";
						    }
						}
					    sValue = sNewTimeRange.toString();
						sEncodedValue=MxHtmlUtil.encodeJScriptSafeEntities(sValue);
	    		    }
					    else
					    {
						    long lDateTime = Long.parseLong(sValue);
						    MxDateAndTime dateTime = new MxDateAndTime(m_locale, m_timeZone);
						    dateTime.setDate(lDateTime);
						    sValue = new StringBuffer(dateTime.getDateString()).append(" ").append(dateTime.getTimeString()).toString();

							sEncodedValue=MxHtmlUtil.encodeJScriptSafeEntities(sValue);
		    			
						    if (dateTime.getUseAMPM())
						    {
								
							if (dateTime.getIsTimeAM())
							    {
									sAmpmMin="am";
							}
							else
							{
								sAmpmMin="pm";
							}			
							}
						}
					}
			
						boolean isValueResolvable=false;
			    		// If the comparator is "is" or "is not", the value for the value should be a string value
						if (sComp.equals("is") || sComp.equals("is not"))
						{						
							List validCritValues = getValuesForCriteria(oCurrCrit.getName());
							Iterator valueIter = validCritValues.iterator();
						Object obj = null;
					while (valueIter.hasNext())
					{
							obj=valueIter.next();
							if (obj instanceof IndexedCheckDataObject)
							    {				
							if (sValue.equals((((IndexedCheckDataObject)obj).getIndexStr())))
							{
											sEncodedValue=MxHtmlUtil.encodeJScriptSafeEntities(obj.toString());
											isValueResolvable=true;
											break;
					}	
		    			}
								if (sValue.equals(obj.toString()))
								{
									isValueResolvable=true;
									break;
	    			}
						}
		    		}
					else {
						isValueResolvable=true;
					}

					if (sComp.equals("is"))
					{	
						sComp = m_isMode.getLabel();
					}
					if (sComp.equals("is not"))
					{
						sComp = this.m_isNotMode;
					}

					if (this.m_ActiveCompForHierCritName.containsKey(oCurrCrit.getName()))
					{
					    out.println("        var oCritBox = oEditRow.firstChild.nextSibling.firstChild;");
						out.println("        setSelectOption(oCritBox, \""+sCrit+"\");");
						out.println("        oEditRow = updateCompBox(oCritBox);");
						out.println("        oEditRow = convertToNonHierarchicalDisplay(oEditRow, \""+oCurrCrit.getName()+"\", \""+sCrit+"\", \"true\");");
						out.println("        setSelectOption(oEditRow.firstChild.nextSibling.nextSibling.firstChild, \""+sComp+"\");");
						out.println("        oEditRow.firstChild.nextSibling.nextSibling.nextSibling.firstChild.value = \"" + sEncodedValue +"\";");
					}
					else
					{
					out.println("        setRowValues(oEditRow, \"" + sCrit + "\", \"" + sComp + "\", \"" + sEncodedValue + "\", \"" + bOr + "\", \"" + sAmpmMin + "\", \"" + sAmpmMax + "\");");
	    			}					
					
					if (!isValueResolvable)
	    			{
						out.println("throwInvalidValueMessage(\"" + sEncodedValue + "\");");
						out.println("addInvalidValueToValueBox(oEditRow, \"" + m_rbsearch.getString("invalid") + " " + sEncodedValue + "\");");						
	    			}	
	    			}
			    }
			
				// The last title and am/pm markers are reset after each criterion, including those
				// that produced several rows.
				sLastCrit=sCrit;
		    	sAmpmMin="";
		    	sAmpmMax="";
		    	}
		else
			{
				out.println("        var oEditRow = addRow();");			    
				out.println("        updateCompBox(oEditRow.firstChild.nextSibling.firstChild);");
				}
			}
		// checkJoins is written once after all rows, on every path that reaches the end of the
		// loop.
		out.println("        checkJoins();");
	}
        catch (Throwable e)
	{
                System.out.println("load previous action on events search error: "+e);
        }
	return 0;
    }

    /**
     * Creates a dynamic event query with one CriteriaByName value taken from the nodeName
     * parameter and returns its id. A rejected query stores its message and returns 0; any other
     * failure returns -1.
     */
    public int eventsForNodeSearch(HttpServletRequest request)
    {
	int queryId=-1;
        try {
	    String sNodeName = request.getParameter("nodeName");

	    String sCriteria = "CriteriaByName";
	    
	    MxQueryClient queryCtrlr = m_loginBean.getQueryClient();

	    CriteriaDataObject oCriteria = 
		(CriteriaDataObject)((CriteriaDataObject)m_CritCoalObjForDBNameMap.get(sCriteria)).clone();
	    oCriteria.clearCriteriaDataValueList();
	    oCriteria.addCriteriaValue(sNodeName);

	    Query newQuery = new Query();
	    newQuery.setQueryType(QueryType.EVENT.toString());
	    newQuery.setDynamic(true);
	    
	    newQuery.addCriteriaObject(oCriteria);
	    
	    try {
		queryId=queryCtrlr.addQuery(newQuery, m_locale);
	    }
	    catch (InvalidQueryException e)
	    {
            System.out.println("save search error: "+e);
	        m_InvalidValueMsg = e.getValue();
	        return 0;
	    }
	}
        catch (Throwable e)
	{
                System.out.println("Output error: "+e);
        }
	return queryId;
    }
    
    /**
     * Saves m_LoadedCriteriaList, filled earlier by loadSearchCriteria, as a named event query
     * owned by the current user. Returns the new id, 0 when the query client rejects it (with the
     * message stored), or -1 on any other failure.
     */
    public int saveSearch(HttpServletRequest request)
    {
		int queryId=-1;
        try {
	    MxQueryClient queryCtrlr = m_loginBean.getQueryClient();

	    Query newQuery = new Query();
	    boolean bPublic=false;
	    
	    String sName = request.getParameter("name");
	    String sCatOpt = request.getParameter("catOpt");
	    String sCategory = request.getParameter("selectedCategory");
	    String sPublic = request.getParameter("public");
	    String sFullCategory = "";
	    String sNewCatName = "";
	    String sTemplate = "";
	    

	    if (sPublic != null && sPublic.equals("on"))
	    {
		bPublic=true;
	    }

	    // An existing public category gives PUBLIC access, an existing personal one
	    // PUBLIC_PRIVATE; a new category takes its access from the "public" checkbox being "on".
	    // Any other catOpt leaves the category empty and access unset.
	    if (sCatOpt.equals("existingPublic"))
	    {
	    	sFullCategory = m_PubCatDBNameForName.get(sCategory).toString();
	    	newQuery.setQueryAccess(QueryAccess.PUBLIC);
	    }
	    else if (sCatOpt.equals("existingPersonal"))
	    {
	    	sFullCategory = m_PersCatDBNameForName.get(sCategory).toString();
	    	newQuery.setQueryAccess(QueryAccess.PUBLIC_PRIVATE);
	    }
	    else if (sCatOpt.equals("new"))
	    {
	    	Collection pubList = m_PubCatDBNameForName.values();

	    	// Get the first template in the public list.
	    	Iterator pubListIter = pubList.iterator();
	    	// The new category is created from the first value of the public category map in its
	    	// iteration order; with no public categories this throws and the method returns -1.
	    	sTemplate = (pubListIter.next()).toString();

	    	sNewCatName = request.getParameter("newCategory");
	    	sFullCategory = queryCtrlr.addCategory(sTemplate, sNewCatName, m_locale, bPublic);
	    	if (bPublic)
	    	{
	    		newQuery.setQueryAccess(QueryAccess.PUBLIC);
	    	}
	    	else
	    	{
	    		newQuery.setQueryAccess(QueryAccess.PUBLIC_PRIVATE);
	    	}
		}
	    newQuery.setName(sName);

	    newQuery.setCategory(sFullCategory);
	    newQuery.setQueryType(QueryType.EVENT.toString());
	    newQuery.setOwner(m_loginBean.getMxUser().getObjectID());
	    
	    // Only each criterion's primitive object is stored in the query.
	    Iterator critIter = this.m_LoadedCriteriaList.iterator();
	    while (critIter.hasNext())
	    {
		newQuery.addCriteriaObject(((CriteriaDataObject)critIter.next()).getPrimitiveObject());
	    }
	    
	    try {
		queryId=queryCtrlr.addQuery(newQuery, m_locale);
	    }
	    catch (InvalidQueryException e)
	    {
            System.out.println("save search error: "+e);
	        m_InvalidValueMsg = e.getValue();
	        return 0;
	    }
	}
        catch (Throwable e)
	{
                System.out.println("save event search error: "+e);
        }
	return queryId;
    }

    /**
     * Renames the saved query and replaces its criteria with the primitive objects from
     * m_LoadedCriteriaList. Returns the id parsed from queryId on success, 0 when the query client
     * rejects the change (message stored), or -1 for a null id or any other failure.
     */
    public int saveEditSearch(String newName, String queryId)
    {
        try {
		if (queryId==null)
		{
	    	return -1;
		}
		int iQueryId=Integer.parseInt(queryId);
	    
	MxQueryClient queryCtrlr = m_loginBean.getQueryClient();

		Query queryToEdit = queryCtrlr.getExpandedQuery(iQueryId);
		queryToEdit.setName(newName);
		List newCriteriaList = new ArrayList();
		Iterator critIter = this.m_LoadedCriteriaList.iterator();
	    	while (critIter.hasNext())
	    	{
	    		newCriteriaList.add(((CriteriaDataObject)critIter.next()).getPrimitiveObject());
	    	}
		queryToEdit.setCriteriaList(newCriteriaList);

	    try {
	    	queryCtrlr.modifyQuery(queryToEdit, m_locale);
	    }
	    catch (InvalidQueryException e)
	    {
            System.out.println("save search error: "+e);
	        m_InvalidValueMsg = e.getValue();
	        return 0;
	    }
    	}
    	catch (Throwable e)
	{
    		System.out.println("save edit search error: "+e);
    		return -1;
    	}
    	
    	return Integer.parseInt(queryId);
    }

	/**
	 * Saves a hidden event query holding the event criteria followed by the system criteria of an
	 * action-on-events search; both lists must have been loaded, otherwise the failure is printed
	 * and -1 is returned. A rejected query stores its message and returns 0.
	 */
	public int saveActionOnEventsSearch()
    {
	int queryId=-1;
        try {
	    MxQueryClient queryCtrlr = m_loginBean.getQueryClient(); 

	    Query newQuery = new Query();
	    newQuery.setQueryType(QueryType.EVENT.toString());

			newQuery.setHidden(true);

			Iterator critIter = m_ActOnEvtEventCriteriaList.iterator();
	    	while (critIter.hasNext())
	    	{
	    		newQuery.addCriteriaObject(((CriteriaDataObject)critIter.next()).getPrimitiveObject());
	    	}
	    	critIter = m_ActOnEvtSystemCriteriaList.iterator();
	    	while (critIter.hasNext())
	    	{
	    		newQuery.addCriteriaObject(((CriteriaDataObject)critIter.next()).getPrimitiveObject());
	    	}	    

	    try {
			queryId=queryCtrlr.addQuery(newQuery, m_locale);
	    }
	    catch (InvalidQueryException e)
	    {
            System.out.println("save search error: "+e);
	        m_InvalidValueMsg = e.getValue();
	        return 0;
	    }
		}
        catch (Throwable e)
		{
                System.out.println("Save Action on Events search error: "+e);
        }
		return queryId;
	    }
	    
	/**
	 * Replaces the saved query's criteria with the event then system action-on-events criteria.
	 * Returns the parsed id on success, -1 for a null id, 0 on rejection; other failures return
	 * the parsed id, or 0 if parsing itself failed.
	 */
	public int saveActionOnEventsSearch(String queryId)
	{
	int iQueryId=0;
		try {
			if (queryId==null)
			{
				return -1;
	}
			iQueryId=Integer.parseInt(queryId);
		
	MxQueryClient queryCtrlr = m_loginBean.getQueryClient(); 

			Query queryToEdit = queryCtrlr.getExpandedQuery(iQueryId);
	List newCriteriaList = new ArrayList();
	Iterator critIter = m_ActOnEvtEventCriteriaList.iterator();
		while (critIter.hasNext())
		{
			newCriteriaList.add(((CriteriaDataObject)critIter.next()).getPrimitiveObject());
		}
		critIter = m_ActOnEvtSystemCriteriaList.iterator();
		while (critIter.hasNext())
		{
			newCriteriaList.add(((CriteriaDataObject)critIter.next()).getPrimitiveObject());
			}
					
			queryToEdit.setCriteriaList(newCriteriaList);
						
			try {
				queryCtrlr.modifyQuery(queryToEdit, m_locale);
			}
			catch (InvalidQueryException e)
			{
	            System.out.println("save search error: "+e);
		        m_InvalidValueMsg = e.getValue();
		        return 0;
			}
		}
		catch (Throwable e)
		{
			System.out.println("Edit Action on Events search error: "+e);
		}
		return iQueryId;
	}

    /**
     * Runs m_LoadedCriteriaList as an unnamed dynamic event query and returns its id, 0 on
     * rejection with the message stored, or -1 on any other failure.
     */
    public int runSearch()
    {
	int queryId=-1;
	int iCritNo=0;
        try {
	    MxQueryClient queryCtrlr = m_loginBean.getQueryClient(); 

	    Query newQuery = new Query();
	    newQuery.setQueryType(QueryType.EVENT.toString());
	    newQuery.setDynamic(true);

	    Iterator critIter = m_LoadedCriteriaList.iterator();
	    while (critIter.hasNext())
	    {
		newQuery.addCriteriaObject(((CriteriaDataObject)critIter.next()).getPrimitiveObject());
	    }
	    
	    try {
		queryId=queryCtrlr.addQuery(newQuery, m_locale);
	    }
	    catch (InvalidQueryException e)
	    {
            System.out.println("save search error: "+e);
	        m_InvalidValueMsg = e.getValue();
	        return 0;
	    }	    
	}
        catch (Throwable e)
	{
                System.out.println("Run now error: "+e);
        }      
	return queryId;
    }
}
