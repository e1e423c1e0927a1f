/*
 * Carries a numeric reporting error code that maps to a default English message and a resource
 * lookup key. The int constructor indexes two parallel arrays by that code, so both arrays must
 * keep the same order as the REPORT_ERR_ constants, 0 through 27, with 28 entries each. The other
 * constructors take the message and key directly, and can attach message parameters or a cause.
 * errorCode stays 0 unless the int constructor or setErrorCode sets it.
 */
package com.hp.mx.core.tools.reporting;

import com.hp.mx.exceptions.MxException;

/**
 * Reporting exception.
 *
 */
public class MxReportException extends MxException {

    /**
     * Default Message.
     */
    private static final String DEFAULT_MESSAGE =
        "The following Reporting error occurred:\n";

    /**
     * Set only by the int constructor; the other constructors leave it null.
     */
    private String messageKey;
    /**
     * Defaults to 0, which is the same value as REPORT_ERR_SQL, so getErrorCode cannot tell an SQL
     * error from an exception built without a code.
     */
    private int errorCode;

    /**
     * REPORT_ERR_SQL
     * */
    public static final int REPORT_ERR_SQL = 0;
    /**
     * REPORT_ERR_IO
     * */
    public static final int REPORT_ERR_IO = 1;
    /**
     * REPORT_ERR_MISC
     * */
    public static final int REPORT_ERR_MISC = 2;
    /**
     * REPORT_ERR_NO_DEVICE.
     * */
    public static final int REPORT_ERR_NO_DEVICE = 3;
    /**
     * REPORT_ERR_NO_SELECTED_ITEMS.
     * */
    public static final int REPORT_ERR_NO_SELECTED_ITEMS = 4;
    /**
     * REPORT_ERR_INVALID_CHAR.
     * */
    public static final int REPORT_ERR_INVALID_CHAR = 5;
    /**
     * REPORT_ERR_INVALID_LEN.
     * */
    public static final int REPORT_ERR_INVALID_LEN = 6;
    /**
     * REPORT_ERR_CSVFILENOTFOUND.
     * */
    public static final int REPORT_ERR_CSVFILENOTFOUND = 7;
    /**
     * REPORT_ERR_JSPOUT.
     * */
    public static final int REPORT_ERR_JSPOUT = 8;
    /**
     * REPORT_ERR_NULLFILENAME.
     * */
    public static final int REPORT_ERR_NULLFILENAME = 9;
    /**
     * REPORT_ERR_INVALID_REPORTID.
     * */
    public static final int REPORT_ERR_INVALID_REPORTID = 10;
    /**
     * REPORT_ERR_INVALID_REPORTNAME.
     * */
    public static final int REPORT_ERR_INVALID_REPORTNAME = 11;
    /**
     * REPORT_ERR_INVALID_CATEGORYID.
     * */
    public static final int REPORT_ERR_INVALID_CATEGORYID = 12;
    /**
     * REPORT_ERR_INVALID_CATEGORYNAME.
     * */
    public static final int REPORT_ERR_INVALID_CATEGORYNAME = 13;
    /**
     * REPORT_ERR_INVALID_ITEMID.
     * */
    public static final int REPORT_ERR_INVALID_ITEMID = 14;
    /**
     * REPORT_ERR_INVALID_ITEMNAME.
     * */
    public static final int REPORT_ERR_INVALID_ITEMNAME = 15;
    /**
     * REPORT_ERR_INVALID_QUERYID.
     * */
    public static final int REPORT_ERR_INVALID_QUERYID = 16;
    /**
     * REPORT_ERR_INVALID_QUERYNAME.
     * */
    public static final int REPORT_ERR_INVALID_QUERYNAME = 17;
    /**
     * REPORT_ERR_DUPLICATE_REPORT.
     * */
    public static final int REPORT_ERR_DUPLICATE_REPORT = 18;
    /**
     * REPORT_ERR_DUPLICATE_CATEGORY.
     * */
    public static final int REPORT_ERR_DUPLICATE_CATEGORY = 19;
    /**
     * REPORT_ERR_DUPLICATE_ITEM.
     * */
    public static final int REPORT_ERR_DUPLICATE_ITEM = 20;
    /**
     * REPORT_ERR_INVALID_VIEWOPTION.
     * */
    public static final int REPORT_ERR_INVALID_VIEWOPTION = 21;
    /**
     * REPORT_ERR_INVALID_EDITABLEFLAG.
     * */
    public static final int REPORT_ERR_INVALID_EDITABLEFLAG = 22;
    /**
     * REPORT_ERR_INVALID_PRIVILEGE.
     * */
    public static final int REPORT_ERR_INVALID_PRIVILEGE = 23;
    /**
     * REPORT_ERR_INVALID_LOCALE.
     * */
    public static final int REPORT_ERR_INVALID_LOCALE     = 24;

		/**
     * REPORT_ERR_LOW_PRIVILEGE.
     * */
    public static final int REPORT_ERR_LOW_PRIVILEGE     = 25;


    /**
     * REPORT_ERR_INVALID_VIENAME.
     * */
    public static final int REPORT_ERR_INVALID_VIENAME = 26;
    /**
     * REPORT_ERR_INVALID_ITEMLIST.
     * */
    public static final int REPORT_ERR_INVALID_ITEMLIST  = 27;



