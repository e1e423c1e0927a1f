/*
 * Holds a Vector of MxCredential objects for a task and moves them only through the secure XML
 * hooks of TaskUserParameters. The secure write wraps the vector in a class header and trailer,
 * version "2.0", under the property "secureData". The secure read loads the vector back by the
 * same name. removeSecureXeXmlData deletes each credential through the node access controller.
 */
package com.hp.mx.core.taskmanager;

import com.hp.mx.nodesecurity.MxCredential;
import com.hp.mx.nodesecurity.MxNodeAccessController;
import com.hp.mx.nodesecurity.MxNodeAccessControllerFactory;
import com.hp.mx.nodesecurity.MxProtocolException;

import java.util.Vector;

/**
 * Class TaskUserSecureParameters
 */
public class TaskUserSecureParameters
	extends TaskUserParameters
{

    /**
	 * this payload has to be secure 
	 */
	private Vector credentials = null;

	/**
	 * Stores the caller's Vector reference directly.
	 */
	public void setCredentials(Vector c)
	{
		this.credentials = c;
	}
	
	public Vector getCredentials()
	{
		return (this.credentials);
	}
    
	/**
	 * Method writeSecureXeXmlDataString writes the credentials to an XML
	 * string, or returns null if there are none
	 * @return String
	 * 
	 */
		
	public String writeSecureXeXmlDataString()
	{  
		String retStr=null;
		
		// With no vector set this returns null, the same as the base class default.
		if( this.credentials!=null && this.credentials.size()>=0 )
		{
			StringBuffer sb=new StringBuffer("");  
			sb.append(com.hp.mx.core.utilities.xmlserialize.XeXmlHelper.classHeader(this.getClass().getName(),"2.0"));
			// The property name "secureData" must match the name read in readSecureXeXmlData.
			sb.append(com.hp.mx.core.utilities.xmlserialize.XeXmlHelper.mxCredentialVectorProperty("secureData",this.credentials));
			sb.append(com.hp.mx.core.utilities.xmlserialize.XeXmlHelper.classTrailer());
			retStr = sb.toString();
		}
		return(retStr);     
	}

	/**
	 * Method readSecureXeXmlData reads the credentials from an XE XML DOM
	 * Node
	 * @param parent 
	 * @exception com.hp.mx.core.utilities.xmlserialize.XeXmlException 
	 * 
	 */
	public void readSecureXeXmlData( org.w3c.dom.Node parent ) throws com.hp.mx.core.utilities.xmlserialize.XeXmlException
	{
		// Replaces the current vector; the result may be null.
		this.credentials=com.hp.mx.core.utilities.xmlserialize.XeXmlHelper.getCredentialVectorByName("secureData",parent);
		if (this.credentials!=null)
		{
			for( int i=0;i<this.credentials.size();i++)
			{
				MxCredential cred=(MxCredential)this.credentials.elementAt(i);
			}
		}
	}

	public void removeSecureXeXmlData( org.w3c.dom.Node parent ) throws com.hp.mx.core.utilities.xmlserialize.XeXmlException
	{
		if(this.credentials!=null)
		{
			MxNodeAccessControllerFactory nacf=null;
			MxNodeAccessController nac=null;
			try
			{
				nacf=new MxNodeAccessControllerFactory();
				// If getting the controller fails, the error is printed to stdout and nac stays
				// null, so no credential is deleted.
				nac=MxNodeAccessControllerFactory.getNodeAccessController();
			}
			catch (MxProtocolException mpe)
			{
				System.out.println("TaskSecureParameters.removeSecureXeXmlData - MxProtocolException:"+mpe.toString());
			}
			catch(Exception ex)
			{
				System.out.println("TaskSecureParameters.removeSecureXeXmlData - MxNodeAccessController Constructor Failed"+ex.toString());
			}

			if(nac!=null)
			{
				for(int i=0;i<this.credentials.size();i++)
				{
					MxCredential cred=(MxCredential)this.credentials.elementAt(i);
					// Each credential is deleted on its own; a failure is printed and the loop
					// goes on. The field itself is not cleared.
					try
					{
						nac.deleteNodeCredential(cred);
					}
					catch (Exception e)
					{
						System.out.println("TaskSecureParameters.removeSecureXeXmlData - error deleting credential");
					}
				}
			}
		}
	}

} // End of TaskUserSecureParameters
