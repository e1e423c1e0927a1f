package com.hp.mx.core.tools.comparison;

import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Writes report.txt into the session's report directory. myVData alternates category name and a
 * Vector; that Vector alternates an MxDiffExtraRecObj and a Vector of MxDiffRecObj. A broken
 * pairing throws ClassCastException or NoSuchElementException. Extending Thread does not make
 * run(String[]) the thread body: it is an overload, so start() runs the empty Thread.run().
 */
public class MxDiffReportOutputEngine extends Thread
{
	
	private static final MxTracer DEBUG = new MxTracer(MxDiffReportOutputEngine.class);
	private Vector	 					myVData;
	private MxDiffReportParams	myDrp;
	private MxDiffReport				myDiffreportobj;
	private int 								mySessionID;
	public static final String FILE_SEPARATOR   = System.getProperty("file.separator"); 
	public static final int    LINESIZE = 12;
	private static final int   MAX_PAGES = 200;
	
	private static final String OUR_RESOURCE_BUNDLE_NAME = "com.hp.mx.core.tools.comparison.resources.messages";
	private ResourceBundle myResourceBundle;
	
	//Language strings
	private String myTitleStr       = null;
	private String myReportTime			= null;
	private String myMissingStr			= null;
	private String myExtraStr				= null;
	private String myDiffStr				= null;
	private String myNoDiffStr			= null;
	private String myBaselineStr		= null;
	private String myCategoryStr		= null;
	private String mySnapshotStr		= null;
	private BufferedWriter myFileOut	= null;

	private int COLUMN_A_SIZE = 16;
	private int COLUMN_B_SIZE = COLUMN_A_SIZE*2;
	private int MAX_ROW_SIZE = 128;
	private String BEGIN_SPACE = "   ";

	public MxDiffReportOutputEngine(Vector vData, MxDiffReportParams diffParams,
		ResourceBundle resourceBundle, int sessionID)
	{
		myVData = vData;
		myDrp = diffParams;
		mySessionID = sessionID;
		myResourceBundle = resourceBundle;
		
		//Set the language strings.  If a string can not be found use the English versions.
		try
		{
			// The lookups share one try block, so one missing key sends every string back to
			// English, including keys that were found.
			myTitleStr      = myResourceBundle.getString("TITLE");
			myMissingStr    = myResourceBundle.getString("MISSING");
			myExtraStr      = myResourceBundle.getString("EXTRA");
			myDiffStr       = myResourceBundle.getString("DIFF");
			myNoDiffStr     = myResourceBundle.getString("NO_DIFF");
			myBaselineStr   = myResourceBundle.getString("BASELINE");
			myCategoryStr   = myResourceBundle.getString("CATEGORY");
			mySnapshotStr   = myResourceBundle.getString("SNAPSHOT");
			myReportTime 		= myResourceBundle.getString("REPORT_TIME");
		}
		catch (Exception ex)
		{
			myTitleStr = "Difference Report";
			myMissingStr = "MISSING";
			myExtraStr = "Extra Record";
			myDiffStr ="DIFF";
			myNoDiffStr = "No Difference";
			myBaselineStr = "BASELINE";
			myCategoryStr = "Category";
			mySnapshotStr = "Snapshot";
			myReportTime = "Report generated time";
		}
	}
	
	/**
	* Used to set the resource bundle used to find the text strings used
	* @param resourceBundle   the resource bundle that is most often set to the local language
	* @return void
	*/
	void setResourceBundle(ResourceBundle resourceBundle) throws MissingResourceException
	{
		myResourceBundle = resourceBundle; 
	}

	/**
	* Used to set the report object that is being generated.
	* @param dro - the MxDiffReport
	* @return void
	*/
	public void setDiffReport(MxDiffReport dro)
	{
		myDiffreportobj = dro;
	}

	/**
	* Used to get the constant summary file header size
	* @return int
	*/
	public int getHeaderSize()
	{
		return 72;
	}

	/**
	* Used to get the constant summary file footer size
	* @return int
	*/
	public int getFooterSize()
	{
		return 36;
	}

