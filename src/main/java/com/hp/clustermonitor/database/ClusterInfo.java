package com.hp.clustermonitor.database;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.DeviceUrl;
import com.hp.mx.core.nodemanager.DeviceUrlType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeUrlManager;
import com.hp.mx.core.nodemanager.NodeUrlTypeManager;
import com.hp.mx.database.DatabaseManager;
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
 * One row of the clusterInfo table, keyed by ClusterDeviceKey. Setters record the first value they
 * replace in the matching Prev field, and update() uses those values to refuse writing over a row
 * that changed since it was read.
 */
public class ClusterInfo implements Serializable, Cloneable
{
    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem( "CmDB" );

    Integer 	    clusterDeviceKey = null;
	Integer		    clusterType = null;
	String 			contactPerson = "";
    String 			contactPhone = "";
    String 			contactPager = "";
    String 			contactEmail = "";
    String 			dialOutModem = "";
    String 			dialInModem  = "";
    String 			clusterLocation = "";
    String 			applications = "";
    /**
     * Two spaces match the placeholder that insert() and update() write for empty strings.
     */
    String			comments = "  "; // defaults to two spaces rather than an empty string
    Date         	updateTime = null;

	// =======================================================================
	// Previous values, checked against the database on update
	Integer        	clusterDeviceKeyPrev = null;
    Integer        	clusterTypePrev = null;
	String         	contactPersonPrev = null;
    String         	contactPhonePrev = null;
    String         	contactPagerPrev = null;
    String         	contactEmailPrev = null;
    String         	dialOutModemPrev = null;
    String         	dialInModemPrev  = null;
    String         	clusterLocationPrev = null;
    String         	applicationsPrev = null;
    String			commentsPrev = null;

    /**
     * Static, so every constructor call resets it for all instances; the last object constructed
     * decides whether insert() adds the cluster monitor URL.
     */
    private static boolean bDBUpgrade = false;

    // =======================================================================
    // Static methods
    // =======================================================================
    /**
    * Get a Vector of all ClusterInfo objects stored in the database.
    */
    public static Vector getAllClusterInfo() throws SQLException
    {
        Vector                  nVect=new Vector();
        Connection              con = null;
        try {
            if (DebugOutput.debugEnabled) {
                DebugOutput.log( deviceDebug, 10, "ClusterInfo.getAllClusterInfo()" );}
            con = DatabaseManager.getDefaultDatabase().getConnection("clustermonitor.database.ClusterInfo:190");
            nVect=ClusterInfo.getAllClusterInfo( con );
        } catch (SQLException e) {
            throw(e);
        } finally {
            try {
                DatabaseManager.getDefaultDatabase().releaseConnection( con );
            } catch (SQLException e) { throw(e); }
        }
        return( nVect ) ;
    }

    // -----------------------------------------------------------------------
    /**
    * Get a Vector of all ClusterInfo objects stored in the database.
    */
    public static Vector getAllClusterInfo(Connection con) throws SQLException
    {
        Vector          nVect=new Vector();
        Statement       s = null;
        ResultSet       rSet = null;
        ClusterInfo     db=null;

        try {
            if (DebugOutput.debugEnabled) {
                DebugOutput.log( deviceDebug, 10, "ClusterInfo.getAllClusterInfo(con)" );}

            // Access the database to read the contents of the clusterInfo table.
            s = con.createStatement();
            rSet = s.executeQuery("select * from clusterInfo ");
            while (rSet.next()) {
                db=new ClusterInfo( rSet );
                nVect.addElement( db );
            }
            rSet.close(); rSet=null;
            s.close(); s=null;
        } catch (SQLException e) {
            if (DebugOutput.debugEnabled) {
                DebugOutput.log( deviceDebug, 0, "ClusterInfo.getAllClusterInfo: query exception " + e );
            }
            nVect=null;
            throw(e);
        } finally {
            try {
                if ( rSet != null) rSet.close();
                if ( s != null) s.close();
            } catch (SQLException se) { throw(se); }
        }
        return( nVect ) ;
    }

