/*
 * Defines a closed set of log type values as constant instances of a final class. Each instance
 * carries the name it prints through toString, and the private constructors keep other code from
 * adding values.
 */
package com.hp.mx.core.logmanager;

import java.io.Serializable;

public final class MxLogType_t implements Serializable {

    /**
     * An explicit serial version, so the stream identifier does not depend on the default the
     * runtime would otherwise compute from the class.
     */
    static final long serialVersionUID = 6996264729270101406L;

    /**
     * MX_NONE and MX_TYPE_NONE are separate instances with different names, so they are not equal
     * under either reference comparison or name comparison.
     */
    public static final MxLogType_t MX_NONE = new MxLogType_t( "MX_NONE" );
    public static final MxLogType_t MX_USER = new MxLogType_t( "MX_USER" );
    public static final MxLogType_t MX_TOOL = new MxLogType_t( "MX_TOOL" );
    public static final MxLogType_t MX_TASK = new MxLogType_t( "MX_TASK" );
    public static final MxLogType_t MX_JOB = new MxLogType_t( "MX_JOB" );
    public static final MxLogType_t MX_NODE = new MxLogType_t( "MX_NODE" );
    public static final MxLogType_t MX_NODE_GROUP = new MxLogType_t( "MX_NODE_GROUP" );
    public static final MxLogType_t MX_TOOLBOX = new MxLogType_t( "MX_TOOLBOX" );
    public static final MxLogType_t MX_EXEC = new MxLogType_t( "MX_EXEC" );
    public static final MxLogType_t MX_REPOSITORY = new MxLogType_t( "MX_REPOSITORY" );
    public static final MxLogType_t MX_CMS = new MxLogType_t( "MX_CMS" );
    public static final MxLogType_t MX_AGENT = new MxLogType_t( "MX_AGENT" );
    public static final MxLogType_t MX_TYPE_NONE = new MxLogType_t( "MX_TYPE_NONE" );
    public static final MxLogType_t MX_GUI = new MxLogType_t( "MX_GUI" );
    public static final MxLogType_t MX_APPLICATION = new MxLogType_t( "MX_APPLICATION" );
    public static final MxLogType_t MX_AUTH = new MxLogType_t( "MX_AUTH" );
    public static final MxLogType_t MX_TIME_FILTER = new MxLogType_t( "MX_TIME_FILTER" );
    public static final MxLogType_t MX_QUERY = new MxLogType_t( "MX_QUERY" );
    public static final MxLogType_t MX_CATEGORY = new MxLogType_t( "MX_CATEGORY" );
    public static final MxLogType_t MX_DISCOVERY = new MxLogType_t( "MX_DISCOVERY" );
    public static final MxLogType_t MX_WMI_PROXY = new MxLogType_t( "MX_WMI_PROXY" );
    public static final MxLogType_t MX_ALERT = new MxLogType_t( "MX_ALERT" );
    public static final MxLogType_t MX_FOLDER = new MxLogType_t( "MX_FOLDER" );

    /**
     * Set once by a constructor and never changed afterwards; toString returns it, so string
     * comparisons of these values match on this name.
     */
    private String myName;

    private MxLogType_t() {
        myName = "";
    }   // end of constructor

    private MxLogType_t( String name ) {
        myName = name;
    }   // end of constructor

    /**
     * Returns the constant's name, for example MX_JOB.toString() gives "MX_JOB".
     */
    public String toString() {
        return myName;
    } // end toString
}   // end class MxLogType_t
