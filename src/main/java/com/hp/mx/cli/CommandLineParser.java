package com.hp.mx.cli;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This module is designed to take an array of string arguments, as would be passed into the
 * program from the command line, and parse out the options and their parameters.  It is used
 * by creating a CommandLineParser object and then getting options from it.  Specialized versions
 * are expected to subclass the constructor and the methods in this class.
 */

public class CommandLineParser {

   /**
    * Error codes for parsing the command line arguments.
    */
   public static int CLP_OK = 0;
   /**
    * Error codes are offsets from this base, so CLP_PARM_MISSING is 201, CLP_PARM_MISPLACED 203,
    * CLP_NO_ARGLINE 204, CLP_DUPLICATE_OPTION 205 and CLP_UNKNOWN_OPTION 206. No code uses 202.
    */
   public static int CLP_TASK_COUNT = 200;
   public static int CLP_PARM_MISSING = CLP_TASK_COUNT + 1;
   public static int CLP_PARM_MISPLACED = CLP_TASK_COUNT + 3;
   public static int CLP_NO_ARGLINE = CLP_TASK_COUNT + 4;
   public static int CLP_DUPLICATE_OPTION = CLP_TASK_COUNT + 5;
   public static int CLP_UNKNOWN_OPTION = CLP_TASK_COUNT + 6;

   /**
    * Used to store the arguments passed in on the command line.  This is both input to the parser and
    * output to the program that instantiated the parser.  Key is always a character representing an option
    * name.  "_" is used for the the naked option name, containing such things as a file name, row count, etc.
    * If a key does not exist in this list, that means its associated option was not on the command line.
    * If it exists, but there is nothing in the vector, then the option was on the command line, but with
    * no parameters (if the option can't take parms, that's ok).  If parameters exist, then the vector
    * will contain those parameters, all as strings, and in the order they appeared on the command line.
    * It is up to the specialized versions to do conversions, if needed.
    */
   protected Hashtable argList = new Hashtable(20);

   /**
    * The parse cursor shared by the helper methods. It is created once per parser, so each parser
    * instance parses exactly one argument array.
    */
   private argBlock argInputs;

   /**
    * the option identifier for those parms that do not have options associated with them, such as
    * the last parm on a command line.  Should there be no naked parms, no value is actually entered
    * in the hashtable.
    */
   private Character m_nakedOption = new Character ('_');
   /**
    * Indicates if the last parameter on the command line must be a filename.
    */
   public boolean m_lastArgMustBeFilename = false;
   /**
    * Holds the last argument of the command line.
    */
   public String m_lastArg = null;
   /**
    * Indicates whether an option may have more than one argument passed to it
    * or if just the first argument it found is its parameter.  By default only
    * the first argument is taken.
    */
   public boolean m_optionsMayHaveMultipleArgs = false;
   /**
    * Holds the error code that may be set during the command line parsing
    */
   public int m_error;
   /**
    * Default text for m_errorString. It stays this way unless a subclass sets it.
    */
   public String m_errorString = "No Error";

   /**
    * Holds the argument array and the two-level cursor: which argument, and which character
    * position within it. Every helper reads and moves this one cursor, so the order of calls
    * decides what is consumed.
    */
   private class argBlock {
      /**
       * the list of parameters passed in on the command line
       */
      String args[];
      /**
       * Index into the array position.  This is kept over the life of the class since an option
       * may be broken up over several arguments, and it is fruitless to pass the entire arglist 
       * around
       */
      int argArrayIndex = 0;
      /**
       * Index into the current argument position. This is kept over the life of the class since an
       * option may be broken up over several arguments, and it is fruitless to pass the entire arglist
       * around.
       */
      int argLineIndex = 0;
      /**
       * Parameter put aside while looking for parms
       */
      String parmStr;
      /**
       * Current argument being checked.
       */
      String argLine = null;
      
      /**
       * The array is kept as passed in, and the parser reads it through this reference.
       */
      argBlock(String args[]) {this.args = args;}

