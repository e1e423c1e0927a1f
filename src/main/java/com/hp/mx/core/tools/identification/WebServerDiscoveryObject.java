/*
 * Turns a port string and a comma-separated property string into the settings for probing one web
 * server: display name, default URL, enabled state, whether to set the HTTP flag, identifying
 * class name and protocol. The constructor chooses between two token layouts by counting tokens,
 * and fields left untouched keep their initial values. The getters expose the parsed values, and
 * equals treats two entries as duplicates when they share a port and default URL.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.utilities.DebugOutput;

import java.util.StringTokenizer;

/*
 * A class that holds protocol information for a discovery attempt.
 */
class WebServerDiscoveryObject
{
    // Web server name to use if device is found.
    String webServerName = "Web Server: Default Home Page";
    int webPort = 80;
    boolean enabled = false;
    boolean shouldSetHttpFlag = false;
    String defUrl = null;
    String className = null;
    String protocol = "http";
        
    public WebServerDiscoveryObject(String port, String prop, String className)
    {
        this.className = className;
        try
        {        
            // An unparsable port, e.g. "abc", throws NumberFormatException and falls back to port
            // 80, while "8080" gives 8080.
            webPort = Integer.parseInt(port);
        }
        catch (NumberFormatException nfe)
        {
            webPort = 80;//default value
        }
        // StringTokenizer skips empty tokens, so "Name,,true" yields only two tokens and takes the
        // short layout below.
        StringTokenizer myTokenizer = new StringTokenizer(prop, ",");
        
    	DebugOutput.log(IdentificationComponent.identificationDebug, 25, "The PROPERTIES ARE " + prop);
        
        // The short layout reads at most a name and then an enabled value, e.g. "My Server,true"
        // gives name "My Server", enabled true, default URL "" and the HTTP flag set.
        if(myTokenizer.countTokens() < 3)
        {
            if(myTokenizer.hasMoreTokens())
            { 
                try
                {
                    webServerName = myTokenizer.nextToken();
                }
                catch(Exception e){}
            }
            defUrl = "";
            if(myTokenizer.hasMoreTokens())
            { 
                try
                {
                    // Boolean(String) is true only for "true" in any case; any other text, such as
                    // "yes", gives false without an exception.
                    Boolean value = new Boolean(myTokenizer.nextToken());
                    enabled = value.booleanValue();
                }
                catch(Exception e){System.out.println("Enabled exc " + e);}
            }
            shouldSetHttpFlag = true;
        }
        else
        {
            // The long layout is positional: name, default URL, enabled, HTTP flag, class name and
            // protocol, and trailing tokens may be left out.
            if(myTokenizer.hasMoreTokens())
            { 
                try
                {
                    webServerName = myTokenizer.nextToken();
                }
                catch(Exception e){}
            }
            if(myTokenizer.hasMoreTokens())
            { 
                try
                {
                    // Only the default URL is trimmed, so a token such as " true" with a leading
                    // space parses as false in the boolean fields below.
                    defUrl = myTokenizer.nextToken().trim();
                }
                catch(Exception e){System.out.println("defUrl exc " + e);}
            }
            if(myTokenizer.hasMoreTokens())
            { 
                try
                {
                    Boolean value = new Boolean(myTokenizer.nextToken());
                    enabled = value.booleanValue();
                }
                catch(Exception e){System.out.println("Enabled exc " + e);}
            }
            if(myTokenizer.hasMoreTokens())
            { 
                try
                {
                    Boolean value = new Boolean(myTokenizer.nextToken());
                    shouldSetHttpFlag = value.booleanValue();
                }
                catch(Exception e){System.out.println("http exc " + e);}
            }
            if(myTokenizer.hasMoreTokens())
            { 
                try
                {
                    // A fifth token replaces the class name passed to the constructor.
                    this.className = String.valueOf(myTokenizer.nextToken());
                    DebugOutput.log(IdentificationComponent.identificationDebug, 25, "Class used for identifying " + webPort + " is " + this.className);
                }
                catch(Exception e){System.out.println("Class exc " + e);}
            }
            if(myTokenizer.hasMoreTokens())
            { 
                try
                {                  
                    String proto = String.valueOf(myTokenizer.nextToken());
                    // Any sixth token other than "https", in any case, leaves the protocol as
                    // "http".
                    if (proto.equalsIgnoreCase("https"))
                    {                          
                        protocol = "https";
                    }
                    else
                    {
                        protocol = "http";
                    }
		            DebugOutput.log(IdentificationComponent.identificationDebug, 25, "Protocol for " + webPort + " is " + protocol);
                }
                catch(Exception e)
                {
                    System.out.println("proto exc " + e);
                }
            }
            DebugOutput.log(IdentificationComponent.identificationDebug, 25, " IN THE ELSE PART");
        }
    }

    public int getWebPort()
    {
		return webPort;
    }
    
    public String getDefUrl()
    {
        // A null default URL is reported as "", so equals can compare URLs without a null check.
        if (defUrl == null)
        {
        	return "";
        }
        return defUrl;
    }
    
    public boolean getEnabled()
    {
        return enabled;
    }

    public boolean getShouldSetHttp()
    {
        return shouldSetHttpFlag;
    }

    public String getWebServerName()
    {
        return webServerName;
    }
    
    public String getClassName()
    {
    	return className;
    }

    public String getProtocol()
    {
        return protocol;
    }
    
    /**
     * Compares this object with another object to ensure that it is a unique value
     *
     * @param other the other object this object is comparing against.
     * @return boolean signifying whether or not the object is a match.
     */
    public boolean equals(Object other)
    {
        // Name, enabled state, class and protocol are ignored here, so port 80 with "/Index.html"
        // equals port 80 with "/index.html".
        if(((WebServerDiscoveryObject)other).webPort == webPort && ((WebServerDiscoveryObject)other).getDefUrl().equalsIgnoreCase(this.getDefUrl()))
        {
            return true;
        }
        else
        {
            return false;
        }
    }    
}
