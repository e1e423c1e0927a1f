/*
 * Allocates increasing job IDs from a process-wide counter held in static state and mirrored to a
 * file, so numbering carries on across restarts. The first call to getNextJobID loads the counter
 * through initialize. Every call then increments it, writes it back with save and turns the number
 * into a full ID through MxJobIDUtil.
 */
package com.hp.mx.core.jobmanager;

import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Hands out job IDs that keep increasing across restarts by keeping the last value in a file under
 * the MX_BASE_VAR_DIR directory of the MX_BASE_DIR tree.
 */
public class MxJobIDAllocator
{
    private static final String TASK_ID_FILE = ".taskID";

    /**
     * -1 marks the counter as not yet loaded from the file.
     */
    private static long ourLastJobIDValue = -1;

    private static RandomAccessFile ourJobIDFile;

    private static final String FILE_SEPARATOR =
        System.getProperty("file.separator");

    public static synchronized String getNextJobID()
    {
        // Checked only when assertions are enabled; keeps the increment below from overflowing.
        assert  ourLastJobIDValue < Long.MAX_VALUE - 1;

        if (-1 == ourLastJobIDValue)
        {
            initialize();
        }

        // For example, if the file holds "41", the first call loads 41, returns "42_" followed by
        // the host name, and leaves "42" in the file.
        ourLastJobIDValue++;

        save();

        return MxJobIDUtil.getFullJobID(String.valueOf(ourLastJobIDValue));
    }

    private static void initialize() 
    {
        String dirPath = new File(MxPathProperty.getInstance().expand(
            "%MX_BASE_DIR%/%MX_BASE_VAR_DIR%")).getAbsolutePath();
        String tidfn;
        // Avoids a doubled separator when the expanded directory already ends with one.
        if (dirPath.endsWith(FILE_SEPARATOR))
        {
            tidfn = dirPath+
                TASK_ID_FILE;
        }
        else
        {
            tidfn = dirPath +
                FILE_SEPARATOR +
                TASK_ID_FILE;
        }

        try
        {
            ourJobIDFile = new RandomAccessFile(tidfn, "rw");

            try
            {
                String lastValue = ourJobIDFile.readUTF();
                ourLastJobIDValue = Long.parseLong(lastValue);
            }
            catch (Exception e)
            {
                //  No task id stored.  Not a problem
                ourLastJobIDValue = 0;
                // An empty or unreadable file starts the count at 0 and is written so it holds a
                // readable value.
                save();
            }
        }
        catch (IOException e)
        {
            // If the file cannot be opened, numbering restarts from 0 in memory only, because save
            // skips a null file.
            ourLastJobIDValue = 0;
            ourJobIDFile = null;
        }
        catch (Exception e)
        {
            assert false;
        }
    }    

    private static void save() 
    {
        if (null != ourJobIDFile)
        {
            try
            {
                // writeUTF stores a two-byte length before the text, so rewriting from the start
                // replaces the value and readUTF ignores any longer leftover bytes.
                ourJobIDFile.seek(0);
                ourJobIDFile.writeUTF(String.valueOf(ourLastJobIDValue));
            }
            catch (IOException e)
            {
                //  Failure is not a critical event in this class.
            }
        }
    }
}
