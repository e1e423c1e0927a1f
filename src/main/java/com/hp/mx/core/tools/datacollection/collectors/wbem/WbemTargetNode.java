/*
 * Caches the connection settings and CIM client for one WBEM target node, together with the
 * instances collected for each target class and each association, and answers lookups against that
 * cache. Collectors fill it through the two setInstance overloads, which give the data to an
 * existing WbemTargetClass or WbemTargetAssociation found by name or create a new entry. Readers
 * then pull whole instance lists or flattened property strings. Class entries hold CIMInstance
 * objects, while each association instance is a two-element Vector with the antecedent at index 0
 * and the dependent at index 1. Most lookups report an unknown name with null rather than an empty
 * Vector, so callers must check for it.
 */
package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Vector;

import org.snia.wbem.cim.CIMException;
import org.snia.wbem.cim.CIMInstance;
import org.snia.wbem.cim.CIMProperty;
import org.snia.wbem.cim.CIMValue;
import org.snia.wbem.client.CIMClient;

public class WbemTargetNode
{	
	private final String TEST_CLASSNAME = "CIM_OperatingSystem";
	private final String TEST_NAMESPACE = "root/cimv2";
	
	String m_targetName;
	String m_namespace;
	String m_password;
	String m_username;					
	int m_targetPort;
	
	CIMClient m_cimConnection;			//CIMConnection for the node
	Vector m_targetClasses = new Vector();	//list of target classes for this node
	Vector m_targetAssociations = new Vector();	//list of target Associations for this node
	
	private static final String TRACER_NAME = "WbemTargetNode";							//	the name of the tracer for this class		
    /**
     * Shared static logger taken from DcGlobals; every message in this class is logged at level
     * 10.
     */
    public static DebugSubsystem dbg = DcGlobals.roDebug;

	public WbemTargetNode()
	{
		dbg.log(10,"WbemTargetNode::WbemTargetNode");
	}		
	
	public void setTargetName(String tn)
	{
		m_targetName = tn;
	}
	
	public String getTargetName()
	{
		return m_targetName;
	}
	
	public void setNamespace(String ns)
	{
		m_namespace = ns;
	}
	
	public String getNamespace()
	{
		return m_namespace;
	}
	
	
	public void setPassword(String pw)
	{
		m_password = pw;
	}
	
	public String getPassword()
	{
		return m_password;
	}
	
	public void setUsername(String un)
	{
		m_username = un;
	}
	
	public String getUsername()
	{
		return m_username;
	}
	
	public void setPort(int port)
	{
		m_targetPort = port;
	}
	
	public int getPort()
	{
		return m_targetPort;
	}
	
	/**
	 * Passing null closes the current client before dropping it, while passing a new client
	 * replaces the old one without closing it.
	 */
	public void setCIMConnection(CIMClient cc)
	{
		dbg.log(10,"WbemTargetNode::setCIMConnection");
		try
		{
			if(cc == null && m_cimConnection != null)
				m_cimConnection.close();
		}catch(CIMException ce)
		{
			// A failed close is only logged, and the field is still set to null below.
			dbg.log(10,"WbemConnect::disconnect::exception: "+ce.toString());
		}
		m_cimConnection = cc;
	}
	
	public CIMClient getCIMConnection()
	{
		return m_cimConnection;
	}
	
	/**
	 * Appends without checking for an entry of the same class name; since every lookup stops at
	 * the first name match, a later duplicate is never consulted.
	 */
	public void setClass(WbemTargetClass targetClass)
	{	//sets a target class for the node
		m_targetClasses.addElement(targetClass);
	}
	
	public void setAssociation(WbemTargetAssociation targetAssociation)
	{	//sets a target Association for the node
		m_targetAssociations.addElement(targetAssociation);
	}
	
	public Vector getClasses()
	{
		return m_targetClasses;
	}

	public Vector getAssociations()
	{
		return m_targetAssociations;
	}
	
	/**
	 * Empties both caches but keeps the connection, credentials and target settings, so the node
	 * can be refilled through setInstance.
	 */
	void flushClasses()
	{
		dbg.log(10,"WbemTargetNode::flushClasses");
		m_targetClasses.removeAllElements();
		m_targetAssociations.removeAllElements();
	}
	
