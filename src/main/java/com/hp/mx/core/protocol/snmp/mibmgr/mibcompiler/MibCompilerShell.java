package com.hp.mx.core.protocol.snmp.mibmgr.mibcompiler;

import advent.Snmp.MibException;
import advent.Snmp.MibModule;
import advent.Snmp.MibNode;
import advent.Snmp.MibTrap;
import advent.Snmp.SnmpAPI;

import com.hp.mx.core.protocol.snmp.mibmgr.MibLogFile;
import com.hp.mx.utilities.MxPathProperty;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

public class MibCompilerShell implements java.io.Serializable
{                  
AdventImxeMibfile mibfileFields = new AdventImxeMibfile();  //Mib File table fields
AdventImxeTrap trapFields = new AdventImxeTrap();	   //Trap table fields
AdventImxeVar varFields = new AdventImxeVar();		   //Var table fields
/**
 * This flag is static, so it is shared by every instance in the JVM. main clears it for -a. While
 * it is true, several paths print to the console, wait for keyboard input or call System.exit.
 */
public static boolean startedAsAppl = true;

boolean debugEnabled = false;                              //flag to enable debug logging to screen on command line
boolean logfileEnabled = false;                            //flag to enable logfile
/**
 * Also static. While it is set, classExit does not exit the process and compileMibAndImports skips
 * its final "Compile Done" exit.
 */
public static  boolean filelistEnabled = false;            //flag to enable filelist processing
boolean mibReplaceEnabled = true;                          //flag to enable replacing Mibs if already registered 
private static boolean m_lockIsFree = true;		   //lock feature availability flag
private Vector listProcessResults = new Vector();
public PrintWriter pWriter;
static ResourceBundle res = ResourceBundle.getBundle("com.hp.mx.cli.res.MxMib");


MibLogFile  logfile = null;                                //file descriptor for logfile

//Following Objects are returned to caller
Object trapList;   	            //<NO_LOC> list of traps
Object fileList;		    //list of files
Object mibList;		            //list of Mib files
Object compileList;                 //list of Mibs compiled

int m_trapIndex = 0; 		    //trapListCount
int m_fileIndex = 0; 		    //fileListCount
int m_compileIndex = 0; 	    //compileListCount
String m_trap = "Init";
String m_ResultString;		    //holds string describing exit code

static public boolean getIsFilelistEnabled()
{
	return filelistEnabled;
}

/**
 * A missing key never throws. It yields "MISSING <key>:", so a bad resource name shows up in the
 * message instead of aborting.
 */
static protected String getResString(String resString)
{
	try
	{
		return res.getString(resString);
	}
	catch(Exception e)
	{
		return new StringBuffer().append("MISSING ").append(resString).append(":").toString();
	}
}

/**
 * Output goes to the caller's PrintWriter when one has been set, and to standard output otherwise.
 */
public void outputText(String s) {
  if (pWriter != null)
    pWriter.println(s);
  else
    System.out.println(s);
}

public void setPrintWriter(PrintWriter p) {
  pWriter = p;
}

public Vector getListProcessResults()
{
	return listProcessResults;
}

public Object getMibList()
{
    
    return(mibList);
}

public Object getTrapList()
{
    return(trapList);
}

public Object getFileList()
{
    return(fileList);
}

public Object getCompileList()
{
    return(compileList);
}

public int getTrapListCount()
{
    return(m_trapIndex);
}

public int getFileListCount()
{
    return(m_fileIndex);
}

public int getCompileListCount()
{
    return(m_compileIndex);
}

public String getResultString()
{
    return(m_ResultString);
}

public void startLogfile(String log)
{
    
    logfile = new MibLogFile(log);
    logfileEnabled = true;
}






    /**
     * Each row is indexed by message ID and holds three columns: the status ("OK" or "FAIL"), the
     * text shown when started as a command line application, and the shorter text used when
     * embedded. %1, %2 and %3 are filled by makeErrorMessage. Row order matters because on the
     * command line the ID also becomes the process exit code in classExit.
     */
    String msgArray[][] = {
        {"FAIL", "#Show Usage#", "Command line length = 0"},                                                                               //0	<NO_LOC>

        {"FAIL", "\nFailed to open HP Systems Insight Manager database. Check ODBC settings and that database server is started", "Failed to open HP Systems Insight Manager database"},  //1	<NO_LOC>

        {"FAIL", "\nCommand line to register MIB:  'mcompile mibname.mib'", "Command line Error"},                                            //2	<NO_LOC>

        {"OK", "\nList File processing completed %1 files", "List file done count = %1"},                                                    //3	<NO_LOC>

        {"FAIL", "\nError: File \" %1 \" either invalid or not registered in database", "File not Found"},                                   //4	<NO_LOC>

        {"OK", "\nTrap list completed", "Trap list completed"},                                                                            //5	<NO_LOC>

        {"FAIL", "\nCommand line to unregister MIB:  'mcompile -d mibname.mib'", "Mib file not Found"},                                    //6	<NO_LOC>

        {"OK", "\nMIB delete completed successfully", "MIB file uninstalled successfully"},                                                 //7	<NO_LOC>

        {"FAIL", "#Show Usage#", "Command line failed"},                                                                                   //8	<NO_LOC>

        {"OK", "Editfile corrections succeeded", "Editfile corrections succeeded"},                                                        //9	<NO_LOC>

        {"FAIL", "\nError: Cannot open list file '%1'", "Error: Cannot open list file '%1'"},                                               //10	<NO_LOC>

        {"OK", "\nCompile Done", "Compile Done"},                                                                                          //11	<NO_LOC>

        {"OK", "\nInitialization Successful", "Initialization Done"},                                                                      //12	<NO_LOC>

        {"FAIL", "\n'%1' Failed Registration: '%2'", "'%1' Failed Registration: '%2'"},                                                    //13	<NO_LOC>

        {"FAIL", "\nCommand line to create editfile:  'mcompile -g mibname.mib'", "Bad Editfile command"},                                //14	<NO_LOC>

        {"FAIL", "\nCommand line to register editfile:  'mcompile -c mibname.rev'", "Bad Editfile command"},                               //15	<NO_LOC>


        {"FAIL", "\nMIB must be registered before an Editfile can be generated.  Please run 'mcompile '%1'", "MIB not registered for Editfile"},        //16	<NO_LOC>

        {"FAIL", "\nSpecified Editfile '%1' does not exist. Exiting.", "Bad Editfile command"},                                //17	<NO_LOC>

        {"FAIL", "\nUnregister fails.  MIB '%1' is not registered.", "Delete fails, MIB not registered"},                    //18	<NO_LOC>

        {"FAIL", "\nMIB '%1' is already registered.", "Compile fails, MIB already registered"},                           //19	<NO_LOC>

        {"OK", "\nOperation cancelled.", "Operation cancelled."},                                                        //20	<NO_LOC>

    };



class adventCompileInfo {

