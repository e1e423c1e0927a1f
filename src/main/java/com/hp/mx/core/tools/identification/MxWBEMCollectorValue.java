/*
 * Reads CIM classes and instance property values through a CIMClient passed into each call, so the
 * methods share no connection state. getPropertyValue takes a property from the first enumerated
 * instance, and getPropertyValues gathers it from every instance. isClassExist reports whether a
 * class definition can be fetched. getClassProperties returns a class's property definitions after
 * walking its instances. Failures are logged through the tracer and turned into null, false or
 * partial results instead of being thrown.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.utilities.debug.MxTracer;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import org.snia.wbem.cim.CIMClass;
import org.snia.wbem.cim.CIMException;
import org.snia.wbem.cim.CIMInstance;
import org.snia.wbem.cim.CIMObjectPath;
import org.snia.wbem.cim.CIMProperty;
import org.snia.wbem.cim.CIMValue;
import org.snia.wbem.client.CIMClient;

/**
 * MxWBEMCollectorValue:
 * reads WBEM classes and property values through a CIM client.
 */
public  class MxWBEMCollectorValue {
    private static final String TRACER_NAME = "MxWBEMCollectorValue";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
    /**
     * Created empty by the constructor; in this class it is only read, by dumpProperties.
     */
    private Properties m_wbemProps;
/**
 * MxWBEMCollectorValue constructor.
 */
public MxWBEMCollectorValue()
{
	m_wbemProps	= new Properties();
}
/**
 * MxWBEMCollectorValue:getPropertyValue
 * returns the value of a property of the first instance of a class
 *
 * @param  cc
 * @param  nameSpace
 * @param  className
 * @param  propName
 * @return java.lang.String
 */
public String getPropertyValue(CIMClient cc, String nameSpace, String className, String propName) {

	CIMProperty valProp;
	CIMInstance ciminstance = null;
    CIMObjectPath objPath;
	CIMValue	value;
	CIMInstance currentInst = null;
    
    final String METHOD_NAME = "MxWBEMCollectorValue:getPropertyValue()";
    DEBUG.enter (METHOD_NAME);
	try {
		valProp = null;
		value = null;
    	objPath = new CIMObjectPath(className , nameSpace);
		Enumeration instances = cc.enumerateInstances(new CIMObjectPath(className , nameSpace), true, true, false, false,null); 
		int instCount=0;
		// Every path inside the loop returns, so only the first instance is consulted; with no
		// instances the loop is skipped and the code after the try returns null.
		while(instances.hasMoreElements())
		{
			currentInst = (CIMInstance)instances.nextElement();
            DEBUG.log (" MxWBEMCollectorValue::getPropertyValue::getting property: " + propName);
            DEBUG.log (" current instance, alise=" + currentInst.getAlias());
            DEBUG.log (" current instance, classname=" + currentInst.getClassName());
            DEBUG.log (" current instance, name=" + currentInst.getName());
			// If valProp comes back null, the getValue call throws NullPointerException, which the
			// inner catch turns into a null result.
			valProp = currentInst.getProperty(propName);
			try {
				value = valProp.getValue();
                // Both the CIMValue and its wrapped object must be non-null; a present but unset
                // property therefore also yields null.
                if(value!=null&&value.getValue()!=null) {
                    DEBUG.exit(METHOD_NAME);
    				return value.toString();
                }
                else {
                    DEBUG.exit(METHOD_NAME);
	    			return null;
                }
			} catch(NullPointerException nex) {
                DEBUG.exception (nex);
                DEBUG.exit(METHOD_NAME);
    			return null;
			} 
		}
    	} catch (CIMException e) {
			DEBUG.log (" Enum class exception: " +e);
            DEBUG.exception (e);
            DEBUG.exit(METHOD_NAME);
    		return null;
		} catch (NullPointerException ne) {
            DEBUG.log (" Null Pointer Encountered....proceed");
			DEBUG.exception (ne);
            DEBUG.exit(METHOD_NAME);
	    	return null;
		} catch (Exception e) {
			DEBUG.log (" Exception Encountered....proceed" + e.toString());
			DEBUG.exception (e);
            DEBUG.exit(METHOD_NAME);
		    return null;
		}
    	// Reached only when the enumeration was empty, and then value is still null.
    	if(value!=null) {
            DEBUG.exit(METHOD_NAME);
		    return value.toString();
        }
        else {
            DEBUG.exit(METHOD_NAME);
	    	return null;
        }
}
/**
 * MxWBEMCollectorValue:getPropertyValues
 * returns the values of a property over all instances of a class
 *
 * @param  cc
 * @param  nameSpace
 * @param  className
 * @param  propName
 * @return java.util.Vector
 */
public Vector getPropertyValues(CIMClient cc, String nameSpace, String className, String propName) {

	CIMProperty valProp;
	CIMObjectPath objPath;
	CIMValue	value;
	// Created up front, so the method never returns null, only a possibly empty vector.
	Vector		properties = new Vector();
	CIMInstance currentInst = null;
    
    final String METHOD_NAME = "MxWBEMCollectorValue:getPropertyValues()";
    DEBUG.enter (METHOD_NAME);
	try {
        DEBUG.log (" getting value for " + className + "::" + propName);
	    objPath = new CIMObjectPath(className , nameSpace);
		Enumeration instances = cc.enumerateInstances(new CIMObjectPath(className , nameSpace), true, true, false, false,null); 
		int instCount=0;
		// One entry is added per instance, with the string "null" for unset values, so positions
		// follow enumeration order; values A, unset, C give ["A","null","C"] as toString forms.
		while(instances.hasMoreElements())
		{
	        CIMInstance currentInstance = (CIMInstance)instances.nextElement();
            DEBUG.log (" MxWBEMCollectorValue::getPropertyValue::getting property: " + propName);

                    valProp = currentInstance.getProperty(propName);
                try {
                    value = valProp.getValue();
                    if(value!=null&&value.getValue()!=null) {
                        properties.addElement(value.toString());
                    }
                    else {
                        properties.addElement("null");
                    }
                } catch(NullPointerException nex) {
                    // A NullPointerException, for example from a null valProp, stops the loop and
                    // keeps the entries gathered so far; if the second instance fails, only one
                    // entry is returned.
                    break;
                } 
		}
        
    } catch (CIMException e) {
		DEBUG.exception (e);
		DEBUG.log (" Enum class exception: " +e);
	} catch (NullPointerException ne) {
		DEBUG.exception (ne);
        DEBUG.log ("Null Pointer Encountered....proceed");
	} catch (Exception e) {
		DEBUG.exception (e);
        DEBUG.log ("Exception Encountered....proceed" + e.toString());
	}
    DEBUG.exit(METHOD_NAME);
    return properties;
}
/**
 * MxWBEMCollectorValue:isClassExist
 * checks whether a class can be fetched
 *
 * @param  cc
 * @param  nameSpace
 * @param  className
 * @return boolean
 */
public boolean isClassExist(CIMClient cc, String nameSpace, String className) {

	// Stays true unless the getClass call below throws.
	boolean					sysValue = true;
	
    final String METHOD_NAME = "MxWBEMCollectorValue:isClassExist()";
    DEBUG.enter(METHOD_NAME);
	try {
        DEBUG.fine ("Get wbem class "+className);
		CIMObjectPath classPath = new CIMObjectPath(className, nameSpace);
		// The fetched class is not used; only whether getClass completes without an exception
		// decides the result.
		CIMClass sysClass = cc.getClass(classPath, true,true,false,null);
    }catch (CIMException e) {
    	DEBUG.log (" MxWBEMCollectorValue::getClass::getclass exception: " 
				   +e.toString());
		sysValue = false;
        DEBUG.exception (e);
		DEBUG.exit(METHOD_NAME);
		return sysValue;
	} catch (NullPointerException ne) {
		DEBUG.log (" Null Pointer Encountered....proceed" + ne.toString());
		sysValue = false;
        DEBUG.exception (ne);
        DEBUG.exit(METHOD_NAME);
        return sysValue;
		
	} catch (Exception e) {
		DEBUG.log (" Exception Encountered....proceed" + e.toString());
		sysValue = false;
        DEBUG.exception (e);
        DEBUG.exit(METHOD_NAME);
        return sysValue;
		
	}

	return (sysValue);
}
/**
 * MxWBEMCollectorValue:getClassProperties
 * returns all properties of a class
 *
 * @param  cc
 * @param  nameSpace
 * @param  className
 * @return java.util.Vector
 */
public Vector getClassProperties(CIMClient cc, String nameSpace, String className) {

	CIMClass sysClass;
	// Remains null if getClass or anything before getAllProperties fails, and that null is
	// returned.
	Vector properties=null;
	CIMProperty classProp;
	CIMProperty valProp;

    final String METHOD_NAME = "MxWBEMCollectorValue:getClassProperties()";
    DEBUG.enter (METHOD_NAME);
	try {
	 	
		CIMObjectPath classPath = new CIMObjectPath(className, nameSpace);
		sysClass = cc.getClass(classPath, true,true,false,null);
		DEBUG.log (" System Class Properties: " + sysClass.numberOfProperties());
		properties = sysClass.getAllProperties();
		Enumeration instances;
        // Every property of every instance is read, but the values are discarded; a missing value
        // is only logged and the loop continues.
        instances = cc.enumerateInstances(new CIMObjectPath(className , nameSpace), true,false,false,false,null); 

		int instCount=0;
		while(instances.hasMoreElements())
		{
			instCount++;
	        CIMInstance currentInstance = (CIMInstance)instances.nextElement();
			for (int i=0; i < properties.size(); i++)
			{
                classProp = (CIMProperty)properties.elementAt(i);
                String propName = classProp.getName();
                valProp = currentInstance.getProperty(propName);
                try {
	                valProp.getValue();
    	        } catch(NullPointerException nex) {
    	    		DEBUG.log ("\tValue: NULL");
	            	DEBUG.exception (nex);
                    DEBUG.exit(METHOD_NAME);
        		} 

			}
		}
		} catch (CIMException e) {
			DEBUG.log (" MxWBEMCollectorValue::getClassProperties::Enum class exception: " +e);
	        DEBUG.exception (e);
            DEBUG.exit(METHOD_NAME);
		} catch (NullPointerException ne) {
			DEBUG.log (" Null Pointer Encountered....proceed");
	        DEBUG.exception (ne);
            DEBUG.exit(METHOD_NAME);

		} catch (Exception e) {
			DEBUG.log (" Exception Encountered....proceed" + e.toString());
	        DEBUG.exception (e);
            DEBUG.exit(METHOD_NAME);
		}
    return properties;
}
/**
 * MxWBEMCollectorValue:dumpProperties
 * prints all stored properties to standard output
 */
    public void dumpProperties() {
        // Each stored name is printed twice, once alone and once with its value.
        Enumeration enumeration = m_wbemProps.propertyNames();
        while(enumeration.hasMoreElements()) {
            String object = (String)enumeration.nextElement();
            System.out.println("Object name: "+ object);
            String property = m_wbemProps.getProperty(object);
            System.out.println("Object: "+object+" Property: "+property);
        }
    }
}
