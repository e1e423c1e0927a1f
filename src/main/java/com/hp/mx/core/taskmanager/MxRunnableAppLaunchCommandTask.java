package com.hp.mx.core.taskmanager;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserManager;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.toolmanager.MxAppLaunchTool;
import com.hp.mx.core.toolmanager.MxEnvironmentVariable;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.core.tools.discovery.DiscoverTheCMSLocalHost;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.CharArrayWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This class represents a launch application reaction and task with respect to the MxTaskRunnable framework.
 * This object encapsulates all of the information required to successfully execute a launch application
 * reaction. The getCommandLine method has been overwritten.
 * The non-destructive expand method does not have an overwritten definition.
 *
 */
public class MxRunnableAppLaunchCommandTask extends MxRunnableCommandTask {
  public static final String ENV_VAR_NOTICE_LABEL = "NOTICELABEL";
  public static final String ENV_VAR_NOTICE_STATE = "NOTICESTATE";
  public static final String ENV_VAR_NOTICE_PLAIN_TEXT = "NOTICEPLAINTEXT";
  public static final String ENV_VAR_NOTICE_RAW_DATA = "NOTICERAWDATA";
  public static final String ENV_VAR_NOTICE_SEVERITY = "NOTICESEVERITY";
  public static final String ENV_VAR_NOTICE_SEVERITY_STRING = "NOTICESEVERITYSTR";
  public static final String ENV_VAR_DEVICE_NAME = "DEVICENAME";
  public static final String ENV_VAR_IP_ADDRESS_COUNT = "DEVICEIPADDRESSCOUNT";
  public static final String ENV_VAR_IP_ADDRESS = "DEVICEIPADDRESS";
  public static final String ENV_VAR_IPX_ADDRESS_COUNT = "DEVICEIPXADDRESSCOUNT";
  public static final String ENV_VAR_IPX_ADDRESS = "DEVICEIPXADDRESS";
  public static final String ENV_VAR_MAC_ADDRESS_COUNT = "DEVICEMACADDRESSCOUNT";
  public static final String ENV_VAR_MAC_ADDRESS = "DEVICEMACADDRESS";
  public static final String ENV_VAR_PATH = "PATH";
  public static final String ENV_VAR_SYSTEM_ROOT = "SystemRoot";
  public static final String ENV_VAR_WIN_DIR = "Windir";
  public static final String ENV_VAR_COMPUTER_NAME = "COMPUTERNAME";
  public static final String NOTICE_RAW_DATA_DELIMITER = "|";
  private static final DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("TaskExecution", "This debug level is for the task execution ");
  static final long serialVersionUID = -6003864998878558271L;
  private Map myDeviceEnvVarMap;
  private MxNode myExecutionNode;

  public MxRunnableAppLaunchCommandTask(MxAppLaunchTool runTool) {
    super(runTool);
    final String METHOD_NAME = "MxRunnableAppLaunchCommandTask(MxAppLaunchTool)";
    myDebug.enter(METHOD_NAME);
    myDebug.exit(METHOD_NAME);
  }//end constructor

  public void setExecutionNode(MxNode node) {
    myExecutionNode = node;
  }
  
