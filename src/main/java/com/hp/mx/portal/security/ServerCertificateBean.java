package com.hp.mx.portal.security;

import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxKeystore;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;

public class ServerCertificateBean extends MxBean {
	public final static int CERT_SUBJECT = 1;
	public final static int CERT_ISSUER = 2;	
	
	private String regex = "[^A-Za-z0-9+_~.,()/:?\' -]";
	public String regex_js = "[^A-Za-z0-9+_~.,()\\/:?\' -]";
	
	private final static String RES_FILE = "com/hp/mx/portal/res/ServerCertificate";
	
	private static DebugSubsystem dbg = null;
	
	// the resource bundle for all strings in serverCertificate.jsp
	private static ResourceBundle resBundle = null;
	
	// page context members
	private JspWriter out;
	private MxLoginBean loginBean;
	private String formIdRoot = "subject";
	// Standard subject names for X.509 certificates
	private String[] standardCertNameAttrs = new String[]{"CN", "O", "OU", "L", "ST", "C"};
	private int[] certAttrLengths = new int[]{255, 64, 64, 128, 128, 2};
	private boolean[] invalidEntry = new boolean[]{false, false, false, false, false, false};
	private String messageSeparator =": ";
	
	static{
		dbg = DebugOutput.getDebugSubsystem("jsp.serverCert");
	}
	
	/**
	 * get resource bundles or default values
	 * 
	 * @param loginBean
	 *            information needed to get resource bundle locale
	 */
	public void getResBundles(MxLoginBean loginBean) {
		// The bundle is static and loaded once, so every later user gets the locale of the first
		// caller.
		if (resBundle == null) {
			resBundle = ResourceBundle.getBundle(RES_FILE, loginBean
					.getLocale());
		}		
	}
	
	/**
	 * get the string for the given id.
	 * If the string cannot be found and is not going to be shown on-screen, return empty string
	 * 
	 * @param id id for the desired string
	 * 
	 * @return String If not in the bundle, returns "".
	 */
	public String getResString(String id) {
		return getResString(id, false);
	}
	
	/**
	 * get the string for the given id. May return an error string if the
	 * desired string was not found. Use this if you intend to display the
	 * returned string.
	 * 
	 * @param strID id for the desired String
	 * @param showError true if the string should say "string not found: X" where X is the ID parameter.
	 * false if the string was not found and will not be shown on screen.
	 * 
	 * @return String For empty it may return "".
	 */
	public String getResString(String strID, boolean showError) {
		String text = null;
		try {
			// Throws NullPointerException, not MissingResourceException, if called before
			// getResBundles or initBean has loaded the bundle.
			text = resBundle.getString(strID);
		} catch (MissingResourceException e) {
			text = (showError ? "string not found: " + strID : "");
		}

		return text;
	}
	
	/**
	 * Writes the specified string (on one line) to the jsp file at the current
	 * point of evaluation
	 * 
	 * @param strID
	 *            id for the desired String
	 * @param out
	 *            the JspWriter of the current page
	 * @param showError
	 *            true to write "string not found: X" where X is the ID
	 *            parameter, false to write nothing.
	 */
	public void printResString(String strID, JspWriter out, boolean showError) {
		String text = getResString(strID, showError);
		try {
			out.print(text);
		} catch (Throwable e) {
			DebugOutput.log(dbg, 5, this.getClass()
					.getName()
					+ ".printResString error: " + e);
		}
	}
	
	/**
	 * instantiate the bean and its resource bundles
	 * 
	 * @param out
	 *            the JspWriter of the current page
	 * @param loginBean
	 *            information needed to get resource bundle locale
	 */
	public void initBean(JspWriter out, MxLoginBean loginBean) {
		this.loginBean = loginBean;
		this.out = out;
		getResBundles(loginBean);
		
	}

	/**
	 * clear all error messages
	 */
	public void clearAllErrors() {
		clearAllErrorMessages();
		
		// Clear invalid entry array
		for( int i=0; i<invalidEntry.length; i++) {
			invalidEntry[i]=false;
		}
	}
	
