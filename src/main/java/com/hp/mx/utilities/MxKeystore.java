/*
 * Manages one JKS keystore holding the server key entry and trusted certificates under the
 * CERTSTOR directory, with its password kept encoded in a side file named keyfile.3. The static
 * initializer builds the one shared instance. Its constructor finds the JDK keytool binary and the
 * keystore path, restricts the directory, and points the JVM trust store property at the file.
 * Read paths reload the shared KeyStore from disk with the password decoded from keyfile.3. Many
 * changes run keytool as a child process and then, depending on the operation, refresh the cached
 * expiry date and server certificate, rebuild the trust manager, or sync the shared copy through
 * setNewCert. Most methods return the int codes declared here; readFile and writeFile use
 * ourPassword instead of the password file, and they, removeCert, addCert, add and modify report
 * failure by throwing.
 */
package com.hp.mx.utilities;

import com.hp.mx.core.utilities.PasswordString;
import com.hp.mx.dtf.sshClient.MxExecFailedException;
import com.hp.mx.exceptions.MxFileNotFoundException;
import com.hp.mx.exceptions.MxFileUnreadableException;
import com.hp.mx.security.certificate.CertInfo;
import com.hp.mx.security.certificate.KeystorePasswordReader;
import com.hp.mx.security.certificate.setNewCert;
import com.hp.mx.security.provider.TrustAllManager;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.osinterfaces.MxOS;
import com.hp.mx.utilities.osinterfaces.MxSyslog_t;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

/**
 * MxKeystore.java It maintains a private KeyStore object and
 * provides methods to save and retrieve this object from the filesystem.
 */

public class MxKeystore {
    private static final MxTracer DEBUG = new MxTracer(MxKeystore.class);

    /**
     * Store password of the emptyKeystore bytes declared below. secureKeystore writes those bytes
     * and then immediately changes the store password from this value to the caller's, so a
     * freshly created file never keeps it.
     */
    public static final String DEFAULT_KEYSTORE_PASSWORD = "changeit";

    /**
     * Canonical or absolute path of the JDK keytool executable, resolved once by the constructor
     * and used as element 0 of every keytool command built in this class.
     */
    private static String ourKeytool;
    /**
     * Cached existence flag, not a disk check: it starts true, the constructor clears it when the
     * file is missing or is a directory, and only createServerCert sets it again after keytool
     * succeeds. createNewRandomPassword and changePassword branch on it.
     */
    private static boolean keystoreExists = true;
    private static File ourKeystoreFile;
    private static String ourKeystorePath;
    /**
     * The single KeyStore object shared by every instance and thread. loadKeyStore reloads it from
     * the file before most reads, so anything held only in memory is replaced on the next load.
     */
    private static KeyStore ourKeyStore;
    /**
     * Password used only by readFile and writeFile. It is set through setPassword, the String
     * constructor and storeKSPassword, which keeps it equal to the password written to keyfile.3.
     */
    private static String ourPassword;

    /**
     * Alias of the server's private key entry. Every server-certificate operation targets it, and
     * the trusted-certificate listing treats it as the one entry to skip.
     */
    public static final String TOMCAT_ALIAS = "tomcat";
    /**
     * Alias of the key entry in the CIMXE keystore that synchPasswords converts; that method uses
     * the same literal when renaming the entry to TOMCAT_ALIAS.
     */
    public static final String IM7_ALIAS = "servercertificate";

    /* empty keystore password is "changeit" create it */
    private static byte[] emptyKeystore = {
            (byte) 0xfe, (byte) 0xed, (byte) 0xfe, (byte) 0xed, // magic number
            0x00, 0x00, 0x00, 0x02, // version
            0x00, 0x00, 0x00, 0x00, // entry count
            (byte) 0xe2, 0x68, 0x6e, 0x45, (byte) 0xfb, 0x43, (byte) 0xdf,
            (byte) 0xa4, (byte) 0xd9, (byte) 0x92, (byte) 0xdd, 0x41,
            (byte) 0xce, (byte) 0xb6, (byte) 0xb2, 0x1c, 0x63, 0x30,
            (byte) 0xd7, (byte) 0x92 }; // SHA-1 integrity digest


    /**
     * Singleton handle. The first no-arg constructor run assigns itself here, and the static
     * initializer makes that happen at class load, so getDefaultKeyStore normally just returns it.
     */
    public static MxKeystore xeKey = null;

    /**
     * Resolved CONFIG directory. ReadKSPassword, Readpkpassword and storeKSPassword build the
     * keyfile.3 path from it, while getStringKSPassword builds it from keyPath instead.
     */
    public static String CONFIG_PATH = "";

    /**
     * Status codes returned by the int methods. KEY_MISMATCH, CHAIN_ERROR and DUPLICATE are picked
     * by matching keytool output in getKeystoreErrorFromMessage; the others are returned directly
     * by the failing step.
     */
    public static final int NO_ERROR = 0;
    public static final int LOAD_ERROR = 1;
    public static final int DELETE_ERROR = 2;
    public static final int WRONG_PASSWORD = 3;
    public static final int STORE_PASSWORD_ERROR = 4;
    public static final int STORE_PASS_ERROR = 5;
    public static final int ERROR_COMMAND_LINE = 6;
    public static final int CHANGE_ERROR = 7;
    public static final int EXPORT_ERROR = 8;
    public static final int IMPORT_ERROR = 9;
    public static final int CSR_ERROR = 10;
    public static final int UNKNOWN_ERROR = 15;
    public static final int CHAIN_ERROR = 16;
    public static final int ERROR_CERT_IN_LIST = 11;
    public static final int KEY_MISMATCH = 20; // keystore.exe error code
    public static final int DUPLICATE = 21;    // keystore.exe error code

    /**
     * File name joined to keyPath to form ourKeystorePath; getKeystoreName exposes it.
     */
    private static final String keyFileName = "hp.keystore";
    /**
     * CERTSTOR path with a trailing separator. It is an instance field filled only when the
     * constructor makes this object the singleton, so getStringKSPassword, copyFilesForUpgrade and
     * synchPasswords expect to be called on the getDefaultKeyStore instance.
     */
    private StringBuffer keyPath = null;
    public static long jigSession = 7117346797823154232L;

    private byte[] importCert = null;
    /**
     * Lazily filled DER encodings of the TOMCAT_ALIAS chain, in the order KeyStore returns it.
     * initCertChain always rewrites it, while loadCertificateChain and getCertificateChain fill it
     * only while it is still null.
     */
    private static byte[][] certChain = (byte[][]) null;
    private static File keystoreDirectory = null;
    /**
     * Decoded keystore password from keyfile.3, refreshed by ReadKSPassword on each loadKeyStore
     * or getKeystorePassword call. A failed read leaves the previous value in place.
     */
    static char[] passCharsKeystore;
    /**
     * Private key password, read by Readpkpassword from the same keyfile.3, so it always equals
     * the keystore password.
     */
    static char[] passCharsPK;
    /**
     * Cached notAfter date of the server certificate, set by updateCertExpDate; it is null until
     * the first successful update.
     */
    private static Date xeCertExpiration;
    // Server Cert caching, and cert expiration caching
    static X509Certificate xeServerCertificate = null;
    private int curPort;
    /**
     * Debug subsystem for DebugOutput.log calls and for the level-10 check that prints aliases
     * after each load.
     */
    static DebugSubsystem DebugSetting = null;

    /**
     * File names for exports and imports: the Base64 server certificate, its .txt copy in the
     * WEBAPP security directory, the signing request, and the incoming server certificate reply
     * written by importServerCert.
     */
    public static String EXPORT_SERV_CERT = "servcert.cer";
    public static String EXPORT_SERV_CERT_MOZILLA = "servcert.txt";
    public static String EXPORT_CSR = "certreq.p10";
    public static String IMPORT_SERV_CERT = "impserv.cer";

  static {
    // This JVM-wide property is read when networking first initializes, so it only affects sockets
    // if no networking has been used before this class loads.
    System.setProperty("java.net.preferIPv4Stack", "true");
    try {
      // The canonical form is preferred, but getCanonicalPath can throw IOException, in which case
      // the absolute path is used instead.
      CONFIG_PATH = MxPathProperty.getExpandedPath("CONFIG").getCanonicalPath();
      }
    catch (Exception e) {
 	  CONFIG_PATH = MxPathProperty.getExpandedPath("CONFIG").getAbsolutePath();
    }

    // Must be set before the constructor call below, because the constructor logs through
    // DebugSetting.
    DebugSetting = DebugOutput.getDebugSubsystem("Keystore");

    // Builds the singleton eagerly. The object is kept through xeKey, not through this expression.
    new MxKeystore();
    }

    /**
     * Empty body: calling it only forces class loading, which runs the static initializer and
     * builds the singleton.
     */
    public static void init() {
    }

    /**
     * Only the first instance does the setup. Later no-arg instances leave the shared static state
     * untouched and get no keyPath of their own.
     */
    public MxKeystore() {

        if (this.xeKey == null) {

            this.xeKey = this;

            // Determine keytool location
            File jrePath = new File(
                    (File) MxPathProperty.getExpandedPath("JRE"), "bin");
            File keytoolFile = null;

            // The executable name differs by platform; either way the file is looked up in the bin
            // directory under the JRE path property.
            if (MxCMS.isWindows())
                keytoolFile = new File(jrePath, "keytool.exe");
            else
                keytoolFile = new File(jrePath, "keytool");

            // Resolve the keytool path and check that it exists
            try { this.ourKeytool = keytoolFile.getCanonicalPath(); }
            catch (IOException iox) {
                this.ourKeytool = keytoolFile.getAbsolutePath();
            }
            // A missing keytool is only logged and sent to syslog. Construction continues, and
            // later keytool-based methods fail when the process cannot start.
            if (!keytoolFile.exists()) {
                DEBUG.log("Keytool command not found:" + this.ourKeytool);
                DebugOutput.log(DebugSetting, 0,
                         "MxKeystore: Keytool command not found: " +
                            this.ourKeytool);
                MxOS.syslog(MxSyslog_t.LOG_ERR,
                        "Keytool command not found");
            }


            // keyPath keeps its trailing separator, so callers append file names directly, as in
            // keyPath + keyFileName and keyPath + "keyfile.3".
            keyPath = new StringBuffer(255);
            try { keyPath.append(((File) MxPathProperty
                .getExpandedPath("CERTSTOR")).getCanonicalPath()); }
            catch (IOException iox) {
                keyPath.append(((File) MxPathProperty
                    .getExpandedPath("CERTSTOR")).toString());
            }
            keyPath.append(File.separator);

            this.ourKeystorePath = keyPath.toString() + this.keyFileName;
            this.keystoreDirectory = new File(keyPath.toString());
            this.ourKeystoreFile = new File(this.ourKeystorePath);

            // A directory at the keystore path counts as missing. existsFile then reports false,
            // and createNewRandomPassword skips changePassword.
            if (!this.ourKeystoreFile.exists() ||
                    this.ourKeystoreFile.isDirectory()) {
                setKeystoreExists(false);
            }

            // mkdir creates only the last directory level and returns false without an exception
            // when it cannot, for example if a parent is missing.
            this.keystoreDirectory.mkdir();
            // restrict permissions on the certificate store directory
            MxFileUtil.secureFile(this.keystoreDirectory,
                    MxFileSecurity.ROOTONLY_FILE);

            try {
                // JKS from the SUN provider is fixed here, and synchPasswords opens the old
                // keystore with the same type.
                this.ourKeyStore = KeyStore.getInstance("JKS", "SUN");
            }
            catch (KeyStoreException e) {
                DebugOutput.log( DebugSetting, 1,
                        "MxKeystore: keystore exception " + e);
                // With assertions disabled, a failure here is only logged. ourKeyStore stays null,
                // and every later load or store throws NullPointerException.
                assert (false);
            }
            catch (NoSuchProviderException e) {
                DebugOutput.log( DebugSetting, 1,
                        "MxKeystore: no such provider " + e);
                assert (false);
            }

            // Both caches need the file and its password. Without a keystore they stay empty until
            // a certificate is created.
            if (existsFile()) {
                // initialize the cached expiration date and certificate chain
                updateCertExpDate();
                initCertChain();
            }
            // Points the JVM's default SSL trust store at this keystore, so the default SSL trust
            // material is read from this file when it is first set up.
            System.setProperty("javax.net.ssl.trustStore", this.ourKeystorePath);
        }
    }

