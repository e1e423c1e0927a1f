/*
 * An enum value that carries a settable display string. compareTo orders values by their display
 * strings, and falls back to comparing toString of both when either display string is null. Any
 * other argument type makes compareTo throw ClassCastException.
 */
package com.hp.mx.utilities.enum_;

import java.io.Serializable;

public class MxDisplayableEnum extends MxEnum implements Serializable, Comparable {
    private String myDisplayStr;
    
    public MxDisplayableEnum( String label, String displayStr, int ordinal ){ 
        super( label, ordinal );
        myDisplayStr = displayStr;
    }
    
    public void setDisplayStrValue( String displayStr ) {
        myDisplayStr = displayStr;  
    }

    public String getDisplayStrValue( ) {
        return myDisplayStr;  
    }

    public int compareTo (Object obj)
    throws ClassCastException {
        if ( obj instanceof MxDisplayableEnum ) {
            MxDisplayableEnum cmpObj = (MxDisplayableEnum) obj;
            // For example, "Beta" against a null display string compares the two toString values,
            // not "Beta".
            if ( myDisplayStr == null || cmpObj.getDisplayStrValue() == null )
                return toString().compareTo(((MxDisplayableEnum) obj).toString());
            else
                return myDisplayStr.compareTo(((MxDisplayableEnum) obj).getDisplayStrValue());
            
        } else {
            // A null obj throws NullPointerException here, because getClass is called on it.
            throw new ClassCastException (obj.getClass().getName());
        }
    }
    
    
}