    // -----------------------------------------------------------------------
    /**
    * @return ClusterInfo
    * @param clusterId Integer, primary key of the ClusterInfo record
    */
    public static ClusterInfo getClusterInfo(Integer clusterId)
    {
        ClusterInfo     db=null;
        Connection      con = null;
        ResultSet       rSet = null;
        Statement       s = null;

        try {
          if (DebugOutput.debugEnabled) {
              DebugOutput.log( deviceDebug, 10, "ClusterInfo.getClusterInfo(" + clusterId + ")" );}

          con = DatabaseManager.getDefaultDatabase().getConnection("clustermonitor.database.ClusterInfo:339");

          // Access the database to read the contents of the clusterInfo table.
          s = con.createStatement();
          rSet = s.executeQuery( "select * from clusterInfo where ClusterDeviceKey = "+clusterId );
          if (rSet.next()){ db=new ClusterInfo( rSet );}
          rSet.close(); rSet=null;
          s.close(); s=null;
        } catch (SQLException e) {
              if (DebugOutput.debugEnabled) {
                  DebugOutput.log( deviceDebug, 0, "ClusterInfo.getClusterInfo: query exception " + e );
              }
              db=null;
        } finally {
              try {
                  if ( rSet != null) rSet.close();
                  if ( s != null) s.close();
                  if ( con != null)
                      DatabaseManager.getDefaultDatabase().releaseConnection( con );
              } catch (Exception e) {}
          }
          return( db );
    }

    // =======================================================================
    // Constructors, methods
    // =======================================================================
    public ClusterInfo()
    {
        bDBUpgrade = false;
    }

    public ClusterInfo(boolean isDBUpgrade)
    {
        bDBUpgrade = isDBUpgrade;
    }

    /**
     * Reads one row at the cursor position. A null in any text column makes trim() throw.
     */
    protected ClusterInfo(ResultSet rSet) throws SQLException
    {
        this.clusterDeviceKey = new Integer(rSet.getInt("ClusterDeviceKey"));
        this.clusterType = new Integer(rSet.getInt("ClusterType"));
        this.contactPerson = rSet.getString("ContactPerson").trim();
        this.contactPhone = rSet.getString("ContactPhone").trim();
        this.contactPager = rSet.getString("ContactPager").trim();
        this.contactEmail = rSet.getString("ContactEmail").trim();
        this.dialOutModem = rSet.getString("DialOutModem").trim();
        this.dialInModem = rSet.getString("DialInModem").trim();

        try {
            // On PostgreSQL the text columns are read as strings; on other databases they are read
            // as raw bytes and decoded as UTF-16LE.
            if( MxCMS.isPostgreSQL() )
            {
                this.clusterLocation = rSet.getString("ClusterLocation").trim();
                this.applications = rSet.getString("Applications").trim();
                this.comments = rSet.getString("Comments").trim();
            }
            else
            {
                this.clusterLocation = new String( rSet.getBytes("ClusterLocation"),
									    "UTF-16LE").trim();
                this.applications = new String( rSet.getBytes("Applications"),
									  "UTF-16LE").trim();
                this.comments = new String( rSet.getBytes("Comments"), "UTF-16LE").trim();
            }
        }
        catch (UnsupportedEncodingException writerror)
        {
            // If the encoding is unsupported, the constructor returns early, leaving later fields
            // at their defaults and updateTime null.
            return;
        }
        this.updateTime = new Date(rSet.getLong("UpdateTime"));
    }

    // -----------------------------------------------------------------------
    /**
    * Clear all previous values: for instance, when entry is stored in the database
    * which makes previously submitted changes irrelevant.
    */
    public void clearPreviousValues()
		{
			// Clear all previous values
			clusterDeviceKeyPrev = null;
      clusterTypePrev = null;
			contactPersonPrev = null;
      contactPhonePrev = null;
      contactPagerPrev = null;
      contactEmailPrev = null;
      dialOutModemPrev = null;
      dialInModemPrev = null;
      clusterLocationPrev = null;
      applicationsPrev = null;
			commentsPrev = null;
		}

