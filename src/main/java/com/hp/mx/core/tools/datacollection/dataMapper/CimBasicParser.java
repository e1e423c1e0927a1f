package com.hp.mx.core.tools.datacollection.dataMapper;

import com.hp.mx.core.tools.datacollection.DCEnumMapper;
import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Default parser for CIM key-value pair data.
 * Handles Wmi, HpuxWbem, LinuxWbem and HpuxDmi inbound data protocols.
 */
public class CimBasicParser implements CimParserIntf
{

    // for logging debug msgs
    public static DebugSubsystem dbg = DcGlobals.roDebug;

    // delimiters for processing protocol data
    public static final String DELIMIT_PROTOCOL_DEF = ";";
    public static final char DELIMIT_PROTOCOL_OP = ':';

    // inbound protocol defines
    public static final String PROTOCOL_WMI_DEF = "#wmi";
    public static final String PROTOCOL_HPUXWBEM_DEF = "#hpuxwbem";
    public static final String PROTOCOL_LINUXWBEM_DEF = "#linuxwbem";
    public static final String PROTOCOL_HPUXDMI_DEF = "#hpuxdmi";


    /**
     * Determines corresponding operation string for specified protocol.
     * @param p_protocolDef - protocol for which to find operation
     * @param p_op - raw operation string in form "protocol1:op1;protocol2:op2;..."
     * @return corresponding operation for the specified protocol
     */
    public String getProtocolOp( final String  p_protocolDef,
                                 final String  p_op )
    {
        final String m_mid = "cimBasicParser.getProtocolOp("+ p_protocolDef +", "+ p_op +") -- ";
        dbg.log( 100, " ENTER "+ m_mid);

        String l_protocolOp = null;
        // Splits on ';' only, so an operation may itself contain ':' because only the first ':' in
        // each entry separates label from op. "#wmi:+1;#hpuxdmi:*2" yields the tokens "#wmi:+1"
        // and "#hpuxdmi:*2". A null p_op throws here.
        final StringTokenizer   l_st            = new StringTokenizer( p_op, DELIMIT_PROTOCOL_DEF);
        while( l_st.hasMoreTokens() )
        {
            String l_s1 = l_st.nextToken();
            if( null != l_s1 )
            {
                l_s1 = l_s1.trim();
            }
            dbg.log(10, m_mid + l_s1 );
            // Entries without ':' are logged and skipped rather than failing the whole lookup, so
            // one malformed entry does not hide a later valid one.
            final int    l_c = l_s1.indexOf( DELIMIT_PROTOCOL_OP );
            if( 0 > l_c )
            {
                dbg.log( 10, m_mid + l_s1 +" -> contains no operation delimiter ('"+ DELIMIT_PROTOCOL_OP +"') <== please fix!!");
                continue;
            }

            final String l_protocolLabel = l_s1.substring( 0, l_c );
            // Label matching ignores case, so "#WMI" matches PROTOCOL_WMI_DEF. Only the first
            // matching entry is used; later duplicates for the same protocol are never read.
            if( !l_protocolLabel.equalsIgnoreCase( p_protocolDef) )
            {
                continue;
            }

            // Can be empty when the entry ends in ':'. checkOperation then returns 9 and the raw
            // value passes through unchanged.
            l_protocolOp = l_s1.substring( l_c+1 );
            // single-character operations get a trailing space so that
            // checkOperation() does not treat them as lacking an operand
            if( l_protocolOp.equals(",,") )
            {
                // ",," is operator ',' with operand ','. Padding to ",, " keeps the length at 3,
                // and the separator passed to parseRawData becomes ", ", so aggregated values come
                // out as "a, b".
                l_protocolOp = ",, ";
            }
            else if( l_protocolOp.equals("=") )
            {
                // Without the pad, "=" has length 1 and checkOperation returns 7. With it, '='
                // runs with operand " ", so a null or empty raw value becomes a single space.
                l_protocolOp = "= ";
            }
            else if( l_protocolOp.equals("$") )
            {
                // Same padding reason as '='. '$' then replaces the raw value with a single space.
                l_protocolOp = "$ ";
            }
            // enum lookups are qualified with the protocol label
            else if( 0 < l_protocolOp.length() && '@' == l_protocolOp.charAt(0) )
            {
                // The label, including its '#', is appended to the enum name. "#wmi:@Status"
                // becomes "@Status#wmi", and parseRawData passes "Status#wmi" to DCEnumMapper, so
                // enum tables are keyed per protocol.
                l_protocolOp += l_protocolLabel;
            }

            dbg.log( 10, m_mid + l_s1 +" -> "+ l_protocolLabel +", "+ l_protocolOp +" <=== operation for "+ p_protocolDef);
            // Stops at the first match. If nothing matches, null is returned, which callers treat
            // as "no operation".
            break;
        }   // <== while( l_st.hasMoreTokens() )


        dbg.log( 10," EXIT  "+ m_mid +"rtn protocolOp="+ l_protocolOp );
        return l_protocolOp;
    }   // <== public String getProtocolOp( String  p_protocolDef,
        //                                   String  p_op )



