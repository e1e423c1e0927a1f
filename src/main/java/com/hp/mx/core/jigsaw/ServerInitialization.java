package com.hp.mx.core.jigsaw;

import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.embedded.MxEmbeddedTomcat;
import com.hp.mx.core.tools.discovery.DiscoverTheCMSLocalHost;
import com.hp.mx.database.GlobalSettings;

/** Instances of this class start the embedded web server and then
 * the WBEM indication listener.  The listener port reported at
 * startup is read from the <i>WBEM_Indications_Listener_Port</i>
 * property in the GlobalSettings object.
 */
public class ServerInitialization extends ManagementAutomatableAdapter {

	static final long serialVersionUID = -3465699270579757376L;

	public ServerInitialization() {

	}
	public String ComponentName() {
		return (new String("ServerInitialization"));
	}
	
	public void destroy() {
	}
	
	public boolean determineOutputState(boolean comingFromPath) {
		// Tomcat startup is wrapped so that any failure, including an Error, is only printed, and
		// the indication listener below is still started.
		try {
			String[] args = { " " };
			MxEmbeddedTomcat.main(args);
		} catch (Throwable t) {
			System.out.println(t.toString());
			t.printStackTrace();
		}
		
		System.out.print("Starting Indication Listener on port: ");
		System.out.println(GlobalSettings.getPropertyAsInt("WBEM_Indications_Listener_Port", 50004));
		IndConsumer ic = new IndConsumer();
		
		// Set the value of the boolean to determine the state of
		//  the WBEMnonSSLEnable property.
		// Acceptable values are "true" and "false"   (missing value = false)
		String WBEMnonSSLEnabled = GlobalSettings.getProperty("WBEMnonSSLEnabled", "false");
		// Only "true", in any case and with blanks trimmed, passes false to receiveIt; any other
		// value, including the default, passes true.
		if (WBEMnonSSLEnabled.trim().equalsIgnoreCase("true")) {
			ic.receiveIt("WBEMIndication", false);
		} else {
			ic.receiveIt("WBEMIndication", true);
		}

		try {
			// Pauses two seconds after starting the listener, before the host ID check. An
			// interrupt only cuts the wait short.
			Thread.sleep(2000);
		} catch (Exception ie) {
		}

		DiscoverTheCMSLocalHost.verifyXeHostIdState();

		return (true);
	}
}
