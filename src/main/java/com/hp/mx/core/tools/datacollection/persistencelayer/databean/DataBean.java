package com.hp.mx.core.tools.datacollection.persistencelayer.databean;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * @usage utility class
 *
 * @description Common features that all data DataBean classes will share.
 * Overridden functions will contain the function that must be done by every data DataBean class.
 *
 * NOTE: Field Values are to be used for populating the database.
 */
 
public abstract class DataBean 
{

    /**
     * Name under which this class traces; it is not read anywhere in this class.
     */
    private static final String TRACER_NAME = "DataBean";
    /**
     * One debug subsystem shared by every bean; all enter, exit and log calls below go through it.
     */
    public static DebugSubsystem dbg = DcGlobals.roDebug;


    /**
     * @param none
     * @return Arraylist Must return an arraylist of elements that represent a list of
     * of field names (and type?) that are of the primary key.
     *
     * @throws none.
     * @description must be implemented by subclass to identify that fields of the
     * table that make up the primary key.
     */
    public abstract ArrayList getPrimaryKeys();


    /**
     * @param none
     * @return Arraylist Must return an Arraylist of elements that represent a list of
     * of field names (and type?) that are of the possible alternate keys.
     * Criteria for Alternate keys:
     * The database table should have an index on those key fields.
     *
     * @throws none.
     * @description must be implemented by subclass to identify that alternate key fields.
     */
    public abstract ArrayList getAlternateKeys();


    /**
     * @param none
     * @return Arraylist Must return an arraylist of elements that represent a list of
     * of field names (and type?) that are of the doesn't allow null table.
     *
     * @throws none.
     * @description must be implemented by subclass to identify that field types (and name?)
     * that must have contain a value before an insert can take place.
     */
    public abstract ArrayList getNotNullFields();


    /**
     * @param attributeName    the field name (in the bean properties) that needs to be filled
     * @param attributeValue  a string containing the value of the assigned field
     *
     * @return none
     * @throws none
     * @description  This Method is utilized for populating the bean object when coredata
     * retrieves the information.
     * 
     * The method first finds the field name attributeName in the bean object.
     * It then checks to see if the field is of type Boolean, Integer, Short, String, Float, Double or Long.
     * The matching class attribute is then set with the corresponding attributeValue
     */

     public void populateBean(String attributeName, String attributeValue)
     {
        // Each enter here is paired with the exit at the end, and that exit runs even when the
        // catch block logs an error.
        dbg.enter("populateBean");
        try
        {
            Class c = this.getClass();

            // Only fields declared on the concrete subclass are searched, not inherited ones. The
            // bean columns must therefore be declared directly on each subclass.
            Field[] fields = c.getDeclaredFields();

            for (int i=0;i < fields.length;i++)
            {
                // Names match ignoring case, so "NODEID" sets nodeID. The loop does not stop after
                // a match, so two fields whose names differ only in case would both be set.
                if (fields[i].getName().equalsIgnoreCase(attributeName))
                {
                    Class type = fields[i].getType();

                    //Check to ensure that the attribute value isn't null
                    if (attributeValue == null)
                        break;

                    // Each type is compared by identity against the wrapper class. Fields of any
                    // other type, primitives included, match by name but are left untouched
                    // without a log entry.
                    if (type==Class.forName("java.lang.String") )
                    {
                        // A String field takes the value as given, so an empty string is stored as
                        // empty and not turned into null.
                        fields[i].set(this,attributeValue);
                        dbg.log(10, " Setting the value of " + fields[i].getName() + " : " +   attributeValue);
                    }

                    else if (type==Class.forName("java.lang.Long") )
                        fields[i].set(this, new Long (attributeValue));
                    else if (type==Class.forName("java.lang.Integer"))
                        fields[i].set(this, new Integer (attributeValue));
                    else if (type==Class.forName("java.lang.Short"))
                        fields[i].set(this, new Short (attributeValue));
                    else if (type==Class.forName("java.lang.Float"))
                        fields[i].set(this, new Float (attributeValue));
                    else if (type==Class.forName("java.lang.Double"))
                        fields[i].set(this, new Double (attributeValue));
                    else if (type==Class.forName("java.lang.Boolean"))
                        fields[i].set(this, new Boolean (attributeValue));

                }
            }
        }
        catch (Exception ex)
        {
            // Every failure is logged at level 1 and swallowed, so callers cannot tell that a
            // value was rejected.
            dbg.log (1, "DataBean: There is a problem setting the value of " +
                              " " + attributeName + " with the value of "  + attributeValue );
        }
        dbg.exit("populateBean");
     }


