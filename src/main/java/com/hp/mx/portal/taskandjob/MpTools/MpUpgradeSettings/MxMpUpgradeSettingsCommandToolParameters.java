package com.hp.mx.portal.taskandjob.MpTools.MpUpgradeSettings;

import com.hp.mx.core.taskmanager.CommandToolParameters;
import com.hp.mx.core.utilities.xmlserialize.XeXmlException;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;
import com.hp.mx.dtf.sshClient.MxSshClientIfc;
import com.hp.mx.utilities.rmi.MxRMIUtil;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.ArrayList;

import org.w3c.dom.Node;

/** This class encapsulates the parameters that must be collected in the initial
 * step of the wizard and then written to an XE fragment so they can be passed
 * to the UPG download tool.
 */
public class MxMpUpgradeSettingsCommandToolParameters extends CommandToolParameters {

    private static final int NUM_ARGS  = 4;

    private static final int SOURCE_ARG = 1;    // FTP site or whatever
    private static final int FILEPATH_ARG = 2;  // the file path.  It should include the UPG file itself
    private static final int LOGINID_ARG = 3;   // loginId at the source
    private static final int PASSWORD_ARG = 4;  // password, of course


    private String myUpgSource = "";
    private String myUpgFilePath = "";
    private String myUpgLoginId = "";
    private String myUpgPassword = "";

    /**
     * Default constructor.
     */
    public MxMpUpgradeSettingsCommandToolParameters() {
    }

   static String replace( String str, String pattern, String newStr ) {
    int s = 0;
    int e = 0;
    StringBuffer result = new StringBuffer();
    while ( (e = str.indexOf(pattern, s)) >= 0 ) {
          result.append(str.substring(s, e));
          result.append(newStr);
          s = e+pattern.length();
       }
    result.append(str.substring(s));

    String res = result.toString();
    return res;
    }

    public void setUpgSource(String UpgSource) {
         myUpgSource = this.replace(UpgSource, "\"", "\002");
    }

    public String getUpgSource() {
        return myUpgSource;
    }

   /**
    * Sets the full path of the upgrade file. Double quotes are replaced by \u0002.
    * @param UpgFilePath
    * String representation of upgrade file path.
    */
    public void setUpgFilePath(String UpgFilePath) {
        myUpgFilePath = this.replace(UpgFilePath, "\"", "\002");
    }

    /**
     * Returns the full path of the upgrade file.
     * @return
     * String representation of the upgrade file path.
     */
    public String getUpgFilePath() {
        return myUpgFilePath;
    }

   /**
    * Sets the name of the user account used to log in to the upgrade-file server.
    * @param UpgLoginId
    * String representing the user name.
    */
    public void setUpgLoginId(String UpgLoginId) {
        myUpgLoginId = this.replace(UpgLoginId, "\"", "\002");
    }

   /**
    * Gets the name of the user account used to log in to the upgrade-file server.
    * @return
    * String representing the user name.
    */
    public String getUpgLoginId() {
       return myUpgLoginId;
    }

   /**
    * Sets the password used to log in to the upgrade-file server.
    * @param UpgPassword
    */
    public void setUpgPassword(String UpgPassword) {
        myUpgPassword = this.replace(UpgPassword, "\"", "\002");
    }

   /**
    * Returns the password used to log in to the upgrade-file server.
    * @return the password
    */
    public String getUpgPassword() {
        return myUpgPassword;
    }

   /**
    * returns a reference to the password server instance, or null if it cannot be reached.
    * This is used to hide/unhide passwords.
    */
    private MxSshClientIfc getSshClientIfc() {
        MxSshClientIfc passwordServer = null;
        try {
            passwordServer = (MxSshClientIfc) MxRMIUtil.getIfc("MX_SshClient", null, 20);
        } catch (NotBoundException e) {
        } catch (RemoteException e) {
        }
        return passwordServer;
    }

   /**
    * Packages the parameter values into an XE fragment.
    * @return a string that represents this object as part of an XE fragment.
    */
    public String writeXeXmlDataString() {
        setArgumentValues(new ArrayList(1));

        StringBuffer sb = new StringBuffer(250);
        sb.append(XeXmlHelper.classHeader(getClass().getName(), "1.0"));

        // need a password service for encoding the user password.
        MxSshClientIfc mxpw = getSshClientIfc();

        for (int i = 1; i <= NUM_ARGS; ++i) {
          switch (i) {
            case SOURCE_ARG:
              addArgumentValue(myUpgSource);
              sb.append(XeXmlHelper.simpleStringProperty("upgSource", myUpgSource));
              break;
            case FILEPATH_ARG:
              addArgumentValue(myUpgFilePath);
              sb.append(XeXmlHelper.simpleStringProperty("upgFilePath", myUpgFilePath));
              break;
            case LOGINID_ARG:
              addArgumentValue(myUpgLoginId);
              sb.append(XeXmlHelper.simpleStringProperty("upgLoginId", myUpgLoginId));
              break;
            case PASSWORD_ARG:
                String encodedPswd = "";
                try {
                  encodedPswd = mxpw.encodePW(myUpgPassword);
                } catch (RemoteException e) {
                  }
                addArgumentValue(encodedPswd);
                sb.append(XeXmlHelper.simpleStringProperty("myUpgPassword", encodedPswd));
                break;
            }
         }
        sb.append(XeXmlHelper.classTrailer());
        return sb.toString();
    }

   /**
    * Restores the state of this object from an XE fragment.
    *
    * @param parent the DOM node which is the parent of the information used to
    * restore this object.
    */
    public void readXeXmlData(Node parent) throws XeXmlException {
        setArgumentValues(new ArrayList(1));
        String classVersion  = XeXmlHelper.getAttribute("classVersion", parent);

        // only support one version so far...

        for (int i = 1; i <= NUM_ARGS; ++i) {
          switch (i) {
            case SOURCE_ARG:
              myUpgSource = XeXmlHelper.getSimplePropertyByName("upgSource", parent);
              addArgumentValue(myUpgSource);
              break;
            case FILEPATH_ARG:
              myUpgFilePath = XeXmlHelper.getSimplePropertyByName("upgFilePath", parent);
              addArgumentValue(myUpgFilePath);
              break;
            case LOGINID_ARG:
              myUpgLoginId = XeXmlHelper.getSimplePropertyByName("upgLoginId", parent);
              addArgumentValue(myUpgLoginId);
              break;
            case PASSWORD_ARG:
              myUpgPassword = XeXmlHelper.getSimplePropertyByName("upgPassword", parent);
              addArgumentValue(myUpgPassword);
              break;
            }
         }

    }

    public Object clone() {
        MxMpUpgradeSettingsCommandToolParameters copy = new MxMpUpgradeSettingsCommandToolParameters();

        // fill the argument values first if they are not set up yet
        if ((getArgumentValues() == null) || (getArgumentValues().size() == 0)) {
            writeXeXmlDataString();
        }

        if (getArgumentValues() != null) {
            ArrayList listCpy =  new ArrayList(getArgumentValues());
            copy.setArgumentValues(listCpy);
        }

        copy.setUpgSource(myUpgSource);
        copy.setUpgFilePath(myUpgFilePath);
        copy.setUpgLoginId(myUpgLoginId);
        copy.setUpgPassword(myUpgPassword);
        return copy;
    }

}
