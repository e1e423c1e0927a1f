/*
 * Keeps an in-memory cache of device URL types in a static map keyed by lowercase name. The cache
 * is filled from NodeUrlRepositoryManager when the lazily created singleton is first built. Name
 * lookups read only the cache and lock on the map. getDeviceUrlTypesInUse queries the database on
 * every call. registerUrlType writes the change to the database first and then updates the cache
 * or the cached object.
 */
package com.hp.mx.core.nodemanager;

import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxServerProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * @stereotype Manager
 */
public class NodeUrlTypeManager {
  /**
   * The map is static, so it is shared by all callers. initializeCache replaces the whole map.
   */
  private static HashMap hashUrlTypes;
  private static NodeUrlTypeManager ourNodeUrlTypeManager = null;
  private NodeUrlRepositoryManager myRepositoryManager = null;
  private static boolean ourDebugRepositoryDisabled = false;
  private static final DebugSubsystem myDebugLevel = DebugOutput.getDebugSubsystem("nodeUrls", "These debug levels are for monitoring the creation, lookup and modifications of URLs for Nodes.");

  /**
   * If construction fails, null is returned and the next call tries again. Synchronization ensures
   * only one instance is ever built.
   */
  public static synchronized NodeUrlTypeManager getDefaultManager() {
    if (null == ourNodeUrlTypeManager) {
      try {
        ourNodeUrlTypeManager = new NodeUrlTypeManager();
      } catch (NodeUrlPersistenceException ope) {
        ourNodeUrlTypeManager = null;
        DebugOutput.log(myDebugLevel, 5, new StringBuffer().append("Error getting the default NodeUrlTypeManager ").append(ope).toString());
      }
    }
    return ourNodeUrlTypeManager;
  }

  private NodeUrlTypeManager() throws NodeUrlPersistenceException {
    myRepositoryManager = new NodeUrlRepositoryManager();
    initializeCache();
  }

  protected void initializeCache() throws NodeUrlPersistenceException {
    // When the flag is set the database is not read, and the cache starts empty.
    if (!isDebugRepositoryDisabled())
      hashUrlTypes = myRepositoryManager.loadAllUrlTypes(false);
    else {
      hashUrlTypes = new HashMap(50);
    }
  }

  protected static boolean isDebugRepositoryDisabled() {
    return ourDebugRepositoryDisabled;
  }

  /**
   * The flag becomes true only when the property is exactly "1". Any exception while reading
   * properties leaves it false.
   */
  private static void initializeRepositoryFlag() {
    ourDebugRepositoryDisabled = false;
    try {
      MxServerProperty properties = new MxServerProperty();
      String value = properties.getProperty("MX_DEBUG_REPOSITORY_DISABLED");
      if ((value != null) && (value.equals("1")))
        ourDebugRepositoryDisabled = true;
    }
    catch (Exception e) {
    }
  }

  /**
   * Returns a new list holding the cached type objects, not the names, in HashMap iteration order.
   */
  public List getDeviceUrlTypes() {
    List allKeysList = new ArrayList(hashUrlTypes.size());
    synchronized (hashUrlTypes) {
      Iterator iter = hashUrlTypes.keySet().iterator();
      while (iter.hasNext()) {
        String durlTypeName = (String)iter.next();
        allKeysList.add(hashUrlTypes.get(durlTypeName));
      }
    }
    return allKeysList;
  }

  /**
   * Queries the database on every call. The cache lock is held during the query, so name lookups
   * wait until it finishes.
   */
  public List getDeviceUrlTypesInUse() {
    List allKeysList = new ArrayList(hashUrlTypes.size());
    synchronized (hashUrlTypes) {
      HashMap tmpMap = myRepositoryManager.loadAllUrlTypes(true);
      Iterator iter = tmpMap.keySet().iterator();
      while (iter.hasNext()) {
        String durlTypeName = (String)iter.next();
        allKeysList.add(tmpMap.get(durlTypeName));
      }
    }
    return allKeysList;
  }

  public DeviceUrlType getUrlTypeByName(String name)
  {
    DeviceUrlType curType = null;
    // Lowercasing makes the lookup case-insensitive. A null name throws NullPointerException.
    String tmpLC = name.toLowerCase();
    synchronized (hashUrlTypes) {
      curType = (DeviceUrlType)hashUrlTypes.get(tmpLC);
    }
    return curType;
  }

  /**
   * Tries an exact match first, then the first key that starts with the root name followed by a
   * dot. For example, "ilo" with no "ilo" key returns the type under "ilo.web". When several keys
   * match, HashMap order decides which one is returned.
   */
  public DeviceUrlType getUrlTypeByRootName(String name)
  {
    String tmpLC = name.toLowerCase();

    DeviceUrlType curType = null;

    synchronized (hashUrlTypes) {
      curType = (DeviceUrlType)hashUrlTypes.get(tmpLC);
      if (curType == null) {
        // no exact match: fall back to the first type named "<root>.something"
        tmpLC = new StringBuffer().append(tmpLC).append(".").toString();
        Iterator iter = hashUrlTypes.keySet().iterator();
        while (iter.hasNext()) {
          String durlTypeName = (String)iter.next();
          if (durlTypeName.startsWith(tmpLC)) {
            curType = (DeviceUrlType)hashUrlTypes.get(durlTypeName);
            return curType;
          }
        }
      } else { return curType;
      }
    }

    return curType;
  }

  public DeviceUrlType registerUrlType(String UrlName, int type, MxSubjectPrivilege priv, String info, String UrlBuilderClass, String UrlStatusSource)
  {
    String tmpLC = UrlName.toLowerCase();

    DeviceUrlType uType = getUrlTypeByName(tmpLC);
    if (myDebugLevel.check(10))
      DebugOutput.log(myDebugLevel, 10, new StringBuffer().append("Register new url type ").append(UrlName).append(" found ").append(uType).toString());
    // A new type is inserted into the database and then cached under its lowercase name, while the
    // object keeps the name's original case.
    if (uType == null) {
      uType = new DeviceUrlType(UrlName, type, priv, info, UrlBuilderClass, UrlStatusSource);
      myRepositoryManager.insertUrlType(uType);
      hashUrlTypes.put(tmpLC, uType);
    } else {
      // An existing type is changed in place, so every DeviceUrl holding this object sees the new
      // values. Info is kept when the new value is null; every other field is replaced even by
      // null.
      uType.setType(type);
      uType.setUserClass(priv);
      if (info != null) uType.setUrlInfo(info);
      uType.setUrlBuilder(UrlBuilderClass);
      uType.setStatusSource(UrlStatusSource);
      myRepositoryManager.updateUrlType(uType);
    }
    return uType;
  }
}
