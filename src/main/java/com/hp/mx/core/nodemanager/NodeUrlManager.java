package com.hp.mx.core.nodemanager;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxDBOperationFailedException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxServerProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Singleton Object that manages DeviceUrl objects for the device manager.  
 */
public class NodeUrlManager
{
	// The hash that contains all of the known nodes and their urls.
	private HashMap ourHashOfAllNodeUrls = null;
	
	// The single instance of this manager.
	private static NodeUrlManager ourNodeUrlManager = null;
	
	// Object to manage the database aspects of node Urls
	private NodeUrlRepositoryManager myRepositoryManager = null;

	// to disable all of the repository calls in the backend.
	private static boolean ourDebugRepositoryDisabled = false;

	// the debug subsystem to control output.
	private final static DebugSubsystem myDebugLevel = DebugOutput.getDebugSubsystem( "nodeUrls" );

	
	/**
	 * Method to get the default static instance of this object to make
	 * sure that we only have one of these in mxcore.
	 */
	public static synchronized NodeUrlManager getDefaultManager ()
	{
		// Creation happens at most once per successful construction; a failed construction leaves
		// the field null, so the next call retries and callers must handle a null return.
		if ( null == ourNodeUrlManager )
		{
			// This handles the case where NodeUrlManager throws an exception.
			// If that is the case, set ourNodeUrlManager to null before returning
			// from this method to tell future calls that the object was not created.
			try
			{
				// The constructor reads every node's urls from the repository, so the first caller
				// pays the full load cost while holding the class lock.
				ourNodeUrlManager = new NodeUrlManager();
			}
			catch (NodeUrlPersistenceException ope)
			{
				// just set the static reference back to null.
				ourNodeUrlManager = null;
				// log the reason, but continue.  It will only be null if the
				// contructor throws an exception.
				myDebugLevel.log( 5, "Error getting the default " +
													"NodeUrlManager " + ope );
			}
		}

		return ourNodeUrlManager;
	}


	/**
	 * Constructor
	 * @throws NodeUrlPersistenceException if there is a problem interacting with the
	 *                                     repository in initialize cache.
	 */
	private NodeUrlManager() throws NodeUrlPersistenceException
	{
		// The repository manager must exist before initializeCache runs, because the cache load
		// reads through it.
		myRepositoryManager = new NodeUrlRepositoryManager();
		initializeCache();
	}

	
	/**
	 * Method to initialize the cache with the node urls. Should only be called 
	 * once. 
	 * This should only be called once at startup time as part of the
	 * singleton initialization.
	 * @throws NodeUrlPersistenceException if there is a problem interacting with the
	 *                                     repository.				 
	 */
	protected void initializeCache() throws NodeUrlPersistenceException
	{		
		// When the flag is set, ourHashOfAllNodeUrls is never assigned and stays null, so every
		// later synchronized block on it throws NullPointerException. Nothing shown ever calls
		// initializeRepositoryFlag, so the flag stays false unless it is set elsewhere.
		if ( false == isDebugRepositoryDisabled() )
		{
			List allDevices = null;
			try
			{
			  // An MxInvalidTransactionException is swallowed and leaves allDevices null, so the
			  // size check below throws NullPointerException instead of a persistence exception.
			  allDevices = MxNodeController.getDefaultControllerNoEx().getNodeIDs(new MxCoreTransaction());
			}
			catch(MxInvalidTransactionException ex)
			{};
			
			// The capacity is never below 100. For example, 40 nodes give 100 and 250 nodes give
			// 250.
			if ( allDevices.size() > 100 )
				ourHashOfAllNodeUrls = new HashMap( allDevices.size() );
			else
				ourHashOfAllNodeUrls = new HashMap( 100 );
		
			Iterator iter = allDevices.iterator();
    
			while ( iter.hasNext())
			{	
				// get the node that we are interested in
				MxObjectID nodeId = (MxObjectID)iter.next();

				// Going to add all the urls for this device back into the cache.
				HashMap allUrlsForDev = null;
				try 
				{				
					// Cached values are maps keyed by DeviceUrlType whose values are DeviceUrl.
					// Every read path below casts to these types.
					allUrlsForDev = myRepositoryManager.getAllUrlsForDevice( nodeId.getKey());
					if ( myDebugLevel.check( 5 ))
						myDebugLevel.log( 5, "Loading urls for Device ID " +
												nodeId.getKey() +
												" got " +
												allUrlsForDev );
	
				}
				catch ( MxDBOperationFailedException e )
				{
					// Only a database failure aborts the load. It becomes error code 0, and
					// getDefaultManager then returns null.
					myDebugLevel.log( 5, "Error loading status from " +
											"repository node ID " +
											nodeId.getKey() +
											" " + 
											e );
					NodeUrlPersistenceException npe = new NodeUrlPersistenceException(
																e,
																0 );				 		
					throw npe;
				}
				catch ( Exception ex )
				{
					// Any other failure is logged and the node is still cached, with a null url
					// map. Readers treat a null map the same as an unknown device, and add/modify
					// then create a fresh map for it.
					myDebugLevel.log( 5, "Error loading status from " +
											"repository node ID " +
											nodeId.getKey() +
											" " + 
											ex );
				}
				
				// add all of the urls for this device to the cache.  
				// This will overwrite any old entry for this device.
				
				ourHashOfAllNodeUrls.put( new Integer( nodeId.getKey()), 
										  allUrlsForDev );	
			}
		}
	}


