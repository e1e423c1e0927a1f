/*
 * Adds, deletes, lists, imports and exports SNMP and DMI system type rules for a command line.
 * Parsed options arrive through assignArgumentValue, validate checks them for the chosen
 * operation, and execute dispatches on the operation code to addRule, deleteRule or listRules.
 * Repeated x options fill the shared attributes map, which addSnmp and addDmi read by lowercased
 * bundle names. The f option calls processFile at once. It exports in list mode and otherwise runs
 * validate and execute for each imported record, then resets the operation to no-op. Successful
 * changes ask the server to reload its rule cache unless running inside the core.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxAmbiguousArgumentsException;
import com.hp.mx.cli.exceptions.MxCLIException;
import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionValueException;
import com.hp.mx.cli.parsers.MxSTMCLIParser;
import com.hp.mx.cli.scanners.MxGenericCLIScanner;
import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.tools.identification.systypmgr.DMIRule;
import com.hp.mx.core.tools.identification.systypmgr.SNMPRule;
import com.hp.mx.core.tools.identification.systypmgr.STMUtil;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.exceptions.MxFileException;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLFileHandler;
import com.hp.mx.utilities.xml.MxXMLFileProcessingException;
import com.hp.mx.utilities.xml.MxXMLSysTypMgrBinder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * CLI executor that adds, deletes, lists, imports and exports
 * SNMP and DMI system type rules.
 */

public class MxSTMCLIExecutor extends MxCoreCLIExecutor {
  /**
   * Declared before the PROTOCOL constants, which call getResString during static initialization;
   * static fields initialize in textual order, so placed later this would still be null and the
   * constants would get the MISSING fallback text.
   */
  static ResourceBundle res =
  ResourceBundle.getBundle("com.hp.mx.cli.res.MxSTM");

  /** Specifies the name of the tracer. */
    private static final String TRACER_NAME = "MxSTMCLIExecutor";
    /** Retrieves an instance of a <code>MxTracer</code>. */
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    // attribute name/value pairs
    /**
     * A <code>HashMap</code> containing zero or more name/value pairs which describe a rule.
     */
    protected Map attributes = new HashMap(25);

    protected MxGenericCLIScanner myRecordScanner;

    /** Specifies the "no operation (nop)" code. */
    public final static int OPERATION_NOP = 0;
    /**
     * Holds an option character such as 'a', 'r' or 'l' as an int, or OPERATION_NOP; validate and
     * execute switch on it, and processFile exports only when it is 'l'.
     */
    private int m_operation = OPERATION_NOP;

    private String fileName;

    /**
     * Taken from the resource bundle, so the accepted protocol spelling comes from there; every
     * comparison against these constants ignores case.
     */
    public static final String PROTOCOL_SNMP= getResString("ARG_PROTOCOL_SNMP");
    public static final String PROTOCOL_DMI = getResString("ARG_PROTOCOL_DMI");


    protected String protocol;
    protected String devName;
    protected int devType;
    protected int devSubType;
    protected String url;
    protected String url_desc;
    protected int rulePriority;

    protected String dmiElement[] = {"","",""};
    protected String dmiComp[] = {"","",""};
    protected String dmiGroup[] = {"","",""};
    protected String dmiSGroup[] = {"","",""};
    protected String dmiAttrib[] = {"","",""};
    protected String val[] = {"","",""};
    protected int compareRule[] = {0,0,0};

    protected String sysOID;
    protected int sysOIDRule;
    protected String oid;
    protected int dataType;
    protected String override_flag;
    /**
     * When true, execute runs under a fixed administrator account with console streams instead of
     * the superclass session, and refreshCoreCache sends nothing.
     */
    protected boolean isExecutingInCore = false;


    /**
     * Instantiates a new <code>MxSTMCLIExecutor</code> object.
     *
     * @see MxCoreCLIExecutor
     */
    public MxSTMCLIExecutor(int operation) {
        myRecordScanner = new MxGenericCLIScanner();
        // The operation has to be fixed here, before any f option is assigned, because processFile
        // reads m_operation while arguments are still being assigned.
        m_operation = operation;
    }


    /**
     * For a pair "key=value", just get the key value. If no "=" then return the whole string.
     *
     */
    protected String getKey(String s) {
        int index = s.indexOf("=");
        // An index below 1 covers both a missing '=' and a leading '=', so "url=x" gives "url"
        // while "url" and "=x" come back whole.
        if (index < 1) {
            index = s.length();
        }
        String retval = s.substring(0, index);
        return retval;
    }




    /**
     * For a pair "key=value", just get the value. If no "=" then return null.
     *
     */
    protected String getValue(String s) {
        int index = s.indexOf("=");

        // Uses the same test as getKey, so "url=" yields an empty string but "url" and "=x" yield
        // null.
        if (index < 1) {
            // There is no "=", no value
            return null;
        }

        String retval = s.substring(index + 1);
        return retval;
    }







    /**
     * Assigns a parsed command line argument value to this executor.
     *
     * @param option An <code>int</code> representing the option character for the supplied argument value.
     * @param value A <code>String</code> representing the argument value for <code>option</code>.
     * @throws MxException if an argument value cannot be assigned to the CLI Executor.
     */
    public void assignArgumentValue(int option, String value) throws MxException {

      final String METHOD_NAME = "assignArgumentValue(int,String)";
      DEBUG.enter(METHOD_NAME);
      DEBUG.log("value="+value);
      switch (option)
        {
        case 'n':
          {
            devName = value;
            break;
          }
        case 'p':
          {
            // A second p option is rejected, and the message carries both values, e.g. "snmp dmi".
            if (null == protocol)
              {
                protocol = value;
              }
            else
              {
                StringBuffer msgBuffer = new StringBuffer(protocol);
                msgBuffer.append(" ");
                msgBuffer.append(value);

                MxAmbiguousArgumentsException e = new MxAmbiguousArgumentsException(msgBuffer.toString());
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
              }

            break;
          }
          case 'f':
          {
            // processFile runs during argument assignment, so it sees only values assigned before
            // the f option, such as a p option used to filter an export.
            fileName = value;
            processFile(fileName);
            // After the file is handled the operation becomes no-op, so the execute call that
            // follows parsing returns at once instead of acting on fields left from the last
            // record.
            m_operation = OPERATION_NOP;
            break;
          }



        // Keys are lowercased so lookups ignore case; a pair with no '=' is stored with a null
        // value, which validateSnmp and validateDmi treat as missing.
        case 'x':
          {
            // key=value
            attributes.put(getKey(value).toLowerCase(),getValue(value));
            break;
          }
        default:
          {
            // Any option character not handled above ends assignment with an error naming that
            // character.
            MxInvalidOptionException e =
            new MxInvalidOptionException((char)option);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
          }
        }

      DEBUG.exit(METHOD_NAME);
    }


