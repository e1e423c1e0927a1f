// Stand-in for com.objectspace.jgl.algorithms.Sorting, ObjectSpace JGL's sort algorithm (no
// registry serves JGL). Sorts in place with java.util's stable sort.
package com.objectspace.jgl.algorithms;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.BinaryPredicate;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class Sorting {

    private Sorting() {
    }

    /**
     * Sorts by hash code, lowest first; the automation engine's property connections override
     * hashCode to give their order.
     */
    public static void sort(Array array) {
        sort(array, Comparator.comparingInt(Object::hashCode));
    }

    /**
     * Sorts so that an element comes before another when the predicate holds for the pair.
     */
    public static void sort(Array array, final BinaryPredicate predicate) {
        sort(array, new Comparator() {
            public int compare(Object a, Object b) {
                if (predicate.execute(a, b)) {
                    return -1;
                }
                return predicate.execute(b, a) ? 1 : 0;
            }
        });
    }

    private static void sort(Array array, Comparator order) {
        List elements = new ArrayList(array.size());
        for (int i = 0; i < array.size(); i++) {
            elements.add(array.at(i));
        }
        elements.sort(order);
        for (int i = 0; i < elements.size(); i++) {
            array.put(i, elements.get(i));
        }
    }
}
