package com.hp.mx.core.logmanager;

import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.subjects.usermanager.MxUser;

import java.io.Serializable;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>This is a base container for the Mx logging system. The objects
 * of this class are suitable for a task log. A specific log type
 * should be derived from this class.</p>
 */

public class MxLog implements MxLogMessageCodes, Serializable, Cloneable
{
  /**
   * The format used for the time stamp of a log entry.
   */
  public static final SimpleDateFormat FULL_DATE_FORMAT = 
              new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss z");

  /**
   * The platform line separator is used, so rendered logs differ between operating systems.
   */
  protected final static String NEWLINE = 
              System.getProperty("line.separator");

  /**
   * The version of the log.
   */
  static final long serialVersionUID = 5180858823209914979L;

  /**
   * The time stamp for this log entry.
   */
  protected long myTimeStamp;

  /**
   * 
   * The activity type which is associated with this log entry.
   */
  protected MxLogCategory_t myLogCategory;

  /**
   * 
   * The result for the activity that is represented by this log entry.
   */
  protected MxLogResult_t myLogResult;

  /**
   * 
   * The level of the MxLog
   */
  protected MxLogLevel_t myLogLevel;


  /**
   * 
   * The operation which is associated with this log entry.
   */
  protected MxLogAction_t myLogAction;

  /**
   * 
   * The type of this log object.
   */
  protected MxLogType_t myLogType;

  /**
   * 
   * Used for finer granularity for myLogType
   */
  protected String myTypeName;

  /**
   * 
   * The user info for this log entry.
   */
  protected MxUser myUser;

  /**
   * 
   * The user name for this log entry.
   */
  protected String myUserName;

  /**
   * 
   * The transaction information for this log entry.
   */
  protected MxTransaction myTransaction;

  /**
   * 
   * The session ID that is used by the SessionManager.
   */
  protected String mySessionID;

  /**
   * 
   * The transaction ID that is used by the SessionManager.
   */
  protected String myTransactionID;

  /**
   * 
   * The error message (failure cause) for this log entry.
   */
  protected String myMessage;
  
  /**
   * 
   * The arguments formatted into the message of this log entry.
   */
  protected Object[] myContext;

  /**
   *
   * The error message resource key code 
   */
  protected int myMessageCode = -1;

  /**
   * 
   * The key that starts each log record.
   */
  protected final String LOG_ENTRY_KEY = "@!@";

  /**
   * 
   * The field delimiter in the log entry.
   */
  protected final String DELIMITER = ",";

  /**
   * This constant is unused in the shown code. The message placeholder actually checked everywhere
   * is "NONE".
   */
  protected final String MX_NONE = "MX_NONE";

  /**
   * 
   * Constructor for TaskLog which takes a user object and a transaction.
   */
  public MxLog(MxUser user, MxTransaction transaction, MxLogAction_t logAction, 
               MxLogType_t logType, String typeName)
  {
    assert (user != null);
    assert (transaction != null);
    assert (typeName != null);
    assert (typeName.length() > 0);

    setLogResult(MxLogResult_t.MX_SUCCESS);
    setTimeStamp();
    setLogCategory(MxLogCategory_t.MX_CONFIGURATION);
    setLogLevel(MxLogLevel_t.MX_SUMMARY);
    setUser(user);
    setTransaction(transaction);
    setLogAction(logAction);
    setLogType(logType);
    setTypeName(typeName);
    setMessage("NONE");
  }

  /**
   * 
   * Constructor for TaskLog which takes a login name.
   */
  public MxLog(String userName, MxLogAction_t logAction, MxLogType_t logType, String typeName)
  {
    assert (userName != null);
    assert (userName.length() > 0);
    assert (typeName != null);
    assert (typeName.length() > 0);

    setLogResult(MxLogResult_t.MX_SUCCESS);
    setTimeStamp();
    setLogCategory(MxLogCategory_t.MX_CONFIGURATION);
    setLogLevel(MxLogLevel_t.MX_SUMMARY);
    setUserName(userName);
    setLogAction(logAction);
    setLogType(logType);
    setTypeName(typeName);
    setMessage("NONE");
  }

