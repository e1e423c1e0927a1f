/*
 * An automation event that carries the group it concerns and an integer event id, both set by the
 * constructor and read through getters.
 */
package com.hp.mx.core.querymanager;

import com.hp.mx.core.automation.AutomationEvent;

public class GroupEvent extends AutomationEvent
{
  GroupObject groupObject;
  int eventId;    
    
  public GroupEvent(Object source, GroupObject group, int id)
  {
     super(source);
     groupObject = group;
     eventId = id;
  }

  public int getEventId()
  {
     return eventId;
  }

  public GroupObject getGroup()
  {
     return groupObject;
  }
}
