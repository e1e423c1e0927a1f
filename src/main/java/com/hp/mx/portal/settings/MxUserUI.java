/*
 * Backs the JSP pages that manage portal users. It holds one user's form fields as string bean
 * properties, fills them from the user service (LoadUser) or from a request (DoAddUser), and
 * writes HTML option lists for user and pager drop-downs. It also applies edits and deletes
 * selected users. Two flags set once in the constructor decide whether domain and pager fields
 * take part in loading, saving and listing. Action methods return small int codes and leave a
 * localized message in m_errorMessage, which the matching get*ErrorMessageByCode method or
 * getErrorMessage turns into display text. The three template IDs are fetched lazily from the
 * session's user client and cached on this instance.
 */
package com.hp.mx.portal.settings;

import com.hp.mx.core.client.MxUserClient;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxDuplicateUserException;
import com.hp.mx.core.subjects.usermanager.MxIPRangeList;
import com.hp.mx.core.subjects.usermanager.MxInvalidIPRangeException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserOperationException;
import com.hp.mx.core.subjects.usermanager.MxPagerInfo;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.html.table.MxTableSelectionModel;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.MxCMS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

/**
 * One instance carries both the form state and the error text, so each action that resets
 * m_errorMessage to null discards a message left by an earlier call on the same instance.
 */
public class MxUserUI
{
    /**
     * Sets m_showDomain and m_showPagerInfo once; no other method in the class changes them
     * afterwards.
     */
    public MxUserUI()
    {
        // On Windows both optional sections are always shown and the bundle is never read.
        if(MxCMS.isWindows())
        {
            m_showDomain = true;
            m_showPagerInfo = true;
        }
        else
        {
            // Elsewhere each flag keeps its false default unless the mxglobal bundle both loads
            // and holds the matching key with the value true.
            ResourceBundle globalRB = null;
            try
            {
                // A missing bundle is swallowed, leaving globalRB null, so the whole lookup below
                // is skipped and both flags stay false.
                globalRB = ResourceBundle.getBundle("mxglobal");
            }
            // Ignore resource bundle errors. Default is off.
            catch(Throwable e)
            {
            }
            if(null != globalRB)
            {
                try
                {
                    // ResourceBundle.getString throws MissingResourceException for an absent key;
                    // the catch below turns that into "off" rather than failing construction.
                    String value = globalRB.getString("auth.user.ui.input.domainname");
                    if(null != value)
                    {
                    // The comparison ignores case, so "TRUE" or "True" enables the domain field,
                    // while any other text, such as "yes" or "1", leaves it off.
                    if(value.compareToIgnoreCase("true")==0)
                        {
                            m_showDomain = true;
                        }
                    }
                }
                // Ignore resource bundle errors. Default is off.
                catch(Throwable e)
                {
                    // Resetting to false here is the fallback when the key is absent or
                    // unreadable.
                    m_showDomain = false;
                }
                try
                {
                    // Read in its own try block, so a missing domain key does not stop the pager
                    // key from being honoured.
                    String value = globalRB.getString("auth.user.ui.input.pagerinfo");
                    if(null != value)
                    {
                        if(value.compareToIgnoreCase("true")==0)
                    {
                            m_showPagerInfo = true;
                    }
                    }
                }
                // Ignore resource bundle errors. Default is off.
                catch(Throwable e)
                {
                    m_showPagerInfo = false;
                }
            }
        }
    }
    // Protected member variables
    protected MxObjectID m_adminTemplate = null;
    /**
     * Together with m_adminTemplate and m_userTemplate, this caches a template ID after its first
     * successful fetch. A null value means the ID has not been fetched yet or the last fetch
     * failed, so the next getter call tries again.
     */
    protected MxObjectID m_operatorTemplate = null;
    protected MxObjectID m_userTemplate = null;
    /**
     * Set only by the constructor. When true, the user name is split into a local name and a
     * domain in LoadUser, and the two are recombined when a user is added or edited.
     */
    protected boolean m_showDomain = false;
    /**
     * Set only by the constructor. When true, pager fields are read from the service and the
     * request; when false, they stay null.
     */
    protected boolean m_showPagerInfo = false;
    // Data for drop down lists
    protected String[] m_pagerBaudRates = {
            "300", "1200", "2400", "9600", "19200","38400", "57600",
    };
    /**
     * Option values for ListPagerMsgLengths, written in array order; resetBean picks "240" as the
     * default.
     */
    protected String[] m_pagerMsgLengths = {
            "80", "100", "180", "240",
    };
    /**
     * The three arrays starting here combine in ListPagerDataFormats into strings such as "7E1".
     * Each string is one data-bit count, one parity letter and one stop-bit count.
     */
    protected String[] m_pagerDataBits = {
            "7", "8",
    };
    /**
     * Each letter must stay one of E, O or N. ListPagerDataFormats prints a localized label only
     * for these three, so any other letter would get no parity text.
     */
    protected String[] m_pagerParities = {
            "E", "O", "N",
    };
    /**
     * Only "1" and "2" get a localized label (singular or plural) in ListPagerDataFormats.
     */
    protected String[] m_pagerStopBits = {
            "1", "2",
    };

    // Bean properties
    protected String m_name = null;
    protected String m_domain = null;
    protected String m_id = null;
    protected String m_fullname = null;
    protected String m_phone = null;
    protected String m_email = null;
    protected String m_privilege = null;
    /**
     * Holds the GUID of the user whose authorizations a new user copies, or "none" to copy
     * nothing. DoAddUser compares it to "none" without a null check.
     */
    protected String m_copy_auth_src = null;
    /**
     * The option value to mark SELECTED in ListUsers. It is left as "" or as the first listed GUID
     * when nothing was passed in.
     */
    protected String m_selectedUser = null;
    /**
     * Already formatted for display in the viewer's locale and time zone by LoadUser, so it is
     * text rather than a timestamp.
     */
    protected String m_lastModified = null;
    /**
     * Stored as the raw text from the form or service; it is validated only through MxIPRangeList
     * in DoAddUser and DoEditUser.
     */
    protected String m_ipLoginInclusionRange = null;
    protected String m_ipLoginExclusionRange = null;
    protected String m_pagerPhoneNumber = null;
    protected String m_pagerPinNumber = null;
    protected String m_pagerMsgLength = null;
    protected String m_pagerBaudRate = null;
    /**
     * A combined code such as "7E1", matching the values ListPagerDataFormats writes.
     */
    protected String m_pagerDataFormat = null;
    /**
     * Holds raw, unescaped text. Callers should read it through getErrorMessage, which escapes it
     * for HTML.
     */
    protected String m_errorMessage = null;

