package com.hp.mx.soap.v4_1.server.extendedAttribute;

import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.DataBean;
import com.hp.mx.soap.v4_1.server.MxpiAttribute;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * DataExtractor - reads the requested node attributes from the data beans and
 * appends them to the supplied list as MxpiAttributes.
 * Attributes without a definition are appended with a null value.
 */
@SuppressWarnings("unchecked")
public class DataExtractor {

    private static final String TRACER_NAME = "DataExtractor";
    private static final MxTracer debug = new MxTracer(TRACER_NAME);


    /* Package prefix of the data bean classes.
     */
    public final String dataBeanPath = "com.hp.mx.core.tools.datacollection.persistencelayer.databean.";


	/**
	 * Appends results to currentList rather than replacing it; beginSize records where this call's
	 * additions start.
	 */
	public void extractData(int devKey,
		List currentList,
		String [] collectionList)
		throws Exception {
		String METHOD_NAME = "extractData";
		debug.enter(METHOD_NAME);
		DataBean cimObject = null;
		// A null list is treated as empty, and the lookups below then use every known table and
		// attribute.
		if (collectionList == null) collectionList = new String[0];
		int beginSize = currentList.size();
		
		//Get the list of tables that contain the columns that are desired.
		ArrayList listofTables = DataRetriever.constructRetrievalList(collectionList);
		debug.log(40," The Total List of tables is "+listofTables);
		//Loop through each table name
		for (Iterator it = listofTables.iterator(); it.hasNext(); ) {
			String targetTableName = (String) it.next();
			try {
				//Create the data bean for that table.
				cimObject = (DataBean) Class.forName(dataBeanPath + targetTableName).newInstance();
			} catch (Exception ex) {
				debug.log(10, "Cannot create a new cimObject during wbem data " +
					"population for  " + dataBeanPath + targetTableName);

				continue;
			}
			cimObject.populateBean("nodeID", Integer.toString(devKey));
			// Rows are read with snapshot ID -1 for the given node.
			cimObject.populateBean("snapshotID", "-1");
			 DataOperations dataOperations = new DataOperations();
			try {
				Object[] results = dataOperations.read(cimObject);
				// Tables with no rows add nothing; their attributes are not reported as missing.
				if (results.length == 0) continue;
				//Now loop through the resulst and extract only the requested columns.
				Collection flatPairs = populateMxpiAttributes(results, targetTableName, collectionList);
				if (flatPairs != null)
				currentList.addAll(flatPairs);

			} catch (Exception ex) {
				debug.log(10, "Exception occurred while retrieving from " + targetTableName);

				debug.log(10, "Exception is " + ex.getMessage());
				debug.exit(METHOD_NAME);
				throw ex;
			}
			cimObject = null;
		}
		
		
		 // A count mismatch does not show which names are missing, so names without a definition
		 // are recomputed. For example, 3 requested names with 2 defined and 1 row each give 2
		 // added, so the undefined name is appended with a null value. Multiple rows can also
		 // cause a mismatch, but only undefined names are ever appended.
		 if((currentList.size() - beginSize) != collectionList.length){
		 	currentList.addAll(constructMxpiAttributesForMissing(DataRetriever.constructMissingList(collectionList)));
		 }
		
		debug.exit(METHOD_NAME);
	}


	/*
	* This method will take in the object returned and then populate the mxpiAttributes.
	*/
	private Collection populateMxpiAttributes(Object[] results,
		String targetTableName,
		String[] collectionList) {
		String METHOD_NAME = "populateMxpiAttributes";
		debug.enter(METHOD_NAME);
		ArrayList mxpiAttributeList = new ArrayList();
		// With an empty collectionList this returns every definition, so each row yields one
		// attribute per column of this table.
		ArrayList attributeDefinitonList = DataRetriever.constructListOfAttributeDefinitons(collectionList);
		ArrayList columnsToBePopulated = DataRetriever.getColumnNamesForTableName(targetTableName, attributeDefinitonList);
		MxpiAttribute mxpiAttribute;
		int resultSize = results.length;
		// Produces rows times matching columns attributes; for example, 2 rows and 3 columns give
		// 6 attributes, repeating the same names.
		for (int outer = 0; outer < resultSize; outer++) {
			DataBean cimObject = (DataBean) results[outer];
			for (Iterator inner = columnsToBePopulated.iterator(); inner.hasNext(); ) {
				mxpiAttribute = new MxpiAttribute();
				AttributeDefinition columnInfo = (AttributeDefinition) inner.next();
				mxpiAttribute.setName(columnInfo.getAttributeID());
				mxpiAttribute.setValue(cimObject.getValueFromBean(columnInfo.getColumnName()));
				escapeXMLReservedChars(mxpiAttribute);
				debug.log(50, "setName is " + mxpiAttribute.getName());
				debug.log(50, "setValue is " + mxpiAttribute.getValue());
				mxpiAttributeList.add(mxpiAttribute);
			}
		}
		debug.exit(METHOD_NAME);
		return mxpiAttributeList;
	}
	
	//Handling the cases where the specific attribute is not present in the database
	//We should construct the mxpiAttribute with null value and name as the passed value so that other atributes can be retrieved
	//and the data retrieval can happen
	
    private Collection constructMxpiAttributesForMissing(List missingAttributes) {
		String METHOD_NAME = "constructMxpiAttributesForMissing";
		debug.enter(METHOD_NAME);
		ArrayList mxpiAttributeMissingList = new ArrayList();
		for (Iterator it = missingAttributes.iterator(); it.hasNext(); ) {
			MxpiAttribute mxpiAttribute = new MxpiAttribute();
			mxpiAttribute.setName((String) it.next());
			mxpiAttribute.setValue(null);
			mxpiAttributeMissingList.add(mxpiAttribute);
		}
		debug.exit(METHOD_NAME);
		return mxpiAttributeMissingList;
	}
    
    /**
     * Replaces characters reserved by XML in accordance with the XML spec.
     *
     * @param attrs if null, then no action is taken; otherwise, all attributes are processed for replacement
     */
    private void escapeXMLReservedChars(MxpiAttribute[] attrs) {
        if (attrs != null) {
            for (int attrnum = 0; attrnum < attrs.length; ++attrnum) {
                escapeXMLReservedChars(attrs[attrnum]);
            }
        }
    }
    
    /**
     * Replace the characters reserved by XML, in accordance with the XML specification.
     *
     * For ease of implementation, only a subset of the reserved characters
     * are checked (see the code for the characters which are checked).
     *
     * @param attr NULL value is okay here--the method is just a no-op
     */
    private void escapeXMLReservedChars(MxpiAttribute attr) {
    	// Only the backspace character (8) is rewritten, becoming the four literal characters
    	// 0x08.
    	if (attr != null && attr.value != null) {
    		// check for #x08 replacement
    		escapeXMLReservedChar(attr, (char)8, "\\x08", "0x08");
        }
    }

    /**
     * Helper method to escape a single entry.
     *
     * @param attr entry containing data to be escaped (assumed to be non-null)
     * @param target the reserved XML character to check for
     * @param regex the regular expression in java.util.regex.Pattern syntax matching the target character
     * @param replacement what to replace the target character with
     */
    private void escapeXMLReservedChar(MxpiAttribute attr,
                                       char target,
                                       String regex,
                                       String replacement) {
        if (attr.value.indexOf(target) >= 0) {
            // the reserved character is present
            String[] parts = attr.value.split(regex);
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < parts.length; ++i) {
                if (i > 0) sb.append(replacement);
                sb.append(parts[i]);
            }
            attr.value = sb.toString();
        }
    }


}
