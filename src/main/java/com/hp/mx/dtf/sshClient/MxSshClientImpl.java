package com.hp.mx.dtf.sshClient;

import com.hp.mx.core.logmanager.MxLogSessionClient;
import com.hp.mx.core.logmanager.MxLogSessionClientImpl;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.dtf.MxTargetLiaisonIfc;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.MxServerProperty;
import com.hp.mx.utilities.MxUndefinedPropertyException;
import com.hp.mx.utilities.authenticate.MxAuthenticate;
import com.hp.mx.utilities.authenticate.MxAuthenticator;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.osinterfaces.MxOS;
import com.hp.mx.utilities.osinterfaces.MxSyslog_t;
import com.hp.mx.utilities.rmi.MxRemotableServiceImpl;
import com.sshtools.j2ssh.transport.InvalidHostFileException;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

/**
 * This class maintains the running task execution processes.
 * It hands each job to an ssh or local tool runner and keeps
 * track of the active runners.
 */
public class MxSshClientImpl extends MxRemotableServiceImpl
implements MxSshClientIfc, MxSshClient_t {
    /**
     *  THE singleton of this ( ensure only one running ).
     */
    private static MxSshClientImpl ourSshClientImpl;

    /**
     * Keeps track of the currently running tool runners for killing purposes.
     */
    private Hashtable myActiveToolRunners;

    /**
     * Maintains a running total of the number of free runners.
     */
    private int myNumFreeRunners;

    /**
     * Monitor for the number of free runners.
     */
    private Object myFreeRunnersLock;

    /**
     * The authenticator that authenticates the "startJob" method.
     */
    private MxAuthenticator myStartJobAuthenticator;

    /**
     * The authenticator that authenticates the "killJob" method.
     */
    private MxAuthenticator myKillJobAuthenticator;

    /**
     * The authenticator that authenticates the "serverRegister" method.
     */
    private MxAuthenticator myServerRegisterAuthenticator;

    /**
     * The session to  the Logging service.
     */
    private static MxLogSessionClient ourLogSession;

    /**
     * The hostname of the device I'm running on.
     */
    private static String ourNodeHostname;

    /**
     * The maximum number of tool runners to create.
     */
    private static int ourMaxToolRunners;

    /**
     * The interval to wait between connection attempts.
     */
    private static int ourAgentRetryTime;

    /**
     * Attempt to connect this many times.
     */
    private static int ourAgentRetryCount;

    /**
     * Stores the clear password entries keyed by their encoded value.
     */
    private static Hashtable myActivePasswords;

    /**
     * Random number for the hashed  password.
     */
    private static Random rand;

    /*
     *  The wrapper around the known_host file.
     */
    private static MxSshKnownHostsKeyVerification myKnownHostsVer;

    /*
     *  The users for whom ssh is bypassed on windows systems.
     */
    private static final String[] ourBypassSshUsers;
     
    /*
     * Bypass ssh for windows systems
     */
    private static boolean bBypassSsh; 

    /*
     * All environment strings as one String, or null if they could not be read.
     */
    private static final String wholeEnv;

    private static final MxTracer DEBUG = new MxTracer( MxSshClientImpl.class );

    static {

        MxServerProperty  myMxProperty = new MxServerProperty();

        try {
            ourAgentRetryTime      = myMxProperty.getIntProperty("MX_AGENT_RETRY_TIME");
            ourAgentRetryCount     = myMxProperty.getIntProperty("MX_AGENT_RETRY_COUNT");
            ourMaxToolRunners      = myMxProperty.getIntProperty("MX_MAX_TOOL_RUNNERS");

            // initialize here the ssh client utilities.
            MxSshClientUtils.init();

        } catch (MxUndefinedPropertyException ex) {
            // if not there, leave the values unset.
        }
        
        try {
            InetAddress host = InetAddress.getLocalHost();
            String tmpNodename = host.getCanonicalHostName();

            ourNodeHostname = tmpNodename;
        } catch (UnknownHostException unk) {
            ourNodeHostname = "localhost";
        }
        
        String tmpSshStr =  GlobalSettings.getProperty("mx_dtf_enable_ssh_bypass", "true").trim();
        if(tmpSshStr.equalsIgnoreCase("false")) {
            bBypassSsh = false;
        } else {
            bBypassSsh = true;
        }
        
        
        String[] tmpBypassUser =  GlobalSettings.getProperty("mx_dtf_ssh_bypass_user", "Administrator").split(",");
        String localDomain;
        if(ourNodeHostname.indexOf(".") >= 0) {
        	localDomain = ourNodeHostname.substring(0, ourNodeHostname.indexOf("."));
        } else {
        	localDomain = ourNodeHostname;
        }
        
        String tmpSshUserStr="";
        for(int i=0; i< tmpBypassUser.length; i++) {
        	String tmpStr = tmpBypassUser[i].trim();
        	
        	if(tmpStr.indexOf("\\") > 0) {
        		
        		//check the domain name
        		if(tmpStr.substring(0, tmpStr.indexOf("\\")).equalsIgnoreCase(localDomain)) {
        			tmpSshUserStr += tmpStr.subSequence(tmpStr.indexOf("\\") + 1, tmpStr.length());
        			tmpSshUserStr += ",";
        		}
    			tmpSshUserStr += tmpStr;
    			tmpSshUserStr += ",";
        	} else {
        		tmpSshUserStr += localDomain + "\\" + tmpStr + ",";
        		tmpSshUserStr += tmpStr;
        		tmpSshUserStr += ",";
        	}
        	
        }
        
        ourBypassSshUsers = tmpSshUserStr.split(",");
        
        // get environment strings

        String command = "cmd /c set";
        String s = "";
        try {

            // Spawn a new process
            Process p = Runtime.getRuntime().exec(command);
            DataInputStream commandResult = new DataInputStream(new
                BufferedInputStream(p.getInputStream()));
            String line=null;

            try
            {   while ((line=commandResult.readLine())!=null)
                {
                    s += line;
                    s += "\n";
                }
                if( p.exitValue() !=0 ) {
                   DEBUG.error("can't get the env strings. exit code:"+p.exitValue());
                   s = null;
                }
            }
            catch(Exception e)
            {
            }
        } catch( Exception e) {
            DEBUG.error("Error Cannot Use OSEnvironment.class: " + command + ":" +e.getMessage());
            s = null;
        }
        wholeEnv = s;
        DEBUG.log("EnvString is:\n"+wholeEnv);

    }

    //
    // The only public way to create this.
    //
    /**
     * get  the instance of this object.
     * @return an instance of this class.
     */
    static synchronized MxSshClientImpl getInstance() {
    	DEBUG.enter("getInstance");
        if( null == ourSshClientImpl ) {
            try {
                ourSshClientImpl = new MxSshClientImpl();
            } catch( RemoteException re ) {
                System.out.println(re.getMessage());
                re.printStackTrace();
    			DEBUG.exit("getInstance");
                System.exit(1);
            }
        }
		DEBUG.exit("getInstance");        
        return ourSshClientImpl;

    }

    //
    // Nothing special done here. The constructor
    // is hidden so we can ensure that only one
    // can be created.
    //
    private MxSshClientImpl() throws RemoteException{
        super(SERVICE_NAME);
        DEBUG.enter("MxSshClientImpl");
        myActiveToolRunners= new Hashtable();
        myNumFreeRunners      = ourMaxToolRunners;
        myFreeRunnersLock     = new Object();
        myStartJobAuthenticator = new MxAuthenticator("startJob");
        myKillJobAuthenticator = new MxAuthenticator("killJob");
        myServerRegisterAuthenticator = new MxAuthenticator("serverRegister");
		myActivePasswords     = new Hashtable();
        rand = new SecureRandom ();
        initializeKeys();
        
        try {
        	myKnownHostsVer = MxSshKnownHostsKeyVerification.getInstance();
        } catch(InvalidHostFileException eHost) {
        	DEBUG.error("Can't open knownhosts file:" + eHost.getMessage());
        }
        
        DEBUG.exit("MxSshClientImpl");
    }

    //
    // Register the node for ssh access.
    //
    public boolean serverRegister(String   nodeName,
    							  String   userName,
    							  String   password,
                                  long     timeStamp,
    							  byte[]   sig)
                                  throws RemoteException, MxFailedAuthenticationException, MxSshFailedConnectionException, IOException, MxInvalidObjectNameException{

        DEBUG.enter("serverRegister");
		long    now = System.currentTimeMillis();
        try {
            MxAuthenticator.Verifier verifier = myStartJobAuthenticator.newVerifier();
            verifier.update( nodeName.getBytes() );
            verifier.update( String.valueOf(timeStamp).getBytes() );
            verifier.checkForReplayAttack(timeStamp, now);
            verifier.checkSig(sig, MxAuthenticate.getVerifyCMS());
        } catch (MxFailedAuthenticationException e) {

            MxOS.syslog(MxSyslog_t.LOG_WARNING,
                        "mxagent(warning): Received a failed authentication "+
                        "exception in serverRegister!\n" + e.getMessage());

            DEBUG.exception(e);

            DEBUG.exit("serverRegister");

            throw e;
        }

        // Authentication passed
        DEBUG.log("Passed authentication.");    
        boolean retval = MxSshClientUtils.serverRegister(nodeName, userName,password);

        DEBUG.exit("serverRegister");
        return retval;

    }

    //
    // Nothing to do to unregister a node; always succeeds.
    //
    public boolean serverUnregister(String nodeName, long timeStamp, byte[] sig)
    throws RemoteException, MxFailedAuthenticationException, MxSshFailedConnectionException {
        DEBUG.enter("serverUnregister");
        DEBUG.exit("serverUnregister");
        return true;
    }

    /**
     *  Allows the user to associate a keyname user with a username.
     *
     *  @param nodeName (String)  The hostname of the Node to determine if can connect to.
     *  @param userName (String)  The username of the node to determine if authorized on.
     *  @param timeStamp (long)      System Time when calling this routine
     *  @param sig (byte[])       Signature of request
     *
     *  @exception  RemoteException       the RMI call failed
     *  @exception  MxFailedAuthenticationException      If user is not authenticated.
     */
    public void addTrust(String nodeName, String userName, long timeStamp, byte[] sig)
    throws RemoteException, MxFailedAuthenticationException {
        DEBUG.enter("addTrust");
        DEBUG.exit("addTrust");
        throw new UnsupportedOperationException("Method addTrust() not yet implemented.");
    }

    /**
     *  Allows the user to remove user from the local hosts file.
     *
     *  @param nodeName (String)  The hostname of the node to remove as a running user.
     *  @param userName (String)  The username to remove from the specified node.
     *  @param timeStamp (long)      System Time when calling this routine
     *  @param sig (byte[])       Signature of request
     *
     *  @exception  RemoteException       the RMI call failed
     *  @exception  MxFailedAuthenticationException      If user is not authenticated.
     */
    public void removeTrust(String nodeName, String userName, long timeStamp, byte[] sig)
    throws RemoteException, MxFailedAuthenticationException {
        DEBUG.enter("removeTrust");
        DEBUG.exit("removeTrust");
        throw new UnsupportedOperationException("Method removeTrust() not yet implemented.");
    }

    //
    // Tests if ssh is enabled for this node if can't connect
    // through ssh return false.
    //
    public boolean isSshEnabled(String nodeName) throws RemoteException {
    	DEBUG.enter("isSshEnabled");
    	    	
    	boolean retVal =  com.hp.mx.dtf.sshClient.MxSshClientUtils.isSshEnabled(nodeName);
    	
    	DEBUG.exit("isSshEnabled");
        return retVal;
    }

    //
    // Tests if ssh authentication has been established 
    // on this client with the user@hostname form.  
    //
    public boolean isSshAuthenticated(String nodeName, String userName) throws RemoteException {
    	DEBUG.enter("isSshAuthenticated");
    	    
    	boolean retVal =  com.hp.mx.dtf.sshClient.MxSshClientUtils.isSshAuthenticated(nodeName,userName);
    	
    	DEBUG.exit("isSshAuthenticated");
        return retVal;
    }
    
    /**
     *  Retrieves the banner generated and returned when an ssh connection is made.
     *<p>
     *  The ssh server ID will be of the form format XX-Protocol_version-Software-version<br>
     *  XX is y then the SSH server is not backwards compatible with Versions 1.3.xx and 1.5<br>
     *  if x then it's backwards compatible with them.<br>
     *<p>
     *  @param nodeName (String)  The hostname of the Node to query ID string on.
     *
     *  @return (String)  Identification string.
     */
    public String getServerIdString(String nodeName) throws RemoteException {
    	
    	DEBUG.enter("getServerIdString");
    	
    	String serverString = MxSshClientUtils.getServerIdString(nodeName);
    	
        DEBUG.exit("getServerIdString");
        
        return serverString;
    }

        
    
    //
    // start the task on the toolRunner and returns the handle to that tool.
    //
    public synchronized void startJob(String targetNode, 
                         com.hp.mx.dtf.MxTargetLiaisonIfc targetInterface,
                         MxTaskDefinition task, 
                         long     dateTime, 
                         byte[] sig)
        throws RemoteException ,
               MxAgentBusyException,
               MxFailedAuthenticationException{
        String  METHOD_NAME = "startJob";
        long    now = System.currentTimeMillis();
        
        DEBUG.enter("startJob");

        try {
            MxAuthenticator.Verifier verifier = myStartJobAuthenticator.newVerifier();
            verifier.update( targetNode.getBytes() );
            verifier.update( task.toString().getBytes());
            verifier.update( String.valueOf(dateTime).getBytes() );
            verifier.checkForReplayAttack(dateTime, now);
            verifier.checkSig(sig, MxAuthenticate.getVerifyCMS());
        } catch (MxFailedAuthenticationException e) {
            // DO_SYSLOG Authentication failed
            MxOS.syslog(MxSyslog_t.LOG_WARNING,
                        "mxagent(warning): Received a failed authentication "+
                        "exception in startJob!\n" + e.getMessage());
            
            DEBUG.exception(e);

            DEBUG.exit("startJob");

            throw e;
        }

        MxToolRunner runner = null;
        //Get the job running

    synchronized(myFreeRunnersLock) {
            if (0==myNumFreeRunners) {
                //No free runners available.  Throw exception
                MxAgentBusyException e = new MxAgentBusyException();
                
                DEBUG.exception(e);
                
                DEBUG.exit("startJob");

                throw e;
            }
    	
            boolean isBypassSshUser = false;
            
            if(bBypassSsh) {
            	for(int i=0; i<ourBypassSshUsers.length; i++) {
            		if(task.getRunAsUser().equalsIgnoreCase(ourBypassSshUsers[i])) {
            			isBypassSshUser = true;
            			break;
            		}
            	}
            }
            
            if(((task.getToolType().equalsIgnoreCase("MSA")) || task.isAppLaunchTool()) && MxCMS.isWindows() && isBypassSshUser) {
                DEBUG.log("Creating local tool runner.");                       	
            	runner = new MxLocalToolRunner(targetNode, task, targetInterface, this);
            } else {
                DEBUG.log("Creating the ssh tool runner.");            	
            	runner = new MxSshToolRunner(targetNode, task, targetInterface, this);
            }

            myNumFreeRunners--;
    	}
        
        DEBUG.log("Starting the runner thread.");
		runner.start();
        
		// A job may have several runners; keep them in a list per task ID.
        ArrayList tmpRunners = (ArrayList)myActiveToolRunners.get(task.getTaskID());

        if(tmpRunners == null) {
        	tmpRunners = new ArrayList();
        }
        
        tmpRunners.add(runner);
        myActiveToolRunners.put(task.getTaskID(), tmpRunners);


        DEBUG.exit("startJob");
    }

    /**
     *  Kills the specified job.
     *
     *  @param jobID (String)  The ID of the Job to be stopped.
     *  @param dateTime (long)      System Time when calling this routine
     *  @param sig (byte[])       Signature of request
     *
     *  @exception  RemoteException       the RMI call failed
     *  @exception  MxInvalidJobIDException       if specified job does not exist.
     *  @exception  MxFailedAuthenticationException      If user is not authenticated.
     */
    public synchronized void killJob(String jobID, long dateTime, byte[] sig)
    throws RemoteException, MxInvalidJobIDException, MxFailedAuthenticationException {

        String  METHOD_NAME = "killJob";
        long    now = System.currentTimeMillis();
        
        DEBUG.enter("killJob");

        try {
            MxAuthenticator.Verifier verifier = myKillJobAuthenticator.newVerifier();
            verifier.update( jobID.getBytes() );
            verifier.update( String.valueOf(dateTime).getBytes() );
            verifier.checkForReplayAttack(dateTime, now);
            verifier.checkSig(sig, MxAuthenticate.getVerifyCMS());
        } catch (MxFailedAuthenticationException e) {
            // DO_SYSLOG Authentication failed
            MxOS.syslog(MxSyslog_t.LOG_WARNING,
                        "mxagent(warning): Received a failed authentication "+
                        "exception in killJob!\n" + e.getMessage());

            DEBUG.exception(e);

            DEBUG.exit("killJob");

            throw e;
        }

        MxToolRunner runner = null;
        ArrayList jobRunners=null;
        if ( null == (jobRunners=(ArrayList)myActiveToolRunners.get(jobID) )) {
            MxInvalidJobIDException e = new MxInvalidJobIDException(jobID);
            
            DEBUG.exit("killJob");

            throw e;
        }

        // Get all of the sessions for this JobID and kill them all.
        jobRunners.trimToSize();
        for (int i=0;i <jobRunners.size();i++) {
            runner = (MxToolRunner)jobRunners.get(i);
            if(null != runner){
                runner.killTask();
            }
        }
        DEBUG.exit("killJob");
    }
    /**
     *  sends an event to the specified target.
     *
     *  @param event (int)  The event to generate on the specified client.
     *  @param timeStamp (long)      System Time when calling this routine
     *  @param sig (byte[])       Signature of request
     *
     *  @exception  RemoteException       the RMI call failed
     *  @exception  MxInvalidAgentEventException       if specified event does not exist.
     *  @exception  MxFailedAuthenticationException      If user is not authenticated.
     */
    public void sendEvent(int event, long timeStamp, byte[] sig)
    throws RemoteException, MxInvalidAgentEventException, MxFailedAuthenticationException {
        DEBUG.enter("sendEvent");
        DEBUG.exit("sendEvent");
        throw new UnsupportedOperationException("Method sendEvent() not yet implemented.");
    }

    /**
     * Removes the completed runner from the active runners of its task
     * and frees its slot.
     * @param runner the completed task.
     * @exception             RemoteException       the RMI call failed
     */
    synchronized void taskComplete(MxToolRunner runner) throws RemoteException {
        String  METHOD_NAME = "taskComplete";
        DEBUG.enter("taskComplete");

        ArrayList jobRunners = (ArrayList)myActiveToolRunners.get(runner.getTaskID());
		if(jobRunners != null)
		{
			jobRunners.remove(jobRunners.indexOf(runner));

			// If the list is empty, remove the JobID
			if(jobRunners.size() == 0) {
				myActiveToolRunners.remove(runner.getTaskID());
			} else {
				myActiveToolRunners.put(runner.getTaskID(), jobRunners);
			}
		}
        myNumFreeRunners++;

        DEBUG.exit("taskComplete");
    }




    //
    // pass the request to get the local session object.
    //
    static synchronized com.hp.mx.core.logmanager.MxLogSessionClient getLogSession(boolean again) {
        String  METHOD_NAME = "getLogSession";
        DEBUG.enter("getLogSession");

        if (again) {
          ourLogSession = null;
        }

        if ( null==ourLogSession ) {
        	ourLogSession = new com.hp.mx.core.logmanager.MxLogSessionClientImpl();
        }

        DEBUG.exit("getLogSession");
        return ourLogSession;
    }

    /**
     * The canonical hostname of this host.
     */
    String getCmsHostname( ) {
        return ourNodeHostname;
    }

    /**
     * Initialize the key set
     */

    private static void initializeKeys()
    {
        String  METHOD_NAME = "initializeKeys";
        DEBUG.enter("initializeKeys");
        MxAuthenticate.setKeys();
        DEBUG.exit("initializeKeys");

    }

    /**
     * Class to store original password text in hash table
     */
    private class ClearPassword
    {
         public String        textPasswd;
         public long          timeStamp;
         public ClearPassword(String pw, long time)
         {
            //clear text passwd
            textPasswd = new String(pw);
            timeStamp = time;
         }

     }

     /**
     * 	Encode plain text password and give an encoded passwd.
     * @param clearPw clear text password
     * @return encoded passwd
     * @throws RemoteException 	the RMI call failed
     */
    public synchronized String encodePW(String clearPw) throws RemoteException {
        MessageDigest       sha = null;
        boolean hasAlgorithm = true;
        String d = Long.toString(rand.nextLong());
        String METHOD_NAME = "encodePW";

        DEBUG.enter("encodePW");

        long   now = System.currentTimeMillis();

        ClearPassword   origPasswd = new ClearPassword(clearPw,now);

        try {
            sha = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            hasAlgorithm = false;
        }

        if(hasAlgorithm){
            d += clearPw;
            byte[] hash = sha.digest(d.getBytes());
            // Convert hash in to printable string.
            d = "";
            for (int i=0; i < hash.length; i++) {
                // get an unsigned value
                int v = hash[i] & 0xff;
                if (v < 16) {
                    d = d + "0";
                }
                d = d + Integer.toString(v, 16).toUpperCase();
            }
        }

        // Put the original Passwd in the hashtable

        myActivePasswords.put(d,origPasswd);

        // Purge the expired passwd
        purgeExpiredPasswd();

        DEBUG.exit("encodePW");
        return d;
    }

    /**
     * return the original password by give an encoded passwd
     * @param encodedPw  encoded password
     * @return        decode passwd-- plain text
     * @throws RemoteException   the RMI call failed
     */
    public String getPW(String encodedPw) throws RemoteException {

        String METHOD_NAME = "getPW";
        DEBUG.enter("getPW");

        // Purge the expired passwd
        purgeExpiredPasswd();

        // get the passwd
        ClearPassword   origPasswd = (ClearPassword)myActivePasswords.get(encodedPw);

        DEBUG.exit("getPW");
        return (origPasswd==null)?"":origPasswd.textPasswd;


    }
    
    /**
     * return the original password by give an encoded passwd and remove the entry
     * @param encodedPw  encoded password
     * @return        decode passwd-- plain text
     * @throws RemoteException   the RMI call failed
     */
    public String getPWEx(String encodedPw) throws RemoteException {

        String METHOD_NAME = "getPW";
        DEBUG.enter("getPW");

        // Purge the expired passwd
        purgeExpiredPasswd();

        // get the passwd
        ClearPassword   origPasswd = (ClearPassword)myActivePasswords.get(encodedPw);

        //remove get password entry
        removePW(encodedPw);

        DEBUG.exit("getPW");
        return (origPasswd==null)?"":origPasswd.textPasswd;


    }

    /**
     * remove and encoded password entry, or all entries when null
     *
     * @param encodedPw  encoded Pw
     * @throws RemoteException   the RMI call failed
     */
    public synchronized void removePW(String encodedPw) throws RemoteException {
        String METHOD_NAME = "removePW";
        DEBUG.enter("removePW");
        String  key;

        if(encodedPw == null)
        {
            System.out.print("remove all entries");
            // remove all entries
            Enumeration  keys;

            for(keys=myActivePasswords.keys();keys.hasMoreElements();)
            {
                key = (String)keys.nextElement();
                // now remove it
                myActivePasswords.remove(key);
            }
        }
        else
        {
            // Remove this entry
            myActivePasswords.remove(encodedPw);
            // Purge the expired passwd
            purgeExpiredPasswd();
        }
        DEBUG.exit("removePW");
    }

    /**
     * Remove an entry from the hostfile for a hostname
     *
     * @param nodeHostname  hostname of the managed node to remove
     * @throws RemoteException the RMI call failed
     */
    public void removeHostKey(String nodeHostname)
    throws RemoteException, MxSshInvalidKnownHostsfile {
    	MxSshClientUtils.removeHostKey(nodeHostname);
    }
    
    // purge the password which was created 15 minutes ago.
    private synchronized void purgeExpiredPasswd()
    {
        String METHOD_NAME = "purgeExpiredPasswd";

        long    now=0;

        DEBUG.enter("purgeExpiredPasswd");
        now = System.currentTimeMillis();
        ClearPassword   tmppasswd;
        Enumeration  keys;
        String  key;
        for(keys=myActivePasswords.keys();keys.hasMoreElements();)
        {
            key = (String)keys.nextElement();
            // Get the password entry first
            tmppasswd = (ClearPassword)myActivePasswords.get(key);
            if((tmppasswd.timeStamp + (15 *60*1000)) < now)
            {
                // now remove it
                myActivePasswords.remove(key);
            }
        }
		DEBUG.exit("purgeExpiredPasswd");
    }

    String getEnv( ) {
        return wholeEnv;
    }

}
// Local Variables:
// mode: java
// End:
