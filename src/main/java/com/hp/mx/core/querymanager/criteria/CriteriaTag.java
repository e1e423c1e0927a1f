package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.html.core.MxDefaultTag;

/**
 * This is a base class for tag parameters. All Criteria UI elements take this as an input arg.
 */
public class CriteriaTag extends MxDefaultTag
{
    public static final String LEVEL_LABEL_TAG = "LEVEL_LABEL";
    public static final String VALUE_OBJECT_TAG = "VALUE_OBJECT";
    public static final String HAS_VALUE_OBJECT_TAG = "HAS_VALUE_OBJECT";

	/**
	 * Constructor. Creates a tag that has no value object yet.
	 */
	public CriteriaTag()
	{
        // The flag starts FALSE, so hasValueObject never unboxes null on a fresh tag.
        setAttr(HAS_VALUE_OBJECT_TAG, Boolean.FALSE);
	}

    /**
     * Set the id attribute of the tag.
     * @param id Value of the attribute as a String.
     */
    public void setID(String id)
    {
        setAttr("id", id);
    }

    /**
    * Get the id attribute of the tag.
    * @return String. Value of the attribute.
    */
    public String getID()
    {
        return ( getAttr("id") );
    }

    /**
     * Sets the label attribute of the tag. This is a label string
     * presented to the user along with the UI Element. This
     * string labels the UI element.
     * @param label Value to attach to the tag. String.
     */
    public void setLabel(String label)
    {
        setAttr("label", label);
    }

    /**
     * Gets the label attribute of the tag.
     * @return String. Value of the attribute.
     */
    public String getLabel()
    {
        return ( getAttr("label") );
    }

    /**
     * Set the label for this new level, if any.
     * If this is null, then no new level is to be added with this selection.
     * @param levelLabel Value of the attribute as a String.
     */
    public void setLevelLabel(String levelLabel)
    {
        setAttr(LEVEL_LABEL_TAG, levelLabel);
    }

    /**
     * Get the label for this new level, if any.
     * If this is null, then no new level is to be added with this selection.
     * @return String. Value of the attribute.
     */
    public String getLevelLabel()
    {
        return  (String)getAttr(LEVEL_LABEL_TAG);
    }

    /**
     * Sets the value object attribute of the tag. This is object is the
     * value that initializes or is otherwise associated with the UI element.
     * @param valueObject Object to attach to the tag.
     */
    public void setValueObject(Object valueObject)
    {
        setAttr(VALUE_OBJECT_TAG, valueObject);
        // The flag is set even when valueObject is null, so hasValueObject tells whether a value
        // was set, not whether it is non-null.
        setAttr(HAS_VALUE_OBJECT_TAG, Boolean.TRUE);
    }

    /**
     * Gets the value object attribute of the tag.
     * @return Object. The object represent the value of any initialization value.
     */
    public Object getValueObject()
    {
        return ( getAttrObject(VALUE_OBJECT_TAG) );
    }

    /**
     * Return whether the tag has an initiallization object.
     * @return boolean. True once a value object has been set.
     */
    public boolean hasValueObject()
    {
        // This relies on the constructor having set the flag; if the attribute is removed, this
        // line throws a NullPointerException.
        Boolean hasValueObject = (Boolean)getAttrObject(HAS_VALUE_OBJECT_TAG);

        return hasValueObject.booleanValue();
    }
}
