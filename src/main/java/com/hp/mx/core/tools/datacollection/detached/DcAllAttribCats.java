/*
 * Reads a data-collection attribute mapping XML file once, when the class is initialized, into
 * seven hash tables held in TabList: categories by id, groups by name, attributes by name and by
 * poll id, sets by name and by poll id, and ingredient attributes by name. Loading walks category,
 * then group, then attribute and set, then ingredient attribute elements. Each object is linked to
 * its parent and registered in its tables, and cimtable and updateObj children become entries on
 * attributes and sets. The public static methods are lookups over these tables, plus helpers that
 * flatten a category or a set into a list of attributes or names. Only the static block calls
 * loadAll, so every query sees the data read at class initialization.
 */
package com.hp.mx.core.tools.datacollection.detached;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * All state and methods are static, so every caller shares the one set of tables built by loadAll.
 */
public class DcAllAttribCats
{ 
  //
  //  Characteristics of the package 
  //
    private static Hashtable TabList;

  //
  //   Internal field definitions
  //
    private static final String ATTR_MAPPING_FILE = "DC_attribute.xml";

   // more internal constants
    private static final int OWNERTYPE_DCATTRIBUTE = 0;
    /**
     * Owner tags for loadChildrenCimEntries and loadChildrenUpdateObjs: only OWNERTYPE_DCATTRIBUTE
     * makes them cast the owner to DcAttribute, and any other value makes them cast it to
     * DcIngrAttrSet.
     */
    private static final int OWNERTYPE_DCSET = 1;

   // debug tracing
    public static DebugSubsystem dbg = DcGlobals.dcDebug;
    /**
     * Each flag caches dbg.check(level) once, when the class is initialized, so a later change to
     * the debug subsystem's levels does not change which traces this class writes.
     */
    public static boolean tr10 = dbg.check(10);
    public static boolean tr20 = dbg.check(20);
    public static boolean tr40 = dbg.check(40);
    public static boolean tr50 = dbg.check(50);
    /**
     * Java runs static initializers in textual order, so these flags are set before the static
     * block below calls loadAll; if that block were moved above them, loading would run with every
     * flag still false.
     */
    public static boolean tr60 = dbg.check(60);

 //
 //  Object construction
 //

 static { loadAll(); }

  //  "Lookup" all tables with the Key
    public static Object Lookup (String table, String key)
    { String m = " DcAllAttribCats.Lookup("+table+", "+key+")";
      // Dispatches on the table name, compared without regard to case, to one typed getter. For
      // example, Lookup("GROUP", "Disk") calls getGroup("Disk"). The caller must cast the Object
      // result to the type that getter returns.
      if (tr20) dbg.log(20, " ENTER"+m);

      if ((table.equalsIgnoreCase("cat"))) {   // look up Attribute Category
        if (tr20) dbg.log(20," EXIT "+m);
         return getCat(key);  
      }  
      if (table.equalsIgnoreCase("grp") || table.equalsIgnoreCase("group")) {
        // look up Attribute Group
        if (tr20) dbg.log(20," EXIT "+m);
        return (getGroup(key));
      }
      if (table.equalsIgnoreCase("attr") || table.equalsIgnoreCase("attrib") ||
          table.equalsIgnoreCase("attribute")) {   // look up Attribute
        if (tr20) dbg.log(20," EXIT "+m);
        return (getAttribute(key));
      }
      if (table.equalsIgnoreCase("apid") || table.equalsIgnoreCase("pollid")) {
        // look up Attribute by the poll id
        if (tr20) dbg.log(20," EXIT "+m);
        return (getAttributeByPollId(key));
      }
      if (table.equalsIgnoreCase("set")) {
        // look up ingredient Attribute set
        return (getIngrAttrSet(key));
      }
      if (table.equalsIgnoreCase("spid") ||
          table.equalsIgnoreCase("setPollid")) {
         // look up ingredient Attr set by poll id
        return (getIngrAttrSetByPollId(key));
      }
      // Routed to getAttribute because loadChildrenIngrAttrs puts every ingredient attribute into
      // the attribute table as well as the ingredient table.
      if (table.equalsIgnoreCase("ingr") ||
          table.equalsIgnoreCase("ingredientAttribute")) {  
                   // look up ingredient attribute
        return (getAttribute(key));
      }

      // An unrecognized table name, such as "category", returns null just as a missing key does,
      // so a caller cannot tell the two apart from the result.
      if (tr20) dbg.log(20," EXIT "+m+", rtn NULL");
      return (null);
    }

  //  Get Attribute from Poll ID
    public static DcAttribute getAttributeByPollId(int attrPid)
    { Integer Pid = new Integer(attrPid);
      // Converts with the decimal toString so the value matches the string keys taken from the
      // pollId XML attribute. For example, 42 looks up "42", so a file value written as "042"
      // would not be found this way.
      return (getAttributeByPollId(Pid.toString()));
    }

   // get attribute by poll ID 
    public static DcAttribute getAttributeByPollId(String attrPid)
    { 
      String m = "  DcAllAttribCats.getAttributeByPollId("
         + attrPid + ")";
      if (tr60) dbg.log(60, "  ENTER" + m);

      String m5 = "  EXIT " + m;
      if (tr50) m5 = "  ENTER & EXIT " + m;
         
      // The apid table holds only attributes whose pollId attribute was non-empty, keyed by that
      // exact string; an unknown id returns null from ht.get.
      Hashtable ht = (Hashtable) TabList.get("apid");
      if (null == ht) {
        if (tr10) 
          dbg.log(10, m + " -- cannot locate the pidTable");
        if (tr20) dbg.log(20, m5 + ", rtn NULL");
        return null;
      }
      if (tr50) dbg.log(50, m5);
      return ((DcAttribute) ht.get(attrPid));
    }

