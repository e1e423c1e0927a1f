package com.hp.mx.core.utilities.cache;

import com.hp.mx.core.utilities.Runnable2;
import com.hp.mx.core.utilities.TimerEvent;
import com.hp.mx.core.utilities.TimerListener;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.IntervalTimer;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * A ItemCacher caches objects using a user specified algorithm. which is determined by the algorithm that is set. This ItemCacher functions in three
 * distinct modes: file based caching, browser based caching and application based caching. The type of caching done is determined first by checking if a
 * configuration file exists. If a configuration file can't be found then browser-based caching is used. If the config file can be found then browser-based
 * caching is not used. If no SecurityManager is defined then the system will use application-based caching. </p>
 * <p>
 * File based caching: Any settings provided in the Properties object will be written to a file. This is suitable for use with disconnected applications or
 * servers. You must use a local configuration file. </p>
 * <p>
 * Browser based caching: Properties are loaded and saved from memory. This is suitable for use in applets. This doesn't use any disk assets or
 * configuration file. </p>
 * <p>
 * Application based caching: Properties are loaded and saved from memory. This is suitable for use in applications. This doesn't use any disk assets or
 * configuration file. </p>
 */

public final class ItemCacher implements TimerListener, Runnable
{
	/**
	 * Fallback values for every ItemCacher's settings; each instance wraps these in new
	 * Properties(defaults), so missing keys read through to them but changes never write back
	 * here.
	 */
	private static Properties defaults = new Properties();
	/**
	 * Registry of live cachers: initialize() adds each new instance and destroy() removes it, so
	 * an instance that is never destroyed stays reachable from here.
	 */
	private static Vector cacheList = new Vector();

	private Hashtable items;
	private Properties mySettings;
	private CachedItemLoader loader;
	private String cacherName;
	private int timerInterval;
	private boolean running = false;
	/**
	 * Static, so one constructor setting it true affects every ItemCacher created afterwards and
	 * every later destroy() call in the process.
	 */
	private static boolean browserBasedCache = false;

	private CacheAlgorithm algorithm;

	private int maxSize;
	/**
	 * The plain counters reset on each cleanUpCache(); the total counters are only zeroed in
	 * initialize().
	 */
	private int totalCacheMisses, cacheMisses;
	private int totalCacheHits, cacheHits;
	private int totalUncaches = 0;

	private Date created;
	private Date lastRun;

	private Vector callbackList;
	private ItemCacheHandler handler;
	private Date algorithmRun;

	/**
	 * The debug subsystem
	 */
	public static DebugSubsystem cacheDebug;

	static
	{
		// Read in minutes and multiplied by 60 in initialize(), so "60" becomes a timerInterval of
		// 3600 seconds.
		defaults.put("timer", "60"); // minutes, 1 hour
		defaults.put("hashtable-size", "50");
		// Zero means no size limit: getItem() never triggers a cleanup from size, and
		// getCacheFreeSpace() returns -1.
		defaults.put("max-size", "0");
		// Used by UncacheOldest as minutes; "120" gives 120 * 60 * 1000 = 7,200,000 ms.
		defaults.put("max-age", "120"); // minutes, 2 hours
		cacheDebug = DebugOutput.getDebugSubsystem("ItemCacher");
	}

