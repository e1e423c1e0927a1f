package com.hp.mx.core.toolmanager.filter;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.exceptions.MxException;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Exception thrown by a filter when a constraint condition fails.
 */
public class MxFilterFailureException extends MxException
{
    private String myDefaultMessage;

    private static final String DEFAULT_CONDITION_NE_MESSAGE = "not equal to";
    private static final String DEFAULT_CONDITION_LT_MESSAGE = "less than";
    private static final String DEFAULT_CONDITION_GE_MESSAGE = "greater than or equal to";
    private static final String DEFAULT_CONDITION_EQ_MESSAGE = "equal to";
    private static final String DEFAULT_CONDITION_CONTAINS_MESSAGE = "contains";
    /**
     * Unlike the other condition texts this one carries its own placeholder, because it is used as
     * a whole message.
     */
    private static final String DEFAULT_CONDITION_DOES_NOT_CONTAIN_MESSAGE = "does not contain {0}";
    private static final String DEFAULT_VERSION_MESSAGE = "version";

    /**
     * The number of "or" alternatives matches the constructor taking that many clauses; the last
     * placeholder is always the failed attribute name.
     */
    private static final String DEFAULT_MESSAGE0 = "is not {0} : wrong {1}";
    private static final String DEFAULT_MESSAGE1 = "is not {0} or {1} : wrong {2}";
    private static final String DEFAULT_MESSAGE2 = "is not {0} or {1} or {2} : wrong {3}";
    private static final String DEFAULT_MESSAGE3 = "is not {0} or {1} or {2} or {3} : wrong {4}";
    private static final String DEFAULT_PROTO_UNSUP =
        "does not support the {0} protocol.";
    private static final String DEFAULT_PROTO_VER_UNSUP =
        "does not support version {0} {1} of the {2} protocol.";
    private static final String DEFAULT_NOT_OPERATOR =
        "not allowed by the tool definition";
    private MxObjectID myNodeID;

    /**
     * Instantiate the exception for a protocol failure.
     *
     * @param nodeID - the ID of the node causing the exception
     * @param protoName - the name of the unsupported protocol
     */
    public MxFilterFailureException(MxObjectID nodeID, String protoName)
    {
        // The third argument is passed as 7 by every constructor of this class.
        super(DEFAULT_PROTO_UNSUP, "TOOL_FILTER_PROTO_UNSUP_MESSAGE", 7);
        myNodeID = nodeID;
        setMessageParameterList(new String[]{protoName});
    }

    /**
     * Instantiate the exception for a NOT operator failure.
     *
     * @param nodeID - the ID of the node causing the exception
     * @param operatorName - a string denoting the inner operation of the NOT operator
     * @param failureCondition - a string denoting the condition that caused the failure
     */
    public MxFilterFailureException(
        MxObjectID nodeID,
        String operatorName,
        String failureCondition)
    {
        super(DEFAULT_NOT_OPERATOR, "TOOL_FILTER_NOT_OPERATOR_MESSAGE", 7);
        myNodeID = nodeID;
        // Two parameters are supplied although the default message has no placeholders; they are
        // only used if the resource text refers to them.
        setMessageParameterList(new String[]{operatorName, failureCondition});
    }

    /**
     * Instantiate the exception for a protocol version failure.
     *
     * @param nodeID - the ID of the node causing the exception
     * @param condition - the condition that caused the failure
     */
    public MxFilterFailureException(MxObjectID nodeID, MxNameValueOperator condition)
    {
        super(DEFAULT_PROTO_VER_UNSUP, "TOOL_FILTER_PROTO_VER_UNSUP_MESSAGE", 7);
        myNodeID = nodeID;
        String attribute = condition.getName();
        String value = condition.getValue();
        //internationalize values and attribute
        value = MxNode.getLocalizedAttributeValue(attribute, value, Locale.getDefault());
        attribute = MxNode.getLocalizedAttributeName(attribute, Locale.getDefault());
        String relation = relationToString(condition.getOperator());
        // Parameter order is relation, value, attribute, matching the version placeholders {0} {1}
        // and {2} in the protocol version message.
        setMessageParameterList(new String[]{relation, value, attribute});
    }