    /**
     * Determines if the op exists, and sets parsedValue to rawValue
     * if the op is missing or contains no operand.
     * @param p_catName - name of category which contains attribute
     * @param p_attrName - name of attribute from which to obtain raw data
     * @param p_rawValue - raw data, as returned from the client
     * @param p_operation - operation delimiter and operand
     * @param p_parsedData - in which to place parsed value
     * @return <code>zero</code> if op exists, 9 if there is no op, 7 if the op has no operand
     */
    public int checkOperation( final String                  p_catName,
                               final String                  p_attrName,
                               final String                  p_rawValue,
                               final String                  p_operation,
                                     ParsedDetachedData p_parsedData )
    {
        final String m_mid = "cimBasicParser.checkOperation(" + p_catName    +", "+ p_attrName  +", "+
                                                                p_rawValue   +", "+ p_operation +", ) -- ";
        dbg.log( 10," ENTER "+ m_mid);
        // Null comes from getProtocolOp when no entry exists for the protocol. Return code 9 tells
        // callers to keep the raw value and report success, not an error.
        if( (                                               null == p_operation               )  ||
            (                                               ""   .equalsIgnoreCase(p_operation))     )
        {
            dbg.log( 10, m_mid +"operation is null or empty => parsedValue=rawValue");
            p_parsedData.setParsedValue( p_rawValue );
            return 9;
        }
        // A valid op needs at least an operator character and one operand character, because
        // callers pass charAt(0) and substring(1). Single-character ops reach here only if
        // getProtocolOp did not pad them.
        if( 2  > p_operation.length() )
        {
            dbg.log( 10, m_mid + "operation contains no operand ==> parsedValue=rawValue <== please fix!");
            p_parsedData.setParsedValue( p_rawValue );
            return 7;
        }

        return 0;
    }   // <== public int checkOperation( String                  p_catName,
        //                                 String                  p_attrName,
        //                                 String                  p_rawValue,
        //                                 String                  p_operation,
        //                                 ParsedDetachedData p_parsedData )



