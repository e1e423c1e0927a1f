/*
 * Populates the database during server setup. determineStrategy reads the shared init status and
 * picks a reboot, upgrade or new-install subclass, and populate then runs a fixed template that
 * calls that subclass's hooks around shared steps. The static dbInitStage is copied from the
 * status percent, and it decides which shared steps run again, so a resumed run skips stages it
 * has already passed. Setup XML files are parsed into one object list per format and loaded in
 * dependency order: tools are removed first, then tool boxes, users, tools and resource strings
 * are added, and a later phase adds nodes, node groups and authorizations, whose lookups need the
 * earlier objects. Helpers also run version-indexed init and MIB steps, record progress, back up
 * or clear the repository, and log the start, end and errors.
 */
package com.hp.mx.config;

import com.hp.mx.cli.utilities.MxQueueNode;
import com.hp.mx.core.authorizationmanager.MxAuthorization;
import com.hp.mx.core.authorizationmanager.MxNodeAuthorization;
import com.hp.mx.core.authorizationmanager.MxNodeGroupAuthorization;
import com.hp.mx.core.automation.ConstructionStorage;
import com.hp.mx.core.controllers.DiscoveryController;
import com.hp.mx.core.controllers.MxAuthController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.controllers.MxNodeGroupController;
import com.hp.mx.core.controllers.MxToolBoxController;
import com.hp.mx.core.controllers.MxToolController;
import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.nodegroupmanager.MxMemberNode;
import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.nodegroupmanager.MxNodeGroupName;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeIsLockedException;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.objectmodel.MxDuplicateObjectException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.repository.MxConfigRepository;
import com.hp.mx.core.repository.MxSetupRepository;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserManager;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.toolboxmanager.MxToolBox;
import com.hp.mx.core.toolboxmanager.MxToolBoxManager;
import com.hp.mx.core.toolboxmanager.MxToolBoxName;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.utilities.resourcestring.ResourceStringObj;
import com.hp.mx.core.utilities.resourcestring.langList;
import com.hp.mx.devtool.dbinit.Init;
import com.hp.mx.devtool.dbinit.InitPhaseTwo;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.httpclient.MxHttpClientManager;
import com.hp.mx.utilities.ApiUtility;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.MxFile;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.MxServerProperty;
import com.hp.mx.utilities.MxSuffixFilter;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLFileHandler;
import com.hp.mx.utilities.xml.MxXMLFormat;
import com.hp.mx.utilities.xml.MxXMLObjectBinder;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Template base class: subclasses supply the four hooks, while the static helpers share ourStatus
 * and dbInitStage across every instance.
 */
public abstract class MxDBPopulationStrategy {

	/**
	 * Package name.
	 */
	public static final String PACKAGE = "com.hp.mx.config.";

	public static String TRACER_NAME = "MxDBPopulationStrategy";
	private static MxTracer DEBUG = new MxTracer(TRACER_NAME);
	private static final int EXPECTEDFILECOUNT = 25;

	/**
	 * Resolved once at class load from the server property; repoSave passes its absolute path to
	 * the backup tool.
	 */
	private static final File REPO_BACKUP_FILE =
		new File(
			(new MxServerProperty()).getProperty("MX_REPO_BACKUP_FILESPEC"));

