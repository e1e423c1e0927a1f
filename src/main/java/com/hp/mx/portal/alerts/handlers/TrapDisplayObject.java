/*
 * Builds a readable view of one stored SNMP trap. It queries trap, varbind and MIB tables through
 * a JDBC connection the caller supplies, and turns raw varbind OIDs and values into names,
 * descriptions, enum texts and instance values. Callers set the trap id and the trapData record
 * id, then call initDbValues. That method runs the loaders in a fixed order, because each loader
 * fills parallel Vectors, indexed by varbind position, that a later loader reads. Per-instance
 * details sit in one flat list of TrapInstanceObject entries, grouped by varbind.
 * removeRedundantData blanks duplicate instance lines, and displayTrap joins everything into
 * newline-separated text.
 */
package com.hp.mx.portal.alerts.handlers;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.utilities.ApiUtility;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Per-trap holder whose instance fields are filled step by step by the loaders below; only the two
 * static fields are shared between objects.
 */
public class TrapDisplayObject {

   /**
    * syntax_id of the OBJECT_IDENTIFIER row in trapSyntaxTypes, found by scanVbMibSyntaxTbl and
    * then reused by every object; while it stays 0 the lookup is repeated on each call.
    */
   static int nSyntaxOID;

   /**
    * Maps a varbind's OID value text to the MIB-name form that scanVbMibSyntaxTbl built for it, so
    * repeated OIDs skip the database; it is created by the first constructor call and entries are
    * only added.
    */
   static Hashtable oidTbl;

   String trapReceived;

   String trapSource;

   /**
    * Printed as the first line of displayTrap; the getter substitutes "" for null but displayTrap
    * reads the field directly.
    */
   String trapDescription;

   String trapShortDescription;
   
   String trapEntOid = "";

   String trapName = "";

   String mibFileName = "";

   String mibName = "";

   /**
    * These Vectors line up by varbind position, where position 0 is varbind_number 1; trapVbRecTbl
    * can be shorter when definition rows are missing, and the bitmap handling in
    * setVarbindEnumValues appends extra positions to the value, description and instance-count
    * tables only.
    */
   Vector trapVbDescTbl; // varbind descriptions

   Vector trapVbValueTbl; // trapData.varbind_number, trapVarbindData.value

   Vector trapVbRecTbl; // trapVarbinds.varbind_mib_id

   Vector trapVbOidTbl; // trapData.varbind_number, trapVarbindData.varbind_oid

   /**
    * Integer per varbind; displayTrap sums these to find where each varbind's slice starts in
    * trapVbInstanceObjTbl.
    */
   Vector trapVbInstanceTbl; // max number of instances

   /**
    * One TrapInstanceObject per instance across all varbinds, in varbind order, so its positions
    * differ from varbind positions whenever any varbind has other than one instance.
    */
   Vector trapVbInstanceObjTbl; // descriptions and values of the instances

   /**
    * Integer per varbind; a nonzero count makes setVarbindEnumValues replace the numeric value
    * with enum text.
    */
   Vector trapVbEnumTbl; // number of enum

   Vector trapVbMibNameTbl; // mib name of the oid

   /**
    * Integer per varbind, compared with nSyntaxOID to decide which values are OIDs to resolve into
    * names.
    */
   Vector trapVbMibSyntaxTbl; // syntax id of the varbind

   /**
    * Number of varbinds, read from trapData.varbind_rec_count; every per-varbind database loop
    * runs to this bound, and bitmap expansion raises it.
    */
   int trapVbCount;

   /**
    * rec_id of the trapData row for this trap; a value of -1 makes the data loaders return false
    * before querying.
    */
   int trapDbRec;

   /**
    * trap_id of the trap definition, copied from trapData; it keys the trapVarbinds lookups and
    * the MIB file lookup.
    */
   int trapDbDefinitionId;

   int trapNoticeId;

   /**
    * 1-based varbind position whose value setVarbindEnumValues treats as a set of bits; 0 turns
    * that handling off.
    */
   int bitmapVbElement;

   /**
    * Key into trapitems for getTrapNameAndEnterprise; it is set through setTrapId, separately from
    * trapDbDefinitionId.
    */
   int trap_id;

   // Store a reference to the AlertObject.
   AlertObject notice_Object;

   /**
    * Debug channel "SNMPTraps": query failures log at level 5, failed init steps at level 6, and
    * stack traces print only when level 10 is enabled.
    */
   public static DebugSubsystem snmpTrapDebug = null;

   /**
    * Trimmed trapitems.trap_generic_id; it stays null until getTrapNameAndEnterprise finds a row.
    */
   private String trapGenericId;

   private String trapSpecificId;

   static {
      snmpTrapDebug = DebugOutput
         .getDebugSubsystem("SNMPTraps");
   }

   /**
    * Starts every table empty with capacity 4 and growth step 2, which fits the small varbind
    * counts of a typical trap.
    */
   public TrapDisplayObject() {

      trapReceived = null;
      trapSource = null;
      trapDescription = null;
      trapShortDescription = null;
      trapVbDescTbl = new Vector(4, 2);
      trapVbValueTbl = new Vector(4, 2);
      trapVbRecTbl = new Vector(4, 2);
      trapVbOidTbl = new Vector(4, 2);
      trapVbInstanceTbl = new Vector(4, 2);
      trapVbInstanceObjTbl = new Vector(4, 2);
      trapVbEnumTbl = new Vector(4, 2);
      trapVbMibNameTbl = new Vector(4, 2);
      trapVbMibSyntaxTbl = new Vector(4, 2);
      bitmapVbElement = 0;

      // shared oid cross reference cache
      if (oidTbl == null) {
         oidTbl = new Hashtable();
      }
   }

   /**
    * Keeps the alert so callers that hold only this object can reach it again.
    */
   public TrapDisplayObject(AlertObject nObject) {

      this();
      notice_Object = nObject;
   }

   public AlertObject getNoticeObject() {

      return notice_Object;
   }

   public void setBitmapVbElement(int element) {

      bitmapVbElement = element;
   }

   public int getBitmapVbElement() {

      return bitmapVbElement;
   }

   public void setTrapReceived(String time) {

      trapReceived = time;
   }

   public String getTrapReceived() {

      return trapReceived;
   }

   public void setTrapId(int trapId) {

      trap_id = trapId;
   }

   public int getTrapId() {

      return trap_id;
   }

   public void setTrapSource(String source) {

      trapSource = source;
   }

   public String getTrapSource() {

      return trapSource;
   }

   public void setTrapDescription(String desc) {

      trapDescription = desc;
   }

   /**
    * Returns "" instead of null so callers can concatenate or display the result directly.
    */
   public String getTrapDescription() {

      if (trapDescription != null) {
         return trapDescription;
      } else {
         return "";
      }
   }

   public void setShortTrapDescription(String desc) {

      trapShortDescription = desc;
   }

   public String getShortTrapDescription() {

      if (trapShortDescription != null) {
         return trapShortDescription;
      } else {
         return "";
      }
   }

   public String getTrapName() {

      return trapName;
   }

