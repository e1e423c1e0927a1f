/*
 * Callbacks that QueryEnumerator invokes while walking a user's view tree by type, class, category
 * and view; each gets a first-among-siblings flag, returns false to skip that node, and receives
 * null to mark a level's end.
 */
package com.hp.mx.core.foldermanager;

import com.hp.mx.core.querymanager.View;
import com.hp.mx.core.querymanager.ViewCategory;

import java.io.IOException;

public interface QueryEnumerationProcessor {
    public boolean processViewType(ViewCategory catView, boolean firstTime) throws
        IOException;
    public boolean processViewClass(ViewCategory catView, boolean firstTime) throws
        IOException;

    public boolean processViewCategory(ViewCategory catView, boolean firstTime, int
        childCount) throws IOException;

    public boolean processView(View view, boolean firstTime) throws IOException;
}
