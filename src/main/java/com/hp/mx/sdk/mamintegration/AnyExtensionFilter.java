/*
 * Accepts file names ending in a dot plus the given extension. For example, xml accepts a.xml but
 * not axml.
 */
package com.hp.mx.sdk.mamintegration;

import java.io.File;
import java.io.FilenameFilter;

class AnyExtensionFilter implements FilenameFilter {
    private String AnyExtension;
    
    AnyExtensionFilter(String Extension) {
	AnyExtension = "." + Extension;
    }
    
    public boolean accept(File dir, String name) {
	return name.endsWith(AnyExtension);
    }
}
