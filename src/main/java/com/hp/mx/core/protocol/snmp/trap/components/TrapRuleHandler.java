package com.hp.mx.core.protocol.snmp.trap.components;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.protocol.snmp.trap.TrapInfo;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Class TrapRuleHandler
 * This class is responsible for administering the 
 * Rule handlers associated with the trap rules.
 */

public class TrapRuleHandler
{


    public static DebugSubsystem snmpTrapDebug = null;

    private static Vector trapRuleTypeIdVec = new Vector(1);
    private static Vector trapRuleHandlerVec = new Vector(1);

    static
    {
        snmpTrapDebug = DebugOutput.getDebugSubsystem("SNMPTraps");
    }


    public static final int TRAP_NOT_HANDLED = 0;
    public static final int TRAP_HANDLED_AND_LOGGED = 1;
    public static final int TRAP_HANDLED_NOT_LOGGED = 2;


    private static void initTrapRuleVectors()
    {
        ResultSet rs = null;
        Connection myConnection = null;
        Statement stmt = null;

        if (snmpTrapDebug.check(40))
        {
            DebugOutput.log(snmpTrapDebug,
                            40,
                            "in initTrapRuleVectors");
        }

        try
        {

            myConnection =
                (DatabaseManager.getDefaultDatabase()).getConnection("compaq.protocol.snmp.trap.components.TrapRuleHandler.67");

            stmt = myConnection.createStatement();

            rs = stmt.executeQuery ("SELECT typeIdStr, rxHandler From noticeType");

            while (rs.next())
            {
                String trapId = rs.getString("typeIdStr").trim();
                String handler =  rs.getString("rxHandler");
                if (handler != null)
                {
                    handler = handler.trim();
                }
                if (handler != null && !handler.equals(""))
                {
                    trapRuleTypeIdVec.add(trapId);
                    trapRuleHandlerVec.add(handler);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
        finally
        {
            closeConnection (myConnection, stmt, rs);
        }
    }

    /**
     *
     * getRuleHandler
     *
     * Looks up the rule handler registered for a trap type.
     *
     * @param trapId - String - the vbname.oid of the trap type
     * 
     * @return sReturn - String - the name of the class of the
     * rule handler, or null if none is registered.
     */

    public static String getRuleHandler (String trapId)
    {


        String sReturn = null;

        String typeId = null;

        int i;

        for ( i = 0; i < trapRuleHandlerVec.size(); i++)
        {
            typeId = (String) (trapRuleTypeIdVec.elementAt(i));
            if (typeId != null
                && typeId.equals(trapId))
            {
                sReturn = (String)
                    (trapRuleHandlerVec.elementAt(i));
                break;
            }
        }

        return sReturn;
    }


    /**
     *
     * callRuleHandler
     *
     * This is the function where the trap
     * will be handled based on the name of the trap, using the
     * rule handler class configured for its alert type.
     *
     * @param bPreProcess - indicates whether the rule called should
     * be a preprocess rule, or post process, as being preprocess
     * rules deal with service notices.
     *
     * @param trap - the TrapInfo object
     *
     * @param dbData - the trapmessage info from the name
     * database.
     *
     * @param severityId - the current severityId
     * of the trap.
     *
     * @param bService - passed on to the rule handler
     *
     * @return - an indication to the caller of how the trap
     * was handled.
     */

    public static int callRuleHandler
        (boolean bPreProcess,  TrapInfo trap, TrapProcessor.TrapDbData dbData,
         AlertSeverity severityId, boolean bService, TrapProcessor trapProc, TrapForwarding trapForwarding)
    {

        int retval = TrapRuleHandler.TRAP_NOT_HANDLED;
        Class c;
        String handlerName = null;

        if (trapRuleHandlerVec.size() == 0)
        {
            initTrapRuleVectors();
        }

        String trapName = dbData.getTrapName();

        // If preprocess flag is set, skip all traps except service;
        // otherwise skip service traps
        if ((!bPreProcess && trapName.equalsIgnoreCase("cpqServiceInformation"))
            || (bPreProcess && !trapName.equalsIgnoreCase("cpqServiceInformation")))
        {
            return retval;
        }
        
        try
        {
            AlertTypeObject ato = AlertController.getDefaultController()
                   .getAlertType("Trap."+trapName);
            handlerName = ato.getRxRuleHandlerClassName();

             }
        catch(Throwable e)
        {
        	DebugOutput.log(snmpTrapDebug,
                            5,
                            "TrapRuleHandler.callRuleHandler - exception retrieving alert type: "+e);
        }
        if ((handlerName != null) && (handlerName.length()>0))
        {

            try
            {
                c = Class.forName(handlerName);

                GenericTrapRuleHandler handler = (GenericTrapRuleHandler)c.newInstance();
                if (handler != null)
                {
                    retval = handler.filterTrap (trap,
                                                 severityId,
                                                 bService,
                                                 trapProc,
                                                 dbData,
                                                 trapForwarding);
                }

            }
            catch (Exception e)
            {
                DebugOutput.log(snmpTrapDebug,
                                5,
                                "No class def found for "+
                                handlerName + " in TrapRuleHandler");
                e.printStackTrace();
            }
        }

        return retval;
    }

        public static void closeConnection (Connection myConnection,
                                        Statement stmt,
                                        ResultSet rSet)
    {
	try
	{
	    if ( rSet != null )
	    {
		rSet.close();
	    	rSet = null;
	    }

	    if ( stmt != null )
	    {
		stmt.close();
	    	stmt = null;
	     }

	}
	catch (SQLException sqle)
	{
            DebugOutput.log(snmpTrapDebug,
                            5,
                            "TrapRuleHandler.Close connection error "+sqle);

	}



	try
        {
            DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
        }
        catch (SQLException sqle)
        {
            sqle.printStackTrace();
        }
    }

}
