/*
 * Turns a severity code and a pixel size into an icon path: the prefix for the severity, then the
 * size digits, then `.gif`.
 */
package com.hp.mx.portal.taskandjob;

public class MxStatusIcons
{
   /**
    * Size constants; `getIcon` appends the size number as given and does not check it against
    * these values.
    */
   public static final int ICON_SIZE_7 = 7;
   public static final int ICON_SIZE_11 = 11;
   public static final int ICON_SIZE_15 = 15;
   public static final int ICON_SIZE_20 = 20;
   public static final int ICON_SIZE_32 = 32;
   /**
    * Severity codes 0 to 6; `getIcon` switches on them to choose a path prefix.
    */
   public static final int STATUS_CRITICAL = 0;
   public static final int STATUS_MAJOR = 1;
   public static final int STATUS_MINOR = 2;
   public static final int STATUS_WARNING = 3;
   public static final int STATUS_UNKNOWN = 4;
   public static final int STATUS_INFO = 5;
   public static final int STATUS_NORMAL = 6;
   static private final String ICON_FILE_EXT = ".gif";
   static private final String ICON_CRITICAL = "/mxportal/images/critical_";
   static private final String ICON_MAJOR = "/mxportal/images/major_";
   static private final String ICON_MINOR = "/mxportal/images/minor_";
   static private final String ICON_WARNING = "/mxportal/images/warning_";
   static private final String ICON_UNKNOWN = "/mxportal/images/unknown_";
   static private final String ICON_INFO = "/mxportal/images/info_";
   static private final String ICON_NORMAL = "/mxportal/images/normal_";
   
/**
   fairly longwinded routine to get the correct status image
*/

   public String getIcon( int type, int size )
   {
      String iconURL = null;

      // Only the seven severity constants select a prefix here.
      switch( type )
      {
         case STATUS_CRITICAL:
            iconURL = ICON_CRITICAL;
            break;
         case STATUS_MAJOR:
            iconURL = ICON_MAJOR;
            break;
         case STATUS_MINOR:
            iconURL = ICON_MINOR;
            break;
         case STATUS_WARNING:
            iconURL = ICON_WARNING;
            break;
         case STATUS_UNKNOWN:
            iconURL = ICON_UNKNOWN;
            break;
         case STATUS_INFO:
            iconURL = ICON_INFO;
            break;
         case STATUS_NORMAL:
            iconURL = ICON_NORMAL;
            break;
      }

      // For example, `STATUS_NORMAL` with `ICON_SIZE_11` gives the normal prefix + `11` + `.gif`,
      // ending in `normal_11.gif`.
      return  new StringBuffer().append( iconURL )
         .append( size ).append( ICON_FILE_EXT ).toString();
   }
}
