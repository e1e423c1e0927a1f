/*
 * Keeps the persisted set of WMI proxy objects through the inherited object manager and mirrors it
 * in a static Hashtable keyed by each proxy's LUID, so lookups by numeric id skip the repository.
 * One instance is created lazily by getDefaultManager; its constructor initializes the base store
 * with an MxWMIProxy prototype and then fills the table from listObjects. Each change (add,
 * modify, delete) updates the base store first and the table second while holding the table's
 * monitor, so a failing store call leaves the table as it was. Repository failures are rethrown as
 * WMI-specific exceptions carrying an error code and the proxy's IP or id text.
 */
package com.hp.mx.core.wmiproxymanager;

import com.hp.mx.core.objectmodel.MxDuplicateObjectException;
import com.hp.mx.core.objectmodel.MxInvalidObjectException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectManager;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class MxWMIProxyManager extends MxObjectManager {
   private static final String TRACER_NAME = "MxWMIProxyManager";

   private static final MxTracer DEBUG = new MxTracer("MxWMIProxyManager");
   private static final int INITIAL_CACHE_SIZE = 32;
   /**
    * Singleton instance; null until the first successful getDefaultManager call, and set back to
    * null when construction fails.
    */
   private static MxWMIProxyManager ourWMIProxyManager;
   /**
    * Static, so shared by every instance: maps a Long LUID to the cached MxWMIProxy. Its monitor
    * is what add, modify and delete lock.
    */
   private static Hashtable hIDToObject;

   /**
    * The class-level lock makes the null check and construction one step, so concurrent first
    * callers get the same instance. A persistence failure is rethrown; any other construction
    * failure leaves the field null, trips the assertion when assertions are on, and otherwise
    * returns null.
    */
   public static synchronized MxWMIProxyManager getDefaultManager() throws MxObjectPersistenceException {
      String METHOD_NAME = "getDefaultManager()";
      DEBUG.enter("getDefaultManager()");
      if (null == ourWMIProxyManager) {
         try {
            ourWMIProxyManager = new MxWMIProxyManager();
         } catch (MxObjectPersistenceException pde) {
            ourWMIProxyManager = null;
            DEBUG.exception(pde);
            DEBUG.exit("getDefaultManager()");
            throw pde;
         } catch (Exception e) {
            ourWMIProxyManager = null;
            DEBUG.exception(e);
            DEBUG.exit("getDefaultManager()");
            assert false;
         }
      }

      DEBUG.exit("getDefaultManager()");
      return ourWMIProxyManager;
   }

   private MxWMIProxyManager() throws MxObjectPersistenceException {
      String METHOD_NAME = "MxWMIProxyManager()";
      DEBUG.enter("MxWMIProxyManager()");
      this.initialize();
      DEBUG.exit("MxWMIProxyManager()");
   }

   private void initialize() throws MxWMIProxyPersistenceException {
      String METHOD_NAME = "initialize()";
      DEBUG.enter("initialize()");

      try {
         // Passes a prototype MxWMIProxy and 32, the value of INITIAL_CACHE_SIZE, to the base
         // manager.
         super.initialize(new MxWMIProxy(), 32);
      } catch (MxPersistentDataException e) {
         MxWMIProxyPersistenceException rpe = new MxWMIProxyPersistenceException(e, 0);
         DEBUG.exception(rpe);
         DEBUG.exit("initialize()");
         throw rpe;
      } finally {
         // Runs in finally, so the id table exists even when base initialization threw; it is then
         // filled from whatever listObjects returns.
         this.InitialIDToObjectTable();
      }

      DEBUG.exit("initialize()");
   }

   /**
    * Creates the table only the first time, then puts every listed proxy under its LUID. It never
    * clears, so a repeat call overwrites matching keys and keeps entries that are no longer
    * listed.
    */
   public void InitialIDToObjectTable() {
      if (hIDToObject == null) {
         hIDToObject = new Hashtable();
      }

      List objList = super.listObjects();
      Iterator iter = objList.iterator();

      while(iter.hasNext()) {
         MxWMIProxy tmpObj = (MxWMIProxy)iter.next();
         Long wmiproxyID = new Long(tmpObj.getGUID().getLUID());
         hIDToObject.put(wmiproxyID, tmpObj);
      }

   }

   /**
    * Returns the live static table, so callers read and can change the shared cache directly.
    */
   public static Hashtable gethIDToObject() {
      return hIDToObject;
   }

   public void add(MxWMIProxy theWMIProxy) throws MxDuplicateWMIProxyException, MxInvalidWMIProxyOperationException, MxObjectPersistenceException {
      String METHOD_NAME = "add(MxWMIProxy)";
      DEBUG.enter("add(MxWMIProxy)");

      try {
         // Validation, store insert and table update run under one lock, so two calls to this
         // method cannot both pass validate with the same IP or name.
         synchronized(hIDToObject) {
            // A clash found by validate propagates as thrown, carrying the name; a clash the base
            // store reports is rethrown below carrying the IP.
            this.validate(theWMIProxy);
            super.add(theWMIProxy);
            hIDToObject.put(new Long(theWMIProxy.getGUID().getLUID()), theWMIProxy);
         }
      } catch (MxDuplicateObjectException e) {
         MxDuplicateWMIProxyException e1 = new MxDuplicateWMIProxyException(theWMIProxy.getWmiProxyIP());
         DEBUG.exception(e1);
         DEBUG.exit("add(MxWMIProxy)");
         throw e1;
      } catch (MxPersistentDataException e) {
         MxWMIProxyPersistenceException rpe = new MxWMIProxyPersistenceException(e, 3, theWMIProxy.getWmiProxyIP());
         DEBUG.exception(rpe);
         DEBUG.exit("add(MxWMIProxy)");
         throw rpe;
      }

      DEBUG.exit("add(MxWMIProxy)");
   }

   /**
    * Both arguments must have equal IP strings (case-sensitive), otherwise a duplicate exception
    * is thrown before anything is written.
    */
   public void modify(MxWMIProxy oldWMIProxy, MxWMIProxy newWMIProxy) throws MxInvalidWMIProxyException, MxInvalidWMIProxyOperationException, MxDuplicateWMIProxyException, MxUndefinedWMIProxyException, MxObjectPersistenceException {
      String METHOD_NAME = "modify(MxWMIProxy,MxWMIProxy)";
      DEBUG.enter("modify(MxWMIProxy,MxWMIProxy)");
      // The store and the table receive the clone of newWMIProxy, not the caller's object; the old
      // clone only supplies the IP for a persistence error.
      MxWMIProxy newWMIProxyClone = (MxWMIProxy)newWMIProxy.clone();
      MxWMIProxy oldWMIProxyClone = (MxWMIProxy)oldWMIProxy.clone();

      try {
         if (!newWMIProxy.getWmiProxyIP().equals(oldWMIProxy.getWmiProxyIP())) {
            MxDuplicateWMIProxyException drne = new MxDuplicateWMIProxyException(newWMIProxy.getWmiProxyIP());
            DEBUG.exception(drne);
            DEBUG.exit("modify(MxWMIProxy,MxWMIProxy)");
            throw drne;
         }

         synchronized(hIDToObject) {
            super.modify(newWMIProxyClone);
            Long ID = new Long(newWMIProxyClone.getGUID().getLUID());
            // Keyed by the new clone's LUID, so an id that was not yet cached simply gets added.
            hIDToObject.remove(ID);
            hIDToObject.put(ID, newWMIProxyClone);
         }
      } catch (MxUndefinedObjectException e) {
         MxUndefinedWMIProxyException ure = new MxUndefinedWMIProxyException(newWMIProxy.getObjectID().logString());
         DEBUG.exception(ure);
         DEBUG.exit("modify(MxWMIProxy,MxWMIProxy)");
         throw ure;
      } catch (MxInvalidObjectException e) {
         MxInvalidWMIProxyException ure = new MxInvalidWMIProxyException();
         DEBUG.exception(ure);
         DEBUG.exit("modify(MxWMIProxy,MxWMIProxy)");
         throw ure;
      } catch (MxInvalidOperationException e) {
         MxInvalidWMIProxyOperationException ure = new MxInvalidWMIProxyOperationException(1);
         DEBUG.exception(ure);
         DEBUG.exit("modify(MxWMIProxy,MxWMIProxy)");
         throw ure;
      } catch (MxPersistentDataException e) {
         MxWMIProxyPersistenceException rpe = new MxWMIProxyPersistenceException(e, 4, oldWMIProxyClone.getWmiProxyIP());
         DEBUG.exception(rpe);
         DEBUG.exit("modify(MxWMIProxy,MxWMIProxy)");
         throw rpe;
      }

      DEBUG.exit("modify(MxWMIProxy,MxWMIProxy)");
   }

   /**
    * Looks the proxy up in the id table and deletes it through delete(MxWMIProxy); an id missing
    * from the table returns quietly without touching the store.
    */
   public synchronized void delete(long id) throws MxUndefinedWMIProxyException, MxInvalidWMIProxyOperationException, MxWMIProxyPersistenceException {
      String METHOD_NAME = "delete(MxObjectID)";
      DEBUG.enter("delete(MxObjectID)");
      Long ID = new Long(id);
      MxWMIProxy obj = (MxWMIProxy)hIDToObject.get(ID);
      if (obj != null) {
         try {
            this.delete(obj);
         } catch (MxUndefinedObjectException e) {
            MxUndefinedWMIProxyException e1 = new MxUndefinedWMIProxyException(obj.getObjectID().logString());
            DEBUG.exception(e1);
            DEBUG.exit("delete(MxObjectID)");
            throw e1;
         } catch (MxInvalidOperationException e) {
            MxInvalidWMIProxyOperationException ure = new MxInvalidWMIProxyOperationException(0);
            DEBUG.exception(ure);
            DEBUG.exit("delete(MxObjectID)");
            throw ure;
         }
      }

      DEBUG.exit("delete(MxObjectID)");
   }

   /**
    * Synchronized on this and then on the table, so the two delete methods exclude each other; the
    * table entry is dropped only after super.remove succeeds.
    */
   public synchronized void delete(MxWMIProxy wmiProxy) throws MxUndefinedWMIProxyException, MxInvalidWMIProxyOperationException, MxWMIProxyPersistenceException {
      String METHOD_NAME = "delete(MxObjectID)";
      DEBUG.enter("delete(MxObjectID)");

      assert wmiProxy != null;

      DEBUG.log("Deleting WMIProxy: " + wmiProxy.getObjectID().logString());
      MxObjectID resolvedWMIProxyID = null;

      try {
         synchronized(hIDToObject) {
            resolvedWMIProxyID = this.resolveObjectID(wmiProxy.getObjectID());
            super.remove(wmiProxy);
            hIDToObject.remove(new Long(wmiProxy.getGUID().getLUID()));
         }
      } catch (MxUndefinedObjectException e) {
         MxUndefinedWMIProxyException e1 = new MxUndefinedWMIProxyException(wmiProxy.getObjectID().logString());
         DEBUG.exception(e1);
         DEBUG.exit("delete(MxObjectID)");
         throw e1;
      } catch (MxInvalidOperationException e) {
         MxInvalidWMIProxyOperationException ure = new MxInvalidWMIProxyOperationException(0);
         DEBUG.exception(ure);
         DEBUG.exit("delete(MxObjectID)");
         throw ure;
      } catch (MxPersistentDataException e) {
         MxWMIProxyPersistenceException e1 = new MxWMIProxyPersistenceException(e, 5, wmiProxy.getObjectID().logString());
         DEBUG.exception(e1);
         DEBUG.exit("delete(MxObjectID)");
         throw e1;
      }

      DEBUG.exit("delete(MxObjectID)");
   }

   /**
    * Reads from the base manager, not the id table; an unknown id surfaces as
    * MxUndefinedWMIProxyException built from the id's log string.
    */
   public MxWMIProxy read(MxObjectID wmiProxyID) throws MxUndefinedWMIProxyException {
      String METHOD_NAME = "read(MxObjectID)";
      DEBUG.enter("read(MxObjectID)");

      assert wmiProxyID != null;

      boolean found = false;

      MxWMIProxy retWMIProxyObj;
      try {
         retWMIProxyObj = (MxWMIProxy)super.readObject(wmiProxyID);
      } catch (MxUndefinedObjectException e) {
         DEBUG.exception(e);
         MxUndefinedWMIProxyException e2 = new MxUndefinedWMIProxyException(wmiProxyID.logString());
         DEBUG.exit("read(MxObjectID)");
         throw e2;
      }

      DEBUG.exit("read(MxObjectID)");
      return retWMIProxyObj;
   }

   /**
    * Served only from the id table: ids of zero or below, and ids not cached, both return null
    * instead of throwing. For example read(7) returns the proxy with LUID 7 only if add, modify or
    * the initial load put it there.
    */
   public MxWMIProxy read(long id) throws MxUndefinedWMIProxyException {
      String METHOD_NAME = "read(MxObjectID)";
      DEBUG.enter("read(MxObjectID)");
      MxWMIProxy obj = null;
      if (id > 0L) {
         Long ID = new Long(id);
         obj = (MxWMIProxy)hIDToObject.get(ID);
      }

      DEBUG.exit("read(MxObjectID)");
      return obj;
   }

   /**
    * Scans every stored proxy; a match on IP ignoring case, or on name exactly, throws. With a
    * stored proxy named cms and IP text abc, a new one named CMS with IP text xyz passes, while
    * one with IP text ABC fails.
    */
   private void validate(MxWMIProxy wmiproxy) throws MxDuplicateWMIProxyException {
      boolean bFound = false;
      String ip = wmiproxy.getWmiProxyIP();
      String name = wmiproxy.getNameString();
      List objList = super.listObjects();
      Iterator iter = objList.iterator();

      while(iter.hasNext()) {
         MxWMIProxy tmpObj = (MxWMIProxy)iter.next();
         if (ip.equalsIgnoreCase(tmpObj.getWmiProxyIP()) || name.equals(tmpObj.getNameString())) {
            bFound = true;
            break;
         }
      }

      if (bFound) {
         MxDuplicateWMIProxyException e = new MxDuplicateWMIProxyException(wmiproxy.getNameString());
         throw e;
      }
   }
}