    public void validateSnmp() throws MxException
    {
      // Stops at the first required key that is absent or mapped to null and reports it in the
      // form the user should type, e.g. "x key=<value>", with the value word taken from the
      // bundle.
      for (int i = 0; i < MxSTMCLIParser.SNMP_REQUIRED_KEYS.length;i++)
      {
        String key = MxSTMCLIParser.SNMP_REQUIRED_KEYS[i];
        if ( null == (String)attributes.get(key))
        {
          String err = "x "+key+"=<"+getResString("ARG_VALUE")+">";
          throw new MxMissingOptionValueException(err);
        }
      }
    }

    public void validateDmi() throws MxException
    {
      // Same check as validateSnmp, against the DMI required keys.
      for (int i = 0; i < MxSTMCLIParser.DMI_REQUIRED_KEYS.length;i++)
      {
        String key = MxSTMCLIParser.DMI_REQUIRED_KEYS[i];
        if ( null == (String)attributes.get(key))
        {
          String err = "x "+key+"=<"+getResString("ARG_VALUE")+">";
          throw new MxMissingOptionValueException(err);
        }
      }
    }



    /**
     * Performs operation-specific validation on this executor that is required before the requested operation can be performed.
     *
     * @throws MxException when operation-specific validation fails.
     */
    public void validate() throws MxException {

      // Only add and remove have preconditions; list and no-op pass unchecked.
      switch (m_operation) {
      case 'a':
        {
          // Verify that the mandatory parms have been specified, etc.
          if (null == devName) {
            throw new MxMissingOptionException('n');
          }

          if (null == protocol) {
            throw new MxMissingOptionException('p');
          }

          // The protocol must equal one of the two bundle strings, ignoring case. DMI is accepted
          // only when MxCMS reports Windows, and every other value is an invalid argument.
          if (protocol.equalsIgnoreCase(PROTOCOL_SNMP))
          {
            validateSnmp();
          }
          else
            if (protocol.equalsIgnoreCase(PROTOCOL_DMI))
            {
              if ( MxCMS.isWindows())
              {
                validateDmi();
              }
              else
              {
               throw new MxInvalidArgumentException(protocol);
              }
            }
            else
            {
               throw new MxInvalidArgumentException(protocol);
            }

          break;
        }
        case 'r':
        {
          // Verify that the mandatory parms have been specified, etc.
          if (null == devName) {
            throw new MxMissingOptionException('n');
          }
          break;
        }


        default:
          break;
      }

      }


   /**
     * Adds a rule
     *
     */
    public void addRule() throws MxException {
      // A non-empty result is an error message. It goes to standard output rather than
      // myOutPrintWriter, and nothing is added.
      String errPdctName = STMUtil.checkProductName(devName);
      if (!errPdctName.equals(""))
      {
       System.out.println(errPdctName);
        return;
      }

      if (protocol.equalsIgnoreCase(PROTOCOL_SNMP))
      {
        addSnmp();
      }
      else
        if (protocol.equalsIgnoreCase(PROTOCOL_DMI))
        {
          addDmi();
        }
        else
        {
          // should never happen : taken care of in validate()
           assert (false);
        }


    }