	/**
	 * map a keystore result code to a message suffix
	 * 
	 * @param err keystore result code
	 * 
	 * @return String separator and description, or empty for code 15
	 */
	public String mapKeystoreError( int err) {
		String msg="";
		
		// Code 15 produces no suffix. Codes without a known mapping show the raw number after the
		// separator.
		switch( err ) {
		case 8:
			msg = messageSeparator + getResString( "servercert.error.keystore.export" );
			break;
		case 15:
			break;
		case 16:
			msg = messageSeparator + getResString( "servercert.error.keystore.chain" );
			break;
		case 20:
			msg = messageSeparator + getResString( "servercert.error.keystore.mismatch" );
			break;			
		case 21:
			msg = messageSeparator + getResString( "servercert.error.keystore.duplicate" );
			break;
		default:
			msg = messageSeparator + err;
			break;
		}
		
		return msg;
	}
	
	/**
	 * import server certificate using the jakarta-commons package
	 * 
	 * @param request
	 * 
	 * @return String status result to display to the user
	 */
	public String importServerCert(HttpServletRequest request) {		
		String result = null;
		
		// Create a handler for the multi-part upload
		DiskFileUpload upload = new DiskFileUpload();
		try {
			// Parse the request
			List items = upload.parseRequest(request);
			// Process the uploaded items
			Iterator iter = items.iterator();
			// Every part is processed, and result holds the outcome of the last part only; an
			// earlier failure can be overwritten by a later part that succeeds (which leaves
			// result null).
			while (iter.hasNext()) {
				FileItem item = (FileItem) iter.next();
				if (item.isFormField()) {
					result = getResString( "servercert.error.importcert" ) + messageSeparator + getResString( "servercert.error.importcert.badform" );
				} else {
					String fieldName = item.getFieldName();
					// The content is decoded with the default charset and re-encoded below, which
					// is enough for PEM text but may alter raw DER bytes.
					String fileContents = item.getString();
					String fileName = item.getName();					
					
					DebugOutput.log( dbg, 10, "MULTI-PART FORM DATA (UPLOAD): fieldName=" + fieldName + "\tfileName=" + fileName + "\nfileContents=" + fileContents);
					
					CertificateFactory cf = CertificateFactory.getInstance("X.509");
					
					ByteArrayInputStream byteStream = new ByteArrayInputStream( fileContents.getBytes() );
					BufferedInputStream bufStream = new BufferedInputStream(byteStream, 8192);
					// Parsing only checks that the upload holds at least one X.509 certificate;
					// the keystore import receives the original text, not the parsed objects.
					Collection certificates = cf.generateCertificates(bufStream);
					
					if( certificates.isEmpty() ) {
						result = getResString( "servercert.error.importcert" );													
					} else {
						int rc = MxKeystore.getDefaultKeyStore().importServerCert(fileContents);
						// A return code of 0 means success and leaves result null, so a null
						// return means the import worked.
						if( rc != 0 ) {
							result = getResString( "servercert.error.importcert" ) + mapKeystoreError( rc );
						}
					}
				}
			}
		} catch (Exception e) {			
			// Any failure, including a parse exception from generateCertificates, is reported as a
			// file upload error.
			DebugOutput.log( dbg, 0, "[serverCertificateBean] Error uploading file\n" + e );
			result = getResString( "servercert.error.importcert" ) + messageSeparator + getResString( "servercert.error.importcert.fileupload" );
		}
		
		return result;
	}

	/**
	 * Escape the plus and comma characters in the supplied dn so that it is
	 * passable as an argument to keytool
	 * 
	 * @param dn
	 * @return escaped distinguished name
	 */
	private String keytoolSafeThis(String dn) {
		String rx1 = "\\+";
		String rep1 = "\\\\+";
		String rx2 = ",";
		String rep2 = "\\\\,";
				
		// The replacement string is itself a regex replacement, so "\\\\+" yields a literal
		// backslash followed by '+'. With a single escaped backslash the backslash would be
		// dropped.
		String safe = dn.replaceAll(rx1, rep1);
		safe = safe.replaceAll(rx2, rep2);
		
		return safe;
	}
	