    /**
     * Unlike getCertificateChain, it always reloads and rebuilds the cache. If the alias has no
     * chain, the null array throws inside the try, the exception is logged and certChain keeps its
     * old value.
     */
    public synchronized void initCertChain() {
        try {

            loadKeyStore();
            Certificate[] keyStoreCertChain = this.ourKeyStore
                    .getCertificateChain(TOMCAT_ALIAS);

            this.certChain = new byte[keyStoreCertChain.length][];

            for (int i = 0; i < this.certChain.length; i++)
                this.certChain[i] = keyStoreCertChain[i].getEncoded();

        }
        catch (Exception e) {
            DebugOutput.log( DebugSetting, 1,
                "Exception in getCertificateChain: \n" + e);
        }

    }

    /**
     * Returns the cached date without reloading. Callers that change the server certificate must
     * call updateCertExpDate for this to change.
     */
    public synchronized Date getCertExpDate() {
        return this.xeCertExpiration;
    }

    /**
     * Reloads the store and caches notAfter of TOMCAT_ALIAS. A missing entry gives a null
     * certificate, so the dereference throws; that and any load failure are logged, and the
     * previous date stays.
     */
    public synchronized void updateCertExpDate() {
        DEBUG.enter("updateCertExpDate");

        try {
            loadKeyStore();
            Certificate cert = this.ourKeyStore.getCertificate(TOMCAT_ALIAS);
            X509Certificate thiscert = (X509Certificate) cert;
            this.xeCertExpiration = thiscert.getNotAfter();
        }
        catch (Exception ex) {
            DebugOutput.log(DebugSetting, 1,
                    "Error getting server expiration date : " + ex);
            DEBUG.exception(ex);
        }

        DEBUG.exit("updateCertExpDate");
    }

    /**
     * Order matters. synchPasswords builds the new keystore and stops the upgrade if it fails.
     * copyFilesForUpgrade then backs up and copies the password file. returnFiles restores the
     * backups in oldLocation. The result of synchCerts does not affect the returned status.
     */
    public synchronized int upgradeKeystore(String oldLocation) {
        int status = 0;

        status = synchPasswords(oldLocation);
        if (status != 0)
            return status;

        status = copyFilesForUpgrade(oldLocation);

        synchCerts();
        returnFiles(oldLocation);

        return status;
    }

    /**
     * Delegates to setNewCert.setToElmCert and maps its String status to NO_ERROR or
     * UNKNOWN_ERROR, logging the status on the error branch.
     */
    public int synchCerts() {
        setNewCert snc = new setNewCert();
        String st_status = snc.setToElmCert();
        if (st_status != "0") {
            DebugOutput.log(DebugSetting, 10,
                    "Warning: problem synchronizing certificates in shared directory.");
            DebugOutput.log(DebugSetting, 20,
                            "Status = " + st_status);
            return UNKNOWN_ERROR;
        }
        return NO_ERROR;
    }

    /**
     * Restores the two backups made during upgrade, keyfile.3g over keyfile.3 and CIMXE2.keystore
     * over CIMXE.keystore, so oldLocation ends as it started. A failure on the first copy skips
     * the second, and errors are only logged.
     */
    public void returnFiles(String oldLocation) {
        try {

            File inputFile1 = new File(oldLocation + "/keyfile.3g");
            File outputFile1 = new File(oldLocation + "/keyfile.3");

            FileInputStream in1 = new FileInputStream(inputFile1);
            FileOutputStream out1 = new FileOutputStream(outputFile1);

            int c = 0;
            // Byte-at-a-time copy. read returns one byte or -1 at end of file, and
            // FileOutputStream overwrites the target from its start.
            while ((c = in1.read()) != -1) {
                out1.write(c);
            }
            in1.close();
            out1.close();

            File inputFile = new File(oldLocation + "/CIMXE2.keystore");
            File outputFile = new File(oldLocation + "/CIMXE.keystore");

            FileInputStream in = new FileInputStream(inputFile);
            FileOutputStream out = new FileOutputStream(outputFile);

            c = 0;
            while ((c = in.read()) != -1) {
                out.write(c);
            }
            in.close();
            out.close();

        }
        catch (Exception e) {
            DebugOutput.log(DebugSetting, 10,
                    "Error returning files in upgrade, Exception: " + e);
        }
    }

    /**
     * Backs up keyfile.3 to keyfile.3g, then copies keyfile.3 into keyPath. The password file then
     * sits next to the keystore that synchPasswords wrote with the same password.
     */
    public synchronized int copyFilesForUpgrade(String oldLocation) {

        try {

            /*
             * 1. copy keyfile.3 to keyfile.3g 2.
             * copy keyfile.3 to new directory
             */
            File inputFile1 = new File(oldLocation + "/keyfile.3");
            File outputFile1 = new File(oldLocation + "/keyfile.3g");

            FileInputStream in1 = new FileInputStream(inputFile1);
            FileOutputStream out1 = new FileOutputStream(outputFile1);

            int c = 0;
            while ((c = in1.read()) != -1) {
                out1.write(c);
            }
            in1.close();
            out1.close();

            File inputFile = new File(oldLocation + "/keyfile.3");
            File outputFile = new File(keyPath.toString() + "keyfile.3");

            // The target is restricted before the password data is written into it.
            MxFileUtil.secureFile(outputFile,
                    MxFileSecurity.ROOTONLY_FILE_DIR);

            FileInputStream in = new FileInputStream(inputFile);
            FileOutputStream out = new FileOutputStream(outputFile);

            c = 0;
            while ((c = in.read()) != -1) {
                out.write(c);
            }
            in.close();
            out.close();

            return NO_ERROR;

        }
        catch (Exception e) {
            DebugOutput.log(DebugSetting, 10,
                    "Error copying files in upgrade, Exception: " + e);
            return UNKNOWN_ERROR;
        }

    }

    /**
     * Builds the new keystore from the old one. The store password comes from the old keyfile.3
     * and the private key password from keyfile.7. The key entry is stored again under
     * TOMCAT_ALIAS, protected by the store password, so afterwards one password opens both.
     */
    public synchronized int synchPasswords(String oldLocation) {

        byte[] properties = null; // file content
        FileInputStream inputStream = null; // read keystore password
        FileInputStream inputStream2 = null;
        int c = 0; // input char
        KeystorePasswordReader kpr = null; // PasswordReader
        String path = null;

        try {
            /*
             * 1. Back up the old CIMXE keystore file.
             */
            File inputFile = new File(oldLocation + "/CIMXE.keystore");
            // This backup is what returnFiles later copies back over CIMXE.keystore.
            File outputFile = new File(oldLocation + "/CIMXE2.keystore");
            FileInputStream in = new FileInputStream(inputFile);
            FileOutputStream out = new FileOutputStream(outputFile);

            c = 0;
            while ((c = in.read()) != -1) {
                out.write(c);
            }
            in.close();
            out.close();

            /*
             * 1.5 Get New Password
             */

            File file;

            file = new File(oldLocation + "/keyfile.3");

            inputStream2 = new FileInputStream(file);

            kpr = new KeystorePasswordReader(inputStream2);

            // Read the file, put in character array
            String tempstrng = kpr.readAll();
            // PasswordString decodes the stored form; the result is copied into a char array
            // because the KeyStore load and key methods take char[].
            String temps = PasswordString.toDecodedString(tempstrng);
            int templen = temps.length();
            char newPass[] = new char[templen];
            temps.getChars(0, templen, newPass, 0);

            /*
             * 2. Read Old password file, get old password
             */

            file = new File(oldLocation + "/keyfile.7");

            inputStream = new FileInputStream(file);

            kpr = new KeystorePasswordReader(inputStream);

            // Read the file, put in character array
            tempstrng = kpr.readAll();
            temps = PasswordString.toDecodedString(tempstrng);
            templen = temps.length();
            char oldPass[] = new char[templen];
            temps.getChars(0, templen, oldPass, 0);

            /*
             * 3. Read old keystore and get certificate, and old private key
             */

            KeyStore myKeyStore = KeyStore.getInstance("JKS", "SUN");
            // The old store is opened with the password from keyfile.3, while its key below uses
            // keyfile.7, so the old files must hold that split of passwords.
            myKeyStore.load(new FileInputStream(oldLocation
                    + "/CIMXE.keystore"), newPass);

            Certificate[] cert = myKeyStore
                    .getCertificateChain("servercertificate");

            // The alias literal has the same value as IM7_ALIAS.
            Key oldPrivateKey = myKeyStore.getKey("servercertificate", oldPass);

            myKeyStore.deleteEntry("servercertificate");

            // Deleting first and then adding under the new alias renames the entry. The key is now
            // protected by newPass instead of oldPass.
            myKeyStore.setKeyEntry(TOMCAT_ALIAS, oldPrivateKey, newPass, cert);

            // save the keystore to new location:

            File newDir = new File(keyPath.toString());
            // mkdirs also creates missing parent directories, unlike the constructor's mkdir.
            newDir.mkdirs();

            // This is the same file ourKeystorePath names, since both join keyPath and
            // keyFileName.
            File outputFile1 = new File(newDir, "hp.keystore");

            FileOutputStream out1 = new FileOutputStream(outputFile1);

            // Writes the whole converted store with newPass, overwriting any keystore already at
            // that path.
            myKeyStore.store(out1, newPass);

            out1.close();

        }
        catch (Exception e) {
            DebugOutput.log(DebugSetting, 10,
                    "Error in upgrade, Exception: " + e);
            return UNKNOWN_ERROR;
        }
        return 0;
    }

    /**
     * Generates a password through MxPassword. When the keystore is flagged as existing,
     * changePassword re-encrypts it with that password and stores it. With no keystore, the caller
     * must apply the returned password itself, as createServerCert does through secureKeystore.
     */
    public synchronized String createNewRandomPassword() {

        MxPassword mxPass = new MxPassword();
        String newPass = mxPass.generateKeyPass();

        if (this.existsFile()) {
            this.changePassword(newPass);
        }

        return newPass;

    }

    /**
     * DataOutputStream.writeBytes keeps only the low byte of each char, which suits ASCII PEM
     * text. Any failure is logged and gives IMPORT_ERROR.
     */
    public synchronized int saveCert(String certdata, File file) {
        try {
            FileOutputStream stream = null;
            stream = new FileOutputStream(file);
            DataOutputStream dos = new DataOutputStream(stream);
            int certlen = certdata.length();
            dos.writeBytes(certdata);
            stream.flush();
            stream.close();
            dos.close();
            return NO_ERROR;
        }
        catch (Exception e) {
            DebugOutput.log(DebugSetting, 1,
                    "Error importing certficate." + e);
            return IMPORT_ERROR;
        }
    }

