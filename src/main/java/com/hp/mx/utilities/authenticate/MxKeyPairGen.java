package com.hp.mx.utilities.authenticate;

import com.hp.mx.utilities.MxFile;
import com.hp.mx.utilities.MxFileSecurity;
import com.hp.mx.utilities.MxManagerInitialization;
import com.hp.mx.utilities.XERand;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;

/**
 * This class utilizes DSA and <a href = MxKey_t.html>MxKey_t</a>
 * to generate a key pair for registration.
 *
 * @see com.hp.mx.utilities.authenticate.MxKey_t
 *
 */
public class MxKeyPairGen
{
  private static final MxTracer DEBUG = new MxTracer(MxKeyPairGen.class);
  private static final String DEBUG_FILENAME = "mxkeypairgen";
  private static String ourDebugPath    = null;
  private static FileOutputStream ourStream;
  private static PrintWriter ourPW;

  /**
   *  SubSystem labels: cms, server, node or agent
   */
  private static final String CMS      = "cms";
  private static final String SERVER   = "server";
  private static final String NODE     = "node";
  private static final String AGENT    = "agent";
  private static final String RM_OPT   = "-r";

  private PublicKey myPubKey = null;
  private PrivateKey myPrivKey = null;

  /**
   * Generates a new key pair and writes it to the CMS key files.
   *
   * @throws SecurityException Incorrect system state to write a key file
   */
  public MxKeyPairGen() throws SecurityException {
    DEBUG.enter("MxKeyPairGen()");
    initKeyPair();
    writeKeys();
    DEBUG.exit("MxKeyPairGen()");
  }


  /**
   * Replaces both held keys with a fresh pair; nothing is written to disk here.
   */
  public KeyPair initKeyPair() {
    DEBUG.enter("initKeyPair()");
    KeyPair keyPair = null;
    try {
      // The algorithm and size come from MxKey_t, so the generated pair always matches what the
      // key file names and readers expect.
      KeyPairGenerator keyGen = KeyPairGenerator.getInstance(MxKey_t.CMS_KEY_ALGORITHM);
      SecureRandom random = XERand.newRNG(false);
      keyGen.initialize(MxKey_t.CMS_KEY_BITS, random);
      keyPair = keyGen.generateKeyPair();
    }
    catch (NoSuchAlgorithmException napx) {
      DEBUG.exception(napx);
      // With assertions disabled execution falls through and keyPair stays null, so the next line
      // throws NullPointerException.
      assert false;
    }
    myPrivKey = keyPair.getPrivate();
    myPubKey = keyPair.getPublic();

    DEBUG.exit("initKeyPair()");
    return keyPair;
  }

  /**
   * Do both CMS key files exist?
   */
  public static boolean existKeys() {
    MxKey_t prvKey  = MxKey_t.CMS_PRIVATE_KEY;
    MxKey_t pubKey = MxKey_t.CMS_PUBLIC_KEY;

    File prvFile  = new File(prvKey.getFilename());
    File pubFile = new File(pubKey.getFilename());

    // True only when both files exist; a lone public or private key file counts as no keys.
    return (prvFile.exists()  && pubFile.exists() );
  }

  /**
   * Deletes the CMS public and private key files.
   *
   * @throws SecurityException Incorrect system state to delete files.
   */

  public void deleteKeys() throws SecurityException {
    DEBUG.enter("deleteKeyFiles()");

    MxKey_t prvKey  = MxKey_t.CMS_PRIVATE_KEY;
    MxKey_t pubKey = MxKey_t.CMS_PUBLIC_KEY;

    // The public key is removed first; a SecurityException on it leaves the private key file in
    // place.
    deleteAKey(pubKey.getFilename());
    deleteAKey(prvKey.getFilename());

    DEBUG.exit("deleteKeyFiles()");

  }

  /**
   * Delete a key file
   *
   * @param fileName The name of the file to delete
   *
   */
  private void deleteAKey(String fileName) throws SecurityException {
    DEBUG.enter("deleteAKey()");
    try {
      File file = new File(fileName);
      // The boolean result is ignored, so a file that is absent or cannot be removed passes
      // silently; only a SecurityException is reported.
      file.delete();
    }
    catch (SecurityException sex) {
      throw new SecurityException("Incorrect permissions to delete the file " + sex.getMessage());
    }
    DEBUG.exit("deleteAKey()");
  }

  /**
   * Write the DSA public key and private key to their files on disk.
   *
   * @throws SecurityException Incorrect system state to write a key file
   */

  public void writeKeys() throws SecurityException {
    DEBUG.enter("writeKeys()");

    MxKey_t prvKey = MxKey_t.CMS_PRIVATE_KEY;
    MxKey_t pubKey = MxKey_t.CMS_PUBLIC_KEY;

    // The public key is written first; if the private key write then fails, a new public key sits
    // beside the old private key.
    writeAKey(myPubKey, pubKey.getFilename());
    writeAKey(myPrivKey, prvKey.getFilename());

    DEBUG.exit("writeKeys()");
  }

