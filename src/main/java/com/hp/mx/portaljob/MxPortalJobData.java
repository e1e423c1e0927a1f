/*
 * Holds one portal job's main URL and target list, plus the time it was last used. touch() resets
 * that time, and isExpired() turns true once more than 24 hours have passed since the last touch
 * or since construction. The class is Serializable so the job manager can write instances to a
 * file.
 */
package com.hp.mx.portaljob;

import java.io.Serializable;

public class MxPortalJobData implements Serializable
{
	protected static final long EXPIRATION_MILLIS = 1000 * 60 * 60 * 24; // 24 hours

	protected String m_szUrlMain;
	protected String m_szTargetList;
	protected long m_lastAccess;

	public MxPortalJobData()
	{
		m_szUrlMain = "";
		m_szTargetList = "";
		m_lastAccess = System.currentTimeMillis();
	}

	public String getUrlMain()
	{
		return m_szUrlMain;
	}

	public void setUrlMain(String sz)
	{
		m_szUrlMain = sz;
	}

	public String getTargetList()
	{
		return m_szTargetList;
	}

	public void setTargetList(String sz)
	{
		// A null argument is stored as an empty string, so setTargetList never stores null.
		if (sz != null)
			m_szTargetList = sz;
		else
			m_szTargetList = "";
	}

	public void touch()
	{
		m_lastAccess = System.currentTimeMillis();
	}

	public boolean isExpired()
	{
		return (System.currentTimeMillis() - m_lastAccess) > EXPIRATION_MILLIS;
	}

}
