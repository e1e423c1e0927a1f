package com.hp.mx.core.querymanager;

import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectFactory;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectManager;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserManager;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.DatabaseManagerInfo;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.MxDefaultUser;
import com.hp.mx.utilities.xml.MxXMLQueryBinder;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Locale;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * This class exists to load in the criteria associated with a filter
 * and append them to the filters that are in the specified FilterBuilder.
 */
public class FilterCriteriaLoader
{
  /**
   * One debug channel shared by all loaders; the levels used below run from 1 for errors to 30 for
   * timing traces.
   */
  private static DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("QuerySystem", "for details on the queries that are created ");
  private MxQueryController myQueryController = null;

  /**
   * Create a filter loader that can instantiate saved filter criteria.
   */
  public FilterCriteriaLoader()
  {
    // look up the query controller that will instantiate criteria data objects
    try {
      // If this lookup fails the field stays null and is handed as-is to every query binder built
      // later.
      myQueryController = MxQueryController.getDefaultController();
    } catch (MxObjectPersistenceException ex) {
      myDebug.log(5,"error getting query controller");
    }
  }

  /**
   * Remove all criteria that are associated with the specified view.
   * @param viewId the view whose criteria are removed
   */
  public static void removeAllCriteria(int viewId)
  {
    Connection myConnection = null;
    Statement stmt = null;
    try {
      DatabaseManager myDatabaseManager = DatabaseManager.getDefaultDatabase();
      myConnection = myDatabaseManager.getConnection("compaq.operationalGroup.FilterCriteriaLoader.remove()");
      stmt = myConnection.createStatement();
      // The view id is an int, so concatenating it into the SQL cannot add extra clauses; every
      // row for the view goes, whatever its group. The column holds it as text, as the saves write it.
      stmt.executeUpdate("DELETE FROM filterInstanceDefinition WHERE view_id = '"+viewId+"';");
      stmt.close();
    } catch (Exception e) {
      myDebug.exception(e);
    } finally {
      try {
        // Runs even when getConnection failed, so releaseConnection may receive null here.
        DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
      } catch (SQLException s) {
      }
    }
  } //end of function - removeAllCriteria

