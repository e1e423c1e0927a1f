/*
 * Renders one alert three ways: as an HTML details table, as a plain-text email body, or as a
 * short pager string. Each version adds event-specific values read from the event's stored XML.
 * getHTML, getEmailText and getPagingText each let the superclass produce its standard part first.
 * Each then fetches the XML bytes through HTTPEventDisplayHandler.getEventInformation and parses
 * them into the sys* value fields and label* caption fields, appending only the values that are
 * non-null. Those fields are instance state overwritten by every parse, so each render reads
 * whatever the most recent parse on this instance left behind. Captions resolve through
 * getMyString and getMyHtmlString: an event-supplied label first, then the resource bundle, then a
 * built-in English default.
 */
package com.hp.mx.portal.alerts.handlers;

import com.hp.mx.core.alertmanager.AlertObject;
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

/**
 * tokenizeEmailEvent, tokenizePagerEvent and the base getHTML are not defined here, so those calls
 * resolve to GenericNoticeHandler or one of its ancestors. This class only adds the event-specific
 * detail rows and lines after them.
 */
public class RDPIntAlertDisplayHandler extends GenericNoticeHandler
{
    /**
     * Debug channel that both XML parse methods log their failures to. Because it is static, every
     * instance of this handler shares it.
     */
    public static DebugSubsystem viewDebug = DebugOutput.getDebugSubsystem("CPQHTTPEvent");
    
    /**
     * Loaded afresh on each getHTML call (for the request locale) and each getEmailText call (for
     * the JVM default locale), then consulted by getMyString. If a load fails, the field keeps the
     * bundle from the previous call, or stays null if no load has ever succeeded.
     */
    private ResourceBundle rbTranslatedText = null;
    /**
     * Event values filled in by setVarsFromXML, each from the XML key of the same name. The
     * initial empty string is non-null, so a field that no successful parse has reassigned still
     * passes the != null checks in the renderers. It then produces a row or line with an empty
     * value.
     */
    private String sysName = "";
    private String sysIPAddress = "";
    private String sysMACAddress = "";
    private String sysSerialNumber = "";    
    private String sysRackInfo = "";
    private String sysHWType = "";
    private String sysGUID = "";
    private String sysHWinfo = "";
    private String sysURLforDetails = "";
    private String sysImageBeingDeployed = "";
    private String sysDeploymentStatus = "";
    private String sysDeploymentGroupName = "";
    private String sysDeploymentGroupId = "";    
    private String sysDepGrpMemberList = "";
    private String sysNSName = "";
    private String sysNimbusName = "";
    private String sysTitle = "";
    private String sysShortDescription = "";
    private String sysLongDescription = "";
    private String sysScanSessionName = "";
    private String sysSystemToScan = "";
    private String sysSystemsToScan = "";
    private String sysSystemScanned = "";
    private String sysSystemsScanned = "";
    private String sysScanConfiguration = "";
    private String sysPatchandFixSessionName = "";
    private String sysSystemToPatchandFix = "";
    private String sysSystemsToPatchandFix = "";
    private String sysSystemPatchandFixed = "";
    private String sysSystemsPatchandFixed = "";
    private String sysVulnerabilityPatchandFix = "";
    private String sysURLforVulnerabiityDetails = "";
    private String sysURLforPatchandFixDetails = "";
    private String sysPVASystemName = "";
    private String sysExecutiveSummaryURL = "";
    private String sysDetailedListingURL = "";
    private String sysSimpleListingURL = "";    
    private String sysScanSummaryURL = "";
    private String sysPortsAndServicesURL = "";
    private String sysReportsURL = "";
    private String sysTargetOS = "";
    private String sysNumberOfCriticalVulnerabiities = "";
    private String sysNumberOfMajorVulnerabiities = "";
    private String sysNumberOfMinorVulnerabiities = "";
    private String sysCVEIdentifier = "";
    private String sysVendorIdentifier = "";
    private String sysPVMPatchDate = "";
    private String sysPVMPatchDetails = "";
    private String sysNumberOfCriticalVulnerabilities = "";
    private String sysNumberOfMajorVulnerabilities = "";
    private String sysNumberOfMinorVulnerabilities = "";
    private String sysURLforVulnerabilityDetails = "";
    //now the lables. The keys will match the above.
    //Just add them in here, in the key order.
    //Then add coded in the setVarsFromXML routine
    
    private String labelName = "";
    /**
     * Per-event caption fields parsed from keys of the same names. getLabelString hands them out,
     * so an event can override the bundle and the default caption for an individual row.
     */
    private String labelIPAddress = "";
    private String labelMACAddress = "";
    private String labelSerialNumber = "";    
    private String labelRackInfo = "";
    private String labelHWType = "";
    private String labelGUID = "";
    private String labelHWinfo = "";
    private String labelURLforDetails = "";
    private String labelImageBeingDeployed = "";
    private String labelDeploymentStatus = "";
    private String labelDeploymentGroupName = "";
    private String labelDeploymentGroupId = "";    
    private String labelDepGrpMemberList = "";
    private String labelNSName = "";
    private String labelNimbusName = "";
    private String labelTitle = "";
    private String labelShortDescription = "";
    private String labelLongDescription = "";
    private String labelScanSessionName = "";
    private String labelSystemToScan = "";
    private String labelSystemsToScan = "";
    private String labelSystemScanned = "";
    private String labelSystemsScanned = "";
    private String labelScanConfiguration = "";
    private String labelPatchandFixSessionName = "";
    private String labelSystemToPatchandFix = "";
    private String labelSystemsToPatchandFix = "";
    private String labelSystemPatchandFixed = "";
    private String labelSystemsPatchandFixed = "";
    private String labelVulnerabilityPatchandFix = "";
    private String labelURLforVulnerabiityDetails = "";
    private String labelURLforPatchandFixDetails = "";
    private String labelPVASystemName = "";
    private String labelExecutiveSummaryURL = "";
    private String labelDetailedListingURL = "";
    private String labelSimpleListingURL = "";       
    private String labelScanSummaryURL = "";
    private String labelPortsAndServicesURL = "";
    private String labelReportsURL = "";
    private String labelTargetOS = "";
    private String labelNumberOfCriticalVulnerabiities = "";
    private String labelNumberOfMajorVulnerabiities = "";
    private String labelNumberOfMinorVulnerabiities = "";
    private String labelCVEIdentifier = "";
    private String labelVendorIdentifier = "";
    private String labelPVMPatchDate = "";
    private String labelPVMPatchDetails = "";
    private String labelNumberOfCriticalVulnerabilities = "";
    private String labelNumberOfMajorVulnerabilities = "";
    private String labelNumberOfMinorVulnerabilities = "";
    private String labelURLforVulnerabilityDetails = "";
    