    /**
     * Parses raw data according to the indicated operator and operand.
     * @param p_catName - name of category which contains attribute
     * @param p_attrName - name of attribute from which to obtain raw data
     * @param p_rawValue - raw data, as returned from the client
     * @param p_operator - operator of op to apply
     * @param p_operand - operand of op to apply
     * @param p_last - flag indicating if this is the last value in an aggregate attribute
     * @param p_parsedData - in which to place parsed value
     * @return <code>zero</code> if successful, else error code
     */
    public int parseRawData( final String                  p_catName,
                             final String                  p_attrName,
                             final String                  p_rawValue,
                             final char                    p_operator,
                             final String                  p_operand,
                                   boolean                 p_last,
                                   ParsedDetachedData p_parsedData )
    {
        final String m_mid = "cimBasicParser.parseRawData(" + p_catName  +", "+ p_attrName  +", "+ p_rawValue +", "+
                                                              p_operator +", "+ p_operand   +", "+ p_last     +", ) -- ";
        dbg.log( 10,  " ENTER "+ m_mid);
        String    l_parsedValue = null;
        boolean   l_nonnumeric  = false;
        int       l_rc          = 0;

        // Operators '$', ',', '=', '?' and '@' work on strings and return before any number
        // parsing. Every other operator needs both the raw value and the operand to parse as
        // Float.
        switch( p_operator )
        {
            case '$':
            {
                // ignore raw value, just use the operand...
                l_parsedValue = p_operand;

                l_nonnumeric = true;
                break;
            }
            // aggregates the parsed value, appending the operand as separator
            // unless this is the last value
            case ',':
            {
                // A null or empty raw value replaces the accumulated value rather than appending
                // to it, so an empty element in the middle of an aggregate discards everything
                // gathered so far.
                if( (                                        null == p_rawValue             )  ||
                    (                                         0   == p_rawValue.length()    )     )
                {
                    dbg.log( 10, m_mid + "rawValue is null or empty, set parsedValue to rawValue");
                    l_parsedValue = p_rawValue;
                }
                else
                {
                    // The accumulator is read from p_parsedData itself, so the caller must not
                    // reset it between elements. The separator goes after every element except the
                    // last: "a", "b", "c" with ", " gives "a, b, c".
                    l_parsedValue = p_parsedData.getParsedValue();
                    if( (                                           null == l_parsedValue      )  ||
                        (                                            0   == l_parsedValue.length())    )
                    {
                        l_parsedValue = "";
                    }
                    if( p_last )
                    {
                        l_parsedValue += p_rawValue;
                    }
                    else
                    {
                        l_parsedValue += p_rawValue + p_operand;
                    }
                }

                l_nonnumeric = true;
                break;
            }
            case '=':
            {
                if( (                                       null == p_rawValue            )  ||
                    (                                      ""    .equalsIgnoreCase(p_rawValue)     )     )
                {
                    // '=' supplies a default: the operand is used only when the raw value is null
                    // or "". Any other raw value passes through untouched.
                    l_parsedValue = p_operand;
                }
                else
                {
                    l_parsedValue = p_rawValue;
                }

                l_nonnumeric = true;
                break;
            }
            case '?':
            {
                final String l_datetimeVal = CimDateTimeMapper.map( p_operand, p_rawValue );
                if( null == l_datetimeVal )
                {
                    l_parsedValue = p_rawValue;
                    l_rc = 7;       // map error
                }
                else
                {
                    l_parsedValue = l_datetimeVal;
                    // A mapper result equal to the raw input, or the literal "-12345", counts as a
                    // failed conversion. The value is still stored, but 7 is returned.
                    if( (                               l_datetimeVal.equalsIgnoreCase(        p_rawValue )    )  ||
                        (                               l_datetimeVal.equalsIgnoreCase( "-12345" )    )     )
                    {
                        l_rc = 7;   // map error
                    }
                }

                l_nonnumeric = true;
                break;
            }
            case '@':
            {
                // The raw value is also passed as the lookup default; whether unmatched values
                // come back unchanged depends on DCEnumMapper.
                final String l_lookupValue = DCEnumMapper.lookup( p_operand, p_rawValue, p_rawValue );
                dbg.log( 10, m_mid +"lookupValue="+ l_lookupValue );
                l_parsedValue = l_lookupValue;

                l_nonnumeric = true;
                break;
            }
        }


        // Text operators always return 0 here, even for '?' after l_rc was set to 7. The datetime
        // map error is therefore not reported to the caller.
        if( l_nonnumeric )
        {
            p_parsedData.setParsedValue( l_parsedValue );
            return 0;
        }

        // otherwise, assume numeric
        float    l_operandfloat = 0.0f;
        long     l_operandlong  = 0L;
        float    l_rawfloat     = 0.0f;
        long     l_rawlong      = 0L;
        try
        {
            // Both strings are parsed as float first. '+' and '-' then use the truncated long
            // parts, so "7.9" plus "1.5" gives "8", while '*' and '/' keep the fraction: "3" times
            // "0.5" gives "1.5".
            final Float l_operandFloat = new Float( p_operand );
            final Float l_rawFloat     = new Float( p_rawValue );
            l_operandfloat = l_operandFloat.floatValue();
            l_rawfloat     = l_rawFloat    .floatValue();
            l_operandlong  = l_operandFloat.longValue();
            l_rawlong      = l_rawFloat    .longValue();
        }
        catch( NumberFormatException l_e )
        {
            // Any number parse failure keeps the raw value and returns 7. Callers still receive a
            // usable value as well as the error code.
            p_parsedData.setParsedValue( p_rawValue );
            dbg.log( 10, m_mid + "rawValue="+ p_rawValue +" or operand="+ p_operand +" caused exception ==> parsedValue=rawValue <== please fix!");
            l_e.printStackTrace();
            return 7;
        }
        catch( Exception l_e )
        {
            p_parsedData.setParsedValue( p_rawValue );
            dbg.log( 10, m_mid + "rawValue="+ p_rawValue +" or operand="+ p_operand +
                                 " caused exception ==> "+ l_e +" ==> parsedValue=rawValue <== please fix!");
            return 7;
        }
        switch( p_operator )
        {
            case '+':
            {
                l_parsedValue = String.valueOf( l_rawlong + l_operandlong );
                break;
            }
            case '-':
            {
                l_parsedValue = String.valueOf( l_rawlong - l_operandlong );
                break;
            }
            case '*':
            {
                l_parsedValue = String.valueOf( l_rawfloat * l_operandfloat );
                break;
            }
            case '/':
            {
                // avoid division by zero
                if( 0.0f != l_operandfloat )
                {
                    l_parsedValue = String.valueOf( l_rawfloat / l_operandfloat );
                }
                else
                {
                    l_parsedValue = p_rawValue;
                    dbg.log( 10, m_mid + "division by 0 attempted ==> parsedValue=rawValue <== please fix!");
                }

                break;
            }
            default:
            {
                // Any operator not handled by either switch falls through to here and keeps the
                // raw value with error 7.
                l_parsedValue = p_rawValue;
                l_rc          = 7;
                dbg.log( 10, m_mid + "uncognized operator="+ p_operator +" ==> parsedValue=rawValue <== please fix!");
                break;
            }
        }   // <== switch( p_operator )


        p_parsedData.setParsedValue( l_parsedValue );
        return l_rc;
    }   // <== public int parseRawData( String                  p_catName,
        //                               String                  p_attrName,
        //                               String                  p_rawValue,
        //                               char                    p_operator,
        //                               String                  p_operand,
        //                               boolean                 p_last,
        //                               ParsedDetachedData p_parsedData )


