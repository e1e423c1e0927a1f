/*
 * Node type built by TreeInitializer.createNode, exposing an id and extra data.
 */
package com.hp.mx.core.utilities;

public interface TreeElement {

    public Object getId();
    public Object getExtraData();

}