    public boolean showDomainName()
    {
        return m_showDomain;
    }

    public boolean showPagerInfo()
    {
        return m_showPagerInfo;
    }

    /**
     * Null is returned unchanged. The replaceAll pattern is the regex \n, which matches line-feed
     * characters and swaps each one for a <br> tag; the replacement only runs when the indexOf
     * guard finds its search text.
     */
    public String newlinesToHTML(String str)
    {
        if(null != str)
        {
            if((str.indexOf("\\n")) >= 0)
            {
                str = str.replaceAll("\\n", "<br>");
                return str;
            }
        }
        return str;
    }

    /**
     * Turns each line feed into the two-character sequence backslash-n and drops every carriage
     * return, but only when a line feed is present. For example, "a\r\nb" becomes a, backslash, n,
     * b, while "a\rb" with no line feed is returned with its carriage return intact.
     */
    public String escapeNewlines(String str)
    {
        String nl = String.valueOf('\n');
        if(null != str)
        {
            if((str.indexOf(nl)) >= 0)
            {
                String cr = String.valueOf('\r');
                // The replacement literal holds three backslashes and an n. replaceAll reads \\ as
                // one literal backslash and \n as a literal n, so each line feed yields exactly
                // backslash followed by n.
                str = str.replaceAll(nl,"\\\\\\n").replaceAll(cr,"");
                return str;
            }
        }
        return str;
    }

    /**
     * Returns null when no error is recorded, so pages can test for null before drawing an error
     * box.
     */
    public String getErrorMessage()
    {
        if(null != m_errorMessage)
        {
            // Encoding comes first so that the <br> tags added by newlinesToHTML are not
            // themselves escaped. Reversing the order would show the tags as text.
            return newlinesToHTML(MxHtmlUtil.encodeHtmlEntities(m_errorMessage));
        }
        return m_errorMessage;
    }

    /**
     * The argument is ignored; any value set on the reset property, even an empty string, clears
     * the form through resetBean.
     */
    public void setReset(String reset)
    {
        resetBean();
    }

    public String getName()
    {
      return m_name;
    }

    public void setName(String name)
    {
        m_name = name;
    }

    public String getDomain()
    {
      return m_domain;
    }

    public void setDomain(String domain)
    {
        m_domain = domain;
    }

    public String getID()
    {
      return m_id;
    }

    public void setID(String id)
    {
        m_id = id;
    }

    public String getFullname()
    {
      return m_fullname;
    }

    public void setFullname(String fullname)
    {
        m_fullname = fullname;
    }

    public String getPhone()
    {
      return m_phone;
    }

    public void setPhone(String phone)
    {
        m_phone = phone;
    }

    public String getEmail()
    {
      return m_email;
    }

    public void setEmail(String email)
    {
        m_email = email;
    }

    public String getPrivilege()
    {
      return m_privilege;
    }

    public void setPrivilege(String privilege)
    {
        m_privilege = privilege;
    }

    /**
     * The underscore in the name is part of the bean property name copy_auth_src that pages bind
     * to, so renaming the method changes that property.
     */
    public String getCopy_auth_src()
    {
      return m_copy_auth_src;
    }

    public void setCopy_auth_src(String auth_src)
    {
        m_copy_auth_src = auth_src;
    }

    public String getSelectedUser()
    {
      return m_selectedUser;
    }

    public void setSelectedUser(String selectedUser)
    {
        m_selectedUser = selectedUser;
    }

    public String getLastModified()
    {
      return m_lastModified;
    }

    public void setLastModified(String lastModified)
    {
        m_lastModified = lastModified;
    }

    public String getIpLoginInclusionRange()
    {
        return m_ipLoginInclusionRange;
    }

    public void setIpLoginInclusionRange(String ipLoginInclusionRange)
    {
        m_ipLoginInclusionRange = ipLoginInclusionRange;
    }

    public String getIpLoginExclusionRange()
    {
        return m_ipLoginExclusionRange;
    }

    public void setIpLoginExclusionRange(String ipLoginExclusionRange)
    {
        m_ipLoginExclusionRange = ipLoginExclusionRange;
    }

    public String getPagerPhoneNumber()
    {
        return m_pagerPhoneNumber;
    }

    public void setPagerPhoneNumber(String pagerPhoneNumber)
    {
        m_pagerPhoneNumber = pagerPhoneNumber;
    }

    public String getPagerPinNumber()
    {
        return m_pagerPinNumber;
    }

    public void setPagerPinNumber(String pagerPinNumber)
    {
        m_pagerPinNumber = pagerPinNumber;
    }

    public String getPagerMsgLength()
    {
        return m_pagerMsgLength;
    }

    public void setPagerMsgLength(String pagerMsgLength)
    {
        m_pagerMsgLength = pagerMsgLength;
    }

    public String getPagerBaudRate()
    {
        return m_pagerBaudRate;
    }

    public void setPagerBaudRate(String pagerBaudRate)
    {
        m_pagerBaudRate = pagerBaudRate;
    }

    public String getPagerDataFormat()
    {
        return m_pagerDataFormat;
    }

    public void setPagerDataFormat(String pagerDataFormat)
    {
        m_pagerDataFormat = pagerDataFormat;
    }

