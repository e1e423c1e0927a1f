package com.hp.mx.core.automation;

import com.hp.mx.core.utilities.BusyFlagMultiThread;
import com.hp.mx.core.utilities.ErrorLogger;
import com.hp.mx.utilities.DebugOutput;
import com.objectspace.jgl.Array;
import com.objectspace.jgl.UnaryFunction;
import com.objectspace.jgl.algorithms.Applying;
import com.objectspace.jgl.algorithms.Sorting;

import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.Introspector;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class represents a construction: a flow of component locations
 * connected by true and false paths.
 */
public class Construction extends BusyFlagMultiThread implements Serializable
{
    /**
     * Serialized form identifier; it is not final, so serialization does not treat it as the
     * stream version.
     */
    static long   serialVersionUID = 3609139635320666492L;

    protected int constructionType;
    protected String constructionName;
    protected Location startLocation;
    /**
     * Transient fields are not restored on deserialization; initialize() rebuilds the listener,
     * engine and listener vectors before a run.
     */
    protected transient internalEventListener listener;
    protected transient InterconnectEngine maEngine;
    protected transient Vector startListeners = new Vector();
    protected transient Vector endListeners = new Vector();
    /**
     * One shared start event for every construction; its source is the engine's static instance,
     * not the construction that starts.
     */
    protected static final transient ConstructionStateEvent
        cse = new ConstructionStateEvent(InterconnectEngine.maEngine);
    /**
     * Only serializable state besides the name, type, flag and location graph; the priority is
     * kept here under "priority" so it survives serialization.
     */
    protected Hashtable info = new Hashtable();
    /**
     * Set only by initialize(), from the "priority" info entry or 5 when absent; setPriority alone
     * does not change it.
     */
    protected transient int priority;
    /**
     * Collects stack traces from property copies and listener hookup; WhereTo drains it into the
     * caller's error list after each step.
     */
    protected transient StringBuffer errors = new StringBuffer();
    protected transient ConstructionWrapper parent;
    /**
     * Next component id to hand out; initialize() resets it to 1 and init assigns ids in
     * depth-first order, true path before false path.
     */
    protected transient int componentCount;

    protected boolean canCombineEvents = false;

    /**
     * flag indicating what type of construction this is
     */
    public static final int GENERAL_CONSTRUCTION = 1;

    /**
     * flag indicating what type of construction this is
     */
    public static final int AUTOMATION_CONSTRUCTION = 2;

    /**
     * Added to every component event set whose listener type is an AutomationListener; each event
     * goes straight to the engine's static instance.
     */
    protected class internalEventListener implements AutomationListener
    {
        final public void eventOccurred( AutomationEvent e )
        {
            InterconnectEngine.maEngine.fireEvent( e );
        }
    }

    /**
     * contains detailed information about a component of a Construction
     * including: truePath, falsePath, propertyConnections.
     */
    public class Location implements Serializable
    {
        /**
         * Never assigned by the code here, so it stays 0 unless set elsewhere in the package.
         */
        int     locationId;

        Location  truePath;

        Location  falsePath;

        ManagementAutomatable myComponent;

        /**
         * Holds property objects; init sorts them after initializing, so the elements must be
         * comparable by the jgl sort.
         */
        Array  propertyConnections = new Array();
    
        /**
         * Transient, so a deserialized location reads as uninitialized and init walks it again.
         */
        transient boolean initialized;

        /**
         * this class is used to initialize properties.
         */
        public class initProperty implements UnaryFunction
        {
        /**
         * this method will call initialize for a property.
         * @param p the property to initialize.
         * */
        public final Object execute( Object p )
            {
                ((property)p).initialize();
                return null;
            }
        }

        class connectProperty implements UnaryFunction
        {
            public final Object execute( Object p )
            {
                ((property)p).connectProperty();

                return null;
            }
        }

        /**
         * Copies one value from the provider's read method into this location's component via its
         * write method before the component runs.
         */
        public class property implements Serializable
        {
            /**
             * Reflective methods are transient; initialize() must look them up again after
             * deserialization before connectProperty is called.
             */
            transient Method fromPropertyReadMethod;

