/*
 * Loads, validates and saves event-notification settings for a JSP page, keeping every value as a
 * string. getSettings reads the global settings and turns each stored "checked" state into the
 * form value "on" or "off". updateSettings goes the other way: it trims the IP ranges, checks them
 * with checkIPRanges, and on failure writes a script alert and saves nothing. When the ranges
 * pass, it stores "checked" or "NOT" for each checkbox. initBean must run first, because
 * checkIPRanges needs the login bean's locale and getResString needs the resource bundle.
 */
package com.hp.mx.portal.settings;

import com.hp.mx.core.tools.discovery.components.ParseIpRanges;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.portal.ui.MxLoginBean;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.servlet.jsp.JspWriter;

public class ConfigNotificationSettings {

	private static final String RES_FILE = "com.hp.mx.portal.res.ConfigNotificationSettings";
    /**
     * Loaded on the first getResBundles call and reused after that.
     */
    private ResourceBundle resBundle = null;

	/**
	 * Set by initBean; its locale picks the resource bundle and is passed to the range parser.
	 */
	private MxLoginBean loginBean;
	
    private String emailHostName;
    private String emailFromAddress;
    private String modemComPort;
    private String acceptIPRange;
    private String discardIPRange;

	/**
	 * IS_CHECKED and NOT_CHECKED are the values written to the global settings. CHECKBOX_ON and
	 * CHECKBOX_OFF are the values the form fields hold.
	 */
	private static final String IS_CHECKED = "checked";
	private static final String NOT_CHECKED = "NOT";
	private static final String CHECKBOX_ON = "on";
	private static final String CHECKBOX_OFF = "off";

    /**
     * Checkbox fields. updateSettings counts only "on" (any case) as checked; any other value is
     * saved as unchecked.
     */
    private String acceptKnownEvents;
    private String acceptUnknownEvents;
    private String acceptKnownMinor;
    private String acceptKnownMajor;
    private String acceptKnownInformational;
    private String acceptKnownCritical;

    public String getEmailHostName()
    {
      return emailHostName;
    }

    public void setEmailHostName(String emailHostName) {
      this.emailHostName = emailHostName;
    }

    public String getEmailFromAddress()
    {
      return emailFromAddress;
    }

    public void setEmailFromAddress(String emailFromAddress)
    {
      this.emailFromAddress = emailFromAddress;
    }

    public String getModemComPort()
    {
      return modemComPort;
    }

    public void setModemComPort(String modemComPort)
    {
      this.modemComPort = modemComPort;
    }

    public String getAcceptKnownEvents()
    {
      return acceptKnownEvents;
    }

    public void setAcceptKnownEvents(String acceptKnownEvents)
    {
      this.acceptKnownEvents = acceptKnownEvents;
    }

    public String getAcceptUnknownEvents()
    {
      return acceptUnknownEvents;
    }

    public void setAcceptUnknownEvents(String acceptUnknownEvents)
    {
      this.acceptUnknownEvents = acceptUnknownEvents;
    }

    public String getAcceptKnownCritical()
    {
      return acceptKnownCritical;
    }

    public void setAcceptKnownCritical(String acceptKnownCritical)
    {
      this.acceptKnownCritical = acceptKnownCritical;
    }

    public String getAcceptKnownMajor()
    {
      return acceptKnownMajor;
    }

    public void setAcceptKnownMajor(String acceptKnownMajor)
    {
      this.acceptKnownMajor = acceptKnownMajor;
    }

    public String getAcceptKnownMinor()
    {
      return acceptKnownMinor;
    }

    public void setAcceptKnownMinor(String acceptKnownMinor)
    {
      this.acceptKnownMinor = acceptKnownMinor;
    }

    public String getAcceptKnownInformational()
    {
      return acceptKnownInformational;
    }

    public void setAcceptKnownInformational(String acceptKnownInformational)
    {
      this.acceptKnownInformational = acceptKnownInformational;
    }

    public String getAcceptIPRange()
    {
      return acceptIPRange;
    }

    public void setAcceptIPRange(String acceptIPRange)
    {
       this.acceptIPRange = acceptIPRange;
    }

    public String getDiscardIPRange()
    {
      return discardIPRange;
    }

    public void setDiscardIPRange(String discardIPRange)
    {
		this.discardIPRange = discardIPRange;
    }

    /**
     * Must be called before updateSettings or getResString. The writer argument is not used here.
     */
    public void initBean(javax.servlet.jsp.JspWriter out, MxLoginBean loginBean)
  	{
	    this.loginBean = loginBean;
	    getResBundles(loginBean);
  	}

