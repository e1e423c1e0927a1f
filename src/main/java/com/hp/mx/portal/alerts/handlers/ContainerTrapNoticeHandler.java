package com.hp.mx.portal.alerts.handlers;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This handler extends the GenericTrapNoticeHandler and adds Blade and
 * Enclosure information to the default MX information.
 */

public class ContainerTrapNoticeHandler extends GenericTrapNoticeHandler {

  /**
   * Container handler: adds a list of the blades in an enclosure, or the enclosures in a rack, to
   * HTML and email output.
   */
  private final static String pagingTokenLineTerminator = "\n";
  private final static String pagingTokenSeparator = ",";
  private final static String emailTokenSeparator = "\n";
  private final static String emailTokenLineTerminator = "\n";
  /**
   * Set only by getHTML; getSource reads it, so getSource throws NullPointerException before
   * getHTML has run, or after getHTML was passed null.
   */
  private MxNode dev = null;

  /**
   * Static and shared by every instance, so a concurrent call with another locale can replace it
   * between setRB and getString.
   */
  private static ResourceBundle rb = null;

  private void setRB(Locale aLocale){
    try {
      rb = ResourceBundle.getBundle("com.hp.mx.portal.alerts.handlers.ContainerTrapNoticeHandler", aLocale);
    }
    catch (MissingResourceException mre)
    {
      System.out.println("\nERROR In ContainerTrapNoticeHandler - Could not get ResourceBundle containing translated text! \n" + mre);
    }
  }

  /**
   * Lists the names of the direct children of dev's container tree, separated by "; ", e.g. "bl1;
   * bl2"; returns "" when the tree cannot be loaded.
   */
  private String getDeviceString(MxNode dev) {
    String devString = "";

    // get the tree
    DefaultMutableTreeNode tree = null;
    try {
        NodeAssociationsManager myNodeAssociationsManager = NodeAssociationsManager.getDefaultManager();
        NodeAssociations myNodeAssociations = myNodeAssociationsManager.getNodeAssociations(dev.getDeviceKey());
        tree = myNodeAssociations.getContainerDeviceTree();
    } catch (NodeAssociationsPersistenceException nape){
         DebugOutput.log(
              TrapDisplayObject.snmpTrapDebug, (8 | 17),
              "NodeAssociationsPersistenceException in containertrapnoticehandler " + nape);
    }

    // create string to display, or return blank
    if (tree != null){
      Enumeration e = tree.children();
      while ( e.hasMoreElements() ) { // walk the blades
        DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode) e.nextElement();
        // Each tree node's user object must be an Integer device key, otherwise the cast throws
        // ClassCastException.
        Integer devKey = (Integer)tmpNode.getUserObject();
        MxNode tmpDev = MxNodeController.getDefaultControllerNoEx().getNodeByKey(devKey);

        // If a key has no node, tmpDev is null and this throws NullPointerException.
        devString += tmpDev.getDeviceName();
        if (e.hasMoreElements())
          devString += "; ";
      }
    }

    return devString;
  }

  public String getSource(AlertObject notice, String lang){
    return dev.getDeviceName();
  }

  /**********************************
   * Method for specialty handling of HTML Generation
   *********************************/
  public void getHTML(AlertObject notice, Writer output, Locale locale, TimeZone tz, MxUser user, int msgType, MxNode dev) throws
      NullPointerException {

    // variables
    String devString = "";
    String sectionTitle = "";
    StringBuffer sTrapText = new StringBuffer(); // We will return this

    // Stored before buildNoticeBase so that getSource, which may be called while the base is
    // built, returns this device's name.
    this.dev = dev;
    setRB(locale);

    super.buildNoticeBase(notice, output, locale, tz, user, msgType);

    // find the proper Device Heading
    if ((dev != null) &&
        (dev.getDeviceType().equals("Enclosure") || dev.getDeviceType().equals("Rack"))
        ) {
      // Blade Section Introduction
      if (dev.getDeviceType().equals("Enclosure")) {
        // rb stays null if the bundle could not be loaded at all, and then this throws
        // NullPointerException.
        sectionTitle = rb.getString("ServersInEncl");
      } else if (dev.getDeviceType().equals("Rack")) {
        sectionTitle = rb.getString("EnclInRack");
      }

      devString = getDeviceString(dev);

      // table row with formated bold header
      sTrapText.append("<BR><BR>");
      sTrapText.append("<table width=\"100%\" border=0 cellspacing=0 cellpadding=0 bordercolor='#000000'>");
      sTrapText.append("  <tr class=groupBoxHeader>");
      sTrapText.append("    <td valign=\"TOP\" style=\"padding:6\"><SPAN class=groupBoxHeader>" + sectionTitle + "</SPAN></td>");
      sTrapText.append("  </tr>");

      // new table row
      sTrapText.append("  <tr>");
      sTrapText.append("    <td valign=top>");
      sTrapText.append("      <table border=\"1\" cellspacing=\"0\" cellpadding=\"4\" width=\"100%\" >");
      // new table row inside table
      sTrapText.append("        <tr>");
      // The trailing &nbsp; keeps the cell from collapsing when devString is empty.
      sTrapText.append("        	<td valign=\"TOP\" nowrap>" + devString + "&nbsp;</td>");
      sTrapText.append("        </tr>");
      sTrapText.append("      </table>");
      sTrapText.append("    </td>");
      sTrapText.append("  </tr>");
      sTrapText.append("</table>");
    }
    // Add the service links and text directly to the device data information
    setServiceInfo(notice);
    StringBuffer sTrapContentText = addTrapServiceInfo(notice, locale);
    sTrapText.append(sTrapContentText);

    try {
      output.write(sTrapText.toString());
    } catch (IOException e) {
      e.printStackTrace();
    }
  }


