/*
 * Maps the command-line flags -a, -r, -p, -c, -l, -n and -f to the integer codes 101 to 107 and
 * back, for parsing the arguments of the command-line tool.
 */
package com.hp.mx.nodesecurity;

/**  This class is for the command line version of mxnodeaccess
 */

public class MxToken {
   public static final int ADD = 101;
   public static final int REMOVE = 102;
   public static final int PROTOCOL = 103;
   public static final int CREDENTIAL = 104;
   public static final int LIST = 105;
   public static final int NODE = 106;
   public static final int FILE = 107;

   public MxToken () {}

   /**
    * Returns the flag text for a code; any code outside 101 to 107 yields the string "ERROR"
    * rather than null.
    */
   public String tokenString(int inttoken) {
      String rtnToken = null;

      switch (inttoken) {
         case MxToken.ADD: {
            rtnToken = "-a";
            return rtnToken;
         }

         case MxToken.REMOVE: {
            rtnToken = "-r";
            return rtnToken;
         }

         case MxToken.PROTOCOL: {
            rtnToken = "-p";
            return rtnToken;
         }

         case MxToken.CREDENTIAL: {
            rtnToken = "-c";
            return rtnToken;
         }

         case MxToken.LIST: {
            rtnToken = "-l";
            return rtnToken;
         }

         case MxToken.NODE: {
            rtnToken = "-n";
            return rtnToken;
         }

         case MxToken.FILE: {
            rtnToken = "-f";
            return rtnToken;
         }

         default: {
            rtnToken = "ERROR";
            return rtnToken;
         }
      }
   }


   /**
    * The argument is lowercased before matching, so "-A" and "-a" both give ADD (101). Anything
    * else, including "--a", returns -1, and a null argument throws NullPointerException.
    */
   public int tokenValue(String tagName) {
      if (tagName.toLowerCase().equals("-a")) {
         return MxToken.ADD;
      }
      else if (tagName.toLowerCase().equals("-r")) {
         return MxToken.REMOVE;
      }
      else if (tagName.toLowerCase().equals("-p")) {
         return MxToken.PROTOCOL;
      }
      else if (tagName.toLowerCase().equals("-c")) {
         return MxToken.CREDENTIAL;
      }
      else if (tagName.toLowerCase().equals("-l")) {
         return MxToken.LIST;
      }
      else if (tagName.toLowerCase().equals("-n")) {
         return MxToken.NODE;
      }
      else if (tagName.toLowerCase().equals("-f")) {
         return MxToken.FILE;
      }
      else {
         return -1;
      }
   }


}
