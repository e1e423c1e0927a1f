package com.hp.clustermonitor.applet.cmx.disk;

import com.hp.clustermonitor.cmx.diskcmx.DiskElem;
import com.objectspace.jgl.BinaryPredicate;

/** Predicate used for sorting the disk elements for display in the applet */
public class DiskSortPredicate implements BinaryPredicate {

	/**
	 * Returns true only when the first drive letter sorts strictly before the second, as a
	 * less-than test. A null drive letter throws a NullPointerException.
	 */
	public boolean execute (Object r1, Object r2) {
		DiskElem disk1 = (DiskElem) r1;
		DiskElem disk2 = (DiskElem) r2;
		if (disk1.getDriveLetter().compareTo(disk2.getDriveLetter()) < 0) {
			return true;	
		} else {
			return false;
		}
		
	}
}
