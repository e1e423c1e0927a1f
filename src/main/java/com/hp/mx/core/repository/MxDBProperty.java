package com.hp.mx.core.repository;

import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.MxPropertyFile;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;

/**
 * Property file holding the settings of the repository database.
 *
 */
public class MxDBProperty extends MxPropertyFile
{
    //-------------------------------------------------------------------------
    //-      Constans
    //-------------------------------------------------------------------------
    /** Tracer */
    private static final MxTracer DEBUG = new MxTracer(MxDBProperty.mxDBPropertyClass == null ? (MxDBProperty.mxDBPropertyClass = loadClass("com.hp.mx.core.repository.MxDBProperty")) : MxDBProperty.mxDBPropertyClass);


    /** DB property file */
    private static final String  PROPERTY_FILE   = "db.properties";

    /** hostname */
    static final String          MX_HOSTNAME      = "MX_HOSTNAME";

    /** port number of the db server */
    static final String          MX_PORT_NUMBER   = "MX_PORT_NUMBER";

    /** repository db */
    static final String          MX_REPO_DB       = "MX_REPO_DB";

    /** Admin db */
    static final String          MX_ADMIN_DB      = "MX_ADMIN_DB";

    /** SQL schema */
    static final String          MX_SQL_SCHEMA        = "MX_SQL_SCHEMA";

    /** postgres jdbc driver */
    static final String          MX_JDBC_DRIVER   = "MX_JDBC_DRIVER";

    /** postgres jdbc url */
    static final String          MX_JDBC_URL   = "MX_JDBC_URL";

    /** admin user */
    static final String          MX_ADMIN_USER    = "MX_ADMIN_USER";

    /** schema user */
    static final String          MX_SCHEMA_USER   = "MX_SCHEMA_USER";
    
    /** flag for admin generating password or not */
    static final String          ADMIN_PASS_GENERATED = "ADMIN_PASS_GENERATED";

    /** flag for password required or not */
    static final String          PASSWD_REQUIRED = "PASSWD_REQUIRED";

    /** Default postgres port number */
    public static final String   DEFAULT_MX_PORT_NUMBER = "5432";

    /** Default postgres schema user */
    public static final String   DEFAULT_MX_SCHEMA_USER = "mxadmin";

    /** Default postgres admin user */
    public static final String   DEFAULT_MX_ADMIN_USER = "postgres";

    /** Default repo db name */
    public static final String   DEFAULT_MX_REPO_DB = "insight_v1_0";

    /** Default admin db name */
    public static final String   DEFAULT_MX_ADMIN_DB = "template1";

    /** Default jdbc url */
    public static final String   DEFAULT_MX_JDBC_URL = "jdbc:postgresql";

    /** Default jdbc driver */
    public static final String   DEFAULT_MX_JDBC_DRIVER = "org.postgresql.Driver";

    /** Default password required */
    public static final String   DEFAULT_PASSWD_REQUIRED = "true";
 

    //-------------------------------------------------------------------------
    //-    Package Methods
    //-------------------------------------------------------------------------

    /**
     * Constructor
     *
     */
    MxDBProperty()
    {
        // The file path is built from the expanded CONFIG directory plus db.properties.
        DEBUG.enter("MxDBProperty()");

        File        path = MxPathProperty.getExpandedPath("CONFIG");
        File        file = new File(path, PROPERTY_FILE);
	// Only sets the file location; reading the properties is left to MxPropertyFile.
	setFile(file);
        DEBUG.exit("MxDBProperty()");
    } // end of constructor


    /**
     * Same lazy class-loading helper as the other classes: a missing class becomes a
     * NoClassDefFoundError with the original as cause.
     */
    static Class loadClass(String className)
    {
        try
        {
            try
            {
                return Class.forName(className);
            }
            catch (ClassNotFoundException e)
            {
                throw new NoClassDefFoundError().initCause(e);
            }
        }
        catch (Throwable x)
        {
            throw rethrowUnchecked(x);
        }
    }

    /**
     * Throws any Throwable as unchecked through an erased generic cast; it never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable x) throws T {
        throw (T)x;
    }

    static Class mxDBPropertyClass;

}// end of class
