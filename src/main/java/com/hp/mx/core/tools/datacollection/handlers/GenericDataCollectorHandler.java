package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.protocol.dmi.DmiResponseAttr;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.DataCollectorHandlerInterface;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_OperatingSystem;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.DataBean;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.InvalidCharCheck;
import com.hp.mx.utilities.MxCMS;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Vector;

/**
* Generic data collection handler. Stores the parsed poll responses in the
* DC_Output and DC_HistoricalOutput tables, and provides reflective helpers
* for reading and writing data beans.
*/
public class GenericDataCollectorHandler implements DataCollectorHandlerInterface {

	public static final int NETSERVER_START_POLLID=2000;	// Poll ids strictly between these two are
	public static final int NETSERVER_END_POLLID=3000;		// net server polls, mapped down by convertPollID

    /**
    * Takes the data received via DMI and leaves the response as it came
    * from the server.
    *
    * @param dmiAttr the response attribute received from the DMI info
    * @param dcObject the polled items object. Source of the valueType info.
    * @return PolledDataResponse the parsed data
    */
    public PolledDataResponse parseRetrievedDMIData(DmiResponseAttr dmiAttr, DCPolledItems dcObject) {
        String indexStr = "";                               // Reset
        if (dmiAttr.getIndexId() != -1) {
            indexStr = indexStr + dmiAttr.getIndexId();     // Convert to string
        }
        PolledDataResponse thisResp = new PolledDataResponse(dmiAttr.getValue(),
            dmiAttr.getValue(), indexStr, dcObject);
        thisResp.setProtocolType(DCPolledItems.DC_PROTO_DMI);
        return(thisResp);
    }

    /**
    * Takes the data received via SNMP and leaves the response as it came
    * from the server.
    *
    * @param vb the response oid/value pair received from the SNMP info
    * @param dcObject the polled items object. Source of the valueType info.
    * @return PolledDataResponse the parsed data
    */
    public PolledDataResponse parseRetrievedSNMPData(SnmpResponseVarBind vb, DCPolledItems dcObject) {
        String indexStr = "";                               // Reset
        try {
            indexStr = vb.getOid().substring(dcObject.getSNMPOid().length()+ 1);
        } catch (StringIndexOutOfBoundsException e) {
            indexStr = "";
        }
        if (dcObject.getIndexInfo() == DCPolledItems.DC_INDEX_NONE) {
            indexStr = "";                              // If no running index, assume no
                                                        // extended IID's, and pass none along.
        }

        PolledDataResponse thisResp = new PolledDataResponse(vb.getValue(),
            vb.getValue(), indexStr, dcObject);
        thisResp.setProtocolType(DCPolledItems.DC_PROTO_SNMP);
        return(thisResp);
    }

	/**
	* Handles a data retrieval error. The generic handler does nothing with it.
	*
	* @param errorVal the error value
	* @param protoType the protocol type
	* @param dcObject the polled items object. Source of the valueType info.
	* @param optStorage Optional storage area
	* @param myTask - Identifying data Collection Task
	*/

	 public void setRetrievedDataError (int errorVal , int protoType, DCPolledItems dcObject, Vector optStorage, MxRunnableTask myTask) {
		// do nothing here
	 }


    /**
    * Writes to database the passed data. The generic call this just writes parsed
    * data to the db - no checking is performed on the output.
    *
    * @param DeviceKey the device identifier
    * @param parsedResponse the parsed data, as returned from the parsing method
    * @param dcObject the polled items object
    * @param optStorage Optional storage area to place items for additional processing.
    *    Can be left null, in which case, is not used.
    * @return true if data written ok, false otherwise
    */

