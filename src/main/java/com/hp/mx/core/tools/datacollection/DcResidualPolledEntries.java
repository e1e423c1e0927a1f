package com.hp.mx.core.tools.datacollection;

import com.hp.mx.utilities.DebugSubsystem;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Holds a collection of residual DCPolledEntryInfo entries keyed by their poll id.
 * Once constructed, the methods in this class can be used to return the DCPolledEntryInfo,
 * DCPolledItems or DCCategories associated with a particular pollid.
 */
public class DcResidualPolledEntries
{
  //Initialization of debugging support
   /** The debug messaging subsystem object */
  public static DebugSubsystem dbg = DcGlobals.dcDebug;
  public static boolean tr10 = dbg.check(10);
  public static boolean tr20 = dbg.check(20);
  
  /**
   * The map is static, so every instance shares it; constructing another instance adds to the same
   * entries, and a repeated poll id replaces the earlier entry.
   */
  private static Hashtable resPolledEntries = new Hashtable();
  
  /**
   * Registers all residual polledEntry information by poll id so that it can be accessed easily later.
   */
  public DcResidualPolledEntries(Collection residPolledEntries)
  {
    String s = "  DcResidualPolledEntries(residPolledEntries): {";
    Iterator itr = residPolledEntries.iterator();
    while (itr.hasNext())
    {
      DCPolledEntryInfo polledEntry = (DCPolledEntryInfo) itr.next();
      DCPolledItems item = polledEntry.getThePolledItem();
      // Keys are the decimal string of the poll id, e.g. poll id 42 is stored under "42"; lookups
      // by String must use that same form.
      Integer pollId = new Integer(item.getPollId());
      String pidStr = pollId.toString();
      resPolledEntries.put(pidStr, polledEntry);
      // Poll ids are collected into the log line only when level 20 tracing was on at class load.
      if (tr20) s = s + pidStr + " ";
    }
    if (tr20) dbg.log(20, s +"}");
  }

  /**
   * Return the DCPolledEntryInfo associated with the pollid
   */
  public DCPolledEntryInfo getPolledEntry(String pidStr)
  {
    if (null != pidStr)
    {
      return (DCPolledEntryInfo) resPolledEntries.get(pidStr);
    }
    return null;
  }

  /**
   * Return the DCPolledItem associated with the pollid
   */
  public DCPolledItems getPolledItem(String pidStr)
  {
    if (null != pidStr)
    {
      DCPolledEntryInfo polledEntry = (DCPolledEntryInfo) resPolledEntries.get(pidStr);
      if (null == polledEntry)
      {
        if (tr20) dbg.log(20, "  DcResidualPolledEntries.getPolledItem("+pidStr+") returning null!");
        return null;
      }
      return polledEntry.getThePolledItem();
    }
    return null;
  }

  /**
   * Return the DCCategory associated with the pollid
   */
  public DCCategories getCat(String pidStr)
  {
    if (null != pidStr)
    {
      DCPolledEntryInfo polledEntry = (DCPolledEntryInfo) resPolledEntries.get(pidStr);
      if (null == polledEntry)
      {
        if (tr20) dbg.log(20, "  DcResidualPolledEntries.getCat("+pidStr+") returning null!");
        return null;
      }
      return polledEntry.getThePolledCat();
    }
    return null;
  }

  /**
   * Return the classId associated with the pollid
   */
  public int getCatClassId(String pidStr)
  {
    if (null != pidStr)
    {
      DCPolledEntryInfo polledEntry = (DCPolledEntryInfo) resPolledEntries.get(pidStr);
      if (null == polledEntry)
      {
        if (tr20) dbg.log(20, "  DcResidualPolledEntries.getCatClassId("+pidStr+") returning -1 due to null polledEntry!");
        return -1;
      }
      DCCategories cat = polledEntry.getThePolledCat();
      // Assumes every stored entry has a category; a null category throws here.
      return cat.getClassId();
    }
    return -1;
  }

  /**
   * Return the classId associated with the pollid
   */
  public int getCatClassId(int pollid)
  {
    // -1 means no poll id and returns the same -1 used for a missing entry, so callers cannot tell
    // the two apart.
    if (-1 == pollid)
    {
      return -1;
    }
    // Converts to the same string key form the constructor used.
    Integer pollId = new Integer(pollid);
    String pidStr = pollId.toString();
    DCPolledEntryInfo polledEntry = (DCPolledEntryInfo) resPolledEntries.get(pidStr);
    if (null == polledEntry)
    {
      if (tr20) dbg.log(20, "  DcResidualPolledEntries.getCatClassId("+pidStr+") returning -1 due to null polledEntry!");
      return -1;
    }
    DCCategories cat = polledEntry.getThePolledCat();
    return cat.getClassId();
  }
}