    /**
     * Merges the specified raw data to obtain single parsed datum.
     * @param p_catName - name of category which contains attribute
     * @param p_attrName - name of attribute from which to obtain raw data
     * @param p_rawValues - raw data, as returned from the client
     * @param p_op - merge operation, from which to obtain operator
     * @param p_parsedData - in which to place parsed value
     * @return <code>zero</code> if successful, else sum of error codes
     */
    public int mergeRawData( final String                 p_catName,
                             final String                 p_attrName,
                             final Collection             p_rawValues,
                             final String                 p_op,
                                   ParsedDetachedData     p_parsedData )
    {
        int l_rc = 0;
        boolean l_first = true;
        // Throws on a null or empty p_op. Callers pass null only after checking it, but an empty
        // string reaches here from an entry like "#wmi:".
        final char   l_operator = p_op.charAt( 0 );

        final Iterator l_itr = p_rawValues.iterator();
        boolean l_more = l_itr.hasNext();
        while( l_more )
        {
            final String s = (String) l_itr.next();
            if( l_first )
            {
                l_first = false;
                // The first element is only validated. checkOperation returns 9 when there is no
                // op, or 7 when the op is too short; in the 7 case the loop still continues, and 7
                // is part of the summed return code.
                l_rc += CimBasicParser.this.checkOperation( p_catName, p_attrName, s,
                                                                  p_op, p_parsedData );
                if( 9 == l_rc )
                {
                    // no operation to perform, parsedData already holds the raw value
                    return 0;
                }

                // initialize parsed value on first pass
                p_parsedData.setParsedValue( s );
                l_more = l_itr.hasNext();
            }
            else
            {
                // The lookahead happens before the call so that p_last is true only for the final
                // element, which stops ',' from adding a trailing separator.
                l_more = l_itr.hasNext();

                // otherwise, we are aggregating: each value is the operand
                // applied to the value accumulated so far
                l_rc += CimBasicParser.this.parseRawData( p_catName, p_attrName, p_parsedData.getParsedValue(),
                                                          l_operator, s, !l_more, p_parsedData );
            }
        }   // <== while( l_more )

        // For a single-element collection only the seed is stored, and no operator is ever
        // applied.
        return l_rc;
    }   // <== public int mergeRawData( String                 p_catName,
        //                               String                 p_attrName,
        //                               Collection             p_rawValues,
        //                               String                 p_op,
        //                               ParsedDetachedData     p_parsedData )



