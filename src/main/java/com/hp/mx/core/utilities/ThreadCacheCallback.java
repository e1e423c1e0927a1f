/*
 * Callback passed to ThreadCache.getThread and stored on the allocated cached thread.
 */
package com.hp.mx.core.utilities;

public interface ThreadCacheCallback {
	public void threadCompletedRun(Runnable runnable);
}
