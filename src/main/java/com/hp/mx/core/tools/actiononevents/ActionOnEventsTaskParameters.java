/*
 * Holds the settings for one action-on-events task: which actions to take (page, mail, launch a
 * tool, forward a trap, assign, clear, log) and the details each one needs, such as recipients,
 * message text and formats. Callers fill it through the setters. writeXeXmlDataString turns the
 * whole state into an XML fragment through XeXmlHelper, and readXeXmlData fills the fields back
 * from a parsed node. Both methods cover the same nineteen properties, so a property added to one
 * must also be added to the other to survive a round trip.
 */
package com.hp.mx.core.tools.actiononevents;

import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.core.utilities.xmlserialize.XeXmlException;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;

import java.util.List;
import java.util.Vector;

import org.w3c.dom.Node;

@SuppressWarnings({"unchecked"})
public class ActionOnEventsTaskParameters extends TaskUserParameters
{

    static final long serialVersionUID = 6135115105027910070L;
    // All seven action flags start false, so a new instance requests no action until a setter
    // turns one on.
    private boolean sendPage = false;
    private boolean sendMail = false;
    private boolean launchApp = false;
    private boolean clearEvent = false;
    private boolean assignEvent = false;
    private boolean forwardTrap = false;
    private boolean logEvent = false;
    // The two pager mode values. pagerMode starts at the alphanumeric one, and setPagerMode stores
    // any int without checking it against them.
    public static final int  PAGER_ALPHA_NUMERIC_MODE = 1;
    public static final int  PAGER_NUMERIC_MODE = 0;
    private String pagerMessage = "";
    // Pager recipients start as an empty Vector, and setPagingUsers replaces that with the
    // caller's own list object.
    private List pagingUsers = new Vector();
    private int pagerMode = PAGER_ALPHA_NUMERIC_MODE;
    // Mail format codes run from 1 to 4. mailFormat starts at EMAIL_FORMAT_STD, and setMailFormat
    // does not check that a new value is one of these codes.
    public static final int  EMAIL_FORMAT_STD = 1;
    public static final int  EMAIL_FORMAT_PAGER = 2;
    public static final int  EMAIL_FORMAT_HTML = 3;
    public static final int  EMAIL_FORMAT_ENHANCED = 4;
    private String mailTo = "";
    private String mailCC = "";
    private String mailSubject = "";
    // UTF-8 is also the value readXeXmlData falls back to when the mailEncoding property cannot be
    // read.
    private String mailEncoding = "UTF-8";
    private int mailFormat = EMAIL_FORMAT_STD;
    private String appLaunchTool = "";
    private String assignee = "";
    private List trapRecepients = new Vector();
    // Unlike the other strings this field has no initializer, so it stays null until it is set or
    // read.
    private String appLaunchTaskName;

    public void setSendPage( boolean state )
    {
        sendPage = state;
    }

    public void setSendMail( boolean state )
    {
        sendMail = state;
    }

    public void setLaunchApp( boolean state )
    {
        launchApp = state;
    }

    public void setClearEvent( boolean state )
    {
        clearEvent = state;
    }

    public boolean isAssignEvent()
    {
        return assignEvent;
    }

    public void setAssignEvent( boolean assignEvent )
    {
        this.assignEvent = assignEvent;
    }

    public void setForwardTrap( boolean state )
    {
        forwardTrap = state;
    }

    public boolean isLogEvent()
    {
        return logEvent;
    }

    public void setLogEvent( boolean logEvent )
    {
        this.logEvent = logEvent;
    }

    public boolean isSendPage()
    {
        return sendPage;
    }

    public boolean isSendMail()
    {
        return sendMail;
    }

    public boolean isLaunchApp()
    {
        return launchApp;
    }

    public boolean isClearEvent()
    {
        return clearEvent;
    }

    public boolean isForwardTrap()
    {
        return forwardTrap;
    }

    public String getAppLaunchTool()
    {
        return appLaunchTool;
    }

    public void setAppLaunchTool( String appName )
    {
        this.appLaunchTool = appName;
    }

    public String getAssignee()
    {
        return assignee;
    }

    public void setAssignee( String assignee )
    {
        this.assignee = assignee;
    }

    public String getMailCC()
    {
        return mailCC;
    }

    public int getMailFormat()
    {
        return mailFormat;
    }

    public String getMailEncoding()
    {
        return mailEncoding;
    }

    public String getMailSubject()
    {
        return mailSubject;
    }

    public String getMailTo()
    {
        return mailTo;
    }

    public String getPagerMessage()
    {
        return pagerMessage;
    }

    public int getPagerMode()
    {
        return pagerMode;
    }

    // Returns the stored list itself, so changes made through it alter this object and what
    // writeXeXmlDataString emits.
    public List getPagingUsers()
    {
        return pagingUsers;
    }

    // Likewise returns the live list held here, not a copy.
    public List getTrapRecepients()
    {
        return trapRecepients;
    }

    // Stores the given reference, so later changes the caller makes to that list show up here.
    public void setTrapRecepients( List trapRecepients )
    {
        this.trapRecepients = trapRecepients;
    }

    public void setPagingUsers( List pagingUsers )
    {
        this.pagingUsers = pagingUsers;
    }

    public void setPagerMode( int pagerMode )
    {
        this.pagerMode = pagerMode;
    }

    public void setPagerMessage( String pagerMessage )
    {
        this.pagerMessage = pagerMessage;
    }

    public void setMailTo( String mailTo )
    {
        this.mailTo = mailTo;
    }

