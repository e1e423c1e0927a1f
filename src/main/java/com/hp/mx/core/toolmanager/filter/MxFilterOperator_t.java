package com.hp.mx.core.toolmanager.filter;

import com.hp.mx.utilities.enum_.MxBasicEnum;

import java.io.InvalidObjectException;

/**
 * Enumeration defining the valid operations that a filter rule can specify
 * for testing equality.  Note that <i>not</i> operator is not defined as
 * an operator.
 */
public class MxFilterOperator_t extends MxBasicEnum {

    private static Class ourClass;
    static {
        try {
            // The ordinal map must be built before the constants below are constructed, which this
            // static block achieves by coming first in the class.
            ourClass = Class.forName("com.hp.mx.core.toolmanager.filter.MxFilterOperator_t");
            createOrdinalMap(ourClass);
        } catch (ClassNotFoundException cnf) {

            assert(false);
        }
    }

    /**
     * Less Than
     */
    public static final MxFilterOperator_t OPERATOR_LT = new MxFilterOperator_t("lt");

    /**
     * Equal
     */
    public static final MxFilterOperator_t OPERATOR_EQ = new MxFilterOperator_t("eq");

    /**
     * Greater Than or Equal
     */
    public static final MxFilterOperator_t OPERATOR_GE = new MxFilterOperator_t("ge");

    /**
     * Class of Devices (Includes) Operator.
     */
    public static final MxFilterOperator_t OPERATOR_INCLUDES = new MxFilterOperator_t("in");

    /**
     * String Contains Operator.
     */
    public static final MxFilterOperator_t OPERATOR_CONTAINS = new MxFilterOperator_t("ct");

    /**
     * Not Equal Operator.
     */
    public static final MxFilterOperator_t OPERATOR_NEQ = new MxFilterOperator_t("neq");

    /**
     * Not Contains Operator.
     */
    public static final MxFilterOperator_t OPERATOR_NOT_CONTAINS = new MxFilterOperator_t("nct");

    /**
     * Invalid operator.
     */
    public static final MxFilterOperator_t OPERATOR_INVALID = new MxFilterOperator_t("invalid");

    /**
     * Return the int value of this operator.
     * @return the int value
     */
    public int asInt() {
        return getOrdinal();
    }

    /**
     * Return the operator instance that corresponds to the passed int value.
     * @param value int to get the operator instance for
     * @return an MxFilterOperator_t
     */
    public static MxFilterOperator_t getByValue(int value) {
        try {
            // Any out-of-range ordinal becomes OPERATOR_INVALID instead of an exception.
            return (MxFilterOperator_t)MxBasicEnum.getByClassAndOrdinal(ourClass, value);
        } catch (RuntimeException re) {
            return OPERATOR_INVALID;
        }
    }

    /**
     * Method readResolve
     *
     * Method necessary to allow for proper deserialization of MxFilterOperator_t enumeration
     * value.  The method converts the stored number to the proper singleton MxFilterOperator_t
     * value
     *
     * @return       an Object representing a fully formed enumeration value
     *
     * @throws   InvalidObjectException
     *
     */
    protected Object readResolve() throws InvalidObjectException
    {
        // Swaps a deserialized copy for the shared constant with the same ordinal, so identity
        // comparisons such as == keep working.
        return getByValue(asInt());
    }

    /**
     * Get this operator by the label
     * @param label label for operator/the label to get operator instance for
     * @return an MxFilterOperator_t
     */
    public static MxFilterOperator_t getByLabel(String label) {
        MxFilterOperator_t filterType;
        // Interning lets the labels be compared with ==, which relies on the constructor having
        // interned every label. A null label throws NullPointerException.
        String internedLabel = label.intern();
        if (internedLabel == OPERATOR_LT.toString())
            filterType = OPERATOR_LT;
        else if (internedLabel == OPERATOR_EQ.toString())
            filterType = OPERATOR_EQ;
        else if (internedLabel == OPERATOR_GE.toString())
            filterType = OPERATOR_GE;
        else if (internedLabel == OPERATOR_CONTAINS.toString())
            filterType = OPERATOR_CONTAINS;
        else if (internedLabel == OPERATOR_NEQ.toString())
            filterType = OPERATOR_NEQ;
        else if (internedLabel == OPERATOR_NOT_CONTAINS.toString())
            filterType = OPERATOR_NOT_CONTAINS;
        else if (internedLabel == OPERATOR_INCLUDES.toString())
            filterType = OPERATOR_INCLUDES;
        else
            filterType = OPERATOR_INVALID;
        return filterType;
    }

    /*
     * Private superclass constructor. Call with the string label for the enum value.
     */
    private MxFilterOperator_t(String label) {
        super(label.intern());
    }
}
