package com.hp.mx.core.repository;

import com.hp.mx.utilities.enum_.MxBasicEnum;

/**
 * Operations for configuring the repository
 *
 */
public class MxConfigOperator_t extends MxBasicEnum
{
    /** Name of class for debugging purposes */
    private static final String CLASS_NAME = 
        "com.hp.mx.core.repository.MxConfigOperator_t";


    /** Class object of this class - Used for getting the instance of 
        type safe enumeration */
    private static Class ourClass; // Populated by static block.


    /** Sets up the ordinal map before the enumeration instances are created. */
    static { 
        // The ordinal map is built here, before the instance fields below run, because static
        // initializers execute in textual order; moving this block after them would create
        // instances before the map exists.
        try
        {
            String className = CLASS_NAME;
            ourClass = Class.forName ( className );
            createOrdinalMap(ourClass);
        }
        catch(ClassNotFoundException cnf)
        {
            // Only reachable if this class cannot find itself by name; with assertions off the
            // failure passes silently and ourClass stays null.
            assert false;
        }
    }; // End of static block


    /* 
     * Type-safe enumeration instances
     */
    public final static MxConfigOperator_t OPERATOR_CONFIG = 
        new MxConfigOperator_t("conf");
    public final static MxConfigOperator_t OPERATOR_SETUP = 
        new MxConfigOperator_t("setup");
    public final static MxConfigOperator_t OPERATOR_UPDATE = 
        new MxConfigOperator_t("update");
    public final static MxConfigOperator_t OPERATOR_UPDATE_VIEW = 
        new MxConfigOperator_t("update_view");
    public final static MxConfigOperator_t OPERATOR_UNCONFIG = 
        new MxConfigOperator_t("unco");
    public final static MxConfigOperator_t OPERATOR_UNSETUP = 
        new MxConfigOperator_t("unset");


    /**
     * Get the type safe enumeration based on value
     *
     * @param  value - value of the type safe enumeration
     *
     * @return reference to type safe enumeration
     */
    public static MxConfigOperator_t getByValue(int value)
    {
        // Ordinals come from the base class, so reordering the instances above changes which value
        // maps to which operator.
        return (MxConfigOperator_t)MxBasicEnum.getByClassAndOrdinal(
            ourClass, value);

    } // end of static method "getByValue"


    /**
     * Construct Operator_t  for a type safe enumeration
     *
     * @param  label - string value of type safe enumeration
     */
    private MxConfigOperator_t (String label)
    {
        super(label);

    } // end of private constructor



} // end of class MxConfigOperator_t
