// Stand-in for com.objectspace.jgl.Deque, ObjectSpace JGL's double-ended queue (no registry serves
// JGL). Not synchronized.
package com.objectspace.jgl;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.Vector;

public class Deque implements Serializable {

    private final LinkedList items = new LinkedList();

    public void pushFront(Object o) {
        items.addFirst(o);
    }

    /**
     * Removes and returns the front element; throws java.util.NoSuchElementException when empty.
     */
    public Object popFront() {
        return items.removeFirst();
    }

    /**
     * Removes and returns the back element; throws java.util.NoSuchElementException when empty.
     */
    public Object popBack() {
        return items.removeLast();
    }

    public int size() {
        return items.size();
    }

    public void clear() {
        items.clear();
    }

    /**
     * Front to back, over a copy, so the deque may change while the caller reads.
     */
    public Enumeration elements() {
        return new Vector(items).elements();
    }
}