    /**
     * Instantiate the exception for a failed non-contains test condition.
     *
     * @param nodeID - the ID of the node causing the exception
     * @param condition - the condition that caused the failure
     * @param flag -- phony boolean for dispatching on boolean signature
     */
    public MxFilterFailureException(
        MxObjectID nodeID, MxNameValueOperator condition, boolean flag)
    {
        super(DEFAULT_CONDITION_DOES_NOT_CONTAIN_MESSAGE,
              "TOOL_FILTER_CONDITION_NC", 7);
        myNodeID = nodeID;
        String attribute = condition.getName();
        String value = condition.getValue();
        //internationalize values and attribute
        value = MxNode.getLocalizedAttributeValue(attribute, value, Locale.getDefault());
        attribute = MxNode.getLocalizedAttributeName(attribute, Locale.getDefault());
        String relation = relationToString(condition.getOperator());
        // Placeholders {1} and {2} are unused by the default text, which shows only the relation
        // in {0}.
        setMessageParameterList(new String[]{relation, value, attribute});
    }

    /**
     * Instantiate the exception for a filter failure.
     *
     * @param nodeID - the ID of the node causing the filter to fail
     * @param andClause - the "business" clause of the filter
     * @param failedCondition - the condition that caused the filter to fail
     */
    public MxFilterFailureException(
        MxObjectID nodeID, List andClause, MxNameValueOperator failedCondition)
    {
        super(DEFAULT_MESSAGE0, "TOOL_FILTER_FAILURE_MESSAGE0", 7);
        myNodeID = nodeID;
        // The version word is looked up in the bundle so the clause text can be localised, falling
        // back to "version".
        ResourceBundle resourceBundle = getResourceBundle();
        String version = getString(resourceBundle,
                                   "TOOL_FILTER_FAILURE_VERSION_MESSAGE",
                                   DEFAULT_VERSION_MESSAGE);
        String condition = andClauseToString(version, andClause);
        String attribute = failedCondition.getName();
        //internationalize attribute
        attribute = MxNode.getLocalizedAttributeName(attribute, Locale.getDefault());
        setMessageParameterList(new String[]{condition, attribute});
    }

    /**
     * Instantiate the exception for a filter failure.
     *
     * @param nodeID - the ID of the node causing the filter to fail
     * @param andClause1 - the first "business" clause of the filter
     * @param andClause2 - the second "business" clause of the filter
     * @param failedCondition - the condition that caused the filter to fail
     */
    public MxFilterFailureException(
        MxObjectID nodeID, List andClause1, List andClause2,
        MxNameValueOperator failedCondition)
    {
        super(DEFAULT_MESSAGE1, "TOOL_FILTER_FAILURE_MESSAGE1", 7);
        myNodeID = nodeID;
        ResourceBundle resourceBundle = getResourceBundle();
        String version = getString(resourceBundle,
                                   "TOOL_FILTER_FAILURE_VERSION_MESSAGE",
                                   DEFAULT_VERSION_MESSAGE);
        String condition1 = andClauseToString(version, andClause1);
        String condition2 = andClauseToString(version, andClause2);
        String attribute = failedCondition.getName();
        //internationalize attribute
        attribute = MxNode.getLocalizedAttributeName(attribute, Locale.getDefault());
        setMessageParameterList(
            new String[]{condition1, condition2, attribute});
    }

    /**
     * Instantiate the exception for a filter failure.
     *
     * @param nodeID - the ID of the node causing the filter to fail
     * @param andClause1 - the first "business" clause of the filter
     * @param andClause2 - the second "business" clause of the filter
     * @param andClause3 - the third "business" clause of the filter
     * @param failedCondition - the condition that caused the filter to fail
     */
    public MxFilterFailureException(
        MxObjectID nodeID,
        List andClause1,
        List andClause2,
        List andClause3,
        MxNameValueOperator failedCondition)
    {
        super(DEFAULT_MESSAGE2, "TOOL_FILTER_FAILURE_MESSAGE2", 7);
        myNodeID = nodeID;

        ResourceBundle resourceBundle = getResourceBundle();
        String version = getString(resourceBundle,
                                   "TOOL_FILTER_FAILURE_VERSION_MESSAGE",
                                   DEFAULT_VERSION_MESSAGE);
        String condition1 = andClauseToString(version, andClause1);
        String condition2 = andClauseToString(version, andClause2);
        String condition3 = andClauseToString(version, andClause3);
        String attribute = failedCondition.getName();
        //internationalize attribute
        attribute = MxNode.getLocalizedAttributeName(attribute, Locale.getDefault());
        setMessageParameterList(
            new String[]{condition1, condition2, condition3, attribute});
    }

