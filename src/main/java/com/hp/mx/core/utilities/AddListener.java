/*
 * Callback that AddHandler.notifyListeners invokes once per added item.
 */
package com.hp.mx.core.utilities;

public interface AddListener
{
    public void itemAdded( Object item );
}
