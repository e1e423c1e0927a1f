package com.hp.mx.core.tools.datacollection.exception;

/**
 * The message keys of the data collection exceptions. The exceptions pass their keys as strings;
 * the messages for them are in the bundle com.hp.mx.exceptions.resources.messages, which
 * DcException loads.
 */
public interface DcMsgBundleKeys
{
}