      int getCount() {
         return args.length;
      }
   }

   /**
    * Check whether the next non-empty piece of the command line is an option.  Empty pieces
    * are skipped by advancing the argument pointer.
    *
    * @return true when the next piece starts with a '-', false otherwise or if there are no
    * arguments left.
    */
   private boolean isOptionNext() {
    int searchCount = 0;

    // Once the cursor is past the last argument, there can be no option next.
    if (argInputs.argArrayIndex >= argInputs.getCount()) {return false;}

    while (searchCount < 2) {
        // Looks only at what is left of the current argument after argLineIndex. A partly consumed
        // argument is judged by its remainder.
        String myStringSeg = argInputs.args[argInputs.argArrayIndex].substring(argInputs.argLineIndex).trim();

        // An empty or all-blank remainder means this argument is used up. The cursor moves to the
        // start of the next argument and the loop looks again.
        if (myStringSeg == null || myStringSeg.length() <= 0) {
            if (argInputs.argArrayIndex >= argInputs.getCount()) {return false;}
            argInputs.argArrayIndex++;
            argInputs.argLineIndex = 0;
        }
        else {
            // A leading '-' after trimming marks an option. Anything else counts as a parm or a
            // naked argument.
            if (myStringSeg.charAt(0) == '-') {return true;}
            else {return false;}
        }
    }

    return false;
   }

   /**
    * This routine will remove whitespace and leading "-" tokens.
    *
    * @return a Character object that represents the option, or null if no option found.
    */
   private Character getOption() {
    char option;

    // Without a current argument line there is nothing to read an option from.
    if (argInputs.argLine == null) {return null;}
    String myStringSeg = argInputs.argLine.trim();

    // The option is the character that follows the first '-' in the trimmed line. For "-g-c" that
    // character is 'g'.
    int index = myStringSeg.indexOf ("-");

    if (index == -1) {return null;}
    else {option = myStringSeg.charAt(index + 1);}

    // Skips the '-' and the option letter. This assumes they are the first two characters of the
    // argument.
    argInputs.argLineIndex += 2;       // Moving past the option

    return new Character (option);
   }

   /**
    * Returns true if the next string of characters on the command line is its own parm (not
    * an option).
    *
    * This implementation will look past the current pointer and then 
    * if the next parm does not start with an "-", indicate success,
    * otherwise fail.
    *
    * A parm is not allowed to start with "-".
    *
    * The parm found is kept in the argument block (parmStr)
    * 
    * @return false if there isn't a parm next, otherwise true
    */
   private boolean isParmNext() {
    int searchCount = 0;

    // Same bounds guard as isOptionNext. Past the end there is no parm.
    if (argInputs.argArrayIndex >= argInputs.getCount()) {return false;}

    while (searchCount < 2) {
        String myStringSeg = argInputs.args[argInputs.argArrayIndex].substring(argInputs.argLineIndex).trim();

        // Empty remainders are skipped just as in isOptionNext, so blank arguments never become
        // parms.
        if (myStringSeg == null || myStringSeg.length() <= 0) {
            if (argInputs.argArrayIndex >= argInputs.getCount()) {return false;}
            argInputs.argArrayIndex++;
            argInputs.argLineIndex = 0;
        }
        else {
            // Text starting with '-' is treated as an option, so a parm can never begin with '-'.
            if (myStringSeg.charAt(0) == '-') {return false;}
            else {
                // The parm is stored here, not consumed. getParm must be called afterwards to take
                // it and advance the cursor.
                argInputs.parmStr = myStringSeg;
                return true;
            }
        }
    }

    return false;
   }

   /**
    * Returns the parm found by the last call to "isParmNext" and moves on to the next argument.
    *
    * @return the String representing the parm.
    */
   private String getParm() {
    // Each parm takes up the whole of one argument. The cursor moves to the start of the next
    // argument.
    argInputs.argArrayIndex++;
    argInputs.argLineIndex = 0;
    return argInputs.parmStr;
   }

