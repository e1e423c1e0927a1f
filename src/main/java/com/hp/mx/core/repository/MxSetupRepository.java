/*
 * Creates, upgrades, empties and removes the repository's database schema by reading object
 * definitions from schema script files and running drop, create or truncate statements for each
 * object. Each operation first calls openRepository to borrow a connection from the default
 * database and finally hands it back through closeRepository, so the two connection fields are
 * shared state that is meaningful only between those calls. Setup, clean and unsetup do their work
 * through one Statement and commit before closing. In update mode setup picks the script files
 * from an index that getSchemaUpgradeIndex derives from the stored version row.
 */
package com.hp.mx.core.repository;

import com.hp.mx.config.MxUpgradeIndex;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.DatabaseManagerInfo;
import com.hp.mx.database.DbVerificationException;
import com.hp.mx.database.MapleConnection;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Vector;

public class MxSetupRepository 
{
	/**
	 * The Class handed to the tracer is looked up once through loadClass and cached in
	 * mxSetupRepositoryClass; because that field has no initializer, the value stored here during
	 * static initialization is not overwritten afterwards.
	 */
	private static final MxTracer DEBUG = new MxTracer(MxSetupRepository.mxSetupRepositoryClass==null ? (mxSetupRepositoryClass=loadClass("com.hp.mx.core.repository.MxSetupRepository")) : MxSetupRepository.mxSetupRepositoryClass);
	
	/**
	 * JDBC connection unwrapped from myMapleConnection; every statement is created on it, and
	 * setup, clean and unsetup commit on it at the end.
	 */
	private Connection myConnection;
    /**
     * Pooled connection wrapper set by openRepository and released and nulled by closeRepository.
     */
    private MapleConnection myMapleConnection;
    
    /**
     * Table holding the version row that getSchemaUpgradeIndex reads and setupRepository rewrites;
     * the next two constants are the column names queried from it.
     */
    public static final String SCHEMA_VERSION_TABLE = "hpmxSchemaVersion";
    public static final String SCHEMA_VERSION_STRING = "schemaVersion";
    public static final String SIM_VERSION_STRING = "SIMVersion";

