package com.hp.mx.core.subjects.usermanager;

/**
 * Raised when a user lacks the privilege for the requested action.
 */
public class
MxUnauthorizedUserException
	extends MxUserException
{

	private static final String DEFAULT_MESSAGE = "The following user does not have the privilege to perform the requested action (default): ";

	public
	MxUnauthorizedUserException(String name)
	{
		// 50 is passed to the parent as is; the English text is the fallback for the
		// "USER_UNAUTHORIZED_MESSAGE" key.
		super(DEFAULT_MESSAGE + name, "USER_UNAUTHORIZED_MESSAGE", 50);

		String[]	params	= new String[1];

		params[0] = name;
		// The user name is the only message parameter, filled into the localized text.
		setMessageParameterList(	params	); // Make it possible to reuse the localized message
											 // just by changing the parameter.
	}
}
