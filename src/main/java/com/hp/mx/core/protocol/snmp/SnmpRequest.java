package com.hp.mx.core.protocol.snmp;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.protocol.snmp.trap.TrapInfo;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.nodesecurity.MxDefaultCredential;
import com.hp.mx.nodesecurity.MxNodeAccessController;
import com.hp.mx.nodesecurity.MxNodeAccessControllerFactory;
import com.hp.mx.nodesecurity.MxNodeSecurityHandler;
import com.hp.mx.nodesecurity.MxProtocolException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class SnmpRequest {

  /****************************************************************************/
  /****************************************************************************/
  /****************************************************************************/
  // The native library access mechanism.


  // Whether the JNI dll for SnmpGet, SnmpGetNext, and
  // SnmpSet operations was loaded.
  private static boolean bLibraryFlag = false;


  // our handle to the security manager
  private static MxNodeAccessController ourNodeAccessController = null;

  // Native method for SnmpGet after loading the JNI DLL.
  public native String get(String deviceAddress, String community, String timeout,
			   String oids, String retries);

  // Native method for SnmpGetNext after loading the JNI DLL.
  public native String getNext(String deviceAddress, String community, String timeout,
			   String oids, String retries);

  // Native method for SnmpSet after loading JNI DLL.
  public native String set(String deviceAddress, String community, String timeout,
			   String oids, String vals, String retries);

  // Native method for SnmpGetTrap after loading JNI DLL
  public native String getTrap();

  // Native method to query whether traps are enabled after loading JNI DLL
  public native String areTrapsEnabled();

  private static int theCMSNodeKey = 0;
  public static void setTheCmsNodeKey(int keyId) {
    theCMSNodeKey = keyId;
  }
  /****************************************************************************/
  /****************************************************************************/
  /****************************************************************************/
  // Class constants


  // Types associated with transactions for Snmp operations.
  public static final int SNMP_GET_REQUEST = 1;
  public static final int SNMP_GETNEXT_REQUEST = 2;
  public static final int SNMP_SET_REQUEST = 3;
  public static final int SNMP_GET_TRAP = 4;

  // Response type for Get and GetNext operations.
  public static final String SNMP_STRTYPE_OCTETSTRING = "OCTETSTRING";

  // Response type for BOOLEAN
  public static final String SNMP_STRTYPE_BOOLEAN = "BOOLEAN";

  public static final String SNMP_STRTYPE_INTEGER = "INTEGER";
  public static final String SNMP_STRTYPE_IPADDRESS = "IPADDRESS";
  public static final String SNMP_STRTYPE_COUNTER = "COUNTER";
  public static final String SNMP_STRTYPE_GAUGE = "GAUGE";
  public static final String SNMP_STRTYPE_TIMETICKS = "TIMETICKS";
  public static final String SNMP_STRTYPE_OBJECTID = "OBJECTIDENTIFIER";
  public static final String SNMP_STRTYPE_NULL = "NULL";
  public static final String SNMP_STRTYPE_ERROR = "ERROR";
  public static final String SNMP_STRTYPE_OPAQUE = "OPAQUE";

  public static final String SNMP_STACK_JAVA = "java";
  public static final String SNMP_STACK_WINSNMP = "winsnmp";

  // Types of the varbinds
  public static final int SNMP_TYPE_INTEGER = 2;
  public static final int SNMP_TYPE_OCTETSTRING = 4;
  public static final int SNMP_TYPE_NULL = 5;
  public static final int SNMP_TYPE_OBJECTID = 6;
  public static final int SNMP_TYPE_IPADDRESS = 64;
  public static final int SNMP_TYPE_COUNTER = 65;
  public static final int SNMP_TYPE_GAUGE = 66;
  public static final int SNMP_TYPE_TIMETICKS = 67;
  public static final int SNMP_TYPE_OPAQUE = 68;
  public static final int SNMP_TYPE_ERROR = -1;

   //Response type for BOOLEAN
   public static final int SNMP_TYPE_BOOLEAN = 89;

  /****************************************************************************/
  /****************************************************************************/
  /****************************************************************************/
  // class variables


  // Define the class flag for trap enabling.
  private static boolean trapsEnabledFlag = false;

  // storage for the default snmp settings for timeout and retries
  private static String DefaultTimeout = null;
  private static String DefaultNumberOfRetries = null;

  // storage for the deault transaction from nodesecurity.xml
  private static String DefaultCommunityName = null;
  private static String DefaultControlCommunityName = null;

  // storage for the default transaction names from nodesecurity.xml
  private static List DefaultCommunityNameList  = null;
  private static String snmpStack = null;

  // our debug subsytem reference
  public static DebugSubsystem SnmpDebug = DebugOutput.getDebugSubsystem("Snmp");


  static {
      // Settings must be loaded before the stack check below, because getSnmpStack() stays null
      // until updateSnmpDefaultSettings() has run and equalsIgnoreCase would then throw, failing
      // class initialization.
      updateSnmpDefaultSettings();

        // Check if the JNI DLL exists.
        // If not, print a message and let user
        // continue without it.
        if (getSnmpStack().equalsIgnoreCase(SNMP_STACK_WINSNMP)) {
            // The native library is loaded only when the winsnmp stack is selected. On failure
            // bLibraryFlag stays false and MakeSnmpRequest returns early for every winsnmp request
            // instead of calling the native methods.
            try {
                System.loadLibrary("wbmsnmp");
                bLibraryFlag = true;
            }
            catch (UnsatisfiedLinkError e) {
                DebugOutput.log(SnmpDebug, 5, "SNMP ERROR: Could not load the JNI DLL");
                bLibraryFlag = false;
            }
        }
  }
  /**
   * Reloads timeout, retries, community names and stack choice from GlobalSettings and the node
   * access controller. The lazy getters call it again whenever their field is still null, so it
   * may run more than once.
   */
  public static void updateSnmpDefaultSettings() {
      DefaultTimeout = GlobalSettings.getProperty("snmp_timeout","5");
      DefaultNumberOfRetries = GlobalSettings.getProperty("snmp_retries","2");
      MxDefaultCredential defSnmpCred = null;
      // The controller is created only on the first call and kept in a static field. Later calls
      // reuse it and only re-read the default "snmp" credential.
      if (ourNodeAccessController == null) {
          try{
              ourNodeAccessController = new MxNodeAccessControllerFactory().getNodeAccessController();
              defSnmpCred = ourNodeAccessController.getDefaultNodeCredential("snmp");
          }
          catch(MxProtocolException mpe) {
              // no snmp credential defined
              SnmpDebug.log(10," -- no wbem credential defined in the nodesecurity.xml file --\n" + mpe);
              SnmpDebug.exception(mpe);
          }
          catch(Exception e) {
              // no snmp credential defined
              SnmpDebug.log(10," -- exception --\n" + e);
              SnmpDebug.exception(e);
          }
      }
      else
          try{
              defSnmpCred = ourNodeAccessController.getDefaultNodeCredential("snmp");
          }
          catch(MxProtocolException mpe) {
              // no snmp credential defined
              SnmpDebug.log(10," -- no wbem credential defined in the nodesecurity.xml file --\n" + mpe);
              mpe.printStackTrace();
          }
          catch(Exception e) {
              // no snmp credential defined
              SnmpDebug.log(10," -- exception --\n" + e);
              SnmpDebug.exception(e);
              e.printStackTrace();
          }

      // With no controller or no stored credential, the communities come from GlobalSettings. The
      // first token of SnmpCommunityString, split on ';' or ',', becomes the monitor community.
      // For example "pub1;pub2" gives "pub1", and an empty string keeps "public".
      if (ourNodeAccessController == null || defSnmpCred == null){
          String snmpStringNameList = GlobalSettings.getProperty("SnmpCommunityString","public");
          DefaultControlCommunityName = GlobalSettings.getProperty("SnmpControlCommunityString","private");
          DefaultCommunityName = "public";
          StringTokenizer myTokenizer = new StringTokenizer(snmpStringNameList,";,");
          if (myTokenizer.hasMoreTokens()){
              try{
                  DefaultCommunityName = myTokenizer.nextToken();
              }
              catch (Exception e){
                  // ignored; keep the default community name
              }
          }
          defSnmpCred = new MxDefaultCredential("snmp",DefaultCommunityName,DefaultControlCommunityName);
              try{
                  // When ourNodeAccessController is null this call throws a NullPointerException,
                  // which the generic catch logs. The locally built defaults are still kept in the
                  // static fields.
                  ourNodeAccessController.setDefaultNodeCredential(defSnmpCred);
              }
              catch(MxProtocolException mpe) {
                  // no snmp credential defined
                  SnmpDebug.log(10," -- no wbem credential defined in the nodesecurity.xml file --\n" + mpe);
              }
              catch(Exception e) {
                  // likely NPE
                  SnmpDebug.log(10," Could not set wbem password exception --\n" + e);
                  SnmpDebug.exception(e);
              }
      }
      else {
          // A stored credential maps username to the monitor community and password to the control
          // (set) community.
          DefaultCommunityName = defSnmpCred.getUsername();
          DefaultControlCommunityName = defSnmpCred.getPassword();
      }


      List allDefaultSnmpCred = null;
      // The list is rebuilt on every call and filled only with credential usernames. If the lookup
      // fails or returns null, the list stays empty but non-null.
      DefaultCommunityNameList  = new ArrayList();

      try{
          allDefaultSnmpCred = ourNodeAccessController.getDefaultNodeCredentialList("snmp");
      }
      catch(MxProtocolException mpe) {
          // no snmp credential defined
          SnmpDebug.log(10," -- no wbem credential defined in the nodesecurity.xml file --\n" + mpe);
          mpe.printStackTrace();
      }
      catch(Exception e) {
          // no snmp credential defined
        SnmpDebug.log(10," -- exception --\n" + e);
        SnmpDebug.exception(e);
        e.printStackTrace();
      }

      if (allDefaultSnmpCred != null) {
          Iterator iter = allDefaultSnmpCred.iterator();
          while (iter.hasNext()){
              MxDefaultCredential defCred = (MxDefaultCredential)iter.next();
              DefaultCommunityNameList.add(defCred.getUsername());
          }
      }


      // JavaSnmpStack=true forces the Java stack on every platform. Otherwise only Windows selects
      // winsnmp, and all other platforms fall back to Java.
      String javaStack = GlobalSettings.getProperty("JavaSnmpStack","false");
      if (javaStack.equalsIgnoreCase("true")) {
          setSnmpStack(SNMP_STACK_JAVA);
      }
      else if (MxCMS.isWindows()) {
          setSnmpStack(SNMP_STACK_WINSNMP);
      }
      else if (MxCMS.isHPUX() || MxCMS.isLinux()) {
          setSnmpStack(SNMP_STACK_JAVA);
      }
      else {
          setSnmpStack(SNMP_STACK_JAVA);
      }
  }

    public static String getSnmpStack() {
        return snmpStack;
    }

    public static void setSnmpStack(String stack) {
        snmpStack = stack;
    }

    public static String getDefaultSystemMonitorCommunity() {
        if (DefaultCommunityName == null) {
            updateSnmpDefaultSettings();}
        return DefaultCommunityName;
    }

    /**
     * Returns a copy, so callers may change the returned list without affecting the shared default
     * list.
     */
    public static List getDefaultSystemMonitorCommunityList() {
        if (DefaultCommunityNameList == null) {
            updateSnmpDefaultSettings();}
        ArrayList retList = new ArrayList(DefaultCommunityNameList);
        return retList;
    }

    public static String getDefaultSystemControlCommunity(){
        if (DefaultControlCommunityName == null) {
            updateSnmpDefaultSettings();

        }
        return DefaultControlCommunityName;
    }

    public static String getDefaultSystemTimeout() {
        if (DefaultTimeout == null){
            updateSnmpDefaultSettings();
        }
        return DefaultTimeout;
    }

    public static String getDefaultNumberOfRetries() {
        if (DefaultNumberOfRetries == null){
            updateSnmpDefaultSettings();
	}
        return DefaultNumberOfRetries;
    }

    /****************************************************************************/
    /****************************************************************************/
    /****************************************************************************/
    // All the instance attributes


    // The Device Address i.e. IP or DNS Address of the device
    private String deviceAddress;

    // The ASN1 numbers to perform the operation on
    private StringBuffer asn1Numbers = new StringBuffer();

    // The Snmp community Name
    private String communityName;

    // The Snmp control community Name
    private String controlCommunityName;
    // The Snmp store for the Snmp message timeout
    private String timeout;

    // The buffer for any return message
    private String responseBuffer;

    // Variable to store the traps Enabled string.
    private String trapsEnabledStr;

    // Variable to store the value for a Snmp Set command.
    private String setVals;

    // Variable to store the transaction ID for a Snmp request.
    private int requestId;

    // Variable to store the transaction Type for a Snmp request.
    private int requestType;

    // Variable to store the number of retries to be used
    // for Snmp request.
    private String numberOfRetries;

    /**
     * Copies the static defaults as they are now. If the defaults have not been loaded yet, these
     * fields may be null, and deviceAddress is always left unset.
     */
    public SnmpRequest() {
        communityName = DefaultCommunityName;
        controlCommunityName = DefaultControlCommunityName;
        numberOfRetries = DefaultNumberOfRetries;
        timeout = DefaultTimeout;
    }

    public SnmpRequest(MxNode theDeviceToRequest) {

        String workingAddress = null;
        // The node whose key matches the one set through setTheCmsNodeKey is addressed by loopback
        // rather than by its working address. While that key is 0, only a node with key 0 matches.
        if (theCMSNodeKey == theDeviceToRequest.getKey()) {
          workingAddress = "127.0.0.1";
        }
        else {
          workingAddress = theDeviceToRequest.getWorkingAddress();
        }
        setDeviceAddress(workingAddress);

        setCommunityName(MxNodeSecurityHandler.getSnmpMonitorCommunityString(theDeviceToRequest));

        setControlCommunityName(MxNodeSecurityHandler.getSnmpControlCommunityString(theDeviceToRequest));

        // defaults mask 4: timeout, 8: retries; set bits mean the system default is used
        if ( ! theDeviceToRequest.getDefaultsMask(4)) {
            setTimeout("" + theDeviceToRequest.getSnmpTimeOut());
        }
        else {
            setTimeout(DefaultTimeout);
        }
        if ( ! theDeviceToRequest.getDefaultsMask(8)) {
            setNumberOfRetries("" + theDeviceToRequest.getSnmpRetry());
        }
        else {
            setNumberOfRetries(DefaultNumberOfRetries);
        }
    }


    private void setDevice(MxNode dev) {
    }
    public String getDeviceAddress() {
        return deviceAddress;
    }
    /**
     * Every ':' becomes '.', so an address such as "a:b:c" is stored as "a.b.c". A null name
     * throws a NullPointerException.
     */
    public void setDeviceAddress(String name) {
        // colons in the address are replaced with dots
        deviceAddress = name.replace(':','.');
    }
    public String getCommunityName() {
        return communityName;
    }
    public String getControlCommunityName() {
        return controlCommunityName;
    }
    public void setCommunityName(String communityNameStr) {
        communityName = communityNameStr;
    }
    public void setControlCommunityName(String communityNameStr) {
        controlCommunityName = communityNameStr;
    }
    public String getTimeout() {
        return timeout;
    }
    public void setTimeout(String timeoutStr) {
        timeout = timeoutStr;
    }
    public String getAsn1Numbers() {
        return asn1Numbers.toString();
    }
    public void setAsn1Numbers(String asn1NumbersStr) {
        asn1Numbers.setLength(0);
        asn1Numbers.append(asn1NumbersStr);
    }
    public void setVals(String valStr) {
        setVals = valStr;
    }
    public void clearSnmpReqInfo() {
        asn1Numbers.setLength(0);
        setVals = null;
        responseBuffer = null;
    }
	public void addSnmpGetVarbind(String OID) {
		addSnmpGetVarbind(OID, null);
	}
	
	/**
	 * OID-String per ASN.1
	 * Id-Identifier which is used in SNMP responses
	 */
    public void addSnmpGetVarbind(String OID, String Id) {
        // The buffer is created with the object and never set to null, so only the length check
        // matters. The first OID goes in without a leading comma.
        if (asn1Numbers == null || asn1Numbers.length() == 0) {
            // asn1Numbers must be initialized
            asn1Numbers.setLength(0);
            asn1Numbers.append(OID);
        } else {
            // Put a comma before appending
            // an existing string
            asn1Numbers.append(",");
            asn1Numbers.append(OID);
        }
		// An optional Id is appended in square brackets right after its OID. For example OID
		// "1.3.6" with Id "x", following an earlier "1.2", gives "1.2,1.3.6[x]".
		if(Id != null) {
			asn1Numbers.append("[");
			asn1Numbers.append(Id);
			asn1Numbers.append("]");
		}
    }
	
	public void addSnmpSetVarbind(String OID, String type, String val) {
		addSnmpSetVarbind(OID, null, type, val);
	}
	
    public void addSnmpSetVarbind(String OID, String Id, String type, String val) {
        // asn1Numbers is never null, so this warning is logged on every set, even for the first
        // varbind.
        if (asn1Numbers != null) {
            // Currently the SNMP stack
            // only supports sets for a single OID

            SnmpDebug.log(10, "WARNING Currently the SNMP stack supports sets for only single OIDs");
            }
	addSnmpGetVarbind(OID, Id);

        // Append the data type and then the data.
        // Add the length of the data in between
        // brackets.
        setVals =  type + "["  + val.length() + "]" + val;
    }
    public String getResponseBuffer() {
        return responseBuffer;
    }

    public SnmpResponse getResponseVarbinds( ) {
        return new SnmpResponse( responseBuffer );
    }


    public void setResponseBuffer(String response) {
        responseBuffer = response;
    }
    public void setRequestId(int x) {
        requestId = x;
    }
    public int getRequestId() {
        return requestId;
    }
    public void setRequestType(int type) {
        requestType = type;
    }
    public int getRequestType() {
        return requestType;
    }
    /**
     * trapsEnabledFlag is static, so setting it on one instance changes it for all instances.
     */
    public void setTrapsEnabledFlag(boolean flag) {
        trapsEnabledFlag = flag;
    }
    public boolean getTrapsEnabledFlag() {

        return trapsEnabledFlag;
    }
    public void setTrapsEnabledStr(String trapStr) {
        trapsEnabledStr = trapStr;
    }
    public String getTrapsEnabledStr() {
        return trapsEnabledStr;
    }
    public String getNumberOfRetries() {
        return numberOfRetries;
    }
    public void setNumberOfRetries(String numberOfRetriesStr) {
        numberOfRetries = numberOfRetriesStr;
    }
    // A method to perform an Snmp GET ...
    public void SnmpGet() {
    	MakeSnmpRequest(SNMP_GET_REQUEST);
    }


    // A method to perform an Snmp GETNEXT ...
    public void SnmpGetNext() {
    	MakeSnmpRequest(SNMP_GETNEXT_REQUEST);
    }

    // A method to perform an Snmp SET ...
    public void SnmpSet() {
    	MakeSnmpRequest(SNMP_SET_REQUEST);
    }

    // A method to perform an Snmp GETTRAP ...
    public void SnmpGetTrap() {
    	MakeSnmpRequest(SNMP_GET_TRAP);
    }

    /**
     * Traps are always sent with JavaSnmp, whichever stack is selected. An empty or null trap
     * community falls back to this request's control community.
     */
    public synchronized void SnmpSendTrap(TrapInfo t) {

        try {

            JavaSnmp jSnmp = new JavaSnmp();
            String community = t.getTrapCommunity();
          if (community == null || community.length() == 0) {
               community = getControlCommunityName();
           }
            jSnmp.sendTrap(t,
                           community,
                           getNumberOfRetries(),
                           getTimeout());
        } catch (Exception e) {
            SnmpDebug.log(10, "\n\n  +-+-+- Exception from sendTrap\n\n");
            SnmpDebug.exception(e);
        }
    }

    // A method to perform the actual Snmp Request for Get, GetNext, Set or GetTrap.
    public synchronized void MakeSnmpRequest(int nCmd) {

        String response = null;

        // Clear any previous response.
        setResponseBuffer(null);

        // if winsnmp is the chosen stack and the snmp library is still false, leave.
        if (getSnmpStack().equalsIgnoreCase(SNMP_STACK_WINSNMP) && bLibraryFlag == false){
            SnmpDebug.log(10, "Warning SNMP stack is not functioning!!");
            return;
        }

        // do a global check for the snmp state
        String  snmpGloballyEnabled =GlobalSettings.getProperty("snmp_check_state","checked");
        // Any value other than "checked" disables get, getnext and set, but trap retrieval still
        // goes ahead.
        if ((!snmpGloballyEnabled.equalsIgnoreCase("checked")) && (nCmd!= SnmpRequest.SNMP_GET_TRAP)) {
            DebugOutput.log(SnmpDebug, 10, "SNMP has been globally disabled");
            return;
        }

        // The asn1Numbers null check never fails, so only a null deviceAddress stops the request.
        // An empty OID list is still sent.
        if ((nCmd != SnmpRequest.SNMP_GET_TRAP) && (deviceAddress == null || asn1Numbers == null)) {
            SnmpDebug.log(10, "Warning, made a SNMP request with a null address or OID ");
            if (SnmpDebug.check(1)) {
                Thread.dumpStack();
            }
            return;
        }
        try {
            switch (nCmd) {
               // Handle SNMP Get
        	       case SNMP_GET_REQUEST:
        	          if (SnmpDebug.check(25))
        	              DebugOutput.log(SnmpDebug,
                                      25,
                                      "SNMP GET REQUEST: addr " + deviceAddress + " Comm " + communityName
                                      + " TO " + timeout + " ret " + numberOfRetries
                                      + " ASN " + asn1Numbers);

                  // With the Java stack, get and getnext share one call, and the last argument
                  // selects getnext.
                  if (getSnmpStack().equalsIgnoreCase(SNMP_STACK_JAVA)){
                      JavaSnmp jSnmp = new JavaSnmp();
                      response = jSnmp.get(deviceAddress, communityName, timeout, asn1Numbers.toString(), numberOfRetries, false);
                  }
                  else {
        	          response = get(deviceAddress, communityName, timeout, asn1Numbers.toString(), numberOfRetries);
                  }
        	          setResponseBuffer(response);
                  break;

        		// Handle SNMP GetNext
        		case SNMP_GETNEXT_REQUEST:
        	          if (SnmpDebug.check(25))
        	              DebugOutput.log(SnmpDebug,
                                        25,
                                        "SNMP GETNEXT REQUEST: addr " + deviceAddress + " Comm " + communityName 
                                                                      + " TO " + timeout + " ret " + numberOfRetries
                                                                      + " ASN " + asn1Numbers);

                  if (getSnmpStack().equalsIgnoreCase(SNMP_STACK_JAVA)){
                      JavaSnmp jSnmp = new JavaSnmp();
                      response = jSnmp.get(deviceAddress, communityName, timeout, asn1Numbers.toString(), numberOfRetries, true);
                  }
                  else {
        	          response = getNext(deviceAddress, communityName, timeout, asn1Numbers.toString(), numberOfRetries);
                  }
        	          setResponseBuffer(response);
        	          break;

        		// Handle SNMP Set
        		case SNMP_SET_REQUEST:
        		    if (SnmpDebug.check(25))
        		        DebugOutput.log(SnmpDebug, 
                                        25, 
                                        "SNMP SET REQUEST: addr " + deviceAddress + " Comm " + controlCommunityName 
                                                + " TO " + timeout + " ret " + numberOfRetries
                                                + " ASN " + asn1Numbers + " VALS " + setVals);

                // Sets use the control community, while get and getnext use the monitor community.
                if (getSnmpStack().equalsIgnoreCase(SNMP_STACK_JAVA)){
                    JavaSnmp jSnmp = new JavaSnmp();
                    response =  jSnmp.set(deviceAddress, controlCommunityName, timeout, asn1Numbers.toString(), setVals, numberOfRetries);
                }
                else {
                    response =  set(deviceAddress, controlCommunityName, timeout, asn1Numbers.toString(), setVals, numberOfRetries);
                }
        		    setResponseBuffer(response);
        	        DebugOutput.log(SnmpDebug, 25, "SNMP SET resp " + response);
                break;

                // Handle Get Trap
                case SNMP_GET_TRAP:
                    // getTrap is always the native method, even when the Java stack is selected.
                    // Without the library this throws UnsatisfiedLinkError, which the catch below
                    // absorbs.
                    response = getTrap();
                    DebugOutput.log(SnmpDebug, 25, "SNMP GOT Trap");
                    setResponseBuffer(response);


            };
        }
        catch (Throwable t) {
            // Make sure that we don't throw an exception to the calling
            // thread so that the thread can continue.
            DebugOutput.log(SnmpDebug, 
                            10, 
                            "\n\n  +-+-+- Exception from the SNMP stack: \n    " + t + "\n\n");
            response = "";
        }
    }

	/**
	 * The native result "0" sets the static flag to true. Any other value, or null, leaves the
	 * flag as it was and never clears it.
	 */
	public void checkIfTrapsAreEnabled() {
    	trapsEnabledStr = areTrapsEnabled();

        if (trapsEnabledStr != null && trapsEnabledStr.equals("0")) {
    		trapsEnabledFlag = true;
    	}
    }

    // Helper method which converts the response type to an integer
    // value for comparisons
    public static int parseRespType(String respTypeStr) {
		if (respTypeStr.equals(SNMP_STRTYPE_OCTETSTRING)) {
			return SNMP_TYPE_OCTETSTRING;
		}
		if (respTypeStr.equals(SNMP_STRTYPE_INTEGER)) {
			return SNMP_TYPE_INTEGER;
		}
		if (respTypeStr.equals(SNMP_STRTYPE_COUNTER)) {
			return SNMP_TYPE_COUNTER;
		}
		if (respTypeStr.equals(SNMP_STRTYPE_ERROR)) {
			return SNMP_TYPE_ERROR;
		}
		if (respTypeStr.equals(SNMP_STRTYPE_IPADDRESS)) {
			return SNMP_TYPE_IPADDRESS;
		}
		if (respTypeStr.equals(SNMP_STRTYPE_OBJECTID)) {
			return SNMP_TYPE_OBJECTID;
		}
		if (respTypeStr.equals(SNMP_STRTYPE_GAUGE)) {
			return SNMP_TYPE_GAUGE;
		}
		if (respTypeStr.equals(SNMP_STRTYPE_TIMETICKS)) {
			return SNMP_TYPE_TIMETICKS;
		}
		if (respTypeStr.equals(SNMP_STRTYPE_NULL)) {
			return SNMP_TYPE_NULL;
		}
		if (respTypeStr.equals(SNMP_STRTYPE_OPAQUE)) {
			return SNMP_TYPE_OPAQUE;
		}
    if (respTypeStr.equals(SNMP_STRTYPE_BOOLEAN)) {
                return SNMP_TYPE_BOOLEAN;
        }

		// If another type is needed, add
		// code and constants as needed ...

		DebugOutput.log(SnmpDebug, 
                        5, 
                        "Parse Type ERROR for " + respTypeStr);

		return SNMP_TYPE_ERROR;
	}
}