  /**
   * Load in the user criteria for this group.
   *
   * @param groupId		The id of the group.
   * @param filterBuilder	The filter builder context.
   */
  public boolean loadUsersCriteriaForGroup(int groupId,FilterBuilder filterBuilder)
  {
    Connection myConnection = null;
    Statement stmt = null;
    ResultSet rs = null;
    DatabaseManagerInfo dBInfo = null;
    String charSet = null;

    try
    {
      // The configured charset decides below whether text read back from MS SQL is decoded again;
      // any failure reading it falls back to "UTF-8".
      dBInfo = new DatabaseManagerInfo("database.props",false,false);
      charSet = dBInfo.getCharSet();
    } 
    catch (Exception e) 
    {
      charSet = "UTF-8"; // null from problem
    }
    
    try {
    	DatabaseManager myDatabaseManager = DatabaseManager.getDefaultDatabase();
        myConnection = myDatabaseManager.getConnection("FilterCriteriaLoader.load()");

        stmt = myConnection.createStatement();

        String dataModelStr = null;

        // what are the criteria that are in a filter for this group?
        rs = stmt.executeQuery("SELECT criteria_id, inclusion, data_model, view_id FROM filterInstanceDefinition WHERE FilterInstanceDefinition.group_id = " + groupId);

        // loop through all of the criteria for this filter
        while (rs.next()) {
          // get all of the information about this criteria data object
          int criteriaId = rs.getInt(1);
          int inclusionFlag = rs.getInt(2);
          dataModelStr = rs.getString(3);
          
          // On MS SQL with a UTF-8 charset the stored text is re-encoded with the platform default
          // and decoded as UTF-8, mirroring the check in ensureCorrect.
          if (MxCMS.isMsSQL() && charSet.equals("UTF-8"))
            dataModelStr = new String(dataModelStr.getBytes(),"UTF-8");
            
          StringReader theXmlReader = new StringReader(dataModelStr);
          rs.getString(4);
          // create this object
          String cdoName = FilterApi.getCriteriaDataObjectName(criteriaId);
          CriteriaDataObject theCdo = null;
          try {
            CriteriaDataObjectManager manager = CriteriaDataObjectManager.getInstance();
            CriteriaDataObjectFactory factory = manager.getObjectFactory();
            theCdo = factory.getObject(cdoName);
            theCdo.setCriteriaId(criteriaId);

          } catch (Exception ex) {
            // A criteria id whose class cannot be created is logged and skipped, so one bad row
            // does not stop the rest of the group loading.
            DebugOutput.log(myDebug,1,"################# error creating class " + ex + " name " + cdoName + " ID "+ criteriaId);
            continue;
          } // end of catch for error in class loading

          try {

		      // grab the xml string from the intput stream
		      SAXBuilder saxBuilder = new SAXBuilder();
		      Document jdomDocument = new Document();
		
		      try
		      {
		        // A parse failure is only logged; the empty Document then has no root element, so
		        // the next line fails and the outer catch skips this row.
		        jdomDocument = saxBuilder.build(theXmlReader);
		      }
		      catch(org.jdom.JDOMException jex) { myDebug.exception(jex); }
		      catch(Exception jex) { myDebug.exception(jex); }
		
		      Element bElement = jdomDocument.getRootElement();

		      // bind the xml as a list contained in the element
			  MxUser defaultAdminUser = MxDefaultUser.getDefaultUser(MxUserManager.DEFAULT_FULL_RIGHTS_USER_NAME);
		      MxXMLQueryBinder theXmlQueryBinder = new MxXMLQueryBinder(
		        myQueryController,
		        defaultAdminUser.getObjectID(),
		        Locale.getDefault());
		      // The parsed object replaces the factory-built one, so the criteria id set above
		      // survives only if the XML carries it.
		      theCdo = theXmlQueryBinder.unmarshalCriteriaObject(bElement);
		      // Values are resolved as the default full-rights user, not the caller, so every
		      // saved criterion loads the same way for everyone.
		      theCdo.setForceCriteriaValue(true);
		      theCdo.resolveCriteriaValueList(defaultAdminUser, Locale.getDefault());
          } catch (Exception ex) {
            myDebug.log(1, "Error loading criteria: " + ex);
            myDebug.exception(ex);
            continue;
          }
          // set that this is a serverside query and all information has been loaded
          theCdo.setServerSideQueryData();

          // set the inclusion criteria
          if (inclusionFlag == -1)
            theCdo.setIncludeCriteriaFlag();
          else
            theCdo.setExcludeCriteriaFlag();

          // add this criteria to the filter builder
          filterBuilder.addUserCriteriaDataObjects(theCdo);
        } // while there are some results in the result set

        if (rs != null)
          rs.close();
        // Nulled after closing so the finally block does not close them a second time.
        rs = null;
        if (stmt != null)
          stmt.close();
        stmt = null;

      } catch (Exception e) {
        DebugOutput.log(myDebug,1,e.getMessage());
        myDebug.exception(e);
        // Errors still return true, so a caller cannot tell a failed load from a successful one by
        // the result.
        return true;
      }
   finally {
        try {
          if (rs != null)
            rs.close();
          if (stmt != null)
            stmt.close();
        } catch (SQLException sr) {
        }
        try {
          DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
        } catch (SQLException s) {
        }
      }

      return true;

  } //end of function loadUsersCriteriaForGroup

