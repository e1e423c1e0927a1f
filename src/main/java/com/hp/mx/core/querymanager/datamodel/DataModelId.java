/*
 * Hands out increasing int ids starting at 1, one per synchronized call.
 */
package com.hp.mx.core.querymanager.datamodel;

public class DataModelId
{
    private static int modelId = 1;

	public synchronized static int getModelId()
	{
		return modelId++;
	}
}