   MibModule module = null;
   MibNode node = null;
   MibTrap nodeTrap = null;
   SnmpAPI api = null;
   String mibFileName = null;

}


/**
 * Returns true only for an in-range ID whose row is marked "OK". Out-of-range IDs count as
 * failure.
 */
private boolean errorCodeMap(int ID)
{
	if (ID >= msgArray.length)
	{
		return false;
	}

	if (msgArray[ID][0].equalsIgnoreCase ("OK"))
	{ 
		return true;
	}
	else
	{ 
		return false;
	}
}


/**
 * Reports the outcome for message ID with up to three substitution arguments. An ID at or beyond
 * msgArray.length is treated as failure and prints nothing.
 */
private boolean classExit(int ID, String Arg1, String Arg2, String Arg3)
{

        if (ID >= msgArray.length)
	{
		return false;
	}

	// On a command line run outside filelist mode this branch ends the JVM with System.exit(ID).
	// The exit status is therefore the msgArray row index, and the return below is never reached.
	if (startedAsAppl && !filelistEnabled == true) //command line
	{
	    if(msgArray[ID][1] != null)
	    {
	        if (msgArray[ID][1].equalsIgnoreCase("#Show Usage#"))
	        {
	          
	          System.out.println("cmdLine.getUsage()");  //<NO_LOC>

	        }
	        else
	        {
	           System.out.println(makeErrorMessage(ID, Arg1, Arg2, Arg3));
	        }
	     }

    	    
        System.out.flush();
        System.exit(ID);
        
        return(true);

    }
    else
    {
	// When embedded or in filelist mode the message is kept in m_ResultString for the caller. Only
	// rows marked "OK" return true.
	if(msgArray[ID][2] != null)
	{
	    	m_ResultString = makeErrorMessage(ID, Arg1, Arg2, Arg3);
	}
	else
	{
	  m_ResultString = null;
	}

	return errorCodeMap(ID);

    }
            
}


/*<NO_SL>*/
private String makeErrorMessage(int ID, String Arg1, String Arg2, String Arg3)
{
int index, index2; 
String rtnString = null;
String remainderStr = null;

// Column 1 holds the command line wording and column 2 the embedded wording.
if(startedAsAppl)
{
	index2 = 1; 
}
else
{
    	index2 = 2;
}
	
	

	// Placeholders are replaced in order and at most once each. %2 is looked for only after %1,
	// and %3 only after %2. For ID 13 with Arg1 "a.mib" and Arg2 "bad", the command line text
	// becomes "\n'a.mib' Failed Registration: 'bad'". A null argument is inserted as the text
	// "null".
	if ((index = msgArray[ID][index2].indexOf("%1")) != -1) //<NO_LOC>
	{
		rtnString = msgArray[ID][index2].substring(0, index) + Arg1;
	
		remainderStr = msgArray[ID][index2].substring(index+2);

		if ((index = remainderStr.indexOf("%2")) != -1) //<NO_LOC>
		{
			rtnString = rtnString + remainderStr.substring(0, index) + Arg2;

			remainderStr = remainderStr.substring(index+2);

			if ((index = remainderStr.indexOf("%3")) != -1) //<NO_LOC>
			{ 
				rtnString = rtnString + remainderStr.substring(0, index) + Arg3;

				remainderStr = remainderStr.substring(index+2);          //<NO_LOC>
			}
		}

		rtnString = rtnString + remainderStr;
	}

	else
	{
            rtnString = msgArray[ID][index2];
	}

	return rtnString;

} 

public boolean createEditFile(String mibFile)
{

	    
	    if(mibFile != null && (mibFile.toLowerCase().indexOf(".mib")) != -1) //<NO_LOC>
	    {

		// The last three characters are swapped for "rev", so "foo.mib" becomes "foo.rev". This
		// assumes the name ends in the extension and not merely contains it.
		String editFileName = mibFile.substring(0, (mibFile.length()-3)) + "rev";  //<NO_LOC>

	        if(startedAsAppl)
	        {
		   System.out.println("Start creation of Editfile: " + editFileName);  //<NO_LOC>
		}
				
	    // An editfile is built from database contents, so the MIB must already be registered.
	    if(!mibfileFields.isMibInstalled(mibFile))
	    {
			return false;
			
	    }
			
	    File checkEditfile = new File(getMibDir() + File.separator + editFileName);

	    // The overwrite prompt appears only interactively. When embedded, an existing editfile is
	    // overwritten without asking.
	    if(startedAsAppl && checkEditfile.exists())
    	    {
               
		   try {

		       System.out.println("Editfile: " + editFileName + " already exists.  OK to overwrite? [\'Y\' or \'N\']");   //<NO_LOC>
		       int kybdInput = System.in.read();

		       // 89 and 121 are the codes of 'Y' and 'y'. Any other first byte cancels, and only
		       // one byte is read from standard input.
		       if(kybdInput != 89 && kybdInput != 121)
		       {
		           return false;
		       }

		       checkEditfile.delete();
		       checkEditfile = new File(getMibDir() + File.separator + editFileName);


		    } catch (IOException e) {}
	    }

	    EditFile myEditfile = new EditFile();
	    myEditfile.initEditfileFromDb(mibFile, editFileName);	
	    if(startedAsAppl)
		   System.out.println("Editfile: " + editFileName + "  successfully created.");  //<NO_LOC>
	    return true;
	  }
	    
	    return false;
	
	
	   
}


public boolean registerEditFile(String revFile, String revDir)
{
	

	if(revFile != null && (revFile.toLowerCase().indexOf(".rev")) != -1)   //<NO_LOC>
	{
	     if(startedAsAppl)
	     {
		   System.out.println ("Start registration of Editfile: " + revFile);   //<NO_LOC>
		   
		}

	   if(logfile != null)
	   {
	       logfile.writeLogEntry("Start registration of Editfile: " + revFile);   //<NO_LOC>
	       
	   }


       /***********************************************************************
       Note:  When a .rev file is to be registered, it is most likely to be located
       in the <DATADIR>/mibs directory, so that this path is assumed unless the CLI revDir param
       is some value. 
       *******************************************************************************/
	    
	    if(revDir == null)
	    {
	        revDir = getMibDir();
	    }
	    // The directory, given or the MIB directory, is given a trailing separator.
		if(!revDir.endsWith(File.separator))
		    revDir = revDir.concat(File.separator);
	    	
	    File checkEditfile = new File(revDir + revFile);

	    if(!checkEditfile.exists())
	    {
	        if(startedAsAppl)
		{
	              System.out.println("Editfile: " + revFile + " not found.  Skipping it.");   //<NO_LOC>
		}

		if(logfile != null)
		{
		   logfile.writeLogEntry("Editfile: " + revFile + " not found.  Skipping it.");   //<NO_LOC>

	        }

		if(startedAsAppl)
			return false;
		else
			return false;
		   
		   
	    }

	    /**************************************************************************
	    Before inserting tuples from the .rev file, we must first verify that
	    the associated MIB is registered in the MIBFILE table, which requires
	    knowing the MIB name taken from the .rev file.

	    If the MIB is NOT installed, the .rev file is not registered.
	    **************************************************************************/

		EditFile myEditfile = new EditFile();    //instantiate an EditFile object
		String mibFile;
		// The MIB name is read from inside the .rev file. The rows are written only when that MIB
		// is already registered; otherwise the method returns false and writes nothing.
		if(((mibFile = myEditfile.getMibName(revDir + revFile)) != null) && mibfileFields.isMibInstalled(mibFile))
		{
	
			myEditfile.writeMibItemsToDb(revDir + revFile);
			 
			if(startedAsAppl)
				System.out.println("Editfile: " + revFile + "  successfully registered.");  //<NO_LOC>
			
			return true;
		
		}
		
		return false;


  

	}

	
	
	return false;
}





/**********************************************************************************************
Name: importCfg

      invokes adventMib to perform a compile on a cfg file located in the mib directory

@param cfg string containing the name of the cfg file to import
@param trapHandler string containing classname of NoticeHandler for the trap

@return true on success, false on failure; m_ResultString then describes the failure
***********************************************************************************************/
public boolean importCfg(String cfg, String trapHandler)
{
    String[] importsAndMib = new String[1];
	m_ResultString = null;

	            
		String cfgDir;

    if(cfg == null)
    {
        m_ResultString = getResString("MC_SHELL_NO_FILE");  //<NO_LOC>
        return false;
    }
        

	// The extension test is a substring match, so "x.cfg.bak" also passes.
	if((cfg.toLowerCase().indexOf(".cfg")) == -1)
	{
		m_ResultString =  getResString("MC_SHELL_NO_CFG_EXTENSION");  //<NO_LOC>
		return false;
	}
	
	        cfgDir = getMibDir();

		File file = new File(cfgDir + File.separator +cfg);

		if(!file.exists())
		{
			Object[] arguments = {cfg};
			MessageFormat form = new MessageFormat(getResString("MC_SHELL_CFG_FILE_NOT_FOUND"));  //<NO_LOC>
			m_ResultString = form.format(arguments);
			return false;
		}

                importsAndMib[0] = cfgDir;
		importsAndMib[0] = importsAndMib[0] + File.separator +cfg;


    	try
    	{
    		Object adventObj;

    		// Without an explicit handler, traps are bound to the generic notice handler. The
    		// handler is set on trapFields before compiling because the trap records are written
    		// with it.
    		if(trapHandler == null)
    			trapHandler = "com.hp.mx.portal.alerts.handlers.GenericTrapNoticeHandler";
    	
    		trapFields.setNoticeHandler(trapHandler);
    		adventObj = adventCompile(importsAndMib);
 
    		//test for exception, return error message in string
    		if(adventObj.getClass().getName().equalsIgnoreCase("java.lang.String"))
    		{
     			m_ResultString = (String) adventObj;
 	    		return false;
    		}

    		// A MIB that is already in the database is rewritten in place. Otherwise new file,
    		// variable and trap rows are created.
    		if(!mibfileFields.isMibInstalled(((adventCompileInfo)adventObj).mibFileName))
    			writeNewMib((adventCompileInfo)adventObj);
    		else
    			replaceOldMib((adventCompileInfo)adventObj);
    	




    		return true;

    	}

    	catch (Exception e)
    	{

    		m_ResultString = getResString("MC_SHELL_EXCEPTION_IN_IMPORTCFG");  //<NO_LOC>
    		return false;

    	}



}  // importCfg

public boolean compileMibAndImports(String mib, String trapHandler, String dir)
{

    int i = 0, j;
    ImportsFinder importsResolver = new ImportsFinder(debugEnabled, logfile);

    if(mib != null && (mib.toLowerCase().indexOf(".mib")) != -1)  //<NO_LOC>
    {
		String mibDir;

		if(dir == null)
			mibDir = getMibDir();
		else
			mibDir = dir;
		if(!mibDir.endsWith(File.separator))
			mibDir = mibDir.concat(File.separator);
	//Mib File validation for CLI
	File file = new File(mibDir + mib);

	if(!file.exists())
	{
		System.out.println("MIB '"+mib+"' NOT FOUND!");   //<NO_LOC>
		m_ResultString = "MIB '"+mib+"' NOT FOUND!";   //<NO_LOC>
		return false;
	}


		try {
			// The resolved imports come first and the requested MIB is appended last. Compiling in
			// this order means every import is processed before any MIB that depends on it.
			Vector importsAndMibVector = importsResolver.getImports(mib);
			importsAndMibVector.addElement(mib);
			// With replacement disabled and the MIB already registered, nothing is compiled. In
			// that case the return value is true only in filelist mode.
			if (mibReplaceEnabled || mibfileFields.isMibInstalled(mib) == false) {
				if (debugEnabled) System.out.println("*****");

				if (debugEnabled) System.out.println("Compile started: " + mib);
				if (logfile != null) logfile.writeLogEntry("Compile started: " + mib);

				for (i = 0; i < importsAndMibVector.size(); i++) {
					String thisMib = (String)importsAndMibVector.elementAt(i);

					// Imports that are already registered are never recompiled. With replacement
					// enabled, only the requested MIB itself is compiled again.
					if ((mibReplaceEnabled == false && mibfileFields.isMibInstalled(thisMib)) ||
						(mibReplaceEnabled == true && mibfileFields.isMibInstalled(thisMib) && !thisMib.equalsIgnoreCase(mib))) {
						if (debugEnabled) System.out.println("Compile MIB: " + thisMib + " already compiled.");
						if (logfile != null) logfile.writeLogEntry("Compile MIB: " + thisMib + " already compiled.");

					} else {

						if (debugEnabled) System.out.println("Compile MIB: " + thisMib);
						if (logfile != null) logfile.writeLogEntry("Compile MIB: " + thisMib);

						if (mibReplaceEnabled == true && mibfileFields.isMibInstalled(thisMib)) 
                		{   
							if(startedAsAppl)
							   System.out.println ("Using replacement compilation");   //<NO_LOC>
							if(logfile != null)
							   logfile.writeLogEntry("Using replacement compilation");   //<NO_LOC>
                		}
						else
                		{
							if(startedAsAppl)
							   System.out.println ("Using standard compilation");   //<NO_LOC>
							if(logfile != null)
							   logfile.writeLogEntry("Using standard compilation"); //<NO_LOC>
                		}


						//guarantee only required files only are compiled
						String[]  importsAndMib = new String[i+1];
						for (j = 0; j <= i; j++) {
							thisMib = (String)importsAndMibVector.elementAt(j);
							// The given directory is preferred and the default MIB directory is
							// the fallback. An entry found in neither place stays null in the
							// array.
							if (new File(mibDir + thisMib).exists()) 
							{
								importsAndMib[j] = mibDir + thisMib;
							} 
							else if (new File(getMibDir() + File.separator + thisMib).exists()) 
							{
								importsAndMib[j] = getMibDir() + File.separator + thisMib;
							}
						}

						//Send imports (i.e. mib file names array to the compiler)
						if(!startSingleCompile(importsAndMib, trapHandler))
						{
								// On a command line run outside filelist mode, classExit ends the
								// process with exit code 13. Otherwise a failure stops the loop
								// and returns false.
								if(!classExit(13, thisMib, m_ResultString,  null))
									return false;
						}
						else
						{
							if(startedAsAppl)
								  System.out.println("MIB: " + thisMib + " successfully compiled.");  //<NO_LOC>
							if(logfile != null)
								  logfile.writeLogEntry("MIB: " + thisMib + " successfully compiled.");   //<NO_LOC>
							// The compiled MIB is recorded in ImportsFinder, so a later entry in
							// the same run treats it as already installed.
							ImportsFinder.markMibAsInstalled(thisMib);
						}
                		
					}//end if MIB was not already registered
				}//end for
			}//end if
			else
			{
				//MIB already registered and replacement disabled
				if(!filelistEnabled)
					return false;
				return true;
			}
		} catch(Exception e) {
			if (debugEnabled) System.out.println("Ex in Compile: " + e.toString());
			if (logfile != null) logfile.writeLogEntry("Ex in Compile: " + e.toString());
		}
	
		// Outside filelist mode this exits the command line run with code 11. In filelist mode
		// control returns to the caller.
		if(!filelistEnabled)
		{
				classExit(11, null, null,  null);
		}
		
		return true;
    }
    
    return false;
    
}