    /**
     * Conjures up an implementation-dependent HTML fragment that displays event details.
     *
     * @param notice an AlertObject (derived class) whose information must be displayed.
     * @param output a Writer to write encoded (HTML or whatever) bytes to.
     * @param locale a Locale for formatting the timestamp in the event specified with optional severity.
     *        This parameter will never be null.
     * @param tz a TimeZone in which dates are specified.
     *        This parameter will never be null.
     * @param user the current CISC MX user
     * @param msgType is a hint given to the implementation, allowing it to vary the output depending
     *        on the display where the data is going to be rendered.
     * @exception NullPointerException whenever one of the non-optional arguments is null.
     *
     */
    public void getHTML(AlertObject notice, Writer output, Locale locale, TimeZone tz, MxUser user, int msgType)
    	throws NullPointerException
   	{
    	// The whole fragment is built in this buffer and written to output in a single call at the
    	// end, so none of it reaches the Writer if building stops partway. 2000 is only the
    	// starting capacity; the buffer grows as rows are appended.
    	StringBuffer sTaskText = new StringBuffer(2000);
    	//Do the standard stuff in the super first...
    	super.getHTML(notice,output,locale,tz,user,msgType);
    	
        // Get the users language and display translated data.
        try {
            // Looked up for the caller's locale, so captions not overridden by an event label
            // follow the user's language. getEmailText uses the JVM default locale instead, so the
            // same alert can get different bundle captions in the two views.
            rbTranslatedText = ResourceBundle.getBundle("com.hp.mx.portal.alerts.handlers.RDPIntAlertDisplayHandler", locale);          
        } catch (MissingResourceException mre) {
           // A missing bundle is only reported on standard output and rendering continues.
           // getMyString then falls back to event labels and built-in defaults, or to a bundle
           // that survived from an earlier call on this instance.
           System.out.println("\nERROR " + "RDPIntAlertDisplayHandler" + " - Could not get ResourceBundle file\n" + mre);
        }
    	
    	// Must run before the header row is appended, because it parses the XML just for sysTitle
    	// and labelTitle, which the title choice below reads. getEventDetails later fetches and
    	// parses the same XML again in full, so the event is read twice per HTML render.
    	getEventDetailsTitle(notice.getId(), sTaskText, rbTranslatedText, locale); 
    	
        String title = "Alert Details";
        if (sysTitle != null) { title = sysTitle; }
        // Only this statement decides the title. A non-null labelTitle is HTML-encoded, so "Scan
        // <1>" becomes "Scan &lt;1&gt;". Otherwise getMyString looks up labelTitle in the bundle,
        // falling back to "Alert Details".
        if (labelTitle != null) { title = htmlEncode(labelTitle); } else { title = this.getMyString("labelTitle","Alert Details"); }        

    	sTaskText.append("<BR>");
        sTaskText.append("");
        // The outer table holds a header row with the title and one body cell. That cell wraps the
        // inner bordered table which getEventDetails fills with caption/value rows.
        sTaskText.append("<table width=\"100%\" border=0 cellspacing=0 cellpadding=6 bordercolor='#000000'>\n");
        sTaskText.append("<tr class=groupBoxHeader>");
        sTaskText.append("  <td valign='TOP'><SPAN class=groupBoxHeader >" + title + "</SPAN></td>\n");
        sTaskText.append("</tr>\n");
        sTaskText.append("<tr>\n");
        sTaskText.append("  <td valign=top>\n");
        sTaskText.append("      <table border=1 cellspacing=0 cellpadding=0>\n");        
        
        // Appends between the inner table's opening and closing tags, so it must add only complete
        // tr elements. It refetches the XML by the same notice id rather than reusing the title
        // parse.
        getEventDetails(notice.getId(), sTaskText, rbTranslatedText, locale);

        sTaskText.append("      </table>\n");
        sTaskText.append("  </td>");
        sTaskText.append("</tr>");
        sTaskText.append("</table>");
                
        try {
            // A write failure is printed with its stack trace and not rethrown, so the caller sees
            // a normal return either way.
            output.write(sTaskText.toString());        
        } catch (java.io.IOException e){
            e.printStackTrace();
        }
        
    }
    