    /**
     * Parses the code and delegates to the int overload. A null or non-numeric string leaves the
     * code at 0, which maps to no message, so the result is null.
     */
    public String getAddErrorMessageByCode(String errorCodeStr,MxResourceBean rbsettings)
    {
        int errorCode = 0;
        if(null!=errorCodeStr)
        {
            try
            {
                // parseInt rejects surrounding spaces and decimals, so " 2" or "2.0" fall back to
                // 0.
                errorCode = Integer.parseInt(errorCodeStr);
            }
            catch (Throwable e)
            {
            }
        }
        return getAddErrorMessageByCode(errorCode,rbsettings);
    }
    /**
     * Maps the codes DoAddUser returns to bundle keys: 1 general failure, 2 duplicate user, 3
     * invalid user, 4 undefined user or object, 5 bad inclusion range, 6 bad exclusion range. 0
     * and any other value yield null.
     */
    public String getAddErrorMessageByCode(int errorCode,MxResourceBean rbsettings)
    {
        String errorMessage = null;
        if(errorCode==1)
        {
            errorMessage = rbsettings.getString("user.adderr");
        }
        else if(errorCode==2)
        {
            errorMessage = rbsettings.getString("user.addduperr");
        }
        else if(errorCode==3)
        {
            errorMessage = rbsettings.getString("user.addnameerr");
        }
        else if(errorCode==4)
        {
            errorMessage = rbsettings.getString("user.invaliderr");
        }
        else if(errorCode==5)
        {
            errorMessage = rbsettings.getString("user.invalidIncludeIPerr");
        }
        else if(errorCode==6)
        {
            errorMessage = rbsettings.getString("user.invalidExcludeIPerr");
        }
        return errorMessage;
    }
    /**
     * Same parsing rule as the add variant: a null or unparsable text becomes 0 and produces null.
     */
    public String getEditErrorMessageByCode(String errorCodeStr,MxResourceBean rbsettings)
    {
        int errorCode = 0;
        if(null!=errorCodeStr)
        {
            try
            {
                errorCode = Integer.parseInt(errorCodeStr);
            }
            catch (Throwable e)
            {
            }
        }
        return getEditErrorMessageByCode(errorCode,rbsettings);
    }
    /**
     * Mirrors the add mapping for DoEditUser's codes, with edit-specific keys for 1–3. Codes 4–6
     * share their keys with the add mapping.
     */
    public String getEditErrorMessageByCode(int errorCode,MxResourceBean rbsettings)
    {
        String errorMessage = null;
        if(errorCode==1)
        {
            errorMessage = rbsettings.getString("user.editerr");
        }
        else if(errorCode==2)
        {
            errorMessage = rbsettings.getString("user.editduperr");
        }
        else if(errorCode==3)
        {
            errorMessage = rbsettings.getString("user.editnameerr");
        }
        else if(errorCode==4)
        {
            errorMessage = rbsettings.getString("user.invaliderr");
        }
        else if(errorCode==5)
        {
            errorMessage = rbsettings.getString("user.invalidIncludeIPerr");
        }
        else if(errorCode==6)
        {
            errorMessage = rbsettings.getString("user.invalidExcludeIPerr");
        }
        return errorMessage;
    }
    /**
     * Maps DoDeleteUsers' codes 1 (general), 2 (operation refused) and 3 (user not found or no
     * ID). Any other value returns null.
     */
    public String getDeleteErrorMessageByCode(int errorCode,MxResourceBean rbsettings)
    {
        String errorMessage = null;
        if(errorCode==1)
        {
            errorMessage = rbsettings.getString("user.deleteerr");
        }
        else if(errorCode==2)
        {
            errorMessage = rbsettings.getString("user.deletelasterr");
        }
        else if(errorCode==3)
        {
            errorMessage = rbsettings.getString("user.invaliderr");
        }
        return errorMessage;
    }

    /**
     * Clears the form for a fresh add: text fields go to null and the three pager settings get
     * defaults. With those defaults the drop-downs open on 240, 9600 and 7E1.
     */
    public void resetBean()
    {
        m_name = null;
        m_id = null;
        m_fullname = null;
        m_phone = null;
        m_email = null;
        m_privilege = null;
        m_copy_auth_src = null;
        m_selectedUser = null;
        m_lastModified = null;
        m_ipLoginInclusionRange = null;
        m_ipLoginExclusionRange = null;
        m_pagerPhoneNumber = null;
        m_pagerPinNumber = null;
        // These defaults are among the values the List* methods generate, so they are written out
        // as SELECTED.
        m_pagerMsgLength = "240";
        m_pagerBaudRate = "9600";
        m_pagerDataFormat = "7E1";
        m_errorMessage = null;
    }

    /**
     * Returns the administrator template's GUID as text, or "" if it cannot be fetched. A failure
     * also stores the error text in m_errorMessage.
     */
    public String getAdministratorTemplateID(MxLoginBean loginBean)
    {
        // Only the first successful call reaches the service; after that the cached ID is reused
        // for the life of this instance.
        if(null == m_adminTemplate)
        {
            try
            {
                MxUserClient userCtrlr = loginBean.getUserCtlr();
                m_adminTemplate = userCtrlr.getAdministratorTemplateID();
            }
            catch(MxException e)
            {
                e.setLocale(loginBean.getLocale());
                m_errorMessage = e.getLocalizedMessage();
            }
            catch(Throwable e)
            {
                m_errorMessage = e.getLocalizedMessage();
            }
        }
        // Checked again after the fetch because a caught exception leaves the cache null.
        if(null == m_adminTemplate)
        {
            return "";
        }
        return m_adminTemplate.getGUID().toString();
    }

    /**
     * Same lazy caching and "" on failure as getAdministratorTemplateID, for the operator
     * template.
     */
    public String getOperatorTemplateID(MxLoginBean loginBean)
    {
        if(null == m_operatorTemplate)
        {
            try
            {
                MxUserClient userCtrlr = loginBean.getUserCtlr();
                m_operatorTemplate = userCtrlr.getOperatorTemplateID();
            }
            catch(MxException e)
            {
                e.setLocale(loginBean.getLocale());
                m_errorMessage = e.getLocalizedMessage();
            }
            catch(Throwable e)
            {
                m_errorMessage = e.getLocalizedMessage();
            }
        }
        if(null == m_operatorTemplate)
        {
            return "";
        }
        return m_operatorTemplate.getGUID().toString();
    }

