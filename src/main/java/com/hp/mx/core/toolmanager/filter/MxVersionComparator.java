package com.hp.mx.core.toolmanager.filter;

import com.hp.mx.utilities.debug.MxTracer;

import java.util.Comparator;
import java.util.StringTokenizer;

/**
 * Used to compare two version numbers such as 3.10 and 4.0.
 *
 */
public class MxVersionComparator
        implements Comparator
{
    private static final String TRACER_NAME = "MxVersionComparator";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    private static final char DELIMITER_CHAR = '.';
    private static final String DELIMITER_STR = ".";
    private final static int GREATER = 1;
    private final static int LESS = -1;
    private final static int EQUAL = 0;

    /**
     * Compare two strings that contain version numbers such as 3.10 and 4.0.
     * Strings that do not represent version numbers are compared using
     * String's compareToIgnoreCase() method.
     *
     * @param leftObject  Left hand side. Should be of type String.
     *                    Otherwise a class cast exception is thrown.
     * @param rightObject Right hand side. Should be of type String.
     *                    Otherwise a class cast exception is thrown.
     * @return  a negative integer, zero, or a positive integer as the first
     *          argument is less than, equal to, or greater than the
     *          second argument
     * @throws  ClassCastException if either argument is not a String
     */
    public int compare(Object leftObject,
                       Object rightObject)
    {
        final String METHOD_NAME = "compare( Object, Object )";
        DEBUG.enter(METHOD_NAME);

        int i = EQUAL;

        if (   ( leftObject  instanceof String )
            && ( rightObject instanceof String ) )
        {
            // Reference equality short-circuits only the identical object; equal but distinct
            // strings fall through.
            if (leftObject == rightObject)
            {
                // Same string constant
                i = EQUAL;
            }
            else
            {
                final String leftStr = (String)leftObject;
                final String rightStr = (String)rightObject;
                // isVersionNumber accepts the empty string and strings such as "..", so both kinds
                // reach the numeric comparison.
                if ( isVersionNumber( leftStr ) && isVersionNumber( rightStr ) )
                {
                    i = compareVersion( leftStr, rightStr );
                }
                else
                {
                    // At least one parameter is not a version number, compare as strings
                    i = leftStr.compareToIgnoreCase( rightStr );
                }
            }

            DEBUG.exit(METHOD_NAME);
            return i;
        }

        // One of the parameters isn't a String so throw an exception
        DEBUG.exit(METHOD_NAME);
        // A null argument throws NullPointerException here, not ClassCastException.
        throw new ClassCastException("Expected a String class, but got: " +
                                     leftObject.getClass().getName()  +
                                     " , "  + rightObject.getClass().getName());
    }

    /**
     * Compares two strings, both of which hold a version number. Returns an
     * integer indicating their relative sizes, similar to compareTo().
     *
     * Compares by dot (.) delimited series of digits (versions numbers).
     *
     * The following condition must hold for all version number parameters:
     * Each element in the series must be a valid integer.  For instance,
     * "3.1.5" is okay, as its elements (3, 1, 5) are integers.  But
     * "3.1b.6" is not okay, as "1b" is not an integer.
     *
     * @param leftStr Left hand side. Should be of type String.
     * @param rightStr Right hand side. Should be of type String.
     * @return  a negative integer, zero, or a positive integer as the first
     *          argument is less than, equal to, or greater than the
     *          second argument
     * @throws NumberFormatException  if a remaining suffix token cannot be
     *                                parsed as an integer.
     */
    private int compareVersion(String leftStr,
                               String rightStr)
    {
        final String METHOD_NAME = "compareVersion( String, String )";
        DEBUG.enter(METHOD_NAME);

        int result = EQUAL;

        // Compare the NN.NN.NN.NN digits.
        final StringTokenizer left = new StringTokenizer( leftStr,
                                                          DELIMITER_STR,
                                                          true );
        final StringTokenizer right = new StringTokenizer( rightStr,
                                                           DELIMITER_STR,
                                                           true );

        result = compareCommon( left, right );

        // If the common part is equal, check whether either version has
        // a non-zero number after it.
        // If there is then the one with the suffix is greater.

        if (result == EQUAL)
        {
            // Trailing zero components do not count, so "4" equals "4.0.0" but is less than
            // "4.0.1".
            if ( left.hasMoreTokens() )
            {
                // There is a postfix after the version number, so it is greater
                if (!isZeroSuffix(left) )
                {
                    result = GREATER;
                }
            }
            else if ( right.hasMoreTokens() )
            {
                if (!isZeroSuffix( right))
                { 
                    result = LESS;
                }
            }
        }

        DEBUG.exit(METHOD_NAME);
        return result;
    }

    /**
     * Compare the tokens of both iterators that represents the NN.NN.NN.NN
     * string layout of version numbers.
     * 
     * @param  left StringTokenizer constructed from 1st parameter string
     * @param  right StringTokenizer constructed from 2nd parameter string
     * @return  zero if the tokens match, a negative value if the left version
     * is less than the right one, a positive value if it is greater
     */
    private int compareCommon(StringTokenizer left,
                              StringTokenizer right)
    {
        final String METHOD_NAME = "compareCommon(StringTokenizer,StringTokenizer)";
        DEBUG.enter(METHOD_NAME);

        int result = EQUAL;

        while ( left.hasMoreTokens() &&
                right.hasMoreTokens() &&
                result == EQUAL )
        {
            // Get first what ever they are
            String leftToken = left.nextToken();
            String rightToken = right.nextToken();

            // The strings are compared on element values, not length, so "3.10" is greater than
            // "3.9", since 10 - 9 = 1.
            final boolean leftDelim = leftToken.equals(".");
            final boolean rightDelim = rightToken.equals(".");

            try
            {
                if ( leftDelim && rightDelim )
                {
                    // Matching delims
                    result = EQUAL;
                    continue;
                }
                else if ( leftDelim )
                {
                    // Right one is more signif so he is bigger if otherwise equal
                    result = -Integer.parseInt( rightToken );
                    // Get the next tokens
                    if( right.hasMoreTokens() ) {
                        rightToken = right.nextToken();
                    }
                }
                else if ( rightDelim )
                {
                    // Left one is more signif so he is bigger if otherwise equal
                    result = Integer.parseInt( leftToken );
                    // Get the next tokens
                    if( left.hasMoreTokens() ) {
                        leftToken = left.nextToken();
                    }
                }
                else 
                {
                    // Compare to integer values
                    result = Integer.parseInt( leftToken ) - Integer.parseInt( rightToken );
                    // Get the next tokens
                    if( right.hasMoreTokens() ) {
                        rightToken = right.nextToken();
                    }
                    if( left.hasMoreTokens() ) {
                        leftToken = left.nextToken();
                    }
                }
            }
            catch( NumberFormatException ex )
            {
                // A token is not a number so go to next.
                DEBUG.exception( ex );
            }
        }

        DEBUG.exit(METHOD_NAME);

        return result;
    }

    /**
     * After all common number tokens are consumed see if there are only zero
     * number tokens left.
     * 
     * @param tokenizer from either 1st or second string parameter interpreted
     * as a string of the sort NN.MM.PP.QQ
     *
     * @return  true if all remaining numeric series elements are 0
     */
    private boolean isZeroSuffix (StringTokenizer tokenizer)
    {
        final String METHOD_NAME = "isZeroSuffix(StringTokenizer)";
        DEBUG.enter(METHOD_NAME);

        while (tokenizer.hasMoreTokens())
        {
            final String token =  tokenizer.nextToken();
            // Ignore the delimeter itself ( and assume it has no value... )
            // and make sure the suffix is +ve
            if (!token.equals(".") && Integer.parseInt( token ) > 0 )
            {
                return false;
            }
        }

        DEBUG.exit(METHOD_NAME);

        return true;
    }

    /**
     * Identify whether a string contains a version number.
     * A version number consists of digits and '.' delimiters only. Numbers
     * are not allowed to have any whitespace or any other characters.
     *
     * @  Returns true if the parameter string consists only of digits and
     * '.' characters, including an empty string. False is returned otherwise.
     */
    private boolean isVersionNumber(String theString)
    {
        final String METHOD_NAME = "isVersionNumber( String )";
        DEBUG.enter(METHOD_NAME);

        final int len = theString.length();
        int i;

        for (i=0; i<len; i++)
        {
            final char ch = theString.charAt(i);

            // Character type 9 is DECIMAL_DIGIT_NUMBER
            if (   ( Character.getType(ch) != 9 )
                   && ( ch != DELIMITER_CHAR ) )
            {
                // Once we encounter a non-number "i" < len, making this method
                // return FALSE
                break;
            }
        }
        DEBUG.exit(METHOD_NAME);

        // i reaches len only when no character broke the loop, which is also true for an empty
        // string.
        return (i == len);
    }
    
    /**
     * Determine if a string contains a valid protocol revision
     * Checks to see if string is a valid version number.  Delimits
     * the string based on . characters.
     * Tries to convert each substring to an integer and throws
     * if that fails.
     *
     * @exception NumberFormatException  if parameter is not a valid
     * revision number.
     */
    public void validateRevision(String theString)
            throws NumberFormatException
    {
        final String METHOD_NAME = "validateRevision ( String )";
        DEBUG.enter(METHOD_NAME);

        String tmpStr = "";

        try
        {
            // Strings with other characters return silently without any error. Only digit-and-dot
            // strings whose elements overflow an int throw.
            if (isVersionNumber (theString))
            {
                // Delimit string into parts by the . char
                StringTokenizer tokenizer = new StringTokenizer (theString,".");
                while (tokenizer.hasMoreTokens())
                {
                    // Take each substring and try to convert it to a
                    // numeric value; a failure throws
                    tmpStr = tokenizer.nextToken();
                    Integer.parseInt (tmpStr);
                }
            }
        }
        catch (NumberFormatException ex)
        {
            throw ex;
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Identifies objects that are equivalent to this object
     *
     * @param object to compare to
     *
     * @return  Returns true if object is the same clss as this object
     */
    public boolean equals( Object object )
    {
        final String METHOD_NAME = "equals( Object )";
        DEBUG.enter(METHOD_NAME);
        
        boolean equivalent = false;
        // The class names are compared by reference. This relies on class names being interned
        // strings and works for instances of the exact same class.
        if (object != null && this.getClass().getName() == object.getClass().getName())
        {
            equivalent = true;
        }

    	DEBUG.exit(METHOD_NAME);
        return equivalent;
    }
}
