package com.hp.mx.soap.v4_2.server.extendedAttribute;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Every lookup is static and reads through AttributeDefinitionLoader, so calling any method
 * triggers the one-time attribute load.
 */
public class DataRetriever
{
	private static DataRetriever dataRetriever = null;

	//Cannot instantiate this class out of its singleton application
	public static synchronized DataRetriever getInstance()
	{
		if( dataRetriever == null )
			dataRetriever = new DataRetriever();
		return dataRetriever;
	}


	/**
  	 * Constructor isn't available to public. User has to depend on the singleton
  	 * access instead
  	 */
	private DataRetriever()
	{
	}


	/**
	 * 
	 * @param retrievalList
	 * @return list of the table names to retrieve from
	 */
	public static ArrayList constructRetrievalList(String[] retrievalList)
	{
		//retrievalList contains a list of values required to be retrieved.If this is null
		//or length is zero, then all the values need to be gathered.

		AttributeDefinitionLoader adl = AttributeDefinitionLoader.getInstance();
		ArrayList listofAttributeDefn = new ArrayList();
		ArrayList listofTableNames = new ArrayList();

		// A null or empty list selects every table; otherwise only tables of known names, each
		// listed once in request order.
		if ((retrievalList != null) && (retrievalList.length > 0))
		{
			for (int i=0; i<retrievalList.length; i++)
			{
				AttributeDefinition ad = adl.getAttributeDefinition(retrievalList[i]);
				//A tableName is added only if it resolves to an attribute definition.
				if( ad != null )
				{
					listofAttributeDefn.add(ad);
					// Unknown names add no table; they are reported later by constructMissingList.
					if( listofTableNames.contains(ad.getTableName()) == false )   
						listofTableNames.add(ad.getTableName());
				}
			}		
		}
		else
			listofTableNames = adl.getAllTables();

		return listofTableNames;
	}

	/**
	 * String [] retrievalList contains the list of attributes that are needed to be retrieved.
	 * This method, creates a list of missing (from XML) attributes, to be used separately.
	 * @param retrievalList
	 * @return list of the attribute names without an attribute definition
	 */
	public static ArrayList constructMissingList(String [] retrievalList)
	{
		AttributeDefinitionLoader adl = AttributeDefinitionLoader.getInstance();
		ArrayList listofMissingNames = new ArrayList();
		// Null or empty input gives an empty list, never all names.
		if ( (retrievalList != null) && (retrievalList.length > 0) )
		{
			for ( int i=0; i<retrievalList.length; i++ )
			{
				AttributeDefinition ad = adl.getAttributeDefinition(retrievalList[i]);
				if( ad == null )
				{
					listofMissingNames.add(retrievalList[i]);
				}
			}		
		}
		return listofMissingNames;
	}

   /**
   * The method is used to convert the retrievalList (attributeID names) to list of AttributeDefinition objects
   * @param retrievalList - Names of all attributes whose values are required.
   * @return List of AttributeDefn for the given list of retrievalList elements.
   */
	public static ArrayList constructListOfAttributeDefinitons(String[] retrievalList)
	{
		AttributeDefinitionLoader adl = AttributeDefinitionLoader.getInstance();
		ArrayList listofAttributeDefn = new ArrayList();

		//If retrievalList is null or empty, all attribute definitions are returned
		//(list obtained thru. AttributeDefinitionLoader::getAllAttributeDefinitions).

		if ((retrievalList != null) && (retrievalList.length > 0))
		{
			for (int i=0; i<retrievalList.length; i++)
			{
				AttributeDefinition ad = adl.getAttributeDefinition(retrievalList[i]);
				//A definition is added only if the name resolves to an attribute definition.
				if( ad != null )
				{
					listofAttributeDefn.add(ad);
				}
			}		
		}
		else
			listofAttributeDefn = adl.getAllAttributeDefinitions();

		return listofAttributeDefn;
	}

	/**
	* This method has to return columns that need to be populated in a MxPIAttributeDefinition
	* Having such an output saves looping through the list to obtain columns every time a column is to be populated
	* @param tableName
	* @param listofAttributeDefn
	* @return list of AttributeDefn whose tablename equals the given tableName
	*/

	public static ArrayList getColumnNamesForTableName(String tableName, ArrayList listofAttributeDefn)
	{
		// A null list gives null; callers that iterate over the result must guard against it.
		if( listofAttributeDefn == null )
			return null;

		ArrayList columnNames = new ArrayList();

		for(Iterator it=listofAttributeDefn.iterator(); it.hasNext(); )
		{
			AttributeDefinition ad = (AttributeDefinition)it.next();
			// Table names are compared ignoring case; a definition with a null table name never
			// matches.
			if( tableName.equalsIgnoreCase(ad.getTableName()) )
			{
				columnNames.add(ad);
			}
		}
		return columnNames;
	}
	

	}
