/*
 * Gathers facts about the running JVM, the operating system, the default locale and the platform
 * time zones, and returns each one as a display string. The constructor leaves the property fields
 * empty and the runtime and locale null, so init must run before any getter that reads them. Each
 * time zone getter takes an index into one static array of zone IDs and shares the same bounds
 * check. Offsets in milliseconds go through convertToHours to become hour strings.
 */
package com.hp.mx.portal.applet.utilities;

import com.hp.mx.utilities.XeDateAndTime;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Collects JVM, operating system, locale and time zone information
 * for debugging.
 */
public class CimXeDebugInfo {
    String jvmVendor;
    String jvmVersion;
    String osName;
    String osVersion;
    String osArchitecture;
    Runtime rt;
    Locale locale;
    /**
     * Loaded once when the class loads and shared by every instance, so an index names the same
     * zone across calls and objects.
     */
    static String[] timezoneIds = TimeZone.getAvailableIDs();
    
    /**
     * Until init runs, getJvmMemTotal, getJvmMemFree and getMyLocale dereference the null rt or
     * locale set here.
     */
    public CimXeDebugInfo() {
        jvmVendor = "";
        jvmVersion = "";
        osName = "";
        osVersion = "";
        osArchitecture = "";
        rt = null;
        locale = null;    
    }

    public void init() {
        jvmVendor = System.getProperty("java.vendor");
        jvmVersion = System.getProperty("java.version");
        osName = System.getProperty("os.name");
        osVersion = System.getProperty("os.version");
        osArchitecture = System.getProperty("os.arch");
        rt = Runtime.getRuntime();
        locale = Locale.getDefault();
    }

    public String getJvmVendor() {
        return jvmVendor;
    }
    
    public String getJvmVersion() {
        return jvmVersion; 
    }
    
    public String getOsName() {
        return osName;
    }
    
    public String getOsVersion() {
        return osVersion;
    }
    
    public String getOsArchitecture() {
        return osArchitecture;
    }
    
    public String getJvmLongDesc() {
        return jvmVendor + " " + jvmVersion;
    }
    
    /**
     * Integer division by 1024 truncates, so 1536 bytes reads as 1 KB.
     */
    public String getJvmMemTotal() {
        return "" + (rt.totalMemory() / 1024) + " KB";
    }
    
    public String getJvmMemFree() {
        return "" + (rt.freeMemory() / 1024) + " KB";    
    }
    
    public String getOsLongDesc() {
        return osName + " " + osVersion + " " + osArchitecture;
    }
    
    public String getDateAndTime() {
        return XeDateAndTime.getDateAndTimeWithDay(new Date(), true);   
    }
    
    public String getMyLocale() {
        return locale.getDisplayName();    
    }
    
    public int getNumberOfTimeZones() {
        return timezoneIds.length;
    }
    
    /**
     * An index above the last position, such as getNumberOfTimeZones() itself, returns the text
     * Invalid index instead of an ID.
     */
    public String getTimeZoneId(int tzIdx) {
        if (tzIdx > getNumberOfTimeZones() - 1)
            return "Invalid index";
        return timezoneIds[tzIdx]; 
    }
    
    public String getTimeZoneRawOffset(int tzIdx) {
        if (tzIdx > getNumberOfTimeZones() - 1)
            return "Invalid index";    
        TimeZone tz = TimeZone.getTimeZone(timezoneIds[tzIdx]);

        TimeZone stz = (TimeZone)tz;
        return convertToHours(stz.getRawOffset());
    }
    
    /**
     * Unlike the raw offset, this asks the zone for its offset on the current era, year, month and
     * day taken from a default-zone Calendar, so daylight saving can change the result.
     */
    public String getTimeZoneOffset(int tzIdx) {
        if (tzIdx > getNumberOfTimeZones() - 1)
            return "Invalid index";    
        Calendar cal = Calendar.getInstance();
        TimeZone tz = TimeZone.getTimeZone(timezoneIds[tzIdx]);
        
        TimeZone stz = (TimeZone)tz;

        return convertToHours(stz.getOffset(cal.get(Calendar.ERA), 
                                     cal.get(Calendar.YEAR),
                                     cal.get(Calendar.MONTH), 
                                     cal.get(Calendar.DAY_OF_MONTH), 
                                     cal.get(Calendar.DAY_OF_WEEK), 
                                     cal.get(Calendar.MILLISECOND)));
        
    }
    
