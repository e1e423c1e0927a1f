/*
 * Stores a set of nodes as a named device query for a logged-in user and returns the new query's
 * ID, or 0 when any step fails. Each public save first runs `initializeQueryObjects`, which pulls
 * the query client, the public and personal category maps, the criteria factory and a by-name
 * criteria object into fields. It then turns the nodes into names for that criteria object and
 * builds a `Query`. For the named form it sets visibility, owner, access and category, then stores
 * the query with `addQuery`. The fields carry state between these steps and are overwritten by
 * every save call on the instance.
 */
package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.QueryAccess;
import com.hp.mx.core.querymanager.QueryType;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectFactory;
import com.hp.mx.core.querymanager.criteria.DeviceNameDataObject;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class MxSystemListCreator
{

   /**
    * Static, so all instances log through the same debug subsystem.
    */
   private static final DebugSubsystem myDebug = DebugOutput.getDebugSubsystem( "MxSystemListCreator", "creating a List of Systems" );  

   private MxLoginBean myUser = null;

   private DeviceNameDataObject myDeviceNameDataObject = null;
   private MxQueryClient myQueryClient = null;
   private CriteriaDataObjectFactory myFactory = null;
   private Query myQuery = null;
   /**
    * The device query type as a string. It is used both to fetch the category maps and as the type
    * of every `Query` built here.
    */
   private String myListType = QueryType.DEVICE.toString();

   /**
    * Only the values of these maps are read, in `getCategoryTemplate`, as category template
    * strings.
    */
   private Map myPublicCategoryNamesForUser = null;
   private Map myPersonalCategoryNamesForUser = null;

   /**
    * Returns false at the first piece that cannot be obtained: no user, no query client, no
    * factory or no criteria object. True means every field the save methods use has been set.
    */
   private boolean initializeQueryObjects( MxLoginBean user )
   {
      if( user == null )
      {
         return false;
      }

      myUser = user;

      try
      {
         // get info from mxLoginBean
         myQueryClient = myUser.getQueryClient();
         // The third argument is true for the map stored as public and false for the one stored as
         // personal.
         myPublicCategoryNamesForUser = myQueryClient.getQueryCategoryMapByType(myListType, myUser.getLocale(), true);
         myPersonalCategoryNamesForUser = myQueryClient.getQueryCategoryMapByType(myListType, myUser.getLocale(), false);
      }
      catch( Throwable e )
      {
System.out.println( new StringBuffer().append( "MxLoginBean.getQueryClient() failed: " ).append( e ).toString() );
e.printStackTrace();
      }
      
      // Checked after the try so that a thrown error and a null result both end in false.
      if( myQueryClient == null )
      {
         return false;
      }

      try
      {
         myFactory = myQueryClient.getCriteriaFactory();
      }
      catch( Throwable e )
      {
System.out.println( new StringBuffer().append( "myQueryClient.getCriteriaFactory() failed: " ).append( e ).toString() );
e.printStackTrace();
      }

      if( myFactory == null )
      {
         return false;
      }

      try
      {
         // The object is fetched by the `CriteriaByName` key and cast. A mismatched type throws
         // `ClassCastException`, which the catch below prints.
         myDeviceNameDataObject = (DeviceNameDataObject)myFactory.getObject( "CriteriaByName" );
      }
      catch( Throwable e )
      {
System.out.println( new StringBuffer().append( "myFactory.getObject() failed: " ).append( e ).toString() );
e.printStackTrace();
      }

      if( myDeviceNameDataObject == null )
      {
         return false;
      }

      return true;
   }

   /**
    * Gives the object name for an `MxNode` (through its ID) or an `MxObjectID`. Any other type
    * yields a fixed placeholder text rather than an error.
    */
   private String getNodeName( Object node )
   {
      if( node instanceof MxNode )
      {
         return ((MxNode)node).getObjectID().getObjectName().toString();
      }
      else
      {
         if( node instanceof MxObjectID )
         {
            return ((MxObjectID)node).getObjectName().toString();
         }
      }

      return "unsupported Object type";
   }

   /**
    * Keeps input order and duplicates. An element whose lookup throws is printed and skipped, so
    * the result can be shorter than `nodes`. Placeholder names for unsupported types are still
    * added.
    */
   private List createNodeNameList( List nodes )
   {
      List nodeNameList = new Vector();

      for( int i = 0; i < nodes.size(); ++i )
      {
         try
         {
            String nodeName = getNodeName( nodes.get( i ) );
            myDebug.log( 10, new StringBuffer().append( "adding node = " )
               .append( nodeName ).toString() );
            nodeNameList.add( nodeName );
         }
         catch( Throwable e )
         {
System.out.println( new StringBuffer().append( "nodes.get() failed: " ).append( e ).toString() );
e.printStackTrace();
         }
      }
      
      return nodeNameList;
   }



   // helper method to get the templates
   
   private String getCategoryTemplate( String category, boolean personal )
   {
      // select the correct outerMap to search for the category (public or personal)
      Collection categoryNames = null;
      if (personal) 
         categoryNames = myPersonalCategoryNamesForUser.values();
      else 
         categoryNames = myPublicCategoryNamesForUser.values();

      Iterator categoryIterator = categoryNames.iterator();
      String categoryTemplate = null;
      
      while(categoryIterator.hasNext()) 
      {
         //get the next category name from the iterator
         categoryTemplate = categoryIterator.next().toString();
         myDebug.log( 10, new StringBuffer().append( "template == " )
               .append( categoryTemplate ).toString() );
         if (category == null) 
         {
            if (categoryTemplate.indexOf("DevicesByType") != -1)
               break;
         }
         else 
         {
            if (categoryTemplate.indexOf(category) != -1)
               break;
         }
      }

      // The template is still null only when the selected map had no values; the code then
      // searches the public map for `DevicesByType`.
      if (categoryTemplate == null)
      {  
         myDebug.log( 10, "calling recursive" );
         categoryTemplate = getCategoryTemplate(null,false);
      } 
      return categoryTemplate;
   }
   
   /**
    * Returns 0 in four cases: initialization fails, adding a category fails, a query with this
    * name already exists, or `addQuery` throws. `user` and `nodes` must be non-null, because both
    * are dereferenced for logging before any check.
    */
   public int saveSystemsToList( MxLoginBean user,
                             String listName,
                             List nodes,
                             boolean hidden,
                             boolean personal, 
                             String categoryName )
   {
      final String METHOD_NAME = "saveSystemsToList()";

      myDebug.enter( METHOD_NAME );
      myDebug.log( 10, new StringBuffer().append( "user = " )
         .append( user.getUser() ).toString() );
      myDebug.log( 10, new StringBuffer().append( "listName = " )
         .append( listName ).toString() );
      myDebug.log( 10, new StringBuffer().append( "# nodes = " )
         .append( nodes.size() ).toString() );
      myDebug.log( 10, new StringBuffer().append( "hidden = " )
         .append( hidden ).toString() );
      myDebug.log( 10, new StringBuffer().append( "personal = " )
         .append( personal ).toString() );
      myDebug.log( 10, new StringBuffer().append( "categoryName = " )
         .append( categoryName ).toString() );
         
      if( !initializeQueryObjects( user ) )
      {
         myDebug.log( 10, "failed to initialize Object" );
         myDebug.exit( METHOD_NAME );
         return 0;
      }

      List nodeNameList = createNodeNameList( nodes );
      myDebug.log( 10, "created nodeNameList" );

      // The criteria values are the plain node names, set as unresolved values.
      myDeviceNameDataObject.setUnresolvedCriteriaValueList( nodeNameList );
      myDebug.log( 10, "setUnresolvedCriteriaValueList()" );

      
      // create a new Query object
      try
      {
         myQuery = new Query( listName , myListType );
      }
      catch( Throwable e )
      {
System.out.println( new StringBuffer().append( "new Query() failed: " ).append( e ).toString() );
e.printStackTrace();
      }
      myDebug.log( 10, "created new Query" );

      // set new query with CriteriaDataObject
      myQuery.addCriteriaObject( myDeviceNameDataObject );
      myDebug.log( 10, "added criteria pbject" );

      // initialize and test for errors
      myQuery.setHidden(hidden);
      myDebug.log( 10, "set hidden bit" );
      String fullCategory = null;
      String tempCategory = null;
      
      // A hidden query skips the template lookup, the owner, the access level and the category;
      // only the hidden bit is set.
      if (!hidden)
      {  
         myDebug.log( 10, "hidden == false" );
         tempCategory = getCategoryTemplate( categoryName, personal );
         myDebug.log( 10, new StringBuffer().append( "tempCategoty == " )
            .append( tempCategory ).toString() );
         
         // The owner is always the login user's object ID, for both public and personal lists.
         myQuery.setOwner(myUser.getMxUser().getObjectID());

         // A public list gets `PUBLIC` access; a personal one gets `PUBLIC_PRIVATE`.
         if (!personal)
         {
            myQuery.setQueryAccess(QueryAccess.PUBLIC); 
            myDebug.log( 10, "set Access PUBLIC" );
         }
         else
         {
            myQuery.setQueryAccess(QueryAccess.PUBLIC_PRIVATE);
            myDebug.log( 10, "set Access PUBLIC_PRIVATE" );
         }
      }
      
      // first check if the Query exists
      Query q = null;
      myDebug.log( 10, new StringBuffer().append( "attempt to look for query ==> " )
         .append( listName ).toString() );
      
      try
      {
         // Any error during the lookup is swallowed and treated the same as "not found".
         q=myQueryClient.getQuery(listName);
      }
      catch (Throwable e)
      {
      }
      
      int queryID = 0;
      
      // A new query is saved only when no query of this name exists; otherwise `queryID` stays 0
      // and is returned.
      if (q == null)
      {
         myDebug.log( 10, new StringBuffer().append( "didn't find query ==> " )
            .append( listName ).toString() );

         if (!hidden)
         {
            //add category names if necessary with new names
            if (!personal && categoryName == null)
            {
               fullCategory = tempCategory;
            }
            else
            {
               if (categoryName == null)
                  categoryName = "DevicesByType"; 
               
               try
               {
                  myDebug.log( 10, new StringBuffer().append( "adding categoryName == " )
                     .append( categoryName ).toString() );

                  // The last argument is `!personal`, the same public/personal choice used for
                  // access. The returned name becomes the query's category, and a failure here
                  // aborts with 0 before anything is saved.
                  fullCategory = myQueryClient.addCategory(tempCategory, categoryName, myUser.getLocale(), !personal);  
               }
               catch (Throwable e)
               {
System.out.println( new StringBuffer().append( "myQueryClient.addCategory() failed: " ).append( e ).toString() );
e.printStackTrace();      
                  myDebug.exit( METHOD_NAME );
                  return 0;
               }
            }
            
            myDebug.log( 10, new StringBuffer().append( "fullCategory = " )
               .append( fullCategory ).toString() );
            myQuery.setCategory(fullCategory);
         }
      
         // save the new Query
         try
         {
            // If this throws, the query is not reported as saved and the method returns 0.
            queryID = myQueryClient.addQuery( myQuery, myUser.getLocale() );
            myDebug.log( 10, new StringBuffer().append( "new QueryID = " )
               .append( queryID ).toString() );
         }
         catch( Throwable e )
         {
System.out.println( new StringBuffer().append( "myQueryClient.addQuery() failed: " ).append( e ).toString() );
e.printStackTrace();
         }
      }
      else
      {
         myDebug.log( 10, new StringBuffer().append( "query exists (error) ==> new QueryID = " )
            .append( queryID ).toString() );
      }
      
      myDebug.exit( METHOD_NAME );

      //return the query ID to the user
      return queryID;
   }

   
   /**
    * Passes a null category. Public lists therefore use the `DevicesByType` template as is, and
    * personal lists get a `DevicesByType` category created.
    */
   public int saveSystemsToList( MxLoginBean user,
                             String listName,
                             List nodes,
                             boolean hidden,
                             boolean personal )
   {
      return saveSystemsToList(user, listName, nodes, hidden, personal, (String)null);
   }

   
   /**
    * Saves the nodes as a dynamic query and returns its ID, or 0 if initialization or `addQuery`
    * fails. It sets no hidden bit, owner, access or category.
    */
   public int saveSystemsToDynamicList( MxLoginBean user,
                             List nodes )
   {
      final String METHOD_NAME = "saveSystemsToList()";

      myDebug.enter( METHOD_NAME );
      myDebug.log( 10, new StringBuffer().append( "user = " )
         .append( user.getUser() ).toString() );
         myDebug.log( 10, new StringBuffer().append( "# nodes = " )
         .append( nodes.size() ).toString() );

      if( !initializeQueryObjects( user ) )
      {
         myDebug.log( 10, "failed to initialize Object" );
         myDebug.exit( METHOD_NAME );
         return 0;
      }

      List nodeNameList = createNodeNameList( nodes );
      myDebug.log( 10, "created nodeNameList" );

      myDeviceNameDataObject.setUnresolvedCriteriaValueList( nodeNameList );
      myDebug.log( 10, "setUnresolvedCriteriaValueList()" );

      
      // create a new Query object
      try
      {
         // Every call uses the same name, and there is no `getQuery` existence check before
         // `addQuery`, unlike `saveSystemsToList`.
         myQuery = new Query( "Dynamic" , myListType );
      }
      catch( Throwable e )
      {
System.out.println( new StringBuffer().append( "new Query() failed: " ).append( e ).toString() );
e.printStackTrace();
      }
      myDebug.log( 10, "created new Query" );

      // set the dynamic bit
      myQuery.setDynamic(true);
      
      // set new query with CriteriaDataObject
      myQuery.addCriteriaObject( myDeviceNameDataObject );
      myDebug.log( 10, "added criteria pbject" );


      int queryID = 0;
      // save the new Query
      try
      {
         queryID = myQueryClient.addQuery( myQuery, myUser.getLocale() );
         myDebug.log( 10, new StringBuffer().append( "new QueryID = " )
            .append( queryID ).toString() );
      }
      catch( Throwable e )
      {
System.out.println( new StringBuffer().append( "myQueryClient.addQuery() failed: " ).append( e ).toString() );
e.printStackTrace();
      }

      return queryID;
   }
}
