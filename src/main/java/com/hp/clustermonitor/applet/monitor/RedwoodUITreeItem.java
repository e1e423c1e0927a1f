package com.hp.clustermonitor.applet.monitor;

import java.util.GregorianCalendar;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * RedwoodUITreeItem() is class modeling UI part of MX Device tree.
 */

public class RedwoodUITreeItem extends DefaultMutableTreeNode
{
    private String cluster;
    private String cmxName;
    private String nodeName;
    private String displayText;
    private int    status;
    private String dataViewerURL;
    private String targetFrame;
    private String aggrDV;
    private String clusterIPAddress;
    private String nodeIPAddress;

    private String  infoStr;


    private GregorianCalendar dateLastUpdated;

    public GregorianCalendar getDateLastUpdated()
    {
        return dateLastUpdated;
    }
    
    public void setDateLastUpdated(GregorianCalendar d)
    {
        dateLastUpdated =  d;
    }

    /**
     * Two items are equal when the cluster, node and CMX names all match after trimming, ignoring
     * case; a null only matches null. Status and display text are not compared.
     */
    public boolean IsEqual(RedwoodUITreeItem temp)
    {
        if(temp == null)
            return false;

        if(areStringsEqual( cluster, temp.cluster ) && areStringsEqual( nodeName, temp.nodeName ) && 
                areStringsEqual( cmxName, temp.cmxName ) )
        {
        	return true;
        }
        return false;
    }
    
    /**
     * Compare two strings after trimming, ignoring case; two nulls are equal.
     * @param str1 string 1 to compare with
     * @param str2 string 2 to compare with
     * @return boolean true if both strings are equal-> false if not
     */
    private static boolean areStringsEqual(String str1, String str2)
    {
    	// For example, " Alpha" and "alpha" compare equal, but "" and null do not.
    	boolean b;

    	if(str1!=null)
    		str1 = str1.trim();
    	if(str2!=null)
    		str2 = str2.trim();
    	
    	if(str1==null)
    	{
    		if(str2==null)
    			b=true;
    		else
    			b=false;
    	}
    	else
    	{
    		if(str2==null)
    			b=false;
    		else
    			b=str1.equalsIgnoreCase( str2 );
    	}
    	
    	return b;
    }

    /**
     * Get the cluster name
     * 
     * @return the cluster name
     */
    public String getClusterName()
    {
        return cluster;
    }

    /**
     * Get the CMX name
     * 
     * @return the CMX name
     */
    public String getCmxName()
    {
        return cmxName;
    }

    /**
     * Get the node name
     * 
     * @return the node name
     */
    public String getnodeName()
    {
        return nodeName;
    }

    /**
     * Get the display text string
     * 
     * @return the display text string
     */
    public String getDisplayText()
    {
        return displayText;
    }

    /**
     * Get the status number value
     * 
     * @return the status number value
     */
    public int getStatus()
    {
        return status;
    }

    /**
     * Get the data viewer URL reference
     * 
     * @return the data viewer access URL
     */
    public String getDataViewerURL()
    {
        return dataViewerURL;
    }

    /**
     * Get the target frame for the browser to update
     * 
     * @return the target frame value (can be null)
     */
    public String getTarget()
    {
    	return targetFrame;
    }

    /**
     * Get the data viewer url
     * 
     * @return the aggr data viewer url
     */
    public String getAggrDataViewer()
    {
    	return aggrDV;
    }
    
    /**
     * Get the cluster address
     * 
     * @return the cluster address
     */
    public String getClusterAddress()
    {
    	return clusterIPAddress;
    }

    /**
     * Get the node address
     * 
     * @return the node address
     */
    public String getNodeAddress()
    {
    	return nodeIPAddress;
    }


    public String getInfoStr()
    {
    	return infoStr;
    }

    /**
     * Copy this item's fields into the given item
     * 
     * @param item
     *            item to be set
     */
    public void getItem(RedwoodUITreeItem item)
    {
        // Only the identity, text, status, URL and frame are copied; the aggregate viewer,
        // addresses, info string and update date are left unchanged in the target.
        item.cluster = cluster;
        item.cmxName = cmxName;
        item.nodeName = nodeName;
        item.displayText = displayText;
        item.status = status;
        item.dataViewerURL = dataViewerURL;
        item.targetFrame = targetFrame;
    }

    /**
     * Set the cluster name
     * 
     * @param str
     *            cluster name
     */
    public void setClusterName(String str)
    {
    	// All string setters trim, so the names compared by IsEqual and findTreeItem never carry
    	// outer spaces.
    	if(str!=null)
    		str = str.trim();
        cluster = str;
    }

