/*
 * Loads alert-type definitions from a tokenized data file under the CONFIG path and registers them
 * with the alert controller. buildNotices runs the two phases in order. loadDatInfo parses records
 * into AlertTypeObject entries held in datTbl. Only if it returns true does registerDatInfo add
 * each entry as a new type, or modify the existing type with the same ID. A record is eight tokens
 * in fixed order: ID, language, short description, long description, severity name, handler class
 * name, category and a numeric privilege level. main runs this for a file named on the command
 * line, or for a default name.
 */
package com.hp.mx.devtool.dbinit;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.alertmanager.UndefinedAlertTypeException;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Locale;
import java.util.Vector;

public class RegisterDatNotices
{
	private String datFile;
	/**
	 * Parsed records in file order. Starts with room for 64 and grows by 8.
	 */
	private Vector datTbl = new Vector(64, 8);
	private static boolean bOneTimeFlag; 
	
    private static DebugSubsystem initDbDebug = DebugOutput.getDebugSubsystem("initdb");
	
	public void setDatFile(String file)	{ datFile = file; }
	public String getDatFile()	{ return datFile; }
		
	public RegisterDatNotices()	{ bOneTimeFlag = false; } 
	
    public static void main( String[] args)
	{
		System.out.println( "Adding Core alert types");

		RegisterDatNotices registerDatObj = new RegisterDatNotices();
		
		// With no arguments, loads cmsalerttypes.dat from the CONFIG path.
		if (args == null || args.length == 0) { registerDatObj.buildNotices("cmsalerttypes.dat"); }
		else { registerDatObj.buildNotices(((String)args[0])); }
	}
	
 	/**
 	 * Parser states, one per record field. They are visited in this numeric order, and
 	 * GETPRIV_STATE wraps back to GETID_STATE.
 	 */
 	private static final int GETID_STATE = 1;
	private static final int GETLANG_STATE = 2;
	private static final int GETSHORTDESC_STATE = 3;
	private static final int GETDESC_STATE = 4; 
	private static final int GETSEV_STATE = 5; 
	private static final int GETHAND_STATE = 6; 
	private static final int GETCATEGORY_STATE = 7; 
	private static final int GETPRIV_STATE = 8;
		
