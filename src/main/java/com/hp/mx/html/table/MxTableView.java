package com.hp.mx.html.table;

import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.html.core.MxTag;

import java.io.IOException;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Locale;

import javax.swing.table.TableModel;

/**
 * Renders a table as HTML, using a variety of MxTable technologies. These
 * include cell selection, column sorting, paging and incremental updating.
 *
 * This class uses a TableModel, like a JTable. Unlike a JTable, however, it
 * assumes that the TableModel will return information in the form of HTML
 * fragments, or {@link com.hp.mx.html.core.MxTag}s that can be automatically built
 * into HTML.
 */
public class MxTableView {
    //=========================================================================
    // PROTECTED CONSTANTS
    //=========================================================================
    
    protected static final int ROW_HEADER = -1;
    
    //=========================================================================
    // PUBLIC CONSTANTS
    //=========================================================================
    
    public static final String CSS_SELECTED_0 = "mxtable-sel-0";
    public static final String CSS_SELECTED_1 = "mxtable-sel-1";
    public static final String CSS_HEADER = "mxtable-header";
    public static final String CSS_HEADER_LAST = "mxtable-header-last";
    public static final String CSS_CONTENT = "mxtable-content";
    public static final String CSS_CONTENT_LAST = "mxtable-content";
    public static final String CSS_ANCHOR = "mxtable-anchor";
    
    public static final String IMG_SORT_UP = "table_up.gif";
    public static final String IMG_SORT_DOWN = "table_down.gif";
    public static final String IMG_SORT_BY_SEL = "table_sortbysel.gif";
    
    public static final String IMG_CHECK_0 = "check_0.gif";
    public static final String IMG_CHECK_1 = "check_1.gif";
    public static final String IMG_RADIO_0 = "radio_0.gif";
    public static final String IMG_RADIO_1 = "radio_1.gif";
    public static final String IMG_PAGE_FIRST = "page_first.gif";
    public static final String IMG_PAGE_PREV = "page_prev.gif";
    public static final String IMG_PAGE_NEXT = "page_next.gif";
    public static final String IMG_PAGE_LAST = "page_last.gif";
    
    //=========================================================================
    // PROTECTED VARIABLES
    //=========================================================================
    
    // Language, if not the default
    protected Locale m_locale = null;
    // Body data
    protected TableModel m_tableModel = null;
    // Optional selection model
    protected MxTableSelectionModel m_selectionModel = null;
    // Optional paging model
    protected MxTablePagingModel m_pagingModel = null;
    // Base url
    protected String m_szUrlBase = MxHtmlUtil.URL_BASE;
    // name of the table
    protected String m_szIdTable = "ID_MXTABLE_" + MxHtmlUtil.getRandom();
    // In case your table requires 100 percent width for example...
    protected String m_szWidth = null;
    // CSS height of the scrollable div around the table
    protected String m_szHeight = null;
    // in case some post-change transform is required within the browser
    protected String m_szOnSelectionChange = "";
    // Will be mapped to an MxTableView instance
    protected String m_szUrlHandler = null;
    
    // in case you plan to refresh the table periodically
    protected boolean m_bAutoUpdating = false;
    
    // each TableModel can also support sorting
    protected MxTableSortingModel m_sortingModel = null;
    
    
    //=========================================================================
    // PROTECTED VARIABLES
    //=========================================================================
    
    protected final String m_szIntId;
    
    //=========================================================================
    // CONSTRUCTOR(s)
    //=========================================================================
    
    /**
     * Constructor
     */
    public MxTableView() {
        m_szIntId = MxHtmlUtil.getRandom();
    }
    
    //=========================================================================
    // PUBLIC FUNCTION(s)
    //=========================================================================
    
    /**
     * Optional
     * @param locale can be used to generate a table translated in a non-default language
     */
    public synchronized void setLocale(Locale locale) {
        m_locale = locale;
    }
    
    /**
     * Required before the table is dumped.
     */
    public void setTableModel(TableModel model) {
        m_tableModel = model;
        m_sortingModel = null;
        // we allow model to be either a plain TableModel or a MxTableSortingModel
        if (m_tableModel != null &&
        m_tableModel instanceof MxTableSortingModel) {
            m_sortingModel = (MxTableSortingModel)m_tableModel;
        }
    }
    
    /**
     * Optional
     * @param model the selection model; requires a url handler to be set
     */
    public void setSelectionModel(MxTableSelectionModel model) {
        m_selectionModel = model;
    }
    
