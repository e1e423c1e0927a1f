package com.hp.mx.utilities;

/**
  String wrapper whose hash depends only on the lowercased first character
*/
public class DebugString {
    String myString;
    int hashedVal = 0;
    
    public DebugString (String s) {
        myString = s;
        byte [] bytes = s.toLowerCase().getBytes();
        //hash on the lowercased first character so that case variants
        //fall into the same hash bucket

        if (bytes.length > 0) {
            // Hash is 255 minus the low 7 bits of the lowercase first byte; "A" and "a" both give
            // 255-97=158. An empty string hashes to 0. Equality still compares the full string
            // with case.
            hashedVal = 255-(bytes[0] & 0x7f);
        }
    }
    public boolean equals (Object o) {
        if (o instanceof DebugString) {
            DebugString other = (DebugString)o;
            return (myString.equals (other.toString()));
        } else {
            return false;
        }
    }
    public int hashCode () {
        return hashedVal;
    }

    public String toString () {
        return myString;
    }
}