    /**
     * Imports the DER file imptrst.der from the WEBAPP security directory as a new trusted entry
     * under the next free trustedcertN alias. It then reloads the store and resets the trust
     * manager.
     */
    public synchronized int importCert() {
        FileInputStream inputStream = null;
        DataInputStream dis = null;
        String path = null;
        int result = NO_ERROR;
        int biggest = 1; // to make next alias unique...

        StringBuffer outputPath = new StringBuffer(300);
        outputPath.append(((File) MxPathProperty
                .getExpandedPath("WEBAPP")).toString());
        outputPath.append("/ROOT");
        outputPath.append("/mxportal");
        outputPath.append("/");
        outputPath.append("/security");
        outputPath.append("/imptrst.der");

        File file = new File(outputPath.toString());

        try {
            loadKeyStore();
        }
        catch (Exception e) {
            DebugOutput.log(DebugSetting, 1,
                    "Error loading keystore" + e);
            return LOAD_ERROR;
        }
        // Prefix of every trusted alias; the number found from the existing aliases is appended
        // below.
        String tempStr = "trustedcert";
        try {

            Enumeration enumeration = this.ourKeyStore.aliases();
            String tempString = null;
            while (enumeration.hasMoreElements()) {
                tempString = (String) enumeration.nextElement().toString();

                // Every alias other than TOMCAT_ALIAS must end in digits after its last 't'. A
                // non-numeric tail makes Integer.valueOf throw, and the import ends with
                // UNKNOWN_ERROR before keytool runs.
                if (!(tempString.equals(TOMCAT_ALIAS))) {
                    // then cut out all but the number
                    int start = 0;
                    int end = 0;
                    int inum = 0;

                    // Example: in trustedcert3 the last 't' is at index 10, so start is 11 and the
                    // tail is "3", which raises biggest to 4. With only the server entry present,
                    // biggest stays 1 and the alias becomes trustedcert1.
                    start = tempString.lastIndexOf('t') + 1;

                    end = tempString.length();
                    tempString = tempString.substring(start, end);

                    inum = Integer.valueOf(tempString).intValue();

                    // biggest ends one above the highest number seen, so gaps left by deleted
                    // entries are not reused.
                    if (inum >= biggest)
                        biggest = inum + 1;
                }
            }

            // all trusted aliases are "trustedcert" followed by a number

            tempStr = tempStr + (String.valueOf(biggest));

        }
        catch (Exception e) {
            DebugOutput
                    .log(DebugSetting, 10,
                            "Failed to importcertificate.  Error reading aliases from keystore. "
                                    + e);
            return UNKNOWN_ERROR;
        }

        if (tempStr != null) {
            try {
                // keytool -import [-v] [-noprompt] [-trustcacerts]
                // [-alias <alias>]
                // [-file <cert_file>] [-keypass <keypass>]
                // [-keystore <keystore>] [-storepass <storepass>]
                // [-storetype <storetype>] [-provider <provider_class_name>]
                // [-providerarg <arg>] [-keyalg <keyalg>] [-sigalg <sigalg>]
                // [-providerClass <provider_class_name>]
                // [-providerPath <provider_classpath>]

                Vector cmd = new Vector();

                cmd.add(this.ourKeytool);
                cmd.add("-import");     // -import
                cmd.add("-noprompt"); // -noprompt
                cmd.add("-file");     // -file
                // The canonical path of imptrst.der is passed as the certificate file, so the file
                // must already be there before this method is called.
                cmd.add(file.getCanonicalPath()); // imptrst.der
                cmd.add("-keystore"); // -keystore
                cmd.add(this.ourKeystorePath);
                cmd.add("-alias");
                cmd.add(tempStr);
                cmd.add("-storepass");
                // The store password goes on the keytool command line; maskCmd hides it in the log
                // line below.
                cmd.add(getStringKSPassword()); // <Keystore Password>

                DebugOutput.log(DebugSetting, 10,
                        "Executing : " + maskCmd(cmd));

                Runtime rt = Runtime.getRuntime();
                Process process = rt.exec(convertCmd(cmd));
                // Waits for keytool to exit before its status is read. A non-zero status maps to
                // UNKNOWN_ERROR without reading the process output.
                process.waitFor();
                DebugOutput.log(DebugSetting, 10, "Exit value = "
                        + process.exitValue());

                if (process.exitValue() != 0)
                    return UNKNOWN_ERROR;

            }
            catch (Exception e) {
                DebugOutput
                        .log(DebugSetting, 10,
                                "Could not execute keystore command to import certificate into trusted certificate list."
                                        + e);
                return UNKNOWN_ERROR;
            }
        }
        else
            return UNKNOWN_ERROR;

        try {
            // ourKeyStore still holds the pre-import contents until this reload. A failure is
            // logged, but the import is still reported as NO_ERROR.
            loadKeyStore(); // reload with the imported certificate
        }
        catch (Exception x) {
            DebugOutput
                    .log(DebugSetting, 1,
                            "Error loading keystore after import trusted cert: "
                                    + x);
        }

        // Rebuilds the trust manager so the new trusted entry is used by later trust checks.
        resetTruststore();
        return NO_ERROR;
    }

    /**
     * Reads only the bytes already buffered on keytool's standard output, because available() does
     * not wait, and then classifies them. A read failure leaves UNKNOWN_ERROR.
     */
    private int getKeystoreErrorFromProcess(Process p) {
        int error = UNKNOWN_ERROR;

        // Get keystore error, if any
        try {
            InputStream is = p.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            StringBuffer sb = new StringBuffer();
            byte[] b;
            int avail = bis.available();
            while (avail > 0) {
            	b = new byte[avail];
            	bis.read(b, 0, avail );
            	sb.append(new String(b));
            	avail = bis.available();
            }
            String ksout = sb.toString();
            DebugOutput.log(DebugSetting, 20,
                    "[MxKeystore] keystore.exe output: " + ksout);
            error = getKeystoreErrorFromMessage(ksout);
            }
        catch( IOException iox ) {
            DebugOutput.log(DebugSetting, 5,
                    "[MxKeystore] error parsing keystore.exe message " + iox);
            }
        finally {
        	return error;
        	}
        }

    /**
     * Case-insensitive substring match against three keytool messages. The checks run in order and
     * the last match wins; an empty, null or unmatched message gives UNKNOWN_ERROR.
     */
    private int getKeystoreErrorFromMessage(String msg) {
        int error = UNKNOWN_ERROR;
        if (null != msg && msg.length() > 0 ) {
            if (msg.toLowerCase() .indexOf("public keys in reply and keystore don't match") >= 0) {
            	error = KEY_MISMATCH;
            	}
            if (msg.toLowerCase() .indexOf("failed to establish chain from reply") >= 0) {
            	error = CHAIN_ERROR;
            	}
            if (msg.toLowerCase() .indexOf("certificate reply and certificate in keystore are identical") >= 0) {
            	error = DUPLICATE;
            	}
        	}
        return error;
    	}

    /**
     * Writes the certificate text to impserv.cer, then imports it onto TOMCAT_ALIAS as a reply to
     * the existing key entry. Failure codes come from keytool's output; on success the expiry date
     * and server certificate caches are refreshed and the shared copy is synchronized.
     */
    public synchronized int importServerCert(String certdata) {

        int biggest = 0;

        File file = MxPathProperty.getExpandedFilePath("CERTIFICATES",
                IMPORT_SERV_CERT);
        this.saveCert(certdata, file);

        try {
            // keytool -import [-v] [-noprompt] [-trustcacerts]
            // [-alias <alias>]
            // [-file <cert_file>] [-keypass <keypass>]
            // [-keystore <keystore>] [-storepass <storepass>]
            // [-storetype <storetype>] [-provider <provider_class_name>]
            // [-providerarg <arg>] [-keyalg <keyalg>] [-sigalg <sigalg>]
            // [-providerClass <provider_class_name>]
            // [-providerPath <provider_classpath>]

            Vector cmd = new Vector();

            cmd.add(this.ourKeytool);
            cmd.add("-import");     // -import
            cmd.add("-noprompt"); // -noprompt
            cmd.add("-file");     // -file
            cmd.add(file.getCanonicalPath());
            cmd.add("-keystore"); // -keystore
            cmd.add(this.ourKeystorePath);
            cmd.add("-alias");
            cmd.add(TOMCAT_ALIAS);
            cmd.add("-storepass");
            cmd.add(getStringKSPassword()); // <Keystore Password>
            cmd.add("-keypass");
            // The key password is the store password, because every key in this keystore is stored
            // with the store password.
            cmd.add(getStringKSPassword());


            DebugOutput.log(DebugSetting, 10,
                    "Executing : " + maskCmd(cmd));

            Runtime rt = Runtime.getRuntime();
            Process process = rt.exec(convertCmd(cmd));
            process.waitFor();
            DebugOutput.log(DebugSetting, 10, "Exit value = "
                    + process.exitValue());

            // Only the failure path parses output, for example turning the mismatched-public-keys
            // message into KEY_MISMATCH.
            if (process.exitValue() != 0)
                return getKeystoreErrorFromProcess(process);

        }
        catch (Exception e) {
            DebugOutput
                    .log(DebugSetting, 10,
                            "Could not execute keystore command to import server certificatet."
                                    + e);
            return UNKNOWN_ERROR;
        }

        // The imported reply replaces the certificate on TOMCAT_ALIAS, so the cached expiry date
        // must be read again.
        updateCertExpDate();
        // Clearing the cache makes the next getServerCertificate reload the new certificate.
        // certChain is not cleared here.
        this.xeServerCertificate = null;

        synchCerts();

        return NO_ERROR;
    }

    /**
     * Exports the named entry in Base64 to trstcert.cer in the WEBAPP security directory and
     * copies it to trstcert.txt beside it. A null alias returns ERROR_COMMAND_LINE without running
     * anything.
     */
    public synchronized int exportCert(String alias) {

        File exportFile = null;
        StringBuffer fn = null;
        StringBuffer fn2 = null;

        File file = null;


        if (alias != null) {
            try {
                // export x.509 cert
                // keytool -export [-v] [-rfc] [-alias <alias>] [-file
                // <cert_file>]
                // [-keypass <keypass>] [-keystore <keystore>] [-storepass
                // <storepass>]
                // [-storetype <storetype>] [-provider <provider_class_name>]
                // [-providerarg <arg>]
                // [-providerClass <provider_class_name>] [-providerPath
                // <provider_classpath>]

                StringBuffer outputPath = new StringBuffer(300);
                outputPath.append(((File) MxPathProperty
                        .getExpandedPath("WEBAPP")).toString());
                outputPath.append(File.separator);
                outputPath.append("ROOT");
                outputPath.append("/mxportal");
                outputPath.append(File.separator);
                outputPath.append("/security");
                outputPath.append(File.separator);
                outputPath.append("trstcert.cer");

                file = new File(outputPath.toString()); // trstcert.cer

                Vector cmd = new Vector();

                cmd.add(this.ourKeytool          ); // Command
                cmd.add("-export"              ); // Mode
                cmd.add("-rfc"                 ); // Base64
                cmd.add("-file"                ); // Parameter
                cmd.add(file.getCanonicalPath()); // Parameter - trstcert.cer
                cmd.add("-keystore"            ); // Parameter
                cmd.add(this.ourKeystorePath   ); // Parameter - keystore
                cmd.add("-alias");
                cmd.add(alias); // <alias_name>
                cmd.add("-storepass");
                cmd.add(getStringKSPassword()); // <Keystore Password>
                cmd.add("-keypass");
                cmd.add(getStringKSPassword()); // <Private Key Password>

                DebugOutput.log(DebugSetting, 10,
                        "Executing : " + maskCmd(cmd));

                Runtime rt = Runtime.getRuntime();
                Process process = rt.exec(convertCmd(cmd));
                process.waitFor();
                DebugOutput.log(DebugSetting, 10, "Exit value = "
                        + process.exitValue());
                // A zero exit is not taken as enough: the file must also exist, or EXPORT_ERROR is
                // returned.
                if (process.exitValue() != NO_ERROR)
                    return UNKNOWN_ERROR;
                if (!file.exists()) {
                    DebugOutput
                            .log(DebugSetting, 10,
                                    "Error exporting certificate with the alias "
                                            + alias);
                    return EXPORT_ERROR;
                }

                StringBuffer outputPath2 = new StringBuffer(255);
                outputPath2.append(((File) MxPathProperty
                        .getExpandedPath("WEBAPP")).toString());
                outputPath2.append(File.separator);
                outputPath2.append("ROOT");
                outputPath2.append("/mxportal");
                outputPath2.append(File.separator);
                outputPath2.append("/security");
                outputPath2.append(File.separator);
                outputPath2.append("trstcert.txt");

                fn = new StringBuffer(255);
                fn2 = new StringBuffer(255);
                fn.append(outputPath.toString());
                fn2.append(outputPath2.toString());

                // Both paths use the same WEBAPP prefix and differ only in the final name.
                // CopyFile rethrows on failure, which the catch below turns into UNKNOWN_ERROR
                // even though the export itself succeeded.
                CopyFile(fn, fn2);

            }

            catch (Exception e) {
                DebugOutput
                        .log(DebugSetting,
                                10,
                                "Could not execute keystore command to export certificate with alias"
                                        + alias + "Exception: " + e);
                return UNKNOWN_ERROR;
            }

            return NO_ERROR;

        }

        else {
            return ERROR_COMMAND_LINE;
        }
    }

