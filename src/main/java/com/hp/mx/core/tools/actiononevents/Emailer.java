/*
 * Sends alert notifications as email through JavaMail and records the outcome on an
 * AutomationTaskStatus. SendEmail runs a retry loop around CallTheJavaMailTransportSender. That
 * method builds the subject from the device name and alert type, picks one of three body builders
 * by format type, and sends a one-part multipart message to the given SMTP host. The body builders
 * look up the alert type's notice handler and have it render plain, paging or HTML text, falling
 * back to resource-bundle messages when nothing is produced. Send failures reach the caller
 * through the status object, whose status is only raised during a send and whose details grow by
 * one line per failure. A debug path writes an HTML page comparing all formats to disk, naming the
 * file from the trap database.
 */
package com.hp.mx.core.tools.actiononevents;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.AutomationTaskStatus;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.alerts.handlers.NoticeHandlerInterface;
import com.hp.mx.portal.alerts.handlers.TrapDisplayObject;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.XeDateAndTime;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.activation.DataHandler;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class Emailer
{
    /**
     * Relative path, so debug files land under the process working directory; the directory must
     * already exist, because createNewFile throws when the parent is missing.
     */
    private static final String TRAPDESC_MAIL_DEBUG_DIR = "mxportal/mailDebug/trapdesc/";

    private static final String AONE_RES_FILE = "com/hp/mx/portal/res/ActionOnEventsUI"; //$NON-NLS-1$
    /**
     * Loaded once when the class initializes; every message lookup goes through getResString,
     * which turns a missing key into a readable placeholder.
     */
    private static ResourceBundle resBundle = ResourceBundle.getBundle(AONE_RES_FILE);
    /**
     * Upper bound on the length of the task details text; SendEmail trims the accumulated details
     * to this many characters after all attempts.
     */
    private static final int MAX_DETAILS = 496;

    ////////////////////////////////////////////////////////////////////////////
    // Emailer - A JavaMail program for sending email.
    //
    ////////////////////////////////////////////////////////////////////////////

    public static DebugSubsystem emailDebug = 
        DebugOutput.getDebugSubsystem("ActionOnEvents");
    
    /**
     * Level 1 of this subsystem makes every send also write the format comparison page produced by
     * getMyHtmlEmailText.
     */
    public static DebugSubsystem emailFormatDebug = 
        DebugOutput.getDebugSubsystem("EmailFormat");

    /**
     * When level 5 of this subsystem is on, messages are built and logged but Transport.send is
     * skipped, and the attempt still logs and returns success.
     */
    public static DebugSubsystem emailBlockDebug = 
        DebugOutput.getDebugSubsystem("EmailBlock");

    ////////////////////////////////////////////////////////////////////////////
    // Method: SendEmail
    //
    // DESC: sends the email, tries again with the remaining addresses as long
    // as sfe.getValidUnsentAddresses returns anything.
    //
    // Return: the status of errObj
    //
    ////////////////////////////////////////////////////////////////////////////
    public int SendEmail( String to, //recipient of email msg.
                          String from, //email from line
                          String cc, //CC receipient
                          String host, //smtp email host
                          String subject, //subject of email msg
                          AlertObject notice,
                          String userName,
                          int emailFormatType, //email format type
                          String emailEncoding,
                          AutomationTaskStatus errObj ) //error info
    {
        // Working copies of the recipient lists; a retry replaces them, so the parameters keep the
        // first attempt's values.
        String toAddr = to;
        String ccAddr = cc;
        boolean bDone = false;
        
        // Starts from COMPLETE; the sender only raises the status from here, so a fully successful
        // send returns COMPLETE.
        errObj.setStatus (MxJobState_t.Values.COMPLETE.getValue());
        // Loops only while the sender throws SendFailedException with valid unsent addresses; a
        // normal return, true or false, ends the loop, because the sender turns every other error
        // into a false return.
        while (!bDone)
        {
            try {
                this.CallTheJavaMailTransportSender(
                            toAddr, from, ccAddr, host, subject, notice, 
                            userName, emailFormatType, emailEncoding, errObj);
                bDone = true;
            } catch (SendFailedException sfe) {
                // These are addresses that were valid but not delivered to because the send as a
                // whole failed.
                Address[] validUnsent = sfe.getValidUnsentAddresses();
                if (validUnsent != null) 
                {
                    toAddr = "";
                    ccAddr = "";
                    toAddr = validUnsent[0].toString();
                    for(int i=1;i< validUnsent.length;i++) {
                        toAddr += ",";
                        toAddr += validUnsent[i].toString();
                    }
                    bDone = false; //try another sendfailed list;
                } else {
                    // Without valid unsent addresses there is nothing to retry; the failure is
                    // already recorded in errObj by the sender.
                    bDone = true;
                }
            }
        }
        // keep the details within MAX_DETAILS characters
        if ( errObj.getDetails ().length () > MAX_DETAILS )
        {
            // Details grow by one line per failed attempt; trimming keeps the first 496
            // characters, so a 600-character text loses its last 104.
            errObj.setDetails (errObj.getDetails ().substring ( 0, MAX_DETAILS ));
        }
        
        return errObj.getStatus ();
    }
    
    /**
     * 
     * @param to
     * @param from
     * @param cc
     * @param host
     * @param subject
     * @param notice
     * @param userName
     * @param emailFormatType
     * @param emailEncoding
     * @param errobj
     * @throws SendFailedException
     * @returns a boolean whether or not the send worked.  An unsendable msg. isn't
     *          an exception, its just returns false 
     */
    private boolean CallTheJavaMailTransportSender(
                                String to,
                                String from, // return email address
                                String cc, //cc adress 
                                String host,
                                String subject,
                                AlertObject notice,
                                String userName, //notice user/from userid field
                                int emailFormatType, //email format type
                                String emailEncoding, //char set encoding
                                AutomationTaskStatus errobj)
        throws SendFailedException           
    {
        // Mirrors the level-20 check of the ActionOnEvents subsystem into the JavaMail session's
        // own protocol tracing.
        boolean debug = false;
        DebugOutput.log(emailDebug, 20, "Attempting Email to " + to +
                                        " CC " + cc +
                                        " host " + host +
                                        " Using format of " + emailFormatType );
        AlertTypeObject alType = null;
        try {
            // The alert type is used for the subject; a lookup failure is only logged here and
            // does not stop the attempt.
            alType = AlertController.getDefaultController().getAlertType(notice.getType(), Locale.getDefault());
        } catch (Exception ex) { emailDebug.exception(ex); }

        if ( emailDebug.check(20) ) 
        {
            debug = true;
        }

        try {
            Properties props = new Properties();
            // An empty host fails the attempt before any session is built: exit code 100, the
            // localized message appended to the details, and status raised to FAILED unless it is
            // already higher.
            if ( host.compareTo("")== 0 ) 
            {
                String ErrorDetails = getResString("ERR_MISSING_SMTP_HOST");
                errobj.setExitCode(100);
                errobj.setDetails( errobj.getDetails() + "\n" + ErrorDetails );
                // Status values are compared numerically so that a later, milder failure never
                // lowers a status set by an earlier one; the same guard appears in every error
                // branch.
                if ( MxJobState_t.Values.FAILED.getValue() >
                     errobj.getStatus() ) 
                {
                    errobj.setStatus( MxJobState_t.Values.FAILED.getValue() );
                }
                DebugOutput.log(emailDebug, 5, "EMAIL Error:" + ErrorDetails );
                return false;
            }
            
            // Only the SMTP host is configured; every other session setting keeps its JavaMail
            // default.
            props.put("mail.smtp.host", host);
            
            // Session.getInstance with fresh properties and no authenticator creates a new session
            // for every attempt rather than sharing the default session.
            Session session = Session.getInstance(props, null);
            session.setDebug(debug);

            // create a message
            MimeMessage msg = new MimeMessage(session);
            
            // set the from field
            if ( from.compareTo("")== 0 ) 
            {
                // With no from address, setFrom() without an argument lets JavaMail derive a local
                // address from the session and system properties.
                msg.setFrom();
            } else {
                InternetAddress ia = new InternetAddress( from );
                msg.setFrom(ia);
            }
            
            // set the to field
            if ( to.compareTo("") != 0)
            {
                // Strict parsing rejects malformed lists with an AddressException, which is caught
                // below as exit code 102 and not retried; an empty To string leaves the header
                // unset.
                msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to, true));
            }
            // set the cc field
            if ( cc.compareTo("") != 0) 
            {
                msg.setRecipients(Message.RecipientType.CC, InternetAddress.parse(cc, true));
            }
            
            // set the subject
            if (subject == null) subject = "";  //if we don't know subject, use empty string
            // The subject joins device name, alert type short description and caller subject with
            // ": "; for device srv01, type "Disk Full" and subject "Check now" it reads "srv01:
            // Disk Full: Check now", and a null subject leaves a trailing ": ".
            String combinedSub = notice.getDevice().getDeviceName()
                + ": " + alType.getShortDescription() + ": " + subject; 
            // The subject is encoded with the same character set as the body.
            msg.setSubject(combinedSub, emailEncoding);
            msg.setSentDate(new Date());
            
            // create and fill the first message part
            MimeBodyPart mbp1 = new MimeBodyPart();
            MxUser theTaskExecuter = null;
            try
            {
                // The executing user is optional: an MxException leaves it null, and the body
                // builders receive null.
                MxUserName uName = new MxUserName ( userName );
                MxObjectID uID = new MxObjectID(uName);
                theTaskExecuter = MxUserController.getDefaultController().getUser ( uID ); 
            } catch ( MxException e ) {
                theTaskExecuter = null;
            }
            
            StringBuffer theFullBody = null; 
            // Format 2 uses the paging text, format 3 the HTML document, and 1 or any other value
            // the original plain text; every branch encodes with emailEncoding.
            switch(emailFormatType)
            {
                case 2:
                String operationName = " ";
                theFullBody = getPagingEmailText(notice, theTaskExecuter);
                    mbp1.setText(theFullBody.toString(), emailEncoding);
                    break;
                case 3:
                    theFullBody = getHtmlEmailText(notice, emailEncoding, theTaskExecuter);
                        // The HTML part gets its headers set explicitly, and its content goes
                        // through a DataHandler over the HTML string so the text/html type and the
                        // encoding travel with the data.
                        mbp1.setHeader( "Mime-Version", "1.0");
                                    mbp1.setHeader("Content-Transfer-Encoding", "quoted-printable");
                        mbp1.setHeader ( "X-Mailer", "sendhtml" );
                                    mbp1.setHeader( "Content-Type", "text/html");
                        mbp1.setDataHandler(new DataHandler(new ByteArrayDataSource(theFullBody.toString(),"text/html",emailEncoding)));
                    break;
                case 1:
                default:   
                    theFullBody = getOrigEmailText(notice, theTaskExecuter);
                    mbp1.setText(theFullBody.toString(), emailEncoding);
                    mbp1.setHeader("Content-Transfer-Encoding", "8bit");
                    break;
            } //end switch
            // Debug only: builds the comparison page from all three formats for this notice and
            // writes it to disk; the returned buffer is discarded and the email body is
            // unaffected.
            if ( emailFormatDebug.check(1) )
                getMyHtmlEmailText(notice, theTaskExecuter, 
                        getOrigEmailText(notice, theTaskExecuter).toString(),
                        getPagingEmailText(notice, theTaskExecuter).toString(),
                        combinedSub, emailEncoding);
            DebugOutput.log(emailDebug, 25, "Email Body:\n" + theFullBody);
            // create the Multipart and add its parts to it
            Multipart mp = new MimeMultipart();
            // The message is always a multipart holding this one body part.
            mp.addBodyPart(mbp1);            
                        
            // add the Multipart to the message
            msg.setContent(mp);
            if (!emailBlockDebug.check(5))
                Transport.send(msg);
            DebugOutput.log(emailDebug, 20, "EMail sent OK ");
            return true;  
            
        } catch (MessagingException mex) {
            DebugOutput.log(emailDebug, 5, "Email message exception " + mex);
            // SendFailedException is checked first because it is itself a MessagingException; it
            // is the only failure rethrown, which is what lets SendEmail retry.
            if (mex instanceof SendFailedException) {
                StringBuffer InvalidAddresses = new StringBuffer("");
                SendFailedException sfe = (SendFailedException) mex;
                Address[] invalid = sfe.getInvalidAddresses();
                String mexText = mex.getLocalizedMessage();
                //do some string replacements to make the errors look ok.
                mexText = mexText.replaceAll("nested exception is\\:","");
                mexText = mexText.replaceAll("javax\\.mail\\.SendFailedException\\:", "");
                mexText = mexText.replaceAll("javax\\.mail\\.MessagingException\\:", "");
                mexText = mexText.replaceAll("java\\.net\\.ConnectException\\:", "");
                mexText = mexText.replaceAll("java\\.net\\.UnknownHostException\\:", "");
                mexText = mexText.replaceAll("\n","");
                String ExceptionDisplay = null;
                // Invalid addresses, if reported, are appended in parentheses; text T with invalid
                // [x@bad, y@bad] becomes "T: (x@bad, y@bad)".
                if (invalid != null) {
                    for (int i = 0; i < invalid.length; i++) {
                        if (i != 0)
                            InvalidAddresses.append(", ");
                        InvalidAddresses.append(invalid[i]);
                    }
                    ExceptionDisplay = mexText + ": (" + InvalidAddresses.toString() + ")";
                } else {
                    ExceptionDisplay = mexText;
                }
                // Exit code 104 and SOME_FAILURES are recorded before rethrowing, so each failed
                // attempt in the retry loop adds its own detail line.
                errobj.setExitCode(104);
                if ( MxJobState_t.Values.SOME_FAILURES.getValue() 
                     > errobj.getStatus() ) 
                {
                    errobj.setStatus ( MxJobState_t.Values.SOME_FAILURES.getValue() );
                }
                errobj.setDetails( errobj.getDetails()+ "\n" +
                                   ExceptionDisplay );
                DebugOutput.log(emailDebug, 5, " reason:" + ExceptionDisplay);
                throw (SendFailedException) mex;
                
            } else if ( mex instanceof AddressException ) {
                AddressException aex = (AddressException) mex;
                String ExceptionDisplay = aex.getLocalizedMessage() + ": " + aex.getRef();
                // do string replace to make messages look better.                
                ExceptionDisplay = ExceptionDisplay.replaceAll("nested exception is\\:","");
                ExceptionDisplay = ExceptionDisplay.replaceAll("javax\\.mail\\.AddressException\\:","");                
                ExceptionDisplay = ExceptionDisplay.replaceAll("\n","");                
                DebugOutput.log(emailDebug, 5, ExceptionDisplay);
                errobj.setExitCode(102);
                if ( MxJobState_t.Values.SOME_FAILURES.getValue() 
                        > errobj.getStatus() ) 
                {
                    errobj.setStatus ( MxJobState_t.Values.SOME_FAILURES.getValue() );
                }
                errobj.setDetails( errobj.getDetails()+ "\n" +
                        ExceptionDisplay );  
            } else {
                // Any other messaging failure is logged and recorded as exit code 103 with its
                // localized message.
                DebugOutput.log(emailDebug, 5, mex.getLocalizedMessage() );
                errobj.setExitCode(103);
                if ( MxJobState_t.Values.SOME_FAILURES.getValue() > errobj.getStatus() ) 
                {
                    errobj.setStatus( MxJobState_t.Values.SOME_FAILURES.getValue() );
                }
                errobj.setDetails( errobj.getDetails()+ "\n" + mex.getLocalizedMessage() );
            }
            return false;
        } catch (Exception ex) {
            // Non-messaging exceptions, including runtime exceptions from subject or body
            // building, share exit code 103 and also raise the status to SOME_FAILURES.
            DebugOutput.log(emailDebug, 5, "Email error exception " + ex);
            ex.printStackTrace();
            errobj.setExitCode(103);
            if ( MxJobState_t.Values.SOME_FAILURES.getValue() > errobj.getStatus() ) 
            {
                errobj.setStatus( MxJobState_t.Values.SOME_FAILURES.getValue() );
            }
            errobj.setDetails( errobj.getDetails()+ "\n" + ex.getLocalizedMessage() );
            return false;
        }
    } // CallTheJavaMailTransportSender

    /**
     * Builds the default plain-text body by asking the alert type's notice handler to write email
     * text in English for the executing user.
     */
    public StringBuffer getOrigEmailText(AlertObject notice, MxUser theExeUser) {
        StringBuffer EmailFullText = new StringBuffer(4096);
        NoticeHandlerInterface   handler  = null;
        AlertTypeObject alType;
        try
        {
            alType = AlertController.getDefaultController().getAlertType(notice.getType());
            handler = alType.getHandlerClass();
        } catch (Exception ex)
        {
            // If the alert type or handler cannot be obtained, the body is only the
            // formatting-error message from the resource bundle.
            emailDebug.log(5, "Error getting paging text from handler " + ex );
            emailDebug.exception(ex);
            EmailFullText.append(getResString("ERR_FORMATTING_TEXT"));
            return EmailFullText;
        }
        StringWriter writer = new StringWriter();
        handler.getEmailText(notice, writer, "en", theExeUser);
        String text = writer.toString();
        if (text != null && text.length() > 0)
        {
            EmailFullText.append(text);
        }
        else
        {
            // A handler that writes nothing yields the no-additional-information message rather
            // than an empty body.
            EmailFullText.append(getResString("ERR_NO_ADDL_INFO"));
        }
        return EmailFullText;
    }
    /**
     * Same lookup as getOrigEmailText, but the handler writes paging text, with 4096 passed along
     * with the language and user; an empty result becomes the no-event-or-device message.
     */
    public StringBuffer getPagingEmailText(AlertObject notice, MxUser theExeUser) {
        StringBuffer EmailFullText = new StringBuffer(4096);
        NoticeHandlerInterface   handler  = null;
        AlertTypeObject alType;
        try
        {
            alType = AlertController.getDefaultController().getAlertType(notice.getType());
            handler = alType.getHandlerClass();
        } catch (Exception ex)
        {
            emailDebug.log(5, "Error getting paging text from handler " + ex );
            emailDebug.exception(ex);
            EmailFullText.append(getResString("ERR_FORMATTING_TEXT"));
            return EmailFullText;
        }
        StringWriter writer = new StringWriter();
        handler.getPagingText(notice, writer, 4096, "en", theExeUser);
        String text = writer.toString();
        if (text != null && text.length() > 0)
        {
            EmailFullText.append(text);
        }
        else
        {
            EmailFullText.append(getResString("ERR_NO_EVENT_OR_DEVICE"));
        }
        return EmailFullText;
    }
    
    /**
     * Wraps the handler's HTML rendering in a head carrying a charset meta tag equal to
     * emailEncoding and the shared style sheet, so the declared charset matches the MIME encoding
     * of the part.
     */
    public StringBuffer getHtmlEmailText(AlertObject notice, String emailEncoding, MxUser theExeUser) {
        StringBuffer EmailFullText = new StringBuffer(8096);
        NoticeHandlerInterface   handler  = null;
        AlertTypeObject alType;
        try
        {
            alType = AlertController.getDefaultController().getAlertType(notice.getType());
            handler = alType.getHandlerClass();
        } catch (Exception ex)
        {
            emailDebug.log(5, "Error getting paging text from handler " + ex );
            emailDebug.exception(ex);
            EmailFullText.append(getResString("ERR_FORMATTING_TEXT"));
            return EmailFullText;
        }
        StringWriter writer = new StringWriter();
        try
        {
            // Rendering uses the server's default locale and time zone, and any failure is
            // ignored, so the body then falls back to the no-event-or-device message.
            Locale locale = Locale.getDefault();
            TimeZone tz = TimeZone.getDefault();
            handler.getHTML(notice, writer, locale, tz, theExeUser, 2);
        } catch (Exception ex)
        {
            // don't care
        }
        EmailFullText.append("<HTML><HEAD>\n");
        EmailFullText.append("<meta http-equiv=\"content-type\" content=\"text/html; charset=" + emailEncoding + "\">\n" );        
        appendHtmlStyle ( EmailFullText );
        EmailFullText.append("</HEAD><BODY>\n");
        String text = writer.toString();
        if (text != null && text.length() > 0)
        {
            EmailFullText.append(text);
        }
        else
        {
            EmailFullText.append(getResString("ERR_NO_EVENT_OR_DEVICE"));
        }
        EmailFullText.append("</BODY>\n");
        
        return EmailFullText;
    }
    
    
    /**
     * Appends a fixed inline style sheet; both HTML builders call it between the meta tag and the
     * end of the head.
     */
    public static void appendHtmlStyle(StringBuffer EmailFullText) {
        EmailFullText.append("<STYLE TYPE=\"text/css\">\n");
        EmailFullText.append("BODY {font: 10pt \"arial,sans-serif\"; color:black; margin-left:25; margin-right:25; }\n");
        EmailFullText.append("H1 {font: 15pt \"arial,sans-serif\"; font-weight: bold; line-height: 100%; color: black;}\n");
        EmailFullText.append("P  {font: 10pt/12pt \"arial,sans-serif\"; }\n");
        EmailFullText.append(".XePageTitle {font: 14pt \"arial,sans-serif\"; font-weight: bold; color: black}\n");
        EmailFullText.append(".XePageHeader1 {font: 12pt \"arial,sans-serif\"; font-weight: bold; color: black}\n");
        EmailFullText.append(".groupBoxHeader {font-family:arial,sans-serif; font-size:12pt; font-weight:bold; background:#006699; color:white; }\n");
        EmailFullText.append(".groupBoxHeader A{font-family:arial,sans-serif; font-size:10pt; font-weight:bold; background:#006699; color:white; }\n");
        EmailFullText.append(".groupBoxSubHeader {font-family:arial,sans-serif; font-size:10pt; font-weight:bold; background:#3399CC; color:white; }\n");
        EmailFullText.append(".groupBoxSubHeader A{font-family:arial,sans-serif; font-size:8pt; font-weight:bold; background:#3399CC; color:white; }\n");
        EmailFullText.append(".groupBoxSub2Header {font-family:arial,sans-serif; font-size:10pt; font-weight:bold; background:#66CCFF; color:black; border-top:none; border-left:none; border-bottom:solid black 1.0pt; border-right:solid black 1.0pt; }\n");
        EmailFullText.append(".groupBoxSub2Header A{font-family:arial,sans-serif; font-size:8pt; font-weight:bold; background:#66CCFFC; color:black; border-top:none; border-left:none; }\n");
        EmailFullText.append(".groupBoxData {font-family:arial,sans-serif; font-size:10pt; font-weight:normal; background:#CCCCCC; color:black; }\n");
        EmailFullText.append(".sizeTen {font-size:10pt; }\n");
        EmailFullText.append(".errorText {font-family:arial,sans-serif; font-size:12pt; font-weight:bold; color:red; }\n");
        EmailFullText.append(".taskRunning {color:#006699; }\n");
        EmailFullText.append(".important {font-weight:bold; color:maroon}\n");
        EmailFullText.append(".note {font-family:arial,sans-serif; font-size:8pt; padding:5px; }\n");
        EmailFullText.append("</STYLE>\n");
    }
    
    /**
     * Builds a diagnostic page showing the subject, the standard and pager texts as preformatted
     * blocks, and the handler HTML one after another, then writes it to a file; the page is
     * returned whether or not the file write succeeds.
     */
    public StringBuffer getMyHtmlEmailText(AlertObject notice, MxUser theExeUser, String standard, 
        String pager, String subj, String emailEncoding) 
    {
        StringBuffer EmailFullText = new StringBuffer(4096);    

        AlertTypeObject theAlertType;
        try
        {
            // If the alert type cannot be found, an empty buffer is returned and nothing is
            // written.
            theAlertType = AlertController.getDefaultController().getAlertType(notice.getType(), Locale.getDefault());
        } catch (Exception ex)
        {
            return EmailFullText;
        }
        
        StringWriter writer = new StringWriter();
        try
        {
            NoticeHandlerInterface handler = theAlertType.getHandlerClass();        
            Locale locale = Locale.getDefault();
            TimeZone tz = TimeZone.getDefault();
            handler.getHTML(notice, writer, locale, tz, theExeUser, 2);
        } catch (Exception ex)
        {
            // don't care
        }
        EmailFullText.append("<HTML><HEAD>");
        EmailFullText.append("<meta http-equiv=\"content-type\" content=\"text/html; charset=" + emailEncoding + "\">\n<TITLE>" );
        EmailFullText.append( theAlertType.getShortDescription() );
        EmailFullText.append("</TITLE>");
        appendHtmlStyle ( EmailFullText );
        EmailFullText.append("</HEAD><BODY>\n");
        
        EmailFullText.append("<h1>" + theAlertType.getLongDescription() + "</h1>");
        
        EmailFullText.append( "<hr width=\"100%\" align=\"center\"><h3>Subject:</h3>" + subj + "<br>" 
            + "<h3>Standard</h3>\n" + "<pre>" + standard + "</pre>\n"
            + "<hr width=\"100%\" align=\"center\">" + "<h3>Pager</h3>\n" + "<pre>" + pager + "</pre>\n"
            + "<hr width=\"100%\" align=\"center\">" + "<h3>HTML</h3>\n" 
            );
        
        String text = writer.toString();
        if (text != null && text.length() > 0)
        {
            EmailFullText.append(text);
        }
        else
        {
            EmailFullText.append(getResString("ERR_NO_EVENT_OR_DEVICE"));                
        }
        EmailFullText.append("</BODY>\n");
        EmailFullText.append("</HTML>\n");

         File theFile = null;
        try
        {                        
            // The trap display object is filled from the trap database here to obtain the
            // enterprise OID for the file name.
            TrapDisplayObject tdo = new TrapDisplayObject ( notice );
            initializeTrapDisplayObject ( tdo, notice, "en");
            // Outputting the Enterprise Trap OID and the Notice Type Id
                
            tdo.getTrapId();
            // File naming: with OID E and type id T the file is E-T.html in the debug directory,
            // otherwise T.html; an existing file of that name is deleted and recreated.
            String ent = tdo.getEnterpriseOid();            
            if ( ent != null && ent.trim().length() > 0)
                theFile = new File( TRAPDESC_MAIL_DEBUG_DIR + ent + "-" + theAlertType.getTypeIdStr() + ".html");
            else
                theFile = new File( TRAPDESC_MAIL_DEBUG_DIR + theAlertType.getTypeIdStr() + ".html");  

            if (theFile.exists())
            {       
                theFile.delete();
            }

            // createNewFile reports false if the file reappeared after the delete; either that or
            // an exception prints a message and still returns the page.
            boolean bCreated = theFile.createNewFile();
    
            if ( bCreated == false )
            {
                System.out.println ( "Error!  File cannot be created.  Exiting." );
                return EmailFullText;
            }       
            PrintWriter fileWriter = new PrintWriter( new FileOutputStream(theFile));
            fileWriter.write( EmailFullText.toString());
            fileWriter.flush();
            fileWriter.close();
        }
        catch ( Exception e )
        {
            if ( theFile != null )
            {
                System.out.println ( "Error!  File " + theFile.getAbsolutePath() + " cannot be created.  Exiting." );
            }
            else
            {
                System.out.println ( "Error!  Output file cannot be created.  Exiting." );
            }                  
            return EmailFullText;
        }
        System.out.println ( "EmailFormatDebug: printed trap format.");
        
        return EmailFullText;
    }
    
    /**
     * Looks up the trap row for a notice and copies its record and trap ids into the display
     * object. Every row is read and the last one wins, so the returned rec_id and the values on
     * tdo come from the same final row; with no rows it returns -1 and tdo is untouched.
     */
    public int findTrapRecId ( Connection con, int nNoticeId, TrapDisplayObject tdo )
    {
        Statement queryStmt = null;        
        try
        {   
            queryStmt = con.createStatement();                                                
            
            int nRecId = -1;
            int nTrapId = -1;
            
            // The notice id is an int, so concatenating it into the SQL adds only digits.
            String queryRequest = "SELECT rec_id, trap_id from trapData WHERE notice_id = " + nNoticeId;
            ResultSet rs = queryStmt.executeQuery ( queryRequest );      
            
            while ( rs.next() )
            {                
                nRecId = rs.getInt ( "rec_id" );
                nTrapId = rs.getInt ( "trap_id" );                                        
                if ( tdo != null )
                {
                    tdo.setTrapId ( nTrapId );
                    tdo.setTrapDbRec ( nRecId );
                }
            }
            rs.close(); 
            return nRecId;
        }catch ( SQLException e )
        {    
            // SQL errors return -1 without logging, while other exceptions are logged to the trap
            // debug subsystem first.
            return -1;
        }
        catch ( Exception e )
        {
            DebugOutput.log ( TrapDisplayObject.snmpTrapDebug, 5, "Find rec ID error " + e.getMessage() ); 
            return -1;
        }
        finally
        {
            // The statement is closed on every path, with close errors ignored.
            if(queryStmt != null) try { queryStmt.close(); } catch (Exception ex) {}
        }
    
    
    }
    
       
    /**
     * Fills a trap display object for a notice: finds its trap row, sets the device name as source
     * and the formatted generation time as received time, then lets the object load its remaining
     * values through the same connection.
     */
    public boolean initializeTrapDisplayObject ( TrapDisplayObject displayObj, AlertObject notice,
                                            String language )
    {           
        boolean successStatus = false;
        Connection con = null;
        Statement stmt = null;
        try 
        {        
            int notice_id = notice.getId();
            MxNode device = notice.getDevice();            
            Date dateTime = notice.getGenerated().getTime();      
                        
            String timeStr = "";
            timeStr = XeDateAndTime.getXeDateAndTime( dateTime );
            String trapSource = device.getDeviceName();
            
            // The connection is borrowed from the default database and released in finally, which
            // also runs on the early returns inside the try.
            con = DatabaseManager.getDefaultDatabase().getConnection("protocol.snmp.trap.GenericTrapNoticeHandler:218");
                    
            int rec_id = findTrapRecId ( con, notice_id, displayObj );
            // No trap row means there is nothing to load, so source and time are left unset.
            if ( rec_id == -1 ) return false;
            displayObj.setTrapSource ( trapSource );
            displayObj.setTrapReceived ( timeStr );
            
            boolean tempStatus = displayObj.initDbValues ( con );
            if ( tempStatus == false )
                return successStatus;
        } catch (SQLException e)
        {
            e.printStackTrace(); 
        } finally
        {
            if(stmt != null) try { stmt.close(); } catch (Exception ex) {}
            if(con != null) try { DatabaseManager.getDefaultDatabase().releaseConnection(con); }
            catch (Exception ex) {}
        }
        return false;
         
    }
    
    /**
     * Returns the localized text for a key, or "string not found: " followed by the key when the
     * bundle lacks it, so a missing key shows up in the email or task details instead of throwing.
     */
    public String getResString ( String ident )
    {
        String str = null;
        try 
          {
            str = resBundle.getString( ident );
          }
        catch( MissingResourceException e ) 
        {
            str = "string not found: " + ident ; 
        }
        return str;
    }
    
} // class
