/*
 * Writes an HTML tab bar for a JSP page from the tags in an MxTagModel, marking as selected the
 * tag whose "id" attribute equals the model's selection id. Once the model is set, dumpHeadContent
 * writes the stylesheet link for the page head and dumpTabs writes the bar itself, choosing one of
 * two layouts by style. dumpTabs stores the writer in m_out, which every helper writes to, so the
 * helpers only work inside a dumpTabs call. In the first layout the "SMC" style differs from other
 * styles only in image names (an "a" suffix) and CSS class prefixes (smc- instead of tab-).
 */
package com.hp.mx.html.core;

import java.io.IOException;

import javax.servlet.jsp.JspWriter;

/**
*    Implements an MX tab bar.
 *
*/
public class MxTabs
{

  /* The tag Model */
  protected MxTagModel m_tagModel = null;
  /* The base URL for accessing images and CSS */
  protected String m_szUrlBase = MxHtmlUtil.URL_BASE;
  /* The tab style */
  protected String m_szStyle = "SMC";

  /* The writer doing the writing */
  protected JspWriter m_out = null;

  /**
   *  Default Constructor
   */
  public MxTabs()
  {
  }

  /**
   *  Constructor
   *
   */
  public MxTabs( MxTagModel tagModel )
  {
    setTagModel( tagModel );
  }

  /**
   *  Constructor
   *
   */
  public MxTabs( MxTagModel tagModel, String szStyle )
  {
    setTagModel( tagModel );
    setStyle( szStyle );
  }


  /** Sets the tag model */
  public void setTagModel( MxTagModel tagModel ) { m_tagModel = tagModel; }

  /** Sets the base URL */
  public void setUrlBase( String szUrlBase ) {
    m_szUrlBase = szUrlBase;
  }

  /** Sets the tab style ("boris" is mapped to "SMC") */
  public void setStyle( String szStyle )
  {
    // Every style other than "snf2" is drawn by dumpTabs1; "boris" is stored as "SMC" so it gets
    // the SMC images and classes.
    m_szStyle = szStyle;
    if( szStyle.equals("boris") ) m_szStyle = "SMC";
  }

  /** Dumps the tabbar */
  public void dumpTabs( JspWriter out )
     throws IOException
  {
    // Stored before the model check because every helper writes through m_out instead of taking
    // the writer as a parameter.
    m_out = out;
    if( m_tagModel == null ) {
      throw new IOException( "MxTagModel bean not set" );
    }

    // Only the exact string "snf2" selects the second layout; "SMC" and every other value fall to
    // the first.
    if( m_szStyle.equals("snf2") ) dumpTabs2();
    else dumpTabs1();
  }

  /** Dumps the <HEAD> content that this class needs */
  public void dumpHeadContent( JspWriter out ) throws IOException
  {
    out.println( "<link type='text/css' rel='stylesheet' href='"+m_szUrlBase+"/css/MxTabs.css'>" );
  }

  /*-------------------------------------------------------
    ----------------------------------------------------------
      Local Methods
    ----------------------------------------------------------
   -------------------------------------------------------*/

  /** Returns the index of the selected tab */
  protected int getSelectedIndex()
  {
    // Linear scan comparing each tag's "id" attribute with the selection id; returns the first
    // match, or -1 when none match, in which case every tab is drawn unselected and both end caps
    // use their unselected images.
    for( int i=0; i<m_tagModel.getMxTagCount(); i++ )
    {
      MxTag tag = m_tagModel.getMxTag(i);
      if( tag.getAttr("id").equals(m_tagModel.getMxTagSelectionId()) ) return i;
    }
    return -1;
  }

  /** Returns 'true' if "i" is the last tab */
  protected static boolean isLast( int n, int i ) {
    // For a positive count this is the usual last-index test (n=3: only i=2 is last); for zero or
    // a negative count only index 0 counts as last.
    if( n>0 ) return i==n-1;
    return i==0;
  }

  /** Returns the middle image to use */
  protected String getMiddleImage( int i, int iSelected )
  {
    // The middle image sits between tab i and tab i+1, so it encodes which neighbour is selected:
    // with iSelected=2, i=2 gives M10 (left selected), i=1 gives M01 (right selected), any other i
    // gives M00. Both flags cannot be true at once; SMC appends "a", e.g. M10a.gif.
    boolean b1 = i==iSelected;
    boolean b2 = i+1==iSelected;

    String szMod = (m_szStyle.equals("SMC") ) ? ("a") : ("");
    if( b1 && !b2 ) return "M10"+szMod+".gif";
    if( !b1 && b2 ) return "M01"+szMod+".gif";
    return "M00"+szMod+".gif";
  }