	/**
	 * Singleton init status whose percent complete records progress, feeds determineStrategy and
	 * lets whereIsEror identify the stage that failed.
	 */
	static final MxInitStatus ourStatus = MxInitStatus.getInstance();
	protected static int initState = MxUpgradeIndex.getInstance().getUpgradeIndex();
	protected static ResourceBundle rb = ResourceBundle.getBundle("com.hp.mx.config.configText");
	protected MxLogger myLogger = MxLogger.getLogger("InitConfig");
	private static final DateFormat DATEFORMAT =
		DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL);

	/**
	 * Stage markers in percent-complete units; populationTemplate compares them with dbInitStage
	 * and whereIsEror with the stored status, so changing a value moves both the gates and the
	 * error messages.
	 */
	public static int INIT_STAGE_0 = 0;
	public static int INIT_STAGE_1 = 10;
	public static int INIT_STAGE_2 = 20;
	public static int INIT_STAGE_3 = 40;
	public static int INIT_STAGE_4 = 80;
	public static int INIT_STAGE_5 = 90;
	public static int INIT_STAGE_6 = 100;

	/**
	 * Static, so the value determineStrategy stores is the one populationTemplate later tests; it
	 * holds 0 until determineStrategy runs.
	 */
	protected static int dbInitStage = INIT_STAGE_0;

	public MxDBPopulationStrategy() {
		// Sends this strategy's log output to the config task list's default file before any hook
		// can log.
		myLogger.setFile(MxConfigTaskList.DEFAULT_FILE);
    }

	/**
	 * Determines the correct database population strategy for this
	 * installation.
	 * @return a concrete strategy for this installation.
	 */
	public static MxDBPopulationStrategy determineStrategy() {

		final String METHOD_NAME = "determineStrategy()";
		DEBUG.enter(METHOD_NAME);

		MxDBPopulationStrategy strategy = null;
		boolean isInitCompleteAtStart = ourStatus.isInitCompleted();

		dbInitStage = ourStatus.getPercentComplete();

		DEBUG.log("Is Init Complete = " + isInitCompleteAtStart);
		DEBUG.log("Percent Complete = " + dbInitStage);

		// Complete at 100 gives reboot, with the stage reset to 0; complete at any other value
		// gives upgrade; incomplete at 100 gives upgrade with a warning; incomplete otherwise
		// gives new install. In each half the else-if branch picks the same class as the final
		// else.
		if (isInitCompleteAtStart) {
			if (dbInitStage == 100) {
				// Resetting to 0 makes the reboot pass rerun XML phase 1 and HTTP setup, since
				// both gates require the stage to be at or below their marker.
				dbInitStage = INIT_STAGE_0;
				strategy = new MxRebootStrategy();
			} else if (dbInitStage <= 0) {
				strategy = new MxUpgradeStrategy();
			} else {
				strategy = new MxUpgradeStrategy();
			}
		} else {
			if (dbInitStage == 100) {
				DEBUG.log("WARNING: Odd DB population state.");
				strategy = new MxUpgradeStrategy();
			} else if (dbInitStage <= 0) {
				strategy = new MxNewInstallStrategy();
			} else {
				strategy = new MxNewInstallStrategy();
	    	}
		}

		DEBUG.log("Strategy = " + strategy.getClass().getName());
		DEBUG.exit(METHOD_NAME);

		return strategy;
	}

	/**
	 * Public face of the database population strategy classes.
	 *
	 */
	public void populate() {

		// Execute the population template.
		populationTemplate();
	}
	
	abstract void preSynchronize();
	abstract void postSynchronize();
	abstract void postIndependantObjects();
	abstract void lastThing();

	final void populationTemplate() {

		final String METHOD_NAME = "populationTemplate()";
		DEBUG.enter(METHOD_NAME);
		// The database is started before any hook so that hooks and shared steps can reach the
		// repository.
		MxConfigRepository.database_start();
		// First do things that could affect the database synchronization, then
		// call the database synchronization.

		// Do any preSynch Strategy specific hooks.
		DEBUG.log("call preSynch hook.");
		// Runs before XML phase 1 so the hook can affect the synchronization; phase 1 then runs
		// only while dbInitStage <= 10, e.g. a stage of 0 runs it and a resumed stage of 40 skips
		// it.
		preSynchronize();	
		DEBUG.log("done with preSynch hook.");

		// Synchronize the database.
		if (INIT_STAGE_1 >= dbInitStage)
			MxDBPopulationStrategy.setupXmlFiles(1);

		// Next create toolboxes, users, node, node types, node groups
		// authorizations.
		DEBUG.log("call postObj hook.");
		postIndependantObjects();
		DEBUG.log("done with postObj hook.");

		// Do any postSynch Strategy specific hooks.
		DEBUG.log("call postSynch hook.");
		// After this hook, HTTP setup runs only while dbInitStage <= 90; an incomplete run
		// recorded at 100, which gets the upgrade strategy without a reset, skips it.
		postSynchronize();	
		DEBUG.log("done with postSynch hook.");
	
		// Set up HTTP file transfer.
		if (INIT_STAGE_5 >= dbInitStage)
			MxHttpClientManager.setup();

		// Do any last Strategy specific hooks
		DEBUG.log("call last hook.");
		lastThing();	
		DEBUG.log("done with last hook.");

		DEBUG.log("IM7 database init is complete.");
		DEBUG.exit(METHOD_NAME);
	}


	/**
	 * Utility method. Creates java.util.List of XML documents
	 * converted to MX objects.
	 *
	 * @param xmlFiles  the array of XML files to import.
	 * @return java.util.ArrayList which itself contains a java.util.List for
	 *        each object format (user, node, etc.).
	 */
	protected static List[] convertXMLToObjectLists(File[] xmlFiles) {

		int fileCount = xmlFiles.length;
		SAXBuilder builder = new SAXBuilder();
		// External DTD loading and external general and parameter entities are switched off, so
		// each file is parsed from its own content alone.
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		// Array of XML documents categorized by object type.
		int listLen = MxXMLFormat.FORMATS.length;
		// One list per XML format, indexed by format ordinal; EXPECTEDFILECOUNT is only the
		// starting capacity, so more objects still fit.
		ArrayList[] docList = new ArrayList[listLen];
		for (int i=0; i<listLen; i++) {
			docList[i] = new ArrayList(EXPECTEDFILECOUNT);
		}
		Document doc;

		fileCount = xmlFiles.length;

		// E.g. a file whose root element maps to the user format adds all its objects to the list
		// at the user ordinal, and several such files accumulate in that one list.
		for(int i = 0; i < fileCount; i++ ) {

			DEBUG.log("Reading file : " + (File)xmlFiles[i]);

			try {
 				doc = builder.build(xmlFiles[i]);
				Element rootElement = doc.getRootElement();
				String element = rootElement.getName();
				DEBUG.log("Root Element : " + element);

				// Find out the correct binder based on XML root element.
				MxXMLFormat format = MxXMLFormat.getFormat( element );
				MxXMLObjectBinder binder = format.getBinder();
				doc=binder.setDocType(doc);

				// Convert xml docs to MX objects.
				MxXMLFileHandler handler = new MxXMLFileHandler(binder);
				List list = handler.docToObjectList(doc);

				// Group the new objects by format.
				docList[format.getOrdinal()].addAll( list );

			} catch (Exception e) {
				// A failure on one file is printed and logged, that file adds nothing, and the
				// remaining files are still read.
				e.printStackTrace();
				DEBUG.exception(e);
			}
		}

		// Formats with no files keep an empty list rather than null, so callers can index any
		// format and call isEmpty.
		return docList;
	}

	/**
	 * Utility method for processing ToolBox objects
	 * @param list the list of MxToolBox objects.
	 */
	protected static void addToolBoxes(List list) {

		DEBUG.log("Adding ToolBoxes...");
		if (list.isEmpty() == false) {
			try {
				MxToolBoxManager toolboxMgr = MxToolBoxManager.getDefaultManager();
				Iterator iter = list.iterator();
				MxToolBox object;
				while (iter.hasNext()) {
					// The cast is outside the per-item try, so a non-MxToolBox element ends the
					// loop through the outer catch, whereas an add failure skips only that item.
					object = (MxToolBox)iter.next();
					try {
						// A tool box already stored raises the duplicate exception, is left as is,
						// and the loop goes on.
						toolboxMgr.add(object);
						DEBUG.log("Added to DB : " + object);
					} catch (MxDuplicateObjectException duh)  {
						// Do nothing.
					} catch (Exception e) {
						DEBUG.exception(e);
					}
				}
			} catch (Exception e) {
				DEBUG.exception(e);
			}
		}
	}

	/**
	 * Utility method for processing Users
	 * @param list the list of MxUser objects.
	 */
	protected static void addUsers(List list) {

		DEBUG.log("Adding Users...");
		if (list.isEmpty() == false) {
			try {
				MxUserManager userMgr = MxUserManager.getDefaultManager();
				Iterator iter = list.iterator();
				MxUser object;
				while (iter.hasNext()) {
					// Same per-item handling as addToolBoxes: duplicate users are ignored, and
					// other add failures are logged before the next user is tried.
					object = (MxUser)iter.next();
					try {
						userMgr.add(object);
						DEBUG.log("Added to DB : " + object);
					} catch (MxDuplicateObjectException duh)  {
						// Do nothing.
					} catch (Exception e) {
						DEBUG.exception(e);
					}
				}
			} catch (Exception e) {
				DEBUG.exception(e);
			}
		}
	}

	/**
	 * Utility method for processing Nodes
	 * @param list the list of MxNode objects.
	 */
	protected static void addNodes(List list) {

		DEBUG.log("Adding Nodes...");
		if (list.isEmpty() == false) {
			try {
				// One transaction serves every discovery in the list.
				MxTransaction transaction = new MxCoreTransaction();
				DiscoveryController discControl = DiscoveryController.getDefaultController();
				Iterator iter = list.iterator();

				MxNode partial_object;
				while (iter.hasNext()) {
					partial_object = (MxNode)iter.next();
					try {
						// Each parsed node is wrapped in an MxQueueNode, and the MxNode that
						// yields, not the parsed object, is passed to discovery.
						MxQueueNode queueNode = new MxQueueNode(partial_object);
						MxNode object = queueNode.getMxNode();
						discControl.discoverASystem(transaction, object, false, "setup", true);
						DEBUG.log("Added to DB : " + object.getHostName());
					} catch (Exception e) {
						// A failed discovery is logged and the loop moves on to the next node.
						DEBUG.exception(e);
					}
				}
			} catch (Exception e) {
				DEBUG.exception(e);
			}
		}
	}

	/**
	 * Utility method for processing Node Groups
	 * @param list the list of MxNodeGroup objects.
	 */
	protected static void addNodeGroups(List list) {

		DEBUG.log("Adding Node Groups...");
		if (list.isEmpty() == false) {
			try {
				MxTransaction transaction = new MxCoreTransaction();
				MxNodeGroupController nodeGroupMgr = MxNodeGroupController.getDefaultController();
				Iterator iter = list.iterator();
				MxNodeGroup object;
				while (iter.hasNext()) {
					object = (MxNodeGroup)iter.next();

					// Members carry only names here, and they are turned into object IDs before
					// the group is added, so their nodes must already be stored; setupXmlFiles
					// therefore adds nodes first.
					MxMemberNode[] nodeList = object.getMemberNodes();
					MxNodeName[] nameList = new MxNodeName[nodeList.length];
					for (int i=0; i<nodeList.length; i++) {
						MxMemberNode node = nodeList[i];
						MxNodeName name = (MxNodeName)node.getNodeName();
						nameList[i] = name;
					}

					Collection objectIDList = null;
					// This call is outside the per-item try, so an MxException from it ends all
					// remaining groups through the outer catch.
					objectIDList = resolveNodeNames(nameList);
					object.setMemberObjects(objectIDList);


					try {
						// A duplicate group is ignored; any other failure skips only this group.
						nodeGroupMgr.addNodeGroup(transaction, object);
						DEBUG.log("Added to DB : " + object);
					} catch (MxDuplicateObjectException duh)  {
						// Do nothing.
					} catch (Exception e) {
						DEBUG.exception(e);
					}
				}
			} catch (Exception e) {
				DEBUG.exception(e);
			}
		}
	}

	/**
	 * Utility method for converting an array of MxNodeName objects
	 * to a list of MxObjectIDs.
	 * @param nodeNameArray the array with all the MxNodeName objects
	 * @return object identifiers that can be used to generate MxNode
	 * objects.
	 * @throws MxException
	 */
	private static List resolveNodeNames(MxNodeName[] nodeNameArray)
		throws MxException {

		final String METHOD_NAME = "resolveNodeNames(MxNodeName[])";
		DEBUG.enter(METHOD_NAME);
		MxTransaction transaction = null;
		MxNodeController nodeControl = null;
		try {
			transaction = new MxCoreTransaction();
			nodeControl = MxNodeController.getDefaultController();
		} catch (Exception e) {
			DEBUG.exception(e);
		}

		// IDs are appended in the order of nodeNameArray, one per name.
		List returnList = new ArrayList(nodeNameArray.length);

		final int waitLoop = 6;

		// Look up each node, retrying while it is not yet defined.
		try {
			for (int i=0; i<nodeNameArray.length; i++) {

				MxNode node = null;
				// Up to six attempts per name, sleeping 10 seconds after each miss, so one name
				// can wait about a minute; a found node breaks out at once, and an interrupted
				// sleep is ignored.
				for (int j=0; j<waitLoop; j++) {
					try {
						node = nodeControl.getNodeByNodeOrHostName(transaction, nodeNameArray[i].toString(), false);
						break;
					} catch (MxUndefinedObjectException waitEx) {
						DEBUG.log("MISSED.");
						try {
							Thread.sleep(10000);
						} catch (Exception t) {}
					}
				}
				returnList.add(node.getObjectID());
			}
		} catch (MxException mxe) {
			// Any other MxException is logged and rethrown, so no IDs are returned for the array.
			DEBUG.exception(mxe);
			DEBUG.exit(METHOD_NAME);
			throw mxe;
		}

		DEBUG.exit(METHOD_NAME);
		return returnList;
	}

	/**
	 * Utility method for processing Tools
	 *
	 * @param list of all the tools read from the file.
	 */
	protected static void addTools(List list) {

		DEBUG.log("Adding Tools...");
		if (list.isEmpty() == false) {
			try {

				MxTransaction transaction = new MxCoreTransaction();
				MxToolController toolCtlr = MxToolController.getDefaultController();
				Iterator iter = list.iterator();
				MxTool tool;

				while (iter.hasNext()) {
					tool = (MxTool)iter.next();
					try {
						// Upsert by name: a tool whose name is not yet defined is added, otherwise
						// the stored tool is modified from the XML copy, so rerunning setup with
						// the same files keeps one tool per name.
						if (toolCtlr.isDefinedToolName(transaction,
									    tool.getName()) == false) {
							toolCtlr.addTool(tool);
							DEBUG.log("Added to DB : " +
							    tool.getNameString());
						} else {
							toolCtlr.modifyTool(transaction, tool, true);
							DEBUG.log("Modifed in DB : " +
							    tool.getNameString());
						}
					} catch (Exception e) {
						// A failure on one tool is logged and the next tool is still processed.
						DEBUG.exception(e);
					}
				}
			} catch (Exception e) {
				DEBUG.exception(e);
			}
		}
	}

	/**
	 * Utility method for removing unused Tools
	 *
	 * @param list of all the tools read from the file.
	 */
	protected static void removeTools(List list) {

		DEBUG.log("Removing Tools...");
		if (list.isEmpty() == false) {
			try {

				MxTransaction transaction = new MxCoreTransaction();
				MxToolController toolCtlr = MxToolController.getDefaultController();
				Iterator iter = list.iterator();
				MxTool tool;

				while (iter.hasNext()) {
					tool = (MxTool)iter.next();
					try {
						// Only names currently defined are deleted, so removal entries that were
						// never installed are passed over; the delete uses the object ID carried
						// by the parsed tool.
						if (toolCtlr.isDefinedToolName(transaction,
						    tool.getName())) {
							toolCtlr.deleteTool(transaction, tool.getObjectID());
							DEBUG.log("Removed from DB : " +
							    tool.getNameString());
						}
					} catch (Exception e) {
						DEBUG.exception(e);
					}
				}
			} catch (Exception e) {
				DEBUG.exception(e);
			}
		}
	}

	/**
	 * Utility method for processing ResourceObjects
	 * @param list the list of ResourceObject objects.
	 */
	protected static void addResourceStrings(List list) {

		DEBUG.log("Adding ResourceStrings...");
	    if (list.isEmpty() == false) {
	        try {
				Iterator iter = list.iterator();
				ResourceStringObj rObj;
				String lang;
				while (iter.hasNext()) {
					rObj = (ResourceStringObj)iter.next();
					lang = new String("en");
					// Each non-null langList entry becomes one resource string for its language
					// under the object's class, subclass and name; e.g. an object with two entries
					// makes two calls, and a null or empty list adds nothing.
					if (rObj.getLocoList() != null) {
						ArrayList tempList = rObj.getLocoList();
						int size = tempList.size();
						if (size > 0) {
							for(int i=0;i<=(size-1);i++){
								langList ltemp = (langList)tempList.get(i);
								if (ltemp != null) {
									ApiUtility.addResourceString(
											rObj.getResourceClass(),
											rObj.getSubClass(),
											rObj.getResourceName(),
											ltemp.getLanguage(),
											ltemp.getValue(), null);
								}
							}
						}
					}
		    	}
			} catch (Exception e) {
				// An exception here ends processing of all remaining resource objects.
				DEBUG.exception(e);
		    }
		}
	}

	/**
	 * Utility method for processing Authorizations
	 * @param list the list of MxAuthorization objects.
	 */
	protected static void addAuths(List list) {

		DEBUG.log("Adding Auths...");
		if (list.isEmpty() == false) {
			try {
				MxAuthController authControl = MxAuthController.getDefaultController();
				MxTransaction transaction = new MxCoreTransaction();
				// Every name is resolved before anything is stored, and all authorizations go in
				// one call, so a failed lookup on any entry adds none of them.
				MxAuthorization[] authList = listToAuthArray(transaction, list);
				authControl.addAuthorizations(transaction, authList);
			} catch (Exception e) {
				DEBUG.exception(e);
			}
		}
	}

	/**
	 * Converts a java.util.List of authorizations (which
	 * contain object names) into an MxAuthorization[] with
	 * object ids substituted for object names.
	 * @param transaction the transaction used for the lookups
	 * @param authList the list of authorizations with named objects
	 * @return list of authorizations with identified objects
	 * @throws MxException
	 */
	private static MxAuthorization[] listToAuthArray(MxTransaction transaction, List authList)
		throws MxException {

		final String METHOD_NAME = "listToAuthArray()";
		DEBUG.enter(METHOD_NAME);

		MxNodeController nodeControl = MxNodeController.getDefaultController();
		MxNodeGroupController ngrpControl = MxNodeGroupController.getDefaultController();
		MxToolBoxController tboxControl = MxToolBoxController.getDefaultController();
		MxUserController userControl = MxUserController.getDefaultController();

		int listSize = authList.size();
		MxAuthorization[] authArray = new MxAuthorization[listSize];

		for (int i=0; i<listSize; i++) {

			// Each authorization is changed in place, with its names swapped for IDs, and the same
			// object goes into the result at the same index.
			MxAuthorization auth = (MxAuthorization)authList.get(i);

            MxUserName userName = (MxUserName)auth.getUserName();
            // User and tool box are fetched by an MxObjectID built from their names; phase 1 of
            // setupXmlFiles stores them before this runs.
            MxObjectID objectID = new MxObjectID(userName);
			MxUser user = userControl.getUser(objectID);
			auth.setUserID(user.getObjectID());

            MxToolBoxName toolboxName = (MxToolBoxName)auth.getToolBoxName();
            objectID = new MxObjectID(toolboxName);
			MxToolBox toolbox = tboxControl.getToolBox(transaction, objectID);
			auth.setToolBoxID(toolbox.getObjectID());

			// Any authorization that is not a node authorization is cast as a node group
			// authorization.
			if (auth instanceof MxNodeAuthorization) {
				MxNodeAuthorization nodeAuth = (MxNodeAuthorization)auth;
				MxNodeName nodeName = (MxNodeName)nodeAuth.getNodeName();
				try {
					// The lookup takes a node or host name; a locked node is logged, its node ID
					// stays unset, and the authorization is still kept in the array.
					MxNode node = nodeControl.getNodeByNodeOrHostName(transaction, nodeName.toString(), false);
					nodeAuth.setNodeID(node.getObjectID());
				} catch (MxNodeIsLockedException e) {
					DEBUG.log("Caught an unexpected MxNodeIsLockedException.");
					DEBUG.exception(e);
				}
			} else {
				MxNodeGroupAuthorization groupAuth = (MxNodeGroupAuthorization)auth;
				MxNodeGroupName nodeGroupName = (MxNodeGroupName)groupAuth.getNodeGroupName();
				objectID = new MxObjectID(nodeGroupName);
				// Groups are looked up by an ID built from their names; addNodeGroups stores them
				// earlier in the same phase.
				MxNodeGroup nodeGroup = ngrpControl.getNodeGroup(transaction, objectID);
				groupAuth.setNodeGroupID(nodeGroup.getObjectID());
			}
			authArray[i] = auth;
		}
		DEBUG.exit(METHOD_NAME);
		return authArray;
	}

	/**
	 * Call back end (pgSQL) for repository backup.
	 */
	protected static void repoSave()
	{
		final String METHOD_NAME = "repoSave()";

		DEBUG.enter(METHOD_NAME);
		DEBUG.log("Using file : " + REPO_BACKUP_FILE.getAbsolutePath());

		try {
			// Runs the backup tool's main in-process with "-f" and the backup path; any exception
			// is discarded, and the caller continues either way.
			String args[] = new String[2];
			args[0] = "-f";
			args[1] = REPO_BACKUP_FILE.getAbsolutePath();
			com.hp.mx.core.repository.MxPgSQLBackup.main(args);
		} catch (Exception e) {
		}

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Clears the repository data.
	 *
	 */
	protected static void repoRestore() {

		final String METHOD_NAME = "repoRestore()";
		DEBUG.enter(METHOD_NAME);

		try {
		    // Create an instance of the MxSetupRepository class to invoke
		    // the cleanRepository method which is used to clear up the
		    // repository data.
		    MxSetupRepository repoSetup = new MxSetupRepository();
			repoSetup.cleanRepository();
		} catch (Exception e) {
		}

		DEBUG.exit(METHOD_NAME);
	}


	/************* Pieces for version specific code		******************/


	protected void runInitPhase1(int upgIdx) {
		// Fetches the default automation engine before the init steps; the returned value is not
		// kept.
		ConstructionStorage.getDefaultAutomationEngine();

		DEBUG.log("\nDo version specific init code");

		boolean releaseCandidateFlag = true;

		Init initDbObj = new Init();

		// Each case falls through to the later version steps.
		switch (upgIdx) {
			// Index 0 runs initialize, initialize_41 and initialize_42; 1 runs the last two; 2
			// runs only initialize_42; any other index runs none. The flag passed is always true.
			case 0:
				initDbObj.initialize(releaseCandidateFlag);
			case 1:
				// Do initialization for the 4.1 release.
				initDbObj.initialize_41(releaseCandidateFlag);

			case 2:
				// Do initialization for version 4.2
				initDbObj.initialize_42(releaseCandidateFlag);

				break;

			default:
		}


		DEBUG.log("aversion specific upgrade initialization phase 1 has completed");

	} // runInitPhase1

	protected void runInitPhase2(int upgIdx) {
		DEBUG.log("\nRun upgrade init phase 2 code");

		InitPhaseTwo initObj = new InitPhaseTwo();

		// The run-once step runs for every index, before the switch.
		initObj.PhaseTwoRunOnce();

		switch(upgIdx){

			// Index 0 runs initialize and then falls into initialize_42; 1 and 2 run only
			// initialize_42; any other index runs only the run-once step.
			case 0:

				initObj.initialize();

			case 1:
			case 2:

				// Run init core services for version 4.2
				initObj.initialize_42();

				break;

			default:
		}
		DEBUG.log("Initialization phase 2 has completed");

	} // runInitPhase2

	protected void runInitMib(int upgIdx) {
		//	Determine which MIB init code to run based on current upgrade index
		switch (upgIdx){

			// Index 0 does the full MIB install and stops; 1 runs the 4.1 upgrade and falls into
			// the 4.2 upgrade; 2 runs only the 4.2 upgrade; any other index runs none.
			case 0:

				MIBInit();
				break;

			case 1:

				MIBUpgrade_41();

			case 2:

				MIBUpgrade_42();

				break;

			default:
		}

	} // runInitMib

	/**
	 * Perform a clean installation of the MIBs unless MX_MIB_COMPILE is "false".
	 *
	 */
	private void MIBInit() {

		final String[] INITIALIZE_ARGS = {"-a", "-I"};

		MxServerProperty prop = new MxServerProperty();
		String mibCompileStr = prop.getProperty("MX_MIB_COMPILE");
		// Any value except "false", ignoring case, enables compilation; e.g. "FALSE" skips the
		// whole install, including its progress updates.
		boolean mibCompileFlag = !(mibCompileStr.equalsIgnoreCase("false"));
		if(mibCompileFlag) {
			if (MxCMS.isPostgreSQL()) {
				// For PostgreSQL, SQL batching stays on for the whole compile run and is turned
				// off after the last list.
				ApiUtility.setSQLBatch(true);
			}

			myLogger.title("========  MIB registration  ========");
			DEBUG.log("\nMIB registration selected, This will take 15-25 minutes!!");

			// Do MIB initialize with the -I option.
			com.hp.mx.core.protocol.snmp.mibmgr.mibcompiler.MibCompilerShell.main(INITIALIZE_ARGS);
			// Progress goes to 45, 50, 55, 60 and 65 after the initialize step and the first four
			// lists; the fifth list leaves it at 65.
			ourStatus.setPercentComplete(45);
			DEBUG.log("MIB registration step I is done.  Ten more minutes...");

			myLogger.title("Compiling MIBs in 'cfglist1.list'...");
			com.hp.mx.core.protocol.snmp.mibmgr.mibcompiler.MibCompilerShell.main(new String[] {"-a", "-f", "cfglist1.list"});
			ourStatus.setPercentComplete(50);

			myLogger.title("Compiling MIBs in 'cfglist2.list'...");
			com.hp.mx.core.protocol.snmp.mibmgr.mibcompiler.MibCompilerShell.main(new String[] {"-a", "-f", "cfglist2.list"});
			ourStatus.setPercentComplete(55);

			myLogger.title("Compiling MIBs in 'cfglist3.list'...");
			com.hp.mx.core.protocol.snmp.mibmgr.mibcompiler.MibCompilerShell.main(new String[] {"-a", "-f", "cfglist3.list"});
			ourStatus.setPercentComplete(60);

			myLogger.title("Compiling MIBs in 'cfglist4.list'...");
			com.hp.mx.core.protocol.snmp.mibmgr.mibcompiler.MibCompilerShell.main(new String[] {"-a", "-f", "cfglist4.list"});
			ourStatus.setPercentComplete(65);

			myLogger.title("Compiling MIBs in 'cfglist5.list'...");
			com.hp.mx.core.protocol.snmp.mibmgr.mibcompiler.MibCompilerShell.main(new String[] {"-a", "-f", "cfglist5.list"});

			myLogger.title("MIB registration completed.");
			DEBUG.log("MIB registration completed.");
			if (MxCMS.isPostgreSQL()) {
				ApiUtility.setSQLBatch(false);
			}
		}
	}

	/**
	 * Perform the 4.1 MIB upgrade.
	 *
	 */
	private void MIBUpgrade_41() {

		DEBUG.log("\nMIB upgrade registration. This will take 5-10 minutes!!");
		myLogger.title("Compiling MIBs in 'upgmibs.list'...");
		com.hp.mx.core.protocol.snmp.mibmgr.mibcompiler.MibCompilerShell.main(new String[] {"-a", "-f", "upgmibs.list"});
		// Index 1 records 60 here and then 70 in MIBUpgrade_42, which runs next through
		// fall-through.
		ourStatus.setPercentComplete(60);

		DEBUG.log("MIB registration completed.");
	}

	/**
	 * Perform MIB upgrade from 4.1.
	 *
	 */
	private void MIBUpgrade_42() {

		myLogger.title("Compiling MIBs in 'upg41t42.list'...");
		com.hp.mx.core.protocol.snmp.mibmgr.mibcompiler.MibCompilerShell.main(new String[] {"-a", "-f", "upg41t42.list"});
		ourStatus.setPercentComplete(70);

	}

	public static void setupXmlFiles( int phase ) {

		// Create file list.
		File setupDir = MxPathProperty.getExpandedPath("SETUP");
		// Both directories are listed on every call, and any nonzero phase parses both, though
		// only phase 1 uses the removal objects.
		File[] xmlFiles = MxFile.getFilesByExt(setupDir, MxSuffixFilter.XMLFILEFILTER);

		File removeDir = MxPathProperty.getExpandedPath("REMOVE");
		File[] removeFiles = MxFile.getFilesByExt(removeDir, MxSuffixFilter.XMLFILEFILTER);

		// Phase 0 deletes the XML files instead of loading them; phase 1 loads tool-level objects;
		// any other nonzero phase loads nodes, node groups and authorizations, which look up
		// objects stored by phase 1.
		if ( phase != 0 ) {

			// Array of lists of XML file objects.
			List[] docList = convertXMLToObjectLists(xmlFiles);
			// Array of lists of XML file objects for removal.
			List[] removeList = convertXMLToObjectLists(removeFiles);


			// Process objects in proper order: tools listed for removal are
			// deleted before the current tools are added.

			if ( phase == 1 ) {
				DEBUG.log("Remove unused XML files from older versions.");
				removeTools(removeList[MxXMLFormat.MXTOOL.getOrdinal()]);

				DEBUG.log("XML setup: tool boxes, users, tools, and resource strings.");

				addToolBoxes(docList[MxXMLFormat.MXTOOLBOX.getOrdinal()]);
				addUsers( docList[MxXMLFormat.MXUSER.getOrdinal()]);
				addTools(docList[MxXMLFormat.MXTOOL.getOrdinal()]);
				addResourceStrings(docList[MxXMLFormat.MXRESOURCESTRING.getOrdinal()]);

			} else {

				DEBUG.log("XML setup: nodes, node groups, and authorizations.");

				// Nodes are added first so that addNodeGroups and addAuths can resolve node names
				// to stored nodes.
				addNodes(docList[MxXMLFormat.MXNODE.getOrdinal()]);
				addNodeGroups(docList[MxXMLFormat.MXNGROUP.getOrdinal()]);
				addAuths(docList[MxXMLFormat.MXAUTH.getOrdinal()]);
			}


		} else {

			// The results of File.delete are ignored, so a file that cannot be deleted stays and
			// is parsed again on a later nonzero-phase call.
			int fileCount = xmlFiles.length;
			DEBUG.log("Deleting " + fileCount + " xml files.");

			// Cleanup before returning.
			for(int i = 0; i < fileCount; i++ ){

				DEBUG.log("Deleting file : " + xmlFiles[i].getName());

				// Delete xml file
				xmlFiles[i].delete();
			}

			// Clean up the removed directory.
			for(int i=0;i<removeFiles.length;i++) {
				DEBUG.log("Deleting file : " + removeFiles[i].getName());
				removeFiles[i].delete();
			}
		}
	}

	protected void errorStop(int errCode) {
		// Stores errCode as the percent complete, where a later whereIsEror or determineStrategy
		// reads it, then stops the server and agent daemons.
		ourStatus.setPercentComplete(errCode);
		MxRC.daemonAction("stop", MxRC.SERVER);
		MxRC.daemonAction("stop", MxRC.AGENT);
	}


	protected void whereIsEror() {
		int where = ourStatus.getPercentComplete();

		// Only exact stage values match; e.g. 45, set partway through the MIB compile, matches
		// none and logs errInit, as do 0 and 100.
		if (MxDBPopulationStrategy.INIT_STAGE_1 == where) {
			myLogger.error(rb.getString("errTools"));
		} else if (MxDBPopulationStrategy.INIT_STAGE_2 == where) {
			myLogger.error(rb.getString("errDB"));
		} else if (MxDBPopulationStrategy.INIT_STAGE_3 == where) {
			myLogger.error(rb.getString("errMIB"));
		} else if (MxDBPopulationStrategy.INIT_STAGE_4 == where) {
			myLogger.error(rb.getString("errPostMIB"));
		} else if (MxDBPopulationStrategy.INIT_STAGE_5 == where) {
			myLogger.error(rb.getString("errFinal"));
		} else {
			myLogger.error(rb.getString("errInit"));
		}
	}

	protected void beginLog() {
		// Reads the current time for the stamp, formatted in full date and time style.
		Date date = new Date(new Date().getTime());
		// Two spacer lines set this run apart from earlier ones in the shared log file.
		myLogger.info(rb.getString("initSpacer"));
		myLogger.info(rb.getString("initSpacer"));
		myLogger.info(rb.getString("beginDBInit")+" "+DATEFORMAT.format(date));
	}

	protected void endLog() {
		Date date = new Date(new Date().getTime());
		// Closes the run with the bundle's end message and a full timestamp, pairing with
		// beginLog.
		myLogger.info(rb.getString("endDBInit")+" "+DATEFORMAT.format(date));
	}
}
