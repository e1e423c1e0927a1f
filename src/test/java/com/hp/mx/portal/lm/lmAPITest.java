package com.hp.mx.portal.lm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The licence checks stay in force: with no genuine key, every check answers unlicensed and no
 * key that a caller makes up is taken.
 */
public class lmAPITest {

	@Test
	public void licenceQueryAnswersUnlicensed() {
		lmAPI api = new lmAPI();
		assertEquals(Certificate.STATUS_NO_LICENSE, api.lmIsLicensed("node1", "14", "1"));
		assertEquals(Integer.toString(Certificate.STATUS_NO_LICENSE), api.lmBlueLightLicense("node1")[0]);
	}

	@Test
	public void madeUpKeysAreRefused() {
		lmAPI api = new lmAPI();
		assertEquals(Certificate.STATUS_INVALID_KEY,
			api.lmUseKey("XXXXX-XXXXX-XXXXX-XXXXX-XXXXX", "node1", "SN1", "14", "1", "Virtual Machine Management", "1", "1"));
		Certificate cert = new Certificate();
		cert.setNodeName("node1");
		cert.setLicenseKey("ABCDE-12345-ABCDE-12345-ABCDE");
		cert.setProductName("Virtual Machine Management");
		cert.setSeatsMax("5");
		cert.setSeatsUsed("1");
		assertEquals(Certificate.STATUS_INVALID_KEY, api.lmWriteCertificate(cert));
	}
}
