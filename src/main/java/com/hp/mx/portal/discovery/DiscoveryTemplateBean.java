/*
 * Backs a page that lists the discovery template files in the DISCOVERY templates directory and
 * lets the user create, edit, upload and delete them. initialize must run first: it stores the
 * login, locale, resource bean and selection model, and builds the table model once. setFileList
 * fills that table from the directory listing, and the selection model's indices pick rows from
 * it, so reads and deletes act on the list as it was last refreshed. On a post, processDetailsPost
 * first turns the multipart body into request attributes, which getFileName, getFileContents and
 * the save checks then read. Problems are collected with addErrorMessage, and any recorded error
 * stops the save and the redirect.
 */
package com.hp.mx.portal.discovery;

import com.hp.mx.core.tools.discovery.components.ParseIpRanges;
import com.hp.mx.html.table.MxDefaultTableSelectionModel;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;
import com.hp.mx.utilities.MxPathProperty;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.swing.table.AbstractTableModel;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;

/**
 * This class provides logic for the CRUD capabilities of the Discovery Templates jspx page.
 */
public class DiscoveryTemplateBean extends MxBean {

    private final static DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("AutoDiscoveryUI",
            "This debug level is for the Auto Discovery UI");

    public static final String RES_FILE = "DiscoveryTemplates";

    private boolean myFirstTime = false;

    private MxLoginBean myLoginBean = null;

    private Locale myLocale = null;

    /**
     * Created once per bean instance and then reused; each row holds a single column, the template
     * file name.
     */
    private DiscoveryTemplateTableModel myTableModel = null;

    private MxResourceBean myResBundle = null;

    /**
     * Supplied by the page; its indices point at rows of myTableModel, so they only match files
     * while the table still holds the list the user selected from.
     */
    private MxDefaultTableSelectionModel mySelModel = null;

    /**
     * Initializes the class.
     * @param loginBean The login bean of the current user
     * @param resBean The resource bean for localized strings
     * @param selModel The selection model of the template table
     */
    public void initialize(MxLoginBean loginBean, MxResourceBean resBean,
            MxDefaultTableSelectionModel selModel) {
        String METHOD_NAME = "initialize()";
        myDebug.enter(METHOD_NAME);

        // Parent setup runs first; the error-message helpers, getResourceString and myResourceBean
        // used below come from MxBean.
        super.initialize(loginBean, resBean);

        myLoginBean = loginBean;
        myLocale = loginBean.getLocale();
        myResBundle = resBean;
        mySelModel = selModel;

        // Keeps one table model across repeated initialize calls, so the header column is added
        // only once; later calls only replace the login, locale, resource and selection
        // references.
        if (myTableModel == null) {
            myTableModel = new DiscoveryTemplateTableModel();
            setColumnNames();
        }

        myDebug.exit(METHOD_NAME);
    }

    public AbstractTableModel getTableModel() {
        return myTableModel;
    }

    public void setColumnNames() {
        // Clearing first means a second call still leaves exactly one column, the localized
        // template-name header.
        myTableModel.getCols().clear();
        myTableModel.addCol(myResBundle.getString("header.templatename"));
    }

    public void setFileList() {
        // Rebuilds from scratch: old rows are dropped, then one single-cell row is added per file
        // name in the order the directory listing returned, and listeners are told the whole data
        // set changed.
        myTableModel.clearData();
        List curFileList = loadIdentifiers();

        Iterator iter = curFileList.iterator();
        while (iter.hasNext()) {
            String fileName = (String) iter.next();

            List curRow = new ArrayList();

            curRow.add(fileName);

            myTableModel.addRow(curRow);
        }

        myTableModel.fireTableDataChanged();
    }

    public String getFileName(HttpServletRequest request) {
        // A POST takes the name from the attribute stored by processMultiPartFormData, a
        // newTemplate parameter gives an empty name, and any other request uses the single
        // selected row.
        if (request.getMethod().equals("POST")) {
            return (String) request.getAttribute("fileName");
        }
        else if (request.getParameter("newTemplate") != null) {
            return "";
        }
        else {
            int[] selRows = mySelModel.getSelectedIndices();
            // Zero or several selected rows return the literal "setFileName" instead of a file
            // name; for example, two selected rows produce it.
            if (selRows.length != 1) {
                // This has to be edit was not called from a function.
                return "setFileName";
            }
            else {
                int rowPos = selRows[0];
                return (String) myTableModel.getValueAt(rowPos, 0);
            }
        }
    }

