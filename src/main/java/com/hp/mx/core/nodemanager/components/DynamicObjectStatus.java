/*
 * Computes and caches a DeviceStatusType for each object and session user. When the class loads,
 * it resolves the status config directory, gets the default managers and controllers, and runs
 * loadConfigFiles. That method walks the directory for .xml files and builds myList, a list of
 * HandlerObject type and subtype entries. GetDynamicStatus first looks for a cached entry. On a
 * miss it resolves the ID to a node or a collection and uses the bubble-up handler when myList
 * marks it as bubble-up, otherwise the straight-up handler. Results are appended to DynamicCache
 * and stay there until InvalidateDynamicStatus removes them; every public method is synchronized
 * on the class.
 */
package com.hp.mx.core.nodemanager.components;

import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.controllers.MxCollectionController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.ListIterator;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This is the dynamicStatus engine. It uses the xml file(s) in the 
 * <b><u>STATUS_CONFIG_PATH/</u></b> directory to instantiate
 * the handler classes for the various products. It caches ALL the dynamic objects so it can return objects
 * without it's having to recalculate the status
 *
 */
public class DynamicObjectStatus {

    private static DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("DynamicObjectStatus", "The dynamicobjectstatus debugs ");
    private static NodeAssociationsManager ourNodeManager;
	public static String STATUS_CONFIG_PATH = "";
	/**
	 * Holds DynamicObject entries of object ID, user and status. GetDynamicStatus adds an entry on
	 * each cache miss that resolves to a node or collection, and only InvalidateDynamicStatus
	 * removes entries.
	 */
	private static Vector DynamicCache;
	static private MxUserManager myUserManager;
	static private MxNodeController myNodeController;
    private static MxCollectionController myCollectionController;
    /**
     * Parsed handler entries, one per subtype element. Each loadConfigFiles call replaces the
     * whole list, and getBubbleUp and the collection branch of GetDynamicStatus read it.
     */
    private static ArrayList myList = null;

	static {
		try {
			// getCanonicalPath can throw an IOException, so the fallback uses the absolute path of
			// the same expanded property.
			STATUS_CONFIG_PATH = MxPathProperty.getExpandedPath("STATUS_CONFIG").getCanonicalPath();
		}
		catch(Exception e) {
				STATUS_CONFIG_PATH = MxPathProperty.getExpandedPath("STATUS_CONFIG").getAbsolutePath();
			
		}
		try {
            ourNodeManager = NodeAssociationsManager.getDefaultManager();
		}
		catch(Exception e) {
			myDebug.log(10, "Exception: " + e);
		}
		
        try {
            myUserManager = MxUserManager.getDefaultManager();
        }
        catch (Exception e) {
			// A failed first lookup is retried once. If the retry also fails, myUserManager stays
			// null, and every GetDynamicStatus call logs an exception when it tries to read the
			// session user.
			try {
				myUserManager = MxUserManager.getDefaultManager();
			}
			catch(Exception ex) {
                myDebug.log(10, "Exception: " + ex);
			}
        }
        DynamicCache = new Vector();
        // Persistence failures here are swallowed and leave the controller null. Lookups through a
        // null controller then throw inside GetDynamicStatus, where they are caught and logged.
        try {
        myNodeController = MxNodeController.getDefaultController();
        }catch (MxObjectPersistenceException e) {}
        try {	
            myCollectionController = MxCollectionController.getDefaultCollectionController();
        }catch (MxObjectPersistenceException e) {}

		
        // Builds myList during class initialization, so the handler table is filled before the
        // first status request.
        loadConfigFiles();
		
    }    
	