	/**
	 * Method to check the value of the local variable that contains if we want to look
	 * at the back end for the node url information.  if this is true, the back end database has been
	 * disabled.
	 * @returns boolean is the repository disabled?
	 */
	protected static boolean isDebugRepositoryDisabled()
	{	
		return ourDebugRepositoryDisabled;
	}
	

	/**
	 * Method to set the value of the flag that locally tracks the use of the repository
	 * from the mxserver properties.
	 */
	private static void initializeRepositoryFlag()
	{
		// Resetting first means a missing property or a failed read both leave the repository
		// enabled. Only the exact string "1" disables it.
		ourDebugRepositoryDisabled = false;
		try
		{
			// Get the debugging flag from the server properties.
			MxServerProperty properties = new MxServerProperty();
			String value = properties.getProperty( "MX_DEBUG_REPOSITORY_DISABLED" );
			if ( value != null &&
				 value.equals( "1" ))
			{
				ourDebugRepositoryDisabled = true;	
			} 
		}
		catch ( Exception e )
		{
			// for any errors, just assume that we want to interact with the
			// repository.
			// ourDebugRepositoryDisabled will stay false.
		}		
	}
	
	
	/**
	 * Method to return all of the urls for a particular node.
	 * @param deviceKey  int The databaseKey of the device that want to get the 
	 *                   urls for
	 * @returns List A list of all of the urls for the device.  If the device is
	 *               valid, but has no urls, or it isn't valid, a list will be
	 *               returned, but it will be empty.
	 */	
	public List getAllUrlsForANode( int deviceKey )
	{
		HashMap  urlsForDevice = null;
		List nodes = null;
		ArrayList nodeList = null;
		
		// Only the outer lookup holds the outer lock. The per-device map is locked separately, so
		// a concurrent removeAllUrls can detach a map that is still being read here.
		synchronized ( ourHashOfAllNodeUrls )
		{
			urlsForDevice = (HashMap) ourHashOfAllNodeUrls.get( 
									new Integer( deviceKey ));
		}
		
		// no information in the hash map for this device
		if ( urlsForDevice == null )
		{
			// An unknown device gets a new empty list, never null.
			nodeList = new ArrayList();
			return nodeList;
		}

		// Found an entry in the hash map for this device.  Go ahead and return 
		// all of the urls associated with the device.
		synchronized ( urlsForDevice )
		{
			Iterator iter = null;

			// The result is a snapshot, so later cache changes do not show up in it. Order follows
			// HashMap iteration and is unspecified.
			nodeList = new ArrayList( urlsForDevice.size() );
			iter = urlsForDevice.keySet().iterator();
  
			while ( iter.hasNext())
			{	
				// get the url for each url type of this device and put it in the list.
				Object urlType = iter.next();
				DeviceUrl curUrl = (DeviceUrl) urlsForDevice.get( urlType );				
				
				nodeList.add( curUrl );
			}
		}
		
		return nodeList;	
	}
	
	
	/**
	 * An interface method to add a devices url.  
	 * @param newDeviceUrl DeviceUrl The new Url to add to the persistence repository and the hashmap, if a url with the same type
	 * is in the ourHashOfAllNodeUrls, then just overwrite it.
	 * @throws NodeUrlPersistenceException
	 */
	public void addDeviceUrl( DeviceUrl newDeviceUrl ) throws NodeUrlPersistenceException
	{		
		HashMap  urlsForDevice = null;
				
		// A null url or a null type is ignored silently: nothing is cached and nothing is
		// persisted.
		if (( newDeviceUrl == null ) ||
			( newDeviceUrl.getUrlType() == null ) )
			return;
		
		// Check the hash to make sure that we have an entry for this device
		// And get the hashmap if it already exists.
		// If no entry in the hash map for this device already exists, 
		// create one, do this synchronized on the main hashmap to 
		// make sure that we don't get multiple entries for this device.
		
		synchronized ( ourHashOfAllNodeUrls )
		{
			urlsForDevice = (HashMap) ourHashOfAllNodeUrls.get( 
									new Integer( newDeviceUrl.getDeviceKey()));
			if ( null == urlsForDevice )
			{
				urlsForDevice = new HashMap( 5 );
				ourHashOfAllNodeUrls.put( new Integer( newDeviceUrl.getDeviceKey()),
						urlsForDevice );
			}			
		}
		
		DeviceUrl oldUrl = null;

		// Put the new url for this device into the hash.  
		// This will overwrite the old url, if there was an old one.
		// Synchronize on the hashmap since there is a chance that we will be 
		// updating it.
		
		synchronized (  urlsForDevice )
		{					
			// The cache is updated before the repository. If the database call below fails, the
			// cache keeps the new url while the repository does not.
			oldUrl = (DeviceUrl) urlsForDevice.put( newDeviceUrl.getUrlType(), newDeviceUrl );
		}
			
		// if this is a new url, insert it into the repository
		// there was no entry for this device, insert the new entry into the 
		// repository.
		if ( oldUrl == null )
		{
			// put the new entry in the repository
			try 
			{
				myRepositoryManager.insertNodeUrl( newDeviceUrl );	
			}
			catch ( MxDBOperationFailedException e )
			{
				myDebugLevel.log( 5, "Error inserting url information in " + 
									"repository " +	e );
					
				// send a more specific error message now. Adding a node URL 
				NodeUrlPersistenceException npe = new NodeUrlPersistenceException( e,
						3 );				 		
				throw npe;					
			}
		}
		else  
		{
			try
			{
				// There was an old url for this device and type, update 
				// the repository.
				myRepositoryManager.updateNodeUrl( newDeviceUrl );
			}
			catch ( MxDBOperationFailedException e )
			{
				myDebugLevel.log( 5, "Error  updating url information in " + 
									"repository " +	e );	

				// send a more specific error message now. 
				// Updating a node URL
				NodeUrlPersistenceException npe = new NodeUrlPersistenceException( e,
						4 );					
				throw npe;					
			}
		}	
		
		return;		
	}
	
	
	/**
	 * An interface method to modify a DeviceUrl object that is already stored in 
	 * the persistence layer and the cached copy.  Like an add, this will treat
	 * the modDeviceUrl in the repository like a new object if there is not an
	 * entry in the ourHashOfAllNodeUrls for it.
	 * @param modDeviceUrl DeviceUrl The new Url to add to the persistence repository and the hashmap, if a url with the same type
	 * is in the ourHashOfAllNodeUrls, then just overwrite it.
	 * @throws NodeUrlPersistenceException
	 */
	public void modifyDeviceUrl( DeviceUrl modDeviceUrl ) throws NodeUrlPersistenceException
	{
		HashMap  urlsForDevice = null;
				
		if (( modDeviceUrl == null ) ||
			( modDeviceUrl.getUrlType() == null ) )
			return;
		
		// Check the hash to make sure that we have an entry for this device
		// And get the hashmap if it already exists.
		// If no entry in the hash map for this device already exists, 
		// create one, do this synchronized on the main hashmap to 
		// make sure that we don't get multiple entries for this device.
		
		synchronized ( ourHashOfAllNodeUrls )
		{
			urlsForDevice = (HashMap) ourHashOfAllNodeUrls.get( 
									new Integer( modDeviceUrl.getDeviceKey()));
			if ( null == urlsForDevice )
			{
				urlsForDevice = new HashMap( 5 );
				ourHashOfAllNodeUrls.put( new Integer( modDeviceUrl.getDeviceKey()),
						urlsForDevice );
			}
		}
		
		DeviceUrl oldUrl = null;

		// Put the new url for this device into the hash.  
		// This will overwrite the old url, if there was an old one.
		oldUrl = (DeviceUrl) urlsForDevice.put( modDeviceUrl.getUrlType(), modDeviceUrl );
			
		// if this is a new url, insert it into the repository
		// there was no entry for this device, insert the new entry into the 
		// repository.
		if ( oldUrl == null )
		{
			// put the new entry in the repository
			// Adding a node URL 
			try 
			{
				myRepositoryManager.insertNodeUrl( modDeviceUrl );	
			}
			catch ( MxDBOperationFailedException e )
			{
				myDebugLevel.log( 5, "Error inserting url information in " + 
									"repository " +	e );
					
				// send a more specific error message now.
				NodeUrlPersistenceException npe = new NodeUrlPersistenceException( e,
						3 );				 		
				throw npe;					
			}
		}
		else 
		{
			try
			{
				// There was an old url for this device and type, update 
				// the repository.
				myRepositoryManager.updateNodeUrl( modDeviceUrl );
			}
			catch ( MxDBOperationFailedException e )
			{
				myDebugLevel.log( 5, "Error updating url information in " + 
									"repository " +	e );		
				
				// send a more specific error message now. 
				NodeUrlPersistenceException npe = new NodeUrlPersistenceException( e,
						4 );	
				throw npe;					
			}
		}		
	}	
		
		
	/**
	 * An interface method to insert into the repository all of the urls 
	 * associated with a device
	 * @param deviceKey int The database key of the device to insert all of the urls for
	 * @throws NodeUrlPersistenceException if the urls can't be inserted into the
	 *                                     persistence store.
	 */	
	public void insertAllUrls( int deviceKey ) throws NodeUrlPersistenceException 
	{
		HashMap  urlsForDevice = null;
		
		// A device with no entry gets an empty map cached, so later adds reuse it. Nothing is
		// written to the repository in that case.
		synchronized ( ourHashOfAllNodeUrls )
		{
			urlsForDevice = (HashMap) ourHashOfAllNodeUrls.get( 
									new Integer( deviceKey ));
		
			// no information in the hash map for this device
			if ( urlsForDevice == null )
			{
				// that is ok.  There aren't any to insert.
				urlsForDevice = new HashMap( 5 );
				ourHashOfAllNodeUrls.put( new Integer( deviceKey ), urlsForDevice );
				return;
			}
		}

		// found an entry in the hash map for this device.  Go ahead and insert 
		// all of the urls associated with the device.
		synchronized ( urlsForDevice )
		{
			// The repository calls run while holding the per-device lock. The first failure throws
			// and leaves the rows for the remaining urls uninserted.
			Iterator iter = urlsForDevice.keySet().iterator();
  
			while ( iter.hasNext())
			{	
				// process the url
				Object urlType = iter.next();
				DeviceUrl curUrl = (DeviceUrl) urlsForDevice.get( urlType );

				try
				{
					myRepositoryManager.insertNodeUrl( curUrl );
						myDebugLevel.log( 15, "inserting url information in " + 
								"repository " +	curUrl );
				}
				catch ( MxDBOperationFailedException e )
				{
					myDebugLevel.log( 5, "Error inserting url information in " + 
							"repository " +	e );
				
					// send a more specific error message now. Error inserting 
					// nodeURL info into repository.
					NodeUrlPersistenceException npe = new NodeUrlPersistenceException( e,
							3 );				 		
					throw npe;					
				}
			}
		}
	}
	
	
	/**
	 * An interface method to remove from the hash map and the repository all of the urls 
	 * associated with a device
	 * @param deviceKey int The database key of the device to remove all of the urls for
	 * @throws NodeUrlPersistenceException if the urls can't be removed from the
	 *                                     persistence store.
	 */		
	public void removeAllUrls( int deviceKey ) throws NodeUrlPersistenceException
	{
		HashMap  urlsForDevice = null;
		
		// Remove the hashmap of urls for this device from the hashmap.  
		synchronized ( ourHashOfAllNodeUrls )
		{
			// The device is removed from the cache before any repository delete. If a delete
			// fails, the cache no longer holds the urls, but the remaining rows stay in the
			// repository.
			urlsForDevice = (HashMap) ourHashOfAllNodeUrls.remove( 
									new Integer( deviceKey ));
		
			// no information in the hash map for this device
			// That is ok.  There aren't any to remove.
			if ( urlsForDevice == null )
			{
				return;
			}
		}

		// synchronize on the hashmap of urls since we going to remove them
		synchronized ( urlsForDevice )
		{
			Iterator iter = urlsForDevice.keySet().iterator();
  
			// remove all of the device urls from the repository
			while ( iter.hasNext())
			{	
				// process the url
				Object urlType = iter.next();
				DeviceUrl curUrl = (DeviceUrl) urlsForDevice.get( urlType );

				try
				{
					myRepositoryManager.removeNodeUrl( curUrl );		
				}
				catch ( MxDBOperationFailedException e )
				{
					myDebugLevel.log( 5, "Error removing url information in " + 
							"repository " +	e );
				
					// send a more specific error message now.
					NodeUrlPersistenceException npe = new NodeUrlPersistenceException( e,
							5 );				 		
					throw npe;					
				}
			}
		}
	}
	
	
	/**
	 * An interface method to get the deviceUrl based on the device and the urlType
	 * @param deviceKey int THe database key of the device to get the url for.
	 * @param urlType  DeviceUrlType The particular type of information that we want
	 * @returns DeviceUrl - the DeviceUrl object.  If no information for that device key
	 *                      and urltype exists, return null.
	 *                      
	 */
	public DeviceUrl getDeviceUrl( int deviceKey, DeviceUrlType urlType )
	{
		HashMap  urlsForDevice = null;
		DeviceUrl returnUrl = null;
		synchronized ( ourHashOfAllNodeUrls )
		{
			urlsForDevice = (HashMap) ourHashOfAllNodeUrls.get( 
									new Integer( deviceKey ));

			// no information in the hash map for this device
			if ( urlsForDevice == null )
			{
				// That is ok.  There aren't any to get.
				return null;			
			}
		}

		// synchronize on the hashmap of urls since we going to retrieve the url
		synchronized ( urlsForDevice )
		{
			// The map is keyed by DeviceUrlType, so a match depends on that type's equals and
			// hashCode.
			returnUrl = (DeviceUrl) urlsForDevice.get( urlType );			
		}
		
		return returnUrl;		
	}

	
	/**
	 * An interface method to get the deviceUrl based on the device and the urlType
	 * If a url with the exact type is not found, then do a search for one 
	 * whose name begins with the name of the type that is specified. 
	 * @param deviceKey int THe database key of the device to get the url for.
	 * @param urlType  DeviceUrlType The particular type of information that we want
	 * @returns DeviceUrl - the DeviceUrl object.  If no information for that device key
	 *                      and urltype exists, return null.
	 *                      
	 */
	public DeviceUrl getDeviceUrlByBase( int deviceKey, DeviceUrlType urlType )
	{
		HashMap  urlsForDevice = null;
		DeviceUrl returnUrl = null;
		synchronized ( ourHashOfAllNodeUrls )
		{
			urlsForDevice = (HashMap) ourHashOfAllNodeUrls.get( 
									new Integer( deviceKey ));

			// no information in the hash map for this device
			if ( urlsForDevice == null )
			{
				// That is ok.  There aren't any to get.
				return null;			
			}
		}

		// synchronize on the hashmap of urls since we going to retrieve the url
		synchronized ( urlsForDevice )
		{
			returnUrl = (DeviceUrl) urlsForDevice.get( urlType );
			
			// if the returnUrl is null, then do an inexact search.
			if ( returnUrl == null )
			{
				Iterator iter = urlsForDevice.keySet().iterator();
				// append the "." here to make sure that we only get things with the
				// substring  "urlbase.something"
				String searchUrlName = urlType.getUrlName() + ".";
				
				// search through the urls for the device and look for 
				// one that starts with the "urlbase" 
				// put a "." on the end of the url so that we get *.default and 
				// not fakenode.default for a base url of *
				while ( ( returnUrl == null ) && ( iter.hasNext()))
				{		
					DeviceUrlType curType = (DeviceUrlType) iter.next();
					DeviceUrl curUrl = (DeviceUrl) urlsForDevice.get( curType );
					if (curUrl.getUrlName().startsWith( searchUrlName ) )
					{
						returnUrl = curUrl;
						break;
					}
				}
			}
			return returnUrl;			
		}
	}
	
	
	/**
	 * An interface method to remove the DeviceUrl from the persistence store based
	 * on the deviceKey and the urlType.  If no matching url exists, then this method 
	 * will do nothing.
	 * @param deviceKey int THe database key of the device to remove the url for
	 * @param urlType DeviceUrlType The type of url that we want to remove.
	 * @throws NodeUrlPersistenceException if the url can't be removed from the
	 *                                     persistence layer.
	 */	
	public void removeDeviceUrl( int deviceKey, DeviceUrlType urlType )
		throws NodeUrlPersistenceException
	{
		HashMap  urlsForDevice = null;
		
		// Get the hashmap of urls for this device.  
		synchronized ( ourHashOfAllNodeUrls )
		{
			urlsForDevice = (HashMap) ourHashOfAllNodeUrls.get( 
									new Integer( deviceKey ));
			// no information in the hash map for this device
			// That is ok.  There aren't any to remove.
			if ( urlsForDevice == null )
			{
				return;
			}
		}

		// synchronize on the hashmap of urls since we going to remove from it
		synchronized ( urlsForDevice )
		{
			// The url leaves the cache before the repository delete. A failed delete leaves the
			// row in the repository while it is already gone from the cache.
			DeviceUrl curUrl = (DeviceUrl) urlsForDevice.remove( urlType );
			
			// remove the device url from the repository
			// need to check this because the passed in type may not be in the hashmap.
			if ( curUrl != null )
			{
				try
				{
					myRepositoryManager.removeNodeUrl( curUrl );		
				}
				catch ( MxDBOperationFailedException e )
				{
					myDebugLevel.log( 5, "Error removing url information in " + 
							"repository " +	e );
				
					// send a more specific error message now.
					NodeUrlPersistenceException npe = new NodeUrlPersistenceException( e,
							5 );				 		
					throw npe;					
				}
			}
		}
	}
	
	
	/**
	 * An interface method to remove the DeviceUrl from the persistence store.  
	 * If the deviceKey and type of the input parameter isn't in the cache,
	 * nothing will be done.
	 * @param urlToRemove DeviceUrl The url that we want to remove
	 * @throws NodeUrlPersistenceException if the url can't be removed from the
	 *                                     persistence layer.
	 */	
	public void removeDeviceUrl( DeviceUrl urlToRemove )
		throws NodeUrlPersistenceException
	{
		HashMap  urlsForDevice = null;

		// The same null guard as addDeviceUrl applies; only the device key and type of the
		// argument are used to find the cached entry.
		if (( urlToRemove == null ) ||
			( urlToRemove.getUrlType() == null ))
		{	
			return;
		}
			
		
		// Get the hashmap of urls for this device.  
		synchronized ( ourHashOfAllNodeUrls )
		{
			urlsForDevice = (HashMap) ourHashOfAllNodeUrls.get( 
									new Integer(urlToRemove.getDeviceKey() ));
			// no information in the hash map for this device
			// That is ok.  There aren't any to remove.
			if ( urlsForDevice == null )
			{
				return;
			}
		}

		// synchronize on the hashmap of urls since we going to remove from it
		synchronized ( urlsForDevice )
		{
			DeviceUrl curUrl = (DeviceUrl) urlsForDevice.remove( urlToRemove.getUrlType() );
			
			// remove the device url from the repository
			// need to check this because the passed in type may not be in the hashmap.
			if ( curUrl != null )
			{
				try
				{
					myRepositoryManager.removeNodeUrl( curUrl );		
				}
				catch ( MxDBOperationFailedException e )
				{
					myDebugLevel.log( 5, "Error removing url information in " + 
							"repository " +	e );
				
					// send a more specific error message now.
					NodeUrlPersistenceException npe = new NodeUrlPersistenceException( e,
							5 );				 		
					throw npe;					
				}
			}
		}
	}
	