    public void getFileContents(HttpServletRequest request, HttpServletResponse reply, JspWriter out) {
        // A non-upload POST echoes the posted contents back HTML-escaped and returns, so a
        // rejected save shows what the user typed; if printing throws IOException, the branches
        // below run instead.
        if (request.getMethod().equals("POST") && (request.getParameter("uploadFile") == null)) {
            try {
                String postedContents = (String) request.getAttribute("fileContents");
                if (postedContents == null) {
                    out.print(postedContents);
                }
                else {
                    out.print(htmlSafe(postedContents));
                }
                return;
            }
            catch (IOException ex) {
            }
        }
        // A new template starts as a block of comment lines, each of them "# " followed by a
        // localized example line from the resource bundle.
        if (request.getParameter("newTemplate") != null) {
            try {
                out.println("#  ");
                out.print("# ");
                out.println(myResourceBean.getString("example.line1"));
                out.print("# ");
                out.println(myResourceBean.getString("example.line2"));
                out.println("# ");
                out.print("# ");
                out.println(myResourceBean.getString("example.line3"));
                out.println("# ");
                out.print("# ");
                out.println(myResourceBean.getString("example.line4"));
                out.print("# ");
                out.println(myResourceBean.getString("example.line5"));
                out.print("# ");
                out.println(myResourceBean.getString("example.line6"));
            }
            catch (IOException ex) {
            }
        }
        else if (request.getParameter("uploadFile") != null) {
        	// this can be load now or load at save
        	generateTemplateContentFromClient( request, out );
        }
        else {
            // This has to be edit was not called from a function
            readFileData(request, reply, out);
        }
    }

    /**
     * Streams the single selected row's file into the page, escaping it as it goes; with no
     * selection or several selected rows, a localized error string is printed instead of file
     * content.
     */
    public void readFileData(HttpServletRequest request, HttpServletResponse reply, JspWriter out) {

        try {
            int[] selRows = mySelModel.getSelectedIndices();
            if (selRows.length != 1) {
                out.print(myResBundle.getString("err.nofilesel"));
            }
            else {
                int rowPos = selRows[0];

                // Sends any output already buffered before the file is streamed.
                out.flush();

                // Read the disc template file
                BufferedReader inreader = null;
                try {
                    File discTemplateFile = MxPathProperty.getExpandedFilePath("DISCOVERY",
                            "templates/" + myTableModel.getValueAt(rowPos, 0));
                    inreader = new BufferedReader(new FileReader(discTemplateFile));
                    char[] buf = new char[4096];
                    int bytesRead;
                    // read returns -1 at end of file, and each pass escapes only the characters
                    // actually filled; a 5000-character file prints 4096 and then 904.
                    while ((bytesRead = inreader.read(buf)) != -1) {
                        out.print(htmlSafe(new String(buf, 0, bytesRead)));
                    }
                }
                catch (Exception ex) {
                    // Errors while opening or reading are only logged, so a missing file leaves
                    // the editor area empty or partly filled.
                    myDebug.exception(ex);
                }
                finally {
                    // The reader is closed in finally; an IOException from close reaches the outer
                    // catch and is logged.
                    if (inreader != null)
                        inreader.close();
                }
            }
        }
        catch (IOException ex) {
            myDebug.exception(ex);
        }

    }

    public void processDetailsPost(HttpServletRequest request, JspWriter out) {

        // Parsing must come first because it copies form fields into the request attributes that
        // the save reads. A save is tried only when loadNow is absent and no error message has
        // been recorded.
        processMultiPartFormData(request, out);
        if ((request.getParameter("loadNow") == null) && (!hasErrorMessages())) {
            String newOrEdit = request.getParameter("newOrEdit");
            if (newOrEdit != null) {
                // "edit" overwrites an existing file and any other non-null value creates a new
                // one; with newOrEdit absent nothing is saved, yet the redirect below still runs
                // if there are no errors.
                if (newOrEdit.equals("edit")) {
                    processSaveFile(request, out, false);
                }
                else {
                    processSaveFile(request, out, true);
                }
            }
            if (!hasErrorMessages()) {
                try {
                    // On success, the script sends the parent frame back to
                    // DiscoveryTemplates.jsp, which shows the list again.
                    out.print("<script language=\"JavaScript\" type=\"text/javascript\">");

                    out.print("parent.location.href=\"DiscoveryTemplates.jsp\"");

                    out.print("</script> ");

                }
                catch (IOException ex) {
                    addErrorMessage(getResourceString("error.postProcessing"));
                    myDebug.log(5, "[DiscoveryTemplateBean] " + getResourceString("error.postProcessing")
                            + "\n" + ex);
                    myDebug.exception(ex);
                }
            }
        }
    }

