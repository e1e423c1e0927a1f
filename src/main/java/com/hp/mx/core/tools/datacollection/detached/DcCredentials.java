package com.hp.mx.core.tools.datacollection.detached;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.nodesecurity.MxCredential;
import com.hp.mx.nodesecurity.MxDefaultCredential;
import com.hp.mx.nodesecurity.MxNodeAccessController;
import com.hp.mx.nodesecurity.MxNodeAccessControllerFactory;
import com.hp.mx.nodesecurity.MxProtocolException;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.List;

/**
 * This class encapsulates functions for invoking the node access controller to get credentials to 
 * use in node contact.
 * 
 *  Every attempt is made to not die when the credentials aren't where they're expected
 *  to be found; failures are logged and null is returned.
 */
public class DcCredentials
{
    /**
	 * Gets the default node credentials for WBEM in a List from the node access controller.
	 * 
	 * @return The List of default WBEM credentials on success; 
	 * @return null on failure (no exception is thrown on failure so that callers
	 *         are not forced to try/catch).
	 */
    public static List getDefaultWbwmCredentials()
    {
        // Returns null on any failure, and also passes on whatever the controller returns, which
        // callers must handle as possibly null.
        String M = " DcCredentials.getDefaultWbwmCredentials()";	
        if(tr20) dbg.log(20," ENTER"+M);
		
		MxNodeAccessControllerFactory nacf = null;
		MxNodeAccessController nac = null;
		try 
		{
			nacf = new MxNodeAccessControllerFactory();
			nac = nacf.getNodeAccessController();
		}
		catch(MxProtocolException e) 
		{
			if(tr10)  dbg.log(10,
				" -- no wbem credential defined in the nodesecurity.xml file --\n"+e);
			if(tr20)
			{
				dbg.log(20," EXIT "+M+" with exception");
				e.printStackTrace();
			}
			return null;
		}
		catch(Exception e) 
		{
			if(tr10) 
				dbg.log(10," -- exception --\n"+e);
			if(tr20)
			{
				dbg.log(20," EXIT "+M+" with exception");
				e.printStackTrace();
			}
			return null;
		}
		
		// Get a list of all the wbem credentials defined
		List defWbemCredentials = new ArrayList(); // initialize to zero entries
	     try 
	     {
			 defWbemCredentials = nac.getDefaultNodeCredentialList("wbem");
	     }
	     catch(MxProtocolException e)
	     {
	    	 // Some devices may not have a wbem credential defined in nodesecurity.
	    	 if(dbg.check(10))
	    	 {
	    		 dbg.log(10,
					" DcCredentials.getDefaultWbwmCredentials() -- no wbem credential "+
					"defined in the nodesecurity.xml file -- "+e);
				e.printStackTrace();
	    	 }
	   	 if(tr20)
	   	 {
	 		dbg.log(20," EXIT "+M+" with exception");
	 		e.printStackTrace();
	     }
	    	 return null;
	     }
	     catch(Exception e) 
	     {
			if(tr10) 
				dbg.log(10," -- exception --\n"+e);
			if(tr20)
			{
				dbg.log(20," EXIT "+M+" with exception");
				e.printStackTrace();
			}
			return null;
	     }
		
	     return defWbemCredentials;
    }
	
    /**
	 * Gets the node specific wbem credential for the device, falling back to the
	 * default wbem credential if there is none, and returns it as a string specified as:
	 * <wbem_username>,&PW=<wbem_password>.
	 * @return The String containing the userName and password on success; null 
	 *		   on failure (no exception is thrown on failure so that callers
	 *		   are not forced to try/catch).
	 * @params String devName The name of the device for which the credential is to be retrieved
	 */
    public static String getWbwmUserPw(String devName, boolean wmi)
    {
		final String METHOD = 
                   "  DcCredentials.getWbemUserPw(, , "+devName+", "+wmi+")";
		
		if(tr20) { dbg.log(20, " ENTER" + METHOD);	}
		
		String userPw = null;  	// Initialize to null 
		MxCredential cred = null;
		MxNodeAccessControllerFactory nacf = null;
		MxNodeAccessController nac = null;


		try 
		{
			nacf = new MxNodeAccessControllerFactory();
			nac = nacf.getNodeAccessController();
	
			/* 
			 * Determine if a node-specific wbem credential exists and return it.
			 */
			cred = nac.getNodeCredential(devName, "wbem");
		}
		catch(MxProtocolException e) 
		{
	        if(tr10) dbg.log(10," -- no wbem credential defined in the "+
                     "nodesecurity.xml file --\n"+ e);
            if(tr20)
            {
				dbg.log(20, " EXIT " + METHOD+" with exception");
				e.printStackTrace();
            }
			return null;
		}
		catch(Exception e) 
		{
	        if(tr10) dbg.log(10," -- exception --\n"+e);
	        if(tr20)
	        {
	        	dbg.log(20, " EXIT " + METHOD+" with exception");
	        	e.printStackTrace();
	        }
			return null;
		}
		
		// Assemble return String from the node specific credential, if there is one.
		if(null != cred)
		{
			// Result format is "user,&PW=password", e.g. user "admin" and password "x" give
			// "admin,&PW=x". Passwords are masked in the trace below.
			userPw = cred.getUsername() + ",&PW=" + cred.getPassword();
			if(tr20)
			{
				dbg.log(20, METHOD + " -- userNmae=" + cred.getUsername() + ", PW=************");
				dbg.log(20, " EXIT " + METHOD);
			}

			return userPw;
		}
		
		// No specific node credential found so let's try getting the default credentials next.
		MxDefaultCredential defCred = null;
		
		if(tr10) 
		{
			dbg.log(10, METHOD+" -- no specific credential found => attempt default credential next");
		}
		try 
		{
			// nac cannot be null here: any failure creating it already returned null above.
			defCred = nac.getDefaultNodeCredential("wbem");
		}
        catch(MxProtocolException e) 
        {
			if(tr10) dbg.log(10,METHOD + " -- no default " + "wbem" + 
                  " credential defined in the nodesecurity.xml file --\n" + e);
			if(tr20)
			{
				dbg.log(20, " EXIT " + METHOD+" with exception");
				e.printStackTrace();
			}
			return null;
		} 
		catch(Exception e) 
		{
			if(tr10) dbg.log(10," -- exception from MxDefaultCredential.getNodeCredential()"+
			       " --\n"+e);
			if(tr20)
			{
				dbg.log(20, " EXIT "+METHOD+" with exception");
				e.printStackTrace();
			}
			return null;
		}

		// Assemble return String.  If there is no default wbwm credential, then defCred is null and so
		// we return null.          
		if(null != defCred)
		{
			userPw = defCred.getUsername() + ",&PW=" + defCred.getPassword();
			if(tr20)
			{
				dbg.log(20, METHOD + " -- generic default userName=" + defCred.getUsername() + 
						", PW=************");
			}
		}
		else if(tr10) 
		{
			dbg.log(10, METHOD + " -- no generic default credential found either!");
		}
		if(tr20) dbg.log(20, " EXIT " + METHOD);
		// userPw is still null when no default credential exists, so null means no credential at
		// all.
		return userPw;
    }
    
    
    