    /**
     * Parses the event XML and assigns every sys* and label* field from the key of the same name
     * through CpqEvent.getKeyXlatedValue. The language is passed along so the lookup can return a
     * translated value. Any exception, whether from parser setup, malformed XML or a failing
     * lookup, is logged and ends the method. Fields assigned before the failure keep their new
     * values; later fields keep whatever the previous event left in them.
     */
    private void setVarsFromXML(byte[] xmlData, String language){
        Integer tmpInteger = null;
        try {
               // Create the document builder factory
                   DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
                   // Do not resolve external entities or DTDs
                   docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                   // These settings must be made on the factory before newDocumentBuilder, because
                   // a builder takes the factory's configuration when it is created. If the parser
                   // does not support one of these feature names, setFeature throws
                   // ParserConfigurationException. The catch below then logs it and no field is
                   // assigned.
                   docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                   docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                   // With expansion turned off, entity references stay in the DOM as entity
                   // reference nodes instead of being replaced by their replacement text.
                   docFactory.setExpandEntityReferences(false);
                   // Create the document builder 
                   DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
                   
                   // Read xml as bytes
                   ByteArrayInputStream xmlStream = new ByteArrayInputStream(xmlData);
                   
                   // Parse the document
                   Document doc = docBuilder.parse(xmlStream);
                   
                   //get the Event
                   Element eventElem = doc.getDocumentElement();

                   // One lookup per key, always on the document element. The order only matters
                   // when a lookup throws: the fields after the failing one keep their values from
                   // the previous event.
                   sysName = CpqEvent.getKeyXlatedValue(eventElem, "sysName",language);
                   sysIPAddress = CpqEvent.getKeyXlatedValue(eventElem, "sysIPAddress",language);
                   sysMACAddress = CpqEvent.getKeyXlatedValue(eventElem, "sysMACAddress",language);
                   sysSerialNumber = CpqEvent.getKeyXlatedValue(eventElem, "sysSerialNumber",language);
                   sysRackInfo = CpqEvent.getKeyXlatedValue(eventElem, "sysRackInfo",language); 
                   sysHWType = CpqEvent.getKeyXlatedValue(eventElem, "sysHWType",language);
                   sysGUID = CpqEvent.getKeyXlatedValue(eventElem, "sysGUID",language);
                   sysHWinfo = CpqEvent.getKeyXlatedValue(eventElem, "sysHWinfo",language);
                   sysURLforDetails = CpqEvent.getKeyXlatedValue(eventElem, "sysURLforDetails",language);
                   sysImageBeingDeployed = CpqEvent.getKeyXlatedValue(eventElem, "sysImageBeingDeployed",language);
                   sysDeploymentStatus = CpqEvent.getKeyXlatedValue(eventElem, "sysDeploymentStatus",language);
                   sysDeploymentGroupName = CpqEvent.getKeyXlatedValue(eventElem, "sysDeploymentGroupName",language); 
                   sysDeploymentGroupId = CpqEvent.getKeyXlatedValue(eventElem, "sysDeploymentGroupId",language);
                   sysDepGrpMemberList = CpqEvent.getKeyXlatedValue(eventElem, "sysDepGrpMemberList",language);
                   sysNSName = CpqEvent.getKeyXlatedValue(eventElem, "sysNSName",language);
                   sysNimbusName = CpqEvent.getKeyXlatedValue(eventElem, "sysNimbusName",language);
                   // setVarsFromXMLTitle also assigns this field from the same key, so this full
                   // parse simply overwrites it with the same value for the same XML and language.
                   sysTitle = CpqEvent.getKeyXlatedValue(eventElem, "sysTitle",language);
                   sysShortDescription = CpqEvent.getKeyXlatedValue(eventElem, "sysShortDescription",language);
                   sysLongDescription = CpqEvent.getKeyXlatedValue(eventElem, "sysLongDescription",language);
                   sysScanSessionName = CpqEvent.getKeyXlatedValue(eventElem, "sysScanSessionName",language);
                   sysSystemToScan = CpqEvent.getKeyXlatedValue(eventElem, "sysSystemToScan",language); 
                   sysSystemsToScan = CpqEvent.getKeyXlatedValue(eventElem, "sysSystemsToScan",language);
                   sysSystemScanned = CpqEvent.getKeyXlatedValue(eventElem, "sysSystemScanned",language);
                   sysSystemsScanned = CpqEvent.getKeyXlatedValue(eventElem, "sysSystemsScanned",language);
                   sysScanConfiguration = CpqEvent.getKeyXlatedValue(eventElem, "sysScanConfiguration",language);
                   sysPatchandFixSessionName = CpqEvent.getKeyXlatedValue(eventElem, "sysPatchandFixSessionName",language);
                   sysSystemToPatchandFix = CpqEvent.getKeyXlatedValue(eventElem, "sysSystemToPatchandFix",language); 
                   sysSystemsToPatchandFix = CpqEvent.getKeyXlatedValue(eventElem, "sysSystemsToPatchandFix",language);
                   sysSystemPatchandFixed = CpqEvent.getKeyXlatedValue(eventElem, "sysSystemPatchandFixed",language);
                   sysSystemsPatchandFixed = CpqEvent.getKeyXlatedValue(eventElem, "sysSystemsPatchandFixed",language);
                   sysVulnerabilityPatchandFix = CpqEvent.getKeyXlatedValue(eventElem, "sysVulnerabilityPatchandFix",language);
                   sysURLforVulnerabiityDetails = CpqEvent.getKeyXlatedValue(eventElem, "sysURLforVulnerabiityDetails",language); 
                   sysURLforPatchandFixDetails = CpqEvent.getKeyXlatedValue(eventElem, "sysURLforPatchandFixDetails",language);
                   sysPVASystemName = CpqEvent.getKeyXlatedValue(eventElem, "sysPVASystemName",language);
                   sysExecutiveSummaryURL = CpqEvent.getKeyXlatedValue(eventElem, "sysExecutiveSummaryURL",language);
                   sysDetailedListingURL = CpqEvent.getKeyXlatedValue(eventElem, "sysDetailedListingURL",language);
                   sysSimpleListingURL = CpqEvent.getKeyXlatedValue(eventElem, "sysSimpleListingURL",language); 
                   sysScanSummaryURL = CpqEvent.getKeyXlatedValue(eventElem, "sysScanSummaryURL",language);
                   sysPortsAndServicesURL = CpqEvent.getKeyXlatedValue(eventElem, "sysPortsAndServicesURL",language);
                   sysReportsURL = CpqEvent.getKeyXlatedValue(eventElem, "sysReportsURL",language);
                   sysTargetOS = CpqEvent.getKeyXlatedValue(eventElem, "sysTargetOS",language);
                   sysNumberOfCriticalVulnerabiities = CpqEvent.getKeyXlatedValue(eventElem, "sysNumberOfCriticalVulnerabiities",language); 
                   sysNumberOfMajorVulnerabiities = CpqEvent.getKeyXlatedValue(eventElem, "sysNumberOfMajorVulnerabiities",language);
                   sysNumberOfMinorVulnerabiities = CpqEvent.getKeyXlatedValue(eventElem, "sysNumberOfMinorVulnerabiities",language);
                   sysCVEIdentifier = CpqEvent.getKeyXlatedValue(eventElem, "sysCVEIdentifier",language);
                   sysVendorIdentifier = CpqEvent.getKeyXlatedValue(eventElem, "sysVendorIdentifier",language);
                   sysPVMPatchDate = CpqEvent.getKeyXlatedValue(eventElem, "sysPVMPatchDate",language);
                   sysPVMPatchDetails = CpqEvent.getKeyXlatedValue(eventElem, "sysPVMPatchDetails",language);
                   sysNumberOfCriticalVulnerabilities = CpqEvent.getKeyXlatedValue(eventElem, "sysNumberOfCriticalVulnerabilities",language); 
                   sysNumberOfMajorVulnerabilities = CpqEvent.getKeyXlatedValue(eventElem, "sysNumberOfMajorVulnerabilities",language);
                   sysNumberOfMinorVulnerabilities = CpqEvent.getKeyXlatedValue(eventElem, "sysNumberOfMinorVulnerabilities",language);
                   sysURLforVulnerabilityDetails = CpqEvent.getKeyXlatedValue(eventElem, "sysURLforVulnerabilityDetails",language); 
                                      
                   // Apart from labelTitle, which getHTML reads directly, these fields are read
                   // only by getLabelString. A new caption therefore needs a field, an assignment
                   // here and a branch there before any renderer can see it.
                   labelName = CpqEvent.getKeyXlatedValue(eventElem, "labelName",language);
                   labelIPAddress = CpqEvent.getKeyXlatedValue(eventElem, "labelIPAddress",language);
                   labelMACAddress = CpqEvent.getKeyXlatedValue(eventElem, "labelMACAddress",language);
                   labelSerialNumber = CpqEvent.getKeyXlatedValue(eventElem, "labelSerialNumber",language);
                   labelRackInfo = CpqEvent.getKeyXlatedValue(eventElem, "labelRackInfo",language); 
                   labelHWType = CpqEvent.getKeyXlatedValue(eventElem, "labelHWType",language);
                   labelGUID = CpqEvent.getKeyXlatedValue(eventElem, "labelGUID",language);
                   labelHWinfo = CpqEvent.getKeyXlatedValue(eventElem, "labelHWinfo",language);
                   labelURLforDetails = CpqEvent.getKeyXlatedValue(eventElem, "labelURLforDetails",language);
                   labelImageBeingDeployed = CpqEvent.getKeyXlatedValue(eventElem, "labelImageBeingDeployed",language);
                   labelDeploymentStatus = CpqEvent.getKeyXlatedValue(eventElem, "labelDeploymentStatus",language);
                   labelDeploymentGroupName = CpqEvent.getKeyXlatedValue(eventElem, "labelDeploymentGroupName",language); 
                   labelDeploymentGroupId = CpqEvent.getKeyXlatedValue(eventElem, "labelDeploymentGroupId",language);
                   labelDepGrpMemberList = CpqEvent.getKeyXlatedValue(eventElem, "labelDepGrpMemberList",language);
                   labelNSName = CpqEvent.getKeyXlatedValue(eventElem, "labelNSName",language);
                   labelNimbusName = CpqEvent.getKeyXlatedValue(eventElem, "labelNimbusName",language);
                   labelTitle = CpqEvent.getKeyXlatedValue(eventElem, "labelTitle",language);
                   labelShortDescription = CpqEvent.getKeyXlatedValue(eventElem, "labelShortDescription",language);
                   labelLongDescription = CpqEvent.getKeyXlatedValue(eventElem, "labelLongDescription",language);
                   labelScanSessionName = CpqEvent.getKeyXlatedValue(eventElem, "labelScanSessionName",language);
                   labelSystemToScan = CpqEvent.getKeyXlatedValue(eventElem, "labelSystemToScan",language); 
                   labelSystemsToScan = CpqEvent.getKeyXlatedValue(eventElem, "labelSystemsToScan",language);
                   labelSystemScanned = CpqEvent.getKeyXlatedValue(eventElem, "labelSystemScanned",language);
                   labelSystemsScanned = CpqEvent.getKeyXlatedValue(eventElem, "labelSystemsScanned",language);
                   labelScanConfiguration = CpqEvent.getKeyXlatedValue(eventElem, "labelScanConfiguration",language);
                   labelPatchandFixSessionName = CpqEvent.getKeyXlatedValue(eventElem, "labelPatchandFixSessionName",language);
                   labelSystemToPatchandFix = CpqEvent.getKeyXlatedValue(eventElem, "labelSystemToPatchandFix",language); 
                   labelSystemsToPatchandFix = CpqEvent.getKeyXlatedValue(eventElem, "labelSystemsToPatchandFix",language);
                   labelSystemPatchandFixed = CpqEvent.getKeyXlatedValue(eventElem, "labelSystemPatchandFixed",language);
                   labelSystemsPatchandFixed = CpqEvent.getKeyXlatedValue(eventElem, "labelSystemsPatchandFixed",language);
                   labelVulnerabilityPatchandFix = CpqEvent.getKeyXlatedValue(eventElem, "labelVulnerabilityPatchandFix",language);
                   labelURLforVulnerabiityDetails = CpqEvent.getKeyXlatedValue(eventElem, "labelURLforVulnerabiityDetails",language); 
                   labelURLforPatchandFixDetails = CpqEvent.getKeyXlatedValue(eventElem, "labelURLforPatchandFixDetails",language);
                   labelPVASystemName = CpqEvent.getKeyXlatedValue(eventElem, "labelPVASystemName",language);
                   labelExecutiveSummaryURL = CpqEvent.getKeyXlatedValue(eventElem, "labelExecutiveSummaryURL",language);
                   labelDetailedListingURL = CpqEvent.getKeyXlatedValue(eventElem, "labelDetailedListingURL",language);
                   labelSimpleListingURL = CpqEvent.getKeyXlatedValue(eventElem, "labelSimpleListingURL",language); 
                   labelScanSummaryURL = CpqEvent.getKeyXlatedValue(eventElem, "labelScanSummaryURL",language);
                   labelPortsAndServicesURL = CpqEvent.getKeyXlatedValue(eventElem, "labelPortsAndServicesURL",language);
                   labelReportsURL = CpqEvent.getKeyXlatedValue(eventElem, "labelReportsURL",language);
                   labelTargetOS = CpqEvent.getKeyXlatedValue(eventElem, "labelTargetOS",language);
                   labelNumberOfCriticalVulnerabiities = CpqEvent.getKeyXlatedValue(eventElem, "labelNumberOfCriticalVulnerabiities",language); 
                   labelNumberOfMajorVulnerabiities = CpqEvent.getKeyXlatedValue(eventElem, "labelNumberOfMajorVulnerabiities",language);
                   labelNumberOfMinorVulnerabiities = CpqEvent.getKeyXlatedValue(eventElem, "labelNumberOfMinorVulnerabiities",language);
                   labelCVEIdentifier = CpqEvent.getKeyXlatedValue(eventElem, "labelCVEIdentifier",language);
                   labelVendorIdentifier = CpqEvent.getKeyXlatedValue(eventElem, "labelVendorIdentifier",language);
                   labelPVMPatchDate = CpqEvent.getKeyXlatedValue(eventElem, "labelPVMPatchDate",language);
                   labelPVMPatchDetails = CpqEvent.getKeyXlatedValue(eventElem, "labelPVMPatchDetails",language);
                   labelNumberOfCriticalVulnerabilities = CpqEvent.getKeyXlatedValue(eventElem, "labelNumberOfCriticalVulnerabilities",language); 
                   labelNumberOfMajorVulnerabilities = CpqEvent.getKeyXlatedValue(eventElem, "labelNumberOfMajorVulnerabilities",language);
                   labelNumberOfMinorVulnerabilities = CpqEvent.getKeyXlatedValue(eventElem, "labelNumberOfMinorVulnerabilities",language);
                   labelURLforVulnerabilityDetails = CpqEvent.getKeyXlatedValue(eventElem, "labelURLforVulnerabilityDetails",language); 
                   
        } catch (Exception e) {
             // The logged text begins with "CpqEvent.defaultEventHandler. XML Parser error", so
             // search for that string in the debug output when a parse of this handler's XML
             // fails.
             DebugOutput.log(viewDebug,5,"CpqEvent.defaultEventHandler. XML Parser error " + e);
        }          
        
    }
    
