/*
 * Builds a fixed query description for listing clusters and carries no user-set criteria. The
 * constructor registers two left outer joins and a list of columns, each with a position, a
 * renderer class name and a label key. Every other override does nothing or returns null, true or
 * a fixed tag.
 */
package com.hp.mx.core.querymanager;

import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;

import java.util.Locale;
import java.util.Vector;

/**
 * Default criteria data object for the cluster table view.
 * Sets up the joins and columns used to list clusters.
 */
public class DefaultClusterCriteriaDataObject extends CriteriaDataObject {

		/**
		 * Joins and columns are added in call order on each new instance. The address join matches
		 * only the row with ipIndex 0, so it pulls one address per device instead of every
		 * address.
		 */
		public DefaultClusterCriteriaDataObject() {

			// set up all possible joins
			addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN", "clusterType", "clusterInfo.ClusterType = clusterType.ClusterType"));
			addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN", "IPAddress", "devices.deviceKey = IPAddress.deviceKey and IPAddress.ipIndex = 0"));

			
			//need to then select all columns
			addColumnDataObject(new ColumnDataObject("notices.noticeId", null, -2, 0, false, null, null));
			// The key and timestamp columns take positions -2, -1 or 0 and a false flag, unlike
			// the displayed columns from position 1 on; only the two devices columns carry a label
			// key.
			addColumnDataObject(new ColumnDataObject("notices.timeStamp", null, -1, 0, false, null, null));
			addColumnDataObject(new ColumnDataObject("devices.timeStamp", null, -1, 0, false, null, null));
			addColumnDataObject(new ColumnDataObject("devices.deviceKey", null, 0, 0, false, null, "deviceKey"));
			addColumnDataObject(new ColumnDataObject("devices.fullDNSName", null, 0, 0, false, null, "fullDNSName"));

			// The selection column selects the literal 0 rather than a table field, and gets its
			// own header renderer and the status maximum width.
			ColumnDataObject tmpColDo = new ColumnDataObject("0","com.hp.mx.portal.applet.view.tableview.SelectionRenderer", 1, ColumnDataObject.COL_PREF_SELECTION_COL_WIDTH, true,  null, "Selection");
			tmpColDo.setColHdrRendererClass("com.hp.mx.portal.applet.view.tableview.SelectionColHeaderRenderer");
			tmpColDo.setMaxWidth(ColumnDataObject.COL_MAX_WIDTH_STATUS);
			addColumnDataObject(tmpColDo);

			tmpColDo = new ColumnDataObject("DeviceStatusValue.StatusValue","com.hp.mx.portal.applet.view.tableview.DeviceStatusRenderer", 2, ColumnDataObject.COL_PREF_WIDTH_STATUS, true,  null, "Cluster");
			tmpColDo.setMaxWidth(ColumnDataObject.COL_MAX_WIDTH_STATUS);
			// This status column is marked as not a PDA column.
			tmpColDo.setIsPdaColumn(false);
			addColumnDataObject(tmpColDo);

			tmpColDo = new ColumnDataObject("devices.Name","com.hp.mx.portal.applet.view.tableview.DeviceStringRenderer", 3, 120, true,  null, "ClusterName");
			addColumnDataObject(tmpColDo);
			// Name, address, type and description follow at positions 3 to 6; the address column
			// gets a width of 12 against 120 for the others.
			tmpColDo = new ColumnDataObject("ipAddress.ipAddress","com.hp.mx.portal.applet.view.tableview.DeviceAddressesRenderer", 4, 12, true,  null, "ClusterAddress");
			addColumnDataObject(tmpColDo);
			tmpColDo = new ColumnDataObject("clusterType.ClusterProdId","com.hp.mx.portal.applet.view.tableview.StringRenderer", 5, 120, true,  null, "ClusterType");
			addColumnDataObject(tmpColDo);
			tmpColDo = new ColumnDataObject("clusterType.Description","com.hp.mx.portal.applet.view.tableview.StringRenderer", 6, 120, true,  null, "ClusterDescription");
			addColumnDataObject(tmpColDo);
			
		}

		public void setServerSideQueryData() {
			
		}
		
		/**
		 * Both where-string getters return null for any locale, and isEmpty returns true.
		 */
		public String getIncludeWhereString(Locale localeToUse) {
			return null;
		}

		public String getExcludeWhereString(Locale localeToUse) {
			return null;
		}

	public void setCriteriaDataValues( com.hp.mx.core.querymanager.criteria.CriteriaDataObject criteriaData ) {
	}

	public void setCriteriaDataValues( Object criteriaData ) {
		return;
	}
	
	public Object getCriteriaDataValues() {
		return null;
		
	}

	/**
	 * A fixed tag, not derived from the columns or joins.
	 */
	public String toString() {
		return "defaultclustercdo";
	}

	public boolean isEmpty() {
		return true;
	}

	public void setSavedObjects(Vector savedObjs) {
	}

	/**
	 * Always returns null; the saved-objects setter and checker ignore their argument.
	 */
	public Vector getSavedObjects() {
		Vector tmpObjVec = null;
		
		return tmpObjVec;
	}
	
	private void checkSavedObjects(Vector savedObjs) {
		return;
	}

	public void getData() {
	}

	public void reset() {
	}

}