    public boolean writeData(int DeviceKey, PolledDataResponse parsedResponse,
        DCPolledItems dcObject, Vector optStorage, MxRunnableTask myTask) {
        Connection myConnection = null;
        ResultSet rSet = null;
        Statement stmt = null;
        boolean retVal = true;

		int cntWritten;

		if (optStorage != null) {			// Save response, if caller wants to
			optStorage.addElement(parsedResponse);
		}

        try {
			String dateStr = "getDate()";
			if(MxCMS.isPostgreSQL())
			{
				dateStr = "current_timestamp";
			}
			// Get a connection to the DC database so that updates can
			// be done directly.
			myConnection = DatabaseManager.getDefaultDatabase().getConnection(
				"dataCollection.DCWriteHandler:writeData()");

			// now clean out the string, using generic utility funtion - overkill?
			String textToWrite = InvalidCharCheck.sqlSafeThis(parsedResponse.getParsedResponseString());

			if(textToWrite.length() > 255) {
				textToWrite = textToWrite.substring(0,254);
			}

			// build up the query.
			StringBuffer stmtBuff = new StringBuffer(1028);
			stmtBuff.append("update DC_Output set DataValue='");
			stmtBuff.append(textToWrite);
			stmtBuff.append("', PrevValue=DataValue, TimeStamp = ");
			stmtBuff.append(dateStr);
			stmtBuff.append(", DeletedFlag=0 where DeviceKey=");
			stmtBuff.append(DeviceKey);
			stmtBuff.append(" and PollId=");
			stmtBuff.append(convertPollID(dcObject.getPollId()));
			stmtBuff.append(" and IndexInstance=?");

			PreparedStatement pstmt = myConnection.prepareStatement(stmtBuff.toString());
			stmt = pstmt;
			pstmt.setString(1, parsedResponse.getIndexString());
			cntWritten = pstmt.executeUpdate();
			if (cntWritten == 0) {			// Never been an entry. Make one
				int catClass = 0;			// category can be null
				if (parsedResponse.getCategory() != null) catClass = parsedResponse.getCategory().getClassId();
				stmtBuff.setLength(0);		// Reset
				stmt.close();

				stmtBuff.append("insert into DC_Output (DeviceKey, PollId, ClassId, DataValue, TimeStamp, IndexInstance, PrevValue, DeletedFlag) values (");
				stmtBuff.append(DeviceKey);
				stmtBuff.append(",");
				stmtBuff.append(convertPollID(dcObject.getPollId()));
				stmtBuff.append(", ");
				stmtBuff.append(catClass);
				stmtBuff.append(", '");
				stmtBuff.append(textToWrite);
				stmtBuff.append("', ");
				stmtBuff.append(dateStr);
				stmtBuff.append(", ?, '', 0)");

				pstmt = myConnection.prepareStatement(stmtBuff.toString());
				stmt = pstmt;
				pstmt.setString(1, parsedResponse.getIndexString());
				cntWritten = pstmt.executeUpdate();
			}
        } catch (SQLException sqle) {
            DebugOutput.log (TopLevelDataCollector.dataCollectionDebug, 4,
                "DC:GH: SQL Exception " + sqle);
            retVal = false;
        } catch (Exception sqle) {
            DebugOutput.log (TopLevelDataCollector.dataCollectionDebug, 4,
                "DC:GH: Exception " + sqle);
            retVal = false;
        } finally {
			try {
		        if (rSet != null) {
		            rSet.close();
		            rSet = null;
		        }
		        if (stmt != null) {
		            stmt.close();
		            stmt = null;
		        }
			} catch (SQLException sqle) {
				DebugOutput.log (TopLevelDataCollector.dataCollectionDebug, 1,
					"DatabaseError:Data Collection gen handler        " + sqle);
			}
			try {
	            DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
			} catch (SQLException sqle) {}
		}
        return(retVal);
    }

    /**
    * Writes to database the passed data, but into the historical store.
    * The generic call this just writes parsed data to the db - no checking
    * is performed on the output.
    *
    * @param DeviceKey the device identifier
    * @param parsedResponse the parsed data, as returned from the parsing method
    * @param dcObject the polled items object
    * @param optStorage Optional storage area to place items for additional processing.
    *    Can be left null, in which case, is not used.
	* @param myTask - Identifying data Collection Task
    * @return true if data written ok, false otherwise
    */