    /**
     * Appends one table row ("tr" with its tds) to the stringbuffer for each
     * event value that is present.
     */
    public void getEventDetails(int noticeId, StringBuffer sTaskText, ResourceBundle rbText, Locale locale) {
        NodeList subsysNodeList = null;
        String idStr = null;
        byte[] xmlData = null;
        // Only the language part of the locale reaches the lookups, so for example fr_CA and fr_FR
        // both pass "fr" and get the same translated values.
        String language = locale.getLanguage();
        
        // Fetches the stored event XML for this alert id. A null result produces a single error
        // row in place of all value rows, and the fields are not re-parsed in that case.
        xmlData = HTTPEventDisplayHandler.getEventInformation(noticeId);
        if (xmlData == null){
            sTaskText.append("<tr>");
            // The error caption comes from getMyString under the key XMLError. getLabelString has
            // no branch for that key, so the text comes from the bundle or the default and is not
            // passed through htmlEncode.
            sTaskText.append(" <td class=groupBoxData>" + this.getMyString("XMLError","Failed to read event XML content") + "</td></tr>");
            
        } else {
            //Ah, we have the data, lets use it
            setVarsFromXML(xmlData,language);

                // Every row follows one pattern: it is shown only when the field is non-null, its
                // caption comes from getMyHtmlString with an English default, and its value passes
                // through htmlEncode. Rows appear in this fixed order regardless of the order of
                // keys in the XML.
                if ( sysShortDescription != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" + this.getMyHtmlString("labelShortDescription","Summary:") + "</b></td>"); 
                    // Plain text values use a left-padded cell, while identity values further down
                    // use a spacer image followed by a non-breaking space; both indent the value.
                    sTaskText.append(" <td style=\"padding-left:18\">" +  htmlEncode(sysShortDescription) + "</td>");                        
                    sTaskText.append("</tr>");
                }
                                    
                if ( sysDeploymentStatus != null) {
                    // Only the leading digits 0, 1, 3, 4 and 5 select a status icon. Any other
                    // start, such as 2, a letter or an empty string, falls to the plain branch
                    // below, which shows the whole value and uses a different default caption.
                    if(sysDeploymentStatus.startsWith("0") || sysDeploymentStatus.startsWith("1") || sysDeploymentStatus.startsWith("3") || sysDeploymentStatus.startsWith("4")||sysDeploymentStatus.startsWith("5")){
                       // the leading digit selects the status icon
                       String out_string = htmlEncode(sysDeploymentStatus.substring(1));
                       // For "3Completed", out_str_int is "3" and out_string is "Completed",
                       // giving image st3.gif followed by the text. The digit goes into the image
                       // path without encoding; only the five digits tested above can reach it.
                       String out_str_int = sysDeploymentStatus.substring(0,1);
                       sTaskText.append("\n\r<tr>");
                       sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelDeploymentStatus","Status:") + "</b></td>");
                       // The icon path is relative (../img/c1) while the spacer in other rows is
                       // absolute (/ui/img/c1), so this icon resolves against the location of the
                       // page that shows the fragment.
                       sTaskText.append(" <td align=left><img src=\"../img/c1/st"+ out_str_int + ".gif\" border=0 alt=\"\">" + out_string + "</td>");
                       sTaskText.append("</tr>");
                    } else {
                    //COL 1
                    sTaskText.append("\n\r<tr>");
                    // The default caption here is "Deployment Status:" while the icon branch
                    // defaults to "Status:". Both use the key labelDeploymentStatus, so an event
                    // label or bundle entry makes the two branches show the same caption.
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" + this.getMyHtmlString("labelDeploymentStatus","Deployment Status:") + "</b></td>");
                    //COL 2
                    sTaskText.append(" <td><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;" + htmlEncode(sysDeploymentStatus) + "</td>");
                    sTaskText.append("</tr>");
                    }
                }
                
                if ( sysName != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelName","System Name:") + "</b></td>");
                    sTaskText.append(" <td><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;" + htmlEncode(sysName) + "</td>");
                    sTaskText.append("</tr>");
                }
                                    
                if ( sysIPAddress != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelIPAddress","IP Address:") + "</b></td>");
                    sTaskText.append(" <td><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;" + htmlEncode(sysIPAddress) + "</td>");
                    sTaskText.append("</tr>");
                }
                                    
                if ( sysMACAddress != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelMACAddress","MAC Address:") + "</b></td>");
                    sTaskText.append(" <td><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;" +  htmlEncode(sysMACAddress) + "</td>");
                    sTaskText.append("</tr>");
                }
                                    
                if ( sysSerialNumber != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelSerialNumber","Serial Number:") + "</b></td>"); 
                    sTaskText.append(" <td><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;" + htmlEncode(sysSerialNumber) + "</td>");                        
                    sTaskText.append("</tr>");
                }
                                    
                // The only caption cell marked nowrap, which keeps this caption on one line
                // however narrow the table gets.
                if ( sysRackInfo != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP' nowrap><b>" +  this.getMyHtmlString("labelRackInfo","Rack Info:") + "</b></td>");
                    sTaskText.append(" <td><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;" + htmlEncode(sysRackInfo) + "</td>");                        
                    sTaskText.append("</tr>");
                }
                
                if ( sysHWType != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelHWType","System Type:") + "</b></td>"); 
                    sTaskText.append(" <td><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;" + htmlEncode(sysHWType) + "</td>");                        
                    sTaskText.append("</tr>");
                }
                                    
                if ( sysGUID != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelGUID","Altiris GUID:") + "</b></td>"); 
                    sTaskText.append(" <td><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;" + htmlEncode(sysGUID) + "</td>");                       
                    sTaskText.append("</tr>");
                }
                                    
                if ( sysHWinfo != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelHWinfo","Product Name:") + "</b></td>"); 
                    sTaskText.append(" <td><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;" + htmlEncode(sysHWinfo) + "</td>");                       
                    sTaskText.append("</tr>");
                }
                
                if ( sysURLforDetails != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelURLforDetails","Details URL:") + "</b></td>"); 
                    // The URL is encoded twice, once for the href attribute and once for the
                    // visible link text. Because quotes become &quot;, a quote inside the URL
                    // cannot end the attribute. Unlike the report links further down, this link
                    // has no target, so it opens in the same window.
                    sTaskText.append(" <td><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;<A HREF=\"" + htmlEncode(sysURLforDetails) + "\">" + htmlEncode(sysURLforDetails) + "</a></td>");
                    sTaskText.append("</tr>");
                }
                
                if ( sysImageBeingDeployed != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelImageBeingDeployed","Image Name:") + "</b></td>"); 
                    sTaskText.append(" <td><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;" + htmlEncode(sysImageBeingDeployed) + "</td>");                        
                    sTaskText.append("</tr>");
                }
                
                if ( sysDeploymentGroupId != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelDeploymentGroupId","Deployment Group Id:") + "</b></td>");
                    sTaskText.append(" <td><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;" + htmlEncode(sysDeploymentGroupId) + "</td>");
                    sTaskText.append("</tr>");
                }                
                
                if ( sysDeploymentGroupName != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelDeploymentGroupName","Deployment Group Name:") + "</b></td>");
                    sTaskText.append(" <td><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;" + htmlEncode(sysDeploymentGroupName) + "</td>");
                    sTaskText.append("</tr>");
                }                
                
                if ( sysDepGrpMemberList != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelDepGrpMemberList","Group Members:") + "</b></td>"); 
                    sTaskText.append(" <td><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;" + htmlEncode(sysDepGrpMemberList) + "</td>"); 
                    sTaskText.append("</tr>");
                }
               
                if ( sysNSName != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelNSName","Altiris Nofitication Server:") + "</b></td>"); 
                    sTaskText.append(" <td><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;" + htmlEncode(sysNSName) + "</td>");                        
                    sTaskText.append("</tr>");
                }

                
                if ( sysScanSessionName != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelScanSessionName","Scan Name:") + "</b></td>");
                    sTaskText.append(" <td style=\"padding-left:18\">" + htmlEncode(sysScanSessionName) + "</td>");
                    sTaskText.append("</tr>");
                }
                
                // The singular and plural scan-target keys each get their own row. Both have the
                // default caption "Systems to Scan:", so an event setting both shows two
                // identically captioned rows unless labels or the bundle tell them apart.
                if ( sysSystemToScan != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelSystemToScan","Systems to Scan:") + "</b></td>");
                    sTaskText.append(" <td style=\"padding-left:18\">" + htmlEncode(sysSystemToScan) + "</td>");
                    sTaskText.append("</tr>");
                }
                
                if ( sysSystemsToScan != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelSystemsToScan","Systems to Scan:") + "</b></td>");
                    sTaskText.append(" <td style=\"padding-left:18\">" + htmlEncode(sysSystemsToScan) + "</td>");
                    sTaskText.append("</tr>");
                }

                if ( sysSystemScanned != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelSystemScanned","System Scanned:") + "</b></td>");
                    sTaskText.append(" <td style=\"padding-left:18\">" + htmlEncode(sysSystemScanned) + "</td>");
                    sTaskText.append("</tr>");
                }
                
                if ( sysSystemsScanned != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelSystemsScanned","Systems Scanned:") + "</b></td>");
                    sTaskText.append(" <td style=\"padding-left:18\">" +  htmlEncode(sysSystemsScanned) + "</td>");
                    sTaskText.append("</tr>");
                }
                
                if ( sysScanConfiguration != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelScanConfiguration","Scan Definition:") + "</b></td>");
                    sTaskText.append(" <td style=\"padding-left:18\">" + htmlEncode(sysScanConfiguration) + "</td>");
                    sTaskText.append("</tr>");
                }
                
                if ( sysPatchandFixSessionName != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelPatchandFixSessionName","Patch and Fix Session Name:") + "</b></td>");
                    sTaskText.append(" <td style=\"padding-left:18\">" + htmlEncode(sysPatchandFixSessionName) + "</td>");
                    sTaskText.append("</tr>");
                }
                
                // The patch-target rows mirror the scan-target rows: singular and plural keys,
                // each shown separately when present.
                if ( sysSystemToPatchandFix != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelSystemToPatchandFix","System to Patched and Fixed:") + "</b></td>");
                    sTaskText.append(" <td style=\"padding-left:18\">" + htmlEncode(sysSystemToPatchandFix) + "</td>");
                    sTaskText.append("</tr>");
                }
                
                if ( sysSystemsToPatchandFix != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelSystemsToPatchandFix","Systems to Patched and Fixed:") + "</b></td>");
                    sTaskText.append(" <td style=\"padding-left:18\">" + htmlEncode(sysSystemsToPatchandFix) + "</td>");
                    sTaskText.append("</tr>");
                }
                
                if ( sysSystemPatchandFixed != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelSystemPatchandFixed","System Patched and Fixed:") + "</b></td>");
                    sTaskText.append(" <td style=\"padding-left:18\">" + htmlEncode(sysSystemPatchandFixed) + "</td>");
                    sTaskText.append("</tr>");
                }
                
                if ( sysSystemsPatchandFixed != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelSystemsPatchandFixed","Systems Patched and Fixed:") + "</b></td>");
                    sTaskText.append(" <td style=\"padding-left:18\">" + htmlEncode(sysSystemsPatchandFixed) + "</td>");
                    sTaskText.append("</tr>");
                }
                
                if ( sysVulnerabilityPatchandFix != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelVulnerabilityPatchandFix","Vulnerability for Patch and Fix:") + "</b></td>");
                    sTaskText.append(" <td style=\"padding-left:18\">" + htmlEncode(sysVulnerabilityPatchandFix) + "</td>");
                    sTaskText.append("</tr>");
                }
                
                if ( sysURLforVulnerabiityDetails != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelURLforVulnerabiityDetails","Vulnerability Details:") + "</b></td>");
                    // Opens in a new window through target _blank, as do all the report links that
                    // follow. The same encoded URL is used for both the href and the link text.
                    sTaskText.append(" <td><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;<A target=\"_blank\" HREF=\"" + htmlEncode(sysURLforVulnerabiityDetails) + "\">" + htmlEncode(sysURLforVulnerabiityDetails) + "</a></td>");   
                    sTaskText.append("</tr>");
                }

                
               if ( sysURLforPatchandFixDetails != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelURLforPatchandFixDetails","Patch and Fix Details:") +"</b></td>");
                    sTaskText.append(" <td><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;<A target=\"_blank\" HREF=\""  + htmlEncode(sysURLforPatchandFixDetails) + "\">" + htmlEncode(sysURLforPatchandFixDetails) + "</a></td>");
                    sTaskText.append("</tr>");
                }
                                                        
                if ( sysExecutiveSummaryURL != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelExecutiveSummaryURL","Executive Summary Report:") + "</b></td>");
                    sTaskText.append(" <td><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;<A target=\"_blank\" HREF=\"" + htmlEncode(sysExecutiveSummaryURL) + "\">" + htmlEncode(sysExecutiveSummaryURL) + "</a></td>"); 
                    sTaskText.append("</tr>");
                }
                
                if ( sysDetailedListingURL != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelDetailedListingURL","Detailed Report:") + "</b></td>");
                    sTaskText.append(" <td><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;<A target=\"_blank\" HREF=\"" + htmlEncode(sysDetailedListingURL) + "\">" + htmlEncode(sysDetailedListingURL) + "</a></td>"); 
                    sTaskText.append("</tr>");
                }
                
                if ( sysSimpleListingURL != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelSimpleListingURL","Simple Listing Report:") + "</b></td>");
                    sTaskText.append(" <td><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;<A target=\"_blank\" HREF=\"" + htmlEncode(sysSimpleListingURL) + "\">" + htmlEncode(sysSimpleListingURL) + "</a></td>");
                    sTaskText.append("</tr>");
                }
                
                if ( sysScanSummaryURL != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelScanSummaryURL","Scan Summary Report:") + "</b></td>");
                    sTaskText.append(" <td><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;<A target=\"_blank\" HREF=\"" + htmlEncode(sysScanSummaryURL) + "\">" + htmlEncode(sysScanSummaryURL) + "</a></td>");
                    sTaskText.append("</tr>");
                }
                
                if ( sysPortsAndServicesURL != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelPortsAndServicesURL","Ports and Services Report:") + "</b></td>");
                    sTaskText.append(" <td><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;<A target=\"_blank\" HREF=\"" + htmlEncode(sysPortsAndServicesURL) + "\">" + htmlEncode(sysPortsAndServicesURL) + "</a></td>");
                    sTaskText.append("</tr>");
                }
                
                if ( sysReportsURL != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelReportsURL","Reports:") + "</b></td>");
                    sTaskText.append(" <td><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;<A target=\"_blank\" HREF=\"" + htmlEncode(sysReportsURL) + "\">" + htmlEncode(sysReportsURL) + "</a></td>");
                    sTaskText.append("</tr>");
                }
                
                if ( sysTargetOS != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelTargetOS","Target OS:") + "</b></td>");
                    sTaskText.append(" <td style=\"padding-left:18\">" + htmlEncode(sysTargetOS) + "</td>");
                    sTaskText.append("</tr>");
                }
                
                // There are two sets of count fields, keyed ...Vulnerabiities and
                // ...Vulnerabilities. Each set the event supplies gets its own rows, so both sets
                // can appear together under the same Critical, Major and Minor default captions.
                if ( sysNumberOfCriticalVulnerabiities != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelNumberOfCriticalVulnerabiities","Critical:") + "</b></td>");
                    sTaskText.append(" <td style=\"padding-left:18\">" + htmlEncode(sysNumberOfCriticalVulnerabiities) + "</td>");
                    sTaskText.append("</tr>");
                }                
 
                if ( sysNumberOfMajorVulnerabiities != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelNumberOfMajorVulnerabiities","Major:") + "</b></td>");
                    sTaskText.append(" <td style=\"padding-left:18\">" + htmlEncode(sysNumberOfMajorVulnerabiities) + "</td>");
                    sTaskText.append("</tr>");
                }                
 
                if ( sysNumberOfMinorVulnerabiities != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelNumberOfMinorVulnerabiities","Minor:") + "</b></td>");
                    sTaskText.append(" <td style=\"padding-left:18\">" + htmlEncode(sysNumberOfMinorVulnerabiities) + "</td>");
                    sTaskText.append("</tr>");
                }                
  
                if ( sysNumberOfCriticalVulnerabilities != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelNumberOfCriticalVulnerabilities","Critical:") + "</b></td>");
                    sTaskText.append(" <td style=\"padding-left:18\">" + htmlEncode(sysNumberOfCriticalVulnerabilities) + "</td>");
                    sTaskText.append("</tr>");
                }                
 
                if ( sysNumberOfMajorVulnerabilities != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelNumberOfMajorVulnerabilities","Major:") + "</b></td>");
                    sTaskText.append(" <td style=\"padding-left:18\">" + htmlEncode(sysNumberOfMajorVulnerabilities) + "</td>");
                    sTaskText.append("</tr>");
                }                
 
                if ( sysNumberOfMinorVulnerabilities != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelNumberOfMinorVulnerabilities","Minor:") + "</b></td>");
                    sTaskText.append(" <td style=\"padding-left:18\">" + htmlEncode(sysNumberOfMinorVulnerabilities) + "</td>");
                    sTaskText.append("</tr>");
                }                
                               
                if ( sysCVEIdentifier != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelCVEIdentifier","CVE Id:") + "</b></td>");
                    sTaskText.append(" <td style=\"padding-left:18\">" + htmlEncode(sysCVEIdentifier) + "</td>");
                    sTaskText.append("</tr>");
                }
                
                if ( sysVendorIdentifier != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelVendorIdentifier","Vendor Id:") + "</b></td>");
                    sTaskText.append(" <td style=\"padding-left:18\">" + htmlEncode(sysVendorIdentifier) + "</td>");
                    sTaskText.append("</tr>");
                } 
                
                if ( sysPVMPatchDate != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelPVMPatchDate","Patch Date:") + "</b></td>");
                    sTaskText.append(" <td style=\"padding-left:18\">" + htmlEncode(sysPVMPatchDate) + "</td>");
                    sTaskText.append("</tr>");
                }
                
                if ( sysPVMPatchDetails != null) {
                    // The text is encoded first so that the inserted <br> tags stay markup.
                    // replaceAll takes a regular expression, and its leading dot matches any
                    // single character. So "one.brtwo" becomes "one<br>two", and any other
                    // character directly before "br" is replaced along with it.
                    String tempDetails = htmlEncode(sysPVMPatchDetails).replaceAll(".br", "<br>");
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelPVMPatchDetails","VPM Patch Details:") + "</b></td>");
                    sTaskText.append(" <td style=\"padding-left:18\">" + tempDetails + "</td>");
                    sTaskText.append("</tr>");
                }
                
                
                if ( sysPVASystemName != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelPVASystemName","VPM System:") + "</b></td>");
                    sTaskText.append(" <td style=\"padding-left:18\">" + htmlEncode(sysPVASystemName) + "</td>");
                    sTaskText.append("</tr>");
                }
                
                if ( sysNimbusName != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelNimbusName","HP SIM Server:") + "</b></td>");
                    sTaskText.append(" <td><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;" + htmlEncode(sysNimbusName) + "</td>"); 
                    sTaskText.append("</tr>");
                }                
                
                // The long description is always the last row, after the identity, scan, patch,
                // report and count rows.
                if ( sysLongDescription != null) {
                    sTaskText.append("\n\r<tr>");
                    sTaskText.append(" <td class=groupBoxData valign='TOP'><b>" +  this.getMyHtmlString("labelLongDescription","Explanation:") + "</b></td>");
                    sTaskText.append(" <td style=\"padding-left:18\">" + htmlEncode(sysLongDescription) + "</td>");
                    sTaskText.append("</tr>");
                }
                
               
        } //else stmt of xmlData check...
        
    }
    
    
     /** Format an event as plain text suitable for email, followed by the
      * event-specific values that are present.
      */
     public void getEmailText(AlertObject notice, Writer output, String language, MxUser user) 
     {
         byte[] xmlData = null;
         try {
             // Uses the JVM default locale rather than the language argument, so bundle captions
             // follow the server's locale. setVarsFromXML below still receives the language
             // argument for the values and event labels.
             rbTranslatedText = ResourceBundle.getBundle("com.hp.mx.portal.alerts.handlers.RDPIntAlertDisplayHandler", Locale.getDefault());
         } catch (MissingResourceException mre) {
            System.out.println("\nERROR " + "RDPIntAlertDisplayHandler" + " - Could not get ResourceBundle file\n" + mre);
         }         
         
            // The superclass builds the standard email heading. A null result skips every
            // event-specific line below.
            StringBuffer emailText = tokenizeEmailEvent(notice,language, user);
            if (emailText != null) {
               //now lets display some info.
               xmlData = HTTPEventDisplayHandler.getEventInformation(notice.getAlertId());
               if (xmlData != null){
                   // set all the vars, translated, then append everything that is not null
                   setVarsFromXML(xmlData, language);
                   
                   // Each line has the form "caption: value" followed by a newline. The caption
                   // comes from getMyString and the value is appended without encoding, since
                   // email is plain text. For example, sysName "web01" with no event label or
                   // bundle entry gives "System Name: web01".
                   if (sysName != null) { emailText.append(this.getMyString("labelName","System Name")); emailText.append(": "); emailText.append(sysName); emailText.append("\n");  }
                   
                   // The plural system list is written before the singular one, the reverse of the
                   // HTML order, and both are written when both are present.
                   if (sysSystemsToScan != null) { emailText.append(this.getMyString("labelSystemsToScan","Systems to Scan")); emailText.append(": "); emailText.append(sysSystemsToScan);emailText.append("\n");  }
                   
                   if (sysSystemToScan != null) { emailText.append(this.getMyString("labelSystemToScan","System to Scan")); emailText.append(": "); emailText.append(sysSystemToScan); emailText.append("\n");  }

                   if (sysSystemsToPatchandFix != null) { emailText.append(this.getMyString("labelSystemsToPatchandFix","Systems to Patch and Fix")); emailText.append(": "); emailText.append(sysSystemsToPatchandFix);emailText.append("\n");  }
                   
                   if (sysSystemToPatchandFix != null) { emailText.append(this.getMyString("labelSystemToPatchandFix","System to Patch and Fix")); emailText.append(": "); emailText.append(sysSystemToPatchandFix); emailText.append("\n");  }      

                   
                   // A blank line is written before the scan configuration, separating it from the
                   // system lines above.
                   if (sysScanConfiguration != null) { emailText.append("\n"); emailText.append(this.getMyString("labelScanConfiguration","Scan Configuration")); emailText.append(": "); emailText.append(sysScanConfiguration);emailText.append("\n");  }
                   
                   if (sysScanSessionName != null) { emailText.append(this.getMyString("labelScanSessionName","Scan Name")); emailText.append(": "); emailText.append(sysScanSessionName); emailText.append("\n");  }
                   
                   
                   
                   // substring(1) drops the first character whatever it is, matching the status
                   // digit that the HTML view turns into an icon, so "3Completed" is written as
                   // "Completed".
                   if (sysDeploymentStatus != null) { emailText.append(this.getMyString("labelDeploymentStatus","Deployment Status")); emailText.append(": "); String out_str = sysDeploymentStatus.substring(1);emailText.append(out_str);emailText.append("\n");  }
                   
                   // In the email the summary follows the systems and status, whereas in the HTML
                   // table it is the first row.
                   if (sysShortDescription != null) { emailText.append(this.getMyString("labelShortDescription","Summary")); emailText.append(": "); emailText.append(sysShortDescription);emailText.append("\n");  }
                   
                   // Patch details are appended as stored, so the .br markers that the HTML view
                   // turns into line breaks stay as text in the email.
                   if (sysPVMPatchDetails != null) { emailText.append(this.getMyString("labelPVMPatchDetails","Patch Details")); emailText.append(": "); emailText.append(sysPVMPatchDetails);emailText.append("\n");  }
                   
                   
                   // getLabelString has no branch for the labelEmail* keys, so these captions come
                   // only from the bundle or the default, never from the event XML.
                   if (sysNumberOfCriticalVulnerabiities != null) { emailText.append(this.getMyString("labelEmailNumberOfCriticalVulnerabiities","Critical")); emailText.append(": "); emailText.append(sysNumberOfCriticalVulnerabiities);emailText.append("\n");  }
                   
                   if (sysNumberOfMajorVulnerabiities != null) { emailText.append(this.getMyString("labelEmailNumberOfMajorVulnerabiities","Major")); emailText.append(": "); emailText.append(sysNumberOfMajorVulnerabiities);emailText.append("\n");  }
                   
                   if (sysNumberOfMinorVulnerabiities != null) { emailText.append(this.getMyString("labelEmailNumberOfMinorVulnerabiities","Minor")); emailText.append(": "); emailText.append(sysNumberOfMinorVulnerabiities);emailText.append("\n");  }
                   
                                      
                   if (sysNumberOfCriticalVulnerabilities != null) { emailText.append(this.getMyString("labelEmailNumberOfCriticalVulnerabilities","Critical")); emailText.append(": "); emailText.append(sysNumberOfCriticalVulnerabilities);emailText.append("\n");  }
                   
                   if (sysNumberOfMajorVulnerabilities != null) { emailText.append(this.getMyString("labelEmailNumberOfMajorVulnerabilities","Major")); emailText.append(": "); emailText.append(sysNumberOfMajorVulnerabilities);emailText.append("\n");  }
                   
                   if (sysNumberOfMinorVulnerabilities != null) { emailText.append(this.getMyString("labelEmailNumberOfMinorVulnerabilities","Minor")); emailText.append(": "); emailText.append(sysNumberOfMinorVulnerabilities); emailText.append("\n"); }                                                           
                   
                                      
                   if (sysReportsURL != null) { emailText.append(this.getMyString("labelReportsURL","Report")); emailText.append(": "); emailText.append(sysReportsURL); emailText.append("\n");  }                   
                   
                   if (sysExecutiveSummaryURL != null) { emailText.append(this.getMyString("labelEmailExecutiveSummaryURL","Executive Summary")); emailText.append(": "); emailText.append(sysExecutiveSummaryURL);emailText.append("\n");  }
                   
                   if (sysDetailedListingURL != null) { emailText.append(this.getMyString("labelEmailDetailedListingURL","Detailed Report")); emailText.append(": "); emailText.append(sysDetailedListingURL);emailText.append("\n");  }
                   
                   if (sysSimpleListingURL != null) { emailText.append(this.getMyString("labelEmailSimpleListingURL","Simple Report")); emailText.append(": "); emailText.append(sysSimpleListingURL);emailText.append("\n");  }
                   
                   if (sysPortsAndServicesURL != null) { emailText.append(this.getMyString("labelEmailPortsAndServicesURL","Ports and Services Report")); emailText.append(": "); emailText.append(sysPortsAndServicesURL);emailText.append("\n");  }
                   
                   if (sysScanSummaryURL != null) { emailText.append(this.getMyString("labelEmailScanSummaryURL","Scan Summary")); emailText.append(": "); emailText.append(sysScanSummaryURL);emailText.append("\n");  }
                   
                   // The explanation is the last line, as it is the last row in the HTML table.
                   if (sysLongDescription != null) { emailText.append(this.getMyString("labelLongDescription","Explanation")); emailText.append(": "); emailText.append(sysLongDescription);emailText.append("\n");  }        
                   
               }
            }
           try {
               // The buffer is written once after all appends. Any exception raised here is
               // printed to standard output and not passed on.
               output.write(emailText.toString());
           } catch (Exception ex){
              System.out.println("in RDPIntAlertDisplayHandler - error outputing email string");
              ex.printStackTrace();
           }          
           
    }
    
