/*
 * Uses reflection on a bean to build the parts of an SQL statement: the table name is the simple
 * class name, the columns come from the fields the class itself declares, and getPopulatedFields
 * turns each field that has a value into a "name = value " fragment. String values are wrapped in
 * quotes after passing through sqlSafeThis, Boolean objects become '1' or '0', and other values
 * are written with toString. Primary keys come from the bean's own getPrimaryKeys method. Callers
 * go through getInstance, although the methods keep no per-instance state and only share the
 * lazily cached stringClass.
 */
package com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * ObjectDissector
 *
 * This Class returns the table name of a bean (its class name without the
 * package) and the column names and corresponding values of its fields,
 * for example, <Long nodeID=10>
 */


public class ObjectDissector  {

	/**
	 * Created on the first call to getInstance and shared after that.
	 */
	private static ObjectDissector _instance;

	/**
	 * This class is singleton
	 */
	private ObjectDissector() {
	}


	/**
	 * Synchronized so that two threads calling it for the first time at once still create only one
	 * instance.
	 */
	public static synchronized ObjectDissector getInstance() {
		if ( _instance == null ) {
			_instance = new ObjectDissector();
		}

		return _instance;
	}

    public static DebugSubsystem log =
        DebugOutput.getDebugSubsystem("DeviceDataCollection");

    /**
     * returns the tableName of any Cim Bean/object
     * @param cimObject
     * @return String TableName
     */
    public String getTableName(Object cimObject)
    {

        //returning table named without package name

        String classname= cimObject.getClass().getName();
        // The dot is escaped because split takes a regex; "a.b.CIM_Rack" splits into three parts
        // and the last one, "CIM_Rack", is returned.
        String[] parsedName=classname.split("\\.");
        if(parsedName.length>0)
            return parsedName[(parsedName.length)-1];
        else
            return classname;

    }

    /**
     * returns the fields in any Cim Bean/object
     * @param cimObject
     * @return <font color=green><code>Field[]</code></font> fields
     */

    public Field[] getFields(Object cimObject)
    {
        // Only fields declared on the bean's own class are returned, private ones included and
        // inherited ones excluded, and their order is not fixed.
        Field[] fields=cimObject.getClass().getDeclaredFields();
        return fields;

    }

    /**
     * returns the All fields(Columns) any Cim Bean/object(Table)
     * @param cimObject
     * @return <font color=green><code>ArrayList</code></font> fieldArray
     */
    public ArrayList getAllFields(Object cimObject)
    {
        ArrayList fieldArray=new ArrayList();
        Field[] fields=cimObject.getClass().getDeclaredFields();

        int totalFields=fields.length;

        for(int i=0;i<totalFields;i++)
          fieldArray.add(fields[i].getName());

        return fieldArray ;

    }

