/*
 * Category name, key attribute name and persistent attribute names of a stored object.
 */
package com.hp.mx.core.repository;

public
interface MxPersistentObjectIfc
{
    
    String getCategoryName();
    String getKeyName();
    String[] getPersistentAttrs();
    
}