    public boolean writeHistoricalData(int DeviceKey, PolledDataResponse parsedResponse,
        DCPolledItems dcObject, Vector optStorage, MxRunnableTask myTask)  {

        Connection myConnection = null;
        Statement stmt = null;
        boolean retVal = true;

		int myOpId = myTask.getKey();

        try {
            String dbType = GlobalSettings.getProperty("dbType", "MSSQL");
			String dateStr = "getDate()";
			if(dbType.equalsIgnoreCase("PostgreSQL"))
			{
				dateStr = "current_timestamp";
			}

			// Get a connection to the DC database so that updates can
			// be done directly.
			myConnection = DatabaseManager.getDefaultDatabase().getConnection(
				"dataCollection.DCWriteHandler:223");

			int catClass = 0;			// category can be null
			if (parsedResponse.getCategory() != null) catClass = parsedResponse.getCategory().getClassId();

			// build up the query.
			StringBuffer stmtBuff = new StringBuffer(1028);
			stmtBuff.append("insert into DC_HistoricalOutput (DeviceKey, PollId, ClassId, DataValue, ");
				stmtBuff.append("TimeStamp, CollectionId, IndexInstance)");
			stmtBuff.append(" values (");
			stmtBuff.append(DeviceKey);
			stmtBuff.append(",");
			stmtBuff.append(convertPollID(dcObject.getPollId()));
			stmtBuff.append(", ");
			stmtBuff.append(catClass);
			stmtBuff.append(",'");
			stmtBuff.append(InvalidCharCheck.sqlSafeThis(parsedResponse.getParsedResponseString()));
			stmtBuff.append("', ");
			stmtBuff.append(dateStr);
			stmtBuff.append(", ");
			stmtBuff.append(myOpId);
			stmtBuff.append(", ?)");

			PreparedStatement pstmt = myConnection.prepareStatement(stmtBuff.toString());
			stmt = pstmt;
			pstmt.setString(1, parsedResponse.getIndexString());
			pstmt.executeUpdate();
			
        } catch (SQLException sqle) {
            DebugOutput.log (TopLevelDataCollector.dataCollectionDebug, 4,
                "DC:GH: SQL Exception " + sqle);
            retVal = false;
        } catch (Exception sqle) {
            DebugOutput.log (TopLevelDataCollector.dataCollectionDebug, 4,
                "DC:GH: Exception " + sqle);
            retVal = false;
        } finally {
			try {
		        if (stmt != null) {
		            stmt.close();
		            stmt = null;
		        }
			} catch (SQLException sqle) {
				DebugOutput.log (TopLevelDataCollector.dataCollectionDebug, 1,
					"DatabaseError:Data Collection gen handler  " + sqle);
			}
			try {
	            DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
			} catch (SQLException sqle) {}
		}

        return(retVal);
    }

    /**
    * CIM data is not written by the generic handler; this only logs the call
    * and reports success.
    *
    * @param DeviceKey the device identifier
    * @param snapShotId The complete set of data gathered at the same time is
    *   identified by this
    * @param parsedResponse the parsed data, as returned from the parsing method
    * @param dcObject the polled items object
    * @param optStorage Optional storage area to place items for additional processing.
    *    Can be left null, in which case, is not used.
    * @param myTask - Identifying data Collection Task
    * @param myKeys A separate vector, the same size as the response vector
    *    which can hold link keys to the data collected so far.
    * @return always true
    */

    public boolean writeCimData(int DeviceKey, long snapShotId, PolledDataResponse parsedResponse,
        DCPolledItems dcObject, Vector optStorage, MxRunnableTask myTask, Vector myKeys) {

    	DebugOutput.log (TopLevelDataCollector.dataCollectionDebug, 10,
    		"DC: trying to use writeCimData in GenericDataCollectorHandler");
    	return(true);
    }