    /**
     * Returns "checked" when the attribute equals test ignoring case, as with attribute "Yes" and
     * test "yes"; a missing attribute returns "".
     */
    public String getCheckStateFromAttributes(HttpServletRequest request, String param, String test) {
        String val = (String) request.getAttribute(param);
        if ((val != null) && val.equalsIgnoreCase(test)) {
            return "checked";
        }
        else
            return "";
    }

    /**
     * Same match as getCheckStateFromAttributes, but returns "selected" for option elements.
     */
    public String getSelectedStateFromAttributes(HttpServletRequest request, String param, String test) {
        String val = (String) request.getAttribute(param);
        if ((val != null) && val.equalsIgnoreCase(test)) {
            return "selected";
        }
        else
            return "";
    }

    /**
     * Validates and then saves the file to disk.
     * @return true if the file was saved, false if validation failed
     */
    private boolean processSaveFile(HttpServletRequest request, JspWriter out, boolean isNewFile) {
        // Get the file data from the client
        // Set the encoding to UTF-8 to accept international characters
        try {
            request.setCharacterEncoding("UTF-8");
        }
        catch (UnsupportedEncodingException ex) {
            myDebug.exception(ex);
        }

        String fileName = (String) request.getAttribute("fileName");
        String contents = (String) request.getAttribute("fileContents");
        String err = null;
        
        myDebug.log(15, "file name = " + fileName);
        myDebug.log(15, "Contents = " + contents);
        // The checks stop at the first failure, each adding one message, in this order: name empty
        // or whitespace only, contents missing, name invalid or in conflict, then bad IP ranges;
        // the file is written only after all of them pass.
        if ((fileName == null) || (fileName.length() == 0) || (fileName.trim().length() == 0)) {
            addErrorMessage(myResBundle.getString("err.nofilename"));
            return false;
        }
        else if (contents == null) {
            addErrorMessage(myResBundle.getString("err.nocontents"));
            return false;
        }
        else if (!validateFile(fileName, isNewFile)) {
            return false;
        }
        else if (!validateIpRange(contents)) {
            return false;
        }
        else {
            // Save the file data
            return saveFileData(request, out, isNewFile, fileName, contents);
        }
    }

    /**
     * Validates and then deletes the file requested to be removed
     * @return true if the file could be deleted, else false
     */
    public boolean deleteFile(HttpServletRequest request, JspWriter out) {
        // At least one row must be selected. Each selected row's file is deleted in turn; a row
        // whose file is already gone adds a message naming it, but the loop goes on and the method
        // still returns true.
        int[] selRows = mySelModel.getSelectedIndices();
        if (selRows.length < 1) {
            addErrorMessage(myResBundle.getString("err.nofilesel"));
            return false;
        }
        try {
            // Delete each selected template file
            for (int i = 0; i < selRows.length; i++) {
                File discTemplateFile = MxPathProperty.getExpandedFilePath("DISCOVERY",
                        "templates/" + myTableModel.getValueAt(selRows[i], 0));
                if (discTemplateFile.exists()) {
                    discTemplateFile.delete();
                }
                else {
                    addErrorMessage(myResBundle.getString("err.fileRemoved") + ": "
                            + myTableModel.getValueAt(selRows[i], 0));
                }
            }
        }
        catch (Exception ex) {
            // An exception stops the loop part way, so files deleted before it stay deleted while
            // the method returns false.
            addErrorMessage(myResBundle.getString("err.delfile"));
            return false;
        }
        return true;
    }

