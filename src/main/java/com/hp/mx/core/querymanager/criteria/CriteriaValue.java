package com.hp.mx.core.querymanager.criteria;

import java.io.Serializable;

/**
 * This interface presents a consistent API for setting criteria values of many types. 
 */
public interface CriteriaValue extends Serializable
{
    /**
     * FIELD_DELIMITER separates fields inside a value string; DISPLAY_DELIMITER is used between
     * parts in displayed text.
     */
    static final public String	FIELD_DELIMITER		= "|";
    static final public String	DISPLAY_DELIMITER		= "-";

    /**
     * This gets the string representation of the value appropriate to
     * the tuple element(s) it corresponds to.
     *
     * @return String.
     */
    public String getValueString();

    /**
     * If the value supports user modifiable mode, this returns
     * true. If not, it returns false.
     * @return boolean.
     */
    public boolean hasMode();

    /**
     * The value of the operation mode. 
     * @return int
     */
    public int getMode();

    /**
     * The value of the operation mode, as a string. 
     * @return String
     */
    public String getModeString();

    /**
     * Set the value of the mode.
     *
     * @param mode OperationMode.
     */
    public void setMode(OperationMode mode);

    /**
     * This returns true when the value is a parent entry.
     */
    public boolean getIsParent();
}
