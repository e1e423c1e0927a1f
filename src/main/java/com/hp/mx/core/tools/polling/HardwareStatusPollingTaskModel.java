/*
 * Holds the user settings for a hardware status polling task: a retry count, a timeout, two flags
 * saying whether each of those uses its default, and a Vector of PollingProtocols entries. The
 * settings move in two forms. writeXeXmlDataString and readXeXmlData write and read them as XeXml
 * properties that match by name. setConfiguration reads a Java-serialized model through a stream
 * that refuses any class outside a small allowed set.
 */
package com.hp.mx.core.tools.polling;

import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.core.utilities.xmlserialize.XeXmlException;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Vector;

import org.w3c.dom.Node;

public class HardwareStatusPollingTaskModel extends TaskUserParameters {
    

    
    /**
     * The number of retries in polling communicating with a device
     */
    private int pollingRetries = 1;

         
    /**
     * The amount of time to wait when communicating with devices for polling
     */
    private int pollingTimeout = 4;
    
        
    /**
     * Type: boolean, default_value: true
     * 
     */
    private boolean retriesDefault = true;

    
   /**
     * Type: boolean, default_value: true
     * 
     */
    private boolean timeoutDefault = true;
         
   /**
    * Vector of protocol objects to be used in hardware status polling
    */
   private Vector pollingProtocols = new Vector();    
    



    /** Creates a new instance of HardwareStatusPollingTaskModel */
    public HardwareStatusPollingTaskModel() {
        super();
    }
    
   public void initialize()  {
   }

        
   /**
    * Keeps a reference to the caller's Vector, not a copy, so later changes the caller makes to it
    * show through here.
    */
   public void setPollingProtocols(Vector protocols) {
       this.pollingProtocols = protocols;
   }
    
   /**
    * Returns the live Vector; readXeXmlData replaces it with a new one.
    */
   public Vector getPollingProtocols() {
       return this.pollingProtocols;
   }   
   
   public void setPollingRetries(int retries) {
       this.pollingRetries = retries;
   }
   
   public int getPollingRetries() {
       return this.pollingRetries;
   }
   
   public void setRetriesDefaultEnabled(boolean value) {
       this.retriesDefault = value;
   }
    
   public boolean isRetriesDefaultEnabled() {
       return this.retriesDefault;
   }

   public void setPollingTimeout(int timeout) {
       this.pollingTimeout = timeout;
   }
   
   public int getPollingTimeout() {
       return this.pollingTimeout;
   }
   
   public void setTimeoutDefaultEnabled(boolean value) {
       this.timeoutDefault = value;
   }
    
   public boolean isTimeoutDefaultEnabled() {
       return this.timeoutDefault;
   }


       
    public void destroy() {
    }
    
    /**
     * Each class named in the stream is checked by isConfigClass before it is resolved. Any other
     * class raises InvalidClassException, which is an IOException, so it is printed like any other
     * read error and does not reach the caller. Only IOException and ClassNotFoundException are
     * caught.
     */
    public void setConfiguration(byte[] configData) {
        try {
          ObjectInputStream in =
            new ObjectInputStream(new ByteArrayInputStream(configData)) {
                protected Class resolveClass(ObjectStreamClass desc)
                        throws IOException, ClassNotFoundException {
                    if (!isConfigClass(desc.getName())) {
                        throw new InvalidClassException(desc.getName(),
                                "Unexpected class in configuration data");
                    }
                    return super.resolveClass(desc);
                }
            };
            HardwareStatusPollingTaskModel snm =
                (HardwareStatusPollingTaskModel)in.readObject();
        }
        catch(IOException ioe) {
            System.out.println("HardwareStatusPollingTaskModel " +
                               "DESERIALIZING CONFIG DATA  " +
                               "Error:" + ioe.toString());
        }
        catch (ClassNotFoundException cnfe) {
            System.out.println("HardwareStatusPollingTaskModel " +
                               "DESERIALIZING CONFIG DATA  " +
                               "Error:" + cnfe);
        }          	   
    }

    /**
     * Accepts a class name under com.hp.mx., or one directly in java.lang or java.util but not in
     * their subpackages. Array names first lose their leading '[' marks and, for object arrays,
     * the 'L' and the trailing ';'. For example, "[Ljava.util.Vector;" becomes "java.util.Vector"
     * and passes, while a primitive array such as "[I" is accepted at once.
     */
    private static boolean isConfigClass(String name) {
        int i = 0;
        while (i < name.length() && name.charAt(i) == '[') {
            i++;
        }
        if (i > 0) {
            if (i >= name.length() || name.charAt(i) != 'L') {
                return true;
            }
            name = name.substring(i + 1, name.length() - 1);
        }
        if (name.startsWith("com.hp.mx.")) {
            return true;
        }
        int lastDot = name.lastIndexOf('.');
        // A last dot at the package name's length means there is no further dot. For
        // java.util.Vector the last dot is at 9, the length of "java.util", so it passes.
        // java.util.zip.ZipFile gives 13 and is refused.
        return (name.startsWith("java.lang.") && lastDot == "java.lang".length())
            || (name.startsWith("java.util.") && lastDot == "java.util".length());
    }

	   
	/**
	 * Writes a class header tagged 2.0, the five fields as named properties, then a trailer; the
	 * property names must match the ones readXeXmlData looks up.
	 */
	public String writeXeXmlDataString()
	{

		StringBuffer sb = new StringBuffer("");

		sb.append(XeXmlHelper.classHeader(this.getClass().getName(), "2.0"));

		sb.append(XeXmlHelper.simpleIntProperty("pollingTimeout",pollingTimeout));
		sb.append(XeXmlHelper.simpleIntProperty("pollingRetries",pollingRetries));
		sb.append(XeXmlHelper.simpleBooleanProperty("timeoutDefault",this.timeoutDefault));
		sb.append(XeXmlHelper.simpleBooleanProperty("retriesDefault",this.retriesDefault));
		sb.append(XeXmlHelper.objectVectorProperty("pollingProtocols",pollingProtocols));
		sb.append(XeXmlHelper.classTrailer());

		return sb.toString();

	}





	/**
	 * Reads each field back by the names writeXeXmlDataString writes, rebuilding the protocol list
	 * as PollingProtocols objects.
	 */
	public void readXeXmlData(Node parent) throws XeXmlException {

		XeXmlHelper.getAttribute("classVersion", parent);

		this.pollingTimeout = XeXmlHelper.getSimpleIntPropertyByName("pollingTimeout",parent);
		this.pollingRetries = XeXmlHelper.getSimpleIntPropertyByName("pollingRetries",parent);
		this.timeoutDefault = XeXmlHelper.getSimplebooleanPropertyByName("timeoutDefault",parent);
		this.retriesDefault = XeXmlHelper.getSimplebooleanPropertyByName("retriesDefault",parent);
		this.pollingProtocols = XeXmlHelper.getObjectVectorByName("pollingProtocols","com.hp.mx.core.tools.polling.PollingProtocols", parent);


		
	}

  

    
        
}