  /**
   * Save all of the criteria for a given operational group and view.
   * 
   * @param groupId		The operational group Id.
   * @param viewId			The id of this view.
   * @param filterBuilder	The filter holding all criteria that should be saved.
   * @return true if an error occurred while saving
   */
  public boolean saveUsersCriteriaForGroup(int groupId,String viewId,FilterBuilder filterBuilder) {
    Connection myConnection = null;
    Statement stmt = null;
    boolean errorOccured = false;

    try {
      // Remove the old filter criteria.
      DatabaseManager myDatabaseManager = DatabaseManager.getDefaultDatabase();
      myConnection = myDatabaseManager.getConnection("ui.FilterDisplayer.components.FilterSaverGenerator:288");
      PreparedStatement deleteStmt = myConnection.prepareStatement("DELETE FROM filterInstanceDefinition WHERE view_id = ? AND group_id = ?;");
      stmt = deleteStmt;
      deleteStmt.setString(1, viewId);
      deleteStmt.setInt(2, groupId);
      // The delete is not undone if a later insert fails, so an error part-way leaves only the
      // criteria saved so far.
      deleteStmt.executeUpdate();  
      stmt.close();
      stmt = null;
    
      Enumeration e = filterBuilder.getUserCriteriaDataObjects().elements();
      if (e == null)
        return false;
      for(;e.hasMoreElements();) {
        CriteriaDataObject cdo = (CriteriaDataObject)e.nextElement();
  
        // should the incoming data be included or excluded
        int inclusionint;
        if (cdo.getIsIncludeCriteria())
          inclusionint = -1; 
        else
          inclusionint = 0;
        
        //create a bogus user object so that we can marshal the object
		MxUser defaultAdminUser = MxDefaultUser.getDefaultUser(MxUserManager.DEFAULT_FULL_RIGHTS_USER_NAME);
        MxXMLQueryBinder queryBinder = new MxXMLQueryBinder(myQueryController, defaultAdminUser.getObjectID(), Locale.getDefault());

        // marshal the criteria
        Element cdoElement = queryBinder.createObjectElement(cdo);
        // write the object to xml
        org.jdom.output.XMLOutputter outputter = new XMLOutputter("", true);
        BufferedOutputStream bufferedOut = null;
        try {
          Document jdomDocument = new Document(cdoElement);

          ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
          bufferedOut = new BufferedOutputStream(byteOut);
          
		  outputter.output(jdomDocument, bufferedOut);
          // The outputter writes into a buffered stream that has not been flushed yet, so byteOut
          // may still be missing the tail of the document at this point.
          String theXmlStr = byteOut.toString("UTF-8");
          
          // Insert to the table all the fields, but the XML
          StringBuffer insertSql = new StringBuffer(256);        
          
          insertSql.append("INSERT INTO filterInstanceDefinition ");
          insertSql.append("(group_id, view_id, criteria_id, inclusion) ");
          insertSql.append("VALUES (");
          insertSql.append(groupId);
          insertSql.append(", "); 
          insertSql.append("?");
          insertSql.append(", ");
          insertSql.append(cdo.getCriteriaId());
          insertSql.append(", ");
          insertSql.append(inclusionint);
          insertSql.append(")"); 
          
          PreparedStatement insertStmt = myConnection.prepareStatement(insertSql.toString());
          stmt = insertStmt;
          insertStmt.setString(1, viewId);
          
          insertStmt.executeUpdate();
          
          stmt.close();
          stmt = null;
          
          if (myDebug.check(15)) {
            myDebug.log(15,"XML from criteria=" + theXmlStr);
          } // debug is on

          // write actual criteria
          writeCriteriaValue(myConnection,theXmlStr,groupId,viewId,cdo.getCriteriaId(),inclusionint);
          // verify that everything is correct when debugging
          if(myDebug.check(5)) {
            // Verification runs only when debug level 5 is on, so in normal runs nothing reads the
            // data back.
            ensureCorrect(myConnection,theXmlStr,groupId,viewId,cdo.getCriteriaId(),inclusionint,defaultAdminUser.getObjectID());
          }
        } catch (IOException ex) {
          myDebug.exception(ex);
        } catch (Exception ex) {
          myDebug.exception(ex);
        } finally {
          if(bufferedOut != null) {
            try { 
              bufferedOut.close();
            } catch(IOException ex) {
              myDebug.exception(ex);
            }
          }
        }
      }
    } catch (Exception e) {
      DebugOutput.log(myDebug,1,e.getMessage());
      myDebug.exception(e);
      errorOccured = true;
    }
    finally {
      try {
        if(stmt != null)
          stmt.close();
      } catch(SQLException e) { }
      try {
        DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
      } catch (SQLException s) {
      }
    }

    // true means an error, which is the reverse of the load method's always-true result.
    return errorOccured;

  } //end of function saveUsersCriteriaForGroup

  // write the criteria xml into the data_model column of an existing row
  private void writeCriteriaValue(Connection c, String dataToWrite, 
      int groupId, String viewId, int criteriaIdNumber, int inclusion)
    throws SQLException {
    PreparedStatement prepStatement = c.prepareStatement
      ("update filterInstanceDefinition set data_model=? where group_id=" + groupId + " and view_id=?" +
      " and criteria_id=" + criteriaIdNumber + " and inclusion=" + inclusion);
      
    try { 
      // Level 30 timestamps bracket the write so its duration can be read from the log.
      DebugOutput.log(myDebug, 30, "FilterSaverGenerator - write criteria value " + System.currentTimeMillis());        
      prepStatement.setString(1,dataToWrite);
      prepStatement.setString(2,viewId);
      prepStatement.executeUpdate();
      prepStatement.clearParameters();
      prepStatement.close();        
      DebugOutput.log(myDebug, 30, "FilterSaverGenerator - done write criteria value " + System.currentTimeMillis());        
    } 
    catch(SQLException sqle) 
    {
      // SQL errors are logged and not rethrown, so the caller cannot see that the write failed.
      DebugOutput.log(myDebug, 1, "FilterSaverGenerator - write criteria value sql error - " + sqle);
    }

  }  // end of local method

