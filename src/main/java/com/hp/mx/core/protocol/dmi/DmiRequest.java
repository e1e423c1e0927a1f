/*
 * Builds a DMI data request and runs it through native methods from the "bdmiintf" library,
 * keeping the raw result string. Callers set the address, RPC type and transport, add attributes
 * with addDmiAttribute, then call Send and parseResponseData to get a DmiResponse. Send uses the
 * persistent handle from connect when one is held, and otherwise makes a one-shot call with the
 * address and transport. close frees that handle, and finalize calls close if a handle is still
 * open. When a native call fails, response is left as "0", which DmiResponse treats as an error.
 */
package com.hp.mx.core.protocol.dmi;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

public class DmiRequest
{
	/*
	 * Request Params
	 */
	private int dmiHandle = 0;
	private String rpcType;
	private String transportType;
	private String numberOfItems;
	/**
	 * Count of attributes added since the last clearRequest. numberOfItems holds its text form for
	 * the native calls, and 0 makes the next addDmiAttribute start new lists instead of appending.
	 */
	private int numberOfItemsInt = 0;
	private String componentNames;
	private String groupClassNames;
	private String sameGroupClassNames;
	
	private String attributeNames;
	private String indexes;
	private String response;
	private String netAddress;
	/**
	 * Passed as 1 or 0 to GetDmiHandle. It is only read by connect, so one-shot requests ignore
	 * it.
	 */
	private int enumsOk = 0;
	/**
	 * Set by the static initializer: true only when the native library loaded.
	 */
	static private boolean bLibraryFlag;
	
	/*
	 * Parsed data
	 */
	private DmiResponse parsedResponse = null;

	public static DebugSubsystem DmiDebug = DebugOutput.getDebugSubsystem("DmiApi");
	
	static {
		// Loading the DLL....
		try {
			// A missing library is caught so the class still loads. Native calls made later then
			// throw, and Send and connect catch that as Throwable.
			System.loadLibrary("bdmiintf");
			bLibraryFlag = true;
		} catch (UnsatisfiedLinkError erorr1) {
			DebugOutput.log(DmiDebug, 1,"+++ 'bdmiintf.dll' NOT FOUND.  DMI NOT supported !");
			bLibraryFlag = false;
		}
	}
	
	/**
	 * One-shot request: the native side receives the address and transport on every call.
	 */
	public native String GetDmiData(String ipaddress,
                          	  String rpcType,
                          	  String transportType,
                          	  String numberOfItems,
                          	  String componentNames,
                          	  String groupClassNames,
                          	  String sameGroupClassNames,
                          	  String attributeNames,
                          	  String indexes);
	
	/**
	 * The returned handle is stored in dmiHandle. A value of 0 leaves Send on the one-shot path
	 * and makes close do nothing.
	 */
	public native int GetDmiHandle(String ipaddress,
	                                         String rpcType,
	                                         String transportType,
	                                         int enumsOk
        );
	public native int FreeDmiHandle(int dmiHandle);
	
	/**
	 * Persistent request: the handle replaces the address, RPC type and transport.
	 */
	public native String GetDmiDataPers(int dmiHandle, String numberOfItems, String componentNames,
			                             String groupClassNames, String sameGroupClassNames, 
			                             String attributeNames, String indexes);

             	
        // Clear out the request data and any parsed response
   
   public void clearRequest() {          
   	// Address, RPC type, transport, enumsOk and dmiHandle are kept, so an open connection can
   	// serve the next request.
   	response = null;
   	
       numberOfItems = null;
       componentNames = null;
       groupClassNames = null;
       sameGroupClassNames = null;
       attributeNames = null;
       indexes = null;
       // Resetting the count makes the next addDmiAttribute overwrite the lists rather than append
       // to stale ones.
       numberOfItemsInt = 0;
       parsedResponse = null;
   }

