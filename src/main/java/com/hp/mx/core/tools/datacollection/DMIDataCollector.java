package com.hp.mx.core.tools.datacollection;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.protocol.dmi.DmiRequest;
import com.hp.mx.core.protocol.dmi.DmiResponse;
import com.hp.mx.core.protocol.dmi.DmiResponseAttr;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.handlers.HandlerFactory;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

// ------------------------------------------------------------------------------------------
/**
 * This class does all the work for polling the DMI items of a device.
 *
 */
public class DMIDataCollector
{
   private MxNode device;
   private java.util.Vector dcDmiList = null;
   private java.util.Vector userSuppliedStorage;
   private java.util.Vector myKeys = null;
   private java.util.Vector myKeysSI = null;
   private boolean histState = false;
   private MxRunnableTask myTask = null;

   private java.util.Vector dmiNoSuchList = null;

   private long mySnapShotId = -1;
   private boolean myUpdateCimTables = false;

// ------------------------------------------------------------------------------------------
/**
 * DMIDataCollector constructor
 *
 * There should be one of these objects for each device with DMI info to poll
 *
 * @param theDevice The MxNode being polled
 * @param itemsToGet The list of things to get
 * @param storage Storage passed on to the handlers when writing data
 */
   public DMIDataCollector(MxNode theDevice, Vector itemsToGet, Vector storage)
   {
      device = theDevice;
      dcDmiList = itemsToGet;
      userSuppliedStorage = storage;
   }

// ------------------------------------------------------------------------------------------
/**
 * setDevice - set the MxNode device
 *
 * @param d The MxNode value
 */
   public void setDevice(MxNode d)
   {
      device = d;
   }

// ------------------------------------------------------------------------------------------
/**
 * setItemsToGet - set the list of things to get
 *
 * @param itemsToGet The list of things to get
 */
   public void setItemsToGet(java.util.Vector itemsToGet)
   {
      dcDmiList = itemsToGet;
   }

// ------------------------------------------------------------------------------------------
/**
 * setIsHistoricalCollection - set the flag indicating historical vs real time polling
 *
 * @param histState The flag value
 */
   public void setIsHistoricalCollection(boolean histState)
   {
      this.histState = histState;
   }

// ------------------------------------------------------------------------------------------
/**
 * setTheTask - set the MxRunnableTask (this may be null)
 *
 * @param aTask The Task Object value
 */
   public void setTheTask(com.hp.mx.core.taskmanager.MxRunnableTask aTask )
   {
      myTask = aTask;
   }

// ------------------------------------------------------------------------------------------
/**
 * setSnapShotId - set the Id of the snapshot
 *
 * @param ssId The snap shot value
 */
   public void setSnapShotId(long ssId)
   {
      mySnapShotId = ssId;
   }

// ------------------------------------------------------------------------------------------
/**
 * setUpdateCimTables - set the flag indicating CIM tables should be updated
 *
 * @param update The flag state
 */
   public void setUpdateCimTables(boolean update)
   {
      myUpdateCimTables = update;
   }

// ------------------------------------------------------------------------------------------
/**
 * getListOfNoSuchItems
 *
 * @return A java.util.Vector of DCPolledEntryInfo objects of the items which have no such responses
 */
   public java.util.Vector getListOfNoSuchItems()
   {
      return dmiNoSuchList;
   }

// ------------------------------------------------------------------------------------------
/* -- variable for DMI table access 
*/
   java.util.Vector mifNodeList;

// ------------------------------------------------------------------------------------------
/* -- inner class used to track how to issue a MIF request 
*/
   class mifSeqHolder
   {
      public int mode;
      public String mifId1;
      public DCPolledDMIItem dmiItem1A;
      public DCPolledDMIItem dmiItem1B;

      public String mifId2;
      public DCPolledDMIItem dmiItem2A;
      public DCPolledDMIItem dmiItem2B;

      public DCPolledEntryInfo pollInfo;
      public DmiResponseAttr savedTableStartAttrA = null;
      public DmiResponseAttr savedTableStartAttrB = null;

      public mifSeqHolder( DCPolledEntryInfo pollInfo, String mifId1, String mifId2, int mode )
      {
         this.pollInfo = pollInfo;
         this.mifId1 = mifId1;
         this.mifId2 = mifId2;
         this.mode = mode;
      }
   }



