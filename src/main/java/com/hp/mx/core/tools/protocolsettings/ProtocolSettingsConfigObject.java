/*
 * Holds the ICMP, SNMP and WBEM settings a protocol-settings task applies to devices, each group
 * with a use-default flag plus explicit values. initialize fills it from global properties and the
 * security handler's defaults. Persistence is split in two: the plain XML form carries flags,
 * timeouts, retries, uniqueId and language. The secure form carries the SNMP community strings and
 * the WBEM user and password as two credential records keyed by uniqueId. Reading the plain form
 * also upgrades the older 2.0 layout, while readSecureXeXmlData restores the credential fields
 * from the parent's credential list.
 */
package com.hp.mx.core.tools.protocolsettings;

import com.hp.mx.core.taskmanager.TaskUserSecureParameters;
import com.hp.mx.core.utilities.xmlserialize.XeXmlException;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.nodesecurity.MxCredential;
import com.hp.mx.nodesecurity.MxNodeSecurityHandler;

import java.util.Vector;

import org.w3c.dom.Node;

public class ProtocolSettingsConfigObject extends TaskUserSecureParameters
{

    /**
     * Written and read by the plain XML form, but see getLanguage.
     */
    private String language;

    /**
     * Each use-default flag decides whether ProtocolSettingsComponent sets the group's default
     * mask bits or applies the explicit values that follow.
     */
    private boolean icmpUseDefault;
    /**
     * Timeouts and retries are kept as text and parsed to int only when applied to a device.
     */
    private String icmpTimeout;
    private String icmpRetries;

    private boolean snmpUseDefault;
    /**
     * Not in the plain XML; carried as the snmp credential, with the get string as username and
     * the set string as password.
     */
    private String snmpGetString;
    private String snmpSetString;
    private String snmpTimeout;
    private String snmpRetries;
    
    private boolean wbemUseDefault;
    /**
     * Carried as the wbem credential in the secure XML only.
     */
    private String wbemUser;
    private String wbemPassword;

    /**
     * Used as the target node of both credentials in the secure XML.
     */
    private String uniqueId;
    
    /**
     * Rebuilt on each secure write and replaced by the parent's list on each secure read.
     */
    private Vector myCredentials;

    public ProtocolSettingsConfigObject()
    {
    }

    /**
     * Fills every setting and sets all three groups to use defaults; the properties fall back to
     * "5" for timeouts and "1" for retries.
     */
    public void initialize()
    {
        snmpUseDefault = true;
        snmpTimeout = GlobalSettings.getProperty("NetworkTimeout", "5");
        snmpRetries = GlobalSettings.getProperty("NetworkRetries", "1");
        snmpSetString = MxNodeSecurityHandler.getDefaultSnmpWriteCommunity();
        snmpGetString = MxNodeSecurityHandler.getDefaultSnmpReadCommunity();
        icmpUseDefault = true;
        icmpTimeout = GlobalSettings.getProperty("IcmpTimeout", "5");
        icmpRetries = GlobalSettings.getProperty("IcmpRetries", "1");
        wbemUseDefault = true;
        wbemUser = MxNodeSecurityHandler.getDefaultWbemUserName();
        wbemPassword = MxNodeSecurityHandler.getDefaultWbemPassword();
    }
    
    /**
     * @return Returns the language.
     */
    public String getLanguage()
    {
        // Any value from setLanguage or readXeXmlData is overwritten here, so this always returns
        // "en" and a later plain write stores "en".
        language = "en";
        return language;
    }

    /**
     * @param lang The language to set.
     */
    public void setLanguage(String lang)
    {
        language = lang;
    }

    /**
     * @return Returns the snmpUseDefault.
     */
    public boolean getSnmpUseDefault()
    {
        return snmpUseDefault;
    }

    /**
     * @param useDefault The snmpUseDefault to set.
     */
    public void setSnmpUseDefault(boolean useDefault)
    {
        snmpUseDefault = useDefault;
    }

    /**
     * @return Returns the snmpGetString.
     */
    public String getSnmpGetString()
    {
        return snmpGetString;
    }

    /**
     * @param getString The snmpGetString to set.
     */
    public void setSnmpGetString(String getString)
    {
        snmpGetString = getString;
    }

    /**
     * @return Returns the snmpSetString.
     */
    public String getSnmpSetString()
    {
        return snmpSetString;
    }

    /**
     * @param setString The snmpSetString to set.
     */
    public void setSnmpSetString(String setString)
    {
        snmpSetString = setString;
    }

    /**
     * @return Returns the snmpTimeout.
     */
    public String getSnmpTimeout()
    {
        return snmpTimeout;
    }