	/**
	 * This constructor should be used if you want file based caching. This will try and read the configuration file &quot;cache/<cacherName>.props&quot;
	 * if the configuration file doesn't exist or the browser based caching doesn't allow access then this switchs to browser based caching. If no
	 * SecurityManager is defined then this switches to application based caching.
	 * 
	 * @param cacherName
	 *            The name of the this ItemCacher.
	 * @param loader
	 *            The data loader to use to load data.
	 * @param algorithm
	 *            The algorithm to use when determining how and when the objects should be uncached.
	 */
	public ItemCacher(String cacherName, CachedItemLoader loader, CacheAlgorithm algorithm)
	{
		this.cacherName = cacherName;
		this.loader = loader;
		this.algorithm = algorithm;

		// The defaults table is not copied into the instance, so properties saved later hold only
		// the keys set on this instance or loaded from the file.
		mySettings = new Properties(defaults);

		SecurityManager smgr = System.getSecurityManager();
		// The file is read only when a SecurityManager is present and no earlier cacher has
		// switched to browser-based caching; with no manager, only defaults are used.
		if (smgr != null && !browserBasedCache)
		{
			try
			{
				try
				{
					File propfile = MxPathProperty.getExpandedFilePath("CONFIG", "cache/" + cacherName + ".props");
					// Keys in the file override the defaults. A missing file or read error leaves
					// the defaults in place, and only security or other throwables switch the
					// whole process to browser-based caching.
					mySettings.load(new FileInputStream(propfile));
				}
				catch (SecurityException e)
				{
					// if we aren't granted permission to the local file system,
					// just turn off browsing
					browserBasedCache = true;
				}
				catch (FileNotFoundException e)
				{ // don't have to do anything here
				}
				catch (IOException e)
				{
				}
			}
			catch (SecurityException e)
			{
				// applet tries to even run this code and wham, system exception, turn off browsing
				browserBasedCache = true;
			}
			catch (Throwable e)
			{
				// Any other failure, including errors from resolving the path, also switches the
				// static flag for every later cacher.
				browserBasedCache = true;
			}
		}
		// Runs in every case, so a cacher is always registered and timed even when loading the
		// file failed.
		initialize();
	}

	/**
	 * Used when object is instantiated with an existing properties object.
	 * 
	 * @param settings
	 *            The Properties object that has the setting for this ItemCacher.
	 * @param loader
	 *            The cached item loader for this ItemCacher. This loader is used to try to retrieve items not in the cache.
	 */
	public ItemCacher(Properties settings, CachedItemLoader loader)
	{
		// Leaves algorithm null, and initialize() calls algorithm.initialize(), so this
		// constructor throws a NullPointerException as written.
		this.loader = loader;
		mySettings = settings;
		// Both Properties constructors set the static flag, so destroy() will not save properties
		// for any cacher after one of these has been used.
		browserBasedCache = true;
		initialize();
	}

	/**
	 * Used when object is instantiated with an existing properties object.
	 * 
	 * @param settings
	 *            The Properties object that has the setting for this ItemCacher.
	 * @param loader
	 *            The cached item loader for this ItemCacher. This loader is used to try to retrieve items not in the cache.
	 * @param algorithm
	 *            The algorithm to use when running through the data cache.
	 */
	public ItemCacher(Properties settings, CachedItemLoader loader, CacheAlgorithm algorithm)
	{
		// Settings are used directly without the defaults behind them, so "max-size",
		// "hashtable-size" and "timer" must be present or the Integer parsing in initialize()
		// fails.
		browserBasedCache = true;
		mySettings = settings;
		this.loader = loader;
		this.algorithm = algorithm;
		initialize();
	}

	/**
	 * Standard setup done within each of the constructors.
	 */
	protected final void initialize()
	{
		created = new Date();
		handler = new standardCacheHandler();
		callbackList = new Vector(1);
		// Registers before any parsing, so if parsing throws below, the half-built cacher stays in
		// cacheList.
		cacheList.addElement(this);
		cacheMisses = 0;
		totalCacheMisses = 0;
		cacheHits = 0;
		totalCacheHits = 0;
		// Must run before the size keys are read, since the algorithm may add its own keys to
		// mySettings, such as UncacheOldest's "size".
		algorithm.initialize(mySettings);
		Integer msize = new Integer(mySettings.getProperty("max-size"));
		maxSize = msize.intValue();
		Integer size = new Integer(mySettings.getProperty("hashtable-size"));
		items = new Hashtable(size.intValue());
		Integer timer = new Integer(mySettings.getProperty("timer")); // in minutes
		// For example, a "timer" of 60 gives 3600 seconds, the value getInterval() reports.
		timerInterval = timer.intValue() * 60; // convert to seconds
		// Registers this instance as a listener, so timerTriggered() starts calling cleanUpCache()
		// from now on.
		IntervalTimer.addTimerListener(this);
	}

	/**
	 * Returns the name of this ItemCacher. This name is used to load the configuration file from the cache directory. You should not change this after the
	 * object has been created.
	 * 
	 * @return The name of this ItemCacher.
	 */
	public final String getCacheName()
	{
		return cacherName;
	}

	/**
	 * Allows changing the cache name of this ItemCacher.
	 * 
	 * @param nameStr
	 *            The new name of this cache.
	 */
	public final void setCacheName(String nameStr)
	{
		// findCache() and saveProperties() use the current name, so after a rename the old config
		// file is no longer written.
		cacherName = nameStr;
	}

