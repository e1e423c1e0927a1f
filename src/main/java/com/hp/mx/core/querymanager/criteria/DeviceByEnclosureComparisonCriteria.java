/*
 * Enclosure variant of the name-comparison criteria: added values default to data mode 2 and
 * container mode 20, which the base query maps to productType 14, and the query gains an
 * enclosure-name column.
 */
package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.JoinDataObject;

/**
 * Criteria for selecting devices that are associated by inclusion in or exclusion
 * from a given enclosure.
 */
public class DeviceByEnclosureComparisonCriteria extends DeviceAssociationComparisonCriteria
{
	public void setServerSideQueryData()
	{
		super.setServerSideQueryData();

		// LEFT OUTER JOIN keeps devices that have no devContainerAndRole row; their EnclosureName
		// comes back null.
		addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN", "devContainerAndRole", "devContainerAndRole.devicekey = devices.DeviceKey"));
		addColumnDataObject(new ColumnDataObject("devContainerAndRole.EnclosureName",
										"com.hp.mx.portal.applet.view.tableview.StringRenderer",
										ColumnDataObject.COL_POSITION_LAST,
										110,
										true, null, "EnclosureName"));
	}

	public void addCriteriaValue(String value)
	{
		this.addCriteriaValue ( value, 2,
						   20 );
	}

	public void addCriteriaValue(String value, OperationMode dataMode)
	{
		this.addCriteriaValue(value, dataMode.getID(),
						 20);
	}

	protected int getLevelCount ( )
	{
		// Two levels: matches devices one or two association hops from an enclosure whose name
		// fits the input.
		return 2;
	}

	public Class getSibling()
	{
		return DeviceByEnclosureDataObject.class;
	}

	public CriteriaWrapper getWrapper()
	{
		return new DeviceByEnclosureCriteriaWrapper ( this );
	}
}
