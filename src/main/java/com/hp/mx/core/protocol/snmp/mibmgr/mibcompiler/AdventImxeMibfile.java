/*
 * Manages the registry of installed MIB files in the mibFiles and mibFilesEx tables. It allocates
 * file ids and registers a file under one id in both tables. It checks whether a file or module is
 * installed, deletes a file together with its traps and variables, and sets the read-only flag
 * bit. getFirstMibfile builds an in-memory list of files with their module names, and
 * getNextMibfile walks it with a cursor. Because mibFile_id is static, every instance shares the
 * file id counter.
 */
package com.hp.mx.core.protocol.snmp.mibmgr.mibcompiler;

import com.hp.mx.core.protocol.snmp.MibTrap;
import com.hp.mx.core.protocol.snmp.MibVariable;
import com.hp.mx.core.protocol.snmp.mibmgr.MibLogFile;
import com.hp.mx.database.DatabaseManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

public class AdventImxeMibfile extends AdventImxeCore implements Serializable
{
    /**
     * Shared file id counter; the constructor, intFileId, incFileId and getNextFileId all
     * overwrite it.
     */
    public static int mibFile_id = -1 ;
    /**
     * Bit masks for the flags byte in mibFilesEx and trapItemsEx. Only the read-only bit (value 1)
     * is used here, in setFileReadOnly.
     */
    public static byte MIBFILEEX_READONLY_BIT = 1;
    public static byte MIBFILEEX_RESERVE1_BIT = 2;
    public static byte MIBFILEEX_RESERVE2_BIT = 4;
    public static byte MIBFILEEX_RESERVE3_BIT = 8;
    public static byte MIBFILEEX_RESERVE4_BIT = 16;
    public static byte MIBFILEEX_RESERVE5_BIT = 32;
    public static byte MIBFILEEX_RESERVE6_BIT = 64;

    public static byte TRAPITEMSEX_READONLY_BIT = 1;
    public static byte TRAPITEMSEX_RESERVE1_BIT = 2;
    public static byte TRAPITEMSEX_RESERVE2_BIT = 4;
    public static byte TRAPITEMSEX_RESERVE3_BIT = 8;
    public static byte TRAPITEMSEX_RESERVE4_BIT = 16;
    public static byte TRAPITEMSEX_RESERVE5_BIT = 32;
    public static byte TRAPITEMSEX_RESERVE6_BIT = 64;

    private Vector pFileList;
    private int nNextFile;

    /**
     * Calling super first seeds mib_id, then the shared file id counter is set to the next free
     * value.
     */
    public AdventImxeMibfile()
    {
        super();

        // initialize mibFile_id
        mibFile_id = getNextFileId();
    }

    /*
     * Reset mibFileId to the first id
     */
    public void intFileId()
    {
        mibFile_id =  1;
    }

    /*
     * Increment and return mibFileId
     */
    public int incFileId()
    {
        return ++mibFile_id;
    }

    /*
     * Get the next file Id from mibFilesEx
     */
    int getNextFileId()
    {
        // The result is treated as the highest stored id and incremented. For example, 7 gives 8,
        // while -1 (no rows) restarts at 1 through intFileId.
        mibFile_id = performIntQuery( "sqlMibFileEx_nextFileId",
                                      null,
                                      "mib_file_id" );

        if( mibFile_id == -1 )
            intFileId();
        else
            ++mibFile_id;

        return mibFile_id;
    }

    /*
     * Purpose: write one line file name at mibFiles table, then insert a generic mibFilesEx entry
     * with the same file id.
     */
    public void writeMibFileName(String fileName, String moduleName)
    {
        boolean bSuccess = true;
        Vector myParms = new Vector(2);

        int thisFileId = getNextFileId();

        myParms.addElement( new Integer( thisFileId ).toString() );
        // Keeps only the text after the last backslash, so "C:\mibs\foo.mib" is stored as
        // "foo.mib". With no backslash, lastIndexOf gives -1, the offset becomes 0 and the whole
        // name is kept.
        myParms.addElement( fileName.substring( fileName.lastIndexOf( "\\" ) + 1 ) );
        performQuery( "sqlMibFile_addfile",
                       myParms,
                       Types.NULL );

        myParms = new Vector( 3 );

        myParms.addElement( new Integer( thisFileId ).toString() );
        myParms.addElement( moduleName );
        // The mibFilesEx row starts with flags 0, so the read-only bit is clear.
        myParms.addElement( new Integer( 0 ).toString() );

        performQuery( "sqlMibFileEx_addfileEx",
                      myParms,
                      Types.NULL );

    }