	/**
		* This method returns the <CODE>DeviceStatusType</CODE> for the object represented by <CODE>objectId</CODE> and MxTransaction
		* <P>
		* @return <CODE>DeviceStatusType<CODE>
	 */
	 public static synchronized DeviceStatusType GetDynamicStatus(MxTransaction transaction, MxObjectID objectId) {
		
		MxUser sessionUser =null;
		boolean isBubbleUp = false;
		DeviceStatusType status = null;
 		
		
		try {
		// If the user cannot be read, sessionUser stays null, and both the cache lookup and any
		// new cache entry are keyed on a null user.
		sessionUser = myUserManager.read(transaction.getSessionUserID());
		}
		catch(Exception e) {
			myDebug.log(10, "Exception: " + e);
		}
		ListIterator iter = DynamicCache.listIterator();
		while(iter.hasNext()) {
			DynamicObject dob = (DynamicObject)iter.next();
			// Both keys are compared with ==, so a hit needs the same MxUser and MxObjectID
			// instances that were cached. An equal but distinct ID object misses, and its status
			// is recomputed and added again.
			if((dob.getUser() == sessionUser) && (dob.getOjectId() == objectId)) {
				return(dob.getStatus());
			}
		}
		objectId.getObjectName();
		MxNode node = null;
		MxCollection collect = null;
		
		// The ID is tried as a node first. If getNode throws or returns null, it is tried again as
		// a collection.
		try{
				node = myNodeController.getNode(objectId);
    			}
		catch(Exception e) {
			    try{ 
		 		collect = myCollectionController.getCollection(objectId);
			    }catch(Exception ex) {
					myDebug.log(10, "Exception: " + ex);
				}
			}
			if(node == null) { 
		 		try{
		 		collect = myCollectionController.getCollection(objectId);
				}catch(Exception ex) {
					myDebug.log(10, "Exception: " + ex);
				}
			}
								
		if (node != null) 
		{
			
			String findType = node.getDeviceType().trim();
			String findSubType = node.getDeviceSubType().trim();
			// The trimmed type and subtype are matched against the configured entries. For
			// example, an entry with type server and subtype all sends every server node to the
			// bubble-up handler.
			isBubbleUp = getBubbleUp(findType, findSubType);
			if(isBubbleUp) {
				
				status = MxBubbleUpHandler.getStatus(node);
				DynamicObject dob = new DynamicObject(objectId, sessionUser, status);
				DynamicCache.add(dob);
				// Resets the bubble-up handler's shared collection accumulator, so the next
				// collection evaluation starts from UNKNOWN.
				MxBubbleUpHandler.resestStatus();
				return status;
			}
			else {
				
				status = MxStraightUpHandler.getStatus(node);
				DynamicObject dob = new DynamicObject(objectId, sessionUser, status);
				DynamicCache.add(dob);
				MxBubbleUpHandler.resestStatus();
				return status;
			}
			
		}
		if(collect != null) {
			
			
			// Unlike nodes, collections ignore subtype: if any configured entry has type
			// collection, every collection uses the bubble-up handler.
			ListIterator it = myList.listIterator();
			while (it.hasNext()) 
			{
				HandlerObject hoo = (HandlerObject) it.next();
				if((hoo.getType().trim()).equalsIgnoreCase("collection")) 
				{
					
					
					isBubbleUp = true;
				}
			}
			if(isBubbleUp) 
			{
				
				status = MxBubbleUpHandler.getStatus(myCollectionController, collect, objectId, transaction);
				DynamicObject dob = new DynamicObject(objectId, sessionUser, status);
				DynamicCache.add(dob);
				MxBubbleUpHandler.resestStatus();
				return status;		
			}
			else 
			{
				
				// MxStraightUpHandler returns UNKNOWN for any collection, so without a collection
				// entry in the config, every collection reports UNKNOWN.
				status = MxStraightUpHandler.getStatus(collect);
				DynamicObject dob = new DynamicObject(objectId, sessionUser, status);
				DynamicCache.add(dob);
				MxBubbleUpHandler.resestStatus();
				MxBubbleUpHandler.resestStatus();
				return status;
			}
		}
		// Reached when the ID resolves to neither a node nor a collection; this result is not
		// cached.
		return DeviceStatusType.UNKNOWN;
	}


	/**
		* This method invalidates the <CODE>MxObjectID</CODE> and <CODE>MxUser</CODE>
		*<P>
	 */
	public static synchronized void InvalidateDynamicStatus(MxObjectID objectId, MxUser sessionUser) {

		// Removes every entry that matches the pair by reference, using the iterator's remove so
		// the walk stays valid.
		ListIterator iter = DynamicCache.listIterator();
		while(iter.hasNext()) {
			DynamicObject dob = (DynamicObject)iter.next();
			if((dob.getUser() == sessionUser) && (dob.getOjectId() == objectId)) {
			iter.remove();
			}
		}
	}