    public static DcAttribute getAttribute(String attrName)
    { 
      String m = " DcAllAttribCats.getAttribute(" + attrName + ")";
      if (tr60) dbg.log(60, "  ENTER" + m);

      String m5 = "  EXIT " + m;
      if (tr50) m5 = "  ENTER & EXIT " + m;

      // Holds plain attributes and ingredient attributes together, keyed by the exact,
      // case-sensitive attribName.
      Hashtable ht = (Hashtable) TabList.get("attr");
      if (null == ht) {
        if (tr10) 
          dbg.log(10, m + " -- cannot locate the attrTable");
        if (tr20) dbg.log(20, m5 + ", rtn NULL");
        return null;
      }
      if (tr50) dbg.log(50, m5);
      return ((DcAttribute) ht.get(attrName));
    }

  // get PollId from attribute name
    public static int getAttributePollid(String attrName)
    { 
      String m = " DcAllAttribCats.getAttributePollid("+ attrName + ")";
      if (tr60) dbg.log(60, " ENTER" + m);

      String m5 = "  EXIT " + m;
      if (tr50) m5 = "  ENTER & EXIT " + m;

      // -1 is the failure result both when the table is absent and when the name is unknown, so
      // callers must test for -1 rather than null.
      int pid = -1;   // return -1 if failed
      Hashtable ht = (Hashtable) TabList.get("attr");
      if (null == ht) {
        if (tr10) 
          dbg.log(10, m + " -- cannot locate the attrTable");
        if (tr20) dbg.log(20, m5 + ", rtn NULL");
        return pid;
      }
      DcAttribute dcAttr = (DcAttribute)ht.get(attrName);
      if (null == dcAttr)
        return pid;
      pid = dcAttr.getPollId();
      if (tr50) dbg.log(50, m5);
      return pid;
    }

   // get PollId from ingr attr set name
    public static int getIngrAttrSetPollId(String setName)
    { 
      String m = " DcAllAttribCats.getIngrAttrSetPollId("+ setName + ")";
      if (tr60) dbg.log(60, " ENTER"+m);

      String m5 = "  EXIT " + m;
      if (tr50) m5 = "  ENTER & EXIT " + m;

      // As with attributes, -1 means the set table is absent or no set has that name.
      int pid = -1;   // return -1 if failed
      Hashtable ht = (Hashtable) TabList.get("set");
      if (null == ht) {
        if (tr10) 
          dbg.log(10, m + " -- cannot locate the setTable");
        if (tr20) dbg.log(20, m5 + ", rtn NULL");
        return pid;
      }
      DcIngrAttrSet dcSet = (DcIngrAttrSet)ht.get(setName);
      if (null == dcSet)
        return pid;
      pid = dcSet.getPollId();
      if (tr50) dbg.log(50, m5);
      return pid;
    }

  // get ingredient attribute set by the poll ID
    public static DcIngrAttrSet getIngrAttrSetByPollId(int setPid)
    { Integer Pid = new Integer(setPid);
      return getIngrAttrSetByPollId(Pid.toString());
    }

    public static DcIngrAttrSet getIngrAttrSetByPollId(String setPid)
    { 
      // Keyed by the set's raw pollId string; a set loaded without a pollId is reachable only by
      // name through getIngrAttrSet.
      Hashtable ht = (Hashtable)TabList.get("spid");
      if (null == ht) {
        if (tr10) dbg.log(10,
          "   DcAttAttribCats.getIngrAttrSetByPollId() -- cannot locate the spidTable");
        return null;
      }
      return((DcIngrAttrSet) ht.get(setPid));
    }

  // get ingredient attribute set by the set name 
    public static DcIngrAttrSet getIngrAttrSet(String setName)
    { 
      Hashtable ht = (Hashtable)TabList.get("set");
      if (null == ht) {
        if (tr10) dbg.log(10,
          "   DcAttAttribCats.getIngrAttrSet() -- cannot locate the setTable");
        return null;
      }
      return((DcIngrAttrSet) ht.get(setName));
    }


  // get key data (grouping) attribute names for a given attribute name
    public static Collection getGroupKeyAttribNames(String attrName)
    { // get the attrib name of the group key attribs of an attribute name
      // Finds the attribute's group through its group name, then collects the names of the group's
      // other key-data attributes. Example: the group holds key attributes "Model", "Disk#1",
      // "Disk#2" and "Slot[0]", and the request is for "Model". "Model" is skipped as the request
      // itself, "Disk#1" is added and records the base "Disk", "Disk#2" is skipped because "Disk"
      // is already recorded, and "Slot[0]" is added. The result is {"Disk#1", "Slot[0]"}.
      String m = " DcAllAttribCats.getGroupKeyAttribs("+ attrName + ")";
      if (tr60) dbg.log(60, " ENTER"+m);

      String m5 = "  EXIT " + m;
      if (tr50) m5 = "  ENTER & EXIT " + m;

      Hashtable attrTable = (Hashtable)TabList.get("attr");
      if (null == attrTable) {
        if (tr10) 
          dbg.log(10, m + " -- cannot locate the attrTable");
        if (tr20) dbg.log(20, m5 + ", rtn NULL");
        return null;
      }
      DcAttribute dcAttr = (DcAttribute)attrTable.get(attrName);
      if (null == dcAttr) {
        if (tr10) dbg.log(10, m + " -- cannot locate the DcAttribute with attrName");
        if (tr20) dbg.log(20, m5 + ", rtn NULL");
        return null;
      }
      // The group is found by name alone, and grpTable is shared by all categories, so a group
      // name used in two categories resolves to the group loaded last.
      String grpName = dcAttr.getGroupName();
      Hashtable grpTable = (Hashtable)TabList.get("grp");
      if (null == grpTable) {
        if (tr10) 
          dbg.log(10, m + " -- cannot locate the groupTable");
        if (tr20) dbg.log(20, m5 + ", rtn NULL");
        return null;
      }
      DcAttribGroup dcGrp = (DcAttribGroup)grpTable.get(grpName);
      if (null == dcGrp) {
        if (tr10) dbg.log(10, m + " -- cannot locate the DcAttribGroup for grpName=" + grpName);
        if (tr20) dbg.log(20, m5 + ", rtn NULL");
        return null;
      }
      // repNames holds the text before '#' for each numbered member already returned, so only the
      // first member of each repeated family is listed.
      Collection repNames = new Vector();
      Collection grpKeyAttrNames = new Vector();
      String s = " -- rtn grpKeyAttrNames{";
      Collection attrs = dcGrp.getAttribList();
      Iterator itr = attrs.iterator();
      while (itr.hasNext()) {
        DcAttribute dcAttrib = (DcAttribute)itr.next();
        if (dcAttrib.getKeyData()) {
          String curName = dcAttrib.getAttribName();
          // The attribute that was asked about is never part of its own result.
          if (curName.equals(attrName))
            continue;
          // Names containing '[' skip the '#' check and are always added, however many share a
          // prefix.
          if (-1 == curName.indexOf('[')) {
            int p = curName.indexOf('#');
            if (-1 < p) {
              String repName = curName.substring(0, p);
              if (repNames.contains(repName))
               continue;   // There already is a repetitive member, cannot add
             else repNames.add(repName); // add the first repetitive member
            } 
          }
          grpKeyAttrNames.add(curName);
          if (tr50) s += "\"" + curName + "\" ";
        }
      }
      if (tr50) dbg.log(50, m5 + s + "}");
      // An empty vector means the group has no other key-data attributes; null is returned only
      // when the attribute, the group or a table cannot be found.
      return grpKeyAttrNames;
    }
  