    // -----------------------------------------------------------------------
    /**
    * Update the database entry for this device.
    */
    public void update() throws DBException, SQLException
    {
        Connection con = null;
        try {
            if (DebugOutput.debugEnabled) {
                DebugOutput.log( deviceDebug, 10, "ClusterInfo.update()" );}

            // Open the database.
            con = DatabaseManager.getDefaultDatabase().getConnection("clustermonitor.database.ClusterInfo:494");
            update( con );
            // Previous values are cleared only after a successful write; on an exception they are
            // kept, so a retry checks against the same originals.
            clearPreviousValues();
        } catch (SQLException e) {
            if (DebugOutput.debugEnabled) {
                DebugOutput.log( deviceDebug, 0, "ClusterInfo.update(): exception " + e );}
            throw(e);
        } catch (DBException e) {
              if (DebugOutput.debugEnabled) {
                    DebugOutput.log( deviceDebug, 0, "ClusterInfo.update(): exception " + e );}
              throw(e);
        } finally {
              if ( con != null) {
                  DatabaseManager.getDefaultDatabase().releaseConnection( con ); }
        }
    }

    // -----------------------------------------------------------------------
    /**
    * Update the database entry for this device to con database.
    * The arrived value is subject to check before existing value is overwritten.
    * This is done to avoid multiuser conflict, namely, updating entry while somebody
    * else has already updated it.
    */
    public void update(Connection con) throws DBException, SQLException
    {
        ResultSet        rSet=null;
        ClusterInfo	     db=null;
        PreparedStatement p=null;
        Statement        s=null;
        try {
            if (DebugOutput.debugEnabled) {
                DebugOutput.log( deviceDebug, 10, "ClusterInfo.update(con)" );}
            // Update will not be allowed if clusterDeviceKey is about to be changed
            if( clusterDeviceKeyPrev!=null ) {
                throw( new DBException(119));
            }
            // Update will not be allowed if clusterDeviceKey is (old) null value
            if( clusterDeviceKey == null ) {
                throw( new DBException(121));
            }
            // Read the contents into a ClusterInfo variable
            s = con.createStatement();
            // The current row is read first, and every field with a previous value must still
            // equal it, or the update fails with 120. This check and the later write are separate
            // statements on con.
            rSet = s.executeQuery("select * from clusterInfo where ClusterDeviceKey = " + clusterDeviceKey );
            if (rSet.next()){ db=new ClusterInfo( rSet );
            }else{ throw(new DBException(104)); }

            rSet.close(); rSet=null;
            s.close(); s=null;

            // Check that this ClusterInfo entry has not been changed by someone else
            // If there are values that need to be checked first
            String updateStr = "update clusterInfo set ";
            boolean attrChanged = false;
			boolean typeChanged = false;
			boolean personChanged = false;
			boolean phoneChanged = false;
			boolean pagerChanged = false;
			boolean emailChanged = false;
			boolean dialoutChanged = false;
			boolean dialinChanged = false;
			boolean locationChanged = false;
			boolean commentsChanged = false;
			boolean applsChanged = false;

			// A field is written only when it has a previous value, that is, only when a setter
			// changed it since the last clearPreviousValues().
			if( clusterTypePrev!=null ) {
				if( !clusterTypePrev.equals( db.clusterType )){
						throw(new DBException(120));
			    }
				// If previous value is specified, it has to be checked against
				//  current value in the database
                updateStr=updateStr.concat( " ClusterType = ?" );
                attrChanged=true;
				typeChanged=true;
			}
            if( contactPersonPrev!=null ) {
	    		if( !contactPersonPrev.equals( db.contactPerson )){
			    		throw(new DBException(120));
		    	}
			    // If previous value is specified, it has to be checked against
   			    //  current value in the database
                updateStr=updateStr.concat( ( attrChanged ? "," : "" ) +
                                            " ContactPerson = ?" );
                attrChanged=true; personChanged=true;
			}
            if( contactPhonePrev!=null ) {
	    		if( !contactPhonePrev.equals( db.contactPhone )){
			    		throw(new DBException(120));
		    	}
			    // If previous value is specified, it has to be checked against
   			    //  current value in the database
                updateStr=updateStr.concat( ( attrChanged ? "," : "" ) +
                                            " ContactPhone = ?" );
                attrChanged=true; phoneChanged=true;
			}
            if( contactPagerPrev!=null ) {
	    		if( !contactPagerPrev.equals( db.contactPager )){
			    		throw(new DBException(120));
		    	}
			    // If previous value is specified, it has to be checked against
   			    //  current value in the database
                updateStr=updateStr.concat( ( attrChanged ? "," : "" ) +
                                            " ContactPager = ?" );
                attrChanged=true; pagerChanged=true;
			}
            if( contactEmailPrev!=null ) {
	    		if( !contactEmailPrev.equals( db.contactEmail )){
			    		throw(new DBException(120));
		    	}
			    // If previous value is specified, it has to be checked against
   			    //  current value in the database
                updateStr=updateStr.concat( ( attrChanged ? "," : "" ) +
                                            " ContactEmail = ?" );
                attrChanged=true; emailChanged=true;
			}
            if( dialOutModemPrev!=null ) {
	    		if( !dialOutModemPrev.equals( db.dialOutModem )){
			    		throw(new DBException(120));
		    	}
			    // If previous value is specified, it has to be checked against
   			    //  current value in the database
                updateStr=updateStr.concat( ( attrChanged ? "," : "" ) +
                                            " DialOutModem = ?" );
                attrChanged=true; dialoutChanged=true;
			}
            if( dialInModemPrev!=null ) {
	    		if( !dialInModemPrev.equals( db.dialInModem )){
			    		throw(new DBException(120));
		    	}
			    // If previous value is specified, it has to be checked against
   			    //  current value in the database
                updateStr=updateStr.concat( ( attrChanged ? "," : "" ) +
                                            " DialInModem = ?" );
                attrChanged=true; dialinChanged=true;
			}
            if( clusterLocationPrev!=null ) {
	    		if( !clusterLocationPrev.equals( db.clusterLocation )){
			    		throw(new DBException(120));
		    	}
			    // If previous value is specified, it has to be checked against
   			    //  current value in the database
                updateStr=updateStr.concat( ( attrChanged ? "," : "" ) +
                                            " ClusterLocation = ?" );
                attrChanged=true; locationChanged=true;
			}
			if( applicationsPrev!=null ) {
	    		if( !applicationsPrev.equals( db.applications )){
			    		throw(new DBException(120));
		    	}
			    // If previous value is specified, it has to be checked against
   			    //  current value in the database
                updateStr=updateStr.concat( ( attrChanged ? "," : "" ) +
                                            " Applications = ?" );
                attrChanged=true; applsChanged=true;
			}
			if( commentsPrev!=null ) {
	    		if( !commentsPrev.equals( db.comments )){
			    		throw(new DBException(120));
		    	}
			    // If previous value is specified, it has to be checked against
   			    //  current value in the database
                updateStr=updateStr.concat( ( attrChanged ? "," : "" ) +
                                            " Comments = ?" );
                attrChanged=true; commentsChanged=true;
			}

			  // The SET list is built in the same field order as the bind calls below, so adding
			  // or reordering a field must be done in both places or parameters bind to the wrong
			  // columns. If no previous value is set, nothing is written and updateTime stays
			  // unchanged.
			  if( attrChanged ) {
           // Update the 'updateTime' to current and update the table
           			Date d=new Date();

                    // UpdateTime is appended with a leading comma, which relies on at least one
                    // field having been added before it; attrChanged guarantees that here.
                    updateStr=updateStr.concat( ", UpdateTime = "+ d.getTime() +
                                         " where ClusterDeviceKey = " + clusterDeviceKey );
                    p = con.prepareStatement( updateStr );

			  // Set values of the PreparedStatement according to what Strings changed.
                    int index=1;
				    	if( typeChanged ) {
                    p.setInt( index, clusterType );
                    index++;
			    		}
				    	if( personChanged ) {
                              // Empty strings are replaced by two spaces before writing, the same
                              // placeholder that comments defaults to. The object itself is
                              // changed too, so after update() the getter returns "  " rather than
                              // "".
                              if( this.contactPerson.length() == 0 )
							    		this.contactPerson = "  ";

                    p.setString( index, this.contactPerson );
                    index++;
			    		}
				    	if( phoneChanged ) {
                              if( this.contactPhone.length() == 0 )
									    			this.contactPhone="  ";

                    p.setString( index, this.contactPhone );
                    index++;
			    		}
				    	if( pagerChanged ) {
                              if( this.contactPager.length() == 0 )
							    		this.contactPager = "  ";

                    p.setString( index, this.contactPager );
                    index++;
	    		}
		    		if( emailChanged ) {
                              if( this.contactEmail.length() == 0 )
							    		this.contactEmail = "  ";

                    p.setString( index, this.contactEmail );
                    index++;
			    		}
				    	if( dialoutChanged ) {
                              if( this.dialOutModem.length() == 0 )
                                        this.dialOutModem = "  ";

                    p.setString( index, this.dialOutModem );
                    index++;
	    		}
		    		if( dialinChanged ) {
                              if( this.dialInModem.length() == 0 )
						    			this.dialInModem = "  ";

                    p.setString( index, this.dialInModem );
                    index++;
	    		}
			    	if( locationChanged ) {
                              if( this.clusterLocation.length() == 0 )
							    		this.clusterLocation = "  ";

                    p.setString( index, this.clusterLocation );
                    index++;
			    		}
			    	if( applsChanged ) {
                              if( this.applications.length() == 0 )
                                        this.applications = "  ";

                    p.setString( index, this.applications );
                    index++;
			    		}
			    	if( commentsChanged ) {
                              if( this.comments.length() == 0 )
						    	this.comments = "  ";

                    p.setString( index, this.comments );
                    index++;
			    		}

							if (DebugOutput.debugEnabled) {
								DebugOutput.log( deviceDebug, 10, "ClusterInfo.update(con): updatestr <" + updateStr + ">");
							}

                            p.executeUpdate();
                            p.clearParameters(); p.close(); p=null;

                    // Read 'updateTime' of the record just updated the DB
                            s=con.createStatement();
                            // The stored UpdateTime is read back rather than taking d directly, so
                            // this object holds exactly what the table holds.
                            rSet=s.executeQuery( "select UpdateTime from clusterInfo where ClusterDeviceKey = " + clusterDeviceKey);
                            if (rSet.next()){this.updateTime=new Date( rSet.getLong("UpdateTime" ));}
                            rSet.close(); rSet=null;
                            s.close(); s=null;
			  }
			} catch (SQLException e) {
	    		if (DebugOutput.debugEnabled) {
          DebugOutput.log( deviceDebug, 0, "ClusterInfo.update(con): exception " + e );}
          throw(e);
			} finally {
			    try {
				    if (rSet != null) rSet.close();
            if (s != null) s.close();
				    if (p != null) {
              p.clearParameters();
  					  p.close();
						}
				  }
					catch (SQLException e) {throw(e);}
		}
    }