	/**
	 * Changes a properties in the Properties object. This is used to change the timer values etc.
	 * 
	 * @param propName
	 *            The property name of the value to change.
	 * @param value
	 *            The new value that should be set.
	 */
	public void changeProperty(String propName, String value)
	{
		// Keys are lower-cased before storing, so changeProperty("Timer", …) updates "timer".
		propName = propName.toLowerCase();
		// The value is stored before it is parsed; a bad number stays in mySettings even though
		// the catch block only prints a warning.
		mySettings.put(propName, value);

		try
		{
			if (propName.equals("timer"))
			{
				Integer timer = new Integer(mySettings.getProperty("timer"));
				timerInterval = timer.intValue() * 60;

				// Have to remove and add timer listener to get timer
				// to reset itself to the new interval.
				IntervalTimer.removeTimerListener(this);
				// The timer picks up the new interval only on re-registration, so removing and
				// adding again is how the change takes effect.
				IntervalTimer.addTimerListener(this);
			}
			if (propName.equals("hashtable-size")) // must clear before change
			{
				Integer size = new Integer(mySettings.getProperty("hashtable-size"));
				// The table is replaced only when it is empty; otherwise the new size is stored
				// but has no effect until a later change made while the table is empty.
				if (items.isEmpty())
					items = new Hashtable(size.intValue());
			}
			if (propName.equals("max-size"))
			{
				Integer msize = new Integer(mySettings.getProperty("max-size"));
				maxSize = msize.intValue();
			}
		}
		catch (Exception ex)
		{
			System.out.println("Warning, error changing property " + propName);
		}
	}

	/**
	 * Returns a Vector of all the item caches that exist (that is, ItemCachers that haven't been destroyed).
	 * 
	 * @return A Vector of ItemCachers.
	 */
	public static final Vector getAllCaches()
	{
		// This is the live shared Vector, not a copy, so changes to it by callers alter the
		// registry.
		return cacheList;
	}

	/**
	 * Returns an ItemCacher which has a cache name equal to the parameter.
	 * 
	 * @param name
	 *            The name of the ItemCacher name to look for.
	 * @return The ItemCacher object that matches the cache name specified. This value will be null if no such cache exists.
	 */
	public static final ItemCacher findCache(String name)
	{
		ItemCacher i;
		for (Enumeration e = cacheList.elements(); e.hasMoreElements(); )
		{
			i = (ItemCacher)e.nextElement();
			// Returns the first match in creation order; if names are duplicated, later cachers
			// with the same name cannot be found here.
			if (i.getCacheName().equals(name))
				return i;
		}
		return null;
	}

	/**
	 * Returns the date that this cache was created.
	 * 
	 * @return The date that this cache was created (or restarted). This is not the time that the data was first loaded however.
	 */
	public final Date getCacheCreated()
	{
		return created;
	}

	/**
	 * This will return the date of the last time that this object ran its uncaching algorithm. This date may be in the past.
	 * 
	 * @return The date of the last time that the algorithm was run.
	 */
	public final Date getAlgorithmRun()
	{
		return algorithmRun;
	}

	/**
	 * This will return the date of the last time that this object was started. This is often different from the time of the last algorithm run.
	 * 
	 * @return The date of the last time that the cache started running.
	 */
	public final Date getCacheLastRun()
	{
		return lastRun;
	}

	/**
	 * The total number of cache misses (an item that was requested by &quot;getItem&quot; or &quot;testInCache&quot; was not in the cache) since the
	 * time the cache was last run (the uncache algorithm was run).
	 * 
	 * @return The total number of misses.
	 */
	public final int getCacheMisses()
	{
		return cacheMisses;
	}

	/**
	 * The total number of cache misses (an item that was requested by &quot;getItem&quot; or &quot;testInCache&quot; was not in the cache) since the
	 * time the cache was created (or restarted)
	 * 
	 * @return The total number of misses.
	 */
	public final int getTotalCacheMisses()
	{
		return totalCacheMisses;
	}

	/**
	 * The number of cache hits since the last time that this cache was run.
	 * 
	 * @return The number of cache hits since the last time that the cache was run (since the algorithm was last run).
	 */
	public final int getCacheHits()
	{
		return cacheHits;
	}