/**********************************
 * Method for handling naming of Email
 *********************************/
 public void getEmailText(AlertObject notice, Writer output, String language, MxUser user, MxNode dev) {
   String devString = "";
   String sectionTitle = "";

   // Email always uses the JVM default locale for section titles, not the language argument.
   setRB(Locale.getDefault());

   // Build the data collection for the trap
   displayObj = new TrapDisplayObject();

   // Set the display tokens specific to this SNMP trap notice
   boolean trapObjectOK = initializeTrapDisplayObject(displayObj, notice, language);

   // devString stays "" unless the device is an Enclosure or a Rack.
   if (dev != null) {
     // find the proper Device Heading
     if (dev.getDeviceType().equals("Enclosure")) {
       sectionTitle = rb.getString("ServersInEncl") + " ";
       devString = sectionTitle + getDeviceString(dev) + "\n";
     } else if (dev.getDeviceType().equals("Rack")) {
       sectionTitle = rb.getString("EnclInRack") + " ";
       devString = sectionTitle + getDeviceString(dev) + "\n";
     }
   }


   // Get the following from the configuration properties file
   // These value will be used as display templates for the trap tokens
   globalEmailKeywords = GlobalSettings.getProperty("EmailKeywords","");

   // Get the formatting string of this alert type in the matching locale
   String mibKeywords = "";
   Locale[] allLocales = Locale.getAvailableLocales();
   Locale def = Locale.getDefault();

   int localPos = 0;
   // Takes the first available locale whose language matches, case-insensitively; without a match
   // the JVM default locale is kept.
   for ( localPos = 0; localPos < allLocales.length; localPos++) {
     if (allLocales[localPos].getLanguage().equalsIgnoreCase(language)) {
       // found a spot
       def = allLocales[localPos];
       break;
     }
   }

   // Any failure looking up the alert type, including a null result, leaves the formatting string
   // empty instead of aborting the message.
   try {
  	 AlertTypeObject alType = AlertController.getDefaultController().getAlertType(notice.getType(),
     	                                                                         def);
  	 mibKeywords = alType.getFormattingString();
   } catch (Exception ex) {
     mibKeywords = "";
   }

   // Assemble the trap message for eventual dispatch/display
   if (trapObjectOK) {
     // The device listing follows the trap text after one blank separator line.
     String sTrapText = getEmailTrapText(notice,mibKeywords,output,language,user) + "\n" + devString;
   	 DebugOutput.log(
             TrapDisplayObject.snmpTrapDebug, 15,
             "Assembled trap email message\n " + sTrapText);
	       try {
	         output.write(sTrapText);
	       } catch (IOException e) {
	         e.printStackTrace();
	       }
	 }
 }