	public void getResBundles(MxLoginBean loginBean)
	{
		// The bundle is loaded only once, so a later call with a different locale keeps the first
		// bundle.
		if (resBundle == null)
			resBundle = ResourceBundle.getBundle(RES_FILE, loginBean.getLocale());
		}

	public String getResString(String ident)
	{
		String str = null;
		try
		{
		   // Any failure, including a null bundle when initBean was never called, gives the
		   // "string not found: " text instead of throwing.
		   str = resBundle.getString(ident);
		}
		catch(Exception e)
		{
		   str = "string not found: "+ident;
		}
		return str;
	}

	/**
	 * True only for a lone '*' followed by spaces, '\r' or newlines. For example "* \r\n" gives
	 * true, "**" gives false, and "*\n " gives false because a space comes after the newline.
	 */
	public boolean IsValidWildcardsIPAddress(String address)
	{
		int size = address.length();
		boolean bFound = true;
		boolean bCon   = false;
		int nCount = 0;

		// '*' mean allows all devices
		if(address == null || address.length() == 0 || address.charAt(0) != '*')
			return false;

		// After the first newline, any character other than another newline ends the loop with
		// false. Before it, a second non-blank character also gives false.
		for(int i = 0; i < size; i++)
		{
			char c = address.charAt(i);
			if(c == '\n')
			{
				if(c == '\n' && !bCon)
					bCon = true;
				continue;
			}
			if(c != ' ' && c != '\r')	nCount ++;//only count non-blank characters

			if(!bCon && nCount <=1 )	bCon = false;
			else						{bFound = false; break;}
		}

		return bFound;
	}

	/**
	 * Only '\n' and ' ' count as blank, so "\n \n" is blank but "\r\n" is not.
	 */
	public boolean IsBlankIPAddress(String address)
	{
		int size = 0;
		if(address == null || address.length() == 0)
			return true;

		size = address.length();

		for(int i = 0; i < size; i++)
		{
			char c = address.charAt(i);
			if(c != '\n' && c != ' ')
				return false;
		}

		return true;
	}

	/**
	 * Collapses each run of consecutive '\n' into one, for example "a\n\n\nb" becomes "a\nb". A
	 * '\r' is kept and ends the run, so "\r\n\r\n" is unchanged.
	 */
	public String stripLineFeed(String s)
	{
		StringBuffer endString = new StringBuffer();
		int size = s.length();
		boolean bCon = false;

		for(int i = 0; i < size; i++)
		{
			char c = s.charAt(i);
			if(c == '\n')
			{
				if(c == '\n' && !bCon)
				{
					endString.append(c);
					bCon = true;
				}
				if(bCon)
					continue;
			}
			else
			{
				endString.append(c);
				bCon = false;
			}
		}

		return endString.toString();
	}

	/**
	 * Returns null when both ranges parse. Otherwise it returns an array whose first entry is a
	 * resource key, followed by the parser's error message and the failing range text when the
	 * parser rejected the input.
	 */
	private String[] checkIPRanges()
	{
		String acceptRangeStr = this.acceptIPRange.trim();
		String discardRangeStr = this.discardIPRange.trim();
		ParseIpRanges parse = new ParseIpRanges(loginBean.getLocale());
		// File input is on unless the setting exists and holds something other than "checked".
		String IPListEnable = GlobalSettings.getProperty("IP_range_file_list_enabled", IS_CHECKED);
		parse.setFileInputEnabled(IPListEnable.equalsIgnoreCase(IS_CHECKED));

		//check accepted IP addresses
		if(acceptRangeStr != null)
		{
			// The stripped copy is used only for validation; updateSettings saves the trimmed
			// field as it was entered.
			String str = new String(acceptRangeStr);
			acceptRangeStr = this.stripLineFeed(str);
		}

		// A lone wildcard skips both the blank check and parsing of the accept list.
		if(!this.IsValidWildcardsIPAddress(acceptRangeStr))//not wildcards accept address
		{
			if(this.IsBlankIPAddress(acceptRangeStr))
			{
				String[] acceptRangeErrorMsg = new String[1];
				acceptRangeErrorMsg[0] = "MSG_ACCEPT_IP_RANGE_BLANK";
				return acceptRangeErrorMsg;
			}
			if(acceptRangeStr != null && acceptRangeStr.length() > 0)
			{
				// Entries are separated by ';'.
				if(!parse.add(acceptRangeStr, ';'))
				{
					String[] acceptRangeErrorMsg = new String[3];
					acceptRangeErrorMsg[0] = "MSG_ACCEPT_IP_RANGE_BAD";
					acceptRangeErrorMsg[1] = parse.getErrorMessageString();
					acceptRangeErrorMsg[2] = parse.getErrorRangeString();
					return acceptRangeErrorMsg;
				}
			}
		}

		//check discard IP addresses
		if(discardRangeStr != null)
		{
			String dstr = new String(discardRangeStr);
			discardRangeStr = this.stripLineFeed(dstr);
		}

		if(discardRangeStr != null && discardRangeStr.length() > 0)
		{
			// The discard list is deleted from the same parser, so it runs against whatever accept
			// ranges were just added.
			if(!parse.delete(discardRangeStr, ';'))
			{
				String[] discardRangeErrorMsg = new String[3];
				discardRangeErrorMsg[0] = "MSG_DISCARD_IP_RANGE_BAD";
				discardRangeErrorMsg[1] = parse.getErrorMessageString();
				discardRangeErrorMsg[2] = parse.getErrorRangeString();
				return discardRangeErrorMsg;
			}
		}

		parse.removeAllItems();
		parse = null;

		return null;
	}

