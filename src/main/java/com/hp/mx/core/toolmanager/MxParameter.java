package com.hp.mx.core.toolmanager;

import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.StringTokenizer;

/**
 * MxParameter.java
 *
 * It is used to hold individual parameters for command line tools
 */

public class MxParameter extends MxObject
{

   private static final String TRACER_NAME = "MxParameter";

   private static final MxTracer DEBUG =
      new MxTracer(TRACER_NAME);

   private static final String[] PERSISTENT_ATTRIBUTES = {"Index",
                                                          "Prefix",
                                                          "Prompt",
                                                          "Required"};

   static final long serialVersionUID = -2565730888596303635L;

   private final static String KEY_NAME = "ToolLUID";
   private final static String CATEGORY_NAME = "hpmxParameter";

   private final static String NULL_STRING = "null";
   private final static String TRUE_STRING = "true";

   // Delimiter between data fields in parameter
   private final static String PARAMETER_DELIMITER = ":";
   // Number of fields in a parameter
   private final static int PARAMETER_TOKEN_COUNT = 5;
   // Valid index values
   private final static int MINIMUM_INDEX = 1;
   private final static int MAXIMUM_INDEX = 10;

   // Parameter order
   private int myIndex;

   // Optional prefix
   private String myPrefix;

   // Parameter prompt (description)
   private String myPrompt;

   // Parameter value
   private String myValue;

   // Whether parameter is required before tool launch
   private boolean myRequired;

   /**
    * default constructor -- for persistence layer.
    */
   public MxParameter()
   {
   }

   /**
    * Constructs a new MxParameter with the supplied values.
    *
    * @param index  the order of this parameter.
    *
    * @param prompt  the prompt to display for this parameter.
    *
    * @param req  whether this parameter is required to launch the tool.
    *
    * @throws MxInvalidParameterException  If the prompt is null or empty
    *    string or if the index is not in the accepted interval.
    */
   public MxParameter(int index, String prompt, boolean req)
      throws MxInvalidParameterException
   {
      // The trace label lists only String,boolean even though the first argument is an int.
      String METHOD_NAME = "MxParameter(String,boolean)";
      DEBUG.enter(METHOD_NAME);

      setIndex(index);
      setPrompt(prompt);
      setRequired(req);
      validate();

      DEBUG.exit(METHOD_NAME);
   }

   /**
    * Constructs a new MxParameter with the supplied values.
    *
    * @param index  the order of this parameter.
    *
    * @param prefix  the prefix to add when launching the tool.
    *
    * @param prompt  the prompt to display for this parameter.
    *
    * @param req  whether this parameter is required to launch the tool.
    *
    * @throws MxInvalidParameterException  If the prompt is null or empty
    *    string or if the index is not in the accepted interval.
    */
   public MxParameter(int index, String prefix, String prompt, boolean req)
      throws MxInvalidParameterException
   {
      String METHOD_NAME = "MxParameter(String,String,boolean)";
      DEBUG.enter(METHOD_NAME);

      setIndex(index);
      setPrefix(prefix);
      setPrompt(prompt);
      setRequired(req);
      validate();

      DEBUG.exit(METHOD_NAME);
   }

   /**
    * Constructs a new MxParameter with the supplied values.
    *
    * @param rawParameterString  the raw parameter string in the format
    *    index:prefix:prompt:value:required.
    *
    * @throws MxInvalidParameterException  If the raw string is not
    *    formatted correctly.
    */
   public MxParameter(String rawParameterString)
      throws MxInvalidParameterException
   {
      String METHOD_NAME = "MxParameter(String)";
      DEBUG.enter(METHOD_NAME);

      // split delimited string by using PARAMETER_DELIMITER
      StringTokenizer tokenizer = new StringTokenizer(rawParameterString,
                                                      PARAMETER_DELIMITER);
      // StringTokenizer merges adjacent delimiters and never returns empty tokens. So
      // "1::p:v:true" counts as four tokens and is rejected, which is why an absent field must be
      // written as the literal "null". A prompt or value that itself contains ':' also changes the
      // count.
      if (tokenizer.countTokens() != PARAMETER_TOKEN_COUNT)
      {
         MxInvalidParameterException e = new MxInvalidParameterException(2);
         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);
         throw e;
      }
      // get out index value
      Integer indexField = new Integer(tokenizer.nextToken());
      // The field is an int, so the Integer is auto-unboxed here. A non-numeric token throws
      // NumberFormatException, not MxInvalidParameterException, and the index is assigned directly
      // rather than through setIndex.
      myIndex = indexField;

