package com.hp.mx.core.tools.datacollection.detached;

import com.hp.mx.core.tools.datacollection.DCPolledEntryInfo;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.DcProtocols;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 *  This static class builds the item lists of a detached data
 *  collection work request.
 *  The items are taken from the attribute categories and from
 *  a residual collection of DC Polled Entry Info definitions.
 *  The result is filled into two collections of strings:
 *    detItemList1
 *      containing WMI and WBEM items.
 *    detItemList2
 *      containing HP-UX DMI items.
 */

public class DcPendingItems {
  
   public static DebugSubsystem dbg = DcGlobals.dcDebug;
   /**
    * The trace level is read once when the class loads, so a later change to level 40 has no
    * effect here.
    */
   public static boolean tr40 = dbg.check(40);
  /**
   * Fill the item lists of the data that need to be pumped from
   * the WMI, WBEM, and DMI systems, based upon the PollId.
   * Returns the header string with a trace of the processed items.
   * 
   *   @param  Collection pollIds Collection of String pollIds
   *             which originated from the request 
   *   @param  Collection detItemList1 which contains WMI and WBEM
   *             items.
   *             May be null, in which case don't add these items.
   *   @param  Collection detItemList2 which contains only DMI
   *           items.
   *             May be null, in which case don't add DMI items.   
   **/
  public static String FillDetItemLists( boolean snmpDataAttempted,
     boolean winDmiDataAttempted, String header, Collection pollIds,
		 Collection detItemList1, Collection detItemList2,
		 DcProtocols dcProto ) {

	 // Protocol states are read once, before the loop, and apply to every poll id.
	 boolean doWmi = dcProto.getWmiState();
	 boolean doLinuxWbem = dcProto.getLinuxWbemState();
	 boolean doHpuxWbem = dcProto.getHpuxWbemState();
	 boolean doHpuxDmi = dcProto.getHpuxDmiState();
	 boolean list1getKeyItems = false, list2getKeyItems = false;
	 boolean curItemIsAttr = true;
	  String curName = null, curPollid = null;
	  DcIngrAttrSet curSet = null;
    boolean preferredSnmp = false;
   StringBuffer sb = new StringBuffer( header );
		  sb.append("{");
		// Each poll id is tried first as a single attribute, then as an attribute set; ids
		// matching neither are skipped.
		Iterator cItems = pollIds.iterator();
	 while (cItems.hasNext()) {
      preferredSnmp = false;
      // Reset for every id so that a set found for an earlier id is not reused.
      curSet = null;
			 curPollid = (String) cItems.next();
	   // -- get the DcAttribute
		 // if not found, try the attr set
		 DcAttribute curAttr = DcAllAttribCats.getAttributeByPollId(
													   curPollid );
		  if (null == curAttr) {
        curSet = DcAllAttribCats.getIngrAttrSetByPollId(
				 										   curPollid );
		   if (null == curSet) {
		     if (tr40)
			  sb.append("\"-NOTFOUND!-\" "); // NOOP
			 continue;
       } else {
          curItemIsAttr = false;   
       }
      } else {
         // The flag is set on both branches because it carries over from the previous iteration.
         curItemIsAttr = true;   
      }
		// -- process the item
      Collection curSetAttrs = null;
      Iterator attrItems = null;
      DcAttribute curSetAttr = null;
    if (curItemIsAttr) {
      curName = curAttr.getAttribName();
      // A nameless attribute is skipped before any list is touched.
      if (null == curName) {
		   if (tr40)
			  sb.append("\"-NOTFOUND!-\" "); // NOOP
			 continue;
      } else {
         curItemIsAttr = true;
		   if (tr40)
         sb.append("\"")
          .append(curName)
          .append("\" ");
      }
	 if ( (null != detItemList1) && (
		   (doWmi && curAttr.getCollectWmi()) ||
		   (doLinuxWbem && curAttr.getCollectLinuxWbem()) ||
		   (doHpuxWbem && curAttr.getCollectHpuxWbem())  )
			  ) { 
      // An attribute that prefers snmp, when snmp was already attempted, is left out of list 1.
      // List1getKeyItems is still set, but the key names are then also withheld by the check at
      // line 503.
      preferredSnmp = curAttr.getPreferredProtocol().equals("snmp")
		      && snmpDataAttempted;
      if (!preferredSnmp
		  && !detItemList1.contains(curName)) {
         detItemList1.add(curName);
      }
		  // Tracks whether group keys should be added to list 1, whether or not the name itself
		  // was added.
		  list1getKeyItems = true; 
		 } else {
		  list1getKeyItems = false; 
		}
	  if ( (null != detItemList2) && 
		   (doHpuxDmi && curAttr.getCollectHpuxDmi()) ) {
		   // DMI does not look at the snmp preference, so the name is added even when snmp is
		   // preferred.
		   if (!detItemList2.contains(curName)) detItemList2.add(curName);
		  list2getKeyItems = true; 
		 } else {
		  list2getKeyItems = false; 
		}
	 } else { // this is an attr set
	  // For a set, the protocol flags of the set decide the lists, not the flags of its members.
	  if ( (null != detItemList1) && (
		   (doWmi && curSet.getCollectWmi()) ||
		   (doLinuxWbem && curSet.getCollectLinuxWbem()) ||
		   (doHpuxWbem && curSet.getCollectHpuxWbem())  )
			  ) {
		  list1getKeyItems = true; 
		 } else {
		  list1getKeyItems = false; 
		}
	  if ( (null != detItemList2) && 
		   (doHpuxDmi && curSet.getCollectHpuxDmi()) ) {
		  list2getKeyItems = true; 
		 } else {
		  list2getKeyItems = false; 
		}
      curSetAttrs = curSet.getAttribList();
       attrItems = curSetAttrs.iterator();
      String curName1 = null;
      while (attrItems.hasNext()) {
        curSetAttr = (DcAttribute) attrItems.next();
        curName1 = curSetAttr.getAttribName();
        if (null == curName1) {
		      if (tr40)
		        sb.append("\"-NOTFOUND!-\" "); // NOOP
		      continue;
        } else {
          if (tr40)
          sb.append("\"")
          .append( curName1)
          .append("\" ");
        }
	      // Each member name of the set goes into whichever lists were selected for the set.
	      // Contains keeps both lists free of duplicates.
	      if ( list1getKeyItems && !detItemList1.contains(curName1)  ) {
          detItemList1.add( curName1 );
        } // endif doing keyItems1
	      if ( list2getKeyItems && !detItemList2.contains(curName1)  ) {
          detItemList2.add( curName1 );
        } // endif doing keyItems2
        } // end loop over attrs for item set
        // Key attributes are looked up by the set name, so the key group of a set is found through
        // its name rather than through its members.
        curName = curSet.getSetName();
		  } // endif this item is attr or attrset
	    // Without a target list there are no key items to add, so the key lookup is skipped.
	    if ( !list1getKeyItems && !list2getKeyItems )
         continue; // nothing to add, do next
		// -- Add the key group items
    Collection keyNames = DcAllAttribCats.getGroupKeyAttribNames(
	    												curName );
    // A null or empty key list is allowed and adds nothing.
    if ( (null != keyNames) && !keyNames.isEmpty() ) {
    Iterator itr1 = keyNames.iterator();
      String keyName = null;
    while (itr1.hasNext()) {
       keyName = (String) itr1.next();
	      // preferredSnmp only suppresses list 1. DMI key items in list 2 are still added.
	      if ( list1getKeyItems && !detItemList1.contains(keyName)
        && !preferredSnmp) {
		      detItemList1.add( keyName );
	      }
	      if ( list2getKeyItems && !detItemList2.contains(keyName) ) {
			    detItemList2.add( keyName );
        }
      }// end loop over keyNames
    } // end if keyNames included
   } // end loop over pollIds
      // The returned string is the header followed by {"name" ...}. Names are appended only when
      // tr40 is on, otherwise the result is just header{}.
      sb.append("}");
   return sb.toString();
  }// end FillDetItemLists()   
 /**
  * As the generic method, but processes a collection of
  * DcAttribute entries of a category instead of pollIds.
  * 
  * Attribute names without an index are checked against the
  * table/array name before the '#' separator.
  */
  public static String FillDetItemListsFromCats(boolean snmpDataAttempted,
		   boolean winDmiDataAttempted, String header,
		   Collection attribs, Collection detItemList1,
    Collection detItemList2, DcProtocols dcProto ) {
	  // Unlike FillDetItemLists, this works on DcAttribute objects directly and adds no group key
	  // attributes.
	  boolean doWmi = dcProto.getWmiState();
	  boolean doLinuxWbem = dcProto.getLinuxWbemState();
	  boolean doHpuxWbem = dcProto.getHpuxWbemState();
	  boolean doHpuxDmi = dcProto.getHpuxDmiState();
	  String curName = null;
    StringBuffer sb = new StringBuffer( header );
		  sb.append("{");
     // keep track of repetitive table/Array names
     Vector repNames = null;
     String repName = null;
		Iterator cItems = attribs.iterator();
	 while (cItems.hasNext()) {
    // The Vector is recreated for each attribute, so the table name check below only sees the
    // current attribute.
    repNames = new Vector();
		 DcAttribute curAttr = (DcAttribute) cItems.next();
      curName = curAttr.getAttribName();
		   // -- Attributes always have names but just in case, check all
      if (null == curName) {
		    if (tr40)
		   sb.append("\"-NOTFOUND!-\" "); // NOOP
		    continue;
      } 
      // keep track of one occurence of any table array name
      if ( (-1 == curName.indexOf( '[' ) )  ) {
      // curName does not have an index, so check and skip replicate
      int sepIndex = curName.indexOf( '#' );
      if ( -1 < sepIndex) {
        // process this table array name
        repName = curName.substring(0, sepIndex);
        if (repNames.contains( repName ) ) {
          // requesting 2nd attr of this table, skip it
          continue;
        } else {
          repNames.add( repName );
        }
      }
      }
		   if (tr40)
         sb.append("\"")
          .append(curName)
          .append("\" ");
    // Place this name into Item list1 if wmi or wbem
	  if ( (null != detItemList1) && (
		   (doWmi && curAttr.getCollectWmi()) ||
		   (doLinuxWbem && curAttr.getCollectLinuxWbem()) ||
		   (doHpuxWbem && curAttr.getCollectHpuxWbem()) ) &&
    		!(curAttr.getPreferredProtocol().equals("snmp")
		      && snmpDataAttempted)
		&& !detItemList1.contains(curName) 
			 ) { detItemList1.add(curName); }
		// Place this name into Item list2 if DMI
	  if ( (null != detItemList2) && (doHpuxDmi && curAttr.getCollectHpuxDmi())
	   && !detItemList2.contains(curName)  ) detItemList2.add(curName);
	 } // end loop over attributes
      sb.append("}");
   return sb.toString();
  }// end FillDetItemListsFromCats()   
  
