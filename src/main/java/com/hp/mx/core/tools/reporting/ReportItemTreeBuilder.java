package com.hp.mx.core.tools.reporting;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Hashtable;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/** 
 * Each report category has a number of items associated with the type of report.
 * This class will create a tree representation of the report categories and their items.
 */
public class ReportItemTreeBuilder
{
	private DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("root");
	private DefaultMutableTreeNode catNode, subNode;
	private String itemString, catString;
	/**
	 * saveCatId starts at 0, so an item whose category id is 0 takes the first branch while
	 * catNode is still null. That throws, and the catch below silently ends the build.
	 */
	private int itemId, catId, saveCatId = 0;
	/**
	 * Category id strings map to category nodes, so categories that come back out of order are
	 * still put under the node already created for them.
	 */
	private Hashtable iCatIdHash = new Hashtable();
	/**
	 * Category name strings map to id strings; getCategoryId reads from this table.
	 */
	private Hashtable iCatNameHash = new Hashtable();
	public static DebugSubsystem Reports = DebugOutput.getDebugSubsystem ("Reports");

	
	/**
	 * Constructor.
	 */
	public ReportItemTreeBuilder()
	{
	}

	/**
	 * @return the root node in the tree
	 */
	public DefaultMutableTreeNode getRootNode()
	{
		return rootNode;
	}
	
	/**
	 * @param rootNode
	 */
	public void setRootNode(DefaultMutableTreeNode rootNode)
	{
		this.rootNode = rootNode;
	}
	
	public DefaultMutableTreeNode getRoot()
	{
		return rootNode;
	}

	/**
	 * Get the root node's size.
	 * @return the number of children of the root node
	 */
	public int getRootNodeSize()
	{
		return rootNode.getChildCount();
	}

	/**
	 * This method will build the tree structure for each category and their items.
	 * @param uPrivilege user's privilege
	 */
	public void buildTree(int uPrivilege)
	{
		try
		{
			ReportAPIs rAPI = ReportAPIs.instance();
			List iList = rAPI.getAllReportItemList(uPrivilege);
			ReportItemObj iObj = null;
			
			for (int i = 0; i < iList.size(); i++)
			{
				iObj = (ReportItemObj) iList.get(i);
				itemId = iObj.getItemId();
				itemString = iObj.getItemName();
				catId = iObj.getCategoryId();
				catString = iObj.getCategoryName();

				if (saveCatId == catId) // this is the same category; so add and don't use or check for category id
				{
					subNode = new DefaultMutableTreeNode(iObj, false);
					catNode.add(subNode);
				}
				else if (iCatIdHash.containsKey(Integer.toString(catId))) // no longer processing categories in order
				{
					subNode = new DefaultMutableTreeNode(iObj, false);
					// saveCatId is not updated here, so the next item with this id takes this
					// lookup branch again and gives the same result.
					catNode = (DefaultMutableTreeNode) iCatIdHash.get(Integer.toString(catId));
					catNode.add(subNode);
				}
				else
				{
					catNode = new DefaultMutableTreeNode(catString, true);
					rootNode.add(catNode);
					subNode = new DefaultMutableTreeNode(iObj, false); // leaf node
					catNode.add(subNode);
					saveCatId = catId;
					iCatIdHash.put(Integer.toString(catId), catNode);
					iCatNameHash.put(catString, Integer.toString(catId));
				}
			}
		}
		catch (Exception ex)
		{
			// nothing to do
		}
		DebugOutput.log(Reports, 15, "ReportItemTreeBuilder size = " + rootNode.getChildCount());
	}


	/**
	 * This method will take the Category string and return the corresponding category id value from the hashtable.
	 * @param catName category string name
	 * @return the category id
	 */
	public int getCategoryId(String catName)
	{
		// This works only after buildTree has run. An unknown name makes get return null, which
		// throws NullPointerException.
		int catId = Integer.parseInt(iCatNameHash.get(catName).toString().trim());
		return catId;
	}

}
