package com.hp.mx.cli.executors;

import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Prints a table sorted by category and then tool name, with columns widened to the longest value
 * or heading.
 */
public class MxToolListTabularCLIExecutor extends MxToolListCLIExecutor {
    
    /** this classes name */
    private static final String TRACER_NAME = "MxToolListTabularCLIExecutor";
    
    private static final MxTracer DEBUG = new MxTracer(MxToolListTabularCLIExecutor.TRACER_NAME);
    
    private static final String CATEGORY_HEADING = "CATEGORY";
    private static final String TOOL_NAME_HEADING = "TOOL NAME";
    private static final String TOOL_TYPE_HEADING = "TYPE";
	private static final String DESCRIPTION_HEADING = "DESCRIPTION";
    
	/**
	 * calculate max column length and pad as necessary (hardcoded)
	 *	
	 * @see com.hp.mx.cli.executors.MxToolListCLIExecutor#formatAndOutputList(Collection)
	 */
	protected void formatAndOutputList(Collection toolList) {
		
		final String METHOD_NAME = "formatAndOutputList(Collection)";
		DEBUG.enter(METHOD_NAME);

		final String CATEGORY = myBundle.getString("MXTOOL_CATEGORY_HEADING", MxToolListTabularCLIExecutor.CATEGORY_HEADING); 
		final String TOOL_NAME = myBundle.getString("MXTOOL_TOOL_NAME_HEADING", MxToolListTabularCLIExecutor.TOOL_NAME_HEADING);
		final String TYPE = myBundle.getString("MXTOOL_TOOL_TYPE_HEADING", MxToolListTabularCLIExecutor.TOOL_TYPE_HEADING);
		final String DESCRIPTION = myBundle.getString("MXTOOL_DESCRIPTION_HEADING", MxToolListTabularCLIExecutor.DESCRIPTION_HEADING);
		
		// Headings set the minimum width, so a column is never narrower than its localized
		// heading.
		final int minCategoryColumnSize = CATEGORY.length();
		final int minNameColumnSize = TOOL_NAME.length(); 
		final int minTypeColumnSize = TYPE.length();
		
		//determine the max category, tool name and type size.
		int maxCatNameLength = minCategoryColumnSize;
		int maxToolNameLength = minNameColumnSize;
		int maxTypeNameLength = minTypeColumnSize;
		
		//iterator that contains the entire list.
		//we want to have categories sorted in alphabetical order, but embedded is a alphabetically formatted list of tools.
		SortedMap sortedToolMap = new TreeMap(); 
		
		Iterator toolIter = toolList.iterator();		
		while (toolIter.hasNext()) {
			MxTool aTool = (MxTool) toolIter.next();
			MxToolName toolName = aTool.getName();
			maxToolNameLength = Math.max(maxToolNameLength, toolName.toString().length());
			String catName = aTool.getToolGroup();
			maxCatNameLength = Math.max(maxCatNameLength, catName.length());
			String toolType = aTool.getToolType();
			maxTypeNameLength = Math.max(maxTypeNameLength, toolType.length());
			
			// The key joins category and name with no separator, so category "ab" with tool "c"
			// collides with category "a" and tool "bc"; the later put replaces the earlier tool.
			String mapKey = catName + toolName.toString();
			sortedToolMap.put(mapKey, aTool);
		}
		
		//uses the dimension values to create an buffer array of appropriate length.
		int maxCharPadArrayLength = Math.max(maxToolNameLength, maxCatNameLength);
		maxCharPadArrayLength = Math.max(maxCharPadArrayLength, maxTypeNameLength);
		// The +1 lets even the longest value get one separating space: a longest value of 12 chars
		// needs a 13-char pad array.
		char[] maxCharPadArray = new char[maxCharPadArrayLength + 1];
		//fill the pad array with spaces
		for (int i = 0; i < maxCharPadArray.length; i++) {
			maxCharPadArray[i] = ' ';
		}
		//commencing the output for the table
		//display headings up to the tool name column
		StringBuffer outBuffer = new StringBuffer(CATEGORY);
		
		// Pad equals column width minus text length plus one; with width 10 and "CATEGORY" (8)
		// that gives 3 spaces.
		int padSize = (maxCatNameLength - CATEGORY.length()) + 1;
		outBuffer.append(maxCharPadArray, 0, padSize);		
		outBuffer.append(TOOL_NAME);
		padSize = (maxToolNameLength - TOOL_NAME.length()) + 1;
		outBuffer.append(maxCharPadArray, 0, padSize);
		outBuffer.append(TYPE);
		padSize = (maxTypeNameLength - TYPE.length()) + 1;
		outBuffer.append(maxCharPadArray, 0, padSize);
		
		//printing out the description heading.
		outBuffer.append(DESCRIPTION);
		myOutPrintWriter.println(outBuffer.toString());
		
		Set toolKeySet = sortedToolMap.keySet();		
		//now display the rest of the table
		Iterator iter = toolKeySet.iterator();
		while (iter.hasNext())
		{
			// The same buffer is reused for each row, so it is cleared first to drop the previous
			// row's text.
			outBuffer.setLength(0);//empty buffer from last setup of headings.
			MxTool toolObject = (MxTool) sortedToolMap.get(iter.next());
			String toolName = toolObject.getName().toString();
			DEBUG.log("Listing table data of tool: " + toolName);
			String category = toolObject.getToolGroup();
			//append the category
			outBuffer.append(category);
			// The row pad never exceeds the array length, because every value length was counted
			// into the maximum in the first pass.
			padSize = (maxCatNameLength - category.length()) + 1;
			outBuffer.append(maxCharPadArray, 0, padSize);

			//append the toolName;
			outBuffer.append(toolName);
			padSize = (maxToolNameLength - toolName.length()) + 1;
			outBuffer.append(maxCharPadArray, 0, padSize);
			
			//append the type name
			String toolType = toolObject.getToolType();
			outBuffer.append(toolType);
			padSize = (maxTypeNameLength - toolType.length()) + 1;
			outBuffer.append(maxCharPadArray, 0, padSize);
			
			outBuffer.append(toolObject.getDescription());
			myOutPrintWriter.println(outBuffer.toString());
		}
		DEBUG.exit(METHOD_NAME);
	}	
}
