/*
 * Holds one inclusive IPv4 range both as dotted text "lo-hi" and as numeric bounds with an address
 * count, and converts between the two forms. The string constructor parses text into numbers
 * through parseStr and buildLongIpAddr. Callers that set numbers through the setters call
 * generateStringData to rebuild the text. Each setter changes one form without updating the other.
 */
package com.hp.mx.core.tools.discovery;

import java.util.Vector;

public class IpRangeObj 
{

    String  ipRangeString;
    String  hiIpString;
    String  loIpString;
    
    /**
     * Each address is held as a*16777216 + b*65536 + c*256 + d for octets a.b.c.d, so ranges
     * compare and subtract as plain longs.
     */
    long  hiIp;
    long  loIp;
    /**
     * Inclusive count, hiIp - loIp + 1: bounds 100 and 104 give 5.
     */
    long  addressCount;

    public IpRangeObj()
        {
        }
    
    public IpRangeObj(String ipRange)
        {
        ipRangeString = ipRange;
        parseStr();
        }


    public void setIpRangeString(String ipStr)
        { ipRangeString = ipStr; }
    public String getIpRangeString()
        { return ipRangeString; }

        
    public void setHiIpString(String ipStr)
        { hiIpString = ipStr; }
    public String getHiIpString()
        { return hiIpString; }
    
    public void setLoIpString(String ipStr)
        { loIpString = ipStr; }
    public String getLoIpString()
        { return loIpString; }    

    public void setHiIp(long ip)
        { hiIp = ip; }
    public long getHiIp()
        { return hiIp; }

    public void setLoIp(long ip)
        { loIp = ip; }
    public long getLoIp()
        { return loIp; }
    
        
    public void setAddressCount(long count)
        {  addressCount = count; }
    public long getAddressCount()
        { return addressCount; }

    
    /**
     * Splits at the first hyphen: the text before it is the low address and the text after it is
     * the high address.
     */
    void parseStr()
        {
        String wrkStr;
        wrkStr = ipRangeString;
        int nLen = wrkStr.length();

        for (int i=0;i<nLen;i++)
            {
            int nChar = wrkStr.charAt(i);
            if (nChar == '-')
                {
                loIpString = wrkStr.substring(0, i);
                hiIpString = wrkStr.substring(i+1, nLen);   
                break;
                } // if
            }  // for

        // translate to a long value
        hiIp =  buildLongIpAddr(hiIpString);
        loIp =  buildLongIpAddr(loIpString);
        
        addressCount = hiIp - loIp + 1;
        }

    /**
     * Collects each dot-separated field as an Integer, then folds the first four in order. A field
     * that is not a number makes the Integer constructor throw NumberFormatException.
     */
    long buildLongIpAddr(String ipStr)
        {
        Vector intTbl = new Vector (4);

        String wrkStr;
        wrkStr = ipStr;
        int nLen = wrkStr.length();
        int nStartIdx = 0;
        int i;

        for (i=0;i<nLen;i++)
            {
            int nChar = wrkStr.charAt(i);
            if (nChar == '.')
                {
                String byteStr = wrkStr.substring(nStartIdx, i);
                Integer wrkInteger = new Integer(byteStr);
                intTbl.addElement(wrkInteger);
                nStartIdx = i + 1;
                } // if
            }  // for

        // The last field has no trailing dot, so it is added after the loop.
        String byteStr = wrkStr.substring(nStartIdx, i);
        Integer wrkInteger = new Integer(byteStr);
        intTbl.addElement(wrkInteger);
        
        // compute the IP address
        long actualIp = 0;
        long long256 = 0x100;     // base of each address byte
        
        for (int j=0;j<4;j++)
            {
            Integer wrkIp = (Integer)intTbl.elementAt(j);
            // Each step shifts the earlier octets up by one byte: octets 1, 2, 3, 4 give 1, 258,
            // 66051 and then 16909060.
            actualIp = (actualIp * long256) + wrkIp.longValue();
            }
        return actualIp;
        }
    
    /**
     * Reverses buildLongIpAddr: for each bound it takes the remainder and quotient by 256 three
     * times, lowest octet first, then rebuilds all three strings.
     */
    public void generateStringData()
        {
        // A zero count leaves all strings as they were.
        if (addressCount == 0)
            return;
        long wrkIp = loIp;
        long lAddr4, lAddr3, lAddr2, lAddr1;
        long long256 = 0x100;     // base of each address byte

        lAddr4 = wrkIp % long256;
        wrkIp = wrkIp / long256;
        lAddr3 = wrkIp % long256;
        wrkIp = wrkIp / long256;
        lAddr2  = wrkIp % long256;
        wrkIp = wrkIp / long256;
        lAddr1  = wrkIp;
        // generate the string for the lo range
        loIpString = lAddr1 + "." + lAddr2 + "." +lAddr3 + "." +lAddr4;

        wrkIp = hiIp;
        lAddr4 = wrkIp % long256;
        wrkIp = wrkIp / long256;
        lAddr3 = wrkIp % long256;
        wrkIp = wrkIp / long256;
        lAddr2  = wrkIp % long256;
        wrkIp = wrkIp / long256;
        lAddr1  = wrkIp;
        // generate the string for the hi range
        hiIpString = lAddr1 + "." + lAddr2 + "." +lAddr3 + "." +lAddr4;

        ipRangeString = loIpString + "-" + hiIpString;
        }
    
}