   public static int DMI_MIF_BASIC = 0;
   public static int DMI_MIF_JOIN = 1;
   public static int DMI_MIF_RETRY = 2;

   public static int DMI_INDEX_LEAFNODE = 1;
   public static int DMI_INDEX_INT1 = 2;


// ------------------------------------------------------------------------------------------
/**
 * run
 */
   public void run()
   {
      DCPolledEntryInfo holdEntryInfo = null;
      int searchIndexId = 0;

      HandlerFactory factory = new HandlerFactory();
      String address = device.getIPAddress( 0 );
      try
      {
         if( address == null )
         {
            DebugOutput.log( TopLevelDataCollector.dataCollectionDebug, 5, "DMI Data Collection: NO IP Working address for " + device.getDeviceName() + " Will not do DMI DC" );
            return;
         }

         // These lists are rebuilt on every run, so results from an earlier run never carry over;
         // getListOfNoSuchItems returns null until run has reached this point.
         mifNodeList = new java.util.Vector(dcDmiList.size());
         dmiNoSuchList = new java.util.Vector(10);
         myKeys = new java.util.Vector();
         myKeysSI = new java.util.Vector();

         DebugOutput.log( TopLevelDataCollector.dataCollectionDebug, 12, "DMI Data Collection: Working address for "
                 + device.getDeviceName() + " ip " + address + " item cnt " + dcDmiList.size() );


// build a list of nodes to get from the MIF id strings; J (join) and R (retry) entries hold two ids separated by a comma.
         String id1 = "";
         String id2 = "";
         DCPolledItems curItem;
         int mode = DMI_MIF_BASIC;

         DCPolledEntryInfo curEntryInfo;
         java.util.Enumeration pList = dcDmiList.elements();
         holdEntryInfo = null;
         while( pList.hasMoreElements() )
         {
            // An entry is only reported as no-such when the next entry is reached and it was never
            // cleared; since the write loop runs after this list is built, every entry except the
            // last lands in dmiNoSuchList regardless of what is later collected.
            if( holdEntryInfo != null )
               dmiNoSuchList.addElement( holdEntryInfo );

            curEntryInfo = (DCPolledEntryInfo)pList.nextElement();
            // holdEntryInfo keeps the last entry seen; the write loop sets it to null after a
            // successful write, but entries already added to dmiNoSuchList stay there.
            holdEntryInfo = curEntryInfo;
            curItem = curEntryInfo.getThePolledItem();
            // During historical collection only items whose own historical flag is also set are
            // polled; in real time collection every item is polled.
            if( histState && histState != curItem.getHistState() )
               continue;

            if( curItem.getMIFFids().indexOf( 'J' )==-1 && curItem.getMIFFids().indexOf( 'R' )==-1 )
            {
               id1 = curItem.getMIFFids();
               id2 = "";
               mode = DMI_MIF_BASIC;
            }
            else                              // this item has J or R in it
            {
               int commaPos = curItem.getMIFFids().indexOf( ',' );
   
               id1 = curItem.getMIFFids().substring( 0, commaPos );
               // The id format is "first, second" with one separator char after the comma, so the
               // second id starts two past it; a J or R entry without a comma makes commaPos -1
               // and substring throws, which aborts building the whole list through the outer
               // catch.
               id2 = curItem.getMIFFids().substring( commaPos+2 );

               if( curItem.getMIFFids().indexOf( 'J' )!=-1 )
                  mode = DMI_MIF_JOIN;
               else
                  mode = DMI_MIF_RETRY;
            }
            DebugOutput.log( TopLevelDataCollector.dataCollectionDebug, 20, 
               "Collection Mode is   " + mode + " MIF STR is " + curItem.getMIFFids() );

            mifSeqHolder seqItem = new mifSeqHolder( curEntryInfo, id1, id2, mode);
            mifNodeList.addElement( seqItem );
         }
      }
      catch( Exception e )
      {
         DebugOutput.log( TopLevelDataCollector.dataCollectionDebug, 2, "EXCEPTION in DMI Data Collection  " + e + " device " + device.getDeviceName() );
         if( TopLevelDataCollector.dataCollectionDebug.check(5) )
            e.printStackTrace();
         return;
      }



      DmiRequest reqObj = new DmiRequest();
      reqObj.setNetAddress( address );      // the destination
      reqObj.setRpcType( "dce" );
      reqObj.setTransportType( "ncacn_ip_tcp" );
      reqObj.setUseEnumStrings( true );

      boolean firstTime = false;

      java.util.Enumeration nodes = mifNodeList.elements();
      try
      {
         reqObj.connect();

         while( nodes.hasMoreElements() )
         {
            if( device.isDeviceDeleted() )       // the device was deleted
               return;
            firstTime = true;

            mifSeqHolder curMifData = (mifSeqHolder)nodes.nextElement();
            DCPolledEntryInfo curEntryInfo = curMifData.pollInfo;

            // get this requests information given the object we are keying off of
            DCPolledItems pi = curEntryInfo.getThePolledItem();

            // take this polled item and locate its handler from the factory
            DataCollectorHandlerInterface curHandler = factory.getHandler( pi.getHandlerClass() );
            if( curHandler == null )
            {
               continue;
            }

            // mark the existing device data so entries not found again can be cleaned afterwards
            if( !histState )
               curHandler.markDeviceDataForClean( device.getDeviceKey(), pi, null, null );

            try
            {
               reqObj.clearRequest();
               DmiResponseAttr curAttr = null;

               searchIndexId = 0;

               DebugOutput.log( TopLevelDataCollector.dataCollectionDebug, 20, "Working on DMI string " + pi.getMIFFids() + " ID " + pi.getPollId() );

               if( ! fillInDmiAttribute( curMifData, reqObj, false )  )  // update curMifData with the data from what was put into the request
                  continue;

               DebugOutput.log( TopLevelDataCollector.dataCollectionDebug, 12, "Sending DMI request " + reqObj );

               reqObj.Send();

               DebugOutput.log( TopLevelDataCollector.dataCollectionDebug, 15, "Got DMI response " + device.getIPAddress( 0 ) + " Mode " + curMifData.mode + " >" + reqObj.getResponse() + "<" );

               DmiResponse DmiResp = reqObj.parseResponseData();

               // Retry mode sends the second MIF id only when the first answer is an error or has
               // no first attribute; a good first answer is used as is and the second id is never
               // parsed.
               if( curMifData.mode == DMI_MIF_RETRY &&                 // do this only if the mode-retry
                   ( DmiResp.getIsError() ||                           // AND error in response of actual data
                   DmiResp.getFirst()==null || 
                   DmiResp.getFirst().isEmpty()) )
               {                       // then get response of second
                  reqObj.clearRequest();
                  if( ! fillInDmiAttribute( curMifData, reqObj, true )  )  // update curMifData with the data from what was put into the request
                     continue;

                  DebugOutput.log( TopLevelDataCollector.dataCollectionDebug, 20, "Sending 2nd DMI request " + reqObj );
                  reqObj.Send();

                  DebugOutput.log( TopLevelDataCollector.dataCollectionDebug, 20, 
                              "Got 2nd DMI response " + device.getIPAddress( 0 ) + " >" + reqObj.getResponse() + "<" );
                  DmiResp = reqObj.parseResponseData();
               }


               // Only a non-error response with a non-empty first attribute is walked; otherwise
               // nothing is written, but the finally block still cleans marked data for this item.
               if( ! DmiResp.getIsError() && DmiResp.getFirst()!=null && !DmiResp.getFirst().isEmpty() )
               {
                  DmiResp.setCurPos( 0 );

                  DmiResponse savedJoinDmiResp = null;    // when processing JOIN's, this returns a response from the JOIN request

// ------------------------------------------------------------
                  while( ( curAttr = getTheNextAttribute( DmiResp, curMifData, 0, 0, false ) ) != null )
                  {
                     if( device.isDeviceDeleted() )
                        return;            // if deleted, we're done

                     // A join reads an index value from the first response and then looks that
                     // index up in the second response; non-numeric index values are skipped.
                     if( curMifData.mode == DMI_MIF_JOIN )
                     {
                        String indexValue = curAttr.getValue();   // this has the index value looked up in the real data
      
                        try
                        {
                           searchIndexId = Integer.parseInt( indexValue );  // this is what we'll use...
                        }
                        catch( Exception ex)
                        { 
                           continue;   // this will cause it to go back to look for another thing
                        }

                        DmiResponse DmiRespJoin;
                        // The join response is requested once per item and reused for every index,
                        // rewinding it with setCurPos(0) so each search starts from the first
                        // attribute.
                        if( savedJoinDmiResp == null )        // if we haven't gotten the join request yet  
                        {
                           reqObj.clearRequest();

                           if( ! fillInDmiAttribute( curMifData, reqObj, true )  )  // update curMifData with the data from what was put into the request
                              continue;

                           DebugOutput.log( TopLevelDataCollector.dataCollectionDebug, 20, 
                                 "Sending 2nd DMI Join request for Index " + searchIndexId + " "  + reqObj );
                           reqObj.Send();
                           DebugOutput.log( TopLevelDataCollector.dataCollectionDebug, 20, 
                                       "Got 2nd DMI Join response " + device.getIPAddress( 0 ) + " >" + reqObj.getResponse() + "<" );
                           DmiRespJoin = reqObj.parseResponseData();
                           savedJoinDmiResp = DmiRespJoin;
                        }
                        else                                 // use the join request I got before
                        {
                           DmiRespJoin = savedJoinDmiResp;
                           DmiRespJoin.setCurPos( 0 );
                        }

                        // The returned attribute carries the first response's index id, so the
                        // written row is keyed like the row the join index came from.
                        curAttr = getTheNextAttribute( DmiRespJoin, curMifData, searchIndexId, curAttr.getIndexId(), true  );      // get the value for this index
                     }

                     DebugOutput.log( TopLevelDataCollector.dataCollectionDebug, 15, "DMICollection.getHandler Got a resp attribute of " + curAttr + " for " + pi );

                     try
                     {
                        // An empty or missing value counts as a retrieval error for the item
                        // rather than skipping it.
                        if( curAttr == null || curAttr.getValue()==null || curAttr.getValue().length()<=0 )    // if nothing got returned there was nothing found
                        {
                            curHandler.setRetrievedDataError( 0, DCPolledItems.DC_PROTO_DMI, pi, userSuppliedStorage, myTask );
                        }
                        else     // something was found so add it
                        {
                           DCCategories aCategoryWithThisItem = curEntryInfo.getThePolledCat();

                           PolledDataResponse pResp = curHandler.parseRetrievedDMIData( curAttr, pi);
                           if( pResp == null )     // null response, get next
                              continue;

                           pResp.setCategory( aCategoryWithThisItem );

                           // Writes stop once the device is deleted, but the loop keeps reading
                           // attributes until the next deletion check.
                           if( ! device.isDeviceDeleted() )
                           {
                              if( !histState )
                                 curHandler.writeData( device.getDeviceKey(), pResp, pi, userSuppliedStorage, myTask );
                              else
                                 curHandler.writeHistoricalData( device.getDeviceKey(), pResp, pi, userSuppliedStorage, myTask );

                              if( myUpdateCimTables )
                              {
                                 curHandler.writeCimData( device.getDeviceKey(), mySnapShotId, pResp, pi, userSuppliedStorage, myTask, myKeys );
                                 // With a real snapshot id the same data is also written under
                                 // snapshot -1, with its own key list and no storage, so the
                                 // current view stays up to date; at -1 or 0 only one write
                                 // happens.
                                 if( mySnapShotId > 0 )                            // always write a snap shot -1 as well as the real snap shot id passed .. to keep current
                                    curHandler.writeCimData( device.getDeviceKey(), -1, pResp, pi, null, myTask, myKeysSI );
                              }

                              holdEntryInfo = null;
                           }
                        }
                     }
                     catch( Exception ex )
                     {
                        DebugOutput.log( TopLevelDataCollector.dataCollectionDebug, 2, "EXCEPTION in DMI Data Collection, write data  " + ex );
                     }
                  }
// ------------------------------------------------------------
               }
            }
            catch( Exception ex )
            {
               DebugOutput.log( TopLevelDataCollector.dataCollectionDebug, 2, "EXCEPTION in DMI Data Collection, get data1  " + ex );
            }
            finally
            {
               if( !histState )
                  curHandler.cleanMarkedDeviceData( device.getDeviceKey(), pi, null, null );
            }
         }
      }
      catch( Exception ex )
      {
         DebugOutput.log( TopLevelDataCollector.dataCollectionDebug, 2, "EXCEPTION in DMI Data Collection, get data  " + ex );
         if( TopLevelDataCollector.dataCollectionDebug.check(5) )
            ex.printStackTrace();
      }
      finally
      {
         // The connection is closed on every path, including early returns on device deletion.
         reqObj.close();
      }
   }


// ============================================
// getTheNextAttribute(DmiResp);
// ============================================
//
// DESCRIPTION
//    Parses for the data as the second pass.
//    Note this returns not a DmiResponseAttr to just the object you want, meaning if there was
//    already a join or search done, it returns the data or null if not found.
//
// PARAMETERS:
//   DmiResponse is the major things previously found to search for
//
// RETURN VALUES:
//   DmiResponseAttr is the real data, with just the value field filled in or null if no more
//

