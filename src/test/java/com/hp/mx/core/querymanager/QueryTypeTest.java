package com.hp.mx.core.querymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.hp.mx.core.querymanager.criteria.CriteriaInputType;

import org.junit.Test;

/**
 * The type-safe enumerations are stored by ordinal and read back by ordinal or label.
 */
public class QueryTypeTest
{
	@Test
	public void labelOnlyConstantsFollowTheLastOrdinalOfTheirClass()
	{
		// DEVICE is given 1; the others follow in the order they are declared.
		assertEquals(1, QueryType.DEVICE.getOrdinal());
		assertEquals(2, QueryType.EVENT.getOrdinal());
		assertEquals(3, QueryType.CLUSTER.getOrdinal());
		assertEquals(4, QueryType.TOOLS.getOrdinal());
		// Each class counts on its own.
		assertEquals(0, CriteriaInputType.NONE.getOrdinal());
		assertEquals(5, CriteriaInputType.TEXT.getOrdinal());
		assertEquals(1, QueryAccess.PUBLIC.getOrdinal());
	}

	@Test
	public void lookedUpByOrdinalAndByLabel()
	{
		assertSame(QueryType.CLUSTER, QueryType.getByOrdinal(QueryType.CLUSTER.getOrdinal()));
		assertSame(QueryType.DEVICE, QueryType.getByLabel("DeviceViews"));
		assertEquals("ToolsViews", QueryType.TOOLS.toString());
		assertSame(QueryAccess.PUBLIC_PRIVATE, QueryAccess.getByLabel("PersonalViews"));
		assertSame(CriteriaInputType.IP_ADDRESS, CriteriaInputType.getByOrdinal(2));
	}

	@Test
	public void unknownOrdinalOrLabelThrows()
	{
		// Query.setQueryType and the filter enumerations catch RuntimeException for these.
		try
		{
			QueryType.getByOrdinal(0);
			fail("ordinal 0 is no QueryType");
		}
		catch (RuntimeException expected)
		{
		}
		try
		{
			QueryType.getByLabel("NoSuchViews");
			fail("no QueryType has this label");
		}
		catch (RuntimeException expected)
		{
		}
	}
}
