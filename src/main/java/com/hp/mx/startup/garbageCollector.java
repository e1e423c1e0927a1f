package com.hp.mx.startup;

import com.hp.mx.core.utilities.TimerEvent;
import com.hp.mx.core.utilities.TimerListener;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.IntervalTimer;
import com.hp.mx.utilities.MxCMS;

import java.text.NumberFormat;

public class garbageCollector implements TimerListener {
static DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("MemoryTracker",
											"tracks memory usage for the JVM when set to level 10 ");
// interval in seconds for the memory check, read from GcIntervalSec
private int myGcInterval = 20;

/**
 * The interval defaults to 20 seconds, 30 on Windows and 40 on HP-UX, and the GcIntervalSec
 * property overrides any of these.
 */
public garbageCollector () {
	int defInt = 20;
	 // platform specific defaults
	if (MxCMS.isWindows()) 
	  defInt = 30;
	else if (MxCMS.isHPUX()) 
	  defInt = 40;
	myGcInterval = GlobalSettings.getPropertyAsInt("GcIntervalSec", defInt);
	myDebug.log(10, "Interval for memcheck Thread (GcIntervalSec) is "+myGcInterval);
	// register for timed updates
	IntervalTimer.addTimerListener ( this );
		
} //end of ctor

public int getInterval() {
	return myGcInterval;
}
/**
 * log the free and total memory of the JVM
**/
public void timerTriggered ( TimerEvent e ) {
    Runtime runtime = Runtime.getRuntime();
    NumberFormat nf = NumberFormat.getInstance();
	// What is labelled "in use" here is totalMemory(), the heap the JVM has reserved, not the
	// bytes in use. Both figures are converted to KB by integer division.
	myDebug.log(10, "free mem = "+
				 nf.format(runtime.freeMemory() / 1024) + " KB"+
				" in use= "+
				 nf.format(runtime.totalMemory() / 1024) + " KB");
}



/**
 * log the free and total memory of the JVM
**/
public static void runGcCleanup () {
	
	Runtime runtime = Runtime.getRuntime();
	int cnt = 0;
	long curMemInUse = runtime.totalMemory();
	long freeMem = runtime.freeMemory();
    NumberFormat nf = NumberFormat.getInstance();
	myDebug.log(10, "cleanup: free mem = "+
				 nf.format(freeMem / 1024) + " KB"+
				" in use= "+
				 nf.format(curMemInUse / 1024) + " KB");
}


} // end of class
