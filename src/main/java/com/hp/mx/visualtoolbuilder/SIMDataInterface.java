/*
 * Turns what the user entered in a ToolPanel into an MxTool ready for XML binding.
 * createToolObject picks the tool class from the panel's type string. Every kind gets its common
 * fields, filters and menu path from setBasicToolInformation. SSA and MSA command tools also get
 * the command line, log flag, command type and parameters, and SSA tools finally get file copy
 * pairs. The panel passes structured data as Vectors of Vectors read by position, and validation
 * exceptions from the Mx setters go straight up to the caller.
 */
package com.hp.mx.visualtoolbuilder;

import com.hp.mx.core.group.MxInvalidGroupNameException;
import com.hp.mx.core.toolmanager.MxCommandTool;
import com.hp.mx.core.toolmanager.MxDuplicateFilePairException;
import com.hp.mx.core.toolmanager.MxInvalidFileCopyPairException;
import com.hp.mx.core.toolmanager.MxInvalidToolNameException;
import com.hp.mx.core.toolmanager.MxMSACommandTool;
import com.hp.mx.core.toolmanager.MxParameter;
import com.hp.mx.core.toolmanager.MxSSACommandTool;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxWebLaunchTool;
import com.hp.mx.core.toolmanager.filter.MxFilterOperator_t;
import com.hp.mx.core.toolmanager.filter.MxFilterType_t;
import com.hp.mx.core.toolmanager.filter.MxInvalidFilterException;
import com.hp.mx.core.toolmanager.filter.MxNameValueOperator;
import com.hp.mx.core.toolmanager.filter.MxToolFilter;

import java.awt.HeadlessException;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.JOptionPane;

public class SIMDataInterface {

    public static final int MAX_NUM_PARAMS = 9;

    /**
     * Taken from MxSSACommandTool, so this value always equals the one defined there.
     */
    public static final int MAX_NUM_FILES = MxSSACommandTool.MAX_NUM_FILES;

    public static final String DEFAULT_TOOL_GROUP = "Local Tools";

    public static final int MAX_DESCRIPTION_LENGTH = 1024;

    public static final char INITIAL_TOKEN = '%';

    public static final String PST_IP_ADDRESS = "a";

    public static final String PST_TYPE = "b";

    public static final String PST_SUBTYPE = "c";

    public static final String PST_EXEC_USER = "e";

    public static final String PST_TARGET_NAME = "f";

    public static final String PST_TARGET_GUID = "g";

    public static final String PST_TARGET_INDEX = "i";

    public static final String PST_HOSTNAME = "n";

    public static final String PST_CURR_USER = "u";

    public static final String PST_CMS_HOSTNAME = "s";

    public static final String PST_TASK_ID = "t";

    public static final String PST_USE_RAW_TARGETS = "x";

    public static final String PST_NEXT_TARGET = "z";

    public static final String PST_PERCENT = "%";

    public static final String PST_TOOL_NAME = "0";

    public static final String SSA_TOOL_TYPE = "SSA";

    public static final String MSA_TOOL_TYPE = "MSA";

    public static final String WEB_TOOL_TYPE = "WEB";

    /**
     * The run-as user written into any tool whose panel does not name an execute-as user.
     */
    private static final String THE_BIG_CHEESE = "root";

    /**
     * Attribute names that createFilters routes into the OS include filter; matching is exact and
     * case-sensitive.
     */
    private static final HashSet OSFilterTypes = new HashSet();
    static {
	OSFilterTypes.add("OSName");
	OSFilterTypes.add("OSVendor");
	OSFilterTypes.add("OSRevision");
    }

    /**
     * Attribute names that createFilters routes into the hardware include filter.
     */
    private static final HashSet HardwareFilterTypes = new HashSet();
    static {
	HardwareFilterTypes.add("DeviceType");
	HardwareFilterTypes.add("DeviceSubType");
	HardwareFilterTypes.add("Model");
	HardwareFilterTypes.add("ProcessorFamily");
    }

    /**
     * Returns a fresh array on every call, so a caller may change it without affecting later
     * callers.
     */
    public static String[] getCommandToolTypes() {
	String[] commandToolTypes = new String[4];
	commandToolTypes[0] = "stdout";
	commandToolTypes[1] = "launch";
	commandToolTypes[2] = "restart";
	commandToolTypes[3] = "x-window";
	return commandToolTypes;
    }

    /**
     * The order is SSA, MSA, WEB; these are the same strings that createToolObject compares
     * against.
     */
    public static String[] getToolTypes() {
	String[] toolTypes = new String[3];
	toolTypes[0] = SSA_TOOL_TYPE;
	toolTypes[1] = MSA_TOOL_TYPE;
	toolTypes[2] = WEB_TOOL_TYPE;
	return toolTypes;
    }

