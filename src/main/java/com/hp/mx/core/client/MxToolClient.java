/*
 * Declares the tool operations a client offers on top of MxClient: adding, changing and deleting
 * tools, testing whether a tool name is defined, fetching one tool by ID, listing tools, tool IDs,
 * tool names and tool groups, narrowing tools to the session user by type, nodes or node groups,
 * and fetching failure reasons for a tool against nodes, node groups or a query. Every method
 * declares MxFailedAuthenticationException and MxInvalidTransactionException, and each adds only
 * the exceptions its own operation can raise.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException;
import com.hp.mx.core.toolmanager.MxDuplicateToolException;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

import java.util.Collection;
import java.util.List;

public interface MxToolClient extends MxClient {
  /**
   * Besides the two common exceptions, a caller must handle persistence, undefined user or tool
   * box, duplicate tool and invalid tool failures. In MxToolClientImpl these come unchanged from
   * the controller, and a failed remote call surfaces instead as MxSessionClosedException, which
   * appears in no throws clause.
   */
  public void addTool(MxTool newTool) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException, 
           MxObjectPersistenceException,
           MxUndefinedUserException, MxUndefinedToolBoxException, 
           MxDuplicateToolException, MxInvalidToolException;

  public void deleteTool(MxObjectID toolID) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException, 
           MxObjectPersistenceException, MxUndefinedToolException;

  public boolean isDefinedToolName(
    MxToolName toolName) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException;

  /**
   * In MxToolClientImpl this form is the three-argument form with forceFlag set to false.
   */
  public void modifyTool(MxTool modifiedTool, boolean ignoreToolBoxes) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException, 
           MxObjectPersistenceException, MxInvalidToolException, 
           MxUndefinedToolException, MxUndefinedUserException, 
           MxUndefinedToolBoxException;

  public void modifyTool(MxTool modifiedTool, boolean ignoreToolBoxes, boolean forceFlag) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException, 
           MxObjectPersistenceException, MxInvalidToolException, 
           MxUndefinedToolException, MxUndefinedUserException, 
           MxUndefinedToolBoxException;

  public MxTool getTool(
    MxObjectID toolID) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException, 
           MxUndefinedToolException;

  /**
   * The List results are raw and their element types are not fixed here; MxToolClientImpl hands
   * back the controller's list as it was returned, with no copy made in that class.
   */
  public List getToolNames() 
    throws MxFailedAuthenticationException, MxInvalidTransactionException;
 
  public List getToolIDs() 
    throws MxFailedAuthenticationException, MxInvalidTransactionException;

  public List getTools() 
    throws MxFailedAuthenticationException, MxInvalidTransactionException;

  public List getToolGroupNames() 
    throws MxFailedAuthenticationException, MxInvalidTransactionException;

  public List getToolGroupMemberToolNames(
    String toolGroupName)
    throws MxFailedAuthenticationException, MxInvalidTransactionException;

  public List getToolGroupMemberToolIDs(
    String toolGroupName)
    throws MxFailedAuthenticationException, MxInvalidTransactionException;

  public List getToolNamesForSessionUser() 
    throws MxFailedAuthenticationException, MxInvalidTransactionException;

  public List getToolIDsForSessionUser() 
    throws MxFailedAuthenticationException, MxInvalidTransactionException;

  /**
   * Of the methods scoped to the session user, only this one also declares MxInvalidUserException
   * and MxUndefinedUserException.
   */
  public List getToolsForSessionUser() 
    throws MxFailedAuthenticationException, MxInvalidTransactionException,
           MxInvalidUserException, MxUndefinedUserException;

  public List getToolsForSessionUserByType(
    String toolType) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException;

  /**
   * The node and node-group filters take a plain Collection, so nothing here constrains the
   * element type.
   */
  public List getToolsForSessionUserAndNodes(Collection nodeIDList) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException;

  public List getToolsForSessionUserAndNodeGroups(Collection nodeGroupIDList) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException, 
           MxUndefinedNodeGroupException;

  public List getFailureReasonsForToolAndNodeGroups(
    MxObjectID toolID, Collection nodeGroupIDList)
    throws MxFailedAuthenticationException, MxInvalidTransactionException, 
           MxUndefinedNodeGroupException, MxUndefinedToolException;

  public List getFailureReasonsForToolAndNodes(
    MxObjectID toolID, Collection nodeIDList)
    throws MxFailedAuthenticationException, MxInvalidTransactionException, 
           MxUndefinedToolException;

  /**
   * The query is named by an int, unlike the other failure-reason methods, which take a Collection
   * of IDs.
   */
  public List getFailureReasonsForToolAndQuery(
    MxObjectID toolID, int queryID) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException, 
           MxUndefinedToolException;
}
