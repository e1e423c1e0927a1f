/*
 * Converts Vectors of ints, longs or string-like values into one &-separated text form headed by a
 * type tag, and parses that text back into int, long or String arrays. vectorToString writes the
 * tag that matches the component type and then each element's toString. Each stringTo method
 * splits on &, checks that the first token is its own tag and converts the remaining tokens. An
 * empty vector or input string, an unknown tag, an unsupported type and a parse failure each
 * produce null.
 */
package com.hp.mx.core.repository;

import com.hp.mx.core.nodemanager.MxIPAddress;
import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class MxVectorString {

    private final static String INT_PREFIX    = "<int>";
    private final static String LONG_PREFIX    = "<long>";
    private final static String STRING_PREFIX = "<string>";
    /**
     * Separator between the tag and each element. StringTokenizer treats it as a delimiter set, so
     * a run such as && yields no empty tokens.
     */
    private final static String ITEM_SEPARATOR    = "&";

    private final static MxTracer DEBUG =
        new MxTracer(MxVectorString.class);

    /**
     * An empty vector skips the tag selection, leaves VALUE null and returns null. Otherwise an
     * int vector holding 3 and 7 gives "<int>&3&7". MxObjectName and MxIPAddress elements are
     * written through toString under the string tag, so they read back only as a String array.
     */
    static String vectorToString (Class componentType, Vector attrList){

               String METHOD_NAME="vectorToString";
               DEBUG.enter (METHOD_NAME);
        String VALUE = null;
        if (attrList.size() > 0) {
           if ( componentType == Integer.TYPE )  {
                 VALUE = INT_PREFIX;
           }
           else if ( componentType == Long.TYPE )  {
                 VALUE = LONG_PREFIX;
           }
           else if (     (componentType == String.class ) ||
          (MxObjectName.class.isAssignableFrom( componentType)) ||
          (MxIPAddress.class.isAssignableFrom( componentType))    ) {
                 VALUE = STRING_PREFIX;
          }
          else {
                DEBUG.log( "Unsupported vector type." );
                DEBUG.exit(METHOD_NAME);
                return null;
          }
        }
        Object obj;
        Enumeration em = attrList.elements();
        while (em.hasMoreElements()) {
              obj = em.nextElement();
              VALUE = VALUE + ITEM_SEPARATOR + obj.toString();
        };
        DEBUG.exit(METHOD_NAME);
        return (VALUE);
    }

    /**
     * Reverses vectorToString for int data, so "<int>&3&7" gives {3, 7}. Tokens are not trimmed,
     * so " 3" makes the Integer constructor throw. That exception is traced in the catch block and
     * turns into a null result.
     */
    static int[] stringToIntArray (String strValue) {
           String METHOD_NAME="stringToIntegerArray";
           DEBUG.enter(METHOD_NAME);
           if ( (strValue == null) || (strValue.trim().length() == 0) ) {
                 DEBUG.log("empty string");
                 return null;
           }

           try {
       // Split the string into its separated tokens.
                 StringTokenizer st =
                    new StringTokenizer( strValue, ITEM_SEPARATOR );
                 int numTokens = st.countTokens();
           // Input made only of separators, such as "&&", passes the blank check above but has
           // zero tokens.
           if ( numTokens < 1 ) {
                 DEBUG.log("The format of string error.");
                 DEBUG.exit (METHOD_NAME);
             return null;
           }
           // Get the component type out of the string.
           String itemType = (String) st.nextToken();
           // A leading space or a different tag, such as "<long>", fails this exact comparison.
           if ( false == itemType.equals(INT_PREFIX) ) {
                 // Not an int array type string
                 DEBUG.log("The format of string error.");
                 DEBUG.exit (METHOD_NAME);
                 return null;
           }
     // One slot for each token after the tag, so "<int>" alone gives an empty array.
     int[] intArray = new int[numTokens-1];
     int i=0;
           while (st.hasMoreElements()) {
                    Integer obj =
                   new Integer( (String)st.nextToken() );
                    intArray[i] = obj.intValue();
                    i++;
           }
           DEBUG.exit(METHOD_NAME);
           return(intArray);
     }
     catch (Exception e) {
              DEBUG.exception(e);
        }
        DEBUG.exit(METHOD_NAME);
        return null;
    }

    /**
     * Follows the same steps as stringToIntArray with the "<long>" tag and long parsing. A value
     * outside the long range throws and yields null.
     */
    static long[] stringToLongArray (String strValue) {
           String METHOD_NAME="stringToLongArray";
           DEBUG.enter( METHOD_NAME );
           if ( (strValue == null) || (strValue.trim().length() == 0) ) {
                 DEBUG.log("empty string");
                 return null;
           }
           try {

                 StringTokenizer st =
                     new StringTokenizer( strValue, ITEM_SEPARATOR );
                 int numTokens = st.countTokens();
           if ( numTokens < 1 ) {
                 DEBUG.log("The format of string error.");
                 DEBUG.exit( METHOD_NAME );
             return null;
           }
           // Get the component type out of the string.
           String itemType = (String) st.nextToken();
           // A string written for int data, such as "<int>&5", is rejected here even though its
           // values would fit in a long.
           if ( false == itemType.equals(LONG_PREFIX) ) {
                 // Not a long array type string
                 DEBUG.log("The format of string error.");
                 DEBUG.exit( METHOD_NAME );
                 return null;
           }
           long[] longArray = new long[numTokens-1];
           int i=0;
           while (st.hasMoreElements()) {
                    Long obj =
                   new Long( (String)st.nextToken() );
                    longArray[i] = obj.longValue();
                    i++;
           }
           DEBUG.exit(METHOD_NAME);
           return(longArray);
     }
    catch (Exception e) {
              DEBUG.exception(e);
      }
      DEBUG.exit( METHOD_NAME );
      return null;
    }

    /**
     * Follows the same steps with the "<string>" tag. Tokens are copied as they are with no
     * parsing, so apart from blank or separator-only input, only the tag check rejects a string.
     * For example "<string>&a&b" gives {"a", "b"}.
     */
    static String[] stringToStrArray (String strValue) {
           String METHOD_NAME = "stringToStrArray";
           DEBUG.enter( METHOD_NAME );
           if ( (strValue == null) || (strValue.trim().length() == 0) ) {
                 DEBUG.log("empty string");
                 return null;
           }
           try {
                 StringTokenizer st =
                     new StringTokenizer( strValue, ITEM_SEPARATOR );
                 int numTokens = st.countTokens();
           if ( numTokens < 1 ) {
                 DEBUG.log("The format of string error.");
                 DEBUG.exit( METHOD_NAME );
             return null;
           }
           // Get the component type out of the string.
           String itemType = (String) st.nextToken();
           if ( false == itemType.equals(STRING_PREFIX) ) {
                 // Not a string array type string
                 DEBUG.log("The format of string error.");
                 DEBUG.exit( METHOD_NAME );
                 return null;
           }
           // The tag token is not stored, so the array holds only the values that follow it.
           String[] strArray = new String[numTokens-1];
           int i=0;
           while (st.hasMoreElements()) {
                    strArray[i] = (String)st.nextToken();
                    i++;
           }
           DEBUG.exit( METHOD_NAME );
           return(strArray);
     }
    catch (Exception e) {
              DEBUG.exception(e);
      }
      DEBUG.exit( METHOD_NAME );
      return null;
    }

}
