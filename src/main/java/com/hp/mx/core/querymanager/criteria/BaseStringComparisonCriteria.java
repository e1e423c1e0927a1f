/*
 * Builds SQL WHERE fragments for text comparisons on one column named by the subclass's
 * getTableName() and getFieldName(). The constructor fixes the column expression once.
 * getIncludeWhereString ORs the positive comparisons and getExcludeWhereString ANDs the negated
 * ones, each over the ComparisonDataModel entries in myCriteriaDataValueList. addCriteriaValue
 * only queues values in the unresolved list. setCriteriaDataValues, addData and addNewCriteria
 * install a list directly and keep scmData on the same Vector.
 */
package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.JoinDataObject;
import com.hp.mx.portal.applet.querywizard.criteria.ComparisonDataModel;
import com.hp.mx.portal.applet.querywizard.criteria.ComparisonModel;
import com.hp.mx.utilities.MxCMS;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

/**
 * This is the common thread for the string match "= != like".
 */
public abstract class BaseStringComparisonCriteria extends CriteriaDataObject
{
	/* Return the appropriate field name
	 */
	protected abstract String getFieldName();

	/* Return the table name
	 */
	protected abstract String getTableName();

	/* This routine returns the name of the field needed to join with the
	 *	devices table to get the deviceKey information.
	 */
	protected String getFieldDeviceKeyFieldName()
	{
		// Subclasses whose table names the device key column differently override this;
		// setServerSideQueryData uses it for the join.
		return "deviceKey";
	}
	
	/* This member holds the DB query search data.
	 * The member is set by the constructor.
	 */
	protected String theFieldQuery = null;

	protected ComparisonModel scmData;

	public BaseStringComparisonCriteria()
	{
		// The constructor calls getTableName() and getFieldName() before subclass fields are
		// initialized, so overrides must not read subclass instance fields.
		super();

		myInputType = CriteriaInputType.TEXT;

		StringBuffer sb2 = new StringBuffer(32);

		// Example: table "t" and field "f" give "rtrim(t.f)", or "rtrim(lower(t.f))" when
		// MxCMS.isPostgreSQL() is true.
		sb2.append("rtrim(");
		if (MxCMS.isPostgreSQL())
			sb2.append("lower(");
		sb2.append(getTableName());
		sb2.append(".");
		sb2.append(getFieldName());
		if (MxCMS.isPostgreSQL())
			sb2.append(")");
		sb2.append(")");
		theFieldQuery = sb2.toString();
	}

	/*	This routine is responsible for setting up any 'table joins' needed for
	 *	this criteria. If no 'table joins' are needed, then this function should do
	 *	nothing.
	 */

	public void setServerSideQueryData()
	{
		// Example: table "t" with the default key field adds a LEFT OUTER JOIN on "t.deviceKey =
		// devices.DeviceKey"; the devices table itself adds nothing.
		if (getTableName().equalsIgnoreCase("devices") == false)
		{
			StringBuffer sb = new StringBuffer();

			sb.append(getTableName());
			sb.append(".");
			sb.append(getFieldDeviceKeyFieldName());
			sb.append(" = devices.DeviceKey");
			addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN", getTableName(), sb.toString()));
		}
	}

	/* Doubles single quotes so the text stays inside its SQL string literal.
	 */
	private static String quoteLiteral(String text)
	{
		// Example: O'Brien becomes O''Brien; null is returned unchanged.
		return text == null ? null : text.replace("'", "''");
	}

	public String getIncludeWhereString(Locale localeToUse)
	{
		StringBuffer 	sb = new StringBuffer(256);
		boolean 			first = true;

		// Example: "contains abc" plus "is equal to x" yields " (rtrim(t.f) LIKE '%abc%' OR
		// rtrim(t.f) = 'x' )"; an empty list yields " ( )".
		sb.append(" (");

		for (Iterator iterator = myCriteriaDataValueList.iterator(); iterator.hasNext();)
		{
			if (first == false)
			{
				sb.append(" OR ");
			}
			first = false;

			ComparisonDataModel		sc = (ComparisonDataModel)iterator.next();
			int selectedOp = sc.getSelectedDataMode();
			String    textToSearch = sc.getDBInputText();
			// Lower-casing the search text matches the lower() applied to the column in
			// theFieldQuery.
			if (MxCMS.isPostgreSQL())
				textToSearch = textToSearch.toLowerCase();
			// Quote doubling runs last, on whatever text fixUnderscoreWildcarding returns.
			String	okText = quoteLiteral(fixUnderscoreWildcarding(textToSearch));

			switch (selectedOp)
			{
				// contains
				case 2:
					sb.append(theFieldQuery);
					sb.append(" LIKE '%");
					sb.append(okText);
					sb.append("%'");
					break;

				// starts with
				case 4:
					sb.append(theFieldQuery);
					sb.append(" LIKE '");
					sb.append(okText);
					sb.append("%'");
					break;

				// ends with
				case 6:
					sb.append(theFieldQuery);
					sb.append(" LIKE '%");
					sb.append(okText);
					sb.append("'");
					break;

				// is equal to
				case 8:
					sb.append(theFieldQuery);
					sb.append(" = '");
					sb.append(okText);
					sb.append("'");
					break;


			}
		}
		sb.append(" )");

		return sb.toString();

	}

