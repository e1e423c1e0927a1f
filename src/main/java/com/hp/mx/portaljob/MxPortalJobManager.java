/*
 * Keeps a table of portal job data, keyed by job id, in one serialized Hashtable file under the
 * base etc directory. Every read or write holds the m_synchro lock and also a lock file, which is
 * taken by atomically creating that file. Each call then loads the whole table, changes it, and
 * writes the whole table back. putJobData drops expired entries before adding. getJobData
 * refreshes the entry's access time. The isAuthorized overloads look up a job and compare its main
 * URL with the requested URL; when the request has a remote user, they first match the user name.
 */
package com.hp.mx.portaljob;

import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

public class MxPortalJobManager
{
	/**
	 * Base directory for both the data file and the lock file, expanded once when the class loads.
	 */
	protected static File FILE_BASE = new File(MxPathProperty.getInstance().expand("%MX_BASE_DIR%/%MX_BASE_ETC_DIR%"));
	protected static String NAME_JOB_DATA = "job-data";
	protected static String NAME_JOB_SYNC = "job-data-sync";

	/**
	 * Lock for in-process callers only; the job-sync file extends the exclusion to any code that
	 * uses the same file path.
	 */
	private static Object m_synchro = new Object();
	private static MxPortalJobManager m_singleton = null;

	/***********************************************************************************************
	 * constructor
	 ***********************************************************************************************/
	private MxPortalJobManager()
	{
		// Deleting the lock file at construction clears a lock left behind by an earlier run, so
		// the first getSemaphore call can create it.
		releaseSemaphore();
	}

	/***********************************************************************************************
	 * getInstance (just in case we need the object...)
	 ***********************************************************************************************/
	public static MxPortalJobManager getInstance()
	{
		synchronized (m_synchro)
		{
			// Lazy creation under m_synchro, so concurrent first calls build only one instance.
			if (null == m_singleton)
				m_singleton = new MxPortalJobManager();
		}
		return m_singleton;
	}

	/***********************************************************************************************
	 * portalInit
	 ***********************************************************************************************/
	public static void portalInit()
	{
		synchronized (m_synchro)
		{
			// Runs once per JVM. Once a singleton exists, later calls neither wipe the file nor
			// reset the table.
			if (null == m_singleton)
			{
				// delete the existing job-data file, which can only happen when the portal
				//  is restarted, since the file is delete-on-exit
				//
				try
				{
					File file = new File(FILE_BASE, NAME_JOB_DATA);
					file.delete();
				}
				catch (Throwable t)
				{ }

				// create, rather than load, a singleton instance
				//  during production, this class is only used as statics
				//
				m_singleton = new MxPortalJobManager();
				
				// Writes an empty table so that later loadFromFile calls find a readable file.
				storeToFile(new Hashtable());
			}
		}

	}

	/***********************************************************************************************
	 * getSemaphore
	 ***********************************************************************************************/
	protected static void getSemaphore()
	{
		int MS_TOTAL = 10000;
		int MS_DELAY = 200;
		
		synchronized (m_synchro)
		{
			// Registering delete-on-exit means a lock still held when the JVM exits is removed.
			File file = new File(FILE_BASE, NAME_JOB_SYNC);
			file.deleteOnExit();

			boolean bSuccess = false;
			// Polls every 200 ms for up to 10 s, which is 50 attempts (i is 0 to 49, since 50 ×
			// 200 is not below 10000). The method returns without reporting whether the file was
			// created.
			for (int i=0; i * MS_DELAY < MS_TOTAL; i++)
			{
				bSuccess = false;
				try
				{
					// createNewFile is atomic: it returns true only for the caller that actually
					// created the file, which is what makes the file act as a lock.
					bSuccess = file.createNewFile();
				}
				catch (Throwable t)
				{ }

				if (bSuccess)
					break;
				
				try
				{
					Thread.sleep(MS_DELAY);
				}
				catch (Throwable t)
				{ }
			}
		}
	}

	/***********************************************************************************************
	 * releaseSemaphore
	 ***********************************************************************************************/
	protected static void releaseSemaphore()
	{
		synchronized (m_synchro)
		{
			try
			{
				File file = new File(FILE_BASE, NAME_JOB_SYNC);
				// Deleting the lock file releases the lock for the next getSemaphore poll.
				file.delete();
			}
			catch (Throwable t)
			{ }
		}
	}

	/***********************************************************************************************
	 * storeToFile
	 ***********************************************************************************************/
	static Class portalJobManagerClass;

