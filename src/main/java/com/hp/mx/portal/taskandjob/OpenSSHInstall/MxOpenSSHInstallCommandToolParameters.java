/*
 * Holds the arguments for the OpenSSH install tool and converts them between fields, the inherited
 * argument list and an XE XML fragment. writeXeXmlDataString fills the list in the order drive,
 * location, component, username, encoded password and optional domain. It writes every field
 * except the password into the XML, and stores the username and password in the node-access
 * credential store, keyed by the unique id and the "InstallOpenSSH" protocol. readXeXmlData
 * reverses this, and when the XML password is empty it takes the username and password from that
 * store. The static maintenance directory, derived once from MX_BASE_DIR, supplies the drive and
 * the install path.
 */
package com.hp.mx.portal.taskandjob.OpenSSHInstall;

import com.hp.mx.core.taskmanager.CommandToolParameters;
import com.hp.mx.core.utilities.xmlserialize.XeXmlException;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;
import com.hp.mx.dtf.sshClient.MxSshClientIfc;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.nodesecurity.MxCredential;
import com.hp.mx.nodesecurity.MxNodeAccessController;
import com.hp.mx.nodesecurity.MxNodeAccessControllerFactory;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.rmi.MxRMIUtil;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.ArrayList;

import org.w3c.dom.Node;

public class MxOpenSSHInstallCommandToolParameters extends CommandToolParameters {

    /**
     * Positions 1 to 6 drive the switch in both loops; NUM_ARGS equals the highest, so each case
     * runs once and in this order.
     */
    private static final int NUM_ARGS       = 6;

    private static final int DRIVE_ARG     = 1;
    private static final int LOCATION_ARG   = 2;
    private static final int COMP_ARG       = 3;
    private static final int USERNAME_ARG   = 4;
    private static final int PASSWORD_ARG   = 5;
    private static final int DOMAIN_ARG     = 6;

    private String myUniqueId   = "";
    private String myLocation   = "";
    private String myUsername   = "";
    private String myPassword   = "";
    private String myDomain     = "";
    /**
     * Default component name, replaced by setSmartComponentName or by the "component" XML value on
     * read.
     */
    private String mySmartComponent = "CP004878.EXE";

    public static String myBaseDir = null;
    public static String myMaintDir = null;
    public static final String myDirName = "openssh";

    static {
        // the maintenance directory lives under MX_BASE_DIR
        myBaseDir = MxPathProperty.getExpandedPath("MX_BASE_DIR").toString();

        // Appends a backslash and "openssh" to the base directory. For example, if MX_BASE_DIR
        // expands to C:\mx, this gives C:\mx\openssh, whose first two characters, "C:", become the
        // drive argument.
        myMaintDir = new StringBuffer().append(
                               myBaseDir.substring(0, myBaseDir.length()))
                                      .append("\\").append(myDirName).toString();
    }

    /**
     * Default constructor.
     */
    public MxOpenSSHInstallCommandToolParameters() {
    }

    /**
     * For example, "node7" is stored unchanged, while "a\b" or ".." becomes the current
     * System.currentTimeMillis value as a decimal string. Null passes the check and is stored as
     * null.
     */
    public void setUniqueId(String uniqueId) {
        // the unique id names a single folder under the maint dir; anything
        // that is not a plain folder name gets a time-based id instead
        if (!isPlainDirName(uniqueId)) {
            uniqueId = new Long(System.currentTimeMillis()).toString();
        }
        myUniqueId = uniqueId;
    }

    /**
     * Null and the empty string both count as plain, since neither contains a separator nor equals
     * "." or "..".
     */
    private static boolean isPlainDirName(String name) {
        return name == null
            || (name.indexOf('\\') == -1 && name.indexOf('/') == -1
                && !name.equals(".") && !name.equals(".."));
    }

    public String getUniqueId() {
        return myUniqueId;
    }

    public void setLocation(String location) {
        myLocation = location;
    }

    public String getLocation() {
        return myLocation;
    }

    public void setUsername(String username) {
        myUsername = username;
    }

    public String getUsername() {
        return myUsername;
    }

    public void setPassword(String password) {
        myPassword = password;
    }

    public String getPassword() {
        return myPassword;
    }

    public void setDomain(String domain) {
        myDomain = domain;
    }

    public String getDomain() {
        return myDomain;
    }

    public void setSmartComponentName(String smartComponentName) {
        mySmartComponent = smartComponentName;
    }

    public String getSmartComponentName() {
        return mySmartComponent;
    }

