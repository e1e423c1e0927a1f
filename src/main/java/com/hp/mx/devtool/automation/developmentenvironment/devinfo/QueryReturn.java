/*
 * Carries a query string and a cancel flag, which stays false until cancel is called, between a
 * dialog and its caller.
 */
package com.hp.mx.devtool.automation.developmentenvironment.devinfo;

public class QueryReturn {
   boolean wasCanceled=false;
   String query;

   boolean canceled(){
      return wasCanceled;
   }

   void cancel(){
      wasCanceled=true;
   }

   public void setQuery(String q){
      query=q;
   }

   public String getQuery(){
      return query;
   }

}