    /**
     * Parses raw Wmi data using the Wmi operation from the protocol operations string.
     * @param p_catName - name of category which contains attribute
     * @param p_attrName - name of attribute from which to obtain raw data
     * @param p_rawValue - raw data, as returned from the client
     * @param p_AllOps - protocol operations string
     * @param p_last - flag indicating if this is the last value in an aggregate attribute
     * @param p_parsedData - in which to place parsed value
     * @return <code>zero</code> if successful, else error code
     */
    public int parseRawWmiData( final String                 p_catName,
                                final String                 p_attrName,
                                final String                 p_rawValue,
                                final String                 p_AllOps,
                                      boolean                p_last,
                                      ParsedDetachedData     p_parsedData )
    {
        final String l_op = CimBasicParser.this.getProtocolOp( PROTOCOL_WMI_DEF, p_AllOps );
        int l_rc = CimBasicParser.this.checkOperation( p_catName, p_attrName, p_rawValue,
                                                             l_op, p_parsedData );
        if( 9 == l_rc )
        {
            // no operation to perform, parsedData holds the raw value;
            // for the OS name keep only the part before the '|' separator
            if( -1 < p_attrName.indexOf( "CIM_OperatingSystem.Name" )  )
            {
                final String l_parsedVal = p_parsedData.getParsedValue();
                final int    l_p         = l_parsedVal.indexOf( '|' );
                if( -1 < l_p )
                {
                    final String l_parsedStr = l_parsedVal.substring( 0, l_p );
                    p_parsedData.setParsedValue( l_parsedStr );
                    dbg.log(10, "  CimBasicParser.parseRawWmiData() -- pruned \""+
                                l_parsedVal   +"\" to \""+ l_parsedStr +"\"");
                }
            }

            return 0;
        }
        else if( 0 != l_rc )
        {
            return l_rc;
        }

        // A single parse takes the operator from the first character and the operand from the
        // rest. "*1024" gives operator '*' and operand "1024".
        l_rc = CimBasicParser.this.parseRawData( p_catName, p_attrName, p_rawValue,
                                                  l_op.charAt( 0 ), l_op.substring( 1 ),
                                                  p_last, p_parsedData );
        dbg.log( 10,  " CimBasicParser.parseRawWmiData() -- parsedData.getParsedValue()="+
                      p_parsedData.getParsedValue() +", rtn rc="
                      + l_rc);
        return l_rc;
    }   // <== public int parseRawWmiData( String                 p_catName,
        //                                  String                 p_attrName,
        //                                  String                 p_rawValue,
        //                                  String                 p_AllOps,
        //                                  boolean                p_last,
        //                                  ParsedDetachedData     p_parsedData )



    /**
     * Merges raw Wmi data using the Wmi operation from the protocol operations string.
     * @param p_catName - name of category which contains attribute
     * @param p_attrName - name of attribute from which to obtain raw data
     * @param p_rawValues - raw data, as returned from the client
     * @param p_AllOps - protocol operations string
     * @param p_parsedData - in which to place parsed value
     * @return <code>zero</code> if successful, else error code
     */
    public int mergeRawWmiData( final String                  p_catName,
                                final String                  p_attrName,
                                final Collection             p_rawValues,
                                final String                  p_AllOps,
                                      ParsedDetachedData     p_parsedData )
    {
        final String l_op = CimBasicParser.this.getProtocolOp( PROTOCOL_WMI_DEF, p_AllOps );
        // A null op means this protocol has no entry, so the first element stands for the whole
        // collection. The cast requires p_rawValues to be a Vector, and elementAt(0) throws on an
        // empty one.
        if( null == l_op )
        {
            // no operation to perform, use the first raw value
            final String l_firstRawStr = (String) ((Vector)p_rawValues).elementAt( 0 );
            p_parsedData.setParsedValue( l_firstRawStr );
            dbg.log(10, "  CimBasicParser.mergeRawWmiData() -- null protocol op "+
                        " -- set parsedVal to \""   + l_firstRawStr +"\"");
            return 0;
        }

        final int l_rc = CimBasicParser.this.mergeRawData( p_catName, p_attrName, p_rawValues, l_op, p_parsedData );
        dbg.log( 10, " CimBasicParser.mergeRawWmiData() -- parsedData.getParsedValue()="+
                 p_parsedData.getParsedValue() +", rtn rc="+ l_rc);
        return l_rc;
    }   // <== public int mergeRawWmiData( String                  p_catName,
        //                                  String                  p_attrName,
        //                                  Collection             p_rawValues,
        //                                  String                  p_AllOps,
        //                                  ParsedDetachedData     p_parsedData )



