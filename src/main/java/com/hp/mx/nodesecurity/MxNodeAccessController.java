package com.hp.mx.nodesecurity;

import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxNonexistentFileException;
import com.hp.mx.utilities.xml.MxInvalidNumericAttributeException;
import com.hp.mx.utilities.xml.MxXMLFileProcessingException;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class MxNodeAccessController {
    public final static String WBEM = "wbem";
    public final static String SNMP = "snmp";
    private final static String LOCK_FILE = "lock.tmp"; // default lock file

    private static long ourLastFileModTime = 0;

    File nodefileloc;
    String protocol;
    String userName;
    String passWord;

    MxNodeSecurityUtils util = null;

    private static final String TRACER_NAME = "MxNodeAccessController";
    private static final DebugSubsystem myDebug =
	    DebugOutput.getDebugSubsystem(TRACER_NAME);

    /**
     * Creates a new instance of MxNodeAccessController.
     * <p>Nobody can create a node access controller object except the factory.
     * The constructor ensures that node list cache and file modification
     * time are in sync.
     *
     *
     *
     * @throws MxFileCreateException - could not create the nodesecurity
     * file.  This is only thrown when creating a new nodesecurity file which
     * should never happen - nodesecurity is a built-in component.
     * @throws MxFileLockTimeOutException - we have too much lock contention.
     *  There was no activity for a long period of time whereby the other lock
     *  was held for a long time.  Probably the recovery is to free locks, wait
     *  until the tmp file is freed, or to start up nodesecurity again.
     * @throws MxNonexistentFileException - file doesn't exist
     * @throws MxInvalidNumericAttributeException - RuntimeException thrown from
     *  Node Security Utils (may be fatal - programming error is suspected but
     *  we don't do incremental numbering any more)
     * @throws MxXMLFileProcessingException - Generic XML parsing exception
     */
     protected MxNodeAccessController() throws MxFileCreateException,
	     MxFileLockTimeOutException, MxNonexistentFileException,
	     MxInvalidNumericAttributeException, MxXMLFileProcessingException {

        final String METHOD_NAME = "MxNodeAccessController()";

        myDebug.enter(METHOD_NAME);

        // instantiate the utility
        util = new MxNodeSecurityUtils();

        // get reference
        nodefileloc = util.getNodeFile();
        myDebug.log(10, "Target File:" + nodefileloc);

        // lock the file so that the cache load is mutually exclusive
        ensureUpdatedAndLockCredentials(false);
        util.loadXMLNodeSecurityFile(nodefileloc);
        // Seeding the shared stamp after the load keeps later read calls from reloading a file
        // that has not changed.
        ourLastFileModTime = util.getFileModTime(nodefileloc);

        // The lock is released on the success path only; if the load throws, the lock file is left
        // behind.
        util.releaseLock(LOCK_FILE);

        myDebug.exit(METHOD_NAME);
    }

    /**
     * This method will return the MxCredential based in the
     * specified nodeName and protocol.
     *
     * <p>The cache is reloaded here, if necessary.
     *
     * @return MxCredential for nodeName and protocol
     * @param nodeName is String objects that represents the target host
     *  name.
     * @param protocol is String objects that represents the protocol to be used
     *  for connection.
     */
    public synchronized MxCredential getNodeCredential(String nodeName,
	    String protocol) throws MxProtocolException,
	    MxFileCreateException, MxFileLockTimeOutException,
	    MxNonexistentFileException, MxInvalidNumericAttributeException,
	    MxXMLFileProcessingException {

        final String METHOD_NAME =
		"MxCredential::getNodeCredential(nodeName, protocol)";

        myDebug.enter(METHOD_NAME);
        MxCredential credential = null;

        // Refresh is requested so the lookup sees edits made by other processes since the last
        // load.
        ensureUpdatedAndLockCredentials(true);

        try {

            // Lookup credential for node and protocol
            credential = util.findCredential(nodeName,
                    protocol.toLowerCase());

        } catch (MxProtocolException mpe) {
            mpe.printStackTrace();
            myDebug.log(10, "Released lock");

            throw mpe;

        } finally {

            // The finally block releases the lock even when findCredential throws, so a failed
            // lookup does not block other callers.
            util.releaseLock(LOCK_FILE);

        }

        myDebug.exit(METHOD_NAME);

        return credential;
    }
    /**
     * This method returns the default credential associated with a protocol.
     *
     * @param protocol the protocol of the credential - "wbem" or "snmp", etc.
     * @throws MxProtocolException The protocol parameter is null
     * @return the default credential for the specified protocol.  returns
     *         null if no credential exists for the protocol.
     * @throws MxFileCreateException - could not create the nodesecurity file.
     *  This is only thrown when creating a new nodesecurity file which
     *  should never happen - nodesecurity is a built-in component.
     * @throws MxFileLockTimeOutException - we have too much lock contention.
     *  There was no activity for a long period of time whereby the other lock
     *  was held for a long time.  Probably the recovery is to free locks, wait
     *  until the tmp file is freed, or to start up nodesecurity again.
     * @throws MxNonexistentFileException - file doesn't exist
     * @throws MxInvalidNumericAttributeException - RuntimeException thrown from
     * Node Security Utils (may be fatal - programming error is suspected)
     * @throws MxXMLFileProcessingException - Generic XML parsing exception
     */
    public synchronized MxDefaultCredential getDefaultNodeCredential(String
            protocol) throws MxProtocolException,
	    MxFileCreateException, MxFileLockTimeOutException,
	    MxNonexistentFileException, MxInvalidNumericAttributeException,
	    MxXMLFileProcessingException {
        assert (protocol != null);
        final String METHOD_NAME = "MxCredential::getNodeCredential(protocol)";
        myDebug.enter(METHOD_NAME);

        myDebug.log(10, "Getting Default: " + protocol);

        boolean create = false;
        MxCredential credential = null;
        // Lower-cased before locking so that a null protocol fails before the lock is taken.
        protocol = protocol.toLowerCase();
        ensureUpdatedAndLockCredentials(true);

        try {

            // Lookup credential for node and protocol
            credential = util.findCredential("@default1",
		    protocol);

        } catch (MxProtocolException mpe) {

            throw mpe;

        } finally {

            util.releaseLock(LOCK_FILE);

        }

        if (credential != null) {

            myDebug.log(10, "Found (default) Credential:"
		    + credential.toString());

        } else {

            myDebug.log(10, "Default Credential is NULL");

        }

        myDebug.exit(METHOD_NAME);

        // The result is cast to MxDefaultCredential, so findCredential must return that subtype
        // for "@default1", otherwise a ClassCastException follows; null passes through the cast.
        return ((MxDefaultCredential)credential);
    }

    /**
     * This method returns the default credentials associated with a protocol.
     *
     * @param protocol the protocol of the credential - "wbem" or "snmp", etc.
     * @throws MxProtocolException The protocol parameter is null
     * @return the sorted list of default credentials for the specified
     *         protocol.
     * @throws MxFileCreateException - could not create the nodesecurity file.
     *  This is only thrown when creating a new nodesecurity file which
     *  should never happen - nodesecurity is a built-in component.
     * @throws MxFileLockTimeOutException - we have too much lock contention.
     *  There was no activity for a long period of time whereby the other lock
     *  was held for a long time.  Probably the recovery is to free locks, wait
     *  until the tmp file is freed, or to start up nodesecurity again.
     * @throws MxNonexistentFileException - file doesn't exist
     * @throws MxInvalidNumericAttributeException - RuntimeException thrown from
     * Node Security Utils (may be fatal - programming error is suspected)
     * @throws MxXMLFileProcessingException - Generic XML parsing exception
     */
    public synchronized List getDefaultNodeCredentialList(String
            protocol) throws MxProtocolException,
	    MxFileCreateException, MxFileLockTimeOutException,
	    MxNonexistentFileException, MxInvalidNumericAttributeException,
	    MxXMLFileProcessingException {
        assert (protocol != null);
        final String METHOD_NAME = "MxCredential::getNodeCredential(protocol)";
        myDebug.enter(METHOD_NAME);

        myDebug.log(10, "Getting Default credential list: " + protocol);

        protocol = protocol.toLowerCase();
        ensureUpdatedAndLockCredentials(true);

        List allDefaults = null;
        try {

            // Lookup default credentials for protocol
            allDefaults = util.findAllDefaultCredentials(protocol);

        } catch (MxProtocolException mpe) {

            throw mpe;

        } finally {

            util.releaseLock(LOCK_FILE);

        }

        // An empty or null list is returned as is; only a non-empty list is sorted, using the
        // elements' natural ordering.
        if((allDefaults != null) && (allDefaults.size() > 0)) {

            // The list is sorted after the lock is released, so it must be a private copy; sorting
            // shared cache state here would be unguarded against other processes.
            Collections.sort(allDefaults);
	    myDebug.log(10, "Found (default) Credentials:");

        } else {

            myDebug.log(10, "Default Credential is NULL");

        }

        myDebug.exit(METHOD_NAME);

        return(allDefaults);
    }

    /**
     * This method sets a node credential that is passed through the credential
     *  object.
     *
     * <p> Any databound updates set here write out to the file system.  If the
     *  node credential changes as per the lookup key then an existing node
     *  record is updated instead of creating a new one.  see MxCredential
     *  documentation for information on key designation.
     *
     *
     * @param credential - Credential object for the node
     * @return boolean true if successful
     * @throws MxFileCreateException - could not create the node file.  This is
     *  only thrown when creating a new node file which should never happen -
     *  nodesecurity is a built-in component.
     * @throws MxFileLockTimeOutException - we have too much lock contention.
     *  There was no activity for a long period of time whereby the other lock
     *  was held for a long time.  Probably the recovery is to free locks, wait
     *  until the tmp file is freed, or to start up nodesecurity again.
     * @throws MxNonexistentFileException - file doesn't exist
     * @throws MxInvalidNumericAttributeException - RuntimeException thrown from
     *  Node Security Utils (may be fatal - programming error is suspected)
     * @throws MxXMLFileProcessingException - Generic XML parsing exception
     */
    public synchronized boolean setNodeCredential(MxCredential credential)
		    throws
                  MxProtocolException, MxFileCreateException,
                  MxFileLockTimeOutException, MxNonexistentFileException,
                  MxInvalidNumericAttributeException,
                  MxXMLFileProcessingException {

        final String METHOD_NAME =
		"MxNodeAccessController::setNodeCredentials(MxCredential)";
        myDebug.enter(METHOD_NAME);

        boolean success = true;

        // Writes lock without a refresh; addXMLNode is expected to persist the change to the file.
        ensureUpdatedAndLockCredentials(false);
        util.addXMLNode(credential);

        // If addXMLNode throws, this release is skipped and the lock file stays in place.
        util.releaseLock(LOCK_FILE);

        myDebug.exit(METHOD_NAME);

        return success;
    }

    /**
     * This method sets a node credential that is passed through a
     *  Standard XML format.
     *<p> Update occurs to the file system.  If the node credential changes as
     * per the lookup key then an existing node record is updated instead of
     * creating a new one.  see MxCredential
     *  documentation for information on key designation.
     *
     * @param filename - XML filename where NodeCredentials are stored
     * @return boolean true if successful
     * @throws MxException - Generic Node Security exception.
     * @throws MxInvalidNumericAttributeException - RuntimeException thrown from
     *  Node Security Utils (may be fatal - programming error is suspected)
     */
    public synchronized boolean setNodeCredentials(String filename)
            throws MxException, MxInvalidNumericAttributeException {

        final String METHOD_NAME =
		"MxNodeAccessController::setNodeCredentials(String)";

        myDebug.enter(METHOD_NAME);

        boolean success = true;

        Vector credentials = new Vector();
        ensureUpdatedAndLockCredentials(false);

        // Every entry parsed from the given file is applied one at a time under a single lock, so
        // another process sees either none or all of the batch.
        credentials = util.addXMLNodes(filename);
        for (int i = 0; i < credentials.size(); i++) {

            util.addXMLNode((MxCredential)credentials.elementAt(i));

        }

        util.releaseLock(LOCK_FILE);

        myDebug.exit(METHOD_NAME);

        return success;
    }

    /**
     * This method sets a Default Node credential that is passed through the
     *  credential object. Any databound updates set here write out to the
     *  file system.
     *
     * <p> Any databound updates set here write out to the file system.  If the
     *  node credential changes as per the lookup key then an existing node
     *  record is updated instead of creating a new one.  see MxCredential
     *  documentation for information on key designation.
     *
     *
     * @param credential - MxDefaultCredential object for the node
     * @return boolean true if successful
     * @throws MxFileCreateException - could not create the nodesecurity file.
     *  This is only thrown when creating a new nodesecurity file which should
     *  never happen - nodesecurity is a built-in component.
     * @throws MxFileLockTimeOutException - we have too much lock contention.
     *  There was no activity for a long period of time whereby the other lock
     *  was held for a long time.  Probably the recovery is to free locks, wait
     *  until the tmp file is freed, or to start up nodesecurity again.
     * @throws MxNonexistentFileException - file doesn't exist
     * @throws MxInvalidNumericAttributeException - RuntimeException thrown from
     *  Node Security Utils (may be fatal - programming error is suspected)
     * @throws MxXMLFileProcessingException - Generic XML parsing exception
     */
    public synchronized boolean setDefaultNodeCredential(MxDefaultCredential
                              credential) throws
                  MxProtocolException, MxFileCreateException,
                  MxFileLockTimeOutException, MxNonexistentFileException,
                  MxInvalidNumericAttributeException,
                  MxXMLFileProcessingException {

        final String METHOD_NAME =
	       "MxNodeAccessController::setNodeCredential(MxDefaultCredential)";

        myDebug.enter(METHOD_NAME);

        boolean success = true;

        // Only the protocol, user name and password are copied; the credential is always saved
        // under id 1 whatever default id it carries.
        MxCredential cred = new MxCredential("@default1",
		credential.getProtocol(), credential.getUsername(),
		credential.getPassword());

        ensureUpdatedAndLockCredentials(false);
        try {

            util.addXMLNode(cred);

        } catch (MxProtocolException mpe) {

            // The lock is released before rethrowing; other exception types thrown by addXMLNode
            // leave the lock held.
            util.releaseLock(LOCK_FILE);

            throw mpe;

        }

        util.releaseLock(LOCK_FILE);

        myDebug.exit(METHOD_NAME);

        return success;
    }

    public synchronized boolean setDefaultNodeCredentialList(List credentialList)
        throws MxProtocolException, MxFileCreateException,
                  MxFileLockTimeOutException, MxNonexistentFileException,
                  MxInvalidNumericAttributeException,
                  MxXMLFileProcessingException {

        final String METHOD_NAME =
	       "MxNodeAccessController::setNodeCredential(MxDefaultCredential)";

        myDebug.enter(METHOD_NAME);

        boolean success = true;

        String proto = null;
	// check protocols - must be all the same
	for (Iterator iter = credentialList.iterator(); iter.hasNext();) {

	    // Each element must be an MxDefaultCredential; any other type throws a ClassCastException
	    // here.
	    MxDefaultCredential defCred = (MxDefaultCredential)iter.next();
	    if(proto == null) {

		proto = defCred.getProtocol();

	    } else {

		if(proto.equals(defCred.getProtocol()) == false) {

		    throw new MxProtocolException(proto);

		}

	    }

	}
	// An empty list has no protocol and is rejected, so this method cannot be used to clear all
	// defaults.
	if(proto == null) {

	    throw new MxProtocolException("null");

	}

	// The current defaults are read first, under their own lock/unlock cycle, because the removal
	// loop below needs them; another process may change the file between this read and the lock
	// that follows.
	List curList = this.getDefaultNodeCredentialList(proto);

        ensureUpdatedAndLockCredentials(false);

	// Reloads explicitly because the lock above was taken without a refresh; the removals and
	// additions then work on the latest file contents.
	util.loadXMLNodeSecurityFile(nodefileloc);


	// delete current set of defaults

	for (Iterator iter = curList.iterator(); iter.hasNext();) {

	    MxDefaultCredential defCred = (MxDefaultCredential)iter.next();

	    // The key is rebuilt as "@default" plus the id, for example id 3 gives "@default3", which
	    // matches how the defaults were stored.
	    MxCredential cred = new MxCredential(
		    "@default" + defCred.getDefaultId(),
		    defCred.getProtocol(),
		    defCred.getUsername(),
		    defCred.getPassword());

            util.removeXMLNode(cred);

	    // downsize file
	    util.cleanEmptyElements();

	}

	// add new list of defaults

	for (Iterator iter = credentialList.iterator(); iter.hasNext();) {

	    MxDefaultCredential defCred = (MxDefaultCredential)iter.next();

	    MxCredential cred = new MxCredential(
		    "@default" + defCred.getDefaultId(),
		    defCred.getProtocol(),
		    defCred.getUsername(),
		    defCred.getPassword());

	    try {

                myDebug.log(20, "save credential " + cred);

		util.addXMLNode(cred);

	    } catch (MxProtocolException mpe) {

		util.releaseLock(LOCK_FILE);

		throw mpe;

	    }

	}

        util.releaseLock(LOCK_FILE);

        myDebug.exit(METHOD_NAME);

        return success;
    }

    /**
     * This method deletes a node credential from the credential list.
     * If the credential does not exist, still no errors, and it just
     *  overwrites the list and saves the file
     *
     *
     * @param credential - Credential object for the node
     * @return boolean true if successful
     * @throws MxNonexistentFileException - the Node File doesn't exist
     * @throws MxFileCreateException - could not create the node file.  This is
     *  only thrown when creating a new node file which should never happen -
     *  nodesecurity is a built-in component.
     * @throws MxFileLockTimeOutException - we have too much lock contention.
     *  There was no activity for a long period of time whereby the other lock
     *  was held for a long time.  Probably the recovery is to free locks, wait
     *  until the tmp file is freed, or to start up nodesecurity again.
     * @throws MxInvalidNumericAttributeException - RuntimeException thrown from
     *  Node Security Utils (may be fatal - programming error is suspected)
     * @throws MxXMLFileProcessingException - Generic XML parsing exception
     */
    public synchronized boolean deleteNodeCredential(MxCredential credential)
		    throws
                  MxFileCreateException, MxFileLockTimeOutException,
                  MxNonexistentFileException, MxInvalidNumericAttributeException,
		  MxXMLFileProcessingException {

        final String METHOD_NAME =
		"MxNodeAccessController::deleteNodeCredential(MxCredential)";

        myDebug.enter(METHOD_NAME);

        boolean success = true;

        ensureUpdatedAndLockCredentials(false);
	// A credential that is not present is not an error; the file is still rewritten.
	util.removeXMLNode(credential);

	// downsize file
        util.cleanEmptyElements();

        util.releaseLock(LOCK_FILE);

        myDebug.exit(METHOD_NAME);

        return success;
    }

    /**
     * This method deletes a node and its credentials from the credential list.
     * If the node does not exist, still no errors and overwrites the
     *  list and saves the file
     *
     *
     * @param credential - Credential object for the node
     * @return boolean true if successful
     * @throws MxNonexistentFileException - the Node File doesn't exist
     * @throws MxFileCreateException - could not create the node file.  This is
     *  only thrown when creating a new node file which should never happen -
     *  nodesecurity is a built-in component.
     * @throws MxFileLockTimeOutException - we have too much lock contention.
     *  There was no activity for a long period of time whereby the other lock
     *  was held for a long time.  Probably the recovery is to free locks, wait
     *  until the tmp file is freed, or to start up nodesecurity again.
     * @throws MxInvalidNumericAttributeException - RuntimeException thrown from
     *  Node Security Utils (may be fatal - programming error is suspected)
     * @throws MxXMLFileProcessingException - Generic XML parsing exception
     */
    public synchronized boolean deleteNode(MxCredential credential)
		    throws
                  MxFileCreateException, MxFileLockTimeOutException,
                  MxNonexistentFileException, MxInvalidNumericAttributeException,
		  MxXMLFileProcessingException {

        final String METHOD_NAME =
		"MxNodeAccessController::deleteNodeCredential(MxCredential)";

        myDebug.enter(METHOD_NAME);

        boolean success = true;

        ensureUpdatedAndLockCredentials(false);

	// Removes the whole node entry together with all of its protocols, unlike removeXMLNode, which
	// removes one credential.
	util.deleteNode(credential);

        util.releaseLock(LOCK_FILE);

        myDebug.exit(METHOD_NAME);

        return success;
    }

    /**
     * This method deletes a Default Node credential from the default
     *  credential list.
     * If the Default credential does not exist, still no errors, and it just
     *  overwrites the list and saves the file
     *
     *
     * @param credential - the Default Credential object
     * @return boolean true if successful
     * @throws MxFileCreateException - could not create the node file.  This is
     *  only thrown when creating a new node file which should never happen -
     *  nodesecurity is a built-in component.
     * @throws MxFileLockTimeOutException - we have too much lock contention.
     *  There was no activity for a long period of time whereby the other lock
     *  was held for a long time.  Probably the recovery is to free locks, wait
     *  until the tmp file is freed, or to start up nodesecurity again.
     * @throws MxNonexistentFileException - the Node File doesn't exist
     * @throws MxInvalidNumericAttributeException - RuntimeException thrown from
     *  Node Security Utils (may be fatal - programming error is suspected)
     * @throws MxXMLFileProcessingException - Generic XML parsing exception
     */
    public synchronized boolean deleteNodeCredential(MxDefaultCredential
	credential) throws
                  MxFileCreateException, MxFileLockTimeOutException,
                  MxNonexistentFileException, MxInvalidNumericAttributeException,
		  MxXMLFileProcessingException {

        final String METHOD_NAME =
		"MxNodeAccessController::deleteNodeCredential(MxDefaultCredential)";

        myDebug.enter(METHOD_NAME);

        boolean success = true;

	// Always targets "@default1", matching setDefaultNodeCredential; other default ids are not
	// touched here.
	MxCredential cred = new MxCredential("@default1",
		credential.getProtocol(), credential.getUsername(),
		credential.getPassword());

        ensureUpdatedAndLockCredentials(false);
	util.removeXMLNode(cred);

        util.releaseLock(LOCK_FILE);

        myDebug.exit(METHOD_NAME);

        return success;
    }

    /**
     * This method deletes the set of node credentials matching those that
     * are contained within the XML nodefile passed.
     *
     * @param filename - XML filename where NodeCredentials are stored
     * @return boolean true if successful
     * @throws MxException - Generic Node Security exception.
     */
    public synchronized boolean deleteNodeCredentials(String filename)
		  throws MxException {

        final String METHOD_NAME =
		"MxNodeAccessController::deleteNodeCredentials(String)";

        myDebug.enter(METHOD_NAME);

        boolean success = true;

        Vector credentials = new Vector();
        int irefCount = 0;
        int arefCount = 0;

        ensureUpdatedAndLockCredentials(false);

        // Credentials are read from the given XML file and each matching entry is removed from the
        // node file; the counters above are never used.
        credentials = util.addXMLNodes(filename);
        for (int i = 0; i < credentials.size(); i++) {

            util.removeXMLNode((MxCredential)credentials.elementAt(i));

        }

        util.releaseLock(LOCK_FILE);

        myDebug.exit(METHOD_NAME);

        return success;
    }

    /**
     * This method will list all the node credentials in the file
     *
     * @return MxCredential Objects listed in file
     * @throws MxFileCreateException - The node File is created if missing.
     *  This is only thrown when creating a new node file which
     *  should never happen - nodesecurity is a built-in component.
     * @throws MxFileLockTimeOutException - we have too much lock contention.
     *  There was no activity for a long period of time whereby the other lock
     *  was held for a long time.  Probably the recovery is to free locks, wait
     *  until the tmp file is freed, or to start up nodesecurity again.
     * @throws MxNonexistentFileException - the Node file didn't exist
     * @throws MxInvalidNumericAttributeException - a numeric enumeration value
     *  that isn't decodeable was found (expected 1 to n)
     * @throws MxXMLFileProcessingException - parsing error (partial file used)
     */
    public synchronized List listAllNodeCredentials()
		    throws MxFileCreateException,
                  MxFileLockTimeOutException, MxNonexistentFileException,
                  MxInvalidNumericAttributeException,
		  MxXMLFileProcessingException {

        final String METHOD_NAME = "MxCredential::listAllNodeCredential()";
        myDebug.enter(METHOD_NAME);

        // Locks with refresh only to bring the cache up to date, then releases straight away.
        ensureUpdatedAndLockCredentials(true);

        util.releaseLock(LOCK_FILE);

        myDebug.exit(METHOD_NAME);

        // return the cached list to caller
        return (util.listAllCredentials());
    }

    /**
     * This method will list the node credentials in the file for a node
     *
     * @param nodeName - HostName or Address to compare
     * @return MxCredential Objects listed in file
     * @throws MxFileCreateException - The node File is created if missing.
     *  This is only thrown when creating a new node file which
     *  should never happen - nodesecurity is a built-in component.
     * @throws MxFileLockTimeOutException - we have too much lock contention.
     *  There was no activity for a long period of time whereby the other lock
     *  was held for a long time.  Probably the recovery is to free locks, wait
     *  until the tmp file is freed, or to start up nodesecurity again.
     * @throws MxNonexistentFileException - the Node file didn't exist
     * @throws MxInvalidNumericAttributeException - a numeric enumeration value
     *  that isn't decodeable was found (expected 1 to n)
     * @throws MxXMLFileProcessingException - parsing error (partial file used)
     */
    public synchronized List listNodeCredentialsByNode(String nodeName)
		    throws MxFileCreateException,
                  MxFileLockTimeOutException, MxNonexistentFileException,
                  MxInvalidNumericAttributeException,
		  MxXMLFileProcessingException {

        final String METHOD_NAME =
		"MxCredential::listNodeCredentialsByNode(String protocol)";
        myDebug.enter(METHOD_NAME);

        ensureUpdatedAndLockCredentials(true);

        // Only the node name is lower-cased here, whereas the by-protocol lookup lower-cases only
        // the protocol.
        List nodeCreds = util.findCredentialsByNode(nodeName.toLowerCase());
        util.releaseLock(LOCK_FILE);

        myDebug.exit(METHOD_NAME);

        return nodeCreds;
    }

    /**
     * This method will list node credentials in the file using
     *  the node name and filter on the protocol.
     *
     *
     * @param nodeName - HostName or Address to compare
     * @param protocol - protocol type to compare
     * @return             MxCredential Objects listed in file
     * @throws MxFileCreateException - The node File is created if missing.
     *  This is only thrown when creating a new node file which
     *  should never happen - nodesecurity is a built-in component.
     * @throws MxFileLockTimeOutException - we have too much lock contention.
     *  There was no activity for a long period of time whereby the other lock
     *  was held for a long time.  Probably the recovery is to free locks, wait
     *  until the tmp file is freed, or to start up nodesecurity again.
     * @throws MxNonexistentFileException - the Node file didn't exist
     * @throws MxInvalidNumericAttributeException - a numeric enumeration value
     *  that isn't decodeable was found (expected 1 to n)
     * @throws MxXMLFileProcessingException - parsing error (partial file used)
     */
    public synchronized List listNodeCredentialsByNodeAndProtocol(String
            nodeName, String protocol) throws MxFileCreateException,
                  MxFileLockTimeOutException, MxNonexistentFileException,
                  MxInvalidNumericAttributeException,
		  MxXMLFileProcessingException {

        final String METHOD_NAME =
	     "MxCredential::listNodeCredentialsByNodeAndProtocol(String nodeName"
		     + ", String protocol)";

        myDebug.enter(METHOD_NAME);

        ensureUpdatedAndLockCredentials(true);

        List creds = util.findCredentialsByNodeAndProtocol(nodeName,
                protocol.toLowerCase());

        util.releaseLock(LOCK_FILE);

        myDebug.exit(METHOD_NAME);

        return creds;
    }

    /**
     * This method will list node credentials in the file using
     *  the protocol.
     *
     *
     * @param protocol - String objects which are input element to be searched
     *  for in the node file.
     * @return MxCredential Objects listed in node file where database protocol
     *  matches the search parameter, protocol.
     * @throws MxFileCreateException - The node File is created if missing.
     *  This is only thrown when creating a new node file which
     *  should never happen - nodesecurity is a built-in component.
     * @throws MxFileLockTimeOutException - we have too much lock contention.
     *  There was no activity for a long period of time whereby the other lock
     *  was held for a long time.  Probably the recovery is to free locks, wait
     *  until the tmp file is freed, or to start up nodesecurity again.
     * @throws MxNonexistentFileException - file doesn't exist
     * @throws MxInvalidNumericAttributeException - a numeric enumeration value
     *  that isn't decodeable was found (expected 1 to n)
     * @throws MxXMLFileProcessingException - parsing error (partial file used)
     */
    public synchronized List listNodeCredentialsByProtocol(String protocol)
	    throws MxFileCreateException, MxFileLockTimeOutException,
		  MxNonexistentFileException,
            MxInvalidNumericAttributeException, MxXMLFileProcessingException {

        final String METHOD_NAME =
		"MxCredential::listNodeCredentialsByProtocol(String protocol)";

        myDebug.enter(METHOD_NAME);

        ensureUpdatedAndLockCredentials(true);

        List protoCreds =
		util.findCredentialsByProtocol(protocol.toLowerCase());

        util.releaseLock(LOCK_FILE);

        myDebug.exit(METHOD_NAME);

        return protoCreds;
    }

    /**
     * This method is used to ensure that the nodeobject ArrayList is the same
     * IN MEMORY as the file is reloading the credential list from disk if
     * necessary.
     *
     * @throws MxFileCreateException - The node File is created if missing.
     *  This is only thrown when creating a new node file which
     *  should never happen - nodesecurity is a built-in component.
     * @throws MxFileLockTimeOutException - we have too much lock contention.
     *  There was no activity for a long period of time whereby the other lock
     *  was held for a long time.  Probably the recovery is to free locks, wait
     *  until the tmp file is freed, or to start up nodesecurity again.
     * @throws MxNonexistentFileException - the Node file didn't exist
     * @throws MxInvalidNumericAttributeException - a numeric enumeration value
     *  that isn't decodeable was found (expected 1 to n)
     * @throws MxXMLFileProcessingException - parsing error (partial file used)
     */
    public void ensureUpdatedAndLockCredentials(boolean refreshCredentials)
		    throws MxFileCreateException, MxFileLockTimeOutException,
		    MxNonexistentFileException,
                  MxInvalidNumericAttributeException,
		  MxXMLFileProcessingException {

        // Reads the node file's modification time, then takes the lock file; getLock returns the
        // modification time seen under the lock, which is what gets compared with the cache stamp.
        long initModTime = 0;
        long actModTime = 0;

        initModTime = util.getFileModTime(nodefileloc);
        actModTime = util.getLock(LOCK_FILE, initModTime, nodefileloc);

        myDebug.fine("File Mod time: {0}  Current cached value is {1} ",
	    new Object[] {new Long(actModTime), new Long(ourLastFileModTime )});

        // trigger a new refresh from the node file if
        // cached time is not equal to the actual file modified time

        if (actModTime != ourLastFileModTime) {

            // update retrieved obj only with cache prompted by file mod
            if(refreshCredentials) {

                // The stamp is taken from a fresh read of the file, not from actModTime, so a
                // change made between getLock and this line is absorbed without a second reload.
                ourLastFileModTime = util.getFileModTime(nodefileloc);
		myDebug.log(10, "getNodeCredentials file mod time:" +
			ourLastFileModTime);

		// The reload happens while the lock is held, so no other writer can change the file during
		// the load.
		util.loadXMLNodeSecurityFile(nodefileloc);

	    }

        }
    }
}
