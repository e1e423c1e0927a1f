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
 * Criteria selecting cluster devices by cluster product name, reached through clusterInfo and
 * clusterType joins.
 */
public class ClusterTypeDataObject extends CriteriaDataObject implements ListCriteriaDataObject
{
	transient  int statusResponseId;

	transient  boolean listenForEvent = true;

	static DebugSubsystem viewDebug;

	static
	{
		// specify the debug subsystem and specifically direct the class information
		viewDebug = DebugOutput.getDebugSubsystem("QuerySystem","for details on the queries that are created ");

	};

final static long serialVersionUID = -6115058290397282974L;


	/* Join Data
	The following query is for one cluster product name and an operator (equals).

SELECT DISTINCT devices.name FROM devices
JOIN clusterInfo
	ON devices.deviceKey = clusterInfo.ClusterDeviceKey
JOIN clusterType
	ON clusterType.ClusterType = clusterInfo.ClusterType

WHERE clusterType.clusterProdName = 'Example Cluster Product'

	*/

	public void setServerSideQueryData()
	{
		// Both joins are inner, so only devices with a cluster record and a known cluster type can
		// match.
		JoinDataObject jDO = new JoinDataObject("JOIN",
							  "clusterInfo",
			"devices.deviceKey = clusterInfo.ClusterDeviceKey");
		addJoinDataObject(jDO);

		JoinDataObject jDO1 = new JoinDataObject("JOIN",
			                  		"clusterType",
			"clusterType.ClusterType = clusterInfo.ClusterType");
		addJoinDataObject(jDO1);
	}

	public String toString()
	{
		// should call the common code <with delimiter>
		StringBuffer toStringText = new StringBuffer(250);
		String clusterProdName;
		for (int i = 0;i < myCriteriaDataValueList.size();i++)
		{
			clusterProdName = (String) (myCriteriaDataValueList.elementAt(i));
			if (i > 0)
			{
				toStringText.append(", ");
			}
			toStringText.append(clusterProdName);
		}
		return toStringText.toString();
	}

	/**
	 * Compares product names exactly, ORed per value; exclude uses != joined with AND.
	 */
	public String getIncludeWhereString(Locale localeToUse)
	{
		// should call the common code <with delimiter>
		StringBuffer sb = new StringBuffer(256);
		String clusterProdName;
		for (int i = 0;i < myCriteriaDataValueList.size();i++)
		{
			if (i > 0)
			{
				sb.append(" OR ");
			}
			clusterProdName = (String) (myCriteriaDataValueList.elementAt(i));
			sb.append("clusterType.clusterProdName = '");
			sb.append(InvalidCharCheck.sqlSafeThis(clusterProdName));
			sb.append("'");
		}
		return sb.toString();
	}

	public String getExcludeWhereString(Locale localeToUse)
	{
		// should call the common code <with delimiter>
		StringBuffer sb = new StringBuffer(256);
		String clusterProdName;
		for (int i = 0;i < myCriteriaDataValueList.size();i++)
		{
			if (i > 0)
			{
				sb.append(" AND ");
			}
			clusterProdName = (String) (myCriteriaDataValueList.elementAt(i));
			sb.append("clusterType.clusterProdName != '");
			sb.append(InvalidCharCheck.sqlSafeThis(clusterProdName));
			sb.append("'");
		}
		return sb.toString();
	}

	public void setCriteriaValueSelectionTree(Locale locale)
	{
		super.setCriteriaValueSelectionTree(locale);

		StringBuffer sb = new StringBuffer();

		// Blank and NULL product names are filtered out, so the trim below never sees null and the
		// list offers no empty entries.
		sb = sb.append("SELECT DISTINCT clusterProdName ").append("FROM clusterType ").append("WHERE NOT (clusterProdname = '' OR clusterProdname IS NULL)");

		String queryString = sb.toString();
		// use the common execute code with local params
		BrowserResultSet rs = null;
		try
		{
			// On failure the method returns early, keeping the tree from the superclass call. The
			// log text names ClusterNameDataObject, but it comes from this class.
			rs = DatabaseQueryExecutor.execute(queryString);
		}
		 catch (SQLException ex)
		{
			DebugOutput.log(viewDebug,5,"ClusterNameDataObject.setCriteriaValueSelectionTree exception: " + ex.getMessage());
			return;
		};

		if (rs == null)
		{
			DebugOutput.log(viewDebug,5,"ClusterNameDataObject.setCriteriaValueSelectionTree: result set = null.");
			return;
		}

		myCriteriaValueSelectionTree = new DefaultMutableTreeNode("clusters");

		String productName;
		while (rs.next())
		{
			productName = ((String) rs.getObject(1)).trim();
			DefaultMutableTreeNode productNameNode = new DefaultMutableTreeNode(productName);

			myCriteriaValueSelectionTree.add(productNameNode);
		}

	}

	/**
	   * Allows us to search by any string representing an item in the list
	   * Checks valid items
	   * @param  nameString: The string of the item to look for.
	   * @param  forceIt: Flag to enforce strict searches or not
	   **/
	protected Object findObjectInTree(String nameString, boolean forceIt) throws InvalidQueryException 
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
