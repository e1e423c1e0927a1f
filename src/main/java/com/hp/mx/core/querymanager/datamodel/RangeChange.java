package com.hp.mx.core.querymanager.datamodel;

import java.util.Enumeration;
import java.util.Vector;

// simple class for something that can collect the sent 
// change information and then build up the list of changes to send

public class RangeChange
{
	IntRange rangeOfChange;
	/**
	 * Overwritten by the constructor, so a null data argument leaves changes null.
	 */
	Vector changes = new Vector();
	int type;
	
	public RangeChange(int firstRow, int lastRow, int type, java.util.Vector data)
	{
		this.type = type;
		this.changes = data;		
		rangeOfChange = new IntRange(firstRow, lastRow);
	}
	
	/**
	 * Only entries of the same type merge, and only when the new rows follow directly after the
	 * current range.
	 */
	public boolean combine(int firstRow, int lastRow, int type, java.util.Vector moreChanges)
	{
		boolean merged;
			
		if (this.type != type)
			return false; 
		
		merged = rangeOfChange.contiguous(firstRow, lastRow);
		
		// After a merge the new data is added to the stored list; with null data only the range
		// grows.
		if (merged == true && moreChanges != null)
		{
			for(Enumeration e = moreChanges.elements();e.hasMoreElements();)			
				changes.addElement(e.nextElement());				
		}		
		
		return merged;
	}
	
	public int getType()
	{  
		return type;
	}
	
	public IntRange getRange()
	{
		return rangeOfChange;
	}
	
	public Vector getChanges()
	{  return changes; }
}
