package com.hp.mx.portal.taskandjob.InitialPSPInstall;

import com.hp.mx.core.taskmanager.CommandToolParameters;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.tools.swmaintenance.SWDeploymentComponent;
import com.hp.mx.core.utilities.xmlserialize.XeXmlException;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;
import com.hp.mx.dtf.sshClient.MxSshClientIfc;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.nodesecurity.MxCredential;
import com.hp.mx.nodesecurity.MxNodeAccessController;
import com.hp.mx.nodesecurity.MxNodeAccessControllerFactory;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.rmi.MxRMIUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>Title: InitialPSPInstallCommandToolParameters.java</p>
 * <p>Description:
 *  Parameters for the Install Support Pack Task. This class extends
 *  CommandToolParameters to provide specific parameters necessary
 * 	to execute the Install Support Pack task.</p>
 */

public class InitialPSPInstallCommandToolParameters extends CommandToolParameters
{
	// Number of arguments passed to the command tool class
	private static final int NUM_ARGS = 9;

	/**
	 * Argument slots for the command tool. Slot 0 is always a single space placeholder, so real
	 * arguments start at 1 and writeXeXmlDataString and readXeXmlData must append them in this
	 * exact order.
	 */
	private static final int DRIVE_ARG = 1;
	private static final int LOCATION_ARG = 2;
	private static final int PSP_ARG = 3;
	private static final int KEY_ARG = 4;
	private static final int PASS_ARG = 5;
	private static final int DOMAIN_ARG = 6;
	private static final int FORCE_ARG = 7;
	private static final int REBOOT_ARG = 8;
	private static final int SSH_ARG = 9;

	// Old argument constants
	private static final int OLD_FORCE_ARG = 6;
	/**
	 * Data written before the SSH argument existed kept force and reboot in slots 6 and 7.
	 * readXeXmlData falls back to these when slot 9 is missing.
	 */
	private static final int OLD_REBOOT_ARG = 7;

	/**
	 * The unique identifier of the target node
	 */
	private String uniqueId = null;

	/**
	 * The unique identifier of the VC Repository
	 */
	private Integer repository = null;

	/**
	 * The location of the SWD media on the VC repository
	 */
	private String location = "";

	/**
	 * The TCP/IP username of the target node
	 */
	private String username = "";

	/**
	 * The TCP/IP password of the target node
	 */
	private String password = "";

	/**
	 * The domain passed to the command tool
	 */
	private String domain = "";

	/**
	 * The name of the support pack XML file
	 */
	private String supportPackName = "";

	/**
	 * Force setting
	 */
	private boolean force = false;

	/**
	 * Reboot setting
	 */
	private boolean reboot = true;	

	/**
	 * Install OpenSSH setting
	 */
	private boolean myInstallOpenSSH = false;	
	
	/**
	 * The location in MEE for SWD media
	 */
	public static String swMaintDir = null;

	/**
	 * A sub-directory of swMaintDir used specifically for this task
	 */
	public static final String dirName = "Install PSP";

	static {
		String baseDir = MxPathProperty.getExpandedPath("MX_BASE_DIR").toString();
		// The substring covers the whole string, so this is just the base directory plus the task
		// sub-directory with a trailing backslash. For example a base of C:\mx gives C:\mx\Install
		// PSP\.
		swMaintDir = baseDir.substring(0, baseDir.length()) + "\\" + dirName + "\\";
	}

	/**
	 * InitialPSPInstallCommandToolParameter constructor
	 */
	public InitialPSPInstallCommandToolParameters()
	{
		super();
	}

	public void setUniqueId(String uniqueId)
	{
		this.uniqueId = uniqueId;
	}

	public String getUniqueId()
	{
		return uniqueId;
	}

	public void setRepository(Integer repository)
	{
		this.repository = repository;
	}

	public Integer getRepository()
	{
		return repository;
	}

	public void setLocation(String location)
	{
		this.location = location;
	}

