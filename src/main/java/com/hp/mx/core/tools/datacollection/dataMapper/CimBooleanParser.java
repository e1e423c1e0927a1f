package com.hp.mx.core.tools.datacollection.dataMapper;

import java.util.Collection;

/**
 * Boolean parser for CIM data.
 */

public class CimBooleanParser extends CimBasicParser
{


    /**
     * Normalizes the parsed value: null, empty or "0" become "false",
     * "1" (or any non-false value of CIM_IPRoute.IsStatic) becomes "true".
     */
    public int sanityCheck( final String                  p_attrName,
                                  ParsedDetachedData p_parsedData )
    {
        final String l_parsedVal = p_parsedData.getParsedValue();
        // The "false" test runs first. An IsStatic value of "0" or "" therefore still becomes
        // "false", and only other values are forced to "true".
        if( (                                             null == l_parsedVal               )  ||
            (                                             0    == l_parsedVal.length()      )  ||
            (                                             "0"  .equalsIgnoreCase(l_parsedVal))     )
        {
            p_parsedData.setParsedValue( "false" );
        }
        else if( p_attrName.equalsIgnoreCase( "CIM_IPRoute.IsStatic" ) )
        {
            p_parsedData.setParsedValue( "true" );
        }
        else if( l_parsedVal.equalsIgnoreCase( "1" ) )
        {
            p_parsedData.setParsedValue( "true" );
        }

        return 0;
    }   // <== public int sanityCheck( String                 p_attrName,
        //                              ParsedDetachedData     p_parsedData )


    /**
     * Extends parse with Boolean sanity check
     */
    public int parseRawWmiData( final String                 p_catName,
                                final String                 p_attrName,
                                final String                 p_rawValue,
                                final String                 p_AllOps,
                                      boolean                p_last,
                                      ParsedDetachedData     p_parsedData )
    {
        int l_rc = super.parseRawWmiData( p_catName, p_attrName, p_rawValue,
                                          p_AllOps,  p_last,     p_parsedData );
        // Normalization runs only on success. When the parse returns a nonzero code, the
        // unnormalized raw or partly parsed value is left in p_parsedData.
        if( 0 == l_rc )
        {
            // parse succeeded, normalize the boolean value
            l_rc = sanityCheck( p_attrName, p_parsedData );
        }

        return l_rc;
    }   // <== public int parseRawWmiData( String                  p_catName,
        //                                  String                  p_attrName,
        //                                  String                  p_rawValue,
        //                                  String                  p_AllOps,
        //                                  boolean                 p_last,
        //                                  ParsedDetachedData      p_parsedData)


    /**
     * Extends parse with Boolean sanity check
     */
    public int parseRawHpuxWbemData( final String                 p_catName,
                                     final String                 p_attrName,
                                     final String                 p_rawValue,
                                     final String                 p_AllOps,
                                           boolean                p_last,
                                           ParsedDetachedData     p_parsedData )
    {
        int l_rc = super.parseRawHpuxWbemData( p_catName, p_attrName, p_rawValue,
                                               p_AllOps,  p_last,     p_parsedData );
        if( 0 == l_rc )
        {
            // parse succeeded, normalize the boolean value
            l_rc = sanityCheck( p_attrName, p_parsedData );
        }

        return l_rc;
    }   // <== public int parseRawHpuxWbemData( String                  p_catName,
        //                                       String                  p_attrName,
        //                                       String                  p_rawValue,
        //                                       String                  p_AllOps,
        //                                       boolean                 p_last,
        //                                       ParsedDetachedData      p_parsedData )


    /**
     * Extends parse with Boolean sanity check
     */
    public int parseRawLinuxWbemData( final String                 p_catName,
                                      final String                 p_attrName,
                                      final String                 p_rawValue,
                                      final String                 p_AllOps,
                                            boolean                p_last,
                                            ParsedDetachedData     p_parsedData )
    {
        int l_rc = super.parseRawLinuxWbemData( p_catName, p_attrName, p_rawValue,
                                                p_AllOps,  p_last,     p_parsedData );
        if( 0 == l_rc )
        {
            // parse succeeded, normalize the boolean value
            l_rc = sanityCheck( p_attrName, p_parsedData );
        }

        return l_rc;
    }   // <== public int parseRawLinuxWbemData( String                  p_catName,
        //                                        String                  p_attrName,
        //                                        String                  p_rawValue,
        //                                        String                  p_AllOps,
        //                                        boolean                 p_last,
        //                                        ParsedDetachedData      p_parsedData )