	/**
	 * Serializes the whole table, replacing the file's contents. Errors are reported through
	 * MxBean.printExceptionInfo rather than thrown, so callers cannot tell whether the write
	 * succeeded.
	 */
	protected static void storeToFile(Hashtable hash)
	{
		FileOutputStream writer = null;
		ObjectOutputStream oos = null;

		synchronized (m_synchro)
		{
			try
			{
				File file = new File(FILE_BASE, NAME_JOB_DATA);
				// Marks the data file for deletion when the JVM exits, which is why portalInit
				// only finds a leftover file after a hard stop.
				file.deleteOnExit();

				writer = new FileOutputStream(file);
				oos = new ObjectOutputStream(writer);

				oos.writeObject(hash);
			}
			catch (Throwable t)
			{
				// Lazily resolves and caches the Class object passed to the exception reporter.
				MxBean.printExceptionInfo(t, portalJobManagerClass == null ? (portalJobManagerClass =MxPortalJobManager.class$("com.hp.mx.portaljob.MxPortalJobManager")) : portalJobManagerClass);
			}
			finally
			{
				try
				{
                    // The object stream is closed first, then the file stream. A failure while
                    // closing is ignored.
                    if (oos != null)
                    {
                        oos.close();
                    }
                    if (writer != null)
                    {
                        writer.close();
                    }
				}
				catch (Throwable t)
				{ }
			}
		}
	}

	/***********************************************************************************************
	 * loadFromFile
	 ***********************************************************************************************/
	protected static Hashtable loadFromFile()
	{
		// Starts with an empty table, so a missing, unreadable or incompatible file makes the
		// method return an empty table rather than null.
		Hashtable hash = new Hashtable();

		FileInputStream reader = null;
		ObjectInputStream ois = null;

		synchronized (m_synchro)
		{
			try
			{
				reader = new FileInputStream(new File(FILE_BASE, NAME_JOB_DATA));
				ois = new ObjectInputStream(reader);

				hash = (Hashtable) ois.readObject();
			}
			catch (InvalidClassException invalidClassExc)
			{
				// InvalidClassException is caught separately: it means the file holds objects
				// whose class versions differ from the ones loaded here.
				System.out.println("MxPortalJobManager : a webapp has incompatible class files");
			}
			catch (Throwable t)
			{
				MxBean.printExceptionInfo(t, portalJobManagerClass == null ? (portalJobManagerClass =MxPortalJobManager.class$("com.hp.mx.portaljob.MxPortalJobManager")) : portalJobManagerClass);
			}
			finally
			{
				try
				{
                    if (ois != null)
                    {
                        ois.close();
                    }
                    if (reader != null)
                    {
                        reader.close();
                    }
				}
				catch (Throwable t)
				{ }
			}
		}

		return hash;
	}

	/***********************************************************************************************
	 * cleanUpHashtable
	 ***********************************************************************************************/
	protected static void cleanUpHashtable(Hashtable hash)
	{
		// get rid of expired entries
		//
		for (Enumeration e = hash.keys(); e.hasMoreElements();)
		{
			// Keys are cast to String and values to MxPortalJobData. Any other entry type throws
			// ClassCastException.
			String jobid = (String) e.nextElement();
			MxPortalJobData data = (MxPortalJobData) hash.get(jobid);
			if (data.isExpired())
				hash.remove(jobid);
		}
	}

	/***********************************************************************************************
	 * putJobData
	 ***********************************************************************************************/
	public static void putJobData(String jobid, MxPortalJobData data)
	{
		synchronized (m_synchro)
		{
			// Order matters: take the lock, load, clean, modify, store, release. Releasing before
			// storing would let another writer load the old table and overwrite this change.
			getSemaphore();
			Hashtable hash = loadFromFile();
			cleanUpHashtable(hash);
			
			hash.put(jobid, data);
			
			storeToFile(hash);
			releaseSemaphore();
		}
	}

	/***********************************************************************************************
	 * getJobData
	 ***********************************************************************************************/
	public static MxPortalJobData getJobData(String jobid)
	{
        // Makes sure the singleton exists, and so that a stale lock file has been cleared, before
        // the first lookup.
        MxPortalJobManager.getInstance();
        
		MxPortalJobData data = null;

		// A null job id skips the file entirely and returns null.
		if (jobid != null)
		{
			synchronized (m_synchro)
			{
				getSemaphore();
				Hashtable hash = loadFromFile();
				
				data = (MxPortalJobData) hash.get(jobid);
				// touch() changes only the loaded copy, so the table is stored again to persist
				// the new access time. The store happens even when the id was not found.
				if (data != null)
					data.touch();

                storeToFile(hash);
                releaseSemaphore();
			}
		}

		return data;
	}

