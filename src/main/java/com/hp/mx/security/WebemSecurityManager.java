/*
 * Holds one process-wide LoginManager and passes credentials to it. The static initializer runs
 * the private constructor, which installs an NtlmLoginManager.
 */
package com.hp.mx.security;

import com.hp.mx.core.subjects.usermanager.MxUser;

import java.net.InetAddress;
import java.security.Principal;

/**
 * This class validates user names and passwords for Webem access.
 */
public class WebemSecurityManager
{

  private static LoginManager loginManager;
  private static Principal system;
  private static boolean initialized=false;
  static
  {
    new WebemSecurityManager();
  } 
  
  private WebemSecurityManager()
  {
    if (initialized) return;
    initialized=true;
    try
    {
      LoginManager lm = new NtlmLoginManager();
	  setLoginManager(lm);
	
    }
    catch(Exception e)
    {
      System.out.println("WebemSecurityManager"+ e);
    }
  }

  
 
  public static void setLoginManager(LoginManager login)
  {
     // Sets the manager only while none is set, so once the constructor has installed one, later
     // calls change nothing.
     if(loginManager == null) loginManager=login;
  }

   public static MxUser validateUser(
                String domain,
                String userName,
                String password,
                InetAddress whoFrom)
  {
    // Null here means no manager was installed, for example because constructing it threw.
    // Otherwise the manager's result is returned unchanged.
    if(loginManager == null) return null;
    MxUser mxuser = loginManager.loginUser(domain,userName,password,  whoFrom);
    if(mxuser != null)
    	return mxuser;
    else
    	return null;
  }
  
}
