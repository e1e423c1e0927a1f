package com.hp.mx.core.protocol.snmp;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The SnmpResponse Object is a container for a list of SnmpResponseVarBind objects
 * representing the snmp varbinds and their values returned from the device.
 */
public class SnmpResponse
{
    /**
     * Holds the varbinds in the order the parser found them; every constructor path and both
     * parsers assign it, so readers never see null before finalize.
     */
    private Vector<SnmpResponseVarBind> SnmpValuesVector;
    /**
     * Shared cursor for getFirst and getNext; getFirst resets it to 0, so interleaved walks over
     * one response disturb each other.
     */
    private int cursorPos = 0;
    /**
     * Set when the buffer is null or empty, or when a parser throws; varbinds parsed before the
     * exception stay in the vector.
     */
    private boolean errorInResponse = false;

    /**
     * Debug Tracing
     */
    public static DebugSubsystem SnmpDebug = DebugOutput.getDebugSubsystem("Snmp");
    /**
     * Private Variables used by State Machine. See parseBResponse
     */
    private static final int STATE_BASE     = 0;
    private static final int STATE_OID      = 1;
    private static final int STATE_OID_ID   = 2;
    private static final int STATE_TYPE     = 3;
    private static final int STATE_TYPE_LEN = 4;
    private static final int STATE_VAL_TAG  = 5;
    private static final int STATE_VAL      = 6;
    private static final int STATE_OID_DONE = 7;
    private static final int STATE_TYPE_DONE= 8;
    /**
     * Not final and never assigned to state by the parser, unlike the other state values.
     */
    private static int STATE_ERROR = 99;

	public SnmpResponse(String responseBuff)
	{
			// A null or empty buffer yields an empty, error-flagged response rather than an
			// exception, so callers can still call getResponseCount and get 0.
			if (responseBuff == null || responseBuff.length() == 0)
			{
				SnmpValuesVector = new Vector<SnmpResponseVarBind>();
				errorInResponse = true;
			} else
            {
				// Only the character-scanning parser runs here; parseAResponse is never called by
				// the constructor.
				parseBResponse(responseBuff); // now we have the Vector and can work with it and SnmpRequest can use Response
            }
	}

	/*
     * A version of the response parser based on tokens
     */
	public void parseAResponse(String responseBuff)
	{
		// Splitting on both '=' and newline means each varbind takes the tokens oid[id],
		// type[len], the value tag, and then the value only when the length is not "0".
		StringTokenizer myTokenizer = new StringTokenizer(responseBuff,"=\n");
        String oid = "";
        String type = "";
        String length = "";
        String value = "";
        String tmpOid="";
        String tmpType="";
        String theId=null;

		SnmpValuesVector = new Vector<SnmpResponseVarBind>();

		while (myTokenizer.hasMoreTokens())
        {
            StringTokenizer myTypeTokenizer;
            try
			{
                tmpOid = myTokenizer.nextToken();
                tmpType = myTokenizer.nextToken();
                StringTokenizer myOidTokenizer = new StringTokenizer(tmpOid,"[]");
                oid = myOidTokenizer.nextToken();
                if (myOidTokenizer.hasMoreTokens())
	                theId = myOidTokenizer.nextToken();
                else theId = null;
                myOidTokenizer = null;
                myTypeTokenizer = new StringTokenizer(tmpType,"[]");
                type = myTypeTokenizer.nextToken();
                length = myTypeTokenizer.nextToken();
                // The value tag is discarded unchecked here, unlike parseBResponse, which logs
                // when it is not "VALUE".
                myTokenizer.nextToken(); // skip the value tag
                // A zero-length value has no token of its own, so reading one here would consume
                // the next varbind's oid.
                if (length.equals("0"))
                	value = "";
                else
              		value = myTokenizer.nextToken();
			}
			catch (Exception e)
			{
                errorInResponse = true;
                DebugOutput.log(SnmpDebug, 5,"Parse ERROR " + e + " OID " + oid + " id " + theId + " type " + type + " Len " + length);
                DebugOutput.log(SnmpDebug, 5,"Response " + responseBuff);
				SnmpDebug.exception(e);
                // The first malformed varbind stops parsing; varbinds already added are kept.
                break; 
            } // end catch
            myTypeTokenizer = null;

            SnmpResponseVarBind vb = new SnmpResponseVarBind(oid,type,length,theId,value) ;
            SnmpValuesVector.addElement(vb);
            if (SnmpDebug.check(30))
                DebugOutput.log(SnmpDebug,30,"parsing response VB " + SnmpValuesVector.size() + " is " + vb);
        }// end while myTokenizer.hasMoreTokens())
		myTokenizer = null;
	}

