package com.hp.mx.exceptions;

/**
 * The message keys of the Mx exceptions. The exceptions pass their keys as strings; the messages
 * for them are in the bundle com.hp.mx.exceptions.resources.messages.
 */
public interface MxMsgBundleKeys
{
}