   /*
    *  Each name is appended prefixed with its own length in brackets
    */
   public void addDmiAttribute(String componentName, String groupClassName,
   		String sameGroupClassName,
		String attributeName, boolean getWholeTable)   {
	       	
	      	// The first item replaces whatever the setters or the constructor stored, including
	      	// the "" default of sameGroupClassNames.
	      	if (numberOfItemsInt == 0) {
	      		// Each name is written as its length in brackets followed by the name. For
	      		// example, "Mem" gives "[3]Mem", and adding "CPU" later gives "[3]Mem[3]CPU". A
	      		// null name throws NullPointerException.
	      		componentNames  	= new StringBuffer().append("[").append(componentName.length()).append("]").append (componentName).toString();
	      		groupClassNames 	= new StringBuffer().append("[").append(groupClassName.length()).append("]").append (groupClassName).toString();
	      		sameGroupClassNames = new StringBuffer().append("[").append(sameGroupClassName.length()).append("]").append (sameGroupClassName).toString();
	      		attributeNames  	= new StringBuffer().append("[").append(attributeName.length()).append("]").append (attributeName).toString();
	      		// indexes is a comma list with one flag per item: calls with true then false give
	      		// "1,0".
	      		if (getWholeTable) indexes = "1";
	      		else indexes = "0";
	      	} else {
	      		componentNames 		= new StringBuffer().append ( componentNames ).append ("[").append(componentName.length()).append("]").append (componentName).toString();
	      		groupClassNames		= new StringBuffer().append ( groupClassNames ).append ("[").append(groupClassName.length()).append("]").append (groupClassName).toString();
	      		sameGroupClassNames = new StringBuffer().append ( sameGroupClassNames ).append ("[").append(sameGroupClassName.length()).append("]").append (sameGroupClassName).toString();
	      		attributeNames 		= new StringBuffer().append ( attributeNames ).append ("[").append(attributeName.length()).append("]").append (attributeName).toString();
	      		if (getWholeTable) indexes  = new StringBuffer().append ( indexes ).append (",1").toString();
	      		else indexes = new StringBuffer().append ( indexes ).append (",0").toString();
	      	}
       	numberOfItemsInt++;
       	// Example: after the second add, numberOfItems is "2".
       	numberOfItems = new StringBuffer().append("").append(numberOfItemsInt).toString(); 
   }
   
   public String getRpcType(){         return rpcType;       }
   public void setRpcType(String type){ rpcType = type;      }
   public String getTransportType(){         return transportType;       }
   public void setTransportType(String type){ transportType = type;      }
   public String getNumberOfItems(){         return numberOfItems;       }
   public void setNumberOfItems(String number){ numberOfItems = number;      }
   public String getComponentNames(){         return componentNames;       }
   public void setComponentNames(String names){ componentNames = names;      }
   public String getGroupClassNames(){         return groupClassNames;       }
   public void setGroupClassNames(String names){ groupClassNames = names;      }
   public String getSameGroupClassNames(){         return sameGroupClassNames;       }
   public void setSameGroupClassNames(String names){ sameGroupClassNames = names;      }
   public String getAttributeNames(){         return attributeNames;       }
   public void setAttributeNames(String names){ attributeNames = names;      }
   public String getIndexes(){         return indexes;       }
   public void setIndexes(String idxes){ indexes = idxes;      }
   public String getResponse(){         return response;       }
   public void setResponse(String resp){ response = resp;      }
   public String getNetAddress(){         return netAddress;       }
   public void setNetAddress(String address){ netAddress = address;      }
   
   /**
    * This must run before connect, because enumsOk is only sent when the handle is created.
    */
   public void setUseEnumStrings(boolean enumFlag) {
	   if (enumFlag) enumsOk = 1;
	   else enumsOk = 0;
   }
   
    public DmiRequest() {
    	rpcType = null;  
    	transportType = null;
        numberOfItems = null;
        componentNames = null;
        groupClassNames = null;
        // Starts as "" rather than null, unlike the other lists.
        sameGroupClassNames = "";
        attributeNames = null;
        indexes = null;
        response = null;
        netAddress = null;
    }
   
