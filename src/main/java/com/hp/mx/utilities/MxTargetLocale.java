package com.hp.mx.utilities;

import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Locale;

/**
 * Determines the target character map encoding (CME), code page, locale string
 * and LANG string for a locale and an os_platform.
 *
 * The values are looked up in GlobalSettings under keys such as
 * TargetCharacterMapEncoding_<language>_<os_platform>, for example
 * TargetCharacterMapEncoding_ja_WINNT. On LINUX with an os name containing
 * "suse" the platform SUSELINUX is used for the encoding lookup.
 * Platform defaults are used when no setting is found.
*/
public class MxTargetLocale {


	// supported platforms
	private static final String OS_HPUX 				= "HPUX";
	/**
	 * Platform names are compared after toUpperCase, so callers may pass them in any case.
	 */
	private static final String OS_LINUX 				= "LINUX";
	private static final String OS_WINDOWS				= "WINNT";
	/**
	 * Prefixed to LINUX, this gives the lookup platform SUSELINUX.
	 */
	private static final String OS_LINUXSUSE			= "SUSE";

	// default locale
	private static final String DEFAULT_LOCALE 			= "en_US";
	// default code page
	private static final String DEFAULT_TCP				= "437";
	
	// default character map encoding (CME) per platform
	private static final String DEFAULT_TCME_HPUX 		= "ISO-8859-1";
	private static final String DEFAULT_TCME_LINUX 		= "UTF-8";
	private static final String DEFAULT_TCME_WINDOWS 	= "windows-1252";
	
	// default language encoding per platform
	private static final String DEFAULT_LANG_ENCODING_HPUX 		= 	"iso88591";
	private static final String DEFAULT_LANG_ENCODING_LINUX 	= 	"UTF-8";
	private static final String DEFAULT_LANG_ENCODING_WINDOWS 	= 	"1252";

	// separator of the setting key parts
	private static final String SEP = "_";

	/**
	 * Setting keys are prefix + language or encoding + "_" + platform, for example
	 * TargetCharacterMapEncoding_ja_WINNT.
	 */
	private static final String ENCODING_PROP_PREFIX	= "TargetCharacterMapEncoding_";
	private static final String CODEPAGE_PROP_PREFIX	= "TargetCodePage_";
	private static final String LANG_PROP_PREFIX		= "TargetLangEncoding_";
	private static final String LOCALE_DEFAULT_PROP		= ENCODING_PROP_PREFIX +"DefaultLocale";
	private static final String COUNTRY_PROP_PREFIX	= "TargetLangCountry_";