    /**
     * Set the CMX name
     * 
     * @param str
     *            CMX name
     */
    public void setCmxName(String str)
    {
    	if(str!=null)
    		str = str.trim();
        cmxName = str;
    }

    /**
     * Set node name
     * 
     * @param str
     *            node name
     */
    public void setnodeName(String str)
    {
    	if(str!=null)
    		str = str.trim();
        nodeName = str;
    }

    /**
     * Set the current display string
     * 
     * @param str
     *            the display string
     */
    public void setDisplayText(String str)
    {
    	if(str!=null)
    		str = str.trim();
        displayText = str;
    }

    /**
     * Set the status value
     * 
     * @param nstatus
     *            status value
     */
    public void setStatus(int nstatus)
    {
        status = nstatus;
    }

    /**
     * Set the data viewer URL reference
     * 
     * @param str
     *            URL
     */
    public void setdataViewerURL(String str)
    {
    	if(str!=null)
    		str = str.trim();
        dataViewerURL = str;
    }

    /**
     * Set the target frame for the element
     * 
     * @param str
     *            target frame
     */
    public void settargetFrame(String str)
    {
    	if(str!=null)
    		str = str.trim();
    	targetFrame = str;
    }

    public void setAggrDataViewer(String str)
    {
    	if(str!=null)
    		str = str.trim();
    	aggrDV = str;
    }
    
    public void setClusterAddress(String str)
    {
    	if(str!=null)
    		str = str.trim();
    	clusterIPAddress = str;
    }
    
    public void setNodeAddress(String str)
    {
    	if(str!=null)
    		str = str.trim();
    	nodeIPAddress = str;
    }

    public void setInfoStr(String str)
    {
    	if(str!=null)
    		str = str.trim();
    	infoStr = str;
    }
    /**
     * Set the item's elements
     * 
     * @param clustername
     *            cluster name
     * @param cmxname
     *            cmx name
     * @param nodename
     *            node name
     * @param displayText
     *            string displayed in the tree
     * @param nstatus
     *            status value
     * @param dataViewerURL
     *            action url
     * @param targetFrame
     *            target frame
     */
    public void setItem(String clustername, String cmxname, String nodename, String displayText, int nstatus, String dataViewerURL,
            String targetFrame)
    {
    	if(clustername!=null)
    		clustername = clustername.trim();
    	if(cmxname!=null)
    		cmxname = cmxname.trim();
    	if(nodename!=null)
    		nodename = nodename.trim();
    	
    	cluster = clustername;
        cmxName = cmxname;
        nodeName = nodename;
        // Display text, URL and target frame are stored as given here, without the trimming the
        // single setters apply.
        this.displayText = displayText;
        status = nstatus;
        this.dataViewerURL = dataViewerURL;
        this.targetFrame = targetFrame;
    }

    /**
     * Constructor
     * 
     * @param str
     *            object name
     */
    public RedwoodUITreeItem(String str)
    {
        // The string becomes the node's user object; the cluster, CMX and node names stay null.
        super( str );


        dateLastUpdated = new GregorianCalendar();
    }

    /**
     * Constructs a composite object
     * 
     * @param clustername
     *            cluster name
     * @param cmxname
     *            cmx name
     * @param nodename
     *            node name
     */
    public RedwoodUITreeItem(String clustername, String cmxname, String nodename)
    {
        super();
        if(clustername!=null)
        	clustername = clustername.trim();
    	if(cmxname!=null)
    		cmxname = cmxname.trim();
    	if(nodename!=null)
    		nodename = nodename.trim();
    	
        dateLastUpdated = new GregorianCalendar();

        cluster = clustername;
        cmxName = cmxname;
        nodeName = nodename;
    }


    /**
     * Constructs a composite object
     * 
     * @param value
     *            object value (not used)
     * @param childrenVector
     *            object vector (not used)
     */
    public RedwoodUITreeItem(Object value, Object childrenVector)
    {
        super();

        dateLastUpdated = new GregorianCalendar();
    }


    /**
     * Copy constructor
     * 
     * @param pnode
     *            the item to copy
     */
    public RedwoodUITreeItem(RedwoodUITreeItem pnode)
    {
        super();

        // The calendar object is shared with the source item, not copied, so a change made through
        // one item is seen by the other.
        dateLastUpdated = pnode.dateLastUpdated;

        cluster = pnode.cluster;
        cmxName = pnode.cmxName;
        nodeName = pnode.nodeName;
        displayText = pnode.displayText;
        status = pnode.status;
        dataViewerURL = pnode.dataViewerURL;
        targetFrame = pnode.targetFrame;
    }
}