    // -----------------------------------------------------------------------
    /**
    * Insert this ClusterInfo object into the clusterInfo table in the database.
    */
    public void insert() throws SQLException, Exception
    {
        Connection con = null;

        try {
            if (DebugOutput.debugEnabled) {
                DebugOutput.log( deviceDebug, 10, "ClusterInfo.insert()" );}
            // Open the database.
            con = DatabaseManager.getDefaultDatabase().getConnection("clustermonitor.database.ClusterInfo:872");
            insert( con );
            clearPreviousValues();
        } finally {
            DatabaseManager.getDefaultDatabase().releaseConnection( con );
        }
    }

    // -----------------------------------------------------------------------
    /**
    * Insert a record to clusterInfo table.
    */
    public void insert(Connection con) throws SQLException, Exception
    {
        PreparedStatement   p=null;
        Statement           s=null;
        ResultSet           rSet=null;

        try {
            if (DebugOutput.debugEnabled) {
                DebugOutput.log( deviceDebug, 10, "ClusterInfo.insert(con)" );}

            // Assert there is a valid node device key
            if( clusterDeviceKey == null) {
                throw( new Exception( "missing key value" ));
            }
            // If a record for the specific device was found, do nothing
            if( getClusterInfo(clusterDeviceKey) != null ){
                return;
            }
            // Insert the new node device entry into the database.
            Date d=new Date();

	          String           insertStr =
        // ClusterDeviceKey
        //    , ClusterType, ContactPerson, ContactPhone, ContactPager, ContactEmail
        //    , DialOutModem, DialInModem, ClusterLocation, Applications, Comments, UpdateTime
        "insert into clusterInfo (ClusterDeviceKey" +
        ",   ClusterType" +
        ",        ContactPerson" +
        ",      ContactPhone" +
        ",       ContactPager" +
        ",       ContactEmail" +
        ",       DialOutModem" +
        ",       DialInModem" +
        ",        ClusterLocation" +
        ",    Applications" +
        ",       Comments" +
        ",           UpdateTime" +
        ")        values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	          p = con.prepareStatement( insertStr );

          //    , ClusterType, ContactPerson, ContactPhone, ContactPager, ContactEmail
          //    , DialOutModem, DialInModem, ClusterLocation, Applications, Comments, UpdateTime
          p.setInt(1, clusterDeviceKey);
          // setInt unboxes clusterType, so a null clusterType throws here.
          p.setInt(2, clusterType);

          if( contactPerson.length() == 0 )
              contactPerson = "  ";
          p.setString(3, contactPerson);

          if( contactPhone.length() == 0 )
              contactPhone = "  ";
          p.setString(4, contactPhone);

          if( contactPager.length() == 0 )
              contactPager = "  ";
          p.setString(5, contactPager);

          if( contactEmail.length() == 0 )
              contactEmail = "  ";
          p.setString(6, contactEmail);

          if( dialOutModem.length() == 0 )
              dialOutModem = "  ";
          p.setString(7, dialOutModem);

          if( dialInModem.length() == 0 )
              dialInModem = "  ";
          p.setString(8, dialInModem);

          if( clusterLocation.length() == 0 )
              clusterLocation = "  ";
          p.setString(9, clusterLocation);

          if( applications.length() == 0 )
              applications = "  ";
          p.setString(10, applications);

          if( comments.length() == 0 )
              comments = "  ";
          p.setString(11, comments);

          // UpdateTime is stored as milliseconds since the epoch, the same form that the ResultSet
          // constructor reads back with getLong.
          p.setLong(12, d.getTime());
          p.executeUpdate();
          p.clearParameters(); p.close(); p = null;

            // Read 'updateTime' of this device just inserted to the DB into this object
			s = con.createStatement();
            rSet = s.executeQuery( "select UpdateTime from clusterInfo where ClusterDeviceKey = " + clusterDeviceKey );
            if (rSet.next()) { this.updateTime=new Date( rSet.getLong("UpdateTime" )); }
            rSet.close(); rSet=null;
            s.close(); s=null;

			} catch (SQLException e) {
	      if (DebugOutput.debugEnabled) {
    	      DebugOutput.log( deviceDebug, 0, "ClusterInfo.insert(con): exception " + e );
	          	}
		    throw(e);
			}
		    finally{
              try {
						      if ( rSet != null) rSet.close();
		                      if ( s != null) s.close();
	                          if ( p != null) {
                                    p.clearParameters();
                                    p.close(); }
                  } catch (SQLException se) { throw(se); }
			}

            // The URL is added only when the object was not built with isDBUpgrade true and the
            // node exists.
            if( !bDBUpgrade )							// if the operation is for DB upgrade
            {											// then don't do any of these extras
                // ***** Add the cluster monitor URL for the device *****
                MxNode dev =
                    MxNodeController.getDefaultControllerNoEx().
                        getNodeByKey(clusterDeviceKey);

                DeviceUrlType cmUrlType = NodeUrlTypeManager.getDefaultManager().
											getUrlTypeByName( "compaq.hmma.CLUSTER_MONITOR" );

                if( dev != null )
                {
                    // The URL is the trimmed device name followed by "&menuIndex=2"; for a device
                    // named " db1 " it becomes "db1&menuIndex=2".
                    String url = dev.getDeviceName().trim()+"&menuIndex=2";
                    DeviceUrl newUrl = new DeviceUrl(
                                dev.getDeviceKey(), cmUrlType, url);
                    NodeUrlManager.getDefaultManager().
                        addDeviceUrl(newUrl);
                }
            }
    }

