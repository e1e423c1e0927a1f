package com.hp.mx.core.toolmanager.filter;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeSet;

/**
 * An MxNodeMap object is a utility class that implements the MxAttributeValue
 * interface.  This utility class simplifies the task of testing if
 * an attribute value passes a given filter.
 * 
 */
public class MxNodeMap
  implements MxAttributeValue
{
  private static final String TRACER_NAME = "MxNodeMap";
  private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

  private Map myAttributeValues;
  private Map myProtocolSupportValues;

  private static Comparator ourVersionComparator = new MxVersionComparator();

  /**
   * Creates a new MxNodeMap object.
   * 
   * @param nodes
   *          The collection of nodes to be added to the node map.
   */
  public MxNodeMap(Collection nodes)
  {
    final String METHOD_NAME = "MxNodeMap(Collection)";
    
    DEBUG.enter(METHOD_NAME);

    boolean isFirstNode = true;

    String attribute;
    String value;

    List filterableAttributes =
      MxNode.getFilterableAttributes();

    int numFilterAttr = filterableAttributes.size();

    // Cached once so isVersion is not called again for every node.
    boolean isVersion[] = new boolean[numFilterAttr];

    for (int i = 0; i < numFilterAttr; i++)
    {
      attribute = (String)filterableAttributes.get(i);
      isVersion[i] = MxNode.isVersion(attribute);
    }

    myAttributeValues = new HashMap();
    myProtocolSupportValues = new HashMap();

    Iterator nodeIter = nodes.iterator();
    int numAttr;
    while (nodeIter.hasNext())
    {
      MxNode node = (MxNode)nodeIter.next();

      numAttr = filterableAttributes.size();
      DEBUG.log("node: " + node.getNameString());
      for (int attrNo = 0; attrNo < numAttr; attrNo++)
      {
        attribute = (String)filterableAttributes.get(attrNo);
        boolean version = isVersion[attrNo];
        value = node.getAttribute(attribute);

        // Nodes with no value add nothing, so an attribute set only on some nodes still appears in
        // the map with only their values.
        if ((value != null) && (value.length() > 0))
        {
          add(myAttributeValues, attribute, value, version);
        }
      }
      // Always passes true, so protocol revisions are always ordered with the version comparator.
      addProtocolAttributes(node, isFirstNode, true);
      isFirstNode = false;
    }
    
    DEBUG.exit(METHOD_NAME);
    
  }

  /**
   * Add the protocols supported by the node, with their revisions, to the
   * protocol support map.  Each entry of the node's protocol support list
   * has the form protocol:revision.
   * 
   * @param node
   *          MxNode The node for which operators are being added
   * 
   * @param isFirstNode
   *          Whether the current MxNode being examined is the first node
   * 
   * @param isVersion
   *          Whether the revisions are compared as version numbers
   */
  private void addProtocolAttributes(MxNode node, boolean isFirstNode,
                                     boolean isVersion)
  {
    final String METHOD_NAME =
      "addProtocolAttributes(MxNode,boolean,boolean)";
    DEBUG.enter(METHOD_NAME);

    List protocolSupport = node.getProtocolSupportList();
    Collection nodeProtocols = new ArrayList();
    
    Iterator protoIter = protocolSupport.iterator();
    DEBUG.log("Protocols supported: " + protocolSupport.size());
    while (protoIter.hasNext())
    {
      // Example: "snmp:2.0" gives protocol "snmp" and revision "2.0"; any text after a second
      // colon is ignored.
      StringTokenizer tokenizer = new StringTokenizer((String)protoIter.next(),
        ":");

      // Extract the name and revision of the protocol
      String protocol = null;
      String revision = null;
      if (tokenizer.hasMoreTokens())
      {
        protocol = tokenizer.nextToken();
      }
      if (tokenizer.hasMoreTokens())
      {
        revision = tokenizer.nextToken();
      }

      DEBUG.log("protocol: " + protocol + " revision: " + revision);
      
      // Make sure we have a valid protocol and revision
      if ((protocol != null) && (protocol.length() > 0) &&
          (revision != null) && (revision.length() > 0))
      {
        // On the first node, all protocols are added.
        // On the other nodes, add protocols only if they were on
        // previous nodes.
        if (isFirstNode)
        {
          add(myProtocolSupportValues, protocol, revision, isVersion);
        }
        else if (myProtocolSupportValues.containsKey(protocol))
        {
          add(myProtocolSupportValues, protocol, revision, isVersion);
        }
        // Only entries with both a protocol and a revision count as present on this node.
        nodeProtocols.add(protocol);
      }
    }
    // Delete all protocols on previous nodes that are not on this node
    myProtocolSupportValues.keySet().retainAll(nodeProtocols);
    
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Add another attribute value to the attribute value map.
   * 
   * @param map
   *          Map to which the value and filter operator will be added.
   * 
   * @param attribute
   *          Attribute to be added.
   * 
   * @param value
   *          Value of the attribute to be added.
   * 
   * @param isVersion
   *          Whether the value is a version.
   */
  private void add(Map map, String attribute, String value,
                   boolean isVersion)
  {
    final String METHOD_NAME = "add(Map,String,String,boolean)";

    DEBUG.enter(METHOD_NAME);
    TreeSet valueSet = (TreeSet)map.get(attribute);

    // If the attribute has no value set in the map yet
    if (null == valueSet)
    {
      // if the value to be added looks like version number,
      // use the version comparator
      if (isVersion)
      {
        valueSet =  new TreeSet(ourVersionComparator);
      }
      else
      {
        valueSet = new TreeSet();
      }
      // The key is interned, but lookups use equals, so a non-interned key also matches.
      map.put(attribute.intern(), valueSet);
    }
    DEBUG.log("add " + attribute + " = " + value);
    valueSet.add(value.intern());

    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Test if a given attribute qualifies for the given filter operator
   * and expected value.
   * 
   * @return True if attribute meets the criteria of being
   * in the attribute value map and qualifying for the
   * specified operator and expected value.
   * 
   * @param attribute  Attribute name
   * @param operator  Filter operator (=, <, >=, etc.)
   * @param expectedValue
   *          Value against which to compare
   * @param valueRequired
   *           If attribute value is required (i.e. value is false if passes
   *           is only called for attributes being tested with non-null values)
   */
  public boolean passes(String attribute, MxFilterOperator_t operator,
    String expectedValue, boolean valueRequired)
  {
    final String METHOD_NAME = "passes(String,MxFilterOperator_t,String,boolean)";
    
    DEBUG.enter(METHOD_NAME);
    
    // With no recorded value, the result is true only when no value is required.
    boolean result = !valueRequired;

    TreeSet valueSet = (TreeSet)myAttributeValues.get(attribute);
    // If some of the nodes do not have an attribute value,
    // then the filter depends on the operator.
    if (null == valueSet)
    {
      // See if the attribute represents a protocol
      valueSet = (TreeSet)myProtocolSupportValues.get(attribute);
    }

    // If there is an attribute value
    if (valueSet != null)
    {
      if (operator == MxFilterOperator_t.OPERATOR_EQ)
      {
        // Passes only when every node has the same value; a mix of values fails even if one of
        // them matches.
        result = ((valueSet.size() == 1) && (valueSet.contains(expectedValue)));
      }
      else if (operator == MxFilterOperator_t.OPERATOR_GE)
      {
        // The ordering operators assume a set built with the version comparator, so they only
        // apply to version attributes and protocols.
        assert (valueSet.comparator().equals(ourVersionComparator));

        String leastValue = (String)valueSet.first();
        // The smallest value must be at least the expected one. Example: {1.2, 2.0} >= 1.0 passes,
        // >= 1.5 fails.
        result =
          (ourVersionComparator.compare(leastValue, expectedValue) >= 0);
      }
      else if (operator == MxFilterOperator_t.OPERATOR_LT)
      {
        assert (valueSet.comparator().equals(ourVersionComparator));

        String greatestValue = (String)valueSet.last();
        // The largest value must be below the expected one, so every value is below it.
        result =
          (ourVersionComparator.compare(greatestValue, expectedValue) < 0);
      }
      else if (operator == MxFilterOperator_t.OPERATOR_CONTAINS)
      {
        Iterator iter = valueSet.iterator();
        String valueRetrieved = "";

        // The contains operation always returns true unless
        // one of the operation is false.
        // Note that operations are case insensitive
        result = true;

        // Get the expected value in lower case
        String expectedValueLowerCase = expectedValue.toLowerCase();

        while (iter.hasNext())
        {
          // Get the retrieved value and look for a match in lower case
          valueRetrieved = ((String)iter.next()).toLowerCase();
          // Every value must contain the expected text, ignoring case; a value that does not
          // contain it makes the result false.
          result &= ((valueRetrieved.indexOf(expectedValueLowerCase) > -1)
            ? true : false);
        }
      }
      else if (operator == MxFilterOperator_t.OPERATOR_NEQ)
      {
        // Like equals, more than one distinct value makes this false.
        result = ((valueSet.size() == 1)
                  && (!valueSet.contains(expectedValue)));
      }
      else if (operator == MxFilterOperator_t.OPERATOR_NOT_CONTAINS)
      {
        Iterator iter = valueSet.iterator();
        String valueRetrieved = "";

        // The not contains operation returns true only if
        // all of its operations are true.
        // Note that operations are case insensitive
        result = true;

        // Get the expected value in lower case
        String expectedValueLowerCase = expectedValue.toLowerCase();

        while (iter.hasNext())
        {
          // Get the retrieved value and look for a match in lower case
          valueRetrieved = ((String)iter.next()).toLowerCase();
          result &= ((valueRetrieved.indexOf(expectedValueLowerCase) == -1)
            ? true : false);
        }
      }
      else
      {
        // The result stays !valueRequired for any other operator.
        DEBUG.log("Unknown operator: " + operator.toString());
      }
    }

    DEBUG.exit(METHOD_NAME);
    
    return (result);
  }

  /**
   * Returns true if the attribute is defined for this node
   * in the same sense as its defined to have a negative value
   * 
   * @param  attribute The attribute to be tested
   * 
   * @return true if the attribute is defined
   */
  public boolean isDefined(String attribute)
  {
    // Always false, whatever the attribute.
    return (false);
  }
}
