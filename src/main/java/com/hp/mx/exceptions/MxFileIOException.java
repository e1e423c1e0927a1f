/*
 * Signals a failed low-level file operation, identified by one of fourteen integer codes. Each
 * constructor builds an English fallback text from the code, an errno value and an optional path
 * via getDefaultMessage. It then finds the message-bundle key by using the code as an index into
 * ourMessageKeys, and passes 2 as the last MxException argument. The two- and three-argument forms
 * also store errno, and the path, as message parameters for the localized text.
 */
package com.hp.mx.exceptions;

public class MxFileIOException extends MxException {
	/**
	 * Each code is the index of its key in ourMessageKeys, so codes must stay 0–13 and in the same
	 * order as that array.
	 */
	public static final int STAT_ERROR = 0;
	public static final int OPEN_ERROR = 1;
	public static final int ACCESS_ERROR = 2;
	public static final int CREAT_ERROR = 3;
	public static final int READ_ERROR = 4;
	public static final int WRITE_ERROR = 5;
	public static final int TEMPNAM_ERROR = 6;
	public static final int RETRIEVE_ERROR = 7;
	public static final int LSEEK_ERROR = 8; 
	public static final int FSEEK_ERROR = 9;
	public static final int FGETS_ERROR = 10;
	public static final int PERM_ERROR = 11;
	public static final int CHMOD_ERROR = 12;
	public static final int CHOWN_ERROR = 13;
	
	/**
	 * Order matters: entry n is the key for code n, so a new code needs its key at the same
	 * position.
	 */
	private static final String[] ourMessageKeys = {
		"JNI_IO_ERROR_ON_STAT_MESSAGE",
		"JNI_IO_ERROR_ON_OPEN_MESSAGE",
		"JNI_IO_ERROR_ON_ACCESS_MESSAGE",
		"JNI_IO_ERROR_ON_CREAT_MESSAGE",
		"JNI_IO_ERROR_ON_READ_MESSAGE",
		"JNI_IO_ERROR_ON_WRITE_MESSAGE",
		"JNI_IO_ERROR_ON_TEMPNAM_MESSAGE",
		"JNI_IO_ERROR_ON_RETRIEVE_MESSAGE",
		"JNI_IO_ERROR_ON_LSEEK_MESSAGE",
		"JNI_IO_ERROR_ON_FSEEK_MESSAGE",
		"JNI_IO_ERROR_ON_FGETS_MESSAGE",
		"JNI_IO_ERROR_PERM_MESSAGE",
		"JNI_IO_ERROR_ON_CHMOD_MESSAGE",
		"JNI_IO_ERROR_ON_CHOWN_MESSAGE"
	};

	/**
	 * errorCode must lie in 0–13 or the key lookup throws ArrayIndexOutOfBoundsException. The
	 * fallback text shows errno = -1, and for path-based codes the path as null, and no parameter
	 * list is set.
	 */
	public MxFileIOException(int errorCode) {
		super(getDefaultMessage(errorCode, -1, null), ourMessageKeys[errorCode], 2);
	}

	public MxFileIOException(int errorCode, int errorNo) {
		super(getDefaultMessage(errorCode, errorNo, null), ourMessageKeys[errorCode], 2);
		setMessageParameterList(new String[] {String.valueOf(errorNo)});
	}

	/**
	 * Parameters go path first, then errno: (OPEN_ERROR, 2, "/tmp/a") gives "open(2) failed on
	 * file /tmp/a with errno = 2. (default)" under key JNI_IO_ERROR_ON_OPEN_MESSAGE.
	 */
	public MxFileIOException(int errorCode, int errorNo, String filePath) {
		super(getDefaultMessage(errorCode, errorNo, filePath), ourMessageKeys[errorCode], 2);
		setMessageParameterList(new String[] {filePath, String.valueOf(errorNo)});
	}
	
	/**
	 * Only OPEN, ACCESS, CREAT, FSEEK, FGETS and PERM put filePath in the text; TEMPNAM, RETRIEVE
	 * and PERM leave out errno.
	 */
	private static String getDefaultMessage(int errorCode, int errorNo, String filePath) {
		String message;
		switch (errorCode) {
			case STAT_ERROR:
				message = "stat(2) failed"
					+ " with errno = "
					+ errorNo
					+ ". (default)";
				break;
			case OPEN_ERROR:
				message = "open(2) failed"
					+ " on file " 
					+ filePath
					+ " with errno = "
					+ errorNo
					+ ". (default)";
				break;
			case ACCESS_ERROR:
				message = "access(2) failed"
					+ " on path "
					+ filePath
					+ " with errno = "
					+ errorNo
					+ ". (default)";
				break;
			case CREAT_ERROR:
				message = "creat(2) failed"
					+ " on path "
					+ filePath
					+ " with errno = "
					+ errorNo
					+ ". (default)";
				break;
			case READ_ERROR:
				message = "read(1) failed"
					+ " with errno = "
					+ errorNo
					+ ". (default)";
				break;
			case WRITE_ERROR:
				message = "write(1) failed"
					+ " with errno = "
					+ errorNo
					+ ". (default)";
				break;
			case TEMPNAM_ERROR:
				message = "tempnam(2) failed"
					+ ". (default)";
				break;
			case RETRIEVE_ERROR:
				message = "Retrieving data from an array failed"
					+ ". (default)";
				break;
			case LSEEK_ERROR:
				message = "lseek(2) failed"
						+ " with errno = "
						+ errorNo
						+ ". (default)";
				break;
			case FSEEK_ERROR:
				message = "Could not fseek(3) to the start of the "
						+ filePath
						+ " temp file. (default) " 
						+ " errno = "
						+ errorNo
						+ ".";
				break;
			case FGETS_ERROR:
				message = "Error encountered in reading the "
						+ filePath
						+ " temp file. (default) "
						+ "errno = "
						+ errorNo
						+ ".";
				break;
			case PERM_ERROR:
				message = "Insufficient access for the operation on file "
					+ filePath
					+ ". (default)";
				break;
			case CHMOD_ERROR:
				message = "chmod(2) failed"
					+ " with errno = "
					+ errorNo
					+ ". (default)";
				break;
			case CHOWN_ERROR:
				message = "chown(2) failed"
					+ " with errno = "
					+ errorNo
					+ ". (default)";
				break;
			default:
				message = "A file I/O error occurred. (default)";

		}
		return message;
	}

}