	/**
	 * Report layout: a title, the header, and then for each category the records with differences.
	 * Each record shows its baseline value followed by an S1..Sn row per snapshot.
	 */
	public void run(String args[])
	{
		final String METHOD_NAME = "run()";
		DEBUG.enter(METHOD_NAME);

		boolean bDiffs = false;
		// Snapshot 0 is the baseline. Each MxDiffRecObj and MxDiffExtraRecObj must hold at least
		// this many node slots.
		int numSnapshots = myDrp.getSnapshots().size();

		String sOutputPath = getOutputPath(mySessionID);
		
		//Delete the old detailed reports
		try
		{
			File reportDir = new File(sOutputPath);
			//The directory exists
			if (reportDir.exists())
			{
				// listFiles returns null if the path is not a readable directory. The
				// NullPointerException this causes is caught by the outer handler.
				File [] reportFiles = reportDir.listFiles();
				for (int i=0;i<reportFiles.length;i++)
				{
					DEBUG.log("Deleting: " + reportFiles[i].toString());
					try
					{
						//The result of delete is not checked
						reportFiles[i].delete();
					}
					catch (Exception e)
					{
						DEBUG.exception(e);
					}
				}
			}
			//The directory does not exist
			else
			{
				DEBUG.log("Create report directory");
				// mkdir creates only the last level. If the parent is missing, the
				// FileOutputStream below fails and the run ends with no report.
				reportDir.mkdir();
			}
		}
		catch (Exception e)
		{
			DEBUG.exception(e);
		}
		
		//Text output
		File textReportFile = new File(sOutputPath + FILE_SEPARATOR + "report.txt");
		// An empty path from getOutputPath makes this FILE_SEPARATOR + "report.txt", which
		// resolves against the filesystem root.
		if (textReportFile.exists())
		{
			textReportFile.delete();
		}
		try
		{
			myFileOut = new BufferedWriter(new OutputStreamWriter(
				new FileOutputStream(textReportFile), "UTF-8"));
		}
		catch (IOException ex)
		{
			DEBUG.exception(ex);
			DEBUG.exit(METHOD_NAME);
			return;
		}
		try
		{
			myFileOut.newLine();
			myFileOut.write(new StringBuffer().append(BEGIN_SPACE).append(myTitleStr).toString());
			myFileOut.newLine();
		}
		catch (IOException ex)
		{
		}

		//Build the text header for the report
		buildTextHeader();

		Iterator it = myVData.iterator();
		
		//Handle Node Differences
		while (it.hasNext()) 
		{
			String sCategory = (String)it.next();
			Vector vInner = (Vector)it.next();
			Iterator itinner = vInner.iterator();
			while (itinner.hasNext())
			{
				//This should always be first
				MxDiffExtraRecObj dero = (MxDiffExtraRecObj)itinner.next();
				
				//This should always be second
				Vector vTable = (Vector)itinner.next();
				Iterator itTable = vTable.iterator();
				try
				{
					myFileOut.newLine();
					myFileOut.write(new StringBuffer().append(BEGIN_SPACE).append(myCategoryStr).append(
									": ").append(sCategory).toString());
					myFileOut.newLine();
				}
				catch (IOException ex)
				{
				}
				// The flag is reset for each extra-record/table pair, so "No Difference" is
				// decided per pair rather than per category.
				bDiffs = false;
				while (itTable.hasNext())
				{
					MxDiffRecObj dro = (MxDiffRecObj)itTable.next();
					// A record with no differing fields is shown only if some node lacks it
					// entirely.
					if ((dro.getFields().size() <= 0) && (!dro.getMissing()))
					{
						//No differing fields and nothing missing, so nothing to report
						continue;
					}
					bDiffs = true;


					try
					{
						myFileOut.write(new StringBuffer().append(BEGIN_SPACE).append("ID: ").append(dro.getRecName()).toString());
						myFileOut.newLine();
					}
					catch (IOException ex)
					{
					}
					//Always write out baseline
					Vector vFields = dro.getFields();
					Iterator itFields = vFields.iterator();
					while (itFields.hasNext())
					{
						MxDiffFieldObj dfo = (MxDiffFieldObj)itFields.next();
						try
						{
							myFileOut.write(new StringBuffer().append(BEGIN_SPACE).append(
											generateOneString(myBaselineStr, dfo.getFieldName(), dfo.getBaselineVal())).toString());
							myFileOut.newLine();
						}
						catch (IOException ex)
						{
						}
					}

					//Ignore baseline, start at 1
					for (int i=1;i<numSnapshots;i++)
					{
						// A missing record prints a single MISSING row for that snapshot in place
						// of its field rows.
						if (dro.isMissing(i))   //The whole record is missing
						{
							try
							{
								myFileOut.write(new StringBuffer().append(BEGIN_SPACE)
								.append(generateOneString("S" + i, myMissingStr, null)).toString());
								myFileOut.newLine();
							}
							catch (IOException ex)
							{
							}
						}
						else
						{
							// Every field is printed again for each snapshot, so the S-rows line
							// up with the baseline rows above.
							itFields = vFields.iterator();
							while (itFields.hasNext())
							{
								MxDiffFieldObj dfo = (MxDiffFieldObj)itFields.next();
								try
								{
									myFileOut.write(new StringBuffer().append(BEGIN_SPACE).append(
													generateOneString("S" + i, dfo.getFieldName(), dfo.getNodeVal(i))).toString());
									myFileOut.newLine();
								}
								catch (IOException ex)
								{
								}
							}
						}
					}
				}//end itTable.hasNext()   
				//Look for extra Data
				for (int i=1;i<numSnapshots;i++)
				{
					Vector vExtraMsgs = dero.getExtraMsgs(i);
					Iterator itextra = vExtraMsgs.iterator();

					// Extra records found in snapshot i set bDiffs, so a table that only has
					// extras is not reported as "No Difference".
					if (vExtraMsgs.size() > 0)
					{
						bDiffs = true;
						try
						{
							myFileOut.newLine();
							myFileOut.write(new StringBuffer().append(BEGIN_SPACE).append(myExtraStr).toString());
							myFileOut.newLine();
						}
						catch (IOException ex)
						{
						}
					
						while (itextra.hasNext())
						{
							String sExtraMsg = (String)itextra.next();
							try
							{
								myFileOut.write(new StringBuffer().append(BEGIN_SPACE).append(
										generateOneString("S" + i, "ID: " + sExtraMsg, null)).toString());
								myFileOut.newLine();
							}
							catch (IOException ex)
							{
							}
						}
					}
				}
				if (!bDiffs)
				{
					try
					{
						myFileOut.write(new StringBuffer().append(BEGIN_SPACE).append(myNoDiffStr).toString());
						myFileOut.newLine();
					}
					catch (IOException ex)
					{
					}
				}
			}
		}  // end while it hasNext  (for the iteration of categories)
		
		DEBUG.log("The different report output type: " + myDrp.getOutputType());
		DEBUG.log("Done generating report output");
		if (null != myFileOut)
		{
			try	{myFileOut.close();}
			catch (Exception ex)
			{
				DEBUG.exception(ex);
			}
			finally	{myFileOut = null;}
		}
		DEBUG.exit(METHOD_NAME);
	}
	
