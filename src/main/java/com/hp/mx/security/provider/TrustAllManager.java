/*
 * X509 trust manager whose checks reject certificates only when the RequireCertificates setting is
 * "true". In that case it delegates to SunX509 trust managers loaded from the default key store
 * and throws if none were loaded; otherwise every chain is accepted. One instance, tam, is built
 * under a lock, and each public method forwards to it, so whichever object the SSL layer holds,
 * the state that init set up is used.
 */
package com.hp.mx.security.provider;

import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxKeystore;

import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllManager implements X509TrustManager
{
	static private TrustManager[] tms = null;
	static private TrustAllManager tam = null;
	static private Object tamLock = new Object();
	/**
	 * Per-instance flag, so only the singleton's copy is set by init; the public checks read it
	 * through getInstance().
	 */
	private boolean haveDefault = false;
	static private DebugSubsystem DebugSetting = null;

	static
	{
		DebugSetting = DebugOutput.getDebugSubsystem("SSLTrustMgr", "Custom trust manager for client-side SSL cert validation");
	}

	public TrustAllManager()
	{
		// Synchronize to make sure the init() only gets called once
		synchronized(tamLock)
		{
			// Later constructions skip init, leaving their own tms and haveDefault untouched and
			// tam unchanged.
			if (tam == null)
			{
				init();
				tam = this;
			}
		}
	}

	private void init()
	{
		DebugOutput.log(DebugSetting,30,"[TAM] initializing");
		try
		{
			TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509");
			// The default key store supplies the trusted certificates for the delegate managers.
			tmf.init(MxKeystore.getDefaultKeyStore().getKeyStore());
			tms = tmf.getTrustManagers();

			if (tms == null || tms.length <= 0)
				DebugOutput.log(DebugSetting,1,"[TAM] No default trust manager, will trust none if RTC enabled.");
			else
				haveDefault = true;
		}
		catch (NoSuchAlgorithmException nosuch) { DebugOutput.log(DebugSetting,1,"[TAM] no such alg: " + nosuch); }
		catch (KeyStoreException ksx) { DebugOutput.log(DebugSetting,1,"[TAM] ksx: "+ ksx); }
	}

	/**
	 * The null check runs outside the lock, but the constructor's synchronized test ensures init
	 * runs once and tam is set once.
	 */
	static public TrustAllManager getInstance()
	{
		if (tam == null)
			new TrustAllManager();
		return tam;
	}

	/**
	 * Runs init again on the singleton so the delegates are rebuilt from the current default key
	 * store.
	 */
	static public void initTrustManagerFactory()
	{
		TrustAllManager.getInstance().init();
	}

	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException { TrustAllManager.getInstance().check_client_trusted(chain, authType); }
	private void check_client_trusted(X509Certificate[] chain, String authType) throws CertificateException
	{
		if (DebugSetting.check(30))
			DebugOutput.log(DebugSetting,30,"[TAM] checking client cert: " + (chain.length>0&&chain[0]!=null ? chain[0].getSubjectDN().getName():"unavailable"));
		// The setting is read on every check, so changing it takes effect without reinitializing.
		if (GlobalSettings.getProperty("RequireCertificates", "false").equals("true"))
		{
			if (!haveDefault)
			{
				DebugOutput.log(DebugSetting,1,"[TAM] No default trust manager, rejecting client cert: " + (chain.length>0&&chain[0]!=null ? chain[0].getSubjectDN().getName():"unavailable"));
				throw new CertificateException("RTC enabled with no default trust manager.");
			}
			// Each delegate is cast to X509TrustManager; any one throwing CertificateException
			// rejects the chain.
			for (int i = 0; i < tms.length; ++i)
                ((X509TrustManager)tms[i]).checkClientTrusted(chain, authType);
		}
		if (DebugSetting.check(30))
			DebugOutput.log(DebugSetting,30,"[TAM] TRUSTing client cert: " + (chain.length>0&&chain[0]!=null ? chain[0].getSubjectDN().getName():"unavailable"));
	}

	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException { TrustAllManager.getInstance().check_server_trusted(chain, authType); }
	private void check_server_trusted(X509Certificate[] chain, String authType) throws CertificateException
	{
		if (DebugSetting.check(30))
			DebugOutput.log(DebugSetting,30,"[TAM] checking server cert: " + (chain.length>0&&chain[0]!=null ? chain[0].getSubjectDN().getName():"unavailable"));
		if (GlobalSettings.getProperty("RequireCertificates", "false").equals("true"))
		{
			if (!haveDefault)
			{
				if (DebugSetting.check(1))
					DebugOutput.log(DebugSetting,1,"[TAM] No default trust manager, rejecting server cert: " + (chain.length>0&&chain[0]!=null ? chain[0].getSubjectDN().getName():"unavailable"));
				throw new CertificateException("RTC enabled with no default trust manager.");
			}
			// Delegates must all accept the server chain; with RequireCertificates not "true",
			// this step is skipped and the chain is trusted.
			for (int i = 0; i < tms.length; ++i)
                ((X509TrustManager)tms[i]).checkServerTrusted(chain, authType);
		}
		if (DebugSetting.check(30))
			DebugOutput.log(DebugSetting,30,"[TAM] TRUSTing server cert: " + (chain.length>0&&chain[0]!=null ? chain[0].getSubjectDN().getName():"unavailable"));
	}

	public X509Certificate[] getAcceptedIssuers() { return TrustAllManager.getInstance().get_accepted_issuers(); }
	private X509Certificate[] get_accepted_issuers()
	{
		// No accepted issuers are advertised to the peer.
		DebugOutput.log(DebugSetting,30,"[TAM] getAcceptedIssuers");
        // Returning an empty array means no accepted issuers are advertised to the peer.
        X509Certificate[] issuers = new X509Certificate[0];
        return issuers;
	}
}
