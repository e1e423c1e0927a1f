/*
 * Keeps a process-wide catalogue of the MIB files found in the compiler's MIB directory, along
 * with whether each one is installed. The constructor scans the directory into the shared static
 * list and then refreshes the installed flags. filenameMap and moduleMap store positions in
 * mibList, so any method that adds or removes entries must keep those positions in step. Other
 * static methods save new MIB files to that directory, delete them, and list installed or
 * uninstalled entries by their ordinal position.
 */
package com.hp.mx.core.protocol.snmp.mibmgr.mibcompiler;

import com.hp.mx.core.protocol.snmp.mibmgr.MibLogFile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MibFiles
{
    /**
     * One directory entry: the file name exactly as listed on disk, and whether the MIB database
     * reports it as installed.
     */
    static class MibFile
    {
        String fileName = null;
        boolean installed = false;

        public MibFile(String name) { fileName = name; }
    }

    boolean debugEnabled = false;
    MibLogFile logfile = null;
    /*
     * Used for fast retrievals of important information
     */
    public static Hashtable moduleMap      = new Hashtable(100); //maps Modulename[UPPERCASE] to Integer (index in mibList)
    /**
     * Keys are file names with their original case, so lookups here are case-sensitive, unlike the
     * name matching in markMibAsInstalled.
     */
    public static Hashtable filenameMap    = new Hashtable(100); //maps Filename to Index (Integer)
    /**
     * The static maps and list are shared by every MibFiles instance, so constructing another
     * instance rescans and overwrites the same catalogue.
     */
    static Vector mibList = new Vector(100);

    /**
     * Set by getMibList and saveMibfile; addMibToList reads m_dirPath to find the file it parses,
     * so one of those must run first.
     */
    static String[] m_fileList;
    static String m_mibFilename;
    static String m_dirPath;
    static BufferedReader m_openFile;

    /**
     * The order matters: the list has to be filled before markAllInstalledMibs can query the
     * database for each entry.
     */
    public MibFiles(boolean debug, MibLogFile log)
    {
        debugEnabled = debug;
        logfile = log;

        getMibList();
        markAllInstalledMibs();
    }

    //----------------------------------------------------------------------
    public static void markAllInstalledMibs ()
    {
        // count is read once before both loops, so the list must not change while the flags are
        // refreshed.
        int count = mibList.size();
        AdventImxeMibfile myMibDb = new AdventImxeMibfile();

        // Clearing every flag first means a MIB that the database no longer reports ends up
        // uninstalled rather than keeping a stale true.
        for (int i=0; i<count; i++)
        {
        MibFile nextMib = (MibFile)mibList.elementAt(i);
        if (nextMib != null) nextMib.installed = false;
        }

        for (int i=0; i<count; i++)
        {
        String mib = ((MibFile)mibList.elementAt(i)).fileName;
        if (myMibDb.isMibInstalled(mib)) markMibAsInstalled(mib);
        }
    }

    //----------------------------------------------------------------------
    public static void markMibAsInstalled (String mib)
    {
        // Matching trims the argument and ignores case, so " Foo.MIB" sets the flag on the entry
        // "foo.mib". Only the first matching entry is marked.
        String thisMib = mib.trim();

        if (thisMib == null) {
            return;
        }

        int dirCount = mibList.size();
        for (int i = 0; i < dirCount; i++)
        {
            MibFile nextMib = (MibFile)mibList.elementAt(i);
            if (nextMib == null) continue;
            if (thisMib.equalsIgnoreCase(nextMib.fileName))
            {
                nextMib.installed = true;
                return;
            }
        }
    }
    //----------------------------------------------------------------------
    public static void markMibAsUninstalled (String mib)
    {
        // This mirrors markMibAsInstalled: trimmed, case-insensitive, first match only. An unknown
        // name leaves every flag unchanged.
        String thisMib = mib.trim();

        if (thisMib == null) {
            return;
        }

        int dirCount = mibList.size();
        for (int i = 0; i < dirCount; i++)
        {
            MibFile nextMib = (MibFile)mibList.elementAt(i);
            if (nextMib == null) continue;
            if (thisMib.equalsIgnoreCase(nextMib.fileName))
            {
                nextMib.installed = false;
                return;
            }
        }
    }
    //----------------------------------------------------------------------
    public static int getInstalledMibCount ()
    {
        int mibCount = 0;

        int dirCount = mibList.size();

        for (int i = 0; i < dirCount; i++)
        {
            MibFile nextMib = (MibFile)mibList.elementAt(i);
            if (nextMib.installed)
            {
                mibCount++;
                continue;
            }
        }

        return mibCount;
    }
    //----------------------------------------------------------------------
    public static int getUninstalledMibCount ()
    {
        int mibCount = 0;

        int dirCount = mibList.size();

        for (int i = 0; i < dirCount; i++)
        {
            MibFile nextMib = (MibFile)mibList.elementAt(i);
            if (! nextMib.installed)
            {
                mibCount++;
                continue;
            }
        }

        return mibCount;
    }
    //----------------------------------------------------------------------
    public static String getUninstalledMib (int index)
    {
        int mibCount = 0;

        int dirCount = mibList.size();

        for (int i = 0; i < dirCount; i++)
        {
            MibFile nextMib = (MibFile)mibList.elementAt(i);
            if (! nextMib.installed)
            {   
                if (mibCount == index) return nextMib.fileName;
                mibCount++;
            }
        }

        return null;
    }

    //----------------------------------------------------------------------
    public static String getInstalledMib (int index)
    {
        int mibCount = 0;

        int dirCount = mibList.size();

        for (int i = 0; i < dirCount; i++)
        {
            MibFile nextMib = (MibFile)mibList.elementAt(i);
            if (nextMib.installed)
            {   
                if (mibCount == index) return nextMib.fileName;
                mibCount++;
            }
        }

        return null;
    }


    /**
     * On success the reader goes into the static m_openFile. If the file is missing, m_openFile
     * keeps whatever it held before.
     */
    void openFile(String file)
    {
        try 
        {
            FileReader thisFile = new FileReader(file);
            m_openFile = new BufferedReader(thisFile);
        }
        catch (FileNotFoundException e)
        {
            if (debugEnabled) System.out.println("Error: File '"+ file + "' NOT FOUND.");
            file = null;
        }
    }

    //
    // Remove all reference dependencies and files on hard disk.
    //
    public static boolean deleteFile (String file)
    {
        File removeMe = null;
        // The disk file is removed if it exists, but the catalogue is updated either way. The name
        // must be a key in filenameMap.
        removeMe = new File(MibCompilerShell.getMibDir() + File.separator + file);
        if(removeMe.exists()) removeMe.delete();

        Integer theIndex = (Integer) filenameMap.get(file);
        int intIndex = theIndex.intValue();

        // Removing the entry shifts every later element down by one, so the map loops below
        // decrement each stored index greater than the removed one. For example, deleting position
        // 2 of five removes keys that point to 2 and changes keys that point to 3 and 4 into 2 and
        // 3.
        mibList.removeElementAt(theIndex.intValue());

        Enumeration moduleEnum = moduleMap.keys();

        while(moduleEnum.hasMoreElements())
        {
            String moduleName = (String) moduleEnum.nextElement();
            Integer myIntIndex = (Integer) moduleMap.get(moduleName);

            if(myIntIndex.intValue() == intIndex)
            {
                moduleMap.remove(moduleName);
            }
            else if(myIntIndex.intValue() > intIndex)
            {
                moduleMap.remove(moduleName);
                myIntIndex = new Integer(myIntIndex.intValue() - 1);
                moduleMap.put(moduleName, myIntIndex);
            }
        }

        Enumeration fileEnum = filenameMap.keys();

        while(fileEnum.hasMoreElements())
        {
            String fileName = (String) fileEnum.nextElement();
            Integer myIntIndex = (Integer) filenameMap.get(fileName);

            if(myIntIndex.intValue() == intIndex)
            {
                filenameMap.remove(fileName);
            }
            else if(myIntIndex.intValue() > intIndex)
            {
                filenameMap.remove(fileName);
                myIntIndex = new Integer(myIntIndex.intValue() - 1);
                filenameMap.put(fileName, myIntIndex);
            }
        }
        return true;
    }

    //----------------------------------------------------------------------
    public static int addMibToList (String mib)
    {
        // Returns 0 when mib is null or its upper-cased name lacks ".MIB". Returns 1 after
        // appending. If an exception occurs, it returns the list size instead.
        int count = -1, dirCount=0;

        try {
            if (mib == null) return 0; // Invocation with no list

            // Add the mib to list if it is a MIB
            if(mib.toUpperCase().indexOf(".MIB") < 0) return 0;

            mibList.addElement(new MibFile(mib));
            // The new entry's position is size-1, and that position is recorded for both the file
            // name and, when one is parsed, the module name.
            filenameMap.put(mib, new Integer(mibList.size()-1));

            String modulename = null;
            if(( modulename = getModulename(m_dirPath, mib)) != null)
            {
                moduleMap.put(modulename, new Integer(mibList.size()-1));
            }

            return 1;

        }
        catch (Exception e) {
            System.out.println("Exc in getMibList: "+e.getMessage());
        }

        return mibList.size();
    }

    //----------------------------------------------------------------------
    public static int getMibList ()
    {
        // Any file whose upper-cased name contains ".MIB" anywhere is accepted, so "x.mib.bak"
        // passes as well as "x.mib". The return value is the list size after the scan. If the path
        // is not a directory, the existing list is left as it is.
        int count = -1, dirCount=0;

        try {
            m_dirPath = MibCompilerShell.getMibDir();

            File mibDir = new File(m_dirPath);
            if (mibDir.isDirectory()) {
                m_fileList = mibDir.list();
                dirCount = m_fileList.length;
                // The list is emptied before it is rebuilt, so indexes handed out by addMibToList
                // start again from 0 on each scan.
                mibList.removeAllElements();
                for (int i=0; i<dirCount; i++) {
                    // filter out non-mib files
                    String mib = m_fileList[i].toUpperCase();
                    if ((mib == null) || (mib.indexOf(".MIB") == -1))
                        continue;

                    addMibToList(m_fileList[i]);
                }
            }
        }
        catch (Exception e) {
            System.out.println("Exc in getMibList: "+e.getMessage());
        }

        return mibList.size();
    }

    //
    // Returns the file of the mib located at a certain index
    //
    public static String getMibfileName (int index)
    {
        // Returns null when the index is at or beyond the list size. For example, with 3 entries,
        // index 3 gives null.
        if (mibList.size() < index+1) return null;
        else    return (((MibFile)mibList.elementAt(index)).fileName);
    }

    //
    // Parse a file for Module_Name
    //
    static String getModulename (String path, String filename)
    {
        String modulename = null;
        String line2 = null;

        try 
        {
            BufferedReader thisMib = new BufferedReader(new FileReader(path + File.separator + filename));
            String line = thisMib.readLine();
            if (line != null) line = line.toUpperCase().trim();

            while(line != null)
            {
                int index;
                if((index = line.indexOf("DEFINITIONS")) != -1)
                {
                    // A header line has to contain DEFINITIONS, ::= and BEGIN together. In
                    // "RFC1213-MIB DEFINITIONS ::= BEGIN" the text before DEFINITIONS, trimmed,
                    // gives "RFC1213-MIB".
                    if( (line.indexOf("::=") != -1) && (line.indexOf("BEGIN") != -1))
                    {
                        if(index > 0) modulename = line.substring(0,index).trim();
                        else modulename = line2;
                        break;
                    }
                    line2 = line;

                    line = thisMib.readLine();
                }
                else
                {
                    line2 = line;
                    line = thisMib.readLine();
                } 
                // stop at end of file
                if (line != null) line = line.toUpperCase();
            }
        }
        catch (FileNotFoundException e) {}
        catch (IOException e) {} 

        return modulename;
    }
    
    //
    // Save a mibfile to disk
    //
    public static boolean saveMibfile (String file, String fileContents)
    {
        BufferedWriter mibFileOut;
        boolean exitCode = true;

        // Empty or null contents are rejected before any file is created, so an existing file with
        // the same name is not truncated.
        if ( (fileContents == null) || (fileContents.length() == 0) ) return false;

        try {
            m_dirPath = MibCompilerShell.getMibDir();

            // FileWriter replaces any existing file with this name in the MIB directory;
            // okToSaveMib is the check that guards against clobbering a known file.
            mibFileOut = new BufferedWriter(new FileWriter(m_dirPath + File.separator + file));
            mibFileOut.write(fileContents);
            mibFileOut.flush();
            mibFileOut.close();
            mibFileOut = null;
        }
        catch (Exception e) {
            System.out.println("Exc in getMibList: "+e.getMessage());
            exitCode = false;
        }

        return exitCode;
    }

    /**
     * Accepts a name only when it is non-null, not already a filenameMap key (an exact-case
     * match), and ends in ".mib" in any case. For example, "new.MIB" passes unless "new.MIB" is
     * already catalogued.
     */
    public static boolean okToSaveMib (String mib)
    {
        if (mib == null) {
            return false;
        }
        if (filenameMap.get(mib) != null) {
            return false;  // file already exists -- abort
        }
        if (! (mib.substring(mib.length()-4).equalsIgnoreCase(".mib"))) {
            return false;
        }

        return true;
    }

    /**
     * Scanning the MIB directory with debug output on and no log file exercises the constructor's
     * scan and installed-flag refresh.
     */
    public static void main( String args[] )
    {
        MibFiles mibFiles = new MibFiles(true, null); // Construct with debug enabled
        mibFiles.invokedStandalone = true;
    }

    private boolean  invokedStandalone = false;


}
