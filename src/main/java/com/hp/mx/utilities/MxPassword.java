package com.hp.mx.utilities;

import java.io.File;
import java.security.SecureRandom;

/**
 * The server's password store (mxpassword): name=password pairs such as MxDBUserPassword and
 * DBAdminPassword, kept encrypted in the CONFIG directory and secured for the root user only.
 */
public class MxPassword extends MxSecurePropertyFile
{
	private static final String PROPERTY_PATH = "CONFIG";

	private static final String PROPERTY_FILE = "mxpassword.props";

	/** Characters of generated passwords. */
	private static final String PASSWORD_CHARS =
		"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	private static final int PASSWORD_LENGTH = 16;

	private static final SecureRandom ourRandom = new SecureRandom();

	public MxPassword()
	{
		setFile(new File(MxPathProperty.getExpandedPath(PROPERTY_PATH), PROPERTY_FILE));
	}

	/**
	 * Returns a new random password, for a property added without a value.
	 */
	public String generate()
	{
		StringBuffer password = new StringBuffer(PASSWORD_LENGTH);
		for (int i = 0; i < PASSWORD_LENGTH; i++)
		{
			password.append(PASSWORD_CHARS.charAt(ourRandom.nextInt(PASSWORD_CHARS.length())));
		}
		return password.toString();
	}

	/**
	 * Returns a new random password for the keystore.
	 */
	public String generateKeyPass()
	{
		return generate();
	}
}
