// Stand-in for com.objectspace.jgl.DList, ObjectSpace JGL's doubly linked list (no registry serves
// JGL). Not synchronized.
package com.objectspace.jgl;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.Vector;

public class DList implements Serializable {

    private final LinkedList items = new LinkedList();

    public void pushFront(Object o) {
        items.addFirst(o);
    }

    public void add(Object o) {
        items.addLast(o);
    }

    /**
     * Removes and returns the back element; throws java.util.NoSuchElementException when empty.
     */
    public Object popBack() {
        return items.removeLast();
    }

    /**
     * Removes every element equal to o and returns how many were removed.
     */
    public int remove(Object o) {
        int removed = 0;
        while (items.remove(o)) {
            removed++;
        }
        return removed;
    }

    public int size() {
        return items.size();
    }

    public void clear() {
        items.clear();
    }

    /**
     * Front to back, over a copy, so the list may change while the caller reads.
     */
    public Enumeration elements() {
        return new Vector(items).elements();
    }
}