	/*
     * A version of the Response Parser that scans the response character by character
     */
	public void parseBResponse(String responseBuff)
	{
		// perform a scan of the response content
		// then put the varbinds into a vector for later use by anyone so it's not a
		// continuous string buffer.
		StringBuffer workStr = new StringBuffer();
        String  oid="";
        String type="";
        String length="";
        String value="";
        String theId= null;
        int sp, ep, pos;
        char c;
        // Expected line layout is oid[id]=type[len] on one line and VALUE=text on the next; the id
        // is optional.
        int state = STATE_BASE;	// 0 - looking for [  to start building oid
								// 1 - looking for ] to build oid id
                        	    // 2 - looking for = to build oid values (value proceeds)
                        	    // 3 - looking for [ to build up the type of oid
                        	    // 4 - looking for ] to end up building  oid value type length
                        	    // 5 - looking for \n keep adding to value and continue back to 0
		SnmpValuesVector  = new Vector<SnmpResponseVarBind>(10);   // be smart about sizing this-not too big

		sp=0;
		ep=0;

        pos=0;
		while(pos < responseBuff.length())
        {
            try
			{
              c=(responseBuff.charAt(pos)) ;
              if (c == '[')
              {
                switch(state)
                {
                   case STATE_BASE : {
                          oid = workStr.toString();        //we are done our oid name store it
                          state = STATE_OID;
                          workStr.setLength(0);
                        } break;
                   case STATE_OID_DONE : {
                          type = workStr.toString();
                          state = STATE_TYPE;
                          workStr.setLength(0);
                        } break;
                   case STATE_VAL_TAG : {
                          // Once the value tag is seen, brackets, '=' and anything but newline are
                          // value text, so values may contain them.
                          workStr.append(c);
					    } break;
                   // Unexpected delimiters are only logged; the state does not change and parsing
                   // goes on.
                   default: { // Oops
                          SnmpDebug.log(5,"ERROR IN PARS " + state + " char " + c);
                        } break;
                }
              }
              else
                if (c == ']')
                {
                    switch(state)
                    {
                    case STATE_OID :  {
                          theId = workStr.toString();          // we are done store the id
                          state = STATE_OID_ID;
                          workStr.setLength(0);
                        } break;
                    case STATE_TYPE : {
                          length = workStr.toString();
                          state = STATE_TYPE_LEN;
                          workStr.setLength(0);
                        } break;
                    case STATE_VAL_TAG : {
                          workStr.append(c);
                        } break;
                    default : { // Problem...not  expected
                        SnmpDebug.log(5,"ERROR IN PARSR Snmp - state " + state + " char " + c);
                        } break;
                    }
              }
              else
                if (c == '=')
                {
                    switch(state)
                    {
                    case STATE_BASE :  {
                          // With no bracketed id, theId keeps its previous value, which is ""
                          // after a completed varbind and null only before the first.
                          state = STATE_OID_DONE;				// oid without an id
                          oid = workStr.toString();
                          workStr = new StringBuffer();
                        } break;
                    case STATE_OID_ID : {
                          state = STATE_OID_DONE;
                        } break;
                    case STATE_VAL_TAG : {
                          workStr.append(c);
                        } break;
                    case STATE_TYPE_DONE : {
                          // Switching state before the check means the error log reports the
                          // value-tag state, not the type-done state.
                          state = STATE_VAL_TAG;
                          // CHECK and flush  the value string "VALUE"
                          if(!workStr.toString().equalsIgnoreCase("VALUE"))
                          {
                              SnmpDebug.log(5,"ERROR IN PARSE state " + state + " char " + c + " VALUE STRING TAG WAS EXPECTED");
                          }
                          workStr = new StringBuffer();
                         } break;
                    default : { // Problem...not  expected
                        SnmpDebug.log(5,"ERROR IN PARSE " + state + " char " + c);
                        } break;
                    }
              }
              else
                if (c == '\n')
                {
                    switch(state)
                    {
                    case STATE_TYPE :
                    case STATE_TYPE_LEN :  {
                          // Reaching the value line straight from the type state leaves length at
                          // its last value, "" after a completed varbind.
                          state = STATE_TYPE_DONE;
                          if (workStr.length() > 0)
                            SnmpDebug.log(5,"ERROR IN PARSE " + state + " char " + c + " EOL AND > buffer " + workStr);
                          workStr.setLength(0);
                        } break;
                    case STATE_VAL_TAG : {
                          state = STATE_BASE;
                          value = workStr.toString();
                          workStr = new StringBuffer();
                          // Clears any value text when the declared length is "0", matching
                          // parseAResponse.
                          if (length.equals("0"))
                            value = "";
                          // So we have an OID, ID, Type, Length, and Value
                          SnmpResponseVarBind vb = new SnmpResponseVarBind(oid,type,length,theId,value) ;
                          SnmpValuesVector.addElement(vb);
                          if (SnmpDebug.check(30))
                              DebugOutput.log(SnmpDebug,30,"parsing response VB " + SnmpValuesVector.size() + " is " + vb);
                          oid = "";
                          type="";
                          length="";
						  // Resetting theId to "" rather than null means a later varbind without
						  // an id passes "" to SnmpResponseVarBind, whose parseInt fails and keeps
						  // -1.
						  theId=""; value="";
						  // reset things
                        } break;
                    default : { // Problem...not  expected
                        SnmpDebug.log(5,"ERROR IN PARSE cr " + state + " char " + c);
                        } break;
					}
              }
              else // any other character cant be part of a token incr
              		workStr.append(c);
              // A value not followed by a final newline is never stored.
              pos++;
			}
			catch (Exception e)
			{
                errorInResponse = true;
                DebugOutput.log(SnmpDebug, 5,"Parse ERROR " + e + " OID " + oid + " id " + theId + " type " + type + " Len " + length);
                DebugOutput.log(SnmpDebug, 5,"Response " + responseBuff);
				SnmpDebug.exception(e);
                // Stops the whole scan on the first exception; earlier varbinds are kept.
                break;  // kill this
            } // end catch
        }// end while pos < responseBuff.length()
	}

