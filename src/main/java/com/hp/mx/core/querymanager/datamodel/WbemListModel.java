/*
 * Swing list model over the Vector theList that is shipped to clients by serialization and kept in
 * step afterwards. Its Vector- and List-style methods change theList and fire the matching
 * ListDataEvent interval. On the sending side, streamingToSession takes the busy flag and records
 * the target session first. writeObject then writes the model id, the row count and every row,
 * creates or reuses that session's ListModelSender, and in its finally block clears session and
 * frees the flag. On the reading side, readObject rebuilds theList and attaches a
 * DataModelReceiver, and processChange applies incoming updates through the same mutators. Senders
 * are closed per session on a session-list event with id 72, and all together by close.
 */
package com.hp.mx.core.querymanager.datamodel;

import com.hp.mx.core.utilities.BusyFlagMultiThread;
import com.hp.mx.portal.session.SessionList;
import com.hp.mx.portal.session.SessionListEvent;
import com.hp.mx.portal.session.SessionListListener;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.DebugOutput;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListDataEvent;

/**
 * WbemListModel
 * a class used as superclass for the lists that will
 * send data back and forth to the client
 *
 *
 */
public class WbemListModel extends AbstractListModel implements PartialSendDataModel,SessionListListener
{
  /**
   * Only writeObject and readObject set it; getTotalItemCount returns it.
   */
  int totalRowCount;  // how many total rows are really in the database
  //  (database to be a vector in this base class)

  int dataModelNumber;
  int skippedCount = 0;

  Vector theList = new Vector();

  /**
   * Target of the serialization in progress: set by streamingToSession and cleared in
   * writeObject's finally block.
   */
  transient UserSession session;
  transient BusyFlagMultiThread writeBlocker = new BusyFlagMultiThread();
  /**
   * This field hides AbstractListModel's own listenerList, so the new-item listeners kept here are
   * separate from the ListDataListeners the fire methods notify.
   */
  transient Vector listenerList;

  transient DataModelReceiver myReceiver;

  /**
   * Maps each UserSession to its DataModelSender; writeObject fills it, and removeSession and
   * close empty it. Field initializers do not run during deserialization, so on the reading side
   * it and the other transient fields stay null, except myReceiver, which readObject sets.
   */
  transient Hashtable senders = new Hashtable(1);

  /**
   * Registering with the global session list lets eventOccurred close the sender of a session that
   * goes away; close deregisters.
   */
  public WbemListModel()
  {
    dataModelNumber = DataModelId.getModelId();
    SessionList.getSessionList().addSessionListListener(this);
  }

  /**
   * Order of shutdown: the receiver first, then every per-session sender, then session-event
   * listening.
   */
  public void close()
  {
    if (myReceiver != null)
    {
      myReceiver.close();
      myReceiver = null;
    }

    if (senders.size()>0)
    {
      Enumeration e = senders.elements();
      while (e.hasMoreElements())
      {
        DataModelSender s = (DataModelSender)e.nextElement();
        s.close();
      }
      senders.clear();
    }
    SessionList.getSessionList().removeSessionListListener(this);
  }

  /**
   * Shares the model's monitor with writeObject, so a sender is not removed while a serialization
   * is in progress; a session with no sender is ignored.
   */
  public synchronized void removeSession(UserSession session)
  {
    DataModelSender s = (DataModelSender)senders.remove(session);
    if (s != null)
    {
      s.close();
    }
  }

  /**
  * sessions may go away and will need to notify listeners
  * about that event
  */
  public void eventOccurred(SessionListEvent e)
  {
    // Only events with id 72 are acted on, and their source is taken as the session whose sender
    // is closed.
    if (e.getEventId() == 72)
    {
      UserSession session = (UserSession)e.getSource();
      removeSession(session);
    }
  }



  /* Begin methods pulled from ListModel */

  public int getSize()
  {
      return theList.size();
  }

  public Object getElementAt(int index)
  {
      return theList.elementAt(index);
  }

  /* End pulled from list model */

  /* Begin pulled from Vector class */
  public void copyInto(Object anArray[])
  {
      theList.copyInto(anArray);
  }

  public void trimToSize()
  {
      theList.trimToSize();
  }

  public void ensureCapacity(int minCapacity)
  {
      theList.ensureCapacity(minCapacity);
  }

  /**
   * Fires only the difference: going from size 5 to 3 fires removed 3..4, from 3 to 5 fires added
   * 3..4, and an equal size fires nothing.
   */
  public void setSize(int newSize)
  {
      int oldSize = theList.size();
      theList.setSize(newSize);
      if ( oldSize > newSize ) {
          fireIntervalRemoved(this, newSize, oldSize-1);
      }
      else if ( oldSize < newSize ) {
          fireIntervalAdded(this, oldSize, newSize-1);
      }

  }