	/***********************************************************************************************
	 * isAuthorized(String jobid, String szUrl)
	 ***********************************************************************************************/
	public static boolean isAuthorized(String jobid, String szUrl)
	{
		boolean bAuth = false;
		
		MxPortalJobData data = getJobData(jobid);
		if (data != null)
		{
			// Authorization succeeds only if the job exists and its main URL matches the URL given
			// here, allowing for the snapoff parameter.
			bAuth = compareUrlsEx(data.getUrlMain(), szUrl);
		}
		return bAuth;
	}

	/***********************************************************************************************
	 * isAuthorized(String jobid, HttpServletRequest request)
	 ***********************************************************************************************/
	public static boolean isAuthorized(String jobid, HttpServletRequest request)
	{
		String szUrl = "" + request.getRequestURL();
		if (request.getQueryString() != null)
			szUrl += "?" + request.getQueryString();
		
		return isAuthorized(jobid, szUrl);
	}

	/***********************************************************************************************
	 * isAuthorized(String jobid, String szUser, HttpServletRequest request)
	 ***********************************************************************************************/
	public static boolean isAuthorized(String jobid, String szUser, HttpServletRequest request)
	{
		String szRemoteUser = request.getRemoteUser();
		// The user check applies only when the container authenticated a remote user. Without one,
		// only the URL is checked.
		if (szRemoteUser != null)
		{
			if (null == szUser)
				return false;
			
			try
			{
				// Any failure to parse or compare the user name is treated as not authorized.
				MxUserName userName = new MxUserName(szUser);
				if (!userName.equals(szRemoteUser))
					return false;
			}
			catch (Exception e)
			{
				MxBean.printExceptionInfo(e, portalJobManagerClass == null ? (portalJobManagerClass = MxPortalJobManager.class$("com.hp.mx.portaljob.MxPortalJobManager")) : portalJobManagerClass);
				return false;
			}
		}
		
		return isAuthorized(jobid, request);
	}

	/***********************************************************************************************
	 * compareUrls
	 ***********************************************************************************************/
	public static boolean compareUrls(String szUrlA, String szUrlB)
	{
		// Either argument being null never matches.
		if (szUrlA == null || szUrlB == null)
			return false;
		// do an optimized comparison
		if (szUrlA.equals(szUrlB) == true)
			return true;
		// try various comparisons of the url.
		URL urlA = null;
		try
		{
			// A string that cannot be parsed as a URL, such as a bare path, leaves its URL null
			// and is compared as a raw string below.
			urlA = new URL(szUrlA);
		}
		catch (Throwable t)
		{ }
		URL urlB = null;
		try
		{
			urlB = new URL(szUrlB);
		}
		catch (Throwable t)
		{ }
		if (urlA != null && urlB == null)
		{
		    // check getfile
            szUrlA = urlA.getFile();
            if (szUrlA.equals(szUrlB) == true)
                return true;
		}
		if (urlA == null && urlB != null)
		{
	        // check getfile
            szUrlB = urlB.getFile();
            if (szUrlA.equals(szUrlB) == true)
                return true;
		}
		return false;
	}
	
	/***********************************************************************************************
	 * compareUrlsEx
	 ***********************************************************************************************/
	public static boolean compareUrlsEx(String szUrlA, String szUrlB)
	{
	    // Tries an exact match first, then repeats the comparison with the first snapoff=true
	    // parameter, preceded by ? or &, removed from one side at a time. For example,
	    // /a?x=1&snapoff=true matches /a?x=1 on the second try.
	    if(compareUrls(szUrlA, szUrlB) == true)
	        return true;
	    // These are regular expressions, so ? and & are escaped.
	    String szParm1 = "\\?snapoff=true";
	    String szParm2 = "\\&snapoff=true";
	    if(compareUrls(szUrlA.replaceFirst(szParm1, ""), szUrlB) == true)
	        return true;
	    if(compareUrls(szUrlA.replaceFirst(szParm2, ""), szUrlB) == true)
	        return true;
        if(compareUrls(szUrlA, szUrlB.replaceFirst(szParm1, "")) == true)
            return true;
        if(compareUrls(szUrlA, szUrlB.replaceFirst(szParm2, "")) == true)
            return true;
		return false;
	}

    /**
     * Looks up a class by name. ClassNotFoundException is rethrown as NoClassDefFoundError with
     * the original as its cause.
     */
    static Class class$(String x0)
    {
        try
        {
            try
            {
                return Class.forName(x0);
            }
            catch (ClassNotFoundException e)
            {
                throw new NoClassDefFoundError().initCause(e);
            }
        }
        catch (Throwable ___t)
        {
            throw sneakyThrow(___t);
        }
    }

    /**
     * Rethrows any Throwable without declaring it. The cast to T is erased at runtime, so the
     * original exception propagates unchanged.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T
    {
        throw (T)t;
    }
	
}

// eof