	private static final String TRACER_NAME = "MxTargetLocale";
	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);


	/**
	* get default TargetCharacterMapEncoding charset name.
	*
	@param os_platform operation system name string.
	@return default charset name
	*/
	private static String getDefaultTCME(String os_platform) {

		String def;
		// Any platform other than HPUX or LINUX, including SUSELINUX or an unknown name, falls
		// through to the Windows default.
		String platform = os_platform.toUpperCase();

		if (platform.equals(OS_HPUX)) {
			def = DEFAULT_TCME_HPUX;
		} else
		if (platform.equals(OS_LINUX)) {
			def = DEFAULT_TCME_LINUX;
		} else {
			def = DEFAULT_TCME_WINDOWS;
		}
		return def;
	}

	/**
	* get default Language encoding charset name.
	*
	@param os_platform operation system name string.
	@return default language charset name
	*/
	private static String getDefaultLangEncoding(String os_platform) {

		String def;
		String platform = os_platform.toUpperCase();

		if (platform.equals(OS_HPUX)) {
			def = DEFAULT_LANG_ENCODING_HPUX;
		} else
		if (platform.equals(OS_LINUX)) {
			def = DEFAULT_LANG_ENCODING_LINUX;
		} else {
			def = DEFAULT_LANG_ENCODING_WINDOWS;
		}
		return def;
	}


	public static String getMxTargetCharacterMapEncoding(Locale locale, String os_platform,String os_nameString) {
		return getMxTargetCharacterMapEncoding(locale.getLanguage(), os_platform,os_nameString);

	}

	/**
	* returns the best matching ENCODING scheme (also known as charset, often related to codepage)
	* to use based on language and provided os_platform.
	*
	@param language the language name
	@param os_platform operation system name string
	@param os_nameString operating system name string, used to detect SUSE Linux
	*/
	private static synchronized String getMxTargetCharacterMapEncoding(String language,String os_platform,String os_nameString) {

		DEBUG.log("getMxTargetCharacterMapEncoding: language="+ language +", platform="+ os_platform);
		String platform;
		String detailplatform;
		String tcme;
		String prop;
		String osNameStr;
		

		// make platform canonical upper case
		platform =  os_platform.toUpperCase();
		detailplatform = platform;
		// A null os_nameString throws here; the test method passes "" so the SUSE check is
		// skipped.
		osNameStr = os_nameString.toLowerCase();

		// Use SUSE setting
		if ((platform.matches(OS_LINUX)) && ((osNameStr.matches(".*suse.*")))){
		    detailplatform = (OS_LINUXSUSE + platform);
		}
		

		prop = ENCODING_PROP_PREFIX + language +SEP+ detailplatform;

		tcme = GlobalSettings.getProperty(prop, "");
		DEBUG.log("getMxTargetCharacterMapEncoding: tcme="+ tcme);
		// An empty value counts as not configured, so an empty setting also falls back.
		if (tcme.equals("")) {
			// fall back to the setting derived from the default locale
			String localeString = GlobalSettings.getProperty(LOCALE_DEFAULT_PROP, DEFAULT_LOCALE);	
			String lang;

			// Only the first character of the default locale is used, so "en_US" gives the
			// language "e" and the key TargetCharacterMapEncoding_e_<platform>.
			lang = localeString.substring(0,1);
			// This fallback key uses the plain platform, not SUSELINUX.
			prop = ENCODING_PROP_PREFIX + lang +SEP+ platform;
			// If that key is missing too, the default comes from the plain platform, so LINUX
			// gives UTF-8 and an unknown platform gives windows-1252.
			tcme = GlobalSettings.getProperty(prop, getDefaultTCME(platform));
		}
		DEBUG.log("getMxTargetCharacterMapEncoding:final tcme="+ tcme);

		return tcme;
	}

	/*Returns the locale string (language_country) if an encoding is configured for the
	*language and platform, else the default locale string.
	*/

	public static synchronized String getMxTargetCharacterMapEncodingLocaleString(Locale locale, String os_platform,String os_nameString) {

		String prop;
		String localestring;
		String tcme;
		String localeCountry;
		final String METHODNAME = "getMxTargetCharacterMapEncodingLocaleString(" + locale.toString() + ","  + os_platform+ ")";
		DEBUG.enter(METHODNAME);
		String platform =  os_platform.toUpperCase();
		String osNameStr = os_nameString.toLowerCase();
		
		// Use SUSE setting
		if ((platform.matches(OS_LINUX)) && ((osNameStr.matches(".*suse.*")))){
		    platform = (OS_LINUXSUSE + platform);

		}

		//Use the Country of the Locale, else the Country set in Global Setting per language
		localeCountry = locale.getCountry();
		
		prop = ENCODING_PROP_PREFIX +locale.getLanguage()+SEP+ platform;
		DEBUG.log("getMxTargetCharacterMapEncodingLocaleString prop:" + prop);
		tcme = GlobalSettings.getProperty(prop, "");
		DEBUG.log("getMxTargetCharacterMapEncodingLocaleString tcme:" + tcme);
		DEBUG.log("getMxTargetCharacterMapEncodingLocaleString locale.getLanguage, locale.getCountry:" +locale.getLanguage() + "," + locale.getCountry());
		// The country comes from GlobalSettings only when the Locale has none; if neither has one,
		// the result ends in "_", for example "ja_".
		if ("".equals(localeCountry)) {
		    localeCountry = GlobalSettings.getProperty(COUNTRY_PROP_PREFIX + locale.getLanguage(), "");
		}
		DEBUG.log("getMxTargetCharacterMapEncodingLocaleString localeCountry:" + localeCountry);
		
		
		// The language and country are used only when an encoding is set for this exact language
		// and platform; otherwise the default locale is returned as is.
		if (!tcme.equals(""))	{
		    localestring = locale.getLanguage()+SEP+localeCountry;	
		} else {				
		    localestring = GlobalSettings.getProperty(LOCALE_DEFAULT_PROP, DEFAULT_LOCALE);
		}
		DEBUG.log("localestring=" + localestring);
		
		DEBUG.exit(METHODNAME);
		return localestring;

	}
	
	public static String getMxTargetCodePage(Locale locale, String os_platform,String os_nameString) {

		// make platform canonical upper case
		String platform = os_platform.toUpperCase();

		String tcme;
		String prop;
		String tcp;

		tcme = getMxTargetCharacterMapEncoding(locale, platform,os_nameString);
		// The code page key uses the resolved encoding, for example TargetCodePage_UTF-8_LINUX,
		// and falls back to 437.
		prop = CODEPAGE_PROP_PREFIX + tcme +SEP+ platform;
		tcp = GlobalSettings.getProperty(prop, DEFAULT_TCP);
		return tcp;
	}

	/**
	* Returns the LANG string (locale string "." language encoding).
	*
	* @param: Locale, Os_platform, OsNameString
	*/  
	public static String getMxLANG(Locale locale, String os_platform,String os_nameString) {

		String tcme;
		String prop;
		String langEncoding;
		String localeString;
		
		
		DEBUG.log("ENTER:MxTargetLocale.getLang: Locale, Os_platform, OsNameString:" + locale.toString() + "," + os_platform + "," + os_nameString);
		String platform = os_platform.toUpperCase();
		tcme = getMxTargetCharacterMapEncoding(locale, platform,os_nameString);
		DEBUG.log("getMxLANG TCME:" + tcme);
		localeString = getMxTargetCharacterMapEncodingLocaleString(locale, platform,os_nameString);
		DEBUG.log("getMxLANG localestring:" + localeString);
		// The LANG key uses the plain platform, while the encoding and locale string lookups may
		// use SUSELINUX.
		prop = LANG_PROP_PREFIX + tcme +SEP+ platform;
		DEBUG.log("getMxLANG prop:" + prop);
		langEncoding = GlobalSettings.getProperty(prop, getDefaultLangEncoding(platform));
		DEBUG.log("getMxLANG langencoding:" + langEncoding);

		// The result has the form locale "." encoding, for example en_US.iso88591 with HPUX
		// defaults.
		return localeString + "." + langEncoding;

	}


	// test main
	public static void main (String args[]) {

		test("en", OS_HPUX);
		test("en", "windows");
		test("en", OS_WINDOWS);
		test("en", OS_LINUX);
		test("ja", OS_HPUX);
		test("ja", OS_WINDOWS);
		test("ja", OS_LINUX);
		test("ja", "hp-ux");
		test("ja", "windows");


	}


	public static void test(String lang, String os) {
		System.out.println("Lang: " + lang + "  OS: " + os
						+ "\t " + getMxTargetCharacterMapEncoding(lang, os,""));
	}	


}