   public String toString() {
   	return new StringBuffer().append( "DMI TO " ).append( netAddress ).append(":").append( numberOfItems ).
   		append(" Comp >").append( componentNames).append( "< Groups >" ).
   		append(groupClassNames).append( "< same group >" ).
   		append(sameGroupClassNames).
   		append( "< Attr >").append(attributeNames).append("< indexs ").append( indexes ).toString();
   		
   }
   
   /*
    * Send off the data request and grab the result.
    * Uses the persistent handle if connect() was done, otherwise
    * a one-shot request.
    */
   public void Send() {
	   // Presetting "0" means a failed call leaves a value that DmiResponse reads as an error.
	   response = "0";
	   try {
		   // A nonzero handle means connect succeeded earlier and close has not run since.
		   if (dmiHandle != 0) {
			   response = GetDmiDataPers( dmiHandle, numberOfItems, componentNames, groupClassNames, sameGroupClassNames,
			        attributeNames, indexes); 
		   } else {
			   response = GetDmiData( netAddress, rpcType, transportType, numberOfItems, componentNames, groupClassNames, sameGroupClassNames,
				        	  attributeNames, indexes); 
		   }
	   } catch (Throwable e) {
		   DebugOutput.log(DmiDebug, 5,"\n\n  +-+-+- Exception from DMI dll (bdmiintf.dll): \n    " + e + "\n\n");
		   response = "0";
	   }
	   
   }
   
   /*
    * Parse the result of the DMI request.
    */
   public DmiResponse parseResponseData() {
	   // Call this after Send. The DmiResponse constructor calls startsWith on the string, so
	   // response must be non-null. Each call builds a new DmiResponse and replaces
	   // parsedResponse.
	   parsedResponse = new DmiResponse(response);
	   return parsedResponse;
   }
   
   /*
    * Do the DMI connection and store the info in memory
	// Call this before doing any actual requests using Send()
	// Use this to do persistant dmi operations
    */
   	public boolean connect() {
   		
   		// An open handle is freed before a new one is made, so it is not left behind.
   		if (dmiHandle != 0) {
   			DebugOutput.log(DmiDebug, 15, "WARNING: a connect() was done before a close() on a previous connection");
   			this.close();
   		}

   		// These three fields are the inputs GetDmiHandle needs, so connect fails without calling
   		// native code if any is null.
   		if (netAddress == null || rpcType == null || transportType == null) {
   			DebugOutput.log(DmiDebug, 10, "Set up device and transport information before the DMI connect");
   			return false;
   		}
   		               
   		try {
   		   // The returned value is not checked. A handle of 0 still returns true, but Send then
   		   // falls back to one-shot requests.
   		   dmiHandle = GetDmiHandle(netAddress, rpcType, transportType, enumsOk);
   		} catch (Throwable e) {
 		   DebugOutput.log(DmiDebug, 5,"\n\n  +-+-+- Exception from DMI dll (bdmiintf.dll): \n    " + e + "\n\n");
 		   response = "0";
 		   return false;
   		}
   	   return true;
   	}
   	
   	/*
   	 * Close a connection made when using persistant DMI ops and
   	 * free up the memory the handle was using.
   	 */
   	public void close() {
   		int status = 0;
   		if (dmiHandle != 0) {
   			try {
   				status = FreeDmiHandle(dmiHandle);
   				// The handle is cleared only when FreeDmiHandle returns normally. After a throw it
   				// stays set, so finalize will try close again.
   				dmiHandle = 0;
   			} catch (Throwable e) {
   	 		   DebugOutput.log(DmiDebug, 5,"\n\n  +-+-+- Exception from DMI close dll (bdmiintf.dll): \n    " + e + "\n\n");
   			}
   		} else {
   			DebugOutput.log(DmiDebug, 15, "Empty handle on close");
   		}
   	}
   	
   	
   	protected void finalize() throws Throwable {
   		// A handle that is still open when the object is collected is freed here.
   		if (dmiHandle != 0) this.close();
   		super.finalize();
   	}
   	
};