  /** Dumps the middle images */
  protected void dumpMiddleImage( int i, int iSelected )
    throws IOException
  {
    m_out.print( "<td>" );
    m_out.print( "<img src='"+m_szUrlBase+"/images/"+getMiddleImage(i,iSelected)+"'>" );
    m_out.println( "</td>" );
  }

  /** Dumps the first image */
  protected void dumpFirstImage( int iSelected )
      throws IOException
  {
    String szMod = (m_szStyle.equals("SMC") ) ? ("a") : ("");
    m_out.print( "<td>" );
    // The left cap uses its selected image only when the first tab is selected; -1 from
    // getSelectedIndex gives F0.
    if( iSelected==0 ) {
      m_out.print( "<img src='"+m_szUrlBase+"/images/F1"+szMod+".gif'>" );
    } else {
      m_out.print( "<img src='"+m_szUrlBase+"/images/F0"+szMod+".gif'>" );
    }
    m_out.println( "</td>" );
  }

  /** Dumps last image */
  protected void dumpLastImage( int n, int iSelected )
    throws IOException
  {
    String szMod = (m_szStyle.equals("SMC") ) ? ("a") : ("");
    m_out.print( "<td>" );
    // Right-cap counterpart of dumpFirstImage: with n=4, only iSelected=3 gives L1.
    if( iSelected==n-1 ) {
      m_out.print( "<img src='"+m_szUrlBase+"/images/L1"+szMod+".gif'>" );
    } else {
      m_out.print( "<img src='"+m_szUrlBase+"/images/L0"+szMod+".gif'>" );
    }
    m_out.println( "</td>" );
  }

  /** Returns the CSS class to use (bg) */
  protected String getClassBg( boolean bSelected )
  {
    if( m_szStyle.equals("SMC") ) return (bSelected) ? ("smc-cell-1") : ("smc-cell-0");
    return (bSelected) ? ("tab-cell-1") : ("tab-cell-0");
  }

  /** Returns the CSS class to use (font) */
  protected String getClassClass( boolean bSelected )
  {
    if( m_szStyle.equals("SMC") ) return (bSelected) ? ("smc-label-1") : ("smc-label-0");
    return (bSelected) ? ("tab-label-1") : ("tab-label-0");
  }

  /** Fills the right part */
  protected void dumpFiller()
    throws IOException
  {
    String szMod = (m_szStyle.equals("SMC") ) ? ("smc") : ("tab");
    m_out.print( "<td width=100% class='"+szMod+"-filler'>&nbsp;</td>" );
  }

  /** Fills the space below */
  protected void dumpBuffer()
    throws IOException
  {
    String szMod = (m_szStyle.equals("SMC") ) ? ("smc") : ("tab");
    // Adds a separate 4-pixel-high row under the tab row, holding a spacer image and the style's
    // buffer class.
    m_out.println( "<tr class='"+szMod+"-buffer'><td height=4><img src='"+m_szUrlBase+"/images/spacer.gif'></td></tr>" );
  }

