/*
 * Lets a query pick events by alert state (cleared, active or in progress) and turns the chosen
 * IndexedCheckDataObject values into conditions on notices.State. setCriteriaValueSelectionTree
 * builds the three choices once, guarded by myDoOnce, and findObjectInTree maps a typed name back
 * to one of them. The include and exclude builders wrap the selected states in parentheses, joined
 * by OR or AND. setServerSideQueryData adds a cleared-time column only when the cleared state is
 * selected, loading its renderer class lazily through classForName.
 */
package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;
import com.hp.mx.portal.applet.utilities.IndexedCheckDataObject;

import java.util.Enumeration;
import java.util.Locale;

import javax.swing.tree.DefaultMutableTreeNode;

public class EventByClearedStatusCriteriaDataObject extends CriteriaDataObject
	implements ListCriteriaDataObject
{
	
	static final long serialVersionUID = -3528194564547417761L;

    /**
     * Adds the cleared time column when the cleared state is selected.
     */
    public void setServerSideQueryData(){
    	// Columns are cleared first, so the cleared-time column is dropped again once cleared is
    	// no longer selected, and repeated calls do not add it twice.
    	removeAllColumnDataObjects();
        IndexedCheckDataObject idco = new IndexedCheckDataObject(AlertState.CLEARED.getEventStateId(), AlertState.CLEARED.getEventStateIdStr(),AlertState.CLEARED.getAlertStateStr(Locale.getDefault()));
        // The match uses contains, so it depends on how IndexedCheckDataObject compares a freshly
        // built cleared entry with the stored selections.
        if (myCriteriaDataValueList.contains(idco))
        {
        	// The renderer class is loaded on first use and kept in the static dateRendererClass;
        	// later calls reuse it, and only its name is passed to the column.
        	ColumnDataObject tmpColDo = new ColumnDataObject( "notices.Cleared" ,
					(dateRendererClass == null ? dateRendererClass = classForName("com.hp.mx.portal.applet.view.tableview.DateRenderer"): dateRendererClass).getName(),
						99, 120,true, null,"ClearedTime");
		    tmpColDo.setIsPdaColumn(false);		    
			addColumnDataObject(tmpColDo);	
        }   
    }
	
    /**
     * Method toString.
     * @return String the selected values, separated by ", "
     */
    public String toString()
    {
            String toStringText = new String("");

            for (int i = 0;i < myCriteriaDataValueList.size();i++)
            {
                    if (i > 0)
                    {
                            toStringText += ", ";
                    }
                    // String.valueOf accepts a null element and prints it as "null", so this loop
                    // does not throw on one.
                    toStringText += String.valueOf(myCriteriaDataValueList.elementAt(i));
            }
            return toStringText;
    }
    
    /**
     * @return java.lang.String
     */
    public String getIncludeWhereString(Locale localeToUse) {
		IndexedCheckDataObject tempIdo; 
		StringBuffer sb = new StringBuffer(256);
        sb.append(" ( ");
        for(int i = 0; i < myCriteriaDataValueList.size(); i++)
        {
        	tempIdo = (IndexedCheckDataObject)myCriteriaDataValueList.elementAt(i);	
            // The separator is written before the state test. For example, selecting cleared then
            // active gives " ( notices.State = <cleared id> OR notices.State = <active id> ) ".
            if(i > 0)
            {
                sb.append(" OR ");
            }
                if (tempIdo.getIndex() == AlertState.CLEARED.getEventStateId()) {
                    sb.append("notices.State = ");
                    sb.append(AlertState.CLEARED.getEventStateId());
                } 
                if (tempIdo.getIndex() == AlertState.ACTIVE.getEventStateId()) {
                    sb.append("notices.State = ");
                    sb.append(AlertState.ACTIVE.getEventStateId());
                } 
                if (tempIdo.getIndex() == AlertState.INPROGRESS.getEventStateId()) {
                    sb.append("notices.State = ");
                    sb.append(AlertState.INPROGRESS.getEventStateId());
                } 
                
        }
        sb.append(" ) ");
        return sb.toString();
	}
	
    /**
     * @return java.lang.String
     */
    public String getExcludeWhereString(Locale localeToUse) {
		IndexedCheckDataObject tempIdo; 
		StringBuffer sb = new StringBuffer(256);
        sb.append(" ( ");
        for(int i = 0; i < myCriteriaDataValueList.size(); i++)
        {
        	tempIdo = (IndexedCheckDataObject)myCriteriaDataValueList.elementAt(i);	
            // Exclusion joins with AND over !=, so a row passes only when its state differs from
            // every selected state.
            if(i > 0)
            {
                sb.append(" AND ");
            }
                if (tempIdo.getIndex() == AlertState.CLEARED.getEventStateId()) {
                    sb.append("notices.State != ");
                    sb.append(AlertState.CLEARED.getEventStateId());
                }
                if (tempIdo.getIndex() == AlertState.ACTIVE.getEventStateId()) {
                    sb.append("notices.State != ");
                    sb.append(AlertState.ACTIVE.getEventStateId());
                }
                if (tempIdo.getIndex() == AlertState.INPROGRESS.getEventStateId()) {
                    sb.append("notices.State != ");
                    sb.append(AlertState.INPROGRESS.getEventStateId());
                }
                
        }
        sb.append(" ) ");
        return sb.toString();
	}

	public void getData()
	{
	
	}
	

    public void setCriteriaValueSelectionTree(Locale locale) {
		
		// The base tree is built first and then replaced here, but only on the first call; later
		// calls keep the labels in the locale of that first call.
		super.setCriteriaValueSelectionTree(locale);
		//we override the base class behavior
		if (myDoOnce == null || ! myDoOnce.booleanValue())
		{
			myCriteriaValueSelectionTree = new DefaultMutableTreeNode("root");
	      	DefaultMutableTreeNode tempNode = new DefaultMutableTreeNode(new IndexedCheckDataObject( AlertState.CLEARED.getEventStateId(), AlertState.CLEARED.getEventStateIdStr(),AlertState.CLEARED.getAlertStateStr(locale)));
			myCriteriaValueSelectionTree.add(tempNode);
			tempNode = new DefaultMutableTreeNode(new IndexedCheckDataObject( AlertState.ACTIVE.getEventStateId(), AlertState.ACTIVE.getEventStateIdStr(),AlertState.ACTIVE.getAlertStateStr(locale)));
			myCriteriaValueSelectionTree.add(tempNode);
			tempNode = new DefaultMutableTreeNode(new IndexedCheckDataObject( AlertState.INPROGRESS.getEventStateId(), AlertState.INPROGRESS.getEventStateIdStr(),AlertState.INPROGRESS.getAlertStateStr(locale)));
			myCriteriaValueSelectionTree.add(tempNode);
		}
        // Set after every call, so even a base call that left myDoOnce unset cannot cause the tree
        // to be rebuilt.
        myDoOnce = new Boolean(true);
		
	}	

    protected Object findObjectInTree(String name, boolean force) throws InvalidQueryException{
        IndexedCheckDataObject obj;
        Enumeration enumeration = (Enumeration) myCriteriaValueSelectionTree.postorderEnumeration();
        while (enumeration.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)enumeration.nextElement();
            // only leaves below the root are candidates
            if(node.isLeaf() && node.getParent() != null){
	            obj = (IndexedCheckDataObject)node.getUserObject();
	            if (name.equals(obj.getIndexStr())) 
	            {
	                return obj;
	            }
	            if (name.equalsIgnoreCase(obj.toString())) 
	            {	
	                return obj;
	            }
            }
        }
        // With force, an unknown name becomes a new entry with index -1, which matches none of the
        // state tests in the WHERE builders; without force, it raises InvalidQueryException with
        // code 2.
        if(force){
        	return new IndexedCheckDataObject(-1, name);
        }
       	InvalidQueryException e = new InvalidQueryException(2, name);
       	throw e;
    }

	static Class dateRendererClass;

	/**
	 * @param className the fully qualified name of the class to load
	 * @return Class
	 */
	static Class classForName(String className) {
		// A missing class becomes a NoClassDefFoundError that keeps the original exception as its
		// cause. Any throwable is then passed out through rethrow without being declared.
		try {
			try {
				return Class.forName(className);
			} catch (java.lang.ClassNotFoundException ex) {
				NoClassDefFoundError error = new NoClassDefFoundError();
				throw (NoClassDefFoundError)error.initCause(ex);
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * The unchecked cast to T lets a checked throwable escape without a throws clause. Its
	 * RuntimeException return type lets callers write throw rethrow(t), so the compiler knows the
	 * call never completes normally.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T)t;
	}
}