    /*
     * Get index for mib file.
     */
    public int GetMibFileIndex(String mibFileName)
    {
        // local variables
        Vector myParms = new Vector(1);

        myParms.addElement(mibFileName);

        return performIntQuery( "sqlMibFileToId",
                                myParms,
                                "mib_file_id" );
    }

    public final boolean deleteMib(String file, boolean debug, MibLogFile log)
    {
        boolean bSuccess = true;
        boolean exitFlag = true;
        int count, i, mibIndex;
        Vector trapList, varList, myParms;
        MibTrap myTrapObj;
        MibVariable myVarObj;

        try
        {
            // Only files that have both a mibFiles row and a matching mibFilesEx row are removed;
            // otherwise the method returns false without touching anything.
            if( IsMibFileDeletable( file ))
            {
                // The id is looked up by name before the mibFiles row is deleted below, because
                // the lookup would no longer find it afterwards.
                mibIndex = GetMibFileIndex( file );

                myTrapObj = new MibTrap();
                trapList = myTrapObj.getTrapIDsInMib(file);

                // Each trap and variable belonging to the file is deleted first, then the
                // file-level rows.
                if(trapList != null)
                {
                    count = trapList.size();

                    for(i = 0; i < count; ++i)
                        myTrapObj.deleteTrap( ((Integer)trapList.elementAt(i)).intValue() );
                }

                myVarObj = new MibVariable();
                varList = myVarObj.getVarIDsInMib(file);

                if(varList != null)
                {
                    count = varList.size();

                    for(i = 0; i < count; ++i)
                        myVarObj.deleteVar( (Integer) varList.elementAt(i) );
                }

                // The same one-element parameter list (the file id as a string) serves all three
                // deletes that follow.
                myParms = new Vector( 1);
                myParms.addElement( new Integer( mibIndex ).toString() );
                performQuery("sqlTrapItemsEx_deleteRecordsForFileId",
                             myParms,
                             Types.NULL);

                performQuery( "sqlMibFile_deleteRecordByFileId",
                              myParms,
                              Types.NULL );

                // remove entries from mibFilesEx
                performQuery( "sqlMibFileEx_deleteRecordByFileId",
                              myParms,
                              Types.NULL );

                // Runs only after all the row deletions succeed, since any exception jumps to the
                // catch.
                MibFiles.markMibAsUninstalled(file);
            }
            else
                exitFlag = false;
        }
        catch (Exception e)
        {
            if( debug )
                System.out.println("Delete of " + file + " failed. Reason: " + e.toString());

            // Any failure during deletion is reported as false; the message is printed only when
            // debug is set.
            exitFlag = false;
        }

        return exitFlag;
    }

    /*
     * Purpose: Check if MIB file has a matching mibFilesEx entry
     */
    public final boolean IsMibFileDeletable(String mibFileName)
    {

        boolean bDeletable = false;

        // A negative index, such as the -1 the code treats as "not found", means no mibFiles row
        // exists, so the file is not deletable.
        int nFileIndex = GetMibFileIndex(mibFileName);

        if(nFileIndex >= 0)
        {
            Vector myParms = new Vector(1);
            myParms.addElement( new Integer( nFileIndex ).toString() );

            // Any result other than -1 means mibFilesEx has a row with this file id.
            int nResult = performIntQuery( "sqlMibFileEx_mibFileIdExists",
                                           myParms,
                                           "mib_file_id" );

  	    if(nResult != -1)
          bDeletable = true;
        }
        return bDeletable;
    }

    /**
     * @return boolean
     */
    public final boolean IsOpen()
    {
        return bOpen;
    }

    // check if a module is registered in mibFilesEx
    public boolean isModuleRegistered(String moduleName)
    {
        Vector myParms = new Vector(1);
        myParms.addElement(moduleName);

        // Looks up by module name in mibFilesEx, unlike isMibInstalled, which looks up by file
        // name in mibFiles.
        int nResult = performIntQuery( "sqlMibFileEx_mibFileIdFromModule",
                                        myParms,
                                        "mib_file_id" );

        return (nResult != -1);
    }

    public boolean isMibInstalled(String mib)
    {
        Vector myParms = new Vector(1);
        myParms.addElement(mib);
        // looks up the mibFiles entry
        int nResult = performIntQuery( "sqlMibFileToId",
                                        myParms,
                                        "mib_file_id" );

        return (nResult != -1);
    }

    /**
     * getFirstMibfile must be called first; until then pFileList is null.
     */
    public int getFileListCount()
    {
        return pFileList.size();
    }

