/*
 * Builds the SQL pieces for a free-text device search, matching each entered value
 * case-insensitively against every column in ourFieldList. setServerSideQueryData registers the
 * outer joins that make those columns reachable from devices. getIncludeWhereString turns the
 * positive modes of the ComparisonDataModel list into a WHERE fragment, and getExcludeWhereString
 * does the same for the negated modes. Values arrive either as a ready list through
 * setCriteriaDataValues or addData, which keep scmData and myCriteriaDataValueList on the same
 * list, or one at a time through addCriteriaValue into the unresolved list.
 */
package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.JoinDataObject;
import com.hp.mx.portal.applet.querywizard.criteria.ComparisonDataModel;
import com.hp.mx.portal.applet.querywizard.criteria.ComparisonModel;
import com.hp.mx.utilities.InvalidCharCheck;
import com.hp.mx.utilities.MxCMS;

import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

public class BasicAttributeSearchCriteria extends CriteriaDataObject
{
	public static final String POSITIVE_SENSE_OPERATOR = " OR ";
	public static final String NEGATIVE_SENSE_OPERATOR = " AND ";

	protected ComparisonModel scmData;

	final static long serialVersionUID = 8675880879141728974L;

	/**
	 * Each value is tested against these columns in this order, and every table named here must be
	 * reachable through a join added in setServerSideQueryData, so a column from a new table needs
	 * a matching join.
	 */
	static String[] ourFieldList = {
		"devices.name",
		"devices.fullDnsName",
		"db_deviceInfoEx.SerialNumber",
		"db_deviceInfoEx.OSType",
		"db_deviceInfoEx.OSVersion",
		"db_deviceInfoEx.OSDescription",
		"db_deviceInfoEx.OSName",
		"devices.productName",
		"deviceTypesEnum.displayString",
		"ipaddress.ipaddress"
	};

	public BasicAttributeSearchCriteria()
	{
		myInputType = CriteriaInputType.TEXT;
	}

	public void setServerSideQueryData()
	{
		// Left outer joins keep devices that have no IPAddress or DB_DeviceInfoEx row, so such
		// devices can still match on their other columns.
		JoinDataObject jDO = new JoinDataObject("LEFT OUTER JOIN",
							  "IPAddress",
			"devices.deviceKey = IPAddress.deviceKey");
		addJoinDataObject(jDO);

		JoinDataObject jDO1 = new JoinDataObject("LEFT OUTER JOIN",
			                  		"DB_DeviceInfoEx",
			"devices.deviceKey = DB_DeviceInfoEx.deviceKey");
		addJoinDataObject(jDO1);
		// Only the join condition differs between the branches: on PostgreSQL, enumId is passed
		// through TO_NUMBER with format '999999' before it is compared to productType, and
		// elsewhere the two columns are compared directly.
		if (MxCMS.isPostgreSQL()) 
		{
			JoinDataObject jDO2 = new JoinDataObject("LEFT OUTER JOIN",
			                  		"deviceTypesEnum",
			"devices.productType = TO_NUMBER(deviceTypesEnum.enumId,'999999') ");
			addJoinDataObject(jDO2);
		} 
		else 
		{
			JoinDataObject jDO2 = new JoinDataObject("LEFT OUTER JOIN",
			                  		"deviceTypesEnum",
			"devices.productType = deviceTypesEnum.enumId ");
			addJoinDataObject(jDO2);
		}
	}

	public void getData()
	{
	}