    public static DcAttribGroup getGroup(String grpName)
    { 
      String m = " DcAllAttribCats.getGroup(" + grpName + ")";
      if (tr60) dbg.log(60, " ENTER" + m);

      String m5 = "  EXIT " + m;
      if (tr50) m5 = "  ENTER & EXIT " + m;

      Hashtable ht = (Hashtable) TabList.get("grp");
      if (null == ht) {
        if (tr10) 
          dbg.log(10, m + " -- cannot locate the grpTable");
        if (tr20) dbg.log(20, m5 + ", rtn NULL");
        return null;
      }
      if (tr50) dbg.log(50, m5);
      return ((DcAttribGroup) ht.get(grpName));
    }

    public static Collection getAllCats()
    { 
      String m = "  DcAllAttribCats.getAllCats()";
      if (tr60) dbg.log(60, " ENTER" + m);

      String m5 = "  EXIT " + m;
      if (tr50) m5 = "  ENTER & EXIT " + m;

      Hashtable ht = (Hashtable) TabList.get("cat");
      if (null == ht) {
        if (tr10) 
          dbg.log(10, m + " -- cannot locate the catTable");
        if (tr20) dbg.log(20, m5 + ", rtn NULL");
        return null;
      }
      // Returns the category id strings, which are the table keys, not DcAttribCat objects. Their
      // order follows Hashtable enumeration, not the order in the file.
      Vector catids = new Vector();
      Enumeration en = ht.keys();
      while (en.hasMoreElements()) {
        String catid = (String)en.nextElement();
        catids.addElement(catid);
      }
      if (tr50) {
        DcPendingItems.dbgPrintStrList(m + " -- rtn cats{ ", catids);
        dbg.log(50, m5);
      }
      return catids;
    }

    public static DcAttribCat getCat(String catId)
    { 
       String m = " DcAllAttribCats.getCat(" + catId + ")";
      if (tr60) dbg.log(60, " ENTER" + m);

      String m5 = "  EXIT " + m;
      if (tr50) m5 = "  ENTER & EXIT " + m;

      Hashtable ht = (Hashtable) TabList.get("cat");
      if (null == ht) {
        if (tr10) 
          dbg.log(10, m + " -- cannot locate the catTable");
        if (tr10) dbg.log(20, m5 + ", rtn NULL");
        return null;
      }
      if (tr50) dbg.log(50, m5);
      // Unknown ids return null; ids are compared as exact strings, the classid value from the
      // file.
      return ((DcAttribCat) ht.get(catId));
    }

    public static DcAttribCat getCat(int catId)
    { Integer CatId = new Integer(catId);
      // For example, 7 is looked up as "7".
      return getCat(CatId.toString());
    }

    public static String getCatName(String catId)
    { 
      String m = " DcAllAttribCats.getCatName("+catId+")";
      if (tr20) dbg.log(20, " ENTER"+m);

      Hashtable ht = (Hashtable)TabList.get("cat");
      if (null == ht) {
        if (tr10) 
        dbg.log(10, m + " -- cannot locate the catTable");
        if (tr20) dbg.log(20, " EXIT " + m +", rtn NULL");
        return null;
      }
      // Both an absent table and an unknown id give null, the same as a category whose stored name
      // is null.
      DcAttribCat dcCat = (DcAttribCat)ht.get(catId);
      if (null == dcCat) {
        if (tr10) dbg.log(10, m + " -- cannot locate the cat "+catId);
        if (tr20) dbg.log(20, " EXIT " + m +", rtn NULL");
        return null;
      }
      if (tr20) dbg.log(20," EXIT "+m);
      return(dcCat.getCatName());
    }

    public static String getCatName(int catId)
    { Integer CatId = new Integer(catId);
      return getCatName(CatId.toString());
    }

    public static String getAttrName(int pollid)
    { Integer Pid = new Integer(pollid);
      // Dereferences the lookup result directly, so the poll id must belong to a loaded attribute
      // whose pollId was non-empty.
      DcAttribute dcAttr = getAttributeByPollId(Pid.toString());
      return (dcAttr.getAttribName());
    }

    public static String getAttrName(String pollid)
    { DcAttribute dcAttr = getAttributeByPollId(pollid);
      return (dcAttr.getAttribName());
    }

