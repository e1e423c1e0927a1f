package com.hp.clustermonitor.database;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.DeviceUrl;
import com.hp.mx.core.nodemanager.DeviceUrlType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeUrlManager;
import com.hp.mx.core.nodemanager.NodeUrlTypeManager;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * ClusterNodeInfo is a class whose data are stored in the database.
 * It corresponds to the clusterNodeInfo table in the
 * cluster monitor database.
 */

public class ClusterNodeInfo implements Serializable, Cloneable
{
	// Cluster Monitor debug output subsystem
    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmDB");

	// set while the database is being upgraded; suppresses device URL creation on insert
	private static boolean bDBUpgrade = false;

	//attribute fields
	Integer 	clusterDeviceKey		= null;
	Integer 	nodeDeviceKey			= null;
	String  	contactPerson			= "";
	String  	contactPhone			= "";
	String  	contactPager			= "";
	String  	contactEmail			= "";
	String  	dialOutModem			= "";
	String  	dialInModem				= "";
	/**
	 * The two-space defaults match the padding that insert and update write for empty strings, so
	 * a new object and a reloaded empty row look the same once trimmed.
	 */
	String  	applications			= "  ";
	String  	comments				= "  ";
	Date    	updateTime   			= null;

	//previous values
	Integer 	clusterDeviceKeyPrev	= null;
	Integer 	nodeDeviceKeyPrev		= null;
	String  	contactPersonPrev		= null;
	String  	contactPhonePrev		= null;
	String  	contactPagerPrev		= null;
	String  	contactEmailPrev		= null;
	String  	dialOutModemPrev		= null;
	String 		dialInModemPrev			= null;
	String  	applicationsPrev		= null;
	String  	commentsPrev			= null;


	/**
	 * Used to create a vector list of database persistent objects using
	 * a SQL like query from the database. Selection will be made on
	 * those nodes associated with the cluster key
	 *
 	 * @param param is used to do the selection
 	 * @return Vector of database objects
 	 * @throws SQLException thrown when a SQL exceptions occurs
 	 */

	public static Vector getClusterNodeInfoList(Integer param ) throws SQLException
	{
	    Connection      con 				= null;
	    Vector          returnVect 			= new Vector();

	    try
		{
			if (DebugOutput.debugEnabled)
				 DebugOutput.log(deviceDebug, 10, "ClusterNodeInfo.getClusterNodeInfoList(Integer "+param.intValue()+")");

	    	// The string passed to getConnection labels this connection's user in the database
	    	// manager.
	    	con = DatabaseManager.getDefaultDatabase().getConnection("clustermonitor.database.ClusterNodeInfo:198");
	        returnVect = ClusterNodeInfo.getClusterNodeInfoList(param,con);
	    }
		catch(SQLException e)
		{
			if (DebugOutput.debugEnabled)
				 DebugOutput.log(deviceDebug, 0, "ClusterNodeInfo.getClusterNodeInfoList(Integer,Connection): query exception "+e);
			throw(e);
        }
		finally
		{
			DatabaseManager.getDefaultDatabase().releaseConnection(con);
		    return(returnVect);
	    }
	}

	/**
	 * Used to create a vector list of database persistent objects using a SQL like query from the
	 * database. Selection will be made on those nodes associated with the cluster key.
 	 * @param param is used to do the selection
 	 * @return Vector of database objects
 	 * @throws SQLException thrown when a SQL exceptions occurs
 	 */

	public static Vector getClusterNodeInfoList(Integer param, Connection con) throws SQLException
	{
		ResultSet       rSet 		= null;
	    Statement       s 			= null;
	    Vector          returnVect 	= new Vector();

	    try
		{
			if (DebugOutput.debugEnabled)
				 DebugOutput.log(deviceDebug, 10, "ClusterNodeInfo.getClusterNodeInfoList(Integer,Connection)");

	        s = con.createStatement();
	        // The key is concatenated into the SQL. As an Integer it renders as a plain number, or
	        // as "null", which matches no row.
	        rSet = s.executeQuery("select * from clusterNodeInfo where ClusterDeviceKey  = "+param);

	        while (rSet.next())
			{
				ClusterNodeInfo nodeInfo = new ClusterNodeInfo(rSet);
				returnVect.addElement(nodeInfo);
	        }

			rSet.close();
			rSet = null;
	        s.close();
	        s = null;
	    }
		catch(SQLException e)
		{
			if (DebugOutput.debugEnabled)
				 DebugOutput.log(deviceDebug, 0, "ClusterNodeInfo.getClusterNodeInfoList: query exception "+e);
			throw(e);
        }
		finally
		{
			try
			{
				if (rSet != null)
					rSet.close();

	        	if (s != null)
					s.close();
			}
			catch(SQLException e)
			{
				throw(e);
			}

			if (returnVect.isEmpty())
			{
				// An empty result is returned as null, not as an empty Vector, so callers must
				// check for null.
				returnVect = null;
			}

			return (returnVect);
		}

	}

