package com.hp.mx.core.toolmanager.filter;

/**
 * Interface defines operations against an object wrapper containing
 * attribute values for which filtering is to be applied.
 */
public interface MxAttributeValue {
    /**
     * Return true if this object passes the specified operation against a value.
     * If the object has no value for the attribute, the result depends only on
     *      whether the attribute is required.
     * @param attribute  Attribute being tested
     * @param operator Operation (eq, neq, ge, lt, ct, nct)
     * @param value Expected value
     * @param attributeIsPresent True if the attribute must be present in the object for true to be returned
     * @return true if filter passes, else false
     */
    boolean passes(String attribute, MxFilterOperator_t operator, String value, boolean attributeIsPresent);

    /**
     * Return true if this object has the specified attribute.
     *
     * @param attribute  Attribute being tested
     * @return true if the object has a value associated with the attribute.
     */
    boolean isDefined(String attribute);

}
