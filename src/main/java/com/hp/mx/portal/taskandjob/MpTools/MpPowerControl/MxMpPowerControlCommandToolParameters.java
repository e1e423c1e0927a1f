package com.hp.mx.portal.taskandjob.MpTools.MpPowerControl;

import com.hp.mx.core.taskmanager.CommandToolParameters;
import com.hp.mx.core.utilities.xmlserialize.XeXmlException;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;

import java.util.ArrayList;

import org.w3c.dom.Node;

/**
 * Holds the single power control argument and keeps the cached argument list in step with the XML
 * form.
 */
public class MxMpPowerControlCommandToolParameters  extends CommandToolParameters
{

    //The total number of arguments for this command tool.
    private static final int NUM_ARGS = 1; 

    //The following constants are used to aid in syntactical clarity. Its incumbent upon
    //you to ensure that the # of definitions here parallel the # for NUM_ARGS above.
    private static final int POWERCTRL_ARG = 1;

    /**
     * Starts empty, not null, so a bean that was never set still writes a property and adds one
     * argument.
     */
    private String myPowerCtrl = "";

    public MxMpPowerControlCommandToolParameters() { }

    /**
     * Set the power control value.
     */
    public void setPowerControl(String PowerCtrl)
    {
        myPowerCtrl = PowerCtrl;
    }

    public String getPowerControl()
    {
        return myPowerCtrl;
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
        // Arguments are added in index order, so the list position of each value follows its _ARG
        // constant; a new argument needs NUM_ARGS raised and a matching case in both loops.
        for (int i=1; i<=NUM_ARGS;i++)
        {
            switch (i)
            {
                case (POWERCTRL_ARG) :
                    {
                        addArgumentValue (myPowerCtrl);
                        sb.append(XeXmlHelper.simpleStringProperty
                            ("powerCtrl", myPowerCtrl));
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
        // The class version is read but not checked, so any version is accepted.
        XeXmlHelper.getAttribute
            ("classVersion", parent);
            
        for (int i=1; i<=NUM_ARGS;i++)
        {        
            switch (i)
            {
                case (POWERCTRL_ARG) :
                    {
                        // The parsed value replaces the field before it is added, keeping field
                        // and argument list in step.
                        myPowerCtrl = XeXmlHelper.getSimplePropertyByName
                            ("powerCtrl", parent);
                        addArgumentValue (myPowerCtrl);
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
        MxMpPowerControlCommandToolParameters copy = 
           new MxMpPowerControlCommandToolParameters();
        // Ensure we've got arguments strings set.
        if (getArgumentValues() == null ||
            getArgumentValues().size() == 0)
        {
            // Fills the argument list from the fields when it is null or empty, so the copy gets
            // the same arguments.
            writeXeXmlDataString();
        }
        // Get the orginals argument values.
        if (getArgumentValues() != null)
        {
            // A new list, so changes to the copy's arguments do not affect this object's list.
            ArrayList listCpy = new ArrayList (getArgumentValues ());
            copy.setArgumentValues (listCpy);
        }
        // Copy over our class variables, now that we have the copy.
        copy.setPowerControl (myPowerCtrl);

        // return our newly created copy.
        return copy;
    }

}
