/*
 * Exposes native OS services through JNI: user and process lookups, environment access, system
 * logging and file mode and ownership changes. Loading the class loads the native library and runs
 * its setup, so every method depends on that succeeding. The public syslog and chmod/chown
 * wrappers turn the enum-like types into plain ints and paths, pick behaviour by platform via
 * MxCMS, and hand off to private native methods.
 */
package com.hp.mx.utilities.osinterfaces;

import com.hp.mx.exceptions.MxFileIOException;
import com.hp.mx.utilities.MxCMS;

import java.io.File;

public class MxOS
{

	/*******************************************************
	 * CONSTANTS
	 *******************************************************/

	public static final int OS_TYPE_WINDOWS		= 1;
	/**
	 * The platform flags are distinct bits so callers can OR them into the os mask of syslog, for
	 * example OS_TYPE_LINUX | OS_TYPE_HPUX is 6.
	 */
	public static final int OS_TYPE_LINUX		= 1 << 1;
	public static final int	OS_TYPE_HPUX		= 1 << 2;

	/*******************************************************
	 * STATIC INITIALIZER
	 *******************************************************/

	static
	{
		// System.loadLibrary maps the name to the platform file, such as libMxOS.so or MxOS.dll;
		// if it fails, the error escapes the initializer and the class cannot be used.
		System.loadLibrary("MxOS");
		initialize();
	};

	/*******************************************************
	 * CONSTRUCTOR
	 *******************************************************/

	private MxOS()
	{
		/* Static methods only; not instantiable */
	};


	/*******************************************************
	 * NATIVE METHODS
	 *******************************************************/

	// Native setup, called once when the class is loaded.
	static native void initialize();

	public static native int getCurrentUID();

	public static native int getUID( String userName ) throws MxOSUndefinedUserNameException;

	public static native String getCurrentLoginName() throws MxOSUndefinedUserNameException;

        public static native String getName( int uid ) throws MxOSUndefinedUIDException;

        public static native int getPID();

	public static native void getOSUserData( int	userName,
												 String	name,
												 String gecosName,
												 String		gecosOther ) throws MxOSUndefinedUIDException, MxOSUndefinedGecoFieldException;

	public static native String getEnv( String name );

	/*******************************************************
	 * PUBLIC STATIC SYSLOG METHODS
	 *******************************************************/

	public static int syslog(MxSyslog_t priority, String message, int os)
	{
		// Logs only if the current platform's bit is in the mask; with os = 6 on Windows nothing
		// is logged and 0 is returned.
		if ((((os & OS_TYPE_WINDOWS) != 0 ) && MxCMS.isWindows()) ||
			 (((os & OS_TYPE_LINUX) != 0 ) && MxCMS.isLinux()) ||
			 (((os & OS_TYPE_HPUX) != 0) && MxCMS.isHPUX()))
		{
			return syslog(priority,message);
		}
		return 0;
	}

	public static int syslog(MxSyslog_t priority, String message)
	{
		int priorityInt = 0;
		// Windows takes the event-logger flag, other platforms the syslog level, so LOG_WARNING
		// sends 2 on Windows and 4 elsewhere.
		if (MxCMS.isWindows())
		{
			priorityInt = priority.getEventLoggerLevel();
		}
		else
		{
			priorityInt = priority.getSysLogLevel();
		}
		return syslog(priorityInt, message);
	}

	private static native int syslog(int priority, String message);



	/*******************************************************
	 * PUBLIC STATIC CHMOD/CHOWN METHODS
	 *******************************************************/

	public static void chmog(File file, MxFileOwnerAndModeIfc mog)
			throws MxFileIOException, java.lang.SecurityException
	{
		chmog(file, mog, false);
	}

	public static void chmog(File file, MxFileOwnerAndModeIfc mog, boolean inheritable)
			throws MxFileIOException, java.lang.SecurityException
	{
		// Mode is applied before ownership, so an exception from chmod means chown is never
		// reached.
		chmod(file,mog.getMode(), inheritable);
		chown(file,mog.getOwner(),mog.getGroup());
	}

	public static void chmog(File file, MxFileModeIfc mode, MxFileOwnerIfc owner, MxFileOwnerIfc group)
			throws MxFileIOException, java.lang.SecurityException
	{
		// This variant always applies the mode as non-inheritable.
		chmod(file,mode);
		chown(file,owner,group);
	}


	public static void chmod(File file, MxFileModeIfc mode, boolean inheritable)
			throws MxFileIOException, java.lang.SecurityException
	{
		chmod( file.getAbsolutePath(), mode.getMode(), inheritable );
	}

	public static void chmod(File file, MxFileModeIfc mode)
			throws MxFileIOException, java.lang.SecurityException
	{
		chmod(file, mode, false);
	}

	private static native void chmod(String fullpath, int mode, boolean inheritable)
			throws MxFileIOException, java.lang.SecurityException;

	public static void chown(File file,MxFileOwnerIfc owner,MxFileOwnerIfc group)
			throws MxFileIOException, java.lang.SecurityException
	{
		// Ownership is only changed on non-Windows systems.
		if (!MxCMS.isWindows())
		{
			int uid = owner.getUxOwner();
			int gid = group.getUxOwner();

			// The native call is skipped only when both ids are -1, as with NOCHANGE; otherwise
			// both are passed, so owner ROOT with group NOCHANGE sends uid 0 and gid -1.
			if ((-1 < uid) || (-1 < gid))
			{
				chown( file.getAbsolutePath(),
							owner.getUxOwner(),
							group.getUxOwner() );

			}
		}
	}

	private static native void chown(String fullpath, int uid, int gid)
		throws MxFileIOException, java.lang.SecurityException;

	public static native void updateStatus(int status);

}