    public String writeXeXmlDataString() {
        // If encodePW throws RemoteException, the password argument is left out and the domain
        // moves up into the fifth position.
        MxSshClientIfc   mxpw = getSshClientIfc();
        setArgumentValues(new ArrayList(1));

        StringBuffer sb = new StringBuffer(250);
        sb.append(XeXmlHelper.classHeader(getClass().getName(), "1.0"));

        for (int i = 1; i <= MxOpenSSHInstallCommandToolParameters.NUM_ARGS; ++i) {
            switch (i) {
                case MxOpenSSHInstallCommandToolParameters.DRIVE_ARG:
                    // The first two characters of the maintenance directory, such as "C:" from
                    // C:\mx\openssh.
                    addArgumentValue(MxOpenSSHInstallCommandToolParameters.myMaintDir.substring(0, 2));
                    sb.append(XeXmlHelper.simpleStringProperty("driveLetter", MxOpenSSHInstallCommandToolParameters.myMaintDir.substring(0, 2)));
                    break;
                case MxOpenSSHInstallCommandToolParameters.LOCATION_ARG:
                    // The install folder is the maintenance directory, a backslash and the unique
                    // id, such as C:\mx\openssh\node7. The "path" property holds the same string,
                    // and getUniqueIDFromPath takes the id back from its last segment.
                    addArgumentValue(new StringBuffer().append(MxOpenSSHInstallCommandToolParameters.myMaintDir).append("\\").append(myUniqueId).toString());
                    sb.append(
                        XeXmlHelper.simpleStringProperty(
                            "path",
                            new StringBuffer().append(
                                MxOpenSSHInstallCommandToolParameters.myMaintDir)
                                .append("\\").append(myUniqueId).toString()
                        )
                    );
                    break;
                case MxOpenSSHInstallCommandToolParameters.COMP_ARG:
                    addArgumentValue(mySmartComponent);
                    sb.append(XeXmlHelper.simpleStringProperty("component", mySmartComponent));
                    break;
                case MxOpenSSHInstallCommandToolParameters.USERNAME_ARG:
                    addArgumentValue(myUsername);
                    sb.append(XeXmlHelper.simpleStringProperty("username", myUsername));
                    break;
                case MxOpenSSHInstallCommandToolParameters.PASSWORD_ARG:
                    try {
                        // The argument gets the password encoded by the remote service, while the
                        // XML gets an empty password. readXeXmlData takes that empty value as the
                        // signal to read the credential store.
                        addArgumentValue(mxpw.encodePW(myPassword));
                    } catch (RemoteException e) {
                    }
                    // the password itself is kept in the credential store, not in the XML
                    sb.append(XeXmlHelper.simpleStringProperty("password", ""));
                    break;
                case MxOpenSSHInstallCommandToolParameters.DOMAIN_ARG:
                    if (!myDomain.equals("")) {    // an empty domain is not passed as an argument
                        addArgumentValue(myDomain);
                    }
                    // The domain is written even when empty, so on read it comes back as "" and
                    // the domain argument is skipped again.
                    sb.append(XeXmlHelper.simpleStringProperty("domain", myDomain));
                    break;
            }
        }

        // Runs after the loop and uses myUniqueId as the target node, the same key that
        // readXeXmlData passes to getNodeCredential. A failure is only printed, and the XML is
        // still returned.
        try {
            MxNodeAccessControllerFactory factory = new MxNodeAccessControllerFactory();
            MxNodeAccessController nac = factory.getNodeAccessController();
            MxCredential cred = new MxCredential();
            cred.setTargetNode(myUniqueId);
            cred.setProtocol("InstallOpenSSH");
            cred.setUsername(myUsername);
            cred.setPassword(myPassword);
            nac.setNodeCredential(cred);
        } catch (MxException e) {
            System.out.println("in MxOpenSSHInstallCommandToolParameters.writeXeXmlDataString - error creating credential: " + e);
            e.printStackTrace();
        }

        sb.append(XeXmlHelper.classTrailer());
        return sb.toString();
    }

    // given what should be a simple path to a node's unique id, return
    // the id as a string. If the path is null or names the base maint dir,
    // return a time-based id instead
    private String getUniqueIDFromPath(String path) {
        // Computed up front so that it serves both the null case and the case where the path names
        // the base directory.
        String id = new Long(System.currentTimeMillis()).toString();
        if (path == null) {
            return id;
        }

        // For example, with C:\mx\openssh\node7, start moves back from the length to just past the
        // last backslash, and the substring is "node7". For C:\mx\openssh the last segment
        // contains "openssh", so the time-based id is used instead.
        int stop  = path.length();
        int start = stop;
        // walk back to the last "\\"; the path is expected to contain one
        while ( path.charAt(start-1) != '\\' ) {
            --start;
        }
        String uniqueID = path.substring(start);

        // in the case where we might have transported just the base maint dir,
        // return the current id
        if (uniqueID.indexOf(myDirName) != -1) {
            uniqueID = id;
        }

        return uniqueID;
    }

