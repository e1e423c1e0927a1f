package com.hp.mx.portal.alerts.handlers;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.nodemanager.DeviceUrl;
import com.hp.mx.core.nodemanager.DeviceUrlType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeUrlManager;
import com.hp.mx.core.nodemanager.NodeUrlTypeManager;
import com.hp.mx.utilities.XeDateAndTime;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * Turns a "designator#label" token into the label followed by the value the designator selects
 * from a notice or trap. The token fields are kept between calls, so one instance is not safe to
 * share across threads.
 */
public class MsgParser
{

	private String tokenToParse;
	private String finalString;
	private String tokenDesignator;
	private String tokenLabel;
	private String delimiter = "#";
	private Hashtable tHash = new Hashtable(); // Hashtable to store t - trap Specific keys.
	private Hashtable cHash;		// Hashtable to store c - community string Specific keys.
	private Hashtable dHash;		// Hashtable to store d - Device Specific keys.
	private Hashtable hHash;		// Hashtable to store h - HDR.label Specific keys.

	//Defined to access constants from the Hashtables.
	//Constants for the HashTable containing information about traps.
	private static final int TID=1;
	private static final int TDESC=2;
	private static final int TSDESC=3;
	private static final int TNAME=4;
	private static final int TNOTENUM=5;
	private static final int TRCVD=6;
	private static final int TADDR=7;
	private static final int TENTOID=8;
	private static final int TNOTSEV=9;
	private static final int TASSIGNTO=10;
	private static final int TCOMMENT=11;

	// Constants for the HashTable containing information about the Notice device.
	private static final int DNAME=1;
	private static final int DDISCOV=2;
	private static final int DURL=3;

	// Constants for the HashTable containing information about Trap Header.
	private static final int HDR=1;

	public MsgParser(){

		// Populating the Trap Specific Hashtable.
		tHash.put("tid",new Integer(TID));
		tHash.put("tdesc",new Integer(TDESC));
		tHash.put("tsdesc",new Integer(TSDESC));
		tHash.put("tname",new Integer(TNAME));
		tHash.put("tnotenum", new Integer(TNOTENUM));
		tHash.put("trcvd",new Integer(TRCVD));
		tHash.put("taddr",new Integer(TADDR));
		tHash.put("tentoid",new Integer(TENTOID));
		tHash.put("tnotsev",new Integer(TNOTSEV));
		tHash.put("tassignto", new Integer(TASSIGNTO));
		tHash.put("tcomment",new Integer(TCOMMENT));

		// Populate the Agent specific Hashtable.
		dHash = new Hashtable();
		dHash.put("dname",new Integer(DNAME));
		dHash.put("ddiscov",new Integer(DDISCOV));
		dHash.put("durl",new Integer(DURL));

		// Populate the HDR.label specific Hashtable
		hHash= new Hashtable();
		hHash.put("hdr",new Integer(HDR));
	}

	/** public method parseToken.
	* this method takes one String token, parses the String, separating
	* the Designator and the Description Label, uses the designator to get the
	* String info, appends the label.
	* @param token a String - with the Token to be parsed.
	* @param noticeObj the Current noticeObject instance.
	* @param TrapDisplayObj the TrapDisplayObject instance.
	* @param language a String for the desired language
	 */
	public String parseToken(String token, AlertObject noticeObj, TrapDisplayObject TrapDisplayObj, String language){
		String s=null;
		separateTokens(token);		// Calling separateToken to extract the label and designator.

		// Method to process each keyword and get its value.

		finalString=gettokenLabel();

		s=processDesignator(gettokenDesignator(), noticeObj, TrapDisplayObj, language);

		if(s!=null && finalString!=null)
			finalString=finalString+s;
		else finalString=s;

		return finalString;
	}

