package com.hp.mx.core.querymanager.criteria;

/**
 * This wrapper provides the translation between the key/value and user
 * space in the PNCriteria/ProductNameComparisonCriteria classes.
 *
 */
public class ProductNameCriteriaWrapper
	extends BaseCriteriaWrapper
{

    public ProductNameCriteriaWrapper( CriteriaDataObject criteria )
    {
        // Both sibling classes pass the same pair, so either criteria form produces the same
        // wrapper mapping.
        super( PNCriteria.class,
               ProductNameComparisonCriteria.class,
                  criteria );
        return;
    }
}