	/**
	 * Joins each value's own text with "; ", and an empty list gives "".
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer(250);
		if (!myCriteriaDataValueList.isEmpty())
		{
			int count = myCriteriaDataValueList.size();
			for (int i = 0; i < count; i++)
			{
				ComparisonDataModel sc = (ComparisonDataModel) myCriteriaDataValueList.elementAt(i);
				sb.append(sc.toString());
				if (i < count - 1)
				{
					sb.append("; ");
				}

			}
		}
		return sb.toString();
	}

	/**
	 * For one value T in mode 2, the fragment is ten clauses such as "( lower(devices.name) LIKE
	 * lower('%T%'))" joined by " OR ". The fragments of several values are joined by a padded OR,
	 * so a device passes if any value matches any column. localeToUse is not read.
	 */
	public String getIncludeWhereString(Locale localeToUse)
	{
		StringBuffer sb = new StringBuffer(256);
		Iterator e = myCriteriaDataValueList.iterator();
		boolean isFirst = true;
		String fieldName;

		while (e.hasNext())
		{
			// The separator is written before every value but the first, so no leading or trailing
			// operator is produced.
			if (!isFirst)
			{
				sb.append(" "); // pad for syntax signal string
				sb.append(POSITIVE_SENSE_OPERATOR);
				sb.append(" ");
			}
			isFirst = false;
			ComparisonDataModel sc = (ComparisonDataModel) e.next();
			int option = sc.getSelectedDataMode();

			// The prepared text is computed once per value and reused for all ten columns, each
			// time passed through InvalidCharCheck.sqlSafeThis.
			String okText = fixUnderscoreWildcarding(sc.getDBInputText());
			for (int i = 0;i < ourFieldList.length;i++)
			{
				fieldName = ourFieldList[i];
				if (i > 0)
				{
					sb.append(" OR ");
				}

				// case insensitive matching
				switch (option)
				{
					case 2 : // contains xx
						sb.append("( lower(");
						sb.append(fieldName);
						sb.append(") LIKE lower('%");
						sb.append(InvalidCharCheck.sqlSafeThis(okText));
						sb.append("%'))");
						break;

					case 6 : // ends with xx
						sb.append("( lower(");
						sb.append(fieldName);
						sb.append(") LIKE lower('%");
						sb.append(InvalidCharCheck.sqlSafeThis(okText));
						sb.append("'))");
						break;

					case 8 : // equals xx
						sb.append("( lower(");
						sb.append(fieldName);
						sb.append(") = lower('");
						sb.append(InvalidCharCheck.sqlSafeThis(okText));
						sb.append("'))");
						break;

					case 4 : // starts with xx
						sb.append("( lower(");
						sb.append(fieldName);
						sb.append(") LIKE lower('");
						sb.append(InvalidCharCheck.sqlSafeThis(okText));
						sb.append("%'))");
						break;

					// The negated modes add nothing here because getExcludeWhereString builds
					// them.
					case 3 : // NOT_CONTAINS xx
					case 7 : // NOT_ENDS_WITH xx
					case 9 : // NOT_EQUALS xx
					case 5 : // NOT_STARTS_WITH xx
					default :
						break;
				}
			} // end of column name search loop

		} // end if while Iterator
		return sb.toString();
	}

	/**
	 * Mirrors getIncludeWhereString for modes 3, 5, 7 and 9, using NOT LIKE or !=. Both the column
	 * clauses and the values are joined with AND, so a device is kept only when no column matches
	 * any excluded value. For example, mode 9 with T gives "( lower(devices.name) != lower('T'))"
	 * followed by AND and the same clause for each other column.
	 */
	public String getExcludeWhereString(Locale localeToUse)
	{
		StringBuffer sb = new StringBuffer(256);
		Iterator e = myCriteriaDataValueList.iterator();
		boolean isFirst = true;
		String fieldName;

		while (e.hasNext())
		{
			if (!isFirst)
			{
				sb.append(" "); // pad for syntax signal string
				sb.append(NEGATIVE_SENSE_OPERATOR);
				sb.append(" ");
			}
			isFirst = false;
			ComparisonDataModel sc = (ComparisonDataModel) e.next();
			int option = sc.getSelectedDataMode();

			String okText = fixUnderscoreWildcarding(sc.getDBInputText());
			for (int i = 0;i < ourFieldList.length;i++)
			{
				fieldName = ourFieldList[i];
				if (i > 0)
				{
					sb.append(" AND ");
				}
				switch (option)
				{
					case 2 : // contains
					case 6 : // ends with
					case 8 : // equals
					case 4 : // starts with
					// Positive and unknown modes append nothing here.
					default :
						break;

					case 3 : // NOT_CONTAINS xx
						sb.append("( lower(");
						sb.append(fieldName);
						sb.append(") NOT LIKE lower('%");
						sb.append(InvalidCharCheck.sqlSafeThis(okText));
						sb.append("%'))");
						break;

					case 7 : // NOT_ENDS_WITH xx
						sb.append("( lower(");
						sb.append(fieldName);
						sb.append(") NOT LIKE lower('%");
						sb.append(InvalidCharCheck.sqlSafeThis(okText));
						sb.append("'))");
						break;

					case 9 : // NOT_EQUALS xx
						sb.append("( lower(");
						sb.append(fieldName);
						sb.append(") != lower('");
						sb.append(InvalidCharCheck.sqlSafeThis(okText));
						sb.append("'))");
						break;

					case 5 : // NOT_STARTS_WITH xx
						sb.append("( lower(");
						sb.append(fieldName);
						sb.append(") NOT LIKE lower('");
						sb.append(InvalidCharCheck.sqlSafeThis(okText));
						sb.append("%'))");
						break;
				}
			} // end of column name search loop

		} // end if while Iterator
		return sb.toString();
	}