  public MxNode getExecutionNode() {
    return myExecutionNode;
  }

/**
 * This method performs the validation required to insure that the system is ready to process this object.
 *
 * @param isPreview - boolean
 *
 * @exception MxInvalidRunnableTaskException - thrown if there is an issue with the usage of the object
 * @exception MxInvalidToolException - thrown if there is an issue with the usage of the tool object
 *
 */
  public void validate(boolean isPreview) throws MxInvalidRunnableTaskException, MxInvalidToolException {
    final String METHOD_NAME = "validate()";
    myDebug.enter(METHOD_NAME);

    super.validate(isPreview);
    getMxTool();

    myDebug.exit(METHOD_NAME);
    return;
  }//end validate()

/**
 * This method overides the getCommandLine method in the parent method and supplies the appropriate information.
 *
 * @return Returns the unexpanded command line string.
 *
 * @exception MxInvalidRunnableTaskException - thrown if the tool has no command line.
 *
 */
  public String getCommandLine() throws MxInvalidRunnableTaskException {
    final String METHOD_NAME = "getCommandLine()";
    myDebug.enter(METHOD_NAME);

    MxAppLaunchTool tool = (MxAppLaunchTool)getMxTool();
    String command = tool.getCommandLine();

    if(command == null) {
      MxInvalidRunnableTaskException e = new MxInvalidRunnableTaskException(1);
      myDebug.exception(e);
      myDebug.exit(METHOD_NAME);
      throw e;
    }//end if

    StringBuffer commandBuffer = new StringBuffer(command);
    String parameters = tool.getAppParameters();
    if(parameters != null && parameters.length() > 0) {
      commandBuffer.append(" ");
      commandBuffer.append(tool.getAppParameters());
    }//end if

    String commandLine = commandBuffer.toString();
    StringBuffer logMsg = new StringBuffer("The command line is: ");
    logMsg.append(commandLine);
    myDebug.fine(logMsg.toString());

    myDebug.exit(METHOD_NAME);
    return commandLine;
  }//end getCommandLine()

/**
 * This method builds a map from device name to the environment variables for each alert in the alert list.
 * Each set of environment variables combines the tool's own variables with information about the alert's
 * device and the alert itself.
 *
 */
  public void buildEnvironmentalVariableMap() throws MxInvalidRunnableTaskException {
    final String METHOD_NAME = "buildEnvironmentalVariableMap()";
    myDebug.enter(METHOD_NAME);
    //************************Get Execution Host Information******************
    MxNode cmsDev = DiscoverTheCMSLocalHost.getTheXeDevice();
    StringBuffer logMsg = new StringBuffer();
    try {
      MxNodeController controller = MxNodeController.getDefaultController();
      this.myExecutionNode=controller.getNode(new MxObjectID(cmsDev.getGUID()));
    } catch (Exception e) {
      assert(false);
    }//end try


    //*************Get Alert Information**************************************
    Map deviceMap = new HashMap();

    try {
      AlertController alertController = AlertController.getDefaultController();
      MxNodeController.getDefaultController();
      List alertIDList = getAlertList();

      //loop through all the alerts
      int alertIDListSize = alertIDList.size();
      logMsg = new StringBuffer("The alert list size is: ");
      logMsg.append(alertIDListSize);
      myDebug.fine(logMsg.toString());

      for(int i = 0; i < alertIDListSize; i++) {
        Map envVarMap = new HashMap();
        //add the base envVars
        MxAppLaunchTool tool = (MxAppLaunchTool)getMxTool();
        List userVariableList = tool.getEnvVars();
        int userVariableListSize = userVariableList.size();
        for(int j = 0; j < userVariableListSize; j++) {
          MxEnvironmentVariable userVariable = (MxEnvironmentVariable) userVariableList.get(j);
          String name = userVariable.getName();
          String value = userVariable.getValue();
          envVarMap.put(name, value);
        }//end for - "j" - the environmental variable
        Integer alertID = (Integer)alertIDList.get(i);

        //************begin device information********************************
        //add in device Information
        AlertObject alert = alertController.getAlert(alertID);
        MxNode device = alert.getDevice();
        String deviceName = device.getDeviceName();
        envVarMap.put(ENV_VAR_DEVICE_NAME, deviceName);

        Iterator iter = device.getIPAddressList().iterator();
        if (iter.hasNext()) {
          envVarMap.put(ENV_VAR_IP_ADDRESS_COUNT, Integer.toString(device.getIPAddressList().size()));
          int j = 0;
          StringBuffer variableBuffer = null;
          String variableName = null;
          while (iter.hasNext()) {
            String curIp = (String)iter.next();
            variableBuffer = new StringBuffer(ENV_VAR_IP_ADDRESS);
            variableBuffer.append(Integer.toBinaryString(j));
            variableName = variableBuffer.toString();
            envVarMap.put(variableName, curIp);
            j++;
          }//end while - inner looop - device IP list
        } else {
              envVarMap.put(ENV_VAR_IP_ADDRESS_COUNT, "0");
        }//end if - device IP list check

        List macAddressList = MxNodeController.getDefaultControllerNoEx().getMACAddresses(device);
        envVarMap.put(ENV_VAR_MAC_ADDRESS_COUNT,Integer.toString(macAddressList.size()));
        iter = macAddressList.iterator();
        int j = 0;
        StringBuffer variableBuffer = null;
        String variableName = null;
        while(iter.hasNext()) {
          variableBuffer = new StringBuffer(ENV_VAR_MAC_ADDRESS);
          variableBuffer.append(Integer.toBinaryString(j));
          variableName = variableBuffer.toString();
          envVarMap.put(variableName, iter.next());
          j++;
        }//end while - inner loop - MAC address
        //************end device information*********************************

        //************begin alert information*************************************
        AlertTypeObject alertType = alert.getAlertTypeObj();

        //add in notice shortdescription
        envVarMap.put(ENV_VAR_NOTICE_LABEL, alertType.getShortDescription());

        //add in notice state
        int alertState = alert.getState();
        envVarMap.put(ENV_VAR_NOTICE_STATE,Integer.toString(alertState));

        //need to determine a real user name later for i18n purposes.
        //add in notice de-localized text
        MxUserName adminUserName = new MxUserName("mxadmin");
        MxUser adminUser = (MxUser)MxUserManager.getDefaultManager().readObject(adminUserName);
        CharArrayWriter writer = new CharArrayWriter();
        alertType.getHandlerClass().getEmailText(alert, writer, Locale.getDefault().getLanguage(), adminUser);
        String plainText = writer.toString();
        envVarMap.put(ENV_VAR_NOTICE_PLAIN_TEXT, plainText);

        //add in notice severity
        AlertSeverity alertSeverity = alert.getSeverity();
        envVarMap.put(ENV_VAR_NOTICE_SEVERITY,Integer.toString(alertSeverity.getNoticeSeverity()));

        //add in notice severity string
        envVarMap.put(ENV_VAR_NOTICE_SEVERITY_STRING, alertSeverity.getNoticeSeverityStr());

        //add the set of environmentalVariables into the map
        deviceMap.put(deviceName, envVarMap);
        //************end alert information***************************************
      }//end for - each alert
    } catch (Exception e) {
      myDebug.exception(e);
      MxInvalidRunnableTaskException ex = new MxInvalidRunnableTaskException(13, e);
      throw ex;
    } finally {
      myDebug.exit(METHOD_NAME);
    }//end try-catch-finally

    myDeviceEnvVarMap = deviceMap;
    logMsg = new StringBuffer("The environmental variable map size is: ");
    logMsg.append(myDeviceEnvVarMap.size());
    myDebug.fine(logMsg.toString());
  }//end buildEnvironmentalVariableMap()

/**
 * Returns the map built by buildEnvironmentalVariableMap().
 *
 * @return Returns the map of device names to their environment variable maps.
 *
 */
  public Map getDeviceEnvironmentalVariableMap() {
    return myDeviceEnvVarMap;
  }//end getDeviceEnvironmentalVariableMap

}//end class MxRunnableAppLaunchCommandTask