            transient Method toPropertyWriteMethod;

            int fromId;

            int toId;

            ManagementAutomatable propertyProvider;

            public property( int toId, int fromId,
                             ManagementAutomatable provider )
            {
                this.fromId = fromId;
                this.toId = toId;
                propertyProvider = provider;
            }

            public final void initialize()
            {
                PropertyFlyweight fromProperty
                    = PropertyStore.properties.getProperty( fromId );
                PropertyFlyweight toProperty
                    = PropertyStore.properties.getProperty( toId );

                // Only logs; a missing flyweight still goes on to the next line and raises a
                // NullPointerException there.
                if ( toProperty == null || fromProperty == null )
                {
                    ErrorLogger.logError( "AUTOMATION", "INIT_PROPERTY" );
                }

                fromPropertyReadMethod = fromProperty.getReadMethod();
                toPropertyWriteMethod  = toProperty.getWriteMethod();

                // Also only logs; a null method then fails inside connectProperty, where the
                // exception is caught and recorded as a construction error.
                if ( fromPropertyReadMethod == null
                     || toPropertyWriteMethod == null )
                {
                    ErrorLogger.logError( "AUTOMATION", "INIT_PROPERTY" );
                }
            }

            /**
             * Every plain property hashes to 0, while indexed subclasses hash to their index
             * value.
             */
            public int hashCode()
            {
                return 0;
            }

            public void connectProperty()
            {
                try
                {
                    Object value;
                    final Object[] noArgs = new Object[0];
                    
                    // A plain connection reads with no arguments and writes one value, e.g.
                    // provider.getX() then component.setX(value).
                    value = fromPropertyReadMethod.invoke( propertyProvider,
                                                           noArgs );

                    Object[] args = new Object[1];
                    args[0] = value;
                    toPropertyWriteMethod.invoke( myComponent, args );
                }
                catch ( Throwable t )
                {
                    DebugOutput.log(
                        ConstructionStorage.automationEngine,
                        1, (( "Construction Exception " )
                                                    + myComponent.ComponentName()
                                                    + " " + t ));
                    StringWriter err = new StringWriter();
                    PrintWriter out = new PrintWriter( err );

                    t.printStackTrace( out );
                    appendError( err.toString() );
                }
            }
        }

        /**
         * used to access a toIndexedProperty.
         */
        public class toIndexedProperty extends property
        {
            int indexValue;

            public toIndexedProperty( int toId, int fromId,
                                      ManagementAutomatable provider,
                                      int indexValue )
            {
                super( toId, fromId, provider );
                this.indexValue = indexValue;
            }

            public final int hashCode()
            {
                return indexValue;
            }

            public final void connectProperty()
            {
                try
                {
                    Object value;
                    final Object[] noArgs = new Object[0];
                    
                    value = fromPropertyReadMethod.invoke( propertyProvider,
                                                           noArgs );

                    Object[] args = new Object[2];
                    args[0] = new Integer(indexValue);
                    args[1] = value;
                    toPropertyWriteMethod.invoke( myComponent, args );
                }
                catch ( Throwable t )
                {
                    DebugOutput.log(
                        ConstructionStorage.automationEngine,
                        1, (( "Construction Exception " )
                                                    + myComponent.ComponentName()
                                                    + " " + t ));
                    StringWriter err = new StringWriter();
                    PrintWriter out = new PrintWriter( err );

                    t.printStackTrace( out );
                    appendError( err.toString());
                }
            }
        }

        /**
         * this class is used to access a fromPropertyIndex.
         */
        public class fromIndexedProperty extends property
        {
            int indexValue;

            public fromIndexedProperty( int toId, int fromId,
                                        ManagementAutomatable p,
                                        int indexValue )
            {
                super( toId, fromId, p );
                this.indexValue = indexValue;
            }

            public final int hashCode()
            {
                return indexValue;
            }

