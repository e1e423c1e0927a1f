/*
 * Backs the OpenSSH install wizard page by holding the session login, a resource bundle loaded
 * with the "OpenSSHInstall" properties, and one MxOpenSSHInstallCommandToolParameters object. The
 * username, password, domain and location accessors all forward to that object. initialize must
 * run before any of them, because myParameters stays null until then. setArgumentValues is the
 * last step and serializes the parameters only when the password service can be reached.
 */
package com.hp.mx.portal.taskandjob.OpenSSHInstall;

import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxLoginBean;

public class MxOpenSSHInstall  {

    private MxResourceBean  myResourceBean  = new MxResourceBean();
    private MxLoginBean     myLoginBean     = null;
    private MxOpenSSHInstallCommandToolParameters myParameters = null;
    /**
     * Starts true and is cleared by initialize, so isFirstTime reports whether initialize has run
     * yet.
     */
    private boolean myFirstTime = true;

    public MxOpenSSHInstall() {
    }

    public void initialize(MxLoginBean loginBean, MxOpenSSHInstallCommandToolParameters params) {
        myLoginBean = loginBean; // login parms for session user
        myResourceBean.init(myLoginBean, "OpenSSHInstall");
        if (params == null) {
            myParameters = new MxOpenSSHInstallCommandToolParameters();
        } else {
            myParameters = params;
        }
        myFirstTime = false;
    }

    public boolean isFirstTime() { return myFirstTime; }

    public MxResourceBean getRB() {
        return myResourceBean;
    }

    public MxOpenSSHInstallCommandToolParameters getToolParameters() {
        return myParameters;
    }

    public String getUsername() {
        return myParameters.getUsername();
    }

    public void setUsername(String username) {
        myParameters.setUsername(username);
    }

    public String getPassword() {
        return myParameters.getPassword();
    }

    public void setPassword(String password) {
        myParameters.setPassword(password);
    }

    public String getDomain() {
        return myParameters.getDomain();
    }

    public void setDomain(String domain) {
        myParameters.setDomain(domain);
    }

    public String getLocation() {
   	return myParameters.getLocation();
    }

    /**
     * The same string also becomes the unique id, but setUniqueId swaps in a time-based id for
     * anything with a slash or backslash, or for "." or "..". So a full path such as C:\dir yields
     * a millisecond-count id, while "node7" is kept as is.
     */
    public void setLocation(String location) {
   	myParameters.setLocation(location);
        myParameters.setUniqueId(location);
    }

    // return true if we have a valid (non-null and non-blank) user/password
    public boolean isUserInfoValid() {
        boolean retval = false;
        // The null checks come first so that a null name or password returns false instead of
        // throwing from equals.
        if ( (myParameters.getUsername() != null)   &&
             (myParameters.getPassword() != null)   &&
             (!myParameters.getUsername().equals(""))   &&
             (!myParameters.getPassword().equals("")) ) {
            retval = true;
        } else {
            retval =  false;
        }
        return retval;
    }

    /**
     * Returns false and writes nothing when the RMI password service is unbound or unreachable,
     * because the password argument needs its encodePW. writeXeXmlDataString then looks the
     * service up again on its own.
     */
    public boolean setArgumentValues() {
        if ( myParameters.getSshClientIfc() == null ) {
            return false;
        }

        myParameters.writeXeXmlDataString();   // must do this to get into the XeXmlData
        return true;
    }

}
