package com.hp.mx.core.objectmodel;

import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Class used to maintain global information required by the MxGUID class. This
 * class is only meant to be used by MxGUID. It is a singleton that maintains
 * information across multiple instances of the MxGUID class.
 */

final class MxGUIDInfo {
    
    // Used for tracing
    private static final String TRACER_NAME = "MxGUIDInfo";

    // Used for tracing
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    // The name of the GUID info backing store
    private static final String GUID_INFO_FILE = ".GUID";

    // Field delimiter
    private static final String FIELD_DELIMITER = ":";

    // The singleton instance of this class
    private static MxGUIDInfo ourGUIDInfo;

    // The last time that we generated a GUID
    private long myLastTime;

    // The clock adjust number for the last previous GUID generation
    private byte myClockAdjustmentNumber;

    // The last previous sequence number for the given time
    private byte mySequenceNumber;

    // The file that we use for the storage backing for this data
    private RandomAccessFile myGUIDInfoFile;

    /**
     * Method to return the singleton instance of this class
     * 
     * @return the singleton instance of this class
     */
    static MxGUIDInfo getInstance() {
        // Not synchronized: two threads calling at once can each build an instance and open the
        // file twice.
        if (null == ourGUIDInfo) {
            ourGUIDInfo = new MxGUIDInfo();
        }
        return ourGUIDInfo;
    }

    /**
     * Constructor. This is not usable by anyone but the singleton class so it
     * is defined as private.
     */
    private MxGUIDInfo() {
        // Initialize everything we need
        this.initialize();
    }

    /**
     * Method that sets the values of the class and updates the backing store
     * with the information
     * 
     * @param pLastTime
     *            lastTime to save
     * @param pClockAdjustmentNumber
     *            ClockAdjustmentNumber to save
     * @param pSequenceNumber
     *            SequenceNumber to save
     */
    public void setGUIDInfo(long pLastTime, byte pClockAdjustmentNumber, byte pSequenceNumber) {
        String METHOD_NAME = "setGUIDInfo()";
        DEBUG.enter(METHOD_NAME);

        myLastTime = pLastTime;
        myClockAdjustmentNumber = pClockAdjustmentNumber;
        mySequenceNumber = pSequenceNumber;

        this.save();

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Method to return the last recorded time value
     * 
     * @return the last recorded time
     */
    public long getLastTime() {
        return (myLastTime);
    }

    /**
     * Method to return the last recorded clock adjustment number
     * 
     * @return the last clock adjustment number
     */
    public int getClockAdjustmentNumber() {
        // Returns the byte widened to int, so negative stored values stay negative.
        return (myClockAdjustmentNumber);
    }

    /**
     * Method to return the last recorded sequence number
     * 
     * @return the last recorded sequence number
     */
    public byte getSequenceNumber() {
        return (mySequenceNumber);
    }

    /**
     * Method to create the GUID info file if it does not exist, and populate
     * our data with its contents. If the existing data cannot be retrieved, the
     * method sets up our "default" empty values.
     */
    private synchronized void initialize() {
                String METHOD_NAME = "initialize()";
        DEBUG.enter(METHOD_NAME);

        String guidInfoFileName;

        // Get the name and locations of the GUID info file.
        try {
            MxPathProperty props = MxPathProperty.getInstance();
            String dirPath = props.expand("%MX_BASE_DIR%/%MX_BASE_ETC_DIR%");
            // Avoids a doubled separator when the configured directory already ends with one.
            if (dirPath.endsWith(File.separator)) {
                guidInfoFileName = dirPath + GUID_INFO_FILE;
            } else {
                guidInfoFileName = dirPath + File.separator + GUID_INFO_FILE;
            }
        } catch (Exception error) {
            // Any failure reading the property falls back to a fixed path under the filesystem
            // root.
            guidInfoFileName = File.separator + "etc" + File.separator + "opt" + File.separator
                    + "mx" + File.separator + GUID_INFO_FILE;
        }

        String guidData = null;

        // Attempt to open the file and read the contents.
        try {
            // Open the GUID information file
            myGUIDInfoFile = new RandomAccessFile(guidInfoFileName, "rw");

            // Read the contents of the guid info file
            guidData = myGUIDInfoFile.readUTF();

        } catch (IOException error) {
            DEBUG.log("Caught an IOException accessing the GUID info file.");
            DEBUG.exception(error);

            myLastTime = 0;
            myClockAdjustmentNumber = 0;
            mySequenceNumber = 0;
            // With no file handle, save() does nothing, and values stay in memory only.
            myGUIDInfoFile = null;

        }

        // Parse the file contents to populate our data.
        try {
            // When the read failed, guidData is null; the NullPointerException lands in the catch
            // below and resets the values.
            String[] guidArray = guidData.split(FIELD_DELIMITER);
            myLastTime = Long.parseLong(guidArray[0]);
            myClockAdjustmentNumber = Byte.parseByte(guidArray[1]);
            mySequenceNumber = Byte.parseByte(guidArray[2]);

        } catch (Exception parseError) {
            // If there was an error parsing the file contents, default the
            // values.
            DEBUG.exception(parseError);
            myLastTime = 0;
            myClockAdjustmentNumber = 0;
            mySequenceNumber = 0;
            // Rewrites the defaults so a damaged or empty file is repaired on first use.
            this.save();
        }
                DEBUG.exit(METHOD_NAME);
    }

    /**
     * Method that saves the current values into the local backing store.
     */
    private void save() {
        String METHOD_NAME = "save()";
        DEBUG.enter(METHOD_NAME);

        if (null != myGUIDInfoFile) {
            try {
                // Save the current values. First, return to the top of the
                // file.
                myGUIDInfoFile.seek(0);

                // Construct the new guid data to be saved.
                String guidData = new StringBuffer().append(String.valueOf(myLastTime)).append(
                        FIELD_DELIMITER).append(String.valueOf(myClockAdjustmentNumber))
                        .append(FIELD_DELIMITER).append(String.valueOf(mySequenceNumber)).toString();

                // Write the file out.
                myGUIDInfoFile.writeUTF(guidData);
            } catch (IOException error) {
                DEBUG.log("Caught an IOException accessing the GUID info file.");
                DEBUG.exception(error);
            }
        }

        DEBUG.exit(METHOD_NAME);

    }
}