    /**
     * Returns the expanded "MIBS" path with the first "./" removed. For example "/opt/./mibs/"
     * becomes "/opt/mibs". Callers append a separator and the file name.
     */
    public static String getMibDir()
    {
        File cfgDir = MxPathProperty.getExpandedPath("MIBS");

			StringBuffer path;
			int i;
		  if (cfgDir.toString() != null)
			{
				path = new StringBuffer(cfgDir.toString());
				//remove a "./" from the path
				if((i = path.indexOf(new StringBuffer().append(".").append(File.separator).toString())) != -1)  //<NO_LOC>
				{
					// The same index is deleted twice because the second character shifts into
					// place after the first deletion.
					path.deleteCharAt(i);
		            		path.deleteCharAt(i);
				}
				return path.toString();
			}
		 	path = null;
		    	return null;
     }

 /**********************************************************************************************
 Name: performInitialization

     Description: After prompting the user to confirm (command line only), clears the
	   mib and trap data in the database.

 @return void

 ************************************************************************************************/


 public void performInitialization()
 {  
	
	int kybdInput = (int)'N';
    BufferedReader inputStream = new BufferedReader(new InputStreamReader(System.in));

	try {

                if(startedAsAppl)
                {

                   String Warning = "WARNING!!!  This initialization will:";  //<NO_LOC>
                   Warning += "\n1) Clear all discovered hosts";  //<NO_LOC>
                   Warning += "\n2) Clear all notices";  //<NO_LOC>
                   Warning += "\n3) Clear all trap and mib definitions";  //<NO_LOC>

                   System.out.println(Warning);
                   System.out.println("Do you wish to continue [Y|N] ?");  //<NO_LOC>
                   kybdInput = System.in.read();

                }

	} catch (IOException e) {}


	//in noninteractive mode the initialization proceeds without confirmation
	if ((kybdInput != 89) && (kybdInput != 121) && startedAsAppl)
	{
		System.out.println("...Aborting Initialization.");  //<NO_LOC>
		if(!startedAsAppl)
			return;
		System.out.println("Mib Compiler exiting.");  //<NO_LOC>
		System.exit(0);
		return;
	}

	System.out.println("Clearing mib and trap data....");  //<NO_LOC>
	// This clears the MIB and trap definitions stored in the database. It runs only after the
	// prompt is confirmed, or in noninteractive mode.
	mibfileFields.DoInitialization();
	System.out.println("... done.");   //<NO_LOC>


 } //end performInitialization