	public String getExcludeWhereString(Locale localeToUse)
	{
		StringBuffer 	sb = new StringBuffer(256);
		boolean 			first = true;

		// AND is used so that a row must pass every negated test; only modes 3, 5, 7 and 9 emit a
		// clause here.
		sb.append(" (");

		for (Iterator iterator = myCriteriaDataValueList.iterator(); iterator.hasNext();)
		{
			if (first == false)
			{
				sb.append(" AND ");
			}
			first = false;

			ComparisonDataModel		sc = (ComparisonDataModel)iterator.next();
			int selectedOp = sc.getSelectedDataMode();
			String    textToSearch = sc.getDBInputText();
			if (MxCMS.isPostgreSQL())
				textToSearch = textToSearch.toLowerCase();
			String	okText = quoteLiteral(fixUnderscoreWildcarding(textToSearch));

			switch (selectedOp)
			{
				// does not contain
				case 3:
					sb.append(theFieldQuery);
					sb.append(" NOT LIKE '%");
					sb.append(okText);
					sb.append("%'");
					break;

				// does not start with
				case 5:
					sb.append(theFieldQuery);
					sb.append(" NOT LIKE '");
					sb.append(okText);
					sb.append("%'");
					break;

				// does not end with
				case 7:
					sb.append(theFieldQuery);
					sb.append(" NOT LIKE '%");
					sb.append(okText);
					sb.append("'");
					break;

				// is not equal to
				case 9:
					sb.append(theFieldQuery);
					sb.append(" != '");
					sb.append(okText);
					sb.append("'");
					break;


			}
		}
		sb.append(" )");

		return sb.toString();

	}


	/**
	 * criteriaData must be a Vector. scmData is created on first use and given the same Vector, so
	 * both refer to one list.
	 */
	public void setCriteriaDataValues(Object criteriaData)
	{
		if (scmData == null)
			scmData = new ComparisonModel();

		myCriteriaDataValueList = (Vector)criteriaData;
		scmData.setSCList(myCriteriaDataValueList);
	}
	
	public void setCriteriaDataValueList(Vector criteriaDataValueList)
	{
		setCriteriaDataValues(criteriaDataValueList);
	}

	public void setOperationModeMap(Locale locale)
	{
		myOperationModeMap = OperationMode.getComparisonOperationMap(locale);
	}

	public void addCriteriaValue(String stringValue)
	{
		// defaults to the "contains" operation
		addCriteriaValue(stringValue, 2);
	}

	public void addCriteriaValue(String stringValue, OperationMode	dataMode)
	{
		addCriteriaValue(stringValue, dataMode.getID());
	}

	public void setCriteriaDataValues(CriteriaDataObject criteriaData)
	{
		BaseStringComparisonCriteria   scc = (BaseStringComparisonCriteria)criteriaData;

		// The cast to Object selects the Object overload, not this method again.
		setCriteriaDataValues((Object)scc.getCriteriaDataValues());
	}

	public void addData(ComparisonModel scm)
	{
		scmData		= scm;
		myCriteriaDataValueList	= scm.getSCList();
	}	

	public void addNewCriteria(Vector osVect)
	{
		myCriteriaDataValueList		= osVect;
		scmData 				= new ComparisonModel();
		scmData.setSCList(osVect);
	}
	
	/**
	 * Each value is queued as a ComparisonDataModel holding the raw string and mode id, and
	 * myResolved is cleared. Resolution must run before the where-string methods, which read
	 * myCriteriaDataValueList, see the value.
	 */
	public void addCriteriaValue(String stringValue, int dataMode)
	{
		if (stringValue != null)
		{
			String converted = null;
			try {
				converted = new String(stringValue.getBytes("8859_1"), "UTF-8");
			}
			catch (UnsupportedEncodingException ex) {

			}
			ComparisonDataModel  dataModel	= new ComparisonDataModel(stringValue, dataMode);
	
			if (null == myUnresolvedCriteriaValueList)
				myUnresolvedCriteriaValueList = new Vector();
	
			myUnresolvedCriteriaValueList.add(dataModel);	
			myResolved = false;
		}
	}

	/**
	 * Returning null here and in getWrapper() means this type supplies no sibling class and no
	 * wrapper.
	 */
	public Class getSibling()
	{
		return null;
	}

	public CriteriaWrapper getWrapper()
	{
		return null;
	}
}
