/*
 * Lets a user pick CMX names and turns the picks into a SQL condition on clusters.
 * setCriteriaValueSelectionTree loads the distinct CMX names from the cmxType table into
 * myCriteriaValueSelectionTree as NodeObject leaves. The inherited resolveCriteriaValueList then
 * maps saved name strings back to those leaves through findObjectInTree. The chosen entries in
 * myCriteriaDataValueList feed both toString and getIncludeWhereString, and getExcludeWhereString
 * negates the include clause.
 */
package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.InvalidQueryException;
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
 * Criteria data object for selecting clusters by CMX type.
 *
 * @see criteriaDataObject
 */

public class CmxTypeDataObject extends CriteriaDataObject implements ListCriteriaDataObject
{

  transient int statusResponseId;

  transient boolean listenForEvent = true;

  /* The Logger */
  static DebugSubsystem viewDebug = DebugOutput.getDebugSubsystem("QuerySystem", "for details on the queries that are created ");

  /**
   * Provides a signature for the class used in "versioning".
   */

  final long serialVersionUID = -2200620796957585201L;

  /**
   * Default constructor.
   *
   */

  public CmxTypeDataObject()
  {
    super();
  }

	/**
	 * @see criteriaDataObject
	 */

  public void setServerSideQueryData()
  {
  }

  /**
   * Used by SearchBuilder to display CMX Name value(s).
   * @return   String with List Criteria CMX Name values delimited by ", "
   */
  
  public String toString()
  {
    // Joins each entry's display text with ", ", so entries A and B give "A, B" and an empty list
    // gives "". Every entry must be a NodeObject or the cast throws.
    StringBuffer toStringText = new StringBuffer(250);
    
		for (int i = 0; i < myCriteriaDataValueList.size(); i++)
		{
		  String displayName = ((NodeObject) myCriteriaDataValueList.elementAt(i)).toString();
		  
      if (i > 0)
      {
        toStringText.append(", ");
      }
      
      toStringText.append(displayName);
		}
		
		return toStringText.toString();
  }

  /**
   * Creates a 'where' clause for include-style queries.
   *
   * @return   String value of the inlcude-based where clause.
   */

  public String getIncludeWhereString(Locale localeToUse)
  {
    StringBuffer sb = new StringBuffer(256);

		// With query names X and Y this builds "clusterInfo.ClusterDeviceKey IN ( SELECT
		// clusterDeviceCmx.DeviceKey FROM clusterDeviceCmx , cmxType WHERE
		// clusterDeviceCmx.CMX_Type = cmxType.CMX_Type AND  (cmxType.CMX_Name = 'X'  OR
		// cmxType.CMX_Name = 'Y'  ) )".
		sb.append("clusterInfo.ClusterDeviceKey IN ");
    sb.append("( SELECT clusterDeviceCmx.DeviceKey ");
    sb.append("FROM clusterDeviceCmx , cmxType ");
    sb.append("WHERE clusterDeviceCmx.CMX_Type = cmxType.CMX_Type AND ");
    
    String cmxName = "";
    sb.append(" (");
    
    for (int i = 0; i < myCriteriaDataValueList.size(); i++)
    {
      if (i > 0)
      {
        sb.append(" OR ");
      }
      
      // The SQL uses the query name rather than toString's display text, and passes it through
      // InvalidCharCheck.sqlSafeThis before quoting it.
      cmxName = ((NodeObject) myCriteriaDataValueList.elementAt(i)).getQueryName();
      sb.append("cmxType.CMX_Name = '");
      sb.append(InvalidCharCheck.sqlSafeThis(cmxName));
      sb.append("' ");
    }
    
    // The first parenthesis closes the OR group and the second closes the IN subselect; dropping
    // either unbalances the clause.
    sb.append(" )");
    sb.append(" )");
    
    return sb.toString();
  }
  /**
   * Creates a 'where' clause for exclude-style queries.
   *
   * @return   String value of the exclude-based where clause.
   */

