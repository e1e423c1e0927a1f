/*
 * Checks Windows credentials through a native library, loaded once when the class loads with
 * success recorded in bLibraryLoaded; osLoginUser passes domain, user and password straight to the
 * native call.
 */
package com.hp.mx.security;

public class NtlmLoginManager extends BaseLoginManager implements LoginManager {

	static {
		try {
			System.loadLibrary("ssplogon");
			bLibraryLoaded = true;			
        } catch (UnsatisfiedLinkError e) {
        	bLibraryLoaded = false;
        	System.out.println("Failed to load SSPLOGON library " + e);
			e.printStackTrace(System.out);
			
        }
	}
	
	public NtlmLoginManager() {
		super();
	}
	private native int ntlmLoginUser(String szDomainName, String szUserName,
			String szPassword);
		
	protected int osLoginUser(String utf8Domain, String utf8User, String utf8Password)
	{		
		return ntlmLoginUser(utf8Domain, utf8User, utf8Password);
	}
}
