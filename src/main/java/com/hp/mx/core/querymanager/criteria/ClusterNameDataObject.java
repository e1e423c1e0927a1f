package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.core.querymanager.JoinDataObject;
import com.hp.mx.portal.applet.browsersidedatabase.BrowserResultSet;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Locale;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Criteria selecting cluster devices by name. The join to clusterInfo restricts results to devices
 * that are clusters.
 */
public class ClusterNameDataObject extends CriteriaDataObject implements ListCriteriaDataObject
{
	static DebugSubsystem viewDebug;

	static
	{
		// specify the debug subsystem and specifically direct the class information
		 viewDebug = DebugOutput.getDebugSubsystem("QuerySystem","for details on the queries that are created ");
		
	};
	
final long serialVersionUID = -7640051695476321370L;


	/* Join Data
	The following query is for one cluster name and an operator (equals).

	SELECT DISTINCT devices.name FROM devices
		JOIN clusterInfo
		ON devices.deviceKey = clusterInfo.ClusterDeviceKey
WHERE devices.Name = 'cluster01'

	*/

	public void setServerSideQueryData()
	{
		JoinDataObject jDO = new JoinDataObject("JOIN",
							  "clusterInfo",
			"clusterInfo.ClusterDeviceKey = devices.deviceKey");
		addJoinDataObject(jDO);
	}

	public String toString()
	{
		// should call the common code <with delimiter>
		StringBuffer toStringText = new StringBuffer(250);
		String clusterName;
		// The list holds plain Strings here, not ComparisonDataModel.
		for (int i = 0;i < myCriteriaDataValueList.size();i++)
		{
			clusterName = (String) (myCriteriaDataValueList.elementAt(i));
			if (i > 0)
			{
				toStringText.append(", ");
			}
			toStringText.append(clusterName);
		}
		return toStringText.toString();
	}
	   
	/**
	 * Exact, case-sensitive name match, with values ORed together; an empty list yields an empty
	 * string.
	 */
	public String getIncludeWhereString(Locale localeToUse)
	{
		// should call the common code <with delimiter>
		StringBuffer sb = new StringBuffer(256);
		String clusterName;
		for (int i = 0;i < myCriteriaDataValueList.size();i++)
		{
	
			clusterName = (String) (myCriteriaDataValueList.elementAt(i));
			if (i > 0)
			{
				sb.append(" OR ");
			}
			sb.append(" devices.Name = '");
			sb.append(InvalidCharCheck.sqlSafeThis(clusterName));
			sb.append("' ");
		}
		return sb.toString();
	}

	/**
	 * Uses != per value joined with AND, so every listed name is excluded.
	 */
	public String getExcludeWhereString(Locale localeToUse)
	{
		// should call the common code <with delimiter>
		StringBuffer sb = new StringBuffer(256);
		String clusterName;
		for (int i = 0;i < myCriteriaDataValueList.size();i++)
		{
	
			clusterName = (String) (myCriteriaDataValueList.elementAt(i));
			if (i > 0)
			{
				sb.append(" AND ");
			}
			sb.append(" devices.Name != '");
			sb.append(InvalidCharCheck.sqlSafeThis(clusterName));
			sb.append("' ");
		}
		return sb.toString();
	}

	public void getData()
	{
	}

	public void setCriteriaValueSelectionTree(Locale locale)
	{
		super.setCriteriaValueSelectionTree(locale);

		StringBuffer sb = new StringBuffer();
	 
		sb = sb.append("SELECT DISTINCT devices.Name FROM devices JOIN clusterinfo ON devices.devicekey = clusterinfo.clusterdevicekey");
		String queryString = sb.toString();

		// use the common execute code with local params
		BrowserResultSet rs = null;
		try
		{
			// On a query failure or a null result the method returns early and leaves the tree as
			// built by the superclass call.
			rs = DatabaseQueryExecutor.execute(queryString);
		}
		 catch (SQLException ex)
		{
			DebugOutput.log(viewDebug,5,"setCriteriaValueSelectionTree exception: " + ex.getMessage());
			return;
		};
			 
		if (rs == null)
		{
			DebugOutput.log(viewDebug,5,"ClusterNameDataObject.getData: result set = null.");
			return;
		}
							
		myCriteriaValueSelectionTree = new DefaultMutableTreeNode("clusters");

		String clusterName;
		while (rs.next())
		{
			// A null name in column 1 would throw here, since trim is called without a check.
			clusterName = ((String) rs.getObject(1)).trim();
			DefaultMutableTreeNode clusterNameNode = new DefaultMutableTreeNode(clusterName);

			myCriteriaValueSelectionTree.add(clusterNameNode);
		}

	}

	/**
	   * Allows us to search by any string representing an item in the list
	   * Checks valid items
	   * @param  nameString: The string of the item to look for.
	   * @param  forceIt: Flag to enforce strict searches or not
	   **/
	protected Object findObjectInTree(String nameString,boolean forceIt) throws InvalidQueryException

	{
	   	Enumeration enumeration = myCriteriaValueSelectionTree.postorderEnumeration();
		while (enumeration.hasMoreElements())
		{
			DefaultMutableTreeNode eNode = (DefaultMutableTreeNode) (enumeration.nextElement());
			if (eNode.isLeaf() && (eNode.getParent() != null))
			{
				Object dataObject = eNode.getUserObject();
				if (nameString.equals(dataObject.toString()))
				{
					return dataObject;
				}
			}
		}
		if (forceIt)
		{
			return nameString;
		}
		InvalidQueryException ox = new InvalidQueryException(2,nameString);
		throw ox;
	}

}
