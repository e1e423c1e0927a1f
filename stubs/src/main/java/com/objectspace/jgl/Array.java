// Stand-in for com.objectspace.jgl.Array, ObjectSpace JGL's growable array (no registry serves JGL).
// Keeps its elements in order in a java.util.Vector; holds only what the callers and the stand-in
// algorithms use.
package com.objectspace.jgl;

import java.io.Serializable;
import java.util.Vector;

public class Array implements Serializable {

    protected Vector storage;

    public Array() {
        this(new Vector());
    }

    protected Array(Vector storage) {
        this.storage = storage;
    }

    public void add(Object o) {
        storage.addElement(o);
    }

    public int size() {
        return storage.size();
    }

    public Object at(int index) {
        return storage.elementAt(index);
    }

    public void put(int index, Object o) {
        storage.setElementAt(o, index);
    }
}
