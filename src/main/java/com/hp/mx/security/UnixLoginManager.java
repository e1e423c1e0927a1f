/*
 * Checks a user name and password through a native library loaded when the class initializes. The
 * result goes back to the inherited login flow as an integer code.
 */
package com.hp.mx.security;

/**
 * Login manager that authenticates against the operating system through
 * the native MxPAMAuthRealm library.
 */
public class UnixLoginManager extends BaseLoginManager implements LoginManager
{

    static
    {
        try {
            System.loadLibrary("MxPAMAuthRealm");
            bLibraryLoaded=true;
        } catch (UnsatisfiedLinkError ule) {
            bLibraryLoaded=false;
            System.out.println("Failed to load MxPAMAuthRealm library.");
            ule.printStackTrace(System.out);
        } // catch
    }

    public static native boolean OSNativeAuthentication(String username,String password);

    /**
     * Returns 0 when the native check accepts the credentials and -1 otherwise. The domain name is
     * not used.
     */
    protected int osLoginUser(String domainName, String userName, String passwd) {

        if (OSNativeAuthentication(userName, passwd))
            return 0;
        else
            return -1;
    }


}