            public final void connectProperty()
            {
                try
                {
                    Object value;
                    Object[] args = new Object[1];
                    args[0] = new Integer( indexValue);

                    value = fromPropertyReadMethod.invoke( propertyProvider,
                                                           args );

                    args = new Object[1];
                    args[0] = value;
                    toPropertyWriteMethod.invoke( myComponent, args );
                }
                catch ( Throwable t )
                {
                    DebugOutput.log(
                        ConstructionStorage.automationEngine,
                        1, (( "Construction Exception " )
                                                    + myComponent.ComponentName()
                                                    + " " + t ));
                    StringWriter err = new StringWriter();
                    PrintWriter out = new PrintWriter( err );

                    t.printStackTrace( out );
                    appendError( err.toString());
                }
            }
        }

        /**
         * this class is used to access a to and from indexed property.
         */
        public class toAndfromIndexedProperty extends property
        {
            int toIndexValue;

            int fromIndexValue;

            public toAndfromIndexedProperty(
                int toId, int fromId,
                ManagementAutomatable provider, int fromIndex, int toIndex )
            {
                super( toId, fromId, provider );
                toIndexValue = toIndex;
                fromIndexValue = fromIndex;
            }

            public final int hashCode()
            {
                return fromIndexValue;
            }

            public final void connectProperty()
            {
                try
                {
                    Object value;
                    Object[] args = new Object[1];
                    args[0] = new Integer( fromIndexValue);

                    value = fromPropertyReadMethod.invoke( propertyProvider,
                                                           args );

                    args = new Object[2];

                    args[0] = new Integer(toIndexValue);
                    args[1] = value;
                    toPropertyWriteMethod.invoke( myComponent, args );
                }
                catch ( Throwable t )
                {
                    DebugOutput.log(
                        ConstructionStorage.automationEngine,
                        1, (( "Construction Exception " )
                                                    + myComponent.ComponentName()
                                                    + " " + t ));

                    StringWriter err = new StringWriter();
                    PrintWriter out = new PrintWriter( err );

                    t.printStackTrace( out );
                    appendError( err.toString());
                }
            }
        }

        /**
         * Starts unlinked and uninitialized; paths are set later through setTruePath and
         * setFalsePath.
         */
        public Location( ManagementAutomatable component )
        {
            myComponent = component;
            truePath = null;
            falsePath = null;
            initialized = false;
        }

        public final String getComponentName()
        {
            if ( myComponent != null )
            {
                return myComponent.ComponentName();
            }
            else
            {
                // Returns an empty name instead of failing when no component is attached.
                return "";
            }
        }

        public final ManagementAutomatable getComponent()
        {
            return myComponent;
        }

        public final void setTruePath( Location l )
        {
            truePath = l;
        }

        public final void setFalsePath( Location l )
        {
            falsePath = l;
        }
        
        public final Location getTruePath()
        {
            return truePath;
        } 

        public final Location getFalsePath()
        {
            return falsePath;
        } 

        public final boolean isInitialized()
        {
            return initialized;
        }

        final public void addPropertyConnection( int toId, int fromId, ManagementAutomatable p )
        {
            property prop = new property( toId, fromId, p );

            propertyConnections.add( prop );
        }

        final public void addtoIndexedPropertyConnection(
            int toId, int fromId, ManagementAutomatable p, int index )
        {
            toIndexedProperty prop = new toIndexedProperty( toId, fromId, p, index );

            propertyConnections.add( prop );
        }

        final public void addfromIndexedPropertyConnection(
            int toId, int fromId, ManagementAutomatable p, int index )
        {
            fromIndexedProperty prop = new fromIndexedProperty( toId, fromId, p, index );

            propertyConnections.add( prop );
        }

        final public void addfromtoIndexedPropertyConnection(
            int toId, int fromId, ManagementAutomatable p, int fromIndex, int toIndex )
        {
            toAndfromIndexedProperty prop = new toAndfromIndexedProperty(
                toId, fromId, p, fromIndex, toIndex );

            propertyConnections.add( prop );
        }

