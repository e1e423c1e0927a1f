/*
 * Defines a fixed set of named result values as shared constant instances of a final class, so
 * callers choose among these seven constants instead of building their own.
 */
package com.hp.mx.core.logmanager;

import java.io.Serializable;

public final class MxLogResult_t implements Serializable {

    static final long serialVersionUID = -8731728586863111667L;

    public static final MxLogResult_t MX_IN_PROGRESS = new MxLogResult_t( "MX_IN_PROGRESS" );
    public static final MxLogResult_t MX_SUCCESS = new MxLogResult_t( "MX_SUCCESS" );
    public static final MxLogResult_t MX_FAILURE = new MxLogResult_t( "MX_FAILURE" );
    public static final MxLogResult_t MX_SOME_FAILURES = new MxLogResult_t( "MX_SOME_FAILURES" );
    public static final MxLogResult_t MX_CANCELED = new MxLogResult_t( "MX_CANCELED" );
    public static final MxLogResult_t MX_KILLED = new MxLogResult_t( "MX_KILLED" );
    public static final MxLogResult_t MX_RESULT_NONE = new MxLogResult_t( "MX_RESULT_NONE" );

    private String MY_NAME;

    /**
     * The no-argument form leaves the name empty; both constructors are private, so code outside
     * this class can only use the constants above.
     */
    private MxLogResult_t() {

        MY_NAME = "";

    }    // end of constructor 

    private MxLogResult_t( String name ) {

        MY_NAME = name;

    }    // end of constructor 

    public String toString() {
        return ( MY_NAME );
    }    // end toString 

}    // end class MxLogResult_t