    /**
     * Optional.
     */
    public void setPagingModel(MxTablePagingModel model) {
        m_pagingModel = model;
    }
    
    /**
     * Optional. Base url of the table's stylesheet and images.
     * @param szUrlBase base url
     */
    public void setUrlBase(String szUrlBase) {
        m_szUrlBase = szUrlBase;
    }
    
    /**
     * Used by your app to get the code-generated table name
     */
    public String getId() {
        return m_szIdTable;
    }
    
    /**
     * Optional - app controlled table ids
     */
    public void setId(String szId) {
        m_szIdTable = szId;
    }
    
    /**
     * Optional - CSS width of the scrollable div around the table.
     * @param szWidth CSS width
     */
    public void setWidth(String szWidth) {
        m_szWidth = szWidth;
    }
    
    /**
     * Optional - Use in conjunction with setWidth()
     * @param szHeight CSS height
     */
    public void setHeight(String szHeight) {
        m_szHeight = szHeight;
    }
    
    /**
     * Optional, to reference a client-side JavaScript function.
     */
    public void setOnSelectionChange(String sz) {
        m_szOnSelectionChange = sz;
    }
    
    /**
     * Url that handles the table's sorting, paging and update requests.
     */
    public String getUrlHandler() {
        return m_szUrlHandler;
    }
    
    /**
     * An external url that can be mapped
     * to an MxTableView instance
     */
    public void setUrlHandler(String sz) {
        m_szUrlHandler = sz;
    }
    
    /**
     * By default, returns false (no auto-updating). If you want this
     * feature you should set isAutoUpdating to true.
     */
    public boolean isAutoUpdating() {
        return m_bAutoUpdating;
    }
    
    /**
     * Turns periodic reloading of the table's update url on or off.
     */
    public void setAutoUpdating(boolean b) {
        m_bAutoUpdating = b;
    }
    
    //=========================================================================
    // SELECTION MODEL SHORTCUTS
    //=========================================================================
    
    protected boolean isSelectable() {
        boolean bResult = false;
        if (m_selectionModel != null) {
            // 101010 is the mode without selection
            bResult = m_selectionModel.getSelectionMode() !=
            101010;
        }
        return bResult;
    }
    
    protected boolean isMultiSelectable() {
        boolean bResult = false;
        if (m_selectionModel != null) {
            bResult = m_selectionModel.getSelectionMode() ==
            2;
        }
        return bResult;
    }
    
    //=========================================================================
    // PAGING MODEL SHORTCUTS
    //=========================================================================
    
    protected boolean isPaging() {
        boolean bResult = false;
        if (m_pagingModel != null) {
            // if rowcount is equal to threshold, then we activate paging.
            bResult = m_tableModel.getRowCount() >= m_pagingModel.getThreshold();
        }
        return bResult;
    }
    
    /**
     * If the paging model isn't active, then this will go through the whole list.
     * @return an array containing the first index, the end index (exclusive) and
     * the last index, all within the range 0..tableModel.getRowCount()
     */
    protected int[] getIndexRange() {
        int iFrom = 0;
        int iTo = m_tableModel.getRowCount();

        if (isPaging()) {
            // zero-based calculation
            iFrom = m_pagingModel.getCurrentPage() *
            m_pagingModel.getItemsPerPage();
            // next condition should never happen, but just in case
            if (iFrom >= m_tableModel.getRowCount()) {
                iFrom = Math.max(0, m_tableModel.getRowCount()-1);
            }
            iTo = iFrom + m_pagingModel.getItemsPerPage();
            if (iTo > m_tableModel.getRowCount()) {
                iTo = m_tableModel.getRowCount();
            }
        }
        return new int[] { iFrom, iTo, Math.max(0, iTo - 1) };
    }
    
    public int getPageCount() {
        int nPages = 1;
        if (m_pagingModel == null) {
            return nPages;
        }
        if (m_pagingModel.getItemsPerPage() != 0) {
            nPages = m_tableModel.getRowCount() /
            m_pagingModel.getItemsPerPage();
            if (nPages*m_pagingModel.getItemsPerPage() <
            m_tableModel.getRowCount()) {
                nPages++;
            }
        }
        return nPages;
    }
    
    //=========================================================================
    // DUMP FROM WORKING MODEL
    //=========================================================================
    
