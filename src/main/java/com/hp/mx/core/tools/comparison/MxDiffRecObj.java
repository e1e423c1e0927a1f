package com.hp.mx.core.tools.comparison;

import com.hp.mx.utilities.debug.MxTracer;

import java.util.Iterator;
import java.util.Vector;

/**
 * Per-record difference holder: one missing flag per node and a list of MxDiffFieldObj, each
 * holding one value per node. Index 0 is the baseline snapshot.
 */
public class MxDiffRecObj {
	private String 	myRecordName;
	private boolean[]	myMissingMsgs;
	private Vector 	myFields;
	private int		myNumOfNodes;
	private boolean	mySomethingMissing;
	private static final MxTracer DEBUG = new MxTracer(MxDiffRecObj.class);

	/**
	* Constructor, creates a structure to hold the information
	* about all the nodes for a record
	* @param recordName      									the name of the record
	* @param numOfNodes                   the number of snapshots (also number of nodes)
	*/
	MxDiffRecObj(String recordName, int numOfNodes)
	{
		String METHOD_NAME = "DiffRecObj";
		DEBUG.log("Record Name: " + recordName + " number:" + numOfNodes);
		DEBUG.enter(METHOD_NAME);
		
		myRecordName = recordName;
		// Java zero-fills new boolean arrays, so the loop below only restates that default. A
		// negative numOfNodes throws NegativeArraySizeException here.
		myMissingMsgs = new boolean[numOfNodes];
		myNumOfNodes = numOfNodes;
		myFields = new Vector();
		// Kept in step with myMissingMsgs by setMissing, so getMissing needs no scan over the
		// array.
		mySomethingMissing = false;
		for (int i=0;i<numOfNodes;i++)
		{
			myMissingMsgs[i] =false;
		}
			
		DEBUG.exit(METHOD_NAME);
	}

	/**
	* Find the MxDiffFieldObj that represents the field
	* and set the value for the node index
	* @param sFieldname 	the filed name to find
	* @param nodeValue 	the value of the field to set
	* @param index 			the index of the node  (basically is the snapshot index)
	* @return void
	*/
	void setField(String sFieldname,String nodeValue,int index)
	{
		final String METHOD_NAME = "setField";
		DEBUG.enter(METHOD_NAME);
		
		Iterator it = myFields.iterator();
		while (it.hasNext())
		{
			MxDiffFieldObj dfo = (MxDiffFieldObj)it.next();
			// Matching is exact and case-sensitive. A null field name stored in the list throws
			// NullPointerException here.
			if (dfo.getFieldName().equals(sFieldname))
			{
				dfo.setFieldVal(index,nodeValue);
				DEBUG.log("Set field: " + index + " with value " + nodeValue);
				DEBUG.exit(METHOD_NAME);
				return;
			}
		}
		// An unknown field name is only logged, never added. Callers must use addField first or
		// the value is lost.
		DEBUG.log("Error setting field: " + sFieldname + ".  Field does not exist.");
		DEBUG.exit(METHOD_NAME);
	}

	/**
	* Sets the value of the missing message indicator to
	* indicate that a message is missing
	* @param index 			the index of the node  (basically is the snapshot index)
	* @return void
	*/
	void setMissing(int index)
	{
		// An index outside 0..numOfNodes-1 throws ArrayIndexOutOfBoundsException. The flag is
		// never cleared once set.
		myMissingMsgs[index] = true;
		mySomethingMissing = true;
	}

	/**
	* Returns the value of the missing message indicator
	* @return boolean
	*/
	boolean getMissing()
	{
		return mySomethingMissing;
	}

	/**
	* Get an MxDiffFieldObj based on the field name provided.  If not found return null
	* @param sFieldName  the name of the field to the MxDiffFieldObj for
	* @return MxDiffFieldObj
	*/
	MxDiffFieldObj getField(String sFieldName)
	{
		final String METHOD_NAME = "getField(String)";	
		DEBUG.enter(METHOD_NAME);

		Iterator it = myFields.iterator();
		while (it.hasNext())
		{
			MxDiffFieldObj dfo = (MxDiffFieldObj)it.next();
			if (dfo.getFieldName().equals(sFieldName))
			{
				DEBUG.log("Got field value: " + sFieldName);
				DEBUG.exit(METHOD_NAME);
				return dfo;
			}
		}
		DEBUG.log("Did not get field value: " + sFieldName);
		DEBUG.exit(METHOD_NAME);
		return null;
	}

	/**
	 * Returns the value of the missing message indicator at
	 * the specific index
	 * @param index the index of the node  (basically is the snapshot index)
	* @return boolean (the value of the missing message indicator)
	 */
	boolean isMissing(int index)
	{
		// Reads a single node's flag, whereas getMissing reports whether any node was flagged.
		return myMissingMsgs[index];
	}

	/**
	* Returns the name of the record
	* @return String 
	*/
	String getRecName()
	{
		return myRecordName;
	}


	/**
	* Returns the fields.
	* @return Vector  MxDiffFieldObj's
	*/
	Vector getFields()
	{
		// Returns the live list, not a copy, so changes by the caller alter this record.
		return myFields;
	}

	/**
	* Used to add a field to a record.  If the field already exists it is returned.
	* @param sFieldName  the name of the field to add
	* @param bLValue     the value handed to the new MxDiffFieldObj
	* @return MxDiffFieldObj
	*/
	MxDiffFieldObj addField(String sFieldName,String bLValue)
	{
		final String METHOD_NAME = "addField";
		DEBUG.enter(METHOD_NAME);

		Iterator it = myFields.iterator();
		while (it.hasNext())
		{
			MxDiffFieldObj dfo = (MxDiffFieldObj)it.next();
			// Field names are kept unique by this lookup, so a second add keeps the first bLValue.
			if (dfo.getFieldName().equals(sFieldName))
			{
				DEBUG.log("The field already exited: " + sFieldName);
				DEBUG.exit(METHOD_NAME);
				return dfo;
			}
		}
		// Each field is sized to the node count given at construction, which must match the
		// snapshot count used when reading values back.
		MxDiffFieldObj dfo = new MxDiffFieldObj(sFieldName,bLValue,myNumOfNodes);
		myFields.addElement(dfo);
		DEBUG.log("The field is added: " + sFieldName);
		DEBUG.exit(METHOD_NAME);
		return dfo;
	}
	
	/**
	*	an overridden toString method that returns the number of nodes and the record name
	* @return String 
	*/
	public String toString()
	{
		String theString = null;
		theString =new StringBuffer().append("MxDiffRecObj:").append(myNumOfNodes).append(":").append(myRecordName).toString();
		return theString;
	}

}