    /**
     * Default messages, indexed by error code.
     */
    private static final String[] DEFAULT_MESSAGE_LIST;
	static{
		// Index equals the error code. For example, code 6 (REPORT_ERR_INVALID_LEN) selects "
		// Report name cannot exceed 150 characters. ". Inserting or removing an entry shifts every
		// later code onto the wrong text.
		DEFAULT_MESSAGE_LIST = new String[]{
			" Reporting encounter SQL error.",
			" Reporting encounter I/O error.",
			" Reporting encounter MISC error. ",
			" There is no device associate to the report.      ",
			" There is no data item selected for the report. ",
			" Report name cannot contain invalid characters. ",
			" Report name cannot exceed 150 characters. ",
			" Cannot find CSV file. ",
			" Report JSP Out error.",
			" File name cannot be empty. ",
			" Report ID does not exist in the reporting database.  ",
			" Report name does not exist. ",
			" Report category ID does not exist. ",
			" Report category name does not exist. ",
			" Report data item ID does not exist. ",
			" Report data item name does not exist. ",
			" Query ID does not exist. ",
			" Query name does not exist. ",
			" Report name already exists. ",
			" Report category name already exists. ",
			" Report data item name already exists. ",
			" Invalid view option input. ",
			" Invalid editable flag input. ",
			" Invalid privilege input. ",
			" Invalid locale input. ",
			" No access right to perform this function. ",
			" View name does not exist. ",
			" Invalid report data item input. "
		};
	}

    /**
     * Message Keys
     */
      public static final String[] MESSAGE_KEY_LIST = {
            "REPORT_ERR_SQL",
            "REPORT_ERR_IO",
            "REPORT_ERR_MISC",
            "REPORT_NO_DEVICE",
            "REPORT_NO_SELECTE",
            "REPORT_INVALID_CHAR ",
            "REPORT_INVALID_LEN ",
            "REPORT_CSVFILENOTFOUND ",
            "REPORT_ERR_JSPOUT",
            "REPORT_NULLFILENAME ",
            "REPORT_INVALID_REPORTID ",
            "REPORT_INVALID_REPORTNAME ",
            "REPORT_INVALID_CATEGORYID ",
            "REPORT_INVALID_CATEGORYNAM ",
            "REPORT_INVALID_ITEMID ",
            "REPORT_INVALID_ITEMNAME ",
            "REPORT_INVALID_QUERYID ",
            "REPORT_INVALID_QUERYNAME ",
            "REPORT_DUPLICATE_REPORT ",
            "REPORT_DUPLICATE_CATEGORY ",
            "REPORT_DUPLICATE_ITEM ",
            "REPORT_INVALID_VIEWOPTION ",
            "REPORT_INVALID_EDITABLEFLA ",
            "REPORT_INVALID_PRIVILEGE ",
            "REPORT_INVALID_LOCALE ",
            "REPORT_LOW_PRIVILEGE ",
            "REPORT_INVALID_VIEWNAM ",
            "REPORT_INVALID_ITEMLIST "

            };

/**
 * Default Constructor
 *
 * @param defaultMessage The default message associated with the error
 * @param messageKey the key used in looking up locale specific text in the
 * resource bundle.
 *
 */
    protected MxReportException(
        String defaultMessage,
        String messageKey )
    {
       super(defaultMessage, messageKey, 0 );

    }

    public MxReportException( int eCode )
    {

       // A code outside 0..27 throws ArrayIndexOutOfBoundsException while the arguments are
       // evaluated, before the superclass constructor runs. For example, code 3 gives " There is
       // no device associate to the report.      " and the key "REPORT_NO_DEVICE". Keys are passed
       // exactly as written, including trailing spaces.
       super(DEFAULT_MESSAGE_LIST[ eCode ], MESSAGE_KEY_LIST[ eCode ], 99);
       errorCode = eCode;
       this.messageKey = MESSAGE_KEY_LIST[ eCode ];

     }

 /**
     * Default Constructor
     *
     * @param defaultMessage The default message associated with the error
     * @param messageKey the key used in looking up locale specific text in the
     * resource bundle.
     * @param context Refers to details about the parameters that may have
     * have caused this exception to occur.
     */
    protected MxReportException(
        String defaultMessage,
        String messageKey,
        String[] context )
    {
       // Delegates to the two-argument constructor, then attaches the context strings as message
       // parameters.
       this( defaultMessage, messageKey );
       setMessageParameterList( context );
    }


    /**
     * Overloaded Constructor
     */
    protected MxReportException(
        String defaultMessage,
        String messageKey,
        String context,
        Throwable e  )
    {
        // Keeps the cause and wraps the single context string in a one-element parameter array.
        super( defaultMessage, messageKey, e, 28 );
        setMessageParameterList( new String[]{ context } );
    }

/**
 * Default Accesssor Method
 *
 * @return int
 */
public int getErrorCode() {
  // Returns 0 for exceptions not built through the int constructor, unless setErrorCode was
  // called.
  return errorCode;
}

/**
 * Default Mutator Method
 *
 */
public void setErrorCode( int errorCode ) {
  // Changes only the code; the message and key chosen at construction stay the same.
  this.errorCode = errorCode;
}

}
