/*
 * Implements CachedItemLoader with a get method that returns null for every help key.
 */
package com.hp.mx.portal.help;

import com.hp.mx.core.utilities.cache.CachedItemLoader;

class ContextSensitiveHelpLoader implements CachedItemLoader {
  public ContextSensitiveHelpLoader() {}

  public Object get(Object helpKey) {
    return null;
  }
}
