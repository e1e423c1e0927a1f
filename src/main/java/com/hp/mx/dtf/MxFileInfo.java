package com.hp.mx.dtf;

import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.authenticate.MxAuthenticate;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.Serializable;
import java.security.Signature;
import java.security.SignatureException;

/**
 * Serializable file metadata sent with a transfer and protected by a signature over its fields.
 */
public class MxFileInfo implements Serializable {
    /** Name of the file. */
    private String myFilePath = null;
    
    /** Name of the source of the file. */
    private String myFileSource = null;
    
    /** Name of the destination of the file. */
    private String myFileDest = null;
    
    /** File owner. */
    private int myOwner = -1;
    
    /** File group. */
    private int myGroup = -1;

    /** File mode. */
    private int myMode = -1;

    /** File modify time. */
    private long myMTime;

    /** File access time. */
    private long myATime;
    
    /** File size. */
    private long mySize;
    
    /** File descriptor. */
    private int myFD = -1;
    
    /** Signature of the file. */
    private byte[] mySig;
    
    /** CMS IP addresses. */
    private String[] myCMS;
    
    /*
     * Tracer
     */
    private static final String TRACER_NAME = "FileInfo";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    /**
     * Creates an empty file info.
     *
     */
    public MxFileInfo() {
        // -1 marks size and times as not yet set.
        mySize  = -1;
        myMTime = -1;
        myATime = -1;
        mySig = null;
        myCMS = null;
    }
    
    public String[] getCMS() {
        return(myCMS);
    }
    
    public void setCMS(String[] CMS) {
        myCMS = CMS;
    }

    /**
     * Gets the file path name
     *
     * @return String file path name
     */
    public String getFilePath() {
        return myFilePath;
    }

