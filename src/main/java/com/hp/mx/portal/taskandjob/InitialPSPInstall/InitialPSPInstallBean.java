package com.hp.mx.portal.taskandjob.InitialPSPInstall;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.controllers.VCRepositoryController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.querymanager.criteria.SWComponentObject;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * Java Bean holding the user entered parameters for the initial PSP install command tool.
 */

public class InitialPSPInstallBean {

    private static final DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("SoftwareDeployment", "This debug level is for Software Deployment");

    private  VCRepositoryController myVCRepositoryController;
    private MxLoginBean myUser = null;
    private String userInfoMsg = "";
    /**
     * Stays true until initialize runs. It is cleared even when the controller lookup fails.
     */
    private boolean firstTime = true;
    
    //Contains all the arguments and files associated with this command tool.
    InitialPSPInstallCommandToolParameters ctp = null;
    
    /**
     * The given parameters replace any held ones, and null gets a fresh set. This must run before
     * any getter or setter, since they all use ctp.
     */
    public void initialize(MxLoginBean loginBean, InitialPSPInstallCommandToolParameters ctp) {
        myUser = loginBean;
        try {
            if (myVCRepositoryController == null) {
                myVCRepositoryController = VCRepositoryController.getDefaultController();
            }
            if (ctp == null) 
                this.ctp = new InitialPSPInstallCommandToolParameters();
            else
                this.ctp = ctp;
        } 
        catch (Throwable e) { 
            // The failure is only printed, so myVCRepositoryController can stay null afterwards.
            System.out.println("Failed to get all Controllers/Clients: " + e);
            e.printStackTrace();
        }
        firstTime = false;
    }
    
    public boolean isFirstTime() {
        return firstTime;
    }

    public String getLocation() {
        return ctp.getLocation(); 
    }
    
    public void setLocation(String location) {
        ctp.setLocation(location);
        // Setting the location also overwrites the unique ID with the same value. A different ID
        // must be set after the location.
        ctp.setUniqueId(location);
    }

    public Integer getRepository() {
        return ctp.getRepository();
    }

    public void setRepository(Integer repository) {
        ctp.setRepository(repository);
    }    

    public String getUniqueId() {
        return ctp.getUniqueId();
    }

    public void setUniqueId(String uniqueId) {
        ctp.setUniqueId(uniqueId);
    }
        
    /**
     * 
     * @return - a String containing the username.
     */
    public String getUsername() {
        return ctp.getUsername();
    }
    
    /**
     * 
     * @param username - from the form.
     */
    public void setUsername(String username) {
        ctp.setUsername(username);
    }

   /**
    *
    * @return - the password as a String.
    */
    public String getPassword() {
        return ctp.getPassword();
    }
    
    /**
     * 
     * @param password - from the form.
     */
    public void setPassword(String password) {
    	ctp.setPassword(password);
    }

    /**
     * @return Returns the domain.
     */
    public String getDomain() {
        return ctp.getDomain();
    }
    
    /**
     * @param domain The domain to set.
     */
    public void setDomain(String domain) {
    	ctp.setDomain(domain);
    }

    public String getSupportPackName() {
        return ctp.getSupportPackName();
    }
    
    public void setSupportPackName(String supportPackName) {
        ctp.setSupportPackName(supportPackName);
        // Choosing a support pack resets the controller's download status, so progress readings
        // start over for the new pack.
        myVCRepositoryController.resetSupportPackDownloadStatus();
    }

    /**
     * Returns "checked" or "" for direct use in a checkbox on the page. The same applies to the
     * SSH and reboot getters.
     */
    public String getForceDowngrade() {
        String forceDowngrade = "";
        if (ctp.getForce())
            forceDowngrade = "checked";
        
        return forceDowngrade;
    }
    
    public void setForceDowngrade(String force) {
        // Only the exact string "true" sets the flag. Null or any other text, including "TRUE",
        // clears it. The reboot setter follows the same rule, but the SSH setter ignores case.
        if (force != null && force.equals("true")) {
            ctp.setForce(true);
        } else {
            ctp.setForce(false);
        }
    }
    
    
    public void setInstallSSH(String installSSH) {
    	ctp.setInstallSSH(installSSH != null && installSSH.equalsIgnoreCase("true"));
    }
    
    public String getInstallSSH() {
    	String installSSH = "";
    	if (ctp.getInstallSSH()) installSSH = "checked";
    	return installSSH;
    }
 
    public String getReboot() {
        String reboot = ""; 
        if (ctp.getReboot()) {
            reboot = "checked";
        }
        return reboot;
    }
	
    public void setReboot(String reboot) {
        if (reboot != null && reboot.equals("true")) {
        	ctp.setReboot(true);
        } else {  
        	ctp.setReboot(false);
        }
    }
 
