package com.hp.mx.soap.v4_1.server.extendedAttribute;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The static helpers below do not use this instance; each consults the AttributeDefinitionLoader
 * singleton.
 */
public class DataRetriever {

	private static DataRetriever dataRetriever = null;

	public static synchronized DataRetriever getInstance() {
		if (dataRetriever == null) {
			dataRetriever = new DataRetriever();
		}
		return dataRetriever;
	}

	private DataRetriever() {
		super();
	}

	/*
	* This method will take the collectionList string[] as input and return the list of Tables that are to be consulted for
	* getting the dataBean.
	*
	* This is done by using the method AttributeDefinitionLoader.getAttributeDefinition(key) which will return the AttributeDefinition
	* from the key (the attributeID) passed.
	*/
	public static ArrayList constructRetrievalList(String[] retrievalList) {
		AttributeDefinitionLoader adl = AttributeDefinitionLoader.getInstance();
		ArrayList listofAttributeDefn = new ArrayList();
		ArrayList listofTableNames = new ArrayList();
		if ((retrievalList != null) && (retrievalList.length > 0)) {
			for (int i = 0; i < retrievalList.length; i++) {
				AttributeDefinition ad = adl.getAttributeDefinition(retrievalList[i]);
				if (ad != null) {
					listofAttributeDefn.add(ad);
					if (!listofTableNames.contains(ad.getTableName())) {
						listofTableNames.add(ad.getTableName());
					}
				}
			}
		} else {
			listofTableNames = adl.getAllTables();
		}
		return listofTableNames;
	}
	
	
	//Collects the requested attribute IDs that have no definition, so that they can be
	//reported with a null value while the other attributes are still retrieved
	
	public static  ArrayList constructMissingList(String[] retrievalList) {
	    AttributeDefinitionLoader adl = AttributeDefinitionLoader.getInstance();
		ArrayList listofMissingNames = new ArrayList();
		if ((retrievalList != null) && (retrievalList.length > 0)) {
			for (int i = 0; i < retrievalList.length; i++) {
				AttributeDefinition ad = adl.getAttributeDefinition(retrievalList[i]);
				if (ad == null) {
					listofMissingNames.add(retrievalList[i]);
				}
			}
		}
		return listofMissingNames;
	}

	public static ArrayList constructListOfAttributeDefinitons(String[] retrievalList) {
		AttributeDefinitionLoader adl = AttributeDefinitionLoader.getInstance();
		ArrayList listofAttributeDefn = new ArrayList();
		if ((retrievalList != null) && (retrievalList.length > 0)) {
			for (int i = 0; i < retrievalList.length; i++) {
				AttributeDefinition ad = adl.getAttributeDefinition(retrievalList[i]);
				if (ad != null) {
					listofAttributeDefn.add(ad);
				}
			}
		} else {
			// Returns the loader's live list rather than a copy.
			listofAttributeDefn = adl.getAllAttributeDefinitions();
		}
		return listofAttributeDefn;
	}
	
	/**
	 * The table match ignores case. The returned list holds AttributeDefinition objects, not
	 * column name strings.
	 */
	public static ArrayList getColumnNamesForTableName(String tableName, ArrayList listofAttributeDefn) {
		if (listofAttributeDefn == null) return null;
		ArrayList columnNames = new ArrayList();
		for (Iterator it = listofAttributeDefn.iterator(); it.hasNext(); ) {
			AttributeDefinition ad = (AttributeDefinition) it.next();
			if (tableName.equalsIgnoreCase(ad.getTableName())) {
				columnNames.add(ad);
			}
		}
		return columnNames;
	}

}
