package com.hp.mx.core.tools.datacollection;

/**
 * One value that a collector retrieved for a polled item: the raw response as the
 * agent sent it, the form a handler parsed it into, the row index it came from, and
 * the protocol and category it was collected under. Handlers build it in
 * parseRetrievedSNMPData / parseRetrievedDMIData and write it to the repository.
 */
public class PolledDataResponse
{
   private String origResponseString;
   private String parsedResponseString;
   private String indexString;
   private DCPolledItems polledItem;
   private DCCategories category;
   private int protocolType;

   public PolledDataResponse( String origResponse, String parsedResponse,
                              String index, DCPolledItems item )
   {
      origResponseString = origResponse;
      parsedResponseString = parsedResponse;
      indexString = index;
      polledItem = item;
   }

   public String getOrigResponseString()
   {
      return origResponseString;
   }

   public String getParsedResponseString()
   {
      return parsedResponseString;
   }

   public void setParsedResponseString( String parsedResponse )
   {
      parsedResponseString = parsedResponse;
   }

   public String getIndexString()
   {
      return indexString;
   }

   public DCPolledItems getPolledItem()
   {
      return polledItem;
   }

   public DCCategories getCategory()
   {
      return category;
   }

   public void setCategory( DCCategories theCategory )
   {
      category = theCategory;
   }

   public int getProtocolType()
   {
      return protocolType;
   }

   public void setProtocolType( int proto )
   {
      protocolType = proto;
   }
}