    /**
     * Checks again whether the file exists, since it may have changed after validateFile: a new
     * file that now exists, or an edited file that is now missing, adds an error and returns
     * false.
     */
    private boolean saveFileData(HttpServletRequest request, JspWriter out, boolean newFile, String curFileName, String contents) {
        BufferedWriter outwriter = null;

        try {
            try {
                File discTemplateFile = MxPathProperty.getExpandedFilePath("DISCOVERY",
                        "templates/" + curFileName);
                try {
                    if (discTemplateFile.exists()) {
                        if (newFile) {
                            addErrorMessage(myResBundle.getString("err.fileRemoved"));
                            return false;
                        }
                    }
                    else {
                        if (newFile) {
                            discTemplateFile.createNewFile();
                        }
                        else {
                            addErrorMessage(myResBundle.getString("err.add.exists"));
                            return false;
                        }
                    }
                }
                catch (Exception ex) {
                    // Errors from the existence check are only logged, and the write below still
                    // goes ahead.
                    myDebug.exception(ex);
                }
                // FileWriter truncates the file and writes the whole contents in the platform
                // default charset.
                outwriter = new BufferedWriter(new FileWriter(discTemplateFile));
                outwriter.write(contents);
            }
            catch (Exception ex) {
                myDebug.exception(ex);
            }
            finally {
                if (outwriter != null)
                    outwriter.close();
            }
        }
        catch (IOException ex) {
            myDebug.exception(ex);
        }

        // Reached whenever the existence checks pass, so true is returned even if the write threw
        // and was only logged.
        return true;
    }

    /**
     * This looks in the following directory:
     * "discovery_dir/templates/"
     * And gets a list of the files.
     * @return The List of files as a String
     */
    private List loadIdentifiers() {
        ArrayList templateList = new ArrayList();
        try {
            // Creates the templates directory if it is missing, then adds the name of every entry,
            // subdirectories included; listFiles gives null for a non-directory, which leaves the
            // list empty.
            File discTemplateFilesDir = MxPathProperty.getExpandedFilePath("DISCOVERY", "templates");

            if ((discTemplateFilesDir != null) && (!discTemplateFilesDir.exists())) {
                discTemplateFilesDir.mkdirs();
            }
            // If the path lookup returned null, this call throws, and the catch below logs it and
            // returns an empty list.
            myDebug.log(10, "Loading template list List from " + discTemplateFilesDir.getAbsolutePath());
            File[] xmlFiles = discTemplateFilesDir.listFiles();

            if (xmlFiles != null) {
                for (int i = 0; i < xmlFiles.length; i++)
                    templateList.add(xmlFiles[i].getName());
            }
        }
        catch (Exception ioe) {
            myDebug.log(10, "Error loading template file list" + ioe);
            myDebug.exception(ioe);
        }
        return templateList;
    }


    /**
     * Validates the file. Checks to make sure that it is a valid name, that there can be
     * no duplicate file names if it's a new file, and finally checks to make sure that
     * the file exist if it's editing an existing file.
     */
    private boolean validateFile(String fileName, boolean isNewFile) {

        // matches needs the whole name to use only the listed characters, so names with '/' or '.'
        // fail, such as "a/b" or "x.txt".
        if ((fileName == null) || (!fileName.matches("[A-Za-z0-9-_ ]+?"))) {
            addErrorMessage(myResBundle.getString("error.invFileName"));
            return false;
        }
        try {
            File discTemplateFile = MxPathProperty.getExpandedFilePath("DISCOVERY",
                    "templates/" + fileName);
            // Outcomes: exists and new is a duplicate error; exists and edit is valid; missing and
            // new is valid; missing and edit adds the removed-file error.
            if (discTemplateFile.exists()) {
                if (isNewFile) {
                    addErrorMessage(myResBundle.getString("err.add.exists"));
                    return false;
                }
                else
                    return true;
            }

            // the file did not exist, for adds it is OK but not for editing
            if (isNewFile)
                return true;
            else {
                addErrorMessage(myResBundle.getString("err.fileRemoved"));
                return false;
            }
        }
        catch (Exception ex) {
            // Any exception during the lookup is logged and the name is accepted, which leaves the
            // existence decision to saveFileData.
            myDebug.exception(ex);
            return true;
        }
    }

    /**
     * Validates the IP range, Adds multiple ranges together using ';' as a delimiter.
     *
     * @param rangeStr
     *            The range to add
     * @return <i>true</i> of a valid range string
     */
    private boolean validateIpRange(String rangeStr) {
        // remove all spaces and carriage return from string
        rangeStr = stripCarReturnAndSpace(rangeStr);
        String errMsg = null;

        ParseIpRanges parse = new ParseIpRanges(myLoginBean.getLocale());
        parse.setFileInputEnabled(false); // disable parsing from file
        // Contents that strip to nothing skip parsing and count as valid, so a whitespace-only
        // template can be saved.
        if (rangeStr.length() > 0) {
            if (!parse.add(rangeStr, ';')) {
                // The shown error joins the parser's message with the range it failed on, then
                // passes through transformHTML before it is added.
                errMsg = parse.getErrorMessageString() + ": " + parse.getErrorRangeString();
                errMsg = InvalidCharCheck.transformHTML(errMsg);
                addErrorMessage(errMsg);
                return false;
            }
        }

        // free memory
        parse.removeAllItems();
        parse = null;

        return true;
    } // validateIpRange( String rangeStr )