  // method to check the database write just after update
  private void ensureCorrect(Connection conn, String dataToWrite, 
      int groupId, String viewId, int criteriaIdNumber, int inclusion, 
      MxObjectID userObjId) throws SQLException {

    // Reads the row back up to 10 times and rewrites it after each read that does not parse and
    // unmarshal.
    int attempts = 0;
    Statement stmt = null;

    // query that reads the stored criteria back
    String command = "select data_model from filterInstanceDefinition where group_id=" + groupId + " and view_id=?" +
      " and criteria_id=" + criteriaIdNumber + " and inclusion=" + inclusion;

    DebugOutput.log(myDebug, 30, "FilterSaverGenerator - verify binary " + command);

    // if there is nothing to store then do nothing
    if (dataToWrite == null)
      return;

  DatabaseManagerInfo dBInfo = null;
  String charSet = null;

  try
  {
    dBInfo = new DatabaseManagerInfo("database.props",false,false);
    charSet = dBInfo.getCharSet();
  } 
  catch (Exception e) 
  {
    charSet = "UTF-8"; // null from problem
  }    

    // keep trying until the data can be read back in
    while (attempts < 10) {
      ResultSet rs = null;
      try {

        // execute a query to read in the stored data
        PreparedStatement readStmt = conn.prepareStatement(command);
        stmt = readStmt;
        readStmt.setString(1, viewId);
        rs = readStmt.executeQuery();
        // If the row is missing, getString throws and the loop ends through the rethrow below.
        rs.next();
        DebugOutput.log(myDebug, 30, "FilterSaverGenerator - verify binary " + System.currentTimeMillis());        

        String dataReadBackIn = rs.getString(1);
        if (rs.wasNull()) {
          dataReadBackIn = null;
        } else {
          dataReadBackIn = dataReadBackIn.trim();
        }

        // Fails with a null pointer when the column was NULL, since wasNull sets the text to null
        // just above.
        int limit = dataReadBackIn.length();

        char[] writtenChars = dataToWrite.toCharArray();
        char[] readChars = dataReadBackIn.toCharArray();

        // log every character that differs from what was written
        for (int pos = 0; pos < limit; pos++) {
          // Only positions up to the read length are compared; extra written characters past that
          // length are not reported.
          if (pos < dataToWrite.length()) {
            char charWritten = writtenChars[pos];
            char charRead = readChars[pos];
            if (charWritten != charRead) {
              int code1 = (int) charWritten;
              int code2 = (int) charRead;
              myDebug.log(10, " Have difference at pos " + pos + " orig = " + charWritten + "(" + code1 + ") as read " + charRead + "(" + code2 + ")");
            }
          } else {
            char charRead = readChars[pos];
            int code2 = (int) charRead;
            myDebug.log(10, " Have difference at pos " + pos + " orig = na   as read " + charRead + "(" + code2 + ")");
          }
        }

        if (MxCMS.isMsSQL() && charSet.equals("UTF-8"))
          try
          {
            dataReadBackIn = new String(dataReadBackIn.getBytes(),"UTF-8");
          } 
          catch (UnsupportedEncodingException e) 
          {
            
          } 
              
        // create an reader for the characters
        StringReader reader = new StringReader(dataReadBackIn);
        
        // Check if it is readed correctly        
        SAXBuilder saxBuilder = new SAXBuilder();
        Document jdomDocument = null;

        try {
          jdomDocument = saxBuilder.build(reader);
          
          Element rootElement = jdomDocument.getRootElement();

        MxXMLQueryBinder queryBinder = null;
        try {  
          queryBinder = new MxXMLQueryBinder (myQueryController, userObjId, Locale.getDefault());
          queryBinder.unmarshalCriteriaObject(rootElement);
          // Success is judged only by a clean parse and unmarshal, not by equality with the
          // written text.
          return;
        } catch (MxException ex) {
        } 
          
        }
        catch(org.jdom.JDOMException jex) { myDebug.exception(jex); }
        catch(java.io.IOException jex) { myDebug.exception(jex); }
        
        // if execution continues then the data could not be properly read back in

        // clear current
        DebugOutput.log(myDebug, 1,"Save filter criteria was not correct, retrying write");
        rs.close();
        rs = null;
        stmt.close();
        stmt = null;

        // inc counter
        attempts++;

        // write it again
        writeCriteriaValue(conn, dataToWrite, groupId, viewId,
            criteriaIdNumber, inclusion);

      } catch (SQLException e) {
        DebugOutput.log(myDebug, 1, "FilterSaverGenerator error in ensurecorrect - " + e);
        throw e;
      } finally {
        try {
          if (rs != null)
            rs.close();
          if (stmt != null)
            stmt.close();
        } catch (SQLException e) { }
      }
    } // while still trying
  } // end of local method
} //end of class FilterCriteriaLoader