  /**
   * 
   * Constructor for TaskLog which takes a login name.
   */
  public MxLog(String userName, String typeName)
  {
    assert (userName != null);
    assert (userName.length() > 0);
    assert (typeName != null);
    assert (typeName.length() > 0);

    // Task-style logs start with MX_RESULT_NONE and an empty context. This means MessageFormat
    // always receives an array, even before addContext is called.
    setLogResult(MxLogResult_t.MX_RESULT_NONE);
    setTimeStamp();
    setLogCategory(MxLogCategory_t.MX_TASK);
    setLogLevel(MxLogLevel_t.MX_SUMMARY);
    setUserName(userName);
    setLogAction(MxLogAction_t.MX_RUN);
    setLogType(MxLogType_t.MX_TASK);
    setTypeName(typeName);
    setMessage("NONE");
    setContext(new Object[0]);
  }

  /**
   * 
   * Constructor for UserLog which takes a login name.
   */
  public MxLog(String userName)
  {
    assert (userName != null);
    assert (userName.length() > 0);

    setLogResult(MxLogResult_t.MX_SUCCESS);
    setTimeStamp();
    setLogCategory(MxLogCategory_t.MX_CONFIGURATION);
    setLogLevel(MxLogLevel_t.MX_SUMMARY);
    setUserName(userName);
    setLogAction(MxLogAction_t.MX_RUN);
    setLogType(MxLogType_t.MX_GUI);
    setMessage("NONE");
    setContext(new Object[0]);
    // The bundle instance is created before the static lookup, so the type name can be localized.
    MxLogBundle_t dummy = new MxLogBundle_t();
    setTypeName(MxLogBundle_t.toLocaleMessage(MxLogType_t.MX_TYPE_NONE.toString()));
  }

  /**
   * 
   * Constructor for count logs
   */
  public MxLog(MxLogCategory_t logCategory)
  {
    // Count logs set only the category. Time stamp, result, action, type and level stay null, so
    // toString() would throw a NullPointerException on getLogResult().toString().
    assert (logCategory != null);
    assert (logCategory == MxLogCategory_t.MX_START_COUNT || 
            logCategory == MxLogCategory_t.MX_END_COUNT);

    setLogCategory(logCategory);
  }

  /**
   * 
   * Set the category of this log entry.
   *
   * @param logCategory  the log category of this log entry
   */
  public void setLogCategory(MxLogCategory_t logCategory)
  {
    myLogCategory = logCategory;
  }

  /**
   * 
   * Get the category of this log entry.
   *
   * @return log category of this log entry
   */
  public MxLogCategory_t getLogCategory()
  {
    return myLogCategory;
  }

  /**
   * 
   * Set the level of this log entry.
   *
   * @param logLevel  the log level of this log entry
   */
  public void setLogLevel(MxLogLevel_t logLevel)
  {
    myLogLevel = logLevel;
  }

  /**
   * 
   * Get the level of this log entry.
   *
   * @return log level of this log entry
   */
  public MxLogLevel_t getLogLevel()
  {
    return myLogLevel;
  }

  /**
   * 
   * Set the time stamp of this log entry.
   *
   * @param ts  the time stamp in milliseconds
   */
  public void setTimeStamp(long ts)
  {
    // A time stamp of 0 is reserved for a cleared log, which is why it is rejected here. Note that
    // clone() passes through this check.
    assert (ts != 0);
    myTimeStamp = ts;
  }

  /**
   * 
   * Set the time stamp of this log entry to the current time.
   */
  public void setTimeStamp()
  {
    Date tempDate = new Date();
    myTimeStamp = tempDate.getTime();
  }

  /**
   * 
   * Get the time stamp of this log entry.
   *
   * @return time stamp of this log entry
   */
  public long getTimeStamp()
  {
    return myTimeStamp;
  }

  /**
   * 
   *
   * @param user the user info which is associated with this log entry.
   */
  public void setUser(MxUser user)
  {
    myUser = user;
  }