   /**
    *
    * @return a Vector that contains all the parms of the current option, or null if there
    * is no parm next.
    *
    * @see com.hp.mx.cli.CommandLineParser#getParm
    */
   private Vector getParmVector() {
    // A fresh vector is built on each call. parseArgs stores a clone of it.
    Vector parmVect = new Vector(5);

    // Returns null, not an empty vector, when no parm follows. Callers must check for this.
    if (!isParmNext()) {return null;}

    while (isParmNext()) {
        String parm;

        parm = getParm();
        parmVect.addElement (parm);
        // Stops after the first parm unless m_optionsMayHaveMultipleArgs is set. It also stops
        // when an option comes next.
        if (isOptionNext() || !m_optionsMayHaveMultipleArgs) {return parmVect;}
    }
    return parmVect;
   }

   /**
    * A subroutine to control the state of where we are on the command line.
    * Moves on to the next argument once the current one has been used up.
    *
    * @return false if there are no arguments left.
    */
   private boolean updateLine() {
    // Moves on only when the current line is fully consumed. Returns false at the end of the
    // arguments.
    if (argInputs.argLine.length() <= argInputs.argLineIndex) {
        argInputs.argArrayIndex++;
        if (argInputs.argArrayIndex >= argInputs.args.length) {return false;}
        argInputs.argLineIndex = 0;
        argInputs.argLine = argInputs.args[argInputs.argArrayIndex].trim();
    }
    return true;
   }

   /**
    * Build the class list argList with the parms listed on the command line, and the option that
    * the parms belong to.  An argument without an option is stored under the naked option and
    * ends the parsing.
    *
    * @see com.hp.mx.cli.CommandLineParser#getParm
    */
   private void parseArgs() {
    // One working vector is reused for every option. That is why each put stores a clone.
    Vector parmList = new Vector(10);

    while (argInputs.argArrayIndex < argInputs.getCount()) {
        /* First, we look for the option */
        Character option;

        // Every pass starts at the beginning of the argument at the array cursor.
        argInputs.argLineIndex = 0;                                         /* Location to start the search */
        argInputs.argLine = argInputs.args[argInputs.argArrayIndex].trim();/* Get line to play with */

        // Clears what was collected for the previous option before this option is read.
        parmList.removeAllElements();
        // An argument without a '-' is the naked argument. It is stored under the naked option and
        // parsing stops, so later arguments are ignored. With the default optionTakesParm, args
        // "-t","12345" give 't' an empty vector, '_' the vector ["12345"], and the rest is never
        // read.
        if ((option = getOption()) == null) {
            /* This parameter is naked when tested for */
            if (argInputs.argLine == null) {return;}
            parmList.addElement (argInputs.argLine);
            option = getNakedOption();
            // Removes any earlier naked entry so that only this one remains.
            deleteOption (option);
            argList.put (option, parmList.clone());
            return;
        }
        // An option that takes no parms is recorded with an empty vector, and the rest of its
        // argument is skipped.
        if (!optionTakesParm (option)) {
            argList.put (option, parmList.clone());
            argInputs.argArrayIndex++;
            argInputs.argLineIndex = 0;
            continue;
        }
        // If an option comes straight after this one, it is stored with no parms.
        if (!isOptionNext()) {
            parmList = getParmVector();
            // A missing parm gives an empty vector, so the option still counts as present.
            if (parmList == null) {parmList = new Vector(1);}
        }
        argList.put (option, parmList.clone());
    }
   }

   /**
    * Constructor for this class.  The parameters passed in are the ones that came in from the command line.
    */
   public CommandLineParser (String args[]) {
    // Parsing and verification happen in the constructor. A subclass must have whatever
    // optionTakesParm and verifyCommandLine need ready before super() returns.
    argInputs = new argBlock (args);
    parseArgs();
    verifyCommandLine();
   }

