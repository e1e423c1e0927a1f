package com.hp.mx.core.subjects.usermanager;

import com.hp.mx.core.protocol.dns.InetXe;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

/**
 * @stereotype Data Object
 * 
 * Provides a representation of a dotted-decimal IP range or list of ranges
 * so that some IP address may be examined to determine whether or not it
 * lies within the range and be used as part of a login authorization check.
 * <p>
 * Ranges are separated from each other by semi-colons or line breaks.
 * Each range is either a single dotted-decimal address or two addresses
 * separated by a dash, in either order.  An empty range list includes
 * all addresses.
*/
public class MxIPRangeList implements Serializable
{
  /******** Public Constants *********/
  
  /**
   * The separator between ranges.  Line breaks in the range string are
   * replaced by this separator.
   */
  public static final String RANGE_SEPARATOR = ";";

  /** 
   * The separator between the two addresses of a range.
   */
  public static final String ADDR_SEPARATOR = "-";
  
  /**
   * An IPV4 address representing the NULL address - 0.0.0.0.
   */
  public static final String NULL_ADDRESS = "0.0.0.0";  
  
  
  
  /******** Constructors *********/
  
  /**
   * Construct a MxIPRangeList from a character string representation of
   * a list of IP ranges.  The string is only normalized here; it is parsed
   * on first validation.
   * 
   * @param rangeStr
   */
  public MxIPRangeList(String rangeStr)
  {
    String METHOD_NAME = "MxIPRangeList(String)";
    
    DEBUG.enter(METHOD_NAME);
    // A null string fails here only when assertions are enabled; otherwise trim below throws.
    assert( (null != rangeStr));
      
    // compress string so each range is separated by just one range operator
    rangeStr = rangeStr.trim();
    // The two-character breaks are replaced first so that each one becomes a single separator
    // rather than two.
    myRangeStr = rangeStr.replaceAll("\\r\\n", RANGE_SEPARATOR);
    myRangeStr = myRangeStr.replaceAll("\\n\\r", RANGE_SEPARATOR);
    myRangeStr = myRangeStr.replaceAll("\\r", RANGE_SEPARATOR);
    myRangeStr = myRangeStr.replaceAll("\\n", RANGE_SEPARATOR);
    // Runs of separators, such as those left by blank lines, collapse to one so that split does
    // not produce empty ranges. A leading or trailing separator can still remain.
    myRangeStr = myRangeStr.replaceAll(RANGE_SEPARATOR + "+", RANGE_SEPARATOR);

    DEBUG.exit(METHOD_NAME);
  }
  
  
  
  /********* Public Methods  ***********/
  
  /**
   * Determines whether or not this range list contains a given IP address
   * or not.
   * 
   * @param addr  The IPV4 address to search for in the range.
   * @return      true if address is contained within any of the ranges
   * @exception MxInvalidIPRangeException Thrown if validate() finds a
   *            problem with the range list.
   */
  public boolean contains(InetAddress addr)
  {
    String METHOD_NAME = "contains(InetAddress)";
    
    DEBUG.enter(METHOD_NAME);
    
    // See if an empty range or not
    if (myRangeStr.length() == 0)
    {
      // An empty list permits every address, as the class comment says.
      return true;
    }
    
    try
    {
      // Parses the string lazily on the first call. A malformed list fails each time contains is
      // called, because myIPRanges stays null.
      validate();
    }
    catch(MxInvalidIPRangeException e)
    {
      DEBUG.exit(METHOD_NAME);
      throw e;
    }
    
    // A single address is a range whose two bounds are equal, so range containment doubles as a
    // membership test.
    IPRange trial = new IPRange(addr.getAddress(), null);
    for(ListIterator iter = myIPRanges.listIterator() ; iter.hasNext(); )
    {
      IPRange range = (IPRange) iter.next();
      if(range.contains(trial))
      {
        DEBUG.exit(METHOD_NAME);
        return true;
      }
    }
    
    DEBUG.exit(METHOD_NAME);
    return false;
  }
  
  /**
   * Ensure that the range list is a valid IP Range List.
   * 
   * @exception MxInvalidIPRangeException Thrown if there is a problem
   *            validating the range list. 
   */
  public void validate()
  {
    String METHOD_NAME = "validate()";
    
    DEBUG.enter(METHOD_NAME);
    
    // See if there is any range defined - if not, that is valid and 
    // just means all addresses are included.
    if (myRangeStr.length() == 0)
    {
      // This early return skips the DEBUG exit trace.
      return;
    }
    
    // If there is no range list then we need to go and parse what is
    // currently in the range string. 
    if (null == myIPRanges)
    {
      // Double-checked locking. myIPRanges is not volatile, so the list is published without a
      // memory barrier.
      synchronized(this)
      {
        if (null == myIPRanges)
        {
          try
          {
            // If parsing throws, myIPRanges stays null and the next call parses again.
            parseRangeStr();
          }
          catch(MxInvalidIPRangeException e)
          {
            DEBUG.exit(METHOD_NAME);
            throw e;
          }
        }
      }
    }
    
    DEBUG.exit(METHOD_NAME);
  }
  