    /**
     * @param strTimeout The snmpTimeout to set.
     */
    public void setSnmpTimeout(String strTimeout)
    {
        snmpTimeout = strTimeout;
    }

    /**
     * @return Returns the snmpRetries.
     */
    public String getSnmpRetries()
    {
        return snmpRetries;
    }

    /**
     * @param strRetries The snmpRetries to set.
     */
    public void setSnmpRetries(String strRetries)
    {
        snmpRetries = strRetries;
    }

    /**
     * @return Returns the icmpUseDefault.
     */
    public boolean getIcmpUseDefault()
    {
        return icmpUseDefault;
    }

    /**
     * @param useDefault The icmpUseDefault to set.
     */
    public void setIcmpUseDefault(boolean useDefault)
    {
        icmpUseDefault = useDefault;
    }

    /**
     * @return Returns the icmpTimeout.
     */
    public String getIcmpTimeout()
    {
        return icmpTimeout;
    }

    /**
     * @param strTimeout The icmpTimeout to set.
     */
    public void setIcmpTimeout(String strTimeout)
    {
        icmpTimeout = strTimeout;
    }

    /**
     * @return Returns the icmpRetries.
     */
    public String getIcmpRetries()
    {
        return icmpRetries;
    }

    /**
     * @param strRetries The icmpRetries to set.
     */
    public void setIcmpRetries(String strRetries)
    {
        icmpRetries = strRetries;
    }
    
    
    /**
     * @return Returns the wbemUseDefault.
     */
    public boolean getWbemUseDefault()
    {
        return wbemUseDefault;
    }

    /**
     * @param useDefault The wbemUseDefault to set.
     */
    public void setWbemUseDefault(boolean useDefault)
    {
        wbemUseDefault = useDefault;
    }

    /**
     * @return Returns the wbemUser.
     */
    public String getWbemUser()
    {
        return wbemUser;
    }

    /**
     * @param userName The wbemUser to set.
     */
    public void setWbemUser(String userName)
    {
        wbemUser = userName;
    }

    /**
     * @return Returns the wbemPassword.
     */
    public String getWbemPassword()
    {
        return wbemPassword;
    }

    /**
     * @param userPassword The wbemPassword to set.
     */
    public void setWbemPassword(String userPassword)
    {
        wbemPassword = userPassword;
    }
    
    
    /**
     * @return Returns the uniqueId.
     */
    public String getUniqueId()
    {
        return uniqueId;
    }

    /**
     * @param uniqueStr The uniqueId to set.
     */
    public void setUniqueId(String uniqueStr)
    {
        uniqueId = uniqueStr;
    }
    

    public String toString()
    {
        // Lists every field, the community strings and WBEM password included.
        String data = "ProtocolSettingsConfigObject: " +
                        "ICMP: default " + icmpUseDefault + " Timeout " + icmpTimeout + " Retries " + icmpRetries + "\n    " +
                        "WBEM default " + wbemUseDefault + " user " + wbemUser + " password " + wbemPassword + "\n    " +
                        "SNMP default " + snmpUseDefault + " Timeout " + snmpTimeout + " Retries " + snmpRetries +  
                        " Read " + snmpGetString + " Write " + snmpSetString + 
                        " UniqueId " + uniqueId;

        return data;
    }

    public String writeXeXmlDataString()
    {
        StringBuffer sb = new StringBuffer("");

        // The "4.0" version written here sends readXeXmlData down its current-layout branch.
        // Community strings and WBEM user and password are left out; they go only in the secure
        // form.
        sb.append(XeXmlHelper.classHeader(getClass().getName(), "4.0"));

        sb.append(XeXmlHelper.superClassWrapper(super.writeXeXmlDataString()));        
        sb.append(XeXmlHelper.simpleBooleanProperty("icmpUseDefault", icmpUseDefault));
        sb.append(XeXmlHelper.simpleStringProperty("icmpTimeout", icmpTimeout));
        sb.append(XeXmlHelper.simpleStringProperty("icmpRetries", icmpRetries));
        
        sb.append(XeXmlHelper.simpleBooleanProperty("snmpUseDefault", snmpUseDefault));
        sb.append(XeXmlHelper.simpleStringProperty("snmpTimeout", snmpTimeout));
        sb.append(XeXmlHelper.simpleStringProperty("snmpRetries", snmpRetries));
        
        sb.append(XeXmlHelper.simpleBooleanProperty("wbemUseDefault", wbemUseDefault));
        
        sb.append(XeXmlHelper.simpleStringProperty("uniqueId", uniqueId));
        
        sb.append(XeXmlHelper.simpleStringProperty("language", language));
        
        sb.append(XeXmlHelper.classTrailer());

        return sb.toString();

    }