    /**
     * Same lazy caching and "" on failure as getAdministratorTemplateID, for the user template.
     */
    public String getUserTemplateID(MxLoginBean loginBean)
    {
        if(null == m_userTemplate)
        {
            try
            {
                MxUserClient userCtrlr = loginBean.getUserCtlr();
                m_userTemplate = userCtrlr.getUserTemplateID();
            }
            catch(MxException e)
            {
                e.setLocale(loginBean.getLocale());
                m_errorMessage = e.getLocalizedMessage();
            }
            catch(Throwable e)
            {
                m_errorMessage = e.getLocalizedMessage();
            }
        }
        if(null == m_userTemplate)
        {
            return "";
        }
        return m_userTemplate.getGUID().toString();
    }

    /**
     * Clears any earlier error and returns the user's display name, or "" if the lookup fails
     * before a name is read. userID must be GUID text that MxGUID accepts.
     */
    public String nameForID(MxLoginBean loginBean,String userID)
    {
        m_errorMessage = null;
        String username = "";
        try
        {
            MxUserClient userCtrlr = loginBean.getUserCtlr();
            MxUser userToGet = userCtrlr.getUser(new MxObjectID(new MxGUID(userID)));
            username = userToGet.getNameString().toString();
            // Only on Windows are template accounts shown with their local name in brackets.
            // Elsewhere the full name string is returned even for a template.
            if(MxCMS.isWindows())
            {
                MxObjectID userid = userToGet.getObjectID();
                getAdministratorTemplateID(loginBean);
                getOperatorTemplateID(loginBean);
                getUserTemplateID(loginBean);
                // The three calls above fill the template caches, and these comparisons rely on
                // them. If a fetch failed, its cache stays null and the resulting exception is
                // caught below, so the plain name read earlier is still returned.
                if(m_adminTemplate.equals(userid)
                || m_operatorTemplate.equals(userid)
                || m_userTemplate.equals(userid))
                {
                    // For example, a template whose local name is "Administrator" is returned as
                    // "[Administrator]".
                    username = new StringBuffer().append("[").append(userToGet.getLocalUserNameOnly()).append("]").toString();
                }
            }
        }
        catch(MxException e)
        {
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
        }
        catch(Throwable e)
        {
            m_errorMessage = e.getLocalizedMessage();
        }
        return username;
    }

    /**
     * The text is turned into an ID before the other overload's try block, so anything the MxGUID
     * constructor throws reaches the caller instead of becoming return code 1.
     */
    public int LoadUser(MxLoginBean loginBean,String userIDStr)
    {
        return LoadUser(loginBean,new MxObjectID(new MxGUID(userIDStr)));
    }

    /**
     * Copies one user from the service into the bean properties for display or editing. Returns 0
     * on success, or 1 with m_errorMessage set.
     */
    public int LoadUser(MxLoginBean loginBean,MxObjectID userID)
    {
        // Saved so that a successful load leaves an error from an earlier step, for example a
        // failed edit, in place for the page to show.
        String saved_Error = m_errorMessage;
        try
        {
            MxUserClient userCtrlr = loginBean.getUserCtlr();
            MxUser userToLoad = userCtrlr.getUser(userID);

            // The two branches store the name differently: the domain and local name separately,
            // or the combined name string with no domain. DoAddUser and DoEditUser rebuild the
            // name with the same flag.
            if(showDomainName())
            {
                m_name = userToLoad.getLocalUserNameOnly();
                m_domain = userToLoad.getDomainName();
            }
            else
            {
                m_name = userToLoad.getNameString();
                m_domain = null;
            }
            m_id = userToLoad.getGUID().toString();
            m_fullname = userToLoad.getFullName();
            m_phone = userToLoad.getTelephoneNumber();
            m_email = userToLoad.getEmailAddress();
            // Checked from most to least rights. A user that reports more than one right is
            // labelled by the first match, and one that matches none falls back to "none".
            if(userToLoad.hasFullRights())
            {
                m_privilege = "full";
            }
            else
            if(userToLoad.hasLimitedRights())
            {
                m_privilege = "limited";
            }
            else
            if(userToLoad.hasNoRights())
            {
                m_privilege = "none";
            }
            else
            if(userToLoad.hasDebugRights())
            {
                m_privilege = "debug";
            }
            else
            {
                m_privilege = "none";
            }
            // An existing user has no copy source. The empty string keeps the field non-null for
            // pages that compare it.
            m_copy_auth_src = "";

            // Formatted with the viewer's locale and time zone from the login bean, not the
            // server's.
            MxDateAndTime lastModified = new MxDateAndTime(loginBean.getLocale(),loginBean.getTimeZone(), userToLoad.getModifiedTime());
            m_lastModified = lastModified.getDateAndTimeFormatString(0);

            m_ipLoginInclusionRange = userToLoad.getIPLoginInclusionRanges();
            m_ipLoginExclusionRange = userToLoad.getIPLoginExclusionRanges();
            // Cleared first so that values from a previously loaded user never remain when pager
            // info is hidden or absent.
            m_pagerPhoneNumber = null;
            m_pagerPinNumber = null;
            m_pagerMsgLength = null;
            m_pagerBaudRate = null;
            m_pagerDataFormat = null;
            // When no pager info is stored, the fields stay null and the pager lists show no
            // SELECTED option.
            if(showPagerInfo())
            {
                MxPagerInfo pi = userToLoad.getPagerInfo();
                if(null != pi)
                {
                    m_pagerPhoneNumber = pi.getPhoneNumber();
                    m_pagerPinNumber = pi.getPinNumber();
                    m_pagerMsgLength = pi.getMsgLength();
                    m_pagerBaudRate = pi.getBaudRate();
                    m_pagerDataFormat = pi.getDataFormat();
                }
            }
        }
        catch(MxException e)
        {
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
            return 1;
        }
        catch(Throwable e)
        {
            m_errorMessage = e.getLocalizedMessage();
            return 1;
        }
        // Reached only when nothing was thrown; failure paths return 1 with the new message
        // instead.
        m_errorMessage = saved_Error;
        return 0;
    }