	private boolean loadDatInfo(String datFileStr)
	{
		boolean done = false;
		StreamTokenizer tok;
		
		try	
		{ 
			// Any failure resolving or opening the file prints an error and returns false, so
			// nothing is registered.
			File dataFile = MxPathProperty.getExpandedFilePath("CONFIG", datFileStr);
			FileInputStream fIn = new FileInputStream(dataFile);
			BufferedInputStream fStr = new BufferedInputStream(fIn);
			
			tok = new StreamTokenizer(fStr); 
		} 
		catch (Exception e) { System.out.println("ERROR loading compaq event defs "); return(false); } 

		try	
		{
            String currentToken = null;
            tok.commentChar('#');
            tok.slashSlashComments(true);
            tok.slashStarComments(true);
            tok.quoteChar('"');
            // Letters and the dot are word characters, so an unquoted dotted ID that starts with a
            // letter, such as Insight.DiscoveredDevice, reads as one word token.
            tok.wordChars((int)'a', (int)'z');
            tok.wordChars((int)'A', (int)'Z');
            tok.wordChars((int)'.', (int)'.');
            tok.whitespaceChars((int)' ', (int)' ');
            tok.whitespaceChars((int)'\t', (int)'\t');
            // Digits become TT_NUMBER tokens, used for the privilege field. The punctuation below
            // is made ordinary; because the loop only handles quoted, word and number tokens,
            // those characters are skipped. The single quote loses its default quoting role. Line
            // breaks stay plain whitespace, so a record may span lines, or several records may
            // share a line.
            tok.parseNumbers();            
            tok.ordinaryChar( (int)'?');
            tok.ordinaryChar( (int)';');
            tok.ordinaryChar( (int)'(');
            tok.ordinaryChar( (int)')');
            tok.ordinaryChar( (int)'\'');

            // Used by the language step to map a language code to an installed locale.
            Locale [] allLocales = Locale.getAvailableLocales();
			
			AlertTypeObject alertType = new AlertTypeObject();
			String wrkStr = "";

			int curState = GETID_STATE;
			while (done == false)
			{
				if (tok.nextToken() == StreamTokenizer.TT_EOF)
				{ done = true; continue; }
				
				// Tokens of any other type are ignored without changing state.
				if (tok.ttype == (int)'"' || tok.ttype == StreamTokenizer.TT_WORD || tok.ttype == StreamTokenizer.TT_NUMBER)
				{
					if (tok.ttype == StreamTokenizer.TT_EOL) curState = GETID_STATE;
					
					switch(curState)
					{
						case GETID_STATE:
							if (tok.ttype != (int)'"' && tok.ttype != StreamTokenizer.TT_WORD)
							{
								// A wrong token type here, or in any later state, stops parsing.
								// loadDatInfo still returns true, so the records already collected
								// are registered.
								done = true; 
								System.out.println("Error parsing id at line " + tok.lineno() + " cur string " +  tok.sval + " ttype " + tok.ttype);
							}
							else
							{
								// The record joins datTbl as soon as its ID is read and is filled
								// in by later states. A record cut off by end of file or by a
								// parse error stays in the table partly filled.
								alertType = new AlertTypeObject();
								datTbl.addElement(alertType);
								
								try {
									alertType.setTypeIdStr(tok.sval.trim());	}
								catch (Exception ex) { ex.printStackTrace(); }
								curState = GETLANG_STATE;
							}
							break;
								
						case GETLANG_STATE:
							if (tok.ttype != (int)'"' && tok.ttype != StreamTokenizer.TT_WORD)
							{
								done = true; 
								System.out.println("Error parsing id at line " + tok.lineno() + " cur string " +  tok.sval + " ttype " + tok.ttype);
							}
							else
							{
					            String lang = tok.sval.trim();
					            Locale def = Locale.getDefault();

					            // The first available locale whose language matches
					            // case-insensitively wins; for example, "en" picks the first
					            // English locale in getAvailableLocales order. With no match, the
					            // JVM default locale is kept.
					            int localPos = 0;
					            for(localPos=0;localPos<allLocales.length;localPos++)
					            {
					                if (allLocales[localPos].getLanguage().equalsIgnoreCase(lang))
					                { def = allLocales[localPos]; break; }
					            }
					            alertType.setLocale( def);
								
								curState = GETSHORTDESC_STATE;
							}
							break;
								
						case GETSHORTDESC_STATE:
							if (tok.ttype != (int)'"' && tok.ttype != StreamTokenizer.TT_WORD)
							{
								done = true; 
								System.out.println("Error parsing id at line " + tok.lineno() + " cur string " +  tok.sval + " ttype " + tok.ttype);
							}
							else
							{
								alertType.setShortDescription(tok.sval.trim());
								curState = GETDESC_STATE;
							}
							break;
								
						case GETDESC_STATE:
							if (tok.ttype != (int)'"' && tok.ttype != StreamTokenizer.TT_WORD)
							{
								done = true; 
								System.out.println("Error parsing type at line " + tok.lineno() + " cur string " +  tok.sval + " ttype " + tok.ttype);
							}
							else
							{
								alertType.setLongDescription( tok.sval.trim());
								curState = GETSEV_STATE;
							}
							
							break;
								
						case GETSEV_STATE:
							if (tok.ttype != (int)'"' && tok.ttype != StreamTokenizer.TT_WORD)
							{
								done = true; 
								System.out.println("Error parsing sev at line " + tok.lineno() + " cur string " +  tok.sval + " ttype " + tok.ttype);
							}
							else
							{
								// The severity is looked up by the trimmed token text.
								AlertSeverity ns = AlertSeverity.getSeverity( tok.sval.trim());
								alertType.setDefaultSeverity( ns);
								curState = GETHAND_STATE;
							}
							break;
								
						case GETHAND_STATE:
							if (tok.ttype != (int)'"' && tok.ttype != StreamTokenizer.TT_WORD)
							{
								done = true; 
								System.out.println("Error parsing hand at line " + tok.lineno() + " cur string " +  tok.sval + " ttype " + tok.ttype);
							}
							else
							{
								alertType.setHandlerClassName(tok.sval.trim());

								curState = GETCATEGORY_STATE;
							}
							break;
								
						case GETCATEGORY_STATE:
							if (tok.ttype != (int)'"' && tok.ttype != StreamTokenizer.TT_WORD)
							{
								done = true; 
								System.out.println("Error parsing hand at line " + tok.lineno() + " cur string " +  tok.sval + " ttype " + tok.ttype);
							}
							else
							{
								alertType.setAlertCategory(tok.sval.trim());
								curState = GETPRIV_STATE;
							}
							break;
								
						case GETPRIV_STATE:
							if (tok.ttype != (int)'"' && tok.ttype != StreamTokenizer.TT_NUMBER)
							{
								done = true; 
								System.out.println("Error parsing hand at line " + tok.lineno() + " cur string " +  tok.sval + " ttype " + tok.ttype);
							}
							else
							{
								
								// The number is truncated to an int. A value of 0 leaves the
								// privilege level unset; any other value, e.g. 2, becomes new
								// MxSubjectPrivilege(2).
								int priLev = (int)tok.nval;
								if (priLev != 0)
								{
									MxSubjectPrivilege curPriv = new MxSubjectPrivilege(priLev);
									alertType.setPrivilegeLevel(curPriv);
								}
								
								// Returns to the ID state, so the next accepted token starts a new
								// record.
								curState = GETID_STATE;
							}
							break;

					} // end of switch
				} // end of if
			} // end of while
		} // end of try
		catch (IOException e) { return(false); } 

		return(true);
	}