  /**
   *  generic output vector of strings to trace log file.
   *  This routine will check for tr40 before processing.
   */
  public static void dbgPrintStrList(String vName, Collection c) {
      // Nothing is built when tracing is off, so the call costs almost nothing.
      if (tr40) {
       StringBuffer msg = new StringBuffer(vName);
       msg.append("{");
     // A null collection is logged as "name{null}" rather than throwing.
     if (null != c) {
       Iterator entries = c.iterator();
       while (entries.hasNext()) {
          msg.append("\"")  
             .append((String) entries.next())
             .append("\" ");
        }
	    msg.append("}");
      } else {
    	msg.append("null}");
      }
    dbg.log(40, msg.toString());
   }
  }  
  /**
   *  generic output vector of strings to trace log file.
   *  This routine will check for tr40 before processing.
   *  This outputs a string with newline at the end.
   */
  public static void dbgPrintStrListLn(String cName, Collection c) {
      if (tr40) {
    dbgPrintStrList(cName, c);
   dbg.log(40, "\n" );
   }    
  }
  
  /**
   * Generate Detached Item Lists from the Category data and from
   * the residual item list.
     * @param  detItemList1  Collection of String items requested 
     *           to be collected, including additional ones which
     *           are collected for WMI and WBEM
     *           follow on issue analysis.
     * @param  detItemList2  Collection of String items requested
     *           to be collected, including additional ones which
     *           are collected for HPUX/DMI follow on issue analysis.
     * @param  im7ResidualItemList  Collection of DC Polled Entry Info
     *           items which have been polled but not otherwise retrieved
     * @param  detCatList   collection of String CatIds of the original
     *          request; when not empty, all categories are processed.           
    */
    public static void genDetachedItemLists( boolean snmpDataAttempted,
       boolean winDmiDataAttempted, Collection detItemList1, 
		 Collection detItemList2,   Collection im7ResidualItemList,
		 Collection detCatList, DcProtocols dcProto ) {
	    // m stays null unless tr40 is set. Every later use of m is guarded by tr40.
	    String m = null;
        if (tr40) {
		  m = "  DcPendingItems.genDetachedItemLists("
		   .concat( "detItemList1, " )
		   .concat( "detItemList2, " )
		   .concat( "im7ResidualItemList, " )
		   .concat( "detCatList)" );
   	      dbg.log(40, " ENTER".concat(m));
        } 
        // detCatList must not be null. An empty list means no category processing at all.
        if (detCatList.isEmpty()) {
         dbg.log(10, " -- detCatList is empty!"  );
        } else {
         // Any non-empty request is replaced by the full category list, so every category is
         // processed whatever ids were given.
         detCatList = DcAllAttribCats.getAllCats();
          String logMsg = null;
          Iterator detCats = detCatList.iterator();
         while (detCats.hasNext()) {
          String curCatid = (String) detCats.next();
          logMsg = " -- cat " + curCatid;
         Collection catAttribs = 
                       DcAllAttribCats.getCatAttributes( curCatid );
         // A category with no attributes is only logged and does not add anything.
         if ( null == catAttribs) {
          if (tr40)
           logMsg = logMsg.concat( " -NOATTRIBS!-" );
         } else {
          logMsg = FillDetItemListsFromCats( snmpDataAttempted,
           winDmiDataAttempted, logMsg, 
		      catAttribs, detItemList1, detItemList2, dcProto );
          }
          if (tr40) {
            dbg.log(40, m.concat( logMsg ) );
       	    dbgPrintStrList( m.concat("  -- detItemList1"),  detItemList1 );
	        dbgPrintStrList( m.concat("  -- detItemList2"),  detItemList2 );
          }
         } // end loop over cats
        }
	    // Residual entries are converted to poll id strings first, then expanded like the ids of a
	    // normal request.
	    if (null != im7ResidualItemList && !im7ResidualItemList.isEmpty())
         {
          String logMsg = " -- im7ResidualItemList";
          logMsg = FillDetItemLists(snmpDataAttempted,
           winDmiDataAttempted, logMsg, toItemNameList(logMsg,
		     im7ResidualItemList), detItemList1, detItemList2,
			 dcProto );
          if (tr40) {
           dbg.log(40, m.concat( logMsg ) );
       	dbgPrintStrList( m.concat("  -- detItemList1"),  detItemList1 );
        dbgPrintStrList( m.concat("  -- detItemList2"),  detItemList2 );
        }
       } // end if im7ResidualItemList was there
       if (tr40) {
       dbg.log(40, " EXIT ".concat(m));
       } 
	}

