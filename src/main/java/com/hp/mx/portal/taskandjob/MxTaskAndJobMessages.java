package com.hp.mx.portal.taskandjob;

import java.util.List;
import java.util.Vector;

/**
 * Class in charge of messages for the task and job UI components
 *
 */
public class MxTaskAndJobMessages
   {
   // Message types
   public static final int MSG_TYPE_NONE = 0;
   public static final int MSG_TYPE_QUESTION = 1;
   public static final int MSG_TYPE_OPTION = 2;
   public static final int MSG_TYPE_ERROR = 3;

   // Members
   private int myMessageType = MSG_TYPE_NONE;
   private String myQuestion = null;
   private String myError = null;
   private List myOptions = new Vector();


   /**
    * Constructor
    */
   public MxTaskAndJobMessages()
      {
      }
  

   /**
    * Sets the message type in order to know what will be saved in
    * this message
    * @param msgType the message type, which may be question, option,
    * error, or none
    */
   public void setMessageType(int msgType)
      {
      myMessageType = msgType;
      }


   /**
    * Gets the message type
    * @return the message type.
    */
   public int getMessageType()
      {
      return myMessageType;
      }


   /**
    * Returns the number of messages
    * @return the number of messages
    */
   public int getNumMessages()
      {
      int num = 0;

      // A question or an error counts as one message, options are counted by size, and none or an
      // unknown type counts as 0.
      switch (myMessageType)
	 {
	 case MSG_TYPE_ERROR:
	 case MSG_TYPE_QUESTION:
	    num = 1;
	    break;
	 case MSG_TYPE_OPTION:
	    num = myOptions.size();
	    break;
	 case MSG_TYPE_NONE:
	 default:
	    break;    
	 }   

      return num;
      } 


   /**
    * Gets a message based on the index passed in (which is ignored
    * for questions and errors). Based on the current message type,
    * the correct message will be returned.
    * @param index the index
    * @return the message.
    */
   public String getMessage(int index)
      {
      String msg = null;

      switch (myMessageType)
	 {
	 case MSG_TYPE_ERROR:
	    msg = myError;
	    break;
	 case MSG_TYPE_QUESTION:
	    msg = myQuestion;
	    break;
	 case MSG_TYPE_OPTION:
	    // Only options use the index, and an index out of range throws IndexOutOfBoundsException.
	    msg = (myOptions.get(index)).toString();
	    break;
	 case MSG_TYPE_NONE:
	 default:
	    break;    
	 }

      return msg;
      }


   /**
    * Gets a message based on the current type
    * @return the message.
    */
   public String getMessage()
      {
      return getMessage(0);
      }

   /**
    * Sets the message based on the current type
    * @param msg the message to set
    */
   public void setMessage(String msg)
      {
      // Check for the following:
      // 1) null strings (return empty strings)
      // 2) escapes characters (\ and ")
      // 3) newline characters (which cause javascript to choke)
      msg = fixMessage(msg);
      msg = stripNewLine(msg);

      switch (myMessageType)
	 {
	 case MSG_TYPE_ERROR:
	    myError = msg;
	    break;
	 case MSG_TYPE_QUESTION:
	    myQuestion = msg;
	    break;
	 case MSG_TYPE_OPTION:
	    // Options build up over calls, while an error or question replaces the one before; with
	    // type NONE the message is dropped.
	    myOptions.add(msg);
	    break;
	 case MSG_TYPE_NONE:
	 default:
	    break;
	 }

      return;
      }


   /**
    * Replaces newlines characters with a spaces - we don't want
    * newline characters in a message - they'll cause javascript errors
    * @param msg the message to process
    * @return the same message, but without newlines
    */
   private String stripNewLine(String msg)
      {
      // Find the next newline
      int index = msg.indexOf("\n");

      while (index != -1)
	 {
	 StringBuffer buf = new StringBuffer(msg.length());

	 // Copy the first part (without a carriage return preceding the
	 // newline) and add a space character
	 int end = (index > 0 && msg.charAt(index - 1) == '\r') ? index - 1 : index;
	 buf.append(msg.substring(0,end)) ;
	 buf.append(" ");

	 // Copy the last part - the newline character is leveraged
	 // out of there
	 buf.append(msg.substring(index+1));

	 msg = buf.toString();
	 index = msg.indexOf("\n");
	 }

      return msg;
      }


   /**
    * Checks for null or empty strings, and escape characters
    * @param msg the message to process
    * @return the same message, but with potential issues fixed
    */
   private String fixMessage(String msg)
      {
      if (msg == null)
	 return "";

      StringBuffer newMsg = new StringBuffer();

      // Replace all occurrences of \ and " with their escaped
      // java string equivalents (special care is taken for \\)
      int i = 0;
      while (i < msg.length())
	 {
	 char ch = msg.charAt(i);

	 if (ch == '\\')
	    {
	    newMsg.append("\\\\");

	    // A pair of backslashes is output as one escaped backslash, so "\\" (two chars) becomes
	    // "\\" and not four characters.
	    if (i + 1 < msg.length() && msg.charAt(i+1) == '\\') 
	       i += 2;
	    else
	       i++;
	    }
	 else
	    {
	    if (ch == '\"')
	       {
	       newMsg.append("\\\"");
	       i++;
	       }
	    else
	       {
	       newMsg.append(ch);  
	       i++;    
	       }
	    }      
	 }

      return newMsg.toString();
      }


   /**
    * Clears out message
    */
   public void clear()
      {
      // The type is reset as well, so getMessage returns null until the type is set again.
      myQuestion = null;
      myError = null;
      myOptions.clear();
      myMessageType = MSG_TYPE_NONE;
      }

   } // MxTaskAndJobMessages
