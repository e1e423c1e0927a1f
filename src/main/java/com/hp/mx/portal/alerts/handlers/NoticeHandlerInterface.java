/*
 * Defines what a notice handler must do for an alert: render it as HTML, email text, paging text
 * or a raw hashtable, manage the extra data kept with it, forward it as a trap, fill an
 * application-launch table and accept a task client.
 */
package com.hp.mx.portal.alerts.handlers;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.client.TaskClient;
import com.hp.mx.core.subjects.usermanager.MxUser;

import java.io.Writer;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public interface NoticeHandlerInterface
{
  void getHTML(AlertObject notice, Writer output, Locale locale, TimeZone tz, MxUser user, int displayMode);

  void getEmailText(AlertObject notice, Writer output, String language, MxUser user);

  void getPagingText(AlertObject notice, Writer output, int maxLength, String language, MxUser user);

  /**
   * Fills the caller's raw table in place instead of returning a value.
   */
  void getRaw(AlertObject notice, Hashtable raw);

  boolean canAlertBeRemoved(AlertObject notice);

  void deleteNotices(int noticeId);

  void insertAlertExtraData(AlertObject notice);

  void loadAlertExtraData(AlertObject notice);

  void modifyAlertExtraData(AlertObject notice);

  boolean forwardAlertAsTrap(AlertObject notice, List destinations, Locale locale, MxUser user);

  void getAppLaunchHashTable(AlertObject notice, Hashtable appLaunchTable, Locale locale, MxUser user);

  void setTaskClient(TaskClient taskClient);
}
