package com.hp.mx.portal.list;

import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.portal.core.MxDrillDown;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxLoginBean;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;

import org.apache.jasper.runtime.JspRuntimeLibrary;

/**
 * This class is a helper class that writes the HTML of the systems list page
 * (view selector, applet table and buttons) to the JSP's output.
 *
 */
public class MxSystemsListRenderer
{
  /**
   * IDs of the elements in the generated HTML. Note: These are public so
   * that other classes can refer to them.
   */
  public static final String ID_BODY_PROXY            = "ID_BODY_PROXY";
  public static final String ID_CUSTOMIZE_BUTTON      = "ID_CUSTOMIZE_BUTTON";
  public static final String ID_APPLET_TABLE          = "ID_APPLET_TABLE";
  public static final String ID_TOP_BUTTON_ROW        = "ID_TOP_BUTTON_ROW";
  public static final String ID_BOTTOM_BUTTON_ROW     = "ID_BOTTOM_BUTTON_ROW";
  public static final String ID_APPLET_CELL           = "ID_APPLET_CELL";
  public static final String ID_VIEW_AS_DROP_DOWN     = "ID_VIEW_AS_DROP_DOWN";
  public static final String ID_SELECT_ALL_BUTTON     = "ID_SELECT_ALL_BUTTON";
  public static final String ID_SAVE_AS_BUTTON        = "ID_SAVE_AS_BUTTON";
  public static final String ID_DELETE_BUTTON         = "ID_DELETE_BUTTON";
  public static final String ID_PRINT_BUTTON          = "ID_PRINT_BUTTON";
  public static final String ID_RESULT_SPACE          = "resultSpace"; // The result iframe

  public boolean m_bHasDeletePriv                     = false;
  public boolean m_bSuppressCustomize                 = false;
  public boolean m_bSuppressViewAs                    = false;
  public boolean m_bSuppressInteractionButtons        = false;
  public boolean m_bSuppressSaveAs                    = false;
  public boolean m_bSelectionOnly                     = false;

  // this is to support portlet to dump the view as big picture view
  public boolean m_bEnableBigPictureView              = false;

  public String  m_szBigPictureViewParam              = null;

  public MxResourceBean rb = null;

  // private parameters
  private boolean m_bIsForSvcGuard = false;

    /*
     * Reference to JSP's output stream.
     */
    protected JspWriter m_out = null;

    /*
     * Customer's session
     */
    protected MxLoginBean m_loginBean = null;

    /*
     * Customer's servlet request
     */
    protected HttpServletRequest m_request = null;

    /*
     * Customer's servlet response
     */
    protected HttpServletResponse m_response = null;

   /**
   * Constructor; reads the display options from the request.
   */
   public MxSystemsListRenderer( HttpServletRequest request,
                                 HttpServletResponse response,
                                 MxLoginBean loginBean,
                                 JspWriter out)
   {
      // Request, response, writer and login bean are kept for the dump methods that write the
      // page.
      this.m_request   = request;
         this.m_response = response;
         this.m_loginBean = loginBean;
         this.m_out      = out;

         // Decides whether the Delete button is written in the bottom row.
         m_bHasDeletePriv = loginBean.getMxUser().getPrivilege().hasPrivilege(MxSubjectPrivilege.NODE_MODIFICATION_PRIVILEGE);

      // Should we suppress the customize button and the 'view as' drop down ?

      m_bSuppressCustomize = isParameterPresent("suppressCustomize");
      m_bSuppressViewAs = isParameterPresent("suppressViewAs");
      m_bSuppressInteractionButtons = isParameterPresent("suppressInteractionButtons");
      m_bSuppressSaveAs = isParameterPresent("suppressSaveAs");
      m_bSelectionOnly = isParameterPresent("selectionOnly");

      m_bEnableBigPictureView = isParameterPresent("BigPictureView");
      // Kept as raw text; dumpViewAsBPV parses it as an integer.
      m_szBigPictureViewParam = request.getParameter("BigPictureView");
      m_bIsForSvcGuard = isParameterPresent("SvcGuardView");
      // Labels for the drop-down and buttons come from this bundle in the user's locale.
      rb = new MxResourceBean(m_loginBean.getLocale(), "com.hp.mx.portal.applet.view.WbemViewLoader");
   }

   /**
    * Dump the meat of the table which contains the applet.
    */
   public void dumpAppletTable() throws IOException, ServletException
   {
      m_out.println("<BODY onLoad='myOnLoad()' onResize='myOnResize()'>");
      m_out.println("<div class='body-proxy' id='" + ID_BODY_PROXY + "'>");
      m_out.println("<center>");
      m_out.println("<table id='" + ID_APPLET_TABLE + "' NAME='" + ID_APPLET_TABLE + "'" +
                    " width='100%' border='0' cellspacing='0' cellpadding='0'>");

      dumpTableTopRow();
      dumpTableAppletRow();
      dumpTableBottomRow();

      m_out.println("</table>");
      m_out.println("</center>");
      m_out.println("</div>");
      m_out.print("<IFRAME ID='" + ID_RESULT_SPACE + "' NAME='" + ID_RESULT_SPACE + "' ");
      // Zero height keeps the result frame hidden while still naming it as a target.
      m_out.println("SRC='EmptyFrame.jsp' WIDTH=100% HEIGHT=0 FRAMEBORDER=0></IFRAME>");
   }