	/**
	 * handler for change key or certificate action from server certificate
	 * page
	 * 
	 * @param request
	 *            http request
	 * @param jsp current jsp writer
	 */
	public void changeServerCert(HttpServletRequest request, javax.servlet.jsp.JspWriter jsp) {
		clearAllErrors();
		StringBuffer subject = new StringBuffer();
		String value = null;
		boolean badParameter = false;
		// Input is rejected if any character falls outside the allowed set. The same set is
		// exposed to scripts as regex_js, so the two must be kept in step.
		Pattern pattern = Pattern.compile(regex);
		
		for(int c=0;c<standardCertNameAttrs.length;c++) {
			value = request.getParameter(formIdRoot+standardCertNameAttrs[c]);	
			
			// Filter out invalid fields
			if( value!=null && value.length() > 0 && value.trim().length() > 0 && !pattern.matcher(value).find() ) {					
				subject.append(standardCertNameAttrs[c]).append("=");
				// The value is escaped before the comma is added, so only the separator commas
				// stay unescaped. For "A,B" the text becomes "O=A\,B,".
				subject.append(keytoolSafeThis(value)).append(",");
			} else {
				DebugOutput.log( dbg, 1, "[bean.serverCert] Invalid value for " + standardCertNameAttrs[c]);
				badParameter = true;
				invalidEntry[c] = true;
			}
		}
		
		if( badParameter ) {
			addErrorMessage( getResString( "servercert.error.param.invalid" ) );
			return;
		}
						
		// Remove the trailing comma
		if( subject.length() > 0 && subject.charAt(subject.length()-1) == ',' ) {
			subject.deleteCharAt(subject.length()-1);
		} 
		
		int ksResult = 0;
		// A missing or unrecognised changeType defaults to modifying the existing certificate
		// rather than creating a new one.
		if( isChangeTypeModify( request ) ) {
			ksResult = MxKeystore.getDefaultKeyStore().modifyServerCert(subject.toString());
		} else {
			ksResult = MxKeystore.getDefaultKeyStore().createServerCert(subject.toString());
		}
		
		if( ksResult != 0 ) {
			addErrorMessage( getResString( "servercert.error.keystore" ) + messageSeparator + ksResult );
		}		
	}

	/**
	 * show validation parameters script for change certificate
	 * 
	 * @param jsp the JspWriter of the current page
	 * @param fnValidate function to call in javascript
	 * 
	 */
	public void showValidateParams(javax.servlet.jsp.JspWriter jsp, String fnValidate) {
		try {
			for(int c=0; c < standardCertNameAttrs.length; c++) {
				String param = formIdRoot + standardCertNameAttrs[c];
				// Writes statements that become the body of a caller-supplied script function,
				// which is why it ends with "return null" for the all-valid case.
				jsp.println("param = document.getElementById('" + param + "');");
				// The resource text is placed inside a JavaScript string literal without escaping,
				// so a double quote in the text would break the generated script.
				jsp.println("if ( !" + fnValidate + "(param)) { param.focus(); return \"" + getResString("servercert.error.param.invalid") + "\";}");
			}
			
			jsp.println("return null;");

		} catch (Exception e) {
			// EAT IT
		}
	}

	/**
	 * creates a certificate signing request
	 * 
	 * @return String If the CSR was successfully create, returns null. If it failed, returns a message.
	 */
	public String createCSR() {
		String msg = null;
		int result = MxKeystore.getDefaultKeyStore().createCSR(false);
		if( result != 0 ){
			msg = getResString( "servercert.error.createCSR" ) + mapKeystoreError( result );
		}
		
		return msg;
	}
	
	/**
	 * exports the current certificate
	 * 
	 * @return String If the export succeeded, returns null. If not, returns error message.
	 */
	public String export() {
		String msg = null;
		int result = MxKeystore.getDefaultKeyStore().exportServerCert();
		if( result != 0 ){
			msg = getResString( "servercert.error.exportcert" ) + mapKeystoreError( result );
		}
		
		return msg;
	}

