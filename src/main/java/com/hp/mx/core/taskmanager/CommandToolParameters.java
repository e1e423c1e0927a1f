package com.hp.mx.core.taskmanager;

import com.hp.mx.core.utilities.xmlserialize.XeXmlException;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

/**
 * Encapsulate the arguments passed to a tool.
 * We implement this class, rather than passing the List directly, to allow
 * encapsulation in case we wish to save some information about the parameters
 * (such as a name/description for a parameter), and also to allow people using
 * the controller methods to be unaware that the list is a java list.
 */

public class CommandToolParameters
    extends TaskUserParameters {

    /**
     * Holds String values. The setter and readXeXmlData replace the list reference rather than
     * copy it.
     */
    private List myArgumentValues;
    
    public CommandToolParameters() {
	super();
	myArgumentValues = new ArrayList();
    }
    
    public void initialize() {
	// do nothing currently
    }
    
    /**
     * Add an argument value to the argument values list.
     * <p/>
     * @param argumentValue  the argument value to be added to the list.
     * <p/>
     */
    public void addArgumentValue(String argumentValue) {
	final String METHOD_NAME = "addArgumentValue(String)";
    // Only checked when assertions are enabled, so a null can still be added otherwise.
    assert argumentValue != null;
    myArgumentValues.add(argumentValue);
    }
    
    /**
     * Get an argument value from the argument values list.
     * <p/>
     * @param argNo  the position number (counting from 1) of the value to be retrieved.
     * <p/>
     */
    public String getArgumentValue(int argNo) {
	String result = null;
	// adjust the argument number since we are counting from 1 here, and
	// the Java array counts from 0
	argNo--;
	// Numbering starts at 1. argNo 1 reads element 0, and argNo past the end gives null. argNo 0
	// or below becomes negative after the decrement, and get throws IndexOutOfBoundsException.
	if (argNo < myArgumentValues.size()) {
	    result = (String)myArgumentValues.get(argNo);
	}
	return result;
    }
    
    public List getArgumentValues() {
	// Returns the live list, so callers' changes alter these parameters.
	return myArgumentValues;
    }
     
    public void setArgumentValues(List argValueList) {
	assert argValueList != null;
	myArgumentValues = argValueList;
    }   
    
     public String writeXeXmlDataString()
    {
        StringBuffer sb = new StringBuffer(250);
                                                                                      
        sb.append(XeXmlHelper.classHeader(getClass().getName(),"1.0"));
	sb.append(XeXmlHelper.stringListProperty("myArgumentValues",myArgumentValues));
        sb.append(XeXmlHelper.classTrailer());
                                                                                      
        return(sb.toString());
    }
                                                                                      
    /**
     * Reads this object's data from XML.
     */  
    public void readXeXmlData(Node parent) throws XeXmlException
    {
        // Helper to extract the class version information
        XeXmlHelper.getAttribute("classVersion", parent);
        // The class version is read but not checked. The list is replaced by whatever the XML
        // holds.
        myArgumentValues = XeXmlHelper.getStringListByName("myArgumentValues",parent);
    }
                                                                                      
    /**
     * Allocates a new copy of the parameters.
     * <p/>
     * @return  a new reference to a copy of the parameters object.
     */

    public Object clone() {
	CommandToolParameters copy = new CommandToolParameters();
	// Copies the list itself, not the strings, so the clone can change its list without affecting
	// this one. Fields inherited from TaskUserParameters are not copied.
	if(myArgumentValues != null) {
	    ArrayList listCpy = new ArrayList(myArgumentValues);
	    copy.setArgumentValues(listCpy);
	}	
	return copy;
    }

    
}
