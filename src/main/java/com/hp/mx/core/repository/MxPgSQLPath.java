package com.hp.mx.core.repository;

import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;

public class MxPgSQLPath
{
    private static final MxTracer DEBUG = new MxTracer(MxPgSQLPath.class);

    /**
     * getting the full path for pgscript
     * Ordering of possible installation paths
     * /opt/iexpress/postgresql/bin/
     * /opt/pgsql/bin/
     * /usr/bin/
     * /usr/local/bin/
     */
    static File getFullPgSQLPath (String command)
    {
        final String METHOD_NAME = "getFullPgSQLPath(String)";
        DEBUG.enter(METHOD_NAME);

        // traversal to judge if the file with the name command exists
        File PGSQL_HPUX_DIR = new File("/opt/iexpress/postgresql/bin/");
        File PGSQL_HPUX_DIR2 = new File("/opt/pgsql/bin/");
        File PGSQL_LINUX_DIR = new File("/usr/bin/");
        File PGSQL_LINUX_DIR2 = new File("/usr/local/bin/");
        File[] PGSQL_DIRS =
                { PGSQL_HPUX_DIR, PGSQL_HPUX_DIR2, PGSQL_LINUX_DIR,
                        PGSQL_LINUX_DIR2 };
        int len = PGSQL_DIRS.length;
        File file = null;

        for (int i = 0; i < len; i++)
        {
            File tmp = new File(PGSQL_DIRS[i], command);
            if (tmp.exists())
            {
                file = tmp;
                DEBUG.log(new StringBuffer().append("Get the scripts: ")
                        .append(file.getAbsolutePath()).toString());
                break;
            }
        }

        DEBUG.exit(METHOD_NAME);

        return file;
    }

    /**
     * getting the full path for pgscript which will call psql or pg_dump
     * Ordering of possible paths: the SQL directory, then the CONFIG directory
     */
    static File getFullPgSQLScript (String command)
    {
        final String METHOD_NAME = "getFullPgSQLScript()";
        DEBUG.enter(METHOD_NAME);

        File configDir = MxPathProperty.getExpandedPath("CONFIG");
        File sqlDir = MxPathProperty.getExpandedPath("SQL");
        File[] dirs =
                { sqlDir, configDir };
        int len = dirs.length;
        File file = null;

        for (int i = 0; i < len; i++)
        {
            File tmp = new File(dirs[i], command);
            if (tmp.exists())
            {
                file = tmp;
                DEBUG.log(new StringBuffer().append("Get the scripts: ")
                        .append(file.getAbsolutePath()).toString());
                break;
            }
        }

        DEBUG.exit(METHOD_NAME);

        return file;
    }
}