     /**********************************************************************************************          
    Name: isImportOfMib
                                     
    Description: checks whether 'importMib' is one of the imports of 'mib'

    @returns True if 'importMib' is among the imported mibs of 'mib'
    ************************************************************************************************/

     boolean IsImportOfMib(String mib, String importMib)
     {
         ImportsFinder importsResolver = new ImportsFinder(debugEnabled, logfile);
         int i;

         Vector importsAndMibVector = importsResolver.getImports(mib);
         importsAndMibVector.addElement(mib);
         //the last element is the mib itself and is not checked
         for (i = 0; i < (importsAndMibVector.size() - 1); i++) 
		 {
              String thisMib = (String)importsAndMibVector.elementAt(i);

              //compare ignoring case in case 'importMib' is given in lowercase
              if(importMib.equalsIgnoreCase(thisMib))
              {
                   return true;

              }
         }
         return false;
     }                                                                                                                    



public boolean performDelete(String mibFile)
{

	if(mibFile == null)
    	{		
		m_ResultString = getResString("MC_SHELL_MIB_DELETE_NO_FILE");  //<NO_LOC>
		return false;
	}

	if(mibFile.toLowerCase().indexOf(".mib") == -1)
	{		
		m_ResultString = getResString("MC_SHELL_MIB_DELETE_NO_MIB_EXTENSION");  //<NO_LOC>
		return false;
	}

   	if(!mibfileFields.isMibInstalled(mibFile))
    	{
		m_ResultString = getResString("MC_SHELL_MIB_DELETE");  //<NO_LOC>
		return false;
	}

	
	{
		
		try
		{
			// The file name is trimmed only for the delete. The installed check above uses the
			// untrimmed name.
			mibfileFields.deleteMib(mibFile.trim(), debugEnabled, logfile);   //<NODEM>
		}
		catch (Exception e)
		{
			// In noninteractive mode a delete exception is not reported and the method returns
			// true.
			if (startedAsAppl)
			{
				m_ResultString = "Ex in Delete: " + e.toString();   //<NO_LOC>
				return false;
			}
		}
		
		return true;
		
	}
	

		
}


/**
 * Expects import paths first and the MIB path last. Returns an adventCompileInfo on success, or a
 * String that describes the failure.
 */
private Object adventCompile(String[] importsAndMib) 
{               

	String		mibFileName = null;
        String          cfgFileName = null;
	String          mibFileNameWithDir = null;
	MibNode			node = null, node2 = null;
	MibModule		module = null;
        Vector                  importModules = null;
        MibTrap		    nodeTrap = null;
	SnmpAPI         api = null;
        char                    wrkChar;
        int                     i,j;

        //Notes: allocate storage quantities for the structure: adventCompileInfo to be
   	//passed back with items that otherwise would go out of scope.
	adventCompileInfo procReturn = new adventCompileInfo();
                     
	try                       
	{

		api = new SnmpAPI();
        importModules = new Vector();
		// Imports are loaded into the same SnmpAPI instance, so the final module can resolve
		// symbols they define.
		for (i = 0; i < importsAndMib.length-1; i++) 
		{
			// Compile MIB and add to list modules
			importModules.addElement(new MibModule(importsAndMib[i], api, false));  //<NO_LOC
		}
		mibFileNameWithDir = importsAndMib[(importsAndMib.length)-1];

		//strip the directory from the file name
		for(j=0; j < mibFileNameWithDir.length(); j++)
		{
                    wrkChar = mibFileNameWithDir.charAt(j);
    
    		    if(wrkChar == File.separatorChar)
    		    {
    			mibFileName = mibFileNameWithDir.substring(j+1, mibFileNameWithDir.length());
    		    }          	  	
    		        
		}

		cfgFileName = mibFileName;

		//a cfg file is stored under the matching mib name
	    if ((i = mibFileName.toLowerCase().indexOf(".cfg")) != -1)  //<NO_LOC>
	    {
	       mibFileName = mibFileName.substring(0, i);
           mibFileName = mibFileName + ".mib"; //<NO_LOC>
	    }

		//check if mib already written into the database.
		if((!mibReplaceEnabled) && mibfileFields.GetMibFileIndex(mibFileName) > -1)
		{
		    if (startedAsAppl)
				System.out.println("\nError: File \"" + cfgFileName + "\" is already compiled in database."); //<NO_LOC>
			    return null;
		}

		//compile the file into a MibModule
 		module = new MibModule(mibFileNameWithDir, api, false);

		// A module name can already be registered under a different file name, so this is checked
		// separately from the file name test.
		if(!mibReplaceEnabled && mibfileFields.isModuleRegistered(module.name))
		{
		    if(startedAsAppl)
			{
				System.out.println("\nError: Module \"" + module.name+"\" is already compiled in database."); //<NO_LOC>
			}
			return new StringBuffer().append("Module ").append(module.name).append(" is already compiled in database.").toString();  //<NO_LOC>
		}

	}
	catch(FileNotFoundException e)
	{
		return new StringBuffer().append("Error:  Cannot open file: ").append(cfgFileName).append(".").toString(); //<NO_LOC>
	} 
	catch (MibException e)
	{
	   return e.getMessage();
	}
	catch (IOException e)
	{

	    if (startedAsAppl)
	    {
		  System.out.println(e.getMessage());
		  return new StringBuffer().append("Error: ").append(e.getMessage()).toString();  //<NO_LOC>
		}
		else
		{
			return new StringBuffer().append("aborting: ").append(e.getMessage()).toString();  //<NO_LOC>
		}

	} 


     //Store returned values in procReturn object, for use outside this method
    procReturn.module = module;
    // The node and trap fields always stay null here. The writers fill their own locals from
    // module.nodeList and module.trapList.
    procReturn.node = node;
    procReturn.nodeTrap = nodeTrap;
    procReturn.api = api;
    procReturn.mibFileName = mibFileName;
	return procReturn;

}



/**********************************************************************************************
Name: RunCompile

Description:  compiles the given mib and writes it into the database.

@param importsAndMib array of strings containing paths and files, one or more import mibs preceding the
			mib file to compile
@param trapHandler classname of the notice handler for the traps

returns status string, null indicates normal exit, any other response indicates failure.
***********************************************************************************************/

public String runCompile(String[] importsAndMib, String trapHandler)
{
boolean bArgError = true;
String status;
String		mibFileName = null;



   Object adventObj;

	
   trapFields.setNoticeHandler(trapHandler);
   adventObj = adventCompile(importsAndMib);
 
   //test for exception, return error message in string
   if(adventObj.getClass().getName().equalsIgnoreCase("java.lang.String"))
   {
	 return((String)adventObj);
   }

  if(!mibfileFields.isMibInstalled(((adventCompileInfo)adventObj).mibFileName))
        status = writeNewMib((adventCompileInfo)adventObj);
  else
        status = replaceOldMib((adventCompileInfo)adventObj);



  return(status);     

}



/**
 * Performs the same two passes as writeNewMib with the replace flag set, and creates no new MIB
 * file row. Identifiers must all be assigned in the first pass before any variable row is written.
 */
private String replaceOldMib(adventCompileInfo adventObj)
{
	 String	key = null;
	 MibModule		module = null;
	 MibNode			node = null;
	 MibTrap		    nodeTrap = null;
	 SnmpAPI         api = null;
	 String mibFileName;
	 Enumeration e;

	//extract values made available via structure adventObj
	module = adventObj.module;
	node = adventObj.node;
	nodeTrap = adventObj.nodeTrap;
	api = adventObj.api;
	mibFileName = adventObj.mibFileName;

	e = module.nodeList.keys();
	while (e.hasMoreElements()) 
	{
	   try 
	   {
	        key = (String)e.nextElement();
		    node = (MibNode)module.nodeList.get(key);
			// Only nodes that are not plain object identifiers receive an identifier and a
			// variable row.
			if (node.objectIdentifier == false) 
			{
				
				node.mibMapleIdentifier = trapFields.getMibMapleIdentifier(node);

			}
	   	}
		catch (Exception idEx)
		{
	        // A failure for one node is dropped so the remaining nodes are still processed. That
	        // node keeps whatever identifier it had.
	        new StringBuffer().append("varbind lost:   ").append(idEx.getMessage()).toString();   //<NO_LOC>
		}
	}

    //write each variable definition into the database.

    try {
           e = module.nodeList.keys();
	   while (e.hasMoreElements()) 
	   	{
			// Each variable is written inside its own try, so one bad node does not stop the rest.
			try 
			{
				key = (String)e.nextElement();
				if(debugEnabled)
				{   
					outputText("Mib Variable Replacement: " + key);  //<NO_LOC>
				}
				if(logfile != null)
				{	
						logfile.writeLogEntry("Mib Variable Replacement: " + key);  //<NO_LOC>
				}

			    	node = (MibNode)module.nodeList.get(key);
				if (node.objectIdentifier == false) 
				{
				
                	if(debugEnabled)
                	{   
						outputText("IMXE_ID ASSIGNED>     " + node.mibMapleIdentifier);  //<NO_LOC>
					}
					if(logfile != null)
					{	
						logfile.writeLogEntry("IMXE_ID ASSIGNED>     " + node.mibMapleIdentifier);  //<NO_LOC>
					}

					varFields.writeMibRecord(true, api, module, node);
                }
				else
				{
                	if(debugEnabled)
                	{   
						outputText("IMXE_ID SKIPPED>     " + node.mibMapleIdentifier);  //<NO_LOC>
					}
					if(logfile != null)
					{	
						logfile.writeLogEntry("IMXE_ID SKIPPED>     " + node.mibMapleIdentifier);  //<NO_LOC>
					}
				}
			}
			catch (Exception varEx)
			{
		        varEx.getMessage();
			}
	   }
    } catch (Exception loopEx) {
       loopEx.getMessage();
    }


 	e = module.trapList.keys();
	while (e.hasMoreElements()) {
         key =  (String)e.nextElement();
     if(debugEnabled)
     {   
		outputText("Trap: " + key);  //<NO_LOC>
	 }
	 if(logfile != null)
	 {	
		logfile.writeLogEntry("Trap: " + key);  //<NO_LOC>
	 }

         nodeTrap = (MibTrap)module.trapList.get(key);
         trapFields.writeTrapRecord(true, api, module, nodeTrap);
     }

    //update the starting point for all tuples.
    mibfileFields.incFileId();
    return null;
}


/**
 * Writes a MIB that is not yet registered. The MIB file row is created before the variable rows,
 * and all identifiers are assigned in the pass before that.
 */
private String writeNewMib(adventCompileInfo adventObj)
{
	 String	key = null;
	 MibModule		module = null;
	 MibNode			node = null;
	 MibTrap		    nodeTrap = null;
	 SnmpAPI         api = null;
	 String mibFileName;
	 Enumeration e;

	//extract values made available via structure adventObj
	module = adventObj.module;
	node = adventObj.node;
	nodeTrap = adventObj.nodeTrap;
	api = adventObj.api;
	mibFileName = adventObj.mibFileName;

	e = module.nodeList.keys();
	while (e.hasMoreElements()) {
	  try {
	     key = (String)e.nextElement();
         node = (MibNode)module.nodeList.get(key);
	 if (node.objectIdentifier == false) {
	     node.mibMapleIdentifier = trapFields.getMibMapleIdentifier(node);
	 }
	  } catch (Exception idEx) {
	     new StringBuffer().append("varbind lost:   ").append(idEx.getMessage()).toString();   //<NO_LOC>
	  }
     }
    
    try {
       //create a mibfile tuple.
       mibfileFields.writeMibFileName(mibFileName,module.name);
       //write each variable definition into the database.
       e = module.nodeList.keys();
	   while (e.hasMoreElements()) 
	   	{
		   try 
		   {
		        key = (String)e.nextElement();
				if(debugEnabled)
				{   
					outputText("Mib Variable: " + key);  //<NO_LOC>
				}
				if(logfile != null)
				{	
						logfile.writeLogEntry("Mib Variable: " + key);  //<NO_LOC>
				}

			    node = (MibNode)module.nodeList.get(key);
				if (node.objectIdentifier == false) 
				{
				
                	if(debugEnabled)
                	{   
						outputText("IMXE_ID ASSIGNED>     " + node.mibMapleIdentifier);  //<NO_LOC>
					}
					if(logfile != null)
					{	
						logfile.writeLogEntry("IMXE_ID ASSIGNED>     " + node.mibMapleIdentifier);  //<NO_LOC>
					}

					varFields.writeMibRecord(false, api, module, node);
                }
				else
				{
                	if(debugEnabled)
                	{   
						outputText("IMXE_ID SKIPPED>     " + node.mibMapleIdentifier);  //<NO_LOC>
					}
					if(logfile != null)
					{	
						logfile.writeLogEntry("IMXE_ID SKIPPED>     " + node.mibMapleIdentifier);  //<NO_LOC>
					}
				}
			}
			catch (Exception varEx)
			{
		        varEx.getMessage();
			}
	   }
    } catch (Exception loopEx) {
       loopEx.getMessage();
    }

 	e = module.trapList.keys();
	while (e.hasMoreElements()) {
         key =  (String)e.nextElement();
     if(debugEnabled)
     {   
		outputText("Trap: " + key);  //<NO_LOC>
	 }
	 if(logfile != null)
	 {	
		logfile.writeLogEntry("Trap: " + key);  //<NO_LOC>
	 }

         nodeTrap = (MibTrap)module.trapList.get(key);
         trapFields.writeTrapRecord(false, api, module, nodeTrap);
     }

    //update the starting point for all tuples.
    mibfileFields.incFileId();
    return null;
}  


/**
 * Each line that contains ".cfg" is imported, and per-entry outcomes go into listProcessResults.
 * Returns true once the list file is open, even if every entry fails. A bare name is looked up in
 * the MIB directory.
 */
public boolean processCfgFileList(String listfile, MibCompilerShell myCompiler, String trpHandler)
{
    BufferedReader mibFiles = null;
    boolean enableRegister = false;
    int index;
	int count = 0;
	

	String editFile = null;
	String file = null;
	String trapHandler = null;
	
	listProcessResults.removeAllElements();
	if(listfile != null)
	{
	
		if(listfile.indexOf(File.separator) == -1)
			listfile = getMibDir() + File.separator +listfile;
			
	

	    try
	    {
		  mibFiles = new BufferedReader(new FileReader(listfile));
	    }
	    catch(FileNotFoundException e)
	    {
		Object[] arguments = {listfile};
		
		MessageFormat form = new MessageFormat(getResString("MC_SHELL_LIST_FILE_NOT_FOUND"));  //<NO_LOC>
			
		m_ResultString = form.format(arguments);

		return false;
	    }


	    try 
	    {
		String line = mibFiles.readLine();

		m_ResultString = null;
		 
		while(line != null)
		{
		    enableRegister = false;
		    editFile = null;

			//Command line syntax is assumed to be:  [spaces] mibfilename.cfg [spaces] trapHandler
			if((index = line.toLowerCase().indexOf(".cfg")) != -1)  //<NO_LOC>
			{
				// For the line "a.cfg my.Handler", file is "a.cfg" and the handler is
				// "my.Handler". One character after the extension is skipped as the separator.
				file = line.substring(0, index+4).trim();

				if(index+5 < line.length())
					trapHandler = line.substring(index+5).trim();

				// trapHandler is not reset between lines. A handler named on one line is also used
				// for later lines that name none.
				if(trapHandler == null)
		           trapHandler = "com.hp.mx.portal.alerts.handlers.GenericTrapNoticeHandler";


				Object[] args = {file};
				MessageFormat form = new MessageFormat(getResString("MC_SHELL_LIST_FILE"));  //<NO_LOC>

				listProcessResults.addElement(form.format(args));

				if(!importCfg(file, trapHandler))
				{
					if(m_ResultString != null)
					{
						listProcessResults.addElement(m_ResultString);
				        m_ResultString = null;
				    }
				}
				// count includes entries that failed.
				count++;
				    
			}
        
		    line = mibFiles.readLine();
		}//end while
	    }//end try            
	    
	    catch (Exception e)
	    {

			Object[] arg = {e.toString()};

			MessageFormat form = new MessageFormat(getResString("MC_SHELL_LIST_EXCEPTION"));  //<NO_LOC>
			listProcessResults.addElement(form.format(arg));

			e.printStackTrace();
	    }
	    
		return true;
	}
		m_ResultString = getResString("MC_SHELL_NO_LIST_FILE=");  //<NO_LOC>

	return false;
}



public void processFileList(String listfile, MibCompilerShell myCompiler, String myTrapHandler)
{
    BufferedReader mibFiles = null;
    boolean enableRegister = false;
    int index;
	int count = 0;
	String editFile = null;
	String file = null;
	String trapHandler = null;


	
	
	try
	{
	  mibFiles = new BufferedReader(new FileReader(listfile));
	}
	
	catch(FileNotFoundException e)
	{
	    outputText("File \'" + listfile + "\' NOT FOUND");   //<NO_LOC>
		outputText("Note: Filelist must include full path");   //<NO_LOC>
	    return;
	}


	 try 
	 {
		String line = mibFiles.readLine();
		 
		while(line != null)
		{
			// The whole line is upper-cased, so file names, ".REV" names and handler class names
			// all pass on in upper case.
			line=line.trim();
			line = line.toUpperCase();

		    //scan each line testing for a register flag
		    if((index=line.indexOf("-R")) != -1) //<NO_LOC>
		    {
				line = line.substring(2).trim();
				editFile = line.substring(0, line.indexOf(".MIB")) + ".REV";  //<NO_LOC>
				enableRegister = true;
				//NOTE: may need to strip the imported mibs that are already installed

				myCompiler.mibReplaceEnabled = true;    
		    }
	    
		    else if((index=line.indexOf("-C")) != -1) //<NO_LOC>
		    {
				line = line.substring(2).trim();
				editFile = line.substring(0, line.indexOf(".MIB")) + ".REV";  //<NO_LOC>
				enableRegister = true; 
				//NOTE: may need to strip the imported mibs that are already installed
		    } 
		    else//don't register,   
		    {
				enableRegister = false;
				editFile = null;
		    }

			//Command line syntax is assumed to be:  [spaces] [editFlag] mibfilename.mib [spaces] trapHandler
			if((index = line.indexOf(".MIB")) != -1)  //<NO_LOC>
			{
				file = line.substring(0, index+4).trim();

				if(index+5 < line.length())
					trapHandler = line.substring(index+5).trim();

				if(trapHandler == null)
		           trapHandler = "com.hp.mx.portal.alerts.handlers.GenericTrapNoticeHandler";

				outputText("Filelist File: " + file);   //<NO_LOC>


				compileMibAndImports(file, trapHandler, null);
			
				if(startedAsAppl)
				{
					if(m_ResultString != null)
					{
						outputText("Mib Compile Done with list " + m_ResultString);   //<NO_LOC>

						// In application mode any failure text ends the whole run with exit code
						// 1, and the remaining lines are not processed.
						System.exit(1);

					}
			    
			    }
				count++;
			    
			}
		    // An editfile is registered even when no MIB was compiled on the line, looked up in
		    // the default MIB directory.
		    if(enableRegister)
		    {
				registerEditFile(editFile, null);
			}
		    
		
		    line = mibFiles.readLine();
		}
		
	}
	catch (Exception e)
	{
		outputText("Exc in Filelist: " + e.toString());   //<NO_LOC>
		e.printStackTrace();
	}

	 if(startedAsAppl)
	{
		outputText("Mib Compile Done with list ");    //<NO_LOC>
	}
	
 }

