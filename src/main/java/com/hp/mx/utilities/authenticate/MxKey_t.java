package com.hp.mx.utilities.authenticate;

import com.hp.mx.utilities.MxPathProperty;

import java.io.Serializable;

/**
 * This class contains the key algorithms, key sizes,
 * and paths for all private and public keys.
 *
 *
 */
public final class MxKey_t implements Serializable
{
    /** CMS Keys */
    public static final String CMS_KEY_ALGORITHM = "DSA"; // DSA, 512 bits.
    /**
     * Used with CMS_KEY_ALGORITHM when generating the CMS key pair.
     */
    public static final int CMS_KEY_BITS = 512;
  /** SSH Keys */
    public static final String SSH_KEY_ALGORITHM = "ssh-dss"; // DSA, 1024 bits.
    public static final String SSH_KEY_ALGORITHM_NAME = "dsa";
    public static final int SSH_KEY_BITS = 1024;

    /** Paths where to find key files. */
  // NOTE:  Configuration dir that stores encryption files and Tools are set here!!!
  public static final String CMS_KEY_PATH = MxPathProperty.getExpandedPath(
      "CONFIG").getAbsolutePath() + "/";
  public static final String SSH_KEY_PATH = MxPathProperty.getExpandedPath(
      "SSHTOOLS").getAbsolutePath() + "/";

    /**
     * Below are the key file names.  Those that are "r" store the private keys.
     * Those that are "b" store the public keys.
     */
    public static final String CMS_PRVKEY_FILENAME = ".rconfig.server";
    public static final String CMS_PUBKEY_FILENAME = ".bconfig.server";
  public static final String SSH_PRVKEY_FILENAME = ".dtfSshKey";
  public static final String SSH_PUBKEY_FILENAME = ".dtfSshKey.pub";


    /**
   * Key objects that specify the key file path of CMS and SSH keys.
     * They must be declared after the paths and file names above.
     */
  public static final MxKey_t CMS_PRIVATE_KEY =
          new MxKey_t( CMS_KEY_PATH + CMS_PRVKEY_FILENAME);

  public static final MxKey_t CMS_PUBLIC_KEY = new MxKey_t( CMS_KEY_PATH
          + CMS_PUBKEY_FILENAME);

  public static final MxKey_t SSH_PRIVATE_KEY = new MxKey_t(SSH_KEY_PATH +
      SSH_PRVKEY_FILENAME);

  public static final MxKey_t SSH_PUBLIC_KEY = new MxKey_t(SSH_KEY_PATH +
      SSH_PUBKEY_FILENAME);

    /**
     * Method to get the key file name.
     *
     * @return String containing fully qualified path and filename of a key file.
     *
     */

    public String getFilename() {
        return myFileName;
    }

    /**
     * Unused private constructor; it yields an empty file name.
     */
    private MxKey_t () {
        myFileName = "";
    }

    private MxKey_t ( String filename )
    {
        myFileName = filename;
    }

    private String myFileName;
}