    /**
     * Writes <option> elements for a user drop-down and returns 0, or 1 with m_errorMessage set.
     * includeNone must be non-null: a null value throws inside the try, returns 1 and leaves any
     * options already written in the output.
     */
    public int ListUsers(MxLoginBean loginBean,
                         JspWriter out,
                         String selection,
                         String includeNone,
                         ResourceBundle rbsettings,
                         String includeTemplates)
    {
        m_errorMessage = null;
        // A null selection becomes "", which lets the first option written become the remembered
        // selection below.
        if(selection!=null)
        {
            m_selectedUser = selection;
        }
        else
        {
            m_selectedUser = "";
        }
        // Unlike includeNone, a null includeTemplates is allowed and means no template options.
        if(null==includeTemplates) { includeTemplates=""; }

        try
        {
            MxUserClient userCtrlr = loginBean.getUserCtlr();
            List users = userCtrlr.getUsers(false);
            // Sorted before anything is written, so the options come out in MxUserComparator
            // order; the list returned by getUsers must allow sorting.
            Collections.sort(users,new MxUserComparator());

            String guid;
            boolean b_first = true;

            // The literal value 'none' is the one DoAddUser recognises for copy_auth_src.
            if(includeNone.equals("yes"))
            {
                out.print("<option value='none'>");
                out.print(rbsettings.getString("none"));
                out.print("</option>");
            }
            // The template options come first, in fixed order (administrator, operator, user), and
            // each name is wrapped in brackets.
            if(includeTemplates.equals("yes"))
            {
                getAdministratorTemplateID(loginBean);
                getOperatorTemplateID(loginBean);
                getUserTemplateID(loginBean);
                List templates = new ArrayList(3);
                templates.add(m_adminTemplate);
                templates.add(m_operatorTemplate);
                templates.add(m_userTemplate);
                Iterator iter = templates.iterator();
                while(iter.hasNext())
                {
                    MxObjectID templateID = (MxObjectID) iter.next();
                    guid = templateID.getGUID().toString();
                    out.print("<option value='");
                    out.print(guid);
                    out.print("' ");
                    if(m_selectedUser.equals(guid))
                    {
                        out.print("SELECTED");
                    }
                    // With no selection given, the first option written becomes m_selectedUser,
                    // but no SELECTED attribute is printed for it. The browser then shows its own
                    // first option, which is the same one.
                    if(b_first && m_selectedUser.equals(""))
                    {
                        m_selectedUser = guid;
                    }
                    out.print(">[");
                    // On Windows the template's local user name is looked up for the label. If
                    // that lookup fails, the label falls back to the object name already in the
                    // ID, so one missing template does not abort the list.
                    if(MxCMS.isWindows())
                    {
                        try
                        {
                            MxUser user = userCtrlr.getUser(templateID);
                            out.print(MxHtmlUtil.encodeHtmlEntities(user.getLocalUserNameOnly()));
                        }
                        catch(Throwable e)
                        {
                            out.print(MxHtmlUtil.encodeHtmlEntities(templateID.getObjectName().toString()));
                        }
                    }
                    else
                    {
                        out.print(MxHtmlUtil.encodeHtmlEntities(templateID.getObjectName().toString()));
                    }
                    out.println("] </option>");
                    b_first = false;
                }
            }

            // Hidden users are skipped and do not take the first-option default.
            Iterator iter = users.iterator();
            while(iter.hasNext())
            {
                MxUser currentUser = (MxUser) iter.next();
                // Names pass through encodeHtmlEntities before output, while GUIDs are written as
                // they are.
                if(!currentUser.isHidden())
                {
                    guid = currentUser.getGUID().toString();
                    out.print("<option value='");
                    out.print(guid);
                    out.print("' ");
                    if(m_selectedUser.equals(guid))
                    {
                        out.print("SELECTED");
                    }
                    if(b_first && m_selectedUser.equals(""))
                    {
                        m_selectedUser = guid;
                    }
                    out.print(">");
                    out.print(MxHtmlUtil.encodeHtmlEntities(currentUser.getNameString()));
                    out.println(" </option>");
                    b_first = false;
                }
            }
            return 0;
        }
        catch (MxException e)
        {
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
            return 1;
        }
        catch (Throwable e)
        {
            m_errorMessage = e.getLocalizedMessage();
            return 1;
        }
    }

    /**
     * Writes the message-length options and marks the one equal to m_pagerMsgLength. The three
     * pager list methods return 0, or 1 with m_errorMessage set when writing fails; loginBean and
     * rbsettings are not used in this one.
     */
    public int ListPagerMsgLengths(MxLoginBean loginBean,
                                   JspWriter out,
                                   ResourceBundle rbsettings)
    {
        m_errorMessage = null;
        // A local copy: unlike ListUsers, the first-option default chosen below is never stored
        // back into the bean.
        String selection = m_pagerMsgLength;
        if(null==selection) { selection=""; }
        boolean b_first = true;
        try
        {
            for(int i=0;i<m_pagerMsgLengths.length;i++)
            {
                out.print("<option value='");
                out.print(m_pagerMsgLengths[i]);
                out.print("' ");
                if(selection.equals(m_pagerMsgLengths[i]))
                {
                    out.print("SELECTED");
                }
                // Once the first option is written with an empty selection, the local selection
                // holds that value. This does not change the output because that option is already
                // past.
                if(b_first && selection.equals(""))
                {
                    selection = m_pagerMsgLengths[i];
                }
                out.print(">");
                out.print(m_pagerMsgLengths[i]);
                out.print(" </option>");
                b_first = false;
            }
            return 0;
        }
        catch (Throwable e)
        {
            m_errorMessage = e.getLocalizedMessage();
            return 1;
        }
    }