      // get out optional prefix string or set it to null
      setPrefix(tokenizer.nextToken());
      // The literal text "null" maps back to a null field. A real prefix spelled "null" therefore
      // cannot survive this constructor.
      if (myPrefix.equals(NULL_STRING)) setPrefix(null);

      // get out prompt string or set it to null
      setPrompt(tokenizer.nextToken());
      // A prompt that maps to null here is then rejected by validate() below.
      if (myPrompt.equals(NULL_STRING)) setPrompt(null);

      // get out value string or set it to null
      setArgumentValue(tokenizer.nextToken());
      // setArgumentValue applies the character check before this "null" test, so a raw value with
      // a forbidden character fails even though the field would end up null.
      if (myValue.equals(NULL_STRING)) setArgumentValue(null);

      // get out required string and set it to a boolean
      String tmpRequired = tokenizer.nextToken();
      // Only the exact lowercase "true" sets the flag. "TRUE", "yes" and any other text all mean
      // not required.
      if (tmpRequired.equals(TRUE_STRING))
      {
         setRequired(true);
      }
      else
      {
         setRequired(false);
      }

      // Validation runs only after every field is set, because validate() checks the prompt and
      // the index together.
      validate();
      DEBUG.exit(METHOD_NAME);
   }

   /**
    * Sets the value of this parameter.
    *
    * @param arg  the value of this parameter.
    *
    * @throws MxInvalidParameterException  If the argument contains
    *   prohibited characters.
    */
   public void setArgumentValue(String arg)
      throws MxInvalidParameterException
   {
      String METHOD_NAME = "setArgumentValue(String)";
      DEBUG.enter(METHOD_NAME);

      // A null value is allowed and skips the character check.
      if (null != arg)
      {
         for (int i = 0; i < arg.length(); i++)
         {
            char c = arg.charAt(i);
            // reject characters with special meaning on a command line
            if ("`;&|(#><\n".indexOf(c) != -1)
            {
               MxInvalidParameterException e = new MxInvalidParameterException(3);
               DEBUG.exception(e);
               DEBUG.exit(METHOD_NAME);
               throw e;
            }
         }
      }

      myValue = arg;

      DEBUG.exit(METHOD_NAME);
   }

   /**
    * Returns the value of this parameter.
    *
    * @return  the value of this parameter.
    */
   public String getArgumentValue()
   {
      return myValue;
   }

   /**
    * Sets the index of this parameter.
    *
    * @param index  the index of this parameter.
    */
   public void setIndex(int index)
   {
      String METHOD_NAME = "setIndex(int)";
      DEBUG.enter(METHOD_NAME);

      myIndex = index;

      DEBUG.exit(METHOD_NAME);
   }

   /**
    * Returns the index of this parameter.
    *
    * @return  the index of this parameter.
    */
   public int getIndex()
   {
      return myIndex;
   }

   /**
    * Sets the prefix of this parameter.
    *
    * @param prefix  the prefix of this parameter.
    */
   public void setPrefix(String prefix)
   {
      String METHOD_NAME = "setPrefix(String)";
      DEBUG.enter(METHOD_NAME);

      myPrefix = prefix;

      DEBUG.exit(METHOD_NAME);
   }

   /**
    * Returns the prefix of this parameter.
    *
    * @return  the prefix of this parameter.
    */
   public String getPrefix()
   {
      return myPrefix;
   }

   /**
    * Sets the prompt of this parameter.
    *
    * @param prompt  the prompt of this parameter.
    */
   public void setPrompt(String prompt)
   {
      String METHOD_NAME = "setPrompt(String)";
      DEBUG.enter(METHOD_NAME);

      // Trimming means a prompt of only whitespace becomes empty and later fails validate().
      if (null == prompt)
         myPrompt = prompt;
      else
         myPrompt = prompt.trim();

      DEBUG.exit(METHOD_NAME);
   }

   /**
    * Returns the prompt of this parameter.
    *
    * @return  the prompt of this parameter.
    */
   public String getPrompt()
   {
      return myPrompt;
   }

   /**
    * Sets the required state of this parameter.
    *
    * @param required  the required state of this parameter.
    */
   public void setRequired(boolean required)
   {
      String METHOD_NAME = "setRequired(boolean)";
      DEBUG.enter(METHOD_NAME);
      DEBUG.log("required: " + required);

      myRequired = required;

      DEBUG.exit(METHOD_NAME);
   }

   /**
    * Returns the required state of this parameter.
    *
    * @return  the required state of this parameter.
    */
   public boolean getRequired()
   {
      return myRequired;
   }

   /**
    * Returns the required state of this parameter.
    *
    * @return  the required state of this parameter.
    */
   public boolean isRequired()
   {
      return myRequired;
   }

   /**
     * Determines whether this object is equivalent to the given object.
     * Two parameters are equivalent if their string representations
     * are equal.
     *
     * @param obj The object to be tested for equivalence.
     *
     * @return boolean true if the given object is equivalent to this
     * object.
     */
   public boolean isEquivalent(MxObject obj)
   {
      // The comparison relies on toString(), which omits the prefix. Two parameters differing only
      // in prefix are therefore equivalent, and a null obj throws NullPointerException.
      return this.toString().equals(obj.toString());
   }

   /**
    * Two Parameter objects are equal if their indexes are equal.
    *
    * @param obj an object to compare for equality (or inequality) this class
    * @return boolean the result of the equality (or inequality) comparison.
    */
   public boolean equals(Object obj)
   {
       String METHOD_NAME = "equals(Object)";
       DEBUG.enter(METHOD_NAME);

       boolean result = false;

       // Equality uses the index alone and requires the exact same class, so subclasses never
       // equal this class. This keeps hashCode, which also returns the index, consistent.
       if (null != obj && getClass() == obj.getClass())
       {
          MxParameter parameter = (MxParameter) obj;
          int thisIndex = getIndex();
          int thatIndex = parameter.getIndex();
          result = (thisIndex == thatIndex);
       }
       else
       {
          result = false;
       }

       DEBUG.exit(METHOD_NAME);

       return (result);
   }

   /**
    * Returns the hash code for this MxParameter.
    *
    * @return the hash code for this MxParameter.
    */
   public int hashCode()
   {
       String METHOD_NAME = "hashCode()";
       DEBUG.enter(METHOD_NAME);

       int hashcode = getIndex();

       DEBUG.exit(METHOD_NAME);
       return hashcode;
   }

   /**
    * Compares this object to the specified object for order by index.
    * Returns a negative integer, zero, or a positive integer as the index
    * of this object is less than, equal to, or greater than the index of
    * the specified object.
    *
    * @param obj  the object to be compared
    *
    * @return The difference between this index and the index of the
    * passed-in object.
    *
    * @throws NullPointerException if the given object is not a valid reference.
    * @throws ClassCastException when the passed in object is not an
    * instance of this object's class.
    *
    */
   public int compareTo(Object obj)
   {
       String METHOD_NAME = "compareTo(Object)";
       DEBUG.enter(METHOD_NAME);

       int result = 0;

       // isInstance is false for null, so null falls through to the NullPointerException branch.
       // The subtraction cannot overflow for indexes within 1..10 but could for arbitrary ints set
       // through setIndex.
       if (getClass().isInstance(obj))
       {
          MxParameter parameter = (MxParameter) obj;
          int thisIndex = getIndex();
          int thatIndex = parameter.getIndex();
          result = (thisIndex - thatIndex);

          DEBUG.exit(METHOD_NAME);

          return result;
       }
       else if (null == obj)
       {
          DEBUG.exit(METHOD_NAME);
          throw new NullPointerException(NULL_STRING);
       }
       else
       {
          DEBUG.exit(METHOD_NAME);
          throw new ClassCastException(getClass().getName());
       }

   }

 /**
  * Returns a string representation of this MxParameter determined by
  * the following format -- <index:prompt:value:required>
  * index is Index, prompt the command line Prompt, value the parameter
  * value and required is a flag to tell if the parameter is required or not.
  *
  * @return A string describing this MxParameter.
  */
   public String toString()
   {
      String METHOD_NAME = "toString()";
      DEBUG.enter(METHOD_NAME);

      // use a string buffer to append the data
      StringBuffer outputString        = new StringBuffer();

      // parameter order
      outputString.append(myIndex);
      // The format has four fields (index:prompt:value:required) with no prefix. The output
      // therefore has four tokens and cannot be read back by the five-token string constructor.
      outputString.append(PARAMETER_DELIMITER);

      // parameter prompt
      if (null == this.myPrompt || 0 == myPrompt.length())
      {
         outputString.append(NULL_STRING);
      } else {
         outputString.append(myPrompt);
      }
      outputString.append(PARAMETER_DELIMITER);

      if (myValue == null)
      {
         outputString.append(NULL_STRING);
      } else {
         // parameter value
         outputString.append(myValue);
      }
      outputString.append(PARAMETER_DELIMITER);

      // flag to indicate if tool needs this parameter to run
      outputString.append(myRequired);

      DEBUG.exit(METHOD_NAME);

      return new String(outputString);
   }

   /**
    * Returns a String representation consisting of just the
    * String representation and thus is identical to the toString()
    * implementation in this class.
    *
    * @return An readable String representation of this MxParameter
    *     suitable for log entries or other debugging purposes.
    */
   public String getName()
   {
      return this.toString();
   }

   /**
    * Validation method for data before entering database.
    *
    * @throws MxInvalidParameterException  If the prompt is null or empty
    *    string or if index is not in the allowed intervals.
    */
   public void validate() throws MxInvalidParameterException
   {
      String METHOD_NAME = "validate()";
      DEBUG.enter(METHOD_NAME);

      // Check for validity of prompt (null or empty String).
      boolean promptIsEmpty = (null == this.myPrompt ||
                              0 == this.myPrompt.length());

      DEBUG.log("prompt is empty: " + promptIsEmpty);

      if (promptIsEmpty)
      {
         MxInvalidParameterException e = new MxInvalidParameterException(0);
         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);
         throw e;
      }

      // Check index.
      if (myIndex < MINIMUM_INDEX || myIndex > MAXIMUM_INDEX)
      {
         MxInvalidParameterException e = new MxInvalidParameterException(4);
         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);
         throw e;
      }

      DEBUG.log("Parameter: " + this.toString());

      DEBUG.exit(METHOD_NAME);
   }

   /**
    * Returns the string representation of this parameter.
    *
    * @return The string representation of this parameter.
    */
   public String getNameString()
   {
      return this.toString();
   }

   /**
    * Returns the category name.
    *
    * @return The category name.
    */
   public String getCategoryName()
   {
      return CATEGORY_NAME;
   }

   /**
    * Returns the persistent attributes.
    *
    * @return The persistent attributes.
    */
   public String[] getPersistentAttrs()
   {
      return PERSISTENT_ATTRIBUTES;
   }

   /**
    * Returns the key name for the underlying persistent data storage object.
    *
    * @return The key name for the underlying persistent data storage object.
    */
   public String getKeyName()
   {
      return KEY_NAME;
   }

}
// ENDCLASS      MxParameter.java
