package com.hp.mx.html.core;

import java.io.IOException;

import javax.servlet.jsp.JspWriter;

/**
 * This class contains static methods to dump links for the MxComponent
 * table.  The links can be either the textual or button link, both
 * supporting a target frame and URL destination.  Common definition
 * are included.
 * 
 */
public class MxLink {

   /**********************************************************************************
    * Fields
    **********************************************************************************/

   protected static String IMG_UL  = MxHtmlUtil.URL_BASE + "/images/mxlink_UL_";
   protected static String IMG_UR  = MxHtmlUtil.URL_BASE + "/images/mxlink_UR_";
   protected static String IMG_LL  = MxHtmlUtil.URL_BASE + "/images/mxlink_LL_";
   protected static String IMG_LR  = MxHtmlUtil.URL_BASE + "/images/mxlink_LR_";

   /**********************************************************************************
    * Methods
    **********************************************************************************/

   /**
    * This method dumps the common definitions to HTML head.
    * 
    * @param out  -- stream for output
    */
   public static void dumpHeadContent(JspWriter out) throws IOException {
      out.println("<link type='text/css' rel='stylesheet' href='" + MxHtmlUtil.URL_BASE + "/css/MxLink.css'>");
   }

   /**
    * This method dumps a link using the textual represenatation, with a
    * direction arrow preceeding. It accepts parameters using a MxTag
    * 
    * @param tag  -- the link parameters
    * @param out  -- the stream to use for output
    */
   public static void dumpLink(MxTag tag, JspWriter  out) throws IOException {
      // Optional target
      String szFrame = "";
      if (tag.getAttr("target") != null) {
         // Every attribute value is HTML-entity encoded. Single quotes become &#39;, so they
         // cannot end the single-quoted attributes.
         szFrame = " target='" + MxHtmlUtil.encodeHtmlEntities(tag.getAttr("target")) + "'";
      }

      // Label
      String szLabel = tag.getAttr("label");
      if (szLabel == null) {
         szLabel = "";
      } else {
         szLabel = MxHtmlUtil.encodeHtmlEntities(szLabel);
      }

      // Value
      String szUrl = tag.getAttr("url");
      if (szUrl == null) {
         // With no url the link points to "#", which stays on the current page.
         szUrl = "#";
      } else {
         szUrl = MxHtmlUtil.encodeHtmlEntities(szUrl);
      }

      // Tooltip
      String szTitle = "";
      if (tag.getAttr("title") != null) {
         szTitle = " title='" + MxHtmlUtil.encodeHtmlEntities(tag.getAttr("title")) + "'";
      }

      // Begin link markup
      out.print("<a class='mxlink' href='" + szUrl + "'" + szFrame + szTitle + ">");
      // The arrow comes first and then the label. A null label leaves only the arrow.
      out.println("&raquo;&nbsp;" + szLabel + "</a>");
   }

   /**
    * This method dumps a link in a button which requires a bit of
    * fancy cell designs. Engine is employed by other link forms.
    * 
    * @param tag  -- the link parameters
    * @param szBg -- the background graphic to be used, this should have been pre-assembled
    * @param out  -- the stream to use for output
    */
   protected static void dumpButton(MxTag tag, String szBg, JspWriter out) throws IOException {
      // Optional target
      String szFrame = "";
      if (tag.getAttr("target") != null) {
         szFrame = " target='" + MxHtmlUtil.encodeHtmlEntities(tag.getAttr("target")) + "'";
      }

      // Label
      String szLabel = tag.getAttr("label");
      if (szLabel == null) {
         szLabel = "";
      } else {
         szLabel = MxHtmlUtil.encodeHtmlEntities(szLabel);
      }

      // Value
      String szUrl = tag.getAttr("url");
      if (szUrl == null) {
         szUrl = "#";
      } else {
         szUrl = MxHtmlUtil.encodeHtmlEntities(szUrl);
      }

      // Tooltip
      String szTitle = "";
      if (tag.getAttr("title") != null) {
         szTitle = " title='" + MxHtmlUtil.encodeHtmlEntities(tag.getAttr("title")) + "'";
      }

      // Draw
      out.println("<table border='0' cellpadding='0' cellspacing='0'>");
         out.println("<tr>");
            // Image names are prefix + szBg + ".gif", for example
            // "/mxhtml/images/mxlink_UL_ffffff.gif" for a white background.
            out.println("<td class='mxlink-button-cell' valign='top'><img src='"+IMG_UL+szBg+".gif'></td>");
            out.print  ("<td class='mxlink-button-cell' rowspan='3'>");
            out.print  ("<a class='mxlink-button-text' href='" + szUrl + "'" + szFrame + szTitle + ">");
            out.print  (szLabel + "</a>");
            out.println("</td>");
            out.println("<td class='mxlink-button-cell' valign='top'><img src='"+IMG_UR+szBg+".gif'></td>");
         out.println("</tr>");
         out.println("<tr>");
            out.println("<td class='mxlink-button-cell'></td>");
            out.println("<td class='mxlink-button-cell'></td>");
         out.println("</tr>");
         out.println("<tr>");
            out.println("<td class='mxlink-button-cell' valign='bottom'><img src='"+IMG_LL+szBg+".gif'></td>");
            out.println("<td class='mxlink-button-cell' valign='bottom'><img src='"+IMG_LR+szBg+".gif'></td>");
         out.println("</tr>");
      out.println("</table>");
   }

   /**
    * This method dumps a button with white background using the the parameters from the MxTag.
    * 
    * @param tag
    * @param out
    */
   public static void dumpButtonOnWhite(MxTag tag, JspWriter out) throws IOException {
      // The colour string becomes part of the image file names, so a matching set of corner images
      // must exist.
      dumpButton(tag, "ffffff", out);
   }

   /**
    * This method dumps a button with gray background using the the parameters from the MxTag.
    * 
    * @param tag
    * @param out
    */
   public static void dumpButtonOnGray(MxTag tag, JspWriter out) throws IOException {
      dumpButton(tag, "cccccc", out);
   }
}