    /**
     * Same pattern as ListPagerMsgLengths over m_pagerBaudRates. With the default "9600", the
     * fourth option is marked SELECTED.
     */
    public int ListPagerBaudRates(MxLoginBean loginBean,
                                  JspWriter out,
                                  ResourceBundle rbsettings)
    {
        m_errorMessage = null;
        String selection = m_pagerBaudRate;
        if(null==selection) { selection=""; }
        boolean b_first = true;
        try
        {
            for(int i=0;i<m_pagerBaudRates.length;i++)
            {
                out.print("<option value='");
                out.print(m_pagerBaudRates[i]);
                out.print("' ");
                if(selection.equals(m_pagerBaudRates[i]))
                {
                    out.print("SELECTED");
                }
                if(b_first && selection.equals(""))
                {
                    selection = m_pagerBaudRates[i];
                }
                out.print(">");
                out.print(m_pagerBaudRates[i]);
                out.print(" </option>");
                b_first = false;
            }
            return 0;
        }
        catch (Throwable e)
        {
            m_errorMessage = e.getLocalizedMessage();
            return 1;
        }
    }

    /**
     * Writes one option for each combination of data bits, parity and stop bits: 2 × 3 × 2 = 12
     * options in nested-loop order 7E1, 7E2, 7O1, 7O2, 7N1, 7N2, 8E1 … 8N2.
     */
    public int ListPagerDataFormats(MxLoginBean loginBean,
                                    JspWriter out,
                                    ResourceBundle rbsettings)
    {
        m_errorMessage = null;
        String selection = m_pagerDataFormat;
        if(null==selection) { selection=""; }
        boolean b_first = true;
        try
        {
            String format;
            // The loop nesting sets the order: stop bits vary fastest and data bits slowest.
            for(int d=0;d<m_pagerDataBits.length;d++)
            {
                for(int p=0;p<m_pagerParities.length;p++)
                {
                    for(int s=0;s<m_pagerStopBits.length;s++)
                    {
                        // The value concatenates the three codes with no separator. For example,
                        // "8", "N" and "1" give "8N1", which must equal the stored
                        // m_pagerDataFormat to be marked SELECTED.
                        format =
                            new StringBuffer().append(m_pagerDataBits[d])
                                          .append(m_pagerParities[p])
                                          .append(m_pagerStopBits[s])
                                          .toString();
                        out.print("<option value='");
                        out.print(format);
                        out.print("' ");
                        if(selection.equals(format))
                        {
                            out.print("SELECTED");
                        }
                        if(b_first && selection.equals(""))
                        {
                            selection = format;
                        }
                        out.print(">");
                        // The label spells each part out with bundle text. For "8N1" it reads "8
                        // <databits>, <noparity>, 1 <stopbit>", where each bracketed part is the
                        // localized string.
                        out.print(m_pagerDataBits[d]); out.print(" ");
                        out.print(rbsettings.getString("user.pager.databits")); out.print(", ");
                        if(m_pagerParities[p].equals("E"))
                        {
                            out.print(rbsettings.getString("user.pager.evenparity"));
                        }
                        else if(m_pagerParities[p].equals("O"))
                        {
                            out.print(rbsettings.getString("user.pager.oddparity"));
                        }
                        else if(m_pagerParities[p].equals("N"))
                        {
                            out.print(rbsettings.getString("user.pager.noparity"));
                        }
                        out.print(", ");
                        out.print(m_pagerStopBits[s]); out.print(" ");
                        if(m_pagerStopBits[s].equals("1"))
                        {
                            out.print(rbsettings.getString("user.pager.stopbit"));
                        }
                        else if(m_pagerStopBits[s].equals("2"))
                        {
                            out.print(rbsettings.getString("user.pager.stopbits"));
                        }
                        out.print(" </option>");
                        b_first = false;
                    }
                }
            }
            return 0;
        }
        catch (Throwable e)
        {
            m_errorMessage = e.getLocalizedMessage();
            return 1;
        }
    }