    public static Collection getCatAttributes(String catId)
    { 
      String m = " DcAllAttribCats.getCatAttributes("+catId+")";
      if (tr20) dbg.log(20, " ENTER" + m);

      // A new vector is built on each call, holding the DcAttribute objects themselves rather than
      // their names.
      Vector AttribList = new Vector();

      Hashtable cats = (Hashtable)TabList.get("cat");
      if (cats == null) {
        if (tr10) dbg.log(10, m + " -- no catTable!");
        if (tr20) dbg.log(20, " EXIT " + m+", rtn NULL");
        return null;
      }

      DcAttribCat dcCat = (DcAttribCat)cats.get(catId);
      if (dcCat == null) {
        if (tr10) dbg.log(10, m+" -- no such cat!");
        if (tr20) dbg.log(20," EXIT "+m+", rtn NULL");
        return null;
      }

      // Order of the result: groups in the category's order, and within each group its plain
      // attributes first, then the ingredient attributes of each of its sets in set order.
      Collection grps = dcCat.getAttribGroupList();  // iterator
      Iterator grpsIter = grps.iterator();
      while (grpsIter.hasNext()) {
        DcAttribGroup dcGrp = (DcAttribGroup) grpsIter.next();
        Collection attrs = dcGrp.getAttribList();
        Iterator attrsIter = attrs.iterator();

        while (attrsIter.hasNext()) {
          DcAttribute dcAttr = (DcAttribute) attrsIter.next();
          AttribList.add(dcAttr);
        }
        
// ingredient attributes in ingredient sets

        Vector sets = dcGrp.getSetList();
        Enumeration setsEnum = sets.elements();
        while (setsEnum.hasMoreElements()) {
          DcIngrAttrSet dcSet = (DcIngrAttrSet) setsEnum.nextElement();
          Vector ingrs = dcSet.getAttribList();
          Enumeration ingrsEnum = ingrs.elements();
          while (ingrsEnum.hasMoreElements()) {
            DcAttribute dcAttr = (DcAttribute) ingrsEnum.nextElement();
            AttribList.addElement(dcAttr);
          }
        }
      } 
      if (tr50) DcDuplicateAttribs.dbgPrintDcAttrList(
         m+" -- added attrs{ ", AttribList);

      if (tr20) dbg.log(20," EXIT "+m);
      return AttribList;
    }

 //
 // Allow an attribute list to be passed in, this allows multiple cats to be
 // merged.
 //
    public static void getCatAttributeNames(Vector AttribList, String catId)
    { String m =
         "  DcAllAttribCats.getCatAttributeNames(AttribList, "+catId+")";
      if (tr20) dbg.log(20, "  ENTER" + m);

      // Appends to the caller's vector and never clears it, so calling this for several categories
      // merges their names. A name reached twice is kept twice.
      if ((null == AttribList) || (null == catId)) {
        if (tr10) dbg.log(10, m + " -- null AttribList or catId!");
        if (tr20) dbg.log(20, "  EXIT " + m + " -- unsuccessful");
        return;
      }

      // An unknown category, like a null argument, leaves the caller's vector unchanged, with no
      // signal except the trace.
      Hashtable cats = (Hashtable) TabList.get("cat");
      if (cats == null) {
        if (tr10) dbg.log(10, m + " -- no catTable!");
        if (tr20) dbg.log(20, "  EXIT " + m + ", rtn NULL");
        return;
      }

      DcAttribCat dcCat = (DcAttribCat) cats.get(catId);
      if (dcCat == null) {
        if (tr10)  dbg.log(10, m+" -- no such cat!");
        if (tr20) dbg.log(20, "  EXIT " + m + ", rtn NULL");
        return;
      }

      String s = m+" -- added attrs{ ";
      Collection grps = dcCat.getAttribGroupList();  // iterator
      Iterator grpsIter = grps.iterator();
      while (grpsIter.hasNext()) {
        DcAttribGroup dcGrp = (DcAttribGroup) grpsIter.next();
        Collection attrs = dcGrp.getAttribList();
        Iterator attrsIter = attrs.iterator();

        while (attrsIter.hasNext()) {
          DcAttribute dcAttr = (DcAttribute) attrsIter.next();
          String attrName = dcAttr.getAttribName();
          // Only names are added; the DcAttribute objects are not kept, unlike in
          // getCatAttributes.
          AttribList.add(attrName);
          if (tr20) s += "\"" + attrName + "\" ";
        }
        
// ingredient attributes in ingredient sets
        
Vector sets = dcGrp.getSetList();
        Enumeration setsEnum = sets.elements();
        while (setsEnum.hasMoreElements()) {
          DcIngrAttrSet dcSet = (DcIngrAttrSet) setsEnum.nextElement();
          Vector ingrs = dcSet.getAttribList();
          Enumeration ingrsEnum = ingrs.elements();
          while (ingrsEnum.hasMoreElements()) {
            DcAttribute dcAttr = (DcAttribute) ingrsEnum.nextElement();
            String attrName = dcAttr.getAttribName();
            AttribList.add(attrName);
            if (tr20)
              s += "\"" + attrName + "\" ";
          }
        } 
      } 
      if (tr20) dbg.log(20, s+"}\n  EXIT "+m);
      return;
    }


    public static Vector getCatAttributeNames(String catId)
    { String m =
        " DcAllAttribCats.getCatAttributeNames("+catId+")";
      if (tr20) dbg.log(20, " ENTER"+m);

      // A null catId gives null, but an unknown catId gives an empty vector, because the helper
      // returns silently without adding anything.
      if (null == catId) {
        if (tr10) dbg.log(10, m + " -- null catId!");
        if (tr20) dbg.log(20, " EXIT " + m + " -- unsuccessful");
        return null;
      }
      Vector CatAttribList = new Vector();
      getCatAttributeNames(CatAttribList, catId);
      if (tr20)
        dbg.log(20, " EXIT " + m);
      return CatAttribList;
    }

