package com.hp.mx.portal.applet.security;

import java.security.MessageDigest;

/**
 * Class <code>Md5String</code> performs a MD5 chaining hash
 * on an ASCII string. Optionally it takes the hash from the
 * previous invocation of <code>Md5String</code> and XORs it
 * into the current MD5 hash.
 *
 */
public class Md5String {
    /**
     * The result of the last hash computed by this object. It can be
     * passed back to this class as the chaining key of the next
     * iteration. Null until a hash has been computed.
     */
    byte[] lastHash = null;
    
    /**
     * Debug information is printed when this is not null.
     */
    String debugApplet = "true";

    /**
     * Creates a MD5 hash on a given ASCII string,
     * without using MD5 chaining. The MD5 hash is returned
     * as a hex string. This method is equivalent to
     * Md5String(Input, null).
     * 
     * @param Input the ASCII string to do the MD5 hash on.
     * 
     * @return the MD5 hash of the input string.
     */
    public String Md5String(String Input) {
        return Md5String(Input, null);
    }

    /**
     * Creates a MD5 hash on a given ASCII string, 
     * optionally using MD5 chaining. If a chaining key
     * is provided it is XORed into the hash:
     * result    = md5(input) XOR LastHash
     * If no chaining key is provided the MD5 Hash is returned as is:
     * result    = md5(input)
     * In both cases <code>lastHash</code> is set to the result.
     * 
     * @param Input    the ASCII string to do the MD5 hash on.
     * @param LastHash the last hash result from the previous invocation
     *                 of this method, a minimum of 16 bytes. It may be null.
     * 
     * @return the MD5 hash of the input string.
     */
    public String Md5String(String Input, byte[] LastHash) {
        byte[] output = null;

        // result of conversions and MD5 hashing
        StringBuffer asciiResult     = new StringBuffer();
        StringBuffer outputResult    = new StringBuffer();
        StringBuffer hashResult      = new StringBuffer();

        try {
            // Create MessageDigest object for MD5
            MessageDigest md = MessageDigest.getInstance("MD5");

            // Update input string in message digest
            byte[] msg = Input.getBytes();
            md.update(msg);

            // Compute the raw digest bytes
            output = md.digest();
        }
        catch (Exception e) {
            System.out.println("Exception creating Message Digest"+e);
        }

        // keep the hash for the next iteration of this MD5 hashing
        // (the array is updated in place by the chaining below)
        lastHash = output;

        // Loop through hash bytes to fill in string buffers (for debug/future use)
        for (int i=0; i<output.length; i++) {
            // Handle case where only one significant hex digits result from MD5 calc.
            if ((output[i] & 0xf0) == 0) {
                outputResult.append("0");
            }
            // append the digit to the result
            outputResult.append(Integer.toHexString(output[i]&0xff));                    

            // If there was a Key
            if (LastHash != null) {
                // Handle case where only one hex digits result from MD5 calc.
                if ((LastHash[i] & 0xf0) == 0) {
                    hashResult.append("0");
                }
                // append the digit to the result
                hashResult.append(Integer.toHexString(LastHash[i]&0xff));                    

                // Do the hash chaining XOR with the chaining key
                output[i] ^= LastHash[i];
            }
            // Handle case where only one significant hex digits result from MD5 calc.
            if ((output[i] & 0xf0) == 0) {
                asciiResult.append("0");
            }
            // append the digit to the result
            asciiResult.append(Integer.toHexString(output[i]&0xff));                    
        }

        // Debug dumps of strings
        if (debugApplet != null) {
            if (LastHash != null) {
                System.out.println(
                    "MD5String: LastHash     "+hashResult.toString().toUpperCase());
                System.out.println(
                    "           outputResult "+outputResult.toString().toUpperCase());
            }
        }

        // Convert local result string StringBuffer to String and return
        return asciiResult.toString().toUpperCase();
    }

    /**
     * Converts a byte array into a hex ascii string.
     * 
     * @param output the binary byte array to convert into ASCII string
     * 
     * @return the converted ASCII string.
     */
    public String byteToAsciiString(byte[] output) {
        StringBuffer asciiResult     = new StringBuffer();

        for (int i=0; i<output.length; i++) {
            // Handle case where only one significant hex digits result from MD5 calc.
            if ((output[i] & 0xf0) == 0) {
                asciiResult.append("0");
            }
            // append the digit to the result
            asciiResult.append(Integer.toHexString(output[i]&0xff));                    
        }

        return asciiResult.toString().toUpperCase();
    }

    /**
     * Helper method to convert hex ASCII character to a numeric byte value.
     * Should be used only when processing the input ASCII string by 
     * <code>asciiStringToByteArray()</code>.
     * 
     * @return the integer value of the given hex char.
     */
    public int getValue(String c) {
        if (c.equals("A")) return 10;
        if (c.equals("B")) return 11;
        if (c.equals("C")) return 12;
        if (c.equals("D")) return 13;
        if (c.equals("E")) return 14;
        if (c.equals("F")) return 15;
        return Integer.parseInt(c);    
    }

    /**
     * Converts the given hex ASCII string into an array of binary bytes.
     * Only accepts hex digits 0-9 and A-F and an even number of digits.
     * 
     * @param output the hex ASCII string of the output.
     * 
     * @return    the array of bytes with 8-bit values (-128 to 127).
     */
    public byte[] asciiStringToByteArray(String output) {
        byte[]    byteResult;
        int i,j,a=0;
        
        byteResult = new byte[(output.length()/2)]; // one byte per two hex digits

        for (i=0, j=0; i < output.length();) {
            // get 2 nibbles to make one bytes
            String c0 = output.substring(i,i+1);
            String c1 = output.substring(i+1,i+2);
            
            // get each nibble's value to get a orable byte value
            a  = getValue(c0);
            a *= 16;
            a += getValue(c1);

            if(a >= 127)
                byteResult[j] = (byte)(((256 -  a))*-1);
            else    
                byteResult[j] = (byte)a;

            // next byte pair
            i     += 2;
            // next array position
            j++;
        }

        return byteResult;
    }
}
