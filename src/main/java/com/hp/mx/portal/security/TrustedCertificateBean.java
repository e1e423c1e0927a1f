/*
 * Backs a JSP page that lists, imports, deletes and exports the trusted certificates held by
 * MxKeystore.xeKey. initBean must run first, because it stores the writer, login bean and
 * selection model and loads the shared resource bundle and table model that later calls read.
 * refreshTableModel fills the table from the keystore's trusted list and keeps each alias in
 * hidden column 0. delete and export map selected rows back to aliases through that hidden column.
 * processDetailsPost parses a multipart upload, checks each uploaded file parses as X.509, writes
 * it to disk and then asks the keystore to import it, returning a numeric status code.
 */
package com.hp.mx.portal.security;

import com.hp.mx.html.table.MxDefaultTableSelectionModel;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.security.certificate.CertInfo;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxKeystore;
import com.hp.mx.utilities.MxPathProperty;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;

public class TrustedCertificateBean
{
	private final static String TRUSTED_RES_FILE = "com/hp/mx/portal/res/TrustedCertificate";
	/**
	 * Static, so the selection model from the most recent initBean call is shared by every
	 * instance and every request.
	 */
	private static MxDefaultTableSelectionModel mySelModel = null;
	/**
	 * Created once by the first initBean and then shared by all instances, so refreshing it on one
	 * page changes the rows every page sees.
	 */
	private static TrustedCertificateTableModel myTableModel = null;
	private static DebugSubsystem DebugSetting = null;
	/**
	 * Loaded once, with the locale of the first login bean passed to getResBundles; later locales
	 * are not applied.
	 */
	private static ResourceBundle resBundle = null;
	/**
	 * Starting width, raised by refreshTableModel when a row's combined text length exceeds it; it
	 * is never lowered.
	 */
	private static int tableWidth = 700;

	private MxLoginBean myLoginBean;
	private JspWriter out;

	protected List trustedList = new Vector();

	static
	{
		DebugSetting = DebugOutput.getDebugSubsystem("Keystore");
	}

	public void getResBundles( MxLoginBean loginBean )
	{
		if ( resBundle == null )
		{
			resBundle = ResourceBundle.getBundle( TRUSTED_RES_FILE,
					loginBean.getLocale() );
		}
	}

	public String getResString( String strID )
	{
		String str = null;
		try
		{
			// Requires getResBundles, normally via initBean, to have run first, since resBundle
			// starts out null.
			str = resBundle.getString( strID );
		}
		catch ( MissingResourceException e )
		{
				// A missing key yields visible placeholder text instead of an exception, so the
				// page still renders.
				str = "string not found: " + strID;
		}

		return str;
	}
	public void printResString( String strID, JspWriter out )
	{
		String str = getResString( strID );
		try
		{
			out.print( str );
		}
		catch ( Throwable e )
		{
			DebugOutput.log( DebugSetting, 0, getClass().getName()+".printResString error: "+e );
		}
	}

	/**
	 * Must be called before any member that uses mySelModel, myTableModel or resBundle.
	 */
	public void initBean( JspWriter out, MxLoginBean loginBean, MxDefaultTableSelectionModel selModel )
	{
		myLoginBean = loginBean;
		this.out = out;
		mySelModel = selModel;

		getResBundles( myLoginBean );

		if ( myTableModel == null )
		{
			myTableModel = new TrustedCertificateTableModel();
		}
	}

	public TrustedCertificateTableModel getTableModel()
	{
		return myTableModel;
	}

	public int processDetailsPost( HttpServletRequest request, JspWriter out )
	{
		DiskFileUpload upload = new DiskFileUpload();
		int status = 0;

		try
		{
			// Reads every part of the multipart body; form fields are copied into request
			// attributes so the page can still read them by name afterwards.
			List items = upload.parseRequest(request);

			// Process the uploaded items
			Iterator i = items.iterator();
			while (i.hasNext())
			{
				FileItem item = (FileItem) i.next();
				if (item.isFormField())
				{
					String name = item.getFieldName();
					String value = item.getString();
					DebugOutput.log(DebugSetting, 10, "MULTI-PART FORM DATA ( FORM ): name="+name );
					request.setAttribute(name,value);
				}
				else
				{
					String fieldName = item.getFieldName();
					String fileContents = item.getString();
					String fileName = item.getName();
					DebugOutput.log(DebugSetting, 10, "MULTI-PART FORM DATA (UPLOAD): fieldName="+
							fieldName+"\tfileName="+fileName);
					// Each file item overwrites status, so only the result for the last uploaded
					// file decides whether the import below runs.
					status = processSaveFile(fileContents);
				}
			}
		}
		catch (FileUploadException ex)
		{
			DebugOutput.log(DebugSetting, 0, "[TrustedCertificateBean] Error uploading file\n"+ex);
			// Status codes: 21 upload parse failure, 29 no file data, 22 or 23 certificate not
			// parsed, 24 save failure, 0 ready to import.
			return 21;
		}

		if (status == 0)
		{
			// Runs when the last file was validated and written, or when the request held no file
			// part, since status then stays 0; the keystore's own status is returned as is.
			status = MxKeystore.xeKey.importCert();
		}
		return status;
	}