	/**
	 * Any flag not later set to "on" will be saved as unchecked by updateSettings.
	 */
	public void clearFlags()
	{
      this.acceptKnownEvents = NOT_CHECKED;
    	this.acceptUnknownEvents = NOT_CHECKED;
    	this.acceptKnownMinor = NOT_CHECKED;
    	this.acceptKnownMajor = NOT_CHECKED;
    	this.acceptKnownInformational = NOT_CHECKED;
    	this.acceptKnownCritical = NOT_CHECKED;
	}

     /**
     * Update the global settings with name/value pairs.
     * @return success boolean
     */
	public boolean updateSettings(JspWriter out)
	{
	    // a null range is treated as an empty string
	    try { acceptIPRange = acceptIPRange.trim(); } catch ( Exception e ) { acceptIPRange = ""; }

	    // Trimming a null range throws, so a null becomes "".
	    try { discardIPRange = discardIPRange.trim(); } catch ( Exception e ) { discardIPRange = ""; }

	    String[] errors = checkIPRanges();

		if(null != errors)
		{
			// The whole error array is passed as format arguments, so in the message {0} is the
			// key, {1} the parser message and {2} the failing range.
			String err = MessageFormat.format(getResString(errors[0]), errors);
			// Newlines are turned into spaces so the text fits on one line inside the alert's
			// JavaScript string.
			err = err.replace('\r', ' ');
			err = err.replace('\n', ' ');
			alert(out, err);
			return false;
		}



		// Settings are written one at a time, so if a null checkbox field throws, the states
		// written before it stay saved and the method returns false.
		try
		{
			// if check box is checked, make the setting the identifier for the IS_CHECKED String
      		if (acceptKnownEvents.equalsIgnoreCase(CHECKBOX_ON) == true)
			{
			    GlobalSettings.setProperty("accept_known_check_state", IS_CHECKED);
      		} else {
      			GlobalSettings.setProperty("accept_known_check_state", NOT_CHECKED);
      		}

      		if (acceptUnknownEvents.equalsIgnoreCase(CHECKBOX_ON) == true)
			{
			    GlobalSettings.setProperty("accept_unknown_check_state", IS_CHECKED);
      		} else {
      			GlobalSettings.setProperty("accept_unknown_check_state", NOT_CHECKED);
      		}

  			GlobalSettings.setProperty("accept_range_string", acceptIPRange);
  			GlobalSettings.setProperty("discard_range_string", discardIPRange);

      		if (acceptKnownCritical.equalsIgnoreCase(CHECKBOX_ON) == true)
			{
			    GlobalSettings.setProperty("severity_critical_check_state", IS_CHECKED);
      		} else {
      			GlobalSettings.setProperty("severity_critical_check_state", NOT_CHECKED);
      		}

      		if (acceptKnownInformational.equalsIgnoreCase(CHECKBOX_ON) == true)
			{
			    GlobalSettings.setProperty("severity_informational_check_state", IS_CHECKED);
      		} else {
      			GlobalSettings.setProperty("severity_informational_check_state", NOT_CHECKED);
      		}

      		if (acceptKnownMajor.equalsIgnoreCase(CHECKBOX_ON) == true)
			{
			    GlobalSettings.setProperty("severity_major_check_state", IS_CHECKED);
      		} else {
      			GlobalSettings.setProperty("severity_major_check_state", NOT_CHECKED);
      		}

      		if (acceptKnownMinor.equalsIgnoreCase(CHECKBOX_ON) == true)
			{
			    GlobalSettings.setProperty("severity_minor_check_state", IS_CHECKED);
      		} else {
      			GlobalSettings.setProperty("severity_minor_check_state", NOT_CHECKED);
      		}

    	} catch (Throwable t) {
      		return false;
    	}
      	return true;
   	}