  /**
   * 
   *
   * @return the user info which is associated with this log entry.
   */
  public MxUser getUser()
  {
    return myUser;
  }

  /**
   * 
   *
   * @param userName the user name which is associated with this log entry.
   */
  public void setUserName(String userName)
  {
    myUserName = userName;
  }

  /**
   * 
   *
   * @return the user name which is associated with this log entry.
   */
  public String getUserName()
  {
    return myUserName;
  }

  /**
   * 
   *
   * @param transaction the transaction info which is associated with this log
   *                    entry.
   */
  public void setTransaction(MxTransaction transaction)
  {
    myTransaction = transaction;
  }

  /**
   * 
   *
   * @return the MxTransaction which is associated with this log entry.
   */
  public MxTransaction getTransaction()
  {
    return myTransaction;
  }

  /**
   * 
   *
   * @param sessionID the session ID which is associated with this log entry.
   */
  public void setSessionID(String sessionID)
  {
    mySessionID = sessionID;
  }

  /**
   * 
   *
   * @return the session ID which is associated with this log entry.
   */
  public String getSessionID()
  {
    return mySessionID;
  }

  /**
   * 
   *
   * @param transactionID the transaction ID which is associated with this log 
   *                      entry.
   */
  public void setTransactionID(String transactionID)
  {
    myTransactionID = transactionID;
  }

  /**
   * 
   *
   * @return the transaction ID which is associated with this log entry.
   */
  public String getTransactionID()
  {
    return myTransactionID;
  }

  /**
   * 
   * Set operation which is associated with this log entry.
   *
   * @param logAction the operation of this log entry.
   */
  public void setLogAction(MxLogAction_t logAction)
  {
    myLogAction = logAction;
  }

  /**
   * 
   * Get operation which is associated with this log entry.
   *
   * @return the operation which is associated with this log entry.
   */
  public MxLogAction_t getLogAction()
  {
    return myLogAction;
  }

  /**
   * 
   * Set the result of this log entry.
   *
   * @param logResult result of this log entry.
   */
  public void setLogResult(MxLogResult_t logResult)
  {
    myLogResult = logResult;
  }

  /**
   * 
   * Get the result of this log entry.
   *
   * @return result of this log entry.
   */
  public MxLogResult_t getLogResult()
  {
    return myLogResult;
  }

  /**
   * 
   * Set the type of the log entry.
   *
   * @param logType type of this log entry.
   */
  public void setLogType(MxLogType_t logType)
  {
    myLogType = logType;
  }

  /**
   * 
   * Get type of this log entry.
   *
   * @return type of this log entry.
   */
  public MxLogType_t getLogType()
  {
    return myLogType;
  }

  /**
   * 
   * Set type name of this log entry.
   *
   * @param typeName of this log entry.
   */
  public void setTypeName(String typeName)
  {
    myTypeName = typeName;
  }

  /**
   * 
   * Get type name of this log entry.
   *
   * @return type name of this log entry.
   */
  public String getTypeName()
  {
    return myTypeName;
  }

  /**
   * 
   * Set the failure cause of this log entry.
   *
   * @param msg a string carries the failure cause of a task.
   */
  public void setMessage(String msg)
  {
    myMessage = msg;
  }


  /**
   * 
   * Set the failure cause of this log entry.
   *
   * @param msg a string carries the failure cause of a task.
   * @param cmsg the context arguments of the message.
   */
  public void setMessage(String msg, Object[] cmsg)
  {
    myMessage = msg;
    myContext = cmsg;
  }

  /**
   * 
   * Set the failure cause of this log entry.
   *
   * @param msg a string carries the failure cause of a task.
   * @param cmsg the single context argument of the message.
   */
  public void setMessage(String msg, String cmsg)
  {
    // The context is replaced, not appended to, so any earlier arguments are lost.
    myMessage = msg;
    myContext = new Object[1];
    myContext[0] = cmsg;
  }
  