	private int processSaveFile(String fileContents)
	{
		/*=============================================================
		/*   verify certificate values & format
		/*==============================================================*/
		if (fileContents == null)
		{
			DebugOutput.log(DebugSetting, 10, "Imported Certificate does not contain data.");
			return 29;
	    }
		try
		{
			// Parsing here only validates the content; the certificate object is discarded and the
			// original text is what gets saved.
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			ByteArrayInputStream bais = new ByteArrayInputStream(fileContents.getBytes());
			BufferedInputStream bis = new BufferedInputStream(bais,8192);
			Certificate iCert = cf.generateCertificate(bis);

			if (iCert == null)
			{
				DebugOutput.log(DebugSetting, 10, "Invalid Certificate format.");
				return 22;
			}
		}
		catch (Exception e)
		{
			DebugOutput.log(DebugSetting, 10, "save file failed."+e);
			return 23;
		}

		return saveFileData(fileContents);
	}

	private int saveFileData(String contents)
	{
		/*=============================================================
		/*   save file to disk
		/*==============================================================*/
		try
		{
			StringBuffer outputPath = new StringBuffer(300);
			// Builds WEBAPP/ROOT/mxportal//security/imptrst.der, the same fixed file name for
			// every upload.
			outputPath.append( MxPathProperty.getExpandedPath("WEBAPP").toString() );
			outputPath.append("/ROOT");
			outputPath.append("/mxportal");
			outputPath.append("/");
			outputPath.append("/security");
			outputPath.append("/imptrst.der");
			File file = new File( outputPath.toString() );

			MxKeystore.xeKey.saveCert( contents, file );

		}
		catch(Exception ex)
		{
			DebugOutput.log(DebugSetting, 0, "Error saving certificate file"+ex );
			return 24;

		}
		return 0;

	}

	public int delete( HttpServletRequest request, JspWriter out )
	{
		// Selected indices are table rows; column 0 of each row holds the hidden alias that the
		// keystore uses as its key.
		int[] selRows = mySelModel.getSelectedIndices();

		try
		{

			// Any exception stops the loop and returns 1, but aliases deleted before it stay
			// deleted.
			for ( int i = 0; i < selRows.length; i++ )
			{
				DebugOutput.log( DebugSetting, 10, "deleting trusted cert with alias = "+(String)myTableModel.getHiddenValueAt( selRows[i], 0 ) );
				MxKeystore.xeKey.deleteCert( (String)myTableModel.getHiddenValueAt( selRows[i], 0 ) );

			}
			return 0;
		}
		catch (Exception ex)
		{
		}
		return 1;
	}

	public int export( HttpServletRequest request, JspWriter out )
	{
		int[] selRows = mySelModel.getSelectedIndices();

		try
		{
			// Only a single selection is exported; with no selection, selRows[0] throws and the
			// catch below also yields 1.
			if (selRows.length  > 1)
				return 1;

			DebugOutput.log( DebugSetting, 10, "exporting trusted cert with alias = "+(String)myTableModel.getHiddenValueAt( selRows[0], 0 ) );
			MxKeystore.xeKey.exportCert( (String)myTableModel.getHiddenValueAt( selRows[0], 0 ) );

			return 0;
		}
		catch (Exception ex)
		{
		}
		return 1;
	}

	/**
	 * Column 0 gets a literal label because it is the hidden alias column; the other four come
	 * from the resource bundle.
	 */
	public void getColumnNames( TrustedCertificateTableModel tableModel )
	{
		tableModel.myCols.clear();
		tableModel.myCols.add("alias");
		tableModel.myCols.add( getResString("tcert.table.column1") );
		tableModel.myCols.add( getResString("tcert.table.column2") );
		tableModel.myCols.add( getResString("tcert.table.column3") );
		tableModel.myCols.add( getResString("tcert.table.column4") );
	}

