package com.hp.mx.dtf;

import com.hp.mx.exceptions.MxFileIOException;
import com.hp.mx.utilities.MxGetHostName;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.osinterfaces.MxOSUndefinedUIDException;

import java.security.SignatureException;
import java.util.Hashtable;

/**
 * Opens a source file as a given user, records its metadata in a signed MxFileInfo, and holds a
 * block cache until close.
 */
public class MxFileBlockReader {
    public static final String TRACER_NAME = "FileBlockReader";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
    
    /**
     * Default block length.
     */
    public static final int BLOCK_DEFAULT_LENGTH = 32768;
    
    /**
     * Initial capacity for the block cache Hashtable.
     */
    private static final int MAX_CACHED_BLOCKS = 32;
    
    /*
     * State.
     */
    
    /** File name. */
    private String myFileName;

    /** MxFileInfo */
    private MxFileInfo myFileInfo;
    
    /** UID of the MX user performing the I/O. */
    private int myUserId = -1;

    /** Cache of blocks read. */
    private Hashtable myBlockCache;
    
    /** Task ID. */
    private String myTaskID;
    
    /** Serializes the native file opening. */
    static final Object ourSetRESuidLock = new Object();
    
    /*
     * Operations.
     */
    
    /**
     * Opens the source file as the given user and signs its file info.
     * Don't forget to close the file descriptor using the close method.
     * 
     * 
     * @param srcFileName The file from which to read.
     * @param dstFileName The file to which to write.
     * @param userId The user id to read as.
     * @param taskID The current task ID.
     * 
     */
    public MxFileBlockReader(String srcFileName, String dstFileName, int userId, String taskID) throws MxFailedFilePermissionsException, MxNonExistentPathException, MxOSUndefinedUIDException, MxInvalidFileTypeException, SignatureException, MxFileIOException {
        String METHOD_NAME = "MxFileBlockReader";
        DEBUG.enter(METHOD_NAME);
        
        assert (null != srcFileName);
        assert (null != dstFileName);
        // Both paths are expected to contain a separator, in either Windows or Unix form.
        assert ((-1 != srcFileName.indexOf('\\')) || (-1 != srcFileName.indexOf('/')));
        assert ((-1 != dstFileName.indexOf('\\')) || (-1 != dstFileName.indexOf('/')));
        // -1 is the unset user id and must not be passed.
        assert (-1 != userId);
        assert (null != taskID);
        assert (0 != taskID.length());
        
        // myFileInfo is built with the source path first so openFile reads the source file.
        myFileName = new String(srcFileName);
        myUserId = userId;
        myTaskID = taskID;

        /* Create fileInfo. */
        myFileInfo = new MxFileInfo();
        myFileInfo.setCMS(MxGetHostName.getAllIPs());
        myFileInfo.setFileDest(dstFileName);
        myFileInfo.setFileSource(srcFileName);
        myFileInfo.setFilePath(srcFileName);
        myFileInfo.setOwner(myUserId);

        /* Open file and seteuid to user. */
        synchronized(ourSetRESuidLock) {
           this.openFile(myFileInfo);
        }

        /* Sign the file. */
        myFileInfo.setFilePath(dstFileName);
        myFileInfo.sign(myTaskID);
        
        myBlockCache = new Hashtable(MAX_CACHED_BLOCKS);
        
        DEBUG.exit(METHOD_NAME);
	}
    
	public MxFileInfo getFileInfo() {
         return myFileInfo;
    }
    
    /**
     * Close file and clean up internal caches.
     */
    public void close() {
        this.closeFile(myFileInfo.getFileDescriptor());
        myBlockCache.clear();
        myFileName = null;
        myFileInfo = null;
        myBlockCache = null;
    }
    

    /**
     * Native routines
     */
     private synchronized native void openFile(MxFileInfo fileInfo) throws MxFailedFilePermissionsException, MxNonExistentPathException, MxOSUndefinedUIDException, MxInvalidFileTypeException, MxFileIOException;  
     private native void closeFile(int fd);              
}
