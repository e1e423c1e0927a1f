/*
 * Prints a labelled, multi-line detail block for each user in the list that the inherited
 * execute() fetches, either the users named with addUserName or every visible user. Every label
 * and value word is fetched from the shared message bundle once per call, with the constants here
 * as defaults, before the loop starts. Each user's fields are then written one per line, label
 * first and value second. Pager fields appear only when the user has pager info, and each block
 * ends with a blank line and a flush.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxPagerInfo;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.utilities.debug.MxTracer;

import java.text.DateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Overrides only formatAndOutputList; option parsing, the client lookup and choosing between named
 * and all users come from MxUserListCLIExecutor and its parent.
 */
public class MxUserListDetailCLIExecutor extends MxUserListCLIExecutor {
  
  /*======================================================================
  ** Private constants
  **====================================================================*/
  
  /** name of the class for tracer */
  private static final String TRACER_NAME =
    "MxUserListDetailCLIExecutor";
      
  /** debug tracer */
  private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

  // default labels, used when the message bundle has no entry
  private static final String NAME_LABEL             = "User name:          ";
  /**
   * Each default label is padded to 20 characters, so values start in the same column; a bundle
   * entry must carry its own padding to keep that alignment.
   */
  private static final String DESCRIPTION_LABEL      = "Description:        ";
  private static final String RIGHTS_LABEL           = "Config Rights:      ";
  private static final String FULL_NAME_LABEL        = "Full name:          ";
  private static final String PHONE_NUMBER_LABEL     = "Phone number:       ";
  private static final String EMAIL_ADDRESS_LABEL    = "Email address:      ";
  private static final String CREATEDTIME_LABEL      = "Creation time:      ";
  private static final String CREATEDBY_LABEL        = "Created by:         ";
  private static final String MODIFIEDTIME_LABEL     = "Modification time:  ";
  private static final String MODIFIEDBY_LABEL       = "Modified by:        ";
  private static final String PAGER_DATABIT_LABEL    = "Pager data bits:    ";
  private static final String PAGER_STOPBIT_LABEL    = "Pager stop bits:    ";
  private static final String PAGER_PARITYBIT_LABEL  = "Pager parity bit:   ";
  private static final String PAGER_PHONENUM_LABEL   = "Pager phone number: ";
  private static final String PAGER_PIN_LABEL        = "Pager PIN:          ";
  private static final String PAGER_MSGLEN_LABEL     = "Pager msg length:   ";
  private static final String PAGER_BAUDRT_LABEL     = "Pager baud rate:    ";
  private static final String IPRANGE_INCL_LABEL     = "IP Ranges Included: ";
  private static final String IPRANGE_EXCL_LABEL     = "IP Ranges Excluded: ";

  
  /*======================================================================
  ** Protected constants
  **====================================================================*/

  /** even parity bit value label */
  protected static final String EVEN_PARITY_VALUE_LABEL = "even";

  /** odd parity bit value label */
  protected static final String ODD_PARITY_VALUE_LABEL = "odd";

  /** no parity bit value label */
  protected static final String NO_PARITY_VALUE_LABEL = "none";

  /*======================================================================
  ** Protected methods
  **====================================================================*/
  