	public static int getTableWidth () { return tableWidth; }

        public void refreshTableModel( TrustedCertificateTableModel tableModel  )
        {
		// Existing rows are dropped and listeners notified first, so a keystore failure leaves an
		// empty table rather than stale rows.
		tableModel.clearData();
		tableModel.fireTableDataChanged();

		Vector v = null;
		try {
			// Any exception leaves v null and the method ends with an empty table.
			v = MxKeystore.xeKey.getTrustedCertList();
		}
                catch (Exception e) {
		}

		if (v != null) {

			Enumeration e = v.elements();
			int i = 0;
			int tempWidth = 0;
			while (e.hasMoreElements()) {
				Vector rowData = new Vector();
				CertInfo curCert = (CertInfo) e.nextElement();
				// Row order must match getColumnNames: alias, issued-to, issued-by, start date,
				// expiry.
				rowData.add( curCert.getAlias() );
				rowData.add( curCert.getIssuedTo() );
				rowData.add( curCert.getIssuedBy() );
				rowData.add( curCert.getValidStartDate() );
				rowData.add( curCert.getExpirationDate() );
				tableModel.addRow( rowData );
				tableModel.fireTableRowsInserted(i,i);
				i++;

				// The summed character count of the row acts as a width; fields of 10, 40, 40, 20
				// and 20 characters give 130, which stays below the default 700.
				tempWidth = curCert.getAlias().length() +
					curCert.getIssuedTo().length() +
					curCert.getIssuedBy().length() +
					curCert.getValidStartDate().length() +
					curCert.getExpirationDate().length();

				if (tempWidth > tableWidth)
					tableWidth = tempWidth;
			}
		}
        }

	/**
	 * Emits an inline script into the page; this and the helpers below return false only when
	 * writing to out fails.
	 */
	public boolean showDoc( JspWriter out, String url )
	{
		try
		{
			out.print("<script>window.navigate('"+jsString( url )+"');</script>");
			return true;
		}
		catch ( Exception e )
		{
		}
		return false;
	}

	public boolean replaceLocation( JspWriter out, String url )
	{
		try
		{
			out.print("<script>location.replace('"+jsString( url )+"');</script>");
			return true;
		}
		catch ( Exception e )
		{
		}
		return false;
	}

	public boolean showParentLocation( JspWriter out, String url )
	{
		try
		{
			out.print("<script>parent.document.location='" + jsString( url ) + "';</script>");
			return true;
		}
		catch ( Exception e )
		{
		}
		return false;
	}

	// alert javascript for errors = client side
	public boolean alert( JspWriter out, String message )
	{
		try
		{
			out.print("<script>alert('" + jsString( message ) + "');</script>");
			return true;
		}
		catch ( Exception e )
		{
		}
		return false;
	}

	/**
	 * Escapes a value for a single-quoted JavaScript literal inside a script tag; null becomes the
	 * bare word null.
	 */
	private static String jsString( String s )
	{
		if ( s == null ) return "null";
		StringBuffer sb = new StringBuffer( s.length() + 16 );
		for ( int i = 0; i < s.length(); i++ )
		{
			char c = s.charAt( i );
			switch ( c )
			{
				case '\\': sb.append( "\\\\" ); break;
				case '\'': sb.append( "\\'" ); break;
				case '"': sb.append( "\\\"" ); break;
				case '\n': sb.append( "\\n" ); break;
				case '\r': sb.append( "\\r" ); break;
				default:
					if ( c < 0x20 || c == '<' || c == '>' || c == '&' || c == '\u2028' || c == '\u2029' )
					{
						String hex = Integer.toHexString( c );
						sb.append( "\\u" );
						for ( int k = hex.length(); k < 4; k++ ) sb.append( '0' );
						sb.append( hex );
					}
					else
					{
						sb.append( c );
					}
			}
		}
		return sb.toString();
	}

	/**
	 * True when any value of a possibly repeated parameter equals test; an absent parameter gives
	 * false.
	 */
	public boolean requestContains( HttpServletRequest request, String param, String test )
	{
		String[] rp = request.getParameterValues( param );
		if ( rp == null ) return false;
		for ( int i=0; i<rp.length; i++ )
		{
			if ( test.equals( rp[i] ) ) return true;
		}
		return false;
	}


}