    /**
    * Gets a list of all nodes that have a specific node URL of a certain urlType.
    * Returns a list of MxNode Objects.
    */
    public List getNodesWithUrl(DeviceUrlType urlType)
    {
      List allDevices = null;
      try
      {
			// A swallowed transaction error leaves allDevices null, and the iterator call below
			// then throws NullPointerException.
			allDevices = MxNodeController.getDefaultControllerNoEx().getNodeIDs(new MxCoreTransaction());
      }
	    catch(MxInvalidTransactionException ex)
	    {
		   myDebugLevel.exception(ex);
	    }
	     
      // Only nodes whose cached urls contain the exact type are included. A node that fails to
      // load is logged and skipped.
      List devsWithUrl = new ArrayList(1);
			Iterator iter = allDevices.iterator();
      while ( iter.hasNext())
      {
			  MxObjectID objId = (MxObjectID)iter.next();
			  if( getDeviceUrl(objId.getKey(), urlType) != null ) 
			  {
				 MxNode node = null;
				 try
				 {
				    node = MxNodeController.getDefaultController().getNode(objId);
				    devsWithUrl.add(node);
				 }
				 catch(MxException e)
				 {
					node = null;
					myDebugLevel.log(1, "in NodeUrlManager.getNodesWithUrl - error retrieving session user nodes: "+e);
					myDebugLevel.exception(e);
				 }
				}

		}

		return(devsWithUrl);
	}




