/*
 * Carries a numeric event type together with a body buffer and a script buffer. The getters return
 * the buffers' current text as strings, while the setters replace the buffer objects.
 */
package com.hp.mx.html.table;

class HtmlTableModelEvent
{
	protected int		m_type;
	protected StringBuffer	m_sbBody = new StringBuffer();
	protected StringBuffer	m_sbScript = new StringBuffer();

	public HtmlTableModelEvent()
	{
	}

	// Access
	public int	getType()							{ return m_type;}
	public void	setType( int type )					{ m_type = type;}
	public String getBody()							{ return m_sbBody.toString();}
	/**
	 * Keeps the passed buffer itself, so later appends by the caller show up in getBody.
	 */
	public void	setBody( StringBuffer sb )			{ m_sbBody = sb;}
	public String getScript()						{ return m_sbScript.toString();}
	public void	setScript( StringBuffer sb )		{ m_sbScript = sb;}
}
