/*
 * Validates WMI proxy names before they reach the base object-name class: the static validate
 * trims the input, checks its length and characters, and hands the trimmed text to the superclass
 * constructor. getUndefinedName builds the reserved "undefined" name through the same path.
 */
package com.hp.mx.core.wmiproxymanager;

import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.utilities.debug.MxTracer;

public class MxWMIProxyName extends MxObjectName {
   public static final int MAXIMUM_LENGTH = 70;
   public static final int MINIMUM_LENGTH = 1;
   private static final String TRACER_NAME = "MxWMIProxyName";
   private static final MxTracer DEBUG = new MxTracer("MxWMIProxyName");
   static final long serialVersionUID = 5684447163079536981L;
   static final String UNDEFINED_NAME = "undefined";

   public MxWMIProxyName(String wmiProxyNameStr) throws MxInvalidWMIProxyNameException {
      super(validate(wmiProxyNameStr));
   }

   private static String validate(String wmiProxyNameStr) throws MxInvalidWMIProxyNameException {
      String METHOD_NAME = "validate(String)";
      DEBUG.enter("validate(String)");
      if (null == wmiProxyNameStr) {
         MxInvalidWMIProxyNameException e = new MxInvalidWMIProxyNameException(0, wmiProxyNameStr);
         DEBUG.exception(e);
         DEBUG.exit("validate(String)");
         throw e;
      } else {
         // The checks below apply to the trimmed text, and that trimmed text is what gets stored;
         // for example "  host-1.lab  " becomes "host-1.lab", length 10, which passes.
         String trimWMIProxyNameStr = wmiProxyNameStr.trim();
         wmiProxyNameStr = trimWMIProxyNameStr;
         int rnLen = wmiProxyNameStr.length();
         MxInvalidWMIProxyNameException e;
         // Codes 1 and 2 report which bound failed: empty after trimming, or longer than
         // MAXIMUM_LENGTH (70).
         if (rnLen < 1) {
            e = new MxInvalidWMIProxyNameException(1, null, 1);
            DEBUG.exception(e);
            DEBUG.exit("validate(String)");
            throw e;
         } else if (rnLen > 70) {
            e = new MxInvalidWMIProxyNameException(2, wmiProxyNameStr, 70);
            DEBUG.exception(e);
            DEBUG.exit("validate(String)");
            throw e;
         } else if (!Character.isUnicodeIdentifierPart(wmiProxyNameStr.charAt(0))) {
            e = new MxInvalidWMIProxyNameException(3, wmiProxyNameStr);
            DEBUG.exception(e);
            DEBUG.exit("validate(String)");
            throw e;
         } else {
            if (!wmiProxyNameStr.equals("undefined")) {
               for(int i = 1; i < rnLen; ++i) {
                  char c = wmiProxyNameStr.charAt(i);
                  boolean isUnicode = Character.isUnicodeIdentifierPart(c);
                  // Type 20 is Character.DASH_PUNCTUATION, so other Unicode dash characters are
                  // accepted as well as '-'.
                  boolean isDash = Character.getType(c) == 20;
                  if (!isUnicode && !isDash && c != '.' && c != '-' && c != '~' && c != '\'') {
                     e = new MxInvalidWMIProxyNameException(4, wmiProxyNameStr);
                     DEBUG.exception(e);
                     DEBUG.exit("validate(String)");
                     throw e;
                  }
               }
            }

            DEBUG.exit("validate(String)");
            return wmiProxyNameStr;
         }
      }
   }

   public static MxWMIProxyName getUndefinedName() {
      MxWMIProxyName undefinedName = null;

      try {
         undefinedName = new MxWMIProxyName("undefined");
      } catch (MxInvalidWMIProxyNameException e) {
         // "undefined" passes every check, so this is not expected to run; if it did, null would
         // be returned when assertions are off.
         assert false;
      }

      return undefinedName;
   }
}
