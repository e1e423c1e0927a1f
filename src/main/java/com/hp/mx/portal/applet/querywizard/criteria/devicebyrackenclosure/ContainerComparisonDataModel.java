/*
 * Holds a name-matching criterion for racks, enclosures or both. It stores the trimmed input text,
 * a comparison mode (2, 4, 6 or 8 select contains, starts, ends or equals) and a container mode.
 * toString joins the localized container label, the comparison phrase and the text into one
 * description. getDBInputText hands back the text for the query.
 */
package com.hp.mx.portal.applet.querywizard.criteria.devicebyrackenclosure;

import com.hp.mx.portal.applet.querywizard.criteria.ComparisonDataModel;

import java.util.Locale;
import java.util.ResourceBundle;

public class ContainerComparisonDataModel extends ComparisonDataModel {
	public String srInputText;

    /**
     * Loaded once, with the default locale, when the class initialises; a missing key makes
     * getString throw MissingResourceException during that initialisation.
     */
    protected static ResourceBundle rb = ResourceBundle.getBundle("com.hp.mx.portal.applet.querywizard.criteria.devicebyrackenclosure.DeviceByRackNameCompareFilter", Locale.getDefault());
    
    public static final String RACK_STRING  = rb.getString("RACK");
    public static final String ENCL_STRING  = rb.getString("ENCLOSURE");
    public static final String BOTH_STRING  = rb.getString("BOTH");

    public static final String NEW_CONTAINING_STRING = rb.getString("NAME_CONTAINS");

    public static final String NEW_STARTING_STRING = rb.getString("NAME_STARTS");

    public static final String NEW_ENDING_STRING = rb.getString("NAME_ENDS");

    public static final String NEW_EQUALS_STRING = rb.getString("NAME_EQUALS");


    public static final int NAME_MAX_LENGTH = 255;

	public static final int RACK_OPTION = 19;
	public static final int ENCL_OPTION = 20;
	public static final int BOTH_OPTION = 21;
	public static final int CLUSTER_OPTION = 22;
	
	private int containerMode = RACK_OPTION;
	

	public ContainerComparisonDataModel(String inputString, int dataMode, int containerMode) {
        super(inputString, dataMode);
		
		/* Trim leading and trailing blanks */
		srInputText = inputString.trim();
		setSelectedDataMode(dataMode);
		setSelectedContainerMode(containerMode);
	}


	public String toString() {
		String ts = null;
		
		// Any other container mode, CLUSTER_OPTION included, gets the BOTH label.
		if (getSelectedContainerMode() == RACK_OPTION){
			ts = RACK_STRING;
		}
		else if (getSelectedContainerMode() == ENCL_OPTION){
			ts = ENCL_STRING;
		}
		else {
			ts = BOTH_STRING;
		}
		ts = ts + " ";
			
		// For example, rack option, mode 2 and text "web" give RACK_STRING, a space,
		// NEW_CONTAINING_STRING, a space and "web". Any other mode leaves only the label and a
		// trailing space.
		if (getSelectedDataMode() == 2) {
			ts += new String(NEW_CONTAINING_STRING + " " + srInputText);
			}
		else if (getSelectedDataMode() == 4) {
			ts += new String(NEW_STARTING_STRING + " " + srInputText);
			}
		else if (getSelectedDataMode() == 6) {
			ts += new String(NEW_ENDING_STRING + " " + srInputText);
			}
		else if (getSelectedDataMode() == 8) {
			ts += new String(NEW_EQUALS_STRING + " " + srInputText);
			}
		return ts;
	}


	private void setSelectedContainerMode(int containerMode) {
		this.containerMode = containerMode;
	}

	public int getSelectedContainerMode() {
		return containerMode;
	}


	public void setInputField(String d) {
		// A null argument is ignored and the earlier text is kept.
		if (d != null) {
			srInputText = d;
			}
	}


	public String getInputField() {
		return srInputText;
	}


	public String getDBInputText() {
		// Returns a new String equal to the input, with no quoting or escaping applied.
		String d = new String(srInputText);

		return d;
	}

}
