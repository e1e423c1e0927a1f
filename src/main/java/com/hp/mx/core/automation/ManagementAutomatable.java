package com.hp.mx.core.automation;

public interface ManagementAutomatable {
	public void setComponentId(int id);

	public int getComponentId();

	/**
	 * The construction provides the event registration through addEventSink and removeEventSink in
	 * the adapter.
	 */
	public void setConstruction(Construction construction);

	public Construction getConstruction();

	/**
	 * This method determines and sets the state of its output value.  This means updating
	 * the valueBoolean and returning it if the result has changed.
	 * @param processOutputs This argument, if set, indicates that the class should process 
	 *  all downstream links and fire the output changed notification to all listeners if there is no
	 *  non-boolean output processing to occur. If the component has some non-boolean output processing
	 *  to perform then it should do the event processing of downstream Automatable classes for
	 *  the non-boolean output regardless of whether the boolean value changes.
	 */
	public boolean determineOutputState(boolean processOutputs);

	public void destroy();

	public String ComponentName();

	public String GetDebugInfo();

	public int getCallCount();

	public int getDoneCount();

	public long getTimeRunning();

	public void incrDoneCount();

	public void incrCallCount();

	public String getDetailHtml(boolean refesh);

	public void start();

	/**Called when the construction is stopped,
	 * to reset & stop any variables or processing.
	 *
	 */
	public void stop();
	
	/**Called during start() processing so that
	 * managementAutomatable instances can register
	 * for the events they need to react to.
	 */
	public void registerEvents();
	
	/**
	 * This is the counterpart of registerEvents. It is expected to undo whatever registrations
	 * that call made.
	 */
	public void deRegisterEvents();

}