    /**
     * Extends parse with Boolean sanity check
     */
    public int parseRawHpuxDmiData( final String                 p_catName,
                                    final String                 p_attrName,
                                    final String                 p_rawValue,
                                    final String                 p_AllOps,
                                          boolean                p_last,
                                          ParsedDetachedData     p_parsedData )
    {
        int l_rc = super.parseRawHpuxDmiData( p_catName, p_attrName, p_rawValue,
                                              p_AllOps,  p_last,     p_parsedData );
        if( 0 == l_rc )
        {
            // parse succeeded, normalize the boolean value
            l_rc = sanityCheck( p_attrName, p_parsedData );
        }

        return l_rc;
    }   // <== public int parseRawHpuxDmiData( String                  p_catName,
        //                                     String                  p_attrName,
        //                                     String                  p_rawValue,
        //                                     String                  p_AllOps,
        //                                     boolean                 p_last,
        //                                     ParsedDetachedData      p_parsedData )


    /**
     * Extends merge with Boolean sanity check
     */
    public int mergeRawWmiData( final String                 p_catName,
                                final String                 p_attrName,
                                final Collection             p_rawValues,
                                final String                 p_AllOps,
                                      ParsedDetachedData     p_parsedData )
    {
        int l_rc = super.mergeRawWmiData( p_catName, p_attrName, p_rawValues,
                                          p_AllOps,  p_parsedData );
        // A merge that used the no-op path still returns 0 and is normalized. The first raw
        // element, such as "1", becomes "true".
        if( 0 == l_rc )
        {
            // merge succeeded, normalize the boolean value
            l_rc = sanityCheck( p_attrName, p_parsedData );
        }

        return l_rc;
    }   // <== public int mergeRawWmiData( String                 p_catName,
        //                                  String                 p_attrName,
        //                                  Collection             p_rawValues,
        //                                  String                 p_AllOps,
        //                                  ParsedDetachedData     p_parsedData )


    /**
     * Extends merge with Boolean sanity check
     */
    public int mergeRawHpuxWbemData( final String                 p_catName,
                                     final String                 p_attrName,
                                     final Collection             p_rawValues,
                                     final String                 p_AllOps,
                                           ParsedDetachedData     p_parsedData )
    {
        int l_rc = super.mergeRawHpuxWbemData( p_catName, p_attrName, p_rawValues,
                                               p_AllOps,  p_parsedData );
        if( 0 == l_rc )
        {
            // merge succeeded, normalize the boolean value
            l_rc = sanityCheck( p_attrName, p_parsedData );
        }

        return l_rc;
    }   // <== public int mergeRawHpuxWbemData( String                 p_catName,
        //                                       String                 p_attrName,
        //                                       Collection             p_rawValues,
        //                                       String                 p_AllOps,
        //                                       ParsedDetachedData     p_parsedData )


    /**
     * Extends merge with Boolean sanity check
     */
    public int mergeRawLinuxWbemData( final String                 p_catName,
                                      final String                 p_attrName,
                                      final Collection             p_rawValues,
                                      final String                 p_AllOps,
                                            ParsedDetachedData     p_parsedData )
    {
        int l_rc = super.mergeRawLinuxWbemData( p_catName, p_attrName, p_rawValues,
                                                p_AllOps,  p_parsedData );
        if( 0 == l_rc )
        {
            // merge succeeded, normalize the boolean value
            l_rc = sanityCheck( p_attrName, p_parsedData );
        }

        return l_rc;
    }   // <== public int mergeRawLinuxWbemData( String                 p_catName,
        //                                        String                 p_attrName,
        //                                        Collection             p_rawValues,
        //                                        String                 p_AllOps,
        //                                        ParsedDetachedData     p_parsedData )


    /**
     * Extends merge with Boolean sanity check
     */
    public int mergeRawHpuxDmiData( final String                 p_catName,
                                    final String                 p_attrName,
                                    final Collection             p_rawValues,
                                    final String                 p_AllOps,
                                          ParsedDetachedData     p_parsedData )
    {
        int l_rc = super.mergeRawHpuxDmiData( p_catName, p_attrName, p_rawValues,
                                              p_AllOps,  p_parsedData );
        if( 0 == l_rc )
        {
            // merge succeeded, normalize the boolean value
            l_rc = sanityCheck( p_attrName, p_parsedData );
        }

        return l_rc;
    }   // <== public int mergeRawHpuxDmiData( String                 p_catName,
        //                                     String                 p_attrName,
        //                                     Collection             p_rawValues,
        //                                     String                 p_AllOps,
        //                                     ParsedDetachedData     p_parsedData )


}   // <== public class CimBooleanParser extends CimBasicParser
