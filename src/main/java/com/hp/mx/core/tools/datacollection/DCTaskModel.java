/*
 * Holds the user's settings for a data collection task: flags for which sources (DMI, SNMP, WBEM)
 * to gather, whether to gather historical state, a category list and a language. The constructor
 * sets default flags and an empty list, while initialize resets the flags and fills the list from
 * DCCategories. The accessor pairs read and write the fields directly. writeXeXmlDataString and
 * readXeXmlData turn the same fields into a XeXml string and back, looking each property up by
 * name.
 */
package com.hp.mx.core.tools.datacollection;

import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.core.utilities.xmlserialize.XeXmlException;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;

import java.util.Vector;

import org.w3c.dom.Node;

/*
 * This class represents the Model of the Data collection task.
 */
public class DCTaskModel extends TaskUserParameters {
	// Global variables
	private boolean getDmiData;
	private boolean getSnmpData;
	private boolean getWbemData;
	private boolean getHistoricalState;
	private Vector  dcCategoryList;
	private String  language;

	// Resets the collection flags and selects all top-level non-hidden categories
	public void initialize() {
		getDmiData = true;
		getSnmpData = true;
		getWbemData = true;
		getHistoricalState = false;

		// Replaces any list set before with the top-level non-hidden categories from DCCategories.
		dcCategoryList = DCCategories.getListOfTopLevelNonHiddenCats();
	}

	// CONSTRUCTORS
	public DCTaskModel() {
		// Set default values
		getDmiData = true;
		getSnmpData = true;
		getWbemData = true;
		getHistoricalState = false;
		// Capacity 5 is only a starting size; the list stays empty until initialize or
		// setCategoryList fills it.
		dcCategoryList = new Vector(5);
		language = "en";
	}

	// ACCESSOR METHODS:
	public void setCollectSNMPDataState(boolean state) {
		getSnmpData = state;
	}

	public boolean getCollectSNMPDataState() {
		return getSnmpData;
	}

	public void setCollectDMIDataState(boolean state) {
		getDmiData = state;
	}

	public boolean getCollectDMIDataState() {
		return getDmiData;
	}

	public void setCollectWbemDataState(boolean state) {
		getWbemData = state;
	}

	public boolean getCollectWbemDataState() {
		return getWbemData;
	}

	public void setCollectHistoricalDataState(boolean state) {
		getHistoricalState = state;
	}

	public boolean getCollectHistoricalDataState() {
		return getHistoricalState;
	}

	public void setCategoryList(Vector cList) {
		// Keeps the caller's Vector reference, so later changes to cList show up in the model.
		dcCategoryList = cList;
	}

	public Vector getCategoryList() {
		return dcCategoryList;
	}

	public String getLanguage() {
		// Overwrites the field on every call, so a language read by readXeXmlData is replaced by
		// "en" here.
		language = "en";
		return language;
	}

	//
	//  serialization methods
	//
	static final long serialVersionUID = 2960851031843845369L;

	//
	// Provide an internal class version for XEXml
	private static final String internalClassVersion = "2.0";

	public String writeXeXmlDataString () {
		StringBuffer thisString = new StringBuffer(250);
		// The header carries the runtime class name and internalClassVersion "2.0".
		thisString.append (XeXmlHelper.classHeader (this.getClass().getName(), internalClassVersion));
		thisString.append (XeXmlHelper.simpleBooleanProperty ("getDmiData", getDmiData));
		thisString.append (XeXmlHelper.simpleBooleanProperty ("getSnmpData", getSnmpData));
		thisString.append (XeXmlHelper.simpleBooleanProperty ("getWbemData", getWbemData));
		thisString.append (XeXmlHelper.simpleBooleanProperty ("getHistoricalState", getHistoricalState));
		// Save the category list as Integers
		thisString.append (XeXmlHelper.integerVectorProperty ("dcCategoryList", dcCategoryList));
		// Writes the field itself, not getLanguage, so a value loaded from XML is written back
		// unchanged.
		thisString.append (XeXmlHelper.simpleStringProperty ("language", language));
		thisString.append (XeXmlHelper.classTrailer());
		return thisString.toString();
	}

	public void readXeXmlData (Node root) throws XeXmlException {
		XeXmlHelper.getAttribute ("classVersion", root);
		// Each name must match the one used in writeXeXmlDataString, or the property is looked up
		// under a different name.
		getDmiData = XeXmlHelper.getSimplebooleanPropertyByName ("getDmiData", root);
		getSnmpData = XeXmlHelper.getSimplebooleanPropertyByName ("getSnmpData", root);
		getWbemData = XeXmlHelper.getSimplebooleanPropertyByName ("getWbemData", root);
		getHistoricalState = XeXmlHelper.getSimplebooleanPropertyByName ("getHistoricalState", root);
		// Assigns the Vector returned by the helper, replacing the current list.
		dcCategoryList = XeXmlHelper.getIntegerVectorByName ("dcCategoryList", root);
		language = XeXmlHelper.getSimplePropertyByName ("language", root);
	}
	//
	// end, serialization stuff
	//
}
