package com.hp.mx.core.automation;

/** Exception to be thrown in a debugger when a construction/evaluation
 *  is interrupted by a debugger command.
 */

class XEConstructionInteruptedException extends Exception {

    /**
     * The message text is fixed; no cause or detail is carried.
     */
    XEConstructionInteruptedException()     {super("XE Construction was interupted by debugger...");}
};