	/**
	 * The number of cache hits since the time this object was created (or restarted).
	 * 
	 * @return The total number of cache hits since the cache was created.
	 */
	public final int getTotalCacheHits()
	{
		return totalCacheHits;
	}

	/**
	 * The current number of items in the cache.
	 * 
	 * @return The current number of items in the cache.
	 */
	public final int getCacheSize()
	{
		return items.size();
	}

	/**
	 * The total number of times that anything has been uncached since this object was created (or restarted).
	 * 
	 * @return The total number of uncaching operations.
	 */
	public final int getTotalUncaches()
	{
		return totalUncaches;
	}

	/**
	 * The number of free spots in the cache.
	 * 
	 * @return The number of free locations in the cache, or -1 if the cache has no maximum size.
	 */
	public final int getCacheFreeSpace()
	{
		// With no size limit, -1 is returned instead of a count.
		if (maxSize > 0)
			return maxSize - items.size();
		return -1;
	}

	/**
	 * The interval that the algorithm is run.
	 * 
	 * @return The number of seconds between algorithm runs.
	 */
	public int getInterval()
	{
		return timerInterval;
	}

	// Implements the TimerListener interface
	/**
	 * Uses the IntervalTimer and the TimerListener to allow automatic cache cleanups. That is, the cache will clean out the cache by itself.
	 * 
	 * @param e
	 *            The TimerEvent that represents this timer event.
	 */
	public void timerTriggered(TimerEvent e)
	{
		cleanUpCache();
	}

	/**
	 * Runs the cache algorithm and cleans up the cache as needed. This method is called by the interval timer and when the cache grows beyond its maximum
	 * size. Calling this method will reset the number of hits and misses. This method spins off a asynchronous thread to handle the uncache algorithm.
	 */
	public final void cleanUpCache()
	{
		// This locks on the cacher, not on items, so the counter resets here do not block
		// getItem(), which locks on items.
		synchronized (this)
		{
			lastRun = new Date();
			cacheMisses = 0;
			cacheHits = 0;
			// The running flag keeps at most one uncache thread per cacher; calls made while one
			// is active only reset the counters.
			if (!running)
			{
				running = true;
				Runnable2.runThis(this);
			}
		}
	}

	/**
	 * Runs the uncache algorithm; this is run asynchronously by cleanUpCache.
	 */
	public void run()
	{
		// Holds the items lock for the whole algorithm run, so getItem(), addItem() via getItem(),
		// and the uncache methods wait until it finishes.
		synchronized (items) //this will run in another thread so we must have them synced
		{
			DebugOutput.log(cacheDebug, 10, "Beginning uncache for cache:" + cacherName);
			algorithmRun = new Date();
			int uncachedCount = algorithm.runAlgorithm(mySettings, items, callbackList);
			totalUncaches += uncachedCount;
			// The flag is cleared inside the items lock, but it is set under the cacher lock; if
			// runAlgorithm() throws, it is never cleared and later cleanups never start a thread.
			running = false;
		}
	}

	/**
	 * This method will get all of the Objects that are currently cached. This returns a Vector object. Each item is marked as touched and passed through
	 * the cache handler.
	 * 
	 * @return A Vector object which will have all the cached items in it.
	 */
	public final Vector getAllItems()
	{
		Vector v = null;
		synchronized (items)
		{
			v = new Vector(items.size());
			for (Enumeration e = items.elements(); e.hasMoreElements(); )
			{
				cachedItem item = (cachedItem)e.nextElement();
				// Reading every item this way also touches them all, which refreshes their age and
				// touch count for the uncache algorithms.
				item.touched();
				v.addElement(transform(item, null));
			}
		}
		return v;
	}

	/**
	 * This method will get all of the items in the cache, using the <code>getAllItems</code> methods is normally better for most requests. The length of
	 * the resulting Enumeration will be the same as the <code>getCacheSize</code> method.
	 * 
	 * @return An Enumeration object with all of the cachedItem objects in the cache.
	 */
	public final Enumeration getAllElements()
	{
		synchronized (items)
		{
			// The lock covers only creating the Enumeration; iterating it later is not protected
			// by the lock.
			return items.elements();
		}
	}

