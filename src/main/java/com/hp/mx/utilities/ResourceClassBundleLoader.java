package com.hp.mx.utilities;

import com.hp.mx.core.utilities.ErrorLogger;
import com.hp.mx.core.utilities.cache.CachedItemLoader;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.portal.applet.utilities.resources.UIBundle;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

/**
 * Loads a resource class bundle from the database when the cache asks for it.
 */
class ResourceClassBundleLoader implements CachedItemLoader {
	public ResourceClassBundleLoader() {
	}

	/**
	 * Loads a bundle for the given key.  The key is in the format,
	 * "<resourceClass>_<language>".  The data will be returned as a UIBundle,
	 * or null if nothing was found or the database could not be read.
	 */
	public Object get(Object key) {
		// The cast throws ClassCastException for a non-String key, and a null key gives
		// NullPointerException; neither is caught here.
		String strKey = (String) key;

		// get ResourceClass and Language out of the key
		int pos = strKey.lastIndexOf("_");
		// With no underscore pos is -1 and substring(0, -1) throws; the last underscore splits, so
		// "a_b_fr" gives class "a_b" and language "fr".
		String resourceClass = strKey.substring(0, pos).trim().toLowerCase();
		String language = strKey.substring(pos + 1).trim().toLowerCase();

		Connection c = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			c = DatabaseManager.getDefaultDatabase().getConnection("api.ApiUtility:623");
			StringBuffer keyBuf = new StringBuffer(64); // for making key
			String ValueTranslation = null; // the translated value
			StringBuffer tmpStr = new StringBuffer();

			// Only the MS SQL form compares ResourceClassName without LOWER, so matching there
			// depends on the database collation rather than on the lowercased parameter.
			if (MxCMS.isMsSQL()) {
			    tmpStr.append("select LOWER(RTRIM(subclass)), LOWER(RTRIM(resourceName)), RTRIM(LargeValue), stringTableLarge.id, LOWER(RTRIM(language)) ");
			    tmpStr.append("from stringResource, stringTableLarge where ResourceClassName=?");
			} else {
			    tmpStr.append("select LOWER(RTRIM(subclass)), LOWER(RTRIM(resourceName)), RTRIM(LargeValue), stringTableLarge.id, LOWER(RTRIM(language)) ");
			    tmpStr.append("from stringResource, stringTableLarge where LOWER(ResourceClassName)=?");
			}
			// English rows are always loaded first so every resource has a value even when the
			// requested language lacks a translation.
			tmpStr.append(" and ( language='en' ) and stringResource.id = stringTableLarge.id");

			stmt = c.prepareStatement(tmpStr.toString());
			stmt.setString(1, resourceClass);
			rs = stmt.executeQuery();
			long st = System.currentTimeMillis();
			Hashtable data = new Hashtable(); // the data for our resource
			// class
			while (rs.next()) {
				String subClass = rs.getString(1);
				String resourceName = rs.getString(2);
				keyBuf.setLength(0);
				keyBuf.append(resourceClass);
				keyBuf.append("_");
				keyBuf.append(subClass);
				keyBuf.append("_");
				keyBuf.append(resourceName);

				String value = rs.getString(3);
				// the id and language columns are read but not used
				rs.getString(4);
				// A null language column makes trim() throw NullPointerException, which is not
				// caught as SQLException.
				rs.getString(5).trim();
				// Hashtable rejects null values, so a null LargeValue throws NullPointerException
				// out of the loader.
				data.put(keyBuf.toString(), value);
			}
			rs.close();
			rs = null;
			stmt.close();
			stmt = null;
			// The second pass runs only for non-English languages; its puts replace English values
			// under the same key, so translated text wins.
			if (!("en".equals(language))) // We only need to get all
			// other languages if not
			// english
			{
				tmpStr = new StringBuffer();
				tmpStr.append("select LOWER(RTRIM(subclass)), LOWER(RTRIM(resourceName)), RTRIM(LargeValue), stringTableLarge.id, LOWER(RTRIM(language)) ");
				if (MxCMS.isMsSQL()) {
				    tmpStr.append("from stringResource, stringTableLarge where ResourceClassName=?");
				} else {
				    tmpStr.append("from stringResource, stringTableLarge where LOWER(ResourceClassName)=?");
				}
				// Unlike the English query, the language column is compared without LOWER while
				// the parameter is lowercased.
				tmpStr.append(" and ( language=?");
				tmpStr.append(" ) and stringResource.id = stringTableLarge.id");

				stmt = c.prepareStatement(tmpStr.toString());
				stmt.setString(1, resourceClass);
				stmt.setString(2, language);
				rs = stmt.executeQuery();
				while (rs.next()) {
					String subClass = rs.getString(1);
					String resourceName = rs.getString(2);
					keyBuf.setLength(0);
					keyBuf.append(resourceClass);
					keyBuf.append("_");
					keyBuf.append(subClass);
					keyBuf.append("_");
					keyBuf.append(resourceName);

					String value = rs.getString(3);
					String id = "" + rs.getInt(4);
					rs.getString(5).trim();
					data.put(keyBuf.toString(), value);
				}
			}
			if (ApiUtility.myDebug.check(10)) {
				DebugOutput.log(ApiUtility.myDebug, 10,
						"got bundle data loaded for " + resourceClass
								+ " in msec "
								+ (System.currentTimeMillis() - st));
			}
			UIBundle bundle = null;
			// An empty result returns null instead of an empty bundle, so callers see the same
			// value as for a database error.
			if (data.size() > 0) {
				bundle = new UIBundle(data, language);
			} else {
				DebugOutput.log(ApiUtility.myDebug, 10, "NOTE Bundle empty for "
						+ strKey);
			}
			return bundle;
		}
		catch (SQLException e) {
			System.out.println("SAKA ResourceClassBundleLoader"+e.toString());
			ErrorLogger.logError("APIUTILITY", "getResourceClassBundle",
					"could not get it, db error"); // REFACTOR: more specific
			return null;
		}
		finally {
			// Closes whatever the early path left open; the normal path nulls rs and stmt after
			// closing them so they are not closed twice.
			try {
				if (rs != null)
					rs.close();

				if (stmt != null)
					stmt.close();
			}
			catch (SQLException s) {
			}

			// The connection is released separately so a failure closing the statement cannot leak
			// it.
			try {
				if (c != null)
					DatabaseManager.getDefaultDatabase().releaseConnection(c);
			}
			catch (SQLException s) {
			}
		}
	}
}
