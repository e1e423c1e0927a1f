/*
 * Holds one disk health problem for a cluster node (its time, cluster and node names, drive name,
 * label and integer status) and turns it into localized tooltip, data-viewer and dialog text using
 * MessageFormat patterns read from the DiskcmxLabels resource bundle. The constructors take the
 * request's locale and load the bundle once per instance. toolTipText, dataViewerString and
 * dialogBoxString then all fill the same instance messageArguments array before formatting, so
 * slots a method does not set keep values from an earlier call. toolTipText also records the
 * chosen pattern key and its arguments so the tooltip can be rebuilt later, and dialogBoxString
 * leaves the inherited event label and event parameters set. The two static methods write the
 * texts for the unknown and critical cases straight into a CmxStatus, comparing with the previous
 * status to decide whether a change and an event are reported.
 */
package com.hp.clustermonitor.cmx.diskcmx;

import com.hp.clustermonitor.cmx.CMEventDescriptor;
import com.hp.clustermonitor.cmx.ClusterCmx;
import com.hp.clustermonitor.cmx.CmxProblem;
import com.hp.clustermonitor.cmx.CmxRequest;
import com.hp.clustermonitor.cmx.CmxStatus;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.utilities.DebugOutput;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/** 
 *  This class holds a single disk problem and also has a cmxStatus (from the
 *  base class) for holding tooltip data, etc.
 *
 *  Messages are built from the DiskcmxLabels resource bundle, using the
 *  locale of the request.
 */
