package com.hp.mx.core.toolmanager.filter;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.InvalidObjectException;

/**
 * An MxNameValueOperator object corresponds to one term in a filter column
 * (e.g. "osCisco (=) 12.0" is a filter on the Cisco OS with a version equal
 * to 12.0).
 * 
 */
public class MxNameValueOperator extends MxObject
{
  private static final String TRACER_NAME = "MxNameValueOperator";
  private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

  /**
   * Each entry names a getter/setter pair, so the operator and filter type are stored through
   * their int forms.
   */
  private static final String PERSISTENT_ATTRIBUTES[] =
  {
    "Name", "OperatorValue", "FilterTypeValue", "Value", "OrIndex", "AndIndex"
  };

  static final long serialVersionUID = -3238520913712077155L;

  private static final String KEY_NAME = "ToolLUID";
  private static final String CATEGORY_NAME = "hpmxNameValueOperator";

  /**
   * Value of a special term used to filter on undeployed machines.
   */
  static final String UNDEPLOYED_VALUE = "Undeployed";

  private static final String PREFIX = "(";
  private static final String SUFFIX = ")";

  private String myName;

  private String myValue;

  private MxFilterOperator_t myOperator;

  /**
   * Stays -1 until setAndIndex is called, since that setter rejects negatives.
   */
  private int myAndIndex = -1;

  private int myOrIndex = -1;

  private MxFilterType_t myFilterType = MxFilterType_t.FILTER_INVALID;
  
  /**
   * Set from the name: true when the name is not a filterable node attribute. It is passed to the
   * attribute map and decides the result when no value is known.
   */
  private boolean myValueRequired;
  
  /**
   * Creates a new MxNameValueOperator object.
   * In the case of a name/value pair,
   * this is a separate term in the filter.
   * 
   * @param name
   *          Name
   * 
   * @param operator
   *          The operator for the name value pair.
   * 
   * @param value
   *          Value
   * 
   * @exception MxInvalidFilterException
   *     When a name/value pair is not a valid name/value pair (e.g. if the name is null).
   */
  public MxNameValueOperator(String name, MxFilterOperator_t operator,
    String value)
    throws MxInvalidFilterException
  {
    final String METHOD_NAME =
      "MxNameValueOperator(String,MxFilterOperator_t,String)";
    
    DEBUG.enter(METHOD_NAME);
    
    setName(name);
    setOperator(operator);
    setValue(value);

    // Runs after all three setters, so a pair that is missing a name or value or has a bad
    // operator is never built.
    validate();
    
    DEBUG.exit(METHOD_NAME);
  }

  /**
    Creates a new MxNameValueOperator object, called by the serialization engine.
  */
  public MxNameValueOperator()
  {
    // Set so that validate reports INVALID_OPERATOR, not a null operator, if the object is
    // validated before its persisted values are loaded.
    myOperator = MxFilterOperator_t.OPERATOR_INVALID;
  }

  /**
   * Get the filter operator.
   * 
   * @return An object indicating the filter operator (e.g. = , !=, >, <, etc.)
   */
  public MxFilterOperator_t getOperator()
  {
    return (myOperator);
  }
  
  /**
   * Set the filter operator to something else.
   * 
   * @param  operator The new operator (e.g. =, !=, <, >, etc.).
   */
  public void setOperator(MxFilterOperator_t operator)
  {
    myOperator = operator;
  }

  /**
   * Sets the operator value to the value passed in. For persistence purposes only.
   * 
   * @param value
   *          new Operator value
   */
  public void setOperatorValue(int value)
  {
    myOperator = com.hp.mx.core.toolmanager.filter.MxFilterOperator_t
      .getByValue(value);
  }

  /**
   * Gets the myOperator value. For persistence use only.
   * 
   * @return Value the Operator value.
   */
  public int getOperatorValue()
  {
    // A null operator from setOperator makes this throw NullPointerException.
    return (myOperator.asInt());
  }

  /**
   * Get the name of the attribute to be tested.
   * 
   * @return The name of the attribute.
   */
  public String getName()
  {
    return (myName);
  }

  /**
   * Set the name of the attribute to be tested.
   * 
   * @param name
   *          The name of the attribute.
   */
  public void setName(String name)
  {
    if (name != null)
    {
      // Names are interned because isEquivalent compares them with ==.
      myName = name.intern();
      // Only recomputed for a non-null name; a null name keeps the previous flag.
      myValueRequired = !MxNode.isFilterable(myName);
    }
    else
    {
      myName = null;
    }
  }

