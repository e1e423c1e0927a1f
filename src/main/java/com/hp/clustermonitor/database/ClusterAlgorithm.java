/*
 * Maps rows of the clusterAlgorithm table, each a class name key plus an integer Sequence. Static
 * methods read every row or one row by name. Instances carry out update, insert and delete. The
 * setters record the first value they replace in a matching Prev field. update(con) uses these
 * Prev fields to refuse key changes and to detect that the stored sequence moved since it was
 * read. Each no-argument operation takes a connection from the default database, calls the
 * connection form, clears the Prev fields only on success, and releases the connection.
 */
package com.hp.clustermonitor.database;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class ClusterAlgorithm implements Serializable, Cloneable
{
	public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmDB");
	String clusterAlgorithmClassName = null;
	Integer sequence = null; // sequence in which cluster algorithms need
	// to execute
	String clusterAlgorithmClassNamePrev = null; // Used for update
	/**
	 * Both Prev fields hold the value present before the first change since the last clear. They
	 * stay null until a setter replaces a non-null value with a different one.
	 */
	Integer sequencePrev = null;

	/**
	 * Builds one instance per row of the table. It returns null rather than a partial list when
	 * any SQLException occurs during the read.
	 */
	public static Vector getAllClusterAlgorithm()
	{
		Vector clusterList = new Vector();
		Connection con = null;
		Statement s = null;
		ResultSet rSet = null;
		ClusterAlgorithm db = null;

		try
		{
			if (DebugOutput.debugEnabled)
				DebugOutput.log(deviceDebug, 10, "ClusterAlgorithm.getAllClusterAlgorithm");
			con =
				DatabaseManager.getDefaultDatabase().getConnection(
					"clustermonitor.database.ClusterAlgorithm:118");
			s = con.createStatement();
			rSet = s.executeQuery("select * from clusterAlgorithm ");
			while (rSet.next())
			{
				clusterList.addElement(new ClusterAlgorithm(rSet));
			} // while
			rSet.close();
			rSet = null;
		} // try
		catch (SQLException e)
		{
			if (DebugOutput.debugEnabled)
				DebugOutput.log(deviceDebug, 0, "ClusterAlgorithm.getAllClusterAlgorithm: query exception " + e);
			clusterList = null;
		} // catch
		finally
		{
			try
			{
				if (rSet != null)
					rSet.close();
				if (s != null)
					s.close();
				if (con != null)
					DatabaseManager.getDefaultDatabase().releaseConnection(con);
			} // try
			catch (Exception e)
			{
				// ignore
			} // try

			// any other failure is swallowed and the list read so far is returned
			return clusterList;
		} // finally
	}

	/**
	 * Returns the first row whose class name matches exactly. It returns null when no row matches
	 * or when a SQLException occurs.
	 */
	public static ClusterAlgorithm getClusterAlgorithm(String className)
	{
		Connection con = null;
		ResultSet rSet = null;
		ClusterAlgorithm db = null;
		PreparedStatement s = null;

		try
		{
			if (DebugOutput.debugEnabled)
				DebugOutput.log(
					deviceDebug,
					10,
					"ClusterAlgorithm.getClusterAlgorithm(" + className + ")");
			con =
				DatabaseManager.getDefaultDatabase().getConnection(
					"clustermonitor.database.ClusterAlgorithm:183");
			s = con.prepareStatement("select * from clusterAlgorithm where ClusterAlgorithmClassName = ?");
			s.setString(1, className);
			rSet = s.executeQuery();
			if (rSet.next())
			{
				db = new ClusterAlgorithm(rSet);
			} // if
			rSet.close();
			rSet = null;
		} // try
		catch (SQLException e)
		{
			if (DebugOutput.debugEnabled)
				DebugOutput.log(deviceDebug, 0, "ClusterAlgorithm.getClusterAlgorithm: query exception " + e);
			db = null;
		} // catch
		finally
		{
			try
			{
				if (rSet != null)
					rSet.close();
				if (s != null)
					s.close();
				if (con != null)
					DatabaseManager.getDefaultDatabase().releaseConnection(con);
			} // try
			catch (Exception e)
			{
				// ignore
			} // try

			// any other failure is swallowed and the record read so far is returned
			return db;
		} // finally
	}

	public ClusterAlgorithm()
	{

	}

	/**
	 * The class name is trimmed, so padding from the column is dropped. JDBC getInt yields 0 for a
	 * SQL NULL, so a missing Sequence becomes 0 rather than null.
	 */
	protected ClusterAlgorithm(ResultSet rSet) throws SQLException
	{
		clusterAlgorithmClassName = rSet.getString("ClusterAlgorithmClassName").trim();
		sequence = new Integer(rSet.getInt("Sequence"));

	}

	/**
	 * Call this after a successful write so that the current values become the new baseline for
	 * the next change check.
	 */
	public void clearPreviousValues()
	{
		sequencePrev = null;
		clusterAlgorithmClassNamePrev = null;
	}

	/**
	 * clearPreviousValues runs only after update(con) returns, so a failed update keeps the Prev
	 * values and a retry performs the same check again.
	 */
	public void update() throws java.lang.Exception, java.sql.SQLException
	{
		Connection con = null;

		try
		{
			if (DebugOutput.debugEnabled)
				DebugOutput.log(deviceDebug, 10, "ClusterAlgorithm.update()");
			con =
				DatabaseManager.getDefaultDatabase().getConnection("clustermonitor.database.ClusterAlgorithm:296");
			update(con);
			clearPreviousValues();
		} // try

		catch (SQLException e)
		{
			if (DebugOutput.debugEnabled)
				DebugOutput.log(deviceDebug, 0, "ClusterAlgorithm.update(): exception " + e);
			throw e;
		} // catch
		catch (Exception e)
		{
			if (DebugOutput.debugEnabled)
				DebugOutput.log(deviceDebug, 0, "ClusterTypeInfo.update(): exception " + e);
			throw e;
		} // catch
		finally
		{
			if (con != null)
				DatabaseManager.getDefaultDatabase().releaseConnection(con);
		} //finally

	}

	/**
	 * Re-reads the stored row before writing so that a change made elsewhere since this object was
	 * loaded is rejected instead of overwritten.
	 */
	public void update(java.sql.Connection con) throws java.lang.Exception, java.sql.SQLException
	{
		ResultSet rSet = null;
		ClusterAlgorithm db = null;
		PreparedStatement p = null;
		PreparedStatement s = null;
		try
		{
			if (DebugOutput.debugEnabled)
				DebugOutput.log(deviceDebug, 10, "ClusterAlgorithm.update(con)");

			// The key is what the update targets, so a rename recorded by
			// setClusterAlgorithmClassName is refused outright.
			if (clusterAlgorithmClassNamePrev != null)
				throw (new Exception("update cannot change key fields"));
			if (clusterAlgorithmClassName == null)
				throw (new Exception("missing key value"));

			s = con.prepareStatement("select * from clusterAlgorithm where ClusterAlgorithmClassName = ?");
			s.setString(1, clusterAlgorithmClassName);

			rSet = s.executeQuery();

			if (rSet.next())
				db = new ClusterAlgorithm(rSet);
			else
				throw (new Exception("Record no longer exists"));
			rSet.close();
			rSet = null;

			String updateStr = "update clusterAlgorithm set ";
			boolean attrChanged = false;

			// Example: the object was read with sequence 3 and then set to 7, so sequencePrev is
			// 3. If the row still holds 3, Sequence becomes 7. If another writer stored 4, the
			// update throws.
			if (sequence != null)
			{
				if (sequencePrev.equals(db.sequence))
				{
					updateStr =
						updateStr.concat(
							" Sequence = '"
								+ sequence
								+ "' where ClusterAlgorithmClassName = ?");
					attrChanged = true;

				}
				else
					throw (new Exception("Record changed since it was read"));
			}

			// When sequence is null, no SET clause is built and no statement is executed, so the
			// call ends after the existence check.
			if (attrChanged)
			{

				p = con.prepareStatement(updateStr);
				p.setString(1, clusterAlgorithmClassName);

				if (DebugOutput.debugEnabled)
					DebugOutput.log(deviceDebug, 10, "ClusterAlgorithm.update(con): updatestr <".concat(updateStr).concat(">"));
				p.execute();
				p.clearParameters();
				p.close();
				p = null;
			} // if

		} // try

		catch (SQLException e)
		{
			if (DebugOutput.debugEnabled)
				DebugOutput.log(deviceDebug, 0, "ClusterAlgorithm.update(con): exception " + e);
			throw e;
		} // catch
		finally
		{
			if (rSet != null)
				rSet.close();
			if (s != null)
				s.close();
			if (p != null)
			{
				p.clearParameters();
				p.close();
			}
		} //finally

	}

	/**
	 * Unlike update(), no exception is caught here, so every failure from insert(con) reaches the
	 * caller unlogged at this level.
	 */
	public void insert() throws java.sql.SQLException, java.lang.Exception
	{
		Connection con = null;
		try
		{
			if (DebugOutput.debugEnabled)
				DebugOutput.log(deviceDebug, 10, "ClusterAlgorithm.insert()");
			con =
				DatabaseManager.getDefaultDatabase().getConnection("clustermonitor.database.ClusterAlgorithm:485");
			insert(con);
			clearPreviousValues();
		} // try
		finally
		{
			DatabaseManager.getDefaultDatabase().releaseConnection(con);
		} // finally
	}
	public void insert(java.sql.Connection con) throws java.sql.SQLException, java.lang.Exception
	{
		PreparedStatement p = null;
		Statement s = null;
		ResultSet rSet = null;
		try
		{
			if (DebugOutput.debugEnabled)
				DebugOutput.log(deviceDebug, 10, "ClusterAlgorithm.insert(con)");
			if (clusterAlgorithmClassName == null)
				throw (new Exception("missing key value"));

			// The sequence is written into the statement text. A null sequence becomes the word
			// null through string concatenation, and so the row gets a SQL NULL.
			String insertStr =
				"insert into clusterAlgorithm (ClusterAlgorithmClassName,   Sequence)       values(             ? ,"
					+ sequence
					+ ")";
			p = con.prepareStatement(insertStr);
			p.setString(1, clusterAlgorithmClassName);

			p.execute();
			p.clearParameters();
			p.close();
			p = null;
		}
		catch (SQLException e)
		{
			if (DebugOutput.debugEnabled)
				DebugOutput.log(deviceDebug, 0, "ClusterAlgorithm.insert(con): exception " + e);
			throw e;
		} // catch
		finally
		{
			if (rSet != null)
				rSet.close();
			if (s != null)
				s.close();
			if (p != null)
			{
				p.clearParameters();
				p.close();
			} // if
		} //finally
	}

	/**
	 * The Prev fields are cleared only when delete(con) succeeds.
	 */
	public void delete() throws java.sql.SQLException, java.lang.Exception
	{
		Connection con = null;

		try
		{
			if (DebugOutput.debugEnabled)
				DebugOutput.log(deviceDebug, 10, "ClusterAlgorithm.delete()");
			con =
				DatabaseManager.getDefaultDatabase().getConnection("clustermonitor.database.ClusterAlgorithm:592");
			delete(con);
			clearPreviousValues();
		} // try
		finally
		{
			DatabaseManager.getDefaultDatabase().releaseConnection(con);
		} // finally
	}
	/**
	 * Deletes by key alone. Unlike update, it does not check whether the row changed since it was
	 * read.
	 */
	public void delete(java.sql.Connection con) throws java.sql.SQLException, java.lang.Exception
	{
		PreparedStatement s = null;

		try
		{
			if (DebugOutput.debugEnabled)
				DebugOutput.log(deviceDebug, 10, "ClusterAlgorithm.delete(con)");
			if (clusterAlgorithmClassName == null)
				throw (new Exception("missing key value"));

			//warn: constructed command assumes NOT NULL value of key field
			//warn: attribute.
			s = con.prepareStatement("delete from clusterAlgorithm where " +
				  "   ClusterAlgorithmClassName = ?");
			s.setString(1, clusterAlgorithmClassName);
			s.execute();
		}
		catch (SQLException e)
		{
			if (DebugOutput.debugEnabled)
				DebugOutput.log(deviceDebug, 0, "ClusterALgorithm.delete(con): exception " + e);
			throw e;
		} // catch
		finally
		{
			if (s != null)
				s.close();
		} // finally
	} // delete

	public String getClusterAlgorithmClassName()
	{
		return clusterAlgorithmClassName;
	} // getClusterAlgorithmClassName


	/**
	 * A null argument is ignored. A name equal to the current one after trimming is stored without
	 * being treated as a change. Example: current "A", set "B" gives Prev "A", and a further set
	 * of "C" keeps Prev "A", so update then refuses the change.
	 */
	public void setClusterAlgorithmClassName(String clusterAlgorithmClassName)
	{
		if (clusterAlgorithmClassName != null)
		{
			if (this.clusterAlgorithmClassName != null)
				if (this.clusterAlgorithmClassName.equals(clusterAlgorithmClassName.trim()))
					this.clusterAlgorithmClassName = clusterAlgorithmClassName;
				else {
					if (clusterAlgorithmClassNamePrev==null)	clusterAlgorithmClassNamePrev=this.clusterAlgorithmClassName;
					this.clusterAlgorithmClassName = clusterAlgorithmClassName;
				}	
			else
				this.clusterAlgorithmClassName = clusterAlgorithmClassName;
		}
	}

	public Integer getSequence()
	{
		return sequence;
	}

	/**
	 * When the current value is null, the new one is stored without recording a Prev. Setting an
	 * equal value does nothing. Example: sequence 3 set to 5 and then to 7 leaves sequencePrev at
	 * 3 and sequence at 7.
	 */
	public void setSequence(Integer sequence)
	{
		if (this.sequence != null)
		{
			if (!this.sequence.equals(sequence))
			{
				if (sequencePrev==null) sequencePrev=this.sequence;
				this.sequence = sequence;
			}
		}
		else
			this.sequence = sequence;
	}
}