   public String getEnterpriseOid() {

      return trapEntOid;
   }

   public String getMibFileName() {

      return mibFileName;
   }

   public String getMibName() {

      return mibName;
   }

   /**
    * Overwrites an existing slot, so idx must be below the current size or Vector throws
    * ArrayIndexOutOfBoundsException; the one-argument form appends instead.
    */
   public void setTrapVbDesc(String desc, int idx) {

      trapVbDescTbl.setElementAt(desc, idx);
   }

   public void setTrapVbDesc(String desc) {

      trapVbDescTbl.addElement(desc);
   }

   /**
    * A null slot reads as ""; an index at or past the size throws ArrayIndexOutOfBoundsException.
    */
   public String getTrapVbDesc(int index) {

      if (((String) trapVbDescTbl.elementAt(index)) != null) {
         return (String) trapVbDescTbl.elementAt(index);
      } else {
         return "";
      }
   }

   public void setTrapVbValue(String value, int idx) {

      trapVbValueTbl.setElementAt(value, idx);
   }

   public void setTrapVbValue(String value) {

      trapVbValueTbl.addElement(value);
   }

   public String getTrapVbValue(int index) {

      if (((String) trapVbValueTbl.elementAt(index)) != null) {
         return (String) trapVbValueTbl.elementAt(index);
      } else {
         return "";
      }
   }

   /**
    * Gives the resolved MIB name for a varbind; the null placeholders that
    * getVarbindInstanceCounts stores for unmatched varbinds come back as "".
    */
   public String getTrapVbName(int index) {

      // first check if there is a table entry
      if (((String) trapVbMibNameTbl.elementAt(index)) != null) {
         return (String) trapVbMibNameTbl.elementAt(index);
      } else {
         return "";
      }
   }

   public void setTrapVbOid(String oid) {

      trapVbOidTbl.addElement(oid);
   }

   public String getTrapVbOid(int index) {

      if (((String) trapVbOidTbl.elementAt(index)) != null) {
         return (String) trapVbOidTbl.elementAt(index);
      } else {
         return "";
      }
   }

   public void setTrapDbRec(int recId) {

      trapDbRec = recId;
   }

   public int getTrapDbRec() {

      return trapDbRec;
   }

   public void setTrapDbDefinitionRec(int recId) {

      trapDbDefinitionId = recId;
   }

   public int getTrapDbDefinitionId() {

      return trapDbDefinitionId;
   }

   public void setTrapNoticeId(int id) {

      trapNoticeId = id;
   }

   public int getTrapNoticeId() {

      return trapNoticeId;
   }

   public void setTrapVbCount(int count) {

      trapVbCount = count;
   }
   
   public int getTrapVbCount() {

      return trapVbCount;
   }
   
   /**
    * Index is a varbind position; the returned Integer is how many consecutive entries of the
    * instance list belong to that varbind.
    */
   public Integer getVbInstanceCount(int index) {

      return (Integer) trapVbInstanceTbl.elementAt(index);
   }

   public void setVbInstanceCount(Integer instanceCount) {

      trapVbInstanceTbl.addElement(instanceCount);
   }

   /**
    * Index is a position in the flat instance list, not a varbind position.
    */
   public TrapInstanceObject getVbInstanceObject(int index) {

      return (TrapInstanceObject) trapVbInstanceObjTbl.elementAt(index);
   }

   public void setVbInstanceObject(TrapInstanceObject obj) {

      trapVbInstanceObjTbl.addElement(obj);
   }

   /**
    * Runs one query per varbind_number from 1 to trapVbCount and appends the trimmed OID and the
    * value text, so getTrapDataRecord must run first to set the count. If a number has no row,
    * nothing is appended and later varbinds shift down one slot; loops that later index up to
    * trapVbCount can then run past the table end and fail.
    */
   public boolean getTrapVbDataRecord(Connection con) {
      Statement queryStmt = null;
      String queryString = null;
      ResultSet rs = null;

      // through trapDbRec get all records within trapVarbindData with this number

      if (trapDbRec == -1) {
         return false;
      }
      try {
         for (int i = 0; i < trapVbCount; i++) {
            // get the varbind data record for the alert
            queryStmt = con.createStatement();
            // varbind_number is 1-based, hence i + 1, while the tables are filled from position 0.
            queryString = new StringBuffer()
               .append(
                  "SELECT trap_rec_id, varbind_number, varbind_oid, value_in_hex, value FROM trapVarbindData WHERE trap_rec_id = ")
               .append(trapDbRec).append(" AND varbind_number = ").append(i + 1)
               .toString();
            rs = queryStmt.executeQuery(queryString);

            if (rs.next()) {
               int nTrapRecId = rs.getInt("trap_rec_id");
               int nVbNumber = rs.getInt("varbind_number");
               String varbindOidStr = rs.getString("varbind_oid");
               // A null varbind_oid throws NullPointerException here, and the generic handler
               // turns that into a false return.
               varbindOidStr = varbindOidStr.trim();
               setTrapVbOid(varbindOidStr);

               int nValueInHex = rs.getInt("value_in_hex");
               String vbValue = rs.getString("value");
               setTrapVbValue(vbValue);
            }
            rs.close();
            queryStmt.close();
         }

         return true;
      } catch (SQLException s) {
         DebugOutput.log(snmpTrapDebug, 5, new StringBuffer()
            .append("tdo.getTrapVbDataRecord() ").append(s.getMessage())
            .toString());
      } catch (Exception e) {
         DebugOutput.log(snmpTrapDebug, 5, new StringBuffer()
            .append("tdo.getTrapVbDataRecord() ").append(e.getMessage())
            .toString());
      }
      return false;
   }

   /**
    * Reads the definition id, notice id and varbind count for trapDbRec. It returns true even when
    * no row matches, leaving those fields as they were; on a fresh object trapVbCount is 0, so the
    * varbind loops then do nothing.
    */
   public boolean getTrapDataRecord(Connection con) {
      Statement queryStmt = null;
      String queryString = null;
      ResultSet rs = null;
      int nVbCount;

      // through trapDbRec get the trapData record with this number

      if (trapDbRec == -1) {
         return false;
      }

      try {
         // get the trap data record for the alert
         queryStmt = con.createStatement();
         queryString = new StringBuffer()
            .append(
               "SELECT rec_id, trap_id, notice_id, varbind_rec_count FROM trapData WHERE rec_id = ")
            .append(trapDbRec).toString();
         rs = queryStmt.executeQuery(queryString);

         if (rs.next()) {
            int nTrapDataRec = rs.getInt("rec_id");
            trapDbDefinitionId = rs.getInt("trap_id");
            trapNoticeId = rs.getInt("notice_id");
            nVbCount = rs.getInt("varbind_rec_count");
            trapVbCount = nVbCount;
         }
         rs.close();
         queryStmt.close();

         return true;
      } catch (SQLException s) {
         DebugOutput.log(snmpTrapDebug, 5, new StringBuffer()
            .append("tdo.getTrapDataRecord() ").append(s.getMessage())
            .toString());
      } catch (Exception e) {
         DebugOutput.log(snmpTrapDebug, 5, new StringBuffer()
            .append("tdo.getTrapDataRecord() ").append(e.getMessage())
            .toString());
      }
      return false;
   }

