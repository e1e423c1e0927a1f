/*
 * Cache callback for View entries: testCanUnload allows eviction only for View values marked
 * dynamic, and unloading delegates removal to View.internalRemoveView and returns its result.
 */
package com.hp.mx.core.querymanager;

import com.hp.mx.core.utilities.cache.CacheCallback;

public class ViewObjectCacheCallback implements CacheCallback
{
   public boolean testCanUnload(Object key, Object value)
   {
      boolean bCanUnload = false;

      if (value instanceof View)
      {
         View v = (View)value;

         if ((v != null) && (v.getIsDynamic()))
         {
            bCanUnload = true;
         }
      }    
      
      return bCanUnload;   
   }

   public boolean unloading(Object key, Object value)
   {
      return View.internalRemoveView((View)value);         
   }
}