    public static MxTool createToolObject(ToolPanel toolPanel)
	    throws MxInvalidToolNameException, MxInvalidGroupNameException,
	    MxInvalidFileCopyPairException, MxDuplicateFilePairException,
	    MxInvalidFilterException
    {
	String toolType = toolPanel.getToolType();
	MxTool theTool = new MxTool();
	MxSSACommandTool theSSATool = new MxSSACommandTool();
	MxMSACommandTool theMSATool = new MxMSACommandTool();
	MxWebLaunchTool theWebTool = new MxWebLaunchTool();
	// compareTo returning 0 means an exact, case-sensitive match; a type string that matches none
	// of the three returns the bare MxTool created above, with no fields set.
	if (SSA_TOOL_TYPE.compareTo(toolType) == 0) {
	    theSSATool = createSSATool(toolPanel); // throws
	    // MxInvalidFileCopyPairException
	    // and MxDuplicateFilePairException
	    theTool = theSSATool;
	} else if (MSA_TOOL_TYPE.compareTo(toolType) == 0) {
	    theMSATool = createMSATool(toolPanel);
	    theTool = theMSATool;
	} else if (WEB_TOOL_TYPE.compareTo(toolType) == 0) {
	    theWebTool = createWebTool(toolPanel);
	    theTool = theWebTool;
	}
	return theTool;
    }

    private static MxSSACommandTool createSSATool(ToolPanel toolPanel)
	    throws MxInvalidFileCopyPairException,
	    MxDuplicateFilePairException, MxInvalidToolNameException,
	    MxInvalidGroupNameException, MxInvalidFilterException
    {
	MxSSACommandTool theTool = new MxSSACommandTool();
	// Basic fields go first, then command data, then file pairs; an exception at any step abandons
	// the partly filled tool.
	setBasicToolInformation(toolPanel, theTool); // throws
	// MxInvalidToolNameException
	// , MxInvalidGroupNameException
	setCommandToolInformation(toolPanel, theTool);
	setSSAToolInformation(toolPanel, theTool); // throws
	// MxInvalidFileCopyPairException
	// and MxDuplicateFilePairException
	return theTool;
    }

    /**
     * Same steps as the SSA path, without file copy pairs.
     */
    private static MxMSACommandTool createMSATool(ToolPanel toolPanel)
	    throws MxInvalidToolNameException, MxInvalidGroupNameException,
	    MxInvalidFilterException
    {
	MxMSACommandTool theTool = new MxMSACommandTool();
	setBasicToolInformation(toolPanel, theTool); // throws
	// MxInvalidToolNameException
	// , MxInvalidGroupNameException
	setCommandToolInformation(toolPanel, theTool);
	return theTool;
    }

    /**
     * A web tool gets the basic fields, and the panel's command-line text becomes its main URL; no
     * parameters or command type are set.
     */
    private static MxWebLaunchTool createWebTool(ToolPanel toolPanel)
	    throws MxInvalidToolNameException, MxInvalidGroupNameException,
	    MxInvalidFilterException
    {
	MxWebLaunchTool theTool = new MxWebLaunchTool();
	setBasicToolInformation(toolPanel, theTool); // throws
	// MxInvalidToolNameException
	// , MxInvalidGroupNameException
	theTool.setMainURL(toolPanel.getCommandLine());
	return theTool;
    }

    private static void setBasicToolInformation(ToolPanel toolPanel,
	    MxTool theTool) throws MxInvalidGroupNameException,
	    MxInvalidToolNameException, MxInvalidFilterException
    {
	theTool.setName(toolPanel.getToolName());
	theTool.setToolGroup(toolPanel.getToolCategory());
	theTool.setDescription(toolPanel.getDescription());
	theTool.setComment(toolPanel.getComment());
	theTool.setMaxTargets(toolPanel.getMaxTargets());
	// When no execute-as user is given, the tool runs as THE_BIG_CHEESE.
	if (true == toolPanel.isExecuteUserSpecified()) {
	    theTool.setExecutedBy(toolPanel.getExecuteAsUser());
	} else {
	    theTool.setExecutedBy(THE_BIG_CHEESE);
	}
	// Filters are built before the menu path, so a filter exception aborts before that attribute
	// is added.
	createFilters(toolPanel, theTool);
	// Category "Backup" gives the menu-path "Tools|My Tools|Backup"; an empty category gives
	// "Tools|My Tools".
	if (toolPanel.getToolCategory().equals("")) {
	    // The tool is in the Default (local) Tools category.
	    theTool.addClientAttribute("menu-path", "Tools|My Tools");
	} else {
	    theTool.addClientAttribute("menu-path", "Tools|My Tools" + "|"
		    + toolPanel.getToolCategory());
	}
    }