        /**
         * Order matters: the component gets its construction and id and is started, then listeners
         * are hooked up, then property methods are resolved.
         */
        public final void init( Construction c, int componentId)
        {
            myComponent.setConstruction( c );
            myComponent.setComponentId( componentId );
            myComponent.start();
            eventHandlerFixup();

            Applying.forEach( propertyConnections, new initProperty());
            // Marked initialized before sorting so that the recursive walk in Construction.init
            // skips this location even if it is reached again through a cycle.
            initialized = true;
            Sorting.sort( propertyConnections );
        }
    
        public final void unload()
        {
            myComponent.stop();
            initialized = false;
        }

        /**
         * Stops the component, then removes its event registrations as well; plain unload only
         * stops it.
         */
        public final void unloadFully()
        {
            unload();
            myComponent.deRegisterEvents();
        }
    
        /**
         * Runs one step: copies all connected properties, asks the component for its branch,
         * records it in state and returns the next location.
         */
        public final Location WhereTo( ConstructionWrapper.OutputState state, Vector errInfo ) throws Throwable
        {
            Applying.forEach( propertyConnections, new connectProperty());
            boolean branch = false;

            try
            {
                // Call and done counts are both raised even when determineOutputState throws, so
                // the two stay paired.
                myComponent.incrCallCount();
                branch = myComponent.determineOutputState( state.getState());
                myComponent.incrDoneCount();
            }
            catch ( Throwable t )
            {
                DebugOutput.log(
                    ConstructionStorage.automationEngine,
                    1, (( "Construction Exception " )
                                                + myComponent.ComponentName()
                                                + " " + t ));
                myComponent.incrDoneCount();
                branch = false;
                state.falsePath();
                StringWriter err = new StringWriter();
                PrintWriter out = new PrintWriter( err );

                t.printStackTrace( out );
                errInfo.addElement( err.toString() );

                // A throwing component always follows the false path; the finally block still
                // drains construction errors into errInfo first.
                return falsePath;
            }
            finally
            {
                // Runs on both paths so that property-copy and listener errors reach errInfo with
                // this step and do not leak into the next one.
                if (Construction.this.getErrors().length() > 0)
                {
                    errInfo.addElement(Construction.this.getErrors());
                    Construction.this.clearErrors();
                }
            }

            if ( branch == true )
            {
                state.truePath();

                return truePath;
            }
            else
            {
                state.falsePath();

                // A null path ends the flow; the caller sees null as the end of the run.
                return falsePath;
            }
        }
          
        /**
         * this method will add this automation constructions internal listener to the
         * event handling vectors of our component if necessary.
         */ 
        public final void eventHandlerFixup()
        {
            BeanInfo bInfo = null;
            EventSetDescriptor[] esd = null;
            EventSetDescriptor e;
            Method add;
            Class l;

            try
            {
                bInfo = Introspector.getBeanInfo( myComponent.getClass());
                esd = bInfo.getEventSetDescriptors();

                for ( int i = 0; i < esd.length; i++ )
                {
                    e = esd[i];
                    l = e.getListenerType();

                    // Hooks the construction's listener to every event set whose listener type is
                    // AutomationListener or a subtype; other event sets are left alone.
                    if ( AutomationListener.class.isAssignableFrom( l ))
                    {
                        add = e.getAddListenerMethod();
                        Object[] args;

                        args = new Object[1];
                        // Relies on initialize() having created the listener first; if it has not,
                        // null is passed to the add method.
                        args[0] = listener;
                        add.invoke( myComponent, args );
                    }
                }
            }
            catch ( Exception ex )
            {
                DebugOutput.log(
                    ConstructionStorage.automationEngine,
                    1, (( "Construction Exception " )
                                                + myComponent.ComponentName()
                                                + " " + ex ));
                StringWriter err = new StringWriter();
                PrintWriter out = new PrintWriter( err );

                ex.printStackTrace( out );
                appendError( err.toString() );
            }
        }
    }

    /**
     * this method will retrieve from the info hashTable an object
     * indexed by the name parameter.
     * @param name identifies an object in the automation construction's
     * Hashtable
     * @return Object identified by the name parameter, or null if not
     * found
     */
    public Object getInfo( String name )
    {
        return info.get( name );
    }