    public FileListClassEntry getFirstMibfile()
    {
        Statement stmt = null;
        ResultSet rs = null;
        ResultSet rs1 = null;
        Connection con = null;
        FileListClassEntry pEntry = null;
        int nTemp;
        int nIndex;

        // If this is reset for some reason, clear the old out
        if (pFileList != null)
            pFileList = null;

        // Each call rebuilds the list from scratch, so it reflects the tables at that moment.
        pFileList = new Vector(50, 10); //Should be enough to contain good size list with fewer reallocations
        try
        {
            try
            {
                con = DatabaseManager.getDefaultDatabase().getConnection("protocol.snmp.MibMgr.MibCompiler:221");
                stmt = con.createStatement();

                // First old style file
                String sql = "select * from mibFiles order by mib_file";
                // One entry per mibFiles row, ordered by file name, with moduleName left null
                // until a mibFilesEx row matches it.
                rs = stmt.executeQuery(sql);

                while(rs.next())
                {
                    pEntry = new FileListClassEntry();
                    pEntry.nFileIndex = rs.getInt("mib_file_id");
                    pEntry.fileName = rs.getString("mib_file");
                    pEntry.moduleName = null;
                    pEntry.bReadOnly = false;
                    pFileList.addElement(pEntry);
                }

                sql = "select * from mibFilesEx";
                rs1 = stmt.executeQuery(sql);

                // Each mibFilesEx row is matched to an entry by a linear scan on file id. Rows
                // with no matching entry are ignored, and entries with no mibFilesEx row keep a
                // null module name.
                while(rs1.next())
                {
                    pEntry = null;
                    nTemp = rs1.getInt("mib_file_id");
                    // attach the module name to the matching entry
                    for(nIndex = 0; nIndex < pFileList.size(); ++nIndex)
                    {
                        // pEntry is reset to null after each mismatch, so it stays non-null only
                        // when the loop broke on a match.
                        pEntry = (FileListClassEntry)(pFileList.elementAt(nIndex));
                        if(pEntry.nFileIndex == nTemp)
                            break;// we have what we need

                        pEntry = null;
                    }
                    if(pEntry != null) // found it?
                    {
                        pEntry.moduleName = rs1.getString("Module");
                        pEntry.bReadOnly = false;
                    }
                }

                // Resets the cursor so getNextMibfile returns the first entry and leaves the
                // cursor on the second.
                nNextFile = 0;
                pEntry = getNextMibfile();
            }
            catch (SQLException e)
            {
                System.out.println("Ex in Delete: " + e.toString());
                pEntry = null;
            }
            finally
            {
                if( rs != null ) rs.close();
                if( rs1 != null ) rs1.close();
                if( stmt != null ) stmt.close();
                if( con != null ) DatabaseManager.getDefaultDatabase().releaseConnection(con);
            }
        }
        catch (Exception e)
        {
            System.out.println(e.getMessage());
            pEntry = null;
        }
        // Null means either the list is empty or a database error occurred.
        return pEntry;
    }

    public FileListClassEntry getNextMibfile()
    {
        FileListClassEntry pEntry = null;

        // Returns entries in list order and null once the cursor passes the end; the cursor is
        // never reset here.
        if(nNextFile >= 0 && nNextFile < pFileList.size())
        {
            pEntry = (FileListClassEntry)(pFileList.elementAt(nNextFile));
            ++nNextFile;
        }

        return pEntry;
    }

    public boolean setFileReadOnly(String fileName, boolean bReadOnly)
    {
        boolean bSuccess = true;
        byte flagValue;

        Vector myParms = new Vector(2);

        myParms.addElement(fileName);

        int nFileId = performIntQuery( "sqlMibFileToId",
                                       myParms,
                                       "mib_file_id" );

        myParms.removeAllElements();
        myParms.addElement( new Integer(nFileId).toString() );

        // Reads the current flags byte for the file id so that only the read-only bit changes. For
        // example, flags 5 becomes 5 when setting and 4 when clearing.
        flagValue = performByteQuery( "sqlMibFileEx_getFlagsByFileId",
                                      myParms,
                                      "mib_file_id" );

        if( bReadOnly == true )
            flagValue |=  MIBFILEEX_READONLY_BIT;
        else
            flagValue &= ~MIBFILEEX_READONLY_BIT;

        myParms.removeAllElements();
        myParms.addElement( new Integer(flagValue).toString() );
        myParms.addElement( new Integer(nFileId).toString() );

        nFileId = performIntQuery( "sqlMibFileEx_getFlagsByFileId",
                                    myParms,
                                    "mib_file_id" );

        return bSuccess;
    }

}