    /**
     * Used to create a database persistent object using
     * a SQL like query from the database.
     * @param clusterId is used to do the selection
     * @param nodeId is used to do the selection
     * @return ClusterNodeInfo object
     */

    public static ClusterNodeInfo getClusterNodeInfo(Integer clusterId, Integer nodeId)
    {
        Connection      con = null;
        ClusterNodeInfo db = null;

	    try
		{
			if (DebugOutput.debugEnabled)
				 DebugOutput.log(deviceDebug, 10, "ClusterNodeInfo.getClusterNodeInfo(clusterId=" + clusterId.intValue() + ", nodeId=" + nodeId.intValue() + ")");

	        con = DatabaseManager.getDefaultDatabase().getConnection("clustermonitor.database.ClusterNodeInfo:345");
            db = ClusterNodeInfo.getClusterNodeInfo(con, clusterId, nodeId);
        }
		catch(SQLException e)
		{
			if (DebugOutput.debugEnabled)
                DebugOutput.log(deviceDebug, 0, "ClusterNodeInfo.getClusterNodeInfo: query exception "+e);
            // Errors are logged and turned into a null result rather than thrown.
            db = null;
        }
    	finally
		{
    		try
			{
    			if (con != null)
					DatabaseManager.getDefaultDatabase().releaseConnection(con);
    		}
			catch(Exception e) {}

			return(db);
    	}
	}

    /**
     * Used to create a database persistent object using
     * a SQL like query from the database.
     * @param con database connection
     * @param clusterId is used to do the selection
     * @param nodeId is used to do the selection
     * @return ClusterNodeInfo object
     */

    public static ClusterNodeInfo getClusterNodeInfo(Connection con, Integer clusterId, Integer nodeId)
    {
        ResultSet rSet = null;
        Statement s = null;
        ClusterNodeInfo db = null;

	    try
		{
			if (DebugOutput.debugEnabled)
				 DebugOutput.log(deviceDebug, 10, "ClusterNodeInfo.getClusterNodeInfo(clusterId=" + clusterId.intValue() + ", nodeId=" + nodeId.intValue() + ")");

	        s = con.createStatement();
	        rSet = s.executeQuery("select * from clusterNodeInfo where ClusterDeviceKey = " + clusterId + " and  NodeDeviceKey    = " + nodeId);

			// Only the first matching row is used. When no row matches, the result is null, just
			// as it is after a query error.
			if (rSet.next())
			{
			    db = new ClusterNodeInfo(rSet);
			}
			rSet.close();
			rSet = null;
	        s.close();
	        s = null;
        }
		catch(SQLException e)
		{
			if (DebugOutput.debugEnabled)
                DebugOutput.log(deviceDebug, 0, "ClusterNodeInfo.getClusterNodeInfo: query exception "+e);
            db = null;
        }
    	finally
		{
    		try
			{
                if (rSet != null)
                    rSet.close();

                if (s != null)
                    s.close();
    		}
			catch(Exception e) {}

	        return(db);
    	}
    }

	/**
	 * Constructor
	 */

	public ClusterNodeInfo()
	{
	    // bDBUpgrade is static, so constructing any instance resets the flag for all of them.
	    bDBUpgrade = false;
	}

	public ClusterNodeInfo(boolean	isDBUpgrade)
	{
	    // The flag set here applies class-wide until another constructor call changes it.
	    bDBUpgrade = isDBUpgrade;
	}

	/**
	 * Constructor
	 * @param rSet ResultSet that makes up the database record.
	 */

