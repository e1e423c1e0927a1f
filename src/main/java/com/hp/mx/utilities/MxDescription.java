package com.hp.mx.utilities;

/**

    A string utility for standard description Strings.

*/
public class MxDescription
{
    /**
     * Maximum description length, in characters.
     */
    public static final int MAX_DESCRIPTION_LENGTH = 1024;
}
