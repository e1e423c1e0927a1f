package com.hp.mx.core.protocol.snmp;

/**
 * This objetc holds an oid,its id, snmp type ,and its value. This is a conatainer for what the snmp request got
 * back from the device. This object may be marked as an error too if the snmp stack was in error.
 */
public class SnmpResponseVarBind
{
    public String oid       = null;
    public String type      = null;
    public int    asnType   = 0;
    public String length    = null;
    public int    intLength     = 0; // parsed length
    public int    oidIdentifier = -1; // may stay -1 if no numeric id was provided
    public boolean isBinaryString = false;
    public String value   = null; // value string (error prefix removed)
    public int     intValue   = 0; 
    public long    longVal = 0;

    public static int TO_BIG_ERROR            = 1;
    public static int NO_SUCH_NAME_ERROR      = 2;
    public static int BAD_VALUE_ERROR         = 3;
    public static int READ_ONLY_ERROR         = 4;
    public static int GENERIC_ERROR           = 5;
    public static int REQUEST_TIMED_OUT_ERROR = 0x1802;
    public boolean   errorOccurred = false;

    public SnmpResponseVarBind(String oid,String type,String length,String oidId,String value)
    {
        this.oid = oid;
        this.type = type;
        // "E5" marks an error varbind; its asnType is -1 and the type is not passed to
        // parseRespType.
        if (type.equals("E5"))// error condition
        {
            errorOccurred = true;
            asnType = -1;
        }
        else
            asnType = SnmpRequest.parseRespType(type);
        if (oidId !=null)
        {
            try
            {
                oidIdentifier = Integer.parseInt(oidId);
            }
            catch (NumberFormatException nfe)
            {
                // the id is not numeric, keep the default
            }
        }
        // A trailing "B" flags a binary string and is stripped, so "12B" gives an intLength of 12.
        if (length.endsWith("B"))
        {
            this.isBinaryString = true;
            length = length.substring(0,length.length() -1);
        }
        this.length = length; // length as provided
        // A non-numeric or empty length leaves intLength at 0.
        try{ intLength= Integer.parseInt(length); }
        catch (NumberFormatException nfe)
        {
            // keep the default length
        }
        if (isError())
        {
            // Drops the first 5 characters of an error value when intLength exceeds 5, e.g. a
            // length of 9 keeps the last characters from index 5 on.
            if (intLength > 5) // for convienience cut off the error length and type
                this.value = value.substring(5);
            else
                this.value = value;
        }
        else
            this.value = value; // actual value or 0 len string
    }

    public String	getOid()
    {
        return oid;
    }

    public int 	getValLength()
    {
        return intLength;
    }

    public String getValueType()
    {
        return type;
    }

    public int  getIntType()
    {
        return asnType;
    }

    public int	getUserOidId()
    {
        return oidIdentifier;
    }

    public boolean	isError()
    {
        return errorOccurred;
    }

    public boolean	isBinary()
    {
        return isBinaryString;
    }