    /**
    * Marks the data items that have been collected for deletion
    *
    * @param DeviceKey the device identifier
    * @param dcObject the polled items object
    * @param optStorage Optional storage area to place items for additional processing.
    *    Can be left null, in which case, is not used.
	* @param myTask - Identifying data Collection Task
    */

    public void markDeviceDataForClean(int DeviceKey, DCPolledItems dcObject,
        Vector optStorage, MxRunnableTask myTask) {
        Connection myConnection = null;
        ResultSet rSet = null;
        Statement stmt = null;

        try {
			// Get a connection to the DC database so that updates can
			// be done directly.
			myConnection = DatabaseManager.getDefaultDatabase().getConnection(
				"dataCollection.DCWriteHandler");
			stmt = myConnection.createStatement();

			// build up the query.
			StringBuffer stmtBuff = new StringBuffer(128);
			stmtBuff.append("update DC_Output set DeletedFlag=1 where DeviceKey=");
			stmtBuff.append(DeviceKey);
			stmtBuff.append(" and PollId=");
			stmtBuff.append(dcObject.getPollId());

			stmt.executeUpdate(stmtBuff.toString());
        } catch (SQLException sqle) {
            DebugOutput.log (TopLevelDataCollector.dataCollectionDebug, 4,
                "DC:GH: SQL Exception " + sqle);
        } catch (Exception sqle) {
            DebugOutput.log (TopLevelDataCollector.dataCollectionDebug, 4,
                "DC:GH: Exception " + sqle);
        } finally {
			try {
		        if (rSet != null) {
		            rSet.close();
		            rSet = null;
		        }
		        if (stmt != null) {
		            stmt.close();
		            stmt = null;
		        }
			} catch (SQLException sqle) {
				DebugOutput.log (TopLevelDataCollector.dataCollectionDebug, 1,
					"DatabaseError:Data Collection gen handler  " + sqle);
			}
			try {
	            DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
			} catch (SQLException sqle) {}
		}
    }

    /**
    * Deletes all of the marked items from the current store for a given device. Effectively,
    * all non recently collected data
    *
    * @param DeviceKey the device identifier
    * @param dcObject the polled items object
    * @param optStorage Optional storage area to place items for additional processing.
    *    Can be left null, in which case, is not used.
	* @param myTask - Identifying data Collection Task
    */

    public void cleanMarkedDeviceData(int DeviceKey, DCPolledItems dcObject,
        Vector optStorage, MxRunnableTask myTask) {
        Connection myConnection = null;
        ResultSet rSet = null;
        Statement stmt = null;

        try {
			// Get a connection to the DC database so that updates can
			// be done directly.
			myConnection = DatabaseManager.getDefaultDatabase().getConnection(
				"dataCollection.DCWriteHandler");
			stmt = myConnection.createStatement();

			// build up the query.
			StringBuffer stmtBuff = new StringBuffer(128);
			stmtBuff.append("delete from DC_Output where DeletedFlag=1 and DeviceKey=");
			stmtBuff.append(DeviceKey);
			stmtBuff.append(" and PollId=");
			stmtBuff.append(dcObject.getPollId());

			stmt.executeUpdate(stmtBuff.toString());
        } catch (SQLException sqle) {
            DebugOutput.log (TopLevelDataCollector.dataCollectionDebug, 4,
                "DC:GH: SQL Exception " + sqle);
        } catch (Exception sqle) {
            DebugOutput.log (TopLevelDataCollector.dataCollectionDebug, 4,
                "DC:GH: Exception " + sqle);
        } finally {
			try {
		        if (rSet != null) {
		            rSet.close();
		            rSet = null;
		        }
		        if (stmt != null) {
		            stmt.close();
		            stmt = null;
		        }
			} catch (SQLException sqle) {
				DebugOutput.log (TopLevelDataCollector.dataCollectionDebug, 1,
					"DatabaseError:Data Collection gen handler  " + sqle);
			}
			try {
	            DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
			} catch (SQLException sqle) {}
		}
    }

