package com.hp.mx.core.tools.datacollection.syncMgr;

/**
 * <dl> 
 * <dt><b>Description:</b></dt> 
 * <dd><br>
 *	DcDevSynchronizers are maintained by DcSyncMgr, and provide a mechanism
 *	to track simultaneously running threads, to co-ordinate usage of limited 
 *	or sharable resources.
 *
 *	<br><br>DevSynchronizers are initially constructed by DcSyncMgr when a
 *	requested lock is not already being held (i.e. when none exists); the initial
 *	requestor becomes the "owner" of the lock.  DevSynchronizer.myCount is
 *	set to 1, indicating the lock is held by this "owner".  Subsequent requestors
 *	for the same lock receive the same DevSynchronizer, and its count is
 *	incremented.</dd>
 * </dl>
**/

public class
DcDevSynchronizer
{
    private Integer myKey = null;
    private int myCount = 0;

    /**
     * A new synchronizer starts with a count of 1, since it is only built for the first requestor
     * of a key, who holds it at once.
     */
    public
    DcDevSynchronizer(Integer k)
    {
	myKey = k;
	myCount = 1;
    }

    public void		setKey(Integer k)	{myKey = k;}
    public Integer	getKey()		{return myKey;}

    public void		incCount()		{myCount++;}
    /**
     * Reports done once the count reaches zero or below, so an extra release past zero still reads
     * as finished rather than going negative unnoticed.
     */
    public boolean	decCount()		{// return true if all done with lock
						 myCount--; 
						 if ( 0 >= myCount )
						     return true;
						 else 
						     return false;
						}
    public void		setCount(int k)		{myCount = k;}
    public int		getCount()		{return myCount;}

    }	// end of class DcDevSynchronizer
