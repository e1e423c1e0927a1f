package com.hp.mx.core.protocol.snmp.mibmgr.mibcompiler;

import com.hp.mx.cli.CommandLineParser;

import java.util.Vector;

//-----------------------------------------------------------------
/**
 *
 * The main purpose of this class is to return a structured interpretation of the
 * Command-line associated with the mCompile command. That is, it provides a unified way to operate
 * on the command line arguments.
 * 
 * The format of mCompile's command line is described by getUsage().
 */
//-----------------------------------------------------------------
public class McCommandLineParser extends CommandLineParser
{

    public static final int TASK_FILELIST   = 100;
    public static final int TASK_DELETE     = 101;
    public static final int TASK_UPDATE     = 102;
    public static final int TASK_INIT       = 103;
    public static final int TASK_MIBLIST    = 104;
    public static final int TASK_TRAPLIST   = 105;
    public static final int TASK_EDITFILEC  = 106;
    public static final int TASK_EDITFILEG  = 107;

    public static final int TASK_COMPILE    = 120;

    //-----------------------------------------------------------------
    /**
     *
     * @param args - Arguments from the command line.
     *
     */
    //-----------------------------------------------------------------
    public McCommandLineParser (String[] args)
    {
        super(args);
    }

    //-----------------------------------------------------------------
    private boolean validCompileOptions ()
    {
        Vector parmList = new Vector(1);
        String file;

        // If the (r or C) was not in the command line, one of the other comamnds
        // most be.
        if ( ( isSelectedOption('C') ) ||
           ( ( isSelectedOption('r')) && (!isSelectedOption('f')) ) ) {
            // The other commands are invalid for this case
            if ( (isSelectedOption('l')) || (isSelectedOption('t')) ||
                 (isSelectedOption('f')) || (isSelectedOption('d')) ||
                 (isSelectedOption('I')) ) return false;

            // (c && g) are invalid.
            if ( (isSelectedOption('c')) && (isSelectedOption('g')) ) return false;
            // A -P given without its value makes the whole compile form invalid.
            if ( ( isSelectedOption('P') ) && ( getOptionParm('P', 0) == null ) ) return false;

            // If (C) and (r) were not selected w/o parms, complete the parameter
            // list of a bare -g or -c from the -C file.
            if ((( !isSelectedOption('C') ) || (getOptionParm('C',0) != null))
               && ((!isSelectedOption('r')) || (getOptionParm('r',0) != null)) )
            {
                // A bare (-g) takes the (-C) file.
                if ( (isSelectedOption('g')) && (getOptionParm('g',0) == null) )
                {
                    // Can be null when only -r was given with a file, so -g is re-added with a
                    // null entry.
                    file = getOptionParm('C',0);
                    parmList.addElement (file);
                    // The option is removed and re-added because the parser offers no way to add a
                    // value to an existing option.
                    deleteOption ('g');
                    addOption ('g', parmList);
                    return true;
                }

                if ( (isSelectedOption('c')) && (getOptionParm('c',0) == null) )
                {
                    file = getOptionParm('C',0);

                    // Look for MIBFILE name for -c option
                    if ( (file == null) || ((isSelectedOption('p')) && (getOptionParm('p',0) == null)) ) {
                        return false;
                    }
                    else {
                        // Drops exactly three characters and appends "rev", so "cpqsvrmn.mib"
                        // becomes "cpqsvrmn.rev"; this assumes a three-letter extension, and a -C
                        // name shorter than three characters throws here.
                        file = file.substring(0, file.length() - 3); // cut off 3 char extension
                        file = file+"rev";  // Add new extension for REV file
                    }

                    parmList.addElement (file);
                    deleteOption ('c');
                    addOption ('c', parmList);
                    return true;
                }

                // Neither -g nor -c is bare, so the options stand as given.
                return true;
            }

            // If an -g file exists, use it as the -C file
            if ( (isSelectedOption('g')) && (getOptionParm('g',0) != null) )
            {
                file = getOptionParm('g',0);
                parmList.addElement (file);
                deleteOption ('C');
                addOption ('C', parmList);
                return true;
            }
            // If an -c file exists, use the matching MIB file as the -C file
            else if ( (isSelectedOption('c')) && (getOptionParm('c',0) != null) )
            {
                // extract filename
                file = getOptionParm('c',0);
                // Same three-character cut in reverse: "cpqsvrmn.rev" becomes "cpqsvrmn.mib",
                // which then replaces any -C value.
                file = file.substring(0, file.length() - 3); // cut off 3 char extension
                file = file+"mib";  // Add new extension for MIB file

                parmList.addElement (file);
                deleteOption ('C');
                addOption ('C', parmList);
                return true;
            }
        }

        // Also reached when none of C or r was selected, or when a bare -C or -r has no -g or -c
        // file to borrow.
        return false;
    }

    //-----------------------------------------------------------------
    private boolean validFilelistOptions ()
    {
        int mySize;

        // -f with valid parm is a valid choice
        if ( (isSelectedOption('f')) && (getOptionParm('f',0) != null) ) {
            // argList counts the parsed arguments; the -f form allows one to four of them.
            mySize = argList.size();
            if ( (mySize < 1) || (mySize > 4) ) return false;
            else return true;
        }

        return false;
    }

