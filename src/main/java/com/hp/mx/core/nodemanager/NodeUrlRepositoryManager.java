/*
 * Reads and writes the per-device URL rows in the deviceUrls table and the URL type definitions in
 * the deviceUrlTypes table through JDBC connections borrowed from the default DatabaseManager
 * database. Each method borrows a connection, runs one statement, and hands the connection back in
 * a finally block. The device-URL methods wrap an SQLException in MxDBOperationFailedException and
 * throw it. The URL-type methods only log failures and return normally. loadAllUrlTypes fills the
 * NodeUrlTypeManager cache, and getAllUrlsForDevice resolves each stored URL name against that
 * cache.
 */
package com.hp.mx.core.nodemanager;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.repository.MxDBOperationFailedException;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

/**
 * @stereotype Repository Manager
 */
public class NodeUrlRepositoryManager {
  /**
   * NodeUrlTypeManager asks for the same "nodeUrls" subsystem, so one debug level setting controls
   * the logging of both classes.
   */
  private static final DebugSubsystem myDebugLevel = DebugOutput.getDebugSubsystem("nodeUrls");

  /**
   * Returns a map from DeviceUrlType to DeviceUrl for one device, or an empty map when the device
   * has no rows. Rows whose name matches no cached type are dropped without notice. A query
   * failure becomes MxDBOperationFailedException with code 5, so the method never returns null.
   */
  protected HashMap getAllUrlsForDevice(int deviceKey) throws MxDBOperationFailedException {
    Connection myConnection = null;
    Statement stmt = null;
    ResultSet rs = null;
    HashMap retUrlHash = null;

    try {
      myConnection = DatabaseManager.getDefaultDatabase().getConnection("NodeUrlRepositoryManager.getAllUrlsForDevice()");
      retUrlHash = new HashMap(5);
      stmt = myConnection.createStatement();
      // RTRIM strips trailing padding so that the names can match the cache keys. The device key
      // is an int, so only digits are appended to the query.
      rs = stmt.executeQuery(new StringBuffer().append("select  RTRIM(urlName), RTRIM(url) from deviceUrls where DeviceKey = ").append(deviceKey).toString());
      while (rs.next()) {
        String urlName = rs.getString(1);
        String urlInfo = rs.getString(2);
        // The type lookup lowercases the name, so a stored name matches its type regardless of
        // letter case.
        DeviceUrlType urlType = NodeUrlTypeManager.getDefaultManager().getUrlTypeByName(urlName);
        if (urlType != null) {
          DeviceUrl dUrl = new DeviceUrl(deviceKey, urlType, urlInfo);
          // Entries are keyed by the type object. For example, rows named "Home" and "home" both
          // resolve to the type cached under "home", and only the later row is kept.
          retUrlHash.put(urlType, dUrl);
        }
      }
    } catch (SQLException sqle) {
      if (myDebugLevel.check(1)) DebugOutput.log(myDebugLevel, 1, new StringBuffer().append("Load Urls for device: query exception ").append(sqle).toString());
      MxDBOperationFailedException e = new MxDBOperationFailedException(5, sqle);
      throw e;
    } finally {
      // Close errors are swallowed so that they cannot replace the result or the exception already
      // being thrown.
      try {
        if (rs != null) rs.close();
        if (stmt != null) stmt.close();
      } catch (SQLException e) {
      }

      // The connection is released only if one was actually obtained.
      if (myConnection != null)try {
        DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
      } catch (SQLException sqle) {
      }

    }
    return retUrlHash;
  }