	/**
	 * parse server certificate and fill html page with html table elements
	 * 
	 * @param which CERT_SUBJECT for the subject name, anything else for the issuer name
	 * @param jsp the JspWriter of the current page
	 */
	public void showCertificate( int which, javax.servlet.jsp.JspWriter jsp) {
		StringBuffer sb = new StringBuffer();
		String dn = null;
		
		X509Certificate serverCert = MxKeystore.getDefaultKeyStore().getServerCertificate(false);
		if( serverCert != null) {
			if( which == CERT_SUBJECT ) {
				dn = serverCert.getSubjectDN().getName();				
			} else {
				dn = serverCert.getIssuerDN().getName();
			}
			DebugOutput.log(dbg, 10, "[jsp.serverCert] Parsing cert DN: " + dn);
		} else {
			DebugOutput.log(dbg, 1, "[jsp.serverCert] Failed to load certificate.");
		}
		
		// Break down the distinguished name for display
		int attrStart=0, valueStart, valueEnd;
		
		try {
			// Runs only while dn is non-null; with no certificate, dn stays null, dn.length()
			// throws and the catch below only logs, so no rows are printed.
			while( attrStart < dn.length() ) {
				String attr = null;
				String value = "";
				String attrName = "";
				
				// Each pass reads one attr=value pair. For "CN=host, O=Acme": attr "CN"; the value
				// ends at the last comma before the next '=', so it is "host" and the next pass
				// starts at " O".
				valueStart = dn.indexOf( '=', attrStart );
				if( valueStart > attrStart ) {
					attr = dn.substring( attrStart, valueStart ).trim();
				} 
				
				if( attr != null && attr.length() > 0 ) {
					attrName = getResString( "servercert.cert."+attr.toLowerCase(),false) + " ("+htmlEscape(attr.toUpperCase())+")";
				}
				
				// Check for the next certificate attribute in the certificate string 
				// If this is the last one, to the end of the string.
				valueStart++;
				valueEnd = dn.indexOf( '=', valueStart );
				if( valueEnd == -1 ) {
					valueEnd = dn.length();
				} else {
					// Splitting at the last comma before the next '=' lets a value hold commas, as
					// long as none follows the final one. A value that itself contains '=' is
					// split at the wrong place.
					valueEnd = dn.lastIndexOf(',', valueEnd);
				}
				
				// Pluck the desired value from the certificate string
				if( valueEnd > valueStart ) {
					value = dn.substring(valueStart, valueEnd);
				} 
				
				// Remove quotes if necessary
				if( value.startsWith("\"")) {
					value = value.substring(1);
				}
				
				if( value.endsWith("\"")) {
					value = value.substring(0, value.length()-1);
				}
				
				sb.append("<tr><td>");
				sb.append(attrName);
				sb.append(":</td><td>");
				sb.append(htmlEscape(value));
				sb.append("</td></tr>\n");	
				
				// Pairs with an empty value are not printed, but the buffer is still cleared below
				// so they do not leak into the next row.
				if( value != null && value.length() > 0 ) {
					jsp.println( sb.toString() );
				}
				
				// Skips the comma that ended this pair. On the last pair valueEnd is dn.length(),
				// which ends the loop.
				attrStart = valueEnd+1;
				sb.delete(0,sb.length());
			}  		
		} catch( Exception e ) {
			DebugOutput.log(dbg, 5, "[jsp.serverCert] Error showing certificate data: " + e );
	    }		
	}
	/**
	 * parse server certificate for its validity period and fill HTML page
	 * with validity period 
	 * 
	 * @param jsp the JspWriter of the current page
	 */
	public void showValidity( javax.servlet.jsp.JspWriter jsp ) {
		try {
			X509Certificate theCert = MxKeystore.getDefaultKeyStore().getServerCertificate(false);
			// A missing certificate throws here, and the catch only logs, leaving nothing printed.
			Date validFrom = theCert.getNotBefore();
			Date validTo = theCert.getNotAfter();
						
			// Needs initBean to have set loginBean first; otherwise a NullPointerException is
			// logged and nothing is printed.
			MxDateAndTime datFrom = new MxDateAndTime(this.loginBean.getLocale(), this.loginBean.getTimeZone(), validFrom);
			MxDateAndTime datTo = new MxDateAndTime(this.loginBean.getLocale(), this.loginBean.getTimeZone(), validTo);
							
			jsp.println( getResString( "servercert.valid", false) + " " + datFrom.getDateAndTimeFormatString( 1 ) + 
					" " + getResString( "servercert.to", false) + " " + datTo.getDateAndTimeFormatString( 1 ) );
			
		} catch( Exception e ) {
			DebugOutput.log(dbg, 5, "[jsp.serverCert] Error showing cert validity period: " + e );
	    }		
	}
	
	/**
	 * determine if we are transacting a modified certificate
	 * 
	 * @param req change page http request
	 * 
	 * @return Default is true if nothing to indicate otherwise.
	 */
	public boolean isChangeTypeModify(HttpServletRequest req) {
		boolean modify = true;
		
		String type = req.getParameter( "changeType" );
		if( type != null ) {
			if( type.equalsIgnoreCase("new") ) {
				modify = false;
			}
		} else {
			DebugOutput.log( dbg, 1, "[jsp.serverCert] Invalid change type, defaulting to modify");
		}		
		
		return modify;
	}	
	