    /**
     * Parses raw HpuxWbem data using the HpuxWbem operation from the protocol operations string.
     * @param p_catName - name of category which contains attribute
     * @param p_attrName - name of attribute from which to obtain raw data
     * @param p_rawValue - raw data, as returned from the client
     * @param p_AllOps - protocol operations string
     * @param p_last - flag indicating if this is the last value in an aggregate attribute
     * @param p_parsedData - in which to place parsed value
     * @return <code>zero</code> if successful, else error code
     */
    public int parseRawHpuxWbemData( final String                 p_catName,
                                     final String                 p_attrName,
                                     final String                 p_rawValue,
                                     final String                 p_AllOps,
                                           boolean                p_last,
                                           ParsedDetachedData     p_parsedData )
    {
        final String l_op = CimBasicParser.this.getProtocolOp( PROTOCOL_HPUXWBEM_DEF, p_AllOps );
        int l_rc = CimBasicParser.this.checkOperation( p_catName, p_attrName, p_rawValue,
                                                             l_op, p_parsedData );
        if( 9 == l_rc )
        {
            // no operation to perform, parsedData holds the raw value
            return 0;
        }
        else if( 0 != l_rc )
        {
            return l_rc;
        }

        l_rc = CimBasicParser.this.parseRawData( p_catName, p_attrName, p_rawValue,
                                                  l_op.charAt( 0 ), l_op.substring( 1 ),
                                                  p_last, 
                                                  p_parsedData );
        dbg.log( 10, " CimBasicParser.parseRawHpuxWbemData() -- parsedData.getParsedValue()="+
                 p_parsedData.getParsedValue() +", rtn rc="+ l_rc);
        return l_rc;
    }   // <== public int parseRawHpuxWbemData( String                  p_catName,
        //                                       String                  p_attrName,
        //                                       String                  p_rawValue,
        //                                       String                  p_AllOps,
        //                                       boolean                 p_last,
        //                                       ParsedDetachedData      p_parsedData )



    /**
     * Merges raw HpuxWbem data using the HpuxWbem operation from the protocol operations string.
     * @param p_catName - name of category which contains attribute
     * @param p_attrName - name of attribute from which to obtain raw data
     * @param p_rawValues - raw data, as returned from the client
     * @param p_AllOps - protocol operations string
     * @param p_parsedData - in which to place parsed value
     * @return <code>zero</code> if successful, else error code
     */
    public int mergeRawHpuxWbemData( final String                 p_catName,
                                     final String                 p_attrName,
                                     final Collection             p_rawValues,
                                     final String                 p_AllOps,
                                           ParsedDetachedData     p_parsedData )
    {
        final String l_op = CimBasicParser.this.getProtocolOp( PROTOCOL_HPUXWBEM_DEF, p_AllOps );
        if( null == l_op )
        {
            // no operation to perform, use the first raw value
            final String l_firstRawStr = (String) ((Vector)p_rawValues).elementAt( 0 );
            p_parsedData.setParsedValue( l_firstRawStr );
            dbg.log(10,  "  CimBasicParser.mergeRawHpuxWbemData() -- null protocol op "+
                         " -- set parsedVal to \""   + l_firstRawStr +"\"");
            return 0;
        }

        final int l_rc = CimBasicParser.this.mergeRawData( p_catName, p_attrName,
                                                            p_rawValues, l_op, 
                                                            p_parsedData );
        dbg.log( 10, " CimBasicParser.mergeRawHpuxWbemData() -- parsedData.getParsedValue()="+
                 p_parsedData.getParsedValue() +", rtn rc="+ l_rc);
        return l_rc;
    }   // <== public int mergeRawHpuxWbemData( String                  p_catName,
        //                                       String                  p_attrName,
        //                                       Collection             p_rawValues,
        //                                       String                  p_AllOps,
        //                                       ParsedDetachedData     p_parsedData )




