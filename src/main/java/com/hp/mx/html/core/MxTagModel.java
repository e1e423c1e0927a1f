package com.hp.mx.html.core;

/**
*   Holds a list of "MxTag" interfaces
 *
*/
public interface MxTagModel
{
  /** Removes the tag array */
  public void clearMxTags();

  /** Returns the number of tags in the bean */
  public int getMxTagCount();

  /** Adds a tag to the list */
  public MxTag addMxTag( MxTag tag );

  /** Returns a tag in the bean */
  public MxTag getMxTag( int index );

  /** Returns the selection */
  public String getMxTagSelectionId();

  /** Sets the selection */
  public void setMxTagSelectionId( String szId );

}