    /**
     * Copies byte by byte from one path to another, overwriting the target. Errors are logged and
     * rethrown so callers choose the status.
     */
    private synchronized void CopyFile(StringBuffer fn, StringBuffer fn2)
            throws Exception {

        try {
            File inputFile = new File(fn.toString());
            File outputFile = new File(fn2.toString());

            FileInputStream in = new FileInputStream(inputFile);
            FileOutputStream out = new FileOutputStream(outputFile);

            int c = 0;
            while ((c = in.read()) != -1) {
                out.write(c);
            }
            in.close();
            out.close();

        }
        catch (Exception e) {
            DebugOutput.log(DebugSetting, 10,
                    "Error copying file: " + fn.toString() + "to file: "
                            + fn2.toString() + "\nException: " + e);
            throw e;
        }
    }

    // /////////////////////////////
    // secureKeystore secures the keystore file, creating an empty one if missing
    private void secureKeystore(String password) {
        DebugOutput.log(DebugSetting, 20,
                "[mxkeystore] securing keystore");
        boolean needToCreate = true;
        // The check runs before secureFile, so the decision reflects whether the file existed when
        // this method was entered.
        if (this.ourKeystoreFile.exists()) {
            DebugOutput.log(DebugSetting, 10,
                    "[mxkeystore] don't need to create empty keystore");
            needToCreate = false;
        }
        MxFileUtil.secureFile(this.ourKeystoreFile,
                MxFileSecurity.ROOTONLY_FILE_DIR);

        // A new file gets the fixed emptyKeystore bytes, whose store password is
        // DEFAULT_KEYSTORE_PASSWORD; modify then changes it to password and also saves password to
        // keyfile.3. An existing file is only secured, and its password is left as it is.
        if (needToCreate) {
            DebugOutput.log(DebugSetting, 20,
                    "[mxkeystore] creating empty keystore");
            // create an empty keystore file and change its default
            // password to the given one
            try {
                FileOutputStream fos = new FileOutputStream(
                        this.ourKeystoreFile);
                fos.write(this.emptyKeystore);
                fos.flush();
                fos.close();
                DebugOutput.log(DebugSetting, 20,
                        "[mxkeystore] changing default password on empty keystore");
                // alias is null, so modify changes only the store password and skips its
                // key-password step.
                this.modify(null, DEFAULT_KEYSTORE_PASSWORD, password);
            }
            catch (IOException ex) {
                DebugOutput.log(DebugSetting, 0,
                        "MxKeystore: failure during empty secure keystore creation: " +
                            ex);
            }
            catch (Exception ex) {
                DebugOutput.log(DebugSetting, 0,
                        "MxKeystore: failure changing empty secure keystore password: " +
                            ex);
            }
        }
        DebugOutput.log(DebugSetting, 20,
                "[mxkeystore] Done - securing keystore");
    }

    // ///////////////////////////
    // modifyServerCert re-signs the server certificate
    // with the given subjectDN
    public synchronized int modifyServerCert(String subjectDN) {

        // Read once and used as both key and store password, matching how createServerCertCommand
        // generated the key.
        String currentPass = getStringKSPassword();

        Vector cmd = new Vector();
        try {
            cmd.add(this.ourKeytool);              // Command
            // -selfcert signs a new self-signed certificate for the existing TOMCAT_ALIAS key pair
            // with the given subject DN, so the key itself stays the same.
            cmd.add("-selfcert"              ); // Mode
            cmd.add("-alias");
            cmd.add(TOMCAT_ALIAS); // Parameter - VALUE=alias
            cmd.add("-keystore"              ); // Parameter
            cmd.add(this.ourKeystorePath     ); // Parameter
            cmd.add("-sigalg");
            cmd.add("SHA1withRSA");
            cmd.add("-validity");
            cmd.add("3653");
            cmd.add("-dname");
            cmd.add(subjectDN);
            cmd.add("-keypass");
            cmd.add(currentPass);
            cmd.add("-storepass");
            cmd.add(currentPass);

            DebugOutput.log(DebugSetting, 10,
                    "Executing : " + maskCmd(cmd));

            Runtime rt = Runtime.getRuntime();
            Process process = rt.exec(convertCmd(cmd));
            process.waitFor();
            DebugOutput.log(DebugSetting, 10, "Exit value = "
                    + process.exitValue());

            String curPath = System.getProperty("user.dir");

            if (process.exitValue() != NO_ERROR)
                return UNKNOWN_ERROR;

            // Root-only permissions are applied again after keytool has written the keystore.
            MxFileUtil.secureFile(this.ourKeystoreFile,
                    MxFileSecurity.ROOTONLY_FILE_DIR);
        }
        catch (java.lang.Exception any) {
            DebugOutput.log(DebugSetting, 1,
                    "[MxKeystore] error modifying server cert: " + any);
            return UNKNOWN_ERROR;
        }

        updateCertExpDate();

        this.xeServerCertificate = null;

        synchCerts();

        return NO_ERROR;
    }

    /**
     * Builds the default subject DN. The CN is the local host name and the other fields are fixed;
     * for example, host app01 gives CN=app01 followed by the fixed OU, O, L, ST and C parts.
     */
    private String createServerSubjectDN() {

        // build the default subject DN from the local host name
        String host = MxGetHostName.getHostname();

        DebugOutput.log(DebugSetting, 10,
                "[MxKeystore] host = " + host);

        String subjectDN = "CN=" + host
                + ",OU=Sample Network Management Software,"
                + "O=Sample Vendor Inc,L=Sampletown,ST=Sample State,C=US";

        return subjectDN;
    }

    private Vector createServerCertCommand(String subjectDN, String currentPass) {
        Vector cmd = new Vector();

        // A null or empty subjectDN falls back to the host-based default; add relies on this by
        // passing null.
        if ((subjectDN == null) || (subjectDN.length() <= 0))
            subjectDN = createServerSubjectDN();

        // generate the key pair for the keystore
        cmd.add(this.ourKeytool);
        cmd.add("-genkey"                         ); // Mode
        cmd.add("-alias"                          ); //
        cmd.add(TOMCAT_ALIAS                      ); // Parameter - VALUE=alias
        cmd.add("-keystore"                       ); // Parameter
        cmd.add(this.ourKeystorePath              ); // Parameter
        cmd.add("-keysize"                        ); // Parameter
        // Generates a 1024-bit RSA key signed with SHA1withRSA. Key and store share currentPass,
        // so one password opens both.
        cmd.add("1024"                            ); // Parameter - VALUE=size
        cmd.add("-keyalg"                         ); // Parameter - VALUE=alg
        cmd.add("RSA"                             ); // Parameter
        cmd.add("-sigalg"                         ); // Parameter - VALUE=alg
        cmd.add("SHA1withRSA"                     ); // Parameter
        cmd.add("-validity"                       ); // Parameter - VALUE=days
        cmd.add("3653"                            ); // Parameter
        cmd.add("-dname"                          ); // Parameter - VALUE=DN
        cmd.add(subjectDN);
        cmd.add("-keypass"                        ); // Parameter - VALUE=pass
        cmd.add(currentPass                       ); // Parameter
        cmd.add("-storepass"                      ); // Parameter - VALUE=pass
        cmd.add(currentPass                       ); // Parameter

        return cmd;

    }

    // //////////////////////////
    // createServerCert create self signed server certificate
    // uses the default subject DN in creating the certificate
    public synchronized int createServerCert() {

        // Same as the String overload, with the host-based default DN.
        return createServerCert(createServerSubjectDN());
    }

    // //////////////////////////
    // createServerCert create self signed server certificate
    // uses passed in subject DN to create the certificate
    public synchronized int createServerCert(String subjectDN) {
        // Steps, in order: pick a fresh password and re-encrypt any existing keystore with it,
        // create the file if it is missing, delete any old TOMCAT_ALIAS entry, generate a new key
        // pair with keytool, then save the password and refresh the caches and the shared copy.
        DEBUG.enter("createServerCert()");

        /*
         * now we call MxPassword to create the new password
         */
        String newPass = this.createNewRandomPassword();

        try {
            secureKeystore(newPass);

            Vector cmd = new Vector();

            // At this point newPass is already the store password, since createNewRandomPassword
            // or secureKeystore has just set it.
            if (newPass != null) {
                // Let's remove tomcat entry if exists...
                cmd.add(this.ourKeytool);
                cmd.add("-delete");     // Mode
                cmd.add("-alias");      // Parameter
                cmd.add(TOMCAT_ALIAS); // Parameter - VALUE=alias
                cmd.add("-keystore");   // Parameter
                cmd.add(this.ourKeystorePath); // Parameter
                cmd.add("-storepass");
                cmd.add(newPass);

                DebugOutput.log(DebugSetting, 10,
                        "Executing : " + maskCmd(cmd));
                DEBUG.log("Executing : " + maskCmd(cmd));

                Runtime rt2 = Runtime.getRuntime();
                Process process2 = rt2.exec(convertCmd(cmd));
                // The delete's exit value is only logged, so a keystore without TOMCAT_ALIAS does
                // not stop generation.
                process2.waitFor();
                DebugOutput.log(DebugSetting, 10,
                        "Exit value = " + process2.exitValue());
                DEBUG.log("Exit value = " + process2.exitValue());

            }

            // generate the key pair for the keystore
            cmd = createServerCertCommand(subjectDN, newPass);

            DebugOutput.log(DebugSetting, 10,
                    "Executing : " + maskCmd(cmd));
            DEBUG.log("Executing : " + maskCmd(cmd));

            Runtime rt = Runtime.getRuntime();
            Process process = rt.exec(convertCmd(cmd));
            process.waitFor();
            DebugOutput.log(DebugSetting, 10, "Exit value = "
                    + process.exitValue());
            DEBUG.log("Exit value = " + process.exitValue());
            // A failed key generation returns before storeKSPassword and the cache refresh.
            if (process.exitValue() != NO_ERROR) {
                DEBUG.exit("createServerCert()");
                return UNKNOWN_ERROR;
            }

            // Only now does existsFile report true for a keystore created in this call.
            if (this.ourKeystoreFile.exists())
                setKeystoreExists(true);

            // restrict permissions on the keystore file
            MxFileUtil.secureFile(this.ourKeystoreFile,
                    MxFileSecurity.ROOTONLY_FILE_DIR);

        }
        catch (Exception e) {
            DebugOutput
                    .log(DebugSetting,
                            10,
                            "Could not execute keystore command to create new server certificate."
                                    + e);
            DEBUG.exit("createServerCert()");
            return UNKNOWN_ERROR;

        }

        // Writes keyfile.3 and ourPassword with the new password, so later loads, keytool calls
        // and readFile all open the new store.
        storeKSPassword(newPass);

        updateCertExpDate();

        this.xeServerCertificate = null;

        synchCerts();

        DEBUG.exit("createServerCert()");
        return NO_ERROR;
    }