   protected void addSnmp () throws MxException
   {
      // default the optional fields
      for (int i = 0; i < MxSTMCLIParser.SNMP_OPTIONAL_KEYS.length;i++)
      {
        // Absent optional keys are set to empty strings, so the lookups below return "" rather
        // than null for them.
        String key = MxSTMCLIParser.SNMP_OPTIONAL_KEYS[i];
        if ( null == (String)attributes.get(key))
        {
           attributes.put(key,"");
        }
      }

        // Every lookup uses the bundle's attribute name lowercased, matching how the x option
        // stores keys.
        String url = (String)attributes.get(getResString("ATTRIB_URL").toLowerCase());
        String url_desc =(String)attributes.get(getResString("ATTRIB_URL_DESC").toLowerCase());
        String priority= (String)attributes.get(getResString("ATTRIB_PRIORITY").toLowerCase());
        String type= (String)attributes.get(getResString("ATTRIB_TYPE").toLowerCase());
        String subType= (String)attributes.get(getResString("ATTRIB_SUB_TYPE").toLowerCase());
        String sysOID= (String)attributes.get(getResString("ATTRIB_SYSOID").toLowerCase());
        String sysOIDRule= (String)attributes.get(getResString("ATTRIB_SYSOID_RULE").toLowerCase());
        String oid= (String)attributes.get(getResString("ATTRIB_OID").toLowerCase());
        String oidVal=(String)attributes.get(getResString("ATTRIB_OID_VAL").toLowerCase());
        String oidRule= (String)attributes.get(getResString("ATTRIB_OID_RULE").toLowerCase());
        String osName= (String)attributes.get(getResString("ATTRIB_OS_NAME").toLowerCase());
        String osVendor= (String)attributes.get(getResString("ATTRIB_OS_VENDOR").toLowerCase());
        String osVersion= (String)attributes.get(getResString("ATTRIB_OS_VERSION").toLowerCase());
        String modifiedByUserFlag = (String)attributes.get(getResString("ATTRIB_MODIFIEDBYUSER_FLAG").toLowerCase());
        String overrideFlag= (String)attributes.get(getResString("ATTRIB_OVERRIDE_FLAG").toLowerCase());

        // Each flag becomes "N" only for the exact text "0"; any other value, or no value, gives
        // "Y".
        if (null != modifiedByUserFlag)
        {
          if ( modifiedByUserFlag.equals("0"))
          {
            modifiedByUserFlag = "N";
          }
          else
            modifiedByUserFlag = "Y";
        }
        else
          modifiedByUserFlag = "Y";

        if (null != overrideFlag)
        {
          if ( overrideFlag.equals("0"))
          {
            overrideFlag = "N";
          }
          else
            overrideFlag = "Y";
        }
        else
          overrideFlag = "Y";

        if (null == url) url = "";
        int iPriority = 0;
        // A missing, empty or non-numeric priority becomes 1001. That value is tested later to
        // suppress the priority-changed message.
        try {
          iPriority= Integer.parseInt(priority);
        } catch (Throwable t) {
          iPriority = 1001;
        }
        int iType = 0;
        // An unknown or missing type label falls back to ordinal 0; a failed sub-type lookup below
        // falls back to 1.
        try {
          iType = NodeTypeMapper.getDefaultMapper().getByLabel(type).getOrdinal();
        } catch (Throwable t) {
          iType = 0;
        }
        int iSubType = 0;
        try {
          iSubType = NodeSubTypeMapper.getDefaultMapper().getByLabel(subType).getOrdinal();
        } catch (Throwable t) {
          iSubType = 1;
        }
        int iSysOIDRule = 0;
        try {
          // A number keeps 1 and turns any other number into 3. For text, only the bundle's
          // starts-with word gives 1. A null value makes Integer.valueOf throw
          // NumberFormatException, then equalsIgnoreCase throws, and the outer catch gives 3.
          try {
          iSysOIDRule = Integer.valueOf(sysOIDRule).intValue();
          if (!(iSysOIDRule == 1))
          {
            iSysOIDRule = 3;
          }
          } catch (NumberFormatException nfe) {

            if (sysOIDRule.equalsIgnoreCase(this.getResString("ARG_RULE_STARTS_WITH")))
            {
              iSysOIDRule = 1;
            }
            else
              iSysOIDRule = 3;


          }
        } catch (Throwable t) {
          iSysOIDRule = 3;
        }
        int iOIDRule = 0;
        // Numbers 1 to 4 are kept and any other number becomes 5. Words map starts-with to 1,
        // contains to 2, match to 3 and ends-with to 4, so "CONTAINS" in any case gives 2 and "7"
        // gives 5. Anything else, including null through the outer catch, gives 5, which
        // listRules' legend shows as the any-value rule.
        try {
          try {
          iOIDRule = Integer.valueOf(oidRule).intValue();
          if (!(iOIDRule == 1 ||
                iOIDRule == 2 ||
                iOIDRule == 3 ||
                iOIDRule == 4))
          {

           iOIDRule = 5;
          }
          } catch (NumberFormatException nfe) {

            if (oidRule.equalsIgnoreCase(this.getResString("ARG_RULE_STARTS_WITH")))
            {
              iOIDRule = 1;
            }
            else if (oidRule.equalsIgnoreCase(this.getResString("ARG_RULE_CONTAINS")))
            {
              iOIDRule = 2;
            }
            else if (oidRule.equalsIgnoreCase(this.getResString("ARG_RULE_MATCH")))
            {
               iOIDRule = 3;
            }
            else if (oidRule.equalsIgnoreCase(this.getResString("ARG_RULE_ENDS_WITH")))
            {
               iOIDRule = 4;
            }
            else
              iOIDRule = 5;


          }
        } catch (Throwable t) {
          iOIDRule = 5;
        }
        // Without a value to compare, the OID rule is forced to 5.
        if (null == oidVal)
        {
          oidVal = "";
          iOIDRule = 5;
        }


        if (sysOID.matches("[^.^0-9^]")) throw new MxInvalidArgumentException(sysOID);

        // With no OID the value is also cleared and the rule forced to 5, so the OID test uses the
        // any-value rule.
        if (null == oid)
        {
          oid = "";
          oidVal = "";
          iOIDRule = 5;
        }
        else
        {

          if (oid.matches("[^.^0-9^]")) throw new MxInvalidArgumentException(oid);
        }




        SNMPRule snmpRule = new SNMPRule();

        boolean sts;
        // A true result stops the add: the check's last message, if any, is printed and the method
        // returns without adding.
        sts = snmpRule.checkRule(sysOID,oid ,1,oidVal,iOIDRule);

        if (sts)
        {
           String[] msgs =  snmpRule.getLastMessage();
           // msgs[0] is a key in the SysTypMgr bundle, and the whole array is passed as
           // MessageFormat arguments, so {0} is that key and later placeholders take the following
           // entries. The priority-changed message is skipped when the priority was defaulted to
           // 1001. Formatting errors such as a missing key are only traced.
           if (! msgs[0].equals("MSG_NULL"))
            try {
              if (!(msgs[0].equals("MSG_SNMP_PRIORITY_CHANGED") && iPriority == 1001))
                myOutPrintWriter.println(devName + ": "+MessageFormat.format(ResourceBundle.getBundle("com.hp.mx.portal.res.SysTypMgr").getString(msgs[0]), msgs));
            } catch (Exception ex) {
              DEBUG.exception(ex);

            }


          return;
        }
        // On success, the rule's own message, the added message and an SNMP reload request follow;
        // on failure only the failure text is printed.
        sts = snmpRule.addRule(sysOID,iSysOIDRule,iType,iSubType,devName,url,url_desc,osName,osVendor,osVersion,oid, 1, oidVal,iOIDRule,iPriority,overrideFlag,modifiedByUserFlag);
        if (sts)
          {
           String[] msgs =  snmpRule.getLastMessage();
           if (! msgs[0].equals("MSG_NULL"))
            try {
              if (!(msgs[0].equals("MSG_SNMP_PRIORITY_CHANGED") && iPriority == 1001))
                myOutPrintWriter.println(devName + ": "+MessageFormat.format(ResourceBundle.getBundle("com.hp.mx.portal.res.SysTypMgr").getString(msgs[0]), msgs));
            } catch (Exception ex) {
              DEBUG.exception(ex);

            }

            myOutPrintWriter.println(devName + ": "+getResString("MSG_SNMP_RULE_ADDED"));
            refreshCoreCache("StmRules.Snmp.Reload");
          }

        else
          myOutPrintWriter.println(devName + ": "+getResString("ERR_SNMP_RULE_ADD_FAILED"));

        return;


   }



