/*
 * Trust manager factory implementation that ignores any key store or parameters and always hands
 * out the shared TrustAllManager instance.
 */
package com.hp.mx.security.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;

import javax.net.ssl.ManagerFactoryParameters;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactorySpi;

public class TrustAllImpl extends TrustManagerFactorySpi
{
   protected void engineInit(KeyStore keyStore) throws KeyStoreException {}
   protected void engineInit(ManagerFactoryParameters parameter) throws InvalidAlgorithmParameterException {}
   protected TrustManager[] engineGetTrustManagers()
   {
      // Every call returns a new one-element array holding the same singleton.
      TrustManager[] tms = { TrustAllManager.getInstance() };
      return tms;
   }
}
