package com.hp.mx.core.toolmanager;

import com.hp.mx.core.group.MxInvalidGroupNameException;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.toolboxmanager.MxToolBoxName;
import com.hp.mx.core.toolmanager.filter.MxFilterType_t;
import com.hp.mx.core.toolmanager.filter.MxInvalidFilterException;
import com.hp.mx.core.toolmanager.filter.MxNameValueOperator;
import com.hp.mx.core.toolmanager.filter.MxToolFilter;
import com.hp.mx.utilities.debug.MxTracer;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * <code>MxTool</code> represents a tool pertaining to the Matrix
 * framework.
 * 
 */
public class MxTool extends MxObject {

  private static final String TRACER_NAME = "MxTool";

  public static final String DEFAULT_TARGET_CMS = "CMS";

  public static final String DEFAULT_TARGET_ALL = "ALL";
  
  private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

  /**
   * Represents the maximum number of MxParameter allowed on an MxTool.
   */
  public static final int MAX_NUM_PARAMS = 9;

  /**
   * Represents the maximum length of the revision of an MxTool.
   */
  public static final int MAX_REVISION_LENGTH = 20;

  /**
   * List of attributes of this class that need to be persisted by the data gateways.
   */
  private static final String[]  PERSISTENT_ATTRIBUTES= new String[] {
          "Name", "OwnedByID", "Description", 
          "Comment", "ExecutedBy", "DisplayHandler", "ToolGroup", "Parameters",
          "Revision", "ToolBoxEnabled", "DefaultTarget",
          "ToolType", "MaxTargets", "Visible", "JobLogEnabled", "Schedulable", 
          "IncludeFilterArray", "ToolAssignedToolBoxes", "AcceptsTargets"};

  static final long serialVersionUID = 229474894758379008L;

  private static final String CATEGORY_NAME = "hpmxTool";
  
  public static final String DEFAULT_TOOL_GROUP = "Local Tools";

  private MxToolGroupName myCategory;

  private String myToolType;

  private String myDescription = "";

  private String myComment = "";

  private String myRevision = "";

  private boolean myToolBoxesEnabled = true;
  
  private boolean myVisible = true;
  
  private boolean mySchedulable = true;
  
  private boolean myJobLogEnabled = true;
  
  /**
   * No range check is applied here or in setMaxTargets. The value is stored as given.
   */
  private int myMaxTargets = 0;

  private Set myToolAssignedToolBoxes;
  
  private List myUnresolvedToolBoxList;

  private String myExecutedBy;

  private MxParameter[] myParameters;

  private String myDisplayHandler;
  
  private Set myParameterSet;

  private MxObjectID myOwnedByID;
  
  /**
   * Starts as an empty string rather than null. isEquivalent and toString call methods on it
   * without a null check.
   */
  private String myDefaultTarget = new String();
  
  private MxToolFilter myIncludeOSFilter;
  
  private MxToolFilter myIncludeHardwareFilter;
  
  private MxToolFilter myIncludeProtocolFilter;
  
  private boolean myAcceptsTargets = true;

  /**
   * Constructor for MxTool. 
   */
  public MxTool() {
    // Both name and owner start as null. With no owner, the tool starts toolbox enabled.
    this(null, null);
  }