    private static void setSSAToolInformation(ToolPanel toolPanel,
	    MxSSACommandTool theTool) throws MxInvalidFileCopyPairException,
	    MxDuplicateFilePairException {
	Vector fCpyFilePairs = toolPanel.getFileCopyPairs();
	for (int j = 0; j < fCpyFilePairs.size(); j++) {
	    // Each pair is a Vector of two Strings, and positions 0 and 1 go to addFile in that order;
	    // once one pair is rejected, the exception abandons the whole tool.
	    Vector aPair = (Vector) fCpyFilePairs.get(j);
	    // MxSSACommandTool will throw a checked exception if the data is
	    // not correct
	    theTool.addFile((String) aPair.get(0), (String) aPair.get(1));
	}
    }

    private static void setCommandToolInformation(ToolPanel toolPanel,
	    MxCommandTool theTool) {
	theTool.setCommandLine(toolPanel.getCommandLine());
	theTool.setSaveOutputToLog(toolPanel.getLogOutput());
	theTool.setCommandType(toolPanel.getCommandToolType());
	Vector toolParams = toolPanel.getToolParameters();
	for (int j = 0; j < toolParams.size(); j++) {
	    // Each parameter Vector holds an Integer index, a String prompt and a Boolean required
	    // flag. [2, "Port", TRUE] yields parameter 2 with prompt Port, marked required; other
	    // element types throw ClassCastException.
	    Vector aParam = (Vector) toolParams.get(j);
	    MxParameter mxParam = new MxParameter();
	    mxParam.setIndex(((Integer) aParam.get(0)).intValue());
	    mxParam.setPrompt((String) aParam.get(1));
	    mxParam.setRequired(((Boolean) aParam.get(2)).booleanValue());
	    theTool.addParameter(mxParam);
	}
    }

    private static void createFilters(ToolPanel toolPanel, MxTool theTool)
	    throws HeadlessException, MxInvalidFilterException {
	// Each triplet is [attribute name, operator label, value].
	Vector nodeFilterTriplets = toolPanel.getNodeFilterTriplets();
	// Create the MxToolFilters and add the operators to them
	MxFilterType_t fType = MxFilterType_t.getByLabel("os");
	MxFilterType_t hardwareFType = MxFilterType_t.getByLabel("hardware");
	MxToolFilter toolFilter = new MxToolFilter(fType);
	MxToolFilter hardwareToolFilter = new MxToolFilter(hardwareFType);
	// These flags record whether a filter received any operator, so an empty filter is never
	// attached.
	boolean hasOsFilter = false;
	boolean hasHardwareFilter = false;

	MxFilterOperator_t opType;
	MxNameValueOperator nameOp;
	for (int j = 0; j < nodeFilterTriplets.size(); j++) {
	    Vector aTriplet = (Vector) nodeFilterTriplets.get(j);
	    // Triplets [OSName, op, X] and [Model, op, Y] put one operator into each filter, and both
	    // filters are attached.
	    if (OSFilterTypes.contains(aTriplet.get(0))) {
		opType = MxFilterOperator_t
			.getByLabel((String) aTriplet.get(1));
		nameOp = new MxNameValueOperator((String) aTriplet.get(0),
			opType, (String) aTriplet.get(2));
		toolFilter.add(nameOp); // throws MxInvalidFilterException
		hasOsFilter = true;
	    } else if (HardwareFilterTypes.contains(aTriplet.get(0))) {
		opType = MxFilterOperator_t
			.getByLabel((String) aTriplet.get(1));
		nameOp = new MxNameValueOperator((String) aTriplet.get(0),
			opType, (String) aTriplet.get(2));
		hardwareToolFilter.add(nameOp); // throws MxInvalidFilterException
		hasHardwareFilter = true;
	    } else {
		// An unknown attribute name only shows a dialog; the triplet is dropped and the loop goes
		// on, so one dialog appears for each such triplet during the save.
		JOptionPane.showMessageDialog(null,
			"Sorry the Filter Type specified is not currently implemented!",
			"Unimplemented Feature", JOptionPane.ERROR_MESSAGE);
	    }
	}
	if (hasOsFilter) {
	    theTool.setIncludeOSFilter(toolFilter);
	}
	if (hasHardwareFilter) {
	    theTool.setIncludeHardwareFilter(hardwareToolFilter);
	}
    }
}
