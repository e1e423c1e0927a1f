/*
 * Holds a selection index that starts at INDEX_NOT_SET (-1), a Vector of items, and a resource
 * bundle built from the given locale.
 */
package com.hp.mx.portal.taskandjob;

import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class MxList
{
	public static final int INDEX_NOT_SET = -1;
	
	protected int myIndex = INDEX_NOT_SET;
	protected List myItems = new Vector();
	protected MxTaskAndJobResourceBundle myRB = null;


	public MxList(Locale locale)
	{
		super();
		myRB = new MxTaskAndJobResourceBundle(locale);
	}
}