   /**
    * Gets a list of all nodes that have a specific node URL of a certain urlType.
    * Returns a list of MxNode Objects.
    */
    public List getNodesWithUrl(MxTransaction transaction, DeviceUrlType urlType)
    {
      List allDevicesIds = null;
      try
      {
        // Throwable is caught and only logged. On failure allDevicesIds stays null and the loop
        // below throws NullPointerException.
        allDevicesIds = MxNodeController.getDefaultController().getNodeIDsForSessionUser(transaction);
      }
      catch(Throwable e)
      {
        myDebugLevel.log(1, "in NodeUrlManager.getNodesWithUrl - error retrieving session user nodes: "+e);
        myDebugLevel.exception(e);
      }
	     
      List devsWithUrl = new ArrayList(1);
	  Iterator iter = allDevicesIds.iterator();
      while ( iter.hasNext())
      {
	      MxObjectID tmpNodeID = (MxObjectID) iter.next();
		  int devKey = tmpNodeID.getKey();
		  if(getDeviceUrl(devKey, urlType) != null)
		  {
		      MxNode tmpNode = null;
		      try
		      {
		    	  // Lookup failures for a single node are dropped without logging, so such nodes
		    	  // simply do not appear in the result.
		    	  tmpNode = MxNodeController.getDefaultController().getNode(transaction, tmpNodeID, false);
		    	  devsWithUrl.add(tmpNode);
		      }
		      catch(MxObjectPersistenceException e){}
		      catch(MxNodeIsLockedException e){}
		      catch(MxUndefinedNodeException e) {}
		      catch(MxInvalidTransactionException e) {}
		    }
	  }
	  return(devsWithUrl);
    }

}