  public int capacity()
  {
      return theList.capacity();
  }

  public int size()
  {
      return theList.size();
  }

  public boolean isEmpty()
  {
      return theList.isEmpty();
  }

  public Enumeration elements()
  {
      return theList.elements();
  }

  public boolean contains(Object elem)
  {
      return theList.contains(elem);
  }

  public int indexOf(Object elem)
  {
      return theList.indexOf(elem);
  }

  public int indexOf(Object elem, int index)
  {
      return theList.indexOf(elem, index);
  }

  public int lastIndexOf(Object elem)
  {
      return theList.lastIndexOf(elem);
  }

  public int lastIndexOf(Object elem, int index)
  {
      return theList.lastIndexOf(elem, index);
  }

  public Object elementAt(int index)
  {
      return theList.elementAt(index);
  }

  public Object firstElement()
  {
      return theList.firstElement();
  }

  public Object lastElement()
  {
      return theList.lastElement();
  }

  public void setElementAt(Object obj, int index)
  {
      theList.setElementAt(obj, index);
      fireContentsChanged(this, index, index);
  }

  public void removeElementAt(int index)
  {
      theList.removeElementAt(index);
      fireIntervalRemoved(this, index, index);
  }

  public void insertElementAt(Object obj, int index)
  {
      theList.insertElementAt(obj, index);
      fireIntervalAdded(this, index, index);
  }

  public void addElement(Object obj)
  {
      int index = theList.size();
      theList.addElement(obj);
      fireIntervalAdded(this, index, index);
  }

  public boolean removeElement(Object obj)
  {
      // The index is taken before removal so the event names the element's old position; a missing
      // element fires nothing and returns false.
      int index = indexOf(obj);
      boolean rv = theList.removeElement(obj);
      if ( index >= 0 ) {
          fireIntervalRemoved(this, index, index);
      }
      return rv;
  }

  public void removeAllElements()
  {
      // Taken before clearing, so an empty list fires no event.
      int index1 = theList.size()-1;
      theList.removeAllElements();
      if ( index1 >= 0 ) {
          fireIntervalRemoved(this, 0, index1);
      }
  }

  public String toString()
  {
      return theList.toString();
  }

  /* End pulled from Vector class */

  /* Begin pulled from List Interface */

  public Object[] toArray()
  {
      Object[] rv = new Object[theList.size()];
      theList.copyInto(rv);
      return rv;
  }

  public Object get(int index)
  {
      return theList.elementAt(index);
  }

  public Object set(int index, Object element)
  {
      Object rv = theList.elementAt(index);
      theList.setElementAt(element, index);
      fireContentsChanged(this, index, index);
      return rv;
  }

  public void add(int index, Object element)
  {
      theList.insertElementAt(element, index);
      fireIntervalAdded(this, index, index);
  }

  public Object remove(int index)
  {
      Object rv = theList.elementAt(index);
      theList.removeElementAt(index);
      fireIntervalRemoved(this, index, index);
      return rv;
  }

  public void clear()
  {
      int index1 = theList.size()-1;
      theList.removeAllElements();
      if ( index1 >= 0 ) {
          fireIntervalRemoved(this, 0, index1);
      }
  }

  public void removeRange(int fromIndex, int toIndex)
  {
      // Both ends are inclusive, and removal runs from the top down so lower indexes stay valid.
      // For example, removeRange(2, 4) removes three elements and fires one interval 2..4.
      for (int i = toIndex; i >= fromIndex; i--) {
          theList.removeElementAt(i);
      }
      fireIntervalRemoved(this, fromIndex, toIndex);
  }

  /* End pulled from List Interface */


  public void setModelId(int id)
  {
    dataModelNumber = id;
  }

  public int getModelId()
  {
    return dataModelNumber;
  }

  public void touch(int index)
  {
    fireContentsChanged(this, index, index);
  }


  /**
   * Applies one update from the sending side: changes[0] is a ListDataEvent and, for added or
   * changed rows, changes[1] is the Vector of values. Going through remove, addElement and set
   * means local listeners see each change.
   */
  public void processChange(DataModelUpdate update)
  {
    Object changes[] = (Object[])update.getChanges();
    ListDataEvent e = (ListDataEvent) changes[0];
    if (e.getType() == ListDataEvent.INTERVAL_REMOVED)
    {
      int index0 = e.getIndex0();
      // remove from the end so the remaining indexes stay valid
      for (int i=e.getIndex1();i>=index0;i--)
      {
        remove(i);
      }
    }
    else if (e.getType() == ListDataEvent.INTERVAL_ADDED)
    {
      // Added values are appended at the end in order; the event's indexes are not used.
      Vector v = (Vector)changes[1];
      Enumeration vals = v.elements();

      while(vals.hasMoreElements())
      {
        Object o = vals.nextElement();
        addElement(o);
      }
    }
    else if (e.getType() == ListDataEvent.CONTENTS_CHANGED)
    {
      Vector v = (Vector)changes[1];
      Enumeration vals = v.elements();

      // Values overwrite consecutive positions from index0: index0 4 with two values sets elements
      // 4 and 5.
      int index = e.getIndex0();
      while(vals.hasMoreElements())
      {
        Object o = vals.nextElement();
        set(index, o);
        index = index +1;
      }
    }
  }

