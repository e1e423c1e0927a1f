/*
 * Checked exception that carries an optional message and nothing else.
 */
package com.hp.clustermonitor.datacolector;

public class SubscribeIdNotPresentException extends java.lang.Exception
{

    public SubscribeIdNotPresentException()
    {
    }

    public SubscribeIdNotPresentException(String msg)
    {
        super(msg);
    }
}
