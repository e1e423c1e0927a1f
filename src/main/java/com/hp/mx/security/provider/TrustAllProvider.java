/*
 * Security provider that registers TrustAllImpl as the TrustManagerFactory algorithm
 * "TrustAllX509". One instance is built when the class loads and handed out by getDefaultProvider;
 * the accessors return the fixed name, version and info constants.
 */
package com.hp.mx.security.provider;

import java.security.Provider;

public class TrustAllProvider extends Provider
{
	private static final String providerName = "HPTrustAllX509";
	private static final String providerInfo = "Conditionally trust all X509 certs";
	private static final double providerVersion = 1.0;

	static private TrustAllProvider defaultProvider = null;
	static
	{
		defaultProvider = new TrustAllProvider(TrustAllProvider.providerName, TrustAllProvider.providerVersion, TrustAllProvider.providerInfo);
	}

	protected TrustAllProvider(String name, double version, String info)
	{
		super(name, version, info);

		// Removes any entries the Provider constructor may have added, so the one put below is the
		// only service entry.
		clear();

		// Lets TrustManagerFactory.getInstance("TrustAllX509", provider) create a TrustAllImpl by
		// class name.
		put("TrustManagerFactory.TrustAllX509", TrustAllImpl.class.getName());
	}

	static public TrustAllProvider getDefaultProvider() { return defaultProvider; }

	public String getName() { return TrustAllProvider.providerName; }
	public double getVersion() { return TrustAllProvider.providerVersion; }
	public String getInfo() { return TrustAllProvider.providerInfo; }
	public String toString() { return TrustAllProvider.providerName + " version " + TrustAllProvider.providerVersion; }
}
