/*
 * Serializable message pairing a model's id, copied when the update is built, with an arbitrary
 * change payload, so a receiver can match it against its own model id.
 */
package com.hp.mx.core.querymanager.datamodel;

import java.io.Serializable;

public class DataModelUpdate implements Serializable
{
    int modelId;
    Object changes;

    public DataModelUpdate(PartialSendDataModel model, Object changes)
    {
		modelId = model.getModelId();
		this.changes = changes;
    }

    public int getModelId()
    {  return modelId; }

    public Object getChanges()
    {  return changes; }

    public String toString()
    {
		return new String("DMU:" + modelId + "  " + changes);
    }
}
