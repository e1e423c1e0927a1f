/*
 * Turns a 7- or 8-byte SNMP date/time value into a readable date for the parsed field of a
 * PolledDataResponse, while the raw field keeps the original value. The value string is read as
 * hex digits: four for the year, then two each for month, day, hour, minute and second. Any other
 * length, an out-of-range date or a parse failure falls back to using the raw value as the parsed
 * string. Debug text is built only when the matching debug level is enabled.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * This class tries to interpret a SNMP hex date/time response as a readable date string
 *
 **/

public class GenericCpqTimeHandler
    extends GenericDataCollectorHandler {


	/**
	 * Supports 7 byte or 8 byte hex date time strings and formats them
	 * into something easily readable rather than a long string of hex digits.
	 * res:  value is the hex string, parsedString is more descriptive.
     **/

	public PolledDataResponse parseRetrievedSNMPData(SnmpResponseVarBind vb, DCPolledItems dcObject)
	 {
		  String indexStr = "";

		  try {
				indexStr = vb.getOid().substring(dcObject.getSNMPOid().length() +1);
		  } catch (StringIndexOutOfBoundsException sioobe) {
				indexStr = "";
		  } catch (Exception _ex10) {
				// Any other failure while cutting out the index is logged at level 3 and also
				// leaves the index empty.
				DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,3,"Exception on parse SNMP index: "+_ex10);
				indexStr = "";
		  }

		if (dcObject.getIndexInfo() == DCPolledItems.DC_INDEX_NONE) {
			indexStr = "";
		}

		StringBuffer timeDbgStr = new StringBuffer(128);
		String timeStr="";

// comes in as a string of hex digits:
// 4 for year, then 2 each for month, day, hour, minute and second
		if (vb.getValLength() ==7 || vb.getValLength() ==8 ) {
			 try
				{
				// With 7 bytes all 14 digits are read, and with 8 bytes the last two are ignored.
				// Example: "07D4030F0E1E2D" gives year 0x07D4 = 2004, month 3, day 15, hour 14,
				// minute 30, second 45.
				String tmpStr = vb.getValue();
				String parseStr = tmpStr.substring(0,4);
				int year = Integer.parseInt(parseStr, 16);

				parseStr = tmpStr.substring(4,6);
				int month = Integer.parseInt(parseStr, 16);

				parseStr = tmpStr.substring(6,8);
				int day = Integer.parseInt(parseStr, 16);

				// The date text is appended only when level 5 is on, so there is no string work
				// otherwise.
				if(TopLevelDataCollector.dataCollectionDebug.check(5) )
					 {
					timeDbgStr.append(month); timeDbgStr.append("/");
					timeDbgStr.append(day);
					timeDbgStr.append("/");timeDbgStr.append(year);
					}

				parseStr = tmpStr.substring(8,10);
				int hour = Integer.parseInt(parseStr, 16);

				parseStr = tmpStr.substring(10,12);
				int min = Integer.parseInt(parseStr, 16);

				parseStr = tmpStr.substring(12,14);
				int sec = Integer.parseInt(parseStr, 16);

				if(TopLevelDataCollector.dataCollectionDebug.check(5) )
					 {
					timeDbgStr.append(" ");timeDbgStr.append(hour);
					timeDbgStr.append(":");timeDbgStr.append(min);
					timeDbgStr.append(":");timeDbgStr.append(sec);
					}

		// An all-zero date, a year outside 1970–3000, a month outside 1–12 or a day outside 1–31
		// keeps the raw value. Hour, minute and second are not range-checked here.
		if((year ==0&&month ==0&&day ==0)||year <1970||year >3000||month <1||month >12||day <1||
			day >31)
			{
			timeStr = vb.getValue();
			}
		else
			{
			// GregorianCalendar months are zero-based, hence month - 1, and it uses the default
			// time zone. The example above formats as "Mar 15, 2004 02:30:45 PM" under an English
			// locale, since hh is 12-hour and aaa adds AM/PM.
			GregorianCalendar gc = new GregorianCalendar(year,month -1,day,hour,min,sec);
			Date d1 = gc.getTime();
			SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy hh:mm:ss aaa");
			StringBuffer sb = new StringBuffer(25);
			sb = sdf.format(d1,sb, new FieldPosition(0));
			timeStr = sb.toString();
			if(TopLevelDataCollector.dataCollectionDebug.check(20))
				 {

				DebugOutput
					 .log(
						  TopLevelDataCollector.dataCollectionDebug, 20,
					  "Got time info "+timeDbgStr+" Convert is "+timeStr);
				}
			}
	}
	catch(Exception _ex)
				{
		  // A value shorter than 14 characters (substring throws) or a non-hex digit lands here
		  // and keeps the raw value.
		  DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,4,"DC:CTH: Exception "+_ex+" srcstr is "+vb.getValue());

		  timeStr = vb.getValue();
		  }
		}
		else
			{
			timeStr = vb.getValue();
			if(TopLevelDataCollector.dataCollectionDebug.check(10))
				 {
				DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,10,"Could not parse a date/time "+timeStr+"  len"+vb.getValLength());
			}
		}

		PolledDataResponse thisResp = new PolledDataResponse(vb.getValue(),
		timeStr,
		indexStr,
		dcObject);

		thisResp.setProtocolType(DCPolledItems.DC_PROTO_SNMP);
		return(thisResp);
	}
}
