package com.hp.mx.core.tools.discovery;

import com.hp.mx.utilities.MxGetHostName;

// ----------------------------------------------------------------
//  Get default IP range
// ----------------------------------------------------------------
public class IpDefaultRange 
{
    public String getDefaultRange()
        {
        String ipRangeStr = "";

        String[] addresses = MxGetHostName.getAllIPs ();
        if ( addresses == null )
            addresses = new String[1];  // failed to get IP, so no range is produced.
    
        for (int i = 0; i < addresses.length; i++ )
            {
             String ipAddressStr = addresses[i];
             if (ipAddressStr == null)
                 continue;
         
             // Extract portion of IP address up to the last period.
             String coreIpStr = "";
             int     nPeriodCnt = 0;
             for (int j=0;j<ipAddressStr.length();j++)
                 {
                 char wrkChar = ipAddressStr.charAt(j);
                 if (wrkChar == '.')
                     nPeriodCnt++;
                 coreIpStr += wrkChar;
                 // After the third period coreIpStr holds the first three octets with the trailing
                 // dot; an address with fewer periods adds nothing.
                 if (nPeriodCnt == 3)
                     {
                     // don't add in a range that's in already
                     String nextRange = coreIpStr + "1-" + coreIpStr + "254";
                     // Substring test, so a subnet shared by several local addresses is listed
                     // once.
                     if (ipRangeStr.indexOf(nextRange) == -1)
                        {
                        // Add in the default range  (core IP + dot + 1-254).
                        ipRangeStr += nextRange + "\n";
                        }
                     break;
                     } // if we've found the 3rd period in the IP
                 } // looking for the core of the network
             } // for each IP address
  
        // return just the computed default range.
        return ( ipRangeStr ) ;

        }
    
    
    }
