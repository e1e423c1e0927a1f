package com.hp.mx.core.tools.reporting;

import java.util.Locale;

/**
 * Holds one report item as read from the XML item file and stored in the report item table.
 */
public class ReportItemObj
{
	private String categoryName;
	private String itemName;
	private int itemId;
	/**
	 * stringIndex has no accessor here, so it stays at the value set in the constructor.
	 */
	private int stringIndex;
	private String itemDisplayName;
	private Locale itemDisplayNameLocale;
	private int accessPrivilege; // access privileges
	private int itemPosition;  // position of the item in the list
	private String dbViewName; // name of the view that contains the required columns
	private String dbViewColumnName;
	private int categoryId;
	
	public ReportItemObj()
	{
		// Strings start as empty, not null, so the length() calls in ReportInit's logging do not
		// fail for fields the XML leaves unset. itemPosition is not set here and stays at the int
		// default of 0.
		itemName =new String();
		itemId =0;
		categoryName = new String();
		categoryId = 0;
		dbViewName =new String();
		dbViewColumnName = new String();
		itemDisplayName = new String();
		// The locale defaults to US until ReportInit sets the locale used for the display name.
		itemDisplayNameLocale = Locale.US;
		stringIndex = 0;
		accessPrivilege = 0;
	}

	/**
	 * @return category string
	 */
	public String getCategoryName()
	{
		return categoryName;
	}
	
	/**
	 * @param newCategoryName - the Category string
	 */
	public void setCategoryName(String newCategoryName)
	{
		categoryName = newCategoryName;
	}

	/**
	 * @param newItemName - the Item string
	 */
	public void setItemName(String newItemName)
	{
		itemName = newItemName;
	}
	/**
	 * @return item string
	 */
	public String getItemName()
	{
		return itemName;
	}
	
	/**
	 * @param newItemId - the Item id
	 */
	public void setItemId(int newItemId)
	{
		itemId = newItemId;
	}
	/**
	 * @return item id
	 */
	public int getItemId()
	{
		return itemId;
	}
	
  /**
   * @param newItemDisplayName
   */
  public void setItemDisplayName (String newItemDisplayName)
  {
    itemDisplayName = newItemDisplayName;
  }

  /**
   * @return ItemDisplayName
   */
  public String getItemDisplayName ()
  {
    return itemDisplayName;
  }
	
  /**
   * @param newItemDisplayNameLocale
   */
  public void setItemDisplayNameLocale (Locale newItemDisplayNameLocale)
  {
    itemDisplayNameLocale = newItemDisplayNameLocale;
  }

  /**
   * @return ItemDisplayNameLocale
   */
  public Locale getItemDisplayNameLocale ()
  {
    return itemDisplayNameLocale;
  }
  
  /**
   * @return access privilege
   */
  public int getAccessPrivilege()
  {
	return accessPrivilege;
  }
  
  /**
   * @param accessPrivilege
   */
  public void setAccessPrivilege(int accessPrivilege)
  {
	this.accessPrivilege = accessPrivilege;
  }
  
  /**
   * @return item position
   */
  public int getItemPosition()
  {
	return itemPosition;
  }
  
  /**
   * @param itemPosition
   */
  public void setItemPosition(int itemPosition)
  {
	this.itemPosition = itemPosition;
  }
  
  /**
   * @return db view name
   */
  public String getDbViewName() 
  {
	return dbViewName;
  }

  /**
   * @param dbViewName
   */
  public void setDbViewName(String dbViewName) 
  {
	this.dbViewName = dbViewName;
  }

  /**
   * @return db view column
   */
  public String getDbViewColumnName() 
  {
	return dbViewColumnName;
  }

  /**
   * @param dbViewColumnName
   */
  public void setDbViewColumnName(String dbViewColumnName)
  {
	this.dbViewColumnName = dbViewColumnName;
  }

  /**
   * @return category id
   */
  public int getCategoryId()
  {
	return categoryId;
  }

  /**
   * @param categoryId
   */
  public void setCategoryId(int categoryId)
  {
	this.categoryId = categoryId;
  }

  
  
}
