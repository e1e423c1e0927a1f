/*
 * Renders an HTML table from XML written in the tag body or, when dumpHeadContent is set, writes
 * only the stylesheet and script links the table uses. doAfterBody parses the body into m_doc and
 * keeps the enclosing writer in m_out. dumpTable then walks the root's children twice through
 * dumpCells, first for the header row and then for the other rows. Each row goes through
 * dumpRowBegin, dumpSelectionBoxIfNeeded, dumpCell and dumpRowEnd. The selection style and the
 * optional sort URL decide whether rows get click handlers, a checkbox column and sort links.
 * MxTableHandleSort reads the query parameters that those sort links carry and passes them to a
 * data source.
 */
package com.hp.mx.taglibs;

import java.io.IOException;
import java.io.PrintStream;
import java.util.List;
import java.util.ListIterator;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class MxTableTag extends BodyTagSupport
{
  /**
   * getSortUrl uses this as the id when the element has no id attribute, so a sort link from the
   * checkbox column still carries an id.
   */
  public static final String ID_SELECTION_ROW = "[selection]";

  /**
   * Passed as true, or negated as false, so calls to dumpCells and dumpCell read as header versus
   * content.
   */
  protected static final boolean IS_HEADER_ROW = true;

  protected static final String STYLE_NONE = "none";

  protected static final String STYLE_SINGLE = "single";

  protected static final String STYLE_MULTI = "multi";

  /**
   * When true, doStartTag writes only the head links and the body is skipped.
   */
  protected boolean m_bDumpHeadContent = false;

  protected String m_szUrlBase = "/mxtaglibs";

  /**
   * Default id built from MxTagUtil.getRandom(). It becomes the inner table's HTML id and is also
   * passed to every client-side click script.
   */
  protected String m_szIdTable = "ID_MXTABLE_" + MxTagUtil.getRandom();

  /**
   * A null width or height leaves that dimension out of the div style built by buildTableDivStyle.
   */
  protected String m_szWidth = null;

  protected String m_szHeight = null;

  /**
   * Copied into the generated JavaScript calls as their first argument; the default is an empty
   * string.
   */
  protected String m_szOnSelectionChange = "";

  /**
   * Holds one of the three STYLE constants; setSelectionStyle never stores any other value.
   */
  protected String m_szSelectionStyle = STYLE_SINGLE;

  /**
   * Null turns sorting off; otherwise this is the base URL that getSortUrl appends the sort
   * parameters to.
   */
  protected String m_szOnSort = null;

  /**
   * m_doc and m_out are set in doAfterBody, and every dump method except dumpHeadContent reads
   * them, so rendering cannot happen before parsing.
   */
  protected Document m_doc = null;

  protected JspWriter m_out = null;



  public MxTableTag()
  {
  }

  public void setDumpHeadContent(boolean b)
  {
    m_bDumpHeadContent = b;
  }

  public void setUrlBase(String szUrlBase)
  {
    m_szUrlBase = szUrlBase;
  }

  public void setId(String szId)
  {
    m_szIdTable = szId;
  }

  public void setWidth(String szWidth)
  {
    m_szWidth = szWidth;
  }

  public void setHeight(String szHeight)
  {
    m_szHeight = szHeight;
  }

  public void setOnSelectionChange(String sz)
  {
    m_szOnSelectionChange = sz;
  }

  /**
   * True gives multi and false gives single; this setter never turns selection off.
   */
  public void setMultiSelection(boolean b)
  {
    setSelectionStyle(b ? STYLE_MULTI : STYLE_SINGLE);
  }

  /**
   * A value other than the three style names leaves the current style unchanged, and a null
   * argument throws NullPointerException.
   */
  public void setSelectionStyle(String sz)
  {
    if (sz.equals(STYLE_NONE)) { m_szSelectionStyle = sz; }
    if (sz.equals(STYLE_SINGLE)) { m_szSelectionStyle = sz; }
    if (sz.equals(STYLE_MULTI)) { m_szSelectionStyle = sz; }
  }

  public boolean isSelectable()
  {
    return !m_szSelectionStyle.equals(STYLE_NONE);
  }

  public boolean isMultiSelectable()
  {
    return m_szSelectionStyle.equals(STYLE_MULTI);
  }

  public void setOnSort(String sz)
  {
    m_szOnSort = sz;
  }

  public boolean isSorting()
  {
    return m_szOnSort != null;
  }

  /**
   * In head mode it writes the links and returns SKIP_BODY. Otherwise EVAL_BODY_TAG buffers the
   * body so that doAfterBody can parse it.
   */
  public int doStartTag() throws JspTagException
  {
    if (m_bDumpHeadContent)
    {
      try { dumpHeadContent(); return SKIP_BODY; }
      catch (Throwable e) { throw new JspTagException(e.toString()); }
    }
    return EVAL_BODY_TAG;
  }

  public int doAfterBody() throws JspTagException
  {
    try
    {
      // Output goes to the enclosing writer rather than the body buffer, so the rendered HTML
      // takes the place of the XML body in the page.
      m_out = getBodyContent().getEnclosingWriter();
      SAXBuilder builder = new SAXBuilder();
      // do not resolve external entities in the tag body
      builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
      builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      // The body must be well-formed XML; each child of its root is treated as a row, and each
      // child of a row as a cell.
      m_doc = builder.build(getBodyContent().getReader());
      dumpTable();
    }
    catch (Throwable e)
    {
      // Parse and write failures are only printed to standard output; HTML already written stays
      // on the page.
      System.out.println("MxTableTag : " + e);
    }
    return SKIP_BODY;
  }

  protected void dumpTable() throws IOException
  {
    m_out.println("<table border=0 cellpadding=0 cellspacing=0><tr><td>");
    m_out.println("<div" + buildTableDivStyle() + ">");
    m_out.println("<table id='" + m_szIdTable + "' border=0 cellpadding=0 cellspacing=0>");

    // Header cells use a distinct class on the last cell, while content rows use one class for
    // every cell.
    dumpCells(IS_HEADER_ROW, "mxtable-header", "mxtable-header-last");
    dumpCells(!IS_HEADER_ROW, "mxtable-content", "mxtable-content");

    m_out.println("</table>");
    m_out.println("</div>");
    m_out.println("</td></tr></table>");
  }

  protected void dumpHeadContent() throws IOException
  {
    JspWriter out = pageContext.getOut();

    out.println("<link type='text/css' rel='stylesheet' href='" + 
                 m_szUrlBase + "/css/MxTable.css'>");
    out.println("<script type='text/javascript' language='JavaScript' " +
                   "src='" + m_szUrlBase + "/js/MxTable.jsp'></script>");
  }

  //
  // display table styles
  //
  protected String buildTableDivStyle()
  {
    // Example: width "300px" with no height gives " style='overflow:auto;width:300px'". With both
    // set, the two are joined by ';'. With neither set, the result is "" and the div gets no
    // attribute.
    String szDiv = "";
    if (m_szWidth != null) { szDiv = "width:" + m_szWidth; }

    if (m_szHeight != null) 
    { 
      if (!szDiv.equals("")) { szDiv = szDiv + ";"; }
      szDiv = szDiv + "height:" + m_szHeight;
    }

    if (!szDiv.equals(""))
    {
      szDiv = " style='overflow:auto;" + szDiv + "'";
    }

    return szDiv;
  }

  //
  // XML helper methods
  //

  protected static boolean isHeaderRow(Element e)
  {
    // A row counts as a header when MxTagUtil.xmlCheckBooleanAttr accepts its is-header attribute.
    return MxTagUtil.xmlCheckBooleanAttr(e, "is-header");
  }

  protected static boolean isSortedBySelection(Element e)
  {
    return MxTagUtil.xmlCheckForAttr(e, "sort-by-selection");
  }

  protected static boolean isSortedBy(Element e)
  {
    return MxTagUtil.xmlCheckForAttr(e, "sorted-by");
  }

  protected static boolean getCurrentSortUp(Element e)
  {
    // Defaults to up. If both attributes are present, sorted-by is read last and wins, and any
    // value other than "up" means down.
    boolean bSortUp = true;
    if (isSortedBySelection(e)) { bSortUp = MxTagUtil.xmlGetAttr(e, "sort-by-selection", "up").equals("up"); }
    if (isSortedBy(e)) { bSortUp = MxTagUtil.xmlGetAttr(e, "sorted-by", "up").equals("up"); }
    return bSortUp;
  }

  protected static boolean getShouldSortUp(Element e)
  {
    // Gives the opposite of the current direction, which is the direction a click requests. A
    // column marked sorted-by="up" yields false, and one with neither attribute yields true.
    boolean bSortUp = true;
    if (isSortedBySelection(e)) { bSortUp = MxTagUtil.xmlGetAttr(e, "sort-by-selection", "up").equals("down"); }
    if (isSortedBy(e)) { bSortUp = MxTagUtil.xmlGetAttr(e, "sorted-by", "up").equals("down"); }
    return bSortUp;
  }

  protected Element getHeaderRow()
  {
    Element eRoot = m_doc.getRootElement();

    // Only the first tr child is examined, and it is returned only if it is marked as a header.
    Element eRow = eRoot.getChild("tr");
    return isHeaderRow(eRow) ? eRow : null;
  }

  /**
   * Returns true only when every non-header child is selected and the root has more than one
   * child. A header plus one selected row gives true, while a lone selected row gives false.
   */
  protected boolean areAllPreselected()
  {
    Element eRoot = m_doc.getRootElement();

    List rows = eRoot.getChildren();
    ListIterator iter = rows.listIterator();
    while (iter.hasNext())
    {
      Element e = (Element) iter.next();

      if (!isHeaderRow(e) && !MxTagUtil.xmlCheckBooleanAttr(e, "is-selected"))
      {
        return false;
      }
    }
    return rows.size() > 1;
  }

  protected String getSortUrl(Element e)
  {
    String szId = MxTagUtil.xmlGetAttr(e, "id", ID_SELECTION_ROW);
    // Example: m_szOnSort "list.jsp" and a column with id "name" marked sorted-by="up" give
    // "list.jsp?MxTable=true&id=name&sortUp=false", which MxTableHandleSort reads back.
    String szUrl = m_szOnSort + "?MxTable=true&id=" + szId + "&sortUp=" + getShouldSortUp(e);

    return szUrl;
  }

  protected String getSortIndicator(boolean bSelectionBox, Element e)
  {
    String szImgSort = "";
    boolean bSortUp = true;
    boolean bUseHref = false;

    // There are three cases: a sorted column shows an up or down arrow; an unsorted checkbox
    // column shows the sort-by-selection icon; anything else gets no indicator.
    if (isSortedBySelection(e) || isSortedBy(e))
    {
      bSortUp = getCurrentSortUp(e);

      if (bSortUp)
      {
        szImgSort = "<img border='0' src='" + m_szUrlBase + "/images/table_up.gif'>";
      }
      else
      {
        szImgSort = "<img border='0' src='" + m_szUrlBase + "/images/table_down.gif'>";
      }

      if (isSortedBySelection(e)) { bUseHref = true; }
      // A sorted-by arrow gets no link of its own because dumpCell already wraps the label text in
      // the sort anchor; it is only separated from the label by a space.
      if (isSortedBy(e)) { szImgSort = "&nbsp;" + szImgSort; }
    }
    else if (bSelectionBox)
    {
      szImgSort = "<img border='0' src='" + m_szUrlBase + "/images/table_sortbysel.gif'>";
      bUseHref = true;
    }

    if (bUseHref)
    {
      szImgSort = "<span style='width:2'></span><a href='" + getSortUrl(e) + "'>" + szImgSort + "</a>";
    }

    return szImgSort;
  }

  protected void dumpSelectionBoxIfNeeded(boolean bHeader, Element e, int i, String szClass) throws IOException
  {
    // The checkbox column exists only in multi mode, where it becomes the first cell of every row.
    if (!isMultiSelectable()) { return; }

    String szImgSort = "";
    if (bHeader && isSorting())
    {
      szImgSort = getSortIndicator(true, e);
    }

    String szImg = "<img border='0' src='" + m_szUrlBase + "/images/check_0.gif'>";

    // i is the row's position among all root children. The i == 0 case lets the header checkbox,
    // when the header comes first, show checked once every row is preselected.
    if ((MxTagUtil.xmlCheckBooleanAttr(e, "is-selected")) || 
        (i == 0 && areAllPreselected()))
    {
      szImg = "<img border='0' src='" + m_szUrlBase + "/images/check_1.gif'>";
    }

    String szClick = "p_MxTableClickAll(\"" + m_szOnSelectionChange + "\", \"" + m_szIdTable + "\")";
    String szCell;
    if (isHeaderRow(e))
    {
      szCell = "<a href='javascript:" + szClick + "'>" + szImg + "</a>";
    }
    else
    {
      szCell = szImg;
    }

    // The cell is written as a non-header cell so that dumpCell does not wrap the checkbox in the
    // column sort anchor; the sort indicator is appended after it instead.
    dumpCell(!IS_HEADER_ROW, e, szClass, szCell + szImgSort);
  }

  protected void dumpCells(boolean bHeaders, String szClass, String szClassLast) throws IOException
  {
    boolean bIsSortedBySelection = false;

    Element eRoot = m_doc.getRootElement();

    List rows = eRoot.getChildren();
    // iRow counts every child, skipped ones included, so striping and the checkbox check both
    // follow document position rather than output order.
    int iRow = 0;
    ListIterator iter = rows.listIterator();
    while (iter.hasNext())
    {
      Element e = (Element) iter.next();

      if (isHeaderRow(e) != bHeaders)
      {
        iRow++;
        continue;
      }

      dumpRowBegin(e, iRow);

      List cols = e.getChildren();
      // A row with no cells gives its checkbox cell the last-cell class.
      dumpSelectionBoxIfNeeded(bHeaders, e, iRow, cols.size() > 0 ? szClass : szClassLast);

      iRow++;

      ListIterator iter2 = cols.listIterator();
      while (iter2.hasNext())
      {
        Element e2 = (Element) iter2.next();
        dumpCell(bHeaders, e2, iter2.hasNext() ? szClass : szClassLast, encodeCell(e2, e2.getTextTrim()));
      }

      dumpRowEnd();

      // In header mode only the first header row found is written.
      if (bHeaders) { break; }
    }
  }

  protected String dumpRowBegin(Element e, int iRow) throws IOException
  {
    // An explicit id attribute is kept because the click scripts and sort data refer to rows by
    // it; otherwise a random TR_ id is used.
    String szId = MxTagUtil.xmlGetAttr(e, "id", "TR_" + MxTagUtil.getRandom());
    String szIdAttr = " id='" + szId + "'";

    String szClick = "";
    if (!isHeaderRow(e) && isSelectable())
    {
      String szFn = isMultiSelectable() ? "p_MxTableOnClickMulti" : "p_MxTableOnClickSingle";
      szClick = " onclick='" + szFn + "(\"" + m_szOnSelectionChange + "\", \"" + m_szIdTable + "\", \"" + szId + "\")'";
    }

    // Rows alternate between even and odd classes by document position, and a selected row
    // overrides both with mxtable-sel-1.
    String szClass = iRow % 2 == 0 ? "mxtable-sel-0-even" : "mxtable-sel-0-odd";
    if (MxTagUtil.xmlCheckBooleanAttr(e, "is-selected")) { szClass = "mxtable-sel-1"; }
    String szClassAttr = " class='" + szClass + "'";

    m_out.println("<tr" + szClassAttr + szIdAttr + szClick + ">");

    return szId;
  }

  protected void dumpRowEnd() throws IOException
  {
    m_out.println("</tr>");
  }

  protected String encodeCell(Element e, String szData)
  {
    // Cells marked is-html are written as they are; all others go through entity encoding.
    if (MxTagUtil.xmlCheckBooleanAttr(e, "is-html"))
    {
      return szData;
    }
    else
    {
      return MxTagUtil.encodeHtmlEntities(szData);
    }
  }

  protected void dumpCell(boolean bHeader, Element e, String szClass, String szData) throws IOException
  {
    m_out.print("<td class='" + szClass + "'>");

    // start anchor for sort
    if (szData != null && szData.length() > 0)
    {
      if (bHeader && isSorting()) { m_out.print("<a class='mxtable-anchor' href='" + getSortUrl(e) + "'>"); }
      m_out.print(szData);
      if (bHeader && isSorting()) { m_out.print("</a>"); m_out.print(getSortIndicator(false, e)); }
    }
    else
    {
      m_out.print("&nbsp;");
    }

    m_out.println("</td>");
  }

  public static void MxTableHandleSort(ServletRequest request, MxTableDataIfc data)
  {
     // if it's not a sort request, just return
    if (request.getParameter("MxTable") == null)
    {
      return;
    }
 
    String szId = request.getParameter("id");
    String szSortUp = request.getParameter("sortUp");
  
    // Nothing happens unless MxTable, id and sortUp are all present. Only the exact string "true"
    // means ascending.
    if (szId == null || szSortUp == null)
    {
      return;
    }
 
    // need to sort!
    boolean bSortUp = szSortUp.equals("true");

    // tell the data source to sort
    data.MxTableSort(szId, bSortUp);
  }

  public void writeContent(PrintStream writer, Document doc)
  {
    if (doc != null)
    {
      try
      {
        // Writes the document with an indent size of 2; any output failure is ignored.
        XMLOutputter outputter = new XMLOutputter();
        outputter.setIndentSize(2);
        outputter.output(doc, writer);
  
        outputter = null;
      }
      catch (Throwable e) {}
    }
    else
    {
      writer.println("Document has not been set.");
    }
  }
}
