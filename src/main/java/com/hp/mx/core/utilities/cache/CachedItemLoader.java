package com.hp.mx.core.utilities.cache;

public interface CachedItemLoader {
    /**
     * This is a code snippet to retrieve me the object stored by this id.  It is very likely that
     * this item store is using transforming in some fashion, if this is the case we need for the storage item
     * to not set the transformer status, the item is set to transformed after the initialization if that status
     * call to be false
     **/
    Object get(Object id);
}
