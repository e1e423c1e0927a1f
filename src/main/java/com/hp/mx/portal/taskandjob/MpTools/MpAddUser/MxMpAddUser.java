package com.hp.mx.portal.taskandjob.MpTools.MpAddUser;

import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxLoginBean;

/**
 * Page-side holder for the add-user tool; every field accessor reads or writes the wrapped
 * parameters object, so initialize must run before any of them.
 */
public class MxMpAddUser {
  
  private MxResourceBean myResourceBean         = new MxResourceBean();
  private MxLoginBean myLoginBean               = null;
  private MxMpAddUserCommandToolParameters myParameters = null;
  private boolean myFirstTime                   = true;

  public MxMpAddUser() { }

  /**
   * Initialize the mx resource bean and the mx tool parameters.
   * 
   * @param loginBean       An instance of MxLoginBean
   * @param params          An instance of MxMpAddUserCommandToolParameters
   */
  public void initialize(MxLoginBean loginBean,
                         MxMpAddUserCommandToolParameters params) {

    // The login bean is stored before the resource bean is initialized because init takes it as an
    // argument.
    myLoginBean    = loginBean;
    
    myResourceBean.init(myLoginBean, "MpToolsProps");

    // A null params gives fresh parameters whose fields all start as empty strings, so the
    // validity checks below fail until values are set.
    if (params == null) {
        myParameters = new MxMpAddUserCommandToolParameters();
    } else {
        myParameters = params;
    }

    // Cleared only here, so isFirstTime stays true until initialize has run once.
    myFirstTime   = false;
  }

  public boolean isFirstTime() { return myFirstTime; }

  public MxResourceBean getRB() { return myResourceBean; }

  public MxMpAddUserCommandToolParameters 
                         getToolParameters() { return myParameters; }
  
  /**
   * Values pass through the parameters setters, so a username, password or login id holding a
   * double quote comes back with that quote replaced.
   */
  public String getUsername() { return myParameters.getUsername(); }
  public void setUsername(String username) { myParameters.setUsername(username); }

  public String getPassword() { return myParameters.getPassword(); }
  public void setPassword(String password) { myParameters.setPassword(password); }
  
  public String getLoginid() { return myParameters.getLoginid(); }
  public void setLoginid(String Loginid) { myParameters.setLoginid(Loginid); }
  
  public String getRights() { return myParameters.getRights(); }
  public void setRights(String rights) { myParameters.setRights(rights); }
  
  /**
   * Ensures that the mandatory to add user info is valid
   * i.e.: there is at least Loginid, username and password
   */
  public boolean isAddUserInfoValid() {
    boolean retval = false;
    
    // Null is checked before equals so a field set to null returns false instead of throwing.
    if ( (myParameters.getLoginid() != null &&
    	  myParameters.getUsername() != null &&
         myParameters.getPassword() != null) &&
        (!myParameters.getLoginid().equals("") &&
    	!myParameters.getUsername().equals("") &&
         !myParameters.getPassword().equals("")) ) 
    {
      retval = true;
    }

    return retval;
  }
  
  /**
   * Ensures that the mandatory login user info is valid
   * i.e.: there is at least Loginid
   */
  public boolean isLoginUserInfoValid() {
    boolean retval = false;
    
    // Only the login id is checked here; username and password may still be empty.
    if (myParameters.getLoginid() != null &&
        !myParameters.getLoginid().equals("")) {
      retval = true;
    }

    return retval;
  }

  /*
   * This "sets" the argument values into the tool parameters
   * object as an ArrayList of Strings:
   * <Loginid> <password> <username> <rights>
   * 
   * The values are placed in the tool parameters by its
   * writeXeXmlDataString() method.
   */
  public void setArgumentValues() {
    // The XML string returned is discarded; the call is made for its side effect of rebuilding the
    // argument list.
    myParameters.writeXeXmlDataString();
  }
  
}
