/*
 * A list of MxQueueNode entries, kept in insertion order, with removal from the front and linear
 * lookups by node name, host name, GUID or identity. Its iterator wraps the Vector's iterator, so
 * removal through it changes this queue.
 */
package com.hp.mx.cli.utilities;

import com.hp.mx.core.objectmodel.MxGUID;

import java.util.Vector;

public class MxNodeQueue
{
  protected Vector myVector = new Vector();

  public boolean add(MxQueueNode node)
  {
    return this.myVector.add(node);
  }

  public boolean remove(MxQueueNode node)
  {
    return this.myVector.remove(node);
  }

  /**
   * Vector.remove(0) throws ArrayIndexOutOfBoundsException when the queue is empty, so callers
   * check isEmpty first.
   */
  public MxQueueNode removeFirst()
  {
    return (MxQueueNode)this.myVector.remove(0);
  }

  public MxNodeQueueIterator iterator()
  {
    return new MxNodeQueueIterator(this.myVector.iterator());
  }

  public boolean isEmpty()
  {
    return this.myVector.isEmpty();
  }

  public int size()
  {
    return this.myVector.size();
  }

  /**
   * Returns the first entry whose node name matches exactly (case-sensitive), or null.
   */
  public MxQueueNode getNodeByName(String name)
  {
    MxNodeQueueIterator i = iterator();
    while (i.hasNext())
    {
      MxQueueNode qn = i.next();
      if (qn.getMxNode().getNameString().equals(name))
      {
        return qn;
      }
    }
    return null;
  }

  public MxQueueNode getNodeByHostname(String hostname)
  {
    MxNodeQueueIterator i = iterator();
    while (i.hasNext())
    {
      MxQueueNode qn = i.next();
      if (qn.getMxNode().getHostName().equals(hostname))
      {
        return qn;
      }
    }
    return null;
  }

  /**
   * GUIDs are compared by their string forms; entries without a GUID never match.
   */
  public MxQueueNode getNodeByGUID(MxGUID guid)
  {
    MxNodeQueueIterator i = iterator();
    while (i.hasNext())
    {
      MxQueueNode qn = i.next();
      MxGUID qnGuid = qn.getMxNode().getGUID();
      if ((qnGuid != null) && (qnGuid.toString().equals(guid.toString())))
      {
        return qn;
      }
    }
    return null;
  }

  /**
   * Uses reference identity, unlike remove, which relies on equals.
   */
  public boolean isInQueue(MxQueueNode qn)
  {
    MxNodeQueueIterator i = iterator();
    while (i.hasNext())
    {
      if (i.next() == qn) {
        return true;
      }
    }
    return false;
  }
}
