/*
 * Stores and reads report items in the ReportItems table of the default database, one row per item
 * holding id, name, category id and name, view name and column, position, display name, display
 * locale and privilege. Each public method borrows a connection from DatabaseManager, builds one
 * SQL string with values passed through sqlQuote, runs it on the shared con, stmt, rs and command
 * fields, and releases the connection in its finally block. Add, remove, display-name update and
 * the id and name lookups first call dmIsReportItemExists, which runs its own full connection
 * cycle on those same fields before the caller opens its own. The list methods map columns by
 * position into ReportItemObj values and keep only rows whose privilege number does not exceed the
 * caller's. Locale text goes through ReportUtil in both directions.
 */
package com.hp.mx.core.tools.reporting;

import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ReportItemRepository 
{
   
    /**
     * Connection, statement, result set and SQL text are instance fields shared by every method,
     * so each method and each nested existence check reassigns them; one call has to finish before
     * another starts on the same instance.
     */
    Connection con;
    Statement stmt;
    ResultSet rs;
    String command;
    private static final String REPORT_CLASS = "Report";
    private static final String REPORT_SUBCLASS ="CategoryName";
    
    
    /**
     * Singleton helper used here for converting locales to and from their stored string form and
     * for looking up dictionary display names by item name and locale.
     */
    ReportUtil rUtil = ReportUtil.instance();
    
    /**
     * Debug channel named Reports; every log call in this class writes at level 15.
     */
    public static DebugSubsystem Reports = DebugOutput.getDebugSubsystem("Reports");

    // Doubles single quotes so a value can be placed inside a SQL string literal.
    private static String sqlQuote(String value)
    {
        if(value == null)
            return null;
        // A value such as it's becomes it''s, which the database reads back as the original single
        // quote inside a quoted literal.
        return value.replace("'", "''");
    }

    /**
     * Inserts a new item and returns the id it was given; throws code 20 when the existence check
     * already finds an item with the same name and category, or the same id when those are empty.
     */
    public int dmAddReportItem(ReportItemObj iObj)throws MxReportException
    {
       int MaxId =0;
       int nRet = 0;
       int MaxPosition =1;
       
       int errCode =0;
       DebugOutput.log(Reports,15,"ReportItemRepository: dmAddReportItem. \n");
       // The existence check opens and releases its own connection through the shared fields, so
       // it has to complete before con and stmt are assigned below.
       if(dmIsReportItemExists(iObj))
       {
           DebugOutput.log(Reports,15,"ReportItemRepository: dmaddReportItem Item already exists");
           throw new MxReportException(20);
       }   
       DebugOutput.log(Reports,15,"ReportItemRepository: after check for existing");
       Locale rLocale = iObj.getItemDisplayNameLocale();
       String rLocaleString = rUtil.localeToString(rLocale);
       String itemName = iObj.getItemName();
       // get the display name for the specified locale
       String itemDispName = rUtil.getDisplayName(itemName,rLocale);

       try
       {
           DebugOutput.log(Reports,15," Get into dmAddReportItem");
           
    	   con = DatabaseManager.getDefaultDatabase().getConnection("ReportItemRepository.dmAddReportItem:200");
           stmt = con.createStatement();
           // first figure out the last Id used, then increment it
           command = "select Max(iId) from ReportItems";
           rs = stmt.executeQuery(command);
           // An aggregate over an empty table still returns one row holding NULL, which getInt
           // reads as 0, so the first item gets id 1; with ids up to 7 the new id is 8.
           if(rs.next())
               MaxId = rs.getInt(1)+1;
           DebugOutput.log(Reports,15," MaxId = "+ MaxId);
           // Closing the first result before the next query on the same statement keeps rs from
           // holding a stale cursor.
           if(rs != null)
           {  
               rs.close();
               rs = null;
           }
           // Position is counted within the category: if category 3 holds positions 1 to 4 the new
           // item gets 5, and an empty category yields NULL read as 0, giving 1.
           command = "select Max(Position) from ReportItems where CatId =" + iObj.getCategoryId();
           rs = stmt.executeQuery(command);
           if(rs.next())
               MaxPosition = rs.getInt(1) + 1;     
           Reports.log(15," MaxPosition = "+ MaxPosition); 
           if(rs != null)
           {  
               rs.close();
               rs = null;
           }
          // insert into table 
           
           command = "insert into ReportItems values (" + MaxId +",'";
           command +=sqlQuote(iObj.getItemName().trim()) + "'," + iObj.getCategoryId() +",'" + sqlQuote(iObj.getCategoryName().trim()) + "','";
           command +=sqlQuote(iObj.getDbViewName().trim()) + "','" + sqlQuote(iObj.getDbViewColumnName().trim()) + "',";
           command += MaxPosition +  ",'" + sqlQuote(itemDispName)  +"','" + sqlQuote(rLocaleString) +"',"+iObj.getAccessPrivilege()+")";
           DebugOutput.log(Reports,15,"ReportItemRepository Add report input string = "+command);
           nRet = stmt.executeUpdate(command);                         
           stmt.close();                
           stmt = null;
           
       }
       catch(SQLException se)
       {
           // A SQLException only logs and leaves errCode at 0, so no exception is raised and MaxId
           // is still returned.
           DebugOutput.log(Reports,15,"ReportItemRepository Error dmAddReportItem SQL Error = "+ se.getMessage());                  
           errCode = 0;
       }   
       catch(Exception e)
       {
           DebugOutput.log(Reports,15,"ReportItemRepository dmAddReportItem Error = "+ e.getMessage());                  
           // Any other exception, such as a null name reaching trim(), maps to code 2 and is
           // thrown after cleanup.
           errCode = 2;
       }
       finally
       {
           // Cleanup runs on every path; after a normal run stmt is already null, and any failure
           // while closing or releasing is ignored so it cannot hide the earlier outcome.
           try
           {
               if(stmt != null)
               {   stmt.close();   }
               if(con != null)
               {   DatabaseManager.getDefaultDatabase().releaseConnection(con); }                   
           }
           catch(Exception e){}
       }       
       
        if(errCode > 0)
        {
            throw new MxReportException(errCode);
        }           

       return MaxId;
    
    }
 
    /**
     * Deletes the rows matching the item's trimmed name and category name; throws code 15 when the
     * existence check finds no matching item.
     */
    public void dmRemoveReportItem(ReportItemObj iObj)throws MxReportException
    {
        int nRet = 0;
	int errorCode =0;
        DebugOutput.log(Reports,15,"ReportItemRepository: dmRemoveReportItem. \n");
        if(!dmIsReportItemExists(iObj))
        {
            DebugOutput.log(Reports,15,"ReportItemRepository: dmRemoveReportItem Item not exists");
            throw new MxReportException(15);
        }

        try
        {
            
            DebugOutput.log(Reports,15," Get into RemoveReportItem ItemName = " + iObj.getItemName());
            
    	    con = DatabaseManager.getDefaultDatabase().getConnection("ReportItemRepository.dmRemoveReportItem:200");
            stmt = con.createStatement();

            // Rows are chosen by name and category rather than id, so every row sharing that pair
            // is removed; nRet holds the count but does not change the outcome.
            command  = "DELETE from ReportItems WHERE iName='" + sqlQuote(iObj.getItemName().trim()) + "' AND CatName ='"+sqlQuote(iObj.getCategoryName().trim())+"'";
            DebugOutput.log(Reports,15," RemoveItem command = " + command);                   
            nRet = stmt.executeUpdate(command);
                
            stmt.close();                
            stmt = null;
            
        }
        catch(SQLException se)
        {
            DebugOutput.log(Reports,15,"ReportItemRepository Error dmRemoveReportItem SQL Error = "+ se.getMessage());                  
            errorCode = 0;
        }    
        catch(Exception e)
        {
            DebugOutput.log(Reports,15,"ReportItemRepository dmRemoveReportItem Error = "+ e.getMessage());                  
            errorCode = 2;
        }
        finally
        {
            try
            {
                if(stmt != null)
                {   stmt.close();   }
                if(con != null)
                {   DatabaseManager.getDefaultDatabase().releaseConnection(con); }                   
            }
            catch(Exception e){}
        }        
	if(errorCode > 0)
        {   
        	throw new MxReportException(errorCode);
        }   
        
    }

    /**
     * Deletes every item in the category named on iObj without an existence check; a category with
     * no items deletes nothing and returns normally.
     */
    public void dmRemoveReportItembyGroup(ReportItemObj iObj)throws MxReportException
    {
        int nRet = 0;
	int errorCode =0;
        DebugOutput.log(Reports,15,"ReportItemRepository: dmRemoveReportItembyGroup. \n");
        try
        {            
            DebugOutput.log(Reports,15," Get into RemoveReportItembyGroup ItemName = " + iObj.getItemName());
    	    con = DatabaseManager.getDefaultDatabase().getConnection("ReportItemRepository.dmRemoveReportItembyGroup:200");
            stmt = con.createStatement();
            // The category name is trimmed before quoting, matching how the add method stored it.
            command  = "DELETE from ReportItems WHERE catName='"+sqlQuote(iObj.getCategoryName().trim())+"'";
            DebugOutput.log(Reports,15," RemoveItem command = " + command);                   
            nRet = stmt.executeUpdate(command);
            stmt.close();                
            stmt = null;
        }
        catch(SQLException se)
        {
            DebugOutput.log(Reports,15,"ReportItemRepository Error dmRemoveReportItembyGroup SQL Error = "+ se.getMessage());                  
            errorCode = 0;
        }    
        catch(Exception e)
        {
            DebugOutput.log(Reports,15,"ReportItemRepository dmRemoveReportItembyGroup Error = "+ e.getMessage());                  
            errorCode = 2;
        }
        finally
        {
            try
            {
                if(stmt != null)
                {   stmt.close();   }
                if(con != null)
                {   DatabaseManager.getDefaultDatabase().releaseConnection(con); }                   
            }
            catch(Exception e){}
        }        
	if(errorCode > 0)
        {   
        	throw new MxReportException(errorCode);
        }           
    }    
    /**
     * Rewrites the display name and its locale string on the row whose id is on iObj; throws code
     * 15 when the existence check finds nothing.
     */
    public void dmSetReportItemDisplayName(ReportItemObj iObj)throws MxReportException
    {
        int nRet = 0;
        int errorCode = 0;
        Locale rlocale = iObj.getItemDisplayNameLocale();
        String rLocaleString = rUtil.localeToString(rlocale);

        DebugOutput.log(Reports,15,"ReportItemRepository: dmSetReportItemDisplayName. \n");
        // The check prefers name and category when both are set, while the update below targets
        // iObj's item id, so both should describe the same item.
        if(!dmIsReportItemExists(iObj))
        {
            DebugOutput.log(Reports,15,"ReportItemRepository: dmSetReportItemDisplayname Item not exists");
            throw new MxReportException(15);
        }    
        try
        {            
            DebugOutput.log(Reports,15," Get into SetReportItemDisplayName id = "+ iObj.getCategoryId() + "  newName = " + iObj.getItemName());            
    	    con = DatabaseManager.getDefaultDatabase().getConnection("ReportItemRepository.dmSetReportItemDisplayName:200");
            stmt = con.createStatement();
            command = "update ReportItems SET DispName='";
            // Unlike the add method, the display name here is taken from iObj as given rather than
            // from the dictionary.
            command += sqlQuote(iObj.getItemDisplayName()) +  "', DispLocale='" + sqlQuote(rLocaleString)+ " ' where iId=";
            command += iObj.getItemId();
            DebugOutput.log(Reports,15,"SetReportItemName command  = " + command);
            nRet = stmt.executeUpdate(command);
            stmt.close();                
            stmt = null;
        }
        catch(SQLException se)
        {
            DebugOutput.log(Reports,15,"ReportItemRepository Error dmSetReportItemDisplayName  SQL Error = "+ se.getMessage());                  
            errorCode = 0;
        }    
        catch(Exception e)
        {
            DebugOutput.log(Reports,15,"ReportItemRepository dmSetReportItemDisplayName Error = "+ e.getMessage());                  
            errorCode = 2;
        }
        finally
        {
            try
            {
                if(stmt != null)
                {   stmt.close();   }
                if(con != null)
                {   DatabaseManager.getDefaultDatabase().releaseConnection(con); }                   
            }
            catch(Exception e){}
        }    	    
            
        if(errorCode > 0)
        {   
        	throw new MxReportException(errorCode);
        }        
    }

    /**
     * Returns the items of the category named on inputObj that the privilege number carried by
     * inputObj may see, in the database's row order.
     */
    public List dmGetGroupReportItemList(ReportItemObj inputObj)throws MxReportException
    {        
        List rList = new ArrayList(); // list to be returned        
        ReportItemObj iObj = new ReportItemObj();
        String rString = new String();        
        Locale rLocale = null;        
	int errorCode = 0;
        int rPriv = 0;        
        // The caller's privilege travels on the input object; a higher number admits more rows.
        int uPrivilege = inputObj.getAccessPrivilege();
        int rId=0;
        
        DebugOutput.log(Reports,15,"ReportItemRepository: dmGetGroupReportItemList. \n");        
        try
        {

            DebugOutput.log(Reports,15," Get into GetGroupReportItemList");
            
    	    con = DatabaseManager.getDefaultDatabase().getConnection("ReportItemRepository.dmGetGroupReportItemList:200");
            stmt = con.createStatement();
            // The category name is quoted but not trimmed here, so it has to match the stored,
            // trimmed value exactly.
            command = "select * from ReportItems WHERE CatName='"+sqlQuote(inputObj.getCategoryName())+"'";
            DebugOutput.log(Reports,15,"ReportItemRepository GetGroupReportItemList command = " +command);            
            rs = stmt.executeQuery(command);
            while(rs.next())
            {
                // A new object for each row, since each one that passes the filter is kept in the
                // list.
                iObj = new ReportItemObj();
                iObj.setItemId(rs.getInt(1));
                iObj.setItemName(rs.getString(2).trim());
                iObj.setCategoryId(rs.getInt(3));
                // Each text column is trimmed on read; a NULL column makes trim() throw, which
                // lands in the general catch and surfaces as code 2.
                iObj.setCategoryName(rs.getString(4).trim());
                iObj.setDbViewName(rs.getString(5).trim());
                iObj.setDbViewColumnName(rs.getString(6).trim());                
                iObj.setItemPosition(rs.getInt(7));
                // The stored display name in column 8 is not read here; only the locale string in
                // column 9 is converted back to a Locale.
                rString = rs.getString(9).trim();
                rLocale = rUtil.stringToLocale(rString);                
                iObj.setItemDisplayNameLocale(rLocale);  
                // Privilege is compared as a plain number: with uPrivilege 3, rows at 1 and 3 are
                // kept and a row at 5 is skipped.
                rPriv = rs.getInt(10);
                // filter for privilege                
                if( rPriv <= uPrivilege)
                {
                    iObj.setAccessPrivilege(rPriv);
                    rList.add(iObj);
                }
           }
            
            if(rs != null)
            {   rs.close();  rs = null; }
            
            stmt.close();
            stmt = null;
            
        }
        catch(SQLException se)
        {
            DebugOutput.log(Reports,15,"ReportItemRepository Error dmGetGroupReportItemList SQL Error = "+ se.getMessage());                  
            errorCode = 0;
        }    
        catch(Exception e)
        {
            DebugOutput.log(Reports,15,"ReportItemRepository dmGetGroupReportItemList Error = "+ e.getMessage());                  
            errorCode = 2;
        }
        finally
        {
            try
            {
                if(stmt != null)
                {   stmt.close();   }
                if(con != null)
                {   DatabaseManager.getDefaultDatabase().releaseConnection(con); }                   
            }
            catch(Exception e){}
        }        
        
        DebugOutput.log(Reports,15," Out of GetItemList count= "+ rList.size());            
	// Code 2 discards the rows read so far; after a SQLException the rows read before it are
	// returned instead.
	if(errorCode > 0)
        {   
        	throw new MxReportException(errorCode);
        }        
        return rList;
        
    }
    
    
    // Only items whose privilege does not exceed uPrivilege are returned
    public List dmGetAllReportItemList(int uPrivilege)throws MxReportException
    {
        
        // Same column mapping and privilege filter as the category list, applied to the whole
        // table.
        List rList = new ArrayList(); // list to be returned
        
        ReportItemObj iObj = new ReportItemObj();
        int rPriv = 0;
    	int errorCode = 0;
        int rId=0;
        
        DebugOutput.log(Reports,15,"ReportItemRepository: dmGetallReportItemList. \n");        
        try
        {
                        
    	    con = DatabaseManager.getDefaultDatabase().getConnection("ReportItemRepository.dmGetReportItemList:200");
            stmt = con.createStatement();
            // read all report items from the database
            command = "select * from ReportItems ";
            rs = stmt.executeQuery(command);
            while(rs.next())
            {
                iObj = new ReportItemObj();
                
                iObj.setItemId(rs.getInt(1));
                iObj.setItemName(rs.getString(2).trim());
                iObj.setCategoryId(rs.getInt(3));
                iObj.setCategoryName(rs.getString(4).trim());
                iObj.setDbViewName(rs.getString(5).trim());
                iObj.setDbViewColumnName(rs.getString(6).trim());
                
                iObj.setItemPosition(rs.getInt(7));
                // Only the display locale is restored; the display name itself is left unset on
                // each object.
                String rString = rs.getString(9).trim();
                Locale rLocale = rUtil.stringToLocale(rString);
                
                iObj.setItemDisplayNameLocale(rLocale);  
                rPriv = rs.getInt(10);
                // Rows above the given privilege are read and built but not added, so the list can
                // be shorter than the table.
                if( rPriv <= uPrivilege)
                {
                    iObj.setAccessPrivilege(rPriv);
                    rList.add(iObj);
                }
                
            }
            
            if(rs != null)
            {   rs.close();  rs = null; }
            
            stmt.close();
            stmt = null;
            
        }
        catch(SQLException se)
        {
            DebugOutput.log(Reports,15,"ReportItemRepository Error dmGetAllReportItemList SQL Error = "+ se.getMessage());                  
            errorCode = 0;
        }    
        catch(Exception e)
        {
            DebugOutput.log(Reports,15,"ReportItemRepository dmGetAllReportItemList Error = "+ e.getMessage());                  
            errorCode = 2;
        }
        finally
        {
            try
            {
                if(stmt != null)
                {   stmt.close();   }
                if(con != null)
                {   DatabaseManager.getDefaultDatabase().releaseConnection(con); }                   
            }
            catch(Exception e){}
        }        
        
        DebugOutput.log(Reports,15," Out of GetItemList count= "+ rList.size());            
	// As in the other readers, only a non-SQL failure turns into an exception; a SQLException
	// leaves the partial list as the result.
	if(errorCode > 0)
        {   
        	throw new MxReportException(errorCode);
        }        
        return rList;
        
    }    

    
    /**
     * Returns every visible item with a display name suited to the locale on inputObj, which must
     * be non-null; inputObj also carries the caller's privilege.
     */
    public List dmGetReportItemDisplayNameList(ReportItemObj inputObj)throws MxReportException
    {
        
        List rList = new ArrayList(); // list to be returned
        
        ReportItemObj iObj = new ReportItemObj();
        String rString = null;
        Locale rLocale = null;
        
        int errorCode = 0;
        int rPriv = 0;
        int uPrivilege = inputObj.getAccessPrivilege();
        int rId=0;
        
        DebugOutput.log(Reports,15,"ReportItemRepository: dmGetReportItemDisplayNameList. \n");
        
        try
        {
            
    	    con = DatabaseManager.getDefaultDatabase().getConnection("ReportItemRepository.dmGetReportItemDisplayNameList:200");
            stmt = con.createStatement();
            // read all report items; the display name is chosen by locale below
            command = "select * from ReportItems ";
            rs = stmt.executeQuery(command);
            while(rs.next())
            {
                iObj = new ReportItemObj();
                
                iObj.setItemId(rs.getInt(1));
                
                String itemName = rs.getString(2).trim(); 
                iObj.setItemName(itemName);
                iObj.setCategoryId(rs.getInt(3));
                iObj.setCategoryName(rs.getString(4).trim());
                iObj.setDbViewName(rs.getString(5).trim());
                iObj.setDbViewColumnName(rs.getString(6).trim());
                
                iObj.setItemPosition(rs.getInt(7));

                // Check the locale from the db and in case it does not match the provided locale, 
                // then set it to provided locale and get display name from dictionary.
                rString = rs.getString(9).trim();
                rLocale = rUtil.stringToLocale(rString);
                // Only languages are compared, ignoring case and country: a row stored in language
                // en for one country matches a request for en in another and keeps its stored name
                // from column 8, while a row in language de requested as en is renamed through the
                // dictionary for the requested locale.
                if( rLocale.getLanguage().compareToIgnoreCase(inputObj.getItemDisplayNameLocale().getLanguage())==0)
                {    
                    iObj.setItemDisplayNameLocale(rLocale);  
                    iObj.setItemDisplayName(rs.getString(8).trim());
                }    
                else
                {
                    // In the fallback the object carries the requested locale, not the stored one,
                    // so callers see the locale the name was actually looked up in.
                    iObj.setItemDisplayNameLocale(inputObj.getItemDisplayNameLocale());                     
                    iObj.setItemDisplayName(
                            rUtil.getDisplayName(itemName,inputObj.getItemDisplayNameLocale()));
                }    
                // The dictionary lookup runs before the privilege filter, so rows that are then
                // dropped are still looked up.
                rPriv = rs.getInt(10);
                if( rPriv <= uPrivilege)
                {
                    iObj.setAccessPrivilege(rPriv);
                    rList.add(iObj);
                }
            }
            
            if(rs != null)
            { rs.close();  rs = null; }
            
            stmt.close();
            stmt = null;
            
        }
        catch(SQLException se)
        {
            DebugOutput.log(Reports,15,"ReportItemRepository Error dmGetReportItemDisplayNameList SQL Error = "+ se.getMessage());                  
            errorCode = 0;
        }    
        catch(Exception e)
        {
            DebugOutput.log(Reports,15,"ReportItemRepository dmGetReportItemDisplayNameList Error = "+ e.getMessage());                  
            errorCode = 2;
        }
        finally
        {
            try
            {
                if(stmt != null)
                {   stmt.close();   }
                if(con != null)
                {   DatabaseManager.getDefaultDatabase().releaseConnection(con); }                   
            }
            catch(Exception e){}
        }        
        
        DebugOutput.log(Reports,15," Out of GetCategoryList count= "+ rList.size());            
        
        if(errorCode > 0)
        {   
            throw new MxReportException(errorCode); 
        }   
        
        
        return rList;
        
    }
    
    
    /**
     * Returns the id of an item in iObj's category whose view column is DeviceName, or 0 when none
     * matches; no existence check runs first.
     */
    public int dmGetReportItemIdbyDBViewCol(ReportItemObj iObj)throws MxReportException
    {
        int nRet = 0;
        int errorCode = 0;
        DebugOutput.log(Reports,15,"ReportItemRepository: dmGetReportItemIdbyDBViewCol. \n");
       
        try
        {
            
    	    con = DatabaseManager.getDefaultDatabase().getConnection("ReportItemRepository.dmGetReportItemIdbyDBViewCol:200");
            stmt = con.createStatement();
            command = "select iId from ReportItems where DBViewColName='"+"DeviceName" +"' and CatName='"+sqlQuote(iObj.getCategoryName())+"'";
            DebugOutput.log(Reports,15," GetReportItemId command = " + command);
            rs = stmt.executeQuery(command);
            // Only the first row is read; with several matches the database's row order decides
            // which id is returned.
            if(rs.next())
            {
                nRet = rs.getInt(1);
            }
            
            if(rs != null)
            {   rs.close();  rs = null; }

            stmt.close();
            stmt = null;
            
        }
        catch(SQLException se)
        {
            DebugOutput.log(Reports,15,"ReportItemRepository ErrordmGetReportItemId SQL Error = "+ se.getMessage());                  
            errorCode = 0;
        }    
        catch(Exception e)
        {
            DebugOutput.log(Reports,15,"ReportItemRepository dmGetReportItemId Error = "+ e.getMessage());                  
            errorCode = 2;
        }
        finally
        {
            try
            {
                if(stmt != null)
                {   stmt.close();   }
                if(con != null)
                {   DatabaseManager.getDefaultDatabase().releaseConnection(con); }                   
            }
            catch(Exception e){}
        }        
       
	if(errorCode > 0)
        {   
        	throw new MxReportException(errorCode); 
        }   
        
        return nRet;        
        
    }    

    
    /**
     * Returns the id of the item with iObj's name and category after the existence check, throwing
     * code 15 when it is missing; 0 if the row is gone between the two queries.
     */
    public int dmGetReportItemId(ReportItemObj iObj)throws MxReportException
    {
        int nRet = 0;
        int errorCode = 0;
        DebugOutput.log(Reports,15,"ReportItemRepository: dmGetReportItemId. \n");
        if(!dmIsReportItemExists(iObj))
        {
            DebugOutput.log(Reports,15,"ReportItemRepository: dmGetReportItemId Item not exists");
            throw new MxReportException(15);
        }        
        try
        {

            
    	    con = DatabaseManager.getDefaultDatabase().getConnection("ReportItemRepository: dmGetReportItemId:200");
            stmt = con.createStatement();
            // The name is quoted untrimmed while the category is trimmed, so a name with trailing
            // spaces is matched exactly as given.
            command = "select * from ReportItems WHERE iName='" + sqlQuote(iObj.getItemName()) + "' AND CatName ='"+sqlQuote(iObj.getCategoryName().trim())+"'";
            DebugOutput.log(Reports,15,"ReportItemRepository: dmGetReportItem command = " + command);
            rs = stmt.executeQuery(command);
            if(rs.next())
            {
                // Column 1 is the id, per the column order written by the add method.
                nRet = rs.getInt(1);
            }
            
            if(rs != null)
            {   rs.close();  rs = null; }

            stmt.close();
            stmt = null;
            
        }
        catch(SQLException se)
        {
            DebugOutput.log(Reports,15,"ReportItemRepository: dmGetReportItem Error SQL Error = "+ se.getMessage());                  
            errorCode = 0;
        }    
        catch(Exception e)
        {
            DebugOutput.log(Reports,15,"ReportItemRepository: dmGetReportItem Error = "+ e.getMessage());                  
            errorCode = 2;
        }
        finally
        {
            try
            {
                if(stmt != null)
                {   stmt.close();   }
                if(con != null)
                {   DatabaseManager.getDefaultDatabase().releaseConnection(con); }                   
            }
            catch(Exception e){}
        }        
        
	if(errorCode > 0)
        {   
        	throw new MxReportException(errorCode); 
        }   
        
        return nRet;        
        
    }

    /**
     * Returns the stored, trimmed item name for iObj's id; throws code 14 when the existence check
     * finds nothing.
     */
    public String dmGetReportItemName(ReportItemObj iObj)throws MxReportException
    {
        String tName = null;
        // The id is read before the check, which may itself match by name and category rather than
        // by this id.
        int ItemId = iObj.getItemId();
        int errorCode = 0;
        DebugOutput.log(Reports,15,"ReportItemRepository: dmGetReportItemName. \n");
        if(!dmIsReportItemExists(iObj))
        {
            DebugOutput.log(Reports,15,"ReportItemRepository: dmGetReportItemName Item not exists");
            throw new MxReportException(14);
        }       
        try
        {

            DebugOutput.log(Reports,15," Get into GetReportItemName");
            
    	    con = DatabaseManager.getDefaultDatabase().getConnection("ReportItemRepository.dmGetReportItemName:200");
            stmt = con.createStatement();
            command = "select * from ReportItems WHERE iId='" + ItemId+"'";
            
            DebugOutput.log(Reports,15," GetReportItemName command = " + command);
            rs = stmt.executeQuery(command);
            if(rs.next())
            {
                // Column 2 holds the item name; null is returned when the query yields no row.
                tName = rs.getString(2).trim();
            }
            
            if(rs != null)
            {   rs.close();  rs = null; }

            stmt.close();
            stmt = null;
            
        }
        catch(SQLException se)
        {
            DebugOutput.log(Reports,15,"ReportItemRepository Error dmGetReportItemName SQL Error = "+ se.getMessage());                  
            errorCode = 0;
        }    
        catch(Exception e)
        {
            DebugOutput.log(Reports,15,"ReportItemRepository dmGetReportItemName Error = "+ e.getMessage());                  
            errorCode = 2;
        }
        finally
        {
            try
            {
                if(stmt != null)
                {   stmt.close();   }
                if(con != null)
                {   DatabaseManager.getDefaultDatabase().releaseConnection(con); }                   
            }
            catch(Exception e){}
        }        
        
	if(errorCode > 0)
        {   
        	throw new MxReportException(errorCode); 
        }   
        
        
        return tName;        
        
    }
    
    /**
     * Reports whether a matching row exists by reading the first column of the first result; the
     * add, remove, display-name, id and name methods use it as a guard.
     */
    public boolean dmIsReportItemExists(ReportItemObj iObj)throws MxReportException
    {
        int nRet = 0;
        int errorCode = 0;
        DebugOutput.log(Reports,15,"ReportItemRepository: dmIsReportItemExist. \n");
        try
        {
            DebugOutput.log(Reports,15," Get into GetReportItemExist");            
    	    con = DatabaseManager.getDefaultDatabase().getConnection("ReportItemRepository.dmIsReportItemExist:200");
            // A null item name, or a null category after a non-empty name, makes length() throw,
            // reported as code 2 after cleanup.
            stmt = con.createStatement();
            // Look up by name and category when both are set, otherwise by id.
            if(iObj.getItemName().length()> 0 && iObj.getCategoryName().length()> 0)
            {
                command = "select * from ReportItems WHERE iName='" + sqlQuote(iObj.getItemName()) + "' AND CatName ='"+sqlQuote(iObj.getCategoryName())+"'";
            }
            else if(iObj.getItemId()>0)
            {
                // The id lookup is used only when name or category is empty and the id is
                // positive.
                command = "select * from ReportItems WHERE iId=" + iObj.getItemId();
            }
            DebugOutput.log(Reports,15," dmIsReportItemExist command = " + command);
            rs = stmt.executeQuery(command);
            // Existence means a first row whose id is greater than zero; a row with id 0 counts as
            // absent.
            if(rs.next())
            {
                nRet = rs.getInt(1);
            }
            if(rs != null)
            {   rs.close();  rs = null; }
            stmt.close();
            stmt = null;
            
        }
        catch(SQLException se)
        {
            DebugOutput.log(Reports,15,"ReportItemRepository dmIsReportItemExist Error SQL Error = "+ se.getMessage());                  
            errorCode = 0;
        }    
        catch(Exception e)
        {
            DebugOutput.log(Reports,15,"ReportItemRepository dmIsReportItemExist Error = "+ e.getMessage());                  
            errorCode = 2;
        }
        finally
        {
            try
            {
                if(stmt != null)
                {   stmt.close();   }
                if(con != null)
                {   DatabaseManager.getDefaultDatabase().releaseConnection(con); }                   
            }
            catch(Exception e){}
        }        
        
	if(errorCode > 0)
        {   
        	throw new MxReportException(errorCode); 
        }   

        // After a SQLException nRet is still 0, so the item is reported as absent rather than
        // raising an exception.
        if(nRet > 0)
            return true;
        else
            return false;
        
    }
    
    /**
     * Returns the ids, as Integer objects, of every item whose privilege column equals the
     * secured-data privilege code; no caller privilege is applied.
     */
    public List dmGetSecuredDataList()throws MxReportException
    {
        List sList = new ArrayList();
    	int errorCode = 0;
        DebugOutput.log(Reports,15,"ReportItemRepository: dmGetSecuredDataList. \n");
        try
        {
    	    con = DatabaseManager.getDefaultDatabase().getConnection("ReportItemRepository.dmGetSecuredDataList:200");
            stmt = con.createStatement();
            // Get the items where the privilege is REPORT_VIEW_SECURED_DATA_PRIVILEGE
            command = "select * from ReportItems where Privilege = "+MxSubjectPrivilege.REPORT_VIEW_SECURED_DATA_PRIVILEGE.getPrivilegeCode();
            rs = stmt.executeQuery(command);
            while(rs.next())
            {
            	// Only the id column is kept; an empty result gives an empty list.
            	sList.add( new Integer(rs.getInt(1)));
            }
            if(rs != null)
            {   rs.close();  rs = null; }
            stmt.close();
            stmt = null;
        }
        catch(SQLException se)
        {
            DebugOutput.log(Reports,15,"ReportItemRepository Error dmGetSecuredDataList SQL Error = "+ se.getMessage());                  
            errorCode = 0;
        } 
        catch(Exception e)
        {
            DebugOutput.log(Reports,15,"ReportItemRepository dmGetSecuredDataList Error = "+ e.getMessage());                  
            errorCode = 2;
        }
        finally
        {
            try
            {
                if(stmt != null)
                {   stmt.close();   }
                if(con != null)
                {   DatabaseManager.getDefaultDatabase().releaseConnection(con); }                   
            }
            catch(Exception e){}
        }        
        
        DebugOutput.log(Reports,15," Out of dmGetSecuredDataList count= "+ sList.size());            
	// Code 2 discards the ids collected so far; otherwise the list is returned even when a
	// SQLException stopped the read part way.
	if(errorCode > 0)
        {   
            throw new MxReportException(errorCode); 
        }   
        return sList;        
    }
}
