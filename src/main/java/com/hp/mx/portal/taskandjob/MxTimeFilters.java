/*
 * Builds a new time-filter instance bound to the given user, stores it in the inherited repository
 * under the index name, and returns it.
 */
package com.hp.mx.portal.taskandjob;

import com.hp.mx.portal.ui.MxInstanceRepository;
import com.hp.mx.portal.ui.MxLoginBean;

public class MxTimeFilters extends MxInstanceRepository {
    
    
    public MxTimeFiltersInstance initializeNewInstance(MxLoginBean thisUser,
    		                                           String indexName){    	
    	MxTimeFiltersInstance mmp = new MxTimeFiltersInstance(thisUser);
    	putInstance(mmp, indexName);
    	return mmp;
    }
}