    /**
     * Creates a user from the request parameters and returns 0 on success. The error codes are the
     * ones getAddErrorMessageByCode understands: 2 duplicate, 3 invalid, 4 undefined, 5 or 6 bad
     * inclusion or exclusion range, and 1 for anything else.
     */
    public int DoAddUser(MxLoginBean loginBean,
                         HttpServletRequest request,
                         ResourceBundle rbsettings)
    {
        int hret = 0;
        // Tells the two IP-range failures apart. It is set to false just before the exclusion
        // range is checked, so an IP-range exception raised at or after that point reports 6
        // instead of 5.
        boolean isInclusionIP=true;

        m_errorMessage = null;

        // The request values are copied into the bean first so that, if adding fails, the page can
        // show the form again with what the user typed.
        m_name = request.getParameter("name");
        m_domain = null;
        // The domain is read only when the domain field is shown; otherwise it stays null and the
        // plain name is used.
        if(showDomainName())
        {
            m_domain = request.getParameter("domain");
        }
        m_fullname = request.getParameter("fullname");
        m_phone = request.getParameter("phone");
        m_email = request.getParameter("email");
        m_privilege = request.getParameter("privilege");
        m_copy_auth_src = request.getParameter("copy_auth_src");
        m_ipLoginInclusionRange = request.getParameter("iplogininclusion");
        m_ipLoginExclusionRange = request.getParameter("iploginexclusion");
        m_pagerPhoneNumber = null;
        m_pagerPinNumber = null;
        m_pagerMsgLength = null;
        m_pagerBaudRate = null;
        m_pagerDataFormat = null;
        if(showPagerInfo())
        {
            m_pagerPhoneNumber = request.getParameter("pagerphonenumber");
            m_pagerPinNumber = request.getParameter("pagerpinnumber");
            m_pagerMsgLength = request.getParameter("pagermsglength");
            m_pagerBaudRate = request.getParameter("pagerbaudrate");
            m_pagerDataFormat = request.getParameter("pagerdataformat");
        }

        MxUser newUser = new MxUser();
        try
        {
            if(showDomainName())
            {
                // Joins the domain and local name into the single name the service stores, the
                // reverse of the split in LoadUser.
                newUser.setName(MxUser.createFullNameFromUserAndDomain(m_domain,m_name));
            }
            else
            {
                newUser.setName(m_name);
            }
            newUser.setFullName(m_fullname);
            newUser.setTelephoneNumber(m_phone);
            newUser.setEmailAddress(m_email);

            // A null privilege parameter throws here and is reported as code 1. Any value other
            // than full, limited or none, including "debug", creates a user with no rights.
            if(m_privilege.equals("full"))
            {
                newUser.setPrivilege(MxSubjectPrivilege.FULL_RIGHTS);
            }
            else if(m_privilege.equals("limited"))
            {
                newUser.setPrivilege(MxSubjectPrivilege.LIMITED_RIGHTS);
            }
            else if(m_privilege.equals("none"))
            {
                newUser.setPrivilege(MxSubjectPrivilege.NO_RIGHTS);
            }
            else
            {
                newUser.setPrivilege(MxSubjectPrivilege.NO_RIGHTS);
            }

            // A null range skips validation but is still passed to the setter. Any exception other
            // than MxInvalidIPRangeException is wrapped as one, so bad input always ends up as
            // code 5 or 6.
            try
            {
                if(null != m_ipLoginInclusionRange)
                {
                    MxIPRangeList inrange = new MxIPRangeList(m_ipLoginInclusionRange);
                    inrange.validate();
                }
                newUser.setIPLoginInclusionRanges(m_ipLoginInclusionRange);
            }
            catch(MxInvalidIPRangeException e)
            {
                throw e;
            }
            catch(Throwable e)
            {
                // The wrapped exception carries the offending range text, which its localized
                // message can show.
                throw new MxInvalidIPRangeException(1, m_ipLoginInclusionRange);
            }
            try
            {
                if(null != m_ipLoginExclusionRange)
                {
                    // Example: a valid inclusion range and an exclusion of "abc" throw after this
                    // flag is cleared, so DoAddUser returns 6.
                    isInclusionIP=false;
                    MxIPRangeList exrange = new MxIPRangeList(m_ipLoginExclusionRange);
                    exrange.validate();
                }
                newUser.setIPLoginExclusionRanges(m_ipLoginExclusionRange);
            }
            catch(MxInvalidIPRangeException e)
            {
                throw e;
            }
            catch(Throwable e)
            {
                throw new MxInvalidIPRangeException(1, m_ipLoginExclusionRange);
            }
            // Pager info is attached only when isPagingUser is true for the entered values.
            // Otherwise the new user is created without it.
            if(showPagerInfo())
            {
                MxPagerInfo pi = new MxPagerInfo();
                pi.setPhoneNumber(m_pagerPhoneNumber);
                pi.setPinNumber(m_pagerPinNumber);
                pi.setMsgLength(m_pagerMsgLength);
                pi.setBaudRate(m_pagerBaudRate);
                pi.setDataFormat(m_pagerDataFormat);
                // isPagingUser decides from the entered values whether the user pages at all, so a
                // form left blank adds nothing.
                if(pi.isPagingUser())
                {
                    newUser.setPagerInfo(pi);
                }
            }
            MxUserClient userCtrlr = loginBean.getUserCtlr();
            // Compared against "none" with no null check. A missing copy_auth_src parameter throws
            // and is reported as code 1; any other value must be GUID text for the user whose
            // authorizations are copied.
            if(m_copy_auth_src.equals("none"))
            {
                userCtrlr.addUser(newUser);
            }
            else
            {
                userCtrlr.addUser(newUser,
                                  new MxObjectID(
                                      new MxGUID(m_copy_auth_src)));
            }
        }
        catch (MxDuplicateUserException e)
        {
            // The Mx catches are ordered from specific to general, so each recognised failure gets
            // its own code before the MxException fallback maps the rest to 1.
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
            hret = 2;
        }
        catch (MxInvalidUserException e)
        {
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
            hret = 3;
        }
        catch (MxUndefinedUserException e)
        {
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
            hret = 4;
        }
        catch (MxUndefinedObjectException e)
        {
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
            hret = 4;
        }
        catch (MxInvalidIPRangeException e)
        {
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
            // Chooses between the inclusion-range and exclusion-range messages in
            // getAddErrorMessageByCode, using the flag set during validation.
            if(isInclusionIP)
                hret = 5;
            else
                hret = 6;
        }
        catch (MxException e)
        {
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
            hret = 1;
        }
        catch (Throwable e)
        {
            m_errorMessage = e.getLocalizedMessage();
            hret = 1;
        }
        return hret;
    }