    protected static void println(Writer out, String sz) throws IOException {
        out.write(sz);
        out.write("\n");
    }
    
    /**
     * <pre>
     * Head content:
     *   MxTable, MxIframes and MxBrowser scripts
     *   MxTable.css (depends m_szUrlBase)
     *   update shims, for auto-updating tables
     * </pre>
     */
    public void dumpHeadContent (Writer out) throws IOException {
        
        MxHtmlUtil.dumpLinkToScript (MxHtmlUtil.JS_MxTable, MxHtmlUtil.INCLUDE_TAGS, out);
        MxHtmlUtil.dumpLinkToScript (MxHtmlUtil.JS_MxIframes, MxHtmlUtil.INCLUDE_TAGS, out);
        MxHtmlUtil.dumpLinkToScript (MxHtmlUtil.JS_MxBrowser, MxHtmlUtil.INCLUDE_TAGS, out);
        MxHtmlUtil.dumpLinkToStyle (m_szUrlBase + "/css/MxTable.css", out);
        
        // in case this table is auto-updating, it will need these functions
        dumpUpdateShims(out);
        
    }
    
    /**
     * <pre>
     * OnLoad content, which ideally would be embedded in parent.js, at the
     * outermost frame level which controls the OnLoad event
     * </pre>
     */
    public void dumpOnLoadContent (Writer out) throws IOException {
        
        if (!isAutoUpdating()) {
            return;
        }
        
        String szFn = "MxTableUpdate" + m_szIntId;
        println(out, "setTimeout('" + szFn + "()', " +
        5000 + ");");
    }
    
    /**
     * <pre>
     * First part of standard HTML dump of table. Consists of
     *   the table's handler url variable (if a url handler is set)
     *   unique handler div for live updating iframe (as needed)
     *   unique js functions for row selection and "select all"
     *   unique js function for going to the entered page number
     * </pre>
     */
    public void dumpTableHiddenPart (Writer out) throws IOException {
        
        if (m_tableModel == null) {
            throw new IOException ("MxTableView tableModel not set");
        }
        
        if (m_selectionModel != null && m_szUrlHandler == null) {
            throw new IOException ("MxTableView urlHandler not set");
        }
        
        // various shims
        if (m_szUrlHandler != null) {
            dumpHiddenContent (out);
        }
        
        dumpSelectionShims (out);
    }
    
    /**
     * Second part of standard HTML dump of table.
     *   <table border="0" cellpadding="0" cellspacing="0"> is used for
     *      alignment purposes - you might want to further enclose this
     *      within a div or table, in order to specify a width.
     *   The inner contents of the table consists of the paging form (if paging),
     *   a header row, and all data or only the data for the current
     *   paging model's page.
     */
    public void dumpTableVisiblePart (Writer out) throws IOException {
        
        if (m_tableModel == null) {
            throw new IOException ("MxTableView tableModel not set");
        }
        
        if (m_selectionModel != null && m_szUrlHandler == null) {
            throw new IOException ("MxTableView urlHandler not set");
        }
        
        println (out,  "<table border=0 cellpadding=0 cellspacing=0><tr><td>");
        dumpInnerTable (out);
        println (out, "</td></tr></table>");
    }
    
    /**
     * Convenience function that just calls the other functions
     */
    public void dumpWholeTable (Writer out) throws IOException {
        dumpTableHiddenPart (out);
        dumpTableVisiblePart (out);
    }
    
    protected void dumpInnerTable (Writer out) throws IOException {
        // A) paging form, if paging
        dumpPagingDiv (out);
        
        // B) outer div, scrollable when a width or height is set
        println (out, "<div class='mxtable-outer' " + buildTableDivStyle () + ">");
        
        // C) the table, with an id so its content can be replaced by script
        println (out, "<table id='" + m_szIdTable + "' border=0 cellpadding=0 cellspacing=0>");
        
        // D) header row
        dumpRow (ROW_HEADER, out);
        
        // E) content rows of the current page
        dumpContentRows (out);
        
        // F) end
        println (out, "</table>");
        println (out, "</div>");
    }
    
