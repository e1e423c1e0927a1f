package com.hp.mx.core.tools.datacollection.exception;

public interface DcMsgBundleKeys
{
}
