package com.hp.mx.portal.applet.utilities;

import java.io.Serializable;

/**
 * <p>Title: IndexedCheckDataObject</p>
 * <p>Description: Maple Wrapper object that associates an Index number (not a displayable thing)
 * with calling Object's toString() method.
 * The function of getIndex() should return a number that uniquely identifies this
 * Object.
 *
 * The toString() method should return exactly what you want to have displayed in the list.
 */

public class IndexedCheckDataObject implements Serializable {
    int index;
    String indexStr;
    String str;
    static final long serialVersionUID = -2793682141264977503L;

/**
 *
 * @param newIndex - integer to use as getIndex() type.  This is assumed to be a unique ID for refrence lookup purposes.
 * @param s - String to display to the user.
 */
    public IndexedCheckDataObject(int newIndex, String s) {
        index = newIndex;
        // Index text is the decimal form of the number, e.g. 42 gives "42".
        indexStr = "" + newIndex;
        str = s;
    }

    /**
     * The display key may differ from the numeric index; nothing checks that indexStr matches
     * index.
     */
    public IndexedCheckDataObject(int newIndex, String newIndexStr, String s) {
        index = newIndex;
        indexStr = newIndexStr;
        str = s;
    }

    /**
     * get the getIndex() associated with DataObject.  This is assumed to be a unique identifyer of the object so that
     * Maps can be created for refrence lookup.
     * @return the index of this object
     */
    public int getIndex() {
        return index;
    }

    public String getIndexStr() {
        return indexStr;
    }

    /**
     * Returns the display text exactly as passed in, which may be null.
     */
    public String toString() {
        return str;
    }

/**
 * Overrides the equals method, so that Objects are compared by their Indexes.
 * @param o the IndexedCheckDataObject to compare with
 * @return true if both objects have the same index
 */
    public boolean equals(Object o) {
        // Equality rests on the index alone, so two objects with different text but the same index
        // are equal; an argument of any other type throws ClassCastException.
        IndexedCheckDataObject io = (IndexedCheckDataObject) o;

        if (this.getIndex() == io.getIndex()) {
            return true;
        } else {
            return false;
        }

    }

}