    public String timeZoneSupportsDst(int tzIdx) {
        if (tzIdx > getNumberOfTimeZones() - 1)
            return "Invalid index";    
        Calendar cal = Calendar.getInstance();
        TimeZone tz = TimeZone.getTimeZone(timezoneIds[tzIdx]);
        
        TimeZone stz = (TimeZone)tz;

        return stz.useDaylightTime() + "";
    } 
    
    public String timeZoneInDst(int tzIdx) {
        if (tzIdx > getNumberOfTimeZones() - 1)
            return "Invalid index";    
        Calendar cal = Calendar.getInstance();
        TimeZone tz = TimeZone.getTimeZone(timezoneIds[tzIdx]);
        
        TimeZone stz = (TimeZone)tz;

        return stz.inDaylightTime(cal.getTime()) + "";
    }
    
    /**
     * Formats the current moment with pattern z in the default locale, so the abbreviation can
     * change with daylight saving; getLongTimeZoneName uses zzzz to get the full name instead.
     */
    public String getShortTimeZoneName(int tzIdx) {
        if (tzIdx > getNumberOfTimeZones() - 1)
            return "Invalid index";    
        Calendar cal = Calendar.getInstance();
        TimeZone tz = TimeZone.getTimeZone(timezoneIds[tzIdx]);
        
        TimeZone stz = (TimeZone)tz;
        SimpleDateFormat sdf = new SimpleDateFormat("z", Locale.getDefault());
        sdf.setTimeZone(tz);
        sdf.applyPattern("z");
        Date d = new Date();
        String tzShort = sdf.format(d);
        return tzShort;
    }
    
    public String getLongTimeZoneName(int tzIdx) {
        if (tzIdx > getNumberOfTimeZones() - 1)
            return "Invalid index";    
        Calendar cal = Calendar.getInstance();
        TimeZone tz = TimeZone.getTimeZone(timezoneIds[tzIdx]);
        
        TimeZone stz = (TimeZone)tz;
        SimpleDateFormat sdf = new SimpleDateFormat("z", Locale.getDefault());
        sdf.setTimeZone(tz);
        Date d = new Date();
        sdf.applyPattern("zzzz");
        String tzLong = sdf.format(d);
        return tzLong;
    }
    
    public String getTime() {
        Date d = new Date();
        return XeDateAndTime.getXeDateAndTime(d, true);
    }
    
    public String getDefaultTimeZone() {
        return TimeZone.getDefault().getID();
    }
    
    public String defaultTimeZoneSupportsDst() {
        return TimeZone.getDefault().useDaylightTime() + "";    
    }
    
    public String defaultTimeZoneInDst() {
        return TimeZone.getDefault().inDaylightTime(new Date()) + "";        
    }

    // Converts milliseconds to hours, dropping trailing zero decimals
    private String convertToHours(int time) {
        // The int offset becomes a BigDecimal of scale 0; raising the scale to 10 makes the
        // division keep ten decimal places, because divide with a rounding mode keeps the
        // dividend's scale.
        BigDecimal n = BigDecimal.valueOf(time);
        n = n.setScale(10);
        // Mode 1 is ROUND_DOWN, so digits past the tenth decimal are cut toward zero, as in 1000
        // ms giving 0.0002777777.
        n = n.divide(BigDecimal.valueOf(3600000), 1);
        int scale = n.scale();
        // Lowers the scale one step at a time while no nonzero digit is lost; the first step that
        // would need rounding throws and ends the loop. For 19800000 ms, 5.5000000000 shrinks to
        // 5.5, and -18000000 ms reaches -5.
        while (scale > 0) {
            try {
                scale--;
                n = n.setScale(scale, BigDecimal.ROUND_UNNECESSARY);
            } catch (ArithmeticException e) {
                break;
            }
        }
        return n + "";
    }

}