  /**
   * Rewrites the description and URL text of one existing row, which is matched by device key and
   * URL type name. If no row matches, nothing changes and no error is raised. The update is
   * skipped, with only a log line, when the node is unknown, deleted or pending. An SQL failure
   * becomes code 5.
   */
  protected void updateNodeUrl(DeviceUrl theUpdateUrl) throws MxDBOperationFailedException {
    MxNode theDevice = MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(theUpdateUrl.getDeviceKey()));
    if ((theDevice == null) || (theDevice.isDeviceDeleted()) || (theDevice.isDevicePending())) {
      DebugOutput.log(myDebugLevel, 1, "Did not insert url, device is pending, deleted or non existent ");
      return;
    }
    Connection con = null;
    StringBuffer updateRequest = new StringBuffer(250);
    try {
      con = DatabaseManager.getDefaultDatabase().getConnection("Devices.DeviceUrl:update()");
      updateRequest.append("update deviceUrls set UrlDescription = '");
      // Free text is embedded in quotes after sqlSafeThis. The URL name is bound as a statement
      // parameter instead.
      updateRequest.append(InvalidCharCheck.sqlSafeThis(theUpdateUrl.getUrlDescription()));
      updateRequest.append("', Url='");
      updateRequest.append(InvalidCharCheck.sqlSafeThis(theUpdateUrl.getUrlInfo()));
      updateRequest.append("' where deviceKey = ");
      updateRequest.append(theUpdateUrl.getDeviceKey());
      updateRequest.append(" and urlName = ?");
      PreparedStatement updateStmt = con.prepareStatement(updateRequest.toString());
      updateStmt.setString(1, theUpdateUrl.getUrlType().getUrlName());
      updateStmt.executeUpdate();
      updateStmt.close();

    } catch (SQLException sqle) {
      // The log includes the SQL text built up to the point of failure.
      if (DebugOutput.debugEnabled) DebugOutput.log(myDebugLevel, 1, new StringBuffer().append("DatabaseError:deviceurl.updateRequest() error inserting the device url ").append(updateRequest).toString());
      MxDBOperationFailedException e = new MxDBOperationFailedException(5, sqle);
      throw e;
    } finally {
      try {
        DatabaseManager.getDefaultDatabase().releaseConnection(con);
      } catch (SQLException sqle) {
      }
    }
  }

  /**
   * Adds one deviceUrls row for an active node. Any exception from the node lookup counts as a
   * missing node, so the insert is skipped with a log line. An SQL failure becomes code 2.
   */
  protected void insertNodeUrl(DeviceUrl theUpdateUrl) throws MxDBOperationFailedException {
    Connection con = null;
    PreparedStatement InsertStmt = null;
    MxNode theDevice = null;
    try {
      theDevice = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(theUpdateUrl.getDeviceKey());
    } catch (Exception ex) {
    }
    if ((theDevice == null) || (theDevice.isDeviceDeleted()) || (theDevice.isDevicePending())) {
      DebugOutput.log(myDebugLevel, 1, "Did not insert url, device is pending, deleted or non existent ");
      return;
    }
    try {
      con = DatabaseManager.getDefaultDatabase().getConnection("NodeUrlRepoManager.insertNodeUrl()");
      StringBuffer insertRequest = new StringBuffer();
      // The VALUES list is positional, in the order device key, URL name, URL text, description,
      // so it must follow the table's column order.
      insertRequest.append("INSERT into deviceUrls values(");
      // The key is taken from the node object that was looked up, not from the URL object.
      insertRequest.append(theDevice.getDeviceKey());
      insertRequest.append(", ?, '");
      insertRequest.append(InvalidCharCheck.sqlSafeThis(theUpdateUrl.getUrlInfo()));
      insertRequest.append("', '");
      insertRequest.append(InvalidCharCheck.sqlSafeThis(theUpdateUrl.getUrlDescription()));
      insertRequest.append("')");
      InsertStmt = con.prepareStatement(insertRequest.toString());
      InsertStmt.setString(1, theUpdateUrl.getUrlType().getUrlName());
      InsertStmt.executeUpdate();
      InsertStmt.close();
      // Nulling the statement after a normal close stops the finally block from closing it a
      // second time. That block closes it only when an exception struck before this point.
      InsertStmt = null;

    } catch (SQLException sqle) {
      if (DebugOutput.debugEnabled) DebugOutput.log(myDebugLevel, 1, "DatabaseError:NodeUrlRepositoryManager.insert() error inserting the device url ");
      MxDBOperationFailedException e = new MxDBOperationFailedException(2, sqle);
      throw e;
    } finally {
      try {
        if (InsertStmt != null) {
          InsertStmt.close();
          InsertStmt = null;
        }
      } catch (SQLException sqle) {
      }
      try {
        DatabaseManager.getDefaultDatabase().releaseConnection(con);
      } catch (SQLException sqle) {
      }
    }
  }

  /**
   * Deletes the row matching the URL type name and device key. Zero matching rows is not an error.
   * A failure becomes code 2.
   */
  protected void removeNodeUrl(DeviceUrl theDelUrl) throws MxDBOperationFailedException {
    Connection con = null;
    try {
      con = DatabaseManager.getDefaultDatabase().getConnection("Devices.DeviceUrl:76");
      String stmt = new StringBuffer().append("delete from deviceUrls where urlname = ? and devicekey =").append(theDelUrl.getDeviceKey()).toString();
      PreparedStatement deleteStmt = con.prepareStatement(stmt);
      deleteStmt.setString(1, theDelUrl.getUrlType().getUrlName());
      deleteStmt.executeUpdate();
      deleteStmt.close();
    } catch (SQLException sqle) {
      if (DebugOutput.debugEnabled) DebugOutput.log(myDebugLevel, 1, "DatabaseError:deviceurl.Remove() failed to remove the URL");
      MxDBOperationFailedException e = new MxDBOperationFailedException(2, sqle);

      throw e;
    } finally {
      try {
        DatabaseManager.getDefaultDatabase().releaseConnection(con);
      } catch (SQLException sqle) {
      }
    }
  }

  /**
   * Builds a map from lowercase URL name to DeviceUrlType. When inUseFlag is true, the join keeps
   * only types referenced by at least one deviceUrls row, and DISTINCT folds the duplicate rows
   * the join produces. A query error is logged, and the entries read so far (possibly none) are
   * still returned.
   */
  protected HashMap loadAllUrlTypes(boolean inUseFlag) {
    HashMap hashUrlTypes = new HashMap(100);
    Connection myConnection = null;
    Statement stmt = null;
    ResultSet rs = null;
    try {
      myConnection = DatabaseManager.getDefaultDatabase().getConnection("Devices.DeviceUrlType:79");
      stmt = myConnection.createStatement();
      StringBuffer sb = new StringBuffer("select DISTINCT(deviceUrlTypes.urlName), UrlType,userClass,urlInfo,urlBuilder,urlStatusSource from deviceUrlTypes");
      if (inUseFlag) {
        sb.append(", deviceUrls where deviceUrls.urlName = deviceUrlTypes.urlName");
      }
      rs = stmt.executeQuery(sb.toString());
      while (rs.next()) {
        String urlName = rs.getString(1).trim();
        int appType = rs.getInt(2);
        int userclass = rs.getInt(3);
        String urlInfo = rs.getString(4).trim();
        String urlBuilder = rs.getString(5).trim();
        String urlStatusSrc = rs.getString(6).trim();
        // A blank status source column means the type has no status source.
        if (urlStatusSrc.length() == 0) urlStatusSrc = null;
        MxSubjectPrivilege priv = null;
        // A user class of 0 means no privilege is required. insertUrlType and updateUrlType write
        // 0 back when the privilege is null, so the value survives a round trip.
        if (userclass != 0) priv = new MxSubjectPrivilege(userclass);
        DeviceUrlType dUrlType = new DeviceUrlType(urlName, appType, priv, urlInfo, urlBuilder, urlStatusSrc);
        // Lowercase keys match the lowercasing done by every lookup in NodeUrlTypeManager.
        hashUrlTypes.put(urlName.toLowerCase(), dUrlType);
      }
    } catch (SQLException e) {
      if (myDebugLevel.check(1)) DebugOutput.log(myDebugLevel, 1, new StringBuffer().append("DatabaseError:deviceurltype.loadall() error ").append(e).toString());
    } finally {
      try {
        if (rs != null) rs.close();
        if (stmt != null) stmt.close();
      } catch (SQLException sqle) {
      }
      try {
        DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
      } catch (SQLException sqle) {
      }

    }

    return hashUrlTypes;
  }

  /**
   * Inserts one URL type row. Failures are only logged, so callers cannot tell whether the row was
   * written; registerUrlType caches the new type either way.
   */
  protected void insertUrlType(DeviceUrlType urlType) {
    Connection myConnection = null;
    PreparedStatement stmt = null;
    if (urlType == null) return;

    DebugOutput.log(myDebugLevel, 10, new StringBuffer().append("Insert new URL type ").append(urlType).toString());
    try {
      myConnection = DatabaseManager.getDefaultDatabase().getConnection("NodeUrlRepostitoryManger.updateUrlType()");
      StringBuffer sqlStr = new StringBuffer(250);
      int privLev = 0;
      if (urlType.getPriv() != null) privLev = urlType.getPriv().getPrivilegeCode();
      // The column order is name, type, user class, info, builder, status source, which matches
      // the column order read back by loadAllUrlTypes.
      sqlStr.append("insert into deviceUrlTypes values(?,");
      sqlStr.append(urlType.getType());
      sqlStr.append(",");
      sqlStr.append(privLev);
      sqlStr.append(",?,?,?)");
      stmt = myConnection.prepareStatement(sqlStr.toString());
      stmt.setString(1, urlType.getUrlName());
      // A null info value is stored as an empty string.
      stmt.setString(2, (urlType.getUrlInfo() != null) ? String.valueOf(urlType.getUrlInfo()) : "");
      stmt.setString(3, String.valueOf(urlType.getUrlBuilder()));
      stmt.setString(4, String.valueOf(urlType.getStatusSourceName()));
      stmt.executeUpdate();
    } catch (SQLException e) {
      if (myDebugLevel.check(1)) DebugOutput.log(myDebugLevel, 1, new StringBuffer().append("DatabaseError:deviceurltype.insert() failed to insert the URL type ").append(e).toString());
    } catch (Exception e) {
      if (myDebugLevel.check(1)) DebugOutput.log(myDebugLevel, 1, new StringBuffer().append("DatabaseError:deviceurltype.insert() failed to insert the URL ").append(e).toString());
    } finally {
      try {
        if (stmt != null) stmt.close();
      } catch (SQLException sqle) {
      }
      try {
        if (myConnection != null) DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
      } catch (SQLException sqle) {
      }
    }
  }

  /**
   * Overwrites the type, privilege code, info, builder and status source of the row whose UrlName
   * equals the type's name. If no row matches, nothing changes. Errors are only logged.
   */
  protected void updateUrlType(DeviceUrlType urlType) {
    Connection myConnection = null;
    PreparedStatement stmt = null;
    if (urlType == null) return;

    try {
      StringBuffer sqlStr = new StringBuffer(250);
      myConnection = DatabaseManager.getDefaultDatabase().getConnection("Devices.DeviceUrlType:166");
      int privLev = 0;
      if (urlType.getPriv() != null) privLev = urlType.getPriv().getPrivilegeCode();
      sqlStr.append("update  deviceUrlTypes set UrlType = ");
      sqlStr.append(urlType.getType());
      sqlStr.append(", UserClass = ");
      sqlStr.append(privLev);
      sqlStr.append(", UrlInfo = ?, UrlBuilder = ?, UrlStatusSource = ? where UrlName = ?");
      stmt = myConnection.prepareStatement(sqlStr.toString());
      stmt.setString(1, (urlType.getUrlInfo() != null) ? String.valueOf(urlType.getUrlInfo()) : "");
      stmt.setString(2, String.valueOf(urlType.getUrlBuilder()));
      stmt.setString(3, String.valueOf(urlType.getStatusSourceName()));
      stmt.setString(4, urlType.getUrlName());
      stmt.executeUpdate();
    } catch (SQLException e) {
      if (myDebugLevel.check(1)) DebugOutput.log(myDebugLevel, 1, new StringBuffer().append("DatabaseError:deviceurltype.update() failed to remove the URL ").append(e).toString());
    } finally {
      try {
        if (stmt != null) stmt.close();
      } catch (SQLException sqle) {
      }
      try {
        if (myConnection != null) DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
      } catch (SQLException sqle) {
      }
    }
  }
}
