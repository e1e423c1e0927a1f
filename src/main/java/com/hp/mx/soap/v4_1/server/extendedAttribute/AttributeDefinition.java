package com.hp.mx.soap.v4_1.server.extendedAttribute;

/**
 * The definition of one extended attribute: its name and the table and column
 * of the data collection repository that hold its value.
 */
public class AttributeDefinition
{
	private String attributeID;
	private String tableName;
	private String columnName;

	public AttributeDefinition(String attributeID, String tableName, String columnName)
	{
		this.attributeID = attributeID;
		this.tableName = tableName;
		this.columnName = columnName;
	}

	public String getAttributeID()
	{
		return attributeID;
	}

	public String getTableName()
	{
		return tableName;
	}

	public String getColumnName()
	{
		return columnName;
	}
}
