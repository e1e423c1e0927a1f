// Stand-in for com.objectspace.jgl.Queue, ObjectSpace JGL's first-in first-out queue (no registry
// serves JGL). Not synchronized.
package com.objectspace.jgl;

import java.io.Serializable;
import java.util.LinkedList;

public class Queue implements Serializable {

    private final LinkedList items = new LinkedList();

    public void push(Object o) {
        items.addLast(o);
    }

    public void add(Object o) {
        push(o);
    }

    /**
     * Removes and returns the oldest item; throws java.util.NoSuchElementException when empty.
     */
    public Object pop() {
        return items.removeFirst();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public int size() {
        return items.size();
    }
}
