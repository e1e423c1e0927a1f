package com.hp.mx.core.repository;

/**
  * This class holds the SQL command keywords.
  * 
  */
public class MxSQLScriptIfc {
	
	/* the none table name */
	public static final String NONE_TABLE = "none_table";
	
        /* Create table reserved word */
	public static final String CREATE_TABLE = "Create table ";

        /* Drop table reserved word */
	public static final String DROP_TABLE = "Drop table ";

        /* Update table reserved word */
	public static final String UPDATE_TABLE = "Update ";

        /* Set table reserved word */
	public static final String SET_TABLE = " set ";

        /* Condition reserved word */
	public static final String SQL_CONDITION = " where ";
	/**
	 * The padding spaces on both sides let these pieces be joined directly with table and column
	 * names.
	 */
	public static final String SQL_FROM = " from ";

        /* Select all data reserved word */
	public static final String SELECT_ALL = "Select * from ";

        /* Select data reserved word */
	public static final String SELECT = "Select ";

        /* Insert data reserved word */
	public static final String INSERT_DATA = "Insert into ";

        /* Remove data reserved word */
	public static final String REMOVE_DATA = "Delete from ";

        /* Create new repository database */
	public static final String CREATE_NEW_DB = "Create DATABASE ";

        /* Drop repository database */
	public static final String DROP_DATABASE = "Drop DATABASE  ";

        /* Create user */
	public static final String CREATE_USER = "Create user ";
	/**
	 * These keywords end in two spaces; SQL treats extra whitespace the same as one space.
	 */
	public static final String DROP_USER = "Drop user  ";
	public static final String MODIFY_USER = "alter user  ";
	
}