   protected void refreshCoreCache(String protocolKey)
   {
      // Returns early inside the core, where execute never calls super.execute to set up the
      // session this method uses.
      if (isExecutingInCore) return;
     Properties message = new Properties();
     // Only the DMI key, ignoring case, selects the DMI flag; every other key, including a
     // misspelled one, requests an SNMP reload.
     if ( protocolKey.equalsIgnoreCase("StmRules.Dmi.Reload"))
     {
      message.setProperty ("StmRules.Dmi.Reload", "true");
     }
     else
     {
      message.setProperty ("StmRules.Snmp.Reload", "true");
     }

     // A failure to notify the server is traced and swallowed, so the rule change still stands and
     // the caller sees no error.
     try {
     super.getSessionClient().getServerClient().updateMessage(message);
     }
     catch (Exception ex)
     {
          DEBUG.log(ex.getLocalizedMessage());
     }


   }



   protected void addDmi () throws MxException
   {

      // default the optional fields
      for (int i = 0; i < MxSTMCLIParser.DMI_OPTIONAL_KEYS.length;i++)
      {
        // Defaulting optional keys to empty strings lets the unguarded trim calls below succeed;
        // any key this method reads that is neither supplied nor defaulted here raises an
        // exception out of addDmi.
        String key = MxSTMCLIParser.DMI_OPTIONAL_KEYS[i];
        if ( null == (String)attributes.get(key))
        {
           attributes.put(key,"");
        }
      }

        String url = (String)attributes.get(getResString("ATTRIB_URL").toLowerCase());
        String priority= (String)attributes.get(getResString("ATTRIB_PRIORITY").toLowerCase());
        String type= (String)attributes.get(getResString("ATTRIB_TYPE").toLowerCase());
        String subType= (String)attributes.get(getResString("ATTRIB_SUB_TYPE").toLowerCase());
        String modifiedByUserFlag = (String)attributes.get(getResString("ATTRIB_MODIFIEDBYUSER_FLAG").toLowerCase());
        String overrideFlag= (String)attributes.get(getResString("ATTRIB_OVERRIDE_FLAG").toLowerCase());

        if (null != modifiedByUserFlag)
        {
          if ( modifiedByUserFlag.equals("0"))
          {
            modifiedByUserFlag = "N";
          }
          else
            modifiedByUserFlag = "Y";
        }
        else
          modifiedByUserFlag = "Y";

        if (null != overrideFlag)
        {
          if ( overrideFlag.equals("0"))
          {
            overrideFlag = "N";
          }
          else
            overrideFlag = "Y";
        }
        else
          overrideFlag = "Y";



        // An element joins component, group, subgroup and attribute with " ^" and ends in index 0,
        // e.g. "A", "B", "C", "D" gives "A ^B ^C ^D ^0"; printDmiElement later splits it on '^'.
        // Unlike elements 2 and 3, these lookups are not guarded.
        String dmiElement1=
                  ((String)attributes.get(getResString("ATTRIB_COMP1").toLowerCase())).trim() +
                  " ^" +
                  ((String)attributes.get(getResString("ATTRIB_GROUP1").toLowerCase())).trim() +
                  " ^" +
                  ((String)attributes.get(getResString("ATTRIB_SGROUP1").toLowerCase())).trim() +
                  " ^" +
                  ((String)attributes.get(getResString("ATTRIB_ATTRIB1").toLowerCase())).trim() +
                  " ^0";

        String dmiElement2 = "";
        // If any part of the second element is missing, the whole element is left empty rather
        // than partly filled; the third element below works the same way.
        try {
          dmiElement2 =
                    ((String)attributes.get(getResString("ATTRIB_COMP2").toLowerCase())).trim() +
                    " ^" +
                    ((String)attributes.get(getResString("ATTRIB_GROUP2").toLowerCase())).trim() +
                    " ^" +
                    ((String)attributes.get(getResString("ATTRIB_SGROUP2").toLowerCase())).trim() +
                    " ^" +
                    ((String)attributes.get(getResString("ATTRIB_ATTRIB2").toLowerCase())).trim() +
                    " ^0";
        } catch (Throwable t) {
          dmiElement2 = "";
        }


        String dmiElement3 = "";
        try {
          dmiElement3 =
                    ((String)attributes.get(getResString("ATTRIB_COMP3").toLowerCase())).trim() +
                    " ^" +
                    ((String)attributes.get(getResString("ATTRIB_GROUP3").toLowerCase())).trim() +
                    " ^" +
                    ((String)attributes.get(getResString("ATTRIB_SGROUP3").toLowerCase())).trim() +
                    " ^" +
                    ((String)attributes.get(getResString("ATTRIB_ATTRIB3").toLowerCase())).trim() +
                    " ^0";
        } catch (Throwable t) {
          dmiElement3 = "";
        }

        // A null URL is replaced with an empty string; priority, type and sub type fall back to
        // 1001, 0 and 1 exactly as in addSnmp.
        if (null == url) url = "";
        int iPriority = 0;
        try {
          iPriority= Integer.parseInt(priority);
        } catch (Throwable t) {
          iPriority = 1001;
        }
        int iType = 0;
        try {
          iType = NodeTypeMapper.getDefaultMapper().getByLabel(type).getOrdinal();
        } catch (Throwable t) {
          iType = 0;
        }
        int iSubType = 0;
        try {
          iSubType = NodeSubTypeMapper.getDefaultMapper().getByLabel(subType).getOrdinal();
        } catch (Throwable t) {
          iSubType = 1;
        }


        // Values and rule texts are trimmed without a null guard, so they rely on the required-key
        // check and the optional defaulting above.
        String dmiVal1=((String)attributes.get(getResString("ATTRIB_VAL1").toLowerCase())).trim();
        String dmiRule1=((String)attributes.get(getResString("ATTRIB_RULE1").toLowerCase())).trim();
        String dmiVal2=((String)attributes.get(getResString("ATTRIB_VAL2").toLowerCase())).trim();
        String dmiRule2=((String)attributes.get(getResString("ATTRIB_RULE2").toLowerCase())).trim();
        String dmiVal3=((String)attributes.get(getResString("ATTRIB_VAL3").toLowerCase())).trim();
        String dmiRule3=((String)attributes.get(getResString("ATTRIB_RULE3").toLowerCase())).trim();

        int rule1 = 0;
        // Same mapping as the SNMP OID rule: numbers 1 to 4 are kept and other numbers become 5,
        // while the starts-with, contains, match and ends-with words give 1 to 4 and anything else
        // gives 5. The second and third rules repeat it.
        try {
          try {
          rule1 = Integer.valueOf(dmiRule1).intValue();
          if (!(rule1 == 1 ||
                rule1 == 2 ||
                rule1 == 3 ||
                rule1 == 4))
          {

           rule1 = 5;
          }
          } catch (NumberFormatException nfe) {

            if (dmiRule1.equalsIgnoreCase(this.getResString("ARG_RULE_STARTS_WITH")))
            {
              rule1 = 1;
            }
            else if (dmiRule1.equalsIgnoreCase(this.getResString("ARG_RULE_CONTAINS")))
            {
              rule1 = 2;
            }
            else if (dmiRule1.equalsIgnoreCase(this.getResString("ARG_RULE_MATCH")))
            {
               rule1 = 3;
            }
            else if (dmiRule1.equalsIgnoreCase(this.getResString("ARG_RULE_ENDS_WITH")))
            {
               rule1 = 4;
            }
            else
              rule1 = 5;


          }
        } catch (Throwable t) {
          rule1 = 5;
        }

        int rule2 = 0;
        try {
          try {
          rule2 = Integer.valueOf(dmiRule2).intValue();
          if (!(rule2 == 1 ||
                rule2 == 2 ||
                rule2 == 3 ||
                rule2 == 4))
          {

           rule2 = 5;
          }
          } catch (NumberFormatException nfe) {

            if (dmiRule2.equalsIgnoreCase(this.getResString("ARG_RULE_STARTS_WITH")))
            {
              rule2 = 1;
            }
            else if (dmiRule2.equalsIgnoreCase(this.getResString("ARG_RULE_CONTAINS")))
            {
              rule2 = 2;
            }
            else if (dmiRule2.equalsIgnoreCase(this.getResString("ARG_RULE_MATCH")))
            {
               rule2 = 3;
            }
            else if (dmiRule2.equalsIgnoreCase(this.getResString("ARG_RULE_ENDS_WITH")))
            {
               rule2 = 4;
            }
            else
              rule2 = 5;


          }
        } catch (Throwable t) {
          rule2 = 5;
        }

        int rule3 = 0;
        try {
          try {
          rule3 = Integer.valueOf(dmiRule3).intValue();
          if (!(rule3 == 1 ||
                rule3 == 2 ||
                rule3 == 3 ||
                rule3 == 4))
          {

           rule3 = 5;
          }
          } catch (NumberFormatException nfe) {

            if (dmiRule3.equalsIgnoreCase(this.getResString("ARG_RULE_STARTS_WITH")))
            {
              rule3 = 1;
            }
            else if (dmiRule3.equalsIgnoreCase(this.getResString("ARG_RULE_CONTAINS")))
            {
              rule3 = 2;
            }
            else if (dmiRule3.equalsIgnoreCase(this.getResString("ARG_RULE_MATCH")))
            {
               rule3 = 3;
            }
            else if (dmiRule3.equalsIgnoreCase(this.getResString("ARG_RULE_ENDS_WITH")))
            {
               rule3 = 4;
            }
            else
              rule3 = 5;


          }
        } catch (Throwable t) {
          rule3 = 5;
        }



        DMIRule dmiRule = new DMIRule();

        boolean sts;
        // All three elements are checked together; a true result means nothing is added and only
        // the check's message is shown.
        sts = dmiRule.checkRule(dmiElement1,dmiVal1,rule1,
                               dmiElement2,dmiVal2,rule2,
                               dmiElement3,dmiVal3,rule3);

        if (sts)
        {
           String[] msgs =  dmiRule.getLastMessage();
           if (! msgs[0].equals("MSG_NULL"))
            try {
              // The DMI priority message key differs from the SNMP one, but the message is
              // suppressed in the same way when the priority was defaulted to 1001.
              if (!(msgs[0].equals("MSG_PRIORITY_CHANGED") && iPriority == 1001))
                myOutPrintWriter.println(devName + ": "+ MessageFormat.format(ResourceBundle.getBundle("com.hp.mx.portal.res.SysTypMgr").getString(msgs[0]), msgs));
            } catch (Exception ex) {
              DEBUG.exception(ex);

            }


          return;
        }

        // addDmi reads no URL description, so an empty one is passed.
        sts = dmiRule.addRule(devName,iType,iSubType,url,"",overrideFlag,modifiedByUserFlag,iPriority,
                              dmiElement1,dmiVal1,rule1,
                              dmiElement2,dmiVal2,rule2,
                              dmiElement3,dmiVal3,rule3);

        if (sts)
          {
           String[] msgs =  dmiRule.getLastMessage();
           if (! msgs[0].equals("MSG_NULL"))
            try {
              if (!(msgs[0].equals("MSG_PRIORITY_CHANGED") && iPriority == 1001))
                myOutPrintWriter.println(devName + ": "+MessageFormat.format(ResourceBundle.getBundle("com.hp.mx.portal.res.SysTypMgr").getString(msgs[0]), msgs));
            } catch (Exception ex) {
              DEBUG.exception(ex);

            }

            myOutPrintWriter.println(devName + ": "+getResString("MSG_DMI_RULE_ADDED"));
            refreshCoreCache("StmRules.Dmi.Reload");

	  }

        else
          myOutPrintWriter.println(devName + ": "+getResString("ERR_DMI_RULE_ADD_FAILED"));

        return;

   }