    /**
     * Parses raw LinuxWbem data using the LinuxWbem operation from the protocol operations string.
     * @param p_catName - name of category which contains attribute
     * @param p_attrName - name of attribute from which to obtain raw data
     * @param p_rawValue - raw data, as returned from the client
     * @param p_AllOps - protocol operations string
     * @param p_last - flag indicating if this is the last value in an aggregate attribute
     * @param p_parsedData - in which to place parsed value
     * @return <code>zero</code> if successful, else error code
     */
    public int parseRawLinuxWbemData( final String                 p_catName,
                                      final String                 p_attrName,
                                      final String                 p_rawValue,
                                      final String                 p_AllOps,
                                            boolean                p_last,
                                            ParsedDetachedData     p_parsedData )
    {
        final String l_op = CimBasicParser.this.getProtocolOp( PROTOCOL_LINUXWBEM_DEF, p_AllOps );
        int l_rc = CimBasicParser.this.checkOperation( p_catName, p_attrName, p_rawValue,
                                                             l_op, p_parsedData );
        if( 9 == l_rc )
        {
            // no operation to perform, parsedData holds the raw value
            return 0;
        }
        else if( 0 != l_rc )
        {
            return l_rc;
        }

        l_rc = CimBasicParser.this.parseRawData( p_catName, p_attrName, p_rawValue,
                                                  l_op.charAt( 0 ), l_op.substring( 1 ),
                                                  p_last,
                                                  p_parsedData );

        dbg.log( 10, " CimBasicParser.parseRawLinuxWbemData() -- parsedData.getParsedValue()="+
                 p_parsedData.getParsedValue() +", rtn rc="+ l_rc);
        return l_rc;
    }   // <== public int parseRawLinuxWbemData( String                  p_catName,
        //                                        String                  p_attrName,
        //                                        String                  p_rawValue,
        //                                        String                  p_AllOps,
        //                                        boolean                 p_last,
        //                                        ParsedDetachedData      p_parsedData )



    /**
     * Merges raw LinuxWbem data using the LinuxWbem operation from the protocol operations string.
     * @param p_catName - name of category which contains attribute
     * @param p_attrName - name of attribute from which to obtain raw data
     * @param p_rawValues - raw data, as returned from the client
     * @param p_AllOps - protocol operations string
     * @param p_parsedData - in which to place parsed value
     * @return <code>zero</code> if successful, else error code
     */
    public int mergeRawLinuxWbemData( final String                 p_catName,
                                      final String                 p_attrName,
                                      final Collection             p_rawValues,
                                      final String                 p_AllOps,
                                            ParsedDetachedData     p_parsedData )
    {
        final String l_op = CimBasicParser.this.getProtocolOp( PROTOCOL_LINUXWBEM_DEF, p_AllOps );
        if( null == l_op )
        {
            // no operation to perform, use the first raw value
            final String l_firstRawStr = (String) ((Vector)p_rawValues).elementAt( 0 );
            p_parsedData.setParsedValue( l_firstRawStr );
            dbg.log(10,  "  CimBasicParser.mergeRawLinuxWbemData() -- null protocol op "+
                         " -- set parsedVal to \""   + l_firstRawStr +"\"");
            return 0;
        }

        final int l_rc = CimBasicParser.this.mergeRawData( p_catName, p_attrName, p_rawValues, l_op, p_parsedData );
        dbg.log( 10, " CimBasicParser.mergeRawLinuxWbemData() -- parsedData.getParsedValue()="+
                 p_parsedData.getParsedValue() +", rtn rc="+ l_rc);
        return l_rc;
    }   // <== public int mergeRawLinuxWbemData( String                  p_catName,
        //                                        String                  p_attrName,
        //                                        Collection             p_rawValues,
        //                                        String                  p_AllOps,
        //                                        ParsedDetachedData     p_parsedData )



