/*
 * Backs an LDAP tool dialog: a resource bean loaded with "MpToolsProps" for the logged-in user,
 * and a parameters object that every getter and setter forwards to. Call initialize first, because
 * the parameters field is null until then and any forwarding call would throw
 * NullPointerException. setArgumentValues has the parameters object rebuild its cached argument
 * list.
 */
package com.hp.mx.portal.taskandjob.MpTools.MpLdap;

import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxLoginBean;

public class MxMpLdap {
    private MxResourceBean myResourceBean = new MxResourceBean ();
    private MxLoginBean    myLoginBean    = null;
    private MxMpLdapCommandToolParameters myParameters = null;
    /**
     * Starts true and becomes false at the end of initialize; nothing sets it back.
     */
    private boolean        myFirstTime    = true;

    /**
     * Initialize this class
     */
    public void initialize (final MxLoginBean loginBean , 
                            final MxMpLdapCommandToolParameters params)

    {
        myLoginBean = loginBean;
        myResourceBean.init (myLoginBean, 
                             "MpToolsProps");

        if (params == null)
        {
            // A fresh parameters object starts with all eight fields as empty strings, not nulls.
            myParameters = new MxMpLdapCommandToolParameters ();
        }
        else
        {
            myParameters = params;
        }

        // Indicate that we have been called and initialized.
        myFirstTime = false;
    }

    /**
     * Return an indication if we have been initialized before.
     *
     * @return True if [first time] we have not been initialized.  False if we
     * have been already.
     */
    public boolean isFirstTime ()
    {
       return myFirstTime;
    }


    /**
     * Get Resource Bean For dialog
     * @return Resource Bean Instance
     */
    public MxResourceBean getRB() 
    {
       return myResourceBean;
    }

    /**
     * Get Parameters Bean
     *
     */
    public MxMpLdapCommandToolParameters getToolParameters()
    {
        return myParameters;
    }

    public String getDirAuth()
    {
        return myParameters.getDirAuth();
    }    
    
    public void setDirAuth(String DirAuth)
    {
        myParameters.setDirAuth(DirAuth);
    }

    public String getLocalAuth()
    {
        return myParameters.getLocalAuth();
    }    
     
    public void setLocalAuth(String LocalAuth)
    {
        myParameters.setLocalAuth(LocalAuth);
    }    
        
    public String getServerIp()
    {
        return myParameters.getServerIp();
    } 
        
    public void setServerIp(String ServerIp)
    {
        myParameters.setServerIp(ServerIp);
    }     
            
    public String getServerPort()
    {
        return myParameters.getServerPort();
    }

    public void setServerPort(String ServerPort)
    {
        myParameters.setServerPort(ServerPort);
    }

    public String getDistName()
    {
        return myParameters.getDistName();
    }

    public void setDistName(String DistName)
    {
        myParameters.setDistName(DistName);
    }

    public String getContext1()
    {
        return myParameters.getContext1(); 
    }
    
    public void setContext1(String Context1)
    {
        myParameters.setContext1(Context1); 
    }
    
    public String getContext2()
    {
        return myParameters.getContext2(); 
    }
    
    public void setContext2(String context)
    {
        myParameters.setContext2(context); 
    }

   public void setContext3(String context)
    {
        myParameters.setContext3(context); 
    }

   public String getContext3()
    {
        return myParameters.getContext3(); 
    }

    /**
     * Only null is rejected, so the empty-string defaults count as valid; port, distinguished name
     * and the contexts are not checked.
     */
    public boolean isDirectoryInfoValid ()
    {
       boolean retval = false;
 
       if (myParameters.getDirAuth ()  != null && 
           myParameters.getLocalAuth() != null &&  
           myParameters.getServerIp()  != null  ) 
       {
           retval = true;
       }
       return retval;
    }

    public void setArgumentValues()
    {
        // The returned XML string is dropped. The call is kept for its side effect: the argument
        // list is cleared and refilled in the fixed order dirAuth, localAuth, serverIp,
        // serverPort, distName, context1, context2, context3.
        myParameters.writeXeXmlDataString();
    }
}