	/**
	 * determine the change certificate page title based upon modify/new
	 * 
	 * @param req change page http request
	 * 
	 * @return String returns the page title. Default is modify title.
	 */
	public String getChangePageTitle(HttpServletRequest req) {
		if( isChangeTypeModify(req) ) {
			return getResString( "servercert.modify.title" );
		} else {
			return getResString( "servercert.new.title" );
		}
	}
	
	/**
	 * determine the change certificate page instructions based upon modify/new
	 * 
	 * @param req change page http request
	 * 
	 * @return String returns the instructions. Default is modify instructions.
	 */
	public String getChangePageDescription(HttpServletRequest req) {
		if( isChangeTypeModify(req) ) {
			return getResString( "servercert.modify.instructions" );
		} else {
			return getResString( "servercert.new.instructions" );
		}
	}	
	
	/**
	 * Parse a certificate name string (subject or issuer) and return the value for the
	 * specified attribute
	 * 
	 * @param attr the desired attribute (e.g. CN, C, O, etc.)
	 * @param name the string containing the certificate name value
	 *            typically the subject name
	 * @return the attribute value without quotes, or "" if the attribute is absent
	 */
	public String getCertAttrValue( String attr, String name ) {
		int x = -1;
		int y = -1;		
		String attrValue = "";
		
		// This is a plain substring search with no boundary check. Asking for "C" in "ST=x, C=y"
		// first finds "C=" inside another name if one ends in C, and "CN=..." is never hit because
		// of the '=' after the name.
		x = name.indexOf( attr+"=" );
		if( x >= 0 ) {
			x+=attr.length()+1;
			y = name.indexOf( '=', x );
			if( y < 0 ) {
				y = name.length();
			} else {
				// Same rule as in showCertificate: the value ends at the last comma before the
				// next '='. For "CN=a, O=b" and attr "O" the result is "b".
				y = name.lastIndexOf(',',y);
			}
			// If the last comma comes before x (for example, no comma between x and the next '='),
			// lastIndexOf returns an index below x and substring throws
			// StringIndexOutOfBoundsException. Callers here do not catch it.
			attrValue = name.substring( x, y );
		
			if( attrValue.startsWith("\"")) {
				attrValue= attrValue.substring(1);
			}
			
			if( attrValue.endsWith("\"")) {
				attrValue= attrValue.substring(0, attrValue.length()-1);
			}
		}
		
		return attrValue;		
	}
	
	/**
	 * show fields to change certificate.
	 * 
	 * @param req http request
	 * @param jsp current jsp writer
	 * @param fnValidate optional, supplied validation function
	 * 
	 */
	public void showChangeCertificateForm(HttpServletRequest req, javax.servlet.jsp.JspWriter jsp, String fnValidate) {
		StringBuffer sb = new StringBuffer();
		boolean modify = isChangeTypeModify( req );
		
		// Get DN from the certificate		
		String subject = MxKeystore.getDefaultKeyStore().getServerCertificate(false).getSubjectDN().getName();
		
		try {
			jsp.println( "<input type='hidden' name='changeType' value='" + (modify ? "modify" : "new") + "'>");
			
			for( int c=0; c<standardCertNameAttrs.length;c++ ) {
				String value = htmlEscape( getCertAttrValue( standardCertNameAttrs[c], subject ) );
				String formId = formIdRoot+standardCertNameAttrs[c];
				String attrName = getResString( "servercert.cert." + standardCertNameAttrs[c].toLowerCase() );
				
				// In modify mode the first attribute (CN) is not editable. It is sent back
				// unchanged as a hidden field, so changeServerCert still receives and validates
				// all six parameters.
				if( modify && c==0 ) {
					sb.append( "<input type='hidden' name='" ).append( formId ).
					append( "' id='" ).append( formId ).append( "' value='" ).append( value ).append( "'>" );
				}

				sb.append( "<tr><td width='25%' align='left'>" ).
				append( attrName ).append(" (").append( standardCertNameAttrs[c] ).append( "):" );
				
				if( modify && c==0 ) {
					sb.append("</td><td align='left'>").append(value).append("</td></tr>");
				} else {
					// Mark required property				
					sb.append( "<span class='required'>*" ).append( "</span></td>" );
					
					sb.append( "<td align='left'><input text name='" ).append( formId ).
					append( "' id='" ).append( formId ).
					append( "' size=1" ).					
					append( " style='HEIGHT: 22px; WIDTH: 300px '" ).
					append( " title='" ).append( attrName ).
					append( "' maxlength='" ).append( certAttrLengths[c] ).
					append( "' value='" ).append( value ).append( "'" );
					
					if( fnValidate != null && fnValidate.length() > 0 ) {
						sb.append(" onKeypress='return ").append(fnValidate).append("(event)'"); 
					}		
							
					sb.append("></td></tr>");
				}
					
				jsp.println(sb.toString());
				sb.delete(0,sb.length());										
			}
			
		} catch( Exception e ) {
			DebugOutput.log(dbg, 1, "[jsp.serverCert] error showing change certificate: " + e );
		}
		
		// Errors are cleared after the form is drawn, so messages and invalid flags from the last
		// submit affect only this rendering.
		clearAllErrors();
	}