    /**
     * Dumps the inner table (paging form, header, content rows) followed by
     * JavaScript that copies the newly dumped table and paging summary into
     * the matching elements of the parent document.
     */
    public void dumpTableForCopying (Writer out) throws IOException {
        
        dumpInnerTable (out);
        
        // we can just execute JavaScript in this frame because it has the same HTML as the defining frame
        println(out, "<script language='JavaScript' type='text/javascript'>");
        // replace main content
        println(out, "  var o1 = parent.document.getElementById('" +
        m_szIdTable + "');");
        println(out, "  var o2 = document.getElementById('" +
        m_szIdTable + "');");
        println(out, "  o1.parentNode.innerHTML = o2.parentNode.innerHTML");
        // replace paging div, if there
        println(out, "  o1 = parent.document.getElementById('ID_SUMMARY_" +
        m_szIdTable + "');");
        println(out, "  o2 = document.getElementById('ID_SUMMARY_" +
        m_szIdTable + "');");
        println(out, "  if (o1 != null && o2 != null)");
        println(out, "    o1.innerHTML = o2.innerHTML");
        println(out, "</script>");
    }
    
    /**
     * Dumps the rows for the given indices, in the given order. Indices at or
     * beyond the row count are reported on the console and skipped.
     */
    public void dumpPartialTable (int[] iRows, Writer out) throws IOException {
        
        if (m_tableModel == null) {
            throw new IOException ("MxTableView tableModel not set");
        }
        
        for (int i = 0; i < iRows.length; i++) {
            if (iRows[i] < m_tableModel.getRowCount()) {
                dumpRow (iRows[i], out);
            } else {
                System.out.println("MxTableView : row " + iRows[i] +
                " out of bounds");
            }
        }
    }
    
    //=========================================================================
    // JAVASCRIPT METHODS
    //=========================================================================
    
    /**
     * Declares the table's handler url for client script and, for
     * auto-updating tables, the hidden div that receives the updates.
     */
    protected void dumpHiddenContent (Writer out) throws IOException {
        
        println (out, "<script>");
        println (out, "var FORM_URL_" + m_szIdTable + " = '" + m_szUrlHandler + "';");
        println (out, "</script>");
        
        // this is only required for auto-updating tables
        if (isAutoUpdating()) {
            String szDivId = "UPDATE_DIV_" + m_szIdTable;
            println (out, "<div");
            println (out, "  id='" + szDivId + "'");
            println (out, "  name='" + szDivId + "'");
            println (out, "  style='display:none'");
            println (out, "></div>");
        }
    }
    
    /**
     * Unique JS for multiselection or single selection
     * Unique JS for "select all"
     * Unique JS for going to an entered page
     */
    protected void dumpSelectionShims (Writer out) throws IOException {
        
        println (out, "<script language='JavaScript' type='text/javascript'>");
        
        // A) this will "shim" to either single or multi
        println (out, "    function selectionShim" + m_szIntId + "(obj) {");
        String szFn = isMultiSelectable() ?
        "p_MxTableOnClickMulti" :
            "p_MxTableOnClickSingle";
        println (out, "        " + szFn +
        "(obj, " +
        "'" + m_szOnSelectionChange + "'," +
        "'" + m_szIdTable + "'," +
        (m_selectionModel != null) +
        ");");
        println (out, "    }");
        println (out, "    function selectAllShim" + m_szIntId + "() {");
        println (out, "        p_MxTableClickAll(" +
        "'" + m_szOnSelectionChange + "'," +
        "'" + m_szIdTable + "'," +
        (m_selectionModel != null) +
        ");");
        println (out, "    }");
        
        // B) just the page number part for setting
        String szUrl = getPagingUrl("true");
        szUrl = MxHtmlUtil.addUrlParam (szUrl, "page=");
        println (out, "    function goToPage" + m_szIntId + "() {");
        println (out, "        var szPage = document.getElementById('ID_PAGE_" +
        m_szIdTable + "').value;");
        println (out, "        var szUrl = '" + szUrl + "' + szPage;");
        println (out, "        MxIframeLoad(szUrl);");
        println (out, "    }");
        
        println (out, "</script>");
    }
    