	/** public boolean separateTokens.
	* this method takes one String token, parses the String, separating
	* the Designator and the Description Label
	* @param tok a String - with the Token to be parsed.
	*/
	public boolean separateTokens(String tok){
	boolean gotOne = false;

		// Only the first two pieces are kept. For "tname#Name: " the designator is "tname" and the
		// label is "Name: ". The fields are not reset, so a token with a single piece keeps the
		// label from the previous call.
		StringTokenizer toks = new StringTokenizer(tok,delimiter);
		int j=toks.countTokens();

		for(int i=0;i<j;i++){
			if(i==0)
				tokenDesignator=toks.nextToken();
			else if (i==1)
				tokenLabel=toks.nextToken();
		}

		if ((tokenDesignator!=null) || (tokenLabel!=null))
			gotOne=true;

		return gotOne;
	}
	/** public String gettokenDesignator()
	* returns the Designator associated with a Token
	*/
	public String gettokenDesignator() {
		return tokenDesignator;
	}

	/** public String gettokenLabel()
	* returns the label associated with a Token
	*/
	public String gettokenLabel() {
		return tokenLabel;
	}

	/** public String processDesignator().
	* This method takes a designator token- parses it, based on what the designator is.
	* calls the appropriate function based on the designator type.
	* returns the trap, device, header or varbind info, based on the designator.
	* @param desigTok a String, with the designator token to be parsed
	* @param notice the current notice object, to extract the data from.
	* @param TDObj the current Trap instance
	* @param language a String for the desired language
	*
	*/
	public String processDesignator(String desigTok, AlertObject notice, TrapDisplayObject TDObj, String language){
		String designatorInfo=null;

		// desigTok must be non-empty. An unknown first letter gives null.
		switch (desigTok.charAt(0)){
			case 'T':
			case 't': designatorInfo=processTrapInfo(desigTok,notice,TDObj, language);
					break;
			case 'D':
			case 'd': designatorInfo=processDeviceInfo(desigTok,notice,TDObj);
					break;
			case 'H':
			case 'h': designatorInfo=processHdrInfo(desigTok);
					break;
			case 'V':
			case 'v': designatorInfo=processVarbind(desigTok,TDObj);
					break;
		}
		return designatorInfo;
	}

	/** public String processVarbind().
	* This method takes the varbind token, parse the token - to get the actual varbind number,
	* -if any
	* -if VD# its the description field of the corresponding vb
	* -if VO# --- its the oid
	* -if VV# its the value
	* then call the appropriate function to return information pertaining
	* to the corresponding varbind.
	*/

	public String processVarbind(String desigTok,TrapDisplayObject trapDObj){

		int vbIndex=-1;
		String desigString=null;

		if(trapDObj==null)
			return null;

		parseDesignator pDesig = new parseDesignator();

		if((vbIndex=pDesig.getDesignator(desigTok))==-1)
			return desigString;

		// The index is 1-based here, so a value of 0 passes this check and becomes -1 after the
		// decrement below.
		if(vbIndex>trapDObj.getTrapVbCount())
			return desigString;

		vbIndex=vbIndex-1;

		switch (pDesig.getThirdArg()) {
			case 'V':
			case 'v': desigString = calcVbValue(trapDObj,vbIndex);
					  break;
			case 'D':
			case 'd': desigString = getVbDescription(trapDObj,vbIndex);
					  break;
			case 'O':
			case 'o': desigString = getVbOid(trapDObj,vbIndex);
					  break;
			}

		return desigString;
	}

	/** public String calcVbValue().
	* This method takes the trapDObj and vbIndex and returns the corresponding
	* value of the varbind.
	*/
	public String calcVbValue(TrapDisplayObject trapDObj, int idx){
		String retString=null;
		if(trapDObj==null)
			return null;
		Integer IVbInstanceCount = trapDObj.getVbInstanceCount(idx);
		int iVbInstanceCount = IVbInstanceCount.intValue();
		// A count of zero means there are no instances, so the varbind's own value is used.
		// Otherwise the count itself is passed as the argument to getVbInstanceObject.
		if(iVbInstanceCount==0)
			retString=trapDObj.getTrapVbValue(idx);
		else {
			TrapDisplayObject.TrapInstanceObject iInsObj =  trapDObj.getVbInstanceObject(iVbInstanceCount);
			retString = iInsObj.getValue();
		}
		return retString;
	}
	/** public String getVbDescription().
	* This method takes the trapDObj and vbIndex and returns the corresponding
	* description field of the varbind
	*/
	public String getVbDescription(TrapDisplayObject trapDObj, int idx){
	 	  String retString=null;
 		  if(trapDObj==null)
			return null;

 		  Integer IVbInstanceCount = trapDObj.getVbInstanceCount(idx);
 		  int iVbInstanceCount = IVbInstanceCount.intValue();
		  if(iVbInstanceCount==0)
 		  	retString = trapDObj.getTrapVbDesc(idx);
 		  else {
			TrapDisplayObject.TrapInstanceObject iInsObj =  trapDObj.getVbInstanceObject(iVbInstanceCount);
			retString = iInsObj.getDescription();
		  }
		return retString;
	}