	/**
	 * Returns false only when an alert-type lookup fails with something other than
	 * UndefinedAlertTypeException; records processed before it stay written. Add and modify
	 * failures are printed and the loop moves on.
	 */
	public boolean registerDatInfo()
	{
		AlertTypeObject curAlert;
		int nCount;
			
		nCount = datTbl.size();
		
		for (int i = 0; i < nCount; i++)
		{
			curAlert = (AlertTypeObject)datTbl.elementAt(i);
			
			boolean needToAdd = false;
			
			try
			{
			    // An existing type with this ID supplies its GUID, so modifyAlertType updates that
			    // stored type. UndefinedAlertTypeException marks the record as new instead.
			    AlertTypeObject alertType = AlertController.getDefaultController().getAlertType( curAlert.getTypeIdStr(), null);
			    curAlert.setGUID( alertType.getGUID());
			    needToAdd = false;
			}
			catch ( UndefinedAlertTypeException nfex )
			{
			    needToAdd = true;
			}
			catch (Exception ex)
			{
			    System.out.println( "Error adding alert types " + ex);
			    return false;
			}
			
			// This one ID, matched case-insensitively, gets fixed corrective-action and formatting
			// strings before it is saved.
			if( curAlert.getTypeIdStr().equalsIgnoreCase( "Insight.DiscoveredDevice")==true)
			{
			    curAlert.setCorrectiveAction( "None");
			    curAlert.setFormattingString( "None");
			}
			
			try
			{
		        if( needToAdd==true)
			        AlertController.getDefaultController().addAlertType( curAlert);
			    else
			        AlertController.getDefaultController().modifyAlertType( curAlert);
			}
			catch (ClassNotFoundException e)
			{
			    // Reported when the handler class named in the record is not found. The loop then
			    // continues with the next record.
			    System.out.println( "Error adding alert, handler class not found " + e);
			}
			catch (Exception e)
			{
			    System.out.println( e);
			    e.printStackTrace();
			}

		} // end of for

		return(true);
	}
 
	/**
	 * Remembers the file name, loads it, and registers the records only if loading returned true.
	 */
	public boolean buildNotices(String datFileStr)
	{
		setDatFile(datFileStr);
		
		boolean bReturn = this.loadDatInfo(datFileStr);
		
		if (bReturn)
			bReturn = this.registerDatInfo();
		
		return(bReturn);
	}
}