    public static void appendAttributesFromCat(Vector AttribList, String catId)
    { String m =
         "  DcAllAttribCats.appendAttributesFromCat(AttribList, "
         + catId+")";
      if (tr20) dbg.log(20, "  ENTER" + m);

      // Repeats the helper's own null checks and then delegates, so the effect is the same as
      // calling getCatAttributeNames(AttribList, catId).
      if ((null == AttribList) || (null == catId)) {
        if (tr10) dbg.log(10, m + " -- null AttribList or catId!");
        if (tr20) dbg.log(20, "  EXIT " + m + " -- unsuccessful");
        return;
      }
      getCatAttributeNames(AttribList, catId);
      if (tr20) dbg.log(20, " EXIT " + m);
      return;
    }

    public static Vector getSetAttributes(String setName)
    { String m = "   DcAllAttribCats.getSetAttributes("+setName
          +") -- ";
      if (tr20) dbg.log(20, "  ENTER"+m);

      // The result is a new vector, so adding to it or removing from it does not change the set's
      // own list; the DcAttribute elements are the same objects the set holds.
      Vector AttribList = new Vector();

      Hashtable sets = (Hashtable) TabList.get("set");
      if (sets == null) {
        if (tr10)
          dbg.log(10, m + "no setTable!");
        return null;
      }
      // Null is returned for an unknown set name; a set with no ingredient attributes gives an
      // empty vector.
      DcIngrAttrSet dcSet = (DcIngrAttrSet) sets.get(setName);
      if (dcSet == null) {
        if (tr10)
          dbg.log(10, m + "no such cat!");
        return null;
      }
      String s = m + "exits with { ";

      Vector ingrs = dcSet.getAttribList();
      Enumeration ingrsEnum = ingrs.elements();
      while (ingrsEnum.hasMoreElements()) {
        DcAttribute dcAttr = (DcAttribute) ingrsEnum.nextElement();
        AttribList.addElement(dcAttr);
        if (tr20)
          s += "\"" + dcAttr + "\" ";
      } 
      if (tr20) dbg.log(20, s+"} ");
      return AttribList;
    }
    
    public static Vector getSetAttributeNames(String setName)
    { String m = "   DcAllAttribCats.getSetAttributeNames("+setName
          +") -- ";
      if (tr20) dbg.log(20, "  ENTER"+m);
      // A null from getSetAttributes, meaning no such set, passes straight through; an empty set
      // gives an empty vector.
      Vector attribs = getSetAttributes(setName);
      if (null == attribs) {
        if (tr10) dbg.log(10, m + "empty set!");
        return null;
      }
      String s = m+"exits with { ";;
      Vector attribNames = new Vector();
      Enumeration e = attribs.elements();
      while (e.hasMoreElements()) {
        DcAttribute attr = (DcAttribute) e.nextElement();
        String attrName = attr.getAttribName();
        attribNames.addElement(attrName);
        if (tr20) s += "\"" + attrName + "\" ";
      } 
      if (tr20) dbg.log(20, s + "} ");
      return attribNames;
    }

 
   ////////////////////////////////////////////////////////////////////
   // Private only, don't touch this!
   ////////////////////////////////////////////////////////////////////
    private static void loadAll()
    { String m = "   DcAllAttribCats.loadAll()";
       if (tr20) dbg.log(20, "  ENTER" + m);

  //  Initialize/reset the class data

      TabList = new Hashtable();

      // All seven tables are created and registered before the file is read. A failed or partial
      // read therefore leaves every table present but empty or partly filled, and lookups then
      // return null or -1 instead of taking their table-missing branches.
      Hashtable catTable = new Hashtable();
      Hashtable grpTable = new Hashtable();
      Hashtable attrTable = new Hashtable();
      Hashtable apidTable = new Hashtable();
      Hashtable setTable = new Hashtable();
      Hashtable spidTable = new Hashtable();
      Hashtable ingrTable = new Hashtable();

      TabList.put("cat", catTable);
      TabList.put("grp", grpTable);
      TabList.put("attr", attrTable);
      TabList.put("apid", apidTable);
      TabList.put("set", setTable);
      TabList.put("spid", spidTable);
      TabList.put("ingr", ingrTable);

      try {
        SAXBuilder builder = new SAXBuilder();
        // The mapping file is DC_attribute.xml inside the directory that the DATACOL path property
        // expands to.
        File myPath = MxPathProperty.getExpandedPath("DATACOL");
        File myFile = new File(myPath, ATTR_MAPPING_FILE);

        Document xmlDoc = builder.build(myFile);

        Element xmlRoot = xmlDoc.getRootElement();

    //   Loop all categories
         List xmlCatList = xmlRoot.getChildren("category");
         // Expected nesting: root, then category, then group, then attribute and set, with
         // ingredientAttrib under set and cimtable and updateObj under attribute and set.
         loadChildrenCats(xmlCatList, catTable, grpTable, attrTable, apidTable,
              setTable, spidTable, ingrTable);
         if (tr40) dbg.log(40, m+" -- exits with catCount="+catTable.size()+
                ", grpCount="+grpTable.size()
                +", attrCount="+attrTable.size()+", apidCount="+apidTable.size()
                +", setCount="+setTable.size()+", spidCount="+spidTable.size()
                +", ingrAttrCount="+ingrTable.size());
      } 
      catch (JDOMException e) {
         // Errors are only traced, so class initialization still succeeds and callers see whatever
         // was loaded before the failure.
         if (tr10) dbg.log(10, m + " -- JDOM exception:");
         if (tr20) e.printStackTrace();
      }
      catch (Exception e) {
         // This also catches the NullPointerException that Hashtable.put throws for a null key,
         // which happens when a classid, grpName, attribName or setName is absent. Loading stops
         // at that element.
         if (tr10) dbg.log(10, m + " -- exception:");
         if (tr20) e.printStackTrace();
      }
      if (tr20) dbg.log(20, "  EXIT " + m);
      return;
    }


