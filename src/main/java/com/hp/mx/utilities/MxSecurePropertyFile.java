package com.hp.mx.utilities;

import com.hp.mx.exceptions.MxFileNotFoundException;
import com.hp.mx.exceptions.MxFileUnreadableException;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.NullCipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Access to a properties-file that is stored encrypted. The encryption key is kept
 * in a key file that is secured for the root user only.
 *
 * <p>The properties in the properties file represent a single namespace atlevel that
 * is not aware of the consequences of having the same name twice in a single listing. Each name
 * must be globally unique within the scope of the application. All namespace checking is the
 * responsibility of the application developer.
 *
 * If you are adding to this class, observe good security practices.
 *
 * @see MxSynchronizationException
 */
public abstract class MxSecurePropertyFile extends MxPropertyFile
{
    public static final String TRACER_NAME = "MxSecurePropertyFile";

    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);


    protected MxSecurePropertyFile()
    {
        super();
        // Tracing is turned off for secure property files.
        super.setDebugLevel(0);
        // The base tracer is static, so setting it to 0 here turns off tracing for every
        // property-file instance, not only the secure ones.
        DEBUG.setLevel(0);
    }


    protected MxSecurePropertyFile(
            File filespec)
    {
        super(filespec);
        // Tracing is turned off for secure property files.
        super.setDebugLevel(0);
        DEBUG.setLevel(0);
    }


    private Cipher getCipher(
            int transformation)
    {
        // Calculate the secret key for the byte encryption based on whether the
        // property file is being loaded or stored.
        SecretKeySpec
                skeySpec = null;
        Cipher
                cipher = null;

        // The key file sits next to the property file.
        MxFile keyFile = new MxFile(myFile.getAbsolutePath() + ".k");

        // The cipher depends on whether the key file and the property file exist. With both
        // present, the stored key is used. With no key while writing, a new key is made. With a
        // key but no property file, the key is deleted. With no key while reading, the bytes pass
        // through unchanged.
        if (keyFile.exists() && myFile.exists())
        {
            DEBUG.log("found a key and prop file.");
            // Read in the key.
            skeySpec = readSecretKey();
        }
        else if (!keyFile.exists() && Cipher.ENCRYPT_MODE == transformation)
        {
            DEBUG.log("found no key and writing prop file.");
            // If no key is present and we are not reading then we must create a key.
            skeySpec = genPersistedKey();
        }
        else if (keyFile.exists() && !myFile.exists())
        {
            DEBUG.log("found a key, but not prop file.");
            keyFile.delete();   // Remove the orphaned key file.
            // NullCipher passes bytes through unchanged, so the file is then read and written as
            // plain text.
            return new NullCipher(); // key is obsolete
        }
        else
        {
            DEBUG.log("found no key and reading prop file.");
            return new NullCipher();
        }

        try
        {
            // Get a Cipher object to construct the stream.
            cipher = Cipher.getInstance("Blowfish");
            // Any failure in getInstance or init falls back to NullCipher, so later bytes pass
            // through unchanged without an error reaching the caller.
            cipher.init(transformation, skeySpec);
        }
        catch ( Exception e )
        {
            DEBUG.log("Error creating cipher: using NULL cipher.");
            cipher = new NullCipher();
        }

        return cipher;
    }


    /**
     * Read the secret key contained in the key file.
     * @return The defined key
     */
    private SecretKeySpec readSecretKey()
            throws SecurityException
    {
        SecretKeySpec
        skeySpec = null;
        ObjectInputStream
        in = null;

        // Read the key via an object stream from the root-only key file.
        MxFile keyFile = new MxFile(myFile.getAbsolutePath() + ".k");
        // The root-only level is applied on the read path too, before the key file is opened.
        keyFile.setSecurityLevel(MxFileSecurity.ROOTONLY_FILE);

        try
        {
            in = new ObjectInputStream(new FileInputStream(keyFile));
            skeySpec = (SecretKeySpec) in.readObject();
        }
        catch ( Exception e )
        {
            throw new SecurityException(e.getLocalizedMessage());
        }
        finally
        {
            try
            {
                // If the stream was never opened, in is null. The resulting NullPointerException
                // is absorbed by the catch, and the original SecurityException still propagates.
                in.close();
            }
            catch ( Exception e )
            {
                // Absorb exception
            }
        }
        return(skeySpec);
    }


    /**
     * Create a secret key and persist it to the key file.
     * @return The generated secret key.
     */
    private SecretKeySpec genPersistedKey()
            throws SecurityException
    {
        SecretKeySpec
        skeySpec = null;
        ObjectOutputStream
        out = null;

        // The key file sits next to the property file.
        MxFile
        keyFile = new MxFile(myFile.getAbsolutePath() + ".k");
        try
        {
            // Generate a Blowfish key.
            KeyGenerator kgen = KeyGenerator.getInstance("Blowfish");
            SecretKey skey = kgen.generateKey();
            byte[] raw = skey.getEncoded();
            // The key is rewrapped from its raw bytes so that the serialized object is a
            // SecretKeySpec, which is what readSecretKey casts to.
            skeySpec = new SecretKeySpec(raw, "Blowfish");

            // Setup the security and serialize the key to a file.
            keyFile.setSecurityLevel(MxFileSecurity.ROOTONLY_FILE);
            out = new ObjectOutputStream(new FileOutputStream(keyFile));
            out.writeObject(skeySpec);
        }
        catch ( IOException e )
        {
            throw new SecurityException(e.getLocalizedMessage());
        }
        catch ( NoSuchAlgorithmException e )
        {
            throw new SecurityException(e.getLocalizedMessage());
        }
        finally
        {
            try
            {
                // out is null if key generation or opening failed; that NullPointerException is
                // absorbed.
                out.close();
            }
            catch ( Exception e )
            {
            }
        }

        return(skeySpec);
    }


    /**
     * Load this object with the content of the given properties-file.

     * @exception SecurityException   Any problems accessing this property
     *               file.
     */
    public void load()
            throws SecurityException
    {
        assert myFile != null;

        // if file doesn't exists then nothing to load...
        if (!myFile.exists())
            return;

        // if the cached file is good, then do nothing.
        if (isCurrent())
            return;
        DEBUG.enter("load()");

        InputStream
        in = null;

        try
        {
            // The cipher is resolved before the file is opened; a missing key yields plain-text
            // reading.
            Cipher cipher = getCipher(Cipher.DECRYPT_MODE);
            FileInputStream fin = new FileInputStream(myFile);
            in = new CipherInputStream(fin, cipher);
            super.load(in);
        }
        catch (
                IOException e)
        {
            MxFileUnreadableException e1 = new MxFileUnreadableException(
                    e.getMessage());
            throw new SecurityException(e1.getLocalizedMessage());
        }
        finally
        {
            try
            {
                if (in != null)
                    in.close();
            }
            catch (Exception e)
            {
                DEBUG.exception(e);
                DEBUG.log("Ignoring exception");
            }

            myCachedModTime = myFile.lastModified();
            myCachedFileSize = myFile.length();
            DEBUG.exit("load()");
        }
    }


    /**
     * Encrypt and store this object into the property file, secured for the root user only.
     * @exception SecurityException   Any problems accessing this property file.
     */
    public synchronized void store()
            throws SecurityException, MxSynchronizationException
    {
        assert myFile != null;
        DEBUG.enter("store()");

        // Create the property file if it does not exist.
        if (!myFile.exists())
        {
            MxFileUtil.create(myFile);
            // The file was just created, so recording its stamps lets the write below proceed
            // without the conflict check seeing a change.
            myCachedModTime = myFile.lastModified();
            myCachedFileSize = myFile.length();
        }
        else if (!isCurrent())
        {
            DEBUG.log("The file was modified by another process : " + myFile);
            DEBUG.exit("store()");
            throw new MxSynchronizationException(myFile.getAbsolutePath());
        }

        // Secure the file for the root user only before writing it.
        MxFileUtil.secureFile(myFile, MxFileSecurity.ROOTONLY_FILE);

        OutputStream out = null;

        try
        {
            // This runs after the file exists, so a key file that is already present is read, and
            // a new key is generated only when none exists.
            Cipher cipher = getCipher(Cipher.ENCRYPT_MODE);
            FileOutputStream fout = new FileOutputStream(myFile);
            // Closing the CipherOutputStream writes the final padded block. The finally block
            // closes it before reading the stamps, so the recorded size matches the file on disk.
            out = new CipherOutputStream(fout, cipher);
            super.store(out, myHeader);
        }
        catch (FileNotFoundException e)
        {
            MxFileNotFoundException e1 = new MxFileNotFoundException(
                    e.getMessage());
            throw new SecurityException(e1.getLocalizedMessage());
        }
        catch (IOException e)
        {
            MxFileUnreadableException e1 = new MxFileUnreadableException(
                    e.getMessage());
            throw new SecurityException(e1.getLocalizedMessage());
        }
        finally
        {
            try
            {
                if (out != null)
                    out.close();
            }
            catch (Exception e)
            {
                DEBUG.exception(e);
                DEBUG.log("Ignoring exception: " + e.getLocalizedMessage());
            }

            myCachedModTime = myFile.lastModified();
            myCachedFileSize = myFile.length();
            DEBUG.exit("store() : Ignoring exception");
        }
    }
}