    // ///////////////////////////////
    // exportServerCert
    public synchronized int exportServerCert() {
        // Exports TOMCAT_ALIAS in Base64 to servcert.cer under CERTIFICATES and checks that the
        // file exists. It then copies servcert.cer to servcert.txt within the WEBAPP security
        // directory; the copy source is built from WEBAPP, not from the CERTIFICATES file just
        // exported.
        FileInputStream inputStream = null;
        DataInputStream dis = null;
        String path = null;
        int result = NO_ERROR;
        File file = null;

        try {
            // export x.509 cert
            // keytool -export [-v] [-rfc] [-alias <alias>] [-file <cert_file>]
            // [-keypass <keypass>] [-keystore <keystore>] [-storepass
            // <storepass>]
            // [-storetype <storetype>] [-provider <provider_class_name>]
            // [-providerarg <arg>]
            // [-providerClass <provider_class_name>] [-providerPath
            // <provider_classpath>]

            file = MxPathProperty.getExpandedFilePath("CERTIFICATES",
                    EXPORT_SERV_CERT);

            Vector cmd = new Vector();

            cmd.add(this.ourKeytool           );
            cmd.add("-export"              );
            cmd.add("-rfc"                 );
            cmd.add("-file"                );
            cmd.add(file.getCanonicalPath()); // <file_path>servcert.cer
            cmd.add("-keystore"            );
            cmd.add(this.ourKeystorePath   ); // keystore path
            cmd.add("-alias");
            cmd.add(TOMCAT_ALIAS);
            cmd.add("-storepass");
            cmd.add(getStringKSPassword()); // <Keystore Password>
            cmd.add("-keypass");
            cmd.add(getStringKSPassword()); // <Private Key Password>

            DebugOutput.log(DebugSetting, 10,
                    "Executing : " + maskCmd(cmd));

            Runtime rt = Runtime.getRuntime();
            Process process = rt.exec(convertCmd(cmd));
            process.waitFor();
            DebugOutput.log(DebugSetting, 10, "Exit value = "
                    + process.exitValue());
            // A non-zero keytool exit returns UNKNOWN_ERROR before the existence check.
            if (process.exitValue() != NO_ERROR)
                return UNKNOWN_ERROR;

            if (!file.exists()) {
                DebugOutput.log(DebugSetting, 0,
                        "Error exporting server certificate.");
                    return EXPORT_ERROR;
            }

            StringBuffer outputPath = new StringBuffer(255);
            outputPath.append(((File) MxPathProperty
                    .getExpandedPath("WEBAPP")).toString());
            outputPath.append(File.separator);
            outputPath.append("ROOT");
            outputPath.append("/mxportal");
            outputPath.append(File.separator);
            outputPath.append("/security");
            outputPath.append(File.separator);
            outputPath.append(EXPORT_SERV_CERT); // servcert.cer

            StringBuffer outputPath2 = new StringBuffer(255);
            outputPath2.append(((File) MxPathProperty
                    .getExpandedPath("WEBAPP")).toString());
            outputPath2.append(File.separator);
            outputPath2.append("ROOT");
            outputPath2.append("/mxportal");
            outputPath2.append(File.separator);
            outputPath2.append("/security");
            outputPath2.append(File.separator);
            outputPath2.append(EXPORT_SERV_CERT_MOZILLA); // servcert.txt

            StringBuffer fn = new StringBuffer(255);
            StringBuffer fn2 = new StringBuffer(255);
            fn.append(outputPath.toString());
            fn2.append(outputPath2.toString());

            // CopyFile rethrows on failure, and the catch below maps that to UNKNOWN_ERROR.
            CopyFile(fn, fn2);
        }

        catch (Exception e) {
            DebugOutput
                    .log(DebugSetting, 10,
                            "Could not execute keystore command to export certificate. Exception: "
                                    + e);
            return UNKNOWN_ERROR;
        }

        return NO_ERROR;
    }

    // ///////////////////
    // createCSR creating certificate signing request,
    // optionally creating a new server certificate first.
    public synchronized int createCSR(boolean newserver) {

        // With newserver set, a failing createServerCert stops here and its code is returned
        // unchanged.
        if (newserver) {
            // create a new self-signed server cert
            int status = createServerCert();
            if (status != 0)
                return status;

        }

        File file = null;

        try {
            // Create cert signing request.
            // keytool -certreq [-v] [-alias <alias>] [-file <csr_file>]
            // [-keypass <keypass>] [-keystore <keystore>]
            // [-storepass <storepass>] [-storetype <storetype>]
            // [-providerClass <provider_class_name>] [-providerArg
            // <arg>] [-providerPath <provider_classpath>]

            file = MxPathProperty.getExpandedFilePath("CERTIFICATES",
                    EXPORT_CSR);

            Vector cmd = new Vector();

            cmd.add(this.ourKeytool          ); // Command
            cmd.add("-certreq"              );
            cmd.add("-file"                 ); // Parameter
            // The request is for TOMCAT_ALIAS's current key and is written to certreq.p10 under
            // CERTIFICATES, replacing any earlier request there.
            cmd.add(file.getCanonicalPath() ); // Parameter - VALUE=file
            cmd.add("-sigalg"               ); // Parameter - VALUE=algorithms
            cmd.add("SHA1withRSA"           ); // Parameter 
            cmd.add("-keystore"             ); // Parameter
            cmd.add(this.ourKeystorePath    ); // Parameter 
            cmd.add("-alias"                ); // Parameter - VALUE=alias
            cmd.add(TOMCAT_ALIAS            );
            cmd.add("-storepass"            ); // Parameter - VALUE=password
            cmd.add(getStringKSPassword()   ); 
            cmd.add("-keypass"              ); // Parameter - VALUE=password
            cmd.add(getStringKSPassword());   // <Private Key Password>

            DebugOutput.log(DebugSetting, 10,
                    "Executing : " + maskCmd(cmd));

            Runtime rt = Runtime.getRuntime();
            Process process = rt.exec(convertCmd(cmd));
            process.waitFor();
            DebugOutput.log(DebugSetting, 10, "Exit value = "
                    + process.exitValue());

            if (process.exitValue() != NO_ERROR)
                return UNKNOWN_ERROR;
        }
        catch (Exception e) {
            DebugOutput.log(DebugSetting, 10,
                    "Could not execute keystore command to create CSR " + e);
            return UNKNOWN_ERROR;
        }

        // Refreshed even though -certreq does not rewrite the keystore; this matters when
        // newserver created a certificate above.
        updateCertExpDate();

        this.xeServerCertificate = null;

        synchCerts();

        return NO_ERROR;
    }

    // /////////////////////////
    // Change Keystore Password:
    public synchronized int changeKeystorePassword(String oldPass,
            String newPass) {

        // A null oldPass or newPass throws NullPointerException here, before either try block.
        int templen = oldPass.length();
        char opass[] = new char[templen];
        oldPass.getChars(0, templen, opass, 0);

        templen = newPass.length();
        char npass[] = new char[templen];
        newPass.getChars(0, templen, npass, 0);

        /*
         * Load keystore with the old password
         */

        try {
            if (opass == null) {
                DebugOutput.log(DebugSetting, 1,
                        "[MxKeystore] Error changing keystore password.");
                    return CHANGE_ERROR;
            }

            // Loading with oldPass also checks it: a wrong value makes load throw, and the method
            // returns CHANGE_ERROR.
            loadKeyStore(opass);
        }
        catch (Exception e) {
            DebugOutput.log(DebugSetting, 1,
                    "[MxKeystore] Error changing keystore password.");
            return CHANGE_ERROR;
        }

        /*
         * Save keystore with the new password
         */

        FileOutputStream out = null; // output stream to keystore file

        try {
            if (npass != null) {
                // The target comes from the CONFIG path property plus a fixed relative path, not
                // from ourKeystorePath.
                out = new FileOutputStream(
                    MxPathProperty.getExpandedFilePath("CONFIG",
                            "/certstor/hp.keystore"));
                // Writes whatever the load above put into ourKeyStore, now encrypted under npass.
                this.ourKeyStore.store(out, npass);
                out.close();
            }
            else {
                DebugOutput.log(DebugSetting, 1,
                        "[MxKeystore] Error changing keystore password.");
                return CHANGE_ERROR;
            }
        }
        catch (Exception e) {
            DebugOutput.log(DebugSetting, 1,
                    "[MxKeystore] Error changing keystore password.");
            return CHANGE_ERROR;
        }

        /*
         * Save new password
         */

        storeKSPassword(newPass);

        return NO_ERROR;

    }

    // ////////////////////////////////////
    // deleteErrorFile
    private final synchronized void deleteErrorFile() {

        // Deletes xcer7.err in the working directory; a missing file or any exception is ignored.
        String path = null; // path to error file

        try {
            path = System.getProperty("user.dir");
            File errorfile = new File(path + "/xcer7.err");
            errorfile.delete();
        }
        catch (Exception e) {

        }

    }

    // Delete Cert from keystore
    public synchronized int deleteCert(String alias) {

        // The stored password is used for both load and store, so the rewritten file keeps its
        // password.
        char pass[] = getKeystorePassword();

        try {
            loadKeyStore(pass);
        }
        catch (Exception e) {
            DebugOutput.log(DebugSetting, 10,
                    "[MxKeystore deleteCert] Error loading keystore.");
            return LOAD_ERROR;
        }

        /*
         * Delete certificate and store keystore
         */

        try {
            // deleteEntry removes either kind of entry, key or trusted. Rewriting the file and
            // resetting the trust manager make the removal take effect.
            this.ourKeyStore.deleteEntry(alias);
            FileOutputStream out = null; // Keystore file
            out = new FileOutputStream(this.ourKeystorePath);
            this.ourKeyStore.store(out, pass);
            out.close();

            // Only reached after the file was rewritten, so the trust manager reloads the new
            // contents.
            resetTruststore();
        }
        catch (Exception e) {
            DebugOutput
                    .log(DebugSetting, 10,
                            "[MxKeystore deleteCert] Error deleting certificate from keystore.");
            return DELETE_ERROR;
        }

        return NO_ERROR;
    }

    // ////////////////////////////////////
    // getTrustedCertList returns a linear vector of CertInfo objects
    // that represent the trusted entries in the keystore,
    // skipping the server certificate

    public synchronized Vector getTrustedCertList() throws KeyStoreException,
            NoSuchAlgorithmException, java.security.cert.CertificateException,
            IOException {
        // Returns null instead of throwing when the load or any certificate step fails, even
        // though exceptions are declared.
        Vector trustedList = new Vector();
        try {
            loadKeyStore();
        }
        catch (Exception e) {
            DebugOutput.log(DebugSetting, 10,
                    "Error loading keystore" + e);
            return (Vector) null;
        }
        try {

            Enumeration enumeration = this.ourKeyStore.aliases();
            String alias = null;
            Certificate cert = null;
            CertInfo tempCert;
            while (enumeration.hasMoreElements()) {
                alias = (String) enumeration.nextElement().toString();
                // When the server alias comes up, the next alias is taken in its place; if none
                // remains, the list built so far is returned.
                if (alias.equalsIgnoreCase(TOMCAT_ALIAS)) {
                    if (!(enumeration.hasMoreElements()))
                        return trustedList; // only the server cert is left
                    alias = (String) enumeration.nextElement()
                            .toString(); // skip the server cert and take
                                         // the next entry
                }
                cert = this.ourKeyStore.getCertificate(alias);
                // Each CertInfo carries the alias, the issuer and subject CN, and the two
                // formatted dates from ProcessCertificate.
                tempCert = this.ProcessCertificate(alias, cert);
                trustedList.addElement(tempCert);
            }

            return trustedList;
        }
        catch (Exception e) {
            e.printStackTrace();
            DebugOutput.log(DebugSetting, 1,
                    "Error obtaining the certificate information from the keystore." +
                        e);
            return (Vector) null;
        }

    }

