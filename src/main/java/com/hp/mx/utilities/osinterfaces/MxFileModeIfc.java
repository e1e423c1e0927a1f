/*
 * Enumerates fixed Unix permission modes, each pairing a label with the numeric mode that
 * MxOS.chmod hands to native code.
 */
package com.hp.mx.utilities.osinterfaces;

import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.enum_.MxBasicEnum;

public class MxFileModeIfc extends MxBasicEnum
{
	private static final MxTracer DEBUG = new MxTracer(MxFileModeIfc.class);

	/**
	 * A leading zero makes these Java octal literals, so 0755 is 493 decimal.
	 */
	public static final MxFileModeIfc COMMON = new MxFileModeIfc("755",0755);
	public static final MxFileModeIfc ROOTONLY = new MxFileModeIfc("700",0700);
	public static final MxFileModeIfc UrwGOr = new MxFileModeIfc("644",0644);

	private int myMode = -1;

	private MxFileModeIfc(String name,int ux_Mode)
	{
		super(name);
		myMode = ux_Mode;
	}

	public int getMode()
	{
		return myMode;
	}
}
