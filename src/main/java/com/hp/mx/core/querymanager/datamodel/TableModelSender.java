/*
 * Queues row changes from a WbemTableModel for one user session and pushes them out as
 * DataModelUpdate objects. The constructor does the setup: it registers the sender as a table
 * listener and seeds the toSend queue with a placeholder RangeChange. When the table is ready, it
 * also queues the current rows between the 1000 and 1001 markers, and then hands the sender to
 * Runnable2.runThis. tableChanged turns each model event into a queued RangeChange, folding row
 * events into existing entries through RangeChange.combine. It reruns the sender only after a 1001
 * marker has set startToSend again. run takes the queue under its lock and turns each entry into a
 * TableModelEvent plus payload for sendChanges, while close unregisters the listener and nulls
 * model so that a running run stops.
 */
package com.hp.mx.core.querymanager.datamodel;

import com.hp.mx.core.utilities.Runnable2;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.DebugOutput;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
* TableModelSender
*
* represents a single client that
* will be receiving the update data
*
* An instance of this class is contains the table view that will
* summarize a table model the client needs information about
* This data can be send in "chunks" of data and not just
* a single complete object
*
*/
public class TableModelSender extends DataModelSender
            implements TableModelListener, Runnable
{
  /**
   * Shared by all senders; getSenderIdNumber pre-increments it, so the first sender gets id 1.
   */
  private static int idCount = 0;

  WbemTableModel model;
  /**
   * Pending RangeChange entries in arrival order. tableChanged, rowsChanged, rowsDeleted and run
   * lock this vector itself before changing or swapping it, and run replaces it with a fresh
   * vector that again starts with the placeholder, so it is never empty.
   */
  Vector toSend = new Vector();
  int senderId;
  /**
   * When true, run polls clientIsReady before sending anything; run clears it once the client is
   * ready, so later runs send at once.
   */
  boolean waitToSend = true;
  /**
   * Set by the constructor and by a 1001 marker, and cleared by run when it takes the queue.
   * tableChanged only reruns the sender while it is true, so row events just accumulate until the
   * next 1001 arrives.
   */
  boolean startToSend = false;
  private Object senderLock = new Object();

  public TableModelSender(WbemTableModel model, int curCount, int start,
                            Object session)
  {
    super((UserSession)session);
    this.model = model;
    senderId = getSenderIdNumber();
    DebugOutput.log(DataModelReceiver.dataModel, 15,"Sender created ");
    toSend.addElement(new RangeChange(0,0,500000, null));        // base connection stuff as preheader to curCount
    model.addTableModelListener(this);
    // if there was an initial request from the receiver then send
    // initial data
    if (model.isTableReady())
    {
      DebugOutput.log(DataModelReceiver.dataModel, 15,"* Sending existing table data out... " + curCount);
      // The existing rows go out between a 1000 and a 1001 marker, the same pair tableChanged
      // later queues around model updates.
      toSend.addElement(new RangeChange(-1,-1,1000, null));
      if (curCount > 0)
      {
        // rowsChanged reads the rows from the model right away: with curCount 3 this queues rows 0
        // to 2 as one INSERT, and a curCount of 0 queues only the two markers.
        rowsChanged(new TableModelEvent(model,0,curCount-1,-1,TableModelEvent.INSERT));
      }
      toSend.addElement(new RangeChange(-1,-1, 1001, null));
    }

    // Now signal ready to send data
    setStartToSend(true);
    // startToSend was just set, so the first run is started here; run itself waits for the client
    // before sending.
    synchronized(this)
    {
        if( DebugOutput.debugEnabled ) {
            DebugOutput.log(DataModelReceiver.dataModel,30,"TableModelSender: inside tableChanged: after synchronize(this)");
        }
        if ((startToSend) ) {
            Runnable2.runThis(this);
        }
    }


    // a sanity check
    if (curCount != model.getRowCount())
    {
      System.out.println("Here !!!");
      DebugOutput.log(DataModelReceiver.dataModel, 5,"NOTE !!!! Sender count not same... " + curCount + ", " + model.getRowCount());
    }
  }

  /**
   * Nulling model is what run checks while waiting and before each entry, so a sender closed
   * mid-run sends nothing further.
   */
  public void close()
  {
    model.removeTableModelListener(this);
    model = null;
    super.close();
  }

  private synchronized int getSenderIdNumber()
  {
    return (++idCount);
  }

  private synchronized void setStartToSend(boolean state)
  {
    startToSend = state;
  }

  private synchronized boolean getStartToSend()
  {
    return startToSend;
  }

  /**
   * Setting it true makes the next run wait for clientIsReady again before sending.
   */
  public void setWaitToSend(boolean state)
  {
    waitToSend = state;
  }

  public int getSenderId()
  {
    return senderId;
  }

  // the run method will be the new thread
  // to send the data to the client
  public void run()
  {
     try
     {
      // Polls every 100 ms for at most 300 rounds; a close during the wait nulls model and ends
      // the loop early.
      if (waitToSend)
      {
          int cnt=0;
          while ((clientIsReady == false) && (cnt < 300) ) // loop to wait 30 seconds before timeout
        {
              cnt++;
              try
              {
                  Thread.sleep(100);
                  if( model == null ) {
                      break;
                  }
              } catch(Exception ex)
              {
              }
        }
        if (clientIsReady)
        {
          waitToSend = false;
        }
        else // must of timed out
        {
          // On timeout the client view is removed from the model, unless close already nulled it;
          // the queued entries stay in toSend.
          if(  model != null ) {
            DebugOutput.log(DataModelReceiver.dataModel, 10,"*** Client was NOT ready, Timeout");
            model.removeClientView(getUserSession(), getSenderId());
          }
          return;
        }
      }
      Vector sending;
      synchronized(toSend)
      {
        // Clearing startToSend and swapping the queue together means events arriving while this
        // batch is sent collect in the fresh vector and wait for the next 1001 marker.
        setStartToSend(false);
        sending = toSend;
        toSend = new Vector();
        // Reseeding with the placeholder keeps element 0 present for rowsDeleted and gives
        // rowsChanged a last entry to merge into.
        toSend.addElement(new RangeChange(0,0,500000, null));
      }
      Enumeration e = sending.elements();
      while(e.hasMoreElements())
      {
        // close may run concurrently, so model is checked before every entry.
        if( model == null ) {
          return;
        }
        boolean send = false;
        RangeChange o = (RangeChange) e.nextElement();
        int type = o.getType();
        Object change[] = null;
        // The placeholder's type matches no case and is skipped with send left false. INSERT and
        // UPDATE carry their row vector, the 1000 and 1001 markers carry an empty vector, DELETE
        // carries only the event, and 1002 carries the model's column info.
        switch (type)
        {
          case TableModelEvent.INSERT:
          case TableModelEvent.UPDATE:
            IntRange r = o.getRange();
            change = new Object[2];
            change[0] = new TableModelEvent(model,r.low,r.high,-1,type);
            change[1] = o.getChanges();
            send = true;
            break;

          case 1000:
          case 1001:
            change = new Object[2];
            change[0] = new TableModelEvent(model,-1,-1,-1,type);
            change[1] = new Vector(0);
            send = true;
            break;

          case TableModelEvent.DELETE:
              r = o.getRange();
              change = new Object[1];
              change[0] = new TableModelEvent(model,r.low,r.high,-1,type);
              send = true;
              break;

          case 1002: // reload signal, carries the column info
              change = new Object[2];
              change[0] = new TableModelEvent(model,-1,-1,-1,type);
              change[1] = model.getColumnInfo();
              send = true;
             break;
        }
        if (send && model != null) {
          if(DataModelReceiver.dataModel.check(15) )
          {
              DebugOutput.log(DataModelReceiver.dataModel, 15,"\tTableModelSender. Sending " + type + " type event for datamodel " + model.getModelId());
              if ((type == TableModelEvent.UPDATE) || (type == TableModelEvent.INSERT))
              {
                  DebugOutput.log(DataModelReceiver.dataModel, 15,"\t\tEvent data size " + ((Vector)change[1]).size());
              }
          }

          // Each queue entry becomes one DataModelUpdate, sent in queue order.
          sendChanges(new DataModelUpdate(model, change));
        }
      }
    } catch (Exception e)
    {
        System.out.println("\tTableModelSender.Run() Error " + e);
        e.printStackTrace();
    }
  }

  /**
   * A table to view notification that the events on
   * the model or the data have changed
   */
  public void tableChanged (TableModelEvent event)
  {
    RangeChange rc =null;
    // Row events are folded into the queue by rowsChanged or rowsDeleted, while marker events are
    // appended as they come. Only 1001 re-arms startToSend.
    switch(event.getType())
    {
      case TableModelEvent.INSERT:
         if(DataModelReceiver.dataModel.check(30) )
         {
            DebugOutput.log(DataModelReceiver.dataModel, 30,"TableModelSender.received insert:"+event.getFirstRow()+","+event.getLastRow());
         }
         rowsChanged(event);
         break;

      case TableModelEvent.UPDATE:
         if(DataModelReceiver.dataModel.check(30) )
         {
            DebugOutput.log(DataModelReceiver.dataModel, 30,"TableModelSender.received update:"+event.getFirstRow()+","+event.getLastRow());
         }
         rowsChanged(event);
         break;

      case TableModelEvent.DELETE:
              rowsDeleted(event);
              break;

      case 1000:
        if(DataModelReceiver.dataModel.check(15) )
        {  DebugOutput.log(DataModelReceiver.dataModel, 15, "TableModelSender.Received update started. Tosend size" + toSend.size());
        }
        rc = new RangeChange(-1,-1,event.getType(), null);
        synchronized(toSend)
        {
          toSend.addElement(rc);
        }
        break;

      case 1001:
        if(DataModelReceiver.dataModel.check(15) )
        {  DebugOutput.log(DataModelReceiver.dataModel, 15, "TableModelSender.Received update completed toSend size " + toSend.size());
        }
        rc = new RangeChange(-1,-1,event.getType(), null);
        synchronized(toSend)
        {
          toSend.addElement(rc);
        }
        setStartToSend(true);
        break;

      case 1002:
        if(DataModelReceiver.dataModel.check(15) )
        {  DebugOutput.log(DataModelReceiver.dataModel, 15, "TableModelSender.Received reload. Tosend size" + toSend.size());
        }
        rc = new RangeChange(-1,-1,event.getType(), null);
        synchronized(toSend)
        {
          toSend.addElement(rc);
        }
        break;
    }
    if(DataModelReceiver.dataModel.check(30) )
    {
        DebugOutput.log(DataModelReceiver.dataModel,30,"TableModelSender: inside tableChanged: before synchronize(this)");
    }
    synchronized(this)
    {
        if(DataModelReceiver.dataModel.check(15) )
        {
            DebugOutput.log(DataModelReceiver.dataModel,30,"TableModelSender: inside tableChanged: after synchronize(this)");
        }
        // After the first run, this is true only if a 1001 marker has arrived since the last run
        // took the queue.
        if (getStartToSend()) {
            Runnable2.runThis(this);
        }
    }
    if(DataModelReceiver.dataModel.check(15) ) {
        DebugOutput.log(DataModelReceiver.dataModel,30,"TableModelSender: exiting tableChanged()");
    }
  }


  /**
   * A set of collector rows have been removed
   * @param event the rows deleted in this case
   */
  public final void rowsDeleted(TableModelEvent event)
  {
    int firstRow = event.getFirstRow();
    int lastRow = event.getLastRow();
    synchronized(toSend)
    {
      boolean merged=false;
      // Deletions are offered to the first entry, which is always the placeholder RangeChange; if
      // combine refuses, the range is appended as its own entry.
      RangeChange rc = (RangeChange)toSend.elementAt(0);
      merged = rc.combine(firstRow,lastRow,event.getType(), null);

      if (!merged)
      {
        rc = new RangeChange(firstRow,lastRow,event.getType(), null);
        toSend.addElement(rc);
      }
    }
  }

  /**
   * A set of collector rows have been updated,inserted
   * @param event the rows updated in this case
   */
  public final void rowsChanged(TableModelEvent event)
  {
    if(DataModelReceiver.dataModel.check(30) )
    {
      DebugOutput.log(DataModelReceiver.dataModel, 10, "TableModelSender:Rows Changed received " + event);
    }
    int firstRow = event.getFirstRow();
    int lastRow = event.getLastRow();
    // The event's last row is inclusive while buildChanges takes an exclusive end, hence the +1.
    // For example, rows 3 to 5 become buildChanges(model, 3, 6), which yields three row objects.
    // The rows are read before the queue lock is taken.
    Vector changes = buildChanges(model,firstRow,lastRow+1);
    if(DataModelReceiver.dataModel.check(30) )
    {
        DebugOutput.log(DataModelReceiver.dataModel,30,"TableModelSender: inside rowsChanged: before synchronized(toSend)");
    }
    synchronized(toSend)
    {
      if(DataModelReceiver.dataModel.check(30) ) {
        DebugOutput.log(DataModelReceiver.dataModel,30,"TableModelSender: inside rowsChanged: after synchronized(toSend)");
      }
      int elementNum = toSend.size()-1;
      if (elementNum >=0)
      {
        // Only the newest entry is offered the merge, which keeps changes in arrival order; if
        // combine refuses, a new entry is appended.
        RangeChange rc = (RangeChange)toSend.elementAt(elementNum);
        boolean merged = rc.combine(firstRow,lastRow,event.getType(), changes);
        if(DataModelReceiver.dataModel.check(30) ) {
            DebugOutput.log(DataModelReceiver.dataModel,30,"TableModelSender: inside rowsChanged: after rc.combine(): merged= "+merged);
        }
        if (!merged)
        {
          rc = new RangeChange(firstRow,lastRow,event.getType(), changes);
          if(DataModelReceiver.dataModel.check(30) ) {
             DebugOutput.log(DataModelReceiver.dataModel,30,"TableModelSender: inside rowsChanged: after rangeChange()");
          }
          toSend.addElement(rc);
        }
      }
      else
      {
          if(DataModelReceiver.dataModel.check(30) ) {
            DebugOutput.log(DataModelReceiver.dataModel,30,"-------------- ERROR?: No elements in rowsChanged()");
          }
      }
    }
  }

  /**
   * Build a vector of the changes the client will be
   * updated with
   */
  public final Vector buildChanges(WbemTableModel model, int firstRow, int lastRow)
  {
    // Reads rows from firstRow up to but not including lastRow. Equal bounds give an empty vector,
    // and lastRow below firstRow gives a negative capacity, which the Vector constructor rejects
    // with IllegalArgumentException.
    Vector changes = new Vector(lastRow-firstRow);
    // for every row to send
    for (int row = firstRow;row<lastRow;row++)
    {
       changes.addElement(model.getRow(row));
    }

    return changes;
  }

}
