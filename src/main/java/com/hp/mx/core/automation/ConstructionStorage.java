package com.hp.mx.core.automation;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This is the singleton holder of Automation Engine.
 * <p>
 * The engine is created by calling the "getDefaultAutomationEngine" as a direct function call
 * instead of using a "new" directly against the class.
 */

public class ConstructionStorage {
/** Storage of named constructions.  All automation constructions are stored by their
 * name in the store defined by the construction.
 */
Hashtable allConstructions = new Hashtable();

/** Automation Engine Debug Subsystem.
 *  To see how the engine is working,
 *  you can enable the debug subsystem.
 */
public static DebugSubsystem  automationEngine = null;


    /** Determine whether the Constructions have been loaded.
     */
    private static boolean constructionsHaveBeenLoaded = false;

        static {
        automationEngine = DebugOutput.getDebugSubsystem("AutomationEngine",
        "Enable this to see how constructions (core for all tasks) are working");
        }

   /** The single Automation Engine instance, cached here.
    */

    private static ConstructionStorage ourConstructionDb;

    /**
     * Registers this instance as the engine if none exists yet,
     * without loading any constructions.
     */

    public ConstructionStorage(boolean developmentEnvironment) {
       // Only the first instance ever becomes the engine; a later call returns here without
       // touching the interconnect engine or the message handler.
       if (ourConstructionDb != null) return;
       ourConstructionDb = this;
       // The PropertyStore instance is discarded, so only whatever its constructor does matters
       // here.
       PropertyStore ps = new PropertyStore();
       initialize();
    }

    /**
     * The interconnect engine is created only when absent, so repeated calls reuse the existing
     * one, but a new RegisterMessageHandler is built on every call.
     */
    private static void initialize() {
       if (InterconnectEngine.maEngine == null)
           InterconnectEngine.initialize();
       RegisterMessageHandler r = new RegisterMessageHandler();
    }


    /** Has this ConstructionStorage loaded all the constructions when constructed?
     */
    public static boolean getHaveConstructionsBeenLoaded() {
        return constructionsHaveBeenLoaded;
    }

    /**
     * Destroys the interconnect engine, if it exists.
     */
    public static void destroy() {
        if (InterconnectEngine.maEngine != null) {
        InterconnectEngine.maEngine.destroy();
        }
    }


    /**
     *  This method is the prefered way to get the default automation engine.
     *  It creates the engine on first use.
     */

    public static synchronized ConstructionStorage getDefaultAutomationEngine()  {
       // The shared engine is assigned before any construction loads, so a call made during
       // loading returns the partly loaded instance rather than building a second one.
       if (ourConstructionDb != null) return ourConstructionDb ;
       ourConstructionDb = new ConstructionStorage();
       return ourConstructionDb;
    }



    /**
     *  This constructor is called when "getDefaultAutomationEngine" is used.
     *  This method actually calls the method which loads all constructions.
     */

     private ConstructionStorage() {
        // Assigning the singleton first lets code that runs while constructions load reach this
        // instance through the static accessor.
        ourConstructionDb = this;
        initialize();
        try  {
            PropertyStore ps = new PropertyStore();

            if (DebugOutput.debugEnabled)
            DebugOutput.log(automationEngine, 1 ,"Loading Constructions");

        // The list file holds lines of at least two whitespace-separated tokens, a store name and
        // a construction file name; only the second token is used, relative to the CONSTRUCTION
        // path.
        File llist =    MxPathProperty.getExpandedFilePath("CONSTRUCTION", "list.list");

		FileInputStream fis = new FileInputStream(llist);

                BufferedReader reader =
                        new BufferedReader(new InputStreamReader(fis));

		// The start time is taken after the list file opens, so the reported time covers only
		// reading and loading its entries.
		long st = System.currentTimeMillis();
                for (;;) {
                    String line = reader.readLine();
                    // Reading stops at the first empty line as well as at end of file, so anything
                    // after a blank line is ignored.
                    if (line == null || line.length() == 0)
                            break;
                    StringTokenizer tok = new StringTokenizer(line);
                    // A line with a single token is reported and skipped, while an empty line ends
                    // the whole list.
                    if (tok.countTokens() < 2) {
                        System.out.println("Invalid component line-" + line);
                        continue;
                    }

                    @SuppressWarnings("unused")
					String store = tok.nextToken();
                    String file = tok.nextToken();
                    if (file == null || file.length() == 0)
                            break;
					File clist =  MxPathProperty.getExpandedFilePath("CONSTRUCTION", file);
                    loadConstructions(clist, file);
	        }
                System.out.println("Constructions loaded in " +
                (System.currentTimeMillis() - st) + " ms");
		// These closes run only on success; an exception leaves both streams open and the loaded
		// flag false.
		reader.close();
		fis.close();

       // The flag is set only when the whole list was read without an exception reaching this
       // method.
       constructionsHaveBeenLoaded = true;

        }
        catch (Exception ioe) {

            // Any failure, such as a missing list file, is only printed, so the engine stays
            // usable with whatever loaded before the error.
            System.out.println("Problem loading in constructions " + ioe);
            PropertyStore ps =   new PropertyStore();
        }
 }


