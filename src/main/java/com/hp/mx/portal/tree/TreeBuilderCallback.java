/*
 * Declares a hook that receives a TreeViewDeviceObject through setAdditionalData.
 */
package com.hp.mx.portal.tree;

import com.hp.mx.core.querymanager.TreeViewDeviceObject;

public interface TreeBuilderCallback 
{
    public void setAdditionalData(TreeViewDeviceObject treeViewDeviceObject);
}
