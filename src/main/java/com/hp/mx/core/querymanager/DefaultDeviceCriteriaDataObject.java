/*
 * Builds a fixed query description for listing devices, with extra status columns for optional
 * modules. A static block reads global settings once per class load into three flags. Each
 * constructor call then adds joins and columns in order, and adds the performance, lockdown and
 * VMM joins and columns only when their flag is set. It also adds the software-status join only
 * when a status source with that name is registered. The remaining overrides do nothing or return
 * null, true or a fixed tag, so the object carries no user-set criteria values.
 */
package com.hp.mx.core.querymanager;

import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.portal.applet.view.tableview.DeviceStatusRenderer;
import com.hp.mx.portal.applet.view.tableview.DeviceStringRenderer;
import com.hp.mx.portal.applet.view.tableview.LockdownStatusRenderer;
import com.hp.mx.portal.applet.view.tableview.ManagementProcessorStatusRenderer;
import com.hp.mx.portal.applet.view.tableview.PerfStatusRenderer;
import com.hp.mx.portal.applet.view.tableview.SoftwareStatusRenderer;
import com.hp.mx.portal.applet.view.tableview.VMMStatusRenderer;
import com.hp.mx.utilities.MxCMS;

import java.util.Locale;
import java.util.Vector;

/**
 * Default criteria data object for the device table view.
 * Sets up the joins and columns used to list devices, including
 * the status columns of optionally installed modules.
 */
public class DefaultDeviceCriteriaDataObject extends CriteriaDataObject {
   //Indicates if Performance Module is installed
   private static boolean isPerfStatModuleInstalled = false;
   //Indicates if Lockdown Module is installed
   private static boolean isLockdownStatModuleInstalled = false;
   //Indicates if the VMManager Module is installed
   private static boolean isVMManagerModuleInstalled = false;
   static {
      // Each setting defaults to "no" and counts only when it equals "YES" ignoring case, so "yes"
      // or "Yes" also switch a module on. Lockdown and VMM also need MxCMS.isWindows() to be true.
      // The flags are set once here and never reset, so a setting changed later has no effect on
      // new instances within the same class load.
      String PerfComponentExistStr = GlobalSettings.getProperty("PerformanceModuleInstalled", "no");
      if (PerfComponentExistStr.equalsIgnoreCase("YES"))
           isPerfStatModuleInstalled = true;
      String LDComponentExistStr = GlobalSettings.getProperty("LockdownModuleInstalled", "no");
      if (LDComponentExistStr.equalsIgnoreCase("YES") && MxCMS.isWindows())
           isLockdownStatModuleInstalled = true;
      String VMMComponentExistStr = GlobalSettings.getProperty("VMMInstalled", "no");
      if (VMMComponentExistStr.equalsIgnoreCase("YES") && MxCMS.isWindows())
           isVMManagerModuleInstalled = true;
      }