   private DmiResponseAttr getTheNextAttribute(DmiResponse DmiResp, mifSeqHolder curMifData, int searchIndexVal, int replIndex, boolean isSecondSet)
   {
      DmiResponseAttr retResp = null;

      try
      {
         if( DmiResp == null )
         {
            DebugOutput.log( TopLevelDataCollector.dataCollectionDebug, 2, "the DMI attribute resp was null for " + curMifData.mifId1 + " sec " + isSecondSet );
            return null;
         }

         if( DmiResp.getIsError() )
            return null;

         DmiResponseAttr curResp = null;

         if( curMifData.savedTableStartAttrA != null && !isSecondSet )
         {
            curResp = curMifData.savedTableStartAttrA;
            DebugOutput.log( TopLevelDataCollector.dataCollectionDebug, 15, "working on saved table  " + curResp );
         }
         else
            curResp = DmiResp.getNext();

         // Clearing the saved table start here ends table iteration, so the next call for this
         // item returns null as well once the response is exhausted.
         if( curResp == null || curResp.isEmpty() )    // this means last entry
         {
            curMifData.savedTableStartAttrA = null;
            return null;
         }

         DCPolledDMIItem dmiItemA,dmiItemB;

         if( !isSecondSet )
         {
            dmiItemA = curMifData.dmiItem1A;
            dmiItemB = curMifData.dmiItem1B;
         }
         else
         {
            dmiItemA = curMifData.dmiItem2A;
            dmiItemB = curMifData.dmiItem2B;
         }

// if the thing just found is not a table
         if( !curResp.getIsTable() )
         {
            DebugOutput.log( TopLevelDataCollector.dataCollectionDebug, 15, "this is not a DMI table " + dmiItemA.getMIFId() );

            if( dmiItemA.getAttributeValue() != null && dmiItemA.getAttributeValue().length() > 0  ) // if -v indicates cond
            {
               DebugOutput.log( TopLevelDataCollector.dataCollectionDebug, 15, "DMI Search for " + dmiItemA.getAttributeValue() + " at " + curResp.getValue() );
               // INDEX_RETURN matches the attribute against the join index as text, e.g. index 3
               // matches the value "3"; any other value is matched case-insensitively against the
               // literal.
               if( dmiItemA.getAttributeValue().equals( "INDEX_RETURN" ) )
               {
                  if(  curResp.getValue().equalsIgnoreCase( "" + searchIndexVal )  )
                     curResp = DmiResp.getNext();
                  else
                     curResp = null;
               }
                  
               else
               {
                  if(  curResp.getValue().equalsIgnoreCase( dmiItemA.getAttributeValue() )  )
                     curResp = DmiResp.getNext();
                  else
                     curResp = null;
               }
            }
            // A non-table answer yields at most one value; clearing the response makes the next
            // call see no more attributes and end the loop.
            DmiResp.clear();                 // clean out the response result so we can be initialized next time

            retResp = curResp;
         }
         else                    // get the cell looking for here
         {                       // table
            DmiResponseAttr attrAResp = null;
            DmiResponseAttr attrBResp = null;
            DmiResponseAttr tmpB;
            if( curMifData.savedTableStartAttrA==null && !isSecondSet )
            {
               curMifData.savedTableStartAttrA = curResp;

               DebugOutput.log( TopLevelDataCollector.dataCollectionDebug, 15, "saved DMI table  " + dmiItemA.getMIFId() );
            }
            
            // The first call on a table takes the first row of column A and the paired column B;
            // later calls advance both columns one row, keeping A and B aligned by row.
            if( ! curResp.haveGottenFirstTableItem() )
            {                 
               attrAResp = curResp.getFirstTableItem();

               tmpB = DmiResp.getNext();
               if( !isSecondSet )           // if it's the first pass, save the odd data
                  curMifData.savedTableStartAttrB = tmpB;

               if( tmpB!=null )
                  attrBResp = tmpB.getFirstTableItem();
            }
            else
            {
               attrAResp = curResp.getNextTableItem();

               if( curMifData.savedTableStartAttrB != null && !isSecondSet )
                  tmpB = curMifData.savedTableStartAttrB;
               else
                  tmpB = DmiResp.getNext();
               if( tmpB!=null )
                  attrBResp = tmpB.getNextTableItem();
            }

            if( dmiItemA.getAttributeValue() == null || dmiItemA.getAttributeValue().length() <= 0  ) // then we're not looking for anything
               retResp = attrAResp;
            else                                                       // we want the real search
            {
               // With a search value, rows are scanned until column A matches and the same row of
               // column B is returned; no match returns null, which ends the caller's loop for
               // this item.
               while( attrAResp != null )
               {
                  DebugOutput.log( TopLevelDataCollector.dataCollectionDebug, 15, "DMI table Search for " + dmiItemA.getAttributeValue() + " Index=" + searchIndexVal + " at " + attrAResp.getValue() );

                  if( dmiItemA.getAttributeValue().equals( "INDEX_RETURN" ) )
                  {
                     if(  attrAResp.getValue().equalsIgnoreCase( "" + searchIndexVal )  )
                     {
                        retResp = attrBResp;
                        if( retResp==null )
                        {
                           DebugOutput.log( TopLevelDataCollector.dataCollectionDebug, 2, "Index Search error - no attr 'B'" );
                           break;
                        }

                        // The matched row takes replIndex as its index id so the caller's original
                        // index is kept.
                        retResp.setIndexId( replIndex );
                        break;               // got it, so done
                     }
                     else
                        retResp = null;
                  }
                  else
                  {
                     if(  attrAResp.getValue().equalsIgnoreCase( dmiItemA.getAttributeValue() )   )    // found thing to return
                     {
                        retResp = attrBResp;
                        break;
                     }
                     else
                        retResp = null;
                  }
                  attrAResp = curResp.getNextTableItem();
                  if( tmpB!=null )
                     attrBResp = tmpB.getNextTableItem();
               }
               if( retResp== null )
               {
                  DebugOutput.log( TopLevelDataCollector.dataCollectionDebug, 12, "DMI table Search not found for " + dmiItemA.getAttributeValue()  );
                  return retResp;
               }
               else
                  DebugOutput.log( TopLevelDataCollector.dataCollectionDebug, 16, "DMI table Search found for " + dmiItemA.getAttributeValue() + " Value " + retResp.getValue() );
            }
         }
      }
      catch( Exception ex )
      {
         DebugOutput.log( TopLevelDataCollector.dataCollectionDebug, 10, "exception " + ex );
      }
      return retResp;
   }

// ============================================
// fillInDmiAttribute()
// ============================================
   private boolean fillInDmiAttribute( mifSeqHolder dmiSeq, DmiRequest reqObj, boolean isSecondItem )
   {
      String groupWrkStr="";
      String sameGroupWrkStr="";
      String wrkStr2="";
      String dmiStrId = "";
      int dmiIdA = 0;
      int dmiIdB = 0;
      int ampPos = -1;

      if( !isSecondItem )
         dmiStrId = dmiSeq.mifId1;
      else
         dmiStrId = dmiSeq.mifId2;

      if(  ( ampPos = dmiStrId.indexOf( '&' ) ) == -1 )
      {
         try
         {
            dmiIdA = Integer.parseInt( dmiStrId );
         }
         catch( Exception ex )
         {
            DebugOutput.log( TopLevelDataCollector.dataCollectionDebug, 2, "Error parse MIF ID " + dmiStrId );
            return false;
         }
      }
      else
      {
         try
         {
            dmiIdA = Integer.parseInt( dmiStrId.substring( 0,ampPos ) );
            dmiIdB = Integer.parseInt( dmiStrId.substring( ampPos+1 ) );
         }
         catch( Exception ex )
         {
            DebugOutput.log( TopLevelDataCollector.dataCollectionDebug, 2, "Error parse MIF ID " + dmiStrId );
            return false;
         }
      }
         
      
      DCPolledDMIItem dmiItemA = DCPolledDMIItem.getDMIItem( new Integer(dmiIdA) );
      DCPolledDMIItem dmiItemB = null;
      if( dmiItemA == null )
      {
         DebugOutput.log( TopLevelDataCollector.dataCollectionDebug, 5, "Error locating DMI Item " + dmiIdA );
         return false;
      }
      DebugOutput.log( TopLevelDataCollector.dataCollectionDebug, 25, "Located DMI Item " + dmiIdA + " " + dmiItemA );

      // An id of 0 for B, or an id starting with '&', is treated as a single attribute request.
      if( dmiIdB !=0 && ampPos != 0 )                       // then it's a many table
      {
         dmiItemB = DCPolledDMIItem.getDMIItem( new Integer(dmiIdB) );
         if( dmiItemB == null )
         {
            DebugOutput.log( TopLevelDataCollector.dataCollectionDebug, 5, "Error location DMI Item " + dmiIdB );
            return false;
         }
         DebugOutput.log( TopLevelDataCollector.dataCollectionDebug, 25, "Located DMI Item " + dmiIdB + " " + dmiItemB );
      }


// ================ stuff for A
      reqObj.clearRequest();
      // Groups are sent as "body|group|version"; a same-group name adds a second group string in
      // the same form.
      groupWrkStr = dmiItemA.getDefiningBody() + "|" + dmiItemA.getGroupName() + "|" + dmiItemA.getVersion();
      if( dmiItemA.getSameGroupName().length() > 0 )
         sameGroupWrkStr = dmiItemA.getDefiningBody() + "|" + dmiItemA.getSameGroupName() + "|" + dmiItemA.getVersion();
      else
         sameGroupWrkStr = "";

      // A nonzero numeric attribute id takes precedence over the attribute name.
      if( dmiItemA.getAttributeId() != 0 )
         wrkStr2 = dmiItemA.getAttributeId() + "";
      else
         wrkStr2 = dmiItemA.getAttributeStr();

      reqObj.addDmiAttribute( dmiItemA.getPrefMifName(), groupWrkStr, sameGroupWrkStr, wrkStr2, dmiItemA.getIndexInfo()>0 );  // last argument is the Index flag

// ================ stuff for B
      if( dmiItemB != null )
      {
         groupWrkStr = dmiItemB.getDefiningBody() + "|" + dmiItemB.getGroupName() + "|" + dmiItemB.getVersion();
         if( dmiItemB.getSameGroupName().length() > 0 )
            sameGroupWrkStr = dmiItemB.getDefiningBody() + "|" + dmiItemB.getSameGroupName() + "|" + dmiItemB.getVersion();
         else
            sameGroupWrkStr = "";
         if( dmiItemB.getAttributeId() != 0 )
            wrkStr2 = dmiItemB.getAttributeId() + "";
         else
            wrkStr2 = dmiItemB.getAttributeStr();

         reqObj.addDmiAttribute( dmiItemB.getPrefMifName(), groupWrkStr, sameGroupWrkStr, wrkStr2, dmiItemB.getIndexInfo()>0 );  // last argument is the Index flag
      }

      // The items are stored per id slot so getTheNextAttribute picks the matching A and B for the
      // first or second set.
      if( !isSecondItem )
      {
         dmiSeq.dmiItem1A = dmiItemA;
         dmiSeq.dmiItem1B = dmiItemB;
      }
      else
      {
         dmiSeq.dmiItem2A = dmiItemA;
         dmiSeq.dmiItem2B = dmiItemB;
      }
      return true;
   }
}