   /**
    * Add an option to the class list.
    */
   public void addOption (char option, Vector parms) {
    Character myOption = new Character (option);

    // Replaces any existing entry for this option.
    argList.put (myOption, parms);
   }

   /**
    * Remove an option from the class list.
    * 
    * @param option char option as passed on the command line (case sensitive)
    *
    * @return true is the deletion was successful
    */
   public boolean deleteOption (char option) {
    Character myOption = new Character (option);

    // Returns true only if the option was present.
    if (argList.remove (myOption) != null) {return true;}
    else {return false;}
   }

   /**
    * @return true if a given option is found in the class argument list, indicating 
    * it was on the command line.
    */
   public boolean isSelectedOption (char option) {
    Character myOption = new Character (option);

    // Present means there is a mapping in argList. An option stored with an empty vector still
    // counts as selected.
    if (argList.get (myOption) != null) {return true;}
    else {return false;}
   }

   /**
    * @param option The option for which the parameters are wanted
    * @return a Vector containing the option's parameters
    */
   public Vector getOptionParms (char option) {
    Character myOption = new Character (option);

    // Returns null when the option was not on the command line. Returns an empty vector when it
    // was given without parms.
    return (Vector)argList.get (myOption);
   }

   /**
    * @param option the option to count the parameters of
    * @return the number of parameters the option has
    */
   public int getCountOptionParms (char option) {
    Vector myOption = getOptionParms (option);
    // An absent option counts as zero parms.
    if (myOption == null) return (0);

    return (myOption.size());
   }

   /**
    * @param option option parameter will be returned from
    * @param parmIndex Which parameter from a particular option is desired, starting at 0.
    * @return the string specified.  It's up to the caller to change the type.
    */
   public String getOptionParm (char option, int parmIndex) {
    Vector myOption = getOptionParms (option);

    if (myOption == null) {return null;}
    // An out-of-range index gives null rather than an exception.
    if (parmIndex >= myOption.size()) {return null;}

    return (String)myOption.elementAt (parmIndex);
   }

   /**
    * A stub for verifying a command line.  Override this as necessary in a subclass of this class.
    *
    * @return the error code; CLP_OK indicates success.
    */
   public int verifyCommandLine() {
    // m_error is never set in this class, so the int default 0 is returned, which equals CLP_OK.
    return m_error;
   }

   /**
    * A stub for returning why the command line failed.
    *
    * @return String specifying the reason for the verifyCommandLine failure.
    */
   public String errorMessage() {
    // Subclasses are expected to override this. The base version returns null.
    return null;
   }

   /**
    * Query routine for getting the nakedOption.
    */
   public Character getNakedOption() {
    // Always '_' unless a subclass overrides this.
    return m_nakedOption;
   }

   /**
    * Inquiry routine to see if an option can take a parameter(s).
    * @return true is an option may have parameters associated with it
    */
   public boolean optionTakesParm (char option) { return false;}

   /**
    * Exercises the parser with a fixed argument set. Any real arguments passed in are replaced.
    */
   public static void main (String args[]) {

    args = new String[6];
    args[0] = "-t";
    args[1] = "12345";
    args[2] = "-g-c";
    args[3] = "abcde";
    args[4] = "-w9876";
    args[5] = "last_line";

    CommandLineParser vCommandLineParser = new CommandLineParser (args);

    vCommandLineParser.invokedStandalone = true;

    boolean flag = vCommandLineParser.isSelectedOption ('t');
    Vector parms = vCommandLineParser.getOptionParms ('t');
    flag = vCommandLineParser.isSelectedOption ('g');
    parms = vCommandLineParser.getOptionParms ('g');
    flag = vCommandLineParser.isSelectedOption ('c');
    parms = vCommandLineParser.getOptionParms ('c');
    flag = vCommandLineParser.isSelectedOption ('w');
    parms = vCommandLineParser.getOptionParms ('w');
    flag = vCommandLineParser.isSelectedOption ('_');
    parms = vCommandLineParser.getOptionParms ('_');
   }

   private boolean invokedStandalone = false;
}