  /**
   *
   * Run back on detItemList2 and remove all entries which are
   * both not in DetResidualItemList AND already in detItemList 1. 
   * 
   * @param  detItemList2  Collection of String items requested
   *           to be collected, including additional ones which
   *           are collected for HPUX/DMI follow on issue analysis.
   * @param  detItemList1  Collection of String items requested 
   *           to be collected, including additional ones which
   *           are collected for WMI and WBEM follow on issue analysis.
   * @param  detResidualItemList  Collection of String items which
   *          which have been polled but not otherwise retrieved
   */        
  public static void pruneDetachedItemList2( 
		 Collection detItemList2,
	     Collection detItemList1, Collection detResidualItemList) {
   Collection pruneList = null;
    String  m = null;
    if (tr40) {
      m = "  DcPendingItems.pruneDetachedItemList2("
       .concat( "detItemList2, " )
       .concat( "detItemList1, " )
       .concat( "detResidualItemList) " );
      dbg.log(40, " ENTER".concat(m));
    } // endif trace
    // Nothing is done for a null or empty list 2; tracing only logs ENTER and EXIT.
    if (null != detItemList2 && !detItemList2.isEmpty()) {
    if (tr40) {
    dbgPrintStrList( m.concat( "detResidualItemList" ), 
		 detResidualItemList );
	    dbgPrintStrList( m.concat("detItemList1"),  detItemList1 );
	    dbgPrintStrList( m.concat("detItemList2"),  detItemList2 );
     } // endif trace
    // Removals are collected first and applied afterwards, because removing from detItemList2
    // while iterating it would break the iterator.
    pruneList = new Vector();
    try {
     Iterator detAttrs = detItemList2.iterator();
     String attr = null;
    while (detAttrs.hasNext()) {
     attr = (String) detAttrs.next();
	 // An item leaves list 2 only when list 1 also has it and it is not in the residual list, so
	 // residual items stay in both lists.
	 if (  !detResidualItemList.contains(attr)
	     && detItemList1.contains( attr ) ) {
       pruneList.add(attr);
     }
    } // end loop over detItemList2
    if (!pruneList.isEmpty()){
      Iterator delAttrs = pruneList.iterator();
       while (delAttrs.hasNext() ) {
         attr = (String) delAttrs.next();
	       // Collection.remove drops one occurrence per call; the lists built above hold no
	       // duplicates.
	       detItemList2.remove(attr);
      }
    }
   } catch (Exception e) {
     if (dbg.check(5)){
       dbg.log(5, m + "exception encountered: " + e);
     e.printStackTrace();
     } // endif trace
    }
    if (tr40) {
    dbgPrintStrList( m.concat("pruneList"),  pruneList );
    dbgPrintStrList( m.concat("pruned detItemList2"), detItemList2);
    } // endif trace
   } // endif detItemList2 not null or empty
    if (tr40) 
    	dbg.log(40, " EXIT ".concat(m));
        return;
  } // end pruneDetachedItemList2()