    /**
     * Sets the file path name
     *
     * @param filePath full path name of the file deploying to the host
     */
    public void setFilePath(String filePath) {
        String METHOD_NAME = "setFilePath";
        DEBUG.enter(METHOD_NAME);
        assert (null != filePath);
        assert (0 != filePath.length());

        myFilePath = filePath;
        // Every setter that changes a signed field discards the signature, so the object must be
        // re-signed after any change.
        mySig = null;
        
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Gets the file source
     *
     * @return String file source path name
     */
    public String getFileSource() {
        return myFileSource;
    }
    
    /**
     * Sets the file source
     *
     * @param filePath full path name of the file deploying to the host
     */
    public void setFileSource(String filePath) {
        String METHOD_NAME = "setFileSource";
        DEBUG.enter(METHOD_NAME);
        assert (null != filePath);
        assert (0 != filePath.length());

        myFileSource = filePath;
        mySig = null;
        
        DEBUG.exit(METHOD_NAME);
    }
    
    /**
     * Gets the file destination.
     *
     * @return String destination path name
     */
    public String getFileDest() {
        return myFileDest;
    }
    
    /**
     * Sets the file dest 
     *
     * @param filePath full path name of the file dest
     */
    public void setFileDest(String filePath) {
        String METHOD_NAME = "setFileDest";
        DEBUG.enter(METHOD_NAME);
        assert (null != filePath);
        assert (0 != filePath.length());

        myFileDest = filePath;
        mySig = null;
        
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Gets the process user id of the owner of the file
     *
     * @return int user id of the owner of the file
     */
    public int getOwner() {
        return myOwner;
    }
    
    /**
     * Sets the process user id of the owner of the file
     *
     * @param owner the user id of the owner of the file
     */
    public void setOwner(int owner) {
        myOwner = owner;
        mySig = null;
    }
    
    /**
     * Gets the process group id of the group of the file
     *
     * @return int group id of the group of the file
     */
     public int getGroup() {
         return myGroup;
     }
     
     /**
      * Sets the process group id of the group of the file
      *
      * @param group the group id of the group of the file
      */
      public void setGroup(int group) {
          myGroup = group;
          mySig = null;
      }
      
      /**
       * Gets the process mode of the file
       *
       * @return int mode of the file
       */
       public int getMode() {
           return myMode;
       }
       
       /**
        * Sets the process mode of the file
        *
        * @param mode the mode of the file
        */
        public void setMode(int mode) {
            myMode = mode;
            mySig = null;
        }
    
        public long getSize() {
            return mySize;
        }
        
        public void setSize(long size) {
            mySize = size;
            mySig = null;
        }

        /**
         * The descriptor is not part of the signed data, yet setting it still clears the
         * signature.
         */
        public void setFileDescriptor (int fd) {
            myFD = fd;
            mySig = null;
        }
        
        public int getFileDescriptor () {
            return myFD;
        }
        
        public void setFileAccessTime(long time) {
            myATime = time;
            mySig = null;
        }
        
        public long getFileAccessTime() {
            return myATime;
        }
        
        public void setFileModifyTime(long time) {
            myMTime = time;
            mySig = null;
        }
        
        public long getFileModifyTime() {
            return myMTime;
        }

    /**
     * sign the file
     */
    protected void sign(String taskID) throws SignatureException {
        String METHOD_NAME = "sign";
        DEBUG.enter(METHOD_NAME);
                    
        Signature cmsSignature=null;
        // In case we have no logic to sign return a "zero" length array
        mySig=new byte[0];
        
        if(MxAuthenticate.isAuthenticationEnabled()){
            cmsSignature = MxAuthenticate.getSignCMS();
            assert (null != cmsSignature);

            updateSignature(taskID, cmsSignature);
            // The signature covers the fields named in updateSignature; fields changed afterward
            // invalidate it through the setters.
            mySig = cmsSignature.sign();            
        }
        DEBUG.exit(METHOD_NAME);
    }
        
    /**
     * Verify the signature of the job requestor
     * 
     */
    public void verify(String taskID) throws MxFailedAuthenticationException {
        String METHOD_NAME = "verify";
        DEBUG.enter(METHOD_NAME);

        if(MxAuthenticate.isAuthenticationEnabled()){
            // A null signature means the object was changed after signing or never signed.
            if(null == mySig) {
                DEBUG.exit(METHOD_NAME);
                throw new MxFailedAuthenticationException ("FAILED_AUTHENTICATION_DUE_TO_REQUEST_NOT_SIGNED_MESSAGE");
            }
            
            Signature cmsSignature = MxAuthenticate.getVerifyCMS();
            if(null == cmsSignature) {
                DEBUG.exit(METHOD_NAME);
                throw new MxFailedAuthenticationException ("FAILED_AUTHENTICATION_DUE_TO_REQUEST_NOT_SIGNED_MESSAGE");
            }
            
            try{
                updateSignature(taskID, cmsSignature);
                // The verifier must feed fields in the same order as sign, or verification fails.
                boolean state = cmsSignature.verify(mySig);
                
                if(false == state) {
                    DEBUG.exit(METHOD_NAME);
                    throw new MxFailedAuthenticationException ("FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_NOT_VERIFIED_MESSAGE");
                }
            
            }
            catch(SignatureException ex) {
                DEBUG.exit(METHOD_NAME);
                throw new MxFailedAuthenticationException("FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_EXCEPTION_MESSAGE");
            }
        }
        DEBUG.exit(METHOD_NAME);
    }
    
    /** Update the signature object fields.*/
    private void updateSignature(String taskID , Signature signature)  throws SignatureException {            
        String METHOD_NAME = "updateSignature";
        DEBUG.enter(METHOD_NAME);
        
        // sign the new properties
        signature.update(myFilePath.getBytes());
        
        // Numbers are signed as decimal text; an unset value is signed as "-1".
        String tmpString = String.valueOf(myOwner);
        signature.update(tmpString.getBytes());
        
        tmpString = String.valueOf(myGroup);
        signature.update(tmpString.getBytes());

        tmpString = String.valueOf(myMode);
        signature.update(tmpString.getBytes());

        tmpString = String.valueOf(mySize);
        signature.update(tmpString.getBytes());

        tmpString = String.valueOf(myATime);
        signature.update(tmpString.getBytes());

        tmpString = String.valueOf(myMTime);
        signature.update(tmpString.getBytes());

        signature.update(taskID.getBytes());
        
        DEBUG.exit(METHOD_NAME);
    }

}