	private ClusterNodeInfo(ResultSet rSet) throws SQLException
	{
		// Row constructor: string columns are trimmed, so two-space padding reads back as "". A
		// new object built this way has no previous values, so it starts out with nothing to
		// update.
		clusterDeviceKey	= new Integer(rSet.getInt("ClusterDeviceKey"));
		nodeDeviceKey		= new Integer(rSet.getInt("NodeDeviceKey"));
		contactPerson		= rSet.getString("ContactPerson").trim();
		contactPhone		= rSet.getString("ContactPhone").trim();
		contactPager		= rSet.getString("ContactPager").trim();
		contactEmail		= rSet.getString("ContactEmail").trim();
		dialOutModem		= rSet.getString("DialOutModem").trim();
		dialInModem			= rSet.getString("DialInModem").trim();

		try
		{
			if (MxCMS.isPostgreSQL())
			{
				applications	= rSet.getString("Applications").trim();
				comments		= rSet.getString("Comments").trim();
			}
			else
			{
				// Other databases store Applications and Comments as raw bytes, so they are
				// decoded as UTF-16LE here; trim strips the two-space padding that insert and
				// update write for empty values.
				applications	= new String(rSet.getBytes("Applications"),"UTF-16LE").trim();
				comments		= new String(rSet.getBytes("Comments"),"UTF-16LE").trim();
			}
	    }
		catch(UnsupportedEncodingException e)
		{
	            return;
		}
		// UpdateTime is stored as epoch milliseconds in a long column.
		updateTime	= new Date(rSet.getLong("UpdateTime"));

	}

	/**
	 * Clear previous values
	 */

	public void clearPreviousValues()
	{
	    clusterDeviceKeyPrev	= null;
	    nodeDeviceKeyPrev		= null;
	    contactPersonPrev		= null;
	    contactPhonePrev		= null;
	    contactPagerPrev		= null;
	    contactEmailPrev		= null;
	    dialOutModemPrev		= null;
	    dialInModemPrev			= null;
	    applicationsPrev		= null;
	    commentsPrev			= null;
	}

	/**
	 * The method creates a database connection and calls the
	 * update() method. After it returns, it releases the database
	 * connection.
	 * @throws SQLException is thrown when SQL exception occurs
	 * @throws DBException is thrown when other exceptions occur
     */

	public void update() throws SQLException, DBException
	{
		Connection con = null;

		try
		{
			if (DebugOutput.debugEnabled)
                DebugOutput.log(deviceDebug, 10, "ClusterNodeInfo.update()");

	    	con = DatabaseManager.getDefaultDatabase().getConnection("clustermonitor.database.ClusterNodeInfo:537");
	        update(con);
	        // Previous values are cleared only after update(con) returns normally. A failed update
	        // keeps them, so a later update still performs the same checks.
	        clearPreviousValues();
	    }
		catch (SQLException e)
		{
			if (DebugOutput.debugEnabled)
                DebugOutput.log(deviceDebug,0,"ClusterNodeInfo.update: exception "+e);
	        throw(e);
	    }
		catch(DBException e)
		{
			if (DebugOutput.debugEnabled)
                DebugOutput.log(deviceDebug,0,"ClusterNodeInfo.update: exception "+e);
			throw(e);
	    }
		finally
		{
			if (con != null)
				DatabaseManager.getDefaultDatabase().releaseConnection(con);
	    }

	}

	/**
	 *  This method updates the object in memory to the database if has been changed (after a
	 *  database update). This method is called by the other update() methods.
	 *
	 * @param con database connection
     */