	/**
     * Get the first Response object in the list provided that it somehow matches the request Info list in whatever way
     * the request cared to define
     */
	public SnmpResponseVarBind getFirst()
	{
		cursorPos = 0;
		// Returns null for an empty response.
		if (cursorPos >= SnmpValuesVector.size())
		{
			return null;
		}
		// end if
		else
		{
			return (SnmpResponseVarBind)SnmpValuesVector.elementAt(cursorPos);
		}
		// end else
	}


	public SnmpResponseVarBind getNext()
	{
		// Without a prior getFirst, the first call starts at index 1 and skips the first varbind.
		cursorPos++;
		if (cursorPos >= SnmpValuesVector.size())
		{
			return null;
		}
		// end if
		else
		{
			return (SnmpResponseVarBind)SnmpValuesVector.elementAt(cursorPos);
		}
		// end else
	}


	public Enumeration getItems()
	{
		return (SnmpValuesVector.elements());
	}


	public int getResponseCount()
	{
		return SnmpValuesVector.size();
	}


    public boolean getIsError()
    {
        return errorInResponse;
    }

	public SnmpResponseVarBind findResponse(String OID)
	{
		SnmpResponseVarBind curItem;
		Enumeration e = SnmpValuesVector.elements();

        // The trailing dot stops a request for 1.3.6.1.2 from matching 1.3.6.1.20 while still
        // matching 1.3.6.1.2.5.
        String terminatedRequestID = OID + ".";

		// match the oid exactly or as a prefix followed by a "."
		while (e.hasMoreElements())
		{
			curItem = (SnmpResponseVarBind)e.nextElement();
			// The first match in parse order wins, whether it is exact or a prefix.
			if (curItem.getOid().equals(OID))
			{
				// we have a match,so return it
				return curItem;
			}
            else if (curItem.getOid().startsWith(terminatedRequestID))
            {
                return curItem;
            }
		}
		// if we are here we have nothing !
		return null;
	}


	// find the snmp response VB whose user defined id is the number passed is
	public SnmpResponseVarBind findById(int userId)
	{
		SnmpResponseVarBind curItem;
		Enumeration e = SnmpValuesVector.elements();

		// just look over the collection and match the var id number to see if it is there
		while (e.hasMoreElements())
		{
			curItem = (SnmpResponseVarBind)e.nextElement();
			// Varbinds whose id was missing or not numeric carry -1, so findById(-1) returns the
			// first of them.
			if (curItem.getUserOidId() == userId)
			{
				// we have a match,so return it
				return curItem;
			}
		}
		// if we are here we have nothing !
		return null;
	}

	protected void finalize ( ) throws Throwable
	{
		// GC the Vector
		SnmpValuesVector = null;
		super.finalize ( );
	}
}
