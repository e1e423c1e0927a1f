package com.hp.mx.cli.executors;

import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Iterator;
import java.util.List;

/**
 * Prints users as three columns (name, rights, description) under a heading row, each column
 * padded to its widest entry.
 */
public class MxUserListTabularCLIExecutor
  extends MxUserListCLIExecutor {
    
  /*======================================================================
  ** Public constants
  **====================================================================*/

  /** name of the class for tracer */
  public static final String TRACER_NAME =
    "MxUserListTabularCLIExecutor";
      
  /*======================================================================
  ** Private constants
  **====================================================================*/

  /** debug tracer */
  private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

  private static final String NAME_HEADING = "NAME";
  private static final String RIGHTS_HEADING = "RIGHTS";
  private static final String DESCRIPTION_HEADING = "DESCRIPTION";
  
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

    assert userList != null;
    
    String nameHeading = myBundle.getString ("MXUSER_NAME_HEADING",
                                             NAME_HEADING);
    String rightsHeading = myBundle.getString("MXUSER_RIGHTS_HEADING",
                                              RIGHTS_HEADING);
    String descriptionHeading =  myBundle.getString("MXUSER_DESCRIPTION_HEADING",
                                                    DESCRIPTION_HEADING);
    String debugValue = myBundle.getString("MXUSER_DEBUG_RIGHTS_VALUE_LABEL",
                                           DEBUG_RIGHTS_VALUE_LABEL);
    String fullValue = myBundle.getString("MXUSER_FULL_RIGHTS_VALUE_LABEL",
                                          FULL_RIGHTS_VALUE_LABEL);
    String limitedValue = myBundle.getString("MXUSER_LIMITED_RIGHTS_VALUE_LABEL",
                                             LIMITED_RIGHTS_VALUE_LABEL);
    String noneValue = myBundle.getString("MXUSER_NO_RIGHTS_VALUE_LABEL",
                                          NO_RIGHTS_VALUE_LABEL);


    // XXX: make sure padding characters take up a single space on 
    // the console if we use UTF-8 w/other character encodings...

    // initial values are the lengths of the title fields. This is 
    // to make sure that we don't overrun the area when 'RIGHTS' exceeds
    // any values
    int maxNameLength = nameHeading.length();
    // Widths start at the heading lengths, so a column is never narrower than its heading.
    int maxRightsLength = rightsHeading.length();

    int numUsers = userList.size();
    // Index 0 holds the headings, so each array has one slot more than the user count, and user i
    // goes in slot i+1.
    String[] nameColumn = new String[numUsers+1];
    String[] rightsColumn = new String[numUsers+1];
    String[] commentColumn = new String[numUsers+1];

    nameColumn[0] = nameHeading;
    rightsColumn[0] = rightsHeading;
    commentColumn[0] = descriptionHeading;

    Iterator iter = userList.iterator();
    int i = 0;
    while (iter.hasNext()) {
      MxUser nextUser = (MxUser)iter.next();
      nameColumn[i+1] = nextUser.getName().toString();
      maxNameLength = Math.max(maxNameLength, nameColumn[i+1].length());
      MxSubjectPrivilege privilege = nextUser.getPrivilege();
      if (privilege.equals(MxSubjectPrivilege.DEBUG_RIGHTS)) {
        rightsColumn[i+1] = debugValue;
      } else if (privilege.equals(MxSubjectPrivilege.FULL_RIGHTS)) {
        rightsColumn[i+1] = fullValue;
      } else if (privilege.equals(MxSubjectPrivilege.LIMITED_RIGHTS)) {
        rightsColumn[i+1] = limitedValue;
      } else if (privilege.equals(MxSubjectPrivilege.NO_RIGHTS)) {
        rightsColumn[i+1] = noneValue;
      } else {
        rightsColumn[i+1] = "Unknown privilege: "+
          privilege.getPrivilegeCode();
      }
      maxRightsLength = Math.max(maxRightsLength, rightsColumn[i+1].length());
      // The description is the last column and is never padded, so its width does not matter. A
      // null description prints as "null".
      commentColumn[i+1] = nextUser.getDescription();
      i++;
    }
  
    // create pad character array (do this after we get values
    // so that we get max length)
    // We need 1 space between columns, so
    // we up the length by 1 to be sure...
    int maxCharPadArrayLength = Math.max(maxNameLength, maxRightsLength);
    // One longer than the widest column so every pad is at least one space. For example, names up
    // to 8 characters and rights up to 7 give a 9-space array; a 5-character name then gets 8 - 5
    // + 1 = 4 spaces.
    char[] maxCharPadArray = new char[maxCharPadArrayLength+1];
    for (int k = 0; k < maxCharPadArray.length; k++) {
      maxCharPadArray[k] = ' ';
    }

    // format columns left to right and output to console.
    StringBuffer outBuffer = new StringBuffer();
    for (int row = 0; row < nameColumn.length; row++) {
      // clear out buffer
      outBuffer.setLength(0);
      outBuffer.append(nameColumn[row]);
      // padSize is at most maxCharPadArray.length, because each width is no larger than the longer
      // of the two columns.
      int padSize = maxNameLength - nameColumn[row].length() + 1;
      outBuffer.append(maxCharPadArray, 0, padSize);
      outBuffer.append(rightsColumn[row]); 
      padSize = maxRightsLength - rightsColumn[row].length() + 1;
      outBuffer.append(maxCharPadArray, 0, padSize);
      outBuffer.append(commentColumn[row]);

      myOutPrintWriter.println(outBuffer.toString());
    }
    
    DEBUG.exit(METHOD_NAME);
  }
  
}