	/**
	 * Class names match case-sensitively here, unlike the association overload, and only the first
	 * matching entry receives the instance; with no match a new WbemTargetClass is created so
	 * later lookups by this name succeed.
	 */
	void setInstance(CIMInstance inst,String classname)
	{
		boolean found = false;
		int i = 0;
		
		while(!found && i < m_targetClasses.size())
		{
			WbemTargetClass tClass = (WbemTargetClass) m_targetClasses.elementAt(i);
			if(tClass.getClassname().equals(classname))
			{
				((WbemTargetClass)m_targetClasses.elementAt(i)).setInstance(inst);	//set instance for the class
				found = true;
			}
			i+=1;
		}
		if(!found)	//the target class was not found, add it to the vector
		{
			WbemTargetClass tClass = new WbemTargetClass();
			tClass.setClassname(classname);
			tClass.setInstance(inst);
			m_targetClasses.addElement(tClass);
		}
	}
	
	/**
	 * Association names match ignoring case; the whole inst Vector is handed to
	 * WbemTargetAssociation.setInstance, and an unknown name creates a new entry.
	 */
	void setInstance(Vector inst,String associationName)
	{
		dbg.log(10,"WbemTargetNode::setInstance::Setting Instance for "+associationName);
		boolean found = false;
		int i = 0;
		
		while(!found && i < m_targetAssociations.size())
		{
			WbemTargetAssociation tClass = (WbemTargetAssociation) m_targetAssociations.elementAt(i);
			if(tClass.getAssociationName().equalsIgnoreCase(associationName))
			{
				dbg.log(10,"WbemTargetNode::setInstance::found matching Association class: "+tClass.getAssociationName());
				((WbemTargetAssociation)m_targetAssociations.elementAt(i)).setInstance(inst);
				found = true;
			}
			i+=1;
		}
		if(!found)	//the target association was not found, add it to the vector
		{
			dbg.log(10,"WbemTargetNode::setInstance::NO match found for association: "+ associationName);
			WbemTargetAssociation tAssociation = new WbemTargetAssociation();
			tAssociation.setAssociationName(associationName);
			tAssociation.setInstance(inst);
			m_targetAssociations.addElement(tAssociation);
		}	
	}
	
	
	/**
	 * Returns the Vector held by the first class entry named exactly classname, or null when no
	 * entry has that name.
	 */
	public Vector getInstances(String classname)
	{
		boolean found = false;
		int i = 0;
		Vector instances = new Vector();
		
		while(!found && i < m_targetClasses.size())
		{
			WbemTargetClass tClass = (WbemTargetClass) m_targetClasses.elementAt(i);
			if(tClass.getClassname().equals(classname))
			{
				instances = tClass.getInstances();
				found = true;
			}
			i+=1;
		}
		if(!found)
		{
			instances = null;
		}
		return instances;
	}
	
	/**
	 * Same search as getInstances, but the association name is compared ignoring case.
	 */
	public Vector getAllAssociationInstances(String associationName)
	{
		dbg.log(10,"WbemTargetNode::getAllAssociationInstances::"+associationName);
		boolean found = false;
		int i = 0;
		Vector instances = new Vector();
		
		while(!found && i < m_targetAssociations.size())
		{
			WbemTargetAssociation tAssociation = (WbemTargetAssociation) m_targetAssociations.elementAt(i);
			if(tAssociation.getAssociationName().equalsIgnoreCase(associationName))
			{
				instances = tAssociation.getInstances();
				found = true;
			}
			i+=1;
		}
		if(!found)
		{
			instances = null;
			dbg.log(10,"WbemTargetNode::getAllAssociationInstances::Cannot find matching association for "+associationName);
		}
		return instances;
	}
	
	public Vector getPropertyValues(String propName, String className)
	{
		Vector instances = null;
		
		instances = checkCachedClasses(propName, className);
		
		return instances;
	}
	
	/**
	 * keyReferenceName selects keyed filtering, in which keyValue must match; when it is null or
	 * empty, referenceName alone picks the side to read.
	 */
	public Vector getAssociationPropertyValues(String associationName, String keyReferenceName,String referenceName, String propName, String keyValue)
	{
		Vector instances = null;
		
		instances = checkCachedAssociations(associationName, keyReferenceName, referenceName, propName,keyValue);
		
		return instances;
	}
	