  public String toString()
  {
    return myRangeStr;
  }
  
  
  /********* Helper Methods ************/

  /** 
   * Parse the IP range from the list of string objects in myRangeStr, 
   * validating all the IP addresses as it goes.  It is assumed that the
   * caller holds the lock on this object.
   */
  private void parseRangeStr()
  {
    String METHOD_NAME = "parseRangeStr()";
    
    DEBUG.enter(METHOD_NAME);
    
    String ranges[] = myRangeStr.split(RANGE_SEPARATOR);
    List rangeList = new ArrayList(ranges.length);
    try
    {
      for (int i = 0; i < ranges.length; i++)
      {
        String range = ranges[i].trim();
        // More than one dash gives three or more parts, which the default case rejects. An empty
        // piece reaches convertAddress and fails there as malformed.
        String addrs[] = range.split(ADDR_SEPARATOR);
        byte[] addr1 = null;
        byte[] addr2 = null;
        switch(addrs.length)
        {
          case 1:
            addr1 = convertAddress(addrs[0].trim());
            rangeList.add(new IPRange(addr1, null));
            break;
            
          case 2:
            addr1 = convertAddress(addrs[0].trim());
            addr2 = convertAddress(addrs[1].trim());            
            rangeList.add(new IPRange(addr1, addr2));
            break;
            
          default:
            MxInvalidIPRangeException e = 
              new MxInvalidIPRangeException(MxInvalidIPRangeException.TOO_MANY_ADDRESSES, range);
            DEBUG.exception(e);
            throw e;
        }
      }
      
      // now we want to sort the ranges so we can expose the overlapping ones.
      // We will do that by sorting them and then walking through the sorted
      // list to pick out the overlapping ones.
      Collections.sort(rangeList);
      
      // Now we walk through it looking for contained and overlapping ranges
      ListIterator iter = rangeList.listIterator();
      // A non-empty string always yields at least one range here, or parsing has already thrown.
      IPRange curr = (IPRange) iter.next();
      while(iter.hasNext())
      {
        IPRange next = (IPRange) iter.next();
        if(curr.contains(next))
        {
          // We have a contained range - so one that overlaps and we
          // should get rid of it.
          iter.remove();
        }
        else if (curr.overlaps(next))
        {
          // We have two IPRanges that have overlapping ranges.  The
          // current range is extended to cover the higher one, which
          // then needs to be deleted.
          curr.setLargerUpperBound(next);
          // The current range keeps its own lower bound, which is already the smaller one because
          // of the sort.
          iter.remove();
        }
        else
        {
          // Advance it since they are neither contained or overlapping.
          curr = next;
        }
      }
    }
    catch(MxInvalidIPRangeException e)
    {
      DEBUG.exit(METHOD_NAME);
      throw e;
    }
    
    // The list is assigned only after it is fully merged, so other threads never see a half-built
    // list through this field.
    myIPRanges = rangeList;
    
    DEBUG.exit(METHOD_NAME);
  }

  // Helper method to convert an address from string form
  // to byte array.  It will throw an exception if the 
  // string form is illegal.
  static byte[]  convertAddress(String addrStr)
  {
    String METHOD_NAME = "convertAddress(String)";
    
    DEBUG.enter(METHOD_NAME);
    
    InetAddress inetAddr = null;
    
    try
    {
      // The check is made before getByName so that host names are rejected instead of being looked
      // up through DNS. The all-zero address is allowed explicitly.
      if(!(InetXe.isValidIp(addrStr) || NULL_ADDRESS.equals(addrStr)))
      {
        MxInvalidIPRangeException e = 
          new MxInvalidIPRangeException(MxInvalidIPRangeException.MALFORMED_ADDRESS, addrStr);
        DEBUG.exception(e);
        DEBUG.exit(METHOD_NAME);
        throw e;
      }
      
      inetAddr = InetAddress.getByName(addrStr);
    }
    catch (UnknownHostException ex)
    {
      DEBUG.exception(ex);
      MxInvalidIPRangeException e = 
        new MxInvalidIPRangeException(MxInvalidIPRangeException.MALFORMED_ADDRESS, addrStr);
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw e;
    }
    
    DEBUG.exit(METHOD_NAME);
    
    // Only four-byte results are accepted by IPRange's assertions.
    return inetAddr.getAddress();
  }

 
  /********* Internal Helper Class *************/
  
  private static class IPRange implements Comparable, Serializable
  {
    /**
     * Bytes are signed in Java, so this mask turns, for example, byte -1 into 255.
     */
    private static final int MASK = 0x000000FF;

