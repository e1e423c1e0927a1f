// Stand-in for com.objectspace.jgl.UnaryFunction, ObjectSpace JGL's one-argument function (no
// registry serves JGL).
package com.objectspace.jgl;

public interface UnaryFunction {

    Object execute(Object o);
}