    /**
     * <pre>
     * Dumps out JavaScript that is required for auto-updating tables:
     *   - MxTable update shims
     *   - table-specific function that periodically loads the update url
     * </pre>
     */
    protected void dumpUpdateShims (Writer out) throws IOException {
        
        if (!isAutoUpdating()) {
            return;
        }
        
        println (out, "<script language='JavaScript' type='text/javascript'>");
        
        // A) algorithms for updating, each taking the table id
        println (out, "function p_MxTableInsertRowsShim(szIdTable, oNewRows, iRow) {");
        println (out, "    p_MxTableInsertRows(szIdTable, oNewRows, iRow);");
        println (out, "}");
        println (out, "function p_MxTableUpdateRowsShim(szIdTable, oNewRows, iRow) {");
        println (out, "    p_MxTableUpdateRows(szIdTable, oNewRows, iRow);");
        println (out, "}");
        println (out, "function p_MxTableDeleteRowsShim(szIdTable, aRows) {");
        println (out, "    p_MxTableDeleteRows(szIdTable, aRows);");
        println (out, "}");
        println (out, "function p_MxTableGetAllRowsShim(szIdTable) {");
        println (out, "    return p_MxTableGetAllRows(szIdTable);");
        println (out, "}");
        println (out, "function MxTableSetSelectionsShim(szIdTable, aSel) {");
        println (out, "    return MxTableSetSelections(szIdTable, aSel);");
        println (out, "}");
        
        // B) this function loads the update url every 5 seconds
        String szFn = "MxTableUpdate" + m_szIntId;
        println (out, "function " + szFn + "() {");
        println (out, "    MxIframeLoad('" + getUpdateUrl() + "');");
        println (out, "    setTimeout('" + szFn + "()', " +
        5000 + ");");
        println (out, "}");
        
        println (out, "</script>");
    }
    
    //=========================================================================
    // PROTECTED FUNCTION(s)
    //=========================================================================
    
    protected String buildTableDivStyle () {
        
        String szDiv = "";
        if (m_szWidth != null) {
            szDiv = "width:" + m_szWidth;
        }
        if (m_szHeight != null) {
            if (!szDiv.equals("")) {
                szDiv += ";";
            }
            szDiv += "height:" + m_szHeight;
        }
        if (!szDiv.equals("")) {
            szDiv = " style='overflow:auto;" + szDiv + "'";
        }
        return szDiv;
    }
    
    protected boolean isRowSelected (int iRow) {
        
        boolean bResult = false;
        if (iRow != ROW_HEADER && m_selectionModel != null) {
            bResult = m_selectionModel.isSelectedIndexShim (iRow);
        }
        return bResult;
    }
    
    protected boolean areAllRowsPreselected () {
        
        int nRows = m_tableModel.getRowCount();
        boolean bResult = nRows > 0;
        for (int i = 0; i < nRows; i++) {
            if (!isRowSelected (i)) {
                return false;
            }
        }
        return bResult;
    }
    
    protected boolean areAllRowsPreselectedOutsideCurrentPage () {
        
        int[] iRange = getIndexRange();
        int nRows = m_tableModel.getRowCount();
        boolean bResult = nRows > 0;
        for (int i = 0; i < nRows; i++) {
            if ((i < iRange[0] || i >= iRange[1])) {
                if (!isRowSelected (i)) {
                    return false;
                }
            }
        }
        return bResult;
    }
    
    protected boolean isSortedBy (int iCol) {
        
        return iCol == m_sortingModel.getTableSortCol();
    }
    
    protected boolean getCurrentSortUp (int iCol) {
        
        boolean bSortUp = true;
        if (isSortedBy (iCol)) {
            bSortUp = m_sortingModel.getTableSortUp();
        }
        return bSortUp;
    }
    
    protected boolean getShouldSortUp (int iCol) {
        
        boolean bSortUp = true;
        if (isSortedBy (iCol)) {
            bSortUp = !m_sortingModel.getTableSortUp();
        }
        return bSortUp;
    }
    
    protected String getSortUrl (int iCol) {
        
        String szParams = "MxTableSort" +
        "=true&table=" + m_szIdTable + "&" +
        "sortCol" + "=" + iCol + "&" +
        "sortUp" + "=" + getShouldSortUp (iCol);
        return MxHtmlUtil.addUrlParam (m_szUrlHandler, szParams);
    }
    
    protected String getSortAnchor (int iCol, boolean bNeedCss) {
        
        String szAnchor = "<a";
        if (bNeedCss) {
            szAnchor += " class='" + CSS_ANCHOR + "'";
        }
        szAnchor += " href='javascript:MxIframeLoad(\"" +
        getSortUrl (iCol) + "\")'>";
        
        return szAnchor;
    }
    
    protected String getUpdateUrl () {
        
        String szParams = "MxTableUpdate" +
        "=true&table=" + m_szIdTable;
        return MxHtmlUtil.addUrlParam (m_szUrlHandler, szParams);
    }
    