  /* start vector modifications */
  // this section is dealing with some vector
  // operations like retrofit to this wbem datamodel

  // a slight difference is the use of itemCount instead of
  // size to represent how many items are in this list
  // and not in the whole table

  public int getTotalItemCount()
  {
    return totalRowCount;
  }

  public int getCurrentItemCount()
  {
    return theList.size();
  }

  /**
   * Must precede serializing this model, since writeObject reads session to choose the sender and
   * releases the busy flag taken here.
   */
  public void streamingToSession(UserSession session)
  {
      if(DebugOutput.debugEnabled ) {
          DebugOutput.log(DataModelReceiver.dataModel,15,"WbemListModel:streamingToSession: Requesting busyFlag session "+session.getId());
      }
      writeBlocker.getBusyFlag();
      this.session = session;
      if(DebugOutput.debugEnabled ) {
          DebugOutput.log(DataModelReceiver.dataModel,15,"WbemListModel:streamingToSession: Got busyFlag session "+session.getId());
      }
  }

  /*
  * special add listener for new items on the list
  */
  public void addNewItemListener(ChangeListener listener)
  {
    if (listenerList == null)
      listenerList = new Vector(1);

    listenerList.addElement(listener);
  }

  public void removeNewItemListener(ChangeListener listener)
  {
    if (listenerList == null)
      return;

    listenerList.removeElement(listener);
    if (listenerList.size() == 0)
      listenerList = null;
  }

  /**
   * The row count is written twice, as totalRowCount and as count, and readObject reads both in
   * that order. A row failing with an IOException or an index error is logged and the loop moves
   * on, and any other exception ends the write silently. Even then the finally block still clears
   * session and frees the flag.
   */
  private synchronized void writeObject(ObjectOutputStream stream) throws IOException
  {
    try
    {
      totalRowCount = theList.size();
      stream.writeInt(dataModelNumber);
      stream.writeInt(totalRowCount);

      // sending all of the elements of the array right here...
      int count = totalRowCount;
      stream.writeInt(count);
      for (int i=0;i<count;i++)
      {
        try
        {
          stream.writeObject(theList.elementAt(i));
        } catch (java.io.IOException iex)
        {
            if (DebugOutput.debugEnabled) {
                DebugOutput.log(DataModelReceiver.dataModel,5,"io exception on initial send "+i+" of "+count);
            }
        } catch (java.lang.ArrayIndexOutOfBoundsException aex)
        {
            if (DebugOutput.debugEnabled) {
                DebugOutput.log(DataModelReceiver.dataModel,5,"array out of bounds on initial send "+i+" of "+count);
            }
        }
      }
      if (DebugOutput.debugEnabled)
      {
        UserSession tmpS = session;
        DebugOutput.log(DataModelReceiver.dataModel,15,"Send an initial "+count+" events to session " + tmpS.getId());
      }
      // The first write for a session creates its ListModelSender; later writes for the same
      // session reuse it and call sendBlock with the new count.
      ListModelSender mySender = (ListModelSender)senders.get(session);
      if (mySender == null)
      {
        senders.put(session, new ListModelSender(this, count, totalRowCount, session));
      } else
      {
        mySender.sendBlock(count, totalRowCount);
      }

    } catch (Exception e)
    {
    }
    finally
    {
      session = null;
      writeBlocker.freeBusyFlag();
    }
  }

 /*
  * initialize this object from the Object Input Stream
  *
  */
  private void readObject(ObjectInputStream stream) throws IOException
  {
    // initialize the initial table...
    dataModelNumber = stream.readInt();
    totalRowCount = stream.readInt();
    // Reads in the order writeObject wrote: model id, total count, then count rows. A row that
    // fails to read is dropped silently, so theList can end up shorter than count.
    theList = new Vector(totalRowCount);
    int count = stream.readInt();

    for (int i=0; i<count;i++)
    {
          try
          {
                Object o = stream.readObject();
                theList.addElement(o);
          } catch (Exception e)
          {
          }
    }
    // set up a receiver for update events
    myReceiver = new DataModelReceiver(this);
    myReceiver.setEvents();
  }
}