   /**
    * Fills mibFileName and mibName by joining trapItemsex to mibFilesEx and mibfiles on
    * mib_file_id. The guard tests trapDbRec but the query uses trapDbDefinitionId, so
    * getTrapDataRecord must run first. Only the first row is used, and with no row both names stay
    * "".
    */
   public boolean getMibDataRecord(Connection con) {
      Statement queryStmt = null;
      String queryString = null;
      ResultSet rs = null;

      // get the source of the current trap, i.e. the mib name and file name

      if (trapDbRec == -1) {
         return false;
      }

      try {

         // get the mib data using the mibfiles table
         queryStmt = con.createStatement();
         queryString = new StringBuffer()
            .append(
               "select mib_file, Module from mibFilesEx, mibfiles, trapitemsex where trapItemsex.trap_id = ")
            .append(trapDbDefinitionId).append(
               " and mibFilesEx.mib_file_id = trapItemsex.mib_file_id ").append(
               " and mibFiles.mib_file_Id = trapItemsex.mib_file_id")
            .toString();
         rs = queryStmt.executeQuery(queryString);

         if (rs.next()) {
            mibFileName = rs.getString("mib_file");
            mibName = rs.getString("Module");
            // Null columns are kept as null rather than trimmed, so the getters can return null
            // after a successful call.
            if (mibFileName != null) {
               mibFileName = mibFileName.trim();
            }
            if (mibName != null) {
               mibName = mibName.trim();
            }
         }
         rs.close();
         queryStmt.close();

         return true;
      } catch (SQLException s) {
         DebugOutput.log(snmpTrapDebug, 5, new StringBuffer()
            .append("tdo.getTrapDataRecord() ").append(s.getMessage())
            .toString());
      } catch (Exception e) {
         DebugOutput.log(snmpTrapDebug, 5, new StringBuffer()
            .append("tdo.getTrapDataRecord() ").append(e.getMessage())
            .toString());
      }
      return false;
   }

   /**
    * Collects varbind_mib_id for each varbind of the definition into trapVbRecTbl. A missing row
    * appends nothing, so the table ends up shorter. Any exception stops the loop and returns
    * false, keeping the entries already added.
    */
   public boolean getVarbindMibRecords(Connection con) {
      Statement queryStmt = null;
      ResultSet rs = null;
      String queryString = null;

      // given the trapDbDefinition record the matching varbinds, and
      // place the mib_id in the trapVbRecTbl vector

      if (trapDbDefinitionId == -1) {
         return false;
      }

      for (int i = 0; i < trapVbCount; i++) {

         try {
            queryStmt = con.createStatement();
            queryString = new StringBuffer()
               .append(
                  "SELECT trap_id, varbind_number, varbind_mib_id FROM trapVarbinds WHERE trap_id = ")
               .append(trapDbDefinitionId).append(" AND varbind_number = ")
               .append((i + 1)).toString();
            rs = queryStmt.executeQuery(queryString);

            if (rs.next()) {
               int nTrapId = rs.getInt("trap_id");
               int nVbNumber = rs.getInt("varbind_number");
               int nVarbindMibId = rs.getInt("varbind_mib_id");
               Integer mibId = new Integer(nVarbindMibId);
               trapVbRecTbl.addElement(mibId);
            }
            rs.close();
            queryStmt.close();
         } catch (SQLException s) {
            DebugOutput.log(snmpTrapDebug, 5, new StringBuffer()
               .append("tdo.getVarbindMibRecords() ").append(s.getMessage())
               .toString());
            return false;
         } catch (Exception e) {
            DebugOutput.log(snmpTrapDebug, 5, new StringBuffer()
               .append("tdo.getVarbindMibRecords() ").append(e.getMessage())
               .toString());
            return false;
         }
      }
      return true;
   }

   /**
    * For each varbind, reads the mibItems row named by trapVbRecTbl and appends its name, syntax
    * id, enum count and instance count to the parallel tables. It also creates one
    * TrapInstanceObject for each declared instance. It needs trapVbRecTbl from
    * getVarbindMibRecords and trapVbOidTbl from getTrapVbDataRecord.
    */
   public boolean getVarbindInstanceCounts(Connection con) {
      Statement queryStmt = null;
      ResultSet rs = null;
      String queryString = null;

      // given the trapVarbinds table entries with the mib record ids,
      // get the component names

      Integer mibInteger = null;
      for (int i = 0; i < trapVbCount; i++) {
         try {
            mibInteger = null;
            // trapVbRecTbl can be shorter than trapVbCount when definition rows were missing;
            // positions past its end take the placeholder branch below.
            if (trapVbRecTbl.size() > i) {
               mibInteger = (Integer) trapVbRecTbl.elementAt(i);
            }
            // Throws ArrayIndexOutOfBoundsException if fewer OIDs were loaded than trapVbCount,
            // which the handler turns into false.
            String varbindOidStr = (String) trapVbOidTbl.elementAt(i);

            if (mibInteger == null) {

               // Placeholder entries keep the tables aligned: a null name, which
               // getVarbindDescData turns into a mismatch message, syntax id 2, no enums and no
               // instances.
               trapVbMibNameTbl.addElement(null);
               Integer syntaxId = new Integer(2);
               trapVbMibSyntaxTbl.addElement(syntaxId);
               Integer enumCount = new Integer(0);
               trapVbEnumTbl.addElement(enumCount);
               Integer instanceCount = new Integer(0);
               trapVbInstanceTbl.addElement(instanceCount);
               DebugOutput.log(snmpTrapDebug, 6, new StringBuffer()
                  .append("tdo.getVarbindInstanceCounts() ").append(
                     "mib integer not set ").append(varbindOidStr).toString());
            } else {

               queryStmt = con.createStatement();
               queryString = new StringBuffer()
                  .append(
                     "SELECT mib_id, mib_name, syntax_id, enum_count, instance_count FROM mibItems WHERE mib_id = ")
                  .append(mibInteger).toString();
               rs = queryStmt.executeQuery(queryString);

               // When no mibItems row matches, nothing is appended for this position, so the name,
               // syntax, enum and instance tables shift relative to the value table.
               if (rs.next()) {
                  int nMibId = rs.getInt("mib_id");
                  String mibNameStr = rs.getString("mib_name");
                  int nSyntaxId = rs.getInt("syntax_id");
                  // A null mib_name throws NullPointerException here, which ends the loop with
                  // false.
                  mibNameStr = mibNameStr.trim();
                  int nEnumCount = rs.getInt("enum_count");
                  int nInstanceCount = rs.getInt("instance_count");

                  trapVbMibNameTbl.addElement(mibNameStr);
                  Integer syntaxId = new Integer(nSyntaxId);
                  trapVbMibSyntaxTbl.addElement(syntaxId);
                  Integer enumCount = new Integer(nEnumCount);
                  trapVbEnumTbl.addElement(enumCount);
                  Integer instanceCount = new Integer(nInstanceCount);
                  trapVbInstanceTbl.addElement(instanceCount);

                  // Instances are numbered from 1 and each one carries the total count. For
                  // instance_count 2, the two objects get index 1 and 2, both with total 2, which
                  // setVarbindInstanceValueData uses to pick trailing OID components.
                  for (int j = 0; j < nInstanceCount; j++) {
                     TrapInstanceObject instanceObj = new TrapInstanceObject();
                     instanceObj.setBaseMibId(nMibId);
                     instanceObj.setInstanceIndex(j + 1);
                     instanceObj.setVarbindOid(varbindOidStr);
                     instanceObj.setNumberOfInstances(nInstanceCount);
                     trapVbInstanceObjTbl.addElement(instanceObj);
                  }
               }
               rs.close();
               queryStmt.close();
            }
         } catch (SQLException s) {
            DebugOutput
               .log(snmpTrapDebug, 5, new StringBuffer().append(
                  "tdo.getVarbindInstanceCounts() ").append(s.getMessage())
                  .toString());
            return false;
         } catch (Exception e) {
            DebugOutput.log(snmpTrapDebug, 5, new StringBuffer().append(
               "tdo.getVarbindInstanceCounts() ").append(e.getMessage())
               .toString());
            return false;
         }
      }
      return true;
   }

