package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * This class handles access to the list of Criteria Data Objects.
 * It is a singleton.
 */
public class CriteriaDataObjectManager
{
    private static DebugSubsystem CDOManagerDbg = DebugOutput.getDebugSubsystem("CriteriaDataObjectManager", "Manages the criteria data object classes loaded from the repository.");

	private static CriteriaDataObjectManager	ourManager;

	private CriteriaDataObjectFactory			myCriteriaDataObjectFactory;

	private CriteriaDataObjectManager()
	{
		initialize();
	}

	/**
	 * Get the instance of the class manager. If not instantiated, this will do it on demand.
	 * @return CriteriaDataObjectManager.
	 */
	public static synchronized CriteriaDataObjectManager getInstance()
	{
		// The manager is created lazily under the class lock, so the database is read only once,
		// on first use.
		if (null == ourManager)
		{
			ourManager = new CriteriaDataObjectManager();
		}
		return ourManager;
	}

	/**
	 * Get the CriteriaDataObjectFactory held by this manager class
	 * @return CriteriaDataObjectFactory generated in the initialize method of this class.
	 */
	public CriteriaDataObjectFactory getObjectFactory()
	{
		return myCriteriaDataObjectFactory;
	}

	/**
	 * If a name by type or name by name is added to the repository, this method
	 * can be called to update the local array with the new info. Note, there can be
	 * problems with sync issues. It's best to call only at a time when there will be minimal
	 * issues, such as just after a page save.
	 */
	public void update()
	{
		synchronized(myCriteriaDataObjectFactory)
		{
			// This locks the old factory object, but a new factory is assigned inside the block,
			// so a later update locks a different object. Readers may also see the field while it
			// is null or only partly filled.
			myCriteriaDataObjectFactory = null;
			initialize();
		}
	}

	private void initialize()
	{
        // A fresh factory is made before the query, so if the query fails the factory is empty
        // rather than null.
        myCriteriaDataObjectFactory = new CriteriaDataObjectFactory();
		Connection myConnection = null;
		Statement stmt = null;
		ResultSet rs = null;
		try
		{
			myConnection = DatabaseManager.getDefaultDatabase().getConnection("CriteriaDataObjectManager initialization");
			stmt = myConnection.createStatement();
			rs = stmt.executeQuery("SELECT * from filterCriteria");
			while( rs.next() )
			{
				// Columns are read by position: id, name, display name, class name, type. The
				// display name is read but never used.
				int criteriaId = rs.getInt(1);
			    String criteriaName = rs.getString(2);
                String criteriaDisplayName = rs.getString(3);
                String criteriaClassName = rs.getString(4);
                int criteriaType = rs.getInt(5);

				try
				{
                    CDOManagerDbg.fine("Adding criteria named: " + criteriaName + " to criteria object factory.");

                    // The class must be on the classpath and have a public no-argument
                    // constructor. A row that fails is logged and skipped, and loading goes on.
                    Class criteriaClass = Class.forName(criteriaClassName);
                    CriteriaDataObject criteriaObject = (CriteriaDataObject)criteriaClass.newInstance();
                    CDOManagerDbg.fine("Created CriteriaDataObject of type: " + criteriaObject.getClass().getName());
					criteriaObject.setCriteriaId( criteriaId );
                    criteriaObject.setName( criteriaName );
                    criteriaObject.setQueryType( criteriaType );
                    myCriteriaDataObjectFactory.put(criteriaName, criteriaObject);
				}
				catch(IllegalAccessException ex)
				{
                    CDOManagerDbg.log(1, "################# error creating class " + ex + " name " + criteriaClassName + " ID " + criteriaId);
                    assert(false);
				}
				catch(InstantiationException ex)
				{
                    CDOManagerDbg.log(1, "################# error creating class " + ex + " name " + criteriaClassName + " ID " + criteriaId);
                    assert(false);
				}
				catch(Exception ex)
				{
					DebugOutput.log(CDOManagerDbg, 1, "################# error creating class " + ex + " name " + criteriaClassName + " ID " + criteriaId);
				}
			}

			// Create the coalesced table. This is the table that should be used for lookups.
			myCriteriaDataObjectFactory.createCoalescedTable();
		}
		catch (Exception e)
		{
		    DebugOutput.log(CDOManagerDbg, 1, e.getMessage());
		    e.printStackTrace();
		}
		finally
		{
			try
			{
				// Closing failures are ignored here, and the connection is still released in the
				// next block.
				if( rs != null ) { rs.close(); rs = null; }
				if( stmt != null ) { stmt.close(); stmt = null; }
			}
			catch (SQLException e1)
			{
				// This exeption can generally be ignored.
			}
			try
			{
				DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
			}
			catch (SQLException e2)
			{
				// This exeption can generally be ignored.
			}
		}
	}
}
