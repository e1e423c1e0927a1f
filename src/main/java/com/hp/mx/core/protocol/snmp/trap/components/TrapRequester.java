/*
 * Listens for SNMP traps and hands each one, as a text response, to the automation engine as a
 * TrapReceivedEvent. determineOutputState picks one of two paths from SnmpRequest.getSnmpStack().
 * With "java", a Session enables reception on trapAddressString, and a JavaTrapEventListener fills
 * a SharedTrapEventBuffer that the loop drains, converting v1 and v2c PDUs through
 * ProcessV1andV2cTrap. Otherwise, SnmpRequest checks that traps are enabled and then fetches traps
 * itself. Once reception starts, either loop runs forever and holds the calling thread; if
 * reception cannot start, an error goes to stdout and syslog and true is returned.
 */
package com.hp.mx.core.protocol.snmp.trap.components;

import com.hp.mx.core.automation.Construction;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.protocol.snmp.SnmpRequest;
import com.hp.mx.core.protocol.snmp.trap.TrapReceivedEvent;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.osinterfaces.MxOS;
import com.hp.mx.utilities.osinterfaces.MxSyslog_t;
import com.netaphor.snmp.GenericAddress;
import com.netaphor.snmp.PDU;
import com.netaphor.snmp.Session;
import com.netaphor.snmp.TrapEvent;
import com.netaphor.snmp.TrapPDU;

public class TrapRequester extends ManagementAutomatableAdapter
{
	/**
	 * Listens on every interface at the standard SNMP trap port unless the construction sets
	 * another address. The Java path reads this value once, when it builds its GenericAddress, so
	 * changes made later have no effect.
	 */
	public String trapAddressString = new String("0.0.0.0:162");
	// the construction sets the listening address through this bean property
	public void setTrapAddressString(String address)
	{
		trapAddressString = address;
	}
	public void setConstruction(final Construction constructionObj)
	{
		super.setConstruction(constructionObj);
	}

	public boolean determineOutputState(final boolean comingFromPath)
	{
		// Without a call from the path, nothing is set up and no traps are received.
		if (comingFromPath == false)
		{
			return false;
		}
		
		SnmpRequest reqObj = new SnmpRequest();
	
		if (reqObj == null)
		{
			return false;
		}

		if( (SnmpRequest.getSnmpStack()).equalsIgnoreCase("java"))
                {
			Session s = new Session();
			SharedTrapEventBuffer sTrpEvtBuff = new SharedTrapEventBuffer();
			// The listener and the loop below share this buffer: the listener adds events and the
			// loop takes them out.
			JavaTrapEventListener javaTrapEventListener = new JavaTrapEventListener(sTrpEvtBuff);

			GenericAddress tAddr = new GenericAddress(trapAddressString);

	                ProcessV1andV2cTrap processTrap = new ProcessV1andV2cTrap();
        	        // Trap handling starts only if reception is enabled on the address; otherwise
        	        // the error branch logs and the method still returns true.
        	        if (s.enableTrapReception(tAddr, javaTrapEventListener))
                	{

                        	while(true)
	                        {
        	                        // Any exception raised for one trap is dropped, so a bad PDU
        	                        // never stops the loop.
        	                        try
                	                {

						TrapEvent e = sTrpEvtBuff.getTrapEventObject();

                        	        	PDU pdu = e.getPDU();
	
        	                        	// Events whose version is 3 are skipped, as are PDUs of
        	                        	// type -90.
        	                        	if((pdu.getType() != -90) &&
                	                                (e.getVersion() != 3))
	                                {
        	                                	// Only v1 TrapPDUs and type -89 PDUs are converted;
        	                                	// all other PDUs are dropped without a log entry.
        	                                	if((pdu instanceof TrapPDU) || (pdu.getType() == -89))
                	                        	{
								// an SNMPv2c trap (-89) has no TrapPDU of its own
                                        	       		
								String response = (pdu instanceof TrapPDU) ? processTrap.convertV1ToNimbus((TrapPDU)pdu, e.getCommunity())
									: processTrap.convertV2ToNimbus(pdu, e.getCommunity());
								DebugOutput.log(TrapProcessor.snmpTrapDebug,
        	                                						10,
                	                                				"Got a trap");

								// A null conversion means no event is fired for this trap.
								if(response != null)
								{
									TrapReceivedEvent tEvent = new TrapReceivedEvent(this,response);
                                                			InterconnectEngine.maEngine.fireEvent(tEvent);
								}
							}
						}
                                	}
	                                catch (Exception e)
        	                        {
                	                // ignore errors and keep receiving traps
                                	}

	                        }

				}
				else
				{
					System.out.println("Java Stack traps not enabled!");
                                        MxOS.syslog(MxSyslog_t.LOG_ERR,
                                                    "Cannot receive SNMP traps. "+
                                                    "Java Stack traps not enabled.");

				}
                }
                else
                {

	                // This call must run before getTrapsEnabledFlag and getTrapsEnabledStr are
	                // read below.
	                reqObj.checkIfTrapsAreEnabled();

        	        if (reqObj.getTrapsEnabledFlag())
                	{
				while (true)
				{
					// This call fills the response buffer that getResponseBuffer reads next.
					reqObj.SnmpGetTrap();
	
        	                        	DebugOutput.log(TrapProcessor.snmpTrapDebug,
                	                                		10,
                        	                        		"Got a trap");

					/*
					 * Now fire an event so that the templates
					 * know that a trap has been recieved
					 */
					String response = reqObj.getResponseBuffer();
					TrapReceivedEvent trapEvent = new TrapReceivedEvent(this,response);
					InterconnectEngine.maEngine.fireEvent(trapEvent);
				}
			}
			else
			{
				// Only states "1" and "2" log a message; any other state falls through silently.
				String trapState = reqObj.getTrapsEnabledStr();
				if(trapState.equals("1"))
				{
					System.out.println("Wsnmp32.DLL not loaded!");
					MxOS.syslog(MxSyslog_t.LOG_ERR,
                                    "Cannot receive SNMP traps. Wsnmp32.DLL not loaded.");

				}
				if(trapState.equals("2"))
				{
					System.out.println("Cannot receive SNMP traps. Incorrect version of Wsnmp32.DLL loaded.");
					MxOS.syslog(MxSyslog_t.LOG_ERR,
                				"Cannot receive SNMP traps. Incorrect version of Wsnmp32.DLL loaded.");
	
				}
			}
		}
		return true;
	}

	public void destroy()
	{
	}

	public String ComponentName()
	{
        	return "TrapRequester";
	}
}