    protected String getSortIndicator (int iCol) {
        
        String szImgSort = "";
        boolean bSortUp = true;
        boolean bUseHref = false;
        
        // 1 : if we are being sorted, we use the twirl.
        //  and check if we're sorting by cb
        if (isSortedBy (iCol)) {
            bSortUp = getCurrentSortUp (iCol);
            if (bSortUp) {
                szImgSort =
                "<img border='0' src='" + m_szUrlBase + "/images/" +
                IMG_SORT_UP + "'>";
            } else {
                szImgSort =
                "<img border='0' src='" + m_szUrlBase + "/images/" +
                IMG_SORT_DOWN + "'>";
            }
            // we're sorting by selection (91787367 is the selection column)
            if (isSortedBy (91787367)) {
                bUseHref = true;
            }
            // fudge to make this stand out from the text (if there's a selection icon)
            else if (isSortedBy (iCol)) {
                szImgSort = "&nbsp;" + szImgSort;
            }
        }
        // 2: if we haven't been sorted, we just show the sel state
        else if (isMultiSelectable() &&
        iCol == 91787367) {
            szImgSort =
            "<img border='0' src='" + m_szUrlBase + "/images/" +
            IMG_SORT_BY_SEL + "'>";
            bUseHref = true;
        }
        
        // now we're ready to glue
        if (bUseHref) {
            szImgSort = "<span style='width:2'></span>" +
            getSortAnchor (iCol, false) +
            szImgSort + "</a>";
        }
        
        return szImgSort;
    }
    
    /**
     * Dumps the checkbox/radio cell of a row, if the table is selectable. For
     * the header row the cell is empty, or a "select all" link in
     * multi-selection mode.
     */
    protected void dumpSelectionBoxIfNeeded (int iRow,
    String szClass,
    Writer out) throws IOException {
        
        if (!isSelectable()) {
            return;
        }
        
        String szImg0 = isMultiSelectable() ? IMG_CHECK_0 : IMG_RADIO_0;
        String szImg1 = isMultiSelectable() ? IMG_CHECK_1 : IMG_RADIO_1;
        
        // 1: draw the actual radio button/selbox
        String szImg =
        "<img border='0' src='" + m_szUrlBase + "/images/" + szImg0 + "'>";
        
        // 2: selected, check for all selected
        if (isRowSelected (iRow) || (isMultiSelectable() &&
        iRow == ROW_HEADER &&
        areAllRowsPreselected())) {
            szImg =
            "<img border='0' src='" + m_szUrlBase + "/images/" + szImg1 + "'>";
        }
        
        // 3: if it's the header row, then this is a good place to put a clickshim
        // if we're in multi-selection mode - allows to select all rows.
        String szCell = szImg;
        if (iRow == ROW_HEADER) {
            szCell = "";
            if (isMultiSelectable()) {
                String szClick = "selectAllShim" +
                m_szIntId + "()";
                szCell = "<a href='javascript:" + szClick + "'>" +
                szImg + "</a>";
            }
        }
        
        dumpCell (iRow, 91787367, szClass, szCell, out);
    }
    
    protected void dumpContentRows (Writer out) throws IOException {
        
        int[] iRange = getIndexRange();
        for (int iRow = iRange[0]; iRow < iRange[1]; iRow++) {
            dumpRow (iRow, out);
        }
    }
    
    protected void dumpRow (int iRow, Writer out) throws IOException {
        
        String szClass = iRow == ROW_HEADER ? CSS_HEADER : CSS_CONTENT;
        String szClassLast =
        iRow == ROW_HEADER ? CSS_HEADER_LAST : CSS_CONTENT_LAST;
        
        dumpRowBegin (iRow, out);
        
        int nCols = m_tableModel.getColumnCount();
        dumpSelectionBoxIfNeeded (iRow,
        nCols > 0 ? szClass : szClassLast,
            out);
        
        for (int iCol = 0; iCol < nCols; iCol++) {
            dumpCell (iRow,
            iCol,
            iCol < nCols - 1 ? szClass : szClassLast,
                encodeCell (iRow, iCol),
                out);
        }
        dumpRowEnd (out);
    }
    
    protected void dumpRowBegin (int iRow, Writer out) throws IOException {
        
        String szClick = "";
        if (iRow != ROW_HEADER && isSelectable()) {
            szClick = " onclick='selectionShim" +
            m_szIntId + "(this)'";
        }
        
        String szClass = isRowSelected (iRow) ? CSS_SELECTED_1 : CSS_SELECTED_0;

        String szClassAttr = " class='" + szClass + "'";
        
        println (out, "<tr" + szClassAttr + szClick +">");
    }
    