    // ///////////////////////////
    // getServerCertList returns CertInfo for server certificate
    public synchronized CertInfo getServerCertList() throws KeyStoreException,
            NoSuchAlgorithmException, java.security.cert.CertificateException,
            IOException {

        try {
            loadKeyStore();
        }
        catch (Exception e) {
            DebugOutput.log(DebugSetting, 1,
                    "Error loading keystore" + e);
            return (CertInfo) null;
        }
        // A keystore without TOMCAT_ALIAS gives a null certificate, and ProcessCertificate then
        // throws NullPointerException to the caller.
        Certificate cert = this.ourKeyStore.getCertificate(TOMCAT_ALIAS);
        CertInfo ServerCert = this.ProcessCertificate(TOMCAT_ALIAS, cert);

        return ServerCert;
    }

    // ///////////////////////////
    // ProcessCertificate
    // ///////////////////////////
    public synchronized CertInfo ProcessCertificate(String alias,
            Certificate cert) throws KeyStoreException, NoSuchAlgorithmException,
            java.security.cert.CertificateException, IOException {
        // A certificate that is not X.509 fails this cast with ClassCastException.
        X509Certificate thiscert = (X509Certificate) cert;
        Date tempdate = thiscert.getNotAfter();
        Date tempdate2 = thiscert.getNotBefore();
        String expdate = null;
        String valdate = null;
        String holder = null;

        // US long date format, which spells out the month name, the day and the four-digit year.
        expdate = DateFormat.getDateInstance(DateFormat.LONG, Locale.US)
                .format(tempdate).toString();

        valdate = DateFormat.getDateInstance(DateFormat.LONG, Locale.US)
                .format(tempdate2).toString();

        holder = thiscert.getIssuerDN().getName();

        // Extract the CN from the issuer DN
        int start = holder.indexOf("CN=") + 3;
        if (start < 1)
            start = holder.indexOf("cn=") + 3;
        if (start < 1)
            start = holder.indexOf("Cn=") + 3;
        if (start < 1)
            start = holder.indexOf("cN=") + 3;

        // Example: issuer "CN=ca1, O=Org" gives start 3 and end 6, so issuedby is "ca1". With no
        // comma after the CN, end is the string length.
        int end = holder.indexOf(',', start);
        if (end < 0)
            end = holder.length();
        if ((start < 1) || (end < 1) || (end <= start))
            new String("not available");
        String issuedby = holder.substring(start, end).trim();

        // repeat to get issued to
        holder = thiscert.getSubjectDN().getName();

        // Extract the CN from the string
        start = holder.indexOf("CN=") + 3;
        if (start < 1)
            start = holder.indexOf("cn=") + 3;
        if (start < 1)
            start = holder.indexOf("Cn=") + 3;
        if (start < 1)
            start = holder.indexOf("cN=") + 3;

        // The subject CN is cut the same way: from just after "CN=" up to the next comma or the
        // end of the string.
        end = holder.indexOf(',', start);
        if (end < 0)
            end = holder.length();

        if ((start < 1) || (end < 1) || (end <= start)) {
            new String("not available");
            end = 13;
        }
        String issuedto = holder.substring(start, end).trim();

        if (issuedto.equals(null))
            issuedto = new String("not available");
        if (issuedby.equals(null))
            issuedby = new String("not available");
        if (expdate.equals(null))
            expdate = new String("not available");
        if (valdate.equals(null))
            valdate = new String("not available");

        // A null alias discards all computed values and returns null.
        if (alias == null)
            return (CertInfo) null;

        CertInfo temp = new CertInfo(alias, issuedby, issuedto, expdate,
                valdate);
        return temp;
    }

    /**
     * Get Private Key password information file & convert to password
     */
    public synchronized void Readpkpassword() {

        // Fills passCharsPK from keyfile.3 under CONFIG_PATH, the same file as the keystore
        // password. On a read failure passCharsPK keeps its previous value.
        byte[] properties = null; // file content
        FileInputStream inputStream = null; // read keystore password
        int c = 0; // input char
        KeystorePasswordReader kpr = null; // PasswordReader
        String path = null;
        try {
            path = System.getProperty("user.dir");

            File file = new File(CONFIG_PATH + "/certstor/keyfile.3");

            inputStream = new FileInputStream(file);

            kpr = new KeystorePasswordReader(inputStream);

            // Read the file, put in character array
            String tempstrng = kpr.readAll();
            String temps = PasswordString.toDecodedString(tempstrng);
            int templen = temps.length();
            char pass[] = new char[templen];
            temps.getChars(0, templen, pass, 0);

            if (pass != null) {
                this.passCharsPK = pass;
            }
            else {
                DebugOutput.log(DebugSetting, 1,
                        "Error reading Private key from file.");
                this.passCharsPK = null;
            }

        }
        catch (Exception e) {
            DebugOutput.log(DebugSetting, 1,
                    "Exception reading Private key from file." + e);
        }
        // Closed after the try, so the stream is released whether the read succeeded or not.
        if (inputStream != null) {
            try {
                inputStream.close();
            }
            catch (Exception e) {
            }
        }
    }

    /**
     * Get Keystore password information file & convert to password
     */
    public synchronized void ReadKSPassword() {
        // Works in two stages, opening the file and then reading it. If opening fails, kpr stays
        // null, the second stage throws and is logged, and passCharsKeystore keeps its prior
        // value.
        DEBUG.enter("ReadKSPassword()");
        byte[] properties = null; // file content
        FileInputStream inputStream = null; // read keystore password
        int c = 0; // input char
        KeystorePasswordReader kpr = null; // PasswordReader
        String path = null;

        try {
            path = System.getProperty("user.dir");

            File file = new File(CONFIG_PATH + "/certstor/keyfile.3");

            inputStream = new FileInputStream(file);

            kpr = new KeystorePasswordReader(inputStream);
        }
        catch (Exception e) {
            DEBUG.exception(e);
            DebugOutput.log(DebugSetting, 1,
                    "Error reading KeyStore from file." + e);
        }

        try {
            // Read the file, put in character array
            String tempstrng = kpr.readAll();
            String temps = PasswordString.toDecodedString(tempstrng);
            int templen = temps.length();
            char pass[] = new char[templen];
            temps.getChars(0, templen, pass, 0);

            if (temps != null) {
                this.passCharsKeystore = pass;
            }

            else {
                DebugOutput.log(DebugSetting, 1,
                        "Error reading Keystore password from file.");
                this.passCharsKeystore = null;
            }

        }
        catch (Exception e) {
            DebugOutput.log(DebugSetting, 1,
                    "Error reading KeyStore from file." + e);
            DEBUG.exception(e);
        }

        // The stream is closed on every path that opened it, including a failed read.
        if (inputStream != null) {
            try {
                inputStream.close();
            }
            catch (Exception e) {
            }
        }
        DEBUG.exit("ReadKSPassword()");
    }

   
    /**
     * Save Keystore password to file
     */
    public synchronized int storeKSPassword(String KSPassword) {
        
        try {
            // Encodes the password with PasswordString and writes keyfile.3 under CONFIG_PATH
            // after securing it. It also updates ourPassword so readFile and writeFile match.
            // Errors give STORE_PASS_ERROR.
            String ks = PasswordString.toEncodedString( KSPassword );
            String curPath = System.getProperty("user.dir");
            File file = new File(CONFIG_PATH + "/certstor/keyfile.3");
            MxFileUtil.secureFile(file, MxFileSecurity.ROOTONLY_FILE_DIR);
            FileOutputStream stream = new FileOutputStream(file);
            DataOutputStream dos = new DataOutputStream(stream);
            // writeBytes keeps the low byte of each char of the encoded string, overwriting the
            // previous file contents.
            dos.writeBytes(ks);
            stream.close();
            dos.close();
    
            // Also store password
            this.setPassword(KSPassword);
            
            return NO_ERROR;
            }
        
        catch (Exception e) {
            DebugOutput.log(DebugSetting, 1,
                    "Error storing Keystore password" + e);
            return STORE_PASS_ERROR;
            }
        }
    
    /**
     * Save Private Key password to file
     */
    public synchronized int storepkpassword(String pkpassword) {

        // Writes the same file as the keystore password, so this replaces it for both uses.
        return storeKSPassword(pkpassword);
    }

    /**
     * Get Password
     */
    public synchronized char[] getKeystorePassword() {
        // Rereads the file on every call, so the result reflects the latest storeKSPassword.
        ReadKSPassword();
        return this.passCharsKeystore;
    }

    /**
     * Get Private Key password
     */
    // Same as the keystore password; there is no separate private key
    // password.
    public synchronized char[] getPrivateKeyPassword() {
        return getKeystorePassword();
    }

    public synchronized String getStringpkpassword() {
        return getStringKSPassword();
    }

    /**
     * Reads keyfile.3 from keyPath (CERTSTOR), not from CONFIG_PATH, and returns the decoded
     * password as a String, or null on any failure. The keytool commands put this value on their
     * command line.
     */
    public synchronized String getStringKSPassword() {
        byte[] properties = null;
        FileInputStream inputStream = null;
        int c = 0; // input char
        KeystorePasswordReader kpr = null; // PasswordReader
        String path = null;
        String temps;
        try {
            path = keyPath.toString();
            File file = new File(path + "keyfile.3");
            inputStream = new FileInputStream(file);
            kpr = new KeystorePasswordReader(inputStream);

            // Read the file, put in character array
            String tempstrng = kpr.readAll();
            temps = PasswordString.toDecodedString(tempstrng);

        }
        catch (Exception e) {
            DebugOutput.log(DebugSetting, 10,
                    "Exception reading password. " + e);
            return (String) null;
        }

        if (inputStream != null) {
            try {
                inputStream.close();
            }
            catch (Exception e) {
            }
        }

        if (temps != null) {
            return temps;
        }
        else {
            DebugOutput.log(DebugSetting, 10, "Error reading password.");
            return (String) null;
        }
    }

    /**
     * Validate Password by comparing it with the stored keystore password
     */
    public synchronized int validateKeystorePassword(String pass) {
        // Exact, case-sensitive comparison with the decoded stored password. A null pass, or a
        // password file that was never read, throws NullPointerException.
        String p = new String(this.getKeystorePassword());
        if (pass.equals(p))
            return NO_ERROR;
        else
            return WRONG_PASSWORD;
    }

    /**
     * Validate Private Key Password
     */
    public synchronized int validatePrivateKeyPassword(String pass) {
        // Identical to validateKeystorePassword, because the private key password is the keystore
        // password.
        String p = new String(this.getPrivateKeyPassword());
        if (pass.equals(p))
        {
            return NO_ERROR;
        }
        else
        {
            return WRONG_PASSWORD;
        }
    }

    /**
     * Load Keystore into ourKeyStore
     */
    public synchronized void loadKeyStore() throws KeyStoreException,
            NoSuchAlgorithmException, java.security.cert.CertificateException,
            IOException {
        DEBUG.enter("loadKeyStore()");
        // The password is reread first, so loads after a password change use the new value.
        this.ReadKSPassword();

        // load replaces every entry in the shared ourKeyStore with the file's contents; a wrong
        // password or a damaged file throws.
        this.ourKeyStore.load(new FileInputStream(this.ourKeystorePath),
                this.passCharsKeystore);
        Certificate cert = this.ourKeyStore.getCertificate(TOMCAT_ALIAS);

        // At debug level 10 the aliases are printed to standard output, not through DebugOutput.
        if (this.DebugSetting.check(10)) {
	    	System.out.println("after load keystore aliases are:");
            Enumeration enumeration = this.ourKeyStore.aliases();
            while (enumeration.hasMoreElements()) {
            	System.out.println(enumeration.nextElement().toString());
            	}
        	}
        DEBUG.exit("loadKeyStore()");
    }