    // -----------------------------------------------------------------------
    /**
    * Delete this ClusterInfo object from its table in the database.
    */
    public void delete() throws SQLException, Exception
    {
        Connection con = null;

        try {
            if (DebugOutput.debugEnabled) {
                DebugOutput.log( deviceDebug, 10, "ClusterInfo.delete()" );}

            // Open the database.
            con = DatabaseManager.getDefaultDatabase().getConnection("clustermonitor.database.ClusterInfo:1035");
            delete( con );
            clearPreviousValues();
        } finally {
            DatabaseManager.getDefaultDatabase().releaseConnection( con );
        }
    }

    // -----------------------------------------------------------------------
    /**
    * Delete entry in clusterInfo table specific to this object.
    */

	public void delete(Connection con) throws SQLException, Exception
    {
        Statement  s=null;
        try {
            if (DebugOutput.debugEnabled) {
                DebugOutput.log( deviceDebug, 10, "ClusterInfo.delete(con)" );}
        // Assert there is a valid node device key
            if( clusterDeviceKey == null) {
				throw(new Exception( "missing key value" ));
            }
        // Delete the device entry from the database.
            s=con.createStatement();
            s.execute( "delete from clusterInfo where " +
                       "  ClusterDeviceKey = " +
                       clusterDeviceKey );
            s.close(); s=null;
        } catch (SQLException e) {
              if (DebugOutput.debugEnabled) {
                  DebugOutput.log( deviceDebug, 0, "ClusterInfo.delete(con): exception " + e );
              }
              throw(e);
        } finally{
						if ( s != null) s.close();
					}

        // ***** Remove the cluster monitor URL for the device *****
        DeviceUrlType cmUrlType = NodeUrlTypeManager.getDefaultManager().
											getUrlTypeByName( "compaq.hmma.CLUSTER_MONITOR" );

        NodeUrlManager.getDefaultManager().removeDeviceUrl(
            clusterDeviceKey.intValue(), cmUrlType);
    }

