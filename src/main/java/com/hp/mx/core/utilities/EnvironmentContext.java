package com.hp.mx.core.utilities;

import java.util.Hashtable;

public class EnvironmentContext
{
    /**
     * One shared table for the whole JVM; Hashtable makes each call synchronized, and null names
     * or values throw.
     */
    static Hashtable contextInfo;

    static
    {
        contextInfo = new Hashtable();
    }

    private EnvironmentContext()
    {}

    /**
    * adds contextual information to be stored in a set of
    * key/value pairs.
    */
    public static void addContextInfo( String name, Object info )
    {
        contextInfo.put( name, info );
    }

    /**
    * gets contextual info based on name key
    */
    public static Object getContextInfo( String name )
    {
        return contextInfo.get( name );
    }

    /**
    * removes contextual info based on name key
    */
    public static void removeContextInfo( String name )
    {
        contextInfo.remove( name );
    }
}
