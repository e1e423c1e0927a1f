package com.hp.mx.core.querymanager.criteria;

/**
 * This criteria object handles the "productName" field.
 *
 */
public class ProductNameComparisonCriteria
	extends BaseStringComparisonCriteria
{

    /**
     * Default constructor. Calls the parent constructor.
     */
    public ProductNameComparisonCriteria()
    {
	super();
	return;
    }

    /**
     * This function implements the following abstract methods from the
     * BaseStringComparisonCriteria:
     *
     * getFieldName
     * getTableName
     */
    protected String getFieldName()
    {
	// Together with getTableName, this names the column devices.productName that the base class
	// compares.
	return "productName";
    }

    protected String getTableName()
    {
	return "devices";
    }

    public Class getSibling() {
        return PNCriteria.class;
    }

    public CriteriaWrapper getWrapper()
    {
        return new com.hp.mx.core.querymanager.criteria.ProductNameCriteriaWrapper( this );
    }
}