	/**
	 * Encode text for output in HTML content or attribute values
	 * 
	 * @param s text to encode
	 * @return encoded text
	 */
	private String htmlEscape(String s) {
		if (s == null) {
			return "";
		}
		StringBuffer b = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			switch (ch) {
			case '&': b.append("&amp;"); break;
			case '<': b.append("&lt;"); break;
			case '>': b.append("&gt;"); break;
			case '"': b.append("&quot;"); break;
			// Single quotes are escaped too because the form builds attribute values delimited
			// with '.
			case '\'': b.append("&#39;"); break;
			default: b.append(ch); break;
			}
		}
		return b.toString();
	}

	/**
	 * show warning to user regarding changes in a certificate
	 * 
	 * @param jsp the JspWriter of the current page
	 */
	public void showWarning(javax.servlet.jsp.JspWriter jsp) {
		showWarning( true, jsp );		
	}

	/**
	 * show warning with new or modify warning based upon change parameter
	 * 
	 * @param req change page http request
	 * @param jsp the JspWriter of the current page
	 */
	public void showWarning(HttpServletRequest req, javax.servlet.jsp.JspWriter jsp) {
		boolean modify = isChangeTypeModify( req );
		showWarning( modify, jsp );
	}
	
	/**
	 * show warning to user regarding changes in a certificate.
	 * 
	 * @param modify modify existing certificate, or create new one. 
	 * @param jsp the JspWriter of the current page
	 */
	public void showWarning(boolean modify, javax.servlet.jsp.JspWriter jsp) {
		try {				
			if( modify ) {
				// Each line is a JavaScript string fragment ending in '+', so the output is one
				// concatenated expression. Only the final line omits the '+', and that line must
				// stay last.
				jsp.println("\"" + getResString( "servercert.warning.modify_cert" ) + " \"+" );
			} else {
				jsp.println("\"" + getResString( "servercert.warning.new_cert" ) + " \"+" );
			}
			
			jsp.println("\"" + getResString( "servercert.warning.will_invalidate_trust" ) + " \"+" ); 
			
			if( modify ) {
				jsp.println("\"" + getResString( "servercert.warning.hp_agents_not_affected" ) + "\\n\\n\"+" );  
			} else {
				jsp.println("\"" + getResString( "servercert.warning.including_hp_agents" ) + "\\n\\n\"+" );  
			}
			
			jsp.println("\"" + getResString( "servercert.warning.apps_using_shared_cert_also_updated" ) + " \"+" ); 
			if( modify ) {
				jsp.println("\"" + getResString( "servercert.warning.with_mod_cert" ) + " \"+" );
			} else {
				jsp.println("\"" + getResString( "servercert.warning.with_new_cert_key" ) + " \"+" );
			}
			
			jsp.println("\"" + getResString( "servercert.warning.affect_operation" ) + "\\n\\n\"+" );
			jsp.println("\"" + getResString( "servercert.warning.restart_sim" ) + "\\n\\n\"+" );
			jsp.println("\"" + getResString( "servercert.warning.ok_cancel" ) + "\"" );

		} catch (Exception e) {
			DebugOutput.log(dbg, 1, "[jsp.serverCert] error showing warning: " + e );
		}		
	}
}
