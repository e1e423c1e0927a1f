// Stand-in for com.objectspace.jgl.adapters.VectorArray, ObjectSpace JGL's Array view of a
// java.util.Vector (no registry serves JGL). Works on the given Vector itself, so get() returns it
// in the order the algorithms left it.
package com.objectspace.jgl.adapters;

import com.objectspace.jgl.Array;

import java.util.Enumeration;
import java.util.Vector;

public class VectorArray extends Array {

    public VectorArray() {
        super();
    }

    public VectorArray(Vector vector) {
        super(vector);
    }

    public Vector get() {
        return storage;
    }

    public Enumeration elements() {
        return storage.elements();
    }

    public boolean contains(Object o) {
        return storage.contains(o);
    }

    public int indexOf(Object o) {
        return storage.indexOf(o);
    }

    /**
     * Removes the first count elements equal to o and returns how many were removed.
     */
    public int remove(Object o, int count) {
        int removed = 0;
        while (removed < count && storage.removeElement(o)) {
            removed++;
        }
        return removed;
    }
}