    IPRange(byte bound1[], byte bound2[])
    {
      String METHOD_NAME = "IPRange(byte[], byte[])";
      
      DEBUG.enter(METHOD_NAME);
      
      assert(bound1 != null && bound1.length==4);
      assert(null == bound2 || bound2.length == 4);
      
      if (null == bound2)
      {
        // This is just a single address so set both numbers to be the value
        // of the original bound
        myLowerBound = bound1;
        myUpperBound = bound1;
        
        DEBUG.exit(METHOD_NAME);
        return;
      }

      // Now take a guess at which bound is higher - we express it as a long so we can
      // subtract without worrying about overflow and underflow.
      long diff = difference(bound1, bound2);
      if(diff > 0)
      {
        // BOUND1 is higher so BOUND2 is lower.
        myLowerBound = bound2;
        myUpperBound = bound1;
      }
      else if (diff < 0 )
      {
        // Bound2 is higher so BOUND1 is lower
        myLowerBound = bound1;
        myUpperBound = bound2;
      }
      else
      {
        // The ranges degenerate to the single value -
        // no need to calculate any more.
        myLowerBound = bound1;
        myUpperBound = bound1;
      }
      
      DEBUG.exit(METHOD_NAME);
    }

    public String toString()
    {
      StringBuffer buf = new StringBuffer(32);
      
      for (int i = 0; i < myLowerBound.length; i++)
      {
        int value = myLowerBound[i];
        value &= MASK;
        buf.append(value);
        if (i < myLowerBound.length - 1) buf.append('.');
      }
      buf.append(ADDR_SEPARATOR);
      for (int i = 0; i < myUpperBound.length; i++)
      {
        int value = myUpperBound[i];
        value &= MASK;
        buf.append(value);
        if (i < myUpperBound.length - 1) buf.append('.');
      }
      
      return buf.toString();
    }
    
    /** 
     * Find the difference between two addresses
     * 
     * @param addr1  One address to subtract from another.
     * @param addr2  Other address to subtract the first one from.
     * @return  The difference between the two taken as an unsigned
     *            number.
     */
    static long difference( byte[] addr1, byte[] addr2 )
    {
      long result = 0;
      for (int i = 0; i < 4; i++)
      {
        // The running value is treated as a base-256 number. The largest magnitude is about 2^32,
        // which fits in a long but not in an int.
        result = result * 256;
        
        // As we subtract them we must be aware that the parameters are
        // meant to be unsigned.
        int temp1 = addr1[i];
        int temp2 = addr2[i];
        temp1 = temp1 & MASK;
        temp2 = temp2 & MASK;
        
        // Each byte difference may be negative; the positional weighting still gives the exact
        // difference between the two unsigned addresses.
        result += temp1 - temp2;
      }
      
      return result;
    }
    
    /** 
     * Provide the proper sorting for lower bound comparison.
     */
    public int compareTo(Object obj)
    {
      // Only the lower bounds are compared, so ranges with the same start but different ends
      // compare equal.
      IPRange other = (IPRange) obj;
      
      long diff = difference(myLowerBound, other.myLowerBound);
      
      int result = 0;
      if (diff > 0)
        result = 1;
      else if (diff < 0)
        result = -1;
      
      return result;
    }
    
    /** 
     * @param other  Contains test to determine if the range current 
     *                 range contains the other range.
     * @return   true if the current range contains the other one.
     */
    boolean contains(IPRange other)
    {
      boolean result = false;
      
      // The bounds are inclusive, so equal ranges contain each other.
      result = (difference(myLowerBound, other.myLowerBound) <= 0L) &&
               (difference(myUpperBound, other.myUpperBound) >= 0L);
      
      return result;
    }
    
    /** 
     * @param other   The other range to compare to see if it overlaps with
     *                  this range.  
     * @return    true if there is any overlap between this and other.
     */
    boolean overlaps(IPRange other)
    {
      boolean result = false;
      
      // This checks only that the next range starts at or before this range's end. That is correct
      // only because of the sort order in parseRangeStr.
      result = (difference(myUpperBound, other.myLowerBound) >= 0L);
      
      return result;
    }
    
    /** 
     * Sets the upper bound to be the larger of the two ranges.  The
     * lower bound is considered to be the same in both cases.  
     * This is only called when the two ranges overlap.
     * 
     * @param other   The other range to rationalize with.  Normally
     *                  there is an overlap between the ranges.
     */
    void setLargerUpperBound(IPRange other)
    {
      // The bound is replaced only if it grows, so merging a shorter range never shrinks this one.
      if (difference(other.myUpperBound, myUpperBound) > 0L)
        myUpperBound = other.myUpperBound;
    }
    
    private byte myUpperBound[];
    private byte myLowerBound[];
  }
  
  
  /********* Data Members ***************/
  // It will be non-null if the IP Range String is valid
  // and will be null if the range String is invalid.
  private List myIPRanges;
 
  // The original String that represents the IP RangeList
  private String myRangeStr;

  /********* Private Tracer *****************/
  private static final String TRACER_NAME = "MxIPRangeList";
  private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);


  /********* Serial Version Identifier **********/
  static final long serialVersionUID = 2023811633880904281L;
}