  /**
   *  Utility routine to build an item list from the entries of
   *  a detached DC Polled Entry Info list.   For each entry in the
   *  collection:
   *   1) retrieve the Entry DC Polled Item
   *   2) get the PollID from the Entry
   *   3) convert the PollID into a String object Id
   *   4) if the Item Name list does not contain this ID then add it.
   *  The output collection has no duplicate entries.
   */
  public static Collection toItemNameList(String cName, 
                                Collection PolledEntryInfoList ) {
   String m = null;
   if (tr40) {
     m = "   DcPendingItems.toItemNameList(, PolledEntryInfo)";
	   dbg.log(40, "  ENTER".concat(m));
  } // endif trace
  // A new Vector is returned each time, and the input collection is left unchanged.
  Collection ItemNameList = new Vector();
  StringBuffer s = new StringBuffer( cName );
  		   s.append("{");
  DCPolledEntryInfo entry = null;
  Iterator entries = PolledEntryInfoList.iterator();
   while (entries.hasNext()) {
    entry = (DCPolledEntryInfo) entries.next();
	DCPolledItems item = entry.getThePolledItem();
	 // Poll ids become decimal strings, such as 1203 becoming "1203", to match the String ids
	 // FillDetItemLists expects.
	 Integer pollId = new Integer(item.getPollId());
	String pidStr = pollId.toString();
	  // A duplicate poll id is dropped, so each id appears only once, in order of first
	  // appearance.
	  if ( ItemNameList.contains(pidStr) ) continue;
	  ItemNameList.add( pidStr );
      if (tr40)
         s.append("\"")
         .append(pidStr)
         .append("\" ");
   } // endwhile loop over entries
   if (tr40)  {
  dbg.log(40, m.concat(s.toString())
   .concat("}"));
  dbg.log(40, "  EXIT ".concat(m));
   } // endif trace
  return ItemNameList;
  }  
   