	/**
	 * This method provides the method for retrieving items from the cache. If the item exists in the cache, it will be returned. If the item does not, it
	 * uses the CachedItemLoader object to attempt to retrieve the item and then place it in the cache. If the item does not exist, it will go unchecked.
	 * The returned Object is passed through the cache handler, if one has been set by setCacheHandler.
	 * 
	 * @param key
	 *            The key to look for when retrieving the method.
	 * @return An Object that is represented by this key. The cache handler may further transform this Object. The object should be cast accordingly. Null
	 *         will be returned if the cached object doesn't exist in the cache and the loader can't retrieve it.
	 */
	public Object getItem(Object key)
	{
		return getItem(key, null);
	}

	/**
	 * This method provides the method for retrieving items from the cache. If the item exists in the cache, it will be returned. If the item does not, it
	 * uses the CachedItemLoader object to attempt to retrieve the item and then place it in the cache. If the item does not exist, it will go unchecked.
	 * The returned Object is passed through the cache handler, if one has been set by setCacheHandler. The second argument is to allow for more
	 * information, intended to be transformation information, to be passed to the CacheHandler so it can do more to represent the object.
	 * 
	 * @param key
	 *            The key to look for when retrieving the method.
	 * @param extra
	 *            An extra Object that is used as an argument when passing the Object through a cache handler method. This extra argument is up to the
	 *            CacheHandler, null will be returned if the cached object doesn't exist in the cache and the loader can't retrieve it.
	 * @return An Object that is represented by this key. The cache handler may further transform this Object. The object should be cast accordingly
	 */
	public Object getItem(Object key, Object extra)
	{
		synchronized (items)
		{
			Object value = items.get(key);
			if (value != null)
			{
				cacheHits++;
				totalCacheHits++;
				cachedItem item = (cachedItem)value;
				item.touched();
				return transform(item, extra);
			}
			else
			{
				totalCacheMisses++;
				cacheMisses++;
				// The loader is called while the items lock is held, so a slow loader blocks every
				// other cache access for the duration.
				value = loader.get(key);
				// Checks again whether the key is now present, since the loader may have added it
				// itself; in that case the existing entry is kept and no second one is added.
				cachedItem c = (cachedItem)items.get(key);
				if ((value != null) && (c == null))
				{
					c = addItem(key, value);
				}
				if ((c == null) || (value == null))
				{
					DebugOutput.log(cacheDebug, 5, "Cache loader not getting " + key.toString() + " c " + c + " val " + value);
				}
				// Exceeding a positive max-size only triggers an asynchronous cleanup; this item
				// stays added, and whatever the algorithm later removes is up to its own "size"
				// setting.
				if ((maxSize > 0) && (items.size() > maxSize))
				{
					cleanUpCache();
				}
				return c != null ? transform(c, extra) : null;
			}
		}
	}

	/**
	 * This method is like the <code>getItem</code> method, but will only return a object if it has already been preloaded. More specifically, this method
	 * will not attempt to use the data loader to load a item if it is not in the cache.
	 * 
	 * @param key
	 *            The key to get the method for.
	 * @return The Object found by the key, null if it is not in the cache.
	 */
	public Object testInCache(Object key)
	{
		synchronized (items)
		{
			cachedItem value = (cachedItem)items.get(key);
			if (value != null)
			{
				cacheHits++;
				totalCacheHits++;
				value.touched();
				return transform(value, null);
			}
			else
			{
				cacheMisses++;
				totalCacheMisses++;
				return null;
			}
		}
	}

	/**
	 * Transforms the object using whatever cache handler is defined.
	 * 
	 * @param item
	 *            The Object to transform.
	 * @return The transformed Object.
	 */
	private final Object transform(cachedItem item, Object xtra)
	{
		// Fails with a NullPointerException after removeCacheHandler(), since handler is then
		// null.
		return handler.transformObject((Object)item.getData(), xtra);
	}

	/**
	 * Sets a ItemCacheHandler for this object.
	 * 
	 * @param handler
	 *            The ItemCacherHandler to use for transforming the outgoing data.
	 */
	public void setCacheHandler(ItemCacheHandler handler)
	{
		this.handler = handler;
	}

	/**
	 * Removes any cache handler that was in use by this ItemCacher.
	 */
	public void removeCacheHandler()
	{
		handler = null;
	}