    /**
     * Load Keystore into ourKeyStore
     */
    public synchronized void loadKeyStore(char[] passKS)
            throws KeyStoreException, NoSuchAlgorithmException,
            java.security.cert.CertificateException, IOException {

        // A null password skips the load silently, leaving ourKeyStore as it was.
        if (passKS != null) {
            this.ourKeyStore.load(new FileInputStream(this.ourKeystorePath),
                    passKS);
            Certificate cert = this.ourKeyStore.getCertificate(TOMCAT_ALIAS);

            if (this.DebugSetting.check(10)) {
                System.out.println("after load keystore aliases are:");
                Enumeration enumeration = this.ourKeyStore.aliases();
                while (enumeration.hasMoreElements()) {
                    System.out.println(enumeration.nextElement()
                            .toString());
                }
            }
        }
    }

    /**
     * Get all trusted certificates objects for access
     */
    public synchronized byte[][] getTrustedCerts() throws KeyStoreException,
            CertificateEncodingException, IOException,
            java.security.cert.CertificateException, NoSuchAlgorithmException {

        // Counts the aliases first to size the array, then encodes each entry's certificate in a
        // second pass. The server entry is included, and an alias without a certificate makes the
        // method return null.
        Vector trustList = new Vector();
        try {
            loadKeyStore();
        }
        catch (Exception e) {
            DebugOutput.log(DebugSetting, 1,
                    "Error loading keystore" + e);
            return (byte[][]) null;
        }
        try {

            Enumeration enumeration = this.ourKeyStore.aliases();
            String alias = null; // String Object
            X509Certificate cert = null; // X509Certificate
            int len = 0;

            while (enumeration.hasMoreElements()) {
                enumeration.nextElement();
                len++;
            }

            byte[][] trustedCerts = new byte[len][];
            int i = 0;
            enumeration = this.ourKeyStore.aliases();
            while (enumeration.hasMoreElements()) {
                alias = (String) enumeration.nextElement().toString();
                cert = (X509Certificate) this.ourKeyStore
                        .getCertificate(alias);
                trustedCerts[i] = cert.getEncoded();
                i++;
            }
            return trustedCerts;
        }
        catch (Exception e) {
            DebugOutput.log(DebugSetting, 1,
                    "Error obtaining the certificate information from the keystore." +
                        e);
            return (byte[][]) null;
        }

    }

    /**
     * Load CertificateChain, only available after KeyStore loaded
     */
    public synchronized byte[][] loadCertificateChain() throws KeyStoreException,
            CertificateEncodingException, IOException,
            java.security.cert.CertificateException, NoSuchAlgorithmException {
        // Fills the cache only when it is empty and, unlike getCertificateChain, lets load errors
        // reach the caller.
        if (this.certChain == null) {
            this.loadKeyStore();
            Certificate[] keyStoreCertChain = this.ourKeyStore
                    .getCertificateChain(TOMCAT_ALIAS);
            this.certChain = new byte[keyStoreCertChain.length][];
            for (int i = 0; i < this.certChain.length; i++)
                this.certChain[i] = keyStoreCertChain[i].getEncoded();

        }

        return certChain;
    }

    // ////////////////////////////
    // getCertificateChain returns the array of certs that make up the chain
    public synchronized byte[][] getCertificateChain() {

        // Fills the cache on first use. On failure it logs and returns whatever certChain held,
        // possibly null.
        if (this.certChain == null) {
            try {

                this.loadKeyStore();
                Certificate[] keyStoreCertChain = this.ourKeyStore
                        .getCertificateChain(TOMCAT_ALIAS);

                this.certChain = new byte[keyStoreCertChain.length][];

                for (int i = 0; i < this.certChain.length; i++)
                    this.certChain[i] = keyStoreCertChain[i].getEncoded();

            }
            catch (Exception e) {
                DebugOutput.log(DebugSetting, 1,
                        "Exception in getCertificateChain: \n" + e);
            }
        }

        return this.certChain;
    }

    // ////////////////////////////
    // getServerCertificate returns the server certificate,
    // cached after the first load
    public X509Certificate getServerCertificate() {
        // The default form uses the cached certificate when one is present.
        return getServerCertificate(true);
    }

    /**
     * Not synchronized itself, though loadKeyStore is. With useCache false, or no cached
     * certificate, it reloads the store and caches TOMCAT_ALIAS; on failure it returns null.
     */
    public X509Certificate getServerCertificate(boolean useCache) {
        X509Certificate serverCert = null;
        if ((useCache) && (this.xeServerCertificate != null)) {
            serverCert = this.xeServerCertificate;
        }
        else {
            try {
                loadKeyStore();
                serverCert = (X509Certificate) this.ourKeyStore
                        .getCertificate(TOMCAT_ALIAS);
                this.xeServerCertificate = serverCert;
            }
            catch (Exception e) {
                DebugOutput.log(DebugSetting, 1,
                        "Error loading keystore " + e);
            }
        }

        return serverCert;
    }

    // ////////////////////////////////////////////////
    // loadCertificate returns the server certificate
    // that is stored within the keystore
    // Prefer getServerCertificate
    public synchronized byte[] loadCertificate() throws KeyStoreException,
            CertificateEncodingException, IOException,
            java.security.cert.CertificateException, NoSuchAlgorithmException {
        // Throws NullPointerException when getServerCertificate returns null.
        X509Certificate certForDaniel = getServerCertificate();
        return certForDaniel.getEncoded();

    }

    /**
     * Reloads, then returns the shared KeyStore object itself, so later loads made through this
     * class replace the contents the caller sees.
     */
    public KeyStore getKeyStore() {
        try {
            this.loadKeyStore();
        }
        catch (Exception x) {
            DebugOutput
                    .log(DebugSetting, 1,
                            "Error loading keystore after import trusted cert: "
                                    + x);
        }

        return this.ourKeyStore;
    }

    public static MxKeystore getDefaultKeyStore()
    {
        // Normally returns the instance the static initializer built; the null branch covers xeKey
        // having been set to null through the public field.
        if (null == xeKey)
        {
          new MxKeystore();
        }
        return xeKey;
    }

    public synchronized byte[] getPrivateKeyEncoded() {
        // Throws NullPointerException when getPrivateKey returns null.
        return this.getPrivateKey().getEncoded();
    }

    /**
     * Reloads the store, rereads the key password into passCharsPK and fetches the TOMCAT_ALIAS
     * key. Any Throwable, such as an unrecoverable key, is logged and null is returned.
     */
    public synchronized Key getPrivateKey() {
        Key privateKey = null;
        try // catch any possible error
        {
            this.loadKeyStore();
            this.Readpkpassword();

            privateKey = this.ourKeyStore.getKey(TOMCAT_ALIAS, this.passCharsPK);

            if (privateKey == null) {
                DebugOutput.log(DebugSetting, 1,
                        "MxKeystore: No private key to be had");

            }
        }
        catch (Throwable t) {
            DebugOutput.log(DebugSetting, 1,
                    "Failure getting private key " + t);
        }
        return privateKey;
    }

    /**
     * Sets only the shared ourPassword. The keystore paths come from the static state that the
     * static initializer already set up.
     */
    public MxKeystore(String pw) {
        setPassword(pw);
    }

    public void setPassword(String pw) {
        this.ourPassword = pw;
    }

    /**
     * Returns the cached flag, not a fresh file check.
     */
    public boolean existsFile() {
        return this.keystoreExists;
    }

    public void setKeystoreExists(boolean set) {
        this.keystoreExists = set;
    }

    /**
     * Stores the in-memory ourKeyStore with ourPassword, overwriting the file. Any failure becomes
     * a SecurityException carrying the cause's message.
     */
    public void writeFile() throws SecurityException {
        DEBUG.enter("writeFile()");

        OutputStream stream = null;
        try {
            // try to create an output stream for writing
            stream = new BufferedOutputStream(new FileOutputStream(
                    this.ourKeystoreFile));
            // restrict permissions on the keystore file
            MxFileUtil.secureFile(this.ourKeystoreFile,
                    MxFileSecurity.ROOTONLY_FILE_DIR);
            // A null ourPassword throws here and is wrapped like any other failure.
            this.ourKeyStore.store(stream, this.ourPassword.toCharArray());
        }
        catch (Exception e) {
            DEBUG.exit("writeFile()");
            MxFileUnreadableException e1 = new MxFileUnreadableException(
                    e.getMessage());
            throw new SecurityException(e1.getLocalizedMessage());
        }
        finally {
            if (null != stream) {
                try {
                    stream.close();
                }
                catch (Exception c) {
                }
            }
        }

        DEBUG.exit("writeFile()");
    }

    /**
     * Replaces ourKeyStore with the file's contents using ourPassword. A missing file is a silent
     * no-op that leaves the store as it was.
     */
    public void readFile() throws SecurityException {
        DEBUG.enter("readFile()");
        if (!this.ourKeystoreFile.exists()) {
            DEBUG.log("File does not exist: " +
                    this.ourKeystoreFile.getAbsolutePath());
            DEBUG.exit("readFile()");
            return;
        }
        InputStream stream = null;
        try {
            // try to create an input stream for reading
            stream = new BufferedInputStream(new FileInputStream(
                    this.ourKeystoreFile));
            this.ourKeyStore.load(stream, this.ourPassword.toCharArray());
        }
        catch (Exception e) {
            DEBUG.exit("readFile()");
            MxFileUnreadableException e1 = new MxFileUnreadableException(
                    e.getMessage());
            throw new SecurityException(e1.getLocalizedMessage());
        }
        finally {
            if (null != stream) {
                try {
                    stream.close();
                }
                catch (Exception c) {
                }
            }
        }
        DEBUG.exit("readFile()");
    }

    /**
     * Deletes the keystore file without touching keystoreExists or keyfile.3.
     */
    public void deleteFile() throws SecurityException {
        DEBUG.enter("deleteFile()");
        if (!this.ourKeystoreFile.exists())
            return;
        this.ourKeystoreFile.delete();
        DEBUG.exit("deleteFile()");
    }