   /**
    * Generates javascript that opens the big picture view drill-down URL in the workspace.
    * This routine checks the m_bEnableBigPictureView boolean, which indicates if the view
    * as is set to BigPictureView.
    *
    */
   public void dumpViewAsBPV() throws IOException
   {
      // Writes script statements only, so callers must emit this inside a script block.
      if (m_bEnableBigPictureView)
      {
         MxDrillDown drillDown = new MxDrillDown();
         // A present but non-numeric parameter throws NumberFormatException from the Integer
         // constructor.
         drillDown.searchForDrillDownTool(m_loginBean, new Integer(m_szBigPictureViewParam), "DrillDownType-DeviceName");
         if (drillDown.existsDrillDownTool() == true)
         {
            String szDrillDownURL = drillDown.getTheDrillDownURL();
            m_out.println("var szTitle = MxPortalWorkspaceGetTitleHtml();");
            // The URL is placed between double quotes as it stands, so a double quote inside it
            // ends the script string.
            m_out.println("MxPortalWorkspaceCreateUrl(szTitle, \"" + szDrillDownURL + "\");");
         }
      }
   }

   /**
    * Accessor function to determine if the user has the right privilege for deleting this parameterized subject.
    */
   public boolean hasDeletePrivilege()
   {
      return m_bHasDeletePriv;
   }

    /**
     * Accessor function to determine if a parameter is present in the request.
     */
    private boolean isParameterPresent(String szParamName)
    {
        String szParamVal = m_request.getParameter(szParamName);
        if (szParamVal != null)
            return true;
        else
            return false;

    }

   private void dumpTableTopRow() throws IOException
   {
      m_out.println("<tr>");
      m_out.println("<td id='" + ID_TOP_BUTTON_ROW + "' align='left'>");
      // The drop-down and buttons are written disabled; client script is expected to enable them
      // after loading.
      if (!m_bSuppressViewAs)
      {
         m_out.println(rb.get("viewasdropdown.title") + ":&nbsp;");
         m_out.print("<select name='" + ID_VIEW_AS_DROP_DOWN + "' id='" + ID_VIEW_AS_DROP_DOWN + "'");
         m_out.print("onChange='viewAsDropDownClicked()' disabled>");
         m_out.println("<option selected='selected' value='list'>" + rb.get("viewasdropdown.table") + "</option>");
         m_out.println("<option value='icons'>" + rb.get("viewasdropdown.icon") + "</option>");

         // add new BPV
         if (m_bEnableBigPictureView && !m_bIsForSvcGuard)
         {
            m_out.println("<option value='BPV'>" + rb.get("viewasdropdown.picture") + "</option>");
         }
         m_out.println("</select>");
      }
      m_out.println("</td>");

      // placeholder cell for the customize button
      if (!m_bSuppressCustomize)
      {
         m_out.println("<td valign='bottom' align='right'>");
         m_out.println("<span name='" + ID_CUSTOMIZE_BUTTON +"' id='" + ID_CUSTOMIZE_BUTTON +"'></span>");
         m_out.println("</td>");
      }
      m_out.println("");
      m_out.println("");
      m_out.println("");
      m_out.println("");
      m_out.println("</tr>");
   }

   /**
    * Writes the row holding the applet, included from ViewsLoader.jsp.
    */
   private void dumpTableAppletRow() throws IOException, ServletException
   {
      m_out.println("<tr>");
      m_out.println("<td id='" + ID_APPLET_CELL + "' height='100' colspan='2' align='center' valign='middle'>");
      // Included without flushing so the applet markup lands inside this cell in order.
      org.apache.jasper.runtime.JspRuntimeLibrary.include(m_request, m_response, "ViewsLoader.jsp", m_out, false);
      m_out.println("</td>");
      m_out.println("</tr>");
   }

   /**
    * Writes the row holding the save, delete and print buttons.
    */
   private void dumpTableBottomRow() throws IOException
   {
      m_out.println("<tr><td height=10></td></tr>");
      m_out.println("<tr>");
      m_out.println("<td colspan='2' id='" + ID_BOTTOM_BUTTON_ROW + "' align='right'>");

      // we are not suppressing the save as
      if (!m_bSuppressSaveAs)
      {
         m_out.print("<input type='button' class='disabled-button' ");
         m_out.print("id='" + ID_SAVE_AS_BUTTON + "' onClick='saveSelectionButtonClicked()' ");
         m_out.println("value='" + rb.get("SaveSelectionAs") +"' disabled>&nbsp;&nbsp;");
      }

      // we are not suppressing the interaction buttons
      if (!m_bSuppressInteractionButtons)
      {
         // Delete appears only with node modification privilege and when interaction buttons are
         // not suppressed.
         if (m_bHasDeletePriv)
         {
            m_out.print("<input type='button' class='disabled-button' id='" + ID_DELETE_BUTTON + "' ");
            m_out.print("value='" + rb.get("Delete") + "' onClick='deleteButtonClicked()' ");
            m_out.println("disabled>&nbsp;&nbsp;");
         }
         m_out.print("<input type='button' class='disabled-button' id='" + ID_PRINT_BUTTON + "' ");
         m_out.println("value='" + rb.get("Print") + "' onClick='printButtonClicked()' disabled>&nbsp;&nbsp;");
      }

      m_out.println("</td>");
      m_out.println("</tr>");
   }
}