    /**
    * Deletes all of the items from the current store for a given device.
    *
    * @param DeviceKey the device identifier
    */

    public void cleanDeviceData(int DeviceKey) {
        // Nothing is done here - this is a generic handler, and very specific
        // DB work would normally be performed here. The actual processing is done
        // by the static method purgeDeviceDBData.
    }

    /**
    * Deletes all of the items from the current store for a given device,
    * including the archived data.
    *
    * @param DeviceKey the device identifier
    */

    public static void purgeDeviceDBData(int DeviceKey) {
        Connection myConnection = null;
        Statement stmt = null;

        try {
			// Get a connection to the DC database so that updates can
			// be done directly.
			myConnection = DatabaseManager.getDefaultDatabase().getConnection(
				"dataCollection.DCCleanDeviceData:340");
			stmt = myConnection.createStatement();

			stmt.executeUpdate("delete from DC_Output where DeviceKey=" +
				DeviceKey);
			stmt.executeUpdate("delete from DC_HistoricalOutput where DeviceKey=" +
				DeviceKey);

	    } catch (SQLException sqle) {
    	    DebugOutput.log (TopLevelDataCollector.dataCollectionDebug, 4,
        	    "DC:GH: SQL Exception " + sqle);
	    } catch (Exception sqle) {
    	    DebugOutput.log (TopLevelDataCollector.dataCollectionDebug, 4,
        	    "DC:GH: Exception " + sqle);
	    } finally {
			try {
		        if (stmt != null) {
		            stmt.close();
		            stmt = null;
		        }
			} catch (SQLException sqle) {
				DebugOutput.log (TopLevelDataCollector.dataCollectionDebug, 1,
					"DatabaseError:Data Collection gen handler  " + sqle);
			}
			try {
	            DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
			} catch (SQLException sqle) {}
		}
    }


    /**
    * Deletes stale data items from the current store for a given device and
    * items. If the date below is null, then this is taken to mean "don't delete
    * current data", instead just delete deleteAble data.
    *
    * @param DeviceKey the device identifier
    * @param dcObject the polled items object
    * @param timeStamp Date. If present, all data older than this will be removed
    */

    public void cleanOldData(int DeviceKey, DCPolledItems dcObject, Date timeStamp) {
        Connection myConnection = null;
        ResultSet rSet = null;
        Statement stmt = null;

        try {
			// Get a connection to the DC database so that updates can
			// be done directly.
			myConnection = DatabaseManager.getDefaultDatabase().getConnection(
				"dataCollection.DCWriteHandler:391");
			stmt = myConnection.createStatement();

			if (timeStamp != null) {
				stmt.executeUpdate("delete from DC_Output where DeviceKey=" +
					DeviceKey + " and PollId=" + dcObject.getPollId() +
					" and TimeStamp < " + timeStamp);
			}
		    stmt.close();

			stmt = myConnection.createStatement();
			stmt.executeUpdate("delete from DC_Output where DeviceKey=" +
				DeviceKey + " and PollId=" + dcObject.getPollId() +
				" and DeletedFlag = 1");
        } catch (SQLException sqle) {
            DebugOutput.log (TopLevelDataCollector.dataCollectionDebug, 4,
                "DC:GH: SQL Exception " + sqle);
        } catch (Exception sqle) {
            DebugOutput.log (TopLevelDataCollector.dataCollectionDebug, 4,
                "DC:GH: Exception " + sqle);
        } finally {
			try {
		        if (rSet != null) {
		            rSet.close();
		            rSet = null;
		        }
		        if (stmt != null) {
		            stmt.close();
		            stmt = null;
		        }
			} catch (SQLException sqle) {
				DebugOutput.log (TopLevelDataCollector.dataCollectionDebug, 1,
					"DatabaseError:Data Collection gen handler  " + sqle);
			}
			try {
	            DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
			} catch (SQLException sqle) {}
		}
    }


