package com.hp.mx.core.tools.swmaintenance;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Class to download files from the repository to a folder on the disk.
 * 
 *
 */
public class InitialPSPInstallDownloadComponentsThread implements Runnable
{
	/**
	 * Shared across all download instances, since the field is static.
	 */
	public static DebugSubsystem swDeploymentDebug = DebugOutput.getDebugSubsystem("SoftwareDeployment");

	
	/**
	 * List of files to be downloaded from the repository
	 */
	private List fileList = null;
	
	
	/**
	 * The repository
	 */
	private MxNode			repository = null;
	
	/**
	 * The session owner
	 */
	private MxUser sessionUser;
	
	
	/**
	 * The full path to the tempDir
	 */
	private String fullPath = null;
	
	
	/**
	 * The percent of completion 
	 */
	private int percentComplete = 0;

	
	/**
	 * The status (0=Success 1=Failure, etc.)
	 */
	private int status = 7;
	
	
	/**
	 * Constructor
	 */
	public InitialPSPInstallDownloadComponentsThread()
	{	
	}
	
	
	/**
	 * Sets the session owner.
	 */
	public void setSessionUser( MxUser curOwner )
	{
		this.sessionUser = curOwner;
	}
	
	
	/**
	 * Utility method used to set fileList.
	 */
	public void setFileList(List inFileList)
	{
		// The list is held by reference, not copied, and each element is cast to String in run().
		this.fileList = inFileList;;
	}
	
	
	/**
	 * Utility method used to set repository to retrieve from.
	 */
	public void setRepository(MxNode inRepository)
	{
		this.repository = inRepository;
	}
	
	/**
	 * Utility method used to set dir to copy to.
	 */
	public void setFullPath(String inFullPath)
	{
		this.fullPath = inFullPath;
	}
	
	
	/**
	 * Utility method used to return percentage of completion.
	 */
	public int getPercentComplete()
	{	
		return this.percentComplete;
	}
	
	
	/**
	 * Utility method used to return status (0=Success 1=Failure, etc.).
	 */
	public int getDownloadStatus()
	{	
		return this.status;
	}
	
	
	/**
	 * Utility method used to set status (0=Success 1=Failure, etc.).
	 */
	private void setDownloadStatus(int inStatus)
	{
		this.status = inStatus;
	}
	
	
	/**
	 * Utility method used to clear variables.
	 */
	public void clear()
	{
		fileList = null;
		repository = null;
		fullPath = null;
		percentComplete = 0;
		// Clearing resets status to 0 (success), unlike the initial value of 7.
		status = 0;
	}
	
	
	/**
	 * Called from the thread's start(). Downloads each file in the list from the repository into the target directory.
	 */
	public void run() 
    {
		int reqStat = -1;
		int respLen = -1;
		
		SWMgrXMLHelper.HTTPResponseData respData = null;
		SWMgrXMLHelper xmlHelper = new SWMgrXMLHelper();
		File file = null;
		
		/* retrieve the components */
		for (int i=0; i < fileList.size(); i++)
		{
			// The component string is appended unencoded to both the request query and the local
			// file path.
			String component = (String)fileList.get(i);
			
			/* retrieve message */
			respData = xmlHelper.newPostSWDRequest( "GET", this.repository, "vcrepository/repository?file="+component, "", this.sessionUser, false );
			
			if (respData != null)
			{		
				reqStat = respData.getOpStatus();
				respLen = respData.getRespLen();
		} 

		
		// Status and length persist from the previous file when a response is null, so a null
		// response can reuse earlier values.
		if( (reqStat > 0) && (reqStat < 300) && (respLen > 0) )
		{
					try
					{
						// The directory must already exist; only the file is created, and an
						// existing file is overwritten.
						file = new File(this.fullPath + "/" + component);
						file.createNewFile();
						FileOutputStream fileOutStream = new FileOutputStream(file);
						fileOutStream.write(respData.getRespBuffer());
						fileOutStream.close();
						// Progress counts files written so far; for example the 2nd of 4 files
						// gives (2/4)*100 = 50.
						this.percentComplete =  (int) ( (((float) (i+1) / this.fileList.size())) * 100 );
					} catch (Exception e)
					{
						/* Error copying file to physical location */
						this.status = 3;
						swDeploymentDebug.log(5,"in InitialPSPInstallDownloadComponentsThread.run()"+e);
					}
		}
		else
		{
			// Status codes: 5 for HTTP 404, 6 for server errors, 1 for anything else including a
			// zero length body.
			if (reqStat == 404)
				this.status = 5;
			else if (reqStat >= 500)
				this.status = 6;
			else
				this.status = 1;
			
			swDeploymentDebug.log(5,"SwitchFWDeployment.retrieveSwitchComponent - error retrieving component - error code: " + reqStat);
				// The first failed retrieval stops the whole download.
				break;
		}
		} /* end for loop */
		
		/* Download Complete return success*/
		if (this.percentComplete == 100)
		{
			// Success is reported only when the last file was written, which sets progress to
			// exactly 100.
			this.status = 0;
		}
	}  /* end of run() */

} /* end of class */