	/** public String getVbOid().
	* This method takes the trapDObj and vbIndex and returns the corresponding
	* oid of the varbind.
	*/
	public String getVbOid(TrapDisplayObject trapDObj, int idx){
	 	if (trapDObj==null)
	 		return null;
		return trapDObj.getTrapVbOid(idx);
	}
	/** public String processTrapInfo.
	* This method takes a Trap Specific token, and returns the String based on the
	* token type.
	* @param desigTok a String of the designator token to process
	* @param notice the current notice object to extract the information from
	* @param trapDObj the TrapDisplayObject that has the current Trap related information
	* @param language a String for the desired language
	*/
	public String processTrapInfo(String desigTok, AlertObject notice, TrapDisplayObject trapDObj, String language){
		String desigString=null;
		int i=0;
		String tempString = desigTok.toLowerCase();		//convert the token to lowercase.
		Integer tempInteger = (Integer) tHash.get(tempString);
		if (tempInteger == null) {
			return desigString;
		}
		i = tempInteger.intValue();
		  Locale[] allLocales = Locale.getAvailableLocales();
		  Locale def = Locale.getDefault();
		int localPos=0;
		// The first available locale whose language matches is used; if none matches, the JVM
		// default locale is kept.
		for(localPos=0; localPos<allLocales.length; localPos++)
		{
			if (allLocales[localPos].getLanguage().equalsIgnoreCase(language))
			{
				def = allLocales[localPos];
				break;
			}
		}
	    AlertTypeObject curAlertType = null;
    	try	{
    	    curAlertType = AlertController.getDefaultController().getAlertType(notice.getType(), def);
        }
        catch (Exception ex) {
            // If the alert type lookup fails, every trap keyword, even those that do not need the
            // type, yields an empty string rather than null.
            return "";
        }
		switch (i){

			case TID: // Return the trap id.
				if(trapDObj!=null){
					tempInteger=new Integer(trapDObj.getTrapId());
					desigString = tempInteger.toString();
				}
				break;
			case TNAME: // Return the Trap Name.
					desigString=curAlertType.getTypeIdStr();
				break;
			case TDESC: // Return the long trap Description.
					 desigString=curAlertType.getLongDescription();
				break;
			case TSDESC: // Return the Short trap description.
					desigString=curAlertType.getShortDescription();
				break;
			case TNOTENUM: //  Return the Notice Id of the trap.
					tempInteger=notice.getAlertId();
					desigString = tempInteger.toString();
				break;
			case TENTOID: // Return the enterprise OID.
					if(trapDObj!=null)
						desigString=trapDObj.getEnterpriseOid();
				break;
			case TNOTSEV:// Return the notice severity of the notice.
					AlertSeverity noticeSeverity = notice.getSeverity();
					// The severity text always uses the JVM default locale, not the requested
					// language.
					desigString = noticeSeverity.getNoticeSeverityStr(Locale.getDefault());
				break;
			case TADDR: // get the device related to this notice.
					MxNode device = notice.getDevice();
					desigString = device.getIPAddress(0);
				break;
			case TRCVD: // return the received time of the notice.
					Date dateTime = notice.getGenerated().getTime();
					if (dateTime != null)
					{
					  desigString = XeDateAndTime.getXeDateAndTime(dateTime);
					}
				break;
			case TASSIGNTO: // return the assigned to field of the notice
					desigString = notice.getAssignedTo();
					if(desigString==null)
						 desigString="Not Assigned";
				break;
			case TCOMMENT: // get the comment associated with the notice.
					desigString = notice.getComments();
					if(desigString==null)
						 desigString="No Comments Entered";
				break;
			default:
				break;
		}

		return desigString;
	}