    /**
     * Parses raw HpuxDmi data using the HpuxDmi operation from the protocol operations string.
     * @param p_catName - name of category which contains attribute
     * @param p_attrName - name of attribute from which to obtain raw data
     * @param p_rawValue - raw data, as returned from the client
     * @param p_AllOps - protocol operations string
     * @param p_last - flag indicating if this is the last value in an aggregate attribute
     * @param p_parsedData - in which to place parsed value
     * @return <code>zero</code> if successful, else error code
     */
    public int parseRawHpuxDmiData( final String                 p_catName,
                                    final String                 p_attrName,
                                    final String                 p_rawValue,
                                    final String                 p_AllOps,
                                          boolean                p_last,
                                          ParsedDetachedData     p_parsedData )
    {
        final String l_op = CimBasicParser.this.getProtocolOp( PROTOCOL_HPUXDMI_DEF, p_AllOps );
        int l_rc = CimBasicParser.this.checkOperation( p_catName, p_attrName, p_rawValue,
                                                             l_op, p_parsedData );
        if( 9 == l_rc )
        {
            // no operation to perform, parsedData holds the raw value
            return 0;
        }
        else if( 0 != l_rc )
        {
            return l_rc;
        }

        l_rc = CimBasicParser.this.parseRawData( p_catName, p_attrName, p_rawValue,
                                                  l_op.charAt( 0 ), l_op.substring( 1 ),
                                                  p_last, 
                                                  p_parsedData );

        dbg.log( 10, " CimBasicParser.parseRawHpuxDmiData() -- parsedData.getParsedValue()="+
                 p_parsedData.getParsedValue() +", rtn rc="+ l_rc);

        return l_rc;
    }   // <== public int parseRawHpuxDmiData( String                  p_catName,
        //                                     String                  p_attrName,
        //                                     String                  p_rawValue,
        //                                     String                  p_AllOps,
        //                                     boolean                 p_last,
        //                                     ParsedDetachedData      p_parsedData )



    /**
     * Merges raw HpuxDmi data using the HpuxDmi operation from the protocol operations string.
     * @param p_catName - name of category which contains attribute
     * @param p_attrName - name of attribute from which to obtain raw data
     * @param p_rawValues - raw data, as returned from the client
     * @param p_AllOps - protocol operations string
     * @param p_parsedData - in which to place parsed value
     * @return <code>zero</code> if successful, else error code
     */
    public int mergeRawHpuxDmiData( final String                 p_catName,
                                    final String                 p_attrName,
                                    final Collection             p_rawValues,
                                    final String                 p_AllOps,
                                          ParsedDetachedData     p_parsedData )
    {
        final String l_op = CimBasicParser.this.getProtocolOp( PROTOCOL_HPUXDMI_DEF, p_AllOps );
        if( null == l_op )
        {
            // no operation to perform, use the first raw value
            final String l_firstRawStr = (String) ((Vector)p_rawValues).elementAt( 0 );
            p_parsedData.setParsedValue( l_firstRawStr );
            dbg.log(10,  "  CimBasicParser.mergeRawHpuxDmiData() -- null protocol op "+
                         " -- set parsedVal to \""   + l_firstRawStr +"\"");
            return 0;
        }

        final int l_rc = CimBasicParser.this.mergeRawData( p_catName, p_attrName, p_rawValues, l_op, p_parsedData );
        dbg.log( 10, " CimBasicParser.mergeRawHpuxDmiData() -- parsedData.getParsedValue()="+
                 p_parsedData.getParsedValue() +", rtn rc="+ l_rc);
        return l_rc;
    }   // <== public int mergeRawHpuxDmiData( String                  p_catName,
        //                                     String                  p_attrName,
        //                                     Collection             p_rawValues,
        //                                     String                  p_AllOps,
        //                                     ParsedDetachedData     p_parsedData )



    /**
     * Hook for raw data errors; the basic parser ignores them.
     * @param p_errorVal - error value
     * @param p_protoType - protocol type
     * @param p_attrName - name of attribute from which to obtain raw data
     * @param p_catName - name of category which contains attribute
     * @param p_optStg - collection of attributes to which the error applies, if any
     */
    public void setRawDataError( final int        p_errorVal,
                                 final int        p_protoType,
                                 final String     p_attrName,
                                 final String     p_catName,
                                 final Collection p_optStg )
    {
    }   // <== public void setRawDataError( int          p_errorVal,
        //                                  int          p_protoType,
        //                                  String       p_attrName,
        //                                  String       p_catName,
        //                                  Collection   p_optStg )


}   // <== public class CimBasicParser implements CimParserIntf
