package com.hp.mx.core.querymanager;

import com.hp.mx.core.subjects.usermanager.MxUserName;

import java.io.Serializable;

/** Class representing a category name and type associated with queryFilters.
 * CategoryValue objects are immutable.
 */

public class CategoryValue implements Serializable{

    private final String myName;
    private final QueryType myType;
    private final QueryAccess myAccess;
    private final MxUserName myUserName;

    /**
     * CategoryValue constructor
     * @param name Name of the category.
     */
    public CategoryValue(String name, QueryType type, QueryAccess access, MxUserName userName){
        // Fields are final with no setters, but the objects they refer to are stored as passed,
        // and null is accepted.
        myName = name;
        myType= type;
        myAccess= access;
        myUserName = userName;
    }

    /**
     * Get the name of the category object
     * @return A string representing the category name.
     */
    public final String getName(){ return myName;}

    /**
     * Get the type of this category object
     * @return the category type.
     */
    public final QueryType getType(){ return myType;}



    /**
     * Get the access of this category object
     * @return the category access.
     */
    public final QueryAccess getAccess(){
	return myAccess;
    }

    /**
     * Get the user name of this category object
     * @return the user name.
     */

    public final MxUserName getUserName(){
	return myUserName;
    }

}