 /*************************************************************************************************
 Name: StartSingleCompile

 @param importsAndMib - import mibs followed by the mib file to compile
 @param trapHandler - qualified trap handler name

 @return returns true for success, false if the compile returned an error string or reported errors
**************************************************************************************************/

 
public boolean startSingleCompile(String[] importsAndMib, String trapHandler)
{							  

	boolean operationSucceeded = true;
	int errCount, i = 0;

     try
     {

	 //run the compile and store its result string in m_ResultString
	 if((m_ResultString = runCompile(importsAndMib, trapHandler)) != null)
     	 {
        	operationSucceeded = false;
     	 }
     	 else if((errCount = getCompileListCount()) != 0)
     	 {
        	operationSucceeded = false;
        	getCompileList();
     	 }
     	 else 
     	 {

		operationSucceeded = true;

     	 }

     }
     catch (Exception e)
     {
   	 System.out.println("startCompile Ex: " + e.getMessage());    //<NO_LOC>
   	 operationSucceeded = false;
     }

     return operationSucceeded;


} //end StartSingleCompile


public Vector showTrapList(String mib)
{
    	Vector myTrapList;
	com.hp.mx.core.protocol.snmp.MibTrap myTrapObj = new com.hp.mx.core.protocol.snmp.MibTrap();

	myTrapList = myTrapObj.getTrapName(mib);

	return myTrapList;

}


public Vector showMibList()
{
	Vector myMibList = new Vector();
	MibFiles myMibFiles = new MibFiles(false, null);
	String mib;
	int i;

	int count = myMibFiles.getInstalledMibCount();
	for(i = 0; i < count; i++)
	{
		mib = myMibFiles.getInstalledMib(i);
		myMibList.add(mib);
	}
	return myMibList;
	
}



/**
 * Accepts its arguments and performs no action.
 */
public static void cmdExecEntryPoint(Integer id, Integer opcode, Vector options, String file) 
{
	int i = 0;
}



public static void main(String args[])
{
    MibCompilerShell myCompiler;
	String trapHandler, mibFile, editFile;
	MibCompilerShell.startedAsAppl = true;

	


    try
    {                                         
       McCommandLineParser myParser = new McCommandLineParser(args);
 
       if (myParser.m_error != McCommandLineParser.CLP_OK)
       {            
          System.out.println(myParser.getUsage());
          return;
       }

	   // -a selects noninteractive mode. This must happen before any operation, because
	   // startedAsAppl controls prompting and process exit.
	   if(myParser.isSelectedOption('a')) //if in noninteractive mode
	   {            
	      MibCompilerShell.startedAsAppl = false;    
       }

		myCompiler = new MibCompilerShell();

		if(myParser.isSelectedOption('D')) //Debug Enabled
	   	{            
	      	myCompiler.debugEnabled = true;    
       	}  

		if(myParser.isSelectedOption('r')) // Replace Mib Enabled
	   	{            
	      	myCompiler.mibReplaceEnabled = true;    
	   	}


	   	if(myParser.isSelectedOption('L')) //File Logging Enabled
		{           

			String logFile = myParser.getOptionParm('L', 0);  
			if(logFile == null) 
			{
		 		logFile = "compileLog.txt";   //<NO_LOC>
			}     
	       	myCompiler.startLogfile(logFile);               
		}


		// Task codes come from McCommandLineParser. The comments on each case give the command
		// syntax.
		switch (myParser.getTask())
		{
	
				case 120: // mcompile

					//Compile Mib and imported Mibs, cmd syntax:  'mcompile [-a] mibfilename -n TrapHandler'
			
					if((myParser.isSelectedOption('c')) || (myParser.isSelectedOption('g')))
					{
						filelistEnabled = true;
					}

					if(myParser.isSelectedOption('C'))
					{
			        	mibFile = myParser.getOptionParm('C', 0);   //mibFileName
					}
					else
					{
			        	mibFile = myParser.getOptionParm('r', 0);   //mibFileName
					}

			        trapHandler = myParser.getOptionParm('n', 0);   //trapHandler
		        	String mibDir = myParser.getOptionParm('P', 0);   //MibDirectory


					
					myCompiler.compileMibAndImports(mibFile, trapHandler, mibDir); //NO_IDG

					//Scan for Editfile flag and register if required
			
					if(myParser.isSelectedOption('c'))
					{
						filelistEnabled = true;
						editFile = myParser.getOptionParm('c', 0); 
						myParser.getOptionParm('p', 0);  // dir of rev file
						myCompiler.registerEditFile(editFile, null);     //NO_IDG invoke EditFileMethod
					}
					else if(myParser.isSelectedOption('g'))
					{
						filelistEnabled = true;
						mibFile = myParser.getOptionParm('g', 0); 
						myParser.getOptionParm('p', 0);  // dir of rev file
						myCompiler.createEditFile(mibFile); 

					}
	  
			        break;

				case 104:
					myCompiler.showMibList();
					break;


		         
				case 105:  // mcompile -t
					mibFile = myParser.getOptionParm('t', 0);       //-mibFile
					myCompiler.showTrapList(mibFile);
			
					break;

				case 106:
	         		editFile = myParser.getOptionParm('c', 0);      //editFilename
					String revDir = myParser.getOptionParm('p', 0);      //.rev file path
					myCompiler.registerEditFile(editFile, revDir);      //NO_IDG invoke function
	
					break;

	
				case 107:
		         	mibFile = myParser.getOptionParm('g', 0);         //mibFile name
					revDir = myParser.getOptionParm('p', 0);      //.rev path
					myCompiler.createEditFile(mibFile); 

					break;

				case 101:  // mcompile -d
					mibFile = myParser.getOptionParm('d', 0);       //deleteMibFile
					myCompiler.performDelete(mibFile);
		
					break;

	
				case 103:
		        	myCompiler.performInitialization();
					break;

				case 100:  //mcompile -f filelist
	
					filelistEnabled = true;
					String listFile = myParser.getOptionParm('f', 0);    //list file name
					myCompiler.processCfgFileList(listFile, myCompiler, null);

					break;

				default:
					break;
		}
 
    }//end try
    catch (Exception e)
    {
	  System.out.println("Command line incorrect: " + e.toString());   //<NO_LOC>
	  
    }
	
	
	// Interactive runs always end with exit code 0 here unless an earlier classExit or System.exit
	// already ended the process.
	if(startedAsAppl)
	    System.exit(0);
}


}