	/**
	 * Uncaches the object using the key and running the callback methods,
	 * @param key The object key to uncache.
	 */
	public void uncacheItem(Object key)
	{
		synchronized (items)
		{
			// Counted even when the key is absent and nothing is removed.
			totalUncaches++;
			Object value = items.remove(key);
			if (value != null)
			{
				cachedItem i = (cachedItem)value;
				for (Enumeration e = callbackList.elements(); e.hasMoreElements(); )
				{
					CacheCallback o = (CacheCallback)e.nextElement();
					// Callbacks run after the removal and cannot veto it; the return value of
					// unloading() is ignored here.
					o.unloading(key, i.getData());
				}
			}
		}
	}
	
	/**
	 * Uncaches an item, no synchronization is done.
	 * This method should be used when the cache is iterated over and the item key is
	 * obtained from the interation, thus synchronizing on itself is not needed.
	 * Note allows the counting of only one object not the many of many objects.
	 * @param key The object key to uncache.
	 */
	public void uncacheItemNotSynced(Object key)
	{
		// The caller must already hold the items lock, such as inside an algorithm run; otherwise
		// this races with getItem().
		totalUncaches++;
		Object value = items.remove(key);
		if (value != null)
		{
			cachedItem i = (cachedItem)value;
			for (Enumeration e = callbackList.elements(); e.hasMoreElements(); )
			{
				CacheCallback o = (CacheCallback)e.nextElement();
				o.unloading(key, i.getData());
			}
		}
	}
	
	/**
	 * Uncaches all items in the cache, calling the unloading callback methods for the cached items.
	 */
	public void uncacheAll()
	{
		synchronized (items)
		{
			int callBackCount = callbackList.size();
			// The extra slot is never filled; only indexes below callBackCount are used.
			CacheCallback[] list = new CacheCallback[callBackCount + 1];
			for (int i = 0; i < callBackCount; i++)
			{
				CacheCallback c = (CacheCallback)callbackList.elementAt(i);
				list[i] = c;
			}
			// Callbacks are notified for every item before any removal, and the removal itself
			// happens all at once in flushCache().
			for (Enumeration e = items.elements(); e.hasMoreElements(); )
			{
				cachedItem item = (cachedItem)e.nextElement();
				Object key = item.getKey();
				Object value = item.getData();
				for (int i = 0; i < callBackCount; i++)
				{
					list[i].unloading(key, value);
				}
				totalUncaches++;
			}
			flushCache();
		}
	}

	/**
	 * Flushes the cache. This does not call any callbacks, use uncacheAll() instead.
	 */
	public void flushCache()
	{
		synchronized (items)
		{
			items.clear();
		}
	}

	/**
	 * Adds a cache callback to this cache.
	 * 
	 * @param c
	 *            The new cache callback object.
	 */
	public void addCacheCallback(CacheCallback c)
	{
		// callbackList is only guarded by Vector's own locking; run() and the uncache methods read
		// it while holding the items lock.
		callbackList.addElement(c);
	}

	/**
	 * Removes the specified cache callback from this object.
	 * 
	 * @param c
	 *            The callback to remove, if it is found.
	 */
	public void removeCacheCallback(CacheCallback c)
	{
		callbackList.removeElement(c);
	}

	/**
	 * Adds an item to the cache.
	 * 
	 * @param key
	 *            The key to assign to the object.
	 * @param value
	 *            The object to be cached.
	 */
	public final cachedItem addItem(Object key, Object value)
	{
		// addItem() does not take the items lock itself; getItem() calls it while holding that
		// lock.
		cachedItem itemTmp = (cachedItem)items.get(key);
		if (itemTmp != null)
		{
			DebugOutput.log(cacheDebug, 5, "HAVE DUP Item going to be added to cache " + key + " val " + value);
			if (cacheDebug.check(5))
			{
				Thread.currentThread();
				Thread.dumpStack();
			}
		}
		cachedItem item = new cachedItem(key, value);
		// A duplicate key replaces the old entry without calling any callback for it.
		items.put(key, item);
		return item;
	}

	/**
	 * Destroy's this ItemCacher. This method also removes the ItemCacher from the list of cache's and removes the object from the timer list. Unless
	 * browser based caching is in use, calling this will save any settings.
	 */
	public void destroy()
	{
		cacheList.removeElement(this);
		IntervalTimer.removeTimerListener(this);
		loader = null;
		// With browser-based caching in effect process-wide, settings are never written.
		if (browserBasedCache)
			return;
		saveProperties();
	}