    // -----------------------------------------------------------------------
    /**
    * Get the clusterDeviceKey attribute of the object.
    */
    public Integer getClusterDeviceKey()
    {
        return( clusterDeviceKey );
    }

    // -----------------------------------------------------------------------
    /**
    * Set the clusterDeviceKey of the object
    */
    public void setClusterDeviceKey(Integer deviceKey)
    {
        if( clusterDeviceKey != null ) {
			if (!clusterDeviceKey.equals( deviceKey )) {
                if( clusterDeviceKeyPrev == null ) {
					clusterDeviceKeyPrev = clusterDeviceKey;
                }
                clusterDeviceKey = deviceKey;
            }
        }
        else {
            clusterDeviceKey = deviceKey;
        }
    }

    // -----------------------------------------------------------------------
    /**
    * Set the clusterDeviceKey of the object
    */
    public void setClusterDeviceKey(int deviceKey)
    {
        setClusterDeviceKey( new Integer( deviceKey ) );
    }

    // -----------------------------------------------------------------------
    /**
    * Get the clusterType attribute of the object.
    */
    public Integer getClusterType()
    {
        return( clusterType );
    }

    // -----------------------------------------------------------------------
    /**
    * Set the clusterType of the object
    */
    public void setClusterType(Integer clusterType)
		{
        if( this.clusterType != null ) {
		    if (!this.clusterType.equals( clusterType ) ) {
                if( clusterTypePrev == null ) {
					clusterTypePrev = this.clusterType;
                }
            }
            this.clusterType = clusterType;
        }
        else {
            this.clusterType = clusterType;
        }
		}


