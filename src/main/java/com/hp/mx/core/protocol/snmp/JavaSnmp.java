/*
 * Sends SNMPv1 get, get-next, set and trap requests through one netaphor Session, held in a static
 * field shared by every instance. Each request method turns its string arguments into a
 * CommunityTarget, where retries and timeout fall back to defaults when they are zero or
 * unparseable. It then builds a PDU from the OID list parsed by NimbusAsn1ToCyber, sends it, and
 * hands the reply to processGetResponse to format as text. Values for set come from GetSetVar, and
 * trap varbind values come from GetSendTrapVar. Failures inside the request blocks are caught and
 * printed, so callers see an empty string, null or a silent return.
 */
package com.hp.mx.core.protocol.snmp;

import com.hp.mx.core.protocol.snmp.trap.TrapInfo;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.netaphor.snmp.CommunityTarget;
import com.netaphor.snmp.GenericAddress;
import com.netaphor.snmp.Integer32;
import com.netaphor.snmp.OID;
import com.netaphor.snmp.PDU;
import com.netaphor.snmp.Session;
import com.netaphor.snmp.Target;
import com.netaphor.snmp.TimeTicks;
import com.netaphor.snmp.TrapPDU;
import com.netaphor.snmp.Variable;
import com.netaphor.snmp.VariableBinding;

/**
 * This class is used to send SNMP requests
 * using the netaphor stack.  The details of the
 * communication are encapsulated in this class.
 */

public class JavaSnmp {

        /**
         * Class constructor to initialize the snmp session member
         */
        public JavaSnmp()
        {
                super();
                // Creates the shared session on first use. If creation fails, session stays null,
                // every request method returns at once, and the next constructor call tries again.
                setSnmpSession();
        }

        /**
         * Logging channel used when session creation or a get/get-next request fails.
         */
        public static DebugSubsystem SnmpDebug = DebugOutput.getDebugSubsystem("Snmp");

        /**
         * The session used to perform all operations
         */
        public static Session session = null;

        /**
         * This method is used to create
         * a new session, if not already
         * created.
         */
        public synchronized void setSnmpSession()
        {
                // session is static, so it is created once and reused by every instance and every
                // later request.
                if (session == null) {
                        try {
                                session = new Session();
                        }
                        catch (Exception e)
                        {
                                DebugOutput.log(SnmpDebug,10,"Session exception in JavaSnmp");
                                e.printStackTrace();
                        }

                }
        }