    /**
     * Looks up "MX_SshClient" over RMI with 5 as the last argument and returns null on
     * NotBoundException or RemoteException. Being protected, it lets MxOpenSSHInstall probe the
     * service in this package.
     */
    protected MxSshClientIfc getSshClientIfc() {
        MxSshClientIfc   passwordServer = null;
        try {
            passwordServer = (MxSshClientIfc) MxRMIUtil.getIfc("MX_SshClient",
                    null, 5);
       } catch (NotBoundException e) {
       } catch (RemoteException e) {
       }
       return passwordServer;
    }

    public void readXeXmlData(Node parent) throws XeXmlException {
        setArgumentValues(new ArrayList(1));
        String classVersion  = XeXmlHelper.getAttribute("classVersion", parent);

        String drive;

        // Set in the username case, which runs before the password and domain cases, so those
        // cases and the credential lookup after the loop all see its final value.
        boolean getFromMxCred = false;
        String  pw;
        String  un;
        MxSshClientIfc   mxpw = getSshClientIfc();

        for (int i=1; i <= NUM_ARGS; ++i) {
            switch (i) {
                case DRIVE_ARG:
                    drive = XeXmlHelper.getSimplePropertyByName("driveLetter", parent);
                    addArgumentValue(drive);
                    break;
                case LOCATION_ARG:
                    myLocation = XeXmlHelper.getSimplePropertyByName("path", parent);
                    myUniqueId = getUniqueIDFromPath(myLocation);
                    addArgumentValue(myLocation);
                    break;
                case COMP_ARG:
                    mySmartComponent = XeXmlHelper.getSimplePropertyByName("component", parent);
                    addArgumentValue(mySmartComponent);
                    break;
                case USERNAME_ARG:
                    // the "password" value decides whether username and password
                    // come from the credential store
                    pw = XeXmlHelper.getSimplePropertyByName("password", parent);
                    if (pw.equals("")) {  // if pw is empty, we obtain password and username FROM the credential server
                        getFromMxCred = true;
                    } else {
                        un = XeXmlHelper.getSimplePropertyByName("username", parent);
                        myUsername = un;
                        addArgumentValue(myUsername);
                    }
                    break;
                case PASSWORD_ARG:
                    if (!getFromMxCred) {
                        // This branch is reached only for a fragment whose password is non-empty;
                        // the value from the XML is encoded again before it is added.
                        pw = XeXmlHelper.getSimplePropertyByName("password", parent);
                        myPassword = pw;
                        try {
                            addArgumentValue(mxpw.encodePW(myPassword));
                        } catch (RemoteException e) {
                        }
                    }
                    break;
                case DOMAIN_ARG:
                    myDomain = XeXmlHelper.getSimplePropertyByName("domain", parent);
                    if (!getFromMxCred && !myDomain.equals("")) {
                        addArgumentValue(myDomain);
                    }
                    break;
            }
        }
        // Appends username, encoded password and domain after the first three arguments, giving
        // the same order that writeXeXmlDataString builds.
        if (getFromMxCred) {
            try {
                MxNodeAccessControllerFactory factory = new MxNodeAccessControllerFactory();
                MxNodeAccessController nac = factory.getNodeAccessController();
                MxCredential cred = nac.getNodeCredential(myUniqueId, "InstallOpenSSH");
                // With no stored credential, two single-space arguments keep the domain in the
                // sixth position.
                if (cred != null) {
                    myUsername = cred.getUsername();
                    myPassword = cred.getPassword();
                    addArgumentValue(myUsername);
                    try {
                        addArgumentValue(mxpw.encodePW(myPassword));
                    } catch (RemoteException e) {
                    }
                } else {
                    // placeholder arguments for the missing username and password
                    addArgumentValue(" ");
                    addArgumentValue(" ");
                }
                if (!myDomain.equals("")) {
                    addArgumentValue(myDomain);
                }
            } catch (MxException e) {
                System.out.println("failed to retrieve credentials: " + e);
            e.printStackTrace();
            }
        }
    }

    /**
     * If the argument list is empty, writeXeXmlDataString fills it first. That also makes an RMI
     * lookup and writes the credential store. The list is copied into a new ArrayList, so later
     * changes to one object's list do not reach the other.
     */
    public Object clone() {
        MxOpenSSHInstallCommandToolParameters copy = new MxOpenSSHInstallCommandToolParameters();

        if ((getArgumentValues() == null) || (getArgumentValues().size() == 0)) {
            writeXeXmlDataString();
        }

        if (getArgumentValues() != null) {
            ArrayList listCpy =  new ArrayList(getArgumentValues());
            copy.setArgumentValues(listCpy);
        }

        copy.setUsername(myUsername);
        copy.setPassword(myPassword);
        copy.setDomain(myDomain);
        copy.setLocation(myLocation);
        // setLocation on this class sets only the location, so the id is copied separately.
        // setUniqueId checks it again, and a stored id passes unchanged unless it contains a
        // separator.
        copy.setUniqueId(myUniqueId);
        copy.setSmartComponentName(mySmartComponent);

        return copy;
    }

}
