/*
 * Drives a device-search web page from the server side. init asks the query client for the device
 * criteria, splits them by input type and by whether they are hierarchical, and caches lists, maps
 * and HTML fragments in the fields. The dump and loadScriptFunctions methods then write select
 * boxes and JavaScript functions that switch the criteria, comparator and value boxes of each
 * browser row. On submit, loadSearchCriteria or loadBasicSearchCriteria rebuilds criteria objects
 * from the posted fields into m_LoadedCriteriaList. The save and run methods turn that list into a
 * Query for the query client, while loadSearch writes script that refills rows from a stored
 * query. Most methods catch every Throwable, print it and return a default, so the call order
 * (init, then a load method, then a save or run) matters.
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
import com.hp.mx.portal.core.MxObj;
import com.hp.mx.portal.core.MxObjSelections;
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

public class MxSystemSearchUI
{

  /**
   * Parallel to m_InitCriteriaNameList: both are filled in the same loop, so index i names the
   * same criterion in each. That index is the option value of the criteria box and the case label
   * in the generated switch statements.
   */
  protected List m_InitCriteriaDBNameList;
  protected List m_InitCriteriaNameList;
  /**
   * Comparator labels of CriteriaByName, used for the comparator box of the first row drawn by
   * dumpInitCompListBox.
   */
  protected List m_InitCompNameList;
  /**
   * Selectable values of CriteriaByName, taken from the non-coalesced object; dumpInitValueListBox
   * writes them after an "any" entry at index 0.
   */
  protected List m_InitValueNameList;
  /**
   * Labels of every operation mode whose text flag is set; the generated updateValueBox shows a
   * text input for any of these comparators, whatever the criterion.
   */
  protected List m_StringComparatorList;
  /**
   * DB names of criteria with TEXT input type. getComparatorsForCriteria adds to it only when the
   * name is absent, so repeated calls add no duplicates.
   */
  protected List m_TextCriteriaList;
  /**
   * DB names of criteria with NUMERIC input type, kept free of duplicates in the same way as the
   * text list.
   */
  protected List m_NumericCriteriaList;
  /**
   * Labels of the modes with ID 17 or 18; for the time criterion, the generated script shows
   * DaysValHTML when one of these is chosen.
   */
  protected List m_DaysComparatorList;

  /**
   * Label of the mode with ID 16; the generated script compares the chosen comparator with it to
   * pick the range inputs for IP, time and numeric criteria.
   */
  protected String m_betweenMode;
  protected String m_containsMode;
  /**
   * Label of the mode with ID 1, used as the localized form of "is not" and as the second option
   * of the include box.
   */
  protected String m_isNotMode;
  /**
   * Set only when a criterion with that DB name comes back from the server; otherwise it stays
   * null and loadFromBasicSearch writes "null" into the script.
   */
  protected String m_CommonAttrsCriteria;
  protected String m_SystemNameCriteria;
  protected String m_IPRangeComparator = "";
  /**
   * DB name of the criterion with IP_ADDRESS input. If several have that type, the last one
   * classified wins; with none, the empty string makes the generated test match no option id.
   */
  protected String m_IPCriteria = "";
  /**
   * DB name of the criterion with TIME input, found the same way as the IP criterion;
   * loadSearchCriteria and loadSearch convert its values between date text and milliseconds.
   */
  protected String m_TimeCriteria = "";
  /**
   * Holds the value from the last InvalidQueryException raised by a save or run, until
   * clearExceptionMsg resets it.
   */
  protected String m_InvalidValueMsg;

  /**
   * Coalesced criteria objects by DB name. They supply comparators and hierarchy data, and they
   * are the templates that loadSearchCriteria and saveNodeListSearch clone, so the cached objects
   * themselves are not given values.
   */
  protected Map m_CritCoalObjForDBNameMap;
  /**
   * Non-coalesced criteria objects by DB name; getValuesForCriteria reads their selection maps to
   * list the values a criterion offers.
   */
  protected Map m_CritObjForDBNameMap;
  /**
   * Reverse of m_CritDBNameForNameMap; loadSearch uses it to turn a stored criterion's DB name
   * back into the display name the criteria box shows.
   */
  protected Map m_CritNameForDBNameMap;
  /**
   * Display name to DB name, as returned by getCriteriaTitleTable. Its key order sets the order of
   * the criteria box and therefore the index of each criterion.
   */
  protected Map m_CritDBNameForNameMap;
  /**
   * Mode label to OperationMode for the user's locale; posted comparator and include labels are
   * looked up here to get back the mode objects.
   */
  protected Map m_CompObjForName;

  /**
   * Public category display name to DB name; saveSearch resolves the posted category name through
   * it, and the first value serves as the template for a new category.
   */
  protected Map m_PubCatDBNameForName;
  protected Map m_PersCatDBNameForName;
  /**
   * Hierarchical criterion DB name to its list of level labels. Its key set is the set of criteria
   * that the generated script treats as hierarchical.
   */
  protected Map m_LevelLabelForHierCritName = new HashMap();
  /**
   * Hierarchical criterion DB name to the option HTML of its top-level select, starting with a
   * prompt option.
   */
  protected Map m_OptHTMLForHierCritName = new HashMap();
  /**
   * Only non-SW hierarchical criteria get an entry: the comparator labels under which the
   * criterion stays hierarchical. loadSearch also uses the presence of a key to force a flat row.
   */
  protected Map m_ActiveCompForHierCritName = new HashMap();
  /**
   * SW tag id to comparator select HTML. Each value already carries its surrounding double quotes,
   * so the generated updateSWFWCompBox can paste it after "innerHTML = " as a JavaScript string.
   */
  protected Map m_SWFWCompHTMLForTagId = new HashMap();

  /**
   * Recomputed whenever the CriteriaBySWComponent comparators are built: false when its top-level
   * selection map is empty, in which case the top select offers the "selectVC" prompt.
   */
  protected boolean m_isVCRepositoryConnected = true;
  
  /**
   * Kept as an object rather than a label because loadSearchCriteria uses it as the comparator
   * when the posted comparator is "none"; elsewhere its getLabel text is used.
   */
  protected OperationMode m_isMode;  

  protected java.util.Locale m_locale;
  protected ResourceBundle m_rbsearch;
  protected MxLoginBean m_loginBean;
  /**
   * Number of criteria in the criteria box; it bounds the case labels generated in updateCompBox
   * and updateValueBox.
   */
  protected int m_NoOfCriteria;
  /**
   * One criteria object per group of merged rows, filled by loadSearchCriteria or
   * loadBasicSearchCriteria and read by saveSearch, saveEditSearch and runSearch.
   */
  protected List m_LoadedCriteriaList;
  /**
   * These date and time strings are computed once by setDatesAndTimes during init and do not
   * change later in the session.
   */
  protected String m_todaysDate = "";
  protected String m_tomorrowsDate = "";
  protected String m_currentTime = "";
  protected String m_ampmHTML = "";
  protected String m_timeZoneString = "";
  protected TimeZone m_timeZone;

  /**
   * AM_ID and PM_ID are passed to the page's setRowValues to select the AM/PM box of a loaded time
   * value.
   */
  public static final String AM_ID = "am";
  public static final String PM_ID = "pm";
  /**
   * When the posted include field equals this id, a time value is kept as typed instead of being
   * parsed into milliseconds.
   */
  public static final String DAYS_ID = "days";

  public int getNoOfCriteria() { return m_NoOfCriteria; }
  public String getTodaysDate() { return m_todaysDate; }
  public String getTomorrowsDate() { return m_tomorrowsDate; }
  public String getCurrentTime() { return m_currentTime; }
  public String getAmPmHTML() { return m_ampmHTML; }
  public String getTimeZone() { return m_timeZoneString; }
  public String getInvalidValueErrMsg() { return m_InvalidValueMsg; }
  public boolean getIsVCConnected() { return m_isVCRepositoryConnected; }

  /**
   * Initializes the system search UI..
   *   
   */  
  public void init( MxLoginBean loginBean, ResourceBundle rbsearch, int filtered )
  {
    // Locale and time zone must be set before setDatesAndTimes. loadCriteriaLists must fill the
    // criteria maps before loadInitCompAndValueLists looks up CriteriaByName in them, and the
    // count is taken last so it matches the criteria the server returned. filtered is 0 for the
    // full criteria list; any other value selects the filtered list.
    m_locale = loginBean.getLocale();
    m_timeZone = loginBean.getTimeZone();
    m_loginBean = loginBean;
    m_rbsearch = rbsearch;
    setDatesAndTimes();
    loadCriteriaLists(filtered);
    loadInitCompAndValueLists();
    loadCategoryMaps();
    m_NoOfCriteria = m_InitCriteriaNameList.size();
  }

  /**
   * Initializes the system search UI. For use when only the public and
   * private category select boxes are required.
   *   
   */
  public void init( MxLoginBean loginBean )
  {
    // Only the locale and login bean are set here; the time zone, criteria maps and category maps
    // stay unset, so loadCategoryMaps must be called before the category dump methods, which
    // otherwise hit a null map and only log an error.
    m_locale = loginBean.getLocale();
    m_loginBean = loginBean;
  }

  /**
   * Checks if the current session user has public list privileges.
   *   
   */
  public boolean hasPublicPrivilege()
  {
    // Any failure while reading the user's privileges, such as a missing user object, is printed
    // and answered as false, so the caller sees no public-list privilege rather than an exception.
    boolean hasPriv = false;
    try
    {
      hasPriv = m_loginBean.getMxUser().getPrivilege().hasPrivilege( MxSubjectPrivilege.PUBLIC_LIST_MODIFICATION_PRIVILEGE );
    }
    catch (Throwable e )
    {
      System.out.println("privilege error: " + e);
    }
    return hasPriv;
  }

  /**
   * Resets the exception error message. 
   *   
   */  
  public void clearExceptionMsg()
  {
    m_InvalidValueMsg = null;
  }

  /**
   * Sets the date transient members. 
   *   
   */
  private void setDatesAndTimes()
  {
    // MxDateAndTime formats the current moment in the user's locale and zone. The AM/PM select is
    // built only when that locale uses a 12-hour clock, with the current half of the day
    // preselected; otherwise m_ampmHTML stays empty.
    MxDateAndTime dateTime = new MxDateAndTime(m_locale, m_timeZone);
    if ( dateTime.getUseAMPM() )
    {
      if (dateTime.getIsTimeAM() )
        m_ampmHTML = "&nbsp;<select name='ampm' id='ampm' onChange='clearWorkSpace()'><option SELECTED>AM</option><option>PM</option></select>";
      else
        m_ampmHTML = "&nbsp;<select name='ampm' id='ampm' onChange='clearWorkSpace()'><option>AM</option><option SELECTED>PM</option></select>";
    }
    m_todaysDate = dateTime.getDateString();
    m_currentTime = dateTime.getTimeString();
    m_timeZoneString = dateTime.getTimeZoneString();
    // The Calendar is created with the locale only, so it uses the JVM default time zone. Adding
    // one DATE rolls month and year over as needed, e.g. the 31st of December becomes the 1st of
    // January, and the same formatter then renders it.
    Calendar cal = Calendar.getInstance(m_locale);
    cal.add(Calendar.DATE, 1);
    Date date = cal.getTime();
    dateTime.setDate(date);
    m_tomorrowsDate = dateTime.getDateString();
  }

  /**
   * Checks a given name against the available list names.
   * 
   * @param listName      Name to check
   *   
   * @return boolean      True if the name is not used, false otherwise
   */
  public boolean isListNameUnique( String listName )
  {
    try
    {
      // Uniqueness is inferred from whether getQuery throws: a normal return means a query with
      // that name exists, and any Throwable, including a failure to reach the query client, is
      // read as the name being free.
      MxQueryClient queryCtrlr = m_loginBean.getQueryClient();
      queryCtrlr.getQuery( listName );
    }
    catch (Throwable e )
    {
      return true;
    }
    return false;
  }

  /**
   * Checks a given name against the available categories.
   * 
   * @param folderName    Name to check.
   *   
   * @return boolean      True if the name is not used, false otherwise 
   */
  public boolean isFolderNameUnique( String folderName )
  {
    try
    {
      // The category maps are reloaded first, so categories created since init are counted. A name
      // present in either the public or the personal map is taken, and any error is answered as
      // not unique.
      loadCategoryMaps();
      if ( m_PubCatDBNameForName.containsKey(folderName) || m_PersCatDBNameForName.containsKey(folderName) )
        return false;
      else
        return true;
    }
    catch (Throwable e )
    {
      System.out.println("check folder name dup error: " + e);
      return false;
    }
  }

  /**
   * Writes the necessary scripts for use by the search criteria interface.
   * 
   * @param out     JspWriter to write to.
   */
  public void loadScriptFunctions( JspWriter out )
  {
    try
    {
      // Writes plain JavaScript text in page order. isExclusion compares against fixed English
      // comparator strings, not the localized mode labels. The later functions call browser
      // helpers such as clearWorkSpace, checkJoins and getNextSubSelect by name, so those names
      // must exist on the page.
      out.println( "function isExclusion(sComp)" );
      out.println( "{" );
      out.println( "    " + "if (sComp == \"" + "is not" + "\"" );
      out.println( "        " + "|| sComp == \"" + "does not contain" + "\"" );
      out.println( "        " + "|| sComp == \"" + "does not end with" + "\"" );
      out.println( "        " + "|| sComp == \"" + "not equals" + "\"" );
      out.println( "        " + "|| sComp == \"" + "is not equal to" + "\"" );
      out.println( "        " + "|| sComp == \"" + "does not start with" + "\"" );
      out.println( "        )" );
      out.println( "        " + "return true;" );
      out.println( "    " + "else" );
      out.println( "        " + "return false;" );
      out.println( "}" );
      out.println( "" );
      // getHierCritHTML gets one if block per hierarchical criterion, each returning that
      // criterion's table HTML inside a JavaScript string. That is why the HTML uses single
      // quotes, and why Java "\\\"" is used: it emits \" so that a literal double quote reaches
      // the HTML attribute.
      out.println( "function getHierCritHTML(sCriteriaName)" );
      out.println( "{" );
      Iterator hierIter = m_LevelLabelForHierCritName.keySet().iterator();
      String sNextHierCrit = "";
      out.println( "    var returnHTML = \"\";" );
      while ( hierIter.hasNext() )
      {
        sNextHierCrit = hierIter.next().toString();
        out.println( "    if (sCriteriaName == \"" + sNextHierCrit + "\")" );
        out.println( "    {" );
        out.println( "        returnHTML =  " + "\"" + getSubHierCritHTML(sNextHierCrit) + "\";" );
        out.println( "    }" );
      }
      out.println( "    return returnHTML;" );
      out.println( "}" );
      out.println( "" );
      // getHierCritValHTML returns a select holding a criterion's top-level options. The long
      // parentNode chains in its onChange handler depend on the exact table nesting the page
      // builds around the value cell.
      out.println( "function getHierCritValHTML(sCriteriaName, oValSpan)" );
      out.println( "{" );
      hierIter = m_LevelLabelForHierCritName.keySet().iterator();
      sNextHierCrit = "";
      out.println( "    var returnHTML = \"\";" );
      while ( hierIter.hasNext() )
      {
        sNextHierCrit = hierIter.next().toString();
        out.println( "    if (sCriteriaName == \"" + sNextHierCrit + "\")" );
        out.println( "    {" );
        out.print( "        returnHTML =  " + "\"" );
        out.print( "<select style='width:200px' onChange='getNextSubSelect(this.parentNode.parentNode.parentNode.parentNode.parentNode.parentNode.previousSibling, " +
                                                        "this.options[this.selectedIndex].id, " +
                                                        "this.parentNode.parentNode.parentNode.nextSibling.lastChild.firstChild, " +
                                                        "\\\"true\\\", \\\"systems\\\", "+
                                                        "\\\"\\\")' " +
                              "onMouseOver='autoSizeBox(this)' onBlur='fixSizeBox(this)'>" );
        out.println(m_OptHTMLForHierCritName.get(sNextHierCrit) + "</select>\";" );
        out.println( "    }" );
      }
      out.println( "    return returnHTML;" );
      out.println( "}" );
      out.println( "" );
      out.println( "function updateSubCritValBox(oCritBox, oCompBox)" );
      out.println( "{" );
      out.println( "    var oRow = oCritBox.parentNode.parentNode;" );
      out.println( "    var oNewRow;" );
      out.println( "    var sCritSelection = oCritBox.options[oCritBox.selectedIndex].id;" );
      out.println( "    var sCriteria = oCritBox.options[oCritBox.selectedIndex].text;" );
      out.println( "    var sCompSelection = oCompBox.options[oCompBox.selectedIndex].text;" );
      out.println( "    var oValSpan = oCompBox.nextSibling;" );
      out.println( "    var oValBox;" );
      out.println( "" );
      out.println( "    clearWorkSpace();" );
      out.println( "" );
      out.println( "    if (oValSpan != null)" );
      out.println( "        oValBox = getFirstChildOfType(oCompBox.nextSibling, 'SELECT');" );
      out.println( "    else" );
      out.println( "        oValBox = oCompBox.parentNode.nextSibling.firstChild;" );
      out.println( "" );

      
      // Builds one condition out of every (criterion, comparator) pair that keeps a criterion
      // hierarchical. Example: if criterion X has active modes A and B, the output is if
      // ((sCritSelection == "X" && sCompSelection == "A") || (sCritSelection == "X" &&
      // sCompSelection == "B")).
      hierIter = m_LevelLabelForHierCritName.keySet().iterator();
      boolean bFirst = true;
      String sCurrHierCrit = "";
      while ( hierIter.hasNext() )
      {
        sCurrHierCrit = hierIter.next().toString();
        List activeModeList = (List) m_ActiveCompForHierCritName.get(sCurrHierCrit);
        if (activeModeList != null)
        {
          if (!bFirst)
            out.print( " || " );
          else
          {
            bFirst = false;
            out.print("    if (" );
          }
          Iterator compIter = activeModeList.iterator();
          boolean anotherFirst = true;
          while ( compIter.hasNext() )
          {
            if ( !anotherFirst )
              out.print( " || " );
            else
              anotherFirst = false;
            
            out.print( "(sCritSelection == \"" + sCurrHierCrit + "\" && " );
            out.print( "sCompSelection == \"" + compIter.next() + "\")" );
          }

        }
      }
      // When no criterion contributed a pair, "if (false)" keeps the emitted function
      // syntactically valid and its hierarchical branch unreachable.
      if (!bFirst)
        out.println( ")" );
      else
        out.println( "if (false)" );
      out.println( "    {" );
      out.println( "        if (oRow.id != \"hierCritRow\")" );
      out.println( "        {" );
      out.println( "            oNewRow = convertToHierarchicalDisplay(oRow, sCritSelection, sCriteria, \"false\");" );
      out.println( "        }" );
      out.println( "        checkJoins()" );
      out.println( "        return;" );
      out.println( "    }" );
      out.println( "    else if (oValBox != null && oRow.id == \"hierCritRow\")" );
      out.println( "    {" );
      out.println( "        oNewRow = convertToNonHierarchicalDisplay(oRow, sCritSelection, sCriteria, \"true\");" );
      out.println( "    }" );
      out.println( "    checkJoins();" );
      out.println( "    return oNewRow;" );
      out.println( "}" );
      out.println( "" );
      out.println( "function updateSWFWCompBox(oCritBox, sTagId, oNextSpan, isSimple, sType, sSetTag)" );
      out.println( "{" );
      // With no SW tags the emitted function body is empty. Otherwise the first key is taken
      // before the loop so that it opens an if and each later key adds an else if; the isEmpty
      // check guarantees that first next() call has an element.
      if ( !m_SWFWCompHTMLForTagId.isEmpty() )
      {
        out.println( "    var oHierTableBody = oCritBox.nextSibling.firstChild.firstChild;" );
        out.println( "    var oCompRow = oHierTableBody.firstChild.nextSibling.nextSibling.nextSibling.nextSibling;" );
        out.println( "    var oCompSpan = oCompRow.firstChild.nextSibling.firstChild;" );
        Iterator compIter = m_SWFWCompHTMLForTagId.keySet().iterator();
        Object oComp = compIter.next();
        out.println( "    if (sTagId == \"" + oComp + "\")" );
        out.println( "        oCompSpan.innerHTML = " + m_SWFWCompHTMLForTagId.get(oComp) + ";" );
        while ( compIter.hasNext() )
        {
          oComp = compIter.next();
          out.println( "    else if (sTagId == \"" + oComp + "\")" );
          out.println( "        oCompSpan.innerHTML = " + m_SWFWCompHTMLForTagId.get(oComp) + ";" );
        }
        out.println( "    getNextSubSelect(oCritBox, sTagId, oNextSpan, isSimple, sType, sSetTag);" );
      }
      out.println( "}" );
      out.println( "" );
      out.println( "function updateCompBox(oCritBox)" );
      out.println( "{" );
      out.println( "    checkJoins();" );
      out.println( "    clearWorkSpace();" );
      out.println( "" );
      out.println( "    var selectedCriteria = oCritBox.value;" );
      out.println( "    var sCriteria = oCritBox.options[oCritBox.selectedIndex].text;" );
      out.println( "    var sCritSelection = oCritBox.options[oCritBox.selectedIndex].id;" );
      out.println( "    var oRow = oCritBox.parentNode.parentNode;" );
      out.println( "    var isSWFW = \"\";" );
      out.println( "" );
      out.println( "    if (sCritSelection == \"CriteriaBySWComponent\")" );
      out.println( "    {" );
      out.println( "        checkVCStatus();" );
      out.println( "        isSWFW = \"true\";" );
      out.println( "    }" );
      out.println( "    else isSWFW = \"false\";" );
      out.println( "" );

      // Emits a list of alternatives, one per hierarchical criterion. For keys A and B the output
      // is (sCritSelection == "A" || sCritSelection == "B"). With no keys, the extra quote yields
      // sCritSelection == "", which no option id matches.
      hierIter = m_LevelLabelForHierCritName.keySet().iterator();
      bFirst = true;
      out.print( "    if ((oRow.id != \"hierCritRow\") && (sCritSelection == " );
      while ( hierIter.hasNext() )
      {
        if (!bFirst)
          out.print( "\" || sCritSelection == " );
        else
          bFirst = false;
        out.print("\"" + hierIter.next().toString());
      }
      if ( bFirst )
        out.print( "\"" );
      out.println( "\"))" );
      out.println( "    {" );
      out.println( "        return convertToHierarchicalDisplay(oRow, sCritSelection, sCriteria, isSWFW);" );
      out.println( "    }" );

      // The same list is written again for rows that are already hierarchical: the sub-criteria
      // HTML is rebuilt in place, and the row id records whether the row is the SW kind or the
      // plain kind.
      hierIter = m_LevelLabelForHierCritName.keySet().iterator();
      bFirst = true;
      out.print( "    else if (((oRow.id == \"hierCritRow\") || (oRow.id == \"SWFWCritRow\")) && (sCritSelection == " );
      while ( hierIter.hasNext() )
      {
        if (!bFirst)
          out.print( "\" || sCritSelection == " );
        else
          bFirst = false;
        out.print("\"" + hierIter.next().toString());
      }
      if ( bFirst )
        out.print( "\"" );
      out.println( "\"))" );
      out.println( "    {" );
      out.println( "        if (sCritSelection == \"CriteriaBySWComponent\") oRow.id = \"SWFWCritRow\";" );
      out.println( "        else oRow.id = \"hierCritRow\";" );
      out.println( "        oCritBox.nextSibling.innerHTML = getHierCritHTML(sCritSelection);" );
      out.println( "        resizeFrame(50);" );
      out.println( "        return oRow;" );
      out.println( "    }" );
      // A hierarchical row whose new selection is not hierarchical is turned back into the flat
      // three-box form before any comparator options are added.
      hierIter = m_LevelLabelForHierCritName.keySet().iterator();
      bFirst = true;
      out.print( "    else if (((oRow.id == \"hierCritRow\") || (oRow.id == \"SWFWCritRow\")) && !(sCritSelection == " );
      while ( hierIter.hasNext() )
      {
        if (!bFirst)
          out.print( "\" || sCritSelection == " );
        else
          bFirst = false;
        out.print("\"" + hierIter.next().toString());
      }
      if ( bFirst )
        out.print( "\"" );
      out.println( "\"))" );
      out.println( "    {" );
      out.println( "        return convertToNonHierarchicalDisplay(oRow, sCritSelection, sCriteria, \"false\");" );
      out.println( "    }" );
      out.println( "    // Get the comparison selection box cell for this criteria selection box" );
      out.println( "    oCompCell = oCritBox.parentNode.nextSibling;" );
      out.println( "    oCompCell.innerHTML = \"<select name='comparator' id='comparator' onChange='updateValueBox(this, false)'></select>\";" );
      out.println( "" );
      out.println( "    // Create a new selection box" );
      out.println( "    oCompBox = oCompCell.firstChild;" );
      out.println( "" );
      out.println( "    switch(selectedCriteria)" );
      out.println( "    {" );
      // The switch value is the criteria option's value, i.e. index i in m_InitCriteriaDBNameList,
      // which dumpInitCriteriaListBox writes from the same list order. getComparatorsForCriteria
      // runs again for each criterion, which also repeats its classification side effects; the
      // comparator options are numbered from 0.
      for ( int i = 0; i < m_NoOfCriteria; i++ )
      {
        out.println( "        case \"" + i + "\":" );
        out.println( "        {" );
        String currCrit = m_InitCriteriaDBNameList.get(i).toString();
        List compList = getComparatorsForCriteria(currCrit);
        Iterator valIter = compList.iterator();
        out.println( "         // Add options for the comparison selection box" );
        int j = 0;
        while( valIter.hasNext() )
        {
          out.println( "         oOption = document.createElement(\"OPTION\");" );
          out.println( "         oOption.text = \"" + valIter.next() + "\";" );
          out.println( "         oOption.value = \"" + j + "\";" );
          out.println( "         oCompBox.options.add(oOption);" );
          out.println( "" );
          j++;
        }
        out.println( "          break;" );
        out.println( "        }" );
      }
      out.println( "        default: " );
      out.println( "            ;" );
      out.println( "    }" );
      out.println( "" );
      out.println( "    updateCurrentWidth();" );
      out.println( "    updateValueBox(oCompBox, true);" );
      out.println( "    return oRow;" );
      out.println( "}" );
      out.println( "" );
      out.println( "function updateValueBox(oCompSelect, bRefresh)" );
      out.println( "{" );
      out.println( "    checkJoins();" );
      out.println( "    clearWorkSpace();" );
      out.println( "" );
      out.println( "    // Get the comparison selection box cell for this criteria selection box" );
      out.println( "    var oValCell = oCompSelect.parentNode.nextSibling;" );
      out.println( "    // Get the criteria selection box for this comparator box" );
      out.println( "    var oCritBox = oCompSelect.parentNode.previousSibling.firstChild;" );
      out.println( "" );
      out.println( "    // Set the value input box to the correct html based on the criteria or comparison" );
      out.println( "    var sCritSelection = oCritBox.options[oCritBox.selectedIndex].id;" );
      out.println( "    var sCompSelection = oCompSelect.options[oCompSelect.selectedIndex].text;" );
      // IP and time criteria are matched against the single DB name remembered for each. A
      // "between" comparator gets the range HTML, and any other comparator gets the single-value
      // HTML.
      out.println( "    if (sCritSelection == \"" + m_IPCriteria + "\" )" );
      out.println( "    {" );
      out.println( "         if (sCompSelection == \"" + m_betweenMode + "\")" );
      out.println( "             oValCell.innerHTML = IPRangeValHTML;" );
      out.println( "         else" );
      out.println( "             oValCell.innerHTML = IPValHTML;" );
      out.println( "    }" );
      out.println( "    else if (sCritSelection == \"" + m_TimeCriteria + "\")" );
      out.println( "    {" );
      out.println( "         if (sCompSelection == \"" + m_betweenMode + "\")" );
      out.println( "             oValCell.innerHTML = TimeRangeValHTML;" );
      out.println( "         else" );
      out.println( "             oValCell.innerHTML = TimeValHTML;" );
      // This if follows the between/else choice inside the time branch, so for a comparator in the
      // days list DaysValHTML replaces the time HTML just assigned.
      out.print( "        if (sCompSelection == " );
      Iterator textIter = this.m_DaysComparatorList.iterator();
      bFirst = true;
      while ( textIter.hasNext() )
      {
        if (!bFirst)
          out.print( "\" || sCompSelection == " );
        else
          bFirst = false;
        out.print("\"" + textIter.next().toString());
      }
      if ( bFirst )
        out.print( "\"" );
      out.println( "\")" );
      out.println( "             oValCell.innerHTML = DaysValHTML;" );
      out.println( "    }" );
      // Built like the criteria list in updateCompBox: text criteria always get the string input,
      // and numeric criteria get a single or range input depending on the between comparator.
      out.print( "    else if (sCritSelection == " );
      textIter = this.m_TextCriteriaList.iterator();
      bFirst = true;
      while ( textIter.hasNext() )
      {
        if (!bFirst)
          out.print( "\" || sCritSelection == " );
        else
          bFirst = false;
        out.print("\"" + textIter.next().toString());
      }
      if ( bFirst )
        out.print( "\"" );
      out.println( "\")" );
      out.println( "         oValCell.innerHTML = StringValHTML;" );
      out.print( "    else if (sCritSelection == " );
      textIter = this.m_NumericCriteriaList.iterator();
      bFirst = true;
      while ( textIter.hasNext() )
      {
        if (!bFirst)
          out.print( "\" || sCritSelection == " );
        else
          bFirst = false;
        out.print("\"" + textIter.next().toString());
      }
      if ( bFirst )
        out.print( "\"" );
      out.println( "\")" );
      out.println( "    {" );
      out.println( "         if (sCompSelection == \"" + this.m_betweenMode + "\")" );
      out.println( "             oValCell.innerHTML = NumericRangeValHTML;" );
      out.println( "         else" );
      out.println( "             oValCell.innerHTML = NumericValHTML;" );
      out.println( "    }" );
      // Any comparator with the text flag gets the string input even when the criterion itself
      // offers a select list; this check runs only after the criterion-type checks have failed.
      out.print( "    else if (sCompSelection == " );
      textIter = this.m_StringComparatorList.iterator();
      bFirst = true;
      while ( textIter.hasNext() )
      {
        if (!bFirst)
          out.print( "\" || sCompSelection == " );
        else
          bFirst = false;
        out.print("\"" + textIter.next().toString());
      }
      if ( bFirst )
        out.print( "\"" );
      out.println( "\")" );
      out.println( "         oValCell.innerHTML = StringValHTML;" );
      // A value select is rebuilt only when the cell has none or the caller asks for a refresh.
      // Switching between two select-type comparators therefore keeps the user's chosen value.
      out.println( "    else if (getFirstChildOfType(oValCell, \"SELECT\") == null || bRefresh == true)" );
      out.println( "    {" );
      out.println( "        oValCell.innerHTML = SelectHTML;" );
      out.println( "" );
      out.println( "        // Create a new selection box" );
      out.println( "        oValBox = oValCell.firstChild;" );
      out.println( "" );
      out.println( "        // Add options for the comparison selection box" );
      out.println( "        var selectedCriteria = oCritBox.value;" );
      out.println( "        switch(selectedCriteria)" );
      out.println( "        {" );
      // Value options are generated per criterion index. CriteriaByName first gets the localized
      // "any" at value 0, which shifts its real values to start at 1, matching
      // dumpInitValueListBox. Values are escaped with encodeJScriptSafeEntities because they land
      // inside JavaScript string literals.
      for ( int i = 0; i < m_NoOfCriteria; i++ )
      {
        out.println( "        case \"" + i + "\":" );
        out.println( "        {" );
        String currCrit = m_InitCriteriaDBNameList.get(i).toString();
        Collection valueList = getValuesForCriteria(currCrit);
        Iterator valIter = valueList.iterator();
        out.println( "         // Add options for the value selection box" );
        int j = 0;
        if ( currCrit.equals("CriteriaByName") )
        {
          out.println( "         oOption = document.createElement(\"OPTION\");" );
          out.println( "         oOption.text = \"" + m_rbsearch.getString("any") + "\";" );
          out.println( "         oOption.value = \"" + j + "\";" );
          out.println( "         oValBox.options.add(oOption);" );
          out.println( "" );
          j++;
        }
        while( valIter.hasNext() )
        {
          String encodedValue = MxHtmlUtil.encodeJScriptSafeEntities(valIter.next().toString());
          out.println( "         oOption = document.createElement(\"OPTION\");" );
          out.println( "         oOption.text = \"" + encodedValue + "\";" );
          out.println( "         oOption.value = \"" + j + "\";" );
          out.println( "         oValBox.options.add(oOption);" );
          out.println( "" );
          j++;
        }
        out.println( "              break;" );
        out.println( "        }" );
      }
      out.println( "        default: " );
      out.println( "            ;" );
      out.println( "    }" );
      out.println( "  } " );
      out.println( "  checkIsNotAll(oCritBox, oCompSelect, oValCell, \"true\");" );
      out.println( "  updateCurrentWidth();" );
      out.println( "}" );
      out.println( "" );
      out.println( "function checkIsNotAll(oCritBox, oCompBox, oValCell, fromComp)" );
      out.println( "{" );
      out.println( "    var sCrit = oCritBox.options[oCritBox.selectedIndex].id;" );
      out.println( "    var sComp = oCompBox.options[oCompBox.selectedIndex].text;" );
      out.println( "    var oValBox = getFirstChildOfType(oValCell, \"SELECT\");" );
      out.println( "" );
      out.println( "    clearWorkSpace();" );
      out.println( "" );
      // For CriteriaByName with the ID-1 comparator, the "any" entry at index 0 is moved off to
      // index 1. With the ID-0 comparator the selection returns to "any", but only when the call
      // comes from a comparator change.
      out.println( "    if (sCrit == \"CriteriaByName\" && sComp == \"" + m_isNotMode + "\" && oValBox != null)" );
      out.println( "    {" );
      out.println( "        if (oValBox.options[0].selected == true)" );
      out.println( "            oValBox.options[1].selected = true;" );
      out.println( "    }" );
      out.println( "    else if (sCrit == \"CriteriaByName\" && sComp == \"" + m_isMode + "\" && oValBox != null)" );
      out.println( "    {" );
      out.println( "        if (fromComp == \"true\")" );
      out.println( "            oValBox.options[0].selected = true;" );
      out.println( "    }" );
      out.println( "}" );

    }
    catch (Throwable e )
    {
      // An exception stops output part way, so the page may receive an incomplete script; the
      // error is only printed.
      System.out.println("Load script functions error: " + e);
    }
  }

  /**
   * Loads the data object lists needed for later use, such as the 
   * search criteria pages. Initializes all of the data structures
   * used for searching.
   * 
   * @param filtered        0 = unfiltered, else filtered
   */
  private void loadCriteriaLists( int filtered )
  {
    try
    {
      // Get a list of the data object names for the device type with applicable
      // criteria, without coalesced objects
      MxQueryClient queryCtrlr = m_loginBean.getQueryClient();
      CriteriaDataObjectFactory criteriaFactory = queryCtrlr.getCriteriaFactory();
      List criteriaList = null;
      // A filtered value of 0 takes every device criteria name; any other value takes the filtered
      // list drawn from the coalesced objects.
      if (filtered == 0)
      {
        criteriaList = criteriaFactory.getCriteriaNameListByType( QueryType.DEVICE.getOrdinal() );
      }
      else
      {
        criteriaList = criteriaFactory.getFilteredNameListByTypeFromCoalesced( QueryType.DEVICE.getOrdinal() );
      }

      // Get the display names of each from the server
      m_CritDBNameForNameMap = queryCtrlr.getCriteriaTitleTable( criteriaList, m_locale );

      // Save the names in an ordered list and put together mappings
      int i = 0;
      // The order of this key set fixes both the criteria box order and the index used in every
      // generated switch, so the two lists and the maps must all be filled in this one pass.
      Iterator criteriaIter = m_CritDBNameForNameMap.keySet().iterator();
      m_InitCriteriaDBNameList = new ArrayList();
      m_InitCriteriaNameList = new ArrayList();
      m_CritNameForDBNameMap = new HashMap();
      m_CritCoalObjForDBNameMap = new HashMap();
      m_CritObjForDBNameMap = new HashMap();
      m_TextCriteriaList = new ArrayList();
      m_NumericCriteriaList = new ArrayList();
      CriteriaDataObject oCriteria = null;
      while ( criteriaIter.hasNext() )
      {
        // Add the criteria name to the correct list and put together the maps

        Object oCrit = criteriaIter.next();
        Object oCritDB = m_CritDBNameForNameMap.get(oCrit);

        m_InitCriteriaNameList.add(oCrit);
        m_InitCriteriaDBNameList.add(oCritDB);
        // Two criteria are remembered by DB name so that loadFromBasicSearch can select them in
        // the criteria box.
        if ( oCritDB.equals("CriteriaByName") )
          m_SystemNameCriteria = oCritDB.toString();
        else if ( oCritDB.equals("BasicAttributeSearchCriteria") )
          m_CommonAttrsCriteria = oCritDB.toString();

        m_CritNameForDBNameMap.put( oCritDB, oCrit );

        // Put the coalesced objects in the coal map
        oCriteria = criteriaFactory.getObjectFromCoalesced( oCritDB.toString() );
        oCriteria = queryCtrlr.setCriteriaValueSelectionTree( oCriteria, m_locale );
        m_CritCoalObjForDBNameMap.put( oCritDB, oCriteria );

        // Put the non-coalesced objects in their own map
        oCriteria = criteriaFactory.getObject( oCritDB.toString() );
        oCriteria = queryCtrlr.setCriteriaValueSelectionTree( oCriteria, m_locale );
        m_CritObjForDBNameMap.put( oCritDB, oCriteria );

        // Classifies the criteria by input type and builds its hierarchical data
        getComparatorsForCriteria(oCritDB.toString());
      }
    }
    catch (Throwable e )
    {
      // A failure part way leaves the lists and maps holding only the criteria processed before
      // it.
      System.out.println("load criteria error: " + e);
    }
  }

  /**
   * Loads the Map objects and default lists for comparators and values.
   */
  private void loadInitCompAndValueLists()
  {
    try
    {
      // Get comparator list
      String sInitCriteria = "CriteriaByName";
      // Modes are keyed by their localized label, so posted comparator labels can be mapped back
      // to OperationMode objects.
      m_CompObjForName = OperationMode.getAll( m_locale );
      OperationMode.sortNamesByWeight( m_CompObjForName );

      // Get value list
      m_InitValueNameList = getValuesForCriteria( sInitCriteria ); 

      // Put together string comparator list
      m_InitCompNameList = getComparatorsForCriteria(sInitCriteria);
      m_DaysComparatorList = new ArrayList();
      m_StringComparatorList = new ArrayList();
      Iterator compIter = m_CompObjForName.keySet().iterator();
      while ( compIter.hasNext() )
      {
        String sMode = compIter.next().toString();
        OperationMode oMode = (OperationMode) m_CompObjForName.get(sMode);
        // The text flag is checked independently of the ID chain, so one mode can be both a string
        // comparator and a named mode. ID 16 gives m_betweenMode, 17 and 18 go to the days list, 0
        // is kept whole as m_isMode, and 1 and 2 give the is-not and contains labels.
        if ( oMode.isTextFlag() )
          m_StringComparatorList.add(sMode);
        if ( oMode.getID() == 16 )
          m_betweenMode = oMode.getLabel();
        else if ( oMode.getID() == 17 || oMode.getID() == 18 )
          m_DaysComparatorList.add(oMode.getLabel());
        else if ( oMode.getID() == 0 )
          m_isMode = oMode;
        else if ( oMode.getID() == 1 )
          m_isNotMode = oMode.getLabel();
        else if ( oMode.getID() == 2 )
          m_containsMode = oMode.getLabel();
      }
    }
    catch (Throwable e )
    {
      System.out.println("load comp and val Output error: " + e);
    }
  }

  /**
   * Loads maps of the public and personal categories that are available.
   */
  public void loadCategoryMaps()
  {
    try
    {
      // Load the current category maps
      MxQueryClient queryCtrlr = m_loginBean.getQueryClient();
      // The final flag picks public (true) or personal (false) categories. On failure the
      // previously loaded maps stay in place.
      m_PubCatDBNameForName = queryCtrlr.getQueryCategoryMapByType( QueryType.DEVICE.toString(), m_locale, true );
      m_PersCatDBNameForName = queryCtrlr.getQueryCategoryMapByType( QueryType.DEVICE.toString(), m_locale, false );
    }
    catch (Throwable e )
    {
      System.out.println("load category map error: " + e);
    }
  }

  /**
   * Gets the values available to the specified criteria.
   * 
   * @param criteriaName    Name of the criteria to get values for
   * 
   * @return List           List of the values for the specified criteria
   */
  private List getValuesForCriteria( String criteriaName )
  {
    List valueList = new ArrayList();
    try
    {
      // Values come from the non-coalesced object's selection map in the map's own order. An
      // unknown criterion name gives a null object, whose exception is caught, so the caller gets
      // an empty list; a null selection map also gives an empty list.
      CriteriaDataObject oCriteria = (CriteriaDataObject) m_CritObjForDBNameMap.get(criteriaName);
      Map valueMap = oCriteria.getSelectionMap();
      if ( valueMap != null )
      {
        Iterator valueIter = valueMap.keySet().iterator();
        while ( valueIter.hasNext() )
        {
          Object oValue = valueIter.next();
          valueList.add(valueMap.get(oValue));
        }
      }
    }
    catch (Throwable e )
    {
      System.out.println("get value error: " + e);
    }
    return valueList;
  }

  /**
   * Gets the comparators available to the specified criteria.
   * 
   * @param criteriaName    Name of the criteria to get comparators for
   * 
   * @return List           List of the comparators for the specified criteria
   */
  private List getComparatorsForCriteria( String criteriaName )
  {
    List weightedCompList = new ArrayList();
    try
    {
      // Besides returning the comparator labels in weight order, this classifies the criterion by
      // input type and, for hierarchical criteria, rebuilds the level-label, option-HTML and
      // active-comparator maps. It runs from init and again from script and HTML generation; the
      // lists avoid duplicates, and the maps are simply overwritten.
      CriteriaDataObject oCriteria = (CriteriaDataObject) m_CritCoalObjForDBNameMap.get(criteriaName);
      Map modeMap = oCriteria.getOperationModeMap();
      weightedCompList = OperationMode.sortNamesByWeight( modeMap );
      Iterator compIter = weightedCompList.iterator();

      // A criterion with no comparators is left unclassified, so the generated script will not
      // give it a typed input box.
      CriteriaInputType critInputType = oCriteria.getInputType(null);
      if ( !weightedCompList.isEmpty() && critInputType != null )
      {
        if ( critInputType.equals(CriteriaInputType.IP_ADDRESS) )
        {
          m_IPCriteria = criteriaName;
        }
        else if ( critInputType.equals(CriteriaInputType.TIME) )
        {
          m_TimeCriteria = criteriaName;
        }
        else if ( critInputType.equals(CriteriaInputType.TEXT) )
        {
          if ( !m_TextCriteriaList.contains(criteriaName) )
            m_TextCriteriaList.add(criteriaName);
        }
        else if ( critInputType.equals( CriteriaInputType.NUMERIC) )
        {
          if ( !m_NumericCriteriaList.contains(criteriaName) )
            m_NumericCriteriaList.add(criteriaName);
        }
      }

      // Hierarchical criteria support
      if (oCriteria.isHierarchical())
      {
        // Check for the special criteria that doesn't play by the rules
        if (oCriteria.getName().equals("CriteriaBySWComponent"))
        {
          // get the level labels
          CriteriaLevelLabelModel oLabels =
              ((SWComponentDataObject)oCriteria).getLevelLabelInfo(m_locale);
          List levelLabels = oLabels.getLevelLabelList();

          // put it in the map
          List tagList = new ArrayList();
          m_LevelLabelForHierCritName.put(criteriaName, levelLabels);

          // get the top level select HTML
          Map selectMap = oCriteria.getSelectionMap();
          Iterator selectIter = selectMap.keySet().iterator();
          StringBuffer critOptHTML = new StringBuffer();
          // The prompt option and the connection flag depend only on whether the top-level
          // selection map has any entries.
          if ( selectIter.hasNext() )
          {
            m_isVCRepositoryConnected = true;
            critOptHTML.append("<option name='choose' id='choose'>" + m_rbsearch.getString("chooseOne") + "</option>");
          }
          else
          {
            m_isVCRepositoryConnected = false;
            critOptHTML.append("<option name='choose' id='choose'>" + m_rbsearch.getString("selectVC") + "</option>");
          }
          SWComponentDataObject oSWObject = (SWComponentDataObject) oCriteria;
          while ( selectIter.hasNext() )
          {
            Object tagId = selectIter.next();
            String encodedTagId = MxHtmlUtil.encodeHtmlEntities(tagId.toString());
            MxDefaultTag oDefault = (MxDefaultTag) selectMap.get(tagId);
            String label = MxHtmlUtil.encodeHtmlEntities( oDefault.getAttr("label") );
            critOptHTML.append("<option name='" + encodedTagId + "' id='" +  encodedTagId + "'>" + label + "</option>");

            // get the options for each subhier select element for the first row (second level labels)
            oSWObject.setDeliverableType(tagId.toString());
            Map deliverableMap = oSWObject.getOperationModeMap();
            List sortedModeList = OperationMode.sortNamesByWeight( deliverableMap );
            Iterator modeIter = sortedModeList.iterator();
            StringBuffer modeOptHTML = new StringBuffer("\"<select name='comp' id=comp' onChange='clearWorkSpace()'>");
            int i=0;
            while ( modeIter.hasNext() )
            {
              modeOptHTML.append("<option value='" + i + "'>" + modeIter.next() + "</option>");
              i++;
            }
            modeOptHTML.append("</select>\"");
            m_SWFWCompHTMLForTagId.put(tagId, modeOptHTML.toString());
          }
          m_OptHTMLForHierCritName.put(criteriaName, critOptHTML.toString());
        }
        // for all other hierarchical criteria
        else
        {
          // get the top level select HTML
          Map selectMap = oCriteria.getSelectionMap();
          // A non-SW hierarchical criterion with an empty top-level map gets no entries in the
          // hierarchical maps and is handled as a flat criterion.
          if ( !selectMap.isEmpty() )
          {
            Iterator selectIter = selectMap.keySet().iterator();
            StringBuffer critOptHTML = new StringBuffer();
            String currLevelLabel = "";
            Object tagId = null;
            critOptHTML.append("<option name='choose' id='choose'>" + m_rbsearch.getString("chooseOne") + "</option>");
            while ( selectIter.hasNext() )
            {
              tagId = selectIter.next();
              String encodedTagId = MxHtmlUtil.encodeHtmlEntities(tagId.toString());
              CriteriaTag oDefault = (CriteriaTag) selectMap.get(tagId);
              String label = MxHtmlUtil.encodeHtmlEntities( oDefault.getLabel() );
              // After the loop, currLevelLabel and tagId hold the last top-level tag's level label
              // and id; the walk below starts from that tag.
              currLevelLabel = oDefault.getLevelLabel();
              critOptHTML.append("<option name='" + encodedTagId + "' id='" +  encodedTagId + "'>" + label + "</option>");
            }
            m_OptHTMLForHierCritName.put(criteriaName, critOptHTML.toString());

            // get the top level label and the label for the tree below if it exists
            List levelLabels = new ArrayList();
            List tagList = new ArrayList();
            Object nextTag = null;
            levelLabels.add(currLevelLabel);
            int i=0;
            CriteriaTag oCritTag = (CriteriaTag) selectMap.get(tagId);
            Map oCritTagMap = null;
            // Descends from the last top-level tag by taking the first child each time, until a
            // tag has a value object that is not a parent. Each step adds that level's label.
            // Example: for top tag T with child U whose child V is a leaf, the labels are T's, U's
            // and V's, in that order.
            while ( !oCritTag.hasValueObject() || ((CriteriaValue)oCritTag.getValueObject()).getIsParent() )
            {
              oCritTagMap = oCriteria.getSelectionMap(tagId);
              oCritTag = (CriteriaTag)oCritTagMap.values().iterator().next();
              tagId = oCritTag.getID();
              levelLabels.add(oCritTag.getLevelLabel());
            }
            m_LevelLabelForHierCritName.put(criteriaName, levelLabels);

            // Check which operation modes are available for this hierarchical select
            compIter = weightedCompList.iterator();
            List hierActiveModeList = new ArrayList();
            while ( compIter.hasNext() )
            {
              String sComp = compIter.next().toString();
              // setActiveObject switches the comparison the criteria object holds, and
              // isHierarchical then reflects that comparison, so only comparators that keep the
              // hierarchical select are collected.
              oCriteria.setActiveObject(sComp);
              // Some comparisons aren't available in place of hierarchical select, so
              // just add the ones that let us get into hierarchical select
              if ( oCriteria.isHierarchical() )
                hierActiveModeList.add(sComp);
            }
            m_ActiveCompForHierCritName.put(criteriaName, hierActiveModeList);
            // set the active object to a usable comparison
            oCriteria.setActiveObject(weightedCompList.get(0).toString());
            return weightedCompList;
          }
        }
      }
    }
    catch (Throwable e )
    {
      System.out.println("get comparator error: " + e);
    }
    return weightedCompList;
  }

  /**
   * Loads html select box for nodes of hierarchical criteria.
   */
  public String getNextHierBoxHTML( String tagId, String criteriaName, String isLeaf )
  {
    StringBuffer newHierBoxHTML = new StringBuffer();
    try
    {
      // Get the next highest level select HTML
      CriteriaDataObject oCriteria = (CriteriaDataObject) m_CritCoalObjForDBNameMap.get(criteriaName);
      Map selectMap = oCriteria.getSelectionMap(tagId);
      Iterator selectIter = selectMap.keySet().iterator();
      // Builds the select of tagId's children from the coalesced object. For a non-leaf, picking a
      // child fetches the next level and a "choose" prompt is shown only when children exist; a
      // leaf always gets "any" at value 0. Child options are numbered from 1 either way.
      newHierBoxHTML.append("<select style='width:200px' name='subCrit' id='subCrit'");
      if ( !isLeaf.equals("true") )
      {
        newHierBoxHTML.append( " onChange='getNextSubSelect(this.parentNode.parentNode.parentNode.parentNode.parentNode.parentNode.previousSibling, " +
                                                        "this.options[this.selectedIndex].id, " +
                                                        "this.parentNode.parentNode.parentNode.nextSibling.lastChild.lastChild, " +
                                                        "\\\"false\\\", \\\"systems\\\", "+
                                                        "\\\"\\\")'" );
      }
      else
        newHierBoxHTML.append( " onChange='clearWorkSpace()'");

      newHierBoxHTML.append( " onMouseOver='autoSizeBox(this)' onBlur='fixSizeBox(this)' onChange='clearWorkSpace()'>" );
      if ( !isLeaf.equals("true") && selectIter.hasNext() )
        newHierBoxHTML.append("<option name='choose' id='choose' value='0'>" + m_rbsearch.getString("chooseOne") + "</option>");
      else if ( isLeaf.equals("true") )
        newHierBoxHTML.append("<option name='any' id='any' value='0'>" + m_rbsearch.getString("any") + "</option>");
      int iOptIndex = 1;
      while ( selectIter.hasNext() )
      {
        String childTagId = selectIter.next().toString();
        String encodedChildTagId = MxHtmlUtil.encodeHtmlEntities(childTagId);
        // Child entries are read as MxDefaultTag with a "label" attribute; ids and labels are
        // HTML-encoded. loadSearch embeds the result inside a JavaScript string, which is why
        // attribute quotes are single quotes.
        MxDefaultTag oDefault = (MxDefaultTag) selectMap.get(childTagId);
        String label = MxHtmlUtil.encodeHtmlEntities(oDefault.getAttr("label"));
        newHierBoxHTML.append("<option name='" + encodedChildTagId + "' id='" +  encodedChildTagId + "' value='" + iOptIndex + "'>" + label + "</option>");
        iOptIndex++;
      }
      newHierBoxHTML.append("</select>");
    }
    catch (Throwable e )
    {
      System.out.println("get next hier box html error: " + e);
    }
    return newHierBoxHTML.toString();
  }

  /**
   * Builds HTML for the subcriteria hierarchical display box.
   */
  private String getSubHierCritHTML( String hierCritName )
  {
    try
    {
      Iterator hierIter = m_LevelLabelForHierCritName.keySet().iterator();
      StringBuffer sSubHierCritHTML = new StringBuffer();
      StringBuffer hierOptHTML = new StringBuffer();
      List levelLabelList = null;

      // Get the label list for the actual criteria
      levelLabelList = (List) m_LevelLabelForHierCritName.get(hierCritName);
      // The SW table has one row per level label. Row i is indented by i groups of three spaces
      // and, after the first row, prefixed with the localized "and". The second-to-last row adds
      // the include box (value 0 for the ID-0 label, 1 for the ID-1 label), and the last row adds
      // the comparator box. With four labels, row 2 holds the include box and row 3 the
      // comparators.
      if ( hierCritName.equals("CriteriaBySWComponent") )
      {
        sSubHierCritHTML.append("<table name='hierTable' id='hierTable'>");
        for ( int i=0; i < levelLabelList.size(); i++ )
        {
          hierOptHTML.append("<tr>");
          hierOptHTML.append("<td valign='BOTTOM' NOWRAP>");
          for ( int j=0; j < i; j++ )
            hierOptHTML.append("&nbsp;&nbsp;&nbsp;");
          if ( i != 0 )
            hierOptHTML.append(m_rbsearch.getString("and") + " ");
          hierOptHTML.append(levelLabelList.get(i) + " " + m_rbsearch.getString("is"));
          hierOptHTML.append("</td>");
          hierOptHTML.append("<td valign='bottom' NOWRAP>");
          if ( i == levelLabelList.size()-2 )
          {
            hierOptHTML.append("<select id='include' name='include' onChange='clearWorkSpace();checkJoins();'>");
            hierOptHTML.append("<option value='0'>" + m_isMode.getLabel() + "</option>");
            hierOptHTML.append("<option value='1'>" + m_isNotMode + "</option></select>");
          }
          else if ( i == levelLabelList.size()-1 )
          {
            hierOptHTML.append( "<span id='compSpan' name='compSpan'>" +
                                       "<select id='comp' name='comp' onChange='clearWorkSpace()'>" );
            List compList = getComparatorsForCriteria(hierCritName);
            Iterator compIter = compList.iterator();
            int k = 0;
            while ( compIter.hasNext() )
            {
              hierOptHTML.append("<option value='" + k + "'>" + compIter.next().toString() + "</option>");
              k++;
            }
            hierOptHTML.append("</select></span>");
          }
          hierOptHTML.append( " <span id='subCrit' name='subCrit'><select style='width:200px'");
          // The last row copies its selected text into the element before the table, the first row
          // updates the comparator box for the chosen tag, and the middle rows load the next
          // level. Only the first row starts with options; the other rows are filled later by
          // getNextSubSelect.
          if ( i == levelLabelList.size()-1 )
              hierOptHTML.append( " onChange='javascript:this.parentNode.parentNode.parentNode.parentNode.parentNode.previousSibling.value=this.innerText; clearWorkSpace();'>" );
          else if ( i == 0 )
          {
            hierOptHTML.append( " onChange='updateSWFWCompBox(this.parentNode.parentNode.parentNode.parentNode.parentNode.parentNode.previousSibling, " +
                                                            "this.options[this.selectedIndex].id, " +
                                                            "this.parentNode.parentNode.parentNode.nextSibling.lastChild.lastChild, " +
                                                            "\\\"false\\\", \\\"systems\\\", "+
                                                            "\\\"\\\")' " +
                                     "onMouseOver='autoSizeBox(this)' onBlur='fixSizeBox(this)'>" );
          }
          else
          {
            hierOptHTML.append( " onChange='getNextSubSelect(this.parentNode.parentNode.parentNode.parentNode.parentNode.parentNode.previousSibling, " +
                                                            "this.options[this.selectedIndex].id, " +
                                                            "this.parentNode.parentNode.parentNode.nextSibling.lastChild.lastChild, " +
                                                            "\\\"false\\\", \\\"systems\\\", "+
                                                            "\\\"\\\")'>" );
          }
          // The first row's select box always shows categories
          if ( i == 0 )
            hierOptHTML.append( m_OptHTMLForHierCritName.get(hierCritName) );
          hierOptHTML.append("</select></span>");
          hierOptHTML.append("</td>");
          hierOptHTML.append("</tr>");
        }
        sSubHierCritHTML.append( hierOptHTML + "</table>");
        return sSubHierCritHTML.toString();
      }
      else
      {
        // Other hierarchical criteria get a two-row table. The first row holds the level-0 label,
        // a comparator box that calls updateSubCritValBox, and the top-level values. The second
        // row holds the level-1 label and an empty select. A criterion with only one level label
        // fails at get(1), and the method then returns an empty string.
        hierOptHTML.append( "<table name='hierTable' id='hierTable'><tr>" +
                                 "<td NOWRAP>" );
        hierOptHTML.append(levelLabelList.get(0));
        hierOptHTML.append("</td><td NOWRAP>" +
                "<select id='comp' name='comp' onChange='updateSubCritValBox(this.parentNode.parentNode.parentNode.parentNode.parentNode.previousSibling, this)'>");
        List compList = getComparatorsForCriteria(hierCritName);
        Iterator compIter = compList.iterator();
        int k = 0;
        while ( compIter.hasNext() )
        {
          hierOptHTML.append("<option value='" + k + "'>" + compIter.next().toString() + "</option>");
          k++;
        }
        hierOptHTML.append( "</select>" +
                  "<span name='hierVal' id='hierVal'><select style='width:200px' onChange='getNextSubSelect(this.parentNode.parentNode.parentNode.parentNode.parentNode.parentNode.previousSibling, " +
                  "this.options[this.selectedIndex].id, " +
                  "this.parentNode.parentNode.parentNode.nextSibling.lastChild.firstChild, " +
                  "\\\"true\\\", \\\"systems\\\", " +
                  "\\\"\\\")' " +
          "onMouseOver='autoSizeBox(this)' onBlur='fixSizeBox(this)'>");
        hierOptHTML.append(m_OptHTMLForHierCritName.get(hierCritName));
        hierOptHTML.append("</select></span>");

        hierOptHTML.append( "</td></tr>" +
                "<tr>" +
                "<td NOWRAP>" +
                "&nbsp;&nbsp;&nbsp;" + m_rbsearch.getString("and") + " ");
        
        hierOptHTML.append(" " + levelLabelList.get(1) + " " + m_rbsearch.getString("is") + " " + "</td>");
        hierOptHTML.append( "<td NOWRAP><span id='subCrit' name='subCrit'>" +
                                "<select style='width:200px' onChange='clearWorkSpace()'>" +
                                    "</select></span></td></tr>" );
        hierOptHTML.append("</table>");
        return hierOptHTML.toString();
      }
    }
    catch (Throwable e )
    {
      System.out.println("dump subcriteria display error: " + e);
      e.printStackTrace();
    }
    return "";
  }

  /**
   * Writes the personal category select box HTML.
   */
  public void dumpPersonalCategoryListBox( JspWriter out )
  {
    try
    {
      // Dump the available category list
      Iterator catIter = m_PersCatDBNameForName.keySet().iterator();
      int i = 0;
      String catName = "";
      out.print("<select id='persCategory' name='persCategory' onClick='setCatOpt(0)'>");
      while ( catIter.hasNext() )
      {
        catName = MxHtmlUtil.encodeHtmlEntities(catIter.next().toString());
        out.print("<option value='" + i + "'>" + catName + "</option>");
        i++;
      }
      out.print("</select>");
    }
    catch (Throwable e )
    {
      System.out.println("dumpCategoryList error");
    }
  }

  /**
   * Writes the public category select box HTML.
   */
  public void dumpPublicCategoryListBox( JspWriter out )
  {
    try
    {
      // Dump the available category list
      Iterator catIter = m_PubCatDBNameForName.keySet().iterator();
      int i = 0;
      String catName = "";
      out.print("<select id='pubCategory' name='pubCategory' onClick='setCatOpt(1)'>");
      while ( catIter.hasNext() )
      {
        catName = MxHtmlUtil.encodeHtmlEntities(catIter.next().toString());
        out.print("<option value='" + i + "'>" + catName + "</option>");
        i++;
      }
      out.print("</select>");
    }
    catch (Throwable e )
    {
      System.out.println("dumpCategoryList error");
    }
  }

  /**
   * Writes the HTML for the criteria selection box.
   * 
   * @param out               JspWriter to write to
   */
  public void dumpInitCriteriaListBox( JspWriter out )
  {
    try
    {
      // Dump the criteria name list
      Iterator criteriaIter = m_InitCriteriaNameList.iterator();
      int i = 0;
      out.print("<select id='criteria' onChange='updateCompBox(this)'>");
      while ( criteriaIter.hasNext() )
      {
        String sCritName = criteriaIter.next().toString();
        String sCritDBName = m_CritDBNameForNameMap.get(sCritName).toString();
        out.print("<option value='" + i + "' name='" + sCritDBName + "' id='" + sCritDBName + "'");
        // Default to display system name 
        if ( sCritDBName.equals("CriteriaByName") )
          out.print( " SELECTED" );
        out.print( ">" + sCritName + "</option>");
        i++;
      }
      out.print("</select>");
    }
    catch (Throwable e )
    {
      System.out.println("dump criteria list error: " + e);
    }
  }

  /**
   * Writes the HTML for the comparator selection box.
   * 
   * @param out               JspWriter to write to
   */
  public void dumpInitCompListBox( JspWriter out )
  {
    try
    {
      // Dump the comparator name list
      Iterator compIter = m_InitCompNameList.iterator();
      int i = 0;
      out.print("<select id='comparator' onChange='updateValueBox(this, false)'>");
      while ( compIter.hasNext() )
      {
        Object oComp = compIter.next();
        out.print("<option value='" + i + "'>" + oComp + "</option>");
        i++;
      }
      out.print("</select>");
    }
    catch (Throwable e )
    {
      System.out.println("dump comparator list error: " + e);
    }
  }

  /**
   * Writes the HTML for the value selection box.
   * 
   * @param out               JspWriter to write to
   */
  public void dumpInitValueListBox( JspWriter out )
  {
    try
    {
      // Dump the value name list
      Iterator valueIter = m_InitValueNameList.iterator();
      int i = 0;
      out.print("<select id='value' name='value' style='width:200px' ");
      out.print( "onMouseOver='autoSizeBox(this)' onBlur='fixSizeBox(this)' "+
        "onChange='checkIsNotAll(getFirstChildOfType(this.parentNode.previousSibling.previousSibling, " + 
        "\\\"SELECT\\\"), " +
          "getFirstChildOfType(this.parentNode.previousSibling, " +
          "\\\"SELECT\\\") ," +
          "this.parentNode, \\\"false\\\")'>");
      out.print("<option value='" + i + "'>" + 
        m_rbsearch.getString("any") + "</option>");
      while ( valueIter.hasNext() )
      {
        i++;
        String encodedValue = MxHtmlUtil.encodeHtmlEntities(valueIter.next().toString());
        out.print("<option value='" + i + "'>" + encodedValue + "</option>");
      }
      out.print("</select>");
    }
    catch (Throwable e )
    {
      System.out.println("dump value list error: " + e);
    }
  }

  /**
   * Load the search from a search JSP
   */
  public void loadSearchCriteria( HttpServletRequest request )
  {
    int queryId = -1;
    int iCritNo = 0;
    try
    {
      // Rows are read from crit0/comp0/val0/incl0, crit1 and so on, stopping at the first missing
      // critN. Consecutive rows that share a primitive criterion and include sense are merged into
      // one object. Example: two CriteriaByName rows with the ID-0 comparator form one object with
      // two values, and a following ID-1 row starts a new object.
      m_LoadedCriteriaList = new ArrayList();

      // Get the query controller
      MxQueryClient queryCtrlr = m_loginBean.getQueryClient();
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
      Map modeMap = null;
      boolean bFirst = true;
      // Without the isAll parameter, build the criteria from the posted rows
      if (request.getParameter("isAll") == null )
      {
        while ( request.getParameter("crit" + iCritNo) != null )
        {
          sCriteria = request.getParameter("crit" + iCritNo);
          sComparator = request.getParameter("comp" + iCritNo);
          sValue = request.getParameter("val" + iCritNo);
          sInclude = request.getParameter("incl" + iCritNo);
          if ( sCriteria.equals(m_TimeCriteria) )
          {
            // A dash after the first character marks a range. Both ends are parsed into
            // milliseconds and written as "min-max-max", so with ends M and N the value becomes
            // "M-N-N". A single time, unless it is a days value, becomes one millisecond count.
            if ( sValue.indexOf("-") > 0 )
            {
              String[] sTimeRange = sValue.split("-");
              MxDateAndTime minDateTime = new MxDateAndTime(m_locale, m_timeZone);
              MxDateAndTime maxDateTime = new MxDateAndTime(m_locale, m_timeZone);
              minDateTime.checkDateTime(sTimeRange[0]);
              maxDateTime.checkDateTime(sTimeRange[1]);
              long lMinDateTime = minDateTime.getTimeInMillis();
              long lMaxDateTime = maxDateTime.getTimeInMillis();
              StringBuffer sNewRange = new StringBuffer(Long.toString(lMinDateTime) + "-" + Long.toString(lMaxDateTime));
              // the maximum is appended a second time
              sNewRange.append( "-" + Long.toString(lMaxDateTime) );
              sValue = sNewRange.toString();
            }
            else if ( !sInclude.equals(DAYS_ID) )
            {
              MxDateAndTime dateTime = new MxDateAndTime(m_locale, m_timeZone);
              dateTime.checkDateTime(sValue);
              long lDateTime = dateTime.getTimeInMillis();
              sValue = Long.toString(lDateTime);
            }
          }

          // Add the criteria value. Only coalesced objects for CriteriaDataObject add values
          CriteriaDataObject oDummyCriteria = (CriteriaDataObject) ((CriteriaDataObject) m_CritCoalObjForDBNameMap.get(sCriteria)).clone();
          oDummyCriteria.clearCriteriaDataValueList();
          if ( !sComparator.equals("none") ) 
          {
            oComparator = (OperationMode) m_CompObjForName.get(sComparator);
            oDummyCriteria.addCriteriaValue( sValue, oComparator );
          }
          else
          {
            oDummyCriteria.addCriteriaValue(sValue);
            oComparator = m_isMode;
          }
          // On the first row the previous comparator is set to the current one, so the include
          // comparison below has a non-null partner.
          if ( bFirst )
            oLastComparator = oComparator;

          String sCriteriaPrimitiveName = oDummyCriteria.getPrimitiveObject().getName();
          // A new group starts when the primitive name changes, when two SW rows differ in their
          // include field, or when the same criterion switches between include and exclude
          // comparators. Before starting it, the previous group is saved, except on the very first
          // row.
          if (sCriteriaPrimitiveName.equals(sLastCriteriaPrimitiveName) == false ||
              (sCriteriaPrimitiveName.equals("CriteriaBySWComponent")
                && sLastCriteriaPrimitiveName.equals("CriteriaBySWComponent")
                && (sInclude.equals(sLastInclude) == false)) ||
              (sCriteriaPrimitiveName.equals(sLastCriteriaPrimitiveName)
                && oComparator.isInclude() != oLastComparator.isInclude()))
          {
            if (bFirst == false)
            {
              // Save the new criteria line
              m_LoadedCriteriaList.add(oCriteria);
            }
            else
              bFirst = false;
            // Each group is a clone of the cached coalesced template with its values cleared, so
            // values from earlier posts never carry over and the template stays unchanged.
            oCriteria = (CriteriaDataObject) ((CriteriaDataObject) m_CritCoalObjForDBNameMap.get(sCriteria)).clone();
            oCriteria.clearCriteriaDataValueList();
          }
          if ( !sComparator.equals("none") ) 
            oCriteria.addCriteriaValue( sValue, oComparator );
          else
            oCriteria.addCriteriaValue(sValue);
          OperationMode oCurrIncl = null;
          String sCurrIncl = "";
          // An include field naming a known mode becomes "is" or "is not" according to that mode's
          // include flag; unknown text is kept as posted, while "none", "" and the days id leave
          // it empty.
          if ( !sInclude.equals("none") && !sInclude.equals("") && !sInclude.equals(DAYS_ID))
          {
            oCurrIncl = (OperationMode) m_CompObjForName.get(sInclude);
            if ( oCurrIncl == null )
              sCurrIncl = sInclude;
            else if ( oCurrIncl.isInclude() )
              sCurrIncl = "is";
            else
              sCurrIncl = "is not";
          }
          // The ID-1 comparator or an "is not" include marks the group as excluding; the ID-0
          // comparator or "is" marks it including. Other comparators leave the flag as the
          // template had it, and a later row of the same group can override an earlier one.
          if ( oComparator.getID() == 1 || sCurrIncl.equals( "is not" ) )
            oCriteria.setExcludeCriteriaFlag();
          else if ( oComparator.getID() == 0 || sCurrIncl.equals( "is" ) )
            oCriteria.setIncludeCriteriaFlag();
          iCritNo++;
          sLastCriteriaPrimitiveName = sCriteriaPrimitiveName;
          oLastComparator = oComparator;
          sLastInclude = sInclude;
        }
        // Save the new criteria line
        m_LoadedCriteriaList.add(oCriteria);
      }
      else
      {
        // Load select all
        sCriteria = "CriteriaAllDevice";
        // When isAll is posted, the rows are ignored and the list holds one CriteriaAllDevice
        // object taken from the factory, not from the cached templates.
        oCriteria = criteriaFactory.getObject( sCriteria );
        oCriteria = queryCtrlr.setCriteriaValueSelectionTree( oCriteria, m_locale );
        m_LoadedCriteriaList.add(oCriteria);
      }
    }
    catch (Throwable e )
    {
      // On failure the list keeps whatever groups were saved before the error.
      System.out.println("load Search Criteria error: " + e);
    }
  }

  /**
   * Load the search from a search JSP
   */
  public void loadBasicSearchCriteria( HttpServletRequest request )
  {
    int queryId = -1;
    int iCritNo = 0;
    try
    {
      m_LoadedCriteriaList = new ArrayList();

      // A type of "attrs" selects the attribute search; a missing or different type selects the
      // name comparison. The object comes fresh from the factory, so only the login bean from init
      // is needed, and the raw search text is added as its single value without a comparator.
      String sSearchString = request.getParameter("search");
      String sSearchType = request.getParameter("type");
      String sCriteria = "CriteriaByNameComparison"; 
      if ( sSearchType != null && sSearchType.equals("attrs") )
        sCriteria = "BasicAttributeSearchCriteria";

      // Get the query controller
      MxQueryClient queryCtrlr = m_loginBean.getQueryClient();
      CriteriaDataObjectFactory criteriaFactory = queryCtrlr.getCriteriaFactory();

      CriteriaDataObject oCriteria = criteriaFactory.getObject(sCriteria);
      oCriteria.addCriteriaValue( sSearchString );
      // Save the new criteria line
      m_LoadedCriteriaList.add(oCriteria);
    }
    catch (Throwable e )
    {
      System.out.println("load Basic Search Criteria error: " + e);
    }
  }

  /**
   * Load the data from a basic search JSP
   */
 public void loadFromBasicSearch( String searchString, String searchType, JspWriter out )
  {
    try
    {
      // Create a new search line
      out.println( "    var oNewRow = addRow();" );
      out.println( "    var oCritBox = oNewRow.firstChild.nextSibling.firstChild;" );
      // Set the selected criteria to the basic search criteria
      if ( searchType.equals("name") )
        out.println( "    setSelectOptionById(oCritBox, \"" + m_SystemNameCriteria + "\");" );
      else
        out.println( "    setSelectOptionById(oCritBox, \"" + m_CommonAttrsCriteria + "\");" );                                                
      // Get the value box for the first comparator and change it to an input box
      out.println( "    updateCompBox(oCritBox);" );
      out.println( "    var oCompBox = oCritBox.parentNode.nextSibling.firstChild;" );
      // Set the selected comparator to 'contains'
      out.println( "    setSelectOption(oCompBox, \"" + m_containsMode + "\");" );
      // Get the select box, change it to a text box, and populate the criteria value in it
      out.println( "    updateValueBox(oCompBox, \"false\");");
      out.println( "    var oValBox = oCompBox.parentNode.nextSibling.firstChild;" );
      // The search text is escaped for a JavaScript string literal; a null searchString is
      // concatenated as is.
      out.println( "    oValBox.value = \"" + (searchString == null ? searchString : MxHtmlUtil.encodeJScriptSafeEntities(searchString)) + "\";" );
    }
    catch (Throwable e )
    {
      System.out.println("load from Basic Search Criteria error: " + e);
    }
  }

  /**
   * load HTML with JavaScript
   *  
   * @param queryId   Id of the query to load
   * @param out       Output to fill
   * 
   * @return int      0 on success, 1 if there is no query ID or loading failed
   */
  public int loadSearch( String queryId, JspWriter out )
  {
    try
    {
      // Check for the query ID
      if ( queryId == null )
      {
            out.println("");
            return 1;
      }
      int iQueryId = Integer.parseInt(queryId);

      // Get the query controller
      MxQueryClient queryCtrlr = m_loginBean.getQueryClient();

      // Load the query to edit with the specified query ID
      Query queryToLoad = queryCtrlr.getExpandedQuery(iQueryId);

      // Load the current query details
      List criteriaList = queryToLoad.getCriteriaList();

      // Iterate through the criteria to write to the HTML
      Iterator critIter = criteriaList.iterator();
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

      while ( critIter.hasNext() )
      {
        // Add a new line for each new criteria
        out.println( "        var oEditRow = addRow();" );
        CriteriaDataObject oCurrCrit = (CriteriaDataObject) critIter.next();
        // A criterion whose DB name has no display name gets an empty row. Only when the query has
        // exactly one criterion does that row receive updateCompBox, so it shows default boxes.
        Object oCritName = m_CritNameForDBNameMap.get(oCurrCrit.getName());
        if (oCritName != null)
          sCrit = oCritName.toString();
        else
          sCrit = "";
        if ( sCrit.equals("") == false )
        {
          // A criterion with the same display name as the one before it is flagged with bOr, which
          // is passed to setRowValues for flat rows.
          if ( sCrit.equals(sLastCrit) )
            bOr = true;
          else
            bOr = false;
          List values;
          sComp = "";

          // Hierarchical criteria support, these writes are a bit of a hack,
          // need to expand on with real hierarchical criteria objects
          if (oCurrCrit.isHierarchical())
          {
            // Only the first stored value of a hierarchical criterion is used to rebuild its row.
            values = oCurrCrit.getCriteriaDataValueList();
            Object oValue = values.get(0);
            List tagList;
            // get the comparator and tag values into the hierarchical select box,
            // most recently selected leaf first to last, top level last
            if ( oValue instanceof CriteriaValue )
            {
              sComp = ((CriteriaValue)values.get(0)).getModeString();
              tagList = oCurrCrit.getTagIDListForValue(oValue);
            }
            else if ( oValue instanceof SWComponentObject )
            {
              SWComponentObject oCurrSWCrit = (SWComponentObject)oValue;
              // An SW value stores a comparison id, so all modes are scanned for the matching
              // label. If none matches, sComp stays empty and the include flag below supplies "is"
              // or "is not". The selection tree is reloaded before its tag ids are read.
              int iCompID = oCurrSWCrit.getSelectedComparison();
              Collection cValues = m_CompObjForName.values();
              Iterator valIter = cValues.iterator();
              while ( valIter.hasNext() )
              {
                OperationMode oMode = (OperationMode) valIter.next();
                if ( oMode.getID() == iCompID )
                  sComp = oMode.getLabel();
              }
              oCurrCrit = queryCtrlr.setCriteriaValueSelectionTree( oCurrCrit, m_locale );
              tagList = oCurrCrit.getTagIDListForValue(oCurrSWCrit);
            }
            else
            {
              sValue = oValue.toString();
              sEncodedValue =  MxHtmlUtil.encodeJScriptSafeEntities(sValue);
              tagList = oCurrCrit.getTagIDListForValue(sValue);
            }

            // An empty comparator falls back to the criterion's include flag, and then both the
            // comparator and the include text are converted from "is"/"is not" to the localized
            // labels.
            if (oCurrCrit.getIsIncludeCriteria())
            {
              if (sComp == null || sComp == "")
                sComp = "is";
              sInclude = "is";
              isSelect = true;
            }
            else
            {
              if (sComp == null || sComp == "")
                sComp = "is not";
              sInclude = "is not";
              isSelect = true;
            }
            if ( sComp.equals("is") )
              sComp = m_isMode.getLabel();
            if ( sComp.equals("is not") )
              sComp = m_isNotMode;
            if ( sInclude.equals("is") )
              sInclude = m_isMode.getLabel();
            if ( sInclude.equals("is not") )
              sInclude = m_isNotMode;

            // Get the label list for the actual criteria
            List levelLabelList = (List) m_LevelLabelForHierCritName.get(oCurrCrit.getName());

            // Add the value to this criteria
            int numTags = tagList.size();
            Iterator tagIter = tagList.iterator();
            // Writes a call to the page's setSWFWHierarchicalValues with the DB name, display
            // name, comparator and include label, then each tag id followed by the HTML of its
            // child box. With exactly 4 tags an extra empty tag and "any" come first. The leaf
            // flag is "true" where numTags - i == 4, e.g. at i = 1 when there are 5 tags.
            if ( oCurrCrit.getName().equals("CriteriaBySWComponent") )
            {
              out.print( "       setSWFWHierarchicalValues(oEditRow, " );
              out.print( "\"" + oCurrCrit.getName() + "\", \"" + sCrit + "\", \"" + sComp + "\", \"" + sInclude + "\"" );
              String sLeaf = "false";
              if (numTags == 4)
                out.println( ", \"\", \"" + m_rbsearch.getString("any") + "\"" );
              for ( int i = 0; i < numTags; i++ )
              {
                out.print( ", \"" + tagList.get(i) + "\"" );
                if (numTags - i == 4)
                  sLeaf = "true";
                else
                  sLeaf = "false";
                out.print( ", \"" + getNextHierBoxHTML(tagList.get(i).toString(), oCurrCrit.getName(), sLeaf) + "\"" );
              }
              out.println( ");" );
            }
            else
            {
              // Other hierarchical criteria pass their tag ids. An empty string is added when
              // there is only one, so the page function always gets at least two tag arguments,
              // followed by the leaf box for the first tag and the isSelect flag.
              out.print( "       setSimpleHierarchicalValues(oEditRow, " );
              out.print( "\"" + oCurrCrit.getName() + "\", \"" + sCrit + "\", \"" + sComp + "\"" );
              while ( tagIter.hasNext() )
              {
                out.print( ", \"" + tagIter.next() + "\"" );
              }
              if ( tagList.size() < 2 ) out.print( ", \"\"" );

              out.print( ", \"" + getNextHierBoxHTML(tagList.get(0).toString(), oCurrCrit.getName(), "true") + "\"" );
              if ( isSelect )
                out.print( ", \"true\"" );
              else
                out.print( ", \"false\"" );
              out.println( ");" );
            }
          }
          else 
        {
          // Persist the comparison and value to the new row
          boolean isValueResolvable = false;
          // The comparator and value text come from the first stored value. Indexed values use
          // their index string, and values of any other type use toString, with the include flag
          // supplying "is" or "is not".
          values = oCurrCrit.getCriteriaDataValueList();
          Object oValue = values.get(0);
          if ( oValue instanceof CriteriaValue )
          {
            sValue = ((CriteriaValue)values.get(0)).getValueString();
            sEncodedValue = MxHtmlUtil.encodeJScriptSafeEntities(sValue);
            sComp = ((CriteriaValue)values.get(0)).getModeString();
          }
          // Try to catch indexed objects (CriteriaText lists)
          else if ( oValue instanceof IndexedCheckDataObject )
          {
            sValue = ((IndexedCheckDataObject)values.get(0)).getIndexStr();
            sEncodedValue = MxHtmlUtil.encodeJScriptSafeEntities(sValue);
            if (oCurrCrit.getIsIncludeCriteria())
              sComp = "is";
            else
              sComp = "is not";
          }
          // otherwise assume the toString method is implemented
          else
          {
            sValue = oValue.toString();
            sEncodedValue = MxHtmlUtil.encodeJScriptSafeEntities(sValue);
            if (oCurrCrit.getIsIncludeCriteria())
              sComp = "is";
            else
              sComp = "is not";
          }

          if (oCurrCrit.getIsIncludeCriteria())
            sInclude = "is";
          else
            sInclude = "is not";

          if ( oCurrCrit.getName().equals(m_TimeCriteria) )
          {
            // Stored milliseconds become date and time text. For a range only the first two parts
            // are used, so "M-N-N" shows as the two ends joined by "-". Each end records AM or PM
            // when the locale uses a 12-hour clock.
            if ( sValue.indexOf("-") > 0 )
            {
              String[] sTimeRange = sValue.split("-");
              long lDateTime = Long.parseLong(sTimeRange[0]);
              MxDateAndTime dateTime = new MxDateAndTime(m_locale, m_timeZone);
              dateTime.setDate(lDateTime);
              StringBuffer sNewTimeRange = new StringBuffer();
              sNewTimeRange.append( dateTime.getDateString() );
              sNewTimeRange.append( " " + dateTime.getTimeString() );
              if ( dateTime.getUseAMPM() )
              {
                if ( dateTime.getIsTimeAM() )
                  sAmpmMin = AM_ID;
                else
                  sAmpmMin = PM_ID;
              }

              lDateTime = Long.parseLong(sTimeRange[1]);
              dateTime.setDate(lDateTime);
              sNewTimeRange.append( "-" + dateTime.getDateString() + " " + dateTime.getTimeString() );
              if ( dateTime.getUseAMPM() )
              {
                if ( dateTime.getIsTimeAM() )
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
              if ( dateTime.getUseAMPM() )
              {
                if ( dateTime.getIsTimeAM() )
                  sAmpmMin = AM_ID;
                else
                  sAmpmMin = PM_ID;
              }
            }


          }
          
          // Make sure values are translated to those resolvable by VC
          valueCheck:
          {
            // For "is" and "is not" the value must match one of the criterion's selectable values,
            // either by index string (then the option's text is shown) or by text. The labelled
            // break leaves both the loop and the block on the first match. Any other comparator is
            // accepted as is.
            if ( sComp.equals("is") || sComp.equals("is not") )
            {
              Collection validCritValues = getValuesForCriteria(oCurrCrit.getName());
              Iterator valueIter = validCritValues.iterator();
              Object obj = null;
              while ( valueIter.hasNext() )
              {
                obj = valueIter.next();
                if ( obj instanceof IndexedCheckDataObject )
                  if ( sValue.equals(((IndexedCheckDataObject)obj).getIndexStr()) )
                  {
                      sEncodedValue = obj.toString();
                    isValueResolvable = true;
                    break valueCheck;
                }
                if ( sValue.equals(obj.toString()) )
                {
                  isValueResolvable = true;
                  break valueCheck;
                }
              }
            }
            else
              isValueResolvable = true;
          }


          if ( sComp.equals("is") )
            sComp = m_isMode.getLabel();
          if ( sComp.equals("is not") )
            sComp = m_isNotMode;

          // Criteria with an entry in m_ActiveCompForHierCritName are rebuilt through the page
          // functions and then forced into flat display before the comparator and value are set.
          // All other criteria are filled in one setRowValues call.
          if ( this.m_ActiveCompForHierCritName.containsKey(oCurrCrit.getName()) )
          {
            out.println( "        var oCritBox = oEditRow.firstChild.nextSibling.firstChild;" ); 
            out.println( "        setSelectOption(oCritBox, \"" + sCrit + "\");" );
            out.println( "        oEditRow = updateCompBox(oCritBox);" );
            out.println( "        oEditRow = convertToNonHierarchicalDisplay(oEditRow, \"" + oCurrCrit.getName() + "\", \"" + sCrit + "\", \"true\");" );
            out.println( "        setSelectOption(oEditRow.firstChild.nextSibling.nextSibling.firstChild, \"" + sComp + "\");" );
            out.println( "        oEditRow.firstChild.nextSibling.nextSibling.nextSibling.firstChild.value = \"" + sEncodedValue + "\";" );
          }
          else
            out.println( "        setRowValues(oEditRow, \"" + sCrit + "\", \"" + sComp + "\", \"" + sEncodedValue + "\", \"" + bOr + "\", \"" + sAmpmMin + "\", \"" + sAmpmMax + "\");" );
          
          // Check for an unresolvable value
          if ( !isValueResolvable )
          {
            // An unmatched value is still written into the row, but the script also raises the
            // invalid-value message and adds a localized "invalid" entry to the value box.
            out.println( "throwInvalidValueMessage(\"" + sEncodedValue + "\");" );
            out.println( "addInvalidValueToValueBox(oEditRow, \"" + m_rbsearch.getString("invalid") + " " + sEncodedValue + "\");" );
          }
          }
          // The AM/PM markers are cleared so the next row does not inherit them; sLastCrit feeds
          // the bOr check of the next criterion.
          sLastCrit = sCrit;
          sAmpmMin = "";
          sAmpmMax = "";
        }
        else if ( sCrit == "" && criteriaList.size() == 1 )
        {
          out.println( "        updateCompBox(oEditRow.firstChild.nextSibling.firstChild);" );
        }
      }
          // checkJoins runs once after every row has been written, so it sees the finished set of
          // rows.
          out.println( "        checkJoins();" );
      return 0;
    }
    catch (Throwable e )
    {
      System.out.println("load Search error: " + e);
    }
    return 1;
  }

  /**
   * Save the search after getting the information from a search JSP
   */
  public int saveSearch( HttpServletRequest request )
  {
    int queryId = -1;
    try
    {
      // Get the query controller
      MxQueryClient queryCtrlr = m_loginBean.getQueryClient();

      // Load the new query
      Query newQuery = new Query();

      // Get any posted data for saving the search
      boolean bPublic = false;
      // The posted catOpt chooses the category. An existing public category maps its name through
      // the public map with PUBLIC access, and an existing personal one through the personal map
      // with PUBLIC_PRIVATE access. A new category is created with the first public category as
      // its template, and its access follows the public checkbox. Any other catOpt leaves the
      // category empty and the access unset.
      String sName = request.getParameter("name");
      String sCatOpt = request.getParameter("catOpt");
      String sCategory = request.getParameter("selectedCategory");
      String sPublic = request.getParameter("public");
      String sFullCategory = "";
      String sNewCatName = "";
      String sTemplate = "";

      // Check again if public should be checked
      if ( sPublic != null && sPublic.equals("on") )
        bPublic = true;
      if ( sCatOpt.equals("existingPublic") )
      {
        sFullCategory = m_PubCatDBNameForName.get(sCategory).toString();
        newQuery.setQueryAccess(QueryAccess.PUBLIC);
      }
      else if ( sCatOpt.equals("existingPersonal") )
      {
        sFullCategory = m_PersCatDBNameForName.get(sCategory).toString();
        newQuery.setQueryAccess(QueryAccess.PUBLIC_PRIVATE);
      }
      else if ( sCatOpt.equals("new") )
      {
        Collection pubList = m_PubCatDBNameForName.values();
        Iterator pubListIter = pubList.iterator();
        sTemplate = pubListIter.next().toString();
        sNewCatName = request.getParameter("newCategory");
        sFullCategory = queryCtrlr.addCategory( sTemplate, sNewCatName, m_locale, bPublic );
        if ( bPublic ) 
          newQuery.setQueryAccess(QueryAccess.PUBLIC);
        else
          newQuery.setQueryAccess(QueryAccess.PUBLIC_PRIVATE);
      }

      // Set the actual query data
      newQuery.setName(sName);
      newQuery.setCategory(sFullCategory);
      newQuery.setQueryType(QueryType.DEVICE.toString());
      newQuery.setOwner(m_loginBean.getMxUser().getObjectID());

      // Add the query criteria to the new query
      Iterator critIter = m_LoadedCriteriaList.iterator();
      while ( critIter.hasNext() )
      {
        newQuery.addCriteriaObject(((CriteriaDataObject)critIter.next()).getPrimitiveObject());
      }

      // Save the query and get the new ID
      try
      {
        // The result is the new query id. An InvalidQueryException stores its value for
        // getInvalidValueErrMsg and returns 0; any other failure, such as a null catOpt or an
        // unknown category name, returns -1.
        queryId = queryCtrlr.addQuery(newQuery, m_locale);
      }
      catch (com.hp.mx.core.querymanager.InvalidQueryException e )
      {
        System.out.println("save search error: " + e);
        m_InvalidValueMsg = e.getValue();
        return 0;
      }
    }
    catch (Throwable e )
    {
      System.out.println("save search error: " + e);
    }
    return queryId;
  }

  /**
   * Save the search after getting the information from a search JSP
   */
  public int saveNodeListSearch( HttpServletRequest request )
  {
    int queryId = -1;
    try
    {
      // Get the query controller
      MxQueryClient queryCtrlr = m_loginBean.getQueryClient();

      // Load the new query
      Query newQuery = new Query();

      // Get any posted data for saving the search
      boolean bPublic = false;
      String sName = request.getParameter("name");
      String sCatOpt = request.getParameter("catOpt");
      String sCategory = request.getParameter("selectedCategory");
      String sPublic = request.getParameter("public");
      String sFullCategory = "";
      String sNewCatName = "";
      String sTemplate = "";

      // Check again if public should be checked
      if ( sPublic != null && sPublic.equals("on") )
        bPublic = true;
      if ( sCatOpt.equals("existingPublic") )
      {
        sFullCategory = m_PubCatDBNameForName.get(sCategory).toString();
        newQuery.setQueryAccess(QueryAccess.PUBLIC);
      }
      else if ( sCatOpt.equals("existingPersonal") )
      {
        sFullCategory = m_PersCatDBNameForName.get(sCategory).toString();
        newQuery.setQueryAccess(QueryAccess.PUBLIC_PRIVATE);
      }
      else if ( sCatOpt.equals("new") )
      {
        Collection pubList = m_PubCatDBNameForName.values();
        Iterator pubListIter = pubList.iterator();
        sTemplate = pubListIter.next().toString();
        sNewCatName = request.getParameter("newCategory");
        sFullCategory = queryCtrlr.addCategory( sTemplate, sNewCatName, m_locale, bPublic );
        if ( bPublic ) 
          newQuery.setQueryAccess(QueryAccess.PUBLIC);
        else
          newQuery.setQueryAccess(QueryAccess.PUBLIC_PRIVATE);
      }

      // Set the actual query data
      newQuery.setName(sName);
      newQuery.setCategory(sFullCategory);
        newQuery.setQueryType(QueryType.DEVICE.toString());
      newQuery.setOwner(m_loginBean.getMxUser().getObjectID());

      // Instead of posted rows, the query has one CriteriaByName criterion with one value per
      // currently selected node name, built on a clone of the cached template so the template is
      // not changed.
      String sCriteria = "CriteriaByName";
      CriteriaDataObject oCriteria = (CriteriaDataObject) ((CriteriaDataObject) m_CritCoalObjForDBNameMap.get(sCriteria)).clone();
      oCriteria.clearCriteriaDataValueList();

      MxObjSelections currentSelections = m_loginBean.getSelectionBean();
        List nodeList = currentSelections.getNodes().toList();
        Iterator nodeIter = nodeList.iterator();
        while ( nodeIter.hasNext() )
        {
          MxObj nextNode = (MxObj)nodeIter.next();
          nextNode.getName();
          oCriteria.addCriteriaValue(nextNode.getName());
        }
      newQuery.addCriteriaObject(oCriteria.getPrimitiveObject());

      // Save the query and get the new ID
      try
      {
        queryId = queryCtrlr.addQuery(newQuery, m_locale);
      }
      catch (com.hp.mx.core.querymanager.InvalidQueryException e )
      {
        System.out.println("save search error: " + e);
        m_InvalidValueMsg = e.getValue();
        return 0;
      }
    }
    catch (Throwable e )
    {
      System.out.println("Save nodelist error: " + e);
    }
    return queryId;
  }
  /**
   * Resave an edited search
   * 
   * @param newName           New name for the search
   * @param queryId           Query ID of the search to save
   * 
   * @return int        New query ID
   */
  public int saveEditSearch( String newName, String queryId )
  {
    try
    {
      // Check for the query ID
      if ( queryId == null )
        return -1;
      // A null or non-numeric id returns -1. The stored query keeps its category and access; only
      // its name and criteria are replaced by the loaded list before modifyQuery.
      int iQueryId = Integer.parseInt(queryId);

      // Get the query controller
      MxQueryClient queryCtrlr = m_loginBean.getQueryClient();

      // Load the query to edit with the specified query ID
      Query queryToEdit = queryCtrlr.getExpandedQuery(iQueryId);
      queryToEdit.setName(newName);

      // Replace the query criteria with the edited criteria
      List newCriteriaList = new ArrayList();
      Iterator critIter = m_LoadedCriteriaList.iterator();
      while ( critIter.hasNext() )
      {
        newCriteriaList.add(((CriteriaDataObject)critIter.next()).getPrimitiveObject());
      }
      queryToEdit.setCriteriaList(newCriteriaList);

      // Save the changes to the query
      try
      {
        queryCtrlr.modifyQuery( queryToEdit, m_locale );
      }
      catch (com.hp.mx.core.querymanager.InvalidQueryException e )
      {
        System.out.println("save search error: " + e);
        m_InvalidValueMsg = e.getValue();
        // An invalid query stores its value and returns 0; on success the caller gets back the
        // same id it passed in.
        return 0;
      }
    }
    catch (Throwable e )
    {
      System.out.println("save edit search error: " + e);
      return -1;
    }
    return Integer.parseInt(queryId);
  }

  /**
   * Creates and immediately runs the search after getting the information from a search JSP
   */
  public int runSearch()
  {
    int queryId = -1;
    int iCritNo = 0;
    try
    {
      // Get the query controller
      MxQueryClient queryCtrlr = m_loginBean.getQueryClient();

      // Load the new query
      Query newQuery = new Query();
      // A dynamic query with no name, category or owner is built from the loaded criteria, and
      // addQuery returns its id so the caller can run it at once.
      newQuery.setQueryType(QueryType.DEVICE.toString());
      newQuery.setDynamic(true);

      // Add the query criteria to the new query
      Iterator critIter = m_LoadedCriteriaList.iterator();
      while ( critIter.hasNext() )
      {
        newQuery.addCriteriaObject(((CriteriaDataObject)critIter.next()).getPrimitiveObject());
      }

      // Save the query and get the new ID
      try
      {
        queryId = queryCtrlr.addQuery( newQuery, m_locale );
      }
      catch (com.hp.mx.core.querymanager.InvalidQueryException e )
      {
        System.out.println("save search error: " + e);
        m_InvalidValueMsg = e.getValue();
        return 0;
      }
    }
    catch (Throwable e )
    {
      System.out.println("Run now error: " + e);
    }
    return queryId;
  }

  /**
   * Creates and immediately runs the search formed from the Basic System Search
   */
  public int runBasicSystemSearch( HttpServletRequest request )
  {
    int queryId = -1;
    try
    {
      String sSearchString = request.getParameter("search");
      String sSearchType = request.getParameter("type");
      // Here a missing type or "attrs" selects the attribute search, while loadBasicSearchCriteria
      // treats a missing type as a name search. The criteria object is added directly, not through
      // getPrimitiveObject.
      String sCriteria = "CriteriaByNameComparison"; 
      if ( sSearchType == null || sSearchType.equals("attrs") )
        sCriteria = "BasicAttributeSearchCriteria";

      // Get the query controller
      MxQueryClient queryCtrlr = m_loginBean.getQueryClient();
      CriteriaDataObjectFactory criteriaFactory = queryCtrlr.getCriteriaFactory();

      CriteriaDataObject oCriteria = criteriaFactory.getObject(sCriteria);
      oCriteria.addCriteriaValue( sSearchString );

      // Load the new query
      Query newQuery = new Query();
      newQuery.setQueryType(QueryType.DEVICE.toString());
      newQuery.setDynamic(true);

      // Add the query criteria to the new query
      newQuery.addCriteriaObject(oCriteria);

      // Save the query and get the new ID
      try
      {
        queryId = queryCtrlr.addQuery( newQuery, m_locale );
      }
      catch (com.hp.mx.core.querymanager.InvalidQueryException e )
      {
        System.out.println("save search error: " + e);
        // Return codes match the other save and run methods: the new id on success, 0 with
        // m_InvalidValueMsg set for an invalid query, and -1 for any other failure.
        m_InvalidValueMsg = e.getValue();
        return 0;
      }
    }
    catch (Throwable e )
    {
      System.out.println("Output error: " + e);
    }
    return queryId;
  }
}
