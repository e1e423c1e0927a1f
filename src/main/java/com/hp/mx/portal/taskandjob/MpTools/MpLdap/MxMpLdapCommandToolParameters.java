package com.hp.mx.portal.taskandjob.MpTools.MpLdap;

import com.hp.mx.core.taskmanager.CommandToolParameters;
import com.hp.mx.core.utilities.xmlserialize.XeXmlException;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;

import java.util.ArrayList;

import org.w3c.dom.Node;

public class MxMpLdapCommandToolParameters  extends CommandToolParameters
{

    //The total number of arguments for this command tool.
    private static final int NUM_ARGS = 8; 

    //The following constants are used to aid in syntactical clarity. Its incumbent upon
    //you to ensure that the # of definitions here parallel the # for NUM_ARGS above.
    private static final int DIRAUTH_ARG   = 1;
    private static final int LOCALAUTH_ARG = 2;
    private static final int SERVERIP_ARG  = 3;    
    private static final int SERVERPORT_ARG  = 4;        
    private static final int DISTNAME_ARG  = 5;    
    private static final int CONTEXT1_ARG  = 6;    
    private static final int CONTEXT2_ARG  = 7;    
    private static final int CONTEXT3_ARG  = 8;    
    
    private String myDirAuth             = ""; 
    private String myLocalAuth           = "";
    private String myServerIp            = "";
    private String myServerPort          = "";
    private String myDistName            = "";
    private String myContext1            = "";
    private String myContext2            = "";
    private String myContext3            = "";

    static String replace(String text, String pattern, String newStr) {

               int    start = 0;
               int    found = 0;
               StringBuffer result = new StringBuffer();

               for (; (found = text.indexOf (pattern, start)) >= 0; start = found + pattern.length()) 
               {
                   result.append (text.substring (start, found));
                   result.append (newStr);
               }

               result.append (text.substring (start));

              String res = result.toString();

              return res;
    }

    public MxMpLdapCommandToolParameters()
    {
    }

    public void setServerPort(String ServerPort)
    {
        myServerPort = ServerPort;
    }

    public String getServerPort()
    {
        return myServerPort;
    }

    public void setDirAuth(String DirAuth)
    {
        myDirAuth = DirAuth;
    }

    public String getDirAuth()
    {
        return myDirAuth;
    }

    public void setServerIp(String ServerIp)
    {
        myServerIp = ServerIp;
    }

    public String getServerIp()
    {
        return myServerIp;
    }

    public void setLocalAuth(String LocalAuth)
    {
        myLocalAuth = LocalAuth;
    }

    public String getLocalAuth()
    {
        return myLocalAuth;
    }

   public void setDistName(String DistName)
   {
        myDistName = replace(DistName, "\"", "\u0002"); 
   }

   public String getDistName()
   {
        return myDistName;
   }



   public void setContext1(String Context1)
   {
        myContext1 = replace(Context1, "\"", "\u0002");      
   }

   public String getContext1()
   {
        return myContext1;
   }


   public void setContext2(String Context2)
   {
        myContext2 = replace(Context2, "\"", "\u0002");
   }

   public String getContext2()
   {
        return myContext2;
   }

   public void setContext3(String Context3)
   {
        myContext3 = replace(Context3, "\"", "\u0002");        
   }

   public String getContext3()
   {
        return myContext3;
   }