    protected void dumpRowEnd (Writer out) throws IOException {
        println (out, "</tr>");
    }
    
    protected String encodeCell (int iRow, int iCol) {
        
        String szData = "";
        // table header
        if (iRow == ROW_HEADER) {
            szData = m_tableModel.getColumnName (iCol);
        }
        else {
            // normal row
            Object o = m_tableModel.getValueAt (iRow, iCol);
            
            // 1: MxTag special handler (keep everything together)
            if (o instanceof MxTag) {
                return getMxTag ((MxTag)o);
            }
            
            // 2: other object
            if (o != null) {
                szData = o.toString();
            }
        }
        
        // 3: html special case, which is what TableModel may return
        if (szData.startsWith ("<html>") &&
        szData.endsWith ("</html>")) {
            szData = szData.replaceFirst ("<html>", "");
            szData = szData.replaceFirst ("</html>", "");
            return szData;
        }
        
        // 4: otherwise, we encode szData and return
        return MxHtmlUtil.encodeHtmlEntities (szData);
    }
    
    protected String getMxTag (MxTag tag) {
        
        String szId = "";
        if (tag.getAttr ("id") != null) {
            szId = " id=\"" +
            MxHtmlUtil.encodeHtmlEntities (tag.getAttr ("id")) + "\"";
        }
        String szTarget = "";
        String szUrl = tag.getAttr ("url");
        String szTag = "a";
        String szHref = "";
        if (szUrl == null) {
            szUrl = "";
            szTag = "span";
        } else {
            szHref = " href=\"" +
            MxHtmlUtil.encodeHtmlEntities (szUrl) + "\"";
            String szFrame = tag.getAttr ("target");
            if (szFrame != null) {
                szTarget = " target=\"" +
                MxHtmlUtil.encodeHtmlEntities (szFrame) + "\"";
            }
        }
        String szTitle = tag.getAttr ("title");
        if (szTitle != null) {
            szTitle = " title=\"" +
            MxHtmlUtil.encodeHtmlEntities (szTitle) + "\"";
        } else {
            szTitle = "";
        }
        
        StringBuffer sb = new StringBuffer (
        "<" + szTag + szId + szHref + szTitle + szTarget + ">");
        
        String szImgLabel = tag.getAttr ("img");
        if (szImgLabel != null) {
            sb.append ("<img align='absbottom' border='0' src=\"" +
            MxHtmlUtil.encodeHtmlEntities (szImgLabel) +
            "\">&nbsp;");
        }
        
        if (MxHtmlUtil.isTagFlagSet(tag, "html")) {
            sb.append(tag.getAttr ("label"));
        } else {
            sb.append(MxHtmlUtil.encodeHtmlEntities(tag.getAttr ("label")));
        }
        sb.append ("</" + szTag + ">");
        return sb.toString();
    }
    
    /**
     * Writes one table cell. Header cells of a sortable table get a sort
     * anchor around their content (except the selection column) followed by
     * the sort indicator; empty cells get a non-breaking space.
     */
    protected void dumpCell (int iRow, int iCol, String szClass, String szData,
    Writer out) throws IOException {
        
        out.write ("<td class='" + szClass + "' " +
        getCellAlignment(iRow, iCol) + ">");
        if (szData != null && szData.length() > 0) {
            // 1: bsortingheader also indicates that we can have a twirl (up or down)
            boolean bSortingHeader = iRow == ROW_HEADER &&
            m_sortingModel != null;
            
            // 2: CB is automatically clickable, but the rest is content-related
            boolean bUseSortAnchor = bSortingHeader &&
            iCol != 91787367;
            
            // 3: anchor around the header content, so clicking it sorts
            if (bUseSortAnchor) {
                out.write (getSortAnchor (iCol, true));
            }
            
            //4: basic data
            out.write (szData);
            if (bSortingHeader) {
                // 5: now we can end the link
                if (bUseSortAnchor) {
                    out.write ("</a>");
                }
                // 6: and decide what to draw in terms of twirl...
                out.write (getSortIndicator (iCol));
            }
        } else {
            out.write ("&nbsp;");
        }
        println(out, "</td>");
    }
    