   /**
    * Appends one description per varbind, using the names stored by getVarbindInstanceCounts. It
    * never queries the database and returns true unless an exception escapes to the caller.
    */
   public boolean getVarbindDescData() {

      // get the mib description for each mib undex
      for (int i = 0; i < trapVbCount; i++) {

         String mibNameStr = (String) trapVbMibNameTbl.elementAt(i);

         if (mibNameStr == null) {
            // The message includes the raw OID so the reader can still tell which object the
            // varbind carried.
            trapVbDescTbl.addElement("Mib data does not match the trap, " +
            		"make sure the latest version of the MIB is registered. " +
            		"The SNMP OID is " + (String) trapVbOidTbl.elementAt(i));
         } else {
            
            // Fetches text through ApiUtility.getAString with the "mib" and "mibDesc" arguments
            // and language "en", passing the MIB name both as the key and as the last argument.
            String vbValueStr = ApiUtility.getAString("mib", mibNameStr,
               "mibDesc", "en", mibNameStr);
         
            trapVbDescTbl.addElement(vbValueStr); // get the description of the
                                                   // description
         }
      }

      return true;
   }

   /**
    * For each instance object, reads mibIndexes by base MIB id and 1-based instance index, and
    * stores index_mib_id as that instance's MIB id. When no row matches, mibId keeps its default
    * of 0. The setElementAt stores back the same object reference.
    */
   public boolean setVarbindInstanceMibIds(Connection con) {
      Statement queryStmt = null;
      ResultSet rs = null;
      String queryString = null;

      // now get the index mib id of each instance

      for (int i = 0; i < trapVbInstanceObjTbl.size(); i++) {
         try {
            TrapInstanceObject instanceObj = (TrapInstanceObject) trapVbInstanceObjTbl
               .elementAt(i);
            int nMibId = instanceObj.getBaseMibId();
            int nIndexNumber = instanceObj.getInstanceIndex();

            queryStmt = con.createStatement();
            queryString = new StringBuffer()
               .append(
                  "SELECT mib_id, index_number, index_mib_id FROM mibIndexes WHERE mib_id = ")
               .append(nMibId).append(" AND index_number = ").append(
                  nIndexNumber).toString();
            rs = queryStmt.executeQuery(queryString);

            if (rs.next()) {
               int nTrapId = rs.getInt("mib_id");
               int nVbNumber = rs.getInt("index_number");
               int nIndexMibId = rs.getInt("index_mib_id");
               instanceObj.setMibId(nIndexMibId);
               trapVbInstanceObjTbl.setElementAt(instanceObj, i);
            }
            rs.close();
            queryStmt.close();
         } catch (SQLException s) {
            DebugOutput.log(snmpTrapDebug, 5, new StringBuffer()
               .append("tdo.setVarbindInstanceMibIds() ").append(s.getMessage())
               .toString());
            return false;
         } catch (Exception e) {
            DebugOutput.log(snmpTrapDebug, 5, new StringBuffer()
               .append("tdo.setVarbindInstanceMibIds() ").append(e.getMessage())
               .toString());
            return false;
         }
      }
      return true;
   }

   /**
    * For each instance, reads the name and syntax id of its index MIB item from mibItems, then the
    * syntax type text from trapSyntaxTypes. An instance left with mibId 0 is still queried with
    * that id.
    */
   public boolean getVarbindInstanceMibNames(Connection con) {
      Statement queryStmt = null;
      ResultSet rs = null;
      String queryString = null;

      // get the instance info for the varbinds with instances

      for (int i = 0; i < trapVbInstanceObjTbl.size(); i++) {
         try {
            TrapInstanceObject instanceObj = (TrapInstanceObject) trapVbInstanceObjTbl
               .elementAt(i);
            int nMibId = instanceObj.getMibId();
            Integer mibInteger = new Integer(nMibId);

            if (null != mibInteger) {
               queryStmt = con.createStatement();
               queryString = new StringBuffer()
                  .append(
                     "SELECT mib_id, mib_name, syntax_id FROM mibItems WHERE mib_id = ")
                  .append(mibInteger).toString();
               rs = queryStmt.executeQuery(queryString);
               // -1 marks "no mibItems row found", so the syntax type query runs only after a
               // successful first lookup.
               int syntaxId = -1;

               if (rs.next()) {
                  nMibId = rs.getInt("mib_id");
                  String mibNameStr = rs.getString("mib_name");
                  syntaxId = rs.getInt("syntax_id");
                  // A null mib_name throws NullPointerException, and the handler turns that into
                  // false for the whole method.
                  mibNameStr = mibNameStr.trim();
                  instanceObj.setMibName(mibNameStr);
                  instanceObj.setSyntaxId(syntaxId);
                  trapVbInstanceObjTbl.setElementAt(instanceObj, i);
               }
               rs.close();
               queryStmt.close();

               if (syntaxId != -1) {
                  Integer syntaxIdInteger = new Integer(syntaxId);
                  queryStmt = con.createStatement();
                  queryString = new StringBuffer()
                     .append(
                        "SELECT syntax_id, syntax_type FROM trapSyntaxTypes WHERE syntax_id = ")
                     .append(syntaxIdInteger).toString();
                  rs = queryStmt.executeQuery(queryString);

                  if (rs.next()) {
                     syntaxId = rs.getInt("syntax_id");
                     String syntaxIdStr = rs.getString("syntax_type");
                     syntaxIdStr = syntaxIdStr.trim();
                     instanceObj.setSyntaxIdStr(syntaxIdStr);
                     trapVbInstanceObjTbl.setElementAt(instanceObj, i);
                  }
                  rs.close();
                  queryStmt.close();
               }
            }
         } catch (SQLException s) {
            DebugOutput.log(snmpTrapDebug, 5, new StringBuffer().append(
               "tdo.getVarbindInstanceMibNames() ").append(s.getMessage())
               .toString());
            return false;
         } catch (Exception e) {
            DebugOutput.log(snmpTrapDebug, 5, new StringBuffer().append(
               "tdo.getVarbindInstanceMibNames() ").append(e.getMessage())
               .toString());
            return false;
         }
      }
      return true;
   }