    //-----------------------------------------------------------------
    private boolean validDeleteOptions ()
    {
        // -d with valid parm is a valid choice
        if (    (isSelectedOption('d'))
             && (getOptionParm('d',0) != null)
             && ((argList.size() == 1) || (argList.size() == 2)) ) return true;

        return false;
    }

    //-----------------------------------------------------------------
    private boolean validInitializeOptions ()
    {
        // -I option is a valid choice
        if (    (isSelectedOption('I'))
             && ((argList.size() == 1) || (argList.size() == 2)) ) return true;

        return false;
    }

    //-----------------------------------------------------------------
    private boolean validMiblistOptions ()
    {
        // -l by itself is a valid choice
        if (    (isSelectedOption('l'))
             && (argList.size() == 1) ) return true;

        return false;
    }

    //-----------------------------------------------------------------
    private boolean validTraplistOptions ()
    {
        // -t by itself is a valid choice
        if ( (isSelectedOption('t')) && (argList.size() == 1)) return true;

        return false;
    }

    //-----------------------------------------------------------------
    private boolean validEditfileGOptions ()
    {
        // -g with valid parm is a valid choice
        if (    (isSelectedOption('g'))
             && (getOptionParm('g',0) != null)
             && (!isSelectedOption('l'))
             && (!isSelectedOption('t'))
             && (!isSelectedOption('f'))
             && (!isSelectedOption('d'))
             && (!isSelectedOption('I')) ) return true;

        return false;
    }

    //-----------------------------------------------------------------
    private boolean validEditfileCOptions ()
    {
        // -c with valid parm is a valid choice
        if (    (isSelectedOption('c'))
             && (getOptionParm('c',0) != null)
             && (!isSelectedOption('l'))
             && (!isSelectedOption('t'))
             && (!isSelectedOption('f'))
             && (!isSelectedOption('d'))
             && (!isSelectedOption('I')) ) return true;

        return false;
    }

    //-----------------------------------------------------------------
    /**
     * 
     * @return Character - The "default" option key.
     */
    //-----------------------------------------------------------------
    public Character getNakedOption()
    {
        // A bare argument with no option letter is treated as the value of -C, so "mCompile x.mib"
        // is a compile of x.mib.
        return new Character('C');
    }

    //-----------------------------------------------------------------
    /**
     * Verify that the command line options are consistent.
     * @return int - 0 if successful, non zero otherwise.
     */
    //-----------------------------------------------------------------
    public int verifyCommandLine ()
    {
        int taskCount = 0;

        // The checks run in order and the first match wins, so a line satisfying several forms is
        // classed by the earliest; compile takes precedence over everything.
        if (validCompileOptions())
        {
            // validCompileOptions can only succeed with C or r selected, so this test always
            // passes when reached.
            if ((isSelectedOption ('C')) || (isSelectedOption('r')) )
            {
                taskCount++;
                m_thisTask = TASK_COMPILE;
                // Compile and -c runs always end with an -n handler; the default class name
                // matches the one shown by getUsage.
                if( !isSelectedOption('n'))
                {
                    Vector parmList = new Vector(1);
                    parmList.addElement( "com.hp.mx.portal.alerts.handlers.GenericTrapNoticeHandler"  );
                    addOption ('n', parmList);
                }
            }
        }
        else if (validFilelistOptions())
        {
            taskCount++;
            m_thisTask = TASK_FILELIST;
        }
        else if (validDeleteOptions())
        {
            taskCount ++;
            m_thisTask = TASK_DELETE;
        }
        else if (validEditfileGOptions())
        {
            taskCount ++;
            m_thisTask = TASK_EDITFILEG;
        }
        else if (validEditfileCOptions())
        {
            taskCount ++;
            m_thisTask = TASK_EDITFILEC;
            if( !isSelectedOption('n'))
            {
                Vector parmList = new Vector(1);
                parmList.addElement( "com.hp.mx.portal.alerts.handlers.GenericTrapNoticeHandler"  );
                addOption ('n', parmList);
            }
        }
        else if (validInitializeOptions())
        {
            taskCount ++;
            m_thisTask = TASK_INIT;
        }
        else if (validMiblistOptions())
        {
            taskCount ++;
            m_thisTask = TASK_MIBLIST;
        }
        else if (validTraplistOptions())
        {
            taskCount ++;
            m_thisTask = TASK_TRAPLIST;
        }

        // taskCount is 0 or 1 because of the else-if chain, so this error really means that no
        // form matched.
        if (taskCount != 1)
        {
            m_error = CLP_TASK_COUNT;
            m_errorString = "Incorrect number of tasks.  Must have one of f,d,u,l,r,t,c,C";
        }

        // m_error is kept by the base class and may already hold a parse error, which is then
        // returned even when a task was found.
        return m_error;
    }

