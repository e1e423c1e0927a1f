package com.hp.mx.core.toolmanager.filter;

import com.hp.mx.utilities.enum_.MxBasicEnum;

import java.io.InvalidObjectException;

/**
 * An MxFilterType_t object represents the type of filter used.
 * 
 */
public class MxFilterType_t extends MxBasicEnum
{
  private static Class ourClass;
  static
  {
    try
    {
      // The ordinal map is built before the constants below exist, so it must not depend on them;
      // this block has to stay above their declarations.
      ourClass = Class.forName("com.hp.mx.core.toolmanager.filter.MxFilterType_t");
      createOrdinalMap(ourClass);
    }
    catch (ClassNotFoundException cnf)
    {
      assert(false);
    }
  }

  /** Base Operating System */
  public static final MxFilterType_t FILTER_OS = new MxFilterType_t("os");
  /** Hardware */
  public static final MxFilterType_t FILTER_HARDWARE = new MxFilterType_t("hardware");
  /** Protocol */
  public static final MxFilterType_t FILTER_PROTOCOL = new MxFilterType_t("protocol");
  /** Invalid filter type */
  public static final MxFilterType_t FILTER_INVALID = new MxFilterType_t("invalid");
  
  /**
   * Get the integer representation of this filter type
   * 
   * @return The integer representation of this filter type
   */
  public int asInt()
  {
    return (getOrdinal());
  }

  /**
   * Returns the filter type associated with the specified value
   * 
   * @param val The value to be tested
   * 
   * @return If value is a valid filter type the
   *         corresponding filter type is returned.
   *         Otherwise FILTER_INVALID is returned.
   */
  public static MxFilterType_t getByValue(int val)
  {
    MxFilterType_t rval = null;
    try
    {
      // Any value outside the known ordinals, including negatives, makes the lookup throw, which
      // is mapped to FILTER_INVALID rather than passed on.
      rval = (MxFilterType_t)getByClassAndOrdinal(ourClass, val);
    }
    catch (RuntimeException re)
    {
      rval = MxFilterType_t.FILTER_INVALID;
    }
    return rval;
  }

  /**
   * This method is called by Java serialization so as to resolve a
   * deserialized filter type to the equivalent static instance of
   * MxFilterType_t.
   *
   * @return The static filter type instance that is equivalent
   *         to this filter type
   * @exception InvalidObjectException If anything goes wrong
   */
  protected Object readResolve()
    throws
      InvalidObjectException
  {
    // Swaps a deserialized copy for the shared constant, so identity comparisons with == keep
    // working after serialization.
    return (getByValue(asInt()));
  }
  
  /**
   * Get an instance of a filter type using the filter type label (e.g. "os").
   * 
   * @param label String representation of the filter type.
   * 
   * @return An MxFilterType_t object corresponding to the label.
   */
  public static MxFilterType_t getByLabel(String label)
  {
    // Interning lets the label be compared with == against the interned constant labels; a null
    // label throws NullPointerException here.
    String internedLabel = label.intern();
    MxFilterType_t filterType = null;
    if (internedLabel == FILTER_OS.toString())
    {
      filterType = FILTER_OS;
    }
    else if (internedLabel == FILTER_HARDWARE.toString())
    {
      filterType = FILTER_HARDWARE;
    }
    else if (internedLabel == FILTER_PROTOCOL.toString())
    {
      filterType = FILTER_PROTOCOL;
    }
    else
    {
      filterType = FILTER_INVALID;
    }
    return (filterType);
  }

  /**
   * The label is interned so that getByLabel can compare labels by reference.
   */
  private MxFilterType_t(String strType)
  {
    super(strType.intern());
  }

}