   /**
    * Reads name, enterprise OID and generic and specific ids from trapitems for the id given to
    * setTrapId. No row still returns true, leaving the name and enterprise as "" and both ids
    * null. A null column throws on trim, which makes the method return false and initDbValues
    * stop.
    */
   public boolean getTrapNameAndEnterprise(Connection con) {
      Statement queryStmt = null;
      ResultSet rs = null;
      String queryString = null;

      // get the trap names for the description part

      try {
         queryStmt = con.createStatement();
         queryString = new StringBuffer()
            .append(
               "SELECT trap_name, trap_enterprise,  trap_generic_id, trap_specific_id FROM trapitems WHERE trap_id = ")
            .append(getTrapId()).toString();
         rs = queryStmt.executeQuery(queryString);

         if (rs.next()) {
            trapName = rs.getString("trap_name");
            trapName = trapName.trim();
            trapEntOid = rs.getString("trap_enterprise");
            trapEntOid = trapEntOid.trim();
            
            trapGenericId = rs.getString("trap_generic_id");
            trapGenericId = trapGenericId.trim();

            trapSpecificId = rs.getString("trap_specific_id");            
            trapSpecificId = trapSpecificId.trim();
         }
         rs.close();
         queryStmt.close();
         return true;
      } catch (SQLException s) {
         DebugOutput.log(snmpTrapDebug, 5, new StringBuffer().append(
            "tdo.getTrapNameAndEnterprise() ").append(s.getMessage())
            .toString());
      } catch (Exception e) {
         DebugOutput.log(snmpTrapDebug, 5, new StringBuffer().append(
            "tdo.getTrapNameAndEnterprise() ").append(e.getMessage())
            .toString());
      }
      return false;
   }

   /**
    * Gives each instance a description from its index MIB name through the same ApiUtility lookup
    * used for varbinds.
    */
   public boolean setVarbindInstanceDescData() {
      // get the description data for each mib
      for (int i = 0; i < trapVbInstanceObjTbl.size(); i++) {
         TrapInstanceObject instanceObj = (TrapInstanceObject) trapVbInstanceObjTbl
            .elementAt(i);
         String mibNameStr = instanceObj.getMibName();
         // A missing name is replaced by "Error" so the lookup still gets a key and the instance
         // still gets some description.
         if (mibNameStr == null) // if the mib name string is null
         {
            mibNameStr = "Error";
         }
         String vbValueStr = ApiUtility.getAString("mib", mibNameStr,
            "mibDesc", "en", mibNameStr);
         instanceObj.setDescription(vbValueStr); // get the description of the
         // description
         trapVbInstanceObjTbl.setElementAt(instanceObj, i);
      }

      return true;
   }

   /**
    * Derives each instance value from the trailing components of its varbind OID. An instance with
    * index k of n total takes the component after the (periods - (n - k))-th period, so n
    * instances take the last n components in order. The value is then rewritten as a dotted
    * address when the instance syntax is IPAddress.
    */
   public boolean setVarbindInstanceValueData() {
      for (int i = 0; i < trapVbInstanceObjTbl.size(); i++) {
         TrapInstanceObject instanceObj = (TrapInstanceObject) trapVbInstanceObjTbl
            .elementAt(i);

         //we want to scan the varbind oid to find the instance varbind value
         String varbindOid = instanceObj.getVarbindOid();
         int nNumberOfInstances = instanceObj.getNumberOfInstances();
         int nIndex = instanceObj.getInstanceIndex();
         int periodCount = 0;
         String wrkStr = "";

         for (int j = 0; j < varbindOid.length(); j++) {
            char wrkChar = varbindOid.charAt(j);
            if (wrkChar == '.') {
               periodCount++;
            }
         }
         // Example: OID 1.3.6.1.4.1.9.5 has 7 periods; with 2 instances, index 1 gives 7 - 1 = 6,
         // so the value is the component after the sixth period, 9, and index 2 gives 7, so the
         // value is 5.
         periodCount = periodCount - (nNumberOfInstances - nIndex);
         int j = 0;
         for (; j < varbindOid.length(); j++) {
            char wrkChar = varbindOid.charAt(j);
            if (wrkChar == '.') {
               // The countdown reaches zero on the target period; if the adjusted count starts at
               // 0 or below, it never reaches zero, j runs to the end and the value stays "".
               if (--periodCount == 0) {
                  // occurrence is either a simple integer or a string of integers
                  j++;
                  break;
               }
            }
         }

         // Copies characters until the next period or the end of the OID, so each value holds
         // exactly one component.
         while (j < varbindOid.length()) {
            char wrkChar = varbindOid.charAt(j);
            if (wrkChar == '.') {
               break;
            }
            wrkStr = wrkStr + wrkChar;
            j++;
         }
         instanceObj.setValue(wrkStr);

         // check for address in the syntax type
         String syntaxIdStr = instanceObj.getSyntaxIdStr();
         if (syntaxIdStr != null) {
            // Case-sensitive match on the trapSyntaxTypes text. The single component is read as a
            // decimal 32-bit address, so 3232235777 becomes 192.168.1.1. A non-numeric value
            // throws NumberFormatException, which this method does not catch and initDbValues
            // turns into false.
            if (syntaxIdStr.equals("IPAddress")) {
               long[] ipArray = new long[4];
               long[] ipMask = new long[4];
               ipMask[0] = 0xFF000000;
               ipMask[1] = 0x00FF0000;
               ipMask[2] = 0x0000FF00;
               ipMask[3] = 0x000000FF;
               String tmpStr = instanceObj.getValue();
               tmpStr = tmpStr.trim();
               Long ipLong = new Long(tmpStr);
               long ipAddr = ipLong.longValue();
               // The shifts run 24, 16, 8 and 0, pairing with the four masks to move each octet
               // down to the low byte.
               int nShift = 24;

               for (int k = 0; k < 4; k++) {
                  ipArray[k] = ipAddr & ipMask[k];
                  ipArray[k] = ipArray[k] >> nShift;
                  nShift -= 8;
               }
               tmpStr = new StringBuffer().append(ipArray[0]).append(".")
                  .append(ipArray[1]).append(".").append(ipArray[2]).append(
                     ".").append(ipArray[3]).toString();
               instanceObj.setValue(tmpStr);
            }
         }
         trapVbInstanceObjTbl.setElementAt(instanceObj, i);
      }//end of for loop
      return true;
   }