    /**
	 * Gets the node specific snmp credential for the device, falling back to the
	 * default snmp credential if there is none, and returns it as a string specified as:
	 * <snmp_username>,&PW=<snmp_password>.
	 * @return The String containing the userName and password on success; null 
	 *		   on failure (no exception is thrown on failure so that callers
	 *		   are not forced to try/catch).
     * @params String devName The name of the device for which the credential is to be retrieved
     */
    public static String getSnmpUserPw(String devName)
    {
		final String METHOD = 
			"  DcCredentials.getSnmpUserPw(, , "+devName+")";
		if(tr20) { dbg.log(20, " ENTER" + METHOD);	}
		       
		String userPw = null;  	// Initialize to null
		final String SNMP = "snmp";
		MxCredential cred = null;
		MxNodeAccessControllerFactory nacf = null;
		MxNodeAccessController nac = null;
        
		try 
		{
			nacf = new MxNodeAccessControllerFactory();
			nac = nacf.getNodeAccessController();
	
			/* 
			 * Determine if a node-specific SNMP credential exists and return it.
			 */
			cred = nac.getNodeCredential(devName, SNMP);
		}
		catch(MxProtocolException e) 
		{
	        if(tr10) dbg.log(10,METHOD + " -- no snmp credential defined in the "+
                  "nodesecurity.xml file --\n" + e);
	        if(tr20)
	        {
	        	dbg.log(20, " EXIT " + METHOD+" with exception");
	        	e.printStackTrace();
	        }
			return null;
		}
		catch(Exception e) 
		{
	        if(tr10) dbg.log(10," -- exception --\n"+e);
	        if(tr20)
	        {
	        	dbg.log(20, " EXIT "+METHOD+" with exception");
	        	e.printStackTrace();
	        }
			return null;
		}
		
        
		// Assemble return String.         
		if(null != cred)
		{
            
			userPw = cred.getUsername() + ",&PW=" + cred.getPassword();
			if(tr20)
			{
				dbg.log(20, METHOD + " -- userNmae=" + cred.getUsername() + ", PW=************");
				dbg.log(20, " EXIT " + METHOD);
			}
			return userPw;
		}
		MxDefaultCredential defCred = null;
		// No specific node level credential found so let's try getting the default credentials next.
		
		if(tr20) 
		{
			dbg.log(20, METHOD + " -- no specific credential found => attempt default snmp credential next");
		}
		try 
		{
			// Falls back to the default SNMP credential only when no node-specific one exists.
			defCred = nac.getDefaultNodeCredential(SNMP);
		}
        catch(MxProtocolException e) 
        {
			if(tr10) dbg.log(10,METHOD + " -- no default snmp credential defined in the "+ 
				"nodesecurity.xml file --\n" + e);
			if(tr20)
			{
				dbg.log(20, " EXIT " + METHOD+" with exception");
				e.printStackTrace();
			}
			return null;
		} 
		catch(Exception e) 
		{
			if(tr10) dbg.log(10,METHOD+" -- exception from MxDefaultCredential.getNodeCredential()"+
			       " --\n"+e);
			if(tr20)
			{
				dbg.log(20, " EXIT "+METHOD+" with exception");
				e.printStackTrace();
			}
			return null;
		} 
		finally
		{
			// Assemble return String.  If there is no default snmp credential, then defCred is null and so
			// we return null.          
			if(null != defCred)
			{
				userPw = defCred.getUsername() + ",&PW=" + defCred.getPassword();
				if(tr20)
				{
					dbg.log(20, METHOD + " -- default userNmae=" + defCred.getUsername() + 
							", PW=************");
				}
			}
			else if(tr10) 
			{
				dbg.log(10, METHOD + " -- no default credential found either!");
			}
		}
		if(tr20) dbg.log(20, " EXIT " + METHOD);
		return userPw;
    }
    
    
public static DebugSubsystem dbg = DcGlobals.dcDebug;
public static boolean tr10  = dbg.check(10);
public static boolean tr20  = dbg.check(20);
}
