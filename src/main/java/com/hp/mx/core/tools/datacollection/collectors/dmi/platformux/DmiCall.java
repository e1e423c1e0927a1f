package com.hp.mx.core.tools.datacollection.collectors.dmi.platformux;

import com.hp.mx.core.tools.datacollection.collectors.CollectorException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * Wraps a single Dmisp instance and turns every Dmisp exception into a CollectorException, so
 * callers handle one exception type.
 */
public class DmiCall
{
    private Dmisp dmisp;
    public static DebugSubsystem log = DebugOutput.getDebugSubsystem( "DeviceDataCollection");
    private static final String TRACER_NAME = "DmiCall";
    /**
     * Constructor.
     */ 
    public DmiCall() {
        // Each DmiCall owns its own Dmisp, so the node set in registerDmi applies only to calls
        // made through this instance.
        dmisp = new Dmisp();
    }

    /**
     * Get information from a registered DMI node for the given component / group.  This method
     * will return a two-dimensional array of objects for each addressed node.  If the
     * param component or group is null, or the DMISP call fails, a CollectorException
     * is thrown.
     */
    public DmiTable getInformation( Component component, Group group )
    throws CollectorException{
        // A null attribute list is passed through, which asks listDmiTableForGroup for the table
        // without an attribute filter.
        return getInformation (component, group, null);
    }

    /**
     * Get information from a registered DMI node for the given group, displaying only
     * the attributes passed in by the user. This method will return a two-dimensional
     * array of objects for each addressed node.  If the param component or group is
     * null, or the DMISP call fails, a CollectorException is thrown.
     */
    public DmiTable getInformation( Component component, Group group,
                                 int attributes[])
        throws CollectorException
    {
        final String methodName = "getInformation";
        log.enter( methodName);
        DmiTable result = null;
        // Both nulls are checked before the DMISP is touched, and each exit path calls log.exit so
        // enter and exit stay paired in the trace.
        if ( component == null ){
           log.log( 20, "The component object is null.");
           log.exit( methodName);
           throw new CollectorException( "Internal Error: the component object is null");
        }
        if ( group == null ){
           log.log( 20, "The group object is null.");
           log.exit( methodName);
           throw new CollectorException( "Internal Error: the group object is null");
        }
        // The subclass catches come before DmispException, so this order must be kept: a catch for
        // the base type placed first would make the later ones unreachable and fail to compile.
        try{
           result =  dmisp.listDmiTableForGroup(component, group, attributes);
           log.log( 10, "Got the table");
        }catch ( DmispConnectionException e){
           log.log( 20, "Threw exception in Dmicall.getInformation : " + e.getMessage());
           log.exit( methodName);
           throw new CollectorException (e);
        }catch ( DmispMissingLibraryException e){
           log.log( 20, "Threw exception in Dmicall.getInformation : " + e.getMessage());
           log.exit( methodName);
           throw new CollectorException (e);
        }catch ( DmispInvalidNodeException e){
           log.log( 20, "Threw exception in Dmicall.getInformation : " + e.getMessage());
           log.exit( methodName);
           throw new CollectorException (e);
        }catch ( DmispMemoryException e){
           log.log( 20, "Threw exception in Dmicall.getInformation : " + e.getMessage());
           log.exit( methodName);
           throw new CollectorException (e);
        }catch ( DmispSecurityException e){
           log.log( 20, "Threw exception in Dmicall.getInformation : " + e.getMessage());
           log.exit( methodName);
           throw new CollectorException (e);
        }catch ( DmispException e){
           log.log( 20, "Threw exception in Dmicall.getInformation : " + e.getMessage());
           log.exit( methodName);
           throw new CollectorException (e);
        }
        // result is whatever listDmiTableForGroup returned, so it may be null if that call returns
        // null without throwing.
        log.exit( methodName);
        return result;
    }

    /**
     * Looks up the named component and group through the DMISP and returns
     * the table of information for them.
     */
    public DmiTable getInformation( String componentName, String groupName) 
                                    throws CollectorException
    {
        return getInformation( componentName, groupName, null);
    }        