     private static void loadChildrenCats(
                List xmlCatList, 
                 Hashtable catTable, 
                 Hashtable grpTable, 
                 Hashtable attrTable,
                 Hashtable apidTable,
                 Hashtable setTable,
                 Hashtable spidTable,
                 Hashtable ingrTable)
     {
       String m = "   DcAllAttribCats.loadChildrenCats()";
       Iterator xmlCatIter = xmlCatList.listIterator();
       while (xmlCatIter.hasNext()) {
          Element xmlCat = (Element) xmlCatIter.next();

          // A duplicate classid replaces the earlier category in catTable, but the earlier
          // category's groups and attributes stay in the other tables.
          String catId = xmlCat.getAttributeValue("classid");
          DcAttribCat dcCat = new DcAttribCat(catId);

          dcCat.setCatName(xmlCat.getAttributeValue("CatName"));
          catTable.put(catId, dcCat);
	  if (tr40) dbg.log(40, m+" -- added dcCat with catId="+catId
                  +" to catTable -- catCount="+catTable.size());
          // catCount is the table size after this category was added; it is passed down only for
          // tracing.
          int catCount = catTable.size();

          List xmlGrpList = xmlCat.getChildren("group");
          loadChildrenGroups(dcCat, catId, catCount, xmlGrpList, grpTable,
             attrTable, apidTable, setTable, spidTable, ingrTable);

	  if (tr40) dbg.log(40, m+" ------------- catCount="+catCount
            + ", grpCount="+grpTable.size() 
            + ", attrCount="+attrTable.size() + ", apidCount="+apidTable.size()
            + ", setCount="+setTable.size() 
            + ", spidCount="+spidTable.size() 
            + ", ingrAttrCount="+ingrTable.size());
     }
     return;
   }


   private static void loadChildrenGroups(
                DcAttribCat dcCat, 
                String catId,
                int catCount,
                List xmlGrpList, 
                Hashtable grpTable, 
                Hashtable attrTable,
                Hashtable apidTable,
                Hashtable setTable,
                Hashtable spidTable,
                Hashtable ingrTable)
     { String m = "   DcAllAttribCats.loadChildrenGroups()";
       Iterator xmlGrpIter = xmlGrpList.listIterator();
       while (xmlGrpIter.hasNext()) {
           Element xmlGrp = (Element) xmlGrpIter.next();

           String grpName = xmlGrp.getAttributeValue("grpName");
           if (tr50) dbg.log(50, m + " -- get grpName=\""+grpName+"\"");
           // The group records its category id and is linked to the category before its children
           // load, so it is reachable from the category even if a child element aborts the load.
           DcAttribGroup dcGrp = new DcAttribGroup(grpName, catId);
	   if (tr40) dbg.log(40, m+"  -- created new dcGrp("+grpName
                 +", "+catId+")");

           dcCat.addAttribGroup(dcGrp);
           dcGrp.setKeyDataId(xmlGrp.getAttributeValue("KeyDataId"));
           // A later group with the same name replaces the earlier one in grpTable, while both
           // stay in their categories' group lists.
           grpTable.put(grpName, dcGrp);
	   if (tr40) dbg.log(40, m+"  -- added dcGrp with grpName=\""
                +grpName+"\" to grpTable -- grpCount="+grpTable.size());
           // Read after the parent set the category name, so every attribute and set in this group
           // carries it.
           String catName = dcCat.getCatName();
           List xmlAttrList = xmlGrp.getChildren("attribute");
           // Plain attributes load before sets, so an ingredient attribute with the same name as a
           // plain attribute replaces it in attrTable.
           loadChildrenAttrs(dcGrp, grpName, catName, catId, xmlAttrList,
                                       attrTable, apidTable);
           List xmlSetList = xmlGrp.getChildren("set");
           loadChildrenSets(dcGrp, grpName, catName, catId, xmlSetList,
                attrTable, setTable, spidTable, ingrTable);
	if (tr40) dbg.log(40, m+" -------------- catCount="+catCount + 
            ", grpCount="+grpTable.size() 
            + ", attrCount="+attrTable.size() + ", apidCount="+apidTable.size()
            + ", setCount="+setTable.size() 
            + ", spidCount="+spidTable.size() 
            + ", ingrAttrCount="+ingrTable.size());
     }
     return;
   }


