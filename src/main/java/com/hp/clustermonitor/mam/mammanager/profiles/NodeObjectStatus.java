package com.hp.clustermonitor.mam.mammanager.profiles;

import java.io.Serializable;
import java.util.Vector;

/**
 * Holds the status of a node object together with its CMX status list.
 *
 */
public class NodeObjectStatus implements Serializable
{
    /**
     * Name and status live in this embedded object; the accessors below only delegate to it.
     */
    RedwoodObjectStatus nodeStatus = new RedwoodObjectStatus();
    /**
     * Stays null until set; getCMXStatusList returns the shared Vector itself, so callers see and
     * change the stored list.
     */
    Vector cmxStatusList = null;

/**
* Default constructor
*/
public NodeObjectStatus() { }

public NodeObjectStatus( String name )
{
    this.setName( name );
}

/**
* Get the object's name
*/
public String getName()
{
    return nodeStatus.getName();
}

/**
* Set the object's name
*/
public void setName( String newVal )
{
    nodeStatus.setName( newVal );
}

// ****** set/get status values for Vector object ************
public synchronized Vector getCMXStatusList()
{
    return cmxStatusList;
}

public synchronized void setCMXStatusList( Vector newObjectStatusList )
{
    this.cmxStatusList = newObjectStatusList;
}

// ****** set/get status values for RedwoodObjectStatus object ************
public int getStatus()
{
    return nodeStatus.getStatus();
}

/**
 * Returns whatever RedwoodObjectStatus.setStatus returns for the new value.
 */
public int setStatus(int nStatus)
{
    return nodeStatus.setStatus(nStatus);
}

}