  /**
   * 
   * Get the failure cause of this log entry.
   *
   * @return a string carries the failure cause of a task.
   */
  public String getMessage()
  {
    return myMessage;
  }


  /**
   * 
   * Set the message code of this log entry.
   *
   * @param messageCode an int value for the message to be copied in our log message
   *                    when we create our Locale Message.
   */
  public void setMessageCode(int messageCode)
  {
    myMessageCode = messageCode;   
  }

  /**
   * 
   * Get the message code of this log entry.
   *
   * @return the message code, or -1 if none is set.
   */
  public int getMessageCode()
  {
    return myMessageCode;
  }

  /**
   * 
   * Append an element to the context of this log entry.
   *
   * @param element the context element to add.
   */
  public void addContext(String element)
  {
    // Each call copies the whole array, which makes building n elements cost O(n²). A null context
    // starts a new one-element array.
    Object[] newContext;
   
    // No context yet.
    if (null == myContext)
    {
      newContext = new Object[1];
    }
    else
    {
      // Grow the existing context by one.
      newContext = new Object[myContext.length + 1];

      // Copy the elements of old to new.
      for (int i = 0; i < myContext.length; i++)
      {
        newContext[i] = myContext[i];
      }
    }

    // Add our new string to the end of the array.
    newContext[newContext.length - 1] = element;

    // Save our array.
    myContext = newContext;
  }

  /**
   * 
   * set the context of this log entry.
   *
   * @param cmsg an array of objects in our context to be added to our Message.
   */
  public void setContext(Object[] cmsg)
  {
    myContext = cmsg;    
  }
  
  /**
   * 
   * get the context of this log entry.
   *
   * @return the array of objects in our context to be added to our Message.
   */
  public Object[] getContext()
  {
    return myContext;    
  }
  
  /**
   * 
   * Format a message with the given context.
   *
   * @param msg the message pattern.
   * @param context the arguments to be formatted into the message.
   */
  public String toContextMessage(String msg, Object[] context)
  {
    // MessageFormat treats single quotes and braces in msg as syntax. A malformed pattern throws
    // IllegalArgumentException.
    return MessageFormat.format(msg, context);
  }
  /**
   * <p> Convert to a localized message.  If a message is set and it is not
   * NONE, that message is returned. Otherwise, if a message code is set, the
   * localized message for that code, formatted with the context, is returned;
   * if not, null is returned.</p>
   *
   * @returns a string representation of the log.
   */
  public String getLocalizedMessage()
  {
    String message = getMessage();
    // An explicit message takes priority and is returned without formatting. The code lookup runs
    // only when the message is null, empty or "NONE".
    if (null == message || 0 == message.length() || message.equals("NONE"))
    {
    // Load the strings used.
      message = null;
      if (myMessageCode != -1)
      {
        // Any code other than -1 is used directly as an index. A code outside MESSAGE_KEYS throws
        // ArrayIndexOutOfBoundsException.
        String messageKey = MESSAGE_KEYS[myMessageCode];
        MxLogMsgBundle_t dummy = new MxLogMsgBundle_t();
        String messageTmp = MxLogMsgBundle_t.toLocaleMessage(messageKey);
        if (null != messageTmp && messageTmp.length() > 0)
        {
          message = toContextMessage(messageTmp, myContext);
        }
      }
    }
    return message;
  }

  /** 
   * <p>Clear the fields. Subclasses should implement their own version which
   * call the ancestor's methods then clear itself's fields as well.</p>
   */
  public void clear()
  {
    setLogResult(MxLogResult_t.MX_RESULT_NONE);
    setLogAction(MxLogAction_t.MX_ACTION_NONE);
    myUserName = null;
    myTypeName = null;
    setMessage("NONE");
    myContext = new Object[0];

    // Zero marks a cleared log. This is the value setTimeStamp(long) asserts against, so a cleared
    // log fails clone() when assertions are enabled.
    myTimeStamp = 0;
  }

