/*
 * Resolves installation directories from named path properties. The constants hold Unix default
 * locations, plus %NAME% templates that build paths from base directories and subdirectories. On
 * Windows, the singleton's constructor replaces the mutable base defaults with Windows values,
 * then binds itself to path.properties under the expanded CONFIG directory. Callers use the static
 * getExpandedPath, which asks the singleton to expand a property name and makes the result
 * absolute. It caches that File per name in one static map until removeCacheProperty drops the
 * entry. getExpandedFilePath appends a file name to that cached directory.
 */
package com.hp.mx.utilities;

import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MxPathProperty extends MxPropertyFile implements MxPathPropertyIfc {
   /**
    * The tracer is keyed by this class's Class object, fetched through loadClass and stored in
    * mxPathPropertyClass; that field has no initializer and is still null when this first static
    * initializer runs, so loadClass is called here.
    */
   static private final MxTracer DEBUG = new MxTracer(MxPathProperty.mxPathPropertyClass == null ? (MxPathProperty.mxPathPropertyClass = MxPathProperty.loadClass("com.hp.mx.utilities.MxPathProperty")) : MxPathProperty.mxPathPropertyClass);
   private final static String PROPERTY_FILE = "path.properties";
   private final static String PATH_PROPERTY = "CONFIG";

   final public static String DEFAULT_MX_BASE_DIR = "/";

   /**
    * These base directories are not final because the constructor overwrites them on Windows;
    * since ourSingleton is built during class initialisation, another class reading them already
    * sees the adjusted values.
    */
   public static String DEFAULT_MX_BASE_ETC_DIR = "/etc/opt/mx";
   /**
    * On Windows the ETC, VAR and OPT base directories become empty strings, and WEBADMIN and
    * SOAPADMIN become bare names without a leading slash.
    */
   final public static String DEFAULT_MX_BASE_ETC_DIR_WIN = "";

   public static String DEFAULT_MX_BASE_VAR_DIR = "/var/opt/mx";
   final public static String DEFAULT_MX_BASE_VAR_DIR_WIN = "";

   public static String DEFAULT_MX_BASE_OPT_DIR = "/opt/mx";
   final public static String DEFAULT_MX_BASE_OPT_DIR_WIN = "";

   public static String DEFAULT_MX_BASE_WEBADMIN_DIR = "/opt/hpwebadmin";
   final public static String DEFAULT_MX_BASE_WEBADMIN_DIR_WIN = "hpwebadmin";

   public static String DEFAULT_MX_BASE_SOAPADMIN_DIR = "/opt/mx/hpsoapadmin";
   final public static String DEFAULT_MX_BASE_SOAPADMIN_DIR_WIN = "hpsoapadmin";

   final public static String DEFAULT_MX_LBIN_SUBDIR = "/lbin";
   final public static String DEFAULT_MX_BIN_SUBDIR = "/bin";
   final public static String DEFAULT_MX_JRE_SUBDIR = "/j2re";

   final public static String DEFAULT_MX_CONFIG_SUBDIR = "/config";
   final public static String DEFAULT_CONFIG_SUBDIR = "config";
   final public static String DEFAULT_MX_LOG_SUBDIR = "/logs";
   final public static String DEFAULT_MX_DEBUG_SUBDIR = "/logs";

   public static String DEFAULT_MX_SSLSHARE_DIR = "/etc/opt/hp/sslshare";

   public static String DEFAULT_OPENSSL_DIR_HPUX = "/opt/apache/ssl/bin/";
   public static String DEFAULT_OPENSSL_DIR_LINUX = "/usr/bin/";
   /**
    * The constructor prefixes the Windows SSL share and ELM values with the drive of user.home
    * instead of using them as they stand.
    */
   final public static String DEFAULT_MX_SSLSHARE_DIR_WIN = "/hp/sslshare";

   public static String DEFAULT_MX_ELM_DIR = "/var/spool/compaq/wbem";
   final public static String DEFAULT_MX_ELM_DIR_WIN = "/Compaq/WBEM";
   final public static String DEFAULT_MX_DTD_SUBDIR = "/dtd";
   final public static String DEFAULT_MX_TOOL_SUBDIR = "/tools";
   final public static String DEFAULT_MX_OUTPUT_SUBDIR = "/output";
   final public static String DEFAULT_MX_ACTION_SUBDIR = "/actions";
   final public static String DEFAULT_MX_NODE_SUBDIR = "/mxnode";
   final public static String DEFAULT_MX_SETUP_SUBDIR = "/setup";
   final public static String DEFAULT_MX_REMOVE_SUBDIR = "/remove";
   final public static String DEFAULT_MX_COLLECTORS_SUBDIR = "/collectors";
   final public static String DEFAULT_MX_DISCOVERY_SUBDIR = "/discovery";
   final public static String DEFAULT_MX_IDENTIFICATION_SUBDIR = "/identification";
   final public static String DEFAULT_MX_XMLRES_SUBDIR = "/res";
   final public static String DEFAULT_MX_SECURITY_SUBDIR = "/security";
   final public static String DEFAULT_MX_SQL_SUBDIR = "/sql";
   final public static String DEFAULT_MX_WEBAPP_SUBDIR = "/webapps";
   final public static String DEFAULT_MX_ROOT_SUBDIR = "/ROOT";
   final public static String DEFAULT_MX_MXPORTAL_SUBDIR = "/mxportal";
   final public static String DEFAULT_MX_CERTIFICATES_SUBDIR = "/security";
   final public static String DEFAULT_MX_WEBBIN_SUBDIR = "/bin";
   final public static String DEFAULT_MX_NEWCONFIG_SUBDIR = "/newconfig";
   final public static String DEFAULT_MX_SSHTOOLS_SUBDIR = "/sshtools";
   final public static String DEFAULT_MX_WORK_SUBDIR = "/data";
   final public static String DEFAULT_MX_CERTSTOR_SUBDIR = "/certstor";

   /**
    * Templates name other path properties between percent signs, joined by slashes;
    * DEFAULT_CONFIG, for instance, is composed of MX_BASE_DIR, MX_BASE_ETC_DIR and
    * MX_CONFIG_SUBDIR.
    */
   final public static String DEFAULT_LBIN = "%MX_BASE_DIR%/%MX_BASE_OPT_DIR%/%MX_LBIN_SUBDIR%";
   final public static String DEFAULT_BIN = "%MX_BASE_DIR%/%MX_BASE_OPT_DIR%/%MX_BIN_SUBDIR%";
   final public static String DEFAULT_JRE = "%MX_BASE_DIR%/%MX_BASE_OPT_DIR%/%MX_JRE_SUBDIR%";
   final public static String LINUX_JRE = "%MX_BASE_OPT_DIR%/%MX_JRE_SUBDIR%";
   final public static String DEFAULT_LOG = "%MX_BASE_DIR%/%MX_BASE_VAR_DIR%/%MX_LOG_SUBDIR%";
   final public static String DEFAULT_DEBUG = "%MX_BASE_DIR%/%MX_BASE_VAR_DIR%/%MX_DEBUG_SUBDIR%";
   final public static String DEFAULT_DTD = "%MX_BASE_DIR%/%MX_BASE_OPT_DIR%/%MX_DTD_SUBDIR%";
   final public static String DEFAULT_TOOL = "%MX_BASE_DIR%/%MX_BASE_VAR_DIR%/%MX_TOOL_SUBDIR%";
   final public static String DEFAULT_MX_TOOL_HPUX = "/hpux";
   final public static String DEFAULT_MX_TOOL_LINUX = "/linux";
   final public static String DEFAULT_MX_TOOL_WINDOWS = "/windows";
   final public static String DEFAULT_OUTPUT = "%MX_BASE_DIR%/%MX_BASE_VAR_DIR%/%MX_OUTPUT_SUBDIR%";
   final public static String DEFAULT_ACTION = "%MX_BASE_DIR%/%MX_BASE_VAR_DIR%/%MX_ACTION_SUBDIR%";
   final public static String DEFAULT_SQL = "%MX_BASE_DIR%/%MX_BASE_OPT_DIR%/%MX_SQL_SUBDIR%";
   final public static String DEFAULT_CONFIG = "%MX_BASE_DIR%/%MX_BASE_ETC_DIR%/%MX_CONFIG_SUBDIR%";
   final public static String DEFAULT_WORKDIR = "%MX_BASE_DIR%/%MX_BASE_VAR_DIR%/%MX_WORK_SUBDIR%";
   /**
    * These templates start from %CONFIG% or %VCONFIG% rather than the base directories, so they
    * nest under whatever those properties expand to.
    */
   final public static String DEFAULT_SSHTOOLS = "%CONFIG%/%MX_SSHTOOLS_SUBDIR%";
   final public static String DEFAULT_SSHTMP = "%VCONFIG%/%MX_SSHTOOLS_SUBDIR%";
   final public static String DEFAULT_NEWCONFIGSETUP = "%MX_BASE_DIR%/%MX_BASE_OPT_DIR%/%MX_NEWCONFIG_SUBDIR%/%SETUP%";
   final public static String DEFAULT_VCONFIG = "%MX_BASE_DIR%/%MX_BASE_VAR_DIR%/%MX_CONFIG_SUBDIR%";
   final public static String DEFAULT_SETUP = "%MX_BASE_DIR%/%MX_BASE_VAR_DIR%/%MX_SETUP_SUBDIR%";
   final public static String DEFAULT_REMOVE = "%MX_BASE_DIR%/%MX_BASE_VAR_DIR%/%MX_REMOVE_SUBDIR%";
   final public static String DEFAULT_MXNODE = "%CONFIG%/%MX_NODE_SUBDIR%";
   final public static String DEFAULT_COLLECTORS = "%CONFIG%/%MX_COLLECTORS_SUBDIR%";
   final public static String DEFAULT_SECURITY = "%CONFIG%/%MX_SECURITY_SUBDIR%";
   final public static String DEFAULT_WEBAPP = "%MX_BASE_DIR%/%MX_BASE_WEBADMIN_DIR%/%MX_WEBAPP_SUBDIR%";
   final public static String DEFAULT_WEBDATA = "%MX_BASE_DIR%/%MX_BASE_WEBADMIN_DIR%/%MX_DATA_SUBDIR%";
   final public static String DEFAULT_WEBBIN = "%MX_BASE_DIR%/%MX_BASE_WEBADMIN_DIR%/%MX_WEBBIN_SUBDIR%";
   final public static String DEFAULT_DISCOVERY = "%CONFIG%/%MX_DISCOVERY_SUBDIR%";
   final public static String DEFAULT_IDENTIFICATION = "%CONFIG%/%MX_IDENTIFICATION_SUBDIR%";
   final public static String DEFAULT_XMLRES = "%CONFIG%/%MX_XMLRES_SUBDIR%";

   final public static String DEFAULT_MX_LIB_SUBDIR = "/lib";
   final public static String DEFAULT_MX_DOC_SUBDIR = "/doc";
   final public static String DEFAULT_MX_WEBADMIN_SUBDIR = "/hpwebadmin";
   final public static String DEFAULT_MX_MIB_SUBDIR = "/mibs";
   final public static String DEFAULT_MX_MIBUPLOAD_SUBDIR = "/upload";
   final public static String DEFAULT_MX_REPORTS_SUBDIR = "/reports";

   final public static String DEFAULT_STATUS_CONFIG = "%MX_BASE_DIR%/%MX_BASE_ETC_DIR%/%MX_CONFIG_SUBDIR%/status";

   // utility directory names
   final public static String DEFAULT_MX_CONSTRUCTION_SUBDIR = "/construction";
   final public static String DEFAULT_MX_HTTPEVENTS_SUBDIR = "/httpevent";
   final public static String DEFAULT_MX_SWMAINT_SUBDIR = "/swmaint";
   final public static String DEFAULT_MX_DATACOL_SUBDIR = "/datacol";
   final public static String DEFAULT_MX_CLUSTERMON_SUBDIR = "/clustermon";
   final public static String DEFAULT_MX_TEMP_SUBDIR = "/temp";
   final public static String DEFAULT_MX_POLLING_SUBDIR = "/polling";
   final public static String DEFAULT_MX_NODERELATIONSHIP_SUBDIR = "/noderelationships";

   final public static String DEFAULT_LIB = "%MX_BASE_DIR%/%MX_BASE_OPT_DIR%/%MX_LIB_SUBDIR%";
   final public static String DEFAULT_DOC = "%MX_BASE_DIR%/%MX_BASE_OPT_DIR%/%MX_DOC_SUBDIR%";
   final public static String DEFAULT_WEBADMIN = "%MX_BASE_DIR%/%MX_BASE_WEBADMIN_DIR%";
   final public static String DEFAULT_MIBS = "%MX_BASE_DIR%/%MX_BASE_OPT_DIR%/%MX_MIB_SUBDIR%";
   final public static String DEFAULT_MIBUPLOAD = "%MX_BASE_DIR%/%MX_BASE_OPT_DIR%/%MX_MIB_SUBDIR%/%MX_MIBUPLOAD_SUBDIR%";
   /**
    * DEFAULT_REPORTS nests under %WEBAPP%, while DEFAULT_REPORTS_WEBSERVER carries no base
    * directory at all, only the portal and reports subdirectory tokens.
    */
   final public static String DEFAULT_REPORTS = "%WEBAPP%/%MX_ROOT_SUBDIR%/%MX_MXPORTAL_SUBDIR%/%MX_REPORTS_SUBDIR%";
   final public static String DEFAULT_REPORTS_XML = "%CONFIG%/%MX_REPORTS_SUBDIR%";
   final public static String DEFAULT_REPORTS_WEBSERVER = "%MX_MXPORTAL_SUBDIR%/%MX_REPORTS_SUBDIR%";

   // utility directories
   final public static String DEFAULT_CONSTRUCTION = "%CONFIG%/%MX_CONSTRUCTION_SUBDIR%";
   final public static String DEFAULT_HTTPEVENTS = "%CONFIG%/%MX_HTTPEVENTS_SUBDIR%";
   final public static String DEFAULT_SWMAINT = "%CONFIG%/%MX_SWMAINT_SUBDIR%";
   final public static String DEFAULT_DATACOL = "%CONFIG%/%MX_DATACOL_SUBDIR%";
   final public static String DEFAULT_CLUSTERMON = "%CONFIG%/%MX_CLUSTERMON_SUBDIR%";
   final public static String DEFAULT_TEMP = "%MX_BASE_DIR%/%MX_TEMP_SUBDIR%";
   final public static String DEFAULT_POLLING = "%CONFIG%/%MX_POLLING_SUBDIR%";
   final public static String DEFAULT_NODERELATIONSHIP = "%CONFIG%/%MX_IDENTIFICATION_SUBDIR%/%MX_NODERELATIONSHIP_SUBDIR%";
   final public static String DEFAULT_CERTIFICATES = "%MX_BASE_DIR%/%MX_BASE_WEBADMIN_DIR%/%MX_WEBAPP_SUBDIR%/%MX_ROOT_SUBDIR%/%MX_MXPORTAL_SUBDIR%/%MX_CERTIFICATES_SUBDIR%";
   final public static String DEFAULT_CERTSTOR = "%CONFIG%/%MX_CERTSTOR_SUBDIR%";

   /**
    * Created during class initialisation, after every constant above has its value and before
    * ourPathCache below is assigned, so the constructor must not reach the cache.
    */
   private static MxPathProperty ourSingleton = new MxPathProperty();

   //private constructor for singleton
   private MxPathProperty()
   {
      DEBUG.enter("MxPathProperty()");

      // The name is upper-cased before the prefix test, so an OS name beginning with Windows in
      // any letter case takes this branch.
      String os = System.getProperty("os.name");
      if (os.toUpperCase().startsWith("WINDOWS")) {
         DEFAULT_MX_BASE_ETC_DIR = MxPathProperty.DEFAULT_MX_BASE_ETC_DIR_WIN;
         DEFAULT_MX_BASE_VAR_DIR = MxPathProperty.DEFAULT_MX_BASE_VAR_DIR_WIN;
         DEFAULT_MX_BASE_OPT_DIR = MxPathProperty.DEFAULT_MX_BASE_OPT_DIR_WIN;
         DEFAULT_MX_BASE_WEBADMIN_DIR = MxPathProperty.DEFAULT_MX_BASE_WEBADMIN_DIR_WIN;
         DEFAULT_MX_BASE_SOAPADMIN_DIR = MxPathProperty.DEFAULT_MX_BASE_SOAPADMIN_DIR_WIN;
         String path = System.getProperty("user.home");
         // Only the first character of user.home is kept as the drive letter; an empty user.home
         // makes substring throw StringIndexOutOfBoundsException.
         StringBuffer fn = new StringBuffer(path.substring(0, 1));//Extract drive letter

         if(fn != null) {
            fn.append(":/");
            DEFAULT_MX_SSLSHARE_DIR = new StringBuffer().append(fn.toString()).append(MxPathProperty.DEFAULT_MX_SSLSHARE_DIR_WIN).toString();
            DEFAULT_MX_ELM_DIR = new StringBuffer().append(fn.toString()).append(MxPathProperty.DEFAULT_MX_ELM_DIR_WIN).toString();
         }
         else
         {
            DEFAULT_MX_SSLSHARE_DIR = MxPathProperty.DEFAULT_MX_SSLSHARE_DIR_WIN;
            DEFAULT_MX_ELM_DIR = MxPathProperty.DEFAULT_MX_ELM_DIR_WIN;
         }
      }

      // CONFIG is expanded through the inherited getExpandedProperty only after the Windows
      // overrides above are in place; PATH_PROPERTY is a static constant reached through this.
      String path = getExpandedProperty(this.PATH_PROPERTY);
      File file = new File(path, this.PROPERTY_FILE);

      // From here the instance is bound to path.properties in the CONFIG directory, and the static
      // lookups below call getExpandedProperty on it.
      setFile(file);
      DEBUG.exit("MxPathProperty()");
   }

   /**
    * Synchronized on the class so concurrent callers share one instance; ourSingleton is already
    * set during class initialisation and nothing shown clears it, so the creation branch is
    * normally skipped.
    */
   public static synchronized MxPathProperty getInstance() {
      if (null == ourSingleton) {
         ourSingleton = new MxPathProperty();
      }
      return ourSingleton;
   }

   // internal table of path property to actual expanded path directory as a File object

   private static Map ourPathCache = new HashMap();

   /**
    * Package-private holder for this class's Class object, filled once by the DEBUG initializer
    * through loadClass.
    */
   static Class mxPathPropertyClass;

   // expands a path property once and caches the absolute result

   public static File getExpandedPath(String property) {
      File path;
      // The lock on the map makes check, expansion and insert one step, so two threads asking for
      // the same uncached name expand it only once.
      synchronized (ourPathCache) {
         if (ourPathCache.containsKey(property)) {
            path = (File)ourPathCache.get(property);
         } else {
            // Only the first lookup of a name reaches the singleton; later ones are served from
            // the map.
            MxPathProperty prop = MxPathProperty.getInstance();
            // getAbsolutePath resolves a relative expansion against the working directory, e.g.
            // "mx/config" run from "/home/app" becomes "/home/app/mx/config"; later changes to the
            // properties do not alter the cached File.
            String pathStr = new File(prop.getExpandedProperty(property)).getAbsolutePath();
            path = new File(pathStr);
            ourPathCache.put(property, path);
         }
      }
      return path;
   }

   // same thing as above but for an actual file as opposed to a directory

   public static File getExpandedFilePath(String property, String filename) {
      // The directory part comes from the cache; if CONFIG expands to "/etc/opt/mx/config", a
      // filename of "portal.properties" yields "/etc/opt/mx/config/portal.properties".
      File path = getExpandedPath(property);
      File filePath = new File(path, filename);
      return filePath;
   }

   // flush the cache of one property

   public static void removeCacheProperty(String property) {
      // Drops one entry so that the next getExpandedPath call for that name expands it again
      // through the singleton; removing a name that is not cached does nothing.
      ourPathCache.remove(property);
   }


   // class lookup; a missing class surfaces as NoClassDefFoundError

   static Class loadClass(String className) {
      Class result;
      try {
         try {
            result = Class.forName(className);
         } catch (ClassNotFoundException ex) {
            // A missing class becomes a NoClassDefFoundError with the original exception as its
            // cause, so the DEBUG initializer fails with an Error instead of a checked exception.
            throw new NoClassDefFoundError().initCause(ex);
         }
      } catch (Throwable t) {
         // Any Throwable from the block, including the Error just built, leaves unchanged through
         // rethrow; the throw keyword only tells the compiler this path ends, since rethrow never
         // returns.
         throw rethrow(t);
      }
      return result;
   }

   // throws any Throwable without declaring it

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
      // The cast to the type variable is unchecked and erased, so any Throwable, checked or not,
      // escapes without a throws clause at the call site; no RuntimeException is ever returned.
      throw (T)t;
   }
}
