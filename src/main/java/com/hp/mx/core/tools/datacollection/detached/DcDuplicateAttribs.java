package com.hp.mx.core.tools.datacollection.detached;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Stateless helper that folds numbered duplicate attributes into one representative attribute per
 * base name.
 */
public class DcDuplicateAttribs
{


    /**
     *  Replaces the duplicate (physical) DcAttributes in the list with their
     *  'representative' DcAttributes.
     *  <p>
     *  A duplicate attribute has a name of the form &lt;repName&gt;#&lt;n&gt;, for example
     *  "UniqueBroadcastBytes#1". All duplicates sharing the same part before the '#'
     *  are represented by a single DcAttribute named by that part (ex. "UniqueBroadcastBytes"),
     *  which is a copy of the first duplicate found and holds the names of all its
     *  duplicates. Attribute names containing '[' are left alone.
     *  <p>
     *  The duplicates are removed from the list and the representative attributes
     *  are added to it.
     *        
     *  @param  Collection dcAttrList
     *          The list of DcAttributes to update in place
     *   
     */
    public static void replaceDupAttrsWithRepAttrInList(Collection dcAttrList)
    {
        // The list is changed in place, so it must be a modifiable Collection whose remove and
        // contains use the DcAttribute objects themselves.
        final String m = "   DcDuplicateAttribs." +
        		"replaceDupAttrsWithRepAttrInList(dcAttrs) -- ";

        
        if(tr20) dbg.log(20, "  ENTER" + m);
        

        /*  Repeat for each DcAttribute held in collection...

            if (bracket notation) then leave the attribute name alone
            else if (has # in name and not already a duplicate)
              note it as a duplicate and add its name to the representative
              attribute, creating the representative attribute if needed
        */
        
    	// A hashtable of representing DcAttribute's keyed by representative name
        final Hashtable repAttrTable = new Hashtable();

    	// A vector of duplicate attrs present in the attribute list
        final Collection dupAttrList = new Vector();
        

        Iterator itr = dcAttrList.iterator();
          
        while(itr.hasNext())
        {
        	DcAttribute dcAttr = (DcAttribute) itr.next();
        	String attrName = dcAttr.getAttribName();
        	
        	// Names with '[' are skipped before the '#' test, so "a[1]#2" is not treated as a
        	// duplicate.
        	if(-1 < attrName.indexOf('['))
        	{
                // Bracket notation attribute names are left alone.
        	    continue;
        	}

        	final int p = attrName.indexOf('#');
        	// p of 0 (name starting with '#') still counts, giving an empty representative name.
        	if(-1 < p  &&  !dupAttrList.contains(dcAttr))
            {
        	    // Catch duplicate attributes, skipping over
        	    // duplicates already handled.
        		dupAttrList.add(dcAttr);

        		// For "UniqueBroadcastBytes#1", p is 20 and repName is "UniqueBroadcastBytes".
        		final String repName = attrName.substring(0,p);
        		
        		// If representing attribute does not already exist
                // then create one.
        		DcAttribute repAttr = (DcAttribute)repAttrTable.get(repName);
        		if(null == repAttr)
        		{
        		    // Create representative attribute from duplicate one
        			repAttr = new DcAttribute(repName, dcAttr);
        			repAttrTable.put(repName, repAttr);
        		}

        		// Note contributing attribute name
        		repAttr.addDupAttrName(attrName); 
            }
        }

        if(tr20)
        {
        	dbgPrintDcAttrList(m + "original dcAttrList = ", dcAttrList);
        	dbgPrintDcAttrList(m + "dupAttrList = ", dupAttrList);
        	dbgPrintDcAttrList(m + "repAttrList = ", repAttrTable.values());
        }

        /* Replace duplicate DcAttributes from list
         * with the 'representative' DcAttributes.
         */
        
        // Remove all the duplicate attributes
        for( itr = dupAttrList.iterator();  itr.hasNext(); )
        {
        	// Removal uses equals(); since DcAttribute does not override it, only the same
        	// instances are removed.
        	dcAttrList.remove(itr.next());
        }

        if(tr20)
        {
            dbgPrintDcAttrList(m + "dcAttrList - dupAttrList = ", dcAttrList);
        }
        
        // Add in all the representing attributes
        for( Enumeration e = repAttrTable.elements();  e.hasMoreElements(); )
        {
        	DcAttribute repAttr = (DcAttribute)e.nextElement();
        	// Skips a representative already in the list; each new representative is a fresh
        	// object, so this normally finds none.
        	if(dcAttrList.contains(repAttr)) continue;

        	// Add representative attribute to dcAttrList 
        	dcAttrList.add(repAttr);
        }
        
        if(tr20)
        {
            dbgPrintDcAttrList(m + "dcAttrList + repAttrList = ", dcAttrList);
        	dbg.log(20, "  EXIT " + m);
        }
    }
    
    
    public static void dbgPrintDcAttrList(String vName, Collection c)
    {
        if(tr20)
        {
            String s = vName + "{";
            
            if(null != c)
            {
                for(Iterator entries = c.iterator(); entries.hasNext(); )
                {
                	DcAttribute dcAttr = (DcAttribute)entries.next();
                	s += "\"" + dcAttr.getAttribName() + "\" ";
                }
                // Append close brace and log the string
                dbg.log(20, s + "}");
            }
            else
        	{
            	dbg.log(20, s + "null}");
        	}
        }
    }
    
    /**
     * Tracing is always on here, so every call logs its lists regardless of the debug level.
     */
    public static boolean tr20 = true; 
    private static final String TRACER_NAME = "DcController"; 
    public static DebugSubsystem dbg = DcGlobals.roDebug;  

}
