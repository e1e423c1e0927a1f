/*
 * Wraps a display name together with a second "nonlocalized" name, which starts out equal to it
 * and can be replaced later. Equality ignores case and also matches either object's nonlocalized
 * name against the other's display name, while hashCode uses only the lowercased nonlocalized
 * name. compareTo orders by the display name case-sensitively, and the compareToIgnoreCase
 * overloads fold case first. Transforming methods return new objects.
 */
package com.hp.mx.core.objectmodel;

import java.io.Serializable;

public class MxObjectName implements Serializable, Comparable {
    
    /**
     * Part of the serialized form; changing it breaks reading objects written under the old value.
     */
    static final long serialVersionUID = -2381732441224209902L;
        
    private String myName;
    
    /**
     * Read by equals for the cross-match and by hashCode.
     */
    private String myNonlocalizedName;
    
    public MxObjectName(String name) {
        myName = name;
        myNonlocalizedName = name;
    }
    
    /**
     * Copies both names, so a changed nonlocalized name carries over.
     */
    public MxObjectName(MxObjectName name) {
        myName = name.myName;
        myNonlocalizedName = name.myNonlocalizedName;
    }
    
    /**
     * The result's nonlocalized name becomes the lowercased display name, since the String
     * constructor sets both; toUpperCase instead keeps the original.
     */
    public MxObjectName toLowerCase() {
        return new MxObjectName(myName.toLowerCase());  
    }
    
    public void setNonlocalizedName(String name) {
        myNonlocalizedName = name;
    }
    
    public String getNonlocalizedName() {
        return myNonlocalizedName;
    }
    
    public String toString() {
        return myName;
    }
    
    public int length() {
        return myName.length();
    }
    
    public boolean equalsIgnoreCase(String str) {
        return myName.equalsIgnoreCase(str);
    }
    
    public int compareToIgnoreCase(String str) {
        // Upper-casing and then lower-casing folds both strings before comparing, e.g. "ABC"
        // against "abd" compares "abc" with "abd" and gives -1.
        return myName.toUpperCase().toLowerCase().compareTo(str.toUpperCase().toLowerCase());
    }
    
    public MxObjectName toUpperCase() {
        MxObjectName result = new MxObjectName(myName.toUpperCase());
        // Keeps the original nonlocalized name so equality and hashing against it still work.
        result.setNonlocalizedName(myNonlocalizedName);
        return result;
    }
    
    public int compareToIgnoreCase(MxObjectName other) {
        return myName.toUpperCase().toLowerCase().compareTo(other.myName.toUpperCase().toLowerCase());
    }
    
    public boolean startsWith(String prefix) {
        return myName.startsWith(prefix.toString());
    }
    
    public MxObjectName trim() {
        // Like toLowerCase, this resets the nonlocalized name to the trimmed display name.
        return new MxObjectName(myName.trim());
    }
    
    /**
     * Strings are compared case-insensitively against the name.
     * If both are MxObjectName objects, they are equal when the names
     * match, or when either nonlocalized name matches the other's name,
     * all ignoring case.
     */
    public boolean equals(Object obj) {
        boolean result = false;
        // Null is never equal.
        if( null != obj ) {
            if (obj instanceof String) {
                String str = obj.toString();
                result = myName.equalsIgnoreCase(str);
            }
            else if (getClass() == obj.getClass()) {
                MxObjectName other = (MxObjectName) obj;
                // Example: a has name "Datei" and nonlocalized name "File"; b = new
                // MxObjectName("file"); a.equals(b) is true through the second clause.
                result = myName.equalsIgnoreCase(other.myName) ||
                    (myNonlocalizedName != null && myNonlocalizedName.
                        equalsIgnoreCase(other.myName)) ||
                    (other.myNonlocalizedName != null && 
                        other.myNonlocalizedName.equalsIgnoreCase(myName));
            }
        }
        return result;
    }

    public int hashCode () {
        // Uses the nonlocalized name rather than the display name.
        return(myNonlocalizedName.toLowerCase().hashCode());
    }
    
    
    /**
     * Compares the name case-sensitively against the string form of
     * another MxObjectName or a String.
     */
    public int compareTo(final Object obj)
    {
        // isInstance also accepts subclasses, and a String's toString is the string itself.
        if ((getClass().isInstance(obj)) || (obj instanceof String)) 
        {
           // Case-sensitive: "a" against "B" gives 97 - 66 = 31, so lowercase names sort after
           // uppercase ones.
           int result = myName.compareTo(obj.toString());
           
           return result;
        }
        
        // Exceptions as required by the Comparable contract.
        else if (null == obj)
        {
            throw new NullPointerException("null");
        }
        else
        {
            throw new ClassCastException("Expecting: " + getClass().getName() + " but got: " + obj.getClass().getName());
        }
    }
    
}
