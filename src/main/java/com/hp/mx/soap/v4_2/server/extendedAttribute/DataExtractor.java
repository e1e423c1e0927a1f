package com.hp.mx.soap.v4_2.server.extendedAttribute;

import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.DataBean;
import com.hp.mx.soap.v4_2.server.MxpiAttribute;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class DataExtractor
{
    private static final String TRACER_NAME = "DataExtractor";
    private static final MxTracer debug = new MxTracer( TRACER_NAME );
	/**
	 * Table names are appended to this package prefix to form DataBean class names, e.g. table
	 * "Foo" gives "...databean.Foo".
	 */
	public final String dataBeanPath = "com.hp.mx.core.tools.datacollection.persistencelayer.databean.";

	/**
	 * 
	 * @param devKey
	 * @param currentList (Out param)
	 * @param collectionList
	 * @throws Exception
	 */

	public void extractData(int devKey,List currentList,String [] collectionList) throws Exception
	{
		String METHOD_NAME = "extractData";
		debug.enter(METHOD_NAME);
		DataBean cimObject = null;
		
		// An empty array means every attribute in every known table is returned.
		if ( collectionList == null )//Null list indiccates that all the attributes need to be retrieved
			collectionList = new String[0];

		//We are determing the number of attributes collected in this method next line
		int beginSize = currentList.size();

		/**Calling the method to construct the list of tables to be
		 * retrieved from. If collectionList has names, their tableNames are returned,
		 * else all tablenames are returned.
		 */
		ArrayList listofTables = DataRetriever.constructRetrievalList(collectionList);

		debug.log(40,new StringBuffer().append(" The Total List of tables is ").append(listofTables).toString());

		for( Iterator it = listofTables.iterator(); it.hasNext(); )
		{
			String targetTableName = (String)it.next();
			try
			{			
				// A table without a matching bean class, or one that cannot be instantiated, is
				// skipped after logging.
				cimObject = (DataBean) Class.forName(new StringBuffer(dataBeanPath).append(targetTableName).toString()).newInstance();
			}
			catch(Exception ex)
			{
				debug.log(10,new StringBuffer().append("Cannot create a new cimObject during wbem data population for  ").append(dataBeanPath).append(targetTableName).toString());
				continue;
			}

			cimObject.populateBean("nodeID", Integer.toString(devKey));
			// The read is limited to this node and the snapshot ID "-1".
			cimObject.populateBean("snapshotID", "-1");
			DataOperations dataOperations = new DataOperations();
			try
			{	
				Object[] results = dataOperations.read(cimObject);
				if( results.length == 0 )
				{
					//The nodeId/snapshotId combo or the combo of nodeId-snapId-attribute doesnt exist do nothing
					continue;
				}
				else
				{
					/**Calling the function to form the list of MxPIAttributeDefn's */
					Collection flatPairs = populateMxpiAttributes(results,targetTableName,collectionList);
					// Every row contributes one attribute per matching column, so a table with
					// several rows adds several entries with the same name.
					if( flatPairs != null )
						currentList.addAll(flatPairs);
				}
			}
			catch (Exception ex)
			{
				debug.log(10,new StringBuffer().append("Exception occurred while retrieving from ").append(targetTableName).toString());
				debug.log(10,new StringBuffer().append("Exception is ").append(ex.getMessage()).toString());
				debug.exit(METHOD_NAME);
				// A read failure aborts the whole extraction; attributes already appended to
				// currentList stay there.
				throw ex;
			}
			cimObject = null;
		}
		
		/**Here, a check is made to see if the number of attributes added to 'currentList' & 'collectionList' match in size.
		 * A mismatch indicates that there are some attributes that 
		 * are missing in the XML files & need to be handled with care.
		 * The complete filter list where all the attributeId's are retained for generating
		 * the response. For every missing value from the filter list, an mxpiAttribute object with NULL value is created. 
		 */
		if( (currentList.size() - beginSize) != (collectionList.length) )
			currentList.addAll(constructMxpiAttributesForMissing(DataRetriever.constructMissingList(collectionList)));
		debug.exit(METHOD_NAME);
	}	

	private Collection populateMxpiAttributes(Object[] results,String targetTableName,String[] collectionList)
	{
		String METHOD_NAME = "populateMxpiAttributes";
		debug.enter(METHOD_NAME);
		ArrayList mxpiAttributeList = new ArrayList();

		// With an empty collection list this yields every known definition, so all columns of the
		// table are filled.
		ArrayList attributeDefinitonList = DataRetriever.constructListOfAttributeDefinitons(collectionList);
		ArrayList columnsToBePopulated = DataRetriever.getColumnNamesForTableName(targetTableName,attributeDefinitonList);

		int resultSize = results.length;

		for(int outer = 0; outer < resultSize; outer++)
		{
			DataBean cimObject = (DataBean)results[outer];
			for(Iterator inner = columnsToBePopulated.iterator(); inner.hasNext(); )
			{
				MxpiAttribute mxpiAttribute = new MxpiAttribute();
				AttributeDefinition columnInfo = (AttributeDefinition)inner.next();
				mxpiAttribute.setName(columnInfo.getAttributeID());
				// Values are read by column name from the bean.
				mxpiAttribute.setValue(cimObject.getValueFromBean(columnInfo.getColumnName()));
				escapeXMLReservedChars(mxpiAttribute);
				debug.log(50,new StringBuffer().append("setName is ").append(mxpiAttribute.getName()).toString());  
				debug.log(50,new StringBuffer().append("setValue is ").append(mxpiAttribute.getValue()).toString());  
				mxpiAttributeList.add(mxpiAttribute);
			}
		}
		debug.exit(METHOD_NAME);
		return mxpiAttributeList;
	}
	/**
	 * Processes the result for the missing attributes in XML.
	 * @param missingAttributes
	 * @return collection of MxPIAttributes corresponding to the missing attributes.
	 */
	private Collection constructMxpiAttributesForMissing(List missingAttributes)
	{
		String METHOD_NAME = "constructMxpiAttributesForMissing";
		debug.enter(METHOD_NAME);
		ArrayList mxpiAttributeMissingList = new ArrayList();
		for(Iterator it = missingAttributes.iterator(); it.hasNext(); )
		{
			MxpiAttribute mxpiAttribute = new MxpiAttribute();
			mxpiAttribute.setName((String)it.next());
			// A null value marks an attribute with no definition in the attribute XML.
			mxpiAttribute.setValue(null);
			mxpiAttributeMissingList.add(mxpiAttribute);
		}
		debug.exit(METHOD_NAME);
		return mxpiAttributeMissingList;
	}
	
		
		private void escapeXMLReservedChars( MxpiAttribute[] attrs)
		{
			if ( attrs != null )
				{
					for ( int attrnum = 0 ; attrnum < attrs.length ; attrnum++ )
						escapeXMLReservedChars(attrs[attrnum]);
				}
		}

		private void escapeXMLReservedChars( MxpiAttribute attr )
		{
			if (( attr != null ) && ( attr.value != null ))
				{
					// backspace is not allowed in XML, replace it with a readable marker
					escapeXMLReservedChar ( attr, (char)8, "\\x08", "0x08" );
				}
		}

		private void escapeXMLReservedChar(MxpiAttribute attr, char c, String regex, String replacement)
		{

			// The indexOf check avoids the split when the character is absent.
			if( attr.value.indexOf(c) >= 0 )
				{
					String[] parts = attr.value.split(regex, -1);
					StringBuffer sb = new StringBuffer();
					
					for ( int i = 0 ; i < parts.length ; i++ )
						{
							if ( i > 0 )
								sb.append(replacement);

							sb.append(parts[i]);
						}
					attr.value = sb.toString();
				}
		}

	
	
}