  /**
   * Write a key object to a file
   *
   * @param key - Mx Configuration Key
   * @param fileName -- The name of the file to create
   *
   * @throws SecurityException Incorrect permissions
   */

  private void writeAKey(Key key, String fileName) throws SecurityException {
    DEBUG.enter("writeAKey()");
    try {
      ByteArrayOutputStream forByte = new ByteArrayOutputStream();
      ObjectOutput keyFile = new ObjectOutputStream(forByte);
      keyFile.writeObject(key);
      // The whole key is serialized into memory first, so a serialization failure never leaves a
      // half-written key file.
      byte[] b = forByte.toByteArray();
      keyFile.close();
      forByte.close();
      MxFile toFile = new MxFile(fileName);
      // Access is restricted before the file is opened, so the key bytes are written under the
      // root-only setting.
      toFile.setSecurityLevel(MxFileSecurity.ROOTONLY_FILE_DIR);
      OutputStream out = new DataOutputStream( new FileOutputStream(fileName));
      out.write(b,0,b.length);
      out.close();
    }
    catch (FileNotFoundException fx) {
      throw new SecurityException("Incorrect permissions to write the file " + fx.getMessage());
    }
    catch (SecurityException sex) {
      throw new SecurityException("Incorrect permissions to change ownership for the file " + sex.getMessage());
    }
    catch (IOException e) {
      // Other I/O failures are only traced; with assertions off the method returns as if the key
      // had been written.
      DEBUG.exception(e);
      assert false;
    }
    DEBUG.exit("writeAKey()");
  }

  /**
   * Returns the public key
   *
   * @return PublicKey object containing the public key.
   */

  public PublicKey getPublicKey() {
    return myPubKey;
  }

  /**
   * Returns the private key
   *
   * @return PrivateKey object containing the signing key.
   *
   */

  public PrivateKey getPrivateKey() {
    return myPrivKey;
  }

    /**
     * Main -- Generate DSA key files and place them in their proper location.
     *         Usage :  "MxKeyPairGen [-r] < server | agent >"
     *
     * "server" or "cms" generates a new key pair and writes the key files.
     * With the "-r" option, the key files are deleted after generation.
     * "agent" or "node" keys are no longer generated.
     *
     * @param args optional "-r", followed by "cms", "server", "agent" or "node"
     *
     */
  public static void main(String[] args) {
      MxManagerInitialization.initDebug(DEBUG_FILENAME);
      DEBUG.enter("main()");

      final String USAGE = "Usage : MxKeyPairGen [" + RM_OPT +
          "] < " + SERVER + " | " + AGENT + " >";

      // Exactly one or two arguments are accepted; more are rejected before any key is made.
      if (args.length < 1 || args.length > 2) {
          System.out.println("ERROR:   Bad number of arguments : " + args.length + ".");

          System.out.println(USAGE);
          System.exit(1);
      }

      MxKeyPairGen k = null;

      try {
          // -r -- Generate a key pair, then remove the key files.
          if (args[0].equals(RM_OPT)) {
              // The pair is generated and written before the subsystem is checked, so "-r agent"
              // or an invalid name still leaves new key files on disk.
              k = new MxKeyPairGen();

              if ( (args[1].equalsIgnoreCase(CMS)) || (args[1].equalsIgnoreCase(SERVER))) {
                  // Deletes the files just written, leaving the system with no CMS key files.
                  k.deleteKeys();
              }
              else if (args[1].equalsIgnoreCase(AGENT) || (args[1].equalsIgnoreCase(NODE))) {
                  System.out.println("ERROR:   Agent keys are no longer generated.");
              }
              else {
                  System.out.println("ERROR:   Invalid" + " argument : " + RM_OPT + " " + args[1] + ".");
                  System.out.println(USAGE);
                  System.exit(1);
              }
          }
          /*
           * Generate and write the key files.
           */
          else if ( (args[0].equalsIgnoreCase(CMS)) || (args[0].equalsIgnoreCase(SERVER))) {
              k = new MxKeyPairGen();
          }
          else if (args[0].equalsIgnoreCase(AGENT) || (args[0].equalsIgnoreCase(NODE))) {
              System.out.println("ERROR:   Agent keys are no longer generated.");
          }
          else {
              System.out.println("ERROR:   Invalid argument : " + args[0] + ".");
              System.out.println(USAGE);
              System.exit(1);
          }
      }
      catch (java.lang.SecurityException sex) {
          System.out.println("ERROR: " + sex.getMessage());
          System.exit(1);
      }

      DEBUG.exit("main()");
  }

}