   /**
    * Replaces numeric values of enum-typed varbinds with their text from mibEnumXrefs, matched on
    * the varbind's MIB id and the value. The value text must parse as a decimal int, or
    * NumberFormatException ends the method with false. It reads the description table, so
    * getVarbindDescData must run first.
    */
   public boolean setVarbindEnumValues(Connection con) {
      Statement queryStmt = null;
      ResultSet rs = null;
      String queryString = null;

      //check for enum values

      try {
         for (int i = 0; i < trapVbEnumTbl.size(); i++) {
            Integer numberOfEnums = (Integer) trapVbEnumTbl.elementAt(i);
            int nEnums = numberOfEnums.intValue();

            if (nEnums != 0) {
               Integer mibIdInt = (Integer) trapVbRecTbl.elementAt(i);
               int nEnumIndex = 0;
               String value = (String) trapVbValueTbl.elementAt(i);
               Integer valueInt = new Integer(value);
               int nValue = valueInt.intValue();

               // Bitmap case. Example: value 5 has bits 1 and 4 set, so two lookups run, for
               // enum_value 1 and enum_value 4, and each match becomes a separate line.
               if (bitmapVbElement != 0 && i == (bitmapVbElement - 1)) {
                  // special case bitmap, an array of bits
                  int nOriginalValue = nValue;
                  int mask = 1;
                  int index = 0;
                  String vbDesc = " ";
                  Integer instanceCount = null;
                  TrapInstanceObject io = null;
                  // Tests all 32 bits; the mask moves left one bit per pass, and on the last pass
                  // it is the int sign bit, so that lookup uses a negative value.
                  for (int j = 0; j < 32; j++) {
                     nValue = nOriginalValue;
                     nValue = nValue & mask;
                     mask = mask << 1;
                     if (nValue != 0) {
                        valueInt = new Integer(nValue);
                        queryStmt = con.createStatement();
                        queryString = new StringBuffer()
                           .append(
                              "SELECT mib_id, enum_index, enum_value, enum_text FROM mibEnumXrefs WHERE mib_id = ")
                           .append(mibIdInt).append(" AND enum_value = ")
                           .append(valueInt).toString();
                        rs = queryStmt.executeQuery(queryString);

                        if (rs.next()) {
                           int nMibId = rs.getInt("mib_id");
                           nEnumIndex = rs.getInt("enum_index");
                           nValue = rs.getInt("enum_value");
                           String enumTextStr = rs.getString("enum_text");
                           enumTextStr = enumTextStr.trim();

                           // now enter the value to the fist slot, enter
                           // the other to the trapVbValueTbl (regular vector)
                           if (index == 0) {
                              instanceCount = (Integer) trapVbInstanceTbl
                                 .elementAt(i);
                              if (instanceCount.intValue() == 0) {
                                 io = null;
                              } else {
                                 io = (TrapInstanceObject) trapVbInstanceObjTbl
                                    .elementAt(i);
                              }
                              vbDesc = (String) trapVbDescTbl.elementAt(i);
                              trapVbValueTbl.setElementAt(enumTextStr, i);
                           } else {
                              int nVbCount = getTrapVbCount();
                              nVbCount++;
                              setTrapVbCount(nVbCount);
                              trapVbValueTbl.addElement(enumTextStr);
                              trapVbDescTbl.addElement(vbDesc);
                              trapVbInstanceTbl.addElement(instanceCount);
                              if (io != null) {
                                 trapVbInstanceObjTbl.addElement(io);
                              }
                           }
                           index++;
                        }
                        rs.close();
                        queryStmt.close();
                     }
                  }
               } else {
                  // Ordinary enum: one lookup; when no text matches, the numeric value is left as
                  // it is.
                  queryStmt = con.createStatement();
                  queryString = new StringBuffer()
                     .append(
                        "SELECT mib_id, enum_index, enum_value, enum_text FROM mibEnumXrefs WHERE mib_id = ")
                     .append(mibIdInt).append(" AND enum_value = ").append(
                        valueInt).toString();
                  rs = queryStmt.executeQuery(queryString);

                  if (rs.next()) {
                     int nMibId = rs.getInt("mib_id");
                     nEnumIndex = rs.getInt("enum_index");
                     nValue = rs.getInt("enum_value");
                     String enumTextStr = rs.getString("enum_text");
                     enumTextStr = enumTextStr.trim();
                     trapVbValueTbl.setElementAt(enumTextStr, i);
                  }
                  rs.close();
                  queryStmt.close();
               }
            }
         }
         return true;
      } catch (SQLException s) {
         DebugOutput.log(snmpTrapDebug, 5, new StringBuffer().append(
            "tdo.setVarbindEnumValues() ").append(s.getMessage()).toString());
      } catch (Exception e) {
         DebugOutput.log(snmpTrapDebug, 5, new StringBuffer().append(
            "tdo.setVarbindEnumValues() ").append(e.getMessage()).toString());
      }
      return false;
   }

   /**
    * Hides instance lines that repeat information. First, any instance whose "description value"
    * text equals a varbind's "description value" text is blanked. Then each later instance whose
    * text equals an earlier instance's text is blanked, keeping the first. Exceptions are only
    * logged.
    */
   public void removeRedundantData() {
      try {
         int i = 0;
         for (i = 0; i < trapVbDescTbl.size(); i++) {
            String varbindStr = (String) trapVbDescTbl.elementAt(i);
            String wrkStr = (String) trapVbValueTbl.elementAt(i);
            // The description and value are joined with one space so the text compares equal to
            // the instance form built the same way below.
            varbindStr = new StringBuffer().append(varbindStr).append(" ")
               .append(wrkStr).toString();

            // now scan the instance data looking for matches to the varbind
            int nSize = trapVbInstanceObjTbl.size();

            for (int k = 0; k < nSize; k++) {
               TrapInstanceObject instanceObj = getVbInstanceObject(k);
               String instanceStr = instanceObj.getDescription();
               if (instanceStr != null) {
                  wrkStr = instanceObj.getValue();
                  instanceStr = new StringBuffer().append(instanceStr).append(
                     " ").append(wrkStr).toString();
                  instanceStr = instanceStr.trim();
                  varbindStr = varbindStr.trim();
                  if (varbindStr.equals(instanceStr)) {
                     // The entry is replaced by an empty object instead of being removed, so the
                     // running offsets in displayTrap still line up; its null description makes
                     // displayTrap skip it.
                     instanceObj = new TrapInstanceObject();
                     trapVbInstanceObjTbl.setElementAt(instanceObj, k);
                  }
               }
            }
         }
         // The size is fixed before this pass because entries are only replaced, never added or
         // removed.
         int nSize = trapVbInstanceObjTbl.size();
         for (i = 0; i < nSize; i++) {
            // now scan the rest of the instance varbinds also
            TrapInstanceObject instanceObj = getVbInstanceObject(i);
            String instanceRootStr = instanceObj.getDescription();
            if (instanceRootStr != null) {
               String wrkStr = instanceObj.getValue();
               instanceRootStr = new StringBuffer().append(instanceRootStr)
                  .append(" ").append(wrkStr).toString();

               for (int k = i + 1; k < nSize; k++) {
                  instanceObj = getVbInstanceObject(k);
                  String instanceStr = instanceObj.getDescription();
                  if (instanceStr != null) {
                     wrkStr = instanceObj.getValue();
                     instanceStr = new StringBuffer().append(instanceStr)
                        .append(" ").append(wrkStr).toString();
                     instanceStr = instanceStr.trim();
                     instanceRootStr = instanceRootStr.trim();
                     if (instanceRootStr.equals(instanceStr)) {
                        instanceObj = new TrapInstanceObject();
                        trapVbInstanceObjTbl.setElementAt(instanceObj, k);
                     }
                  }
               }
            }
         }
      } catch (Exception e) {
         DebugOutput.log(snmpTrapDebug, 5, new StringBuffer().append(
            "tdo.removeRedundantData() ").append(e.getMessage()).toString());
      }
   }