	/*
	* Method Name: buildTextHeader
	* Description: Writes the text header of the report (generation time and snapshots)
	* Parameters: None
	* Return Values: None
	*/
	private void buildTextHeader()
	{
		final String METHOD_NAME = "buildHTMLHeader";
		DEBUG.enter(METHOD_NAME);
		
		// Counts snapshots from 1. The first is labelled BASELINE and later ones S(i-1), matching
		// the "S" + i labels used in run, e.g. the third snapshot becomes S2.
		int i = 1;
		
		try
		{
			myFileOut.newLine();
		}
		catch (IOException e)
		{
		}
		
		//Get the current time in the locale of the user
		MxDateAndTime dateTime = new MxDateAndTime(myDrp.getLocale());
		String curTimeString = dateTime.getCurrentDateTimeStringSIMFormat();		
		
		//Report generation time
		try
		{
			myFileOut.write(new StringBuffer().append(BEGIN_SPACE).append(myReportTime).
							append(" : ").append(curTimeString).toString());
			myFileOut.newLine();
		}
		catch (IOException e)
		{
		}
		
		//Iterate through the snapshots
		Iterator it = myDrp.getSnapshots().iterator();
		String reportTimeString;
		while(it.hasNext())
		{
			MxNodeSnapshot cs = (MxNodeSnapshot)it.next();
			dateTime.setDate(cs.getCollectionDateTime());
			reportTimeString = dateTime.getDateTimeStringSIMFormat();
			if (i==1)
			{
				try
				{
					myFileOut.write(new StringBuffer().append(BEGIN_SPACE).append(myBaselineStr).
									append(" : ").append(cs.getNodeName()).append(" ").append(mySnapshotStr).
									append(" : ").append(reportTimeString).append(" : ").
									append(cs.getDescription()).toString());
					myFileOut.newLine();
				}
				catch (IOException e)
				{
				}
			}
			else
			{
				try
				{
					myFileOut.write(new StringBuffer().append(BEGIN_SPACE).append("S").append(
									i-1).append(" : ").append(cs.getNodeName()).append(" ").append(
									mySnapshotStr).append(" : ").append(reportTimeString).append(
									" : ").append(cs.getDescription()).toString());
					myFileOut.newLine();
				}
				catch (IOException e)
				{
				}
			}
			i++;
		}
		
		try
		{
			myFileOut.newLine();
			myFileOut.newLine();
		}
		catch (IOException e)
		{
		}
		
		DEBUG.exit(METHOD_NAME);
	}
	
