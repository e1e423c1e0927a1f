/*
 * Exception for a failed file commit step, chosen by an integer code that selects both a message
 * key and an English default message naming the failed system call. The code indexes
 * ourMessageKeys directly, and the file path becomes the single message parameter.
 */
package com.hp.mx.dtf;

public class MxFailedFileCommitException extends com.hp.mx.dtf.MxFileBlockException {
    // Static instance variables for representing what file commit operation failed.
    public static final int CLOSE_ERROR = 0;
    /**
     * Each code equals its index in ourMessageKeys, so a new code must be added to both the
     * constants and the array at the same position; valid codes run from 0 through 7.
     */
    public static final int CHOWN_ERROR = 1;
    public static final int CHMOD_ERROR = 2;
    public static final int UTIME_ERROR = 3;
    public static final int RENAME_1_ERROR = 4;
    public static final int RENAME_2_ERROR = 5;
    public static final int RENAME_3_ERROR = 6;
    public static final int TEMPNAM_ERROR = 7;
    
    // Array holding the message keys for the respective exceptions encountered.
    private static final String ourMessageKeys[] = 
    {
       "JNI_FAILED_COMMIT_ON_CLOSE_MESSAGE",
       "JNI_FAILED_COMMIT_ON_CHOWN_MESSAGE",
       "JNI_FAILED_COMMIT_ON_CHMOD_MESSAGE",
       "JNI_FAILED_COMMIT_ON_UTIME_MESSAGE",
       "JNI_FAILED_COMMIT_ON_RENAME_1_MESSAGE",
       "JNI_FAILED_COMMIT_ON_RENAME_2_MESSAGE",
       "JNI_FAILED_COMMIT_ON_RENAME_3_MESSAGE",
       "JNI_FAILED_COMMIT_ON_TEMPNAM_MESSAGE"
    };
    
    /**
     * errorCode must lie in 0..7 because it indexes ourMessageKeys. For example, CHMOD_ERROR (2)
     * with path a.txt yields key JNI_FAILED_COMMIT_ON_CHMOD_MESSAGE and message "commitFile failed
     * calling chmod(2) on file name: a.txt."
     */
    public MxFailedFileCommitException(int errorCode, String filePath) {
        super(getDefaultMessage(errorCode, filePath), ourMessageKeys[errorCode], filePath);
    }
    
    private static String getDefaultMessage(int errorCode, String filePath) {
        String errorMessage;
        switch(errorCode){
            case CLOSE_ERROR:
                errorMessage = "commitFile failed calling close(2) on file name: " + filePath + ".";
                break;
            case CHOWN_ERROR:
                errorMessage = "commitFile failed calling chown(2) on file name: " + filePath + ".";
                break;
            case CHMOD_ERROR:
                errorMessage = "commitFile failed calling chmod(2) on file name: " + filePath + ".";
                break;
            case UTIME_ERROR:
                errorMessage = "commitFile failed calling utime(2) on file name: " + filePath + ".";
                break;
            case RENAME_1_ERROR:
                errorMessage = "commitFile failed on first call to rename(2) on file name: " + filePath + ".";
                break;
            case RENAME_2_ERROR:
                errorMessage = "commitFile failed on second call to rename(2) on file name: " + filePath + ".";
                break;
            // Only the third rename failure adds a warning that the file may be corrupted.
            case RENAME_3_ERROR:
                errorMessage = "commitFile failed on third call to rename(2) on file name: " + filePath + ". Possible file corruption may have occurred.";
                break;
            case TEMPNAM_ERROR:
                errorMessage = "commitFile failed calling tempnam(2) on file name: " + filePath + ".";
                break;
            default:
                // The fallback text carries no file path, unlike every named case.
                errorMessage = "Error occurred during the commit.";
                break;
        }
        return errorMessage;
    }
}
