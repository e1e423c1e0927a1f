/*
 * Renders a performance event notice as HTML, email text or pager text from the event's XML, which
 * it fetches through HTTPEventDisplayHandler.getEventInformation and parses in setVarsFromXML.
 * setVarsFromXML stores the subsystem name, description, explanation and three severity values in
 * instance fields. getEventDetails and the email and paging methods then read those fields, so the
 * parse must come before any use of them. A status whose key is missing from a later event keeps
 * the value from an earlier one. Labels come from a resource bundle that getHTML loads, and
 * getMyString falls back to built-in English text.
 */
package com.hp.mx.portal.alerts.handlers;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.receivers.CpqEvent;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Writer;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PpaEventDisplayHandler extends GenericNoticeHandler
{
  public static DebugSubsystem viewDebug = DebugOutput.getDebugSubsystem("CPQHTTPEvent");

  /**
   * Set by getHTML for the request's locale and null before that. If a later load fails, it keeps
   * the last bundle loaded. While it is null, getMyString returns the default texts.
   */
  private ResourceBundle rbTranslatedText = null;
  /**
   * Severity codes after the shift in setVarsFromXML; getEventDetails uses them to pick the
   * st<N>.gif icon.
   */
  private int prevStatInt = 0;
  private int currStatInt = 0;
  /**
   * Display strings built from the shifted codes. Each starts empty and changes only when its XML
   * key is present and maps to a known severity.
   */
  private String currentStatus = "";
  private int overallStatInt = 0;
  private String prevStatus = "";
  private String overallStatus = "";
  private String explanation = "";
  private String descriptionStr = "";
  private String subsysName = "";

  public void getHTML(AlertObject notice, Writer output, Locale locale, TimeZone tz, MxUser user, int displayMode)
    throws NullPointerException
  {
    StringBuffer sTaskText = new StringBuffer(2000);
    // The generic handler writes its part of the page to output first, so the event table below
    // follows it.
    super.getHTML(notice, output, locale, tz, user, displayMode);
    try
    {
      this.rbTranslatedText = ResourceBundle.getBundle("com.hp.mx.portal.alerts.handlers.ppaEventDisplayHandler", locale);
    }
    catch (MissingResourceException mre)
    {
      System.out.println("\nERROR ppaEventDisplayHandler - Could not get ResourceBundle file\n" + mre);
    }
    String title = getMyString("PPAEventTitle", "HP Performance Event Details");

    sTaskText.append("<BR>");

    sTaskText.append("");
    sTaskText.append("<table width=\"100%\" border=0 cellspacing=0 cellpadding=0 bordercolor='#000000'>\n");
    sTaskText.append("<tr class=groupBoxHeader>");
    sTaskText.append("  <td valign='TOP'><SPAN class=groupBoxHeader >" + title + "</SPAN></td>\n");
    sTaskText.append("</tr>\n");
    sTaskText.append("<tr>\n");
    sTaskText.append("  <td valign=top>\n");
    sTaskText.append("      <table border=1 cellspacing=0 cellpadding=0>\n");
    
    getEventDetails(notice.getId(), sTaskText, this.rbTranslatedText, locale, displayMode);
    
    sTaskText.append("      </table>\n");

    sTaskText.append("  </td>");
    
    sTaskText.append("</tr>");
    
    sTaskText.append("</table>");

    // The whole table is built in memory and written in one call; a write failure is only printed.
    try {
      output.write(sTaskText.toString()); } catch (IOException e) {
      e.printStackTrace();
    }
  }

  private void setVarsFromXML(byte[] xmlData, String language)
  {
    Integer tmpInteger = null;

    try
    {
      DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
      // Event XML is untrusted: do not resolve external entities
      docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      docFactory.setExpandEntityReferences(false);
      DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
      ByteArrayInputStream xmlStream = new ByteArrayInputStream(xmlData);
      Document doc = docBuilder.parse(xmlStream);

      Element eventElem = doc.getDocumentElement();

      // Assigned straight from the lookups, unlike the statuses below, which change only when a
      // value is found.
      this.descriptionStr = CpqEvent.getKeyXlatedValue(eventElem, "description", language);
      this.subsysName = CpqEvent.getAttribute(eventElem, "subsystem", 0, "name");

      String tmpStr = CpqEvent.getKeyXlatedValue(eventElem, "severity", language);
      if (tmpStr != null) {
        // A non-numeric value throws NumberFormatException, which the catch below logs; this field
        // and every later field in this parse then stay unchanged.
        tmpInteger = Integer.valueOf(tmpStr);

        if (tmpInteger != null)
        {
          // Codes of 2 and above move up one before the lookup, so 0 and 1 map directly while 2
          // becomes 3 and 4 becomes 5. The same shift applies to all three statuses.
          this.currStatInt = tmpInteger.intValue();
          if (this.currStatInt >= 2)
            this.currStatInt += 1;
          AlertSeverity noticeSeverity = AlertSeverity.getSeverity(this.currStatInt);
          if (noticeSeverity != null) {
            // Only the current status shows INFORMATIONAL as UNKNOWN; the previous and overall
            // statuses keep it.
            if (noticeSeverity == AlertSeverity.INFORMATIONAL) {
              noticeSeverity = AlertSeverity.UNKNOWN;
            }
            this.currentStatus = noticeSeverity.getNoticeSeverityStr();
          }
        }
      }

      tmpStr = CpqEvent.getKeyXlatedValue(eventElem, "prev_status", language);
      if (tmpStr != null) {
        tmpInteger = Integer.valueOf(tmpStr);

        if (tmpInteger != null)
        {
          this.prevStatInt = tmpInteger.intValue();
          if (this.prevStatInt >= 2)
            this.prevStatInt += 1;
          AlertSeverity noticeSeverity = AlertSeverity.getSeverity(this.prevStatInt);
          if (noticeSeverity != null) {
            this.prevStatus = noticeSeverity.getNoticeSeverityStr();
          }
        }
      }

      tmpStr = CpqEvent.getKeyXlatedValue(eventElem, "overall_status", language);
      if (tmpStr != null) {
        tmpInteger = Integer.valueOf(tmpStr);

        if (tmpInteger != null)
        {
          this.overallStatInt = tmpInteger.intValue();
          if (this.overallStatInt >= 2)
            this.overallStatInt += 1;
          AlertSeverity noticeSeverity = AlertSeverity.getSeverity(this.overallStatInt);
          if (noticeSeverity != null) {
            this.overallStatus = noticeSeverity.getNoticeSeverityStr();
          }
        }
      }

      this.explanation = CpqEvent.getKeyXlatedValue(eventElem, "explanation", language);
    }
    catch (Exception e)
    {
      // Any parse or conversion error is only logged, so callers go on with whatever fields were
      // already set.
      DebugOutput.log(viewDebug, 5, "CpqEvent.defaultEventHandler. XML Parser error " + e);
    }
  }

  /**
   * Appends one label/value row for each of these fields that is not null, in this order:
   * subsystem, current status, previous status, overall status, explanation.
   */
  private void getEventDetails(int noticeId, StringBuffer sTaskText, ResourceBundle rbText, Locale locale, int displayMode)
  {
    NodeList subsysNodeList = null;
    String idStr = null;
    byte[] xmlData = null;

    String language = locale.getLanguage();

    // Looked up by notice.getId(), while the email and paging methods use notice.getAlertId().
    xmlData = HTTPEventDisplayHandler.getEventInformation(noticeId);

    // Without event XML, a single error row is written and the fields are not refreshed.
    if (xmlData == null) {
      sTaskText.append("\n        <tr>");

      sTaskText.append(" <td class=groupBoxData>" + 
        getMyString("XMLError", "Failed to read event XML content") + 
        "</td></tr>");
      return;
    }

    setVarsFromXML(xmlData, language);

    if (this.subsysName != null) {
      sTaskText.append("<tr>");
      sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" + getMyString("SubsystemName", "Subsystem Name:") + "</b></td>");

      sTaskText.append(" <td>");

      // Display mode 1 adds a spacer image before text values and a status icon before severities.
      if (displayMode == 1) {
        sTaskText.append("<IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;");
      }
      sTaskText.append(escapeHtml(this.subsysName));
      sTaskText.append("</td>");
      sTaskText.append("</tr>");
    }
    if (this.currentStatus != null) {
      sTaskText.append("<tr>");
      sTaskText.append(" <td  class=groupBoxData valign='TOP'><b>" + getMyString("CurrSubsysStatus", "Current Subsystem Status:") + "</b></td>");

      sTaskText.append(" <td align=left>");

      if (displayMode == 1) {
        // The icon number is the shifted code: an XML severity of 2 gives currStatInt 3 and so
        // st3.gif.
        sTaskText.append("<img src=\"../img/c1/st");
        sTaskText.append(this.currStatInt);
        sTaskText.append(".gif\" border=0 alt=\"\">");
      }
      // Severity strings come from AlertSeverity and are appended without escaping, unlike the
      // subsystem name and explanation.
      sTaskText.append(this.currentStatus);
      sTaskText.append("</td>");
      sTaskText.append("</tr>");
    }

    if (this.prevStatus != null) {
      sTaskText.append("<tr>");
      sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" + getMyString("PrevSubsysStatus", "Previous Subsystem Status:") + "</b></td>");

      sTaskText.append(" <td align=left>");

      if (displayMode == 1) {
        sTaskText.append("<img src=\"../img/c1/st");
        sTaskText.append(this.prevStatInt);
        sTaskText.append(".gif\" border=0 alt=\"\">");
      }
      sTaskText.append(this.prevStatus);
      sTaskText.append("</td>");
      sTaskText.append("</tr>");
    }
    if (this.overallStatus != null) {
      sTaskText.append("<tr>");

      sTaskText.append(" <td class=groupBoxData valign='TOP' nowrap><b>" + getMyString("OverallPerfStatus", "Overall Performance Status:") + "</b></td>");

      sTaskText.append("\t<td align=left>");

      if (displayMode == 1) {
        sTaskText.append("<img src=\"../img/c1/st");
        sTaskText.append(this.overallStatInt);
        sTaskText.append(".gif\" border=0 alt=\"\">");
      }
      sTaskText.append(this.overallStatus);

      sTaskText.append("</td>");
      sTaskText.append("</tr>");
    }
    if (this.explanation != null) {
      sTaskText.append("<tr>");
      sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" + getMyString("Explanation", "Explanation:") + "</b></td>");

      sTaskText.append(" <td>");

      if (displayMode == 1) {
        sTaskText.append("<IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;");
      }
      sTaskText.append(escapeHtml(this.explanation));
      sTaskText.append("</td>");
      sTaskText.append("</tr>");
    }
  }

  /**
   * Adds the subsystem name, previous status, overall status and explanation to the text from
   * tokenizeEmailEvent; the current status is left out. When no XML is found, only the tokenized
   * text is written.
   */
  public void getEmailText(AlertObject notice, Writer output, String language, MxUser user)
  {
    StringBuffer emailText = tokenizeEmailEvent(notice, language, user);

    if (emailText != null) {
      byte[] xmlData = HTTPEventDisplayHandler.getEventInformation(notice.getAlertId());
      if (xmlData != null) {
        setVarsFromXML(xmlData, language);

        emailText.append(getMyString("SubsystemName", "Subsystem Name: "));
        emailText.append(this.subsysName);
        emailText.append("\n");

        emailText.append(getMyString("PrevSubsysStatus", "Previous Subsystem Status: "));
        emailText.append(this.prevStatus);
        emailText.append("\n");

        emailText.append(getMyString("OverallPerfStatus", "Overall Performance Status: "));
        emailText.append(this.overallStatus);
        emailText.append("\n");

        emailText.append(getMyString("Explanation", "Explanation: "));
        emailText.append(this.explanation);
        emailText.append("\n");
      }
    }

    try {
      output.write(emailText.toString());
    } catch (Exception ex) {
      System.out.println("in ppaEventDisplayHandler - error outputing email string");
      ex.printStackTrace();
    }
  }

  /**
   * This signature takes an operationName ahead of the writer, unlike the interface's
   * getPagingText. When both pager text and XML exist, it appends -<subsystem>:<severity>,Overall
   * Perf:<overall status>. The middle severity is the notice's own, not the one in the XML.
   */
  public void getPagingText(AlertObject notice, String operationName, Writer output, int maxLength, String language, MxUser user)
  {
    String severity = notice.getSeverity().getNoticeSeverityStr();

    StringBuffer pgrText = tokenizePagerEvent(notice, maxLength, language, user);

    byte[] xmlData = HTTPEventDisplayHandler.getEventInformation(notice.getAlertId());

    if ((pgrText != null) && (xmlData != null)) {
      setVarsFromXML(xmlData, language);

      pgrText.append("-");
      pgrText.append(this.subsysName);
      pgrText.append(":");
      pgrText.append(severity);
      pgrText.append(",");
      pgrText.append(getMyString("OverallPerfShort", "Overall Perf:"));
      pgrText.append(this.overallStatus);
    }
    // Write errors are ignored.
    try {
      output.write(pgrText.toString());
    }
    catch (Exception ex) {
    }
  }

  /**
   * Returns the bundle text for label, or defaultStr when no bundle is loaded or the lookup
   * throws, for example MissingResourceException for an absent key.
   */
  private String getMyString(String label, String defaultStr) {
    String retStr = null;
    try {
      if (this.rbTranslatedText != null)
        retStr = this.rbTranslatedText.getString(label);
    } catch (Exception e) {
      System.out.println("Get message " + label + " error: " + e);
    }

    if (retStr == null) {
      retStr = defaultStr;
    }
    return retStr;
  }

  /**
   * Turns the five HTML-special characters into entities so event text cannot add markup to the
   * table. The buffer starts 16 chars larger than the input to leave room for a few expansions.
   */
  private static String escapeHtml(String text) {
    StringBuffer sb = new StringBuffer(text.length() + 16);
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
      case '&': sb.append("&amp;"); break;
      case '<': sb.append("&lt;"); break;
      case '>': sb.append("&gt;"); break;
      case '"': sb.append("&quot;"); break;
      case '\'': sb.append("&#39;"); break;
      default: sb.append(c);
      }
    }
    return sb.toString();
  }
}