	/**
	 * Builds one string per cached instance of className, in instance order, so position j in the
	 * result belongs to instance j. Returns null both when the class is unknown and when it has no
	 * instances.
	 */
	private Vector checkCachedClasses(String propName,String className)
	{
		Vector properties = new Vector();
		CIMValue value = null;
		int i = 0, j = 0;
		boolean found = false;
		
		dbg.log(10,"WbemTargetNode::checkCachedClasses::"+new String("propName::"+propName+"::className::"+className).toString());
		while(!found && i < m_targetClasses.size())
		{
			WbemTargetClass currentClass = (WbemTargetClass) m_targetClasses.elementAt(i);
			
			if(currentClass.getClassname().equals(className))
			{
				found = true;
				dbg.log(10,"WbemTargetNode::getPropertyValues::found class:"+className);
				Vector instances = currentClass.getInstances();
				if(instances.size() == 0)
				{
					dbg.log(10,"WbemTargetNode::getPropertyValues::NO INSTANCES....returning NULL");
					properties = null;
					return null;
				}
				for(j = 0; j < instances.size(); j++)
				{
					CIMInstance currentInstance = (CIMInstance) instances.elementAt(j);
					// Any NullPointerException in this block, such as from a null property or a
					// null value reaching toString on the logging line, is caught below and
					// recorded as an empty string, so the result keeps one entry per instance.
					CIMProperty valProp = currentInstance.getProperty(propName);
					try
					{
						value = valProp.getValue();
						dbg.log(10,"WbemTargetNode::getPropertyValues::value::"+value.toString());
						if(value != null && value.getValue() != null)
						{
							dbg.log(10,"WbemTargetNode::getPropertyValues::data type::"+valProp.getType().toString());
							// CIM datetime text starts yyyymmddhhmmss: characters 0-3 become the
							// year, 4-5 the month, 6-7 the day and 8-13 hour, minute and second,
							// giving mm/dd/yyyy hh:mm:ss; anything after character 13 is dropped.
							if(valProp.getType().toString().equalsIgnoreCase("datetime"))
							{
								dbg.log(10,"WbemTargetNode::getPropertyValues::Converting to DATETIME");
								//mm/dd/yyyy hh:mm:ss
								String result = value.toString();
								String date = new StringBuffer().append(result.substring(4,6)).append("/").append(result.substring(6,8)).
									append("/").append(result.substring(0,4)).append(" ").append(result.substring(8,10)).append(":").
									append(result.substring(10,12)).append(":").append(result.substring(12,14)).toString();
								properties.addElement(date);							
							}
							else
							{
								properties.addElement(value.toString());
							}
						}			
						else
						{		
							// A property with no inner value still adds an empty string to keep
							// the result aligned with the instances.
							properties.addElement("");
						}
					}catch(NullPointerException nex)
					{
						properties.addElement("");
					}
				}
			}
			i++;
		}
		if(!found)
			properties = null;
		
		return properties;	
	}
	