  /**
   * Get the "or" index.
   * 
   * @return The index within a "column" where all the names are or'd
   * together.
   */
  public int getOrIndex()
  {
    return (myOrIndex);
  }

  /**
   * Set the "or" index.  The or index represents the index within a
   * "column" where all of the names are or'd together.  All attributes
   * specified for an "or" index must be the same attribute (e.g. they
   * must both be "osCisco".
   * 
   * @param orIndex
   *          The or index.
   */
  public void setOrIndex(int orIndex)
  {
    if (orIndex < 0)
    {
      throw (new IndexOutOfBoundsException("or index"));
    }
    myOrIndex = orIndex;
  }

  /**
   * Get the "and" index.
   * 
   * @return The "and" index, that represents the column index.
   */
  public int getAndIndex()
  {
    return (myAndIndex);
  }

  /**
   * Set the "and" index.  The and index represents the column index.
   * 
   * @param andIndex
   *          The and index.
   */
  public void setAndIndex(int andIndex)
  {
    if (andIndex < 0)
    {
      throw (new IndexOutOfBoundsException("and index"));
    }
    myAndIndex = andIndex;
  }

  /**
   * Gets the myValue value.
   * 
   * @return Value the Value.
   */
  public String getValue()
  {
    return (myValue);
  }

  /**
   * Sets the myValue value.
   * 
   * @param value
   *          new Value value
   */
  public void setValue(String value)
  {
    if (value != null)
    {
      // Interned because isEquivalent compares values with ==.
      myValue = value.intern();
    }
    else
    {
      myValue = null;
    }
  }

  /**
   * Return the filterType for MxNameValueOperator The filterType is the
   * category in the table on the frontend that the filter falls under.
   * 
   * @return MxFilterType_t The filterType for the filter
   */
  public MxFilterType_t getFilterType()
  {
    return (myFilterType);
  }

  /**
   * Sets the filterType for MxNameValueOperator
   * 
   * @param value
   *          New filter type
   */
  public void setFilterType(MxFilterType_t value)
  {
    myFilterType = value;
  }

  /**
   * Test if the the specified attribute value meets the requirements of
   * this filter.
   * 
   * @param attributeValue
   *  The attribute value to be compared to, i.e. the attribute value must
   *  relate to the name of the attribute in the MxNameValuePair so that
   *  passes is testing correctly.
   *  
   * @return True if the attribute value passes the filter.
   */
  public boolean passes(MxAttributeValue attributeValue)
  {
    final String METHOD_NAME = "passes(MxAttributeValue)";
    
    DEBUG.enter(METHOD_NAME);

    boolean result = false;
    
    // "OSName" = "Undeployed" on an OS filter always passes, and the attribute map is not
    // consulted at all.
    if ((myFilterType.equals(MxFilterType_t.FILTER_OS)) &&
         (myName.equals("OSName")) &&
         (myOperator.equals(MxFilterOperator_t.OPERATOR_EQ)) &&
         (myValue.equals(UNDEPLOYED_VALUE)))
    {
      // Special filter capability to search for undeployed machines, 
      // e.g. a node with "Undeployed" as the "OSName".
      result = true;
    }
    else
    {
      result = attributeValue.passes(myName, myOperator, myValue, myValueRequired);
    }
    if (DEBUG.check(15))
    {
      DEBUG.fine(myName + " " + myOperator.toString() + " " + myValue +
                 " pass: " + result);
    }

    DEBUG.exit(METHOD_NAME);
    
    return result;
  }

  /**
  * Check if two MxNameValueOperator objects are equivalent. Redefines method
  * in MxObject.
  * 
  * @param obj
  *            Object to compare with.
  * 
  * @return True if object is an MxNameValueOperator object with the same
  *         name, operator and value.
  */
  public boolean isEquivalent(MxObject obj)
  {
    final String METHOD_NAME = "isEquivalent(MxObject)";
    
    DEBUG.enter(METHOD_NAME);
    
    boolean result = false;
    if (this == obj)
    {
      return (true);
    }
    else
    {
      // Any non-null object that is not an MxNameValueOperator throws ClassCastException here.
      MxNameValueOperator nvo = (MxNameValueOperator)obj;
      // Reference comparison is only valid because the setters and readResolve intern the name and
      // value and the operators are shared constants. Filter type and indexes are ignored.
      if ((nvo.myName == this.myName)
        && (nvo.myValue == this.myValue)
        && (nvo.myOperator == this.myOperator))
      {
        result = true;
      }
    }

    DEBUG.exit(METHOD_NAME);

    return (result);
  }