    private int convertPollID(int pollID) {
		if ((pollID > NETSERVER_START_POLLID) && (pollID < NETSERVER_END_POLLID)) {
			pollID= pollID - NETSERVER_START_POLLID;		// Bring into range
		}
		return(pollID);
	}

    /**
    * Reflective method to get data from a variable in a bean. This will allow
    * all bean aware code to work similarly (assuming we start using the same
    * naming conventions!)
    *
    * @param obj Object Data Bean type object that we will be querying for data.
    *
    * @param var String The name of the variable to read
    */
  public static Object getBeanValue (Object obj, String var) throws Exception {

	  Class objClass = obj.getClass();

	  Class [] params = null;
	  Method method = objClass.getMethod("get" + var, params);
	  Object [] args = null;

	  Object o = method.invoke(obj, args);

	  return (o);
	}

	/**
	 * DC Specific method to set String values into variable through reflection.
	 */
  private static Class stringClass = null;
	public static void setBeanValue (Object obj, String var, String value) throws Exception {

		setBeanValueGeneral(obj, var, value, ((stringClass != null) ? stringClass :
				(stringClass = classForName("java.lang.String"))));
	}

    /**
    * Reflective method to set data into variable in a bean. This will allow
    * all bean aware code to work similarly (assuming we start using the same
    * naming conventions!). This method requires an Object as input. It extracts
    * class it uses from the object.
    *
    * @param obj Object Data Bean type object that we will be setting data into.
    *
    * @param var String The name of the variable to set
    */
	public static void setBeanValue (Object obj, String var, Object value) throws Exception {

        setBeanValueGeneral(obj, var, value, value.getClass());
	}

    /**
     * DC Specific method to set long values into variable through reflection.
     */
 	public static void setBeanValue (Object obj, String var, long value) throws Exception {

	    setBeanValueGeneral(obj, var, new Long(value), Long.TYPE);
	}

   /**
    * Reflective method to set data into variable in a bean. This will allow
    * all bean aware code to work similarly (assuming we start using the same
    * naming conventions!)
    *
    * @param obj Object Data Bean type object that we will be setting data into.
    *
    * @param var String The name of the variable to set
	  * @param vValue Object: the value being set into the field
	  * @param cls Class: the class of the value being set
    */
	private static void setBeanValueGeneral (Object obj, String var, Object vValue, Class cls) throws Exception {

		Class objClass = obj.getClass();

		Class [] params = new Class [1];
		params [0] = cls;

		Method method = objClass.getMethod("set" + var, params);

		Object [] args = new Object [1];
		args [0] = vValue;

		method.invoke (obj, args);
	}

    /**
    * Call the DataBean function to write a DataBean to the DB. This just handles
    * simple jobs - ie, either Insert, or Update a record.
    * <p>
    * The current stored copy of the bean is read first; if one exists it is
    * updated, otherwise the passed bean is inserted.
    *
    * @param bean The Data Bean to be writen to the database.
    *
    * @param LUIDName The field that contains the name of the field that holds the LUID
    *              for the bean. Alternatively, this can be left null
    *
    * @param fieldName The name of the field that is set to value before writing.
    *
    * @param value The actual value that fieldName should have - this should match the type
    *              of that specified in the bean definition.
    *
    * @return boolean true if the operation succeeded, false otherwise
    */