    /**
     * Looks up the named component and group through the DMISP and returns
     * the table of information for them, limited to the given attributes.
     */

    public DmiTable getInformation( String componentName, String groupName,
                                    int attributes[])
                                    throws CollectorException
    {
        final String methodName = "getInformation";
        log.enter( methodName);

        // The component is resolved first because listGroupByName needs it to find the group by
        // name.
        Component component = null;
        Group group = null;
        if ( componentName == null ){
           log.log ( 20, "The componentName is null");
           log.exit( methodName);
           throw new CollectorException( "Internal Error: the following method parameter was unset: componentName");
        }
        if ( groupName == null ){
           log.log ( 20, "The groupName is null");
           log.exit( methodName);
           throw new CollectorException( "Internal Error: the following method parameter was unset: groupName");
        }
        try{
           component = dmisp.listComponentByName( componentName );
           group = dmisp.listGroupByName( component, groupName );
        }catch ( DmispConnectionException e){
           log.log ( 20, "Threw exception in Dmicall.getInformation : " + e.getMessage());
           log.exit( methodName);
           throw new CollectorException (e);
        }catch ( DmispMissingLibraryException e){
           log.log ( 20, "Threw exception in Dmicall.getInformation : " + e.getMessage());
           log.exit( methodName);
           throw new CollectorException (e);
        }catch ( DmispInvalidNodeException e){
           log.log ( 20, "Threw exception in Dmicall.getInformation : " + e.getMessage());
           log.exit( methodName);
           throw new CollectorException (e);
        }catch ( DmispMemoryException e){
           log.log ( 20, "Threw exception in Dmicall.getInformation : " + e.getMessage());
           log.exit( methodName);
           throw new CollectorException (e);
        }catch ( DmispException e){
           log.log ( 20, "Threw exception in Dmicall.getInformation : " + e.getMessage());
           log.exit( methodName);
           throw new CollectorException (e);
        }
        log.exit( methodName);
        // log.exit runs before the delegate call, which makes its own enter and exit entries for
        // the table lookup.
        return getInformation( component, group, attributes);
    }

	/** 
     * This method should see if we can connect to the specified DMI node.
	 */
	public boolean registerDmi(String hostname)
    throws CollectorException
    {
        final String methodName = "registerDmi";
        log.enter( methodName);
		
		// The node is set before registering, and it stays set on this instance for the calls that
		// follow.
		dmisp.setNode (hostname);
		boolean returnVal = false;
        try { 
			dmisp.dmispRegister();		
			returnVal = true;
        }catch (DmispConnectionException e){ 
			log.log ( 20, "DMI ping failed to connect to " + hostname );
			returnVal = false;
        }catch (DmispMissingLibraryException e){ 
			log.log ( 20, "Threw exception in registerDmi : " + e.getMessage());
			log.exit( methodName);
			throw new CollectorException (e);
        }catch (DmispInvalidNodeException e){ 
			log.log ( 20, "Threw exception in registerDmi : " + e.getMessage());
			log.exit( methodName);
			throw new CollectorException (e);
        }catch (DmispMemoryException e){ 
			log.log ( 20, "Threw exception in registerDmi : " + e.getMessage());
			log.exit( methodName);
			throw new CollectorException (e);
        }catch ( DmispException e ){ 
			log.log ( 20, "Threw exception in registerDmi : " + e.getMessage());
			log.exit( methodName);
			throw new CollectorException (e);
        }
        // No log.exit on the success and false paths, so the trace shows no exit for those calls.
        return returnVal;
	}


    /**
    * UnRegisters with Dmi 
    */
	public void unregisterDmi(){
		// cleanup runs before the unregister call, and any exception from either one is logged and
		// swallowed, so this method never throws.
		try{
			dmisp.cleanup();
			dmisp.dmispUnregister ();
			log.log ( 15, "DMI Unregister Sucessful"  );
		} catch (Exception e){
			log.log ( 20, "Failure while calling dmispUnregister: " + e.getMessage() );
		}
	}


}