  /**
   *  Utility routine to transform a collection of strings 
   *  representing item names into a collection of DcAttribute entities
   *    
   *  Transformation algorithm:
   *    1) Create a new empty vector.
   *    2) For each element in the string collection, retrieve the
   *       element as a string
   *       a) get the attribute for this attr name
   *       b) add it to the collection of attributes.
   *  Preconditions: attrNames is  string collection, no null entries.
   */
  public static Collection StringListToDcAttributeList( 
                                Collection attrNames ) {
  String m = null;
  if (tr40) {
  m = "   DcPendingItems.StringListToDcAttributeList(attrNames)";
  dbg.log(40, "  ENTER".concat(m));
  } // endif trace

  StringBuffer s = new StringBuffer( "attrNames ");
  s.append("{");
  DcAttribute dcAttr = null;
  Collection dcAttrList = new Vector();
  String attrName = null;
  Iterator entries = attrNames.iterator();
  while (entries.hasNext()) {
  attrName = (String) entries.next();
  // Entries are added in input order. Whatever getAttribute returns is added as is, including a
  // null result.
  dcAttr = DcAllAttribCats.getAttribute(attrName);
  dcAttrList.add(dcAttr);
                // When tracing is on, getAttribName is called on the result, so a lookup returning
                // null throws here.
                if (tr40)
         s.append("\"")
         .append( dcAttr.getAttribName() )
         .append("\" ");
   } // endwhile loop over entries
  if (tr40)  {
  dbg.log(40, m.concat(s.toString())
   .concat("}"));
  dbg.log(40, "  EXIT ".concat(m));
   } // endif trace
  return dcAttrList;
  }  // end StringListToDcAttributeList()

  
  
}  // end DcPendingItems class
