package com.hp.mx.core.toolmanager;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

/**
 * Exception messages come from the bundle com.hp.mx.exceptions.resources.messages by key, with the
 * object type and name filled in (the default text would end in "(default)").
 */
public class ToolExceptionMessagesTest
{
	@Test
	public void objectMessageNamesTheTypeAndTheObject()
	{
		MxDuplicateToolException e = new MxDuplicateToolException("Backup");
		e.setLocale(Locale.ENGLISH);
		assertEquals("The tool \"Backup\" already exists in this system.", e.getLocalizedMessage());
	}
}
