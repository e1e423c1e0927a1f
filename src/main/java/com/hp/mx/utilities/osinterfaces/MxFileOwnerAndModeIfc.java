/*
 * Bundles a permission mode with an owner and a group under one named constant, so MxOS.chmog can
 * apply all three in one call: it sets the mode first, then passes owner and group to chown.
 */
package com.hp.mx.utilities.osinterfaces;

import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.enum_.MxBasicEnum;

public class MxFileOwnerAndModeIfc extends MxBasicEnum
{


	public static final String TRACER_NAME = "MxFileOwnerAndModeIfc";

	private static final MxTracer DEBUG = new MxTracer(MxFileOwnerAndModeIfc.class);

	private MxFileModeIfc myMode = null;
	private MxFileOwnerIfc myOwner = null;
	private MxFileOwnerIfc myGroup = null;

	/**
	 * Root owner and group with mode 700, that is read, write and execute for the owner only.
	 */
	public static final MxFileOwnerAndModeIfc ROOTONLY = new MxFileOwnerAndModeIfc("rootOnly",MxFileModeIfc.ROOTONLY,
																						  MxFileOwnerIfc.ROOT, MxFileOwnerIfc.ROOT);
	public static final MxFileOwnerAndModeIfc COMMON = new MxFileOwnerAndModeIfc("common",MxFileModeIfc.COMMON,
																						  MxFileOwnerIfc.ROOT, MxFileOwnerIfc.ROOT);
	/**
	 * Constants using NOCHANGE for both owner and group give uid and gid -1, so MxOS.chown skips
	 * the native call and only the mode changes.
	 */
	public static final MxFileOwnerAndModeIfc OWNERCOMMON = new MxFileOwnerAndModeIfc("ownerCommon",MxFileModeIfc.COMMON,
																						  MxFileOwnerIfc.NOCHANGE,MxFileOwnerIfc.NOCHANGE);
	public static final MxFileOwnerAndModeIfc SSH = new MxFileOwnerAndModeIfc("ssh",MxFileModeIfc.UrwGOr,
																						  MxFileOwnerIfc.ROOT, MxFileOwnerIfc.ROOT);
	public static final MxFileOwnerAndModeIfc OWNERONLY = new MxFileOwnerAndModeIfc("ownerOnly",MxFileModeIfc.ROOTONLY,
																						  MxFileOwnerIfc.NOCHANGE,MxFileOwnerIfc.NOCHANGE);
	
	private MxFileOwnerAndModeIfc(String name,MxFileModeIfc mode, MxFileOwnerIfc owner, MxFileOwnerIfc group)
	{
		super(name);
		myMode = mode;
		myOwner = owner;
		myGroup = group;
	}

	public MxFileModeIfc getMode()
	{
		return myMode;
	}

	public MxFileOwnerIfc getOwner()
	{
		return myOwner;
	}

	public MxFileOwnerIfc getGroup()
	{
		return myGroup;
	}
	
}