    /**
     * @param attributeName    the field name (in the bean properties) that needs to be reset
     *
     * @return none
     * @throws none
     * @description  This Method is utilized for resetting the value of the bean attribute to null.
     * 
     * The method first finds the field name attributeName in the bean object.
     * It then checks to see if the field is of type Boolean, Integer, Short, String, Float, Double or Long.
     * The matching class attribute is then set to null.
     */

     public void resetBeanAttribute(String attributeName)
     {
        dbg.enter("resetBeanAttribute");
        try
        {
            Class c = this.getClass();

            // Like populateBean, only fields declared on the subclass are reset, and names are
            // matched ignoring case.
            Field[] fields = c.getDeclaredFields();

            for (int i=0;i < fields.length;i++)
            {
                if (fields[i].getName().equalsIgnoreCase(attributeName))
                {
                    Class type = fields[i].getType();

                    // Only wrapper and String fields are cleared. A field of any other type keeps
                    // its value.
                    if (type==Class.forName("java.lang.String") )
                    {
                        fields[i].set(this,null);
                        dbg.log(10, " Setting the value of " + fields[i].getName() + " : " +   null);
                    }

                    else if (type==Class.forName("java.lang.Long") )
                        fields[i].set(this, null);
                    else if (type==Class.forName("java.lang.Integer"))
                        fields[i].set(this, null);
                    else if (type==Class.forName("java.lang.Short"))
                        fields[i].set(this, null);
                    else if (type==Class.forName("java.lang.Float"))
                        fields[i].set(this, null);
                    else if (type==Class.forName("java.lang.Double"))
                        fields[i].set(this, null);
                    else if (type==Class.forName("java.lang.Boolean"))
                        fields[i].set(this, null);

                }
            }
        }
        catch (Exception ex)
        {
            dbg.log (1, "DataBean: There is a problem resetting the value of " + attributeName );
        }
        dbg.exit("resetBeanAttribute");
     }


    /**
     * @param attributeName the public field name (in the bean properties) that needs to be checked
     *
     * @return Returns a String version of the Bean value, or null if the field is not found,
     * holds null or cannot be read
     *
     * @throws none
     * @description  Finds the public field named attributeName (ignoring case) in the bean
     * object and returns the string form of its value.
     */

     public String getValueFromBean(String attributeName)
     {
        Object valueObject = null;
        try
        {
            Class c = this.getClass();

            // getFields returns public fields only, inherited ones included. A column must be
            // public to be read here, and all subclass columns are public.
            Field[] fields = c.getFields();

            for (int i=0;i < fields.length;i++)
            {
                if (fields[i].getName().equalsIgnoreCase(attributeName))
                {

                    // The String form comes from toString. A Boolean gives "true" or "false" and a
                    // Long gives decimal digits, so the result can be fed back into populateBean.
                    valueObject = fields[i].get(this);
                    if (valueObject != null)
                        return valueObject.toString();
                    else
                        return null;
                }
            }

        }
        catch (Exception ex)
        {
            dbg.log (1, "DataBean: There is a problem getting the value of " + attributeName );
        }
        return null;
     }


    /**
     * @param none
     *
     * @return none 
     * @throws none
     * @description  Logs the name and value of every declared field of the bean object.
     */
    public void dumpAttributes()
    {
        Object valueObject = null;
        try
        {

            Class c = this.getClass();
            // Reading a non-public declared field throws IllegalAccessException. That would end
            // the dump at that field through the catch below.
            Field[] fields = c.getDeclaredFields();

            for (int i=0;i < fields.length; i++)
            {
                valueObject = fields[i].get(this);
                if (valueObject != null)
                {
                    dbg.log (10, " The Fieldname is " + fields[i].getName() + "and the value is " +  valueObject.toString());
                }
                else
                {
                    dbg.log (10, " The Fieldname is " + fields[i].getName() + " and the value is null");
                }
            }
        }
        catch (Exception ex)
        {
            dbg.log (1, "DataBean: There is a problem getting the values of " +
                     this.getClass().getName() );
        }
    }




 }