    /**
     * 
     * @return boolean of whether or not this is valid user info.
     */
    public boolean isUserInfoValid() {
        boolean retval = false;
        if((ctp.getUsername() != null) && (ctp.getPassword() != null) 
           && !ctp.getUsername().equals("") && !ctp.getPassword().equals("")) {
            retval = true;
        }    
        // Checking user info always clears the pending message, so a message meant to show must be
        // set after this check.
        userInfoMsg = "";
        return retval;
    }
    
    public boolean isSupportPackInfoValid() {      
        boolean retval = false;
        if(ctp.getSupportPackName() != null && ctp.getRepository() != null 
           && !ctp.getSupportPackName().equals("") && !ctp.getRepository().equals("")) {
            retval = true;
        }
        return retval;
    }
    
    /**
     * 
     * @param msg User information message to be put up on the page.
     */
    public void setUserInfoMsg(String msg) {
        userInfoMsg = msg;
    }
    
    /**
     * 
     * @return User Info message or empty string if none.
     */
    public String getUserInfoMsg() {
        return userInfoMsg;
    }
    
    /**
     * Returns null when the pack, the component or its URL cannot be found. Lookup errors are
     * printed, not thrown.
     */
    public String getSupportPackConfigureURL(String component) {
        String retval = null;
        String vcaComponent = null;
        
        // Transaction used for the controller calls below.
        MxCoreTransaction coreTransaction = new MxCoreTransaction(myUser.getMxUser().getObjectID());

        try {
         
            SWComponentObject.WeightedVersion wVer 
                = myVCRepositoryController.getComponentFromTree(coreTransaction, MxNodeController.getDefaultController().getNodeByKey(coreTransaction, ctp.getRepository().intValue(), false), ctp.getSupportPackName(), true);
            if (wVer != null) {
                SWComponentObject.BundlePkgObject bundlePkgObj = wVer.getBundlePkgObjectFromKeyName(component);
                if (bundlePkgObj != null) {
                    vcaComponent = bundlePkgObj.getPkgName();
                }
            }
        } catch(Exception e) {
            System.out.println("in InstallPSPInstallBean.getSupportPackConfigureURL() - error retrieving Support Pack component from tree: " + e);
            e.printStackTrace();
        }
            
        try {
            // Only reached with a usable package name from the tree lookup. Otherwise the result
            // stays null.
            if (vcaComponent != null && !vcaComponent.equals("")) {
                retval = myVCRepositoryController.getConfigureComponentURL(coreTransaction,
                        ctp.getRepository(), vcaComponent);
            }
        } catch(MxInvalidTransactionException e) {
            System.out.println("in InstallPSPInstallBean.getSupportPackConfigureURL() - invalid transaction exception: " + e);
            e.printStackTrace();
        }    
        
        return retval;
    }
    
    /**
     * Retrieves the number of Support Pack components for the current location,
     * repository and support pack name.
     * 
     * @return int - the number of components, or 1 if the lookup fails.
     */
    public int getSupportPackComponents() {
        // Stays 1 if the transaction is rejected. Other exceptions are not caught here.
        int retval = 1;
        try {
            MxCoreTransaction coreTransaction = new MxCoreTransaction(myUser.getMxUser().getObjectID());
            retval = myVCRepositoryController.getSupportPackComponents(coreTransaction,
                            ctp.getLocation(), ctp.getRepository(), ctp.getSupportPackName());
        }  catch(MxInvalidTransactionException e) {
            System.out.println("in InstallPSPInstallBean.getSupportPackConfigureURL() - invalid transaction exception: " + e);
            e.printStackTrace();
        }
        return retval;
    }

    /**
     * @return the percentage of download completed for the support pack.
     */
    public int getPercentDownloadComplete() {
        return myVCRepositoryController.getPercentPSPDownloadComplete();
    }
    /*
     * Returns the current support pack download status code from the repository controller.
     */
    public int getSupportPackDownloadStatus() {
        return myVCRepositoryController.getSupportPackDownloadStatus();
    }
     /*
     * Returns the InitialPSPInstallCommandToolParameters object that
     * encapsulates the user entered parameters for the command tool.
     */
     public InitialPSPInstallCommandToolParameters getTaskUserParameters() {
         return ctp;
     }

    /*
     * This method will set the arguments for the PSP Install command tool.
     * 
     * 
     * @return boolean - true if the set succeeds otherwise false.
     */
	public boolean setArgumentValues() {
		// make sure you are good to go.
		if (ctp.getSshClientIfc() == null) {
			// Nothing is written without an SSH client interface.
			return false;
		}

		// now write out the XE_XML data.
		ctp.writeXeXmlDataString();
        return true;
	}	

}
