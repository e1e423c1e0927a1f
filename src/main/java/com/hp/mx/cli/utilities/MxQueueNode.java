/*
 * Wraps an MxNode with the name the user typed on the command line and two flags: whether the node
 * may be modified (normalized) and whether it must already exist in the repository.
 */
package com.hp.mx.cli.utilities;

import com.hp.mx.core.nodemanager.MxNode;

public class MxQueueNode
{
  protected MxNode myNode = null;

  protected String myCommandLineName;
  protected boolean myNodeCanBeModified = false; //if true: this node's state may be changed (normalized)

  /**
   * Only stored and returned here; its effect depends on the code that reads it.
   */
  protected boolean myNodeMustExistInRepository = false;

  public MxQueueNode()
  {
    //leaves all fields at their defaults (null & false)
  }

  /**
   * Same as the two-argument form with canBeModified false.
   */
  public MxQueueNode(MxNode node) {
    myNode = node;
    myNodeCanBeModified = false;
    //the command line name defaults to the host name
    myCommandLineName = node.getHostName();
  }

  public MxQueueNode(MxNode node, boolean canBeModified) {
    myNode = node;
    myNodeCanBeModified = canBeModified;
    myCommandLineName = node.getHostName();
  }

  public MxNode getMxNode()
  {
    return myNode;
  }

  /**
   * Replacing the node always resets the modifiable flag to false; use the two-argument form to
   * keep it true.
   */
  public void setMxNode(MxNode node)
  {
    myNode = node;

    myNodeCanBeModified = false;
  }

  public void setMxNode(MxNode node, boolean canBeModified) {
    myNode = node;

    myNodeCanBeModified = canBeModified;
  }

  public void setCommandLineName(String name)
  {
    myCommandLineName = name;
  }

  public String getCommandLineName() {
    return myCommandLineName;
  }

  public boolean canBeModified()
  {
    return myNodeCanBeModified;
  }

  public void setNodeMustExistInRepository(boolean mustExist) {
    myNodeMustExistInRepository = mustExist;
  }

  public boolean getNodeMustExistInRepository() {
    return myNodeMustExistInRepository;
  }

}
