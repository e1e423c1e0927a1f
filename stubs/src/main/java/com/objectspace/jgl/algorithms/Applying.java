// Stand-in for com.objectspace.jgl.algorithms.Applying, ObjectSpace JGL's for-each algorithm (no
// registry serves JGL).
package com.objectspace.jgl.algorithms;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.UnaryFunction;

public final class Applying {

    private Applying() {
    }

    /**
     * Calls the function on each element in order.
     */
    public static void forEach(Array array, UnaryFunction function) {
        for (int i = 0; i < array.size(); i++) {
            function.execute(array.at(i));
        }
    }
}