    /**
     * this method will add to the info 
     * @param name the String identifying  an object in the 
     * automation constructions Hashtable
     * @param obj the Object to add to the Hashtable.
     */
    public void addInfo( String name, Object obj )
    {
        info.put( name, obj );
    }

    /**
     * prints a construction.
     */
    public void printConstruction()
    {
        
        System.out.println( "Construction name " + getConstructionName() + " Type " + getConstructionType());
        
        Location l = getStartLocation();
        // Holds locations already printed so that cycles and shared branches in the graph are
        // printed only once.
        Vector visitedLocs = new Vector(10);
    
        visitedLocs.addElement(l);
        // Throws NullPointerException when no start location is set.
        printLocations(l, visitedLocs);
    }
    
    /**
     * prints the locations of the construction recursively.
     * @param l the start location to recurse on.
     * @param visitedLocs the locations already visited.
     */
    public void printLocations(Location l, Vector visitedLocs)
    {
        System.out.println( "Component " + l.getComponentName());
        
        if (l.getTruePath() != null)
        {
            System.out.println( "True =>" + l.getTruePath().getComponentName());
            
            // do this recursively
            // first check if we have already visited this location
            if (!visitedLocs.contains(l.getTruePath()))
            {
                visitedLocs.addElement(l.getTruePath());
                printLocations( l.getTruePath(), visitedLocs );
            }
        }
        
        if (l.getFalsePath() != null)
        {
            System.out.println( "False =>" + l.getFalsePath().getComponentName());
            
            // do this recursively
            // first check if we have already visited this location
            if (!visitedLocs.contains(l.getFalsePath()))
            {
                visitedLocs.addElement(l.getFalsePath());
                printLocations( l.getFalsePath(), visitedLocs );
            }
        }
    }
    
    /**
     * overrides toString in object.
     * @return String representation of construction.
     */
    public String toString()
    {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(constructionName);
        
        // Returns "null" when no name has been set.
        return new String(stringBuffer);
    }

    //
    // Add this construction to automation engine permanent storage.
    //
    public void addToStorage()
    {
        ConstructionStorage.getDefaultAutomationEngine().addConstruction(this);
    }

    /**
     * finalize routine, logs the unload when debugging is enabled
     */
    public void finalize() throws Throwable
    {
      super.finalize();
      // Debugging Only
      if ( DebugOutput.debugEnabled == true )
      {
          DebugOutput.log( ConstructionStorage.automationEngine,
                           10,
                           ("Unloaded:" + constructionName));
      }
    }

    /**
     * this method will return the priority of the construction.
     * @return value representing the priority of the construction.
     */
    public int getPriority()
    {
        return priority;
    }

    /**
     * this method will set the priority of the construction.
     * @param p the new priority of the construction.
     */
    public void setPriority( int p )
    {
        // Only stores the value; getPriority keeps the old value until initialize() runs again.
        this.addInfo( "priority", new Integer( p ));
    }

   /**
    * appends an error message to the errors buffer
    * @param e the error text
    */
    public final void appendError( String e )
    {
        // Each entry is prefixed with a paragraph break, so the buffer reads as consecutive HTML
        // paragraphs.
        errors.append("</p><p>");
        errors.append( e );
    }

    /**
    * gets the contents of the errors buffer
    * @return string representation of the errors buffer
    */
    public final String getErrors()
    {
        // An empty buffer gives an empty string, and WhereTo adds nothing to errInfo in that case.
        if( errors.length() == 0 )
        {
            return "";
        }
        
        return errors.toString();
    }

    /**
    * clears the contents of the errors buffer
    */
    public final void clearErrors()
    {
        errors.setLength( 0 );
    }