  /**
   * Concrete classes of this class should implement this method
   * to order, format and output the List they get back from the 
   * controller when retrieving a list of subjects in the form 
   * that they want.
   */
  protected void formatAndOutputList(List userList) {
    final String METHOD_NAME = "formatAndOutputList(List)";
    DEBUG.enter(METHOD_NAME);

    // The assert is checked only when assertions are enabled; otherwise a null list fails with a
    // NullPointerException at userList.iterator().
    assert userList != null;

    // Fetching every string once before the loop means all user blocks in one call share the same
    // labels, and the bundle is not queried per user.
    String nameLabel = myBundle.getString ("MXUSER_NAME_LABEL", NAME_LABEL);
    String descriptionLabel = myBundle.getString("MXUSER_DESCRIPTION_LABEL", 
						 DESCRIPTION_LABEL);
    String rightsLabel = myBundle.getString("MXUSER_RIGHTS_LABEL", RIGHTS_LABEL);
    String fullNameLabel = myBundle.getString("MXUSER_FULL_NAME_LABEL", 
					      FULL_NAME_LABEL);
    String phoneNumberLabel = myBundle.getString("MXUSER_PHONE_NUMBER_LABEL",
						 PHONE_NUMBER_LABEL);
    String emailAddressLabel = myBundle.getString("MXUSER_EMAIL_ADDRESS_LABEL",
						  EMAIL_ADDRESS_LABEL);
    String createdTimeLabel = myBundle.getString("MXUSER_CREATEDTIME_LABEL", 
						 CREATEDTIME_LABEL);
    String createdByLabel = myBundle.getString("MXUSER_CREATEDBY_LABEL", 
					       CREATEDBY_LABEL);
    String modifiedTimeLabel = myBundle.getString("MXUSER_MODIFIEDTIME_LABEL",
						  MODIFIEDTIME_LABEL);
    String modifiedByLabel = myBundle.getString("MXUSER_MODIFIEDBY_LABEL",
						MODIFIEDBY_LABEL);
    // The rights words fall back to the parent's constants, which are also the words
    // setPrivilegeAttribute accepts, so by default the listing prints the same words the command
    // line takes.
    String debugValue = myBundle.getString("MXUSER_DEBUG_RIGHTS_VALUE_LABEL",
					   DEBUG_RIGHTS_VALUE_LABEL);
    String fullValue = myBundle.getString("MXUSER_FULL_RIGHTS_VALUE_LABEL",
					  FULL_RIGHTS_VALUE_LABEL);
    String limitedValue = myBundle.getString("MXUSER_LIMITED_RIGHTS_VALUE_LABEL",
					     LIMITED_RIGHTS_VALUE_LABEL);
    String noneValue = myBundle.getString("MXUSER_NO_RIGHTS_VALUE_LABEL",
					  NO_RIGHTS_VALUE_LABEL);
    String pagerDatabitLabel = myBundle.getString("MXUSER_PAGER_DATABIT_LABEL",
						  PAGER_DATABIT_LABEL);
    String pagerStopbitLabel = myBundle.getString("MXUSER_PAGER_STOPBIT_LABEL",
						  PAGER_STOPBIT_LABEL);
    String pagerParityLabel = myBundle.getString("MXUSER_PAGER_PARITYBIT_LABEL",
						 PAGER_PARITYBIT_LABEL);
    String pagerPhoneNumLabel = myBundle.getString("MXUSER_PAGER_PHONENUM_LABEL",
						   PAGER_PHONENUM_LABEL);
    String pagerPINLabel = myBundle.getString("MXUSER_PAGER_PIN_LABEL",
					      PAGER_PIN_LABEL);
    String pagerMsgLenLabel = myBundle.getString("MXUSER_PAGER_MSGLEN_LABEL",
						 PAGER_MSGLEN_LABEL);
    String pagerBaudRateLabel = myBundle.getString("MXUSER_PAGER_BAUDRT_LABEL",
						   PAGER_BAUDRT_LABEL);
    String ipRangeInclLabel = myBundle.getString("MXUSER_IPRANGE_INCL_LABEL",
						 IPRANGE_INCL_LABEL);
    String ipRangeExclLabel = myBundle.getString("MXUSER_IPRANGE_EXCL_LABEL",
						 IPRANGE_EXCL_LABEL);
    // These words replace the single-letter parity codes returned by the pager info.
    String evenParityValue = myBundle.getString("MXUSER_EVEN_PARITY_VALUE_LABEL",
						EVEN_PARITY_VALUE_LABEL);
    String oddParityValue = myBundle.getString("MXUSER_ODD_PARITY_VALUE_LABEL",
					       ODD_PARITY_VALUE_LABEL);
    String noParityValue = myBundle.getString("MXUSER_NO_PARITY_VALUE_LABEL",
					      NO_PARITY_VALUE_LABEL);
    // Declared outside the loop and assigned only inside the pager branch, once for each user that
    // has pager info.
    String pagerParityValue;
    String pagerParity;

    // One formatter, using the default locale and time zone, is shared by both timestamps of every
    // user.
    DateFormat dateFormat = DateFormat.getDateTimeInstance();
    Iterator iter = userList.iterator();
  
    while (iter.hasNext()) {
      MxUser nextUser = (MxUser)iter.next();

      // add name/priv and other info...
      myOutPrintWriter.print(nameLabel);
      myOutPrintWriter.println(nextUser.getName());

      myOutPrintWriter.print(rightsLabel);
      MxSubjectPrivilege privilege = nextUser.getPrivilege();
      // Each of the four known privileges maps to its bundle word; for example FULL_RIGHTS prints
      // "Config Rights:      full" with the default strings.
      if (privilege.equals(MxSubjectPrivilege.DEBUG_RIGHTS)) {
	myOutPrintWriter.println(debugValue);
      } else if (privilege.equals(MxSubjectPrivilege.FULL_RIGHTS)) {
	myOutPrintWriter.println(fullValue);
      } else if (privilege.equals(MxSubjectPrivilege.LIMITED_RIGHTS)) {
	myOutPrintWriter.println(limitedValue);
      } else if (privilege.equals(MxSubjectPrivilege.NO_RIGHTS)) {
	myOutPrintWriter.println(noneValue);
      } else {
	// Any other privilege is shown by its raw code, and this prefix text is not taken from the
	// bundle.
	myOutPrintWriter.println("Unknown privilege: "+
				 privilege.getPrivilegeCode());
      }
  
      // add other attributes
      myOutPrintWriter.print(fullNameLabel);
      myOutPrintWriter.println(nextUser.getFullName());
  
      myOutPrintWriter.print(phoneNumberLabel);
      myOutPrintWriter.println(nextUser.getTelephoneNumber());
      
      myOutPrintWriter.print(emailAddressLabel);
      myOutPrintWriter.println(nextUser.getEmailAddress());
      
      myOutPrintWriter.print(descriptionLabel);
      myOutPrintWriter.println(nextUser.getDescription());
      
      myOutPrintWriter.print(createdTimeLabel);
      // The time is milliseconds since the epoch, wrapped in a Date so the shared formatter can
      // render it.
      long createdTime = nextUser.getCreatedTime();
      myOutPrintWriter.println(dateFormat.format(new Date(createdTime)));
      

      myOutPrintWriter.print(createdByLabel);
      String createdByName = nextUser.getCreatedBy();
      myOutPrintWriter.println(createdByName);
  
      myOutPrintWriter.print(modifiedTimeLabel);
      long modifiedTime = nextUser.getModifiedTime();
      myOutPrintWriter.println(dateFormat.format(new Date(modifiedTime)));
      
      myOutPrintWriter.print(modifiedByLabel);
      String modifiedByName = nextUser.getModifiedBy();
      myOutPrintWriter.println(modifiedByName);
      
      // optional attributes
      MxPagerInfo pagerInfo = nextUser.getPagerInfo();
      // Users without pager info skip all seven pager lines, so detail blocks can differ in
      // length.
      if (pagerInfo != null) {
	myOutPrintWriter.print(pagerDatabitLabel);
	String pagerDatabit = pagerInfo.getDataBit();
	myOutPrintWriter.println(pagerDatabit);
	
	myOutPrintWriter.print(pagerStopbitLabel);
	String pagerStopbit = pagerInfo.getStopBit();
	myOutPrintWriter.println(pagerStopbit);
	
	myOutPrintWriter.print(pagerParityLabel);
	pagerParity = pagerInfo.getParityBit();
	// The match is exact and case-sensitive: "E" gives the even word, "O" the odd word, and
	// anything else, such as "N" or "e", gives the no-parity word.
	if (pagerParity.equals("E")) {
	  pagerParityValue = evenParityValue;
	} else if (pagerParity.equals("O")){
	  pagerParityValue = oddParityValue;
	} else {
	  pagerParityValue = noParityValue;
	}
	myOutPrintWriter.println(pagerParityValue);
	
	myOutPrintWriter.print(pagerPhoneNumLabel);
	String pagerPhoneNum = pagerInfo.getPhoneNumber();
	myOutPrintWriter.println(pagerPhoneNum);
	
	myOutPrintWriter.print(pagerPINLabel);
	String pagerPIN = pagerInfo.getPinNumber();
	myOutPrintWriter.println(pagerPIN);
	
	myOutPrintWriter.print(pagerMsgLenLabel);
	String pagerMsgLen = pagerInfo.getMsgLength();
	myOutPrintWriter.println(pagerMsgLen);
	
	myOutPrintWriter.print(pagerBaudRateLabel);
	String pagerBaudRate = pagerInfo.getBaudRate();
	myOutPrintWriter.println(pagerBaudRate);
      }

      // The IP range lines are printed for every user, whether or not pager info exists, and the
      // returned strings are written unchanged.
      myOutPrintWriter.print(ipRangeInclLabel);
      String ipRangeIncl = nextUser.getIPLoginInclusionRanges();
      myOutPrintWriter.println(ipRangeIncl);

      myOutPrintWriter.print(ipRangeExclLabel);
      String ipRangeExcl = nextUser.getIPLoginExclusionRanges();
      myOutPrintWriter.println(ipRangeExcl);
      
      // The blank line separates one user's block from the next; flushing after each user lets
      // output appear as it is produced rather than only at the end.
      myOutPrintWriter.println();
      myOutPrintWriter.flush();
    }

    // An empty list prints nothing at all, not even a label, since every write happens inside the
    // loop.
    DEBUG.exit(METHOD_NAME);
  }
  
}