   /**
   * Get the name/value pairs from the current global settings bundle.
   * @return success boolean
   */
 	public boolean getSettings()
 	{
    	// A missing property reads as "", which maps to "off". The method always returns true.
    	String val = "";
		val = com.hp.mx.database.GlobalSettings.getProperty("accept_known_check_state","");
		//if the property is checked, set the checkbox on
		if (val.equalsIgnoreCase(IS_CHECKED) == true)	acceptKnownEvents = CHECKBOX_ON;
		else											acceptKnownEvents = CHECKBOX_OFF;

		val = "";
		val = com.hp.mx.database.GlobalSettings.getProperty("accept_unknown_check_state","");
		//if the property is checked, set the checkbox on
		if (val.equalsIgnoreCase(IS_CHECKED) == true)   acceptUnknownEvents = CHECKBOX_ON;
		else											acceptUnknownEvents = CHECKBOX_OFF;

    	val = "";
		val = com.hp.mx.database.GlobalSettings.getProperty("accept_range_string","");
		acceptIPRange = val;

    	val = "";
		val = com.hp.mx.database.GlobalSettings.getProperty("discard_range_string","");
		discardIPRange = val;

    	val = "";
		val = com.hp.mx.database.GlobalSettings.getProperty("severity_critical_check_state","");
		if (val.equalsIgnoreCase(IS_CHECKED) == true)   acceptKnownCritical = CHECKBOX_ON;
		else											acceptKnownCritical = CHECKBOX_OFF;

    	val = "";
		val = com.hp.mx.database.GlobalSettings.getProperty("severity_informational_check_state","");
		if (val.equalsIgnoreCase(IS_CHECKED) == true)   acceptKnownInformational = CHECKBOX_ON;
		else											acceptKnownInformational = CHECKBOX_OFF;

    	val = "";
		val = com.hp.mx.database.GlobalSettings.getProperty("severity_major_check_state","");
		if (val.equalsIgnoreCase(IS_CHECKED) == true)   acceptKnownMajor = CHECKBOX_ON;
		else											acceptKnownMajor = CHECKBOX_OFF;

    	val = "";
		val = com.hp.mx.database.GlobalSettings.getProperty("severity_minor_check_state","");
		if (val.equalsIgnoreCase(IS_CHECKED) == true)   acceptKnownMinor = CHECKBOX_ON;
		else											acceptKnownMinor = CHECKBOX_OFF;

    	return true;
 	}

    /**
     * A write failure is printed to standard output, not thrown.
     */
    public void printResString(String ident, JspWriter out)
    {
        String str = getResString(ident);

        try
        {
            out.print(str);
        }
        catch(Throwable e)
        {
            System.out.println(this.getClass().getName() + ".printResString error: " + e);
        }

    }

    /**
     * Each of these script writers returns false only when printing to the writer throws.
     */
    public boolean showDoc(JspWriter out, String url)
    {
        try
        {
            out.print("<script>window.navigate('"+url+"');</script>");
        }
        catch(Exception e)
        {
            return false;
        }
        return true;
    }

    public boolean replaceLocation(JspWriter out, String url)
    {
        try
        {
            out.print("<script>location.replace('"+url+"');</script>");
        }
        catch(Exception e)
        {
            return false;
        }
        return true;
    }

    public boolean replaceParentLocation(JspWriter out, String url)
    {
        try
        {
            out.print("<script>parent.document.location.replace('"+url+"');</script>");
        }
        catch(Exception e)
        {
            return false;
        }
        return true;
    }

    public boolean alert(JspWriter out, String message)
    {
        // escape the message so it stays inside the JavaScript string literal
        if (message != null)
        {
            // Backslashes are doubled first so the escapes added for quotes are not doubled again.
            // Turning '<' into \x3C stops a "</script>" in the message from closing the script
            // element. For example, "it's" becomes "it\'s".
            message = message.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3C");
        }
        try
        {
            out.print("<script>alert('"+message+"');</script>");
        }
        catch(Exception e)
        {
            return false;
        }
        return true;
    }
}
