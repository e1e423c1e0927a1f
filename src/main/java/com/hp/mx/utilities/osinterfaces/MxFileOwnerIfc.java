/*
 * Names file owners by both a Unix numeric id and a Windows SID string; MxOS.chown reads only the
 * Unix id, and only off Windows.
 */
package com.hp.mx.utilities.osinterfaces;

import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.enum_.MxBasicEnum;

public class MxFileOwnerIfc extends MxBasicEnum
{
	private static final MxTracer DEBUG = new MxTracer(MxFileOwnerIfc.class);

	private MxFileOwnerIfc(String name,int ux_UID,String win_SID)
	{
		super(name);
		myUxOwner = ux_UID;
		myWinOwner = win_SID;
	}
	/**
	 * These initializers run before the constructor body despite their position, so the
	 * constructor's assignments are what remain.
	 */
	private int	myUxOwner = -1;
	private String myWinOwner = null;
	
	public static final MxFileOwnerIfc ROOT = new MxFileOwnerIfc("root",0,"S-1-5-32-544");
	public static final MxFileOwnerIfc EVERYONE = new MxFileOwnerIfc("root",0,"S-1-1-0");
	public static final MxFileOwnerIfc NOCHANGE = new MxFileOwnerIfc("noChange",-1,null);
	
	public int getUxOwner()
	{
		return myUxOwner;
	}

	public String getWinOwner()
	{
		return myWinOwner;
	}
	
}
