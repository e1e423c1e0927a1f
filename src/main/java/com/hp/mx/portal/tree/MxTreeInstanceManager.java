package com.hp.mx.portal.tree;

import com.hp.mx.portal.ui.MxInstanceRepository;

/**
 * MxTreeInstanceManager
 * <p>
 * Manages the MxTreeInstance objects placed in the session's object
 * repository, which are given a unique timestamp identifier.
 */
public class MxTreeInstanceManager extends  MxInstanceRepository
{
	/**
	 * Creates a tree instance, initializes its beans and adds it to the
	 * session's tree object repository.
	 *
	 * @return the timestamp identifying the new tree instance
	 */
	public String initTreeInstance()
	{
	   boolean						success = true;
	   // The timestamp is the repository key returned to callers for later lookups through
	   // getTreeInstance.
	   String						timeStamp = getNewTimeStamp();
       MxTreeInstance	treeInstance = new MxTreeInstance();

       treeInstance.initTreeDataBeans();
	   putInstance(treeInstance, timeStamp);
	   return(timeStamp);
	}

    public MxTreeInstance getTreeInstance(String timeStamp)
    {
        // The cast fails if another kind of object is stored under the same key.
        return((MxTreeInstance)getInstance(timeStamp));
    }
}