    /** Get a string suitable for insertion into a paging message.
     */
     public void getPagingText(AlertObject notice, Writer output, int maxLength, String language,MxUser user)
     {
        // The severity text is taken from the notice up front and used for the ":severity" suffix
        // below.
        String severity = notice.getSeverity().getNoticeSeverityStr();
        
         byte[] xmlData = null;
         // The superclass produces the base message. maxLength goes only to that call, so the
         // host, severity and status appended below are not measured against it here.
         StringBuffer pgrText = tokenizePagerEvent(notice,maxLength,language,user);
         xmlData = HTTPEventDisplayHandler.getEventInformation(notice.getAlertId());
        // Details are appended only when both the base text and the XML exist. Otherwise the base
        // text is written as the superclass produced it.
        if ((pgrText != null) &&(xmlData != null)) { 
            setVarsFromXML(xmlData, language);
            
                //host identifier built from the scanned / patched system lists
                pgrText.append("-");
                // The four system lists are concatenated with no separator between them. For
                // example, with only sysSystemsToScan set to "hostA", a severity text of "Major"
                // and base text "Alert", the result is "Alert-hostA:Major".
                if (sysSystemToScan != null) { pgrText.append(sysSystemToScan); }
                if (sysSystemsToScan != null) { pgrText.append(sysSystemsToScan); }
                if (sysSystemToPatchandFix != null) { pgrText.append(sysSystemToPatchandFix); }
                if (sysSystemsToPatchandFix != null) { pgrText.append(sysSystemsToPatchandFix); }
                pgrText.append(":"+severity);
                // As in the email, the first character of the status is dropped before it follows
                // another colon, so "3Completed" adds ":Completed".
                if (sysDeploymentStatus != null) { pgrText.append(":"); String out_str = sysDeploymentStatus.substring(1);pgrText.append(out_str); }
        }
         
        try {           
            // Write errors are ignored entirely here, without the printout that the HTML and email
            // renderers give.
            output.write(pgrText.toString());
        } catch ( Exception e ){}
    }
  
