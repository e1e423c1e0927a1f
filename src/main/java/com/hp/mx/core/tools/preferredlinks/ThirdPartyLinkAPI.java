package com.hp.mx.core.tools.preferredlinks;

import java.sql.SQLException;
import java.util.Enumeration;

/** 
 * Class Name:         ThirdPartyLinkAPI
 * Description:        This class provides an easier interface to the third party
 *					   link database code
*/
public class ThirdPartyLinkAPI 
{
	/*==========================================================================
	 * Function:        addLinkToCategory
	 * Description:     This function adds a link to the third party link table
	 * Input:			category		- the category that this link will appear under
	 *					linkName		- self explanitory
	 *					url				- self explanitory
	 * Returns:         boolean - result of the insert statement
	 * Error Handling:  throws SQLException
	 *==========================================================================
	 */
	public boolean addLinkToCategory(final String category, final String linkName, 
							   final String url)
														throws SQLException
	{
		try
		{
			// Category, name and url are stored as given, with no check for null or empty values
			// before the insert.
			ThirdPartyURLLink TPUL = ThirdPartyURLLink.createLink(category, linkName, url); 
			// The null check never fires because createLink always returns a new object, so the
			// result is whatever DBAddLink gives back, which for an INSERT is normally false from
			// Statement.execute.
			return (TPUL != null ? TPUL.DBAddLink() : false);
		}
		catch(SQLException sqle) {throw sqle;}
	}
	
	/*==========================================================================
	 * Function:        removeLinkFromCategory
	 * Description:     This function removes a link from the third party link table
	 * Input:			linkName		- self explanitory
	 * Returns:         boolean - result of the delete statement
	 * Error Handling:  throws SQLException
	 *==========================================================================
	 */
	public boolean removeLinkFromCategory(final String linkName)
														throws SQLException
	{
		try
		{
			// Only the name is set, because the delete matches rows by linkName alone, so every
			// row with this name is removed whatever its category.
			ThirdPartyURLLink TPUL = ThirdPartyURLLink.createLink(linkName);
			// DBRemoveLink swallows a failed delete and returns false, so an SQLException from the
			// delete itself never reaches this caller.
			return (TPUL != null ? TPUL.DBRemoveLink() : false);
		}
		catch(SQLException sqle) {throw sqle;}
	}
	
	/*==========================================================================
	 * Function:        modifyLinkInfo
	 * Description:     This function updates a link in the third party link table
	 * Input:			originalLinkName	- the name of the link to update
	 *					updatedCategory		- the new category
	 *					updatedLinkName		- the new link name
	 *					updatedUrl			- the new url
	 * Returns:         boolean - true once the update has been run
	 * Error Handling:  throws SQLException
	 *==========================================================================
	 */
	public boolean modifyLinkInfo(final String originalLinkName, final String updatedCategory,
							final String updatedLinkName, final String updatedUrl)
														throws SQLException
		{
		try
			{
			// The new values replace all three columns, so a caller that changes only the url must
			// still pass the current category and name.
			ThirdPartyURLLink TPUL = 
					ThirdPartyURLLink.createLink(updatedCategory, updatedLinkName, updatedUrl);
			if (TPUL == null) 
				return false;
			else
				{
				// The update result is ignored, so true means the statement ran, not that any row
				// matched originalLinkName.
				TPUL.DBModifyLink(originalLinkName);
				return true;
			}
		}
		catch (SQLException sqle) {throw sqle;}
	}
	
	/*==========================================================================
	 * Function:        getLinkNamesAndURLs
	 * Description:     this function searches on category
	 *					to return the links stored under it
	 *
	 * Input:			category		- the category to search for
	 * Returns:         Enumeration 	- an enumeration of ThirdPartyURLLink's
	 * Error Handling:  throws sqle
	 *==========================================================================
	 */
	public Enumeration getLinkNamesAndURLs(final String category) throws SQLException
	{
		try
		{
			// createNew always returns a fresh object, so the null branch never returns and each
			// call queries the database again.
			ThirdPartyLinkHashTable TPLHT = ThirdPartyLinkHashTable.createNew(category);
			if (TPLHT == null) return null;
			else return TPLHT.getAllLinkNamesAndURLs();
		}
		catch (SQLException sqle) {throw sqle;}
	}
}