  /**
   * Return the Category of the object to be stored. Implement abstract
   * method in MxObject.
   * 
   * @return The category name, prefixed with 'hpmx', that the node belongs
   * to (e.g. hpmxNameValueOperator)
   */
  public String getCategoryName()
  {
    return (CATEGORY_NAME);
  }

  /**
   * Return the name of all the persistent attributes. Reflection
   * substitute for making this a JavaBean.
   * 
   * @return String[] String array of attribute names.
   */
  public String[] getPersistentAttrs()
  {
    return (PERSISTENT_ATTRIBUTES);
  }

  /**
   * Return the main key name. Implement abstract method from MxObject.
   * 
   * @return String key name.
   */
  public String getKeyName()
  {
    return (KEY_NAME);
  }
  
  /**
   * Validate the name/value operator.  Check if the operator is valid
   * and then if it contains the mandatory name and value components.
   * 
   * @exception MxInvalidFilterException Indicates that the name/value pair
   *   is not a valid expression (e.g. if the value is null, the name is
   *   empty, or the name is not a valid name).
   */
  public void validate()
    throws
      MxInvalidFilterException
  {
    final String METHOD_NAME = "validate()";
    
    DEBUG.enter(METHOD_NAME);
    

    // Check that the name and values are not null
    
    int errorCode = -1;
    if ((null == myName) || (0 == myName.length()))
    {
      errorCode = MxInvalidFilterException.MISSING_NAME;
    }
    else if ((null == myValue) || (0 == myValue.length()))
    {
      errorCode = MxInvalidFilterException.MISSING_VALUE;
    }
    else if (myOperator == MxFilterOperator_t.OPERATOR_INVALID)
    {
      errorCode = MxInvalidFilterException.INVALID_OPERATOR;
    }
    else if ((MxNode.isFilterable(myName)) &&
             (!MxNode.isVersion(myName)) &&
             ((myOperator != MxFilterOperator_t.OPERATOR_EQ) &&
             (myOperator != MxFilterOperator_t.OPERATOR_CONTAINS) &&
             (myOperator != MxFilterOperator_t.OPERATOR_NEQ) &&
             (myOperator != MxFilterOperator_t.OPERATOR_NOT_CONTAINS)))
    {
      // Filterable attributes that are not versions have a restricted
      // range of operators: equal, contains, not equal, not contains.
      errorCode = MxInvalidFilterException.INVALID_OPERATOR;
    }
    
    if (errorCode != -1)
    {
      MxInvalidFilterException e = new MxInvalidFilterException(errorCode);
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw(e);
    }

    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Represent the NameValueOperator as a string.
   * 
   * @return String representation of the MxNameValueOperator.
   */
  public String toString()
  {
    final String METHOD_NAME = "toString()";
    
    DEBUG.enter(METHOD_NAME);
    
    StringBuffer outputString = new StringBuffer();

    outputString.append(PREFIX);
    outputString.append(myName);
    outputString.append(" ");
    outputString.append(myOperator.toString());
    outputString.append(" ");
    outputString.append(myValue);
    outputString.append(SUFFIX);
    
    DEBUG.exit(METHOD_NAME);

    return (new String(outputString));
  }

  /**
   * This method is called by Java serialization so as to make the name
   * and value unique Strings.
   *
   * @return The this pointer
   * @exception InvalidObjectException If anything goes wrong
   */
  protected Object readResolve()
    throws
      InvalidObjectException
  {
    // A deserialized object with a null name or value throws NullPointerException here.
    myName = myName.intern();
    myValue = myValue.intern();
    
    return (this);
  }

  /**
   * Return the int value from myFilterType The filterType is the category
   * that shows up in the columns in the table.
   * 
   * @return int value for myFilterType
   */
  public int getFilterTypeValue()
  {
    return (myFilterType.asInt());
  }

  /**
   * Sets the value for MxFilterType_t. This is used primarily for
   * persistence purposes because you cant have a setter method take in an
   * object like MxFilterType_t. You need a way of switching back and forth
   * between int values and objects.
   * 
   * @param value
   *          New filter type
   */
  public void setFilterTypeValue(int value)
  {
    // Unknown ints become FILTER_INVALID rather than throwing.
    myFilterType = com.hp.mx.core.toolmanager.filter.MxFilterType_t
      .getByValue(value);
  }

}
