/*
 * Runs command-line MIB operations for a user who holds the tool-modification privilege. The
 * option letters given to assignArgumentValue fill fileName or trapHandler, validate requires a
 * file only for the 'f' operation, and execute dispatches on the operation letter passed to the
 * constructor. Each operation method gets the session's AlertClient, prints a localized header,
 * takes the client's lock, calls one alert-client action, prints the outcome and releases the
 * lock. If the lock cannot be taken, the multi-user message is printed instead. On any exception
 * the stack trace is printed and a second release is tried, and errors from that attempt are
 * ignored.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedOptionException;
import com.hp.mx.cli.utilities.MxCLIFileReader;
import com.hp.mx.cli.utilities.MxCLIServiceFacade;
import com.hp.mx.cli.utilities.MxServiceFacade;
import com.hp.mx.core.client.AlertClient;
import com.hp.mx.core.client.MxSessionClient;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.PrintWriter;
import java.io.Reader;
import java.util.ResourceBundle;
import java.util.Vector;

public class MxMibCLIExecutor extends MxCoreCLIExecutor
{
   private static final String TRACER_NAME = "MxMibCLIExecutor";
   private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

   protected String myFileName;
	/**
	 * Localized message source read only through getResString, which turns a missing key into a
	 * visible placeholder instead of an exception.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("com.hp.mx.cli.res.MxMib");
	protected MxCLIFileReader        myFileReader;
	protected Reader               myXMLFileReader;

	protected MxUser       myCurrentUser;
	protected String            myCurrentUserName;
	protected PrintWriter       myOutPrintWriter;
	protected PrintWriter       myErrPrintWriter;

	/**
	 * Supplies the current user whose privileges gate every operation in execute.
	 */
	protected MxCLIServiceFacade   cliFacade;


	/**
	 * The operation arrives as a char code in an int, so 'l' arrives as 108 and matches case 'l'
	 * in execute.
	 */
	public MxMibCLIExecutor( int operation )
	{
		m_operation = operation;

		MxServiceFacade  serviceFacade = new MxServiceFacade();

		cliFacade = new MxCLIServiceFacade();

		myOutPrintWriter = serviceFacade.getOutPrintWriter();
		assert( myOutPrintWriter != null );

		myErrPrintWriter   = serviceFacade.getErrPrintWriter();
		assert( myErrPrintWriter != null );
	}
	/**
	 * Field initializers run before the constructor body, so this zero is overwritten by the
	 * constructor and does not reset the operation.
	 */
	private int m_operation = 0;
	/**
	 * Shared target of the C, a, d, f, r and t options, so the last of them assigned wins.
	 */
	private String fileName;
	/**
	 * Filled only by the 'n' option and passed with fileName to importCfg and processCfgFileList,
	 * so it stays null when 'n' is not given.
	 */
	private String trapHandler;

	public void execute()
	throws MxException
	{
		final String  METHOD_NAME = "execute()";
		DEBUG.enter( "execute()" );

		// Runs the inherited execute before the privilege check, so the session client used by
		// every operation method comes from the parent class.
		super.execute();

		// Get the Current User And it's priviledges
		MxUser myCurrentUser = cliFacade.getCurrentUser();
		// Without TOOL_MODIFICATION_PRIVILEGE no operation runs and only the
		// insufficient-privilege message is printed.
		if ( myCurrentUser.getPrivilege().hasPrivilege( MxSubjectPrivilege.TOOL_MODIFICATION_PRIVILEGE ) == true ) {
			switch ( m_operation ) {
				case 'a':
					addCfg();
					break;
		           case 'd':
		               deleteMib();
		               break;
		           case 'C':
		           case 'I':
		               break;
		           case 'n':
		               break;
		           case 'r':
		               removeMultiUserSemiphore();
		               break;
		           case 'l':
		               showTheMibList();
		               break;
		           case 'f':
		               processMibList();
		               break;

		            case 't':
		               showTheTrapList();
		               break;
		           // Unknown operation letters are reported on System.out, not on
		           // myOutPrintWriter.
		           default:
		           	System.out.println("Bad operation...");
			}
		}
		else {
			myOutPrintWriter.println( getResString( "MSG_INSUFFICIENT_PRIV"));
		}

		DEBUG.exit( "execute()" );
	}

	/**
	 * Releases the alert client's lock without taking it first, so it clears whatever lock is
	 * currently held.
	 */
	public void removeMultiUserSemiphore()
	{
			try
			{

				MxSessionClient  sc = super.getSessionClient();
				AlertClient ac = sc.getAlertClient();

				ac.releaseLock();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				try
				{
					super.getSessionClient().getAlertClient().releaseLock();
				}
				catch(Exception x)
				{
				}
			}
	}


  public void addCfg()
	{
			try
			{
					MxSessionClient  sc = super.getSessionClient();
					AlertClient ac = sc.getAlertClient();

					myOutPrintWriter.println( "\n" +
														getResString( "HDR_IMPORTING_CFG").toUpperCase()+ "  " +
															fileName);

					// The import runs only while this client holds the lock, which keeps
					// concurrent CLI users from changing the configuration at the same time.
					if (ac.getLock() == true) {
						if ( ac.importCfg( fileName,trapHandler) == true) {
							ac.releaseLock();
							myOutPrintWriter.println( getResString( "HDR_SUCCESS").toUpperCase());
						}
						else {
							// On failure the client's result string is printed before the lock is
							// released and the error header follows.
							myErrPrintWriter.println(ac.getResultString());
							ac.releaseLock();
							myErrPrintWriter.println( getResString( "HDR_ERROR").
																toUpperCase());
	 					}
					}
					else {
						myErrPrintWriter.println( getResString( "HDR_MULTI_USER").toUpperCase());
					}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				try
				{
					super.getSessionClient().getAlertClient().releaseLock();
				}
				catch(Exception x)
				{
				}
			}
	}

   public void processMibList()
	{

			try
			{
					MxSessionClient  sc = super.getSessionClient();
					AlertClient ac = sc.getAlertClient();

					myOutPrintWriter.println( "\n" +
													getResString( "HDR_PROCESSING_FILELIST").
														 toUpperCase()+"\n");

					if (ac.getLock() == true) {
						// fileName names the file list and trapHandler is passed along with it, so
						// processing runs once per call, not once per listed file.
						if ( ac.processCfgFileList( fileName,trapHandler) == true) {
							ac.releaseLock();

							// Results are read after the lock is released; a null vector prints no
							// lines, and the success header is still printed.
							Vector v = ac.getListProcessResults();
								if (v != null)
									for( int i =0; i < v.size(); i++)
									{
										myOutPrintWriter.println(v.elementAt(i));
									}

							myOutPrintWriter.println( "\n" + getResString( "HDR_SUCCESS").toUpperCase());
						}
						else {
							myErrPrintWriter.println(ac.getResultString());
							ac.releaseLock();
							myErrPrintWriter.println( getResString( "HDR_ERROR").
																toUpperCase());
	 					}
					}
					else {
								// Unlike the other operations, a failed lock also prints the
								// client's result string before the multi-user header.
								myErrPrintWriter.println(ac.getResultString());
								myErrPrintWriter.println( "\n" +
										getResString( "HDR_MULTI_USER").toUpperCase());

					}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				try
				{
					super.getSessionClient().getAlertClient().releaseLock();
				}
				catch(Exception x)
				{
				}
			}
	}

   public void deleteMib()
	{

			try
			{
					MxSessionClient  sc = super.getSessionClient();
					AlertClient ac = sc.getAlertClient();
					myOutPrintWriter.println("\n"+
											getResString( "HDR_DELETING_MIB").toUpperCase()+
											"  "+fileName);

					if (ac.getLock() == true) {
						// Deletion takes only fileName, so trapHandler has no effect on this
						// operation.
						if ( ac.performDelete( fileName) == true) {
							ac.releaseLock();
							myOutPrintWriter.println( getResString( "HDR_SUCCESS").
														toUpperCase());
						}
						else {
							// Here the error lines are printed before the lock is released, the
							// reverse of addCfg's order.
							myErrPrintWriter.println(ac.getResultString());
							myErrPrintWriter.println( getResString( "HDR_ERROR").
														toUpperCase());
								ac.releaseLock();
	 					}
					}
					else {
						myErrPrintWriter.println( getResString( "HDR_MULTI_USER").toUpperCase());
					}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				try
				{
					super.getSessionClient().getAlertClient().releaseLock();
				}
				catch(Exception x)
				{
				}
			}
	}

   public void showTheTrapList()
	{

			try
			{
					MxSessionClient  sc = super.getSessionClient();
					AlertClient ac = sc.getAlertClient();

					myOutPrintWriter.println( "\n"+
									getResString( "HDR_SHOW_TRAP_LIST").
											toUpperCase()+"\n");

					boolean isLocked = ac.getLock();
					if (isLocked) {
						// The trap list is looked up by fileName, the MIB named on the command
						// line.
						Vector trapList = ac.showTheTrapList(fileName);

						if (trapList != null) {
							for(int i= 0, j = trapList.size(); i < j; i ++)
							{
					   			// Each element is cast to String; a non-String element raises
					   			// ClassCastException, which the catch below handles by releasing
					   			// the lock.
					   			String trapName = (String) trapList.elementAt(i);
								myOutPrintWriter.println(trapName);
							}
						}


						ac.releaseLock();
						myOutPrintWriter.println( "\n" + getResString( "HDR_SUCCESS").toUpperCase());
					}
					else {
						myErrPrintWriter.println( "\n" +
									getResString( "HDR_MULTI_USER").toUpperCase());

					}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				try
				{
					super.getSessionClient().getAlertClient().releaseLock();
				}
				catch(Exception x)
				{
				}
			}
	}

   public void showTheMibList()
	{

			try
			{
					MxSessionClient  sc = super.getSessionClient();
					AlertClient ac = sc.getAlertClient();

					myOutPrintWriter.println("\n"+
											getResString( "HDR_SHOWING_MIB_LIST").toUpperCase()+"\n");

					boolean isLocked = ac.getLock();
					if (isLocked) {
						// Takes no file argument, so the listing does not depend on any option
						// value.
						Vector mibList = ac.showTheMibList();

						if (mibList != null) {
							for(int i= 0, j = mibList.size(); i < j; i ++)
							{
					   			String mibName = (String) mibList.elementAt(i);
								myOutPrintWriter.println(mibName);
							}
						}


						ac.releaseLock();
						myOutPrintWriter.println( "\n" + getResString( "HDR_SUCCESS").toUpperCase());
					}
					else {
						myErrPrintWriter.println( "\n" +
										getResString( "HDR_MULTI_USER").toUpperCase());

					}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				try
				{
					super.getSessionClient().getAlertClient().releaseLock();
				}
				catch(Exception x)
				{
				}
			}
	}


	protected void checkVariableSet( Object variable,
									 	boolean shouldBeSet,
									 		char optionChar )
	throws MxMissingOptionException, MxUnexpectedOptionException
	{
	}

	public void validate()
	throws MxException
	{
		// Only the 'f' operation demands a file; other operations pass validation with a null
		// fileName.
		switch ( m_operation ) {
			   case 'f':
			   		if ( null == fileName)
			   		{ throw new MxMissingOptionException( 'f' );
			   		}
			     	break;
			     default:
			     	break;
		}
	}



	// Assign arguments for each operation
	public void assignArgumentValue( int option, String value )
	throws MxException
	{
		final String  METHOD_NAME = "assignArgumentValue(int,String)";
		DEBUG.enter( "assignArgumentValue(int,String)" );
		DEBUG.log( "value="+value );

		// Every file-taking option writes the same field, so for example "-a x -d y" leaves
		// fileName as "y"; 'x' is accepted and ignored, and any other letter throws
		// MxInvalidOptionException.
		switch( option ) {
			case 'C':
				fileName = value;
				break;
			case 'a':
				fileName = value;
				break;
			case 'd':
				fileName = value;
				break;
			case 'f':
				fileName = value;
				break;
			case 'r':
				fileName = value;
				break;
			case 't':
				fileName = value;
				break;
			case 'n':
				trapHandler = value;
				break;
			case 'x':
				break;
			default:
				MxInvalidOptionException  e = new MxInvalidOptionException( (char)option );
				DEBUG.exception( e );
				DEBUG.exit( "assignArgumentValue(int,String)" );
				throw e;
		}

		DEBUG.exit( "assignArgumentValue(int,String)" );
	}

	/**
	 * For a missing key such as "HDR_SUCCESS" it returns "MISSING HDR_SUCCESS:", and callers
	 * uppercase whatever comes back.
	 */
	protected static String getResString( String  resString )
	{
		try
		{
			return res.getString(  resString );
		}
		catch(Exception x)
		{
			return "MISSING " + resString +':';
		}
	}
	/**
	 * Because T is inferred at the call site, checked Throwables are thrown without being
	 * declared; the RuntimeException return type only lets callers write "throw rethrow(t)".
	 */
	private static <T extends Throwable> RuntimeException rethrow( final Throwable x ) throws T {
		throw (T) x;
	}

	static Class mibExecutorClass;
	/**
	 * A ClassNotFoundException is turned into a NoClassDefFoundError carrying it as cause; the
	 * outer catch passes that error and any other Throwable on through rethrow.
	 */
	static Class classForName( final String name ) {
		try {
			try {
				return Class.forName( name );
			}
			catch ( final ClassNotFoundException e ) {
				throw (NoClassDefFoundError)
					new NoClassDefFoundError().initCause( e );
			}
		}
		catch( final Throwable t ) {
			throw rethrow( t );
		}
	}

}