   /**
     * Delete the rules for the product name.
     *
     */
   public void deleteRule() throws MxException {

     // A product name can have a rule under each protocol. Both are looked up, and each one found
     // is deleted along with a reload request for its protocol.
     SNMPRule snmpRule = new SNMPRule();
     DMIRule dmiRule = new DMIRule();

     boolean sts = true;
     boolean found = false;
     if (null != snmpRule.getRule(devName)) {
             found = true;
             sts = snmpRule.deleteRule(devName);
             refreshCoreCache("StmRules.Snmp.Reload");
     }

     if (null != dmiRule.getRule(devName)) {
             found = true;
             sts = dmiRule.deleteRule(devName);
             refreshCoreCache("StmRules.Dmi.Reload");
     }

     // When neither protocol has a rule, only the not-found message is printed, with no success or
     // failure line.
     if (!found) {
             myOutPrintWriter.println(devName + ": "+getResString("ERR_NO_SUCH_PRODUCT_NAME"));
             return;
     }
     if (sts) myOutPrintWriter.println(devName + ": "+getResString("MSG_RULE_DELETED"));
     else myOutPrintWriter.println(devName + ": "+getResString("ERR_DELETE_FAILED"));
   }





    /**
     * List the rules.
     *
     */
    public void listRules() throws MxException {

      SNMPRule snmpRule = new SNMPRule();
      DMIRule dmiRule = new DMIRule();
      // With a product name, each protocol's rule is printed in full; without one, only the names
      // of all rules are printed.
      if (null != devName)
      {
        boolean found = false;
        // getRule returns the stored rule or null, and the result replaces the local instance, so
        // the null test decides whether the SNMP section prints.
        snmpRule = snmpRule.getRule(devName);
        if (null != snmpRule) {
        found = true;
        myOutPrintWriter.println(getResString("LBL_PROTOCOL")+": "+PROTOCOL_SNMP.toUpperCase());
        myOutPrintWriter.println(getResString("LBL_PRODUCT_NAME")+": "+snmpRule.getDevName());
        myOutPrintWriter.println(getResString("LBL_SYSOID")+": "+snmpRule.getSysOID());
        myOutPrintWriter.println(getResString("LBL_SYSOID_RULE")+": "+snmpRule.getSysOIDRule());
        myOutPrintWriter.println(getResString("LBL_OID")+": "+snmpRule.getOid());
        myOutPrintWriter.println(getResString("LBL_OID_VAL")+": "+snmpRule.getOidVal());
        myOutPrintWriter.println(getResString("LBL_OID_RULE")+": "+snmpRule.getCompareRule());


        try {
          // The stored type is an ordinal; when the mapper cannot resolve it, the raw number is
          // printed instead, and the sub type below is handled the same way.
          myOutPrintWriter.println(getResString("LBL_PRODUCT_TYPE")+": "+NodeTypeMapper.getDefaultMapper().getByOrdinal(snmpRule.getDevType()));
        } catch (Throwable t) {
          myOutPrintWriter.println(getResString("LBL_PRODUCT_TYPE")+": "+snmpRule.getDevType());
        }

        try {
          myOutPrintWriter.println(getResString("LBL_PRODUCT_SUB_TYPE")+": "+NodeSubTypeMapper.getDefaultMapper().getByOrdinal(snmpRule.getDevSubType()));
        } catch (Throwable t) {
          myOutPrintWriter.println(getResString("LBL_PRODUCT_SUB_TYPE")+": "+snmpRule.getDevSubType());
        }

        myOutPrintWriter.println(getResString("LBL_URL")+": "+snmpRule.getUrl());
        myOutPrintWriter.println(getResString("LBL_URL_DESC")+": "+snmpRule.getUrl_desc());
        myOutPrintWriter.println(getResString("LBL_OSNAME")+": "+snmpRule.getOSName());
        myOutPrintWriter.println(getResString("LBL_OSVERSION")+": "+snmpRule.getOSVersion());
        myOutPrintWriter.println(getResString("LBL_OSVENDOR")+": "+snmpRule.getOSVendor());
        myOutPrintWriter.println(getResString("LBL_PRIORITY")+": "+snmpRule.getRulePriority());
        myOutPrintWriter.println();
        // Legend for the numeric compare rules printed above, built from the same bundle words
        // that addSnmp and addDmi accept.
        myOutPrintWriter.println(getResString("LBL_COMPARE_RULES")+": 1="+this.getResString("ARG_RULE_STARTS_WITH")+"; 2="+this.getResString("ARG_RULE_CONTAINS")+"; 3="+this.getResString("ARG_RULE_MATCH")+"; 4="+this.getResString("ARG_RULE_ENDS_WITH")+"; 5="+this.getResString("ARG_RULE_ANY_VALUE"));
        }

        dmiRule = dmiRule.getRule(devName);
        if (null != dmiRule) {
        found = true;
        myOutPrintWriter.println(getResString("LBL_PROTOCOL")+": "+PROTOCOL_DMI.toUpperCase());
        myOutPrintWriter.println(getResString("LBL_PRODUCT_NAME")+": "+dmiRule.getDevName());
        myOutPrintWriter.println(getResString("LBL_ELEMENT1")+": ");
        // Each stored element is printed part by part through printDmiElement.
        printDmiElement(dmiRule.getDmiElement()[0]);
        myOutPrintWriter.println(getResString("LBL_VAL1")+": "+dmiRule.getDmiVal()[0]);
        myOutPrintWriter.println(getResString("LBL_RULE1")+": "+dmiRule.getCompareRule()[0]);
        myOutPrintWriter.println(getResString("LBL_ELEMENT2")+": ");
        printDmiElement(dmiRule.getDmiElement()[1]);
        myOutPrintWriter.println(getResString("LBL_VAL2")+": "+dmiRule.getDmiVal()[1]);
        myOutPrintWriter.println(getResString("LBL_RULE2")+": "+dmiRule.getCompareRule()[1]);
        myOutPrintWriter.println(getResString("LBL_ELEMENT3")+": ");
        printDmiElement(dmiRule.getDmiElement()[2]);
        myOutPrintWriter.println(getResString("LBL_VAL3")+": "+dmiRule.getDmiVal()[2]);
        myOutPrintWriter.println(getResString("LBL_RULE3")+": "+dmiRule.getCompareRule()[2]);


        try {
          myOutPrintWriter.println(getResString("LBL_PRODUCT_TYPE")+": "+NodeTypeMapper.getDefaultMapper().getByOrdinal(dmiRule.getDevType()));
        } catch (Throwable t) {
          myOutPrintWriter.println(getResString("LBL_PRODUCT_TYPE")+": "+dmiRule.getDevType());
        }

        try {
          myOutPrintWriter.println(getResString("LBL_PRODUCT_SUB_TYPE")+": "+NodeSubTypeMapper.getDefaultMapper().getByOrdinal(dmiRule.getDevSubType()));
        } catch (Throwable t) {
          myOutPrintWriter.println(getResString("LBL_PRODUCT_SUB_TYPE")+": "+dmiRule.getDevSubType());
        }

        myOutPrintWriter.println(getResString("LBL_URL")+": "+dmiRule.getUrl());
        myOutPrintWriter.println(getResString("LBL_PRIORITY")+": "+dmiRule.getRulePriority());
        myOutPrintWriter.println();
        myOutPrintWriter.println(getResString("LBL_COMPARE_RULES")+": 1="+this.getResString("ARG_RULE_STARTS_WITH")+"; 2="+this.getResString("ARG_RULE_CONTAINS")+"; 3="+this.getResString("ARG_RULE_MATCH")+"; 4="+this.getResString("ARG_RULE_ENDS_WITH")+"; 5="+this.getResString("ARG_RULE_ANY_VALUE"));
        }

        // Reached as not found only when neither protocol has a rule for the name.
        if (!found) {
                myOutPrintWriter.println(getResString("ERR_NO_SUCH_PRODUCT_NAME"));
                return;
        }
      }

      else
      {
        java.util.List rules;
        // DMI names are printed in the order the store returns them, while SNMP names below are
        // collected and sorted first.
        rules = dmiRule.getRules(999);

        java.util.ListIterator li = rules.listIterator();
        myOutPrintWriter.println(getResString("ARG_PROTOCOL_DMI").toUpperCase()+":");
        myOutPrintWriter.println();

        String s;
        while (li.hasNext())
        {
                s  = ((DMIRule)(li.next())).getDevName();
                myOutPrintWriter.println(s);
        }

        rules = snmpRule.getRules(999);
        li = rules.listIterator();

        java.util.List snmpnames = new ArrayList();

        while (li.hasNext())
        {
                snmpnames.add(((SNMPRule)(li.next())).getDevName());
        }

        // Sorting uses natural String order, so upper-case names come before lower-case ones.
        java.util.Collections.sort(snmpnames);
        li = snmpnames.listIterator();

        myOutPrintWriter.println();
        myOutPrintWriter.println(getResString("ARG_PROTOCOL_SNMP").toUpperCase()+":");
        myOutPrintWriter.println();

        while (li.hasNext())
        {
                s  = (String)(li.next());
                myOutPrintWriter.println(s);
        }


      }
    }