   public String buildLowAsn(String asnStr, int nLimit) {
      String wrkStr = "";
      int nCount = 0;

      for (int i = 0; i < asnStr.length(); i++) {
         char wrkChar = asnStr.charAt(i);
         if (wrkChar == '.') {
            nCount++;
         }
         if (nCount == nLimit) {
            break;
         }
         wrkStr = wrkStr + wrkChar;

      }
      return wrkStr;
   }

   /**
    * Replaces OID-typed varbind values with a MIB name plus any trailing components. It tries the
    * shared cache first, then searches mibItems for prefixes of the OID from longest to shorter.
    * It runs over the syntax table, so entries appended later for bitmaps are not scanned. Errors
    * are only logged.
    */
   public void scanVbMibSyntaxTbl(Connection con) {
      try {
         if (nSyntaxOID == 0) {
            Statement queryStmt = con.createStatement();
            String queryString = new StringBuffer()
               .append(
                  "SELECT syntax_id FROM trapSyntaxTypes WHERE syntax_type = 'OBJECT_IDENTIFIER'")
               .toString();
            ResultSet rs = queryStmt.executeQuery(queryString);

            if (rs.next()) {
               nSyntaxOID = rs.getInt("syntax_id");
            }
            rs.close();
            queryStmt.close();
            // Without an OBJECT_IDENTIFIER syntax row no varbind can be recognised as an OID, so
            // the values are left unchanged and processing continues.
            if (nSyntaxOID == 0) {
               // db has not been setup with oid in SyntaxTypes table but continue operation
               return;
            }
         }

         for (int i = 0; i < trapVbMibSyntaxTbl.size(); i++) {
            boolean bFoundFlag = false;
            String mibNameStr = null;

            Integer syntaxId = (Integer) trapVbMibSyntaxTbl.elementAt(i);
            int nWrkInt = syntaxId.intValue();
            // Only varbinds whose syntax id equals the OBJECT_IDENTIFIER id are handled; their
            // value text holds an OID.
            if (nWrkInt == nSyntaxOID) {
               // varbind is an oid
               String varbindOidStr = (String) trapVbValueTbl.elementAt(i);

               // first search the oid cross reference table
               if (oidTbl != null) {
                  mibNameStr = (String) oidTbl.get(varbindOidStr);
                  if (mibNameStr != null) {
                     bFoundFlag = true;
                  }
               }

               if (!bFoundFlag) {
                  int nPeriodCount = 0;
                  String wrkStr = null;
                  for (int j = 0; j < varbindOidStr.length(); j++) {
                     char wrkChar = varbindOidStr.charAt(j);
                     if (wrkChar == '.') {
                        nPeriodCount++;
                     }
                  }

                  // now build an asn using nPeriodCount components

                  wrkStr = varbindOidStr;

                  // now search the oid db table
                  while (nPeriodCount > 0) {

                     // A prefix match with LIKE and a bound parameter; a prefix such as
                     // 1.3.6.1.2.1.2.2.1.1 also matches 1.3.6.1.2.1.2.2.1.10, so sibling OIDs
                     // count as extra matches.
                     PreparedStatement queryStmt = con.prepareStatement(
                        "SELECT mib_name FROM mibItems WHERE mib_oid LIKE ?");
                     queryStmt.setString(1, wrkStr + "%");
                     ResultSet rs = queryStmt.executeQuery();

                     int nMibNameCount = 0;
                     mibNameStr = "";
                     while (rs.next()) {
                        mibNameStr = rs.getString("mib_name");
                        nMibNameCount++;
                        // Reading stops at the second row, because the only thing needed is
                        // whether the match is unique.
                        if (nMibNameCount > 1) {
                           break;
                        }
                     }
                     rs.close();
                     queryStmt.close();

                     // An ambiguous prefix ends the search, and the value keeps its OID form.
                     if (nMibNameCount > 1) {
                        // There are more than one matching oid mibs
                        // We can not handle this at this point in the code
                        break;
                     }

                     if (nMibNameCount == 1) {
                        // found a unique entry with this leading oid
                        // use this value and build the final answer
                        mibNameStr = mibNameStr.trim();
                        bFoundFlag = true;
                        // The unmatched tail is appended to the name. Example: OID
                        // 1.3.6.1.2.1.2.2.1.1.5 matching the prefix 1.3.6.1.2.1.2.2.1.1 on a row
                        // named abc gives abc.5.
                        int nOrigLen = varbindOidStr.length();
                        int nNewLen = wrkStr.length();
                        if (nOrigLen > nNewLen) {
                           // we have to tack on the trailing oid piece
                           if (nNewLen > 0) {
                              wrkStr = varbindOidStr.substring(nNewLen,
                                                               nOrigLen);
                              mibNameStr = new StringBuffer().append(
                                 mibNameStr).append(wrkStr).toString();
                           }
                        }
                        // update the oid cross reference table
                        if (oidTbl != null) {
                           // The result is cached under the full original OID, so a later varbind
                           // with the same value reuses it.
                           oidTbl.put(varbindOidStr, mibNameStr);
                        }
                        break;
                     }
                     // Each retry keeps the first nPeriodCount components. For example, after the
                     // full 7-component OID 1.3.6.1.4.1.9 fails, the count drops from 6 to 5 and
                     // the next attempt is 1.3.6.1.4.
                     nPeriodCount--;
                     // get a shorter oid string
                     wrkStr = buildLowAsn(varbindOidStr, nPeriodCount);
                  }
               }
               // The value is replaced only on a cache hit or a unique match; in all other cases
               // the OID text stays.
               if (bFoundFlag && (mibNameStr != null)) {
                  // okay to update the value with this data
                  trapVbValueTbl.setElementAt(mibNameStr, i);
               }
            }
         }
      } catch (SQLException s) {
         DebugOutput.log(snmpTrapDebug, 5, new StringBuffer().append(
            "tdo.scanVbMibSyntaxTbl() ").append(s.getMessage()).toString());
      } catch (Exception e) {
         DebugOutput.log(snmpTrapDebug, 5, new StringBuffer().append(
            "tdo.scanVbMibSyntaxTbl() ").append(e.getMessage()).toString());
      }
   }