        /**
         * This method is used to recieve an SNMP response
         * from a group of OIDs.
         *
         * @param deviceAddress
         * @param communityName
         * @param timeout
         * @param asn1Numbers
         * @param numberOfRetries
         * @param GETNEXT
         * @return The response displayed in a string format
         */
        public String get(String deviceAddress, String communityName, String timeout,
                                        String asn1Numbers,    String numberOfRetries, boolean GETNEXT )
        {

                boolean error = false;
                boolean noSuchError = false;

                // Returned empty when there is no session, when the address is invalid, or when
                // the request throws before any reply is formatted.
                String response                        = new String();
                String tmpOIDString                = new String();
                String tmpString               = new String();


                if(session == null)
                        return response;

                /**
                 * Create the target address
                 */
                GenericAddress address = new GenericAddress( deviceAddress );
                if (!address.isValid())
                {
                        return response;
                }

                // The default is 3 retries. A value of "0", null or non-numeric text keeps it,
                // since new Integer throws NumberFormatException for null as well as for bad text.
                int retries = 3;
                try {
                   Integer integerRetries     = new Integer( numberOfRetries );
                   if ( integerRetries.intValue() != 0 )
                        retries = integerRetries;

                } catch (NumberFormatException e) {
                   // just take the defaults, no biggie
                }

                long tout = 300L;
                try {
                   // The timeout argument is multiplied by 100, so "5" becomes 500 and "3" gives
                   // the same 300 as the default. Zero, null or non-numeric text keeps 300.
                   Long longTimeout = new Long(timeout);
                   if ( longTimeout.longValue() != 0 )
                        tout = longTimeout.longValue() * 100;

                } catch (NumberFormatException e) {
                   // just take the defaults, no biggie
                }

                try
                {
                        Target target;

                        CommunityTarget ctarget = new CommunityTarget(address);
                        // get uses the read community; set and sendTrap set the write community
                        // instead.
                        ctarget.setCommunity(communityName);
                        target = ctarget;
                        // Version 0 is the value of the SNMP version field that means SNMPv1.
                        target.setVersion(0);
                        target.setRetries(retries);
                        target.setTimeout(tout);

                        /**
                         * Build the PDU for the request.
                         */
                        PDU pdu = new PDU();
                        // asn1Numbers is parsed into a list of OIDs, each with an optional ID.
                        // Each OID becomes one binding with no value, as a get request needs.
                        NimbusAsn1ToCyber oidVect = new NimbusAsn1ToCyber(asn1Numbers);
                        for (int i=0;i<oidVect.numberOfElements();i++)
                        {
                                OID oid = new OID();
                                oid.set(oidVect.getOID(i));
                                VariableBinding vb = new VariableBinding();
                                vb.setOid(oid);
                                pdu.append(vb);
                        }

                        PDU resp = null;
                        // This one formatter is reused for every reply below, including each
                        // single-OID reply in the noSuchName path.
                        processGetResponse getResponse = new processGetResponse();
                        /* Get the data */
                        if( GETNEXT )
                                resp = session.getNext( pdu, target );
                        else
                                resp = session.get( pdu, target );

                        /* Anything wrong with our get? */
                        if( resp == null )
                        {
                           // A null reply counts as an error but not as noSuchName, so it goes
                           // straight to process below.
                           error = true;
                        } else if( resp.getErrorStatus().getValue() != 0 )
                        {
                           error = true;
                           // Error status 2 is noSuchName in SNMPv1. Other nonzero statuses are
                           // not retried, and the error reply is formatted as it came.
                           if( resp.getErrorStatus().getValue() == 2 )
                           {
                                //noSuchName: request each OID on its own
                                noSuchError = true;
                           }
                        }

                        // An SNMPv1 error reply carries no values, so one unknown OID would hide
                        // the values of every other OID in the list. Querying the OIDs one by one
                        // recovers those that exist.
                        if( noSuchError )
                        {
                                if(resp != null)
                                {
                                        resp.clearErrorIndex();
                                        resp.clearErrorStatus();
                                }

                                // The failed batch reply and any text built so far are dropped, so
                                // the result is made only of the per-OID replies below.
                                resp = null;
                                response = new String();
                                //loop through all oids fetching results if there
                                for (int j=0;j<oidVect.numberOfElements();j++)
                                {
                                        tmpOIDString = oidVect.getOID(j);
                                        tmpString = tmpOIDString;
                                        if( oidVect.getID(j)  != null )
                                        {
                                                // Rebuilds a one-entry spec as OID[ID], so the list
                                                // passed to process keeps this OID's ID.
                                                tmpString = tmpString.concat( "[" + oidVect.getID(j) + "]" );
                                        }
                                        NimbusAsn1ToCyber oidErrorVect = new NimbusAsn1ToCyber(tmpString);

                                        PDU errorPdu = new PDU();
                                        OID oid = new OID();

                                        oid.set(tmpOIDString);
                                        VariableBinding vb = new VariableBinding();
                                        vb.setOid(oid);
                                        errorPdu.append(vb);
                                        // Each OID is re-sent with the same get or get-next
                                        // operation and the same target, which costs one extra
                                        // round trip per OID.
                                        if( GETNEXT )
                                        {
                                           resp = session.getNext( errorPdu, target );
                                        } else
                                        {
                                           resp = session.get( errorPdu, target );
                                        }
                                        // Replies are appended in list order. An OID that still
                                        // fails adds whatever process makes of its reply, and the
                                        // results for the others are kept.
                                        response = response + getResponse.process( resp, oidErrorVect );
                                }
                        }
                        else
                        {
                                response = getResponse.process( resp, oidVect );
                        }
                }
                catch (Exception e)
                {
                        // If an exception occurs in the per-OID loop, the text appended before it
                        // is still returned.
                        DebugOutput.log(SnmpDebug,10,"JavaSnmp GET/GETNEXT");
                        e.printStackTrace();
                }

                return response;
        }