    public void setMailSubject( String mailSubject )
    {
        this.mailSubject = mailSubject;
    }

    public void setMailEncoding( String mailEncoding )
    {
        this.mailEncoding = mailEncoding;
    }

    public void setMailFormat( int mailFormat )
    {
        this.mailFormat = mailFormat;
    }

    public void setMailCC( String mailCC )
    {
        this.mailCC = mailCC;
    }

    // Builds the XML as a header, then one element per property in a fixed order, then the closing
    // trailer. The header names the concrete runtime class with version "1.0", so a subclass gets
    // its own class name there but only these properties.
    public String writeXeXmlDataString()
    {
        StringBuffer sb = new StringBuffer("");
        sb.append(XeXmlHelper.classHeader(this.getClass().getName(),"1.0"));
        sb.append(XeXmlHelper.simpleBooleanProperty("sendPage",sendPage));
        sb.append(XeXmlHelper.simpleIntProperty("pagerMode",pagerMode));
        sb.append(XeXmlHelper.simpleStringProperty("pagerMessage",pagerMessage));
        sb.append(XeXmlHelper.stringListProperty("pagingUsers",pagingUsers));
        sb.append(XeXmlHelper.simpleBooleanProperty("sendMail",sendMail));
        sb.append(XeXmlHelper.simpleStringProperty("mailTo",mailTo));
        sb.append(XeXmlHelper.simpleStringProperty("mailCC",mailCC));
        sb.append(XeXmlHelper.simpleStringProperty("mailSubject",mailSubject));
        sb.append(XeXmlHelper.simpleIntProperty("mailFormat",mailFormat));
        sb.append(XeXmlHelper.simpleStringProperty("mailEncoding",mailEncoding));
        sb.append(XeXmlHelper.simpleBooleanProperty("launchApp",launchApp));
        sb.append(XeXmlHelper.simpleStringProperty("appLaunchTool",appLaunchTool));
        sb.append(XeXmlHelper.simpleStringProperty("appLaunchTaskName",appLaunchTaskName));
        sb.append(XeXmlHelper.simpleBooleanProperty("forwardTrap",forwardTrap));
        sb.append(XeXmlHelper.stringListProperty("trapRecepients",trapRecepients));
        sb.append(XeXmlHelper.simpleBooleanProperty("assignEvent", assignEvent));
        sb.append(XeXmlHelper.simpleStringProperty("assignee",assignee));
        sb.append(XeXmlHelper.simpleBooleanProperty("clearEvent",clearEvent));
        sb.append(XeXmlHelper.simpleBooleanProperty("logEvent",logEvent));
        sb.append(XeXmlHelper.classTrailer());
        return sb.toString();
    }
    
    public void readXeXmlData(Node parent) throws XeXmlException
    {
        // The class version attribute is fetched but its value is discarded, so every version is
        // read the same way.
        XeXmlHelper.getAttribute("classVersion",parent);
        // Any unguarded read below can throw XeXmlException out of this method. Fields assigned
        // before the failing read keep their new values, and the rest keep their old ones.
        sendPage = XeXmlHelper.getSimplebooleanPropertyByName("sendPage",parent);
        pagerMode = XeXmlHelper.getSimpleIntPropertyByName("pagerMode",parent);
        pagerMessage = XeXmlHelper.getSimplePropertyByName("pagerMessage",parent);
        // The list read here replaces the current list object rather than filling it, so a list
        // obtained earlier from getPagingUsers no longer reflects this object.
        pagingUsers = XeXmlHelper.getStringListByName("pagingUsers",parent);
        sendMail = XeXmlHelper.getSimplebooleanPropertyByName("sendMail",parent);
        mailTo = XeXmlHelper.getSimplePropertyByName("mailTo",parent);
        mailCC = XeXmlHelper.getSimplePropertyByName("mailCC",parent);
        mailSubject = XeXmlHelper.getSimplePropertyByName("mailSubject",parent);
        mailFormat = XeXmlHelper.getSimpleIntPropertyByName("mailFormat",parent);
        // Only the mail encoding lookup is guarded: any Exception from it leaves UTF-8 in place
        // and reading continues.
        try {
            mailEncoding = XeXmlHelper.getSimplePropertyByName("mailEncoding",parent);
        }
        catch (Exception ex) {
            mailEncoding = "UTF-8";
        }
        launchApp = XeXmlHelper.getSimplebooleanPropertyByName("launchApp",parent);
        appLaunchTool = XeXmlHelper.getSimplePropertyByName("appLaunchTool",parent);
        appLaunchTaskName = XeXmlHelper.getSimplePropertyByName("appLaunchTaskName",parent);
        forwardTrap = XeXmlHelper.getSimplebooleanPropertyByName("forwardTrap",parent);
        trapRecepients = XeXmlHelper.getStringListByName("trapRecepients",parent);
        assignEvent = XeXmlHelper.getSimplebooleanPropertyByName("assignEvent",parent);
        assignee = XeXmlHelper.getSimplePropertyByName("assignee",parent);
        clearEvent = XeXmlHelper.getSimplebooleanPropertyByName("clearEvent",parent);
        logEvent = XeXmlHelper.getSimplebooleanPropertyByName("logEvent",parent);
    }
    
    public String getAppLaunchTaskName() {
        return appLaunchTaskName;
    }
    
    public void setAppLaunchTaskName(String appLaunchTaskName) {
        this.appLaunchTaskName = appLaunchTaskName;
    }
}