  public String getExcludeWhereString(Locale localeToUse)
  {
    StringBuffer sb = new StringBuffer(256);

		// NOT applies to the whole IN expression, so the result keeps clusters that have none of
		// the chosen CMX names.
		sb.append(" NOT ");

    sb.append(getIncludeWhereString(localeToUse));

    return sb.toString();
  }

  /**
   * @see criteriaDataObject
   */

  public void getData()
  {
  }

  /**
   * @see criteriaDataObject
   */

  public void setCriteriaValueSelectionTree(Locale locale)
  {
    // The base call sets the operation mode map first, so that map is filled even when the query
    // below fails.
    super.setCriteriaValueSelectionTree(locale);
    String queryString = "SELECT DISTINCT CMX_Name FROM cmxType WHERE DeviceType = 6";
    BrowserResultSet rs = null;

    try
    {
      // DISTINCT lists each CMX name once, so the tree holds one leaf per name.
      rs = DatabaseQueryExecutor.execute(queryString);
    }
    catch (SQLException ex)
    {
      DebugOutput.log(CmxTypeDataObject.viewDebug, 5, "ClusterNameDataObject.setCriteriaValueSelectionTree exception: " + ex.getMessage());
      // On a query failure the method logs and returns without touching the tree. If the tree is
      // still null, resolveCriteriaValueList then keeps the unresolved strings as they are.
      return;
    }


    if (rs == null)
    {
      DebugOutput.log(CmxTypeDataObject.viewDebug, 5, "ClusterNameDataObject.setCriteriaValueSelectionTree: result set = null.");
      return;
    }

    // Each call builds a fresh root, so leaves from earlier calls never pile up. The root has no
    // parent, which is why findObjectInTree never matches it.
    myCriteriaValueSelectionTree = new DefaultMutableTreeNode("clusters");

    while (rs.next())
    {
      // Assumes column 1 is a non-null String. Trimming strips padding so names compare equal to
      // saved values.
      String cmxName = ((String) rs.getObject(1)).trim();
      NodeObject cmxNode;

      // Known CMX types get a descriptive display name.
      if (cmxName.equalsIgnoreCase("Cluster Admin"))
      {
        cmxNode = new NodeObject(cmxName, "Compaq Intelligent Cluster Administrator");
                          }
      else if (cmxName.equalsIgnoreCase("MSCS"))
      {
        cmxNode = new NodeObject(cmxName, "Microsoft Cluster Service");
      } else {
        cmxNode = new NodeObject(cmxName, cmxName);
                  }
      DefaultMutableTreeNode cmxNameNode = new DefaultMutableTreeNode(cmxNode);
      myCriteriaValueSelectionTree.add(cmxNameNode);
    }
  }

  /**
   * Matches leaves by exact, case-sensitive toString text. When nothing matches and force is set,
   * it builds a stand-alone node whose name test ignores case, giving it the same display text as
   * the loader would. The base resolver passes myForceCriteriaValue as force and calls this only
   * when the tree is non-null.
   */
  protected Object findObjectInTree(String name, boolean force) throws InvalidQueryException
  {
    for (Enumeration enumeration = myCriteriaValueSelectionTree.postorderEnumeration(); enumeration.hasMoreElements();)
    {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)enumeration.nextElement();

      if (node.isLeaf() && node.getParent() != null)
      {
        Object obj = node.getUserObject();

        if (name.equals(obj.toString()))
                        {
          return obj;
                }
            }
    }

    if (force)
    {
      NodeObject cmxNode;

      // Not in the tree: build the node with the same display names.
      if (name.equalsIgnoreCase("Cluster Admin"))
    {
        cmxNode = new NodeObject(name, "Compaq Intelligent Cluster Administrator");
      } else if (name.equalsIgnoreCase("MSCS"))
      {
          cmxNode = new NodeObject(name, "Microsoft Cluster Service");
      } else {
        cmxNode = new NodeObject(name, name);
                              }
      
      return cmxNode;
    }
    else
    {
      // Without force, an unknown name fails the resolution with code 2 and the offending name.
      InvalidQueryException e = new InvalidQueryException(2, name);

      throw e;
                                                    }
  }

}