    /* (non-Javadoc)
     * @see com.hp.mx.cli.executors.MxCoreCLIExecutor#execute()
     */
    public void execute() throws MxException {
      final String METHOD_NAME = "execute()";
      DEBUG.enter(METHOD_NAME);

      // A no-op ends here, before any session setup or root check; this is the path taken after an
      // f option.
      if(m_operation == OPERATION_NOP) {
        return;
      }

      // Set the streams.
      if(isExecutingInCore) {
        // Run as the "mxadmin" user
        myCurrentUser = MxUserController.getDefaultController().getUser(
                new MxObjectID(
                        new MxUserName("mxadmin")));

        // Inside the core, the user is looked up directly and output goes to the process console;
        // otherwise super.execute sets up the user and the writers.
        myCurrentUserName = myCurrentUser.getNameString();

        myOutPrintWriter = new PrintWriter(System.out);
        myErrPrintWriter = new PrintWriter(System.err);
      } else {
      	super.execute();
      }

      // on HP-UX and Linux the command must be run by the root user
      if (MxCMS.isHPUX()||MxCMS.isLinux())
        if (System.getProperty("user.name").equals("root"))
        {}
        else
         throw new MxCLIException(getResString("MSG_NOT_ROOT_USER"),"", 0);

    // By this point, a non-root user on the platforms that require root has already received an
    // MxCLIException. Export runs inside processFile, but each imported record re-enters here with
    // the operation fixed at construction.
    switch(m_operation) {
      case OPERATION_NOP:
        // do nothing
        break;
      case 'l':
        listRules();
        break;
        case 'r':
        deleteRule();
        break;
      case 'a':
        addRule();
        break;
      default:
        assert (false);
      }



      DEBUG.exit(METHOD_NAME);
    }