   /**
    * Runs the loaders in dependency order and stops at the first false. First come trap name,
    * counts and definition id, then MIB file, varbind OIDs and values, then MIB ids, names and
    * instance objects, descriptions, instance index ids, names and values, and enum texts, and
    * finally OID-to-name resolution. setTrapId and setTrapDbRec must be called beforehand;
    * removeRedundantData and displayTrap are not called here.
    */
   public boolean initDbValues(Connection con) {
      boolean retStatus = false;
      try {
         retStatus = getTrapNameAndEnterprise(con);
         if (!retStatus) {
            return retStatus;
         }
         retStatus = getTrapDataRecord(con);
         if (!retStatus) {
            return retStatus;
         }
         retStatus = getMibDataRecord(con);
         if (!retStatus) {
            return retStatus;
         }
         retStatus = getTrapVbDataRecord(con);
         if (!retStatus) {
            return retStatus;
         }
         retStatus = getVarbindMibRecords(con);
         if (!retStatus) {
            return retStatus;
         }
         retStatus = getVarbindInstanceCounts(con);
         if (!retStatus) {
            DebugOutput.log(snmpTrapDebug, 6,
               "tdo.getVarbindInstanceCounts() return error");
            return retStatus;
         }
         retStatus = getVarbindDescData();
         if (!retStatus) {
            DebugOutput.log(snmpTrapDebug, 6,
               "tdo.getVarbindDescData() return error");
            return retStatus;
         }
         retStatus = setVarbindInstanceMibIds(con);
         if (!retStatus) {
            DebugOutput.log(snmpTrapDebug, 6,
               "tdo.setVarbindInstanceMibIds() return error");
            return retStatus;
         }
         retStatus = getVarbindInstanceMibNames(con);
         if (!retStatus) {
            DebugOutput.log(snmpTrapDebug, 6,
               "tdo.getVarbindInstanceMibNames() return error");
            return retStatus;
         }
         retStatus = setVarbindInstanceDescData();
         if (!retStatus) {
            DebugOutput.log(snmpTrapDebug, 6,
               "tdo.setVarbindInstanceDescData() return error");
            return retStatus;
         }
         retStatus = setVarbindInstanceValueData();
         if (!retStatus) {
            DebugOutput.log(snmpTrapDebug, 6,
               "tdo.setVarbindInstanceValueData() return error");
            return retStatus;
         }
         retStatus = setVarbindEnumValues(con);
         if (!retStatus) {
            DebugOutput.log(snmpTrapDebug, 6,
               "tdo.setVarbindEnumValues() return error");
            return retStatus;
         }
         // scanVbMibSyntaxTbl returns nothing and logs its own errors, so once the earlier steps
         // succeed the result stays true.
         scanVbMibSyntaxTbl(con);

      } catch (Exception e) {
         DebugOutput.log(snmpTrapDebug, 6, new StringBuffer()
            .append("tdo.init exception ").append(e).toString());
         if (snmpTrapDebug.check(10)) {
            e.printStackTrace();
         }
         retStatus = false;
      }

      return retStatus;
   }

   /**
    * Writes the trap description, then for each varbind its description and value, each followed
    * by a newline. After them come the description and value of each of that varbind's instances,
    * taken in order from the flat list; blanked instances are skipped. A null trapDescription is
    * written as the text "null" by StringBuffer.
    */
   public String displayTrap() {
      String wrkStr;

      String retStr = new StringBuffer().append(trapDescription).append("\n")
         .toString();
      // Running start of the current varbind's slice in the instance list; a varbind with 2
      // instances moves it on by 2.
      int nPrevIdx = 0;

      for (int i = 0; i < trapVbDescTbl.size(); i++) {
         wrkStr = (String) trapVbDescTbl.elementAt(i);
         retStr = new StringBuffer().append(retStr).append(wrkStr).append("\n")
            .toString();
         wrkStr = (String) trapVbValueTbl.elementAt(i);
         retStr = new StringBuffer().append(retStr).append(wrkStr).append("\n")
            .toString();
         Integer instanceCount = getVbInstanceCount(i);
         int nInstanceCount = instanceCount.intValue();
         for (int j = 0; j < nInstanceCount; j++) {
            TrapInstanceObject instanceObj = getVbInstanceObject(nPrevIdx + j);
            wrkStr = instanceObj.getDescription();
            if (wrkStr != null) {
               retStr = new StringBuffer().append(retStr).append(wrkStr)
                  .append("\n").toString();
               wrkStr = instanceObj.getValue();
               retStr = new StringBuffer().append(retStr).append(wrkStr)
                  .append("\n").toString();
            }
         }
         nPrevIdx += nInstanceCount;
      }
      return retStr;
   }

   public String getTrapGenericId() {
      return trapGenericId;
   }
   
   public String getTrapSpecificId() {
      return trapSpecificId;
   }

   /**
    * Inner class, so each instance is tied to the enclosing TrapDisplayObject. One entry holds one
    * index instance of a varbind: its ids, its description and the value cut from the varbind OID.
    * A freshly constructed entry with a null description marks one that removeRedundantData has
    * blanked.
    */
   public class TrapInstanceObject {

      /**
       * mibItems id of the varbind that declares the instances; together with instanceIndex it
       * keys the mibIndexes lookup.
       */
      int baseMibId;

      // from mibIndexes table the mibId of the index field
      int mibId;

      // number of enums
      int enumCount;

      // which instance, numbered from 1, the instance oid is a substring
      // of the varbindoid, where it lines up on the period (.) that is
      // the instance index
      int instanceIndex;

      // the number of instances for this varbind
      int numberOfInstances;

      /**
       * syntax_id of the index MIB item from mibItems, with syntaxIdStr holding its
       * trapSyntaxTypes text; the text "IPAddress" makes the value be written as a dotted address.
       */
      int syntaxId;

      String description;

      /**
       * One trailing component of the varbind OID, or its dotted-address form.
       */
      String value;

      /**
       * Full varbind OID the value is cut from; it is shared by every instance of the same
       * varbind.
       */
      String varbindOid;

      String mibName;

      String syntaxIdStr;

      public void setDescription(String desc) {

         description = desc;
      }

      public String getDescription() {

         return description;
      }

      public void setValue(String val) {

         value = val;
      }

      public String getValue() {

         return value;
      }

      public void setVarbindOid(String oid) {

         varbindOid = oid;
      }

      public String getVarbindOid() {

         return varbindOid;
      }

      public void setMibName(String name) {

         mibName = name;
      }

      public String getMibName() {

         return mibName;
      }

      public void setMibId(int mib) {

         mibId = mib;
      }

      public int getMibId() {

         return mibId;
      }

      public void setEnumCount(int count) {

         enumCount = count;
      }

      public int getEnumCount() {

         return enumCount;
      }

      public void setBaseMibId(int mibId) {

         baseMibId = mibId;
      }

      public int getBaseMibId() {

         return baseMibId;
      }

      public void setInstanceIndex(int index) {

         instanceIndex = index;
      }

      public int getInstanceIndex() {

         return instanceIndex;
      }

      public void setNumberOfInstances(int total) {

         numberOfInstances = total;
      }

      public int getNumberOfInstances() {

         return numberOfInstances;
      }

      public void setSyntaxId(int id) {

         syntaxId = id;
      }

      public int getSyntaxId() {

         return syntaxId;
      }

      public void setSyntaxIdStr(String idStr) {

         syntaxIdStr = idStr;
      }

      public String getSyntaxIdStr() {

         return syntaxIdStr;
      }
   }
}
