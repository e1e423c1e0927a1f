package com.hp.mx.core.utilities;

/**
 * Callback for DeleteHandler; every registered listener receives the same item.
 */
public interface DeleteListener
{

    /**
    * Called when an item has been deleted.
    *@param  item - the deleted object.
    */
    public void itemDeleted( Object item );
}