    // -----------------------------------------------------------------------
    /**
    * Get the contactPerson attribute of the object.
    */
    public String getContactPerson()
    {
        return( contactPerson );
    }

    // -----------------------------------------------------------------------
    /**
    * Set the contactPerson of the object
    */
    public void setContactPerson(String contactPerson)
    {
        if (!this.contactPerson.equals( contactPerson )) {
            if( contactPersonPrev == null ) {
				contactPersonPrev = this.contactPerson;
            }
            this.contactPerson = contactPerson;
        }
    }

    // -----------------------------------------------------------------------
    /**
    * Get the contactPager attribute of the object.
    */
    public String getContactPager()
    {
        return( contactPager );
    }

    // -----------------------------------------------------------------------
    /**
    * Set the contactPager of the object
    */
    public void setContactPager(String contactPager)
    {
        if (!this.contactPager.equals( contactPager )) {
            if( contactPagerPrev == null ) {
				contactPagerPrev = this.contactPager;
            }
            this.contactPager = contactPager;
        }
    }

    // -----------------------------------------------------------------------
    /**
    * Get the contactPhone attribute of the object.
    */
    public String getContactPhone()
    {
        return( contactPhone );
    }

    // -----------------------------------------------------------------------
    /**
    * Set the contactPhone of the object
    */
    public void setContactPhone(String contactPhone)
    {
        if (!this.contactPhone.equals( contactPhone )) {
            if( contactPhonePrev == null ) {
				contactPhonePrev = this.contactPhone;
            }
            this.contactPhone = contactPhone;
        }
    }