    // print the things
    public String toString()
    {
        return ("SNMP OID " + oid   + " ID " + oidIdentifier + " Error " + errorOccurred +
                " type "    + getIntType() + " Bin " + isBinaryString + " len "  + intLength +
                " value "   + value);
    }
/**
     * Returns the values of the binary string for the specified oid
     */
    public String  getBinValue()
    {
        String val = null;
        String str = "";
      try
     {
            byte[] Bytes = value.getBytes();
            byte[] b2 = new byte [Bytes.length/2];
            // Reads the value as hex pairs; "4142" fills two bytes, an odd final character is
            // ignored, and a bad pair leaves the remaining bytes 0 after logging.
            for( int x = 0; x < value.length()/2; x++)
            {
                val = ( value.substring(x*2,x*2+2));
                int nValue = Integer.parseInt(val, 16);
                b2[x] = (byte)nValue;
            }
            // Decoded with the platform default charset.
            str = new String(b2);
        }
        catch (Exception e)
        {
	      System.out.println("encoding problem " + e);
        }
    return str;
    }
    /**
     * Returns the values of the OID Like 1.3.6.1.2.1.1.1 for example
     */
    public String  getOidValue()
    {
            int nObjectIdSize = value.length();

            // Each sub-identifier takes 8 hex characters, so a 16-character value yields two
            // numbers and any leftover characters are ignored.
            int nObjectIdNbrCount = nObjectIdSize / 8;

            String wrkObjId = "";

            // loop thru each object id number string to convert to decimal
            for( int j = 0; j < nObjectIdNbrCount; j++ )
            {
                // get a substring from the start of given string
                int nWrk = 0;
                String subStr = value.substring( j * 8, j*8+8);

                // swap bytes from little endian to big endian
                // and converting from hex chars to decimal
                for( int i = 3; i >= 0; i-- )
                {
                // swap the low order byte and high order byte
                    char cLow = subStr.charAt( (2 * i) + 1 );
                    char cHigh = subStr.charAt( (2 * i) );
                    // Bytes are read from the last pair to the first, so "01000000" becomes 1;
                    // getNumericValue maps 'a' to 'f' and 'A' to 'F' to 10 to 15.
                    nWrk = (nWrk << 8) + Character.getNumericValue( cLow ) + (16 * Character.getNumericValue( cHigh ));
                }
                 // append the result as decimal number
                wrkObjId += nWrk;

                    // add a "." if it is not the last object id
                if (j+1 != nObjectIdNbrCount )
                    wrkObjId += ".";
            }// end of foreach string
        return wrkObjId;
    }
    /**
     * Return the MAC Addr as a string, in th form of
     * "XX:XX:XX:XX:XX:XX" where X is a hex character of the value
     */
    public String getMACAddrValue()
    {
        // Only exactly 12 hex characters, 6 bytes, are formatted, e.g. "001122334455" becomes
        // "00:11:22:33:44:55".
        if ( (value == null) || (value.length() != 12) )
            return null;

        String tmpStr = new String(value);
        String retStr = null;

        try
        {
            // loop two characters at a time, joining the pairs with ":"
            for (int i=0; i<tmpStr.length(); i+=2)
            {
                String subStr = tmpStr.substring(i,i+2);
                if (retStr == null)
                    retStr = "" + subStr;
                else
                    retStr += ":" + subStr;
            }
        }
        catch (StringIndexOutOfBoundsException ex)
        {
            retStr = null;
        }
        return retStr;
    }

    /**
     * Return the IP Address as a string, in th form of
     * "F.F.F.F" where F is a decimal byte of the value
     */
    public String getIPAddrValue()
    {
        // If this is not an IP address then dont do it !
        if ( (getIntType() != 0x40) || (value == null) || (value.length() != 8) )
            return null;

        String tmpStr = new String(value);
        String retStr = null;

        try
        {
            // loop byte by byte converting the hex substrings to decimal
            for (int i=0; i<tmpStr.length(); i+=2)
            {
                // start at the right side of the string and parse
                int pos2 = tmpStr.length() -i-2;
                String subStr = tmpStr.substring(pos2, pos2+2);
                if (retStr == null)
                    retStr = "" + (Integer.parseInt(subStr, 16));
                else
                    retStr += "." + (Integer.parseInt(subStr, 16));
            }
        }
        catch (StringIndexOutOfBoundsException ex)
        {
            retStr = null;
        }
        return retStr;

    }

    /**
     * simply return the value string
     */
    public String  getValue()
    {
        return value;
    }


    /**
     * Returns the integer value for the specified oid.
     * If instance is not a correct value the return value
     * is 0.
     */
    public int getIntValue()
    {
        // 0 also marks not-yet-parsed, so a value that is really 0 or fails to parse is parsed
        // again on every call.
        if (intValue == 0)
        try
        {
            // The value is read as hex, so "1A" gives 26.
            intValue = Integer.parseInt(value,16);
        }
        catch (Exception e)
        {
            intValue = 0;

        }
        return intValue;
    }

    /**
     * Returns error code for the response
     *
     * @return Returns	an integer represent the
     * error code if this object is an error
     */
    public int getErrorCode()
    {
        // Error varbinds keep their code in the hex value after the 5-character prefix is removed;
        // non-errors report 0.
        return this.isError() ? getIntValue() : 0;
    } // end of getErrorCode method


    /**
     * Returns the value for the specified oid parsed as a hex long.
     * If instance is not a correct value the return value
     * is 0.
     */

    public long getCounterValue()
    {
       // Same caching as getIntValue: a 0 result is recomputed on each call, and hex beyond the
       // signed long range gives 0.
       if (longVal == 0)
       try
        {
            longVal = Long.parseLong(value,16);
        }	catch (Exception e)
        {
           longVal = 0;
        }
        return longVal;
    }

}
