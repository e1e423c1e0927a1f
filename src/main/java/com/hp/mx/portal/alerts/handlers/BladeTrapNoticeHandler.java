package com.hp.mx.portal.alerts.handlers;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.Writer;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;

/**
 * Formats notices for blade traps by resolving the blade named in the trap and delegating the
 * rendering to ContainerTrapNoticeHandler with that device.
 */
public class BladeTrapNoticeHandler extends GenericTrapNoticeHandler {
  private final static String pagingTokenLineTerminator = "\n";
  private final static String pagingTokenSeparator = ",";
  private final static String emailTokenSeparator = "\n";
  private final static String emailTokenLineTerminator = "\n";

	// Keep track of Resource Bundle object
	private static ResourceBundle rb = null;

	public static DebugSubsystem snmpTrapDebug = DebugOutput.getDebugSubsystem("SNMPTraps");

	/**
	 * Loads the ContainerTrapNoticeHandler bundle, not one of its own; on a missing bundle rb
	 * keeps its previous value, which may still be null.
	 */
	private void setRB(Locale aLocale){
		try {
			rb = ResourceBundle.getBundle("com.hp.mx.portal.alerts.handlers.ContainerTrapNoticeHandler", aLocale);
		}
		catch (MissingResourceException mre)
		{
			System.out.println("\nERROR In ContainerTrapNoticeHandler - Could not get ResourceBundle containing translated text! \n" + mre);
		}
	}



/**********************************
 * Method to find the blade device named by the trap's
 * enclosure serial number and blade position
 *********************************/
 public MxNode getBladeFromTrap( AlertObject notice) {
    // Stays null unless both varbinds are present, the enclosure is known by that serial, and its
    // associations hold a device in that slot.
    MxNode retDev = null;

    // Use the trap format tool to get the varbinds
    TrapDisplayObject TDO = new TrapDisplayObject();
    // Varbind names are compared against fixed strings below, so they are read with the "en"
    // language whatever the user's language is.
    boolean TrapObjectOk = initializeTrapDisplayObject(TDO, notice, "en"); // "en" is used

    if (TrapObjectOk) {

      int iTotalVarBinds = TDO.getTrapVbCount(); // Total number of VarBinds in trap
      String sVarBindName = null;              // Varbind Name
      String enclSerial = null;

      Integer bladePos = null;


      // If a varbind repeats, the last occurrence wins for both position and serial.
      for (int iNdx = 0; iNdx < iTotalVarBinds; iNdx++ ) {
        sVarBindName = TDO.getTrapVbName(iNdx);

        // save the trap position or enclosure ID
        if (sVarBindName.equals("cpqRackServerBladePosition")) {
          // A non-numeric position value throws NumberFormatException here, which is not caught in
          // this method.
          bladePos = new Integer(TDO.getTrapVbValue(iNdx));
        } else if (sVarBindName.equals("cpqRackCommonEnclosureSerialNum")) {
          enclSerial = TDO.getTrapVbValue(iNdx);
        }

      }

      // debug stuff
      if (snmpTrapDebug.check((8 | 17))) {
        DebugOutput.log(
          snmpTrapDebug, (8 | 17),
          "in getBladeFromTrap - position num: " + bladePos + " - enclSerial " + enclSerial);
      }

      // You have both a positions num and an enclosure id, find the server from posnum and rack id
      if ((bladePos != null) && (enclSerial != null)) {
        MxNode enclDev = null;
        try {
          // The enclosure serial number is looked up as the agent UUID; an unknown serial leaves
          // enclDev null and the method returns null.
          enclDev = MxNodeController.getDefaultControllerNoEx().getNodeByAgentUUID(enclSerial);
        } catch (MxUndefinedNodeException ex) {} // we don't care about this

        if (enclDev != null) {
          try {
            NodeAssociationsManager myNodeAssociationsManager = NodeAssociationsManager.getDefaultManager();
            NodeAssociations myNodeAssociations = myNodeAssociationsManager.getNodeAssociations(enclDev.getDeviceKey());

            // bladePos is used directly as the slot number within the enclosure's associations.
            retDev = myNodeAssociations.getDeviceBySlotNumber(bladePos);
          } catch (NodeAssociationsPersistenceException nape){
              DebugOutput.log(
                  snmpTrapDebug, (8 | 17),
                  "NodeAssociationsPersistenceException in bladetrapnoticehandler " + nape);
          }
        }
      }

      // more debug stuff
      if (snmpTrapDebug.check((8 | 17))) {
        if (retDev != null) {
          DebugOutput.log(
            snmpTrapDebug, (8 | 17),
            "in getBladeFromTrap - device: " + retDev.getDeviceName());
        }
      }
    }// done if TrapObjectOK

    return retDev;
  }

  private MxNode getBladeDevice(AlertObject notice) {
    // The parsed out device should be a Blade or Server
    MxNode retDev = notice.getDevice();
    // Assumes the alert always carries a device; a null device or device type throws
    // NullPointerException here.
    String prodType = retDev.getDeviceType();

    // A device already typed "Server" is kept as is; any other type is resolved to the blade from
    // the trap varbinds.
    if (!(prodType.equals("Server"))) {
      retDev = getBladeFromTrap(notice);
    }

    // if it is not able to find a Blade device, give alert device. i.e. a ILO alert
    if (retDev == null) {
      retDev = notice.getDevice();
    }

    return retDev;
  }

  /******************************************************************************
   * METHOD : Gets a HTML representatin of the given AlertObject
   * KEYWORDS : ALERT NOTICE, HTML
   * INPUTS : AlertObject notice,
   * Writer output
   * OUTPUTS : None
   *****************************************************************************/
  public void getHTML(AlertObject notice, Writer output, Locale locale, TimeZone tz, MxUser user, int msgType) throws NullPointerException {

    // The rb set here is not used by this class; the delegate loads its own bundle.
    setRB(locale);
    MxNode dev = getBladeDevice(notice);

    ContainerTrapNoticeHandler trapHandler = new ContainerTrapNoticeHandler();
    trapHandler.getHTML(notice, output, locale, tz, user, msgType, dev);

  }


  public void getEmailText(AlertObject notice, Writer output, String language, MxUser user) {

    MxNode dev = getBladeDevice(notice);

    ContainerTrapNoticeHandler trapHandler = new ContainerTrapNoticeHandler();
    trapHandler.getEmailText(notice, output, language, user, dev);


  }

  public void getPagingText(AlertObject notice, String operationName, Writer output, int maxLength, String language, MxUser user) {
    ContainerTrapNoticeHandler trapHandler = new ContainerTrapNoticeHandler();
    // Paging text gets no blade lookup, so it carries no device.
    trapHandler.getPagingText(notice, operationName, output, maxLength, language, user);

  }

  public void getRaw(AlertObject notice, Hashtable raw) {
    MxNode dev = getBladeDevice(notice);

    ContainerTrapNoticeHandler trapHandler = new ContainerTrapNoticeHandler();
    trapHandler.getRaw(notice, raw, dev);

  }

}