	/**
	 * This object is used by the ItemCacher to store information about each object that is cached. This object is simply a wrapper for each of the objects
	 * that caches. This package wide scope should never be used. <b>Warning </b>: this can be modified by <code>getAllItems</code> method.
	 */
	public class cachedItem
	{
		Object key;
		Object data;
		long lastAccessed;
		int touchCount;

		/**
		 * Base constructor. This method sets the lastAccessedTime to the current system time (in milliseconds) and the touch count to 0.
		 * 
		 * @param key
		 *            The key to assign to the object.
		 * @param data
		 *            The data to be cached.
		 */
		public cachedItem(Object key, Object data)
		{
			this.key = key;
			this.data = data;
			lastAccessed = System.currentTimeMillis();
			touchCount = 0;
		}

		/**
		 * Returns the key of the object.
		 * 
		 * @return The key that was assigned to this object.
		 */
		public final Object getKey()
		{
			return key;
		}

		/**
		 * Returns the number of times that this object was touched.
		 * 
		 * @return The number of times that this object was touched.
		 */
		public final int getTouchedCount()
		{
			return touchCount;
		}

		/**
		 * Returns the time that the object was last accessed (in milliseconds).
		 * 
		 * @return The time the object was last accessed.
		 */
		public final long getLastAccessed()
		{
			return lastAccessed;
		}

		/**
		 * Returns the data that was assigned to the object.
		 * 
		 * @return The data that was assigned to the object.
		 */
		public final Object getData()
		{
			return data;
		}

		/**
		 * Resets the accessed time and increases the touch count by 1.
		 */
		public final void touched()
		{
			lastAccessed = System.currentTimeMillis();
			touchCount++;
		}

		/**
		 * Clears the touch count, but does not modify the last accessed time. This is normally used in uncache algorithms to help keep objects cached longer
		 * if they were accessed more often, even if they weren't accessed recently. The touch count can be used as an approximation for a time value.
		 */
		public final void clearTouches()
		{
			touchCount = 0;
		}

		/**
		 * Returns the hashcode for this object.
		 * 
		 * @return The hashcode for this object.
		 */
		public final int hashCode()
		{
			// Hash is based on access time and changes on every touched(); equals() is not
			// overridden, so identity equality is used.
			return (int)lastAccessed;
		}

	} // End cachedItem

	/**
	 * A simple transformation handler which passes through the Object as-is.
	 */
	public final class standardCacheHandler implements ItemCacheHandler
	{
		/**
		 * Does no transformation.
		 * 
		 * @param value
		 *            The Object to transform.
		 * @param xtra
		 *            Unused.
		 * @return The original Object.
		 */
		public Object transformObject(Object value, Object xtra)
		{
			return value;
		}
	}

	/**
	 * Saves the properties for this object.
	 */
	public void saveProperties()
	{
		try
		{
			File propfile = MxPathProperty.getExpandedFilePath("CONFIG", "cache/" + cacherName + ".props");
			// Any failure, including a missing directory or a denied permission, is silently
			// ignored.
			mySettings.save(new FileOutputStream(propfile), "data cacher properties");
		}
		catch (Exception e)
		{
			// ignore errors in properties
		}
	}

	/**
	 * Returns the CachedItemLoader used with this ItemCacher.
	 * 
	 * @return The CachedItemLoader for this ItemCacher.
	 */
	public CachedItemLoader getItemLoader()
	{
		return loader;
	}

	/**
	 * Returns the current cache algorithm that is handling this item cache.
	 * 
	 * @return The current cache algorithm used.
	 */
	public CacheAlgorithm getAlgorithm()
	{
		return algorithm;
	}

	/**
	 * Allows changing the current algorithm that is in use. The cache HAS to be synched manually (calls to getAllItems() are recommended).
	 * 
	 * @param newAlgorithm
	 *            The CacheAlgorithm to use.
	 */
	public void changeAlgorithm(CacheAlgorithm newAlgorithm)
	{
		// Unlike the constructors, this does not call initialize() on the new algorithm, so keys
		// it relies on, such as "size", may be missing.
		algorithm = newAlgorithm;
	}

}