	/**
	 * Reads propName from members of the pairs of the first association named associationName,
	 * which is matched case-sensitively here. Unlike the class lookup, pairs that do not match add
	 * nothing, so the result is not aligned with the instance list. Returns null when the
	 * association is unknown or has no instances.
	 */
	private Vector checkCachedAssociations(String associationName, String keyReferenceName, String referenceName, String propName, String keyValue)
	{
		Vector properties = new Vector();
		CIMValue value = null;
		int i = 0, j = 0;
		boolean found = false;
		String currentReferenceName = null;
		
		dbg.log(10,"WbemTargetNode::checkCachedAssociations::"+new String("propName::"+propName+"::associationName::"+associationName).toString());
		while(!found && i < m_targetAssociations.size())
		{
			WbemTargetAssociation currentAssociation = (WbemTargetAssociation) m_targetAssociations.elementAt(i);
			if(currentAssociation.getAssociationName().equals(associationName))
			{
				found = true;
				Vector instances = currentAssociation.getInstances();
				dbg.log(10,"WbemTargetNode::checkCachedAssociations::number of instances:"+new String(""+instances.size()).toString());
				if(instances.size() == 0)
				{
					dbg.log(10,"WbemTargetNode::checkCachedAssociations::NO INSTANCES....returning NULL");
					properties = null;
					return null;
				}
				
				String antecedentName = "";
				String dependentName = "";
				// With a key, the side whose getName equals keyReferenceName must carry a key
				// property of that same name whose value equals keyValue ignoring case, and
				// propName is then read from the opposite side; the antecedent is tested first, so
				// when both sides match, only the antecedent path runs.
				if(keyReferenceName != null && !keyReferenceName.equals(""))	//the keyReferenceName is not null so we need to do the filtering on key value as well
				{
					for(j = 0; j < instances.size(); j++)
					{
						Vector instancePair = (Vector) instances.elementAt(j);
						CIMInstance antecedent = (CIMInstance) instancePair.elementAt(0);
						antecedentName = antecedent.getName();
						CIMInstance dependent = (CIMInstance)instancePair.elementAt(1);
						dependentName = dependent.getName();
						if(antecedentName.equalsIgnoreCase(keyReferenceName))
						{	//this instance is a match, apply the property
							Vector keyValuePair = antecedent.getKeyValuePairs();
							for(int k = 0; k < keyValuePair.size(); k++)
							{	//need to find the matching key
								CIMProperty key = (CIMProperty) keyValuePair.elementAt(k);	//get the key
								if(key.getName().equalsIgnoreCase(keyReferenceName))
								{	//this is the key we're looking for - match keyValue
									if(key.getValue().getValue().toString().equalsIgnoreCase(keyValue))
									{	//match found
										CIMProperty cimprop = dependent.getProperty(propName);
										properties.addElement(cimprop.getValue().toString());
									}
								}
							}						 					
						}
						else if(dependentName.equalsIgnoreCase(keyReferenceName))
						{
							Vector keyValuePair = dependent.getKeyValuePairs();
							for(int k = 0; k < keyValuePair.size(); k++)
							{	//need to find the matching key
								CIMProperty key = (CIMProperty) keyValuePair.elementAt(k);	//get the key
								if(key.getName().equalsIgnoreCase(keyReferenceName))
								{	//this is the key we're looking for - match keyValue
									if(key.getValue().getValue().toString().equalsIgnoreCase(keyValue))
									{	//match found
										CIMProperty cimprop = antecedent.getProperty(propName);
										properties.addElement(cimprop.getValue().toString());
									}
								}
							}						 					
						}
						else
						{
							
							dbg.log(10,new StringBuffer().append("WbemTargetNode::checkCachedAssociations::").
								append("error finding reference ").append(new String(new StringBuffer().append(referenceName).append("for: ").
								append(associationName).toString())).toString());	
						}
					}
				}
				else	//the keyReferenceName is null and we're doing the filtering on just the associationName
				{
					// Without a key, propName is read from the same side whose name equals
					// referenceName, again testing the antecedent first.
					for(j = 0; j < instances.size(); j++)
					{
						Vector instancePair = (Vector) instances.elementAt(j);
						CIMInstance antecedent = (CIMInstance) instancePair.elementAt(0);
						antecedentName = antecedent.getName();
						CIMInstance dependent = (CIMInstance)instancePair.elementAt(1);
						dependentName = dependent.getName();
						if(antecedentName.equalsIgnoreCase(referenceName))
						{	//this instance is a match, apply the property
							CIMProperty cimprop = antecedent.getProperty(propName);
							properties.addElement(cimprop.getValue().toString());
						}
						else if(dependentName.equalsIgnoreCase(referenceName))
						{	//this instance is a match, apply the property
							CIMProperty cimprop = dependent.getProperty(propName);
							properties.addElement(cimprop.getValue().toString());
						}
						else
						{
							
							dbg.log(10,new StringBuffer().append("WbemTargetNode::checkCachedAssociations::").
								append("error finding reference ").append(new String(new StringBuffer().append(referenceName).append("for: ").
								append(associationName).toString())).toString());	
						}
					}
				}
			}
			i++;
		}
		if(!found)
			properties = null;
		
		return properties;		
	}
	