public class DiskProblem extends CmxProblem implements Serializable,
                                                       Cloneable
{
// Strings for building tool tip text
    MessageFormat formatter = new MessageFormat("");
        /* messageArguments is generic array longer than any array which will
           be used by any of the messages. Length of the array is max number of
           parameters displayed together with the message*/
    Object[] messageArguments = {null, null, null, null, null, null, null};

    /**
     * Both constructors replace this default with the request's locale, so the default only holds
     * while the object is being built. toolTipText and dataViewerString give the formatter this
     * locale, while dialogBoxString formats with the JVM default locale instead.
     */
    Locale currentLocale = Locale.getDefault();
    /**
     * Bundle loaded in the constructor for currentLocale. Every tooltip, data-viewer and dialog
     * pattern key is looked up here, and so are the OK, Minor, Major and Unknown words used by
     * intToExtProbString. A key the bundle cannot resolve makes getString throw
     * MissingResourceException.
     */
    ResourceBundle formLabels = null;

// Following variables hold the data the toolTip string was built from, so that it can be
// built again, for example with another language
    // path with name of the resource bundle which is needed according to list of strings below
    private String resourceBundleName = null;
    // label of the string which is used as format of the toolTip text
    private String formatOfToolTipText = null;
    /**
     * Copy of the arguments used for the last tooltip, kept so getListOfParamtersForToolTip can
     * hand them out for rebuilding the text. Slot 0 holds the value of timeStamp.getTime(), slot 1
     * the drive name (possibly shortened), slot 2 the label, and slot 3 the problem count as text.
     * Nothing here clears it, so slot 3 keeps an earlier count when a later call passes zero.
     */
    private Object[] listOfParametersForToolTip = {null, null, null, null, null, null, null};
    /**
     * Upper bound for the copy loop in getListOfParamtersForToolTip. It equals the seven entries
     * of listOfParametersForToolTip, so the loop cannot index past the end of that array.
     */
    private int sizeOfList = 7;
    /**
     * Cluster, node and drive names are the identity used by equals, together with the status. The
     * label and the time are not part of it.
     */
    private String clusterName;
    private String nodeName;
    /**
     * Empty when the constructor without a DiskElem is used. toolTipText shows it whole when it is
     * shorter than 36 characters and cuts it to its first 34 otherwise.
     */
    private String driveName;
    /**
     * Stored and returned by getLabel, but every text and event parameter built here goes through
     * getLabelName, which ignores it.
     */
    private String label;

    // Constructor for a problem on a given disk
    public DiskProblem(DiskData d, DiskElem dElem, int s, CmxRequest r)
    {
        // Builds a problem for one disk. The time comes from the DiskData, the names and locale
        // from the request, the drive letter and label from the DiskElem, and s is the integer
        // status that the text methods compare with DeviceStatusType numeric values.
        super();

        cmxName = "Disk Resource"; // do not localize

        //Record the time and node names
        timeStamp = d.getDate();
        // Names come from the request, not from the DiskData. They are read back only through the
        // getters, the text methods and equals.
        clusterName = r.getClusterName();
        nodeName = r.getNodeName();
        //Record the driver letter
        driveName = dElem.getDriveLetter();
        // The request's locale picks the bundle on the next lines and is later given to the
        // formatter in toolTipText and dataViewerString.
        currentLocale = r.getLocale();
        // Record disk label
        label = dElem.getLabel();
        // Looked up per instance with the locale just read. If no matching bundle can be found,
        // ResourceBundle.getBundle throws MissingResourceException and construction fails.
        formLabels = ResourceBundle.getBundle("com.hp.clustermonitor.cmx.diskcmx.DiskcmxLabels", currentLocale);
        // initialize resource bundle name used to create problem string
        resourceBundleName = new String("com.hp.clustermonitor.cmx.diskcmx.DiskcmxLabels"); // do not localize
        // Stays null until toolTipText has run once, so getFormatOfToolTipText returns null before
        // the first tooltip is built.
        formatOfToolTipText = null;
        // The value passed here goes to the base class. The text methods branch on the inherited
        // intState, and any value other than MAJOR or MINOR takes their normal or unknown
        // branches.
        super.setIntStatus(s);  //s: normal, major, minor, unknown
    }

    // Constructor without disk details (empty drive name and label)
    public DiskProblem(DiskData d, int s, CmxRequest r)
    {
        // Same steps as the other constructor, but with no DiskElem the drive name and label
        // become empty strings rather than null. This lets driveName.length() in toolTipText and
        // the drive-name comparison in equals work on such an object.
        super();

        cmxName = "Disk Resource"; // do not localize

        //Record the time and node names
        timeStamp = d.getDate();
        clusterName = r.getClusterName();
        nodeName = r.getNodeName();
        //Record the driver letter
        driveName = new String();
        // With an empty drive name, toolTipText starts from nTxt = 0 + 5 = 5 and therefore always
        // picks diskType 1.
        currentLocale = r.getLocale();
        // Record disk label
        label = new String();
        // The bundle name is written out here, in the first constructor, in resourceBundleName and
        // in both static status methods. Renaming the bundle means changing every one of these.
        formLabels = ResourceBundle.getBundle("com.hp.clustermonitor.cmx.diskcmx.DiskcmxLabels", currentLocale);
        // initialize resource bundle name used to create problem string
        resourceBundleName = new String("com.hp.clustermonitor.cmx.diskcmx.DiskcmxLabels"); // do not localize
        formatOfToolTipText = null;
        super.setIntStatus(s);  //s: normal, major, minor, unknown
    }

    // toolTipText method ------------------------------------------------------------------
    public String toolTipText(int noOfProblems)
    {
        // Builds the tooltip by estimating the length of each part against a 36-character budget.
        // A display type is chosen for the drive name (diskType), the label (labelType) and the
        // status (stateType), and the three types are combined into one of the numbered
        // ToolTipFormat keys. With a positive noOfProblems the ToolTipFormatWithProb variant is
        // used and the count becomes argument 3. Argument 0 is the time, 1 the drive name and 2
        // the label. The key and arguments are recorded so the text can be rebuilt.
        StringBuffer sb = null;
        // Length budget for the estimate. Every test below is TxtLenLim > nTxt, so a running total
        // of exactly 36 already counts as not fitting.
        final int TxtLenLim = 36;
        // Every path through the switch below assigns a key: diskType is always 1 to 3, labelType
        // 1 to 3 and stateType 1 to 11, and each combination has a case.
        String formType = null;

        // parameters for messageFormat: {0=time date,1=disk letter,2=label}, 3 = number of problems
        messageArguments[0] = ClusterCmx.getCurrentTimeDate(timeStamp);

        // We need as well parameters for creation of the toolTip text if we want to change it with reference to changed language
        listOfParametersForToolTip[0] = timeStamp.getTime();

        // Create sub strings of info for having different sizes (for display)
        int nDrvName = driveName.length();
        // Estimate for the drive part: the name plus 5 characters for the parentheses and colon
        // around it. For example, drive "C" gives 1 + 5 = 6.
        int nTxt = 5 + nDrvName;  //Adding parenthesis & :
        // getLabelName returns a single blank, so nLabel is 1 whatever label is stored.
        String sLabel = getLabelName( label);
        int nLabel = sLabel.length();

        // Determine if it fits, if not crop
        int diskType = 1;
        // Type 1: the name plus its decoration fits. This covers names up to 30 characters, since
        // 30 + 5 = 35 < 36.
        if (TxtLenLim > nTxt)
        {
            diskType = 1;
            messageArguments[1] = driveName;
            listOfParametersForToolTip[1] = driveName;
        }
        else
        if (TxtLenLim > nDrvName)
        {
            // Type 2: the decorated form is too long but the bare name fits, which covers 31 to 35
            // characters. The running total restarts at the bare name length, as if the decoration
            // were dropped.
            diskType = 2;
            messageArguments[1] = driveName;
            listOfParametersForToolTip[1] = driveName;
            nTxt = nDrvName;
        }
        else
        {
            // Type 3: a name of 36 or more characters is cut to its first 34 (TxtLenLim - 2), and
            // the running total restarts at 0 so the label that follows is measured on its own.
            diskType = 3;
            messageArguments[1] = driveName.substring(0, (TxtLenLim-2));
            listOfParametersForToolTip[1] = driveName.substring(0, (TxtLenLim-2));
            nTxt = 0;
        }
        // Adds one separator character and the label length. For drive "C" this gives 6 + 1 + 1 =
        // 8.
        nTxt = nTxt + 1 + nLabel;

// Determine if it fits, if not crop
        int labelType = 1;
        // Same three-way test for the label against the running total. Type 1 keeps adding to the
        // total, type 2 restarts it at the label length, and type 3 cuts the label and restarts at
        // 0.
        if (TxtLenLim > nTxt)
        {
            labelType = 1;
            messageArguments[2] = sLabel;
            listOfParametersForToolTip[2] = sLabel;
        }
        else
        if (TxtLenLim > nLabel)
        {
            // Example: a 29-character drive gives 5 + 29 = 34, which fits as diskType 1. Then 34 +
            // 1 + 1 = 36 does not fit, so labelType becomes 2 and nTxt restarts at 1.
            labelType = 2;
            messageArguments[2] = sLabel;
            listOfParametersForToolTip[2] = sLabel;
            nTxt = nLabel;
        }
        else
        {
            // Reached only when the label itself is 36 or more characters long, because the
            // previous test accepts anything shorter. The cut to 33 characters therefore always
            // stays inside the string.
            labelType = 3;
            messageArguments[2] = sLabel.substring(0, 33);
            listOfParametersForToolTip[2] = sLabel.substring(0, 33);
            nTxt = 0;
        }

   // Determine the status type,sufficient length,then the type
        int stateType = 1;

        // Status part for MAJOR. The estimate grows in three steps of 8, 6 and 10 characters.
        // stateType is 1 when all three fit, and 2, 3 or 4 when the third, second or first step
        // fails. For drive "C" the total goes 8, 16, 22, 32, all under 36, so stateType is 1.
        if (intState == DeviceStatusType.MAJOR.getStatusNumValue())
        {
            // Check for severe status
            nTxt = nTxt + 8;
            if (TxtLenLim > nTxt)
            {
                nTxt = nTxt + 6;
                if (TxtLenLim > nTxt)
                {
                    // Example: a 10-character drive gives 15 + 2 = 17 after the label. Then 25 and
                    // 31 fit, but 41 does not, so stateType is 2.
                    nTxt = nTxt + 10;
                    if (TxtLenLim > nTxt)
                        stateType = 1;
                    else
                        stateType = 2;
                 }
                 else
                        stateType = 3;
            }
            else
                    stateType = 4;
        }
        else

            if (intState == DeviceStatusType.MINOR.getStatusNumValue())
            {
            // Check for Minor (warning) status
                nTxt = nTxt + 8;
                // MINOR uses the same 8, 6 and 10 steps but numbers its outcomes 5 to 8. The key
                // switch below can therefore tell a major layout from a minor one by stateType
                // alone.
                if (TxtLenLim > nTxt)
                {
                      nTxt = nTxt + 6;
                    if (TxtLenLim > nTxt)
                    {
                            nTxt = nTxt + 10;
                            if (TxtLenLim > nTxt)
                                stateType = 5;
                            else
                                stateType = 6;
                    }
                    else
                            stateType = 7;
                }
                else
                            stateType = 8;
              }
              else
              {
                 // Unknown and normal have same formats with out any problems
                    nTxt = nTxt + 7;
                    // Every status other than MAJOR or MINOR comes here, including NORMAL, UNKNOWN
                    // and any unexpected value. There are two steps of 7 and 8: stateType 9 when
                    // both fit, 10 when only the first does, 11 when neither does. For drive "C":
                    // 8 + 7 = 15 and 15 + 8 = 23, giving 9.
                    if (TxtLenLim > nTxt)
                    {
                        nTxt = nTxt + 8;
                        if (TxtLenLim > nTxt)
                            stateType = 9;
                        else
                            stateType = 10;
                    }
                    else
                        stateType = 11;
             }
    // Place the number of problems on disks
        if (0 != noOfProblems)
        {
            // A negative count is also written here, but the switch below tests noOfProblems > 0,
            // so it still selects a plain ToolTipFormat key. With zero, this slot keeps whatever
            // an earlier call left in it.
            messageArguments[3] = Integer.toString(noOfProblems);
            listOfParametersForToolTip[3] = Integer.toString(noOfProblems);
        }

   // Determine the message format type to be set
        switch(diskType)
        {
            // Each leaf picks ToolTipFormatWithProbN when noOfProblems > 0 and ToolTipFormatN
            // otherwise. N = base[stateType] + 3 × (labelType − 1) + (diskType − 1), with base 1,
            // 10, 19, 28, 41, 50, 59, 68, 71, 80, 89 for stateType 1 to 11, except that diskType 3
            // treats labelType 2 like 1. The break inside each if leaves only the innermost
            // stateType switch.
            case 1: switch(labelType)
            {
                // diskType 1 with labelType 1: both the drive and the label passed their first
                // test. For example, drive "C" with a normal status reaches stateType 9 here.
                case 1:switch(stateType)
                       {
                          case 1:
                            if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb1");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat1");
                                        break;
                                   }
                              // stateType 2 in this column gives key 10. The 10-character drive
                              // with a MAJOR status traced above lands here.
                              case 2:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb10");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat10");
                                        break;
                                   }
                           case 3:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb19");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat19");
                                        break;
                                   }
                            case 4:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb28");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat28");
                                        break;
                                   }
                              // stateType 5 is a MINOR status with all three steps fitting. For
                              // example, drive "C" with a minor problem goes 8, 16, 22, 32 and
                              // gets key 41.
                              case 5:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb41");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat41");
                                        break;
                                   }
                              case 6:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb50");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat50");
                                        break;
                                   }
                              case 7:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb59");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat59");
                                        break;
                                   }
                              case 8:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb68");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat68");
                                        break;
                                   }
                              // For drive "C" with a normal status: with zero problems the key is
                              // ToolTipFormat71. With 2 problems it is ToolTipFormatWithProb71,
                              // and argument 3 is "2".
                              case 9:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb71");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat71");
                                        break;
                                   }
                              case 10:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb80");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat80");
                                        break;
                                   }
                              // stateType 11 means the first 7-character step already failed. For
                              // example, a 27-character drive gives 32 + 2 = 34, then 34 + 7 = 41,
                              // so the key is 89.
                              case 11:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb89");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat89");
                                        break;
                                   }
                       }
                       // Leaves the labelType switch. Without it, control would fall into the
                       // labelType 2 case and overwrite formType.
                       break;
                // diskType 1 with labelType 2: the label did not fit after a full drive name. Keys
                // are the labelType 1 keys plus 3. For example, the 29-character drive with a
                // MAJOR status restarts at 1, goes 9, 15, 25, reaches stateType 1 and gets key 4.
                case 2:
                       switch(stateType)
                       {
                         case 1:
                            if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb4");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat4");
                                        break;
                                   }
                           case 2:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb13");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat13");
                                        break;
                                   }
                           case 3:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb22");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat22");
                                        break;
                                   }
                            case 4:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb31");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat31");
                                        break;
                                   }
                              case 5:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb44");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat44");
                                        break;
                                   }
                              case 6:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb53");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat53");
                                        break;
                                   }
                              case 7:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb62");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat62");
                                        break;
                                   }
                              case 8:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb71");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat71");
                                        break;
                                   }
                              case 9:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb74");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat74");
                                        break;
                                   }
                              case 10:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb83");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat83");
                                        break;
                                   }
                              case 11:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb92");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat92");
                                        break;
                                   }
                         }
                         break;
                // diskType 1 with labelType 3: the label was cut to 33 characters. Keys are the
                // labelType 1 keys plus 6, so stateType 1 gives 7.
                case 3:
                       switch(stateType)
                       {
                         case 1:
                            if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb7");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat7");
                                        break;
                                   }
                           case 2:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb16");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat16");
                                        break;
                                   }
                           case 3:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb25");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat25");
                                        break;
                                   }
                             case 4:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb34");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat34");
                                        break;
                                   }
                              case 5:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb47");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat47");
                                        break;
                                   }
                              case 6:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb56");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat56");
                                        break;
                                   }
                              case 7:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb65");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat65");
                                        break;
                                   }
                              case 8:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb74");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat74");
                                        break;
                                   }
                              case 9:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb77");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat77");
                                        break;
                                   }
                              case 10:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb86");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat86");
                                        break;
                                   }
                              case 11:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb95");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat95");
                                        break;
                                   }
                         }
                         break;
                // labelType is assigned only 1, 2 or 3 above, so each call selects one of the
                // three cases before this.
                default:
                         // Should not be here
                         break;
             }
             // Leaves the diskType switch once a diskType 1 key has been chosen.
             break;
             // diskType 2: the bare drive name fits but its decorated form does not (31 to 35
             // characters). Keys are one above the matching diskType 1 keys, so labelType 1 with
             // stateType 1 gives 2.
             case 2:
                 switch(labelType)
                 {
             case 1:
                  switch(stateType)
                  {
                        case 1:
                            if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb2");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat2");
                                        break;
                                   }
                              case 2:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb11");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat11");
                                        break;
                                   }
                              case 3:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb20");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat20");
                                        break;
                                   }
                              // Example: a 31-character drive gives nTxt 31 + 2 = 33, so labelType
                              // 1. A MAJOR status then reaches 33 + 8 = 41, which fails the first
                              // step, so stateType is 4 and the key is 29.
                              case 4:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb29");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat29");
                                        break;
                                   }
                              case 5:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb42");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat42");
                                        break;
                                   }
                              case 6:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb51");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat51");
                                        break;
                                   }
                              case 7:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb60");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat60");
                                        break;
                                   }
                              case 8:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb69");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat69");
                                        break;
                                   }
                              case 9:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb72");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat72");
                                        break;
                                   }
                              case 10:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb81");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat81");
                                        break;
                                   }
                              case 11:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb90");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat90");
                                        break;
                                   }
                       }
                       break;
                // Example: a 34-character drive gives 34 + 2 = 36, which fails, so labelType 2 and
                // nTxt restarts at 1. A MINOR status then reaches 9, 15 and 25, so stateType is 5
                // and the key is 41 + 3 + 1 = 45.
                case 2:
                       switch(stateType)
                       {
                         case 1:
                            if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb5");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat5");
                                        break;
                                   }
                              case 2:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb14");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat14");
                                        break;
                                   }
                              case 3:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb23");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat23");
                                        break;
                                   }
                              case 4:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb32");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat32");
                                        break;
                                   }
                              case 5:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb45");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat45");
                                        break;
                                   }
                              case 6:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb54");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat54");
                                        break;
                                   }
                              case 7:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb63");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat63");
                                        break;
                                   }
                              case 8:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb72");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat72");
                                        break;
                                   }
                              case 9:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb75");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat75");
                                        break;
                                   }
                              case 10:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb84");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat84");
                                        break;
                                   }
                              case 11:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb93");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat93");
                                        break;
                                   }
                         }
                         break;
                // diskType 2 with a cut label. Keys are the diskType 1, labelType 3 keys plus 1,
                // so stateType 1 gives 8.
                case 3:
                       switch(stateType)
                       {
                        case 1:
                            if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb8");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat8");
                                        break;
                                   }
                              case 2:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb17");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat17");
                                        break;
                                   }
                              case 3:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb26");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat26");
                                        break;
                                   }
                              case 4:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb35");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat35");
                                        break;
                                   }
                              case 5:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb48");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat48");
                                        break;
                                   }
                              case 6:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb57");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat57");
                                        break;
                                   }
                              case 7:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb66");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat66");
                                        break;
                                   }
                              case 8:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb75");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat75");
                                        break;
                                   }
                              case 9:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb78");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat78");
                                        break;
                                   }
                              case 10:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb87");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat87");
                                        break;
                                   }
                              case 11:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb96");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat96");
                                        break;
                                   }
                         }
                         break;
               default:
                         // Should not be here
                         break;
              }
              break;
             // diskType 3: the drive name was cut to 34 characters and nTxt restarted at 0, so the
             // label total is 0 + 1 + nLabel. Keys are the diskType 1 keys plus 2.
             case 3:
                 switch(labelType)
                 {
                  // labelType 1 and 2 share one set of keys here because both keep the whole
                  // label. Only a cut label (labelType 3) gets its own column.
                  case 1:
                  case 2:
                   switch(stateType)
                       {
                        // Example: a 40-character drive with a MAJOR status. nTxt is 0 + 2 = 2,
                        // then 10, 16 and 26 all fit, so stateType is 1 and the key is 3.
                        case 1:
                            if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb3");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat3");
                                        break;
                                   }
                              case 2:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb12");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat12");
                                        break;
                                   }
                              case 3:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb21");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat21");
                                        break;
                                   }
                              case 4:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb30");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat30");
                                        break;
                                   }
                              case 5:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb43");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat43");
                                        break;
                                   }
                              case 6:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb52");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat52");
                                        break;
                                   }
                              case 7:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb61");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat61");
                                        break;
                                   }
                              case 8:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb70");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat70");
                                        break;
                                   }
                              // A 40-character drive with a normal status: 2 + 7 = 9 and 9 + 8 =
                              // 17 both fit, so stateType is 9 and the key is 71 + 2 = 73.
                              case 9:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb73");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat73");
                                        break;
                                   }
                              case 10:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb82");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat82");
                                        break;
                                   }
                              case 11:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb91");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat91");
                                        break;
                                   }
                         }
                         break;
                // diskType 3 with a cut label. Keys are base[stateType] + 8, running from 9 up to
                // 97.
                case 3:
                       switch(stateType)
                       {
                        case 1:
                            if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb9");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat9");
                                        break;
                                   }
                              case 2:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb18");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat18");
                                        break;
                                   }
                              case 3:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb27");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat27");
                                        break;
                                   }
                              case 4:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb36");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat36");
                                        break;
                                   }
                              case 5:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb49");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat49");
                                        break;
                                   }
                              case 6:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb58");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat58");
                                        break;
                                   }
                              case 7:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb67");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat67");
                                        break;
                                   }
                              case 8:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb76");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat76");
                                        break;
                                   }
                              case 9:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb79");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat79");
                                        break;
                                   }
                              case 10:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb88");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat88");
                                        break;
                                   }
                              case 11:
                                    if ( noOfProblems > 0 )
                                  {
                                        formType = new String("ToolTipFormatWithProb97");
                                        break;
                                  }
                                   else
                                  {
                                        formType = new String("ToolTipFormat97");
                                        break;
                                   }
                         }
                         break;
                default:
                         // Should not be here
                         break;
                   }
                   break;
                // diskType is assigned only 1, 2 or 3 above, so every call selects one of the
                // three cases.
                default:
                         // Should not be here
                         break;

        }
        // Dates and numbers inside the pattern use the request locale. Argument 0, however, was
        // made by ClusterCmx.getCurrentTimeDate without a locale argument, unlike in
        // dataViewerString.
        formatter.setLocale(currentLocale);
        // getString throws MissingResourceException if the chosen key is absent. Every
        // ToolTipFormatN and ToolTipFormatWithProbN key the switch can produce must therefore be
        // resolvable in DiskcmxLabels.
        formatter.applyPattern(formLabels.getString(formType.toString()));
        // All seven shared arguments are passed. A slot this call did not set carries the value
        // from an earlier call, or null for one never set, which MessageFormat prints as "null".
        sb = new StringBuffer(formatter.format(messageArguments));
        // Record formType to which belongs created toolTip string:
        formatOfToolTipText = new String(formType);
        // The key, not the pattern text, is what getFormatOfToolTipText returns afterwards. A
        // caller can load it again from getResourceBundleName in another locale and apply
        // getListOfParamtersForToolTip.
        return new String(sb);
    }

    // creates data viewer string from DiskProblem
    public String dataViewerString()
    {
        // case 1: major problem or minor problem
        if ( intState == DeviceStatusType.MAJOR.getStatusNumValue() ||
             intState == DeviceStatusType.MINOR.getStatusNumValue())
        {
            // time, Disk Drive, Label, healthStatus, Disk Drive, healthStatus
            messageArguments[0] = ClusterCmx.getCurrentTimeDate(timeStamp, currentLocale);
            // Major/minor layout for DataViewerFormat1: time with the request locale in slot 0,
            // drive name in slots 1 and 4, label in 2, and the status word in 3 and 5. Slot 6 is
            // never assigned and stays null.
            messageArguments[1] = driveName;
            messageArguments[2] = getLabelName(label);
            // The status word comes from the bundle loaded for the request locale, for example the
            // Major entry for a MAJOR problem.
            messageArguments[3] = intToExtProbString(intState);
            messageArguments[4] = driveName;
            messageArguments[5] = intToExtProbString(intState);
            formatter.setLocale(currentLocale);
            formatter.applyPattern(formLabels.getString("DataViewerFormat1"));
            // The text is built fresh on each call from the current fields, so it always reflects
            // the present status and names.
            String sb = new String(formatter.format(messageArguments));
            return sb;
        }
	// case 2 : no major/minor problem found
	else
        {
            // Time, Disk Drive, Label, clustername
            messageArguments[0] = ClusterCmx.getCurrentTimeDate(timeStamp, currentLocale);
            // Every other status, including NORMAL, UNKNOWN or an unexpected value, uses
            // DataViewerFormat2 with time, drive, label and cluster name. Slots 4 and 5 are not
            // reset here and may still hold values from an earlier call.
            messageArguments[1] = driveName;
            messageArguments[2] = getLabelName(label);
            messageArguments[3] = clusterName;

            // The request locale is used here just as in the major/minor branch, unlike in
            // dialogBoxString.
            formatter.setLocale(currentLocale);
            formatter.applyPattern(formLabels.getString("DataViewerFormat2"));
            String sb = new String(formatter.format(messageArguments));
            return sb;
        }
    }

    /**
     * Builds the dialog-box text and, as a side effect, sets the inherited eventDescriptorLabel
     * and listOfParametersForEvent for this problem. The event label is DiskEventFormat2 for
     * MAJOR, DiskEventFormat1 for MINOR and DiskEventFormat3 for any other status. Both branches
     * store drive, label, node and cluster as the event parameters.
     */
    public String dialogBoxString()
    {
        // case 1: major problem or minor problem
        if ( intState == DeviceStatusType.MAJOR.getStatusNumValue() ||
             intState == DeviceStatusType.MINOR.getStatusNumValue())
        {
            // time, Disk Drive, Label, nodename, clustername, healthStatus
            messageArguments[0] = ClusterCmx.getCurrentTimeDate(timeStamp);
            // Arguments for DialogBoxFormat1: the time (made without a locale argument), drive,
            // label, node, cluster and status word. Slot 6 stays null.
            messageArguments[1] = driveName;
            messageArguments[2] = getLabelName(label);
            messageArguments[3] = nodeName;
            messageArguments[4] = clusterName;
            messageArguments[5] = intToExtProbString(intState);
            // The formatter uses the JVM default locale here, while the pattern and the status
            // word come from the bundle loaded for the request locale. toolTipText and
            // dataViewerString use the request locale for both.
            formatter.setLocale(Locale.getDefault());
            formatter.applyPattern(formLabels.getString("DialogBoxFormat1"));
            String sb = new String(formatter.format(messageArguments));
            // setting of the eventDescriptor Label
            if (intState == DeviceStatusType.MAJOR.getStatusNumValue())
                eventDescriptorLabel = new String ("DiskEventFormat2");
             else
                eventDescriptorLabel = new String ("DiskEventFormat1");
            // fill vector with parameters for event descriptor
            listOfParametersForEvent[0] = driveName;
            // The event gets the blank from getLabelName, not the stored label, in both branches.
            listOfParametersForEvent[1] = getLabelName(label);
            listOfParametersForEvent[2] = nodeName;
            listOfParametersForEvent[3] = clusterName;
            return sb;
        }
        else // case 2 : no major/minor problem found
        {
            // time, Disk Drive, Label, nodename, clustername
            messageArguments[0] = ClusterCmx.getCurrentTimeDate(timeStamp);
            // Normal/unknown layout for DialogBoxFormat2: the same first five arguments without
            // the status. Slot 5 is not reset and may still hold a status word from an earlier
            // call.
            messageArguments[1] = driveName;
            messageArguments[2] = getLabelName(label);
            messageArguments[3] = nodeName;
            messageArguments[4] = clusterName;
            formatter.setLocale(Locale.getDefault());
            formatter.applyPattern(formLabels.getString("DialogBoxFormat2"));
            String sb = new String(formatter.format(messageArguments));
            // setting of the eventDescriptor Label
            eventDescriptorLabel = new String ("DiskEventFormat3");
            // fill vector with parameters for event descriptor
            listOfParametersForEvent[0] = driveName;
            // The event parameters match the major/minor branch. Only the event label,
            // DiskEventFormat3, differs.
            listOfParametersForEvent[1] = getLabelName(label);
            listOfParametersForEvent[2] = nodeName;
            listOfParametersForEvent[3] = clusterName;
            return sb;
        }
    }

    // Status update methods
    public static void cmxStatusUnknown(CmxStatus st,CmxStatus oldSt, DiskProblem prob, 
                                        Locale guiLocale)
    {
        // Fills st with the texts for a node whose disk status is unknown: a tooltip from
        // StatUnkFormat1, one dialog line from StatUnkFormat2 and data-viewer text from
        // StatUnkFormat3. It then uses oldSt to decide whether to report a change. From prob it
        // reads only the time, node name and cluster name, so prob's own shared arguments are left
        // as they were.
        Vector tempDlgStrVec = new Vector();
        // problem strings which are reported as new
        Vector newProbVec  = new Vector();
        // The local formatter and argument array keep this static method apart from any instance.
        // All three formats reuse this one array, so a later format still sees earlier slots
        // unless they are overwritten.
        MessageFormat formatter = new MessageFormat("");
        Object[] messageArguments = {null, null, null, null, null, null, null};
        // The GUI locale, not the problem's request locale, chooses the bundle and formats the
        // tooltip and data-viewer text.
        Locale currentLocale = guiLocale;
        ResourceBundle formLabels =
            ResourceBundle.getBundle("com.hp.clustermonitor.cmx.diskcmx.DiskcmxLabels",currentLocale);

        // set tooltip text
        messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob.getTimeStamp());
        formatter.setLocale(currentLocale);
        formatter.applyPattern(formLabels.getString("StatUnkFormat1"));
        // The tooltip carries only the time, argument 0. After formatting, st receives the
        // resolved pattern text (the getString result), not the key, as its tooltip format,
        // followed by the time string as its first tooltip parameter.
        String tempToolTip = new String(formatter.format(messageArguments));
        // fill in parameters for transformation of tooltip text, in case of change of the language
        // label of the format:
        st.setFormatOfToolTipText(new String(formLabels.getString("StatUnkFormat1")));
        // first parameter in the list is always string with the time/date
        st.addListOfParametersForToolTip(messageArguments[0].toString());

        //(time/date, nodename, clustername)
        messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob.getTimeStamp());
        // The dialog line takes time, node and cluster, and it is formatted with the JVM default
        // locale rather than guiLocale.
        messageArguments[1] = prob.getNodeName();
        messageArguments[2] = prob.getClusterName();
        formatter.setLocale(Locale.getDefault());
        formatter.applyPattern(formLabels.getString("StatUnkFormat2"));
        String tempDlgStr = new String(formatter.format(messageArguments));
        // add to vector with problem strings
        tempDlgStrVec.addElement(tempDlgStr);
        // The same string goes into both vectors. tempDlgStrVec always becomes the problem vector,
        // while newProbVec is handed over only when the status is reported as changed.
        newProbVec.addElement(tempDlgStr);

        //(time/date, clustername)
        messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob.getTimeStamp());
        // Slot 1 is overwritten with the cluster name. Slot 2 still holds the cluster name from
        // the dialog step.
        messageArguments[1] = prob.getClusterName();
        formatter.setLocale(currentLocale);
        formatter.applyPattern(formLabels.getString("StatUnkFormat3"));
        String tempDataViewerStr = new String(formatter.format(messageArguments));

        // These three updates happen on every call, whatever oldSt is. Only the change flag, the
        // new-problem vector and the events below depend on it.
        st.setToolTipText(tempToolTip);
        st.addDataViewerDesc(tempDataViewerStr);
        st.setProblemVector(tempDlgStrVec);
        // No previous status counts as a change. The flag is set, the dialog line is reported as
        // new, and one event descriptor is attached with label DiskEventUnkFormat and parameters
        // node name and cluster name.
        if(oldSt == null) // if old status is null
        {
            st.setStatusChanged(true);
            st.setNewProblemVector(newProbVec);
            // prepare vector with parameters needed to create CM Event with the problem string
            // description of the param: {1=nodename, 2=clustername}
            Vector eventList = new Vector();
            eventList.add(prob.getNodeName());
            eventList.add(prob.getClusterName());
            // create EventDescriptor
            CMEventDescriptor eventDesc = new CMEventDescriptor(new String("DiskEventUnkFormat") /* label of the format used
                                                                to create pattern for the problem string */,
                                                          eventList);
            Vector eventDescList = new Vector();
            eventDescList.add(eventDesc);
            st.setListOfEventDesc(eventDescList);
        }
        else
        {  // old status is not null
           // if the status is different: set status changed and newProbVec and eventList also
           if(oldSt.getStatus() != DeviceStatusType.UNKNOWN.getStatusNumValue())
           {
              // A previous status other than UNKNOWN, for example NORMAL or MAJOR, is reported
              // exactly as in the null case.
              st.setStatusChanged(true);
              st.setNewProblemVector(newProbVec);
              // set up event for status change
              Vector eventList = new Vector();
              eventList.add(prob.getNodeName());
              eventList.add(prob.getClusterName());
              CMEventDescriptor eventDesc = new CMEventDescriptor(new String("DiskEventUnkFormat"), eventList);
              Vector eventDescList = new Vector();
              eventDescList.add(eventDesc);
              st.setListOfEventDesc(eventDescList);
            }     // end of the case if the status is different
           else //   the  status is the same: new problems and event vector should be empty
           {
              // Still UNKNOWN: the new-problem and event vectors are emptied. setStatusChanged is
              // not called, so the flag keeps whatever value st already had.
              st.setNewProblemVector(new Vector());
              st.setListOfEventDesc(new Vector());
           }     // end of the case if the status is the same
        }    // end of the case if old status is not null
    }

    /**
     * Same steps as cmxStatusUnknown, but with the StatCritFormat keys and the DiskEventCritFormat
     * event label. A change is reported when there was no previous status or when it was anything
     * other than CRITICAL.
     */
    public static void cmxStatusCritical(CmxStatus st, CmxStatus oldSt, DiskProblem prob, 
                                         Locale guiLocale)
    {
        Vector tempDlgStrVec = new Vector();
        // problem strings which are reported as new
        Vector newProbVec  = new Vector();
        MessageFormat formatter = new MessageFormat("");
        Object[] messageArguments = {null, null, null, null, null, null, null};
        // guiLocale picks the bundle and formats the tooltip and data-viewer text. The dialog line
        // below uses the JVM default locale.
        Locale currentLocale = guiLocale;
        ResourceBundle formLabels =
            ResourceBundle.getBundle("com.hp.clustermonitor.cmx.diskcmx.DiskcmxLabels",currentLocale);

        // set tooltip text
        messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob.getTimeStamp());
        formatter.setLocale(currentLocale);
        formatter.applyPattern(formLabels.getString("StatCritFormat1"));
        // The pattern text resolved for StatCritFormat1, not its key, is stored in st below as the
        // tooltip format, with the time string as its first parameter.
        String tempToolTip = new String(formatter.format(messageArguments));
        // fill in parameters for transformation of tooltip text, in case of change of the language
        // label of the format:
        st.setFormatOfToolTipText(new String(formLabels.getString("StatCritFormat1")));
        // first parameter in the list is always string with the time/date
        st.addListOfParametersForToolTip(messageArguments[0].toString());

        //(time/date, nodename, clustername)
        messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob.getTimeStamp());
        messageArguments[1] = prob.getNodeName();
        messageArguments[2] = prob.getClusterName();
        formatter.setLocale(Locale.getDefault());
        formatter.applyPattern(formLabels.getString("StatCritFormat2"));
        // One dialog line with time, node and cluster; it is both the whole problem vector and, on
        // a change, the only new problem.
        String tempDlgStr = new String(formatter.format(messageArguments));
        // add to vector with problem strings
        tempDlgStrVec.addElement(tempDlgStr);
        newProbVec.addElement(tempDlgStr);

        //(time/date, clustername)
        messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob.getTimeStamp());
        // Slot 2 still holds the cluster name from the dialog step when StatCritFormat3 is
        // applied.
        messageArguments[1] = prob.getClusterName();
        formatter.setLocale(currentLocale);
        formatter.applyPattern(formLabels.getString("StatCritFormat3"));
        String tempDataViewerStr = new String(formatter.format(messageArguments));

        st.setToolTipText(tempToolTip);
        st.addDataViewerDesc(tempDataViewerStr);
        st.setProblemVector(tempDlgStrVec);
        // Example: the first report for a node (oldSt null) sets the change flag, passes one new
        // problem line and attaches one DiskEventCritFormat event with node and cluster.
        if(oldSt == null) // if old status is null
        {
            st.setStatusChanged(true);
            st.setNewProblemVector(newProbVec);
            // prepare vector with parameters needed to create CM Event with the problem string
            // description of the param: {1=nodename, 2=clustername}
            Vector eventList = new Vector();
            eventList.add(prob.getNodeName());
            eventList.add(prob.getClusterName());
            // create EventDescriptor
            CMEventDescriptor eventDesc = new CMEventDescriptor(new String("DiskEventCritFormat") /* label of the format used
                                                                to create pattern for the problem string */,
                                                          eventList);
            Vector eventDescList = new Vector();
            eventDescList.add(eventDesc);
            st.setListOfEventDesc(eventDescList);
        }
        else
        {  // old status is not null
           // if the status is different: set status changed and newProbVec and eventList also
           if(oldSt.getStatus() != DeviceStatusType.CRITICAL.getStatusNumValue())
           {
              // Example: a previous status of MAJOR or UNKNOWN is reported as a new critical
              // problem with its event.
              st.setStatusChanged(true);
              st.setNewProblemVector(newProbVec);
              // set up event for status change
              Vector eventList = new Vector();
              eventList.add(prob.getNodeName());
              eventList.add(prob.getClusterName());
              CMEventDescriptor eventDesc = new CMEventDescriptor(new String("DiskEventCritFormat"), eventList);
              Vector eventDescList = new Vector();
              eventDescList.add(eventDesc);
              st.setListOfEventDesc(eventDescList);
            }     // end of the case if the status is different
           else //   the  status is the same: new problems and event vector should be empty
           {
              // Already CRITICAL before: both vectors are emptied and the change flag is left as
              // st had it.
              st.setNewProblemVector(new Vector());
              st.setListOfEventDesc(new Vector());
           }     // end of the case if the status is the same
        }    // end of the case if old status is not null
    }

    // get methods ----------------------------------------------------------------------------------
    public String getClusterName()
    {
        return clusterName;
    }

    public String getNodeName()
    {
        return nodeName;
    }

    public String getDriveName()
    {
        return driveName;
    }

    public String getLabel()
    {
        return label;
    }

    /**
     * Null until toolTipText has been called. Afterwards it is the resource key of the last
     * tooltip, for example ToolTipFormat71.
     */
    public String getFormatOfToolTipText()
    {
        return formatOfToolTipText;
    }

    /**
     * Always the DiskcmxLabels bundle name set in the constructor. Together with
     * getFormatOfToolTipText it locates the tooltip pattern again.
     */
    public String getResourceBundleName()
    {
        return resourceBundleName;
    }

    public Vector getListOfParamtersForToolTip()
    {
        // Returns the recorded tooltip arguments in order, in a new Vector.
        Vector tempVector = new Vector();
        // Stops at the first null or after sizeOfList (7) entries. After toolTipText(0) on a fresh
        // object, slots 0 to 2 are set and slot 3 is null, giving three elements. After a call
        // with a non-zero count, there are four.
        for(int i = 0; (i < sizeOfList) && (listOfParametersForToolTip[i] != null); i++)
            tempVector.addElement(listOfParametersForToolTip[i]);
        // Adding or removing elements of the returned Vector does not change this object's stored
        // arguments.
        return tempVector;
    }
    // end of get methods ----------------------------------------------------------------------------------

    public boolean equals (Object eql)
    {
           // Also returns false for null, since instanceof is false for a null reference.
           if ( ! (eql instanceof DiskProblem))
               return false;
           DiskProblem tmpEql = (DiskProblem)eql;
           // Two problems are equal when cluster, node and drive names and the status match. Time,
           // label and locale are ignored, so the same disk with the same status at a later time
           // compares equal.
           if (tmpEql.getClusterName().equals( clusterName))
               if (tmpEql.getNodeName().equals( nodeName))
                   if (tmpEql.getDriveName().equals( driveName))
                       if ( tmpEql.getIntState() == intState )
                           return true;
           return false;
    }

    public Object clone()
    {
        // Delegates entirely to CmxProblem.clone; no field of this class is copied separately
        // here.
        return super.clone();
    }
    // The disk label is not looked up; a blank is shown instead. Not localized
       private String getLabelName (String label)
       {
        // The argument is ignored. The one-character result makes nLabel 1 in toolTipText and is
        // what every text and event parameter shows as the label.
        String lebelName =" ";
        return lebelName;
       }

    /**
     * Turns a status number into its status word from the instance bundle (request locale). The
     * major/minor branches of dataViewerString and dialogBoxString use it.
     */
    private String intToExtProbString(int Mstate)
    {
        // Checked in the order NORMAL, MINOR, MAJOR, UNKNOWN, and the first match wins.
        if (Mstate == DeviceStatusType.NORMAL.getStatusNumValue())
            return new String(formLabels.getString("OK"));
        else if (Mstate == DeviceStatusType.MINOR.getStatusNumValue() )
            return new String(formLabels.getString("Minor"));
        else if (Mstate == DeviceStatusType.MAJOR.getStatusNumValue() )
            return new String(formLabels.getString("Major"));
        else if (Mstate == DeviceStatusType.UNKNOWN.getStatusNumValue() )
            return new String(formLabels.getString("Unknown"));
        else    // unexpected status: log it and treat it as unknown
        {
            // Any other value is written to the debug log under the CmDiskCMX subsystem and then
            // shown with the Unknown word, so the caller still gets a string.
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmDiskCMX"), 0,
                            "DiskProblem.intToExtProbString: Unexpected status returned");
            return new String(formLabels.getString("Unknown"));
        }
    }
}
