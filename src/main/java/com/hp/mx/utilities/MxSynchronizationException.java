/*
 * Signals that a cached file is stale, appending the filename to a fixed message and also passing
 * it as the only message parameter.
 */
package com.hp.mx.utilities;

import com.hp.mx.exceptions.MxRuntimeException;

public class MxSynchronizationException extends MxRuntimeException {
	
	protected static final String MSG = "The cached version of the following file is no longer current (default): ";
	
	public MxSynchronizationException(String filename) {
		super(MxSynchronizationException.MSG + filename, "FILE_SYNCHRONIZATION_MESSAGE");
		setMessageParameterList(new String[] {filename});
	}
}