  /**
   * Constructor for a private Tool with a user-scoped ownername.
   * 
   * @param toolName
   *          the tool's name
   * @param ownerID
   *          the owner object ID
   */
  public MxTool (MxToolName toolName, MxObjectID ownerID) {
    // Constants
    final String METHOD_NAME = "MxTool(MxToolName,MxGUID,MxUserName)";
    DEBUG.enter(METHOD_NAME);
    
    setName(toolName);
    // Set through category name.
    try {
      // The default group name is a fixed constant, so the caught exception is not expected here.
      myCategory = new MxToolGroupName(DEFAULT_TOOL_GROUP);
    } catch (MxInvalidGroupNameException e) {
      // Will not happen
    }
    setOwnedByID(ownerID);

    // This set backs every toolbox method and is iterated under its own lock in several places.
    myToolAssignedToolBoxes =  new HashSet(32);
    // A TreeSet keeps the parameters sorted, which gives getParameters() its order and validate()
    // its index check.
    myParameterSet = new TreeSet();
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Sets the MxToolName from this MxTool
   * 
   * @param toolName
   *          the tool name.
   */
  public void setName(MxToolName toolName) {
    // Constants
    final String METHOD_NAME = "setName(MxToolName)";
    DEBUG.enter(METHOD_NAME);

    super.setObjectName(toolName);
    DEBUG.exit(METHOD_NAME);    
  }

  /**
   * Sets the MxToolName from this MxTool
   * 
   * @param toolName
   *          the tool name.
   * 
   * @throws MxInvalidToolNameException
   *           if the given tool name violates a naming convention
   */
  public void setName(String toolName) throws MxInvalidToolNameException {
    // Constants
    final String METHOD_NAME = "setName(String)";
    DEBUG.enter(METHOD_NAME);
    // A null name fails here with NullPointerException before the name is checked.
    DEBUG.log("Tool name: "+toolName.toString());
    // Builds and checks the name before anything is stored. An invalid name leaves the current one
    // in place.
    MxToolName name = new MxToolName (toolName);
    setName(name);
    DEBUG.exit(METHOD_NAME);    
  }

  /**
   * Retrieves the MxToolName from this MxTool
   * 
   * @return the MxToolName object.
   */
  public MxToolName getName() {
    return (MxToolName)super.getObjectName();
  }
  
  /**
   * Set if the tool can be published on Toolboxes
   * <code>toolboxEnabledFlag</code>.
   * 
   * @param enabledFlag
   *          the flag that specifies if the tool can be published.
   */
  public void setToolBoxEnabled(boolean enabledFlag) { 
    // Constants
    final String METHOD_NAME = "setToolBoxEnabled(boolean)";

    DEBUG.enter(METHOD_NAME); 

    DEBUG.log("New toolbox enabled flag value: "+enabledFlag);
    myToolBoxesEnabled = enabledFlag;
    
    DEBUG.exit(METHOD_NAME);
  }
  
  /**
   * Retrieve the enabledFlag
   * 
   * @return the toolbox enabled flag.
   */
  public boolean getToolBoxEnabled() {
    return myToolBoxesEnabled;
  }

  /**
   * Set the description for this MxTool to
   * <code>description</code>. Descriptions longer than 1024
   * characters are truncated.
   * 
   * @param description
   *          the new description of this MxTool.
   */
  public void setDescription(String description) {
    // Constants
    final String METHOD_NAME = "setDescription(String)";

    DEBUG.enter(METHOD_NAME);

    // The assertion only runs with assertions enabled. Otherwise a null description fails with
    // NullPointerException at trim().
    assert null != description;
    // Trimming happens before the length check, so surrounding whitespace does not count toward
    // the limit.
    description = description.trim();
    DEBUG.log("New description: "+description);
    int descriptionLength = description.length();
    // Text longer than 1024 characters keeps only its first 1024. For example, a 1030-character
    // description loses its last 6 characters.
    if (1024 < descriptionLength) {
      myDescription = description.substring(0,
              1024);
    } else {
      myDescription = description;
    }

    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Retrieve the description of this MxTool.
   * 
   * @return the description.
   */
  public String getDescription() {
    return myDescription;
  }

  /**
   * Sets the comment for this MxTool to
   * <code>comment</code>.
   * 
   * @param comment
   *          the comment to set for this MxTool instance.
   */
  public void setComment(String comment) {
    // Constants
    final String METHOD_NAME = "setComment(String)";

    DEBUG.enter(METHOD_NAME);

    assert null != comment;
    comment = comment.trim();
    DEBUG.log("New comment: "+comment);
    myComment = comment;

    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Retrieve the comment of this MxTool.
   * 
   * @return the comment.
   */
  public String getComment() {
    return myComment;
  }

  /**
   * Set a new(user-defined) tool type for this MxTool to
   * <code>toolType</code>.
   * 
   * @param toolType
   *          the new tool type.
   */
  public void setToolType(String toolType) {
    // Constants
    final String METHOD_NAME = "setToolType(String)";

    DEBUG.enter(METHOD_NAME);

    assert null != toolType;
    toolType = toolType.trim();
    DEBUG.log("New Tool Type: "+toolType);
    myToolType = toolType;
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Retrieve the tool type.
   * 
   * @return the toolType.
   */
  public String getToolType() {
    return myToolType;
  }

  /**
   * Set a revision for this MxTool.
   * 
   * @param revision
   *          the revision string.
   */
  public void setRevision(String revision) {
    // Constants
    final String METHOD_NAME = "setRevision(String)";

    DEBUG.enter(METHOD_NAME);

    assert null != revision;
    revision = revision.trim();
    DEBUG.log("New revision: "+revision);
    myRevision = revision;
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Get the revision.
   * 
   * @return the revision of the tool. 
   */
  public String getRevision() {
    return myRevision;
  }

  /**
   * Sets the owner ID of the tool. A tool with an owner is not
   * toolbox enabled; a tool without one is.
   * 
   * @param ownerID
   *          the owner object ID, or null for a global tool
   */
  public void setOwnedByID(MxObjectID ownerID) {
    // Constants
    final String METHOD_NAME = "setOwnedByID(MxObjectID)";

    DEBUG.enter(METHOD_NAME);

    myOwnedByID = ownerID;
    // Assigning an owner always overwrites the toolbox-enabled flag. Owned tools become disabled
    // and global ones enabled. A call to setToolBoxEnabled must come after this one for its value
    // to stick.
    if (null != ownerID) {
      myToolBoxesEnabled = false;
    } else {
      myToolBoxesEnabled = true;
    }
    
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Sets the ownerName that will be stored in the tool. NULL indicates
   * that the tool is global.
   * 
   * @param ownerName
   *              the userName that will be assigned to the ownerName property
   */
  public void setOwnedByName(MxUserName ownerName) {
    // Constants
    final String METHOD_NAME = "setOwnedByName(MxUserName)";

    DEBUG.enter(METHOD_NAME);

    MxObjectID ownerID = null;
    if (null != ownerName) {
      ownerID = new MxObjectID(ownerName);
    }
    // Goes through setOwnedByID, so a null name clears the owner and re-enables toolboxes.
    setOwnedByID(ownerID);
    
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Retrieve the OwnerID.
   * 
   * @return the ownerID
   */
  public MxObjectID getOwnedByID() {
    return myOwnedByID;
  }

  /**
   * Retrieves the ownedBy user name. NULL indicates that the tool is global.
   * 
   * @return the username of the owner of this tool
   */
  public MxUserName getOwnedByName() {
    MxUserName userName = null;

    if (null != myOwnedByID) {
      userName = (MxUserName)myOwnedByID.getObjectName();
    }

    return userName;
  }

  /**
   * Set the name of the user under whose context the tool will be run.
   * 
   * @param userName
   *          the username of the user under whose context the tool will
   *          be run
   */
  public void setExecutedBy(String userName) {
    // Constants
    final String METHOD_NAME = "setExecutedBy(String)";

    DEBUG.enter(METHOD_NAME);

    DEBUG.log("New executed by user name: "+userName);
    myExecutedBy = userName;
    
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Retrieve the execution user name.
   * 
   * @return the executed by user name
   */
  public String getExecutedBy() {
    return myExecutedBy;
  }

  /**
   * Set's the display handler name. 
   * 
   * @param handlerName
   *          the name of the display handler to set.
   */
  public void setDisplayHandler(String handlerName) {
    
    // Constants
    final String METHOD_NAME = "setDisplayHandler(String)";

    DEBUG.enter(METHOD_NAME);
    
    myDisplayHandler = handlerName;
    
    DEBUG.exit(METHOD_NAME);
  }
  
  /**
   * Retrieve the display handler name.
   * @return returns the display handler.
   */
  public String getDisplayHandler() {
    return myDisplayHandler;
  }


  /**
   * Sets the number of targets this tool accepts
   *
   * @param number the number of targets this tool accepts
   */
  public void setMaxTargets(int number)
  {
    myMaxTargets = number;
  }

  /**
   * Gets the number of targets this tool accepts.
   *
   * @return the number of targets this tool accepts
   */
  public int getMaxTargets()
  {
    return myMaxTargets;
  }

  /**
   * Sets the whether or not this tool is visible
   *
   * @param visible whether or not this tool is visible
   */
  public void setVisible(boolean visible)
  {
    myVisible = visible;
  }

  /**
   * Gets the whether or not this tool is visible
   *
   * @return the whether or not this tool is visible
   */
  public boolean getVisible()
  {
    return myVisible;
  }
  
  /**
   * Sets whether or not this tool is schedulable.
   *
   * @param schedulable <code>true</code> if the tool is schedulable,
   *                    <code>false</code> if not
   */
  public void setSchedulable(boolean schedulable)
  {
    mySchedulable = schedulable;
  }

  /**
   * Gets whether or not this tool is schedulable.
   *
   * @return <code>true</code> the tool is schedulable,
   *         <code>false</code> if not
   */
  public boolean isSchedulable()
  {
    return mySchedulable;
  }
  
  /**
   * Sets whether or not this tool writes a job log
   *
   * @param jobLogEnabled <code>true</code> the tool writes a job log,
   *                      <code>false</code> if not
   */
  public void setJobLogEnabled(boolean jobLogEnabled)
  {
    myJobLogEnabled = jobLogEnabled;
  }

  /**
   * Gets whether or not this tool writes a job log
   *
   * @return <code>true</code> the tool writes a job log,
   *         <code>false</code> if not
   */
  public boolean isJobLogEnabled()
  {
    return myJobLogEnabled;
  }

  /**
   * Add's a toolbox to the list of toolboxes in which this tool will appear.
   * 
   * @param newToolBox
   *          the MxObjectID of the toolbox to add
   */
  public void addToolBox(MxObjectID newToolBox) {
    // Constants
    final String METHOD_NAME = "addToolBox(MxObjectID)";

    DEBUG.enter(METHOD_NAME);
    DEBUG.log("Add toolbox: "+newToolBox);
    myToolAssignedToolBoxes.add(newToolBox);
    
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Add's a toolbox to the list of unresolved ToolBox MxToolBoxName's in
   * which this tool will appear.
   * 
   * @param newToolBox
   *          the MxToolBoxName of the toolbox to add
   */
  public void addToolBox(MxToolBoxName newToolBox) {
    // Constants
    final String METHOD_NAME = "addToolBox(MxToolBoxName)";

    DEBUG.enter(METHOD_NAME);
    // The list is created on first use. Until then getUnresolvedToolBoxList returns null rather
    // than an empty list.
    if (null == myUnresolvedToolBoxList) {
      myUnresolvedToolBoxList = new ArrayList();
    }
    myUnresolvedToolBoxList.add(newToolBox);
    
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Retrieves a list of toolboxes that were not found when assigned.
   * 
   * @return List of MxToolBoxName objects
   */
  public List getUnresolvedToolBoxList()
  {
    return myUnresolvedToolBoxList;
  }

  /**
   * Sets the list of toolboxes that were not found when assigned.
   * @param unresolvedToolBoxList
   */
  public void setUnresolvedToolBoxList(List unresolvedToolBoxList)
  {
    myUnresolvedToolBoxList = unresolvedToolBoxList;
  }
  
  /**
   * Replaces the array of toolboxes this tool appears in with the list given.
   * 
   * @param newToolBoxes
   *          the new list of MxObjectIDs of toolboxes that this tool will
   *          appear in
   */
  public void replaceToolBoxes(MxObjectID[] newToolBoxes) {
    // Constants
    final String METHOD_NAME = "replaceToolBoxes(MxObjectID[])";

    DEBUG.enter(METHOD_NAME);

    // A null array leaves the current assignments untouched. An empty array clears them all.
    if (null != newToolBoxes) {
      // The set is cleared before the new IDs are added. Duplicates in the array collapse to one
      // entry, so [A, A, B] leaves two toolboxes.
      myToolAssignedToolBoxes.clear();
      List newToolBoxList = Arrays.asList(newToolBoxes);
      myToolAssignedToolBoxes.addAll(newToolBoxList);
      DEBUG.log("The number of toolboxes is: "+myToolAssignedToolBoxes.size());
    }
    
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Merges the array of toolboxes this tool will appear in with the list given.
   * 
   * @param newToolBoxes
   *          the new list of MxObjectIDs of toolboxes that this tool will
   *          appear in
   */
  public void mergeToolBoxes(MxObjectID[] newToolBoxes) {
    // Constants
    final String METHOD_NAME = "replaceToolBoxes(MxObjectID[])";

    DEBUG.enter(METHOD_NAME);

    // Unlike replaceToolBoxes, existing assignments are kept. IDs already present are not added
    // twice.
    if (null != newToolBoxes) {
      List newToolBoxList = Arrays.asList(newToolBoxes);
      myToolAssignedToolBoxes.addAll(newToolBoxList);
      DEBUG.log("The number of toolboxes is: "+myToolAssignedToolBoxes.size());
    }
    
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Adds the array of toolboxes this tool will appear in to the list.
   * 
   * @param newToolBoxes
   *          the list of MxObjectIDs of toolboxes to add this tool will
   *          appear in
   */
  public void addToolBoxes(MxObjectID[] newToolBoxes) {
    // Constants
    final String METHOD_NAME = "addToolBoxes(MxObjectID[])";

    DEBUG.enter(METHOD_NAME);

    if (null != newToolBoxes) {
      List newToolBoxList = Arrays.asList(newToolBoxes);
      myToolAssignedToolBoxes.addAll(newToolBoxList);
    }

    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Returns true if this tool is published on the given toolbox.
   * 
   * @param toolbox
   *          the MxObjectID of the toolbox to check
   * 
   * @return true if this tool is published on the given toolbox. otherwise,
   *         false
   */
  public boolean hasToolBox(MxObjectID toolbox) {
    // Constants
    final String METHOD_NAME = "hasToolBox(MxObjectID)";

    DEBUG.enter(METHOD_NAME);

    boolean ret = false;
    // When toolboxes are disabled this returns false, even for an ID that is stored in the set.
    if (myToolBoxesEnabled) {
      ret = myToolAssignedToolBoxes.contains(toolbox);
    }
    DEBUG.exit(METHOD_NAME);
    return ret;
  }

  /**
   * Remove the given toolbox from the list of toolboxes that the tool
   * appears in and the tool no longer be considered a member of the specified
   * toolbox. If this toolbox does not belong to this tool, 
   * then MxAbsentToolBoxException will be thrown.
   * 
   * @param toolbox
   *          the MxObjectID of the toolbox to remove
   * 
   * @throws MxAbsentToolBoxException
   *           if the given MxToolBoxID was not contained in the list of
   *           toolboxes that this tool is published to
   */
  public void removeToolBox(MxObjectID toolbox)
          throws MxAbsentToolBoxException
  {
    // Constants
    final String METHOD_NAME = "removeToolBox(MxObjectID)";

    DEBUG.enter(METHOD_NAME);
    
    // Set.remove reports whether anything was removed. That result is the only way to detect an ID
    // that was never assigned.
    boolean sucessful = myToolAssignedToolBoxes.remove(toolbox);

    if (!sucessful) 
    {
      MxAbsentToolBoxException e =
              new MxAbsentToolBoxException(toolbox.toString());

      DEBUG.log("ToolBox was not removed successfully. Throwing exception");

      DEBUG.exit(METHOD_NAME);
      throw e;
    }
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Retrieves an array of the toolboxID's that this tool is published to.
   * 
   * @return an array of the toobox MxObjectIDs.
   */
  public MxObjectID[] getToolBoxes() 
  {
    // Constants
    final String METHOD_NAME = "getToolBoxes()";

    DEBUG.enter(METHOD_NAME);

    MxObjectID[] toolboxList = null;
    // The copy is taken while holding the set's monitor. Other code that locks the same set cannot
    // change it halfway through the copy.
    synchronized (myToolAssignedToolBoxes) 
    {
      toolboxList =
         (MxObjectID[]) myToolAssignedToolBoxes.toArray(new MxObjectID[0]);
    }
    DEBUG.exit(METHOD_NAME);
    return toolboxList;
  }

  /**
   * Retrieves a list of the toolboxID's that this tool is enabled for.
   *
   * @return a list of toolbox MxObjectIDs.
   */
  public List getEnabledToolBoxes()
  {
    final String METHOD_NAME = "getEnabledToolBoxes()";
    DEBUG.enter(METHOD_NAME);

    List toolboxesList = new ArrayList();

    // With toolboxes disabled the result is an empty list, even if assignments are stored. The
    // returned list is a new one, so changing it does not touch this tool.
    if (myToolBoxesEnabled)
    {
      toolboxesList.addAll(myToolAssignedToolBoxes);
    }

    DEBUG.exit(METHOD_NAME);

    return toolboxesList;
  }

  /**
   * Retrieves and array of the toolbox ids and order index
   * attached to this tool.
   *
   */
  public MxAssignedToolBox[] getToolAssignedToolBoxes()
  {
    final String METHOD_NAME = "getAssignedToolBoxes()";
    DEBUG.enter(METHOD_NAME);
    MxAssignedToolBox[] toolboxesList = null;
    // The size and the fill happen under one lock, so the array length matches the number of
    // entries written. Order follows the HashSet's iteration order, not insertion order.
    synchronized (myToolAssignedToolBoxes)
    {
      int arraySize = myToolAssignedToolBoxes.size();
      toolboxesList =  new MxAssignedToolBox[arraySize];

      int i = 0;
      for (Iterator iter = myToolAssignedToolBoxes.iterator(); iter.hasNext();)
      {
        MxObjectID toolboxID = (MxObjectID) iter.next();
        DEBUG.log("Get Assigned ToolBox: " + i + " ID: " + toolboxID);

        MxAssignedToolBox assignedToolBox =
           new MxAssignedToolBox(toolboxID);

        toolboxesList[i] = assignedToolBox;

        i++;
      }
    }
    DEBUG.exit(METHOD_NAME);
    return toolboxesList;
  }

  /**
   * Sets an array of the toolbox ids and order index
   * attached to this tool.
   *
   */
  public void setToolAssignedToolBoxes(MxAssignedToolBox [] toolboxesList)
  {
    final String METHOD_NAME = "setToolAssignedToolBoxes(MxAssignedToolBox[])";
    DEBUG.enter(METHOD_NAME);


    // Only the IDs are taken from the entries. The result replaces every current assignment. A
    // null array throws NullPointerException on its length, before anything is changed.
    MxObjectID [] toolboxIDList = new MxObjectID[toolboxesList.length];
    DEBUG.log("Assigning this number of toolboxes: " + toolboxesList.length);
    for (int i = 0; i < toolboxesList.length; i++)
    {
      toolboxIDList[i] = toolboxesList[i].getToolBoxID();
    }

    this.replaceToolBoxes(toolboxIDList);


    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Set's the tool group that the tool belongs to
   * 
   * @param group
   *          the group to set
   * 
   * @throws MxInvalidGroupNameException
   *           if the given category name violates a naming convention
   */
  public void setToolGroup(String group)
          throws MxInvalidGroupNameException {
    // Constants
    final String METHOD_NAME = "setToolGroup(String)";

    DEBUG.enter(METHOD_NAME);

    assert null != group;
    DEBUG.log("New tool group is: "+group);
    // An empty group falls back to the default group. A whitespace-only group is not trimmed, so
    // it is passed on as it is.
    if(0 == group.length()) {
      DEBUG.log("New tool group is <empty>, setting to default");
      group = DEFAULT_TOOL_GROUP;
    }
    // Set through group name.
    myCategory = new MxToolGroupName(group);

    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Retrieve the group name name.
   * 
   * @return the group the tool belongs to
   */
  public String getToolGroup() {
    return myCategory.toString();
  }

  /**
   * Get the MxParameters.
   * 
   * @return an array of parameters.
   *   
   */
  public MxParameter[] getParameters() {
    // Constants
    final String METHOD_NAME = "getParameters()";

    DEBUG.enter(METHOD_NAME);
    if(null == myParameters) {
      synchronized(myParameterSet) {
        // The array is built once from the sorted parameter set and cached. Every method that
        // changes the set must reset myParameters to null, or callers keep getting the old array.
        myParameters = (MxParameter[])myParameterSet.toArray
          (new MxParameter[0]);
      }
    }
    DEBUG.exit(METHOD_NAME);
    return myParameters;
  }

  /**
   * Set the MxParameters.
   * 
   * @param parameterArray
   *          an array of parameters for this tool. It can be empty but 
   *          not <code>null</code> reference.
   */
  public void setParameters(MxParameter[] parameterArray) {
    // Constants
    final String METHOD_NAME = "setParameters(MxParameter)";

    DEBUG.enter(METHOD_NAME);

    assert null != parameterArray;
    synchronized(myParameterSet) {
      myParameterSet.clear();
      myParameterSet.addAll(Arrays.asList(parameterArray));
      // Dropping the cached array inside the lock makes the next getParameters() rebuild it from
      // the new contents.
      myParameters = null;
    }
    DEBUG.log("New parameter set contains - "+parameterArray.length+" elements.");
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Add a copy of a MxParameter object to this MxTool object, unless
   * an equal parameter is already present.
   * 
   * @param parameter
   *          the MxParameter object to add
   */
  public void addParameter(MxParameter parameter) {
    // Constants
    final String METHOD_NAME = "addParameter(MxParameter)";

    DEBUG.enter(METHOD_NAME);
    
    assert null != parameter;
    // The set is a TreeSet, so "already present" means the parameters' ordering finds them equal.
    // It does not depend on identity.
    if(!myParameterSet.contains(parameter)) {
      // A clone is stored, so later changes to the caller's parameter object do not reach this
      // tool. The duplicate check above uses the caller's object, before the clone is made.
      myParameterSet.add(parameter.clone());
      // The cache is cleared only when a parameter is actually added. Adding a duplicate leaves
      // both the set and the cached array as they were.
      myParameters = null;
    }
    DEBUG.log("Added parameter: "+parameter.toString());
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Sets the default target of this MxTool.
   * 
   * @param target
   *          the new default target.
   */
  public void setDefaultTarget(String target) {
    // Constants
    final String METHOD_NAME = "setDefaultTarget(String)";

    DEBUG.enter(METHOD_NAME);

    assert null != target;
    target = target.trim();
    DEBUG.log("New default target: "+target);
    myDefaultTarget = target;

    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Retrieve the default target.
   * 
   * @return returns the default target.
   */
  public String getDefaultTarget() {
    return myDefaultTarget;
  }
  
  /**
   * Determines if the tool accepts targets.
   * 
   * @return returns boolean indicator
   * 
   */
  public boolean getAcceptsTargets() {
		return myAcceptsTargets;
	}

  /**
   * Set the flag that indicates whether the tool accepts targets
   * 
   * @param acceptsTargets sets the indicator
   */
	public void setAcceptsTargets(boolean acceptsTargets) {
		myAcceptsTargets = acceptsTargets;
	}

  /**
   * Return the OS filter associated with the tool, if any.
   * 
   * @return the OS filter; may be null
   */
  public MxToolFilter getIncludeOSFilter() {
		return myIncludeOSFilter;
	}

  /**
   * Set the OS filter associated with the tool.
   * 
   * @param filter the filter to set.
   * 
   * @throws MxInvalidFilterException
   * 			if the filter is invalid
   */
  public void setIncludeOSFilter(MxToolFilter filter)
	throws MxInvalidFilterException {
    // Validation runs before assignment. An invalid filter leaves the previous one in place.
    if (filter != null) {
      filter.validate();
    }
		this.myIncludeOSFilter = filter;
	}

  /**
   * Return the hardware filter associated with the tool, if any.
   * 
   * @return the hardware filter; may be null
   */
  public MxToolFilter getIncludeHardwareFilter() {
		return myIncludeHardwareFilter;
	}
  
  /**
   * Set the Hardware filter associated with the tool.
   * 
   * @param filter the filter to set.
   * 
   * @throws MxInvalidFilterException
   * 			if the filter is invalid
   */
  public void setIncludeHardwareFilter(MxToolFilter filter)
		throws MxInvalidFilterException {
    if (filter != null) {
      filter.validate();
    }
		this.myIncludeHardwareFilter = filter;
	}
  
  /**
   * Return the protocol filter associated with the tool, if any.
   * 
   * @return the protocol filter; may be null
   */
  public MxToolFilter getIncludeProtocolFilter() {
		return myIncludeProtocolFilter;
	}

  /**
   * Set the Protocol filter associated with the tool.
   * 
   * @param filter the filter to set.
   * 
   * @throws MxInvalidFilterException
   * 			if the filter is invalid
   */
  public void setIncludeProtocolFilter(MxToolFilter filter)
		throws MxInvalidFilterException {
    if (filter != null) {
      filter.validate();
    }
		this.myIncludeProtocolFilter = filter;
	}
  
  /**
   * Sets the either an OS filter (FILTER_OS), a Hardware filter 
   * (FILTER_HARDWARE) or a protocol filter 
   * (FILTER_PROTOCOL) depending on the filter type.
   * 
   * @param filter the name-value-operator value pair that defines this filter
   * @throws MxInvalidFilterException if filter is ill-formed
   */
  public void setIncludeFilter(MxToolFilter filter)
    throws MxInvalidFilterException {
    
    if (filter != null) {
      MxFilterType_t type = filter.getFilterType();
      
      // Any type other than OS or hardware is stored as the protocol filter. A null filter changes
      // nothing here, whereas the specific setters accept null to clear a filter.
      if (type.equals(MxFilterType_t.FILTER_OS)) {
        setIncludeOSFilter(filter);
      }
      else if (type.equals(MxFilterType_t.FILTER_HARDWARE)) {
        setIncludeHardwareFilter(filter);
      }
      else {
        setIncludeProtocolFilter(filter);
      }
    }
  }
  
  /**
   * Gets the list of OS, Hardware and protocol filters.
   * 
   * @returns a list containing OS, Hardware and protocol filters of and instance of MxToolFilter
   */
  public List getIncludeFilterList() {
    // A new list is returned, holding only the filters that are set, in OS, hardware, protocol
    // order. It is empty when none are set.
    List filterList = new ArrayList();
    if (this.myIncludeOSFilter != null) {
      filterList.add(this.myIncludeOSFilter);
    }
    if (this.myIncludeHardwareFilter != null) {
      filterList.add(this.myIncludeHardwareFilter);
    }  
    if (this.myIncludeProtocolFilter != null) {
      filterList.add(this.myIncludeProtocolFilter);
    }  
    return filterList;
    
  }
  
 /** 
  * Gets the list of OS, hardware and protocol filters.
  * 
  * @return a filter that implements the aggregated filter of all the tool filters
  */
	public MxNameValueOperator[] getIncludeFilterArray() {
    // The array lengths are gathered first so the result can be sized once. For example, 2 OS, 0
    // hardware and 1 protocol component give a result of length 3.
    int osLength = 0;
    int hwLength = 0;
    int protoLength = 0;
    
    if (this.myIncludeOSFilter != null) {
      MxNameValueOperator osFilter[] = myIncludeOSFilter.asArray();
      osLength = osFilter.length;
    }
    if (this.myIncludeHardwareFilter != null) {
      MxNameValueOperator hwFilter[] = myIncludeHardwareFilter.asArray();
      hwLength = hwFilter.length;
    }
    if (this.myIncludeProtocolFilter != null) {
      MxNameValueOperator protoFilter[] = myIncludeProtocolFilter.asArray();
      protoLength = protoFilter.length;
    }
    MxNameValueOperator[] result = 
      new MxNameValueOperator[osLength+hwLength+protoLength];

    int next = 0;
    
    // The copy order is OS, then hardware, then protocol. In the example above the protocol
    // component lands at index 2, after the two OS ones. setIncludeFilterArray splits by type, so
    // this order does not affect a round trip.
    if (this.myIncludeOSFilter != null) {
      System.arraycopy(myIncludeOSFilter.asArray(), 0, result, next, 
          osLength);
      next += osLength;
    }
    
    if (this.myIncludeHardwareFilter != null) {
      System.arraycopy(myIncludeHardwareFilter.asArray(), 0, result, next, 
          hwLength);
      next += hwLength;
    }
    
    if (this.myIncludeProtocolFilter != null) {
      System.arraycopy(myIncludeProtocolFilter.asArray(), 0, result, next, 
          protoLength);
    }
    
		return result;
	}

  /**
   * Selects the components of the given filter that have the given type.
   * 
   * @param filter the filter components to select from
   * @param type the filter type to select
   * @return the components of the given type, in their original order
   */
  private MxNameValueOperator[] selectFilterComponents(
      MxNameValueOperator[] filter, MxFilterType_t type) {
    int resultLength = 0;
    int filterLength = filter.length;
    
    // The first pass only counts matches, so the result array can be sized exactly before the
    // second pass fills it.
    for (int i = 0; i < filterLength; i++) {
      // Types are compared with ==, so this relies on each filter type being a single shared
      // instance.
      if (type == filter[i].getFilterType()) {
        resultLength++;
      }
    }
    
    MxNameValueOperator[] result = new MxNameValueOperator[resultLength];
    int next = 0;
    
    for (int i = 0; i < filterLength; i++) {
      MxNameValueOperator nvo = filter[i];
      if (type == nvo.getFilterType()) {
        result[next++] = nvo;
      }
    }
    
    return result;
  }
  
  /**
   * Splits the given filter into the OS, hardware and protocol filters
   * of this tool. A filter type without components is cleared.
   * 
   * @param filter the aggregated filter components
   * @throws MxInvalidFilterException if a filter is ill-formed
   */
	public void setIncludeFilterArray(MxNameValueOperator[] filter)
		throws MxInvalidFilterException {
   		
    // Each type is picked out separately, so components may arrive in any mix. For [os1, proto1,
    // os2] the OS filter gets [os1, os2] and the protocol filter gets [proto1].
    MxNameValueOperator[] osFilter =
      selectFilterComponents(filter, MxFilterType_t.FILTER_OS);
    
    MxNameValueOperator[] hwFilter =
      selectFilterComponents(filter, MxFilterType_t.FILTER_HARDWARE);
    
    MxNameValueOperator[] protoFilter =
      selectFilterComponents(filter, MxFilterType_t.FILTER_PROTOCOL);
    
    // A type with no components clears that filter rather than keeping the old one. This method
    // therefore replaces all three filters as a whole. Components whose type is none of the three
    // are not kept.
    if (osFilter.length > 0) {
      this.myIncludeOSFilter = new MxToolFilter(osFilter);
    }
    else {
      this.myIncludeOSFilter = null;
    }
    
    if (hwFilter.length > 0) {
      this.myIncludeHardwareFilter = new MxToolFilter(hwFilter);
    }
    else {
      this.myIncludeHardwareFilter = null;
    }
    
     if (protoFilter.length > 0) {
      this.myIncludeProtocolFilter = new MxToolFilter(protoFilter);
    }
    else {
      this.myIncludeProtocolFilter = null;
    }

	}

  /**
   * Compare if the given Object is equal to this.
   * Two <code>MxTool</code>'s are equal if there
   * MxObjectID's are the same.
   *   
   * @return true if the two objects are equal.
   */
  public boolean equals(Object obj) {
    boolean result = false;
    // Equality rests on the object ID alone, not on content. isEquivalent is the content
    // comparison.
    if(obj instanceof MxTool) {
      MxTool specifiedObject = (MxTool)obj;
      MxObjectID thisId = getObjectID();
      result = (thisId.equals(specifiedObject.getObjectID()));
      return result;
    } else {
      // Comparing with a non-MxTool throws instead of returning false. A null argument fails the
      // instanceof test and then throws NullPointerException from getClass().
      throw new ClassCastException("Expected a MxTool derived class, but got: "+
              obj.getClass().getName());
    }
  }

  /**
   * Determines if a particular tool and its contents are
   * equivalent with another tool.
   * 
   * @param obj
   *          the obj to compare.
   * 
   * @return <code>true</code> if two tools contain the same data element;
   *         <code>false</code> otherwise.
   */
  public boolean isEquivalent(MxObject obj) {
    // Constants
    final String METHOD_NAME = "isEquivalent(MxObject)";

    DEBUG.enter(METHOD_NAME);
    
    boolean results = false;
    
    if (this == obj) {
      return true;
    } 
    
    // The argument is cast without a type check, so a non-MxTool object throws ClassCastException.
    MxTool tool = (MxTool)obj;
    
    // The parameter and toolbox sets are compared by size plus containsAll, which makes order
    // irrelevant. Description, comment, revision, display handler, schedulable and job-log flags
    // are not part of this comparison.
    if (myCategory.equals(tool.myCategory) &&
        getToolType().equals(tool.getToolType()) &&
        getName().equals(tool.getName()) &&
        myParameterSet.size() == tool.myParameterSet.size() &&
        myParameterSet.containsAll(tool.myParameterSet) &&
        myToolAssignedToolBoxes.size() == tool.myToolAssignedToolBoxes.size() &&
        myToolAssignedToolBoxes.containsAll(tool.myToolAssignedToolBoxes) &&
        myToolBoxesEnabled ==  tool.myToolBoxesEnabled &&
        myMaxTargets ==  tool.myMaxTargets &&
        myVisible == tool.myVisible &&
        ((null == myExecutedBy && null == tool.myExecutedBy) ||
         (null != myExecutedBy && null != tool.myExecutedBy &&
          myExecutedBy.equals(tool.myExecutedBy))) &&
        ((null == myOwnedByID && null == tool.myOwnedByID) ||
         (null != myOwnedByID && null != tool.myOwnedByID &&
          myOwnedByID.equals(tool.myOwnedByID))) &&
        ((null == getName() && null == tool.getName()) ||
         (null != getName() && null != tool.getName() &&
             getName().equals(tool.getName()))) &&
        myDefaultTarget.equals(tool.myDefaultTarget) &&
        myAcceptsTargets == tool.myAcceptsTargets &&
        ((null == myIncludeOSFilter && null == tool.myIncludeOSFilter) ||
        (null != myIncludeOSFilter && null != tool.myIncludeOSFilter &&
            myIncludeOSFilter.isEquivalent(tool.myIncludeOSFilter))) &&
        ((null == myIncludeHardwareFilter && null == tool.myIncludeHardwareFilter) ||
        (null != myIncludeHardwareFilter && null != tool.myIncludeHardwareFilter &&
            myIncludeHardwareFilter.isEquivalent(tool.myIncludeHardwareFilter))) &&
        ((null == myIncludeProtocolFilter && null == tool.myIncludeProtocolFilter) ||
        (null != myIncludeProtocolFilter && null != tool.myIncludeProtocolFilter &&
            myIncludeProtocolFilter.isEquivalent(tool.myIncludeProtocolFilter)))
       ) {
      results = true;
    }
    
    DEBUG.exit(METHOD_NAME);
    
    return results;
  }

  /**
   * Overridden method to return a string representation of this object.
   * 
   * @return
   *      String representation of this object.
   */
  public String toString() {
    // Constants
    final String METHOD_NAME = "toString()";

    DEBUG.enter(METHOD_NAME);
    
    String nullString = "<null>";
    String emptyString = "<empty>";
    StringBuffer toolBuffer = new StringBuffer();
    
    toolBuffer.append("Name:\t");
    if (null == getName()) {
      toolBuffer.append(nullString);
    } else if (0 == getName().length()) {
      toolBuffer.append(emptyString);
    } else {      
      toolBuffer.append(getName().toString());
    }
    
    toolBuffer.append("\nDescription:\t");
    if (0 == myDescription.length()) {      
      toolBuffer.append(emptyString);
    } else {      
      toolBuffer.append(myDescription);
    }
    
    if (myOwnedByID != null) {
      if (myOwnedByID.getObjectName() != null) {
        toolBuffer.append("\nowner:\t"
            + myOwnedByID.getObjectName().toString());
      }
    }

    // Times are formatted with the default locale and time zone, so the text differs between
    // machines.
    Date gotCreatedDate = new Date(getCreatedTime());

    String gotCreatedDateString = 
      DateFormat.getDateTimeInstance().format(gotCreatedDate);

    toolBuffer.append("\nCreated time:\t"+gotCreatedDateString);

    toolBuffer.append("\nModified by:\t"+getModifiedBy());
    Date gotModifiedDate = new Date(getModifiedTime());

    String gotModifiedDateString = 
      DateFormat.getDateTimeInstance().format(gotModifiedDate);

    toolBuffer.append("\nModified time:\t"+gotModifiedDateString);

    toolBuffer.append("\nExecution user:\t");
    if(null != myExecutedBy) {
      toolBuffer.append(myExecutedBy);
    } else {
      toolBuffer.append("user who ran tool");
    } 

    toolBuffer.append("\nTool group:\t");
    if(null == myCategory) {
      toolBuffer.append(nullString);
    } else if(0 == myCategory.length()) {
      toolBuffer.append(emptyString);
    } 
    // The group is always appended, even after the <null> or <empty> marker has been written.
    toolBuffer.append(myCategory);

    toolBuffer.append("\nComment:");
    if(0 == myComment.length()) {
      toolBuffer.append(emptyString);
    } else {
      toolBuffer.append("\n"+myComment);
    }
    
    if(0 == myParameterSet.size()) {
      toolBuffer.append("\nparam:\t"+nullString);
    } else {
      MxParameter tmpParameter = null;
      for(Iterator iter = myParameterSet.iterator();iter.hasNext();) {
        tmpParameter = (MxParameter)iter.next();
        toolBuffer.append("\nparam: "+tmpParameter.toString());
      }
    } 
    
    toolBuffer.append("\nRevision:\t");
    if(0 == myRevision.length()) {
      toolBuffer.append(emptyString);
    } else {
      toolBuffer.append(myRevision);
    }

    toolBuffer.append("\ntoolbox enabled:\t"+myToolBoxesEnabled);

    int size = myToolAssignedToolBoxes.size();
    // Toolboxes are listed in the set's iteration order, which is not stable across runs.
    for(Iterator iter = myToolAssignedToolBoxes.iterator();iter.hasNext();) {
      toolBuffer.append("\ntoolbox:\t"+iter.next().toString());
    }
    
    toolBuffer.append("\ndefault target:\t");
    if (0 == myDefaultTarget.length()) {
      toolBuffer.append(emptyString);
    } else {
      toolBuffer.append(myDefaultTarget);
    }

    toolBuffer.append("AcceptsTargets: ");
    toolBuffer.append(myAcceptsTargets);
    
    DEBUG.exit(METHOD_NAME);
    return toolBuffer.toString();    
  }

  /**
   * Validates this object.
   * 
   * @throws MxInvalidToolException
   */
  public void validate() throws MxInvalidToolException {
    // Constants
    final String METHOD_NAME = "validate()";

    DEBUG.enter(METHOD_NAME);
    // A tool with no name is rejected before any other check runs.
    if (null == getName()) {
      MxInvalidToolException e =
          new MxInvalidToolException(0);

      DEBUG.exception(e);
      
      DEBUG.exit(METHOD_NAME);
      
      throw e;
    }

    // Parameter indexes must run 1, 2, 3 ... in the sorted order of the set. For three parameters
    // the indexes must be exactly 1, 2 and 3; a gap or a repeat is rejected.
    MxParameter[] parameterArray = getParameters();
    MxParameter parameter = null;
    for(int i=0;i<parameterArray.length;i++) {
      parameter = parameterArray[i];
      if(parameter.getIndex() != i+1) {
        MxInvalidToolException e = 
          new MxInvalidToolException(10);
        DEBUG.exception(e);
        DEBUG.exit(METHOD_NAME);
        throw e;
      }
    }
    
    // An empty or blank revision is filled in with "1.0". Validating a tool can therefore change
    // it.
    if(null == getRevision() || getRevision().trim().length() <= 0) {
      setRevision("1.0");
    }
    
    // Revisions longer than MAX_REVISION_LENGTH are rejected.
    if(getRevision().trim().length() >= MAX_REVISION_LENGTH + 1 ) {
      MxInvalidToolException e = new MxInvalidToolException(
        13, this.getName().toString(),
        5,
        MxTool.MAX_REVISION_LENGTH);
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw e;
    }
    
    DEBUG.exit(METHOD_NAME);
  }
  
  /**
   * Copies this tool. Parameters and filters are cloned; the toolbox
   * set is copied.
   * 
   * @return a copy of this tool.
   */
  public Object clone() { 
    // Constants
    final String METHOD_NAME = "clone()";

    DEBUG.enter(METHOD_NAME);

    MxTool copy = (MxTool) super.clone();

    // This call's result is not used. The copy's parameter set is rebuilt from scratch below.
    myParameterSet.size();

    // The parameter set is rebuilt with cloned parameters, so editing a parameter of the copy does
    // not affect this tool.
    copy.myParameterSet = new TreeSet();
    MxParameter parameter = null;
    for (Iterator iter = myParameterSet.iterator();
            iter.hasNext();)
    {
      parameter = (MxParameter) iter.next();
      copy.myParameterSet.add(parameter.clone());
    }

    // The copy must not share this tool's cached array. Clearing it makes the copy build its own
    // array from its own set.
    copy.myParameters = null;

    int myToolAssignedToolBoxesSize = myToolAssignedToolBoxes.size();
    // The copy gets its own set, but the toolbox ID objects themselves are shared with this tool.
    copy.myToolAssignedToolBoxes = 
      new HashSet(myToolAssignedToolBoxesSize);
    for (Iterator iter = myToolAssignedToolBoxes.iterator(); iter.hasNext();)
    {
      copy.myToolAssignedToolBoxes.add(iter.next());
    }
    DEBUG.exit(METHOD_NAME);
    
    // Filters are cloned only when present. Absent ones stay as super.clone() left them.
    if (this.myIncludeOSFilter != null) {
      copy.myIncludeOSFilter = (MxToolFilter) this.myIncludeOSFilter.clone();
    }
    
    if (this.myIncludeHardwareFilter != null) {
      copy.myIncludeHardwareFilter = (MxToolFilter) this.myIncludeHardwareFilter.clone();
    }
    if (this.myIncludeProtocolFilter != null) {
      copy.myIncludeProtocolFilter = (MxToolFilter) this.myIncludeProtocolFilter.clone();
    }
      
    return copy;
  }
  
  /**
   * Produces String array of attributes that are
   * to be persisted.
   * 
   * @return String [] of attributes
   */
  public String[] getPersistentAttrs() {
    // The shared array itself is returned, so a caller that writes into it changes the list for
    // every tool.
    return PERSISTENT_ATTRIBUTES;
  }

  /**
   * Returns the CategoryName for this class.
   * 
   * @return String "hpmxTool"
   */
  public String getCategoryName() {
    return CATEGORY_NAME;
  }


  /**
   * Returns the class ID of this class.
   * 
   * @return the class ID
   */
  public int getClassID() {
    return 5;
  }

  /**
   * Returns the class index id.
   * 
   * @return  class index id string.
   */
  public String getClassIndexId() {
    return TRACER_NAME;
  }
  
}
