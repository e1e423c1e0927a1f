package com.hp.mx.core.querymanager;

import com.hp.mx.utilities.enum_.MxOrderedEnum;

/**
 * This class implements the utility class for enumerating the different Access for Query objects.
 */
public class QueryAccess extends MxOrderedEnum
{
    /** This represents the PRIVATE Access for Query objects. */
    public static final QueryAccess PRIVATE = new QueryAccess("PrivateViews", 0);

    /** This represents the PUBLIC Access for Query objects. */
    public static final QueryAccess PUBLIC = new QueryAccess("PublicViews");

    /** This represents the ADMIN_ONLY Access for Query objects. */
    public static final QueryAccess ADMIN_ONLY = new QueryAccess("AdminOnlyViews");

    /** This represents the PUBLIC_PRIVATE Access for Query objects. */
    public static final QueryAccess PUBLIC_PRIVATE = new QueryAccess("PersonalViews");

    /**
     * This method is the constructor of the QueryAccess.
     * @param label This is the label associated with the QueryAccess.
     * @param ordinal This is the ordinal (index) associated with the QueryAccess.
     */
    private QueryAccess(String label, int ordinal)
    {
        // can only be called by this class which creates the instances
        super(label, ordinal);
    }

    /**
     * This method is the constructor of the QueryAccess.
     * @param label This is the label associated with the QueryAccess.
     */
    private QueryAccess(String label)
    {
        // can only be called by this class which creates the instances
        super(label);
    }

    /**
     * This method returns an QueryAccess based upon the label.
     * @param  label This value is used as an index to look for the QueryAccess.
     * @return QueryAccess The QueryAccess that was found associated with the label.
     */
    public static QueryAccess getByLabel(String label)
    {
        // Returns whatever the base lookup yields for an unknown label; the labels here are
        // "PrivateViews", "PublicViews", "AdminOnlyViews" and "PersonalViews".
        return (QueryAccess) MxOrderedEnum.getByClassAndLabel(QueryAccess.class, label);
    }

    /**
     * This method returns an QueryAccess based upon the ordinal.
     * @param  ordinal This value is used as an index to look for the QueryAccess.
     * @return QueryAccess The QueryAccess that was found associated with the ordinal.
     */
    public static QueryAccess getByOrdinal(int ordinal)
    {
        // PRIVATE is given ordinal 0 explicitly, while the others take the ordinals the base class
        // gives them.
        return (QueryAccess) MxOrderedEnum.getByClassAndOrdinal(QueryAccess.class, ordinal);
    }
}
