// Stand-in for com.objectspace.jgl.BinaryPredicate, ObjectSpace JGL's two-argument test (no
// registry serves JGL). As a sort order, execute(a, b) is true when a belongs before b.
package com.objectspace.jgl;

public interface BinaryPredicate {

    boolean execute(Object first, Object second);
}