    // -----------------------------------------------------------------------
    /**
    * Get the contactEmail attribute of the object.
    */
    public String getContactEmail()
    {
        return( contactEmail );
    }

    // -----------------------------------------------------------------------
    /**
    * Set the contactEmail of the object
    */
    public void setContactEmail(String contactEmail)
    {
        if (!this.contactEmail.equals( contactEmail )) {
            if( contactEmailPrev == null ) {
				contactEmailPrev = this.contactEmail;
            }
            this.contactEmail = contactEmail;
        }
    }

    // -----------------------------------------------------------------------
    /**
    * Get the dialOutModem attribute of the object.
    */
    public String getDialOutModem()
    {
        return( dialOutModem );
    }

    // -----------------------------------------------------------------------
    /**
    * Set the dialOutModem of the object
    */
    public void setDialOutModem(String dialOutModem)
    {
        if (!this.dialOutModem.equals( dialOutModem )) {
            if( dialOutModemPrev == null ) {
				dialOutModemPrev = this.dialOutModem;
            }
            this.dialOutModem = dialOutModem;
        }
    }

    // -----------------------------------------------------------------------
    /**
    * Get the dialInModem attribute of the object.
    */
    public String getDialInModem()
    {
        return( dialInModem );
    }

    // -----------------------------------------------------------------------
    /**
    * Set the dialInModem of the object
    */
    public void setDialInModem(String dialInModem)
    {
        if (!this.dialInModem.equals( dialInModem )) {
            if( dialInModemPrev == null ) {
				dialInModemPrev = this.dialInModem;
            }
            this.dialInModem = dialInModem;
        }
    }

    // -----------------------------------------------------------------------
    /**
    * Get the clusterLocation attribute of the object.
    */
    public String getClusterLocation()
    {
        return( clusterLocation );
    }

    // -----------------------------------------------------------------------
    /**
    * Set the clusterLocation of the object
    */
    public void setClusterLocation(String clusterLocation)
    {
        if (!this.clusterLocation.equals( clusterLocation )) {
            if( clusterLocationPrev == null ) {
				clusterLocationPrev = this.clusterLocation;
            }
            this.clusterLocation = clusterLocation;
        }
    }

    // -----------------------------------------------------------------------
    /**
    * Get the applications attribute of the object.
    */
    public String getApplications()
    {
        return( applications );
    }

    // -----------------------------------------------------------------------
    /**
    * Set the applications of the object
    */
    public void setApplications(String applications)
    {
        if (!this.applications.equals( applications )) {
            if( applicationsPrev == null ) {
				applicationsPrev = this.applications;
            }
            this.applications = applications;
        }
    }

    // -----------------------------------------------------------------------
    /**
    * Get the comments attribute of the object.
    */
    public String getComments()
    {
        return comments;
    }

    // -----------------------------------------------------------------------
    /**
    * Set the comments of the object
    */
    public void setComments(String comments)
    {
        if (!this.comments.equals( comments )) {
            if( commentsPrev == null ) {
                commentsPrev = this.comments;
            }
            this.comments = comments;
        }
    }

    // -----------------------------------------------------------------------
    /**
    * @return GregorianCalendar
    */
    public GregorianCalendar getUpdateTime()
    {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(updateTime);
        return gc;
    }

}
