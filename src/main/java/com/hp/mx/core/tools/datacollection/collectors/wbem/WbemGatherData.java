package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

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
 *  This class can be used by any collector to read CIM instances from any CIM provider, It
 *  can read from WBEM providers.  It is wrapper class to interface with VC interface classes
 */
public class WbemGatherData {


//	data members
	private Properties m_wbemProps = new Properties();
	private static final String TRACER_NAME = "WbemGatherData";
	public static DebugSubsystem dbg = DcGlobals.roDebug;

	/**
	*  Communicates with the wbem client and gets the required information.
	*  @param  CIMClient cc, String nameSpace, String className, String propName
	*  @return String
	*/
	public String getPropertySingleValue(CIMClient cc, String nameSpace, String className, String propName){

		CIMProperty valProp=null;
        CIMInstance ciminstance = null;
        CIMObjectPath objPath = null;
        CIMValue value=null;
        CIMInstance currentInst = null;
		final String METHOD_NAME = "WbemGatherData:getPropertyValue()";
		dbg.enter(METHOD_NAME);

        try{
                objPath = new CIMObjectPath(className, nameSpace);

                // Only the first instance returned is read; the loop body always returns, so any
                // further instances are never examined.
                Enumeration instances = cc.enumerateInstances(new CIMObjectPath(className, nameSpace), true, true, false, false, null);
        		int instCount = 0;

                while(instances.hasMoreElements()){
                    currentInst = (CIMInstance) instances.nextElement();
                    dbg.log(10, METHOD_NAME + "::getting property: " + propName );
                    dbg.log(10," current instance, alias="+currentInst.getAlias());
                    dbg.log(10," current instance, classname="+currentInst.getClassName());
                    dbg.log(10," current instance, name=" + currentInst.getName());
                    // A property missing from the instance yields null here, and the getValue call
                    // below then throws a NullPointerException, which the inner catch turns into a
                    // null result.
                    valProp = currentInst.getProperty(propName);
                    try{
                       value = valProp.getValue();
                       // A property that exists but holds no value is reported as null, the same
                       // as a missing property, so callers cannot tell the two apart.
                       if(value!=null&&value.getValue()!=null){
                           dbg.exit(METHOD_NAME);
                           return (value.toString());
                       }else{
                           dbg.exit(METHOD_NAME);
                           return null;
                       }
                    }catch(NullPointerException nex){
					   dbg.exception(nex);
                       dbg.exit(METHOD_NAME);
                       return null;
                    }
                 }
         }catch(CIMException e) {
             dbg.log(10," Enum class exception: " + (e) );
             dbg.exception(e);
			 dbg.exit(METHOD_NAME);
        	 return null;
         }catch (NullPointerException ne ){
             dbg.log(10," Null Pointer Encountered....proceed" );
             dbg.exception(ne);
			 dbg.exit(METHOD_NAME);
		     return null;
         }
         catch(Exception ex) {
             dbg.log(10," Exception Encountered....proceed" +ex.getMessage() );
             dbg.exception(ex);
			 dbg.exit(METHOD_NAME);
             return null;
         }

         // Reached only when the enumeration is empty; value is still null then, so this always
         // returns null.
         if(value!=null){
             dbg.exit(METHOD_NAME);
             return (value.toString());
         }else{
             dbg.exit(METHOD_NAME);
             return null;
         }
	}//end of getPropertyValue


    /**
	*  Communicates with the wbem client and gets the required information.
	*  @param  CIMClient cc, String nameSpace, String className, String propName
	*  @return Vector
	*/
	public Vector getPropertyMuiltValue(CIMClient cc, String nameSpace, String className, String propName){
		CIMValue value=null;
        Vector properties = new Vector();
        CIMInstance currentInst = null;
		final String METHOD_NAME = "WbemGatherData:getPropertyValues()";


		try
		{

             dbg.log(10," getting value for " + className + "::" + propName);
			 // This path object is built and discarded; only the one passed to enumerateInstances
			 // is used.
			 new CIMObjectPath(className, nameSpace);

             Enumeration instances = cc.enumerateInstances(new CIMObjectPath(className, nameSpace), true, true, false, false, null);
             int instCount = 0;

             // One entry is added per instance, in enumeration order, so the result index follows
             // the instance order.
             while(instances.hasMoreElements()) {
                //while we have more instances of the class
			    CIMInstance currentInstance = (CIMInstance) instances.nextElement();
				dbg.log(10,METHOD_NAME + " ::getPropertyValue::getting property: " + propName );
                CIMProperty valProp = currentInstance.getProperty(propName);
                try
                { //check if there is value
                       value = valProp.getValue();
                       // A property with no value is stored as the literal string "null", which
                       // keeps positions aligned with instances.
                       if(value!=null&&value.getValue()!=null)
                       {
					       properties.addElement(value.toString());
                       }else {
                          properties.addElement("null");
                       }//end of value not null
                }catch(NullPointerException nex){
                     //property missing on this instance: stop and return what was collected
					 return properties;
                } //end of catch

             } //end of while
        }catch(CIMException e) {
           dbg.log(10," Enum class exception: " + (e) );
           return properties;
        }catch (NullPointerException ne){
           dbg.log(10,"Null Pointer Encountered....proceed" );
           return properties;
        } //end of catch
        return properties;
    }//end of subroutine

	/**
	*  Does this class exist.  Communicates with the wbem client and gets the required information.
	*  @param  CIMClient cc, String nameSpace, String className
	*  @return boolean
	*/