	/**
	 * Collects every whole antecedent/dependent pair of associationName whose member of class
	 * keyClass has property keyName equal to keyValue ignoring case. Members are compared by
	 * getClassName, not getName as in checkCachedAssociations. An unknown association name returns
	 * the empty Vector created below, while a known association with no instances or no matching
	 * pair returns null.
	 */
	public Vector getAssociationInstance(String associationName, String keyClass, String keyName, String keyValue)
	{
		dbg.log(10,"XMLTaregeNode::getAssociationInstance::"+
				new String("associationName::"+associationName+"::keyClass::"+keyClass+"::keyName::"+keyName+
									"::keyValue::"+keyValue).toString());
		Vector targetInstance = new Vector();
		boolean found = false;
		int i = 0;
		
		while(!found && i < m_targetAssociations.size())
		{
			WbemTargetAssociation currentAssociation = (WbemTargetAssociation) m_targetAssociations.elementAt(i);
			if(currentAssociation.getAssociationName().equals(associationName))
			{
				found = true;
				int j = 0;
				dbg.log(10,"WbemTargetNode::getAssociationInstance::found Association: "+associationName);
				Vector instances = currentAssociation.getInstances();
				if(instances.size() == 0 || instances == null)
				{
					dbg.log(10,"WbemTargetNode::checkCachedAssociations::NO INSTANCES....returning NULL");
					targetInstance = null;
					return null;
				}
				dbg.log(10,"WbemTargetNode::checkCachedAssociations::number of instances"+new String(""+instances.size()).toString());
				String antecedentName = "";
				String dependentName = "";
				boolean instFound = false;
				while(j < instances.size())
				{
					//checking returned instances for matching one
					dbg.log(10,"WbemTargetNode::getAssociationInstance::checking returned instances");
					Vector tmpVector = (Vector) instances.elementAt(j);
					CIMInstance antecedent = (CIMInstance) tmpVector.elementAt(0);
					antecedentName = antecedent.getClassName();
					CIMInstance dependent = (CIMInstance) tmpVector.elementAt(1);
					dependentName = dependent.getClassName();
					dbg.log(10,"keyClass:"+keyClass);
					dbg.log(10,"antecedent:"+antecedentName);
					dbg.log(10,"dependent:"+dependentName);
					// If the antecedent's class is keyClass, the dependent is not examined, even
					// when it has the same class.
					if(antecedentName.equalsIgnoreCase(keyClass))
					{	
						if(antecedent.getProperty(keyName).getValue().toString().equalsIgnoreCase(keyValue))	//match!!!
						{
							instFound = true;
							targetInstance.addElement(tmpVector);	// a match is found
						}
					}	
					else if(dependentName.equalsIgnoreCase(keyClass))
					{
						if(dependent.getProperty(keyName).getValue().toString().equalsIgnoreCase(keyValue)) //match!!!
						{
							instFound = true;
							targetInstance.addElement(tmpVector); // a match is found
						}
					}
					j+=1;
				}
				// A known association with no matching pair returns null, not an empty Vector.
				if(!instFound)
				{
					dbg.log(10,"WbemTargetNode::getAssociationInstance::no matching instances for key: "+keyName);
					dbg.log(10,"WbemTargetNode::getAssociationInstance::no matching instances for keyValue: "+new String(""+keyValue).toString());
					targetInstance = null;
				}
			}
			i+=1;
		}
		dbg.log(10,"WbemTargetNode::getAssociationInstance::number of found instances::"+new String(""+(targetInstance == null ? 0 : targetInstance.size())).toString());
		return targetInstance;
	}

	/**
	 * Formats one property value as text: datetime values are reordered as in checkCachedClasses,
	 * values whose Units qualifier is kilobytes get a KB suffix, anything else becomes the plain
	 * value text, and a null value or null inner value gives an empty string.
	 */
	private String applyFilter(CIMProperty prop)
	{
		String filteredProperty = null;
		try
		{
			CIMValue value = prop.getValue();
			dbg.log(10,"WbemTargetNode::applyFilter::value::"+value.toString());
			if(value != null && value.getValue() != null)
			{
				if(value.getType().toString().equalsIgnoreCase("datetime"))	//this is hardcoded for DateTime
				{
					dbg.log(10,"WbemTargetNode::applyFilter::Converting to DATETIME");
					String result = value.toString();
					filteredProperty = new StringBuffer().append(result.substring(4,6)).append("/").append(result.substring(6,8)).
								append("/").append(result.substring(0,4)).append(" ").append(result.substring(8,10)).append(":").
								append(result.substring(10,12)).append(":").append(result.substring(12,14)).toString();
				}
				try	//add the KB suffix for kilobyte values
				{
					// A kilobyte match replaces any datetime string built above with the raw text
					// plus the suffix, for example 2048 becomes 2048 KB; a NullPointerException in
					// this check is caught and the plain value text is assigned, which also
					// replaces the datetime string.
					if(prop.getQualifier("Units").getValue().toString().equalsIgnoreCase("kilobytes"))	//this is a kilobyte
						filteredProperty = new StringBuffer().append(value.toString()).append(" KB").toString();
				}catch(NullPointerException nex)
				{	//most likely that the qualifier was not found
					filteredProperty = value.toString();
				}
				if(filteredProperty == null)	//we haven't found any matches
				{
					filteredProperty = value.toString();
				}
			}			
			else
			{		//the value is null
				filteredProperty = "";
			}
		}catch(NullPointerException nex)
		{
			filteredProperty = "";
		}
		return filteredProperty;
	}
}
