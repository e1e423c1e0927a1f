package com.hp.mx.core.taskmanager;

/**
 * Class TaskUserParameters
 */
public abstract class TaskUserParameters
	  implements com.hp.mx.core.utilities.xmlserialize.XeXmlSecureSerializable , java.io.Serializable
{

	/**
	 * Method writeXeXmlDataString returns an empty string here
	 * @return String
	 * 
	 */
	public String writeXeXmlDataString()
	{  
		// The base class has no plain data, so it writes an empty string and reads nothing.
		return("");     
	}

	/**
	 * Method readXeXmlData does nothing here
	 * @param parent 
	 * @exception com.hp.mx.core.utilities.xmlserialize.XeXmlException 
	 * 
	 */
	public void readXeXmlData( org.w3c.dom.Node parent ) 
		    throws com.hp.mx.core.utilities.xmlserialize.XeXmlException
	{
	}
    
	public String writeSecureXeXmlDataString()
    {
		// null means there is no secure data to write; subclasses that hold credentials override
		// this.
		return( null );
    }

	public void readSecureXeXmlData( org.w3c.dom.Node parent ) 
		    throws com.hp.mx.core.utilities.xmlserialize.XeXmlException
	{
	}

	public void removeSecureXeXmlData( org.w3c.dom.Node parent ) 
		    throws com.hp.mx.core.utilities.xmlserialize.XeXmlException
	{
	}
    
	/*
	* Hook to remove any secure data in remote nodes;
	* does nothing here.
	*/
	public void cleanupForDeleteTask( TaskObject task_object ) 
	{
	}

	public Object clone()
	{
		// If cloning is refused, the same instance is returned, so the caller may share it rather
		// than get a copy.
		TaskUserParameters clone = this;
		try
		{
			// This is a shallow copy; the copy shares any referenced fields such as a subclass's
			// credentials vector.
			clone =(TaskUserParameters) super.clone();
		}
		catch( CloneNotSupportedException err )
		{
		}
		return( clone );
	}

} // End of TaskUserParameters