  /**
   * <p>Clones the log. Subclasses should implement their own versions.
   * The ancestors's clone method should be called first, then call
   * the ancestor's set methods to clone itself's information.</p>
   */
  public Object clone()
  {
    MxLog newlog = null;
    try
    {
      // Object.clone already copies every field shallowly. The setters that follow reassign the
      // same references, so user, transaction and the context array stay shared.
      newlog = (MxLog)super.clone();
      newlog.setLogResult(myLogResult);
      newlog.setTimeStamp(myTimeStamp);
      newlog.setLogCategory(myLogCategory);
      newlog.setLogLevel(myLogLevel);
      newlog.setUserName(myUserName);
      newlog.setLogAction(myLogAction);
      newlog.setLogType(myLogType);
      newlog.setTypeName(myTypeName);
      newlog.setMessage(myMessage);
      newlog.setContext(myContext);
    }
    catch (CloneNotSupportedException e)
    {
      // Do nothing, will not happen anyway.
      assert false;
    }
    return newlog;
  }

  /**
   * 
   * Output entries in the log to file format.
   *
   */
  public String toString()
  {
    MxLogBundle_t dummy = new MxLogBundle_t();
    SimpleDateFormat fulldate;

    // SimpleDateFormat is not thread-safe. This shared static instance must not be used to format
    // from several threads at once.
    fulldate = FULL_DATE_FORMAT;
    String timestamp = fulldate.format(new Date(getTimeStamp()));

    String userName = "";
    String fullUserName = "";
    if (null != myUser)
    {
      userName = myUser.getNameString();
      fullUserName = myUser.getFullName();
    }
    else if (null != myUserName)
    {
      userName = myUserName;
    }

    String sessionID = "";
    String transactionID = "";
    if (null != myTransaction)
    {
      sessionID = Long.toString(myTransaction.getSessionID());
      transactionID = Long.toString(myTransaction.getTransactionID());
    }
    else
    {
      if (null != mySessionID)
      {
        sessionID = mySessionID;
      }
      if (null != myTransactionID)
      {
        transactionID = myTransactionID;
      }
    }

    // Get the string values in the locale's language.
    String category = MxLogBundle_t.toLocaleMessage(getLogCategory().toString());
    String result = MxLogBundle_t.toLocaleMessage(getLogResult().toString());
    String action = MxLogBundle_t.toLocaleMessage(getLogAction().toString());
    String type = MxLogBundle_t.toLocaleMessage(getLogType().toString());
    String level = MxLogBundle_t.toLocaleMessage(getLogLevel().toString());

    // A record has this shape: key, then ten comma-separated fields, then the full user name. The
    // fields are not escaped, so a comma inside a value shifts the columns seen by any reader that
    // splits on commas.
    StringBuffer finalMsg = new StringBuffer(LOG_ENTRY_KEY);
    finalMsg.append(DELIMITER);
    finalMsg.append(timestamp);
    finalMsg.append(DELIMITER);
    finalMsg.append(category);
    finalMsg.append(DELIMITER);
    finalMsg.append(result);
    finalMsg.append(DELIMITER);
    finalMsg.append(action);
    finalMsg.append(DELIMITER);
    finalMsg.append(type);
    finalMsg.append(DELIMITER);
    // If the type name is null, the text "null" is written here.
    finalMsg.append(myTypeName);
    finalMsg.append(DELIMITER);
    finalMsg.append(level);
    finalMsg.append(DELIMITER);
    finalMsg.append(userName);
    finalMsg.append(DELIMITER);
    finalMsg.append(sessionID);
    finalMsg.append(DELIMITER);
    finalMsg.append(transactionID);
    finalMsg.append(DELIMITER);
    if (null != fullUserName)
    {
      finalMsg.append(fullUserName);
    }
    finalMsg.append(NEWLINE);

    // If there is a message print it.
    String message = getLocalizedMessage();
    // The subclass override of getLocalizedMessage is dispatched here. For a job log, this is the
    // multi-line detail block.
    if (null != message && message.length() > 0 && !message.equals("NONE"))
    {
      finalMsg.append(message);
      finalMsg.append(NEWLINE);
    }

    return finalMsg.toString();
  } 
}