	public boolean doesClassExist(CIMClient cc, String nameSpace, String className)
	{
		final String METHOD_NAME = "WbemGatherData:doesClassExist()";
		dbg.enter(METHOD_NAME);
		try{
			//Get class
            CIMObjectPath pa1 = new CIMObjectPath(className,nameSpace);
	        // Only success matters here; the fetched class is not kept, and any failure, including
	        // a class that does not exist, gives false.
	        CIMClass sysClass = cc.getClass(pa1,true,true,false,null);
        }catch(CIMException ce){
            dbg.log(10,METHOD_NAME + " ::getclass exception: " + ce.toString() );
			dbg.exception(ce);
			dbg.exit(METHOD_NAME);
			return false;
        }catch(NullPointerException ne){
        	dbg.log(10," Null Pointer Encountered....proceed"+ne.toString());
			dbg.exception(ne);
			dbg.exit(METHOD_NAME);
			return false;
		}catch(Exception e){
			dbg.log(10," Exception Encountered....proceed"+e.toString());
			dbg.exception(e);
			dbg.exit(METHOD_NAME);
			return false;
		}

        dbg.exit(METHOD_NAME);
		return true;
	}


	/**
	*  Gets the properties of this class and logs their values for each instance.
	*  Communicates with the wbem client and gets the required information.
	*  @param  CIMClient cc, String nameSpace, String className
	*  @return Vector  Container containing CIMProperty *s*
	*/
    public Vector getClassProperties(CIMClient cc, String nameSpace, String className)
	{
        Vector properties = null;
		final String METHOD_NAME = "WbemGatherData:getClassProperties()";
        try{
	        CIMObjectPath pa1 = new CIMObjectPath(className,nameSpace);
	        // If getClass throws, properties stays null and null is returned, so callers must
	        // check for null.
	        CIMClass sysClass = cc.getClass(pa1,true,true,false,null);
            dbg.log(10," System Class Properties: " +sysClass.numberOfProperties());
            properties = sysClass.getAllProperties();

            // Every instance is walked only to log its property values; the returned vector holds
            // the class's property definitions, not instance values.
            Enumeration instances = cc.enumerateInstances(new CIMObjectPath(className, nameSpace), true, false, false, false, null);

            while(instances.hasMoreElements()){
                int instCount = 0;
			    CIMInstance currentInstance = (CIMInstance) instances.nextElement();

                for(int i = 0 ; i < properties.size() ; i++){

                   CIMProperty cp = (CIMProperty)properties.elementAt(i);

                   String propName = cp.getName();
                   dbg.log(10,"Property Name " + propName);

                   // The properties are looked up by name from the class definition, so a property
                   // absent on an instance logs "Value: NULL" and the walk continues.
                   CIMProperty valProp = currentInstance.getProperty(propName);
                   try
                   {
                       CIMValue value = valProp.getValue();
        				dbg.log(10," Value is "+value);
                   } catch (NullPointerException nex) {
                   		dbg.log(10,"\tValue: NULL");
                   }
                } //End of for
            } //End of while loop for instances
        } catch(CIMException e) {
          	dbg.log(10,METHOD_NAME + " ::Enum class exception: " + (e) );
        } catch (NullPointerException ne ){
           dbg.log(10," Null Pointer Encountered....proceed" );
        }
        return properties;
	}

	/**
	 * Writes to standard output, not the debug subsystem; m_wbemProps is never filled in this
	 * class, so it prints nothing unless that changes.
	 */
	public void dumpProperties() {

        Enumeration enumeration = m_wbemProps.propertyNames();
        while(enumeration.hasMoreElements()) {
        	String object = (String) enumeration.nextElement();
        	System.out.println("Object name: "+object);
        	String property = m_wbemProps.getProperty(object);
        	System.out.println("Object: "+object + " Property: " + property);
        }
    }

    /**
	*  Communicates with the wbem client and gets all the instances of this class.
	*  @param  CIMClient cc, String nameSpace, String className
	*  @return Vector  Container containing CIMInstance *s*
	*/


	public Vector getPropertyMultiValue(CIMClient cc, String nameSpace, String className){

		CIMValue value=null;
        int MAX_ELEMENT = 5;
        int INCREMENT_BY = 10;
		// The vector starts with capacity 5 and grows by 10 each time it fills, for example 5,
		// then 15, then 25.
		Vector properties = new Vector(MAX_ELEMENT,INCREMENT_BY);

        CIMInstance currentInst = null;
		final String METHOD_NAME = "WbemGatherData:getPropertyValues()";
		dbg.enter(METHOD_NAME);

		try
		{
             dbg.log(10," getting value for " + className);
			 new CIMObjectPath(className, nameSpace);
             // The fourth argument differs from getPropertyMuiltValue and getPropertySingleValue,
             // which pass true; the instances stored here are the raw CIMInstance objects.
             Enumeration instances = cc.enumerateInstances(new CIMObjectPath(className, nameSpace), true, false, false, false, null);
             dbg.log(10," CIM Instance is available for " + className);
             int instCount = 0;

             while(instances.hasMoreElements()) {
                   //while we have more instances of the class
			       CIMInstance currentInstance = (CIMInstance) instances.nextElement();
                   properties.addElement(currentInstance);
             } //end of while
        }catch(CIMException ce) {
           dbg.exception(ce);
           dbg.log(10," Enum class exception: " + ce.getMessage());
           dbg.exit(METHOD_NAME);
           return properties;
        }catch (NullPointerException ne){
           dbg.exception(ne);
           dbg.log(10,"Null Pointer Encountered....proceed" );
           dbg.exit(METHOD_NAME);
           return properties;
        }
        catch(Exception ex) {
           dbg.log(10,"Exception Encountered....proceed" + ex.getMessage() );
           dbg.exit(METHOD_NAME);
           return properties;
		}
		dbg.exit(METHOD_NAME);
		return properties;
	}

}
