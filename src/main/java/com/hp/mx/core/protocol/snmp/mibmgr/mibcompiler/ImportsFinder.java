package com.hp.mx.core.protocol.snmp.mibmgr.mibcompiler;

import com.hp.mx.core.protocol.snmp.mibmgr.MibLogFile;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * recursively search for non-circular import references
 * 
 * 
 */

public class ImportsFinder extends MibFiles
    {

    boolean debugEnabled = false;

    MibLogFile logfile = null;
    
    int  m_level;
	int m_mibCount;		
	int m_missingImports;
	int m_totalImports;
	
    Vector  m_importsOneMib; 
    
    Vector m_importsMibLvl;

    /**
     * Fixed at 20 levels. The walk stops at the first null slot, so a chain deeper than 19 levels
     * runs past the array.
     */
    Vector [] m_importsGrid; // one vector of MIB files per import level
    
    Vector m_importsMissing;
   

    public ImportsFinder (boolean debug, MibLogFile log)
    {
        super( debug, log);
        debugEnabled =debug;
        logfile = log;
		
		m_mibCount = 0;
		m_missingImports = 0;    
        m_importsOneMib = new Vector (20);
        m_importsMibLvl = new Vector (20);
        m_importsGrid = new Vector [20];
        m_importsMissing = new Vector (20);
  
    }



    /**
	 *	recurse until 1)we run out of imports or we 2) hit duplicate set of imports, then abort and record unresolved mibs
	 */
	private void recurseImports ()
    {
    String  mib = "*.mib";
    
        m_level = 0;
        m_totalImports = 0;
    
        while (m_importsGrid[m_level] != null) //  check each element in vector
        {
            int oldImpCount = m_importsGrid[m_level].size (); // how many imps for this level
            
            m_importsMibLvl.removeAllElements ();  // clear vectors for io for imports at this mib level

			for (int oldImp = 0; oldImp < oldImpCount; oldImp++)
            {
	        mib = (String)m_importsGrid[m_level].elementAt (oldImp); // read the imported filenames from the previous level
	
	        m_importsOneMib.removeAllElements ();
	        // The count returned here is not used; only the items added to m_importsOneMib count.
	        int importsThisMib = getImportsForMib (mib); // get all imports for this mib
            if ((importsThisMib = minMibsAtLevel (m_importsOneMib)) > 0) // remove duplicates
		    for (int i = 0; i < m_importsOneMib.size (); i++) // catenate all Mibs losose ends to global Import vector
            {
                mib = (String)m_importsOneMib.elementAt (i);
                if (mib != null)
	                m_importsMibLvl.addElement (mib);
            }
			}

            // implicit else: if there are no imports at this point
            // then the prev mib
            // has no more losose ends, then drop back and check other imports
			

            minMibsAtLevel (m_importsMibLvl); // remove duplicates at this level
            // A file imported again at the next level is removed from the current one, so it stays
            // only at the deeper level.
            advDuplicateImports (m_importsGrid[m_level], m_importsMibLvl);  

            if (isImportNew (m_level, m_importsMibLvl) == false)  // ignores imports already found at deeper levels
            	{
                break; // no new imports, done, alls ok
            	}
            // With no imports this sets the next slot to null. That null is what ends the loop
            // above and the walk in showImports.
            fillInGrid (m_level+1);  // copy imports into the next level
	        m_level++;
    	}

        // a MIB may show up at several levels; keep it only at the deepest one
        // so that it is loaded before the MIBs that import it

        minMibsGlobably (m_level);   // drop the duplicates from each set and label
    
        // Several files may report the same missing module, so it is listed once.
        minMibsAtLevel (m_importsMissing);

        removeBuiltInImports ();
        
        showImports ();
    }

    /**
	 *	this method dumps the import structure through stdout and a logfile if it exits
 	 */
    private void showImports ()
    {
    int  i = 0;
    
        // Does nothing unless debug output or a log file is on.
        if ( debugEnabled == false && logfile == null )
		    return;

        if ( debugEnabled ) System.out.println ("Modulename to Filename Mappings");
        if ( logfile != null ) logfile.writeLogEntry ("Modulename to Filename Mappings");

        Enumeration e = moduleMap.keys ();
        while (e.hasMoreElements ()) {

            String moduleName = (String)e.nextElement ();
            Integer index = (Integer)moduleMap.get (moduleName);
            MibFiles.MibFile mibNode =( MibFiles.MibFile)mibList.elementAt (index);
            String  fileName = mibNode.fileName;
           if ( debugEnabled ) System.out.println (moduleName +  "   " + fileName);
           if ( logfile != null ) logfile.writeLogEntry (moduleName +  "   " + fileName);
        
        }
        if ( debugEnabled ) System.out.println ("IMPORT tree for MIB");
        if ( logfile != null ) logfile.writeLogEntry ("IMPORT tree for MIB");

        i = 0;
    
        while (m_importsGrid[i] != null)
        {
            int len = m_importsGrid[i].size ();
            if ( debugEnabled ) System.out.println ("\n Level:  " + i);
		    if ( logfile != null ) logfile.writeLogEntry ("Level:  " + i);
            for (int j = 0; j < len; j++)
            {
                String mib = (String)m_importsGrid[i].elementAt (j);
                if (mib != null)
                    {
                    if ( debugEnabled ) System.out.println (mib);
		            if ( logfile != null ) logfile.writeLogEntry (mib);
                    }

            }
            i++;
        }
        if ( debugEnabled ) System.out.println ("\n Missing Dependency MIBs:  ");
		if ( logfile != null ) logfile.writeLogEntry ("Missing Dependency MIBs:  ");
        for (int j = 0; j < m_importsMissing.size (); j++)
            {
            if ( debugEnabled ) System.out.println ((String)m_importsMissing.elementAt (j));
		    if ( logfile != null ) logfile.writeLogEntry ((String)m_importsMissing.elementAt (j));
            }
    }

    /**
	 *	this method removes duplicate entries from the imports for one MIB
     * @param theArray one-dimensional string Vector accumulating imports for one MIB
     * @return the number of unique items
 	 */
    
    private int minMibsAtLevel (Vector theArray)
    {
    int i, j;
    int reducedCount = theArray.size ();
   
        for (i = (theArray.size () - 1); i >= 0; i--)
        {
            String mib = (String)theArray.elementAt (i);
            if (mib != null)
            {
                for (j = reducedCount -1; j >= (i+1); j--)
                    {
                    String mib2 = (String)theArray.elementAt (j);
	                if (mib.equals(mib2))
                        {
	                    theArray.removeElementAt(j);
	                    reducedCount--;
	                    }
                    }
            }
        }
        return reducedCount;
    }

    /**
	 *	this method removes from the current level every MIB that is also imported at the next level
     * @param lastLevel  imports of the current level
     * @param thisLevel imports of the next level
     *  @return true if any element was removed
 	 */
    private boolean advDuplicateImports (Vector lastLevel, Vector thisLevel)
    {
    int i;
    int j;
    String newMib;
    String oldMib;
    boolean exitCode = false;  // if any removed elements then return true
    int newCount = thisLevel.size ();

        for (i = 0; i < newCount; i++)
        {
            newMib = (String)thisLevel.elementAt (i);
            if (newMib == null )
                break;

            // Only one matching entry is removed for each new name.
            for (j = (lastLevel.size () - 1); j >= 0; j--)
            {
                oldMib = (String)lastLevel.elementAt (j);
                if (oldMib == null)
	                break;
                
                if (newMib.equalsIgnoreCase (oldMib))
                    {
                    lastLevel.removeElementAt (j);
                    exitCode = true;
                    break;
                    }
            }
        }

        return exitCode;
    }


    /**
	 *	this method removes from the list the MIBs already found at levels 1 to level
     * @param level the level integer since the last  iteration
     * @return true if any new imports remain
 	 */
    private boolean isImportNew (int level, Vector importList)
    {
    int  i = 0;
    int  j = 0;
    int  k = 0;
  
    String  newMib;
    String  oldMib;
    int newCount = importList.size ();

        // Walks from the end so that removals do not shift entries not yet checked. Level 0, the
        // start file, is not compared.
        for (i = (newCount -1); i >= 0; i--)
        {
            newMib = (String)importList.elementAt (i);
        
            for (j = 1; j <= level; j++)
            {
                if (newMib == null)
                    break;

                int oldCount = m_importsGrid[j].size ();
                for (k = 0; k <oldCount; k++)
                {
                    oldMib = (String)m_importsGrid[j].elementAt (k);
                    if (newMib.equalsIgnoreCase (oldMib))
                    {
                        newMib = null;  // mark for erasure
                        importList.removeElementAt (i);
                        break;
                    }
                }
            }
        }

        if (importList.size ()  == 0)
            return false;
        else
            return true;
    }

    
    /**
	 *	this method counts the imports and removes each MIB from all levels above the one it is found at
     */
    private void minMibsGlobably (int level)
    {
    int     i = 0;
    int     j = 0;
    int     k = 0;
    String  mib;
    int     count;

         // Each file at level i is removed from every shallower level 0..i-1. A file imported at
         // several depths thus stays only at the deepest.
         for (i = level; i > 0; i--)
         {
            if (m_importsGrid[i] != null)
            {
                count = m_importsGrid[i].size ();
                for (j = 0; j < count; j++)
                {
                    mib = (String)m_importsGrid[i].elementAt (j);
                    if (mib != null)
                        m_totalImports++;

                    for (k = 0; k < i; k++)
                        removeMibFromLevel (k, mib);

                }
            }
        }

    
    }

    /**
	 *	remove every occurrence of a MIB from one level
     * @param level the level to clean
     * @param mib the MIB file to remove
 	 */
    
    void removeMibFromLevel (int level, String mib)
    {
    String myMib;
    
        if (mib == null)
            return;

        // Walks backward so that removal does not skip the next entry.
        for (int count = m_importsGrid[level].size () - 1; count >= 0; count--)
		{
        myMib = (String)m_importsGrid[level].elementAt (count);
        if (mib.equals (myMib))
            {
            m_importsGrid[level].removeElementAt (count);
            }
        }
    
    }

    /**
	 *	copy next level of MIBs
     * @param level the level integer since the last  iteration
 	 */
    private void fillInGrid (int level)
    {
    int i;
    String mib;
    int count = m_importsMibLvl.size ();

        if (count == 0)
            m_importsGrid[level] = null;  // clear next level
            
        else
        {
            m_importsGrid[level] = new Vector (count);
            for (i = 0; i < count; i++)
            {
                mib = (String)m_importsMibLvl.elementAt (i);
                m_importsGrid[level].addElement (mib);
            }
    		
        }

    }

	/**
	 * Get imported mibs for the named Mib
	 *
	 */
	private int getImportsForMib (String file)
    {
	String  thisLine;
	int     index;
    boolean	findImports = true;
    boolean	findFrom = false;
    boolean	findMib = false;
    boolean	searchDone = false;
	int     importCount = 0;
    String  thisMib;
	
        // openFile is called before the null check below, so a null name is joined as the text
        // "null".
        openFile (m_dirPath + File.separator + file);

        if (file == null)
		    return 0;

        try {
        while ((searchDone == false) && ((thisLine = m_openFile.readLine ()) != null))
        {
            // Uppercased, so matching on IMPORTS and FROM ignores case. Module names are then
            // looked up in uppercase.
            thisLine = thisLine.toUpperCase ();
	
            // A small state machine. Find IMPORTS, then each FROM, take the module name after it,
            // and stop at the ";" that ends the IMPORTS clause.
            if (findImports == true)  
                {
                if ((index = thisLine.indexOf ("IMPORTS")) == -1)
                    continue;
                findMib = false;
                // 7 is the length of "IMPORTS".
                thisLine = thisLine.substring (index + 7).trim ();  // pick the filesnames
                findImports = false;
                findFrom = true;
                // fall though to find filenames
                }
            if (findFrom == true) 
                {
                if ((index = thisLine.indexOf ("FROM")) == -1)
                    continue;
                thisLine = thisLine.substring (index + 4);
                findFrom = false;
                findMib = true;
                // fall though to find filenames
                }

            // .....now locate the MIB filename
            if (findMib)
            {
                    // ...look for terminating sequence 
                if ((index = thisLine.indexOf (";")) != -1)
                    {
                    thisLine = thisLine.substring (0, index);
                    findImports = false;
			        findMib = false;
                    searchDone = true;
                    }
                else
                    findFrom = true;
			
                // Takes the rest of the line after FROM as the module name. This assumes one
                // module per line with nothing else after it.
                thisMib = getMib (thisLine);
                if (thisMib== null)  // if not in od MIBs, then remove it by no adding
                    { 
	                // Modules the parser does not know are recorded as missing, except names
	                // holding both "RFC" and "1212".
	                if (needThisMib (thisLine))
                        {
                        m_importsMissing.addElement (thisLine);
                        }
                    continue;
                    }
                // ......try to replace with mib objects here
                else
                {
                    m_importsOneMib.addElement (thisMib);
                    importCount++;
                }

            } //if Find Mib

        } // while 

        } catch (IOException e) {};
    
        return importCount;
 
    }
   
    /**
	 * Check for matching MIB  importcandidate.
	 * if we can't find the imported mode name in the array, we reject the import because
	 * we can't find it's mib file
	 * @param line first found import module name
	 */
	private String getMib (String line)
	{
	int i;
    String thisMib;

        // Text before a ";" is the module name; it is trimmed.
        if ((i = line.indexOf (";")) == -1)
		    thisMib = line.trim ();
        else 
            thisMib = line.substring (0, i).trim ();

        Integer mibNode = (Integer)moduleMap.get (thisMib);
        if (mibNode ==null) 
            {
            //.... Missing Import
            return (null);
            }
       
        thisMib = ((MibFiles.MibFile) mibList.elementAt (mibNode)).fileName;
        return thisMib;

	}
	
	/**
	 * Check that Import can be ignored, not proper part of Groups
	 * 
	 */
	 
	private boolean needThisMib (String mib)
	 {
	 	if ((mib.indexOf ("RFC") != -1) && (mib.indexOf ("1212") != -1))
		{
	    	return false;
		}
		else
	    	return true;
	 }
	
	/**
	 * Check the built in import list to remove from missing imports list
	 */
	 private void removeBuiltInImports ()
	 {
	    String knownImports[] = 
			{
				"RFC-1212",
			};
		
		int	i = 0;
		String missingImports = null;
        int numMissing;
    
        if ((numMissing = m_importsMissing.size ()) == 0)
            return;
		int numKnowns = knownImports.length;
		for (i = numMissing-1; i >= 0; i--)
			{
			missingImports = (String)m_importsMissing.elementAt (i);
			for (int j = 0; j < numKnowns; j++)
				{
			 	if (missingImports.indexOf (knownImports[j]) != -1)
					{
 					m_importsMissing.removeElementAt (i);
 					// Decrements a counter that is never incremented, so it can go negative and
 					// allImportsOK() then returns false.
 					m_missingImports--;
 					break;
					}
				}
			}
			

	}

	
	 /**
	  * Gathers levels from deepest to shallowest, so dependencies come before the files that
	  * import them. Level 0, the start file, is left out.
	  */
	 private Vector getImportsList ()
    {
    int i = 0;
    int j ;
    int len;
    String  thisImport;

        Vector  importList = new Vector (20);

        for (i = m_level; i > 0; i--)
        {
            if (m_importsGrid[i] != null)
            {
                len = m_importsGrid[i].size ();
                for (j = 0; j < len; j++)
                {
                    thisImport = (String)m_importsGrid[i].elementAt (j);
                    if (thisImport != null)
                        importList.addElement (thisImport);
                }
            }
        }

        return importList;
    }

	public  Vector  getImports (String mibfile)
	{
	int	totalImports = 0;
	int     level = 0;

        // Only slot 0 is reset. Slots from an earlier call stay until fillInGrid overwrites them
        // or sets them to null.
        m_importsGrid[0] = new Vector (20);
        m_importsGrid[0].addElement (mibfile);
       
        recurseImports ();
       
        Vector importList =  getImportsList ();

        return importList;

	}
	
	public boolean allImportsOK ()
	{
	 if (m_missingImports == 0)
	 	return true;
	 else
	 	return false;
	}
	
	public int getImportcount ()
	{
		return m_totalImports;
	}
	
	public String getMissingImports ()
	{
	int	i = 0;
	String missingImports = null;
    
		for (i = 0; i < m_importsMissing.size (); i++)
			{
			// missingImports starts as null, so a non-empty result begins with the text "null".
			// With nothing missing the method returns null.
			missingImports = missingImports + " " + (String)m_importsMissing.elementAt (i);
			}
		return missingImports;
	}
    

    
    public static void main (String[] args)
    {
    ImportsFinder thisClass = new ImportsFinder (true, null);
    
        thisClass.invokedStandalone = true;
        // Opens the file relative to m_dirPath as set by MibFiles.
        Vector importList = thisClass.getImports ("cpqstsys.mib");
        

        importList =  thisClass.getImportsList ();
        

    } // end of main ()

    
    private boolean invokedStandalone = false;

}
