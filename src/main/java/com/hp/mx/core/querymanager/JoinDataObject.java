package com.hp.mx.core.querymanager;

import java.io.Serializable;

/**
 * This class stores a row from the QueryJoin table.  It is used primarily as a data storage
 * object when passing join data between Criteria classes and the QueryBuilder engine.
 */

public class JoinDataObject implements Serializable
{

    /**
     * Fields are package-private, so classes in this package can read them without the getters.
     */
    String joinType;
    
    String joinTable;
    
    String joinWhere;
    
    
    public JoinDataObject( )
    {

    }
    
    public JoinDataObject ( String joinType, String joinTable, String joinWhere )
    {
        this.joinType = joinType;
        this.joinTable = joinTable;
        this.joinWhere = joinWhere;
    }
    
    
    /**
     * This method sets the join type, such as "INNER JOIN" or "LEFT OUTER JOIN"
     * @param joinType The type of join
     */
    
    public void setJoinType ( String joinType) 
    {
        this.joinType = joinType;
    }
    
    /**
     * This method gets the join type
     * @return a string which is the join type
     */
    
    public String getJoinType()
    {
        return joinType;
    }
    
    /**
     * This method sets the table that is being joined to
     * @param joinTable The name of the table
     */
    
     public void setJoinTable( String joinTable)
     {
         this.joinTable = joinTable;
     }
     
     /**
      * This method gets the name of the joined table.
      * @return The name of the joined table.
      */
     
     public String getJoinTable()
     {
         return joinTable;
     }
     
     
     
     
     /**
      * This method sets the where clause for the join
      * @param joinWhere The where clause
      */
     
     public void setJoinWhere( String joinWhere )
     {
         this.joinWhere = joinWhere;
     }
     
     /**
      * This method gets the where caluse for the join
      * @return The where clause used as the join
      */
     
     public String getJoinWhere()
     {
         return joinWhere;
     }
     
     /**
      * This method creates and returns a string that can be used in a query to implement the join.
      * It is meant to be appended to the end of the select statement.
      * @param forceNoTableLock Not used.
      * @return a String containing a complete join statement
      *    
      */
     
     public String getFullJoinStatement( boolean forceNoTableLock)
     {
         // Builds "<type> <table> ON <where>", for example "LEFT OUTER JOIN hosts ON a.id = b.id";
         // null fields come out as the text "null".
         StringBuffer sb = new StringBuffer( 64 );
         sb.append(joinType);
         sb.append(" ");
         sb.append(joinTable);
         sb.append(" ON ");
         sb.append(joinWhere);
         
         return sb.toString();
     
     }

}