    /**
     * Two paths, chosen by existsFile. With no keystore flagged, the in-memory store is written to
     * ourKeystorePath under newPass. Otherwise the file is loaded with the stored password and
     * rewritten under newPass. Either way keyfile.3 is then updated, and failures return
     * CHANGE_ERROR.
     */
    public int changePassword(String newPass) {

        if (!existsFile()) {

            try {

                int templen = newPass.length();
                char npass[] = new char[templen];
                newPass.getChars(0, templen, npass, 0);
                DebugOutput.log(DebugSetting, 10,
                        "[MxKeystore] new pass = ****");
                FileOutputStream out = null; // output stream to keystore file
                // Opening the stream creates or truncates the file before store runs, so a failing
                // store leaves it empty or partly written.
                out = new FileOutputStream(this.ourKeystorePath);
                if (npass != null) {
                    this.ourKeyStore.store(out, npass);
                    out.close();

                    storeKSPassword(newPass);
                }
                else {
                    DebugOutput.log(DebugSetting, 0,
                            "[MxKeystore] Error creating keystore password.");
                    return CHANGE_ERROR;
                }
                return NO_ERROR;

            }
            catch (Exception e) {
                DebugOutput.log(DebugSetting, 0,
                        "[MxKeystore] Error creating keystore password. Exception:" +
                            e);
                return CHANGE_ERROR;
            }
        }

        // A null stored password makes oldPass.length() throw NullPointerException outside any
        // try.
        String oldPass = this.getStringKSPassword();

        int templen = oldPass.length();
        char opass[] = new char[templen];
        oldPass.getChars(0, templen, opass, 0);

        templen = newPass.length();
        char npass[] = new char[templen];
        newPass.getChars(0, templen, npass, 0);

        DebugOutput.log(DebugSetting, 10,
                "[MxKeystore] oldpass =****  new pass = ****");

        /*
         * Load keystore with the old password
         */

        try {
            if (opass == null) {
                DebugOutput.log(DebugSetting, 0,
                        "[MxKeystore] Error changing keystore password.");
                return CHANGE_ERROR;
            }
            // The load with the stored password has to come first, because store writes what
            // ourKeyStore holds.
            loadKeyStore(opass);
        }
        catch (Exception e) {
            DebugOutput
                    .log(DebugSetting, 0,
                            "[MxKeystore] Error changing keystore password. Exception:" +
                                e);
            return CHANGE_ERROR;
        }

        /*
         * Save keystore with the new password
         */

        FileOutputStream out = null; // output stream to keystore file

        try {
            if (npass != null) {
                out = new FileOutputStream(this.ourKeystorePath);
                this.ourKeyStore.store(out, npass);
                out.close();
            }
            else {
                DebugOutput.log(DebugSetting, 0,
                        "[MxKeystore] Error changing keystore password.");
                return CHANGE_ERROR;
            }
        }
        catch (Exception e) {
            DebugOutput
                    .log(DebugSetting, 0,
                            "[MxKeystore] Error changing keystore password. Exception:" +
                                e);
            return CHANGE_ERROR;
        }

        /*
         * Save new password
         */

        storeKSPassword(newPass);

        return NO_ERROR;
    }

    /**
     * Removes only key entries: a trusted-certificate alias throws MxUndefinedPropertyException.
     * It returns the removed entry's certificate, or null when there is no keystore file. The
     * store is read and written with ourPassword, then the trust manager is rebuilt.
     */
    public Certificate removeCert(String alias) throws SecurityException,
            MxUndefinedPropertyException, KeyStoreException {

        DEBUG.enter("removeCert()");
        DEBUG.log("alias    = " + alias);
        assert(alias != null);

        Certificate retval = null;

        if ( !this.ourKeystoreFile.exists() ) {
            DEBUG.log("No keystore file.");
            DEBUG.exit("removeCert()");
            return retval;
        }

        // try to open the file so we can modify it
        readFile();

        try {
            if ( !this.ourKeyStore.isKeyEntry(alias) ) {
                DEBUG.exit("removeCert()");
                throw new MxUndefinedPropertyException(alias);
            }

            retval = this.ourKeyStore.getCertificate(alias);

            // try to remove it
            this.ourKeyStore.deleteEntry(alias);

        } catch (KeyStoreException e) {
            DEBUG.exception(e);
            DEBUG.exit("removeCert()");
            throw e;
        }

        // The deletion exists only in memory until writeFile stores it.
        writeFile();
        resetTruststore();
        DEBUG.exit("removeCert()");
        return retval;
    }

    /**
     * Initialize the trust manager factory by reloading the trust manager.
     * The trust manager updates the list of trusted certificates.
     */
    public void resetTruststore() {
    	// Called after changes to trusted entries by importCert, deleteCert and removeCert.
    	TrustAllManager.initTrustManagerFactory();
    }

    /**
     * Reads the file if it is present and rejects an alias already held as a key entry with
     * MxDefinedPropertyException. It then rewrites the file with ourPassword.
     */
    public void addCert(String alias, Certificate cert)
            throws SecurityException, MxDefinedPropertyException,
            KeyStoreException {

        DEBUG.enter("addCert()");
        DEBUG.log("alias    = " + alias);
        assert(false);
        assert(alias != null);

        if (this.ourKeystoreFile.exists()) {
            // try to open the file so we can modify it
            readFile();
        }

        Certificate[] certChain = new Certificate[1];
        certChain[0] = cert;

        try {
            if ( this.ourKeyStore.isKeyEntry(alias) ) {
                DEBUG.exit("addCert()");
                throw new MxDefinedPropertyException(alias);
            }


        } catch (KeyStoreException e) {
            DEBUG.exception(e);
            DEBUG.exit("addCert()");
            throw e;
        }

        writeFile();
        DEBUG.exit("addCert()");
    }

    /**
     * Creates the server key pair with value as both store and key password and the host-based DN,
     * first creating the keystore file if it is missing. A non-zero keytool exit throws
     * MxExecFailedException whose context holds the masked command and the exit value.
     */
    public void add(String value) throws SecurityException,
            InterruptedException, MxExecFailedException {

        DEBUG.enter("add()");
        DEBUG.log("Value    = ****");
        assert(value != null);

        // Execute the JDK command
        try {

            // Creates and secures the file under value when it is missing, so the key generation
            // below opens it with that password.
            secureKeystore(value);

            Vector cmd = createServerCertCommand(null, value);

            DEBUG.log("Executing : " + maskCmd(cmd));

            Runtime rt = Runtime.getRuntime();
            Process process = rt.exec(convertCmd(cmd));
            process.waitFor();
            DEBUG.log("Exit value = " + process.exitValue());
            if (process.exitValue() != NO_ERROR) {
                DEBUG.exit("add()");
                String[] context = new String[3];
                context[0] = "JDK";
                context[1] = maskCmd(cmd);
                context[2] = "" + process.exitValue();
                // The context uses maskCmd, so the passwords in the failing command are not
                // carried in the exception.
                throw new MxExecFailedException(6, context);
            }


            // restrict permissions on the keystore file
            MxFileUtil.secureFile(this.ourKeystoreFile,
                    MxFileSecurity.ROOTONLY_FILE_DIR);
        }
        catch (IOException e) {
            DEBUG.log("Could not execute keystore commands.");
            DEBUG.exception(e);
            DEBUG.exit("add()");
            throw new SecurityException(e.getLocalizedMessage());
        }

        // Saves value to keyfile.3 and ourPassword, then refreshes the expiry date, the server
        // certificate cache and the shared copy as createServerCert does.
        storeKSPassword(value);

        updateCertExpDate();

        this.xeServerCertificate = null;

        synchCerts();

        DEBUG.exit("add()");
    }

    /**
     * Returns the path the constructor built from CERTSTOR and keyFileName; the static initializer
     * sets it at class load.
     */
    public static String getKeystorePath() {

        if (ourKeystorePath.equals(null)) {

            StringBuffer myKeyPath = new StringBuffer(255);

            myKeyPath.append(MxPathProperty.getExpandedFilePath(
                "CERTSTOR", File.separator));

            ourKeystorePath = myKeyPath.toString() + keyFileName;

        }
        return ourKeystorePath;

    }

    // Return SCM keystore path
    public static String getSCMKeystorePath() {

        // A fixed path, not taken from any path property.
        return "/etc/opt/mx/config/security/certificates";

    }

    /**
     * Changes the store password from oldValue to newValue with keytool -storepasswd. When alias
     * is non-null it also changes the TOMCAT_ALIAS key password; the alias value only acts as a
     * switch. The file must already exist, else MxFileNotFoundException. Finally newValue is saved
     * to keyfile.3.
     */
    public void modify(String alias, String oldValue, String newValue)
            throws SecurityException, MxFileNotFoundException,
            InterruptedException, MxExecFailedException {

        DEBUG.enter("modify()");
        DEBUG.log("alias       = " + alias);
        DEBUG.log("oldValue    = ****");
        DEBUG.log("newValue    = ****");
        assert(oldValue != null);
        assert(newValue != null);

        // The keystore file must exist to change its password
        if (!this.ourKeystoreFile.exists()) {
            DEBUG.exit("modify()");
            throw new MxFileNotFoundException(ourKeystorePath);
        }
        try {


            MxFileUtil.secureFile(this.ourKeystoreFile,
                    MxFileSecurity.ROOTONLY_FILE_DIR);



            Vector cmd = new Vector();

            cmd.add(this.ourKeytool       ); // Command
            cmd.add("-storepasswd"        ); // Mode
            cmd.add("-keystore"           ); // Parameter
            cmd.add(this.ourKeystorePath  ); // Parameter
            cmd.add("-storepass"          ); // Parameter
            cmd.add(oldValue              ); // Parameter
            cmd.add("-new"                ); // Parameter
            cmd.add(newValue              ); // Parameter - VALUE=password

            DEBUG.log("Executing : " + maskCmd(cmd));

            Runtime rt = Runtime.getRuntime();
            Process process = rt.exec(convertCmd(cmd));
            process.waitFor();
            DEBUG.log("Exit value = " + process.exitValue());
            // A failed store-password change throws before the key step, so the key password is
            // left untouched.
            if (process.exitValue() != NO_ERROR) {
                DEBUG.exit("modify()");
                String[] context = new String[3];
                context[0] = "JDK";
                context[1] = maskCmd(cmd);
                context[2] = "" + process.exitValue();
                throw new MxExecFailedException(6, context);
            }


            if (alias != null) {
                // keytool -keypasswd -alias <alias_name> -keystore >
                // <keystore> -storepass <password1> -keypass <password2> -new
                // <password3>
                cmd = new Vector();

                cmd.add(this.ourKeytool        );
                cmd.add("-keypasswd"           );
                cmd.add("-alias"               );
                cmd.add(TOMCAT_ALIAS        );
                cmd.add("-keystore"            );
                cmd.add(this.ourKeystorePath   );
                // The store password was already changed above, so newValue opens the store while
                // oldValue still protects the key.
                cmd.add("-storepass"           );
                cmd.add(newValue               );
                cmd.add("-keypass"             );
                cmd.add(oldValue               );
                cmd.add("-new"                 );
                cmd.add(newValue               );

                DEBUG.log("Executing : " + maskCmd(cmd));

                process = rt.exec(convertCmd(cmd));
                process.waitFor();
                // This step's exit value is only logged; the method goes on and stores newValue
                // either way.
                DEBUG.log("Exit value = " + process.exitValue());

            }

        }
        catch (IOException e) {
            DEBUG.log("Could not execute keystore commands.");
            DEBUG.exception(e);
            DEBUG.exit("modify()");
            throw new SecurityException(e.getLocalizedMessage());
        }

        storeKSPassword(newValue);

        DEBUG.exit("modify()");
    }

    public static String getKeystoreName() {
        return keyFileName;
    }

    public static File getKeystoreDirectoryFile() {
        return keystoreDirectory;
    }

    /*
     * convertCmd() Takes the cmd String vector and converts it to a String[]
     */
    private static String[] convertCmd(Vector cmd) {
        // Each element is cast to String. A null element passes through unchanged, and
        // Runtime.exec then rejects it with NullPointerException.
        Object[] objArray = cmd.toArray();
        String[] cmdArray = new String[objArray.length];
        for (int i = 0; i < cmdArray.length; i++) {
            cmdArray[i] = (String) objArray[i];
        }
        return cmdArray;
    }

    /*
     * maskCmd() Renders a keytool command for logging with the password
     * values hidden
     */
    private static String maskCmd(Vector cmd) {
        // Works on a copy, so the command given to convertCmd keeps the real values. The loop
        // starts at 1 because element 0 has no predecessor. Example: [keytool, -storepasswd,
        // -storepass, a, -new, b] renders as "[keytool, -storepasswd, -storepass, ****, -new,
        // ****]". Other values, such as the -dname subject, stay visible.
        Vector masked = new Vector(cmd);
        for (int i = 1; i < masked.size(); i++) {
            Object prev = masked.get(i - 1);
            if ("-storepass".equals(prev) || "-keypass".equals(prev)
                    || "-new".equals(prev))
                masked.set(i, "****");
        }
        return masked.toString();
    }
}