   private static void loadChildrenAttrs(
                DcAttribGroup dcGrp,
                String grpName,
                String catName,
                String catId,
                List xmlAttrList, 
                Hashtable attrTable, 
                Hashtable apidTable)
     { String m = "   DcAllAttribCats.loadChildrenAttrs()";
       Iterator xmlAttrIter = xmlAttrList.listIterator();
       while (xmlAttrIter.hasNext()) {
          Element xmlAttr = (Element) xmlAttrIter.next();

          // An absent attribName makes the attrTable.put below throw, which ends the whole load.
          String attrName = xmlAttr.getAttributeValue("attribName");
          DcAttribute dcAttr = new DcAttribute(attrName, grpName, catName,
              catId);
          if (tr40) dbg.log(40, m+"   -- created new dcAttr("+attrName+", "
                  +grpName+", "+catName+", "+catId+")");

          dcGrp.addAttrib(dcAttr);
          dcAttr.setKeyData(xmlAttr.getAttributeValue("KeyData"));
          dcAttr.setHistorical(xmlAttr.getAttributeValue("Historical"));
          // The poll id is kept as the raw string from the file; it is given to setPollId and is
          // also the apid key.
          String attrPid = xmlAttr.getAttributeValue("pollId");
          dcAttr.setPollId(attrPid);
          dcAttr.setCollectSnmp(xmlAttr.getAttributeValue("snmp"));
          dcAttr.setCollectWinDmi(xmlAttr.getAttributeValue("windmi"));
          dcAttr.setCollectWmi(xmlAttr.getAttributeValue("wmi"));
          dcAttr.setCollectLinuxWbem(xmlAttr.getAttributeValue("linuxwbem"));
          dcAttr.setCollectHpuxWbem(xmlAttr.getAttributeValue("hpuxwbem"));
          dcAttr.setCollectHpuxDmi(xmlAttr.getAttributeValue("hpuxdmi"));
          dcAttr.setPreferredProtocol(
                  xmlAttr.getAttributeValue("preferredProtocol"));

          // A later attribute with the same name replaces this one in attrTable, though the group
          // keeps both in its list.
          attrTable.put(attrName, dcAttr);
        if (tr40) dbg.log(40, m+"   -- added dcAttr with attrName="+attrName
                +" to attrTable, attrCount="+attrTable.size());

          // Attributes with no pollId, or an empty one, are left out of apidTable and can be found
          // only by name.
          if ((null != attrPid) && !attrPid.equalsIgnoreCase("")) {
             apidTable.put(attrPid, dcAttr);
             if (tr40) dbg.log(40, m+"   -- added dcAttr with attrPid="+attrPid
                +" to apidTable, apidCount="+apidTable.size());
          }


          List xmlCimTableList = xmlAttr.getChildren("cimtable");
          loadChildrenCimEntries(OWNERTYPE_DCATTRIBUTE, dcAttr, xmlCimTableList);

          List xmlUpObjList = xmlAttr.getChildren("updateObj");
          loadChildrenUpdateObjs(OWNERTYPE_DCATTRIBUTE, dcAttr, xmlUpObjList);

      }
      return;
    }

    private static void loadChildrenCimEntries(int oType, Object o, List xmlCimTableList)
    { String m = "    DcAllAttribCats.loadChildrenCimEntries() -- ";


       Iterator xmlCimTableIter = xmlCimTableList.listIterator();

       while (xmlCimTableIter.hasNext()) {
          Element xmlCt = (Element) xmlCimTableIter.next();
          String cimTab = xmlCt.getAttributeValue("ctabName");
          String cimCol = xmlCt.getAttributeValue("cimAttrib");
          String hdlr = xmlCt.getAttributeValue("handler");
          String op =  xmlCt.getAttributeValue("operation");
          // An entry is created only when ctabName, cimAttrib and handler are all non-empty;
          // operation may be absent and is passed on as null. Elements that fail the test are
          // skipped silently.
          if ((null != cimTab) && !cimTab.equalsIgnoreCase("")
              && ((null != cimCol) && !cimCol.equalsIgnoreCase("")
              &&  (null != hdlr) && !hdlr.equalsIgnoreCase(""))) {
             DcAttrCimTableEntry dcAttrCimTable
                    = new DcAttrCimTableEntry(cimTab, cimCol, hdlr, op);
             if (tr60) dbg.log(60, m + "created new dcAttrCimTableEntry("
                     + cimTab + ", " + cimCol + ", " + hdlr 
                     + ", " + op + ")");

             // The owner tag decides the cast, so the tag must match the object passed in, or the
             // cast throws ClassCastException.
             if (OWNERTYPE_DCATTRIBUTE == oType) 
                ((DcAttribute)o).addCimTableEntry(dcAttrCimTable);
             else ((DcIngrAttrSet)o).addCimTableEntry(dcAttrCimTable);
         }
      }
      return;
    }

    private static void loadChildrenUpdateObjs(int oType, Object o, List xmlUpObjList)
    { String m = "    DcAllAttribCats.loadChildrenUpdateObjs() -- ";


       Iterator xmlUpObjIter = xmlUpObjList.listIterator();

       while (xmlUpObjIter.hasNext()) {
          Element xmlUp = (Element) xmlUpObjIter.next();
          String upObj = xmlUp.getAttributeValue("objName");
          String upAttr = xmlUp.getAttributeValue("objAttrib");
          String upMeth = xmlUp.getAttributeValue("objMethod");
          String hdlr = xmlUp.getAttributeValue("handler");
          String op =  xmlUp.getAttributeValue("operation");
          // Requires objName, objAttrib, objMethod and handler to be non-empty; operation may be
          // null. Other elements are skipped silently.
          if ((null != upObj) && !upObj.equalsIgnoreCase("")
              && ((null != upAttr) && !upAttr.equalsIgnoreCase("")
              &&  (null != hdlr) && !hdlr.equalsIgnoreCase("")) 
              && ((null != upMeth) && !upMeth.equalsIgnoreCase(""))) {
             DcAttrUpdateObjEntry dcAttrUpObj
                    = new DcAttrUpdateObjEntry(upObj, upAttr, upMeth,  hdlr, op);
             if (tr60) dbg.log(60, m + "created new dcAttrUpdateObjEntry("
                     + upObj + ", " + upAttr + ", " + upMeth 
                     + ", " + hdlr + ", " + op + ")");
             if (OWNERTYPE_DCATTRIBUTE == oType) 
                ((DcAttribute)o).addUpdateObjEntry(dcAttrUpObj);
             else ((DcIngrAttrSet)o).addUpdateObjEntry(dcAttrUpObj);
      }
     }
      return;
    }