    /**
     * Resolution order is the event label from getLabelString, then the bundle entry of the same
     * key, then defaultStr. Take key labelName with no event label and no bundle entry: getString
     * throws, the message is printed, and "System Name" is returned.
     */
    private String getMyString(String label, String defaultStr){
        String retStr=null;
        try
        {
            retStr = this.getLabelString(label);
            if (retStr == null) {
               // A null bundle means no load has succeeded on this instance, in which case the
               // default below is used.
               if (rbTranslatedText != null) {
                  retStr = rbTranslatedText.getString(label);
               }
            }
        }
        catch (Exception e)
        {
            System.out.println("Get message " + label + " error: " + e);
        }
        // Also reached after an exception, so the caller gets null only if defaultStr itself is
        // null.
        if (retStr == null) {
          retStr = defaultStr;
        }
        return retStr;
    }

    /**
     * Event labels come from the XML and are HTML-encoded. Bundle entries and defaults returned
     * through getMyString are inserted as they stand, so markup in a bundle entry reaches the page
     * as markup.
     */
    private String getMyHtmlString(String label, String defaultStr){
        String eventLabel = this.getLabelString(label);
        if (eventLabel != null) {
            return htmlEncode(eventLabel);
        }
        // getMyString repeats the getLabelString lookup, which again returns null for this key,
        // and then moves on to the bundle and the default.
        return getMyString(label, defaultStr);
    }

