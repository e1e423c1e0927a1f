package com.hp.mx.core.querymanager.criteria;

/**
 * This interface will define how a 'wrapper' instance operates.
 */
public interface CriteriaWrapper
{
    /**
     * Must store/record name of actually downstream
     * criterion object.
     *
     * @param criteria CriteriaDataObject.
     */
    public void setCriteria(CriteriaDataObject criteria);

    /**
     * The primary name is the name under which the wrapped object is looked up in the coalesced
     * table.
     */
    public String getPrimaryName();
}
