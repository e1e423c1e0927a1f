package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.appletsupport.client.NetClientListener;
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
 * Criteria selecting events by the user they are assigned to.
 * Values are made SQL safe before being placed in the WHERE clause.
 */
public class EventByAssignedToCriteriaDataObject 
extends CriteriaDataObject
	implements ListCriteriaDataObject, NetClientListener
{
	static final long serialVersionUID = -3528194564547417763L;

	static DebugSubsystem viewDebug = DebugOutput.getDebugSubsystem("QuerySystem", "for details on the queries that are created ");

	/**
	 * Method toString.
	 * @return String the selected values, separated by ", "
	 */
	public String toString()
	{
		// Values are joined with ", "; an empty selection yields the empty string.
		String toStringText = new String("");

		for (int i = 0;i<myCriteriaDataValueList.size();i++)
		{
			if (i > 0)
			{
				toStringText += ", ";
			}
			toStringText += ((String)myCriteriaDataValueList.elementAt(i));
		}
		return toStringText;

	}
	
	/**
	 * Builds the WHERE clause matching any of the selected values, e.g.
	 * lower(notices.AssignedTo) = lower('value')
	 */
	public String getIncludeWhereString(Locale localeToUse)
	{
	        StringBuffer sb = new StringBuffer(256);
	        sb.append(" ( ");
			for(int i = 0; i < myCriteriaDataValueList.size(); i++)
	        {
	        String tempStr = (String)myCriteriaDataValueList.elementAt(i);
	    	// Only null is guarded before trim; the equals call after it still needs a non-null
	    	// value.
	    	if (null != tempStr)
	    	{
	    		tempStr = tempStr.trim();
	    	}
	        // Blank entries are skipped, but the OR separator keys on the index, so a skipped
	        // first entry leaves the next one starting with " OR ".
	        if(!tempStr.equals(""))
	        {
	        if(i > 0)
	        {
	            sb.append(" OR ");
	        }
	        // Compare in lower case on both sides so the match is case insensitive.
	        sb.append("lower(notices.AssignedTo) = lower('");
	        // The value is passed through sqlSafeThis before being embedded inside the quoted
	        // literal.
	        sb.append(InvalidCharCheck.sqlSafeThis(tempStr));
	        sb.append("') ");
	        
	        }//end if empty
	        }//end for
			sb.append(" ) ");
	        return sb.toString();

	}



	public String getExcludeWhereString(Locale localeToUse)
   {
        StringBuffer sb = new StringBuffer(256);
        sb.append(" ( ");
        for(int i = 0; i < myCriteriaDataValueList.size(); i++)
        {
            // Unlike the include clause, blank values are not skipped here, so each selected entry
            // adds a not-equal test joined by AND.
            if(i > 0)
            {
                sb.append(" AND ");
            }
            String tempStr = (String)myCriteriaDataValueList.elementAt(i);

            // Compare in lower case on both sides so the match is case insensitive.
            sb.append("lower(notices.AssignedTo) != lower('");
            sb.append(InvalidCharCheck.sqlSafeThis(tempStr));
            sb.append("') ");

        }
        sb.append(" ) ");
        return sb.toString();
   }

   /**
	 * This class method does nothing as there is no additional information besides selection
	 * from a set of items that needs to be retrieved from the GUI.
	 */
	public void getData()
	{
	}
	
	public void setCriteriaValueSelectionTree(Locale locale) {
		super.setCriteriaValueSelectionTree(locale);	
		
		// Populates the selection tree from every distinct assignee already present in notices.
		String queryString = new String("SELECT DISTINCT AssignedTo FROM notices");
		BrowserResultSet rs = null;
		
	    try{
	        rs = DatabaseQueryExecutor.execute(queryString);
	        if (null == rs)
	        {
		        DebugOutput.log(viewDebug, 5, "EventByAssignedToCriteriaDataObject.setCriteriaValueSelectionTree: result set = null.");
		        // A null result leaves the tree as the superclass built it.
		        return;
	        }
	        buildRoot(rs);
		}catch (SQLException ex)
		{	    
		    DebugOutput.log(viewDebug, 5, "EventByAssignedToCriteriaDataObject.setCriteriaValueSelectionTree exception: " + ex.getMessage());
	
		}
	}

	public void buildRoot(BrowserResultSet rs)
	{
	    String AssignedTo = null;
	    DefaultMutableTreeNode AssignedToNode = null;
	    // Rebuilt from scratch on each call; null and blank assignees are skipped so no empty
	    // choices appear.
	    myCriteriaValueSelectionTree = new DefaultMutableTreeNode("AsignedTo");
		while (rs.next())
	    {
	        AssignedTo = (String)rs.getObject(1);
	        if (null == AssignedTo)
	        {
	            continue;
	        }
	        AssignedTo = AssignedTo.trim();
	        if(!AssignedTo.equals(""))
	        {
	            AssignedToNode = new DefaultMutableTreeNode(AssignedTo);
	            myCriteriaValueSelectionTree.add(AssignedToNode);
	        }
	    }
	}

	public void setEvents()
	{
		System.out.println("setEvents");
		InterconnectEngine.maEngine.addEventSink(this, "compaq.Filter.criteria.AssignedToResponse"); 
	}

	protected Object findObjectInTree(String name, boolean force) throws InvalidQueryException
	{
        // Post-order visits the children before the root; the root is excluded by the parent check
        // below.
        Enumeration enumeration = (Enumeration) myCriteriaValueSelectionTree.postorderEnumeration();
        while (enumeration.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)enumeration.nextElement();
            // only leaves below the root are candidates
            if(node.isLeaf() && node.getParent() != null){
	            Object obj = node.getUserObject();
	            if (name.equals(obj.toString())) {
	                return obj;
	            }
            }
        }
        if (force)
        {
        	// With force, an unknown name is accepted as the raw string instead of failing.
        	return name;
        }
       InvalidQueryException e = new InvalidQueryException(2, name);
       throw e;
	}
	
	public void eventOccurred(AutomationEvent ae) {
	}

}
