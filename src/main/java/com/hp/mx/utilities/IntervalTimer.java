package com.hp.mx.utilities;

import com.hp.mx.core.utilities.TimerEvent;
import com.hp.mx.core.utilities.TimerListener;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class provides an aggregation of several timers, so that they can
 * all use the same thread in a one-second-resolution timer.
 **/

public final class IntervalTimer
	extends Thread
	{
	/**
	 * Counts down whole seconds per listener and fires when the count reaches zero, then reloads
	 * the interval; an interval of 0 or less fires on every tick.
	 */
	private class timeKeeper
		{
		TimerListener listener;
		int countDown;
		public timeKeeper(TimerListener listener)
			{
			super();
			this.listener = listener;
			this.countDown = listener.getInterval();
			}
		public void tick()
			{
			this.countDown--;
			if (this.countDown <= 0)
				{
				// All firings share the single TimerEvent owned by this timer.
				this.listener.timerTriggered(IntervalTimer.this.timerEvt);
				this.countDown = this.listener.getInterval();
				}
			}
		public TimerListener getListener()
			{
			return this.listener;
			}
		};
	
	/**
	 * Shared across all instances and modified by the static add and remove methods while run()
	 * iterates it by index.
	 */
	static private Vector listeners = new Vector();
	
	TimerEvent timerEvt = new TimerEvent(this);

	/**
	 * This constructor should only be invoked once
	 **/
	private IntervalTimer()
		{
		super();
		setName("IntervalTimer");
		setDaemon(true);
		start();
		}

	public void run()
		{
		int i;

		// initial delay before the first tick
		try
			{
			// The first tick therefore arrives about two seconds after start: one second for this
			// delay and one for the loop's sleep.
			Thread.sleep(1000L);
			}
		catch (InterruptedException ex)
			{
			}

		try
			{
			while (true)
				{
				Thread.sleep(1000L);	// one-second intervals
				for (i = 0; i < listeners.size(); i ++)
					{
					timeKeeper targetToTick;
					try
						{
						targetToTick = (timeKeeper)listeners.elementAt(i);
						}
					
					catch (ArrayIndexOutOfBoundsException aex)	// can happen if listener is removed 
						{																				// asynchronously
						continue;
						}
					
					try
						{
						// Exceptions from a listener are swallowed so that one failing listener
						// cannot stop the ticking for the others.
						targetToTick.tick();
						}
					
					catch (Exception ex)
						{
						}
					}
				}
			}
		catch (InterruptedException ex)
			{
			}
		}

	private void addListener(TimerListener l)
		{
		listeners.addElement(new timeKeeper(l));
		}

	/**
	 * Adding a listener that is already registered replaces its entry, which restarts its
	 * countdown from the full interval.
	 */
	static synchronized public void addTimerListener(TimerListener theListenerToAdd)
		{
		//**************************************************************************************************************
		// First remove old listener if it needs to be replaced. 
		//**************************************************************************************************************
		boolean wasRemoved = false;
		for(final Enumeration l = IntervalTimer.listeners.elements(); l.hasMoreElements();)
			{
			timeKeeper k = (timeKeeper)l.nextElement();
			TimerListener testTimer = k.getListener();
			if (testTimer == theListenerToAdd)
				{
				IntervalTimer.listeners.removeElement(k);
				wasRemoved = true;
				}
			}
		oneSecondTimer.addListener(theListenerToAdd);
		}

	/**
	 * Prevents the specified TimerListener from ever going off.
	 **/
	static synchronized public void removeTimerListener(TimerListener listener)
		{
		for(final Enumeration l = IntervalTimer.listeners.elements(); l.hasMoreElements();)
			{
			timeKeeper k = (timeKeeper)l.nextElement();
			if (k.getListener() == listener)
				{
				IntervalTimer.listeners.removeElement(k);
				}
			}
		}
	
	/**
	 * This field is initialised last among the statics, after listeners, because the constructor
	 * starts the thread, which reads listeners.
	 */
	static public IntervalTimer oneSecondTimer = new IntervalTimer();
	
	};