  protected static String getResString(String resString){
    try {
      // A missing key returns "MISSING key:" rather than throwing, so output and comparisons go on
      // with that text.
      return (String) (res.getString(resString));
    } catch (Exception e) {
      return "MISSING "+resString+":";
    }
  }

  private int processCommand(List command) {
    // Prepends the command name, so a list holding only that name means nothing was given, and 0
    // is returned without parsing.
    command.add(0, "mxstm");

    // Create and execute a MxSTMCLIParser.

    int size = command.size();

    // Do not parse an empty command line.
    if (size == 1)
      return 0;

    // Convert List to array.
    String[] args = new String[size];

    ListIterator li = command.listIterator();
    int i = 0;
    int j = 0;

    while (li.hasNext()) {
      String s = (String) (li.next());

      if (s.endsWith("=")) {
        if (li.hasNext()) {
          s += (String) (li.next());
          j++;
        }
      }

      args[i++] = s;
    }

    // Each join leaves one unused slot at the end of args, which this copy trims; e.g. 4 tokens
    // with one join give 3 entries.
    if (j > 0) {
      String[] temp = new String[size - j];

      for (int k = 0; k < temp.length; k++)
        temp[k] = args[k];

      args = temp;
    }

    try {
      MxSTMCLIParser p = new MxSTMCLIParser(args);
      // Parse failures and execution failures both surface as the exception's exit code; success
      // returns 0.
      p.parse().execute();
    } catch (MxException e) {
      return e.getExitCode();
    }

    return 0;
  }


