package com.hp.mx.portal.reporting;

import com.hp.mx.core.client.MxInventoryClient;
import com.hp.mx.core.tools.comparison.MxNodeSnapshot;
import com.hp.mx.portal.core.MxObj;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;

/**
 * This is the data bean for the comparison service when snapshot report is used
 * by Reporting.
 *
 * The list of nodes to compare is called 'baseline'.
 */
public class SnapshotComparisonBean
{
	private  JspWriter      myOut;
	private  MxLoginBean    myLoginBean;
	// api
    private  MxInventoryClient myInvController;

	//keep the categories and snapshots to compare
	private List            myCompareCategories     = new Vector();
	private List            myCompareSnapshot       = new Vector();
	private String          myCompareOSType;
	private int             myIsOneOS;           //whether all the nodes come from the same OS type

	// OS Type define this value
	public static final int NOT_SET_OS			= -1;
	public static final int ONE_KNOWN_OS		= 0;
	public static final int UNKNOWN_OS			= 1;
	public static final int PARTIAL_UNKNOWN_OS  = 2;
	public static final int MORE_KNOWN_OS		= 3;


	// session id
	private int             mySessionID;
	// set to true when the baseline has changed
	private boolean         myBaselineChanges       = true;
	// the system list to compare
	private List            mySelectedNodes         = new Vector();
	// set to true when running
	private boolean         myIsRunning             = false;

	public void initialize( MxLoginBean loginBean )
	{
		// initialize inventory controller
		if (myInvController == null)
		{
			myInvController = loginBean.getInventoryCtlr();
		}
	}

	public void initBean( JspWriter out, MxLoginBean loginBean )
	{
		myLoginBean = loginBean;
		myOut = out;
	}

	public void setCompareCategories( List vCategories )
	{
		myCompareCategories.clear();
		myCompareCategories.addAll(vCategories);
	}

	public void setNodesSnapshot(String nodeName, long nodeLUID, String snapshotID)
	{
		MxNodeSnapshot snapshot = new MxNodeSnapshot();
		snapshot.setNodeID(nodeLUID);
		snapshot.setNodeName(nodeName);
		snapshot.setSnapshotID(new Long(snapshotID));
		myCompareSnapshot.add(snapshot);
	}

	public void setSnapshotClear()
	{
		myCompareSnapshot.clear();
	}

	public void setNodeSnapshots(List snapshots)
	{
		// The same size and content leaves the baseline flag alone; any difference replaces the
		// list and marks the baseline changed.
		if (myCompareSnapshot.size() == snapshots.size() &&
			myCompareSnapshot.containsAll(snapshots)	)
		{
		}
		else
		{
			myBaselineChanges = true;
			this.setSnapshotClear();
			myCompareSnapshot.addAll(snapshots);
		}

	}

	/**
	 * Insertion sort into a new list using MxNodeSnapshot.compareTo; equal items keep their input
	 * order. Setting j past the size marks that the item was already inserted, so it is not
	 * appended again.
	 */
	public List getNodeSnapshots()
	{
		// make sure their order is in ascending order
		ArrayList sortedSnapshot = new ArrayList();

		for (int i = 0; i < myCompareSnapshot.size(); i++)
		{
			MxNodeSnapshot aSnapshot = (MxNodeSnapshot)myCompareSnapshot.get(i);

			int j = 0;
			while (j < sortedSnapshot.size())
			{
				if (aSnapshot.compareTo(sortedSnapshot.get(j)) < 0)//small
				{
					sortedSnapshot.add(j, aSnapshot);
					j = sortedSnapshot .size() + 1;
				}
				else
				{
					j++;
				}
			}
			// j equals the size only when no larger item was found, so the snapshot goes at the
			// end.
			if (j <= sortedSnapshot.size()) // really reach the end of sorted
				sortedSnapshot.add(aSnapshot);
		}
		return sortedSnapshot;
	}

	public void setSessionID( int sessionID )
	{
		mySessionID = sessionID;
	}

	public int getSessionID()
	{
		return mySessionID;
	}