    protected boolean rowHasUrl (int iRow) {
        
        if (iRow == ROW_HEADER) {
            return false;
        }
        int nCols = m_tableModel.getColumnCount();
        for (int iCol = 0; iCol < nCols; iCol++) {
            Object o = m_tableModel.getValueAt (iRow, iCol);
            if (o instanceof MxTag) {
                MxTag tag = (MxTag)o;
                if (tag.getAttr ("url") != null) {
                    return true;
                }
            }
        }
        return false;
    }
    
    protected String getCellAlignment (int iRow, int iCol) {
        String szResult = "";
        
        if (iRow == ROW_HEADER ||
        iCol == 91787367) {
            return szResult;
        }
        
        Object o = m_tableModel.getValueAt (iRow, iCol);
        if (o instanceof MxTag) {
            MxTag tag = (MxTag)o;
            String szAlign = tag.getAttr("align");
            if (szAlign != null) {
                 szResult = " style=\"text-align:" +
                 MxHtmlUtil.encodeHtmlEntities (szAlign) + "\"";
            }
            szAlign = tag.getAttr("valign");
            if (szAlign != null) {
                 szResult = " style=\"vertical-align:" +
                 MxHtmlUtil.encodeHtmlEntities (szAlign) + "\"";
            }
        } else if (o instanceof Integer) {
            szResult = " style='text-align:right'";
        }
        
        return szResult;
    }
    
    protected String getPagingUrl (String szCmd) {
        String szParams =
        "MxTablePage" + "=" + szCmd + "&" +
        "table" + "=" + m_szIdTable;
        return MxHtmlUtil.addUrlParam (m_szUrlHandler, szParams);
    }
    
    protected void dumpPagingAnchor (String szCmd, Writer out) throws IOException {
        out.write (
        "<a style='text-decoration: none' " +
        "href='javascript:MxIframeLoad(\"" +
        getPagingUrl (szCmd) + "\")'>");
    }
    
    protected void dumpImgTag (String szName, String szTitle, Writer out) throws IOException {
        out.write ("<img align='absbottom' border='0' src='" +
        m_szUrlBase + "/images/" +
        szName + "' title='" + szTitle + "'>");
    }
    
    protected void dumpPagingDiv (Writer out) throws IOException {
        
        if (!isPaging()) {
            return;
        }
        
        println (out, "<div class='mxtable-paging-form' id='ID_SUMMARY_" +
        m_szIdTable + "'>");
        
        // A) argument formatting
        Object[] args = {
            "javascript:goToPage" + m_szIntId + "()",
            "<input onkeypress='if (event.keyCode == 13) goToPage" +
            m_szIntId + "()'" +
            " id='ID_PAGE_" + m_szIdTable + "'" +
            " type='text'" +
            " style='width: 3em'" +
            " value='" + (m_pagingModel.getCurrentPage()+1) + "'>",
            "" + getPageCount ()
        };
        println (out, new MessageFormat(MxHtmlUtil.getResourceString(m_locale,
        "page-nav",
        "")).format (args));
        
        // B) now the top/bottom arrows
        out.write ("&nbsp;");
        dumpPagingAnchor ("first", out);
        dumpImgTag (IMG_PAGE_FIRST,
            MxHtmlUtil.getResourceString (m_locale, "page-first", "Go To First Page"),
            out);
        out.write ("</a>");
        dumpPagingAnchor ("prev", out);
        dumpImgTag (IMG_PAGE_PREV,
            MxHtmlUtil.getResourceString (m_locale, "page-prev", "Go To Previous Page"),
            out);
        out.write ("</a>");
        dumpPagingAnchor ("next", out);
        dumpImgTag (IMG_PAGE_NEXT,
            MxHtmlUtil.getResourceString (m_locale, "page-next", "Go To Next Page"),
            out);
        out.write ("</a>");
        dumpPagingAnchor ("last", out);
        dumpImgTag (IMG_PAGE_LAST,
            MxHtmlUtil.getResourceString (m_locale, "page-last", "Go To Last Page"),
            out);
        out.write ("</a>");
        println (out, "&nbsp;");
        
        // C) paging result summary, using getIndexRange
        int[] iRange = getIndexRange();
        args = new Object[] { "" + (iRange[0]+1),
        "" + iRange[1],
        "" + m_tableModel.getRowCount() };
        println (out, new MessageFormat(MxHtmlUtil.getResourceString(m_locale,
        "page-range",
        "")).format (args));
        println (out, "</div>");
    }
}