	public String getLocation()
	{
		return location;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	public String getUsername()
	{
		return username;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public String getPassword()
	{
		return password;
	}

	public void setDomain(String domain)
	{
		this.domain = domain;
	}

	public String getDomain()
	{
		return domain;
	}

	public void setSupportPackName(String supportPackName)
	{
		this.supportPackName = supportPackName;
	}

	public String getSupportPackName()
	{
		return supportPackName;
	}

	public void setForce(boolean force)
	{
		this.force = force;
	}

	public boolean getForce()
	{
		return force;
	}
	
	public void setInstallSSH(boolean installSSH)
	{
		this.myInstallOpenSSH = installSSH;
	}

	public boolean getInstallSSH()
	{
		return myInstallOpenSSH;
	}	

	public void setReboot(boolean reboot)
	{
		this.reboot = reboot;
	}

	public boolean getReboot()
	{
		return reboot;
	}

	/**
	 * This method extracts a list of the PSP component files
	 * from the XML description of the support pack. The components are
	 * deleted from the MX store.
	 * 
	 * @param location
	 *            the task location used to build the folder name
	 * @param supportPack
	 *            the name of the support pack XML file
	 */
	public void deleteSupportPackComponents(String location, String supportPack)
	{
		File file1 = null;
		File file2 = null;
		String fullPath = null; 
		List componentVector = new ArrayList(1);
		StringBuffer sb = null;
		String ssoUrl = null;

		// The folder is named from the task name, so the same name must be passed here as was used
		// when the media was copied.
		location = SWDeploymentComponent.createFolderNameFromTaskName(location);
		
		fullPath = swMaintDir + location;
		try {
			// first delete the setup files
			file1 = new File(fullPath + "/" + "setupc.exe");
			if (file1.exists()) {
				file1.delete();
			}
			file1 = new File(fullPath + "/" + "setupcor.dll");
			if (file1.exists()) {
				file1.delete();
			}
			sb = new StringBuffer(fullPath);
			sb.append("/");
			sb.append(supportPack);
			file1 = new File(sb.toString());
			if (file1.exists()) {
				FileReader fr = new FileReader(file1);
				// The buffer is sized from the file length in bytes, and the number of chars read
				// can be smaller. Only the first read is used.
				char[] data = new char[(int) file1.length()];
				int bytesRead = fr.read(data);
				fr.close();
				// An empty file is not parsed, but it is still deleted below.
				if (bytesRead > 0) {
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					// do not resolve external entities
					dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
					dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					dbf.setExpandEntityReferences(false);
					DocumentBuilder db = dbf.newDocumentBuilder();
					ByteArrayInputStream xmlStream = new ByteArrayInputStream(new String(data).getBytes());
					Document doc = db.parse(xmlStream);    					
					Element elem = doc.getDocumentElement();      
					NodeList contents = elem.getElementsByTagName("contents");
					for (int j = 0; j < contents.getLength(); j++) {
						Element elem2 = (Element) contents.item(j);  
						NodeList packages = elem2.getElementsByTagName("package");  
						for (int k = 0; k < packages.getLength(); k++) {
							Element pkgElem = (Element) packages.item(k);
							// The package name is taken from the first child node of each package
							// element, which is expected to be its text.
							Node pkgNameNode = pkgElem.getFirstChild();
							String pkgName = pkgNameNode.getNodeValue();
							if (pkgName != null) {
								sb = new StringBuffer(fullPath);
								sb.append("/");
								sb.append(pkgName);
								
								// delete the package file if present and within the folder
								file2 = new File(sb.toString());
								// Package names come from the XML file. The containment check
								// keeps a name such as ..\x from deleting a file outside the task
								// folder.
								if (isInsideFolder(new File(fullPath), file2) && file2.exists()) {
									file2.delete();
								}
							} 
						} 
					}  
				}
				// now delete the xml file
				file1.delete();
			}
			
			// remove the directory
			file1 = new File(fullPath);
			// File.delete removes a directory only when it is empty, so any leftover files keep
			// the folder in place.
			if (file1.exists()) {
				file1.delete();
			}
			
		}
		catch (IOException e) {
			System.out.println("VCRepositoryController.getSupportPackComponents - file I/O error: " + e);
			e.printStackTrace();
		}
		catch (Throwable e) {
			System.out.println("VCRepositoryController.getSupportPackComponents - error: " + e);
			e.printStackTrace();
		}
	}    


	/**
	 * Returns true if the given file lies within the given folder.
	 */
	private static boolean isInsideFolder(File folder, File file) throws IOException
	{
		String base = folder.getCanonicalPath();
		// The trailing separator stops a sibling folder that shares the prefix from matching. For
		// example, C:\a\Install PSPx does not match C:\a\Install PSP\.
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * Method cleanupForDeleteTask
	 * 	Cleanup method that should be called when a task is
	 * 	deleted from the portal.
	 * 
	 * @param	TaskObject task
	 * 		The task that will be acted upon
	 */

	public void cleanupForDeleteTask(TaskObject task)
	{
		try {
			// first remove files
			deleteSupportPackComponents(location, supportPackName);

			// now remove credentials
			try {
				MxNodeAccessControllerFactory factory = new MxNodeAccessControllerFactory();
				MxNodeAccessController nac = factory.getNodeAccessController();
				MxCredential cred = new MxCredential();

				cred.setTargetNode(uniqueId);
				cred.setProtocol("InitialPSPInstall");
				cred.setUsername(username);
				cred.setPassword(password);
				// The node id and the protocol string must match the ones used in
				// setNodeCredential, or the stored credential is not found.
				nac.deleteNodeCredential(cred);
			}
			catch (MxException e) {
				System.out.println("in InitialPSPInstallCommandToolParameters.writeXeXmlDataString - error creating credential: " + e);
				e.printStackTrace();
			}
		}
		catch (Exception e) {
			System.out.println("in InitialPSPInstallCommandToolParameters.cleanupForDeleteTask - error deleting task parameters: " + e);
			e.printStackTrace();
		}
	}

	/**
	 * Writes the task-specific information into an XML element
	 * 
	 * @return String
	 *            An xml encoding of the task-specific information
	 */
	@SuppressWarnings("deprecation")
	public String writeXeXmlDataString()
	{
		MxSshClientIfc mxpw = getSshClientIfc();

		// This resets the argument list, and values are appended in slot order.
		// getArgumentValue(i) relies on that ordering.
		setArgumentValues(new ArrayList(1));
		List myArgumentValues = new ArrayList(10);
		myArgumentValues.add(" ");
		// The first two characters of the maintenance path act as the drive, for example C:.
		myArgumentValues.add(swMaintDir.substring(0,2));
		// readXeXmlData strips exactly swMaintDir.length() characters from this value to recover
		// location, so both sides must use the same prefix.
		myArgumentValues.add(swMaintDir + location);
		myArgumentValues.add(supportPackName);		
		myArgumentValues.add(username);
		myArgumentValues.add(password);
		myArgumentValues.add(domain);
		
		if(force) {
			myArgumentValues.add("/f");			
		} else {
			myArgumentValues.add(" ");						
		}
		
		if(reboot) {
			myArgumentValues.add("/r");			
		} else {
			myArgumentValues.add(" ");						
		}
		
		if(myInstallOpenSSH) {
			myArgumentValues.add("/ssh");			
		} else {
			myArgumentValues.add(" ");			
		}

		StringBuffer sb = new StringBuffer(250);
		sb.append(XeXmlHelper.classHeader(getClass().getName(), "1.0"));

		// now add in each argument
		for(int i = 1; i <= 3; i++) {
			sb.append(XeXmlHelper.simpleStringProperty("myArgumentValue" + new Integer(i).toString(),
				(String)myArgumentValues.get(i)));
			addArgumentValue(myArgumentValues.get(i).toString());
		}

		// now handle the credential
		try {
			MxNodeAccessControllerFactory factory = new MxNodeAccessControllerFactory();
			MxNodeAccessController nac = factory.getNodeAccessController();
			MxCredential cred = new MxCredential();

			cred.setTargetNode(uniqueId);
			cred.setProtocol("InitialPSPInstall");
			cred.setUsername(username);
			cred.setPassword(password);
			nac.setNodeCredential(cred); // store credentials for the wrapper
		}
		catch (MxException e) {
			System.out.println("in InitialPSPInstallCommandToolParameters.writeXeXmlDataString - error creating credential: " + e);
			e.printStackTrace();
		}

		// store the unique id in the xml and also in the argument values list
		// which will be used in updating the task table
		sb.append(XeXmlHelper.simpleStringProperty("myArgumentValue" + new Integer(KEY_ARG).toString(), uniqueId));
		addArgumentValue(username);
		try {
			addArgumentValue(mxpw.encodePW(password));
		}
		catch (RemoteException e) {
		}
		addArgumentValue(domain);

		// Slots 7 to 9 are the force, reboot and SSH flags. Each is either its switch text or a
		// single space.
		for(int i = FORCE_ARG; i <= SSH_ARG; i++) {
			String argValue = (String)myArgumentValues.get(i);
			sb.append(XeXmlHelper.simpleStringProperty("myArgumentValue" + new Integer(i).toString(),
				(String)myArgumentValues.get(i)));
			addArgumentValue(myArgumentValues.get(i).toString());
			
		}		

		// The repository and domain are also stored under their own names, apart from the numbered
		// slots.
		sb.append(XeXmlHelper.simpleIntegerProperty("VCRepository", repository));

		// if there is no domain, then store it as a blank string
		if (domain == null)
			domain = "";
		sb.append(XeXmlHelper.simpleStringProperty("Domain", domain));

		sb.append(XeXmlHelper.classTrailer());

		return sb.toString();
	}

	/**
	 * Method getSshClientIfc
	 *	Returns a remote interface to the password manager.
	 * 
	 * @return MxSshClientIfc
	 *            the password manager interface, or null if it is not available
	 */
	protected MxSshClientIfc getSshClientIfc()
	{
		MxSshClientIfc passwordServer = null;

		try {
			// A failed lookup leaves this null, and callers receive null.
			passwordServer =
				(MxSshClientIfc)MxRMIUtil.getIfc("MX_SshClient", null, 5);

		}
		catch (NotBoundException e) {
		}
		catch (RemoteException e) {
		}

		return passwordServer;
	}

	/**
	 * Read Task specific arguments that are formatted as xml
	 * 
	 * @param parent
	 *            The XML node containing information specific to the task
	 * @throws XeXmlException
	 */

	public void readXeXmlData(Node parent) throws XeXmlException
	{
		MxSshClientIfc mxpw = getSshClientIfc();

		setArgumentValues(new ArrayList(1));
		String classVersion = XeXmlHelper.getAttribute("classVersion", parent);
			
		// Slots 1 to 3 are the drive, the full media path and the support pack file name.
		for(int i = DRIVE_ARG; i < PSP_ARG+1; i++) {
			addArgumentValue(XeXmlHelper.getSimplePropertyByName("myArgumentValue" + new Integer(i).toString(), parent));
		}
		
        // retrieve source directory
		location = getArgumentValue(LOCATION_ARG).substring(swMaintDir.length());
        
        // retrieve PSP name
		supportPackName = getArgumentValue(PSP_ARG);
		
		// retrieve domain name
		domain = XeXmlHelper.getSimplePropertyByName("Domain", parent);

		// now handle the credential
		uniqueId = XeXmlHelper.getSimplePropertyByName("myArgumentValue" + new Integer(4).toString(), parent);
		try {
			MxNodeAccessControllerFactory factory = new MxNodeAccessControllerFactory();
			MxNodeAccessController nac = factory.getNodeAccessController();
			// The credential is looked up by node id and protocol name, the same pair used when
			// the task was saved.
			MxCredential cred = nac.getNodeCredential(uniqueId, "InitialPSPInstall");
			// With no stored credential, the username, password and domain are not appended. The
			// later flag arguments then sit in earlier list positions.
			if (cred != null) {
				addArgumentValue(cred.getUsername());
				try {
					addArgumentValue(mxpw.encodePW(cred.getPassword()));
				}
				catch (RemoteException e) {
				}
				addArgumentValue(domain);
				username = cred.getUsername();
				password = cred.getPassword();
			}
		}
		catch (MxException e) {
			System.out.println("in InitialPSPInstallCommandToolParameters.readXeXmlDataString - error retrieving credential: " + e);
			e.printStackTrace();
		}
		
        // retrieve force setting; data without the SSH argument uses the old argument positions
       String property = null;
        // Data without a slot 9 property makes the lookup throw. That marks the old layout, where
        // force and reboot use slots 6 and 7.
        boolean oldSIM = false;
        try {
            property = XeXmlHelper.getSimplePropertyByName("myArgumentValue" + new Integer(SSH_ARG).toString(), parent);
        }
        catch (XeXmlException e) {
            oldSIM = true;
        }

        if (oldSIM) {
            property = XeXmlHelper.getSimplePropertyByName("myArgumentValue" + new Integer(OLD_FORCE_ARG).toString(), parent);
        }
        else {
            property = XeXmlHelper.getSimplePropertyByName("myArgumentValue" + new Integer(FORCE_ARG).toString(), parent);
        }
        // Any non-blank stored value turns the flag on, and that stored value is passed on as the
        // argument. A blank value or a single space turns it off.
        if(property != null && !property.trim().equals("") ) {
   			force = true;
   			addArgumentValue(property);
		} else {
   			force = false;
   			addArgumentValue(" ");			
		}

        // retrieve reboot setting
        if (oldSIM) {
        	property = XeXmlHelper.getSimplePropertyByName("myArgumentValue" + new Integer(OLD_REBOOT_ARG).toString(), parent);
        }
        else {
        	property = XeXmlHelper.getSimplePropertyByName("myArgumentValue" + new Integer(REBOOT_ARG).toString(), parent);
        }
        if(property != null && !property.trim().equals("") ) {
        	reboot = true;
        	addArgumentValue(property);
        } else {
        	reboot = false;
        	addArgumentValue(" ");        			
        }
        
        // retrieve install OpenSSH setting
        property = null;
        // The old layout has no SSH slot, so the SSH flag is always off for such data.
        if (!oldSIM) {
            property = XeXmlHelper.getSimplePropertyByName("myArgumentValue" + new Integer(SSH_ARG).toString(), parent);        	        	
        }
        if(property != null && !property.trim().equals("") ) {
   			myInstallOpenSSH = true;
   			addArgumentValue(property);
		} else {
		   	myInstallOpenSSH = false;
   			addArgumentValue(" ");						
		}    

		// now handle the repository
		repository = XeXmlHelper.getSimpleIntegerPropertyByName("VCRepository", parent);
	}

	/**
	 * Method clone
	 * 	Returns a copy of these parameters, including the argument values.
	 * 
	 * @return Object
	 * 		The copy of the parameters
	 */

	public Object clone()
	{
		InitialPSPInstallCommandToolParameters copy = new InitialPSPInstallCommandToolParameters();
		// An empty argument list is filled by writeXeXmlDataString first. That call also stores
		// the node credential, so cloning can have that side effect.
		if (getArgumentValues() == null || getArgumentValues().size() == 0) writeXeXmlDataString();
		if (getArgumentValues() != null) {
			// The copy gets its own list, so adding arguments to it does not change this object's
			// list.
			ArrayList listCpy = new ArrayList(getArgumentValues());
			copy.setArgumentValues(listCpy);
		}
		copy.setDomain(domain);
		copy.setForce(force);
		copy.setLocation(location);
		copy.setPassword(password);
		copy.setReboot(reboot);
		copy.setRepository(repository);
		copy.setSupportPackName(supportPackName);
		copy.setUniqueId(uniqueId);
		copy.setUsername(username);
		copy.setInstallSSH(myInstallOpenSSH);
		return copy;
	}
}