  /** Dumps the tabs (style 1) */
  protected void dumpTabs1()
      throws IOException
  {
    // The selection is computed once for the whole row; n==0 returns before any markup, so an
    // empty model writes nothing.
    int iSelected = getSelectedIndex();
    int n = m_tagModel.getMxTagCount();
    if( n==0 ) return;

    // Nested tables: an outer full-width table whose first row holds the inner tab table and whose
    // second row is the buffer from dumpBuffer.
    m_out.println( "<table width=100% border=0 cellpadding=0 cellspacing=0>" );
    m_out.println( "<tr><td>" );
    m_out.println( "<table border=0 cellpadding=0 cellspacing=0>" );

    m_out.println( "<tr>" );
    // Row order is left cap, each tab cell followed by a middle image except after the last tab,
    // then right cap and filler; for 3 tabs that is F, T0, M, T1, M, T2, L, filler.
    dumpFirstImage( iSelected );
    for( int i=0; i<n; i++ )
    {
      MxTag tag = m_tagModel.getMxTag(i);
      tag.getAttr("id");
      String szLabel = tag.getAttr("label");
      // Label, URL, target and title are HTML-encoded before they go into single-quoted attributes
      // or the cell text.
      if( szLabel!=null ) szLabel = MxHtmlUtil.encodeHtmlEntities(szLabel);
      String szUrl = tag.getAttr("url");
      if( szUrl!=null ) szUrl = MxHtmlUtil.encodeHtmlEntities(szUrl);
      String szTarget = "";
      String szFrame = tag.getAttr("target");
      if( szFrame!=null ) szTarget = " target='"+MxHtmlUtil.encodeHtmlEntities(szFrame)+"'";
      String szTitle = "";
      if( tag.getAttr("title")!=null ) szTitle = " title='"+MxHtmlUtil.encodeHtmlEntities(tag.getAttr("title"))+"'";

      boolean bSelected = i==iSelected;
      String szBg = getClassBg( bSelected );
      String szClass = getClassClass( bSelected );

      m_out.print( "<td nowrap class='"+szBg+"'>" );
      // A non-empty URL makes the label a link carrying the target and title attributes; otherwise
      // the label is wrapped in a font element and target and title are not written.
      if( szUrl!=null && !szUrl.equals("") ) {
        m_out.print( "<a href='"+szUrl+"' class='"+szClass+"'"+szTarget+szTitle+">" );
      } else {
        m_out.print( "<font class='"+szClass+"'>" );
      }
      m_out.print( "&nbsp;"+szLabel+"&nbsp;" );
      if( szUrl!=null && !szUrl.equals("") ) {
        m_out.print( "</a>" );
      } else {
        m_out.print( "</font>" );
      }
      m_out.println( "</td>" );

      if( !isLast(n,i) ) dumpMiddleImage( i, iSelected );
    }
    dumpLastImage( n, iSelected );
    dumpFiller();
    m_out.println( "</tr>" );

    m_out.println( "</table>" );
    m_out.println( "</td></tr>" );
    dumpBuffer();
    m_out.println( "</table>" );
  }


  /** Dumps the tabs (style 2) */
  protected void dumpTabs2()
      throws IOException
  {
    // The second layout uses no images: plain tab cells with tab2- classes, separated by narrow
    // spacer cells.
    int iSelected = getSelectedIndex();
    int n = m_tagModel.getMxTagCount();
    if( n==0 ) return;

    m_out.println( "<table border='0' cellpadding='0' cellspacing='0'>" );
    m_out.println( "<tr class='tab2-row'>" );
    for( int i=0; i<n; i++ )
    {
      MxTag tag = m_tagModel.getMxTag(i);
      tag.getAttr("id");
      String szLabel = tag.getAttr("label");
      if( szLabel!=null ) szLabel = MxHtmlUtil.encodeHtmlEntities(szLabel);
      String szUrl = tag.getAttr("url");
      if( szUrl!=null ) szUrl = MxHtmlUtil.encodeHtmlEntities(szUrl);

      boolean bSelected = i==iSelected;
      String szBg = (bSelected) ? ("tab2-cell-1") : ("tab2-cell-0");
      String szFont = (bSelected) ? ("tab2-label-1") : ("tab2-label-0");
      // Each cell gets its own TAB_ id so the inline handlers written below can find it with
      // getElementById.
      String szJsId = "TAB_"+MxHtmlUtil.getRandom();

      m_out.print( "<td nowrap class='"+szBg+"' id='"+szJsId+"'>" );
      if( szUrl!=null && !szUrl.equals("") )
      {
        String szBody1 = "javascript:document.getElementById(\""+szJsId+"\").className=\"tab2-cell-1\"";
        String szBody2 = "javascript:document.getElementById(\""+szJsId+"\").className=\"tab2-cell-0\"";

        String szMouse = "";
        // Only unselected linked tabs get hover handlers, which switch the cell to the selected
        // class on mouseover and back on mouseout; the selected cell keeps its class.
        if( !bSelected ) {
          szMouse += " onmouseover='"+szBody1+"'";
          szMouse += " onmouseout='"+szBody2+"'";
        }

        m_out.print( "<a href='"+szUrl+"' class='"+szFont+"'"+szMouse+">" );
      } else {
        m_out.print( "<font class='"+szFont+"'>" );
      }

      m_out.print( "&nbsp;"+szLabel+"&nbsp;" );

      if( szUrl!=null && !szUrl.equals("") ) {
        m_out.print( "</a>" );
      } else {
        m_out.print( "</font>" );
      }

      m_out.println( "</td>" );

      // Spacer cells go only between tabs, so n tabs produce n-1 spacers.
      if( i+1 < n ) {
        m_out.print( "<td style='width:2px'>" );
        m_out.println( "</td>" );
      }
    }

    m_out.println( "</tr>" );
    m_out.println( "</table>" );
  }

}