	/**
		* This method loads the configuration files
		*<P>
	 */
	public static synchronized void loadConfigFiles() {
		
		// myList is replaced before parsing, so a reload drops all earlier entries. If parsing
		// fails partway, the list keeps only the entries added so far.
		myList = new ArrayList();
        File file = new File(STATUS_CONFIG_PATH);
        Vector files = listAllFiles(file);
       	Enumeration e = files.elements();
       	String fileName = null;
		try{
			// The try wraps the whole file loop, so an exception in one file stops loading of all
			// remaining files. One example is a handler with no dynamicStatusHandlerClass child,
			// which passes null to getCharacterDataFromElement.
			while(e.hasMoreElements()){
				
				fileName = e.nextElement().toString();
				File configFile = new File(STATUS_CONFIG_PATH + "/" + fileName);
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// do not resolve external entities in the config files
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setExpandEntityReferences(false);
				DocumentBuilder builder = factory.newDocumentBuilder();
                Document doc = builder.parse(configFile);

				// Get the list of all the handler Nodes in the document
				NodeList handlerNodes = doc.getElementsByTagName("dynamicStatusHandler");
				for (int handlerIndex=0; (handlerIndex < handlerNodes.getLength()); handlerIndex++)
				{
					
					Element element = (Element) handlerNodes.item(handlerIndex);
				// parse the pieces of data
					// Get the class name of the Handler Class
					NodeList textNL = element.getElementsByTagName("dynamicStatusHandlerClass");
					Element number = (Element) textNL.item(0);
					String theClassName = getCharacterDataFromElement(number);

					// Products are searched across the whole document rather than inside the
					// current handler, so each handler's class name is paired with every product
					// in the file. For example, two handlers and one product with three subtypes
					// yield six entries.
					NodeList productNodes = doc.getElementsByTagName("product");
					for (int productIndex=0; (productIndex < productNodes.getLength()); productIndex++)
					{
						element = (Element) productNodes.item(productIndex);
					// parse the pieces of data
						// Get the product type
						textNL = element.getElementsByTagName("type");
						number = (Element) textNL.item(0);
						String theType = getCharacterDataFromElement(number);

						// Get the list of subtypes
						NodeList objectNodes = element.getElementsByTagName("subtype");
						int objectCount = objectNodes.getLength();

						// A product with no subtype elements adds no entries, so the none default
						// in HandlerObject is never reached from this loop.
						for (int objectIndex=0; objectIndex < objectCount; objectIndex++)
						{
							// Add one handler entry per subtype
							HandlerObject ho = new HandlerObject(theClassName);
							ho.setType(theType);
							number = (Element) objectNodes.item(objectIndex);
							String theSubType = getCharacterDataFromElement(number);
							ho.setSubType(theSubType);
							myList.add(ho);
				
						}
					}
				}
			
		}
	}
	catch(Exception exxp){
		myDebug.log(10, "Exception: " + exxp);
		exxp.printStackTrace();
	}
	ListIterator it = myList.listIterator();
	while (it.hasNext()) 
	{
		HandlerObject hoo = (HandlerObject) it.next();
		
		
	}
	
	}



	/**
	 * Returns the text of the element's first child, or ? when that child is missing or is not
	 * character data, as with an empty element. A null element throws.
	 */
	public static synchronized String getCharacterDataFromElement(Element e)
    {
        Node child = e.getFirstChild();

        if (child instanceof CharacterData) 
        {
           CharacterData cd = (CharacterData) child;
           return cd.getData();
        }
        return "?";
    } // getCharacterDataFromElement()

	/**
	 * Recursively collects .xml file names under directory. A path that is not a directory, or
	 * whose listing returns null, yields an empty Vector. Names found in subdirectories come back
	 * without their subdirectory prefix.
	 */
	private static synchronized Vector listAllFiles(File directory) {

		String fileList[] = null;
		Vector vectList = new Vector();

		if (directory.isDirectory()) {
			fileList = directory.list();
		}
		if (fileList == null) {
			return vectList;
		}
		String path = directory.getAbsolutePath(); //save the top level path
		for (int i = 0; i < fileList.length; i++) {
			File f = new File(path + File.separator + fileList[i]); //joins path and file name
			if (!f.isDirectory()) {
				
				if(f.toString().trim().endsWith(".xml")) {
					vectList.addElement(fileList[i]);
				}
			} else {

				Vector subList = listAllFiles(f);
				Enumeration enumeration = subList.elements();
				while(enumeration.hasMoreElements()) {
					Object temp = enumeration.nextElement();
					if(temp.toString().trim().endsWith(".xml")) {
						vectList.addElement(temp);
					}
				}

				
			}
		}
		return vectList;
	}
	/**
	 * Returns true at the first entry whose trimmed type equals findType ignoring case and whose
	 * subtype is all or equals findSubType. The callers pass values that are already trimmed, and
	 * an empty myList gives false.
	 */
	public static synchronized boolean getBubbleUp(String findType, String findSubType) {
		
									
									ListIterator it = myList.listIterator();
									while(it.hasNext()){
										HandlerObject hoo = (HandlerObject)it.next();
										if((hoo.getType().trim()).equalsIgnoreCase(findType)){
											
										
                                    		if((hoo.getSubType().trim()).equalsIgnoreCase("all") || 
												(hoo.getSubType().trim()).equalsIgnoreCase(findSubType)) 
                                        	{
												
												
												return true;
                                        	}			
										}
									}
									return false;
	}


} //end class
