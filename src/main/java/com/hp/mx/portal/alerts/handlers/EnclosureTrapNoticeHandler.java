package com.hp.mx.portal.alerts.handlers;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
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
 * Enclosure trap handler. It finds the enclosure device and passes all output to a
 * ContainerTrapNoticeHandler.
 */
public class EnclosureTrapNoticeHandler extends GenericTrapNoticeHandler {

	// Overridden separator tokens for the paging text.
	private static final String pagingTokenLineTerminator  = "\n";
	private static final String pagingTokenSeparator       = ",";
	
	// Override separator tokens for the email text
	private static final String emailTokenSeparator        = "\n";
	private static final String emailTokenLineTerminator   = "\n";
	
	/**
	 * This field is static, so each setRB call replaces the bundle for every instance, whatever
	 * locale they use.
	 */
	private static ResourceBundle rb = null;
	public static DebugSubsystem snmpTrapDebug = null;
	static {
		snmpTrapDebug = DebugOutput.getDebugSubsystem("SNMPTraps");
	}
	
	private void setRB(Locale locale) {
		try {
			// This loads the ContainerTrapNoticeHandler bundle, not one named for this class.
			rb = ResourceBundle.getBundle("com.hp.mx.portal.alerts.handlers.ContainerTrapNoticeHandler", locale);
		} catch (MissingResourceException mre) {
			System.out.println("\n"+"ERROR In ContainerTrapNoticeHandler - Could not get ResourceBundle containing translated text! "+"\n" + mre);
		}
	}
	
	/**
	 * Looks up the enclosure by the value of its serial-number varbind, treating that value as an
	 * agent UUID. Returns null if the trap cannot be read, if the varbind is missing, or if no
	 * node matches.
	 */
	public MxNode getEnclosureFromTrap( AlertObject notice)
	{
		MxNode retDev = null;
		
		TrapDisplayObject TDO = new TrapDisplayObject();
		
		// Initialize the TDO from this notice object
		boolean TrapObjectOk = initializeTrapDisplayObject( TDO, notice, "en" );
		
		if(TrapObjectOk){
			int iTotalVarBinds = TDO.getTrapVbCount();
			String sVarBindName = null;
			
			// Look in the varbinds for the enclosure serial number.
			for (int iNdx = 0;		// initialize
				 iNdx < iTotalVarBinds;	// test
				 iNdx++			// advance
				 )
			{
				sVarBindName = TDO.getTrapVbName( iNdx );
				// Only the first matching varbind is used, because the loop breaks at line 273
				// whether or not a node was found.
				if( sVarBindName.equals( "cpqRackCommonEnclosureSerialNum" ) == true ){
					String sVarbindValue = TDO.getTrapVbValue( iNdx );
					
					// Match on serial number
					try {
						retDev = MxNodeController.getDefaultControllerNoEx().getNodeByAgentUUID( sVarbindValue );
					}
					catch ( MxUndefinedNodeException ex ) {
						retDev = null;
					}
					
					// check(25) is tested first so the log string is only built when that debug
					// level is on.
					if( (retDev != null) && (snmpTrapDebug.check(25) ))
						DebugOutput.log( snmpTrapDebug, 25, "in getEnclosureFromTrap - serial num: " +sVarbindValue+" - device: "+retDev.getDeviceName() );
					
					break;

				} // if cpqRackCommonEnclosureSerialNum
			}
		
		}	// if( TrapObjectOk )
		
		// Return the found device, or null if none was found.
		return retDev;
	}
	
	/**
	 * Never returns null unless notice.getDevice() itself returns null, because it falls back to
	 * the event's own device.
	 */
	private MxNode getEnclosureDevice( AlertObject notice )
	{
		// Get the device from the serial number in the trap
		MxNode retDev = getEnclosureFromTrap( notice );
		
		// If we didn't get it from the varbind lets just use the one from the event
		if( retDev == null )
			retDev = notice.getDevice();
		
		return retDev;
	}
	
	/**
	 * // Method : getHTML()
	 * 
	 * // Purpose : Gets the html notice string and writes it out to a string writer. 
	 */
	public void getHTML( AlertObject notice, Writer output, Locale locale, TimeZone tz ,MxUser user, int msgType)
	throws NullPointerException 
	{
		// Initialize
		setRB(locale);
		
		// Get the device
		MxNode dev = getEnclosureDevice( notice );
		
		// Let the container trap handler handle it
		ContainerTrapNoticeHandler trapHandler = new ContainerTrapNoticeHandler();
		// The chosen device is passed in so the container handler reports on the enclosure rather
		// than on the trap's source device.
		trapHandler.getHTML( notice, output, locale, tz, user, msgType, dev );
	}
	
	
	/**
	 * // Method : getEmailText()
	 * 
	 * 	@param notice this notice instance contains information allowing implementations to
	 * 	construct meaningful email text.
	 * 	output accepts the email body output as a Writer.
	 */
	public void getEmailText( AlertObject notice, Writer output, String language, MxUser user)
	{
		// Get the device
		MxNode dev = getEnclosureDevice( notice );
		
		ContainerTrapNoticeHandler trapHandler = new ContainerTrapNoticeHandler();
		trapHandler.getEmailText( notice, output, language, user, dev );
	}
	
	/**
	 * //Method getPagingText()
	 * 
	 * 	@param notice instance contains information allowing implementations to
	 * construct meaningful paging text.
	 * output accepts the paging text output as a Writer.
	 */
	public void getPagingText( AlertObject notice, String operationName, Writer output, int maxLength , String language,MxUser user)
	{	
		// No device is resolved for paging, so the container handler works from the notice alone.
		ContainerTrapNoticeHandler trapHandler = new ContainerTrapNoticeHandler();
		trapHandler.getPagingText( notice, operationName, output, maxLength, language, user );
	}
	
	/**
	 * //Method getRaw()
	 * 
	 * 	Fills the raw table via the container trap handler for the enclosure device.
	 */
	public void getRaw( AlertObject notice, Hashtable raw)
	{
		MxNode dev = getEnclosureDevice( notice );
		ContainerTrapNoticeHandler trapHandler = new ContainerTrapNoticeHandler();
		trapHandler.getRaw(notice, raw, dev);
	}
	
}
