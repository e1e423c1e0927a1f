/*
 * Wraps a repository failure as an object persistence exception tagged with the
 * WMIPROXY_OBJECT_TYPE string, an error code and, optionally, text identifying the proxy.
 */
package com.hp.mx.core.wmiproxymanager;

import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;

public class MxWMIProxyPersistenceException extends MxObjectPersistenceException {
   public MxWMIProxyPersistenceException(MxPersistentDataException persistentDataException, int errorCode, String wmiProxyName) {
      super(persistentDataException, errorCode, "WMIPROXY_OBJECT_TYPE", wmiProxyName);
   }

   public MxWMIProxyPersistenceException(MxPersistentDataException persistentDataException, int errorCode) {
      super(persistentDataException, errorCode, "WMIPROXY_OBJECT_TYPE");
   }
}