    public void readXeXmlData(Node parent) throws XeXmlException
    {
        // Only "2.0" takes the upgrade path; any other version string, "4.0" included, is read as
        // the current layout.
        String classVer = XeXmlHelper.getAttribute("classVersion", parent);
        if (classVer.equals("2.0"))
        {
            // pass these fields from earlier version of the class
            language = XeXmlHelper.getSimplePropertyByName("language", parent);
            // The 2.0 layout used unprefixed names for SNMP values and kept the community strings
            // in the plain XML.
            snmpTimeout = XeXmlHelper.getSimplePropertyByName("Timeout", parent);
            snmpRetries = XeXmlHelper.getSimplePropertyByName("Retries", parent);
            snmpGetString = XeXmlHelper.getSimplePropertyByName("GetString", parent);
            snmpSetString = XeXmlHelper.getSimplePropertyByName("SetString", parent);

            // Upgraded tasks keep their explicit SNMP values and take defaults for ICMP and WBEM;
            // the ICMP numbers match initialize's fallbacks.
            snmpUseDefault = false;
            icmpUseDefault = true;
            icmpTimeout = "5";
            icmpRetries = "1";
            wbemUseDefault = true;
            wbemUser = "";
            wbemPassword = "";
            // The suffix is the load time in milliseconds, so upgrades loaded in different
            // milliseconds get different ids.
            uniqueId = "Upgraded_Community_Strings_Task_ " + System.currentTimeMillis();
        }
        else
        {
            // Community strings and WBEM user and password are not read here; they come from
            // readSecureXeXmlData.
            icmpUseDefault = XeXmlHelper.getSimplebooleanPropertyByName("icmpUseDefault", parent);
            icmpTimeout = XeXmlHelper.getSimplePropertyByName("icmpTimeout", parent);
            icmpRetries = XeXmlHelper.getSimplePropertyByName("icmpRetries", parent);

            snmpUseDefault = XeXmlHelper.getSimplebooleanPropertyByName("snmpUseDefault", parent);
            snmpTimeout = XeXmlHelper.getSimplePropertyByName("snmpTimeout", parent);
            snmpRetries = XeXmlHelper.getSimplePropertyByName("snmpRetries", parent);
            
            wbemUseDefault = XeXmlHelper.getSimplebooleanPropertyByName("wbemUseDefault", parent);
                     
            uniqueId = XeXmlHelper.getSimplePropertyByName("uniqueId", parent);
            
            language = XeXmlHelper.getSimplePropertyByName("language", parent);
        }
    }
    
    
    public String writeSecureXeXmlDataString()
    {
        // Both credentials must be handed to setCredentials before the parent serializes the
        // secure data, since that call returns the parent's output.
        myCredentials = new Vector(2);
        
        MxCredential cred1 = new MxCredential();
        cred1.setTargetNode(uniqueId);
        cred1.setProtocol("wbem");
        cred1.setUsername(wbemUser);
        cred1.setPassword(wbemPassword);
        myCredentials.addElement(cred1);

        MxCredential cred2 = new MxCredential();
        cred2.setTargetNode(uniqueId);
        cred2.setProtocol("snmp");
        // SNMP reuses the username and password slots for the read and write community strings.
        cred2.setUsername(snmpGetString);
        cred2.setPassword(snmpSetString);
        myCredentials.addElement(cred2);
        
        setCredentials(myCredentials);
        
        return super.writeSecureXeXmlDataString();
    }
    
    public void readSecureXeXmlData(Node parent) throws XeXmlException
    {
        // The parent must parse first so that getCredentials returns the list just read.
        super.readSecureXeXmlData(parent);

        myCredentials = this.getCredentials();
        // With no credential list, a message is printed and the community strings and WBEM user
        // and password keep their prior values.
        if (myCredentials != null)
        {
            for (int i = 0; i < myCredentials.size(); i++)
            {
                MxCredential cred = (MxCredential)myCredentials.elementAt(i);
                // Protocols match ignoring case; other protocols are skipped, and a later entry
                // for the same protocol overwrites an earlier one.
                if (cred.getProtocol().equalsIgnoreCase("snmp"))
                {
                    snmpGetString = cred.getUsername();
                    snmpSetString = cred.getPassword();
                }
                else if (cred.getProtocol().equalsIgnoreCase("wbem"))
                {
                    wbemUser = cred.getUsername();
                    wbemPassword = cred.getPassword();
                }
            }
        }
        else
            System.out.println(">> Protocol credentials for task missing");

    }


}