   private static void loadChildrenSets(DcAttribGroup dcGrp,
        String grpName, 
        String catName,
        String catId, 
        List xmlSetList, 
        Hashtable attrTable,
        Hashtable setTable, 
        Hashtable spidTable,
        Hashtable ingrTable)
   { String m = "   DcAllAttribCats.loadChildrenSets() -- ";

     Iterator xmlSetIter = xmlSetList.listIterator();
     while (xmlSetIter.hasNext()) {
        Element xmlSet = (Element) xmlSetIter.next();

	String setName = xmlSet.getAttributeValue("setName");
        if (tr50) dbg.log(50, m+"get setName=\""+setName+"\"");
        // The set records its category id here, and its group name just after, before it is linked
        // into the group.
        DcIngrAttrSet dcSet = new DcIngrAttrSet(setName, catId);
        if (tr40) dbg.log(40, m+"created new dcSet("+setName+", "
             +catId+")");

        dcSet.setGroupName(grpName);
        dcGrp.addSet(dcSet);

        dcSet.setKeyData(xmlSet.getAttributeValue("KeyData"));
        dcSet.setHistorical(xmlSet.getAttributeValue("Historical"));
        dcSet.setCollectSnmp(xmlSet.getAttributeValue("snmp"));
        dcSet.setCollectWinDmi(xmlSet.getAttributeValue("windmi"));
        dcSet.setCollectWmi(xmlSet.getAttributeValue("wmi"));
        dcSet.setCollectLinuxWbem(xmlSet.getAttributeValue("linuxwbem"));
        dcSet.setCollectHpuxWbem(xmlSet.getAttributeValue("hpuxwbem"));
        dcSet.setCollectHpuxDmi(xmlSet.getAttributeValue("hpuxdmi"));
        String setPid = xmlSet.getAttributeValue("pollId");
        dcSet.setPollId(setPid);
        // A later set with the same name replaces this one in setTable, while the group's set list
        // keeps both.
        setTable.put(setName, dcSet);

	if (tr40) dbg.log(40, m+ "added dcSet with setName=\"" + setName + 
            "\" to setTable, setCount=" + setTable.size());

        // Only sets with a non-empty pollId go into spidTable.
        if ((null != setPid) && !setPid.equalsIgnoreCase(""))  {
           spidTable.put(setPid, dcSet);
	   if (tr40) dbg.log(40, m+ "added dcSet with setPid=" + setPid + 
             " to spidTable, spidCount=" + spidTable.size());
         }

        List xmlCimTableList = xmlSet.getChildren("cimtable");
        // The set's cim entries must be loaded before its ingredient attributes, because each
        // ingredient takes the set's cim table entries when it is created; with the order
        // reversed, ingredients would get the entries that existed before loading.
        loadChildrenCimEntries(OWNERTYPE_DCSET, dcSet, xmlCimTableList);

        List xmlUpObjList = xmlSet.getChildren("updateObj");
        loadChildrenUpdateObjs(OWNERTYPE_DCSET, dcSet, xmlUpObjList);

        List xmlIngrList = xmlSet.getChildren("ingredientAttrib");
        loadChildrenIngrAttrs(dcSet, setName, catName, catId,xmlIngrList, 
               ingrTable, attrTable);

	if (tr40) dbg.log(40, m + "--------------------- setCount=" + setTable.size() +
                        ", attrCount=" + attrTable.size()+  ", ingrAttrCount=" + ingrTable.size() + 
                        ", spidCount=" + spidTable.size());
     }
    return;
   }

  //  ingredient attributes

    private static void loadChildrenIngrAttrs(DcIngrAttrSet dcSet,
        String setName, 
        String catName,
        String catId, 
        List xmlIngrList, 
        Hashtable ingrTable,
        Hashtable attrTable)
    { String m = "    DcAllAttribCats.loadChildrenIngrAttrs() -- "; 


       Iterator xmlIngrIter = xmlIngrList.listIterator();

       while (xmlIngrIter.hasNext()) {
          Element xmlIngr = (Element) xmlIngrIter.next();

          String ingrName = xmlIngr.getAttributeValue("attribName");
          String hdlr = xmlIngr.getAttributeValue("handler");
          String op =  xmlIngr.getAttributeValue("operation");

          // Ingredient elements without an attribName or without a handler are skipped silently.
          if ((null != ingrName) && !ingrName.equalsIgnoreCase("")
            && (null != hdlr) && !hdlr.equalsIgnoreCase("")) {
             DcAttribute dcIngrAttr = new DcAttribute(ingrName);
	     if (tr40) dbg.log(40, m+ "created new dcIngrAttr("+ingrName+")");

	     dcIngrAttr.setHandler(hdlr);
	     dcIngrAttr.setOperation(op);
	     dcIngrAttr.setKeyData(xmlIngr.getAttributeValue("KeyData"));
	     dcIngrAttr.setCatId(catId);
	     dcIngrAttr.setCatName(catName);
	     dcIngrAttr.setSetName(setName);
	    
	     // These collection flags, the historical flag, the poll id and the cim entries come from
	     // the enclosing set, which is already filled in by loadChildrenSets.
	     dcIngrAttr.setCollectHpuxDmi(dcSet.getCollectHpuxDmi());
	     dcIngrAttr.setCollectHpuxWbem(dcSet.getCollectHpuxWbem());
	     dcIngrAttr.setCollectLinuxWbem(dcSet.getCollectLinuxWbem());
	     dcIngrAttr.setCollectWmi(dcSet.getCollectWmi());
	     dcIngrAttr.setHistorical(dcSet.getHistorical());
	     dcIngrAttr.setKeyData(dcSet.getKeyData());
	     // Every ingredient attribute of a set gets the set's poll id. Ingredients are never put
	     // into apidTable, so lookups by that id reach the set through spidTable.
	     dcIngrAttr.setPollId(dcSet.getPollId());
	     dcIngrAttr.setCimTableEntries(dcSet.getCimTableEntries());
	
             dcSet.addAttrib(dcIngrAttr);
             // Stored in both tables. The attrTable entry replaces any earlier attribute of the
             // same name, and it is why getAttribute and Lookup("ingr", ...) both find ingredient
             // attributes.
             ingrTable.put(ingrName, dcIngrAttr);
             attrTable.put(ingrName, dcIngrAttr);
	     if (tr40) dbg.log(40, m+ "added dcIngrAttr with ingrAttrName=" 
                   + ingrName + " to ingrTable, ingrAttrCount=" + ingrTable.size()
                   + ", & attrTable, attrCount=" + attrTable.size());
        }
     }
    return;
   }
     
}