		public DefaultDeviceCriteriaDataObject() {

			// set up all possible joins
			addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN", "DB_deviceInfoEx", "devices.deviceKey = DB_deviceInfoEx.deviceKey"));
			addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN", "IPAddress", "devices.deviceKey = IPAddress.deviceKey and IPAddress.ipIndex = 0"));
			addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN", "IPXAddress", "devices.deviceKey = IPXAddress.deviceKey and IPXAddress.ipxIndex = 0"));
			addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN", "associated_device_data", "devices.deviceKey = associated_device_data.deviceKey "));
			addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN", "DB_DeviceInfoEx", "devices.deviceKey = DB_DeviceInfoEx.deviceKey"));
			addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN", "deviceProtocolInfo", "devices.deviceKey = deviceProtocolInfo.deviceKey"));
         // Each optional join is added only under the same flag that adds its status column
         // further down, so a column never names a table this constructor left unjoined.
         if (isPerfStatModuleInstalled)
             addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN", "ppaStatus", "devices.deviceKey = ppaStatus.deviceKey "));
         if (isLockdownStatModuleInstalled)
             addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN", "LockdownStatus", "devices.deviceKey = LockdownStatus.deviceKey "));
         if (isVMManagerModuleInstalled)
             addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN", "vmmStatus", "devices.deviceKey = vmmStatus.deviceKey "));

			int SWStatusSource = 0;
			// The status-source id is looked up by name on every construction and spliced into the
			// join condition as text. An id of 5, for example, yields
			// "DeviceStatusValue.StatusSourceId= 5". When the lookup returns null, no
			// DeviceStatusValue join is added and SWStatusSource stays 0.
			DeviceStatusSource dss = NodeStatusSourceManager.getDefaultManager().getDeviceStatusSource("compaq.hmma.swStatus");
			if(dss != null) {
				SWStatusSource = dss.getStatusSourceId();
				addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN", "DeviceStatusValue", "devices.deviceKey = DeviceStatusValue.deviceKey and DeviceStatusValue.StatusSourceId= "+SWStatusSource));
			}
				//need to then select all columns
				addColumnDataObject(new ColumnDataObject("notices.noticeId", null, -2, 0, false, null, null));
				// Columns at positions -2, -1 and 0 carry a false flag, unlike the displayed
				// columns from position 1 on.
				addColumnDataObject(new ColumnDataObject("notices.timeStamp", null, -1, 0, false, null, "timeStamp"));
				addColumnDataObject(new ColumnDataObject("devices.timeStamp", null, -1, 0, false, null, "timeStamp"));
				addColumnDataObject(new ColumnDataObject("devices.deviceKey", null, 0, 0, false, null, "deviceKey"));
				addColumnDataObject(new ColumnDataObject("devices.fullDNSName", null, 0, 0, false, null, "fullDNSName"));

				// The selection column selects the literal 0 rather than a field, and uses its own
				// header renderer.
				ColumnDataObject tmpColDo = new ColumnDataObject("0","com.hp.mx.portal.applet.view.tableview.SelectionRenderer", 1, ColumnDataObject.COL_PREF_SELECTION_COL_WIDTH, true,  null, "Selection");
				tmpColDo.setColHdrRendererClass("com.hp.mx.portal.applet.view.tableview.SelectionColHeaderRenderer");
				tmpColDo.setMaxWidth(ColumnDataObject.COL_MAX_WIDTH_STATUS);
				addColumnDataObject(tmpColDo);

				// The hardware, management-processor and device-name columns are marked as PDA
				// columns, and the optional module columns are marked as not.
				tmpColDo = new ColumnDataObject("devices.overallStatus",DeviceStatusRenderer.class.getName(), 2, ColumnDataObject.COL_PREF_WIDTH_STATUS, true,  null, "HWStatus");
				tmpColDo.setMaxWidth(ColumnDataObject.COL_MAX_WIDTH_STATUS);
				tmpColDo.setIsPdaColumn(true);
				addColumnDataObject(tmpColDo);

				tmpColDo = new ColumnDataObject("associated_device_data.associatedDeviceStatus",ManagementProcessorStatusRenderer.class.getName(), 3, ColumnDataObject.COL_PREF_WIDTH_STATUS, true,  null, "MPStatus");
				tmpColDo.setMaxWidth(ColumnDataObject.COL_MAX_WIDTH_STATUS);
				tmpColDo.setIsPdaColumn(true);
				addColumnDataObject(tmpColDo);

				tmpColDo = new ColumnDataObject("DeviceStatusValue.StatusValue",SoftwareStatusRenderer.class.getName(), 4, ColumnDataObject.COL_PREF_WIDTH_STATUS, true,  null, "SWStatus");
				// servers running Windows NT or Linux without polled software status show "no poll data"
				tmpColDo.setColumnClause("case when DeviceStatusValue.StatusValue is null and (devices.ProductType=1 and (lower(DB_DeviceInfoEx.OSType) = 'winnt' or lower(DB_DeviceInfoEx.OSType) = 'linux')) then " + DeviceStatusType.SW_NOPOLLDATA.getStatusValue() + " else DeviceStatusValue.StatusValue end as StatusValue" );
				tmpColDo.setMaxWidth(ColumnDataObject.COL_MAX_WIDTH_STATUS);
				addColumnDataObject(tmpColDo);

             // Module columns take fixed positions 5, 6 and 7. A missing module leaves a gap, and
             // the device name stays at position 8 whichever modules are present.
             if (isPerfStatModuleInstalled) {
			 tmpColDo = new ColumnDataObject("ppaStatus.perfStatus",PerfStatusRenderer.class.getName(), 5, ColumnDataObject.COL_PREF_WIDTH_STATUS, true,  null, "PERFStatus");
			 tmpColDo.setMaxWidth(ColumnDataObject.COL_MAX_WIDTH_STATUS);
			 tmpColDo.setIsPdaColumn(false);
			 addColumnDataObject(tmpColDo);
             }

             if (isLockdownStatModuleInstalled) {
             // The lockdown and VMM columns use the three-letter status width instead of the
             // standard status width.
             tmpColDo = new ColumnDataObject("LockdownStatus.ldStatus",LockdownStatusRenderer.class.getName(), 6, ColumnDataObject.COL_PREF_WIDTH_3LTR_STATUS, true,  null, "LDStatus");
             tmpColDo.setMaxWidth(ColumnDataObject.COL_MAX_WIDTH_STATUS);
             tmpColDo.setIsPdaColumn(false);
             addColumnDataObject(tmpColDo);
             }

             if (isVMManagerModuleInstalled) {
	         tmpColDo = new ColumnDataObject("vmmStatus.vmmStatus",VMMStatusRenderer.class.getName(), 7, ColumnDataObject.COL_PREF_WIDTH_3LTR_STATUS, true,  null, "VMMStatus");
	         tmpColDo.setMaxWidth(ColumnDataObject.COL_MAX_WIDTH_STATUS);
	     	 tmpColDo.setIsPdaColumn(false);
		     addColumnDataObject(tmpColDo);
             }

			tmpColDo = new ColumnDataObject("devices.Name",DeviceStringRenderer.class.getName(), 8, 150, true,  null, "DeviceName");
			tmpColDo.setIsPdaColumn(true);
			addColumnDataObject(tmpColDo);
			// Only the device-type column passes a non-null sixth argument, "NodeTypesEnum".
			tmpColDo = new ColumnDataObject("devices.ProductType","com.hp.mx.portal.applet.view.tableview.ProductTypeRenderer", 10, 90, true,  "NodeTypesEnum", "DeviceType");
			addColumnDataObject(tmpColDo);
			tmpColDo = new ColumnDataObject("ipAddress.ipAddress","com.hp.mx.portal.applet.view.tableview.DeviceAddressesRenderer", 12, 110, true,  null, "DeviceAddress");
			addColumnDataObject(tmpColDo);
			tmpColDo = new ColumnDataObject("devices.productName","com.hp.mx.portal.applet.view.tableview.StringRenderer", 15, 95, true,  null, "ProductName");
			addColumnDataObject(tmpColDo);
			// The OS name column takes COL_POSITION_LAST instead of a numeric position.
			addColumnDataObject(new ColumnDataObject("DB_DeviceInfoEx.OSName","com.hp.mx.portal.applet.view.tableview.StringRenderer", ColumnDataObject.COL_POSITION_LAST, 95, true,  null, "OSName"));

			// The IPX address, associated name, associated type and associated key columns carry a
			// false flag, like the key columns above, while the visible-row columns before them
			// carry true.
			tmpColDo = new ColumnDataObject("ipxAddress.ipxAddress","com.hp.mx.portal.applet.view.tableview.DeviceAddressesRenderer", 12, 120, false,  null, "DeviceAddress");
			addColumnDataObject(tmpColDo);
			tmpColDo = new ColumnDataObject("associated_device_data.associatedDeviceName","com.hp.mx.portal.applet.view.tableview.StringRenderer", 30, 0, false,  null, "AssociatedName");
			addColumnDataObject(tmpColDo);
			tmpColDo = new ColumnDataObject("associated_device_data.associatedDeviceType","com.hp.mx.portal.applet.view.tableview.ProductTypeRenderer", 120, 0, false,  null, "AssociatedType");
			addColumnDataObject(tmpColDo);
			tmpColDo = new ColumnDataObject("associated_device_data.associatedDeviceKey", null, 121, 0, false,  null, "associatedDeviceKey");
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


	/**
	 * A fixed tag, not derived from which module columns were added.
	 */
	public String toString() {
		return "defdevcdo";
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
	/**
	 * Both setters ignore their argument, and the getter below returns null.
	 */
	public void setCriteriaDataValues( CriteriaDataObject criteriaData ) {
	return ;
	}

	public void setCriteriaDataValues( Object criteriaData ) {
	return ;
	}
	public Object getCriteriaDataValues() {
	return null;
	}

}