    /**
     * Applies form changes to an existing user and returns the same codes as DoAddUser. Unlike
     * DoAddUser, it reads the request directly and leaves the bean's fields untouched.
     */
    public int DoEditUser(MxLoginBean loginBean,
                          HttpServletRequest request)
    {
        int hret = 0;
        boolean isInclusionIP=true;

        m_errorMessage = null;
        try
        {
            MxUserClient userCtrlr = loginBean.getUserCtlr();
            // The UserGUID parameter selects the user; the current record is fetched first, so
            // only the fields set below are overwritten.
            MxUser userToEdit =
                userCtrlr.getUser(
                                new MxObjectID(
                                    new MxGUID(
                                        request.getParameter("UserGUID"))));
            // Name, full name, phone and email are always overwritten, even with null when a
            // parameter is missing.
            if(showDomainName())
            {
                String name =
                    MxUser.createFullNameFromUserAndDomain(
                    request.getParameter("domain"),
                    request.getParameter("name"));
                userToEdit.setName(name);
            }
            else
            {
                userToEdit.setName(request.getParameter("name"));
            }
            userToEdit.setFullName(request.getParameter("fullname"));
            userToEdit.setTelephoneNumber(request.getParameter("phone"));
            userToEdit.setEmailAddress(request.getParameter("email"));

            // Privilege changes only for the three known values; a missing or other value keeps
            // the user's current rights.
            String privilege = request.getParameter("privilege");
            if(null!=privilege)
            {
                if(privilege.equals("full"))
                {
                    userToEdit.setPrivilege(MxSubjectPrivilege.FULL_RIGHTS);
                }
                else if(privilege.equals("limited"))
                {
                    userToEdit.setPrivilege(MxSubjectPrivilege.LIMITED_RIGHTS);
                }
                else if(privilege.equals("none"))
                {
                    userToEdit.setPrivilege(MxSubjectPrivilege.NO_RIGHTS);
                }
            }
            // Validated and wrapped exactly as in DoAddUser, so a bad inclusion range returns 5
            // and a bad exclusion range returns 6.
            String ipLoginInclusionRange = request.getParameter("iplogininclusion");
            try
            {
                if(null != ipLoginInclusionRange)
                {
                    MxIPRangeList inrange = new MxIPRangeList(ipLoginInclusionRange);
                    inrange.validate();
                }
                userToEdit.setIPLoginInclusionRanges(ipLoginInclusionRange);
            }
            catch(MxInvalidIPRangeException e)
            {
                throw e;
            }
            catch(Throwable e)
            {
                throw new MxInvalidIPRangeException(1, ipLoginInclusionRange);
            }
            String ipLoginExclusionRange = request.getParameter("iploginexclusion");
            try
            {
                if(null != ipLoginExclusionRange)
                {
                    // Cleared only when an exclusion range is present, just before it is
                    // validated.
                    isInclusionIP=false;
                    MxIPRangeList exrange = new MxIPRangeList(ipLoginExclusionRange);
                    exrange.validate();
                }
                userToEdit.setIPLoginExclusionRanges(ipLoginExclusionRange);
            }
            catch(MxInvalidIPRangeException e)
            {
                throw e;
            }
            catch(Throwable e)
            {
                throw new MxInvalidIPRangeException(1, ipLoginExclusionRange);
            }
            // Unlike DoAddUser, a non-paging entry here removes any stored pager info, so clearing
            // the pager fields on the form turns paging off.
            if(showPagerInfo())
            {
                MxPagerInfo pi = new MxPagerInfo();
                pi.setPhoneNumber(request.getParameter("pagerphonenumber"));
                pi.setPinNumber(request.getParameter("pagerpinnumber"));
                pi.setMsgLength(request.getParameter("pagermsglength"));
                pi.setBaudRate(request.getParameter("pagerbaudrate"));
                pi.setDataFormat(request.getParameter("pagerdataformat"));
                if(pi.isPagingUser())
                {
                    userToEdit.setPagerInfo(pi);
                }
                else
                {
                    userToEdit.setPagerInfo(null);
                }
            }
            // Nothing is sent to the service until all validation above has passed, so a rejected
            // range leaves the stored user unchanged.
            userCtrlr.modifyUser(userToEdit);
        }
        catch (MxDuplicateUserException e)
        {
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
            hret = 2;
        }
        catch (MxInvalidUserException e)
        {
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
            hret = 3;
        }
        catch (MxUndefinedUserException e)
        {
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
            hret = 4;
        }
        catch (MxUndefinedObjectException e)
        {
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
            hret = 4;
        }
        catch (MxInvalidIPRangeException e)
        {
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
            if(isInclusionIP)
                hret = 5;
            else
                hret = 6;
        }
        catch (MxException e)
        {
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
            hret = 1;
        }
        catch (Throwable e)
        {
            m_errorMessage = e.getLocalizedMessage();
            hret = 1;
        }
        return hret;
    }

    /**
     * Deletes the users picked in a table and returns 0 on success, 4 if the signed-in user is
     * among them, 3 if a user is missing, 2 if the service refuses the operation, and 1 for other
     * failures.
     */
    public int DoDeleteUsers(MxLoginBean loginBean,
                             MxTableSelectionModel tableSelectionModel,
                             MxUserTableModel tableModel)
    {
        int returnValue = 0;
        m_errorMessage = null;
        try
        {
            // The selection holds row indices, which tableModel turns into object IDs; a row with
            // no ID gives null.
            int userSelections[] = tableSelectionModel.getSelectedIndices();
            MxUserClient userCtrlr = loginBean.getUserCtlr();
            MxUser sessionUser = loginBean.getMxUser();
            // A first pass over the whole selection checks for the signed-in user before anything
            // is removed, so a selection containing oneself deletes nobody.
            for(int i=0;i<userSelections.length;i++)
            {
                MxObjectID userID = tableModel.getObjectID(userSelections[i]);
                if((null!=userID)&& userID.equals(sessionUser.getObjectID()))
                {
                    returnValue = 4;
                    return returnValue;
                }
            }
            // The second pass deletes in selection order. An exception stops the loop, and users
            // deleted before it stay deleted.
            for(int i=0;i<userSelections.length;i++)
            {
                MxObjectID userID = tableModel.getObjectID(userSelections[i]);
                if(null!=userID)
                {
                    userCtrlr.deleteUser(userID);
                }
                else
                {
                    // A row without an ID is skipped and the loop goes on, but the final result
                    // becomes 3 even if every other deletion succeeded.
                    returnValue = 3;
                }
            }
        }
        catch (MxUndefinedUserException e)
        {
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
            returnValue = 3;
        }
        catch (MxUndefinedObjectException e)
        {
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
            returnValue = 3;
        }
        catch (MxInvalidUserOperationException e)
        {
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
            returnValue = 2;
        }
        catch (MxException e)
        {
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
            returnValue = 1;
        }
        catch(Throwable e)
        {
            m_errorMessage = e.getLocalizedMessage();
            returnValue = 1;
        }
        return returnValue;
    }

    /**
     * Exits the JVM with status 0 at once, without using its arguments.
     */
    public static void main(String newUserInfo[])
    {
        System.exit(0);
    }
}