/**********************************
 * Method for handling naming of paging
 *********************************/
 public void getPagingText(AlertObject notice, String operationName, Writer output, int maxLength, String language, MxUser user) {
   // Stays "" when the trap object fails to initialise; the empty string is still written below.
   String sTrapText = "";

	 // Build the data collection for the trap
	 TrapDisplayObject displayObj = new TrapDisplayObject();

	 // Set the display tokens specific to this SNMP trap notice
	 boolean trapObjectOK = initializeTrapDisplayObject(displayObj, notice, language);

	 // Get the following from the configuration properties file
	 // These value will be used as display templates for the trap tokens
   String globalPagingKeywords = GlobalSettings.getProperty("PagingKeywords","");

	 // Get the formatting string of this alert type in the matching locale
	 String mibKeywords = "";
	 Locale[] allLocales = Locale.getAvailableLocales();
	 Locale def = Locale.getDefault();

   int localPos = 0;
   for ( localPos = 0; localPos < allLocales.length; localPos++) {
     if (allLocales[localPos].getLanguage().equalsIgnoreCase(language)) {
       // found a spot
       def = allLocales[localPos];
       break;
     }
   }

   try {
  	 AlertTypeObject alType = AlertController.getDefaultController().getAlertType(notice.getType(),
     	                                                                         def);
  	 mibKeywords = alType.getFormattingString();
   }
   catch (Exception ex)
   {
   	 mibKeywords = "";
   }

	 // Assemble the trap message for eventual dispatch/display
	 if (trapObjectOK) {

       // Remove varbinds that should not be shown on paging or email
       displayObj.removeRedundantData();

       // Looking at the paging keyword from the configuration file
       // we will create a tokenizer.
       MsgTokenizer tokens = new MsgTokenizer(globalPagingKeywords,mibKeywords);
       String temp="";
         try {
           while (tokens.hasMoreTokens()) {
             temp = tokens.nextToken();
             if (temp == null) {
               continue;
             }
             MsgParser parsedToken = new MsgParser();
             String s = parsedToken.parseToken(temp, notice, displayObj, language);
             if ( (s != null) && (s.length() != 0) ) {
                 // tokens that would exceed maxLength are skipped
                 if ( (s.length() +
                     sTrapText.length() + 1) <= maxLength) {
                   sTrapText += (s + pagingTokenSeparator);
                 }
             }
           }
           // If list ends with pagingTokenSeparator, remove
           if (sTrapText.endsWith(pagingTokenSeparator)){
             // Drops only the final separator; all the separators are single commas.
             sTrapText = sTrapText.substring(0,sTrapText.length() - 1 );
           }
         }
         catch (Exception ex) {
            DebugOutput.log(
                TrapDisplayObject.snmpTrapDebug, 5,
                "Exception parsing token " + temp + " " + ex);
            if (TrapDisplayObject.snmpTrapDebug.check(5)) {
              ex.printStackTrace();
            }
         }
	 }

   try {
     // Send the text string (possibly empty) to the output writer
     // so that paging routines will use it
     output.write(sTrapText);
   } catch (IOException e) {
     e.printStackTrace();
   }

 }



/**********************************
 * Little different. We want all varbinds in the mechanism
 *********************************/
 public void getRaw(AlertObject notice, Hashtable raw, MxNode dev) {
    // NOTICE_STATE and NOTICE_TYPE are boxed because a Hashtable only holds objects.
    raw.put("NOTICE_ID",notice.getAlertId());
    raw.put("NOTICE_STATE",new Integer(notice.getState()));
    raw.put("NOTICE_TYPE",new Integer(notice.getType()));
    raw.put("GENERATED", notice.getGenerated());
    // A Hashtable rejects null values, so DEVICE is only added when a device is known.
    if (dev != null) {
      raw.put("DEVICE", dev);
    }

		// Get all the varbinds into the raw object. These will be used to extract a more direct entry
		
		// Build the data collection for the trap
		TrapDisplayObject displayObj = new TrapDisplayObject();
		
		// Set the display tokens specific to this SNMP trap notice
		boolean trapObjectOK = initializeTrapDisplayObject(displayObj, notice, "en");

		// Pull the varBinds out of the displayObj.
		if (trapObjectOK) {
			int iTotalVarBinds = displayObj.getTrapVbCount();         // Total number of VarBinds in trap
			raw.put("TRAP_ENT_OID",displayObj.getEnterpriseOid());	  // Another goodie
			int iInstanceTableOffset = 0;
			for (int iNdx = 0; iNdx < iTotalVarBinds; iNdx++) {
				String sVarBindOid = displayObj.getTrapVbOid(iNdx);
				String sVarBindValue = displayObj.getTrapVbValue(iNdx);
				// Varbind values are keyed by trimmed OID; a later varbind or instance with the
				// same OID replaces an earlier entry.
				if ((sVarBindOid != null) && (sVarBindValue != null)){
					raw.put(sVarBindOid.trim(),sVarBindValue.trim());
				}
				int iVbInstanceCount = displayObj.getVbInstanceCount(iNdx);
				for (int iNdx2 = 0; iNdx2 < iVbInstanceCount; iNdx2++ ) {
					// Instance objects sit in one flat table in varbind order, so each varbind's
					// instances start after all earlier varbinds' instances; e.g. with counts 2
					// and 3, varbind 1 reads entries 2 to 4.
					TrapDisplayObject.TrapInstanceObject TDOIO = displayObj.getVbInstanceObject(iNdx2 + iInstanceTableOffset);
					sVarBindOid =TDOIO.getVarbindOid();
					if (sVarBindOid != null) {
						sVarBindValue = TDOIO.getValue();
						if (sVarBindValue != null) {
							raw.put(sVarBindOid.trim(),sVarBindValue.trim());
						}
					}
				}
				iInstanceTableOffset = iInstanceTableOffset + iVbInstanceCount;
			}

		} // End the if varbinds have been pull for a trap
  }

}
