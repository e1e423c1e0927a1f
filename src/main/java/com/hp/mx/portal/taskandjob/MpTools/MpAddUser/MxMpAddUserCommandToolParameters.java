/*
 * Holds the login id, password, user name and rights for an add-user command and turns them into
 * both an ordered argument list and an XML string. writeXeXmlDataString rebuilds the argument list
 * in the order login id, password, user name, rights, and passes the password through an interface
 * looked up over RMI before adding it. readXeXmlData rebuilds the fields and the same list from an
 * XML node. clone first fills the argument list from the fields when it is null or empty, then
 * gives the copy its own list and the field values.
 */
package com.hp.mx.portal.taskandjob.MpTools.MpAddUser;

import com.hp.mx.core.taskmanager.CommandToolParameters;
import com.hp.mx.core.utilities.xmlserialize.XeXmlException;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;
import com.hp.mx.dtf.sshClient.MxSshClientIfc;
import com.hp.mx.utilities.rmi.MxRMIUtil;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.ArrayList;

import org.w3c.dom.Node;

public class MxMpAddUserCommandToolParameters extends CommandToolParameters {
  /**
   * Argument positions are 1-based and feed the switch loops below. The loop counter, not the
   * order of the case labels, fixes the list order, so PASSWORD_ARG comes before USERNAME_ARG.
   */
  private static final int NUM_ARGS      = 4;
  private static final int LOGINID_ARG   = 1;
  private static final int PASSWORD_ARG  = 2;
  private static final int USERNAME_ARG  = 3;
  private static final int RIGHTS_ARG    = 4;

  /**
   * Empty-string defaults let writeXeXmlDataString run before any setter has been called.
   */
  private String myLoginid   = "";
  private String myPassword  = "";
  private String myUsername  = "";
  private String myRights    = "";
  
  public MxMpAddUserCommandToolParameters() {}
  
  /**
   * Replaces every occurrence of pattern in str with newStr.
   */
  static String replace(String str, String pattern, String newStr) {
	  // s marks the start of the part not yet searched and e the index of the next match; for
	  // example, replace("a\"b", "\"", "\002") gives "a\002b".
	  int s = 0;
	  int e = 0;
	  StringBuffer result = new StringBuffer();

	  while ((e = str.indexOf(pattern, s)) >= 0) {
	    result.append(str.substring(s, e));
	    result.append(newStr);
	    // Skipping past the match means text already inserted is never searched again.
	    s = e+pattern.length();
	  }
	  // Adds the tail after the last match; when nothing matched, this is the whole input.
	  result.append(str.substring(s));
	  String res = result.toString();
	  return res;
  }

  /**
   * Double quotes are swapped for the \002 character when the value is stored, so the getter
   * returns the replaced form; rights are stored unchanged.
   */
  public void setLoginid(String Loginid) { myLoginid = replace(Loginid,"\"","\002"); }
  public String getLoginid() { return myLoginid; }
  
  public void setUsername(String username) { myUsername = replace(username,"\"","\002"); }
  public String getUsername() { return myUsername; }
  
  public void setPassword(String password) { myPassword = replace(password,"\"","\002"); }
  public String getPassword() { return myPassword; }
  
  public void setRights(String Rights) { myRights  = Rights; }
  public String getRights() { return myRights; }
  
  /**
   * Returns null when the lookup throws NotBoundException or RemoteException.
   */
  private MxSshClientIfc getSshClientIfc() {
	    MxSshClientIfc passwordServer = null;
	    try {
	      passwordServer = (MxSshClientIfc)MxRMIUtil.getIfc("MX_SshClient", null, 20);
	    } catch (NotBoundException nbe) {
	      passwordServer = null;
	    } catch (RemoteException re) {
	      passwordServer = null;
	    }
	    return passwordServer;
  }

  @Override
  public String writeXeXmlDataString() {
    // Starts a fresh list so repeated calls do not append a second set of arguments.
    setArgumentValues(new ArrayList<String>(1));
    StringBuffer sb = new StringBuffer(250);
    sb.append(XeXmlHelper.classHeader(getClass().getName(), "1.0"));
    MxSshClientIfc mxpw = getSshClientIfc();
    String encodedPswd = "";
    // Walks positions 1 to 4, so the list holds login id, password, user name, rights in that
    // order.
    for (int i = LOGINID_ARG;i <= NUM_ARGS; ++i) {
      switch (i) {
        case LOGINID_ARG:
          addArgumentValue( myLoginid);
          sb.append(XeXmlHelper.simpleStringProperty("loginid", myLoginid));
          break;
        case USERNAME_ARG:
          addArgumentValue( myUsername);
          sb.append(XeXmlHelper.simpleStringProperty("username", myUsername));
          break;
        case PASSWORD_ARG:
        	try{
        	    // If encodePW throws RemoteException, encodedPswd keeps its empty value, and that
        	    // empty string is what gets added and written.
        	    encodedPswd = mxpw.encodePW(myPassword);
        	} catch (RemoteException e) { }
          addArgumentValue( encodedPswd);
          sb.append(XeXmlHelper.simpleStringProperty("password", encodedPswd));
          break;
        case RIGHTS_ARG:
          addArgumentValue( myRights);
          sb.append(XeXmlHelper.simpleStringProperty("rights", myRights));
          break;
      }
    }
    sb.append(XeXmlHelper.classTrailer());
    return sb.toString();
  }

  /**
   * XML de-serialization of the contents of this class
   * 
   */
  public void readXeXmlData(Node parent) throws XeXmlException {
    // Clears the list before refilling it from XML. The password is read back exactly as stored
    // and is not encoded again, so myPassword holds the stored form.
    setArgumentValues(new ArrayList<String>(1));
    XeXmlHelper.getAttribute("classVersion", parent);
    
    for (int i = LOGINID_ARG; i <= NUM_ARGS; ++i) {
      switch (i) {
      case LOGINID_ARG:
        myLoginid = XeXmlHelper.getSimplePropertyByName("loginid", parent);
        addArgumentValue( myLoginid);
        break;
      case PASSWORD_ARG:
        myPassword = XeXmlHelper.getSimplePropertyByName("password", parent);
        addArgumentValue( myPassword);
        break;
      case USERNAME_ARG:
        myUsername = XeXmlHelper.getSimplePropertyByName("username", parent);
        addArgumentValue( myUsername);
        break;
      case RIGHTS_ARG:
        myRights = XeXmlHelper.getSimplePropertyByName("rights", parent);
        addArgumentValue( myRights);
        break;
      }
    }
  }

  /**
   * Protocol for copying this object. Makes a deep copy of this object such
   * that the instance variables within the original object are cloned in to the
   * returned object to avoid any modification of those values.
   * 
   */
  public Object clone() {
    MxMpAddUserCommandToolParameters copy = new MxMpAddUserCommandToolParameters();

    // An empty or missing list is rebuilt from the current fields, which also encodes the password
    // again.
    if (getArgumentValues() == null || getArgumentValues().size() == 0) {
      writeXeXmlDataString();
    }

    if (getArgumentValues() != null) {
      // Copying into a new ArrayList means later changes to either object's list do not show up in
      // the other.
      ArrayList<String> listCpy = new ArrayList<String>(getArgumentValues());
      copy.setArgumentValues(listCpy);
    }

    // These setters run replace again, but stored values contain no double quotes after the first
    // replacement, so they reach the copy unchanged.
    copy.setLoginid(myLoginid);
    copy.setPassword(myPassword);
    copy.setUsername(myUsername);
    copy.setRights(myRights);
    return copy;
  }

}
