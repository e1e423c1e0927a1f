/*
 * Callback contract for sorting table data by a named column and direction.
 */
package com.hp.mx.taglibs;

public interface MxTableDataIfc
{
  //
  //  public methods
  //
 
  public void MxTableSort (
      String szSortColumn,
      boolean bAscending
      );

}