    /**
     * Filled in on first use in getPopulatedFields and then reused so String fields are matched
     * against a single Class object.
     */
    static Class stringClass;
    /**
     *  returns the populated fields (columns) only with array representation
     * @param cimObject
     * @return <font color=green><code>ArrayList</code></font> filledFields <br>(in array format)
     */
    public  ArrayList getPopulatedFields(Object cimObject)
    {

        Field[] fields=cimObject.getClass().getDeclaredFields();
		

        String ColumnName=null;
        String ColumnValue=null;
        Object valueObject = null;

        ArrayList filledFields=new ArrayList(10);

        // One buffer is shared between quoting a String value and building the fragment, so it is
        // cleared after each of those steps.
        StringBuffer sb = new StringBuffer(64);

        // Primitive fields can never be null, so each one always yields a fragment: a long nodeID
        // holding 10 gives "nodeID = 10 ". Object fields that are null are skipped.
        for ( int i = 0; i < fields.length; i++ ) {
            try {
                ColumnName = fields[i].getName();
                Class type = fields[i].getType();
                //first checking if String
                if ( type == (stringClass != null ? stringClass
                        : (stringClass = classForName("java.lang.String")))
                  ) {
                    // A String field holding x becomes 'x' (quotes included), so its fragment
                    // reads "name = 'x' ".
                    valueObject = fields[i].get(cimObject);

                    if ( valueObject != null ) {
                        sb.setLength(0);

                        sb.append("'");
                        sb.append( InvalidCharCheck.sqlSafeThis(valueObject.toString()));

                        sb.append("'");
                        ColumnValue = sb.toString();
                        sb.setLength(0);
                        valueObject = null;
                    }
                }

                // primitives follow
                else if ( type == Long.TYPE ) {
                    ColumnValue = new Long(fields[i].getLong(cimObject)).toString();
                }

                else if ( type == Integer.TYPE ) {
                    ColumnValue = new Integer(fields[i].getInt(cimObject)).toString();
                }

                else if ( type == Short.TYPE ) {
                    ColumnValue = new Short(fields[i].getShort(cimObject)).toString();
                }

                else if ( type == Float.TYPE ) {
                    ColumnValue = new Float(fields[i].getFloat(cimObject)).
                            toString();
                }

                else if ( type == Double.TYPE ) {
                    ColumnValue = new Double(fields[i].getDouble(cimObject)).
                            toString();
                }

                else if ( type == Byte.TYPE ) {
                    ColumnValue = new Byte(fields[i].getByte(cimObject)).toString();
                }

                else if ( type == Boolean.TYPE ) {
                    ColumnValue = new Boolean(fields[i].getBoolean(cimObject)).
                            toString();
                }

                else if ( type == Character.TYPE ) {
                    ColumnValue = new Character(fields[i].getChar(cimObject)).
                            toString();
                }

                else if ( type == Class.forName("java.lang.Boolean") ) {
                  valueObject = fields[i].get(cimObject);
                  if ( valueObject != null ) {
                    if (valueObject.toString().equalsIgnoreCase("true")) {
                      ColumnValue = "'1'";
                    }
                    else {
                      ColumnValue = "'0'";
                    }
                  }

                }

                // all other classes
                else {
                    // Other object types, such as a Long wrapper, are written from toString
                    // without quotes, so a Long holding 10 gives 10.
                    valueObject = fields[i].get(cimObject);

                    if ( valueObject != null ) {
                        ColumnValue = valueObject.toString();
                    }
                }

            }
            catch (Exception ex) {
                // The failure is only logged. ColumnValue is still null at this point, so the
                // field adds no fragment and the loop continues.
                log.log(40, " Column Name " + ColumnName);
                log.log(40, " Column Value " + ColumnValue);
                log.log(40, "Exception is " + ex.getMessage());
            }

            // Clearing the name, value and buffer here stops this field's value from being carried
            // into the next field's fragment.
            if (ColumnValue != null ) {
                sb.append(ColumnName);
                sb.append(" = ");
                sb.append(ColumnValue);
                sb.append(" ");
                filledFields.add(sb.toString());
                ColumnName = null;
                ColumnValue = null;
                sb.setLength(0);
            }
        }

        return filledFields ;

    }

     /**
     * returns the primary key fields implemented by each bean subclass
     */
    public  ArrayList getPrimaryKeys(Object cimObject)
    {
        ArrayList pk=null;
        try
        {
            // Looks up a public no-argument getPrimaryKeys on the bean's class and calls it. If
            // anything fails, the error is logged at level 20 and null is returned, so callers
            // must handle null.
            Class[] param = new Class[0];
            Object[] arglist=new Object[0];
            Class cls = Class.forName(cimObject.getClass().getName());
            Method method = cls.getMethod("getPrimaryKeys", param);
            pk=(ArrayList)method.invoke(cimObject,arglist);
        }
        catch (Exception ex)
        {
            log.log(20,"Exception in getPrimaryKeys");
        }
        return pk;
    }
	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError and keeps
	 * the original exception as its cause.
	 */
	static Class classForName(String className) {
		 try {
		    return Class.forName(className);
		 } catch (ClassNotFoundException e) {
		    throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		 } 
	}
}
