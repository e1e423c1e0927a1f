package com.hp.mx.core.repository;

import com.hp.mx.utilities.debug.MxTracer;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Configures the repository on the database server (mxconfigrepo, the
 * initial configuration and the restore): creates or drops the repository's
 * user and database through the administrator's connection named in
 * db.properties, and creates, updates or drops the schema through
 * MxSetupRepository.
 */
public class MxConfigRepository
{
    private static final MxTracer DEBUG = new MxTracer(MxConfigRepository.class);

    /** how long database_start waits for the server, in seconds */
    private static final int START_WAIT = 30;

    /**
     * Checks the prerequisite of the configuration: the database server
     * accepts the administrator's connection.
     */
    public static boolean checkconfigure()
    {
        try
        {
            adminConnection(new MxSQLServer()).close();
            return true;
        }
        catch (Exception e)
        {
            DEBUG.exception(e);
            return false;
        }
    }

    /**
     * Waits until the database server accepts connections (the server itself
     * is started by the system).
     */
    public static void database_start()
    {
        final String METHOD_NAME = "database_start()";
        DEBUG.enter(METHOD_NAME);
        for (int i = 0; i < START_WAIT && !checkconfigure(); i++)
        {
            try
            {
                Thread.sleep(1000);
            }
            catch (InterruptedException e)
            {
            }
        }
        DEBUG.exit(METHOD_NAME);
    }

    public static void configRepository(MxConfigOperator_t op)
        throws MxDBOperationFailedException, MxConnectionException, IOException
    {
        configRepository(op, null, false);
    }

    /**
     * OPERATOR_CONFIG creates the user and the database if they are absent
     * (force drops the database first) and then the schema; OPERATOR_SETUP,
     * OPERATOR_UPDATE and OPERATOR_UPDATE_VIEW work on the schema only.
     *
     * @param password new password of the repository user, or null to keep
     *                 the configured one
     */
    public static void configRepository(MxConfigOperator_t op, String password, boolean force)
        throws MxDBOperationFailedException, MxConnectionException, IOException
    {
        final String METHOD_NAME = "configRepository(MxConfigOperator_t,String,boolean)";
        DEBUG.enter(METHOD_NAME);
        if (op.equals(MxConfigOperator_t.OPERATOR_CONFIG))
        {
            createRepository(password, force);
        }
        new MxSetupRepository().setupRepository(op);
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * OPERATOR_UNSETUP drops the schema; OPERATOR_UNCONFIG drops the schema,
     * then the database and the user.
     */
    public static void unconfigRepository(MxConfigOperator_t op)
        throws MxDBOperationFailedException, MxConnectionException, IOException
    {
        final String METHOD_NAME = "unconfigRepository(MxConfigOperator_t)";
        DEBUG.enter(METHOD_NAME);
        new MxSetupRepository().unsetupRepository();
        if (op.equals(MxConfigOperator_t.OPERATOR_UNCONFIG))
        {
            MxSQLServer server = new MxSQLServer();
            Connection con = adminConnection(server);
            try
            {
                Statement stmt = con.createStatement();
                stmt.executeUpdate(quoted(con, "DROP DATABASE IF EXISTS %I WITH (FORCE)", server.getRepoDatabase(), null));
                stmt.executeUpdate(quoted(con, "DROP ROLE IF EXISTS %I", server.getUserName(), null));
                stmt.close();
            }
            catch (SQLException e)
            {
                DEBUG.exception(e);
                throw new MxDBOperationFailedException(10, e);
            }
            finally
            {
                close(con);
            }
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Configures a repository that is found unconfigured at start.
     */
    public static void postgreSQLPostconfig()
    {
        try
        {
            configRepository(MxConfigOperator_t.OPERATOR_CONFIG, null, false);
        }
        catch (Exception e)
        {
            DEBUG.exception(e);
        }
    }

    /**
     * The server side of the configuration: makes sure the repository's user
     * and database exist.
     *
     * @param options options of the command line, logged only
     */
    public static void postconfigure(String options)
        throws MxDBOperationFailedException, MxConnectionException
    {
        DEBUG.log("postconfigure" + options);
        createRepository(null, false);
    }

    private static void createRepository(String password, boolean force)
        throws MxDBOperationFailedException, MxConnectionException
    {
        final String METHOD_NAME = "createRepository(String,boolean)";
        DEBUG.enter(METHOD_NAME);
        MxSQLServer server = new MxSQLServer();
        String user = server.getUserName();
        String db = server.getRepoDatabase();
        if (password == null)
        {
            password = server.getUserPasswd();
        }
        Connection con = adminConnection(server);
        try
        {
            Statement stmt = con.createStatement();
            if (!exists(con, "select 1 from pg_roles where rolname = ?", user))
            {
                System.out.println("Creating repository user '" + user + "' ...");
                stmt.executeUpdate(quoted(con, "CREATE ROLE %I LOGIN PASSWORD %L", user, password));
            }
            else
            {
                stmt.executeUpdate(quoted(con, "ALTER ROLE %I PASSWORD %L", user, password));
            }
            if (force)
            {
                stmt.executeUpdate(quoted(con, "DROP DATABASE IF EXISTS %I WITH (FORCE)", db, null));
            }
            if (!exists(con, "select 1 from pg_database where datname = ?", db))
            {
                System.out.println("Creating repository database '" + db + "' ...");
                stmt.executeUpdate(quoted(con, "CREATE DATABASE %I OWNER %I ENCODING 'UTF8' TEMPLATE template0", db, user));
            }
            stmt.close();
        }
        catch (SQLException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxDBOperationFailedException(10, e);
        }
        finally
        {
            close(con);
        }
        DEBUG.exit(METHOD_NAME);
    }

    private static Connection adminConnection(MxSQLServer server) throws MxConnectionException
    {
        try
        {
            Class.forName(server.getJDBCDriver());
            return DriverManager.getConnection(server.getJDBCURL() + "/" + server.getAdminDatabase(),
                                               server.getAdminName(), server.getAdminPasswd());
        }
        catch (Exception e)
        {
            DEBUG.exception(e);
            throw new MxConnectionException();
        }
    }

    private static boolean exists(Connection con, String query, String value) throws SQLException
    {
        PreparedStatement ps = con.prepareStatement(query);
        ps.setString(1, value);
        ResultSet rs = ps.executeQuery();
        boolean found = rs.next();
        ps.close();
        return found;
    }

    /**
     * Builds a command whose names and values the server quotes (commands
     * such as CREATE ROLE take no parameters themselves).
     */
    private static String quoted(Connection con, String format, String arg1, String arg2) throws SQLException
    {
        PreparedStatement ps = con.prepareStatement(arg2 == null ? "select format(?, ?)" : "select format(?, ?, ?)");
        ps.setString(1, format);
        ps.setString(2, arg1);
        if (arg2 != null)
        {
            ps.setString(3, arg2);
        }
        ResultSet rs = ps.executeQuery();
        rs.next();
        String command = rs.getString(1);
        ps.close();
        return command;
    }

    private static void close(Connection con)
    {
        try
        {
            con.close();
        }
        catch (SQLException e)
        {
        }
    }
}