    //
    // The methods below are needed for the XE XML model
    //
    public String writeXeXmlDataString()
    {
        //Reset the cached arg values
        setArgumentValues (new ArrayList (1));
        
        //Now populate this collection with the arguments when iterating over them.
        StringBuffer sb = new StringBuffer(250);
        sb.append(XeXmlHelper.classHeader(this.getClass().getName(), "1.0"));
        for (int i=1; i<=NUM_ARGS;i++)
        {
            switch (i)
            {
                case (DIRAUTH_ARG) :
                    {
                        addArgumentValue (myDirAuth);
                        sb.append(XeXmlHelper.simpleStringProperty
                            ("dirAuth", myDirAuth));
                        break;
                    }
                case (LOCALAUTH_ARG): 
                    {
                        addArgumentValue (myLocalAuth);
                        sb.append(XeXmlHelper.simpleStringProperty
                            ("localAuth", myLocalAuth));
                        break;
                    }
                case (SERVERIP_ARG): 
                    {
                        addArgumentValue (myServerIp);
                        sb.append(XeXmlHelper.simpleStringProperty
                            ("serverIp", myServerIp));
                        break;
                    }
                case(SERVERPORT_ARG): 
                    {
                        addArgumentValue (myServerPort);
                        sb.append(XeXmlHelper.simpleStringProperty
                            ("serverPort", myServerPort));
                        break;
                    }
                case(DISTNAME_ARG): 
                    {
                        addArgumentValue (myDistName);
                        sb.append(XeXmlHelper.simpleStringProperty
                            ("distName", myDistName));
                        break;
                    }
                case(CONTEXT1_ARG): 
                    {
                        addArgumentValue (myContext1);
                        sb.append(XeXmlHelper.simpleStringProperty
                            ("context1", myContext1));
                        break;
                    }
                case(CONTEXT2_ARG): 
                    {
                        addArgumentValue (myContext2);
                        sb.append(XeXmlHelper.simpleStringProperty
                            ("context2", myContext2));
                        break;
                    }
               case(CONTEXT3_ARG): 
                    {
                        addArgumentValue (myContext3);
                        sb.append(XeXmlHelper.simpleStringProperty
                            ("context3", myContext3));
                        break;
                    }
            }//end switch
        }
        sb.append(XeXmlHelper.classTrailer());        
        return sb.toString();
    }

    public void readXeXmlData(Node parent) throws XeXmlException
    {
        //Reset the cached arg values
        setArgumentValues (new ArrayList (1));
        XeXmlHelper.getAttribute
            ("classVersion", parent);
            
        for (int i=1; i<=NUM_ARGS;i++)
        {        
            switch (i)
            {
                case (DIRAUTH_ARG) :
                    {
                        myDirAuth = XeXmlHelper.getSimplePropertyByName
                            ("dirAuth", parent);
                        addArgumentValue (myDirAuth);
                        break;
                    }
                case (LOCALAUTH_ARG): 
                    {
                        myLocalAuth = XeXmlHelper.getSimplePropertyByName
                            ("localAuth", parent);
                        addArgumentValue (myLocalAuth);
                        break;
                    }
                case (SERVERIP_ARG): 
                    {
                        myServerIp = XeXmlHelper.getSimplePropertyByName
                            ("serverIp", parent);
                        addArgumentValue (myServerIp);
                        break;
                    }           
                case(SERVERPORT_ARG): 
                    {
                        myServerPort = XeXmlHelper.getSimplePropertyByName
                            ("serverPort", parent);
                        addArgumentValue (myServerPort);
                        break;
                    }
                case(DISTNAME_ARG): 
                    {
                        myDistName = XeXmlHelper.getSimplePropertyByName
                            ("distName", parent);
                        addArgumentValue (myDistName);
                        break;
                    }
                case(CONTEXT1_ARG): 
                    {
                        myContext1 = XeXmlHelper.getSimplePropertyByName
                            ("context1", parent);
                        addArgumentValue (myContext1);
                        break;
                    }
                case(CONTEXT2_ARG): 
                    {
                        myContext2 = XeXmlHelper.getSimplePropertyByName
                            ("context2", parent);
                        addArgumentValue (myContext2);
                        break;
                    }
               case(CONTEXT3_ARG): 
                    {
                        myContext3 = XeXmlHelper.getSimplePropertyByName
                            ("context3", parent);
                        addArgumentValue (myContext3);
                        break;
                    }
            }//end switch
        }// end for
    }

    // +++
    // +++ method            : clone
    // +++ description       : clone this objects data into a new one
    // +++ input             : none
    public Object clone()
    {
        // Create a new tool parameters for this class.
        MxMpLdapCommandToolParameters copy = 
           new MxMpLdapCommandToolParameters();
        // if arguments haven't been set.
        if (getArgumentValues() == null ||
            getArgumentValues().size() == 0)
        {
            // create the arguments
            writeXeXmlDataString();
        }
        // If we have some arguments.
        if (getArgumentValues() != null)
        {
            //Create a new collection.
            ArrayList listCpy = new ArrayList (getArgumentValues ());
            // Set it to the copy.
            copy.setArgumentValues (listCpy);
        }
        //Now we need to set all of our class variables to that of the copy.
        copy.setDirAuth (myDirAuth);
        copy.setLocalAuth (myLocalAuth);
        copy.setServerIp(myServerIp);
        copy.setServerPort(myServerPort);
        copy.setDistName(myDistName);
        copy.setContext1(myContext1);
        copy.setContext2(myContext2);
        copy.setContext3(myContext3);
        // return our newly created copy.
        return copy;
    }

}