	public static boolean writeDataBean (DataBean bean, String LUIDName, String fieldName,
	    Object value) {

        boolean retVal = true;
        DataOperations doo = new DataOperations();
        try {
            // Read the current values for the bean
            Object [] beanArray = doo.read(bean);
            boolean updateFlag = false;
            if (beanArray.length > 0) {
                updateFlag = true;
                bean = (DataBean) beanArray [0];        // Get his up to date into the bean
            } else {
                updateFlag = false;
            }

            setBeanValue(bean, fieldName, value);
            if (updateFlag) {
                doo.update(bean);
            } else {
                // insert the data
                doo.insert(bean, LUIDName);
            }

            retVal = true;
        } catch (Exception e) {
            DebugOutput.log (TopLevelDataCollector.dataCollectionDebug, 1,
                "DC: writeDataBean data update failed: " + e);
            if (bean != null) {
                DebugOutput.log (TopLevelDataCollector.dataCollectionDebug, 1,
                    "DC: writeDataBean " + bean.getClass().getName() +
                    " nodeID " + bean.getValueFromBean("nodeID") +
                    " [" + fieldName + "=" + value + "]");
            }
            retVal = false;
        }
        return(retVal);
    }

	/**
	 * Returns the stored copy of the bean if one exists, otherwise the passed bean.
	 */
	public static DataBean checkDataBean (DataBean bean, DataOperations dop) {
		
		try {
			Object [] beanArray = dop.read(bean);
			if (beanArray.length <= 0) 
				return bean;
			else 
				return (DataBean) beanArray[0];
		} catch (Exception e) {
			DebugOutput.log (TopLevelDataCollector.dataCollectionDebug, 1, "DC: checkDataBean DataOperations.read() failure: " + e);
			if (bean != null) {
				DebugOutput.log (TopLevelDataCollector.dataCollectionDebug, 1, "DC: writeDataBean " + bean.getClass().getName() + " nodeID " + bean.getValueFromBean("nodeID"));
			}
			return bean;		
		}
	}
	
	/**
	 * Updates or inserts the bean.
	 *
	 * @param bean the Data Bean to be written
	 * @param dop the data operations used for the write
	 * @param updateFlag true to update an existing record, false to insert
	 * @param LUIDName the name of the field that holds the LUID, used on insert
	 * @return true if the write succeeded, false otherwise
	 */
    public static boolean writeDataBean (DataBean bean, DataOperations dop, boolean updateFlag, String LUIDName) {        
        boolean retVal = true;
        try {
			if (updateFlag) {
                // Overwrite the element, whatever it was.
				Long ret = dop.update(bean);
				retVal = (ret >= 0) ? true : false;
            } else {
                // insert the data
                Long ret = dop.insert(bean, LUIDName);
				retVal = (ret >= 0) ? true : false;
            }
        } catch (Exception e) {
            DebugOutput.log (TopLevelDataCollector.dataCollectionDebug, 1,
                "DC: writeDataBean DataOperations failure: " + e);
            if (bean != null) {
                DebugOutput.log (TopLevelDataCollector.dataCollectionDebug, 1,
                    "DC: writeDataBean " + bean.getClass().getName() +
                    " nodeID " + bean.getValueFromBean("nodeID"));
            }
            retVal = false;
        }
        return(retVal);
    }
	
    /**
    * Gets OS type for a device.
    *
    * @param DeviceKey The device identifier
    * @return Short OSType, or 0 if none is stored
    */

    public Short getOSType(int DeviceKey) {

		Short cachedValue = TopLevelDataCollector.getCachedOSType(DeviceKey);
		if (cachedValue != null) {
			return cachedValue;
		} else {
			DataOperations dop = new DataOperations();

			CIM_OperatingSystem osBean = new CIM_OperatingSystem();
			osBean.setNodeID(new Long(DeviceKey));
			osBean.setSnapshotID(new Long (-1));
			osBean = (CIM_OperatingSystem) checkDataBean(osBean, dop);
	
			Short osType = osBean.getOSType();
			if (osType == null) osType = new Short ((short) 0);
			TopLevelDataCollector.setCachedOSType(DeviceKey, osType);
			return osType;
		}
    }
	/** Loads a class by name, failing with NoClassDefFoundError if it is missing. */
	static Class classForName(String className) {
	    try {
	        return Class.forName(className);
	    } catch (ClassNotFoundException e) {
	        throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
	    }
	}
}