	/*
	* Method Name: getOutputPath
	* Description: Returns the complete path minus the filename
	* Parameters: A int representing the Session ID for the report
	* Return Values: The report directory path, or an empty string on error
	*/
	public static String getOutputPath(int sessionID)
	{
		final String METHOD_NAME = "getOutputPath()";
		DEBUG.enter(METHOD_NAME);

		String outputPath = null;

		try
		{
			// The leading "/" is replaced with the platform separator, giving e.g.
			// <WEBAPP>\ROOT\mxportal\reports\42 on Windows for session 42.
			String mxPortalbase = "/mxportal";

			if (mxPortalbase.startsWith("/"))
			{
				mxPortalbase = FILE_SEPARATOR + mxPortalbase.substring(1);
			}
			
			//Get the web application root path
			outputPath = MxPathProperty.getExpandedPath("WEBAPP").toString();
			
			outputPath = outputPath + FILE_SEPARATOR + "ROOT" + mxPortalbase + FILE_SEPARATOR +
				"reports" + FILE_SEPARATOR + sessionID;
			DEBUG.log("OUTPUT PATH for REPORTS: " + outputPath);
		}
		catch (Exception e)
		{
			DEBUG.exception(e);
			DEBUG.log("Error reading sim.properties file.  Unable to determine DIFF REPORT output path.");
			DEBUG.log("Output path for reports : " + outputPath);
			DEBUG.exit(METHOD_NAME);
			// Callers receive "" rather than null on failure.
			return "";
		}

		DEBUG.exit(METHOD_NAME);
		return outputPath;
	}
	
	/**
	 * Builds a fixed-width row: column A is padded to 16 characters, and column B pads the row to
	 * 48 characters in total. Text already past a column end is not truncated, only padded when
	 * short. The whole row is cut to 128 characters.
	 */
	private String generateOneString(String columnA, String columnB, String columnC)
	{
		StringBuffer newString = new StringBuffer(columnA);
		
		for (int i = newString.length(); i < COLUMN_A_SIZE; i++)
		{
			newString.append(" ");
		}
		
		// A null column B adds no padding, so column C then starts at position 16.
		if(columnB != null)
		{
			newString.append(columnB);
		
			for (int i = newString.length(); i < (COLUMN_A_SIZE + COLUMN_B_SIZE); i++)
			{
				newString.append(" ");
			}
		}
		
		if(columnC != null)
		{
			newString.append(columnC);
		}
		
		if (newString.length() > MAX_ROW_SIZE)
		{
			return newString.subSequence(0,MAX_ROW_SIZE).toString();
		}
		
		return newString.toString();
	}
	
}