    /**
     * Replaces the five characters that carry meaning in HTML text and attributes with entities,
     * and passes null through as null. For example, a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;.
     */
    private static String htmlEncode(String s){
        if (s == null) {
            return null;
        }
        // The extra 16 characters are only initial capacity, room for a few entities before the
        // buffer has to grow.
        StringBuffer sb = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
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
    /**
     * Reads the title values of the event
     */
    public void getEventDetailsTitle(int noticeId, StringBuffer sTaskText, ResourceBundle rbText, Locale locale) {
        NodeList subsysNodeList = null;
        String idStr = null;
        byte[] xmlData = null;
        // rbText is not used here. Only the language part of the locale reaches the parser, as in
        // getEventDetails.
        String language = locale.getLanguage();
        
        // When the XML cannot be fetched, sysTitle and labelTitle keep their values from the
        // previous event parsed on this instance, and getHTML uses those for the heading.
        xmlData = HTTPEventDisplayHandler.getEventInformation(noticeId);
        if (xmlData != null){
            setVarsFromXMLTitle(xmlData,language);
            
        }
    }
    
    //sets some vars based on xml..
    private void setVarsFromXMLTitle(byte[] xmlData, String language){
        Integer tmpInteger = null;
        try {
               // Create the document builder factory
                   DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
                   // Do not resolve external entities or DTDs
                   docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                   // Same parser configuration as setVarsFromXML, so the same entity and DTD
                   // handling applies to both parses of an event.
                   docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                   docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                   docFactory.setExpandEntityReferences(false);
                   // Create the document builder 
                   DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
                   
                   // Read xml as bytes
                   ByteArrayInputStream xmlStream = new ByteArrayInputStream(xmlData);
                   
                   // Parse the document
                   Document doc = docBuilder.parse(xmlStream);
                   
                   //get the Event
                   Element eventElem = doc.getDocumentElement();
                   // Reads only the two title keys, so getHTML can settle the heading before the
                   // full parse fills the remaining fields.
                   sysTitle = CpqEvent.getKeyXlatedValue(eventElem, "sysTitle",language);                      
                   labelTitle = CpqEvent.getKeyXlatedValue(eventElem, "labelTitle",language);                     
        } catch (Exception e) {
             // The same log text as the full parse, so a failure in either method looks identical
             // in the debug output.
             DebugOutput.log(viewDebug,5,"CpqEvent.defaultEventHandler. XML Parser error " + e);
        }          
        
    }
    /**
     * Maps a caption key to the event label field of the same name. It returns null when the key
     * is unknown, when the field is null, or when the field still holds the initial "" literal.
     */
    private String getLabelString(String label){
        String retStr=null;
        // != compares references, not contents. A field still holding the "" literal from its
        // initializer fails the test, while any other String object passes, including an empty one
        // that is not that literal. The keys are all distinct, so at most one branch assigns
        // retStr.
        if(label.equals("labelName") && labelName !=""){retStr=labelName;};
        if(label.equals("labelIPAddress") && labelIPAddress !=""){retStr=labelIPAddress;};
        if(label.equals("labelMACAddress") && labelMACAddress !=""){retStr=labelMACAddress;};
        if(label.equals("labelSerialNumber") && labelSerialNumber !=""){retStr=labelSerialNumber;};    
        if(label.equals("labelRackInfo") && labelRackInfo !=""){retStr=labelRackInfo;};
        if(label.equals("labelHWType") && labelHWType !=""){retStr=labelHWType;};
        if(label.equals("labelGUID") && labelGUID !=""){retStr=labelGUID;};
        if(label.equals("labelHWinfo") && labelHWinfo !=""){retStr=labelHWinfo;};
        if(label.equals("labelURLforDetails") && labelURLforDetails !=""){retStr=labelURLforDetails;};
        if(label.equals("labelImageBeingDeployed") && labelImageBeingDeployed !=""){retStr=labelImageBeingDeployed;};
        if(label.equals("labelDeploymentStatus") && labelDeploymentStatus !=""){retStr=labelDeploymentStatus;};
        if(label.equals("labelDeploymentGroupName") && labelDeploymentGroupName !=""){retStr=labelDeploymentGroupName;};
        if(label.equals("labelDeploymentGroupId") && labelDeploymentGroupId !=""){retStr=labelDeploymentGroupId;};    
        if(label.equals("labelDepGrpMemberList") && labelDepGrpMemberList !=""){retStr=labelDepGrpMemberList;};
        if(label.equals("labelNSName") && labelNSName !=""){retStr=labelNSName;};
        if(label.equals("labelNimbusName") && labelNimbusName !=""){retStr=labelNimbusName;};
        if(label.equals("labelTitle") && labelTitle !=""){retStr=labelTitle;};
        if(label.equals("labelShortDescription") && labelShortDescription !=""){retStr=labelShortDescription;};
        if(label.equals("labelLongDescription") && labelLongDescription !=""){retStr=labelLongDescription;};
        if(label.equals("labelScanSessionName") && labelScanSessionName !=""){retStr=labelScanSessionName;};
        if(label.equals("labelSystemScanned") && labelSystemScanned !=""){retStr=labelSystemScanned;};
        if(label.equals("labelSystemsScanned") && labelSystemsScanned !=""){retStr=labelSystemsScanned;};
        if(label.equals("labelSystemToScan") && labelSystemToScan !=""){retStr=labelSystemToScan;};
        if(label.equals("labelSystemsToScan") && labelSystemsToScan !=""){retStr=labelSystemsToScan;};
        if(label.equals("labelScanConfiguration") && labelScanConfiguration !=""){retStr=labelScanConfiguration;};
        if(label.equals("labelPatchandFixSessionName") && labelPatchandFixSessionName !=""){retStr=labelPatchandFixSessionName;};
        if(label.equals("labelSystemToPatchandFix") && labelSystemToPatchandFix !=""){retStr=labelSystemToPatchandFix;};
        if(label.equals("labelSystemsToPatchandFix") && labelSystemsToPatchandFix !=""){retStr=labelSystemsToPatchandFix;};
        if(label.equals("labelSystemPatchandFixed") && labelSystemPatchandFixed !=""){retStr=labelSystemPatchandFixed;};
        if(label.equals("labelSystemsPatchandFixed") && labelSystemsPatchandFixed !=""){retStr=labelSystemsPatchandFixed;};
        if(label.equals("labelVulnerabilityPatchandFix") && labelVulnerabilityPatchandFix !=""){retStr=labelVulnerabilityPatchandFix;};
        if(label.equals("labelURLforVulnerabiityDetails") && labelURLforVulnerabiityDetails !=""){retStr=labelURLforVulnerabiityDetails;};
        if(label.equals("labelURLforPatchandFixDetails") && labelURLforPatchandFixDetails !=""){retStr=labelURLforPatchandFixDetails;};
        if(label.equals("labelPVASystemName") && labelPVASystemName !=""){retStr=labelPVASystemName;};
        if(label.equals("labelExecutiveSummaryURL") && labelExecutiveSummaryURL !=""){retStr=labelExecutiveSummaryURL;};
        if(label.equals("labelDetailedListingURL") && labelDetailedListingURL !=""){retStr=labelDetailedListingURL;};
        if(label.equals("labelSimpleListingURL") && labelSimpleListingURL !=""){retStr=labelSimpleListingURL;};       
        if(label.equals("labelScanSummaryURL") && labelScanSummaryURL !=""){retStr=labelScanSummaryURL;};
        if(label.equals("labelPortsAndServicesURL") && labelPortsAndServicesURL !=""){retStr=labelPortsAndServicesURL;};
        if(label.equals("labelReportsURL") && labelReportsURL !=""){retStr=labelReportsURL;};
        if(label.equals("labelTargetOS") && labelTargetOS !=""){retStr=labelTargetOS;};
        if(label.equals("labelNumberOfCriticalVulnerabiities") && labelNumberOfCriticalVulnerabiities !=""){retStr=labelNumberOfCriticalVulnerabiities;};
        if(label.equals("labelNumberOfMajorVulnerabiities") && labelNumberOfMajorVulnerabiities !=""){retStr=labelNumberOfMajorVulnerabiities;};
        if(label.equals("labelNumberOfMinorVulnerabiities") && labelNumberOfMinorVulnerabiities !=""){retStr=labelNumberOfMinorVulnerabiities;};
        if(label.equals("labelCVEIdentifier") && labelCVEIdentifier !=""){retStr=labelCVEIdentifier;};
        if(label.equals("labelVendorIdentifier") && labelVendorIdentifier !=""){retStr=labelVendorIdentifier;};
        if(label.equals("labelPVMPatchDate") && labelPVMPatchDate !=""){retStr=labelPVMPatchDate;};
        if(label.equals("labelPVMPatchDetails") && labelPVMPatchDetails !=""){retStr=labelPVMPatchDetails;};
        if(label.equals("labelNumberOfCriticalVulnerabilities") && labelNumberOfCriticalVulnerabilities !=""){retStr=labelNumberOfCriticalVulnerabilities;};
        if(label.equals("labelNumberOfMajorVulnerabilities") && labelNumberOfMajorVulnerabilities !=""){retStr=labelNumberOfMajorVulnerabilities;};
        if(label.equals("labelNumberOfMinorVulnerabilities") && labelNumberOfMinorVulnerabilities !=""){retStr=labelNumberOfMinorVulnerabilities;};
        if(label.equals("labelURLforVulnerabilityDetails") && labelURLforVulnerabilityDetails !=""){retStr=labelURLforVulnerabilityDetails;};
        // Unknown keys, such as XMLError or the labelEmail* keys, fall through to null, which
        // sends getMyString on to the bundle and then the default.
        return retStr;
    }
}