    /**
     * Must run before any run or event call: the wrapper is used by fireEvent, the timers and the
     * event sinks, and the listener by init.
     */
    public void initialize( InterconnectEngine maEngine, ConstructionWrapper parent )
    {
        this.parent = parent;
        componentCount = 1;

        //
        // Debugging Only
        //
        if ( DebugOutput.debugEnabled == true )
        {
            DebugOutput.log( ConstructionStorage.automationEngine,
                             1, constructionName);
        }

        this.maEngine = maEngine;

        listener = new internalEventListener();

        //
        // Start out with capacity for one of these
        //
        startListeners = new Vector(1);
        endListeners = new Vector(1);

        Object tPriority = getInfo("priority");
    
        //
        // Get priority if possible
        //
        if (tPriority != null)
        { 
            // Throws ClassCastException if the "priority" entry holds anything other than an
            // Integer.
            priority = ((Integer)tPriority).intValue();
        }
        else 
        {
            priority = 5;    
        }
        
        // Walks the whole reachable graph from the start location; a null start location throws
        // here.
        init(startLocation);
    }

    /**
     * this method will initialize the construction.
     */
    protected void init(Location l)
    {
        // Ids come from componentCount++, so the start location gets 1 and later locations get 2,
        // 3 and so on in visit order.
        l.init(this, componentCount++);
        
        Location next = l.getTruePath();

        // The initialized check stops the recursion at shared or cyclic locations; each reachable
        // location is initialized once.
        if (next != null && next.isInitialized() != true )
        {
            init(next);
        }


        next = l.getFalsePath();

        if (next != null && next.isInitialized() != true )
        {
            init(next);
        }
    }

    /**
     * this method will call the unload on all components in the construction.
     */
    protected void unload()
    {
        unload(startLocation);
    }

    /**
     * Unload all components in the construction, recursive
     */
    protected void unload(Location l)
    {
        l.unload();

        Location next = l.getTruePath();

        // Only descends into initialized locations; because l.unload() clears its own flag first,
        // a cycle back to a visited location stops here.
        if (next != null && next.isInitialized() == true )
        {
            unload(next);
        }

        next = l.getFalsePath();

        if (next != null && next.isInitialized() == true )
        {
            unload(next);
        }
    }

    /**
     * this method will unload the construction fully
     */
    protected void unloadFully()
    {
        unloadFully(startLocation);
    }

    /**
     * this method will unload a construction fully
     * @param l the Location to unload fully
     */
    protected void unloadFully(Location l)
    {
        // Follows paths without any visited check, so a cycle in the graph recurses until the
        // stack overflows, and shared locations are unloaded more than once.
        l.unloadFully();
        
        Location next = l.getTruePath();

        if (next != null)
        {
            unloadFully(next);
        }

        next = l.getFalsePath();

        if (next != null)
        {
            unloadFully(next);
        }
    }

    //
    // Get/Set the name of this construction
    //
    public void setConstructionName(String s)
    {
        constructionName = s;
    }
    public String getConstructionName()
    {
        return constructionName;
    }

    //
    // Get/Set the construction type
    //
    public void setConstructionType(int type)
    {
        constructionType = type;
    }
    public int getConstructionType()
    {
        return constructionType;
    }

    /**
     * Set the start of the construction flow
     * @param start a Location defining the start component for the construction
     */
    public void setStartLocation(Location start)
    {
        startLocation = start;
    }

    /**
     * Get the start of the construction flow
     * @return Location the start component for the construction
     */
    public Location getStartLocation()
    {
        return startLocation;
    }

    //
    // Allocate a new location
    //
    public Location newLocation(ManagementAutomatable component)
    {
        Location l = new Location(component);
        return l;
    }

    /**
     * fire automation event to the event collector of the construction
     * @param event the event to hand to the parent wrapper
     */
    public void fireEvent( AutomationEvent event)
    {
        // Needs initialize() first; until then parent is null and this throws.
        parent.addEvent( event );
    }

    public boolean getCanCombineEvents()
    {
        return canCombineEvents;
    }

    public void setCanCombineEvents(boolean b)
    {
        canCombineEvents = b;
    }

   //---------------------------------------------------------------------
   //---- Event Generation Routines
   //---------------------------------------------------------------------
   
