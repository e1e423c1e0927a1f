/*
 * Builds a UIBundle of translated strings for one resource class and subclass, read from the
 * stringResource and stringTableLarge tables, when a cache calls get with a key. English rows are
 * loaded first. For any other language, a second query on the same connection adds that language's
 * rows, which overwrite English entries with the same key, so untranslated entries fall back to
 * English. An empty result yields null rather than an empty bundle, and the connection goes back
 * to DatabaseManager in every case.
 */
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
import java.util.StringTokenizer;

/**
 * Loads a resource subclass bundle from the database when the cache asks for it.
 */
class ResourceSubClassBundleLoader implements CachedItemLoader {
	public ResourceSubClassBundleLoader() {
	}
	/**
	 * Loads a bundle for the given key.  The key is in the format,
	 * "<resourceClass>_<subClass>_<language>".  The data will be returned as a
	 * UIBundle, or null if nothing was found or the database could not be read.
	 */
	@SuppressWarnings("unchecked")
	public Object get(Object key) {
		String strKey = (String) key;
		String resourceClass = null;
		String subClass = null;
		String language = null;

		try
		{
		  // Splits at every underscore, so "menu_items_fr" gives menu, items and fr, and any later
		  // tokens are ignored; with fewer than three tokens the exception is swallowed and the
		  // missing parts stay null.
		  StringTokenizer st = new StringTokenizer(strKey, "_");
		  resourceClass = st.nextToken().toLowerCase();
		  subClass      = st.nextToken().toLowerCase();
		  language      = st.nextToken().toLowerCase();
		}
		catch (Exception e)
		{
		}
		Connection c = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			c = DatabaseManager.getDefaultDatabase().getConnection("api.ApiUtility:785");
			Hashtable data = new Hashtable(); // the data for our resource
			String ValueTranslation = null; // the translated value
			StringBuffer sb1 = new StringBuffer(150);

			sb1.append("select LOWER(RTRIM(resourceName)), RTRIM(LargeValue), stringTableLarge.id, LOWER(RTRIM(language)) ");
			sb1.append("from stringResource, stringTableLarge where LOWER(subClass)=?");
			// The parameters are already lowercased, so other databases lowercase the column
			// before comparing, while on MS SQL the column is compared as stored.
			if (MxCMS.isMsSQL()) {
			    sb1.append(" and ResourceClassName= ?");
			} else {
			    sb1.append(" and LOWER(ResourceClassName)= ?");
			}
			sb1.append(" and ( language='en' ) and stringResource.id = stringTableLarge.id");
			stmt = c.prepareStatement(sb1.toString());
			stmt.setString(1, subClass);
			stmt.setString(2, resourceClass);
			rs = stmt.executeQuery();

			StringBuffer sb = new StringBuffer(64); // for making key
			sb.append(resourceClass);
			sb.append("_");
			sb.append(subClass);
			sb.append("_");
			String keyPart1 = sb.toString();
			// Each entry is keyed resourceClass_subClass_resourceName, for example
			// "menu_items_title"; only SQLException is caught, so a null name or value column
			// makes trim throw out of get.
			while (rs.next()) {
				sb.setLength(0);
				sb.append(keyPart1);
				String resourceName = rs.getString(1).trim();
				String value = rs.getString(2).trim();
				// the id and language columns are read but not used
				String id = "" + rs.getInt(3);
				rs.getString(4);
				sb.append(resourceName);
				data.put(sb.toString(), value);
			}
			// Closing and nulling here lets the second query reuse these variables, while the
			// finally block closes only what is still open.
			rs.close();
			rs = null;
			stmt.close();
			stmt = null;
			if (!("en".equals(language))) // We only need to get all
			// other languages if not
			// english
			{
				sb1 = new StringBuffer(150);
				sb1.append("select LOWER(RTRIM(resourceName)), RTRIM(LargeValue), stringTableLarge.id, LOWER(RTRIM(language)) ");
				sb1.append("from stringResource, stringTableLarge where LOWER(subClass)=?");
				if (MxCMS.isMsSQL()) {
				    sb1.append(" and ResourceClassName= ?");
				} else {
				    sb1.append(" and LOWER(ResourceClassName)= ?");
				}
				sb1.append(" and ( LOWER(language)=?");
				sb1.append(" ) and stringResource.id = stringTableLarge.id");

				stmt = c.prepareStatement(sb1.toString());
				stmt.setString(1, subClass);
				stmt.setString(2, resourceClass);
				stmt.setString(3, language);
				rs = stmt.executeQuery();
				sb = new StringBuffer(64);
				sb.append(resourceClass);
				sb.append("_");
				sb.append(subClass);
				sb.append("_");
				keyPart1 = sb.toString();
				// Hashtable.put replaces the English value stored under the same key, so rows in
				// the requested language take precedence.
				while (rs.next()) {
					sb.setLength(0);
					sb.append(keyPart1);
					String resourceName = rs.getString(1).trim();
					String value = rs.getString(2).trim();
					String id = "" + rs.getInt(3);
					rs.getString(4);
					sb.append(resourceName);
					data.put(sb.toString(), value);
				}
			}
			UIBundle bundle = null;
			// When neither query found a row, the caller gets null instead of an empty bundle.
			if (data.size() > 0) {
				bundle = new UIBundle(data, language);
			} else {
				DebugOutput.log(ApiUtility.myDebug, 10, "NOTE Bundle empty for "
						+ strKey);
			}
			return bundle;
		}
		catch (SQLException e) {
			ApiUtility.myDebug.log(5,"ResourceSubClassBundleLoader"+e.toString());
			ErrorLogger.logError("APIUTILITY", "ResourceSubClassBundleLoader",
					"could not get it, db error"); // REFACTOR: more specific
			return null;
		}
		finally {
			// Close failures are ignored so that the connection is still released below.
			try {
				if (rs != null)
					rs.close();

				if (stmt != null)
					stmt.close();
			}
			catch (SQLException s) {
			}
			try {
				if (c != null)
					DatabaseManager.getDefaultDatabase().releaseConnection(c);
			}
			catch (SQLException s) {
			}
		}
	}
}
