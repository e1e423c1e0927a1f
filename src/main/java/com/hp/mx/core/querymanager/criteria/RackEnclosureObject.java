/*
 * Holds one rack or enclosure container for the search criteria: its key, name, id, type, and the
 * key and name of its parent. The parent fields and the name can be changed after construction.
 * Both toString and equals treat the name as the primary label and fall back to the id when the
 * name is empty.
 */
package com.hp.mx.core.querymanager.criteria;

import java.io.Serializable;

/**
 * This class is used to represent a container in our search criteria
 * 
 */
public class RackEnclosureObject implements Serializable
{
  
  private Integer containerKey;
  private String containerName;
  private String containerId;
  private Integer containerType;
  private String parentName;
  private Integer parentKey;

  /**
   * The parameter order puts parentKey before parentName, which is the reverse of the field order.
   */
  public RackEnclosureObject(Integer containerKey, String containerName, String containerId, Integer containerType, Integer parentKey, String parentName)
  {
    this.containerKey = containerKey;
    this.containerName = containerName;
    this.containerId = containerId;
    this.containerType = containerType;
    this.parentKey = parentKey;
    this.parentName = parentName;
  }

  public String getContainerName()
  {
      return containerName;
  }

  public String getContainerId()
  {
      return containerId;
  }

  public Integer getContainerKey()
  {
      return containerKey;
  }

  public Integer getContainerType()
  {
      return containerType;
  }

  public Integer getParentKey()
  {
      return parentKey;
  }

  public void setContainerName(String name)
  {
      containerName = name;
  }

  public void setParentKey(Integer parentKey)
  {
    this.parentKey = parentKey;
  }

  public String getParentName()
  {
      return parentName;
  }

  public void setParentName(String parentName)
  {
      this.parentName = parentName;
  }

  /**
   * Returns string representation of 
   * rack/enclosure.
   */
  public String toString()
  {
    String sRet = null;
    
    // A null or empty name yields the id. For example, name "" and id "R1" give "R1", and if both
    // are null the result is null.
    if(containerName != null && !containerName.equals(""))
    {
      sRet = containerName;
    }
    else
    {
      sRet = containerId;
    }
    
    return sRet;
  }
  /**
   * These two objects are equal if they have the same container name, or the same
   * container id when the other object has no name.
   */
  public boolean equals(Object obj)
  {
    boolean retval = true;
	if ( null == obj )
	{
	    return false;
	}

	if ( getClass() != obj.getClass() )
	{
	    return false;
	}

	RackEnclosureObject	dObj = (RackEnclosureObject)obj;
	String contName = dObj.getContainerName();
	String contId = dObj.getContainerId();
	// The other object's fields decide the test. If it has a non-empty name, only the names are
	// compared and the ids are ignored. Otherwise its id must be non-null and equal this object's
	// id.
	if(contName != null && !contName.equals(""))
	{
	  if(!contName.equals(containerName))
	  {
	    retval = false;
	  }
	}
	else if(contId == null || !(contId.equals(containerId)))
	{
	  retval = false;
	}
	return retval;
    }

    static final long	serialVersionUID = 5310898947887576628L;
}