        /**
         * This method is used to make a SNMP set
         *
         * @param deviceAddress
         * @param communityName
         * @param timeout
         * @param asn1Numbers
         * @param setVals
         * @param numberOfRetries
         * @return The response displayed in a string format
         */
        public String set( String deviceAddress, String communityName, String timeout,
                           String asn1Numbers, String setVals, String numberOfRetries )
        {

                // Unlike get, set returns null, not an empty string, when there is no session,
                // when the address is invalid, when the reply is null, or when an exception is
                // thrown before formatting.
                String response                        = null;
                int retries                = 3;
                long tout            = 300L;

                if(session == null)
                        return response;

                try {
                   // Retries and timeout use the same defaults and parsing as in get: 3 retries,
                   // and the timeout is multiplied by 100 with 300 as the fallback.
                   Integer integerRetries     = new Integer( numberOfRetries );
                   if ( integerRetries.intValue() != 0 )
                        retries = integerRetries;
                } catch (NumberFormatException e) {}

                /**
                 * Get the timeout value
                 */
                try {
                   Long longTimeout = new Long(timeout);
                   if ( longTimeout.longValue() != 0 )
                        tout = longTimeout.longValue() * 100;

                } catch (NumberFormatException e) {
                   // just take the defaults, no biggie
                }

                try
                {
                        /**
                         * Create the target address
                         */
                        GenericAddress address = new GenericAddress( deviceAddress );
                        if (!address.isValid())
                        {
                                return response;
                        }
                        /**
                         * Create a new CommunityTarget on this GenericAddress
                         */
                        Target target = null;

                        CommunityTarget ctarget = new CommunityTarget(address);
                        ctarget.setWriteCommunity(communityName);
                        target = ctarget;
                        target.setVersion(0);
                        target.setRetries(retries);
                        target.setTimeout(tout);

                        /**
                         * Build the PDU for the request.
                         */
                        PDU pdu = new PDU();
                        NimbusAsn1ToCyber oidVect = new NimbusAsn1ToCyber(asn1Numbers);
                        for (int i=0;i<oidVect.numberOfElements();i++)
                        {
                                OID oid = new OID();
                                oid.set(oidVect.getOID(i));
                                // setVals is parsed again for every OID, so every binding in the
                                // PDU gets the same value. When parsing fails, the binding's
                                // variable is null.
                                GetSetVar getSetVar = new GetSetVar();
                                Variable var = getSetVar.convertToVariable(setVals);
                                VariableBinding vb = new VariableBinding();
                                vb.setOid(oid);
                                vb.setVariable(var);
                                pdu.append(vb);
                        }

                        PDU resp = null;
                        VariableBinding[] vbs = null;
                        processGetResponse getResponse = new processGetResponse();
                        // All bindings go out in one PDU, and no per-OID retry is made here as it
                        // is in get.
                        resp = session.set( pdu, target );

                        if( resp == null )
                        {
                           return null;
                        }

                        /* Parse the response and arrange it for display */
                        response = getResponse.process( resp, oidVect );
                }
                catch (Exception e)
                {
                        // A failure is only printed; response stays null unless process had
                        // already returned.
                        e.printStackTrace();

                }
                return response;

        }