	/** public String processDeviceInfo.
	* This method takes a token related to Device info, to return the device information
	* related to the notice.
	* @param desigTok a String of the designator token to process
	* @param notObj the current notice object to extract the information from
	* @param trapDObj the TrapDisplayObject that has the current Trap related information
	*/
	public String processDeviceInfo(String desigTok, AlertObject notObj, TrapDisplayObject trapDObj){
		String desigString=null;
		DeviceUrlType dUrlType = null;
		DeviceUrl dUrl  = null;
		int i=0;
		String tempString = desigTok.toLowerCase();		//convert the token to lowercase.
		MxNode device = notObj.getDevice();
		Integer tempInteger = (Integer) dHash.get(tempString);
		if (tempInteger == null) {
			return desigString;
		}
		i = tempInteger.intValue();

		switch (i){
			case DNAME: //return the device name of the trap.
					desigString=device.getDeviceName();
					break;
			case DDISCOV: // return when the device related to the trap was discovered

					// Convert the Calendar object to a String; desigString.
					Calendar discoveredTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
					discoveredTime.setTimeInMillis(device.getCreatedTime());
					desigString = XeDateAndTime.getXeDateAndTime(discoveredTime.getTime(), true);
					break;
			case DURL: // return the url associated with the device.
					  String temp;

					  // Always use the hmmo url type.
					  if((dUrlType=NodeUrlTypeManager.getDefaultManager().getUrlTypeByName("compaq.hmmo.webagent"))!=null){

					    dUrl = NodeUrlManager.getDefaultManager().getDeviceUrl(device.getDeviceKey(),dUrlType);
					    if(dUrl!=null){
					    	desigString = "https://";
					    	temp = device.getWorkingAddress();

					    	if (temp==null)
					    	{
					    		desigString=null;
					    		break;
					    	}

					    	desigString=desigString+temp;

					    	desigString=desigString+":2381/";
						}
					  }

					break;
			default : desigString=null;
					break;
			}
		return desigString;
	}

	/** public String processHdrInfo.
	* This method takes a Header Info specific token, and returns the String based on the
	* token type.
	* @param desigTok a String of the designator token to process
	*/
	public String processHdrInfo(String desigTok){
		String desigString=null;
		int i=0;
		String tempString = desigTok.toLowerCase();		//convert the token to lowercase.
		Integer tempInteger = (Integer) hHash.get(tempString);
		if (tempInteger == null) {
			return desigString;
		}
		i = tempInteger.intValue();

		switch(i){
			case HDR:
				// A single space stands in so that parseToken returns the label rather than null.
				desigString = " ";		// default desigString- " ", just to avoid null string
				break;
		}
		return desigString;
	}

	/**
	* *************** INNER CLASS parseDesignator. *************************************
	* Reads the one or two digit varbind index and the type character after it.
	*/
	public class parseDesignator {

		int vbIndex=0;
		char thirdArg;

		public int getDesignator(String desig){
			StringBuffer s = new StringBuffer();
			// The input must be at least three characters long. For "v1v" the index is 1 and the
			// type is 'v'; for "v12d" the index is 12 and the type is 'd'. Indexes 0 to 9 written
			// as two digits, such as "v05d", take the type from the second digit.
			char c = desig.charAt(1);
			if(Character.isDigit(c)){
				s.append(c);
				c=desig.charAt(2);
				if(Character.isDigit(c)){
					s.append(c);
				}

				int vbIndex=Integer.parseInt(s.toString());

				if(vbIndex<10)
					thirdArg=desig.charAt(2);
				else thirdArg=desig.charAt(3);

				return vbIndex;
			}
			else return -1;
		}

		public char getThirdArg(){
			return thirdArg;
		}
	}

}
