/*
 * Holds a level count and an ordered list of level label strings; the two are set separately and
 * nothing ties the count to the list size.
 */
package com.hp.mx.core.querymanager.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * This class holds the label and number information for criteria nodes.
 */
public class CriteriaLevelLabelModel
{
	private int numLevels;
	private List levelLabels;
	
	public CriteriaLevelLabelModel()
	{
		numLevels = 0;
		levelLabels = new ArrayList(1);
	}
	
	public void setNumLevels(int levels)
	{
		numLevels = levels;
	}
	
	public int getNumLevels()
	{
		return numLevels;
	}
	
	public void setLevelLabelListEntry(int level, String levelLabel)
	{
		// List.add inserts at the index and shifts later labels up; a level beyond the current
		// list size throws IndexOutOfBoundsException.
		levelLabels.add(level, levelLabel);
	}
	
	public List getLevelLabelList()
	{
		return levelLabels;
	}
}