   /**
    * Fired when a run is started.  Alerts all registered listeners.
    */
   public final synchronized void prepareToRun()
   {
       // Every start listener receives the same shared cse instance.
       if( startListeners.size() != 0 )
       {
           Enumeration e = startListeners.elements();

           while ( e.hasMoreElements())
           {
               ConstructionStateListener
                   csl = (ConstructionStateListener)e.nextElement();

               csl.constructionStarting( cse );
           }
       }
   }

   /**
    * Fired when a run finished.  Alerts all registered listeners.
    * @param exception boolean, true if an exception occurred running the
    *  construction, false otherwise
    */
   public final synchronized boolean finishedRun( boolean exception )
   {
           // A fresh end event is built for every run, with this construction as the source and
           // the exception flag.
           ConstructionStateEvent event = new ConstructionStateEvent( this, exception );

       if( endListeners.size() != 0 )
       {
           Enumeration e = endListeners.elements();

           while( e.hasMoreElements())
           {
               ConstructionStateListener
                   csl = (ConstructionStateListener)e.nextElement();

               csl.constructionCompleted( event );
           }
       }
       
       // Always returns false, whatever the listeners do.
       return false;
   }

   /**
    * Registers a callback for a run start event.
    */
   public final synchronized void addConstructionStart( ConstructionStateListener csl )
                                                            throws Throwable
   {
       if( startListeners.contains( csl ) == false )
       {
           startListeners.addElement( csl );
       }
       else
       {
           // Adding the same listener twice throws a plain Throwable, and the listener list is
           // left unchanged.
           throw new Throwable( "Error: duplicate start listener already exists for construction" );
       }
   }

   /**
    * Unregisters a callback for a run start event.
    */
   public final synchronized void removeConstructionStart( ConstructionStateListener csl )
   {
       // Removing a listener that was never added does nothing.
       startListeners.removeElement( csl );
   }

   /**
    * Registers a callback for a run finish event.
    */
   public final synchronized void addConstructionEnd( ConstructionStateListener csl )
                                                          throws Throwable
   {
       if ( endListeners.contains( csl ) == false )
       {
           endListeners.addElement( csl );
       }
       else
       {
           throw new Throwable( "Error: duplicate end listener already exists for construction" );
       }
   }

   /**
    * Unregisters a callback for a run finish event.
    */
   public final synchronized void removeConstructionEnd( ConstructionStateListener csl )
   {
       endListeners.removeElement( csl );
   }

   /**
    * This method will start the parent's timer with the provided interval.
    *
    * @param interval the interval between timer firings
    */
   public final void startTimer( int interval )
   {
       parent.startTimer( interval );
   }

   /**
    * Same as startTimer(interval), with the choice of whether the timer also fires at startup
    * passed to the parent.
    */
   public final void startTimer( int interval, boolean runTimerOnStartup )
   {
       parent.startTimer(interval, runTimerOnStartup);
   }

   /**
    * This method will stop the parent's timer.
    */
   public final void stopTimer()
   {
       parent.stopTimer();
   }

    /**
    * this method is used to add an automation event sink
    * @param ae - the component that fires the event
    * @param eventId - the event id to listen for 
    */
    public final synchronized void addEventSink( ManagementAutomatableAdapter ae, int eventId )
    {
        parent.addEventSink( ae, eventId);
    }

    /**
    * this method is used to add a automation event sink.
    * @param ae - component that fires the event
    * @param category - the category of events to listen for
    */
    public final synchronized void addEventSink( ManagementAutomatableAdapter ae, String category )
    {
        parent.addEventSink( ae, category);
    }

    /**
    * this method is used to remove an automation event sink.
    * @param ae the component that fires the event
    * @param eventId the event id to stop listening for
    */
    public final synchronized void removeEventSink( ManagementAutomatableAdapter ae, int eventId )
    {
        parent.removeEventSink( ae, eventId);
    }

    /**
    * this method is used to remove a automation event sink.
    * @param ae the component that fires the event
    * @param category the category of events to stop listening for
    */
    public final synchronized void removeEventSink( ManagementAutomatableAdapter ae, String category )
    {
        parent.removeEventSink( ae, category );
    }
    
}