	public void update(Connection con) throws SQLException, DBException
	{
	    ResultSet rSet = null;
        ClusterNodeInfo db = null;
	    PreparedStatement p = null;
	    Statement s = null;

	    try
		{
			if (DebugOutput.debugEnabled)
                DebugOutput.log(deviceDebug, 10, "ClusterNodeInfo.update(con)");

	        //the keys must not have been changed
	        if (clusterDeviceKeyPrev != null || nodeDeviceKeyPrev != null)
		    {
	            throw(new DBException(119));
	    	}

	        s = con.createStatement();

	    	//now read the database to determine db values. if this equals !=
	        //previous value, this implies that you have a concurrency problem

	        rSet = s.executeQuery("select * from clusterNodeInfo where ClusterDeviceKey = " + clusterDeviceKey + " and  NodeDeviceKey    = " + nodeDeviceKey);

	        if (rSet.next())
			{
	            db = new ClusterNodeInfo(rSet);
			}
			else
			{
	            // The row must already exist. If it is missing, DBException 104 is thrown rather
	            // than inserting a new row.
	            throw (new DBException(104));
	        }

			//now close this

	        rSet.close();
	        rSet = null;
	        s.close();
	        s = null;

	        //first build update string

	        String updateStr = "update clusterNodeInfo set ";
	        boolean attrChanged = false;
	        //individual attributes changed.
	    	boolean personChanged = false;
	    	boolean phoneChanged = false;
	    	boolean pagerChanged = false;
	    	boolean emailChanged = false;
	    	boolean dialoutChanged = false;
	    	boolean dialinChanged = false;
	    	boolean commentsChanged = false;
	    	boolean applsChanged = false;

	        // Optimistic concurrency check: the value this object first held must still equal what
	        // the row holds now. If another writer changed the column since it was read,
	        // DBException 120 is thrown and nothing is written.
	        if (contactPersonPrev != null)
		    {
	            if (!contactPersonPrev.equals(db.contactPerson))
				{
					throw(new DBException(120));
	            }
	    		else
				{
	                updateStr += " ContactPerson = ?";
	                attrChanged = true;
	        		personChanged = true;
	    		}
	        }

	        if (contactPhonePrev != null)
		    {
	            if (!contactPhonePrev.equals(db.contactPhone))
				{
	                throw(new DBException(120));
	            }
	    		else
				{
	                // A comma is added only once an earlier clause exists. For example, if only
	                // person and email changed, the string gets " ContactPerson = ?, ContactEmail
	                // = ?".
	                updateStr += (attrChanged ? "," : "") + " ContactPhone = ?";
	                attrChanged = true;
	                phoneChanged = true;
	    		}
	        }

	        if (contactPagerPrev != null)
		    {
	            if (!contactPagerPrev.equals(db.contactPager))
				{
	                throw(new DBException(120));
	            }
	    		else
				{
	                updateStr += (attrChanged ? "," : "") + " ContactPager = ?";
	                attrChanged = true;
	                pagerChanged = true;
	    		}
	        }

	        if (contactEmailPrev != null)
		    {
	            if (!contactEmailPrev.equals(db.contactEmail))
				{
	                throw(new DBException(120));
	            }
	    		else
				{
	                updateStr += (attrChanged ? "," : "") + " ContactEmail = ?";
	                attrChanged = true;
	                emailChanged = true;
	    		}
	        }

	        if (dialOutModemPrev != null)
		    {
	            if (!dialOutModemPrev.equals(db.dialOutModem))
				{
	                throw(new DBException(120));
	            }
	    		else
				{
	                updateStr += (attrChanged ? "," : "") + " DialOutModem = ?";
	                attrChanged = true;
	                dialoutChanged = true;
	    		}
	        }

	        if (dialInModemPrev != null)
		    {
	            if (!dialInModemPrev.equals(db.dialInModem))
				{
	                throw(new DBException(120));
	            }
	    		else
				{
	                updateStr += (attrChanged ? "," : "") + " DialInModem = ?";
	                attrChanged = true;
	                dialinChanged = true;
	    		}
	        }

	        if (applicationsPrev != null)
		    {
	            if (!applicationsPrev.equals(db.applications))
				{
	                throw(new DBException(120));
	            }
	    		else
				{
	                updateStr += (attrChanged ? "," : "") + " Applications = ?";
	                attrChanged = true;
	                applsChanged = true;
	    		}
	        }

	        if (commentsPrev != null)
		    {
	            if (!commentsPrev.equals(db.comments))
				{
	                throw(new DBException(120));
	            }
	    		else
				{
	                updateStr += (attrChanged ? "," : "") + " Comments = ?";
	                attrChanged = true;
	                commentsChanged = true;
				}
	        }

	        // When no setter recorded a previous value, no statement runs and updateTime keeps its
	        // old value.
	        if (attrChanged)
		    {
	            //now do actual update
	            Date d = new Date();
	            // The leading comma is valid because attrChanged guarantees at least one column
	            // clause before it. UpdateTime is written as epoch milliseconds.
	            updateStr += ", UpdateTime = "+d.getTime()+" where " +
	                "ClusterDeviceKey = " + clusterDeviceKey +
	                "   and NodeDeviceKey    = " + nodeDeviceKey ;

	            p = con.prepareStatement(updateStr);

		    	// Parameters are bound in the same fixed order in which the clauses were appended
		    	// above. If a column is added or reordered in one list, it must be changed in the
		    	// other as well, or values land in the wrong columns.
		    	int index = 1;
	            // Each empty value is replaced by two spaces before it is bound, and the field
	            // itself is changed too. The readers trim, so the value still reads back as an
	            // empty string.
	            if (personChanged) { if (contactPerson.length() == 0) contactPerson = "  "; p.setString(index++,contactPerson);}
	            if (phoneChanged) { if (contactPhone.length() == 0) contactPhone = "  "; p.setString(index++,contactPhone);}
	            if (pagerChanged) { if (contactPager.length() == 0) contactPager = "  "; p.setString(index++,contactPager);}
	            if (emailChanged) { if (contactEmail.length() == 0) contactEmail = "  "; p.setString(index++,contactEmail);}
	            if (dialoutChanged) { if (dialOutModem.length() == 0) dialOutModem = "  "; p.setString(index++,dialOutModem);}
	            if (dialinChanged) { if (dialInModem.length() == 0) dialInModem = "  "; p.setString(index++,dialInModem);}
	            if (applsChanged) { if (applications.length() == 0) applications = "  "; p.setString(index++,applications);}
	            if (commentsChanged) { if (comments.length() == 0) comments = "  "; p.setString(index++,comments);}

				if (DebugOutput.debugEnabled)
                    DebugOutput.log(deviceDebug,10,"ClusterNodeInfo.update(con): updatestr <"+updateStr+">");

	            p.executeUpdate();
	            p.clearParameters();
	            p.close();
	            p = null;

	            //now get the updatetime
	            s = con.createStatement();

	            // UpdateTime is read back from the row so the object holds the stored value rather
	            // than its own clock reading.
	            rSet = s.executeQuery("select UpdateTime from clusterNodeInfo where " +
	            	"ClusterDeviceKey = " + clusterDeviceKey +
	            	"  and NodeDeviceKey    = " + nodeDeviceKey);

	            if (rSet.next())
				{
					updateTime = new Date(rSet.getLong("UpdateTime"));
				}

				rSet.close();
	            rSet = null;
	            s.close();
	            s = null;
	        }

	    }
		catch(SQLException e)
		{
			if (DebugOutput.debugEnabled)
                DebugOutput.log(deviceDebug, 0, "ClusterNodeInfo.update(con): update exception "+e);
	        throw(e);
	    }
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

	    }
	}

	/**
	 * The method creates a database connection and calls the
	 * insert() method. After it returns, it releases the database connection.
	 * @throws SQLException is thrown when SQL exception occurs
     */

	public void insert() throws SQLException
	{
	    Connection con = null;

	    try
		{
			if (DebugOutput.debugEnabled)
                DebugOutput.log(deviceDebug, 10, "ClusterNodeInfo.insert()");

	        con = DatabaseManager.getDefaultDatabase().getConnection("clustermonitor.database.ClusterNodeInfo:880");
	        insert(con);
	        // Previous values are cleared after the insert, so later setter calls are measured
	        // against the inserted values.
	        clearPreviousValues();
	    }
		finally
		{
			DatabaseManager.getDefaultDatabase().releaseConnection(con);
	    }

	}

	/**
	 *  This method inserts the object in memory to the database.
	 *  It is called by the other insert() methods.
	 *
	 * @param con database connection
     */

	public void insert(Connection con) throws SQLException
	{
		PreparedStatement p = null;
	    ResultSet rSet = null;
	    Statement s = null;

	    try
		{
	        if (DebugOutput.debugEnabled)
				DebugOutput.log(deviceDebug, 10, "ClusterNodeInfo.insert(con). Node DeviceKey = "
				+ nodeDeviceKey.intValue() + " and Cluster Device Key = " + clusterDeviceKey.intValue());

			//now do actual insert
			Date d = new Date();
	        String insertStr = "insert into clusterNodeInfo ("+
	    		"ClusterDeviceKey,"+
	    		"    NodeDeviceKey,"+
	    		"       ContactPerson,"+
	    		"       ContactPhone,"+
	    		"        ContactPager,"+
	    		"        ContactEmail,"+
	    		"        DialOutModem,"+
	    		"        DialInModem,"+
	    		"         Applications,"+
	    		"        Comments,"+
        		"            UpdateTime)" +
        		"         values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

	        p = con.prepareStatement(insertStr);

	        p.setInt(1,clusterDeviceKey.intValue());
	        p.setInt(2,nodeDeviceKey.intValue());

		    // Empty fields are stored as two spaces, and the object's own fields are changed to
		    // match.
		    if (contactPerson.length() == 0) contactPerson = "  ";
		    p.setString(3,contactPerson);
	        if (contactPhone.length() == 0) contactPhone = "  ";
		    p.setString(4,contactPhone);
	        if (contactPager.length() == 0) contactPager = "  ";
		    p.setString(5,contactPager);
	        if (contactEmail.length() == 0) contactEmail = "  ";
		    p.setString(6,contactEmail);
	        if (dialOutModem.length() == 0) dialOutModem = "  ";
		    p.setString(7,dialOutModem);
	        if (dialInModem.length() == 0) dialInModem = "  ";
		    p.setString(8,dialInModem);
	        if (applications.length() == 0) applications = "  ";
		    p.setString(9,applications);
	        if (comments.length() == 0) comments = "  ";
		    p.setString(10,comments);

	        // The row's UpdateTime is the insert time in epoch milliseconds. It is read back below
	        // into updateTime.
	        p.setLong(11,d.getTime());

	        p.executeUpdate();
	        p.clearParameters();
	        p.close();
	        p = null;

	        //now get the updatetime
	        s = con.createStatement();

	        rSet = s.executeQuery("select UpdateTime from clusterNodeInfo where " +
	        	"ClusterDeviceKey = " + clusterDeviceKey +
	         	"  and NodeDeviceKey    = " + nodeDeviceKey);

	        if (rSet.next())
			{
				updateTime = new Date(rSet.getLong("UpdateTime"));
	        }

			rSet.close();
	        rSet = null;
	        s.close();
	        s = null;
	    }
    	catch(SQLException e)
		{
	    	if (DebugOutput.debugEnabled)
                DebugOutput.log(deviceDebug, 0, "ClusterInfo.insert: exception "+e);
	    }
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
	    }

		// Device URL creation is skipped while bDBUpgrade is set. Since that flag is static, the
		// last constructor call decides it for every instance.
		if(!bDBUpgrade)
		{
			//Add the device URL for the node, when the node is assigned to a cluster.
			MxNode clusDev = MxNodeController.getDefaultControllerNoEx().getNodeByKey(clusterDeviceKey);
			MxNode nodeDev = MxNodeController.getDefaultControllerNoEx().getNodeByKey(nodeDeviceKey);

			//get the clustermonitor URL type, where it is stored in a URL table
			final DeviceUrlType cmUrlType = NodeUrlTypeManager.getDefaultManager().getUrlTypeByName("compaq.hmma.CLUSTER_MONITOR");

			// No URL is added unless both devices can be found by key.
			if ((clusDev != null) && (nodeDev != null))
			{
				// For a cluster named "clusA" and a node named "n1", the URL is
				// "clusA&nodeName=n1&menuIndex=2". It is attached to the node device, not the
				// cluster.
				final String url = (clusDev.getDeviceName().trim() + "&nodeName=" +nodeDev.getDeviceName().trim() + "&menuIndex=2");
				final DeviceUrl newUrl = new DeviceUrl(nodeDev.getDeviceKey(), cmUrlType, url);

				try
				{
					NodeUrlManager.getDefaultManager().addDeviceUrl(newUrl);
				}
				catch(MxException ex)
				{
					DebugOutput.log(deviceDebug, 1, "Error removing url "+ex);
				}
				catch(Exception sqlE)
				{
					DebugOutput.log(deviceDebug, 1, "Error adding url "+sqlE);
				}
			}
		}
	}

	/**
	 * The method creates a database connection and calls the
	 * delete() method. After it returns, it releases the database connection.
	 * @throws SQLException is thrown when SQL exception occurs
     */

	public void delete() throws SQLException
	{
	    Connection con = null;

	    try
		{
			if (DebugOutput.debugEnabled)
                DebugOutput.log(deviceDebug, 10, "ClusterNodeInfo.delete()");

	    	con = DatabaseManager.getDefaultDatabase().getConnection("clustermonitor.database.ClusterNodeInfo:1036");
	        delete(con);
	        clearPreviousValues();
	    }
		finally
		{
			DatabaseManager.getDefaultDatabase().releaseConnection(con);
	    }
	}
	/**
	 *  This method deletes the object from the database.
	 *  It is called by the other delete() methods.
	 *
	 * @param con database connection
     */

	public void delete(Connection con) throws SQLException
	{
		Statement s = null;
	    try
		{
			if (DebugOutput.debugEnabled)
                DebugOutput.log(deviceDebug, 5, "ClusterNodeInfo.delete(con)");

			s = con.createStatement();

	    	s.execute("delete from clusterNodeInfo where " +
	        	"    ClusterDeviceKey = " + clusterDeviceKey +
	        	" and NodeDeviceKey    = " + nodeDeviceKey);
	        s.close();
	        s = null;
	    }
		catch(SQLException e)
		{
	    	if (DebugOutput.debugEnabled)
                DebugOutput.log(deviceDebug, 0, "ClusterNodeInfo.delete(con): exception "+e);
	        throw(e);
	    }
		finally
		{
	    	if ( s != null)
                s.close();
		}

		DeviceUrlType cmUrlType = NodeUrlTypeManager.getDefaultManager().getUrlTypeByName("compaq.hmma.CLUSTER_MONITOR");
		try
		{
			// Removes the cluster monitor URL for the node key, which mirrors the URL that insert
			// adds to the node device.
			NodeUrlManager.getDefaultManager().removeDeviceUrl(nodeDeviceKey.intValue(), cmUrlType);
		}
		catch (MxException e)
		{
			DebugOutput.log(deviceDebug, 1, "Error removing url "+e);
		}

	}
	/**
	 * Returns the Cluster DB Key for the specified device
	 * @return  Device DB Key
	*/
	public Integer getClusterDeviceKey()
	{
		return clusterDeviceKey;
	}

	/**
	 * Sets the Device DB Key for the specified device
	 * @param  devicekey  device db key
	 */
	public void setClusterDeviceKey(Integer devicekey)
	{
	    // Only the first original key is kept. Later changes do not overwrite it, and setting the
	    // same value again records nothing.
	    if (clusterDeviceKey != null && clusterDeviceKeyPrev == null)
    	{
			if (clusterDeviceKey.equals(devicekey) == false)
			{
				clusterDeviceKeyPrev = clusterDeviceKey;
			}
		}
	    this.clusterDeviceKey = devicekey;
        if (null == devicekey)
        {
			DebugOutput.log(deviceDebug,10, "ClusterNodeInfo.setClusterDeviceKey("+devicekey+") -- null devicekey!");
		}
        else if (0 == devicekey.intValue())
        {
			DebugOutput.log(deviceDebug,10, "ClusterNodeInfo.setClusterDeviceKey("+devicekey+") -- 0 devicekey!");
		}
	}

	/**
	 * Sets the Device DB Key for the specified device
	 * @param  deviceKey  device db key
	 */
	public void setClusterDeviceKey(int deviceKey)
    {
        // Zero is logged but still stored through the Integer setter, which applies the change
        // tracking.
        if (0 == deviceKey)
        {
			DebugOutput.log(deviceDebug,10, "ClusterNodeInfo.setClusterDeviceKey("+deviceKey+") -- 0 deviceKey!");
        }
        setClusterDeviceKey(new Integer(deviceKey));
    }

	/**
	 * Returns the Node DB Key for the specified device
	 * @return  Device DB Key
	 */
	public Integer getNodeDeviceKey()
	{
		return nodeDeviceKey;
	}

	/**
	 * Sets the Device DB Key for the specified device
	 * @param  deviceKey  device db key
	 */
    public void setNodeDeviceKey(Integer deviceKey)
	{
	    // Same rule as the cluster key: the first differing value is remembered, and update then
	    // refuses the object.
	    if (nodeDeviceKey != null && nodeDeviceKeyPrev == null)
    	{
			if (nodeDeviceKey.equals(deviceKey) == false)
			{
				nodeDeviceKeyPrev = nodeDeviceKey;
			}
		}
	    this.nodeDeviceKey = deviceKey;
        if (null == deviceKey)
        {
			DebugOutput.log(deviceDebug,10, "ClusterNodeInfo.setNodeDeviceKey("+deviceKey+") -- null deviceKey!");
		}
        else if (0 == deviceKey.intValue())
        {
			DebugOutput.log(deviceDebug,10, "ClusterNodeInfo.setNodeDeviceKey("+deviceKey+") -- 0 deviceKey!");
		}
	}

	/**
	 * Sets the Device DB Key for the specified device
	 * @param  deviceKey  device db key
	 */
    public void setNodeDeviceKey(int deviceKey)
    {
        if (0 == deviceKey)
        {
			DebugOutput.log(deviceDebug,10, "ClusterNodeInfo.setNodeDeviceKey("+deviceKey+") -- 0 deviceKey!");
        }
        setNodeDeviceKey(new Integer(deviceKey));
    }

	public String getContactPerson()
	{
		return contactPerson;
	}

	public void setContactPerson(String contactPerson)
	{
		// Values are compared and stored trimmed, so whitespace-only differences do not mark the
		// field as changed. The first original value is kept as the previous value for the
		// concurrency check in update. A null argument fails on trim.
		if (this.contactPerson.equals(contactPerson.trim()) == false)
    	{
			if (contactPersonPrev == null)
			{
				contactPersonPrev = this.contactPerson;
			}
			this.contactPerson = contactPerson.trim();
		}
	}

	public String getContactPager()
	{
		return contactPager;
	}

	public void setContactPager(String contactPager)
	{
		if (this.contactPager.equals(contactPager.trim()) == false)
    	{
			if (contactPagerPrev == null)
			{
				contactPagerPrev = this.contactPager;
			}
			this.contactPager = contactPager.trim();
		}
	}

	public String getContactPhone()
	{
		return contactPhone;
	}

	public void setContactPhone(String contactPhone)
	{
		if (this.contactPhone.equals(contactPhone.trim()) == false)
    	{
			if (contactPhonePrev == null)
			{
				contactPhonePrev = this.contactPhone;
			}
			this.contactPhone = contactPhone.trim();
		}
	}

	public String getContactEmail()
	{
		return contactEmail;
	}

	public void setContactEmail(String contactEmail)
	{
		if (this.contactEmail.equals(contactEmail.trim()) == false)
    	{
			if (contactEmailPrev == null)
			{
				contactEmailPrev = this.contactEmail;
			}
			this.contactEmail = contactEmail.trim();
		}
	}

	public String getDialOutModem()
	{
		return dialOutModem;
	}

	public void setDialOutModem(String dialOutModem)
	{
		if (this.dialOutModem.equals(dialOutModem.trim()) == false)
    	{
			if (dialOutModemPrev == null)
			{
				dialOutModemPrev = this.dialOutModem;
			}
			this.dialOutModem = dialOutModem.trim();
		}
	}

	public String getDialInModem()
	{
		return dialInModem;
	}

	public void setDialInModem(String dialInModem)
	{
		if (this.dialInModem.equals(dialInModem.trim()) == false)
    	{
			if (dialInModemPrev == null)
			{
				dialInModemPrev = this.dialInModem;
			}
			this.dialInModem = dialInModem.trim();
		}
	}

	public String getApplications()
	{
		return applications;
	}

	public void setApplications(String applications)
	{
		if (this.applications.equals(applications.trim()) == false)
    	{
			if (applicationsPrev == null)
			{
				applicationsPrev = this.applications;
			}
			this.applications = applications.trim();
		}
	}

	public String getComments()
	{
		return comments;
	}

	public void setComments(String comments)
	{
		// Changing the value and then setting it back still leaves commentsPrev set, so update
		// rewrites the column after checking it.
		if (this.comments.equals(comments.trim()) == false)
    	{
			if (commentsPrev == null)
			{
				commentsPrev = this.comments;
			}
			this.comments = comments.trim();
		}
	}

	/**
     * @return  the update time as a gregorian calendar
     */
    public GregorianCalendar getUpdateTime()
    {
    	// updateTime is filled only by a row read, insert or update. It is null on a freshly
    	// constructed object.
    	GregorianCalendar gc = new GregorianCalendar();
    	gc.setTime(updateTime);
        return gc;
    }

    /**
     * Used to create a vector list of all database persistent objects using
     * a SQL like query from the database
     * @return Vector of database objects
     */

    public static Vector getAll() throws SQLException
    {
	    Vector clusternodeList = new Vector();

  		Connection con = null;
        try
		{
	        if (DebugOutput.debugEnabled)
	            DebugOutput.log(deviceDebug, 10, "ClusterNodeInfo.getAll()");

    		con = DatabaseManager.getDefaultDatabase().getConnection("clustermonitor.database.ClusterNodeInfo:1469");
  		    clusternodeList = getAll(con);
	    }
		catch(SQLException e)
		{
  		    throw(e);
        }
        finally
		{
          	DatabaseManager.getDefaultDatabase().releaseConnection(con);
	        return (clusternodeList);
        }
	}

    /**
     * Used to create a vector list of all database persistent objects using
     * a SQL like query from the database
	 *
     * @param con database connection
     *
     * @return Vector of database objects
     */

    public static Vector getAll(Connection con) throws SQLException
    {
        Vector clusternodeList = new Vector();
        Statement s = null;
        ResultSet rSet = null;

        try
        {
            if (DebugOutput.debugEnabled)
                DebugOutput.log(deviceDebug, 10, "ClusterNodeInfo.getAll(con)");

            s = con.createStatement();

            // Builds one object per row with no filter, in database order.
            rSet = s.executeQuery("select * from clusterNodeInfo ");
            while (rSet.next())
            {
            	ClusterNodeInfo clusternode = new ClusterNodeInfo(rSet);
				clusternodeList.addElement(clusternode);
            }
            rSet.close();
            rSet = null;
            s.close();
            s = null;
        }
		catch(SQLException e)
		{
            if (DebugOutput.debugEnabled)
                DebugOutput.log(deviceDebug, 0, "ClusterNodeInfo.getAll(con): query exception "+e);
			clusternodeList = null;
            throw(e);
        }
        finally
        {
            try
    		{
                if (rSet != null)
                    rSet.close();

                if (s != null)
                    s.close();
    		}
    		catch(SQLException e)
    		{
                  throw(e);
    		}

	        return (clusternodeList);
        }

    }
}