    //-----------------------------------------------------------------
    /**
     * 
     * @param option - A <CODE>char</CODE>.
     * @return boolean - Returns true is the <CODE>char</CODE> designates an option that
     *         takes a value.  Otherwise, returns false.
     */
    //-----------------------------------------------------------------
    public boolean optionTakesParm (char option)
    {
        boolean optionTakesParm = false;

        // Options not listed here, such as l, I, n and D, take no value; this decides whether the
        // next argument is read as that option's value.
        switch (option)
        {
            case 'd':
                optionTakesParm = true;      // <mib filename>
                break;
            case 'f':
                optionTakesParm = true;			// <filename>
                break;
            case 'C':
                 optionTakesParm = true;      // <Full path of mibfile>
                 break;
            case 'D':
                 optionTakesParm = false;
                 break;
            case 'g':
                optionTakesParm = true;          // <mib filename>
                break;
            case 'c':
                optionTakesParm = true;          // <mib filename>
                break;
            case 'L':
                optionTakesParm = true;          // <logfile filename>
                break;
            case 'P':
                optionTakesParm = true;
                break;
            case 'p':
                optionTakesParm = true;
                break;
            case 'r':
                optionTakesParm = true;
                break;
            // -t is marked as taking a value, yet validTraplistOptions accepts -t only when
            // argList has one entry.
            case 't':
                optionTakesParm = true;          // <mib filename>
        }

        return optionTakesParm;
    }

    public final String getUsage()
    {
        String usage = "Insight Manager XE Command Line Compiler Usage:  ";

        usage += "\nUse one of the following forms:";
        usage += "\n------";
        usage += "\n(1) mCompile [-r][-D][-L <logfile.txt>][-n \"trapHandlerClass\"] <mibfile.mib>";
        usage += "\n(2) mCompile [-c [-n \"trapHandlerClass\"] (-C <mibfile.mib> | <mibfile.rev>) ";
        usage += "\n(3) mCompile [-g] [-C] <mibfile.mib>";
        usage += "\n(4) mCompile [-r][-L][-f <filelist.txt>] ";
        usage += "\n(5) mCompile -d <mibfile.mib>";
        usage += "\n(6) mCompile (-l|(-t <mibfile.mib>))";

        usage += "\n\nwhere,";
        usage += "\n\t-c\tMake database corrections (after a normal mib installation)." ;
        usage += "\n\t-C\tCompile MIB then perform editfile operation.";
        usage += "\n\t-d\tDelete a mib file (and all MIBs that import it).";
        usage += "\n\t-D\tEnable debug mode (to screen).";
        usage += "\n\t-f\tSpecify a filename (with Full Path) containing a list of mib files.";
        usage += "\n\t-g\tGenerate an editfile for database corrections.";
        usage += "\n\t-l\tList of mib files in database.";
        usage += "\n\t-L\tGenerate specified logfile.";
        usage += "\n\t-n\tJava 'Notice' handler.";
        usage += "\n\t\tDefault is '" + "com.hp.mx.portal.alerts.handlers.GenericTrapNoticeHandler" +  "'";
        usage += "\n\t-r\tPerform replacement compile.";
        usage += "\n\t-t\tList of traps associated with a mib file.";

        usage += "\n\nExamples:";
        usage += "\n\tmCompile cpqsvrmn.mib" ;
        usage += "\n\tmCompile -f list.txt";
        usage += "\n\tmCompile my.mib  -n my.java.notice.handler" ;
        usage += "\n\tmCompile -g cpqsvrmn.mib";
        usage += "\n\tmCompile -c cpqsvrmn.rev";
        usage += "\n\tmCompile -d file1.mib";

        return usage;
    }

    public int getTask ()
    {
        return m_thisTask;
    }

    public boolean logfileRequested ()
    {
        return isSelectedOption('L');
    }

    public boolean editfileRequested ()
    {
        return isSelectedOption('g');
    }

    public boolean debugRequested ()
    {
        return isSelectedOption('D');
    }

    public boolean trapHandlerRequested ()
    {
        return isSelectedOption('n');
    }

    public boolean replaceCompileRequested ()
    {
        return isSelectedOption('r');
    }


    public static void main (String [] args)
    {
        boolean         flagValue;
        Vector         parmValues;

        // The real arguments are replaced by fixed test values; only the first six slots are
        // filled and the rest stay null.
        args = new String[10];

        args[0] = "-D-L";
        args[1] = "12345";
        args[2] = "-g";
        args[3] = "abcde";
        args[4] = "-C9876";
        args[5] = "last_line";

        McCommandLineParser testObj = new McCommandLineParser(args);
        testObj.invokedStandalone = true;

        flagValue = testObj.isSelectedOption('D');
        parmValues = testObj.getOptionParms('D');

        flagValue = testObj.isSelectedOption('L');
        parmValues = testObj.getOptionParms('L');

        flagValue = testObj.isSelectedOption('g');
        parmValues = testObj.getOptionParms('g');

        flagValue = testObj.isSelectedOption('i');
        parmValues = testObj.getOptionParms('i');

        flagValue = testObj.isSelectedOption('C');
        parmValues = testObj.getOptionParms('C');

        flagValue = testObj.isSelectedOption('x');
        parmValues = testObj.getOptionParms('x');
    }

    private boolean  invokedStandalone = false;
    private int      m_thisTask;

}
