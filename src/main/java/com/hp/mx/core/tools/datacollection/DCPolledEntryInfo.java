/*
 * Pairs one DCPolledItems with the DCCategories it belongs to, so both travel as one value.
 * Identity comes only from the polled item's poll id, which equals, hashCode and toString all use.
 */
package com.hp.mx.core.tools.datacollection;

/**
 * Just a holding area to keep a DCPolledItem and its associated category.
 */
public class DCPolledEntryInfo
{
   private DCPolledItems onePolledEntry;
   private DCCategories  theCategoryForTheItem;

   public DCPolledEntryInfo( DCPolledItems polledItem, DCCategories theCategory )
   {
      onePolledEntry = polledItem;
      theCategoryForTheItem = theCategory;
   }

   public DCPolledItems getThePolledItem()
   {
      return onePolledEntry;
   }

   public DCCategories getThePolledCat()
   {
      return theCategoryForTheItem;
   }

   /**
    * Entries match when their polled items share a poll id, whatever their categories. hashCode
    * returns that id, keeping hashing consistent with equals.
    */
   public boolean equals( Object obj )
   {
      if (obj instanceof DCPolledEntryInfo )
      {
         DCPolledEntryInfo cmp = (DCPolledEntryInfo)obj;
         if ( cmp.getThePolledItem().getPollId()==onePolledEntry.getPollId() )
            return true;
      }
      return false;
   }

   public int hashCode()
   {
      return onePolledEntry.getPollId();
   }

   public String toString()
   {
      return " ID "+onePolledEntry.getPollId()+" OID "+onePolledEntry.getSNMPOid()+" handler "+onePolledEntry.getHandlerClass();
   }



}