    /**
     * Only traces entry and exit; no connection is opened here, since each operation opens its own
     * through openRepository.
     */
    public MxSetupRepository() throws MxConnectionException
    {
        final String METHOD_NAME = "MxSetupRepository";
        DEBUG.enter(METHOD_NAME);

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Borrows a connection from the default database under this class's name and unwraps its JDBC
     * connection. Any failure clears both fields, is traced, and is reported as an
     * MxConnectionException that carries no cause.
     */
    void openRepository() throws MxConnectionException
    {
        final String METHOD_NAME = "openRepository()";
        DEBUG.enter(METHOD_NAME);

        try
        {
            myMapleConnection = (MapleConnection)DatabaseManager.getDefaultDatabase().getConnection("com.hp.mx.core.repository.MxSetupRepository()");
            if (myMapleConnection!=null)
                myConnection = myMapleConnection.getConnection();
        }
        catch (Exception ex)
        {
            myMapleConnection = null;
            myConnection = null;

            DEBUG.exception(ex);
            DEBUG.exit(METHOD_NAME);
            MxConnectionException e = new MxConnectionException();
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
    }
    
    
    /**
     * Hands the wrapper back to the default database and nulls it, so a second call does nothing;
     * a release failure is only traced.
     */
    private void closeRepository()
    {
        final String METHOD_NAME = "closeRepository()";
        DEBUG.enter(METHOD_NAME);

        try
        {
            if (null!=myMapleConnection)
            {
                DatabaseManager.getDefaultDatabase().releaseConnection(myMapleConnection);
                myMapleConnection = null;
            }
        }
        catch (SQLException ex)
        {
            DEBUG.exception(ex); 
        } 
        DEBUG.exit(METHOD_NAME);       
    }
    
    
    /**
     * Opens a connection, lets MxRepositoryRecovery check dependences on it, then closes it; any
     * exception ends the method silently.
     */
    void checkDBDependence()
    {
    	try
    	{
    		openRepository();
    		MxRepositoryRecovery dbRec = new MxRepositoryRecovery();
    		dbRec.checkDependence(myConnection);
    		closeRepository();
    	}
    	catch(Exception ex)
    	{
    	}
    }
    
    
    /**
     * Same open, delegate and close sequence as checkDBDependence, but MxRepositoryRecovery is
     * asked to fix the dependences; exceptions are likewise dropped.
     */
    void fixDBDependence() 
    {
		try 
		{
			openRepository();
			MxRepositoryRecovery dbRec = new MxRepositoryRecovery();
			dbRec.fixDependence(myConnection);
			closeRepository();
		}
		catch (Exception ex) 
		{
		}
	}

    /**
     * In update mode the upgrade index picks the files to run; every other mode runs all schema
     * files from the default database info. Each object may be dropped first and is then created
     * from its definition. The version row is replaced whenever a file list was chosen. Script
     * read errors propagate as IOException, and any exception that the per-object handlers do not
     * catch becomes MxDBOperationFailedException with code 11.
     */
    void setupRepository(MxConfigOperator_t op) throws MxDBOperationFailedException, MxConnectionException, IOException
    {
        final String METHOD_NAME = "setupRepository(MxConfigOperator_t)";
        DEBUG.enter(METHOD_NAME);
        openRepository();
        Statement stmt = null;
        DatabaseManagerInfo myDBInfo = DatabaseManager.getDefaultDatabase().getDbManagerInfo();

        Vector schemaFiles = myDBInfo.getDbSchemaFileNames();

        try
        {
            // Scroll-sensitive, read-only statement, used both for the version queries in
            // getSchemaUpgradeIndex and for every DDL update below.
            stmt = myConnection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY 
);
        }
        catch (SQLException e)
        {
            if (null != stmt)
            {
                try
                {
                    stmt.close();
                }
                catch (SQLException ex)
                {
                }
            }
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxConnectionException();
        }

        Enumeration fileNames;
        // The index chooses how much to run: 0 runs the full schema, 1 runs both upgrade scripts,
        // 2 runs only the second, 3 runs none, and any other value installs nothing.
        if (op.equals(MxConfigOperator_t.OPERATOR_UPDATE))
        {
            try
            {
            	Vector upgSchemaFiles = myDBInfo.getDbSchemaUpgradeFileNames();
            	Vector upgFiles = new Vector(0);
                int upgIdx = getSchemaUpgradeIndex(stmt);
                switch (upgIdx)
                {
                case 0:
                {
                    fileNames = schemaFiles.elements();
                    break;
                }
                // Case 1 has no break: it adds upgrade script 0 and then falls into case 2, which
                // adds script 1, so index 1 yields [script 0, script 1] and index 2 yields [script
                // 1].
                case 1:
                {
                    // 40-41 script first
               		upgFiles.addElement(upgSchemaFiles.elementAt(0));
                }
                case 2:
                {
                	upgFiles.addElement(upgSchemaFiles.elementAt(1));
                    fileNames = upgFiles.elements();
                    break;
                }
                // An empty list still leaves fileNames non-null, so no scripts run but the version
                // row below is still rewritten.
                case 3:
                {
                    fileNames = upgFiles.elements();
                    break;
                }
                default:
                    // A null fileNames skips both the script loop and the version-row update.
                    fileNames = null; // meaning there are no system files to be installed. 
                    break;
                }
            }
            catch (ArrayIndexOutOfBoundsException e)
            {
                // Reached when the upgrade file list is shorter than the chosen case needs, for
                // example index 2 with only one upgrade file; it is handled like the default case.
                fileNames = null; // meaning there are no system files to be installed. 
            }
        }
        else 
        {
            fileNames = schemaFiles.elements();
        }

        DEBUG.log("Totally there are several number of schema files: " + schemaFiles.size());
        
        while (null != fileNames && fileNames.hasMoreElements())
        {
            String schemaFile = (String)fileNames.nextElement();
            DEBUG.log("Reading the schema file: " + schemaFile);

            Vector schemaScripts = null;
            try
            {
                // Returns MxSchemaObj entries for the file, which the cast in the loop below
                // depends on.
                schemaScripts = MxSchemaFile.readScripts(schemaFile);
            }
            catch (IOException ex)
            {
                DEBUG.exception(ex);
                DEBUG.exit(METHOD_NAME);
                throw ex;
            }

            try
            {
                String msg = null;
                if (op.equals(MxConfigOperator_t.OPERATOR_UPDATE))
                    msg = "Updating schema '" + schemaFile + "' ...";
                else if (op.equals(MxConfigOperator_t.OPERATOR_UPDATE_VIEW))
                    msg = "Creating view '" + schemaFile + "' ...";
                else 
                    msg = "Creating schema '" + schemaFile + "' ...";
                DEBUG.log(msg);
                // Printed to the console as well as traced, once per schema file.
                System.out.println(msg);
                
                for (int i=0; i<schemaScripts.size(); i++)
                {
                    MxSchemaObj schemaObj = (MxSchemaObj)schemaScripts.get(i);
                    String objectName = schemaObj.getObjectName();
                    String objectType = schemaObj.getObjectType();
                    String objectSchema = schemaObj.getObjectSchema();
                    DEBUG.log("objectName: " + objectName);
       
                    // first, we need to drop previousely created objects
                    String sqlString = objectSchema;
                    try
                    {
                        // Objects without a type are never dropped; they only reach the create
                        // step below.
                        if (null != objectType)
                        {
                            // Setup and config drop every typed object before recreating it. A
                            // failing drop, for instance when the object does not exist yet, is
                            // swallowed by the catch below and creation still proceeds.
                            if (op.equals(MxConfigOperator_t.OPERATOR_SETUP) || op.equals(MxConfigOperator_t.OPERATOR_CONFIG))
                            {
                                // In Setup
                                sqlString = "Drop " + objectType + " " + objectName + ";";
                                DEBUG.log("Dropping object first: " + sqlString);
                                stmt.executeUpdate(sqlString);
                            }
                            else if (op.equals(MxConfigOperator_t.OPERATOR_UPDATE))
                            {
                                // In Update only non-table objects are dropped
                                if (!objectType.equalsIgnoreCase("table"))
                                {
                                	// Tables are skipped in update mode, so existing tables and
                                	// their rows stay in place; other object types are dropped and
                                	// then recreated.
                                	sqlString = "Drop " + objectType + " " + objectName + ";";
                                	DEBUG.log("Dropping none table object: " + sqlString);

                                	stmt.executeUpdate(sqlString);
                                } 
                            }
                            else if (op.equals(MxConfigOperator_t.OPERATOR_UPDATE_VIEW))
                            {
                            	// View-only mode does all its work here, dropping and recreating
                            	// each view at once. Every other object is left alone, because the
                            	// create step below skips this operator.
                            	if (objectType.equalsIgnoreCase("view"))
                            	{
                            		sqlString = "Drop " + objectType + " " + objectName + ";";
                            		DEBUG.log("Dropping view object: " + sqlString);
                            		stmt.executeUpdate(sqlString);
                            		sqlString = objectSchema;
                            		DEBUG.log("Recreate view:" + sqlString);
                            		stmt.executeUpdate(sqlString);
                            	}                            	
                            }
                                
                        }
                    }
                    catch (Exception e)
                    {
                    }
                     		
                    // Reset because the drop branches overwrote sqlString with a DROP statement.
                    sqlString = objectSchema;
                    try
                    {
                       	if (!op.equals(MxConfigOperator_t.OPERATOR_UPDATE_VIEW))
                       	{
                       		DEBUG.log("Creating object: " + sqlString);
                       		stmt.executeUpdate(sqlString);
                       	}                            
                    }
                    catch (SQLException e)
                    {
                        DEBUG.exception(e);
                        e.toString();
                        // In update mode a failed create, as for a table that was kept, is only
                        // traced; the other modes also print the failing statement.
                        if (!op.equals(MxConfigOperator_t.OPERATOR_UPDATE))
                        {
                            System.out.println("*** WARNING: FAILED the following SQL command:\n====\n" +
                                                sqlString + "\n====\n" + e);
                        }
                    }
                    
                }
            }
            catch (Exception ex)
            {
                DEBUG.exception(ex);
                DEBUG.exit(METHOD_NAME);
                // An exception not handled per object aborts the whole setup with code 11.
                throw new MxDBOperationFailedException(11);
            }    
        }
        // All rows are deleted first so the table ends up with a single row. A failed delete is
        // traced, and the insert is still attempted.
        if (null != fileNames)
        {
        	try
        	{
        		// Need to update schema version when creating the schema first time.
        		StringBuffer deleteString = new StringBuffer("Delete from ");
        		deleteString.append(SCHEMA_VERSION_TABLE);
        		stmt.executeUpdate(deleteString.toString());
        	}
        	catch(SQLException e)
        	{
        		DEBUG.exception(e);
        	}
        	// We just insert a line with the SQL schem version
        	try
        	{
        		StringBuffer insertString = new StringBuffer("Insert into ");
        		insertString.append(SCHEMA_VERSION_TABLE);
        		insertString.append(" VALUES(");
        		// Two literal values are inserted in the table's column order, forming the row
        		// that getSchemaUpgradeIndex later reads back.
        		insertString.append("4");
        		insertString.append(",'");
        		String mibVersion = "C.04.02.00.02%20050425";
        		insertString.append(mibVersion);
        		insertString.append("')");
        		stmt.executeUpdate(insertString.toString());
        	}
    		catch (SQLException e)
    		{
    			DEBUG.exception(e);
    		}
        }

        try
        {
           	if (null != stmt)
           	{
           		try
           		{
           			stmt.close();
           		}
           		catch (SQLException ex)
           		{ }
                
           	}
           	// The statement is closed before committing; a commit failure is only traced, so the
           	// method still returns normally.
           	myConnection.commit();
           }
           catch (SQLException e1)
           {
           	DEBUG.exception(e1);
           }
 
        closeRepository();
        DEBUG.exit(METHOD_NAME);        
    }


    
    /**
     * Empties the repository while keeping its structure: each table named in the default schema
     * files is truncated, except the two names below, and a failed truncate is ignored. A
     * statement creation failure becomes MxConnectionException, and a script read failure
     * propagates as IOException.
     */
    public void cleanRepository() throws MxDBOperationFailedException, MxConnectionException, IOException
    {
    	final String METHOD_NAME = "cleanRepository()";
        DEBUG.enter(METHOD_NAME);
        openRepository();
        Statement stmt = null;
        DatabaseManagerInfo myDBInfo = DatabaseManager.getDefaultDatabase().getDbManagerInfo();
        
        Vector schemaFiles = myDBInfo.getDbSchemaFileNames();
        Enumeration fileNames = schemaFiles.elements();
        
        try 
        {
			stmt = myConnection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
		}
        catch (SQLException e) 
        {
			DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxConnectionException();
		}
        
        DEBUG.log("Totally there are several number of schema files: " + schemaFiles.size());

        while(fileNames.hasMoreElements())
        {
        	 String schemaFile = (String)fileNames.nextElement();
        	 DEBUG.log("Reading the schema file: " + schemaFile);
        	
        	 Vector schemaScripts = null;
        	 try
        	 {
        		 schemaScripts = MxSchemaFile.readScripts(schemaFile);
        	 }
        	 catch (IOException ex)
        	 {
        		 DEBUG.exception(ex);
        		 DEBUG.exit(METHOD_NAME);
        		 throw ex;
        	 }
        	 for (int i=0; i<schemaScripts.size(); i++)
             {
                 MxSchemaObj schemaObj = (MxSchemaObj)schemaScripts.get(i);
                 String objectName = schemaObj.getObjectName();
                 String objectType = schemaObj.getObjectType();
                 String objectSchema = schemaObj.getObjectSchema();
                 DEBUG.log("Object type: "+ objectType + " objectName: " + objectName);
               
                 String sqlString = objectSchema;
                 try
                 {
                     // Only objects of type table qualify, and the statement becomes, for a table
                     // named Foo, "truncate table Foo;".
                     if (null != objectType)
                     {
                    	 	//ignore mibosToVCOS and FolderQueryStatusPolicy. They are not tables; they are view/index.
                    	 	//dropping tables only
                     		if (objectType.equalsIgnoreCase("table") && 
                     		   !objectName.equalsIgnoreCase("mibOSToVCOS") &&
                     		   !objectName.equalsIgnoreCase("FolderQueryStatusPolicy"))
                             {
                             	// clean all content of tables by 
                                // using "truncate"
                                 sqlString = "truncate " + objectType + " " + objectName + ";";
                                 DEBUG.log("Truncate table: " + sqlString);
                                 try
                                 {
                                	 stmt.executeUpdate(sqlString);
                                 }
                                 catch(SQLException ex)
                                 {
                                	// a failed truncate is ignored
                                 } 
                             } 
                             
                     }
                 }
                 catch (Exception e)
                 {
                     // Catches anything else raised while an object is examined, so one bad entry
                     // does not stop the loop.
                     DEBUG.exception(e);
                 }
             }
        }
        
        DEBUG.log("Close statements");
        try
        {
           	// stmt is non-null here because a failed creation has already thrown.
           	stmt.close();
           	myConnection.commit();
           }
           catch (SQLException e1)
           {
           	DEBUG.exception(e1);
           }
           
           closeRepository();
           DEBUG.exit(METHOD_NAME);
    }
    
    
    //////////////////////////////////////////////////////
    // uninstall SIM core
    /////////////////////////////////////////////////////
    void unsetupRepository() throws MxDBOperationFailedException, MxConnectionException, IOException
    {
        // Drops each schema object named in the schema files. The file list comes from a freshly
        // loaded database.props info rather than from the default database.
        final String METHOD_NAME = "unsetupRepository()";
        DEBUG.enter(METHOD_NAME);

        openRepository();

        Statement stmt = null;
        
        DatabaseManagerInfo myDBInfo = null;
        try
        {
        	 // Both flags are false; a failed load becomes MxDBOperationFailedException with code
        	 // 10 wrapping the cause.
        	 myDBInfo = new DatabaseManagerInfo("database.props", false, false);
        }
        catch(DbVerificationException e)
        {
        	                String msg = "ERROR:   Unable to load database properties file. ";
        
        	                DEBUG.log(msg);
        	                DEBUG.exception(e);
        
        	                DEBUG.exit(METHOD_NAME);
        
        	                throw new MxDBOperationFailedException(10, e);
        }

                        
        Vector  schemaFiles =   myDBInfo.getDbSchemaFileNames();

        Enumeration fileNames = schemaFiles.elements();

        try
        {
            stmt = myConnection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
        }
        catch (SQLException e)
        {
            DEBUG.exception(e);

            DEBUG.exit(METHOD_NAME);

            // Unlike setup, a failed statement creation ends the uninstall quietly, without
            // throwing.
            return;
        }

        while (fileNames.hasMoreElements())
        {
            String  schemaFile   =   (String)fileNames.nextElement();
            Vector schemaScripts = null;
            try
            {
                schemaScripts = MxSchemaFile.readScripts(schemaFile);
            }
            catch (IOException ex)
            {
                DEBUG.exception(ex);
                DEBUG.exit(METHOD_NAME);
                throw ex;
            }
            
                System.out.println("Dropping core schema...");
                for (int i=0; i<schemaScripts.size(); i++)
                {
                    MxSchemaObj schemaObj = (MxSchemaObj)schemaScripts.get(i);
                    String objectName = schemaObj.getObjectName();
                    String objectType = schemaObj.getObjectType();

                    // objects whose names are marked as "none_table" are not dropped
                    if (!objectName.startsWith("none_table"))
                    {
                        String dropTable = "Drop " + objectType + " " + objectName + ";";
                        
                        DEBUG.log(dropTable);

                        try
                        {
                            DEBUG.log("Executing script: " + dropTable);
                            stmt.executeUpdate(dropTable);
                        }
                        catch (SQLException e)
                        {
                            DEBUG.exception(e);
                        }
                    }
                }
        }
        
        // On PostgreSQL a vacuum runs after all the drops; its failure is only traced.
        if (MxCMS.isPostgreSQL())
        {
            // Do a vacuum for postgreSQL after dropping the core DB
            String vacuumStr = "vacuum;";
        
            try
            {
                stmt.executeUpdate(vacuumStr);
            }
            catch (SQLException e)
            {
                DEBUG.exception(e);
            }
        }
        try
        {
        	stmt.close();
        	myConnection.commit();
        }
        catch (SQLException e1)
        {
        	DEBUG.exception(e1);
        }
        closeRepository();
        
        DEBUG.exit(METHOD_NAME);
    }


    ////////////////////////////////////////////////////////
    // get current version
    ///////////////////////////////////////////////////////
    private int getSchemaUpgradeIndex(Statement stmt)
    {
    	// Starts from C.04.00; a schemaVersion of 1 turns it into C.04.01. Otherwise the
    	// SIMVersion column, if a row exists, replaces the string. For example, an empty table
    	// yields no rows from either query, so C.04.00 goes to MxUpgradeIndex. A failed query is
    	// traced and keeps the current string.
    	String versionString = "C.04.00";
    	StringBuffer schemaVer = new StringBuffer("Select ");
    	schemaVer.append(SCHEMA_VERSION_STRING);
    	schemaVer.append(" from ");
    	schemaVer.append(SCHEMA_VERSION_TABLE);
    	try
    	{
    		ResultSet rs = stmt.executeQuery(schemaVer.toString());
    		// Only the first row is read.
    		if (rs.next())
    		{
    			// only one line for the version query
    			int curVersion = rs.getInt(1);
    			if (curVersion == 1)
    				versionString = "C.04.01";	
    		}
    		try
    		{
    			if (null != rs)
    			{
    				rs.close();
    				rs = null;
    			}
    		}
    		catch (Exception e)
    		{ }
    	}
    	catch (SQLException e)
    	{
            DEBUG.exception(e);
    	}
    	// For schema other than 4.1, we need to check the SIM version
    	if (!versionString.equals("C.04.01"))
    	{
    		// Reached for every string except C.04.01, including the default left by a failed or
    		// empty first query.
    		StringBuffer simVer = new StringBuffer("Select ");
    		simVer.append(SIM_VERSION_STRING);
    		simVer.append(" from ");
    		simVer.append(SCHEMA_VERSION_TABLE);
    		try
    		{
    			ResultSet rs = stmt.executeQuery(simVer.toString());
    			if (rs.next())
    			{
    				// only one line for the version query
    				versionString = rs.getString(1);
    			}
    			try
    			{
    				if (null != rs)
    				{
    					rs.close();
    					rs = null;
    				}
    			}
    			catch (Exception e)
    			{ }
    		}
    		catch (SQLException e)
    		{
                DEBUG.exception(e);
    		}	
    	}
    	MxUpgradeIndex upgradeIndexClass = new MxUpgradeIndex();
    	// MxUpgradeIndex turns the version string into the index that setupRepository switches on.
    	int schemaUpgradeIndex = upgradeIndexClass.getDBTableUpgradeIndex(versionString);
    	return schemaUpgradeIndex;
    }

    // Synthetic Methods
    static Class loadClass(final java.lang.String s)
    {
        // Resolves a class by name and turns ClassNotFoundException into a NoClassDefFoundError
        // with it as the cause; rethrow then lets any Throwable leave without being declared.
        try
        {
            try
            {
                return Class.forName(s);
            }
            catch (ClassNotFoundException e)
            {
                throw new NoClassDefFoundError().initCause(e);
            }
        }
        catch (Throwable error)
        {
            throw rethrow(error);
        }
    }

    /**
     * Cache for the Class handed to the tracer, filled during DEBUG's initialization.
     */
    static Class mxSetupRepositoryClass;

    // Rethrow Methods
    private static <T extends java.lang.Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to T is unchecked and erased, so the throwable is thrown as it is, checked or
        // not; the RuntimeException return type lets callers write throw rethrow(...).
        throw (T)thrown;
    }

}