 /**
  * Each line of a construction file names one construction, and reading stops at end of file or
  * the first empty line.
  */
 private void loadConstructions(File clist , String file)
   {

             try {
		FileInputStream fis = new FileInputStream(clist);
                BufferedReader reader =
                        new BufferedReader(new InputStreamReader(fis));
                for (;;) {
                 String name = reader.readLine();
                 if (name == null || name.length() == 0)
                            break;
                 // load it...
		 try {
                 // Building the wrapper is the whole load step; its instance is not kept here.
                 @SuppressWarnings("unused")
				ConstructionWrapper cw = new ConstructionWrapper(name, file);
		} catch (Throwable e) {
		    System.out.println("******************************************************************");
		    System.out.println("*    ERROR !                                                     *");
                    // Character 7 is the ASCII bell, so the console beeps on a failed load.
                    System.out.println("*    "+(char)7+"                                                        *");
		    System.out.println("*    Unable to load "+name + ": " + e);
		    System.out.println("*    verify construction still has all components, and is compiled       *");
		    System.out.println("*                                                                *");
		    System.out.println("******************************************************************");
		}
                }
		reader.close();
		fis.close();
                }
            catch (Exception e) {
              // The exception detail is dropped; only the file that could not be read is reported.
              System.out.println("Cannot load construction file " + clist);
                }
   }



    /**
     * A method to get all of the stored Constructions,
     * which may be needed if you want to start-up constructions.
     */

    public Hashtable getAllConstructions() {
        // The live table is returned, so callers' changes affect this storage directly.
        return allConstructions;
    }


    /**
     *A method to print all of the Constructions in all stores.
     *You might want to do this if you need to debug a construction.
     */

    public void printStorage() {
        Enumeration els = allConstructions.keys();
        while (els.hasMoreElements()) {
        String store = (String) els.nextElement();
        // Each value is a Vector of Construction objects keyed by store name, as built by
        // addConstruction.
        Vector constructions = (Vector) allConstructions.get(store);
        printConstructions(constructions);
        }
      }

     /**
     * Printing all the constructions in a list
     */
     protected void printConstructions(Vector constructions) {
           Enumeration els = constructions.elements();
        while (els.hasMoreElements()) {
            Construction o = (Construction) els.nextElement();
            String name = o.getConstructionName();
            System.out.println("==========================");
            System.out.println("Construction Name "+name);
            o.printConstruction();
        }
    }

    /**
     * Purges all the constructions from memory.
     */
    public void purgeConstructions() {
        if (DebugOutput.debugEnabled)
        DebugOutput.log(automationEngine, 5 ,"Removing all constructions");

        allConstructions.clear();
    }


    /**
     * Constructions can be put in any store.  The store is defined as
     * the "store" info key attached to a construction.  If there is no key,
     * then the construction in placed in the default store "construction.list".
     * @param c  The construction being added
     */

    public void addConstruction(Construction c) {
        if (DebugOutput.debugEnabled)
        DebugOutput.log(automationEngine, 5 ,"Adding construction "+ c);

        Object info = c.getInfo("store");
        // Constructions without a "store" info value share the "construction.list" store.
        if (info == null) info = new String("construction.list");
        Vector clist = (Vector)allConstructions.get(info);
        // A store's Vector is created on the first construction added to it, growing in steps of
        // 5.
        if (clist == null) {
            clist = new Vector(5,5);
            allConstructions.put(info, clist);
        }
        // Duplicates are not checked; adding the same construction twice lists it twice.
        clist.addElement(c);
    }
}