	/**
	   *The set method assumes that the source passes a vector at all times
	   *@param  criteriaData - Vector [ComparisonDataModel]
	   */
	public void setCriteriaDataValues(Object criteriaData)
	{

		// scmData is created lazily, so a list can be set before any ComparisonModel exists.
		if (this.scmData == null)
		{
			scmData = new ComparisonModel();
		}

		// The argument must be a Vector of ComparisonDataModel, or this cast throws
		// ClassCastException. The same list object is then handed to scmData.
		myCriteriaDataValueList = (Vector) criteriaData;
		scmData.setSCList(this.myCriteriaDataValueList);
	}

	/**
	   @param  criteriaDataValueList - Vector of ComparisonDataModel
	   */
	public void setCriteriaDataValueList(Vector criteriaDataValueList)
	{
		setCriteriaDataValues(criteriaDataValueList);
	}

	public void addData(ComparisonModel scm)
	{
		// Does the reverse of setCriteriaDataValues: the given model is adopted, and its list
		// becomes the one the WHERE builders read.
		scmData = scm;
		myCriteriaDataValueList = scm.getSCList();
	}

	/**
	   * Uses the comparison operation modes.
	*/
	public void setOperationModeMap(Locale locale)
	{
		myOperationModeMap = OperationMode.getComparisonOperationMap(locale);
	}

	/**
		* Adds a value to the criteria, using
		* the default operation mode.
	*/
	public void addCriteriaValue(String value)
	{
		// Mode 2 is the "contains" case in getIncludeWhereString.
		addCriteriaValue(value, 2);
	}

	/**
		* Clients can call addCriteriaValue to add specific
		* criteria to the criteria object.
	*/
	public void addCriteriaValue(String value, OperationMode dataMode)
	{
		addCriteriaValue(value, dataMode.getID());
	}

	/**
		* Clients can call addCriteriaValue to add specific
		* criteria to the criteria object.
	*/
	public void addCriteriaValue(String value, int dataMode)
	{
		// A null value is ignored without error.
		if (value != null)
		{
			ComparisonDataModel dataModel = new ComparisonDataModel(value,dataMode);

			// New values go into the unresolved list, which is created on the first add, and not
			// into myCriteriaDataValueList. myResolved is cleared to mark that the list needs
			// resolving.
			if (null == myUnresolvedCriteriaValueList)
			{
				myUnresolvedCriteriaValueList = new Vector<>();
			}
			myUnresolvedCriteriaValueList.add(dataModel);
			myResolved = false;
		}
	}

	public Class getSibling()
	{
		// The Class object is looked up once and cached in the static field, and later calls
		// return the cached value.
		return deviceNameDataObjectClass == null ? (deviceNameDataObjectClass = classForName("com.hp.mx.core.querymanager.criteria.DeviceNameDataObject")) : deviceNameDataObjectClass;
	}

	static Class deviceNameDataObjectClass;

	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		} catch (ClassNotFoundException e)
		{
			// A missing class is rethrown as NoClassDefFoundError with the ClassNotFoundException
			// as its cause, so callers do not have to handle a checked exception.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