        /**
         * This method is used to send a trap
         *
         * @param tInfo     The object which contains trap information
         * @param communityName
         * @param numberOfRetries
         * @param timeout
         */
        public void sendTrap(TrapInfo tInfo, String communityName,String numberOfRetries, String timeout)
        {

                String response = null;
                int retries = 3;
                long tout = 300L;


                // Without a session the trap is dropped without notice, since sendTrap reports
                // nothing to its caller.
                if(session == null)
                        return;


                try {
                   Integer integerRetries     = new Integer( numberOfRetries );
                   if ( integerRetries.intValue() != 0 )
                        retries = integerRetries;
                } catch (NumberFormatException e) {}

                /**
                 * Get the timeout value
                 */
                try {
                   Long longTimeout = new Long(timeout);
                   if ( longTimeout.longValue() != 0 )
                        tout = longTimeout.longValue() * 100;

                } catch (NumberFormatException e) {
                   // just take the defaults, no biggie
                }
                try
                {
                        /**
                         * Create the target address, using the trap port if none is given
                         */
                        String tempStr = tInfo.getTrapAddress();
                        if ( tempStr.indexOf(':') == -1 )
                        {
                           tempStr = tempStr + ":162";
                        }
                        GenericAddress address = new GenericAddress( tempStr );
                        if (!address.isValid())
                        {
                                return;
                        }
                        Target target = null;
                        CommunityTarget ctarget = new CommunityTarget(address);
                        ctarget.setWriteCommunity(communityName);
                        target = ctarget;
                        target.setVersion(0);
                        target.setRetries(retries);
                        target.setTimeout(tout);

                        /**
                         * Build the PDU for the trap.
                         */
                        TrapPDU pdu = new TrapPDU();

                        try {
                             tempStr = tInfo.getTrapStackAddress();
                             if ( tempStr != null )
                                 pdu.setAgentAddress( new GenericAddress(tempStr) );
                             else
                                 pdu.setAgentAddress( address );
                        } catch ( Exception e ) {
                             pdu.setAgentAddress( new GenericAddress("0.0.0.0") );
                        }

                        // The enterprise OID, specific and generic trap types and timestamp all
                        // come from TrapInfo strings. Any value that fails to parse throws, and
                        // the whole trap is abandoned in the catch below.
                        OID eOid = new OID(tInfo.getTrapEnterprise());
                        pdu.setEnterprise(eOid);
                        Integer i = new Integer(tInfo.getTrapSpecificId());

                        pdu.setSpecificTrapType( new Integer32(i) );

                        i=new Integer(tInfo.getTrapGenericId());
                        pdu.setGenericTrapType( new Integer32(i) );
                        // The trap time must be a decimal long, and it is used directly as the
                        // TimeTicks value.
                        long l      = Long.parseLong(tInfo.getTrapTime());
                        TimeTicks t = new TimeTicks(l);
                        pdu.setTimestamp(t);

                        // One converter serves every varbind. Its type names carry the ASN_
                        // prefix, unlike the names GetSetVar reads for set.
                        GetSendTrapVar tVar = new GetSendTrapVar();
                        for (int loop=0;loop<tInfo.getTrapVarbindCount();loop++)
                        {
                                OID oid = new OID(tInfo.getTrapVarbindName(loop));
                                VariableBinding vb = new VariableBinding();
                                String type = tInfo.getTrapVarbindType(loop);
                                String value = tInfo.getTrapVarbindValue(loop);

                                // A value that does not convert for its type gives null, and the
                                // binding is still appended with that null variable.
                                Variable var = tVar.getVar(type, value);
                                vb.setOid(oid);
                                vb.setVariable(var);
                                pdu.append(vb);
                        }
                        // SNMPv1 traps are not acknowledged, and no result from this call is used.
                        session.sendTrap( pdu, target );

                }
                catch (Exception e)
                {
                     // Any failure, including a null trap address, ends here with only a stack
                     // trace, so the caller cannot tell that the trap was not sent.
                     e.printStackTrace();

                }
                return;

        }
}