  public int processFile(String  fileName) throws MxException
  {

    // The list operation turns f into an export; any other operation imports.
    if(m_operation == 'l')
    {
      //export mode
      try {
        SNMPRule snmpRule = new SNMPRule();
        DMIRule dmiRule = new DMIRule();
        // Open file for export
        File exportFile = new File(fileName);
        BufferedOutputStream outStream = new BufferedOutputStream(new FileOutputStream(exportFile));

            List rules = null;
            // Without a protocol, both sets are exported, with SNMP rules first and DMI rules
            // appended to the same list.
            if (protocol == null) protocol = "";
            if (protocol.equalsIgnoreCase(PROTOCOL_SNMP))
            {
              rules = snmpRule.getRules(999);
            }
            else if (protocol.equalsIgnoreCase(PROTOCOL_DMI))
            {
              rules = dmiRule.getRules(999);
            }
            else
            {
               rules = snmpRule.getRules(999);
               rules.addAll(dmiRule.getRules(999));
            }
            // The inherited writer uses the system type binder to turn each rule object into XML
            // on the buffered file stream.
            this.convertAndWriteObjectListToXMLFile(rules, outStream, new MxXMLSysTypMgrBinder());

        outStream.close();
        return 0;
        }
        catch (IOException ex) {
          // I/O failures while opening or writing the file are rethrown wrapped in
          // MxFileException.
          throw new MxFileException(ex);
        }
    }
    else
    {
      // import mode
      BufferedInputStream inStream;

      try {
        File importFile = new File(fileName);

        inStream = new BufferedInputStream(new FileInputStream(importFile));
      } catch (IOException ex) {
        throw new MxFileException(ex);
      }
      MxXMLFileHandler xmlHandler = new MxXMLFileHandler(new MxXMLSysTypMgrBinder());
      try {
        java.util.List oList = xmlHandler.read(inStream);
        java.util.ListIterator iter = oList.listIterator();
        while (iter.hasNext()) {
            Map m = (Map) (iter.next());

            // The record map replaces attributes wholesale without the lowercasing the x option
            // applies, so record keys must already be lowercase for addSnmp and addDmi to find
            // them.
            devName = (String) m.get("productmodel");
            protocol = (String) m.get("protocol");
            attributes = m;

            // Each record goes through the same validate and execute as a command-line request; a
            // record that fails either step is skipped with no message from this method, and the
            // loop moves on.
            try {
              validate();
              execute();
            }
            catch (MxException e)
            {
              // we just go on to next record
            }



        }
        return 0;
      } catch (MxXMLFileProcessingException ex) {
        throw ex;
      }
    }
  }

  protected void printDmiElement(String dmiElement)
  {
    // Splits on a literal '^', escaped because split takes a regex. The " ^" separators leave a
    // trailing space on every part but the last, so "A ^B ^C ^D ^0" prints "A ", "B ", "C ", "D "
    // and "0".
    String comps[] = dmiElement.split("\\^");
    StringBuffer sb;
    for (int i = 0; i < comps.length; i++)
    {

     sb = new StringBuffer("\t");
     // Positions 0 to 4 get the component, group, subgroup, attribute and index labels; any
     // further part prints with no label, as ": value".
     switch (i)
     {
       case 0:
        {
          sb.append(getResString("LBL_DMI_COMP"));
          break;
        }
       case 1:
        {
          sb.append(getResString("LBL_DMI_GROUP"));
          break;
        }
       case 2:
        {
          sb.append(getResString("LBL_DMI_SGROUP"));
          break;
        }
       case 3:
        {
          sb.append(getResString("LBL_DMI_ATTRIB"));
          break;
        }
       case 4:
        {
          sb.append(getResString("LBL_DMI_INDEX"));
          break;
        }
      default:
      break;
     }
     sb.append(": ");
     sb.append(comps[i]);
     myOutPrintWriter.println(sb.toString());
    }
  }


  /**
   * Sets the operation flag
   *
   */
  public void setOperation(int operation) {
    // Replaces the operation given to the constructor; it has to be set before an f option is
    // assigned to decide between export and import for that file.
    m_operation = operation;

  }

  /**
   * Sets the isExecutingInCore flag
   *
   */
  public void setIsExecutingInCore(boolean isExecutingInCore) {
    // Must be set before execute, which reads it to choose between core execution and the
    // superclass session; refreshCoreCache reads it on each change.
    this.isExecutingInCore = isExecutingInCore;
  }





}
