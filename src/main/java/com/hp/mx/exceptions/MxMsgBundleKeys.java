package com.hp.mx.exceptions;

public interface MxMsgBundleKeys
{
}