    /**
     * Instantiate the exception for a filter failure.
     *
     * @param nodeID - the ID of the node causing the filter to fail
     * @param andClause1 - the first "business" clause of the filter
     * @param andClause2 - the second "business" clause of the filter
     * @param andClause3 - the third "business" clause of the filter
     * @param andClause4 - the fourth "business" clause of the filter
     * @param failedCondition - the condition that caused the filter to fail
     */
    public MxFilterFailureException(
        MxObjectID nodeID,
        List andClause1,
        List andClause2,
        List andClause3,
        List andClause4,
        MxNameValueOperator failedCondition)
    {
        super(DEFAULT_MESSAGE3, "TOOL_FILTER_FAILURE_MESSAGE3", 7);
        myNodeID = nodeID;

        ResourceBundle resourceBundle = getResourceBundle();
        String version = getString(resourceBundle,
                                   "TOOL_FILTER_FAILURE_VERSION_MESSAGE",
                                   DEFAULT_VERSION_MESSAGE);
        String condition1 = andClauseToString(version, andClause1);
        String condition2 = andClauseToString(version, andClause2);
        String condition3 = andClauseToString(version, andClause3);
        String condition4 = andClauseToString(version, andClause4);
        String attribute = failedCondition.getName();
        //internationalize attribute
        attribute = MxNode.getLocalizedAttributeName(attribute, Locale.getDefault());
        setMessageParameterList(
            new String[]{
                condition1, condition2, condition3, condition4, attribute});
    }

    /**
     * Builds one clause as space-separated terms; version attributes are prefixed with the word
     * "version" and the relation, e.g. "version greater than or equal to 2.0", while other
     * attributes show just their localised value. An empty list gives an empty string.
     */
    private String andClauseToString(String version, List andClause)
    {
        StringBuffer result = new StringBuffer();
        Iterator iter = andClause.iterator();
        while (iter.hasNext())
        {
            MxNameValueOperator nvo = (MxNameValueOperator)iter.next();
            String attribute = nvo.getName();
            if (result.length() != 0)
            {
                result.append(" ");
            }
            if (MxNode.isVersion(attribute))
            {
                result.append(version);
                result.append(" ");
                result.append(relationToString(nvo.getOperator()));
                result.append(" ");
            }
            String value = MxNode.getLocalizedAttributeValue(attribute, nvo.getValue(), Locale.getDefault());
            result.append(value);
        }
        return result.toString();
    }

    /**
     * A missing key yields the default instead of an exception, so an incomplete bundle still
     * gives readable text.
     */
    private String getString(
        ResourceBundle bundle, String stringKey, String defaultString)
    {
        String returnString;
        try
        {
            returnString = bundle.getString(stringKey);
        }
        catch (MissingResourceException e)
        {
            returnString = defaultString;
        }
        return returnString;
    }


    private String relationToString(MxFilterOperator_t operator)
    {
        // Operators without a branch here, such as NOT_CONTAINS and INCLUDES, look up the key
        // "unknown" with a null default, so the result can be null.
        String relKey = "unknown";
        String defaultStr = null;

        if (operator.equals(MxFilterOperator_t.OPERATOR_EQ))
        {
            relKey = "TOOL_FILTER_CONDITION_EQ";
            defaultStr = DEFAULT_CONDITION_EQ_MESSAGE;
        }
        else if (operator.equals(MxFilterOperator_t.OPERATOR_GE))
        {
            relKey = "TOOL_FILTER_CONDITION_GE";
            defaultStr = DEFAULT_CONDITION_GE_MESSAGE;
        }
        else if (operator.equals(MxFilterOperator_t.OPERATOR_LT))
        {
            relKey = "TOOL_FILTER_CONDITION_LT";
          defaultStr = DEFAULT_CONDITION_LT_MESSAGE;
        }
        else if (operator.equals(MxFilterOperator_t.OPERATOR_CONTAINS))
        {
            relKey = "TOOL_FILTER_CONDITION_CT";
            defaultStr = DEFAULT_CONDITION_CONTAINS_MESSAGE;
        }
        else if (operator.equals(MxFilterOperator_t.OPERATOR_NEQ))
        {
            relKey = "TOOL_FILTER_CONDITION_NE";
            defaultStr = DEFAULT_CONDITION_NE_MESSAGE;
        }

        // Next look for the relation string.
        ResourceBundle resourceBundle = getResourceBundle();
        String relation = getString(resourceBundle, relKey, defaultStr);

        return relation;
    }

    /**
     * Method getNodeID
     *
     * Returns the node ID of the node that associated with this
     * MxFilterFailureException.
     *
     * @return the node ID of the node
     */
    public MxObjectID getNodeID()
    {
        return myNodeID;
    }
}
