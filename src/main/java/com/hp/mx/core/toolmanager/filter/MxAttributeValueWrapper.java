package com.hp.mx.core.toolmanager.filter;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Comparator;

/**
 * This wrapper class adapts a node to provide a basic attribute value
 * matching capability to the filter code.  This hides the source object
 * from the filter code.
 */
public class MxAttributeValueWrapper implements MxAttributeValue {
    private static final String TRACER_NAME = "MxAttributeValueWrapper";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
    private MxNode myNode;
    // All version comparisons for filtering are delegated to a common compare object.
    private static Comparator ourVersionComparator = new MxVersionComparator();

    /**
     * Constructor taking the source object as a parameter.
     * @param node Node to be wrapped.
     */
    public MxAttributeValueWrapper(MxNode node) {
        myNode = node;
    }

    /**
     * Utility to return the MxObjectID of the source object.
     * @return object ID
     */
    public MxObjectID getNodeID() {
        return myNode.getObjectID();
    }

    /**
     * Return true if the specified operation against a value of this object passes.
     * If the object has no value for the attribute, returns true only when
     *      the attribute is not required.
     * @param attribute  Attribute being tested
     * @param operator Operation (eq, neq, ge, lt, ct, nct)
     * @param value Expected value
     * @param attributeIsPresent True if the attribute must be present in the object for true to be returned
     * @return true if filter passes, else false
     */
    public boolean passes(String attribute, MxFilterOperator_t operator, String value, boolean attributeIsPresent) {
        String METHOD_NAME = "passes(String,MxFilterOperator_t,String,boolean)";
        DEBUG.enter(METHOD_NAME);
        String nodeValue = getValue(attribute);
        boolean valuesPasses = false;

        // An empty string is treated the same as a missing value, so it passes only when the
        // attribute is not required.
        if(nodeValue == null || nodeValue.length() <= 0) {
            if( attributeIsPresent ) {
                valuesPasses = false;
            } else {
                valuesPasses = true;
            }
        }
        else {
            if (isVersion(attribute)) {
                // Do a version comparison if the value is a version.
                int compareResult = ourVersionComparator.compare(nodeValue, value);

                if (operator == MxFilterOperator_t.OPERATOR_EQ) {
                    valuesPasses = (compareResult == 0);
                } else if (operator == MxFilterOperator_t.OPERATOR_GE) {
                    valuesPasses = (compareResult >= 0);
                } else if (operator == MxFilterOperator_t.OPERATOR_LT) {
                    valuesPasses = (compareResult < 0);
                } else if (operator == MxFilterOperator_t.OPERATOR_NEQ) {
                    valuesPasses = (compareResult != 0);
                } else {
                    // CONTAINS and NOT_CONTAINS are not handled for versions; they fall here and,
                    // like unknown operators, pass only when the attribute is optional.
                    valuesPasses = !attributeIsPresent;
                    DEBUG.log("Unknown operator: " + operator.toString());
                }
            } else {
                // Default for operators not matched below, such as GE, LT and INCLUDES on
                // non-version attributes.
                valuesPasses = !attributeIsPresent;
                if (operator == MxFilterOperator_t.OPERATOR_EQ) {
                    assert(operator == MxFilterOperator_t.OPERATOR_EQ);
                    valuesPasses = nodeValue.equals(value);
                } else if (operator == MxFilterOperator_t.OPERATOR_CONTAINS) {
                    assert(operator == MxFilterOperator_t.OPERATOR_CONTAINS);
                    // Case-insensitive: node value "HP-UX" contains "ux". A null expected value
                    // throws NullPointerException here.
                    valuesPasses = nodeValue.toLowerCase().indexOf(value.toLowerCase()) > -1;
                } else if (operator == MxFilterOperator_t.OPERATOR_NEQ) {
                    assert(operator == MxFilterOperator_t.OPERATOR_NEQ);
                    valuesPasses = !nodeValue.equals(value);
                } else if (operator == MxFilterOperator_t.OPERATOR_NOT_CONTAINS) {
                    assert(operator == MxFilterOperator_t.OPERATOR_NOT_CONTAINS);
                    valuesPasses = nodeValue.toLowerCase().indexOf(value.toLowerCase()) == -1;
                }
            }
        }
        DEBUG.exit(METHOD_NAME);
        return valuesPasses;
    }

    /**
     * Return true if this object has the specified attribute.
     *
     * @param attribute  Attribute being tested
     * @return true if the object has a value associated with the attribute.
     */
    public boolean isDefined(String attribute) {
        // An empty string counts as defined here even though passes treats it as missing.
        return getValue(attribute) != null;
    }

    /**
     * Return true if the specified attribute is a version attribute.
     *
     * @param attribute
     * @return true if the attribute is a version attribute, else false.
     */
    private boolean isVersion(String attribute) {
        String METHOD_NAME = "isVersion(String)";
        DEBUG.enter(METHOD_NAME);

        boolean result = false;

        if (MxNode.isFilterable(attribute))
        {
            result = MxNode.isVersion(attribute);
        }
        else
        {
            // Assume that unknown attributes are version numbers.
            result = true;
        }

        DEBUG.exit(METHOD_NAME);
        return result;
    }

    /**
     * Return the value of the specified attribute.
     * Searches the attributes first, then the protocol
     *      support if the value isn't found in the attributes.
     * @param name  Attribute name
     * @return value of the specified attribute, or null
     */
    private String getValue(String name) {
        String METHOD_NAME = "getValue(String)";
        DEBUG.enter(METHOD_NAME);

        // Protocol support is consulted only when no attribute of that name exists, so an
        // attribute shadows a protocol entry with the same name.
        String value = myNode.getAttribute(name);
        if (null == value) {
            value = myNode.getProtocolSupport(name);
        }

        DEBUG.exit(METHOD_NAME);
        return value;
    }


}