    /**
     * Strips the carriage returns and spaces from the string
     * @param s The String to strip
     * @return The stripped string
     */
    private String stripCarReturnAndSpace( String s ) {
        StringBuffer endString = new StringBuffer();
        int size = s.length();
        
        // Whitespace-only input such as "\n \n" returns ""; any other input keeps tabs and
        // newlines and drops only '\r' and ' '.
        if (s.trim().length() == 0 )  // if string is empty return empty string.
        	return "";
 
        for( int i = 0; i < size; i++ ) {
            char c = s.charAt(i);
            if( (c != '\r') && (c !=' ') )
                endString.append(c);
        } // end for

        return endString.toString();
    } // stripCarReturnAndSpace(String)
        

    
    /**
     * Shows the uploaded file's text escaped in the editor; when no upload was stored, a localized
     * error text is shown in its place.
     */
    private void generateTemplateContentFromClient(HttpServletRequest request, JspWriter out) {
        String contents = null;

        try {
            contents = (String) request.getAttribute("uploadContents");
            if (contents == null) { //Ensure we don't end up with a system error
                contents = getResourceString("error.unknownFileData");
            }
            out.println(htmlSafe(contents));
        }
        catch (IOException ex) {
            addErrorMessage(getResourceString("error.displayFileData"));
            myDebug.log(10, "[ManualDiscoveryHostsBean] " + getResourceString("error.displayFileData")
                    + "\n" + ex);
            myDebug.exception(ex);
        }
    }
    
    /**
     * Parses the multipart body with commons-fileupload. Each form field becomes a request
     * attribute of the same name, decoded as UTF-8, and each file part's text is stored under
     * "uploadContents" only when an uploadFile parameter is present.
     */
    private void processMultiPartFormData(HttpServletRequest request, JspWriter out) {
        DiskFileUpload upload = new DiskFileUpload();

        // Read the part headers as UTF-8
        upload.setHeaderEncoding("UTF-8");

        try {
            List items = upload.parseRequest(request);
            //Process the uploaded items
            Iterator i = items.iterator();
            while (i.hasNext()) {
                FileItem item = (FileItem)i.next();

                if (item.isFormField()) { //Process form data the multi-part way so international characters are correctly supported
                    String name = item.getFieldName();

                    String value = "";
                    try {
                        value = item.getString("UTF-8"); //Ensures international characters are processed correctly
                    }
                    catch (UnsupportedEncodingException usex) {
                        myDebug.exception(usex);
                    }
                    myDebug.log(10, "MULTI-PART FORM DATA ( FORM ): name=" + name + "\tvalue=" + value);

                    //Store the values of the form
                    request.setAttribute(name, value);
                }
                else { //Form data from the upload field on the client
                    // With several file parts, each one overwrites the attribute, so the last part
                    // is the one that stays.
                    if (request.getParameter("uploadFile") != null) { //if the user asked to load the template
                        String fieldName = item.getFieldName();
                        // Unlike the form fields above, this getString takes no charset and uses
                        // the library's default decoding.
                        String fileContents = item.getString();
                        String fileName = item.getName();

                        myDebug.log(10, "MULTI-PART FORM DATA (UPLOAD): fieldName=" + fieldName + "\tfileName=" + fileName + "\nfileContents=" + fileContents);
                        // Store the file contents for later processing
                        request.setAttribute("uploadContents", fileContents);
                    }
                }
            }
        }
        catch (FileUploadException ex) {
            // Any parse failure records an error, and processDetailsPost then skips both the save
            // and the redirect.
            addErrorMessage(getResourceString("error.loadFromclient.getError"));
            myDebug.log(10, "[DiscoveryTemplateBean] Error uploading file\n" + ex);
        }
        catch (Exception ex) {
            addErrorMessage(getResourceString("error.postProcessing"));
            myDebug.log(10, "[DiscoveryTemplateBean] Error processing data\n" + ex);
        }
    }
}
