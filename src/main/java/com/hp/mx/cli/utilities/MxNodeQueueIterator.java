/*
 * Typed wrapper over a plain Iterator that casts each element to MxQueueNode.
 */
package com.hp.mx.cli.utilities;

import java.util.Iterator;

public class MxNodeQueueIterator
{
  protected Iterator myIterator;

  public MxNodeQueueIterator(Iterator iterator)
  {
    this.myIterator = iterator;
  }

  public boolean hasNext()
  {
    return this.myIterator.hasNext();
  }

  public MxQueueNode next()
  {
    return (MxQueueNode)this.myIterator.next();
  }

  /**
   * Removes the last returned element from the backing collection.
   */
  public void remove()
  {
    this.myIterator.remove();
  }
}