	/**
	 * Removes the reports of this session
	 */
	private void removeReports()
	{
		try
		{
			myInvController.removeReports( mySessionID );
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Sets the OS name and marks the OS as known or unknown.
	 * @param			osType
	 */
	public void setOSName(String osType)
	{
		this.myCompareOSType = osType;

		if ( (osType == null) || (osType.trim().length() == 0) )
		{
			 myIsOneOS = UNKNOWN_OS;
		}
		else
		   myIsOneOS = ONE_KNOWN_OS;
	}

	/**
	 * Set OS name and OS status from the OS names of the selected nodes.
	 * The OS name is the first known OS found, or null if none is known.
	 */
	private void setOSName()
	{
		myIsOneOS = NOT_SET_OS;
		String osType = null;
		String currentOS;
		if (mySelectedNodes != null)
		{
			Iterator it = mySelectedNodes.iterator();

			while(it.hasNext())
			{
				MxObj aNode = (MxObj)it.next();
				currentOS = aNode.getOSName();
				if ( (currentOS == null) || (currentOS.trim().length() == 0))
			    {
                    if (myIsOneOS == ONE_KNOWN_OS)
						 // previous node is known but this node os is unknown
                         myIsOneOS= PARTIAL_UNKNOWN_OS;
					else if (myIsOneOS == NOT_SET_OS)
				        myIsOneOS = UNKNOWN_OS;

				}
				else if ( (null == osType) || (osType.length() == 0))
				{
					osType = currentOS;
					if (myIsOneOS== NOT_SET_OS)
						 myIsOneOS = ONE_KNOWN_OS;
					else
						 //previous node os has not set or is unknown
						 myIsOneOS = PARTIAL_UNKNOWN_OS;
				}
				else if (!osType.equalsIgnoreCase( currentOS))
				{
					// Once set, MORE_KNOWN_OS is never lowered by later nodes, though a later
					// unknown node does not change it either.
					myIsOneOS = MORE_KNOWN_OS;
				}
			}
		}
		myCompareOSType = osType;
	}


	/**
	 * Return the current OS name of the selected nodes.
	 *
	 * @return                      the OS name
	 */
	public String getOSName()
	{
		return this.myCompareOSType;
	}

	public int getOSStatus()
	{
		return myIsOneOS;
	}

	/**
	 * Return the current number of selected nodes
	 *
	 * @return                      the number of selected nodes
	 */
	public int getNodeNum()
	{
		return mySelectedNodes.size();
	}

	/**
	 * Return the selected nodes
	 *
	 * @return                      selected nodes from current session
	 */
	public List getNodeList()
	{
		return mySelectedNodes;
	}

	/**
	 * Check to see if the given node list is different from current
	 * node selection. Return true if different, otherwise return false.
	 *
	 * Only true nodes are kept.
	 */
	public boolean setCompareNodes(List nodeList)
	{
		// get all true nodes
		boolean nodeChanged = false;
		Vector filterNodeList = new Vector();

		if ( null == nodeList )
		{  // nodeList is null
			nodeChanged = true;

			// clear current node selection
			mySelectedNodes.clear();
			// clear all the selection goodies
			clearAllSelection();
		}
		else
		{
			for (int i = 0; i < nodeList.size(); i++)
			{
				MxObj obj = (MxObj)nodeList.get(i);
				if ( obj.isTrueNode() )
				{
					filterNodeList.add(obj);
					if (!mySelectedNodes.contains( obj ))
						nodeChanged = true;
				}
			}
			
			// Catches nodes that were removed, which the contains check above cannot see.
			if ( filterNodeList.size() != mySelectedNodes.size() )
			{
				nodeChanged = true;
			}
		}

		if ( nodeChanged )
		{	// compare bed nodes are changed

			// remove all selected nodes
			mySelectedNodes.clear();

			mySelectedNodes.addAll(filterNodeList);

			// clear all the selection goodies
			clearAllSelection();

			// Runs after clearAllSelection, so the OS name reflects the new nodes instead of being
			// left as an empty string.
			setOSName();
		}

		if (nodeChanged)
		{
			this.myBaselineChanges = true;
		}
		return nodeChanged;
	}

	public boolean isBaselineChanges()
	{
		return this.myBaselineChanges;
	}

	public void setBaselineChanges(boolean changes)
	{
		this.myBaselineChanges = changes;
	}

	/**
	 * Return whether the report is currently running or not
	 */
	public boolean getIsRunning()
	{
		return myIsRunning;
	}

	/**
	 * Sets whether the report is marked as currently running
	 */
	public void setIsRunning( boolean isRunning )
	{
		myIsRunning = isRunning;
	}

	/**
	 * Clears the selected OS.
	 */
	private void clearAllSelection()
	{
		myCompareOSType        = "";
	}

	/**
	* Remove reports when garbage collect
	*/
	protected void finalize() throws Throwable
	{
		super.finalize();
		removeReports();
	}

}
