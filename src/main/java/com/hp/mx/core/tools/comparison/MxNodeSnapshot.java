package com.hp.mx.core.tools.comparison;

import java.io.Serializable;

/**
 * A single collected snapshot of one node. Identity (equals) rests on the IDs, while ordering
 * (compareTo) rests on the node name and collection time.
 */
public class MxNodeSnapshot implements Serializable
{
    private String myTag;
    private String myDescription;
    private int    myDataAvailable;
    private String myStatus;
    private long   myCollectionDateTime;
    private int    myReturnCode;
    private long   mySnapshotID;
    private long   myNodeID;
    private String myNodeName;

    public MxNodeSnapshot()
    {
    }

    /**
     *
     * @param nSnapshotID   the snapshot ID
     * @param nNodeID       the node ID
     * @param sNodeName     the node name
     * @param sSnapshotDesc the snapshot description
     */
    public MxNodeSnapshot(int nSnapshotID, int nNodeID, String sNodeName, String sSnapshotDesc)
    {
        this.mySnapshotID  = nSnapshotID;
        this.myNodeID      = nNodeID;
        this.myNodeName    = sNodeName;
        this.myDescription = sSnapshotDesc;
    }

    public void setTag(String tag)
    {
        myTag = tag;
    }

    public void setDescription(String description)
    {
        myDescription = description;
    }

    public void setDataAvailable(int dataAvailable)
    {
        myDataAvailable = dataAvailable;
    }

    public void setStatus(String status)
    {
        myStatus = status;
    }

    public void setCollectionDateTime(long collectionDateTime)
    {
        myCollectionDateTime = collectionDateTime;
    }

    public void setReturnCode(int returnCode)
    {
        myReturnCode = returnCode;
    }

    public void setSnapshotID(long snapshotID)
    {
        mySnapshotID = snapshotID;
    }

    public void setNodeID(long nodeID)
    {
        myNodeID = nodeID;
    }
    
    public String getTag()
    {
        return myTag;
    }

    public String getDescription()
    {
        return myDescription;
    }

    public int getDataAvailable()
    {
        return myDataAvailable;
    }

    public String getStatus()
    {
        return myStatus;
    }

    public long getCollectionDateTime()
    {
        return myCollectionDateTime;
    }

    public int getReturnCode()
    {
        return myReturnCode;
    }

    public long getSnapshotID()
    {
        return mySnapshotID;
    }

    public long getNodeID()
    {
        return myNodeID;
    }

    /**
     * @return the myNodeName
     */
    public String getNodeName()
    {
        return myNodeName;
    }


    /**
     * @param myNodeName the myNodeName to set
     */
    public void setNodeName(String myNodeName)
    {
        this.myNodeName = myNodeName;
    }

    /**
     * Orders snapshots by node name, then by collection time.
     */
    public int compareTo(Object obj)
    {
        int result = 0;
        // A null or different-class argument sorts this object after it. Note that
        // x.compareTo(null) gives 1 with no exception.
        if ((obj == null) || (this.getClass() != obj.getClass()))
        {
            return 1;
        }
        // A null own name sorts first, even against another null name, so two null-named snapshots
        // each compare as less than the other.
        if(myNodeName == null)
        {
            return -1;
        }
        MxNodeSnapshot thatSnapshot = (MxNodeSnapshot)obj;
        // Throws NullPointerException if the other snapshot has a null node name.
        result = myNodeName.compareTo(thatSnapshot.getNodeName());

        if (result == 0)
        {
            //The node names are the same so compare by collection time
            long collectionTime = myCollectionDateTime - thatSnapshot.getCollectionDateTime();
            if (collectionTime < 0)
            {
                result = -1;
            }
            else if (collectionTime > 0)
            {
                result = 1;
            }
            //If the result is still 0, the collection times were equal so the two objects are equal.
        }
        return result;
    }

    /**
     * Two snapshots are equal when their node IDs and snapshot IDs match.
     */
    public boolean equals(Object obj)
    {
        boolean result = true;
        if (null == obj)
        {
            result = false;
        }
        else if (getClass() != obj.getClass())
        {
            result = false;
        }
        else
        {
            MxNodeSnapshot object = (MxNodeSnapshot) obj;
            result = ((myNodeID == object.myNodeID) && (mySnapshotID == object.mySnapshotID));
        }
        return result;
    }
    
}
